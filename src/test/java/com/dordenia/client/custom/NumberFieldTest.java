/*
 * Checks that a cents value set on a NumberField reads back unchanged under a comma-decimal
 * default locale.
 */
package com.dordenia.client.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Values set on a number field read back the same.
 */
class NumberFieldTest {

	@Test
	void centsValueReadsBackInACommaDecimalLocale() {
		// The default locale is JVM-wide, so the finally block restores it even if the assertion
		// fails.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
		try {
			NumberField field = new NumberField(10, 2, true);
			field.setCentsValue(1234);
			assertEquals(1234, field.getCentsValue());
		} finally {
			Locale.setDefault(saved);
		}
	}
}
