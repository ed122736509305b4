/*
 * Identifies a product charge type by id and name, maps it to the ProductChargeTypeP persistent
 * class, and serves as both a chargeable-type key and a procedure-owner key.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.ProductChargeTypeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;

public class ProductChargeTypeDBKey
	extends DBKey
	implements IChargeableTypeKey, IProcedureOwnerDBKey
{
    static final long serialVersionUID = 0; 
	
	public ProductChargeTypeDBKey (int id, String name)
	{
		super (id, name);
	}

	/**
	 * Uses the id's decimal text as the name, so id 42 gets the name "42".
	 */
	public ProductChargeTypeDBKey (int id)
	{
		super (id, String.valueOf (id));
	}

	public ProductChargeTypeDBKey ()
	{
	}
				
	@Override
	public Class getPersistentClass()
	{
		return ProductChargeTypeP.class;
	}

	@Override
	public boolean equals (IChargeableTypeKey key)
	{
		// Matches only another ProductChargeTypeDBKey with the same id, and ignores the names.
		if (key instanceof ProductChargeTypeDBKey)
		{
			if (key.getID() == this.getID())
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
