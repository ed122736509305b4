/*
 * A checked exception that carries a GatewaySubmissionError as its payload instead of a message.
 */
package com.dordenia.remote.gateway;

/**
 * Class represents an exception on GatewaySubmission.
 * 
 */
public class GatewaySubmissionException extends Exception {

	private static final long serialVersionUID = 1L;

	private GatewaySubmissionError mSubmissionError;

	public GatewaySubmissionException() {
		super();
		// Default constructor
	}

	public GatewaySubmissionException(GatewaySubmissionError submissionError) {
		// No message or cause is passed up, so getMessage returns null and all detail lives in the
		// error object.
		super();
		this.mSubmissionError = submissionError;
	}

	public GatewaySubmissionError getSubmissionError() {
		return mSubmissionError;
	}

	public void setSubmissionError(GatewaySubmissionError submissionError) {
		this.mSubmissionError = submissionError;
	}

}
