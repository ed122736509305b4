/*
 * Serializable record of a funder's adjudication reply to one invoice, filled through setters and
 * then read by callers. It carries the document identifiers, the overall status (as an enum and as
 * separate text), the approved total, the payee and claim-form details, plus an array of
 * per-charge results held in the nested ApprovalDetail type. The three status predicates read only
 * the enum field. Notes on the invoice list are created lazily on first access, so every note path
 * goes through getNotes.
 */
package com.dordenia.remote.gateway;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides Serializable, the class implements IAdjudicationResponse, so instances can be handled
 * through that interface as well.
 */
public class InvoiceAdjudicationResponse implements Serializable, IAdjudicationResponse {
	
	/**
	 * A fixed serialVersionUID keeps Java serialization from computing a new one whenever the
	 * class changes, so stored or transmitted forms stay readable while the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = 0L;
	
	private String mDocumentSequenceNumber;
	private String mFunderDocumentNumber;
	/**
	 * mStatus drives isFullyApproved, isPartiallyApproved and isRejected; while it is null, all
	 * three return false.
	 */
	private AdjudicationResponseStatus mStatus;
	/**
	 * Text status kept apart from mStatus; no code here keeps the two consistent, so each must be
	 * set on its own.
	 */
	private String  mAdjudicationStatus;
	private String mFunderMessages;
	/**
	 * Amounts are plain ints, so an unset amount reads as 0 and cannot be told apart from a real
	 * zero.
	 */
	private int mApprovedTotalAmount;
	private DayDate mExpectedPaymentDate;
	/**
	 * Null until setApprovalDetails is called; toString prints it as "null" in that case through
	 * Arrays.toString.
	 */
	private ApprovalDetail [] mApprovalDetails;
	private DayDate mRequestMessageSubmittedDate;
	private String mRequestMessageUUID;
	private String mResponseMessageUUID;
	private String mFormLayoutCode;
	private String mPayeeRelationshipRoleCode;
	private String mPayeeName;
	private String mPayeeAddress;
	/**
	 * Left null at construction and replaced by an empty list on the first getNotes or addNote
	 * call.
	 */
	private List<AdjudicationNote> mNotes;

	/**
	 * The received flag and its date are set independently; nothing here ties a date to a true
	 * flag.
	 */
	private boolean mClaimFormReceived;
	private DayDate mClaimFormReceivedDate;
		
	/**
	 * Per-charge adjudication result: submitted, eligible, deductible and expected-paid amounts,
	 * the coinsurance percentage, a status, substitution state, service code and description, and
	 * notes for that charge.
	 */
	public static class ApprovalDetail implements Serializable {
		
		static final long serialVersionUID = 0L;
		
		private String mChargeKeyID;  
		private boolean mPreAuthFramework;
		/**
		 * Like the other int amounts, this defaults to 0 when the reply never sets it.
		 */
		private int  mApprovedNontaxChargeAmount;
		private String mApprovedReasonCode;
		private String mApprovedReasonDescription;
		private AdjudicationResponseStatus mStatus;
		private int mSubmittedAmount;
		private int mEligibleAmount;
		private int mDeductibleAmount;
		private int mExpectedPaidAmount;
		/**
		 * Stored as a whole-number int with no range check, so any value passed in is kept as
		 * given.
		 */
		private int mCoinsurancePercentagePayableAt;
		private SubstitutionStatus mSubstitutionStatus;
		private String mServiceCode;
		private String mServiceDescription;
		/**
		 * Created eagerly here, unlike the outer mNotes, so getNotes never returns null unless the
		 * list is replaced, which this class has no setter for.
		 */
		private List<AdjudicationNote> mNotes = new ArrayList<AdjudicationNote>();
		/**
		 * Defaults to false, so a charge counts as non-tax unless setTaxDetail(true) is called.
		 */
		private boolean mTaxDetail = false;
				
