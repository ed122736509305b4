/*
 * Fills the client list template with four PatientListPrintAdapter rows and checks the per-client
 * lines and the total lines.
 */
package com.dordenia.client.patient;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientNameQueryValue;
import com.dordenia.remote.patient.PatientQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the client list of PatientPrintBuilder.
 */
class PatientListReportTest {

	@Test
	void clientListPrintsEachClientAndTheBalanceTotal() throws Exception {
		// Only the clinic name and the print time are passed as parameters, and everything else
		// comes from the rows.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", "Main Clinic");
		parameters.put("printedDateTime", "2026-01-05 18:00");
		List<PatientListPrintAdapter> list = new ArrayList<PatientListPrintAdapter>();
		// Each client differs only by id and last name, and all share the balance 1250 and the
		// same provider.
		for (int i = 0; i < 4; i++) {
			PatientNameQueryValue name = new PatientNameQueryValue(i, new PersonalName(null, "Ann", "", "Client" + i), "S4P 1A1",
					new PhoneNumber[0]);
			list.add(new PatientListPrintAdapter(new PatientQueryValue(name, 1250, new Date(), null, new ClinicLocationDBKey(1, "Main"),
					new ResourceDBKey(1, "Dr. Jones", null))));
		}
		JasperPrint print = fill("PatientList", parameters, list);
		assertEquals(1, print.getPages().size());
		// The provider prints on each of the 4 rows, while the count line and the balance total
		// print once: 4 × 1250 = 5000 cents prints as 50.00.
		assertEquals(4, countText(print, "Dr. Jones"));
		assertEquals(1, countText(print, "Total clients: 4"));
		assertEquals(1, countText(print, "50.00"));
	}
}
