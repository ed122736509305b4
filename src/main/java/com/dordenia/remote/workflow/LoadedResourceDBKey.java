/*
 * Key for a loaded resource by ID and name, mapped to the LoadedResourceP persistent class.
 */
package com.dordenia.remote.workflow;

import com.dordenia.persist.clinic.LoadedResourceP;
import com.dordenia.remote.database.DBKey;

public class LoadedResourceDBKey extends DBKey {

    static final long serialVersionUID = 0L;

    public LoadedResourceDBKey(int id, String name) {
        super(id, name);
    }

    public LoadedResourceDBKey(int id) {
        // The name defaults to the ID's decimal text, so ID 7 gives the name "7".
        this(id, String.valueOf(id));
    }

    public LoadedResourceDBKey() {
    }

    public Class getPersistentClass() {
        return LoadedResourceP.class;
    }
}
