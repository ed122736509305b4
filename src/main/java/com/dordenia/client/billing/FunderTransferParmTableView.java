package com.dordenia.client.billing;

import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Shows funder transfer parms in a sortable table inside a titled scroll pane, with a right-click
 * menu to add, edit and delete them. Add and Edit only open a dialog once payment plans and a
 * chargeable have been set.
 */
public class FunderTransferParmTableView {
    private static final String[] COLUMN_TITLES = { "Payer", "Policy",
            "Amount", "Tax", "Total" };

    /**
     * One renderer per column, in the same order as COLUMN_TITLES. Amount, Tax and Total use the
     * money renderer.
     */
    private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
            LookAndFeelTableCellRenderer.createDefaultRenderer(
                    (byte) 0, false, 70),
            LookAndFeelTableCellRenderer.createDefaultRenderer(
                    (byte) 0, false, 50),
            new MoneyTableCellRenderer(false, false, 60),
            new MoneyTableCellRenderer(false, false, 50),
            new MoneyTableCellRenderer(false, false, 60) };

    /**
     * The table model that is mapped to the GUI table.
     */
    class FunderTransferParmTableModel extends ItemTableModel<FunderTransferParm> {
        public FunderTransferParmTableModel() {
            super(FunderTransferParm.class);
        }

        public Object getValueAt(int row, int column) {
            // A row at or past the row count yields null instead of reading past the items.
            if (row >= getRowCount())
                return null;

            FunderTransferParm mApplication = getItemAtRow(row);

            Object value = null;
            switch (column) {
            case 0:
                value = mApplication.getFunderName();
                break;
            case 1:
                value = mApplication.getPolicyID();
                break;
            case 2:
                value = new Integer(mApplication.getNontaxAmount());
                break;
            case 3:
                value = new Integer(mApplication.getTaxAmount());
                break;
            // Total is not stored but summed here. For example, a nontax amount of 1000 and a tax
            // of 130 show as 1130.
            case 4:
                value = new Integer(mApplication.getNontaxAmount()
                        + mApplication.getTaxAmount());
                break;
            // An unknown column shows as null.
            default:
                break;
            }

            return value;
        }

        public int getColumnCount() {
            // The column count follows the titles, so the titles, the renderers and the switch
            // cases must stay aligned.
            return COLUMN_TITLES.length;
        }

        /**
         * Does nothing.
         */
        public void refresh() {
        }
    }

    /**
     * The GUI table.
     */
    JTable mTransferParmTable;

    /**
     * The table model that holds the transfer parms.
     */
    private FunderTransferParmTableModel mTransferParmTableModel;

    /**
     * The scroll pane that holds the table.
     */
    private JScrollPane mTransferScrollPane;

    /**
     * Wraps the model so the header can sort it. View row numbers then differ from model indices,
     * so a selection must be mapped through modelIndices before it is used on the model.
     */
    TableSorter mSorterModel;

    // list of payment plans
    private PayPlan[] mPaymentPlans = null;

    // the associated chargeable
    private Chargeable mChargeable = null;
    
    private boolean mShowHeadOfficeBillsSetting = false;

    /**
     * Assumes that it is embedded on the dialog with the given parent.
     */
    public FunderTransferParmTableView(Frame parent) {
        // The parent is not used. This builds the same view as the no-argument constructor.
        createLayout();
        addListeners();
    }

    /**
     * Assumes that it is not embedded on a frame.
     */
    public FunderTransferParmTableView() {
        createLayout();
        addListeners();
    }

    private void createLayout() {
        mTransferParmTableModel = new FunderTransferParmTableModel();
        mSorterModel = new TableSorter(mTransferParmTableModel);

        mTransferParmTable = new JTable(mSorterModel,
                mTransferParmTableModel.createColumnModel(CELL_RENDERERS,
                        null, COLUMN_TITLES, false, 30));

        // Keeps the table's preferred width but fixes the visible height at 50.
        Dimension dim = mTransferParmTable.getPreferredScrollableViewportSize();
        dim.height = 50;
        mTransferParmTable.setPreferredScrollableViewportSize(dim);
        // Header clicks drive the sorter.
        mSorterModel.setTableHeader(mTransferParmTable.getTableHeader());

        // create the appropriate scrollpane
        mTransferScrollPane = new JScrollPane(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mTransferScrollPane.setOpaque(false);

        // place the table in the viewport of the scrollpane
        mTransferScrollPane.setViewportView(mTransferParmTable);

        Border blackBorder = BorderFactory.createLineBorder(Color.black);
        mTransferScrollPane.setBorder(BorderFactory.createTitledBorder(
                blackBorder, "Payer Transfers"));
        // The empty viewport area below the rows paints white.
        mTransferScrollPane.getViewport().setBackground(Color.white);
    }

    private void addListeners() {
        // attach a menu to the table
        MouseListener menuListener = new MousePopupEventListener() {
            protected void popUp(MouseEvent evt) {
                JPopupMenu transferPopupMenu;
                int[] selectedRows = mTransferParmTable.getSelectedRows();
                // With no selection the menu holds only Add. Otherwise Edit and Delete are added
                // for the selected rows.
                if (selectedRows.length == 0)
                    transferPopupMenu = createBasicPopupMenu();
                else {
                    // be careful that sorting doesnt alter the items!
                    int[] modelIndices = mSorterModel.modelIndices(selectedRows);
                    // Converts sorted view rows to model indices so the menu actions address the
                    // right items.
                    transferPopupMenu = createItemSelectedMenu(modelIndices);
                }

                Component component = (Component) evt.getSource();
                transferPopupMenu.show(component, evt.getX(), evt.getY());
                // Consumed so the popup is not handled again.
                evt.consume();
            }
        };

        // The listener also sits on the scroll pane, so a right-click on empty space below the
        // rows still opens the menu.
        mTransferScrollPane.addMouseListener(menuListener);
        mTransferParmTable.addMouseListener(menuListener);
    }

    /**
     * Returns the GUI component that is managed by this class
     */
    JComponent getComponent() {
        return mTransferScrollPane;
    }

    /**
     * Sets the current table items.
     */
    void setTransferParms(FunderTransferParm[] tparms) {
        mTransferParmTableModel.setItems(tparms);
    }

    /**
     * Obtains the currently populated items.
     */
    FunderTransferParm[] getTransferParms() {
        return mTransferParmTableModel.getItems();
    }

    // sets the current chargeable that is associates the transfer parms
    void setChargeable(Chargeable newChargeable) {
        mChargeable = newChargeable;
    }

    // sets the payment plans current associated with this chargeable
    void setPaymentPlans(PayPlan[] newPayPlans) {
        mPaymentPlans = newPayPlans;
    }

    /**
     * Creates the appropriate basic popup menu for this table that is
     * appropriate for all items. (no item need be selected)
     */
    InternalPopUpMenu createBasicPopupMenu() {
        // construct the popup menu
        InternalPopUpMenu transferPopupMenu = new InternalPopUpMenu();

        // create local variables in case they change after the menu is created
        final PayPlan[] localCopyPayPlans = mPaymentPlans;
        // Plans and chargeable are captured when the menu is built. Setting new ones later does
        // not change an already open menu.
        final Chargeable localCopyChargeable = mChargeable;

        // capture local variables for interior classes
        final JScrollPane localCopyTransferPane = mTransferScrollPane;
        final FunderTransferParmTableModel localCopyTransferParmModel = mTransferParmTableModel;
        // The window is looked up when the menu is built. It is cast to Frame or else Dialog, so
        // the view must sit in one of those.
        final Container parent = getComponent().getTopLevelAncestor();

        // ADD: add an installment transfer to be specified
        transferPopupMenu.add(new AbstractAction("Add") {
            public void actionPerformed(ActionEvent evt) {
                // A null or empty plan list, or a null chargeable, shows a message instead of
                // opening the dialog.
                if (localCopyPayPlans == null
                        || localCopyPayPlans.length == 0)
                    ExceptionHandler.showMessage(localCopyTransferPane,
                            "no payment plans");
                else if (localCopyChargeable == null)
                    ExceptionHandler.showMessage(localCopyTransferPane,
                            "incomplete charge");
                else {
                    CreateFunderTransferParmDialog dialog = 
                        (parent instanceof Frame) ?
                            new CreateFunderTransferParmDialog(
                                    (Frame) parent, localCopyPayPlans, 
                                    localCopyChargeable,
                                    mShowHeadOfficeBillsSetting) :
                                new CreateFunderTransferParmDialog(
                                        (Dialog) parent, localCopyPayPlans, 
                                        localCopyChargeable,
                                        mShowHeadOfficeBillsSetting);
                    dialog.setVisible(true);
                    // Only a successful dialog adds an item. A cancelled dialog leaves the model
                    // unchanged.
                    if (dialog.isSuccessful())
                        localCopyTransferParmModel
                                .addItem((FunderTransferParm) dialog
                                        .getCreatedItem());
                }
            }
        });

        return transferPopupMenu;
    }

    /**
     * Creates the item selected popup menu, based upon the given selected index
     * array. The indices appearing in the array are those retrieved from the
     * sorted table.
     */
    protected InternalPopUpMenu createItemSelectedMenu(final int[] rows) {
        // add all the basic items
        InternalPopUpMenu transferPopupMenu = createBasicPopupMenu();

        // create local variables in case they change after the menu is created
        final PayPlan[] localCopyPayPlans = mPaymentPlans;
        final Chargeable localCopyChargeable = mChargeable;

        // capture local variables for interior classes
        final JScrollPane localCopyTransferPane = mTransferScrollPane;
        final FunderTransferParmTableModel localCopyTransferParmModel = mTransferParmTableModel;
        final Container parent = getComponent().getTopLevelAncestor();

        // now add arguments which require items to be selected
        // ADD: edit the selected transfer
        transferPopupMenu.add(new AbstractAction("Edit") {
            public void actionPerformed(ActionEvent evt) {
                if (localCopyPayPlans == null
                        || localCopyPayPlans.length == 0)
                    ExceptionHandler.showMessage(localCopyTransferPane,
                            "no payment plans");
                else if (localCopyChargeable == null)
                    ExceptionHandler.showMessage(localCopyTransferPane,
                            "no complete charge");
                else {
                    // get the transfers being modified
                    FunderTransferParm[] selectedTransferParms = localCopyTransferParmModel
                            .getItemsAtRows(rows);
                    // One edit dialog is opened per selected item, in turn. Item i comes from
                    // rows[i], so rows[i] is also the model index to replace.
                    for (int i = 0; i < selectedTransferParms.length; i++) {
                        EditFunderTransferParmDialog dialog = 
                            (parent instanceof Frame) ?
                                new EditFunderTransferParmDialog(
                                        (Frame) parent, 
                                        selectedTransferParms[i],
                                        localCopyPayPlans, 
                                        localCopyChargeable,
                                        mShowHeadOfficeBillsSetting) :
                                    new EditFunderTransferParmDialog(
                                            (Dialog) parent,
                                            selectedTransferParms[i],
                                            localCopyPayPlans,
                                            localCopyChargeable,
                                            mShowHeadOfficeBillsSetting);
                        dialog.setVisible(true);
                        if (dialog.isSuccessful())
                            localCopyTransferParmModel.replaceItem(rows[i],
                                    (FunderTransferParm) dialog
                                            .getEditedItem());
                    }
                }
            }
        });

        // ADD: delete the selected transfers
        transferPopupMenu.add(new AbstractAction("Delete") {
            public void actionPerformed(ActionEvent evt) {
                // Only an answer of 0 deletes. Any other answer leaves the items in place.
                int ans = DeleteConfirmationDialog.show("selected transfers",
                        localCopyTransferPane);
                // 0 means the deletion was confirmed
                if (ans == 0)
                    localCopyTransferParmModel.deleteItems(rows);
            }
        });
        
        return transferPopupMenu;
    }

    /**
     * Unlike plans and chargeable, this field is read when an action runs, so the latest value
     * reaches the dialogs.
     */
    public void setShowHeadOfficeBillsSetting(boolean mShowHeadOfficeBillsSetting) {
        this.mShowHeadOfficeBillsSetting = mShowHeadOfficeBillsSetting;
    }

    public boolean isShowHeadOfficeBillsSetting() {
        return mShowHeadOfficeBillsSetting;
    }

    /**
     * Indices into this model are model indices, not sorted view rows.
     */
    public FunderTransferParmTableModel getTableModel() {
        return mTransferParmTableModel;
    }
    
}
