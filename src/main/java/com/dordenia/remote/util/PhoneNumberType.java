/*
 * A named phone number kind that also flags whether it is a fax line; PhoneNumber.isFax reads that
 * flag.
 */
package com.dordenia.remote.util;

import java.util.Date;

public class PhoneNumberType extends NamedType {

    static final long serialVersionUID = 0L;

    /**
     * Public, yet also read and written through isFax and setFax.
     */
    public boolean mFax;

    public PhoneNumberType(int id, String name, boolean isFax,
            Date creationDate, Date changedDate) {
        super(id, name, creationDate, changedDate);
        mFax = isFax;
    }

    public PhoneNumberType() {
    }

    public PhoneNumberTypeDBKey getDBKey() {
        // The key is built from the ID alone, so its name is the decimal ID, not this type's name.
        return new PhoneNumberTypeDBKey(getID());
    }

    public boolean isFax() {
        return mFax;
    }

    public void setFax(boolean fax) {
        mFax = fax;
    }
}
