/*
 * Fills a compiled report that lists gateway submission errors, one row per error, and passes the
 * clinic name as a parameter. createPrint loads the report from the classpath, wraps each error in
 * a FunderGatewaySubmissionErrorPrintAdapter and fills the report. getPrint builds the print on
 * its first call and returns the cached result afterwards.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.gateway.GatewaySubmissionError;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class FunderGatewaySubmissionErrorsPrintBuilder implements IPrintBuilder {
	
	private static final String JASPER_REPORT = "GatewaySubmissionErrors.jasper";
	
	private JasperPrint mPrint;
	private GatewaySubmissionError[] mErrors;
	
	public FunderGatewaySubmissionErrorsPrintBuilder(GatewaySubmissionError[] pErrors) {
		// Any array that ArrayUtilities.isValid rejects is replaced by an empty one, which fills a
		// report with no rows.
		mErrors = (ArrayUtilities.isValid(pErrors)) ? pErrors : new GatewaySubmissionError[0];
	}

	@Override
	public RequestResponse createPrint() throws JRException {
		URL defaultReport = this.getClass().getClassLoader().getResource(JASPER_REPORT);
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(defaultReport);

		Clinic clinic = ClinicClient.getClinic();

		Map<String, Object> param = new HashMap<>();
		param.put("clinicName", clinic.getName());
		
		ArrayList<FunderGatewaySubmissionErrorPrintAdapter> errorsList = new ArrayList<>();
		
		if (!ArrayUtilities.isEmpty(mErrors)) {
			for (int i = 0; i < mErrors.length; i++) {
				FunderGatewaySubmissionErrorPrintAdapter adapter = new FunderGatewaySubmissionErrorPrintAdapter(mErrors[i]);
				errorsList.add(adapter);
			}
		}
		
		// Passing false maps report field names directly to adapter property names instead of to
		// field descriptions.
		mPrint = JasperFillManager.fillReport(jasperReport, param, new JRBeanCollectionDataSource(errorsList, false));
		
		// The returned response carries no detail; fill failures surface as JRException instead.
		return new RequestResponse();
	}

	@Override
	public JasperPrint getPrint() throws JRException {
		// Later calls reuse the first fill; call createPrint directly to rebuild after the errors
		// change.
		if (mPrint == null)
			createPrint();
		
		return mPrint;
	}

}
