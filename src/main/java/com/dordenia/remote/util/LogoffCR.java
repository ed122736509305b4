/*
 * Request that logs off a client session. The one-argument process always throws. The two-argument
 * process passes the client session and this request to SessionManager. The request carries the
 * user, a flag saying whether the profile is updated, and a reason code. setReasonAndValidate
 * checks the code against the four REASON_ constants, while setReason stores any value unchecked.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.IClientSessionLocal;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.User;
import com.dordenia.server.SessionManager;

import java.io.Serializable;

/**
 * Request to log off a client session. Processing is delegated to the
 * SessionManager together with the client session.
 */
public class LogoffCR extends ClientRequest implements Serializable {

    static final long serialVersionUID = 0;

    public RequestResponse process(DatabaseServerLocal server) 
            throws PersistenceException {
        // Only the overload that also takes the client session does the logoff.
        throw new RuntimeException("Not Implemented");
    }

    public RequestResponse process(DatabaseServerLocal server, IClientSessionLocal clientSession) 
    throws PersistenceException {
    // SessionManager receives this request, so it can read the user, the reason and the profile
    // flag.
    return SessionManager.getManager().logoff(clientSession, this);
}

    public String getRequestName() {
        return "Logoff";
    }

    /*
     * See LL_ definitions in IClientRequest.
     */
    public int getLoggingLevel() {
        return LL_LOGON_LOGOFF;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User aUser) {
        mUser = aUser;
    }

    public boolean getUpdateProfile() {
        return mUpdateProfile;
    }

    public void setUpdateProfile(boolean updateProfile) {
        this.mUpdateProfile = updateProfile;
    }

    /**
     * The reason is validated before the profile flag is set. An unknown code such as 7 throws
     * RuntimeException, so no request is built.
     */
    public LogoffCR(User user, boolean updateProfile, int reason) {
        setUser(user);
        setReasonAndValidate(reason);
        setUpdateProfile(updateProfile);
    }

    public LogoffCR(ClinicUser user, 
            boolean updateProfile) {
        // A ClinicUser logoff built this way counts as user-requested, with reason code 0.
        this(user, updateProfile, REASON_USER_REQUEST);
    }
    
    public LogoffCR() {
        // Leaves the user null, the profile flag false and the reason at REASON_USER_REQUEST.
        this(null, false);
    }

    /**
     * @return the reason
     */
    public int getReason() {
        return mReason;
    }
    /**
     * @param reason the reason to set
     */
    public void setReasonAndValidate(int reason) {
        // Only the codes 0 to 3 defined below pass this check.
        if (!(reason == REASON_NEW_SESSION
                || reason == REASON_USER_REQUEST
                || reason == REASON_DROP_SESSION
                || reason == REASON_TIMEOUT_SESSION)) {
            throw new RuntimeException("invalid logoff reason code");
        }
        this.mReason = reason;
    }

    /**
     * Bypasses validation, so a value outside 0 to 3 can be stored here.
     */
    public void setReason(int reason) {
        mReason = reason;
    }

    public static final int REASON_USER_REQUEST = 0;
    public static final int REASON_NEW_SESSION = 1;
    public static final int REASON_DROP_SESSION = 2;
    public static final int REASON_TIMEOUT_SESSION = 3;
    
    private User mUser;
    private int mReason;
    private boolean mUpdateProfile;
}
