/*
 * Holds a funder-issued reference ID for a resource. Unlike the clinic and clinic-location
 * variants, it adds its resource key to both equals and hashCode. Two instances are therefore
 * equal only when funder key, reference ID and resource key all match.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityDBKey;

public class FunderAssignedResourceID extends FunderAssignedID {

	private ResourceDBKey mResourceKey;
	
	public FunderAssignedResourceID(FunderDBKey funderKey, String referenceID, ResourceDBKey resourceKey) {
		super(funderKey, referenceID);
		mResourceKey = resourceKey;
	}
	
	public FunderAssignedResourceID(String referenceID, ResourceDBKey resourceKey) {
		this(null, referenceID, resourceKey);
	}
	
	public FunderAssignedResourceID(FunderDBKey funderKey, String referenceID) {
		this(funderKey, referenceID, null);
	}
	
	public FunderAssignedResourceID() {
	}
	
	public EntityDBKey getAssigneeKey() {
		return mResourceKey;
	}

	public ResourceDBKey getResourceKey() {
		return mResourceKey;
	}
	
	public void setResourceKey(ResourceDBKey resourceKey) {
		mResourceKey = resourceKey;
	}
	
	/**
	 * Extends the inherited hash with the resource key. When the key is null the result is simply
	 * 31 times the base hash, keeping it consistent with equals.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((mResourceKey == null) ? 0 : mResourceKey.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base check runs first; it handles identity, null, the exact-class test and the two
		// inherited fields before the resource key is compared.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		FunderAssignedResourceID other = (FunderAssignedResourceID) obj;
		if (mResourceKey == null) {
			if (other.mResourceKey != null)
				return false;
		} else if (!mResourceKey.equals(other.mResourceKey))
			return false;
		return true;
	}


}
