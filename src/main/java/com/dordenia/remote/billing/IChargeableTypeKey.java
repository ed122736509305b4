package com.dordenia.remote.billing;

import com.dordenia.remote.database.IDBKey;

/**
 * key of the type of an IChargeable
 */
public interface IChargeableTypeKey extends IDBKey
{
	/**
	 * This is an overload, not an override of Object.equals; it is chosen only when the argument's
	 * static type is IChargeableTypeKey.
	 */
	public boolean equals(IChargeableTypeKey aKey);
}
