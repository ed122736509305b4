package com.dordenia.remote.billing;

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
 * C39 void: a "TELUS Health" claim of a procedure charge, submitted online while the simulated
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
			ClinicLocationDBKey location = day.location;
			// the claim needs the client's birth date and province (TELUS Health rule set)
			PatientExtendedDBKey patient = day.server.detail(new PatientCRG.CreatePatientCR(
					new PersonalName(null, "Jane", "", "Doe"), location,
					new Address("100 Queen St W", "", "Toronto", "ON", "Canada", "M5H 2N2"), GenderCode.FEMALE_BYTE,
					new DayDate(1980, 4, 17), new PhoneNumber[0], new EmailAddress[0], day.resource, null, null, null,
					null, null, null, null, Entity.PRIMARY_CONTACT, day.today, "Plan Doe",
					InjuryCause.PRIVATE.getCode(), null, null, null));
			TreatmentPlanDBKey plan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
			day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
					UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "ASSESS", "Initial assessment" } }));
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
			// the clinic's provider number with the payer (Clinic Locations, payer-assigned IDs)
			ClinicLocation clinicLocation = day.server.clinic().getDefaultLocation();
			clinicLocation.setReferenceIDs(new FunderAssignedClinicLocationID[] { new FunderAssignedClinicLocationID(
					funder.getDBKey(), "14001", FunderAssignedClinicLocationID.TYPE_REGULAR) });
			day.server.detail(new ClinicCRG.UpdateClinicLocationCR(clinicLocation));

			// the appointment's procedure charged at 95.00 and transferred to the payer
			Procedure procedure = new Procedure(location, day.today,
					(ProcedureCodeExtendedDBKey) codes[0].getCodeTypeExtendedDBKey(), null, null, null, null, false,
					null, day.resource, 9500, false, 1.0, null, measure, null);
			procedure.setTreatmentPlanKey(plan);
			GregorianCalendar start = new GregorianCalendar(day.today.getYear(), day.today.getMonth(),
					day.today.getDay(), 8, 0);
			Appointment appointment = day.server.detail(new AppointmentCRG.CreateAppointmentCR(plan, day.resource,
					day.type, start, true, "", location, null, 0, true, new Procedure[] { procedure }, null,
					AppointmentSource.CS_MAIN, null));
			ProcedureExtendedDBKey[] keys = day.server.detail(
					new PatientCRG.ReadProcedureKeysForHolderCR(appointment.getDBKey()));
			BillingCRG.CreateProcedureChargesCR charge = new BillingCRG.CreateProcedureChargesCR(true,
					plan.getPatientKey(), new ProcedureDBKey[] { keys[0] }, new int[] { 9500 },
					new String[] { "Initial assessment" }, new boolean[] { false }, location,
					new FunderTransferParm[][] { new FunderTransferParm[0] }, new TaxTypeDBKey[][] { new TaxTypeDBKey[0] },
					appointment.getProcedureOwnerKey(), false);
			charge.setEffectiveDay(day.today);
			AccountInfoUpdate charged = day.server.detail(charge);
			BillingCRG.CreateTransferTranCR transfer = new BillingCRG.CreateTransferTranCR(location, -9500, false,
					charged.getNewEntries()[0].getDBKey(), planned.getNewPlans()[0].getDBKey());
			transfer.setEffectiveDay(day.today);
			AccountInfoUpdate transferred = day.server.detail(transfer);

			// "Create Claim" (InvoiceTrialPanel), then its online submission
			InvoiceAndTransferParmsTrial trial = day.server.detail(new BillingCRG.CreateInvoiceTrialFromTransferCR(
					transferred.getNewEntries()[0].getDBKey()));
			BillingCRG.CreateInvoiceAndTransfersCR create = new BillingCRG.CreateInvoiceAndTransfersCR(
					funder.getDBKey(), location, trial.getFunderTransferParms(), "", false, false,
					trial.getBillingEntityKey(), day.today, "", false, false, false, null, false, false, true);
			create.setEffectiveDay(day.today);
			AccountInfoUpdate[] claimed = day.server.detail(create);
			InvoiceAdvice claim = (InvoiceAdvice) Arrays.stream(claimed).flatMap(u -> Arrays.stream(u.getNewEntries()))
					.filter(e -> e instanceof InvoiceAdvice).findFirst().get();
			day.server.detail(new BillingCRG.SubmitInvoiceOnlineCR(claim.getDBKey()));
			InvoiceAdvice pended = day.server.detail(new UtilCRG.ReadObjectCR(claim.getDBKey()));
			assertTrue(pended.isSubmitted());
			assertFalse(pended.isAdjudicated());

			// Void, advising the e-Claim agent (entered in error)
			day.server.detail(new BillingCRG.UpdateInvoiceStatusCR(new InvoiceAdvice[] { pended }, (byte) 10, false,
					true, false));
			InvoiceAdvice voided = day.server.detail(new UtilCRG.ReadObjectCR(claim.getDBKey()));
			assertTrue(voided.isCancelled());
		} finally {
			System.clearProperty(SIMULATION);
			System.clearProperty(SIMULATION + ".response-type");
		}
	}
}