		public String getChargeKeyID() {
			return mChargeKeyID;
		}
		public void setChargeKeyID(String chargeKeyID) {
			this.mChargeKeyID = chargeKeyID;
		}
		public boolean isPreAuthFramework() {
			return mPreAuthFramework;
		}
		public void setPreAuthFramework(boolean preAuthFramework) {
			this.mPreAuthFramework = preAuthFramework;
		}
		public int getApprovedNontaxChargeAmount() {
			return mApprovedNontaxChargeAmount;
		}
		public void setApprovedNontaxChargeAmount(int approvedAmount ) {
			this.mApprovedNontaxChargeAmount = approvedAmount;
		}
		public String getApprovedReasonCode() {
			return mApprovedReasonCode;
		}
		public void setApprovedReasonCode(String approvedReasonCode) {
			this.mApprovedReasonCode = approvedReasonCode;
		}
		public String getApprovedReasonDescription() {
			return mApprovedReasonDescription;
		}
		public void setApprovedReasonDescription(
				String approvedReasonDescription) {
			this.mApprovedReasonDescription = approvedReasonDescription;
		}
		public int getSubmittedAmount() {
			return mSubmittedAmount;
		}
		public void setSubmittedAmount(int submittedAmount) {
			this.mSubmittedAmount = submittedAmount;
		}
		public int getEligibleAmount() {
			return mEligibleAmount;
		}
		public void setEligibleAmount(int eligibleAmount) {
			this.mEligibleAmount = eligibleAmount;
		}
		public int getDeductibleAmount() {
			return mDeductibleAmount;
		}
		public void setDeductibleAmount(int deductibleAmount) {
			this.mDeductibleAmount = deductibleAmount;
		}
		public int getCoinsurancePercentagePayableAt() {
			return mCoinsurancePercentagePayableAt;
		}
		public void setCoinsurancePercentagePayableAt(
				int coinsurancePercentagePayableAt) {
			this.mCoinsurancePercentagePayableAt = coinsurancePercentagePayableAt;
		}
		public int getExpectedPaidAmount() {
			return mExpectedPaidAmount;
		}
		public void setExpectedPaidAmount(int expectedPaidAmount) {
			this.mExpectedPaidAmount = expectedPaidAmount;
		}
		public AdjudicationResponseStatus getStatus() {
			return mStatus;
		}
		public void setStatus(AdjudicationResponseStatus status) {
			this.mStatus = status;
		}

		public String getServiceDescription() {
			return mServiceDescription;
		}
		public void setServiceDescription(String mServiceDescription) {
			this.mServiceDescription = mServiceDescription;
		}
		public String getServiceCode() {
			return mServiceCode;
		}
		public void setServiceCode(String mServiceCode) {
			this.mServiceCode = mServiceCode;
		}
		public SubstitutionStatus getSubstitutionStatus() {
			return mSubstitutionStatus;
		}
		public void setSubstitutionStatus(SubstitutionStatus substitutedStatus) {
			this.mSubstitutionStatus = substitutedStatus;
		}
		
		/**
		 * Returns the live list, so changes made through it change this detail.
		 */
		public List<AdjudicationNote> getNotes() {
			return mNotes;
		}
		
		/**
		 * Appends without checks; duplicates and null entries are kept, since ArrayList accepts
		 * both.
		 */
		public void addNote(AdjudicationNote note) {
			mNotes.add(note);
		}
		
		public boolean isTaxDetail() {
			return mTaxDetail;
		}
		public void setTaxDetail(boolean flag) {
			this.mTaxDetail = flag;
		}
		
