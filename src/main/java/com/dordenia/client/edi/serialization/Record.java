package com.dordenia.client.edi.serialization;

import java.util.List;

/**
 * A serializable record consisting of a list of fields. Records must implement
 * a {@code getLayout()} method. Typically, the method simply returns a list
 * of the record's fields. Records are mapped to objects using {@link RecordReader}
 * and {@link RecordWriter}.
 */
public abstract class Record {
	/**
	 * Gets the layout of this record: a list of its fields.
	 * @return The list of fields of this record
	 */
	public abstract List<RecordField> getLayout();
}
