package com.dordenia.server;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.InvoiceAndTransferParmsTrial;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeExtendedDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureExtendedDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.ClinicUser;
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

/**
 * A provisioned clinic's day of work, made through the client requests the client sends: clients
 * with a plan, an appointment each today (the clinic's day, GMT-05:00) with the user's own
 * resource, charged, and payments.
 */
public final class ClinicDay {
	public final TestServer server;
	public final ClinicLocationDBKey location;
	public final ResourceDBKey resource;
	public final AppointmentType type;
	public final DayDate today;

	public ClinicDay() throws Exception {
		server = TestServer.provisioned();
		location = server.clinic().getDefaultLocation().getDBKey();
		resource = ((ClinicUser) server.user()).getRelatedResourceKeys()[0];
		AppointmentType[] types = server.detail(new UtilCRG.ReadObjectsCR(new AppointmentTypeDBKey(), true));
		type = types[0];
		type.setRequiredResourceTypeKeys(new ResourceTypeDBKey[0]);
		type.setRequiredResourceKeys(new ResourceDBKey[] {resource});
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT-05:00"));
		today = new DayDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	/** A new client of the user's practitioner and its first plan (private), opened today. */
	public TreatmentPlanDBKey client(String first, String last) {
		PatientExtendedDBKey patient = server.detail(new PatientCRG.CreatePatientCR(
				new PersonalName(null, first, "", last), location, new Address("", "", "", "", "", ""),
				GenderCode.FEMALE_BYTE, null, new PhoneNumber[0], new EmailAddress[0], resource, null, null, null, null,
				null, null, null, Entity.PRIMARY_CONTACT, today, "Plan " + last, InjuryCause.PRIVATE.getCode(), null, null,
				null));
		return patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
	}

	/** An appointment of the plan today at the hour (overbooked: the new clinic has no hours yet today). */
	public Appointment appointment(TreatmentPlanDBKey plan, int hour) {
		return appointment(plan, hour, 0, true);
	}

	/** An appointment of the plan today at the hour, at the price in cents (not the type's). */
	public Appointment appointment(TreatmentPlanDBKey plan, int hour, int price) {
		return appointment(plan, hour, price, false);
	}

	private Appointment appointment(TreatmentPlanDBKey plan, int hour, int price, boolean defaultPrice) {
		GregorianCalendar start = new GregorianCalendar(today.getYear(), today.getMonth(), today.getDay(), hour, 0);
		return server.detail(new AppointmentCRG.CreateAppointmentCR(plan, resource, type, start, true, "", location,
				null, price, defaultPrice, null, null, AppointmentSource.CS_MAIN, null));
	}

	/** The appointment charged at its price, as the charge dialog posts it. */
	public void charge(Appointment appointment) {
		BillingCRG.CreateAppointmentChargeTranCR cr = new BillingCRG.CreateAppointmentChargeTranCR(location, false,
				"Assessment", appointment.getDBKey(), new FunderTransferParm[0], new TaxTypeDBKey[0], false);
		// the client's day is the clinic's; this JVM's may be the next
		cr.setEffectiveDay(today);
		server.detail(cr);
	}

	/** A payment of the cents (negative, as posted) on the client's account, not applied to a charge. */
	public void payment(Appointment appointment, int cents) {
		PayType[] payTypes = server.detail(new UtilCRG.ReadObjectsCR(new PayTypeDBKey(), true));
		server.detail(new BillingCRG.CreatePaymentTranCR(location, location, appointment.getPatientKey(), cents,
				payTypes[0].getDBKey(), "", new PaymentAppParm[0], false, "", today));
	}

	/** The measure type "Procedure" that procedures are counted in. */
	public ProcedureQuantityMeasureTypeDBKey procedureMeasure() {
		ProcedureQuantityMeasureType[] measures = server.detail(
				new UtilCRG.ReadObjectsCR(new ProcedureQuantityMeasureTypeDBKey(), true));
		return Arrays.stream(measures).filter(m -> "Procedure".equals(m.getName())).findFirst().get().getDBKey();
	}

	/** A payer covering 100% without limit, with its registry and branch IDs and its claim layout. */
	public Funder payer(String name, String abbreviation, String registryID, String branchID, String layout) {
		return server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false, name, abbreviation, null, null,
				null, null, new CoverageLimit(0, 12, 100f, CoverageLimit.UNLIMITED_COVERAGE_AMOUNT, 0, 0, 0,
						new CoverageResourceTypeLimit[0], new CoverageTreatmentLimit[0], null, 0), registryID, branchID,
				null, layout));
	}

	/** The client's payment plan of the payer with the policy number, from today. */
	public PayPlanDBKey paymentPlan(TreatmentPlanDBKey plan, Funder payer, String policy) {
		AccountInfoUpdate planned = server.detail(new BillingCRG.CreatePaymentPlanCR(plan.getPatientKey(),
				payer.getDBKey(), policy, "", "", "", payer.getDefaultPaymentPlanLimits(), "", today, null, null, (byte) 0,
				false, null, null, false, false, true, false, null, new PhoneNumber[0]));
		return planned.getNewPlans()[0].getDBKey();
	}

	/** An e-claim agent of the payer at the clinic's location, with its layout, submitter and log-on. */
	public EAgentDBKey eAgent(String name, String layout, String submitter, Funder payer, String user,
			String password) {
		return server.detail(new EdiCRG.CreateEAgentCR(new EAgent(-1, ArchiveStatus.ACTIVE, new PhoneNumber[0],
				new Address(), new EmailAddress[0], null, null, new EntityName(name), null, 1, 1, "", "", "", "", "",
				null, layout, submitter, new FunderDBKey[] { payer.getDBKey() }, new ClinicLocationDBKey[] { location },
				user, password)));
	}

	/** The clinic's ID with the payer (Clinic Locations, Billing ID's). */
	public void payerLocationID(Funder payer, String id) {
		ClinicLocation clinicLocation = server.clinic().getDefaultLocation();
		clinicLocation.setReferenceIDs(new FunderAssignedClinicLocationID[] { new FunderAssignedClinicLocationID(
				payer.getDBKey(), id, FunderAssignedClinicLocationID.TYPE_REGULAR) });
		server.detail(new ClinicCRG.UpdateClinicLocationCR(clinicLocation));
	}

	/**
	 * An appointment's procedure of the plan (with the diagnostic codes) at the hour, charged at the
	 * cents and transferred to the payment plan, then "Create Claim" (InvoiceTrialPanel) and its
	 * online submission; the claim as read back.
	 */
	public InvoiceAdvice onlineClaim(TreatmentPlanDBKey plan, ProcedureCode code, IcdCodeDBKey[] icd, int cents,
			int hour, Funder payer, PayPlanDBKey payPlan) {
		Procedure procedure = new Procedure(location, today, (ProcedureCodeExtendedDBKey) code.getCodeTypeExtendedDBKey(),
				null, icd, null, null, false, null, resource, cents, false, 1.0, null, procedureMeasure(), null);
		procedure.setTreatmentPlanKey(plan);
		GregorianCalendar start = new GregorianCalendar(today.getYear(), today.getMonth(), today.getDay(), hour, 0);
		Appointment appointment = server.detail(new AppointmentCRG.CreateAppointmentCR(plan, resource, type, start,
				true, "", location, null, 0, true, new Procedure[] { procedure }, null, AppointmentSource.CS_MAIN, null));
		ProcedureExtendedDBKey[] keys = server.detail(new PatientCRG.ReadProcedureKeysForHolderCR(appointment.getDBKey()));
		BillingCRG.CreateProcedureChargesCR charge = new BillingCRG.CreateProcedureChargesCR(true, plan.getPatientKey(),
				new ProcedureDBKey[] { keys[0] }, new int[] { cents }, new String[] { code.getDescription() },
				new boolean[] { false }, location, new FunderTransferParm[][] { new FunderTransferParm[0] },
				new TaxTypeDBKey[][] { new TaxTypeDBKey[0] }, appointment.getProcedureOwnerKey(), false);
		charge.setEffectiveDay(today);
		AccountInfoUpdate charged = server.detail(charge);
		BillingCRG.CreateTransferTranCR transfer = new BillingCRG.CreateTransferTranCR(location, -cents, false,
				charged.getNewEntries()[0].getDBKey(), payPlan);
		transfer.setEffectiveDay(today);
		AccountInfoUpdate transferred = server.detail(transfer);

		InvoiceAndTransferParmsTrial trial = server.detail(new BillingCRG.CreateInvoiceTrialFromTransferCR(
				transferred.getNewEntries()[0].getDBKey()));
		BillingCRG.CreateInvoiceAndTransfersCR create = new BillingCRG.CreateInvoiceAndTransfersCR(payer.getDBKey(),
				location, trial.getFunderTransferParms(), "", false, false, trial.getBillingEntityKey(), today, "", false,
				false, false, null, false, false, true);
		create.setEffectiveDay(today);
		AccountInfoUpdate[] claimed = server.detail(create);
		InvoiceAdvice claim = (InvoiceAdvice) Arrays.stream(claimed).flatMap(u -> Arrays.stream(u.getNewEntries()))
				.filter(e -> e instanceof InvoiceAdvice).findFirst().get();
		server.detail(new BillingCRG.SubmitInvoiceOnlineCR(claim.getDBKey()));
		return server.detail(new UtilCRG.ReadObjectCR(claim.getDBKey()));
	}

	public static Date date(DayDate day) {
		return DayDate.toCalendar(day).getTime();
	}
}
