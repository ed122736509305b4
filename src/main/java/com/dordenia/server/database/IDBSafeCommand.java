/*
 * A callback whose execute, unlike the other command interfaces here, declares no checked
 * exception.
 */
package com.dordenia.server.database;

public interface IDBSafeCommand {
	public Object execute(DBManager manager);
}
