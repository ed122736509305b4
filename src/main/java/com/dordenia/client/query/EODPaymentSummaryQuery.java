/*
 * Fetches one day's payment account entries for the current user's default entry location and the
 * chosen payment type, shows them in a financial table, and prints them. The threaded-action hooks
 * split the work: beforeBackgroundThread clears the table and message, inBackgroundThread issues
 * the billing query and stores the result in mEntries, and afterBackgroundThread passes mEntries
 * and matching filter values to the table. mEntries is the state that the print preview action and
 * getAccountEntries read. loadAccountEntry sends the same request without touching the table, for
 * callers that only need the entries.
 */
package com.dordenia.client.query;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.billing.FinancialQueryTablePanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EODPaymentSummaryQuery extends EODQuery {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no initializers on purpose, because initQuery assigns them while the
	 * EODQuery constructor is still running; an initializer here would run afterwards and
	 * overwrite those values.
	 */
	private JLabel mMessageLabel;
	private JPanel mResultsPane;
	private AccountEntry[] mEntries;
	private FinancialQueryTablePanel mResultsTable;

	private DBKeyComboBox mPayTypeComboBox;
	
	public EODPaymentSummaryQuery(JComponent component, String query, DayDate queryDate) {
		super(component, query, queryDate);
	}
	
	/**
	 * Returns null until a query or loadAccountEntry has succeeded.
	 */
	public AccountEntry[] getAccountEntries() {
		return mEntries;
	}
	
	@Override
	protected void initQuery() {
		mResultsTable = new FinancialQueryTablePanel(true, new int[] {0, 1, 2, 3, 5});
		mMessageLabel = new JLabel("", JLabel.CENTER); 

		mPayTypeComboBox = new DBKeyComboBox(new NamedListCellRenderer(15));    
		mPayTypeComboBox.replaceAllItems(BillingClient.getPaymentTypeKeys(), true);
		// The query itself listens to the combo box, so picking another payment type runs the
		// whole query again for the new type.
		mPayTypeComboBox.addActionListener(this);
		JPanel payTypePane = new JPanel(new FlowLayout(JLabel.LEADING));
		payTypePane.setOpaque(false);
		payTypePane.add(new JLabel("Payment Type:"));
		payTypePane.add(mPayTypeComboBox);	

		mResultsPane = new JPanel();
		mResultsPane.setOpaque(false);
		mResultsPane.setLayout(new BorderLayout(3,3));
		mResultsPane.add(payTypePane, BorderLayout.NORTH);
		mResultsPane.add(mResultsTable,BorderLayout.CENTER);
		mResultsPane.add(mMessageLabel,BorderLayout.SOUTH);
	}

	@Override
	Action getPrintPreviewAction() {
		return new AbstractThreadedAction(mResultsPane,"Print Preview" ){
			private static final long serialVersionUID = 1L;
			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
								
				return super.beforeBackgroundThread(e);
			}
			
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				// The report is built from mEntries as left by the last run, so it prints whatever
				// the table last received; before any run mEntries is null.
				ClinicLocation clinicLocation = ClinicClient.getDefaultClinicLocation();
				ClinicUser clinicUser = SchedulingClient.getUser();
			
				EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODPaymentSummaryReport.jasper", clinicLocation, mEntries, mQueryDate, clinicUser);
				builder.createPrint();
				PrintManager.printReport(mResultsPane, builder, true);
		
				return new RequestResponse();
			}
			
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				super.afterBackgroundThread(e);
			}

		};
	}


	@Override
	JComponent getResultsRenderingComponent() {
		return mResultsPane;
	}

	/**
	 * Errors are shown in red and other messages in black.
	 */
	void showMessage(String message, boolean isError){
		mMessageLabel.setForeground(isError? Color.red : Color.black);
		mMessageLabel.setText(message);
	}

	@Override
	public RequestResponse beforeBackgroundThread(ActionEvent e) {
		// Emptying the table first means rows from the previous run are not shown while the new
		// request is pending.
		mResultsTable.setAccountEntries(new AccountEntry[0] );
		System.gc();
		showMessage("", false);
		return super.beforeBackgroundThread(e);
	}
	
	@Override
	public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {

		ClinicLocationDBKey mEntryLocKey = null;
		ClinicLocationDBKey mOwnerLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		Byte[] mTypes = {(byte) 4, (byte) 5};
		Byte[] mStates = null;
		// Whatever payment type is selected when the query runs becomes the filter.
		PayTypeDBKey mPayTypeKey =  (PayTypeDBKey) mPayTypeComboBox.getSelectedDBKey();
		ResourceDBKey mUserResourceKey = null;
		// Using the same day for start and end limits the query to that single day.
		DayDate startDay = getQueryDate();
		DayDate endDay = getQueryDate();

		RequestResponse response = SchedulingClient.issueRequest(
				new BillingCRG.QueryAccountEntriesCR(mEntryLocKey, mOwnerLocKey, mTypes, mPayTypeKey, startDay, endDay, null, null, mStates, mUserResourceKey, PayHandlerType.ANY)
		);
		// On failure mEntries is emptied.
		if(!response.isOkay()) {
			mEntries = new AccountEntry[0];
			return response;
		}		
		// The response detail is cast to an entry array; a detail of any other type would throw
		// ClassCastException here.
		mEntries = (AccountEntry[]) response.getDetail();
		return response;		
	}
	
	/**
	 * Sends the same request as inBackgroundThread, so the two must be kept in step. It returns
	 * false on failure and leaves mEntries unchanged, which is null on a new instance.
	 */
	public boolean loadAccountEntry() {
		ClinicLocationDBKey mEntryLocKey = null;
		ClinicLocationDBKey mOwnerLocKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		Byte[] mTypes = {(byte) 4, (byte) 5};
		Byte[] mStates = null;
		PayTypeDBKey mPayTypeKey =  (PayTypeDBKey) mPayTypeComboBox.getSelectedDBKey();
		ResourceDBKey mUserResourceKey = null;
		DayDate startDate = getQueryDate();
		DayDate endDate = getQueryDate();
		RequestResponse response = SchedulingClient.issueRequest(
				new BillingCRG.QueryAccountEntriesCR(mEntryLocKey, mOwnerLocKey, mTypes, mPayTypeKey, startDate, endDate, null, null, mStates, mUserResourceKey, PayHandlerType.ANY)
						);
		if(!response.isOkay()) {
			return false;
		}
		
		mEntries = (AccountEntry[]) response.getDetail();
		return true;
	}
	
	@Override
	public void afterBackgroundThread(ActionEvent e) {
		// Besides the rows, the table gets the filters the query used: no entry location, the
		// user's default location as owner, and the query date as both ends of the range.
		mResultsTable.setAccountEntries(mEntries);
		mResultsTable.setSelectedEntryClinicLocationKey(null);
		mResultsTable.setSelectedOwnerClinicLocationKey(SchedulingClient.getUser().getDefaultEntryLocationKey());
		mResultsTable.setSelectedFromDate(getQueryDate().toDate());
		mResultsTable.setSelectedToDate(getQueryDate().toDate());
	}
}
