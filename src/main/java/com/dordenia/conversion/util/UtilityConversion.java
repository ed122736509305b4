package com.dordenia.conversion.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.UtilCRG;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A class that contains constants and manages some of the commonly used string
 * constants and other common bits of code used during conversions.
 */
public class UtilityConversion {

	/**
	 * This is one shared SimpleDateFormat, which is not thread-safe, so it must not be used by
	 * several threads at once.
	 */
	public static final DateFormat LONG_YEAR_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

	// Phone number type data.
	private static final String[] WORK = {"(wk)", "(wrk)", "(w)", "work:", "work", "wk", "wrk", "w:"};
	private static final String[] HOME = {"(home)", "(hm)", "(h)", "home", "hm", "h:"};
	private static final String[] FAX = {"(fx)", "(f)", "fax", "fx", "f:"};
	private static final String[] OTHER = {"other", "o:"};
	private static final String[] CELL = {"(c)", "(cell)", "cell:", "cell", "c:"};
	private static final char[] WHITE_SPACE_CHARS = {'.', '#'};
	private static final char OPEN_BRACKET = '(';
	private static final char CLOSE_BRACKET = ')';
	private static final String DASH = "-";
	private static final String COMMA = ",";
	private static final String NONE = "none";
	private static final String PHYSIOTHERAPIST = "Physiotherapist";
	private static final char DASH_CHAR = '-';
	private static final char PERIOD_CHAR = '.';
	private PhoneNumberType mPhoneTypeWork;
	private PhoneNumberType mPhoneTypeHome;
	private PhoneNumberType mPhoneTypeCell;
	private PhoneNumberType mPhoneTypeFax;
	private PhoneNumberType mPhoneTypeOther;
	
	/**
	 * Maps each type token to its phone type. The list keeps the tokens in matching order, which a
	 * Hashtable does not.
	 */
	private Hashtable<String, PhoneNumberType> mPhoneTypeTable = new Hashtable<String, PhoneNumberType>(89);
	private ArrayList<String> mPhoneTypeList = new ArrayList<String>(WORK.length + HOME.length + FAX.length + OTHER.length + CELL.length);

	private EmailAddressType mEmailAddressTypeWork;
	
	// The default in-house provider.
	private Resource mDefaultInHousePro;
	
	private DatabaseServerLocal mServer;
	
	private String mDefaultPhoneAreaCode = null;
		
	/**
	 * Construct a new conversion utility. Must call {@link #initialize} before
	 * this object becomes useful.
	 * @param server the server.
	 */
	public UtilityConversion(DatabaseServerLocal server) {
		mServer = server;
	}

	/**
	 * Must be called before this conversion utility is useful.
	 * @param defaultPhoneAreaCode the default phone number area code.
	 * @param clinicKey the key for the clinic we're working in.
	 * @throws Exception
	 */
	public void initialize(String defaultPhoneAreaCode, ClinicDBKey clinicKey) throws Exception {
		// The area code completes seven- and eight-character numbers. Until the phone types are
		// loaded, no type tokens are recognised during parsing. Each load reads from the server
		// and may throw.
		mDefaultPhoneAreaCode = defaultPhoneAreaCode;
		loadPhoneNumberTypes(clinicKey);
		loadEmailAddressType(clinicKey);
		loadDefaultInHousePro(clinicKey);
	}
	
	/** The phone number type for work numbers. */
	public PhoneNumberType getPhoneWorkType() {
		return mPhoneTypeWork;
	}

	/** The phone number type for home numbers. */
	public PhoneNumberType getPhoneHomeType() {
		return mPhoneTypeHome;
	}

	/** The phone number type for cell numbers. */
	public PhoneNumberType getPhoneCellType() {
		return mPhoneTypeCell;	
	}

	/** The phone number type for fax numbers. */
	public PhoneNumberType getPhoneFaxType() {
		return mPhoneTypeFax;	
	}

	/** The phone number type for all others. */	
	public PhoneNumberType getPhoneOtherType() {
		return mPhoneTypeOther;	
	}
	
	/** The email address type for work addresses. */
	public EmailAddressType getEmailAddressWorkType() {
		return mEmailAddressTypeWork;	
	}
	
	/** Get the default in-house provider. */
	public Resource getDefaultInHousePro() {
		return mDefaultInHousePro;
	}
		
