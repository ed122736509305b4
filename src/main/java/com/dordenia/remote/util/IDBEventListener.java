/*
 * Callback contract through which a DBEvent is passed to handle.
 */
package com.dordenia.remote.util;

public interface IDBEventListener {

    public void handle(DBEvent dbe);

}
