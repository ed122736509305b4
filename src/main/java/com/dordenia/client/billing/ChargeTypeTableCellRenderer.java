package com.dordenia.client.billing;

import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import javax.swing.JTable;

/**
 * The ChargeTypeTableCellRenderer is responsible for rendering a cell in a column
 * displaying a charge type name.
 *
 * @invariant none.
 */
public class ChargeTypeTableCellRenderer extends LookAndFeelTableCellRenderer
{
    // appointment type name string
    public static final String APPT_TYPE_NAME = "Appointment";
    // task type name string
    public static final String TASK_TYPE_NAME = "Task";
    // product charge type name string
    public static final String PRODUCT_TYPE_NAME = "Product";
    // procedure code name string
    public static final String PROCEDURE_TYPE_NAME = "Procedure";
    
    // appointment type abbreviation
    public static final String APPT_TYPE_ABBREV = "Ap";
    // task type abbreviation
    public static final String TASK_TYPE_ABBREV = "Tk";
    // product charge type abbreviation
    public static final String PRODUCT_TYPE_ABBREV = "Pd";
    // procedure code abbreviation
    public static final String PROCEDURE_TYPE_ABBREV = "Pc";
    
    
    // preferred column width
    private int mPreferredWidth;
    // maximum column width
    private int mMaxWidth;
    // minimum column width
    private int mMinWidth;
    
    // ---------------------------------------------------------------------
    
    /**
     * Get list of possible charge type names.
     * 
     * @return      List of names.
     */
    
    public static String[] getChargeTypeNames()
    {
    	// A new ProcedureCodeDBKey serves only as the subject of the read-authorization check.
    	// Without that permission, "Procedure" is left off the list. The order of the other three
    	// names is the same in both branches.
    	if (UtilityClient.checkAuthForRead(new ProcedureCodeDBKey()))
    			return new String[] {APPT_TYPE_NAME, TASK_TYPE_NAME, PRODUCT_TYPE_NAME,
    			PROCEDURE_TYPE_NAME};
    	else
    		return new String[] {APPT_TYPE_NAME, TASK_TYPE_NAME, PRODUCT_TYPE_NAME};
    }
    
    /**
     * Get charge type abbreviation.
     * 
     * @param key          Charge type key.
     * 
     * @return             Abbreviation.
     */
    
    public static String getAbbreviation(IChargeableTypeKey key)
    {
        // Checks run in this order, so a key matching more than one type gets the first
        // abbreviation. A null or unrecognised key returns an empty string.
        if (key instanceof AppointmentTypeDBKey)
            return APPT_TYPE_ABBREV;
        else if (key instanceof ProcedureCodeDBKey)
            return PROCEDURE_TYPE_ABBREV;
        else if (key instanceof ProductChargeTypeDBKey)
            return PRODUCT_TYPE_ABBREV;
        else if (key instanceof TaskTypeDBKey)
            return TASK_TYPE_ABBREV;
        
        return "";
    }
    
    /**
     * Create a ChargeTypeTableCellRenderer.
     * 
     * @param showFocus      True to show focus.
     * @param preferredWidth Preferred column width.
     * @param maxWidth       Maximum column width.
     * @param minWidth       Minimum column width.
     */
    
    public ChargeTypeTableCellRenderer(boolean showFocus, int preferredWidth, int maxWidth, int minWidth)
    {
        super((byte)0, showFocus);
        
        // The widths are stored as given, with no check that minimum ≤ preferred ≤ maximum.
        mPreferredWidth = preferredWidth;
        mMaxWidth = maxWidth;
        mMinWidth = minWidth;
    }
    
    /**
     * Create a ChargeTypeTableCellRenderer.
     * 
     * @param showFocus      True to show focus.
     */
    
    public ChargeTypeTableCellRenderer(boolean showFocus)
    {
        // Defaults: preferred width 50, maximum 400, minimum 10.
        this(showFocus, 50, 400, 10);
    }
    
    /**
     * Customize the cell renderer.
     * 
     * @param table     The parent table.
     * @param value     The value being rendered.
     * @param isSelected True to indicate that the row is selected.
     * @param hasFocus  True to indicate that the cell has focus.
     * @param row       Row index of the cell.
     * @param column    Column index of the cell.
     */

    @Override
    protected void customize(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Values that are not chargeable-type keys, including null, leave the text unchanged by
        // this method.
        if (value instanceof IChargeableTypeKey)
        {
            // The cell shows the key's full name; the short codes come only from getAbbreviation.
            String name = ((IChargeableTypeKey)value).getName();
            setText(name);
        }
    }
    
    /**
     * Get preferred column width.
     * 
     * @return preferred column width.
     */
    
    @Override
    public int getPreferredColumnWidth()
    {
        return mPreferredWidth;
    }
    
    /**
     * Get maximum column width.
     * 
     * @return maximum column width.
     */
    
    @Override
    public int getMaximumColumnWidth()
    {
        return mMaxWidth;
    }
    
    /**
     * Get minimum column width.
     * 
     * @return minimum column width.
     */
    
    @Override
    public int getMinimumColumnWidth()
    {
        return mMinWidth;
    }
    
}
