/*
 * Represents a signature source code on top of CodeType, creating one SignatureSourceCodeDBKey
 * from its id and name on first request and returning it both directly and as a generic code-type
 * key.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class SignatureSourceCode extends CodeType {
    public SignatureSourceCode(final int id, final ArchiveStatus status,
                          final String name, final String description,
                          final Date creationDate, final Date changedDate) {
        super(id, status, name, description, creationDate, changedDate);
    }

    public SignatureSourceCode() {
        super();
    }

    public SignatureSourceCodeDBKey getDBKey() {
        // The key is cached after the first call, so an id or name changed later is not reflected.
        // Being transient, it is rebuilt after deserialization.
        if (mKey == null) {
            mKey = new SignatureSourceCodeDBKey(getID(), getName());
        }
        return mKey;
    }

    public ICodeTypeDBKey getCodeTypeDBKey() {
        return getDBKey();
    }

    static final long serialVersionUID = 0;
    private transient SignatureSourceCodeDBKey mKey;
}
