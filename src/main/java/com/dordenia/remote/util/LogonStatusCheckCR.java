package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;

import java.io.Serializable;

/**
 * command to check if a user is logged in. 
 */
public class LogonStatusCheckCR extends ClientRequest implements Serializable {

    static final long serialVersionUID = 0;
    
    /**
     * Returns a new, empty response and reads nothing on the server.
     */
    public RequestResponse process(DatabaseServerLocal server) {
        return new RequestResponse();
    }
    
    public int getLoggingLevel() {
        return LL_READ_ONLY;
    }
}
