/*
 * Shows one row per date of a recurring series in four columns: a Book checkbox, the start time,
 * an Available or Unavailable status, and a Find button on conflicting rows. The inner TableModel
 * reads each AppointmentInfo and writes checkbox and Find results back into it, so getItems
 * returns the user's choices. A checkbox in the Book header sets or clears Book on every row. A
 * tooltip on the status column names the resource or resource type behind a conflict. The
 * location, type, provider keys and duration given to the constructor seed each Find search.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.custom.ButtonCellEditor;
import com.dordenia.client.custom.CheckboxHeaderRenderer;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.ButtonTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.appointment.AppointmentInfo;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDateTime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Panel containing the table with the appointment dates and statuses. */
public class RecurringApptSummaryTablePanel extends JPanel {
    /**
     * Renderers are matched to the columns by index, in the same order as COLUMN_TITLES. The
     * status renderer is given the text Unavailable and red for that status value.
     */
    private final IItemTableCellRenderer[] CELL_RENDERERS =
        new IItemTableCellRenderer[] {
            null,
            new DateTimeTableCellRenderer(false),
            LookAndFeelTableCellRenderer.createDefaultRenderer(
                (byte)0, false, 100, 500, "Unavailable", Color.RED),
            new ButtonTableCellRenderer(new JButton("Find"))
        };
    
    /**
     * Only the Find column gets a custom editor; the button editor is what hands a
     * FindAppointmentInfo back to setValueAt.
     */
    private final TableCellEditor[] CELL_EDITORS =
        new TableCellEditor[] {
            null,
            null,
            null,
            new ButtonCellEditor(new JButton("Find"))
    };
    
    private final String[] COLUMN_TITLES = {"Book", "Date", "Status", " "};
    
    private LookAndFeelTable mTable;
    private TableModel mTableModel;
    private ClinicLocationDBKey mLocKey;
    private AppointmentType mType;
    private ResourceDBKey mProKey;
    private ResourceDBKey mOtherProKey;
    private int mDuration;
    
    class TableModel extends ItemTableModel<AppointmentInfo> {

        public TableModel() {
            super(AppointmentInfo.class);
        }

        /**
         * Rows past the end return null. The calendar built from the row start time is used only
         * for the Find column.
         */
        public Object getValueAt(int row, int column) {
            if (row >= getRowCount()) {
                return null;
}
            AppointmentInfo entry = getItemAtRow(row);
            
            GregorianCalendar apptTime = 
                DayDateTime.toCalendar(entry.getStartTime());
            Object cellValue = null;
            
            switch (column) {
            case 0:
                cellValue = entry.isBooked();
                break;
            case 1:
                cellValue = entry.getStartTime();
                break;
            // The status is derived, not stored: a non-null conflict reason means Unavailable.
            case 2:
                String status = "Available";
                if (entry.getConflictReason() != null) {
                    status = "Unavailable";
                }
                cellValue = status;
                break;
            // Available rows give null, so they have no Find value. Conflicting rows get a new
            // FindAppointmentInfo on each call, built from the row time and the panel's search
            // settings.
            case 3:
                if (entry.getConflictReason() == null) {
                    cellValue = null;
                }
                else {
                    cellValue = new FindAppointmentInfo(mLocKey, apptTime, mType,
                            mProKey, mOtherProKey, mDuration);
                }
                break;
            }
            
            return cellValue;
        }

        public void setValueAt(Object value, int row, int column) {
            AppointmentInfo entry = getItemAtRow(row);
            
            // Checking a conflicting row also sets its override flag, which books it as an
            // overbooking. Unchecking clears only the booked flag and leaves the override flag as
            // it was.
            if (column == 0)
                if (value instanceof Boolean) {
                    boolean booked = ((Boolean)value).booleanValue();
                    entry.setBooked(booked);
                    if ((booked) && (entry.getConflictReason() != null)) {
                        entry.setOverride(true);
                    }
                    fireTableRowsUpdated(row, row);
                }
            
            // A Find result is applied only if the user picked a new time. The row then takes that
            // time, becomes booked and loses its conflict reason, so its status turns Available
            // and its Find value becomes null.
            if (column == 3)
                if (value instanceof FindAppointmentInfo) {
                    FindAppointmentInfo newAppt = (FindAppointmentInfo) value;
                    
                    if (newAppt.isChanged()) {
                        DayDateTime newApptTime = 
                            new DayDateTime(newAppt.getStartTime());
                        entry.setStartTime(newApptTime);
                        entry.setBooked(true);
                        entry.setConflictReason(null);
                        fireTableRowsUpdated(row, row);
                    }
                }
        }

        public int getColumnCount() {
            return 4;
        }
        
