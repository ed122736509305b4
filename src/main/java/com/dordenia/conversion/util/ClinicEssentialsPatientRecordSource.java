package com.dordenia.conversion.util;

import com.dordenia.remote.util.StringUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A record source which reads ClinicEssentials format patient files.
 */
public class ClinicEssentialsPatientRecordSource implements IParsedRecordSource {

	private IParsedRecordSource mSource;

	private ParsedRecord mNextRecord = null;
	private boolean mEndOfFile = false;

	/**
	 * Creates a new record source using the specified source to read the raw
	 * data.
	 * 
	 * @param source
	 *            The records which will be used to populate this
	 *            record source.
	 */
	public ClinicEssentialsPatientRecordSource(IParsedRecordSource source) {
		mSource = source;
	}

	/**
	 * Indicates whether the record source has a next element in the file.
	 * 
	 * @return <code>true</code> If a next element exists.
	 * 		   <code>false</code> Otherwise.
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
		String lastName = record.elementAt(0).trim();
		// Unlike the other formats, the header match here is case-sensitive.
		if (lastName.equals("lastname")) {
			if (!mSource.hasNext()) {
				mEndOfFile = true;
				return;
			}
			record = mSource.next(); // Skip header
			lastName = record.elementAt(0).trim();
		}
		String firstName = record.elementAt(1).trim();
		String middleName = record.elementAt(2).trim();
		String dobString = record.elementAt(4).trim();

		// A date made only of dashes and spaces, such as "--", counts as missing and becomes "".
		if (StringUtilities.isBlank(dobString.replace('-', ' '))) {
			dobString = "";
		} else {
			try {
				// Two-digit years are placed within the 100 years before the time of parsing, so
				// "03-Feb-99" gives "1999/02/03".
				SimpleDateFormat dobFormat = new SimpleDateFormat("dd-MMM-yy");
				Calendar centuryStart = Calendar.getInstance();
				centuryStart.add(Calendar.YEAR, -100);
				dobFormat.set2DigitYearStart(centuryStart.getTime());
				Date dob = dobFormat.parse(dobString);
				dobString = new SimpleDateFormat("yyyy/MM/dd").format(dob);
			} catch (Exception err) {
				// Intentionally Left Blank
			}
		}
		
		String gender = record.elementAt(5).trim();
		String chartNumber = record.elementAt(6).trim();
		String phn = record.elementAt(7).trim();
		String maritalStatus = record.elementAt(10).trim();
		String addressLine1 = record.elementAt(12).trim();
		String city = record.elementAt(13).trim();
		String province = record.elementAt(14).trim();
		String postalCode = record.elementAt(15).trim();
		String homePhone = record.elementAt(16).trim();
		String workPhone = record.elementAt(17).trim();
		String workPhoneExt = record.elementAt(18).trim();
		// Joins as "555-1234,12"; a blank extension leaves the phone as read.
		workPhone = StringUtilities.isBlank(workPhoneExt) ? workPhone : 
			workPhone + ',' + workPhoneExt;
		String otherPhone = record.elementAt(19).trim();
		String faxPhone = record.elementAt(20).trim();
		String lastVisit = record.elementAt(27).trim();
		// Same dash-only rule and conversion as the date of birth.
		if (StringUtilities.isBlank(lastVisit.replace('-', ' '))) {
			lastVisit = "";
		} else {
			try {
				Date lastVisitDate = new SimpleDateFormat("dd-MMM-yy").parse(lastVisit);
				lastVisit = new SimpleDateFormat("yyyy/MM/dd").format(lastVisitDate);
			} catch (Exception err) {
				// Intentionally Left Blank
			}
		}
		String defaultBillTo = record.elementAt(60).trim();
		String email = record.elementAt(80).trim();
		String country = record.elementAt(115).trim();
		// Canada, in any case, becomes blank; other countries pass through.
		country = country.equalsIgnoreCase("Canada") ? "" : country;
		
		StringBuilder memoBuilder = new StringBuilder();
		
		// Produces "\r\nLast Visit: 2010/01/05\r\n". An unparsable date appears as read.
		if (!StringUtilities.isBlank(lastVisit)) {
			memoBuilder.append("\r\n");
			memoBuilder.append("Last Visit: ");
			memoBuilder.append(lastVisit);
			memoBuilder.append("\r\n");
		}
		
		StringBuilder altMemoBuilder = new StringBuilder();
		
		// Kept apart from the memo and written to column 41.
		if (!StringUtilities.isBlank(defaultBillTo)) {
			altMemoBuilder.append("\r\n");
			altMemoBuilder.append("Default Bill To: ");
			altMemoBuilder.append(defaultBillTo);
			altMemoBuilder.append("\r\n");
		}
		
		// Elements must be added in index order. The capacity of 10 just grows to 42.
		ArrayList<String> patientElements = new ArrayList<String>(10);
		// The chart number fills both the ID column and column 39.
		patientElements.add(0, chartNumber); // ID
		patientElements.add(1, lastName); // LastName
		patientElements.add(2, firstName); // FirstName
		patientElements.add(3, middleName); // MiddleName
		patientElements.add(4, ""); // Prefix
		patientElements.add(5, addressLine1); // AddressLine 1
		patientElements.add(6, ""); // AddressLine 2
		patientElements.add(7, city); // City
		patientElements.add(8, province); // Province
		patientElements.add(9, country); // Country (blank only from Can)
		patientElements.add(10, postalCode); // Postal Code
		patientElements.add(11, workPhone); // Phone Number
		patientElements.add(12, homePhone); // Home Number
		patientElements.add(13, ""); // Cell Number
		patientElements.add(14, faxPhone); // Fax Number
		patientElements.add(15, dobString); // DOB
		patientElements.add(16, gender); // Gender
		patientElements.add(17, email); // Email
		patientElements.add(18, phn); // PHN
		patientElements.add(19, "");
		patientElements.add(20, "");
		patientElements.add(21, "");
		patientElements.add(22, "");
		patientElements.add(23, "");
		patientElements.add(24, "");
		patientElements.add(25, "");
		patientElements.add(26, memoBuilder.toString()); // memo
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
		patientElements.add(37, otherPhone);
		patientElements.add(38, maritalStatus);
		patientElements.add(39, chartNumber);
		patientElements.add(40, "");
		patientElements.add(41, altMemoBuilder.toString());

		mNextRecord = new ParsedRecord(patientElements, record.getSequenceNumber());
	}
}
