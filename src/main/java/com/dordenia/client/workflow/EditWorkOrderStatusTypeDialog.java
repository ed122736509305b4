/*
 * Dialog that renames an existing work order status type. The panel is prefilled from the type.
 * editItem sets the new name on that object and sends it through
 * WorkFlowClient.updateWorkOrderStatusType, returning the response detail or null.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.Frame;

public class EditWorkOrderStatusTypeDialog extends EditDialog {
	
	private WorkOrderStatusTypePanel mWorkOrderStatusTypePanel;
	
	public EditWorkOrderStatusTypeDialog(Frame parent, WorkOrderStatusType typeToEdit) {
		super(parent, "Edit Work Order Status Type", typeToEdit);
		
		// Built in the constructor because it needs the type to prefill its name.
		mWorkOrderStatusTypePanel = new WorkOrderStatusTypePanel(typeToEdit);
		
		setContentPane(mWorkOrderStatusTypePanel);
		pack();
		setVisible(true);
	}
	
	@Override
	protected Object editItem() {
		final String name = mWorkOrderStatusTypePanel.getWorkOrderStatusTypeName();
		// An empty name returns before the type is touched.
		if (name.length() == 0) {
			ExceptionHandler.showMessage("missing name");
			return null;
		}

		final WorkOrderStatusType type = (WorkOrderStatusType)getItemToEdit(); 
		// Only the name changes here; all other properties of the type are sent back unchanged.
		type.setName(name);
		
		final RequestResponse response = WorkFlowClient.updateWorkOrderStatusType(type);
		
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			ExceptionHandler.showMessage(this, response);
		}
		
		return null;
	}

}
