package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * A tax id and its type: 0 is personal (SSN) and 1 is corporate (EIN), the same codes
 * TaxIdP converts to and from its stored type.
 */
public class TaxID
implements Serializable
{
	static final long serialVersionUID = 0;

	private String mName;

	private byte mType;

	public TaxID(String name, byte type)
	{
		mName = name;
		mType = type;
	}

	/**
	 * @return the tax id text
	 */
	public String getName()
	{
		return mName;
	}

	/**
	 * @return 0 for personal, 1 for corporate
	 */
	public byte getType()
	{
		return mType;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result + mType;
		return result;
	}

	/**
	 * Equal when of the exact same class with the same name and type.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TaxID other = (TaxID) obj;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		if (mType != other.mType)
			return false;
		return true;
	}
}
