/*
 * Checks that a clinic-wide unavailability period is returned when the schedule of a single
 * resource is read. The test creates a repeating lunch break against the clinic's default location
 * through the server's request path. It then queries the revisions of the provisioned user's
 * resource for a later weekday and looks for the created revision by key.
 */
package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.RepeatPatternWeeklyDay;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionCacheQueryParm;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.Time;
import com.dordenia.server.TestServer;

class ScheduleAvailabilityTest {

	/**
	 * A clinic lunch break (unavailable 12:00-13:00 every weekday for 10 occurrences), created for
	 * the clinic's location as the clinic availability dialog sends it, is among the revisions
	 * (with the clinic's opening hours) the appointment book reads for the user's own resource on a
	 * weekday it covers.
	 */
	@Test
	void clinicUnavailabilityIsReadForTheResource() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		// The user's first related resource is the one whose schedule is read. The break itself is
		// created for the location, not for this resource.
		ResourceDBKey resource = ((ClinicUser) server.user()).getRelatedResourceKeys()[0];
		// 7 January 2030 is a Monday, so the series starts on a weekday.
		GregorianCalendar monday = new GregorianCalendar(2030, GregorianCalendar.JANUARY, 7);

		// The only entity key given is the location key, so the revision belongs to the location.
		// The series runs 12:00 to 13:00, repeats weekly for 10 occurrences and has the
		// description that is matched later.
		ScheduleTimeRevision[] created = server.detail(new ResourceCRG.CreateScheduleTimeRevisionCR(monday, null,
				new Time(12, 0), new Time(13, 0), new EntityDBKey[] {location}, null, "Lunch break",
				new RepeatPatternWeeklyDay(1, false, true, true, true, true, true, false), 10, null, false, false,
				false, false, null));
		assertEquals(1, created.length);

		// 9 January 2030 is the Wednesday of the first week, so it lies within the 10 occurrences.
		GregorianCalendar wednesday = new GregorianCalendar(2030, GregorianCalendar.JANUARY, 9);
		// One query parameter gives one array of revisions, which is why read has length 1 and
		// read[0] is searched.
		ScheduleTimeRevision[][] read = server.detail(new ResourceCRG.QueryScheduleRevisionsLimitedCR(
				new TimeSlot(wednesday, wednesday, true),
				new ScheduleTimeRevisionCacheQueryParm[] {new ScheduleTimeRevisionCacheQueryParm(resource)}));
		assertEquals(1, read.length);
		// If the created revision is not among those read, found stays null and the next assertion
		// fails with a NullPointerException.
		ScheduleTimeRevision found = null;
		for (ScheduleTimeRevision revision : read[0])
			if (revision.getDBKey().equals(created[0].getDBKey()))
				found = revision;
		assertEquals("Lunch break", found.getDescription());
		// false means the revision marks the time as unavailable rather than available.
		assertEquals(false, found.isSetsAvailable());
	}
}
