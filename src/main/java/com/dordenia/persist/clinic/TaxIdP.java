/*
 * Persists a tax ID as a name plus an integer type attribute in a Matisse database. It translates
 * between the transient byte codes used by TaxID and the stored type constants, and logs any
 * unknown value before treating it as personal. The constructors create a tax ID from given
 * values, copy another TaxIdP, or default to an empty personal entry. update copies a TaxID in,
 * and getTransient builds one back out.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class TaxIdP extends BaseP {

	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaxIdP")); //$NON-NLS-1$
	
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public TaxIdP(MtDatabase db, int oid) {
		super(db, oid);
	}

	protected TaxIdP(MtClass cls) {
		super(cls);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(TaxIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int bufIncr) {
		return getClass(db).instanceIterator(bufIncr, TaxIdP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(TaxIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int bufIncr) {
		return getClass(db).ownInstanceIterator(bufIncr, TaxIdP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Tied to CID, so it must be declared after it, as must typeCID below.
	 */
	private static int nameCID = MtDatabase.allocCID(new MtAttribute.Loader("name", CID)); //$NON-NLS-1$
	public static MtAttribute getNameAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(nameCID);
	}
	public final String getName() {
		return getString(getNameAttribute(getMtDatabase()));
	}
	public final void setName(String val) {
		setString(getNameAttribute(getMtDatabase()), val);
	}
	public final void removeName() {
		removeValue(getNameAttribute(getMtDatabase()));
	}
	public final boolean isNameDefaultValue() {
		return isDefaultValue(getNameAttribute(getMtDatabase()));
	}

	private static int typeCID = MtDatabase.allocCID(new MtAttribute.Loader("type", CID)); //$NON-NLS-1$
	/**
	 * The stored constants equal the transient codes 0 and 1, so valid values convert unchanged in
	 * both directions.
	 */
	public static final byte TYPE_PERSONAL = 0;
	public static final byte TYPE_CORPORATE = 1;
	public static MtAttribute getTypeAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(typeCID);
	}
	public final int getType() {
		return getInteger(getTypeAttribute(getMtDatabase()));
	}
	public final void setType(int val) {
		setInteger(getTypeAttribute(getMtDatabase()), val);
	}
	public final void removeType() {
		removeValue(getTypeAttribute(getMtDatabase()));
	}
	public final boolean isTypeDefaultValue() {
		return isDefaultValue(getTypeAttribute(getMtDatabase()));
	}
	
	// unknown values are logged and fall through to the personal type
	public static int toPersistentType(MtDatabase db, byte transientType) {
		switch (transientType) {
		  	default:{
		  		// When no database is given, the default logger is used; otherwise the logger
		  		// named after the database. For example, a transientType of 7 logs "invalid
		  		// transient tax type: 7" and the method then returns 0.
		  		Logger logger = (db == null)?Logger.getDefaultLogger():Logger.getLogger(db.getName());
		  		logger.println("invalid transient tax type: "+transientType, false, true); //$NON-NLS-1$
		  	}
			case 0 : return TYPE_PERSONAL;
			case 1 : return TYPE_CORPORATE;
		  }
	}
	public static byte toTransientType(MtDatabase db, int persistentType) {
		switch (persistentType) {
			// There is no return here, so control falls into case TYPE_PERSONAL. A stored 5 is
			// logged as an invalid persistent relation and comes back as 0.
			default:{
				Logger logger = (db == null)?Logger.getDefaultLogger():Logger.getLogger(db.getName());
				logger.println("invalid persistent relation: "+persistentType, false, true); //$NON-NLS-1$
			}
			case TYPE_PERSONAL : return 0;
			case TYPE_CORPORATE : return 1;
		}
	}
	
	public TaxIdP(MtDatabase db, ClinicDBKey clinicKey, String name, byte type) {
		super(TaxIdP.getClass(db), clinicKey);
		setName(name);
		// The byte is stored as given, without going through toPersistentType, so an unknown code
		// is kept and is not logged here.
		setType(type);
	}
	
	public TaxIdP(MtDatabase db, ClinicDBKey clinicDBKey, TaxIdP taxIdP) {
		super(TaxIdP.getClass(db), clinicDBKey);
		// Copies name and raw type from another tax ID, which may be placed under a different
		// clinic key.
		setName(taxIdP.getName());
		setType(taxIdP.getType());
	}
	
	public TaxIdP(MtDatabase db, ClinicDBKey clinicDBKey) {
		// Delegates with an empty name and the personal type.
		this(db, clinicDBKey, "", TYPE_PERSONAL); //$NON-NLS-1$
	}

	public void update(TaxID taxID) {
		setName(taxID.getName());
		// Goes through toPersistentType, so an unrecognized transient type is logged and saved as
		// personal.
		setType(toPersistentType(getMtDatabase(), taxID.getType()));
	}
	
  	public void delete() {
  		remove();
  	}
	
	public TaxID getTransient(){
		// A stored type outside 0 and 1 comes back as 0 after being logged.
		return new TaxID(getName(), toTransientType(getMtDatabase(), getType()));
	}
}
