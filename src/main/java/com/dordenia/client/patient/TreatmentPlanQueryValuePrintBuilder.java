/*
 * Builds a JasperPrint for treatment plan listings from a layout name, an optional summary option,
 * the queried location, display query parameters and the query values. createJasperPrint resolves
 * the layout to a compiled .jasper resource and sorts the values with the comparator registered
 * for the summary option. It then wraps each value in a TreatmentPlanQueryValuePrintAdapter as a
 * bean row and fills the report with clinic, location, query and licensing parameters. createPrint
 * and getPrint reuse the first successful result. A static initializer picks the extract layout
 * from the clinic's licensed price package when the class loads.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.workflow.TaskTablePanel;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report builder for TreatmentPlanQueryValue misc. reports as specified by JasperReports.
 * 
 **/
public class TreatmentPlanQueryValuePrintBuilder implements IPrintBuilder {
    /**
     * These are the layout names callers pass in. JASPER_FORMS maps them to report resource base
     * names, and any other name is used as the base name itself.
     */
    public static final String LAYOUT_NAME_EXTRACT = "Extract";
    public static final String LAYOUT_NAME_CONTACT_LIST = "ContactList";
    public static final String LAYOUT_NAME_DETAIL_LIST = "DetailList";

    /**
     * Summary options are both keys into SORT_COMPARATORS and the value of the summaryOption
     * report parameter; the longer two are built on the location key, giving "Loc/PatPrac" and
     * "Loc/MgrPrac".
     */
    public static final String SUMMARY_PARM_BY_LOC = "Loc";
    public static final String SUMMARY_PARM_BY_LOC_BY_PATIENT_PROVIDER
                                                       = SUMMARY_PARM_BY_LOC + "/PatPrac";
    public static final String SUMMARY_PARM_BY_LOC_BY_MANAGING_PROVIDER
                                                       = SUMMARY_PARM_BY_LOC + "/MgrPrac";

    /**
     * Base names of the compiled report resources; JASPER_SUFFIX is appended when looking them up.
     */
    private static final String JASPER_SUFFIX = ".jasper";
    private static final String EXTRACT_JASPER_MLOC = "TPlanExMLoc";
    private static final String EXTRACT_JASPER = "TPlanExBasic";
    private static final String REPORT_JASPER_DETAIL_LIST = "TPlanDetailList";
    private static final String REPORT_JASPER_CONTACT_LIST = "TPlanContactList";

    /**
     * Filled only in the static initializer and read in createJasperPrint; Hashtable's get and put
     * are synchronized.
     */
    private static final Hashtable<String, String> JASPER_FORMS
                                                    = new Hashtable<String, String>(13);

    /**
     * Maps a summary option to a row order; an option with no entry leaves the values in the order
     * given.
     */
    private static final HashMap<String, Comparator<TreatmentPlanQueryValue> >
                                         SORT_COMPARATORS = new HashMap<String, Comparator<TreatmentPlanQueryValue> >(13);
    
    /**
     * Labels for query parameters, each appearing as the name part of a queryParms entry.
     * QUERY_PARM_USE_APPT_TREATMENTS is the only label createJasperPrint checks, and it words that
     * label's Boolean value differently.
     */
    public static final String QUERY_PARM_LOCATION_NAME = "Location";
    public static final String QUERY_PARM_PATIENT_PRO_NAME = "Client Practitioner";
    public static final String QUERY_PARM_MANAGING_PRO_NAME = "Managing Practitioner";
    public static final String QUERY_PARM_REFERRING_MARKETING_RESOURCE_NAME = "Marketing Referral";
    public static final String QUERY_PARM_USE_APPT_TREATMENTS = "Treatments";
    public static final String QUERY_PARM_FIRST_TREATMENT_DAY_RANGE = "First Booked";
    public static final String QUERY_PARM_LAST_TREATMENT_DAY_RANGE = "Last Booked";
    public static final String QUERY_PARM_BIRTHDAY_DAY_RANGE = "Birthday";
    public static final String QUERY_PARM_DISCHARGED = "Discharged";
    public static final String QUERY_PARM_DISCHARGED_DAY_RANGE = "Discharged During";
    public static final String QUERY_PARM_ALL_PLANS = "All Matching "
                                              + TreatmentPlanTablePanel.getTitleLabel()
                                                + "s";

