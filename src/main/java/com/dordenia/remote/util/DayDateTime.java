package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <strong>Purpose:</strong> <code>DayDateTime</code> is a class for creating a date
 *         in a date structure which combined date and time format.
 */
public class DayDateTime implements Serializable, Comparable<DayDateTime> {
    private static final long serialVersionUID = 1L;


    /**
     * Converts a Date object to a DayDateTime.  If Date is null,
     * null is returned.
     * <p>
     * @param date Date to convert
     * <p>
     * @return DayDateTime representation of Date.
     */
    public static DayDateTime toDayDateTime( Date date ) {
        return (date == null ? null : new DayDateTime( date ));
    }


    /**
     * Converts a Calendar object to a DayDateTime.  If Calendar is null,
     * null is returned.
     * <p>
     * @param cal Calendar to convert
     * <p>
     * @return DayDateTime representation of the Calendar.
     */
    public static DayDateTime toDayDateTime( Calendar cal ) {
        return (cal == null ? null : new DayDateTime( cal ));
    }


    /**
     * Converts a long object to a Java Date Object, and then into a DayDateTime
     * object.
     * <p>
     * @param milliseconds The long representation of the DayDateTime.
     * <p>
     * @return The new DayDateTime instance from the long.
     */
    public static DayDateTime toDayDateTime( long milliseconds ) {
        Date date = ConvertPersistent.toDate( milliseconds );

        return (date == null ? null : new DayDateTime( date ));
    }


    /**
     * Gets the java Date instance found in a DayDateTime object.
     * <p>
     * @param dayDateTime The DayDateTime instance to be converted to a java Date.
     * <p>
     * @return The java Date object found in the DayDateTime object.
     */
    public static Date toDate( DayDateTime dayDateTime ) {
        return (dayDateTime == null ? null : dayDateTime.toDate());
    }


    /**
     * Finds the DayDateTime object using the long provided and returns the
     * Java Date object from the DayDateTime object.
     * <p>
     * @param milliseconds The long representation of the DayDateTime instance.
     * <p>
     * @return The java Date object from the DayDateTime instance.
     */
    public static Date toDate( long milliseconds ) {
        DayDateTime dayDateTime = toDayDateTime( milliseconds );

        return toDate( dayDateTime );
    }


    /**
     * Accepts a <code>Date</code> and gets the long value of the corresponding
     * <code>DayDateTime</code> object (rather like its serialized
     * representation in an SQL database). <i>Note that there are no applied time zones
     * therefore this date time can reference different dates depending on time zones,
     * if you need to have consistent time zones, use toDate() function to get a
     * java.util.Date object and then use the Date.getTime() function.</i>
     * <p>
     * @param date <code>Date</code> to convert.
     * <p>
     * @return <code>long</code> of the <code>DayDateTime</code> object.
     */
    public static long toLong( Date date ) {
        DayDateTime dayDateTime = toDayDateTime( date );
        return toLong( dayDateTime );
    }


    /**
     * Gets the <code>DayDate</code> instance found in a <code>DayDateTime</code> object.
     * <p>
     * @param dayDateTime The DayDateTime instance to retrieve the <code>DayDate</code>.
     * <p>
     * @return The DayDate object found in the DayDateTime object.
     */
    public static DayDate toDayDate( DayDateTime dayDateTime ) {
        // Returns the held DayDate itself, not a copy.
        return (dayDateTime == null ? null : dayDateTime.getDayDate());
    }


    /**
     * Gets the date and time found in a <code>DayDateTime</code> object.
     * <p>
     * @param dayDateTime The DayDateTime instance to be converted to a gregorian calendar.
     * <p>
     * @return The gregorian calendar for the DayDateTime object.
     */
    public static GregorianCalendar toCalendar( DayDateTime dayDateTime ) {
        return (dayDateTime == null ? null : dayDateTime.toCalendar());
    }


    /**
     * Accepts a <code>DayDateTime</code> and gets the long value of a
     * <code>DayDateTime</code> object (rather like its serialized
     * representation in an SQL database). <i>Note that there are no applied time zones
     * therefore this date time can reference different dates depending on time zones,
     * if you need to have consistent time zones, use toDate() function to get a
     * java.util.Date object and then use the Date.getTime() function.</i>
     * <p>
     * @param dayDateTime <code>DayDateTime</code> to convert.
     * <p>
     * @return <code>long</code> of the <code>DayDateTime</code> object.
     */
    public static long toLong( DayDateTime dayDateTime ) {
        Date date = toDate( dayDateTime );
        return ConvertPersistent.toLong( date );
    }


