/*
 * A named payment type linked to a general-ledger account number. The name, ID and timestamps live
 * in NamedType. getDBKey builds its key lazily and caches it.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class PayType extends NamedType
{
	static final long serialVersionUID = 0;	
	private GLAccountNumber mGLAccount;
	/**
	 * Marked transient so the cached key is not serialized; after deserialization it is null and
	 * is rebuilt on the next getDBKey call.
	 */
	private transient PayTypeDBKey mKey;

	public PayType( int id,
		String name,
		GLAccountNumber glAccount,
		Date creationDate,
		Date lastChangeDate)
	{
		super(id, name, creationDate, lastChangeDate);
		
		setGLAccount(glAccount);
	}

	public PayType()
	{
	}

	/**
	 * @return the key, created on first use
	 */
	public PayTypeDBKey getDBKey()
	{
		if(mKey == null)
		{
			// The key takes the ID and name as they are at this first call and is then reused.
			mKey = new PayTypeDBKey(getID(), getName()); 
		}
		return mKey;
	}

	public GLAccountNumber getGLAccount()
	{
		return mGLAccount;
	}

	public void setGLAccount(GLAccountNumber number)
	{
		mGLAccount = number;
	}
}
