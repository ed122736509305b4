/*
 * Declares the fixed-column layouts of the two records in a reject message. M01 carries the
 * reason, an invalid record length, a message type and a slice of the rejected record. M02 carries
 * the provider file name, the mail date and time, and a process date. Each layout names its fields
 * with strings equal to the public field names of the same class, so renaming a field means
 * changing the matching string as well.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.serialization.BlankField;
import com.dordenia.client.edi.serialization.ConstantField;
import com.dordenia.client.edi.serialization.DateField;
import com.dordenia.client.edi.serialization.NumberField;
import com.dordenia.client.edi.serialization.Record;
import com.dordenia.client.edi.serialization.RecordField;
import com.dordenia.client.edi.serialization.StringField;
import com.dordenia.client.edi.serialization.TimeField;
import com.dordenia.remote.util.DayDate;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Serves only as a holder for the nested record types; the private constructor prevents instances.
 */
public final class OhipFileRejectMessageFile {

	private OhipFileRejectMessageFile() {
	}

	/**
	 * RejectMessage1Record maps the first record (M01) of a reject message to
	 * individual fields within the class.
	 */
	public static class RejectMessage1Record extends Record {

		public String messageReason;

		public Integer invalidRecordLength;

		public String messageType;

		public String recordImage;

		@Override
		public List<RecordField> getLayout() {
			// With the 3-character M01 constant and the 7-character RECORD= constant, the listed
			// widths come to 118 columns; recordImage gets a 37-column slot after the RECORD=
			// marker.
			return Arrays.asList(new RecordField[] { new ConstantField("M01"),
					new StringField("messageReason", 20),
					new NumberField("invalidRecordLength", 5),
					new StringField("messageType", 3),
					new BlankField(1), new ConstantField("RECORD="),
					new StringField("recordImage", 37),
					new BlankField(42) });
		}
	}

	/**
	 * RejectMessage2Record maps the second record (M02) of a reject message
	 * to individual fields within the class.
	 */
	public static class RejectMessage2Record extends Record {

		public String providerFileName;

		public DayDate mailFileDate;

		public Calendar mailFileTime;

		public DayDate processDate;

		@Override
		public List<RecordField> getLayout() {
			// Each value is preceded by a constant label such as FILE: or PDATE:; providerFileName
			// gets 12 columns, the date and time widths come from DateField and TimeField, and 60
			// blank columns end the line.
			return Arrays.asList(new RecordField[] { new ConstantField("M02"),
					new ConstantField("FILE:"),
					new StringField("providerFileName", 12),
					new ConstantField("DATE:"), new DateField("mailFileDate"),
					new ConstantField("TIME="),
					new TimeField("mailFileTime"),
					new ConstantField("PDATE:"),
					new DateField("processDate"), new BlankField(60) });
		}
	}

}
