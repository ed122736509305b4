/*
 * Builds a JasperReports print of referral summaries for the List layout. The constructor stores
 * the layout name and entries, and createPrint fills the compiled report only when the layout is
 * List. getPrint returns the cached result, building it on first use. Each summary is wrapped in a
 * ReferralSummaryListPrintAdapter to become one report row, while clinic name, logo and print time
 * are passed as report parameters.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.ReferralSummary;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReferralSummaryPrintBuilder implements IPrintBuilder {

	public static final String LAYOUT_NAME_LIST = "List";

	private static final String JASPER_LIST_REPORT = "ReferralSummaryList.jasper";

	String mLayoutName;
	private ReferralSummary[] mEntries;
	private ImageIcon mLogoImageIcon;
	private JasperPrint mPrintObject = null;

	public ReferralSummaryPrintBuilder(String layoutName, ReferralSummary[] entries, ClinicLocation ownerClinicLocation) {
		mLayoutName = layoutName;
		mEntries = entries;
	}

	/**
	 * Unpacks a generic parameter array: index 0 must hold the ReferralSummary array and index 1
	 * the ClinicLocation, or the casts throw ClassCastException; an array shorter than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ReferralSummaryPrintBuilder(String layoutName, Object[] parms) {
		this(layoutName, (ReferralSummary[]) parms[0], (ClinicLocation)parms[1]);
	}

	public String getName() {
		return mLayoutName;
	}

	@Override
	public RequestResponse createPrint() throws JRException {
		// Any other layout name leaves mPrintObject as it was, so getPrint then returns null; the
		// response returned is always the default one.
		if (LAYOUT_NAME_LIST.equals(mLayoutName)) {
			mPrintObject = createList();
		}
		return new RequestResponse();
	}

	@Override
	public JasperPrint getPrint() throws JRException {
		// Builds lazily on the first call; with a non-List layout the field stays null, so every
		// call runs createPrint again.
		if (mPrintObject == null) {
			createPrint();
		}
		return mPrintObject;
	}

	private JasperPrint createList() throws JRException {
		// The compiled report is looked up at the classpath root by its file name.
		URL url = getClass().getClassLoader().getResource(JASPER_LIST_REPORT);
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);

		Clinic clinic = ClinicClient.getClinic();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(null);

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", clinic.getName());
		if (mLogoImageIcon == null) {
			parameters.put("logo", null);
		} else {
			parameters.put("logo", mLogoImageIcon.getImage());
		}
		parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));

		LinkedList<ReferralSummaryListPrintAdapter> lst = new LinkedList<ReferralSummaryListPrintAdapter>();
		for (int i = 0; i < mEntries.length; i++) {
			lst.add(new ReferralSummaryListPrintAdapter(mEntries[i]));
		}

		// Passing false makes the data source match report fields to adapter bean properties by
		// field name rather than by field description; an empty entries array yields a report with
		// no detail rows.
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
	}

}
