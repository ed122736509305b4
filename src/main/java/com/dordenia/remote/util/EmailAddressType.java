package com.dordenia.remote.util;

import java.util.Date;

/**
 * Email Address Type
 * this is the object type that is stored in a list by a physician for the email.
 *
 * @see java.util.Date
 * @see com.dordenia.remote.util.EmailAddressTypeDBKey
 */
public class EmailAddressType
   extends NamedType {

    
    static final long serialVersionUID = 0;
    
    /**
     * this is the object type that is stored in a list by a physician for the email.
     * 
     * @param id int, the id int database of the type of object of the email.
     * @param name String, the name of the type of object.
     * @param creationTime Date, date and time creation of this email type to db.
     * @param changeTime Date, date and time last update of this email type to db.
     */
    public EmailAddressType(int id, String name, Date creationTime, Date changeTime) {
        // The id, name and both times are held by NamedType.
        super(id, name, creationTime, changeTime);
    }

    /**
     * Constructor - no parameter, does nothing. 
     */
    public EmailAddressType() {
    }

    /**
     * Returns a new instance of EmailAddressTypeDBKey  
     * @return EmailAddressTypeDBKey, The database key of this email type
     */
    public EmailAddressTypeDBKey getDBKey() {
        // A new key is built on every call, from the id alone. Its name is therefore the id as
        // text (id 7 gives "7"), not this type's name.
        return new EmailAddressTypeDBKey(getID());
    }
}
