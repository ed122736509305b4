package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentGroup;
import com.dordenia.remote.appointment.AppointmentInfo;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

class AppointmentManagerLocalTest {

	/** A provisioned clinic with one client, its plan, the user's own resource and the seeded types. */
	private static final class Book {
		final TestServer server;
		final ClinicLocationDBKey location;
		final ResourceDBKey resource;
		final TreatmentPlanDBKey plan;
		final AppointmentType type;

		Book() throws Exception {
			server = TestServer.provisioned();
			location = server.clinic().getDefaultLocation().getDBKey();
			resource = ((ClinicUser) server.user()).getRelatedResourceKeys()[0];
			PatientExtendedDBKey patient = server.detail(new PatientCRG.CreatePatientCR(
					new PersonalName(null, "Anna", "", "Smith"), location, new Address("", "", "", "", "", ""),
					GenderCode.FEMALE_BYTE, null, new PhoneNumber[0],
					new EmailAddress[0], null, null, null, null, null,
					null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", "", null, null, null));
			plan = patient.getAppointmentParameters().getTreatmentPlanKeys()[0];
			AppointmentType[] types = server.detail(new UtilCRG.ReadObjectsCR(new AppointmentTypeDBKey(), true));
			// The first type (a clinician's), customized to the user's own resource as the
			// appointment dialogs do before booking.
			type = types[0];
			type.setRequiredResourceTypeKeys(new ResourceTypeDBKey[0]);
			type.setRequiredResourceKeys(new ResourceDBKey[] {resource});
		}

		AppointmentCRG.CreateAppointmentCR create(GregorianCalendar start, boolean overbook) {
			return new AppointmentCRG.CreateAppointmentCR(plan, resource, type, start, overbook, "memo", location,
					null, 0, true, null, null, AppointmentSource.CS_MAIN, null);
		}
	}

	/**
	 * Four weekly Monday 11:00 appointments: all are available, and booking them gives four
	 * appointments of one recurring group, whose deletable part from the second one on is three.
	 */
	@Test
	void recurringGroupIsBookedAndFoundForDeletion() throws Exception {
		Book book = new Book();
		DayDate monday = new DayDate(2030, 0, 7);
		AppointmentInfo[] infos = book.server.detail(new AppointmentCRG.CheckAppointmentGroupCR(book.plan,
				book.resource, book.type, false, book.location, monday, null, new Time(11, 0),
				new Time(11 * 60 + book.type.getDuration()), new RepeatPatternWeeklyDay(1, false, true, false, false,
						false, false, false), 4));
		assertEquals(4, infos.length);
		AppointmentGroup group = new AppointmentGroup(book.location, new DayDateTime(monday, new Time(11, 0)),
				book.resource, book.plan, null, book.type, book.type.getDuration(), "weekly", new java.util.ArrayList<>(),
				0, true, null, infos);
		Appointment[] booked = book.server.detail(new AppointmentCRG.createAppointmentGroupCR(group, null,
				AppointmentSource.CS_MAIN));
		assertEquals(4, booked.length);
		assertNotNull(booked[0].getGroupAppointmentID());
		assertEquals(booked[0].getGroupAppointmentID(), booked[3].getGroupAppointmentID());

		Object[] deletable = book.server.detail(new AppointmentCRG.FindDeletableAppointmentsInGroupCR(booked[1].getDBKey()));
		assertEquals(3, deletable.length);
	}
}
