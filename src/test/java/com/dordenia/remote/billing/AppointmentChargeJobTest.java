package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.server.ClinicDay;

/**
 * An appointment booked today at its own price, charged through the appointment book's "Charge"
 * (AppointmentChargePanel's request), shows in the client's account.
 */
class AppointmentChargeJobTest {

	@Test
	void chargedAppointmentShowsInTheAccount() throws Exception {
		ClinicDay day = new ClinicDay();
		Appointment appointment = day.appointment(day.client("Luc", "Gagnon"), 8, 6500);
		day.charge(appointment);
		AccountInfo account = day.server.detail(new BillingCRG.ReadAccountEntriesForPatientCR(
				appointment.getPatientKey(), null, null, false, false));
		assertEquals(6500, account.getBalance());
		assertEquals(1, account.getExistingEntries().length);
	}
}
