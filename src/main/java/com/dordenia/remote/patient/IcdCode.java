/*
 * ICD code entry on top of CodeType that builds and caches an IcdCodeDBKey from its own ID and
 * name on first request.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.util.Date;

/**
 * ICD code - International classification of Diseases
 */
public class IcdCode extends CodeType {
	final static long serialVersionUID = 0;

	/**
	 * Transient, so it is left out of serialization and recreated by getDBKey. Once created, it is
	 * reused even if the name or ID changes later.
	 */
	private transient IcdCodeDBKey mKey;

	public IcdCode(int id, ArchiveStatus archiveStatus, String name, String description,
			Date creationDate, Date changeDate) {
		super(id, archiveStatus, name, description, creationDate, changeDate);
		this.setDescription(description);
	}

	/**
	 * empty constructor.
	 */
	public IcdCode() {
		super();
	}

	public IcdCodeDBKey getDBKey() {
		if (mKey == null) {
			mKey = new IcdCodeDBKey(this.getID(), this.getName());
		}
		return mKey;
	}
	
	@Override
	public ICodeTypeDBKey getCodeTypeDBKey() {
		return getDBKey();
	}
}
