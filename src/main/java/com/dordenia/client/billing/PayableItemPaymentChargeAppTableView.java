/*
 * Presents a payable item's applied credits as a read-only Swing table in a scroll pane.
 * setAppliedCredits sorts the array by effective date and loads it into AppTableModel. Its
 * getValueAt turns each IPayableItemDetail into seven cells: location, date, a composed
 * description, status, entry type and the absolute amount, placed in either the Payer or the
 * Client column. COLUMN_TITLES, CELL_RENDERERS and getColumnCount must keep the same length and
 * order, since column i uses title i and renderer i.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.IPayableItemDetail;
import com.dordenia.remote.util.StringUtilities;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

class PayableItemPaymentChargeAppTableView
{

    // ==============================================================================    
    // CONSTANTS:
    private static final String[] COLUMN_TITLES =
    {
        "PL", "Posted", "Description", "", "Type", "Payer", "Client",
    };
    
    /**
     * One renderer per column, matched to what getValueAt puts there: location key, date, string,
     * status byte, type item and two Integer amounts.
     */
    private static final IItemTableCellRenderer[] CELL_RENDERERS =
    {
        new ClinicLocationLogoLookAndFeelTableCellRenderer(false),
        new DateTableCellRenderer(false),
        LookAndFeelTableCellRenderer.createDefaultRenderer(
                (byte)3, false, 350, 800),
        new AccountEntryStatusTableCellRenderer(false),
        new AccountEntryTypeTableCellRenderer(false),
        new MoneyTableCellRenderer(false, false),
        new MoneyTableCellRenderer(false, false),
    };

    // ==============================================================================    
    // INNER CLASSES:
    
    class AppTableModel extends ItemTableModel<IPayableItemDetail>
    {
        public AppTableModel ()
        {
            super(IPayableItemDetail.class);
        }

        public int getColumnCount()
        {
            // Fixed at seven to match the title and renderer arrays.
            return 7;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }
        
        public void refresh()
        {
        }

        public Object getValueAt(int row, int column)
        {
            // Rows past the end of the item list give an empty cell instead of reaching
            // getItemAtRow.
            if (row >= getRowCount())
            {
                return null;
            }
            
            IPayableItemDetail entry = getItemAtRow(row);
            
            // Computed for every cell but used only by columns 5 and 6 to choose the amount
            // column.
            Object type = AccountEntryTypeTableCellRenderer.createRenderingItemString (entry, false);
            
            Object cellValue = null;
            
            switch (column)
            {
            case 0:
                cellValue = entry.getOwnerLocationKey();
                break;
            case 1:
                cellValue = entry.getEffectiveDate();
                break;
            case 2:
                // Builds the payment type name, or the funder name when there is none, then ": "
                // and the description, then the tax type in parentheses. E.g. no payment type,
                // funder F, description D and tax T give "F: D (T)", while only a description D
                // gives "D".
                StringBuffer buf = new StringBuffer (50);
                String paymentTypeName = entry.getPaymentTypeName ();
                String taxTypeName = entry.getTaxTypeName ();
                String funderName = entry.getFunderName ();
                if (StringUtilities.isEmpty (paymentTypeName))
                {
                    if (!StringUtilities.isEmpty (funderName))
                    {
                        buf.append (funderName);
                    }
                }
                else
                {
                    buf.append (paymentTypeName);
                }
                
                if (!StringUtilities.isEmpty (entry.getDescription ()))
                {
                    if (buf.length() > 0)
                    {
                        buf.append (':');
                        buf.append (' ');
                    }
                    buf.append (entry.getDescription ());
                }
                
                if (!StringUtilities.isEmpty (taxTypeName))
                {
                    buf.append (" (");
                    buf.append (taxTypeName);
                    buf.append (')');
                }
                
                cellValue = buf.toString ();
                break;
            case 3:
                // Status is boxed as a Byte for AccountEntryStatusTableCellRenderer.
                cellValue = new Byte (entry.getStatus ());
                break;
            case 4:
                cellValue = AccountEntryTypeTableCellRenderer.
                        createRenderingItem (entry, false);
                break;
            case 5:
                // A non-null type other than "Payment" puts the absolute amount under Payer, and
                // "Payment" puts it under Client. E.g. -2500 of type "Payment" shows 2500 under
                // Client and nothing under Payer, and a null type leaves both blank.
                if ((type != null) && !type.equals ("Payment"))
                {
                    cellValue = new Integer
                            (Math.abs(entry.getAmount ()));
                }
                else
                {
                    cellValue = null;
                }
                break;
            case 6:
                if ((type != null) && type.equals ("Payment"))
                {
                    cellValue = new Integer
                            (Math.abs(entry.getAmount ()));
                }
                else
                {
                    cellValue = null;
                }
                break;
            default:
                break;
            }
            
            return cellValue;
        }
    }

    // ==============================================================================    
    // ATTRIBUTES:
    private LookAndFeelTable mTable;
    private AppTableModel mTableModel;
    
    // ==============================================================================    
    // CONSTRUCTORS:
    PayableItemPaymentChargeAppTableView()
    {
        // The table and its model exist from construction, so setAppliedCredits can be called
        // right away.
        createLayout();
    }
    
    // ==============================================================================    
    // PACKAGE METHODS:
    
    void setAppliedCredits(IPayableItemDetail[] appliedCredits)
    {
        // Sorts the caller's array in place, so the caller sees the new order too, and the model
        // then holds the sorted rows.
        Arrays.sort(appliedCredits, IPayableItemDetail.BY_EFFECTIVE_DATE);
        mTableModel.setItems(appliedCredits);
    }
    
    IPayableItemDetail[] getAppliedCredits()
    {
        return mTableModel.getItems();
    }
    
    // ==============================================================================    
    // PRIVATE METHODS:
    
    private void createLayout()
    {
        // Create the table.
        mTableModel = new AppTableModel();
        // createColumnModel pairs each title with the renderer at the same index.
        mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel (
                CELL_RENDERERS, null, COLUMN_TITLES, false, 30), 200);
        // Several row ranges can be selected at once, though nothing in this class reads the
        // selection.
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    
    public JComponent getComponent()
    {
        // Callers place the scroll pane wrapping the table, not the table itself, in their layout.
        return mTable.getScrollPane();
    }

}
