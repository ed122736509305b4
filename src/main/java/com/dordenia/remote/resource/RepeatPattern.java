package com.dordenia.remote.resource;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Abstract base of the patterns a schedule revision or a recurring appointment repeats on. A
 * pattern holds its frequency (every N days, weeks, months or years, as the concrete class reads
 * it) and the seven weekday flags used by RepeatPatternWeeklyDay. The concrete classes decide
 * which days the pattern covers, relative to a start day and an optional end day passed in by the
 * caller; the pattern itself holds no dates.
 */
public abstract class RepeatPattern
implements Serializable
{
	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;


	//--------------------------------------------------------------------------
	// Members
	//--------------------------------------------------------------------------

	private int mFrequency;
	
	private boolean mSunday;
	private boolean mMonday;
	private boolean mTuesday;
	private boolean mWednesday;
	private boolean mThursday;
	private boolean mFriday;
	private boolean mSaturday;


	//--------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------

	/**
	 * @param frequency repeat every frequency periods; 1 is every period
	 */
	public RepeatPattern(int frequency)
	{
		mFrequency = frequency;
	}
	
	/**
	 * Repeats every period (frequency 1), with no weekday flags set.
	 */
	public RepeatPattern()
	{
		this(1);
	}


	//--------------------------------------------------------------------------
	// Operations
	//--------------------------------------------------------------------------

	/**
	 * Tells whether targetDay lies in the range and falls on a day of the pattern. A null
	 * startDay or endDay leaves that side of the range open; both bounds are inclusive.
	 */
	public abstract boolean intercepts(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar targetDay);

	/**
	 * @return true if each next time block lies a fixed period after the previous one, so the
	 * occurrences can be stepped through without testing every day
	 */
	public abstract boolean isSimple();

	/**
	 * @return the first day of the time block that follows previousDay; startDay is the first day
	 * of the pattern
	 */
	public abstract GregorianCalendar getNextTimeBlock(GregorianCalendar startDay, GregorianCalendar previousDay);

	/**
	 * Tells whether validationDay is a day used by the pattern between startDay and endDay. A
	 * null endDay leaves the range open.
	 */
	public abstract boolean isValid(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar validationDay);

	/**
	 * @return the day of the last of the given number of occurrences; the start day counts as the
	 * first occurrence
	 */
	public abstract GregorianCalendar getLastDateByOccurrences(GregorianCalendar startDay, int occurrences);

	/**
	 * @return the number of occurrences between the two days; never negative
	 */
	public abstract int getOccurrencesBetweenDates(GregorianCalendar startDay, GregorianCalendar endDay);

	/**
	 * Equality needs the start days, since two patterns of the same kind and frequency only
	 * repeat on the same days when the later start falls on the earlier one's pattern.
	 * 
	 * @param obj the pattern to compare with
	 * @param thisStartDay the start day of this pattern
	 * @param objStartDay the start day of obj
	 */
	public abstract boolean equals(Object obj, GregorianCalendar thisStartDay, GregorianCalendar objStartDay);

	/**
	 * @return a new calendar on the same year, month and day as day, at midnight with the other
	 * fields cleared, so it can be compared with start and end days. day itself is left unchanged.
	 */
	protected GregorianCalendar createTrimmedDay(GregorianCalendar day)
	{
		GregorianCalendar trimmedDay = new GregorianCalendar();
		trimmedDay.clear();
		trimmedDay.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		return trimmedDay;
	}


	//--------------------------------------------------------------------------
	// Accessors
	//--------------------------------------------------------------------------

	public int getFrequency()
	{
		return mFrequency;
	}

	public boolean isSunday()
	{
		return mSunday;
	}

	public void setSunday(boolean sunday)
	{
		mSunday = sunday;
	}

	public boolean isMonday()
	{
		return mMonday;
	}

	public void setMonday(boolean monday)
	{
		mMonday = monday;
	}

	public boolean isTuesday()
	{
		return mTuesday;
	}

	public void setTuesday(boolean tuesday)
	{
		mTuesday = tuesday;
	}

	public boolean isWednesday()
	{
		return mWednesday;
	}

	public void setWednesday(boolean wednesday)
	{
		mWednesday = wednesday;
	}

	public boolean isThursday()
	{
		return mThursday;
	}

	public void setThursday(boolean thursday)
	{
		mThursday = thursday;
	}

	public boolean isFriday()
	{
		return mFriday;
	}

	public void setFriday(boolean friday)
	{
		mFriday = friday;
	}

	public boolean isSaturday()
	{
		return mSaturday;
	}

	public void setSaturday(boolean saturday)
	{
		mSaturday = saturday;
	}
}