    /**
     * Time holds the hour and minute. TimeMS holds the seconds and milliseconds.
     */
    private DayDate mDayDate;
    private Time mDayTime;
    private TimeMS mTimeMS;


    /**
     * Creates a new <code>DayDateTime</code> instance
     * <p>
     * @param calendar calendar to create a date/time from
     */
    public DayDateTime( Calendar calendar ) {
        mDayDate = new DayDate();
        mDayTime = new Time();
        mTimeMS = new TimeMS();
        setDateTime( calendar );
    }


    /**
     * Creates a new <code>DayDateTime</code> instance
     * <p>
     * @param date date to create a date/time from
     */
    public DayDateTime( Date date ) {
        mDayDate = new DayDate();
        mDayTime = new Time();
        mTimeMS = new TimeMS();
        setDateTime( date );
    }


    /**
     * Creates a new <code>DayDateTime</code>.
     * <p>
     * @param dayDate    Day date.
     * @param dayTime    Time, can be null, null will result in a default Time instance.
     * @param timeMS    Time, can be null, null will result in a default TimeMS instance
     *                     set init to 0.
     */
    public DayDateTime( DayDate dayDate, Time dayTime, TimeMS timeMS ) {
        // dayDate is stored as given and may be null. toCalendar, equals and after then throw
        // NullPointerException. The parts are shared with the caller, not copied.
        mDayDate = dayDate;
        mDayTime = (dayTime == null ? new Time() : dayTime);
        mTimeMS = (timeMS == null ? new TimeMS() : timeMS);
    }


    /**
     * Creates a new <code>DayDateTime</code>.
     * <p>
     * @param dayDate    Day date.
     * @param dayTime    Time, can be null, null will
     *                      result in a default Time instance set init to 0.
     */
    public DayDateTime( DayDate dayDate, Time dayTime ) {
        this( dayDate, dayTime, null );
    }


    /**
     * Creates a new <code>DayDateTime</code> with default time values.
     * <p>
     * @param dayDate    Day date.
     */
    public DayDateTime( DayDate dayDate ) {
        this( dayDate, null );
    }


    /**
     * Creates a new <code>DayDateTime</code>.
     * <p>
     * @param dayDateTime day date time used for initialization
     */
    public DayDateTime( DayDateTime dayDateTime ) {
        // Makes new part objects, so the copy shares no part with the source.
        mDayDate = new DayDate( dayDateTime.getDayDate() );
        mDayTime = new Time( dayDateTime.getTime() );
        mTimeMS = new TimeMS( dayDateTime.getTimeMS() );
    }


    /**
     * Creates a new <code>DayDateTime</code> instance with an undefined date,
     * which is set to the day date 1000/0/1 and default time values.
     */
    public DayDateTime() {
        // 1000 is the smallest year the DayDate range check accepts.
        mDayDate = new DayDate( 1000, 0, 1 );
        mDayTime = new Time();
        mTimeMS = new TimeMS();
    }


    /**
     * Returns day date instance.
     * <p>
     * @group Access
     */
    public DayDate getDayDate() {
        return mDayDate;
    }


    /**
     * Sets the day date.
     * <p>
     * @param dayDate date to set
     * <p>
     * @group Update
     */
    public void setDayDate( DayDate dayDate ) {
        // Accepts null, unlike setTime and setTimeMS, which substitute defaults.
        mDayDate = dayDate;
    }


    /**
     * Return time.
     * <p>
     * @group Access
     */
    public Time getTime() {
        return mDayTime;
    }


    /**
     * Sets time.
     * <p>
     * @param dayTime time to set
     * <p>
     * @group Update
     */
    public void setTime( Time dayTime ) {
        mDayTime = (dayTime == null ? new Time() : dayTime);
    }


    /**
     * Return time ms.
     * <p>
     * @group Access
     */
    public TimeMS getTimeMS() {
        return mTimeMS;
    }


    /**
     * Sets time ms.
     * <p>
     * @param timeMS time ms to set
     * <p>
     * @group Update
     */
    public void setTimeMS( TimeMS timeMS ) {
        mTimeMS = (timeMS == null ? new TimeMS() : timeMS);
    }


    /**
     * Return the date and time as a gregorian calendar version instance.
     * <p>
     * @group Access
     */
    public GregorianCalendar toCalendar() {
        // This is the DayDate's own cached calendar, so the time fields are set on that shared
        // object. A later toCalendar() on the DayDate resets it to midnight.
        GregorianCalendar cal = mDayDate.toCalendar();
        cal.set( Calendar.HOUR_OF_DAY, mDayTime.getHour() );
        cal.set( Calendar.MINUTE, mDayTime.getMinute() );
        cal.set( Calendar.SECOND, mTimeMS.getSeconds() );
        cal.set( Calendar.MILLISECOND, mTimeMS.getMilliseconds() );

        // Forces the calendar to compute, so the time fields just set are applied and normalized
        // before return.
        cal.get( Calendar.HOUR_OF_DAY );

        return cal;
    }


