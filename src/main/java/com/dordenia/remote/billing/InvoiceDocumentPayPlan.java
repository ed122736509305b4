/*
 * Holds a pay plan's details as plain values: funder identity and codes, policy, member, claim and
 * authorization identifiers, plan holder particulars, adjuster contact data, coverage days and
 * several flags. The full constructor routes every value through its setter, while the no-argument
 * constructor leaves the fields at their defaults to be filled setter by setter. Two lookups pick
 * a non-fax or a fax entry from the adjuster phone array. Every other accessor only stores or
 * returns a field unchanged.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;

/**
 * This class represents a frozen snapshot of a pay plan at
 * the point of encounter completion, for claims purposes.
 */
public class InvoiceDocumentPayPlan
	implements Serializable
	{
	/**
	 * Pins the serialization version so that edits to the class do not change the ID by
	 * themselves. Changing this value makes streams written under the old value fail to read back
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Arguments are matched by position only, and many neighbouring parameters share the type
	 * String, DayDate or boolean, so a caller that swaps two of them still compiles.
	 */
	public InvoiceDocumentPayPlan
		(
		String funderName, String funderAbbrev, String policyID, String claimID,
		String memberID, EntityName adjusterEntityName, PhoneNumber[] adjusterPhoneNumbers,
		String employerName, PersonalName planHolderName, String planTypeName, byte patientRelationToPlanHolder,
		boolean isPlanHolderSignatureOnFile, DayDate planHolderSignatureOnFileDay, DayDate planHolderDOBDay,
		byte planHolderGenderCode, boolean isOTAF, Address planHolderAddress, String authorizationNumber,
		PhoneNumber defaultPlanHolderPhoneNumber, DayDate effectiveDay, DayDate expiredDay, String funderReferenceID, String funderBranchReferenceID, String funderCategory, 
		boolean isPublic, String eInvoiceLayoutNames
		)
		{
		// Every argument is applied through its setter, so an overriding subclass setter also
		// affects construction. Each setter touches only its own field, so the order of these
		// calls does not matter.
		setFunderName(funderName);
		setFunderAbbreviation(funderAbbrev);
		setPolicyID(policyID);
		setClaimID(claimID);
		setMemberID(memberID);
		setAdjusterEntityName(adjusterEntityName);
		setAdjusterPhoneNumbers(adjusterPhoneNumbers);
		setEmployerName(employerName);
		setPlanHolderName(planHolderName);
		setPlanTypeName(planTypeName);
		setPatientRelationToPlanHolder(patientRelationToPlanHolder);
		setPlanHolderSignatureOnFile(isPlanHolderSignatureOnFile);
		setPlanHolderSignatureOnFileDay(planHolderSignatureOnFileDay);
		setPlanHolderDOBDay(planHolderDOBDay);
		setPlanHolderGenderCode(planHolderGenderCode);
		setOTAF(isOTAF);
		setPlanHolderAddress(planHolderAddress);
		setAuthorizationNumber(authorizationNumber);
		setDefaultPlanHolderPhoneNumber(defaultPlanHolderPhoneNumber);
		setEffectiveDay(effectiveDay);
		setExpiredDay(expiredDay);
		setFunderReferenceID(funderReferenceID);
		setFunderBranchReferenceID(funderBranchReferenceID);
		setFunderCategory(funderCategory);
		setPublic(isPublic);
		setEInvoiceLayoutNames(eInvoiceLayoutNames);
		}
	/**
	 * Leaves all fields at their Java defaults: null for references, false for the three boolean
	 * flags and zero for the two byte codes.
	 */
	public InvoiceDocumentPayPlan()
		{
		}
	public String getEmployerName()
		{
		return mEmployerName;
		}
	public void setEmployerName(String name)
		{
		mEmployerName = name;
		}
	public String getMemberID()
		{
		return mMemberID;
		}
	public void setMemberID(String id)
		{
		mMemberID = id;
		}
	public boolean isOTAF()
		{
		return mOTAF;
		}
	public void setOTAF(boolean otaf)
		{
		mOTAF = otaf;
		}
	public byte getPatientRelationToPlanHolder()
		{
		return mPatientRelationToPlanHolder;
		}
	/**
	 * The relation is a raw byte code stored as given, and nothing here checks it against a set of
	 * valid relations; the plan holder gender code is handled the same way.
	 */
	public void setPatientRelationToPlanHolder(byte patientRelationToPlanHolder)
		{
		mPatientRelationToPlanHolder = patientRelationToPlanHolder;
		}
	public Address getPlanHolderAddress()
		{
		return mPlanHolderAddress;
		}
	public void setPlanHolderAddress(Address planHolderAddress)
		{
		mPlanHolderAddress = planHolderAddress;
		}
	public DayDate getPlanHolderDOBDay()
		{
		return mPlanHolderDOBDay;
		}
	public void setPlanHolderDOBDay(DayDate planHolderDOBDay)
		{
		mPlanHolderDOBDay = planHolderDOBDay;
		}
	public byte getPlanHolderGenderCode()
		{
		return mPlanHolderGenderCode;
		}
	public void setPlanHolderGenderCode(byte planHolderGenderCode)
		{
		mPlanHolderGenderCode = planHolderGenderCode;
		}
	public PersonalName getPlanHolderName()
		{
		return mPlanHolderName;
		}
	public void setPlanHolderName(PersonalName planHolderName)
		{
		mPlanHolderName = planHolderName;
		}
	public DayDate getPlanHolderSignatureOnFileDay()
		{
		return mPlanHolderSignatureOnFileDay;
		}
	public void setPlanHolderSignatureOnFileDay(DayDate day)
		{
		mPlanHolderSignatureOnFileDay = day;
		}
	public String getPlanTypeName()
		{
		return mPlanTypeName;
		}
	public void setPlanTypeName(String s)
		{
		mPlanTypeName = s;
		}
	public String getPolicyID()
		{
		return mPolicyID;
		}
	public void setPolicyID(String policyID)
		{
		mPolicyID = policyID;
		}
	public String getAuthorizationNumber()
		{
		return mAuthorizationNumber;
		}
	public void setAuthorizationNumber(String number)
		{
		mAuthorizationNumber = number;
		}
	public PhoneNumber getDefaultPlanHolderPhoneNumber()
		{
		return mDefaultPlanHolderPhoneNumber;
		}
	public void setDefaultPlanHolderPhoneNumber(PhoneNumber number)
		{
		mDefaultPlanHolderPhoneNumber = number;
		}
	public boolean isPlanHolderSignatureOnFile()
		{
		return mPlanHolderSignatureOnFile;
		}
	public void setPlanHolderSignatureOnFile(boolean onFile)
		{
		mPlanHolderSignatureOnFile = onFile;
		}
	public String getFunderName()
		{
		return mFunderName;
		}
	public void setFunderName(String s)
		{
		mFunderName = s;
		}
	public DayDate getEffectiveDay()
		{
		return mEffectiveDay;
		}
	/**
	 * The effective and expired days are set independently. No check keeps the expired day after
	 * the effective day, and either one may be null.
	 */
	public void setEffectiveDay(DayDate day)
		{
		mEffectiveDay = day;
		}
	public DayDate getExpiredDay()
		{
		return mExpiredDay;
		}
	public void setExpiredDay(DayDate day)
		{
		mExpiredDay = day;
		}
	public String getFunderReferenceID()
		{
		return mFunderReferenceID;
		}
	public void setFunderReferenceID(String id)
		{
		mFunderReferenceID = id;
		}
	public String getFunderBranchReferenceID()
		{
		return mFunderBranchReferenceID;
		}
	public void setFunderBranchReferenceID(String id)
		{
		mFunderBranchReferenceID = id;
		}
	public String getFunderCategory()
		{
		return mFunderCategory;
		}
	public void setFunderCategory(String funderCategory)
		{
		mFunderCategory = funderCategory;
		}
	public String getClaimID()
		{
		return mClaimID;
		}
	public void setClaimID(String id)
		{
		mClaimID = id;
		}
	public EntityName getAdjusterEntityName()
		{
		return mAdjusterEntityName;
		}
	public void setAdjusterEntityName(EntityName name)
		{
		mAdjusterEntityName = name;
		}
	/**
	 * Scans the adjuster phone array in order and returns the first entry whose type does not
	 * report fax. For example, with entries fax, office, mobile it returns office. A null array,
	 * an empty array or an array holding only fax entries gives null. Every entry and its type
	 * must be non-null, since each one is dereferenced.
	 */
	public PhoneNumber getAdjusterPhoneNumber()
		{
		if (mAdjusterPhoneNumbers == null) return null;
		for (PhoneNumber phone : mAdjusterPhoneNumbers)
			if (!phone.getType().isFax()) return phone;
		return null;
		}
	/**
	 * Mirrors getAdjusterPhoneNumber but keeps the first entry whose type reports fax. For
	 * example, with entries office, fax, fax it returns the second entry. It returns null in the
	 * same null, empty and no-match cases.
	 */
	public PhoneNumber getAdjusterFaxNumber()
		{
		if (mAdjusterPhoneNumbers == null) return null;
		for (PhoneNumber phone : mAdjusterPhoneNumbers)
			if (phone.getType().isFax()) return phone;
		return null;
		}
	/**
	 * Returns the stored array itself, so writing into it changes what both lookups above find.
	 */
	public PhoneNumber[] getAdjusterPhoneNumbers()
		{
		return mAdjusterPhoneNumbers;
		}
	/**
	 * Keeps the caller's array reference, so later edits the caller makes to that array show
	 * through here.
	 */
	public void setAdjusterPhoneNumbers(PhoneNumber[] numbers)
		{
		mAdjusterPhoneNumbers = numbers;
		}
	/**
	 * 	The funder's abbreviation.
	 */
	public String getFunderAbbreviation() 
		{
		return mFunderAbbreviation;
		}
	public void setFunderAbbreviation(String funderAbbreviation) 
		{
		mFunderAbbreviation = funderAbbreviation;
		}
	public boolean isPublic() {
		return mPublic;
	}

	public void setPublic(boolean mPublic) {
		// The this. prefix is required because the parameter shares the field's name; without it
		// the assignment would write the parameter to itself and leave the field unchanged.
		this.mPublic = mPublic;
	}
	public String getEInvoiceLayoutNames() {
		return mEInvoiceLayoutNames;
	}

	public void setEInvoiceLayoutNames(String mEInvoiceLayoutNames) {
		// The this. prefix is needed here for the same shadowing reason: the parameter hides the
		// field of the same name.
		this.mEInvoiceLayoutNames = mEInvoiceLayoutNames;
	}

	private byte mPatientRelationToPlanHolder;
	private Address mPlanHolderAddress;
	private DayDate mPlanHolderDOBDay;
	private byte mPlanHolderGenderCode;
	private PersonalName mPlanHolderName;
	private DayDate mPlanHolderSignatureOnFileDay;
	private String mPlanTypeName;
	private String mPolicyID;
	private String mAuthorizationNumber;
	private PhoneNumber mDefaultPlanHolderPhoneNumber;
	private boolean mPlanHolderSignatureOnFile;
	private DayDate mEffectiveDay, mExpiredDay;
	private String mFunderReferenceID;
	private String mFunderBranchReferenceID;
	private String mFunderCategory;
	private String mFunderName;
	private String mFunderAbbreviation;
	private String mEmployerName;
	private String mMemberID;
	private boolean mOTAF;
	private	String	mClaimID;
	private EntityName mAdjusterEntityName;
	/**
	 * The adjuster numbers live in one array, and voice and fax entries are told apart only by
	 * each entry's type, through the two lookups above.
	 */
	private	PhoneNumber[] mAdjusterPhoneNumbers;
	private boolean mPublic;
	private String mEInvoiceLayoutNames;
	}
