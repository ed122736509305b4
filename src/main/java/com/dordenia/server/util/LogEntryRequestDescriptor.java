/*
 * Captures one client request's identity (user, address, session and request numbers, request
 * name, clinic) and the JVM heap figures at the moment it is built, then renders them as one line
 * of log text. The request constructor fills every field in one go. The no-argument constructor
 * leaves them at defaults for the setters to fill, though the memory fields have no setters.
 */
package com.dordenia.server.util;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.IClientRequest;

public class LogEntryRequestDescriptor {
    String mUserName;
    String mIP;
    int mSessionID;
    int mRequestID;
    String mRequestName;
    int mClinicID;
    String mClinicName;
    long mFreeMemory;
    long mTotalMemory;

    public LogEntryRequestDescriptor(IClientRequest request) {
        mUserName = request.getRequestUserName();
        mIP = request.getClientAddress();
        mSessionID = request.getSessionID();
        mRequestID = request.getRequestID();
        mRequestName = request.getRequestName();
        // The request may carry no clinic key; the code stores clinic ID -1 and an empty name in
        // that case, so toString prints "Clinic -1 " rather than failing.
        ClinicDBKey clinicKey = request.getClinicKey();
        if (clinicKey == null) {
            mClinicID = -1;
            mClinicName = "";
        }
        else {
            mClinicID = clinicKey.getID();
            mClinicName = clinicKey.getName();
        }

        // Heap figures are read here, when the descriptor is built, not when it is logged.
        // totalMemory is the current heap size and freeMemory the unused part of it.
        Runtime rt = Runtime.getRuntime();
        mFreeMemory = rt.freeMemory();
        mTotalMemory = rt.totalMemory();
    }
    /**
     * Strings stay null and numbers 0 here, so toString prints "null" for unset names until the
     * setters are called.
     */
    public LogEntryRequestDescriptor() {
    }

    /**
     * Produces "User u IP a Request s/r name Clinic id cname TOTAL nMB  FREE nMB  USED nMB " with
     * a trailing space, so text appended after it stays separated.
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
        buf.append(" Clinic ");
        buf.append(mClinicID);
        buf.append(' ');
        buf.append(mClinicName);
        // Integer division truncates each figure on its own. For total 268435456 and free
        // 100000000 bytes this gives TOTAL 256, FREE 95 and USED 160, so USED can be one less than
        // TOTAL minus FREE.
        int oneMeg = 1024*1024;
        buf.append(" TOTAL ");
        buf.append(mTotalMemory/oneMeg);
        buf.append("MB  FREE ");
        buf.append(mFreeMemory/oneMeg);
        buf.append("MB  USED ");
        buf.append((mTotalMemory-mFreeMemory)/oneMeg);
        buf.append("MB ");
        return buf.toString();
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

    public void setUserName(String user) {
        mUserName = user;
    }

    public int getClinicID() {
        return mClinicID;
    }

    public void setClinicID(int clinicID) {
        mClinicID = clinicID;
    }

    public String getClinicName() {
        return mClinicName;
    }

    public void setClinicName(String clinicName) {
        mClinicName = clinicName;
    }
    public long getFreeMemory() {
        return mFreeMemory;
    }

    public long getTotalMemory() {
        return mTotalMemory;
    }
}
