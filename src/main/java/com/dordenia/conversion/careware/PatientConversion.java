package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.FilteredRecordSource;
import com.dordenia.conversion.util.IParsedRecordSource;
import com.dordenia.conversion.util.ParsedRecord;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.persist.clinic.AddressP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EmailAddressP;
import com.dordenia.persist.clinic.EmailAddressTypeP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CoverageLimit;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.IDBConnection;
import com.dordenia.server.manager.PatientManagerLocal;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;

import javax.mail.internet.AddressException;

public class PatientConversion {
	public static final char TAB_CHAR = '\t';
	public static final char FIELD_DELIMITER = TAB_CHAR;
	public static final char NULL_CHAR = '\0';
	public static final char LINE_BREAK_CHAR = '\n';
	public static final String EMBEDDED_LINE_BREAK = "\\\\\\\\r\\\\\\\\n";
	public static final String EMBEDDED_TAB = "\\\\\\\\t";
	private final static DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd.HHmm");
	private static final String TREATMENT_PLAN_NAME = "Initial";
	private static final String INVALID_LAST_NAME = "Last Name";
	private static final int RESULT_NOTHING = 0;
	private static final int RESULT_PATIENT = 1;
	private static final int RESULT_PATIENT_AND_PAY_PLAN = 2;
	private static final String CANADA = "Canada";
	private static final String CANADA_CODE = "CA";
	private static final String USA = "USA";
	private static final String USA_CODE = "US";
	public static final String MARITAL_STATUS_SINGLE = "Single";
	public static final String MARITAL_STATUS_MARRIED = "Married";

	/**
	 * Set to true if only creating inactive patients
	 */
	private boolean mArchived;
	/**
	 * A readable source of data records, each of which is parsed into fields
	 */
	private IParsedRecordSource mRecordSource;
	/**
	 * Utility conversion - common code in this package
	 */
	private UtilityConversion mUtilityConversion;
	/**
	 * An open Server object used for database manipulation
	 */
	private DatabaseServerLocal mServer;
	/**
	 * Format to parse dates in input file
	 */
	private DateFormat mDateFormat;
	/**
	 * Insurance funder or null if none
	 */
	private FunderDBKey mFunderKey;
	/**
	 * Clinic
	 */
	private ClinicDBKey mClinicKey;
	/**
	 * Location
	 */
	private ClinicLocationDBKey mLocationKey;
	/**
	 * Price schedule
	 */
	private PriceScheduleDBKey mPriceScheduleKey;
	/**
	 * Log of patient activity, could be large
	 */
	private Logger mPatientLog;
	/**
	 * A mapping of old IDs to new Patient IDs used by accounting conversion
	 */
	private DataOutputStream mPatientIdLookupStream;

	/**
	 * We instantiate an instance of PatientConversion with an input data source, relevant flags and then call convert.
	 * @param server
	 * @param recordSource
	 * @param archived true to create records as inactive, false otherwise
	 * @param utilityConversion
	 * @param dateFormat
	 * @param funderKey
	 * @param clinicKey
	 * @param locationKey
	 * @param patientIdLookupFileName file used by accounting conversion to look up new IDs via old IDs with this base data
	 * @param priceScheduleKey
	 * @throws IOException 
	 */
	public PatientConversion(DatabaseServerLocal server, IParsedRecordSource recordSource, boolean archived, UtilityConversion utilityConversion, DateFormat dateFormat, FunderDBKey funderKey, ClinicDBKey clinicKey, ClinicLocationDBKey locationKey, String patientIdLookupFileName, PriceScheduleDBKey priceScheduleKey) throws IOException {
		mArchived = archived;
		mRecordSource = recordSource;
		mUtilityConversion = utilityConversion;
		mServer = server;
		mDateFormat = dateFormat;

		String dbName = server.getDBManager().getDatabaseName();
		String logName = dbName + "." + clinicKey.getName() + ".conversion.patient." + DATE_TIME_FORMAT.format(new Date()) + ".log";
		mPatientLog = new Logger(logName, false, false, 4, false);

		mFunderKey = funderKey;
		mClinicKey = clinicKey;
		mLocationKey = locationKey;
		mPriceScheduleKey = priceScheduleKey;
		mPatientIdLookupStream = new DataOutputStream(new FileOutputStream(patientIdLookupFileName));
	}

