/*
 * Database key for a licensing body. The no-argument and id-only constructors chain down to the
 * id-and-name constructor, which gives id -1 and a null entity name by default.
 */
package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.LicensingBodyP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

public class LicensingBodyDBKey extends EntityDBKey {	

	private static final long serialVersionUID = 1L;
	
	public LicensingBodyDBKey() {
		this(-1);
	}

	public LicensingBodyDBKey(int id) {
		this(id, null);
	}

	public LicensingBodyDBKey(int id, EntityName entityName) {
		super (id, entityName);
	}

	/**
	 * @return the persistent class behind this key
	**/
	@Override
	public Class<? extends ObjectP> getPersistentClass() {
		return LicensingBodyP.class;
	}

}
