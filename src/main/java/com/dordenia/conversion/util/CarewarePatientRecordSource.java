package com.dordenia.conversion.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A record source which reads CareWare format patient files.
 */
public class CarewarePatientRecordSource implements IParsedRecordSource {

	/**
	 * Creates a new record source using the specified source to read the raw
	 * data.
	 * 
	 * @param source
	 *            The records which will be used to populate this record source.
	 */
	public CarewarePatientRecordSource(IParsedRecordSource source) {
		mRecordSource = source;
	}

	/**
	 * Indicates whether the record source has a next element in the file.
	 * 
	 * @return <code>true</code> If a next element exists. <code>false</code>
	 *         Otherwise.
	 */
	@Override
	public boolean hasNext() {
		// Reads ahead one row so that a header row with nothing after it is not counted.
		if (mPendingRecord == null && mRecordSource.hasNext()) {
			mPendingRecord = mRecordSource.next();
			if ("Client Code".equalsIgnoreCase(mPendingRecord.elementAt(0))) {
				mPendingRecord = mRecordSource.hasNext() ? mRecordSource.next() : null;
			}
		}
		return mPendingRecord != null;
	}

	/**
	 * Retrieves the next record element from the record source.
	 * 
	 * @return The next record element in the file.
	 */
	@Override
	public ParsedRecord next() {
		ParsedRecord record = mPendingRecord != null ? mPendingRecord : mRecordSource.next();
		mPendingRecord = null;

		String custId = record.elementAt(0);
		// Header detection ignores case and only applies to the first row read by a call.
		if ("Client Code".equalsIgnoreCase(custId)) {
			record = mRecordSource.next();
			custId = record.elementAt(0);
		}

		String lastName = record.elementAt(2).trim();
		String firstName = record.elementAt(3).trim();
		String middleName = record.elementAt(4).trim();
		String addressLine1 = record.elementAt(6);
		String addressLine2 = record.elementAt(7);
		String city = record.elementAt(8);
		String province = record.elementAt(9);
		String postalCode = record.elementAt(10);
		String workPhone = record.elementAt(11);
		// "wk" must be stripped before "w", or "wk" would leave a stray "k". Every occurrence
		// anywhere in the value is removed, e.g. "555-1234 wk" becomes "555-1234 ".
		workPhone = workPhone.replace("wk", "");
		workPhone = workPhone.replace("w", "");
		workPhone = workPhone.replace("WK", "");
		workPhone = workPhone.replace("W", "");
		String homePhone = record.elementAt(12);
		// Same ordering as the work phone: "hm" before "h", "HM" before "H".
		homePhone = homePhone.replace("hm", "");
		homePhone = homePhone.replace("h", "");
		homePhone = homePhone.replace("HM", "");
		homePhone = homePhone.replace("H", "");
		String faxPhone = record.elementAt(13);

		// Format the date of birth based on dd/MM/yyyy format
		String dobString = record.elementAt(14);
		try {
			// Converts e.g. "07/11/1980" to "1980/11/07"; on failure the raw value is kept.
			Date dob = new SimpleDateFormat("dd/MM/yyyy").parse(dobString);
			dobString = new SimpleDateFormat("yyyy/MM/dd").format(dob);
		} catch (Exception err) {
			// Intentionally Left Blank
		}
		String gender = record.elementAt(15);
		String phn = record.elementAt(17);

		String guardianRelation = record.elementAt(19);
		String guardianName = record.elementAt(20);
		String guardianLine1 = record.elementAt(21);
		String guardianLine2 = record.elementAt(22);
		String guardianCity = record.elementAt(23);
		String guardianProvince = record.elementAt(24);
		String guardianPostalCode = record.elementAt(25);

		// Columns 19 to 25 carry the guardian fields. Elements must be added in index order, or
		// add(index, ...) throws.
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
		patientElements.add(13, ""); // cellPhone
		patientElements.add(14, faxPhone);
		patientElements.add(15, dobString);
		patientElements.add(16, gender);
		patientElements.add(17, "");
		patientElements.add(18, phn);
		patientElements.add(19, guardianRelation);
		patientElements.add(20, guardianName);
		patientElements.add(21, guardianLine1);
		patientElements.add(22, guardianLine2);
		patientElements.add(23, guardianCity);
		patientElements.add(24, guardianProvince);
		patientElements.add(25, guardianPostalCode);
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
		patientElements.add(37, "");
		patientElements.add(38, "");
		patientElements.add(39, "");
		patientElements.add(40, "");
		patientElements.add(41, "");

		return new ParsedRecord(patientElements, record.getSequenceNumber());
	}

	private IParsedRecordSource mRecordSource;

	private ParsedRecord mPendingRecord;
}
