/*
 * Shows payable item details (applied credits) in a read-only, multi-selectable table.
 * AppTableModel maps each item to seven columns, and COLUMN_TITLES and CELL_RENDERERS are parallel
 * arrays indexed by the same column numbers. setAppliedCredits sorts the items by effective date
 * and loads them into the model, and getComponent hands out the table's scroll pane for embedding.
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

/**
 * A view to show charge item payments that can be encapsulated in a dialog.
 */
class PayableItemPaymentAppTableView {
    
    /////////////////////////////////////////////////////////////////
    // private classes
    /////////////////////////////////////////////////////////////////

    class AppTableModel extends ItemTableModel<IPayableItemDetail> {

        /**
         * Passes the element class to ItemTableModel.
         */
        public AppTableModel() {
            super (IPayableItemDetail.class);
        }

		/**
         * @see TableModel#getValueAt(int, int)
         */
        public Object getValueAt (int row, int column) {
            // Rows past the end yield null instead of failing in getItemAtRow.
            if (row >= getRowCount()) {
                return null;
            }

            IPayableItemDetail entry = getItemAtRow (row);
            Object cellValue = null;
            // Column indices must stay in the same order as COLUMN_TITLES and CELL_RENDERERS; an
            // index outside 0 to 6 falls through and returns null.
            switch (column) {
                case 0:
                    cellValue = entry.getOwnerLocationKey();
                    break;
                case 1:
                    cellValue = entry.getEffectiveDate();
                    break;
                case 2:
                    // Builds "type: description (tax)", using the funder name only when there is
                    // no payment type name. For example, type "Cash", description "Refund" and tax
                    // "Fee" give "Cash: Refund (Fee)", while a description "Adj" with no type or
                    // funder gives just "Adj".
                    StringBuffer buf = new StringBuffer (50);
                    String paymentTypeName = entry.getPaymentTypeName();
                    String taxTypeName = entry.getTaxTypeName();
                    String funderName = entry.getFunderName();
                    if (StringUtilities.isEmpty (paymentTypeName)) {
                        if (!StringUtilities.isEmpty (funderName)) {
                            buf.append (funderName);
                        }
                    } else {
                        buf.append (paymentTypeName);
                    }
                    if (!StringUtilities.isEmpty (entry.getDescription())) {
                        if (buf.length() > 0) {
                            buf.append (':');
                            buf.append (' ');
                        }
                        buf.append (entry.getDescription());
                    }
                    if (!StringUtilities.isEmpty (taxTypeName)) {
                        buf.append (" (");
                        buf.append (taxTypeName);
                        buf.append (')');
                    }
                    cellValue = buf.toString();
                    break;
                case 3:
                    // Boxed as Byte for AccountEntryStatusTableCellRenderer in column 3, whose
                    // title is empty.
                    cellValue = new Byte (entry.getStatus());
                    break;
                case 4:
                    cellValue = AccountEntryTypeTableCellRenderer.createRenderingItem (entry, false);
                    break;
                case 5:
                    // Both amount columns are boxed as Integer for the MoneyTableCellRenderer
                    // instances at the same indices.
                    cellValue = new Integer (entry.getAmount());
                    break;
                case 6:
                    cellValue = new Integer (entry.getAppliedAmount());
                    break;
            }
            return cellValue;
        }

        /**
         * @see TableModel#getColumnCount()
         */
        public int getColumnCount() {
            // The column count comes from the titles, so adding a column means extending the
            // titles, the renderers and the switch above together.
            return COLUMN_TITLES.length;
        }

        /**
         * @see TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable (int row, int column) {
        	// the table is read-only
            return false;
        }

        public void refresh() {
            // NA
        }
    }

    /////////////////////////////////////////////////////////////////
    // private class fields
    /////////////////////////////////////////////////////////////////

    private static final String[] COLUMN_TITLES = { "PL", "Posted", "Description", "", "Type",
        "Amount", "This Item" };

    /**
     * One renderer per column, in column order; the description renderer's preferred width is kept
     * between 350 and 800.
     */
    private static final IItemTableCellRenderer[] CELL_RENDERERS = {
            new ClinicLocationLogoLookAndFeelTableCellRenderer (false),
            new DateTableCellRenderer (false),
        	LookAndFeelTableCellRenderer.createDefaultRenderer (
    				(byte) 3, false /* bold */,
    				350 /* minPrefWidth */, 800 /* maxPrefWidth */),
        	new AccountEntryStatusTableCellRenderer (false),
        	new AccountEntryTypeTableCellRenderer (false),
            new MoneyTableCellRenderer (false, false),
            new MoneyTableCellRenderer (false, false)
            };

    /////////////////////////////////////////////////////////////////
    // instance fields
    /////////////////////////////////////////////////////////////////
    
    private LookAndFeelTable mTable;
    private AppTableModel mTableModel;
    
    /////////////////////////////////////////////////////////////////
    // public functions
    /////////////////////////////////////////////////////////////////

    /**
     * Initialize the view.
     */
    PayableItemPaymentAppTableView() {
       createLayout();
    }

    void setAppliedCredits (IPayableItemDetail[] appliedCredits) {
		// Arrays.sort reorders the caller's array in place before it is handed to the model.
		Arrays.sort (appliedCredits, IPayableItemDetail.BY_EFFECTIVE_DATE);
		mTableModel.setItems (appliedCredits);
    }
    
    IPayableItemDetail[] getAppliedCredits() {
    	return mTableModel.getItems();
    }

    private void createLayout() {
    	mTableModel = new AppTableModel();
    	// The column model is built from the same titles and renderers, with no editors, unwrapped
    	// cells, rows 30 high and a preferred table height of 200.
    	mTable = new LookAndFeelTable (mTableModel,
        		mTableModel.createColumnModel (CELL_RENDERERS, null /* editors */,
        				COLUMN_TITLES, false /* wrapCellContent */,
        				30 /* rowHeight */), 200 /* prefHeight */);
        mTable.getSelectionModel().setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

	public JComponent getComponent() {
		// Returns the table's scroll pane rather than the table, so the view can be placed
		// directly in a dialog.
		return mTable.getScrollPane();
	}
}
