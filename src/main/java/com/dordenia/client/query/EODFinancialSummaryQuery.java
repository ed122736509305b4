/*
 * Runs a one-day account-entry query for the query date and shows the result in a financial table,
 * with a print preview. The three hooks share mEntries. The before hook empties the table and
 * clears the message, the in hook issues the request and stores the returned entries, and the
 * after hook loads them into the table with the filter values that were queried. A pair of radio
 * buttons decides which date pair of the request carries the query date. loadAccountEntry repeats
 * the same request without touching the table.
 */
package com.dordenia.client.query;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.AccountEntryPrintBuilder;
import com.dordenia.client.billing.FinancialQueryTablePanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class EODFinancialSummaryQuery extends EODQuery {

	private static final long serialVersionUID = 1L;

	private JLabel mMessageLabel;

	private JPanel mResultsPane;

	private JRadioButton mEffectiveDateRadio;

	private JRadioButton mProvidedDateRadio;

	/**
	 * Latest query result, read by the table fill, the print preview and getAccountEntries; null
	 * until a query has succeeded or failed once.
	 */
	private AccountEntry[] mEntries;

	private FinancialQueryTablePanel mResultsTable;

	public EODFinancialSummaryQuery(JComponent parent, String name,
			DayDate date) {
		super(parent, name, date);
	}

	public AccountEntry[] getAccountEntries() {
		return mEntries;
	}

	protected void initQuery() {
		int[] hiddenColumns = new int[] { 0, 1, 2,4 };
		mResultsTable = new FinancialQueryTablePanel(true, hiddenColumns);
		mMessageLabel = new JLabel("", SwingConstants.CENTER);

		// Provided starts selected, so a query run before the user picks a button puts the query
		// date in the request's second date pair.
		mProvidedDateRadio = new JRadioButton("Provided", true);
		mProvidedDateRadio
				.setHorizontalTextPosition(SwingConstants.LEFT);
		mProvidedDateRadio.setOpaque(false);

		mEffectiveDateRadio = new JRadioButton("Effective");
		mEffectiveDateRadio
				.setHorizontalTextPosition(SwingConstants.LEFT);
		mEffectiveDateRadio.setOpaque(false);

		// The group keeps the two buttons exclusive, which the if/else in both query methods
		// relies on.
		ButtonGroup group = new ButtonGroup();
		group.add(mProvidedDateRadio);
		group.add(mEffectiveDateRadio);

		JPanel buttonsPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonsPane.add(mProvidedDateRadio);
		buttonsPane.add(mEffectiveDateRadio);
		buttonsPane.setOpaque(false);

		// Buttons go on top, the table in the middle and the status message below; this pane is
		// also the owner component for the print action and for printReport.
		mResultsPane = new JPanel();
		mResultsPane.setOpaque(false);
		mResultsPane.setLayout(new BorderLayout());
		mResultsPane.add(buttonsPane, BorderLayout.NORTH);
		mResultsPane.add(mResultsTable, BorderLayout.CENTER);
		mResultsPane.add(mMessageLabel, BorderLayout.SOUTH);
	}

	Action getPrintPreviewAction() {
		return new AbstractThreadedAction(mResultsPane, "Print Preview") {

			private static final long serialVersionUID = 1L;

			public RequestResponse beforeBackgroundThread(
					java.awt.event.ActionEvent e) {
				return super.beforeBackgroundThread(e);
			}

			// Prints whatever mEntries holds at the time, with the query date as both the start
			// and the end of the report period; createPrint is called before the builder is handed
			// to printReport.
			public RequestResponse inBackgroundThread(java.awt.event.ActionEvent e)
					throws Exception {

				ClinicLocation clinicLocation = ClinicClient
						.getDefaultClinicLocation();

				AccountEntryPrintBuilder entryBuilderSelected = new AccountEntryPrintBuilder(
						"Financial Summary", 
						mEntries, null,
						clinicLocation, mQueryDate.toDate(), mQueryDate.toDate());

				entryBuilderSelected.createPrint();

				PrintManager
						.printReport(mResultsPane, entryBuilderSelected, true);
				return new RequestResponse();
			};

			public void afterBackgroundThread(ActionEvent e) {
				super.afterBackgroundThread(e);
			}
		};
	}

	JComponent getResultsRenderingComponent() {
		return mResultsPane;
	}

	/**
	 * Errors show in red and other messages in black; an empty message with false, as sent by
	 * beforeBackgroundThread, blanks the label.
	 */
	void showMessage(String message, boolean error) {
		mMessageLabel.setForeground(error ? Color.red : Color.black);
		mMessageLabel.setText(message);
	}
	
	public RequestResponse beforeBackgroundThread(java.awt.event.ActionEvent e) {
		// Emptying the table first keeps old rows from showing while the new query runs, and
		// clearing the message removes any earlier error.
		mResultsTable.setAccountEntries(new AccountEntry[0]);

		System.gc();
		showMessage("", false);
		return super.beforeBackgroundThread(e);
	}
	
	public RequestResponse inBackgroundThread(java.awt.event.ActionEvent e)
			throws Exception {

		// Only the owner location and the dates carry values; every other filter is passed as
		// null, and the handler type as ANY. Start and end are both the query date, so the range
		// covers one day.
		ClinicLocationDBKey mEntryLocKey = null;
		ClinicLocationDBKey mOwnerLocKey = SchedulingClient.getUser()
				.getDefaultEntryLocationKey();
		Byte[] mTypes = null;
		Byte[] mStates = null;
		PayTypeDBKey mPayTypeKey = null;
		ResourceDBKey mUserResourceKey = null;
		DayDate startDate = getQueryDate();
		DayDate endDate = getQueryDate();

		BillingCRG.QueryAccountEntriesCR cr = null;

		// Effective fills the first date pair and nulls the second, and Provided does the reverse,
		// so the request carries only one date filter.
		if (mEffectiveDateRadio.isSelected())
			cr = new BillingCRG.QueryAccountEntriesCR(mEntryLocKey,
					mOwnerLocKey, mTypes, mPayTypeKey, startDate, endDate,
					null, null, mStates, mUserResourceKey,
					PayHandlerType.ANY);
		else
			cr = new BillingCRG.QueryAccountEntriesCR(mEntryLocKey,
					mOwnerLocKey, mTypes, mPayTypeKey, null, null, startDate,
					endDate, mStates, mUserResourceKey, PayHandlerType.ANY);

		RequestResponse response = SchedulingClient.issueRequest(cr);
		// On failure mEntries is emptied.
		if (!response.isOkay()) {
			mEntries = new AccountEntry[0];
			return response;
		}

		mEntries = (AccountEntry[]) response.getDetail();
		return response;
	}
	/**
	 * Issues the same request as inBackgroundThread but reports success as a boolean and leaves
	 * the table alone; on failure mEntries keeps its previous value instead of being emptied.
	 */
	public boolean loadAccountEntry() {

		ClinicLocationDBKey mEntryLocKey = null;
		ClinicLocationDBKey mOwnerLocKey = SchedulingClient.getUser()
				.getDefaultEntryLocationKey();
		Byte[] mTypes = null;
		Byte[] mStates = null;
		PayTypeDBKey mPayTypeKey = null;
		ResourceDBKey mUserResourceKey = null;
		DayDate startDate = getQueryDate();
		DayDate endDate = getQueryDate();

		BillingCRG.QueryAccountEntriesCR cr = null;

		if (mEffectiveDateRadio.isSelected())
			cr = new BillingCRG.QueryAccountEntriesCR(mEntryLocKey,
					mOwnerLocKey, mTypes, mPayTypeKey, startDate, endDate,
					null, null, mStates, mUserResourceKey,
					PayHandlerType.ANY);
		else
			cr = new BillingCRG.QueryAccountEntriesCR(mEntryLocKey,
					mOwnerLocKey, mTypes, mPayTypeKey, null, null, startDate,
					endDate, mStates, mUserResourceKey, PayHandlerType.ANY);

		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay())
			return false;

		mEntries = (AccountEntry[]) response.getDetail();
		return true;
	}
	
	/**
	 * Fills the table from mEntries and records the filters the query used: no entry location, the
	 * user's default location as owner, and the query date as both from and to.
	 */
	public void afterBackgroundThread(ActionEvent e) {
		mResultsTable.setAccountEntries(mEntries);
		mResultsTable.setSelectedEntryClinicLocationKey(null);
		mResultsTable.setSelectedOwnerClinicLocationKey(SchedulingClient.getUser().getDefaultEntryLocationKey());
		mResultsTable.setSelectedFromDate(getQueryDate().toDate());
		mResultsTable.setSelectedToDate(getQueryDate().toDate());
	}
}
