/*
 * Records the outcome of one handled request: the same identity fields as the request descriptor,
 * the response's result code, the clinic ID and an elapsed time in milliseconds supplied by the
 * caller. It renders them as one line of log text. The no-argument constructor plus the setters
 * can build the same record by hand.
 */
package com.dordenia.server.util;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;

public class LogEntryResponseDescriptor {
    String mUserName;
    String mIP;
    int mSessionID;
    int mRequestID;
    String mRequestName;
    int mResponseResultCode;
    long mProcessingTimeMS;
    int mClinicID;

    /**
     * Both request and response are dereferenced, so neither may be null. processingTimeMS is
     * stored as given and not measured here.
     */
    public LogEntryResponseDescriptor(IClientRequest request, RequestResponse response, long processingTimeMS) {
        mUserName = request.getRequestUserName();
        mIP = request.getClientAddress();
        mSessionID = request.getSessionID();
        mRequestID = request.getRequestID();
        mRequestName = request.getRequestName();
        mResponseResultCode = response.getResultCode();
        mProcessingTimeMS = processingTimeMS;
        // A missing clinic key is recorded as -1. Only the ID is kept, without the clinic name.
        ClinicDBKey clinicKey = request.getClinicKey();
        if (clinicKey == null) {
            mClinicID = -1;
        }
        else {
            mClinicID = clinicKey.getID();
        }
    }
    /**
     * Leaves strings null and numbers 0 until the setters fill them.
     */
    public LogEntryResponseDescriptor() {
    }

    /**
     * For session 7, request 3 and result code 0, this yields "... Request 7/3 name  Response 0
     * ProcessMS n Clinic id ". The separate space before " Response " leaves two spaces there. No
     * memory figures are printed.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(50);
        buf.append("User ");
        buf.append(mUserName);
        buf.append(" IP ");
        buf.append(mIP);
        buf.append(" Request ");
        buf.append(mSessionID);
        buf.append("/");
        buf.append(mRequestID);
        buf.append(' ');
        buf.append(mRequestName);
        buf.append(' ');
        buf.append(" Response ");
        buf.append(mResponseResultCode);
        buf.append(" ProcessMS ");
        buf.append(mProcessingTimeMS);
        buf.append(" Clinic ");
        buf.append(mClinicID);
        buf.append(' ');
        return buf.toString();
    }

    public int getResponseResultCode() {
        return mResponseResultCode;
    }

    public void setResponseResultCode(int responseResultCode) {
        mResponseResultCode = responseResultCode;
    }

    public long getProcessingTimeMS() {
        return mProcessingTimeMS;
    }

    public void setProcessingTimeMS(long processingTimeMS) {
        mProcessingTimeMS = processingTimeMS;
    }

    public String getIP() {
        return mIP;
    }

    public int getRequestID() {
        return mRequestID;
    }

    public String getRequestName() {
        return mRequestName;
    }

    public int getSessionID() {
        return mSessionID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setIP(String ip) {
        mIP = ip;
    }

    public void setRequestID(int requestID) {
        mRequestID = requestID;
    }

    public void setRequestName(String requestName) {
        mRequestName = requestName;
    }

    public void setSessionID(int sessionID) {
        mSessionID = sessionID;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public int getClinicID() {
        return mClinicID;
    }

    public void setClinicID(int clinicID) {
        mClinicID = clinicID;
    }

}
