/*
 * Database key for an injury nature code, pairing an ID with a name and reporting
 * InjuryNatureCodeP as its persistent class.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.InjuryNatureCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class InjuryNatureCodeDBKey extends DBKey implements ICodeTypeDBKey {
	final static long serialVersionUID = 0;

	public InjuryNatureCodeDBKey(int id, String name) {
		super(id, name);
	}

	public InjuryNatureCodeDBKey(int id) {
		// When no name is supplied, the ID's decimal text becomes the name, so ID 4 gets "4".
		this(id, String.valueOf(id));
	}

	/**
	 * empty constructor.
	 */
	public InjuryNatureCodeDBKey() {
		super();
	}

	@Override
	public Class getPersistentClass() {
		return InjuryNatureCodeP.class;
	}
}
