/*
 * Validates a combo box selection that may be a persistent object, a database key or text. It
 * treats the n/a placeholder, blank text and keys whose ID is not positive as no selection.
 * isValid picks a protected hook by runtime type.
 */
package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

/**
 * rule checks if the PersistentObject a comboBox has as value is valid, also can check if a String has a selected
 * value
 * 
 */
public class MandatoryPersistentObjectComboBoxRule extends MandatoryFieldRule
{
	public final static String NA = "n/a";

	/**
	 * MandatoryPersistentObjectComboBoxRule constructor.
	 */
	public MandatoryPersistentObjectComboBoxRule()
	{
		super();
	}

	/**
	 * MandatoryPersistentObjectComboBoxRule constructor.
	 */
	public MandatoryPersistentObjectComboBoxRule(boolean mandatory)
	{
		super(mandatory);
	}

	public boolean isValid(Object value)
	{
		boolean valid = false;

		// A null value goes through isValidPersistentObject instead of being rejected directly, so
		// a subclass that overrides that hook also decides the null case. By default it returns
		// false.
		if (value == null)
		{
			valid = isValidPersistentObject((PersistentObject) value);
		}
		else if (value instanceof String)
		{
			valid = isValidString((String) value);
		}
		else if (value instanceof DBKey)
		{
			valid = isValidKey((DBKey) value);
		}
		else if (value instanceof PersistentObject)
		{
			valid = isValidPersistentObject((PersistentObject) value);
		}
		else if (value instanceof String)
		{
			valid = !NA.equalsIgnoreCase((String) value);

		}
		else
		{
			valid = isValidObject(value);
		}

		return valid;
	}

	protected boolean isValidKey(DBKey value)
	{
		// A key counts only if its ID is positive; an ID of 0 or below is rejected.
		if ((value != null) && (value.getID() > 0))
		{
			return true;
		}

		return false;
	}

	protected boolean isValidString(String value)
	{
		boolean valid = true;

		if (NA.equalsIgnoreCase(value))
		{
			valid = false;
		}
		else
		{
			// Whitespace-only text, such as three spaces, trims to length 0 and is invalid.
			valid = (value != null) && (value.trim().length() > 0);
		}

		return valid;
	}

	protected boolean isValidPersistentObject(PersistentObject value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

	protected boolean isValidObject(Object value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}

}
