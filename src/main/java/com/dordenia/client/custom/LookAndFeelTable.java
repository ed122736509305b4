package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A generic sortable table that sizes its viewport to the preferred widths of its visible columns.
 */
public class LookAndFeelTable extends JTable {

    private static final long serialVersionUID = 1L;

    private JScrollPane mScrollPane;

    /**
     * Builds the scroll pane around the table. Columns listed in columnsToHideIndices are left out
     * of the preferred viewport width and are also passed to the sorter. A height of 0 or less
     * keeps the default viewport height.
     */
    public LookAndFeelTable(ItemTableModel<?> tm, TableColumnModel cm, int height, int[] columnsToHideIndices) {
        super();

        mScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        mScrollPane.setViewportView(this);
        mScrollPane.getViewport().setBackground(Color.white);

        //based on the JScrollPane, we now adjust the viewport
        Dimension viewSize = this.getPreferredScrollableViewportSize();
        if (height > 0) {
            viewSize.height = height;
        }
        int prefWidth = 0;
        int[] columnsToHide;
        if (columnsToHideIndices == null) {
            columnsToHide = new int[0];
        } else {
            columnsToHide = columnsToHideIndices;
        }
        // The caller's array is sorted in place, because the binarySearch below needs sorted
        // order.
        Arrays.sort(columnsToHide);
        for (int i = cm.getColumnCount()-1; i >= 0; i--) {
            if (Arrays.binarySearch(columnsToHide,i) < 0) {
                prefWidth += cm.getColumn(i).getPreferredWidth();
            }
        }
        int screenWidth = (int)GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getWidth();
        // The viewport width is capped at the usable screen width. For example, columns of 300,
        // 400 and 500 on a 1024-wide screen give 1024.
        viewSize.width = (screenWidth < prefWidth) ? screenWidth : prefWidth;
        this.setPreferredScrollableViewportSize(viewSize);

        TableSorter sorter = new TableSorter(tm, columnsToHide);
        // This goes through the overridden setModel, which installs a TableSorter as it is instead
        // of wrapping it again.
        this.setModel(sorter);
        // The column model is set after the model, so the columns in cm replace any that setModel
        // created from the model.
        this.setColumnModel(cm);
        sorter.setTableHeader(this.getTableHeader());

        mScrollPane.addMouseListener(new MouseAdapter() {
            /**
             * Cell editors do not always stop editing when focus is lost, so editing is forcibly
             * stopped whenever the user clicks on the scroll pane.
             */
            public void mouseClicked(MouseEvent e) {
                final LookAndFeelTable thisRef = LookAndFeelTable.this;

                if (thisRef.isEditing()) {
                    thisRef.getCellEditor().stopCellEditing();
                }
            }
        });
    }

    public LookAndFeelTable(ItemTableModel<?> tm, TableColumnModel cm, int height) {
        this(tm,cm,height,null);
    }

    public LookAndFeelTable(ItemTableModel<?> tm, TableColumnModel cm) {
        this(tm,cm,0);
    }

    /**
     * The JTable constructor can add listeners before mScrollPane is assigned, hence the null
     * check. After that, every listener is also placed on the scroll pane so clicks below the rows
     * reach it.
     */
    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        if (mScrollPane != null) {
            mScrollPane.addMouseListener(listener);
        }
    }

    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        if (mScrollPane != null) {
            mScrollPane.removeMouseListener(listener);
        }
    }

    /**
     * This is only valid while the model is a TableSorter; with a DefaultTableModel the cast
     * fails.
     */
    public TableSorter getSorterModel() {
        return (TableSorter)this.getModel();
    }

    /**
     * Converts view rows to model rows when the model is sorted. Otherwise the view indices are
     * returned unchanged, including an empty selection.
     */
    public int[] getSelectedModelRows() {
        int[] selected = getSelectedRows();
        if ((selected.length == 0) || !(getModel() instanceof TableSorter)) {
            return selected;
        }
        return getSorterModel().modelIndices(selected);
    }

    public int getSelectedModelRow() {
        int selected = getSelectedRow();
        if ((selected == -1) || !(getModel() instanceof TableSorter)) {
            return selected;
        }
        return getSorterModel().modelIndex(selected);
    }

    //Item table models are wrapped in a sorter; only sorters, default models and null are accepted as they are.
    public void setModel(TableModel model) {
        if (model instanceof TableSorter) {
            super.setModel(model);
        } else if (model instanceof ItemTableModel) {
            super.setModel(new TableSorter(model));
        } else if (model instanceof DefaultTableModel) {
            super.setModel(model);
        } else if (model == null) {
            super.setModel(null);
        } else {
            // Any other model type is rejected.
            throw new IllegalArgumentException();
        }
    }

    public JScrollPane getScrollPane() {
        return mScrollPane;
    }

    public void scrollToRow(final int row) {
        // Deferred to the event queue, so it runs after events already queued there, such as the
        // ones that add the row.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollRectToVisible(getCellRect(row, 0, true));
            }
        });
    }

    /**
     * Starts editing a cell as soon as it is selected, so that its editor component is created
     * and receives the focus.
     */
    public void changeSelection(int rowIndex, int vColIndex, boolean toggle, boolean extend) {
        super.changeSelection(rowIndex, vColIndex, toggle, extend);
        // Skipped while editing, so an editor that is already active is not restarted.
        if (!isEditing() && editCellAt(rowIndex,vColIndex)) {
            getEditorComponent().requestFocusInWindow();
        }
    }

    /**
     * The table is a focus cycle root only while a cell is being edited.
     */
    public boolean isFocusCycleRoot() {
        return isEditing();
    }

    /**
     * Also shows the popup menu over the scroll pane.
     */
    public void setComponentPopupMenu(JPopupMenu popupMenu) {
        super.setComponentPopupMenu(popupMenu);
        mScrollPane.setComponentPopupMenu(popupMenu);
    }

    /**
     * Both header listener methods need the model to be a TableSorter.
     */
    public void addHeaderActionListener(ActionListener l) {
        getSorterModel().addHeaderActionListener(l);
    }

    public void removeHeaderActionListener(ActionListener l) {
        getSorterModel().removeHeaderActionListener(l);
    }
}
