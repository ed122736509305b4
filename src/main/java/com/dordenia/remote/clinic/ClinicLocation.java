/*
 * Holds the settings of one clinic location: its booking grid, address and contacts,
 * printed-document and receipt text, billing identifiers, automated email and appointment-reminder
 * settings, schedule-sharing state and time zone. The long constructor passes id, name and dates
 * to the superclass and sends every other argument through its setter, so any check added to a
 * setter also applies at construction. Only a few methods compute anything. isValidBookingTime
 * tests a time against the grid set by the booking interval and base time. getFunderAssignedID and
 * getDefaultEmailAddress search the stored arrays, and getDBKey builds a key from id and name once
 * and caches it. Arrays and byte buffers are kept by reference, so a caller that changes an array
 * after passing it in changes this object too.
 */
package com.dordenia.remote.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.Time;

import java.util.Date;

import javax.security.auth.Subject;

public class ClinicLocation extends NamedType implements IPermissibleItem {

	static final long serialVersionUID = 0;

	/**
	 * Minutes between bookable slots, 30 unless set. isValidBookingTime divides by it, so a value
	 * of zero makes that method throw ArithmeticException.
	 */
	private int mBookingInterval = 30;

	/**
	 * Minutes after midnight of one slot on the booking grid. Only its remainder by the booking
	 * interval matters: at a 15-minute interval, 428 and 443 both leave 8 and give the same grid.
	 */
	private int mBaseBookingTime = 0;

	private Address mAddress = null;

	private boolean mIsDefault = false;

	private PhoneNumber[] mPhoneNumbers;

	private EmailAddress[] mEmailAddresses;

	private String mDefaultInvoiceMessage;

	private String mPatientStatementMessage;

	private String mPatientReceiptMessage;

	private String mFunderStatementMessage;

	private boolean mConfirmPosting;

	private boolean mDefaultPrintPatientPaymentReceiptSelection;

	private boolean mDefaultEmailPatientPaymentReceiptSelection;

	private boolean mDefaultPrintPatientPaymentStatementSelection;

	private boolean mAlwaysUseDefaultLocationAddressOnPrintedDocument;

	private boolean mUseClinicLocationNameOnPrintedDocument;

	private boolean mShowHeadOfficeBillsOnPaymentPlans;

	private boolean mDefaultHeadOfficeBillsOnPaymentPlans;

	private String[] mDefaultHeadOfficeBillsForFundingStreams;

	private PayTypeDBKey mFunderPayTypeKey;

	private PayTypeDBKey mPatientPayTypeKey;

	private byte[] mLogoImageBytes;

	/**
	 * getFunderAssignedID scans this array from the last element back, so a later entry wins over
	 * an earlier one with the same funder and type.
	 */
	private FunderAssignedClinicLocationID[] mReferenceIDs;
	private EAgentAssignedClinicLocationID[] mEAgentReferenceIDs;

	private TaxID mTaxID;

	private String mNationalReferenceID;

	private String mUPIN;

	private EmailAddress mAutomatedSenderEmail;

	private EmailAddress mAutomatedBlindCopyToEmail;

	private String mAppointmentReminderMsg;

	private String mAppointmentConfirmationMsg;

	private int mAppointmentRemindersPeriodInDays;

	private boolean mAppointmentRemindersEnabled;

	private EmailAddress mEReceiptSenderEmail;

	private EmailAddress mEReceiptBlindCopyToEmail;

	private byte[] mEReceiptHeaderImageBytes;

	private String mEReceiptHeader;

	private byte[] mEReceiptFooterImageBytes;

	private String mEReceiptFooter;

	private boolean mEReceiptAttachCopyAsPdfEnabled;

	private boolean mSelfBook;

	private boolean mScheduleSharingEnabled;

	/**
	 * Kept apart from mScheduleSharingEnabled: setting that flag through its setter does not touch
	 * this timestamp, so callers must update both.
	 */
	private DayDateTime mScheduleSharingEnabledLastChangeDateTime;

	private boolean mScheduleSharingActivated;

	/**
	 * Like the enabled timestamp, this is not updated when setScheduleSharingActivated is called.
	 */
	private DayDateTime mScheduleSharingActivatedLastChangeDateTime;

