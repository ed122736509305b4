package com.dordenia.remote.form;

/**
 * B:
 * = ( ( SELECTED( ELEMENTS) + VAR 1 ) / ( SELECTED ELEMENTS * VAR 2 ) )
 * 
 * SELECTED VALUE = the sum of the IntegerStyle elements
 * SELECTED ELEMENTS = the count of all non-empty elements in the IntegerStyle type
 * VAR 1 = literal
 * VAR 2 = literal, not equal to zero
 * 
 */
public class ElementStyleCalculationFormulaB extends ElementStyleCalculationFormula {
			
	/**
	 * Example: sum 10 over 2 entered elements with variables {2, 3} gives (10 + 2) / (2 * 3) =
	 * 2.0. The count multiplies the second variable, so it scales the divisor, not the sum.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double selectedValue = sumElementEntries(formType, elementEntries);
		int selectedElements = countEnteredElementEntries(formType, elementEntries);
		double result = selectedValue;

		// Add the first variable.
		try {
			result += variables[0];
		} catch (IndexOutOfBoundsException e) {
		}

		/* The second variable is used to divide. */
		try {
			// selectedElements is an int, but its product with a double is computed in double.
			result = selectedElements == 0 ? 0.0 : result / (selectedElements * variables[1]);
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
		return FORMULA_ID_B;
	}

	/**
	 * Variable 2 must not be zero.
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		// Validates only the variables; the entered-element count is not known here.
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
