/*
 * Holds one row of an end-of-day payment summary behind plain getters and setters: paid and
 * refunded counts and amounts per payment type, plus a net amount, a posted-to name and a date.
 * EODPaymentSummaryPrintAdapter turns it into printed text.
 */
package com.dordenia.client.query;

import java.util.Date;

public class EODPaymentSummary{
	private String mPaymentType;
	private int mPaidItem;
	private double mPaidAmount;
	private int mRefundItem;
	/**
	 * The print adapter adds a minus sign itself, so a refund stored as 12.5 prints as -12.50.
	 */
	private double mRefundAmount;
	/**
	 * Stored as given and never derived from the paid and refund amounts, so a caller must keep it
	 * consistent.
	 */
	private double mNetAmount;
	private String mPostedTo;
	private Date mProvidedDate;
	
	/**
	 * Leaves the strings and the date null and the numbers zero until the setters run.
	 */
	public EODPaymentSummary (){		
	}

	public EODPaymentSummary (String paymentType, int paidItem, double paidAmount, 
			int refundItem, double refundAmount, double netAmount, String postedTo, Date providedDate){

		mPaymentType = paymentType;
		mPaidItem = paidItem;
		mPaidAmount = paidAmount;
		mRefundItem = refundItem;
		mRefundAmount = refundAmount;
		mNetAmount = netAmount;
		mPostedTo =  postedTo;
		mProvidedDate = providedDate;
	}


	public String getPaymentType() {
		return mPaymentType;
	}

	public void setPaymentType(String paymentType) {
		mPaymentType = paymentType;
	}

	public int getPaidItem() {
		return mPaidItem;
	}

	public void setPaidItem(int paidItem) {
		mPaidItem = paidItem;
	}

	public double getPaidAmount() {
		return mPaidAmount;
	}

	public void setPaidAmount(double paidAmount) {
		mPaidAmount = paidAmount;
	}

	public int getRefundItem() {
		return mRefundItem;
	}

	public void setRefundItem(int refundItem) {
		mRefundItem = refundItem;
	}

	public double getRefundAmount() {
		return mRefundAmount;
	}

	public void setRefundAmount(double refundAmount) {
		mRefundAmount = refundAmount;
	}

	public double getNetAmount() {
		return mNetAmount;
	}

	public void setNetAmount(double netAmount) {
		mNetAmount = netAmount;
	}
	
	public String getPostedTo(){
		return mPostedTo;
	}
	
	public void setPostedTo(String locationName){
		mPostedTo = locationName;
	}

	public Date getProvidedDate() {
		return mProvidedDate;
	}

	public void setProvidedDate(Date providedDate) {
		mProvidedDate = providedDate;
	}
}
