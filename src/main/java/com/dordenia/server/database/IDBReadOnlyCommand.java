/*
 * The callback passed to DBManager.executeReadOnlyTransaction, whose result is handed back to the
 * caller.
 */
package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;

public interface IDBReadOnlyCommand {
	public Object execute(DBManager manager) throws PersistenceException;
}