	/**
	 * Main routine for patient migration.
	 * @throws Exception 
	 */
	public void convert(boolean updateDB, boolean isSkipDuplicatePatients) throws Exception {
		Logger.getDefaultLogger().println("<<<<< Starting Patient Conversion >>>>>", true);

		IDBConnection dbConnection = mServer.getDBManager().acquireDBConnection(true);
		try {
			// Begin migration transaction
			dbConnection.startUpdateTransaction();

			MtDatabase db = (MtDatabase)mServer.getDBManager().getCurrentDB();
			ClinicLocationP clinicLocation = ClinicLocationP.lookupId(db, mClinicKey, mLocationKey.getID());
			String clinicCountry = clinicLocation.getAddress().getCountry();

			convertPatients(dbConnection, clinicCountry, updateDB, isSkipDuplicatePatients);

			// Final transaction after all patients converted successfully (or not)
			if (updateDB) {
				Logger.getDefaultLogger().println("Committing final patient transactions", true);
				mServer.getDBManager().persistSequenceTable();
				dbConnection.commitTransaction();
				Logger.getDefaultLogger().println("<<<<< Completed Patient Conversion >>>>>", true);
			}
			else {
				// Discard the changes of a dummy conversion
				dbConnection.abortTransaction();
				Logger.getDefaultLogger().println("<<<<< Completed Patient Dummy Conversion >>>>>", true);
			}
		}
		catch (Exception e) {
			Logger.getDefaultLogger().println("<<<<< Patient Conversion Failed >>>>>", true);
			Logger.getDefaultLogger().println(e, true);
			throw e;
		}
		finally {
			mServer.getDBManager().wrapupTransaction(dbConnection);
		}
	}

