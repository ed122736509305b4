/*
 * Serializable bean holding a customer account's billing data: identity and contact fields,
 * payment processor and currency, lifecycle timestamps as longs, billable status, practitioner and
 * location counts and names, tax settings, linked clinic database names and ids, and the
 * CustomerBillingModel used for pricing. Only isSubscribed computes anything, and every other
 * method reads or replaces a single field, so no call order is required. Arrays are stored and
 * returned as the same references, so a caller that changes an array it passed in or got back
 * changes this object's data too.
 */
package com.dordenia.remote.customer;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

/**
 * Customer billing information
 */

public class CustomerBillingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are the intended values of mBillableStatus. An unset status reads as 0, which equals
	 * INTERNAL_CLINIC.
	 */
	public static final int INTERNAL_CLINIC = 0;
	public static final int BILLABLE = 1;
	public static final int MANUAL = 2;

	private int mCustomerAccountID;
	private String mCustomerAccountUUID;
	private String mCustomerBusinessName;
	private String mCustomerFirstName;
	private String mCustomerLastName;
	private String mCustomerEmailAddress;
	private String mCustomerPhoneNumber;
	private String mCustomerAddress1;
	private String mCustomerAddress2;
	private String mCustomerCity;
	private String mCustomerProvince;
	private String mCustomerPostalCode;
	private String mCustomerCountryCode;
	private String mPaymentProcessor;
	private String mCurrencyCode;
	/**
	 * All timestamps are long values that default to 0 until set. Only the subscription time feeds
	 * isSubscribed.
	 */
	private long mRegistrationDateTime;
	private long mActivationDateTime;
	private long mSubscriptionDateTime;
	private long mClosedDateTime;
	private long mLastInvoiceDateTime;
	private long mLastPaymentDateTime;
	private String mLastTransactionID;
	/**
	 * No check ties this to the constants above, because setBillableStatus stores any int.
	 */
	private int mBillableStatus;
	private int mClinicFeatureActivationLevel;
	/**
	 * The three counts are stored as given. Nothing here derives them from mCustomerBillingModel
	 * or checks them against the practitioner or location name arrays.
	 */
	private int mPractitionerCount;
	private int mFullRatePractitionerCount;
	private int mPractitionerBlockCount;
	/**
	 * Its length is set separately from mPractitionerCount, and the two are not kept in step.
	 */
	private String[] mPractitionerNames;
	private int mLocationCount;
	private String[] mLocationNames;
	/**
	 * Stored without a range check, and nothing in this class applies it to an amount.
	 */
	private float mTaxRate;
	private String mTaxTypeName;
	private String[] mClinicDbNames;
	private int[] mClinicIds;
	/**
	 * This model turns totals into charges in cents. For example, with 2 full-rate practitioners
	 * per location, 3 locations, 10 practitioners and a block size of 3, full-rate is capped at 6
	 * and the remaining 4 make ceil(4/3) = 2 blocks.
	 */
	private CustomerBillingModel mCustomerBillingModel;
	/**
	 * Only stored here; no method in this class reads it.
	 */
	private boolean mCalculatePractitionerCount;
	
	public CustomerBillingInfo() {
	}
	
	/**
	 * Return true if subscriptiondatetime is valid
	 */
	public boolean isSubscribed() {
		// Only the subscription timestamp is consulted, so activation or closed times never change
		// the result. A non-null date from DayDate.toDate counts as subscribed.
		return DayDate.toDate(getSubscriptionDateTime())!=null;
	}
	
	public int getCustomerAccountID() {
		return mCustomerAccountID;
	}

	public void setCustomerAccountID(int aCustomerAccountID) {
		this.mCustomerAccountID = aCustomerAccountID;
	}

	public String getCustomerAccountUUID() {
		return mCustomerAccountUUID;
	}

	public void setCustomerAccountUUID(String aCustomerAccountUUID) {
		this.mCustomerAccountUUID = aCustomerAccountUUID;
	}	
	
	public String getCustomerBusinessName() {
		return mCustomerBusinessName;
	}

	public void setCustomerBusinessName(String aCustomerBusinessName) {
		this.mCustomerBusinessName = aCustomerBusinessName;
	}

	public String getCustomerFirstName() {
		return mCustomerFirstName;
	}

	public void setCustomerFirstName(String aCustomerFirstName) {
		this.mCustomerFirstName = aCustomerFirstName;
	}

	public String getCustomerLastName() {
		return mCustomerLastName;
	}

	public void setCustomerLastName(String aCustomerLastName) {
		this.mCustomerLastName = aCustomerLastName;
	}

	public String getCustomerEmailAddress() {
		return mCustomerEmailAddress;
	}

	public void setCustomerEmailAddress(String aCustomerEmailAddress) {
		this.mCustomerEmailAddress = aCustomerEmailAddress;
	}

	public String getCustomerPhoneNumber() {
		return mCustomerPhoneNumber;
	}

	public void setCustomerPhoneNumber(String aCustomerPhoneNumber) {
		this.mCustomerPhoneNumber = aCustomerPhoneNumber;
	}

	public String getCustomerAddress1() {
		return mCustomerAddress1;
	}

	public void setCustomerAddress1(String aCustomerAddress1) {
		this.mCustomerAddress1 = aCustomerAddress1;
	}

	public String getCustomerAddress2() {
		return mCustomerAddress2;
	}

	public void setCustomerAddress2(String aCustomerAddress2) {
		this.mCustomerAddress2 = aCustomerAddress2;
	}

	public String getCustomerCity() {
		return mCustomerCity;
	}

	public void setCustomerCity(String aCustomerCity) {
		this.mCustomerCity = aCustomerCity;
	}

	public String getCustomerProvince() {
		return mCustomerProvince;
	}

	public void setCustomerProvince(String aCustomerProvince) {
		this.mCustomerProvince = aCustomerProvince;
	}

	public String getCustomerPostalCode() {
		return mCustomerPostalCode;
	}

	public void setCustomerPostalCode(String aCustomerPostalCode) {
		this.mCustomerPostalCode = aCustomerPostalCode;
	}

	public String getCustomerCountryCode() {
		return mCustomerCountryCode;
	}

	public void setCustomerCountryCode(String aCustomerCountryCode) {
		this.mCustomerCountryCode = aCustomerCountryCode;
	}

	public String getPaymentProcessor() {
		return mPaymentProcessor;
	}

	public void setPaymentProcessor(String aPaymentProcessor) {
		this.mPaymentProcessor = aPaymentProcessor;
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public void setCurrencyCode(String aCurrencyCode) {
		this.mCurrencyCode = aCurrencyCode;
	}

	public long getRegistrationDateTime() {
		return mRegistrationDateTime;
	}

	public void setRegistrationDateTime(long aRegistrationDateTime) {
		this.mRegistrationDateTime = aRegistrationDateTime;
	}

	public long getActivationDateTime() {
		return mActivationDateTime;
	}

	public void setActivationDateTime(long aActivationDateTime) {
		this.mActivationDateTime = aActivationDateTime;
	}

	public long getSubscriptionDateTime() {
		return mSubscriptionDateTime;
	}

	public void setSubscriptionDateTime(long aSubscriptionDateTime) {
		this.mSubscriptionDateTime = aSubscriptionDateTime;
	}

	public long getClosedDateTime() {
		return mClosedDateTime;
	}

	public void setClosedDateTime(long aClosedDateTime) {
		this.mClosedDateTime = aClosedDateTime;
	}

	public long getLastInvoiceDateTime() {
		return mLastInvoiceDateTime;
	}

	public void setLastInvoiceDateTime(long aLastInvoiceDateTime) {
		this.mLastInvoiceDateTime = aLastInvoiceDateTime;
	}

	public long getLastPaymentDateTime() {
		return mLastPaymentDateTime;
	}

	public void setLastPaymentDateTime(long aLastPaymentDateTime) {
		this.mLastPaymentDateTime = aLastPaymentDateTime;
	}

	public String getLastTransactionID() {
		return mLastTransactionID;
	}

	public void setLastTransactionID(String aLastTransactionID) {
		this.mLastTransactionID = aLastTransactionID;
	}

	public int getBillableStatus() {
		return mBillableStatus;
	}

	public void setBillableStatus(int aBillableStatus) {
		this.mBillableStatus = aBillableStatus;
	}

	public int getClinicFeatureActivationLevel() {
		return mClinicFeatureActivationLevel;
	}

	public void setClinicFeatureActivationLevel(int aClinicFeatureActivationLevel) {
		this.mClinicFeatureActivationLevel = aClinicFeatureActivationLevel;
	}
	
	/**
	 * Returns whatever was last set, or 0 by default. It is not recomputed from
	 * mPractitionerNames.
	 */
	public int getPractitionerCount() {
		return mPractitionerCount;
	}

	public void setPractitionerCount(int aPractitionerCount) {
		this.mPractitionerCount = aPractitionerCount;
	}
	
	public String[] getClinicDbNames() {
		return mClinicDbNames;
	}

	public void setClinicDbNames(String[] aClinikDbNames) {
		this.mClinicDbNames = aClinikDbNames;
	}

	public int[] getClinicIds() {
		return mClinicIds;
	}

	public void setClinicIds(int[] aClinicIds) {
		this.mClinicIds = aClinicIds;
	}

	/**
	 * May be null on a fresh instance, because the blank constructor does not create a model.
	 */
	public CustomerBillingModel getCustomerBillingModel() {
		return mCustomerBillingModel;
	}

	public void setCustomerBillingModel(CustomerBillingModel aCustomerBillingModel) {
		this.mCustomerBillingModel = aCustomerBillingModel;
	}

	public float getTaxRate() {
		return mTaxRate;
	}

	public void setTaxRate(float aTaxRate) {
		this.mTaxRate = aTaxRate;
	}

	public String getTaxTypeName() {
		return mTaxTypeName;
	}

	public void setTaxTypeName(String aTaxTypeName) {
		this.mTaxTypeName = aTaxTypeName;
	}
	
	public boolean isCalculatePractitionerCount() {
		return mCalculatePractitionerCount;
	}

	public void setCalculatePractitionerCount(boolean aCalculatePractitionerCount) {
		this.mCalculatePractitionerCount = aCalculatePractitionerCount;
	}

	public String[] getPractitionerNames() {
		return mPractitionerNames;
	}

	public void setPractitionerNames(String[] aPractitionerNames) {
		this.mPractitionerNames = aPractitionerNames;
	}

	/**
	 * Like the practitioner count, this is independent of the length of mLocationNames.
	 */
	public int getLocationCount() {
		return mLocationCount;
	}

	public void setLocationCount(int aLocationCount) {
		this.mLocationCount = aLocationCount;
	}

	public String[] getLocationNames() {
		return mLocationNames;
	}

	public void setLocationNames(String[] aClinicLocationNames) {
		this.mLocationNames = aClinicLocationNames;
	}

	/**
	 * The stored value is not compared with
	 * CustomerBillingModel.calculateFullRatePractitionerCount, which returns the smaller of the
	 * total and the per-location maximum times locations.
	 */
	public int getFullRatePractitionerCount() {
		return mFullRatePractitionerCount;
	}

	public void setFullRatePractitionerCount(int aFullRatePractitionerCount) {
		this.mFullRatePractitionerCount = aFullRatePractitionerCount;
	}

	/**
	 * Stored as supplied. The model's calculatePractitionerBlockCount would give 2 for 4
	 * practitioners over the full-rate cap with a block size of 3.
	 */
	public int getPractitionerBlockCount() {
		return mPractitionerBlockCount;
	}

	public void setPractitionerBlockCount(int aPractitionerBlockCount) {
		this.mPractitionerBlockCount = aPractitionerBlockCount;
	}	
}
