/*
 * Shows a clinic's settings in a ClinicPanel and, when the EditDialog base calls editItem,
 * validates the input, copies the panel's values onto the Clinic being edited and sends it to the
 * server through ClinicClient.updateClinic. The constructor loads the clinic locations before it
 * builds the panel, installs the panel as the content pane and then makes the dialog visible.
 * editItem returns the server's response detail on success. It returns null after showing a
 * message for a validation failure, a server error or an exception.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Frame;
import java.util.Collection;

/**
 * This dialog displays clinic information and allows users to modify it.
 */
public class EditClinicDialog extends EditDialog {
	private static final long serialVersionUID = 1L;
	private ClinicPanel mClinicPanel;
	/**
	 * Read once, when the class loads, from client configuration; used as the prefix of the dialog
	 * title.
	 */
	static String orgTitle = ClientConfigurationAdapter
			.getTextValue("organization.title");

	public EditClinicDialog(Frame parent, Clinic settings) {
		super(parent, orgTitle +" Details", settings);

		// Locations are fetched first because the panel takes them as a constructor argument.
		Collection<ClinicLocation> locations = ClinicClient
				.getClinicLocations();
		mClinicPanel = new ClinicPanel(this, settings, locations);

		setContentPane(mClinicPanel);
		setVisible(true);
	}

	/**
	 * Issue an update request.
	 */
	@Override
	protected Object editItem() {
		try {
			String s = mClinicPanel.getClinicName();
			// A name made only of whitespace is rejected. A null name would throw a
			// NullPointerException here, which the catch below reports.
			if (s.trim().length() == 0) {
				ExceptionHandler.showMessage(this, "invalid clinic name");
				return null;
			}
			int days = mClinicPanel.getPatientActiveDays();
			// Zero is accepted; for example -1 is rejected.
			if (days < 0) {
				ExceptionHandler.showMessage(this,
						"invalid active days, must be zero or greater");
				return null;
			}

			// Schedule sharing can only be saved together with self-booking. All three checks run
			// before any setter, so a rejected edit leaves the Clinic unchanged.
			if (mClinicPanel.isScheduleSharingEnabled()
					&& mClinicPanel.isSelfBook() == false) {
				ExceptionHandler.showMessage(this,
						"schedule sharing requires PencilThat");
				return null;

			}
			// The Clinic is modified in place. Because the setters run before the request, a
			// failed update still leaves the new values on this object.
			Clinic settings = (Clinic) getItemToEdit();
			settings.setName(s);
			settings.setPatientActiveDays(days);
			settings.setDefaultLocation(mClinicPanel.getDefaultLocation());
			settings.setLogoImage(mClinicPanel.getLogoImageBytes());
			settings.setSiteUrl(mClinicPanel.getClinicSiteUrl());
			settings.setAccountEntryDefaultOwnerLocationOption(mClinicPanel
					.getAccountEntryDefaultOwnerLocationOption());
			settings.setTaxID(mClinicPanel.getTaxID());
			settings.setNationalReferenceID(mClinicPanel.getNationalID());
			settings.setUPIN(mClinicPanel.getUPIN());
			settings.setReferenceIDs(mClinicPanel.getFunderAssignedClinicIDs());
			settings.setTransferAutoCreationOnlyPrimaryPayPlan(mClinicPanel
					.isAutoCreateOnlyPrimaryTransfer());
			settings.setActivePatientListByLocation(mClinicPanel
					.isActivePatientListByLocation());
			// A blank date format is stored as null rather than as an empty or whitespace string.
			settings.setDateFormat(StringUtilities.isBlank(mClinicPanel
					.getDateFormat()) ? null : mClinicPanel.getDateFormat());
			settings.setSelfBook(mClinicPanel.isSelfBook());
			settings.setScheduleSharingEnabled(mClinicPanel
					.isScheduleSharingEnabled());
			settings.setDisplayInjuryCauseIconInAppointmentBook(mClinicPanel
					.isDisplayInjuryCauseIconInAppointmentBook());
			settings.setDisplayInjuryCauseOtherOption(mClinicPanel
					.isDisplayInjuryCauseOtherOption());
			settings.setViewAppointmentMemoChangeHistory(mClinicPanel
					.isViewAppointmentMemoChangeHistory());
			settings.setBackDateDayLimit(mClinicPanel.getBackDateDayLimit());
			settings.setAllowAdjustments(mClinicPanel.isAllowPostAdjustments());
			settings.setAllowPostCreditForRefund(mClinicPanel
					.isAllowPostCreditForRefund());
			settings.setCompensationPayTypes(mClinicPanel
					.getCompensationPayTypes());
			
			RequestResponse resp = ClinicClient.updateClinic(settings);
			if (resp.isOkay()) {
				// On success the logon status is refreshed, and the server's returned detail, not
				// the local object, becomes the result.
				SchedulingClient.updateLogonStatus();
				return resp.getDetail();
			} else {
				ExceptionHandler.showMessage(this, resp);
				return null;
			}
		} catch (Exception e) {
			// Any exception, whether from the panel getters or from the request, is reported and
			// ends the edit with null.
			ExceptionHandler.showMessage(this, e, "clinic settings update");
			return null;
		}
	}
}
