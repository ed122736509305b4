/*
 * Named type for a funder plan, adding a description and default coverage limits. Its database key
 * is built lazily, cached in a transient field, and kept in step with renames through setName.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class FunderPlanType extends NamedType {

	static final long serialVersionUID = 0L;
	
	public FunderPlanType(int id, ArchiveStatus status, String name, String description, CoverageLimit limits, Date creationDate, Date changedDate) {
		super(id, status, name, creationDate, changedDate);
		mDescription = description;
		mLimits = limits;
	}
	
	public FunderPlanType() {
	}

	
	/*
	 * ATTRIBUTES
	 */
	
	private String mDescription;
	private CoverageLimit mLimits;
	private transient IcdCodeDBKey mKey;
	
	/*
	 * METHODS
	 */
	
	public IcdCodeDBKey getDBKey() {
		if (mKey == null) {
			mKey = new IcdCodeDBKey(getID(), getName());
		}
		return mKey;
	}

	/**
	 * Updates the cached key too, so a key already handed out by getDBKey reports the new name. If
	 * no key exists yet, it will be built from the new name on first use.
	 */
	public void setName(String name) {
		super.setName(name);
		if (mKey != null) {
			mKey.setName(name);
		}
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String description) {
		mDescription = description;
	}
	
	public CoverageLimit getLimits() {
		return mLimits;
	}
	
	public void setLimits(CoverageLimit limits) {
		mLimits = limits;
	}
	
}
