package com.dordenia.client.billing;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateDocument;
import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Prints every estimate with one sub-report chosen by a layout display name. Unlike
 * EstimatePrintBuilder, it does not choose a form per estimate.
 */
public class EstimatePrintBuilderExt implements IPrintBuilder {
	
	
	public static final String LAYOUT_NAME_CHIROPRACTOR_TREATMENT_EXTENSION_REPORT = "Chiropractor's Treatment Extension Report";
	public static final String LAYOUT_NAME_PSIHOTERAPIST_TREATMENT_EXTENSION_REPORT = "Physiotherapist's Treatment Extension Report";
	public static final String LAYOUT_NAME_PROGRAM_CARE_FOR_LOWER_INJURIES_ASSESSMENT = "Program of Care for Lower Extremity Injuries Initial Assessment Report";
	public static final String LAYOUT_NAME_SHOULDER_PROGRAM_CARE_ASSESSMENT = "Shoulder Program of Care Initial Assessment Report";
	
	
	/**
	 * Returns a new array on each call, in a fixed order. Each entry is a key of reportsMap.
	 */
	public static String[] getPrintLayoutNames(){
		String[] layouts = {LAYOUT_NAME_CHIROPRACTOR_TREATMENT_EXTENSION_REPORT,
							LAYOUT_NAME_PSIHOTERAPIST_TREATMENT_EXTENSION_REPORT,
							LAYOUT_NAME_PROGRAM_CARE_FOR_LOWER_INJURIES_ASSESSMENT,
							LAYOUT_NAME_SHOULDER_PROGRAM_CARE_ASSESSMENT};
		return layouts;
	}
	
	/**
	 * Contains form data to pass to the master report.  Each element in the master report's
	 * form data specifies the form, its data, and other information required by the master
	 * report.
	 */
	public static class MasterReportFormData {
		JRBeanCollectionDataSource mFormData;
		String                     mFormJasperURL;
		String                     mURLPrefix;
		Image                      mFormLogoImage;
		
		/**
		 * Construct the master report's form data.
		 * 
		 * @param data forms' data.
		 * @param formJasperURL sub-report URL.
		 * @param logoImage clinic logo image.
		 * @param urlPrefix image url prefix.
		 */
		MasterReportFormData(Object data, String formJasperURL, Image logoImage, String urlPrefix) {
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(data);
			mFormData = new JRBeanCollectionDataSource(list, false);
			mFormJasperURL = formJasperURL;
			mFormLogoImage = logoImage;			
			mURLPrefix     = urlPrefix;
		}

		/**
		 * Return the sub-report data source.
		 * 
		 * @return sub-report data source.
		 */
		public JRBeanCollectionDataSource getFormData() { return mFormData; }

		/**
		 * Return the  URL of the sub-report.
		 * 
		 * @return the  URL of the sub-report.
		 */
		public String getFormJasperURL() { return mFormJasperURL; }

		/**
		 * Return the clinic logo image.
		 * 
		 * @return the clinic logo image.
		 */
		public Image getFormLogoImage() {  return mFormLogoImage;  }
		
		/**
		 * Return the URL prefix for all image references including the logo image.
		 * 
		 * @return the URL prefix for all image references including the logo image.
		 */
		public String getUrlPrefix() { return mURLPrefix; }
	}
	
	//-------------------------------------------------------------------------------------------
	//  STATIC DATA
	//-------------------------------------------------------------------------------------------
	
	private static final String JASPER_SUFFIX                         			= ".jasper";
	private static final String MASTER_REPORT_JASPER                  			= "EstimateMaster";
	private static final String JASPER_CHIROPRACTOR_TREATMENT_EXTENSION_REPORT  = "ChiropractorTreatmentExtension0148A";
	private static final String JASPER_PSIHOTERAPIST_TREATMENT_EXTENSION_REPORT = "PhysiotherapistTreatmentExtension0153A";
	private static final String JASPER_PROGRAM_CARE_FOR_LOWER_INJURIES_ASSESSMENT = "ProgramOfCare2098A";
	private static final String JASPER_SHOULDER_PROGRAM_CARE_ASSESSMENT 		  = "ProgramOfCare2522A";
		
	/**
	 * Keys are the exact display strings from getPrintLayoutNames. Any other string maps to null.
	 */
	private static Map<String, String> reportsMap = new HashMap<String, String>(); 
	static{
		reportsMap.put(LAYOUT_NAME_CHIROPRACTOR_TREATMENT_EXTENSION_REPORT, JASPER_CHIROPRACTOR_TREATMENT_EXTENSION_REPORT); 
		reportsMap.put(LAYOUT_NAME_PSIHOTERAPIST_TREATMENT_EXTENSION_REPORT, JASPER_PSIHOTERAPIST_TREATMENT_EXTENSION_REPORT); 
		reportsMap.put(LAYOUT_NAME_PROGRAM_CARE_FOR_LOWER_INJURIES_ASSESSMENT, JASPER_PROGRAM_CARE_FOR_LOWER_INJURIES_ASSESSMENT); 
		reportsMap.put(LAYOUT_NAME_SHOULDER_PROGRAM_CARE_ASSESSMENT, JASPER_SHOULDER_PROGRAM_CARE_ASSESSMENT); 
	}

	//-------------------------------------------------------------------------------------------
	//  INSTANCE DATA
	//-------------------------------------------------------------------------------------------
	
