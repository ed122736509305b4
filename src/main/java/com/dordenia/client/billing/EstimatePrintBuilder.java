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
import com.dordenia.remote.clinic.ClinicLocation;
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
 * 
 * This class is responsible for creating and providing print objects for printing estimates
 * and associated documents.
 *
 */
public class EstimatePrintBuilder implements IPrintBuilder {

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
		 * @param urlPrefix image URL prefix.
		 */
		MasterReportFormData(Object data, String formJasperURL, Image logoImage, String urlPrefix) {
			// The single form object is wrapped in a one-element list, so the sub-report's data
			// source yields exactly one record. The false flag makes fields bind by name to bean
			// properties rather than by field description.
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(data);
			mFormData = new JRBeanCollectionDataSource(list, false);
			mFormJasperURL = formJasperURL;
			mFormLogoImage = logoImage;			
			mURLPrefix = urlPrefix;
		}
		
		/**
		 * Return the sub-report data source.
		 * 
		 * @return the sub-report data source.
		 */
		public JRBeanCollectionDataSource getFormData() { return mFormData; }
		/**
		 * Return the URL of the sub-report.
		 * 
		 * @return the URL of the sub-report.
		 */
		public String getFormJasperURL() { return mFormJasperURL; }
		/**
		 * Return the clinic location logo image.
		 * 
		 * @return the clinic location logo image.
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
	
	private static final String JASPER_SUFFIX                         = ".jasper";
	private static final String MASTER_REPORT_JASPER                  = "EstimateMaster";
	private static final String OCF18_FORM_JASPER                     = "EstimateOCF18";
	private static final String OCF23_FORM_JASPER                     = "EstimateOCF23";
	private static final String ESTIMATE_WORK_ORDER_JASPER            = "EstimateWorkOrder";
	private static final String ESTIMATE_TELUS_EOB_JASPER             = "EstimateTelusEob";
	private static final String ESTIMATE_TELUS_EOB_FRENCH_JASPER      = "EstimateTelusEobFrench";
	private static final String ESTIMATE_TELUS_ACK_JASPER             = "EstimateTelusAck";
	private static final String ESTIMATE_TELUS_ACK_FRENCH_JASPER      = "EstimateTelusAckFrench";
	private static final String ESTIMATE_TELUS_REJECTION_NOTICE_JASPER = "EstimateTelusRejectionNotice";
	private static final String ESTIMATE_TELUS_REJECTION_NOTICE_FRENCH_JASPER = "EstimateTelusRejectionNoticeFrench";
	private static final String LAYOUT_CODE_NAME_PRED                = "PRED";
	private static final String LAYOUT_CODE_NAME_PRED_FRENCH         = "PREDFR";
	private static final String LAYOUT_CODE_NAME_PRED_ACK            = "PREDACK";
	private static final String LAYOUT_CODE_NAME_PRED_ACK_FRENCH     = "PREDACKFR";
	private static final String LAYOUT_CODE_NAME_PRED_REJECTION      = "REJPRED";
	private static final String LAYOUT_CODE_NAME_PRED_REJECTION_FRENCH = "REJPREDFR";
	

	//-------------------------------------------------------------------------------------------
	//  INSTANCE DATA
	//-------------------------------------------------------------------------------------------
	
	private EstimateDocument[]   mEstimateDocuments = null;
	private EstimateAdvice[]     mEstimateAdvices   = null;
	private AccountEntryDBKey[]  mEstimateKeys      = null;
	private JasperReport         mJasperReportMaster = null;
	private JasperPrint          mPrintObject       = null;
	
	
	//-------------------------------------------------------------------------------------------
	//  CONSTRUCTORS
	//-------------------------------------------------------------------------------------------
	
	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param layoutName obsolete.
	 * @param estimateAdvices estimates to be printed.
	 * @param estimateDocuments documents associated with estimates.
	 */
	public EstimatePrintBuilder(String layoutName, EstimateAdvice[] estimateAdvices, EstimateDocument[] estimateDocuments) {
		// This overload keeps only the two arrays and ignores layoutName. Because mEstimateAdvices
		// is non-null, createPrint uses these arrays directly and makes no server reads. Entry i
		// of each array must describe the same estimate.
		mEstimateDocuments = estimateDocuments;
		mEstimateAdvices   = estimateAdvices;
	}
	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param layoutName obsolete.
	 * @param parms parms[0] is an EstimateAdvice[] and parms[1] is an EstimateDocument[].
	 */
	public EstimatePrintBuilder(String layoutName, Object[] parms) {
		// parms must hold at least two elements of exactly these array types. Otherwise the casts
		// or the index throw before any state is set.
		this(layoutName, (EstimateAdvice[])parms[0], (EstimateDocument[])parms[1]);
	}

	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param layoutNames obsolete.
	 * @param estimateAdvices estimates to be printed.
	 * @param estimateDocuments documents associated with estimates.
	 */
	public EstimatePrintBuilder(String[] layoutNames, EstimateAdvice[] estimateAdvices, EstimateDocument[] estimateDocuments) {
		mEstimateDocuments = estimateDocuments;
		mEstimateAdvices   = estimateAdvices;
	}

	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param layoutNames obsolete.
	 * @param parms parms[0] is an EstimateAdvice[] and parms[1] is an EstimateDocument[].
	 */
	public EstimatePrintBuilder(String[] layoutNames, Object[] parms) {
		this(layoutNames, (EstimateAdvice[])parms[0], (EstimateDocument[])parms[1]);
	}
	/**
	 * Construct the generator of estimate print objects specifying the estimates for which print
	 * data is to be generated.
	 * 
	 * @param keys keys of estimates to be printed.
	 */
	public EstimatePrintBuilder(IDBKey[] keys) {
		// The array cast checks the array's runtime type. An IDBKey[] that merely contains
		// AccountEntryDBKey elements still throws ClassCastException. The advices stay null, so
		// createPrint reads them from the server.
		mEstimateKeys = (AccountEntryDBKey[])keys;
	}
	
	
	//-------------------------------------------------------------------------------------------
	//  COMMON METHODS
	//-------------------------------------------------------------------------------------------
	
