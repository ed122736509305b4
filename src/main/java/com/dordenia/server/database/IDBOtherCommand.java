/*
 * A general callback run against a DBManager that returns an Object result.
 */
package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;

public interface IDBOtherCommand {
 Object execute(DBManager manager) throws PersistenceException;
}
