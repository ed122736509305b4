/*
 * Database key for appointment charge transactions, tying an ID and a name to the
 * AppointmentChargeTranP persistent class.
 */
package com.dordenia.remote.appointment;

import com.dordenia.persist.clinic.AppointmentChargeTranP;
import com.dordenia.remote.database.DBKey;

public class AppointmentChargeTranDBKey extends DBKey {

    static final long serialVersionUID = 0L;

    public AppointmentChargeTranDBKey(int id, String name) {
        super(id, name);
    }

    public AppointmentChargeTranDBKey(int id) {
        // Uses the ID's decimal text as the name, so ID 42 gets the name "42".
        this(id, String.valueOf(id));
    }

    /**
     * No-argument constructor
     */
    public AppointmentChargeTranDBKey() {
    }

    @Override
    public Class getPersistentClass() {
        return AppointmentChargeTranP.class;
    }
}
