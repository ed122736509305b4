/*
 * Holds a licensing body's descriptive fields as an Entity: province, type, specialty, name,
 * description and an external OID. Its own LicensingBodyDBKey is stored next to the numeric id
 * that is passed to the Entity superclass.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class LicensingBody extends Entity {
	
	private static final long serialVersionUID = 1L;
	
	private LicensingBodyDBKey mDbKey;
	private String mProvince;
	private String mType;
	private String mSpecialty;
	private String mName;
	private String mDescription;
	private String mExternalOID;
	
	public LicensingBody() {
	}

	/**
	 * Delegates with a null key, so the superclass receives id -1.
	 */
	public LicensingBody(String province, String type, String specialty, String name, 
			String description, String OID, Date creationDate, Date lastUpdateDate) {
		this(null, province, type, specialty, name, description, OID, 
				creationDate, lastUpdateDate);
	}	
	
	public LicensingBody(LicensingBodyDBKey dbKey, String province, String type, String specialty, 
			String name, String description, String OID, Date creationDate, Date lastUpdateDate) {		
		// Takes the id from the key, or -1 when there is no key. The other superclass slots are
		// passed as null, and only the two dates are forwarded.
		super((dbKey == null) ? -1 : dbKey.getID(), null, null, null, null, creationDate, lastUpdateDate);
		mDbKey = dbKey;
		mProvince = province;
		mType = type;
		mSpecialty = specialty;
		mName = name;
		mDescription = description;
		mExternalOID = OID;
	}

	public LicensingBodyDBKey getDbKey() {
		return mDbKey;
	}

	/**
	 * Replaces only this field; nothing in this class changes the id that was given to the
	 * superclass at construction.
	 */
	public void setDbKey(LicensingBodyDBKey dbKey) {
		mDbKey = dbKey;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getSpecialty() {
		return mSpecialty;
	}

	public void setSpecialty(String specialty) {
		mSpecialty = specialty;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getExternalOID() {
		return mExternalOID;
	}

	public void setExternalOID(String OID) {
		mExternalOID = OID;
	}

	/**
	 * Both Entity hooks return null, so callers get no entity name or entity key from this class.
	 */
	@Override
	public EntityName getEntityName() {
		return null;
	}

	@Override
	public EntityDBKey getEntityDBKey() {
		return null;
	}
	

}
