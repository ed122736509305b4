/*
 * A command for adding an object, run with the manager and an int persistentForm, that also
 * exposes an ID key and a clinic key.
 */
package com.dordenia.server.database;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;

public interface IDBAddCommand {
	Object execute(DBManager manager, int persistentForm) throws PersistenceException;
	String getIDKey();
	ClinicDBKey getClinicKey();
}
