package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

/**
 * A record field that is represented by a {@link String} object. The value is
 * read as an alphanumeric string with space-padding.
 */
public class StringField extends RecordField {
	private final String name;
	private final int length;

	/**
	 * Creates a string field with the specified name and length
	 * 
	 * @param name
	 *            The name of the field
	 * @param length
	 *            The length of the field
	 */
	public StringField(final String name, final int length) {
		this.name = name;
		this.length = length;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		String input = SerializationUtilities.readString(in, length);
		// Trims both sides, so leading spaces are lost. All blanks read as an empty string, not
		// null.
		input = input.trim();

		return input;
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException,
			ValidationException {
		if (value == null) {
			out.write(SerializationUtilities.repeatChar(' ', length));
			return;
		}

		String str = (String) value;
		str = str.toUpperCase(Locale.ROOT);
		// Anything but A-Z, 0-9 and space is dropped before the length check, so "a-1 b" becomes
		// "A1 B". toUpperCase uses the root locale.
		str = str.replaceAll("[^A-Z0-9 ]", "");
		try {
			out.write(SerializationUtilities.padRight(str, ' ', length));
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, value, " the wrong length");
		}
	}
}
