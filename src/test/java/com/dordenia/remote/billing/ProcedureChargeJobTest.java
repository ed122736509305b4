package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;

/**
 * An appointment booked with procedures (the Create Appointment dialog's Procedures tab, codes imported
 * as in Clinical / Procedure Codes / Import), charged through the appointment book's "Charge": one priced
 * procedure opens "Charge Procedure" (ProcedureChargePanel's request), several unpriced ones "Charge Combined
 * Procedures" (ProcedureCombinedChargePanel's request); each charge shows in the client's account.
 */
class ProcedureChargeJobTest {

	private final ClinicDay day;
	private final TreatmentPlanDBKey plan;
	private final ProcedureCode[] codes;
	private final ProcedureQuantityMeasureTypeDBKey measure;

	ProcedureChargeJobTest() throws Exception {
		day = new ClinicDay();
		plan = day.client("Luc", "Gagnon");
		day.server.detail(new UtilCRG.ImportCodeTypesCR(new ProcedureCodeDBKey(), ArchiveStatus.ACTIVE,
				UtilCRG.ImportCodeTypesCR.UPDATE_ALL, new String[][] { { "97110", "Therapeutic exercise" },
						{ "97140", "Manual therapy" }, { "97012", "Mechanical traction" } }));
		codes = day.server.detail(new UtilCRG.ReadObjectsCR(new ProcedureCodeDBKey(), true));
		measure = day.procedureMeasure();
	}

	/** A procedure as the appointment dialog's Add Procedure makes it: an empty price keeps the code's. */
	private Procedure procedure(int code, double quantity, int price) {
		Procedure p = new Procedure(day.location, day.today, (ProcedureCodeExtendedDBKey) codes[code]
				.getCodeTypeExtendedDBKey(), null, null, null, null, false, null, day.resource, price, price == 0,
				quantity, null, measure, null);
		p.setTreatmentPlanKey(plan);
		return p;
	}

	/** The appointment booked today at the hour with the procedures. */
	private Appointment booked(int hour, Procedure... procedures) {
		GregorianCalendar start = new GregorianCalendar(day.today.getYear(), day.today.getMonth(), day.today.getDay(),
				hour, 0);
		return day.server.detail(new AppointmentCRG.CreateAppointmentCR(plan, day.resource, day.type, start, true,
				"", day.location, null, 0, true, procedures, null, AppointmentSource.CS_MAIN, null));
	}

	/** The appointment's procedures, as the Charge action reads them. */
	private ProcedureExtendedDBKey[] procedures(Appointment appointment) {
		return day.server.detail(new PatientCRG.ReadProcedureKeysForHolderCR(appointment.getDBKey()));
	}

	private int balance() {
		AccountInfo account = day.server.detail(new BillingCRG.ReadAccountEntriesForPatientCR(plan.getPatientKey(),
				null, null, false, false));
		return account.getBalance();
	}

	@Test
	void pricedProcedureIsChargedAtItsTotal() {
		Appointment appointment = booked(8, procedure(0, 2.0, 4500));
		ProcedureExtendedDBKey[] keys = procedures(appointment);
		BillingCRG.CreateProcedureChargesCR cr = new BillingCRG.CreateProcedureChargesCR(true, plan.getPatientKey(),
				new ProcedureDBKey[] { keys[0] }, new int[] { 9000 }, new String[] { "Exercise session" },
				new boolean[] { false }, day.location, new FunderTransferParm[][] { new FunderTransferParm[0] },
				new TaxTypeDBKey[][] { new TaxTypeDBKey[0] }, appointment.getProcedureOwnerKey(), false);
		cr.setEffectiveDay(day.today);
		day.server.detail(cr);
		assertEquals(9000, balance());
	}

	@Test
	void unpricedProceduresAreChargedTogether() {
		ProcedureExtendedDBKey[] keys = procedures(booked(9, procedure(1, 1.0, 0), procedure(2, 1.0, 0)));
		assertEquals(2, keys.length);
		BillingCRG.CreateProcedureCombinedChargeCR cr = new BillingCRG.CreateProcedureCombinedChargeCR(true,
				plan.getPatientKey(), codes[1].getDBKey(), day.resource, day.today, keys, 12000,
				"Manual therapy and traction", false, day.location, day.location, new FunderTransferParm[0],
				new TaxTypeDBKey[0], false);
		cr.setEffectiveDay(day.today);
		day.server.detail(cr);
		assertEquals(12000, balance());
	}

	/**
	 * An appointment with an uncharged procedure whose practitioner is no longer a provider is
	 * saved without a rendering provider, and can then still be moved.
	 */
	@Test
	void appointmentWithoutProviderIsMoved() {
		Appointment appointment = booked(8, procedure(0, 1.0, 4500));
		Resource practitioner = day.server.detail(new UtilCRG.ReadObjectCR(day.resource));
		practitioner.setProvider(false);
		day.server.detail(new ResourceCRG.UpdateResourceCR(practitioner));
		appointment.setRenderingProviderKey(null);
		day.server.detail(new AppointmentCRG.UpdateAppointmentCR(appointment, true, null));
		Appointment saved = day.server.detail(new UtilCRG.ReadObjectCR(appointment.getDBKey()));
		assertNull(saved.getRenderingProviderKey());
		saved.setStartTime(new DayDateTime(new GregorianCalendar(day.today.getYear(), day.today.getMonth(),
				day.today.getDay(), 9, 0)));
		assertTrue(day.server.process(new AppointmentCRG.UpdateAppointmentCR(saved, true, null)).isOkay());
	}
}
