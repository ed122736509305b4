/*
 * Date-field rule that accepts a value only if it is a non-null DayDate or GregorianCalendar. The
 * per-type hooks are protected, so subclasses can add stricter checks.
 */
package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.util.DayDate;

import java.util.GregorianCalendar;

/**
 * rule checks if a date field is valid<br>
 * only <i>DayDate</i> and <i>GregorianCalendar</i> values are considered
 * 
 */
public class MandatoryDateFieldRule extends MandatoryFieldRule
{
	/**
	 * MandatoryDateFieldRule constructor.
	 */
	public MandatoryDateFieldRule()
	{
		super();
	}

	/**
	 * MandatoryDateFieldRule constructor.
	 */
	public MandatoryDateFieldRule(boolean mandatory)
	{
		super(mandatory);
	}

	public boolean isValid(Object value)
	{
		boolean valid = false;

		// Any other type, including java.util.Date or a Calendar that is not a GregorianCalendar,
		// matches neither branch and leaves the result false.
		if (value != null)
		{
			if (value instanceof DayDate)
			{
				valid = isValidDayDate((DayDate) value);
			}
			else if (value instanceof GregorianCalendar)
			{
				valid = isValidCalendar((GregorianCalendar) value);
			}

		}

		return valid;
	}

	protected boolean isValidDayDate(DayDate value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidCalendar(GregorianCalendar c)
	{
		if (c != null)
		{
			return true;
		}

		return false;
	}

}
