package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * A TELUS Health authorization (EstimateTelusTreatmentView's request, two services) for a
 * payer with an online "TELUS Health" agent, submitted with SubmitEstimateOnlineCR to the stand-in of
 * the TELUS predetermination service: sent, answered, and the answer posted to the estimate.
 */
class TelusEstimateOnlineJobTest {

	@Test
	void estimateIsSentAndTheAnswerPosted() throws Exception {
		TestServer.telusSwitchStandIn();
		ClinicDay day = new ClinicDay();
		TreatmentPlanDBKey plan = day.client("Jane", "Doe");
		ClinicLocationDBKey location = day.location;
		// codes[0] and codes[1] below rely on the read returning at least these two imported
		// codes.
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" },
						{ "TREAT", "Treatment" } }));
		ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		ProcedureQuantityMeasureTypeDBKey measure = day.procedureMeasure();

		Funder funder = day.payer("Great-West Life", "GWL", "", "", "Invoice");
		PayPlanDBKey payPlan = day.paymentPlan(plan, funder, "POL100");
		day.eAgent("TELUS eClaims", "TELUS Health", "12345", funder, "clinic01", "secret");

		// the services as EstimateTelusTreatmentView.getServices makes them: 80.00, and 45.00 x 3
		ResourceDBKey[] rendering = { day.resource };
		EstimateDocService[] services = {
				service(0, codes[0], 1, 8000, measure, rendering), service(1, codes[1], 3, 4500, measure, rendering) };
		// 21500 is the services' total: 8000 + 3 × 4500 = 8000 + 13500.
		BillingCRG.CreateEstimateCR create = new BillingCRG.CreateEstimateCR(location,
				payPlan, plan, "", false, null, 0, 0, false, null, false, "",
				new EstimateDocConditions(), null, null, null, services, null, null, null, rendering, false, null,
				false, 21500, null, false, false, false);
		// the client's day is the clinic's; this JVM's may be the next
		create.setEffectiveDay(day.today);
		AccountInfoUpdate created = day.server.detail(create);
		// The created estimate is the first new entry of the update, and the submit below needs
		// its key.
		EstimateAdvice estimate = (EstimateAdvice) created.getNewEntries()[0];

		AccountInfoUpdate answered = day.server.detail(new BillingCRG.SubmitEstimateOnlineCR(estimate.getDBKey()));
		EstimateAdvice posted = (EstimateAdvice) answered.getUpdatedEntries()[0];
		assertTrue(posted.isAdjudicated());
		assertTrue(posted.getFunderAssignedDocumentNumber().startsWith("STUB"));
		assertEquals("PRED", posted.getAdjudicationFormLayoutCode());
	}

	/**
	 * Builds one estimate line: a single procedure of the code at the given price, rendered by the
	 * first resource and wrapped in a service of the given volume. The 21500 total above counts
	 * the 4500 price three times for volume 3.
	 */
	private static EstimateDocService service(int index, ProcedureCode code, int volume, int price,
			ProcedureQuantityMeasureTypeDBKey measure, ResourceDBKey[] rendering) {
		EstimateProcedure procedure = new EstimateProcedure(code, null, price, 1.0, measure, rendering[0], null, 0);
		return new EstimateDocService(index, EstimateDocService.Type.OTH,
				new EstimateService(code, volume, false, new EstimateProcedure[] { procedure }), rendering);
	}
}
