/*
 * Key for a clinic location: an int id plus an EntityName display name, mapped to ClinicLocationP
 * as its persistent class.
 */
package com.dordenia.remote.clinic;

import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

public class ClinicLocationDBKey extends EntityDBKey {

	static final long serialVersionUID = 0;
	
	public ClinicLocationDBKey(int aId, String aDisplayName) {
		super(aId, new EntityName(aDisplayName));
	}
	
	public ClinicLocationDBKey(int aId) {
		// With no name given, id 42 is displayed as "42".
		this(aId, String.valueOf(aId));
	}
	
	public ClinicLocationDBKey() {
	}

	@Override
	public Class getPersistentClass() {
		return ClinicLocationP.class;
	}

}