    /**
     * Parameter names passed to the report; each has an effect only if the compiled templates
     * declare a parameter of that name.
     */
    private static final String REPORT_PARM_QUERY_PARMS = "queryParms";
    private static final String REPORT_PARM_LOGO = "logo";
    private static final String REPORT_PARM_LOCATION_NAME = "locationName";
    private static final String REPORT_PARM_CLINIC_NAME = "clinicName";
    private static final String REPORT_PARM_URL_PREFIX = "URLPrefix";
    private static final String REPORT_PARM_TREATMENT_PLAN_TITLE = "treatmentPlanTitle";
    private static final String REPORT_PARM_SUMMARY_OPTION = "summaryOption";
    private static final String REPORT_PARM_POSTALCODE_TITLE_OPTION = "postalcodeTitle";
    private static final String REPORT_PARM_PROVINCECODE_TITLE_OPTION = "provincecodeTitle";
    private static final String REPORT_PARM_CLINIC_ID = "clinicId";

    static {
        //select the extract jasper report based on whether multiple locations and treatment plans are licensed
        PricePackageAuthRuleSet set = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic();
        // Runs once when the class loads, so the customer client and its rule set must be
        // available before this class is first used. A null rule set would throw here and fail
        // class initialization.
        if(
        		set.isIncludesMultipleLocations() && set.isIncludesMultipleTreatmentPlans()
        ){
        	  JASPER_FORMS.put(LAYOUT_NAME_EXTRACT, EXTRACT_JASPER_MLOC);
        }else{
        	  JASPER_FORMS.put(LAYOUT_NAME_EXTRACT, EXTRACT_JASPER);
        }
        JASPER_FORMS.put(LAYOUT_NAME_CONTACT_LIST, REPORT_JASPER_CONTACT_LIST);
        JASPER_FORMS.put(LAYOUT_NAME_DETAIL_LIST, REPORT_JASPER_DETAIL_LIST);

        // Registers a comparator for each of the three summary options, so every known option
        // sorts the rows before filling.
        SORT_COMPARATORS.put(SUMMARY_PARM_BY_LOC,
            TreatmentPlanQueryValue.BY_LOC_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY);
        SORT_COMPARATORS.put(SUMMARY_PARM_BY_LOC_BY_PATIENT_PROVIDER,
            TreatmentPlanQueryValue.BY_LOC_NAME_BY_PATIENT_PRO_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY);
        SORT_COMPARATORS.put(SUMMARY_PARM_BY_LOC_BY_MANAGING_PROVIDER,
            TreatmentPlanQueryValue.BY_LOC_NAME_BY_MANAGING_PRO_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY);
    }

    /**
     * Sorted in place by createJasperPrint, so the caller's array is reordered too.
     */
    private TreatmentPlanQueryValue[] mQueryValues;
    /**
     * Null means no single location was queried, and this decides the clinicId, logo and
     * locationName parameters.
     */
    private ClinicLocationDBKey mQueriedLocationKey;
    private String mLayoutName;
    private String mSummaryParm;
    /**
     * Must not be null, and each element must be an Object[] holding a String label at index 0 and
     * its value at index 1.
     */
    private Object[] mQueryParms;
    /**
     * The cached filled report, which stays null until the first successful fill.
     */
    private JasperPrint mPrintObject = null;

    public TreatmentPlanQueryValuePrintBuilder(String layoutName,
                                       String summaryParm,
                                      ClinicLocationDBKey queriedLocationKey,
                                       Object[] queryParms,
                                       TreatmentPlanQueryValue[] queryValues)
    {
        mLayoutName = layoutName;
        // A null summary option falls back to the location option, so the default always has a
        // comparator.
        mSummaryParm = summaryParm == null ? SUMMARY_PARM_BY_LOC : summaryParm;
        mQueriedLocationKey = queriedLocationKey;
        mQueryParms = queryParms;
        mQueryValues = queryValues;
    }

    public TreatmentPlanQueryValuePrintBuilder
                                 (String layoutName,
                                 ClinicLocationDBKey queriedLocationKey,
                                  Object[] queryParms,
                                  TreatmentPlanQueryValue[] queryValues)
     {
        this(layoutName, null, queriedLocationKey, queryParms, queryValues);
     }

