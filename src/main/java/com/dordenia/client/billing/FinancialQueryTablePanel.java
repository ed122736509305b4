/*
 * Shows a sortable table of billing account entries with a one-row total table under it, and
 * builds a right-click menu whose actions depend on the type of the selected entries. The entries
 * come in through setAccountEntries. Cache updates from BillingClient then replace matching rows
 * in place. The entry model keeps a running total, and a model listener copies it into the total
 * model after every change so the Total row stays current. The location and date setters store the
 * current query filters, which are only passed on when the print menus are built. Call dispose to
 * unregister the cache listener that the constructor registers.
 */
package com.dordenia.client.billing;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.ProcedureChargeTran;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

public class FinancialQueryTablePanel extends JPanel{
	private static final long serialVersionUID = 1L;

	/**
	 * Table model for the entry rows: maps each AccountEntry to 11 display columns and keeps
	 * mTotalAmount in step with the items through setItems, clear and cacheChanged.
	 */
	class TableModel extends ItemTableModel<AccountEntry> implements ICacheListener{
		private static final long serialVersionUID = 1L;
		/**
		 * Sum of entryTotal over the current items; read by the panel's model listener to fill the
		 * Total row.
		 */
		int mTotalAmount;

		AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer(AccountEntryDescriptionRenderer.NEUTRAL_PARM, null);

		public TableModel(){
			super(AccountEntry.class);
		}

		@Override
		public Object getValueAt(int iRow, int iCol){
			// A row index past the end yields null instead of failing, so a view that is briefly
			// out of step with the model gets an empty cell.
			if(iRow >= getRowCount()){
				return null;
			}
			AccountEntry aEntry = getItemAtRow(iRow);
			// This is the rendering type used by the status column; entryTotal and the popup menu
			// test getType instead.
			byte entryType = aEntry.getRenderingType();
			Object result = null;
			switch (iCol) {
			case 0:
				result = aEntry.getEntryLocationKey().getName();
				break;
			case 1:
				result = aEntry.getOwnerLocationKey().getName();
				break;
			case 2:
				// Column 2 falls back in steps: no creator key gives an empty string, a key with
				// no cached resource shows the numeric ID as text, and otherwise the resource's
				// name is shown.
				if(aEntry.getCreatedByUserDBKey() == null){
					result = "";
					break;
				}
				if(ResourceClient.getResource(aEntry.getCreatedByUserDBKey()) == null){
					result = new Integer(aEntry.getCreatedByUserDBKey().getID()).toString();

					break;
				}
				result = ResourceClient.getResource(aEntry.getCreatedByUserDBKey()).getName();
				break;
			case 3:
				result = aEntry.getPostedDateTime();
				break;
			case 4:
				result = aEntry.getEffectiveDay();
				break;
			case 5:
				result = aEntry.getServiceDate();
				break;
			case 6:
				result = aEntry.getOwnerKey().getEntityName();
				break;
			case 7:
				result = AccountEntryTypeTableCellRenderer.createRenderingItem(aEntry, false);
				break;
			case 8:
				result = mDescriptionRenderer.renderDescription(aEntry); 
				break;
			case 9:{
				String adjudicationMessage = null;
				// Only entries implementing IHeadOfficeBillable can set the head-office flag; all
				// others report false.
				boolean headOfficeBills = false;
				if(aEntry instanceof IHeadOfficeBillable){
					headOfficeBills = ((IHeadOfficeBillable)aEntry).isHeadOfficeBills();
				}
				// 8: invoice advice, 0: transfer, 1: transfer tax
				if(aEntry.getRenderingType() == 8){
					InvoiceAdvice advice = (InvoiceAdvice)aEntry;
					adjudicationMessage = advice.getAdjudicationMessage();
				}
				else if(entryType == 0){
					TransferTran tran = (TransferTran)aEntry;
					String adjudicatedMessageCode = tran.getAdjudicatedMessageCode();
					String adjudicatedMessageDescription = tran.getAdjudicatedMessageDescription();
					// Code and description are joined with a space when both exist; for example,
					// code "A1" with description "Paid" gives "A1 Paid". A code alone is used as
					// is, a description alone is used as is, and neither gives null.
					if(adjudicatedMessageCode == null){
						if(adjudicatedMessageDescription == null){
							adjudicationMessage = null;
						}
						else{
							adjudicationMessage = adjudicatedMessageDescription;
						}
					}
					else{
						adjudicationMessage = adjudicatedMessageCode + (adjudicatedMessageDescription == null ? "" : (" " + adjudicatedMessageDescription));
					}
				}
				else if(entryType == 1){
					TransferTaxTran tran = (TransferTaxTran)aEntry;
					String adjudicatedMessageCode = tran.getAdjudicatedMessageCode();
					String adjudicatedMessageDescription = tran.getAdjudicatedMessageDescription();
					if(adjudicatedMessageCode == null){
						if(adjudicatedMessageDescription == null){
							adjudicationMessage = null;
						}
						else{
							adjudicationMessage = adjudicatedMessageDescription;
						}
					}
					else{
						adjudicationMessage = adjudicatedMessageCode + (adjudicatedMessageDescription == null ? "" : (" " + adjudicatedMessageDescription));
					}
				}
				// Every entry gets a Status object even when no message applies, because the
				// status column renderer expects this type.
				result = new AccountEntryStatusTableCellRenderer.Status(aEntry.getStatus(), adjudicationMessage, headOfficeBills);
				break;
			}
			case 10:
				// Advice entries show their info amount and all other entries show their amount;
				// this test is by class, while entryTotal decides by type code.
				if(aEntry instanceof AccountEntryAdvice){
					result = new Integer(aEntry.getInfoAmount());
				}
				else{
					result = new Integer(aEntry.getAmount());
				}
				break;
			}
			return result;
		}

