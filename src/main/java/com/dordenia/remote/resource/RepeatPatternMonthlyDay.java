/*
 * Matches an nth-weekday monthly repeat, such as the second Tuesday, taking the weekday and its
 * week-in-month from the start day. It accepts only every frequency-th month counted from the
 * start month. The intercepts and isValid methods apply the same month grid and weekday-pair test,
 * but intercepts trims the target and allows null bounds, while isValid needs a start day. The
 * next-block search steps one day at a time, while the last-date calculation jumps whole months
 * and then reselects the weekday.
 */
package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RepeatPatternMonthlyDay extends RepeatPattern {
	private static final long serialVersionUID = 1L;

	public RepeatPatternMonthlyDay(final int frequency) {
		super(frequency);
	}
	
	public RepeatPatternMonthlyDay() {
		super(1);
	}
	
	public boolean intercepts(final GregorianCalendar startDay, final GregorianCalendar endDay, GregorianCalendar targetDay) {
		// If there is no begin date, assume it starts from forever.
		// If there is no end date assume it goes on forever.
		targetDay = createTrimmedDay(targetDay);

		boolean isInRange = false;

		if (null == endDay) {
			if (null == startDay) {
				isInRange = true;
			}
			else {
				isInRange = !startDay.after(targetDay);
			}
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

		// Without a start day there is no nth weekday or month grid to match against.
		if (null == startDay) {
			return true;
		}

		int targetMonth = targetDay.get(Calendar.MONTH);
		int targetYear = targetDay.get(Calendar.YEAR);
		
		int startMonth = startDay.get(Calendar.MONTH);
		int startYear = startDay.get(Calendar.YEAR);
		
		int freq = getFrequency();
		// Months from the start month to the target month: March 2023 to January 2024 gives 0 + 12
		// - 2 = 10, which passes at frequency 5 or 10.
		int elapsedMonths = targetMonth + (targetYear - startYear) * 12 - startMonth;
		
		// mod the frequency
		if (0 != elapsedMonths % freq) {
			return false;
		}
		
		// DAY_OF_WEEK_IN_MONTH is 1 for days 1 to 7 and 2 for days 8 to 14, and so on, so the 15th
		// is always week 3. A start on day 29 or later asks for a fifth weekday, which months
		// lacking one never match.
		int targetDayOfWeekInMonth = targetDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		int targetDayOfWeek = targetDay.get(Calendar.DAY_OF_WEEK);
		int startDayOfWeekInMonth = startDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		int startDayOfWeek = startDay.get(Calendar.DAY_OF_WEEK);
		

		if (targetDayOfWeekInMonth == startDayOfWeekInMonth &&
			targetDayOfWeek == startDayOfWeek) {
			return true;
		}

		return false;
	}

	public boolean isSimple() {
		return false;
	}

	/**
	 * Returns the first day after previousDay that has the start's weekday and week-in-month, in a
	 * month on the frequency grid counted from the start month.
	 */
	public GregorianCalendar getNextTimeBlock(final GregorianCalendar startDay, final GregorianCalendar previousDay) {
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		
		boolean matchs = false;
		int dayOfWeek = startDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		int day = startDay.get(Calendar.DAY_OF_WEEK);
		
		int startMonth = startDay.get(Calendar.MONTH);
		int startYear = startDay.get(Calendar.YEAR);
		
		int freq = getFrequency();
		
		while (!matchs) {
			// Steps before testing, so previousDay itself is never returned even if it matches.
			nextTimeBlock.add(Calendar.DAY_OF_MONTH, 1);
			int nextTimeBlockMonth = nextTimeBlock.get(Calendar.MONTH);
			int nextTimeBlockYear = nextTimeBlock.get(Calendar.YEAR);
			int elapsedMonths = nextTimeBlockMonth + (nextTimeBlockYear - startYear) * 12 - startMonth;
			
			if (dayOfWeek == nextTimeBlock.get(Calendar.DAY_OF_WEEK_IN_MONTH) &&
				day == nextTimeBlock.get(Calendar.DAY_OF_WEEK) &&
				0 == elapsedMonths % freq) {
				matchs = true;
			}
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
		
		int validationMonth = validationDay.get(Calendar.MONTH); 
		int validationYear = validationDay.get(Calendar.YEAR);
		
		int startMonth = startDay.get(Calendar.MONTH);
		int startYear = startDay.get(Calendar.YEAR);
		
		int freq = getFrequency();
		int elapsedMonths = validationMonth + (validationYear - startYear) * 12 - startMonth;
		
		if (0 != elapsedMonths % freq) {
			return false;
		}
		
		int dayOfWeek = startDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		int day = startDay.get(Calendar.DAY_OF_WEEK);
		
		if (dayOfWeek == validationDay.get(Calendar.DAY_OF_WEEK_IN_MONTH) &&
			day == validationDay.get(Calendar.DAY_OF_WEEK)) {
			return true;
		}
		return false;
	}

	public GregorianCalendar getLastDateByOccurrences(final GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		
		// subtract one from occurrences because start day is always counted as an occurrence
		occurrences--;
		
		// Read before the month add, which moves the date off the start's weekday pair.
		int dayOfWeekInMonth = result.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		int dayOfWeek = result.get(Calendar.DAY_OF_WEEK);
		
		// Three occurrences at frequency 2 from a January start add 4 months, landing in May on
		// the same day number.
		result.add(Calendar.MONTH, occurrences * getFrequency());
		
		// Setting the weekday and then its week-in-month makes the calendar resolve to that nth
		// weekday within the month reached, such as the second Tuesday of May.
		result.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		result.set(Calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekInMonth);
		
		return result;
	}
	
	public int getOccurrencesBetweenDates(final GregorianCalendar startDay, final GregorianCalendar endDay) {
		int result = 0;
		int start = startDay.get(Calendar.YEAR)*12 + startDay.get(Calendar.MONTH);
		int end = endDay.get(Calendar.YEAR)*12 + endDay.get(Calendar.MONTH);
		
		// Counts calendar months from start to end inclusive: 20 February to 5 June gives 5, then
		// 4 after the day check below.
		result = end - start + 1;
		
		// account for the extra month
		if (startDay.get(Calendar.DAY_OF_MONTH) > endDay.get(Calendar.DAY_OF_MONTH)) {
			result--;
		}
		
		if (result < 0) {
			return 0;
		}
		
		// Only every frequency-th month counts, the start month included, so 25 months at a
		// frequency of 12 gives 3.
		if (1 < getFrequency() && 0 < result) {
			result = (result - 1) / getFrequency() + 1;
		}
		
		return result;
	}
		
	/**
	 * Orders the two start days so the earlier one anchors the weekday and month grid. The later
	 * one matches only if it falls on the same nth weekday in a month on that grid.
	 */
	public boolean equals(Object obj, GregorianCalendar thisStartDay, GregorianCalendar objStartDay) {
		GregorianCalendar startDay;
		GregorianCalendar targetDay;
		if (thisStartDay.after(objStartDay)) {
			startDay = objStartDay;
			targetDay = thisStartDay;
		}
		else {
			startDay = thisStartDay;
			targetDay = objStartDay;
		}
		if (obj instanceof RepeatPatternMonthlyDay &&
			getFrequency() == ((RepeatPatternMonthlyDay)obj).getFrequency() && intercepts(startDay, null, targetDay)) {
			return true;
		}
		
		return false;
	}

}
