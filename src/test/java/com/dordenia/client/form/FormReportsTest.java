/*
 * Fills the flow sheet and the form entry master templates with JasperReports and counts printed
 * text. The master takes the URLs of its subreports as parameters, looked up on the test class
 * path, and gets one FormEntryAdapter per printed entry.
 */
package com.dordenia.client.form;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.util.DayDate;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the flow sheet and the form entry master with its subreports, as FormPrintBuilder does.
 */
class FormReportsTest {

	private static Map<String, Object> header() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", "Main Clinic");
		parameters.put("patientNameFirst", "Ann");
		parameters.put("patientNameMiddle", "");
		parameters.put("patientNameLast", "Smith");
		parameters.put("printedDateTime", "2026-01-05 18:00");
		return parameters;
	}

	@Test
	void flowSheetGroupsEntriesByPart() throws Exception {
		Map<String, Object> parameters = header();
		parameters.put("formTypeName", "Vitals");
		List<FlowSheetEntry> list = new ArrayList<FlowSheetEntry>();
		// Two parts with three entries each give six rows, and each row's part name and value are
		// tagged with its part and entry index.
		for (int part = 0; part < 2; part++) {
			for (int entry = 0; entry < 3; entry++) {
				list.add(new FlowSheetEntry(entry, part, "Part " + part, DayDate.toDate(new DayDate(2026, 1, entry + 1)), "value" + part + entry));
			}
		}
		JasperPrint print = fill("FormFlowSheet", parameters, list);
		assertEquals(1, print.getPages().size());
		// Part names print once per group rather than per row, so two parts give two matches while
		// all six values print.
		assertEquals(2, countText(print, "Part "));
		assertEquals(6, countText(print, "value"));
	}

	@Test
	void formEntryMasterPrintsPartsThroughSubreports() throws Exception {
		Map<String, Object> parameters = header();
		// Subreport locations are passed as URL strings taken from the class path resources.
		parameters.put("formReportURL", getClass().getClassLoader().getResource("FormEntryTitled.jasper").toExternalForm());
		parameters.put("formPartsSubreportURL", getClass().getClassLoader().getResource("FormEntryParts.jasper").toExternalForm());
		parameters.put("selectionValueSubreportURL", getClass().getClassLoader().getResource("FormEntrySelectionValues.jasper").toExternalForm());
		// One form type with two headings is shared by both entries.
		FormType type = new FormType("Intake", new FormPart[] {
				new FormHeading(true, 0, true, "History"), new FormHeading(true, 1, true, "Notes") });
		FormEntry entry = new FormEntry(null, true, null, new DayDate(2026, 1, 5), new ElementEntry[0], false);
		FormPrintBuilder.FormEntryAdapter[] adapters = {
				new FormPrintBuilder.FormEntryAdapter(new ElementType[0], entry, type),
				new FormPrintBuilder.FormEntryAdapter(new ElementType[0], entry, type) };
		JasperPrint print = fill("FormEntryMaster", parameters, Arrays.asList(adapters));
		assertEquals(1, print.getPages().size());
		// Each adapter prints the type name once, and the History heading comes through the parts
		// subreport once per entry.
		assertEquals(2, countText(print, "Intake"));
		assertEquals(2, countText(print, "History"));
	}
}
