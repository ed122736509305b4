/*
 * Identifies a pay plan record. It hands DBKey an ID and a display name and names PayPlanP as the
 * persistent class. The three-argument constructor also keeps the funder name and member ID. The
 * ID-only constructor uses the ID's digits as the name and leaves those two fields null.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.PayPlanP;
import com.dordenia.remote.database.DBKey;

public class PayPlanDBKey extends DBKey
{
	static final long serialVersionUID = 0L;

	private String mFunderName;
	private String mMemberID;

	/**
	 * The key name is "funderName: memberID".
	 */
	public PayPlanDBKey(int id, String funderName, String memberID)
	{
		// Both parts go through String.valueOf or StringBuilder.append, so a null part becomes the
		// text "null"; for example, ID 5 with funder "F" and member "M7" gets the name "F: M7".
		super(id, new StringBuilder(String.valueOf(funderName)).append(": ")
			.append(memberID).toString());

		mFunderName = funderName;
		mMemberID = memberID;
	}

	public PayPlanDBKey(int id)
	{
		// The name is the ID's digits, so ID 42 gives "42", and the funder name and member ID stay
		// null.
		super(id, String.valueOf(id));
	}

	public PayPlanDBKey()
	{
	}

	public String getMemberID()
	{
		return mMemberID;
	}

	public String getFunderName()
	{
		return mFunderName;
	}

	public Class getPersistentClass()
	{
		return PayPlanP.class;
	}

	public void setFunderName(String funderName)
	{
		mFunderName = funderName;
	}

	public void setMemberID(String memberID)
	{
		mMemberID = memberID;
	}
}
