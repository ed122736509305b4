/*
 * Builds one JasperPrint for a batch of receipts. It loads the compiled main report and the two
 * subreports from the classpath, then fills the main report once per receipt, each time with a
 * single ReceiptBasicPrintAdapter as its only bean. The pages of every later fill are then
 * appended to the first fill. The advice and document arrays are parallel and matched by index,
 * and each receipt's location and logo are looked up from its advice's owner location key.
 * getPrint fills once on demand and caches the result, while createPrint always refills.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.ChargeReceiptDocument;
import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * This is a non-singleton class.
 */
public class ReceiptPrintBuilder implements IPrintBuilder {

	public static final String LAYOUT_NAME_BASIC = "Receipt";

	private static final String RECEIPT_BASIC_REPORT = "ReceiptBasic.jasper";

	private static final String RECEIPT_BASIC_CHARGE_INFO_SUBREPORT = "ReceiptBasicChargeInfoSubReport.jasper";

	private static final String RECEIPT_BASIC_CURRENCY_TRAN_SUBREPORT = "ReceiptBasicCurrencyTranSubReport.jasper";

	/**
	 * Parallel to mAdvices: the document at index i prints with the advice at index i.
	 */
	private ChargeReceiptDocument[] mDocuments;
	private ReceiptAdvice[] mAdvices;
	private String mLayoutName;

	private boolean isPrintPageInfo;
	private boolean isPrintClinicIcon;

	/**
	 * Null until the first fill, after which it is replaced on each createPrint.
	 */
	private JasperPrint mPrintObject = null;

	/**
	 * Constructor method.
	 */
	public ReceiptPrintBuilder(String layoutName, ReceiptAdvice[] advices, ChargeReceiptDocument[] documents,
			boolean isPrintPageInfo, boolean isPrintClinicIcon) {
		mDocuments = documents;
		mAdvices = advices;
		mLayoutName = layoutName;
		this.isPrintPageInfo = isPrintPageInfo;
		this.isPrintClinicIcon = isPrintClinicIcon;
	}

	/**
	 * The parms order is advices, documents, then the Boolean page-info and clinic-icon flags. A
	 * wrong element type throws ClassCastException, and a null Boolean throws
	 * NullPointerException.
	 */
	public ReceiptPrintBuilder(String layoutName, Object[] parms) {
		this(layoutName, (ReceiptAdvice[]) parms[0], (ChargeReceiptDocument[]) parms[1],
				((Boolean) parms[2]).booleanValue(), ((Boolean) parms[3]).booleanValue());
	}

	public String getName() {
		return mLayoutName;
	}

	@Override
	public RequestResponse createPrint() throws JRException {
		// Refills every time it is called; the response carries no data.
		mPrintObject = createBasic();
		return new RequestResponse();
	}

	@Override
	public JasperPrint getPrint() throws JRException {
		if (mPrintObject == null) {
			createPrint();
		}
		return mPrintObject;
	}

    /**
     * Fills one report per receipt and appends all pages to the first filled report.
     */
	private JasperPrint createBasic() throws JRException {
		URL url = getClass().getClassLoader().getResource(RECEIPT_BASIC_REPORT);
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		url = getClass().getClassLoader().getResource(RECEIPT_BASIC_CHARGE_INFO_SUBREPORT);
		JasperReport chargeInfoSubreport = (JasperReport) JRLoader.loadObject(url);
		url = getClass().getClassLoader().getResource(RECEIPT_BASIC_CURRENCY_TRAN_SUBREPORT);
		JasperReport currencyTranSubreport = (JasperReport) JRLoader.loadObject(url);

		// The compiled subreports are passed to each fill as report parameters under these keys.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ChargeInfoSubreport", chargeInfoSubreport);
		parameters.put("CurrencyTranSubreport", currencyTranSubreport);

		// The length comes from mDocuments, so mAdvices must be at least as long.
		ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[mDocuments.length];
		for (int j = 0; j < mDocuments.length; j++) {
			clinicLocationDBKeys[j] = mAdvices[j].getOwnerLocationKey();
		}
		// The locations and icons are read by the same index as the keys, one per receipt.
		ClinicLocation[] clinicLocations = ClinicClient.getClinicLocations(clinicLocationDBKeys);
		ImageIcon[] clinicIcons = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);

		LinkedList lst = new LinkedList();
		LinkedList jprintList = new LinkedList();
		// The fill reads the one-element list before lst.clear() runs, so each receipt gets its
		// own report, and no earlier receipt is printed again.
		for (int i = 0; i < mDocuments.length; i++) {
			lst.add(new ReceiptBasicPrintAdapter(clinicLocations[i], mAdvices[i], mDocuments[i],
					isPrintClinicIcon ? clinicIcons[i] : null, isPrintPageInfo));
			jprintList.add(JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst,
					false)));
			lst.clear();
		}

		// With no documents, get(0) throws IndexOutOfBoundsException. Otherwise the first
		// receipt's report collects every page, in receipt order.
		JasperPrint mjprint = (JasperPrint) jprintList.get(0);
		jprintList.remove(0);
		Iterator printIt = jprintList.iterator();
		while (printIt.hasNext()) {
			JasperPrint jp = (JasperPrint) printIt.next();
			Iterator pageIt = jp.getPages().iterator();
			while (pageIt.hasNext()) {
				mjprint.addPage((JRPrintPage) pageIt.next());
			}
		}

		return mjprint;
	}
}
