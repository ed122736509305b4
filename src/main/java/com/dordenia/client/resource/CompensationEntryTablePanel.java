/*
 * Displays compensation statement advices for one provider in a table and offers a right-click
 * menu to create and print the next statement. The inner table model holds the account entries and
 * shows values only for the advice type. It is registered as a billing account cache listener, so
 * it appends new entries when an update arrives for its provider key. The popup always holds the
 * create-statement action and adds print menus for the selected rows, translating view rows to
 * model rows through the sorter. Creating a statement asks for a period end, builds a trial
 * document in the background, prints it, then offers to finalize it as a real advice.
 */
package com.dordenia.client.resource;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.AccountEntryDescriptionRenderer;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.PrintBuilderBillingFactory;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CompensationStatementAdvice;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumnModel;

public class CompensationEntryTablePanel {

    /**
     * One renderer instance serves both date columns.
     */
    private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);

    private static final String[] COLUMN_TITLES = { "Posted", "Effective", "Statement", "Total" };

    /**
     * Renderers are matched by index to COLUMN_TITLES and to the column numbers in getValueAt:
     * posted, effective, statement number, total. Changing one order without the others mislabels
     * or misrenders a column.
     */
    private final IItemTableCellRenderer[] CELL_RENDERERS = { DATE_CELL_RENDERER,
            DATE_CELL_RENDERER, new NumberTableCellRenderer(false, false, 80, 6, 0),
            new MoneyTableCellRenderer(false, false) };

    JPanel mPanel;

    LookAndFeelTable mTransTable;

    /**
     * Rows are the full AccountEntry list as set; entries of any other type stay in the model but
     * show as blank rows.
     */
    class ProviderTransactionTableModel extends ItemTableModel<AccountEntry> implements ICacheListener {

        private static final long serialVersionUID = 1L;

        /**
         * Null means no provider, and in that case cacheChanged ignores every update.
         */
        ResourceDBKey mProviderKey = null;

        AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer(
                AccountEntryDescriptionRenderer.NEUTRAL_PARM, null);

        public ProviderTransactionTableModel() {
            super(AccountEntry.class);
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column) {
            // Guards against a render request for a row no longer in the model, for example after
            // the items were replaced with a shorter list.
            if (row >= getRowCount()) {
                return null;
            }

            AccountEntry item = getItemAtRow(row);
            // only compensation statement advices are shown
            if (item.getType() != AccountEntry.COMPENSATION_STATEMENT_ADVICE_TYPE) {
                return null;
            }
            CompensationStatementAdvice entry = (CompensationStatementAdvice) item;

            Object cellValue = null;
            switch (column) {
            case 0:
                cellValue = entry.getPostedDateTime();
                break;
            case 1:
                cellValue = entry.getEffectiveDay();
                break;
            case 2:
                // The statement column shows the advice's sequence number, boxed so the number
                // renderer receives an object.
                cellValue = new Integer(entry.getSequenceNumber());
                break;
            case 3:
                // The total column takes the info amount as an Integer, which the money renderer
                // formats.
                cellValue = new Integer(entry.getInfoAmount());
                break;
            }
            return cellValue;
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return 4;
        }

        public void setProviderKey(ResourceDBKey proKey) {
            mProviderKey = proKey;
        }

        public ResourceDBKey getProviderKey() {
            return mProviderKey;
        }

        /**
         * @see com.dordenia.client.ICacheListener#cacheChanged(com.dordenia.client.CacheEvent)
         */
        public void cacheChanged(CacheEvent event) {
            // Only event type 0 carrying an AccountInfoUpdate is handled; the owner-key check
            // keeps updates for other providers out of this table.
            if (event.getEventType() == 0 && event.getItem() instanceof AccountInfoUpdate) {
                AccountInfoUpdate info = (AccountInfoUpdate) event.getItem();
                if (mProviderKey != null && mProviderKey.equals(info.getOwnerKey())) {
                    update(info);
                }
            }
        }

        private void update(AccountInfoUpdate account) {
            AccountEntry[] existingItems = getItems();
            // Copying into an ArrayList is needed because Arrays.asList returns a fixed-size list
            // that cannot take addAll.
            List<AccountEntry> adviceList = new ArrayList<AccountEntry>(Arrays.asList(existingItems));
            AccountEntry[] newItems = account.getNewEntries();
            // New entries are appended after the existing ones without removing duplicates; with 3
            // existing and 2 new entries the model ends with 5 rows.
            adviceList.addAll(Arrays.asList(newItems));
            // Converting to a CompensationStatementAdvice array requires every existing and new
            // entry to be an advice; any other entry type makes toArray throw ArrayStoreException.
            CompensationStatementAdvice[] advices = adviceList
                    .toArray(new CompensationStatementAdvice[adviceList.size()]);
            setItems(advices);
        }
    }

    // Wrap table in scroll pane
    JScrollPane mTransScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    ProviderTransactionTableModel mTransTableModel;

    TableSorter mSorterModel;

    Thread mScrollingThread = null;

    public CompensationEntryTablePanel() {
        mPanel = new JPanel(new BorderLayout(1, 3));
        mTransTableModel = new ProviderTransactionTableModel();
        // The sorter wraps the model and is later used to convert selected view rows into model
        // indices for the popup menu.
        mSorterModel = new TableSorter(mTransTableModel);

        // Columns come from CELL_RENDERERS and COLUMN_TITLES, so their lengths must agree with the
        // 4 returned by getColumnCount.
        TableColumnModel cm = mTransTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);

        mTransTable = new LookAndFeelTable(mTransTableModel, cm, 0);
        mSorterModel.setTableHeader(mTransTable.getTableHeader());
        mTransScrollPane.setViewportView(mTransTable);

        /**
         * Add mouse listener to handle right mouse key presses to cause
         * popup menu to appear
         */
        MouseListener mouseListener = new MousePopupEventListener() {
            /**
             * @see com.dordenia.client.custom.MousePopupEventListener#popUp(java.awt.event.MouseEvent)
             */
            protected void popUp(MouseEvent event) {
                int[] rows = mTransTable.getSelectedRows();
                // Selection indices are in view order; the sorter maps them back so addPrintMenus
                // reads the entries that are actually selected.
                int[] modelRows = mSorterModel.modelIndices(rows);
                JPopupMenu menu = createBasicPopupMenu();
                // attach print menus when at least one entry is selected
                if (rows.length != 0) {
                    // Print menus are added only when rows are selected; the create-statement item
                    // is present either way.
                    menu = addPrintMenus(modelRows, menu);
                }
                Component invoker = (Component) event.getSource();
                menu.show(invoker, event.getX(), event.getY());
                // Marks the popup trigger as handled once the menu is shown.
                event.consume();
            }
        };
        // add listener to scroll pane and table,
        mTransScrollPane.addMouseListener(mouseListener);
        // Registering on both the scroll pane and the table lets a right-click on the empty
        // viewport below the rows open the menu too.
        mTransTable.addMouseListener(mouseListener);

        mPanel.add(mTransScrollPane, BorderLayout.CENTER);

        mTransScrollPane.getViewport().setBackground(Color.white);
        // Registration makes the model receive cacheChanged callbacks for account updates.
        BillingClient.addAccountCacheListener(mTransTableModel);
    }

    JPopupMenu addPrintMenus(int[] selectedModelRows, JPopupMenu menu) {
        // The rows must be model indices, as produced by the sorter in popUp.
        AccountEntry[] entries = mTransTableModel.getItemsAtRows(selectedModelRows);
        AccountEntryDBKey[] keys = new AccountEntryDBKey[entries.length];
        for (int i = 0; i < entries.length; i++) {
            keys[i] = entries[i].getDBKey();
        }

        PrintBuilderBillingFactory factory = PrintBuilderBillingFactory.getFactory();
        // The factory receives the panel as parent, the advice class and the DB keys of all
        // selected entries; each menu it returns is appended in order.
        JMenu[] menus = factory.createPrintMenus(mPanel, CompensationStatementAdvice.class, keys, false,
                null, null);
        for (int i = 0; i < menus.length; i++) {
            menu.add(menus[i]);
        }
        return menu;
    }

    public void clear() {
        // Clearing the key first means cache updates arriving afterwards no longer match and
        // cannot refill the table.
        mTransTableModel.setProviderKey(null);
        mTransTableModel.clear();
    }

    // Menu stuff
    InternalPopUpMenu createBasicPopupMenu() {
        InternalPopUpMenu menu = new InternalPopUpMenu();
        // A fresh action is built for each popup, so its captured key, location and period end are
        // never carried over between runs.
        menu.add(getCreateTrialStatementAction());
        return menu;
    }

    public void setProviderKey(ResourceDBKey providerKey) {
        mTransTableModel.setProviderKey(providerKey);
    }

    public JPanel getPanel() {
        return mPanel;
    }

    public void setAccountEntries(AccountEntry[] entries) {
        mTransTableModel.setItems(entries);
    }

    //
    // Create trial statement action
    //

    private javax.swing.Action getCreateTrialStatementAction() {
        // The steps run in sequence: beforeBackgroundThread prompts on the calling thread,
        // inBackgroundThread requests the trial document, and afterBackgroundThread prints it and
        // offers finalization. The fields carry values from one step to the next.
        return new AbstractThreadedAction(mPanel, "Create Next Statement") {
            private static final long serialVersionUID = 1L;

            private ResourceDBKey mProviderKey;

            private ClinicLocationDBKey mEntryLocKey;

            private DayDate mPeriodEndDay;

            private CompensationStatementDocument mDocument;

            /**
             * @see com.dordenia.client.custom.AbstractThreadedAction#beforeBackgroundThread(java.awt.event.ActionEvent)
             */
            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                // Location and provider are captured before the background step, so the request
                // uses the values current when the menu item was chosen.
                mEntryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
                mProviderKey = mTransTableModel.getProviderKey();

                // get period end day
                DateField dateField = new DateField(true, false);
                // The date picker starts at the current date.
                dateField.setDate(new Date());

                JPanel panel = new JPanel();
                CellConstraints labelCC = new CellConstraints();
                CellConstraints compCC = new CellConstraints();
                PanelBuilder builder = new PanelBuilder(new FormLayout("4dlu,pref,4dlu,pref,4dlu", "4dlu,pref,4dlu"),
                        panel);
                builder.add(new JLabel("Period End"), labelCC.xy(2, 2), dateField, compCC.xy(4, 2));
                int result = JOptionPane.showConfirmDialog(getPanel(), builder.getPanel(), "Create Statement",
                        JOptionPane.OK_CANCEL_OPTION);
                if (JOptionPane.OK_OPTION != result) {
                    // Cancelling the dialog returns CANCELLED_BY_USER before any request is
                    // issued.
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
                DayDate endDay = dateField.getDayDate();
                // An empty date field yields null, which is reported as OTHER_ERROR with a message
                // instead of sending a request without a period end.
                if (endDay == null) {
                    return new RequestResponse(RequestResponse.OTHER_ERROR, "must specify end of period date");
                }
                mPeriodEndDay = endDay;
                return super.beforeBackgroundThread(e);
            }

            /**
             * @see com.dordenia.client.custom.AbstractThreadedAction#inBackgroundThread(java.awt.event.ActionEvent)
             */
            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                // The provider, location and period end used for the trial are later passed
                // unchanged to the finalize request.
                ClientRequest cr = new BillingCRG.CreateTrialCompensationStatementDocument(mProviderKey, mEntryLocKey, mPeriodEndDay);
                RequestResponse response = SchedulingClient.issueRequest(cr);
                // On failure mDocument is not assigned and the failing response is returned as is.
                if (!response.isOkay()) {
                    return response;
                }
                mDocument = (CompensationStatementDocument) response.getDetail();
                return response;
            }

            /**
             * @see com.dordenia.client.custom.AbstractThreadedAction#afterBackgroundThread(java.awt.event.ActionEvent)
             */
            public void afterBackgroundThread(ActionEvent e) {
                // create print builder
                CompensationStatementPrintBuilder builder = new CompensationStatementPrintBuilder("CompensationStatement", mDocument);

                // if doc was printed, show dialog to create it for real
                Action actionOnSuccess = new AbstractThreadedAction(getPanel(), "") {
                    private static final long serialVersionUID = 1L;

                    /**
                     * @see com.dordenia.client.custom.AbstractThreadedAction#beforeBackgroundThread(java.awt.event.ActionEvent)
                     */
                    public RequestResponse beforeBackgroundThread(ActionEvent e) {
                        // Finalization proceeds only on Yes; any other answer, including closing
                        // the dialog, returns CANCELLED_BY_USER.
                        String message = "Finalize Statement?";
                        String title = "Finalize Statement";
                        int result = JOptionPane.showConfirmDialog(getPanel(), message, title, JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                        }
                        return new RequestResponse();
                    }

                    /**
                     * @see com.dordenia.client.custom.AbstractThreadedAction#inBackgroundThread(java.awt.event.ActionEvent)
                     */
                    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                        // Finalization sends a CreateCompensationStatementAdvice for the same
                        // provider, location and period end as the trial, issued through
                        // BillingClient rather than SchedulingClient.
                        BillingCRG.IUpdateAccountInfoCR cr = new BillingCRG.CreateCompensationStatementAdvice(mProviderKey, mEntryLocKey,
                                mPeriodEndDay);
                        RequestResponse response = BillingClient.issueRequest(cr);
                        return response;
                    }

                    /**
                     * @see com.dordenia.client.custom.AbstractThreadedAction#afterBackgroundThread(java.awt.event.ActionEvent)
                     */
                    public void afterBackgroundThread(ActionEvent e) {
                    }
                };

                // The same action is passed for both outcomes, so whichever one PrintManager
                // invokes leads to the same finalize prompt.
                Action actionOnCancel = actionOnSuccess;

                PrintManager.printReport(getPanel(), builder, actionOnSuccess, actionOnCancel, true);
            }
        };
    }
}
