/*
 * Database key for a service type code that maps to ServiceTypeCodeP and can be passed wherever a
 * code-type key is accepted.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ServiceTypeCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class ServiceTypeCodeDBKey extends DBKey implements ICodeTypeDBKey {
    public ServiceTypeCodeDBKey(final int id, final String name) {
        super(id, name);
    }

    public ServiceTypeCodeDBKey(final int id) {
        // The name falls back to the id's decimal text; for example, id 4 gives "4".
        this(id, String.valueOf(id));
    }

    public ServiceTypeCodeDBKey() {
        super();
    }

    @Override
    public Class getPersistentClass() {
        return ServiceTypeCodeP.class;
    }

    static final long serialVersionUID = 0;
}
