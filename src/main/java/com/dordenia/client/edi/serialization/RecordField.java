package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Represents one of any number of non-overlapping ranges of characters within a
 * record. This object is specific to a given concrete type and length of record
 * field. Most often, it holds information about a single field value on a
 * record field, e.g. the name of that field. In all cases, it knows how to map
 * the record field to a Java object and vice versa.
 */
public abstract class RecordField {
	/**
	 * Gets the (Java) name of the item, if it is not a constant
	 * 
	 * @return The name if the field, or {@code null} if it is a constant.
	 */
	public abstract String getName();

	/**
	 * Reads the record field and attempts to map it to an object. This method
	 * performs the necessary validation.
	 * 
	 * @param in
	 *            The stream to read from
	 * @return The object that the record field represents, or {@code null} if
	 *         it is a constant
	 */
	public abstract Object read(final Reader in) throws IOException,
			ValidationException;

	/**
	 * Maps the given object to the value of the record field. This method
	 * performs the necessary validation.
	 * 
	 * @param value
	 *            The value of the record field
	 * @param out
	 *            The stream to write to
	 */
	public abstract void write(final Object value, final Writer out)
			throws IOException, ValidationException;
}
