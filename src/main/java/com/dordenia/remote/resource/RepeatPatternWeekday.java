package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Repeats Monday to Friday. Saturday and Sunday never match.
 */
public class RepeatPatternWeekday extends RepeatPattern {
	private static final long serialVersionUID = 1L;

	public RepeatPatternWeekday(final int frequency) {
		super(frequency);
	}
	
	public RepeatPatternWeekday() {
		super(1);
	}
	
	public boolean intercepts(final GregorianCalendar startDay, final GregorianCalendar endDay, GregorianCalendar targetDay) {
		// If there is no begin date, assume it starts from forever.
		// If there is no end date assume it goes on forever.
		targetDay = createTrimmedDay(targetDay);

		boolean isInRange = false;
		if (null == endDay) {
			isInRange = (null == startDay) ? true : !startDay.after(targetDay);
		}
		else {
			if (null == startDay) {
				isInRange = !endDay.before(targetDay);
			}
			else {
				isInRange = !startDay.after(targetDay) && !endDay.before(targetDay);
			}
		}
		
		if (!isInRange) {
			return false;
		}
		
		int targetDayOfWeek = targetDay.get(Calendar.DAY_OF_WEEK);
		if (targetDayOfWeek != Calendar.SUNDAY && targetDayOfWeek != Calendar.SATURDAY) {
			return true;
		}
	
		return false;
	}

	public boolean isSimple() {
		return false;
	}

	public GregorianCalendar getNextTimeBlock(final GregorianCalendar startDay, final GregorianCalendar previousDay) {
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		// Frequency is not used here. From Friday the next day is Saturday, and +2 lands on
		// Monday. From Saturday the next day is Sunday, and +1 lands on Monday.
		nextTimeBlock.add(Calendar.DAY_OF_MONTH, 1);
		
		int dayOfWeek = nextTimeBlock.get(Calendar.DAY_OF_WEEK);
		if (Calendar.SATURDAY == dayOfWeek) {
			nextTimeBlock.add(Calendar.DAY_OF_MONTH, 2);
		}
		else if (Calendar.SUNDAY == dayOfWeek) {
			nextTimeBlock.add(Calendar.DAY_OF_MONTH, 1);
		}

		return nextTimeBlock;
	}
	
	public boolean isValid(final GregorianCalendar startDay, final GregorianCalendar endDay, final GregorianCalendar validationDay) {
		if (validationDay.before(startDay)) {
			return false;
		}
		
		if (null != endDay && validationDay.after(endDay)) {
			return false;
		}
		
		int validationDayOfWeek = validationDay.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7, so Monday to Friday is the range 2 to 6.
		if (Calendar.MONDAY <= validationDayOfWeek && Calendar.FRIDAY >= validationDayOfWeek) {
			return true;
		}
		return false;
	}

	public GregorianCalendar getLastDateByOccurrences(final GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		
		// subtract one from occurrences because start day is always counted as an occurrence
		occurrences--;
		
		// calculate the number of whole weeks covered
		int step = Math.abs(occurrences / 5) * getFrequency();
		// add seven days for each pass
		result.add(Calendar.DAY_OF_MONTH, step * 7);

		// Move forward the leftover steps
		int daysLeftover = occurrences % 5;
		
		// Example: start Wednesday with 7 occurrences. That leaves 6, one week forward to
		// Wednesday and 1 leftover. Friday - Wednesday = 2, so +1 gives Thursday.
		if (0 != daysLeftover) {
			// Calculate the number days away from the end of the work week
			int daysToEndOfWeek = Calendar.FRIDAY - result.get(Calendar.DAY_OF_WEEK);
			// skip over the weekend when the leftover days run past Friday
			if (daysLeftover > daysToEndOfWeek) {
				result.add(Calendar.DAY_OF_MONTH, daysLeftover + 2);
			}
			else {
				result.add(Calendar.DAY_OF_MONTH, daysLeftover);
			}
		}
		
		return result;
	}
	
	public int getOccurrencesBetweenDates(final GregorianCalendar startDay, final GregorianCalendar endDay) {
		int result = 0;
		long end = endDay.getTimeInMillis();
		long start = startDay.getTimeInMillis();
		long diff = end - start;
		GregorianCalendar ptr = (GregorianCalendar)startDay.clone();
		// 604800000 ms is one week. The first-week count runs only when start and end are a full
		// week apart. A Tuesday start counts Tuesday to Friday as 4 and moves 6 days to Monday. A
		// Monday or weekend start is not moved.
		if (0 < diff / 604800000) {
			// count the days of the first week and move ahead to the next Monday
			int ptrDay = ptr.get(Calendar.DAY_OF_WEEK);
			if (Calendar.TUESDAY == ptrDay) {
				result = 4;
				ptr.add(Calendar.DAY_OF_MONTH, 6);
			}
			else if (Calendar.WEDNESDAY == ptrDay) {
				result = 3;
				ptr.add(Calendar.DAY_OF_MONTH, 5);
			}
			else if (Calendar.THURSDAY == ptrDay) {
				result = 2;
				ptr.add(Calendar.DAY_OF_MONTH, 4);
			}
			else if (Calendar.FRIDAY == ptrDay) {
				result = 1;
				ptr.add(Calendar.DAY_OF_MONTH, 3);
			}
			
			start = ptr.getTimeInMillis();
			diff = end - start;
			
			int numberOfWeeks = (int)(diff / 604800000);
			result += numberOfWeeks * 5;
			ptr.add(Calendar.DAY_OF_MONTH, numberOfWeeks * 7);
		}

		// get the leftover days
		// Each weekday from the pointer up to and including the end day adds one.
		// Weekends add nothing.
		while (!ptr.after(endDay)) {
			int ptrDayOfWeek = ptr.get(Calendar.DAY_OF_WEEK);
			if (Calendar.SATURDAY != ptrDayOfWeek && Calendar.SUNDAY != ptrDayOfWeek) {
				result++;
			}
			ptr.add(Calendar.DAY_OF_MONTH, 1);
		}

		return result;
	}
	
	public boolean equals(Object obj, GregorianCalendar thisStartDay, GregorianCalendar objStartDay) {
		GregorianCalendar startDay;
		GregorianCalendar targetDay;
		// The earlier start becomes the range start and the later one is the target for
		// intercepts.
		if (thisStartDay.after(objStartDay)) {
			startDay = objStartDay;
			targetDay = thisStartDay;
		}
		else {
			startDay = thisStartDay;
			targetDay = objStartDay;
		}
		if (obj instanceof RepeatPatternWeekday &&
			getFrequency() == ((RepeatPatternWeekday)obj).getFrequency() && intercepts(startDay, null, targetDay)) {
			return true;
		}
		
		return false;
	}
}
