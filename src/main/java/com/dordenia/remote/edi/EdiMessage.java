/*
 * Carries one EDI outcome as an int code plus an optional detail object, exposed through the
 * IResponseMessage getters; the constants below are the codes, numbered 1 to 32 with no gaps or
 * repeats.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.IResponseMessage;

public class EdiMessage implements IResponseMessage {
  private static final long serialVersionUID = 1L;

  public static final int INVALID_STATUS_FOR_CHANGING_SUBMISSION = 1;
  public static final int INVALID_STATUS_FOR_DELETING_SUBMISSION = 2;
  public static final int UNSENT_SUBMISSION_ALREADY_EXISTS = 3;
  public static final int FUNDER_ALREADY_HAS_EAGENT_FOR_LOCATION = 4;
  public static final int FILE_HAS_NO_HEADER = 5;
  public static final int FILE_HAS_NO_TRAILER = 6;
  public static final int INVALID_TRAILER_COUNT = 7;
  public static final int INVALID_TRAILER_INVOICED_AMOUNT = 8;
  public static final int INVALID_TRAILER_APPROVED_AMOUNT = 9;
  public static final int WRONG_TRAILER_COUNT = 10;
  public static final int WRONG_TRAILER_INVOICED_AMOUNT = 11;
  public static final int WRONG_TRAILER_APPROVED_AMOUNT = 12;
  public static final int FILE_HAS_INVALID_LAYOUT = 13;
  public static final int INVALID_STATUS_FOR_DELETING_RESPONSE = 14;
  public static final int EAGENT_ALREADY_HAS_UNSENT_SUBMISSION = 15;
  public static final int INVOICE_LAYOUT_NOT_CONSISTENT_WITH_ECLAIM_LAYOUT = 16;
  public static final int INVALID_STATUS_FOR_POSTING_RESPONSE = 17;
  public static final int INVALID_SUBMISSION_EXTERNAL_RECORD_ID = 18;
  public static final int LOCATION_HAS_NO_FACILITY_ID_FOR_FUNDER = 19;
  public static final int FILE_HAS_WRONG_SUBMITTER_ID = 20;
  public static final int NO_GATEWAY_FOR_EAGENT = 21;
  public static final int UNABLE_TO_CONTACT_EAGENT_GATEWAY = 22;
  public static final int EAGENT_HAS_REJECTED_DOCUMENT = 23;
  public static final int EAGENT_HAS_NO_SUBMITTER_ID = 24;
  public static final int GATEWAY_ERROR = 25;
  public static final int GATEWAY_MARSHALLING_ERROR = 26;
  public static final int GATEWAY_UNMARSHALLING_ERROR = 27;
  public static final int INVALID_PROVIDER_TYPE_ABBR = 28;
  public static final int INVALID_QUANTITY_MEASURE_TYPE = 29;
  public static final int INVALID_GATEWAY_USERID_PASSWORD = 30;
  public static final int INVALID_INJURY_CAUSE = 31;
  public static final int GATEWAY_TIMEOUT = 32;

  /**
   * The detail is any Object with no type check, so code that reads it must know from the message
   * code which kind of detail was stored.
   */
  public EdiMessage(int messageCode, Object messageDetail) {
    mMessageCode = messageCode;
    mMessageDetail = messageDetail;
  }

  /**
   * Leaves the detail null, for codes that need no extra information.
   */
  public EdiMessage(int messageCode) {
    this(messageCode, null);
  }

  /**
   * Uses -1 as the code, outside the 1 to 32 range of the constants, so an object built this way
   * matches none of them until setMessageCode is called.
   */
  public EdiMessage() {
    this(-1, null);
  }

  /**
   * The code is not checked against the constants, so any int, including -1, can be stored.
   */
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

  private int mMessageCode;
  private Object mMessageDetail;
}