	/**
	 * Main code to control conversion of patient records one at a time.
	 * @param dbConnection
	 * @param clinicCountry
	 * @param updateDB
	 * @throws Exception
	 */
	private void convertPatients(IDBConnection dbConnection, String clinicCountry, boolean updateDB, boolean isSkipDuplicatePatients) throws Exception {
		Debug.println("Create RecordSource");
		FilteredRecordSource source = new FilteredRecordSource(mRecordSource) {
			private Hashtable<String, ParsedRecord> mRecordTable = new Hashtable<String, ParsedRecord>(2003);

			@Override
			protected boolean isValid(ParsedRecord record) {
				if (!isSkipDuplicatePatients) {
					// Everything is returned when not filtering out duplicates
					return true;
				}
				StringBuffer buf = new StringBuffer(100);

				// Duplicate detection uses last name, first name, middle initial, evening phone, birth date and provincial medicare ID
				String lastName = record.elementAt(1).trim();
				buf.append(lastName);
				buf.append(NULL_CHAR);
				String firstName = record.elementAt(2).trim();
				buf.append(firstName);
				buf.append(NULL_CHAR);
				String middleInitial = record.elementAt(3).trim();
				buf.append(middleInitial);
				buf.append(NULL_CHAR);
				String phString = record.elementAt(12);
				buf.append(phString);
				buf.append(NULL_CHAR);
				String birthDate = record.elementAt(15).trim();
				buf.append(birthDate);
				buf.append(NULL_CHAR);
				String provincialMedicareID = record.elementAt(18).trim();
				buf.append(provincialMedicareID);
				buf.append(NULL_CHAR);
				String tableKey = buf.toString();

				// Do hashtable control if necessary
				ParsedRecord tableRecord = mRecordTable.get(tableKey);
				if (tableRecord == null) {
					// Item is not in the memory table 
					mRecordTable.put(tableKey, record);
					// Yes this is a valid unique record
					return true;
				}
				// Item is already in the table
				return false;
			}
		};

		// Process TAB delimited text for each patient one at a time
		int readCount = 0;
		int patientCount = 0;
		int payPlanCount = 0;
		int notOkCount = 0;
		int result;
		int recordCountAtEndOfLastBlock = 0;

		Debug.println("Start reading RecordSource");
		while (source.hasNext()) {
			ParsedRecord next = source.next();
			try {
				readCount++;
				result = convertRecord(next, clinicCountry, updateDB);
				switch (result) {
				case RESULT_NOTHING:
					notOkCount++;
					// Error message was logged in convertRecord
					break;
				case RESULT_PATIENT:
					patientCount++;
					break;
				case RESULT_PATIENT_AND_PAY_PLAN:
					patientCount++;
					payPlanCount++;
					break;
				default:
					Logger.getDefaultLogger().println("Invalid internal result " + result + " at " + readCount, true);
					throw new RuntimeException("see log");
				}
				// Commit the changes after every 500 records
				if ((readCount % 500) == 0 && source.hasNext()) {
					recordCountAtEndOfLastBlock = readCount;
					if (updateDB) {
						Logger.getDefaultLogger().println("Committing patient transaction at " + readCount, true);
						try {
							mServer.getDBManager().persistSequenceTable();
							dbConnection.commitTransaction();
							Logger.getDefaultLogger().println("Committed patient transaction at " + readCount, true);
						}
						catch (Exception e) {
							Logger.getDefaultLogger().println("Rejected record " + readCount, true);
							Logger.getDefaultLogger().println(e, true);
							// Abort this transaction and stop the run: the block's patients are already counted
							// and in the ID lookup file, so going on would report them as converted
							dbConnection.abortTransaction();
							throw e;
						}
						dbConnection.startUpdateTransaction();
					}
				}
			}
			catch (NullPointerException e) {
				Logger.getDefaultLogger().println("Exception at record " + readCount + ".  Record count at end of last block committed was " + recordCountAtEndOfLastBlock + ".  " + e, true);
				Logger.getDefaultLogger().println("Current record is <" + next + ">", true);
				// Fatal, don't even try to recover
				mPatientIdLookupStream.close();
				throw e;
			}
			catch (MtException e) {
				Logger.getDefaultLogger().println("Matisse exception at record " + readCount + ".  Record count at end of last block committed was " + recordCountAtEndOfLastBlock + ".  " + e, true);
				Logger.getDefaultLogger().println("Current record is <" + next + ">", true);
				mPatientIdLookupStream.close();
				throw e;
			}
			catch (Exception e) {
				// All other exceptions (like invalid data), may be recoverable
				Debug.println("Exception " + e.getClass().getName());
				Debug.println(e);
				Logger.getDefaultLogger().println("Rejected Record <" + readCount + ">: " + e, true);
				Logger.getDefaultLogger().println(e, true);
				notOkCount++;
			}
		}

		mPatientIdLookupStream.close();

		Logger.getDefaultLogger().println("Total records read: " + source.getTotalRecordCount(), true);
		Logger.getDefaultLogger().println("Total filtered records read: " + source.getFilteredRecordCount(), true);
		Logger.getDefaultLogger().println("Total unfiltered records read: " + source.getUnfilteredRecordCount(), true);
		Logger.getDefaultLogger().println("Total patients read: " + readCount, true);
		Logger.getDefaultLogger().println("Total patients converted: " + patientCount, true);
		Logger.getDefaultLogger().println("Total pay plans created: " + payPlanCount, true);
		Logger.getDefaultLogger().println("Total patients rejected: " + notOkCount, true);
	}

	/**
	 * Simple utility to append to the patient log
	 * @param msg
	 * @param formattedPatientName
	 * @param record null to output just the name and the record if present
	 */
	private void log(String msg, String formattedPatientName, ParsedRecord record) {
		if (record == null) {
			mPatientLog.println(TAB_CHAR + formattedPatientName + TAB_CHAR + msg);
		}
		else {
			mPatientLog.println(TAB_CHAR + formattedPatientName + TAB_CHAR + msg + TAB_CHAR + "  Record: " + TAB_CHAR + record);
		}
	}

