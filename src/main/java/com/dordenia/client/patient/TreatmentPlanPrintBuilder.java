package com.dordenia.client.patient;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * An <code>IPrintBuilder</code> for building a
 * <code>TreatmentPlan</code>'s print representation. The
 * <code>TreatmentPlan</code>'s information is printed using the
 * <code>Patient</code>'s associated <code>Clinic</code>'s
 * <code>ClinicLocation</code> information.
 *
 */
public class TreatmentPlanPrintBuilder implements IPrintBuilder {

   // // Layout constants
   /** Layout name for Alberta AB2 */
   public static final String LAYOUT_NAME_AB2 = "Alberta AB-2";
   /** Layout name for Manitoba Assessment */
   public static final String LAYOUT_NAME_MANITOBA_WCB_ASSESSMENT = "Manitoba WCB Assessment";
   /** Layout name for Manitoba Blue Cross Extended Health */
   public static final String LAYOUT_NAME_MANITOBA_BLUE_CROSS_EXT = "Manitoba Blue Cross Extended Health";
   /** Layout name for Alberta Blue Cross Health Claim */
   public static final String LAYOUT_NAME_ALBERTA_BLUE_CROSS_HEALTH_CLAIM = "Alberta Blue Cross Health Claim";
   /** Layout name for 2099A Program of Care */
   public static final String LAYOUT_NAME_2099A_PROGRAM_OF_Care = "2099A Program of Care";
   /** Layout name for Ontario Blue Cross Claim */
   public static final String LAYOUT_NAME_ONTARIO_BLUE_CROSS_CLAIM = "Ontario Blue Cross Claim";
   /** Layout name for Standard Life Medical Paramedical Claim */
   public static final String LAYOUT_NAME_STANDARD_LIFE_MEDICAL_PARAMEDICAL_CLAIM = "Standard Life Medical and Paramedical Claim";
   /** Layout name for SunLife Public Services Health Care Plan */
   public static final String LAYOUT_NAME_SUNLIFE_PUBLIC_SERVICES_HEALTH_CARE_PLAN = "SunLife Public Service Health Care Plan";
   /** Layout name for Green Shield EHS Claim */
   public static final String LAYOUT_NAME_GREEN_SHIELD_EHS_CLAIM = "Green Shield EHS Claim";
   /** Layout name for GWL Healthcare Expenses */
   public static final String LAYOUT_NAME_GWL_HEALTHCARE_EXPENSES = "GWL Healthcare Expenses";
   /** Layout name for Johnson Claim */
   public static final String LAYOUT_NAME_JOHNSON_CLAIM = "Johnson Claim";
   /** Layout name for Manulife Extended Health Claim */
   public static final String LAYOUT_NAME_ML_EXTENDED_HEALTH_CLAIM = "Manulife Extended Health Claim";
   /** Layout name for Sunlife Extended Health Claim */
   public static final String LAYOUT_NAME_SL_EXTENDED_HEALTH_CLAIM = "Sunlife Extended Health Claim";
   /** Layout name for Assignment of Benefits */
   public static final String LAYOUT_NAME_ASSIGNMENT_OF_BENEFITS = "Assignment of Benefits";
   /** Layout name for BC267 Invoice for Treatment Service */
   public static final String LAYOUT_NAME_INVOICE_FOR_TREATMENT_SERVICE = "Invoice for Treatment Service";