		@Override
		public int getColumnCount(){
			return 11;
		}

		@Override
		public void clear(){
			// The total is reset before the superclass clears the rows, so any table event raised
			// there already sees zero.
			mTotalAmount = 0;
			super.clear();
		}
		
		@Override
		public void cacheChanged(CacheEvent aCacheEvent) {
			// Only event type 0 that carries an AccountInfoUpdate is handled; every other event
			// leaves the table unchanged.
			if(aCacheEvent.getEventType() == 0){
				if(!(aCacheEvent.getItem() instanceof AccountInfoUpdate)){
					return;
				}
				AccountInfoUpdate aUpdate = (AccountInfoUpdate)aCacheEvent.getItem();
				AccountEntry[] newUpdated = aUpdate.getUpdatedEntries();
				if(newUpdated == null){
					return;
				}
				// Updated entries are matched to current rows by DB key; updates for entries not
				// in the table are ignored, so this never adds rows.
				AccountEntry[] existing = getItems();
				boolean updateOccurred = false;
				for(int iUpdated = 0; iUpdated < newUpdated.length; iUpdated++){
					AccountEntry aUpdatedTran = newUpdated[iUpdated];
					AccountEntry existingTran = (AccountEntry)PersistentObject.get(existing, aUpdatedTran.getDBKey());
					if(existingTran != null){
						// The replacement stays at the same model index, so the row keeps its
						// place under the current sort.
						int index = Arrays.asList(existing).indexOf(existingTran);
						replaceItem(index, aUpdatedTran);
						// The total is adjusted by the difference instead of being summed again;
						// for example, an amount changing from 500 to 700 adds 200.
						mTotalAmount += entryTotal(aUpdatedTran) - entryTotal(existingTran);
						updateOccurred = true;
					}
				}
				// One data-changed event covers all replacements, and none is fired when nothing
				// matched.
				if(updateOccurred){
					fireTableDataChanged();
				}
			}
		}

		@Override
		public void setItems(AccountEntry[] aTrans){
			// aTrans must not be null. The total is computed before the superclass stores the
			// items, so listeners notified during super.setItems read the new total.
			int totalAmount = 0;
			// count them up; types 9, 8 and 10 contribute their info amount
			for(int i = aTrans.length - 1; i >= 0; --i){
				totalAmount += entryTotal(aTrans[i]);
			}
			mTotalAmount = totalAmount;

			super.setItems(aTrans);
		}

		public int getTotalAmount(){
			return mTotalAmount;
		}

		// Types 9, 8 and 10 count with their info amount.
		private int entryTotal(AccountEntry aEntry){
			// For example, a type 10 entry with info amount 2500 adds 2500 no matter what its
			// amount is.
			byte aType = aEntry.getType();
			return (aType == 9 || aType == 8 || aType == 10) ? aEntry.getInfoAmount() : aEntry.getAmount();
		}
	};
	
