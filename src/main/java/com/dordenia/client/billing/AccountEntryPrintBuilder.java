/*
 * Builds JasperReports prints of account entries in one of two layouts, a row-per-entry list or a
 * financial summary, from data captured at construction. The constructors store the entries, the
 * clinic locations and preformatted date strings. getPrint fills the chosen compiled report on its
 * first call through createPrint and keeps the result in mPrintObject for later calls. Both
 * layouts take the clinic name and a logo from ClinicClient and pass the current date and time as
 * a report parameter. getLayoutNameSummaryData returns the summary's single row object without
 * filling a report.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class AccountEntryPrintBuilder implements IPrintBuilder {

	public static final String LAYOUT_NAME_LIST = "List";
	public static final String LAYOUT_NAME_SUMMARY = "Financial Summary";

	private static final String JASPER_LIST_REPORT = "AccountEntryList.jasper";
	private static final String JASPER_SUMMARY_REPORT = "AccountEntrySummary.jasper";
	private static final String JASPER_SUMMARY_SUB_REPORT = "AccountEntrySummarySubReport.jasper";
	String mLayoutName;
	private ClinicLocation mEntryClinicLocation;
	private ClinicLocation mOwnerClinicLocation;
	private String mFromDate;
	private String mToDate;
	private AccountEntry[] mEntries;
	private ImageIcon mLogoImageIcon;
	/**
	 * Filled report, null until createPrint matches a layout; getPrint treats null as not yet
	 * built.
	 */
	private net.sf.jasperreports.engine.JasperPrint mPrintObject = null;

	public AccountEntryPrintBuilder(String layoutName, AccountEntry[] entries, ClinicLocation entryClinicLocation,
			ClinicLocation ownerClinicLocation, java.util.Date fromDate, java.util.Date toDate) {
		mLayoutName = layoutName;
		mEntryClinicLocation = entryClinicLocation;
		mOwnerClinicLocation = ownerClinicLocation;
		// Dates are formatted once here with the DateField date format, and a missing bound
		// becomes an empty string rather than null.
		mFromDate = (fromDate == null) ? "" : DateField.getDateFormat().format(fromDate);
		mToDate = (toDate == null) ? "" : DateField.getDateFormat().format(toDate);
		mEntries = entries;
	}

	/**
	 * parms must hold, in order, the entries, the entry clinic location, the owner clinic
	 * location, the from date and the to date; a shorter array or a wrong type fails with the
	 * usual array index or cast exception.
	 */
	public AccountEntryPrintBuilder(String layoutName, Object[] parms) {
		this(layoutName, (AccountEntry[]) parms[0], (ClinicLocation) parms[1], (ClinicLocation) parms[2],
				(Date) parms[3], (Date) parms[4]);
	}

	public String getName() {
		return mLayoutName;
	}

	@Override
	public RequestResponse createPrint() throws JRException {
		// Layout names are compared with ==, so only the LAYOUT_NAME_ constants themselves select
		// a report; any other string leaves mPrintObject untouched, and getPrint then returns
		// null.
		if (mLayoutName == LAYOUT_NAME_LIST) {
			mPrintObject = createList();
		}
		if (mLayoutName == LAYOUT_NAME_SUMMARY) {
			mPrintObject = createSummary();
		}

		// The response is always a fresh, empty RequestResponse; failures show up only as
		// JRException.
		return new RequestResponse();
	}
	
	public ArrayList<Object> getLayoutNameSummaryData() {
		return getSummaryData();
	}

	@Override
	public net.sf.jasperreports.engine.JasperPrint getPrint() throws JRException {
		// Lazy build: the first call fills the report and later calls return the same JasperPrint,
		// so the printed date and time is that of the first call.
		if (mPrintObject == null) {
			createPrint();
		}
		return mPrintObject;
	}

	private net.sf.jasperreports.engine.JasperPrint createList() throws JRException {
		// The compiled .jasper file is loaded from the root of the classpath through this class's
		// class loader.
		URL url = getClass().getClassLoader().getResource(JASPER_LIST_REPORT);
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);

		Clinic clinic = ClinicClient.getClinic();
		// With no owner location the logo is looked up with a null key, otherwise with the owner
		// location's database key; a null icon just leaves out the logo parameter.
		if (mOwnerClinicLocation == null)
			mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
		else
			mLogoImageIcon = ClinicClient.getLogoImageIcon(mOwnerClinicLocation.getDBKey());

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", clinic.getName());
		if (mLogoImageIcon != null)
			parameters.put("logo", mLogoImageIcon.getImage());
		parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new java.util.Date()));

		ArrayList<AccountEntryListPrintAdapter> lst = new ArrayList<AccountEntryListPrintAdapter>();
		// Each entry becomes one report row through its list adapter; an empty array gives a
		// report with no rows.
		for (int i = 0; i < mEntries.length; i++) {
			lst.add(new AccountEntryListPrintAdapter(mEntries[i]));
		}

		// false makes the bean data source resolve report fields by property name rather than by
		// field description.
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
	}

	private net.sf.jasperreports.engine.JasperPrint createSummary() throws JRException {
		// All entries are folded into one summary adapter, which is both the single row of the
		// main report and, through getLinesList, the source of the subreport's rows.
		AccountEntrySummaryPrintAdapter financialSummaryReportItem = new AccountEntrySummaryPrintAdapter(
				mEntryClinicLocation, mOwnerClinicLocation, mFromDate, mToDate, mEntries);

		if (mOwnerClinicLocation == null)
			mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
		else
			mLogoImageIcon = ClinicClient.getLogoImageIcon(mOwnerClinicLocation.getDBKey());

		Clinic clinic = ClinicClient.getClinic();
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicTitle", clinic.getName());
		if (mLogoImageIcon != null)
			parameters.put("logo", mLogoImageIcon.getImage());
		// The subreport and its data source go in as parameters so the summary layout can embed
		// them; these keys must match the parameter names declared in the compiled report.
		parameters.put("subreport",
				JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_SUMMARY_SUB_REPORT)));
		parameters.put("date", DateField.getDateTimeFormat().format(new java.util.Date()));
		parameters.put("datasource", new JRBeanCollectionDataSource(financialSummaryReportItem.getLinesList(), false));

		// the report itself
		LinkedList<Object> lst = new LinkedList<Object>();
		lst.add(financialSummaryReportItem);
		return JasperFillManager
				.fillReport(
						(JasperReport) JRLoader
								.loadObject(getClass().getClassLoader().getResource(JASPER_SUMMARY_REPORT)),
						parameters, new JRBeanCollectionDataSource(lst, false));
	}
	
	/**
	 * Builds the same summary adapter that createSummary feeds to the report and returns it as the
	 * only element of a list, for callers that need the summary data without a JasperPrint.
	 */
	private ArrayList<Object> getSummaryData(){
		AccountEntrySummaryPrintAdapter financialSummaryReportItem = new AccountEntrySummaryPrintAdapter(
				mEntryClinicLocation, mOwnerClinicLocation, mFromDate, mToDate, mEntries);

		if (mOwnerClinicLocation == null)
			mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
		else
			mLogoImageIcon = ClinicClient.getLogoImageIcon(mOwnerClinicLocation.getDBKey());

		Clinic clinic = ClinicClient.getClinic();
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicTitle", clinic.getName());
		if (mLogoImageIcon != null)
			parameters.put("logo", mLogoImageIcon.getImage());
		// Here a failure to load the subreport is printed and skipped, whereas createSummary lets
		// the JRException propagate.
		try {
			parameters.put("subreport",
					JRLoader.loadObject(getClass().getClassLoader().getResource(JASPER_SUMMARY_SUB_REPORT)));
		} catch (JRException e) {
			e.printStackTrace();
		}
		parameters.put("date", DateField.getDateTimeFormat().format(new java.util.Date()));
		parameters.put("datasource", new JRBeanCollectionDataSource(financialSummaryReportItem.getLinesList(), false));

		LinkedList<Object> lst = new LinkedList<Object>();
		lst.add(financialSummaryReportItem);
		
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(financialSummaryReportItem);
		
		return objects;
	}
}
