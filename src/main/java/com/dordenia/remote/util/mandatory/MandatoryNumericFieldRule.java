package com.dordenia.remote.util.mandatory;

/**
 * rule to check if a numeric field is valid<br>
 * not applicable for byte field types<br>
 * only integer, float and double fields are considered
 *
 */
public class MandatoryNumericFieldRule extends MandatoryFieldRule
{
	/**
	 * MandatoryNumericFieldRule constructor. 
	 */
	public MandatoryNumericFieldRule()
	{
		super();
	}

	/**
	 * MandatoryNumericFieldRule constructor. 
	 */
	public MandatoryNumericFieldRule(boolean mandatory)
	{
		super(mandatory);
	}

	/**
	 * Only Integer, Float and Double can pass; Byte, Long, Short and other types are invalid even
	 * when present. Zero and NaN count as valid, since only presence is checked.
	 */
	public boolean isValid(Object value)
	{
		boolean valid = false;

		if (value != null) {
			if (value instanceof Integer) {
				valid = isValidInt((Integer)value);
			} else if (value instanceof Float) {
				valid = isValidFloat((Float)value);
			} else if (value instanceof Double) {
				valid = isValidDouble((Double)value);
			} 

		}

		return valid;
	}

	protected boolean isValidInt(Integer intValue)
	{
		if (intValue != null) {
			return true;
		} 

		return false;
	}

	protected boolean isValidFloat(Float floatValue)
	{
		if (floatValue != null) {
			return true;
		} 

		return false;
	}

	protected boolean isValidDouble(Double doubleValue)
	{
		if (doubleValue != null) {
			return true;
		} 

		return false;
	}
}
