package com.dordenia.remote.form;

/**
 * G:
 * = ( ( SELECTED( ELEMENTS) / COMPLETED ELEMENTS ) + VAR 1 ) * VAR 2
 * 
 * SELECTED VALUE = the sum of the IntegerStyle elements
 * COMPLETED ELEMENTS = the count of all non-empty elements in the IntegerStyle type
 * VAR 1 = literal
 * VAR 2 = literal, not equal to zero
 *  
 */
public class ElementStyleCalculationFormulaG extends ElementStyleCalculationFormula {
		
	/**
	 * Example: sum 12 over 3 entered elements with variables {1, 2} gives (12 / 3 + 1) * 2 = 10.0.
	 */
	public Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables) {
		double selectedValue = sumElementEntries(formType, elementEntries);
		int completedElements = countEnteredElementEntries(formType, elementEntries);
		double result = selectedValue;
		// All three steps share one try block. A missing first or second variable discards the
		// whole result, the average included, and returns 0.0.
		try {
			if (completedElements == 0) {
				throw new ArithmeticException();
			}
			result /= completedElements;
			result += variables[0];
			result *= variables[1];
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
		return FORMULA_ID_G;
	}
	
	/**
	 * Variable 2 must not be zero.
	 * @see com.dordenia.remote.form.ElementStyleCalculationFormula#checkVariableValues(Double[])
	 */
	public int checkVariableValues(Double[] variableValues) {
		// Returns the same codes as A to D. The second variable is checked as non-zero even though
		// it multiplies here.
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
