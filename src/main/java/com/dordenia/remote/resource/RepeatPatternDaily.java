/*
 * Decides which days a daily repeat covers, and steps, counts and extends such runs of days. The
 * intercepts method only tests that a target lies within the start and end days, with a null bound
 * left open. The isValid method also demands that the whole-date gap from the start divide evenly
 * by the frequency. A frequency of 0 is treated as 1 when stepping and validating. The equals
 * method compares two patterns, each with its own start day, by class, frequency and intercepts.
 */
package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RepeatPatternDaily extends RepeatPattern {
	private static final long serialVersionUID = 1L;

	public RepeatPatternDaily(final int frequency) {
		super(frequency);
	}
	
	public RepeatPatternDaily() {
		super(1);
	}
	
	/**
	 * Applies no frequency step, so every day inside the bounds matches.
	 */
	public boolean intercepts(final GregorianCalendar startDay, final GregorianCalendar endDay, final GregorianCalendar targetDay) {
		// If there is no begin date, assume it starts from forever.
		// If there is no end date assume it goes on forever.
		GregorianCalendar targetDay2 = createTrimmedDay(targetDay);
		if (null == endDay) {
			if (null == startDay) {
				return true;
			}
			else {
				return !startDay.after(targetDay2);
			}
		}
		else {
			if (null == startDay) {
				return !endDay.before(targetDay2);
			}
			else {
				if (!startDay.after(targetDay2) &&
					!endDay.before(targetDay2)) {
					return true;
				}
				
				return false;
			}
		}
	}

	public boolean isSimple() {
		return true;
	}
	
	public GregorianCalendar getNextTimeBlock(final GregorianCalendar startDay, final GregorianCalendar previousDay) {
		// Cloned so the caller's previous day is left unchanged.
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		int feq = getFrequency();
		if (0 == feq) {
			feq = 1;
		}
		nextTimeBlock.add(Calendar.DAY_OF_MONTH, feq);
		return nextTimeBlock;
	}
	
	public boolean isValid(final GregorianCalendar startDay, final GregorianCalendar endDay, final GregorianCalendar validationDay) {
		if (validationDay.before(startDay)) {
			return false;
		}
		
		if (null != endDay && validationDay.after(endDay)) {
			return false;
		}
		
		// Both dates are rebuilt at midnight so time of day cannot skew the gap: the 10th at 23:00
		// to the 12th at 01:00 is 26 hours, which is one day raw but two days here.
		GregorianCalendar startDate = new GregorianCalendar(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));
		GregorianCalendar valDate = new GregorianCalendar(validationDay.get(Calendar.YEAR), validationDay.get(Calendar.MONTH), validationDay.get(Calendar.DAY_OF_MONTH));

		
		long millisDiff = valDate.getTimeInMillis() - startDate.getTimeInMillis();
		long dayDiff = millisDiff / 86400000;
		int feq = getFrequency();
		if (0 == feq) {
			feq = 1;
		}

		// With frequency 3, a gap of 6 days matches and 7 does not.
		if (0 == dayDiff % feq) {
			return true;
		}
		return false;
	}

	public GregorianCalendar getLastDateByOccurrences(final GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		
		// subtract one from occurrences because start day is always counted as an occurrence
		occurrences--;
		
		// Four occurrences at frequency 2 from the 1st add 6 days, giving the 7th.
		result.add(Calendar.DAY_OF_MONTH, occurrences * getFrequency());
		
		return result;
	}
	
	public int getOccurrencesBetweenDates(final GregorianCalendar startDay, final GregorianCalendar endDay) {
		long start = startDay.getTimeInMillis();
		long end = endDay.getTimeInMillis();
		// Whole days between, with any part day dropped; an end before the start gives 0.
		int numberOfDays = (int)( (end - start)/86400000 );
		if (numberOfDays < 0) {
			return 0;
		}
		
		return numberOfDays;
	}
	
	public boolean equals(Object obj, GregorianCalendar thisStartDay, GregorianCalendar objStartDay) {
		GregorianCalendar startDay;
		GregorianCalendar targetDay;
		// Orders the two start days so the earlier one is the range start.
		if (thisStartDay.after(objStartDay)) {
			startDay = objStartDay;
			targetDay = thisStartDay;
		}
		else {
			startDay = thisStartDay;
			targetDay = objStartDay;
		}
		
		if (obj instanceof RepeatPatternDaily &&
			getFrequency() == ((RepeatPatternDaily)obj).getFrequency() && intercepts(startDay, null, targetDay)) {
			return true;
		}
		
		return false;
	}
}
