package com.dordenia.remote.appointment;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Represents a period of time with a beginning and end,
 * may be unbounded in the beginning and/or end.
 * <br>
 * <br>
 * It is a value object.
 */
public class TimeSlot implements Serializable {
	static final long serialVersionUID = 0L;

	/**
	 * A null start or end stands for an unbounded side and is read as these extremes, so time
	 * comparisons need no null checks.
	 */
	private final static long UNBOUNDED_START_VALUE = Long.MIN_VALUE;
	private final static long UNBOUNDED_END_VALUE = Long.MAX_VALUE;
	private DayDateTime mStartDateTime;
	private DayDateTime mEndDateTime;

	public TimeSlot(DayDateTime start, DayDateTime end) {
		this.mStartDateTime = start;
		this.mEndDateTime = end;
	}

	public TimeSlot(java.util.Date start, java.util.Date end) {
		// Null dates stay null, giving an unbounded side.
		this((start == null ? null : new DayDateTime(start)), (end == null ? null : new DayDateTime(end)));
	}

	public TimeSlot(GregorianCalendar start, GregorianCalendar end, boolean trimToDay) {
		if (trimToDay) {
			// Only the date is kept for both ends, with no time of day.
			this.mStartDateTime = new DayDateTime(new DayDate(start), null);
			this.mEndDateTime = new DayDateTime(new DayDate(end), null);
		}
		else {
			this.mStartDateTime = new DayDateTime(start);
			this.mEndDateTime = new DayDateTime(end);
		}
	}

	/**
	 * creates a new time slot from the given start time with the given number of minutes added to it
	 */
	public TimeSlot(GregorianCalendar startTime, int durationInMinutes) {
		this.mStartDateTime = new DayDateTime(startTime);
		// Works on a clone so the caller's calendar is not moved. The calendar adds the minutes,
		// e.g. 09:30 plus 45 gives 10:15. A negative duration puts the end before the start.
		GregorianCalendar cal = (GregorianCalendar)startTime.clone();
		cal.add(GregorianCalendar.MINUTE, durationInMinutes);
		this.mEndDateTime = new DayDateTime(cal);
	}

	/**
	 * creates a new time slot from the given start time with the given number of minutes added to it
	 */
	public TimeSlot(DayDateTime startTime, int durationInMinutes) {
		this.mStartDateTime = startTime;
		// Cloned so the calendar returned by toCalendar is not altered.
		GregorianCalendar cal = (GregorianCalendar)startTime.toCalendar().clone();
		cal.add(GregorianCalendar.MINUTE, durationInMinutes);
		this.mEndDateTime = new DayDateTime(cal);
	}

	/**
	 * clones the time slot
	 */
	public TimeSlot(TimeSlot timeSlot) {
		this.mStartDateTime = new DayDateTime(timeSlot.mStartDateTime);
		this.mEndDateTime = new DayDateTime(timeSlot.mEndDateTime);
	}

	public TimeSlot() {

	}

	/**
	 * @param aTime a time stamp defined in milliseconds, as returned by Calendar.getTime().getTime()
	 * @return true if the given time stamp is within this time slot.
	 */
	public boolean contains(long aTime) {

		// Both ends are inclusive, so a time equal to the start or the end counts as inside.
		if ((aTime >= getStartTime()) && (aTime <= getEndTime())) {
		return true;
		}

		return false;
	}

	/**
	 * @param aTimeSlot a time slot
	 * @return true if the given time slot is completely contained within this time slot.
	 */
	public boolean contains(TimeSlot aTimeSlot) {

		// An unbounded side of aTimeSlot fits only if this slot is unbounded on the same side.
		if (contains(aTimeSlot.getStartTime()) && contains(aTimeSlot.getEndTime())) {
		return true;
		} else {
		return false;
		}
	}


