package com.dordenia.client.appointment.grid.action;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AbstractCSAction;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.remote.appointment.Appointment;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Menu action that offers the status changes available for the selected
 * appointment, plus toggling its late flag and resetting its status.
 */
public class AppointmentStatusAction extends AbstractCSAction
{
	/**
	 * Menu action that groups the status changes allowed from the first appointment's current
	 * status, plus a late-flag toggle and reset.
	 */
	private static final long serialVersionUID = 1L;
	private static Icon ICON_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.appt.status");

	private JGrid grid;
	private GridObject data;

	// ======================================================================
	// ==  START Constructors
	// ======================================================================
	public AppointmentStatusAction(JGrid grid, GridObject data)
	{
		super("Set Status");
		this.grid = grid;
		this.data = data;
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
		setSmallIcon(ICON_NORMAL);
		setRolloverIcon(ICON_NORMAL);

		// Assumes the cell is LaneData holding CellAppointmentData with at least one appointment;
		// only the first appointment decides the menu.
		CellAppointmentData appointmentData = (CellAppointmentData) ((LaneData) data).getData();
		Appointment appointment = appointmentData.getAppointmentsArray()[0];

		// Status 0 offers every other status, 1 offers only 5 and 6, 5 offers only 6; any other
		// status gets no status entries, only the late toggle and reset.
		switch (appointment.getStatus())
		{
		// ===========================================================
		// ==  If the appointment is currently in a 'reset' state,
		// ==  show appropriate options
		// ===========================================================
		case 0:
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 1)); // confirmed
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 5)); // arrived
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 4)); // no show
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 3)); // rebooked
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 2)); // cancelled
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 6)); // complete
			break;

		// ===========================================================
		// ==  If the appointment is currently in a 'confirmed' state,
		// ==  show appropriate options
		// ===========================================================
		case 1:
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 5)); // arrived
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 6)); // complete

			break;

		// arrived
		case 5:
			addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 6)); // complete
			break;

		default:
			break;
		}

		// ===========================================================
		// ==  Offer to toggle the late flag
		// ===========================================================
		if (appointment.isLate())
			addChild(new ChangeAppointmentStatusAction(grid, data, false));
		else
			addChild(new ChangeAppointmentStatusAction(grid, data, true));

		// Reset is always added last, even when the status is already 0.
		addChild(new ChangeAppointmentStatusAction(grid, data, (byte) 0)); // reset

	}

	// ======================================================================
	// ==  END   internalInit
	// ======================================================================

	public void actionPerformed(ActionEvent e)
	{
		// This parent only holds the child entries; choosing it closes overlays and sends no
		// request.
		grid.hideOverlays();
	}
}
