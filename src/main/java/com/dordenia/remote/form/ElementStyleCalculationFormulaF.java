package com.dordenia.remote.form;

/**
 * F:
 * = ( SELECTED( ELEMENTS) / COMPLETED ELEMENTS ) 
 * 
 * SELECTED VALUE = the sum of the IntegerStyle elements
 * COMPLETED ELEMENTS = the count of all non-empty elements in the IntegerStyle type
 * 
 */
public class ElementStyleCalculationFormulaF extends ElementStyleCalculationFormula {
	
	/**
	 * Averages over filled-in included elements: sum 12 over 3 entered elements gives 4.0. Blank
	 * entries are left out of the count but still add 0 to the sum.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double selectedValue = sumElementEntries(formType, elementEntries);
		int completedElements = countEnteredElementEntries(formType, elementEntries);
		double result = selectedValue;

		/* Divide by populated elements. */
		try {
			result = (completedElements == 0) ? 0.0 : result / completedElements;
		} catch (ArithmeticException e) {
			result = 0.0;
		} catch (IndexOutOfBoundsException e) {
			result = 0.0;
		}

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
		return FORMULA_ID_F;
	}
	
	/**
	 * This formula requires no variables. 
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(java.lang.Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		// Always -1, because variables are ignored.
		return -1;
	}
}
