/*
 * Keys an appointment type by numeric ID and name and ties it to the AppointmentTypeP persistent
 * class, so it can stand in as both a chargeable-type key and a procedure-owner key;
 * AppointmentType.getDBKey builds one from its own ID and name.
 */
package com.dordenia.remote.appointment;

import com.dordenia.persist.clinic.AppointmentTypeP;
import com.dordenia.remote.database.DBKey;

public class AppointmentTypeDBKey 
	extends DBKey 
	implements com.dordenia.remote.billing.IChargeableTypeKey, com.dordenia.remote.patient.IProcedureOwnerDBKey {

	static final long serialVersionUID = 0L;

	public AppointmentTypeDBKey(int id, String name) {
		super(id, name);
	}

	public AppointmentTypeDBKey(int id) {
		// The ID also serves as the name, so ID 42 gets the name "42".
		this(id, String.valueOf(id));
	}

	public AppointmentTypeDBKey() {
		super();
	}
	
	@Override
	public Class getPersistentClass() {
		return AppointmentTypeP.class;
	}

	@Override
	public boolean equals(com.dordenia.remote.billing.IChargeableTypeKey key) {
		// Matches only on exact runtime class and ID, not on name: keys (7, "A") and (7, "B") are
		// equal.
		if ((key != null) && (key.getClass() == getClass()) && (key.getID() == getID())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean equals(AppointmentTypeDBKey key) {
		if ((key != null) && (key.getClass() == getClass()) && (key.getID() == getID())) {
			return true;
		} else {
			return false;
		}
	}
}
