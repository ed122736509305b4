/*
 * Contract for a key naming a stored record by integer ID and name, tied to its persistent class.
 */
package com.dordenia.remote.database;

import com.dordenia.persist.clinic.ObjectP;

public interface IDBKey {

	public int getID();
	
	public String getName();
	
	public void setID(final int idA);
	
	public void setName(final String nameA);
	
	public boolean equals(DBKey key);
	
	public boolean equals(IDBKey key);
	
	public Class<? extends ObjectP> getPersistentClass();
}
