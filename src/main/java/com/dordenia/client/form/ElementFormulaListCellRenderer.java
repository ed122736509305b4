/*
 * Renders calculation-formula values in a list or combo box as readable expressions chosen by
 * their formula ID. Values of any other type get no text from this class, and the cell width and
 * font option pass straight to the base renderer.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.form.ElementStyleCalculationFormula;

import javax.swing.JList;

/** 
 * Class that determines how this combo box will be displayed. 
 * Based on the formula ID it will display the text of the
 * corresponding formula.
 */
public class ElementFormulaListCellRenderer extends LookAndFeelListCellRenderer {
    /**
     * Shorthand that keeps the default font by passing false for the monospaced option.
     */
    public ElementFormulaListCellRenderer(int width) {
        this(width, false);
    }

    public ElementFormulaListCellRenderer(int width, boolean setMonospacedFont) {
        super(width, setMonospacedFont);
    }

    @Override
    protected void customize(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The instanceof test also screens out null values, so empty cells never reach the formula
        // lookup.
        if (value instanceof ElementStyleCalculationFormula) {
            ElementStyleCalculationFormula formula = (ElementStyleCalculationFormula) value;
            int formulaID = formula.getFormulaID();
            
            
            // IDs 1 to 7 each map to a fixed expression text; any other ID, such as 0 or 8, falls
            // to "unknown formula".
            switch(formulaID) {
                case 1:
                    setText("(Sum + A) / B");
                    break;
                case 2:
                    setText("(Sum + A) / (B * Count Entered)");
                    break;
                case 3:
                    setText("(Count Entered + A) / B");
                    break;                    
                case 4:
                    setText("(Count of Selected Check Boxes + A) / B");
                    break;
                case 5:
                    setText("Sum"); 
                    break;                    
                case 6:
                    setText("Sum / Count Entered");
                    break;                    
                case 7:
                    setText("((Sum / Count Entered) + A) * B");
                    break;                    
                default:
                    setText("unknown formula");
            }
            
        }
    }
}
