/*
 * Key that identifies a clinic record by integer id and a name wrapped in an EntityName, and maps
 * to the ClinicP persistent class; the id-only constructor uses the id's decimal text as the name.
 */
package com.dordenia.remote.clinic;

import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

public class ClinicDBKey extends EntityDBKey {

    static final long serialVersionUID = 0;

    public ClinicDBKey(int id, String name) {
        super(id, new EntityName(name));
    }

    public ClinicDBKey(int id) {
        this(id, String.valueOf(id));
    }

    public ClinicDBKey() {
    }

    @Override
    public Class getPersistentClass() {
        return ClinicP.class;
    }

}
