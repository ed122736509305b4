/*
 * Fills the e-invoice response reconciliation and extract templates with header parameters and
 * with detail rows wrapped in EInvoiceResponseDetailPrintAdapter. It then checks page counts and
 * printed text.
 */
package com.dordenia.client.edi;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.util.DayDate;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the response prints of EInvoiceResponsePrintBuilder.
 */
class EInvoiceResponseReportsTest {

	/**
	 * The details differ only in their id, their number 1000 plus index and their raw text RAW
	 * plus index. Each one has the amounts 4500 and 4000 and the same code text.
	 */
	private static List<EInvoiceResponseDetailPrintAdapter> details(int count) {
		List<EInvoiceResponseDetailPrintAdapter> list = new ArrayList<EInvoiceResponseDetailPrintAdapter>();
		for (int i = 0; i < count; i++) {
			list.add(new EInvoiceResponseDetailPrintAdapter(new EInvoiceResponseDetail(i, 1000 + i, new DayDate(2026, 1, 5), 4500, 4000,
					(byte) 0, new String[] { "X1 Reduced" }, "9876543210", "RAW" + i, "Main Clinic", null, (byte) 0, false, "A001")));
		}
		return list;
	}

	private static Map<String, Object> header() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("eAgentName", "Ministry of Health");
		parameters.put("eAgentSubmitterID", "AB12");
		parameters.put("printedDateTime", "2026-01-05 18:00");
		parameters.put("currentDate", "2026-01-05");
		return parameters;
	}

	@Test
	void reconciliationListsEachDetailAndTotals() throws Exception {
		// Three details fit on one page, and 135.00 is the sum of the 4500 amounts: 3 × 4500 =
		// 13500 cents.
		JasperPrint print = fill("EInvoiceResponseReconHLink", header(), details(3));
		assertEquals(1, print.getPages().size());
		assertEquals(3, countText(print, "X1 Reduced"));
		assertEquals(1, countText(print, "Total records: 3"));
		assertEquals(1, countText(print, "135.00"));
	}

	@Test
	void extractPrintsOriginalRecords() throws Exception {
		// Sixty details spill onto a second page, and each raw record text prints once.
		JasperPrint print = fill("EInvoiceResponseExHLink", header(), details(60));
		assertEquals(2, print.getPages().size());
		assertEquals(60, countText(print, "RAW"));
	}
}
