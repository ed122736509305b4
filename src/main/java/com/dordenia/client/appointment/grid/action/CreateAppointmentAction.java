/*
 * Opens the create-appointment dialog for the time slot selected in the grid.
 * beforeBackgroundThread hides the overlays, rejects an empty selection, and stores the
 * selection's lane, unit count, start time and resource in fields. inBackgroundThread fetches the
 * active patient keys, and afterBackgroundThread builds the dialog from all of these and shows it.
 * On a successful close, a listener records the new appointment's type and the unselected tasks
 * against the chosen patient in PatientClient. The steps share state only through fields, so
 * afterBackgroundThread needs the earlier two to have set them.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CreateAppointmentDialog;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.model.CalendarGridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskExtendedDBKey;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class CreateAppointmentAction extends AbstractThreadedCSAction {
	private static final long serialVersionUID = 1L;
	private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.create");

	private JGrid grid;
	private Lane selectedLane;
	/**
	 * The length of the selection in grid units. It is passed to the dialog together with the
	 * lane's unit size.
	 */
	private int selectedCellsCount = 0;
	private Resource selectedResource;
	private GregorianCalendar selectedTime;
	/**
	 * Replaced only when the patient key request is okay. Otherwise it keeps its earlier value,
	 * which is null on a first run.
	 */
	private Collection<PatientExtendedDBKey> activeClients;
	/**
	 * The dialog this action opened most recently. Its close listener clears this field.
	 */
	CreateAppointmentDialog dialog;
	
	// ======================================================================
	// ==  START Constructors
	// ======================================================================

	public CreateAppointmentAction(JGrid grid) {
		super(grid, "Create");
		this.grid = grid;
	}

	// ====================================================================
	// ==  END   Constructors
	// ====================================================================

	// ======================================================================
	// ==  START init
	// ======================================================================
	protected void init() {
		setSmallIcon(ICON_NORMAL);
		setRolloverIcon(ICON_NORMAL);
		// The shortcut is C with the platform's menu modifier, for example Ctrl+C on Windows or
		// Command+C on macOS.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
		setAccelerator(ks);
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
		// ==  Verify that some cells are selected, if not, return an error.
		// ===========================================================
		RequestResponse response = new RequestResponse();

		GridSelectionModel selectionModel = grid.getSelectionModel();
		GridSelectionModel.GridSelection selection = selectionModel.getSelection();
		// A null selection and a selection of zero units are both refused.
		if (selection == null || selection.getSelectedUnitsCount() == 0) {
			response = new RequestResponse(RequestResponse.OTHER_ERROR, "appointment time slot not selected");
			return response;
		}

		// store the start, length, time and resource of the selected slot.
		int activeUnit = selection.getStartUnit();
		this.selectedLane = selection.getStartLane();
		this.selectedCellsCount = selection.getSelectedUnitsCount();
		
		// The start time is the model's time at the first selected unit of the start lane. The
		// cast requires the grid's model to be a CalendarGridModel.
		selectedTime = (GregorianCalendar) (((CalendarGridModel) grid.getModel()).getTimeAt(selection
			.getStartLane(),
			activeUnit));
		// The resource is the start lane's user value under this key, so for a selection spanning
		// lanes only the start lane supplies time and resource.
		this.selectedResource = (Resource) selection.getStartLane().getUserValue("appt.grid.managed.resource");

		return response;
	}

	public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
		RequestResponse response = PatientClient.getActivePatientKeys();
		if ( response.isOkay() )  
			activeClients = (Collection<PatientExtendedDBKey>)response.getDetail(); 
		return response;
	}
	
	public void afterBackgroundThread(ActionEvent e) {
		// ===========================================================
		// ==  Open the dialog
		// ===========================================================
		Frame parentFrame = UIUtils.searchParent(grid, Frame.class);
		JDesktopPane desktopPane = UIUtils.searchParent(grid, JDesktopPane.class);
		// The booking interval is the unit size of the lane where the selection started.
		int bookingInterval = selectedLane.getUnitSize();
		ClinicLocation location = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation();
		dialog = new CreateAppointmentDialog(parentFrame, desktopPane, selectedTime,
			selectedResource,
			selectedCellsCount,
			location,
			activeClients,
			PatientClient.getLastAccessedPatientKey(),
			bookingInterval);
		
		final CreateAppointmentDialog openedDialog = dialog;
		dialog.addInternalFrameListener(new InternalFrameAdapter() {

			@Override
			public void internalFrameClosed(InternalFrameEvent _event) {
				// Reads the dialog this listener was added to, not the field; only a successful
				// close updates the patient client.
				if (openedDialog.isSuccessful()) {
					Appointment appt = (Appointment) openedDialog.getCreatedItem();
					
					// ===========================================================
					// ==  tell the patient client that this newly-created appointment
					// ==  has been accessed.
					// ===========================================================
					PatientExtendedDBKey patientKey = openedDialog.getSelectedPatientKey();
					PatientClient.putKey(patientKey);
					PatientClient.updateKey(patientKey, appt.getTypeKey());
					
					Collection<?> keys = openedDialog.getUnselectedTaskKeys();
					// Task keys left unselected in the dialog are passed on as an array. An empty
					// collection yields an empty array.
					TaskExtendedDBKey[] keyArray = keys.toArray(new TaskExtendedDBKey[keys.size()]);
					PatientClient.updateKey(patientKey, keyArray);
				}
				
				// Cleared on close, successful or not, if it still refers to this dialog.
				if (dialog == openedDialog)
					dialog = null;
			}
		});

		// The listener is attached before the dialog is shown, so it is in place for any close.
		dialog.setVisible( true );

		dialog.requestFocus();
	}
}
