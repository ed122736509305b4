package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.server.TestServer;

class AppointmentBookLayoutTest {

	/**
	 * The provisioned user has no layout preference (the log-on asks for one); the new layout chosen
	 * with "Don't ask me again" is saved with the profile at log-off and comes back at the next
	 * log-on, which then builds the new appointment book without asking.
	 */
	@Test
	void chosenLayoutIsKeptForTheNextLogon() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicUser user = (ClinicUser) server.user();
		assertNull(user.getAppointmentBookLayoutPreference());

		user.setAppointmentBookLayoutPreference(ClinicUser.NEW_APPOINTMENT_BOOK_LAYOUT_CONFIRMED);
		assertTrue(server.process(new LogoffCR(user, true)).isOkay());

		ClinicUser again = (ClinicUser) server.logon("owner@clinic.example", new Password("secret1"), null).getUser();
		assertEquals(ClinicUser.NEW_APPOINTMENT_BOOK_LAYOUT_CONFIRMED, again.getAppointmentBookLayoutPreference());
		assertTrue(again.isUsingNewFeb2012AppointmentBookLayout());
	}
}
