package com.dordenia.remote.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <strong>Purpose:</strong> <code>DayDate</code> is a class for creating a day
 *         in a date structure.
 */
public class DayDate implements Serializable, Comparable<DayDate> {


    /**
     * Version tag for serialization.
     */
    static final long serialVersionUID = 1213962214748022904L;

    private static long sTemp;
    private static final long NULL_DATE_LONG;

    static {
        // Jan 1st of year 1 in the default time zone stands for a null date
        GregorianCalendar cal = new GregorianCalendar();
        // clear() zeroes every field, so the sentinel is exactly midnight with 0 ms. Month 0 is
        // January. The value depends on the default time zone at class load.
        cal.clear();
        cal.set( 1, 0, 1 );
        sTemp = cal.getTimeInMillis();
        NULL_DATE_LONG = sTemp;
    }


    /**
     * Converts a Date object to a DayDate.  If Date is null,
     * null is returned.
     * <p>
     * @param date Date to convert
     * <p>
     * @return DayDate representation of Date.
     */
    public static DayDate toDayDate( Date date ) {
        return (date == null ? null : new DayDate( date ));
    }


    /**
     * Converts a Calendar object to a DayDate.  If the Calendar is null or
     * holds the null date, null is returned.
     * <p>
     * @param cal Calendar to convert
     * <p>
     * @return DayDate representation of the Calendar.
     */
    public static DayDate toDayDate( Calendar cal ) {
        if ( cal == null ) {
            return null;
        }

        // Only a calendar at exactly the sentinel millisecond maps to null. Any later time on that
        // same day still yields a DayDate.
        if ( cal.getTimeInMillis() == NULL_DATE_LONG ) {
            return null;
        }

        return new DayDate( cal );
    }


    /**
     * Converts a long object to a Java Date Object, and then into a DayDate
     * object.
     * <p>
     * @param milliseconds The long representation of the DayDate.
     * <p>
     * @return The new DayDate instance from the long.
     */
    public static DayDate toDayDate( long milliseconds ) {
        Date date = ConvertPersistent.toDate( milliseconds );

        return (date == null ? null : new DayDate( date ));
    }


    /**
     * Converts a String object to a DayDate object using the format pattern
     * provided.  This pattern should match the one used when converting
     * from Date to String using SimpleDateFormat.
     * <p>
     * @param source        The String representation of the date.
     * @param formatPattern The pattern used as a formatter.
     * <p>
     * @return The newly created DayDate object, or null if parsing fails.
     */
    public static DayDate toDayDate( String source, String formatPattern ) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Parsing
        // is lenient by default, so a month of 13 rolls into the next year. Text after the parsed
        // part is ignored, and any time of day is dropped.
        DateFormat timeDateFormat = new SimpleDateFormat( formatPattern );
        Date date;

