/*
 * Key for a customer account: an int id plus a string uid passed to DBKey, mapped to
 * CustomerAccountP.
 */
package com.dordenia.remote.customer;

import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.remote.database.DBKey;

public class CustomerAccountDBKey extends DBKey {

    static final long serialVersionUID = 0;
    
    public CustomerAccountDBKey(int id, String uid) {
        super(id, uid);
    }
    
    public CustomerAccountDBKey(int id) {
        // The uid defaults to the id's text, so 7 becomes "7".
        this(id, String.valueOf(id));
    }
    
    public CustomerAccountDBKey() {
    }

    @Override
    public Class getPersistentClass() {
        return CustomerAccountP.class;
    }

}
