/*
 * Shows a funder's account entries (transfers, tax transfers, invoice and estimate advices,
 * currency transactions) in a sortable table and builds right-click menus whose actions depend on
 * what is selected. An inner table model turns each entry into twelve column values and picks, by
 * entry type, which fields feed the payer, amount, status, reference and description columns. On a
 * popup trigger the panel maps the selected view rows to model rows and builds a base menu of
 * invoice creation, payment and adjustment actions. It then adds the actions the selection allows
 * and appends print menus. Actions come from FinancialTransactionActionProvider, and most get an
 * after-action that refreshes the shared table model when the server responds. Callers set the
 * funder, date range, queried clinic location and authorization flag before the menus that read
 * them are built.
 */
package com.dordenia.client.billing;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.CreateInvoiceAdvicesResponse;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.TelusHealthAccountInfoUpdate;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

/**
 * The panel holds only the table's scroll pane, placed in the centre of a BorderLayout, and is
 * non-opaque so the parent's background shows around it.
 */
public class FunderAccountEntryTablePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * One static instance renders the Posted, Effective and Provided columns, so every panel of
     * this class shares it.
     */
    private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);
    /**
     * Column indices here must line up with COLUMN_TITLES and CELL_RENDERERS in the outer class
     * and with getColumnCount, so adding a column means changing all four together.
     */
    class FunderAccountEntryTableModel extends ItemTableModel<AccountEntry> {
        private static final long serialVersionUID = 1L;
        /**
         * Null until setOwnerKey is called. The Gross column compares each transfer's owner
         * against it, and createBasicPopupMenu leaves out the payment and adjustment actions while
         * it is null.
         */
        FunderDBKey  mOwnerKey=null;
        /**
         * Keeps its own owner key, which setOwnerKey updates together with mOwnerKey so that
         * descriptions and amounts use the same funder.
         */
        AccountEntryDescriptionRenderer mDescriptionRenderer=
                new AccountEntryDescriptionRenderer(AccountEntryDescriptionRenderer.FUNDER_ACCOUNT_PARM, null);
        public FunderAccountEntryTableModel() {
            super(AccountEntry.class);
        }
        @Override
        public Object getValueAt(int row, int column) {
            // A row at or past the current count yields null rather than reading past the end of
            // the item list.
            if(row>=getRowCount())
                return null;
            AccountEntry accountEntry=getItemAtRow(row);
            // The casts below assume each type code comes with one class: 8 with InvoiceAdvice, 11
            // with EstimateAdvice, 0 with TransferTran and 1 with TransferTaxTran. An entry whose
            // code and class disagree throws ClassCastException here.
            byte entryType=accountEntry.getType();
            Object val=null;
            switch(column) {
            case 1:
                // The Payer cell is a pair {abbreviation, full name}; the String[] column class
                // routes sorting to the comparator registered in the panel constructor, which
                // looks only at the abbreviation.
                String ownerName=accountEntry.getOwnerKey().getEntityName().getSimple();
                val=new String[] {createAbbreviation(ownerName), ownerName};
                break;
            // Column 0 holds the owner location key, which the clinic logo renderer turns into the
            // PL cell.
            case 0:val=accountEntry.getOwnerLocationKey();break;
            case 10:
                // For a transfer the Gross column depends on which side is shown: if the transfer
                // belongs to this funder it shows the info amount, otherwise the plain amount.
                // Advices always show the info amount, and every other entry type leaves the cell
                // empty.
                if(accountEntry instanceof IBasicTransferTran) {
                    if (accountEntry.getOwnerKey().equals(mOwnerKey))
                        val= new Integer(accountEntry.getInfoAmount());
                    else
                        val= new Integer(accountEntry.getAmount());;
                }
                else if(accountEntry instanceof AccountEntryAdvice){
                    val= new Integer(accountEntry.getInfoAmount());
                }
                else
                    val=null;
                break;
            case 11:
                // Net shows the amount for transfers, nothing for type 7 or for any advice, and
                // the amount for all remaining entries such as currency transactions.
                if(accountEntry instanceof IBasicTransferTran)
                    val= new Integer(accountEntry.getAmount());
                else if(entryType==7)
                    val=null;
                else if(accountEntry instanceof AccountEntryAdvice)
                    val=null;
                else
                    val= new Integer(accountEntry.getAmount());
                break;
            case 8:
                // The status cell bundles three things for the status renderer: the entry status,
                // an optional adjudication message and whether head office bills the entry.
                String adjMsg=null;
                boolean headOfficeBills=false;
                if(accountEntry instanceof IHeadOfficeBillable)
                    headOfficeBills=((IHeadOfficeBillable)accountEntry).isHeadOfficeBills();
                // Invoices are detected by rendering type rather than entry type, so the cast to
                // InvoiceAdvice relies on rendering type 8 meaning an invoice advice.
                if(accountEntry.getRenderingType()==8) {
                    InvoiceAdvice invoice=(InvoiceAdvice) accountEntry;
                    adjMsg=invoice.getAdjudicationMessage();
                }
                else if(entryType==11) {
                    EstimateAdvice estimate=(EstimateAdvice) accountEntry;
                    adjMsg=estimate.getAdjudicationMessage();
                }
                else if(entryType==0) {
                    TransferTran tran=(TransferTran) accountEntry;
                    String eCode=tran.getAdjudicatedMessageCode();
                    String eDescription=tran.getAdjudicatedMessageDescription();
                    // Code and description are joined with one space. For example, code "E12" with
                    // description "Denied" gives "E12 Denied", a null code gives just the
                    // description, and a null description gives just "E12".
                    adjMsg=(eCode==null? eDescription: eCode+(eDescription==null? "": " "+eDescription));
                }
                else if(entryType==1) {
                    TransferTaxTran tran=(TransferTaxTran) accountEntry;
                    String eCode=tran.getAdjudicatedMessageCode();
                    String eDescription=tran.getAdjudicatedMessageDescription();
                    adjMsg=(eCode==null? eDescription: eCode+(eDescription==null? "": " "+eDescription));
                }
                // Types other than the four handled above still get a Status, with a null message.
                val=new AccountEntryStatusTableCellRenderer.Status(accountEntry.getStatus(), adjMsg, headOfficeBills);
                break;
            case 2: val=accountEntry.getPostedDateTime(); break;
            case 3: val=accountEntry.getEffectiveDay(); break;
            case 5:
                // Sequence numbers are scaled by 10; never-invoiced transfers get +1
                Integer invoiceSeq=null;
                // Advice sequence numbers are never null here; the int from the getter is boxed
                // and then multiplied, so sequence 42 becomes 420.
                if(entryType==8) {
                    InvoiceAdvice invAdv=(InvoiceAdvice) accountEntry;
                    invoiceSeq=new Integer(invAdv.getSequenceNumber());
                    invoiceSeq=invoiceSeq*10;
                }
                else if(entryType==11) {
                    EstimateAdvice invAdv=(EstimateAdvice) accountEntry;
                    invoiceSeq=new Integer(invAdv.getSequenceNumber());
                    invoiceSeq=invoiceSeq*10;
                }
                else if(entryType==0) {
                    TransferTran tran=(TransferTran) accountEntry;
                    invoiceSeq=tran.getInvoiceSequenceNumber();
                    // A transfer not yet on an invoice returns null and leaves the cell empty.
                    // Otherwise sequence 42 becomes 420, or 421 for a never-invoiced transfer, so
                    // a numeric sort puts it right after advice 42.
                    if(invoiceSeq!=null) {
                        invoiceSeq=invoiceSeq*10;
                        if(tran.isNeverInvoice())
                            invoiceSeq++;
                    }
                }
                else if(entryType==1) {
                    TransferTaxTran tran=(TransferTaxTran) accountEntry;
                    invoiceSeq=tran.getInvoiceSequenceNumber();
                    if(invoiceSeq!=null) {
                        invoiceSeq=invoiceSeq*10;
                        if(tran.isNeverInvoice())
                            invoiceSeq++;
                    }
                }
                val=invoiceSeq;
                break;
            // Payer Ref# shows the funder's document number for advices and the funder's invoice
            // number for transfers; other types leave val null.
            case 6:
                if(entryType==8) {
                    InvoiceAdvice invoice=(InvoiceAdvice) accountEntry;
                    val=invoice.getFunderAssignedDocumentNumber();
                }
                else if(entryType==11) {
                    EstimateAdvice estimate=(EstimateAdvice) accountEntry;
                    val=estimate.getFunderAssignedDocumentNumber();
                }
                else if(entryType==0) {
                    TransferTran tran=(TransferTran) accountEntry;
                    val=tran.getFunderAssignedInvoiceNumber();
                }
                else if(entryType==1) {
                    TransferTaxTran tran=(TransferTaxTran) accountEntry;
                    val=tran.getFunderAssignedInvoiceNumber();
                }
                break;
            case 4: val=accountEntry.getServiceDate(); break;
            // The description comes from the shared renderer, whose result depends on the owner
            // key set through setOwnerKey.
            case 7: val=mDescriptionRenderer.renderDescription(accountEntry); break;
            // The second argument is passed as false here, and the item is built for
            // AccountEntryTypeTableCellRenderer in the Type column.
            case 9: val=AccountEntryTypeTableCellRenderer.createRenderingItem(accountEntry, false); break;
            }
            return val;
        }

       /**
        * Names of up to ten characters stay as they are. Longer names become the first character
        * of each whitespace-separated word, keeping its case: "Regional Health Benefits Plan"
        * gives "RHBP", and "plan of care services" gives "pocs".
        */
       private String createAbbreviation(String ownerName) {
            if(ownerName.length()<=10)
                return ownerName;
            StringTokenizer st=new StringTokenizer(ownerName);
            StringBuffer buf=new StringBuffer();
            while(st.hasMoreTokens()) {
                String token=st.nextToken();
                String cap=(token.length()>0? token.substring(0,1): "");
                buf.append(cap);
            }
            return buf.toString();
        }
        @Override
        public int getColumnCount() {
            // Must equal the lengths of COLUMN_TITLES and CELL_RENDERERS; the model itself has no
            // other link to those arrays.
            return 12;
        }
        /**
         * Updates the model's key and the description renderer's key together so the Gross,
         * Description and menu logic all refer to the same funder. It does not reload or repaint
         * rows.
         */
        void setOwnerKey(FunderDBKey ownerKey) {
            mOwnerKey=ownerKey;
            mDescriptionRenderer.setOwnerKey(ownerKey);
        }
        FunderDBKey getOwnerKey() {
            return mOwnerKey;
        }
        @Override
        public Class<?> getColumnClass(int column) {
            // Only the Payer column declares String[]; every other column uses the class the base
            // model reports.
            if(column==1)
                return String[].class;
            return super.getColumnClass(column);
        }
    }
    /**
     * Short headers: PL is the clinic location logo column and S is the status column rendered by
     * AccountEntryStatusTableCellRenderer.
     */
    private static final String[] COLUMN_TITLES={"PL","Payer","Posted","Effective","Provided","Ref#","Payer Ref#","Description","S", "Type","Gross", "Net"};
    /**
     * One renderer per column, in the same order as COLUMN_TITLES; columns 2 to 4 share the static
     * date renderer.
     */
    private IItemTableCellRenderer[] CELL_RENDERERS={
         new ClinicLocationLogoLookAndFeelTableCellRenderer(false),
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0,false,70,90),
           DATE_CELL_RENDERER,DATE_CELL_RENDERER,DATE_CELL_RENDERER,
           new SequenceNumberTableCellRenderer(false, 60, true),
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte)1,false,100,120),
           LookAndFeelTableCellRenderer.createDefaultRenderer((byte)3,false,250,400),
           new AccountEntryStatusTableCellRenderer(false),
           new AccountEntryTypeTableCellRenderer(false),
           new MoneyTableCellRenderer(false, true, 75),
           new MoneyTableCellRenderer(false, false, 75)
    };
    private LookAndFeelTable mTransTable;
    private FunderAccountEntryTableModel mTransTableModel;
    /**
     * The from and to dates are only handed to the print menus so reports can cover the caller's
     * chosen range; both stay null until set.
     */
    private Date mSelectedFromDate=null;
    private Date mSelectedToDate=null;
    /**
     * The location the caller queried, passed to the unpaid-transfer payment actions; null until
     * setClinicLocationKeyQueried is called.
     */
    private ClinicLocationDBKey mClinicLocationKey=null;
    /**
     * Read each time the base popup menu is built and passed on to InvoicesCreationPanel, so a
     * change applies from the next popup.
     */
    boolean mGlobalAccountEntryAuth;

    public FunderAccountEntryTablePanel() {
        super(new BorderLayout(1,3));
        setOpaque(false);
        mTransTableModel=new FunderAccountEntryTableModel();
        // Builds the column model from the renderers and titles, so the two arrays must stay in
        // column order.
        TableColumnModel cm=mTransTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
        mTransTable=new LookAndFeelTable(mTransTableModel, cm, 200,new int[] {2});
        // Sorts the Payer column by abbreviation only. Null or empty arrays sort before any
        // non-empty one and are equal to each other, so two payers with the same abbreviation
        // compare as equal.
        mTransTable.getSorterModel().setColumnComparator(String[].class, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                if(o1==null || o1.length==0) 
                    return (o2==null || o2.length==0? 0 : -1);
                return (o2==null || o2.length==0? 1: o1[0].compareTo(o2[0]));
            }
        });
        // The anonymous listener below reads the table through this local copy.
        final LookAndFeelTable transTable=mTransTable;
        MouseListener ml=new MousePopupEventListener() {
            @Override
                protected void popUp(MouseEvent e) {
                        JPopupMenu menu=createBasicPopupMenu();
                        int vrows[]=transTable.getSelectedRows();
                        // Selected rows are view indices; the sorter maps them back to model
                        // indices, since sorting reorders rows and the model reads items by model
                        // row.
                        int rows[]=transTable.getSorterModel().modelIndices(vrows);
                        // Item options need at least one row; addItemSelectedMenuOptions reads
                        // entries[0] without checking, so this guard is its precondition.
                        if(rows.length>0)
                            addItemSelectedMenuOptions(menu,rows,e);
                        // Print menus are added even with nothing selected. They then receive an
                        // empty selection together with all items in sorted order.
                        menu=addPrintMenus(rows, menu);
                        Component comp=(Component) e.getSource();
                        menu.show(comp, e.getX(), e.getY());
                        // Consuming the event keeps other listeners on the table from acting on
                        // the same popup trigger.
                        e.consume();
                }
            };
        transTable.addMouseListener(ml);
        add(mTransTable.getScrollPane(),BorderLayout.CENTER);
    }
    /**
     * Returns null when the top-level ancestor is not a Frame, for example before the panel is
     * shown. The returned value becomes the owner of the dialogs opened by the actions.
     */
    Frame getParentFrame() {
        Container cont=getTopLevelAncestor();
        return(cont instanceof Frame? (Frame) cont: null);
    }
    JPopupMenu addPrintMenus(int[] modelRows, JPopupMenu menu) {
        AccountEntry[] selectedItems=mTransTableModel.getItemsAtRows(modelRows);
        // The full item list comes from the sorter in displayed order, so printed reports follow
        // the table's current sort.
        AccountEntry[] items=(AccountEntry[]) mTransTable.getSorterModel().getSortedItems();
        JMenu[] ms=FinancialTransactionActionProvider.getProvider().createPrintMenus(getParentFrame(), selectedItems, items, null, null, mSelectedFromDate, mSelectedToDate);
        for(int i=0;i<ms.length;i++)
            menu.add(ms[i]);
        return menu;
    }
    /**
     * The two invoice creation actions are always present. Payment and adjustment actions need an
     * owner funder, and the adjustment action is added only when the provider returns one.
     */
    JPopupMenu createBasicPopupMenu() {
        JPopupMenu menu=new InternalPopUpMenu();
        FunderDBKey ownerKey=mTransTableModel.getOwnerKey();
        menu.add(getCreateInvoiceAdvices(mGlobalAccountEntryAuth));
        menu.add(getCreateEAgentInvoiceAdvices());
        if(ownerKey!=null) {
            menu.add(getAddPaymentAction(ownerKey));
            menu.add(getAddApprovedOnlyPaymentAction(ownerKey));
            Action a=getAddAdjustmentAction(ownerKey);
            if(a!=null)
                menu.add(a);
        }
        return menu;
    }
    /**
     * Sets only the funder. Rows are loaded separately through setTableItems, and callers usually
     * call both.
     */
    public void setOwnerKey(FunderDBKey ownerKey) {
        mTransTableModel.setOwnerKey(ownerKey);
    }
    void setSelectedFromDate(Date fromDate) {
        mSelectedFromDate=fromDate;
    }
    void setSelectedToDate(Date toDate) {
        mSelectedToDate=toDate;
    }
    void setClinicLocationKeyQueried(ClinicLocationDBKey key) {
        mClinicLocationKey=key;
    }

    /**
     * Empties the model. The owner key, dates and location set earlier are kept.
     */
    void clearTableItems() {
        mTransTableModel.clear();
    }

    /**
     * Replaces every row in the model with the given entries.
     */
    public void setTableItems(AccountEntry[] entries) {
        mTransTableModel.setItems(entries);
    }
    /**
     * Finds the entry in the model's items with PersistentObject.indexOf, converts that model row
     * to the sorted view row, and selects that single row.
     */
    public void setSelectedAccountEntry(AccountEntry entry) {
        int modelRow=PersistentObject.indexOf(mTransTableModel.getItems(),entry);
        int vrow=mTransTable.getSorterModel().modelIndexToViewIndex(modelRow);
        mTransTable.getSelectionModel().setSelectionInterval(vrow, vrow);
    }
    /**
     * Precondition: rows is non-empty. The separator is added first, so a mixed-funder selection
     * leaves only a separator between the base menu and the print menus.
     */
    protected void addItemSelectedMenuOptions(JPopupMenu menu, int[] rows, MouseEvent event) {
        menu.addSeparator();
        AccountEntry[] entries=mTransTableModel.getItemsAtRows(rows);
        boolean allInvoices=true;
        boolean allTransfers=true;
        boolean allEstimates=true;
        boolean allSameFunder=true;
        FunderDBKey firstOwnerKey=(FunderDBKey) entries[0].getOwnerKey();
        // Scans from last to first and stops early once invoices, transfers and same-funder are
        // all ruled out, since no later check could make them true again.
        for(int i=entries.length-1;i>=0 && (allInvoices||allTransfers||allSameFunder);i--) {
            AccountEntry selectedEntry=entries[i];
            if(!(selectedEntry instanceof TransferTran))
                allTransfers=false;
            if(!(selectedEntry instanceof InvoiceAdvice))
                allInvoices=false;
            if(!(selectedEntry instanceof EstimateAdvice))
                allEstimates=false;
            if(!selectedEntry.getOwnerKey().equals(firstOwnerKey))
                allSameFunder=false;
        }
        if(!allSameFunder)
            return;
        // The branches are tried in order: all transfers, then all invoices, then one currency
        // transaction, then all estimates, so a selection that mixes kinds gets no item actions.
        if(allTransfers) {
            TransferTran[] selectedTransfers=new TransferTran[entries.length];
            // The copy into a TransferTran array is valid only because allTransfers proved every
            // element is a TransferTran.
            System.arraycopy(entries, 0,selectedTransfers, 0, entries.length);
            boolean allUnpaidOnly=true;
            boolean allUninvoiced=true;
            boolean allPending=true;
            boolean allAdjudicated=true;
            boolean allOfTheSameOwnerLocation=true;
            boolean allTransferAdjsPayableReduced=true;
            boolean allPaidSome=true;
            boolean allUncancelled=true;
            for(TransferTran nextTran : selectedTransfers) {
                 // Payments are stored as negative amounts. A transfer with paid -30 and payable
                 // 100 gives 30 < 100, so payable is still reduced by less than the full amount;
                 // cancelled transfers never count.
                 boolean currPayableReduced=(-nextTran.getPaidAmount())<nextTran.getPayableAmount() && !nextTran.isCancelled();
                 allTransferAdjsPayableReduced=allTransferAdjsPayableReduced && currPayableReduced;
                 boolean currPaidSome=(nextTran.getPaidAmount()<0);
                 allPaidSome=allPaidSome && currPaidSome;
                 // Same test as above but against the net owing amount: paid -30 with net owing 30
                 // gives 30 < 30, which is false, so that transfer is not unpaid-only.
                 boolean currTranUnpaidOnly=(-nextTran.getPaidAmount())<nextTran.getNetOwingAmount() && !nextTran.isCancelled();
                 allUnpaidOnly=allUnpaidOnly && currTranUnpaidOnly;
                 boolean currOwnerLocSame=nextTran.getOwnerLocationKey().equals(selectedTransfers[0].getOwnerLocationKey());
                 allOfTheSameOwnerLocation=allOfTheSameOwnerLocation && currOwnerLocSame;
                 allUninvoiced=nextTran.getStatus()==AccountEntry.NOT_INVOICED_STATUS && allUninvoiced;
                 allPending=nextTran.getStatus()==AccountEntry.PENDING_STATUS && allPending;
                 allAdjudicated=allAdjudicated && nextTran.isAdjudicated();
                 allUncancelled=!nextTran.isCancelled() && allUncancelled;
            }
            // Payment details are offered only for a single transfer that has some payment applied
            // (a negative paid amount).
            if(selectedTransfers.length==1 && allPaidSome) {
                menu.add(getDisplayPaymentDetailsAction(selectedTransfers[0]));
            }
            if(selectedTransfers.length==1 && allUninvoiced)
                menu.add(createInvoiceCreateAction(selectedTransfers[0]));
            // Adding a payment needs the selection to share one owner location, in addition to
            // being unpaid or only partly paid.
            if((allUnpaidOnly||allTransferAdjsPayableReduced) && allOfTheSameOwnerLocation)
                menu.add(getAddPaymentAction(selectedTransfers,firstOwnerKey));
            if(allUncancelled)
                menu.add(getChangeTransferAction(selectedTransfers));
            if(allUncancelled)
                menu.add(getCancelTransferAction(selectedTransfers));
            // Pending and adjudicated are tested separately, so a selection may be offered one
            // direction of the adjudicated status, both, or neither.
            if(allPending)
                menu.add(getUpdateTransferAdjudicatedStatus(selectedTransfers, true));
            if(allAdjudicated)
                menu.add(getUpdateTransferAdjudicatedStatus(selectedTransfers, false));
        }
        else if(allInvoices) {
            InvoiceAdvice[] invoices=new InvoiceAdvice[entries.length];
            System.arraycopy(entries, 0, invoices, 0, entries.length);
            boolean allOfTheSameOwnerLocation=true;
            boolean allUnpaidOnly=true;
            boolean allTransferAdjsPayableReduced=true;
            boolean allSentNonEdi=true;
            boolean allPendingNonEdi=true;
            boolean allHaveZeroPayable=true;
            boolean allPaidSome=true;
            boolean allAllowSubmission=true;
            boolean someAdjudicated=false;
            boolean someSubmitted=false;
            boolean allFunderUsesOfflineEAgent=true;
            boolean allFunderUsesOnlineEAgent=true;
            for(InvoiceAdvice nextInv: invoices) {
                // For invoices, unpaid-only means exactly zero paid and not cancelled, which is
                // stricter than the transfer test above.
                allUnpaidOnly=allUnpaidOnly && nextInv.getPaidAmount()==0 && !nextInv.isCancelled();
                allTransferAdjsPayableReduced=allTransferAdjsPayableReduced && 
                        (nextInv.getAdjustedAmount())>(-nextInv.getPaidAmount()) && !nextInv.isCancelled();
                allPaidSome=allPaidSome && nextInv.getPaidAmount()<0;
                allSentNonEdi=allSentNonEdi && nextInv.isSentNonEdi();
                allPendingNonEdi=allPendingNonEdi && nextInv.isPendingNonEdi();
                allHaveZeroPayable=allHaveZeroPayable  && (nextInv.getAdjustedAmount()==0);
                allOfTheSameOwnerLocation=nextInv.getOwnerLocationKey().equals(invoices[0].getOwnerLocationKey()) && allOfTheSameOwnerLocation;
                allAllowSubmission=allAllowSubmission && nextInv.isAllowSubmissionToEAgent();
                someAdjudicated = someAdjudicated || nextInv.isAdjudicated();
                // Offline e-agent means the funder uses an e-agent but not an online one, so the
                // two e-agent flags below can never both be true for the same invoice.
                allFunderUsesOfflineEAgent = allFunderUsesOfflineEAgent && nextInv.isFunderUsesEAgent() && !nextInv.isFunderWithOnlineEAgent();
                someSubmitted = someSubmitted || nextInv.isSubmitted();
                allFunderUsesOnlineEAgent = allFunderUsesOnlineEAgent && nextInv.isFunderWithOnlineEAgent();
            }
            if(invoices.length==1) {
                if(allPaidSome) {
                    menu.add(getDisplayPaymentDetailsAction(invoices[0]));
                }
                menu.add(createInvoiceViewAction(invoices[0]));
            }
            // For unpaid invoices a status update and a payment are offered only when some payable
            // is non-zero. Status 0 is chosen when all were sent non-EDI, 3 when all are pending
            // non-EDI, and status 10 whenever none is adjudicated.
            if(allUnpaidOnly) {
                if(!allHaveZeroPayable) {
                    if(!someAdjudicated) {
                        if(allSentNonEdi) {
                            menu.add(getInvoiceUpdateAction(invoices,(byte)0));
                        }
                        else if(allPendingNonEdi) {
                            menu.add(getInvoiceUpdateAction(invoices,(byte)3));
                        }
                    }
                    if(allOfTheSameOwnerLocation)
                        menu.add(getAddPaymentAction(invoices,firstOwnerKey));
                }
                if(!someAdjudicated)
                    menu.add(getInvoiceUpdateAction(invoices,(byte)10));
            }
            else if(allTransferAdjsPayableReduced && allOfTheSameOwnerLocation)
                menu.add(getAddPaymentAction(invoices,firstOwnerKey));
            else if(allSentNonEdi) {
                // Sent non-EDI invoices that are neither unpaid-only nor partly paid still get a
                // payment option for a single location, plus status 0 and 10 updates when none is
                // adjudicated.
                if(allOfTheSameOwnerLocation)
                    menu.add(getAddPaymentAction(invoices,firstOwnerKey));
                if(!someAdjudicated) {
                    menu.add(getInvoiceUpdateAction(invoices,(byte)0));
                    menu.add(getInvoiceUpdateAction(invoices,(byte)10));
                }
            }
            // A single invoice can always be recreated. Online submission also needs an online
            // e-agent funder and an invoice that is neither adjudicated nor already submitted.
            if(invoices.length==1) {
                menu.add(createInvoiceCreateAction(invoices[0]));
                if (allFunderUsesOnlineEAgent && !someAdjudicated && !someSubmitted)
                    menu.add(createInvoiceSubmitAction(invoices[0]));
            } else {
                // Batch submission needs every selected invoice's e-agent layout to match the one
                // layout name tested below, ignoring case; a single mismatch stops the scan.
                boolean allForTelusEClaims = true;
                for (InvoiceAdvice invoice : invoices) {
                    if (!"TELUS Health".equalsIgnoreCase(invoice.getEAgentInvoiceLayout())) {
                        allForTelusEClaims = false;
                        break;
                    }
                }
                if (allForTelusEClaims && allFunderUsesOnlineEAgent && !someAdjudicated && !someSubmitted) {
                    menu.add(createInvoicesSubmitAction(invoices));
                }
            }
            // The toggle passes the opposite of the common state. If all invoices already allow
            // submission it offers to disallow it (false); if any does not, it offers to allow it
            // for all (true).
            if(allFunderUsesOfflineEAgent)
                menu.add(getInvoiceUpdateAllowSubmissionAction(invoices,!allAllowSubmission));
        }
        else if(entries.length==1 && entries[0] instanceof CurrencyTran) {
            // Only a single, uncancelled payment gets apply and reverse actions; other currency
            // transactions add nothing.
            CurrencyTran tran=(CurrencyTran) entries[0];
            if(tran.isPayment() && !tran.isCancelled()) {
                menu.add(getApplyPaymentAction(tran));
                menu.add(getReversePaymentAction(tran));
                // Ctrl+Alt additionally offers reversing without a refund
                if((event.getModifiers()&MouseEvent.CTRL_MASK)!=0 && (event.getModifiers()&MouseEvent.ALT_MASK)!=0)
                    menu.add(getReversePaymentWithoutRefundAction(tran));
            }
        }
        else if(allEstimates) {
            EstimateAdvice[] estimates=new EstimateAdvice[entries.length];
            System.arraycopy(entries,0,estimates,0,entries.length);
            // The rejected flag is taken from isCancelled; any cancelled estimate blocks
            // submission and both status updates.
            boolean anyRejected = false;
            boolean anySubmitted = false;
            boolean anyAdjudicated = false;
            boolean allWOrkOrderEstimates = true;
            for(EstimateAdvice estimate: estimates) {
                if (estimate.isCancelled()) 
                    anyRejected = true;
                if (estimate.isAdjudicated()) 
                    anyAdjudicated = true;
                if (estimate.isSubmitted()) 
                    anySubmitted = true;
                if (!estimate.isWorkOrderEstimate()) 
                    allWOrkOrderEstimates = false;
            }
            // View and create are always offered for a single estimate. Submission also needs it
            // to be neither submitted nor cancelled, and the status 11 update needs a work-order
            // estimate.
            if(entries.length==1) {
                menu.add(createEstimateViewAction(estimates[0]));
                menu.add(createEstimateCreateAction(estimates[0]));
                if(!anySubmitted && !anyRejected)
                    menu.add(createEstimateSubmitAction(estimates[0]));
                if(!anyRejected && allWOrkOrderEstimates)
                    menu.add(createEstimateUpdateAction(estimates,(byte)11));
            }
            // Status 10 works on any number of estimates, as long as none is cancelled or
            // adjudicated.
            if(!anyRejected && !anyAdjudicated)
                menu.add(createEstimateUpdateAction(estimates,(byte)10));
        }
    }
    private Action createInvoiceViewAction(InvoiceAdvice invoice) {
        return FinancialTransactionActionProvider.getProvider().createInvoiceViewAction(getParentFrame(),invoice);
    }
    /**
     * Like most helpers below, this pairs the provider's action with an after-action that
     * refreshes mTransTableModel once the server responds.
     */
    private Action createEstimateCreateAction(EstimateAdvice estimate) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction creationAfterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return FinancialTransactionActionProvider.getProvider().createEstimateCreateAction(getParentFrame(),estimate,null,creationAfterAction);
    }
    private Action createEstimateViewAction(EstimateAdvice estimate) {
        return FinancialTransactionActionProvider.getProvider().createEstimateViewAction(getParentFrame(),estimate);
    }
    /**
     * The status byte is passed through to the provider unchanged; this class only chooses 10 or
     * 11 for estimates.
     */
    private Action createEstimateUpdateAction(EstimateAdvice[] estimates, byte status) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction updateAfterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return FinancialTransactionActionProvider.getProvider().createEstimateUpdateAction(getParentFrame(),estimates,status,updateAfterAction);
    }
    private Action createEstimateSubmitAction(EstimateAdvice estimate) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction updateAfterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return FinancialTransactionActionProvider.getProvider().createEstimateSubmitAction(
                getParentFrame(),estimate, updateAfterAction);
    }
    private Action createInvoiceSubmitAction(InvoiceAdvice invoice) {
        FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
        IAfterAction updateAfterAction = ap.createUpdateTableModelAfterAction(mTransTableModel);
        return FinancialTransactionActionProvider.getProvider()
                .createInvoiceSubmitAction(getParentFrame(),invoice, updateAfterAction);
     }
    /**
     * Unlike the single-invoice submission, the batch uses its own after-action so it can merge
     * results into the table and report per-claim submission errors.
     */
    private Action createInvoicesSubmitAction(InvoiceAdvice[] invoices) {
        IAfterAction updateAfterAction = new AfterActionAdapter() {
            @Override
            public void performSuccessUIAction(RequestResponse actionResponse) {
                Object detail = actionResponse.getDetail();
                final AccountInfoUpdate[] infoUpdates;
                // The detail may be one update or an array of updates; anything else ends the
                // handler without touching the table.
                if (detail instanceof  AccountInfoUpdate[]) {
                    infoUpdates = (AccountInfoUpdate[]) detail;
                } else if (detail instanceof AccountInfoUpdate) {
                    infoUpdates = new AccountInfoUpdate[] { (AccountInfoUpdate) detail };
                } else {
                    return;
                }
                List<TelusHealthAccountInfoUpdate> erroneousSubmissions = new LinkedList<>();
                for (AccountInfoUpdate infoUpdate : infoUpdates) {
                    AccountEntry[] accountEntries = infoUpdate.getUpdatedEntries();
                    if (ArrayUtilities.isValid(accountEntries)) {
                        for (AccountEntry accountEntry : accountEntries) {
                            // Updated entries replace their rows by database key; an updated entry
                            // with no row in this table is skipped.
                            int row = mTransTableModel.getItemRowForKey(accountEntry.getDBKey());
                            if (row >= 0) {
                                mTransTableModel.replaceItem(row, accountEntry);
                            }
                        }
                    }
                    accountEntries = infoUpdate.getNewEntries();
                    if (ArrayUtilities.isValid(accountEntries)) {
                        for (AccountEntry accountEntry : accountEntries) {
                            // New entries are appended to the model, so they show up without
                            // reloading.
                            mTransTableModel.addItem(accountEntry);
                        }
                    }

                    // Only the e-claims subclass of AccountInfoUpdate carries submission errors;
                    // plain updates are merged but never reported as failures.
                    if (TelusHealthAccountInfoUpdate.class.isAssignableFrom(infoUpdate.getClass())) {
                        TelusHealthAccountInfoUpdate telusHealthInfoUpdate = (TelusHealthAccountInfoUpdate) infoUpdate;
                        if (telusHealthInfoUpdate.hasSubmissionErrors()) {
                            erroneousSubmissions.add(telusHealthInfoUpdate);
                        }
                    }
                }

                if (erroneousSubmissions.size() > 0) {
                    {
                        // The total counts info updates, not individual entries, so it reports one
                        // claim per update returned.
                        String message = "A total of " + infoUpdates.length + " claims have been submitted on your behalf, " +
                                "from which " + erroneousSubmissions.size() + " have encountered errors.";
                        Container top = FunderAccountEntryTablePanel.this.getTopLevelAncestor();
                        int opt = JOptionPane.showOptionDialog(top, message, "Error",
                                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                                null, new String[]{"View errors", "Cancel"}, "Cancel");
                        // Option index 0 is the "View errors" button; Cancel and closing the
                        // dialog both skip the error view.
                        if (opt == 0) {
                            List<GatewaySubmissionError> errors = new LinkedList<>();

                            for (TelusHealthAccountInfoUpdate infoUpdate : erroneousSubmissions) {
                                // Flattens the errors of every failed update into one list for a
                                // single view.
                                if (ArrayUtilities.isValid(infoUpdate.getSubmissionErrors())) {
                                    GatewaySubmissionError[] submissionErrors = infoUpdate.getSubmissionErrors();
                                    for (int i = 0; i < submissionErrors.length; i++) {
                                        errors.add(submissionErrors[i]);
                                    }
                                }
                            }

                            FunderGatewaySubmissionErrorsView errorsView = new FunderGatewaySubmissionErrorsView(errors);
                            // The dialog is modal, so setVisible blocks until the user closes the
                            // errors view.
                            JDialog errorsDialog = new JDialog(FunderAccountEntryTablePanel.this.getParentFrame(),
                                    "Claims submission errors", true);
                            errorsDialog.setSize(800, 600);

                            Container contentPane = errorsDialog.getContentPane();
                            contentPane.setLayout(new BorderLayout());
                            contentPane.add(errorsView.getComponent(), BorderLayout.CENTER);

                            errorsDialog.setLocationRelativeTo(top);
                            errorsDialog.setVisible(true);
                        }
                    }
                } else
                {
                    String message = "A total of " + infoUpdates.length + " claims have been submitted on your behalf, " +
                            "no errors have been detected.";
                    Component top = FunderAccountEntryTablePanel.this.getTopLevelAncestor();
                    JOptionPane.showMessageDialog(top, message, "Submissions completed",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }

            @Override
            public void performFailureUIAction(RequestResponse actionResponse) {
                // On failure the detail is expected to be {entry key, status byte}; the matching
                // row's status is set locally and only that row is repainted.
                Object detail = actionResponse.getDetail();
                if (detail instanceof Object[]) {
                    Object[] keyAndStatus = (Object[]) detail;
                    AccountEntryDBKey key = (AccountEntryDBKey) keyAndStatus[0];
                    Byte status = (Byte) keyAndStatus[1];
                    AccountEntry accountEntry = mTransTableModel.getItemForKey(key);
                    accountEntry.setStatus(status);
                    int row = mTransTableModel.getItemRowForKey(key);
                    mTransTableModel.fireTableRowsUpdated(row, row);
                }
            }
        };

        return FinancialTransactionActionProvider.getProvider()
                .createInvoicesSubmitAction(getParentFrame(), invoices, updateAfterAction);
    }
    /**
     * The creation after-action refreshes the model. The submission after-action receives the
     * table too and updates the status of a submitted advice.
     */
    private Action createInvoiceCreateAction(InvoiceAdvice existingAdvice) {
         FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction creationAfterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        IAfterAction submissionAfterAction = ap.createUpdateSubmittedAdviceStatusAfterAction(mTransTable, mTransTableModel);
        return ap.createInvoiceCreateAction(getParentFrame(),existingAdvice,creationAfterAction, submissionAfterAction);
    }
    /**
     * Same as the advice overload, but creates an invoice starting from an uninvoiced transfer.
     */
    private Action createInvoiceCreateAction(TransferTran transfer) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction creationAfterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        IAfterAction submissionAfterAction = ap.createUpdateSubmittedAdviceStatusAfterAction(mTransTable, mTransTableModel);
        return ap.createInvoiceCreateAction(getParentFrame(),transfer,creationAfterAction, submissionAfterAction);
    }
    /**
     * The false flag is passed the same way by both payment overloads for selected invoices and
     * selected transfers.
     */
    private Action getAddPaymentAction(InvoiceAdvice[] invoices,FunderDBKey ownerKey) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createAddPayableItemPaymentAction( this, ownerKey, false, invoices, afterAction);
    }
    private Action getAddPaymentAction(TransferTran[] transfers,FunderDBKey ownerKey) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createAddPayableItemPaymentAction(this, ownerKey, false, transfers, afterAction);
    }
    private Action getChangeTransferAction(TransferTran[] transfers) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createChangeTransferAction(getParentFrame(),transfers,false,afterAction);
    }
    private Action getCancelTransferAction(TransferTran[] transfers) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createCancelTransferAction(getParentFrame(),transfers,afterAction);
    }
    /**
     * The boolean chooses the direction: true marks pending transfers adjudicated, false clears
     * the flag on adjudicated ones.
     */
    private Action getUpdateTransferAdjudicatedStatus(TransferTran[] transfers, boolean adjudicated) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createUpdateTransferAdjudicatedStatusAction(this, transfers, adjudicated, afterAction);
    }
    private Action getInvoiceUpdateAction(InvoiceAdvice[] invoices,byte status) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createInvoiceUpdateAction(getParentFrame(),invoices,status,afterAction);
    }
    private Action getInvoiceUpdateAllowSubmissionAction(InvoiceAdvice[] invoices,boolean allowSubmition) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createInvoiceUpdateAllowSubmissionAction(this,invoices,allowSubmition,afterAction);
    }
    /**
     * Pays the funder's unpaid transfers at the queried location rather than the selected rows;
     * the approved-only variant below differs only by passing true.
     */
    private Action getAddPaymentAction(FunderDBKey ownerKey) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createAddUnpaidTransfersPaymentAction(this, ownerKey, mClinicLocationKey, false, afterAction);
    }
    private Action getAddApprovedOnlyPaymentAction(FunderDBKey ownerKey) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createAddUnpaidTransfersPaymentAction(this, ownerKey, mClinicLocationKey, true, afterAction);
    }
    private Action getApplyPaymentAction(CurrencyTran payment) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        // The "Transfers" label and the true flag are passed through to the provider's
        // apply-payment action.
        return ap.createApplyPaymentAction(getParentFrame(),payment,"Transfers",true,afterAction);
    }
    private Action getReversePaymentAction(CurrencyTran payment) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        // The true flag marks the normal reversal; the variant below passes false and is only
        // offered with Ctrl+Alt held.
        return ap.createReversePaymentAction(getParentFrame(),payment,true,afterAction);
    }
        private Action getReversePaymentWithoutRefundAction(CurrencyTran payment) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createReversePaymentAction(getParentFrame(),payment,false,afterAction);
    }
    /**
     * The invoice and transfer overloads both open the payment applications of a single payable
     * item.
     */
    private Action getDisplayPaymentDetailsAction(InvoiceAdvice invoice) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createReadPayableItemPaymentAppsAction( getParentFrame(), invoice, afterAction);
    }
    private Action getDisplayPaymentDetailsAction(TransferTran tran) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createReadPayableItemPaymentAppsAction( getParentFrame(), tran, afterAction);
    }
    /**
     * The provider may return null here, which createBasicPopupMenu checks before adding the
     * action.
     */
    private Action getAddAdjustmentAction(FunderDBKey ownerKey) {
        FinancialTransactionActionProvider ap=FinancialTransactionActionProvider.getProvider();
        IAfterAction afterAction=ap.createUpdateTableModelAfterAction(mTransTableModel);
        return ap.createAddAdjustmentAction(getParentFrame(), ownerKey, afterAction);
    }
    private Action getCreateInvoiceAdvices(boolean globalAccountEntryAuth) {
        // The title is fixed when the popup is built; the creation panel reads the user's default
        // entry location only when the action runs.
        final String title="Create "+BillingClient.getInvoiceTitle()+"s";
        final FunderAccountEntryTableModel transTableModel=mTransTableModel;
        return new AbstractAction(title) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                ClinicLocationDBKey entryLocKey=SchedulingClient.getUser().getDefaultEntryLocationKey();
                final InvoicesCreationPanel actionPanel=
                        new InvoicesCreationPanel(entryLocKey,transTableModel.getOwnerKey(), globalAccountEntryAuth);
                IAfterAction afterAction=new AfterActionAdapter() {
                    @Override
                    public void performSuccessUIAction(RequestResponse actionResponse) {
                        CreateInvoiceAdvicesResponse createInvoiceAdvicesResponse = (CreateInvoiceAdvicesResponse) actionResponse.getDetail();
                        AccountEntry[] entries = createInvoiceAdvicesResponse.getAdvices();
                        // The created advices replace every row in the table, so the previous
                        // contents are no longer shown after a creation run.
                        transTableModel.setItems(entries);
                        int failures = createInvoiceAdvicesResponse.getFailuresCount();
                        String invoiceName=BillingClient.getInvoiceTitle().toLowerCase();
                        // Reports an empty run only when nothing was created and nothing failed;
                        // failures get the error dialog below instead.
                        if (entries.length==0 && failures==0) {
                            JOptionPane.showMessageDialog(FunderAccountEntryTablePanel.this,"no "+invoiceName+"s created");
                        }
                        if (failures > 0) {
                            Component thisPanel=FunderAccountEntryTablePanel.this;
                            String message=
                                    failures+" "+invoiceName+"s cannot be created because required information is missing.";
                            int opt = JOptionPane.showOptionDialog(thisPanel, message, "Error",
                                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                                    null, new String[] {"Print report", "Cancel"}, "Cancel");
                            // Option 0 is "Print report". It prints the failure messages for the
                            // start and end days chosen in the creation panel.
                            if (opt == 0) {
                                IResponseMessage[] errors = createInvoiceAdvicesResponse.getErrors();
                                AccountEntryErrorsPrintBuilder erb = new AccountEntryErrorsPrintBuilder(actionPanel.getStartDay(), actionPanel.getEndDay(), errors);
                                PrintManager.printReport(getParentFrame(), erb, true);
                            }
                        }
                    }
                };
                ActionPanelDialog.createInstance(FunderAccountEntryTablePanel.this,title,actionPanel,afterAction);
            }
        };
    }
    private Action getCreateEAgentInvoiceAdvices() {
        final String title="Create "+BillingClient.getInvoiceTitle()+"s For Off-line Electronic Delivery";
        final FunderAccountEntryTableModel transTableModel=mTransTableModel;
        // Unlike the action above, the location key is captured when the popup menu is built, so a
        // later change to the default location is missed until the menu is rebuilt.
        final ClinicLocationDBKey locKey=SchedulingClient.getDefaultEntryLocationKey();
        return new AbstractAction(title) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                final InvoicesCreationEAgentPanel  actionPanel=
                        new InvoicesCreationEAgentPanel(transTableModel.getOwnerKey(),locKey);
                IAfterAction afterAction=new AfterActionAdapter() {
                    @Override
                    public void performSuccessUIAction(RequestResponse actionResponse) {
                        CreateInvoiceAdvicesResponse createInvoiceAdvicesResponse = (CreateInvoiceAdvicesResponse) actionResponse.getDetail();
                        AccountEntry[] entries = createInvoiceAdvicesResponse.getAdvices();
                        transTableModel.setItems(entries);
                        int failures = createInvoiceAdvicesResponse.getFailuresCount();
                        String invoiceName=BillingClient.getInvoiceTitle().toLowerCase();
                        if (entries.length==0 && failures==0) {
                            JOptionPane.showMessageDialog(FunderAccountEntryTablePanel.this,"no "+invoiceName+"s created");
                        }
                        if (failures > 0) {
                            Component thisPanel=FunderAccountEntryTablePanel.this;
                            // HTML formatting lets the message show the created count and the
                            // failure count on two lines.
                            String message=
                                    StringUtilities.asHTML(entries.length+" "+invoiceName+"s created.<br>"+
                                        failures+" "+invoiceName+"s cannot be created because required information is missing.");
                            int opt = JOptionPane.showOptionDialog(thisPanel, message, "Error",
                                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                                    null, new String[] {"Print report", "Cancel"}, "Cancel");
                            if (opt == 0) {
                                IResponseMessage[] errors = createInvoiceAdvicesResponse.getErrors();
                                AccountEntryErrorsPrintBuilder erb = new AccountEntryErrorsPrintBuilder(actionPanel.getStartDay(), actionPanel.getEndDay(), errors);
                                PrintManager.printReport(getParentFrame(), erb, true);
                            }
                        }
                    }
                };
                ActionPanelDialog.createInstance(FunderAccountEntryTablePanel.this,title,actionPanel,afterAction);
            }
        };
    }
    /**
     * Takes effect the next time the base popup menu is built.
     */
    public void setGlobalAccountEntryAuth(boolean b) {
        mGlobalAccountEntryAuth = b;
    }
}
