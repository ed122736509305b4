/*
 * Database key for an ICD code, holding an ID and a name and reporting IcdCodeP as its persistent
 * class.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.IcdCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class IcdCodeDBKey extends DBKey implements ICodeTypeDBKey {
	final static long serialVersionUID = 0;

	public IcdCodeDBKey(int id, String name) {
		super(id, name);
	}

	public IcdCodeDBKey(int id) {
		// Falls back to the ID's decimal text as the name; ID 305 gets "305".
		this(id, String.valueOf(id));
	}

	/**
	 * empty constructor.
	 */
	public IcdCodeDBKey() {
		super();
	}

	@Override
	public Class getPersistentClass() {
		return IcdCodeP.class;
	}

}
