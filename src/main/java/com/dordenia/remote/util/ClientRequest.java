package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;

/**
 * This is the base class for all Client Requests
 */
public abstract class ClientRequest
    implements IClientRequest {

	static final long serialVersionUID = 0L;

    /**
     * Both ids read -1 until set, and the clinic key, address and user name read null until set.
     */
    private int mRequestID = -1;
    private int mSessionID = -1;
    private ClinicDBKey mClinicKey = null;
    private String mClientAddress = null;
    private String mUserName = null;

    /**
     * Constructor
     */
    protected ClientRequest() {
    }

    /**
     * Processes the Request command client-requests and returns the data requested.
     *
     * Any class that derives from ClientRequest needs to deliver an implementation for this
     * method.
     *
     * @param pAdapter Instance of the DatabaseServerLocal.
     */
    public abstract RequestResponse process(DatabaseServerLocal pAdapter) throws PersistenceException;

    /**
     * Returns the name of the service implementing this kind of request
     * @return String
     */
    public String getRequestName() {
        // Keeps the text after the last '.', e.g. "a.b.FooRequest" becomes "FooRequest". A nested
        // class keeps its "$" part, e.g. "Outer$Inner". The upper-bound guard leaves the full name
        // untouched when nothing follows the final dot.
        String name = getClass().getName();
        int l_periodLoc = name.lastIndexOf('.');
        if (l_periodLoc > -1 && l_periodLoc < name.length() - 1) {
            name = name.substring(l_periodLoc + 1);
        }
        return name;
    }


    /**
     * Returns the logging level used for this request
     * @return int
     */
    public abstract int getLoggingLevel();

    /**
     * Sets the Request ID
     */
    public void setRequestID(int requestID) {
        mRequestID = requestID;
    }

    /**
     * Retrieves the Request ID.
     */
    public int getRequestID() {
        return mRequestID;
    }

    /**
     * Sets the Session ID
     */
    public void setSessionID(int sessionID) {
        mSessionID = sessionID;
    }

    /**
     * Retrieves the Session ID.
     */
    public int getSessionID() {
        return mSessionID;
    }

    /**
     * Sets the client address which requested this service.
     * @param pAddress client address
     */
    public void setClientAddress(String pAddress){
        mClientAddress = pAddress;
    }

    /**
     * Get the address of the originator of the request.
     * @return String with address
     */
    public String getClientAddress(){
        return mClientAddress;
    }

    /**
     * Sets the name of the user which made this request.
     * @param pUserName
     */
    public void setRequestUserName(String pUserName){
        mUserName = pUserName;
    }

    /**
     * Get the name of the user which requested this service
     * @return String with user name
     */
    public String getRequestUserName(){
        return mUserName;
    }

    /**
     * get the clinic key
     */
    public ClinicDBKey getClinicKey() {
        return mClinicKey;
    }

    /**
     * Sets the Clinic ID that this request applies to
     *
     * @param pClinicKey ClinicDBKey object
     */
    public void setClinicKey(ClinicDBKey pClinicKey) {
        mClinicKey = pClinicKey;
    }

}