	/**
	 * Convert a data record representing a single patient to create a new TIP patient
	 * @param next
	 * @param clinicCountry
	 * @param updateDB
	 * @return RESULT_NOTHING, RESULT_PATIENT or RESULT_PATIENT_AND_PAY_PLAN
	 * @throws PersistenceException
	 * @throws ParseException
	 * @throws IOException 
	 */
	private int convertRecord(ParsedRecord next, String clinicCountry, boolean updateDB) throws PersistenceException, ParseException, IOException {
		String oldID = next.elementAt(0).trim();
		String lastName = next.elementAt(1).trim();
		String firstName = next.elementAt(2).trim();
		String middleInitial = next.elementAt(3).trim();
		// Client name is used in error messages below after this point
		StringBuffer buf = new StringBuffer(100);
		buf.append('(');
		buf.append(lastName);
		buf.append(',');
		buf.append(firstName);
		buf.append(' ');
		buf.append(middleInitial);
		buf.append(')');
		String formattedPatientName = buf.toString();
		if (lastName.trim().length() == 0 || lastName.equalsIgnoreCase(INVALID_LAST_NAME)) {
			String msg = "Rejected Record - invalid last name <" + lastName + ">";
			log(msg, formattedPatientName, next);
			// Do nothing, log an error and return the fact that we did nothing
			return RESULT_NOTHING;
		}
		String line1 = next.elementAt(5);
		String line2 = next.elementAt(6);
		String city = next.elementAt(7);
		String province = next.elementAt(8);
		String country = next.elementAt(9);
		String postalCode = next.elementAt(10);
		String dayPhone = next.elementAt(11);
		String evePhone = next.elementAt(12);
		String cellPhone = next.elementAt(13);
		String faxPhone = next.elementAt(14);
		String birthDate = next.elementAt(15);
		String sex = next.elementAt(16);
		String email = next.elementAt(17);
		String provincialMedicareID = next.elementAt(18);
		String guardianRelation = next.elementAt(19);
		String guardianName = next.elementAt(20);
		String guardianLine1 = next.elementAt(21);
		String guardianLine2 = next.elementAt(22);
		String guardianCity = next.elementAt(23);
		String guardianProvince = next.elementAt(24);
		String guardianPostalCode = next.elementAt(25);
		String notes = next.elementAt(26);
		String inhouseProviderLastName = next.elementAt(27).trim();

		// Guarantor details
		String guarantorFirstName = next.elementAt(28);
		String guarantorLastName = next.elementAt(29);
		String guarantorMiddleName = next.elementAt(30);
		String guarantorAddressLine = next.elementAt(31);
		String guarantorCity = next.elementAt(32);
		String guarantorProvince = next.elementAt(33);
		String guarantorPostalCode = next.elementAt(34);
		String guarantorWorkPhone = next.elementAt(35);
		String guarantorHomePhone = next.elementAt(36);

		// Not necessarily used and may be blank
		String otherPhone = next.elementAt(37);
		String maritalStatusString = next.elementAt(38);
		String cust1 = next.elementAt(39);
		String cust2 = next.elementAt(40);
		String alternateMemo = next.elementAt(41);
		
		// Missing country is treated as empty
		country = country == null ? "" : country.trim();
		
		// Build full name
		PersonalName name = new PersonalName(null, firstName, middleInitial, lastName);
		
		// Line breaks and tabs are escaped in the notes field, restore them
		notes = notes.replaceAll(EMBEDDED_LINE_BREAK, Matcher.quoteReplacement(String.valueOf(LINE_BREAK_CHAR)));
		notes = notes.replaceAll(EMBEDDED_TAB, Matcher.quoteReplacement(String.valueOf(TAB_CHAR)));
		StringBuffer memoBuf = new StringBuffer(notes);
		// Other information also includes memo items that can't be directly represented in the new schema

		// Parse postal codes (invalid data are dropped and appended to memo)
		postalCode = buildPostalCode(memoBuf, next, clinicCountry, country, formattedPatientName, postalCode);
		
		// Patient address
		Address address = new Address(line1, line2, city, province, country, postalCode);
		// Patient phone numbers, the first valid one becomes the default
		ArrayList<PhoneNumber> phones = new ArrayList<PhoneNumber>();
		addPhoneNumber(phones, dayPhone, mUtilityConversion.getPhoneWorkType(), "Day Phone", formattedPatientName, next, memoBuf);
		addPhoneNumber(phones, evePhone, mUtilityConversion.getPhoneHomeType(), "Evening Phone", formattedPatientName, next, memoBuf);
		addPhoneNumber(phones, otherPhone, mUtilityConversion.getPhoneOtherType(), "Other Phone", formattedPatientName, next, memoBuf);
		addPhoneNumber(phones, faxPhone, mUtilityConversion.getPhoneFaxType(), "Fax Phone", formattedPatientName, next, memoBuf);
		addPhoneNumber(phones, cellPhone, mUtilityConversion.getPhoneCellType(), "Mobile Phone", formattedPatientName, next, memoBuf);
		PhoneNumber[] phoneNumbers = phones.toArray(new PhoneNumber[phones.size()]);
		// Marital status: 0 single, 1 married, 2 other, -1 unknown
		byte maritalStatus = -1;
		if (!StringUtilities.isBlank(maritalStatusString)) {
			if (maritalStatusString.equalsIgnoreCase(MARITAL_STATUS_SINGLE)) {
				maritalStatus = 0;
			} else if (maritalStatusString.equalsIgnoreCase(MARITAL_STATUS_MARRIED)) {
				maritalStatus = 1;
			} else {
				maritalStatus = 2;
			}
		}
		
		MtDatabase db = (MtDatabase)mServer.getDBManager().getCurrentDB();
		EmailAddress[] emailAddresses = buildEmailAddress(memoBuf, next, db, formattedPatientName, email);

		DayDate birthDay = null;
		
		if (birthDate.length() > 0) {
			try {
				Date dob = mDateFormat.parse(birthDate);
				if (dob == null) {
					String msg = "Invalid birth date <" + birthDate + ">";
					log(msg, formattedPatientName, next);
					memoBuf.append("Date of Birth: " + birthDate);
					memoBuf.append(LINE_BREAK_CHAR);
				}
				else {
					// Parsed successfully
					birthDay = new DayDate(dob);
				}
			} catch (ParseException e) {
				String msg = "Invalid birth date <" + birthDate + ">";
				log(msg, formattedPatientName, next);
				memoBuf.append("Date of Birth: " + birthDate);
				memoBuf.append(LINE_BREAK_CHAR);
			}
		}
		
		// Guardian if present is memo only, we append it below
		
		// Enter the guardian details (if present), this is done after converting the address, email, phone, dob to allow guarantor modifications
		buildGuardianEntry(memoBuf, guardianName, guardianRelation, guardianLine1, guardianLine2, guardianCity, guardianProvince, guardianPostalCode);

		// Convert the type of sex
		// External coding:  Male, female or blank
		// TIP coding: 1 male, 2 female, 0 undisclosed (undisclosed also used if nothing)
		byte genderCode = sex.equalsIgnoreCase("m") ? GenderCode.MALE : sex.equalsIgnoreCase("f") ? GenderCode.FEMALE : GenderCode.UNKNOWN;

		Address alternatePatientAddress = null;
		PhoneNumber[] alternatePhoneNumbers = null;
		EmailAddress[] alternateEmailAddresses = null;
		
		// A guarantor with a last name replaces the patient's contact details, the patient's own go to the alternate fields
		if (!StringUtilities.isBlank(guarantorLastName)) {
			alternatePatientAddress = address;
			alternatePhoneNumbers = phoneNumbers;
			alternateEmailAddresses = emailAddresses;
			
			// The record has no guarantor country, the patient's country is used
			String guarantorCountry = country;
			String guarantorName = buildGuarantorName(guarantorFirstName, guarantorLastName, guarantorMiddleName);
			
			guarantorPostalCode = buildPostalCode(memoBuf, next, clinicCountry, guarantorCountry, guarantorName, guarantorPostalCode);

			// Build patient address based on values in the guarantor member variables
			address = buildPatientAddressFromGuarantor(guarantorName, guarantorAddressLine, guarantorCity, guarantorProvince, guarantorCountry, guarantorPostalCode);
			
			// Get phone numbers and ignore the rest
			phones = new ArrayList<PhoneNumber>();
			addPhoneNumber(phones, guarantorWorkPhone, mUtilityConversion.getPhoneWorkType(), "Day Phone", guarantorName, next, memoBuf);
			addPhoneNumber(phones, guarantorHomePhone, mUtilityConversion.getPhoneHomeType(), "Evening Phone", guarantorName, next, memoBuf);
			phoneNumbers = phones.toArray(new PhoneNumber[phones.size()]);

			// Not going to use this
			emailAddresses = new EmailAddress[0];
		}
		
		// Patient key
		PatientExtendedDBKey patientKey = null;
		int newID = mServer.getDBManager().getNextID(mClinicKey, "PatientP");
		log("Converted ID " + oldID + " to " + newID, formattedPatientName, null);
		mPatientIdLookupStream.writeUTF(oldID);
		mPatientIdLookupStream.writeInt(newID);
		mPatientIdLookupStream.writeChar(LINE_BREAK_CHAR);

		ArchiveStatus status = mArchived ? ArchiveStatus.INACTIVE : ArchiveStatus.ACTIVE;

		// Look up the in-house provider by last name, falling back to the default
		ResourceP inhouseProP = null;
		if (!StringUtilities.isBlank(inhouseProviderLastName)) {
			String startProSearchName = inhouseProviderLastName.toLowerCase() + '\u0001';
			String endProSearchName = inhouseProviderLastName.toLowerCase() + '\u9999';
			int clinicId = mClinicKey.getID();
			MtObjectIterator<ResourceP> inhouseProInteratorP = ResourceP.resourceNameIterator(db, clinicId, startProSearchName, clinicId, endProSearchName);
			inhouseProP = inhouseProInteratorP.hasNext() ? inhouseProInteratorP.next() : null;
			inhouseProInteratorP.close();
		}
		
		ResourceDBKey inhouseProKey = inhouseProP == null ? mUtilityConversion.getDefaultInHousePro().getDBKey() : inhouseProP.getDBKey();  
		if (updateDB) {
			patientKey = PatientManagerLocal.createPatientTIP(
					// Resource
					mServer.getDBManager(),
					// Clinic
					mClinicKey,
					// ID
					newID,
					// Status
					status,
					// Client name
					name,
					// Clinic location
					mLocationKey,
					// Address
					address,
					// Gender
					genderCode,
					// DOB
					birthDay,
					// Phone numbers
					phoneNumbers,
					// In-house provider
					inhouseProKey,
					// Memo
					memoBuf.toString(), 
					// Alternate memo
					alternateMemo,
					//Medicare number
					provincialMedicareID,
					// Custom1 memo
					cust1,
					// Custom2 memo
					cust2,
					// Treatment plan name
					TREATMENT_PLAN_NAME,
					// Type of treatment plan
					"OTH",
					// Patient marital status
					maritalStatus,
					// Smoking status
					(byte) -1,
					// ID string
					String.valueOf(newID),
					// Email address
					emailAddresses,
					// Price schedule reference
					mPriceScheduleKey
					);
			if (alternatePatientAddress != null || alternateEmailAddresses != null || alternatePhoneNumbers != null) {
				PatientP patientP = PatientP.lookupId(db, mClinicKey, patientKey.getID());
				if (alternatePatientAddress != null) {
					patientP.setAlternateAddress(new AddressP(db, mClinicKey, alternatePatientAddress));
				}
				if (alternateEmailAddresses != null) {
					EmailAddressP[] emailAddressesP = new EmailAddressP[alternateEmailAddresses.length];
					for (int i = 0; i < alternateEmailAddresses.length; i++) {
						EmailAddress emailAddr = alternateEmailAddresses[i];
							EmailAddressTypeP emailAddressType = EmailAddressTypeP.lookupId(db, mClinicKey, emailAddr.getType().getID());
							emailAddressesP[i] = new EmailAddressP(db, mClinicKey, emailAddr, emailAddressType);

					}
					patientP.setAlternateEmailAddresses(emailAddressesP);
				}
				if (alternatePhoneNumbers != null) {
					PhoneNumberP[] phoneNumbersP = UtilityManagerLocal.createPhoneNumbersTIP(db, mClinicKey, alternatePhoneNumbers);
					patientP.setAlternatePhoneNumbers(phoneNumbersP);
				}
			}
		}
		else {
			// If not updating database present algorithm details for log just for testing of algorithm and data
			log("Converted ID " + oldID, formattedPatientName, null);
		}

		// With a funder and a provincial medicare ID, create a pay plan for this patient using the medicare ID as member ID
		if (mFunderKey != null && provincialMedicareID != null && provincialMedicareID.trim().length() > 0) {
			if (updateDB) {
				PatientP patient = (PatientP)UtilityManagerLocal.getObjectTIP(db, mClinicKey, patientKey);
				FunderP funder = (FunderP)UtilityManagerLocal.getObjectTIP(db, mClinicKey, mFunderKey);

				int planId = mServer.getDBManager().getNextID(mClinicKey, "PayPlanP");
				String policyID = "";
				String memberID = provincialMedicareID.trim();
				CoverageLimit coverageLimit = funder.getCoverageLimit();
				byte relationToPlanHolder = 0;
				BillingCRG.CreatePaymentPlanCR cr = new BillingCRG.CreatePaymentPlanCR(
					patientKey, // patientDBKey,
					mFunderKey, // funderDBKey,
					policyID, // policyID,
					"", // groupID,
					memberID, // subscriberID,
					"", // employerID,
					coverageLimit, // coverageLimit,
					"", // notes,
					null, // locationDBKey,
					null, // priceScheduleDBKey,
					null, // profileDBKey,
					relationToPlanHolder, // relationToPlanHolder,
					false, // changeLocation,
					null, // planHolderPatientDBKey,
					null, // planHolderAddress,
					false, // default drop obsolete perio exams
					false,  // default drop obsolete 1-36 exams
					false,  // default drop obsolete 1-30 exams
					false,  // default drop obsolete debridement
					null,  // default non-capped procedure reference list
					null   // default release capping NRP list
				);
				new PayPlanP(db, mClinicKey, planId, cr, patient, funder, null, null, null, null, null, -1);
			}
			return RESULT_PATIENT_AND_PAY_PLAN;
		}

		return RESULT_PATIENT;
	}

