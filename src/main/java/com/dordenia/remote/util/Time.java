/*
 * Represents a time of day as an hour and minute, with 24:00 allowed as an end-of-day marker, and
 * adds static helpers for parsing, shifting, comparing and measuring such times. The (hour,
 * minute) and minutes constructors and both setters pass through validate(int, int), which keeps
 * hours in 0..24 and minutes in 0..59, and forbids any minute past 24:00. The arithmetic helpers
 * convert to a total minute count with toMinutes, work on that single number, then split it back
 * into hour and minute. Ordering, equality and hashing all rest on that same count, so they agree
 * with each other.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Time implements Comparable<Time>, Serializable {
    static final long serialVersionUID = 0;

    /**
     * 1440 minutes; a time of 24:00 maps to exactly this count.
     */
    public static final long ONE_DAY_MINUTES = 24 * 60;
    public static final long ONE_DAY_MILLISECONDS = ONE_DAY_MINUTES * 60 * 1000;

    /**
     * Once validated, this is 0..24, and 24 is legal only with a zero minute.
     */
    private int mHour;
    
    private int mMinute;

    /**
     * Adds the fixed 86,400,000 ms of ONE_DAY_MILLISECONDS to a millisecond value.
     */
    public static long advanceOneDay(long milliseconds) {
        return milliseconds + ONE_DAY_MILLISECONDS;
    }
    
    /**
     * True when the advance ends no later than 24:00. At 22:00, advancing 120 gives 1440 and
     * passes, while 121 gives 1441 and fails.
     */
    public static boolean isValidAdvance(Time time, int minutesToAdvance) {
        long totalMinutes = time.getHour() * 60 + time.getMinute() + minutesToAdvance;
        if (totalMinutes <= Time.ONE_DAY_MINUTES) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Works on a copy so the argument is not changed.
     */
    public static Time getAdvancedTime(Time time, int minutesAdvanced) {
        Time newTime = new Time(time);
        advanceTime(newTime, minutesAdvanced);
        
        return newTime;
    }
    
    /**
     * Returns B minus A in minutes, which is negative when B is earlier. With the flag set, a B of
     * 0:00 counts as 1440, so 22:00 to 0:00 gives 120 instead of -1320.
     */
    public static int calculateDifferenceInMinutes(Time timeA, Time timeB, boolean isZeroHourAndMinuteEndOfDay) {
        int minA = timeA.toMinutes();
        int minB = timeB.toMinutes();
        
        if (isZeroHourAndMinuteEndOfDay && minB == 0) {
            minB = (int) ONE_DAY_MINUTES;
        }
        
        return minB - minA;
        
    }
    
    /**
     * Changes the given time in place, wrapping around the day. 23:30 plus 45 gives 1455, which
     * reduces mod 1440 to 15, i.e. 0:15. 0:10 minus 30 gives -20; Java's % keeps the sign, so
     * adding 1440 yields 1420, i.e. 23:40.
     */
    public static void advanceTime(Time time, int minutesToAdvance) {
        long totalMinutes = time.toMinutes() + minutesToAdvance;
        // Landing exactly on 1440 gives 24:00 rather than 0:00. The minute is zeroed first because
        // validate rejects hour 24 while the old minute is nonzero.
        if (totalMinutes == ONE_DAY_MINUTES) {
            time.setMinute(0);
            time.setHour(24);
            return;
        } else if (totalMinutes > ONE_DAY_MINUTES) {
            totalMinutes = totalMinutes % ONE_DAY_MINUTES;
        } else if (totalMinutes < 0) {
            totalMinutes = totalMinutes % ONE_DAY_MINUTES;
            totalMinutes += ONE_DAY_MINUTES;
        }
        
        int hours = (int) totalMinutes / 60;
        int minutes = (int) totalMinutes % 60;
        
        time.setHour(hours);
        time.setMinute(minutes);
    }
    
    public static Time getTimeOfDay(Date d) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);
        return getTimeOfDay(cal); 
    }
        
    public static Time getTimeOfDay(GregorianCalendar cal) {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return new Time(hour, minute);
    }
    
    /**
     * Each interval is half-open, from start to start plus duration minutes, so two intervals that
     * only touch do not overlap. The two branches cover which interval starts first.
     */
    public static boolean overlaps(long startTime, int duration,
            long startTime2, int duration2) {
        long endTime = startTime + (duration * 60 * 1000);
        long endTime2 = startTime2 + (duration2 * 60 * 1000);

        if ((startTime >= startTime2) && (startTime < endTime2)) {
            return true;
        } else if ((startTime2 >= startTime) && (startTime2 < endTime)) {
            return true;
        }

        return false;
    }
    
    /**
     * Accepts "HH:MM" or "HHMM" after trimming, with two-digit hours 0..23, and returns null
     * instead of throwing on any rejected input. "9:30" fails because "9:" is not a number, and
     * unlike validate, this parser rejects hour 24.
     */
    public static Time valueOf(String string) {
        if (string == null) {
            return null;
        }
        string = string.trim();
        int len = string.length();
        if ( (len != 4) && (len != 5) ) {
            return null;
        }
        String hhString = string.substring(0, 2);
        int hh;
        try {
            hh = Integer.valueOf(hhString).intValue();
            String mmString;
            char colonChar = string.charAt(2);
            if ((colonChar == ':') && (len == 5)) {
                mmString = string.substring(3, 5);
            } else {
                mmString = string.substring(2, 4);
            }
            int mm = Integer.valueOf(mmString).intValue();
            if ( (hh < 0) || (hh > 23) ) {
                return null;
            }
            if ( (mm < 0) || (mm > 59) ) {
                return null;
            }
            return new Time(hh, mm);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    /**
     * 
     * @param startTime
     * @param endTime
     * @return the Time representing the mid point between the two given times.
     * If startTime equals endTime, return a new Time with the same value.
     */
    public static Time calculateMidpoint(Time startTime, Time endTime) {
        if (startTime.equals(endTime)) {
            return new Time(startTime);
        }
        int startMinutes = startTime.toMinutes();
        int endMinutes = endTime.toMinutes();
        // Integer division truncates: 9:00 and 10:15 give (540 + 615) / 2 = 577, i.e. 9:37.
        int averageMinutes = (endMinutes + startMinutes) / 2;
        int minutes = averageMinutes % 60;
        int hours = averageMinutes / 60;
        return new Time(hours, minutes);
    }
    
    /**
     * A null calendar gives 0:00; HOUR_OF_DAY supplies 0..23.
     */
    public Time(GregorianCalendar cal) {
        if (cal == null) {
            mHour = 0;
            mMinute = 0;
        } else {
            mHour = cal.get(Calendar.HOUR_OF_DAY);
            mMinute = cal.get(Calendar.MINUTE);
        }
    }
    
    public Time(final int hour, final int minute) {
        mHour = hour;
        mMinute = minute;
        validate();
    }
    
    /**
     * Splits a minute count, so 90 becomes 1:30 and 1440 becomes 24:00; a count above 1440 fails
     * validation.
     */
    public Time(final int timeInMinutes) {
        mHour = timeInMinutes / 60;
        mMinute = timeInMinutes % 60;
        validate();
    }
    
    public Time(final Time time) {
        mHour = time.mHour;
        mMinute = time.mMinute;
    }
    
    public Time() {}

    public int getHour() {
        return mHour;
    }
    
    public int getMinute() {
        return mMinute;
    }
    
    /**
     * Hours 13..24 lose 12, so 13:00 gives 1 and 24:00 gives 12; hours 0..12 pass through
     * unchanged.
     */
    public int getHourAMPM() {
        return (mHour < 13 ? mHour : mHour - 12);
    }
    
    /**
     * Hours below 12, and hour 24, count as AM; hours 12..23 count as PM.
     */
    public boolean isAM() {
        return (mHour >= 12 && mHour != 24 ? false : true); 
    }
    
    /**
     * Checks the new hour against the current minute, so setting 24 while the minute is nonzero
     * throws; set the minute to 0 first.
     */
    public void setHour(int hour) {
        validate(hour, getMinute());
        mHour = hour;
    }
    
    public void setMinute(int minute) {
        validate(getHour(), minute);
        mMinute = minute;
    }
    
    /**
     * Throws IllegalArgumentException naming the field that is out of range.
     */
    public void validate(int hour, int minute) {
        if ( (hour > 24) || (hour < 0) ) {
            throw new IllegalArgumentException("invalid hour " + hour);
        }
        
        if ( ( (hour == 24) && (minute > 0) ) ) {
            throw new IllegalArgumentException("invalid time " + hour + ":" + minute);
        }
        if ( (minute > 59) || (minute < 0) ) {
            throw new IllegalArgumentException("invalid minute " + minute);
        }
        
    }
    
    private void validate() {
        validate(getHour(), getMinute());
    }

    /**
     * Orders by total minutes, so 24:00 sorts after every other time.
     */
    public int compareTo(Time compareTime) {
        Integer myMinutes = new Integer(toMinutes());
        Integer compareMinutes = new Integer(compareTime.toMinutes());
        return myMinutes.compareTo(compareMinutes);
    }
    
    /**
     * Pads only the minute, giving 9:05 or 24:00.
     */
    public String toString() {
        String minuteString = mMinute + "";
        if (mMinute < 10) {
            minuteString = 0 + minuteString;
        }
        return mHour + ":" + minuteString;
    }
    
    public int toMinutes() {
        return mHour * 60 + mMinute;
    }
    
    /**
     * Compares the hour first, then the minute, and returns true only when strictly later; a null
     * argument gives false.
     */
    public boolean after(Time time) {
        if (time == null) {
            return false;
        }
        if (mHour > time.mHour) {
            return true;
        } else if (mHour < time.mHour) {
            return false;
        }
        
        if (mMinute > time.mMinute) {
            return true;
        }
        
        return false;
    }
    
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Time)) {
            return false;
        }
        Time other = (Time) obj;
        if (mHour == other.mHour && mMinute == other.mMinute) {
            return true;
        }
        return false;
    }
    
    public int hashCode() {
        return toMinutes();
    }
    
    public boolean before(Time time) {
        return !(equals(time) || after(time));
    }
}
