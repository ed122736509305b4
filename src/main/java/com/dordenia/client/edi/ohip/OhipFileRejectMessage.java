/*
 * Parses and rebuilds reject advice files. Such a file is a run of messages, each an M01 record
 * followed by an M02 record as laid out in OhipFileRejectMessageFile. OhipFileRejectMessage.read
 * keeps calling FileRejectMessage.read until SerializationUtilities.isAtEof reports the end, so
 * the stream is expected to hold whole pairs only. FileRejectMessage.read merges the separate M02
 * date and time fields into one Calendar. write splits that Calendar back into the two fields and
 * emits M01 then M02, the same order read consumes them.
 */
package com.dordenia.client.edi.ohip;

import com.dordenia.client.edi.ohip.OhipFileRejectMessageFile.RejectMessage1Record;
import com.dordenia.client.edi.ohip.OhipFileRejectMessageFile.RejectMessage2Record;
import com.dordenia.client.edi.serialization.RecordReader;
import com.dordenia.client.edi.serialization.RecordWriter;
import com.dordenia.client.edi.serialization.SerializationUtilities;
import com.dordenia.client.edi.serialization.ValidationException;
import com.dordenia.remote.util.DayDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Represents a Message Reject Advice sent back from the MOH when they have issues with a document. Note that a
 * file may have multiple messages.
 */
public final class OhipFileRejectMessage {

	/**
	 * Holds the list passed to the constructor as is; getMessages hands out that same list, so
	 * changes made through either reference are seen by both.
	 */
	private final List<FileRejectMessage> mMessages;

	public OhipFileRejectMessage(List<FileRejectMessage> messages) {
		mMessages = messages;
	}

	public static OhipFileRejectMessage read(BufferedReader in)
			throws ValidationException, IOException {
		// An input already at end of file yields an empty list rather than an error.
		List<FileRejectMessage> messages = new ArrayList<FileRejectMessage>();
		while (!SerializationUtilities.isAtEof(in)) {
			messages.add(FileRejectMessage.read(in));
		}
		return new OhipFileRejectMessage(messages);
	}

	public List<FileRejectMessage> getMessages() {
		return mMessages;
	}

	/**
	 * Represents a single file reject message.
	 */
	public static class FileRejectMessage {

		private String mMessageReason;

		private Integer mInvalidRecordLength;

		private String mMessageType;

		private String mRecordImage;

		private String mProviderFileName;

		private Calendar mMailFileDateTime;

		private DayDate mProcessDate;

		public FileRejectMessage(String messageReason,
				Integer invalidRecordLength, String messageType,
				String recordImage, String providerFileName,
				Calendar mailFileDateTime, DayDate processDate) {
			super();
			mMessageReason = messageReason;
			mInvalidRecordLength = invalidRecordLength;
			mMessageType = messageType;
			mRecordImage = recordImage;
			mProviderFileName = providerFileName;
			mMailFileDateTime = mailFileDateTime;
			mProcessDate = processDate;
		}

		public static FileRejectMessage read(BufferedReader in)
				throws ValidationException, IOException {
			// Both readers work on the shared stream, so record1 must be read before record2;
			// swapping the calls would parse the M01 line with the M02 layout.
			RecordReader<RejectMessage1Record> reader1 = new RecordReader<RejectMessage1Record>(
					RejectMessage1Record.class);
			RecordReader<RejectMessage2Record> reader2 = new RecordReader<RejectMessage2Record>(
					RejectMessage2Record.class);
			RejectMessage1Record record1 = reader1.read(in);
			RejectMessage2Record record2 = reader2.read(in);

			// Cloning keeps record2.mailFileTime unchanged when the date is set below.
			// Calendar.set(year, month, day) replaces only the year, month and day-of-month
			// fields, so the time of day parsed from the TIME field is kept in the merged value.
			Calendar mailFileDateTime = (Calendar) record2.mailFileTime
					.clone();
			mailFileDateTime.set(record2.mailFileDate.getYear(),
					record2.mailFileDate.getMonth(),
					record2.mailFileDate.getDay());

			return new FileRejectMessage(record1.messageReason,
					record1.invalidRecordLength, record1.messageType,
					record1.recordImage, record2.providerFileName,
					mailFileDateTime, record2.processDate);

		}

		/**
		 * Inverse of read: copies the message's fields back into one M01 and one M02 record and
		 * writes them in that order.
		 */
		public static void write(FileRejectMessage message, Writer out)
				throws IOException {
			RecordWriter<RejectMessage1Record> writer1 = new RecordWriter<RejectMessage1Record>(
					RejectMessage1Record.class);
			RecordWriter<RejectMessage2Record> writer2 = new RecordWriter<RejectMessage2Record>(
					RejectMessage2Record.class);

			RejectMessage1Record record1 = new RejectMessage1Record();
			record1.messageReason = message.getMessageReason();
			record1.invalidRecordLength = message.getInvalidRecordLength();
			record1.messageType = message.getMessageType();
			record1.recordImage = message.getRecordImage();

			RejectMessage2Record record2 = new RejectMessage2Record();
			record2.providerFileName = message.getProviderFileName();
			// The one merged Calendar feeds both M02 fields: a DayDate built from it fills DATE
			// and the Calendar itself fills TIME, undoing the merge done in read.
			record2.mailFileDate = new DayDate(message.getMailFileDateTime());
			record2.mailFileTime = message.getMailFileDateTime();
			record2.processDate = message.getProcessDate();

			// ValidationException is rethrown unchecked so write declares only IOException. If the
			// second record fails after the first was written, out is left holding an M01 line
			// with no M02 after it.
			try {
				writer1.write(record1, out);
			} catch (ValidationException e) {
				throw new RuntimeException(
						"Could not write file reject message rec1", e);
			}

			try {
				writer2.write(record2, out);
			} catch (ValidationException e) {
				throw new RuntimeException(
						"Could not write file reject message rec2", e);
			}
		}

		public String getMessageReason() {
			return mMessageReason;
		}

		public Integer getInvalidRecordLength() {
			return mInvalidRecordLength;
		}

		public String getMessageType() {
			return mMessageType;
		}

		public String getRecordImage() {
			return mRecordImage;
		}

		public String getProviderFileName() {
			return mProviderFileName;
		}

		public Calendar getMailFileDateTime() {
			return mMailFileDateTime;
		}

		public DayDate getProcessDate() {
			return mProcessDate;
		}
	}
}
