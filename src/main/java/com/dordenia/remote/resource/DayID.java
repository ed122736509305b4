package com.dordenia.remote.resource;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A Unique key that identifies a Day in the system. This can be used against a resource entity
 * to uniquely identify a day that may be blocked out for all types of items.
 * <p>
 * As a unique identifier, it is quite unique as the entity has to be a day in time.
**/
public class DayID implements Serializable{

	static final long serialVersionUID = 0L;
	// ===========================================================================================
	// PRIVATE INSTANCE VARIABLES
	// ===========================================================================================
	private int mYear;
	/**
	 * Holds Calendar.MONTH, so January is 0. The GregorianCalendar constructors used below expect
	 * the same base.
	 */
	private int mMonth;
	private int mDate;
	
	// ===========================================================================================
	// PUBLIC CONSTRUCTOR METHODS
	// ===========================================================================================
	/**
	 * The constructor takes a Calendar object to initialize the day values from.
	 * <p>
	**/
	public DayID(Calendar date) {
		setID(date);
	}
	
	/**
	 * The constructor takes a Date object to initialize the day values from.
	 * <p>
	**/
	public DayID(Date date) {
		setID(date);
	}
	
	/**
	 * The constructor takes a long Date epoc number (in millis) to initialize the day values from.
	 * <p>
	**/
	public DayID(long milliseconds) {
		setID(milliseconds);
	}

	public DayID() {
	}
	
	// ===========================================================================================
	// PUBLIC OBJECT METHODS
	// ===========================================================================================

	/**
	 * The hashcode is generated using the date day number, the month number * 100
	 * and the year * 10000.
	 * <p>
	**/
	@Override
	public int hashCode() {
		// Year 5, month 11, date 31 gives 51131. Distinct days give distinct values only while
		// month and date stay below 100, and the setters do not check this.
		return mYear * 10000 + mMonth * 100 + mDate;
	}
	
	/**
	 * Equality was found by matching hashcodes.
	 * <p>
	**/
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DayID) {
			// Equality rests entirely on hashCode, so out-of-range field values that add up alike
			// compare equal.
			if (hashCode() == obj.hashCode()) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * This will interpret the day and produce a string representing the day.
	 * <p>
	**/
	@Override
	public String toString() {
		// Shows midnight at the start of the day in the default time zone.
		return new GregorianCalendar(mYear, mMonth, mDate).getTime().toString();
	}
	
	/**
	 * Use this method to create a new non-persisted copy of this instance.
	 * <p>
	**/
	DayID getTransientCopy() {
		// Rebuilding through GregorianCalendar normalises out-of-range fields; for example, month
		// 12 becomes month 0 of the next year.
		return new DayID(new GregorianCalendar(mYear, mMonth, mDate));
	}
	
	// ===========================================================================================
	// PUBLIC INSTANCE METHODS
	// ===========================================================================================
	/**
	 * This method allows the override of an existing day definition behind this instance for
	 * the specified value day.
	 * <p>
	**/
	public void setID(Calendar date) {
		mYear = date.get(Calendar.YEAR);
		mMonth = date.get(Calendar.MONTH);
		mDate = date.get(Calendar.DATE);
	}
	
	/**
	 * This method allows the override of an existing day definition behind this instance for
	 * the specified Date instance.
	 * <p>
	**/
	public void setID(Date date) {
		// The Date is read in the default time zone, so one instant can give a different day on a
		// machine in another zone.
		GregorianCalendar temp = new GregorianCalendar();
		temp.setTime(date);
		setID(temp);
	}

	/**
	 * This method allows the override of an existing day definition behind this instance for
	 * the specified Date epoch number in milliseconds.
	 * <p>
	**/
	public void setID(long milliseconds) {
		setID(new Date(milliseconds));
	}
	
	/**
	 * This method allows the comparison between this instance and another for day matching.
	 * It compares the fields directly rather than using the hashcode.
	 * <p>
	**/
	public boolean isSameID(DayID dayID) {
		if (dayID == null) {
			return false;
		}
		if (dayID.mDate != mDate) {
			return false;
		}
		if (dayID.mMonth != mMonth) {
			return false;
		}
		if (dayID.mYear != mYear) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the start of this day as epoch milliseconds in the default time zone.
	 * <p>
	**/
	public long toLong() {
		// Midnight at the start of the day in the default time zone.
		return new GregorianCalendar(mYear, mMonth, mDate).getTime().getTime();
	}

	public int getDate() {
		return mDate;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}

	public void setDate(int date) {
		mDate = date;
	}

	public void setMonth(int month) {
		mMonth = month;
	}

	public void setYear(int year) {
		mYear = year;
	}

}
