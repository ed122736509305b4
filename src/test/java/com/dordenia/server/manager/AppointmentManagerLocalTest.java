package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentCacheQueryParm;
import com.dordenia.remote.appointment.AppointmentGroup;
import com.dordenia.remote.appointment.AppointmentInfo;
import com.dordenia.remote.appointment.AppointmentSource;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AvailableAppointmentInfo;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClientSession;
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
					null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1", null, null, null, null));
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

	/**
	 * An appointment booked at Monday 9:00 is in the book's query for the resource and day; the
	 * same time booked again without overbooking is refused as unavailable (code 7).
	 */
	@Test
	void createdAppointmentIsInTheBookAndTheSlotIsTaken() throws Exception {
		Book book = new Book();
		Appointment created = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));

		Appointment[][] day = book.server.detail(new AppointmentCRG.QueryAppointmentsLimitedCR(
				new AppointmentCacheQueryParm[] {new AppointmentCacheQueryParm(book.resource, new DayDate(2030, 0, 7))},
				book.location));
		assertEquals(1, day[0].length);
		assertEquals(created.getDBKey(), day[0][0].getDBKey());
		assertEquals(RequestResponse.OBJECT_NOT_VALIDATED, book.server.process(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false)).getResultCode());
	}

	/**
	 * A user who may see the book at each of two locations, and at no location besides, queries
	 * the day without a location: the appointments booked at both locations are in the book.
	 */
	@Test
	void dayOfAUserWithTwoLocationsHoldsTheAppointmentsOfBoth() throws Exception {
		Book book = new Book();
		ClinicLocation second = book.server.clinic().getDefaultLocation();
		second.setName("Second location");
		second.setDefault(false);
		second = book.server.detail(new ClinicCRG.CreateClinicLocationCR(second));
		book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		book.server.detail(new AppointmentCRG.CreateAppointmentCR(book.plan, book.resource, book.type,
				new GregorianCalendar(2030, 0, 7, 10, 0), true, "memo", second.getDBKey(), null, 0, true, null, null,
				AppointmentSource.CS_MAIN, null));

		HashMap<ClinicLocationDBKey, String[]> principals = new HashMap<ClinicLocationDBKey, String[]>();
		principals.put(new ClinicLocationDBKey(-1), new String[] { "Logon" });
		principals.put(book.location, new String[] { "ApptBookViewOnly" });
		principals.put(second.getDBKey(), new String[] { "ApptBookViewOnly" });
		book.server.detail(new UserCRG.CreateUserAccountCR("desk@clinic.example", "Front", "Desk", "desk@clinic.example",
				new Password("Desk2026"), true, null, new ResourceDBKey[0], book.location, false, false, principals));
		ClientSession desk = book.server.logon("desk@clinic.example", new Password("Desk2026"), null);
		RequestResponse day = desk.processRequest(new AppointmentCRG.QueryAppointmentsLimitedCR(
				new AppointmentCacheQueryParm[] {new AppointmentCacheQueryParm(book.resource, new DayDate(2030, 0, 7))},
				null));
		assertEquals(2, ((Appointment[][]) day.getDetail())[0].length);
	}

	/** Free times offered for a Monday include 9:00 until it is booked. */
	@Test
	void availableTimesLeaveOutTheBookedSlot() throws Exception {
		Book book = new Book();
		GregorianCalendar nine = new GregorianCalendar(2030, 0, 7, 9, 0);
		assertTrue(startsAt(book, nine));
		book.server.detail(book.create(nine, false));
		assertFalse(startsAt(book, nine));
	}

	/** A type that requires no resource is offered 9:00, and the search of its day comes to an end. */
	@Test
	void typeWithoutRequirementsIsOfferedTheDay() throws Exception {
		Book book = new Book();
		book.type.setRequiredResourceKeys(new ResourceDBKey[0]);
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> startsAt(book, new GregorianCalendar(2030, 0, 7, 9, 0))));
	}

	private static boolean startsAt(Book book, GregorianCalendar time) {
		AvailableAppointmentInfo[] times = book.server.detail(new AppointmentCRG.FindAvailableAppointmentTimesForDateCR(
				book.type, time, false, book.location));
		for (AvailableAppointmentInfo next : times)
			if (next.getStartTime().equals(new DayDateTime(time)))
				return true;
		return false;
	}

	/**
	 * A client whose only plan is closed books the self-bookable type with the self-bookable
	 * user's resource: refused as the plan being closed (code 1001).
	 */
	@Test
	void selfBookWithoutAnActivePlanIsRefused() throws Exception {
		Book book = new Book();
		book.server.detail(new ClinicCRG.SetSelfBookForClinicAndLocationsCR(true));
		Resource resource = book.server.detail(new UtilCRG.ReadObjectCR(book.resource));
		resource.setSelfBook(true);
		book.server.detail(new ResourceCRG.UpdateResourceCR(resource));
		AppointmentType type = book.server.detail(new UtilCRG.ReadObjectCR(book.type.getDBKey()));
		type.setSelfBook(true);
		book.server.detail(new AppointmentCRG.UpdateAppointmentTypeCR(type));
		TreatmentPlan plan = book.server.detail(new UtilCRG.ReadObjectCR(book.plan));
		plan.setClosedDay(new DayDate(2029, 0, 7));
		book.server.detail(new PatientCRG.UpdateTreatmentPlanCR(plan, false));
		assertEquals(RequestResponse.TREATMENT_PLAN_CLOSED, book.server.process(new AppointmentCRG.CreateSelfBookAppointmentCR(
				book.plan.getPatientKey(), type.getDBKey(), new ResourceDBKey[] {book.resource}, book.location,
				new DayDateTime(new GregorianCalendar(2030, 0, 7, 9, 0)), AppointmentSource.CS_MAIN)).getResultCode());
	}

	/** An appointment moved from 9:00 to 10:30 with a new memo is read back at the new time. */
	@Test
	void movedAppointmentIsReadAtItsNewTime() throws Exception {
		Book book = new Book();
		Appointment appt = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		appt.setStartTime(new DayDateTime(new GregorianCalendar(2030, 0, 7, 10, 30)));
		appt.setRawMemo("moved");
		book.server.detail(new AppointmentCRG.UpdateAppointmentCR(appt, false, null));

		Appointment read = book.server.detail(new UtilCRG.ReadObjectCR(appt.getDBKey()));
		assertEquals(10, read.getStartTime().get(GregorianCalendar.HOUR_OF_DAY));
		assertEquals(30, read.getStartTime().get(GregorianCalendar.MINUTE));
		assertEquals("moved", read.getMemo());
	}

	/** Setting an appointment arrived, then no-show, is read back each time. */
	@Test
	void statusChangesAreStored() throws Exception {
		Book book = new Book();
		Appointment appt = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		book.server.detail(new AppointmentCRG.UpdateAppointmentStatusCR(appt.getDBKey(), Appointment.STATUS_ADMITTED, false));
		assertEquals(Appointment.STATUS_ADMITTED, ((Appointment) book.server.detail(new UtilCRG.ReadObjectCR(appt.getDBKey()))).getStatus());
		book.server.detail(new AppointmentCRG.UpdateAppointmentStatusCR(appt.getDBKey(), Appointment.STATUS_NO_SHOW, false));
		assertEquals(Appointment.STATUS_NO_SHOW, ((Appointment) book.server.detail(new UtilCRG.ReadObjectCR(appt.getDBKey()))).getStatus());
	}

	/** A deleted appointment is gone from the book's query of its day. */
	@Test
	void deletedAppointmentLeavesTheBook() throws Exception {
		Book book = new Book();
		Appointment appt = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		assertTrue(book.server.process(new UtilCRG.DeleteObjectCR(appt.getDBKey())).isOkay());
		Appointment[][] day = book.server.detail(new AppointmentCRG.QueryAppointmentsLimitedCR(
				new AppointmentCacheQueryParm[] {new AppointmentCacheQueryParm(book.resource, new DayDate(2030, 0, 7))},
				book.location));
		assertEquals(0, day[0].length);
	}

	/** An e-confirmation for a client whose appointment reminders are off is refused (code 27). */
	@Test
	void eConfirmationIsRefusedWhenTheClientHasRemindersOff() throws Exception {
		Book book = new Book();
		Appointment appt = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		assertEquals(RequestResponse.OTHER_ERROR, book.server.process(new AppointmentCRG.IssueImmediateReminderEmailCR(appt.getDBKey())).getResultCode());
	}

	/** The procedures attached to a new appointment (none) are read for its attachments view. */
	@Test
	void attachmentsOfANewAppointmentHaveNoProcedures() throws Exception {
		Book book = new Book();
		Appointment appt = book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		Object[] procedures = book.server.detail(new PatientCRG.ReadProcedureKeysForHolderCR(appt.getDBKey()));
		assertEquals(0, procedures == null ? 0 : procedures.length);
	}

	/** A type's duration and description changed through UpdateAppointmentTypeCR are read back. */
	@Test
	void appointmentTypeIsUpdated() throws Exception {
		Book book = new Book();
		AppointmentType type = book.server.detail(new UtilCRG.ReadObjectCR(book.type.getDBKey()));
		type.setDuration(45);
		type.setDescription("Longer first visit");
		book.server.detail(new AppointmentCRG.UpdateAppointmentTypeCR(type));
		AppointmentType read = book.server.detail(new UtilCRG.ReadObjectCR(book.type.getDBKey()));
		assertEquals(45, read.getDuration());
		assertEquals("Longer first visit", read.getDescription());
	}

	/**
	 * The resources the client reloads for its location (the book's Refresh) are the location's
	 * recent-resources list: empty in the fresh clinic, then holding the resource a booking used.
	 */
	@Test
	void bookedResourceIsReloadedForTheLocation() throws Exception {
		Book book = new Book();
		ResourceDBKey all = new ResourceDBKey(-1, "", null);
		assertNull(book.server.detail(new UtilCRG.ReadObjectsCR(all, true, book.location)));
		book.server.detail(book.create(new GregorianCalendar(2030, 0, 7, 9, 0), false));
		Resource[] recent = book.server.detail(new UtilCRG.ReadObjectsCR(all, true, book.location));
		assertEquals(1, recent.length);
		assertEquals(book.resource, recent[0].getDBKey());
	}
}
