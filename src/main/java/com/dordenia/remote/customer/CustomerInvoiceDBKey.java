/*
 * Identifies a customer invoice record by integer id, linking the key to the
 * CustomerClinicInvoiceP persistent class and a fixed read security level of 2.
 */
package com.dordenia.remote.customer;

import com.dordenia.persist.customer.CustomerClinicInvoiceP;
import com.dordenia.remote.database.DBKey;

public class CustomerInvoiceDBKey extends DBKey
{
    static final long serialVersionUID = 0L;

    public CustomerInvoiceDBKey(int id, String description)
    {
        super(id, description);
    }
    
    public CustomerInvoiceDBKey(int id)
    {
        // Uses the id's decimal text as the description, so id 42 gets "42".
        this(id, String.valueOf(id));
    }

    public CustomerInvoiceDBKey()
    {
        super();
    }

    @Override
    public Class getPersistentClass()
    {
        return CustomerClinicInvoiceP.class;
    }

    public int getReadSecurityLevel()
    {
        return 2;
    }

}