	private String mScheduleSharingActivationCode;

	private String mTimeZoneID;

	/**
	 * Public size limit for e-receipt header images. setEReceiptHeaderImageBytes in this class
	 * stores any array without comparing its length to this value.
	 */
	public static final int MAX_E_RECEIPT_HEADER_IMAGE_SIZE = 1000000;

	/**
	 * Same limit for footer images; setEReceiptFooterImageBytes does not compare against it
	 * either.
	 */
	public static final int MAX_E_RECEIPT_FOOTER_IMAGE_SIZE = 1000000;

	/**
	 * Cache for getDBKey. It is transient, so it is not serialized, and a deserialized copy
	 * rebuilds it on the first getDBKey call.
	 */
	private transient ClinicLocationDBKey mKey = null;

	/**
	 * Full constructor used to rebuild a location from all of its stored settings. Argument order
	 * matters: bookingIntervalInMinutes follows baseBookingTimeInMinutes, and eReceiptFooter comes
	 * before eReceiptFooterImageBytes, so swapped ints or strings compile but land in the wrong
	 * field.
	 */
	public ClinicLocation(int id, String name, int baseBookingTimeInMinutes, int bookingIntervalInMinutes,
			Address address, PhoneNumber[] phoneNumbers, boolean isDefault, EmailAddress[] emailAddresses,
			String defaultInvoiceMessage, String patientStatementMessage, String patientReceiptMessage,
			String funderStatementMessage, boolean confirmPosting, boolean defaultPrintPaymentReceipt,
			boolean defaultEmailPaymentReceipt, boolean defaultPrintPaymentStatement,
			boolean alwaysUseDefaultLocationAddressOnPrintedDocument, boolean useClinicLocationNameOnPrintedDocument,
			boolean showHeadOfficeBillsOnPaymentPlans, boolean defaultHeadOfficeBillsOnPaymentPlans,
			String[] defaultHeadOfficeBillsForFundingStreams, byte[] logoImageBytes, PayTypeDBKey funderPayTypeKey,
			PayTypeDBKey patientPayTypeKey, FunderAssignedClinicLocationID[] funderReferenceIDs,
			EAgentAssignedClinicLocationID[] eAgentReferenceIDs, TaxID taxID, String nationalReferenceID, String upin,
			EmailAddress automatedSenderEmail, EmailAddress automatedBlindCopyToEmail, String appointmentReminderMsg,
			String appointmentConfirmationMsg, int appointmentRemindersPeriodInDays, boolean appointmentRemindersEnabled,
			EmailAddress eReceiptSenderEmail, EmailAddress eReceiptBlindCopyToEmail, byte[] eReceiptHeaderImageBytes,
			String eReceiptHeader, String eReceiptFooter, byte[] eReceiptFooterImageBytes,
			boolean eReceiptAttachCopyAsPdfEnabled, boolean selfBook, boolean scheduleSharingEnabled,
			DayDateTime scheduleSharingEnabledLastChangeDateTime, boolean scheduleSharingActivated,
			DayDateTime scheduleSharingActivatedLastChangeDateTime, String scheduleSharingAuthenticationCode,
			String timeZoneID, Date creationDate, Date changedDate) {
		super(id, name, creationDate, changedDate);
		// The name is also applied through setName after the superclass has received it, so
		// whatever that setter does runs during construction.
		setName(name);
		setAddress(address);
		setBookingInterval(bookingIntervalInMinutes);
		setBaseBookingTime(baseBookingTimeInMinutes);
		setDefault(isDefault);
		setPhoneNumbers(phoneNumbers);
		setEmailAddresses(emailAddresses);
		setDefaultInvoiceMessage(defaultInvoiceMessage);
		setPatientStatementMessage(patientStatementMessage);
		setPatientReceiptMessage(patientReceiptMessage);
		setFunderStatementMessage(funderStatementMessage);
		setConfirmPosting(confirmPosting);
		setDefaultPrintPatientPaymentReceiptSelection(defaultPrintPaymentReceipt);
		setDefaultEmailPatientPaymentReceiptSelection(defaultEmailPaymentReceipt);
		setDefaultPrintPatientPaymentStatementSelection(defaultPrintPaymentStatement);
		setAlwaysUseDefaultLocationAddressOnPrintedDocument(alwaysUseDefaultLocationAddressOnPrintedDocument);
		setUseClinicLocationNameOnPrintedDocument(useClinicLocationNameOnPrintedDocument);
		setShowHeadOfficeBillsOnPaymentPlans(showHeadOfficeBillsOnPaymentPlans);
		setDefaultHeadOfficeBillsOnPaymentPlans(defaultHeadOfficeBillsOnPaymentPlans);
		setDefaultHeadOfficeBillsForFundingStreams(defaultHeadOfficeBillsForFundingStreams);
		setLogoImage(logoImageBytes);
		setFunderPayTypeKey(funderPayTypeKey);
		setPatientPayTypeKey(patientPayTypeKey);
		setReferenceIDs(funderReferenceIDs);
		setEAgentReferenceIDs(eAgentReferenceIDs);
		setTaxID(taxID);
		setNationalReferenceID(nationalReferenceID);
		setUPIN(upin);
		setAutomatedSenderEmail(automatedSenderEmail);
		setAutomatedBlindCopyToEmail(automatedBlindCopyToEmail);
		setAppointmentReminderMsg(appointmentReminderMsg);
		setAppointmentConfirmationMsg(appointmentConfirmationMsg);
		setAppointmentRemindersPeriodInDays(appointmentRemindersPeriodInDays);
		setAppointmentRemindersEnabled(appointmentRemindersEnabled);
		setEReceiptSenderEmail(eReceiptSenderEmail);
		setEReceiptBlindCopyToEmail(eReceiptBlindCopyToEmail);
		setEReceiptHeaderImageBytes(eReceiptHeaderImageBytes);
		setEReceiptHeader(eReceiptHeader);
		setEReceiptFooterImageBytes(eReceiptFooterImageBytes);
		setEReceiptFooter(eReceiptFooter);
		setEReceiptAttachCopyAsPdfEnabled(eReceiptAttachCopyAsPdfEnabled);
		setSelfBook(selfBook);
		setScheduleSharingEnabled(scheduleSharingEnabled);
		setScheduleSharingEnabledLastChangeDateTime(scheduleSharingEnabledLastChangeDateTime);
		setScheduleSharingActivated(scheduleSharingActivated);
		setScheduleSharingActivatedLastChangeDateTime(scheduleSharingActivatedLastChangeDateTime);
		// The constructor argument called an authentication code is stored as the schedule-sharing
		// activation code.
		setScheduleSharingActivationCode(scheduleSharingAuthenticationCode);
		setTimeZoneID(timeZoneID);
	}

