/*
 * Turns a set of length-of-stay entries, together with the filter choices that selected them, into
 * a filled JasperReports print. The constructor only stores its inputs. The print is built by
 * createPrint, or lazily by the first getPrint call, and is then kept. Building loads the compiled
 * report from the classpath, puts the clinic name, logo, print time and filters into the report
 * parameters, and wraps each entry in a LengthOfStayPrintAdapter as one report row.
 */
package com.dordenia.client.patient;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.LengthOfStayDetail;
import com.dordenia.remote.util.DayDate;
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

/**
 * Length of Stay print builder for JasperReports
 *
 */
public class LengthOfStayPrintBuilder implements IPrintBuilder
{
	public static final String LAYOUT_NAME_DETAIL_PORTRAIT = "Length Of Stay";
	private static final String JASPER_DETAIL_PORTRAIT_REPORT = "LengthOfStayPL.jasper";

	String mLayoutName;
	
	/**
	 * Filter choices passed to the report as parameters; the location is checked for null when it
	 * is used.
	 */
	private ClinicLocation mSelectedClinicLocation;
	private IcdCode[] mSelectedIcdCodes;
	private DayDate mSelectedStartOpenedDay;
	private DayDate mSelectedEndOpenedDay;
	private DayDate mSelectedStartClosedDay;
	private DayDate mSelectedEndClosedDay;
	private LengthOfStayDetail[] mEntries;
	
	private ImageIcon mLogoImageIcon;

	/**
	 * Filled report, kept after the first build so that later getPrint calls reuse it.
	 */
	private JasperPrint mPrintObject = null;
	
	public LengthOfStayPrintBuilder( String layoutName,
									 ClinicLocation selectedClinicLocation,
									 IcdCode[] selectedIcdCodes,
									 DayDate selectedStartOpenedDay,
									 DayDate selectedEndOpenedDay,
									 DayDate selectedStartClosedDay,
									 DayDate selectedEndClosedDay,
									 LengthOfStayDetail[] entries)
	{
		mLayoutName = layoutName;
		
		mSelectedClinicLocation = selectedClinicLocation;
		mSelectedIcdCodes = selectedIcdCodes;
		mSelectedStartOpenedDay = selectedStartOpenedDay;
		mSelectedEndOpenedDay = selectedEndOpenedDay;
		mSelectedStartClosedDay = selectedStartClosedDay;
		mSelectedEndClosedDay = selectedEndClosedDay;
		
		mEntries = entries;
	}

	public String getName() 
	{
		return mLayoutName;
	}

	public RequestResponse createPrint() throws JRException
	{
		// Only the detail portrait layout name builds a report; any other name leaves mPrintObject
		// null, so getPrint returns null.
		if (LAYOUT_NAME_DETAIL_PORTRAIT.equals(mLayoutName))
		{
			mPrintObject = createDetailPortraitReport();
		}

		// The returned response is always a new, empty one, and the built report goes into
		// mPrintObject.
		return new RequestResponse();
	}
	
	public JasperPrint getPrint() throws JRException
	{
		if (mPrintObject == null)
		{
			createPrint();
		}
		
		return mPrintObject;
	}


	private JasperPrint createDetailPortraitReport() throws JRException
	{
		// Setup the report template
		URL url = this.getClass().getClassLoader().getResource(JASPER_DETAIL_PORTRAIT_REPORT);
		// The resource holds an already compiled report, so it is loaded as an object and cast
		// rather than compiled here.
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		
		return createDetailReport(jasperReport);
	}

	private JasperPrint createDetailReport(JasperReport jasperReport) throws JRException
	{
		// Load clinic logo and name
		mLogoImageIcon = ClinicClient.getLogoImageIcon(null);
		String clinicName = ClinicClient.getClinic().getName();

		// Setup parameters
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("clinicName", clinicName);
		// The logo parameter is set only when a logo image exists; otherwise the key is absent
		// from the map.
		if (mLogoImageIcon != null)
		{
			parameters.put("logo", mLogoImageIcon.getImage());
		}
		parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));
		
		// When no location is selected, the location name is null.
		parameters.put("locationName", mSelectedClinicLocation == null ? null : mSelectedClinicLocation.getName());
		
		parameters.put("icdCodes", mSelectedIcdCodes);
		parameters.put("startOpenedDate", DayDate.toDate(mSelectedStartOpenedDay));
		parameters.put("endOpenedDate", DayDate.toDate(mSelectedEndOpenedDay));
		parameters.put("startClosedDate", DayDate.toDate(mSelectedStartClosedDay));
		parameters.put("endClosedDate", DayDate.toDate(mSelectedEndClosedDay));
		
		// Setup data
		LengthOfStayPrintAdapter[] adapters = new LengthOfStayPrintAdapter[mEntries.length];
		for (int i=0; i < adapters.length; i++)
		{
			adapters[i] = new LengthOfStayPrintAdapter(mEntries[i]);
		}
		
		// Create report print object
		return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanArrayDataSource(adapters));
	}
}
