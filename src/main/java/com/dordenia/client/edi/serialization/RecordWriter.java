package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Writer;

/**
 * A record writer helps to automate the process of writing an EDI-MCC file.
 * Records in this file are then represented by child types of {@link Record}.
 * Furthermore, every such record type has a list of {@link RecordField}s that
 * contain information about the particular concrete record field, a single item
 * in a record. The rest of the validation operations are left to those classes.
 */
public final class RecordWriter<T extends Record> {
	private Class<T> recordType;
	
	/**
	 * Creates a record writer for the specified record type. Writers can only
	 * handle one type of record at once.
	 * 
	 * @param recordType The type of record this writer can handle
	 */
	public RecordWriter(final Class<T> recordType) {
		this.recordType = recordType;
	}
	
	/**
	 * Maps the specified object to its serializable representation on the
	 * output stream.
	 * 
	 * @param record The record object to convert
	 * @param out The stream to write to
	 */
	public void write(final T record, final Writer out) throws IOException, ValidationException {
		try {
			for (final RecordField field : record.getLayout()) {
				final String name = field.getName();
				// Constants have no name, so they receive null, which they ignore.
				Object value = null;
				if (name != null) {
					// Same lookup rules as RecordReader: the field must be declared on the record
					// class and be public. A null value is written as blanks by String, Number,
					// Date and Time fields.
					value = recordType.getDeclaredField(name).get(record);
				}
				
				field.write(value, out);
			}
			
			// Every record ends in CRLF, which RecordReader requires.
			out.write("\r\n");
		} catch (final IllegalAccessException ex) {
			throw new RuntimeException("Reflection error while writing record", ex);
		} catch (final NoSuchFieldException ex) {
			throw new RuntimeException("Missing field in record class", ex);
		}
	}
}
