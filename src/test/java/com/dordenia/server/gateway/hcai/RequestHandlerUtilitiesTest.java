/*
 * Checks that createMO writes 85.5 with a decimal point while the default locale is Canada French,
 * which uses a decimal comma.
 */
package com.dordenia.server.gateway.hcai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class RequestHandlerUtilitiesTest {

	@Test
	void amountKeepsADecimalPointOnACommaDecimalServer() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
		try {
			assertEquals("85.5", RequestHandlerUtilities.createMO(85.5).getValue());
		} finally {
			// Restored even when the assertion fails, so later tests in the same JVM keep their
			// locale.
			Locale.setDefault(saved);
		}
	}
}
