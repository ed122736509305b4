/*
 * Builds JasperReports end-of-day prints for one clinic location and report date: mandatory-field
 * or appointment-status lists, an attendance summary, a payment summary, or a consolidated report
 * that embeds all of these plus a financial summary. A constructor stores the inputs, createPrint
 * picks a build path by comparing mReportName with the layout constants, and getPrint caches the
 * filled JasperPrint in mPrintObject. Each path builds the same header parameters, turns stored
 * query values or account entries into print adapter rows, and fills a classpath layout. The
 * get...Data methods return parameters and rows as a two-element list, which the consolidated path
 * reuses as subreport inputs.
 */
package com.dordenia.client.query;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.billing.AccountEntryPrintBuilder;
import com.dordenia.client.billing.AccountEntrySummaryPrintAdapter;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CurrencyTran;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * One instance serves one report name, and whichever build path runs reads the fields set by its
 * constructor. The attendance paths sort mAppointmentQueryValue in place, so the array keeps that
 * order for any later call on the same instance.
 */
public class EndOfDayPrintBuilder implements IPrintBuilder {
	
	/**
	 * Classpath resource names of the compiled layouts. createPrint and getData compare
	 * mReportName against these values with equals, so a caller must pass one of these exact
	 * strings to reach a path. createPrint sends any unmatched name to the mandatory-field layout.
	 */
	public final static String JASPER_EOD_Mandatory_Field_REPORT = "EODMandatoryFieldReport.jasper";
	public final static String JASPER_EOD_Appointment_Status_REPORT = "EODAppointmentStatusReport.jasper";
	public final static String JASPER_EOD_Payment_Summary_REPORT = "EODPaymentSummaryReport.jasper";
	public final static String JASPER_EOD_Attendance_Summary_REPORT = "EODAttendenceSummaryReport.jasper";
	
	/**
	 * Layout for the financial summary section of the consolidated report, filled as subreport 5.
	 * It gets its line rows through the separate SubReport and SubReportData parameters built from
	 * the sub-report layout below.
	 */
	public final static String JASPER_EOD_Financial_SUMMARY_REPORT = "AccountEntrySummary.jasper";
	
	/**
	 * Master layout of the consolidated report. It is filled with a single-record data source and
	 * receives every section through the SubReport1 to SubReport5 parameters.
	 */
	public final static String JASPER_EOD_Consolidated_REPORT = "EODConsolidatedReport.jasper";
	
	public final static String JASPER_EOD_Financial_SUMMARY_SUB_REPORT = "AccountEntrySummarySubReport.jasper";
	
	String mLayoutName;
	/**
	 * Selects the build path in createPrint and getData. It is compared with equals, so it must be
	 * non-null.
	 */
	String mReportName;
	
	private ClinicLocation mClinicLocation;
	/**
	 * Treatment plans shown as mandatory-field rows. createReport and getReportData(true) read its
	 * length, so it must be set for those paths.
	 */
	private TreatmentPlanQueryValue[] mTreatmentPlanQueryValues;
	/**
	 * Treatment plans for the no-future-appointment rows, read only by getReportData(false), which
	 * the consolidated path calls for subreport 2.
	 */
	private TreatmentPlanQueryValue[] mTreatmentPlanQueryValuesForNoFutureAppointments;
	/**
	 * Holds appointments after status-3 entries are removed by filterAppointmentQueryValues. The
	 * attendance methods sort this array in place by provider key and then by type key.
	 */
	private AppointmentQueryValue[] mAppointmentQueryValue;
	/**
	 * Entries grouped by payment type in the payment summary paths. Any entry of type 4 or 5 is
	 * cast to CurrencyTran there.
	 */
	private AccountEntry[] mAccountEntries;
	/**
	 * Passed to AccountEntryPrintBuilder only, for the consolidated report's financial summary
	 * section.
	 */
	private AccountEntry[] mFinancialSummaryAccountEntries;
	/**
	 * Refetched from ClinicClient at the start of every build method. The logo parameter is added
	 * only when this is non-null.
	 */
	private ImageIcon mLogoImageIcon;
	private DayDate mReportDate;
	private ClinicUser mClinicUser;
	/**
	 * Cache for getResourceTypeAbrreviation. It is loaded from ResourceClient on the first lookup
	 * and kept for the life of this builder.
	 */
	private Collection<ResourceType> mResourceTypes;
	private Collection<AppointmentType> mAppointmentType;
    /**
     * Cache of the last filled print. getPrint builds it on the first call and then returns the
     * same object, while each explicit createPrint call replaces it.
     */
    private JasperPrint mPrintObject = null;
    
    /**
     * Formats mReportDate for the reportDate header parameter as a two-digit day, an abbreviated
     * month name and a four-digit year, using the default locale.
     */
    private static final DateFormat DATE_DAY_FORMAT = new SimpleDateFormat(
    "dd MMM yyyy");
	
	
	
	/**
	 * Sets every input the consolidated report reads. Appointments go through
	 * filterAppointmentQueryValues, which builds a new array, so status-3 entries never reach the
	 * attendance counts and the later in-place sort does not reorder the caller's array. The other
	 * arrays are stored as given.
	 */
	public EndOfDayPrintBuilder ( String reportName, TreatmentPlanQueryValue[] treatmentPlanQueryValues, TreatmentPlanQueryValue[] treatmentPlanQueryValuesForNoFutureAppointments, AppointmentQueryValue[] appointmentQueryValues,  AccountEntry[] accountEntries, AccountEntry[] financialSummaryAccountEntries, ClinicLocation clinicLocation,  ClinicUser clinicUser, DayDate reportDate){
		mReportName = reportName;
		mReportDate = reportDate;
		mTreatmentPlanQueryValues = treatmentPlanQueryValues;
		mTreatmentPlanQueryValuesForNoFutureAppointments =  treatmentPlanQueryValuesForNoFutureAppointments ;
		mAppointmentQueryValue = filterAppointmentQueryValues(appointmentQueryValues);
		mAccountEntries = accountEntries;
		mFinancialSummaryAccountEntries = financialSummaryAccountEntries;
		mClinicLocation = clinicLocation;
		mClinicUser = clinicUser;
	}
	
	/**
	 * Suits the attendance summary report, which reads the appointments together with location,
	 * user and report date. The treatment plan and account entry arrays stay null.
	 */
	public EndOfDayPrintBuilder (String reportName, ClinicLocation clinicLocation,	 AppointmentQueryValue[] queryValueArray, DayDate reportDate, ClinicUser clinicUser) {
		mReportName = reportName;
		mClinicLocation = clinicLocation;
		mAppointmentQueryValue = filterAppointmentQueryValues(queryValueArray);
		mReportDate = reportDate;
		mClinicUser = clinicUser;
		mTreatmentPlanQueryValues = null;
		mAccountEntries = null;
	}
	
	/**
	 * Suits createReport, which serves both the mandatory-field and appointment-status layouts
	 * from this treatment plan array. The appointment array stays null here.
	 */
	public EndOfDayPrintBuilder (String reportName, ClinicLocation clinicLocation,	TreatmentPlanQueryValue[] queryValueArray, DayDate reportDate, ClinicUser clinicUser) {
		mReportName = reportName;
		mClinicLocation = clinicLocation;
		mTreatmentPlanQueryValues = queryValueArray;
		mReportDate = reportDate;
		mClinicUser = clinicUser;
	}
	
	
	/**
	 * Suits the payment summary report, which reads the account entries together with location,
	 * user and report date.
	 */
	public EndOfDayPrintBuilder (String reportName, ClinicLocation clinicLocation,	AccountEntry[] queryValueArray,  DayDate reportDate, ClinicUser clinicUser) {
		mReportName = reportName;
		mClinicLocation = clinicLocation;
		mAccountEntries = queryValueArray;
		mReportDate = reportDate;
		mClinicUser = clinicUser;
	}

