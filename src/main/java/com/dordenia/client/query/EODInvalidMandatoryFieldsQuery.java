/*
 * Finds treatment plans at the user's default location with the incomplete-mandatory-fields option
 * set, keeps those not yet discharged, and lists them in a treatment-plan table with a client
 * count and a print preview. The before hook clears the table and mQueryValues. The in hook
 * records the query parameters on the table, issues the request, and filters and sorts the results
 * into mQueryValues. The after hook hands that array to the table. A table-model listener set up
 * in initQuery rewrites the count line when the table model changes, and
 * loadTreatmentPlanQueryValue runs the same request and filter without touching the table.
 */
package com.dordenia.client.query;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.patient.TreatmentPlanQueryTablePanel;
import com.dordenia.client.patient.TreatmentPlanQueryValuePrintBuilder;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EODInvalidMandatoryFieldsQuery extends EODQuery {

	private static final long serialVersionUID = 1L;

	private JLabel mMessageLabel;

	private JPanel mResultsPane;
	
	/**
	 * Filtered and sorted query result, read by the table fill, the print preview and
	 * getTreatmentPlanQueryValues; it is null before any query and again right after
	 * beforeBackgroundThread.
	 */
	private TreatmentPlanQueryValue[] mQueryValues;

	private TreatmentPlanQueryTablePanel mResultsTable;

	public EODInvalidMandatoryFieldsQuery(JComponent parent, String name, DayDate date) {
		super(parent, name, date);
	}

	public TreatmentPlanQueryValue[] getTreatmentPlanQueryValues() {
		return mQueryValues;
	}
	
	protected void initQuery() { 
		int[] hiddenColumns = null;
		
		// Both lists hide columns 0 and 2 and every index from 4 to their last entry, so column 1,
		// column 3 and any columns past the list stay visible. The longer list is used when the
		// clinic's rule set includes multiple treatment plans.
		if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans())
			hiddenColumns = new int[] { 0, 2,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47};
		else
			hiddenColumns = new int[] { 0, 2,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20};

		mResultsTable = new TreatmentPlanQueryTablePanel(200, hiddenColumns);
		mMessageLabel = new JLabel("", SwingConstants.CENTER);

		mResultsPane = new JPanel();
		mResultsPane.setOpaque(false);
		mResultsPane.setLayout(new BorderLayout());
		mResultsPane.add(mResultsTable, BorderLayout.CENTER);
		mResultsPane.add(mMessageLabel, BorderLayout.SOUTH);
	
		TableModelListener tableModelListener = new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				PatientDBKey lastPatientKey = null;
				int patientCount = 0;
				TreatmentPlanQueryValue[] queryValues = mResultsTable.getItems();
				// Counts runs of equal patient keys, so rows have to be grouped by patient; the
				// sort at the end of the query provides that. Example: keys A, A, B give 2 Clients
				// over 3 rows. The first row visited always counts, because lastPatientKey starts
				// null.
				for (int i = queryValues.length - 1; i >= 0; i--) {
					TreatmentPlanQueryValue next = queryValues[i];
					PatientDBKey nextPatientKey = next.getPatientKey();
					if (!nextPatientKey.equals(lastPatientKey)) {
						patientCount++;
						lastPatientKey = nextPatientKey;
					}
				}

				StringBuffer buf = new StringBuffer(100);
				buf.append(NumberFormat.getIntegerInstance().format(patientCount));
				buf.append(" Clients");
				// The row count and the plan title with an s added appear only when clinics may
				// hold several plans per client; otherwise the line shows only the client count.
				if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
					buf.append("    ");
					buf.append(NumberFormat.getIntegerInstance().format(
							queryValues.length));
					buf.append(" ");
					buf.append(TreatmentPlanTablePanel.getTitleLabel());
					buf.append('s');
				}
				mMessageLabel.setText(buf.toString());
				mMessageLabel.validate();
			}

		};
		
		mResultsTable.addTableModelListener(tableModelListener);
	}
	
	Action getPrintPreviewAction() {
		
		return new AbstractThreadedAction(mResultsPane, "Print Preview") {

			private static final long serialVersionUID = 1L;

			public RequestResponse beforeBackgroundThread(
					java.awt.event.ActionEvent e) {
				return super.beforeBackgroundThread(e);
			}

			public RequestResponse inBackgroundThread(java.awt.event.ActionEvent e)
					throws Exception {

				ClinicLocation clinicLocation = ClinicClient
						.getDefaultClinicLocation();
				
				ClinicUser clinicUser= SchedulingClient.getUser();
								
				// Prints the current mQueryValues through the mandatory-field report template,
				// with the default clinic location, the query date and the current user.
				EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODMandatoryFieldReport.jasper", 
						clinicLocation, mQueryValues, mQueryDate, clinicUser);

				builder.createPrint();

				PrintManager
						.printReport(mResultsPane, builder, true);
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
	
	public RequestResponse beforeBackgroundThread(java.awt.event.ActionEvent e) {
		mResultsTable.clearItems();
		// Resetting the field means a failed query leaves no earlier result behind for the after
		// hook or the print preview.
		mQueryValues = null;
		
		return new RequestResponse();
}
	
	public RequestResponse inBackgroundThread(java.awt.event.ActionEvent e)
				throws Exception {

			// Apart from the location, the request uses fixed values: appointment treatments,
			// every injury cause, the incomplete-mandatory-fields option set, all plans, and null
			// provider, date, discharge and referral filters.
			ClinicLocationDBKey locationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
			ResourceDBKey patientProviderKey = null, managingProviderKey = null, referringMarketingResourceKey = null; 
			boolean useApptTreatments = true;
			String injuryCause = "all";
			boolean showIncompleteMandatoryFields = true, allPlans = true;
			DayDate firstTreatmentStartDay = null, firstTreatmentEndDay = null;
			DayDate lastTreatmentStartDay = null, lastTreatmentEndDay = null;
			int birthMonthCalendarValue = 0;
			String birthMonthString = "n/a";
			// Starting at 0 and decrementing leaves -1, so the Birthday parameter below is skipped
			// and -1 goes to the request as the birth month.
			birthMonthCalendarValue--;
			Boolean dischargedParm = null;
			DayDate dischargedStartDay = null, dischargedEndDay = null;
			allPlans = true;

			// These calls record the location and the queried parameters on the table. First
			// Booked and Last Booked are skipped because all four days are null, which leaves
			// Location, Treatments and the all-plans flag.
			mResultsTable.setQueriedLocationKey(locationKey);
			mResultsTable.clearQueryParms();
			if (null != locationKey) {
				mResultsTable.addQueriedParm("Location", locationKey.getEntityName());
			}
			mResultsTable.addQueriedParm("Treatments", new Boolean(useApptTreatments));
			if (null != firstTreatmentStartDay || null != firstTreatmentEndDay) {
				DayDate[] treatmentDays = new DayDate[] {firstTreatmentStartDay, firstTreatmentEndDay};
				mResultsTable.addQueriedParm("First Booked", treatmentDays);
			}
			if (null != lastTreatmentStartDay || null != lastTreatmentEndDay) {
				DayDate[] treatmentDays = new DayDate[] {lastTreatmentStartDay, lastTreatmentEndDay};
				mResultsTable.addQueriedParm("Last Booked", treatmentDays);
			}
			if (birthMonthCalendarValue >= 0)
				mResultsTable.addQueriedParm("Birthday", birthMonthString);
			mResultsTable.addQueriedParm(TreatmentPlanQueryValuePrintBuilder.QUERY_PARM_ALL_PLANS, new Boolean(allPlans));

			int patientActiveDays = ClinicClient.getClinic().getPatientActiveDays();
			boolean useSQL = true;
			// Since allPlans is true, the negated argument sends false.
			ClientRequest cr = new PatientCRG.QueryTreatmentPlansCR(locationKey, patientProviderKey,
					managingProviderKey, useApptTreatments, injuryCause, showIncompleteMandatoryFields,
					firstTreatmentStartDay, firstTreatmentEndDay, lastTreatmentStartDay,
					lastTreatmentEndDay, dischargedParm, dischargedStartDay, dischargedEndDay,
					 !allPlans, referringMarketingResourceKey, birthMonthCalendarValue, patientActiveDays,
					useSQL);

			RequestResponse response = SchedulingClient.issueRequest(cr);
			if (!response.isOkay())
				return response;

			TreatmentPlanQueryValue[] results = (TreatmentPlanQueryValue[]) response.getDetail();
			List<TreatmentPlanQueryValue> validResults = new LinkedList<TreatmentPlanQueryValue>();
			// Keeps a plan when it has no discharge day, or when its discharge day falls after a
			// DayDate built from the current time; a plan discharged today or earlier is dropped.
			for (int i = 0; i < results.length; i++){
				if(results[i].getDischargeDay()==null)
					validResults.add(results[i]);
				else if(results[i].getDischargeDay().after(new DayDate(new Date())))
					validResults.add(results[i]);
			}
			mQueryValues = validResults.toArray(new TreatmentPlanQueryValue[0]);
			
			// Sorting by patient key, then by first treatment day, groups each patient's plans
			// together, which the client count in the listener depends on; allPlans is true here,
			// so the sort runs on every successful query.
			if (allPlans)
				Arrays.sort(mQueryValues, TreatmentPlanQueryValue.BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY);
			
			return response;
	}
	
	
	/**
	 * Same request, filter and sort as inBackgroundThread, but it reports success as a boolean and
	 * leaves the table and its recorded parameters untouched; on failure mQueryValues keeps its
	 * previous value.
	 */
	public boolean loadTreatmentPlanQueryValue() {

		ClinicLocationDBKey locationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		ResourceDBKey patientProviderKey = null, managingProviderKey = null, referringMarketingResourceKey = null; 
		boolean useApptTreatments = true;
		String injuryCause = "all";
		boolean showIncompleteMandatoryFields = true, allPlans = true;
		DayDate firstTreatmentStartDay = null, firstTreatmentEndDay = null;
		DayDate lastTreatmentStartDay = null, lastTreatmentEndDay = null;
		int birthMonthCalendarValue = 0;
		String birthMonthString = "n/a";
		birthMonthCalendarValue--;
		Boolean dischargedParm = null;
		DayDate dischargedStartDay = null, dischargedEndDay = null;
		allPlans = true;

		int patientActiveDays = ClinicClient.getClinic().getPatientActiveDays();
		boolean useSQL = true;
		ClientRequest cr = new PatientCRG.QueryTreatmentPlansCR(locationKey, patientProviderKey,
				managingProviderKey, useApptTreatments, injuryCause, showIncompleteMandatoryFields,
				firstTreatmentStartDay, firstTreatmentEndDay, lastTreatmentStartDay,
				lastTreatmentEndDay, dischargedParm, dischargedStartDay, dischargedEndDay,
				 !allPlans, referringMarketingResourceKey, birthMonthCalendarValue, patientActiveDays,
				useSQL);

		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay())
			return false;

		TreatmentPlanQueryValue[] results = (TreatmentPlanQueryValue[]) response.getDetail();
		List<TreatmentPlanQueryValue> validResults = new LinkedList<TreatmentPlanQueryValue>();
		for (int i = 0; i < results.length; i++){
			if(results[i].getDischargeDay()==null)
				validResults.add(results[i]);
			else if(results[i].getDischargeDay().after(new DayDate(new Date())))
				validResults.add(results[i]);
		}
		mQueryValues = validResults.toArray(new TreatmentPlanQueryValue[0]);
		
		if (allPlans)
			Arrays.sort(mQueryValues, TreatmentPlanQueryValue.BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY);
		
		return true;
}
	/**
	 * Shows the stored result; after a failed request this is the null set by
	 * beforeBackgroundThread.
	 */
	public void afterBackgroundThread(ActionEvent e) {
		mResultsTable.setItems(mQueryValues);
	}
}
