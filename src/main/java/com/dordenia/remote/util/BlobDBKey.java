/*
 * Database key for blob records, tied to the BlobP persistent class.
 */
package com.dordenia.remote.util;

import com.dordenia.persist.clinic.BlobP;
import com.dordenia.remote.database.DBKey;

public class BlobDBKey
    extends DBKey {

    static final long serialVersionUID = 0L;

    public BlobDBKey(int pID, String pDescription) {
        super(pID, pDescription);
    }

    public BlobDBKey(int pID) {
        // The default description is "Blob " plus the id, for example "Blob 42".
        super(pID, "Blob " + String.valueOf(pID));
    }

    public BlobDBKey() {
    }

    public Class getPersistentClass() {
        return BlobP.class;
    }
}
