/*
 * Holds one patient's coverage under a funder: keys to the funder, plan type, plan holder, patient
 * and adjuster, the policy, member and claim IDs, coverage dates and billing flags. The
 * constructor hands the ID and timestamps to PersistentObject and then fills the fields. The
 * member ID and description go through setters that store empty text as null, and their getters
 * give back empty text for null. getName builds a "funder: policy/member" label, and compareTo
 * orders plans by that label through the shared INamed comparator.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.PhoneNumber;

import java.util.Date;

public class PayPlan extends PersistentObject implements INamed
{
	static final long serialVersionUID = 0;	
	
	/**
	 * The four relationship codes, 0 to 3, are the values meant for mPatientRelationToPlanHolder;
	 * nothing in this class enforces that range.
	 */
	public static final byte RELATIONSHIP_TO_HOLDER_SELF = 0;
	public static final byte RELATIONSHIP_TO_HOLDER_SPOUSE = 1;
	public static final byte RELATIONSHIP_TO_HOLDER_CHILD = 2;	
	public static final byte RELATIONSHIP_TO_HOLDER_OTHER = 3;	
	
	private FunderDBKey mFunderKey;
	private String mPolicyID;
	private String mMemberID;	
	private String mDescription;
	private CoverageLimit mLimits;
	/**
	 * The unpaid transfer total is kept as a plain int with no sign or range check, both here and
	 * in its setter.
	 */
	private int mTotalTransferAmountUnpaid;
	private String mEmployerName;
	
	private DayDate mExpiryDay;
	private DayDate mEffectiveDay;
	private DayDate mPlanHolderSignatureDay;
	private boolean mOTAF;
	private boolean mUseResourceIdAsBillingID;
	private boolean mPlanHolderSignatureOnFile;
	private boolean mHeadOfficeBills;
	
	/**
	 * Holds one of the RELATIONSHIP_TO_HOLDER_* codes, though the constructor and setter accept
	 * any byte.
	 */
	private byte mPatientRelationToPlanHolder;
	private FunderPlanTypeDBKey mFunderPlanTypeKey;
	private PatientDBKey mPlanHolderKey;
	private PatientDBKey mPatientKey;
	private String mFunderDefaultInvoiceLayoutName;
	private String mFunderDefaultEInvoiceLayoutName;	
	
	private String mClaimID;
	private ResourceDBKey mAdjusterKey;
	private PhoneNumber[] mAdjusterPhones;
	
	/**
	 * Starts true and is set by neither constructor, so only setValidMandatoryInformation can
	 * clear it.
	 */
	private boolean mValidMandatoryInformation = true;
	
	public PayPlan(int id,
		Date creationDate,
		Date lastChangeDate,		
		FunderDBKey funderKey,
		String policyID,
		String memberID,
		String description,
		int totalTransferAmountUnpaid,
		CoverageLimit limits,
		String employerName,
		DayDate effectiveDay,
		DayDate expiryDay,		
		PatientDBKey planHolderKey,
		byte patientRelationToPlanHolder,
		boolean planHolderSignatureOnFile,
		DayDate planHolderSignatureDay,
		FunderPlanTypeDBKey funderPlanTypeKey,
		boolean isOTAF,
		boolean useResourceIdAsBillingID,
		String funderDefaultInvoiceLayoutName,
		String funderDefaultEInvoiceLayoutName,
		String claimID,
		ResourceDBKey adjuster,
		PhoneNumber[] adjusterPhoneNumbers,
		boolean headOfficeBills,
		PatientDBKey patientKey)		
	{
		super(id, creationDate, lastChangeDate);
		
		// The first six values go through their setters, so the member ID and description get the
		// empty-to-null conversion; all later fields are assigned directly and kept exactly as
		// passed, including null.
		setFunderKey(funderKey);
		setPolicyID(policyID);
		setMemberID(memberID);
		setDescription(description);
		setLimits(limits);
		setEmployerName(employerName);
		mExpiryDay = expiryDay;
		mTotalTransferAmountUnpaid = totalTransferAmountUnpaid;
		mEffectiveDay = effectiveDay;
		mPlanHolderKey = planHolderKey;
		mPatientRelationToPlanHolder = patientRelationToPlanHolder;
		mPlanHolderSignatureOnFile = planHolderSignatureOnFile;
		mPlanHolderSignatureDay = planHolderSignatureDay;
		mFunderPlanTypeKey = funderPlanTypeKey;
		mOTAF = isOTAF;
		mUseResourceIdAsBillingID = useResourceIdAsBillingID;
		mFunderDefaultInvoiceLayoutName = funderDefaultInvoiceLayoutName;
		mFunderDefaultEInvoiceLayoutName = funderDefaultEInvoiceLayoutName;
		mClaimID = claimID;
		mAdjusterKey = adjuster;
		mAdjusterPhones = adjusterPhoneNumbers;
		mHeadOfficeBills = headOfficeBills;
		mPatientKey = patientKey;
	}

	public void setFunderKey(FunderDBKey key) 
	{
		mFunderKey = key;
	}

	public FunderDBKey getFunderKey() 
	{
		return mFunderKey;
	}

	/**
	 * @param memberID the member ID to set; an empty value is stored as null
	 */
	public void setMemberID(String memberID)
	{
		// Storing empty as null lets a blank and a missing member ID be held the same way;
		// getMemberID turns either back into "".
		mMemberID = ConvertPersistent.emptyToNull(memberID);		
	}

	/**
	 * @return the member ID, or an empty string if none is set
	 */
	public String getMemberID() 
	{
		return ConvertPersistent.nullToEmpty(mMemberID);
	}

	/**
	 * @param mDescription the mDescription to set
	 */
	public void setDescription(String description)
	{
		// Same conversion as the member ID: "" is stored as null and getDescription returns "" for
		// it.
		mDescription = ConvertPersistent.emptyToNull(description);
	}

	/**
	 * @return the mDescription
	 */
	public String getDescription()
	{
		return ConvertPersistent.nullToEmpty(mDescription);
	}

	/**
	 * @param mLimits the mLimits to set
	 */
	public void setLimits(CoverageLimit limits)
	{
		mLimits = limits;
	}

	/**
	 * @return the mLimits
	 */
	public CoverageLimit getLimits()
	{
		return mLimits;
	}

	public void setPolicyID(String id) 
	{
		// Unlike the member ID, the policy ID is stored as given, so an empty string stays empty
		// rather than becoming null.
		mPolicyID = id;
	}

	public String getPolicyID() 
	{
		return mPolicyID;
	}

	/**
	 * @param employerName
	 */
	public void setEmployerName(String employerName)
	{
		mEmployerName = employerName;
	}

	public String getEmployerName() 
	{
		return mEmployerName;
	}

	/**
	 * Two plans match when they have the same funder and the same member ID, ignoring case.
	 */
	public boolean equals(PayPlan plan)
	{
		// Funder keys are compared with equals and member IDs ignoring case, through getMemberID,
		// so null counts as "". For example, "AB12" and "ab12" under the same funder match, and so
		// do two plans with no member ID. The parameter type is PayPlan, so a call whose argument
		// is typed as Object uses the inherited equals(Object) instead.
		if(plan != null 
			&& plan.getFunderKey().equals(this.getFunderKey())
			&& plan.getMemberID().equalsIgnoreCase(this.getMemberID()))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Leaves every field at its default, except that mValidMandatoryInformation is still true from
	 * its initializer.
	 */
	public PayPlan()
	{
	}

	public PayPlanDBKey getDBKey()
	{
		// A new key is built on each call from the ID alone, so its name is the ID's digits and
		// its funder name and member ID stay null.
		return new PayPlanDBKey(getID());
	}

	/*
	 * (non-Javadoc)
	 * @see com.dordenia.remote.util.INamed#getName()
	 */
	public String getName() {
		// For a funder key named "F", policy "P100" and member "M7" the result is "F: P100/M7". A
		// null policy or member is left out but its separator stays, giving "F: /M7" or "F:
		// P100/".
		StringBuffer buf = new StringBuffer(100);
		buf.append(mFunderKey.getName());
		buf.append(": ");
		if(mPolicyID != null)
		{
			buf.append(mPolicyID);
		}
		buf.append("/");
		if(mMemberID != null)
		{
			buf.append(mMemberID);
		}
		return buf.toString();
	}

	public int compareTo(INamed other)
	{
		// Ordering is delegated to INamed.BY_NAME_ASCENDING, so it follows whatever that
		// comparator does with the two objects.
		return INamed.BY_NAME_ASCENDING.compare(this, other);
	}

	/**
	 * @param amount the total transfered amount waiting to be paid
	 */
	public void setTotalTransferAmountUnpaid(int amount)
	{
		// Any int is accepted, including negative values.
		mTotalTransferAmountUnpaid = amount;
	}

	/**
	 * @return the total transfered amount waiting to be paid
	 */
	public int getTotalTransferAmountUnpaid()
	{
		return mTotalTransferAmountUnpaid;
	}

	public void setPlanHolderKey(PatientDBKey policyHolderKey)
	{
		mPlanHolderKey = policyHolderKey;
	}
	
	public PatientDBKey getPlanHolderKey()
	{
		return mPlanHolderKey;
	}

	public void setExpiryDay(DayDate expiryDate)
	{
		mExpiryDay = expiryDate;
	}

	public DayDate getExpiryDay()
	{
		return mExpiryDay;
	}
	

	/**
	 * @param effectiveDay the mEffectiveDay to set
	 */
	public void setEffectiveDay(DayDate effectiveDay)
	{
		mEffectiveDay = effectiveDay;
	}

	/**
	 * @return the mEffectiveDay
	 */
	public DayDate getEffectiveDay()
	{
		return mEffectiveDay;
	}

	/**
	 * @param planTypeKey the mFunderPlanTypeKey to set
	 */
	public void setFunderPlanTypeKey(FunderPlanTypeDBKey planTypeKey)
	{
		mFunderPlanTypeKey = planTypeKey;
	}

	/**
	 * @return the mFunderPlanTypeKey
	 */
	public FunderPlanTypeDBKey getFunderPlanTypeKey()
	{
		return mFunderPlanTypeKey;
	}

	/**
	 * @param isOTAF the mOTAF to set
	 */
	public void setOTAF(boolean isOTAF)
	{
		mOTAF = isOTAF;
	}

	/**
	 * @return the mOTAF
	 */
	public boolean isOTAF()
	{
		return mOTAF;
	}

	/**
	 * @param relationshipToPlanHolder the mPatientRelationToPlanHolder to set
	 */
	public void setPatientRelationToPlanHolder(byte relationshipToPlanHolder)
	{
		// No check that the value is one of the RELATIONSHIP_TO_HOLDER_* codes.
		mPatientRelationToPlanHolder = relationshipToPlanHolder;
	}

	/**
	 * @return the mPatientRelationToPlanHolder
	 */
	public byte getPatientRelationToPlanHolder()
	{
		return mPatientRelationToPlanHolder;
	}

	/**
	 * @param planHolderSignatureDay the mPlanHolderSignatureDay to set
	 */
	public void setPlanHolderSignatureDay(DayDate planHolderSignatureDay)
	{
		mPlanHolderSignatureDay = planHolderSignatureDay;
	}

	/**
	 * @return the mPlanHolderSignatureDay
	 */
	public DayDate getPlanHolderSignatureDay()
	{
		return mPlanHolderSignatureDay;
	}

	/**
	 * @param useResourceIdAsBillingID the mUseResourceIdAsBillingID to set
	 */
	public void setUseResourceIdAsBillingID(boolean useResourceIdAsBillingID)
	{
		mUseResourceIdAsBillingID = useResourceIdAsBillingID;
	}

	/**
	 * @return the mUseResourceIdAsBillingID
	 */
	public boolean isUseResourceIdAsBillingID()
	{
		return mUseResourceIdAsBillingID;
	}

	/**
	 * @param planholderSignatureOnFile the mPlanHolderSignatureOnFile to set
	 */
	public void setPlanHolderSignatureOnFile(boolean planholderSignatureOnFile)
	{
		mPlanHolderSignatureOnFile = planholderSignatureOnFile;
	}

	/**
	 * @return the mPlanHolderSignatureOnFile
	 */
	public boolean isPlanHolderSignatureOnFile()
	{
		return mPlanHolderSignatureOnFile;
	}

	/**
	 * @param funderDefaultInvoiceLayoutName the mFunderDefaultInvoiceLayoutName to set
	 */
	public void setFunderDefaultInvoiceLayoutName(
			String funderDefaultInvoiceLayoutName) {
		mFunderDefaultInvoiceLayoutName = funderDefaultInvoiceLayoutName;
	}

	/**
	 * @return the mFunderDefaultInvoiceLayoutName
	 */
	public String getFunderDefaultInvoiceLayoutName() {
		return mFunderDefaultInvoiceLayoutName;
	}
	
	/**
	 * @return the mFunderDefaultEInvoiceLayoutName
	 */
	public String getFunderDefaultEInvoiceLayoutName() {
		return mFunderDefaultEInvoiceLayoutName;
	}

	/**
	 * @return the mClaimID
	 */
	public String getClaimID() 
	{
		return mClaimID;
	}

	/**
	 * @param claimID the mClaimID to set
	 */
	public void setClaimID(String claimID) 
	{
		mClaimID = claimID;
	}

	/**
	 * @return the mAdjusterKey
	 */
	public ResourceDBKey getAdjusterKey() 
	{
		return mAdjusterKey;
	}

	/**
	 * @param adjusterKey the mAdjusterKey to set
	 */
	public void setAdjusterKey(ResourceDBKey adjusterKey) 
	{
		mAdjusterKey = adjusterKey;
	}

	/**
	 * @return the mAdjusterPhones
	 */
	public PhoneNumber[] getAdjusterPhoneNumbers() 
	{
		// Returns the stored array itself, so a caller that changes its elements changes this
		// plan's adjuster phones.
		return mAdjusterPhones;
	}

	/**
	 * @param adjusterPhoneNumbers the mAdjusterPhones to set
	 */
	public void setAdjusterPhoneNumbers(PhoneNumber[] adjusterPhoneNumbers) 
	{
		mAdjusterPhones = adjusterPhoneNumbers;
	}	
	
	/**
	 * @param funderDefaultEInvoiceLayoutName the mFunderDefaultEInvoiceLayoutName to set
	 */
	public void setFunderDefaultEInvoiceLayoutName(
			String funderDefaultEInvoiceLayoutName) {
		this.mFunderDefaultEInvoiceLayoutName = funderDefaultEInvoiceLayoutName;
	}	
	
	/**
	 * True unless setValidMandatoryInformation(false) has been called, because neither constructor
	 * sets it.
	 */
	public boolean isValidMandatoryInformation()
	{
		return mValidMandatoryInformation;
	}
	
	public void setValidMandatoryInformation(boolean mValidMandatoryInformation)
	{
		this.mValidMandatoryInformation = mValidMandatoryInformation;
	}

	public boolean isHeadOfficeBills() {
		return mHeadOfficeBills;
	}

	public void setHeadOfficeBills(boolean headOfficeBills) {
		this.mHeadOfficeBills = headOfficeBills;
	}

	public PatientDBKey getPatientKey() {
		return mPatientKey;
	}

	public void setPatientKey(PatientDBKey patientKey) {
		this.mPatientKey = patientKey;
	}

	/**
	 * This getter and setter pair reads and writes the same mAdjusterPhones field as
	 * getAdjusterPhoneNumbers and setAdjusterPhoneNumbers.
	 */
	public PhoneNumber[] getAdjusterPhones() {
		return mAdjusterPhones;
	}

	public void setAdjusterPhones(PhoneNumber[] adjusterPhones) {
		this.mAdjusterPhones = adjusterPhones;
	}	
	
}
