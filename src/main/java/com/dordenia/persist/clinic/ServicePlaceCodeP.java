package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ServicePlaceCode;
import com.dordenia.remote.patient.ServicePlaceCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ServicePlaceCodeP extends CodeTypeP {
	/**
	 * CID is allocated once, when the class loads. Each getClass call resolves it through the
	 * given database's object cache, so the handle always belongs to that database.
	 */
	@SuppressWarnings("unused")
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ServicePlaceCodeP"));

	/**
	 * Takes the database as a parameter, so it overloads Object.getClass() rather than hiding it.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass) db.getCachedObject(CID);
	}

	/**
	 * Method represents a Matisse class "constructor". This constructor is
	 * called during Matisse database open time to get (load) the handle of the
	 * given class.
	 * 
	 * @param mtDb -
	 *          Matisse database
	 * @param mtOid -
	 *          object identifier of the class
	 */
	public ServicePlaceCodeP(MtDatabase mtDb, int mtOid) {
		super(mtDb, mtOid);
	}

	/**
	 * Method represents a Matisse class "constructor". This constructor is
	 * called during Matisse database create time to create the handle of the
	 * given class.
	 * 
	 * @param mtCls -
	 *          Matisse class
	 */
	protected ServicePlaceCodeP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Iterates over all instances of this class itself. The iterator throws
	 * ConcurrentModificationException if it detects structural modifications to
	 * the iteration set (like insert or delete of an object).
	 * 
	 * 
	 * @return an iterator over objects of this class
	 * @see #instanceIterator(int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(ServicePlaceCodeP.class);
	}

	/**
	 * Iterates over all instances of this class itself. The iterator throws
	 * ConcurrentModificationException if it detects structural modifications to
	 * the iteration set (like insert or delete of an object).
	 * 
	 * 
	 * @param numObjPerBuffer -
	 *          number of objects fetched per buffer
	 * @return an iterator over objects of this class
	 * @see #instanceIterator(int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, ServicePlaceCodeP.class);
	}

	/**
	 * Gets the number of instances of this class itself.
	 * 
	 * 
	 * @return number of instances of this class
	 * @see #getOwnInstanceNumber()
	 */
	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	/**
	 * Iterates over instances of this class itself and subclasses which don't
	 * override this constructor. The iterator throws
	 * ConcurrentModificationException if it detects structural modifications to
	 * the iteration set (like insert or delete of an object).
	 * 
	 * 
	 * @return an iterator over objects of this class
	 * @see #ownInstanceIterator(int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(ServicePlaceCodeP.class);
	}

	/**
	 * Iterates over instances of this class itself and subclasses which don't
	 * override this constructor. The iterator throws
	 * ConcurrentModificationException if it detects structural modifications to
	 * the iteration set (like insert or delete of an object).
	 * 
	 * 
	 * @param numObjPerBuffer -
	 *          number of objects fetched per buffer
	 * @return an iterator over objects of this class
	 * @see #ownInstanceIterator(int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, ServicePlaceCodeP.class);
	}

	/**
	 * Gets the number of instances of this class itself and subclasses which
	 * don't override this constructor.
	 * 
	 * 
	 * @return number of instances of this class
	 * @see #getInstanceNumber()
	 */
	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * A Matisse relationship with the logical name procedures which has the
	 * starting class @this.
	 * 
	 * 
	 * @return relationship
	 */
	private static int proceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("procedures", CID));

	/**
	 * proceduresCID is allocated with CID as its owning class, so it must stay declared after CID.
	 * Static fields initialise in textual order, and an earlier declaration would read CID before
	 * it is set.
	 */
	public static MtRelationship getProceduresRelationship(MtDatabase db) {
		return (MtRelationship) db.getCachedObject(proceduresCID);
	}

	/**
	 * Gets the successors of the relationship.
	 * @return succesors
	 */
	public final ProcedureP[] getProcedures() {
		return (ProcedureP[]) getSuccessors(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
	}

	/**
	 * Gets the number of successors of the relationship.
	 * @return number of successors
	 */
	public final int getProceduresSize() {
		return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
	}

	/**
	 * Iterates the successors of the relationship.
	 * @return an iterator over the successors
	 */
	public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
		return successorIterator(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
	}

	public final void setProcedures(ProcedureP[] succs) {
		setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
	}

	public final void prependProcedures(ProcedureP succ) {
		prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendProcedures(ProcedureP succ) {
		appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
	}

	public final void appendProcedures(ProcedureP[] succs) {
		addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
	}

	/**
	 * Unlike the other relationship methods, the two remove methods are not final, so a subclass
	 * can override them.
	 */
	public void removeProcedures(ProcedureP[] succs) {
		removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
	}

	public void removeProcedures(ProcedureP succ) {
		removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
	}

	public final void clearProcedures() {
		clearSuccessors(getProceduresRelationship(getMtDatabase()));
	}

	/**
	 * Gets the index servicePlaceCodeName.
	 * 
	 * 
	 * @return index
	 */
	private static int servicePlaceCodeNameIndexCID =
		MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.servicePlaceCodeName"));

	public static MtIndex getServicePlaceCodeNameIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(servicePlaceCodeNameIndexCID);
	}

	/**
	 * Looks up objects of the given type stored in the given index. If all index
	 * attributes are specified during the lookup, the returned objects must jave
	 * identical values in the the respective index attributes.
	 * 
	 * 
	 * @param clinicId - clinicId attribute of the index
	 * @param searchName - searchName attribute of the index
	 * @return the found object or null
	 * @see #lookupObjectsServicePlaceCodeName(int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass, int, int)
	 */
	public static ServicePlaceCodeP lookupServicePlaceCodeName(
		MtDatabase db,
		int clinicId,
		String searchName) {
		// The key array follows the index attribute order: clinicId first, boxed, then searchName.
		// Returns null when no entry matches the pair.
		return (ServicePlaceCodeP) getServicePlaceCodeNameIndex(db).lookup(
			new Object[] { new Integer(clinicId), searchName },
			getClass(db));
	}

	/**
	 * Looks up objects of the given type stored in the given index. If all index
	 * attributes are specified during the lookup, the returned objects must jave
	 * identical values in the the respective index attributes.
	 * 
	 * 
	 * @param clinicId - clinicId attribute of the index
	 * @param searchName - searchName attribute of the index
	 * @return the found objects
	 * @see #lookupServicePlaceCodeName(int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass, int, int)
	 */
	public static ServicePlaceCodeP[] lookupObjectsServicePlaceCodeName(
		MtDatabase db,
		int clinicId,
		String searchName) {
		// Returns every match for the pair, where lookupServicePlaceCodeName returns a single
		// object.
		return (ServicePlaceCodeP[]) getServicePlaceCodeNameIndex(db).lookupObjects(
			new Object[] { new Integer(clinicId), searchName },
			getClass(db),
			ServicePlaceCodeP.class);
	}

	/**
	 * Iterates all values of the index servicePlaceCodeName starting from the
	 * given attribute values and ending with the given values. The iterator
	 * throws ConcurrentModificationException if it detects structural
	 * modifications to the iteration set (like insert or delete of an object of
	 * this type) Note: if the end values are smaller or equal the start values,
	 * the result of the iteration is empty.
	 * 
	 * @param fromClinicId lower bound attribute clinicId
	 * @param fromSearchName lower bound attribute searchName
	 * @param toClinicId upper bound attribute clinicId
	 * @param toSearchName upper bound attribute searchName
	 * @return the found objects
	 * @see #lookupObjectsServicePlaceCodeName(int, java.lang.String)
	 * @see #lookupServicePlaceCodeName(int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass,
	 * int, int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> servicePlaceCodeNameIterator(
		MtDatabase db,
		int fromClinicId,
		String fromSearchName,
		int toClinicId,
		String toSearchName) {
		// Filters on this class and fixes direction at 1 and buffer size at 0; the longer overload
		// lets the caller choose all three.
		return getServicePlaceCodeNameIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), fromSearchName },
			new Object[] { new Integer(toClinicId), toSearchName },
			getClass(db),
			1,
			0,
			ServicePlaceCodeP.class);
	}

	/**
	 * Iterates all values of the index servicePlaceCodeName starting from the
	 * given attribute values and ending with the given values. The iterator
	 * throws ConcurrentModificationException if it detects structural
	 * modifications to the iteration set (like insert or delete of an object of
	 * this type). Note: if the end values are smaller or equal the start values,
	 * the result of the iteration is empty.
	 * 
	 * @param fromClinicId lower bound attribute clinicId
	 * @param fromSearchName lower bound attribute searchName
	 * @param toClinicId upper bound attribute clinicId
	 * @param toSearchName upper bound attribute searchName
	 * @param filterClass filter only objects which are instances of the
	 * given class
	 * @param direction either NEXT or PREVIOUS
	 * @param numObjPerBuffer number of objects fetched per buffer
	 * @return the found objects
	 * @see #lookupObjectsServicePlaceCodeName(int, java.lang.String)
	 * @see #lookupServicePlaceCodeName(int, java.lang.String)
	 * @see #servicePlaceCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see com.matisse.MtObjectTraversalConstants
	 */
	public static <E extends MtObject> MtObjectIterator<E> servicePlaceCodeNameIterator(
		MtDatabase db,
		int fromClinicId,
		String fromSearchName,
		int toClinicId,
		String toSearchName,
		MtClass filterClass,
		int direction,
		int numObjPerBuffer) {
		return getServicePlaceCodeNameIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), fromSearchName },
			new Object[] { new Integer(toClinicId), toSearchName },
			filterClass,
			direction,
			numObjPerBuffer,
			ServicePlaceCodeP.class);
	}

	/**
	 * Look up for service place code persistent object, based on the clinic and id.
	 */
	public static ServicePlaceCodeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
		throws PersistenceException {
		// lookupCodeId works on CodeTypeP, so it can yield a code of another subclass for the same
		// clinic and id. instanceof is false both for that and for null, so a missing id and an id
		// of another code type end in the same PersistenceException(0).
		CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
		if (result instanceof ServicePlaceCodeP) {
			return (ServicePlaceCodeP) result;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	public static ServicePlaceCodeP lookupName(MtDatabase db, ClinicDBKey clinicKey, String name)
		throws PersistenceException {
		ServicePlaceCodeP result =
			ServicePlaceCodeP.lookupServicePlaceCodeName(
				db,
				clinicKey.getID(),
				name);

		// A name with no index entry for this clinic is reported as PersistenceException(0), never
		// as null, the same way lookupId reports a missing id.
		if (result != null) {
			return result;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	/**
	 * Returns all of the service place code records for a given clinic.
	 *
	 * @param db
	 * @param clinicKey
	 */
	public static MtObjectIterator<ServicePlaceCodeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
		Integer clinicId = new Integer(clinicKey.getID());
		return ServicePlaceCodeP.getServicePlaceCodeNameIndex(db).iterator(
			new Object[] { clinicId, "" },
			new Object[] { clinicId, "\uffff" },
			ServicePlaceCodeP.getClass(db),
			1,
			0);
	}

	/**
	 * @param db
	 * @param clinicKey
	 * @param id
	 * @param archiveStatus
	 * @param name
	 * @param description
	 */
	public ServicePlaceCodeP(
		MtDatabase db,
		ClinicDBKey clinicKey,
		int id,
		ArchiveStatus archiveStatus,
		String name,
		String description) {
		// Resolves the class handle through getClass(db), so db must already have this class
		// loaded. All field values are handed to CodeTypeP.
		super(ServicePlaceCodeP.getClass(db),clinicKey, id, archiveStatus, name, description);
	}

	public ServicePlaceCode getTransient() {
		// Copies the stored fields into a remote ServicePlaceCode; the clinic key is not part of
		// the copy.
		return new ServicePlaceCode(getId(), getTransientArchiveStatus(), getName(), getDescription(), getCreationTimeDate(), getLastChangeTimeDate());
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}

	public ServicePlaceCodeDBKey getDBKey() {
		// The key holds only id and name, not the clinic.
		return new ServicePlaceCodeDBKey(getId(), getName());
	}

	@Override
	public IDBKey getKey() {
		return getDBKey();
	}

	/**
	 * Returns the same key as getKey, so the extended key carries nothing extra.
	 */
	@Override
	public IDBKey getExtendedKey() {
		return getDBKey();
	}

	/**
	 * Refuses the delete while the procedures relationship still has any successor. The check runs
	 * before super.delete, so nothing is removed when the exception is thrown; running it
	 * afterwards would leave procedures pointing at a deleted code.
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException {
		//
		// Only delete if not in use by any procedure
		//
		if (this.getProceduresSize() > 0)
		{
			// The size check above guarantees index 0 exists. Only the first procedure's key goes
			// into the exception, however many procedures refer to this code.
			DBKey key =this.getProcedures()[0].getDBKey();		
			throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}	
		super.delete(manager);
	}
}
