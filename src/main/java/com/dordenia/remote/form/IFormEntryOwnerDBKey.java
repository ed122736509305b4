package com.dordenia.remote.form;

import com.dordenia.remote.database.IDBKey;

/**
 * IDBKey with tag interface for identifying classes that own 
 * FormEntry instances.
 */
public interface IFormEntryOwnerDBKey extends IDBKey {

}