        try {
            date = timeDateFormat.parse( source );
            return new DayDate( date );
        }
        catch ( ParseException e ) {
            return null;
        }
    }


    /**
     * Finds the DayDate object using the long provided and returns the
     * Java Date object from the DayDate object.
     * <p>
     * @param milliseconds The long representation of the DayDate instance.
     * <p>
     * @return The java Date object from the DayDate instance.
     */
    public static Date toDate( long milliseconds ) {
        DayDate dayDate = toDayDate( milliseconds );

        return (dayDate == null ? null : dayDate.toDate());
    }


    /**
     * Gets the java Date instance found in a DayDate object.
     * <p>
     * @param dayDate The DayDate instance to be converted to a java Date.
     * <p>
     * @return The java Date object found in the DayDate object.
     */
    public static Date toDate( DayDate dayDate ) {
        return (dayDate == null ? null : dayDate.toDate());
    }


    /**
     * Gets a <code>GregorianCalendar</code> object from a DayDate object. The DayDate
     * object stores all info required to create a GregorianCalendar.
     * <p>
     * @param dayDate The DayDate instance to be converted from.
     * <p>
     * @return A new GregoriaCalendar instance.
     */
    public static GregorianCalendar toCalendar( DayDate dayDate ) {
        // Cloned because toCalendar() hands back the DayDate's own cached calendar. The caller can
        // change this copy without touching that cache.
        return (dayDate == null ? null :
            (GregorianCalendar) dayDate.toCalendar().clone());
    }


    /**
     * Gets a <code>GregorianCalendar</code> object from a DayDate object. If null
     * is passed in, it will instead return the date Jan 1st of year 1 at 00:00
     * in the default time zone.
     * The DayDate object stores all info required to create a GregorianCalendar.
     * <p>
     * @param dayDate The DayDate instance to be converted from.
     * <p>
     * @return A GregoriaCalendar instance.
     */
    public static GregorianCalendar toCalendarNeverNull( DayDate dayDate ) {
        if ( dayDate == null ) {
            GregorianCalendar cal = new GregorianCalendar();
            // Built from the sentinel, so passing the result to toDayDate(Calendar) gives null
            // back.
            cal.setTime( new Date( NULL_DATE_LONG ) );
            return cal;
        }

        // Unlike toCalendar(DayDate), this returns the cached calendar itself. The next
        // toCalendar() call on the same DayDate resets it.
        return dayDate.toCalendar();
    }


    /**
     * Gets the long value of a <code>DayDate</code> object (rather like its serialized
     * representation in an SQL database). <i>Note that there are no applied time zones
     * therefore this date time can reference different dates depending on time zones,
     * if you need to have consistent time zones, use toCalendar() function to make
     * a gregorian calendar (with default time zone) and call the Calendar.getTimeInMillis()
     * or Calendar.getTime() function.</i>
     * <p>
     * @param dayDate <code>DayDate</code> to convert long value.
     * <p>
     * @return <code>long</code> of the <code>DayDate</code> object.
     */
    public static long toLong( DayDate dayDate ) {
        // The millisecond value is midnight of the day in the default time zone.
        Date date = toDate( dayDate );
        return ConvertPersistent.toLong( date );
    }


    /**
     * Gets the SQL String value of a DayDate object.
     * <p>
     * @param dayDate
     * <p>
     * @return SQL String representing the date.
     */
    public static String toSqlDateString( DayDate dayDate ) {
        if (dayDate == null) {
        	return null;
        }
        StringBuilder bldr = new StringBuilder();
        bldr.append( "DATE " );
        bldr.append( '\'' );
        bldr.append( dayDate.getYear() );
        bldr.append( '-' );
        // Months are stored from 0, so 1 is added. DayDate(2001, 11, 5) gives DATE '2001-12-5';
        // parts are not zero-padded.
        bldr.append( dayDate.getMonth() + 1 );
        bldr.append( '-' );
        bldr.append( dayDate.getDay() );
        bldr.append( '\'' );
        
        return bldr.toString();
    }


    /**
     * Gets the number of days between two dayDates. This function does not care of daylight savings
     * time but it will care about leap years.
     * <p>
     * @param startDay day order doesn't matter but lets pretend the earliest day first
     * @param endDay 	day order doesn't matter but lets pretend the latest day last
     * <p>
     * @return number of days between (never negative).
     */
    public static int calculateDifferenceInDays( DayDate startDay, DayDate endDay ) {
         // Both arguments must be non-null.
         if ( startDay.equals( endDay ) ) {
             return 0;
         }

         // make sure startDay is the earlier day
         if ( startDay.after( endDay ) ) {
             DayDate temp = startDay;
             startDay = endDay;
             endDay = temp;
         }

         // These are the DayDates' own cached calendars. The loop moves startCal, but the next
         // toCalendar() rebuilds it from the fields.
         GregorianCalendar startCal = startDay.toCalendar();
         GregorianCalendar endCal = endDay.toCalendar();

         int dayCount = 0;

         // Steps one calendar day at a time, so daylight-saving changes do not skew the count and
         // cost grows with the gap. 31 Jan 2000 to 1 Mar 2000 gives 30.
         while ( startCal.before( endCal ) ) {
             startCal.add( Calendar.DAY_OF_YEAR, 1 );
             dayCount++;
         }

         return dayCount;
    }


    private int mYear; //YYYY COntains only the year in 4 digit format 2000, 2001
    private int mMonth; //MM    EG 11 is Dec THIS DIFFERS FROM GREGORIAN CALENDAR Calendar
    // Months start at 0 and ends at 11
    private int mDay; //DD
    /**
     * A cache only. It is transient, so it is not serialized, and every setter drops it.
     */
    private transient GregorianCalendar mCalendar;


    /**
     * Creates a new <code>DayDate</code> instance.
     * <p>
     * @param calendar    Calendar instance used for initial values
     */
    public DayDate( Calendar calendar ) {
        setDate( calendar );
    }


    /**
     * Creates a new <code>DayDate</code> instance.
     * <p>
     * @param date        Date instance used for initializing values
     */
    public DayDate( Date date ) {
        setDate( date );
    }


    /**
     * Creates a new <code>DayDate</code>.
     * <p>
     * @param year        year is in a 4 digit format 2000, 2001
     * @param month       month  THIS DIFFERS FROM GREGORIAN CALENDAR Calendar
     * Months start at 0 and ends at 11
     * @param day         day
     */
    public DayDate( int year, int month, int day ) {
        // Only ranges are checked, not the length of each month. DayDate(2001, 1, 31) is accepted
        // and becomes 3 March 2001 in toCalendar. Year 1 cannot be built here; setters and the
        // other constructors skip these checks.
        if ( day > 31 || day < 1 ) {
            throw new IllegalArgumentException( "invalid day " + day );
        }

        if ( month > 11 || month < 0 ) {
            throw new IllegalArgumentException( "invalid month " + month );
        }

        if ( year < 1000 ) {
            throw new IllegalArgumentException( "invalid year " + year );
        }

        this.mDay = day;
        this.mMonth = month;
        this.mYear = year;
    }


    /**
     * Creates a new <code>DayDate</code> instance.
     * <p>
     * @param dayDate    DayDate instance used for initial values
     */
    public DayDate( DayDate dayDate ) {
        mDay = dayDate.mDay;
        mMonth = dayDate.mMonth;
        mYear = dayDate.mYear;
    }


    /**
     * Creates a new <code>DayDate</code>.
     */
    public DayDate() {

    }


    /**
     * Return the day of the date.
     * <p>
     * @group Access
     */
    public int getDay() {
        return mDay;
    }


    /**
     * Sets the day of the date.
     * <p>
     * @param day the day of the date
     * <p>
     * @group Update
     */
    public void setDay( int day ) {
        mDay = day;
        mCalendar = null;
    }


    /**
     * Return the month of the date.
     * <p>
     * @group Access
     */
    public int getMonth() {
        return mMonth;
    }


    /**
     * Sets the month of the date.
     * <p>
     * @param month the month of the date
     * <p>
     * @group Update
     */
    public void setMonth( int month ) {
        mMonth = month;
        mCalendar = null;
    }


    /**
     * Return the year of the date.
     * <p>
     * @group Access
     */
    public int getYear() {
        return mYear;
    }


    /**
     * Sets the year of the date.
     * <p>
     * @param year the year of the date
     * <p>
     * @group Update
     */
    public void setYear( int year ) {
        mYear = year;
        mCalendar = null;
    }


    /**
     * Return the gregorian calendar version of this date.
     * <p>
     * @group Access
     */
    public GregorianCalendar toCalendar() {
        if ( mCalendar == null ) {
            mCalendar = new GregorianCalendar();
        }

        // clear() wipes any earlier time of day, so the result is always midnight in the default
        // time zone.
        mCalendar.clear();
        mCalendar.set( Calendar.YEAR, mYear );
        mCalendar.set( Calendar.MONTH, mMonth );
        mCalendar.set( Calendar.DAY_OF_MONTH, mDay );
        // Forces the calendar to compute now, so an out-of-range day is already rolled over when
        // the caller reads it.
        mCalendar.getTime();

        return mCalendar;
    }


    /**
     * Return the java date version of this date.
     * <p>
     * @group Access
     */
    public Date toDate() {
        GregorianCalendar cal = toCalendar();

        return cal.getTime();
    }


    /**
     * Sets year, month and day from a Java dat version.
     * <p>
     * @param date java date version.
     * <p>
     * @group Update
     */
    public void setDate( Date date ) {
        GregorianCalendar cal = new GregorianCalendar();
        // Uses the default time zone to split the instant into year, month and day.
        cal.setTime( date );
        setDate( cal );
    }


    /**
     * Sets year, month and day from a Gregorian calendar version.
     * <p>
     * @param calendar gregorian calendar version.
     * <p>
     * @group Update
     */
    public void setDate( Calendar calendar ) {
        mDay = calendar.get( Calendar.DAY_OF_MONTH );
        mMonth = calendar.get( Calendar.MONTH );
        mYear = calendar.get( Calendar.YEAR );
        mCalendar = null;
    }


    @Override
    public String toString() {
        // The month is printed from 0: "2001/11/5" means 5 December 2001.
        StringBuffer buf = new StringBuffer( 20 );
        buf.append( mYear );
        buf.append( '/' );
        buf.append( mMonth );
        buf.append( '/' );
        buf.append( mDay );

        return buf.toString();
    }


    /**
     * Determines whether this DayDate is after dayDate.
     * <p>
     * @param dayDate DayDate to check whether this date is after.
     * <p>
     * @return true if this is after dayDate
     */
    public boolean after( DayDate dayDate ) {
        if ( dayDate == null ) {
            return false;
        }

        // Compares the stored fields, most significant first. A null argument counts as not after.
        if ( mYear > dayDate.mYear ) {
            return true;
        }

        if ( mYear < dayDate.mYear ) {
            return false;
        }

        if ( mMonth > dayDate.mMonth ) {
            return true;
        }

        if ( mMonth < dayDate.mMonth ) {
            return false;
        }

        if ( mDay > dayDate.mDay ) {
            return true;
        }

        return false;
    }


    /**
     * Determines whether this DayDate is before dayDate.
     * <p>
     * @param dayDate DayDate to check whether this date is before.
     * <p>
     * @return true if this is before dayDate
     */
    public boolean before( DayDate dayDate ) {
        // For null, after and equals are both false, so before(null) returns true.
        if ( after( dayDate ) || equals( dayDate ) ) {
            return false;
        }

        return true;
    }


    /**
     * Compares two DayDates for equality.
     * <p>
     * @param obj the object to compare equality
     * <p>
     * @return true if equal
     */
    @Override
    public boolean equals( Object obj ) {
        if ( obj == null || !(obj instanceof DayDate) ) {
            return false;
        }

        DayDate other = (DayDate) obj;

        if ( mYear != other.mYear || mMonth != other.mMonth ||
            mDay != other.mDay ) {
            return false;
        }

        return true;
    }


    /**
     * Finds the hash code value for a dayDate object, consistent with equals
     * so that maps operate correctly with keys.
     * <p>
     * @return hashcode of this dayDate.
     */
    @Override
    public int hashCode() {
        // Unique for in-range fields because day < 32 and month < 12. Example: 2001/11/5 gives
        // 2001*384 + 11*32 + 5 = 768741.
        return mYear * 12 * 32 +
            mMonth * 32 +
            mDay * 1;
    }


    /**
     * @return 0 if equal, +1 if after and -1 if before dayDate
     */
    @Override
    public int compareTo( DayDate dayDate ) {
        // compareTo(null) returns -1 rather than throwing.
        if ( this.equals( dayDate ) ) {
            return 0;
        }

        if ( after( dayDate ) ) {
            return 1;
        }
        else {
            return -1;
        }
    }


    /**
     * Calculates the difference between two DayDate objects. This is
     * based on the before/after algorithms.  Only positive values will be
     * returned.
     * <p>
     * @param dayDate The date which to calculate the difference.
     * <p>
     * @return number of days difference between dayDate and this object.
     */
    public int calculateDifferenceInDays( DayDate dayDate ) {
        if ( dayDate == null ) {
            throw new IllegalArgumentException( "DayDate.calculateDifferenceInDays(DayDate) " +
                "can not accept null DayDate" );
        }

        Calendar testCal;
        Calendar lastCal;

        if ( before( dayDate ) ) {
            // The static toCalendar returns clones, so this loop leaves both DayDates' cached
            // calendars untouched.
            testCal = toCalendar( this );
            lastCal = toCalendar( dayDate );
        }
        else if ( after( dayDate ) ) {
            testCal = toCalendar( dayDate );
            lastCal = toCalendar( this );
        }
        else {
            return 0;
        }

        int days = 0;

        while ( testCal.before( lastCal ) ) {
            testCal.add( Calendar.DAY_OF_YEAR, 1 );
            days++;
        }

        return days;
    }
}
