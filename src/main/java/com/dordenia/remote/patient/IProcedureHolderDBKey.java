package com.dordenia.remote.patient;

import com.dordenia.remote.database.IDBKey;

/**
 * Interface to a database key for an object associated with one or more procedures.
 */
public interface IProcedureHolderDBKey extends IDBKey{
}
