package com.dordenia.remote.form;

/**
 * A style whose allowed values are a fixed set of coded selections.
 */
public interface IElementStyleSelection extends IElementStyle 
{
	/**
	 * Gets a list of selections and their associated codes.
	 * 
	 * <p> These selections are the values used by this FormElement.  In the case of FreeText style,
	 * the array is empty.<p>
	 * 
	 * @return the selections
	 */
	public CodedSelection[] getSelections();
}
