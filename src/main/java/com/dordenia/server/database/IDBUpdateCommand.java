/*
 * The callback passed to executeUpdateTransaction. Besides execute, it supplies current and
 * previous change times and a hook that clears its local members, and setSequenceNumber's command
 * reports 0 for both times.
 */
package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;
import com.matisse.MtDatabase;

public abstract interface IDBUpdateCommand {
	public abstract Object execute(DBManager manager)
	  throws PersistenceException;

	public abstract void clearLocalMembers();

	public abstract long getCurrentChangeTime(MtDatabase db) throws PersistenceException;

	public abstract long getPreviousChangeTime();
}
