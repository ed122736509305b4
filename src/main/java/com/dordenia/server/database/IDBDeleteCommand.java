/*
 * A delete callback run against a DBManager. It returns nothing and may throw
 * PersistenceException.
 */
package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;

public interface IDBDeleteCommand {
	void execute(DBManager manager) throws PersistenceException;
}
