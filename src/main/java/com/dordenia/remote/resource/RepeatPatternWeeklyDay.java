package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Concrete implementation of a RepeatPaterrn where the events need to occur
 * once every N number of weeks, and occur on a constant day basis. This method
 * is similar to the RepeatPatternWeekly, however it allows the user to specify
 * a set of days of the week that they would like the event to occur. The process
 * of determining weather an event occurs on a valid day is to calcuate the
 * Nth week and its numberic week and verify it for a multiple of the frequency
 * (much like the RepeatPatternWeekly class). Assuming that the target meets this
 * part of the equation, the the class verifies that the target day is one of
 * the valid days specified by the user.
 * <p>
 * The concrete method's basic outline is defined by the following code:
 *		<pre>
 * 	public boolean intercepts(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar targetDay)
 *	{
 *			1.	if targetDay is before startDate
 *		   		return false
 *		   
 *			2.	if targetDay is after endDate
 *		   		return false
 *		   
 *			3.	if i need to do weeks, and weeks dont match
 *		   			return false
 *			any delta between the targetDay and startDay must be a multiple
 *			of the frequency
 *		   
 *			4.	if targetDay is a valid day of the week (based on flags)
 *		    		return true;
 *		   
 *		   return false;
 *	   }
 *			</pre>
 *
 * @see RepeatPatternWeekly
 */
