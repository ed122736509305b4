/*
 * Database key for a payment type, naming PayTypeP as its persistent class and taking an ID with a
 * display name.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.PayTypeP;
import com.dordenia.remote.database.DBKey;

public class PayTypeDBKey extends DBKey
{
	static final long serialVersionUID = 0L;	

	public PayTypeDBKey(int id, String name)
	{
		super(id, name);
	}

	public PayTypeDBKey(int id)
	{
		// When no name is given the ID's digits are used, so ID 12 gets the name "12".
		this(id, String.valueOf(id));
	}

	public PayTypeDBKey()
	{
	}
	
	public Class getPersistentClass()
	{
		return PayTypeP.class;
	}
}
