/*
 * Shows one patient's charges as a two-level tree table, with a one-row totals table docked below
 * it. The top-level rows are charge entries. Expanding a charge asks the server for its detail
 * entries and inserts them directly under it. The transaction model listens to the account cache,
 * and rows appear only after an owner key is set and a matching AccountInfo arrives. It then
 * rebuilds the charge rows and the revenue, payer and client totals. A model listener copies those
 * totals into the totals row and auto-scrolls on inserts and deletes. Right-clicking builds a
 * context menu whose actions depend on the kinds of entries selected; a
 * FinancialTransactionActionProvider creates the actions.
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
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.treetable.TreeTableCellRenderer;
import com.dordenia.client.custom.treetable.TreeTableNode;
import com.dordenia.client.custom.treetable.TreeTableNodeExpansionHandler;
import com.dordenia.client.custom.treetable.TreeTableNodeRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfo;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CreditTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.IChargeable;
import com.dordenia.remote.billing.IHeadOfficeBillable;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayableItemPaymentApp;
import com.dordenia.remote.billing.ProcedureChargeTran;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class PatientChargeViewAccountEntryTreeTablePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	// table renderer for Date cells
	private static final LookAndFeelTableCellRenderer DATE_CELL_RENDERER = new DateTableCellRenderer(false);

	// renderer common for all column cells
	private static final TreeTableNodeRenderer TREE_TABLE_NODE_RENDERER = new TreeTableNodeRenderer(null);
	// table column names
	private static final String[] COLUMN_TITLES = { "", "PL", "Effective", "Provided", "Description", "S", "Type", "Revenue", "Payer", "Client", "Due" };

	// table column order, renderers and editors
	private static final IItemTableCellRenderer[] CELL_RENDERERS = { new TreeTableCellRenderer(TREE_TABLE_NODE_RENDERER), new TreeTableCellRenderer(new ClinicLocationLogoLookAndFeelTableCellRenderer(false)), new TreeTableCellRenderer(DATE_CELL_RENDERER), new TreeTableCellRenderer(DATE_CELL_RENDERER), new TreeTableCellRenderer(LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 125, 900)), new TreeTableCellRenderer(new AccountEntryStatusTableCellRenderer(false)), new TreeTableCellRenderer(new AccountEntryTypeTableCellRenderer(false)), new TreeTableCellRenderer(new MoneyTableCellRenderer(false, false)), new TreeTableCellRenderer(new MoneyTableCellRenderer(false, false)), new TreeTableCellRenderer(new MoneyTableCellRenderer(false, false)), new TreeTableCellRenderer(new MoneyTableCellRenderer(false, false)) };
	/**
	 * The same renderers, unwrapped, for the totals table, which holds one flat row and no tree
	 * structure.
	 */
	private static final IItemTableCellRenderer[] BALANCE_TABLE_CELL_RENDERERS = { TREE_TABLE_NODE_RENDERER, new ClinicLocationLogoLookAndFeelTableCellRenderer(false), DATE_CELL_RENDERER, DATE_CELL_RENDERER, LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 3, false, 125, 900), new AccountEntryStatusTableCellRenderer(false), new AccountEntryTypeTableCellRenderer(false), new MoneyTableCellRenderer(false, false), new MoneyTableCellRenderer(false, false), new MoneyTableCellRenderer(false, false), new MoneyTableCellRenderer(false, false) };

	/**
	 * A synthetic entry standing for the totals row: it reports type 19, which getValueAt uses to
	 * cast to TotalLine and read these totals for the money columns, and it has an empty
	 * description and no service date.
	 */
	class TotalLine extends AccountEntry
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Totals in cents, written by the constructor's model listener from the transaction model
		 * each time that model changes.
		 */
		private int mRevenueTotalAmountInCents = 0;

		private int mPayerTotalAmountIncents = 0;

		private int mClientTotalAmountInCents = 0;

		private int mAccountBalanceAmountInCents = 0;

		public TotalLine()
		{
		}

		@Override
		public String getDescription()
		{
			return "";
		}

		@Override
		public byte getRenderingType()
		{
			// getValueAt's column branches test getType, not this rendering type, to recognise the
			// totals row.
			return 19;
		}

		@Override
		public Date getServiceDate()
		{
			return null;
		}

		@Override
		public byte getType()
		{
			// Type 19 is the value getValueAt checks before casting an entry to TotalLine in
			// columns 7 to 10.
			return 19;
		}

		@Override
		public byte getStatus()
		{
			return 11;
		}

		public int getRevenueTotalAmountInCents()
		{
			return mRevenueTotalAmountInCents;
		}

		public void setRevenueTotalAmountInCents(int revenueTotalAmountInCents)
		{
			mRevenueTotalAmountInCents = revenueTotalAmountInCents;
		}

		public int getPayerTotalAmountIncents()
		{
			return mPayerTotalAmountIncents;
		}

		public void setPayerTotalAmountIncents(int payerTotalAmountIncents)
		{
			mPayerTotalAmountIncents = payerTotalAmountIncents;
		}

		public int getClientTotalAmountInCents()
		{
			return mClientTotalAmountInCents;
		}

		public void setClientTotalAmountInCents(int clientTotalAmountInCents)
		{
			mClientTotalAmountInCents = clientTotalAmountInCents;
		}

		public int getAccountBalanceAmountInCents()
		{
			return mAccountBalanceAmountInCents;
		}

		public void setAccountBalanceAmountInCents(int accountBalanceAmountInCents)
		{
			mAccountBalanceAmountInCents = accountBalanceAmountInCents;
		}

	}

	// transaction table model
	class PatientChargeTableModel extends ItemTableModel<TreeTableNode> implements ICacheListener, TreeTableNodeExpansionHandler
	{
		private static final long serialVersionUID = 1L;

		/**
		 * While the owner key is null, cacheChanged ignores every event. The totals are recomputed
		 * by update and zeroed by clear.
		 */
		PatientDBKey mOwnerKey = null;
		int mRevenueTotalAmountInCents = 0;
		int mPayerTotalAmountIncents = 0;
		int mClientTotalAmountInCents = 0;
		int mAccountBalanceInCents = 0;

		/**
		 * Kept in step with mOwnerKey by setOwnerKey, so descriptions are rendered relative to the
		 * current patient.
		 */
		AccountEntryDescriptionRenderer mDescriptionRenderer = new AccountEntryDescriptionRenderer(AccountEntryDescriptionRenderer.PATIENT_ACCOUNT_PARM, null);

		// constructors----------------------------------------------------------
		public PatientChargeTableModel()
		{
			super(TreeTableNode.class);
		} // end of PatientChargeTableModel constructor

		// AbstractTableModel methods--------------------------------------------
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Only the expand/collapse column is editable, which lets the node renderer passed as
			// the cell editor in the constructor take clicks there.
			if (columnIndex == 0)
				return true;
			else
				return false;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// Writes the new expand state into the node. Values for other columns are dropped, and
			// aValue must be a TreeTableNode.STATE.
			if (columnIndex == 0)
			{
				TreeTableNode node = getItemAtRow(rowIndex);
				if (node != null)
					node.setState((TreeTableNode.STATE) aValue);
			}
		}

		/**
		 * get method for returning the value at the given model row and model column.
		 * @param row model row
		 * @param column model column
		 * @return Object value
		 */
		@Override
		public Object getValueAt(int row, int column)
		{
			// Rows past the end yield null instead of throwing, for example while the rows are
			// being replaced.
			if (row >= getRowCount())
				return null;

			TreeTableNode node = getItemAtRow(row);
			// Every row, charge or expanded detail, must carry an AccountEntry as its node value.
			AccountEntry entry = (AccountEntry) node.getValue();

			byte entryType = entry.getType();
			Object cellValue = null;
			// this will need to change if more columns are added/deleted
			// in the CELL_RENDERERS array declared above
			switch (column)
			{
			case 0: // expand/collapse cell
				cellValue = node.getState();
				break;
			case 1: // owning location
				cellValue = entry.getOwnerLocationKey();
				break;
			case 2: // effective day column
				cellValue = entry.getEffectiveDay();
				break;
			case 3: // service date column
				cellValue = entry.getServiceDate();
				break;
			case 4: // description column
				cellValue = mDescriptionRenderer.renderDescription(entry);
				break;
			case 5: // status column
			{
				String adjMsg = null;
				boolean headOfficeBills = false;
				if (entry instanceof IHeadOfficeBillable)
				{
					headOfficeBills = ((IHeadOfficeBillable) entry).isHeadOfficeBills();
				}
				// Rendering type 8 entries are treated as InvoiceAdvice, type 0 as TransferTran
				// and type 1 as TransferTaxTran, and their adjudication text is shown with the
				// status.
				if (entry.getRenderingType() == 8)
				{
					InvoiceAdvice advice = (InvoiceAdvice) entry;
					adjMsg = advice.getAdjudicationMessage();
				}
				else if (entryType == 0)
				{
					// see if the adjudicated transfer and message are present
					TransferTran tran = (TransferTran) entry;
					String code = tran.getAdjudicatedMessageCode();
					String desc = tran.getAdjudicatedMessageDescription();
					// Joins code and description with a space. Code "A1" with description "Denied"
					// gives "A1 Denied", a null code gives just "Denied", a null description gives
					// "A1", and both null gives null.
					adjMsg = code == null ? (desc == null ? null : desc) : code + (desc == null ? "" : (" " + desc));
				}
				else if (entryType == 1)
				{
					// see if the adjudicated transfer and message are present
					TransferTaxTran tran = (TransferTaxTran) entry;
					String code = tran.getAdjudicatedMessageCode();
					String desc = tran.getAdjudicatedMessageDescription();
					adjMsg = code == null ? (desc == null ? null : desc) : code + (desc == null ? "" : (" " + desc));
				}
				cellValue = new AccountEntryStatusTableCellRenderer.Status(entry.getStatus(), adjMsg, headOfficeBills);
			}
				break;
			case 6: // type column
				cellValue = AccountEntryTypeTableCellRenderer.createRenderingItem(entry, false);
				break;
			case 7: // money column
				// Revenue: transfers (type 0) show their amount and the totals row shows the
				// revenue total. Every other type, including type 3, shows its info amount.
				if (entryType == 0)
					cellValue = new Integer(entry.getAmount());
				else if (entryType == 3)
					cellValue = new Integer(entry.getInfoAmount());
				else if (entryType == 19)
					cellValue = new Integer(((TotalLine) entry).getRevenueTotalAmountInCents());
				else
					cellValue = new Integer(entry.getInfoAmount());
				break;
			case 8: // money column
				// Payer: charges show the absolute total transfer amount, and the totals row shows
				// the absolute payer total. A credit shows its amount only when it does not reduce
				// the net charge amount; every other type is left blank.
				if (entryType == 2)
					cellValue = new Integer(Math.abs(((ChargeTran) entry).getTotalTransferAmount()));
				else if (entryType == 0)
					cellValue = null;
				else if (entryType == 1)
					cellValue = null;
				else if (entryType == 7)
					cellValue = null;
				else if (entryType == 9)
					cellValue = null;
				else if (entryType == 10)
					cellValue = null;
				else if (entryType == 19)
					cellValue = new Integer(Math.abs(((TotalLine) entry).getPayerTotalAmountIncents()));
				else if (entryType == 6)
				{
					CreditTran credit = (CreditTran) entry;
					if (credit.isReducesNetChargeAmount())
						cellValue = null;
					else
						cellValue = new Integer(entry.getAmount());
				}
				else
					cellValue = null;
				break;
			case 9: // money column
				// Client: charges show the absolute total payment amount, and the totals row shows
				// the absolute client total. All other types stay blank.
				if (entryType == 2)
					cellValue = new Integer(Math.abs(((ChargeTran) entry).getTotalPaymentAmount()));
				else if (entryType == 19)
					cellValue = new Integer(Math.abs(((TotalLine) entry).getClientTotalAmountInCents()));
				else
					cellValue = null;
				break;
			case 10: // money column
				// Due: for a charge, net owing plus the signed total payment amount. A net owing
				// of 4000 and a payment total of -1500 shows 2500 here, while column 9 shows 1500.
				// The totals row shows the account balance taken from AccountInfo, not a sum of
				// rows.
				if (entryType == 2)
					cellValue = new Integer(((ChargeTran) entry).getNetOwingAmount() + ((ChargeTran) entry).getTotalPaymentAmount());
				else if (entryType == 19)
					cellValue = new Integer(((TotalLine) entry).getAccountBalanceAmountInCents());
				else
					cellValue = null;
				break;
			}

			return cellValue;
		} // end of getValueAt method

		@Override
		public int getColumnCount()
		{
			// Must stay equal to the length of COLUMN_TITLES and of both renderer arrays.
			return 11;
		}

		void setOwnerKey(PatientDBKey ownerKey)
		{
			mOwnerKey = ownerKey;
			// Only stores the key. No rows are fetched; they appear when the next cache event for
			// this owner arrives.
			mDescriptionRenderer.setOwnerKey(ownerKey);
		}

		int getRevenueTotal()
		{
			// Read by the constructor's table listener to fill the totals row.
			return mRevenueTotalAmountInCents;
		}

		int getPayerTotal()
		{
			return mPayerTotalAmountIncents;
		}

		int getClientTotal()
		{
			return mClientTotalAmountInCents;
		}

		int getAccountBalance()
		{
			return mAccountBalanceInCents;
		}

		PatientDBKey getOwnerKey()
		{
			return mOwnerKey;
		}

		@Override
		public void clear()
		{
			// Totals are zeroed before super.clear, so any table event it fires leads the listener
			// to copy zeros into the totals row.
			mRevenueTotalAmountInCents = 0;
			mPayerTotalAmountIncents = 0;
			mClientTotalAmountInCents = 0;
			mAccountBalanceInCents = 0;
			super.clear();
		}

		@Override
		public void cacheChanged(CacheEvent event)
		{
			// Reacts only to event type 0 carrying an AccountInfo. It must belong to the current
			// owner and be retrieved by charge; all other events leave the rows untouched.
			if (event.getEventType() == 0 && event.getItem() instanceof AccountInfo)
			{
				AccountInfo info = (AccountInfo) event.getItem();
				if (mOwnerKey != null && mOwnerKey.equals(info.getOwnerKey()))
				{
					if (info.isRetrieveByCharge())
						update(info);
				}
			}
		}

		/**
		 * Update the patient's account charges.
		 * @param account Account info of the patient's account
		 */
		private void update(AccountInfo account)
		{
			// A null entry array leaves both the rows and the totals as they were.
			AccountEntry[] transactions = account.getExistingEntries();
			if (transactions == null)
				return;

			// initialize totals
			mRevenueTotalAmountInCents = 0;
			mPayerTotalAmountIncents = 0;
			mClientTotalAmountInCents = 0;
			// The balance comes straight from the account, while the other three totals are summed
			// from charges below.
			mAccountBalanceInCents = account.getBalance();

			List<TreeTableNode> folders = new ArrayList<TreeTableNode>();
			// Every entry goes through updateBalanceInfo, but only charges become top-level rows.
			// Because setItems replaces the whole list, any expanded detail rows disappear.
			for (int i = 0; i < transactions.length; i++)
			{
				updateBalanceInfo(transactions[i]);
				if (transactions[i].getType() == AccountEntry.CHARGE_TRAN_TYPE)
				{
					TreeTableNode folder = new TreeTableNode(transactions[i], false);
					folders.add(folder);
				}
			}
			// Totals are set before setItems so the table listener, reacting to the new rows,
			// copies the new totals.
			setItems(folders.toArray(new TreeTableNode[0]));
			return;
		}


		/**
		 * Add the amounts of a charge to the running totals.
		 * @param transaction the account entry to add
		 */
		private void updateBalanceInfo(AccountEntry transaction)
		{
			// Only charges count. A cancelled charge adds 0 to revenue, but its transfer and
			// payment totals are still added to the payer and client totals.
			if (transaction.getType() == AccountEntry.CHARGE_TRAN_TYPE)
			{
				ChargeTran chargeTransaction = (ChargeTran) transaction;
				mRevenueTotalAmountInCents += chargeTransaction.isCancelled()?0:chargeTransaction.getPayableAmount();
				mPayerTotalAmountIncents += chargeTransaction.getTotalTransferAmount();
				mClientTotalAmountInCents += chargeTransaction.getTotalPaymentAmount();
			}
		}

		@Override
		public void rowCollapsed(JTable table, int row)
		{
			// Rebuilds the row list without the rows that follow the collapsed charge up to the
			// next charge row. This relies on detail rows sitting directly after their parent and
			// never being charges themselves.
			TreeTableNode[] transactions = getItems();
			List<TreeTableNode> newTransactions = new ArrayList<TreeTableNode>();

			for (int i = 0; i < transactions.length; i++)
			{
				newTransactions.add(transactions[i]);
				if (i == row)
				{
					for (++i; i < transactions.length; i++)
					{
						AccountEntry accountEntry = (AccountEntry) transactions[i].getValue();
						if (accountEntry.getType() == AccountEntry.CHARGE_TRAN_TYPE)
						{
							// Steps back one so the outer loop's increment lands on the next
							// charge and keeps it. With rows [C0, d, d, C1], collapsing row 0
							// skips indices 1 and 2, finds C1 at 3, sets i to 2, and the outer
							// loop adds C1, giving [C0, C1]. If no later charge exists, every row
							// after the collapsed one is dropped.
							--i;
							break;
						}
					}
				}
			}

			setItems(newTransactions.toArray(new TreeTableNode[0]));
		}

		@Override
		public void rowExpanded(JTable table, int row)
		{
			TreeTableNode[] transactions = getItems();
			List<TreeTableNode> newTransactions = new ArrayList<TreeTableNode>();

			for (int i = 0; i < transactions.length; i++)
			{
				TreeTableNode transactionNode = transactions[i];
				newTransactions.add(transactionNode);

				if (i == row)
				{
					// Old children are removed and the details are re-read from the server on each
					// expansion. Non-charge rows get no children.
					transactionNode.removeChildren();
					AccountEntry accountEntry = (AccountEntry) transactionNode.getValue();
					if (accountEntry.getType() == AccountEntry.CHARGE_TRAN_TYPE)
					{
						AccountEntry[] details = readPayableItemDetails(accountEntry.getDBKey());
						if (!ArrayUtilities.isEmpty(details))
						{
							for (AccountEntry detail : details)
							{
								// Children are placed right after their parent in the flat row
								// list. A null from addChild means no row is added for that
								// detail.
								TreeTableNode childNode = transactionNode.addChild(detail);
								if (childNode != null)
									newTransactions.add(childNode);
							}
						}
					}
				}
			}

			setItems(newTransactions.toArray(new TreeTableNode[newTransactions.size()]));
		}

		private AccountEntry[] readPayableItemDetails(AccountEntryDBKey accountEntryKey)
		{
			BillingCRG.ReadPayableItemDetailsCR cr = new BillingCRG.ReadPayableItemDetailsCR(accountEntryKey);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			// On a failed response a message is shown and the empty array is returned, so the row
			// expands with no children. The request runs on the calling thread.
			AccountEntry[] details = new AccountEntry[0];
			if (response.isOkay())
			{
				// The response detail is an Object array. Payment applications are unwrapped to
				// their payment entry, and anything else must already be an AccountEntry.
				Object[] detailsArray = (Object[]) response.getDetail();
				details = new AccountEntry[detailsArray.length];
				for (int i = 0; i < detailsArray.length; i++)
				{
					if (detailsArray[i] instanceof PayableItemPaymentApp)
						details[i] = ((PayableItemPaymentApp) detailsArray[i]).getPayment();
					else
						details[i] = (AccountEntry) detailsArray[i];
				}
				return details;
			}
			ExceptionHandler.showMessage(mParent, "payable item details", response);
			return details;
		}
	} // end of PatientChargeTableModel class

	/**
	 * The vertical bar is always shown, so its width is fixed, which the strut beside the totals
	 * table relies on for column alignment.
	 */
	JScrollPane mTransScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	Frame mParent;
	PatientChargeTableModel mTransTableModel;
	PatientChargeTableModel mBalanceTableModel;
	TreeTableNodeRenderer mTreeTableNodeRenderer;
	/**
	 * Non-null while an autoScroll thread runs. It is volatile because paint reads it on the event
	 * thread.
	 */
	volatile Thread mScrollingThread = null;
	JTable mTransTable;
	JTable mBalanceTable;

	public PatientChargeViewAccountEntryTreeTablePanel(Frame parent)
	{
		super(new BorderLayout(1, 3));
		mParent = parent;
		// set up columns and renderers
		mTransTableModel = new PatientChargeTableModel();
		// The renderer is given the model so it can act as the column 0 editor. It is linked to
		// the table once the table exists.
		mTreeTableNodeRenderer = new TreeTableNodeRenderer(mTransTableModel);
		// The node renderer is passed as the only cell editor. Since isCellEditable allows column
		// 0 only, that is the only column where editing happens.
		TableColumnModel cm = mTransTableModel.createColumnModel(CELL_RENDERERS, new TableCellEditor[] { mTreeTableNodeRenderer }, COLUMN_TITLES, false, 60);
		mTransTable = new JTable(mTransTableModel, cm);
		mTransTable.setShowGrid(false);

		mTreeTableNodeRenderer.setRenderingTable(mTransTable);
		mTransScrollPane.setViewportView(mTransTable);

		MouseListener mouseListener = new MousePopupEventListener()
		{
			@Override
			protected void popUp(MouseEvent event)
			{
				// With no selection the basic menu is built, otherwise the selection-specific one.
				// Print menus are appended in both cases.
				int[] rows = mTransTable.getSelectedRows();
				JPopupMenu menu;
				if (rows.length == 0)
					menu = createBasicPopupMenu();
				else
					menu = createItemSelectedMenu(rows, event);

				menu = addPrintMenus(rows, menu);

				Component invoker = (Component) event.getSource();
				menu.show(invoker, event.getX(), event.getY());
				event.consume();
			}
		};

		// Also attached to the scroll pane so a right-click on empty space below the rows still
		// opens the basic menu.
		mTransScrollPane.addMouseListener(mouseListener);
		mTransTable.addMouseListener(mouseListener);

		add(mTransScrollPane, BorderLayout.CENTER);

		mTransScrollPane.getViewport().setBackground(Color.white);

		// A second model used only to hold the single TotalLine row. Unlike the transaction model,
		// it is not registered as a cache listener here.
		mBalanceTableModel = new PatientChargeTableModel();
		mBalanceTable = new JTable(mBalanceTableModel, mBalanceTableModel.createColumnModel(BALANCE_TABLE_CELL_RENDERERS, null, COLUMN_TITLES, false, 60));
		int rowHeight = mBalanceTable.getRowHeight();
		// Sized to exactly one row and disabled so it cannot be selected or edited.
		mBalanceTable.setPreferredSize(new Dimension(0, rowHeight));
		mBalanceTable.setRowSelectionAllowed(false);
		mBalanceTable.setCellSelectionEnabled(false);
		mBalanceTable.setColumnSelectionAllowed(false);
		mBalanceTable.setEnabled(false);

		// The listener below reads row 0 of this model and expects it to hold this TotalLine.
		TreeTableNode balanceNode = new TreeTableNode(new TotalLine());
		mBalanceTableModel.addItem(balanceNode);
		Dimension barSize = mTransScrollPane.getVerticalScrollBar().getPreferredSize();
		Box balanceBox = Box.createHorizontalBox();
		balanceBox.add(mBalanceTable);
		// A strut as wide as the vertical scroll bar keeps the totals columns aligned with the
		// transaction columns above.
		balanceBox.add(Box.createHorizontalStrut(barSize.width));

		add(balanceBox, BorderLayout.SOUTH);

		mTransTableModel.addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent event)
			{
				// On any change to the transaction model, the totals are copied into the TotalLine
				// and the totals table is redrawn.
				TotalLine trans = (TotalLine) mBalanceTableModel.getItemAtRow(0).getValue();
				trans.setRevenueTotalAmountInCents(mTransTableModel.getRevenueTotal());
				trans.setPayerTotalAmountIncents(mTransTableModel.getPayerTotal());
				trans.setClientTotalAmountInCents(mTransTableModel.getClientTotal());
				trans.setAccountBalanceAmountInCents(mTransTableModel.getAccountBalance());
				mBalanceTableModel.fireTableDataChanged();

				// Only insert and delete events scroll to the bottom, so a plain data refresh
				// keeps the current scroll position.
				if (event.getType() == TableModelEvent.DELETE || event.getType() == TableModelEvent.INSERT)
					autoScroll();
			}
		});

		// From here on cacheChanged drives the rows, once an owner key is set.
		BillingClient.addAccountCacheListener(mTransTableModel);
	} // end of PatientChargeViewAccountEntryTreeTablePanel constructor


	/**
	 * Add all the print-related menu items to the given menu.
	 * @param menu the JPopupMenu to which we are adding print-related menus
	 * @return JPopupMenu the popup menu with the print-related menus added
	 */
	JPopupMenu addPrintMenus(int[] selectedModelRows, JPopupMenu menu)
	{
		// add the print-related menus
		TreeTableNode[] selectedNodes = mTransTableModel.getItemsAtRows(selectedModelRows);
		// Selected entries and all current rows, including any expanded detail rows, are passed to
		// the provider. An empty selection yields an empty selected array.
		List<AccountEntry> selectedEntries = new ArrayList<AccountEntry>();
		for (int i = 0; i < selectedNodes.length; i++)
		{
			selectedEntries.add((AccountEntry) selectedNodes[i].getValue());
		}
		TreeTableNode[] allNodes = mTransTableModel.getItems();
		List<AccountEntry> allEntries = new ArrayList<AccountEntry>();
		for (int i = 0; i < allNodes.length; i++)
		{
			allEntries.add((AccountEntry) allNodes[i].getValue());
		}
		JMenu[] menus = FinancialTransactionActionProvider.getProvider().createPrintMenus(mParent, selectedEntries.toArray(new AccountEntry[0]), allEntries.toArray(new AccountEntry[0]), null, null, null, null);
		for (int i = 0; i < menus.length; i++)
		{
			// Each provider menu is appended to the given menu, which is returned so the call can
			// be chained.
			menu.add(menus[i]);
		}
		return menu;
	}

	public void clear()
	{
		// The owner is cleared first, so cache events arriving after this are ignored instead of
		// refilling the rows.
		mTransTableModel.setOwnerKey(null);
		mTransTableModel.clear();
	}

	InternalPopUpMenu createBasicPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();
		menu.add(getAddUnpaidChargesPaymentAction());

		// The adjustment action may be null and is then left out; the other three are always
		// added.
		Action postAdjustmentAction = getAddMiscAction();
		if (postAdjustmentAction != null)
		{
			menu.add(postAdjustmentAction);
		}

		menu.add(getCreatePrintStatementAction());
		menu.add(getPostProductChargeAction(mTransTableModel.getOwnerKey()));
		return menu;
	}

	/*
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g)
	{
		// After painting, wakes the autoScroll thread waiting on this panel's monitor, if one is
		// running.
		super.paint(g);
		// synchronize with the scrolling thread
		if (mScrollingThread != null)
			synchronized (this)
			{
				notify();
			}
	}

	void autoScroll()
	{
		// At most one scrolling thread at a time; inserts and deletes during a scroll start no new
		// thread.
		if (mScrollingThread == null) // if already scrolling, don't scroll again
		{
			Runnable runner = new Runnable()
			{
				@Override
				public void run()
				{
					final JScrollBar bar = mTransScrollPane.getVerticalScrollBar();
					try
					{
						// the scrolling has to happen after the new row is drawn
						// and as far as I can tell, that happens when Swing
						// prepares you to paint the component;
						// I use wait()/notify() to do the scrolling after painting
						synchronized (PatientChargeViewAccountEntryTreeTablePanel.this)
						{
							// The thread holds the panel monitor from queuing this scroll until
							// wait(). A paint() triggered by the queued repaint therefore blocks
							// on synchronized until wait releases the monitor, so its notify
							// reaches this waiting thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									int max = bar.getMaximum();
									bar.setValue(max);
									repaint();
								}
							});
							PatientChargeViewAccountEntryTreeTablePanel.this.wait(); // typically paint() is called before wait
						}
						// scroll
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								int max = bar.getMaximum();
								bar.setValue(max);
								repaint();
							}
						});
					} catch (Exception e)
					{
						// Any exception, including an interrupted wait, is only logged, and the
						// finally block still runs.
						Debug.println(e);
					}
					// finished scrolling; set mScrollingThread to null
					finally
					{
						// Cleared so that the next insert or delete can start a new scroll.
						mScrollingThread = null;
					}
				} // end of run method
			};
			// start the scrolling thread
			mScrollingThread = new Thread(runner);
			mScrollingThread.start();
		}
	}

	/** Set the owning patient.
	 * @param ownerKey DBKey of the owning patient
	 */
	public void setOwnerKey(PatientDBKey ownerKey)
	{
		// Delegates to the model, which fetches nothing; rows come from the next matching cache
		// event.
		mTransTableModel.setOwnerKey(ownerKey);
	} // end of setOwnerKey method

	/**
	 * For a specified financial tran, pass along the selection such that the proper row is selected.
	 */
	public void setSelectedFinancialTransaction(AccountEntry entry)
	{
		// determine the model row for the given FinancialTransaction
		TreeTableNode[] nodes = mTransTableModel.getItems();
		List<AccountEntry> entries = new ArrayList<AccountEntry>();
		for (int i = 0; i < nodes.length; i++)
		{
			entries.add((AccountEntry) nodes[i].getValue());
		}
		// Finds the entry's index among the current rows, including any detail rows. That model
		// index is used directly as the selection index.
		int modelRow = PersistentObject.indexOf(entries.toArray(new AccountEntry[0]), entry);
		mTransTable.getSelectionModel().setSelectionInterval(modelRow, modelRow);
	}

	/**
	 * Create a popup menu for the selected transactions.
	 * The basic actions are always provided; further actions are added
	 * when all selections are of the same kind (transfers, charges,
	 * advices, payments or refundable credits).
	 * @param rows table rows of the selections
	 * @param event the mouse event that triggered the popup
	 * @return InternalPopUpMenu the popup menu
	 */
	protected InternalPopUpMenu createItemSelectedMenu(int[] rows, MouseEvent event)
	{
		// Each selected row's AccountEntry is collected in row order.
		TreeTableNode[] nodes = mTransTableModel.getItemsAtRows(rows);
		List<AccountEntry> entriesList = new ArrayList<AccountEntry>();
		for (int i = 0; i < nodes.length; i++)
		{
			entriesList.add((AccountEntry) nodes[i].getValue());
		}
		AccountEntry[] entries = entriesList.toArray(new AccountEntry[0]);

		ArrayList<ChargeTran> charges = new ArrayList<ChargeTran>();
		ArrayList<CreditTran> creditList = new ArrayList<CreditTran>();

		boolean allCharges = true;
		boolean allTransfers = true;
		boolean allReceipts = true;
		boolean allPayments = true;
		boolean allRefundableCredits = true;
		boolean allAdvices = true;

		// Each type clears the flags of the kinds it is not. Charges (2) keep only allCharges and
		// transfers (0) only allTransfers. Payments (4) keep allPayments, type 9 keeps allAdvices,
		// and type 10 keeps allAdvices and allReceipts. Credits (6) keep allRefundableCredits only
		// while none reduces the net charge amount.
		for (int i = entries.length - 1; i >= 0; i--)
		{
			byte type = entries[i].getType();
			if (type == 2)
			{
				charges.add((ChargeTran) entries[i]);
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 6)
			{
				creditList.add((CreditTran) entries[i]);
				allCharges = false;
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				// A single credit that reduces the net charge amount clears the flag for the whole
				// selection.
				allRefundableCredits = allRefundableCredits && (!((CreditTran) entries[i]).isReducesNetChargeAmount());
				allAdvices = false;
			}
			else if (type == 0)
			{
				allCharges = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 9)
			{
				allTransfers = false;
				allCharges = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
			}
			else if (type == 4)
			{
				allTransfers = false;
				allCharges = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
			else if (type == 10)
			{
				allTransfers = false;
				allCharges = false;
				allPayments = false;
				allRefundableCredits = false;
			}
			else
			{
				allCharges = false;
				allTransfers = false;
				allPayments = false;
				allReceipts = false;
				allRefundableCredits = false;
				allAdvices = false;
			}
		}
		ChargeTran[] chargeTrans = charges.toArray(new ChargeTran[charges.size()]);

		// The selection menu always starts from the basic menu. Because each type keeps at most
		// one of the branch flags, exactly one branch below at most adds actions.
		InternalPopUpMenu menu = createBasicPopupMenu();
		menu.addSeparator();
		if (allTransfers)
		{
			TransferTran[] transfers = new TransferTran[entries.length];
			// System.arraycopy into a TransferTran array needs every entry to be a TransferTran,
			// which the type 0 check above is relied on to ensure.
			System.arraycopy(entries, 0, transfers, 0, entries.length);
			boolean allUninvoiced = true;
			boolean allUncancelled = true;
			boolean allPending = true;
			boolean allAdjudicated = true;
			for (int i = entries.length - 1; i >= 0; i--)
			{
				TransferTran next = transfers[i];
				// Change and cancel need every transfer uncancelled. Invoicing needs exactly one
				// uninvoiced transfer. All pending transfers can be marked adjudicated (true), and
				// all adjudicated ones can be unmarked (false).
				allUninvoiced = (next.getStatus() == AccountEntry.NOT_INVOICED_STATUS) && allUninvoiced;
				allUncancelled = (!next.isCancelled()) && allUncancelled;
				allPending = (next.getStatus() == AccountEntry.PENDING_STATUS) && allPending;
				allAdjudicated = allAdjudicated && next.isAdjudicated();
			}
			if (allUncancelled)
			{
				menu.add(getChangeTransferAction(transfers));
				menu.add(getCancelTransferAction(transfers));
			}
			if (entries.length == 1 && allUninvoiced)
			{
				menu.add(createInvoiceCreateAction(transfers[0]));
			}
			if (allPending)
			{
				menu.add(getUpdateTransferAdjudicatedStatus(transfers, true));
			}
			if (allAdjudicated)
			{
				menu.add(getUpdateTransferAdjudicatedStatus(transfers, false));
			}
		}
		else if (allCharges)
		{
			boolean allNonreversed = true;
			boolean allPaid = true;
			boolean allUnpaid = true;
			int i;
			for (i = chargeTrans.length - 1; i >= 0; i--)
			{
				ChargeTran next = chargeTrans[i];
				allNonreversed = allNonreversed && !next.isCancelled();
				allPaid = allPaid && next.isPaid();
				// Unpaid means neither paid nor overpaid. A selection mixing a paid and an unpaid
				// charge gets neither the payment nor the credit/reverse actions, only the
				// transfer action and the single-charge items.
				allUnpaid = allUnpaid && !next.isPaid() && !next.isOverPaid();
			}
			if (allNonreversed)
			{
				menu.add(createAddTransferAction(chargeTrans));
				if (allUnpaid)
				{
					menu.add(getAddPayableItemPaymentAction(chargeTrans));
					menu.add(getReverseChargeAction(chargeTrans));
				}

				if (allPaid)
				{
					boolean allHaveUncredited = true;
					boolean allHaveNoPayments = true;
					int j;
					for (j = chargeTrans.length - 1; j >= 0; j--)
					{
						// A credit is offered only if every charge still has uncredited non-tax
						// charge above 0. Reversal of paid charges is offered only if none has a
						// non-zero paid amount.
						if (chargeTrans[j].getRemainingUncreditedNonTaxCharge() <= 0)
							allHaveUncredited = false;
						if (chargeTrans[j].getPaidAmount() != 0)
							allHaveNoPayments = false;
					}
					if (allHaveUncredited)
					{
						Action addCreditAction = getAddCreditAction(chargeTrans, allPaid, allUnpaid);
						if (addCreditAction != null)
						{
							menu.add(addCreditAction);
						}
					}
					if (allHaveNoPayments)
					{
						menu.add(getReverseChargeAction(chargeTrans));
					}
				}

				if (chargeTrans.length == 1)
				{
					ChargeTran tran = chargeTrans[0];
					if (tran instanceof ProcedureChargeTran)
					{
						FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
						// For procedure charges the parent frame must be a JFrame, as its layered
						// pane hosts the charge details view.
						JComponent parent = ((JFrame) mParent).getLayeredPane();
						menu.add(ap.createViewChargeDetails(parent, (ProcedureChargeTran) tran));
					}
				}
			}
			// Payment details are offered for any single charge, even a reversed one.
			if (chargeTrans.length == 1)
			{
				ChargeTran tran = chargeTrans[0];
				menu.add(getDisplayPaymentDetailsAction(tran));
			}
		}
		else if (allAdvices)
		{
			AccountEntryAdvice[] advices = new AccountEntryAdvice[entries.length];
			System.arraycopy(entries, 0, advices, 0, entries.length);
			menu.add(getChangePrintedStatusAction(advices));
			if (allReceipts)
			{
				ReceiptAdvice[] rcptAdvices = new ReceiptAdvice[advices.length];
				System.arraycopy(advices, 0, rcptAdvices, 0, advices.length);
				boolean allNonVoided = true;
				// Stops at the first voided receipt, since one is enough to withhold the void
				// action. Emailing is offered either way.
				for (int i = advices.length - 1; i >= 0; i--)
				{
					if (advices[i].isCancelled())
					{
						allNonVoided = false;
						break;
					}
				}
				if (allNonVoided)
					menu.add(getCancelReceiptAction(rcptAdvices));
				menu.add(getEmailReceiptAction(rcptAdvices, mTransTableModel.getOwnerKey()));
			}
		}
		else if (allPayments)
		{
			CurrencyTran[] payments = new CurrencyTran[entries.length];
			System.arraycopy(entries, 0, payments, 0, entries.length);
			// Payment actions are offered only for a single uncancelled payment.
			if (payments.length == 1)
			{ // only support one payment selected
				if (!payments[0].isCancelled())
				{
					menu.add(getApplyPaymentAction(payments[0]));
					// Printing a receipt is offered only when the payment has no current receipt
					// sequence.
					if (payments[0].getCurrentReceiptSequence() == null)
					{
						menu.add(getCreatePrintReceiptAction(payments[0]));
					}
					menu.add(getReversePaymentAction(payments[0]));
					// The reversal without refund appears only when both Ctrl and Alt were held as
					// the popup was triggered.
					if ((event.getModifiers() & InputEvent.CTRL_MASK) != 0 && (event.getModifiers() & InputEvent.ALT_MASK) != 0)
						menu.add(getReversePaymentWithoutRefundAction(payments[0]));
				}
			}
		}
		else if (allRefundableCredits)
		{
			CreditTran[] credits = creditList.toArray(new CreditTran[creditList.size()]);
			int refundAmount = 0;
			ClinicLocationDBKey tempLocation = null;
			if (credits.length >= 1)
				tempLocation = credits[0].getOwnerLocationKey();
			boolean allSameOwnerLocation = true;
			// Sums the credits as the default refund, for example 500 and 700 give 1200. The loop
			// stops at the first credit whose owner location differs from the first credit's, in
			// which case no refund action is added.
			for (int i = credits.length - 1; i >= 0 && allSameOwnerLocation; i--)
			{
				refundAmount += credits[i].getAmount();
				allSameOwnerLocation = tempLocation.equals(credits[i].getOwnerLocationKey());
			}
			if (allSameOwnerLocation)
			{
				menu.add(getAddRefundAction(refundAmount, tempLocation));
			}
		}
		return menu;
	}

	private Action createInvoiceCreateAction(TransferTran transfer)
	{
		FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
		// Delegates to the provider with the parent frame and the one uninvoiced transfer.
		return ap.createInvoiceCreateAction(mParent, transfer, null, null);
	}

	///////////////////////////////////////////////////////////////////////////
	// action accessors
	///////////////////////////////////////////////////////////////////////////

	private Action getPostProductChargeAction(PatientDBKey patientKey)
	{
		// The provider's product charge action is created only when this one is performed. The
		// patient key is the one captured when the menu was built.
		return new AbstractAction("Charge Product")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				Action action = FinancialTransactionActionProvider.getProvider().createAddProductChargeAction(mParent, patientKey, null, null, null);
				action.actionPerformed(evt);
			}
		};
	}


	private Action createAddTransferAction(final ChargeTran[] chargeTrans)
	{
		return new AbstractAction("Post Transfer to Charge")
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Handles the charges one at a time and opens a transfer dialog for each. A failed
				// plan request or a charge without plans shows a message and stops the loop, so
				// later charges are skipped.
				for (int i = 0; i < chargeTrans.length; i++)
				{
					ChargeTran tran = chargeTrans[i];
					RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadPaymentPlansForChargeCR(tran.getDBKey()));
					if (!response.isOkay())
					{
						ExceptionHandler.showMessage(mParent, "payment plans", response);
						return;
					}
					PayPlan[] plans = (PayPlan[]) response.getDetail();
					if (plans == null || plans.length == 0)
					{
						ExceptionHandler.showMessage(mParent, "no payment plans for treatment plan of charge");
						return;
					}
					IChargeable chargeable = tran.getChargeable();

					ClinicLocation entryLoc = ClinicClient.getLocalClinicLocation(tran.getEntryLocationKey());
					// Head-office bills are shown only if the entry location allows it and, when
					// the owner location is set and found, the owner location allows it too.
					boolean showHeadOfficeBills = entryLoc.isShowHeadOfficeBillsOnPaymentPlans();
					if (tran.getOwnerLocationKey() != null)
					{
						ClinicLocation ownerLoc = ClinicClient.getLocalClinicLocation(tran.getOwnerLocationKey());
						if (ownerLoc != null)
							showHeadOfficeBills &= ownerLoc.isShowHeadOfficeBillsOnPaymentPlans();
					}

					CreationDialog dialog = new PostFunderTransferDialog(mParent, plans, chargeable, tran, showHeadOfficeBills);
					dialog.setVisible(true);
				}
			}
		};
	} // end of createAddTransferAction method

	private Action getChangeTransferAction(TransferTran[] transfers)
	{
		// The true argument is passed through to the provider unchanged.
		return FinancialTransactionActionProvider.getProvider().createChangeTransferAction(mParent, transfers, true);
	} // end of getChangeTransferAction method

	private Action getCancelTransferAction(TransferTran[] transfers)
	{
		return FinancialTransactionActionProvider.getProvider().createCancelTransferAction(mParent, transfers, null);
	} // end of getCancelTransferAction method

	private Action getUpdateTransferAdjudicatedStatus(TransferTran transfers[], boolean isAdjudicated)
	{
		// Unlike most actions here, it gets this panel rather than the parent frame as its
		// component.
		return FinancialTransactionActionProvider.getProvider().createUpdateTransferAdjudicatedStatusAction(this, transfers, isAdjudicated, null);
	}

	private Action getApplyPaymentAction(CurrencyTran payment)
	{
		return FinancialTransactionActionProvider.getProvider().createApplyPaymentAction(mParent, payment, "Charges", false, null);
	} // end of getApplyPaymentAction method

	private Action getDisplayPaymentDetailsAction(ChargeTran charge)
	{
		// Reads and shows the payment applications for one charge.
		return FinancialTransactionActionProvider.getProvider().createReadPayableItemPaymentAppsAction(mParent, charge, true);
	} // end of getDisplayPaymentDetailsAction method

	private Action getAddPayableItemPaymentAction(ChargeTran[] selectedCharges)
	{
		// Passes this panel, the current owner and the selected charges.
		return FinancialTransactionActionProvider.getProvider().createAddPayableItemPaymentAction(this, mTransTableModel.getOwnerKey(), true, selectedCharges);
	} // end of getAddPayableItemPaymentAction method

	private Action getAddUnpaidChargesPaymentAction()
	{
		// Available from the basic menu, so it needs only the current owner, not a selection.
		return FinancialTransactionActionProvider.getProvider().createAddUnpaidChargesPaymentAction(this, mTransTableModel.getOwnerKey());
	} // end of getAddUnpaidChargesPaymentAction method

	private Action getAddMiscAction()
	{
		// The provider may return null, in which case createBasicPopupMenu leaves the action out.
		return FinancialTransactionActionProvider.getProvider().createAddAdjustmentAction(mParent, mTransTableModel.getOwnerKey(), null);
	} // end of getAddMiscAction method

	private Action getAddRefundAction(int defaultAmount, ClinicLocationDBKey creditOwnerLocationKey)
	{
		// The default amount and location come from the refundable credits summed in
		// createItemSelectedMenu.
		return FinancialTransactionActionProvider.getProvider().createAddRefundAction(mParent, mTransTableModel.getOwnerKey(), defaultAmount, creditOwnerLocationKey);
	}

	private Action getAddCreditAction(ChargeTran[] charges, boolean allPaid, boolean allUnpaid)
	{
		// Called only from the all-paid branch, so allPaid is true when it is reached.
		return FinancialTransactionActionProvider.getProvider().createAddCreditAction(mParent, mTransTableModel.getOwnerKey(), charges, allPaid, allUnpaid);
	} // end of getAddCreditAction method

	private Action getReverseChargeAction(ChargeTran[] charges)
	{
		// Used both for unpaid charges and for paid charges that carry no paid amount.
		return FinancialTransactionActionProvider.getProvider().createReverseChargeAction(mParent, mTransTableModel.getOwnerKey(), charges);
	} // end of getReverseChargeAction method

	private Action getReversePaymentAction(CurrencyTran payment)
	{
		// The true flag is the only difference from the without-refund variant below.
		return FinancialTransactionActionProvider.getProvider().createReversePaymentAction(mParent, payment, true, null);
	} // end of getReversePaymentAction method

	private Action getReversePaymentWithoutRefundAction(CurrencyTran payment)
	{
		return FinancialTransactionActionProvider.getProvider().createReversePaymentAction(mParent, payment, false, null);
	}

	private Action getCreatePrintStatementAction()
	{
		EntityDBKey ownerKey = mTransTableModel.getOwnerKey();
		// Statements and receipts use the logged-in user's default entry location.
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		return FinancialTransactionActionProvider.getProvider().createAddStatementAction(mParent, ownerKey, entryLocKey);
	} // end of getCreatePrintStatementAction method

	private Action getCreatePrintReceiptAction(CurrencyTran payment)
	{
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		return FinancialTransactionActionProvider.getProvider().createAddChargeReceiptAction(this, payment, entryLocKey);
	} // end of getCreatePrintReceiptAction method

	private Action getEmailReceiptAction(ReceiptAdvice[] advices, PatientDBKey patientKey)
	{
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		// Built with this panel, the selected receipt advices, the patient and the user's default
		// entry location.
		return FinancialTransactionActionProvider.getProvider().createEmailReceiptAction(this, advices, patientKey, entryLocKey);
	}

	private Action getCancelReceiptAction(ReceiptAdvice[] advices)
	{
		// Only reached when none of the selected receipts is voided.
		return FinancialTransactionActionProvider.getProvider().createReceiptVoidAction(mParent, advices);
	}

	private Action getChangePrintedStatusAction(AccountEntryAdvice[] advices)
	{
		// Offered for any selection made up only of advices.
		return FinancialTransactionActionProvider.getProvider().createChangePrintStatusAction(mParent, advices);
	}

} // end of class PatientChargeViewAccountEntryTreeTablePanel
