/*
 * Code-table entry for body areas, built on CodeType, that supplies a BodyAreaCodeDBKey made from
 * its own ID and name.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class BodyAreaCode extends CodeType {
	final static long serialVersionUID = 0;

	/**
	 * Transient, so it is not serialized and is rebuilt on the first getDBKey call after
	 * deserialization. Once built, it keeps the ID and name read at that moment.
	 */
	private transient BodyAreaCodeDBKey mKey;

	public BodyAreaCode(int id, ArchiveStatus archiveStatus, String name,
			String description, Date creationDate, Date changeDate) {
		super(id, archiveStatus, name, description, creationDate, changeDate);
		this.setDescription(description);
	}

	/**
	 * empty constructor.
	 */
	public BodyAreaCode() {
		super();
	}

	public BodyAreaCodeDBKey getDBKey() {
		if (mKey == null) {
			mKey = new BodyAreaCodeDBKey(this.getID(), this.getName());
		}
		return mKey;
	}
	
	@Override
	public ICodeTypeDBKey getCodeTypeDBKey() {
		return getDBKey();
	}
}
