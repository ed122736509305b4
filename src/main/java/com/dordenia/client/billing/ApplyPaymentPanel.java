/*
 * Lets the user spread one recorded payment over payable items and submit the result. The calls
 * run in this order: initBeforeData builds the form and wires the table listener,
 * getDataInBackground reads the payment and its existing applications, and initAfterData fills the
 * labels and loads the table. Then getEditErrorMessage checks the split and issueActionRequest
 * sends it. The table panel holds the working allocation, and a table model listener keeps the
 * available-amount label in step with it.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.billing.PaymentApp;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ApplyPaymentPanel implements IActionPanel {
	private JPanel mPanel;
	private PaymentAppTablePanel mTablePanel;
	private JLabel mPaymentAmountLabel;
	private JLabel mPaymentDateLabel;
	private JLabel mAvailableLabel;
	private JLabel mChargeLocationLabel;
	private CurrencyTran mPayment;
	private AccountEntryDBKey mPaymentKey;
	private PaymentApp[] mPaymentApps;
	private String mPayableItemTitle;
	/**
	 * When true, the table panel is built with its four-argument constructor, passing true as the
	 * extra flag.
	 */
	private boolean mHandleTransfers;

	public ApplyPaymentPanel(AccountEntryDBKey paymentKey, String payableItemTitle,
	boolean handleTransfers) {
		mPaymentKey = paymentKey;
		mPayableItemTitle = payableItemTitle;
		mHandleTransfers = handleTransfers;
	}
	private JPanel createLayout() {
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));

		mPanel.add(Box.createVerticalStrut(5));

		JPanel paymentPanel = new JPanel();
		paymentPanel.setLayout(new BoxLayout(paymentPanel, BoxLayout.X_AXIS));
		// Sample texts give the labels a starting size before initAfterData writes the real
		// values.
		mPaymentDateLabel = new JLabel("DD/MM/YYYY");
		mPaymentAmountLabel = new JLabel("999,999.00");

		// First row
		paymentPanel.add(Box.createHorizontalGlue());
		paymentPanel.add(new JLabel("Payment Date"));
		paymentPanel.add(Box.createHorizontalStrut(5));
		paymentPanel.add(mPaymentDateLabel);
		paymentPanel.add(Box.createHorizontalStrut(20));
		paymentPanel.add(new JLabel("Amount"));
		paymentPanel.add(Box.createHorizontalStrut(5));
		paymentPanel.add(mPaymentAmountLabel);
		paymentPanel.add(Box.createHorizontalStrut(20));
		paymentPanel.add(new JLabel("Location"));
		paymentPanel.add(Box.createHorizontalStrut(5));
		mChargeLocationLabel = new JLabel("MMMMMMMMMMMMMMMMMMMMMM");
		paymentPanel.add(mChargeLocationLabel);
		paymentPanel.add(Box.createHorizontalGlue());

		mPanel.add(paymentPanel);
		mPanel.add(Box.createVerticalStrut(10));

		
		mTablePanel = mHandleTransfers ? new PaymentAppTablePanel(0, null, mPayableItemTitle, true)
		: new PaymentAppTablePanel(0, null, mPayableItemTitle);
		mPanel.add(mTablePanel);
		mPanel.add(Box.createVerticalStrut(10));

		// bottom row
		JPanel availPanel = new JPanel();
		availPanel.setLayout(new BoxLayout(availPanel, BoxLayout.X_AXIS));
		mAvailableLabel = new JLabel("999,999.00", SwingConstants.RIGHT);
		mAvailableLabel.setOpaque(true);
		mAvailableLabel.setBackground(Color.white);
		// Pins the label to the width of its sample text, so changing amounts do not resize the
		// bottom row.
		Dimension d = mAvailableLabel.getPreferredSize();
		mAvailableLabel.setMinimumSize(d);
		mAvailableLabel.setMaximumSize(d);
		mAvailableLabel.setPreferredSize(d);
		availPanel.add(Box.createHorizontalGlue());
		availPanel.add(new JLabel("Available Amount"));
		availPanel.add(Box.createHorizontalStrut(5));
		availPanel.add(mAvailableLabel);
		availPanel.add(Box.createHorizontalGlue());
		mPanel.add(availPanel);

		return mPanel;
	}
	/**
	 * Every change to the table model recomputes the unapplied amount from the table panel and
	 * rewrites the available label. The finals capture fields that createLayout creates, so this
	 * must run after it.
	 */
	private void addListeners() {
		final PaymentAppTablePanel tablePanel = mTablePanel;
		final JLabel availableLabel = mAvailableLabel;
		tablePanel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int availAmount = tablePanel.getAvailablePaymentAmount();
				String availDollars = MoneyTableCellRenderer.render(availAmount, false);
				availableLabel.setText(availDollars);
			}
		});

	}
	public JComponent getComponent() {
		return mPanel;
	}

	public Object getDisplayedItem() {
		return null; // nothing to return
	}

	/**
	 * Returns null to allow the update, or a message to block it. A negative unused amount means
	 * part of the payment stays unapplied. For example, amount -100 with -40 unused gives used
	 * -60, and the dialog reports 60 applied and 40 remaining. A positive unused amount means more
	 * was applied than paid, and it always blocks. Zero goes straight to the partial-payment
	 * check.
	 */
	public String getEditErrorMessage() {
		int unusedAmount = mTablePanel.getAvailablePaymentAmount();
		int usedAmount = mPayment.getAmount() - unusedAmount;
		if (unusedAmount < 0) {
			String unusedDollars = MoneyTableCellRenderer.render(-unusedAmount, false);
			String usedDollars = MoneyTableCellRenderer.render(-usedAmount, false);
			
			int response = JOptionPane.showConfirmDialog(getComponent(),
				usedDollars + " of payment applied to charges.  "
				+ unusedDollars + " will remain credited to account.  Proceed?",
				"Payment Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Only an explicit No cancels; any other dialog result continues to the
			// partial-payment check.
			if (response == JOptionPane.NO_OPTION)
				return "updated cancelled";
		} else if (unusedAmount > 0) {
			String dollars = MoneyTableCellRenderer.render(unusedAmount, false);
			return "Payment over applied by " + dollars + ".  Remove from some items.";
		}
		if (mTablePanel.hasPartialPayment()) {
			int response = JOptionPane.showConfirmDialog(getComponent(),
				"One or more items are only partially paid. Proceed?",
				"Partial Payment Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (response == JOptionPane.NO_OPTION)
				return "updated cancelled";
		}
		return null;
	}
	/**
	 * The order matters because addListeners reads the table panel and label that createLayout
	 * creates.
	 */
	public void initBeforeData() {
		createLayout();
		addListeners();
	}
	/**
	 * On a failed response the payment fields stay unset, and the failing response is returned
	 * unchanged.
	 */
	public RequestResponse getDataInBackground() {
		RequestResponse response = SchedulingClient.issueRequest(new BillingCRG.ReadPaymentApps(mPaymentKey));
		if (!response.isOkay()) {
			return response;
		}
		BillingCRG.ReadPaymentAppsResponse readPaymentAppsResponse 
			= (BillingCRG.ReadPaymentAppsResponse) response.getDetail();
		mPayment = readPaymentAppsResponse.getCurrencyTran();
		mPaymentApps = readPaymentAppsResponse.getPaymentApps();
		return response;
	}
	/**
	 * Must follow a successful getDataInBackground, since it reads mPayment and mPaymentApps.
	 */
	public void initAfterData() {
		// Starts from the payment's stored applied amount. For example, amount -100 with applied
		// -60 gives -40 available. The table panel is seeded with this same figure before its rows
		// are set.
		int availAmount = mPayment.getAmount() - mPayment.getAppliedAmount();
		String availDollars = MoneyTableCellRenderer.render(availAmount, false);
		mAvailableLabel.setText(availDollars);
		// The stored amount is negated for display, the same sign handling getEditErrorMessage
		// uses.
		int paymentAmount = -mPayment.getAmount();
		String paymentDollars = MoneyTableCellRenderer.render(paymentAmount, false);
		mPaymentAmountLabel.setText(paymentDollars);
		String paymentDate = DateField.getDateFormat().format(mPayment.getPostedDateTime());
		mPaymentDateLabel.setText(paymentDate);
		ClinicLocationDBKey chargeLocation = mPayment.getOwnerLocationKey();
		mChargeLocationLabel.setText(chargeLocation.getName());
		mTablePanel.setAvailablePaymentAmount(availAmount);
		mTablePanel.setPaymentApps(mPaymentApps);
	}
	public RequestResponse issueActionRequest() {
		// Builds the request from the table's current allocation. The entry location comes from
		// the logged-in user's default, not from the payment's owner location shown in the form.
		PaymentAppParm[] parms = mTablePanel.createPaymentAppParms();
		ClinicLocationDBKey entryLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		RequestResponse response = BillingClient.issueRequest(
		new BillingCRG.ApplyPaymentCR(mPayment.getDBKey(), parms, entryLocKey));
		return response;
	}

}
