/*
 * Builds a JasperReports print for one EInvoiceResponse, using one of several fixed layouts for
 * audit, reconciliation, exception or test-extract output. The response comes either directly or
 * as a database key that createPrint reads through SchedulingClient. createPrint also reads the
 * response's EAgent to get its invoice layout rules, then sorts or filters the response details
 * for the chosen layout. The private createPrint overload then loads the matching .jasper file and
 * fills it through a file virtualizer. The resulting JasperPrint is cached in mPrintObject, and
 * getPrint builds it on first use.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * EInvoiceResponsePrintBuilder provides print-related services for an EInvoiceResponse.
 *
 */

public class EInvoiceResponsePrintBuilder implements IPrintBuilder {

    // --- Layout name constants
    public static final String LAYOUT_NAME_EXCEPTION =
            "Exceptions Listing";
    public static final String LAYOUT_NAME_HLINK_RECONCILIATION = "Reconcilation List - HLink";
    public static final String LAYOUT_NAME_BC_TELEPLAN_RECONCILIATION = "Reconcilation List - BC Teleplan";
    public static final String LAYOUT_NAME_HLINK_AUDIT = "Audit Listing - HLink";
    public static final String LAYOUT_NAME_BC_TELEPLAN_AUDIT = "Audit Listing - BC Teleplan";
    public static final String LAYOUT_NAME_TEST_HLINK_EXTRACT = "Test H-Link";
    public static final String LAYOUT_NAME_TEST_BC_TELEPLAN_EXTRACT = "Test BC Teleplan";
    

    /**
     * Names of compiled report files, loaded as class-loader resources by the private createPrint;
     * each layout-name constant maps to one of them inside createPrint().
     */
    private static final String JASPER_ACTION_ITEMS_REPORT = "EInvoiceResponseExceptions.jasper";
    private static final String JASPER_HLINK_AUDIT_REPORT = "EInvoiceResponseAudHLink.jasper";
    private static final String JASPER_BC_TELEPLAN_AUDIT_REPORT = "EInvoiceResponseAudBCTel.jasper";
    private static final String JASPER_HLINK_RECON_REPORT = "EInvoiceResponseReconHLink.jasper";
    private static final String JASPER_BC_TELEPLAN_RECON_REPORT = "EInvoiceResponseReconBCTel.jasper";  
    private static final String JASPER_HLINK_EXTRACT = "EInvoiceResponseExHLink.jasper";
    private static final String JASPER_BC_TELEPLAN_EXTRACT = "EInvoiceResponseExBCTel.jasper";
    
    /**
     * Exactly one of mEInvoiceResponseKey and mEInvoiceResponse is set by the typed constructors;
     * createPrint() fills mEInvoiceResponse from the key when it is null.
     */
    private String mLayoutName;
    private EInvoiceResponseDBKey mEInvoiceResponseKey;
    private EInvoiceResponse mEInvoiceResponse;

    /**
     * Stays null until a matching layout branch in createPrint() fills it, so getPrint() rebuilds
     * on each call while it is null.
     */
    private JasperPrint mPrintObject = null;

    /**
     * Constructs an EInvoiceResponsePrintBuilder.
     */
    public EInvoiceResponsePrintBuilder(String layoutName, EInvoiceResponseDBKey eInvoiceResponseKey) {
        super();
        mLayoutName = layoutName;
        mEInvoiceResponseKey = eInvoiceResponseKey;
        mEInvoiceResponse = null;
    }
    
    
    /**
     * Constructs an EInvoiceResponsePrintBuilder.
     */
    public EInvoiceResponsePrintBuilder(String layoutName, EInvoiceResponse eInvoiceResponse) {
        super();
        mLayoutName = layoutName;
        mEInvoiceResponseKey = null;
        mEInvoiceResponse = eInvoiceResponse;
    }


    // --- Construct from generic parms to support generic menu processing ---

    public EInvoiceResponsePrintBuilder(String layoutName, Object[] parms) {
        // Generic menu entry point: only parms[0] is used, and it must be an EInvoiceResponse or
        // the cast throws ClassCastException.
        this(layoutName, (EInvoiceResponse) parms[0]);
    }

    public EInvoiceResponsePrintBuilder(String layoutName, IDBKey[] keys) {
        // Only keys[0] is used; it must be an EInvoiceResponseDBKey.
        this(layoutName, (EInvoiceResponseDBKey) keys[0]);
    }


    /**
     * Returns the layout name.
     */
    public String getName() {
        return mLayoutName;
    }


