/*
 * Copies the five display fields of a gateway submission error into a plain bean with getters and
 * setters, so the report fill in FunderGatewaySubmissionErrorsPrintBuilder can read them as bean
 * properties. The values are read once, at construction, so later changes to the source error do
 * not reach the adapter.
 */
package com.dordenia.client.billing;

import com.dordenia.remote.gateway.GatewaySubmissionError;

public class FunderGatewaySubmissionErrorPrintAdapter {
	private String mPatientName;
	private String mClaimNumber;
	private String mPayerRefNumber;
	private String mErrorCode;
	private String mErrorMessage;
	
	public FunderGatewaySubmissionErrorPrintAdapter(GatewaySubmissionError pError) {
		mPatientName = pError.getPatientName();
		mClaimNumber = pError.getClaimNumber();
		mPayerRefNumber = pError.getPayerRefNumber();
		mErrorCode = pError.getErrorCode();
		mErrorMessage = pError.getErrorMessage();
	}
	
	public String getPatientName() {
		return mPatientName;
	}
	
	public void setPatientName(String pPatientName) {
		mPatientName = pPatientName;
	}
	
	public String getClaimNumber() {
		return mClaimNumber;
	}
	
	public void setClaimNumber(String pClaimNumber) {
		mClaimNumber = pClaimNumber;
	}
	
	public String getPayerRefNumber() {
		return mPayerRefNumber;
	}
	
	public void setPayerRefNumber(String pPayerRefNumber) {
		mPayerRefNumber = pPayerRefNumber;
	}
	
	public String getErrorCode() {
		return mErrorCode;
	}
	
	public void setErrorCode(String pErrorCode) {
		mErrorCode = pErrorCode;
	}
	
	public String getErrorMessage() {
		return mErrorMessage;
	}
	
	public void setErrorMessage(String pErrorMessage) {
		mErrorMessage = pErrorMessage;
	}
	
}
