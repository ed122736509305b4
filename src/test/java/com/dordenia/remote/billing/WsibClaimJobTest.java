package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * WSIB e-claims through the stand-in of the Emergis NeCST gateway: a "TELUS Health WSIB" claim of a
 * procedure charge is submitted online (accepted, queued for the poll) and "Retrieve Adjudications"
 * (RequestWSIBEAgentResponsesCR) brings back its adjudication; a second claim voided with "Advise
 * e-Claim Agent of voided claim" is nullified at the gateway, ends voided, and no poll adjudicates it.
 */
class WsibClaimJobTest {

	@Test
	void submittedClaimIsAdjudicatedByPoll() throws Exception {
		TestServer.wsibGatewayStandIn();
		ClinicDay day = new ClinicDay();
		EAgentDBKey agent = wsibAgent(day);
		InvoiceAdvice submitted = submittedClaim(day);
		assertTrue(submitted.isSubmitted());
		assertFalse(submitted.isAdjudicated());

		Integer responses = day.server.detail(new EdiCRG.RequestWSIBEAgentResponsesCR(agent));
		assertEquals(1, responses.intValue());
		InvoiceAdvice adjudicated = day.server.detail(new UtilCRG.ReadObjectCR(submitted.getDBKey()));
		assertTrue(adjudicated.isAdjudicated());
	}

	@Test
	void voidedClaimIsNullifiedBeforePoll() throws Exception {
		TestServer.wsibGatewayStandIn();
		ClinicDay day = new ClinicDay();
		EAgentDBKey agent = wsibAgent(day);
		InvoiceAdvice submitted = submittedClaim(day);

		// Void, advising the e-Claim agent (entered in error)
		day.server.detail(new BillingCRG.UpdateInvoiceStatusCR(new InvoiceAdvice[] { submitted }, (byte) 10, false,
				true, false));
		Integer responses = day.server.detail(new EdiCRG.RequestWSIBEAgentResponsesCR(agent));
		assertEquals(0, responses.intValue());
		InvoiceAdvice voided = day.server.detail(new UtilCRG.ReadObjectCR(submitted.getDBKey()));
		assertTrue(voided.isCancelled());
		assertFalse(voided.isAdjudicated());
	}

	private Funder mFunder;
	private AccountInfoUpdate mPlanned;
	private TreatmentPlanDBKey mPlan;

