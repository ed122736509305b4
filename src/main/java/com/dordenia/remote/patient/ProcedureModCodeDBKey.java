/*
 * Database key for a procedure modifier code that serves both as a code-type key and as a
 * price-spec key, and maps to ProcedureModCodeP.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.remote.billing.IPriceSpecDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;

public class ProcedureModCodeDBKey extends DBKey implements ICodeTypeDBKey, IPriceSpecDBKey {
	public ProcedureModCodeDBKey(final int id, final String name) {
		super(id, name);
	}

	public ProcedureModCodeDBKey(final int id) {
		// Uses the decimal text of the id as the name; for example, id 7 gives the name "7".
		this(id, String.valueOf(id));
	}

	public ProcedureModCodeDBKey() {
		super();
	}

	@Override
	public Class getPersistentClass() {
		return ProcedureModCodeP.class;
	}

	static final long serialVersionUID = 0;
}