	/**
	 * No-argument constructor that leaves every field at its declared default: a 30-minute
	 * interval, base time 0, false flags and null references.
	 */
	public ClinicLocation() {
	}

	/**
	 * Short constructor that stamps both creation and change dates with the current time. Base
	 * booking time stays 0, so the valid booking times are multiples of the interval counted from
	 * midnight.
	 */
	public ClinicLocation(int id, String name, int bookingInterval) {
		super(id, name, new Date(), new Date());
		setName(name);
		setBookingInterval(bookingInterval);
	}

	/**
	 * Returns false for every subject and relationship name, so no relationship-based permission
	 * ever matches a location.
	 */
	public boolean isRelated(Subject subject, String relationshipName) {
		return false;
	}

	@Override
	public boolean isLocatedAt(ClinicLocationDBKey locKey) {
		if (locKey == null) {
			return false;
		}
		if (getID() == locKey.getID()) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the funder assigned clinic location id picking the most recent one from a list of
	 * available ids, if one is available
	 * 
	 * @param funderKey
	 * @param type
	 * @return the matching id, or {@code null} if none matches
	 */
	public FunderAssignedClinicLocationID getFunderAssignedID(FunderDBKey funderKey, int type) {
		// Returns null if the reference-id array was never set. Elements are dereferenced without
		// a null check, so the array must not contain null entries.
		FunderAssignedClinicLocationID[] refIDs = getReferenceIDs();
		if (refIDs == null) {
			return null;
		}
		// Walks backwards so the entry nearest the end of the array is treated as the most recent.
		// For example, with [A(type 1, F), B(type 2, F), C(type 1, F)], asking for funder F and
		// type 1 returns C.
		for (int i = refIDs.length - 1; i >= 0; --i) {
			final FunderAssignedClinicLocationID next = refIDs[i];
			// Both the type and the funder key must match; equality of the funder key is decided
			// by FunderDBKey.equals.
			if ((type == next.getType()) && next.getFunderKey().equals(funderKey)) {
				return next;
			}
		}
		return null;
	}

	public void setBookingInterval(int interval) {
		mBookingInterval = interval;
	}

	public int getBookingInterval() {
		return mBookingInterval;
	}

	public void setBaseBookingTime(int baseBookingTimeInMinutes) {
		mBaseBookingTime = baseBookingTimeInMinutes;
	}

	public int getBaseBookingTime() {
		return mBaseBookingTime;
	}

	/**
	 * Returns true if the given time falls on an even multiple of the booking interval
	 * after or before base booking time. For example, if booking interval is 15, base time is 7:08 (428 minutes)
	 * then the valid booking times would be like 7:08, 7:23, 6:53, 7:38, 6:38...
	 * 
	 * @param bookingTime
	 * @return {@code true} if the given time falls on an even multiple of the booking interval
	 *         after or before base booking time, {@code false} otherwise
	 */
	public boolean isValidBookingTime(Time bookingTime) {
		// first let's find how many minutes after midnight it is for given bookingTime
		int minutesAfterMidnight = bookingTime.getHour() * 60 + bookingTime.getMinute();
		// The time is reduced to its remainder on the interval and then compared with the base
		// time's remainder. With an interval of 15 and a base time of 428, 7:23 is 443 minutes,
		// and 443 % 15 = 8 equals 428 % 15 = 8, so it is valid; 7:30 is 450, which leaves 0, so it
		// is not.
		int timeMod = minutesAfterMidnight % getBookingInterval();
		// Java's % keeps the sign of the left operand, so a negative base time leaves a negative
		// remainder that no time of day can match.
		int baseMod = getBaseBookingTime() % getBookingInterval();
		if (timeMod == baseMod) {
			return true;
		}
		return false;
	}

	public void setAddress(Address address) {
		mAddress = address;
	}

	public Address getAddress() {
		return mAddress;
	}

	public void setDefault(boolean isDefault) {
		mIsDefault = isDefault;
	}

	public boolean isDefault() {
		return mIsDefault;
	}

	/**
	 * @return the first default email address set by the user, or the first one available in the array
	 */
	public EmailAddress getDefaultEmailAddress() {
		// A null or empty array gives null, so callers must handle a location without email
		// addresses.
		if ((mEmailAddresses == null) || (mEmailAddresses.length <= 0)) {
			return null;
		}
		// The first element flagged as default wins even if later ones are also flagged; a null
		// element would throw here.
		for (EmailAddress email : mEmailAddresses) {
			if (email.isDefault()) {
				return email;
			}
		}
		// nothing marked default, return the first one available
		return mEmailAddresses[0];
	}

	public void setEmailAddresses(EmailAddress[] emailAddresses) {
		mEmailAddresses = emailAddresses;
	}

	public EmailAddress[] getEmailAddresses() {
		return mEmailAddresses;
	}

	/**
	 * Produces text such as "Name: Main   ID: 5", with three spaces before the id.
	 */
	public String toString() {
		return new StringBuilder().append("Name: ").append(getName()).append("   ID: ").append(getID()).toString();
	}

	public ClinicLocationDBKey getDBKey() {
		// The key is built on the first call from the id and name current at that moment. A later
		// setName is not reflected until a new object or a deserialized copy rebuilds the cache.
		if (mKey == null) {
			mKey = new ClinicLocationDBKey(getID(), getName());
		}
		return mKey;
	}

	public PhoneNumber[] getPhoneNumbers() {
		return mPhoneNumbers;
	}

	public void setPhoneNumbers(PhoneNumber[] phoneNumbers) {
		mPhoneNumbers = phoneNumbers;
	}

	/**
	 * Same field as isDefault(); both getters and both setters read and write mIsDefault.
	 */
	public boolean isIsDefault() {
		return mIsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		mIsDefault = isDefault;
	}

	public boolean isDefaultPrintPatientPaymentReceiptSelection() {
		return mDefaultPrintPatientPaymentReceiptSelection;
	}

	public boolean isDefaultPrintPatientPaymentStatementSelection() {
		return mDefaultPrintPatientPaymentStatementSelection;
	}

	public void setDefaultPrintPatientPaymentReceiptSelection(boolean b) {
		mDefaultPrintPatientPaymentReceiptSelection = b;
	}

	public boolean isDefaultEmailPatientPaymentReceiptSelection() {
		return mDefaultEmailPatientPaymentReceiptSelection;
	}

	/**
	 * The parameter has the same name as the field, so the field must be reached through this.
	 */
	public void setDefaultEmailPatientPaymentReceiptSelection(
			boolean mDefaultEmailPatientPaymentReceiptSelection) {
		this.mDefaultEmailPatientPaymentReceiptSelection = mDefaultEmailPatientPaymentReceiptSelection;
	}

	public void setDefaultPrintPatientPaymentStatementSelection(boolean b) {
		mDefaultPrintPatientPaymentStatementSelection = b;
	}

	public boolean isAlwaysUseDefaultLocationAddressOnPrintedDocument() {
		return mAlwaysUseDefaultLocationAddressOnPrintedDocument;
	}

	public boolean isConfirmPosting() {
		return mConfirmPosting;
	}

	public String getDefaultInvoiceMessage() {
		return mDefaultInvoiceMessage;
	}

	public String getFunderStatementMessage() {
		return mFunderStatementMessage;
	}

	public String getPatientStatementMessage() {
		return mPatientStatementMessage;
	}

	public void setAlwaysUseDefaultLocationAddressOnPrintedDocument(boolean b) {
		mAlwaysUseDefaultLocationAddressOnPrintedDocument = b;
	}

	public void setConfirmPosting(boolean b) {
		mConfirmPosting = b;
	}

	public void setDefaultInvoiceMessage(String string) {
		mDefaultInvoiceMessage = string;
	}

	public void setFunderStatementMessage(String string) {
		mFunderStatementMessage = string;
	}

	public void setPatientStatementMessage(String string) {
		mPatientStatementMessage = string;
	}

	public boolean isUseClinicLocationNameOnPrintedDocument() {
		return mUseClinicLocationNameOnPrintedDocument;
	}

	public void setUseClinicLocationNameOnPrintedDocument(boolean useClinicLocationNameOnPrintedDocument) {
		mUseClinicLocationNameOnPrintedDocument = useClinicLocationNameOnPrintedDocument;
	}

	public String getPatientReceiptMessage() {
		return mPatientReceiptMessage;
	}

	public boolean isShowHeadOfficeBillsOnPaymentPlans() {
		return mShowHeadOfficeBillsOnPaymentPlans;
	}

	public void setShowHeadOfficeBillsOnPaymentPlans(boolean showHeadOfficeBillsOnPaymentPlans) {
		this.mShowHeadOfficeBillsOnPaymentPlans = showHeadOfficeBillsOnPaymentPlans;
	}

	public boolean isDefaultHeadOfficeBillsOnPaymentPlans() {
		return mDefaultHeadOfficeBillsOnPaymentPlans;
	}

	public void setDefaultHeadOfficeBillsOnPaymentPlans(boolean defaultHeadOfficeBillsOnPaymentPlans) {
		mDefaultHeadOfficeBillsOnPaymentPlans = defaultHeadOfficeBillsOnPaymentPlans;
	}

	public String[] getDefaultHeadOfficeBillsForFundingStreams() {
		return mDefaultHeadOfficeBillsForFundingStreams;
	}

	public void setDefaultHeadOfficeBillsForFundingStreams(String[] defaultHeadOfficeBillsForFundingStreams) {
		mDefaultHeadOfficeBillsForFundingStreams = defaultHeadOfficeBillsForFundingStreams;
	}

	public void setPatientReceiptMessage(String patientReceiptMessage) {
		mPatientReceiptMessage = patientReceiptMessage;
	}

	public byte[] getLogoImageBytes() {
		return mLogoImageBytes;
	}

	/**
	 * Stores the caller's array itself, and getLogoImageBytes returns that same array, so edits on
	 * either side are shared.
	 */
	public void setLogoImage(byte[] logoImageBytes) {
		this.mLogoImageBytes = logoImageBytes;
	}

	public PayTypeDBKey getFunderPayTypeKey() {
		return mFunderPayTypeKey;
	}

	public void setFunderPayTypeKey(PayTypeDBKey funderPayTypeKey) {
		mFunderPayTypeKey = funderPayTypeKey;
	}

	public PayTypeDBKey getPatientPayTypeKey() {
		return mPatientPayTypeKey;
	}

	public void setPatientPayTypeKey(PayTypeDBKey patientPayTypeKey) {
		mPatientPayTypeKey = patientPayTypeKey;
	}

	public String getNationalReferenceID() {
		return mNationalReferenceID;
	}

	public void setNationalReferenceID(String nationalReferenceID) {
		this.mNationalReferenceID = nationalReferenceID;
	}

	public FunderAssignedClinicLocationID[] getReferenceIDs() {
		return mReferenceIDs;
	}

	/**
	 * Order matters: getFunderAssignedID prefers elements nearer the end when several match.
	 */
	public void setReferenceIDs(FunderAssignedClinicLocationID[] referenceIDs) {
		this.mReferenceIDs = referenceIDs;
	}

	public TaxID getTaxID() {
		return mTaxID;
	}

	public void setTaxID(TaxID taxID) {
		this.mTaxID = taxID;
	}

	public String getUPIN() {
		return mUPIN;
	}

	public void setUPIN(String upin) {
		this.mUPIN = upin;
	}

	public EmailAddress getEReceiptSenderEmail() {
		return mEReceiptSenderEmail;
	}

	public void setEReceiptSenderEmail(EmailAddress mEReceiptSenderEmail) {
		this.mEReceiptSenderEmail = mEReceiptSenderEmail;
	}

	public EmailAddress getEReceiptBlindCopyToEmail() {
		return mEReceiptBlindCopyToEmail;
	}

	public void setEReceiptBlindCopyToEmail(EmailAddress mEReceiptBlindCopyToEmail) {
		this.mEReceiptBlindCopyToEmail = mEReceiptBlindCopyToEmail;
	}

	public byte[] getEReceiptHeaderImageBytes() {
		return mEReceiptHeaderImageBytes;
	}

	public void setEReceiptHeaderImageBytes(byte[] mEReceiptHeaderImageBytes) {
		this.mEReceiptHeaderImageBytes = mEReceiptHeaderImageBytes;
	}

	public String getEReceiptHeader() {
		return mEReceiptHeader;
	}

	public void setEReceiptHeader(String mEReceiptHeader) {
		this.mEReceiptHeader = mEReceiptHeader;
	}

	public byte[] getEReceiptFooterImageBytes() {
		return mEReceiptFooterImageBytes;
	}

	public void setEReceiptFooterImageBytes(byte[] mEReceiptFooterImageBytes) {
		this.mEReceiptFooterImageBytes = mEReceiptFooterImageBytes;
	}

	public String getEReceiptFooter() {
		return mEReceiptFooter;
	}

	public void setEReceiptFooter(String mEReceiptFooter) {
		this.mEReceiptFooter = mEReceiptFooter;
	}

	public boolean isEReceiptAttachCopyAsPdfEnabled() {
		return mEReceiptAttachCopyAsPdfEnabled;
	}

	public void setEReceiptAttachCopyAsPdfEnabled(boolean mEReceiptAttachCopyAsPdfEnabled) {
		this.mEReceiptAttachCopyAsPdfEnabled = mEReceiptAttachCopyAsPdfEnabled;
	}

	public EmailAddress getAutomatedSenderEmail() {
		return mAutomatedSenderEmail;
	}

	public void setAutomatedSenderEmail(EmailAddress automatedSenderEmail) {
		this.mAutomatedSenderEmail = automatedSenderEmail;
	}

	public EmailAddress getAutomatedBlindCopyToEmail() {
		return mAutomatedBlindCopyToEmail;
	}

	public void setAutomatedBlindCopyToEmail(EmailAddress automatedCopyToEmail) {
		this.mAutomatedBlindCopyToEmail = automatedCopyToEmail;
	}

	public String getAppointmentReminderMsg() {
		return mAppointmentReminderMsg;
	}

	public void setAppointmentReminderMsg(String appointmentReminderMsg) {
		this.mAppointmentReminderMsg = appointmentReminderMsg;
	}

	public String getAppointmentConfirmationMsg() {
		return mAppointmentConfirmationMsg;
	}

	public void setAppointmentConfirmationMsg(String appointmentConfirmationMsg) {
		this.mAppointmentConfirmationMsg = appointmentConfirmationMsg;
	}

	public int getAppointmentRemindersPeriodInDays() {
		return mAppointmentRemindersPeriodInDays;
	}

	/**
	 * No range check is made; zero or negative values are stored as given.
	 */
	public void setAppointmentRemindersPeriodInDays(int appointmentRemindersPeriodInDays) {
		this.mAppointmentRemindersPeriodInDays = appointmentRemindersPeriodInDays;
	}

	public boolean isAppointmentRemindersEnabled() {
		return mAppointmentRemindersEnabled;
	}

	public void setAppointmentRemindersEnabled(boolean appointmentRemindersEnabled) {
		this.mAppointmentRemindersEnabled = appointmentRemindersEnabled;
	}

	public void setSelfBook(boolean mSelfBook) {
		this.mSelfBook = mSelfBook;
	}

	public boolean isSelfBook() {
		return mSelfBook;
	}

	public EAgentAssignedClinicLocationID[] getEAgentReferenceIDs() {
		return mEAgentReferenceIDs;
	}

	public void setEAgentReferenceIDs(EAgentAssignedClinicLocationID[] eAgentReferenceIDs) {
		mEAgentReferenceIDs = eAgentReferenceIDs;
	}

	public boolean isScheduleSharingEnabled() {
		return mScheduleSharingEnabled;
	}

	public void setScheduleSharingEnabled(boolean scheduleSharingEnabled) {
		this.mScheduleSharingEnabled = scheduleSharingEnabled;
	}

	public DayDateTime getScheduleSharingEnabledLastChangeDateTime() {
		return mScheduleSharingEnabledLastChangeDateTime;
	}

	/**
	 * Setting this timestamp does not change the enabled flag; the two are independent fields.
	 */
	public void setScheduleSharingEnabledLastChangeDateTime(DayDateTime scheduleSharingEnabledLastChangeDateTime) {
		this.mScheduleSharingEnabledLastChangeDateTime = scheduleSharingEnabledLastChangeDateTime;
	}

	public boolean isScheduleSharingActivated() {
		return mScheduleSharingActivated;
	}

	public void setScheduleSharingActivated(boolean scheduleSharingActivated) {
		this.mScheduleSharingActivated = scheduleSharingActivated;
	}

	public DayDateTime getScheduleSharingActivatedLastChangeDateTime() {
		return mScheduleSharingActivatedLastChangeDateTime;
	}

	public void setScheduleSharingActivatedLastChangeDateTime(DayDateTime scheduleSharingActivatedLastChangeDateTime) {
		this.mScheduleSharingActivatedLastChangeDateTime = scheduleSharingActivatedLastChangeDateTime;
	}

	public String getScheduleSharingActivationCode() {
		return mScheduleSharingActivationCode;
	}

	/**
	 * Stores the value in the activation-code field even though the parameter is named as an
	 * authentication code.
	 */
	public void setScheduleSharingActivationCode(String scheduleSharingAuthenticationCode) {
		this.mScheduleSharingActivationCode = scheduleSharingAuthenticationCode;
	}

	public String getTimeZoneID() {
		return mTimeZoneID;
	}

	/**
	 * Stored as plain text without checking that it names a known time zone.
	 */
	public void setTimeZoneID(String timeZoneID) {
		this.mTimeZoneID = timeZoneID;
	}

}
