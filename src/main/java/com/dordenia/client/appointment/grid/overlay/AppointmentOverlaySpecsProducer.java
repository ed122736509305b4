/*
 * Builds the hover overlay for appointment cells in the scheduling grid: a content pane with one
 * row per appointment key, each row pairing a visibility toggle label with an info label, and a
 * list of context actions filtered by the user's permissions. Each method has two overloads that
 * share the same logic. The action builders find a lane from the cell or from the start of the
 * grid's selection, then read the resource stored on that lane. They pass that resource's key,
 * with the current clinic location, to the permission checks. The content panes read
 * appointmentKeys, visibilityToggles and appointmentInfoLabels by the same index, so both lists
 * need at least as many entries as there are keys.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.grid.action.AppointmentStatusAction;
import com.dordenia.client.appointment.grid.action.ChargeAppointmentAction;
import com.dordenia.client.appointment.grid.action.ChargeProductAction;
import com.dordenia.client.appointment.grid.action.CreateAppointmentAction;
import com.dordenia.client.appointment.grid.action.CreatePaymentAction;
import com.dordenia.client.appointment.grid.action.DeleteAppointmentAction;
import com.dordenia.client.appointment.grid.action.DeleteRecurringAppointmentsAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentTPlanAction;
import com.dordenia.client.appointment.grid.action.EditClinicAvailabilityAction;
import com.dordenia.client.appointment.grid.action.EditResourceAvailabilityAction;
import com.dordenia.client.appointment.grid.action.OpenClientFolderAction;
import com.dordenia.client.appointment.grid.action.PrintAppointmentAction;
import com.dordenia.client.appointment.grid.action.ReverseAppointmentChargeAction;
import com.dordenia.client.appointment.grid.action.SendEConfirmationAction;
import com.dordenia.client.appointment.grid.action.ViewAttachmentsAction;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.grid.DefaultOverlaySpecsProducer;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppointmentOverlaySpecsProducer extends DefaultOverlaySpecsProducer
{
	/**
	 * Keys whose appointments each get a row in the content pane; it starts empty, and while empty
	 * both content-pane methods clear the pane and return it with no rows.
	 */
	private AppointmentDBKey[] appointmentKeys;

	/**
	 * Single panel that every content-pane call reuses and returns; it is kept transparent so the
	 * overlay background shows through.
	 */
	private JPanel appointmentsPane;
	/**
	 * Per-appointment labels read by the same index as appointmentKeys: the toggle goes in the
	 * west of a row and the info label in its centre.
	 */
	private List<JLabel> visibilityToggles, appointmentInfoLabels;

	public AppointmentOverlaySpecsProducer()
	{
		appointmentKeys = new AppointmentDBKey[0];
		appointmentsPane = new JPanel();
		appointmentsPane.setOpaque(false);

		visibilityToggles = new ArrayList<JLabel>();
		appointmentInfoLabels = new ArrayList<JLabel>();
	}

	/**
	 * Lays out one row per appointment key in a single left-aligned column that grows, and returns
	 * the shared pane; the grid, lane list and location are not consulted.
	 */
	@Override
	protected JComponent getContentPane(JGrid grid, List<LaneData> objects,
			Point location)
	{
		if (appointmentKeys.length > 0)
		{
			String colSpecs = "left:default:grow(1.0)";
			String rowSpecs = "";
			// Gaps of 4dlu go only between rows, so three keys give "pref,4dlu,pref,4dlu,pref"
			// with no trailing gap.
			for (int i = 0; i < appointmentKeys.length; i++)
			{
				rowSpecs += "pref";
				if (i < appointmentKeys.length - 1)
					rowSpecs += ",4dlu,";
			}

			// A new layout is installed on each call so that the row count follows the current
			// number of keys.
			appointmentsPane.setLayout(new FormLayout(colSpecs, rowSpecs));
			CellConstraints cc = new CellConstraints();
			for (int i = 0; i < appointmentKeys.length; i++)
			{
				JPanel appointmentPanel = new JPanel();
				appointmentPanel.setLayout(new BorderLayout(4, 4));
				appointmentPanel.setOpaque(false);

				// Wrapping the toggle in a panel with the default FlowLayout keeps it at its
				// preferred size instead of letting BorderLayout stretch it to the row height.
				JPanel visibilityPane = new JPanel();
				visibilityPane.setOpaque(false);
				visibilityPane.add(visibilityToggles.get(i));
				appointmentPanel.add(visibilityPane, BorderLayout.WEST);
				appointmentPanel
						.add(appointmentInfoLabels.get(i), BorderLayout.CENTER);
				// Appointment i goes to form row i*2+1, which skips the gap rows: with three keys
				// the rows used are 1, 3 and 5.
				appointmentsPane.add(appointmentPanel, cc.xy(1, i * 2 + 1));
			}
		}
		else
			appointmentsPane.removeAll();
		return appointmentsPane;
	}

	/**
	 * Same layout as the lane-list overload; the cell object and the selected flag play no part in
	 * the result.
	 */
	@Override
	protected JComponent getContentPane(JGrid grid, GridObject data,
			Point location, boolean selected)
	{
		if (appointmentKeys.length > 0)
		{
			String colSpecs = "left:default:grow(1.0)";
			String rowSpecs = "";
			for (int i = 0; i < appointmentKeys.length; i++)
			{
				rowSpecs += "pref";
				if (i < appointmentKeys.length - 1)
					rowSpecs += ",4dlu,";
			}

			appointmentsPane.setLayout(new FormLayout(colSpecs, rowSpecs));
			CellConstraints cc = new CellConstraints();
			for (int i = 0; i < appointmentKeys.length; i++)
			{
				JPanel appointmentPanel = new JPanel();
				appointmentPanel.setLayout(new BorderLayout(4, 4));
				appointmentPanel.setOpaque(false);

				JPanel visibilityPane = new JPanel();
				visibilityPane.setOpaque(false);

				visibilityPane.add(visibilityToggles.get(i));
				appointmentPanel.add(visibilityPane, BorderLayout.WEST);
				appointmentPanel
						.add(appointmentInfoLabels.get(i), BorderLayout.CENTER);
				appointmentsPane.add(appointmentPanel, cc.xy(1, i * 2 + 1));
			}
		}
		else
			appointmentsPane.removeAll();
		return appointmentsPane;
	}

	/**
	 * Builds the actions from the grid's selected object, not from the objects list passed in. The
	 * first appointment in the cell's appointment data counts as the selected one and unlocks the
	 * appointment-specific groups; without it, only creation and availability actions can appear.
	 */
	@Override
	protected List<CSAction> getOverlayActions(JGrid grid, List<LaneData> objects,
			Point location)
	{
		LaneData data = grid.getSelectedObject();
		Appointment selectedAppointment = null;

		if (data != null && LaneData.class.isAssignableFrom(data.getClass()))
		{
			// The cell's data is cast to CellAppointmentData; a null payload, or a null or empty
			// appointments array, leaves selectedAppointment null.
			CellAppointmentData apptData = (CellAppointmentData) data
					.getData();
			if (apptData != null)
			{
				Appointment[] appointments = apptData.getAppointmentsArray();
				selectedAppointment = appointments != null && appointments.length > 0 ? appointments[0] : null;
			}
		}
		List<CSAction> actions = new LinkedList<CSAction>();

		ResourceDBKey selectedResourceKey = null;
		Lane activeLane = null;
		// The lane comes from the selected cell when there is one, otherwise from the start lane
		// of the grid's range selection; with neither, the resource key stays null.
		if (data != null && LaneData.class.isAssignableFrom(data.getClass()))
			activeLane = data.getLane();
		else
		{
			GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
			if (selection != null)
				activeLane = selection.getStartLane();
		}
		if (activeLane != null)
		{
			// The resource is stored on the lane under this user-value key; a lane without one
			// yields a null resource key for the permission checks below.
			Resource selectedResource = (Resource) activeLane
					.getUserValue("appt.grid.managed.resource");
			selectedResourceKey = selectedResource == null ? null : selectedResource
					.getDBKey();
		}

		// Create permission is checked against the current clinic location and the lane's
		// resource, so the result can differ from one column to another.
		ClinicLocationDBKey locKey = SchedulingClient.getScheduleDisplayProfile()
				.getCurrentLocation().getDBKey();
		boolean hasCreateAppointmentPermission = UtilityClient.checkAuthForCreate(
				new AppointmentDBKey(), locKey, selectedResourceKey);
		if (hasCreateAppointmentPermission)
			actions.add(new CreateAppointmentAction(grid));
		if (selectedAppointment != null)
		{
			actions.add(new SeparatorCSAction());
			// The print entry is a group made of its own action plus two children, one built with
			// the flag true and one with false.
			CSAction printActionsGroup = new PrintAppointmentAction(grid, data,
					false);
			printActionsGroup.addChild(new PrintAppointmentAction(grid, data,
					true));
			printActionsGroup.addChild(new PrintAppointmentAction(grid, data,
					false));
			actions.add(printActionsGroup);
			actions.add(new AppointmentStatusAction(grid, data));

			actions.add(new SendEConfirmationAction(grid, data));

			// Billing actions need both a clinic price package that includes patient billing and
			// permission to create charge transactions. A charged appointment offers payment and
			// charge reversal, an uncharged one offers charging, and product charging is offered
			// in either case.
			if (CustomerClient.getCustomerClient()
					.getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
					&& UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey()))
			{
				actions.add(new SeparatorCSAction());
				if (selectedAppointment.isCharged())
				{
					actions.add(new CreatePaymentAction(grid, data));
					actions.add(new ReverseAppointmentChargeAction(grid, data));
				}
				else
					actions.add(new ChargeAppointmentAction(grid, data));
				actions.add(new ChargeProductAction(grid, data));
			}

			boolean editAppointmentPermission = UtilityClient
					.checkAuthForUpdate(new AppointmentDBKey());
			if (editAppointmentPermission)
			{
				actions.add(new SeparatorCSAction());
				actions.add(new EditAppointmentAction(grid, data));

				// Deletion is offered only for uncharged appointments; one with a group
				// appointment ID gets the recurring-series delete instead of the single delete.
				if (!selectedAppointment.isCharged())
				{
					if (selectedAppointment.getGroupAppointmentID() == null)
						actions.add(new DeleteAppointmentAction(grid, data));
					else
						actions.add(new DeleteRecurringAppointmentsAction(grid,
								data));
				}
			}

			// Read permissions come back in the order of the keys passed. Attachments show if form
			// entries are readable, or if both procedure codes and appointment procedures are:
			// [false, true, true] enables them, while [false, true, false] does not.
			boolean[] authReads = UtilityClient
					.checkAuthForRead(new IDBKey[] { new FormEntryDBKey(),
							new ProcedureCodeDBKey(),
							new AppointmentProcedureDBKey() });
			boolean enableAttachments = authReads[0]
					|| (authReads[1] && authReads[2]);

			if (enableAttachments)
				actions.add(new ViewAttachmentsAction(grid, data));

			boolean hasProfileUpdatePermission = UtilityClient
					.checkAuthForUpdate(new PatientDBKey());
			// Update permission on patients implies view permission, so the read check is skipped
			// when update is granted; opening the client folder needs view, while editing the
			// treatment plan needs update.
			boolean hasProfileViewPermission = hasProfileUpdatePermission
					|| UtilityClient.checkAuthForRead(new PatientDBKey());
			if (hasProfileViewPermission)
				actions.add(new OpenClientFolderAction(grid, data));
			if (hasProfileUpdatePermission)
				actions.add(new EditAppointmentTPlanAction(grid, data));
		}

		// Availability actions are added whether or not an appointment is selected. Resource
		// availability needs create permission either for this location and resource or for all;
		// clinic availability needs the unrestricted permission.
		boolean hasCreateAvailabilityPermissionForResource = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey,
						selectedResourceKey);
		boolean hasCreateAvailabilityPermissionForAll = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey());
		if (hasCreateAvailabilityPermissionForResource
				|| hasCreateAvailabilityPermissionForAll)
		{
			actions.add(new SeparatorCSAction());
			actions.add(new EditResourceAvailabilityAction(grid));
		}
		if (hasCreateAvailabilityPermissionForAll)
			actions.add(new EditClinicAvailabilityAction(grid));
		return actions;
	}

	/**
	 * Applies the same action rules as the overload above, but uses the cell passed in instead of
	 * the grid's selected object; a cell that is not LaneData gives no selected appointment and
	 * falls back to the selection's start lane.
	 */
	@Override
	protected List<CSAction> getOverlayActions(JGrid grid, GridObject data,
			Point location, boolean selected)
	{
		Appointment selectedAppointment = null;
		Lane activeLane = null;

		if (data != null && LaneData.class.isAssignableFrom(data.getClass()))
		{
			activeLane = ((LaneData) data).getLane();
			CellAppointmentData apptData = (CellAppointmentData) ((LaneData) data)
					.getData();
			if (apptData != null)
			{
				Appointment[] appointments = apptData.getAppointmentsArray();
				selectedAppointment = appointments != null && appointments.length > 0 ? appointments[0] : null;
			}
		}
		List<CSAction> actions = new LinkedList<CSAction>();
		ResourceDBKey selectedResourceKey = null;
		// Falls back to the grid selection only when the cell supplied no lane.
		if (activeLane == null)
		{
			GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
			if (selection != null)
				activeLane = selection.getStartLane();
		}
		if (activeLane != null)
		{
			Resource selectedResource = (Resource) activeLane
					.getUserValue("appt.grid.managed.resource");
			selectedResourceKey = selectedResource == null ? null : selectedResource
					.getDBKey();
		}

		ClinicLocationDBKey locKey = SchedulingClient.getScheduleDisplayProfile()
				.getCurrentLocation().getDBKey();
		boolean hasCreateAppointmentPermission = UtilityClient.checkAuthForCreate(
				new AppointmentDBKey(), locKey, selectedResourceKey);
		if (hasCreateAppointmentPermission)
			actions.add(new CreateAppointmentAction(grid));
		if (selectedAppointment != null)
		{
			actions.add(new SeparatorCSAction());
			CSAction printActionsGroup = new PrintAppointmentAction(grid, data,
					false);
			printActionsGroup.addChild(new PrintAppointmentAction(grid, data,
					true));
			printActionsGroup.addChild(new PrintAppointmentAction(grid, data,
					false));
			actions.add(printActionsGroup);
			actions.add(new AppointmentStatusAction(grid, data));

			actions.add(new SendEConfirmationAction(grid, data));

			if (CustomerClient.getCustomerClient()
					.getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()
					&& UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey()))
			{
				actions.add(new SeparatorCSAction());
				if (selectedAppointment.isCharged())
				{
					actions.add(new CreatePaymentAction(grid, data));
					actions.add(new ReverseAppointmentChargeAction(grid, data));
				}
				else
					actions.add(new ChargeAppointmentAction(grid, data));
				actions.add(new ChargeProductAction(grid, data));
			}

			boolean editAppointmentPermission = UtilityClient
					.checkAuthForUpdate(new AppointmentDBKey());
			if (editAppointmentPermission)
			{
				actions.add(new SeparatorCSAction());
				actions.add(new EditAppointmentAction(grid, data));

				if (!selectedAppointment.isCharged())
				{
					if (selectedAppointment.getGroupAppointmentID() == null)
						actions.add(new DeleteAppointmentAction(grid, data));
					else
						actions.add(new DeleteRecurringAppointmentsAction(grid,
								data));
				}
			}

			boolean[] authReads = UtilityClient
					.checkAuthForRead(new IDBKey[] { new FormEntryDBKey(),
							new ProcedureCodeDBKey(),
							new AppointmentProcedureDBKey() });
			boolean enableAttachments = authReads[0]
					|| (authReads[1] && authReads[2]);

			if (enableAttachments)
				actions.add(new ViewAttachmentsAction(grid, data));

			boolean hasProfileUpdatePermission = UtilityClient
					.checkAuthForUpdate(new PatientDBKey());
			boolean hasProfileViewPermission = hasProfileUpdatePermission
					|| UtilityClient.checkAuthForRead(new PatientDBKey());
			if (hasProfileViewPermission)
				actions.add(new OpenClientFolderAction(grid, data));
			if (hasProfileUpdatePermission)
				actions.add(new EditAppointmentTPlanAction(grid, data));
		}

		boolean hasCreateAvailabilityPermissionForResource = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey,
						selectedResourceKey);
		boolean hasCreateAvailabilityPermissionForAll = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey());
		if (hasCreateAvailabilityPermissionForResource
				|| hasCreateAvailabilityPermissionForAll)
		{
			actions.add(new SeparatorCSAction());
			actions.add(new EditResourceAvailabilityAction(grid));
		}
		if (hasCreateAvailabilityPermissionForAll)
			actions.add(new EditClinicAvailabilityAction(grid));
		return actions;
	}
}
