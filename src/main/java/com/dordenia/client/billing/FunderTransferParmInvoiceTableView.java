/*
 * Shows a billing invoice's funder transfer parameters in a Swing table and lets the user edit
 * them. A nested table model maps each FunderTransferParm to ten columns, and a LookAndFeelTable
 * renders those columns through index-aligned arrays of titles, renderers and editors. In editable
 * mode the last three columns are hidden, and a selection listener attaches a popup whose "Defer"
 * action removes the selected rows after confirmation. Editing the Estimate column stores a
 * negated non-tax amount, capped at the charge amount, and recomputes the tax. Callers load and
 * read items through the view, register table model listeners and total the charge and transfer
 * amounts.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.TextFieldCellEditor;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.StringUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class FunderTransferParmInvoiceTableView
{
    /* this class is used to smarten up a text field for keyboard entry */
    class CustomTextField extends JTextField
    {
        private static final long serialVersionUID = 1L;

        public CustomTextField()
        {
            this.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent e )
                {
                    selectAll();
                }
            } );
        }
    }

    /**
     * Index order must match CELL_RENDERERS, CELL_EDITORS and the switch cases in getValueAt and
     * getColumnClass, and its length sets the model's column count.
     */
    private final static String[] COLUMN_TITLES = {
        "Provided", "Charge", "Description", "Amount", "Estimate", "Tax", "Total", "Approved",
        "Msg Code", "Message"
        };

    /**
     * Holds one renderer per column, in the same order as COLUMN_TITLES.
     */
    private final static LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
        new DateTableCellRenderer( true ),
        LookAndFeelTableCellRenderer.createDefaultRenderer( ( byte )0, true, 70 ),
        LookAndFeelTableCellRenderer.createDefaultRenderer( ( byte )0, true, 70 ),
        new MoneyTableCellRenderer( true, false, 60 ),
        new MoneyTableCellRenderer( true, false, 60 ),
        new MoneyTableCellRenderer( true, false, 50 ),
        new MoneyTableCellRenderer( true, false, 60 ),
        new MoneyTableCellRenderer( true, false, 60 ),
        LookAndFeelTableCellRenderer.createDefaultRenderer( ( byte )0, true, 70, 100 ),
        LookAndFeelTableCellRenderer.createDefaultRenderer( ( byte )3, true, 70, 200 ),
        };
    
    /**
     * Sized to the renderer count, so it lines up with the columns, and entries left null give
     * those columns no custom editor.
     */
    private final TableCellEditor[] CELL_EDITORS = new TableCellEditor[CELL_RENDERERS.length];
    {
        // Only the Description column (index 2) and the Estimate column (index 4) get editors,
        // matching the columns isCellEditable can allow.
        CELL_EDITORS[2] = new TextFieldCellEditor( new CustomTextField() );
        CELL_EDITORS[4] = new NumberFieldCellEditor(
                new NumberField( 5, 2, false, false ),
                ( byte )0 );
    }
    
    /***************************************************************************
     * Table model for the funder transfer parms.
     **************************************************************************/
    class FunderTransferParmTableModel extends ItemTableModel<FunderTransferParm>
    {
        /** Used for serialisation */
        private static final long serialVersionUID = 1L;
        
        /**
         * When true, isCellEditable returns false for every cell regardless of column or charge
         * name.
         */
        private boolean mViewOnly = false;

        public FunderTransferParmTableModel( boolean viewOnly )
        {
            super( FunderTransferParm.class );
            mViewOnly = viewOnly;
        }

        public Object getValueAt( int row,int column )
        {
            // Returns null for a row past the end of the item list instead of indexing beyond it.
            if( row >= getRowCount() )
                return null;

            FunderTransferParm entry = getItemAtRow( row );

            Object cellValue = null;
            switch( column )
            {
                case 0:
                    cellValue = entry.getProvidedDay();
                    break;

                case 1:
                    cellValue = entry.getChargeName();
                    break;

                case 2:
                {
                    String name = entry.getChargeName();
                    // Description is shown only for the charge names AXXOT and GXX99, compared
                    // case-insensitively, and every other row gets null. A missing or invalid
                    // description on those rows shows a prompt instead.
                    if( StringUtilities.isValid( name ) && ( "AXXOT".equalsIgnoreCase( name ) || "GXX99".equalsIgnoreCase( name ) ) )
                    {
                        String description = entry.getChargeDescription();
                        cellValue = StringUtilities.isValid( description ) ? description : 
                            "Please provide a description...";
                    }
                }
                    break;

                case 3:
                	// Amount is the full charge, so a non-tax charge of 1000 and a tax charge of
                	// 50 show 1050.
                	cellValue = new Integer( entry.getNontaxChargeAmount() + entry.getTaxChargeAmount() );
                    break;

                case 4:
                	// Transfer amounts are held as negatives and negated for display, so a stored
                	// non-tax amount of -800 shows as 800.
                	cellValue = new Integer( -( entry.getNontaxAmount() ) );
                    break;

                case 5:
                	cellValue = new Integer( -( entry.getTaxAmount() ) );
                    break;

                case 6:
                	// Total negates both parts, so a stored non-tax amount of -800 and a tax
                	// amount of -40 show 840.
                	cellValue = new Integer( -( entry.getNontaxAmount() ) - entry.getTaxAmount() );
                    break;

                case 7:
                	// Approved stays blank until the entry is adjudicated.
                	cellValue = entry.isAdjudicated() ? new Integer( -( entry.getApprovedAmount() ) ) : null;
                    break;
                case 8:
                	cellValue = entry.getAdjudicationMessageCode();
                    break;

                case 9:
                	cellValue = entry.getAdjudicationMessageDescription();
                    break;
            }
            return cellValue;
        }

        public int getColumnCount()
        {
            return COLUMN_TITLES.length;
        }

        /**
         * Does nothing, because the model has no data of its own to reload.
         */
        public void refresh() {}

        public boolean isCellEditable( int row,int column )
        {
            // In editable mode only two cases are editable: Description for the AXXOT and GXX99
            // charges, and Estimate on every row.
            if (mViewOnly)
                return false;
            else if( column == 2 )
            {
                FunderTransferParm entry = getItemAtRow( row );
                String name = entry.getChargeName();
                if( "AXXOT".equalsIgnoreCase( name ) || "GXX99".equalsIgnoreCase( name ) )
                    return true;
            }
            else if (column == 4)
                return true;

            return false;
        }

        public void setValueAt( Object value,int row,int column )
        {
            FunderTransferParm parm = getItemAtRow( row );
            // Writes the edited description straight into the parm.
            if( column == 2 )
            {
                parm.setChargeDescription( ( String )value );
            }
            else if (column == 4 && value instanceof Integer)
            {
            	// Estimate input is capped at the non-tax charge amount, so entering 1200 against
            	// a 1000 charge stores -1000. Column 4 values that are not Integers are ignored.
            	int nontaxAmt = ((Integer)value).intValue();
            	int nontaxChargeAmt = parm.getNontaxChargeAmount();
            	if (nontaxAmt > nontaxChargeAmt)
            		nontaxAmt = nontaxChargeAmt;

            	parm.setNontaxAmount( -nontaxAmt );
            	// Tax is derived from the negated non-tax amount and the parm's chargeable, and
            	// then stored as returned.
            	int taxAmt = FunderTransferParm.calculateTaxTransferAmount( -nontaxAmt, parm.getChargeable() );
            	parm.setTaxAmount( taxAmt );
            	// Notifying the row update repaints the Tax and Total cells and tells registered
            	// listeners, such as those recalculating totals, that the amounts changed.
            	this.fireTableRowsUpdated( row, row );
            }
        }

        /**
         * The classes mirror the value types getValueAt returns for each column index.
         */
        public Class<?> getColumnClass( int column )
        {
            Class<?> returnValue = null;
            switch( column )
            {
                case 0:
                    returnValue = DayDate.class;
                    break;

                case 1:
                    returnValue = String.class;
                    break;

                case 2:
                    returnValue = String.class;
                    break;

                case 3:
                    returnValue = Integer.class;
                    break;

                case 4:
                    returnValue = Integer.class;
                    break;

                case 5:
                    returnValue = Integer.class;
                    break;

                case 6:
                    returnValue = Integer.class;
                    break;

                case 7:
                    returnValue = Integer.class;
                    break;

                case 8:
                	returnValue = String.class;
                	break;
                	
                case 9:
                	returnValue = String.class;
                	break;
            }
            return returnValue;
        }    
    }
    
    private FunderTransferParmTableModel mTransferParmTableModel;
    LookAndFeelTable mTransferParmTable;
    
    public FunderTransferParmInvoiceTableView( boolean viewOnly )
    {
        // Editable mode hides Approved, Msg Code and Message (columns 7 to 9), while view-only
        // mode shows every column and gets no selection popup.
        int[] colsToHide = null;
        if (!viewOnly)
            colsToHide = new int[] { 7, 8, 9 };
        createLayout( colsToHide , viewOnly );
        if (!viewOnly)
            addListeners();
    }

    private void createLayout( int[] colsToHide, boolean viewOnly )
    {
        mTransferParmTableModel = new FunderTransferParmTableModel( viewOnly );
        // The column model is built from the three index-aligned arrays, so changing a column
        // means updating all of them.
        mTransferParmTable = new LookAndFeelTable( mTransferParmTableModel,
                mTransferParmTableModel.createColumnModel( CELL_RENDERERS, CELL_EDITORS, COLUMN_TITLES,
                        true, 30 ), 200, colsToHide );
    }

    private void addListeners()
    {
        final LookAndFeelTable table = mTransferParmTable;
        mTransferParmTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent e )
            {
                // Skips intermediate events while a selection is still being dragged, so the menu
                // is rebuilt only once it settles.
                if( e.getValueIsAdjusting() )
                    return;

                int[] rows = table.getSelectedRows();
                // convert selected rows to model rows.
                int[] modelRows = table.getSorterModel().modelIndices( rows );
                if( modelRows.length > 0 )
                {
                    // A new menu is built on each selection change because it captures the current
                    // selected rows. It is set on the scroll pane too, so right-clicking the empty
                    // area below the rows also opens it.
                    JPopupMenu menu = createItemSelectedMenu( modelRows );
                    mTransferParmTable.setComponentPopupMenu( menu );
                    mTransferParmTable.getScrollPane().setComponentPopupMenu( menu );
                }
                else
                {
                    // With nothing selected the popup is removed, so Defer cannot run on an empty
                    // selection.
                    mTransferParmTable.setComponentPopupMenu( null );
                    mTransferParmTable.getScrollPane().setComponentPopupMenu( null );
                }
            }
        } );
    }

    /***************************************************************************
     * Return component
     **************************************************************************/
    JComponent getComponent()
    {
        return mTransferParmTable.getScrollPane();
    }
    
    /***************************************************************************
     * Set the transfer parms shown in the table
     **************************************************************************/
    void setTransferParms( FunderTransferParm[] transferParms )
    {
        // Replaces the whole item list shown in the table.
        mTransferParmTableModel.setItems( transferParms );
    }

    /***************************************************************************
     * Return the transfer parms shown in the table
     **************************************************************************/
    FunderTransferParm[] getTransferParms()
    {
        return mTransferParmTableModel.getItems();
    }

    /***************************************************************************
     * Create the items selected menu
     * 
     * @param rows -
     *            the selected rows.
     * @return the created menu
     **************************************************************************/
    @SuppressWarnings("serial")
	protected InternalPopUpMenu createItemSelectedMenu( final int[] rows )
    {
        InternalPopUpMenu menu = new InternalPopUpMenu();
        final JScrollPane scrollPane = mTransferParmTable.getScrollPane();
        final FunderTransferParmTableModel transferParmTableModel = mTransferParmTableModel;

        menu.add( new AbstractAction( "Defer" )
        {
            public void actionPerformed( ActionEvent event )
            {
                // A result of 0 from the confirmation dialog means confirmed. The rows deleted are
                // the ones captured when the menu was built.
                int result = DeleteConfirmationDialog.show( "selected transfer(s)", scrollPane );
                if( result == 0 )
                    transferParmTableModel.deleteItems( rows );
            }
        } );

        return menu;
    }

    void addTableModelListener( TableModelListener listener )
    {
        mTransferParmTableModel.addTableModelListener( listener );
    }
    
    void removeTableModelListener( TableModelListener listener )
    {
        mTransferParmTableModel.removeTableModelListener( listener );
    }
    
    int calculateTotalChargeAmount( TableModelEvent e )
    {
        // Adds up the full charge amounts across all items, ignoring the event argument, so rows
        // charging 1050 and 200 total 1250.
        FunderTransferParm[] parms = mTransferParmTableModel.getItems();
        int total = 0;

        for( int i = 0; i < parms.length; i++ ) {
        	total += parms[i].getNontaxChargeAmount() + parms[i].getTaxChargeAmount();
        }

        return total;
    }

    int calculateTotalTransferAmount( TableModelEvent e )
    {
        FunderTransferParm[] parms = mTransferParmTableModel.getItems();
        int total = 0;
    
        for( int i = 0; i < parms.length; i++ ){
        	// Subtracting the negative stored amounts yields a positive total, so non-tax -800 and
        	// tax -40 add 840.
        	total -= parms[i].getNontaxAmount() + parms[i].getTaxAmount();
        }
    
        return total;
    }
}
