/*
 * Persistent relationship-to-plan-holder code for one clinic, held as a Matisse object that
 * extends the shared code-type record. Records are reached in two ways: by numeric id through
 * CodeTypeP's lookup, or through a two-part index keyed on clinic id then name, which backs the
 * single, multi-object and range lookups. Each found record can be turned into a transient
 * RelationToPlanHolderCode or into a key made from its id and name.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.RelationToPlanHolderCode;
import com.dordenia.remote.billing.RelationToPlanHolderCodeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

/**
 * Models a relationship of a patient being covered with the plan holder of their insurance plan.
 * For example, if the patient's insurance plan is the plan holder's employer's insurance plan
 * this relationship would be "Employee".
 */
public class RelationToPlanHolderCodeP extends CodeTypeP
{
	//	 CLOS START
	// ************************************************************************
	// Member declarations
	// ************************************************************************

	static private int CID = MtDatabase
			.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.RelationToPlanHolderCodeP"));
	
	/**
	 * Returns the corresponding Matisse class.
	 * 
	 * @param db
	 *            The database to fetch the class from.
	 * @return The Matisse class for this object.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		// The CID is allocated once, when the class loads, with a class loader for this type's
		// name, so the cached object it points to can be cast to MtClass.
		return (MtClass) db.getCachedObject(CID);
	}

	/**
	 * Constructs a proxy handling a real object retrieved from the database.
	 * 
	 * @param db
	 *            The database to fetch the object from.
	 * @param mtOid
	 *            The database ID of the object to fetch.
	 */

	public RelationToPlanHolderCodeP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	protected RelationToPlanHolderCodeP(MtClass mtCls)
	{
		super(mtCls);
	}
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db)
	{
		return getClass(db).instanceIterator(RelationToPlanHolderCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer,
				RelationToPlanHolderCodeP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(RelationToPlanHolderCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				RelationToPlanHolderCodeP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * The index is found by its own name. The key arrays built below show that its key has two
	 * parts: the clinic id as an Integer first, then the name string.
	 */
	private static int relationToPlanHolderCodeNameIndexCID = MtDatabase
			.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.relationToPlanHolderCodeName"));
	public static MtIndex getRelationToPlanHolderCodeNameIndex(MtDatabase db)
	{
		return (MtIndex) db.getCachedObject(relationToPlanHolderCodeNameIndexCID);
	}
	/**
	 * Returns one match for the exact pair of clinic id and name. lookupName treats a null result
	 * as not found.
	 */
	public static RelationToPlanHolderCodeP lookupRelationToPlanHolderCodeName(MtDatabase db,int clinicId, String searchName)
	{
		return (RelationToPlanHolderCodeP) getRelationToPlanHolderCodeNameIndex(db)
											.lookup(new Object[] {new Integer(clinicId), searchName},getClass(db));
	}
	public static RelationToPlanHolderCodeP[] lookupObjectsRelationToPlanHolderCodeName(MtDatabase db,int clinicId, String searchName)
	{
		return (RelationToPlanHolderCodeP[]) getRelationToPlanHolderCodeNameIndex(db)
											.lookupObjects(new Object[] {new Integer(clinicId), searchName},
															 getClass(db),RelationToPlanHolderCodeP.class);
	}
	/**
	 * Walks index entries from the "from" pair to the "to" pair, filtered to this class. The
	 * trailing 1 and 0 fill the direction and numObjPerBuffer arguments that the overload below
	 * exposes.
	 */
	public static <E extends MtObject> MtObjectIterator<E> relationToPlanHolderCodeNameIterator(MtDatabase db,
				int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
	{
		return getRelationToPlanHolderCodeNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName},
															  	new Object[] {new Integer(toClinicId), toSearchName},
															  	getClass(db),1,0,RelationToPlanHolderCodeP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> relationToPlanHolderCodeNameIterator(
			MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, 
			MtClass filterClass, int direction, int numObjPerBuffer)
	{
		return getRelationToPlanHolderCodeNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName},
														  	new Object[] {new Integer(toClinicId), toSearchName},
														  	filterClass, direction, numObjPerBuffer,
														  	RelationToPlanHolderCodeP.class);

	}
	// CLOS END
	public static RelationToPlanHolderCodeP lookupId(MtDatabase db,
			ClinicDBKey clinicKey, int id) throws PersistenceException
	{
		// lookupCodeId can return a record of another code subclass that shares this id, or null.
		// Both fail the instanceof test and fall through to the OBJECT_NOT_FOUND exception, so
		// callers never get the wrong code type.
		CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
		if (result instanceof RelationToPlanHolderCodeP) {
			return (RelationToPlanHolderCodeP)result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	public static RelationToPlanHolderCodeP lookupName(MtDatabase db,
			ClinicDBKey clinicKey, String name) throws PersistenceException
	{
		// The lookup is scoped to the clinic by passing its id as the first index key part. The
		// same name in another clinic is never matched.
		RelationToPlanHolderCodeP result = lookupRelationToPlanHolderCodeName(db,
				clinicKey.getID(), name);
		if (result != null)
			return result;
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	public static MtObjectIterator<RelationToPlanHolderCodeP> nameIteratorForClinic(
			MtDatabase db, ClinicDBKey clinicKey)
	{
		Integer clinicId  = new Integer(clinicKey.getID());
		return getRelationToPlanHolderCodeNameIndex(db).iterator(
				new Object[] {clinicId, ""},
				new Object[] {clinicId, "\uffff"},
		  	getClass(db),1,0);
	}
	public RelationToPlanHolderCodeP(MtDatabase db, ClinicDBKey clinicKey,
			int id, ArchiveStatus archiveStatus, String name, String description)
	{
		// Creates a new stored record of this class, resolved from db. All fields are handed to
		// the CodeTypeP constructor.
		super(getClass(db), clinicKey, id, archiveStatus, name, description);
	}
	public RelationToPlanHolderCode getTransient()
	{
		// Copies the stored fields, including the creation and last-change times, into a transient
		// object.
		return new RelationToPlanHolderCode(getId(),
				getTransientArchiveStatus(), getName(), getDescription(),
				getCreationTimeDate(), getLastChangeTimeDate());
	}
	@Override
	public PersistentObject getTransientObject()
	{
		return getTransient();
	}
	public RelationToPlanHolderCodeDBKey getDBKey()
	{
		// Builds a fresh key from the id and name on each call. Both getKey and getExtendedKey
		// return this key, so the extended key carries nothing more than the plain one.
		return new RelationToPlanHolderCodeDBKey(getId(), getName());
	}
	@Override
	public IDBKey getKey()
	{
		return getDBKey();
	}
	@Override
	public IDBKey getExtendedKey()
	{
		return getDBKey();
	}
}
