/*
 * Key that identifies a stored external document by integer id and display name.
 * getPersistentClass links the key to ExternalDocumentP, and the id-only constructor builds a
 * default name from the id.
 */
package com.dordenia.remote.util;

import com.dordenia.persist.clinic.ExternalDocumentP;
import com.dordenia.remote.database.DBKey;

public class ExternalDocumentDBKey extends DBKey {

    static final long serialVersionUID = 0;
    
    public ExternalDocumentDBKey(int id, String name) {
        super(id, name);
    }

    public ExternalDocumentDBKey(int id) {
        // For example, id 42 gives the name "Document 42".
        super(id, "Document " + String.valueOf(id));
    }

    public ExternalDocumentDBKey() {
        super();
    }

    /* (non-Javadoc)
     * @see com.dordenia.remote.database.DBKey#getPersistentClass()
     */
    public Class getPersistentClass() {
        return ExternalDocumentP.class;
    }

}
