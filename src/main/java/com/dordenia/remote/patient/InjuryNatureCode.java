/*
 * Code-table entry for injury natures on top of CodeType that lazily supplies an
 * InjuryNatureCodeDBKey made from its own ID and name.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class InjuryNatureCode extends CodeType {
	final static long serialVersionUID = 0;

	/**
	 * Transient: not serialized, and rebuilt on the first getDBKey call after deserialization.
	 * After that it keeps the ID and name from when it was built.
	 */
	private transient InjuryNatureCodeDBKey mKey;

	public InjuryNatureCode(int id, ArchiveStatus archiveStatus, String name, String description,
			Date creationDate, Date changeDate) {
		super(id, archiveStatus, name, description, creationDate, changeDate);
		this.setDescription(description);
	}

	/**
	 * empty constructor.
	 */
	public InjuryNatureCode() {
		super();
	}

	public InjuryNatureCodeDBKey getDBKey() {
		if (mKey == null) {
			mKey = new InjuryNatureCodeDBKey(this.getID(), this.getName());
		}
		return mKey;
	}
	
	@Override
	public ICodeTypeDBKey getCodeTypeDBKey() {
		return getDBKey();
	}
}
