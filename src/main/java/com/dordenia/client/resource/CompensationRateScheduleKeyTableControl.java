/*
 * Shows a resource's compensation rate schedules as a one-column table of location names inside a
 * panel, with a right-click menu that is rebuilt whenever the selection settles. With nothing
 * selected the menu offers Add, plus Paste once a schedule has been copied. A selection adds
 * Delete, and a single selected row also adds Edit and Copy. Add, Edit and Paste open a
 * CompensationRateSchedulePanel in an ActionPanelDialog for the resource given to
 * setCompensationRateScheduleKeys; on success they put the returned key into the table model and
 * re-sort. The copy clipboard is the static field on CompensationRateScheduleDBKey, so it is
 * shared across every instance of this control.
 */
package com.dordenia.client.resource;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.resource.CompensationRateScheduleDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CompensationRateScheduleKeyTableControl {
    JPanel mPanel;
    private LookAndFeelTable mTable;
    private CompensationRateScheduleTableModel mTableModel;

    /**
     * Titles and renderers are matched by index to the column numbers handled in getValueAt, so
     * adding a column means extending both arrays and the switch.
     */
    private final String[] COLUMN_TITLES = { "Location" };
    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 370, 1500)
    };

    /**
     * Resource the schedules belong to, set by setCompensationRateScheduleKeys and passed to every
     * dialog panel; it stays null until that call.
     */
    private ResourceDBKey mResourceKey;

    /**
     * Table model over extended schedule keys whose only column is the location name.
     */
    class CompensationRateScheduleTableModel extends ItemTableModel<CompensationRateScheduleExtendedDBKey> {
        public CompensationRateScheduleTableModel() {
            super(CompensationRateScheduleExtendedDBKey.class);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(int row, int column) {
            // Rows past the end yield null instead of failing the item lookup.
            if (row >= this.getRowCount()) {
                return null;
            }
            CompensationRateScheduleExtendedDBKey entry = getItemAtRow(row);
            Object cellValue = null;

            switch (column) {
            case 0:
                // A schedule with no location key shows an empty cell rather than throwing.
                cellValue = (entry.getLocationKey() == null) ? "" : entry.getLocationKey().getName();
                break;
            default:
                break;
            }

            return cellValue;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getColumnCount() { return 1; };
    }


    /**
     * Layout must run before addListeners, which registers on the selection model of the table
     * created there.
     */
    public CompensationRateScheduleKeyTableControl(int height) {
        this.createLayout(height);
        this.addListeners();
    }


    private void createLayout(int height) {
        mPanel = new JPanel();
        mPanel.setLayout(new BorderLayout(0, 0));

        mTableModel = new CompensationRateScheduleTableModel();
        mTable = new LookAndFeelTable(
            mTableModel,
            mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60),
            height
        );
        // Multiple-interval selection is what lets Delete act on several schedules at once.
        mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mPanel.add(mTable.getScrollPane(), BorderLayout.CENTER);

        // The table starts with nothing selected, so it gets the no-selection menu until the
        // listener replaces it.
        setBasicMenu();
    }


    private void addListeners() {
        final LookAndFeelTable table = mTable;
        mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so the menu is rebuilt once per finished selection,
                // not on every drag step.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int rowCount = table.getSelectedRowCount();
                if (rowCount < 1) {
                    setBasicMenu();
                } else {
                    setItemSelectedMenu();
                }
            }
        });
    }


    void setBasicMenu() {
        JPopupMenu popupMenu = createBasicMenu();
        mTable.setComponentPopupMenu(popupMenu);
        mTable.getScrollPane().setComponentPopupMenu(popupMenu);
    }


    void setItemSelectedMenu() {
        int[] rows = mTable.getSelectedRows();
        // Selected view rows are mapped to model indices because the table can be sorted; the menu
        // actions capture these indices, which is why the menu is rebuilt on each selection
        // change.
        int[] modelRows = mTable.getSorterModel().modelIndices(rows);

        JPopupMenu popupMenu = createItemSelectedMenu(modelRows);
        mTable.setComponentPopupMenu(popupMenu);
        mTable.getScrollPane().setComponentPopupMenu(popupMenu);
    }


    JPopupMenu createItemSelectedMenu(int[] modelRows) {
        JPopupMenu menu = new InternalPopUpMenu();

        this.addAddAction(menu);
        // The clipboard is checked when the menu is built, so Paste appears only in menus built
        // after a Copy.
        if (CompensationRateScheduleDBKey.sClipBoardCompensationRateScheduleKey != null) {
            this.addPasteAction(menu);
        }

        menu.addSeparator();

        // Edit and Copy need exactly one schedule; Delete is offered for any non-empty selection.
        if (modelRows.length == 1) {
            int row = modelRows[0];
            CompensationRateScheduleExtendedDBKey selected = mTableModel.getItemAtRow(row);
            this.addEditAction(menu, row, selected);
            this.addCopyAction(menu, selected);
        }

        this.addDeleteAction(menu, modelRows);

        return menu;
    }


    public void setCompensationRateScheduleKeys(
        ResourceDBKey resourceKey,
        CompensationRateScheduleExtendedDBKey[] keys
    ) {
        // The resource key is stored alongside the items so later Add and Paste dialogs create
        // schedules under this resource.
        mResourceKey = resourceKey;
        mTableModel.setItems(keys);
    }


    public CompensationRateScheduleExtendedDBKey[] getCompensationRateScheduleKeys() {
        return mTableModel.getItems();
    }


    JPopupMenu createBasicMenu() {
        JPopupMenu menu = new InternalPopUpMenu();
        this.addAddAction(menu);
        if (CompensationRateScheduleDBKey.sClipBoardCompensationRateScheduleKey != null) {
            this.addPasteAction(menu);
        }
        return menu;
    }


    /**
     * Clears any user sort and sorts on column 0 again, so a newly added or replaced schedule
     * lands in order.
     */
    void resetTableSorting() {
        mTable.getSorterModel().cancelSorting();
        mTable.getSorterModel().setSortingStatus(0, 1);
    }


    private void addAddAction(JPopupMenu menu) {
        final CompensationRateScheduleTableModel tableModel = mTableModel;
        IAfterAction afterAction = new AfterActionAdapter() {
            @Override
            public void performSuccessUIAction(RequestResponse actionResponse) {
                // The dialog's response detail is expected to be the extended key of the created
                // schedule; it is appended, then the table re-sorted.
                tableModel.addItem((CompensationRateScheduleExtendedDBKey) actionResponse.getDetail());
                resetTableSorting();
            }
        };

        Action addAction = new AbstractAction("Add") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                IActionPanel actionPanel = new CompensationRateSchedulePanel(mResourceKey);
                String title = "Add Rate Schedule";
                ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
            }
        };

        menu.add(addAction);
    }


    private void addEditAction(
        JPopupMenu menu,
        final int row,
        final CompensationRateScheduleExtendedDBKey selected
    ) {
        final CompensationRateScheduleTableModel tableModel = mTableModel;
        IAfterAction afterAction = new AfterActionAdapter() {
            @Override
            public void performSuccessUIAction(RequestResponse actionResponse) {
                // Replaces the model row captured when this menu was built with the updated key
                // the dialog returned.
                tableModel.replaceItem(row, (CompensationRateScheduleExtendedDBKey) actionResponse.getDetail());
                resetTableSorting();
            }
        };

        Action editAction = new AbstractAction("Edit") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Passing false makes the panel update the loaded schedule rather than create a
                // new one.
                CompensationRateSchedulePanel actionPanel = new CompensationRateSchedulePanel(mResourceKey, selected, false);
                String title = "Edit Rate Schedule";
                ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
            }
        };

        menu.add(editAction);
    }


    private void addDeleteAction(JPopupMenu menu, final int[] modelRows) {
        final JComponent parent = mPanel;
        final CompensationRateScheduleTableModel tableModel = mTableModel;

        menu.add(new AbstractThreadedAction(parent, "Delete") {
            private static final long serialVersionUID = 1L;
            CompensationRateScheduleExtendedDBKey[] mSelectedKeys;

            @Override
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // Keys are read at click time from the model rows captured for this menu and kept
                // for the background request.
                mSelectedKeys = tableModel.getItemsAtRows(modelRows);
                String prompt;
                // One schedule is named in the prompt; several are described by count, e.g. three
                // rows give "3 selected schedules".
                if (mSelectedKeys.length == 1) {
                    prompt = mSelectedKeys[0].getName() + " schedule";
                } else {
                    prompt = modelRows.length + " selected schedules";
                }

                int result = DeleteConfirmationDialog.show(
                    prompt,
                    parent
                );
                // A dialog result of 0 proceeds with an empty response; any other result returns a
                // response marked CANCELLED_BY_USER.
                if (result == 0) {
                    return new RequestResponse();
                }
                return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
            }

            @Override
            public RequestResponse inBackgroundThread(ActionEvent e)
                throws Exception
            {
                // All selected schedules go in a single delete request.
                ClientRequest cr = new UtilCRG.DeleteObjectsCR(mSelectedKeys);
                return SchedulingClient.issueRequest(cr);
            }

            @Override
            public void afterBackgroundThread(ActionEvent e) {
                // Removes the same model rows whose keys were sent for deletion.
                tableModel.deleteItems(modelRows);
            }
        });
    }


    public JPanel getPanel() { return mPanel; }


    private void addPasteAction(JPopupMenu menu) {
        final CompensationRateScheduleTableModel tableModel = mTableModel;
        IAfterAction afterAction = new AfterActionAdapter() {
            @Override
            public void performSuccessUIAction(RequestResponse actionResponse) {
                tableModel.addItem((CompensationRateScheduleExtendedDBKey) actionResponse.getDetail());
                resetTableSorting();
            }
        };

        Action pasteAction = new AbstractAction("Paste") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The clipboard is read when Paste is clicked, not when the menu was built.
                CompensationRateScheduleDBKey scheduleToCopyKey = CompensationRateScheduleDBKey.sClipBoardCompensationRateScheduleKey;
                // Passing true makes the panel load the copied schedule as a template and create a
                // new schedule for this resource from it.
                CompensationRateSchedulePanel actionPanel = new CompensationRateSchedulePanel(mResourceKey, scheduleToCopyKey, true);
                String title = "Create Rate Schedule";
                ActionPanelDialog.createInstance(mPanel, title, actionPanel, afterAction);
            }
        };

        menu.add(pasteAction);
    }


    private void addCopyAction(
            JPopupMenu menu,
            final CompensationRateScheduleDBKey selected
        ) {
            Action copyAction = new AbstractAction("Copy") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only the key is stored. Clearing the selection fires the selection listener,
                    // which rebuilds the basic menu so Paste now appears.
                    CompensationRateScheduleDBKey.sClipBoardCompensationRateScheduleKey = selected;
                    mTable.getSelectionModel().clearSelection();
                }
            };

            menu.add(copyAction);
        }

}
