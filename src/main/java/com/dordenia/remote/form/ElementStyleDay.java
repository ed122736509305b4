package com.dordenia.remote.form;

import com.dordenia.remote.util.DayDate;

/**
 * Date elements have a day date as value.
 * 
 */
public class ElementStyleDay implements IElementStyle {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	/**
	 * Null until set; the no-argument constructor leaves it that way.
	 */
	private DayDate mDefaultValue;
	
	/**
	 * Accepts null, which leaves the element without a default day.
	 */
	public ElementStyleDay(DayDate defaultValue) {
		mDefaultValue = defaultValue;
	}
	
	public ElementStyleDay() {
		
	}

	/**
	 * @return Returns the defaultValue.
	 */
	public DayDate getDefaultValue() {
		return mDefaultValue;
	}
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(DayDate defaultValue) {
		mDefaultValue = defaultValue;
	}

	/**
	 * @return false, dates are not used in calculations.
	 */
	public boolean isCanBeUsedInCalculations() {
		return false;
	}

}
