/*
 * Runs the end-of-day query for clients with no future appointments: a fixed treatment-plan
 * request for the user's default location whose last-booked range ends at the query date, after
 * which plans already discharged are dropped. The before, in and after background hooks form one
 * cycle: the first clears the table and mQueryValues, the second fills mQueryValues from the
 * server, and the third hands it to the table, whose model listener rewrites the client count
 * label. The print preview action and getTreatmentPlanQueryValues both read mQueryValues, so they
 * see only the last completed query's rows, or null before one.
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EODNoFutureAppointmentsQuery extends EODQuery {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel mMessageLabel;
	private JPanel mResultsPane;
	/**
	 * Holds the filtered result of the last query; it is null after beforeBackgroundThread clears
	 * it and stays null until a query succeeds.
	 */
	private TreatmentPlanQueryValue[] mQueryValues;
	private TreatmentPlanQueryTablePanel mResultsTable;


	public EODNoFutureAppointmentsQuery(JComponent parentComponent, String endOfDayTabName, DayDate queryDate) {
		super(parentComponent, endOfDayTabName, queryDate);
	}
	
	
	public TreatmentPlanQueryValue[] getTreatmentPlanQueryValues() {
		return mQueryValues;
	}
	
	
	protected void initQuery () {
		int[] hiddenColumns = null;
		// The two index lists hide different column sets, chosen by whether the clinic's rule set
		// allows several treatment plans per client.
		if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
			hiddenColumns = new int[] {0,2,5,8,9,10,11,12,13,14,15,16,17,18,19,20,23,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48};
		}
		else {
			hiddenColumns = new int[] {0,2,5,7,8,9,10,11,12,13,17,18,19,20,21};
		}
		
		mResultsTable = new TreatmentPlanQueryTablePanel(200, hiddenColumns);
		
		mMessageLabel = new JLabel("", JLabel.CENTER);
		
		mResultsPane = new JPanel();
		mResultsPane.setOpaque(false);
		mResultsPane.setLayout(new BorderLayout());
		mResultsPane.add(mResultsTable, BorderLayout.CENTER);
		mResultsPane.add(mMessageLabel, BorderLayout.SOUTH);
		
		// Recomputes the footer text from the table's current items whenever the table model
		// reports a change.
		TableModelListener tableModelListener = new TableModelListener () {
			public void tableChanged(TableModelEvent e) {
				PatientDBKey lastPatientKey = null;
				int patientCount = 0;
				TreatmentPlanQueryValue[] queryValues = mResultsTable.getItems();
				//Loop over Clients.
				for(int i=queryValues.length-1; i>=0; i--) {
					TreatmentPlanQueryValue next = queryValues[i];
					PatientDBKey nextPatientKey = next.getPatientKey();
					// Counts a client each time the patient key differs from the previously
					// visited item's, so it counts distinct clients only when each client's plans
					// sit together; keys A, A, B give 2, while A, B, A give 3. The null starting
					// key makes the first item always count.
					if(!nextPatientKey.equals(lastPatientKey)) {
						patientCount++;
						lastPatientKey = nextPatientKey;
					}
				}
				StringBuffer buf = new StringBuffer(100);
				buf.append(NumberFormat.getIntegerInstance().format(patientCount));
				buf.append(" Clients");
				// With several plans per client, the row count is appended too: 3 clients and 5
				// rows give "3 Clients", four spaces, "5", a space, the plan title and an s.
				if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()) {
					buf.append("    ");
					buf.append(NumberFormat.getIntegerInstance().format(queryValues.length));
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
	
	Action getPrintPreviewAction () {
		return	new AbstractThreadedAction(mResultsPane, "Print Preview") {
			private static final long serialVersionUID = 1L;
			public RequestResponse beforeBackgroundThread(ActionEvent ae) {
				return super.beforeBackgroundThread(ae);
			}

			public RequestResponse inBackgroundThread(ActionEvent ae) throws Exception {
				
				ClinicLocation clinicLocation = ClinicClient.getDefaultClinicLocation();
				ClinicUser clinicUser = SchedulingClient.getUser();
				
				EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODAppointmentStatusReport.jasper", 
						clinicLocation, mQueryValues, mQueryDate, clinicUser);
				builder.createPrint();
				PrintManager.printReport(mResultsPane, builder, true);
				return new RequestResponse();
			}
			
			public void afterBackgroundThread(ActionEvent ae) {
				super.afterBackgroundThread(ae);
			}
		};
	}
	
	

	JComponent getResultsRenderingComponent() {
		return mResultsPane;
	}
	
	public RequestResponse beforeBackgroundThread(ActionEvent ae) {
		// Clears the previous run so the table and the print action show nothing stale if the
		// query then fails.
		mResultsTable.clearItems();
		
		mQueryValues = null;
		
		return new RequestResponse();
	}
	
	public RequestResponse inBackgroundThread(ActionEvent ae) throws Exception {
		ClinicLocationDBKey locationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		ResourceDBKey patientProviderKey = null;
		ResourceDBKey managingProviderKey = null;
		ResourceDBKey referringMarketingResourceKey = null;
		// The query inputs are fixed rather than user-chosen: there are no provider, injury or
		// first-booked filters, and only the end of the last-booked range is set, to the query
		// date.
		boolean useApptTreatments = true;
		String injuryCause = null;
		boolean showIncompleteMandatoryFields = false;
		DayDate firstTreatmentStartDay = null;
		DayDate firstTreatmentEndDay = null;
		DayDate lastTreatmentStartDay = null;
		DayDate lastTreatmentEndDay = getQueryDate();
		int birthMonthIndex = 0;
		String birthMonthString = "n/a";
		// With birthMonthIndex at 0 this is -1, which switches off the birthday filter both in the
		// request and in the saved parameters below.
		int birthMonthCalendarValue = birthMonthIndex-1;
		Boolean dischargedParm = null;
		DayDate dischargedStartDay = null;
		DayDate dischargedEndDay = null;
		boolean allPlans = false;
		
		//Save query parms in the results table.
		mResultsTable.setQueriedLocationKey(locationKey);
		mResultsTable.clearQueryParms();
		if(locationKey != null) {
			mResultsTable.addQueriedParm("Location", locationKey.getEntityName());
		}
		// These recorded parameters mirror the request so the table and its printouts can show
		// what was queried. First Booked is skipped because both of its days are null, while Last
		// Booked is recorded as the pair null to the query date.
		mResultsTable.addQueriedParm("Treatments", new Boolean(useApptTreatments));
		if(firstTreatmentStartDay != null || firstTreatmentEndDay != null) {
			DayDate[] treatmentDays = new DayDate[]{firstTreatmentStartDay, firstTreatmentEndDay};
			mResultsTable.addQueriedParm("First Booked", treatmentDays);
		}
		if(lastTreatmentStartDay != null || lastTreatmentEndDay != null) {
			DayDate[] treatmentDays = new DayDate[]{lastTreatmentStartDay, lastTreatmentEndDay};
			mResultsTable.addQueriedParm("Last Booked", treatmentDays);
		}
		if(birthMonthCalendarValue >= 0) {
			mResultsTable.addQueriedParm("Birthday", birthMonthString);
		}
		mResultsTable.addQueriedParm(TreatmentPlanQueryValuePrintBuilder.QUERY_PARM_ALL_PLANS, new Boolean(allPlans));
		
		
		//Build Clinic information.
		int patientActiveDays = ClinicClient.getClinic().getPatientActiveDays();

		//Query server.
		boolean useSQL = true;
		ClientRequest cr = new PatientCRG.QueryTreatmentPlansCR(locationKey, 
				patientProviderKey, managingProviderKey, useApptTreatments, injuryCause, 
				showIncompleteMandatoryFields, firstTreatmentStartDay, firstTreatmentEndDay, 
				lastTreatmentStartDay, lastTreatmentEndDay, dischargedParm, dischargedStartDay, dischargedEndDay, 
				!allPlans, referringMarketingResourceKey, birthMonthCalendarValue, patientActiveDays, useSQL);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		// On a failed request the response is passed back unchanged, and mQueryValues stays null
		// from beforeBackgroundThread.
		if(!response.isOkay()) {
			return response;
		}
		
		TreatmentPlanQueryValue[] results = (TreatmentPlanQueryValue[]) response.getDetail();
		
		List<TreatmentPlanQueryValue> validResults = new LinkedList<TreatmentPlanQueryValue>();
		
		for(int i=0; i<results.length; i++) {
			// Keeps a plan with no discharge day, or one whose discharge day comes after today's
			// DayDate. For example, a plan discharged tomorrow is kept and one discharged
			// yesterday is dropped.
			if(results[i].getDischargeDay() == null) {
				validResults.add(results[i]);
			} else if(results[i].getDischargeDay().after(
					new DayDate(new Date()))) {
				validResults.add(results[i]);
			}
		}
		
		
		// toArray with a zero-length array returns a new array sized to the list.
		mQueryValues = validResults.toArray(new TreatmentPlanQueryValue[0]);
		//Sort by the first appointment date within the Clients.
		if(allPlans) {
			Arrays.sort(mQueryValues, TreatmentPlanQueryValue.BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY);
		}
		return response;
	}
	
	/* 
	 * Load Treatment Plan.
	 * 
	 */
	public boolean loadTreatmentPlanQueryValue(){
		// Runs the same request and discharge filter as inBackgroundThread, without clearing or
		// refilling the table or recording query parameters. It returns false on a failed request
		// and leaves any earlier mQueryValues in place; it returns true once mQueryValues holds
		// the new rows.
		ClinicLocationDBKey locationKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
		ResourceDBKey patientProviderKey = null;
		ResourceDBKey managingProviderKey = null;
		ResourceDBKey referringMarketingResourceKey = null;
		boolean useApptTreatments = true;
		String injuryCause = null;
		boolean showIncompleteMandatoryFields = false;
		DayDate firstTreatmentStartDay = null;
		DayDate firstTreatmentEndDay = null;
		DayDate lastTreatmentStartDay = null;
		DayDate lastTreatmentEndDay = getQueryDate();
		int birthMonthIndex = 0;
		int birthMonthCalendarValue = birthMonthIndex-1;
		Boolean dischargedParm = null;
		DayDate dischargedStartDay = null;
		DayDate dischargedEndDay = null;
		boolean allPlans = false;
		
		int patientActiveDays = ClinicClient.getClinic().getPatientActiveDays();
		
		//Query server.
		boolean useSQL = true;
		ClientRequest cr = new PatientCRG.QueryTreatmentPlansCR(locationKey, 
				patientProviderKey, managingProviderKey, useApptTreatments, injuryCause, 
				showIncompleteMandatoryFields, firstTreatmentStartDay, firstTreatmentEndDay, 
				lastTreatmentStartDay, lastTreatmentEndDay, dischargedParm, dischargedStartDay, dischargedEndDay, 
				!allPlans, referringMarketingResourceKey, birthMonthCalendarValue, patientActiveDays, useSQL);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if(!response.isOkay()) {
			return false;
		}
		
		TreatmentPlanQueryValue[] results = (TreatmentPlanQueryValue[]) response.getDetail();
		
		List<TreatmentPlanQueryValue> validResults = new LinkedList<TreatmentPlanQueryValue>();
		
		for(int i=0; i<results.length; i++) {
			if(results[i].getDischargeDay() == null) {
				validResults.add(results[i]);
			} else if(results[i].getDischargeDay().after(
					new DayDate(new Date()))) {
				validResults.add(results[i]);
			}
		}
		
		
		mQueryValues = validResults.toArray(new TreatmentPlanQueryValue[0]);
		//Sort by the first appointment date within the Clients.
		if(allPlans) {
			Arrays.sort(mQueryValues, TreatmentPlanQueryValue.BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY);
		}
		return true;

	}
	

	public void afterBackgroundThread(ActionEvent ae) {
		// Fills the table with the rows from inBackgroundThread, or with null if that query
		// failed.
		mResultsTable.setItems(mQueryValues);
	}
	
}