	/**
	 * Validate a postal code for the record's country (or the clinic's), moving an invalid one to the memo
	 * @param memoBuf
	 * @param record
	 * @param clinicCountry
	 * @param country
	 * @param formattedPatientName
	 * @param postalCode
	 * @return
	 */
	private String buildPostalCode(StringBuffer memoBuf, ParsedRecord record, String clinicCountry, String country, String formattedPatientName, String postalCode) {
		if (postalCode != null && postalCode.length() > 0) {
			// Convert postal code based on the country
			String selectedCountry = country.length() == 0 ? clinicCountry : country;
			if (selectedCountry.equalsIgnoreCase(CANADA) || selectedCountry.equalsIgnoreCase(CANADA_CODE)) {
				postalCode = UtilityConversion.scrubPostalCode(postalCode);
				if (!Address.isValidCanadianPostalCode(postalCode)) {
					String msg = "Invalid postal code <" + postalCode + ">";
					log(msg, formattedPatientName, record);
					memoBuf.append("Postal Code:" + postalCode);
					memoBuf.append(LINE_BREAK_CHAR);
					postalCode = "";
				}
			}
			else if (selectedCountry.equalsIgnoreCase(USA) || selectedCountry.equalsIgnoreCase(USA_CODE)) {
				if (!Address.isValidUSAPostalCode(postalCode)) {
					String msg = "Invalid zip code <" + postalCode + ">";
					log(msg, formattedPatientName, record);
					memoBuf.append("Zip Code:" + postalCode);
					memoBuf.append(LINE_BREAK_CHAR);
					postalCode = "";
				}
			}
		}
		return postalCode;
	}

