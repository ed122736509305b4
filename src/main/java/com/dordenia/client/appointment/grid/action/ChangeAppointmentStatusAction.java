/*
 * Represents one entry of an appointment status menu: it either sets the appointment's status to a
 * given code or sets its late flag. The constructor overload chosen decides which, and
 * internalInit then gives the entry its label and icon from that choice. When the entry is
 * triggered, beforeBackgroundThread hides the grid overlays and repaints the main frame.
 * inBackgroundThread then sends one UpdateAppointmentStatusCR for the first appointment in the
 * cell and returns the server's response.
 */
package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentManagerGUI;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractThreadedCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ChangeAppointmentStatusAction extends AbstractThreadedCSAction
{
	private static final long serialVersionUID = 1L;
	private static Icon ICON_CONFIRMED = ClientConfigurationAdapter.getFullIcon("icon.appt.confirmed");
	private static Icon ICON_ARRIVED = ClientConfigurationAdapter.getFullIcon("icon.appt.arrived");
	private static Icon ICON_CANCELED = ClientConfigurationAdapter.getFullIcon("icon.appt.canceled");
	private static Icon ICON_REBOOKED = ClientConfigurationAdapter.getFullIcon("icon.appt.rebooked");
	private static Icon ICON_NO_SHOW = ClientConfigurationAdapter.getFullIcon("icon.appt.no-show");
	private static Icon ICON_LATE = ClientConfigurationAdapter.getFullIcon("icon.appt.late");
	private static Icon ICON_NOT_LATE = ClientConfigurationAdapter.getFullIcon("icon.appt.late");
	private static Icon ICON_COMPLETE = ClientConfigurationAdapter.getFullIcon("icon.appt.complete");
	private static Icon ICON_RESET = ClientConfigurationAdapter.getFullIcon("icon.appt.reset");

	private JGrid grid;
	private GridObject data;
	/**
	 * The value -1 means no status was chosen. It stays -1 after the two-argument and boolean
	 * constructors, and that routes internalInit to the late-flag case.
	 */
	private byte appointmentStatus = -1;
	/**
	 * Decides whether inBackgroundThread sends the status byte or the late flag. It is true only
	 * after the byte constructor.
	 */
	private boolean stateChange = false;
	/**
	 * The value the late flag is set to. It is read only when stateChange is false.
	 */
	private boolean lateStatus = false;

	// ======================================================================
	// ==  START Constructors
	// ======================================================================

	public ChangeAppointmentStatusAction(JGrid grid, GridObject data)
	{
		// With neither a status nor a flag given, the entry keeps status -1 and lateStatus false,
		// so it is labeled "Not Late" and sends late = false.
		super(grid, "Status");
		this.grid = grid;
		this.data = data;
		internalInit();
	}

	/**
	 * Only codes 0 to 6 have a label and icon in internalInit. Any other byte leaves both unset,
	 * but the request still carries that byte.
	 */
	public ChangeAppointmentStatusAction(JGrid grid, GridObject data, byte status)
	{
		super(grid, "Status");
		this.grid = grid;
		this.data = data;
		this.appointmentStatus = status;
		stateChange = true;
		internalInit();
	}

	/**
	 * Passing true makes an entry that marks the appointment late; passing false makes one that
	 * clears the flag. The status stays -1.
	 */
	public ChangeAppointmentStatusAction(JGrid grid, GridObject data, boolean late)
	{
		super(grid, "Status");
		this.grid = grid;
		this.data = data;
		this.lateStatus = late;
		stateChange = false;
		internalInit();
	}

	// ====================================================================
	// ==  END   Constructors
	// ====================================================================

	// ======================================================================
	// ==  START internalInit
	// ======================================================================
	private void internalInit()
	{
		// The byte is widened to int for the switch, so case -1 matches the default value of
		// appointmentStatus.
		switch (appointmentStatus)
		{
		case 0:
			setName("Reset");
			setSmallIcon(ICON_RESET);
			break;

		case 5:
			setName("Arrived");
			setSmallIcon(ICON_ARRIVED);
			break;

		case 2:
			setName("Cancelled");
			setSmallIcon(ICON_CANCELED);
			break;

		case 1:
			setName("Confirmed");
			setSmallIcon(ICON_CONFIRMED);
			break;

		case 3:
			setName("Rebooked");
			setSmallIcon(ICON_REBOOKED);
			break;

		case 4:
			setName("No Show");
			setSmallIcon(ICON_NO_SHOW);
			break;

		case 6:
			setName("Complete");
			setSmallIcon(ICON_COMPLETE);
			break;

		case -1:
			if (lateStatus)
			{
				setName("Late");
				setSmallIcon(ICON_LATE);
			}
			else
			{
				setName("Not Late");
				setSmallIcon(ICON_NOT_LATE);
			}

			break;
		}
	}

	// ======================================================================
	// ==  END   internalInit
	// ======================================================================

	public RequestResponse beforeBackgroundThread(ActionEvent e)
	{
		// The overlays are hidden and the main frame is repainted before the base class result is
		// returned.
		grid.hideOverlays();
		AppointmentManagerGUI.getInstance().getMainFrame().repaint();
		return super.beforeBackgroundThread(e);
	}

	public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
	{
		// ===========================================================
		// ==  Either a status change or a late flag change is sent
		// ===========================================================
		RequestResponse response = null;
		// Exactly one of the two values is non-null. A status entry for 5 gives status 5 and a
		// null flag; a late entry gives a null status and TRUE or FALSE.
		Byte status = stateChange ? Byte.valueOf(appointmentStatus) : null;
		// This local shadows the field, so the field is read through this.lateStatus.
		Boolean lateStatus = stateChange ? null : Boolean.valueOf(this.lateStatus);

		// ===========================================================
		// ==  Create the request
		// ===========================================================
		CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData) data).getData();
		// Only the first appointment in the cell's array is updated.
		Appointment appointment = appointmentData.getAppointmentsArray()[0];

		AppointmentCRG.UpdateAppointmentStatusCR cr = new AppointmentCRG.UpdateAppointmentStatusCR(appointment
			.getDBKey(), status, lateStatus);

		// ===========================================================
		// ==  Issue the request
		// ===========================================================
		response = SchedulingClient.issueRequest(cr);

		return response;
	}

}
