package com.dordenia.client.appointment;

import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentQueryValue;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class AppointmentQueryValueFileRecordBuilder {
	
	public static final char TAB_CHAR =  '\t';
	public static final char FIELD_DELIMETER = '\t';
	public static final char RECORD_DELIMETER;
	
	private static final String NOT_AVAILABLE = "";
	
	private static final String[] HEADER;
	private static final String[] HEADERCOMMUNITY;
	private static final char[] CONTROL_CHARS;
	
	// Formats
	private DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	private boolean mMultipleLocationAccess;
	private boolean mBillingAccess;
	private CountryCode	mClinicCountryCode;

	static {
		// Only the first character of the line separator is kept, so on "\r\n" systems this is
		// '\r'.
		RECORD_DELIMETER = System.getProperty("line.separator", "\n").charAt(0);
		// The column order must match the append order in buildRecord. HEADER includes Location,
		// Price and Proc; HEADERCOMMUNITY includes none of them.
		HEADER = new String[] { "Location", "Date", "Time", "Type", "Rendering Practitioner", "InternalPatientKey", "PatientFirstName",
				"PatientMiddleName", "PatientLastName", "PatientDOB", "PatientHealthCareID",
				"Minutes", "Price", "Memo", "Status", "Late Status", "e-Status", Currency.getInstance(Locale.getDefault()).getSymbol() + "Proc", "Phone" };
		HEADERCOMMUNITY = new String[] { "Date", "Time", "Type", "Rendering Practitioner", "InternalPatientKey", "PatientFirstName",
				"PatientMiddleName", "PatientLastName", "PatientDOB", "PatientHealthCareID",
				"Minutes", "Memo", "Status", "Late Status", "e-Status", "Phone" };
		// Any of these characters inside a memo would split a field or a record in the output
		// file.
		CONTROL_CHARS = new char[] {FIELD_DELIMETER, RECORD_DELIMETER, '\n', '\r'};
	}
	
	/**
	 * Builds a tab-delimeter per record text file of a given QueryValue.  This object can
	 * also be used to build the header record for the file.
	 * 
	 */
	public AppointmentQueryValueFileRecordBuilder(boolean isMultipleLocationAccess, boolean isBillingAccess, CountryCode clinicCountryCode) {
		mMultipleLocationAccess = isMultipleLocationAccess;
		mBillingAccess = isBillingAccess;
		mClinicCountryCode = clinicCountryCode;
	}

	/**
	 * Creates a record from the values of the given AppointmentQueryValue.  The attribute 
	 * values are appended to each field of the record in the order prescribed for the 
	 * heading.
	 * 
	 * @param value
	 * @return a tab delimeted record.
	 */
	public String buildRecord(AppointmentQueryValue value) {
		Appointment appt = value.getAppointment();
		Patient patient = value.getPatient();
		DateFormat dateFormat = DateField.getDateFormat();
		StringBuffer buf = new StringBuffer(500);

		// Location
		if (mMultipleLocationAccess) {
			// The Location column is written only with multiple-location access.
			append(buf, appt.getClinicLocationKey().getName());
		}
		
		// Date
		Date startDate = appt.getStartTime().getTime();
		append(buf, dateFormat.format(startDate));

		// Time
		append(buf, TIME_FORMAT.format(startDate));
		
		// Type
		append(buf, appt.getTypeKey().getName());
		
		// Resource Name(s)
		StringBuffer pros = new StringBuffer(100);
		ResourceDBKey proKey = appt.getRenderingProviderKey();
		// The rendering provider comes first, and other provider resources are joined with " & ".
		// Without a rendering provider the field is empty.
		if (proKey != null) {
			pros.append(EntityNameTableCellRenderer.renderName(proKey.getEntityName(), false, false));
			ResourceDBKey[] resourceKeys = appt.getResourceKeys();
			if (resourceKeys.length > 1) {
				for (int i = 0; i < resourceKeys.length; i++) {
					Resource next = ResourceClient.getLocalResource(resourceKeys[i]);
					// The rendering provider is skipped here so it is not listed twice.
					if (next.isProvider() && !resourceKeys[i].equals(proKey)) {
						pros.append(" & ");
						pros.append(EntityNameTableCellRenderer.renderName(next.getEntityName(), false, false));
					}
				}
			}
		}
		append(buf, pros.toString());
		
		// DB Key
		append(buf, String.valueOf(patient.getDBKey().getID()));
		
		// Names
		PersonalName name = patient.getPersonalName();
		append(buf, name.getFirst());
		append(buf, name.getMiddle());
		append(buf, name.getLast());

		// Birth date
		DayDate dobDay = patient.getBirthDay();
		String dob = dobDay == null
			? AppointmentQueryValueFileRecordBuilder.NOT_AVAILABLE
			: dateFormat.format(DayDate.toDate(dobDay));
		append(buf, dob);
		
		// Health Care ID
		append(buf, patient.getPublicHealthCareID());
		
		// Minutes
		append(buf, String.valueOf(appt.getDuration()));
		
		// Price
		if (mBillingAccess) {
			// Price is held in hundredths. 12345 prints as "123.45", and 1000 prints as "10.0".
			append(buf, String.valueOf((appt.getPrice()/100.0)));
		}

		// Memo (remove offending control chars)
		append(buf, removeControlChars(appt.getMemo()));
		
		// Status, Late Status, and e-Status
		append(buf, AppointmentStatusTableCellRenderer.getStatusName(appt.getStatus()));
		append(buf, AppointmentStatusLateTableCellRenderer.getLateStatusName(appt.isLate()));
		append(buf, AppointmentEStatusTableCellRenderer.getEStatusName(appt.getEStatus()));
		
		// Procedure Price
		if (mBillingAccess) {
			append(buf, String.valueOf((value.getTotalProcedurePrice()/100.0)));
		}

		// Phone Number
		PhoneNumber defaultPhone = PhoneNumber.findDefault(patient.getPhoneNumbers());
		if (defaultPhone == null) {
			// Phone is the last field and takes no trailing delimiter. With no default phone the
			// field is simply empty.
			buf.append(AppointmentQueryValueFileRecordBuilder.NOT_AVAILABLE);
		} else {
			// The patient's address country is used for formatting, falling back to the clinic's
			// country code when it is not recognised.
			CountryCode country = CountryCode.get(patient.getAddress().getCountry());
			if (country == null) {
				country = mClinicCountryCode;
			}
			buf.append(PhoneField.formatNumberAndExtension(defaultPhone, country));
		}
		
		// No RECORD_DELIMETER is appended; the caller separates records.
		return buf.toString();
	}
	
	/**
	 * Each control character is replaced by a space, keeping the length, e.g. "a\tb" becomes "a
	 * b". The input string is returned as-is when it has none.
	 */
	private String removeControlChars(String s) {
		// evaluate whether any control chars are found in string
		boolean controlCharFound = false;
		for (int i = CONTROL_CHARS.length - 1; i >= 0 && !controlCharFound; i--) {
			if (s.indexOf(CONTROL_CHARS[i]) > -1) {
				controlCharFound = true;
			}
		}
		// no control char found, no conversion needed
		if (!controlCharFound) {
			return s;
		}
		
		// found one or more control chars
		StringBuffer buf = new StringBuffer(s);
		for (int i = buf.length() - 1; i >= 0; i--) {
			char next = buf.charAt(i);
			for (int j = CONTROL_CHARS.length - 1; j >= 0; j--) {
				if (next == CONTROL_CHARS[j]) {
					// The scan runs backward, so replacing at i never shifts characters not yet
					// visited.
					buf.deleteCharAt(i);
					buf.insert(i, ' ');
				}
			}
		}
		return buf.toString();
	}

	/**
	 * Appends the given String to the given StringBuffer with a separating delimeter
	 * character.
	 * 
	 * @param buf
	 * @param s
	 */
	private void append(StringBuffer buf, String s) {
		buf.append(s);
		buf.append(FIELD_DELIMETER);
	}
	
	/**
	 * Creates and returns a String containing a row of header information,
	 * delimited with '\t' characters.
	 * @return the column headers/names, tab delimited.
	 */
	public String buildHeader() {
		StringBuffer buf = new StringBuffer(500);
		String[] headerNames = null;
		if (mMultipleLocationAccess) {
			// The header choice depends only on location access, while price columns in records
			// depend on billing access.
			headerNames = HEADER;
		} else {
			headerNames = HEADERCOMMUNITY;
		}
		// There is no trailing tab after the last name, matching records whose last field carries
		// no delimiter.
		for (int i = 0; i < headerNames.length - 1; i++) {
			buf.append(headerNames[i]);
			buf.append(FIELD_DELIMETER);
		}
		buf.append(headerNames[headerNames.length - 1]);
		return buf.toString();
	}
}
