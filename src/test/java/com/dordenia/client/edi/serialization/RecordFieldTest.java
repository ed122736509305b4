/*
 * Tests the fixed-width field classes of the e-claims record files: upper-casing and padding on
 * write, reading a field's full length from a reader that returns short reads, and rejecting
 * letters in a number field.
 */
package com.dordenia.client.edi.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Fields of the e-claims record files are written and read as the file layout says.
 */
class RecordFieldTest {

	/** A reader that hands out at most two characters a call, as a slow stream may. */
	private static Reader slowReader(String text) {
		// Each read returns at most two characters, so filling a field of length 10 takes five
		// reads.
		final Reader in = new StringReader(text);
		return new Reader() {
			@Override
			public int read(char[] buf, int off, int len) throws IOException {
				return in.read(buf, off, Math.min(len, 2));
			}

			@Override
			public void close() {
			}
		};
	}

	@Test
	void stringFieldWritesLowercaseIUnderTurkishLocale() throws Exception {
		Locale saved = Locale.getDefault();
		// Turkish rules upper-case i to a dotted capital I, yet the field must write plain SMITH
		// padded with spaces to 9.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			StringWriter out = new StringWriter();
			new StringField("patientLastName", 9).write("Smith", out);
			assertEquals("SMITH    ", out.toString());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	void fieldReadsItsFullLengthFromAReaderGivingFewerCharacters() throws Exception {
		BufferedReader in = new BufferedReader(slowReader("HXH1234567897AB"));
		// Peeking must not consume the characters, so the record type is read again as HXH.
		assertEquals("HXH", SerializationUtilities.peekString(in, 3));
		assertEquals("HXH", new StringField("recordType", 3).read(in));
		assertEquals("1234567897", new StringField("healthNumber", 10).read(in));
	}

	@Test
	void numberFieldWithLettersIsAValidationError() {
		assertThrows(ValidationException.class, () -> new NumberField("accountingNumber", 8).read(new StringReader("0000A002")));
	}
}
