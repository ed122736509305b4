/*
 * Shows the account entries behind one balance aging entry in a Swing panel, together with client,
 * payer and policy details and a one-row total table beneath. The IActionPanel calls drive it in
 * steps: initBeforeData builds the layout and listeners, getDataInBackground loads the patient,
 * the pay plan, the plan holder and the entries into fields, and initAfterData copies those fields
 * into the labels and into TableModel. The Due values are summed into TotalTableModel. Selecting
 * exactly one row enables the AR details and invoice view buttons, and the right-click menu offers
 * the same two actions.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AdjustmentTran;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.IBasicTransferTran;
import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.TransferTaxTran;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class BalanceDetailsPanel implements IActionPanel {
	
	/**
	 * Column order here is the index order used by TableModel.getValueAt and
	 * TotalTableModel.getValueAt. Index 6 ("Tax") holds the "Total" caption in the footer and
	 * index 7 ("Due") holds the summed amount.
	 */
	private final String[] COLUMN_TITLES = {
											"Posted",
											"Provided",
											"Charge",
											"Description",
											"Provided By",
											"Amount",
											"Tax",
											"Due",
											"Invoice#",
											"Invoiced" 
											};
	
	/**
	 * Holds one renderer per column, in the same order as COLUMN_TITLES. Both the entries table
	 * and the total table build their column models from this array, so the two tables render and
	 * size their columns alike. The array is static, so every panel shares these renderer
	 * instances.
	 */
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = {
			new DateTableCellRenderer(false),
			new DateTableCellRenderer(false),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 120),
			new EntityNameTableCellRenderer(false, 90, 150),
			new MoneyTableCellRenderer(false, false, 60),
			new MoneyTableCellRenderer(false, false, 60),
			new MoneyTableCellRenderer(false, false, 60),
			new SequenceNumberTableCellRenderer(false, 60, true),
			new DateTableCellRenderer(false),
	};
	
	private static final Icon ICON_AR_DETAILS = ClientConfigurationAdapter.getFullIcon("icon.balance.ar.details");
	private static final Icon ICON_INVOICE_VIEW = ClientConfigurationAdapter.getFullIcon("icon.balance.invoice.view");

    /**
     * Stays null until createLayout runs from initBeforeData, and both getComponent and
     * getParentWindow read it.
     */
    private JPanel ccPanel;
    private BalanceAgingEntry mBalanceEntry;
    private TableModel mTableModel = new TableModel();
    private TotalTableModel mTotalTableModel = new TotalTableModel();
    /**
     * Set by getDataInBackground and handed to the table model in initAfterData.
     */
    private AccountEntry[] mEntries;
    private LookAndFeelTable mEntriesTable;
    private JTable mTotalTable;
    /**
     * Sent as the invoiced filter only for non-private balances; private balances send null
     * instead.
     */
    private Boolean mInvoiced;
    private PayHandlerType mPayHandlerType;
    private DayDate mEffectiveDay;
    private Patient mPatient;
    private PayPlan mPayPlan;
    private Patient mPolicyHolder;
    
    private JLabel mClientNameLabel = new JLabel("");
    private JLabel mClientDOBLabel = new JLabel("");
    private JLabel mClientAddressLabel = new JLabel("");
    private JLabel mClientPhoneLabel = new JLabel("");
    private JLabel mPayerNameLabel = new JLabel("");
    private JLabel mPolicyNoLabel = new JLabel("");
    private JLabel mClaimNoLabel = new JLabel("");
    private JLabel mInsurerIdLabel = new JLabel("");
    private JLabel mPolicyHolderLabel = new JLabel("");
    private JLabel mPolicyHolderDOBLabel = new JLabel("");
    
    private JButton mArDetailsActionButton = ButtonManager.createContextActionButton(ICON_AR_DETAILS);
	private JButton mInvoiceViewActionButton = ButtonManager.createContextActionButton(ICON_INVOICE_VIEW);
	
	/**
	 * Only stores the arguments and builds the two tables. No component tree, listeners or data
	 * exist until initBeforeData and the data calls run.
	 */
	public BalanceDetailsPanel(BalanceAgingEntry aBalanceEntry, DayDate aEffectiveDay, 
			Boolean aInvoiced, PayHandlerType aPayHandlerType) {
		
		mBalanceEntry = aBalanceEntry;
		mEffectiveDay = aEffectiveDay;
		mPayHandlerType = aPayHandlerType;
		mInvoiced = aInvoiced;

		TableColumnModel entriesColumnModel = mTableModel.createColumnModel
				(CELL_RENDERERS, null, COLUMN_TITLES, false, 60);
		
		mEntriesTable = new LookAndFeelTable(mTableModel, entriesColumnModel, 
				ListSelectionModel.SINGLE_SELECTION);
		
		// The footer table gets its own column model from the same renderers and titles, so its
		// column widths match the entries table above it.
		TableColumnModel totalColumnModel = ItemTableModel.createColumnModel
				(CELL_RENDERERS, null, COLUMN_TITLES, false, 60, COLUMN_TITLES.length);
		
		mTotalTable = new JTable(mTotalTableModel, totalColumnModel);
	}

	private void createLayout() {
		LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
		ccPanel = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
		ccPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		ccPanel.setLayout(new BorderLayout(10, 10));
		ButtonManager.makeTransparent(ccPanel);
		
		ccPanel.add(createInfoPane(), BorderLayout.NORTH);
		ccPanel.add(createTablePane(), BorderLayout.CENTER);
	}
	
	private JPanel createTablePane() {
		JScrollPane tableScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setViewportView(mEntriesTable);
		// Keeps the preferred width but fixes the visible height at 200 pixels, so the scroll pane
		// shows that much of the list regardless of the row count.
		Dimension viewSize = mEntriesTable.getPreferredScrollableViewportSize();
		viewSize.height = 200;
		mEntriesTable.setPreferredScrollableViewportSize(viewSize);
		tableScrollPane.getViewport().setBackground(Color.white);
		
		// A preferred size one row tall with zero width lets the horizontal Box stretch the footer
		// to the available width while keeping it to a single row.
		int rowHeight = mTotalTable.getRowHeight();
		mTotalTable.setPreferredSize(new Dimension(0, rowHeight));

		// The footer is display-only, so selection is switched off and the table is disabled.
		mTotalTable.setRowSelectionAllowed(false);
		mTotalTable.setCellSelectionEnabled(false);
		mTotalTable.setColumnSelectionAllowed(false);
		mTotalTable.setEnabled(false);
		
		// The entries scroll pane always shows its vertical scrollbar, so a strut of the same
		// width after the footer table keeps the footer columns aligned under the entries columns.
		Dimension barSize = tableScrollPane.getVerticalScrollBar().getPreferredSize();	
		Box balanceBox = Box.createHorizontalBox();
		balanceBox.add(mTotalTable);
		balanceBox.add(Box.createHorizontalStrut(barSize.width));

		Box footerPane = Box.createVerticalBox();
		footerPane.add(balanceBox);
		
		Box actionBox = Box.createHorizontalBox();
		actionBox.add(Box.createHorizontalGlue());
		actionBox.add(mArDetailsActionButton);
		actionBox.add(mInvoiceViewActionButton);
		
		JPanel pane = new JPanel(new BorderLayout(1, 1));
		pane.add(actionBox, BorderLayout.NORTH);
		pane.add(tableScrollPane, BorderLayout.CENTER);
		pane.add(footerPane, BorderLayout.SOUTH);

		return pane;
	}
	
	/**
	 * Builds two titled label columns, client on the left and payer/policy on the right. The
	 * labels start empty and initAfterData fills them.
	 */
	private JComponent createInfoPane() {
		Box box = Box.createHorizontalBox();
		
		String[] titlesLeft = new String[] {"Client name:", "DOB:", "Address:", "Phone number:"};
		JComponent[] labelsLeft = new JComponent[] {
				mClientNameLabel,
				mClientDOBLabel,
				mClientAddressLabel,
				mClientPhoneLabel
				};
		Box leftPane = ButtonManager.createVerticalTitledBox(titlesLeft, labelsLeft);
		String[] titlesRight = new String[] {"Payer:", "Policy#:", "Claim#:", "Insurer ID#:", 
				"Policy Holder:", "DOB:"};
		JComponent[] labelsRight = new JComponent[] {
				mPayerNameLabel,
				mPolicyNoLabel,
				mClaimNoLabel,
				mInsurerIdLabel,
				mPolicyHolderLabel,
				mPolicyHolderDOBLabel
				};
		Box rightPane = ButtonManager.createVerticalTitledBox(titlesRight, labelsRight);
		
		box.add(leftPane);
		box.add(Box.createHorizontalStrut(60));
		box.add(Box.createHorizontalGlue());
		box.add(rightPane);
		
		return box;
	}
	
	private void addListeners() {
		mTableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Each change to the entries model recomputes the total from the Due column and
				// refreshes the one-row footer.
				mTotalTableModel.setTotalAmount(mTableModel.getTotalAmount());
				mTotalTableModel.fireTableDataChanged();
			}
		});
		
		MouseListener mouseListener = new MousePopupEventListener() {
			@Override
			protected void popUp(MouseEvent e) {
				// When nothing is selected the popup shows an empty menu. createItemSelectedMenu
				// adds actions only for a single selected row.
				JPopupMenu menu = new InternalPopUpMenu();
				int[] modelRows = mEntriesTable.getSelectedModelRows();
				if (modelRows.length > 0)
					menu = createItemSelectedMenu(menu, modelRows);
				Component invoker = (Component) e.getSource();
				menu.show(invoker, e.getX(), e.getY());
				e.consume();
			}
			
		};
		
		mEntriesTable.addMouseListener(mouseListener);
		mEntriesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// AR details needs exactly one selected row. Invoice view also needs that row to
				// resolve to an invoice key, which only transfer-type entries can give.
				int[] selectedRow = mEntriesTable.getSelectedModelRows();
				
				boolean arEnabled = false;
				boolean invoiceViewEnabled = false;
				if (selectedRow.length == 1) {
					AccountEntry selectedEntry = mTableModel.getItemAtRow(selectedRow[0]);
					AccountEntryDBKey invoiceKey = getRelatedInvoiceKey(selectedEntry);
					arEnabled = true;
					invoiceViewEnabled = invoiceKey != null;
				}
				
				mArDetailsActionButton.setEnabled(arEnabled);
				mInvoiceViewActionButton.setEnabled(invoiceViewEnabled);
			}
		});

		mArDetailsActionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the selection again at click time and builds a new AR details action for
				// that entry, then runs it with the button's event.
				int[] selectedRow = mEntriesTable.getSelectedModelRows();

				if (selectedRow.length == 1) {
					AccountEntry selectedEntry = mTableModel.getItemAtRow(selectedRow[0]);
					FunderDBKey funderKey = mBalanceEntry.getFunderKey();
					boolean privateBalance = mBalanceEntry.isPrivateBalance();
					FinancialTransactionActionProvider.getProvider().createArDetailsAction(getParentWindow(), 
							selectedEntry, privateBalance, funderKey, false).actionPerformed(e);
				}
			}
		});
		
		mInvoiceViewActionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] selectedRow = mEntriesTable.getSelectedModelRows();

				if (selectedRow.length == 1) {
					AccountEntry selectedEntry = mTableModel.getItemAtRow(selectedRow[0]);
					// The invoice key is checked again here, so the action runs only if the
					// selected entry still resolves to an invoice.
					AccountEntryDBKey invoiceKey = getRelatedInvoiceKey(selectedEntry);
					if (invoiceKey != null)
						createInvoiceViewAction(invoiceKey).actionPerformed(e);
				}
			}
		});
	}
	

	@Override
	public void initBeforeData() {
		// Must run before getComponent or getParentWindow are used, because createLayout is what
		// creates ccPanel.
		createLayout();
		addListeners();
	}

	/**
	 * Returns the same menu it was given. With two or more rows the menu comes back unchanged;
	 * with one row it gains the AR details action and, if an invoice key exists, the invoice view
	 * action.
	 */
	JPopupMenu createItemSelectedMenu(JPopupMenu menu, int[] modelRows) {
		if (modelRows.length == 1) {
			AccountEntry selectedEntry = mTableModel.getItemAtRow(modelRows[0]);
			FunderDBKey funderKey = mBalanceEntry.getFunderKey();
			boolean privateBalance = mBalanceEntry.isPrivateBalance();
			menu.add(FinancialTransactionActionProvider.getProvider().createArDetailsAction(getParentWindow(), 
					selectedEntry, privateBalance, funderKey, false));

			AccountEntryDBKey invoiceKey = getRelatedInvoiceKey(selectedEntry);
			if (invoiceKey != null)
				menu.add(createInvoiceViewAction(invoiceKey));
		}

		return menu;
	}

	private Action createInvoiceViewAction(AccountEntryDBKey aInvoiceKey) {
		return FinancialTransactionActionProvider.getProvider().createInvoiceViewAndPrintAction(
				getParentWindow(), "Invoice View", aInvoiceKey);
	}

	/**
	 * Only IBasicTransferTran entries carry an invoice key. Every other entry type gives null, and
	 * a transfer without an invoice also gives null. A null key hides or disables the invoice view
	 * action.
	 */
	private static AccountEntryDBKey getRelatedInvoiceKey(AccountEntry selectedEntry) {
		if (selectedEntry instanceof IBasicTransferTran) {
			IBasicTransferTran transfer = (IBasicTransferTran) selectedEntry;
			return transfer.getInvoiceKey();
		}
		return null;
	}

	/**
	 * When the preferred contact is the primary one, this uses the default phone number, or else
	 * the first listed number. Otherwise it uses the first alternate number. The result joins the
	 * area code and subscriber number with "-", for example 604 and 5550100 give "604-5550100". A
	 * null entity or no matching number gives "".
	 */
	private static String retrieveFormattedPhone(Entity e) {
		if (e == null)
			return "";
		
		int preferredContact = e.getPreferredContact();
		PhoneNumber phoneNumber = null;
		if (preferredContact == Entity.PRIMARY_CONTACT.intValue()) {
			phoneNumber = e.getDefaultPhoneNumber() == null ? (e.getPhoneNumbers().length == 0 ? null : e.getPhoneNumbers()[0]) 
					: e.getDefaultPhoneNumber();
		}
		else {
			phoneNumber = (e.getAlternatePhoneNumbers().length > 0 ? e.getAlternatePhoneNumbers()[0] : null);
		}
		if (phoneNumber != null)
			return StringUtilities.join("-", phoneNumber.getAreaCode(), phoneNumber.getSubscriberNumber());
		else
			return "";
	}

	@Override
	public RequestResponse getDataInBackground() {
		IClientRequest cr;
		RequestResponse response;
		
		// The patient is fetched only when the balance names one, so mPatient can stay null and
		// later code must allow for that.
		if (mBalanceEntry.getPatientKey() != null) {
			response = PatientClient.getPatient(mBalanceEntry.getPatientKey());
			if (!response.isOkay())
				return response;
			mPatient = (Patient) response.getDetail();
		}
		
		if (mBalanceEntry.getPayPlanKey() != null) {
			cr = new UtilCRG.ReadObjectCR(mBalanceEntry.getPayPlanKey());
			response = SchedulingClient.issueRequest(cr);
			if (!response.isOkay())
				return response;
			mPayPlan = (PayPlan) response.getDetail();
			// The plan holder is loaded only when the pay plan names one. Otherwise initAfterData
			// falls back to the patient.
			if (mPayPlan.getPlanHolderKey() != null) {
				response = PatientClient.getPatient(mPayPlan.getPlanHolderKey());
				if (!response.isOkay())
					return response;
				mPolicyHolder = (Patient) response.getDetail();
			}
		}
			
		EntityDBKey ownerKey = mBalanceEntry.getAccountKey();
		// True only when the balance has a funder but no patient, and passed to the entries query
		// as its last argument.
		boolean unapplied = mBalanceEntry.getFunderKey() != null && mBalanceEntry.getPatientKey() == null;
		// For private balances the invoiced filter is dropped (null) and the pay handler becomes
		// ANY. The constructor's invoiced and handler arguments therefore narrow the query only
		// for non-private balances.
		cr = new BillingCRG.QueryAccountBalanceEntriesCR
				(ownerKey,
						mBalanceEntry.getPatientKey(), mBalanceEntry.getClinicLocation(), 
						null, mEffectiveDay, mBalanceEntry.isPrivateBalance() ? null : mInvoiced,
				mBalanceEntry.isPrivateBalance() ? PayHandlerType.ANY : mPayHandlerType,
				mBalanceEntry.getFundingStream(),
				mBalanceEntry.getPayPlanKey(), unapplied);

		response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay())
			return response;
		
		// The response detail is cast straight to an AccountEntry array.
		mEntries = (AccountEntry[])response.getDetail();
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		// Fills every label from the loaded fields. Values that are missing leave a label empty,
		// and the loop below replaces any empty text with a space.
		mClientNameLabel.setText(PersonalNameTableCellRenderer.renderName(mBalanceEntry.getPatientName(), false));
		
		DateFormat dateFormat = DateField.getDateFormat();
		
		DayDate dobDay = mPatient != null ? mPatient.getBirthDay() : null;
		// A birth day that is missing, or a patient that was never loaded, leaves the DOB empty
		// rather than formatting a null date.
		String dob = dobDay == null ? "" : dateFormat.format(DayDate.toDate(dobDay));
		mClientDOBLabel.setText(dob);
		
		Address address = mBalanceEntry.getPatientAddress();
		String addressStr = address != null ? formatClientAddress(address) : "";
		mClientAddressLabel.setText(addressStr);
		
		mClientPhoneLabel.setText(retrieveFormattedPhone(mPatient));

		// The payer label is set only when the balance has a funder key; otherwise it ends up as a
		// single space.
		if (mBalanceEntry.getFunderKey() != null)
			mPayerNameLabel.setText(mBalanceEntry.getFunderKey().getName());

		if (mPayPlan != null) {
			mPolicyNoLabel.setText(mPayPlan.getPolicyID());
			mClaimNoLabel.setText(mPayPlan.getClaimID());
			mInsurerIdLabel.setText(mPayPlan.getMemberID());

			// Uses the loaded plan holder if there is one, otherwise the client. When neither
			// exists, the two holder labels stay blank.
			Patient holder = mPolicyHolder != null ? mPolicyHolder : mPatient;
			if (holder != null) {
				mPolicyHolderLabel.setText(PersonalNameTableCellRenderer.renderName
						(holder.getPersonalName(), false));
				DayDate holderDobDay = holder.getBirthDay(); 
				String holderDob = holderDobDay == null ? "" : dateFormat.format(holderDobDay.toDate());
				mPolicyHolderDOBLabel.setText(holderDob);
			}
		}
		
		for (JLabel l: new JLabel[] {mClientNameLabel, mClientDOBLabel, 
				mClientAddressLabel, mClientPhoneLabel, mPayerNameLabel,
				mPolicyNoLabel, mClaimNoLabel, mInsurerIdLabel, 
				mPolicyHolderLabel, mPolicyHolderDOBLabel}) {
			// A JLabel with empty text has no text height, so a single space keeps each row of the
			// titled boxes at one line of height.
			if (l.getText().isEmpty())
				l.setText(" ");
		}

		// The Due column and the total never read mPrivateBalance, so the total is the same
		// whichever of these two calls comes first. Only the Amount shown for charges depends on
		// the flag.
		mTableModel.setItems(mEntries);
		mTableModel.setPrivateBalance(mBalanceEntry.isPrivateBalance());

		mTotalTableModel.setTotalAmount(mTableModel.getTotalAmount());
	}

	/**
	 * Appends each non-empty part followed by ", ", and when the postal code is empty it trims the
	 * trailing separator. Example: street "12 Main St" and city "Springfield" with no other parts
	 * first build "12 Main St, Springfield, ", which is trimmed to "12 Main St, Springfield". A
	 * null address returns null.
	 */
	private String formatClientAddress(Address address) {
		if (address == null)
			return null;

		StringBuilder buffer = new StringBuilder();

		String s = address.getStreetAddress1();
		if (!StringUtilities.isEmpty(s)) {
			buffer.append(s).append(", ");
		}
		s = address.getCity();
		if (!StringUtilities.isEmpty(s)) {
			buffer.append(s).append(", ");
		}
		s = address.getProvince();
		if (!StringUtilities.isEmpty(s)) {
			buffer.append(s).append(", ");
		}
		s = address.getCountry();
		if (!StringUtilities.isEmpty(s)) {
			buffer.append(s).append(", ");
		}
		s = address.getPostalCode();
		if (!StringUtilities.isEmpty(s)) {
			buffer.append(s);
		}
		else if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 2);
		}

		return buffer.toString();
	}

	@Override
	public JComponent getComponent() {
		return ccPanel;
	}

	@Override
	public Object getDisplayedItem() {
		// The panel has no editable item, so these interface calls return an empty response, or
		// null for the edit error, and issue no request.
		return new RequestResponse();
	}

	@Override
	public String getEditErrorMessage() {
		return null;
	}

	@Override
	public RequestResponse issueActionRequest() {
		return new RequestResponse();
	}
	
	/**
	 * Returns null while the panel is not inside a Window. It requires initBeforeData to have run,
	 * because it reads ccPanel.
	 */
	Window getParentWindow() {
		Container parent = ccPanel.getTopLevelAncestor();
		return parent instanceof Window ? (Window) parent : null;
	}
	
	/**
	 * Maps each AccountEntry to the ten columns. Values depend on the entry's runtime type, and
	 * the Amount column for charges also depends on whether the balance is private.
	 */
	class TableModel extends ItemTableModel<AccountEntry> {
		private static final long serialVersionUID = 1L;
		private boolean mPrivateBalance;
		
		public TableModel() {
			super(AccountEntry.class, AccountEntry.ACCOUNT_ENTRY_BY_EFFECTIVE_DATE);
		}
		
		public Object getValueAt(int row, int column) {
			// A row index at or past the row count gives null instead of reading past the items.
			if (row >= getRowCount())
				return null;

			AccountEntry entry = getItemAtRow(row);
			switch (column) {
			case 0:
				return entry.getPostedDateTime();
			case 1:
				return entry.getServiceDate();
			case 2:
				// The Charge column shows the chargeable name for transfers and charges and the
				// charge description for tax transfers. Any other entry shows "".
				if (entry instanceof TransferTran)
					return ((TransferTran)entry).getChargeable().getChargeableName();
				else if (entry instanceof TransferTaxTran)
					return ((TransferTaxTran)entry).getChargeDescription();
				else if (entry instanceof ChargeTran) {
					return ((ChargeTran)entry).getChargeable().getChargeableName();
				}
				return "";
			case 3:
				// Payments show the payment type name, with ": description" appended when a
				// description exists, for example "Cash: deposit". Adjustments are prefixed with
				// "Adjustment ". Other entries show their plain description.
				if (entry instanceof CurrencyTran) {
					String name = ((CurrencyTran)entry).getPaymentTypeName();
					String description = entry.getDescription();
					if (description == null || description.isEmpty())
						return name;
					return name + ": " + entry.getDescription();
				}
				else if (entry instanceof AdjustmentTran) {
					return "Adjustment " + (entry.getDescription() != null ? entry.getDescription() : "");
				}
				return entry.getDescription();
			case 4:
				// Transfers and tax transfers carry the provider name directly. Charges resolve it
				// from the provider key and give null when that key is absent.
				if (entry instanceof TransferTran)
					return ((TransferTran)entry).getRenderingProviderName();
				else if (entry instanceof TransferTaxTran) {
					return ((TransferTaxTran)entry).getRenderingProviderName();
				}
				else if (entry instanceof ChargeTran) {
					ResourceDBKey providerKey = ((ChargeTran)entry).getRenderingProviderKey();
					return providerKey != null ? providerKey.getEntityName() : null;
				}
				return null;
			case 5:
				return getAmount(entry);
			case 6:
				return getTaxAmount(entry);
			case 7:
				return getEntryDueAmount(entry);
			case 8:
				// Example: invoice 42 becomes 420, or 421 when the transfer is marked
				// never-invoice. Payable items are always scaled by 10 with no extra digit, and
				// any other entry shows nothing.
				if (entry instanceof IBasicTransferTran) {
					IBasicTransferTran transfer = (IBasicTransferTran) entry;
					Integer invoiceNo = transfer.getInvoiceSequenceNumber();
					
					if (invoiceNo != null) {
						// Show decimals if transaction is not invoiceable
						int seqPlus = invoiceNo * 10;
						if (transfer.isNeverInvoice())
							seqPlus++;
						return seqPlus;
					}
				}
				else if (entry instanceof IPayableItem) {
					IPayableItem payableItem = (IPayableItem) entry;
					Integer seqNo = payableItem.getInvoiceSequenceNumber();
					return seqNo != null ? seqNo * 10 : null;
				}
				return null;
			case 9:
				// Invoice advices show their own effective day. Transfers show the day part of the
				// invoice posting time, or null if they were never invoiced.
				if (entry instanceof InvoiceAdvice)
					return entry.getEffectiveDay();
				else if (entry instanceof IBasicTransferTran) {
					DayDateTime dateTime = ((IBasicTransferTran) entry).getInvoicePostedDateTime();
					return dateTime != null ? dateTime.getDayDate() : null;
				}
				return null;
			default:
				return null;
			}
		}

		/**
		 * For charges this is amount plus paid amount on a private balance, otherwise the net
		 * owing amount. For transfers it is amount plus paid amount. For payments it is the part
		 * not yet applied, for example amount 10000 with 6000 applied gives 4000. Other entries
		 * show their raw amount.
		 */
		private int getAmount(AccountEntry entry) {
			if (entry instanceof ChargeTran) {
				if (mPrivateBalance)
					return entry.getAmount() + ((ChargeTran)entry).getPaidAmount();
				else
					return ((ChargeTran)entry).getNetOwingAmount();
			}
			else if (entry instanceof TransferTran) {
				return entry.getAmount() + ((TransferTran)entry).getPaidAmount();
			}
			else if (entry instanceof CurrencyTran) {
				return entry.getAmount() - ((CurrencyTran)entry).getAppliedAmount();
			}
			return entry.getAmount();
		}
		
		/**
		 * Only charges and transfers carry tax; every other entry type contributes 0.
		 */
		private int getTaxAmount(AccountEntry entry) {
			if (entry instanceof ChargeTran) {
				return ((ChargeTran)entry).getTaxAmount();
			}
			else if (entry instanceof TransferTran) {
				return ((TransferTran)entry).getTaxAmount();
			}
			return 0;
		}
		
		/**
		 * This value feeds both the Due column and the total. For a transfer with amount 500, paid
		 * 200 and tax 50 it gives 700 + 50 = 750. Charges use net owing plus total payments, and
		 * adjustments use their amount. Any other entry type gives 0 and adds nothing to the
		 * total.
		 */
		private int getEntryDueAmount(AccountEntry entry) {
			if (entry instanceof ChargeTran) {
				ChargeTran charge = (ChargeTran)entry;
				return charge.getNetOwingAmount() + charge.getTotalPaymentAmount();
			}
			else if (entry instanceof CurrencyTran) {
				return getAmount(entry) + getTaxAmount(entry);
			}
			else if (entry instanceof TransferTran) {
				return getAmount(entry) + getTaxAmount(entry);
			}
			else if (entry instanceof AdjustmentTran) {
				return getAmount(entry);
			}
			return 0;
		}

		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}

		public boolean isPrivateBalance() {
			return mPrivateBalance;
		}

		public void setPrivateBalance(boolean privateBalance) {
			mPrivateBalance = privateBalance;
		}
		
		/**
		 * Sums the Due value over all items. When the model holds no items array it gives 0.
		 */
		public int getTotalAmount() {
			AccountEntry[] items = getItems();
			if (items == null)
				return 0;
			int amount = 0;
			for (AccountEntry entry: items)
				amount += getEntryDueAmount(entry);
			return amount;
		}
		
		
	}

	/**
	 * Has one row, and only columns 6 and 7 hold values, so "Total" sits under Tax and the sum
	 * sits under Due. setTotalAmount fires no event, so callers must refresh the table themselves,
	 * as the entries-model listener does.
	 */
	class TotalTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		int mTotalAmount = 0;
		
		public TotalTableModel() {
			super();
		}

		public Object getValueAt(int row, int column) {
			switch (column) {
			case 6:
				return "Total";
			case 7:
				return mTotalAmount;
			default:
				return null;
			}
		}

		public int getColumnCount() {
			return COLUMN_TITLES.length;
		}

		public int getRowCount() {
			return 1;
		}
		
		public void setTotalAmount(int total) {
			mTotalAmount = total;
		}
		
	}

}
