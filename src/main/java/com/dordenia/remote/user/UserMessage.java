/*
 * Carries a numeric code and an optional detail object back to callers, with the code normally
 * taken from the constants below and read back through the IResponseMessage getters.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.util.IResponseMessage;

/**
 * Used for passing user manager messages back to callers.
 * 
 */
public class UserMessage implements IResponseMessage
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes run from 1 to 13 without gaps; none of them is -1, the value a message built with no
	 * arguments gets.
	 */
	public static final int MULTIPLE_USER_TYPES_FOR_ONE_LOCATION = 1;
	public static final int CLINIC_LOCATION_NOT_FOUND = 2;
	public static final int USER_TYPE_NOT_FOUND = 3;
	public static final int USER_ID_EXISTS = 4;
	public static final int USER_EMAIL_EXISTS = 5;
	public static final int DELETING_LAST_USER = 6;
	public static final int DELETING_SELF = 7;
	public static final int DEACTIVATING_SELF = 8;
	public static final int CLINIC_USER_NOT_FOUND = 9;
	public static final int MEMBERSHIP_DOES_NOT_EXIST_FOR_USER = 10;
	public static final int CLINIC_DOES_NOT_EXIST_FOR_THIS_ACCOUNT = 11;
	public static final int USER_HAS_MEMBERSHIP = 12;
	public static final int USER_IN_MULTIPLE_CLINICS = 13;

	// message code
	private int mMessageCode;
	// message detail
	private Object mMessageDetail;

	
	public UserMessage(int code, Object detail)
	{
		mMessageCode = code;
		mMessageDetail = detail;
	}
	
	
	/**
	 * The detail defaults to null, so getMessageDetail returns null for a message built from a
	 * code alone.
	 */
	public UserMessage(int code)
	{
		this(code, null);
	}
	
	
	public UserMessage()
	{
		// -1 matches none of the defined codes, so a message made this way carries no meaning
		// until setMessageCode is called.
		this(-1, null);
	}

	
	/**
	 * set message code
	 * 
	 * @param messageCode message code
	 */
	public void setMessageCode(int messageCode)
	{
		this.mMessageCode = messageCode;
	}


	/**
	 * set the message detail
	 * 
	 * @param messageDetail message detail
	 */
	public void setMessageDetail(Object messageDetail)
	{
		this.mMessageDetail = messageDetail;
	}


	/**
	 * @see com.dordenia.remote.util.IResponseMessage#getMessageCode()
	 */
	public int getMessageCode()
	{
		return mMessageCode;
	}


	/**
	 * @see com.dordenia.remote.util.IResponseMessage#getMessageDetail()
	 */
	public Object getMessageDetail()
	{
		return mMessageDetail;
	}
}
