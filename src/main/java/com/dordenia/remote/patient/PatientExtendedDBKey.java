/*
 * Extends the patient key with contact and scheduling details: phone numbers, birth day,
 * appointment parameters, default email, and the names of the default clinic location and in-house
 * professional. Every constructor that takes an id passes the id and personal name to
 * PatientDBKey. So the same id-as-text entity name applies when the name is null. Values are
 * stored and returned by reference through plain getters and setters.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

public class PatientExtendedDBKey
	extends PatientDBKey
{
	////////////////////////////// Class Variables //////////////////
	static final long serialVersionUID = 0L;
	
	/////////////////////////////// Instance Variables /////////////
	private PhoneNumber mPhoneNumbers[];
	private DayDate mBirthDay;
	private PatientAppointmentParametersValue mAppointmentParameters;
	private EntityName mClinicLocationName;
	private EntityName mInHouseProfessionalName;
	private EmailAddress mDefaultEmailAddress;
	
	////////////////////////////// Methods ////////////////////////
	////////////////////////////// Constructors //////////////////
	public PatientExtendedDBKey(int id, PersonalName personalName, PhoneNumber[] phoneNumbers, DayDate birthDay, PatientAppointmentParametersValue apptParameters )
	{
		// This five-argument form leaves the default email, in-house professional name and clinic
		// location name null.
		super(id, personalName);
		mPhoneNumbers = phoneNumbers;
		mBirthDay = birthDay;
		mAppointmentParameters = apptParameters;
	}
	
	public PatientExtendedDBKey(int id, PersonalName personalName, PhoneNumber[] phoneNumbers, DayDate birthDay, PatientAppointmentParametersValue apptParameters
		, EmailAddress defaultEmail, EntityName inHouseProfessionalName, EntityName clinicLocationName )
	{
		// Here the email comes before the two names. The seven-argument form takes only the names,
		// in the same relative order.
		super(id, personalName);
		mPhoneNumbers = phoneNumbers;
		mBirthDay = birthDay;
		mAppointmentParameters = apptParameters;
		mClinicLocationName = clinicLocationName;
		mInHouseProfessionalName = inHouseProfessionalName;
		mDefaultEmailAddress = defaultEmail;
	}

	public PatientExtendedDBKey(int id, PersonalName personalName, PhoneNumber[] phoneNumbers, DayDate birthDay, PatientAppointmentParametersValue apptParameters
		, EntityName inHouseProfessionalName, EntityName clinicLocationName )
	{
		// Delegates with a null default email. Professional and location names are passed through
		// unchanged.
		this(id, personalName, phoneNumbers, birthDay, apptParameters, null, inHouseProfessionalName, clinicLocationName);
	}
	
	/**
	 * All added fields stay null, so callers of getPhoneNumbers, getBirthDay or
	 * getAppointmentParameters must allow for null.
	 */
	public PatientExtendedDBKey()
	{
		super();
	}
	
	/////////////////////////////// Accessor Methods //////////////
	public PhoneNumber[] getPhoneNumbers()
	{
		// Returns the stored array itself, so changes made through it are visible in this key.
		return mPhoneNumbers;
	}
	
	public PatientAppointmentParametersValue getAppointmentParameters()
	{
		return mAppointmentParameters;
	}
	public void setPhoneNumbers(PhoneNumber[] phones)
	{
		mPhoneNumbers = phones;
	}
	
	public void setAppointmentParameters(PatientAppointmentParametersValue appointmentParameters)
	{
		mAppointmentParameters = appointmentParameters;
	}

	/**
	 * @return Returns the birthDay.
	 */
	public DayDate getBirthDay()
	{
		return mBirthDay;
	}
	
	/**
	 * @param birthDay The birthDay to set.
	 */
	public void setBirthDay(DayDate birthDay)
	{
		mBirthDay = birthDay;
	}
	
	/**
	 * @return ClinicLocationName; Default Location name
	 **/
	public EntityName getClinicLocationName()
	{
		return mClinicLocationName;
	}
	
	public void setClinicLocationName(EntityName clinicLocationName)
	{
		mClinicLocationName = clinicLocationName;
	}
	
	/**
	 * @return Default inHouse Professional Entity Name
	 **/
	public EntityName getInHouseProfessionalName()
	{
		return mInHouseProfessionalName;
	}
	
	public void setInHouseProfessionalName(EntityName inHouseProfessionalName)
	{
		mInHouseProfessionalName = inHouseProfessionalName;
	}
	
	public void setDefaultEmailAddress(EmailAddress defaultEmail)
	{
		mDefaultEmailAddress = defaultEmail;
	}

	/**
	 * @return defaultEmail
	 **/
	public EmailAddress getDefaultEmailAddress()
	{
		return mDefaultEmailAddress;
	}
}
