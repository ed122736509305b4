/*
 * Holds a seconds-and-milliseconds pair, taken alone or from a calendar reading, and follows the
 * same validate, compare and format pattern as Time. The (seconds, ms) constructor and both
 * setters run validate, which keeps seconds in 0..60 and milliseconds in 0..999; the calendar and
 * copy constructors skip it. Ordering, equality, hashing and toMilliseconds all rest on the same
 * two fields.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 
 * Time format is Seconds:Milliseconds
 */
public class TimeMS implements Comparable<TimeMS>, Serializable {
    
    static final long serialVersionUID = 0;
    
    private int mSeconds;
    
    private int mMilliseconds;
    
    /**
     * Reads only the SECOND and MILLISECOND fields, so minutes and larger units are dropped; a
     * null calendar gives 0:000.
     */
    public TimeMS(GregorianCalendar cal) {
        if (cal == null) {
            mSeconds = 0;
            mMilliseconds = 0;
        } else {
            mSeconds = cal.get(Calendar.SECOND);
            mMilliseconds = cal.get(Calendar.MILLISECOND);
        }
    }
    
    public TimeMS(final int seconds, final int ms) {
        mSeconds = seconds;
        mMilliseconds = ms;
        validate();
    }
    
    public TimeMS(final TimeMS time) {
        mSeconds = time.mSeconds;
        mMilliseconds = time.mMilliseconds;
    }
    
    public TimeMS() {}

    public int getSeconds() {
        return mSeconds;
    }
    
    public int getMilliseconds() {
        return mMilliseconds;
    }
    
    /**
     * Validates the new value against the current milliseconds before storing it.
     */
    public void setSeconds(int seconds) {
        validate(seconds, getMilliseconds());
        mSeconds = seconds;
    }
    
    public void setMilliseconds(int ms) {
        validate(getSeconds(), ms);
        mMilliseconds = ms;
    }
    
    public void validate(int seconds, int ms) {
        if ( (seconds > 60) || (seconds < 0) ) {
            throw new IllegalArgumentException("invalid seconds " + seconds);
        }
        if ( (ms > 999) || (ms < 0) ) {
            throw new IllegalArgumentException("invalid milliseconds " + ms);
        }
        
    }
    
    private void validate() {
        validate(getSeconds(), getMilliseconds());
    }

    /**
     * The sign of the difference gives the order: 5:007 against 5:010 returns -3.
     */
    public int compareTo(TimeMS compareTime) {
        if (mSeconds != compareTime.mSeconds) {
            return mSeconds - compareTime.mSeconds;
        }
        return mMilliseconds - compareTime.mMilliseconds;
    }
    
    /**
     * Pads milliseconds to three digits, so 5 s and 7 ms prints as 5:007.
     */
    public String toString() {
        String msString = mMilliseconds + "";
        if (mMilliseconds < 100) {
            msString = 0 + msString;
            if (mMilliseconds < 10) {
                msString = 0 + msString;
            }
        }
        return mSeconds + ":" + msString;
    }
    
    /**
     * 5 s and 7 ms gives 5007; hashCode reuses this value, which keeps it consistent with equals.
     */
    public int toMilliseconds() {
        return mSeconds * 1000 + mMilliseconds;
    }
    
    public boolean after(TimeMS time) {
        if (time == null) {
            return false;
        }
        if (mSeconds > time.mSeconds) {
            return true;
        } else if (mSeconds < time.mSeconds) {
            return false;
        }
        
        if (mMilliseconds > time.mMilliseconds) {
            return true;
        }
        
        return false;
    }
    
    public boolean equals(Object obj) {
        if ( (obj == null) || (!(obj instanceof TimeMS)) ) {
            return false;
        }
        TimeMS other = (TimeMS) obj;
        if ( (mSeconds == other.mSeconds) && (mMilliseconds == other.mMilliseconds)) {
            return true;
        }
        return false;
    }
    
    public int hashCode() {
        return toMilliseconds();
    }
    
    public boolean before(TimeMS time) {
        return !(equals(time) || after(time));
    }
}