	/**
	 * Returns str without the ss.length() characters at pos, so pos must be where ss occurs.
	 * Removing "wk" at 9 from "555-1234 wk" gives "555-1234 ".
	 */
	private String removeSubstring(String str, String ss, int pos) {
		String result = str.substring(0, pos);
		int afterSsPos = pos + ss.length();
		if (str.length() > afterSsPos) {
			result += str.substring(afterSsPos);
		}
		return result;	
	}
	
	/**
	 * Parse a phone number known to be valid in the source data set. The valid
	 * formats are:<p>
	 * (area code) number<br>
	 * area code number<br>
	 * area code number extension<br>
	 * prefix.number<br>
	 * prefix.number.extension<br>
	 * prefixnumber<br>
	 * prefixnumberextension<br>
	 * number<br>
	 * numberextension<br>
	 * <p>
	 * @param originalPhoneString the original phone number string to parse.
	 * @param originalType the original phone number type.
	 * @return a new phone number object with components parsed from the given
	 * phone string.
	 */
	public PhoneNumber parsePhoneNumber(String originalPhoneString, PhoneNumberType originalType) {
		return parsePhoneNumber(originalPhoneString, originalPhoneString, originalType);
	}
	
	/**
	 * Parse a phone number known to be valid in the source data set. The valid
	 * formats are:<p>
	 * (area code) number<br>
	 * area code number<br>
	 * area code number extension<br>
	 * prefix.number<br>
	 * prefix.number.extension<br>
	 * prefixnumber<br>
	 * prefixnumberextension<br>
	 * number<br>
	 * numberextension<br>
	 * <p>
	 * @param originalPhoneString the original phone number string to parse, used
	 * in messages.
	 * @param tempPhoneString the temp phone number string that may be modified
	 * as it is parsed.
	 * @param originalType the original phone number type.
	 * @return a new phone number object with components parsed from the given
	 * phone string.
	 */
	public PhoneNumber parsePhoneNumber(String originalPhoneString, String tempPhoneString, PhoneNumberType originalType) {
		// Lowercasing lets the type tokens match. Periods become dashes, so "123.555.1234" is
		// handled like "123-555-1234".
		String phone = tempPhoneString.toLowerCase().trim().replace(PERIOD_CHAR, DASH_CHAR);
		StringBuffer phoneBuf = new StringBuffer(phone);
		for (int charI = 0; charI < WHITE_SPACE_CHARS.length; charI++) {
			char nextChar = WHITE_SPACE_CHARS[charI];
			for (int i = 0; i < phoneBuf.length(); i++) {
				if (phoneBuf.charAt(i) == nextChar) {
					phoneBuf.deleteCharAt(i);
					i--;
				}
			}	
		}
		phone = phoneBuf.toString();
		// A leading zero with space-separated groups loses the zero and all spaces. For example,
		// "0123 555 1234" becomes "1235551234", which then takes the ten-digit path.
		if (phone.length() > 10 && phone.matches("0[0-9]* [0-9]* [0-9]*")) {
			phoneBuf= new StringBuffer(phone);
			phoneBuf.deleteCharAt(0);
			for (int i = 0; i < phoneBuf.length(); i++) {
				if (phoneBuf.charAt(i) == ' ') {
					phoneBuf.deleteCharAt(i);
					i--;
				}
			}
			phone = phoneBuf.toString();
		}

		PhoneNumberType type = originalType;
		int typePos = -1;
		Iterator<String> it = mPhoneTypeList.iterator();
		// Only the first token found, in list order, is removed and sets the type; otherwise the
		// caller's type stays. Since indexOf finds substrings, each type array lists bracketed and
		// colon forms before their bare forms.
		while (it.hasNext() && typePos < 0) {
			String next = it.next();
			typePos = phone.indexOf(next);
			if (typePos > -1) {
				type = mPhoneTypeTable.get(next);
				phone = removeSubstring(phone, next, typePos);
			}
		}
		phone = phone.trim();

		// Text after the first comma is the extension, and mainPhoneLength counts only the
		// characters before it.
		int extensionPos = phone.indexOf(COMMA);
		int mainPhoneLength = extensionPos > -1 ? extensionPos : phone.length();
		int extensionLength = extensionPos > -1 ? (phone.length() - extensionPos - 1) : 0;

		// Each branch below recurses on a more normalized string until it reaches the 12-character
		// form "AAA-EEE-LLLL". The leading number in each message tells which check rejected it.
		if (mainPhoneLength < 7) {
			throw new IllegalArgumentException("1 Invalid phone number <" + originalPhoneString + "> " + " temp number <" + phone + ">");
		}
		if (Character.isDigit(phone.charAt(0))) {
			// A leading long-distance "1", with or without a dash, is dropped before any length
			// check.
			if (phone.startsWith("1-")) {
				return parsePhoneNumber(originalPhoneString, phone.substring(2), type);
			}
			if (phone.charAt(0) == '1') {
				return parsePhoneNumber(originalPhoneString, phone.substring(1), type);
			}
			// Seven or eight characters means there is no area code. With a default of "123",
			// "5551234" becomes "555-1234", then "123555-1234", then "123-555-1234". The dash at
			// index 3 assumes a three-character default area code.
			if (mainPhoneLength == 7 || mainPhoneLength == 8) {
				if (mainPhoneLength == 7) {
					StringBuffer buf = new StringBuffer(phone);
					buf.insert(3, DASH);
					phone = buf.toString();
				}
				StringBuffer buf = new StringBuffer(phone);
				buf.insert(0, mDefaultPhoneAreaCode);
				buf.insert(3, DASH);
				return parsePhoneNumber(originalPhoneString, buf.toString(), type);
			}
			// The dash at 6 goes in first so that index 3 still points into the original digits:
			// "1235551234" becomes "123-555-1234".
			if (mainPhoneLength == 10) {
				StringBuffer buf = new StringBuffer(phone);
				buf.insert(6, DASH);
				buf.insert(3, DASH);
				return parsePhoneNumber(originalPhoneString, buf.toString(), type);
			}
			// Eleven characters means one dash is already present. "123-5551234" gets its second
			// dash at 7, and "123555-1234" gets its first at 3.
			if (mainPhoneLength == 11) {
				StringBuffer buf = new StringBuffer(phone);
				if (phone.charAt(3) == '-') {
					buf.insert(7, DASH);
				} else {
					buf.insert(3, DASH);
				}
				return parsePhoneNumber(originalPhoneString, buf.toString(), type);
			}
			// A nine-character main part fits none of the forms above.
			if (mainPhoneLength < 12) {
				throw new IllegalArgumentException("4 Invalid phone number <" + originalPhoneString + "> " + " temp number <" + phone + ">");
			}
			try {
				// The parse calls only check that each part is numeric.
				String areaCode = phone.substring(0, 3);
				Integer.parseInt(areaCode);
				// Positions 3 and 7 are taken to be separators and are not checked.
				String exchange = phone.substring(4, 7);
				Integer.parseInt(exchange);
				String local = phone.substring(8, 12);
				Integer.parseInt(local);
				String subscriberNumber = exchange + DASH + local;
				// The country code is always "1".
				PhoneNumber pn = new PhoneNumber(type, "1", areaCode, subscriberNumber, "");
				if (extensionLength > 0) {
					// The extension starts at 13, just past a comma at index 12.
					String ext = phone.substring(13);
					Integer.parseInt(ext);
					pn.setExtension(ext);
				}
				return pn;
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("5 Invalid phone number <" + originalPhoneString + "> " + " temp number <" + phone + ">");
			}
		}
		if (phone.charAt(0) == OPEN_BRACKET) {
			int closeBracket = phone.indexOf(CLOSE_BRACKET);
			if (closeBracket >= 0) {
				// "(123) 555-1234" becomes "123-555-1234" and is parsed again.
				String areaCode = phone.substring(1, closeBracket).trim();
				String remainder = phone.substring(closeBracket + 1).trim();
				StringBuffer buf = new StringBuffer(20);
				buf.append(areaCode);
				buf.append(DASH);
				buf.append(remainder);
				return parsePhoneNumber(originalPhoneString, buf.toString(), type);
			}
			throw new IllegalArgumentException("2 Invalid phone number <" + originalPhoneString + "> " + " temp number <" + phone + ">");
		}
		// Anything that starts with neither a digit nor "(" after token removal is rejected.
		throw new IllegalArgumentException("3 Invalid phone number <" + originalPhoneString + "> " + " temp number <" + phone + ">");
	}

