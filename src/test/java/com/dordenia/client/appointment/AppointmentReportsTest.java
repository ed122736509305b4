/*
 * Fills the AppointmentDayList report with 100 empty slots and the header parameters its builder
 * passes. It then checks the page count and that the header values are printed once.
 */
package com.dordenia.client.appointment;

import static com.dordenia.client.ReportTestSupport.countText;
import static com.dordenia.client.ReportTestSupport.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.Time;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Fills the day list of AppointmentPrintBuilder with empty slots (null appointments).
 */
class AppointmentReportsTest {

	@Test
	void dayListPrintsOneRowPerSlot() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("clinicName", "Test Clinic");
		parameters.put("locationName", "Main");
		parameters.put("resourceName", "Dr. Jones");
		parameters.put("appointmentDate", "Monday January 5, 2026");
		parameters.put("totalAppointments", "0");
		parameters.put("printedDateTime", "2026-01-05 08:00");
		List<AppointmentDayListPrintAdapter> slots = new ArrayList<AppointmentDayListPrintAdapter>();
		for (int i = 0; i < 100; i++) {
			// Each slot has a null appointment and a time value that rises by 5 per slot, from 480
			// to 975.
			slots.add(new AppointmentDayListPrintAdapter(null, new Time(8 * 60 + i * 5)));
		}
		JasperPrint print = fill("AppointmentDayList", parameters, slots);
		// The 100 rows must overflow onto exactly a second page.
		assertEquals(2, print.getPages().size());
		// countText matches substrings, so a count of 1 across two pages means these header values
		// are printed once in the whole document, not once on each page.
		assertEquals(1, countText(print, "Total appointments: 0"));
		assertEquals(1, countText(print, "Dr. Jones"));
	}
}
