package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.CompensationRateScheduleP;
import com.dordenia.remote.database.DBKey;

/**
 * Database key of a compensation rate schedule.
 * <p>
**/
public class CompensationRateScheduleDBKey extends DBKey {

	static final long serialVersionUID = 0L;

	/**
     * Shared clipboard key for compensation rate schedules; null until set.
     * This is shared by all threads running in the VM. 
    **/
	public static CompensationRateScheduleDBKey sClipBoardCompensationRateScheduleKey = null;
    /**
     * CompensationRateScheduleDBKey Constructor.
     * This variant applies the given name to the new key.
     *
     * @param id - scheduleID
     */
    public CompensationRateScheduleDBKey(int id, String name) {
        // The name is stored as given and need not match the id.
        super(id, name);
    }

    /**
     * CompensationRateScheduleDBKey Constructor.
     * This variant applies id.toString() as the default name
     * to the new key.
     *
     * @param id - scheduleID
     */
    public CompensationRateScheduleDBKey(int id) {
        // The name is the id in decimal, so id 42 gets the name "42".
        super(id, String.valueOf(id));
    }

    public CompensationRateScheduleDBKey() {
    }

    /**
     * @return the persistent class behind this key
    **/
    @Override
    public Class getPersistentClass() {
        // Ties this key type to CompensationRateScheduleP.
        return CompensationRateScheduleP.class;
    }


}
