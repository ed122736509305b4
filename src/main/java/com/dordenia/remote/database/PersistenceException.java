/*
 * Signals a persistence failure by an integer type code, with an optional detail object. The
 * constructor stores detail and type, then validates the code, rejecting unknown codes and
 * requiring a RequestResponse detail for OTHER. Type and detail have no public setters, so both
 * stay fixed after construction. getMessage builds its text from the type alone, except for OTHER,
 * which unpacks the wrapped response's detail.
 */
package com.dordenia.remote.database;

import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;

public class PersistenceException extends Exception {
	
	static final long serialVersionUID = 0L;
	
	/**
	 * Type codes run from 0 to 13 without gaps.
	 */
	public final static int OBJECT_NOT_FOUND=0;
	public final static int OBJECT_ALREADY_EXISTS=1;
	public final static int INCOMPATABLE_VERSION=2;
	public final static int INVALID_REFERENCE=3;
	public final static int OBJECT_STILL_REFERENCED=4;
	public final static int OBJECT_NOT_VALIDATED=5;
	public final static int OBJECT_CAN_NOT_BE_DELETED=6;
	public final static int INVALID_AMOUNT=7;
	public final static int INVALID_STATUS=8;
	public final static int INVALID_PARAMETER=9; 
	public final static int INVALID_PARAMETER_DATE=10; 
	public final static int OTHER=11; //wraps a RequestResponse detail
	public final static int FOUND_CANCELED_STATUS=12;
	public final static int FOUND_PAYMENTS_ATTACHED=13;

	private int mType;
	
	private Object mDetail;
	
	public PersistenceException(int type)
	{
		this(null, type);
	}
	
	public PersistenceException(Object objDetail,int type) 
	{
		// Overwritten by setType below; the validation that follows runs after both fields are
		// already set.
		mType = 0;
		
		setDetail(objDetail);
		setType(type);
		
		switch (type) {  //sanity check of type and detail
		case OBJECT_NOT_FOUND:
		case OBJECT_ALREADY_EXISTS:
		case INCOMPATABLE_VERSION:
		case INVALID_REFERENCE:
		case OBJECT_STILL_REFERENCED:
		case OBJECT_NOT_VALIDATED:
		case OBJECT_CAN_NOT_BE_DELETED:
		case INVALID_AMOUNT:
		case INVALID_STATUS:
		case INVALID_PARAMETER:
		case INVALID_PARAMETER_DATE:
		case FOUND_CANCELED_STATUS:
		case FOUND_PAYMENTS_ATTACHED:
			break;		
		case OTHER:
			// instanceof is false for null, so PersistenceException(OTHER) built through the
			// int-only constructor throws here.
			if (!(objDetail instanceof RequestResponse)) {
				throw new IllegalArgumentException(" OTHER type for PersistenceException must have RequestResponse");
			}
			break;
		default:
			throw new IllegalArgumentException(" Illegal type for PersistenceException ");
		}
	}
	
	/**
	 * Shortcut for the OTHER type; a null res is rejected by the validation in the delegated
	 * constructor.
	 */
	public PersistenceException(RequestResponse res)
	{
		this(res, OTHER);
	}
	
	public int getType() {
		return mType;
	}
	private void setType(int type) {
		mType = type;
	}
	
	/**
	 * Replaces the superclass message: the text comes only from the type code, not from any
	 * message string.
	 */
	@Override
	public String getMessage() {
		return getTypeMessage();
	}
	private String getTypeMessage() {
		String msg = "";
		switch (mType) {
		case OBJECT_NOT_FOUND:
			msg = "not found";
			break;
		case OBJECT_ALREADY_EXISTS:
			msg = "already exists";
			break;
		case INCOMPATABLE_VERSION:
			msg = "incompatible version";
			break;
		case INVALID_REFERENCE:
			msg = "invalid reference";
			break;
		case OBJECT_STILL_REFERENCED:
			msg = "still referenced";
			break;
		case OBJECT_NOT_VALIDATED:
			msg = "unable to validate";
			break;
		case OBJECT_CAN_NOT_BE_DELETED:
			msg = "can not be deleted";
			break;
		case INVALID_AMOUNT:
			msg = "invalid amount";
			break;
		case INVALID_STATUS:
			msg = "invalid status";
			break;
		case INVALID_PARAMETER:
			msg = "invalid parameter";
			break;
		case INVALID_PARAMETER_DATE:
			msg = "invalid parameter date";
			break;
		case OTHER:
			// This cast cannot fail, since the constructor accepts OTHER only with a
			// RequestResponse detail.
			RequestResponse res = (RequestResponse)mDetail;
			Object decodeDetail = res.getDetail();
			String decodeDetailMessage = "";
			// Example: message code 5 with detail x gives "other ( IResponseMessage code: 5
			// detail: x)", including the leading space.
			if (decodeDetail instanceof IResponseMessage) {
				IResponseMessage response = (IResponseMessage)decodeDetail;
				StringBuffer buf = new StringBuffer();
				buf.append(" IResponseMessage code: ");
				buf.append(response.getMessageCode());
				buf.append(" detail: ");
				buf.append(response.getMessageDetail());
				decodeDetailMessage = buf.toString();
			} else {
				// A null detail renders as the text null.
				decodeDetailMessage = String.valueOf(decodeDetail);									
			}
			msg = "other ("+decodeDetailMessage+")";
			break;
		case FOUND_CANCELED_STATUS:
			msg = "DE1629 - found transfer with canceled status";
			break;
		case FOUND_PAYMENTS_ATTACHED:
			msg = "DE1629 - found transfer with payments already attached";
			break;
		default:
			// The constructor rejects any other code and mType has no other writer, so this branch
			// is not reached.
			throw new RuntimeException("invalid type: " + mType);
			
		}
		return msg;
	}
	
	public Object getDetail() {
		return mDetail;
	}
	
	private void setDetail(Object detail) {
		mDetail = detail;
	}
}
