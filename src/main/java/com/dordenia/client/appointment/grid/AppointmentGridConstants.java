/*
 * String keys for values stored on grid lanes and models, such as the managed resource and lane
 * period the header classes read.
 */
package com.dordenia.client.appointment.grid;

public class AppointmentGridConstants {

    public static final String LANE_PERIOD = "appt.grid.lane.period";
    public static final String MANAGED_PERIOD = "appt.grid.model.period";
    public static final String MANAGED_RESOURCE = "appt.grid.managed.resource";
    public static final String LANE_UNITS_DATA = "appt.grid.units.data";
    public static final String LANE_OVERLAPPING_OBJECT_COUNTS = "appt.grid.overlapping.object.counts";
}
