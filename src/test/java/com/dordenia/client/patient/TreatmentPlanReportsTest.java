/*
 * Fills each listed insurer form template with a single TreatmentPlanPrintAdapter row for the same
 * location, client and plan. It checks that each form prints on one page with the client's last
 * name and the clinic name once.
 */
package com.dordenia.client.patient;

import static com.dordenia.client.ReportTestSupport.count;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills every insurer form of TreatmentPlanPrintBuilder with one TreatmentPlanPrintAdapter row and
 * the builder's two parameters.
 */
class TreatmentPlanReportsTest {

	@Test
	void eachInsurerFormPrintsTheClientOfThePlan() throws Exception {
		ClinicLocation location = new ClinicLocation();
		location.setName("Sample Clinic");
		// The location's own name is flagged for use on printed documents, and each form is
		// checked for it.
		location.setUseClinicLocationNameOnPrintedDocument(true);
		location.setAddress(new Address("100 Main Street", null, "Toronto", "ON", "CA", "M5V 2T6"));
		location.setEmailAddresses(new EmailAddress[] {new EmailAddress("owner@clinic.example")});
		Patient patient = new Patient();
		patient.setPersonalName(new PersonalName(null, "Emma", null, "Walker"));
		TreatmentPlan plan = new TreatmentPlan();
		plan.setTitle("Low back pain");

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("urlPrefix", "");
		parameters.put("hasMultipleTreatmentPlanPackage", Boolean.TRUE);
		// There are fifteen template names, and each is filled in turn with the same parameters.
		String[] forms = {"TPlanAB2", "TPlanManWCB", "TPlanManBCExt", "ABBlueCrossHealthClaim", "2099AProgramOfCare",
				"ONBlueCrossClaim", "StandardLifeClaim", "SunLifePublicServiceHealthCarePlan", "GreenShieldEHSClaim",
				"GWLHealthcareExpenses", "JohnsonClaim", "MLExtendedHealthClaim", "SunLifeExtendedHealthClaim",
				"AssignmentOfBenefits", "BC267InvoiceTreatmentServices"};
		// The adapter also gets the form name, so each row is built for the form it fills, and the
		// other plan details are null.
		for (String form : forms) {
			TreatmentPlanPrintAdapter row = new TreatmentPlanPrintAdapter(location, patient, plan, null, null, null, null,
					null, form);
			JasperPrint print = fill(form, parameters, Collections.singletonList(row));
			// The form name is the assertion message, so a failure names the template that broke.
			assertEquals(1, print.getPages().size(), form);
			assertEquals(1, count(print, "Walker"), form);
			assertEquals(1, count(print, "Sample Clinic"), form);
		}
	}
}
