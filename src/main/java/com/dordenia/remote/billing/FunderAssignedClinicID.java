/*
 * Holds a funder-issued reference ID for a clinic and reports the clinic key as its assignee.
 * Equality and hashing are inherited, so they cover the funder key and reference ID but not the
 * clinic key.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.EntityDBKey;

public class FunderAssignedClinicID extends FunderAssignedID {

	private ClinicDBKey mClinicKey;
	
	public FunderAssignedClinicID(FunderDBKey funderKey, String referenceID, ClinicDBKey clinicKey) {
		super(funderKey, referenceID);
		mClinicKey = clinicKey;
	}
	
	/**
	 * Leaves the funder key null, for when the funder is implied by context.
	 */
	public FunderAssignedClinicID(String referenceID, ClinicDBKey clinicKey) {
		this(null, referenceID, clinicKey);
	}
	
	public FunderAssignedClinicID(FunderDBKey funderKey, String referenceID) {
		this(funderKey, referenceID, null);
	}
	
	public FunderAssignedClinicID() {
	}
	
	public EntityDBKey getAssigneeKey() {
		return mClinicKey;
	}

	public ClinicDBKey getClinicKey() {
		return mClinicKey;
	}
	
	public void setClinicKey(ClinicDBKey clinicKey) {
		mClinicKey = clinicKey;
	}
	
}