	private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);
	private static final LookAndFeelTableCellRenderer DATE_TIME_CELL_RENDERER = new DateTimeTableCellRenderer(false);
	/**
	 * The titles, CELL_RENDERERS and both models' getValueAt all use the same 11 column positions;
	 * changing one requires changing the others.
	 */
	private static final String[] COLUMN_TITLES = {"Enter At", "Posted To", "Posted By", "Posted", "Effective", "Provided", "Account", "Type", "Description", "S", "Amount"};
	private static final IItemTableCellRenderer[] CELL_RENDERERS = {
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25),
		DATE_TIME_CELL_RENDERER, DATE_CELL_RENDERER, DATE_CELL_RENDERER, new EntityNameTableCellRenderer(false),
		new AccountEntryTypeTableCellRenderer(false),
		LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 100),
		new AccountEntryStatusTableCellRenderer(false), new MoneyTableCellRenderer(false, false, 75)};
	
	LookAndFeelTable mTransTable;
	JTable mTotalTable;
	TableModel mTransTableModel;
	TotalTableModel mTotalTableModel;
	
	/**
	 * These four query filters are set from outside and only forwarded to the print menus in
	 * addPrintMenus; they start as null.
	 */
	ClinicLocationDBKey mSelectedEntryLocationKey = null;
	ClinicLocationDBKey mSelectedOwnerLocationKey = null;
	Date mSelectedFromDate = null;
	Date mSelectedToDate = null;

	/**
	 * When true, the popup offers the month-end statement action.
	 */
	boolean mDisplayGlobalOptions;
	/**
	 * Read each time a popup is built, so setGlobalAccountEntryAuth affects the next menu shown.
	 */
	boolean mGlobalAccountEntryAuth;

	/**
	 * One-row model for the Total line. It uses the same 11 columns as the entry table so the two
	 * tables' columns line up.
	 */
	class TotalTableModel extends ItemTableModel<AccountEntry>{
		private static final long serialVersionUID = 1L;
		int mTotalAmount = 0;

		public TotalTableModel(){
			super(AccountEntry.class);
		}

		@Override
		public Object getValueAt(int iRow, int iCol){
			if(iRow >= getRowCount()){
				return null;
			}
			Object result = null;
			switch (iCol) {
			case 0:
				result = null;
				break;
			case 1:
				result = null;
				break;
			case 2:
				result = null;
				break;
			case 3:
				result = null;
				break;
			case 4:
				result = null;
				break;
			case 5:
				result = "Total";
				break;
			case 6:
				result = null;
				break;
			case 7:
				result = null;
				break;
			case 8:
				result = null;
				break;
			case 9:
				// Column 9 holds a Byte 11 in place of a Status; the status renderer receives this
				// value as given.
				result = new Byte((byte) 11);
				break;
			case 10:
				result = new Integer(mTotalAmount);
				break;
			}
			return result;
		}

		@Override
		public int getColumnCount(){
			return 11;
		}

		@Override
		public int getRowCount(){
			return 1;
		}

		/**
		 * Only stores the value; the caller must fire a table event so the row repaints.
		 */
		public void setTotalAmount(int aTotal){
			mTotalAmount = aTotal;
		}
	}

	public FinancialQueryTablePanel(boolean aDisplayGlobalOptions){
		// By default columns 2 and 3 ("Posted By" and "Posted") are hidden.
		this(aDisplayGlobalOptions, new int[]{2, 3});
	}
	
	public FinancialQueryTablePanel(boolean aDisplayGlobalOptions, int[] aHiddenCols){
		super(new BorderLayout(1,3));
		setOpaque(false);
		mDisplayGlobalOptions = aDisplayGlobalOptions;
		// Create Tables
		mTransTableModel = new TableModel();
		TableColumnModel transTableColumns = mTransTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
		// Both tables get the same renderers, titles and hidden columns, so visible columns keep
		// matching positions.
		mTransTable = new LookAndFeelTable(mTransTableModel, transTableColumns, 200, aHiddenCols);
		
		add(mTransTable.getScrollPane(), BorderLayout.CENTER);
		// Add popups
		MouseListener mouseListener = new MousePopupEventListener()
		{
			protected void popUp(MouseEvent aMouseEvent)
			{
				JPopupMenu popup = createBasicPopupMenu();
				// The selected rows are view indices in sorted order; they are mapped to model
				// indices before items are looked up.
				int[] sortedIndices = mTransTable.getSelectedRows();
				int[] selectedRows = mTransTable.getSorterModel().modelIndices(sortedIndices);
				// Entry-specific options are added only for a non-empty selection, while print
				// menus are always added, with an empty selection if none.
				if(sortedIndices.length > 0){
					addItemSelectedMenuOptions(selectedRows, popup);
				}
				popup = addPrintMenus(selectedRows, popup);
				Component component = (Component)aMouseEvent.getSource();
				popup.show(component, aMouseEvent.getX(), aMouseEvent.getY());
				aMouseEvent.consume();
			}
		};
		mTransTable.addMouseListener(mouseListener);

		mTotalTableModel = new TotalTableModel();
		TableColumnModel totalTableColumns = mTotalTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
		mTotalTable = new LookAndFeelTable(mTotalTableModel, totalTableColumns, 200, aHiddenCols);
		int height = mTotalTable.getRowHeight();
		// The total table is sized to exactly one row high and is disabled so it cannot be
		// selected or edited.
		mTotalTable.setPreferredSize(new Dimension(0, height));
		mTotalTable.setRowSelectionAllowed(false);
		mTotalTable.setCellSelectionEnabled(false);
		mTotalTable.setColumnSelectionAllowed(false);
		mTotalTable.setEnabled(false);
		
		Dimension barDim = mTransTable.getScrollPane().getVerticalScrollBar().getPreferredSize();
		Box fillBox = Box.createHorizontalBox();
		fillBox.add(mTotalTable);
		// A strut as wide as the vertical scroll bar keeps the total columns aligned with the
		// scrolled columns above.
		fillBox.add(Box.createHorizontalStrut(barDim.width));
		add(fillBox, BorderLayout.SOUTH);
		
		// Any change to the entry model, including cache updates and setItems, copies the running
		// total into the Total row and repaints it.
		mTransTableModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent aEvent){
				mTotalTableModel.setTotalAmount(mTransTableModel.getTotalAmount());
				mTotalTableModel.fireTableDataChanged();
			}
		});

		// Registers the entry model for account cache events; dispose removes it again.
		BillingClient.addAccountCacheListener(mTransTableModel);
	}
	
	public Dimension getPreferredSize(){
		Dimension dim =  super.getPreferredSize();
		// The panel asks for at least 800 pixels of width and keeps the superclass height.
		if(dim.width < 800){
			dim.width = 800;
		}
		return dim;
	}

	/**
	 * Replaces all rows; the model recomputes the total and the listener refreshes the Total row.
	 */
	public void setAccountEntries(AccountEntry[] aEntries){
		mTransTableModel.setItems(aEntries);
	}

	public void setSelectedEntryClinicLocationKey(ClinicLocationDBKey aEntryLocationKey){
		mSelectedEntryLocationKey = aEntryLocationKey;
	}
	
	public void setSelectedOwnerClinicLocationKey(ClinicLocationDBKey aOwnerLocationKey){
		mSelectedOwnerLocationKey = aOwnerLocationKey;
	}
	
	public void setSelectedFromDate(Date aSelectedDate){
		mSelectedFromDate = aSelectedDate;
	}
	
	public void setSelectedToDate(Date aSelectedDate){
		mSelectedToDate = aSelectedDate;
	}

	JPopupMenu addPrintMenus(int[] aSelectedTransactionsIndices, JPopupMenu aPopupMenu){
		AccountEntry[] selectedEntries = mTransTableModel.getItemsAtRows(aSelectedTransactionsIndices);
		// The print menus get both the selected entries and all rows in their current sorted
		// order, along with the stored filters.
		AccountEntry[] displayedEntries = (AccountEntry[])mTransTable.getSorterModel().getSortedItems();
		JMenu[] printMenus = FinancialTransactionActionProvider.getProvider().createPrintMenus(getParentFrame(), selectedEntries, displayedEntries, mSelectedEntryLocationKey, mSelectedOwnerLocationKey, mSelectedFromDate, mSelectedToDate);
		
		for(int printMenuIndex = 0; printMenuIndex < printMenus.length; printMenuIndex++){
			JMenu aMenu = printMenus[printMenuIndex];
			aPopupMenu.add(aMenu);
		}
		return aPopupMenu;
	}

	JPopupMenu createBasicPopupMenu(){
		JPopupMenu popupMenu = new InternalPopUpMenu();
		if(mDisplayGlobalOptions){
			// The statement action is rebuilt for each popup using the current
			// mGlobalAccountEntryAuth value.
			Action createAllPatientStatementsAction = getCreatePatientStatements(mGlobalAccountEntryAuth);
			popupMenu.add(createAllPatientStatementsAction);
		}
		return popupMenu;
	}
	
	Frame getParentFrame(){
		Container parent = getTopLevelAncestor();
		// Returns null when the panel is not inside a Frame; this frame is passed on to the
		// provider's actions.
		return (parent instanceof Frame) ? (Frame)parent : null;
	}

	protected void addItemSelectedMenuOptions(int[] aSelectedRows, JPopupMenu aPopupMenu){
		// A separator is added only when the basic menu already has items.
		if(aPopupMenu.getComponentCount() > 0){
			aPopupMenu.addSeparator();
		}

		AccountEntry[] selectedItems = mTransTableModel.getItemsAtRows(aSelectedRows);
		
		// 8: invoice advice
		boolean isInvoiceAdvice = true;
		for(int selectedItemIndex = selectedItems.length - 1; selectedItemIndex >= 0; selectedItemIndex--){
			AccountEntry selectedItem = selectedItems[selectedItemIndex];
			byte aType = selectedItem.getType();
			isInvoiceAdvice = isInvoiceAdvice && (aType == 8);
		}
		
		// 11: estimate advice
		boolean isEstimateAdvice = true;
		for(int selectedItemIndex = selectedItems.length - 1; selectedItemIndex >= 0; selectedItemIndex--){
			AccountEntry selectedItem = selectedItems[selectedItemIndex];
			byte aType = selectedItem.getType();
			isEstimateAdvice = isEstimateAdvice && (aType == 11);
		}
		
		// 0: transfer
		boolean isTransferTransactions = true;
		for(int selectedItemIndex = selectedItems.length - 1; selectedItemIndex >= 0; selectedItemIndex--){
			AccountEntry selectedItem = selectedItems[selectedItemIndex];
			byte aType = selectedItem.getType();
			isTransferTransactions = isTransferTransactions && (aType == 0);
		}
		
		// 2: charge
		boolean isProcedureCharges = true;
		for(int selectedItemIndex = selectedItems.length - 1; selectedItemIndex >= 0; selectedItemIndex--){
			AccountEntry selectedItem = selectedItems[selectedItemIndex];
			byte aType = selectedItem.getType();
			isProcedureCharges = isProcedureCharges && (aType == 2);
		}
		
		// 10: receipt
		boolean isReceipts = true;
		for(int selectedItemIndex = selectedItems.length - 1; selectedItemIndex >= 0; selectedItemIndex--){
			AccountEntry selectedItem = selectedItems[selectedItemIndex];
			byte aType = selectedItem.getType();
			isReceipts = isReceipts && (aType == 10);
		}
		if(isInvoiceAdvice){
			InvoiceAdvice[] adviceItems = new InvoiceAdvice[selectedItems.length];
			// The copy into a typed array relies on type 8 entries being InvoiceAdvice objects; an
			// element of another class would throw ArrayStoreException.
			System.arraycopy(selectedItems, 0, adviceItems, 0, selectedItems.length);
			boolean allPendingNonEdi = true;
			boolean anyPaid = false;
			boolean allSentNonEdi = true;
			boolean allFunderUsesOfflineEAgent = true;
			boolean allAllowSubmission = true;
			boolean anyAdjudicated = false;
			for(int adviceItemIndex = adviceItems.length - 1; adviceItemIndex >= 0; adviceItemIndex--){
				InvoiceAdvice aAdvice = adviceItems[adviceItemIndex];
				allPendingNonEdi = allPendingNonEdi && aAdvice.isPendingNonEdi();
				// Cancelled invoices never count as paid, even if they have a paid amount.
				anyPaid = anyPaid || (!aAdvice.isCancelled() && aAdvice.getPaidAmount() != 0);
				allSentNonEdi = allSentNonEdi && aAdvice.isSentNonEdi();
				allAllowSubmission = allAllowSubmission && aAdvice.isAllowSubmissionToEAgent();
				// True only if every funder uses an e-agent and none of those e-agents is online.
				allFunderUsesOfflineEAgent = allFunderUsesOfflineEAgent && 
					aAdvice.isFunderUsesEAgent() && !aAdvice.isFunderWithOnlineEAgent();
				anyAdjudicated = anyAdjudicated || aAdvice.isAdjudicated();
			}
			// Status changes are offered only when nothing is paid. Type 3 is offered when all are
			// pending non-EDI, otherwise type 0 when all are sent non-EDI, and type 10 whenever
			// none is adjudicated.
			if(!anyPaid){
				if(allPendingNonEdi){
					aPopupMenu.add(getInvoiceUpdateAction(adviceItems, (byte) 3));
				}
				else if(allSentNonEdi){
					aPopupMenu.add(getInvoiceUpdateAction(adviceItems, (byte) 0));
				}
				if(!anyAdjudicated){
					aPopupMenu.add(getInvoiceUpdateAction(adviceItems, (byte) 10));
				}
			}
			if(adviceItems.length == 1){
				aPopupMenu.add(createInvoiceViewAction(adviceItems[0]));
				aPopupMenu.add(createInvoiceCreateAction(adviceItems[0]));
			}
			if(allFunderUsesOfflineEAgent){
				// The flag toggles the current state: if all selected invoices allow submission,
				// the action offers false; if any does not, it offers true.
				aPopupMenu.add(getInvoiceUpdateAllowSubmissionAction(adviceItems, !allAllowSubmission));
			}
		}
		else if(isEstimateAdvice){
			EstimateAdvice[] adviceItems = new EstimateAdvice[selectedItems.length];
			// The estimate branch relies on type 11 entries being EstimateAdvice objects, in the
			// same way the invoice branch relies on InvoiceAdvice.
			System.arraycopy(selectedItems, 0, adviceItems, 0, selectedItems.length);
			boolean anyCancelled = false;
			boolean anyAdjudicated = false;
			boolean isWorkOrderEstimate = true;
			for(EstimateAdvice anAdvice : adviceItems){
				anyCancelled = anyCancelled || anAdvice.isCancelled();
				anyAdjudicated = anyAdjudicated || anAdvice.isAdjudicated();
				isWorkOrderEstimate = isWorkOrderEstimate && anAdvice.isWorkOrderEstimate();
			}
			if(selectedItems.length == 1){
				aPopupMenu.add(createEstimateViewAction(adviceItems[0]));
				// Update to type 11 is offered only for a single estimate that is not cancelled
				// and is a work-order estimate.
				if(!anyCancelled && isWorkOrderEstimate){
					aPopupMenu.add(createEstimateUpdateAction(adviceItems, (byte) 11));
				}
			}
			// Update to type 10 is offered for any number of estimates, as long as none is
			// cancelled or adjudicated.
			if(!anyCancelled && !anyAdjudicated){
				aPopupMenu.add(createEstimateUpdateAction(adviceItems, (byte) 10));
			}
		}
		else if(isTransferTransactions){
			// An invoice can be created from a transfer only for a single transfer that is not
			// cancelled and has no invoice sequence number yet.
			if(selectedItems.length == 1 && !selectedItems[0].isCancelled()){
				TransferTran transferItem = (TransferTran)selectedItems[0];
				if(transferItem.getInvoiceSequenceNumber() == null){
					aPopupMenu.add(createInvoiceCreateAction((TransferTran)selectedItems[0]));
				}
			}
		}
		else if(isProcedureCharges){
			if(selectedItems.length == 1){
				AccountEntry aEntry = selectedItems[0];
				// A type 2 entry that is not a ProcedureChargeTran gets no charge-details option.
				if(aEntry instanceof ProcedureChargeTran){
					ProcedureChargeTran pctEntry = (ProcedureChargeTran)aEntry;
					FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
					Action viewChargeDetailsAction = actionProvider.createViewChargeDetails(this, pctEntry);
					aPopupMenu.add(viewChargeDetailsAction);
				}
			}
		}
		else if(isReceipts){
			if(selectedItems.length == 1){
				ReceiptAdvice[] receiptAdviceItems = new ReceiptAdvice[selectedItems.length];
				System.arraycopy(selectedItems, 0, receiptAdviceItems, 0, selectedItems.length);
				FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
				// The email action casts the receipt owner's key to PatientDBKey, so receipts here
				// are expected to be owned by patients.
				Action emailReceiptAction = actionProvider.createEmailReceiptAction(this, receiptAdviceItems, (PatientDBKey)selectedItems[0].getOwnerKey(), selectedItems[0].getOwnerLocationKey());
				aPopupMenu.add(emailReceiptAction);
			}
		}
	}
	
	private Action createInvoiceCreateAction(InvoiceAdvice aExistingInvoice){
		FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
		// Both invoice-create overloads build the same two after-actions from this panel's table
		// and model, so created or submitted invoices are reflected back into the table.
		IAfterAction afterCreateAction = actionProvider.createUpdateTableModelAfterAction(mTransTableModel);
		IAfterAction afterSubmitAction = actionProvider.createUpdateSubmittedAdviceStatusAfterAction(mTransTable, mTransTableModel);
		return actionProvider.createInvoiceCreateAction(getParentFrame(), aExistingInvoice, afterCreateAction, afterSubmitAction);
	}
	
	private Action createInvoiceCreateAction(TransferTran aExistingTransfer){
		FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
		IAfterAction afterCreateAction = actionProvider.createUpdateTableModelAfterAction(mTransTableModel);
		IAfterAction afterSubmitAction = actionProvider.createUpdateSubmittedAdviceStatusAfterAction(mTransTable, mTransTableModel);
		return actionProvider.createInvoiceCreateAction(getParentFrame(), aExistingTransfer, afterCreateAction, afterSubmitAction);
	}
	
	private Action getCreatePatientStatements(boolean aGlobalAccountEntryAuth){
		AbstractAction createPatientStatements = new AbstractAction("Create Month-end Client Statements"){
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent aEvent){
				// The default statement date is the last day of the previous month. For example,
				// run during a month that follows February, it moves back into February and then
				// sets the day to that month's maximum, 28 or 29.
				GregorianCalendar gc = new GregorianCalendar();
				gc.add(GregorianCalendar.MONTH, -1);
				gc.set(GregorianCalendar.DAY_OF_MONTH, gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
				int minimumBalance = 1;
				
				JPanel inputPanel = new JPanel();
				inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
				inputPanel.setLayout(new GridBagLayout());
				
				DateField dateField = new DateField();
				dateField.setDate(gc);
				
				NumberField dollarField = new NumberField(6,2,true);
				// The balance field starts at a cents value of 1.
				dollarField.setCentsValue(minimumBalance);
				
				JCheckBox onlyWithEntriesCheckBox = new JCheckBox("", false);
				Collection<ClinicLocationDBKey> allLocKeysColl = ClinicClient.getClinicLocationKeys();
				// The extra "<all>" choice is passed only when the user has global entry
				// authority; otherwise null is passed.
				DBKeyComboBox onlyEnteredAtLocationCombo = new DBKeyComboBox(allLocKeysColl, new ClinicLocationListCellRenderer(), aGlobalAccountEntryAuth ? "<all>" : null);
				
				JLabel dateLabel = new JLabel("Statement Date:", JLabel.RIGHT);
				JLabel dollarLabel = new JLabel("Minimum Balance:", JLabel.RIGHT);
				JLabel onlyCurrentLabel = new JLabel("Must have Current Items:", JLabel.RIGHT);
				JLabel locLabel = new JLabel("Location:", JLabel.RIGHT);
				
				GridBag.add(inputPanel, dateLabel, 1, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10,10,0,0));
				GridBag.add(inputPanel, dateField, 2, 1, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10,20,0,20));
				
				GridBag.add(inputPanel, dollarLabel, 1, 2, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10,10,0,0));
				GridBag.add(inputPanel, dollarField, 2, 2, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10,20,0,20));
				
				GridBag.add(inputPanel, onlyCurrentLabel, 1, 3, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10,10,0,0));
				GridBag.add(inputPanel, onlyWithEntriesCheckBox, 2, 3, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10,20,0,20));
				
				GridBag.add(inputPanel, locLabel, 1, 4, 1, 1, 0, GridBagConstraints.NORTHEAST, new Insets(10,10,0,0));
				GridBag.add(inputPanel, onlyEnteredAtLocationCombo, 2, 4, 2, 1, 0, GridBagConstraints.NORTHWEST, new Insets(10,20,0,20));
				
				int userSelection = JOptionPane.showConfirmDialog(FinancialQueryTablePanel.this, inputPanel, "Statement Generation Parameters", JOptionPane.OK_CANCEL_OPTION);
				
				if(userSelection != JOptionPane.OK_OPTION){
					return;
				}
				DayDate stmtDate = dateField.getDayDate();
				// A missing date or one after today stops the action with a message before any
				// request is sent.
				if((stmtDate == null) || (stmtDate.after(new DayDate(new java.util.Date())))){
					ExceptionHandler.showMessage(FinancialQueryTablePanel.this, "Date must be equal to today or earlier");
					return;
				}
				minimumBalance = dollarField.getCentsValue();
				ClinicLocationDBKey lKey = (ClinicLocationDBKey)onlyEnteredAtLocationCombo.getSelectedDBKey();
				// The new statements are posted with the current user's default entry location,
				// separate from the location chosen in the combo.
				ClinicLocationDBKey entryLocationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
				boolean isOnlyStatementsWithEntries = onlyWithEntriesCheckBox.isSelected();
				IClientRequest request = new BillingCRG.CreateAllStatementsCR(stmtDate, minimumBalance, lKey, entryLocationKey, isOnlyStatementsWithEntries);
				RequestResponse response = SchedulingClient.issueRequest(request);
				if(!response.isOkay()){
					ExceptionHandler.showMessage(FinancialQueryTablePanel.this, response);
					return;
				}
				// An empty result is reported to the user and leaves the table unchanged.
				AccountEntry[] newEntries = (AccountEntry[])response.getDetail();
				
				if(newEntries.length == 0){
					JOptionPane.showMessageDialog(FinancialQueryTablePanel.this, "no statements created");
					return;
				}

				AccountEntry[] prevTran = mTransTableModel.getItems();
				// New statements are appended after the existing rows, and setItems recomputes the
				// total across both sets.
				AccountEntry[] allItems = new AccountEntry[prevTran.length + newEntries.length];
				System.arraycopy(prevTran, 0, allItems, 0, prevTran.length);
				System.arraycopy(newEntries, 0, allItems, prevTran.length, newEntries.length);
				mTransTableModel.setItems(allItems);
			}
		};
		return createPatientStatements;
	}
	
	private Action createInvoiceViewAction(InvoiceAdvice aInvoice){
		return FinancialTransactionActionProvider.getProvider().createInvoiceViewAction(getParentFrame(), aInvoice);
	}
	
	private Action createEstimateViewAction(EstimateAdvice aEstimate){
		return FinancialTransactionActionProvider.getProvider().createEstimateViewAction(getParentFrame(), aEstimate);
	}
	
	private Action createEstimateUpdateAction(EstimateAdvice[] aEstimates, byte newType){
		FinancialTransactionActionProvider actionProvider = FinancialTransactionActionProvider.getProvider();
		IAfterAction updateAfterAction = actionProvider.createUpdateTableModelAfterAction(mTransTableModel);
		// Estimate updates refresh the table model afterwards.
		return FinancialTransactionActionProvider.getProvider().createEstimateUpdateAction(getParentFrame(), aEstimates, newType, updateAfterAction);
	}
	
	private Action getInvoiceUpdateAction(InvoiceAdvice[] aInvoice, byte newType){
		// Invoice status updates pass a null after-action, unlike the estimate updates.
		return FinancialTransactionActionProvider.getProvider().createInvoiceUpdateAction(getParentFrame(), aInvoice, newType, null);
	}
	
	private Action getInvoiceUpdateAllowSubmissionAction(InvoiceAdvice[] aInvoice, boolean aAllow){
		// This passes the panel itself as the parent component rather than the parent frame.
		return FinancialTransactionActionProvider.getProvider().createInvoiceUpdateAllowSubmissionAction(this, aInvoice, aAllow, null);
	}

	public void dispose(){
		// Undoes the registration made in the constructor; call this when the panel is discarded
		// so the model stops receiving cache events.
		BillingClient.removeAccountCacheListener(mTransTableModel);
	}

	public void setGlobalAccountEntryAuth(boolean aGlobalAccountEntryAuth){
		mGlobalAccountEntryAuth = aGlobalAccountEntryAuth;
	}
}
