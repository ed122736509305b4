/*
 * Runs HCAI online jobs against a local service that HcaiStandIn starts once for the class, with
 * the gateway URL pointed at it before GatewayHcai is initialised. JUnit builds a new instance for
 * each test, so the constructor rebuilds the whole fixture every time. That fixture is a
 * motor-vehicle client with an injury date and diagnostic codes, two imported procedure codes, a
 * payer with an OCF-21B layout and the client's payment plan, and an "HCAI" online agent tied to
 * that payer. The tests then submit an OCF-18 and poll for its adjudication, claim a procedure
 * charge online, and read the agent's registry info and payer list.
 */
package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.gateway.ClinicLocationInfoResponse;
import com.dordenia.remote.gateway.FunderListResponse;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConditionalText;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.stubs.hcai.HcaiStandIn;

/**
 * Online jobs for HCAI, against the HCAI stand-in: a client's motor-vehicle plan (injury date, a
 * diagnostic code) whose insurer has an online "HCAI" agent. An OCF-18 (EstimatePanelView's request,
 * two services) submitted with SubmitEstimateOnlineCR is acknowledged with its HCAI document number,
 * and "Request HCAI Adjudications" (RequestEAgentResponsesCR) posts the adjuster's approval to it; an
 * OCF-21B claim of a procedure charge ("Create Claim", then SubmitInvoiceOnlineCR) is acknowledged.
 * The agent's Registry Info and payer list (EAgentKeyTableControl) show the stand-in's registry.
 */
class HcaiOnlineJobTest {

	/**
	 * Each test gets its own copy of every field, since the constructor sets all of them again for
	 * each instance.
	 */
	private final ClinicDay day;
	private final ClinicLocationDBKey location;
	private final TreatmentPlanDBKey plan;
	private final IcdCode[] icd;
	/**
	 * The procedure codes in the order the read returns them: the tests use codes[0] as the
	 * assessment and codes[1] as the treatment session.
	 */
	private final ProcedureCode[] codes;
	private final ProcedureQuantityMeasureTypeDBKey measure;
	private final Funder funder;
	private final PayPlanDBKey payPlan;
	private final EAgentDBKey agent;

	@BeforeAll
	static void standIn() throws Exception {
		int port = TestServer.freePort();
		HcaiStandIn.main(new String[] { String.valueOf(port) });
		// The URL property is set before GatewayHcai.initialize is called with the same
		// "gateway.url" prefix.
		System.setProperty("gateway.url.HCAI", "http://localhost:" + port + "/hcai/Service.svc?wsdl");
		GatewayHcai.initialize("gateway.url", "hcaitest");
	}

