/*
 * Generic mandatory-field check that accepts a value of any type. isValid dispatches on the
 * runtime type to a protected per-type hook, so a subclass can override one hook to tighten the
 * rule for that type without changing the dispatch. Except for text, every hook only requires a
 * non-null value. The mandatory flag from the base class is not read here.
 */
package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;

import java.util.Calendar;
import java.util.Date;

/**
 * rule checks if a field value is valid <br>
 * handles numeric wrappers, text, dates and user type objects, such as <i>DayDate</i>, <i>DBKey</i>, <i>PersistentObject</i>
 * 
 */
public class GenericMandatoryFieldRule extends MandatoryFieldRule
{
	/**
	 * Placeholder text that counts as no value. It is compared ignoring case, so N/A is rejected
	 * too.
	 */
	public final static String NA = "n/a";

	/**
	 * GenericMandatoryFieldRule constructor.
	 */
	public GenericMandatoryFieldRule()
	{
		super();
	}

	/**
	 * GenericMandatoryFieldRule constructor.
	 */
	public GenericMandatoryFieldRule(boolean mandatory)
	{
		super(mandatory);
	}

	public boolean isValid(Object value)
	{
		// Starts false, so a null value is invalid without reaching any hook.
		boolean valid = false;

		if (value != null)
		{
			// The first instanceof that matches picks the hook. Numeric wrappers not listed here,
			// such as Long or Short, fall through to isValidObject and are accepted when non-null.
			if (value instanceof Byte)
			{
				valid = isValidByte((Byte) value);
			}
			else if (value instanceof Integer)
			{
				valid = isValidInt((Integer) value);
			}
			else if (value instanceof Float)
			{
				valid = isValidFloat((Float) value);
			}
			else if (value instanceof Double)
			{
				valid = isValidDouble((Double) value);
			}
			else if (value instanceof String)
			{
				valid = isValidText((String) value);
			}
			else if (value instanceof Date)
			{
				valid = isValidDate((Date) value);
			}
			else if (value instanceof DayDate)
			{
				valid = isValidDayDate((DayDate) value);
			}
			else if (value instanceof Calendar)
			{
				valid = isValidCalendar((Calendar) value);
			}
			else if (value instanceof DBKey)
			{
				valid = isValidDBKey((DBKey) value);
			}
			else if (value instanceof PersistentObject)
			{
				valid = isValidPersistentObject((PersistentObject) value);
			}
			else
			{
				valid = isValidObject(value);
			}

		}

		return valid;
	}

	protected boolean isValidByte(Byte byteValue)
	{
		if (byteValue != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidInt(Integer intValue)
	{
		if (intValue != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidFloat(Float floatValue)
	{
		if (floatValue != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidDouble(Double doubleValue)
	{
		if (doubleValue != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Rejects n/a in any case before delegating to StringUtilities.isValid. For example, "N/A"
	 * gives false without the utility being called.
	 */
	protected boolean isValidText(String textValue)
	{
		boolean valid = true;

		if (NA.equalsIgnoreCase(textValue))
		{
			valid = false;
		}
		else
		{
			valid = StringUtilities.isValid(textValue);
		}

		return valid;
	}

	protected boolean isValidDate(Date value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidDayDate(DayDate value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidCalendar(Calendar value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidDBKey(DBKey value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidPersistentObject(PersistentObject value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Catch-all for types with no dedicated hook; any non-null object passes.
	 */
	protected boolean isValidObject(Object value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}
}
