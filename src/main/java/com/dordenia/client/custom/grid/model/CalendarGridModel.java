/*
 * Extends GridModel with time: it maps a lane and time-unit index, or a point, to a Calendar. It
 * also exposes the overall timeline, its settable unit interval and a check that a time is valid.
 */
package com.dordenia.client.custom.grid.model;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.TimeInterval;

import java.awt.Point;
import java.util.Calendar;

public interface CalendarGridModel extends GridModel {

    public Calendar getTimeAt(int laneIndex, int timeUnitIndex);

    public Calendar getTimeAt(Lane lane, int timeUnitIndex);

    public Calendar getTimeAt(Point location);

    public int getTimeUnitAt(Point location);

    public TimeInterval getTimeline();

    public TimeInterval getTimelineUnit();

    public void setTimelineUnit(TimeInterval timeUnit);

    public boolean isValid(Calendar time);
    
}
