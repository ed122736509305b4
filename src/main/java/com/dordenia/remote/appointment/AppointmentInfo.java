/*
 * Booking state for one appointment start time: whether it overrides a conflict, an untyped
 * conflict reason, and whether it is booked. The full constructor always marks the entry as
 * booked, while the no-argument constructor leaves it unbooked.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;

public class AppointmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public AppointmentInfo() {
    }

    public AppointmentInfo(DayDateTime startTime, boolean override, Object conflictReason) {
        mStartTime = startTime;
        mOverride = override;
        mConflictReason = conflictReason;
        // Booked is not a constructor argument, so any other state has to be set afterwards
        // through setBooked.
        mBooked = true;
    }

    private DayDateTime mStartTime;
    private boolean mOverride;
    private boolean mBooked;
    /**
     * Declared as Object, so code that reads the reason must know which type was stored.
     */
    private Object mConflictReason;

    public DayDateTime getStartTime() {
        return mStartTime;
    }

    public void setStartTime(DayDateTime startTime) {
        mStartTime = startTime;
    }

    public boolean isOverride() {
        return mOverride;
    }

    public void setOverride(boolean override) {
        mOverride = override;
    }

    public Object getConflictReason() {
        return mConflictReason;
    }

    public void setConflictReason(Object conflictReason) {
        this.mConflictReason = conflictReason;
    }

    public boolean isBooked() {
        return mBooked;
    }

    public void setBooked(boolean booked) {
        mBooked = booked;
    }
}
