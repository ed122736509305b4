package com.dordenia.remote.form;

/**
 * Represents a IntegerStyle type element.
 * 
 */
public class ElementStyleInteger implements IElementStyle {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	/**
	 * All three are nullable. Nothing in this class checks that min <= max or that the default
	 * lies between them.
	 */
	private Integer mMin;
	private Integer mMax;
	private Integer mDefaultValue;
	
	public ElementStyleInteger(Integer min, Integer max, Integer defaultValue) {
		mMin = min;
		mMax = max;
		mDefaultValue = defaultValue;
	}
	
	public ElementStyleInteger() {
		
	}
	
	/**
	 * @return Returns the defaultValue.
	 */
	public Integer getDefaultValue() {
		return mDefaultValue;
	}
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(Integer defaultValue) {
		mDefaultValue = defaultValue;
	}
	/**
	 * @return Returns the max.
	 */
	public Integer getMax() {
		return mMax;
	}
	/**
	 * @param max The max to set.
	 */
	public void setMax(Integer max) {
		mMax = max;
	}
	/**
	 * @return Returns the min.
	 */
	public Integer getMin() {
		return mMin;
	}
	/**
	 * @param min The min to set.
	 */
	public void setMin(Integer min) {
		mMin = min;
	}
	/**
	 * @return true, 'integer' may be used in calculations.
	 */
	public boolean isCanBeUsedInCalculations() {
		// Integer entries add to sums through the Number branch of toNumericValue, or by parsing
		// when stored as text.
		return true;
	}
}