	/**
	 * Combines the 2 given time slots into a single time slot that encompasses both
	 *
	 * @param slotA time slot
	 * @param slotB time slot
	 *
	 * @return the combined time slot
	 */
	public static TimeSlot combine(TimeSlot slotA, TimeSlot slotB) {

		// A null argument yields a copy of the other one, so at least one argument must be
		// non-null.
		if (slotA == null) {
			return new TimeSlot(slotB);
		}

		if (slotB == null) {
			return new TimeSlot(slotA);
		}

		// On equal starts or equal ends, the value comes from slotB.
		DayDateTime startDateTime =
			slotA.getStartTime() < slotB.getStartTime()?
				new DayDateTime(slotA.getStartDayDateTime()):
				new DayDateTime(slotB.getStartDayDateTime());
		DayDateTime endDateTime =
			slotA.getEndTime() > slotB.getEndTime()?
				new DayDateTime(slotA.getEndDayDateTime()):
				new DayDateTime(slotB.getEndDayDateTime());

		return new TimeSlot(startDateTime, endDateTime);
	}

	/**
	 * Checks whether the current time slot and the compareSlot touch each other,
	 * i.e. one ends within a millisecond of where the other starts.
	 * @param compareSlot TimeSlot to compare
	 * @return boolean whether they are adjacent or not
	 */
	 public boolean isAdjacent(TimeSlot compareSlot) {
		// Adjacent means an end of one slot lies within 1 ms of the start of the other, in either
		// order. E.g. a slot ending at 10:00:00.000 and one starting at 10:00:00.001 differ by 1
		// and count as adjacent, while a 2 ms gap does not.
		long startDiff = Math.abs(compareSlot.getStartTime() - this.getEndTime());
		long endDiff = Math.abs(compareSlot.getEndTime() - this.getStartTime());
		if (startDiff > 1 && endDiff > 1){
			return false;
		}
		else{
			return true;
		}
	}

	/**
	 * @return the end of this time slot.  For an unbounded time slot,
	 * it will return UNBOUNDED_END_VALUE, which is Long.MAX_VALUE.
	 */
	public long getEndTime() {
		return (mEndDateTime == null) ? UNBOUNDED_END_VALUE : mEndDateTime.toCalendar().getTime().getTime();
	}

	/**
	 * @return the start of this time slot.  For an unbounded time slot,
	 * it will return UNBOUNDED_START_VALUE, which is Long.MIN_VALUE.
	 */
	public long getStartTime() {
		return (mStartDateTime == null) ? UNBOUNDED_START_VALUE : mStartDateTime.toCalendar().getTime().getTime();
	}

	/**
	 * @return the start of this time slot.  For an unbounded time slot,
	 * it will return null.
	 */
	public Date getStartDate() {
		return (mStartDateTime == null) ? null : mStartDateTime.toDate();
	}

	/**
	 * @return the end of this time slot.  For an unbounded time slot,
	 * it will return null.
	 */
	public Date getEndDate() {
		return (mEndDateTime == null) ? null : mEndDateTime.toDate();
	}

	public DayDateTime getStartDayDateTime() {
		return mStartDateTime;
	}

	public DayDateTime getEndDayDateTime() {
		return mEndDateTime;
	}

	/**
	 * @return the string with a human readable representation of this time slot.
	 */
	@Override
	public String toString() {
		return createHashingKey();
	}

	public String createHashingKey() {
		StringBuffer buf = new StringBuffer(20);
		// A null side is appended as the text "null", so an unbounded slot still gives a key.
		buf.append(mStartDateTime);
		buf.append('-');
		buf.append(mEndDateTime);
		return buf.toString();
	}

	/**
	 * @param obj another object, which may be a TimeSlot
	 * @return true if the given object is a TimeSlot and equal to this object.
	 */
	@Override
	public boolean equals(Object obj) {

		// instanceof also rejects null. Ends compare as DayDateTime objects, not as millisecond
		// values.
		if (!(obj instanceof TimeSlot)) {
			return false;
		}
		TimeSlot slot = (TimeSlot)obj;
		// start or end may be null for unbounded slots
		if (Objects.equals(slot.getStartDayDateTime(), this.getStartDayDateTime()) && Objects.equals(slot.getEndDayDateTime(), this.getEndDayDateTime())) {
			return true;
		}
		return false;
	}
}