	/**
	 * Find or create a default "none" provider.
	 * @throws PersistenceException if the clinic cannot be retreived.
	 */
	private void loadDefaultInHousePro(ClinicDBKey clinicKey) throws PersistenceException {
		// Reuses the first person provider whose last name is "none" in any case. Otherwise a
		// provider named "None" is created at the clinic's default location, under the
		// Physiotherapist resource type or, if the clinic has none, under a new type named "none".
		UtilCRG.ReadObjectsCR readCR = new UtilCRG.ReadObjectsCR(new ResourceDBKey(), true);
		readCR.setClinicKey(clinicKey);
		Resource[] resources = (Resource[])mServer.getUtilityManager().readObjects(readCR); 
		for (int i = 0; i < resources.length; i++) {
			Resource nextResource = resources[i];
			if (nextResource.isProvider() && nextResource.isPerson()) {
				EntityName name = nextResource.getEntityName();
				if (name.getLast().equalsIgnoreCase(NONE)) {
					mDefaultInHousePro = nextResource;
					return;
				}
			}
		}

		readCR = new UtilCRG.ReadObjectsCR(new ResourceTypeDBKey(), true);
		readCR.setClinicKey(clinicKey);
		ResourceType[] types = (ResourceType[])mServer.getUtilityManager().readObjects(readCR);
		ResourceType type = null;
		for (int i = 0; i < types.length && type == null; i++) {
			ResourceType nextType = types[i];
			if (PHYSIOTHERAPIST.equalsIgnoreCase(nextType.getName())) {
				type = nextType;
			}
		}

		// Built before the check, but only submitted when no Physiotherapist type exists.
		ResourceCRG.CreateResourceTypeCR typeCR = new ResourceCRG.CreateResourceTypeCR(NONE, null);
		
		if (type == null) {
			typeCR.setClinicKey(clinicKey);
			type = mServer.getResourceManager().createResourceType(typeCR);			
		}

		EntityName name = new EntityName(new PersonalName(null, "", "", "None"));
		ClinicCRG.ReadClinicCR clinicCR = new ClinicCRG.ReadClinicCR();
		clinicCR.setClinicKey(clinicKey);
		ClinicLocationDBKey locKey = mServer.getClinicManager().getClinic(clinicCR).getDefaultLocation().getDBKey();
		ResourceCRG.CreateResourceCR cr = new ResourceCRG.CreateResourceCR(type.getDBKey(), name, 0, 0, "", locKey, null, null, null, null, null, null, null, null, ArchiveStatus.ACTIVE, false, true, false, true, false, true, false, false, false, false, false, false, 0, null, new Address(), new PhoneNumber[0], null);
		cr.setClinicKey(clinicKey);
		mDefaultInHousePro = mServer.getResourceManager().createResource(cr);
	}
	
