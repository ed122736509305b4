/*
 * Shows the invoice advices of one e-invoice submission in a sortable table, with a context menu
 * for them. The inner table model gives eight columns per advice, and its Sequence column is
 * derived from the submission's first record id. Each selection change rebuilds the popup menu
 * from the selected model rows, so the Defer action and the print entries act on the rows that
 * were selected when that menu was built. Callers fill the table through setInvoices and read it
 * back through getInvoices or getInvoiceKeys.
 */
package com.dordenia.client.edi;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.billing.AccountEntryPrintBuilder;
import com.dordenia.client.billing.AccountEntryStatusTableCellRenderer;
import com.dordenia.client.billing.PrintBuilderBillingFactory;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.sf.jasperreports.engine.JRException;

public class EInvoiceSubmissionDetailTablePanel extends JPanel
	{
	/**
	 * Titles line up by index with CELL_RENDERERS and with the columns of getValueAt; the blank
	 * seventh title heads the status icon column.
	 */
	private static final String[] COLUMN_TITLES = new String[]{"Claim", "Sequence", "Posted", "Payer", "Client", "Insured ID", "", "Gross"};
	/**
	 * Shared static renderers, one per column in the same order as COLUMN_TITLES; the status
	 * renderer at index 6 receives the Byte that getValueAt returns for that column.
	 */
	private static final TableCellRenderer[] CELL_RENDERERS = new TableCellRenderer[] { 
		new SequenceNumberTableCellRenderer(false, 50, false),
		new SequenceNumberTableCellRenderer(false, 65, false),
		new DateTableCellRenderer(false),
		new EntityNameTableCellRenderer(false, 150, 500), 
		new EntityNameTableCellRenderer(false, 200, 500), 
		LookAndFeelTableCellRenderer.createDefaultRenderer(80),
		new AccountEntryStatusTableCellRenderer(false),
		new MoneyTableCellRenderer(false, false, 75)
		};
	private LookAndFeelTable mInvoiceTable;
	private InvoiceTableModel mTableModel;

	/**
	 * Table model over InvoiceAdvice items, addressed by model row; view rows are mapped to these
	 * rows through the table's sorter model.
	 */
	class InvoiceTableModel extends ItemTableModel<InvoiceAdvice>
		{
		/**
		 * A negative value means unset, which leaves the Sequence column empty.
		 */
		private int mSubmissionExternalRecordIdFirst = -1;
		
		public InvoiceTableModel()
			{
			super(InvoiceAdvice.class);
			}	// InvoiceTableModel ()
		
		public Object getValueAt(int row, int column)
			{
			// Rows past the end yield null instead of reading a missing item.
			if (row >= getRowCount())
				return null;
			
			InvoiceAdvice entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column)
				{	// switch
				case 0:
					cellValue = new Integer(entry.getExternalID());
					break;
					
				// Example: with the first record id set to 1000, model row 0 shows 1001 and row 4
				// shows 1005, so numbering follows model order, not the sorted view.
				case 1:
					// sequence numbers follow the submission's first record id; none while it is unset
					cellValue = mSubmissionExternalRecordIdFirst < 0 ? null : 
						new Integer(mSubmissionExternalRecordIdFirst + row + 1);
					break;
					
				case 2:
					cellValue = entry.getPostedDateTime();
					break;
					
				case 3:
					cellValue = entry.getFunderKey().getEntityName();
					break;
					
				case 4:
					cellValue = entry.getPatientName();
					break;
					
				case 5:
					cellValue = entry.getPaymentPlanMemberID();
					break;
					
				case 6:
					// The status is boxed as a Byte for the status renderer.
					cellValue = new Byte(entry.getStatus());
					break;
					
				case 7:
					cellValue = new Integer(entry.getInfoAmount());
					break;
				}	// switch
				
			// Columns outside 0 to 7 fall through the switch and yield null.
			return cellValue;
			}	// getValueAt
		
		public int getColumnCount()
			{
			return 8;
			}
		
		public void setSubmissionExternalRecordIdFirst(int id) {
			mSubmissionExternalRecordIdFirst = id;
		}	// setSubmissionExternalRecordIdFirst ()
		}	// class InvoiceTableModel

	/**
	 * Each constructor overwrites this; the no-argument constructor passes false, so only an
	 * explicit true hides the Defer action.
	 */
	private boolean mViewOnly = true;

	public EInvoiceSubmissionDetailTablePanel(boolean isViewOnly)
		{
		super(new BorderLayout(1, 3));
		mViewOnly = isViewOnly;

		mTableModel = new InvoiceTableModel();
		TableColumnModel columnModel = ItemTableModel.createColumnModel(CELL_RENDERERS, null, 
			COLUMN_TITLES, false, 60, 8);
		
		mInvoiceTable = new LookAndFeelTable(mTableModel, columnModel, 200);
		final LookAndFeelTable invoiceTable = mInvoiceTable;
		invoiceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
			{
			public void valueChanged(ListSelectionEvent e) 
				{
				// The table reports view indices; they are mapped to model indices before the menu
				// captures them, because the menu hands them to the table model.
				int[] modelRows = invoiceTable.getSelectedRows();
				modelRows = invoiceTable.getSorterModel().modelIndices(modelRows);
				invoiceTable.setComponentPopupMenu(createPopupMenu(modelRows));
				}	// valueChanged ()
			});
		// Start with a menu for an empty selection, so the List print entries are offered before
		// anything is selected.
		invoiceTable.setComponentPopupMenu(createPopupMenu(new int[0]));		
		
		add(mInvoiceTable.getScrollPane(), BorderLayout.CENTER);
		}	// EInvoiceSubmissionDetailTablePanel ()
	
	public EInvoiceSubmissionDetailTablePanel() { this(false); }
	
	/**
	 * Builds a fresh menu bound to the given model rows; Defer appears only when rows are selected
	 * and the panel is not view-only, and the print submenus follow it.
	 */
	JPopupMenu createPopupMenu(final int[] selectedModelRows) 
		{
		JPopupMenu menu = new InternalPopUpMenu();
		final InvoiceTableModel invoiceTableModel = mTableModel;
		if (selectedModelRows.length > 0 && !mViewOnly) 
			{
			Action deleteAction = new AbstractAction("Defer") 
				{
				public void actionPerformed(ActionEvent e) 
					{
					// Removes the rows captured when the menu was built, which is why the
					// selection listener must rebuild the menu on every selection change.
					invoiceTableModel.deleteItems(selectedModelRows);
					}	// actionPerformed ()
				};
			menu.add(deleteAction);
			}	// if ()

		return addPrintMenus(selectedModelRows, menu);
		}	// createPopupMenu ()
	
	public void addTableModelListener(TableModelListener listener)
		{
		mTableModel.addTableModelListener(listener);
		}
	
	public void removeTableModelListener(TableModelListener listener)
		{
		mTableModel.removeTableModelListener(listener);
		}
	
	/**
	 * Only sets the model field and fires no table event, so the Sequence column shows the new
	 * base when the table next repaints.
	 */
	public void setSubmissionExternalRecordIDFirst(int id) {
		mTableModel.setSubmissionExternalRecordIdFirst(id);
	}	// setSubmissionExternalRecordIDFirst ()
	
	/**
	 * Builds the Print Preview and Print submenus, with a Selected List entry for the selected
	 * rows and a List entry for every item in sorted order. Each submenu joins the popup only if
	 * it ended up with items, so an empty table with no selection and no factory menus adds
	 * neither.
	 */
	private JPopupMenu addPrintMenus(final int[] modelRows, JPopupMenu menu) 
		{
		InvoiceAdvice[] selected = mTableModel.getItemsAtRows(modelRows);
		InvoiceAdvice[] all = (InvoiceAdvice[])mInvoiceTable.getSorterModel().getSortedItems();

		JMenu previewMenu = null;
		JMenu printMenu = null;
		if (selected != null && selected.length > 0) 
			{
			AccountEntryDBKey[] selectedKeys = new AccountEntryDBKey[selected.length];
			for (int i=0; i<selected.length; i++) 
				selectedKeys[i] = selected[i].getDBKey();
			JMenu[] invoiceMenus = PrintBuilderBillingFactory.getFactory().createPrintMenus(this, 
				InvoiceAdvice.class, selectedKeys, false, null, null);
			// The factory's menus are used only when exactly two come back, taken as preview then
			// print; any other result falls back to new empty menus.
			if (invoiceMenus != null && invoiceMenus.length == 2) 
				{
				previewMenu = invoiceMenus[0];
				printMenu = invoiceMenus[1];
				}	// if ()
			else 
				{
				previewMenu = new JMenu("Print Preview");
				printMenu = new JMenu("Print");
				}	// else
			}	// if ()
		else 
			{
			previewMenu = new JMenu("Print Preview");
			printMenu = new JMenu("Print");
			}	// else

		if (selected != null && selected.length > 0) 
			{
			AccountEntryPrintBuilder entryBuilderSelected = new AccountEntryPrintBuilder("List", selected, null, null, null, null);
			previewMenu.add(createPrintAction("Selected List", this, entryBuilderSelected, true));		
			printMenu.add(createPrintAction("Selected List", this, entryBuilderSelected, false));		
			}	// if ()

		if (all != null && all.length > 0) 
			{
			AccountEntryPrintBuilder entryBuilderAll = new AccountEntryPrintBuilder("List", all, null, null, null, null);
			previewMenu.add(createPrintAction("List", this, entryBuilderAll, true));		
			printMenu.add(createPrintAction("List", this, entryBuilderAll, false));		
			}	// if ()
		
		if (previewMenu.getMenuComponentCount() > 0) 
			menu.add(previewMenu);

		if (printMenu.getMenuComponentCount() > 0) 
			menu.add(printMenu);

		return menu;
		}	// addPrintMenus ()

	/**
	 * Wraps a print builder in a threaded action: the report is built in the background hook, a
	 * JRException becomes an OTHER_ERROR response instead of being thrown, and preview or printing
	 * starts in the after hook.
	 */
	private Action createPrintAction(String name, final JComponent parent, final IPrintBuilder printBuilder, 
		final boolean showPreview) 
		{
		return new AbstractThreadedAction(this, name) {
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				return new RequestResponse();
			}	// beforeBackgroundThread ()
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) {
				try {
					return printBuilder.createPrint();
				} catch (JRException err) {
					return new RequestResponse(RequestResponse.OTHER_ERROR, err);
				}	// catch
			}	// inBackgroundThread ()
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				PrintManager.printReport(parent, printBuilder, null, null, showPreview);
			}	// afterBackgroundThread ()
		};	// new AbstractThreadedAction ()

		}	// createPrintAction ()
	
	void clearTableItems()
		{
		mTableModel.clear();
		}
	
	public void setInvoices(InvoiceAdvice[] entries)
		{
		mTableModel.setItems(entries);
		// The popup is rebuilt after the items change because its List entries capture the item
		// array when the menu is built.
		mInvoiceTable.setComponentPopupMenu(createPopupMenu(
			mInvoiceTable.getSorterModel().modelIndices(mInvoiceTable.getSelectedRows())));
		}
	
	public InvoiceAdvice[] getInvoices()
		{
		return mTableModel.getItems();
		}
	
	/**
	 * Returns one key per model item in model order; an empty table gives an empty array.
	 */
	public AccountEntryDBKey[] getInvoiceKeys()
		{
		InvoiceAdvice[] details = getInvoices();
		AccountEntryDBKey[] keys = new AccountEntryDBKey[details.length];
		for (int i=0; i<keys.length; i++)
			keys[i] = details[i].getDBKey();
		
		return keys;
		}
	}	// class EInvoiceSubmissionDetailTablePanel
