/*
 * Owner notified of events on its owned objects, with the database manager passed along.
 */
package com.dordenia.persist.clinic;

import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;

public interface IObjectOwnerP
{
    public void eventHappened(OwnedObjectEvent evt, DBManager dbMgr);
}
