package com.dordenia.remote.form;

/**
 * A:
 * = (( SELECTED( ELEMENTS) + VAR 1 ) / VAR 2
 * 
 * SELECTED VALUE = the sum of the IntegerStyle form elements
 * VAR 1 = literal
 * VAR 2 = literal, not equal to zero
 * 
 */
public class ElementStyleCalculationFormulaA extends ElementStyleCalculationFormula {
		
	/**
	 * Example: sum 10 with variables {2, 4} gives (10 + 2) / 4 = 3.0. With no variables the
	 * addition is skipped, and a missing second variable makes the result 0.0.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double result = sumElementEntries(formType, elementEntries);

		/* Add the first variable. */
		try {
			result += variables[0];
		} catch (IndexOutOfBoundsException e) {
		}

		/* The second variable is used to divide. */
		try {
			result = result / variables[1];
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
		return 2;
	}

	/**
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#getFormulaID()
	 */
	public int getFormulaID() {
		return FORMULA_ID_A;
	}

	/**
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(java.lang.Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		
		// Returns 2 unless exactly two values are given, and then 1 for a null or zero divisor.
		if (variableValues == null
			|| variableValues.length != 2) {
			return 2;
		}
		
		if (variableValues[1] == null
			|| variableValues[1].doubleValue() == 0.0) {
			return 1;
		}
		
		return -1;
	}
}
