package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.server.ClinicDay;

/**
 * A work-order estimate (2 units at 40.00) for the client's payer, as EstimateWorkOrderPanelView
 * sends it, is posted to the payer's side of the account as a work-order estimate of 80.00.
 */
class WorkOrderEstimateJobTest {

	@Test
	void workOrderEstimateForThePayer() throws Exception {
		ClinicDay day = new ClinicDay();
		TreatmentPlanDBKey plan = day.client("Luc", "Gagnon");
		Funder funder = day.payer("Birch Benefits", "BB", "", "", "Invoice");
		PayPlanDBKey payPlan = day.paymentPlan(plan, funder, "MP-200");
		EstimateDocService task = new EstimateDocService(0, EstimateDocService.Type.OTH, "Call Client", "",
				"Call Client", 2, 8000, 0, 0, null, null, new EstimateDocProcedure[0], null);
		ResourceDBKey[] rendering = { day.resource };
		BillingCRG.CreateEstimateCR create = new BillingCRG.CreateEstimateCR(day.location,
				payPlan, plan, "Orthotics estimate", false, null, 0, 0, true, null, false, "",
				new EstimateDocConditions(), null, null, new EstimateDocService[0], new EstimateDocService[] { task },
				null, null, null, rendering, false, null, false, 8000, null, false, true, false);
		// the client's day is the clinic's; this JVM's may be the next
		create.setEffectiveDay(day.today);
		AccountInfoUpdate estimated = day.server.detail(create);
		EstimateAdvice estimate = (EstimateAdvice) estimated.getNewEntries()[0];
		assertTrue(estimate.isWorkOrderEstimate());
		assertEquals(8000, estimate.getInfoAmount());
	}
}
