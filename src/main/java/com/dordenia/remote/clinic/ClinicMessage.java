package com.dordenia.remote.clinic;

import com.dordenia.remote.util.IResponseMessage;

/**
 * Holds a clinic specific message code and optional detail, for use as an IResponseMessage.
 */
public class ClinicMessage implements IResponseMessage {
	/**
	 * Codes share one sequence across all groups, so each value is unique within the class.
	 */
	private static final long serialVersionUID = 1L;

	//HTML validation messages
	public static final int E_REMINDER_MESSAGE_CONTAINS_RESTRICTED_HTML_TAG = 1;
	public static final int E_CONFIRMATION_MESSAGE_CONTAINS_RESTRICTED_HTML_TAG = 2;
	
	//Text length validation messages
	public static final int E_REMINDER_MESSAGE_TOO_LONG = 3;
	public static final int E_CONFIRMATION_MESSAGE_TOO_LONG = 4;
	
	//Email validation messages
	public static final int E_REMINDER_SENDER_EMAIL_INVALID = 5;
	public static final int E_REMINDER_COPY_EMAIL_INVALID = 6;
	
	/*
	 * Mini Site Builder Specific Messages
	 */
	
	/**
	 * The parent clinic does not have mini site builder activated.
	 */
	public static final int MSB_INVITE_CLINIC_NOT_SB_ACTIVATED = 7;
	
	/**
	 * The clinic location does not have mini site builder activated.
	 */
	public static final int MSB_INVITE_CLINIC_LOCATION_NOT_SB_ACTIVATED = 8;
	
	
	/**
	 * The receipt group below continues the shared sequence at 10 so it cannot collide with the
	 * earlier groups.
	 */
	public static final int MSB_INVITE_SENDER_EMAIL_INVALID = 9;
	
	//Receipt message validation messages
	public static final int E_RECEIPT_MESSAGE_TOO_LONG = 10;
	public static final int E_RECEIPT_MESSAGE_CONTAINS_RESTRICTED_HTML_TAG = 11;
	public static final int E_RECEIPT_SENDER_EMAIL_INVALID = 12;
	
	/*
	 * Instance members
	 */
	private int mMessageCode;
	private Object mMessageDetail;
	/**
	 * The detail may be null. The single-argument constructor passes null, and its type depends on
	 * the code.
	 */
	public ClinicMessage(int aMessageCode, Object aMessageDetail) {
		mMessageCode = aMessageCode;
		mMessageDetail = aMessageDetail;
			}
	
	public ClinicMessage(int aMessageCode) {
		this(aMessageCode, null);
	}
	
	public ClinicMessage() {
		// -1 marks a message with no code yet. It lies outside the 1 to 12 range of the constants,
		// so it matches none of them.
		this(-1, null);
	}
	
	public void setMessageCode(int aMessageCode) {
		mMessageCode = aMessageCode;
	}

	public void setMessageDetail(Object aMessageDetail) {
		mMessageDetail = aMessageDetail;
	}

	/**
	 * Returns the clinic specific message code.
	 */
	@Override
	public int getMessageCode() { 
		return mMessageCode;
	}
	
	/**
	 * Contains contextual information for the message, client must know the types
	 */
	@Override
	public Object getMessageDetail() {
		return mMessageDetail;
	}
}
