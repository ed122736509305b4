package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A record field that supports boolean values. Two discrete values must be
 * specified for each of the true and false cases. These values must be of the
 * same length.
 */
public class BooleanField extends RecordField {
	private final String name;
	private final String trueValue;
	private final String falseValue;

	/**
	 * Creates a boolean field with the specified name and representation
	 * 
	 * @param name
	 *            The name of the field
	 * @param trueValue
	 *            The value to represent a true boolean
	 * @param falseValue
	 *            The value to represent a false boolean
	 */
	public BooleanField(final String name, final String trueValue, final String falseValue) {
		// read() consumes trueValue.length() characters for both cases, so a false value of
		// another length would misalign every following field.
		if (trueValue.length() != falseValue.length()) {
			throw new IllegalArgumentException("Field value must be fixed length");
		}
		
		this.name = name;
		this.trueValue = trueValue;
		this.falseValue = falseValue;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		final String input = SerializationUtilities.readString(in, trueValue.length());
		
		// Case-insensitive and untrimmed: padding counts as part of the value, so " " can stand
		// for false.
		if (input.equalsIgnoreCase(trueValue)) {
			return Boolean.TRUE;
		} else if (input.equalsIgnoreCase(falseValue)) {
			return Boolean.FALSE;
		}
		
		throw new ValidationException(this, input, " not '" + trueValue + "' or '" + falseValue + "'");
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		// Unlike the other field types, null has no blank form here and is rejected.
		if (value == null) {
			throw new ValidationException(this, value, " invalid");
		}
		
		final Boolean b = (Boolean) value;
		if (b) {
			out.write(trueValue);
		} else {
			out.write(falseValue);
		}
	}
}
