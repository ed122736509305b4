/*
 * Response message pairing an integer registration outcome code with an optional detail object,
 * both readable through the IResponseMessage getters. The constants name the outcome codes,
 * numbered 1 to 7.
 */
package com.dordenia.server.request;

import com.dordenia.remote.util.IResponseMessage;

public class RegistrationMessage implements IResponseMessage {
    private static final long serialVersionUID = 1L;

    public static final int DUPLICATE_EMAIL = 1;
    public static final int DUPLICATE_PARTNER_CUSTOMER = 2;
    public static final int DUPLICATE_PARTNER_CUSTOMER_VALIDATED = 3;
    public static final int ACCOUNT_ALREADY_ACTIVATED = 4;
    public static final int MEMBERSHIP_USER_CREATED_BUT_CLINIC_DATABASE_CLOSED = 5;
    public static final int ACCOUNT_NOT_FOUND = 6;
    public static final int UNABLE_TO_CONSTRUCT_PERMISSIONS_FOR_FIRST_USER = 7;

    private int mMessageCode;
    private Object mMessageDetail;
    
    public RegistrationMessage(int code, Object detail) {
        mMessageCode = code;
        mMessageDetail = detail;
    }
    
    /**
     * The detail is left null.
     */
    public RegistrationMessage(int code) {
        this(code, null);
    }

    public RegistrationMessage() {
        // -1 matches none of the defined codes, so a message built this way carries no outcome
        // until setMessageCode is called.
        this(-1, null);
    }

    public void setMessageCode(int messageCode) {
        this.mMessageCode = messageCode;
    }

    public void setMessageDetail(Object messageDetail) {
        this.mMessageDetail = messageDetail;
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