	/**
	 * Load all phone number types into the phone number type parsers.
	 * @throws RuntimeException if any of the basic phone number types are missing.
	 */
	private void loadPhoneNumberTypes(ClinicDBKey clinicKey) throws PersistenceException {
		// Get the phone number types.
		UtilCRG.ReadObjectsCR readCR = new UtilCRG.ReadObjectsCR(new PhoneNumberTypeDBKey(), false);
		// "mobile" and "cell" both map to the cell type, and if names repeat, the last one read
		// wins. Tokens are then listed in the order work, home, cell, fax, other, which is the
		// order parsing tries them.
		readCR.setClinicKey(clinicKey);	
		Collection<?> types = (Collection<?>)mServer.getUtilityManager().readObjects(readCR);
		Iterator<?> it = types.iterator();
		while (it.hasNext()) {
			PhoneNumberType next = (PhoneNumberType) it.next();
			String name = next.getName();
			if (name.equalsIgnoreCase("mobile") || name.equalsIgnoreCase("cell")) {
				mPhoneTypeCell = next;
			} else if (name.equalsIgnoreCase("work")) {
				mPhoneTypeWork = next;
			} else if (name.equalsIgnoreCase("home")) {
				mPhoneTypeHome = next;
			} else if (name.equalsIgnoreCase("other")) {
				mPhoneTypeOther = next;
			} else if (name.equalsIgnoreCase("fax")) {
				mPhoneTypeFax = next;
			}
		}
		if (mPhoneTypeCell == null || mPhoneTypeWork == null || mPhoneTypeHome == null || mPhoneTypeFax == null || mPhoneTypeOther == null) {
			throw new RuntimeException("Must have phone types: mobile (or cell), work, home, other, and fax");
		}
		
		for (int i = 0; i < WORK.length; i++) {
			String next = WORK[i];
			mPhoneTypeTable.put(next, mPhoneTypeWork);
			mPhoneTypeList.add(next);
		}
		for (int i = 0; i < HOME.length; i++) {
			String next = HOME[i];
			mPhoneTypeTable.put(next, mPhoneTypeHome);
			mPhoneTypeList.add(next);
		}
		for (int i = 0; i < CELL.length; i++) {
			String next = CELL[i];
			mPhoneTypeTable.put(next, mPhoneTypeCell);
			mPhoneTypeList.add(next);
		}
		for (int i = 0; i < FAX.length; i++) {
			String next = FAX[i];
			mPhoneTypeTable.put(next, mPhoneTypeFax);
			mPhoneTypeList.add(next);
		}
		for (int i = 0; i < OTHER.length; i++) {
			String next = OTHER[i];
			mPhoneTypeTable.put(next, mPhoneTypeOther);
			mPhoneTypeList.add(next);
		}		
	}