	// Drops appointments whose status is 3
	private AppointmentQueryValue[] filterAppointmentQueryValues(AppointmentQueryValue[] entries) {
		// A null input yields an empty array rather than null, so the attendance loops see a
		// length of zero. Kept entries stay in their input order.
		List<AppointmentQueryValue> filteredEntries  = new LinkedList<>();
		if(entries != null) {
			for (int i = 0; i < entries.length; i++) {
				// Each entry and its getAppointment() result are dereferenced without a null
				// check, so both must be present.
				if(entries[i].getAppointment().getStatus() != 3) {
					filteredEntries.add(entries[i]);
				}
			}
		}
		return filteredEntries.toArray(new AppointmentQueryValue[0]);
	}
	
	public String getName(){
		return mLayoutName;
	}
	
	
	@Override
	public RequestResponse createPrint() throws JRException{
		// Dispatches on the report name and stores the filled print in mPrintObject instead of
		// returning it. Every name other than the payment, attendance and consolidated constants
		// goes to createReport, which picks between the appointment-status and mandatory-field
		// layouts.
		if(mReportName.equals(JASPER_EOD_Payment_Summary_REPORT)){
			mPrintObject = createPaymentSummary();
		}else if(mReportName.equals(JASPER_EOD_Attendance_Summary_REPORT)){
			mPrintObject = createAttendanceSummary();
		}else if(mReportName.equals(JASPER_EOD_Consolidated_REPORT)){
			mPrintObject = createConsolidatedReport();
		}else{
			mPrintObject = createReport();
		}
		  // The response is constructed empty and carries nothing from the fill. The print itself
		  // is reached through getPrint, which returns mPrintObject.
		  return new RequestResponse();

	}
	
