package com.dordenia.remote.util.mandatory;

/**
 * base class for all mandatory combo box rules<br>
 * rule checks if a field is valid in the sense that a selection has been done in a combo box
 * 
 */
public abstract class MandatoryComboBoxRule extends MandatoryFieldRule
{
	/**
	 * MandatoryComboBoxRule constructor.
	 */
	public MandatoryComboBoxRule()
	{
		// Adds no checks of its own; each subclass must still implement isValid.
		super();
	}

	/**
	 * MandatoryComboBoxRule constructor.
	 */
	public MandatoryComboBoxRule(boolean mandatory)
	{
		super(mandatory);
	}
}
