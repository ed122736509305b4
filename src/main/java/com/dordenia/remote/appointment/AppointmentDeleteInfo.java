/*
 * A serializable pair of an appointment key and a start time, plus a selection flag that callers
 * toggle through setSelected.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;

public class AppointmentDeleteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public AppointmentDeleteInfo() {
    }

    /**
     * The start time is passed separately rather than read from the key's own start date time, so
     * the two values can differ.
     */
    public AppointmentDeleteInfo(AppointmentDBKey appointmentKey, DayDateTime startTime) {
        mStartTime = startTime;
        mAppointmentKey = appointmentKey;
        // Every entry built with this constructor starts unselected.
        mSelected = false;
    }

    private DayDateTime     mStartTime;
    private AppointmentDBKey mAppointmentKey;
    private boolean         mSelected;

    public DayDateTime getStartTime() {
        return mStartTime;
    }

    public void setStartTime(DayDateTime startTime) {
        mStartTime = startTime;
    }

    public AppointmentDBKey getAppointmentKey() {
        return mAppointmentKey;
    }

    public void setAppointmentKey(AppointmentDBKey appointmentKey) {
        mAppointmentKey = appointmentKey;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
