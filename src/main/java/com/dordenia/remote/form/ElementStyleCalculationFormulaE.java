package com.dordenia.remote.form;

/**
 * E:
 * = ALL IntegerStyle ELEMENTS 
 * 	 simply total ALL IntegerStyle ELEMENT values
 * 
 */
public class ElementStyleCalculationFormulaE extends ElementStyleCalculationFormula {
	
	/**
	 * The variables array is ignored, so it may be null or empty. Example: included values 3, 4
	 * and 5 give 12.0.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double result = sumElementEntries(formType, elementEntries);
		return new Double(result);
	}

	/**
	 * @see ElementStyleCalculationFormula#getVariableCount()
	 */
	public int getVariableCount() {
		return 0;
	}

	/**
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#getFormulaID()
	 */
	public int getFormulaID() {
		return FORMULA_ID_E;
	}
	
	/**
	 * This formula requires no entered variables.
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		// Always -1, whatever is passed, null included.
		return -1;
	}
}
