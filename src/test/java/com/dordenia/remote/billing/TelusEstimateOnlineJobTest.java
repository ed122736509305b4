package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * C40 online: a TELUS Health authorization (EstimateTelusTreatmentView's request, two services) for a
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
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" },
						{ "TREAT", "Treatment" } }));
		ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		ProcedureQuantityMeasureType[] measures = day.server.detail(
				new UtilCRG.ReadObjectsCR(new ProcedureQuantityMeasureTypeDBKey(), true));
		ProcedureQuantityMeasureTypeDBKey measure = Arrays.stream(measures)
				.filter(m -> "Procedure".equals(m.getName())).findFirst().get().getDBKey();

		Funder funder = day.server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false,
				"Great-West Life", "GWL", null, null, null, null, new CoverageLimit(0, 12, 100f,
						CoverageLimit.UNLIMITED_COVERAGE_AMOUNT, 0, 0, 0, new CoverageResourceTypeLimit[0],
						new CoverageTreatmentLimit[0], null, 0), "", "", null, "Invoice"));
		AccountInfoUpdate planned = day.server.detail(new BillingCRG.CreatePaymentPlanCR(plan.getPatientKey(),
				funder.getDBKey(), "POL100", "", "", "", funder.getDefaultPaymentPlanLimits(), "", day.today, null,
				null, (byte) 0, false, null, null, false, false, true, false, null, new PhoneNumber[0]));
		day.server.detail(new EdiCRG.CreateEAgentCR(new EAgent(-1, ArchiveStatus.ACTIVE, new PhoneNumber[0],
				new Address(), new EmailAddress[0], null, null, new EntityName("TELUS eClaims"), null, 1, 1, "",
				"", "", "", "", null, "TELUS Health", "12345", new FunderDBKey[] { funder.getDBKey() },
				new ClinicLocationDBKey[] { location }, "clinic01", "secret")));

		// the services as EstimateTelusTreatmentView.getServices makes them: 80.00, and 45.00 x 3
		ResourceDBKey[] rendering = { day.resource };
		EstimateDocService[] services = {
				service(0, codes[0], 1, 8000, measure, rendering), service(1, codes[1], 3, 4500, measure, rendering) };
		BillingCRG.CreateEstimateCR create = new BillingCRG.CreateEstimateCR(location,
				planned.getNewPlans()[0].getDBKey(), plan, "", false, null, 0, 0, false, null, false, "",
				new EstimateDocConditions(), null, null, null, services, null, null, null, rendering, false, null,
				false, 21500, null, false, false, false);
		// the client's day is the clinic's; this JVM's may be the next
		create.setEffectiveDay(day.today);
		AccountInfoUpdate created = day.server.detail(create);
		EstimateAdvice estimate = (EstimateAdvice) created.getNewEntries()[0];

		AccountInfoUpdate answered = day.server.detail(new BillingCRG.SubmitEstimateOnlineCR(estimate.getDBKey()));
		EstimateAdvice posted = (EstimateAdvice) answered.getUpdatedEntries()[0];
		assertTrue(posted.isAdjudicated());
		assertTrue(posted.getFunderAssignedDocumentNumber().startsWith("STUB"));
		assertEquals("PRED", posted.getAdjudicationFormLayoutCode());
	}

	private static EstimateDocService service(int index, ProcedureCode code, int volume, int price,
			ProcedureQuantityMeasureTypeDBKey measure, ResourceDBKey[] rendering) {
		EstimateProcedure procedure = new EstimateProcedure(code, null, price, 1.0, measure, rendering[0], null, 0);
		return new EstimateDocService(index, EstimateDocService.Type.OTH,
				new EstimateService(code, volume, false, new EstimateProcedure[] { procedure }), rendering);
	}
}
