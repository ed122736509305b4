package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.lookandfeel.ChargedStatusTableCellRenderer;
import com.dordenia.client.lookandfeel.CodeTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * Table control for the box showing procedure entries.
 */
public class ProcedureKeyTableControl
{
    private final LookAndFeelTableCellRenderer DATE_CELL_RENDERER
        = new DateTableCellRenderer(false);

    /**
     * Column order is shared by CELL_RENDERERS, CELL_EDITORS, the switch in getValueAt, and the
     * column checks in isCellEditable and setValueAt. Reordering one requires reordering all of
     * them.
     */
    private final String[] COLUMN_TITLES = new String[]
        {"C", "Provided", "Code", "Mod1", "Measure", "DIAG1", "Price", "Quantity", "Total", "Rendering Practitioner", "Practitioner Type", "Place"};

    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[]
        {new ChargedStatusTableCellRenderer(false), DATE_CELL_RENDERER, 
         new CodeTypeTableCellRenderer(false, 70, 100, 1), 
         new NamedTypeTableCellRenderer(false, 50, 100, 1), 
         new NamedTypeTableCellRenderer(false, 60, 100, 1), 
         new NamedTypeTableCellRenderer(false, 60, 100, 1), 
         new MoneyTableCellRenderer(false, true, 70), 
         new NumberTableCellRenderer(false, true, 55, 2, 2, true), 
         new MoneyTableCellRenderer(false, true, 70), 
         new NamedTypeTableCellRenderer(false, 200, 500, 1),
         LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100),
         new NamedTypeTableCellRenderer(false, 60, 100, 1)};

    private final TableCellEditor[] CELL_EDITORS;

    {
        // One slot per column. Only Price and Quantity get editors. The other slots stay null.
        CELL_EDITORS = new TableCellEditor[12];
        CELL_EDITORS[6]
            = new NumberFieldCellEditor(new NumberField(5, 2, false), (byte) 0);
        CELL_EDITORS[7]
            = new NumberFieldCellEditor(new NumberField(5, 1, false), (byte) 2);
    }

    /** Table to display given ProcedureExtendedDBKey's. */
    LookAndFeelTable mProcTable;

    private ProcedureTableModel mTableModel;

    /**
     * Table model backing the procedure table.
     */
    class ProcedureTableModel
        extends ItemTableModel<ProcedureExtendedDBKey>
    {
        /** True for cell edits to occur, false if no cell edits are to occur. */
        private boolean mAllowCellEdits;

        /**
         * Creates a ProcedureTableModel, initializing the cell edit feature to
         * the given value. True for cell edits to occur, false if no cell edits
         * are to occur.
         */
        public ProcedureTableModel(boolean allowCellEdits)
        {
            super(ProcedureExtendedDBKey.class);
            mAllowCellEdits = allowCellEdits;
        }

        /**
         * Sets whether cell edits are allowed in this table.
         * 
         * @param allow allow cell edits if true, disallow if false
         */
        public void setAllowCellEdits(boolean allow)
        {
            mAllowCellEdits = allow;
        }

        public Object getValueAt(int row, int column)
        {
            // Rows past the end yield an empty cell rather than an exception.
            if (row >= getRowCount())
                return null;

            ProcedureExtendedDBKey entry = getItemAtRow(row);
            Object cellValue = null;
            switch (column)
            {
                case 0: cellValue = Boolean.valueOf(entry.isCharged()); break;
                case 1: cellValue = entry.getRenderingDay(); break;
                case 2: cellValue = entry.getCodeExtendedKey(); break;
                case 3:
                    ProcedureModCodeDBKey[] modCodeKeys = entry.getModCodeKeys();
                    // Only the first modifier code is shown. A null or empty array leaves the cell
                    // empty.
                    cellValue = (modCodeKeys == null || modCodeKeys.length == 0 ? null : modCodeKeys[0]);
                    break;
                case 4: cellValue = entry.getMeasureKey(); break;
                case 5: cellValue = entry.getIcd1CodeKey(); break;
                // Price is an Integer and quantity a Double, which are the types setValueAt
                // expects back from the editors.
                case 6: cellValue = new Integer(entry.getPrice()); break;
                case 7: cellValue = new Double(entry.getQuantity()); break;
                // Total is price times quantity rounded half up to a whole amount. For example,
                // 333 × 1.5 = 499.5, plus 0.5 gives 500.0, which truncates to 500.
                case 8: cellValue = new Integer((int)(entry.getPrice() * entry.getQuantity() + 0.5)); break;
                case 9: cellValue = entry.getRenderingProviderKey(); break;
                case 10: cellValue = entry.getRenderingProviderTypeAbbr(); break;
                case 11: cellValue = entry.getServicePlaceCodeKey(); break;
            }

            return cellValue;
        }

        public boolean isCellEditable(int row, int col)
        {
            if (!mAllowCellEdits)
                return false;

            ProcedureExtendedDBKey entry = getItemAtRow(row);
            // Only Price (6) and Quantity (7) are editable, and only on entries not yet charged. A
            // missing row is never editable.
            return entry != null && !entry.isCharged() && (col == 6 || col == 7);
        }

        public void setValueAt(Object value, int row, int col)
        {
            if (row >= getRowCount())
                return;

            ProcedureExtendedDBKey entry = getItemAtRow(row);
            if (entry == null)
                return;

            // Snapshot taken before any mutation so that a failed server update can restore the
            // previous values.
            final ProcedureExtendedDBKey keyCopy = (ProcedureExtendedDBKey)entry.clone();

            if (col == 6)
            {
                // setValueAt accepts only an Integer for price and only a Double for quantity. Any
                // other value type is ignored. An unchanged value sends no request.
                if (value instanceof Integer)
                {
                    int newPrice = ((Integer)value).intValue();
                    if (newPrice != entry.getPrice())
                    {
                        entry.setPrice(newPrice);
                        // A manually entered price no longer counts as the default price.
                        entry.setHasDefaultPrice(false);
                        updateProcedure(entry, keyCopy, row);
                    }
                }
            }
            else if (col == 7 && value instanceof Double)
            {
                double newQuantity = ((Double)value).doubleValue();
                if (newQuantity != entry.getQuantity())
                {
                    entry.setQuantity(newQuantity);
                    updateProcedure(entry, keyCopy, row);
                }
            }
        }
        
        /**
         * Applies the edit optimistically. The row repaints at once, and the server update runs
         * off the event thread. If the server rejects it, the entry is rolled back from keyCopy
         * and the response is shown to the user.
         */
        private void updateProcedure(final ProcedureExtendedDBKey entry, final ProcedureExtendedDBKey keyCopy,
                                     final int row)
        {
            // update in the view first so that UI changes immediately
            fireTableRowsUpdated(row, row);

            // The request is built from a copy taken on the event thread, so later edits to the
            // entry cannot change what is sent.
            final ProcedureExtendedDBKey sentKey = (ProcedureExtendedDBKey)entry.clone();

            // now update in the database, and if not successful, change back here
            ThreadUtilities.runInNewThread(new Runnable()
            {
                public void run()
                {
                    ClientRequest cr = new PatientCRG.UpdateProcedureFromKeyCR(sentKey);
                    final RequestResponse response = SchedulingClient.issueRequest(cr);
                    
                    // The outcome is handled on the event dispatch thread, because rolling back
                    // mutates the model row and fires table events.
                    ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
                    {
                        public void run()
                        {
                            if (!response.isOkay())
                            {
                                // Only the field changed by this edit is restored, so other
                                // accepted edits to the row are kept.
                                entry.setCodeExtendedKey(keyCopy.getCodeExtendedKey());
                                entry.setModCodeKeys(keyCopy.getModCodeKeys());
                                entry.setMeasureKey(keyCopy.getMeasureKey());
                                entry.setName(keyCopy.getName());
                                if (sentKey.getQuantity() != keyCopy.getQuantity())
                                    entry.setQuantity(keyCopy.getQuantity());
                                if (sentKey.getPrice() != keyCopy.getPrice())
                                {
                                    entry.setPrice(keyCopy.getPrice());
                                    entry.setHasDefaultPrice(keyCopy.isHasDefaultPrice());
                                }
                                fireTableRowsUpdated(row, row);
                                ExceptionHandler.showMessage(mProcTable, response);
                            }
                        }
                    });
                }
            });
        }

        public int getColumnCount()
        {
            return COLUMN_TITLES.length;
        }
    }

    /**
     * Creates a ProcedureKeyTableControl with the given table height.
     * 
     * @param allowCellEdits true to allow cell edits, false otherwise
     */
    public ProcedureKeyTableControl(int tableHeight, boolean allowCellEdits)
    {
        createLayout(tableHeight, allowCellEdits);
    }

    /** Creates and lays out all components in the panel. */
    private void createLayout(int tableHeight, boolean allowCellEdits)
    {
        // table
        mTableModel = new ProcedureTableModel(allowCellEdits);
        mProcTable
        = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS,
                                                                      CELL_EDITORS,
                                                                      COLUMN_TITLES,
                                                                      false,
                                                                      60),
                           tableHeight);
        mProcTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Initial sort is on column 1 (Provided).
        mProcTable.getSorterModel().setSortingStatus(1, 1);
    }

    /** Returns this components ScrollingPane to be added to another component. */
    public JScrollPane getScrollPane()
    {
        return mProcTable.getScrollPane();
    }

    /** Adds the given ListSelectionListener to this table's selection model. */
    public void addListSelectionListener(ListSelectionListener listener)
    {
        mProcTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Used to enable or disable cell editing on the table.
     * 
     * @param allow if true, then allow cell editing, otherwise disallow
     */
    public void setAllowCellEdits(boolean allow)
    {
        mTableModel.setAllowCellEdits(allow);
    }

    /**
     * Returns the number of rows currently selected in the table.
     * 
     * @return the number of rows currently selected in the table
     */
    public int getSelectedRowCount()
    {
        return mProcTable.getSelectedRowCount();
    }

    /** Sets the given popup menu for the display table. */
    public void setComponentPopupMenu(JPopupMenu menu)
    {
        mProcTable.setComponentPopupMenu(menu);
        // Also set on the scroll pane so the menu appears when clicking the empty area below the
        // rows.
        mProcTable.getScrollPane().setComponentPopupMenu(menu);
    }

    /** Returns an array of currently selected model indices. */
    public int[] getSelectedModelRows()
    {
        int[] rows = mProcTable.getSelectedRows();
        // Selected rows are view indices under sorting and are mapped back to model indices here.
        return mProcTable.getSorterModel().modelIndices(rows);
    }

    /** Returns an array of currently selected items. */
    public ProcedureExtendedDBKey[] getSelectedItems()
    {
        return mTableModel.getItemsAtRows(getSelectedModelRows());
    }

    /** Removes any selections from the table. */
    public void clearSelection()
    {
        mProcTable.getSelectionModel().clearSelection();
    }

    /** Removes all displayed Procedures from the table. */
    public void clearItems()
    {
        mTableModel.clear();
    }

    /** Replaces all displayed Procedures in the table with the given set. */
    public void setItems(ProcedureExtendedDBKey[] procKeys)
    {
        // A null array clears the table.
        if (procKeys == null)
        {
            mTableModel.clear();
            return;
        }

        mTableModel.setItems(procKeys);
        // Sorting is reapplied after the items are replaced, so the new rows appear in Provided
        // order.
        mProcTable.getSorterModel().setSortingStatus(1, 1);
    }

    /** Returns all displayed Procedures in the table. */
    public ProcedureExtendedDBKey[] getItems()
    {
        return mTableModel.getItems();
    }

    /**
     * Causes the given Procedure to be the selected elements in the table. If
     * the given Procedure is not one of the Procedures being displayed in the
     * table, the table is made to have no selected elements.
     */
    public void setSelected(ProcedureExtendedDBKey procKey)
    {
        int modelRow = DBKey.indexOf(mTableModel.getItems(), procKey);
        // A key not in the table clears any existing selection instead of leaving it unchanged.
        if (modelRow < 0)
        {
            clearSelection();
            return;
        }

        // The model row is mapped to its position in the sorted view before selecting and
        // scrolling.
        int viewRow = mProcTable.getSorterModel().modelIndexToViewIndex(modelRow);
        mProcTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
        mProcTable.scrollToRow(viewRow);
    }

    /**
     * Adds the given Procedure to the displayed item set.
     */
    public void addItem(ProcedureExtendedDBKey procKey)
    {
        mTableModel.addItem(procKey);
    }

    /** Replaces the Procedure at the given model index with the given Procedure. */
    public void replaceItem(int modelRow, ProcedureExtendedDBKey procKey)
    {
        mTableModel.replaceItem(modelRow, procKey);
    }

    /** Removes the Procedure at each model index in the given array. */
    public void deleteItems(int[] modelRows)
    {
        mTableModel.deleteItems(modelRows);
    }

    /** Returns the Procedures at the given model indices. */
    public ProcedureExtendedDBKey[] getItemsAtRows(int[] modelRows)
    {
        return mTableModel.getItemsAtRows(modelRows);
    }

    /** Returns the table model row of the given Procedure. */
    public int getRowOfItem(ProcedureExtendedDBKey procKey)
    {
        return mTableModel.getRowOfItem(procKey);
    }
}
