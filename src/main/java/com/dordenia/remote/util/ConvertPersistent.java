package com.dordenia.remote.util;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static conversions between the values stored by the persistent classes and the values used by
 * the remote (transient) classes.
 * <p>
 * Dates are stored as <code>long</code> milliseconds since the epoch. A <code>null</code> date is
 * stored as {@link #NULL_DATE_LONG} (<code>Long.MIN_VALUE</code>), and that value converts back to
 * <code>null</code>. Texts may be stored as <code>null</code> where the remote side uses an empty
 * string.
 */
public class ConvertPersistent {

	/**
	 * The long that stands for a null date.
	 */
	private static final long NULL_DATE_LONG = Long.MIN_VALUE;

	/**
	 * Converts a Date to its persistent long value.
	 * 
	 * @param date the Date to convert; may be null
	 * 
	 * @return the milliseconds of date, or Long.MIN_VALUE when date is null
	 */
	public static long toLong( Date date ) {
		return (date == null ? NULL_DATE_LONG : date.getTime());
	}

	/**
	 * Converts a GregorianCalendar to its persistent long value.
	 * 
	 * @param cal the calendar to convert; may be null
	 * 
	 * @return the milliseconds of cal, or Long.MIN_VALUE when cal is null
	 */
	public static long toLong( GregorianCalendar cal ) {
		return (cal == null ? NULL_DATE_LONG : cal.getTimeInMillis());
	}

	/**
	 * Converts a persistent long value to a Date.
	 * 
	 * @param milliseconds the stored value
	 * 
	 * @return a new Date, or null when milliseconds is Long.MIN_VALUE
	 */
	public static Date toDate( long milliseconds ) {
		return (milliseconds == NULL_DATE_LONG ? null : new Date( milliseconds ));
	}

	/**
	 * Converts a GregorianCalendar to a Date.
	 * 
	 * @param cal the calendar to convert; may be null
	 * 
	 * @return a new Date holding the time of cal, or null when cal is null
	 */
	public static Date toDate( GregorianCalendar cal ) {
		return (cal == null ? null : cal.getTime());
	}

	/**
	 * Converts a persistent long value to a GregorianCalendar in the default time zone.
	 * 
	 * @param milliseconds the stored value
	 * 
	 * @return a new calendar, or null when milliseconds is Long.MIN_VALUE
	 */
	public static GregorianCalendar toGregorianCalendar( long milliseconds ) {
		if ( milliseconds == NULL_DATE_LONG ) {
			return null;
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis( milliseconds );
		return cal;
	}

	/**
	 * Converts a Date to a GregorianCalendar in the default time zone.
	 * 
	 * @param date the Date to convert; may be null
	 * 
	 * @return a new calendar, or null when date is null
	 */
	public static GregorianCalendar toGregorianCalendar( Date date ) {
		if ( date == null ) {
			return null;
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( date );
		return cal;
	}

	/**
	 * @param s the String to convert
	 * 
	 * @return s, or an empty String when s is null
	 */
	public static String nullToEmpty( String s ) {
		return (s == null ? "" : s);
	}

	/**
	 * @param s the String to convert
	 * 
	 * @return s, or null when s is null or empty. Does not trim, so "  " is kept.
	 */
	public static String emptyToNull( String s ) {
		return (isEmpty( s ) ? null : s);
	}

	/**
	 * @param s the String to examine
	 * 
	 * @return true if s is <code>null</code> or empty, false otherwise
	 */
	public static boolean isEmpty( String s ) {
		return (s == null || s.length() == 0);
	}

	/**
	 * The modulus of value by divisor that is never negative (for a positive divisor), unlike the
	 * <code>%</code> operator.
	 * 
	 * @param value the dividend
	 * @param divisor the divisor
	 * 
	 * @return value mod divisor, in the range 0 to divisor - 1
	 */
	public static int calculateModulus( int value, int divisor ) {
		int modulus = value % divisor;
		if ( modulus < 0 ) {
			modulus += divisor;
		}
		return modulus;
	}
}
