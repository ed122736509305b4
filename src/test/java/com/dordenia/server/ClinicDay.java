package com.dordenia.server;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderTransferParm;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.PaymentAppParm;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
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

	public static Date date(DayDate day) {
		return DayDate.toCalendar(day).getTime();
	}
}
