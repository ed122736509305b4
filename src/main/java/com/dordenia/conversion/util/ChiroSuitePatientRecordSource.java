/*
 * Turns rows of a ChiroSuite patient export, read from a wrapped record source, into patient
 * records with 42 fixed slots. hasNext and next share one buffered record. calculateNext reads and
 * converts at most one output row per call, or two input rows when it skips a header, and stores
 * it in mNextRecord. next hands that record over and clears the buffer. Once the wrapped source
 * runs dry, mEndOfFile latches, so next on an exhausted source returns null and callers should
 * check hasNext first.
 */
package com.dordenia.conversion.util;

import com.dordenia.remote.util.StringUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A record source which reads ChiroSuite format patient files.
 */
public class ChiroSuitePatientRecordSource implements IParsedRecordSource {

	private IParsedRecordSource mSource;

	/**
	 * Holds the converted record between hasNext and next; null means nothing is waiting, so
	 * repeated hasNext calls reuse the same record instead of consuming more rows.
	 */
	private ParsedRecord mNextRecord = null;
	/**
	 * Set once the wrapped source has no more rows and never cleared, so every later hasNext
	 * returns false without touching the source.
	 */
	private boolean mEndOfFile = false;

	/**
	 * Creates a new record source using the specified source to read the raw
	 * data.
	 * 
	 * @param source
	 *            The records which will be used to populate this record source.
	 */
	public ChiroSuitePatientRecordSource(IParsedRecordSource source) {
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
		String lastName = record.elementAt(1).trim();
		// A row whose second column reads "lastname" in any letter case is taken as the header.
		// Only the first row read in a call is tested, and a header with no row after it ends the
		// source.
		if (lastName.equalsIgnoreCase("lastname")) {
			if (!mSource.hasNext()) {
				mEndOfFile = true;
				return;
			}
			record = mSource.next(); // Skip header
			lastName = record.elementAt(1).trim();
		}
		String custId = record.elementAt(0).trim();
		String firstName = record.elementAt(2).trim();
		String middleName = record.elementAt(3).trim();

		// Format the date of birth based on yyyy-MM-dd format
		String dobString = record.elementAt(4).trim();
		// If parsing fails, the trimmed raw text is kept as is; for example "1980-07-04" becomes
		// "1980/07/04", while a blank value stays blank.
		try {
			Date dob = new SimpleDateFormat("yyyy-MM-dd").parse(dobString);
			dobString = new SimpleDateFormat("yyyy/MM/dd").format(dob);
		} catch (Exception err) {
			// Intentionally Left Blank
		}
		String gender = record.elementAt(5).trim();
		String maritalStatus = record.elementAt(7).trim();
		// Only the one-letter codes M and S are expanded; any other value passes through unchanged
		// into slot 38.
		if ("M".equalsIgnoreCase(maritalStatus)) {
			maritalStatus = "Married";
		} else if ("S".equalsIgnoreCase(maritalStatus)) {
			maritalStatus = "Single";
		}

		String apptComment = record.elementAt(12).trim();
		String emergContactName = record.elementAt(20).trim();
		String emergContactPhone = record.elementAt(21).trim();
		String memo = record.elementAt(23).trim();
		String inactiveReason = record.elementAt(27).trim();

		// Each non-blank part is preceded by a CRLF, so a non-empty memo always starts with a line
		// break. The emergency phone is added only when a contact name is present. For example,
		// memo "X" with inactive reason "Moved" gives CRLF "X" CRLF "Inactive Reason: Moved".
		StringBuilder memoBuilder = new StringBuilder();
		if (!StringUtilities.isBlank(memo)) {
			memoBuilder.append("\r\n");
			memoBuilder.append(memo);
		}
		if (!StringUtilities.isBlank(apptComment)) {
			memoBuilder.append("\r\n");
			memoBuilder.append(apptComment);
		}
		if (!StringUtilities.isBlank(emergContactName)) {
			memoBuilder.append("\r\n");
			memoBuilder.append("Emerg. Contact: ");
			memoBuilder.append(emergContactName);
			memoBuilder.append(" ");
			memoBuilder.append(emergContactPhone);
		}
		if (!StringUtilities.isBlank(inactiveReason)) {
			memoBuilder.append("\r\n");
			memoBuilder.append("Inactive Reason: ");
			memoBuilder.append(inactiveReason);
		}

		String phn = record.elementAt(28).trim();
		String addressLine1 = record.elementAt(29).trim();
		String addressLine2 = record.elementAt(30).trim();
		String city = record.elementAt(31).trim();
		String province = record.elementAt(32).trim();
		String postalCode = record.elementAt(34).trim();

		// combine the home phone and extension if possible
		StringBuilder phoneStringBuilder = null;
		String homePhone = record.elementAt(36).trim();
		String homePhoneExt = record.elementAt(37).trim();
		// The extension follows a comma, so "5551234" with extension "22" gives "5551234,22"; a
		// blank extension leaves the number untouched. The cell and work phones below follow the
		// same rule.
		if (!StringUtilities.isBlank(homePhoneExt)) {
			phoneStringBuilder = new StringBuilder();
			phoneStringBuilder.append(homePhone);
			phoneStringBuilder.append(",");
			phoneStringBuilder.append(homePhoneExt);
			homePhone = phoneStringBuilder.toString();
		}

		// combine the cell phone and extension if possible
		String cellPhone = record.elementAt(38).trim();
		String cellPhoneExt = record.elementAt(39).trim();
		if (!StringUtilities.isBlank(cellPhoneExt)) {
			phoneStringBuilder = new StringBuilder();
			phoneStringBuilder.append(cellPhone);
			phoneStringBuilder.append(",");
			phoneStringBuilder.append(cellPhoneExt);
			cellPhone = phoneStringBuilder.toString();
		}

		// combine the work phone and extension if possible
		String workPhone = record.elementAt(40).trim();
		String workPhoneExt = record.elementAt(41).trim();
		if (!StringUtilities.isBlank(workPhoneExt)) {
			phoneStringBuilder = new StringBuilder();
			phoneStringBuilder.append(workPhone);
			phoneStringBuilder.append(",");
			phoneStringBuilder.append(workPhoneExt);
			workPhone = phoneStringBuilder.toString();
		}

		String faxPhone = record.elementAt(42).trim();
		String email = record.elementAt(43).trim();
		String providerLastName = record.elementAt(51).trim();

		// Slots 0 to 18 carry the ID, names, address, phones, birth date, gender, email and PHN in
		// the same order the other patient sources here use. Slot 26 gets the memo, 27 the
		// provider's last name and 38 the marital status, and the rest stay blank.
		ArrayList<String> patientElements = new ArrayList<String>(45);
		patientElements.add(0, custId);
		patientElements.add(1, lastName);
		patientElements.add(2, firstName);
		patientElements.add(3, middleName);
		patientElements.add(4, ""); // prefix
		patientElements.add(5, addressLine1);
		patientElements.add(6, addressLine2);
		patientElements.add(7, city);
		patientElements.add(8, province);
		patientElements.add(9, ""); // Country
		patientElements.add(10, postalCode);
		patientElements.add(11, workPhone);
		patientElements.add(12, homePhone);
		patientElements.add(13, cellPhone);
		patientElements.add(14, faxPhone);
		patientElements.add(15, dobString);
		patientElements.add(16, gender);
		patientElements.add(17, email);
		patientElements.add(18, phn);
		patientElements.add(19, "");
		patientElements.add(20, "");
		patientElements.add(21, "");
		patientElements.add(22, "");
		patientElements.add(23, "");
		patientElements.add(24, "");
		patientElements.add(25, "");
		patientElements.add(26, memoBuilder.toString());
		patientElements.add(27, providerLastName);
		patientElements.add(28, "");
		patientElements.add(29, "");
		patientElements.add(30, "");
		patientElements.add(31, "");
		patientElements.add(32, "");
		patientElements.add(33, "");
		patientElements.add(34, "");
		patientElements.add(35, "");
		patientElements.add(36, "");
		patientElements.add(37, "");
		patientElements.add(38, maritalStatus);
		patientElements.add(39, "");
		patientElements.add(40, "");
		patientElements.add(41, "");

		// Carries the sequence number of the data row, not of a skipped header row.
		mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
	}
}
