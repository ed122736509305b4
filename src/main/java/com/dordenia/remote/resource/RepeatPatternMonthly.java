package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Repeats on the start's day of month every frequency months. Days past a short month's end clamp
 * to its last day.
 */
public class RepeatPatternMonthly extends RepeatPattern {
	private static final long serialVersionUID = 1L;

	public RepeatPatternMonthly(final int frequency) {
		super(frequency);
	}
	
	public RepeatPatternMonthly() {
		super();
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
		
		// Without a start day there is no day of the month or month grid to match against.
		if (null == startDay) {
			return true;
		}
		
		// The search below stops at whichever comes first, the target or the end date.
		GregorianCalendar limitDay = (null == endDay) ? targetDay : ((endDay.after(targetDay)) ? targetDay : endDay);
		
		int targetDayOfMonth = targetDay.get(Calendar.DAY_OF_MONTH);
		int targetMonth = targetDay.get(Calendar.MONTH);
		int targetYear = targetDay.get(Calendar.YEAR);
		
		int startDayOfMonth = startDay.get(Calendar.DAY_OF_MONTH);
		int startMonth = startDay.get(Calendar.MONTH);
		int startYear = startDay.get(Calendar.YEAR);
		
		int freq = getFrequency();
		if (0 == freq) {
			freq = 1;
		}
		// Calendar months run 0 to 11. Start March 2020 and target January 2021 gives 0 + 12 - 2 =
		// 10.
		int elapsedMonths = targetMonth + (targetYear - startYear) * 12 - startMonth;
		
		// mod the frequency
		if (0 != elapsedMonths % freq) {
			return false;
		}
		
		// if the start day is less then the 29th and they match we win
		if (startDayOfMonth < 29) {
			// Days 1 to 28 exist in every month, so an exact day-of-month match is enough.
			if (startDayOfMonth == targetDayOfMonth) {
				return true;
			}
			else {
				return false;
			}
		}
		
		// the start day is the 29th or later, so step through the repeats to find a date that was not clamped
		GregorianCalendar testDay = new GregorianCalendar();
		// clear() zeroes every field, so only the date set below and a midnight time remain.
		testDay.clear();
		// The multiplier begins at the repeats in whole years between start and target, for example 24
		// at frequency 1 for start 2020 and target 2023.
		int fullYearsBetweenStartAndTarget = targetYear - startYear - 1;
		fullYearsBetweenStartAndTarget = (fullYearsBetweenStartAndTarget < 0) ? 0 : fullYearsBetweenStartAndTarget;
		int testRepeatFreq = fullYearsBetweenStartAndTarget * 12 / freq;

		// Each pass rebuilds from the start date and adds freq * n months in one step. Calendar
		// then clamps only that result, as 31 January + 1 month gives the last day of February,
		// and an earlier clamp is never carried forward.
		do {
			testDay.set(Calendar.DAY_OF_MONTH, startDayOfMonth);
			testDay.set(Calendar.MONTH, startMonth);
			testDay.set(Calendar.YEAR, startYear);
			testDay.add(Calendar.MONTH, freq * testRepeatFreq++);

			if (testDay.get(Calendar.YEAR) == targetYear && testDay.get(Calendar.MONTH) == targetMonth &&  testDay.get(Calendar.DAY_OF_MONTH) == targetDayOfMonth) {
				return true;
			}
		} while (!testDay.after(limitDay));
		
		return false;
	}

	public boolean isSimple() {
		return true;
	}
	
	public GregorianCalendar getNextTimeBlock(final GregorianCalendar startDay, final GregorianCalendar previousDay) {
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		int feq = getFrequency();
		if (0 == feq) {
			feq = 1;
		}
		
		// Adding months can clamp the day, and stepping on from a clamped date would stay on the
		// short day. Restoring the start's day when the month can hold it returns, for example,
		// from 28 February to 31 March.
		nextTimeBlock.add(Calendar.MONTH, feq);
		int orginalDay = startDay.get(Calendar.DAY_OF_MONTH);
		int currentDay = nextTimeBlock.get(Calendar.DAY_OF_MONTH);
		
		if (orginalDay > currentDay) {
			int maxDay = nextTimeBlock.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (maxDay < orginalDay) {
				nextTimeBlock.set(Calendar.DAY_OF_MONTH, maxDay);
			}
			else {
				nextTimeBlock.set(Calendar.DAY_OF_MONTH, orginalDay);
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
		
		// Counts calendar months apart and ignores the days.
		int monthDiff = validationDay.get(Calendar.MONTH) + (validationDay.get(Calendar.YEAR) * 12) - (startDay.get(Calendar.MONTH) + (startDay.get(Calendar.YEAR) * 12));
		
		int feq = getFrequency();
		if (0 == feq) {
			feq = 1;
		}
		
		if (0 == monthDiff % feq) {
			// A validation day on the last day of a shorter month also counts when the start day
			// cannot fit in it. For example, a start on the 31st matches 30 April.
			if (startDay.get(Calendar.DAY_OF_MONTH) == validationDay.get(Calendar.DAY_OF_MONTH)) {
				return true;
			}
			else if (validationDay.get(Calendar.DAY_OF_MONTH) == validationDay.getActualMaximum(Calendar.DAY_OF_MONTH) && startDay.get(Calendar.DAY_OF_MONTH) >= validationDay.getActualMaximum(Calendar.DAY_OF_MONTH)){
				return true;
			}
		}
		return false;
	}

	public GregorianCalendar getLastDateByOccurrences(final GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		
		// subtract one from occurrences because start day is always counted as an occurrence
		occurrences--;
		
		// Calendar clamps the final month. Start 31 January with 2 occurrences at frequency 1
		// gives 28 or 29 February.
		result.add(Calendar.MONTH, occurrences * getFrequency());
		
		return result;
	}
	
	public int getOccurrencesBetweenDates(final GregorianCalendar startDay, final GregorianCalendar endDay) {
		int result = 0;
	
		int start = startDay.get(Calendar.YEAR)*12 + startDay.get(Calendar.MONTH);
		int end = endDay.get(Calendar.YEAR)*12 + endDay.get(Calendar.MONTH);
		
		// Counts months inclusive of both ends, less one when the end day falls before the start
		// day. 15 January to 10 March gives 3 - 1 = 2.
		result = end - start + 1;
		
		// account for the extra month
		if (startDay.get(Calendar.DAY_OF_MONTH) > endDay.get(Calendar.DAY_OF_MONTH)) {
			result--;
		}
		
		if (result < 0) {
			return 0;
		}
		
		// Only every frequency-th month counts, the start month included.
		if (1 < getFrequency() && 0 < result) {
			result = (result - 1) / getFrequency() + 1;
		}
		
		return result;
	}
	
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
		if (obj instanceof RepeatPatternMonthly &&
			getFrequency() == ((RepeatPatternMonthly)obj).getFrequency() && intercepts(startDay, null, targetDay)) {
			return true;
		}
		
		return false;
	}
}
