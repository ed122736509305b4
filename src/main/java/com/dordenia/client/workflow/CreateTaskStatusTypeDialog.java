/*
 * Dialog that collects a task status type's name, completion and override flags, and colour from a
 * TaskStatusTypePanel. It creates the type through WorkFlowClient.createTaskStatusType and returns
 * the response detail, or null.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;

public class CreateTaskStatusTypeDialog extends CreationDialog {
	
	private static final long serialVersionUID = 1L;
	private TaskStatusTypePanel mStatusTypePanel = new TaskStatusTypePanel();
	
	public CreateTaskStatusTypeDialog(Frame parent) {
		super(parent, "Create Task Status Type");
		
		// Adds a 7-pixel empty margin on each side before pack sizes the dialog.
		mStatusTypePanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		setContentPane(mStatusTypePanel);
		pack();		
		setVisible(true);
	}
	
	@Override
	protected Object createItem() {
		final String name = mStatusTypePanel.getStatusTypeName();
		// The name is checked only for zero length; it is not trimmed first.
		if (name.length() == 0) {
			ExceptionHandler.showMessage("missing name");
			return null;
		}
		
		final boolean isCompletion = mStatusTypePanel.isCompletionStatus(); 
		final boolean isOverride = mStatusTypePanel.isOverrideStatus(); 

		final Color color = mStatusTypePanel.getStatusColor();
		
		// The colour is sent as the packed ARGB int from Color.getRGB. The remaining arguments are
		// fixed at false, false and null.
		final RequestResponse response = WorkFlowClient.createTaskStatusType(name, isOverride, false, isCompletion, false, null, color.getRGB());
		
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			ExceptionHandler.showMessage(this, response);
		}
		
		return null;
	}
}
