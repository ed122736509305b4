/*
 * Code-table entry for discharge reasons on top of CodeType, which also serves a
 * DischargeReasonCodeDBKey built from its ID and name.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

public class DischargeReasonCode extends CodeType {
	final static long serialVersionUID = 0;

	/**
	 * Skipped by serialization and rebuilt lazily on the next getDBKey call. After the first call,
	 * later changes to ID or name do not reach the cached key.
	 */
	private transient DischargeReasonCodeDBKey mKey;

	public DischargeReasonCode(int id, ArchiveStatus archiveStatus, String name,
			String description, Date creationDate, Date changeDate) {
		super(id, archiveStatus, name, description, creationDate, changeDate);
		this.setDescription(description);
	}

	/**
	 * empty constructor.
	 */
	public DischargeReasonCode() {
		super();
	}

	
	public DischargeReasonCodeDBKey getDBKey() {
		if (mKey == null) {
			mKey = new DischargeReasonCodeDBKey(this.getID(), this.getName());
		}
		return mKey;
	}
	
	@Override
	public ICodeTypeDBKey getCodeTypeDBKey() {
		return getDBKey();
	}
}
