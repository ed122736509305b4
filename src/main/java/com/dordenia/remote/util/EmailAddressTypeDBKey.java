package com.dordenia.remote.util;

import com.dordenia.persist.clinic.EmailAddressTypeP;
import com.dordenia.remote.database.DBKey;

/**
 * Database key of an EmailAddressType.
 */
public class EmailAddressTypeDBKey
   extends DBKey {

    static final long serialVersionUID = 0;

    /**
     * Constructor
     * <p>
     * @param id - int, primary in key in database.
     * @param name - String, same as getName().
     */
    public EmailAddressTypeDBKey(int id, String name) {
        super(id, name);
    }

     /**
     * Constructor, the name is the id as a string.
     * <p>
     * @param id - int
     */
    public EmailAddressTypeDBKey(int id) {
        // The key name is the decimal id, so id 42 gets the name "42".
        this(id,String.valueOf(id));
    }

    /**
     * Constructor
     */
    public EmailAddressTypeDBKey() {
        super();
    }

    /**
     * returns the persistent class that the subclass of dbkey creates.
     * <p>
     * @return the persistent class created from this key class.
     * @see DBKey
     */
    @Override
    public Class getPersistentClass() {
        // This tells DBKey code which persistent class this key maps to.
        return EmailAddressTypeP.class;
    }
}
