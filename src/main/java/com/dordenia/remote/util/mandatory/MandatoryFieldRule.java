package com.dordenia.remote.util.mandatory;

/**
 * base class for all mandatory field rules<br>
 * 
 */
public abstract class MandatoryFieldRule
{
	/**
	 * Defaults to false. The flag records whether a value is required. isValid separately answers
	 * whether a value is filled in.
	 */
	private boolean mMandatory = false;

	/**
	 * MandatoryFieldRule constructor.
	 */
	public MandatoryFieldRule()
	{
		this(false);
	}

	/**
	 * MandatoryFieldRule constructor.
	 */
	public MandatoryFieldRule(boolean mandatory)
	{
		this.mMandatory = mandatory;
	}

	/**
	 * checks if field is mandatory
	 */
	public boolean isMandatory()
	{
		return mMandatory;
	}

	/**
	 * sets whether the field is mandatory
	 * 
	 * @param mandatory
	 */
	public void setMandatory(boolean mandatory)
	{
		this.mMandatory = mandatory;
	}

	/**
	 * check if the validation is ok
	 * 
	 * @param value
	 * @return true if the value is valid
	 */
	public abstract boolean isValid(Object value);
}
