/*
 * Represents a procedure modifier code on top of CodeType and lazily builds and caches its
 * database key from its id and name.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class ProcedureModCode extends CodeType {
	public ProcedureModCode(final int id, final ArchiveStatus status,
			final String name, final String description,
			final Date creationDate, final Date changedDate) {
		super(id, status, name, description, creationDate, changedDate);
		setDescription(description);
	}

	public ProcedureModCode() {
		super();
	}

	public ProcedureModCodeDBKey getDBKey() {
		// Built once on first use, so later changes to the id or name are not reflected. Because
		// the field is transient, a deserialized copy rebuilds the key.
		if (mKey == null) {
			mKey = new ProcedureModCodeDBKey(getID(), getName());
		}
		return mKey;
	}

	public ICodeTypeDBKey getCodeTypeDBKey() {
		return getDBKey();
	}

	static final long serialVersionUID = 0;
	private transient ProcedureModCodeDBKey mKey;
}
