/*
 * Dialog that edits an existing task status type. The panel is prefilled from the type. editItem
 * copies the name, override and completion flags and colour back onto that object and sends it
 * through WorkFlowClient.updateTaskStatusType, returning the response detail or null.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskStatusType;

import java.awt.Frame;

import javax.swing.BorderFactory;

public class EditTaskStatusTypeDialog extends EditDialog {

	private static final long serialVersionUID = 1L;
	private TaskStatusTypePanel mStatusTypePanel;
	
	public EditTaskStatusTypeDialog(Frame parent, TaskStatusType statusTypeToEdit) {
		super(parent, "Edit Task Status Type", statusTypeToEdit);
		
		mStatusTypePanel = new TaskStatusTypePanel(statusTypeToEdit);
		// A 10-pixel empty margin on each side, applied before pack.
		mStatusTypePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		setContentPane(mStatusTypePanel);
		pack();
		setVisible(true);
	}
	
	@Override
	protected Object editItem() {
		final String name = mStatusTypePanel.getStatusTypeName();
		// Only a zero-length name is rejected; the method returns before the object is modified.
		if (name.length() == 0) {
			ExceptionHandler.showMessage("missing name");
			return null;
		}

		// The object is updated in place, and the whole object is then passed to the update call.
		final TaskStatusType statusType = (TaskStatusType)getItemToEdit(); 
		statusType.setName(name);
		statusType.setOverride(mStatusTypePanel.isOverrideStatus());
		statusType.setComplete(mStatusTypePanel.isCompletionStatus());
		// The colour is stored as the packed ARGB int from Color.getRGB.
		statusType.setColorRGB(mStatusTypePanel.getStatusColor().getRGB());
		
		final RequestResponse response = WorkFlowClient.updateTaskStatusType(statusType);
		
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			ExceptionHandler.showMessage(this, response);
		}
		
		return null;
	}

}