	private EstimateDocument[]   mEstimateDocuments  = null;
	private EstimateAdvice[]     mEstimateAdvices    = null;
	private AccountEntryDBKey[]  mEstimateKeys       = null;
	private String				 mLayoutName  		 = null;
	private JasperReport         mJasperReportMaster = null;
	private JasperPrint          mPrintObject        = null;

	
	//-------------------------------------------------------------------------------------------
	//  CONSTRUCTORS
	//-------------------------------------------------------------------------------------------

	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param keys keys of estimates to be printed.
	 * @param layoutName layout name
	 */
	public EstimatePrintBuilderExt(IDBKey[] keys, String layoutName) {
		// The cast needs an array whose runtime type is AccountEntryDBKey[]. Advices stay null, so
		// createPrint always reads from the server.
		mEstimateKeys = (AccountEntryDBKey[])keys;
		// The name is looked up only in createPrint. A name outside getPrintLayoutNames yields
		// null, which is concatenated into the resource name "null.jasper".
		mLayoutName = layoutName;
	}
	
	
	//-------------------------------------------------------------------------------------------
	//  COMMON METHODS
	//-------------------------------------------------------------------------------------------
	
	@Override
	public RequestResponse createPrint() throws JRException {
		// Server reads happen until both advices and documents have been read. Later calls rebuild
		// the print from the cached arrays.
		if(mEstimateAdvices == null || mEstimateDocuments == null) {
			ClientRequest cr = new UtilCRG.ReadObjectsOfKeysCR(mEstimateKeys);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if(!response.isOkay())
				return response;
			PersistentObject[] objs = (PersistentObject[]) response.getDetail();
			mEstimateAdvices = new EstimateAdvice[objs.length];
			System.arraycopy(objs, 0, mEstimateAdvices, 0, objs.length);
			
			cr = new BillingCRG.ReadEstimateDocuments(mEstimateKeys);
			response = SchedulingClient.issueRequest(cr);
			if(!response.isOkay())
				return response;
			mEstimateDocuments = (EstimateDocument[])response.getDetail();    
		}
		// Keys are sized from the documents, and index j pairs advice j with document j.
		ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[mEstimateDocuments.length]; 
		for (int j = 0; j < mEstimateDocuments.length; j++) {
			clinicLocationDBKeys[j] = mEstimateAdvices[j].getOwnerLocationKey();
		}
		// Only logos are fetched. This builder reads no clinic location details.
		ImageIcon[] logos = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);
		mPrintObject = createJasperPrint(reportsMap.get(mLayoutName), logos);
		return new RequestResponse();
	}

	/**
	 * A failed createPrint leaves mPrintObject null, and null is returned.
	 */
	@Override
	public JasperPrint getPrint() throws JRException {
		if(mPrintObject == null)
			createPrint();
		return mPrintObject;
	}
	
	@SuppressWarnings("unchecked")
	private JasperPrint createJasperPrint(String layoutName, ImageIcon[] logos) throws JRException {
		// The master report is loaded once and reused on later fills by this builder.
		if (mJasperReportMaster == null){
			URL masterReportUrl = getClass().getClassLoader().getResource(MASTER_REPORT_JASPER + JASPER_SUFFIX);
			mJasperReportMaster = (JasperReport)JRLoader.loadObject(masterReportUrl);
		}
		ArrayList<MasterReportFormData> lst = new ArrayList<MasterReportFormData>();
		for(int iEstimate = 0; iEstimate < mEstimateDocuments.length; iEstimate++) {
			
			// retrieve the layout jasper file
			
			String jasperReportFileSpec = layoutName;
			// Every iteration resolves the same layout, so all estimates share one sub-report URL.
			// A missing resource throws at toExternalForm.
			URL jasperUrl = getClass().getClassLoader().getResource(jasperReportFileSpec + JASPER_SUFFIX);
			String jasperFormURL = jasperUrl.toExternalForm();
			if (Debug.isEnabled()) {
				String localReport = ClientUtilities.createLocalUrlString(jasperReportFileSpec, JASPER_SUFFIX);
				jasperFormURL = (localReport == null) ? jasperFormURL : localReport;
			}
			
			// create a data structure to be passed to a sub-report with data and pictures
			
			int lastSlashPos = jasperFormURL.lastIndexOf('/');
			// For example, "file:/app/reports/ProgramOfCare2098A.jasper" gives the prefix
			// "file:/app/reports/". A URL with no slash, or one whose only slash is at index 0,
			// gives "".
			String urlPrefix = lastSlashPos > 0 ? jasperFormURL.substring(0, lastSlashPos + 1) : "";
			// Logos run parallel to the estimates. A null entry gives a null image.
			Image logoImage = (logos[iEstimate] == null) ? null : logos[iEstimate].getImage();
			lst.add(new MasterReportFormData(new EstimatePrintAdapter(mEstimateAdvices[iEstimate], mEstimateDocuments[iEstimate], null, null), jasperFormURL, logoImage, urlPrefix));
		}
		// General parameters and data
		JRDataSource data = new JRBeanCollectionDataSource(lst, false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		// file virtualizer for form report
		String tempDir = ClientUtilities.getTempFileDirectory();
		// At most 2 pages stay in memory, and the rest spill to files in tempDir.
		JRFileVirtualizer virtualizer = new JRFileVirtualizer(2, tempDir);
		parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
		JasperPrint jPrint = null;
		try {
			jPrint = JasperFillManager.fillReport(mJasperReportMaster, parameters, data);
		} finally {
			if (jPrint == null) {
				virtualizer.cleanup();
			}
		}
		// Read-only mode keeps pages from being rewritten while the returned print is viewed. Its
		// pages remain backed by the temporary files.
		virtualizer.setReadOnly(true);
		return jPrint;
	}
}
