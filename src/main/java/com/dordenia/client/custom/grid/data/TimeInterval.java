package com.dordenia.client.custom.grid.data;

import java.util.Calendar;
import java.util.Date;

/**
 * Representation of an generic time interval applicable for any type of time unit, i.e., minutes, hours, days etc.
 */
public class TimeInterval implements Cloneable {
	// Interval's end date.
	private Calendar end;
	
	// Interval's start date.
	private Calendar start;

	/**
	 * Creates an instance of this type based on the specified start and end time.
	 * Seconds and milliseconds are cleared.
	 * @param start Interval's start date.
	 * @param end Interval's end date.
	 */
	public TimeInterval (Date start, Date end) {
		// Start may equal end, giving an empty interval that contains no instant.
		if (start == null || end == null || start.getTime() > end.getTime()) {
			throw new IllegalArgumentException ("Invalid start and end time values specified for an interval.");
		}
		
		// Copies into fresh calendars and truncates to the minute, so 10:15:42.5 becomes 10:15:00.
		// Truncating both ends keeps start no later than end.
		this.start = Calendar.getInstance();
		this.start.setTime(start);
		this.start.set(Calendar.SECOND, 0);
		this.start.set(Calendar.MILLISECOND, 0);

		this.end = Calendar.getInstance();
		this.end.setTime(end);
		this.end.set(Calendar.SECOND, 0);
		this.end.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Creates an instance of this type based on the specified start and end time.
	 * @param start Interval's start date.
	 * @param end Interval's end date.
	 */
	public TimeInterval (Calendar start, Calendar end) {
		// Keeps the caller's calendars without copying or truncation; mutating them later changes
		// this interval and can break the start-not-after-end rule.
		if (start == null || end == null || start.getTime().getTime() > end.getTime().getTime()) {
			throw new IllegalArgumentException ("Invalid start and end time values specified for an interval.");
		}
		
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Get interval start time as a <tt>Calendar</tt> instance.
	 * @return Interval's start date.
	 */
	public Calendar getStart() {
		// Returns the live calendar, so changes made through it alter this interval.
		return start;
	}

	/**
	 * Get interval end time as a <tt>Calendar</tt> instance.
	 * @return Interval's end date.
	 */
	public Calendar getEnd() {
		return end;
	}
	
    /**
     * Gets the interval duration in the specified time unit. If the time unit is 
	 * minutes then the returned value will be the actual minutes covered by this interval.
	 * Similar when the given time unit is hours.
     * @param timeUnit One of the constants reflecting types of time units.
     * @return Interval duration in units as specified in the timeUnit parameter.
     */
    public long getTimeSpan(TIME_UNIT timeUnit) {
        // Each step divides with truncation: a 150-minute span gives 2 in HOURS. DAYS assumes
        // 24-hour days, so a 23-hour daylight-saving day gives 0.
        long timeSpan = end.getTimeInMillis() - start.getTimeInMillis();
        // A null unit throws NullPointerException from the switch.
        switch (timeUnit) {
        case MILLISECONDS: {
            // Nothing to be done here. Time span was set earlier.
            break;
        }
        case SECONDS: {
            timeSpan = timeSpan / 1000;
            break;
        }
        case MINUTES: {
            timeSpan = (timeSpan / 1000) / 60;
            break;
        }
        case HOURS: {
            timeSpan = ((timeSpan / 1000) / 60) / 60;
            break;
        }
        case DAYS: {
            timeSpan = (((timeSpan / 1000) / 60) / 60) / 24;
            break;
        }
        }
        return timeSpan;
    }
	
	/**
	 * Checks whether this interval ends before the specified date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval ends before the specified <tt>Date</tt> given; otherwise, <tt>false</tt>.
	 */
	public boolean before (Date date) {
		boolean valid = false;
		// Strict comparison: a date equal to the end is neither before this interval nor contained
		// in it.
		if (end.getTime().getTime() < date.getTime()) {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks whether this interval ends before the specified date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval ends before the specified <tt>Calendar</tt> given; otherwise, <tt>false</tt>.
	 */
	public boolean before (Calendar date) {
		return before(date.getTime());
	}
	
	/**
	 * Checks whether this interval contains the specified date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval contains the specified <tt>Date</tt> given (start date inclusive); otherwise, <tt>false</tt>.
	 */
	public boolean contains (Date date) {
		boolean valid = false;
		
		long startTime = start.getTime().getTime();
		long endTime = end.getTime().getTime();
		long time = date.getTime();
		// Half-open range: 10:00 to 11:00 contains 10:00 but not 11:00.
		valid = startTime <= time && time < endTime;
		
		return valid;
	}

	/**
	 * Checks whether this interval contains the specified date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval contains the specified <tt>Calendar</tt> given (start date inclusive); otherwise, <tt>false</tt>.
	 */
	public boolean contains (Calendar date) {
		return contains (date.getTime());
	}
	
	/**
	 * Checks whether this interval starts after (and not equal) to the specified 
	 * date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval starts after the specified <tt>Date</tt> given; otherwise, <tt>false</tt>.
	 */
	public boolean after (Date date) {
		boolean valid = false;
		// Strict comparison: a date equal to the start is contained in the interval, not after it.
		if (start.getTime().getTime() > date.getTime()) {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Checks whether this interval starts after (and not equal) to the specified 
	 * date. 
	 * @param date Date to compare against this interval.
	 * @return <tt>true</tt> if this interval starts after the specified <tt>Calendar</tt> given; otherwise, <tt>false</tt>.
	 */
	public boolean after (Calendar date) {
		return after (date.getTime());
	}

	/**
	 * Creates a copy of this interval backed by its own calendar instances.
	 */
	@Override
	public Object clone() {
		// The copies keep only the instant; time zone and locale come from the defaults, not from
		// the original calendars.
		Calendar cStart = Calendar.getInstance();
		cStart.setTimeInMillis(start.getTimeInMillis());
		Calendar cEnd = Calendar.getInstance();
		cEnd.setTimeInMillis(end.getTimeInMillis());
		// Goes through the Calendar constructor, so no further truncation is applied.
		return new TimeInterval (cStart, cEnd);
	}

	/**
	 * Creates an instance with start and end dates the current day and the specified 
	 * hours and minutes as stated in the method's parameters.
	 * @param startHour The start hour of this interval.
	 * @param startMinute The start minute of this interval.
	 * @param endHour The end hour of this interval.
	 * @param endMinute The end minute of this interval.
	 * @return TimeInterval instance.
	 */
	public static final TimeInterval create (int startHour, int startMinute, int endHour, int endMinute) {
		// "Today" is the current date in the default time zone.
		return create (new Date(), startHour, startMinute, endHour, endMinute);
	}

	/**
	 * Creates an instance with start and end dates the specified day and the specified 
	 * hours and minutes as stated in the method's parameters.
	 * @param dayDate The day of this interval.
	 * @param startHour The start hour of this interval.
	 * @param startMinute The start minute of this interval.
	 * @param endHour The end hour of this interval.
	 * @param endMinute The end minute of this interval.
	 * @return TimeInterval instance.
	 */
	public static final TimeInterval create (Date dayDate, int startHour, int startMinute, int endHour, int endMinute) {
		Calendar cStart = Calendar.getInstance();
		cStart.setTime(dayDate);
		// Default calendars are lenient, so out-of-range values roll over: hour 25 lands at 01:00
		// the next day.
		cStart.set(Calendar.HOUR_OF_DAY, startHour);
		cStart.set(Calendar.MINUTE, startMinute);
		cStart.set(Calendar.SECOND, 0);
		cStart.set(Calendar.MILLISECOND, 0);
		
		Calendar cEnd = Calendar.getInstance();
		cEnd.setTime(dayDate);
		cEnd.set(Calendar.HOUR_OF_DAY, endHour);
		cEnd.set(Calendar.MINUTE, endMinute);
		cEnd.set(Calendar.SECOND, 0);
		cEnd.set(Calendar.MILLISECOND, 0);
		// Both ends share one day, so an end time earlier than the start time, such as 22:00 to
		// 02:00, throws IllegalArgumentException.
		return new TimeInterval (cStart, cEnd);
	}
	
	/**
	 * Returns a TimeInterval instance.
	 * @param start Start date of this interval.
	 * @param end End date of this interval.
	 * @return Instance of this class.
	 */
	public static final TimeInterval create (Date start, Date end) {
		return new TimeInterval (start, end);
	}

	/**
	 * Creates an instance with start and end dates the specified days and the specified 
	 * hours and minutes as stated in the method's parameters.
	 * @param startDate The start day of this interval.
	 * @param startHour The start hour of this interval.
	 * @param startMinute The start minute of this interval.
	 * @param endDate The end day of this interval.
	 * @param endHour The end hour of this interval.
	 * @param endMinute The end minute of this interval.
	 * @return TimeInterval instance.
	 */
	public static final TimeInterval create (Date startDate, int startHour, int startMinute, Date endDate, int endHour, int endMinute) {
		// Separate days let an interval span midnight or several days.
		Calendar cStart = Calendar.getInstance();
		cStart.setTime(startDate);
		cStart.set(Calendar.HOUR_OF_DAY, startHour);
		cStart.set(Calendar.MINUTE, startMinute);
		cStart.set(Calendar.SECOND, 0);
		cStart.set(Calendar.MILLISECOND, 0);
		
		Calendar cEnd = Calendar.getInstance();
		cEnd.setTime(endDate);
		cEnd.set(Calendar.HOUR_OF_DAY, endHour);
		cEnd.set(Calendar.MINUTE, endMinute);
		cEnd.set(Calendar.SECOND, 0);
		cEnd.set(Calendar.MILLISECOND, 0);
		return new TimeInterval (cStart, cEnd);
	}
	
	/**
	 * Returns a TimeInterval instance.
	 * @param start Start date of this interval.
	 * @param end End date of this interval.
	 * @return Instance of this class.
	 */
	public static final TimeInterval create (Calendar start, Calendar end) {
		return new TimeInterval (start, end);
	}

	@Override
	public String toString() {
		// Date.toString formats in the default time zone.
		return new StringBuilder().append("Interval: [").append(start.getTime()).append(", ").append(end.getTime()).append("]").toString();
	}

	/**
	 * Supported time units start from milliseconds and up to days.
	 */
	public static enum TIME_UNIT {
		/**
		 * The largest unit is a fixed 24-hour day; there are no weeks or months.
		 */
		MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS
	}
}