	/**
	 * Build a string that contains the guardian address and append it to the memo string buffer
	 * @param memoBuf
	 * @param guardianName
	 * @param guardianRelation
	 * @param guardianLine1
	 * @param guardianLine2
	 * @param guardianCity
	 * @param guardianProvince
	 * @param guardianPostalCode
	 */
	private void buildGuardianEntry(StringBuffer memoBuf, String guardianName, String guardianRelation, String guardianLine1, String guardianLine2, String guardianCity, String guardianProvince, String guardianPostalCode) {
		// Enter the guardian details (if present)
		if (guardianName.length() > 0) {
			if (memoBuf.length() > 0) {
				memoBuf.append(LINE_BREAK_CHAR);
			}
			memoBuf.append("Guardian: ");
			if (guardianRelation.length() > 0) {
				memoBuf.append(" (");
				memoBuf.append(guardianRelation);
				memoBuf.append(")");
			}
			memoBuf.append(LINE_BREAK_CHAR);
			memoBuf.append(guardianName).append(", ");
			memoBuf.append(guardianLine1).append(", ");
			memoBuf.append(guardianLine2).append(", ");
			memoBuf.append(guardianCity).append(' ');
			memoBuf.append(guardianProvince).append(' ');
			memoBuf.append(guardianPostalCode);
		}
	}
	
