package com.dordenia.remote.gateway;

import java.io.Serializable;

/**
 * Class represents an GatewaySubmissionResponse between the system and the
 * external application.
 * 
 */
public class GatewaySubmissionResponse implements Serializable {

	/**
	 * Changing this ID rejects previously serialized responses.
	 */
	static final long serialVersionUID = 0L;

	/**
	 * An enum that represents the status of a payment.
	 */
	public enum PaymentStatus {

		/**
		 * The lowercase strings are the wire values that fromValue matches against, not the
		 * constant names.
		 */
		ACTIVE("active"), REJECTED("rejected"), COMPLETED("completed");

		private String value;

		PaymentStatus(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}

		/**
		 * Matching is exact and case-sensitive. "ACTIVE", unknown text or null all throw
		 * IllegalArgumentException.
		 */
		public static PaymentStatus fromValue(String v) {
			for (PaymentStatus c : PaymentStatus.values()) {
				if (c.value.equals(v)) {
					return c;
				}
			}
			throw new IllegalArgumentException(v);
		}

	}

	/**
	 * Class represents an Error detail.
	 * 
	 */
	public static class ErrorDetail implements Serializable {
		static final long serialVersionUID = 0L;

		private String[] mErrorLocations;

		private String mErrorMessage;

		public ErrorDetail() {
		}

		/**
		 * The error locations stay null here, not an empty array.
		 */
		public ErrorDetail(String errorMessage) {
			this.mErrorMessage = errorMessage;
		}

		public ErrorDetail(String errorMessage, String[] errorLocations) {
			this.mErrorMessage = errorMessage;
			this.mErrorLocations = errorLocations;
		}

		/**
		 * @return the errorLocations
		 */
		public String[] getErrorLocations() {
			return mErrorLocations;
		}

		/**
		 * @param errorLocations
		 *            the errorLocations to set
		 */
		public void setErrorLocation(String[] errorLocations) {
			this.mErrorLocations = errorLocations;
		}

		/**
		 * @return the errorMessage
		 */
		public String getErrorMessage() {
			return mErrorMessage;
		}

		/**
		 * @param errorMessage
		 *            the errorMessage to set
		 */
		public void setErrorMessage(String errorMessage) {
			this.mErrorMessage = errorMessage;
		}

	}

	public GatewaySubmissionResponse() {

	}

	private String mEAgentName;
	
	/**
	 * This is false until set explicitly.
	 */
	private boolean mSubmissionSuccessful;

	private String mFunderAssignedDocumentNumber;

	private String mDocumentNumber;

	private PaymentStatus mStatus;

	/**
	 * Detail of the errors (if any).
	 */
	private ErrorDetail[] mDetails;

	/**
	 * The field is typed Object. Serializing this response fails with NotSerializableException if
	 * the stored object is not Serializable.
	 */
	private Object mResponse;

	/**
	 * UUID of the request message
	 */
	private String mRequestMessageUUID;

	/**
	 * UUID of the response message
	 */
	private String mResponseMessageUUID;

	public String getFunderAssignedDocumentID() {
		return mFunderAssignedDocumentNumber;
	}

	public void setFunderAssignedDocumentNumber(String funderAssignedDocNumber) {
		this.mFunderAssignedDocumentNumber = funderAssignedDocNumber;
	}

	/**
	 * The String that identifies a Submission Request.
	 */
	public String getDocumentNumber() {
		return mDocumentNumber;
	}

	/**
	 * The String that identifies a Submission Request.
	 */
	public void setDocumentNumber(String number) {
		this.mDocumentNumber = number;
	}

	/**
	 * A coded value that indicates the status of the Payment.
	 */
	public PaymentStatus getStatus() {
		return mStatus;
	}

	/**
	 * A coded value that indicates the status of the Payment.
	 */
	public void setStatus(PaymentStatus status) {
		this.mStatus = status;
	}

	/**
	 * Unrecognised text throws before assignment, so the previous status is kept.
	 */
	public void setStatus(String status) {
		this.mStatus = PaymentStatus.fromValue(status);
	}

	/**
	 * Detail of the errors (if any).
	 */
	public ErrorDetail[] getDetails() {
		// This returns the stored array, which is null when no details were set.
		return mDetails;
	}

	public void setDetails(ErrorDetail[] details) {
		this.mDetails = details;
	}

	/**
	 * @return the submissionSuccessful
	 */
	public boolean isSubmissionSuccessful() {
		return mSubmissionSuccessful;
	}

	/**
	 * @param submissionSuccessful the submissionSuccessful to set
	 */
	public void setSubmissionSuccessful(boolean submissionSuccessful) {
		this.mSubmissionSuccessful = submissionSuccessful;
	}

	public String getEAgentName() {
		return mEAgentName;
	}

	public void setEAgentName(String eAgentName) {
		this.mEAgentName = eAgentName;
	}

	public Object getResponse() {
		return mResponse;
	}

	public void setResponse(Object response) {
		this.mResponse = response;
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

}
