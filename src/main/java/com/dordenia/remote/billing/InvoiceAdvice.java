/*
 * Holds one invoice entry on an account together with its funder and electronic-submission state,
 * and serves it to callers through the payable-item, funder-advice and head-office billing
 * interfaces. The full constructor passes the fields shared by all account entries to
 * AccountEntryAdvice and keeps the rest here, while the no-argument constructor leaves every field
 * at its Java default. Several interface methods read the same field: the adjusted amount is the
 * payable, net owing and, once adjudicated, the approved amount. The sequence number and the
 * status are read from the superclass.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class InvoiceAdvice extends AccountEntryAdvice implements IPayableItem, IFunderAccountAdvice, IHeadOfficeBillable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Backs getPayableAmount, getNetOwingAmount and getApprovedAmount, and isAdjusted compares it
	 * with the superclass info amount, so changing it moves all four results.
	 */
	private int mAdjustedAmount;
	private int mPatientId;
	private EntityName mPatientName;
	private int mTreatmentPlanKeyID;
	private int mChargedAmount;
	private int mTransferredAmount;
	private int mPaidAmount;
	private int mTaxAmount;
	private String mPaymentPlanMemberID;
	private String mPaymentPlanPolicyID;
	private String mPaymentPlanClaimID;
	/**
	 * The two funder e-agent flags are stored independently; only this one has a setter, so the
	 * online flag can change only through the constructor.
	 */
	private boolean mFunderUsesEAgent;
	private boolean mFunderWithOnlineEAgent;
	
	private String mEAgentInvoiceLayout;
	private boolean mAllowSubmissionToEAgent;
	private boolean mSubmitted;
	/**
	 * Gates getApprovedAmount: while false the approved amount is 0 whatever the adjusted amount
	 * is.
	 */
	private boolean mAdjudicated;
	private boolean mPreAuthFramework;
	/**
	 * Also returned by getDescription, so the payable-item description is this message and stays
	 * null until one is set.
	 */
	private String mAdjudicationMessage;
	private String mFunderAssignedDocumentNumber;
	private Date mSubmittedDate;
	private String mAdjudicationFormLayoutCode;
	private boolean mPartiallyConvertedInvoice;
	private boolean mHeadOfficeBills;
	
	/**
	 * Copies every argument as given with no checks, so the EntityName and Date references passed
	 * in are the ones stored and returned by the getters.
	 */
	public InvoiceAdvice(
		int id,
		Date creationDate,
		Date lastChangeDate,
		int infoAmount,
		int amount,
		DayDate effectiveDay,
		DayDateTime postedDateTime,
		EntityDBKey ownerKey,
		ClinicLocationDBKey entryLocationKey,
		ClinicLocationDBKey ownerLocationKey,
		int sequenceNumber,
		boolean isPrinted,
		byte status,
		int adjustedAmount,
		int patientId,
		EntityName patientName,
		int tPlanKeyID,
		int chargedAmount, 
		int transferredAmount, 
		int paidAmount,
		int taxAmount,
		String paymentPlanMemberID,
		String paymentPlanPolicyID,
		String paymentPlanClaimID,
		boolean funderUsesEAgent,
		boolean funderWithOnlineEAgent,
		String eAgentInvoiceLayout,
		boolean allowSubmissionToEAgent,
		boolean submitted,
		boolean isAdjudicated,
		boolean isPreAuthFramework,
		String adjudicationMessage,
		String funderAssignedDocumentNumber,
		UserDBKey userDBKey,
		Date submittedDate,
		String adjudicationFormLayoutCode,
		boolean partiallyConvertedInvoice,
		boolean headOfficeBills)
	{
		// The superclass takes status before sequenceNumber, which is the reverse of this
		// constructor's parameter order; keep that order if either signature changes.
		super(
			id,
			creationDate,
			lastChangeDate,
			infoAmount,
			amount,
			effectiveDay,
			postedDateTime,
			ownerKey,
			entryLocationKey,
			ownerLocationKey,
			status,
			sequenceNumber,
			isPrinted,
			userDBKey);
		mAdjustedAmount = adjustedAmount;
		mPatientId = patientId;
		mPatientName = patientName;
		mTreatmentPlanKeyID = tPlanKeyID;
		mChargedAmount = chargedAmount;
		mTransferredAmount = transferredAmount;
		mPaidAmount = paidAmount;
		mTaxAmount = taxAmount;
		mPaymentPlanMemberID = paymentPlanMemberID;
		mPaymentPlanPolicyID = paymentPlanPolicyID;
		mPaymentPlanClaimID = paymentPlanClaimID;
		mFunderUsesEAgent = funderUsesEAgent;
		mFunderWithOnlineEAgent = funderWithOnlineEAgent;
		mEAgentInvoiceLayout = eAgentInvoiceLayout;
		mAllowSubmissionToEAgent = allowSubmissionToEAgent;
		mSubmitted = submitted;
		mAdjudicated = isAdjudicated;
		mPreAuthFramework = isPreAuthFramework;
		mAdjudicationMessage = adjudicationMessage;
		mFunderAssignedDocumentNumber = funderAssignedDocumentNumber;
		mSubmittedDate = submittedDate;
		mAdjudicationFormLayoutCode = adjudicationFormLayoutCode;
		mPartiallyConvertedInvoice = partiallyConvertedInvoice;
		mHeadOfficeBills = headOfficeBills;
	}
	/**
	 * Constructor for InvoiceAdvice.
	 */
	public InvoiceAdvice()
	{
		// With no arguments the amounts and IDs are 0, the strings and dates null and all flags
		// false, so for example getApprovedAmount returns 0 and getFunderKey returns whatever
		// owner key the superclass defaults to.
		super();
	}

	/**
	* Status codes 0 and 1 count as pending.
	*/
	public boolean isPendingNonEdi()
	{
		// Reads the superclass status byte; codes 0 to 1 are pending and 3 to 4 are sent, so
		// status 2 or any other value makes both isPendingNonEdi and isSentNonEdi return false.
		byte status = getStatus();
		if (status == 0 || status == 1)
		{
			return true;
		}
		return false;
	}

	/**
	* Status codes 3 and 4 count as sent.
	*/
	public boolean isSentNonEdi()
	{
		byte status = getStatus();
		if (status == 3 || status == 4)
		{
			return true;
		}
		return false;
	}

	/**
	* Returns the type.
	* @return byte
	*/
	@Override
	public byte getType()
	{
		// The entry type and the rendering type both return the same constant, so this entry is
		// classified and rendered as an invoice advice.
		return INVOICE_ADVICE_TYPE;
	}
	/**
	* Returns the rendering type.
	* @return byte
	*/
	@Override
	public byte getRenderingType()
	{
		return INVOICE_ADVICE_TYPE;
	}

	/**
	* @see IPayableItem#getDescription()
	*/
	@Override
	public String getDescription()
	{
		return mAdjudicationMessage;
	}

	/**
	* @see IPayableItem#getServiceDate()
	*/
	@Override
	public Date getServiceDate()
	{
		// The service date is the posting timestamp from the superclass, not a separate treatment
		// date field.
		return this.getPostedDateTime();
	}

	@Override
	public int getPayableAmount()
	{
		// The payable amount is the adjusted amount, not the charged or info amount.
		return mAdjustedAmount;
	}

	/**
	 * Returns the adjustedAmount.
	 * @return int
	 */
	public int getAdjustedAmount()
	{
		return mAdjustedAmount;
	}

	/**
	 * Sets the adjustedAmount.
	 * @param adjustedAmount The adjustedAmount to set
	 */
	public void setAdjustedAmount(int adjustedAmount)
	{
		mAdjustedAmount = adjustedAmount;
	}
    
    public boolean isAdjusted(){
        // Compares the adjusted amount with the superclass info amount: info 10000 and adjusted
        // 8500 gives true, and both 10000 gives false.
        if(getAdjustedAmount() != getInfoAmount()){
            return true;
        }
        return false;
    }

	@Override
	public int getNetOwingAmount()
	{
		// Neither the paid nor the transferred amount is subtracted: adjusted 5000 with paid 2000
		// still reports 5000 owing.
		return this.getAdjustedAmount();
	}

	/**
	 * Returns the chargedAmount.
	 * @return int
	 */
	public int getChargedAmount()
	{
		return mChargedAmount;
	}

	/**
	 * Sets the chargedAmount.
	 * @param chargedAmount The chargedAmount to set
	 */
	public void setChargedAmount(int chargedAmount)
	{
		mChargedAmount = chargedAmount;
	}

	public int getTransferredAmount()
	{
		return mTransferredAmount;
	}

	public void setTransferredAmount(int mTransferredAmount)
	{
		this.mTransferredAmount = mTransferredAmount;
	}

	/**
	 * @return int the paid amount on the item
	 */
	@Override
	public int getPaidAmount()
	{
		return mPaidAmount;
	}

	/**
	 * @param amount the paid amount on the item
	 */
	@Override
	public void setPaidAmount(int amount)
	{
		mPaidAmount = amount;
	}

	public int getTaxAmount()
	{
		return mTaxAmount;
	}
	
	public void setTaxAmount(int taxAmount)
	{
		mTaxAmount = taxAmount;
	}

	public String getPayableItemDescription()
	{
		// The description is the sequence number in decimal, for example sequence 42 gives "42".
		return String.valueOf(this.getSequenceNumber());
	}

	@Override
	public Integer getInvoiceSequenceNumber()
	{
		// Boxes the same superclass sequence number that getExternalID and
		// getPayableItemDescription use.
		return new Integer(this.getSequenceNumber());
	}

    @Override
    public EntityName getTransferEntityName()
    {
        // The transfer entity name is the patient name, so both getters return the same stored
        // reference.
        return mPatientName;
    }
    
    public int getExternalID()
    {
        return this.getSequenceNumber();
    }
    
    public FunderDBKey getFunderKey()
    {
		// Casts the superclass owner key, so an owner key of any other type throws
		// ClassCastException here; a null owner key is returned as null.
		return (FunderDBKey) this.getOwnerKey();
	}

	@Override
	public double getEffectiveTaxRate()
	{
		throw new RuntimeException("not implemented");
	}

    @Override
    public int getApprovedAmount()
    {
        // Approved amount is the adjusted amount only once adjudicated: adjusted 7000 gives 0
        // before adjudication and 7000 after.
        int approvedAmount = 0;
        if(this.isAdjudicated()){
            approvedAmount = this.getAdjustedAmount();
        }
        return approvedAmount;
    }

	public String getPaymentPlanMemberID()
	{
		return mPaymentPlanMemberID;
	}

	public void setPaymentPlanMemberID(String string)
	{
		mPaymentPlanMemberID = string;
	}

	/**
	 * Returns the funderUsesEAgent.
	 * @return boolean
	 */
	public boolean isFunderUsesEAgent()
	{
		return mFunderUsesEAgent;
	}

	/**
	 * Sets the funderUsesEAgent.
	 * @param funderUsesEAgent The funderUsesEAgent to set
	 */
	public void setFunderUsesEAgent(boolean funderUsesEAgent)
	{
		mFunderUsesEAgent = funderUsesEAgent;
	}

	/**
	 * Returns the allowSubmissionToEAgent.
	 * @return boolean
	 */
	public boolean isAllowSubmissionToEAgent()
	{
		return mAllowSubmissionToEAgent;
	}

	/**
	 * Sets the allowSubmissionToEAgent.
	 * @param allowSubmissionToEAgent The allowSubmissionToEAgent to set
	 */
	public void setAllowSubmissionToEAgent(boolean allowSubmissionToEAgent)
	{
		mAllowSubmissionToEAgent = allowSubmissionToEAgent;
	}

	/**
	 * Returns the submitted.
	 * @return boolean
	 */
	public boolean isSubmitted()
	{
		return mSubmitted;
	}

	/**
	 * Sets the submitted.
	 * @param submitted The submitted to set
	 */
	public void setSubmitted(boolean submitted)
	{
		mSubmitted = submitted;
	}

	/**
	 * Returns the adjudicated.
	 * @return boolean
	 */
	public boolean isAdjudicated()
	{
		return mAdjudicated;
	}

	/**
	 * Sets the adjudicated.
	 * @param adjudicated The adjudicated to set
	 */
	public void setAdjudicated(boolean adjudicated)
	{
		mAdjudicated = adjudicated;
	}

	/**
	 * Returns the paymentPlanPolicyID.
	 * @return String
	 */
	@Override
	public String getPaymentPlanPolicyID()
	{
		return mPaymentPlanPolicyID;
	}

	/**
	 * Sets the paymentPlanPolicyID.
	 * @param paymentPlanPolicyID The paymentPlanPolicyID to set
	 */
	public void setPaymentPlanPolicyID(String paymentPlanPolicyID)
	{
		mPaymentPlanPolicyID = paymentPlanPolicyID;
	}

	/**
	 * Returns the paymentPlanClaimID.
	 * @return String
	 */
	@Override
	public String getPaymentPlanClaimID()
	{
		return mPaymentPlanClaimID;
	}

	/**
	 * Sets the paymentPlanClaimID.
	 * @param paymentPlanClaimID The paymentPlanClaimID to set
	 */
	public void setPaymentPlanClaimID(String paymentPlanClaimID)
	{
		mPaymentPlanClaimID = paymentPlanClaimID;
	}

	/**
	 * @see com.dordenia.remote.billing.IFunderAccountAdvice#getAccountEntryAdvice()
	 */
	@Override
	public AccountEntryAdvice getAccountEntryAdvice()
	{
		// Returns this object itself, which lets equals(IFunderAccountAdvice) unwrap another
		// InvoiceAdvice to the instance it was handed.
		return this;
	}

	@Override
	public boolean isPreAuthFramework()
	{
		return mPreAuthFramework;
	}

	public void setPreAuthFramework(boolean preAuthFramework)
	{
		mPreAuthFramework = preAuthFramework;
	}

	public int getPatientId()
	{
		return mPatientId;
	}

	public void setPatientId(int mPatientId)
	{
		this.mPatientId = mPatientId;
	}

	@Override
	public EntityName getPatientName()
	{
		return mPatientName;
	}
	
	public void setPatientName(EntityName patientName)
	{
		mPatientName = patientName;
	}

	
	/**
	 * @return int
	 * treatmentPlanKeyID - the integer key to a treatment plan.
	 */
	@Override
	public int getTreatmentPlanKeyID()
	{
		return mTreatmentPlanKeyID;
	}

	/**
	 * @param treatmentPlanKeyID the key to the treatment plan
	 */
	public void setTreatmentPlanKeyID(int treatmentPlanKeyID)
	{
		mTreatmentPlanKeyID = treatmentPlanKeyID;
	}

	
	/**
	 * @return boolean
	 */
	public boolean isFunderWithOnlineEAgent()
	{
		return mFunderWithOnlineEAgent;
	}

	/**
	 * Returns the mEAgentInvoiceLayout.
	 * @return String 
	 */
	public String getEAgentInvoiceLayout()
	{
		return mEAgentInvoiceLayout;
	}

	/**
	 * Sets the mEAgentInvoiceLayout.
	 * @param eAgentInvoiceLayout The mEAgentInvoiceLayout to set
	 */
	public void setEAgentInvoiceLayout(String eAgentInvoiceLayout)
	{
		mEAgentInvoiceLayout = eAgentInvoiceLayout;
	}

	@Override
	public String getAdjudicationMessage()
	{
		return mAdjudicationMessage;
	}

	public void setAdjudicationMessage(String string)
	{
		mAdjudicationMessage = string;
	}

	@Override
	public String getFunderAssignedDocumentNumber()
	{
		return mFunderAssignedDocumentNumber;
	}

	public void setFunderAssignedDocumentNumber(String funderAssignedID)
	{
		mFunderAssignedDocumentNumber = funderAssignedID;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.remote.billing.IFunderAccountAdvice#equals(com.dordenia.remote.billing.IFunderAccountAdvice)
	 */
	@Override
	public boolean equals(IFunderAccountAdvice advice)
	{
		// A null or non-InvoiceAdvice argument fails instanceof and gives false; for an
		// InvoiceAdvice the unwrapped entry is passed to the equals(Object) this class inherits,
		// which decides the result.
		if(advice instanceof InvoiceAdvice)
		{
			return this.equals(advice.getAccountEntryAdvice());
		}
		return false;
	}

	public Date getSubmittedDate()
	{
		return mSubmittedDate;
	}

	public void setSubmittedDate(Date date)
	{
		mSubmittedDate = date;
	}

	public String getAdjudicationFormLayoutCode()
	{
		return mAdjudicationFormLayoutCode;
	}

    public void setAdjudicationFormLayoutCode(String string)
    {
        mAdjudicationFormLayoutCode = string;
    }

	/**
	 * Set by the constructor or setter; nothing in this class reads it for any calculation.
	 */
	public boolean isPartiallyConvertedInvoice() {
		return mPartiallyConvertedInvoice;
	}

	public void setPartiallyConvertedInvoice(boolean partial) {
		this.mPartiallyConvertedInvoice = partial;
	}
	/**
	 * @return boolean
	 */
	@Override
	public boolean isHeadOfficeBills()
	{
		// Answers the head-office billing interface straight from the stored flag, which defaults
		// to false with the no-argument constructor.
		return mHeadOfficeBills;
	}
	
	public void setHeadOfficeBills(boolean headOfficeBills)
	{
		mHeadOfficeBills = headOfficeBills;
	}

	
}
