/*
 * A database key for referral records tied to the persistent class CustomerReferralSourceTypeP.
 */
package com.dordenia.remote.util;

import com.dordenia.persist.customer.CustomerReferralSourceTypeP;
import com.dordenia.remote.database.DBKey;

public class ReferralDBKey extends DBKey
{
	public static final long serialVersionUID = 0L;

	public ReferralDBKey(int id, String name)
	{
		super(id, name);
	}

	public ReferralDBKey(int id)
	{
		// Given only an ID, the key makes a labelled name, so ID 12 gives "ReferralID: 12".
		this(id, "ReferralID: " + String.valueOf(id));
	}

	/** Creates a new instance of ReferralDBKey. */
	public ReferralDBKey()
	{
	}

	@Override
	public Class getPersistentClass()
	{
		return CustomerReferralSourceTypeP.class;
	}
}
