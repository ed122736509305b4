/*
 * Shows one patient's account entries in a table with a one-row balance bar beneath it, and builds
 * right-click menus of billing actions for whatever rows are selected. Rows arrive only through
 * the cache listener. When an AccountInfo event for the current owner key arrives, the model
 * replaces its rows and stored balance. The model's table-change listener then copies that balance
 * into the balance bar's ghost row and starts an auto-scroll to the bottom. setOwnerKey must be
 * called before a patient's events are accepted, and clear resets both the key and the rows. Menu
 * actions come from FinancialTransactionActionProvider, chosen by classifying the entry types of
 * the selection.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.CreationDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.AdjustmentTran;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.ProcedureChargeTran;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * This is the table view of patient account charges/credits/transfers/receipts page. 
 */
public class PatientAccountEntryTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * One renderer instance is shared by all three date columns in both renderer arrays.
	 */
	private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);
	/**
	 * Column order here must match the column switch in getValueAt and both renderer arrays;
	 * getColumnCount returns this length, 10.
	 */
	private static final String COLUMN_TITLES[] = {"PL", "Posted", "Effective", "Provided","Description","Ref#", "S", "Type", "Gross", "Net"};
	/**
	 * One renderer per column, in COLUMN_TITLES order, for the main table.
	 */
	private static final IItemTableCellRenderer CELL_RENDERERS[] = {
		new ClinicLocationLogoLookAndFeelTableCellRenderer(false),//Product Line
		DATE_CELL_RENDERER,//posted
		DATE_CELL_RENDERER,//effective
		DATE_CELL_RENDERER,//provided
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 125, 900),//description
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 50, 100),//Ref#
		new AccountEntryStatusTableCellRenderer(false),//S
		new AccountEntryTypeTableCellRenderer(false),//Type
		new MoneyTableCellRenderer(false,false),//Gross Amount
		new MoneyTableCellRenderer(false,false),//Net Outstanding
	};
	/**
	 * Identical to CELL_RENDERERS except that the Gross column's MoneyTableCellRenderer gets true
	 * as its second argument; used only by the balance bar.
	 */
	private static final IItemTableCellRenderer BALANCE_TABLE_CELL_RENDERERS[] = {
		new ClinicLocationLogoLookAndFeelTableCellRenderer(false),//Product Line
		DATE_CELL_RENDERER,//posted
		DATE_CELL_RENDERER,//effective
		DATE_CELL_RENDERER,//provided
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 125, 900),//description
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 50, 100),//Ref#
		new AccountEntryStatusTableCellRenderer(false),//S
		new AccountEntryTypeTableCellRenderer(false),//Type
		new MoneyTableCellRenderer(false,true),//Gross Amount
		new MoneyTableCellRenderer(false,false),//Net Outstanding
	};
	LookAndFeelTable mTransTable;
	JTable mBalanceTable;
	/**
	 * Row model shared by the main table and the balance bar; only the main table's instance is
	 * registered for cache events, so only it ever receives account data.
	 */
	class PatientTransactionTableModel extends ItemTableModel<AccountEntry> implements ICacheListener {
		private static final long serialVersionUID = 1L;
		/**
		 * While this is null, cacheChanged ignores every event, so the table stays empty until an
		 * owner is set.
		 */
		PatientDBKey mOwnerKey = null;
		/**
		 * Balance in cents from the last accepted AccountInfo; it is zeroed by clear and read by
		 * the panel's table listener to fill the balance row.
		 */
		int mAccountBalanceInCents = 0;
		AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer(
			AccountEntryDescriptionRenderer.PATIENT_ACCOUNT_PARM, null
		);
		public PatientTransactionTableModel() {
			super(AccountEntry.class);
		}
		@Override
		public Object getValueAt(int row, int column) {
			// Rows past the end yield null instead of failing in getItemAtRow.
			if (row >= getRowCount()) {
				return null;
			}
			AccountEntry entry = getItemAtRow(row);
			byte entryType = entry.getType();
			Object cellValue = null;
			switch(column) {
				case 0://product line
					cellValue = entry.getOwnerLocationKey();
					break;
				case 1://posted
					cellValue = entry.getPostedDateTime();
					break;
				case 2://effective
					cellValue = entry.getEffectiveDay();
					break;
				case 3://service date
					cellValue = entry.getServiceDate();
					break;
				case 4://description
					// The description renderer was given the same owner key in setOwnerKey, so
					// descriptions are built relative to the displayed patient.
					cellValue = mDescriptionRenderer.renderDescription(entry);
					break;
				case 5://Ref#
					// Only the two transfer kinds carry a reference; any other entry, or one with
					// no sequence number, shows an empty string. The number text is passed through
					// lpad with '0' and 3, then shown bare for DENIED_STATUS and wrapped in
					// parentheses for every other status.
					cellValue = "";
					Integer invoiceNumber = null;
					if (entry instanceof TransferTran) {
						invoiceNumber = ((TransferTran)entry).getInvoiceSequenceNumber();
					} else if (entry instanceof TransferTaxTran) {
						invoiceNumber = ((TransferTaxTran)entry).getInvoiceSequenceNumber();
					}
					if (invoiceNumber != null) {
						String invoiceNumberString = StringUtilities.lpad(invoiceNumber.toString(), '0', 3); 
						cellValue = 
							(entry.getStatus() == AccountEntry.DENIED_STATUS) ? invoiceNumberString : "(" + invoiceNumberString + ")";
					}
					break;
				case 6://status (S)
					// The status cell bundles the status with an adjudication message and the
					// head-office flag. Rendering type 8 is checked before the entry type and cast
					// to InvoiceAdvice; types 0 and 1 are cast to the two transfer classes. For
					// transfers the message joins code and description with a space, so code "A1"
					// with description "Paid" gives "A1 Paid"; code alone or description alone is
					// used as is, and both null gives null.
					String adjMsg = null;
					boolean headOfficeBills = false;
					if (entry.getRenderingType() == 8) {
						InvoiceAdvice advice = (InvoiceAdvice)entry;
						adjMsg = advice.getAdjudicationMessage();
						headOfficeBills = advice.isHeadOfficeBills();
					} else if (entryType == 0) {
						TransferTran tran = (TransferTran)entry;
						String code = tran.getAdjudicatedMessageCode();
						String desc = tran.getAdjudicatedMessageDescription();
						adjMsg = (code == null) ? (desc == null) ? null : desc : 
							code + (desc == null ? "" : " " + desc);
						headOfficeBills = tran.isHeadOfficeBills();
					} else if (entryType == 1) {
						TransferTaxTran tran = (TransferTaxTran)entry;
						String code = tran.getAdjudicatedMessageCode();
						String desc = tran.getAdjudicatedMessageDescription();
						adjMsg = (code == null) ? (desc == null) ? null : desc : 
							code + (desc == null ? "" : " " + desc);
						headOfficeBills = tran.isHeadOfficeBills();
					}
					cellValue = new AccountEntryStatusTableCellRenderer.Status(entry.getStatus(), adjMsg, headOfficeBills);
					break;
				case 7://Type
					cellValue = AccountEntryTypeTableCellRenderer.createRenderingItem(entry,false);
					break;
				case 8://Gross
					// Type 0 entries show getAmount here; every other type shows getInfoAmount.
					if (entryType == 0) {
						cellValue = new Integer(entry.getAmount());
					} else {
						cellValue = new Integer(entry.getInfoAmount());
					}
					break;
				case 9://Net outstanding
					// Types 0, 1, 7, 9 and 10 leave Net blank. Type 2 shows the charge's net owing
					// amount. A type 6 credit is blank when it reduces the net charge amount and
					// shows its amount otherwise. Any other type shows its amount.
					if (entryType == 2) {
						cellValue = new Integer(((ChargeTran)entry).getNetOwingAmount());
					} else if (entryType == 0) {
						cellValue = null;
					} else if (entryType == 1) {
						cellValue = null;
					} else if (entryType == 7) {
						cellValue = null;
					} else if (entryType == 9) {
						cellValue = null;
					} else if (entryType == 10) {
						cellValue = null;
					} else if (entryType == 6) {
						CreditTran credit = (CreditTran)entry;
						if (credit.isReducesNetChargeAmount()) {
							cellValue = null;
						} else {
							cellValue = new Integer(entry.getAmount());
						}
					} else {
						cellValue = new Integer(entry.getAmount());
					}
					break;
			}
			return cellValue;
		}
		public int getColumnCount(){
			return COLUMN_TITLES.length;
		}
		/**
		 * Only stores the key; no rows change until a matching cache event arrives, and rows from
		 * a previous patient stay until then.
		 */
		void setOwnerKey(PatientDBKey patientKey) {
			mOwnerKey = patientKey;
			mDescriptionRenderer.setOwnerKey(patientKey);
		}
		int getAccountBalance() {
			return mAccountBalanceInCents;
		}
		PatientDBKey getOwnerKey() {
			return mOwnerKey;
		}
		public void clear() {
			// The balance is zeroed before super.clear so that any listener reacting to the clear
			// reads zero rather than the old balance.
			mAccountBalanceInCents = 0;
			super.clear();
		}
		// ICacheListener methods
		public void cacheChanged(CacheEvent event) {
			// Only event type 0 is handled; all others are ignored.
			if (event.getEventType() != 0) { return; }
			if (!(event.getItem() instanceof AccountInfo)) {
				return;
			}
			AccountInfo info = (AccountInfo)event.getItem();
			// Events for other patients, and every event while no owner is set, are dropped.
			if (mOwnerKey == null || !mOwnerKey.equals(info.getOwnerKey())) {//not this patient
				return;
			} else if (info.isRetrieveByCharge()) {
				//do not use if this was looked up by charge! 
				return;
			} else {
				update(info);
			}
		}
		/**
		 * A null entry array leaves both rows and balance untouched. Otherwise the balance is
		 * stored before setItems, so the panel's table listener, which reads getAccountBalance
		 * when the model changes, picks up the new value.
		 */
		private void update(AccountInfo account){
			AccountEntry trans[] = account.getExistingEntries();
			if (trans != null){
				mAccountBalanceInCents = account.getBalance();
				setItems(trans);
			}
		}
	}
	/**
	 * The vertical scroll bar is always shown so that its width is always taken from the main
	 * table, which the balance bar offsets with a matching strut.
	 */
	JScrollPane mTransScrollPane = new JScrollPane(
		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
	);
	Frame mParent = null;
	PatientTransactionTableModel mTransTableModel;
	/**
	 * Holds only the ghost balance row added in the constructor; it never receives cache events.
	 */
	PatientTransactionTableModel mBalanceTableModel;
	/**
	 * The sorter is attached to the main table's header and is used to map view rows to model rows
	 * and to give entries in sorted order for printing.
	 */
	TableSorter mSorterModel;
	public PatientAccountEntryTablePanel(Frame parent) {
		super(new BorderLayout(1, 3));
		mParent = parent;
		mTransTableModel = new PatientTransactionTableModel();
		mSorterModel = new TableSorter(mTransTableModel);
		TableColumnModel cm = mTransTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
		mTransTable = new LookAndFeelTable(mTransTableModel, cm, 0, new int[] {1});
		mSorterModel.setTableHeader(mTransTable.getTableHeader());
		mTransScrollPane.setViewportView(mTransTable);
		MouseListener mouseListener = new MousePopupEventListener() {
			protected void popUp(MouseEvent event) { 
				int rows[] = mTransTable.getSelectedRows();
				// Selected view rows are mapped to model rows through the sorter before entries
				// are looked up in the model.
				int[] modelRows = mSorterModel.modelIndices(rows);
				JPopupMenu menu;
				// No selection gives the basic menu, otherwise the selection menu; print menus are
				// appended in both cases.
				if (rows.length == 0) {// basic popup menu
					menu = createBasicPopupMenu();
				} else {
					menu = createItemSelectedMenu(modelRows, event);
				}
				menu = addPrintMenus(modelRows, menu);
				Component invoker = (Component)event.getSource();
				menu.show(invoker, event.getX(), event.getY());
				event.consume();			
			}
		};
		// The listener is also on the scroll pane so that right-clicks in the empty area below the
		// last row open a menu.
		mTransScrollPane.addMouseListener(mouseListener);
		mTransTable.addMouseListener(mouseListener);
		add(mTransScrollPane, BorderLayout.CENTER);
		mTransScrollPane.getViewport().setBackground(Color.white);
		//make the balance bar
		mBalanceTableModel = new PatientTransactionTableModel();
		// Added to a Box rather than a scroll pane, so JTable shows no header for it; columns use
		// the same titles and width settings as the main table so they line up.
		mBalanceTable = new JTable(mBalanceTableModel, mBalanceTableModel.createColumnModel(BALANCE_TABLE_CELL_RENDERERS, null, COLUMN_TITLES, false, 60));
		int rowHeight = 	mBalanceTable.getRowHeight();
		// Preferred height is exactly one row, the balance row.
		mBalanceTable.setPreferredSize(new Dimension(0, rowHeight));
		mBalanceTable.setRowSelectionAllowed(false);
		mBalanceTable.setCellSelectionEnabled(false);
		mBalanceTable.setColumnSelectionAllowed(false);
		// Disabled and unselectable, so the bar is display-only.
		mBalanceTable.setEnabled(false);
		//has ghost transaction for balance row
		mBalanceTableModel.addItem(new AdjustmentTran(
			0,//patientKey, 
			null,//stnKey, 
			null,//moneyDBKey, 
			0,//amountInCents, 
			0,//stnSequenceNumber, 
			null,//description, 
			null,//ownerLocationKey, 
			"",//externalId,
			null,
			null,
			null,
			null,
			(byte)11,//transactionSource, 
			null,
			false,
			null
		) {
			public byte getRenderingType() {
				return 12;
			}
		});
		// A strut as wide as the always-visible vertical scroll bar keeps the balance columns
		// aligned with the main table's columns above.
		Dimension barSize = mTransScrollPane.getVerticalScrollBar().getPreferredSize();
		Box balanceBox = Box.createHorizontalBox();
		balanceBox.add(mBalanceTable);
		balanceBox.add(Box.createHorizontalStrut(barSize.width));
		add(balanceBox, BorderLayout.SOUTH);
		//keep the balance row in step with the account balance
		mTransTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent event) {
				// Row 0 is the ghost AdjustmentTran added above; refiring the balance model makes
				// the bar repaint with the new amount.
				AdjustmentTran trans = (AdjustmentTran)mBalanceTableModel.getItemAtRow(0);
				trans.setAmount(mTransTableModel.getAccountBalance());
				mBalanceTableModel.fireTableDataChanged();
				if (
					event.getType() == TableModelEvent.DELETE ||
					event.getType() == TableModelEvent.INSERT ||
					event.getType() == TableModelEvent.UPDATE
				) {//only update scroll position if something new is put into the bottom
					autoScroll();
				}
			}
		});
		// Only the main model is registered, so the balance model never reacts to cache events
		// directly.
		BillingClient.addAccountCacheListener(mTransTableModel);
	}
	/**
	 * Selected entries are taken from the model by model row, and all entries in sorter order;
	 * every menu the provider returns is appended to the given menu, which is then returned.
	 */
	JPopupMenu addPrintMenus(int[] selectedModelRows, JPopupMenu menu) {
		FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
		AccountEntry[] selectedEntries = mTransTableModel.getItemsAtRows(selectedModelRows);
		AccountEntry[] allEntries = (AccountEntry[])mSorterModel.getSortedItems();
		JMenu[] menus = 
			actionProvider.createPrintMenus(mParent, selectedEntries, allEntries, null, null, null, null);
		for (int i = 0; i < menus.length; i++) {
			menu.add(menus[i]);
		}
		return menu;
	}
	public void clear() {
		// The key is cleared first so that cache events stop being accepted, then rows and balance
		// are reset.
		mTransTableModel.setOwnerKey(null);
		mTransTableModel.clear();
	}
	/**
	 * Built from the current owner key, which may be null; the adjustment entry is added only when
	 * the provider returns an action, while the other three are always added.
	 */
	InternalPopUpMenu createBasicPopupMenu() {
		InternalPopUpMenu menu = new InternalPopUpMenu();
		menu.add(getAddUnpaidChargesPaymentAction());
		Action postAdjustmentAction = getAddMiscAction();
		if (postAdjustmentAction != null) {
			menu.add(postAdjustmentAction);
		}
		menu.add(getCreatePrintStatementAction());
		menu.add(getPostProductChargeAction(mTransTableModel.getOwnerKey()));
		return menu;
	}
	public void paint(Graphics g) {
		super.paint(g);
		// Wakes the scrolling thread started by autoScroll, which waits on this panel's monitor
		// until the panel has painted.
		if (mScrollingThread != null) {
			synchronized(this) {
				notify();
			}
		}
	}
	/**
	 * Volatile because the scrolling thread clears it in its finally block while the event thread
	 * reads it in paint and autoScroll.
	 */
	volatile Thread mScrollingThread = null;
	/**
	 * At most one scrolling thread runs; calls made while one is running are dropped. The thread
	 * holds the panel's monitor while it queues the first scroll and only releases it inside wait,
	 * so the notify in paint cannot run before the thread waits. After the repaint wakes it, a
	 * second scroll to the bottom is queued so that a maximum that grew during that layout is also
	 * reached.
	 */
	void autoScroll() {
		if (mScrollingThread == null){
			//start a scrolling thread here and wait for the original thread to paint before scrolling
			//to the new posn
			Runnable runner = new Runnable() {
				public void run() {
					final JScrollBar bar = mTransScrollPane.getVerticalScrollBar();
					try {
						synchronized (PatientAccountEntryTablePanel.this) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									int max = bar.getMaximum();
									bar.setValue(max);
									repaint();
								}
							});
							PatientAccountEntryTablePanel.this.wait();
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								int max = bar.getMaximum();
								bar.setValue(max);
								repaint();
							}
						});
					} catch (Exception ex) {
						// Any failure is only logged; the finally block still clears the field so
						// that later calls can start a new thread.
						Debug.println(ex);
					} finally {
						mScrollingThread = null;
					}
				}
			};
			mScrollingThread = new Thread(runner);
			mScrollingThread.start();
		}
	}
	/**
	 * Setting the key does not load data; rows appear when the next AccountInfo for this patient
	 * reaches the cache listener.
	 */
	public void setOwnerKey(PatientDBKey ownerKey){
		mTransTableModel.setOwnerKey(ownerKey);
	}
	public void setSelectedFinancialTransaction(AccountEntry entry) {
		// The model index of the entry is converted through the sorter to a view index, and
		// exactly that one row is selected.
		int modelRow = PersistentObject.indexOf(mTransTableModel.getItems(), entry);
		int viewRow = mSorterModel.modelIndexToViewIndex(modelRow);
		mTransTable.getSelectionModel().setSelectionInterval(viewRow, viewRow);
	}
	//builds the popup menu shown when right-clicking with rows selected
	protected InternalPopUpMenu createItemSelectedMenu(int rows[], MouseEvent event) {
		AccountEntry entries[] = mTransTableModel.getItemsAtRows(rows);
		ArrayList<ChargeTran> charges = new ArrayList<ChargeTran>();
		ArrayList<CreditTran> creditList = new ArrayList<CreditTran>();
		boolean allCharges = true;
		boolean allTransfers = true;
		boolean allReceipts = true;
        boolean allPayments = true;
        boolean allRefundableCredits = true;
        boolean allAdvices = true;
		for (int i = entries.length - 1; i >= 0; i--) {
			byte type = entries[i].getType();
			if (type == 2) {
				charges.add((ChargeTran)entries[i]);
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 6) {
				creditList.add((CreditTran)entries[i]);
				allCharges = false;
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				// Credits stay refundable only while no selected credit reduces the net charge
				// amount.
				allRefundableCredits = allRefundableCredits &&  !(((CreditTran)entries[i]).isReducesNetChargeAmount());
				allAdvices = false;
			}
			else if (type == 0) {
				allCharges = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 9) {
				allTransfers = false;
				allCharges = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
			}
			else if (type == 4) {
				allTransfers = false;
				allCharges = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 10) {
				allTransfers = false;
				allCharges = false;
				allPayments = false;
				allRefundableCredits = false;
			}
			else {
				allCharges = false;
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
		}
		ChargeTran chargeTrans[] = charges.toArray(new ChargeTran[charges.size()]);
		// Every selection menu starts with the basic menu and a separator.
		InternalPopUpMenu menu = createBasicPopupMenu();
		menu.addSeparator();
		if (allTransfers) {
			TransferTran transfers[] = new TransferTran[entries.length];
			// The copy into a TransferTran array relies on allTransfers, which means every entry
			// is type 0.
			System.arraycopy(entries, 0, transfers, 0, entries.length);
			boolean allUninvoiced = true;
			boolean allUncancelled = true;
			boolean allPending = true;
			boolean allAdjudicated = true;
			for (int i = entries.length - 1; i >= 0; i--){
				TransferTran next = transfers[i];
				allUninvoiced = next.getStatus() == AccountEntry.NOT_INVOICED_STATUS && allUninvoiced;
				allUncancelled = !next.isCancelled() && allUncancelled;
				allPending = next.getStatus() == AccountEntry.PENDING_STATUS && allPending;
				allAdjudicated = allAdjudicated && next.isAdjudicated();
			}
			if (allUncancelled){
				menu.add(getChangeTransferAction(transfers));
				menu.add(getCancelTransferAction(transfers));
			}
			// Invoice creation is offered only for a single selected transfer that is not yet
			// invoiced.
			if (entries.length == 1 && allUninvoiced) {
				menu.add(createInvoiceCreateAction(transfers[0]));
			}
			// Pending transfers get an action passing true and adjudicated ones an action passing
			// false; when both flags hold, both actions appear.
			if (allPending) {
				menu.add(getUpdateTransferAdjudicatedStatus(transfers, true));
			}
			if (allAdjudicated) {
				menu.add(getUpdateTransferAdjudicatedStatus(transfers, false));
			}
			// The transfer branch returns here, so no later branch adds to this menu.
			return menu;
		}
		if (allCharges) {
			boolean allNonreversed = true;
			boolean allPaid = true;
			boolean allUnpaid = true;
			for (int i = chargeTrans.length - 1; i >= 0; i--){
				ChargeTran next = chargeTrans[i];
				allNonreversed = allNonreversed && !next.isCancelled();
				allPaid = allPaid && next.isPaid();
				// A charge counts as unpaid only when it is neither paid nor overpaid, so an
				// overpaid charge clears both allPaid and allUnpaid.
				allUnpaid = allUnpaid && (!next.isPaid() && !next.isOverPaid());
			}
			if (allNonreversed){
				menu.add(createAddTransferAction(chargeTrans));
				if (allUnpaid) {
					menu.add(getAddPayableItemPaymentAction(chargeTrans));
					menu.add(getReverseChargeAction(chargeTrans));
				}
				if (allPaid) {
					boolean allHaveUncredited = true;
					boolean allHaveNoPayments = true;
					for (int i = chargeTrans.length - 1; i >= 0; i--) {
						// A credit is offered only if every charge still has a positive uncredited
						// non-tax amount, and reversal of paid charges only if every paid amount
						// is zero.
						if (chargeTrans[i].getRemainingUncreditedNonTaxCharge() <= 0) {
							allHaveUncredited = false;
						}
						if (chargeTrans[i].getPaidAmount() != 0) {
							allHaveNoPayments = false;
						}
					}
					if (allHaveUncredited) {
						Action addCreditAction = getAddCreditAction(chargeTrans, allPaid, allUnpaid);
						if (addCreditAction != null) {
							menu.add(addCreditAction);
						}
					}
					if (allHaveNoPayments) {
						menu.add(getReverseChargeAction(chargeTrans));
					}
				}
				if (chargeTrans.length == 1) {
					ChargeTran tran = chargeTrans[0];
					if (tran instanceof ProcedureChargeTran) {
						FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
						// The parent frame is cast to JFrame to use its layered pane, so this path
						// needs a JFrame parent.
						JComponent parent = ((JFrame)mParent).getLayeredPane();
						menu.add(ap.createViewChargeDetails(parent, ((ProcedureChargeTran)tran)));
					}
				}
			}
			// Payment details for a single charge are offered even when the charge is cancelled.
			if (chargeTrans.length == 1) {
				ChargeTran tran = chargeTrans[0];
				menu.add(getDisplayPaymentDetailsAction(tran));
			}
			return menu;
		}

		// Advices are entries of types 9 and 10; the copy into an advice array relies on that. The
		// receipt actions need every entry to be type 10.
		if (allAdvices) {
			AccountEntryAdvice[] advices = new AccountEntryAdvice[entries.length];
			System.arraycopy(entries, 0, advices, 0, entries.length);
			menu.add(getChangePrintedStatusAction(advices));
			if (allReceipts){
				ReceiptAdvice[] rcptAdvices = new ReceiptAdvice[advices.length];
				System.arraycopy(advices, 0, rcptAdvices, 0, advices.length);
				boolean allNonVoided = true;
				// Voiding is offered only when none of the receipts is already cancelled.
				for (int i = advices.length - 1; i >= 0; i--) {
					if (advices[i].isCancelled()) {
						allNonVoided = false;
						break;
					}
				}
				if (allNonVoided) {
					menu.add(getCancelReceiptAction(rcptAdvices));
				}
				menu.add(getEmailReceiptAction(rcptAdvices, mTransTableModel.getOwnerKey()));
				return menu;
			}
		} else if (allPayments) {
			CurrencyTran[] payments = new CurrencyTran[entries.length];
			System.arraycopy(entries, 0, payments, 0, entries.length);
			// Payment actions are added only for exactly one uncancelled type-4 entry; several
			// selected payments add nothing here.
			if (payments.length == 1 && !payments[0].isCancelled()) {
				menu.add(getApplyPaymentAction(payments[0]));
				if (payments[0].getCurrentReceiptSequence() == null) {
					menu.add(getCreatePrintReceiptAction(payments[0]));
				}
				menu.add(getReversePaymentAction(payments[0]));
				// Reversal without refund appears only when Ctrl and Alt were both held during the
				// click that opened the menu.
				if (((event.getModifiers() & MouseEvent.CTRL_MASK) != 0)
					&&((event.getModifiers() & MouseEvent.ALT_MASK) != 0)) {
					menu.add(getReversePaymentWithoutRefundAction(payments[0]));
				}
			}
		} else if (allRefundableCredits) {
			// The default refund is the sum of the credit amounts, offered only when every credit
			// shares the first credit's owner location; the loop stops at the first mismatch. For
			// example, credits of 500 and 300 cents at one location give a default of 800.
			CreditTran[] credits = creditList.toArray(new CreditTran[creditList.size()]);
			int refundAmount = 0;
			boolean allSameOwnerLocation = true;
			ClinicLocationDBKey tempLocation = null;
			if (credits.length >= 1) {
				tempLocation = credits[0].getOwnerLocationKey();
			}
			for (int i = credits.length - 1; i >= 0 && allSameOwnerLocation; i--) {
				refundAmount += credits[i].getAmount();
				allSameOwnerLocation = tempLocation.equals(credits[i].getOwnerLocationKey());
			}
			if (allSameOwnerLocation) {
				menu.add(getAddRefundAction(refundAmount, tempLocation));
			}
		}
		return menu;
	}
	private Action createInvoiceCreateAction(TransferTran transfer) {
		FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
		return ap.createInvoiceCreateAction(mParent, transfer, null, null);
	}
	/**
	 * The patient key is captured when the menu is built; the provider's action is created and run
	 * only when this entry is clicked.
	 */
	private Action getPostProductChargeAction(final PatientDBKey patientKey) {
		return new AbstractAction("Charge Product") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				Action action = FinancialTransactionActionProvider.getProvider().createAddProductChargeAction(
					mParent, patientKey, null, null, null
				);
				action.actionPerformed(evt); 
			}
		};
	}
	/**
	 * For each selected charge in turn, its payment plans are read from the server and a
	 * PostFunderTransferDialog is opened. A failed read or a charge with no plans shows a message
	 * and skips all remaining charges.
	 */
	private Action createAddTransferAction(final ChargeTran chargeTrans[]) {
		return new AbstractAction("Post Transfer to Charge"){
			public void actionPerformed(ActionEvent event){
				for (int i = 0; i < chargeTrans.length; i++) {
					final ChargeTran tran = chargeTrans[i];
					RequestResponse response = 
						SchedulingClient.issueRequest(
							new BillingCRG.ReadPaymentPlansForChargeCR(tran.getDBKey())
						);
					if (!response.isOkay()) {
						ExceptionHandler.showMessage(mParent, "payment plans", response);
						return;
					}
					PayPlan[] plans = (PayPlan[])response.getDetail();
					if (plans == null || plans.length == 0) {
						ExceptionHandler.showMessage(mParent, "no payment plans for treatment plan of charge");
						return;
					}
					ClinicLocation entryLoc = ClinicClient.getLocalClinicLocation(tran.getEntryLocationKey());
					// Head-office bills are shown only if the entry location allows it and, when
					// the charge has an owner location, that location allows it too.
					boolean showHeadOfficeBills = entryLoc.isShowHeadOfficeBillsOnPaymentPlans();
					if (tran.getOwnerLocationKey() != null) {
						ClinicLocation ownerLoc = 
							ClinicClient.getLocalClinicLocation(tran.getOwnerLocationKey()); 
						showHeadOfficeBills &= ownerLoc.isShowHeadOfficeBillsOnPaymentPlans();
					}
					IChargeable chargeable = tran.getChargeable();
					CreationDialog dialog = new PostFunderTransferDialog(mParent, plans, chargeable, tran, showHeadOfficeBills);
					dialog.setVisible(true);
				}
			}
		};
	}
	private Action getChangeTransferAction(TransferTran[] transfers) {
		return FinancialTransactionActionProvider.getProvider().createChangeTransferAction(mParent, transfers, true);
	}
	private Action getCancelTransferAction(final TransferTran[] transfers) {
		return FinancialTransactionActionProvider.getProvider().createCancelTransferAction(mParent, transfers, null);
	}
	private Action getUpdateTransferAdjudicatedStatus(final TransferTran[] transfers, final boolean isAdjudicated) {
		return FinancialTransactionActionProvider.getProvider().createUpdateTransferAdjudicatedStatusAction(this, transfers, isAdjudicated, null);
	}
	private Action getApplyPaymentAction(final CurrencyTran payment) {
		return FinancialTransactionActionProvider.getProvider().createApplyPaymentAction(mParent, payment, "Charges", false, null);
	}
	private Action getDisplayPaymentDetailsAction(final ChargeTran charge) {
		return FinancialTransactionActionProvider.getProvider().createReadPayableItemPaymentAppsAction(mParent, charge, false);
	}
	/**
	 * Uses the current owner key and passes this panel rather than the parent frame.
	 */
	private Action getAddPayableItemPaymentAction(ChargeTran[] selectedCharges) {
		return FinancialTransactionActionProvider.getProvider().createAddPayableItemPaymentAction(this, mTransTableModel.getOwnerKey(), true, selectedCharges);
	}
	private Action getAddUnpaidChargesPaymentAction() {
		return FinancialTransactionActionProvider.getProvider().createAddUnpaidChargesPaymentAction(this, mTransTableModel.getOwnerKey());
	}
	private Action getAddMiscAction() {
		return FinancialTransactionActionProvider.getProvider().createAddAdjustmentAction(mParent, mTransTableModel.getOwnerKey(), null);
	}
	private Action getAddRefundAction(int defaultAmount, ClinicLocationDBKey creditOwnerLocationKey) {
		return FinancialTransactionActionProvider.getProvider().createAddRefundAction(mParent, mTransTableModel.getOwnerKey(), defaultAmount, creditOwnerLocationKey);
	}
	private Action getAddCreditAction(ChargeTran[] charges, boolean allPaid, boolean allUnpaid) {
		return FinancialTransactionActionProvider.getProvider().createAddCreditAction(mParent, mTransTableModel.getOwnerKey(), charges, allPaid, allUnpaid);
	}
	private Action getReverseChargeAction(ChargeTran[] charges) {
		return FinancialTransactionActionProvider.getProvider().createReverseChargeAction(mParent, mTransTableModel.getOwnerKey(), charges);
	}
	/**
	 * This and the next method call the same provider method and differ only in the boolean
	 * passed: true for the normal menu entry, false for the Ctrl+Alt one.
	 */
	private Action getReversePaymentAction(final CurrencyTran payment) {
		return FinancialTransactionActionProvider.getProvider().createReversePaymentAction(mParent, payment, true, null);
	}
	private Action getReversePaymentWithoutRefundAction(final CurrencyTran payment) {
		return FinancialTransactionActionProvider.getProvider().createReversePaymentAction(mParent, payment, false, null);
	}
	/**
	 * The statement is created for the current owner key at the signed-in user's default entry
	 * location.
	 */
	private Action getCreatePrintStatementAction() {
		EntityDBKey ownerKey = mTransTableModel.getOwnerKey();
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		return FinancialTransactionActionProvider.getProvider().createAddStatementAction(mParent, ownerKey, entryLocKey);
	}
	/**
	 * Only offered from the menu when the payment has no current receipt sequence.
	 */
	private Action getCreatePrintReceiptAction(final CurrencyTran payment) {
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		return FinancialTransactionActionProvider.getProvider().createAddChargeReceiptAction(this, payment, entryLocKey);
	}
	private Action getEmailReceiptAction(ReceiptAdvice[] advices, PatientDBKey patientKey) {
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		return FinancialTransactionActionProvider.getProvider().createEmailReceiptAction(this, advices,patientKey,entryLocKey);
	}
	private Action getCancelReceiptAction(ReceiptAdvice[] advices) {
		return FinancialTransactionActionProvider.getProvider().createReceiptVoidAction(mParent, advices);
	}
	private Action getChangePrintedStatusAction(AccountEntryAdvice[] advices) {
		return FinancialTransactionActionProvider.getProvider().createChangePrintStatusAction(mParent, advices);
	}
}