	@Override
	public RequestResponse createPrint() throws JRException {
		// Server reads happen until both advices and documents have been read. Once both are set,
		// later calls reuse what was read.
		if(mEstimateAdvices == null || mEstimateDocuments == null) {
			ClientRequest cr = new UtilCRG.ReadObjectsOfKeysCR(mEstimateKeys);
			RequestResponse response = SchedulingClient.issueRequest(cr);
			if(!response.isOkay())
				return response;
			// System.arraycopy checks each element as it is stored. Any returned object that is
			// not an EstimateAdvice throws ArrayStoreException.
			PersistentObject[] objs = (PersistentObject[]) response.getDetail();
			mEstimateAdvices = new EstimateAdvice[objs.length];
			System.arraycopy(objs, 0, mEstimateAdvices, 0, objs.length);
			
			cr = new BillingCRG.ReadEstimateDocuments(mEstimateKeys);
			response = SchedulingClient.issueRequest(cr);
			if(!response.isOkay())
				return response;
			mEstimateDocuments = (EstimateDocument[])response.getDetail();    
		}
		// The keys are sized from the documents, and index j pairs advice j with document j. The
		// advices array must be at least as long as the documents array.
		ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[mEstimateDocuments.length]; 
		for (int j = 0; j < mEstimateDocuments.length; j++) {
			clinicLocationDBKeys[j] = mEstimateAdvices[j].getOwnerLocationKey();
		}
		ClinicLocation[]  clinicLocations = ClinicClient.getClinicLocations(clinicLocationDBKeys);
		ImageIcon[]       logos           = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);
		mPrintObject = createJasperPrint(clinicLocations, logos);
		return new RequestResponse();
	}
	

	@Override
	public JasperPrint getPrint() throws JRException {
		// The response from createPrint is discarded here. If it reports a failure, mPrintObject
		// stays null and null is returned.
		if(mPrintObject == null)
			createPrint();
		return mPrintObject;
	}

	@SuppressWarnings("unchecked")
	private JasperPrint createJasperPrint(ClinicLocation[] locs, ImageIcon[] logos) throws JRException {
		// The master report is loaded once per builder and reused on later fills.
		if (mJasperReportMaster == null){
			URL masterReportUrl = getClass().getClassLoader().getResource(MASTER_REPORT_JASPER + JASPER_SUFFIX);
			mJasperReportMaster = (JasperReport)JRLoader.loadObject(masterReportUrl);
		}
		ArrayList<MasterReportFormData> lst = new ArrayList<MasterReportFormData>();
		for(int iEstimate = 0; iEstimate < mEstimateDocuments.length; iEstimate++) {
			
			EstimateAdvice advice = mEstimateAdvices[iEstimate];
			
			// if the document assigned to the layout, print master report accordingly, 
			// otherwise, determine what to print
			
			String layoutName  = null; 
			// A null code and an unrecognised code both leave layoutName null, so the choice falls
			// through to the flags below.
			if (advice.getAdjudicationFormLayoutCode() != null) {
				if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED)) {
					layoutName = ESTIMATE_TELUS_EOB_JASPER;
				}
				else if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED_ACK)) {
					layoutName = ESTIMATE_TELUS_ACK_JASPER;
				}
				else if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED_REJECTION)) {
					layoutName = ESTIMATE_TELUS_REJECTION_NOTICE_JASPER;
				}
				else if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED_FRENCH)) {
					layoutName = ESTIMATE_TELUS_EOB_FRENCH_JASPER;
				}
				else if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED_ACK_FRENCH)) {
					layoutName = ESTIMATE_TELUS_ACK_FRENCH_JASPER;
				}
				else if (advice.getAdjudicationFormLayoutCode().equals(LAYOUT_CODE_NAME_PRED_REJECTION_FRENCH)) {
					layoutName = ESTIMATE_TELUS_REJECTION_NOTICE_FRENCH_JASPER;
				}
			}

			// Precedence is: adjudication layout code first, then work order, then pre-auth
			// framework (OCF23), and otherwise OCF18.
			String jasperReportFileSpec = (layoutName != null) ? layoutName : (advice.isWorkOrderEstimate() ? ESTIMATE_WORK_ORDER_JASPER : (advice.isPreAuthFramework() ? OCF23_FORM_JASPER : OCF18_FORM_JASPER));
			// getResource returns null when the file is not on the class path, and toExternalForm
			// then throws NullPointerException.
			URL jasperUrl = getClass().getClassLoader().getResource(jasperReportFileSpec + JASPER_SUFFIX);
			String jasperFormURL = jasperUrl.toExternalForm();
			// In debug mode a local copy of the report replaces the class-path one, but only when
			// createLocalUrlString finds one.
			if (Debug.isEnabled()) {
				String localReport = ClientUtilities.createLocalUrlString(jasperReportFileSpec, JASPER_SUFFIX);
				jasperFormURL = (localReport == null) ? jasperFormURL : localReport;
			}
			int lastSlashPos = jasperFormURL.lastIndexOf('/');
			// The prefix keeps everything up to and including the last slash. For example,
			// "file:/app/reports/EstimateOCF18.jasper" gives "file:/app/reports/". A URL with no
			// slash, or one whose only slash is at index 0, gives "".
			String urlPrefix = lastSlashPos > 0 ? jasperFormURL.substring(0, lastSlashPos + 1) : "";
			// Logos are indexed in parallel with the estimates. A missing logo becomes a null
			// image instead of an error.
			Image logoImage = (logos[iEstimate] == null) ? null : logos[iEstimate].getImage();
			lst.add(new MasterReportFormData(new EstimatePrintAdapter(mEstimateAdvices[iEstimate], mEstimateDocuments[iEstimate], null, null), jasperFormURL, logoImage, urlPrefix));
		}
		// General parameters and data
		JRDataSource data = new JRBeanCollectionDataSource(lst, false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		// file virtualizer for form report
		String tempDir = ClientUtilities.getTempFileDirectory();
		// The virtualizer keeps at most 2 filled pages in memory and swaps the rest to files in
		// tempDir. This bounds memory for long batches of estimates.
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
		// Read-only mode stops pages from being written out again when the returned print is paged
		// through. The returned JasperPrint still depends on the page files in tempDir.
		virtualizer.setReadOnly(true);
		return jPrint;
	}
}
