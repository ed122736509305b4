/*
 * Carries a billing outcome as an integer code plus an optional detail object, returned through
 * the IResponseMessage interface. Callers pick one of the code constants below, may attach a
 * detail, and readers compare getMessageCode against those constants; the detail's type is not
 * fixed and it may be null. Both fields can be changed through setters, so one instance can be
 * built empty and filled in later.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.IResponseMessage;

public class BillingMessage implements IResponseMessage {
	/**
	 * Holds one of the constants declared below, or -1 when built with the no-argument
	 * constructor.
	 */
	private int mMessageCode;
	/**
	 * Free-form extra information for the code; null when a constructor without a detail is used.
	 */
	private Object mMessageDetail;

	/**
	 * The codes run from 1 to 48 without gaps, so a new code that takes the next unused number
	 * cannot collide with an existing one.
	 */
	public static final int INVOICE_CONTAINS_NO_ENTRIES = 1;
	public static final int CHARGES_PREVIOUSLY_INVOICED = 2;
	public static final int TREATMENT_PLAN_DOES_NOT_CONTAIN_PAYMENT_PLAN = 3;
	public static final int NO_NEXT_PAYMENT_PLAN = 4;
	public static final int CHARGE_WAS_PREVIOUSLY_CANCELLED = 5;
	public static final int CHARGE_HAS_SOME_PAYMENT = 6;
	public static final int CHARGE_HAS_INVOICED_TRANSFER = 7;
	public static final int PAYER_HAS_NO_EAGENT = 8;
	public static final int INVOICE_ALREADY_SUBMITTED = 9;
	public static final int PAYMENT_PLAN_NEEDS_MEMBER_ID = 10;
	public static final int INVOICE_BILLING_ENTITY_NEEDS_BILLING_ID = 11;
	public static final int PROCEDURE_NEEDS_SERVICE_PLACE = 12;
	public static final int INVALID_POLICY_ID = 13;
	public static final int PAYER_NEEDS_PATIENT_DOB = 14;
	public static final int PAYER_NEEDS_PATIENT_GENDER = 15;
	public static final int PAYER_NEEDS_INJURY_DATE = 16;
	public static final int PAYER_NEEDS_BODY_AREA_CODE = 17;
	public static final int PAYER_NEEDS_ANATOMICAL_POSITION_CODE = 18;
	public static final int PAYER_NEEDS_INJURY_NATURE_CODE = 19;
	public static final int PAYER_NEEDS_RENDERING_PROVIDER = 20;
	public static final int PAYER_NEEDS_RENDERING_PROVIDER_BILLING_ID = 21;
	public static final int PAYER_NEEDS_PROCEDURE_CHARGES = 22;
	public static final int PAYER_NEEDS_ICD_CODE = 23;
	public static final int NO_RENDERING_PROVIDER = 24;
	public static final int ALL_CHARGES_PREVIOUSLY_CANCELLED = 25;
	public static final int PAYER_EAGENT_IS_ONLINE = 26;
	public static final int PAYER_NEEDS_PATIENT_PROVINCE = 27;
	public static final int EAGENT_NEEDS_NUMERIC_SUBMITTER_ID = 28;
	public static final int EAGENT_NEEDS_NUMERIC_PROVIDER_ID = 29;
	public static final int INVALID_MEMBER_ID = 30;
	public static final int ESTIMATE_HAS_NO_SERVICES = 31;
	public static final int PAYER_EAGENT_IS_NOT_ONLINE = 32;
	public static final int INVALID_INJURY_CAUSE_FOR_EAGENT = 33;
	public static final int INVALID_CLAIM_ID = 34;
	public static final int PAYER_NEEDS_TASK_CHARGES = 35;
	public static final int INVALID_REFERRING_HOSPITAL_ID = 36;
	public static final int SOME_ITEMS_ALREADY_COMPENSATED = 37;
	public static final int EFFECTIVE_DAY_IN_FUTURE = 38;
	public static final int EFFECTIVE_DAY_PRIOR_TO_PREVIOUS_MONTH = 39;
	public static final int EFFECTIVE_DAY_IN_PREVIOUS_MONTH_AND_AFTER_BACKDATE_LIMIT = 40;
	public static final int EFFECTIVE_DAY_PRIOR_TO_ORIGINAL_TRANSACTION = 41;
	public static final int INVOICE_WAS_NOT_SUBMITTED = 42;
	public static final int INVOICE_ALREADY_VOIDED = 43;
	public static final int PAYER_NEEDS_PATIENT_EMPLOYMENT_STATUS = 44;
	public static final int PAYER_NEEDS_SIGNATURE_ON_FILE = 45;
	public static final int INVOICE_BILLING_ENTITY_NEEDS_FACILLITY_BILLING_ID = 46;
	public static final int INVALID_REFERRING_PROVIDER_ID = 47;
	public static final int INVALID_CHARGE_QUANTITY = 48;
	
	public BillingMessage(int messageCode, Object messageDetail) {
		mMessageCode = messageCode;
		mMessageDetail = messageDetail;
	}
	
	/**
	 * Same as passing a null detail to the two-argument constructor.
	 */
	public BillingMessage(int messageCode) {
		this(messageCode, null);
	}
	
	/**
	 * Uses -1 as the code, which matches none of the constants, so a message built this way reads
	 * as having no known code until setMessageCode is called.
	 */
	public BillingMessage() {
		this(-1, null);
	}
	
	public void setMessageCode(int messageCode) {
		mMessageCode = messageCode;
	}
	
	public void setMessageDetail(Object messageDetail) {
		mMessageDetail = messageDetail;
	}
	
	@Override
	public int getMessageCode() {
		return mMessageCode;
	}
	
	@Override
	public Object getMessageDetail() {
		return mMessageDetail;
	}

}
