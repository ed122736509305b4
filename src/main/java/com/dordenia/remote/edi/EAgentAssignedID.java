/*
 * Base for a reference ID that an agent assigns to some entity. It stores the agent key and the
 * reference string and leaves the assignee key to subclasses. Equality and hashing depend on the
 * agent key and reference ID alone, each compared null-safely.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.EntityDBKey;

import java.io.Serializable;

public abstract class EAgentAssignedID implements Serializable {
    private EAgentDBKey mEAgentKey;
    private String mReferenceID;

    public EAgentAssignedID(EAgentDBKey eAgentKey, String referenceID) {
        mEAgentKey = eAgentKey;
        mReferenceID = referenceID;
    }

    public EAgentAssignedID() {
    }

    abstract public EntityDBKey getAssigneeKey();

    public String getReferenceID() {
        return mReferenceID;
    }

    public void setReferenceID(String referenceID) {
        mReferenceID = referenceID;
    }

    public EAgentDBKey getEAgentKey() {
        return mEAgentKey;
    }

    public void setEAgentKey(EAgentDBKey eAgentKey) {
        mEAgentKey = eAgentKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0. For example, a null agent key with reference "A" gives
        // 31*1+0 = 31, then 31*31+65 = 1026.
        result = prime * result + ((mEAgentKey == null) ? 0 : mEAgentKey.hashCode());
        result = prime * result + ((mReferenceID == null) ? 0 : mReferenceID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a clinic-location ID and a resource ID never
        // compare equal, even with identical agent key and reference.
        if (getClass() != obj.getClass())
            return false;
        EAgentAssignedID other = (EAgentAssignedID)obj;
        if (mEAgentKey == null) {
            if (other.mEAgentKey != null)
                return false;
        } else if (!mEAgentKey.equals(other.mEAgentKey))
            return false;
        if (mReferenceID == null) {
            if (other.mReferenceID != null)
                return false;
        } else if (!mReferenceID.equals(other.mReferenceID))
            return false;
        return true;
    }
}
