/*
 * Builds one JasperReports print holding every statement given. It loads the compiled main report
 * and the account-entry subreport from the classpath, fills the main report once per statement
 * with a one-bean data source, then moves the pages of every later print onto the first. Advices
 * and documents are parallel arrays read by the same index, and clinic locations and logos are
 * fetched in one batch each, keyed by each advice's owner location. createPrint builds and caches
 * the result; getPrint builds it only when nothing is cached yet.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.StatementAdvice;
import com.dordenia.remote.billing.StatementDocument;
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

public class StatementPrintBuilder implements IPrintBuilder {

	public static final String LAYOUT_NAME_BASIC = "Statement";
	
	private static final String STATEMENT_BASIC_REPORT = 
		"StatementBasic.jasper";
	private static final String STATEMENT_BASIC_SUBREPORT = 
		"StatementBasicAccountEntrySubReport.jasper";
		
	private StatementDocument[] mDocuments;
	private StatementAdvice[]	mAdvices;
	private String				mLayoutName;

	/**
	 * Null until createPrint runs; each createPrint call replaces it.
	 */
	private JasperPrint			mPrintObject = null;
	
	public StatementPrintBuilder(String layoutName, StatementAdvice[] advices, StatementDocument[] documents) {
		mDocuments = documents;
		mAdvices = advices;
		mLayoutName = layoutName;
	}   
	
	/**
	 * parms[0] must hold the advices and parms[1] the documents, or the casts fail with
	 * ClassCastException.
	 */
	public StatementPrintBuilder(String layoutName, Object[] parms) {
		this(layoutName, (StatementAdvice[]) parms[0], (StatementDocument[]) parms[1]);
	}
	
	public String getName() {
		return mLayoutName;
	}
	
	public RequestResponse createPrint() throws JRException {
		mPrintObject = createBasic();
		// Failures surface as JRException; the returned response carries no detail.
		return new RequestResponse();
	}

	public JasperPrint getPrint() throws JRException {
		if (mPrintObject == null) {
			createPrint();
		}
		return mPrintObject;
	}
	
	private JasperPrint createBasic() throws JRException {
		URL url = getClass().getClassLoader().getResource(STATEMENT_BASIC_REPORT);
		JasperReport jasperReport
			= (JasperReport)JRLoader.loadObject(url);
		url = getClass().getClassLoader().getResource(STATEMENT_BASIC_SUBREPORT);
		JasperReport	subreport
			= (JasperReport)JRLoader.loadObject(url);
			
		Map parameters = new HashMap();
		// The subreport reaches the main report as the parameter named Subreport, shared by every
		// fill.
		parameters.put("Subreport",subreport);
		
		// Sized by the documents, so mAdvices needs at least as many elements; the key at j
		// belongs to statement j.
		ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[mDocuments.length];
		for (int j = 0; j < mDocuments.length; j++)
			clinicLocationDBKeys[j] = mAdvices[j].getOwnerLocationKey();
			
		ClinicLocation[] clinicLocations = ClinicClient.getClinicLocations(clinicLocationDBKeys);
		ImageIcon[] clinicIcons = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);
		
		LinkedList lst = new LinkedList();
		JasperPrint mjprint;
		LinkedList jprintList = new LinkedList();
		
		for (int i = 0; i < mDocuments.length; i++) {
			// The list is cleared after each fill so every fill sees exactly one adapter and
			// prints only statement i.
			lst.add(new StatementBasicPrintAdapter(clinicLocations[i], mAdvices[i], mDocuments[i], clinicIcons[i]));
			jprintList.add(JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false)));
			lst.clear();
		}

		// merge the pages of all statements into the first print
		mjprint = (JasperPrint)jprintList.get(0);
		// Removing the first print keeps its pages from being appended to itself; with no
		// documents get(0) throws IndexOutOfBoundsException, so at least one document is required.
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
