package com.dordenia.remote.patient;

import com.dordenia.remote.util.IResponseMessage;

/**
 * Response message made of a code from the constants below and an optional detail object.
 */
public class PatientMessage implements IResponseMessage 
{

/******************************************************************************
* Class version info
******************************************************************************/
private static final long serialVersionUID = 1L;

/******************************************************************************
* Message Code Constants
******************************************************************************/
public static final int PROCEDURE_MUST_HAVE_RENDERING_PROVIDER = 1;
/**
 * Codes run from 1 to 3. The no-arg constructor uses -1, which matches none of them.
 */
public static final int MEMBERSHIP_DOB_DOES_NOT_MATCH_PATIENT = 2;
public static final int PATIENT_CURRENTLY_LINKED_TO_OTHER_EMAIL_ADDRESS = 3;

/******************************************************************************
* Instance Variables
******************************************************************************/

/**
 * Message Code for the message
 */
private int mMessageCode;

/**
 * Object that will specify a little extra detail for the message.
 */
private Object mMessageDetail;

/**
 * detail may be null.
 */
public PatientMessage(int code, Object detail)
{
	super();
	
	mMessageCode = code;
	mMessageDetail = detail;
	
}

public PatientMessage(int code)
{
	this(code, null);
}

public PatientMessage()
{
	// -1 marks a message whose code has not been set yet.
	this(-1, null);
}

public void setMessageCode(int messageCode)
{
	this.mMessageCode = messageCode;
}

public void setMessageDetail(Object messageDetail)
{
	this.mMessageDetail = messageDetail;
}

/**
 * Returns the message code for the message.
 * @return int  the message code of this message
 */
public int getMessageCode()
{
	return mMessageCode;
}

/**
 * Returns the object giving extra detail for the message.
 * @return Object  the message detail, may be null
 */
public Object getMessageDetail()
{
	return mMessageDetail;
}

}
