/*
 * Fills a JasperReports print from a compiled .jasper template, a parameter map and an array of
 * beans, swapping pages to temporary files through a file virtualizer. Template, parameters and
 * data come from a fixed PrintData when one is set, otherwise from a Printable queried with
 * printOptions. createPrint fills once and caches the result in jasperPrint, so later createPrint
 * and getPrint calls reuse that print even if the source data has changed since.
 */
package com.dordenia.client.custom.print;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;

public class PrintBuilderTemplate<T> implements IPrintBuilder {
	
	private final String JASPER_SUFFIX = ".jasper";
	
	private PrintData<T> printData;
	
	private Printable<T> printDataSource;
	
	private Properties printOptions = new Properties();
	
	private JasperPrint jasperPrint = null;
	
	/**
	 * Constructor.
	 */	
	public PrintBuilderTemplate() {		
		// The cast picks the PrintData constructor, since a bare null would match both
		// single-argument constructors; with no source set, loadReportTemplate later throws
		// IllegalStateException.
		this((PrintData)null);
	}
	
	/**
	 * Constructor.
	 * 
	 */	
	public PrintBuilderTemplate(PrintData<T> printData) {		
		this.printData = printData;
	}	

	/**
	 * Constructor.
	 * 
	 */	
	public PrintBuilderTemplate(Printable<T> printDataSource) {		
		this(printDataSource, new Properties());
	}	

	/**
	 * Constructor.
	 * 
	 */	
	public PrintBuilderTemplate(Printable<T> printDataSource, Properties printOptions) {		
		this.printDataSource = printDataSource;
		this.printOptions = printOptions;
	}		


	/**
	 * @see com.dordenia.client.IPrintBuilder#createPrint()
	 */
	@Override
	public RequestResponse createPrint() throws JRException {
		// Only the first call fills the report; each call wraps the same cached print in a new
		// response.
		if ( jasperPrint == null ) {
			jasperPrint = createPrintInternal();
		}
		return new RequestResponse(jasperPrint);
	}


	/**
	 * @see com.dordenia.client.IPrintBuilder#getPrint()
	 */
	@Override
	public JasperPrint getPrint() throws JRException {
		if ( jasperPrint == null ) {
			createPrint();
		}
		return jasperPrint;
	}
		
	/**
	 * PrintData wins over the Printable source; returns null when neither is set.
	 */
	protected String getReportTemplate() {
		String template = null;
		
		if (printData != null) {
			template = printData.getTemplate();
		} else if (printDataSource != null) {
			template = printDataSource.getTemplate(printOptions);
		}		
		return template;
	}	
	
	protected Map<String, Object> getReportParams() {
		// A fresh map is filled so that adding REPORT_VIRTUALIZER later does not change the
		// source's own map.
		Map<String, Object> reportParams = new HashMap<String, Object>();		
		if (printData != null) {
			reportParams.putAll(printData.getPrintParams());
		} else if (printDataSource != null) {
			reportParams.putAll(printDataSource.getPrintParams(printOptions));
		}
		return reportParams;
	}
	
	/**
	 * Unlike the other getters this takes the options as an argument; createPrintInternal passes
	 * the printOptions field.
	 */
	protected List<Object> getReportData(Properties printOptions) {
		List<Object> reportData = new LinkedList<Object>();
		if (printData != null) {
			reportData.addAll(printData.getData());
		} else if (printDataSource != null) {
			reportData.addAll(printDataSource.getPrintData(printOptions));
		}
		return reportData;
	}	

	protected JasperPrint createPrintInternal() throws JRException {

		JasperReport reportTemplate = loadReportTemplate();
		
		// Create virtualizer.
		JRFileVirtualizer virtualizer = new JRFileVirtualizer(2, ClientUtilities.getTempFileDirectory());

		// Prepare parameters (add virtualizer).		
		Map<String, Object> reportParams = getReportParams();
		reportParams.put("REPORT_VIRTUALIZER", virtualizer);

		// Create data source.
		Object[] reportData = getReportData(printOptions).toArray();	
		
		JasperPrint jPrint = null;
		try {
			// With no beans the report is filled from parameters only, without a bean data source.
			if (reportData == null || reportData.length == 0) {
				jPrint = JasperFillManager.fillReport(reportTemplate, reportParams);
			} else {
				jPrint = JasperFillManager.fillReport(reportTemplate, reportParams, new JRBeanArrayDataSource(reportData));
			}
		} finally {
			// jPrint is still null only when the fill threw, so the swap files are removed; after
			// a successful fill they stay because the print still reads its pages from them.
			if (jPrint == null) {
				virtualizer.cleanup();
			}
		}
		// Read-only only after the fill: during it, pages already swapped out are still updated.
		virtualizer.setReadOnly(true);
		
		return jPrint;
	}

	/**
	 * Load the compiled report template.
	 * @return
	 * @throws JRException
	 */
	protected JasperReport loadReportTemplate() throws JRException {
		JasperReport reportTemplate;
		String jasperReportFileSpec = getReportTemplate();
		if (StringUtilities.isBlank(jasperReportFileSpec)) {
			throw new IllegalStateException("Please provide a valid report template file name!");
		}

		// For example, "invoice" becomes "invoice.jasper", while "invoice.jasper" is kept
		// unchanged.
		if (!jasperReportFileSpec.endsWith(JASPER_SUFFIX)) {
			jasperReportFileSpec += JASPER_SUFFIX;
		}

		URL jrURL = getClass().getClassLoader().getResource(jasperReportFileSpec);
		URL localURL = null;
		// When debugging is on, a local copy of the template takes precedence over the classpath
		// one.
		if (Debug.isEnabled())
			localURL = ClientUtilities.createLocalURL(jasperReportFileSpec);

		URL jasperURL = null;
		if (localURL != null) {
			jasperURL = localURL;
		} else {
			// A blank name fails earlier with IllegalStateException; a name found neither locally
			// nor on the classpath fails here.
			if (jrURL == null) {
				throw new IllegalArgumentException(
						"Please provide a valid report template file name!");
			}

			jasperURL = jrURL;
		}

		// Reads the serialized, already compiled report; the template is not compiled here.
		reportTemplate = (JasperReport) JRLoader.loadObject(jasperURL);
		return reportTemplate;
	}

}
