package com.dordenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The client's date helpers.
 */
class ClientUtilitiesTest {

	@Test
	void lastMillisecondOfDayStaysOnTheGivenDay() {
		Date date = new GregorianCalendar(2024, 2, 14, 15, 30).getTime();
		ClientUtilities.setToLastMillisecondOfDay(date);
		GregorianCalendar expected = new GregorianCalendar(2024, 2, 14, 23, 59, 59);
		expected.set(GregorianCalendar.MILLISECOND, 999);
		assertEquals(expected.getTime(), date);
	}
}
