/*
 * Produces a JasperReports print of the balance aging list from an array of entries and report
 * options. The constructor only stores its inputs. createPrint builds the report only for the
 * "List" layout, and getPrint builds it lazily on first use. Building loads the compiled report
 * from the classpath and fills a parameter map with clinic details, flags, the minimum balance,
 * the date and the logo. The entries are wrapped in adapters, sorted by clinic location name, and
 * passed to the report as a collection parameter.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class BalanceAgingPrintBuilder implements IPrintBuilder {

	public static final String LAYOUT_NAME_LIST = "List";
	private static final String JASPER_LIST_REPORT = "BalanceAgingList.jasper";
	String mLayoutName;
	private Integer mMinimumBalance;
	private DayDate mEffectiveDate;
	private BalanceAgingEntry[] mEntries;
	private ImageIcon mLogoImageIcon;
	private JasperPrint mPrintObject = null;
	private boolean mShowStream;
	private boolean mShowProvince;

	public BalanceAgingPrintBuilder(String layoutName, BalanceAgingEntry[] entries, ClinicLocation ownerClinicLocation, Integer minimumBalance, DayDate effectiveDate, boolean isShowStream, boolean isShowProvince) {

		mLayoutName = layoutName;
		mEntries = entries;
		mMinimumBalance = minimumBalance;
		mEffectiveDate = effectiveDate;
		mShowStream = isShowStream;
		mShowProvince = isShowProvince;
		
	}

	/**
	 * parms is positional: entries, owner location, minimum balance, effective date, then the
	 * stream and province flags. The flags are parsed from their string form, so Boolean.TRUE or
	 * "true" give true, and anything else, including null, gives false.
	 */
	public BalanceAgingPrintBuilder(String layoutName, Object[] parms) {

		this(layoutName, (BalanceAgingEntry[]) parms[0], (ClinicLocation) parms[1], (Integer )parms[2], (DayDate) parms[3], Boolean.valueOf(parms[4]+"").booleanValue(), Boolean.valueOf(parms[5]+"").booleanValue());
	}

	public String getName() {

		return mLayoutName;
	}

	@Override
	public RequestResponse createPrint() throws JRException {

		// Any other layout name leaves mPrintObject null, and the returned RequestResponse is the
		// same in both cases.
		if (LAYOUT_NAME_LIST.equals(mLayoutName)) {
			
			mPrintObject = createList();
		}
		
		return new RequestResponse();
	}

	@Override
	public JasperPrint getPrint() throws JRException {

		// With a layout other than "List" the print stays null, so each call retries createPrint
		// and returns null.
		if (mPrintObject == null)
			createPrint();
		
		return mPrintObject;
	}

	private JasperPrint createList() throws JRException {

		// The compiled report is resolved from the classpath root through the class loader.
		URL url = getClass().getClassLoader().getResource(JASPER_LIST_REPORT);
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);

		Clinic clinic = ClinicClient.getClinic();
		mLogoImageIcon = ClinicClient.getLogoImageIcon(null);

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", clinic.getName());
		parameters.put("isShowStream", mShowStream);
		parameters.put("isShowProvince", mShowProvince);
	
		if (mMinimumBalance == null) {
			
			parameters.put("minimumBalance", null);
		}
		else
			parameters.put("minimumBalance", mMinimumBalance.intValue()/100.0);
		
		parameters.put("effectiveDateFormatted", DateField.formatShortDate(mEffectiveDate, ""));

		// A logo with zero width or height is treated like a missing logo and sent as null.
		if (mLogoImageIcon == null) {
			
			parameters.put("logo", null);
			
		} else if (mLogoImageIcon.getIconHeight() > 0 && mLogoImageIcon.getIconWidth() > 0) {
			
			parameters.put("logo", mLogoImageIcon.getImage());
			
		} else {

			parameters.put("logo", null);
		}

		parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));

		List<BalanceAgingListPrintAdapter> lst = new LinkedList<BalanceAgingListPrintAdapter>();
		
		// One adapter is made per entry, so mEntries must not be null.
		for (BalanceAgingEntry mEntry : mEntries) {
			lst.add(new BalanceAgingListPrintAdapter(mEntry));
		}

		
		Collections.sort(lst, new Comparator<BalanceAgingListPrintAdapter>() {
			@Override
			public int compare(BalanceAgingListPrintAdapter o1, BalanceAgingListPrintAdapter o2) {
				
				String name1 = o1.getClinicLocationName();
				String name2 = o2.getClinicLocationName();
				
				// Null names sort first. Otherwise names use case-sensitive String order, and
				// because Collections.sort is stable, rows with equal locations keep their input
				// order.
				return name1 == null ? (name2 == null ? 0 : -1) : name2 == null ? 1 : name1.compareTo(name2); 	
			}
		});
		
		// The false argument makes report fields bind by name to adapter getters such as balance
		// or accountId. The main report is filled with an empty data source, so the rows reach it
		// only through this parameter.
		parameters.put("dataSource", new JRBeanCollectionDataSource(lst, false));

		return JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource());
	}
}
