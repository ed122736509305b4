/*
 * Books two appointments today at the default location and charges one of them. It then runs the
 * appointment query twice over the same one-day slot, once with no filter and once with
 * CHARGED_QUERY_PARM, and expects two results and then one.
 */
package com.dordenia.remote.appointment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.DayDate;
import com.dordenia.server.ClinicDay;

class AppointmentQueryTest {

	/** Today's appointments of the location are the two booked, only one of them charged. */
	@Test
	void appointmentQueryFindsTodaysAndTheChargedOnes() throws Exception {
		ClinicDay day = new ClinicDay();
		Appointment alice = day.appointment(day.client("Alice", "Smith"), 10);
		day.appointment(day.client("Carol", "Chen"), 11);
		day.charge(alice);
		Date start = ClinicDay.date(day.today);
		// The slot ends at the start of the next day, so it covers both appointments (at hours 10
		// and 11).
		Date end = ClinicDay.date(new DayDate(day.today.getYear(), day.today.getMonth(), day.today.getDay() + 1));
		AppointmentQueryValue[] all = day.server.detail(new AppointmentCRG.QueryAppointmentsCR(day.location, null, null,
				null, null, new TimeSlot(start, end), new TimeSlot(), null, null, false, null, null, null, false));
		// This query differs from the first only in CHARGED_QUERY_PARM, so the count drops from
		// two to the one charged appointment.
		AppointmentQueryValue[] charged = day.server.detail(new AppointmentCRG.QueryAppointmentsCR(day.location,
				AppointmentCRG.CHARGED_QUERY_PARM, null, null, null, new TimeSlot(start, end), new TimeSlot(), null,
				null, false, null, null, null, false));
		assertEquals(2, all.length);
		assertEquals(1, charged.length);
	}
}
