/*
 * Database key for a discharge reason code, carrying an ID and a name and reporting
 * DischargeReasonCodeP as its persistent class.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.DischargeReasonCodeP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class DischargeReasonCodeDBKey extends DBKey implements ICodeTypeDBKey {
	final static long serialVersionUID = 0;

	public DischargeReasonCodeDBKey(int id, String name) {
		super(id, name);
	}

	public DischargeReasonCodeDBKey(int id) {
		// With no name given, the ID's decimal text stands in as the name; for example, ID 7
		// yields "7".
		this(id, String.valueOf(id));
	}

	/**
	 * empty constructor.
	 */
	public DischargeReasonCodeDBKey() {
		super();
	}

	@Override
	public Class getPersistentClass() {
		return DischargeReasonCodeP.class;
	}
}
