package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * Information about pay plan mandatory fields.
 */
public class PayPlanMandatoryFieldsInfo implements Serializable 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * All pay plans mandatory fields are valid or insurance is not required.
	 */
	public static final byte NOT_REQUIRED = 1;
	/**
	 * At least one pay plan doesn't exist.
	 */
	public static final byte REQUIRED_AND_MISSING = 2;
	/**
	 *  All pay plans exist, but at least one is not valid.
	 */
	public static final byte REQUIRED_AND_INVALID = 3;
	/**
	 * All pay plans exist and are valid.
	 */
	public static final byte REQUIRED_AND_VALID = 4;

	private PayPlanDBKey 	mPayPlanDBKey;
	private String[] 		mInvalidFields;
	/**
	 * Neither constructor sets this, so it stays NOT_REQUIRED until setStatus is called.
	 */
	private byte 			mStatus = NOT_REQUIRED;
	
	public PayPlanMandatoryFieldsInfo(){}
	
	public PayPlanMandatoryFieldsInfo(PayPlanDBKey payPlanDBKey, String[] invalidFields) 
	{
		this.mPayPlanDBKey = payPlanDBKey;
		this.mInvalidFields = invalidFields;
	}

	public PayPlanDBKey getPayPlanDBKey() {
		return mPayPlanDBKey;
	}

	public void setPayPlanDBKey(PayPlanDBKey payPlanDBKey) {
		this.mPayPlanDBKey = payPlanDBKey;
	}
	
	public String[] getInvalidFields() {
		return mInvalidFields;
	}

	public void setInvalidFields(String[] invalidFields) {
		this.mInvalidFields = invalidFields;
	}

	public byte getStatus() {
		return mStatus;
	}

	/**
	 * Accepts any byte, though only 1 to 4 are defined above.
	 */
	public void setStatus(byte status) {
		this.mStatus = status;
	}

	public boolean hasMandatoryInfo()
	{
		// True only when at least one invalid field is listed. Null and an empty array both give
		// false.
		if(mInvalidFields != null && mInvalidFields.length > 0)
		{
			return true;
		}
		
		return false;
	}
	
}
