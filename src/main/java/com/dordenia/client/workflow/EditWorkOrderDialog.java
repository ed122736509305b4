/*
 * Dialog that edits a work order. The constructor titles it with a label and the patient name
 * taken from the work order's treatment plan key, and it prefills a WorkOrderPanel. editItem
 * copies the status, description and date onto the work order and sends a
 * WorkFlowCRG.UpdateWorkOrderCR. It returns the response detail, or null after showing an error.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.Frame;
import java.util.Collection;

public class EditWorkOrderDialog extends EditDialog {
	
	private WorkOrderPanel mWorkOrderPanel;
	
	public EditWorkOrderDialog(Frame parent, Collection workOrderStatusTypes, WorkOrderStatusType defaultStatus, WorkOrder workOrder, String titleLabel) {
		super(parent, "", workOrder, true);
		
		// For a titleLabel of "Lab Case", the title reads "Edit Lab Case for " followed by the
		// rendered patient name.
		final String title = "Edit " + titleLabel + " for " + 
							 PersonalNameTableCellRenderer.renderName(workOrder.getTreatmentPlanExtendedDBKey().getPatientKey().getPersonalName(), false);

		setTitle(title);
		
		mWorkOrderPanel = new WorkOrderPanel(parent, workOrderStatusTypes, defaultStatus, workOrder);
		
		setContentPane(mWorkOrderPanel);
		pack();

		setVisible(true);
	}
	
	@Override
	protected Object editItem() {
		try
		{	
			// No name or value check happens here; the panel's values are copied straight onto the
			// object being edited.
			final WorkOrder workOrder = (WorkOrder)getItemToEdit(); 
			workOrder.setStatus(mWorkOrderPanel.getStatus());
			workOrder.setDescription(mWorkOrderPanel.getDescription());
			workOrder.setDate(mWorkOrderPanel.getDate());
			
			final RequestResponse response = SchedulingClient.issueRequest(new WorkFlowCRG.UpdateWorkOrderCR(workOrder));
			
			if (response.isOkay()) {
				return response.getDetail();
			} else {
				ExceptionHandler.showMessage(this, response);
			}
		}
		catch(IllegalArgumentException e)
		{
			// An IllegalArgumentException from anywhere in the try is reported on the parent
			// frame, and the method returns null.
			ExceptionHandler.showMessage(getParentFrame(), e.getMessage());
		}
		
		return null;
	}
}
