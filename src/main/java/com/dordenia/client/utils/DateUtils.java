package com.dordenia.client.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static day-name constants and helpers that move a date to the bounds of its day.
 */
public class DateUtils {

	/**
	 * Short day names, Sunday first.
	 */
	public final static String[] DAYS_OF_WEEK = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	/**
	 * Full day names, Sunday first.
	 */
	public final static String[] DAYS_OF_WEEK_EXT = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	/**
	 * Returns a new date at 00:00:00.000 of the given date's day, in the default time zone.
	 */
	public static Date resetToDayStart(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Returns a new date at 23:59:59.999 of the given date's day, in the default time zone.
	 */
	public static Date resetToDayEnd(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}
}
