/*
 * Tests two client helpers: one moves a date to the last millisecond of its day, and one reports
 * that no mail client could be opened on a headless platform.
 */
package com.dordenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.EmailAddress;

/**
 * The client's date and desktop helpers.
 */
class ClientUtilitiesTest {

	@Test
	void lastMillisecondOfDayStaysOnTheGivenDay() {
		// GregorianCalendar months start at zero, so 2 is March. The input is 14 March 2024 at
		// 15:30 local time.
		Date date = new GregorianCalendar(2024, 2, 14, 15, 30).getTime();
		// The date is changed in place. It must become 23:59:59.999 on the same day, not the start
		// of the next day.
		ClientUtilities.setToLastMillisecondOfDay(date);
		GregorianCalendar expected = new GregorianCalendar(2024, 2, 14, 23, 59, 59);
		expected.set(GregorianCalendar.MILLISECOND, 999);
		assertEquals(expected.getTime(), date);
	}

	@Test
	void mailClientReportsFalseWhereThePlatformHasNoMailAction() throws Exception {
		// Without a display the desktop offers no mail action.
		assumeTrue(GraphicsEnvironment.isHeadless());
		// The mail test runs only when no display is present; otherwise assumeTrue skips it.
		EmailAddress address = new EmailAddress("owner@clinic.example", null, true);
		assertFalse(ClientUtilities.openMailClient(null, "Pat Owner", address, "Visit", ""));
	}
}
