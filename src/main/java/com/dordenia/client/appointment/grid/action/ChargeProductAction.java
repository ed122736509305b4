/*
 * Opens a product charge for the patient of the appointment in a grid cell. actionPerformed takes
 * the cell's first appointment, if there is one. It passes that appointment's patient key,
 * treatment plan key and the day of its start time to an add-product-charge action from
 * FinancialTransactionActionProvider. It then runs that action at once with the same event, and
 * does nothing when no grid object was given.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.billing.FinancialTransactionActionProvider;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.DayDate;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class ChargeProductAction extends AbstractCSAction {
	private static final long serialVersionUID = 1L;
	private static Icon ICON_NORMAL = ClientConfigurationAdapter
			.getFullIcon("icon.prod.charge");

	private GridObject data;

	// ======================================================================
	// ==  START Constructors
	// ======================================================================

	public ChargeProductAction(JGrid grid, GridObject data) {
		super( "Charge Product" );
		this.data = data;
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

	public void actionPerformed(ActionEvent e) {
		if (data != null) {
			CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData) data)
					.getData();
			// An absent or empty appointment array yields null instead of an index error, and the
			// patient and treatment plan keys below then become null too.
			Appointment appointment = appointmentData
					.getAppointmentsArray() == null
					|| appointmentData.getAppointmentsArray().length == 0 ? null
					: appointmentData.getAppointmentsArray()[0];

			PatientDBKey patientKey = appointment == null ? null : appointment
					.getPatientKey();
			TreatmentPlanDBKey tPlanKey = appointment == null ? null
					: appointment.getTreatmentPlanKey();
			
			
			// The charge day is the calendar day of the appointment's start time.
			DayDate providedDay = new DayDate(appointment.getStartTime());
			
			java.awt.Frame parentFrame = AppointmentManagerGUI.getInstance()
					.getMainFrame();
			Action action = FinancialTransactionActionProvider.getProvider().createAddProductChargeAction(
							parentFrame,
							patientKey, tPlanKey, null, providedDay);
			// The action that was created is run directly with this event instead of being placed
			// in a menu.
			action.actionPerformed(e);

		}

	}
}
