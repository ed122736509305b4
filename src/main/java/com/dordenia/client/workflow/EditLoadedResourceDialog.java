/*
 * Dialog titled "Edit Department" that edits an existing loaded resource. editItem checks the
 * trimmed name and the daily capacities. It then writes the name, description and load capacity
 * back onto the edited object and sends that object in one WorkFlowCRG.UpdateLoadedResourceCR.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.WorkFlowCRG;

import java.awt.Frame;

public class EditLoadedResourceDialog extends EditDialog {
	
	private LoadedResourcePanel mPanel;
	
	public EditLoadedResourceDialog(Frame parent, LoadedResource resourceToEdit) {
		super(parent, "Edit Department", resourceToEdit);
		
		// Built in the constructor rather than at the field because it needs the resource to
		// prefill its inputs.
		mPanel = new LoadedResourcePanel(resourceToEdit);
		
		setContentPane(mPanel);
		pack();
		setVisible(true);
	}
	
	@Override
	protected Object editItem() {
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
			// The same 1440-minute cap applies as on creation. One day at 1500 stops the edit
			// before the resource is changed.
			if(capacityMinutes[i] > 1440)
			{
				ExceptionHandler.showMessage(this, "capacity can not exceed 24 hours");
				return null;
			}
		}
		// All checks finish before this point, so a rejected name or capacity leaves the edited
		// object untouched.
		final LoadedResource resource = (LoadedResource)getItemToEdit();
		
		resource.setName(name);
		resource.setDescription(description);
		resource.setLoadCapacity(loadCapacity);
		
		// update both the load capacity and resource
		final ClientRequest request = new WorkFlowCRG.UpdateLoadedResourceCR(resource);
		final RequestResponse response = SchedulingClient.issueRequest(request);
		
		// The object's fields were already set above, before the response arrived.
		if (response.isOkay()) {
			return response.getDetail();
		} else {
			ExceptionHandler.showMessage(this, response);
		}
		
		return null;
	}

}
