/*
 * Logs the current client user on as a chosen customer through a LogonPanel dialog and then brings
 * client state in line with the new logon. The appointment-book layout preference is read before
 * the dialog opens and captured by an after-action. On success that after-action first runs a
 * background step, then a UI step. The background step puts the preference back on the user,
 * reinitializes configured properties and reloads patient options. The UI step clears the patient,
 * rereads the current clinic location and refreshes the schedule and navigation displays.
 */
package com.dordenia.client.customer.actions;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.action.DefaultCSAction;
import com.dordenia.client.security.LogonPanel;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

/**
 * User interface function for Customer Logon
 */

public class CustomerLogonAction extends DefaultCSAction
{
	private static final long serialVersionUID = 1L;

	private CustomerAccount customer;

	/**
	 * Constructor for CustomerLogonAction.
	 * @param customer CustomerAccount
	 */
	public CustomerLogonAction(CustomerAccount customer)
	{
		super("Logon");
		this.customer = customer;
	}

	/**
	 * @see com.dordenia.client.custom.action.DefaultCSAction#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// get layout preference and update
		// after issuing request to change user
		final String layoutPreference = SchedulingClient.getUser().getAppointmentBookLayoutPreference();
		// This after-action is passed to the dialog, which calls its success hooks only after the
		// logon request succeeds.
		IAfterAction afterAction = new AfterActionAdapter()
		{
			@Override
			public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) 
			{
				// ...using local variable in anonymous class
				SchedulingClient.getUser().setAppointmentBookLayoutPreference(layoutPreference);
				// Property and patient option reloads follow restoring the preference, so they see
				// the new logon together with the old layout choice.
				ActionProvider.getActionProvider().getAMG().initializeConfiguredByProperties();
				ActionProvider.getActionProvider().getAMG().getPatientManager().loadUserOptions();
				return new RequestResponse();
			}
			
			@Override
			public void performSuccessUIAction(RequestResponse actionResponse) 
			{
				// The UI step clears the selected patient first, since it belonged to the previous
				// logon.
				ActionProvider.getActionProvider().getAMG().getPatientManager().clearPatient();
				// ...update schedule pane display profile
				ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
				ClinicDBKey clinicKey = ClinicClient.getClinic().getDBKey();
				ClinicCRG.ReadClinicLocationCR getClinic = new
					ClinicCRG.ReadClinicLocationCR(location, clinicKey);
				// The location is reread for the clinic's key. If the read fails, the old location
				// stays in the profile and the refreshes below still run.
				RequestResponse resp = SchedulingClient.issueRequest(getClinic);
				if (resp.isOkay())
				{
					ClinicLocation newLocation = (ClinicLocation)resp.getDetail();
					SchedulingClient.getScheduleDisplayProfile().setCurrentLocation(newLocation);
				}
				// Listeners are told of the profile change before the client refresh and the
				// navigation update.
				ActionProvider.getActionProvider().scheduleHolderDisplayProfileChanged();
				ActionProvider.getActionProvider().getAMG().performClientRefresh();
				ActionProvider.getActionProvider().getAMG().getNavigationManagerGUI().clinicLocationChanged();
			}
		};
		String userIDName = SchedulingClient.getUser().getName();
		// The panel receives the server URL, the current user's name and the customer's ID. The
		// customer must be non-null.
		LogonPanel logonPanel = new LogonPanel(
			ActionProvider.getActionProvider().getServerURL(),
			userIDName,
			customer.getCustomerId());
		ActionPanelDialog.createInstance(
			ActionProvider.getActionProvider().getAMG().getMainFrame(),
			"Logon",
			logonPanel,
			afterAction,
			false,
			true);
	}
}
