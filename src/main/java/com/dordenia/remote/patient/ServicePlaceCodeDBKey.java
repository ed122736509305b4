/*
 * Database key for a place-of-service code that maps to ServicePlaceCodeP and can be used wherever
 * a code-type key is expected.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class ServicePlaceCodeDBKey extends DBKey implements ICodeTypeDBKey {
    public ServicePlaceCodeDBKey(final int id, final String name) {
        super(id, name);
    }

    public ServicePlaceCodeDBKey(final int id) {
        // The name defaults to the id's decimal text; for example, id 12 gives "12".
        this(id, String.valueOf(id));
    }

    public ServicePlaceCodeDBKey() {
        super();
    }

    @Override
    public Class getPersistentClass() {
        return ServicePlaceCodeP.class;
    }

    static final long serialVersionUID = 0;
}
