package com.dordenia.remote.util.mandatory;

import com.dordenia.remote.util.StringUtilities;

/**
 * rule for testing that a String field is valid<br>
 * the text representation of the value must not be blank
 *
 */
public class MandatoryTextFieldRule extends MandatoryFieldRule
{
	/**
	 * MandatoryTextFieldRule constructor. 
	 */
	public MandatoryTextFieldRule()
	{
		super();
	}

	/**
	 * MandatoryTextFieldRule constructor. 
	 */
	public MandatoryTextFieldRule(boolean mandatory)
	{
		super(mandatory);
	}

	public boolean isValid(Object value)
	{
		// Any non-null object is judged by its toString, so a number or date passes as long as
		// that text is not blank.
		if ((value != null) && isValidText(value.toString())) {
			return true;
		}

		return false;
	}

	protected boolean isValidText(String value)
	{
		return (!StringUtilities.isBlank(value));
	}
}