	/** A WSIB client with a payment plan of the WSIB payer, whose e-Claim agent has the layout "TELUS Health WSIB". */
	private EAgentDBKey wsibAgent(ClinicDay day) throws Exception {
		ClinicLocationDBKey location = day.location;
		PatientExtendedDBKey patient = day.server.detail(new PatientCRG.CreatePatientCR(
				new PersonalName(null, "John", "", "Roe"), location,
				new Address("100 Queen St W", "", "Toronto", "ON", "Canada", "M5H 2N2"), GenderCode.MALE_BYTE,
				new DayDate(1975, 9, 3), new PhoneNumber[0], new EmailAddress[0], day.resource, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, day.today, "Plan Roe",
				InjuryCause.PRIVATE.getCode(), null, null, null));
		mPlan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
		mFunder = day.server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false,
				"Workplace Safety and Insurance Board", "WSIB", null, null, null, null, new CoverageLimit(0, 12, 100f,
						CoverageLimit.UNLIMITED_COVERAGE_AMOUNT, 0, 0, 0, new CoverageResourceTypeLimit[0],
						new CoverageTreatmentLimit[0], null, 0), "", "", null, "Invoice"));
		mPlanned = day.server.detail(new BillingCRG.CreatePaymentPlanCR(mPlan.getPatientKey(), mFunder.getDBKey(),
				"CLAIM7001", "", "", "", mFunder.getDefaultPaymentPlanLimits(), "", day.today, null, null, (byte) 0,
				false, null, null, false, false, true, false, null, new PhoneNumber[0]));
		EAgentDBKey agent = day.server.detail(new EdiCRG.CreateEAgentCR(new EAgent(-1, ArchiveStatus.ACTIVE,
				new PhoneNumber[0], new Address(), new EmailAddress[0], null, null, new EntityName("TELUS WSIB eClaims"),
				null, 1, 1, "", "", "", "", "", null, "TELUS Health WSIB", "12345",
				new FunderDBKey[] { mFunder.getDBKey() }, new ClinicLocationDBKey[] { location }, "clinic01", "secret")));
		ClinicLocation clinicLocation = day.server.clinic().getDefaultLocation();
		clinicLocation.setReferenceIDs(new FunderAssignedClinicLocationID[] { new FunderAssignedClinicLocationID(
				mFunder.getDBKey(), "14001", FunderAssignedClinicLocationID.TYPE_REGULAR) });
		day.server.detail(new ClinicCRG.UpdateClinicLocationCR(clinicLocation));
		return agent;
	}

	/** A procedure charged at 95.00, transferred to the WSIB plan, claimed and submitted online. */
	private InvoiceAdvice submittedClaim(ClinicDay day) throws Exception {
		ClinicLocationDBKey location = day.location;
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" } }));
		ProcedureCode[] codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		ProcedureQuantityMeasureType[] measures = day.server.detail(
				new UtilCRG.ReadObjectsCR(new ProcedureQuantityMeasureTypeDBKey(), true));
		ProcedureQuantityMeasureTypeDBKey measure = Arrays.stream(measures)
				.filter(m -> "Procedure".equals(m.getName())).findFirst().get().getDBKey();
		Procedure procedure = new Procedure(location, day.today,
				(ProcedureCodeExtendedDBKey) codes[0].getCodeTypeExtendedDBKey(), null, null, null, null, false, null,
				day.resource, 9500, false, 1.0, null, measure, null);
		procedure.setTreatmentPlanKey(mPlan);
		GregorianCalendar start = new GregorianCalendar(day.today.getYear(), day.today.getMonth(),
				day.today.getDay(), 8, 0);
		Appointment appointment = day.server.detail(new AppointmentCRG.CreateAppointmentCR(mPlan, day.resource,
				day.type, start, true, "", location, null, 0, true, new Procedure[] { procedure }, null,
				AppointmentSource.CS_MAIN, null));
		ProcedureExtendedDBKey[] keys = day.server.detail(
				new PatientCRG.ReadProcedureKeysForHolderCR(appointment.getDBKey()));
		BillingCRG.CreateProcedureChargesCR charge = new BillingCRG.CreateProcedureChargesCR(true,
				mPlan.getPatientKey(), new ProcedureDBKey[] { keys[0] }, new int[] { 9500 },
				new String[] { "Initial assessment" }, new boolean[] { false }, location,
				new FunderTransferParm[][] { new FunderTransferParm[0] }, new TaxTypeDBKey[][] { new TaxTypeDBKey[0] },
				appointment.getProcedureOwnerKey(), false);
		charge.setEffectiveDay(day.today);
		AccountInfoUpdate charged = day.server.detail(charge);
		BillingCRG.CreateTransferTranCR transfer = new BillingCRG.CreateTransferTranCR(location, -9500, false,
				charged.getNewEntries()[0].getDBKey(), mPlanned.getNewPlans()[0].getDBKey());
		transfer.setEffectiveDay(day.today);
		AccountInfoUpdate transferred = day.server.detail(transfer);

		// "Create Claim" (InvoiceTrialPanel), then its online submission
		InvoiceAndTransferParmsTrial trial = day.server.detail(new BillingCRG.CreateInvoiceTrialFromTransferCR(
				transferred.getNewEntries()[0].getDBKey()));
		BillingCRG.CreateInvoiceAndTransfersCR create = new BillingCRG.CreateInvoiceAndTransfersCR(
				mFunder.getDBKey(), location, trial.getFunderTransferParms(), "", false, false,
				trial.getBillingEntityKey(), day.today, "", false, false, false, null, false, false, true);
		create.setEffectiveDay(day.today);
		AccountInfoUpdate[] claimed = day.server.detail(create);
		InvoiceAdvice claim = (InvoiceAdvice) Arrays.stream(claimed).flatMap(u -> Arrays.stream(u.getNewEntries()))
				.filter(e -> e instanceof InvoiceAdvice).findFirst().get();
		day.server.detail(new BillingCRG.SubmitInvoiceOnlineCR(claim.getDBKey()));
		return day.server.detail(new UtilCRG.ReadObjectCR(claim.getDBKey()));
	}
}