	/**
	 * Load all email address types and find the work type.
	 * @throws RuntimeException if there is no work email address type.
	 */
	private void loadEmailAddressType(ClinicDBKey clinicKey) throws PersistenceException {
		// Get the email address types.
		UtilCRG.ReadObjectsCR readCR = new UtilCRG.ReadObjectsCR(new EmailAddressTypeDBKey(), false);
		// The first type named "work", in any case, is used.
		readCR.setClinicKey(clinicKey);
		Collection<?> types = (Collection<?>)mServer.getUtilityManager().readObjects(readCR);
		Iterator<?> it = types.iterator();
		boolean found = false;
		while (it.hasNext() && !found) {
			EmailAddressType next = (EmailAddressType) it.next();
			String name = next.getName();
			if (name.equalsIgnoreCase("work")) {
				found = true;
				mEmailAddressTypeWork = next;
			}
		}
		if (!found) {
			throw new RuntimeException("Must have email address type: work");
		}
	}
	
	
	/**
	 * Scrub a postal code's parts to into ABC ZYX pieces. Additional processing will be performed to turn O characters 
	 * into zeroes, etc. more corrections should be added as needed.
	 * @param postalCode postal code to scrub.
	 * @return the scrubbed postal code.
	 */
	public static String scrubPostalCode(String postalCode) {
		// Empty input is returned unchanged, and input of three characters or fewer is only
		// uppercased. Otherwise a separator at index 3 is dropped, all spaces are removed, and one
		// space is put back after the third character: "aob-1c2" becomes "AOB1C2", then "AOB 1C2",
		// then "A0B 1C2".
		String result = postalCode;
		if (result.length() > 0) {	
			result = result.toUpperCase();
			if (result.length() > 3) {
				StringBuffer buf = new StringBuffer(result);
				if (!Character.isLetter(result.charAt(3)) && !Character.isDigit(result.charAt(3))) {
					buf.deleteCharAt(3);
				}
				for (int i = buf.length() - 1; i >= 0; i--) {
					if (buf.charAt(i) == ' ') {
						buf.deleteCharAt(i);
					}
				}
				if (buf.length() > 3) {
					buf.insert(3, ' ');
				}
				
				if (buf.length() == 7) {
					if (buf.charAt(1) == 'O' || buf.charAt(1) == 'o') {
						buf.setCharAt(1, '0');
					}
					if (buf.charAt(1) == 'I') {
						buf.setCharAt(1, '1');
					}
		
					if (buf.charAt(4) == 'O' || buf.charAt(4) == 'o') {
						buf.setCharAt(4, '0');
					}
					if (buf.charAt(4) == 'I') {
						buf.setCharAt(4, '1');
					}
		
					if (buf.charAt(6) == 'O' || buf.charAt(6) == 'o') {
						buf.setCharAt(6, '0');
					}
					if (buf.charAt(6) == 'I') {
						buf.setCharAt(6, '1');
					}
				}

				result = buf.toString();
			}
		}

		return result;
	}	
}
