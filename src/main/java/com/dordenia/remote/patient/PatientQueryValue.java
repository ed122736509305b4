/*
 * Holds one row of a patient search result. The id, name, postal code and default phone come from
 * a wrapped PatientNameQueryValue. This class adds the account balance, last appointment and
 * task-request dates, clinic location key and in-house professional key. Every id, name,
 * postal-code and phone getter forwards to the wrapped value, so it must be set through the main
 * constructor or setNameQueryValue before those getters are used. Dates enter and leave as
 * java.util.Date but are stored as DayDateTime and DayDate, converted in the setters and converted
 * back in the getters.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.Date;

public class PatientQueryValue
	implements Serializable
{
	/////////////////////////////// Class Variables ///////////////////////////////
	static final long serialVersionUID = 0L;
	
	/////////////////////////////// Instance Variables ////////////////////////////
	private PatientNameQueryValue mNameQueryValue;
	private int mAccountBalance;
	private DayDateTime mLastAppointmentDate;
	private DayDate mLastTaskRequestDate;
	private ClinicLocationDBKey mLocationKey;
	private ResourceDBKey mInHouseProKey;
	
	//////////////////////////////// Methods ////////////////////////////////////
	/////////////////////////////// Constructors ////////////////////////////////
	public PatientQueryValue(PatientNameQueryValue nameQueryValue, int accountBalance, Date lastAppointmentDate, Date lastTaskRequestDate, ClinicLocationDBKey locationKey, ResourceDBKey inHouseProKey)
	{
		super();
		mNameQueryValue = nameQueryValue;
		// Routing through update lets the public date setters do the Date conversion for
		// construction and later changes alike.
		update(accountBalance, lastAppointmentDate, lastTaskRequestDate, locationKey, inHouseProKey);
	}
	
	/**
	 * Leaves the wrapped name value null. Every delegating getter and getPatientKey throw
	 * NullPointerException until setNameQueryValue is called.
	 */
	public PatientQueryValue()
	{
		super();
	}
	
	////////////////////////// Access Methods /////////////////////////////
	/**
	 * Update dependent fields
	 **/
	private void update(int accountBalance, Date lastAppointmentDate, Date lastTaskRequestDate, ClinicLocationDBKey locationKey, ResourceDBKey inHouseProKey)
	{
		mAccountBalance = accountBalance;
		setLastAppointmentDate(lastAppointmentDate);
		setLastTaskRequestDate(lastTaskRequestDate);
		mLocationKey = locationKey;
		mInHouseProKey = inHouseProKey;
	}

	/**
	 * @return person ID
	 **/
	public int getID()
	{
		return mNameQueryValue.getID();
	}

	public PersonalName getPersonalName() {
		return mNameQueryValue.getPersonalName();
	}

	/**
	 * @return first name of person.
	 **/
	public String getFirstName()
	{
		return mNameQueryValue.getFirstName();
	}

	/**
	 * @return middle name of person.
	 **/
	public String getMiddleName()
	{
		return mNameQueryValue.getMiddleName();
	}
	
	/**
	 * @return last name of person.
	 **/
	public String getLastName()
	{
		return mNameQueryValue.getLastName();
	}
	
	/**
	 * @return postal code
	 **/
	public String getPostalCode()
	{
		return mNameQueryValue.getPostalCode();
	}
	
	/**
	 * @return phone number exchange
	 **/
	public String getPhoneNumberExchange()
	{
		// Reads the wrapped default phone number. That number stays null when none of the numbers
		// given to PatientNameQueryValue was marked default, and then this call throws
		// NullPointerException.
		return mNameQueryValue.getPhoneNumberExchange();
	}
	
	/**
	 * @return local part of the phone number
	 **/
	public String getPhoneNumberNumber()
	{
		return mNameQueryValue.getPhoneNumberNumber();
	}
	
	/**
	 * @return phoneNumber
	 **/
	public PhoneNumber getPhoneNumber() {
		return mNameQueryValue.getDefaultPhoneNumber();
	}
		
	/**
	 * @return account balance
	 **/
	public int getAccountBalance()
	{
		return mAccountBalance;
	}
	
	public Date getLastAppointmentDate()
	{
		// Null stays null. Otherwise the result is whatever DayDateTime.toDate gives back, which
		// need not equal the Date originally set.
		return ( mLastAppointmentDate == null ) ? null : mLastAppointmentDate.toDate();
	}
	
	public Date getLastTaskRequestDate()
	{
		// Same pattern as getLastAppointmentDate, but through DayDate.
		return ( mLastTaskRequestDate == null ) ? null : mLastTaskRequestDate.toDate();
	}
	
	public ClinicLocationDBKey getLocationKey()
	{
		return mLocationKey;
	}
	
	public ResourceDBKey getInHouseProKey()
	{
		return mInHouseProKey;
	}

	public PatientDBKey getPatientKey() {
		// Builds a new key on every call from the wrapped id and name. With a null name, the key's
		// entity name becomes the id as text.
		return new PatientDBKey(mNameQueryValue.getID(), mNameQueryValue.getPersonalName());
	}
	
	public PatientNameQueryValue getNameQueryValue() {
		return mNameQueryValue;
	}

	public void setAccountBalance(int accountBalance) {
		mAccountBalance = accountBalance;
	}

	public void setInHouseProKey(ResourceDBKey inHouseProKey) {
		mInHouseProKey = inHouseProKey;
	}

	public void setLastAppointmentDate(Date lastAppointmentDate) {
		mLastAppointmentDate = ( lastAppointmentDate == null ) ? null : new DayDateTime(lastAppointmentDate);
	}

	public void setLastTaskRequestDate(Date lastTaskRequestDate) {
		mLastTaskRequestDate = ( lastTaskRequestDate == null ) ? null : new DayDate(lastTaskRequestDate);
	}

	public void setLocationKey(ClinicLocationDBKey locationKey) {
		mLocationKey = locationKey;
	}
	
	public void setNameQueryValue(PatientNameQueryValue nameQueryValue) {
		mNameQueryValue = nameQueryValue;
	}
}
