package com.dordenia.remote.patient;

import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

/**
 * Serializable row for patient name queries: id, personal name, postal code and the default phone
 * number.
 */
public class PatientNameQueryValue
	implements Serializable
{
	//////////////////////////// Class Variables //////////////////////////////
	static final long serialVersionUID = 0L;
	
	//////////////////////////// Instance Variables //////////////////////////
	private int mID;
	private PersonalName mName;
	private String mPostalCode;
	private PhoneNumber mDefaultPhoneNumber;
	
	///////////////////////////// Methods ////////////////////////////////////
	///////////////////////////// Constructors //////////////////////////////
	/**
	 * Constructor for all person query lists with name and default phone.
	 * @param id person id
	 * @param personalName person name
	 * @param postalCode postal code
	 * @param phoneNumbers phone numbers, the default one is kept
	 **/
	public PatientNameQueryValue(int id, PersonalName personalName, String postalCode, PhoneNumber[] phoneNumbers)
	{
		super();
		mID = id;
		// Shares update with update(Patient), so both paths fill the same fields the same way.
		update(personalName, postalCode, phoneNumbers);
	}
	
	/**
	 * Constructor by Object
	 * @param patient patient
	 **/
	public PatientNameQueryValue(Patient patient)
	{
		// patient and its address must be non-null, and so must the phone number array.
		this(patient.getID(), patient.getPersonalName(), patient.getAddress().getPostalCode(), patient.getPhoneNumbers());
	}
	
	/**
	 * No Arg constructor for Value Object
	 **/
	public PatientNameQueryValue()
	{
		super();
	}
	
	/////////////////////////////// Access Methods /////////////////////////
	/**
	 * @param patient patient instance, must be populated to update all fields
	 *		which are dependent.
	 **/
	public void update(Patient patient)
	{
		PersonalName personalName = patient.getPersonalName();
		String postalCode = patient.getAddress().getPostalCode();
		this.update(personalName, postalCode, patient.getPhoneNumbers());
	}

	/**
	 * Updates dependent fields.
	 **/
	private void update(PersonalName personalName, String postalCode, PhoneNumber[] phoneNumbers)
	{

		// set name
		mName = personalName;
		// Set post code
		mPostalCode = postalCode;
		// Set Main phone number
		for ( int i = phoneNumbers.length - 1; i >= 0; i-- )
		{
			// The array is scanned from last to first without a break, so among several default
			// phones the first in the array wins. Example: [home(default), work(default)] keeps
			// home.
			PhoneNumber phoneNumber = phoneNumbers[i];
			// If no phone is default, mDefaultPhoneNumber keeps its previous value, which is null
			// after construction. A null element throws here.
			if ( phoneNumber.isDefault() )
			{
				mDefaultPhoneNumber = phoneNumber;				
			}
		}
	}
	
	/**
	 * @return person ID
	 **/
	public int getID()
	{
		return mID;
	}

	/**
	 * @return person Name
	 **/
	public PersonalName getPersonalName()
	{
		return mName;
	}

	/**
	 * @return first name of person.
	 **/
	public String getFirstName()
	{
		// The name getters need mName non-null. The no-arg constructor leaves it null.
		return mName.getFirst();
	}

	/**
	 * @return middle name of person.
	 **/
	public String getMiddleName()
	{
		return mName.getMiddle();
	}
	
	/**
	 * @return last name of person.
	 **/
	public String getLastName()
	{
		return mName.getLast();
	}
	
	
	/**
	 * @return postal code
	 **/
	public String getPostalCode()
	{
		return mPostalCode;
	}
	
	/**
	 * @return phone number exchange
	 **/
	public String getPhoneNumberExchange()
	{
		// Throws NullPointerException when no default phone was found.
		return mDefaultPhoneNumber.getExchange();
	}
	
	/**
	 * @return local part of the phone number
	 **/
	public String getPhoneNumberNumber()
	{
		return mDefaultPhoneNumber.getLocal();
	}
	
	/**
	 * @return default phone number
	 **/
	public PhoneNumber getDefaultPhoneNumber()
	{
		return mDefaultPhoneNumber;
	}
	
	/**
	 * Returns the same field as getPersonalName.
	 */
	public PersonalName getName() {
		return mName;
	}

	public void setDefaultPhoneNumber(PhoneNumber homePhoneNumber) {
		mDefaultPhoneNumber = homePhoneNumber;
	}

	public void setID(int iD) {
		mID = iD;
	}

	public void setName(PersonalName name) {
		mName = name;
	}

	public void setPostalCode(String postalCode) {
		mPostalCode = postalCode;
	}
}
