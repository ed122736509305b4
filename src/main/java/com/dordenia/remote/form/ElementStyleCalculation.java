package com.dordenia.remote.form;

/**
 * Represents the style of calculated elements. Calculations are used
 * to implement formula-based calculations using variable information from
 * one or more FormElement entries.
 * 
 */
public class ElementStyleCalculation implements IElementStyle {
	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	private ElementStyleCalculationFormula mFormula;
	/**
	 * Starts empty, so formulas that need variables apply their missing-variable fallbacks.
	 */
	private double[] mVariables = new double[0];

	public ElementStyleCalculation(ElementStyleCalculationFormula formula, double[] variables) {
		mFormula = formula;
		mVariables = variables;
	}
	
	/**
	 * Leaves the formula null; calculate needs one set first.
	 */
	public ElementStyleCalculation() {
		
	}
	
	/**
	 * Calculate the result. The correct formula is employed.
	 */
	public Double calculate(FormType type, ElementEntry[] elementEntries) {
		// Passes the stored variables array itself, not a copy.
		return mFormula.calculate(type, elementEntries, mVariables);
	}
	
	/**
	 * @return Returns the formula.
	 */
	public ElementStyleCalculationFormula getFormula() {
		return mFormula;
	}
	/**
	 * @param formula The formula to set.
	 */
	public void setFormula(ElementStyleCalculationFormula formula) {
		mFormula = formula;
	}
	/**
	 * @return Returns the variables.
	 */
	public double[] getVariables() {
		// The array is shared, so changing its contents changes later results.
		return mVariables;
	}
	/**
	 * @param variables The variables to set.
	 */
	public void setVariables(double[] variables) {
		mVariables = variables;
	}
	/**
	 * @return false, 'calculated' may not be used in calculations.
	 */
	public boolean isCanBeUsedInCalculations() {
		return false;
	}
}
