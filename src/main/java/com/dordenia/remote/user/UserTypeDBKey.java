/*
 * Database key for user type records, pairing an integer id with a description and tying them to
 * the UserTypeP persistent class with a read security level of 2.
 */
package com.dordenia.remote.user;

import com.dordenia.persist.customer.UserTypeP;
import com.dordenia.remote.database.DBKey;

/**
 * The key to access user type objects
 */
public class UserTypeDBKey extends DBKey {
    static final long serialVersionUID = 0L;

    // constructor
    public UserTypeDBKey(int id, String description) {
        super(id,description);
    }

    public UserTypeDBKey(int id) {
        // With no description given, the id's decimal text is used, so key 7 gets the description
        // "7".
        this(id,String.valueOf(id));
    }

    public UserTypeDBKey() {
    }

    public Class getPersistentClass() {
        return UserTypeP.class;
    }

    public int getReadSecurityLevel() {
        return 2;
    }

}
