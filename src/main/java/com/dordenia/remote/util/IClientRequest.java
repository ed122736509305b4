/*
 * Serializable contract for requests from a client. process runs the request against a
 * DatabaseServerLocal and returns a RequestResponse. The setters and getters carry the request id,
 * session id, client address, user name and clinic key along with the request. getLoggingLevel
 * classifies each request with one of the LL_ constants.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;

import java.io.Serializable;

public interface IClientRequest extends Serializable {
    
    /**
     * Logging levels run from 1 for logon and logoff up to 4 for read-only requests.
     */
    public static final int LL_LOGON_LOGOFF = 1;
    public static final int LL_UPDATE = 2;
    public static final int LL_QUERY = 3;
    public static final int LL_READ_ONLY = 4;
    
    public RequestResponse process(DatabaseServerLocal server)
            throws PersistenceException;

    public String getRequestName();
    
    /**
     * @return int logging level, one of the LL_ constants.
     */
    public int getLoggingLevel();
    
    public void setRequestID(int requestID);

    public int getRequestID();

    public void setSessionID(int newSessionID);

    public int getSessionID();

    public void setClientAddress(String clientAddress);

    public String getClientAddress();

    public void setRequestUserName(String requestUserName);

    public String getRequestUserName();
    
    public void setClinicKey(ClinicDBKey clinicKey);
    
    public ClinicDBKey getClinicKey();

}
