/*
 * Represents a service type code on top of CodeType and lazily caches one ServiceTypeCodeDBKey
 * built from its id and name, which it exposes both directly and as a generic code-type key.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class ServiceTypeCode extends CodeType {
    public ServiceTypeCode(final int id, final ArchiveStatus status,
                final String name, final String description,
                final Date creationDate, final Date changedDate) {
        super(id, status, name, description, creationDate, changedDate);
    }

    public ServiceTypeCode() {
        super();
    }

    public ServiceTypeCodeDBKey getDBKey() {
        // Made once and reused, so later id or name changes do not reach the key. The transient
        // field is rebuilt after deserialization.
        if (mKey == null) {
            mKey = new ServiceTypeCodeDBKey(getID(), getName());
        }
        return mKey;
    }

    public ICodeTypeDBKey getCodeTypeDBKey() {
        return getDBKey();
    }

    static final long serialVersionUID = 0;
    private transient ServiceTypeCodeDBKey mKey;
}