	/**
	 * Build a patient address using facts about the guarantor
	 * @param guarantorName
	 * @param guarantorAddressLine
	 * @param guarantorCity
	 * @param guarantorProvince
	 * @param guarantorCountry
	 * @param guarantorPostalCode
	 * @return
	 */
	private Address buildPatientAddressFromGuarantor(String guarantorName, String guarantorAddressLine, String guarantorCity, String guarantorProvince, String guarantorCountry, String guarantorPostalCode) {
		return new Address("C/O " + guarantorName.toString(),
				// The entire guarantor street address is used as the second line
				guarantorAddressLine,
				guarantorCity,
				guarantorProvince,
				guarantorCountry,
				guarantorPostalCode); 
	}

	/**
	 * Build guarantor name
	 * @param guarantorFirstName
	 * @param guarantorLastName
	 * @param guarantorMiddleName
	 * @return
	 */
	private String buildGuarantorName(String guarantorFirstName, String guarantorLastName, String guarantorMiddleName) {
		StringBuilder nameBldr = new StringBuilder();
		if (!StringUtilities.isBlank(guarantorFirstName)) {
			nameBldr.append(guarantorFirstName);
			nameBldr.append(' ');
		}
		if (!StringUtilities.isBlank(guarantorMiddleName)) {
			nameBldr.append(guarantorMiddleName);
			nameBldr.append(' ');
		}
		nameBldr.append(guarantorLastName);
		return nameBldr.toString();
	}

