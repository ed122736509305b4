package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Like Weekly resource pattern, this is a very simple and predictable pattern.
 * <p>
**/
public class RepeatPatternAnnually extends RepeatPattern {

	private static final long serialVersionUID = 1L;

	public RepeatPatternAnnually(int frequency) {
		super(frequency);
	}
	
	public RepeatPatternAnnually() {
	}
	
	// ===========================================================================================
	// OVERRIDES OF SUPERCLASS METHODS
	// ===========================================================================================
	/**
	 * This method tells whether the target day lies within the range and falls on a day
	 * that the annual pattern repeats on.
	**/
	@Override
	public boolean intercepts(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar targetDay) {
		targetDay = createTrimmedDay(targetDay);
		boolean isInRange=false;
		// A null end or start leaves that side of the range open.
		if (endDay==null) {
			if (startDay==null) {
				isInRange = true; // No dates are supplied. So we match all dates in the universe.
			}
			else {
				isInRange = !startDay.after(targetDay);
			}
		}
		else {
			if (startDay==null) {
				isInRange = !endDay.before(targetDay);
			}
			else {
				isInRange = (!startDay.after(targetDay) && !endDay.before(targetDay));	
			}
		}
		if (!isInRange) {
			return false;
		}
		// Without a start day there is no day of the year or year grid to match against.
		if (startDay==null) {
			return true;
		}
		// The target date is within the range. So we must check to see if the pattern covers this day.
		GregorianCalendar limitDay = (endDay==null) ? targetDay : (endDay.after(targetDay)) ? targetDay : endDay;
		int targetYear = targetDay.get(Calendar.YEAR);
		int startDayOfMonth = startDay.get(Calendar.DATE);
		int startMonth = startDay.get(Calendar.MONTH);
		int startYear = startDay.get(Calendar.YEAR);
		int freq = getFrequency();
		// A frequency of 0 is treated as every year.
		if (freq==0) {
			freq = 1;
		}
		
		int elapsedYears = targetYear - startYear;
		// With frequency 2, targets 1, 3 or 5 years after the start are skipped.
		if ((elapsedYears)%freq != 0) {
			// The particular day is not blocked out due to the repeat factor.
			return false;
		}
		int targetMonth = targetDay.get(Calendar.MONTH);
		if (startMonth != targetMonth) {
			return false; // The particular day is not blocked out due to the repeat factor.
		}
		int targetDayOfMonth = targetDay.get(Calendar.DATE);
		// Days 1 to 28 exist in every month, so a plain day comparison is enough.
		if (startDayOfMonth<29) {
			if (startDayOfMonth==targetDayOfMonth) {
				return true; // This is safe since the day is not 29, 30 or 31 of the month.
			}
			return false; // This cannot be simplified
		}
		// The starting day ranges from 29th to 31st.
		GregorianCalendar testDay = new GregorianCalendar();
		testDay.clear();
		int testRepeatFreq = 0;
		// For days 29 to 31, each occurrence is rebuilt from the start by adding whole years,
		// because Calendar.add clamps an invalid day to the month's last day. A start on 29
		// February therefore matches 28 February in a non-leap year.
		do {
			testDay.set(Calendar.DATE, startDayOfMonth);
			testDay.set(Calendar.MONTH, startMonth);
			testDay.set(Calendar.YEAR, startYear);
			testDay.add(Calendar.YEAR,freq*(testRepeatFreq++));
			if (testDay.get(Calendar.YEAR)==targetYear) {
				if (testDay.get(Calendar.MONTH)==targetMonth) {
					if (testDay.get(Calendar.DATE)==targetDayOfMonth) {
						return true;
					}
				}
			}
			if (testDay.after(limitDay)) {
				return false;
			}
		} while (true);
	}
	
	@Override
	public boolean isSimple() {
		return true;
	}
	

