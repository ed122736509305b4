package com.dordenia.client.billing;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ProviderChargeDetail;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/** JasperReports code to build a Provider Charges by Client report. */
public class ProviderChargeByPatientPrintBuilder implements IPrintBuilder {
	// Constants
	/** Name of report. */
	public static final String LAYOUT_NAME="Provider Charges by Client";
	/** Detail report type. */
	public static final String DETAIL_TYPE="Detail";
	/** Summary by Patient report type. */
	public static final String SUMMARY_TYPE="SummaryByPatient";
	// Constants
	private static final String JASPER_REPORT= "ProviderChargesByPatient",JASPER_SUFFIX=".jasper";
	// Data
	private String mLayoutName;
	private ClinicLocationDBKey mOwnerClinicLocationKey;
	private DayDate mFromDay,mToDay;
	private ResourceDBKey mProviderKey;
	private ImageIcon mLogoImageIcon;
	/** The print object that this class builds. */
	private JasperPrint mPrintObject=null;
	private String mSummaryType;
	private boolean mUnpaidOnly;

	/** Constructs a builder for creating a print object representing a provider charges report. */
	public ProviderChargeByPatientPrintBuilder(String layoutName,ClinicLocationDBKey ownerClinicLocationKey,DayDate fromDay,DayDate toDay,ResourceDBKey providerKey,String summaryType,boolean unpaidOnly) {
		mLayoutName=layoutName;
		mOwnerClinicLocationKey=ownerClinicLocationKey;
		mFromDay=fromDay;
		mToDay=toDay;
		mProviderKey=providerKey;
		mSummaryType=summaryType;
		mUnpaidOnly=unpaidOnly;
	}
	/** Constructs a builder for creating a print object representing a provider charges report.
	 * @param parms parms[0]=owner Clinic location in which to search; null=current clinic.
	 */
	public ProviderChargeByPatientPrintBuilder(String layoutName,Object[] parms) {
		// Positions 0 to 5 must hold the types cast here. parms[5] must be a non-null Boolean, or
		// unboxing throws.
		this(layoutName,(ClinicLocationDBKey)parms[0],(DayDate)parms[1],(DayDate)parms[2],(ResourceDBKey)parms[3],(String)parms[4],((Boolean)parms[5]).booleanValue());
	}
	
	/** Returns the name of the layout. */
	public String getName() {
		return mLayoutName;
	}
	/** Creates the print to be returned by getPrint(). Meets requirements of parent.
	 * @return response fail if no data or an error occurred.
	 * @see #getPrint()
	 */
	public RequestResponse createPrint() throws JRException {
		// On failure the server response is returned, with its detail replaced by a label naming
		// what failed.
		RequestResponse response=SchedulingClient.issueRequest(new BillingCRG.QueryChargeProviderDetailsCR(mOwnerClinicLocationKey,mFromDay,mToDay,mProviderKey,mUnpaidOnly,(byte)3));
		if (!response.isOkay()) {
			response.setDetail("charge details");
			return response;
		}
		ProviderChargeDetail entries[]=(ProviderChargeDetail[])response.getDetail();
		// An empty result returns code 1 and leaves mPrintObject null.
		if (entries==null || entries.length==0) return new RequestResponse(RequestResponse.WARNING,"no charges to report");
		String jasperReportFileSpec=JASPER_REPORT;
		// The report is read from the classpath. In debug mode, a local copy takes its place when
		// one is found.
		URL urljr=getClass().getClassLoader().getResource(jasperReportFileSpec+JASPER_SUFFIX);
		if (Debug.isEnabled()) {
			URL localReportURL=ClientUtilities.createLocalURL(jasperReportFileSpec,JASPER_SUFFIX);
			urljr=(localReportURL==null)?urljr:localReportURL;
		}
		JasperReport jasperReport=(JasperReport)JRLoader.loadObject(urljr);
		// Both summary types use the same compiled report. summaryType goes in only as a report
		// parameter.
		mPrintObject=createDetailReport(jasperReport,entries,mSummaryType,mUnpaidOnly);
		return new RequestResponse();
	}

	/** Returns the print object that was created.
	 * @see #createPrint()
	 */
	public JasperPrint getPrint() throws JRException {
		// createPrint's response is discarded here. After a failed query or an empty result this
		// returns null.
		if (mPrintObject==null) createPrint();
		return mPrintObject;
	}

	/** Creates the detail report. */
	private JasperPrint createDetailReport(JasperReport jasperReport,ProviderChargeDetail[] entries,String summaryType,boolean unpaidOnly) throws JRException {
		String clinicName;
		// A null location key means the current clinic. The locationName parameter is then null as
		// well.
		if (mOwnerClinicLocationKey==null) {
			mLogoImageIcon=ClinicClient.getLogoImageIcon(null);
			clinicName=ClinicClient.getClinic().getName();
		} else {
			mLogoImageIcon=ClinicClient.getLogoImageIcon(mOwnerClinicLocationKey);
			clinicName=mOwnerClinicLocationKey.getName();
		}
		Map<String,Object> parameters=new HashMap<String,Object>();
		parameters.put("clinicName",clinicName);
		// The logo parameter is left out when no icon is available.
		if (mLogoImageIcon!=null) parameters.put("logo",mLogoImageIcon.getImage());
    	parameters.put("printedDateTime",DateField.getDateTimeFormat().format(new Date()));
		parameters.put("locationName",(mOwnerClinicLocationKey==null)?null:mOwnerClinicLocationKey.getName());
		parameters.put("fromDate",DayDate.toDate(mFromDay));
		parameters.put("toDate",DayDate.toDate(mToDay));
		// All three provider name parameters are null when no provider key is given.
		parameters.put("providerNameFirst",(mProviderKey==null)?null:mProviderKey.getEntityName().getFirst());
		parameters.put("providerNameMiddle",(mProviderKey==null)?null:mProviderKey.getEntityName().getMiddle());
		parameters.put("providerNameLast",(mProviderKey==null)?null:mProviderKey.getEntityName().getLast());
		parameters.put("summaryType",summaryType);
		parameters.put("onlyUnpaidCharges",new Boolean(unpaidOnly));
    	parameters.put("dateFormat",DateField.getDateFormat());
    	parameters.put("dateTimeFormat",DateField.getDateTimeFormat());
		// Each ProviderChargeDetail becomes one report row, and report fields read its bean
		// properties.
		return JasperFillManager.fillReport(jasperReport,parameters,new JRBeanArrayDataSource(entries));
	}
}
