/*
 * Holds a funder's adjudication of an estimate: header fields, a total approved amount, one
 * ServiceApprovalDetail per service line, and free-form notes at both levels. Callers fill it
 * through setters and read it back through getters. isFullyApproved, isPartiallyApproved and
 * isRejected use only the enum status, not the string adjudication status or the per-line
 * statuses. Header notes are created lazily on the first getNotes or addNote, while each detail's
 * notes list exists from construction. Arrays passed to setters are stored by reference, not
 * copied.
 */
package com.dordenia.remote.gateway;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class represents an Estimate Adjudication Response.
 * 
 */
public class EstimateAdjudicationResponse implements Serializable, IAdjudicationResponse {

	static final long serialVersionUID = 0L;

	/**
	 * Class represents a Service Approval Detail.
	 * 
	 */
	public static class ServiceApprovalDetail implements Serializable {

		static final long serialVersionUID = 0L;

		private String mServiceExternalID;

		private int mApprovedNontaxServiceAmount;

		private String mApprovedReasonCode;

		private String mApprovedReasonDescription;

		private String mServiceDescription;

		private String mServiceCode;

		/**
		 * Per-line status, separate from the response's own mStatus; nothing here derives one from
		 * the other.
		 */
		private AdjudicationResponseStatus mStatus;

		private int mSubmittedAmount;

		private int mEligibleAmount;

		private int mDeductibleAmount;

		private int mCoinsurancePercentagePayableAt;

		/**
		 * The type comes from IAdjudicationResponse, which the enclosing class implements, so it
		 * is visible here without an import.
		 */
		private SubstitutionStatus mSubstitutionStatus;

		/**
		 * Created with the object, so getNotes never returns null and addNote can append at once;
		 * unlike the outer notes list, there is no setter to replace it.
		 */
		private List<AdjudicationNote> mNotes = new ArrayList<AdjudicationNote>();

		public String getServiceExternalID() {
			return mServiceExternalID;
		}

		public void setServiceExternalID(String serviceKeyID) {
			this.mServiceExternalID = serviceKeyID;
		}

		public int getApprovedNontaxServiceAmount() {
			return mApprovedNontaxServiceAmount;
		}

