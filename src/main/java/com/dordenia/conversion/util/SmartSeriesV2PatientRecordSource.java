/*
 * Wraps another parsed-record source and turns each of its records into a 37-field patient record,
 * moving input fields to fixed output positions (input 11 to 0, 2 to 1, 0 to 2) and leaving
 * unmapped positions empty. hasNext and next share a one-record lookahead in mNextRecord, which
 * calculateNext fills. Once the wrapped source runs out, mEndOfFile stays set and nothing more is
 * read.
 */
package com.dordenia.conversion.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SmartSeriesV2PatientRecordSource implements IParsedRecordSource {

	private IParsedRecordSource mSource;

	private ParsedRecord mNextRecord = null;

	private boolean mEndOfFile = false;

	public SmartSeriesV2PatientRecordSource(IParsedRecordSource source) {
		mSource = source;
	}

	public boolean hasNext() {
		if (mEndOfFile) {
			return false;
		}
		if (mNextRecord == null) {
			calculateNext();
		}
		if (mNextRecord != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when no record remains, because calculateNext leaves mNextRecord null at end of
	 * input.
	 */
	public ParsedRecord next() {
		if (mNextRecord == null) {
			calculateNext();
		}
		ParsedRecord record = mNextRecord;
		mNextRecord = null;
		return record;
	}
	
	private void calculateNext() {
		if (mEndOfFile) {
			return;
		}
		if (!mSource.hasNext()) {
			mEndOfFile = true;
			return;
		}
		ParsedRecord record = mSource.next();
		String oldID = record.elementAt(11).trim();
		// A record whose field 11 is "fileno" is dropped. Only one is skipped per call, so a
		// second such record in a row is converted like any other.
		if (oldID.equals("fileno")) {
			if (!mSource.hasNext()) {
				mEndOfFile = true;
				return;
			}
			record = mSource.next();
			oldID = record.elementAt(11).trim();
		}
		String lastName, firstName, birthdate, city, workPhone, homePhone, sex, province, addressLine1, addressLine2, middleName, postalCode, inhouseProLastName, phn;
		
		firstName = record.elementAt(0).trim();
		lastName = record.elementAt(2).trim();
		middleName = "";
		phn = record.elementAt(3);		
		
		birthdate = record.elementAt(7);
		// Dates such as "19750412" become "1975/04/12". A value that fails to parse is kept
		// unchanged because the exception is swallowed.
		try {
			Date birthDate = new SimpleDateFormat("yyyyMMdd").parse(birthdate);
			birthdate = new SimpleDateFormat("yyyy/MM/dd").format(birthDate);			
		} catch (Exception e) {
		}
		
		sex = record.elementAt(9).trim();			
		addressLine1 = record.elementAt(12).trim();
		addressLine2 = record.elementAt(13).trim();
		city = record.elementAt(14).trim();
		province = record.elementAt(15).trim();
		postalCode = record.elementAt(16).trim();
		
		workPhone = record.elementAt(18).trim();
		// These placeholder values are turned into empty strings, and the same rule is applied to
		// the home phone.
		workPhone = (workPhone.equals("2500000000") || workPhone.equals("250") || workPhone.equals("0")) ? "" : workPhone;
		homePhone = record.elementAt(19).trim();
		homePhone = (homePhone.equals("2500000000") || homePhone.equals("250") || homePhone.equals("0")) ? "" : homePhone;
		inhouseProLastName = "";
		
		// Each add uses an index equal to the current size, so it appends. The list grows past its
		// initial capacity of 10 to hold all 37 positions.
		ArrayList<String> patientElements = new ArrayList<String>(10);
		patientElements.add(0, oldID);
		patientElements.add(1, lastName);
		patientElements.add(2, firstName);
		patientElements.add(3, middleName);
		patientElements.add(4, "");
		patientElements.add(5, addressLine1);
		patientElements.add(6, addressLine2);
		patientElements.add(7, city);
		patientElements.add(8, province);
		patientElements.add(9, "");
		patientElements.add(10, postalCode);
		patientElements.add(11, workPhone);
		patientElements.add(12, homePhone);
		patientElements.add(13, "");
		patientElements.add(14, "");
		patientElements.add(15, birthdate);
		patientElements.add(16, sex);
		patientElements.add(17, "");
		patientElements.add(18, phn);
		patientElements.add(19, "");
		patientElements.add(20, "");
		patientElements.add(21, "");
		patientElements.add(22, "");
		patientElements.add(23, "");
		patientElements.add(24,	"");
		patientElements.add(25, "");
		patientElements.add(26, "");
		patientElements.add(27, inhouseProLastName);
		patientElements.add(28, "");
		patientElements.add(29, "");
		patientElements.add(30, "");
		patientElements.add(31, "");
		patientElements.add(32, "");
		patientElements.add(33, "");
		patientElements.add(34, "");
		patientElements.add(35, "");
		patientElements.add(36, "");
		// Keeps the wrapped record's sequence number, so output records can be traced back to
		// their input.
		mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());		
	}	
}
