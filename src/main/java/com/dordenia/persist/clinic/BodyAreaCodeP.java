/*
 * Persists a clinic's body-area code, a code type linked to injuries, in a Matisse database.
 * Instances are found through a (clinic id, name) index or through the inherited code-id lookup,
 * and the finder methods turn a miss into a PersistenceException with OBJECT_NOT_FOUND. The
 * constructor passes all stored fields to CodeTypeP. This class adds the injuries accessors,
 * conversion to the remote BodyAreaCode and BodyAreaCodeDBKey forms, and a delete that is refused
 * while any injury is still linked.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArchiveStatus;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class BodyAreaCodeP extends com.dordenia.persist.clinic.CodeTypeP{
	/**
	 * Resolved per database through getClass; the relationship and index identifiers below are
	 * resolved through the same database cache.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.BodyAreaCodeP"));
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}
	public BodyAreaCodeP(MtDatabase db, int oid) {
		super(db, oid);
	}
	protected BodyAreaCodeP (MtClass mtCls) {
		super(mtCls);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(com.dordenia.persist.clinic.BodyAreaCodeP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> instanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.BodyAreaCodeP.class);
	}
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(com.dordenia.persist.clinic.BodyAreaCodeP.class);
	}
	public static <E extends MtObject>  MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db,
			int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, com.dordenia.persist.clinic.BodyAreaCodeP.class);
	}
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

    // injuries relationship
    private static int injuriesCID = MtDatabase.allocCID(new MtRelationship.Loader("injuries", BodyAreaCodeP.CID));
    public static MtRelationship getInjuriesRelationship(MtDatabase db) {
	return (MtRelationship)db.getCachedObject(injuriesCID);
    }
    /**
     * Returns the successors of the injuries relationship as an InjuryP array; delete below reads
     * its first element.
     */
    public final com.dordenia.persist.clinic.InjuryP[] getInjuries() {
	return (com.dordenia.persist.clinic.InjuryP[])getSuccessors(getInjuriesRelationship(getMtDatabase()), com.dordenia.persist.clinic.InjuryP.class);
    }
    public final int getInjuriesSize() {
	return getSuccessorSize(getInjuriesRelationship(getMtDatabase()));
    }
    public final <E extends MtObject>  MtObjectIterator<E> injuriesIterator() {
	return successorIterator(getInjuriesRelationship(getMtDatabase()), com.dordenia.persist.clinic.InjuryP.class);
    }
    public final void setInjuries(com.dordenia.persist.clinic.InjuryP[] succs) {
	setSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
    }
    public final void prependInjuries(com.dordenia.persist.clinic.InjuryP succ) {
	prependSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
    }
    public final void appendInjuries(com.dordenia.persist.clinic.InjuryP succ) {
	appendSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
    }
    public final void appendInjuries(com.dordenia.persist.clinic.InjuryP[] succs) {
	addSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
    }
    public void removeInjuries(com.dordenia.persist.clinic.InjuryP[] succs) {
	removeSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
    }
    public void removeInjuries(com.dordenia.persist.clinic.InjuryP succ) {
	removeSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
    }
    public final void clearInjuries() {
	clearSuccessors(getInjuriesRelationship(getMtDatabase()));
    }

    // bodyAreaCodeName Index method (index)
    private static int bodyAreaCodeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.bodyAreaCodeName"));
    public static MtIndex getBodyAreaCodeNameIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(bodyAreaCodeNameIndexCID);
	}
    /**
     * The index key is the pair (clinicId, searchName), so names are looked up within a single
     * clinic.
     */
    public static com.dordenia.persist.clinic.BodyAreaCodeP lookupBodyAreaCodeName(MtDatabase db, int clinicId, String searchName) {
	return (com.dordenia.persist.clinic.BodyAreaCodeP) getBodyAreaCodeNameIndex(db).lookup(new Object[] { new Integer(clinicId), searchName }, getClass(db));
    }
    public static com.dordenia.persist.clinic.BodyAreaCodeP[] lookupObjectsBodyAreaCodeName(MtDatabase db, int clinicId, String searchName) {
	return (com.dordenia.persist.clinic.BodyAreaCodeP[])getBodyAreaCodeNameIndex(db).lookupObjects(new Object[] { new Integer(clinicId), searchName }, getClass(db), com.dordenia.persist.clinic.BodyAreaCodeP.class);
    }
    public static <E extends MtObject>  MtObjectIterator<E> bodyAreaCodeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
	return getBodyAreaCodeNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName },
				getClass(db), 1, 0, com.dordenia.persist.clinic.BodyAreaCodeP.class);
    }
    public static <E extends MtObject>  MtObjectIterator<E> bodyAreaCodeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
	return getBodyAreaCodeNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName },
				filterClass, direction, numObjPerBuffer, com.dordenia.persist.clinic.BodyAreaCodeP.class);
    }

    // virtual code for create method
    public static BodyAreaCodeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
			throws PersistenceException {
		// The result is typed CodeTypeP, so the instanceof test accepts only a BodyAreaCodeP; a
		// null result also fails the test and becomes OBJECT_NOT_FOUND.
		com.dordenia.persist.clinic.CodeTypeP result =
			com.dordenia.persist.clinic.BodyAreaCodeP.lookupCodeId(db, clinicKey.getID(), id);
		if (result instanceof BodyAreaCodeP) {
			return (BodyAreaCodeP)result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	public static BodyAreaCodeP lookupName(
			MtDatabase db,
			ClinicDBKey clinicKey,
			String name)
			throws PersistenceException {
		// A null clinicKey throws NullPointerException at getID before the index is consulted.
		BodyAreaCodeP result =
			com.dordenia.persist.clinic.BodyAreaCodeP.lookupBodyAreaCodeName(
				db,
				clinicKey.getID(),
				name);
		if (result != null) {
			return result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	public static MtObjectIterator<BodyAreaCodeP> nameIteratorForClinic(
			MtDatabase db,
			ClinicDBKey clinicKey) {
		// A null clinicKey is not checked here and throws NullPointerException.
		Integer clinicID = new Integer(clinicKey.getID());
		return getBodyAreaCodeNameIndex(db).iterator(
			new Object[] { clinicID, "" },
			new Object[] { clinicID, "\uffff" },
			getClass(db), 1, 0);
	}

	/**
	 * A null array maps to an empty key array; otherwise the keys keep the input order, and a null
	 * element throws NullPointerException.
	 */
	public static com.dordenia.remote.patient.BodyAreaCodeDBKey[] createBodyAreaCodeKeys(BodyAreaCodeP[] codes) {
		if (codes == null) {
			return new com.dordenia.remote.patient.BodyAreaCodeDBKey[0];
		} else {
			com.dordenia.remote.patient.BodyAreaCodeDBKey[] codeKeys = new com.dordenia.remote.patient.BodyAreaCodeDBKey[codes.length];
			for (int i = 0; i < codes.length; i++) {
				codeKeys[i] = codes[i].getDBKey();
			}
			return codeKeys;
		}
	}

    // create method
    public BodyAreaCodeP(MtDatabase db, ClinicDBKey key, int id, ArchiveStatus status, String name, String description) {
	// CodeTypeP stores all the fields; unlike BlobP's constructor, no permission check is made
	// here.
	super(getClass(db), key, id, status, name, description);
    }

    /**
     * Builds the remote BodyAreaCode from the id, archive status, name, description, and the
     * creation and last-change times.
     */
    public com.dordenia.remote.patient.BodyAreaCode getTransient() {
		return new com.dordenia.remote.patient.BodyAreaCode(getId(), getTransientArchiveStatus(), getName(), getDescription(), getCreationTimeDate(), getLastChangeTimeDate());
    }

    @Override
    public com.dordenia.remote.database.PersistentObject getTransientObject() {
	return getTransient();
    }

    @Override
    public void delete(com.dordenia.server.database.DBManager dbManager) throws com.dordenia.remote.database.PersistenceException {
		// Deletion is refused while any injury is linked. The exception carries the extended key
		// of the first injury's treatment plan together with the code 6. Removal falls through to
		// CodeTypeP only when no injuries remain.
		if (getInjuriesSize() > 0) {
			java.lang.Object one = getInjuries()[0].getTreatmentPlan()
				.getExtendedDBKey();
			throw new com.dordenia.remote.database.PersistenceException(
				one,
				6);
		}
		super.delete(dbManager);
    }

    public com.dordenia.remote.patient.BodyAreaCodeDBKey getDBKey() {
	// The key combines id and name, so a renamed code produces a different key; getKey and
	// getExtendedKey return this same key.
	return new com.dordenia.remote.patient.BodyAreaCodeDBKey(getId(), getName());
    }

    @Override
    public com.dordenia.remote.database.IDBKey getKey() {
	return getDBKey();
    }

    @Override
    public com.dordenia.remote.database.IDBKey getExtendedKey() {
	return getDBKey();
    }
}
