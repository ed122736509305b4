/*
 * Dialog titled "Create Department" that builds a loaded resource from a LoadedResourcePanel.
 * createItem first checks the trimmed name and each daily capacity. It then sends a
 * WorkFlowCRG.CreateLoadedResourceCR through SchedulingClient and returns the response detail, or
 * null after showing a message.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.WorkFlowCRG;

import java.awt.Frame;

public class CreateLoadedResourceDialog extends CreationDialog {

	/**
	 * Created with the field, so it already exists when the constructor installs it as the content
	 * pane.
	 */
	private LoadedResourcePanel mPanel = new LoadedResourcePanel();
	
	public CreateLoadedResourceDialog(Frame parent) {
		super(parent, "Create Department");
		
		setContentPane(mPanel);
		pack();
		setVisible(true);
	}
	
	@Override
	protected Object createItem() {
		// Trimming means a name made only of spaces counts as blank.
		final String name = mPanel.getResourceName().trim();
		if (name.length() == 0) {
			ExceptionHandler.showMessage(this, "name can not be blank");
			return null;
		}

		final String description = mPanel.getDescription();
		final LoadCapacity loadCapacity = mPanel.getLoadCapacity();
		
		// prevent user from setting capacity to more than one day		
		final int[] capacityMinutes = loadCapacity.getDailyCapacities();
		for(int i = 0; i < capacityMinutes.length; i++)
		{
			// The limit of 1440 is 24 × 60 minutes. A value of exactly 1440 passes, while 1441 on
			// any day stops the method and no request is sent.
			if(capacityMinutes[i] > 1440)
			{
				ExceptionHandler.showMessage(this, "daily capacity can not exceed 24 hours");
				return null;
			}
		}
		
		// create the resource together with its load capacity
		final ClientRequest request = new WorkFlowCRG.CreateLoadedResourceCR(name, description, loadCapacity);
		final RequestResponse response = SchedulingClient.issueRequest(request);
		
		// On success the response detail is returned. On failure the response is shown to the user
		// and execution falls through to return null.
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			ExceptionHandler.showMessage(this, response);
		}
		
		return null;
	}
}
