package com.dordenia.remote.util;

import com.dordenia.remote.database.IDBKey;

/**
 * Marks a kind of key and adds no members to IDBKey.
 */
public interface IExternalDocumentOwnerDBKey extends IDBKey {

    /*
     * Interface is a "tag" interface.
     */

}
