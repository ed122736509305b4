/*
 * Ties an agent-assigned reference ID to a resource key and reports the resource as the assignee.
 * Unlike the clinic-location variant, it adds that key to equality and hashing, so two resource
 * IDs with the same agent key and reference but different resources are unequal.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityDBKey;

public class EAgentAssignedResourceID extends EAgentAssignedID {
    private ResourceDBKey mResourceKey;

    public EAgentAssignedResourceID(EAgentDBKey eAgentKey, String referenceID, ResourceDBKey resourceKey) {
        super(eAgentKey, referenceID);
        mResourceKey = resourceKey;
    }

    public EAgentAssignedResourceID(String referenceID, ResourceDBKey resourceKey) {
        this(null, referenceID, resourceKey);
    }

    public EAgentAssignedResourceID(EAgentDBKey eAgentKey, String referenceID) {
        this(eAgentKey, referenceID, null);
    }

    public EAgentAssignedResourceID() {
        super();
    }

    @Override
    public EntityDBKey getAssigneeKey() {
        return mResourceKey;
    }

    public ResourceDBKey getResourceKey() {
        return mResourceKey;
    }

    public void setResourceKey(ResourceDBKey resourceKey) {
        mResourceKey = resourceKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the parent's hash of agent key and reference and folds in the resource key.
        // For example, parent hash 1026 with a null resource key gives 31*1026+0 = 31806.
        int result = super.hashCode();
        result = prime * result + ((mResourceKey == null) ? 0 : mResourceKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent already rejects null, a different class and a mismatched agent key or
        // reference, so the cast below cannot fail; the class test that follows repeats that
        // check.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        EAgentAssignedResourceID other = (EAgentAssignedResourceID)obj;
        if (mResourceKey == null) {
            if (other.mResourceKey != null)
                return false;
        } else if (!mResourceKey.equals(other.mResourceKey))
            return false;
        return true;
    }
}
