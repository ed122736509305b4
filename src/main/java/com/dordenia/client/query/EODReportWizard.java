/*
 * Wizard dialog that steps through the end-of-day reports in OPTIONS order, from Start to Done.
 * Picking a list entry, directly or with Previous and Next, or changing the date calls
 * executeCurrentQuery. That method creates the EODQuery for the step in mQuery and binds the Print
 * Preview and Open Query buttons to it. It then calls refresh, which puts the query's results
 * component into mResultsPane and runs the query. At Done, the user can instead print a
 * consolidated report: the five report queries are loaded one after another, and the first failure
 * shows a message and stops the print. mQuery is the only state that executeCurrentQuery and
 * refresh share.
 */
package com.dordenia.client.query;

import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.InternalDialog;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.user.ClinicUser;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EODReportWizard extends InternalDialog implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Null on the Start and Done steps, where refresh then does nothing.
	 */
	EODQuery mQuery = null;
	private DateField mDateField;
	private JList mReportsList;
	private JLabel mReportLabel;
	private JButton mPrintPreviewBtn;
	private JButton mPreviousBtn;
	private JButton mNextBtn;
	private JButton mOpenQueryBtn;
	private JButton mRefreshBtn;
	private JPanel mContentPane;
	private JPanel mResultsPane;

	public EODReportWizard(JDesktopPane desktop, Color gradientColorLt, Color gradientColorDk) {
		super("End of Day", desktop, gradientColorLt, gradientColorDk);
		initComponents();
		layoutComponents();
		addListeners();
		setContent(mContentPane);
		// This is called after addListeners, so the selection fires valueChanged and runs the
		// Start step, which disables Previous and hides Refresh and Open Query.
		mReportsList.setSelectedIndex(0);
		setSize(800, 600);
		setLocationToDesktopCenter();
	}

	private void initComponents() {
		setMaximizable(true);
		setIconifiable(true);

		mDateField = new DateField();
		mDateField.setDate(new Date());
		// The list shows the OPTIONS constants through their toString text, and their declaration
		// order is the order of the wizard steps.
		mReportsList = new JList<OPTIONS>(OPTIONS.values());

		mReportsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mReportsList.setBorder(BorderFactory.createEtchedBorder());

		mPrintPreviewBtn = new JButton("Print Preview");
		mPreviousBtn = new JButton("Previous", ClientConfigurationAdapter.getImageIcon("icon.wizard.up"));
		mPreviousBtn.setHorizontalAlignment(SwingConstants.LEFT);
		mPreviousBtn.setEnabled(false);
		mNextBtn = new JButton("Next", ClientConfigurationAdapter.getImageIcon("icon.wizard.down"));
		mNextBtn.setHorizontalAlignment(SwingConstants.LEFT);
		mRefreshBtn = new JButton("Refresh");
		// Refresh and Open Query stay hidden until a report step is selected.
		mRefreshBtn.setVisible(false);
		mOpenQueryBtn = new JButton("Open Query");
		mOpenQueryBtn.setVisible(false);
		mReportLabel = new JLabel();
		mReportLabel.setFont(FontUtils.convertToBold(mReportLabel.getFont()));

		mResultsPane = new JPanel();
		mResultsPane.setLayout(new BorderLayout());
	}


	private void layoutComponents() {
		mContentPane = new JPanel();

		JPanel buttonsPane = new JPanel(new GridLayout(3, 1, 5,5));
		buttonsPane.add(mPrintPreviewBtn);
		buttonsPane.add(mPreviousBtn);
		buttonsPane.add(mNextBtn);		

		// Components sit in the odd columns and rows, with 2dlu gaps between them; the last column
		// grows right-aligned and the last row grows, so the results pane takes the extra height.
		String colSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,right:pref:grow";
		String rowSpecs = "pref,2dlu,top:pref,2dlu,pref,2dlu,pref:grow";

		PanelBuilder builder = new PanelBuilder(new FormLayout(
				colSpecs, rowSpecs), mContentPane);

		CellConstraints cc = new CellConstraints();

		builder.add(mDateField, cc.xy(1, 1));
		builder.add(mReportsList, cc.xy(1, 3));
		builder.add(buttonsPane, cc.xy(3, 3));
		builder.add(mReportLabel, cc.xywh(1, 5, 3, 1));
		builder.add(mRefreshBtn, cc.xy(5, 5));
		builder.add(mOpenQueryBtn, cc.xy(7, 5));
		builder.add(mResultsPane, cc.xywh(1, 7, 7, 1));

		builder.setDefaultDialogBorder();
	}

	private void addListeners() {
		mPrintPreviewBtn.addActionListener(this);
		mPreviousBtn.addActionListener(this);
		mNextBtn.addActionListener(this);
		mRefreshBtn.addActionListener(this);
		mOpenQueryBtn.addActionListener(this);
		// Date changes arrive in actionPerformed with the date field as source.
		mDateField.addDateChangeListener(this);
		mReportsList.addListSelectionListener(this);
	}

	/**
	 * Moves the selection up one step, for example from index 3 to 2, and the resulting selection
	 * event runs that step; at index 0 it does nothing.
	 */
	private void previous() {
		int index = mReportsList.getSelectedIndex();
		if (index > 0) {
			index--;
			mReportsList.setSelectedIndex(index);
		}
	}

	/**
	 * With seven options the last index is 6, so from index 6 nothing happens; otherwise the
	 * selection moves down one and valueChanged runs the new step.
	 */
	private void next() {
		int index = mReportsList.getSelectedIndex();
		if (index < (mReportsList.getModel().getSize() - 1)) {
			index++;
			mReportsList.setSelectedIndex(index);
		}
	}

	/**
	 * executeCurrentQuery has just emptied mResultsPane, so it holds only the current query's
	 * component. The query then runs as if its action had fired, with its own name as the command.
	 */
	private void refresh() {
		if( mQuery != null) {
			mResultsPane.add(mQuery.getResultsRenderingComponent(), BorderLayout.CENTER);
			// The query's own results component is updated by its hooks, not by this dialog.
			mQuery.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)mQuery.getValue(Action.NAME)));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (mPrintPreviewBtn.equals(source)) {
			// handled by the print preview action set on the button
		} else if (mPreviousBtn.equals(source)) {
			previous();
		} else if (mNextBtn.equals(source)) {
			next();
		} else if (mRefreshBtn.equals(source)) {
			refresh();
		} else if (mOpenQueryBtn.equals(source)) {
			try {			
				setIcon(true);
			} catch (PropertyVetoException ex) {				
				// A vetoed iconify is only printed, and the wizard stays open.
				ex.printStackTrace();
			}
		} else if (mDateField.equals(source)) {
			// A cleared date is ignored, so no query is built with a null day.
			if (mDateField.getDayDate() != null) {
				executeCurrentQuery();

			}
		}
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped, so each final selection runs the query
		// only once.
		if (!e.getValueIsAdjusting()){
			executeCurrentQuery();
		}	
	}


	private void executeCurrentQuery() {
		OPTIONS selectedOption = (OPTIONS) mReportsList.getSelectedValue();
		// A cleared selection leaves the current state as it is.
		if (selectedOption == null) {
			return;
		}

		// These are the defaults for report steps; the Start and Done cases override them below.
		mPreviousBtn.setEnabled(true);
		mNextBtn.setEnabled(true);	
		mRefreshBtn.setVisible(true);
		mOpenQueryBtn.setVisible(true);

		// This drops the previous step's results component before the new one is added by refresh.
		mResultsPane.removeAll();

		switch (selectedOption) {
		case START:
			mReportLabel.setText("");
			mRefreshBtn.setVisible(false);
			mOpenQueryBtn.setVisible(false);
			mPreviousBtn.setEnabled(false);
			mQuery = null;
			break;	
		case INCOMPLETE_MANDATORY_FIELDS:
			mReportLabel.setText(new StringBuilder("Incomplete mandatory fields report for ").append(mDateField.getText()).toString());
			mQuery = new EODInvalidMandatoryFieldsQuery(EODReportWizard.this, "EOD Invalid Mandatory Fields Query", mDateField.getDayDate());
			// The Open Query action is looked up by id from ActionProvider; the two client-list
			// steps share one id and the two billing steps share another.
			mOpenQueryBtn.setAction(ActionProvider.getActionProvider().getAction(500));
			// Print Preview is rebound to the new query's action, so it prints that query's last
			// results.
			mPrintPreviewBtn.setAction(mQuery.getPrintPreviewAction());
			break;
		case NO_FUTURE_APPOINTMENTS:				
			mReportLabel.setText(new StringBuilder("Clients with no future appointments for ").append(mDateField.getText()).toString());
			mOpenQueryBtn.setAction(ActionProvider.getActionProvider().getAction(500));
			mQuery = new EODNoFutureAppointmentsQuery(EODReportWizard.this, "EOD Clients With No Future Appointments Query", mDateField.getDayDate());
			mPrintPreviewBtn.setAction(mQuery.getPrintPreviewAction());
			break;
		case ATTENDANCE_SUMMARY:
			mReportLabel.setText(new StringBuilder("Attendance summary for ").append(mDateField.getText()).toString());
			mOpenQueryBtn.setAction(ActionProvider.getActionProvider().getAction(520));
			mQuery = new EODAttendanceSummaryQuery(EODReportWizard.this, "EOD Attendance Summary Query", mDateField.getDayDate());
			mPrintPreviewBtn.setAction(mQuery.getPrintPreviewAction());			
			break;
		case PAYMENT_SUMMARY:
			mReportLabel.setText(new StringBuilder("Payments summary for ").append(mDateField.getText()).toString());
			mOpenQueryBtn.setAction(ActionProvider.getActionProvider().getAction(550));
			mQuery = new EODPaymentSummaryQuery(EODReportWizard.this, "EOD Payment Summary Query", mDateField.getDayDate());
			mPrintPreviewBtn.setAction(mQuery.getPrintPreviewAction());			
			break;
		case FINANCIAL_SUMMARY:
			mReportLabel.setText(new StringBuilder("Financial summary for ").append(mDateField.getText()).toString());
			mOpenQueryBtn.setAction(ActionProvider.getActionProvider().getAction(550));
			mQuery = new EODFinancialSummaryQuery(EODReportWizard.this, "EOD Payment Summary Query", mDateField.getDayDate());
			mPrintPreviewBtn.setAction(mQuery.getPrintPreviewAction());			
			break;
		case DONE:	
			mReportLabel.setText("");
			mRefreshBtn.setVisible(false);
			mOpenQueryBtn.setVisible(false);
			mNextBtn.setEnabled(false);
			mQuery = null;
			// Only Yes prints; No and Cancel leave Done as a plain end step.
			int dialog = JOptionPane.showConfirmDialog(this, "Would you like to print the End of Day Report now?", "End of Day", JOptionPane.YES_NO_CANCEL_OPTION);
			if(dialog == JOptionPane.YES_OPTION){
				// Each query is created fresh and loaded directly, not through its threaded
				// action; its constructor still runs initQuery and builds components that are
				// never shown. Each failed load shows a message and breaks out of the switch,
				// which skips the remaining loads and the print.
				EODInvalidMandatoryFieldsQuery mQueryInvalidManadatoryFields = new EODInvalidMandatoryFieldsQuery(EODReportWizard.this, "EOD Invalid Mandatory Fields Query", mDateField.getDayDate());
				if(!mQueryInvalidManadatoryFields.loadTreatmentPlanQueryValue()) {
					ExceptionHandler.showMessage("Unable to load Treatment Plan Query Values");
					break;
				}
				EODNoFutureAppointmentsQuery mQueryNoFutureAppointments =  new EODNoFutureAppointmentsQuery(EODReportWizard.this, "EOD Clients With No Future Appointments Query", mDateField.getDayDate());
				if(!mQueryNoFutureAppointments.loadTreatmentPlanQueryValue()) {
					ExceptionHandler.showMessage("Unable to load Treatment Plan Query Values");
					break;
				}
				EODAttendanceSummaryQuery mQueryAttendanceSummary = new EODAttendanceSummaryQuery(EODReportWizard.this, "EOD Attendance Summary", mDateField.getDayDate());
				if(!mQueryAttendanceSummary.loadAppointmentQueryValue()) {
					ExceptionHandler.showMessage("Unable to load Appointment Query Values");
					break;
				}
				EODPaymentSummaryQuery mQueryPaymentSummary = new EODPaymentSummaryQuery(EODReportWizard.this, "EOD Payment Summary", mDateField.getDayDate());
				if(!mQueryPaymentSummary.loadAccountEntry()) {
					ExceptionHandler.showMessage("Unable to load Account Entries");
					break;
				}
				EODFinancialSummaryQuery mQueryFinancialSummary = new EODFinancialSummaryQuery(EODReportWizard.this, "EOD Financial Summary", mDateField.getDayDate());
				if(!mQueryFinancialSummary.loadAccountEntry()) {
					ExceptionHandler.showMessage("Unable to load Account Entries");
					break;
				}
				ClinicLocation clinicLocation = ClinicClient.getDefaultClinicLocation();
				ClinicUser clinicUser = SchedulingClient.getUser();
				
				// The print date comes from the first query, and all five queries were given the
				// same date from the field.
				EndOfDayPrintBuilder builder = new EndOfDayPrintBuilder("EODConsolidatedReport.jasper", mQueryInvalidManadatoryFields.getTreatmentPlanQueryValues(), 
						mQueryNoFutureAppointments.getTreatmentPlanQueryValues(), 
						mQueryAttendanceSummary.getAppointmentQueryValues(),
						mQueryPaymentSummary.getAccountEntries(),
						mQueryFinancialSummary.getAccountEntries(),
						clinicLocation, clinicUser,
						mQueryInvalidManadatoryFields.getQueryDate());
				// If createPrint throws, the stack trace is printed, a message is shown and the
				// print is skipped.
				try {
					builder.createPrint();
				} catch (Exception e) {

					e.printStackTrace();
					ExceptionHandler.showMessage("Unable to create the End of Day Report");
					break;
				}
				// The print is attached to mResultsPane, which is empty at this step.
				PrintManager.printReport(mResultsPane, builder, true);	
			}

			break;
		// A constant without its own case falls through to here and leaves mQuery unchanged, so
		// the following refresh would show and run the previous step's query again.
		default:
			break;		

		}
		// refresh runs after every case; on Start and Done mQuery is null, so the results pane
		// stays empty.
		refresh();

	}


	/**
	 * Adding a constant adds a wizard step at that position, and executeCurrentQuery needs a
	 * matching case to create its query.
	 */
	enum OPTIONS{
		START {
			@Override
			public String toString() {				
				return "Start";
			}
		}, INCOMPLETE_MANDATORY_FIELDS {
			@Override
			public String toString() {				
				return "Incomplete mandatory fields";
			}
		}, NO_FUTURE_APPOINTMENTS {
			@Override
			public String toString() {				
				return "Clients with no future appointment";
			}
		}, ATTENDANCE_SUMMARY {
			@Override
			public String toString() {				
				return "Attendance summary";
			}
		}, PAYMENT_SUMMARY {
			@Override
			public String toString() {				
				return "Payment summary";
			}
		}, FINANCIAL_SUMMARY {
			@Override
			public String toString() {				
				return "Financial summary";
			}
		}, DONE {
			@Override
			public String toString() {
				return "Done";
			}
		}
	}



}
