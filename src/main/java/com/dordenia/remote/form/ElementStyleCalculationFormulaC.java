package com.dordenia.remote.form;

/**
 * C:
 * = ( ( COMPLETED ELEMENTS + VAR 1 ) / VAR 2 )
 * 
 * COMPLETED ELEMENTS = the count of all non-empty elements in the IntegerStyle type
 * VAR 1 = literal 
 * VAR 2 = literal, not equal to zero
 * 
 */
public class ElementStyleCalculationFormulaC extends ElementStyleCalculationFormula {
		
	/**
	 * Uses how many included elements are filled in, not their values. Example: 3 entered with
	 * variables {1, 2} gives (3 + 1) / 2 = 2.0.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double result = countEnteredElementEntries(formType, elementEntries);

		// Add the first variable.
		try {
			result += variables[0];
		} catch (IndexOutOfBoundsException e) {
		}

		/* The second variable is used to divide. */
		try {
			// A missing second variable sets the result to 0.0, while a missing first variable is
			// simply left out.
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
		return FORMULA_ID_C;
	}
	
	/**
	 * Variable 2 must not be zero.
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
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
