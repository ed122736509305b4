package com.dordenia.remote.form;

/**
 * D:
 * = ( ( TRUE ELEMENTS + VAR 1 ) / VAR 2 )
 * 
 * TRUE ELEMENTS = the count of all included elements whose value is TRUE
 * VAR 1 = literal 
 * VAR 2 = literal, not equal to zero
 * 
 */
public class ElementStyleCalculationFormulaD extends ElementStyleCalculationFormula {
		
	/**
	 * Counts included elements whose value is Boolean.TRUE. Example: 2 checked with variables {0,
	 * 4} gives (2 + 0) / 4 = 0.5.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double result = countTrueEntryValues(formType, elementEntries);

		// Add the first variable.
		try {
			result += variables[0];
		} catch (IndexOutOfBoundsException e) {
		}

		/* The second variable is used to divide. */
		try {
			// A missing second variable makes the result 0.0; a missing first variable only drops
			// the addition.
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
		return FORMULA_ID_D;
	} 
	
	/**
	 * Variable 2 must not be zero.
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(java.lang.Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		// Returns the same codes as formulas A to C.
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
