/*
 * Identifies a price schedule by integer id and name, and names PriceScheduleP as the persistent
 * class behind it.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.PriceScheduleP;
import com.dordenia.remote.database.DBKey;

/**
 * Represents a unique identifier for a {@link com.dordenia.remote.billing.PriceSchedule}.
 */
public class PriceScheduleDBKey extends DBKey {
	static final long serialVersionUID = 0L;

    public PriceScheduleDBKey(int   pId,
		                      String pName) {
		super(pId, pName);
	}

    public PriceScheduleDBKey(int   pId) {
		// Uses the id's decimal text as the name, so id 42 gets the name "42".
		super(pId, String.valueOf(pId));
	}

    public PriceScheduleDBKey() {
		super();
	}
	
    public Class getPersistentClass() {
        return PriceScheduleP.class;
    }
}