   // // JasperReport file name constants
   /** Alberta AB2 Report name */
   private final String JASPER_REPORT_AB2 = "TPlanAB2.jasper";
   /** Manitoba WCB Assessment Report name */
   private final String JASPER_REPORT_MANITOBA_WCB_ASSESSMENT = "TPlanManWCB.jasper";
   /** Manitoba Blue Cross Ext Report name */
   private final String JASPER_REPORT_MANITOBA_BLUE_CROSS_EXT = "TPlanManBCExt.jasper";
   /** ABBlueCross Health Claim Report name */
   private final String JASPER_REPORT_ALBERTA_BLUE_CROSS_HEALTH_CLAIM = "ABBlueCrossHealthClaim.jasper";
   /** 2099A Program of Care Report name */
   private final String JASPER_REPORT_2099A_PROGRAM_OF_CARE = "2099AProgramOfCare.jasper";
   /** ONBlueCross Claim Report name */
   private final String JASPER_REPORT_ONTARIO_BLUE_CROSS_CLAIM = "ONBlueCrossClaim.jasper";
   /** Standard Life Medical Paramedical Claim Report name */
   private final String JASPER_REPORT_STANDARD_LIFE_MEDICAL_PARAMEDICAL_CLAIM = "StandardLifeClaim.jasper";
   /** SunLife Public Services Health Care Plan Report name */
   private final String JASPER_REPORT_SUNLIFE_PUBLIC_SERVICES_HEALTH_CARE_PLAN = "SunLifePublicServiceHealthCarePlan.jasper";
   /** GreenShieldEHS Claim Report name */
   private final String JASPER_REPORT_GREEN_SHIELD_EHS_CLAIM = "GreenShieldEHSClaim.jasper";
   /** GWL Healthcare Expenses Claim Report name */
   private final String JASPER_GWL_HEALTHCARE_EXPENSES = "GWLHealthcareExpenses.jasper";
   /** Johnson Claim Report name */
   private final String JASPER_JOHNSON_CLAIM = "JohnsonClaim.jasper";
   /** Manulife Ext Health Claim Report name */
   private final String JASPER_ML_EXTENDED_HEALTH_CLAIM = "MLExtendedHealthClaim.jasper";
   /** Sunlife Ext Health Claim Report name */
   private final String JASPER_SL_EXTENDED_HEALTH_CLAIM = "SunLifeExtendedHealthClaim.jasper";
   /** Assignment of benefits Report name */
   private final String JASPER_ASSIGNMENT_OF_BENEFITS = "AssignmentOfBenefits.jasper";
   /** Invoice for Treatment Service Report name */
   private final String JASPER_INVOICE_FOR_TREATMENT_SERVICE = "BC267InvoiceTreatmentServices.jasper";

      
   
   /** Report file reference hashtable by layout name. */
   private Hashtable<String, String> mJasperReportFilesTable = new Hashtable<String, String>(89);

   /** Name of the layout to print. */
   private String mLayoutName;
   
   /** <code>TreatmentPlanDBKey</code>s of the <code>TreatmentPlan</code>s to be printed. */
   private TreatmentPlanDBKey mPlanKeys[];

   /** <code>Object</code> to return the print data to the <code>PrintView</code>. */
   private JasperPrint mPrintObject;

   /**
    * Constructor for printing multiple <code>TreatmentPlan</code>s.
    *
    * @param p_layoutName name of the layout to print.
    * @param p_planKeys <code>DBKey</code> array of <code>TreatmentPlan</code>s
    *      to be printed.
    */
   public TreatmentPlanPrintBuilder (String p_layoutName, TreatmentPlanDBKey p_planKeys[]) {
      // Keys are the public LAYOUT_NAME constants, which callers pass in as p_layoutName. A new
      // layout needs both a constant and an entry here, or createReport cannot find its report
      // file.
      mJasperReportFilesTable.put(LAYOUT_NAME_AB2				           , JASPER_REPORT_AB2);
      mJasperReportFilesTable.put(LAYOUT_NAME_MANITOBA_WCB_ASSESSMENT  , JASPER_REPORT_MANITOBA_WCB_ASSESSMENT);
      mJasperReportFilesTable.put(LAYOUT_NAME_MANITOBA_BLUE_CROSS_EXT  , JASPER_REPORT_MANITOBA_BLUE_CROSS_EXT);
      mJasperReportFilesTable.put(LAYOUT_NAME_ALBERTA_BLUE_CROSS_HEALTH_CLAIM    , JASPER_REPORT_ALBERTA_BLUE_CROSS_HEALTH_CLAIM);
      mJasperReportFilesTable.put(LAYOUT_NAME_2099A_PROGRAM_OF_Care    , JASPER_REPORT_2099A_PROGRAM_OF_CARE);
      mJasperReportFilesTable.put(LAYOUT_NAME_ONTARIO_BLUE_CROSS_CLAIM							, JASPER_REPORT_ONTARIO_BLUE_CROSS_CLAIM);
      mJasperReportFilesTable.put(LAYOUT_NAME_STANDARD_LIFE_MEDICAL_PARAMEDICAL_CLAIM			, JASPER_REPORT_STANDARD_LIFE_MEDICAL_PARAMEDICAL_CLAIM);
      mJasperReportFilesTable.put(LAYOUT_NAME_SUNLIFE_PUBLIC_SERVICES_HEALTH_CARE_PLAN			, JASPER_REPORT_SUNLIFE_PUBLIC_SERVICES_HEALTH_CARE_PLAN);
	  mJasperReportFilesTable.put(LAYOUT_NAME_GREEN_SHIELD_EHS_CLAIM							, JASPER_REPORT_GREEN_SHIELD_EHS_CLAIM);
	  mJasperReportFilesTable.put(LAYOUT_NAME_GWL_HEALTHCARE_EXPENSES  						  , JASPER_GWL_HEALTHCARE_EXPENSES);	
	  mJasperReportFilesTable.put(LAYOUT_NAME_JOHNSON_CLAIM  									  , JASPER_JOHNSON_CLAIM);	
	  mJasperReportFilesTable.put(LAYOUT_NAME_ML_EXTENDED_HEALTH_CLAIM   					  , JASPER_ML_EXTENDED_HEALTH_CLAIM);		
	  mJasperReportFilesTable.put(LAYOUT_NAME_SL_EXTENDED_HEALTH_CLAIM   					  , JASPER_SL_EXTENDED_HEALTH_CLAIM);
	  mJasperReportFilesTable.put(LAYOUT_NAME_ASSIGNMENT_OF_BENEFITS   						  , JASPER_ASSIGNMENT_OF_BENEFITS);
	  mJasperReportFilesTable.put(LAYOUT_NAME_INVOICE_FOR_TREATMENT_SERVICE					  , JASPER_INVOICE_FOR_TREATMENT_SERVICE);	  
	  
      // A null print object tells getPrint that createPrint still has to run.
      mPrintObject = null;

      mLayoutName   = p_layoutName;
      mPlanKeys = p_planKeys;
   }

