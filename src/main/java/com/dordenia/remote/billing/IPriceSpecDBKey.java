package com.dordenia.remote.billing;

import com.dordenia.remote.database.IDBKey;

/**
 * just tagging interface
 */
public interface IPriceSpecDBKey extends IDBKey {
}
