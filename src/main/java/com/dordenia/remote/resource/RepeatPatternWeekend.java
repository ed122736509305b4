package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Repeats on Saturday and Sunday.
 */
public class RepeatPatternWeekend extends RepeatPattern {
	private static final long serialVersionUID = 1L;

	public RepeatPatternWeekend(final int frequency) {
		super(frequency);
	}
	
	public RepeatPatternWeekend() {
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
		if (targetDayOfWeek == Calendar.SUNDAY || targetDayOfWeek == Calendar.SATURDAY) {
			return true;
		}
	
		return false;
	}

	public boolean isSimple() {
		return false;
	}

	public GregorianCalendar getNextTimeBlock(final GregorianCalendar startDay, final GregorianCalendar previousDay) {
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		nextTimeBlock.add(Calendar.DAY_OF_MONTH, 1);
		
		int dayOfWeek = nextTimeBlock.get(Calendar.DAY_OF_WEEK);
		int saturday = Calendar.SATURDAY; 
		// With Sunday 1 and Saturday 7, a Monday-to-Friday day moves forward to Saturday, so
		// Wednesday (4) gains 3 days. Saturday and Sunday stay.
		if (dayOfWeek < saturday && dayOfWeek >= Calendar.MONDAY) {
			nextTimeBlock.add(Calendar.DAY_OF_MONTH, saturday - dayOfWeek);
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
		if (Calendar.SATURDAY == validationDayOfWeek || Calendar.SUNDAY == validationDayOfWeek) {
			return true;
		}
		return false;
	}

	
	public GregorianCalendar getLastDateByOccurrences(final GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar) startDay.clone();
		
		// subtract one from occurrences because start day is always counted as an occurrence
		occurrences--;
		
		// calculate the number of whole weekends covered
		int step = Math.abs(occurrences / 2) * getFrequency();
		// Each whole pair of occurrences is frequency weeks. 5 occurrences at frequency 1 leaves
		// 4, giving 2 weeks or 14 days.
		step *= 7;
		result.add(Calendar.DAY_OF_MONTH, step);

		// Move forward the leftover steps
		int daysLeftover = occurrences % 2;
		
		// One leftover moves Saturday to Sunday or Sunday to the next Saturday. A weekday start is
		// left where it is.
		if (0 != daysLeftover) {
			// Sunday rolls ahead by 6 days to the next Saturday
			if (Calendar.SUNDAY == result.get(Calendar.DAY_OF_WEEK)) {
				result.add(Calendar.DAY_OF_MONTH, 6);
			}
			// this is the saturday case. 
			else if (Calendar.SATURDAY == result.get(Calendar.DAY_OF_WEEK)) {
				result.add(Calendar.DAY_OF_MONTH, 1);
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
		// 604800000 ms is one week. A Saturday start is counted and moved to Sunday only when
		// start and end are a full week apart.
		if (0 < diff / 604800000) {
			// count a starting Saturday and move ahead to Sunday
			int ptrDay = ptr.get(Calendar.DAY_OF_WEEK);
			if (Calendar.SATURDAY == ptrDay) {
				result = 1;
				ptr.add(Calendar.DAY_OF_MONTH, 1);
			}

			start = ptr.getTimeInMillis();
			diff = end - start;
			
			int numberOfWeeks = (int)(diff / 604800000);
			// Each whole week holds one Saturday and one Sunday.
			result += numberOfWeeks * 2;
			ptr.add(Calendar.DAY_OF_MONTH, numberOfWeeks * 7);
		}

		// get the leftover days
		// Each Saturday or Sunday from the pointer up to and including the end day adds one.
		while (!ptr.after(endDay)) {
			int ptrDayOfWeek = ptr.get(Calendar.DAY_OF_WEEK);
			if (Calendar.SATURDAY == ptrDayOfWeek || Calendar.SUNDAY == ptrDayOfWeek) {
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
		if (obj instanceof RepeatPatternWeekend &&
			getFrequency() == ((RepeatPatternWeekend)obj).getFrequency() && intercepts(startDay, null, targetDay)) {
			return true;
		}
		
		return false;
	}
}
