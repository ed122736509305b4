/*
 * Database key for a body area code, pairing an ID with a name and reporting BodyAreaCodeP as its
 * persistent class.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.BodyAreaCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class BodyAreaCodeDBKey extends DBKey implements ICodeTypeDBKey {
	final static long serialVersionUID = 0;

	public BodyAreaCodeDBKey(int id, String name) {
		super(id, name);
	}

	public BodyAreaCodeDBKey(int id) {
		// Uses the ID's decimal text as the name, so ID 12 gets the name "12".
		this(id, String.valueOf(id));
	}

	/**
	 * empty constructor.
	 */
	public BodyAreaCodeDBKey() {
		super();
	}

	@Override
	public Class getPersistentClass() {
		return BodyAreaCodeP.class;
	}
}
