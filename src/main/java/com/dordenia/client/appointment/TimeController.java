/*
 * Keeps one shared calendar date that callers can read, step by days or weeks, or pin a time of
 * day to. Each static method goes through a lazily created instance, reads return a fresh midnight
 * copy, and changes are announced to listeners registered under SCHEDULE_TIME.
 */
package com.dordenia.client.appointment;

import com.dordenia.remote.util.Time;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeController {
    
    public static final String SCHEDULE_TIME = "ScheduleTimeProperty";
    
    private static TimeController sTimeController = null;
    
    /**
     * Replaces any existing instance, so listeners registered on the old one stop receiving events
     * and the base date resets to today.
     */
    public static void initialize() {
        sTimeController = new TimeController();
    }
    
    private static TimeController getTimeController() {
        if (sTimeController == null) {
            initialize();
        }
        return sTimeController;
    }

    // Methods for setting the center time.

    public static void setTime(GregorianCalendar calendar) {
        getTimeController().setBaseTime(calendar);
    }
    
    public static GregorianCalendar getTime() {
        return getTimeController().getBaseTimeCopy();
    }
    
    public static void incrementWeek() {
        adjustDay(7);
    }
    
    public static void decrementWeek() {
        adjustDay(-7);
    }
    
    /**
     * Steps a truncated copy and saves it through setTime so listeners hear of it; Calendar.add
     * carries across month and year ends, so December 29 plus 7 gives January 5 of the next year,
     * and negative values step back.
     */
    public static void adjustDay(int days) {
        GregorianCalendar current = getTimeController().getBaseTimeCopy();
        current.add(Calendar.DAY_OF_YEAR, days);
        setTime(current);
    }

    public static void incrementDay() {
        adjustDay(1);
    }
    
    public static void decrementDay() {
        adjustDay(-1);
    }
    
    /**
     * Starts from the base day at midnight and sets the hour and minute, so 14:30 gives the base
     * day at 14:30:00; the result is a new calendar the caller may change freely.
     */
    public static GregorianCalendar getTimeOfDay(Time relativeTime) {
        
        GregorianCalendar returnCalendar = getTimeController().getBaseTimeCopy();
        returnCalendar.set(Calendar.HOUR_OF_DAY, relativeTime.getHour());
        returnCalendar.set(Calendar.MINUTE, relativeTime.getMinute());
        returnCalendar.set(Calendar.SECOND, 0);
        
        // Just a little bit of a hack so that I can print out the
        // calendar and see a usable value. The SetTime causes GregorianCalendar
        // to calculate the time value so you can see the fields in the printed
        // calendar.
        returnCalendar.setTime(returnCalendar.getTime());
        
        return returnCalendar;
    }

    // Methods to register for changes in the center measure.  

    public static void addScheduleTimeListener(PropertyChangeListener listener) {
        getTimeController().addChangeListener(listener);
    }
    
    public static void removeScheduleTimeListener(PropertyChangeListener listener) {
        getTimeController().removeChangeListener(listener);
    }

    //
    // Private instance members and methods.
    //

    private GregorianCalendar mBaseTime = null;
    private PropertyChangeSupport mChangeSupport;

    private TimeController() {
        mBaseTime = new GregorianCalendar();
        mChangeSupport = new PropertyChangeSupport(this);
    }
    
    private void setBaseTime(GregorianCalendar cal) {
        GregorianCalendar previousTime = getBaseTimeCopy();

        mBaseTime = (GregorianCalendar)cal.clone();

        // Old and new values are both midnight copies, so moving to another time on the same day
        // yields equal values and PropertyChangeSupport fires nothing.
        mChangeSupport.firePropertyChange(SCHEDULE_TIME, previousTime, getBaseTimeCopy());
    }
    
    /**
     * Builds a new calendar from year, month and day alone, so every reader gets midnight of the
     * base day and never a reference to mBaseTime.
     */
    private GregorianCalendar getBaseTimeCopy() {
        // "truncate" time part
        int year = mBaseTime.get(Calendar.YEAR);
        int month = mBaseTime.get(Calendar.MONTH);
        int date = mBaseTime.get(Calendar.DAY_OF_MONTH);
        
        GregorianCalendar returnTime = new GregorianCalendar(year, month, date,0,0);
        
        return returnTime;
    }
    
    private void addChangeListener(PropertyChangeListener listener) {
        mChangeSupport.addPropertyChangeListener(SCHEDULE_TIME, listener);
    }
    
    private void removeChangeListener(PropertyChangeListener listener) {
        mChangeSupport.removePropertyChangeListener(SCHEDULE_TIME, listener);
    }
}
