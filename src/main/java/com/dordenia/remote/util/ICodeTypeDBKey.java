package com.dordenia.remote.util;

import com.dordenia.remote.database.IDBKey;

/**
 * Adds no members. Implementing it only marks what kind of key this is.
 */
public interface ICodeTypeDBKey extends IDBKey {
    //tag interface currently
}