    /**
     * Creates a print object.
     */
    @Override
    public RequestResponse createPrint() throws JRException {
        // Lazy read: after one successful read the response object is kept, so later calls skip
        // the server request.
        if (mEInvoiceResponse == null) {
            ClientRequest cr = new UtilCRG.ReadObjectCR(mEInvoiceResponseKey);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            // A failed read or agent lookup returns the server's response unchanged and leaves
            // mPrintObject untouched.
            if (!response.isOkay()) return response;
            mEInvoiceResponse = (EInvoiceResponse) response.getDetail();
        }

        // Read accompanying EAgent object to get the layout
        EAgentDBKey eAgentKey = mEInvoiceResponse.getEAgentKey();
        EAgent eAgent = null;
        if (eAgentKey != null) {
            ClientRequest cr = new UtilCRG.ReadObjectCR(eAgentKey);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            if (!response.isOkay()) return response;
            eAgent = (EAgent) response.getDetail();
        }
        // A response with no agent key yields rules built from a null layout name; the private
        // createPrint still consults these rules for external record IDs.
        InvoiceLayoutRuleSet layoutRuleSet = new InvoiceLayoutRuleSet(null, eAgent == null ? null : eAgent.getEInvoiceLayoutName());

        EInvoiceResponseDetail[] details = mEInvoiceResponse.getDetails();
        DayDate postedDay = mEInvoiceResponse.getPostedDay();
        ClinicLocationDBKey eAgentLocKey = mEInvoiceResponse.getEAgentLocationKey();


        // Generate the selected print
        
        if (mLayoutName == LAYOUT_NAME_HLINK_AUDIT) {

            // Sorts the details array in place before filling, because the report lists rows in
            // data-source order; the BC Teleplan audit branch instead orders by record type, then
            // sequence.
            Arrays.sort(details, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_HLINK_AUDIT_REPORT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_BC_TELEPLAN_AUDIT) {

            Arrays.sort(details, EInvoiceResponseDetail.BY_BC_TEL_REC_TYPE_BY_SEQ);
            mPrintObject = createPrint(JASPER_BC_TELEPLAN_AUDIT_REPORT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_HLINK_RECONCILIATION) {
        
            Arrays.sort(details, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_HLINK_RECON_REPORT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_BC_TELEPLAN_RECONCILIATION) {
        
            Arrays.sort(details, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_BC_TELEPLAN_RECON_REPORT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_EXCEPTION) {
        
        	// The exception listing works on a filtered copy, so only that new array is sorted
        	// here.
        	boolean isPosted = mEInvoiceResponse.isPosted();
            EInvoiceResponseDetail[] filteredDetails = removeNonExceptions(details, isPosted);
            Arrays.sort(filteredDetails, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_ACTION_ITEMS_REPORT, eAgent, filteredDetails, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_TEST_HLINK_EXTRACT) {
        
            Arrays.sort(details, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_HLINK_EXTRACT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
        
        } else if (mLayoutName == LAYOUT_NAME_TEST_BC_TELEPLAN_EXTRACT) {
            
            Arrays.sort(details, EInvoiceResponseDetail.BY_ASCENDING_LOCATION_NAME_BY_ASCENDING_INVOICE);
            mPrintObject = createPrint(JASPER_BC_TELEPLAN_EXTRACT, eAgent, details, postedDay, eAgentLocKey, layoutRuleSet);
    
        }


        // A plain RequestResponse signals success to callers such as getPrint and
        // PrintBuilderUtilities.
        return new RequestResponse();
    }
    
    
    private EInvoiceResponseDetail[] removeNonExceptions(EInvoiceResponseDetail[] details, boolean isPosted) {

        // Capacity is the input length, since at most every detail survives the filter.
        ArrayList<EInvoiceResponseDetail> detailsList = new ArrayList<EInvoiceResponseDetail>(details.length);

        for (int i = 0; i < details.length; i++) {

            EInvoiceResponseDetail next = details[i];
            // Example: with isPosted true, a detail posted okay with result 5 is kept, one posted
            // not okay with result 0 is kept, one posted okay with result 0 is dropped, and any
            // detail with result 8 is dropped.
            int adjResult = next.getAdjudicationResult();

            // -- Include the detail if it was posted but not posted okay, or if its
            //    adjudication result is non-zero; details with result 8 are never included.


            if (((isPosted) && (!next.isPostedOkay()) ||
                (adjResult != 0)) &&
                (adjResult != 8) ) {
                detailsList.add(next);
            }
        }

        // An empty input or no matches gives a zero-length array, which fills a report with no
        // detail rows.
        EInvoiceResponseDetail[] filteredDetails
                = detailsList.toArray(new EInvoiceResponseDetail[detailsList.size()]);
        return filteredDetails;
    }


    /**
     * Returns the print object, creating it first if necessary.
     */
    @Override
    public JasperPrint getPrint() throws JRException {
        // The public createPrint() result is ignored here, so a failed read makes this return
        // whatever mPrintObject already held, possibly null.
        if (mPrintObject == null) { createPrint(); }
        return mPrintObject;
    }


    // ------------ Private utility methods --------------


    private JasperPrint createPrint(
            String layoutName, EAgent eAgent,
            EInvoiceResponseDetail[] details,
            DayDate postedDay,
            ClinicLocationDBKey eAgentLocKey,
            InvoiceLayoutRuleSet layoutRuleSet)
            throws JRException {

        // The report file is looked up on the class path first; in debug mode a local copy, when
        // createLocalURL finds one, replaces it.
        URL reportURL = getClass().getClassLoader().getResource(layoutName);
        if (Debug.isEnabled()) {
            URL localurl = ClientUtilities.createLocalURL(layoutName);
            reportURL = (localurl == null ? reportURL : localurl);
        }
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportURL);

        // One adapter per detail, same index and order, so the sort done by the caller carries
        // into the report rows.
        EInvoiceResponseDetailPrintAdapter[] adapters
                = new EInvoiceResponseDetailPrintAdapter[details.length];


        // Set the format of the External Record ID, if applicable.
        // The adapters are created after parsing the external record id
        // so that the information is available to them.
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Each detail gets its external record ID parsed from its raw data before its adapter is
        // built, and setExternalRecordID changes the detail object itself.
        if (layoutRuleSet.hasSubmissionExternalRecordID()) {
            parameters.put("isLayoutWithExternalRecordID", Boolean.TRUE);

            for (int i = 0; i < details.length; i++) {

                EInvoiceResponseDetail detail = details[i];

                String externalRecordID
                        = layoutRuleSet.parseResponseExternalRecordID(detail.getRawData());
                detail.setExternalRecordID(externalRecordID);
                adapters[i] = new EInvoiceResponseDetailPrintAdapter(detail);
            }

        } else {

            for (int i = 0; i < details.length; i++) {
                adapters[i] = new EInvoiceResponseDetailPrintAdapter(details[i]);
            }
        }


        // Agent name and submitter ID parameters are only supplied when an agent was read;
        // otherwise the report gets no value for them.
        if (eAgent != null) {
            parameters.put("eAgentName", eAgent.getName().getSimple());
            parameters.put("eAgentSubmitterID", eAgent.getSubmitterExternalID());
        }

        // Set path to relocated client installation for subreports

        int lastSlashPos = reportURL.toExternalForm().lastIndexOf('/');
        // Keeps everything up to and including the last slash, so subreports resolve beside the
        // main report; for example "a/b/R.jasper" becomes "a/b/". With no slash after position 0
        // the prefix is empty.
        String urlPrefix
                = (lastSlashPos > 0 ? reportURL.toExternalForm().substring(0, lastSlashPos+1) : "");
        parameters.put("urlPrefix", urlPrefix);


        // Optional parms used by report's frontpage:

        //---------- Used by all:

        parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new java.util.Date()));
        parameters.put("currentDate", DateField.getDateFormat().format(new java.util.Date()));

        if (postedDay != null) {
            // postedDate is supplied only when the response has a posted day.
            parameters.put("postedDate", DateField.getDateFormat().format(DayDate.toDate(postedDay)));
        }

        String tempDir = ClientUtilities.getTempFileDirectory();

        // Fill using a Virtualizer to avoid memory overflow.
        final int VIRTUALIZER_MAX_PAGES_IN_MEMORY = 2;
        // Keeps at most two filled pages in memory and pages the rest out to files in the client
        // temp directory.
        JRFileVirtualizer virtualizer = new JRFileVirtualizer(VIRTUALIZER_MAX_PAGES_IN_MEMORY, tempDir);
        parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);

        JasperPrint print = null;
        try {
            // Rows come from the adapters through JRBeanArrayDataSource, whose bean properties the
            // report fields read.
            print = JasperFillManager.fillReport(jasperReport, parameters,
                    new JRBeanArrayDataSource(adapters));
        } finally {
            // Virtualizer files are cleaned up only when filling threw before producing a print;
            // on success the print still needs them.
            if (print == null) {
                virtualizer.cleanup();
            }
        }

        // After a successful fill the virtualizer is switched to read-only, since the finished
        // print keeps using its paged-out files.
        virtualizer.setReadOnly(true);
        return print;
    }

}
