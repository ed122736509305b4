package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * A "TELUS Health" claim of a procedure charge, submitted online while the simulated
 * adjudicator pends it (submitted, not adjudicated), is voided with "Advise e-Claim Agent of voided
 * claim" (UpdateInvoiceStatusCR): the nullification goes to the stand-in of the TELUS invoice service,
 * is answered, and the claim ends voided.
 */
class TelusClaimNullifyJobTest {

	private static final String SIMULATION = "com.dordenia.server.gateway.telus.eclaims.simulation";

	@Test
	void pendedClaimIsNullifiedAndVoided() throws Exception {
		TestServer.telusSwitchStandIn();
		System.setProperty(SIMULATION, "true");
		System.setProperty(SIMULATION + ".response-type", "DYNAMIC_PENDED");
		try {
			ClinicDay day = new ClinicDay();
			// the claim needs the client's birth date and province (TELUS Health rule set)
			PatientExtendedDBKey patient = day.server.detail(new PatientCRG.CreatePatientCR(
					new PersonalName(null, "Jane", "", "Doe"), day.location,
					new Address("100 Queen St W", "", "Toronto", "ON", "Canada", "M5H 2N2"), GenderCode.FEMALE_BYTE,
					new DayDate(1980, 4, 17), new PhoneNumber[0], new EmailAddress[0], day.resource, null, null, null,
					null, null, null, null, Entity.PRIMARY_CONTACT, day.today, "Plan Doe",
					InjuryCause.PRIVATE.getCode(), null, null, null));
			TreatmentPlanDBKey plan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
			day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
					UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" } }));
			ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
			Funder funder = day.payer("Great-West Life", "GWL", "", "", "Invoice");
			PayPlanDBKey payPlan = day.paymentPlan(plan, funder, "POL100");
			day.eAgent("TELUS eClaims", "TELUS Health", "12345", funder, "clinic01", "secret");
			day.payerLocationID(funder, "14001");

			InvoiceAdvice pended = day.onlineClaim(plan, codes[0], null, 9500, 8, funder, payPlan);
			assertTrue(pended.isSubmitted());
			assertFalse(pended.isAdjudicated());

			// Void, advising the e-Claim agent (entered in error)
			day.server.detail(new BillingCRG.UpdateInvoiceStatusCR(new InvoiceAdvice[] { pended }, AccountEntry.CANCELLED_STATUS, false,
					true, false));
			InvoiceAdvice voided = day.server.detail(new UtilCRG.ReadObjectCR(pended.getDBKey()));
			assertTrue(voided.isCancelled());
		} finally {
			System.clearProperty(SIMULATION);
			System.clearProperty(SIMULATION + ".response-type");
		}
	}
}
