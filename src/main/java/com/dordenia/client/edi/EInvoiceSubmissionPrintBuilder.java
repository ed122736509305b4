/*
 * Builds the JasperReports print for one e-invoice submission. createPrint looks up the clinic
 * location of each valid and cancelled invoice advice. createJasperPrint then resolves the
 * layout's compiled report and wraps each advice, with its document and location, in a print
 * adapter. It fills the report with submission and software parameters. The filled print is cached
 * in mExtractObject, so later calls to createPrint or getPrint reuse it.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceDocument;
import com.dordenia.remote.billing.InvoicePrintAdapter;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EInvoiceSubmission;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

public class EInvoiceSubmissionPrintBuilder implements IPrintBuilder
	{
	/**
	 * Layout names as stored on a submission; names found in JASPER_FORMS map to a report base
	 * name, and any other name is used as the base name itself.
	 */
	public static final String LAYOUT_NAME_HLINK = "H-Link";
	public static final String LAYOUT_NAME_BC_TELEPLAN = "BC Teleplan";
	public static final String LAYOUT_NAME_BC_TELEPLAN_OPT_OUT = "BC Teleplan Opt Out";
	public static final String LAYOUT_NAME_HCAI = "HCAI";
	public static final String LAYOUT_NAME_TELUS_HEALTH = "TELUS Health";
	public static final String LAYOUT_NAME_TELUS_HEALTH_WSIB = "TELUS Health WSIB";
	public static final String LAYOUT_NAME_CMS1500 = "CMS 1500";
	public static final String LAYOUT_NAME_ON_ADP = "Ontario ADP";

	private static final String JASPER_SUFFIX = ".jasper";
	private static final String HLINK_JASPER = "InvoiceExHLink";
	private static final String BC_TELEPLAN_JASPER = "InvoiceExBCTel";
	private static final String BC_TELEPLAN_OPT_OUT_JASPER = "InvoiceExBCTelOptOut";
	private static final String HCAI_JASPER = "InvoiceExHCAI";
	private static final String CMS1500_JASPER = "InvoiceExCMS1500";
	private static final String ON_ADP_JASPER = "InvoiceExONAdp";
	/**
	 * Maps a layout name to a report base name; the two TELUS layouts have no entry, so for
	 * example "TELUS Health" is loaded as "TELUS Health.jasper".
	 */
	private static final Hashtable<String, String> JASPER_FORMS = new Hashtable<String, String>(89);
	
	private EInvoiceSubmission mSubmission;
	/**
	 * Cached filled report; null until the first successful createPrint.
	 */
	private JasperPrint mExtractObject = null;
	
	static 
		{
		JASPER_FORMS.put(LAYOUT_NAME_HLINK, HLINK_JASPER);
		JASPER_FORMS.put(LAYOUT_NAME_BC_TELEPLAN, BC_TELEPLAN_JASPER);
		JASPER_FORMS.put(LAYOUT_NAME_BC_TELEPLAN_OPT_OUT, BC_TELEPLAN_OPT_OUT_JASPER);
		JASPER_FORMS.put(LAYOUT_NAME_HCAI, HCAI_JASPER);
		JASPER_FORMS.put(LAYOUT_NAME_CMS1500, CMS1500_JASPER);
		JASPER_FORMS.put(LAYOUT_NAME_ON_ADP, ON_ADP_JASPER);
		}	// static
	
	public EInvoiceSubmissionPrintBuilder(EInvoiceSubmission submission)
		{
		mSubmission = submission;
		}
	
	/**
	 * The layout name is ignored; parms[0] must be the EInvoiceSubmission, whose own layout name
	 * is used later.
	 */
	public EInvoiceSubmissionPrintBuilder(String layoutName, Object[] parms)
		{
		this((EInvoiceSubmission)parms[0]);
		}
	
	public RequestResponse createPrint() throws JRException
		{
		if (mExtractObject == null)
			{
			// The lookups and the fill run only while nothing is cached; the key arrays are
			// index-aligned with the advice arrays, so advice i is later paired with location i.
			InvoiceAdvice[] advicesValid = mSubmission.getInvoiceAdvicesValid();
			InvoiceAdvice[] advicesCancelled = mSubmission.getInvoiceAdvicesCancelled();
			ClinicLocationDBKey[] locKeysInvoicesValid = new ClinicLocationDBKey[advicesValid.length];
			ClinicLocationDBKey[] locKeysInvoicesCancelled = new ClinicLocationDBKey[advicesCancelled.length];
			for (int j=0; j<locKeysInvoicesValid.length; j++)
				locKeysInvoicesValid[j] = advicesValid[j].getOwnerLocationKey();
			for (int j=0; j<locKeysInvoicesCancelled.length; j++)
				locKeysInvoicesCancelled[j] = advicesCancelled[j].getOwnerLocationKey();

			ClinicLocation[] locsInvoicesValid = ClinicClient.getClinicLocations(locKeysInvoicesValid);
			ClinicLocation[] locsInvoicesCancelled = ClinicClient.getClinicLocations(locKeysInvoicesCancelled);

			mExtractObject = createJasperPrint(locsInvoicesValid, locsInvoicesCancelled);
			}	// if ()
		
		return new RequestResponse(mExtractObject);
		}	// createPrint ()
	
	public JasperPrint getPrint() throws JRException
		{
		if (mExtractObject == null)
			createPrint();
		
		return mExtractObject;
		}	// getPrint ()
	
	public boolean isRequiresCommaDelimitedFormat()
		{
		// True only for the Ontario ADP layout.
		return LAYOUT_NAME_ON_ADP.equals(mSubmission.getLayoutName());
		}	// isRequiresCommaDelimitedFormat ()
	
	private JasperPrint createJasperPrint(ClinicLocation[] locsInvoicesValid, ClinicLocation[] locsInvoicesCancelled) 
		throws JRException
		{
		String jasperReportFileSpec = JASPER_FORMS.get(mSubmission.getLayoutName());
		// An unmapped layout name becomes the file base name.
		if (jasperReportFileSpec == null)
			jasperReportFileSpec = mSubmission.getLayoutName();
		
		URL resourceURL = getClass().getClassLoader().getResource(jasperReportFileSpec + 
			JASPER_SUFFIX);
		URL jasperURL = null;
		// in debug mode a local layout file takes precedence over the bundled one
		URL localURL = Debug.isEnabled() ? ClientUtilities.createLocalURL(jasperReportFileSpec, 
			JASPER_SUFFIX) : null;
		// With no local file and no bundled resource, the build stops with an
		// IllegalArgumentException naming the layout.
		if (localURL != null) 
			jasperURL = localURL;
		else if (resourceURL != null)
			jasperURL = resourceURL;
		else
			throw new IllegalArgumentException("layout " + jasperReportFileSpec + " not found");
			
		// The URL up to and including its last slash is passed to the report as urlPrefix, e.g.
		// file:/reports/InvoiceExHCAI.jasper gives file:/reports/; with no slash after position 0
		// the prefix is empty.
		String urlString = jasperURL.toExternalForm();
		int lastSlashPos = urlString.lastIndexOf('/');
		String urlPrefix = lastSlashPos > 0 ? urlString.substring(0, lastSlashPos+1) : "";
		JasperReport extractJasperReport = (JasperReport)JRLoader.loadObject(jasperURL);

		InvoiceAdvice[] advicesValid = mSubmission.getInvoiceAdvicesValid();
		InvoiceAdvice[] advicesCancelled = mSubmission.getInvoiceAdvicesCancelled();
		InvoiceDocument[] documentsValid = mSubmission.getInvoiceDocumentsValid();
		InvoiceDocument[] documentsCancelled = mSubmission.getInvoiceDocumentsCancelled();
		ArrayList<InvoicePrintAdapter> printAdapters = new ArrayList<InvoicePrintAdapter>(
			advicesValid.length + advicesCancelled.length);
		DateFormat dateFormat = DateField.getDateFormat();
		DateFormat dateTimeFormat = DateField.getDateTimeFormat();
		
		
		Clinic clinic = ClinicClient.getClinic();
		// The loop runs over the documents and pairs them by index with advices and locations, so
		// each advice and location array must be at least as long as its document array. Each
		// printed valid advice is marked pending EDI before it is wrapped.
		for (int invoiceIndex=0; invoiceIndex<documentsValid.length; invoiceIndex++)
			{
			InvoiceAdvice advice = advicesValid[invoiceIndex];
			advice.setStatus(AccountEntry.PENDING_EDI_STATUS);
			printAdapters.add(new InvoicePrintAdapter(
				clinic,
				locsInvoicesValid[invoiceIndex],
				advice,
				documentsValid[invoiceIndex],
				null,
				dateFormat, 
				dateTimeFormat,
				null,
				0));
			}	// for ()

		// Cancelled invoices follow the valid ones in the data source, each marked cancelled.
		for (int invoiceIndex=0; invoiceIndex<documentsCancelled.length; invoiceIndex++)
			{
			InvoiceAdvice advice = advicesCancelled[invoiceIndex];
			advice.setStatus(AccountEntry.CANCELLED_STATUS);
			printAdapters.add(new InvoicePrintAdapter(
				clinic,
				locsInvoicesCancelled[invoiceIndex],
				advice,
				documentsCancelled[invoiceIndex],
				null,
				dateFormat, 
				dateTimeFormat,
				null,
				0));
			}	// for ()
		
		JRDataSource data = new JRBeanCollectionDataSource(printAdapters, false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		String tempDir = calculateTempDirectoryPath();
		// Keeps at most two filled pages in memory and swaps the rest to files in the temp
		// directory.
		JRFileVirtualizer virtualizer = new JRFileVirtualizer(2, tempDir); 
		parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
		
		// Strips all but letters and digits from the submitter id, e.g. "AB-12 3" becomes "AB123".
		String subPrefix = StringUtilities.removeAllButLettersAndDigits(mSubmission.getSubmitterExternalID());
		int recordExternalIdFirst = mSubmission.getRecordExternalIdFirst();
		String softwareVersion = SoftwareProperties.getCurrent().getSoftwareVersion();
		Date softwareInstallationDate = ClinicClient.getClinic().getCreationTimeStamp();
		String softwareName = SoftwareProperties.getCurrent().getSoftwareName();
		String softwareCompanyName = SoftwareProperties.getCurrent().getCompanyName();
		PhoneNumber supportPhone = SoftwareProperties.getCurrent().getSupportPhone();
		// The support phone is formatted with Canadian rules.
		String supportPhoneString = PhoneField.formatNumberAndExtension(supportPhone, CountryCode.CA);
		parameters.put("urlPrefix", urlPrefix);
		parameters.put("submitterPrefix", subPrefix);
		parameters.put("submissionExternalID", new Integer(mSubmission.getExternalID()));
		parameters.put("recordExternalIdFirst", new Integer(recordExternalIdFirst));
		parameters.put("softwareVersion", softwareVersion);
		parameters.put("softwareInstallationDate", softwareInstallationDate);
		parameters.put("softwareName", softwareName);
		parameters.put("softwareCompanyName", softwareCompanyName);
		parameters.put("softwareSupportPhoneNumber", supportPhoneString);
		
		JasperPrint jPrint = null;
		try {
			// If the fill throws, jPrint stays null and the finally block removes the
			// virtualizer's page files; on success they are kept for the returned print and the
			// virtualizer is set read-only.
			jPrint = JasperFillManager.fillReport(extractJasperReport, parameters, data);
		} finally {
			if (jPrint == null) {
				virtualizer.cleanup();
			}
		}
		virtualizer.setReadOnly(true);
		return jPrint;
		}	// createJasperPrint ()
	
	/**
	 * Finds the system temp directory by creating a throwaway temp file, taking its parent and
	 * deleting the file; an IOException gives null.
	 */
	private String calculateTempDirectoryPath()
		{
		String tempDir = null;
		try 
			{
			File tempF = File.createTempFile("cserver", null);
			if (tempF == null)
				tempDir = null;
			else
				{
				tempDir = tempF.getParent();
				tempF.delete();
				}	// else
			} catch (IOException e)
				{
				tempDir = null;
				}	// catch ()
			
		return tempDir;
		}	// calculateTempDirectoryPath ()
		
	}	// class EInvoiceSubmissionPrintBuilder
