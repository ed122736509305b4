package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A record field that is represented by a {@link Integer} object. The value is
 * read as a fixed length number with zero-padding.
 */
public class NumberField extends RecordField {
	private final String name;
	private final int length;
	
	/**
	 * Creates a number field with the specified name and number of digits
	 * 
	 * @param name The name of the field
	 * @param length The number of digits the field consists of
	 */
	public NumberField(final String name, final int length) {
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
		// Trimming accepts space padding as well as zero padding; all blanks read as null.
		input = input.trim();
		
		if (input.length() == 0) {
			return null;
		}
		
		// Non-digit text is rejected with a ValidationException.
		try {
			return Integer.valueOf(input);
		} catch (final NumberFormatException err) {
			throw new ValidationException(this, input, " not a number");
		}
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		if (value == null) {
			out.write(SerializationUtilities.repeatChar(' ', length));
			return;
		}
		
		// 42 in a 6-digit field is written "000042"; a value with more digits than length is
		// rejected.
		final String valueStr = ((Integer) value).toString();
		try {
			out.write(SerializationUtilities.padLeft(valueStr, '0', length));
		} catch (final IllegalArgumentException err) {
			throw new ValidationException(this, value, " the wrong length");
		}
	}
}
