package com.dordenia.remote;

import com.dordenia.remote.user.User;
import com.dordenia.remote.util.LogoffCR;

/**
 * Non-remote view of a session: logoff handling and the session's user.
 */
public interface IClientSessionLocal {

    void logoff(LogoffCR request);
    User getUser();
}
