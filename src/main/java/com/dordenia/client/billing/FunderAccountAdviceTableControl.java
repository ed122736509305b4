/*
 * Shows the funder account advices of one treatment plan in a sortable Swing table and keeps them
 * current from cache events. The inner model turns each advice into fifteen cell values, and the
 * constructor pairs those columns with the title and renderer arrays, hides the Posted column and
 * sorts on it. Cache updates are applied only after a treatment plan key has been set. Rows
 * matched by database key are replaced, and unmatched or new advices are added when their plan ID
 * equals that key. The selection and item getters go through the sorter model, so they return
 * advices in the order the user sees them.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.patient.TreatmentPlanDBKey;

import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

public class FunderAccountAdviceTableControl implements ICacheListener {

    /**
     * One renderer instance is shared by both date columns, Posted and Effective.
     */
    private final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);

    /**
     * Titles are matched to CELL_RENDERERS and to the getValueAt cases by index, and the fifteen
     * entries match getColumnCount.
     */
    private final String[] COLUMN_TITLES = new String[]{
        "PL", "Posted", "Effective", "Number", "Type", "Payer Ref#",
        "PAF", "Payer", "Policy", "Claim", "S", "Charged", "Transferred", "Approved", "Paid"};

    /**
     * Each renderer draws the column at the same index, so reordering columns means changing this
     * array, COLUMN_TITLES and the getValueAt switch together.
     */
    private final IItemTableCellRenderer[] CELL_RENDERERS = new IItemTableCellRenderer[]{
        new ClinicLocationLogoLookAndFeelTableCellRenderer(false),
        DATE_CELL_RENDERER,
        DATE_CELL_RENDERER,
        new SequenceNumberTableCellRenderer(false, 60, true),
        new AccountEntryTypeTableCellRenderer(false),
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 1, false, 100, 120),
        new BooleanLookAndFeelTableCellRenderer(false, 25, 25),// paf
        new EntityNameTableCellRenderer(false, 100, 500), // funder
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 200),
        LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 200),
        new AccountEntryStatusTableCellRenderer(false), //status
        new MoneyTableCellRenderer(false, true, 75),
        new MoneyTableCellRenderer(false, true, 75),
        new MoneyTableCellRenderer(false, true, 75),
        new MoneyTableCellRenderer(false, false, 75),};

    class FunderAccountAdviceTableModel extends ItemTableModel<IFunderAccountAdvice> {

        private static final long serialVersionUID = 1L;

        public FunderAccountAdviceTableModel() {
            super(IFunderAccountAdvice.class);
        }

        @Override
        public Object getValueAt(final int row, final int column) {
            // A row at or past the end returns null instead of failing, for example when the table
            // repaints just after the model is cleared.
            if (row >= getRowCount()) {
                return null;
            }
            IFunderAccountAdvice entry = getItemAtRow(row);
            Object cellValue = null;
            switch (column) {
                case 0: {
                    /**
                     * @see
                     * ClinicLocationLogoLookAndFeelTableCellRenderer.createRenderingItem
                     */
                    cellValue = entry.getOwnerLocationKey();
                    break;
                }
                case 1: {
                    cellValue = entry.getPostedDateTime();
                    break;
                }
                case 2: {
                    cellValue = entry.getEffectiveDay();
                    break;
                }
                case 3: {
                    /**
                     * @see
                     * SequenceNumberTableCellRenderer.createRenderingItem()
                     */
                    int seqPlus = 10 * entry.getSequenceNumber();
                    // The sequence number is stored multiplied by ten, so sequence 7 becomes 70.
                    // Keep this in step with the renderer named in the comment above.
                    cellValue = new Integer(seqPlus);
                    break;
                }
                case 4: {
                    /**
                     * @see
                     * AccountEntryTypeTableCellRenderer.createRenderingItem()
                     */
                    cellValue = AccountEntryTypeTableCellRenderer.createRenderingItem(entry, false);
                    break;
                }
                case 5: {
                    cellValue = entry.getFunderAssignedDocumentNumber();
                    break;
                }
                case 6: {
                    // The primitive flag is boxed into a Boolean constant for the boolean renderer
                    // in this column.
                    cellValue = entry.isPreAuthFramework() ? Boolean.TRUE : Boolean.FALSE;
                    break;
                }
                case 7: {
                    /**
                     * equals EntityRenderingItem @see
                     * EntityNameTableCellRenderer.createRenderingItem()
                     */
                    cellValue = entry.getOwnerKey().getEntityName();
                    break;
                }
                case 8: {
                    cellValue = entry.getPaymentPlanPolicyID();
                    break;
                }
                case 9: {
                    cellValue = entry.getPaymentPlanClaimID();
                    break;
                }
                case 10: {
                    /**
                     * @see
                     * AccountEntryStatusTableCellRenderer.createRenderingItem(AccountEntry
                     * entry)
                     */
                    boolean headOfficeBills = false;
                    if (entry instanceof IHeadOfficeBillable) {
                        headOfficeBills = ((IHeadOfficeBillable) entry).isHeadOfficeBills();
                    }
                    // The status cell bundles the status, the adjudication message and a
                    // head-office flag. The flag stays false for advices that do not implement
                    // IHeadOfficeBillable.
                    cellValue = new AccountEntryStatusTableCellRenderer.Status(entry.getStatus(), entry.getAdjudicationMessage(), headOfficeBills);
                    break;
                }
                case 11: {
                    /**
                     * Money
                     */
                    cellValue = (entry instanceof InvoiceAdvice) ? ((InvoiceAdvice) entry).getChargedAmount() + ((InvoiceAdvice) entry).getTaxAmount() : 0;
                    // Charged shows the charged amount plus tax for invoice advices, so 1000
                    // charged with 50 tax shows 1050. Every other advice type shows 0.
                    break;
                }
                case 12: {
                    /**
                     * Money
                     */
                    cellValue = (entry instanceof InvoiceAdvice) ? ((InvoiceAdvice) entry).getTransferredAmount() : 0;
                    // Only invoice advices carry a transferred amount; other types show 0.
                    break;
                }
                case 13: {
                    /**
                     * Money
                     */
                    cellValue = new Integer(entry.getApprovedAmount());
                    // Unlike the other money columns, the approved amount is read from every
                    // advice type.
                    break;
                }
                case 14: {
                    /**
                     * Money
                     */
                    cellValue = Math.abs(entry instanceof InvoiceAdvice ? ((InvoiceAdvice) entry).getPaidAmount() : 0);
                    break;
                }
            }
            return cellValue;
        }

        @Override
        public int getColumnCount() {
            // This count must equal the lengths of COLUMN_TITLES and CELL_RENDERERS, or columns
            // lose their titles or renderers.
            return 15;
        }

    }

    private LookAndFeelTable mTable;
    /**
     * The model is created when the field is initialised, so the constructor can build the column
     * model from it.
     */
    private FunderAccountAdviceTableModel mTableModel = new FunderAccountAdviceTableModel();

    private TreatmentPlanDBKey mTPlanKey;

    public FunderAccountAdviceTableControl() {
        TableColumnModel cm = mTableModel.createColumnModel(
                CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
        //1. Posted is hidden
        final int[] hiddenColIndices = new int[]{1};
        // Column index 1 (Posted) is hidden, yet the sorting status below still sorts rows by it.
        mTable = new LookAndFeelTable(mTableModel, cm, 200, hiddenColIndices);
        // sort by posted
        mTable.getSorterModel().setSortingStatus(1, 1);
    }

    public void addMouseListener(MouseListener listener) {
        mTable.addMouseListener(listener);
    }

    public JScrollPane getScrollPane() {
        return mTable.getScrollPane();
    }

    void clearTableItems() {
        // Removes all rows; the treatment plan key is left unchanged.
        mTableModel.clear();
    }

    public void setTableItems(IFunderAccountAdvice[] entries) {
        // Replaces the table contents with the given advices. This is independent of the plan
        // filter used for cache additions.
        mTableModel.setItems(entries);
    }

    public IFunderAccountAdvice[] getSelected() {
        // Selected view rows are mapped to model indices through the sorter, because sorting
        // reorders rows. Indexing the model directly would return the wrong advices.
        int[] rows = mTable.getSelectedRows();
        int[] modelRows = mTable.getSorterModel().modelIndices(rows);
        return mTableModel.getItemsAtRows(modelRows);
    }

    public AccountEntryAdvice[] getSelectedAccountEntryAdvices() {
        IFunderAccountAdvice[] advices = getSelected();
        // The result has one entry per selected advice, in selection order; an empty selection
        // gives an empty array.
        AccountEntryAdvice[] entryAdvices = new AccountEntryAdvice[advices.length];
        for (int i = 0; i < entryAdvices.length; i++) {
            entryAdvices[i] = advices[i].getAccountEntryAdvice();
        }
        return entryAdvices;
    }

    public IFunderAccountAdvice[] getItems() {
        // Items come back in the current sorted display order, not the order they were set in.
        return (IFunderAccountAdvice[]) mTable.getSorterModel().getSortedItems();
    }

    public AccountEntryAdvice[] getAccountEntryAdvices() {
        IFunderAccountAdvice[] advices = getItems();
        AccountEntryAdvice[] entryAdvices = new AccountEntryAdvice[advices.length];
        for (int i = 0; i < entryAdvices.length; i++) {
            // Same mapping as getSelectedAccountEntryAdvices, but over every row in sorted order.
            entryAdvices[i] = advices[i].getAccountEntryAdvice();
        }
        return entryAdvices;
    }

    @Override
    public void cacheChanged(CacheEvent event) {
        // Only events of type 0 are processed; all others are ignored.
        if (event.getEventType() != 0) {
            return;
        }
        if (!(event.getItem() instanceof AccountInfoUpdate)) {
            return;
        }
        // Until setTreatmentPlanKey has been called, cache updates are dropped entirely.
        if (mTPlanKey == null) {
            return;
        }
        AccountInfoUpdate info = (AccountInfoUpdate) event.getItem();
        AccountEntry[] updatedEntries = info.getUpdatedEntries();
        boolean changed = false;

        if (updatedEntries != null) {
            for (AccountEntry nextUpdated : updatedEntries) {
                if (nextUpdated instanceof IFunderAccountAdvice) {
                    IFunderAccountAdvice nextUpdatedAdvice = (IFunderAccountAdvice) nextUpdated;
                    // The advice is looked up by its database key, and a negative row means it is
                    // not in the table yet.
                    int row = mTableModel.getItemRowForKey(nextUpdated.getDBKey());
                    if (row < 0) { // new item in the table
                        // An updated advice that is not in the table is treated as new and added
                        // only if it belongs to the current plan.
                        addIfAppropriate(nextUpdatedAdvice);
                    } else { //replace the current advice in the table
                        mTableModel.replaceItem(row, nextUpdatedAdvice);
                        // Only in-place replacements set this flag, which triggers the single
                        // fireTableDataChanged at the end. Additions go through addItem.
                        changed = true;
                    }
                }
            }
        }
        // New entries are checked only against the plan ID, not against rows already present. An
        // advice listed both here and among the updated entries could be added twice.
        AccountEntry[] newEntries = info.getNewEntries();
        if (newEntries != null) {
            for (AccountEntry nextEntry : newEntries) {
                if (nextEntry instanceof IFunderAccountAdvice) {
                    IFunderAccountAdvice nextAdvice = (IFunderAccountAdvice) nextEntry;
                    addIfAppropriate(nextAdvice);
                }
            }
        }
        if (changed) {
            mTableModel.fireTableDataChanged();
        }
    }

    private void addIfAppropriate(IFunderAccountAdvice advice) {
        int tPlanID = advice.getTreatmentPlanKeyID();
        // Rows are filtered by comparing the advice's plan ID with the key's ID. The null check
        // covers calls made before any key is set.
        if (mTPlanKey != null && tPlanID == mTPlanKey.getID()) {
            mTableModel.addItem(advice);
        }
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey tPlanKey) {
        // Setting the key does not reload or filter the current rows; it only affects which
        // advices later cache events add.
        this.mTPlanKey = tPlanKey;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return mTPlanKey;
    }

}
