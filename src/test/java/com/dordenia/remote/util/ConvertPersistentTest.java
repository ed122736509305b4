/*
 * Checks that ConvertPersistent turns a Date or GregorianCalendar into a long and back without
 * loss, that null survives as null, and that calculateModulus never answers a negative remainder.
 */
package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Dates as the persistent classes store them, and back.
 */
class ConvertPersistentTest {

	@Test
	void datesRoundTripAndAnUnsetDateStaysNull() {
		Date date = new GregorianCalendar(2026, 0, 5, 9, 30).getTime();
		assertEquals(date, ConvertPersistent.toDate(ConvertPersistent.toLong(date)));
		assertEquals(date, ConvertPersistent.toGregorianCalendar(ConvertPersistent.toLong(date)).getTime());
		assertNull(ConvertPersistent.toDate(ConvertPersistent.toLong((Date) null)));
		assertNull(ConvertPersistent.toGregorianCalendar(ConvertPersistent.toLong((GregorianCalendar) null)));
	}

	@Test
	void modulusOfATimeBeforeTheBaseIsNeverNegative() {
		// Java's % gives -5 for -5 % 15; the expected 10 is that plus 15, the wrapped,
		// non-negative remainder.
		assertEquals(10, ConvertPersistent.calculateModulus(-5, 15));
		assertEquals(5, ConvertPersistent.calculateModulus(20, 15));
	}
}