		/**
		 * Lists every scalar field but leaves out mNotes, so notes do not appear in the outer
		 * toString output either.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("ApprovalDetail [mChargeKeyID=");
			builder.append(mChargeKeyID);
			builder.append(", mPreAuthFramework=");
			builder.append(mPreAuthFramework);
			builder.append(", mApprovedNontaxChargeAmount=");
			builder.append(mApprovedNontaxChargeAmount);
			builder.append(", mApprovedReasonCode=");
			builder.append(mApprovedReasonCode);
			builder.append(", mApprovedReasonDescription=");
			builder.append(mApprovedReasonDescription);
			builder.append(", mStatus=");
			builder.append(mStatus);
			builder.append(", mSubmittedAmount=");
			builder.append(mSubmittedAmount);
			builder.append(", mEligibleAmount=");
			builder.append(mEligibleAmount);
			builder.append(", mDeductibleAmount=");
			builder.append(mDeductibleAmount);
			builder.append(", mExpectedPaidAmount=");
			builder.append(mExpectedPaidAmount);
			builder.append(", mCoinsurancePercentagePayableAt=");
			builder.append(mCoinsurancePercentagePayableAt);
			builder.append(", mSubstitutionStatus=");
			builder.append(mSubstitutionStatus);
			builder.append(", mServiceCode=");
			builder.append(mServiceCode);
			builder.append(", mServiceDescription=");
			builder.append(mServiceDescription);
			builder.append(", mTaxDetail=");
			builder.append(mTaxDetail);
			builder.append("]");
			return builder.toString();
		}

		
	}
	
	/**
	 * Enum constants are singletons, so == is the comparison; a null status falls to the else
	 * branch and yields false.
	 */
	public boolean isFullyApproved() {
		if (mStatus == AdjudicationResponseStatus.FULLY_APPROVED ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same pattern as isFullyApproved, but for the partial-approval constant.
	 */
	public boolean isPartiallyApproved() {
		if (mStatus == AdjudicationResponseStatus.PARTIALLY_APPROVED ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same pattern again, for REJECTED; a response with any other status, or none, makes all three
	 * predicates false.
	 */
	public boolean isRejected() {
		if (mStatus == AdjudicationResponseStatus.REJECTED ) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getDocumentSequenceNumber() {
		return mDocumentSequenceNumber;
	}
	public void setDocumentSequenceNumber(String documentSequenceNumber) {
		this.mDocumentSequenceNumber = documentSequenceNumber;
	}
	/**
	 * The enum status returned here is the only input the three predicates above use.
	 */
	public AdjudicationResponseStatus getStatus() {
		return mStatus;
	}
	public void setStatus(AdjudicationResponseStatus status) {
		this.mStatus = status;
	}
	
	public String getAdjudicationStatus() {
		return mAdjudicationStatus;
	}
	/**
	 * Changing this text does not update mStatus, so the predicates are unaffected.
	 */
	public void setAdjudicationStatus(String adjudicationStatus) {
		this.mAdjudicationStatus = adjudicationStatus;
	}
	public String getFunderMessages() {
		return mFunderMessages;
	}
	public void setFunderMessages(String funderMessages) {
		this.mFunderMessages = funderMessages;
	}
	public int getApprovedTotalAmount() {
		return mApprovedTotalAmount;
	}
	public void setApprovedTotalAmount(int approvedTotalAmount) {
		this.mApprovedTotalAmount = approvedTotalAmount;
	}
	/**
	 * Returns the stored array itself, not a copy; writing into it changes this response.
	 */
	public ApprovalDetail[] getApprovalDetails() {
		return mApprovalDetails;
	}
	/**
	 * Keeps the caller's array reference, so later edits to that array show through
	 * getApprovalDetails and toString.
	 */
	public void setApprovalDetails(ApprovalDetail[] approvalDetails) {
		this.mApprovalDetails = approvalDetails;
	}
	
	public String getFunderDocumentNumber() {
		return mFunderDocumentNumber;
	}
	public void setFunderDocumentNumber(String funderDocumentNumber) {
		this.mFunderDocumentNumber = funderDocumentNumber;
	}
	
	public String getRequestMessageUUID() {
		return mRequestMessageUUID;
	}
	public void setRequestMessageUUID(String requestMessageUUID) {
		this.mRequestMessageUUID = requestMessageUUID;
	}
	public String getResponseMessageUUID() {
		return mResponseMessageUUID;
	}
	public void setResponseMessageUUID(String responseMessageUUID) {
		this.mResponseMessageUUID = responseMessageUUID;
	}
	public DayDate getExpectedPaymentDate() {
		return mExpectedPaymentDate;
	}
	public void setExpectedPaymentDate(DayDate expectedPaymentDate) {
		this.mExpectedPaymentDate = expectedPaymentDate;
	}

	public String getFormLayoutCode() {
		return mFormLayoutCode;
	}
	public void setFormLayoutCode(String mFormLayoutCode) {
		this.mFormLayoutCode = mFormLayoutCode;
	}
	
	public void setRequestMessageSubmittedDate(DayDate dayDate) {
		this.mRequestMessageSubmittedDate = dayDate;
				
	}
	
	public DayDate getRequestMessageSubmittedDate() {
		return mRequestMessageSubmittedDate;
	}
	
	public String getPayeeRelationshipRoleCode() {
		return mPayeeRelationshipRoleCode;
	}
	public void setPayeeRelationshipRoleCode(String payeeRelationshipRoleCode) {
		this.mPayeeRelationshipRoleCode = payeeRelationshipRoleCode;
	}
	
	public String getPayeeName() {
		return mPayeeName;
	}
	public void setPayeeName(String payeeName) {
		this.mPayeeName = payeeName;
	}
	
	public String getPayeeAddress() {
		return mPayeeAddress;
	}
	public void setPayeeAddress(String payeeAddress) {
		this.mPayeeAddress = payeeAddress;
	}
	
	/**
	 * Returns false until setClaimFormReceived(true) is called, because a boolean field starts
	 * false.
	 */
	public boolean getClaimFormReceived() {
		return mClaimFormReceived;
	}
	public void setClaimFormReceived(boolean claimFormReceived) {
		this.mClaimFormReceived = claimFormReceived;
	}
	
	public DayDate getClaimFormReceivedDate() {
		return mClaimFormReceivedDate;
	}
	public void setClaimFormReceivedDate(DayDate claimFormReceivedDate) {
		this.mClaimFormReceivedDate = claimFormReceivedDate;
	}

	/**
	 * Lazy creation means callers can always add to the result. For example, after setNotes(null),
	 * the first call stores a fresh empty list and later calls return that same list.
	 */
	public List<AdjudicationNote> getNotes() {
		if (mNotes == null) {
			mNotes = new ArrayList<AdjudicationNote>();
		}
		
		return mNotes;
	}
	
	/**
	 * Stores the given reference, so the caller and this object share one list; passing null is
	 * allowed and is undone by the next getNotes call.
	 */
	public void setNotes(List<AdjudicationNote> mNotes) {
		this.mNotes = mNotes;
	}
	
	/**
	 * Goes through getNotes rather than the field so the list exists first; calling this before
	 * any notes were set creates the list, then appends one note built from the three strings.
	 */
	public void addNote( String code, String id, String text) {
		getNotes().add(new AdjudicationNote(code, id, text));
		
	}
	

	
	/**
	 * Detail entries are printed through ApprovalDetail.toString via Arrays.toString. mNotes is
	 * read directly, so it shows "null" if no note call has run yet. Payee name, payee address and
	 * the claim-form fields are not included.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("InvoiceAdjudicationResponse [mDocumentSequenceNumber=");
		builder.append(mDocumentSequenceNumber);
		builder.append(", mFunderDocumentNumber=");
		builder.append(mFunderDocumentNumber);
		builder.append(", mStatus=");
		builder.append(mStatus);
		builder.append(", mAdjudicationStatus=");
		builder.append(mAdjudicationStatus);
		builder.append(", mFunderMessages=");
		builder.append(mFunderMessages);
		builder.append(", mApprovedTotalAmount=");
		builder.append(mApprovedTotalAmount);
		builder.append(", mExpectedPaymentDate=");
		builder.append(mExpectedPaymentDate);
		builder.append(", mApprovalDetails=");
		builder.append(Arrays.toString(mApprovalDetails));
		builder.append(", mRequestMessageSubmittedDate=");
		builder.append(mRequestMessageSubmittedDate);
		builder.append(", mRequestMessageUUID=");
		builder.append(mRequestMessageUUID);
		builder.append(", mResponseMessageUUID=");
		builder.append(mResponseMessageUUID);
		builder.append(", mFormLayoutCode=");
		builder.append(mFormLayoutCode);
		builder.append(", mPayeeRelationshipRoleCode=");
		builder.append(mPayeeRelationshipRoleCode);
		builder.append(", mNotes=");
		builder.append(mNotes);
		builder.append("]");
		return builder.toString();
	}



}
