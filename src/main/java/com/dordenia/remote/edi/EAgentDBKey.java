/*
 * Plain agent key made of an ID and an EntityName, mapped to the EAgentP persistent class;
 * EAgent.getDBKey builds a new one on every call.
 */
package com.dordenia.remote.edi;

import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

public class EAgentDBKey extends EntityDBKey {
	
	static final long serialVersionUID = 0L;

	public EAgentDBKey(int id, EntityName name) {
		super(id, name);
	}

	public EAgentDBKey() {
        super();
    }

    /**
     * getPersistentClass
     */
    @Override
    public Class getPersistentClass () {
        return EAgentP.class;
    }
}
