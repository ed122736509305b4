/*
 * Key for an invoice response record, built from a numeric id and mapped to the EInvoiceResponseP
 * persistent class.
 */
package com.dordenia.remote.edi;

import com.dordenia.persist.clinic.EInvoiceResponseP;
import com.dordenia.remote.database.DBKey;

public class EInvoiceResponseDBKey extends DBKey {

    static final long serialVersionUID = 0L;

    /**
     * EInvoiceResponseDBKey
     */
    public EInvoiceResponseDBKey(int id) {
        // Passes a fixed empty name, so, unlike the code key, no name is derived from the id.
        super(id, "");
    }

    /**
     * Empty constructor
     */
    public EInvoiceResponseDBKey() {
        super();
    }

    /**
     * getPersistentClass
     */
    @Override
    public Class getPersistentClass () {
        return EInvoiceResponseP.class;
    }
}
