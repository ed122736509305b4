/*
 * Checks that TelusEclaimsUtil formats and parses money with a decimal point under the Canada
 * French default locale: createMO writes "45.10", and toMoney reads amounts as whole cents with
 * the sign kept, as 4510 and -150 show.
 */
package com.dordenia.server.gateway.telus.eclaims;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordenia.server.util.Logger;

class TelusEclaimsUtilTest {

	/** TelusEclaimsUtil keeps the default logger it finds when first loaded; the log goes under target/. */
	@BeforeAll
	static void defaultLogger() {
		// Set only when absent, so a logger that an earlier test installed in the same JVM is
		// kept.
		if (Logger.getDefaultLogger() == null) {
			Logger.setDefaultLogger(new Logger("target/telus-eclaims-util-test.log", false, false, 1, false));
		}
	}

	@Test
	void amountsKeepADecimalPointOnACommaDecimalServer() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
		try {
			assertEquals("45.10", TelusEclaimsUtil.createMO(45.10).getValue());
			assertEquals(4510, TelusEclaimsUtil.toMoney("45.10"));
			assertEquals(-150, TelusEclaimsUtil.toMoney("-1.50"));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