	/**
	 * Any failing request here fails the test before it starts, because the constructor declares
	 * Exception.
	 */
	HcaiOnlineJobTest() throws Exception {
		day = new ClinicDay();
		location = day.location;
		// The client is created with InjuryCause.MOTOR_VEHICLE_ACCIDENT, which gives the treatment
		// plan the motor-vehicle cause that HCAI documents rely on.
		PatientExtendedDBKey patient = day.server.detail(new PatientCRG.CreatePatientCR(
				new PersonalName(null, "Claire", "", "Martin"), location,
				new Address("12 King St W", "", "Toronto", "ON", "Canada", "M5H 1A1"), GenderCode.FEMALE_BYTE,
				new DayDate(1985, 4, 12), new PhoneNumber[0], new EmailAddress[0], day.resource, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, day.today, "MVA neck injury",
				InjuryCause.MOTOR_VEHICLE_ACCIDENT.getCode(), null, null, null));
		// The first plan key is the plan created together with the client.
		plan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
		// One ICD code is imported, then every active ICD code is read back into icd, and all of
		// them go onto the plan below.
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new IcdCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "S13.4", "Sprain of cervical spine" } }));
		icd = day.server.detail(new UtilCRG.ReadObjectsCR(new IcdCodeDBKey(), true));
		// the injury date and diagnostic code, as the plan's General and Diagnosis tabs set them
		TreatmentPlan injured = day.server.detail(new UtilCRG.ReadObjectCR(plan));
		injured.setInjuredDay(new DayDate(2026, 11, 1));
		injured.setIcdCodes(icd);
		day.server.detail(new PatientCRG.UpdateTreatmentPlanCR(injured, false));
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "PT-ASSESS", "Physiotherapy assessment" },
						{ "PT-TX", "Physiotherapy treatment session" } }));
		// The codes are read back after the import, because the import itself returns nothing this
		// test keeps.
		codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		measure = day.procedureMeasure();

		// The payer carries the "Ontario OCF-21B" invoice layout that the online claim in
		// ocf21bClaimIsAcknowledged is built with.
		funder = day.payer("Aviva Insurance", "AVIVA", "502", "1", "Ontario OCF-21B");
		AccountInfoUpdate planned = day.server.detail(new BillingCRG.CreatePaymentPlanCR(plan.getPatientKey(),
				funder.getDBKey(), "POL-55501", "CLM-8812", "MEM-4411", "", funder.getDefaultPaymentPlanLimits(), "",
				day.today, null, null, (byte) 0, true, day.today, null, false, false, true, false, null,
				new PhoneNumber[0]));
		// The plan's key is what links each estimate and each claim to this payer.
		payPlan = planned.getNewPlans()[0].getDBKey();
		// "1234" is the submitter ID that registryInfoListsTheUsersFacility expects back from the
		// agent's registry info.
		agent = day.eAgent("HCAI Ontario", "HCAI", "1234", funder, "clinicuser", "secret1");
	}

	@Test
	void ocf18IsAcknowledgedAndItsAdjusterResponsePosted() {
		// the services as EstimateTreatmentView.getOtherDocServices makes them: 120.00, and 85.00 x 6
		ResourceDBKey[] rendering = { day.resource };
		// 120.00 once plus 85.00 six times: 12000 + 6 × 8500 = 63000, the total passed to
		// CreateEstimateCR.
		EstimateDocService[] services = {
				service(0, codes[0], 1, 12000, rendering), service(1, codes[1], 6, 8500, rendering) };
		BillingCRG.CreateEstimateCR create = new BillingCRG.CreateEstimateCR(location, payPlan, plan, "", true,
				day.today, 6, 0, true, null, false, "",
				new EstimateDocConditions(false, null, null, null, new ConditionalText("", false)),
				new EstimateDocLimitations(null, null, "", null), goals(), null, services, null, null, null, rendering,
				true, day.today, false, 63000, null, false, false, false);
		// the client's day is the clinic's; this JVM's may be the next
		create.setEffectiveDay(day.today);
		AccountInfoUpdate created = day.server.detail(create);
		// The only new entry of the create request is the estimate itself.
		EstimateAdvice estimate = (EstimateAdvice) created.getNewEntries()[0];

		AccountInfoUpdate submitted = day.server.detail(new BillingCRG.SubmitEstimateOnlineCR(estimate.getDBKey()));
		// Submitting updates the estimate in place, so it comes back among the updated entries
		// rather than the new ones. An "HCAI" prefix on the number shows the acknowledgement, but
		// no adjudication has arrived yet.
		EstimateAdvice acknowledged = (EstimateAdvice) submitted.getUpdatedEntries()[0];
		assertTrue(acknowledged.getFunderAssignedDocumentNumber().startsWith("HCAI"));
		assertFalse(acknowledged.isAdjudicated());

		// process is used here because the count of responses posted comes back as the Integer
		// detail of a RequestResponse; one response means the approval for this estimate.
		RequestResponse polled = day.server.process(new EdiCRG.RequestEAgentResponsesCR(agent));
		assertEquals(1, ((Integer) polled.getDetail()).intValue());
		// The estimate is read again from the server, because the adjudication is posted to the
		// stored entry and not to the copy held here.
		EstimateAdvice posted = day.server.detail(new UtilCRG.ReadObjectCR(estimate.getDBKey()));
		assertTrue(posted.isAdjudicated());
	}

	@Test
	void ocf21bClaimIsAcknowledged() {
		// the clinic's facility ID with the insurer (Clinic Locations, Billing ID's)
		day.payerLocationID(funder, "706");
		// the appointment's procedure (with the plan's diagnostic code) charged at 85.00, transferred and claimed
		InvoiceAdvice acknowledged = day.onlineClaim(plan, codes[1], new IcdCodeDBKey[] { icd[0].getDBKey() }, 8500, 9,
				funder, payPlan);
		// The claim is both marked submitted and given a document number with the "HCAI" prefix.
		assertTrue(acknowledged.isSubmitted());
		assertTrue(acknowledged.getFunderAssignedDocumentNumber().startsWith("HCAI"));
	}

	@Test
	void registryInfoListsTheUsersFacility() {
		// The expected IDs, provider, licence and end day all come from the registry data that
		// HcaiStandIn serves, not from the fixture.
		ClinicLocationInfoResponse info = day.server.detail(new EdiCRG.RequestEAgentRegistryInfoCR(agent));
		assertEquals("1234", info.getFacilitySubmitterID());
		assertEquals("Okafor", info.getProviders()[1].getLastName());
		assertEquals("50347", info.getProviders()[1].getRegistryID());
		assertEquals("SL-4471", info.getFacilityLicenses()[0].getNumber());
		assertEquals(new DayDate(2027, 5, 30), info.getFacilityLicenses()[0].getLicenseEndDay());
	}

	@Test
	void payerListShowsTheInsurersAndBranches() {
		// Three payers come back, each with branch info; the expected names and registry IDs are
		// the ones HcaiStandIn returns.
		FunderListResponse list = day.server.detail(new EdiCRG.RequestEAgentFunderListCR(agent));
		assertEquals(3, list.getFunders().length);
		assertEquals("Aviva Insurance", list.getFunders()[0].getName());
		assertEquals("Ottawa Claims", list.getFunders()[0].getBranchInfo()[1].getName());
		assertEquals("3", list.getFunders()[2].getBranchInfo()[1].getRegistryID());
	}

	/** The goals as EstimateGoalsView.getEstimateDocGoals gives them: pain reduction and range of motion. */
	private static EstimateDocGoals goals() {
		// One empty, unset ConditionalText fills all five conditional goal fields.
		ConditionalText none = new ConditionalText("", false);
		return new EstimateDocGoals(true, false, true, true, false, false, "Pain scale at each visit", "", none, none,
				none, none, none, null);
	}

	/**
	 * Builds one OTH service from a single procedure at the given unit price. The volume is set on
	 * the service, the procedure is rendered by the first resource, and the service gets the whole
	 * rendering array.
	 */
	private EstimateDocService service(int index, ProcedureCode code, int volume, int price,
			ResourceDBKey[] rendering) {
		EstimateProcedure procedure = new EstimateProcedure(code, null, price, 1.0, measure, rendering[0], null, 0);
		return new EstimateDocService(index, EstimateDocService.Type.OTH,
				new EstimateService(code, volume, false, new EstimateProcedure[] { procedure }), rendering);
	}
}
