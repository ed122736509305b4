package com.dordenia.remote.user;

import java.io.Serializable;

/**
 * A user found by a customer search: the user key and the user's email address.
 */
public class UserSearchResult implements Serializable {

    private static final long serialVersionUID = 0L;

    private UserDBKey dbKey;
    private String emailAddress;

    public UserSearchResult(UserDBKey dbKey, String emailAddress) {
        this.dbKey = dbKey;
        this.emailAddress = emailAddress;
    }

    public UserDBKey getDbKey() {
        return dbKey;
    }

}
