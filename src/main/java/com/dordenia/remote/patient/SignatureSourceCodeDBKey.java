/*
 * Database key for a signature source code that maps to SignatureSourceCodePand and can be passed
 * wherever a code-type key is accepted.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.SignatureSourceCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class SignatureSourceCodeDBKey extends DBKey implements ICodeTypeDBKey {
    public SignatureSourceCodeDBKey(final int id, final String name) {
        super(id, name);
    }

    public SignatureSourceCodeDBKey(final int id) {
        // The name is derived from the id as decimal text; for example, id 2 gives the name "2".
        this(id, String.valueOf(id));
    }

    public SignatureSourceCodeDBKey() {
        super();
    }

    @Override
    public Class getPersistentClass() {
        return SignatureSourceCodeP.class;
    }

    static final long serialVersionUID = 0;
}
