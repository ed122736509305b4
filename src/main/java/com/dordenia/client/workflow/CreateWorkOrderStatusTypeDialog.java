/*
 * Dialog that creates a work order status type from the name typed into a
 * WorkOrderStatusTypePanel. It returns the detail from WorkFlowClient.createWorkOrderStatusType,
 * or null.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;

public class CreateWorkOrderStatusTypeDialog extends CreationDialog {
	
	private WorkOrderStatusTypePanel mWorkOrderStatusTypePanel = new WorkOrderStatusTypePanel();
	
	public CreateWorkOrderStatusTypeDialog(Frame parent) {
		super(parent, "Create Work Order Status Type");

		setContentPane(mWorkOrderStatusTypePanel);
		pack();		
		setVisible(true);
	}
	
	@Override
	protected Object createItem() {
		final String name = mWorkOrderStatusTypePanel.getWorkOrderStatusTypeName();
		if (name.length() == 0) {
			ExceptionHandler.showMessage("missing name");
			return null;
		}
		
		// New types are always created with both flags false; the panel supplies only the name.
		boolean override = false;
		boolean complete = false;
		final RequestResponse response = WorkFlowClient.createWorkOrderStatusType(name, override, complete);
		
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			// A failed response is shown against the parent frame rather than against this dialog.
			ExceptionHandler.showMessage(getParentFrame(), response);
		}
		
		return null;
	}
}
