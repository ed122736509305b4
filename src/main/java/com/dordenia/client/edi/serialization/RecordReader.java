package com.dordenia.client.edi.serialization;

import java.io.IOException;
import java.io.Reader;

/**
 * A record reader helps to automate the process of reading an EDI-MCC file.
 * Records in this file are then represented by child types of {@link Record}.
 * Furthermore, every such record type has a list of {@link RecordField}s that
 * contain information about the particular concrete record field, a single item
 * in a record. The rest of the validation operations are left to those classes.
 */
public final class RecordReader<T extends Record> {
	private Class<T> recordType;
	
	/**
	 * Creates a record reader for the specified record type. Readers can only
	 * handle one type of record at once.
	 * 
	 * @param recordType The type of record this reader can read
	 */
	public RecordReader(final Class<T> recordType) {
		this.recordType = recordType;
	}
	
	/**
	 * Maps the next record from the input stream to the object representation
	 * 
	 * @param in The stream to read from
	 * @return The record object converted from the stream 
	 */
	public T read(final Reader in) throws IOException, ValidationException {
		try {
			// Needs an accessible no-argument constructor, which a non-static inner class would
			// lack.
			final T result = recordType.newInstance();
			
			// Fields are read in layout order, each consuming exactly its own width from the
			// stream.
			for (final RecordField field : result.getLayout()) {
				final String name = field.getName();
				final Object value = field.read(in);
				
				if (name != null) {
					// getDeclaredField finds only fields declared on the record class itself.
					// Without setAccessible the field must be public, and its type must match what
					// the RecordField returns.
					recordType.getDeclaredField(name).set(result, value);
				}
			}
			
			final int cr = in.read();
			final int lf = in.read();
			// At end of stream read() returns -1, so the message then shows ffffffff.
			if (cr != '\r' || lf != '\n') {
				throw new ValidationException("Expected end of record (CRLF) but found 0x" + Integer.toHexString(cr)
						+ Integer.toHexString(lf));
			}
			
			return result;
		} catch (final IllegalAccessException ex) {
			throw new RuntimeException("Reflection error while reading record", ex);
		} catch (final NoSuchFieldException ex) {
			throw new RuntimeException("Missing field in record class", ex);
		} catch (final InstantiationException ex) {
			throw new RuntimeException("Could not instantiate record class", ex);
		}
	}
}
