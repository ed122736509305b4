/*
 * Holds a funder-issued reference ID for a clinic location, tagged with an int type and reporting
 * the location key as its assignee. Inherited equality and hashing ignore both the location key
 * and the type.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EntityDBKey;

public class FunderAssignedClinicLocationID extends FunderAssignedID {
	
	/**
	 * Intended values for mType; none of the constructors or setType check the value against them.
	 */
	public static final int TYPE_REGULAR = 0;
	public static final int TYPE_FACILITY = 1;

	private ClinicLocationDBKey mClinicLocationKey;
	private int mType;
	
	public FunderAssignedClinicLocationID(FunderDBKey funderKey, String referenceID, ClinicLocationDBKey clinicLocationKey, int type) {
		super(funderKey, referenceID);
		mClinicLocationKey = clinicLocationKey;
		mType = type;
	}
	
	public FunderAssignedClinicLocationID(String referenceID, ClinicLocationDBKey clinicLocationKey, int type) {
		this(null, referenceID, clinicLocationKey, type);
	}
	
	/**
	 * Leaves the location key null, so getAssigneeKey returns null until setClinicLocationKey is
	 * called.
	 */
	public FunderAssignedClinicLocationID(FunderDBKey funderKey, String referenceID, int type) {
		this(funderKey, referenceID, null, type);
	}
	
	public FunderAssignedClinicLocationID() {
	}
	
	public EntityDBKey getAssigneeKey() {
		return mClinicLocationKey;
	}
	
	public ClinicLocationDBKey getClinicLocationKey() {
		return mClinicLocationKey;
	}
	
	public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
		mClinicLocationKey = clinicLocationKey;
	}
	
	public int getType() {
		return mType;
	}
	
	public void setType(int type) {
		mType = type;
	}
	
	
}
