/*
 * Builds the action list for a scheduling grid overlay, adding each create or edit action only
 * when its create permission check passes. The active lane comes from the first hovered lane data
 * or, failing that, from the grid selection's start lane. The resource stored on that lane gives
 * the resource key for the checks, together with the current clinic location. Actions come out in
 * this order: create appointment, then a separator with resource availability editing, then clinic
 * availability editing.
 */
package com.dordenia.client.appointment.grid.overlay;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.grid.action.CreateAppointmentAction;
import com.dordenia.client.appointment.grid.action.EditClinicAvailabilityAction;
import com.dordenia.client.appointment.grid.action.EditResourceAvailabilityAction;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.grid.GridOverlayBuilder;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;

import java.awt.Point;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic grid overlay implementation that does not display information.
 */
public class DefaultOverlayBuilder extends GridOverlayBuilder
{
    /**
     * DefaultOverlayBuilder constructor.
     */
    public DefaultOverlayBuilder()
    {
        super();
    }

    /**
     * Builds the actions offered by the overlay, depending on the create permissions
     * for appointments and availability on the active lane's resource.
     */
    @Override
    protected List<CSAction> getOverlayActions(JGrid grid, List<LaneData> laneData, Point location)
    {
        List<CSAction> panelActions = new LinkedList<>();

        ClinicLocationDBKey locKey =
            SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();

        Lane activeLane = null;
        // Hovered lane data comes first; with null or empty lane data the selection's start lane
        // is used, and with no selection the lane stays null.
        if(laneData != null && laneData.size() > 0)
            activeLane = laneData.get(0).getLane();
        else
        {
            GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
            if(selection != null)
                activeLane = selection.getStartLane();
        }

        ResourceDBKey selectedResourceKey = null;
        if(activeLane != null)
        {
            // The lane carries its resource under this user-value key; with no lane or no resource
            // the key stays null, and the checks run without a resource.
            Resource selectedResource =
                (Resource)activeLane.getUserValue("appt.grid.managed.resource");
            selectedResourceKey = (selectedResource == null ? null : selectedResource.getDBKey());
        }

        boolean hasCreateAppointmentPermission = UtilityClient.checkAuthForCreate(new AppointmentDBKey(), locKey, selectedResourceKey);

        CSAction action;
        if(hasCreateAppointmentPermission)
        {
            action = new CreateAppointmentAction(grid);
            panelActions.add(action);
        }

        // Availability rights are checked twice: once scoped to this location and resource, and
        // once through the one-argument overload that passes only the key.
        boolean hasCreateAvailabilityPermissionForResource = UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey, selectedResourceKey);
        boolean hasCreateAvailabilityPermissionForAll = UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey());

        if(hasCreateAvailabilityPermissionForResource ||
            hasCreateAvailabilityPermissionForAll)
        {
            // The separator is added only together with the resource availability action, directly
            // ahead of it.
            panelActions.add(new SeparatorCSAction());

            action = new EditResourceAvailabilityAction(grid);
            panelActions.add(action);
        }

        // Clinic-wide editing needs the unscoped permission alone, e.g. a user allowed only for
        // this resource gets the separator and the resource action but not this one.
        if(hasCreateAvailabilityPermissionForAll)
        {
            action = new EditClinicAvailabilityAction(grid);
            panelActions.add(action);
        }

        return panelActions;
    }
}
