/*
 * Charges the appointment in the selected grid cell, using one of several dialogs depending on its
 * procedures. beforeBackgroundThread checks that a lane cell is selected and that its first
 * appointment is not already charged; otherwise it returns an OTHER_ERROR response. If the
 * appointment has related procedures, inBackgroundThread reads their keys from the server and
 * counts all of them, the uncharged ones and the uncharged priced ones into fields.
 * afterBackgroundThread reads those fields to choose the dialog, so it depends on
 * inBackgroundThread having run for the same action.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.billing.AppointmentChargePanel;
import com.dordenia.client.billing.ProcedureChargePanel;
import com.dordenia.client.billing.ProcedureCombinedChargePanel;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AttachmentsPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Icon;

public class ChargeAppointmentAction extends AbstractThreadedCSAction {
	private static final long serialVersionUID = 1L;
	private static Icon ICON_NORMAL = ClientConfigurationAdapter
			.getFullIcon("icon.appt.charge");

	private JGrid grid;
	private GridObject data;

	/**
	 * The appointment handled by the last run; afterBackgroundThread builds its dialogs from it.
	 */
	Appointment		mAppointment;
	/**
	 * Totals from the last procedure read: all procedures, those not charged, and those not
	 * charged with a price above zero.
	 */
	int				mProcCount;
	int				mUnchargedCount;
	int				mUnchargedAndPricedCount;
	/**
	 * The uncharged keys in the order the server returned them. This array is replaced only when
	 * the appointment has related procedures.
	 */
	ProcedureExtendedDBKey[]	mUnchargedProcKeys;
	/**
	 * The first uncharged key with a price above zero. It is handed to the attachments panel.
	 */
	ProcedureExtendedDBKey	mFirstPricedUnchargedProcKey;
	/**
	 * Passed on to each dialog. It is null when the two-argument constructor is used.
	 */
	private IAfterAction afterAction;
	
	// ======================================================================
	// ==  START Constructors
	// ======================================================================

	public ChargeAppointmentAction(JGrid grid, GridObject data) {
		super( grid, "Charge" );
		this.grid = grid;
		this.data = data;
	}

	public ChargeAppointmentAction(JGrid grid, GridObject data, IAfterAction afterAction) {
		super( grid, "Charge" );
		this.grid = grid;
		this.data = data;
		this.afterAction = afterAction;
	}

	// ====================================================================
	// ==  END   Constructors
	// ====================================================================

	// ======================================================================
	// ==  START init
	// ======================================================================
	protected void init() {
		setSmallIcon( ICON_NORMAL );
		setRolloverIcon( ICON_NORMAL );
	}

	// ======================================================================
	// ==  END   init
	// ======================================================================

	public RequestResponse beforeBackgroundThread(ActionEvent e) {
		// ===========================================================
		// ==  Hide any overlay frames
		// ===========================================================
		grid.hideOverlays();

		// ===========================================================
		// ==  An appointment cell must be selected
		// ===========================================================
		RequestResponse response = new RequestResponse();
		// Rejects a null selection and any object whose class is not LaneData or a subclass of it,
		// because the cast below needs a LaneData.
		if (data == null || LaneData.class.isAssignableFrom(data.getClass()) == false) {
			response = new RequestResponse(RequestResponse.OTHER_ERROR, "no appointment selected");
			return response;
		}

		// ===========================================================
		// ==  The appointment must not be charged yet
		// ===========================================================
		CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData) data).getData();
		Appointment appointment = appointmentData.getAppointmentsArray()[0];
		// An appointment that is already charged is refused at this point.
		if (appointment.isCharged()) {
			response = new RequestResponse(RequestResponse.OTHER_ERROR, "appointment already charged");
			return response;
		}

		// A default RequestResponse is returned when both checks pass.
		return response;
	}

	public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
		CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData) data).getData();
		Appointment selectedAppt = appointmentData.getAppointmentsArray()[0];

		//
		//+====================================================================+
		//|  Obtain the procedures for the appointment
		//+====================================================================+
		mProcCount = 0;
		// The counters are reset on every run, so using the action again for another appointment
		// does not add to earlier totals.
		mUnchargedCount = 0;
		mUnchargedAndPricedCount = 0;
		mFirstPricedUnchargedProcKey = null;
		RequestResponse response = new RequestResponse();
		mAppointment = selectedAppt;
		// Without related procedures the counts stay at zero, so afterBackgroundThread charges the
		// appointment itself.
		if  ( mAppointment.isHasRelatedProcedures() ) {
			response = SchedulingClient.issueRequest(new PatientCRG.ReadProcedureKeysForHolderCR(selectedAppt.getDBKey()));
			// A failed read is returned unchanged, and the counts stay at zero.
			if (response.isOkay() == false)
				return response;

			// Each extended key carries its own charged flag and price, so no further request is
			// needed to classify it.
			ProcedureExtendedDBKey[] procKeys = (ProcedureExtendedDBKey[])response.getDetail();
			ArrayList<ProcedureExtendedDBKey> unchargedKeysList = new ArrayList<ProcedureExtendedDBKey>(procKeys.length);
			// For example, uncharged at price 0, charged at 40, and uncharged at 25 give
			// mProcCount 3, mUnchargedCount 2 and mUnchargedAndPricedCount 1. The first priced
			// uncharged key is the one at 25.
			for (int i = 0; i < procKeys.length; ++i) {
				ProcedureExtendedDBKey nextKey = procKeys[i];
				if (nextKey.isCharged() == false) {
					unchargedKeysList.add(nextKey);
					mUnchargedCount ++;
					
					// =======================================================
					// ==  For UI purposes, track count of uncharged priced procedures
					// =======================================================
					if (nextKey.getPrice() > 0) {
						++mUnchargedAndPricedCount;
						
						// ===================================================
						// ==  Also track first uncharged priced procedures
						// ===================================================
						if ( mFirstPricedUnchargedProcKey  == null  )
							mFirstPricedUnchargedProcKey = nextKey;
					}
				}

				// Every key is counted here, whether charged or not.
				mProcCount++;
			}
			mUnchargedProcKeys = unchargedKeysList.toArray(new ProcedureExtendedDBKey[unchargedKeysList.size()]);
		}

		return response;
	}
	
	public void afterBackgroundThread(ActionEvent e) {
		// ===================================================
		// ==  Set up colors for the charge dialog.
		// ===================================================
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults( ModuleUID.MODULE_PAYERS );
		// These colors come from the payers module's look-and-feel defaults and are passed to each
		// createInstance dialog.
		Color hiColor		= lnfDefaults.hiBackground();
		Color loColor		= lnfDefaults.lowBackground();

		// mProcCount is 0 both when there are no related procedures and when the read returned no
		// keys. When procedures exist but all are charged, no dialog opens.
		if  ( mProcCount > 0 )  {
			// ===================================================
			// ==  If some uncharged procs, show dialog to charge one/multiple procedures.
			// ===================================================
			if ( mUnchargedCount > 0 ) {
				// ===========================================================
				// ==  If just one uncharged procedure
				// ==  Confirm, price and post
				// ===========================================================
				if  ( mUnchargedProcKeys.length == 1 ) {
					// This test comes first, so a single uncharged key is charged through this
					// panel whether or not it has a price.
					ProcedureChargePanel chargePanel = new ProcedureChargePanel(mUnchargedProcKeys[0]);
					ActionPanelDialog.createInstance(grid, "Charge Procedure", chargePanel, afterAction, true, true, hiColor, loColor);

					// ===========================================================
					// ==  If all uncharged procedures have no price, charge at once
					// ==  Confirm and post
					// ===========================================================
				} else if ( mUnchargedAndPricedCount == 0 ) {
					// Two or more uncharged keys, all with price zero, are charged together in one
					// combined panel.
					ProcedureCombinedChargePanel chargePanel = new ProcedureCombinedChargePanel(mUnchargedProcKeys);
					ActionPanelDialog.createInstance(grid, "Charge Combined Procedures", chargePanel, afterAction, true, true, hiColor, loColor);

					// ===========================================================
					// ==  Show chargeable appointment attachments panel.
					// ===========================================================
				} else {
					// In the remaining case at least one uncharged key has a price. The
					// attachments panel opens and receives the first such key through
					// setChargeOnOpenProcedureKey.
					AttachmentsPanel apptPanel = new AttachmentsPanel(mAppointment.getDBKey(), mAppointment.getServiceDay(), mAppointment.getPatientKey(), null);
					apptPanel.setChargeOnOpenProcedureKey (mFirstPricedUnchargedProcKey);
					PatientDBKey patientKey = mAppointment.getPatientKey();
					PersonalName name = patientKey.getPersonalName();
					// The title is built from the first, middle and last names, separated by
					// single spaces.
					StringBuffer buf = new StringBuffer(50);
					buf.append("Appointment Attachments for ");
					buf.append(name.getFirst( ));
					buf.append(' ');
					buf.append(name.getMiddle( ));
					buf.append(' ');
					buf.append(name.getLast( ));
					// Unlike the other branches, this one constructs ActionPanelDialog directly
					// over the main frame, passes false, false instead of true, true, and does not
					// use the payer colors.
					new ActionPanelDialog(AppointmentManagerGUI.getInstance().getMainFrame(), buf.toString(), apptPanel, afterAction, false, false );
				}

				// ===================================================
				// ==  No procedures for the appointment,
				// ==  charge the appointment itself.
				// ===================================================
			}
		} else {
			// Reached when mProcCount is 0: the appointment itself is charged.
			AppointmentChargePanel chargePanel = new AppointmentChargePanel(mAppointment);
			ActionPanelDialog.createInstance(grid, "Charge Appointment", chargePanel, afterAction, true, true, hiColor, loColor);
		}
	}
}
