package com.dordenia.remote.patient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.server.ClinicDay;

/** The Management tab's client queries on a day of two clients seen today, one of them twice booked. */
class ManagementPatientQueriesTest {

	private static ClinicDay day() throws Exception {
		ClinicDay day = new ClinicDay();
		day.appointment(day.client("Alice", "Smith"), 10);
		TreatmentPlanDBKey carol = day.client("Carol", "Chen");
		day.appointment(carol, 11);
		day.appointment(carol, 14);
		return day;
	}

	private static PatientCRG.QueryTreatmentPlansCR plans(ClinicDay day, boolean incompleteMandatoryOnly) {
		return new PatientCRG.QueryTreatmentPlansCR(day.location, null, null, true, null, incompleteMandatoryOnly,
				null, null, null, null, null, null, null, false, null, -1, -1, false);
	}

	/** The client query of the location finds both clients' plans, Carol's with two booked visits. */
	@Test
	void clientQueryFindsThePlansWithTheirVisits() throws Exception {
		ClinicDay day = day();
		TreatmentPlanQueryValue[] values = day.server.detail(plans(day, false));
		assertEquals(2, values.length);
		int visits = 0;
		for (TreatmentPlanQueryValue next : values)
			visits += next.getTreatmentsBookedCount();
		assertEquals(3, visits);
	}

	/** The clients with incomplete mandatory fields are both new clients. */
	@Test
	void endOfDayMandatoryFieldsReportFindsNewClients() throws Exception {
		ClinicDay day = day();
		TreatmentPlanQueryValue[] values = day.server.detail(plans(day, true));
		assertEquals(2, values.length);
	}

	/** The open plans opened today are both clients' plans. */
	@Test
	void lengthOfStayReportListsTodaysOpenPlans() throws Exception {
		ClinicDay day = day();
		LengthOfStayDetail[] details = day.server.detail(new PatientCRG.QueryLengthOfStayDetailCR(day.location,
				new IcdCode[0], day.today, day.today, null, null, 1));
		assertEquals(2, details.length);
	}
}