public class RepeatPatternWeeklyDay
extends RepeatPattern
{
	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;


	//--------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------

	public RepeatPatternWeeklyDay(
		int frequency,
		boolean sunday,
		boolean monday,
		boolean tuesday,
		boolean wednesday,
		boolean thursday,
		boolean friday,
		boolean saturday)
	{
		super(frequency);
		setSunday(sunday);
		setMonday(monday);
		setTuesday(tuesday);
		setWednesday(wednesday);
		setThursday(thursday);
		setFriday(friday);
		setSaturday(saturday);
	}
	
	public RepeatPatternWeeklyDay(
		boolean sunday,
		boolean monday,
		boolean tuesday,
		boolean wednesday,
		boolean thursday,
		boolean friday,
		boolean saturday)
	{
		super(1);
		setSunday(sunday);
		setMonday(monday);
		setTuesday(tuesday);
		setWednesday(wednesday);
		setThursday(thursday);
		setFriday(friday);
		setSaturday(saturday);
	}
	
	public RepeatPatternWeeklyDay()
	{
		super(1);
	}


	//--------------------------------------------------------------------------
	// Operations
	//--------------------------------------------------------------------------

	@Override
	public boolean intercepts(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar targetDay)
	{
		// trim the hours minutes and seconds out of the target day to assist
		// in equality tests later on
		targetDay = createTrimmedDay(targetDay);

		boolean isInRange = false;
		if (endDay == null)
		{
			if (startDay == null)
			{
				isInRange = true;
			}
			else
			{
				isInRange = !startDay.after(targetDay);
			}
		}
		else
		{
			if (startDay == null)
			{
				isInRange = !endDay.before(targetDay);
			}
			else
			{
				isInRange = !startDay.after(targetDay) && !endDay.before(targetDay);
			}
		}
		
		if (!isInRange)
		{
			return false;
		}

		// get the the year and weeks of the year for the target day and the startDate
		// and determine if the deltas are a valid multiple of the frequency
		
		int targetYear = targetDay.get(Calendar.YEAR);
		int targetweek = targetDay.get(Calendar.WEEK_OF_YEAR);
		
		int startYear = (startDay == null) ? 0 : startDay.get(Calendar.YEAR);

		// now count the weeks between these two days to determine if the target day
		// occurs on a multiple of the frequency.

		int freq = getFrequency();
		
		// Frequency 1 makes every week active, so only the weekday flags decide.
		if ((1 != freq) && (startDay != null))
		{
		GregorianCalendar testCal = new GregorianCalendar();
		testCal.clear();
		testCal.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));
		// This is the same year skip as in RepeatPatternWeekly: the jump is rounded down to a
		// multiple of the frequency, and at 52 weeks a year it always lands before the target
		// year.
		if (startYear < (targetYear - 1))
		{
			int interveningYears = (targetYear - startYear) - 1;
			int interveningYearWeeks = interveningYears * 52;
			int adj = (interveningYearWeeks / freq) * freq;
			testCal.add(Calendar.WEEK_OF_YEAR, adj);
		}
		while (testCal.before(targetDay))
		{
			testCal.add(Calendar.WEEK_OF_YEAR, freq);
		}
		// testCal is now the first grid date on or after the target, on the start's weekday. If
		// the target's weekday number (Sunday 1 to Saturday 7) is higher, that grid date lies in a
		// later week, so step back one period. Example: start Monday, frequency 2, target
		// Wednesday: the walk stops on a Monday after the target and returns to the Monday two
		// days before it.
		if (targetDay.get(Calendar.DAY_OF_WEEK) > testCal.get(Calendar.DAY_OF_WEEK))
		{
			// if target day is dayofweek is more than the virtual startdate in testCal
			//  then adjust the startdate by one frequency
			testCal.add(Calendar.WEEK_OF_YEAR, -1 * freq);			
		}
		// Week numbers restart each year, so when the grid date lies in a different year from the
		// target, both are moved back one more period. The target's week number is then read from
		// a shifted copy, which leaves targetDay itself unchanged.
		if (testCal.get(Calendar.YEAR) != targetYear)
		{
			// recalculate the weeksnumber on the target day
			testCal.add(Calendar.WEEK_OF_YEAR, -1 * freq);
			GregorianCalendar testCal2 = (GregorianCalendar)targetDay.clone();
			testCal2.add(Calendar.WEEK_OF_YEAR, -1 * freq);
			targetweek = testCal2.get(Calendar.WEEK_OF_YEAR);			
		}
		
		// A different week number means the target's week is not one of the active weeks.
		if (testCal.get(Calendar.WEEK_OF_YEAR) != targetweek)
		{
			return false;
		}
		}
		// now that the deltas are calculated, verify that the targetday is a day that the week pattern works on

		int targetDayOfWeek = targetDay.get(Calendar.DAY_OF_WEEK);

		// The result depends only on the flag for the target's weekday.
		if (targetDayOfWeek == Calendar.SUNDAY)
		{
			return isSunday();
		}
		else if (targetDayOfWeek == Calendar.MONDAY)
		{
			return isMonday();
		}
		else if (targetDayOfWeek == Calendar.TUESDAY)
		{
			return isTuesday();
		}
		else if (targetDayOfWeek == Calendar.WEDNESDAY)
		{
			return isWednesday();
		}
		else if (targetDayOfWeek == Calendar.THURSDAY)
		{
			return isThursday();
		}
		else if (targetDayOfWeek == Calendar.FRIDAY)
		{
			return isFriday();
		}
		else if (targetDayOfWeek == Calendar.SATURDAY)
		{
			return isSaturday();
		}

		return false;
	}

	
	@Override
	public boolean isSimple()
	{
		return false;
	}

	@Override
	public GregorianCalendar getNextTimeBlock(
		GregorianCalendar startDay,
		GregorianCalendar previousDay)
	{
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		
		// This is read before the add so the check below compares against the previous block's
		// week.
		int currentWeekOfYear = nextTimeBlock.get(Calendar.WEEK_OF_YEAR);
		Integer daysToAdd = getNextActiveDay(nextTimeBlock.get(Calendar.DAY_OF_WEEK));
		if (daysToAdd == null)
		{
			return null;
		}
		nextTimeBlock.add(Calendar.DAY_OF_MONTH, daysToAdd);
		int nextWeekOfYear = nextTimeBlock.get(Calendar.WEEK_OF_YEAR);
		// when the next active day falls into a new week, skip the weeks left out by the frequency
		if (nextWeekOfYear != currentWeekOfYear)
		{
			nextTimeBlock.add(Calendar.DAY_OF_MONTH,(7 * (getFrequency() - 1)));
		}
		return nextTimeBlock;
	}
	
	/**
	 * Returns the days, from 1 to 7, to the next flagged weekday strictly after currentDay. The
	 * same weekday counts as 7, as does having no flags set. Example: on a Friday (6) with Mon and
	 * Wed flagged, Mon gives 2-6+7=3 and Wed gives 5, so the result is 3.
	 */
	private Integer getNextActiveDay(int currentDay)
	{
		int daysToNextAppointment = 7;
		int tempCheck;
		if (isSunday())
		{
			tempCheck = Calendar.SUNDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isMonday())
		{
			tempCheck = Calendar.MONDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isTuesday())
		{
			tempCheck = Calendar.TUESDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isWednesday())
		{
			tempCheck = Calendar.WEDNESDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isThursday())
		{
			tempCheck = Calendar.THURSDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isFriday())
		{
			tempCheck = Calendar.FRIDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isSaturday())
		{
			tempCheck = Calendar.SATURDAY - currentDay;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		return daysToNextAppointment;
	}
	private Integer isDayInPattern(int currentDay)
	{
		int daysToNextAppointment = 7;
		int tempCheck;
		if (isSaturday())
		{
			if(currentDay == Calendar.SATURDAY){
				tempCheck = currentDay - 7;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isFriday())
		{
			if(currentDay == Calendar.FRIDAY){
				tempCheck = currentDay - Calendar.FRIDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isThursday())
		{
			if(currentDay == Calendar.THURSDAY){
				tempCheck = currentDay - Calendar.THURSDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isWednesday())
		{
			if(currentDay == Calendar.WEDNESDAY){
				tempCheck = currentDay - Calendar.WEDNESDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isTuesday())
		{
			if(currentDay == Calendar.TUESDAY){
				tempCheck = currentDay - Calendar.TUESDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isMonday())
		{
			if(currentDay == Calendar.MONDAY){
				tempCheck = currentDay - Calendar.MONDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		if (isSunday())
		{
			if(currentDay == Calendar.SUNDAY){
				tempCheck = currentDay - Calendar.SUNDAY;
				if (tempCheck <= 0)
				{
					tempCheck += 7;
				}
				if (daysToNextAppointment > tempCheck)
				{
					daysToNextAppointment = tempCheck;
				}
			}
		}
		return daysToNextAppointment;
	}
	/**
	 * Returns the days, from 1 to 7, back to the previous flagged weekday strictly before
	 * currentDay, with the same weekday counting as 7. Example: on a Monday (2) with Wed and Fri
	 * flagged, Fri gives 2-6+7=3.
	 */
	private Integer getPreviousActiveDay(int currentDay)
	{
		int daysToNextAppointment = 7;
		int tempCheck;
		if (isSaturday())
		{
			tempCheck = currentDay - Calendar.SATURDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isFriday())
		{			
			tempCheck = currentDay - Calendar.FRIDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isThursday())
		{
			tempCheck = currentDay - Calendar.THURSDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isWednesday())
		{
			tempCheck = currentDay - Calendar.WEDNESDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isTuesday())
		{
			tempCheck = currentDay - Calendar.TUESDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isMonday())
		{
			tempCheck = currentDay - Calendar.MONDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		if (isSunday())
		{			
			tempCheck = currentDay - Calendar.SUNDAY;
			if (tempCheck <= 0)
			{
				tempCheck += 7;
			}
			if (daysToNextAppointment > tempCheck)
			{
				daysToNextAppointment = tempCheck;
			}
		}
		return daysToNextAppointment;
	}

	@Override
	public boolean isValid(
		GregorianCalendar startDay,
		GregorianCalendar endDay,
		GregorianCalendar validationDay)
	{
		// The range check uses full timestamps. The frequency is not consulted, so any flagged
		// weekday in range is valid.
		if (validationDay.before(startDay))
			return false;
	
		if (endDay != null)
		{
			if (validationDay.after(endDay))
				return false;
		}
		int validationDayOfWeek = validationDay.get(Calendar.DAY_OF_WEEK);
		switch(validationDayOfWeek){
			case java.util.Calendar.SUNDAY:
				return isSunday();
			case java.util.Calendar.MONDAY:
				return isMonday();
			case java.util.Calendar.TUESDAY:
				return isTuesday();
			case java.util.Calendar.WEDNESDAY:
				return isWednesday();
			case java.util.Calendar.THURSDAY:
				return isThursday();
			case java.util.Calendar.FRIDAY:
				return isFriday();
			case java.util.Calendar.SATURDAY:
				return isSaturday();
			default:
		}
		return false;				
	}
	/**
	 * Checks only the weekday flags, not range or frequency; null gives false.
	 */
	public boolean isValidDay(GregorianCalendar day){
		if(day == null)
			return false;
		int validationDayOfWeek = day.get(Calendar.DAY_OF_WEEK);
		switch(validationDayOfWeek){
			case java.util.Calendar.SUNDAY:
				return isSunday();
			case java.util.Calendar.MONDAY:
				return isMonday();
			case java.util.Calendar.TUESDAY:
				return isTuesday();
			case java.util.Calendar.WEDNESDAY:
				return isWednesday();
			case java.util.Calendar.THURSDAY:
				return isThursday();
			case java.util.Calendar.FRIDAY:
				return isFriday();
			case java.util.Calendar.SATURDAY:
				return isSaturday();
			default:
		}
		return false;				
		
	}
	@Override
	public GregorianCalendar getLastDateByOccurrences(GregorianCalendar startDay, int occurrences)
	{
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		// no weekday flagged: no day is valid, so the start day is kept
		if(getOccurrencesInWeek() == 0)
			return result;
		// get the current start date to the first valid day 
		while(!isValidDay(result)){
			result.add(Calendar.DAY_OF_MONTH, 1);
		}

		// trim one occurrences because we are calculating the difference in dates.
		occurrences--;
		
		int occurrencesInWeek = getOccurrencesInWeek();
		
		// This counts only the flagged days on or after result's weekday, inside a
		// Sunday-to-Saturday week.
		int occurrencesInFirstWeek = getOccurrencesInWeek(result);
		
		int daysLeftover = 0;
	
		
		// Example with Mon, Wed and Fri flagged: starting on a Wednesday the first week holds only
		// 2 of the 3 days. With 2 occurrences (1 after the decrement) this moves to the next
		// Wednesday, and the loop below steps back twice, to Monday and then to the first week's
		// Friday.
		if((occurrences < occurrencesInWeek) && (occurrencesInFirstWeek != occurrencesInWeek)){
			result.add(Calendar.DAY_OF_MONTH, 7 * getFrequency());
		}
		else{
			result.add(Calendar.DAY_OF_MONTH, Math.abs(occurrences/occurrencesInWeek) * 7 * getFrequency());
		}
		
		if(occurrencesInFirstWeek != occurrencesInWeek){
			if(occurrences < occurrencesInWeek){
				// step back to the last active day reached
				for(int i = 0; i < occurrencesInWeek - occurrences; i++){
					int currentDay = result.get(Calendar.DAY_OF_WEEK);
					int previousDayDifferential = getPreviousActiveDay(currentDay);
					result.add(Calendar.DAY_OF_MONTH, -1 * previousDayDifferential);
					if((currentDay - previousDayDifferential < 1) && (getFrequency() > 1))
						result.add(Calendar.DAY_OF_MONTH, 7 - (7 * getFrequency()));
				}
				return result;
			}
			
			// Each step whose weekday number plus distance exceeds 7 wraps past Saturday into a
			// new week, so the frequency-1 skipped weeks are added.
			for(int i = 0; i < occurrences % occurrencesInWeek; i++){
				int currentDay = result.get(Calendar.DAY_OF_WEEK);
				int nextDayDifferential = getNextActiveDay(currentDay);
				result.add(Calendar.DAY_OF_MONTH, (nextDayDifferential));
				if((currentDay + nextDayDifferential > 7) && (getFrequency() > 1))
					result.add(Calendar.DAY_OF_MONTH, (7 * getFrequency()) - 7);
			}
		}
		else{
			// Here result sits on the week's earliest flagged day, and fewer steps than flagged
			// days keep it inside that week, so no frequency gap is needed. Example: Mon, Wed and
			// Fri flagged, start Monday, 5 occurrences: one whole week, then 1 step, ending on the
			// second Wednesday.
			daysLeftover = occurrences % occurrencesInWeek;
			for(int i = 0; i < daysLeftover; i++){
				int daysToAdd = getNextActiveDay(result.get(Calendar.DAY_OF_WEEK));
				result.add(Calendar.DAY_OF_MONTH, daysToAdd);
			}		
		}

		return result;
		
	}
	
	public GregorianCalendar getLastDateByOccurrencesOLD(GregorianCalendar startDay, int occurrences)
	{
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		int occurrencesInWeek = getOccurrencesInWeek();
		
		int occurrencesInFirstWeek = getOccurrencesInWeek(startDay);
		if((occurrences > occurrencesInFirstWeek) && (occurrencesInFirstWeek != 0)){
			int skippedInFirstWeek = occurrencesInWeek - occurrencesInFirstWeek;
			if(skippedInFirstWeek > 0)
			{	
				occurrences--;
				result.add(Calendar.DAY_OF_MONTH, getFrequency() * 7);
				int skippedDifferential = 0;
				for(int i = 0; i < skippedInFirstWeek; i++){
					int currentDay = result.get(Calendar.DAY_OF_WEEK);
					skippedDifferential = getPreviousActiveDay(currentDay);
					result.add(Calendar.DAY_OF_MONTH, -1 * skippedDifferential);
				}
			}
		}
		if(occurrencesInFirstWeek != occurrences) {
			if(isValidDay(startDay))
				occurrences--;
			int step = Math.abs(occurrences / occurrencesInWeek) * getFrequency();
			result.add(Calendar.DAY_OF_MONTH, step * 7);
		}
		int daysLeftover = 0;
		if(occurrencesInWeek - occurrencesInFirstWeek != 0){
			daysLeftover = occurrences % (occurrencesInWeek - occurrencesInFirstWeek);
			if(daysLeftover == 0){
				daysLeftover = occurrencesInWeek - occurrencesInFirstWeek;
			}
		}
		for(int i = 0; i < daysLeftover; i++){
			int currentDay = result.get(Calendar.DAY_OF_WEEK);
			int daysToAdd = getNextActiveDay(currentDay);
			result.add(Calendar.DAY_OF_MONTH, daysToAdd);
		}
		return result;		
	}

	
	@Override
	public int getOccurrencesBetweenDates(GregorianCalendar startDay, GregorianCalendar endDay)
	{
		int result = isValidDay(startDay) ? 1 : 0;
		long end = endDay.getTimeInMillis();
		long start = startDay.getTimeInMillis();
		long diff = end - start;
	
		GregorianCalendar ptr = (GregorianCalendar)startDay.clone();
		
		int occurrencesInWeek = getOccurrencesInWeek();
			
		// The divisor of 604,800,000 ms fits in an int. Example with Mon and Wed flagged, start
		// Monday, end Thursday of the next week: one whole week gives 2·1+1 = 3, the walk adds
		// Wednesday (4), then overshoots to Monday (5) and is taken back to 4.
		if ((getFrequency() == 1) && ((diff / (1000 * 60 * 60 * 24 * 7)) > 0))
		{
			int numberOfWeeks = (int)(diff / (1000 * 60 * 60 * 24 * 7));
			result = (numberOfWeeks * occurrencesInWeek) + 1;
			ptr.add(Calendar.DAY_OF_MONTH, (numberOfWeeks * 7));
		}
		while(ptr.before(endDay)){
			result++;
			ptr = getNextTimeBlock(startDay, ptr);
		}
				
		// The final step passed endDay, so it does not count.
		if (ptr.after(endDay))
		{
			result--;
		}
		
		if (result < 0)
			return 0;
		
		return result;
	}

	private int getOccurrencesInWeek(){
		int occurrencesInWeek = 0;

		if(isSunday())
			occurrencesInWeek++;
		if(isMonday())
			occurrencesInWeek++;
		if(isTuesday())
			occurrencesInWeek++;
		if(isWednesday())
			occurrencesInWeek++;
		if(isThursday())
			occurrencesInWeek++;
		if(isFriday())
			occurrencesInWeek++;
		if(isSaturday())
			occurrencesInWeek++;
		return occurrencesInWeek;
	}
	
	/**
	 * DAY_OF_WEEK numbers run from Sunday 1 to Saturday 7, so the week here is always Sunday to
	 * Saturday whatever the locale. Example: start Wednesday with Mon, Wed and Fri flagged gives
	 * 2.
	 */
	private int getOccurrencesInWeek(Calendar startDate){
		int occurrencesInWeek = 0;
		int startday = startDate.get(Calendar.DAY_OF_WEEK);
		// count the pattern days falling on or after the start day within its week
		if(isSunday() && (startday <= Calendar.SUNDAY)) occurrencesInWeek++;
		if(isMonday() && (startday <= Calendar.MONDAY))occurrencesInWeek++;
		if(isTuesday() && (startday <= Calendar.TUESDAY))occurrencesInWeek++;
		if(isWednesday() && (startday <= Calendar.WEDNESDAY))occurrencesInWeek++;
		if(isThursday() && (startday <= Calendar.THURSDAY))occurrencesInWeek++;
		if(isFriday() && (startday <= Calendar.FRIDAY))occurrencesInWeek++;
		if(isSaturday() && (startday <= Calendar.SATURDAY))occurrencesInWeek++;
		return occurrencesInWeek;
	}
	/**
	 * overridden equals method.  I can't use standard 'ObjectEquals' here, since
	 * both periods need to know their day of date as well as time.
	 */
	@Override
	public boolean equals(
		Object obj,
		GregorianCalendar thisStartDay,
		GregorianCalendar objStartDay)
	{
		GregorianCalendar startDay, targetDay;
		// Besides equal frequency, all seven weekday flags must match, and the later start must
		// intercept the earlier one's pattern.
		if (thisStartDay.after(objStartDay))
		{
			startDay = objStartDay;
			targetDay = thisStartDay;
		}
		else
		{
			startDay = thisStartDay;
			targetDay = objStartDay;
		}

		if (obj instanceof RepeatPatternWeeklyDay)
		{
			if (getFrequency() == ((RepeatPatternWeeklyDay)obj).getFrequency())
			{
				if (   isSunday() == ((RepeatPatternWeeklyDay)obj).isSunday()
					&& isMonday() == ((RepeatPatternWeeklyDay)obj).isMonday()
					&& isTuesday() == ((RepeatPatternWeeklyDay)obj).isTuesday()
					&& isWednesday() == ((RepeatPatternWeeklyDay)obj).isWednesday()
					&& isThursday() == ((RepeatPatternWeeklyDay)obj).isThursday()
					&& isFriday() == ((RepeatPatternWeeklyDay)obj).isFriday()
					&& isSaturday() == ((RepeatPatternWeeklyDay)obj).isSaturday())
				{
					// if they intercept
					if (intercepts(startDay, null, targetDay))
						return true;
				}
			}
		}

		return false;
	}
}