   /**
    * Constructor for printing multiple <code>TreatmentPlan</code>s.
    *
    * @param p_layoutName name of the layout to print.
    * @param p_planKeys <code>DBKey</code> array of <code>TreatmentPlan</code>s
    *      to be printed.
    */
   public TreatmentPlanPrintBuilder (String p_layoutName, IDBKey[] p_planKeys) {
      // An array cast checks the runtime array type, not the elements, so this works only if the
      // caller actually built a TreatmentPlanDBKey[]. An IDBKey[] holding only TreatmentPlanDBKeys
      // still throws ClassCastException.
      this(p_layoutName, (TreatmentPlanDBKey[]) p_planKeys);
   }

   /**
    * Reads the data for the treatment plans and creates the print data.
    *
    * @return RequestResponse Response to the invocation
    * @throws JRException if problem while building jasperPrint object
    */
   public RequestResponse createPrint() throws JRException {
      RequestResponse      l_resp;
      int                  i;
      int                  l_size;
      Patient[]            l_patients;
      ClinicLocation[]     l_locations;
      TreatmentPlan[]      l_tPlans;
      PayPlan[]            l_payPlans;
      Patient[]            l_plHolders;
      PayPlan[]            l_secPlans;
      Patient[]            l_secPlHolders;
      Resource[]           l_resources;
      PayPlanDBKey         l_tempPlanDBKey;
      PatientDBKey         l_tempPatientDBKey;

      // A null key array throws NullPointerException here. An empty array reads nothing and
      // produces a report with no rows.
      l_size = mPlanKeys.length;
      // Initialize the arrays.
      l_patients     = new Patient[l_size];
      l_locations    = new ClinicLocation[l_size];
      l_tPlans       = new TreatmentPlan[l_size];
      l_payPlans     = new PayPlan[l_size];
      l_plHolders    = new Patient[l_size];
      l_secPlans     = new PayPlan[l_size];
      l_secPlHolders = new Patient[l_size];
      l_resources    = new Resource[l_size];

      // At this point, the TreatmentPlanKeys is an array of keys for
      // TreatmentPlans.
      for (i = 0; i < mPlanKeys.length; i++) {
         // Read in the patient.
         l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mPlanKeys[i].getPatientKey()));
         // Every read follows the same rule: on the first failure the whole print stops and no
         // partial report is built. The response detail is replaced by the key that failed, so the
         // caller knows which object could not be read.
         if (!l_resp.isOkay()) {
            l_resp.setDetail(mPlanKeys[i].getPatientKey());
            return l_resp;
         }
         // The cast assumes that reading a patient key returns a Patient. The later casts make the
         // same assumption for their own key types.
         l_patients[i] = (Patient)l_resp.getDetail();

