/*
 * Fills the treatment plan contact list with five plan rows and a queryParms list of label and
 * value pairs. It then checks that the criteria print once and that each plan prints its own row.
 */
package com.dordenia.client.patient;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.PersonalName;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the contact list of TreatmentPlanQueryValuePrintBuilder, with its list of query criteria.
 */
class TreatmentPlanQueryValueReportsTest {

	@Test
	void contactListPrintsCriteriaAndOneRowPerPlan() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", "Main Clinic");
		parameters.put("treatmentPlanTitle", "Case");
		parameters.put("postalcodeTitle", "Postal");
		parameters.put("provincecodeTitle", "Province");
		// Each criterion is a two-element array holding the label first and the value second.
		List<String[]> queryParms = new ArrayList<String[]>();
		queryParms.add(new String[] { "Opened", "Earliest - Latest" });
		queryParms.add(new String[] { "Closed", "No" });
		parameters.put("queryParms", queryParms);
		List<TreatmentPlanQueryValuePrintAdapter> list = new ArrayList<TreatmentPlanQueryValuePrintAdapter>();
		// The five plans differ in id and client last name but share address, location and plan
		// title, so the shared text counts five times.
		for (int i = 0; i < 5; i++) {
			TreatmentPlanQueryValue value = new TreatmentPlanQueryValue();
			value.setPatientKey(new PatientDBKey(i, new PersonalName(null, "Ann", "", "Client" + i)));
			value.setLocationKey(new ClinicLocationDBKey(1, "Main"));
			value.setAddress(new Address("1 Main St", "", "Regina", "SK", "Canada", "S4P 1A1"));
			value.setTreatmentPlanKey(new TreatmentPlanDBKey(i, "Back pain", null, null, null, null));
			list.add(new TreatmentPlanQueryValuePrintAdapter(value));
		}
		JasperPrint print = fill("TPlanContactList", parameters, list);
		// Five rows fit on one page.
		assertEquals(1, print.getPages().size());
		// A criterion value prints once for the whole list, not once per row.
		assertEquals(1, countText(print, "Earliest - Latest"));
		assertEquals(5, countText(print, "1 Main St"));
		assertEquals(5, countText(print, "Back pain"));
	}
}
