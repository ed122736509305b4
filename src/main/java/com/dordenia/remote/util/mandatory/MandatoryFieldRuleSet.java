package com.dordenia.remote.util.mandatory;

import java.util.List;

/**
 * builds a set of rules through which certain string fields are validate to be formal okay
 * 
 */
public abstract class MandatoryFieldRuleSet<T>
{
	/**
	 * checks a specific form T
	 * 
	 * @param mandatoryData
	 * @return a list of field names with detailed error message --> if the list is empty everything is ok
	 */
	public abstract List<String> isValid(T mandatoryData);
}