         // Read in the TreatmentPlan.
         l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mPlanKeys[i]));
         if (!l_resp.isOkay()) {
            l_resp.setDetail(mPlanKeys[i]);
            return l_resp;
         }
         l_tPlans[i] = (TreatmentPlan)l_resp.getDetail();

         // Read in the print ClinicLocation.
         l_locations[i] = ClinicClient.getLocalClinicLocation(l_patients[i].getClinicLocationKey());
         if (l_locations[i] == null) {
            // A missing location aborts the print with code 2 and the location key as detail.
            return new RequestResponse(RequestResponse.NOT_FOUND, l_patients[i].getClinicLocationKey());
         }

         // Read in the first PayPlan if one exists.
         l_tempPlanDBKey = l_tPlans[i].getPrimaryPayPlanKey();
         // The secondary pay plan and its holder are read only inside this block. A plan with a
         // secondary key but no primary key therefore prints with neither.
         if (l_tempPlanDBKey != null) {
            l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(l_tempPlanDBKey));
            if (!l_resp.isOkay()) {
               l_resp.setDetail(l_tempPlanDBKey);
               return l_resp;
            }
            l_payPlans[i] = (PayPlan)l_resp.getDetail();

            // Load the primary PlanHolder if this PayPlan has one.
            l_tempPatientDBKey = l_payPlans[i].getPlanHolderKey();
            // A pay plan without a plan holder leaves that slot null instead of failing.
            if (l_tempPatientDBKey != null) {
               l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(l_tempPatientDBKey));
               if (!l_resp.isOkay()) {
                  l_resp.setDetail(l_tempPatientDBKey);
                  return l_resp;
               }
               l_plHolders[i] = (Patient)l_resp.getDetail();
            }

            // Read in the second PayPlan if one exists.
            l_tempPlanDBKey = l_tPlans[i].getSecondaryPayPlanKey();
            if (l_tempPlanDBKey != null) {
               l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(l_tempPlanDBKey));
               if (!l_resp.isOkay()) {
                  l_resp.setDetail(l_tempPlanDBKey);
                  return l_resp;
               }
               l_secPlans[i] = (PayPlan)l_resp.getDetail();

               // Read in the secondary PlanHolder.
               l_tempPatientDBKey = l_secPlans[i].getPlanHolderKey();
               // A secondary plan holder is optional in the same way as the primary one.
               if (l_tempPatientDBKey != null) {
                  l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(l_tempPatientDBKey));
                  if (!l_resp.isOkay()) {
                     l_resp.setDetail(l_tempPatientDBKey);
                     return l_resp;
                  }
                  l_secPlHolders[i] = (Patient)l_resp.getDetail();
               }
            }
         }

         // Read in the managing professional.
         if (l_tPlans[i].getManagingProfessionalKey() != null) {
            l_resp = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(l_tPlans[i].getManagingProfessionalKey()));
            if (!l_resp.isOkay()) {
               l_resp.setDetail(l_tPlans[i].getManagingProfessionalKey());
               return l_resp;
            }
            l_resources[i] = (Resource)l_resp.getDetail();
         }
      }

      // The report is built only after every read for every key has succeeded. Each successful
      // call replaces the previous print object.
      mPrintObject = createReport(l_patients, l_locations, l_tPlans, l_payPlans, l_plHolders, l_secPlans, l_secPlHolders, l_resources);
      return new RequestResponse();
   }

   /**
    * Get the <code>JasperPrint</code> object representing the report built
    * off of the data passed in during the <code>createPrint</code> call.
    * It is up to the caller to interact with the <code>JasperFillManager</code>
    * to prepare and view the report.
    * 
    * @return the <code>JasperPrint</code> object based on this report.
    * @throws JRException if problem while building jasperPrint object
    */
   public JasperPrint getPrint() throws JRException {
      // if the report does not exist yet, create it with existing data.
      // this absorbs the impact if there a caller does not know that it
      // need to request construction of a report.
      if (mPrintObject == null) {
         // The RequestResponse from createPrint is dropped here. If any read fails, mPrintObject
         // stays null and this method returns null without saying which key failed.
         createPrint();
      }
      return mPrintObject;
   }

   /**
    * Method to create the data being used to print.
    * 
    * @param pa_patients <code>Patient[]</code> being printed as part of report.
    * @param pa_locations <code>ClinicLocation[]</code> being printed as part of report.
    * @param pa_tPlans <code>TreatmentPlan[]</code> being printed as part of report.
    * @param pa_primaryPayPlans <code>PayPlan[]</code> being printed as part of report.
    * @param pa_primaryPlanHolders <code>Patient[]</code> being printed as part of report.
    * @param pa_secondaryPayPlans <code>PayPlan[]</code> being printed as part of report.
    * @param pa_secondaryPlanHolders <code>Patient[]</code> being printed as part of report.
    * @param pa_managingPros <code>Resource[]</code> being printed as part of report.
    * @return JasperPrint object representing the report of this data.
    * @throws JRException if problem while building jasperPrint object
    */
   @SuppressWarnings("unchecked")
   private JasperPrint createReport(Patient[] pa_patients,
                                    ClinicLocation[] pa_locations,
                                    TreatmentPlan[] pa_tPlans,
                                    PayPlan[] pa_primaryPayPlans,
                                    Patient[] pa_primaryPlanHolders,
                                    PayPlan[] pa_secondaryPayPlans,
                                    Patient[] pa_secondaryPlanHolders,
                                    Resource[] pa_managingPros) throws JRException {
      URL						l_url;
      URL       				l_alturl;
      int                       i;
      int                       l_size;
      JasperReport              l_JasperReport;
      Map                       l_parms;
      String					l_strURLPrefix;
      String					l_formFile;
      String					l_strName;
      int						l_pos;
      LinkedList<TreatmentPlanPrintAdapter> l_lst;
      
      // The lookup is an exact, case-sensitive match against the keys put in the constructor. A
      // null mLayoutName makes Hashtable.get throw NullPointerException. A name not in the table
      // yields a null file name, so no report resource can be found and later steps fail.
      l_formFile = mJasperReportFilesTable.get(mLayoutName);
      
      // create resource url to the report
      l_url    = getClass().getClassLoader().getResource(l_formFile);
      
      // prefer a local report file when debugging is enabled
      if (Debug.isEnabled()) {
          // With debugging on, a local copy of the report file replaces the classpath one, but
          // only when createLocalURL finds it.
          l_alturl = ClientUtilities.createLocalURL(l_formFile);
          if (l_alturl != null) {
             l_url = l_alturl;
          }
      }      
      
      // This derives the report's directory and passes it to the report as urlPrefix, so resources
      // beside the .jasper file can be reached. For example,
      // "jar:file:/app/r.jar!/TPlanAB2.jasper" gives the prefix "jar:file:/app/r.jar!/".
      l_strName = l_url.toExternalForm();
      l_strURLPrefix = ""; // empty default
      l_pos = l_strName.lastIndexOf('/');
      // The prefix stays empty when the name has no slash or its only slash is the first
      // character.
      if ( l_pos > 0 ) {
    	  l_strURLPrefix = l_strName.substring(0, l_pos+1);
      }
      
      // load jasper report for printing   
      l_JasperReport = (JasperReport) JRLoader.loadObject(l_url);
      
      // set report parameters for printing
      l_parms = new HashMap();
      // Parameter names must match the parameters declared inside the compiled .jasper files.
      // Otherwise the report never sees the value.
      l_parms.put("urlPrefix", l_strURLPrefix );
      // whether the bronze price package includes multiple treatment plans
      l_parms.put("hasMultipleTreatmentPlanPackage", new Boolean(PricePackageAuthRuleSet.getInstance(PricePackageAuthRuleSet.PricePackageLevel.BRONZE).isIncludesMultipleTreatmentPlans()));
      
      // create list of adapters for the TreatmentPlanPrintAdapter         
      l_lst = new LinkedList<TreatmentPlanPrintAdapter>();

      // This loops over mPlanKeys.length instead of the arrays' own lengths. That is valid only
      // because createPrint sizes every array from mPlanKeys, so index i refers to the same plan
      // in all of them.
      l_size = mPlanKeys.length;
      for (i = 0; i < l_size; i++) {
    	  // Optional slots with no pay plan, plan holder or managing professional are passed to
    	  // the adapter as null. The adapter gets the layout name so it can shape each row for
    	  // that form. Rows reach the report in key order.
    	  l_lst.add(new TreatmentPlanPrintAdapter(pa_locations[i], pa_patients[i], pa_tPlans[i],
                                           pa_primaryPayPlans[i], pa_primaryPlanHolders[i],
                                           pa_secondaryPayPlans[i], pa_secondaryPlanHolders[i],
                                           pa_managingPros[i], mLayoutName));
      }      
      
      // create the report
      return JasperFillManager.fillReport(l_JasperReport,
                                      l_parms,
                                      new JRBeanCollectionDataSource(l_lst,false));
   }
}
