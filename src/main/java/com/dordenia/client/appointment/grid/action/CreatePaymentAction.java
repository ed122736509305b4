/*
 * Posts a payment for the patient of the appointment in a grid cell. When triggered, it hides the
 * grid overlays and takes the cell's first appointment. If that appointment is not null, it runs
 * an unpaid-charges payment action from FinancialTransactionActionProvider for the appointment's
 * patient, with the grid as parent.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.billing.FinancialTransactionActionProvider;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientDBKey;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class CreatePaymentAction extends AbstractCSAction {
	private static final long serialVersionUID = 1L;
	private static Icon ICON_NORMAL = ClientConfigurationAdapter
			.getFullIcon("icon.appt.payment.create");

	private JGrid grid;
	private GridObject data;

	// ======================================================================
	// ==  START Constructors
	// ======================================================================

	public CreatePaymentAction(JGrid grid,GridObject data) {
		super( "Post Payment" );
		this.grid = grid;
		this.data = data;
		// The icons are set at construction through internalInit.
		internalInit();
	}

	// ====================================================================
	// ==  END   Constructors
	// ====================================================================

	// ======================================================================
	// ==  START internalInit
	// ======================================================================
	private void internalInit() {
		setSmallIcon( ICON_NORMAL );
		setRolloverIcon( ICON_NORMAL );
	}

	// ======================================================================
	// ==  END   internalInit
	// ======================================================================

	public void actionPerformed(ActionEvent e) {
		// ===========================================================
		// ==  Hide any overlay frames
		// ===========================================================
		grid.hideOverlays();

		CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData)data).getData();
		// Only the first appointment is used. The null check below applies to a null entry in that
		// first slot.
		Appointment appointment = appointmentData.getAppointmentsArray()[0];

		if ( appointment != null ) {
			PatientDBKey patientKey = appointment.getPatientKey();
			// The action that was created is run at once with the same event instead of being
			// returned or placed in a menu.
			Action action = FinancialTransactionActionProvider.getProvider().createAddUnpaidChargesPaymentAction( grid, patientKey );
			action.actionPerformed(e);
		}
	}
}