	/**
	 * This will return a GregorianCalendar representing the first day in the next timeBlock
	 * based on the repeat factor on the pattern.
	 * <p>
	**/
	@Override
	public GregorianCalendar getNextTimeBlock(GregorianCalendar startDay, GregorianCalendar previousDay) {
		 // To account for the 29th, 30th, and 31st nuisance.	
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		int feq = getFrequency();
		// A frequency of 0 is treated as every year.
		if (feq==0) {
			feq = 1;
		}
		nextTimeBlock.add(Calendar.YEAR, feq);
		
	    // Adding years to a day that was already clamped keeps it short, so the start day is
	    // restored when the new month has room. A previous 28 February followed by a leap year
	    // gives 29 February.
	    int orginalDay = startDay.get(Calendar.DATE);
	    int currentDay = nextTimeBlock.get(Calendar.DATE); // The user perception is the last day.
	    if (orginalDay > currentDay) {
	    	int maxDay = nextTimeBlock.getActualMaximum(Calendar.DATE); // The last day
			if (maxDay < orginalDay) {
				nextTimeBlock.set(Calendar.DATE,maxDay);
			}
			else {
				nextTimeBlock.set(Calendar.DATE,orginalDay);
			}
	    }
		return nextTimeBlock;
	}

	/**
	 * This method tests to see if the target date falls on a day that is used in the recurrence scheme
	 * as per the details of the pattern.
	 * <p>
	**/
	@Override
	public boolean isValid(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar validationDay) {
		// This is sort of a copy of the intercepts method with a safty clause added to the end for the 31st day of the month.
		if (validationDay.before(startDay)){
			return false;
		}
		if (endDay == null){
		} else if (validationDay.after(endDay)){
			return false;
		}
		int yearDiff=validationDay.get(Calendar.YEAR)-startDay.get(Calendar.YEAR); 
		int feq = getFrequency();
		if (feq==0){
			feq = 1;
		}
		if (yearDiff%feq==0){
		} else {
			return false;
		}
		if (startDay.get(Calendar.MONTH)==validationDay.get(Calendar.MONTH)){
		} else {
			return false;
		}
		if (startDay.get(Calendar.DATE)==validationDay.get(Calendar.DATE)){
			return true;
		}
		// Accepts the last day of a month shorter than the start day, such as 28 February for a
		// start on 29 February.
		if (validationDay.get(Calendar.DATE)==validationDay.getActualMaximum(Calendar.DATE)){ // To account for the 29th, 30th, and 31st nuisance.
			if (startDay.get(Calendar.DATE)>=validationDay.getActualMaximum(Calendar.DATE)){ // The original day may even have been set after the 31st.
				return true;
			}
		}
		return false;
	}	

	@Override
	public GregorianCalendar getLastDateByOccurrences(GregorianCalendar startDay, int occurrences) {
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		// One occurrence returns the start itself; three occurrences at frequency 2 give the start
		// plus 4 years.
		occurrences--;
		result.add(Calendar.YEAR, occurrences*getFrequency());
		return result;
	}

	@Override
	public int getOccurrencesBetweenDates(GregorianCalendar startDay, GregorianCalendar endDay) {
		int result = 0;
		int start = startDay.get(Calendar.YEAR);
		int end = endDay.get(Calendar.YEAR);
		// Counts one occurrence per repeat year of the frequency, inclusive, less one when the end falls earlier
		// in its year than the start. At frequency 1, day 100 of year Y to day 50 of Y+2 gives 2, and a negative
		// count becomes 0.
		result = end - start + 1;
		if (startDay.get(Calendar.DAY_OF_YEAR)>endDay.get(Calendar.DAY_OF_YEAR)) {
			result--;
		}
		int freq = getFrequency();
		if (freq==0) {
			freq = 1;
		}
		if (result>0) {
			result = (result-1)/freq + 1;
		}
		return result<0?0:result;
	}


	@Override
	public boolean equals(Object obj, GregorianCalendar thisStartDay, GregorianCalendar objStartDay) {
		// The earlier start day acts as the pattern start; the later one must fall on the pattern.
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
		// Equal only for annual patterns of the same frequency where the later start falls on the
		// earlier one's pattern, checked with no end bound.
		if (obj instanceof RepeatPatternAnnually) {
			if (getFrequency()==((RepeatPatternAnnually)obj).getFrequency()) {
				if (intercepts(startDay,null,targetDay)) {
					return true;
				}
			}
		}
		return false;
	}
}