	/**
	 * Returns an array of one address, or an empty array if the e-mail is empty or invalid (the latter is logged)
	 * @param memoBuf
	 * @param record
	 * @param db
	 * @param formattedPatientName
	 * @param email
	 * @return
	 * @throws PersistenceException
	 */
	private EmailAddress[] buildEmailAddress(StringBuffer memoBuf, ParsedRecord record, MtDatabase db, String formattedPatientName, String email) throws PersistenceException {
		EmailAddress emailAddress = null;
		if (email.length() > 0) {
			try {
				// Cycle email address thru email address parser to validate it
				EmailAddressType emailType = EmailAddressTypeP.lookupOrCreateName(db, mClinicKey, "Work").getTransient();
				emailAddress = new EmailAddress(email, emailType, true);
			} catch (AddressException err) {
				String msg = "Invalid E-mail <" + email + "> " + err.getMessage();
				log(msg, formattedPatientName, record);
				memoBuf.append("E-mail: " + email);
				memoBuf.append(LINE_BREAK_CHAR);
			}
		}
		// Array of one or zero
		EmailAddress[] emailAddresses;
		if (emailAddress != null) {
			emailAddresses = new EmailAddress[1];
			emailAddresses[0] = emailAddress;
		} else {
			emailAddresses = new EmailAddress[0];
		}
		return emailAddresses;
	}

	/**
	 * Convert a phone field and either add it to the list of phone or log it (and append to memo)
	 * @param phones
	 * @param phoneField
	 * @param type
	 * @param description
	 * @param patientName
	 * @param record
	 * @param memoBuf
	 */
	private void addPhoneNumber(ArrayList<PhoneNumber> phones, String phoneField, PhoneNumberType type, String description, String patientName, ParsedRecord record, StringBuffer memoBuf) {
		if (phoneField.length() == 0) {
			return;
		}
		try {
			PhoneNumber phone = mUtilityConversion.parsePhoneNumber(phoneField, type);
			// Set the first number we find as default
			if (phones.size() == 0) {
				phone.setDefault(true);
			}
			phones.add(phone);
		} catch (Exception e) {
			log(e.getMessage(), patientName, record);
			memoBuf.append(description + ": " + phoneField);
			memoBuf.append(LINE_BREAK_CHAR);
		}
	}
}
