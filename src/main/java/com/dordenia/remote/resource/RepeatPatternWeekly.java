package com.dordenia.remote.resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Concrete implementation of a RepeatPattern where the events need to occur
 * once every N weeks, on the same day of the week as the start date.
 * <p><p>
 * In order to determine if an event target falls on a valid date the API
 * steps forward from the start date in multiples of the frequency (in weeks)
 * and only returns true if it lands exactly on the target day.
 */
public class RepeatPatternWeekly
extends RepeatPattern
{
	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;


	//--------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------

	public RepeatPatternWeekly(int frequency)
	{
		super(frequency);
	}
	
	public RepeatPatternWeekly()
	{
	}


	//--------------------------------------------------------------------------
	// Operations
	//--------------------------------------------------------------------------

	@Override
	public boolean intercepts(GregorianCalendar startDay, GregorianCalendar endDay, GregorianCalendar targetDay)
	{
			// trim the hours minutes and seconds out of the target day to assist
			// in equality tests later on
		int targetDayOfMonth = targetDay.get(Calendar.DAY_OF_MONTH);
		int targetMonth = targetDay.get(Calendar.MONTH);
		int targetYear = targetDay.get(Calendar.YEAR);
		
		// A fresh cleared calendar drops the time of day, and the caller's calendar is left
		// unchanged.
		targetDay = new GregorianCalendar();
		targetDay.clear();
		targetDay.set(targetYear, targetMonth, targetDayOfMonth);
		if (startDay != null)
		{
			startDay = createTrimmedDay(startDay);
		}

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
		
		// Without a start day there is no weekday or grid to match against.
		if (startDay == null)
		{
			return true;
		}
		
		int targetDayOfWeek = targetDay.get(Calendar.DAY_OF_WEEK);
		int startDayOfWeek = startDay.get(Calendar.DAY_OF_WEEK);
		
		// A different weekday is never a whole number of weeks away from the start.
		if (targetDayOfWeek != startDayOfWeek)
		{
			return false;
		}

		int freq = getFrequency();
		if (freq == 0)
			freq = 1;
		// With frequency 1 every matching weekday in range is an occurrence, so no walk is needed.
		if (freq == 1)
		{
			return true;
		}

			// step forward from the trimmed start day in multiples of the
			// frequency and check whether the target day is hit exactly
		GregorianCalendar testCal = new GregorianCalendar();
		testCal.clear();
		testCal.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));
		int startYear = startDay.get(Calendar.YEAR);
		// Jump over the whole intervening years, rounded down to a multiple of the frequency so
		// testCal stays on the start day's grid. Example: three years apart at frequency 3 gives 2
		// years, 104 weeks and a jump of 102 weeks. 52 weeks is shorter than any year, so the jump
		// always lands before the target year and the loop below finishes the walk.
		if (startYear < (targetYear - 1))
		{
				// skip whole intervening years in one go
			int interveningYears = (targetYear - startYear) - 1;
			int interveningYearWeeks = interveningYears * 52;
			int adj = (interveningYearWeeks / freq) * freq;
			testCal.add(Calendar.WEEK_OF_YEAR, adj);
		}
		while (testCal.before(targetDay))
		{
			testCal.add(Calendar.WEEK_OF_YEAR, freq);
		}
		// Both calendars were built with clear() and set(year, month, day) in the default zone, so
		// equals holds only when the walk lands exactly on the target's date.
		return testCal.equals(targetDay);
	}

	
	@Override
	public boolean isSimple()
	{
		return true;
	}

	
	@Override
	public GregorianCalendar getNextTimeBlock(
		GregorianCalendar startDay,
		GregorianCalendar previousDay)
	{
		GregorianCalendar nextTimeBlock = (GregorianCalendar)previousDay.clone();
		
		int feq = getFrequency();
		// Frequency 0 is treated as 1 so the next block always moves forward.
		if (feq == 0)
			feq = 1;
		nextTimeBlock.add(Calendar.DAY_OF_MONTH, feq * 7);
		return nextTimeBlock;
	}

	
	@Override
	public boolean isValid(
		GregorianCalendar startDay,
		GregorianCalendar endDay,
		GregorianCalendar validationDay)
	{
		if (validationDay.before(startDay))
			return false;
	
		if (endDay != null)
		{
			if (validationDay.after(endDay))
				return false;
		}

		GregorianCalendar startDate= new GregorianCalendar(startDay.get(Calendar.YEAR),
											startDay.get(Calendar.MONTH),
											startDay.get(Calendar.DAY_OF_MONTH));
		GregorianCalendar valDate  = new GregorianCalendar(validationDay.get(Calendar.YEAR),
											validationDay.get(Calendar.MONTH),
											validationDay.get(Calendar.DAY_OF_MONTH));
		long millisDiff = valDate.getTimeInMillis() - startDate.getTimeInMillis();
		long dayDiff = Math.round(millisDiff / (double)(1000*60*60*24));
		int feq = getFrequency();
		if (feq == 0)
			feq = 1;
		// Example at frequency 2: 28 days apart is valid because 28 % 14 == 0, while 21 days is
		// not.
		if (0L == (dayDiff % (feq * 7)))
			return true;
		return false;
	}

	
	@Override
	public GregorianCalendar getLastDateByOccurrences(GregorianCalendar startDay, int occurrences)
	{
			// result is calculated between dates, so I need to shift the
			// occurrences decrementally here.
		GregorianCalendar result = (GregorianCalendar)startDay.clone();
		// N occurrences span N-1 intervals: 3 occurrences at frequency 2 end 28 days after the
		// start. Zero occurrences gives a date one interval before the start.
		occurrences--;
		result.add(Calendar.DAY_OF_MONTH, (occurrences * 7) * getFrequency());
		return result;
	}

	
	@Override
	public int getOccurrencesBetweenDates(GregorianCalendar startDay, GregorianCalendar endDay)
	{
		int result = 0;
		
		long start = startDay.getTimeInMillis();
		long end = endDay.getTimeInMillis();

		long diff = end - start;

		int feq = getFrequency();
		if (feq == 0)
			feq = 1;
		// Each full span of frequency weeks counts once, e.g. 20 days at frequency 1 gives 2 +
		// 1 = 3. The result only drops below zero when the end is at least two spans before the
		// start.
		result = (int)(diff / (7L * 24 * 3600 * 1000 * feq)) + 1;	// add one back on, since the start occurrence is counted too
			
		if (result < 0)
			return 0;
		
		return result;
	}


	/**
	 * overridden equals method.  I can't use standard 'ObjectEquals' here, since
	 * both periods need to know their day of date aswell as time.
	 */
	@Override
	public boolean equals(
		Object obj,
		GregorianCalendar thisStartDay,
		GregorianCalendar objStartDay)
	{
		GregorianCalendar startDay, targetDay;
		// The earlier start day becomes the grid origin, so two patterns match only when the later
		// start lies on the earlier one's grid.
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
		
		if (obj instanceof RepeatPatternWeekly)
		{
			if (getFrequency() == ((RepeatPatternWeekly)obj).getFrequency())
			{
					// if they intercept
				if (intercepts(startDay, null, targetDay))
					return true;
			}
		}

		return false;
	}
}
