/*
 * Carries the details of a failed gateway submission: the patient, claim and payer reference it
 * concerns, an error code and message, and a flag for whether the claim must be voided. It is a
 * plain serializable holder, filled either through the six-argument constructor or through the
 * setters, and toString prints every field.
 */
package com.dordenia.remote.gateway;

import java.io.Serializable;

/**
 * Class represents an Gateway Submission Error.
 * 
 */
public class GatewaySubmissionError implements Serializable
{
	/**
	 * These constants are not tied to mErrorCode, which is a plain String; nothing here checks
	 * that a stored code matches one of them.
	 */
	public enum ERROR_CODES
	{
		INVOICE_ALREADY_SUBMITTED, PAYER_HAS_NO_EAGENT, PAYER_EAGENT_IS_NOT_ONLINE, INVALID_INJURY_CAUSE, 
		NO_GATEWAY_FOR_EAGENT, NULL_GATEWAY_RESPONSE, INVALID_GATEWAY_RESPONSE, EAGENT_HAS_REJECTED_DOCUMENT, 
		UNRECOGNIZED_RESPONSE_TYPE, INTERNAL_ERROR, UNKNOWN_ERROR
	}

	private static final long serialVersionUID = 1L;

	private String	mPatientName;
	private String	mClaimNumber;
	private String	mPayerRefNumber;
	private String	mErrorCode;
	private String	mErrorMessage;

	/**
	 * Defaults to false, so the no-argument constructor yields an error that does not ask for
	 * voiding, with all string fields null.
	 */
	private boolean	mVoidingClaimRequired	= false;

	public GatewaySubmissionError()
	{
	}

	/**
	 * Stores each argument unchanged; none is checked for null or empty.
	 */
	public GatewaySubmissionError(String patientName, String claimnumber, String payerRefNumber, String errorCode, String errorMsg,
			boolean voidingClaimRequired)
	{
		this.mPatientName = patientName;
		this.mClaimNumber = claimnumber;
		this.mPayerRefNumber = payerRefNumber;
		this.mErrorCode = errorCode;
		this.mErrorMessage = errorMsg;
		this.mVoidingClaimRequired = voidingClaimRequired;
	}

	public String getPatientName()
	{
		return mPatientName;
	}

	public void setPatientName(String mPatientName)
	{
		this.mPatientName = mPatientName;
	}

	public String getClaimNumber()
	{
		return mClaimNumber;
	}

	public void setClaimNumber(String mClaimnumber)
	{
		this.mClaimNumber = mClaimnumber;
	}

	public String getPayerRefNumber()
	{
		return mPayerRefNumber;
	}

	public void setPayerRefNumber(String mPayerRefNumber)
	{
		this.mPayerRefNumber = mPayerRefNumber;
	}

	public String getErrorCode()
	{
		return mErrorCode;
	}

	public void setErrorCode(String mErrorCode)
	{
		this.mErrorCode = mErrorCode;
	}

	public String getErrorMessage()
	{
		return mErrorMessage;
	}

	public void setErrorMessage(String mErrorMessage)
	{
		this.mErrorMessage = mErrorMessage;
	}

	public boolean isVoidingClaimRequired()
	{
		return mVoidingClaimRequired;
	}

	public void setVoidingClaimRequired(boolean mVoidingClaimRequired)
	{
		this.mVoidingClaimRequired = mVoidingClaimRequired;
	}

	/**
	 * Prints the patient name and every other field as they are, showing null for any unset
	 * string.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GatewaySubmissionError [mPatientName=");
		builder.append(mPatientName);
		builder.append(", mClaimnumber=");
		builder.append(mClaimNumber);
		builder.append(", mPayerRefNumber=");
		builder.append(mPayerRefNumber);
		builder.append(", mErrorCode=");
		builder.append(mErrorCode);
		builder.append(", mErrorMessage=");
		builder.append(mErrorMessage);
		builder.append(", mVoidingClaimRequired=");
		builder.append(mVoidingClaimRequired);
		builder.append("]");
		return builder.toString();
	}

}