		public void setApprovedNontaxServiceAmount(int approvedAmount) {
			this.mApprovedNontaxServiceAmount = approvedAmount;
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

		public void setApprovedReasonDescription(String approvedReasonDescription) {
			this.mApprovedReasonDescription = approvedReasonDescription;
		}

		public String getServiceDescription() {
			return mServiceDescription;
		}

		public void setServiceDescription(String serviceDescription) {
			this.mServiceDescription = serviceDescription;
		}

		public String getServiceCode() {
			return mServiceCode;
		}

		public void setServiceCode(String serviceCode) {
			this.mServiceCode = serviceCode;
		}

		public AdjudicationResponseStatus getStatus() {
			return mStatus;
		}

		public void setStatus(AdjudicationResponseStatus status) {
			this.mStatus = status;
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

		public void setCoinsurancePercentagePayableAt(int coinsurancePercentagePayableAt) {
			this.mCoinsurancePercentagePayableAt = coinsurancePercentagePayableAt;
		}

		public SubstitutionStatus getSubstitutionStatus() {
			return mSubstitutionStatus;
		}

		public void setSubstitutionStatus(SubstitutionStatus substitutionStatus) {
			this.mSubstitutionStatus = substitutionStatus;
		}

		/**
		 * @return the notes
		 */
		public List<AdjudicationNote> getNotes() {
			// Returns the live list, so changes the caller makes to it alter this detail's notes.
			return this.mNotes;
		}

		public void addNote(AdjudicationNote note) {
			this.mNotes.add(note);
		}

	}

	/**
	 * Returns false when mStatus is null; for PENDING_ADJUDICATION or IN_ERROR, all three of these
	 * checks return false.
	 */
	public boolean isFullyApproved() {
		if (mStatus == AdjudicationResponseStatus.FULLY_APPROVED) {
			return true;
		}
		return false;
	}

	public boolean isPartiallyApproved() {
		if (mStatus == AdjudicationResponseStatus.PARTIALLY_APPROVED) {
			return true;
		}
		return false;
	}

	public boolean isRejected() {
		if (mStatus == AdjudicationResponseStatus.REJECTED) {
			return true;
		}
		return false;
	}

	private String mDocumentSequenceNumber;

	private String mFunderDocumentNumber;

	/**
	 * Drives the three status checks above; a null value makes every one of them false.
	 */
	private AdjudicationResponseStatus mStatus;

	/**
	 * A free-text status kept alongside mStatus; no code here keeps the two consistent.
	 */
	private String mAdjudicationStatus;

	private String mFunderMessages;

	private int mApprovedTotalAmount;

	/**
	 * Null until set; the array given to the setter is shared with the caller rather than copied.
	 */
	private ServiceApprovalDetail[] mServiceApprovalDetails;

	private DayDate mRequestMessageSubmittedDate;

	private String mRequestMessageUUID;

	private String mResponseMessageUUID;

	private String mFormLayoutCode;

	/**
	 * Left null until getNotes or addNote first runs, or set to any list, including null, through
	 * setNotes.
	 */
	private List<AdjudicationNote> mNotes;

	public String getDocumentSequenceNumber() {
		return mDocumentSequenceNumber;
	}

	public void setDocumentSequenceNumber(String documentSequenceNumber) {
		this.mDocumentSequenceNumber = documentSequenceNumber;
	}

	public AdjudicationResponseStatus getStatus() {
		return mStatus;
	}

	public void setStatus(AdjudicationResponseStatus status) {
		this.mStatus = status;
	}

	public String getAdjudicationStatus() {
		return mAdjudicationStatus;
	}

	public void setAdjudicationStatus(String adjudicationStatus) {
		this.mAdjudicationStatus = adjudicationStatus;
	}

	public String getFunderMessages() {
		return mFunderMessages;
	}

	public void setFunderMessages(String funderMessages) {
		this.mFunderMessages = funderMessages;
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

	public int getApprovedTotalAmount() {
		return mApprovedTotalAmount;
	}

	public void setApprovedTotalAmount(int approvedTotalAmount) {
		this.mApprovedTotalAmount = approvedTotalAmount;
	}

	/**
	 * Implements the single method that IAdjudicationResponse requires.
	 */
	@Override
	public String getFunderDocumentNumber() {
		return mFunderDocumentNumber;
	}

	public void setFunderDocumentNumber(String funderDocumentNumber) {
		this.mFunderDocumentNumber = funderDocumentNumber;
	}

	public ServiceApprovalDetail[] getServiceApprovalDetails() {
		return mServiceApprovalDetails;
	}

	public void setServiceApprovalDetails(ServiceApprovalDetail[] serviceApprovalDetails) {
		this.mServiceApprovalDetails = serviceApprovalDetails;
	}
	
	public void setRequestMessageSubmittedDate(DayDate dayDate) {
		mRequestMessageSubmittedDate = dayDate;
	}

	public DayDate getRequestMessageSubmittedDate() {
		return mRequestMessageSubmittedDate;
	}

	public String getFormLayoutCode() {
		return mFormLayoutCode;
	}

	public void setFormLayoutCode(String formLayoutCode) {
		this.mFormLayoutCode = formLayoutCode;
	}
	
	/**
	 * @return the notes
	 */
	public List<AdjudicationNote> getNotes() {
		// Lazily creates the list so callers can always add to the result; after setNotes(null),
		// the next call makes a fresh empty list.
		if (mNotes == null) {
			mNotes = new ArrayList<AdjudicationNote>();
		}
		return mNotes;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(List<AdjudicationNote> notes) {
		// Replaces rather than merges, so notes added earlier are dropped; the given list itself
		// is kept, so later changes the caller makes to it show here.
		this.mNotes = notes;
	}

	public void addNote(String code, String id, String text) {
		// Goes through getNotes rather than the field, so the first note works even when mNotes is
		// still null.
		getNotes().add(new AdjudicationNote(code, id, text));
	}

	/**
	 * Overrides toString method set values for the instance variables of the
	 * object.
	 * 
	 * @return a String which contains the instance variables of the object
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EstimateAdjudicationResponse [mDocumentSequenceNumber=");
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
		builder.append(", mServiceApprovalDetails=");
		// Arrays.toString prints null for a missing array; ServiceApprovalDetail has no toString
		// of its own, so each element appears as its class name and hash code.
		builder.append(Arrays.toString(mServiceApprovalDetails));
		builder.append(", mRequestMessageSubmittedDate=");
		builder.append(mRequestMessageSubmittedDate);
		builder.append(", mRequestMessageUUID=");
		builder.append(mRequestMessageUUID);
		builder.append(", mResponseMessageUUID=");
		builder.append(mResponseMessageUUID);
		builder.append(", mFormLayoutCode=");
		builder.append(mFormLayoutCode);
		builder.append(", mNotes=");
		// Reads the field directly rather than through getNotes, so an untouched response shows
		// mNotes=null instead of an empty list, and printing never creates the list.
		builder.append(mNotes);
		builder.append("]");
		return builder.toString();
	}

}
