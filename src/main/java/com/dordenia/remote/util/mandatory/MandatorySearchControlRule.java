/*
 * Checks a value entered in a search control. Null is invalid, persistent objects, keys and other
 * objects pass whenever they are non-null, and text must contain something other than whitespace.
 */
package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;

/**
 * rule check if an object inserted by the user in a search control is valid
 * 
 */
public class MandatorySearchControlRule extends MandatoryFieldRule
{
	/**
	 * MandatorySearchControlRule constructor.
	 */
	public MandatorySearchControlRule()
	{
		super();
	}

	/**
	 * MandatorySearchControlRule constructor.
	 */
	public MandatorySearchControlRule(boolean mandatory)
	{
		super(mandatory);
	}

	public boolean isValid(Object value)
	{
		boolean valid = false;

		if (value != null)
		{
			// PersistentObject is tested before DBKey, so an object that is an instance of both
			// goes to isValidPersistentObject.
			if (value instanceof PersistentObject)
			{
				valid = isValidPersistentObject((PersistentObject) value);
			}
			else if (value instanceof DBKey)
			{
				valid = isValidDBKey((DBKey) value);
			}
			else if (value instanceof String)
			{
				valid = isValidString((String) value);
			}
			else
			{
				valid = isValidObject(value);
			}
		}

		return valid;
	}

	protected boolean isValidString(String value)
	{
		// Trims first, so " " is rejected while " a " is accepted.
		if ((value != null) && (value.trim().length() > 0))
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

	protected boolean isValidDBKey(DBKey dbKey)
	{
		// Any non-null key passes here. Unlike the combo box rule's isValidKey, no ID check is
		// made.
		if (dbKey != null)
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
}
