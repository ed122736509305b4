package com.dordenia.client.patient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.patient.LengthOfStayDetail;
import com.dordenia.remote.util.DayDate;

/**
 * The length of stay of a closed plan, from its first appointment to its closed day.
 */
class LengthOfStayPrintAdapterTest {

	@Test
	void aStayOverTwentyNinthFebruaryCountsThatDay() {
		Appointment first = new Appointment();
		first.setStartTime(new GregorianCalendar(2019, GregorianCalendar.JULY, 1, 9, 0));
		LengthOfStayDetail detail = new LengthOfStayDetail();
		detail.setPlanFirstAppointment(first);
		detail.setPlanClosedDay(new DayDate(2020, 6, 1));
		assertEquals(366, new LengthOfStayPrintAdapter(detail).getLengthOfStayInDays().intValue());
	}
}
