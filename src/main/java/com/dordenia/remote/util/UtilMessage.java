/*
 * Carries an int message code and an optional detail object of any type, and exposes them through
 * the IResponseMessage getters; setters can change both values later.
 */
package com.dordenia.remote.util;

public class UtilMessage implements IResponseMessage  {

    /**
     * These are predefined codes, but the constructors accept any int.
     */
    public static final int ENTITY_EMAIL_INVALID = 1;
    public static final int ENTITY_EMAIL_ALTERNATE_INVALID = 2;

    private int mMessageCode;

    private Object mMessageDetail;

    public UtilMessage(int code, Object detail) {
        mMessageCode = code;
        mMessageDetail = detail;

    }

    public UtilMessage(int code) {
        this (code, null);
    }

    /**
     * Uses -1 as the code and null as the detail.
     */
    public UtilMessage() {
        this(-1, null);
    }

    /**
     * @param messageCode the messageCode to set
     */
    public void setMessageCode(int messageCode) {
        this.mMessageCode = messageCode;
    }

    /**
     * @param messageDetail the messageDetail to set
     */
    public void setMessageDetail(Object messageDetail) {
        this.mMessageDetail = messageDetail;
    }
    /**
     * @return the messageCode
     */
    @Override
    public int getMessageCode() {
        return mMessageCode;
    }

    /**
     * @return the messageDetail
     */
    @Override
    public Object getMessageDetail() {
        return mMessageDetail;
    }
}
