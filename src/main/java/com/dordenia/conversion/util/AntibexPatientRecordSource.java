package com.dordenia.conversion.util;

import com.dordenia.remote.util.StringUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A record source which reads Antibex format patient files.
 */
public class AntibexPatientRecordSource implements IParsedRecordSource {

	private IParsedRecordSource mSource;

	private ParsedRecord mNextRecord = null;
	private boolean mEndOfFile = false;

	/**
	 * Creates a new record source using the specified source to read the raw
	 * data.
	 * 
	 * @param source
	 *            The records which will be used to populate this record source.
	 */
	public AntibexPatientRecordSource(IParsedRecordSource source) {
		mSource = source;
	}

	/**
	 * Indicates whether the record source has a next element in the file.
	 * 
	 * @return <code>true</code> If a next element exists. <code>false</code>
	 *         Otherwise.
	 */
	@Override
	public boolean hasNext() {
		if (mEndOfFile) return false;
		if (mNextRecord == null) calculateNext();
		if (mNextRecord != null) return true;
		return false;
	}

	/**
	 * Retrieves the next record element from the record source.
	 * 
	 * @return The next record element in the file.
	 */
	@Override
	public ParsedRecord next() {
		if (mNextRecord == null) calculateNext();
		ParsedRecord record = mNextRecord;
		// Clearing the buffer makes the following hasNext() or next() read a fresh row from the
		// source.
		mNextRecord = null;
		return record;
	}

	/**
	 * Calculates the next element in the record source
	 */
	private void calculateNext() {
		if (mEndOfFile) return;

		if (!mSource.hasNext()) {
			mEndOfFile = true;
			return;
		}

		ParsedRecord record = mSource.next();
		String oldID = record.elementAt(0).trim();
		// Only the first row read in a call is checked for the header; if no row follows it, the
		// end of file is reached.
		if (oldID.equals("ID")) {
			if (!mSource.hasNext()) {
				mEndOfFile = true;
				return;
			}
			record = mSource.next(); // Skip header
			oldID = record.elementAt(0).trim();
		}

		String fullName = record.elementAt(12).trim();
		// "Smith, John, Q" gives last "Smith", first " John" and middle " Q". Only the last name
		// is trimmed, and a name with no comma becomes the last name alone.
		String[] names = fullName.split(",");
		String lastName = names.length > 0 ? names[0].trim() : "";
		String middleName = "";
		String firstName = "";
		if (names.length > 1) {
			firstName = names[1];
			if (names.length > 2) { middleName = names[2]; }
		}
		String dobStr = record.elementAt(1);
		try {
			// Converts e.g. "05-Mar-1970" to "1970/03/05"; otherwise the raw value is kept.
			Date birthDate = new SimpleDateFormat("dd-MMM-yyyy").parse(dobStr);
			dobStr = new SimpleDateFormat("yyyy/MM/dd").format(birthDate);
		} catch (Exception err) {
			// Intentionally left blank
		}
		String email = record.elementAt(2);
		String sex = record.elementAt(3).trim();
		// Any value other than female or male, in any case, becomes blank.
		sex = sex.equalsIgnoreCase("female") ? "F" : (sex.equalsIgnoreCase("male") ? "M" : "");
		String city = StringUtilities.toTitleCase(record.elementAt(4).trim());
		String homePhone = record.elementAt(6);
		String phn = "";
		String postalCode = record.elementAt(7).trim();
		String province = record.elementAt(8).trim();
		String addressLine1 = record.elementAt(9).trim();
		String mobilePhone = record.elementAt(10);
		String workPhone = record.elementAt(11);

		ArrayList<String> patientElements = new ArrayList<String>(10);
		// Each add(index, ...) must follow the previous index in order. The capacity of 10 just
		// grows to hold all 37 columns.
		patientElements.add(0, oldID);
		patientElements.add(1, lastName);
		patientElements.add(2, firstName);
		patientElements.add(3, middleName);
		patientElements.add(4, ""); // prefix
		patientElements.add(5, addressLine1);
		patientElements.add(6, ""); // addressLine2
		patientElements.add(7, city);
		patientElements.add(8, province);
		patientElements.add(9, ""); // Country
		patientElements.add(10, postalCode);
		patientElements.add(11, workPhone);
		patientElements.add(12, homePhone);
		patientElements.add(13, mobilePhone); // cellPhone
		patientElements.add(14, ""); // faxPhone
		patientElements.add(15, dobStr);
		patientElements.add(16, sex);
		patientElements.add(17, email);
		patientElements.add(18, phn);
		patientElements.add(19, "");
		patientElements.add(20, "");
		patientElements.add(21, "");
		patientElements.add(22, "");
		patientElements.add(23, "");
		patientElements.add(24, "");
		patientElements.add(25, "");
		patientElements.add(26, "");
		patientElements.add(27, "");
		patientElements.add(28, "");
		patientElements.add(29, "");
		patientElements.add(30, "");
		patientElements.add(31, "");
		patientElements.add(32, "");
		patientElements.add(33, "");
		patientElements.add(34, "");
		patientElements.add(35, "");
		patientElements.add(36, "");

		mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
	}
}