	private JasperPrint createConsolidatedReport() throws JRException{
		
		LinkedList<Object> lst;
		
		LinkedList<EODMandatoryFieldPrintAdapter> lstPrintAdapter;

		LinkedList<EODAttendanceSummaryPrintAdapter> AttendanceSummarylstPrintAdapter;
		
		LinkedList<EODPaymentSummaryPrintAdapter> paymentSummarylstPrintAdapter;
		
		// These header keys repeat those set by the other build methods, so the master report
		// receives the same location, user, dates and optional logo.
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    // Stamps the time of the fill, so two prints of the same day differ in this value.
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
	    
	    //For Mandatory Fields Subreport
	    ArrayList<Object> objects = getReportData(true);
	    // getReportData returns a list of parameters and rows. Only the rows at index 1 are used
	    // here; its header map is set aside because the master parameters above already hold the
	    // same keys.
	    lstPrintAdapter  =  (LinkedList<EODMandatoryFieldPrintAdapter>) objects.get(1);
	    // Each subreport is passed as two parameters: the compiled layout loaded from the
	    // classpath and a bean data source over its rows, numbered 1 to 5 in the order they are
	    // built here. The false flag makes the data source resolve fields by property name rather
	    // than by field description.
	    parameters.put("SubReport1", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Mandatory_Field_REPORT)));
		parameters.put("SubReportData1", new JRBeanCollectionDataSource(lstPrintAdapter, false));
	    
	    //For No Future Appointment Subreport
	    objects = getReportData(false);
	    lstPrintAdapter =  (LinkedList<EODMandatoryFieldPrintAdapter>) objects.get(1);
	    parameters.put("SubReport2", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Appointment_Status_REPORT)));
		parameters.put("SubReportData2", new JRBeanCollectionDataSource(lstPrintAdapter, false));
		
		//For Attendance Summary Subreport
		objects = getAttendanceSummaryData();
		Map<String, Object> attendanceSummaryParameters = (Map<String, Object>)objects.get(0);
		
	    parameters.put("totalNew", attendanceSummaryParameters.get("totalNew"));
		parameters.put("totalFollowUp", attendanceSummaryParameters.get("totalFollowUp"));
		parameters.put("totalComplete", attendanceSummaryParameters.get("totalComplete"));
		parameters.put("totalNoShow", attendanceSummaryParameters.get("totalNoShow"));
		parameters.put("totalCancelled", attendanceSummaryParameters.get("totalCancelled"));
		parameters.put("totalCharges", attendanceSummaryParameters.get("totalCharges"));
		AttendanceSummarylstPrintAdapter  =  (LinkedList<EODAttendanceSummaryPrintAdapter>) objects.get(1);
		
		parameters.put("SubReport3", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Attendance_Summary_REPORT)));
		parameters.put("SubReportData3", new JRBeanCollectionDataSource(AttendanceSummarylstPrintAdapter, false));
		
		//For Payment Summary Subreport
		objects = getPaymentSummaryData();
		// Payment totals come back already formatted to two decimals, and the refund total already
		// carries a leading minus.
		Map<String, Object> paymentSummaryParameters = (Map<String, Object>)objects.get(0);
		parameters.put("totalPaidAmount", paymentSummaryParameters.get("totalPaidAmount"));
		parameters.put("totalRefundAmount", paymentSummaryParameters.get("totalRefundAmount"));
		parameters.put("totalNetAmount", paymentSummaryParameters.get("totalNetAmount"));
		paymentSummarylstPrintAdapter  =  (LinkedList<EODPaymentSummaryPrintAdapter>) objects.get(1);
		parameters.put("SubReport4", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Payment_Summary_REPORT)));
		parameters.put("SubReportData4", new JRBeanCollectionDataSource(paymentSummarylstPrintAdapter, false));
		
		//For Financial Summary Subreport
		AccountEntrySummaryPrintAdapter accountEntrySummaryPrintAdapter ;
		// The financial summary is built by AccountEntryPrintBuilder from the separate
		// financial-summary entries, with the report date passed twice as a Date. Element 0 of its
		// result is the summary adapter whose lines feed the inner SubReport parameter.
		AccountEntryPrintBuilder entryBuilderSelected = new AccountEntryPrintBuilder("Financial Summary", mFinancialSummaryAccountEntries, null, mClinicLocation, mReportDate.toDate(), mReportDate.toDate());
		objects = entryBuilderSelected.getLayoutNameSummaryData();
		accountEntrySummaryPrintAdapter  =  (AccountEntrySummaryPrintAdapter) objects.get(0);
        parameters.put("SubReport", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Financial_SUMMARY_SUB_REPORT)));
	    
	    
        // getLinesList is cast to Collection, so it must return one. Its size also decides below
        // whether subreport 5 gets a row.
        Collection <?> entries = (Collection <?>) accountEntrySummaryPrintAdapter.getLinesList();
        parameters.put("SubReportData", new JRBeanCollectionDataSource(entries, false));
        
		lst = new LinkedList<Object>();
		// The summary adapter becomes the single row of subreport 5 only when it has lines. An
		// empty day therefore gives an empty data source rather than a summary with no lines.
		if(entries.size() >0){
        	lst.add(accountEntrySummaryPrintAdapter);
        }
        
        parameters.put("SubReport5", JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_EOD_Financial_SUMMARY_REPORT)));
		parameters.put("SubReportData5", new JRBeanCollectionDataSource(lst, false));
		
		
		lst = new LinkedList<Object>();
		EODConsolidatedPrintAdapter eodConsolidatedPrintAdapter  = new EODConsolidatedPrintAdapter();
		// The master data source holds one placeholder adapter, so the consolidated layout
		// iterates over exactly one record and draws its content from the subreport parameters.
		lst.add(eodConsolidatedPrintAdapter);
		
		// Layouts are looked up through this class's class loader, so the .jasper files must sit
		// at the classpath root under these exact names.
		URL url = this.getClass().getClassLoader().getResource(JASPER_EOD_Consolidated_REPORT);
		
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
	}
	
	public ArrayList<Object> getData(){
		// Returns the parameters-and-rows pair for the current report name without filling a
		// layout. Every name other than payment and attendance, including the consolidated and
		// appointment-status names, gets the mandatory-field rows from mTreatmentPlanQueryValues.
		if(mReportName.equals(JASPER_EOD_Payment_Summary_REPORT)){
			return getPaymentSummaryData();
		}else if (mReportName.equals(JASPER_EOD_Attendance_Summary_REPORT)){
			return getAttendanceSummaryData();
		}else{
			return getReportData(true);
		}
	}
	
	@Override
	public JasperPrint getPrint() throws JRException {
		// Builds the print on the first call only. A JRException from the fill propagates and
		// leaves mPrintObject unassigned, so a later call tries again.
		if (mPrintObject == null) {
			createPrint ();
		}
		return mPrintObject;
	}
	
	private String printCustomProcedureList(
			ArrayList<CustomProcedure> customProcedureList) {
		
		// Joins every code with a non-zero count as name(count), separated by commas, in list
		// order. The separator depends on count rather than i, so skipped zero entries never cause
		// a leading comma. For example, counts A=2, B=0 and C=1 give "A(2), C(1)", and all zeros
		// give an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		
		int count = 0;
		
		for (int i = 0; i < customProcedureList.size(); i++) {
			if (customProcedureList.get(i).getProcedureCount() > 0) {
				count = count + 1;
				stringBuffer.append((count > 1 ? ", " : "")+customProcedureList.get(i).getProcedureName()+"("+customProcedureList.get(i).getProcedureCount()+")");
			}
		}
		return stringBuffer.toString();
	}
	
	
	/**
	 * Mutable name-and-count pair, one per procedure code. The attendance loops reuse the same
	 * instances for every group and zero the counts each time a new provider or type row opens.
	 */
	public class CustomProcedure{
		
		private String mProcedureName;
		private int mProcedureCount;
		
		public CustomProcedure(){
			
		}
		
		public CustomProcedure(String procedureName, int procedureCount){
			mProcedureName = procedureName;
			mProcedureCount = procedureCount;
		}
		
		public String getProcedureName() {
			return mProcedureName;
		}
		public void setProcedureName(String mProcedureName) {
			this.mProcedureName = mProcedureName;
		}
		public int getProcedureCount() {
			return mProcedureCount;
		}
		public void setProcedureCount(int mProcedureCount) {
			this.mProcedureCount = mProcedureCount;
		}
		
		public void incrementProcedureCount(){
			this.mProcedureCount = this.mProcedureCount +1;
			
		}
	}
	
	/**
	 * Fills the attendance layout with one row per provider and appointment type, plus a "Total
	 * for" row after each provider, with grand totals as header parameters.
	 * getAttendanceSummaryData repeats the same grouping code, differing only in the Debug trace
	 * and in returning data instead of filling, so any change to the counting rules must be made
	 * in both.
	 */
	private JasperPrint createAttendanceSummary() throws JRException {
	
		List < EODAttendanceSummaryPrintAdapter > lstPrintAdapter ;
		URL url = this.getClass().getClassLoader().getResource(JASPER_EOD_Attendance_Summary_REPORT);
		
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
		
		// Sized before the sort but filled after it, so appointment[i] matches
		// mAppointmentQueryValue[i] in sorted order.
		final com.dordenia.remote.appointment.Appointment[] appointment = new com.dordenia.remote.appointment.Appointment[mAppointmentQueryValue.length];
		Comparator appointmentProviderNameSort = new Comparator() {
			@Override
			public int compare(Object oA, Object oB) {
				com.dordenia.remote.appointment.Appointment appt1 = ((AppointmentQueryValue) oA).getAppointment();
				com.dordenia.remote.appointment.Appointment appt2 = ((AppointmentQueryValue) oB).getAppointment();
				// Orders by rendering provider key and then by appointment type key. All
				// appointments of one provider are adjacent and each type forms one run within its
				// provider, and the grouping walk below depends on this adjacency.
				int result = appt1.getRenderingProviderKey().compareTo(appt2.getRenderingProviderKey());
				if (result == 0) {
							return appt1.getTypeKey().compareTo( appt2.getTypeKey());
				}
				return result;
			}
		};
		
		// Sorts the field array itself, so the new order persists for later calls on this builder.
		Arrays.sort(mAppointmentQueryValue,appointmentProviderNameSort);
		
		EODAttendanceSummary eodAttendanceSummary = new EODAttendanceSummary();
		
		for(int i=0;i<mAppointmentQueryValue.length;i++){
			appointment[i] = mAppointmentQueryValue[i].getAppointment();
			Debug.println(i+" : "+appointment[i].getRenderingProviderKey().getName()+" "+appointment[i].getTypeKey().getName());
		}
		
		// These fresh keys only stand as previous values before the first appointment. The i > 0
		// test is what decides how the first row opens.
		ResourceDBKey previousProviderDBKey = new ResourceDBKey();
		AppointmentTypeDBKey previousAppointmentTypeKey = new AppointmentTypeDBKey();
		ArrayList<EODAttendanceSummary> currentAttendSummaryList = new ArrayList<EODAttendanceSummary>();
		String resourceType = "";
		int newTreatmentPlan = 0;
		int followUpTreatmentPlan = 0;
		int totalCompleted = 0;
		int noShow = 0;
		int cancelled = 0;
		int charge = 0;
		int totalNewTreatmentPlan = 0;
		int totalFollowUpTreatmentPlan = 0;
		int totalCompletedByResource = 0;
		int totalNoShow = 0;
		int totalCancelled = 0;
		int totalCharges = 0;
		
		// Every procedure code returned by UtilityClient becomes a zero-count counter, and a null
		// result yields no counters. Appointment procedure keys are matched to these counters by
		// name, so a key whose name matches no code is not counted.
		ProcedureCode[] procedureCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(-1), true, true);
		procedureCodes = procedureCodes == null ? new ProcedureCode[0] : procedureCodes;
		ArrayList<CustomProcedure> customProcedureCodesList = new ArrayList<CustomProcedure>();
		
		for (int f = 0;f<procedureCodes.length ;f++) {
			customProcedureCodesList.add(new CustomProcedure(procedureCodes[f].getName(),0));
		}
		
		// Each appointment takes one of three cases. The first opens a row carrying the provider
		// name and resource type. A new provider appends the open row and a "Total for" row for
		// the previous provider, then opens a named row. A new type under the same provider opens
		// a row with blank provider columns. For example, A/T1, A/T1, A/T2, B/T1 give the rows
		// A-T1 (2 appointments), T2 (1), Total for A, B-T1 (1), Total for B.
		for(int i=0;i<mAppointmentQueryValue.length;i++){
			ResourceTypeDBKey providerTypeDbKey = appointment[i].getRenderingProviderKey().getTypeKey();
			ResourceDBKey providerDBKey = appointment[i].getRenderingProviderKey();
			AppointmentTypeDBKey appointmentTypeKey = appointment[i].getTypeKey();
			
			if (i > 0) {
				if (previousProviderDBKey.equals(providerDBKey)) {
					if (previousAppointmentTypeKey
							.equals(appointmentTypeKey)) {
						//Previous provider and current provider are same, similarly for appointment type
						//So increment the corresponding variables.
						
						if(appointment[i].isCharged()) charge++; 
						
						// Each procedure key of the appointment adds one to the first counter with
						// the same name. The break stops a key from counting twice when code names
						// repeat.
						for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
							for (int l=0;l<customProcedureCodesList.size();l++) {
								CustomProcedure customProcedure = customProcedureCodesList.get(l);
								if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
									customProcedure.incrementProcedureCount();
									break;
								}
							}
						}
						// The status places each appointment in exactly one category: 4 goes to
						// noShow, 2 to cancelled and 6 to totalCompleted. Any other status goes to
						// newTreatmentPlan when IsFirstTreatmentPlan is true, and to
						// followUpTreatmentPlan otherwise.
						byte status = appointment[i].getStatus();
						if(status == 4)
							noShow++;
						else if(status == 2)
							cancelled++;
						else if(status == 6)
							totalCompleted++;
						else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
							newTreatmentPlan++;
						else
							followUpTreatmentPlan++;
						
						// The open row is rewritten after every appointment with the running
						// counts. When it is finally appended to the list, it therefore holds the
						// group's final counts.
						eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
						eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
						eodAttendanceSummary.setTotalComplete(totalCompleted);
						eodAttendanceSummary.setNoShow(noShow);
						eodAttendanceSummary.setCancelled(cancelled);
						eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
						eodAttendanceSummary.setCharge(charge);
						
						// Add total Summary
						if(i+1==mAppointmentQueryValue.length){
							currentAttendSummaryList.add(eodAttendanceSummary);
							eodAttendanceSummary = new EODAttendanceSummary();
							eodAttendanceSummary.setResourceType("");
							eodAttendanceSummary.setResourceName("");
							eodAttendanceSummary.setAppointmentType("Total for "+providerDBKey.getName());
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						// The row is appended here when the next appointment keeps the provider
						// but changes the type. When the provider changes instead, the next
						// iteration appends the row, ahead of the total row.
						if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
					} else {
						// Creating a new instance of one Attendance Summary object
						eodAttendanceSummary = new EODAttendanceSummary();
						// Assigning current provider and appoitment type key to 
						// previous provider and appointment type key. 
						previousProviderDBKey = providerDBKey;
						previousAppointmentTypeKey = appointmentTypeKey;
						
						newTreatmentPlan=0;
						followUpTreatmentPlan=0;
						totalCompleted=0;
						noShow=0;
						cancelled=0;
						charge=0;	
						
						for (int m = 0; m<customProcedureCodesList.size(); m++) {
							customProcedureCodesList.get(m).setProcedureCount(0);
						}
						
						for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
							for (int l=0;l<customProcedureCodesList.size();l++) {
								CustomProcedure customProcedure = customProcedureCodesList.get(l);
								if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
									customProcedure.incrementProcedureCount();
									break;
								}
							}
						}
						
						if(appointment[i].isCharged()){
							charge++;
						}

						byte status = appointment[i].getStatus();
						if(status == 4)
							noShow++;
						else if(status == 2)
							cancelled++;
						else if(status == 6)
							totalCompleted++;
						else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
							newTreatmentPlan++;
						else
							followUpTreatmentPlan++;
					
						// Provider columns stay blank on follow-on type rows, so the provider's
						// name and abbreviation appear only on its first row.
						eodAttendanceSummary.setResourceType("");
						eodAttendanceSummary.setResourceName("");
						eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
						eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
						eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
						eodAttendanceSummary.setTotalComplete(totalCompleted);
						eodAttendanceSummary.setNoShow(noShow);
						eodAttendanceSummary.setCancelled(cancelled);
						eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
						eodAttendanceSummary.setCharge(charge);
						
						// Add total Summary
						if(i+1==mAppointmentQueryValue.length){
							currentAttendSummaryList.add(eodAttendanceSummary);
							eodAttendanceSummary = new EODAttendanceSummary();
							eodAttendanceSummary.setResourceType("");
							eodAttendanceSummary.setResourceName("");
							eodAttendanceSummary.setAppointmentType("Total for "+providerDBKey.getName());
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						
						if(i+1<mAppointmentQueryValue.length && previousProviderDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						
					}
				} else {
					
					//Providers are different, so add the current EodAttendanceSummary instance in list.
					currentAttendSummaryList.add(eodAttendanceSummary);
					//Create a new instance of EODAttendanceSummary object
					eodAttendanceSummary = new EODAttendanceSummary();
					eodAttendanceSummary.setResourceType("");
					eodAttendanceSummary.setResourceName("");
					eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
					currentAttendSummaryList.add(eodAttendanceSummary);
					
					//Create a new instance of EODAttendanceSummary 
					eodAttendanceSummary = new EODAttendanceSummary();
					
					previousProviderDBKey = new ResourceDBKey();
					previousAppointmentTypeKey = new AppointmentTypeDBKey();
					resourceType = "";
					newTreatmentPlan = 0;
					followUpTreatmentPlan = 0;
					totalCompleted = 0;
					noShow = 0;
					cancelled = 0;
					charge = 0;
					
					//Get the abbreviation of resource type
					resourceType = getResourceTypeAbrreviation(providerTypeDbKey);
					previousProviderDBKey = providerDBKey;
					previousAppointmentTypeKey = appointmentTypeKey;
					
					eodAttendanceSummary.setResourceType(resourceType);
					// The display name is the first and last parts of the provider's entity name,
					// joined by a space.
					eodAttendanceSummary.setResourceName(appointment[i].getRenderingProviderKey().getEntityName().getFirst()+" "+appointment[i].getRenderingProviderKey().getEntityName().getLast());
					eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
					
					for (int m = 0; m<customProcedureCodesList.size(); m++) {
						customProcedureCodesList.get(m).setProcedureCount(0);
					}
					
					for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
						for (int l=0;l<customProcedureCodesList.size();l++) {
							CustomProcedure customProcedure = customProcedureCodesList.get(l);
							if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
								customProcedure.incrementProcedureCount();
								break;
							}
						}
					}
					
					if(appointment[i].isCharged()){
						charge++;
					}

					// Uses the same category rule as the other branches, so a counting change has
					// to be made in all three branches of both attendance methods.
					byte status = appointment[i].getStatus();
					if(status == 4)
						noShow++;
					else if(status == 2)
						cancelled++;
					else if(status == 6)
						totalCompleted++;
					else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
						newTreatmentPlan++;
					else
						followUpTreatmentPlan++;
					
					
					eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
					eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
					eodAttendanceSummary.setTotalComplete(totalCompleted);
					eodAttendanceSummary.setNoShow(noShow);
					eodAttendanceSummary.setCancelled(cancelled);
					eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
					eodAttendanceSummary.setCharge(charge);
					
					// Add total Summary
					if(i+1==mAppointmentQueryValue.length){
						currentAttendSummaryList.add(eodAttendanceSummary);
						eodAttendanceSummary = new EODAttendanceSummary();
						eodAttendanceSummary.setResourceType("");
						eodAttendanceSummary.setResourceName("");
						eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
						currentAttendSummaryList.add(eodAttendanceSummary);
					}
					
					if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
						currentAttendSummaryList.add(eodAttendanceSummary);
					}
				}
			} else {
					
				//First time, is a new instance of eodAttendanceSummary object so
				//just set the values in variabls. Nothing to check.
				
				resourceType = getResourceTypeAbrreviation(providerTypeDbKey);
				previousProviderDBKey = providerDBKey;
				previousAppointmentTypeKey = appointmentTypeKey;
				
				eodAttendanceSummary.setResourceType(resourceType);
				eodAttendanceSummary.setResourceName(appointment[i].getRenderingProviderKey().getEntityName().getFirst()+" "+appointment[i].getRenderingProviderKey().getEntityName().getLast());
				eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
				
				if(appointment[i].isCharged()) charge++;
				
				for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
					for (int l=0;l<customProcedureCodesList.size();l++) {
						CustomProcedure customProcedure = customProcedureCodesList.get(l);
						if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
							customProcedure.incrementProcedureCount();
							break;
						}
					}
				}

				byte status = appointment[i].getStatus();
				if(status == 4)
					noShow++;
				else if(status == 2)
					cancelled++;
				else if(status == 6)
					totalCompleted++;
				else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
					newTreatmentPlan++;
				else
					followUpTreatmentPlan++;
				
				eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
				eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
				eodAttendanceSummary.setTotalComplete(totalCompleted);
				eodAttendanceSummary.setNoShow(noShow);
				eodAttendanceSummary.setCancelled(cancelled);
				eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
				eodAttendanceSummary.setCharge(charge);
				
				// Add total Summary
				if(mAppointmentQueryValue.length == 1){
					currentAttendSummaryList.add(eodAttendanceSummary);
					eodAttendanceSummary = new EODAttendanceSummary();
					eodAttendanceSummary.setResourceType("");
					eodAttendanceSummary.setResourceName("");
					eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
					currentAttendSummaryList.add(eodAttendanceSummary);
				}
				
				if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
					currentAttendSummaryList.add(eodAttendanceSummary);
				}
			}
		}
				
				
		// This second pass turns the zero-count "Total for" rows into subtotals. The counts of the
		// rows since the previous total are written into the next total row, added to the grand
		// totals, and then reset. For example, if A-T1 has 2 no-shows, T2 has 1 and B-T1 has 1,
		// Total for A shows 3, Total for B shows 1, and totalNoShow becomes 4.
		lstPrintAdapter  = new LinkedList<EODAttendanceSummaryPrintAdapter>();
		
		totalNewTreatmentPlan=0;
		totalFollowUpTreatmentPlan=0;
		totalCompletedByResource=0;
		totalNoShow=0;
		totalCancelled=0;
		totalCharges=0;
		
		int summaryTotalNewTreatmentPlan = 0;
		int summaryTotalFollowUpTreatmentPlan = 0;
		int summaryTotalCompletedByResource = 0;
		int summarytotalNoShow = 0;
		int summarytotalCancelled = 0;
		int summarytotalCharges = 0;
		
		
		for(int i=0;i<currentAttendSummaryList.size();i++){
			totalNewTreatmentPlan += currentAttendSummaryList.get(i).getNewTreatmentPlan();
			totalFollowUpTreatmentPlan += currentAttendSummaryList.get(i).getFollowUpTreatmentPlan();
			totalCompletedByResource += currentAttendSummaryList.get(i).getTotalComplete();
			totalNoShow += currentAttendSummaryList.get(i).getNoShow();
			totalCancelled += currentAttendSummaryList.get(i).getCancelled();
			totalCharges += currentAttendSummaryList.get(i).getCharge();
			
			// Any row whose appointment type text contains "Total" is treated as a subtotal,
			// because the test is a substring match on that column.
			if(currentAttendSummaryList.get(i).getAppointmentType().contains("Total")){
				currentAttendSummaryList.get(i).setNewTreatmentPlan(totalNewTreatmentPlan);
				currentAttendSummaryList.get(i).setFollowUpTreatmentPlan(totalFollowUpTreatmentPlan);
				currentAttendSummaryList.get(i).setTotalComplete(totalCompletedByResource);
				currentAttendSummaryList.get(i).setNoShow(totalNoShow);
				currentAttendSummaryList.get(i).setCancelled(totalCancelled);
				currentAttendSummaryList.get(i).setCharge(totalCharges);
				
				summaryTotalNewTreatmentPlan += totalNewTreatmentPlan;
				summaryTotalFollowUpTreatmentPlan += totalFollowUpTreatmentPlan;
				summaryTotalCompletedByResource += totalCompletedByResource;
				summarytotalNoShow += totalNoShow;
				summarytotalCancelled += totalCancelled;
				summarytotalCharges += totalCharges;
				
				totalNewTreatmentPlan=0;
				totalFollowUpTreatmentPlan=0;
				totalCompletedByResource=0;
				totalNoShow=0;
				totalCancelled=0;
				totalCharges=0;
				
			}
			// Every row, including the subtotal rows, becomes a print adapter in list order.
			lstPrintAdapter.add(new EODAttendanceSummaryPrintAdapter(currentAttendSummaryList.get(i)));
		}
		
		// The grand totals reach the layout as strings.
		parameters.put("totalNew", String.valueOf(summaryTotalNewTreatmentPlan));
		parameters.put("totalFollowUp", String.valueOf(summaryTotalFollowUpTreatmentPlan));
		parameters.put("totalComplete", String.valueOf(summaryTotalCompletedByResource));
		parameters.put("totalNoShow", String.valueOf(summarytotalNoShow));
		parameters.put("totalCancelled", String.valueOf(summarytotalCancelled));
		parameters.put("totalCharges", String.valueOf(summarytotalCharges));
		
		     
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lstPrintAdapter, false));
	}
	
	
	/**
	 * Computes the same rows and grand totals as createAttendanceSummary but returns them as a
	 * pair of parameters and rows, for getData and the consolidated report, instead of filling a
	 * layout. It also sorts mAppointmentQueryValue in place. The grouping and counting walk below
	 * repeats that method's code line for line, without the Debug trace.
	 */
	public ArrayList<Object> getAttendanceSummaryData(){
		List < EODAttendanceSummaryPrintAdapter > lstPrintAdapter ;

		
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
		
		final com.dordenia.remote.appointment.Appointment[] appointment = new com.dordenia.remote.appointment.Appointment[mAppointmentQueryValue.length];
		Comparator appointmentProviderNameSort = new Comparator() {
			@Override
			public int compare(Object oA, Object oB) {
				com.dordenia.remote.appointment.Appointment appt1 = ((AppointmentQueryValue) oA).getAppointment();
				com.dordenia.remote.appointment.Appointment appt2 = ((AppointmentQueryValue) oB).getAppointment();
				int result = appt1.getRenderingProviderKey().compareTo(appt2.getRenderingProviderKey());
				if (result == 0) {
							return appt1.getTypeKey().compareTo( appt2.getTypeKey());
				}
				return result;
			}
		};
		
		Arrays.sort(mAppointmentQueryValue,appointmentProviderNameSort);
		
		EODAttendanceSummary eodAttendanceSummary = new EODAttendanceSummary();
		
		// This runs after the sort, keeping appointment[i] aligned with the sorted query values.
		for(int i=0;i<mAppointmentQueryValue.length;i++){
			appointment[i] = mAppointmentQueryValue[i].getAppointment();
		}
		
		ResourceDBKey previousProviderDBKey = new ResourceDBKey();
		AppointmentTypeDBKey previousAppointmentTypeKey = new AppointmentTypeDBKey();
		ArrayList<EODAttendanceSummary> currentAttendSummaryList = new ArrayList<EODAttendanceSummary>();
		String resourceType = "";
		int newTreatmentPlan = 0;
		int followUpTreatmentPlan = 0;
		int totalCompleted = 0;
		int noShow = 0;
		int cancelled = 0;
		int charge = 0;
		int totalNewTreatmentPlan = 0;
		int totalFollowUpTreatmentPlan = 0;
		int totalCompletedByResource = 0;
		int totalNoShow = 0;
		int totalCancelled = 0;
		int totalCharges = 0;
		
		ProcedureCode[] procedureCodes = (ProcedureCode[]) UtilityClient.getCodeTypes(new ProcedureCodeDBKey(-1), true, true);
		procedureCodes = procedureCodes == null ? new ProcedureCode[0] : procedureCodes;
		ArrayList<CustomProcedure> customProcedureCodesList = new ArrayList<CustomProcedure>();
		
		for (int f = 0;f<procedureCodes.length ;f++) {
			customProcedureCodesList.add(new CustomProcedure(procedureCodes[f].getName(),0));
		}
		
		// The walk assumes the provider-then-type order produced by the sort above; unsorted input
		// would split one provider into several groups with several totals.
		for(int i=0;i<mAppointmentQueryValue.length;i++){
			ResourceTypeDBKey providerTypeDbKey = appointment[i].getRenderingProviderKey().getTypeKey();
			ResourceDBKey providerDBKey = appointment[i].getRenderingProviderKey();
			AppointmentTypeDBKey appointmentTypeKey = appointment[i].getTypeKey();
			
			if (i > 0) {
				if (previousProviderDBKey.equals(providerDBKey)) {
					if (previousAppointmentTypeKey
							.equals(appointmentTypeKey)) {
						//Previous provider and current provider are same, similarly for appointment type
						//So increment the corresponding variables.
						
						if(appointment[i].isCharged()) charge++; 
						
						for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
							for (int l=0;l<customProcedureCodesList.size();l++) {
								CustomProcedure customProcedure = customProcedureCodesList.get(l);
								if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
									customProcedure.incrementProcedureCount();
									break;
								}
							}
						}
						byte status = appointment[i].getStatus();
						if(status == 4)
							noShow++;
						else if(status == 2)
							cancelled++;
						else if(status == 6)
							totalCompleted++;
						else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
							newTreatmentPlan++;
						else
							followUpTreatmentPlan++;
						
						eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
						eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
						eodAttendanceSummary.setTotalComplete(totalCompleted);
						eodAttendanceSummary.setNoShow(noShow);
						eodAttendanceSummary.setCancelled(cancelled);
						eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
						eodAttendanceSummary.setCharge(charge);
						
						// Add total Summary
						if(i+1==mAppointmentQueryValue.length){
							currentAttendSummaryList.add(eodAttendanceSummary);
							eodAttendanceSummary = new EODAttendanceSummary();
							eodAttendanceSummary.setResourceType("");
							eodAttendanceSummary.setResourceName("");
							eodAttendanceSummary.setAppointmentType("Total for "+providerDBKey.getName());
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
					} else {
						// Creating a new instance of one Attendance Summary object
						eodAttendanceSummary = new EODAttendanceSummary();
						// Assigning current provider and appoitment type key to 
						// previous provider and appointment type key. 
						previousProviderDBKey = providerDBKey;
						previousAppointmentTypeKey = appointmentTypeKey;
						
						newTreatmentPlan=0;
						followUpTreatmentPlan=0;
						totalCompleted=0;
						noShow=0;
						cancelled=0;
						charge=0;	
						
						for (int m = 0; m<customProcedureCodesList.size(); m++) {
							customProcedureCodesList.get(m).setProcedureCount(0);
						}
						
						for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
							for (int l=0;l<customProcedureCodesList.size();l++) {
								CustomProcedure customProcedure = customProcedureCodesList.get(l);
								if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
									customProcedure.incrementProcedureCount();
									break;
								}
							}
						}
						
						if(appointment[i].isCharged()){
							charge++;
						}

						byte status = appointment[i].getStatus();
						if(status == 4)
							noShow++;
						else if(status == 2)
							cancelled++;
						else if(status == 6)
							totalCompleted++;
						else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
							newTreatmentPlan++;
						else
							followUpTreatmentPlan++;
					
						eodAttendanceSummary.setResourceType("");
						eodAttendanceSummary.setResourceName("");
						eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
						eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
						eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
						eodAttendanceSummary.setTotalComplete(totalCompleted);
						eodAttendanceSummary.setNoShow(noShow);
						eodAttendanceSummary.setCancelled(cancelled);
						eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
						eodAttendanceSummary.setCharge(charge);
						
						// Add total Summary
						if(i+1==mAppointmentQueryValue.length){
							currentAttendSummaryList.add(eodAttendanceSummary);
							eodAttendanceSummary = new EODAttendanceSummary();
							eodAttendanceSummary.setResourceType("");
							eodAttendanceSummary.setResourceName("");
							eodAttendanceSummary.setAppointmentType("Total for "+providerDBKey.getName());
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						
						if(i+1<mAppointmentQueryValue.length && previousProviderDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
							currentAttendSummaryList.add(eodAttendanceSummary);
						}
						
					}
				} else {
					
					//Providers are different, so add the current EodAttendanceSummary instance in list.
					currentAttendSummaryList.add(eodAttendanceSummary);
					//Create a new instance of EODAttendanceSummary object
					eodAttendanceSummary = new EODAttendanceSummary();
					eodAttendanceSummary.setResourceType("");
					eodAttendanceSummary.setResourceName("");
					eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
					currentAttendSummaryList.add(eodAttendanceSummary);
					
					//Create a new instance of EODAttendanceSummary 
					eodAttendanceSummary = new EODAttendanceSummary();
					
					previousProviderDBKey = new ResourceDBKey();
					previousAppointmentTypeKey = new AppointmentTypeDBKey();
					resourceType = "";
					newTreatmentPlan = 0;
					followUpTreatmentPlan = 0;
					totalCompleted = 0;
					noShow = 0;
					cancelled = 0;
					charge = 0;
					
					//Get the abbreviation of resource type
					resourceType = getResourceTypeAbrreviation(providerTypeDbKey);
					previousProviderDBKey = providerDBKey;
					previousAppointmentTypeKey = appointmentTypeKey;
					
					eodAttendanceSummary.setResourceType(resourceType);
					eodAttendanceSummary.setResourceName(appointment[i].getRenderingProviderKey().getEntityName().getFirst()+" "+appointment[i].getRenderingProviderKey().getEntityName().getLast());
					eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
					
					for (int m = 0; m<customProcedureCodesList.size(); m++) {
						customProcedureCodesList.get(m).setProcedureCount(0);
					}
					
					for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
						for (int l=0;l<customProcedureCodesList.size();l++) {
							CustomProcedure customProcedure = customProcedureCodesList.get(l);
							if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
								customProcedure.incrementProcedureCount();
								break;
							}
						}
					}
					
					if(appointment[i].isCharged()){
						charge++;
					}

					byte status = appointment[i].getStatus();
					if(status == 4)
						noShow++;
					else if(status == 2)
						cancelled++;
					else if(status == 6)
						totalCompleted++;
					else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
						newTreatmentPlan++;
					else
						followUpTreatmentPlan++;
					
					
					eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
					eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
					eodAttendanceSummary.setTotalComplete(totalCompleted);
					eodAttendanceSummary.setNoShow(noShow);
					eodAttendanceSummary.setCancelled(cancelled);
					eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
					eodAttendanceSummary.setCharge(charge);
					
					// Add total Summary
					if(i+1==mAppointmentQueryValue.length){
						currentAttendSummaryList.add(eodAttendanceSummary);
						eodAttendanceSummary = new EODAttendanceSummary();
						eodAttendanceSummary.setResourceType("");
						eodAttendanceSummary.setResourceName("");
						eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
						currentAttendSummaryList.add(eodAttendanceSummary);
					}
					
					if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
						currentAttendSummaryList.add(eodAttendanceSummary);
					}
				}
			} else {
					
				//First time, is a new instance of eodAttendanceSummary object so
				//just set the values in variabls. Nothing to check.
				
				resourceType = getResourceTypeAbrreviation(providerTypeDbKey);
				previousProviderDBKey = providerDBKey;
				previousAppointmentTypeKey = appointmentTypeKey;
				
				eodAttendanceSummary.setResourceType(resourceType);
				eodAttendanceSummary.setResourceName(appointment[i].getRenderingProviderKey().getEntityName().getFirst()+" "+appointment[i].getRenderingProviderKey().getEntityName().getLast());
				eodAttendanceSummary.setAppointmentType(appointmentTypeKey.getName());
				
				if(appointment[i].isCharged()) charge++;
				
				for ( int k =0; k< mAppointmentQueryValue[i].getProcedureCodeDBKeys().length;k++) {
					for (int l=0;l<customProcedureCodesList.size();l++) {
						CustomProcedure customProcedure = customProcedureCodesList.get(l);
						if (customProcedure.getProcedureName().equals(mAppointmentQueryValue[i].getProcedureCodeDBKeys()[k].getName())) {
							customProcedure.incrementProcedureCount();
							break;
						}
					}
				}

				byte status = appointment[i].getStatus();
				if(status == 4)
					noShow++;
				else if(status == 2)
					cancelled++;
				else if(status == 6)
					totalCompleted++;
				else if(mAppointmentQueryValue[i].IsFirstTreatmentPlan())
					newTreatmentPlan++;
				else
					followUpTreatmentPlan++;
				
				eodAttendanceSummary.setNewTreatmentPlan(newTreatmentPlan);
				eodAttendanceSummary.setFollowUpTreatmentPlan(followUpTreatmentPlan);
				eodAttendanceSummary.setTotalComplete(totalCompleted);
				eodAttendanceSummary.setNoShow(noShow);
				eodAttendanceSummary.setCancelled(cancelled);
				eodAttendanceSummary.setProcedureCode(printCustomProcedureList(customProcedureCodesList));
				eodAttendanceSummary.setCharge(charge);
				
				// Add total Summary
				if(mAppointmentQueryValue.length == 1){
					currentAttendSummaryList.add(eodAttendanceSummary);
					eodAttendanceSummary = new EODAttendanceSummary();
					eodAttendanceSummary.setResourceType("");
					eodAttendanceSummary.setResourceName("");
					eodAttendanceSummary.setAppointmentType("Total for "+previousProviderDBKey.getName());
					currentAttendSummaryList.add(eodAttendanceSummary);
				}
				
				if(i+1<mAppointmentQueryValue.length && providerDBKey.equals(appointment[i+1].getRenderingProviderKey()) && !appointmentTypeKey.equals(appointment[i+1].getTypeKey())){
					currentAttendSummaryList.add(eodAttendanceSummary);
				}
			}
		}
				
				
		lstPrintAdapter  = new LinkedList<EODAttendanceSummaryPrintAdapter>();
		
		totalNewTreatmentPlan=0;
		totalFollowUpTreatmentPlan=0;
		totalCompletedByResource=0;
		totalNoShow=0;
		totalCancelled=0;
		totalCharges=0;
		
		int summaryTotalNewTreatmentPlan = 0;
		int summaryTotalFollowUpTreatmentPlan = 0;
		int summaryTotalCompletedByResource = 0;
		int summarytotalNoShow = 0;
		int summarytotalCancelled = 0;
		int summarytotalCharges = 0;
		
		
		// The "Total for" rows enter this pass with zero counts, so adding them to the running
		// sums before they are overwritten changes nothing.
		for(int i=0;i<currentAttendSummaryList.size();i++){
			totalNewTreatmentPlan += currentAttendSummaryList.get(i).getNewTreatmentPlan();
			totalFollowUpTreatmentPlan += currentAttendSummaryList.get(i).getFollowUpTreatmentPlan();
			totalCompletedByResource += currentAttendSummaryList.get(i).getTotalComplete();
			totalNoShow += currentAttendSummaryList.get(i).getNoShow();
			totalCancelled += currentAttendSummaryList.get(i).getCancelled();
			totalCharges += currentAttendSummaryList.get(i).getCharge();
			
			if(currentAttendSummaryList.get(i).getAppointmentType().contains("Total")){
				currentAttendSummaryList.get(i).setNewTreatmentPlan(totalNewTreatmentPlan);
				currentAttendSummaryList.get(i).setFollowUpTreatmentPlan(totalFollowUpTreatmentPlan);
				currentAttendSummaryList.get(i).setTotalComplete(totalCompletedByResource);
				currentAttendSummaryList.get(i).setNoShow(totalNoShow);
				currentAttendSummaryList.get(i).setCancelled(totalCancelled);
				currentAttendSummaryList.get(i).setCharge(totalCharges);
				
				summaryTotalNewTreatmentPlan += totalNewTreatmentPlan;
				summaryTotalFollowUpTreatmentPlan += totalFollowUpTreatmentPlan;
				summaryTotalCompletedByResource += totalCompletedByResource;
				summarytotalNoShow += totalNoShow;
				summarytotalCancelled += totalCancelled;
				summarytotalCharges += totalCharges;
				
				totalNewTreatmentPlan=0;
				totalFollowUpTreatmentPlan=0;
				totalCompletedByResource=0;
				totalNoShow=0;
				totalCancelled=0;
				totalCharges=0;
				
			}
			lstPrintAdapter.add(new EODAttendanceSummaryPrintAdapter(currentAttendSummaryList.get(i)));
		}
		
		parameters.put("totalNew", String.valueOf(summaryTotalNewTreatmentPlan));
		parameters.put("totalFollowUp", String.valueOf(summaryTotalFollowUpTreatmentPlan));
		parameters.put("totalComplete", String.valueOf(summaryTotalCompletedByResource));
		parameters.put("totalNoShow", String.valueOf(summarytotalNoShow));
		parameters.put("totalCancelled", String.valueOf(summarytotalCancelled));
		parameters.put("totalCharges", String.valueOf(summarytotalCharges));
		
		// Index 0 holds the header and grand-total parameters and index 1 holds the row adapters.
		// createConsolidatedReport reads both positions by index.
		ArrayList<Object> objects = new ArrayList<Object>();
		
		objects.add(parameters);
		objects.add(lstPrintAdapter);
		     
		return objects;
	}

	/**
	 * Scans the cached resource types in a linear pass for a DBKey equal to the provider's type
	 * key and returns that type's abbreviation, or an empty string when none matches. The first
	 * call on a builder fetches the types from ResourceClient.
	 */
	private String getResourceTypeAbrreviation(ResourceTypeDBKey providerTypeDbKey) {
		
		if (mResourceTypes == null) {
			mResourceTypes = ResourceClient.getResourceTypes();
		}
		Iterator<ResourceType> it = mResourceTypes.iterator();
		ResourceType resourceType;
		while (it.hasNext()) {
			resourceType = it.next();
			if (resourceType.getDBKey().equals(providerTypeDbKey)) {
				return resourceType.getAbbreviation();
			}
		}
		return "";
	}
	
	
	/**
	 * Fills the payment layout with one row per payment type name, with paid, refund and net
	 * totals as parameters. getPaymentSummaryData repeats this grouping and summing code, so
	 * changes must be made in both.
	 */
	private JasperPrint createPaymentSummary() throws JRException {
		
		List < EODPaymentSummaryPrintAdapter > lstPrintAdapter ;
		URL url = this.getClass().getClassLoader().getResource(JASPER_EOD_Payment_Summary_REPORT);
		
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
	    
	    

		
		ArrayList <EODPaymentSummary> eodPaymentSummariesList;
		eodPaymentSummariesList = new ArrayList <EODPaymentSummary>();
		// The TreeMap keeps payment type names in natural string order, so rows print sorted by
		// name whatever the entry order.
		Map<String, List<AccountEntry>> accountEntriesMap = new TreeMap<String, List<AccountEntry>>();
	
		// Group entries by payment type; types 4 and 5 are currency transactions
		for (AccountEntry accountEntry : mAccountEntries) {
			// Entries of any type other than 4 or 5 are grouped under the name Unknown. Types 4
			// and 5 are cast to CurrencyTran, so such entries must be CurrencyTran instances.
			String paymentType = "Unknown";
			if (accountEntry.getType() == 4
					|| accountEntry.getType() == 5) {
				CurrencyTran tran = (CurrencyTran) accountEntry;
				paymentType = tran.getPaymentTypeName();
			}
			// Creates a group's list the first time its name is seen; later entries with the same
			// name are appended to it.
			List<AccountEntry> entries  = accountEntriesMap.get(paymentType);
			if (entries == null) {
				entries = new LinkedList<AccountEntry>();
				accountEntriesMap.put(paymentType, entries);
			}
			entries.add(accountEntry);
		}
		double paidAmount;
		int paidItemsCount;
		double refundAmount;
		int refundItemsCount;
		for (Iterator<String> paymentTypes = accountEntriesMap.keySet().iterator(); paymentTypes.hasNext();) {
			// The counters and the first-seen fields are reset for each payment type, so every
			// summary row covers only its own group.
			paidAmount = 0.0;
			paidItemsCount = 0;
			refundAmount = 0.0;
			refundItemsCount = 0;
			String postedTo = null;
			Date serviceDate = null;
			String paymentType = paymentTypes.next();
	
			List<AccountEntry> accountEntries = accountEntriesMap.get(paymentType);
			
			for (AccountEntry accountEntry : accountEntries) {
					
				// postedTo takes the first non-blank location name in the group and serviceDate
				// takes the first non-null service date. Later entries do not override them.
				if (StringUtilities.isBlank(postedTo)) {
					ClinicLocationDBKey locationKey = accountEntry.getOwnerLocationKey();
					if (locationKey != null) {
						postedTo = locationKey.getName();
					}
				}
				if (serviceDate == null) {
					serviceDate = accountEntry.getServiceDate();
				}
				// Type 4 counts as paid, and every other type in the group counts as refund,
				// including type 5 and the Unknown entries. Amounts are in hundredths and the sign
				// is dropped, so an info amount of -2550 adds 25.50.
				if (accountEntry.getType() == 4) {
					paidItemsCount++;
					paidAmount += Math.abs(accountEntry.getInfoAmount() * 0.01);
				} else {
					refundItemsCount++;
					refundAmount += Math.abs(accountEntry.getInfoAmount() * 0.01);
				}
				
			}
	
			// Net is paid minus refund; for example, 150.00 paid and 20.00 refunded give 130.00.
			double netAmount = paidAmount - refundAmount;
			EODPaymentSummary paymentSummary = new EODPaymentSummary();
			
			paymentSummary.setPaymentType(paymentType);
			paymentSummary.setNetAmount(netAmount);
			paymentSummary.setPaidAmount(paidAmount);
			paymentSummary.setPaidItem(paidItemsCount);
			paymentSummary.setRefundAmount(refundAmount);
			paymentSummary.setRefundItem(refundItemsCount);
			paymentSummary.setPostedTo(postedTo);
			paymentSummary.setProvidedDate(serviceDate);
			
			eodPaymentSummariesList.add(paymentSummary);
		}
		
		double totalPaidAmount = 0;
		double totalRefundAmount = 0;
		double totalNetAmount = 0;
		lstPrintAdapter  = new LinkedList<EODPaymentSummaryPrintAdapter>();
		
		for(int i=0;i<eodPaymentSummariesList.size();i++){
			totalPaidAmount += eodPaymentSummariesList.get(i).getPaidAmount();
			totalRefundAmount += eodPaymentSummariesList.get(i).getRefundAmount();
			totalNetAmount += eodPaymentSummariesList.get(i).getNetAmount();
			lstPrintAdapter.add(new EODPaymentSummaryPrintAdapter(eodPaymentSummariesList.get(i)));
		}
		
		// Totals are formatted to two decimals in the default locale. The refund total is summed
		// as a positive value and shown with a minus prefix, so 20 becomes "-20.00".
		parameters.put("totalPaidAmount", String.format("%.2f",totalPaidAmount));
		parameters.put("totalRefundAmount", "-"+String.format("%.2f", totalRefundAmount));
		parameters.put("totalNetAmount", String.format("%.2f", totalNetAmount));
		
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lstPrintAdapter, false));
	}
	
	/**
	 * Applies the same grouping and totals as createPaymentSummary and returns them as parameters
	 * and rows for getData and the consolidated report. mAccountEntries must be non-null, because
	 * it is iterated directly.
	 */
	private ArrayList<Object> getPaymentSummaryData(){
		List < EODPaymentSummaryPrintAdapter > lstPrintAdapter ;
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
	    
		ArrayList <EODPaymentSummary> eodPaymentSummariesList;
		eodPaymentSummariesList = new ArrayList <EODPaymentSummary> ();
		Map<String, List<AccountEntry>> accountEntriesMap = new TreeMap<String, List<AccountEntry>>();
	
		// Group entries by payment type; types 4 and 5 are currency transactions
		for (AccountEntry accountEntry : mAccountEntries) {
			// Entries that are neither type 4 nor type 5 fall into the Unknown group and are
			// counted on the refund side below.
			String paymentType = "Unknown";
			if (accountEntry.getType() == 4
					|| accountEntry.getType() == 5) {
				CurrencyTran tran = (CurrencyTran) accountEntry;
				paymentType = tran.getPaymentTypeName();
			}
			List<AccountEntry> entries  = accountEntriesMap.get(paymentType);
			if (entries == null) {
				entries = new LinkedList<AccountEntry>();
				accountEntriesMap.put(paymentType, entries);
			}
			entries.add(accountEntry);
		}
		double paidAmount;
		int paidItemsCount;
		double refundAmount;
		int refundItemsCount;
		for (Iterator<String> paymentTypes = accountEntriesMap.keySet().iterator(); paymentTypes.hasNext();) {
			paidAmount = 0.0;
			paidItemsCount = 0;
			refundAmount = 0.0;
			refundItemsCount = 0;
			String postedTo = null;
			Date serviceDate = null;
			String paymentType = paymentTypes.next();
	
			List<AccountEntry> accountEntries = accountEntriesMap.get(paymentType);
			
			for (AccountEntry accountEntry : accountEntries) {
					
				if (StringUtilities.isBlank(postedTo)) {
					ClinicLocationDBKey locationKey = accountEntry.getOwnerLocationKey();
					if (locationKey != null) {
						postedTo = locationKey.getName();
					}
				}
				if (serviceDate == null) {
					serviceDate = accountEntry.getServiceDate();
				}
				// The paid and refund split here must match createPaymentSummary, or the
				// standalone and consolidated totals would disagree.
				if (accountEntry.getType() == 4) {
					paidItemsCount++;
					paidAmount += Math.abs(accountEntry.getInfoAmount() * 0.01);
				} else {
					refundItemsCount++;
					refundAmount += Math.abs(accountEntry.getInfoAmount() * 0.01);
				}
				
			}
	
			double netAmount = paidAmount - refundAmount;
			EODPaymentSummary paymentSummary = new EODPaymentSummary();
			
			paymentSummary.setPaymentType(paymentType);
			paymentSummary.setNetAmount(netAmount);
			paymentSummary.setPaidAmount(paidAmount);
			paymentSummary.setPaidItem(paidItemsCount);
			paymentSummary.setRefundAmount(refundAmount);
			paymentSummary.setRefundItem(refundItemsCount);
			paymentSummary.setPostedTo(postedTo);
			paymentSummary.setProvidedDate(serviceDate);
			
			eodPaymentSummariesList.add(paymentSummary);
		}
		
		double totalPaidAmount = 0;
		double totalRefundAmount = 0;
		double totalNetAmount = 0;
		lstPrintAdapter  = new LinkedList<EODPaymentSummaryPrintAdapter>();
		
		for(int i=0;i<eodPaymentSummariesList.size();i++){
			totalPaidAmount += eodPaymentSummariesList.get(i).getPaidAmount();
			totalRefundAmount += eodPaymentSummariesList.get(i).getRefundAmount();
			totalNetAmount += eodPaymentSummariesList.get(i).getNetAmount();
			lstPrintAdapter.add(new EODPaymentSummaryPrintAdapter(eodPaymentSummariesList.get(i)));
		}
		
		parameters.put("totalPaidAmount", String.format("%.2f",totalPaidAmount));
		parameters.put("totalRefundAmount", "-"+String.format("%.2f", totalRefundAmount));
		parameters.put("totalNetAmount", String.format("%.2f", totalNetAmount));
		
		// Index 0 holds the parameters, including the formatted totals, and index 1 holds the row
		// adapters, matching the layout of the other data methods.
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(parameters);
		objects.add(lstPrintAdapter);
		
		return objects;
	}
	
	/**
	 * Fills the appointment-status layout when the name matches it, and the mandatory-field layout
	 * otherwise. Either layout gets one row per entry of mTreatmentPlanQueryValues, which must be
	 * non-null.
	 */
	private JasperPrint createReport() throws JRException {
		
		LinkedList<EODMandatoryFieldPrintAdapter> lst;

		URL url = null;
		
		if(mReportName.equals(JASPER_EOD_Appointment_Status_REPORT)){
			url = this.getClass().getClassLoader().getResource(JASPER_EOD_Appointment_Status_REPORT);
		}else{
			url = this.getClass().getClassLoader().getResource(JASPER_EOD_Mandatory_Field_REPORT);
		}
		
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
         
		lst = new LinkedList<>();
		
		// Rows follow the array order exactly, with no sorting or filtering.
		for(int i=0;i<mTreatmentPlanQueryValues.length;i++){
			lst.add(new EODMandatoryFieldPrintAdapter(mTreatmentPlanQueryValues[i]));
		}
		
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
	}
	

	/**
	 * Returns parameters and rows, taking the rows from the mandatory-field plans when the flag is
	 * true and from the no-future-appointment plans when it is false. The chosen array must be
	 * non-null.
	 */
	private ArrayList<Object> getReportData(boolean isManadatoryFieldReport){
		List <EODMandatoryFieldPrintAdapter> lstPrintAdapter;
		
		String clinicName = mClinicLocation.getName();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(mClinicLocation.getDBKey());
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("userLocation", clinicName);
		parameters.put("userName", mClinicUser.getFirstName()+" "+mClinicUser.getLastName());
	    parameters.put("reportDate",DATE_DAY_FORMAT.format(mReportDate.toDate()).toString());
	    if (mLogoImageIcon != null) {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
	    parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
          
		lstPrintAdapter = new LinkedList<>();
		
		if(isManadatoryFieldReport){
			for(int i=0;i<mTreatmentPlanQueryValues.length;i++){
				lstPrintAdapter.add(new EODMandatoryFieldPrintAdapter(mTreatmentPlanQueryValues[i]));
			}
		}else{
			for(int i=0;i<mTreatmentPlanQueryValuesForNoFutureAppointments.length;i++){
				lstPrintAdapter.add(new EODMandatoryFieldPrintAdapter(mTreatmentPlanQueryValuesForNoFutureAppointments[i]));
			}
		}
		
		// Index 0 holds the header parameters and index 1 holds the row adapters, which is the
		// position createConsolidatedReport reads.
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(parameters);
		objects.add(lstPrintAdapter);
		
		return objects;
	}
}