        /**
         * The column classes match getValueAt: a Boolean for Book, Date for the start time, String
         * for status, and JButton for the Find column.
         */
        public Class<?> getColumnClass(int column) {
            Class<?> returnValue = null;
            
            switch (column) {
            case 0:
                returnValue = Boolean.class;
                break;
            case 1:
                returnValue = Date.class;
                break;
            case 2:
                returnValue = String.class;
                break;
            case 3:
                returnValue = JButton.class;
                break;
            }
            return returnValue;
        }

        /**
         * Only the Book and Find columns are editable; date and status come from the server or a
         * Find.
         */
        public boolean isCellEditable(int row, int column) {
            if ((column == 0) || (column == 3)) {
                return true;
}
            return false;
        }
    }
    
    public RecurringApptSummaryTablePanel(ClinicLocationDBKey locKey,
            GregorianCalendar startTime, AppointmentType type, 
            ResourceDBKey proKey, ResourceDBKey otherProKey, int duration) {
        
        // The table's scroll pane fills the centre of this border layout.
        super(new BorderLayout(1, 3));
        
        mLocKey = locKey;
        mType = type;
        mProKey = proKey;
        mOtherProKey = otherProKey;
        mDuration = duration;
        
        mTableModel = new TableModel();
        
        mTable = new LookAndFeelTable(mTableModel,
                mTableModel.createColumnModel(CELL_RENDERERS, 
                        CELL_EDITORS, COLUMN_TITLES, false, 60), 150, null) {
            // The view row is mapped through the sorter and the column through the column model,
            // because sorting or moving columns changes view indexes. A ResourceDBKey conflict
            // shows its simple entity name, a ResourceTypeDBKey shows its type name, and any other
            // reason gives no tooltip.
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                int realColumnIndex = convertColumnIndexToModel(colIndex);
                
                if (realColumnIndex == 2 && rowIndex >= 0) { // Tooltip for Conflict Reason
                    int modelRow = getSorterModel().modelIndex(rowIndex);
                    AppointmentInfo apptInfo = 
                    mTableModel.getItemAtRow(modelRow);
                    Object conflictReason = apptInfo.getConflictReason();
                    
                    if (conflictReason instanceof ResourceDBKey) {
                        ResourceDBKey reason = (ResourceDBKey)conflictReason;
                        
                        tip =
                        new StringBuilder(String.valueOf(
                                reason.getEntityName().getSimple())).append(
                        " is unavailable").toString();
                    }
                    else if (conflictReason instanceof ResourceTypeDBKey) {
                        ResourceTypeDBKey reason = 
                            (ResourceTypeDBKey)conflictReason;
                        tip =
                        new StringBuilder(String.valueOf(reason.getName())).append(
                        " is unavailable").toString();
                    }
                }
                return tip;
            }
        };
        
        // Writes through setValueAt, so checking the header also sets the override flag on every
        // conflicting row. Unchecking it clears the booked flag on all rows.
        final ItemListener checkListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int rows = mTableModel.getRowCount();

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    for (int i = 0; i < rows; i++) {
                        mTableModel.setValueAt(true, i, 0);
                        mTable.getSorterModel().setSortingStatus(0, 0);
                    }
                }
                else {
                    for (int i = 0; i < rows; i++) {
                        mTableModel.setValueAt(false, i, 0);
                        mTable.getSorterModel().setSortingStatus(0, 0);
                    }
                }
            }
       };

       // The checkbox lives in the Book column's header renderer, which reports changes to
       // checkListener.
       TableColumnModel model = mTable.getColumnModel();
       TableColumn col = model.getColumn(0);
       col.setHeaderRenderer(new CheckboxHeaderRenderer(checkListener));
       
        // The Book column is fixed at 80 pixels.
        TableColumn column = mTable.getColumnModel().getColumn(0);
        column.setMinWidth(80);
        column.setMaxWidth(80);
        column.setPreferredWidth(80);
        mTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        add(mTable.getScrollPane(), BorderLayout.CENTER);
    }
    
    /**
     * Clears the selection first so old selected indexes do not carry over to the new rows.
     */
    void setItems(AppointmentInfo[] entries) {
        mTable.getSelectionModel().clearSelection();
        mTableModel.setItems(entries);
    }
    
    void clearItems() {
        mTable.getSelectionModel().clearSelection();
        mTableModel.clear();
    }
    
    public AppointmentInfo[] getItems() {
        return mTableModel.getItems();
    }
    
    /**
     * Selected view rows are mapped to model rows through the sorter before the items are looked
     * up.
     */
    public AppointmentInfo[] getSelectedItems() {
        int[] selectedRows = mTable.getSelectedRows();
        int[] selectedModelRows =
            mTable.getSorterModel().modelIndices(selectedRows);
        return mTableModel.getItemsAtRows(selectedModelRows);
    }
    
    public void addTableModelListener(TableModelListener listener) {
        mTableModel.addTableModelListener(listener);
    }
    
    public void removeTableModelListener(TableModelListener listener) {
        mTableModel.removeTableModelListener(listener);
    }
    
    public LookAndFeelTable getTable() {
            return mTable;
        }
}
