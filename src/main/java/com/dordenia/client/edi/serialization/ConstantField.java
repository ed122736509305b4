package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A record field that does not represent data, but instead is a token.
 */
public class ConstantField extends RecordField {
	private final String value;
	
	/**
	 * Creates a constant field with the specified constant value
	 * 
	 * @param value The value of the constant field
	 */
	public ConstantField(final String value) {
		this.value = value;
	}
	
	@Override
	public String getName() {
		// Null tells RecordReader and RecordWriter to skip reflection for this field.
		return null;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		final String input = SerializationUtilities.readString(in, value.length());
		// Exact, case-sensitive match; the token itself is never returned.
		if (!input.equals(value)) {
			throw new ValidationException(this, input, " not the expected value '" + value + "'");
		}
		return null;
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		 // The value argument is ignored; the constant is always written.
		 out.write(this.value);
	}
}
