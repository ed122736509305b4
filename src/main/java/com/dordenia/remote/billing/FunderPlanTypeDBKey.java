package com.dordenia.remote.billing;

import com.dordenia.remote.database.DBKey;

/**
 * generic key for simple code-tables
 */
public class FunderPlanTypeDBKey extends DBKey
{
	static final long serialVersionUID = 0;  //Serializable, so all members must be Serializable: you must explicitly return 'null' for non-Serializable properties

	public FunderPlanTypeDBKey(int anID, String aCode)
	{
		super(anID, aCode);
	}

	/**
	 * The code defaults to the decimal form of the ID, so ID 42 gets code "42".
	 */
	public FunderPlanTypeDBKey(int anID)
	{
		this(anID, String.valueOf(anID));
	}

	public FunderPlanTypeDBKey()
	{
	}

	@Override
	public Class getPersistentClass()
	{
		throw new RuntimeException("not implemented");
	}
}
