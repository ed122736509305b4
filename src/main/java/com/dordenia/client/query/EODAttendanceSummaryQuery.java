/*
 * Runs the end-of-day appointment query and shows its results. initQuery builds a results table
 * with hidden columns chosen by the clinic's billing rule, plus a count label kept current by a
 * table model listener. A query runs in three steps: beforeBackgroundThread clears the table and
 * stored values, inBackgroundThread requests appointments for the query date at the default entry
 * location and stores them in mQueryValues, and afterBackgroundThread puts them into the table.
 * loadAppointmentQueryValue issues the same request without the table, and the print preview
 * action reports whatever mQueryValues holds.
 */
package com.dordenia.client.query;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.AppointmentQueryTablePanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EODAttendanceSummaryQuery extends EODQuery {

	private static final long serialVersionUID = 1L;
	
	 /**
     * The message label used to report on the number of appointment records matching the query.
     */
    private JLabel mMessageLabel;

    /**
     * The main panel that contains the query results.
     */
    private JPanel mResultsPane;
    
    /**
     *  The appointment log query value results.
     */
    private AppointmentQueryValue mQueryValues[];
    
    /**
     * The results table panel.
     */
    private AppointmentQueryTablePanel mResultsTable;

    
    /**
     * Creates a new result pane wrapper.
     *
     * @param parent the parent component.
     */
    public EODAttendanceSummaryQuery(JComponent parent, String queryName, DayDate queryDate) {
        super(parent, queryName, queryDate);
    }
    
    /**
     * Returns the appointment query values that matched the search criteria.
     *
     * @return appointment query values
     */
    public AppointmentQueryValue[] getAppointmentQueryValues() {
        return mQueryValues;
    }

	/**
	 * Builds the table, label and panel; the fields set here must exist before any query step or
	 * the print action runs.
	 */
	@Override
	protected void initQuery() {
		// Determine the columns to hide depending on whether patient billing is included.
        int hiddenColumns[] = null;

        // Each branch hides seven column indexes, and which seven depends on whether the clinic's
        // price package includes patient billing.
        if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
            hiddenColumns = new int[] {0, 1, 4, 5, 11, 12, 14};
        } else {
        	hiddenColumns = new int[] {0, 1, 3, 4, 9, 10, 11};
        }

        // Create the the result table.
        mResultsTable = new AppointmentQueryTablePanel(150, hiddenColumns);

        // Create the appointment summary message label.
        mMessageLabel = new JLabel("", SwingConstants.CENTER);

        // Create the main results pane.
        mResultsPane = new JPanel();
        mResultsPane.setOpaque(false);
        mResultsPane.setLayout(new BorderLayout());
        mResultsPane.add(mResultsTable, BorderLayout.CENTER);
        mResultsPane.add(mMessageLabel, BorderLayout.SOUTH);

        // Add listener to update the appointment summary message.
        TableModelListener tableModelListener = new TableModelListener() {
            // Recounts from the table's items on every model change, so a null item array shows "0
            // Appointments". The count uses the default locale's integer format, so 1234 appears
            // as "1,234" under comma grouping.
            public void tableChanged(TableModelEvent e) {
                AppointmentQueryValue queryValues[] = mResultsTable.getItems();

                StringBuffer buf = new StringBuffer(100);
                buf.append(NumberFormat.getIntegerInstance().format(queryValues == null ? 0 : queryValues.length));
                buf.append(" Appointments");    
                mMessageLabel.setText(buf.toString());
                mMessageLabel.validate();
            }
        };
        mResultsTable.addTableModelListener(tableModelListener);
        
	}
	
	/**
	 * The report is built from mQueryValues, so it prints the results of the last query, and the
	 * value is null if none ran or the last one failed. The before and after overrides only
	 * delegate to the parent.
	 */
	Action getPrintPreviewAction() {	
		return new AbstractThreadedAction(mResultsPane, "Print Preview") {
			private static final long serialVersionUID = 1L;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				RequestResponse response = super.beforeBackgroundThread(e);
				return response;
				}
			@Override
			public RequestResponse inBackgroundThread(ActionEvent e)throws Exception {
				ClinicLocation clinicLocation = ClinicClient.getDefaultClinicLocation();
		        ClinicUser clinicUser = SchedulingClient.getUser();
				// The builder receives the default clinic location, the current user and the query
				// date along with the stored values.
				EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODAttendenceSummaryReport.jasper", clinicLocation, mQueryValues, mQueryDate, clinicUser);
	            builder.createPrint();
	            // createPrint runs first so the builder holds a finished print before it is handed
	            // to the print manager.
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
	
	//=================================================================================================================
    // - - - - - - - - - - - - - - - - - - - - Support Methods - - - - - - - - - - - - - - - - - - - -
    //=================================================================================================================

    public RequestResponse beforeBackgroundThread(ActionEvent e) {
        // Clearing both before the request means a failed query leaves an empty table instead of
        // showing the previous results.
        mResultsTable.clearItems();
        mQueryValues = null;
        return new RequestResponse();
    }

    public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
        // Both ends of the booked range are the query day's date, and both ends of the recall
        // range are null.
        Date startBookedDate = this.getQueryDate().toDate();
        Date endBookedDate = this.getQueryDate().toDate();
        Date startRecallDate = null;
        Date endRecallDate = null;

        ClinicLocationDBKey locationKey = SchedulingClient.getDefaultEntryLocationKey();
        // The table is told which location was queried before the results arrive.
        mResultsTable.setQueriedLocationKey(locationKey);

        // The remaining filters are left null or false, so location and the two date ranges are
        // the only values set on the request.
        Byte chargedStatus = null;
        Byte status = null;
        Byte eStatus = null;
        ResourceDBKey apptProKey = null;
        ResourceDBKey patProKey = null;
        AppointmentTypeDBKey apptTypeKey = null;
        boolean formStatusNot = false;
        Boolean formCompleteStatus = null;
        FormTypeDBKey formTypeKey = null;
        IcdCodeDBKey icdCodeKey = null;
        TimeSlot dateBookedRange = new TimeSlot(startBookedDate, endBookedDate);
        TimeSlot dateRecallRange = new TimeSlot(startRecallDate, endRecallDate);

        // Query using the SQL date field
        boolean useSQL = true;
        
        RequestResponse response = SchedulingClient.issueRequest(
                new AppointmentCRG.QueryAppointmentsCR(locationKey, chargedStatus, apptProKey, patProKey, apptTypeKey,  
                		                                dateBookedRange, dateRecallRange, status, eStatus, formStatusNot, formCompleteStatus, formTypeKey, icdCodeKey, useSQL));
        // On success the response detail is cast to the results array. On failure an error message
        // is shown and mQueryValues stays null from beforeBackgroundThread, and the response is
        // returned either way.
        if (response.isOkay()) {
            mQueryValues = (AppointmentQueryValue[]) response.getDetail();
        } else {
            ExceptionHandler.showMessage(mResultsPane, response);
        }

        return response;
    }
    
    /**
     * Issues the same request without touching the table or showing errors. It returns true after
     * storing the results, or false while leaving mQueryValues as it was.
     */
    public boolean loadAppointmentQueryValue() {
    	Date startBookedDate = this.getQueryDate().toDate();
        Date endBookedDate = this.getQueryDate().toDate();
        Date startRecallDate = null;
        Date endRecallDate = null;

        ClinicLocationDBKey locationKey = SchedulingClient.getDefaultEntryLocationKey();

        Byte chargedStatus = null;
        Byte status = null;
        Byte eStatus = null;
        ResourceDBKey apptProKey = null;
        ResourceDBKey patProKey = null;
        AppointmentTypeDBKey apptTypeKey = null;
        boolean formStatusNot = false;
        Boolean formCompleteStatus = null;
        FormTypeDBKey formTypeKey = null;
        IcdCodeDBKey icdCodeKey = null;
        TimeSlot dateBookedRange = new TimeSlot(startBookedDate, endBookedDate);
        TimeSlot dateRecallRange = new TimeSlot(startRecallDate, endRecallDate);

        // Query using the SQL date field
        boolean useSQL = true;
        RequestResponse response = SchedulingClient.issueRequest(
                new AppointmentCRG.QueryAppointmentsCR(locationKey, chargedStatus, 
                		apptProKey, patProKey, apptTypeKey,  dateBookedRange, 
                		dateRecallRange, status, eStatus, formStatusNot, formCompleteStatus, formTypeKey, icdCodeKey, useSQL));
        if (response.isOkay()) {
        	mQueryValues = (AppointmentQueryValue[]) response.getDetail();
        	return true;
        } 
        return false;
    }
  
    /**
     * Hands the stored values to the table, or null after a failed request, and the table listener
     * then updates the count label.
     */
    public void afterBackgroundThread(ActionEvent e) {
        mResultsTable.setItems(mQueryValues);
    }

}
