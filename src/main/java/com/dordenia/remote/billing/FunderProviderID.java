/*
 * Holds a Serializable link between a funder key, a resource key and the provider ID string used
 * for that pair. The no-arg constructor leaves all three fields null, so callers either use the
 * three-argument constructor or fill each field through its setter.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceDBKey;

import java.io.Serializable;

public class FunderProviderID
implements Serializable
{
	static final long serialVersionUID = 0;  //Serializable, so all members must be Serializable: you must explicitly return 'null' for non-Serializable properties

	private FunderDBKey mFunderKey;
	private ResourceDBKey	mResourceKey;
	private String	mProviderID;

	public FunderProviderID()
	{}

	public FunderProviderID(FunderDBKey aFunderDBKey, ResourceDBKey aResourceKey, String aProviderID)
	{
		mFunderKey=aFunderDBKey;
		mResourceKey=aResourceKey;
		mProviderID = aProviderID;
	}

	public FunderDBKey getFunderKey()
	{
		return mFunderKey;
	}

	/**
	 * Reads the same field as getResourceKey, so both getters always return the same key and
	 * setResourceKey changes what this one returns.
	 */
	public ResourceDBKey getProviderKey()
	{
		return mResourceKey;
	}

	public void setProviderID(String anID)
	{
		mProviderID = anID;
	}

	public String getProviderID()
	{
		return mProviderID;
	}

	public ResourceDBKey getResourceKey() {
		return mResourceKey;
	}

	public void setFunderKey(FunderDBKey mFunderKey) {
		this.mFunderKey = mFunderKey;
	}

	public void setResourceKey(ResourceDBKey mResourceKey) {
		this.mResourceKey = mResourceKey;
	}
}
