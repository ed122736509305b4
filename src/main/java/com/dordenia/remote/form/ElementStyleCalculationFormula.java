package com.dordenia.remote.form;

import java.io.Serializable;

/**
 * Represents one formula that can be used in calculated values.
 * 
 */
public abstract class ElementStyleCalculationFormula implements Serializable {

    /**
     * These ids are what createInstance accepts and what equals and hashCode compare.
     */
    public static final int FORMULA_ID_A = 1;
    public static final int FORMULA_ID_B = 2;
    public static final int FORMULA_ID_C = 3;
    public static final int FORMULA_ID_D = 4;
    public static final int FORMULA_ID_E = 5;
    public static final int FORMULA_ID_F = 6;
    public static final int FORMULA_ID_G = 7;

    public static ElementStyleCalculationFormula createInstance(int formulaID) {
        // Unknown ids return null rather than throwing.
        switch (formulaID) {
        	case FORMULA_ID_A: return new ElementStyleCalculationFormulaA();
        	case FORMULA_ID_B: return new ElementStyleCalculationFormulaB();
        	case FORMULA_ID_C: return new ElementStyleCalculationFormulaC();
        	case FORMULA_ID_D: return new ElementStyleCalculationFormulaD();
        	case FORMULA_ID_E: return new ElementStyleCalculationFormulaE();
        	case FORMULA_ID_F: return new ElementStyleCalculationFormulaF();
        	case FORMULA_ID_G: return new ElementStyleCalculationFormulaG();
        	default: return null;
        }
    }
    
    public static ElementStyleCalculationFormula[] getFormulas() {
    	// The order, E, A, F, B, C, D, G, is not id order. Each call returns new instances.
    	return new ElementStyleCalculationFormula[] {
    			new ElementStyleCalculationFormulaE(),
    			new ElementStyleCalculationFormulaA(),
    			new ElementStyleCalculationFormulaF(),
    			new ElementStyleCalculationFormulaB(),
    			new ElementStyleCalculationFormulaC(),
    			new ElementStyleCalculationFormulaD(),
    			new ElementStyleCalculationFormulaG()
    	};
    }

    /**
     * Package-private, so only formulas in this package can subclass.
     */
	ElementStyleCalculationFormula() {
		// NOOP
	}

	/**
	 * variables may be shorter than getVariableCount; each subclass decides how missing values
	 * affect the result.
	 */
	public abstract Double calculate(FormType formType, ElementEntry[] elementEntries, double[] variables); 

	/**
	 * Returns how many variable doubles you have to provide.
	 */
	public abstract int getVariableCount();

	public abstract int getFormulaID();
	
	/**
	 * Check the specified values.
	 * @return -1 for correct values, 1 if the second variable is missing or zero,
	 *         2 if the variables are missing.
	 */
	public abstract int checkVariableValues(Double[] variableValues);
	
	/**
	 * Sum the numeric values of all elements included in calculations.
	 */
	protected double sumElementEntries(FormType formType, ElementEntry[] elementEntries) {
		// Only elements flagged for calculations contribute. For each, the last entry with its id
		// supplies the value, and every such element is expected to have an entry.
		double result = 0.0;
		FormElement[] elements = formType.getElements();
		for (int i = elements.length - 1; i >= 0; --i) {
			FormElement nextElement = elements[i];
			if (nextElement.isIncludeInCalculations()) {
				ElementEntry entry = ElementEntry.findEntry(elementEntries, nextElement.getId());
				result += ElementEntry.toNumericValue(entry);
			}
		}
		return result;		
	}
	
	
	/**
	 * Count all to be included elements, the TRUE values for 'boolean' checkboxes are counted.
	 */
	protected int countTrueEntryValues(FormType formType, ElementEntry[] elementEntries) {
		// Counts only Boolean.TRUE values; a string "true" does not count.
		int result = 0;
		FormElement[] elements = formType.getElements();
		for (int i = elements.length - 1; i >= 0; --i) {
			FormElement nextElement = elements[i];
			if (nextElement.isIncludeInCalculations()) {
				ElementEntry entry = ElementEntry.findEntry(elementEntries, nextElement.getId());
				if (ElementEntry.isValueBooleanTrue(entry)) {
					++result;
				}
			}
		}
		return result;		
	}	
	

	/**
	 * This method determines how many elements have non-empty values.
	 */
	protected int countEnteredElementEntries(FormType formType, ElementEntry[] elementEntries) {
		// Blank strings, all-blank arrays and Boolean values do not count as entered.
		int result = 0;
		FormElement[] elements = formType.getElements();
		for (int i = elements.length - 1; i >= 0; --i) {
			FormElement nextElement = elements[i];
			if (nextElement.isIncludeInCalculations()) {
				ElementEntry entry = ElementEntry.findEntry(elementEntries, nextElement.getId());
				if (ElementEntry.isEnteredValue(entry)) {
					++result;
				}
			}
		}
		return result;
	}
	
	/** @see java.lang.Object#hashCode() */
	public int hashCode() {
		// Hashes the id as a string; for example, id 1 hashes as "1", giving 49. Equal ids give
		// equal hashes, which matches equals.
		return String.valueOf(getFormulaID()).hashCode();
	}

	/** @see java.lang.Object#equals(java.lang.Object) */
	public boolean equals(Object o) {
		// Any two formulas with the same id are equal, whatever their class or state.
		if (o instanceof ElementStyleCalculationFormula
				&& ((ElementStyleCalculationFormula) o).getFormulaID() == getFormulaID()) {
			return true;
		} else {
			return false;
		}
	}
}
