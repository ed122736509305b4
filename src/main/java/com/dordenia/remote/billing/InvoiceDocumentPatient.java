/*
 * Holds a patient's identifying, demographic and contact details as plain values that are set once
 * through the full constructor or one at a time through the setters, and that the getters read
 * back unchanged. No method checks, converts or combines values; each getter returns exactly the
 * reference or primitive last stored. The class is marked Serializable, so an instance can be
 * written to an object stream as long as the objects it holds can be too.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

/**
 * This class represents the frozen snapshot of a patient at the point
 * an encounter is completed, for claims purposes.
 */
public class InvoiceDocumentPatient
	implements Serializable
	{
	/**
	 *	Creates a new record.
	 */
	public InvoiceDocumentPatient
		(
		PersonalName name,
		boolean isSignatureOnFile,
		DayDate signatureOnFileDay,
		byte genderCode,
		byte maritalStatus,
		EmploymentStatus employmentStatus,
		String accountID,
		DayDate dob,
		Address address,
		PhoneNumber defaultPhoneNumber,
		String publicHealthId
		)
		{
		// Each argument goes through its setter rather than straight into the field, so a subclass
		// that overrides a setter also changes what this constructor stores. The order of these
		// calls has no effect because no setter reads another field.
		setName(name);
		setSignatureOnFile(isSignatureOnFile);
		setSignatureOnFileDay(signatureOnFileDay);
		setGenderCode(genderCode);
		setMaritalStatus(maritalStatus);
		setEmploymentStatus(employmentStatus);
		setAccountID(accountID);
		setDOBDay(dob);
		setAddress(address);
		setDefaultPhoneNumber(defaultPhoneNumber);
		setPublicHealthId(publicHealthId);
		}
		
	/**
	 * Leaves every field at its Java default: null references, false for the signature flag and
	 * zero for both byte codes. Values are expected to be filled in later through the setters.
	 */
	public InvoiceDocumentPatient()
		{
		}
	
	public String getAccountID()
		{
		return mAccountID;
		}
	public void setAccountID(String id)
		{
		mAccountID = id;
		}
	public Address getAddress()
		{
		return mAddress;
		}
	public void setAddress(Address address)
		{
		mAddress = address;
		}
	public DayDate getDOBDay()
		{
		return mDOBDay;
		}
	public void setDOBDay(DayDate day)
		{
		mDOBDay = day;
		}
	public EmploymentStatus getEmploymentStatus()
		{
		return mEmploymentStatus;
		}
	public void setEmploymentStatus(EmploymentStatus employmentStatus)
		{
		mEmploymentStatus = employmentStatus;
		}
	public byte getGenderCode()
		{
		return mGenderCode;
		}
	public void setGenderCode(byte code)
		{
		mGenderCode = code;
		}
	public boolean isSignatureOnFile()
		{
		return mSignatureOnFile;
		}
	public void setSignatureOnFile(boolean onFile)
		{
		mSignatureOnFile = onFile;
		}
	public byte getMaritalStatus()
		{
		return mMaritalStatus;
		}
	public void setMaritalStatus(byte status)
		{
		mMaritalStatus = status;
		}
	public PersonalName getName()
		{
		return mName;
		}
	public void setName(PersonalName name)
		{
		mName = name;
		}
	public DayDate getSignatureOnFileDay()
		{
		return mSignatureOnFileDay;
		}
	public void setSignatureOnFileDay(DayDate day)
		{
		mSignatureOnFileDay = day;
		}
	public PhoneNumber getDefaultPhoneNumber()
		{
		return mDefaultPhoneNumber;
		}
	public void setDefaultPhoneNumber(PhoneNumber number)
		{
		mDefaultPhoneNumber = number;
		}
	public String getPublicHealthId()
		{
		return mPublicHealthId;
		}
	public void setPublicHealthId(String publicHealthId)
		{
		mPublicHealthId = publicHealthId;
		}
		
	/**
	 * Fields hold the references passed in, not copies, so if a PersonalName, DayDate, Address or
	 * PhoneNumber object is mutable and its other holder changes it, the change shows here too.
	 */
	private PersonalName mName;
	private boolean mSignatureOnFile;
	private DayDate mSignatureOnFileDay;
	/**
	 * Gender and marital codes are raw bytes, from -128 to 127, and are stored exactly as given
	 * with no check against any list of valid codes.
	 */
	private byte mGenderCode;
	private byte mMaritalStatus;
	private EmploymentStatus mEmploymentStatus;
	private String mAccountID;
	private DayDate mDOBDay;
	private Address mAddress;
	private PhoneNumber mDefaultPhoneNumber;
	private String mPublicHealthId;
	
	}
