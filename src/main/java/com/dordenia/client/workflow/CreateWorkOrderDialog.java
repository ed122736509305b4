/*
 * Dialog that creates a work order for a treatment plan. The constructor titles it with a label
 * and the patient's rendered name. createItem builds a WorkFlowCRG.CreateWorkOrderCR from the
 * WorkOrderPanel's date, status and description and sends it through SchedulingClient. It returns
 * the response detail, or null after showing an error.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.Frame;
import java.util.Collection;

public class CreateWorkOrderDialog extends CreationDialog {
	
	private WorkOrderPanel mWorkOrderPanel;
	/**
	 * The plan the new work order belongs to; it is stored in the constructor and read only by
	 * createItem.
	 */
	private TreatmentPlanDBKey mPlanKey;
	
	public CreateWorkOrderDialog(Frame parent, Collection workOrderStatusTypes, WorkOrderStatusType defaultStatus, TreatmentPlanDBKey planKey, String titleLabel) {
		super(parent, "", true);
		
		// For a titleLabel of "Lab Case", the title reads "Create Lab Case for " followed by the
		// patient's name as renderName formats it.
		final String title = "Create " + titleLabel + " for " + PersonalNameTableCellRenderer.renderName(planKey.getPatientKey().getPersonalName(), false); 
		setTitle(title);
		
		mPlanKey = planKey;
		mWorkOrderPanel = new WorkOrderPanel(parent, workOrderStatusTypes, defaultStatus);
		// Status editing is switched on explicitly for the panel used at creation.
		mWorkOrderPanel.setStatusEnabled(true);
		
		setContentPane(mWorkOrderPanel);
		pack();		
		
		setVisible(true);
	}

	@Override
	protected Object createItem() {
		try
		{	
			final String description = mWorkOrderPanel.getDescription();
			// The panel's date is converted to a DayDate before it goes into the request.
			final DayDate day = DayDate.toDayDate(mWorkOrderPanel.getDate());
			
			final ClientRequest request = new WorkFlowCRG.CreateWorkOrderCR(day, mWorkOrderPanel.getStatus(), 
																mPlanKey, description);
			final RequestResponse response = SchedulingClient.issueRequest(request);
			
			if (response.isOkay())
				return response.getDetail();
			else
				ExceptionHandler.showMessage(this, response);
		}
		catch(IllegalArgumentException e)
		{
			// An IllegalArgumentException thrown anywhere in the try is shown as its message, and
			// the method then returns null.
			ExceptionHandler.showMessage(this, e.getMessage());
		}
		
		return null;
	}
}
