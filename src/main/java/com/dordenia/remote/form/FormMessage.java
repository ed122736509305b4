package com.dordenia.remote.form;

import com.dordenia.remote.util.IResponseMessage;

/**
 * A response message made of a numeric code plus an optional detail object. The meaning of the
 * detail depends on the code.
 */
public class FormMessage implements IResponseMessage {

    private static final long serialVersionUID = 1L;
    
    /**
     * Completed form entry can not be deleted message 
     */
    public static final int COMPLETED_FORM_ENTRY_CAN_NOT_BE_DELETED = 1;    
    
    /**
     * Code for the message
     */
    private int mMessageCode;
    
    /**
     * Message details, specific for the message.
     */
    private Object mMessageDetail;
    
    
    /**
     * Constructs a message
     * @param messageCode - code of the message
     * @param messageDetail - details for the message
     */
    public FormMessage( int messageCode, Object messageDetail ){
        mMessageCode = messageCode;
        mMessageDetail = messageDetail;
    }
    
    /**
     * Constructs a message without details
     * @param messageCode - code of the message
     */    
    public FormMessage( int messageCode ){
        // The detail is null for messages that carry only a code.
        this( messageCode, null );
    }
    
    /**
     * Constructs a empty message 
     */    
    public FormMessage(){
        // -1 means no code has been set. No constant here uses -1.
        this( -1, null );
    }
    
    
    /** Returns the message code
     * @see com.dordenia.remote.util.IResponseMessage#getMessageCode()
     */
    public int getMessageCode() {
        return mMessageCode;
    }

    /** Returns the message detail
     * @see com.dordenia.remote.util.IResponseMessage#getMessageDetail()
     */
    public Object getMessageDetail() {
        return mMessageDetail;
    }

    /**
     * Sets message code
     * @param messageCode - message code
     */
    public void setMessageCode( int messageCode ) {
        mMessageCode = messageCode;
    }

    /**
     * Sets message detail
     * @param messageDetail - message detail
     */
    public void setMessageDetail( Object messageDetail ) {
        mMessageDetail = messageDetail;
    }
}
