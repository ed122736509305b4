/*
 * Models a patient record built on Entity. Entity receives the phones, addresses, emails, memos,
 * preferred contact and timestamps. This class keeps the name, birth day, gender, care-team keys,
 * billing and plan-holder details, membership and external contacts. The full constructor always
 * creates an active record and stores nearly every value through the public setters. Identity
 * comes from getDBKey, which pairs the entity ID with the personal name, while getEntityName wraps
 * that same name lazily. The constants declared here define -1 as unknown for both marital and
 * allergies status.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

public class Patient extends Entity
{
  static final long serialVersionUID = 0L;

  /**
   * Values for the byte mMaritalStatus, with -1 meaning unknown.
   */
  public static final byte MARITAL_STATUS_UNKNOWN = -1;
  public static final byte MARITAL_STATUS_SINGLE = 0;
  public static final byte MARITAL_STATUS_MARRIED = 1;
  public static final byte MARITAL_STATUS_OTHER = 2;

  /**
   * Values for the byte mAllergiesStatus: -1 unknown, then 0 and 1 for false and true.
   */
  public static final byte ALLERGIES_STATUS_UNKNOWN = -1;
  public static final byte ALLERGIES_STATUS_FALSE = 0;
  public static final byte ALLERGIES_STATUS_TRUE = 1;

  private PersonalName mPersonalName;
  private DayDate mBirthDay;
  private byte mGenderCode;
  
  private String mCastBoxNumber;
  private String mLastBoxNumber;
  private ResourceDBKey mInHouseProfessionalKey = null;
  private ClinicLocationDBKey mClinicLocationKey;
  private ResourceDBKey mPhysicianKey;
  private ResourceDBKey mSpecialistKey;

  private PatientReport[] mReports;

  private String mPublicHealthCareID = null; // may be null
  /**
   * Balance in whole cents, so 12.50 is held as 1250 and int arithmetic never deals with
   * fractions.
   */
  private int mAccountBalanceInCents;
  private byte mMaritalStatus;
  private byte mAllergiesStatus;
  private EmploymentStatus mEmploymentStatus;
  private DayDate mDeathDate;
  private String mAccountID;

  private DayDate mPlanHolderSignatureDay;
  private boolean mPlanholderSignatureOnFile;
  private boolean mAppointmentRemindersEnabled;
  /**
   * Set to 0 by the full constructor; otherwise it changes only through setMatchRank.
   */
  private int mMatchRank;
  private MembershipStatus mMembershipStatus;
  private ExternalContact mEmergencyExternalContact;
  private ExternalContact mGuardianExternalContact;

  /**
   * Cache for getEntityName. It is transient, so it is left out of serialization and rebuilt
   * lazily afterwards.
   */
  private transient EntityName mEntityName = null;


  /**
   * The shared contact fields and the two timestamps go to Entity. The rest are stored through
   * setters, except birthDay, which is assigned directly.
   */
  public Patient(int id, PersonalName personalName, ClinicLocationDBKey clinicLocationKey,
                 Address address, byte genderCode, DayDate birthDay,
                 PhoneNumber[] phones, EmailAddress[] email,
                 ResourceDBKey inhouseProfessional, ResourceDBKey physicianKey,
                 ResourceDBKey specialistKey, String castBoxNumber, String lastBoxNumber,
                 PatientReport[] reports, String memo,
                 String publicHealthCareId, int accountBalanceInCents, byte maritalStatus,
                 EmploymentStatus employmentStatus, byte allergiesStatus, Address alternateAddress,
                 EmailAddress[] alternateEmail, PhoneNumber[] alternatePhones, String alternateMemo,
                 Integer preferredContact, DayDate deathDate, String accountID,
                 boolean planholderSignatureOnFile, DayDate planHolderSignatureDay,
                 boolean appointmentRemindersEnabled, MembershipStatus membershipStatus, ExternalContact emergencyExternalContact, ExternalContact guardianExternalContact, Date creationDate, Date changedDate)
  {
    // Every patient built here starts active, whatever the caller passes.
    super(id, ArchiveStatus.ACTIVE, phones, alternatePhones,
                     address, alternateAddress, email, alternateEmail, memo, alternateMemo,
                     preferredContact, creationDate, changedDate);

    setPersonalName(personalName);
    setClinicLocationKey(clinicLocationKey);
    setGenderCode(genderCode);
    mBirthDay = birthDay;
    setInHouseProfessionalKey(inhouseProfessional);
    setPhysicianKey(physicianKey);
    setSpecialistKey(specialistKey);
    setLastBoxNumber(lastBoxNumber);
    setCastBoxNumber(castBoxNumber);
    setReports(reports);
    setPublicHealthID(publicHealthCareId);
    setAccountBalanceInCents(accountBalanceInCents);
    setMaritalStatus(maritalStatus);
    setEmploymentStatus(employmentStatus);
    setAllergiesStatus(allergiesStatus);
    setDeathDate(deathDate);
	setAccountID(accountID);
	setPlanholderSignatureOnFile(planholderSignatureOnFile);
    setPlanHolderSignatureDay(planHolderSignatureDay);
    setAppointmentRemindersEnabled(appointmentRemindersEnabled);
    // Match rank is not a parameter, so it always starts at 0.
    setMatchRank(0);
    setMembershipStatus(membershipStatus);
    setEmergencyExternalContact(emergencyExternalContact);
    setGuardianExternalContact(guardianExternalContact);


  }


  /**
   * Leaves every field at its default. The bytes are 0, which equals MARITAL_STATUS_SINGLE and
   * ALLERGIES_STATUS_FALSE rather than the unknown codes.
   */
  public Patient() {}

  /**
   * Built on the first call from the current personal name and then reused; a later
   * setPersonalName does not refresh a value already built.
   */
  public EntityName getEntityName()
  {
    if (mEntityName == null)
    {
      mEntityName = new EntityName(mPersonalName);
    }
    return mEntityName;
  }

  public void setReports(PatientReport[] newReport) { mReports = newReport; }

  public PatientReport[] getReports() { return mReports; }

  public PersonalName getPersonalName() { return (mPersonalName); }

  public void setPersonalName(PersonalName personalName) { mPersonalName = personalName; }

  /**
   * The name part getters read mPersonalName directly, so they throw NullPointerException when no
   * name is set.
   */
  public String getFirstName() { return getPersonalName().getFirst(); }

  public String getMiddleName() {  return getPersonalName().getMiddle(); }

  public String getLastName() { return getPersonalName().getLast(); }

  /**
   * The setter stores the value through ConvertPersistent.emptyToNull and the getter returns it
   * through nullToEmpty; the last box number uses the same pairing.
   */
  public String getCastBoxNumber() { return ConvertPersistent.nullToEmpty(mCastBoxNumber); }

  public void setCastBoxNumber(String castBox) { this.mCastBoxNumber = ConvertPersistent.emptyToNull(castBox); }

  public String getLastBoxNumber() { return ConvertPersistent.nullToEmpty(mLastBoxNumber); }

  public void setLastBoxNumber(String lastBox) { this.mLastBoxNumber = ConvertPersistent.emptyToNull(lastBox); }

  public ResourceDBKey getInHouseProfessionalKey() { return mInHouseProfessionalKey; }

  public void setInHouseProfessionalKey(ResourceDBKey inHouseProfessional) { this.mInHouseProfessionalKey = inHouseProfessional; }

  /**
   * Shows only the ID and the personal name's own string form, for example "Patient: id#42 name: "
   * followed by the name.
   */
  public String toString()
  {
    return new StringBuilder("Patient: id#").append(this.getID()).append(" name: ").append(this.getPersonalName()).toString();
  }

  /**
   * Reads and writes the same field as getPublicHealthCareID and setPublicHealthCareID, so either
   * pair can be used.
   */
  public String getPublicHealthID() { return mPublicHealthCareID; }
  public void setPublicHealthID( String id) { mPublicHealthCareID = id; }

  /**
   * Creates a new key on every call from the current ID and personal name, so a key taken before a
   * rename keeps the old name.
   */
  public PatientDBKey getDBKey() { return new PatientDBKey(this.getID(), this.getPersonalName()); }

  /**
   * Answers Entity's key accessor with the patient-specific key.
   */
  public EntityDBKey getEntityDBKey() { return getDBKey(); }

  public String getPublicHealthCareID() {
	return mPublicHealthCareID;
  }

  public void setPublicHealthCareID(String publicHealthCareID) {
	this.mPublicHealthCareID = publicHealthCareID;
  }

  public int getAccountBalanceInCents() {
	return mAccountBalanceInCents;
  }

  public void setAccountBalanceInCents(int accountBalanceInCents) {
	mAccountBalanceInCents = accountBalanceInCents;
  }

  public byte getMaritalStatus() {
	return mMaritalStatus;
  }

  public void setMaritalStatus(byte maritalStatus) {
	this.mMaritalStatus = maritalStatus;
  }

  public EmploymentStatus getEmploymentStatus() {
	return mEmploymentStatus;
  }

  public void setEmploymentStatus(EmploymentStatus employmentStatus) {
	this.mEmploymentStatus = employmentStatus;
  }

  public DayDate getDeathDate() {
	return mDeathDate;
  }

  public void setDeathDate(DayDate deathDate) {
	this.mDeathDate = deathDate;
  }

  public String getAccountID() {
	return mAccountID;
  }

  public void setAccountID(String accountID) {
	this.mAccountID = accountID;
  }

  public byte getAllergiesStatus() {
	return mAllergiesStatus;
  }

  public void setAllergiesStatus(byte allergiesStatus) {
	this.mAllergiesStatus = allergiesStatus;
  }

  public DayDate getPlanHolderSignatureDay() {
	return mPlanHolderSignatureDay;
  }

  public void setPlanHolderSignatureDay(DayDate planHolderSignatureDay) {
	this.mPlanHolderSignatureDay = planHolderSignatureDay;
  }

  public boolean isPlanholderSignatureOnFile() {
	return mPlanholderSignatureOnFile;
  }

  public void setPlanholderSignatureOnFile(boolean planholderSignatureOnFile) {
	this.mPlanholderSignatureOnFile = planholderSignatureOnFile;
  }

  public ClinicLocationDBKey getClinicLocationKey() {
	return mClinicLocationKey;
  }

  public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
	this.mClinicLocationKey = clinicLocationKey;
  }

  public DayDate getBirthDay() {
	return mBirthDay;
  }

  public void setBirthDay(DayDate birthDay) {
	this.mBirthDay = birthDay;
  }

  public ResourceDBKey getPhysicianKey() {
      return mPhysicianKey;
  }

  public void setPhysicianKey(ResourceDBKey physicianKey) {
	  this.mPhysicianKey = physicianKey;
  }


  public ResourceDBKey getSpecialistKey() {
      return mSpecialistKey;
  }

  public void setSpecialistKey(ResourceDBKey specialistKey) {
      this.mSpecialistKey = specialistKey;
  }
  

  public boolean isAppointmentRemindersEnabled() {
      return mAppointmentRemindersEnabled;
  }


  public void setAppointmentRemindersEnabled(boolean appointmentRemindersEnabled) {
      this.mAppointmentRemindersEnabled = appointmentRemindersEnabled;
  }


  public byte getGenderCode() {
      return mGenderCode;
  }


  public void setGenderCode(byte genderCode) {
      this.mGenderCode = genderCode;
  }


  public void setMatchRank(int rank)
  {
      mMatchRank = rank;
  }
  
  public int getMatchRank()
  {
      return mMatchRank;
  }


public MembershipStatus getMembershipStatus() {
	return mMembershipStatus;
}


public void setMembershipStatus(MembershipStatus membershipStatus) {
	this.mMembershipStatus = membershipStatus;
}


public ExternalContact getEmergencyExternalContact() {
	return mEmergencyExternalContact;
}


public void setEmergencyExternalContact(ExternalContact emergencyExternalContact) {
	this.mEmergencyExternalContact = emergencyExternalContact;
}


public ExternalContact getGuardianExternalContact() {
	return mGuardianExternalContact;
}


public void setGuardianExternalContact(ExternalContact guardianExternalContact) {
	this.mGuardianExternalContact = guardianExternalContact;
}

/**
 * True only when a guardian external contact is set; the emergency contact does not count.
 */
public boolean isHaveGuardian() {
	if (mGuardianExternalContact!=null)
		return true;
	return false;
}

}
