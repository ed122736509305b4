/*
 * Database key for a funder, made of an integer ID and a cached name wrapped in an EntityName, and
 * mapped to the FunderP persistent class.
 */
package com.dordenia.remote.billing;

import com.dordenia.persist.clinic.FunderP;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

public class FunderDBKey extends EntityDBKey {
	
	static final long serialVersionUID = 0L;
	
	public FunderDBKey(int id, String cachedName) {
		super(id, new EntityName(cachedName));
	}
	
	public FunderDBKey() {
	}

	/**
	 * Uses the ID's decimal text as the cached name, so ID 42 gets the name "42".
	 */
	public FunderDBKey(int id) {
		this(id, String.valueOf(id));
	}
	
	@SuppressWarnings("rawtypes")
	public Class getPersistentClass() {
		return FunderP.class;
	}
	

} // end class
