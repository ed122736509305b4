package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.database.DBKey;

/**
 * rule checks if the value a comboBox has is a valid DBKey
 * 
 */
public class MandatoryDBKeyComboBoxRule extends MandatoryFieldRule
{
	/**
	 * MandatoryDBKeyComboBoxRule constructor.
	 */
	public MandatoryDBKeyComboBoxRule()
	{
		super();
	}

	/**
	 * MandatoryDBKeyComboBoxRule constructor.
	 */
	public MandatoryDBKeyComboBoxRule(boolean mandatory)
	{
		super(mandatory);
	}

	/**
	 * Only a DBKey instance passes. Null or any other type, a PersistentObject included, is
	 * invalid. The key's ID is not inspected.
	 */
	public boolean isValid(Object value)
	{
		boolean valid = false;

		if ((value != null) && (value instanceof DBKey))
		{
			valid = isValidDBKey((DBKey) value);
		}

		return valid;
	}

	protected boolean isValidDBKey(DBKey value)
	{
		if (value != null)
		{
			return true;
		}

		return false;
	}
}