    /**
     * Return the date and time as a java date version instance.
     * <p>
     * @group Access
     */
    public Date toDate() {
        GregorianCalendar cal = toCalendar();

        return cal.getTime();
    }


    /**
     * Sets date and time from a Java date version.
     * <p>
     * @param date java date version.
     * <p>
     * @group Update
     */
    public void setDateTime( Date date ) {
        GregorianCalendar cal = new GregorianCalendar();
        // Uses the default time zone to split the instant into date and time parts.
        cal.setTime( date );
        setDateTime( cal );
    }


    /**
     * Sets date and time from a Gregorian calendar version.
     * <p>
     * @param calendar gregorian calendar version.
     * <p>
     * @group Update
     */
    public void setDateTime( Calendar calendar ) {
        // The parts are changed in place, so a Time or TimeMS passed to a constructor is changed
        // for its other holders too.
        mDayDate.setDate( calendar );
        mDayTime.setHour( calendar.get( Calendar.HOUR_OF_DAY ) );
        mDayTime.setMinute( calendar.get( Calendar.MINUTE ) );
        mTimeMS.setSeconds( calendar.get( Calendar.SECOND ) );
        mTimeMS.setMilliseconds( calendar.get( Calendar.MILLISECOND ) );
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer( 50 );
        buf.append( mDayDate );
        buf.append( ' ' );
        buf.append( mDayTime );
        buf.append( ':' );
        // Output looks like "2001/11/5 " followed by the Time and TimeMS texts. The month is from
        // 0.
        buf.append( mTimeMS );

        return buf.toString();
    }


    /**
     * Determines whether this DayDateTime is after dayDateTime (including day date, time and time ms).
     * <p>
     * @param dayDateTime DayDateTime to check whether this date is after.
     * <p>
     * @return true if this is after dayDateTime
     */
    public boolean after( DayDateTime dayDateTime ) {
        if ( dayDateTime == null ) {
            return false;
        }

        // Compares the date first, then hour and minute, then seconds and milliseconds. A null
        // argument counts as not after.
        if ( mDayDate.after( dayDateTime.mDayDate ) ) {
            return true;
        }

        if ( mDayDate.equals( dayDateTime.mDayDate ) ) {
            if ( mDayTime.after( dayDateTime.mDayTime ) ) {
                return true;
            }

            if ( mDayTime.equals( dayDateTime.mDayTime ) ) {
                if ( mTimeMS.after( dayDateTime.mTimeMS ) ) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Determines whether this DayDateTime is before dayDateTime (including day date, time and time ms).
     * <p>
     * @param dayDateTime DayDateTime to check whether this date is before.
     * <p>
     * @return true if this is before dayDateTime
     */
    public boolean before( DayDateTime dayDateTime ) {
        // before(null) returns true, because null is neither equal nor earlier.
        if ( equals( dayDateTime ) || after( dayDateTime ) ) {
            return false;
        }

        return true;
    }


    /**
     * Compares two DayDateTime for equality.
     * <p>
     * @param obj the object to compare equality
     * <p>
     * @return true if equal
     */
    @Override
    public boolean equals( Object obj ) {
        if ( obj instanceof DayDateTime ) {
            DayDateTime other = (DayDateTime) obj;

            // Throws NullPointerException if either day date is null.
            if ( other.mDayDate.equals( mDayDate ) &&
                other.mDayTime.equals( mDayTime ) &&
                other.mTimeMS.equals( mTimeMS ) ) {
                return true;
            }

            return false;
        }
        else {
            return false;
        }
    }


    /**
     * Computes a hash code consistent with equals so that HashMaps
     * and other constructs can work with DayDateTimes.
     * <p>
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Adding 2 and 1 keeps a zero time or millisecond hash from zeroing the whole product.
        return mDayDate.hashCode() *
            (mDayTime.hashCode() + 2) *
            (mTimeMS.hashCode() + 1);
    }


    @Override
    public int compareTo( DayDateTime dayDateTime ) {
        // compareTo(null) returns -1 rather than throwing.
        if ( this.equals( dayDateTime ) ) {
            return 0;
        }

        if ( after( dayDateTime ) ) {
            return 1;
        }
        else {
            return -1;
        }
    }
}