    /**
    * @return RequestResponse containing JasperPrint object.
    */
    @Override
    public RequestResponse createPrint() throws JRException {
        // Fills only on the first call and later calls wrap the cached print. If filling throws,
        // the cache stays empty and a later call tries again.
        if (mPrintObject == null) {
            mPrintObject = createJasperPrint(mQueryValues);
        }
        return new RequestResponse(mPrintObject);
    }

    /**
    * @return the JasperPrint object, created first if it does not exist yet.
    */
    @Override
    public JasperPrint getPrint() throws JRException {
        if (mPrintObject == null)
        {
            createPrint();
        }
        return mPrintObject;
    }

    private JasperPrint createJasperPrint(TreatmentPlanQueryValue[] queryValues) throws JRException {
        // Example: "DetailList" resolves to "TPlanDetailList", while an unmapped name such as
        // "MyLayout" is looked up as MyLayout.jasper directly.
        String jasperReportFileSpec = JASPER_FORMS.get(mLayoutName);
        if (jasperReportFileSpec == null) {
            jasperReportFileSpec = mLayoutName;
        }

        URL classpathURL = getClass().getClassLoader().
                                    getResource(jasperReportFileSpec + JASPER_SUFFIX);
        URL jasperURL = null;
        // With debugging enabled, a local copy of the report takes precedence over the classpath
        // resource. Otherwise only the classpath is searched, and finding neither throws
        // IllegalArgumentException.
        URL localURL = Debug.isEnabled() ?
            ClientUtilities.createLocalURL(jasperReportFileSpec, JASPER_SUFFIX) :
            null;
        if (localURL != null) {
            jasperURL = localURL;
        } else if (classpathURL != null) {
            jasperURL = classpathURL;
        } else {
            throw new IllegalArgumentException("layout not found");
        }

        String urlString = jasperURL.toExternalForm();
        // The slash position comes from the URL actually used, so URLPrefix points at the
        // directory that this report was loaded from.
        int lastSlashPos = urlString.lastIndexOf('/');

        JasperReport extractJasperReport = (JasperReport)
                                                JRLoader.loadObject(jasperURL);

        Comparator<TreatmentPlanQueryValue> comp = SORT_COMPARATORS.get(mSummaryParm);
        if (comp != null) {
            // Sorting happens before wrapping, so rows reach the report in comparator order.
            Arrays.sort(queryValues, comp);
        }

        TreatmentPlanQueryValuePrintAdapter[] adapters =
              new TreatmentPlanQueryValuePrintAdapter[queryValues.length];
        for (int i = 0; i < queryValues.length; i++) {
            adapters[i] = new TreatmentPlanQueryValuePrintAdapter(queryValues[i]);
        }
        // Each adapter is one report row whose fields JRBeanArrayDataSource reads through its
        // getters.
        JRDataSource data = new JRBeanArrayDataSource(adapters);


        // Create and fill map with parameters to be passed to report.
        Map<String, Object> parameters = new HashMap<String, Object>(47);

        // Keeps everything up to and including the last slash; a URL with no slash, or only one at
        // index zero, gives an empty prefix.
        String urlPrefix = lastSlashPos > 0 ? urlString.substring(0, lastSlashPos+1) : "";
        parameters.put(REPORT_PARM_URL_PREFIX, urlPrefix);

        Clinic clinic = ClinicClient.getClinic();
        // A missing clinic gives an empty clinic name rather than null.
        String clinicName = clinic == null ? "" : ClinicClient.getClinic().getName();
        parameters.put(REPORT_PARM_CLINIC_NAME, clinicName);
        parameters.put(REPORT_PARM_SUMMARY_OPTION, mSummaryParm);

        if (mQueriedLocationKey == null) {
            // -1 stands for all clinics
            parameters.put(REPORT_PARM_CLINIC_ID, new Integer(-1));
        } else {
              // The logo is added only for a queried location that has an icon; otherwise the
              // parameter is left out.
              ImageIcon icon = ClinicClient.getLogoImageIcon(mQueriedLocationKey);
              if (icon != null) {
                  parameters.put(REPORT_PARM_LOGO, icon.getImage());
              }
        }
        // without a queried location, the location name stays null
        if (mQueriedLocationKey != null) {
            parameters.put(REPORT_PARM_LOCATION_NAME, mQueriedLocationKey.getName());
        }

        // Converts each label and value pair into two display strings. An element that is not an
        // Object[] of at least two entries throws.
        ArrayList<String[]> queryParmsList = new ArrayList<String[]>(mQueryParms.length);
        for (int i = 0; i < mQueryParms.length; i++) {
            Object[] next = (Object[]) mQueryParms[i];
            String name = (String) next[0];
            Object parm = next[1];
            String parmString;
            if (parm instanceof EntityName) {
                parmString = EntityNameTableCellRenderer.renderName((EntityName) parm, true,
                                                                    true);
            } else if (parm instanceof Boolean) {
                // The treatments option shows the source of treatments instead of Yes or No: true
                // gives "Appointments", false gives the task title label followed by "s".
                if (name.equals(QUERY_PARM_USE_APPT_TREATMENTS)) {
                   parmString = ((Boolean) parm).booleanValue() ?
                           "Appointments" : TaskTablePanel.getTitleLabel() + "s";
                } else {
                    parmString = ((Boolean) parm).booleanValue() ? "Yes" : "No";
                }
            } else if (parm instanceof DayDate[]) {
                // A range of at least two elements where a null end reads as open. Example: {null,
                // d} becomes "Earliest - " followed by d in DateField's date format.
                DayDate[] days = (DayDate[]) parm;
                StringBuffer buf = new StringBuffer(40);
                if (days[0] == null) {
                    buf.append("Earliest");
                } else {
                    buf.append(DateField.getDateFormat().format(days[0].toDate()));
                }
                buf.append(" - ");
                if (days[1] == null) {
                    buf.append("Latest");
                } else {
                    buf.append(DateField.getDateFormat().format(days[1].toDate()));
                }
                parmString = buf.toString();
            } else {
                // Any other value, including null, goes through String.valueOf, so a null value
                // prints as the text "null".
                parmString = String.valueOf(parm);
            }

            queryParmsList.add(new String[] {name, parmString});
        }

        // Passed as an ArrayList of {label, text} arrays in the order the query parameters were
        // given.
        parameters.put(REPORT_PARM_QUERY_PARMS, queryParmsList);
        parameters.put(REPORT_PARM_TREATMENT_PLAN_TITLE, TreatmentPlanTablePanel
                                                            .getTitleLabel());

        //flag multiple locations and multiple treatment plans for the report
        if(ClinicClient.getClinic() == null || CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()){

        	// The flag is set to true only when there is no clinic or the package includes
        	// multiple locations; otherwise the report receives no value for it.
        	parameters.put("hasmultipleLocations", true);
        }
        if(ClinicClient.getClinic() == null || CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans()){

        	// Same rule as above, for multiple treatment plans.
        	parameters.put("hastreatmentPlan", true);
        }
//      Set the Postal Code title from the client configuration
        String postalcodeTitle = (ClinicClient.getClinic() == null)
        							? "Postal"
        							: ClientConfigurationAdapter
        							.getTextValue("postal.code.title");

        // Without a clinic the defaults "Postal" and "Province" are used; otherwise both titles
        // come from the client configuration keys postal.code.title and country.region.title.
        parameters.put(REPORT_PARM_POSTALCODE_TITLE_OPTION, postalcodeTitle);

//      Set the Province title from the client configuration
        String provincecodeTitle = (ClinicClient.getClinic() == null)
									? "Province"
									: ClientConfigurationAdapter
									.getTextValue("country.region.title");

		parameters.put(REPORT_PARM_PROVINCECODE_TITLE_OPTION, provincecodeTitle);


        // Prepare to fill report.
        String tempDir = ClientUtilities.getTempFileDirectory();
        // Pages that do not fit in memory are written to files in the client's temp directory
        // while filling.
        JRFileVirtualizer virtualizer = new JRFileVirtualizer(2, tempDir); //keep at most two pages in memory
        // Passed under JasperReports' built-in REPORT_VIRTUALIZER parameter name so the fill uses
        // it.
        parameters.put("REPORT_VIRTUALIZER", virtualizer);

        // Fill report.
        JasperPrint jPrint = null;
        try {
            jPrint = JasperFillManager.fillReport(extractJasperReport,
                                                       parameters, data);
        } finally {
            // If filling throws, jPrint stays null and the virtualizer's files are cleaned up
            // before the exception propagates. On success they are kept, because the returned
            // print still pages through them.
            if (jPrint == null) {
                virtualizer.cleanup();
            }
        }
        // Switches the virtualizer to read-only once filling has finished, since the filled pages
        // are final.
        virtualizer.setReadOnly(true);
        return jPrint;
    }
}
