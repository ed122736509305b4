/*
 * Holds the patient details carried with an estimate: signature-on-file state, gender code, date
 * of birth, employment status, address, phone, public health ID and the patient's database key.
 * Values come in through the full constructor, or through setters after the no-argument
 * constructor. Nothing is validated or derived, and getters return the stored references as they
 * are.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

public class EstimateDocPatient implements Serializable
{
	/**
	 * The signature-on-file flag, its day and the funder waiver are stored independently. Nothing
	 * ties the day to the flag, so a caller may set the flag true with a null day or the reverse,
	 * and the flag and the waiver may both be true.
	 */
	private boolean mSignatureOnFile;
	private DayDate mSignatureOnFileDay;
	private boolean mSignatureWaivedByFunder;

	/**
	 * Gender is kept as the plain int code exactly as passed; no range is checked here, and the
	 * no-argument constructor leaves it 0.
	 */
	private int mGenderCode;
	private DayDate mDOB;

	private EmploymentStatus mEmploymentStatus;

	private Address mAddress;
	private PhoneNumber mPhoneNumber;
	private String mPublicHealthID;

	private PatientDBKey mPatientKey;

	/**
	 * Arguments are copied field for field. patientKey comes before employmentStatus and
	 * publicHealthID in the parameter list, so positional callers must follow this order rather
	 * than the field order.
	 */
	public EstimateDocPatient
	(boolean signatureOnFile, DayDate signatureOnFileDay,
	 boolean signatureWaivedByFunder,
	 int genderCode, DayDate dOB,
	 Address address, PhoneNumber phoneNumber,
	 PatientDBKey patientKey,
		 EmploymentStatus employmentStatus,
		 String publicHealthID)
	{
		mSignatureOnFile = signatureOnFile;
		mSignatureOnFileDay = signatureOnFileDay;
		mSignatureWaivedByFunder = signatureWaivedByFunder;

		mGenderCode = genderCode;
		mDOB = dOB;

		mAddress = address;
		mPhoneNumber = phoneNumber;
		mPatientKey = patientKey;
		mEmploymentStatus = employmentStatus;
		mPublicHealthID = publicHealthID;
		}

	/**
	 * Leaves both flags false, the gender code 0 and every reference null until setters fill them.
	 */
	public EstimateDocPatient()
	{
	}

	/**
	 * @return the signatureOnFile
	 */
	public boolean isSignatureOnFile()
	{
		return mSignatureOnFile;
	}

	/**
	 * @param signatureOnFile the signatureOnFile to set
	 */
	public void setSignatureOnFile(boolean signatureOnFile)
	{
		this.mSignatureOnFile = signatureOnFile;
	}

	/**
	 * @return the signatureOnFileDay
	 */
	public DayDate getSignatureOnFileDay()
	{
		return mSignatureOnFileDay;
	}

	/**
	 * @param signatureOnFileDay the signatureOnFileDay to set
	 */
	public void setSignatureOnFileDay(DayDate signatureOnFileDay)
	{
		this.mSignatureOnFileDay = signatureOnFileDay;
	}

	/**
	 * @return the signatureWaivedByFunder
	 */
	public boolean isSignatureWaivedByFunder()
	{
		return mSignatureWaivedByFunder;
	}

	/**
	 * @param signatureWaivedByFunder the signatureWaivedByFunder to set
	 */
	public void setSignatureWaivedByFunder(boolean signatureWaivedByFunder)
	{
		this.mSignatureWaivedByFunder = signatureWaivedByFunder;
	}

	/**
	 * @return the genderCode
	 */
	public int getGenderCode()
	{
		return mGenderCode;
	}

	/**
	 * @param genderCode the genderCode to set
	 */
	public void setGenderCode(int genderCode)
	{
		this.mGenderCode = genderCode;
	}

	public DayDate getDOB()
	{
		return mDOB;
	}

	public void setDOB(DayDate dOB)
	{
		mDOB = dOB;
	}

	/**
	 * @return the address
	 */
	public Address getAddress()
	{
		return mAddress;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(Address address)
	{
		this.mAddress = address;
	}

	/**
	 * @return the phoneNumber
	 */
	public PhoneNumber getPhoneNumber()
	{
		return mPhoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(PhoneNumber phoneNumber)
	{
		this.mPhoneNumber = phoneNumber;
	}

	/**
	 * @return the patientKey
	 */
	public PatientDBKey getPatientKey()
	{
		return mPatientKey;
	}

	/**
	 * @param patientKey the patientKey to set
	 */
	public void setPatientKey(PatientDBKey patientKey)
	{
		this.mPatientKey = patientKey;
	}

	public EmploymentStatus getEmploymentStatus()
	{
		return mEmploymentStatus;
	}

	public void setEmploymentStatus(EmploymentStatus employmentStatus)
	{
		mEmploymentStatus = employmentStatus;
	}

	public String getPublicHealthID()
	{
		return mPublicHealthID;
	}

	public void setPublicHealthID(String publicHealthID)
	{
		mPublicHealthID = publicHealthID;
	}
}
