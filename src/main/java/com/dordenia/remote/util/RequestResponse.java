/*
 * A serializable result of a client request: a non-negative result code, an optional detail object
 * and optional response messages. It also records the request and session IDs it answers. Every
 * public constructor goes through one private constructor, so the non-negative code check always
 * applies. Constructors given messages but no code set OTHER_ERROR, and a detail alone means OKAY.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Arrays;

public class RequestResponse implements Serializable
{
  static final long serialVersionUID = 0L;
  /**
   * Codes run from 0 to 46 with no gaps, except TREATMENT_PLAN_CLOSED, which stands apart at 1001.
   * A new code must not reuse an existing value.
   */
  public static final int OKAY = 0;
  public static final int WARNING = 1;
  public static final int NOT_FOUND = 2;
  public static final int DUPLICATE_KEY = 3;
  public static final int INVALID_REFERENCE = 4;
  public static final int INCOMPATIBLE_VERSION = 5;
  public static final int UNABLE_TO_DELETE = 6;
  public static final int OBJECT_NOT_VALIDATED = 7;
  public static final int SOFTWARE_VERSION_INVALID = 8;
  public static final int NOT_AUTHORIZED = 9;
  public static final int USER_ID_OR_PASSWORD_INVALID = 10;
  public static final int USER_ID_EXPIRED = 11;
  public static final int USER_ID_INACTIVE = 12;
  public static final int USER_ID_ALREADY_LOGGED_ON = 13;
  public static final int SYSTEM_ERROR = 14;
  public static final int NOT_LOGGED_ON = 15;
  public static final int DEADLOCK_ABORT = 16;
  public static final int SERVER_CONNECTION_LOST = 17;
  public static final int NOT_IMPLEMENTED = 18;
  public static final int INVALID_AMOUNT = 19;
  public static final int INVALID_STATUS = 20;
  public static final int DUPLICATE_IN_RELATIONSHIP = 21;
  public static final int LOCK_TIMEOUT = 22;
  public static final int SERVER_CONNECTION_TIMEOUT = 23;
  public static final int CANCELLED_BY_USER = 24;
  public static final int INVALID_PARAMETER = 25;
  public static final int INVALID_PARAMETER_DATE = 26;
  public static final int OTHER_ERROR = 27;
  public static final int CLIENT_SESSION_NOT_FOUND = 28;
  public static final int INVALID_DATABASE_NAME = 29;
  public static final int DATABASE_CLOSED = 30;
  public static final int USER_ID_ALREADY_INITIALIZED = 31;
  public static final int USER_ID_NOT_FIRST_FOR_ACCOUNT = 32;
  public static final int CUSTOMER_ACCOUNT_NOT_ACTIVE = 33;
  public static final int CUSTOMER_ACCOUNT_PAYMENT_DELINQUENT = 34;
  public static final int CUSTOMER_ACCOUNT_DEACTIVATED = 35;
  public static final int USER_PASSWORD_NOT_RESET_IN_TIME = 36;
  public static final int USER_RESET_PASSWORD_EMAIL_NOT_SENT = 37;
  public static final int TREATMENT_PLAN_CLOSED = 1001;
  public static final int WARNING_SILENT = 38;
  public static final int USER_ID_NOT_FOUND = 39;
  public static final int USER_PASSWORD_RESET_REQUIRED = 40;
  public static final int INVALID_APPOINTMENT_TYPE = 41;
  public static final int CLINIC_KEY_NOT_SET = 42;
  public static final int TOO_MANY_RESULTS = 43;
  public static final int MEMBERSHIP_DOES_NOT_EXIST_FOR_USER = 44;
  public static final int CLIENT_SESSION_TIMEOUT = 45;
  public static final int MAX_LOGIN_ATTEMPTS_EXHAUSTED = 46;

  private int mResultCode;
  private Object mDetail;
  private IResponseMessage[] mMessageDetails;
  /**
   * Both IDs stay -1 until set.
   */
  private int mRequestID = -1;
  private int mSessionID = -1;

  /**
   * Goes through setResultCode, not a direct field write, so a negative code fails here as well.
   */
  private RequestResponse (int resultCode, Object detail, IResponseMessage[] messageDetails)
  {
    setResultCode (resultCode);
    mDetail = detail;
    mMessageDetails = messageDetails;
  }

  private RequestResponse (int resultCode, Object detail, IResponseMessage messageDetail)
  {
    // Wraps a single message in a one-element array, and a null message leaves the array null.
    this (resultCode, detail, (messageDetail == null ? null : new IResponseMessage[] { messageDetail }));
  }

  public RequestResponse (int resultCode, Object detail)
  {
    // The cast picks the array overload, because a bare null would fit both private constructors.
    this (resultCode, detail, (IResponseMessage[]) null);
  }

  public RequestResponse (IResponseMessage[] messageDetails)
  {
    this (OTHER_ERROR, null, messageDetails);
  }

  public RequestResponse (IResponseMessage messageDetail)
  {
    this (OTHER_ERROR, null, messageDetail);
  }

  public RequestResponse (IResponseMessage messageDetail, Object detail)
  {
    this (OTHER_ERROR, detail, messageDetail);
  }

  /**
   * Calling with an int literal chooses the int constructor instead, so new RequestResponse(5)
   * sets code 5 and no detail.
   */
  public RequestResponse (Object detail)
  {
    this (OKAY, detail, (IResponseMessage[]) null);
  }

  public RequestResponse (int resultCode)
  {
    this (resultCode, null, (IResponseMessage[]) null);
  }

  public RequestResponse()
  {
    this (OKAY, null, (IResponseMessage[]) null);
  }

  /**
   * If resultCode is invalid (negative), causes runtime exception.
   */
  public void setResultCode (int resultCode)
  {
    // Zero (OKAY) and every positive value are allowed, including codes with no named constant.
    if (resultCode < 0) { throw new RuntimeException ("Invalid RequestResponse code <" + resultCode + ">"); }
    mResultCode = resultCode;
  }

  public int getResultCode()
  {
    return mResultCode;
  }

  public Object getDetail()
  {
    return mDetail;
  }

  public boolean isOkay()
  {
    if (mResultCode == OKAY) { return true; }
    return false;
  }
  
  public boolean isWarning()
  {
    // Both WARNING and WARNING_SILENT count as warnings; isSilent tells them apart.
    if ((WARNING == mResultCode) || (WARNING_SILENT == mResultCode)) {
       return true;
    }
    return false;    
  }
  
  public boolean isSilent()
  {
    if (WARNING_SILENT == mResultCode) {
       return true;
    }
    return false;   
  }

  public void setDetail (Object detail)
  {
    mDetail = detail;
  }

  public int getRequestID()
  {
    return mRequestID;
  }

  public void setRequestID (int requestID)
  {
    mRequestID = requestID;
  }

  public int getSessionID()
  {
    return mSessionID;
  }

  public void setSessionID (int sessionID)
  {
    mSessionID = sessionID;
  }

  public IResponseMessage getMessageDetail()
  {
    // Returns only the first message, or null when there are none; use getMessageDetails for the
    // rest.
    if (mMessageDetails == null || mMessageDetails.length == 0) { return null; }
    return mMessageDetails[0];
  }
  
  public boolean isMoreThanOneMessage()
  {
    // True only with two or more messages.
    if ((mMessageDetails != null) && (mMessageDetails.length > 1)) { return true; }
    return false;
  }

  public IResponseMessage[] getMessageDetails()
  {
    return mMessageDetails;
  }

  public void setMessageDetails (IResponseMessage[] messageDetails)
  {
    mMessageDetails = messageDetails;
  }

  @Override
public String toString()
  {
    return "RequestResponse{" + "mResultCode=" + mResultCode + ", mDetail=" + mDetail + ", mMessageDetails="
      + Arrays.toString (mMessageDetails) + ", mRequestID=" + mRequestID + ", mSessionID=" + mSessionID + '}';
  }
}
