/*
 * Orders appointments by start time, earliest first, by wrapping each start time in a DayDateTime
 * and comparing the two.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.appointment.Appointment;

import java.util.Comparator;

public class AppointmentTimeComparator implements Comparator<Appointment> {
    public int compare(Appointment appointment1, Appointment appointment2) {
        DayDateTime dayDateTime01 = new DayDateTime(appointment1.getStartTime());
        DayDateTime dayDateTime02 = new DayDateTime(appointment2.getStartTime());
        // Stays 0 when neither time is before or after the other, so equal start times compare as
        // equal.
        int out = 0;
        if (dayDateTime01.before(dayDateTime02))
            out = -1;
        else if (dayDateTime01.after(dayDateTime02))
            out = 1;
        return out;
    }
}
