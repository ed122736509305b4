package com.dordenia.remote.util;

import java.io.Serializable;

/**
 * A serializable message code with a detail object whose type depends on the code.
 */
public interface IResponseMessage extends Serializable {
    
    public int getMessageCode();
    
    /**
     * Caller must understand the message code in order to understand what type
     * of object (if any) is being referenced by the returned Object.
     */
    public Object getMessageDetail();

}
