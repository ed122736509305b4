package com.dordenia.remote.form;

/**
 * Used by all boolean elements...
 */
public class ElementStyleBoolean implements IElementStyle {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	/**
	 * Defaults to FALSE. Only the one-argument constructor or the setter can make it null.
	 */
	private Boolean mDefaultValue = Boolean.FALSE;
	
	public ElementStyleBoolean(Boolean defaultValue) {
		mDefaultValue = defaultValue;
	}
	
	public ElementStyleBoolean() {
		
	}
	
	/**
	 * @return Returns the defaultValue.
	 */
	public Boolean getDefaultValue() {
		return mDefaultValue;
	}
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(Boolean defaultValue) {
		mDefaultValue = defaultValue;
	}
	/**
	 * @return true, 'boolean' may be used in calculations.
	 */
	public boolean isCanBeUsedInCalculations() {
		// Boolean values add 0.0 to sums. They count only through countTrueEntryValues, as formula
		// D uses.
		return true;
	}
}
