package com.dordenia.remote.user;

import com.dordenia.persist.customer.UserP;
import com.dordenia.remote.database.DBKey;

/**
 * DB Key for user
 */
public class UserDBKey extends DBKey
{
	static final long serialVersionUID = 0;

	public UserDBKey(int id, String name)
	{
		super(id, name);
	}

	/**
	 * For this constructor, name is set to string equivalent of id
	 */	
	public UserDBKey(int id)
	{
		// The name is the decimal form of the ID, so ID 42 gets the name "42".
		this(id, String.valueOf(id));
	}

	public UserDBKey()
	{
	}

	public Class getPersistentClass()
	{
		return UserP.class;
	}	
	
	/**
	 * Security level required to read this key
	 */
	public int getReadSecurityLevel()
	{
		// A fixed level for every user key, whatever its ID or name.
		return 2;
	}
}
