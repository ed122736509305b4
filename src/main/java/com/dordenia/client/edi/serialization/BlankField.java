package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A record field that does not represent data, but only fills space in the record: it is
 * written as spaces and its content is skipped on reading.
 */
public class BlankField extends RecordField {
	private final int length;

	/**
	 * Creates a blank field of the specified length
	 * 
	 * @param length The number of characters the field takes up
	 */
	public BlankField(final int length) {
		this.length = length;
	}

	@Override
	public String getName() {
		// Null tells RecordReader and RecordWriter to skip reflection for this field.
		return null;
	}

	@Override
	public Object read(final Reader in) throws IOException, ValidationException {
		SerializationUtilities.readString(in, length);
		return null;
	}

	@Override
	public void write(final Object value, final Writer out) throws IOException, ValidationException {
		// The value argument is ignored; the field is always written as spaces.
		out.write(SerializationUtilities.repeatChar(' ', length));
	}
}
