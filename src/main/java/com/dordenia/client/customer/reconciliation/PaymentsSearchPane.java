/*
 * Runs the paid-invoice reconciliation window: it searches a customer's paid invoices within a
 * date range, shows them with summed charge, tax and total amounts, and lets edits in the result
 * table be saved back. openInternalDialog keeps one static internal frame; the pane's listeners
 * read that same frame, and close disposes it and clears the reference. A search goes through
 * doSearch (request, convert, sort) and then searchPostProcessing (sum the totals). Edits flagged
 * by the results pane turn on the save buttons, and saveChanges sends them in one update request
 * and clears them only when the request succeeds.
 */
package com.dordenia.client.customer.reconciliation;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.DefaultCSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.event.DataChangeEvent;
import com.dordenia.client.custom.event.DataChangeListener;
import com.dordenia.client.custom.print.PrintData;
import com.dordenia.client.custom.search.AbstractSearchPane;
import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.reconciliation.action.ExportPaymentsAction;
import com.dordenia.client.customer.reconciliation.action.ExportType;
import com.dordenia.client.customer.reconciliation.action.PrintPaymentsAction;
import com.dordenia.client.customer.reconciliation.action.PrintType;
import com.dordenia.client.customer.reconciliation.data.CustomerInvoiceData;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.debug.FormDebugPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class PaymentsSearchPane 
				extends AbstractSearchPane<CustomerInvoiceData> {
	
	/**
	 * One window shared by every instance and by the static opener; null means no window is open,
	 * so the next open builds a new pane.
	 */
	private static JInternalFrame internalDialog = null;

	private JPanel summaryPane;
	
	private JLabel paidInvoicedAmountLbl;
	private JLabel chargedTaxAmountLbl;
	private JLabel totalAmountLbl;
	
	private JButton saveBtn;
	private JButton saveAndCloseBtn;
	private JButton closeBtn;
	
	private PaymentsSearchPane() {
		super(new PaymentsSearchForm(), new PaymentsSearchResultsPane());
	}
	
	private PaymentsSearchPane(int customerId) {
		super(new PaymentsSearchForm(customerId), new PaymentsSearchResultsPane());
	}
	
	@Override
	protected void init() {
		// init runs before layoutComponents, so summaryPane exists by the time the layout places
		// it in column 5.
		presentation = new FormDebugPanel();
		presentation.setOpaque(false);
		presentation.setAlignmentX(900F);
		
		createSummaryPane();
	}
	
	@Override
	protected void layoutComponents() {
		// Create a layout definition.
		String colSpecs = "pref:grow(0.5),7dlu,pref,7dlu,max(100dlu;pref):grow(0.5)";
		// Row 7 is the only row that grows, so extra height goes to the results table, while rows
		// 1, 3, 5 and 9 keep their natural height.
		String rowSpecs = "top:default,4dlu,default,4dlu,default,2dlu,fill:default:grow(1.0),4dlu,pref"; // Rows
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		
		PanelBuilder builder = new PanelBuilder(layout, presentation);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();		
		builder.add(searchForm.getPresentation(), cc.xy(1, 1));
		builder.add(new JSeparator(SwingConstants.VERTICAL), cc.xy(3, 1));
		builder.add(summaryPane, cc.xy(5, 1));
		builder.add(createActionsPane(), cc.xyw(1, 3, 5));
		builder.addSeparator("Payments Details", cc.xyw(1, 5, 5));
		builder.add(searchResultsPane.getPresentation(), cc.xyw(1, 7, 5));
		
		JPanel bottomActionsPane = createBottomActionsPane();
		bottomActionsPane.setPreferredSize(
				new Dimension(presentation.getX(), presentation.getY() + 30));
		builder.add(bottomActionsPane, cc.xyw(1, 9, 5));
		
		// The field is set again from the builder's container, which is the same panel passed in
		// above.
		presentation = (JPanel)builder.getContainer();
	}
	
	private void createSummaryPane() {
		summaryPane = new JPanel();
		summaryPane.setOpaque(false);
		
		// This starting text is overwritten right away by the formatted zeros from the
		// resetDetailsPane call at the end of this method.
		String zeroAmountText = new StringBuilder(
				java.util.Currency.getInstance(Locale.getDefault()).getSymbol())
				.append("0.00")
				.toString();
		
		JLabel summaryHeaderLbl = new JLabel("<html><p>" +
                "<font size=5>Paid Subscription Invoices</font>" +
				"</p></html>");
		
		paidInvoicedAmountLbl = new JLabel(zeroAmountText, SwingConstants.RIGHT);
		paidInvoicedAmountLbl.setFont(FontUtils.convertToBold(paidInvoicedAmountLbl.getFont()));
		
		chargedTaxAmountLbl = new JLabel(zeroAmountText, SwingConstants.RIGHT);
		chargedTaxAmountLbl.setFont(FontUtils.convertToBold(chargedTaxAmountLbl.getFont()));
		
		totalAmountLbl = new JLabel(zeroAmountText, SwingConstants.RIGHT);
		totalAmountLbl.setFont(FontUtils.convertToBold(totalAmountLbl.getFont()));

		// Create a layout definition.
		String colSpecs = "pref,4dlu,max(50dlu;pref):grow";
		String rowSpecs = "pref,4dlu,pref,4dlu,pref,4dlu,pref"; // Rows
		FormLayout formLayout = new FormLayout(colSpecs, rowSpecs);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(formLayout, summaryPane);		
		builder.add(summaryHeaderLbl, cc.xyw(1, 1, 3));
		builder.add(new JLabel("Charged:"), cc.xy(1, 3));
		builder.add(paidInvoicedAmountLbl, cc.xy(3, 3));
		builder.add(new JLabel("Tax:"), cc.xy(1, 5));
		builder.add(chargedTaxAmountLbl, cc.xy(3, 5));
		builder.add(new JLabel("Total (CAD):"), cc.xy(1, 7));
		builder.add(totalAmountLbl, cc.xy(3, 7));
		
		// The three amount labels must exist before this call, because it sets their text.
		resetDetailsPane(0.0, 0.0, 0.0); 
	}
	
	@Override
	protected JPanel createActionsPane() {
		JPanel actionsPane = new JPanel();
		actionsPane.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 3));
		actionsPane.setOpaque(false);
		
		// Adds one button for each action in the inherited actions list, in list order, with the
		// Close button last.
		for (int i = 0; i < actions.size(); i++) {			
			actionsPane.add(new JButton(actions.get(i)));
		}
		
		closeBtn = new JButton("Close");		
		actionsPane.add(closeBtn); 
		
		return actionsPane;
	}
	
	protected JPanel createBottomActionsPane() {
		JPanel actionsPane = new JPanel();
		actionsPane.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 3));
		actionsPane.setOpaque(false);
		
		saveBtn = new JButton("Save");
		// Both save buttons start disabled and are enabled only by the results pane's data change
		// listener in installListeners.
		saveBtn.setEnabled(false);
		actionsPane.add(saveBtn);

		saveAndCloseBtn = new JButton("Save And Close");
		saveAndCloseBtn.setEnabled(false);		
		actionsPane.add(saveAndCloseBtn);
		
		// The whole bottom panel starts hidden, so the save buttons appear only if something later
		// makes it visible.
		actionsPane.setVisible(false);		
		return actionsPane;
	}
	
	private void resetDetailsPane(double paidAmount, double taxAmount, double totalAmount) {
		int numFractionsDigits = 2;
		// Every amount is formatted with two fraction digits, so 0.0 is shown in the same money
		// format as a real total.
		paidInvoicedAmountLbl.setText(StringUtilities.formatMoney(paidAmount, numFractionsDigits));
		chargedTaxAmountLbl.setText(StringUtilities.formatMoney(taxAmount, numFractionsDigits));
		totalAmountLbl.setText(StringUtilities.formatMoney(totalAmount, numFractionsDigits));
	}
		
	public void clear() {
		searchForm.clear();
		searchResultsPane.clear();
		resetDetailsPane(0.0, 0.0, 0.0);
		// The window is packed and centred again because the labels and the results may have
		// changed size.
		relayoutUI();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// installListeners uses saveBtn, saveAndCloseBtn, closeBtn and internalDialog, so layout
		// must have built the buttons and the frame must already exist.
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveChanges();
			}
		});
		
		saveAndCloseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveChanges();
				// saveChanges clears pending edits only when the request succeeds, so after a
				// failed save the window stays open with the edits kept.
				if (!hasPendingChanges()) {
					close();
				}
			}
		});
		
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Prompts only when edits are pending. Choosing No drops them. The window closes
				// unless a save fails.
				if (hasPendingChanges()) {
					int opt = JOptionPane.showConfirmDialog(internalDialog, "Save changes?", 
							"Unsaved changes", JOptionPane.YES_NO_OPTION);					 
					if (opt == JOptionPane.YES_OPTION) {
						saveChanges();
						if (hasPendingChanges()) {
							return;
						}
					} 
				}
				
				close();
			}
		});
		
		searchResultsPane.addDataChangeListener(new DataChangeListener<CustomerInvoiceData>() {
			public void dataChanged(
					DataChangeEvent<CustomerInvoiceData> changeEvent) {
				// Any change in the results pane enables saving; nothing here disables the buttons
				// again after a save.
				saveBtn.setEnabled(true);
				saveAndCloseBtn.setEnabled(true);
			}
		});
		
		internalDialog.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// Same prompt as the Close button. close() runs unless a save fails.
				if (hasPendingChanges()) {
					int opt = JOptionPane.showConfirmDialog(internalDialog, "Save changes?", 
							"Unsaved changes", JOptionPane.YES_NO_OPTION);					 
					if (opt == JOptionPane.YES_OPTION) {
						saveChanges();
						if (hasPendingChanges()) {
							return;
						}
					} 
				}
				
				close();
			}
		});		
	}
	
	@Override
	protected boolean isResultSelectionRequired() {
		return false;
	}

	@Override
	public List<JComponent> getContextTriggers() {
		List<JComponent> triggers = new LinkedList<JComponent>();
		triggers.add(searchResultsPane.getSearchResultsView());
		return triggers;
	}

	@Override
	public List<CSAction> getContextualActions(JComponent triggerSource) {
		List<CSAction> actions = new LinkedList<CSAction>();
		
		// Export and print actions are only offered for a non-empty result set;
		// the selected-data variants additionally require a selection
		if (searchResultsPane.getItemsCount() > 0) {
			// With zero results the list comes back empty. A full export and summary and full
			// print are added whenever results exist, and a separator plus the selected-data entry
			// is added only when at least one row is selected.
			DefaultCSAction exportActions = new DefaultCSAction("Export", 
					ClientConfigurationAdapter.getSmallIcon("icon.export")); 
			exportActions.addChild(new ExportPaymentsAction(ExportType.FULL, this));
			if (searchResultsPane.getSelectedItems().size() > 0) {	
				exportActions.addChild(new SeparatorCSAction());
				exportActions.addChild(new ExportPaymentsAction(ExportType.SELECTED_DATA, this));
			}
			
			DefaultCSAction printActions = new DefaultCSAction("Print", 
					ClientConfigurationAdapter.getSmallIcon("icon.print")); 
			printActions.addChild(new PrintPaymentsAction(PrintType.SUMMARY, this));
			printActions.addChild(new PrintPaymentsAction(PrintType.FULL, this));
			if (searchResultsPane.getSelectedItems().size() > 0) {					
				printActions.addChild(new SeparatorCSAction());
				printActions.addChild(new PrintPaymentsAction(PrintType.SELECTED_DATA, this));
			}
			
			actions.add(exportActions);
			actions.add(printActions);
		}
		
		return actions;
	}

	@Override
	protected List<CustomerInvoiceData> doSearch(SearchForm searchForm) {
		PaymentsSearchForm sForm = (PaymentsSearchForm)searchForm;		 
		CustomerCRG.ListCustomerInvoicesCR request = new CustomerCRG.ListCustomerInvoicesCR();
		// The request asks only for paid invoices of the form's customer; country and payment
		// processor are sent as null.
		request.setInvoiceStatus("paid");
		request.setCustomerAccountID(sForm.getCustomerId());
		request.setCountryCode(null);
		// The range is widened to whole days: the start date goes back to the beginning of its day
		// and the end date forward to the end of its day, both as epoch milliseconds.
		request.setFromStartOfDayDateTime(DateUtils.resetToDayStart(sForm.getStartDate()).getTime());
		request.setToEndOfDayDateTime(DateUtils.resetToDayEnd(sForm.getEndDate()).getTime());
		request.setPaymentProcessorCode(null);
		
		RequestResponse response = SchedulingClient.issueRequest(request);
		
		List<CustomerInvoiceData> invoices = new LinkedList<CustomerInvoiceData>();
		// A failed response, or one with no detail array, gives an empty list rather than an
		// error, so the table just shows no rows.
		if (response.isOkay()) {
			CustomerInvoice[] items = (CustomerInvoice[]) response.getDetail();
			if (items != null) {
				for (CustomerInvoice item : items) {
					invoices.add(new CustomerInvoiceData(item));
				}
			}
		}
		
		// sort the data
		Collections.sort(invoices, CustomerInvoiceData.BY_BILLING_DAY_TIME);
		return invoices;
	}

	@Override
	protected void searchPostProcessing(List<CustomerInvoiceData> items) throws Exception {
		double paidInvoicedAmount = 0.0;
		double chargedTaxAmount = 0.0;
		double totalAmount = 0.0;
		
		for (CustomerInvoiceData invoice : items) {
			// Amounts arrive in cents and are divided by 100.0 before summing; for example 1999
			// and 501 cents add up to 19.99 + 5.01 = 25.00.
			paidInvoicedAmount += invoice.getInvoice().getPretaxTotalCents() / 100.0;
			chargedTaxAmount += invoice.getInvoice().getTaxAmountCents() / 100.0;
			totalAmount += invoice.getInvoice().getPaymentAmountCents() / 100.0;
        }
		
		resetDetailsPane(paidInvoicedAmount, chargedTaxAmount, totalAmount);
	}
	
	protected void relayoutUI() {
		// This reads the static frame, so it works only while the window is open.
		internalDialog.pack();
		UIUtils.centerOnParent(internalDialog);
	}
	
	@Override
	public RequestResponse getDataInBackground() {
		return new RequestResponse();
	}

	public PrintData<CustomerInvoiceData> getPrintData(boolean printSummaryOnly, 
			boolean selectedDataOnly) {
		String template = "PaymentsReconciliationFullReport";
		
		List<CustomerInvoiceData> results = new LinkedList<CustomerInvoiceData>();
		// When selectedDataOnly is true the selected rows go to the report, otherwise every row;
		// the printSummaryOnly flag reaches the report only as the totalsOnly parameter.
		if (selectedDataOnly) {
			results.addAll(searchResultsPane.getSelectedItems());
		} else {
			results.addAll(searchResultsPane.getItems());
		}
		
 		PrintData<CustomerInvoiceData> printData = 
 			new PrintData<CustomerInvoiceData>(
 					"PaymentsReconciliationFullReport", 
 					getPrintParams(printSummaryOnly), results);
 		return printData;
	}
	
	public PrintData<CustomerInvoiceData> getExtractData(boolean selectedDataOnly) {
		String template = "PaymentsReconciliationExtract";
		
		List<CustomerInvoiceData> results = new LinkedList<CustomerInvoiceData>();
		// The extract takes the same choice between selected and all rows, but always asks for the
		// detailed, not totals-only, parameters.
		if (selectedDataOnly) {
			results.addAll(searchResultsPane.getSelectedItems());
		} else {
			results.addAll(searchResultsPane.getItems());
		}
		
 		PrintData<CustomerInvoiceData> printData = 
 			new PrintData<CustomerInvoiceData>(
 					"PaymentsReconciliationExtract", 
 					getPrintParams(false), results);
 		return printData;
	}
	
	public java.util.Map<String, Object> getPrintParams(boolean printSummaryOnly) {
		java.util.Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("totalsOnly", new Boolean(printSummaryOnly));
		paramsMap.put("dateFormat", DateField.getDateFormat());
		
		PaymentsSearchForm sForm = (PaymentsSearchForm)searchForm;
		
		Date startDate = sForm.getStartDate();
		// fromDate and toDate are left out of the map when the form has no date, instead of being
		// stored as null.
		if (startDate != null) {
			paramsMap.put("fromDate", startDate);
		}
		
		Date endDate = sForm.getEndDate();
		if (endDate != null) {
			paramsMap.put("toDate", endDate);
		}
		
		return paramsMap;
	}
	
	private boolean hasPendingChanges() {
		List<CustomerInvoiceData> changes = 
			((PaymentsSearchResultsPane) searchResultsPane).getChangedItems();
		// A null list and an empty list both count as no pending changes.
		return changes != null && changes.size() > 0;
	}
	
	@SuppressWarnings("unchecked")
	private void saveChanges() {
		List<CustomerInvoiceData> changes = 
			((PaymentsSearchResultsPane) searchResultsPane).getChangedItems();
		
		List<CustomerInvoice> invoices = new LinkedList<CustomerInvoice>();
		// Only the changed rows' invoice objects are sent, all of them together in one update
		// request.
		for (CustomerInvoiceData invoice : changes) {
			invoices.add(invoice.getInvoice());
        }		
		
		CustomerCRG.UpdateDisputedCustomerInvoicesCR request = new CustomerCRG.UpdateDisputedCustomerInvoicesCR();
		request.setInvoices(invoices.toArray(new CustomerInvoice[0]));
		RequestResponse response = SchedulingClient.issueRequest(request);
		
		// Changes are cleared only on success. On failure an error is shown and the edits stay
		// pending.
		if (response.isOkay()) {
			((PaymentsSearchResultsPane) searchResultsPane).clearChanges();
			
			JOptionPane.showMessageDialog(presentation, "Your changes were saved into the database.",
					"Operation succeeded", JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(presentation, "Your changes could not be saved.",
					"Operation failed", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	public void close() {
		// Setting the field back to null makes the next openInternalDialog build a new frame and
		// pane instead of showing the disposed one.
		if (internalDialog != null) {
			internalDialog.setVisible(false);
			internalDialog.dispose();
			internalDialog = null;
		}
	}
	
	public final static void openInternalDialog(JDesktopPane desktopPane, String title, String iconConfigUID) {
		// If a window already exists it is only shown again and brought to the front, so at most
		// one reconciliation window is open at a time.
		if (internalDialog != null) {
			internalDialog.setVisible(true);
			internalDialog.toFront();
		} else {
			internalDialog = new JInternalFrame(title, true, true, true, false);
			Icon icon = ClientConfigurationAdapter.getFrameIcon(iconConfigUID);
			internalDialog.setFrameIcon(icon);
			// X only fires the closing listener set up in installListeners, which handles
			// unsaved changes and disposes the frame
			internalDialog.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
			
			Color loColor = ApplicationManager.getLnfDefaults().lowBackground(); 
			Color hiColor = ApplicationManager.getLnfDefaults().hiBackground();
			GradientPanel contentPane = new GradientPanel(loColor, hiColor);
			contentPane.setLayout(new BorderLayout());
			// The frame is assigned above before this pane is built, because the pane's listeners
			// work with the static frame; the no-argument constructor leaves the customer id at
			// -1.
			PaymentsSearchPane searchPane = new PaymentsSearchPane();
			contentPane.add(searchPane.getComponent(), BorderLayout.CENTER);
			
			Container c = internalDialog.getContentPane();
			c.setLayout(new BorderLayout());
			c.add(contentPane, BorderLayout.CENTER);
						
			internalDialog.pack();
			
			// Each dimension is limited to the desktop size on its own; for example an 800x600
			// desktop and a 1000x500 packed frame give 800x500.
			if (internalDialog.isResizable()) {
				Dimension desktopSize = desktopPane.getSize();
				Dimension frameSize = internalDialog.getSize();
				if (desktopSize.width < frameSize.width) {
					frameSize.width = desktopSize.width;
				}
				
				if (desktopSize.height < frameSize.height) {
					frameSize.height = desktopSize.height;
				}
				
				internalDialog.setSize(frameSize);
			}
			
			// The frame is added to the desktop's layer 0 before centering, because centering
			// places it relative to its parent.
			desktopPane.add(internalDialog, new Integer(0));
			
			// Center the frame within the desktop pane, keeping the clamped size.
			UIUtils.centerOnParent(internalDialog);
			
			internalDialog.setVisible(true);
		}
	}
}
