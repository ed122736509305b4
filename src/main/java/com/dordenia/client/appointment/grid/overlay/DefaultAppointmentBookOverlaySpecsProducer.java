/*
 * Default overlay for appointment-book cells: it offers appointment creation and availability
 * editing according to the user's permissions, and shows a placeholder pane with Resource and
 * Clinic rows. The lane is taken from the cell or from the start lane of the grid selection. The
 * resource stored on that lane, together with the current clinic location, scopes the permission
 * checks. The clinic location producer extends this class and inherits these actions.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.grid.action.CreateAppointmentAction;
import com.dordenia.client.appointment.grid.action.EditClinicAvailabilityAction;
import com.dordenia.client.appointment.grid.action.EditResourceAvailabilityAction;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.grid.DefaultOverlaySpecsProducer;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Point;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefaultAppointmentBookOverlaySpecsProducer extends
		DefaultOverlaySpecsProducer
{
	@Override
	protected List<CSAction> getOverlayActions(JGrid grid, GridObject data,
			Point location, boolean selected)
	{
		List<CSAction> actions = new LinkedList<CSAction>();
		ClinicLocationDBKey locKey = SchedulingClient.getScheduleDisplayProfile()
				.getCurrentLocation().getDBKey();

		Lane activeLane = null;
		// A null cell, or one that is not LaneData, falls back to the start lane of the grid's
		// range selection; with neither, the resource key stays null.
		if (data != null && LaneData.class.isAssignableFrom(data.getClass()))
			activeLane = ((LaneData) data).getLane();
		else
		{
			GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
			if (selection != null)
				activeLane = selection.getStartLane();
		}
		ResourceDBKey selectedResourceKey = null;
		if (activeLane != null)
		{
			Resource selectedResource = (Resource) activeLane
					.getUserValue("appt.grid.managed.resource");
			selectedResourceKey = selectedResource == null ? null : selectedResource
					.getDBKey();
		}

		// Creation is checked against this location and the lane's resource, so a user may be
		// allowed to create in one column but not in another.
		boolean hasCreateAppointmentPermission = UtilityClient.checkAuthForCreate(
				new AppointmentDBKey(), locKey, selectedResourceKey);
		if (hasCreateAppointmentPermission)
			actions.add(new CreateAppointmentAction(grid));

		boolean hasCreateAvailabilityPermissionForResource = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey,
						selectedResourceKey);
		boolean hasCreateAvailabilityPermissionForAll = UtilityClient
				.checkAuthForCreate(new ScheduleTimeRevisionDBKey());
		// Resource availability needs create rights scoped to this location and resource, or
		// unscoped ones; clinic-wide availability needs the unscoped right alone, and the
		// separator is added only when at least one availability entry follows.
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

	@Override
	protected JComponent getContentPane(JGrid grid, GridObject data,
			Point location, boolean selected)
	{
		// A fresh transparent panel is built on each call; the values are fixed placeholder text,
		// and nothing is read from the cell.
		JPanel infoPane = new JPanel();
		infoPane.setOpaque(false);

		// Three columns (label, 2dlu gap, growing value) and three rows with a 2dlu gap between
		// them, so the two entries land on rows 1 and 3 with their values in column 3.
		String colSpecs = "pref, 2dlu, default:grow";
		String rowSpecs = "pref,2dlu,pref";
		PanelBuilder builder = new PanelBuilder(
				new FormLayout(colSpecs, rowSpecs), infoPane);

		CellConstraints cc = new CellConstraints();
		builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold("Resource: "))),
				cc.xy(1, 1));
		builder.add(new JLabel("Not Available"), cc.xy(3, 1));
		builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold("Clinic: "))),
				cc.xy(1, 3));
		builder.add(new JLabel("Not Available"), cc.xy(3, 3));
		return infoPane;
	}

	protected String asHTMLBold(String label)
	{
		return "<b>" + label + "</b>";
	}
}
