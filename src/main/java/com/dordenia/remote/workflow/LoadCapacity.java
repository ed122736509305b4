package com.dordenia.remote.workflow;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The work a loaded resource can take on each day of the week, in minutes.
 */
public class LoadCapacity implements Serializable {

    static final long serialVersionUID = 0L;

    /**
     * The days of the week in slot order, starting with Sunday. Slot i of getDailyCapacities holds
     * the capacity of WEEK[i].
     */
    public static final int[] WEEK = new int[] { Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
        Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY };

    /**
     * @return the day of the week of cal, as found in WEEK
     */
    public static int getDayOfWeek(GregorianCalendar cal) {
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Minutes per day, one slot per entry of WEEK. A new capacity holds 0 for every day.
     */
    private int[] mDailyCapacities = new int[WEEK.length];

    public LoadCapacity() {
    }

    /**
     * @param dayOfWeek one of the WEEK days (Calendar.SUNDAY to Calendar.SATURDAY)
     * @return the capacity of that day in minutes
     */
    public int getDayCapacity(int dayOfWeek) {
        return mDailyCapacities[dayOfWeek - Calendar.SUNDAY];
    }

    /**
     * @param dayOfWeek one of the WEEK days (Calendar.SUNDAY to Calendar.SATURDAY)
     * @param minutes the capacity of that day in minutes
     */
    public void setDayCapacity(int dayOfWeek, int minutes) {
        mDailyCapacities[dayOfWeek - Calendar.SUNDAY] = minutes;
    }

    /**
     * @return the capacities in minutes in WEEK order; the array itself, not a copy
     */
    public int[] getDailyCapacities() {
        return mDailyCapacities;
    }

    /**
     * @param dailyCapacities capacities in minutes in WEEK order; stored by reference
     */
    public void setDailyCapacities(int[] dailyCapacities) {
        mDailyCapacities = dailyCapacities;
    }
}
