package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ServiceTypeCode;
import com.dordenia.remote.patient.ServiceTypeCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ServiceTypeCodeP extends CodeTypeP {
	/**
	 * CID is allocated once, at class load. getClass looks it up in the given database's object
	 * cache on every call, so the handle always comes from that database.
	 */
	@SuppressWarnings("unused")
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ServiceTypeCodeP"));

	/**
	 * The database parameter makes this an overload of Object.getClass() rather than a replacement
	 * for it.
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
	public ServiceTypeCodeP(MtDatabase mtDb, int mtOid) {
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
	protected ServiceTypeCodeP(MtClass mtCls) {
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
		return getClass(db).instanceIterator(ServiceTypeCodeP.class);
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
		return getClass(db).instanceIterator(numObjPerBuffer, ServiceTypeCodeP.class);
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
		return getClass(db).ownInstanceIterator(ServiceTypeCodeP.class);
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
		return getClass(db).ownInstanceIterator(numObjPerBuffer, ServiceTypeCodeP.class);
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
	 * proceduresCID names CID as its owning class, so its declaration must stay after CID. Static
	 * fields initialise in textual order, and moving it earlier would read CID before it is
	 * assigned.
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
	 * The two remove methods are not final, unlike the other relationship methods, so a subclass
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
	 * Gets the index serviceTypeCodeName.
	 * 
	 * 
	 * @return index
	 */
	private static int serviceTypeCodeNameIndexCID =
		MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.serviceTypeCodeName"));

	public static MtIndex getServiceTypeCodeNameIndex(MtDatabase db) {
		return (MtIndex) db.getCachedObject(serviceTypeCodeNameIndexCID);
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
	 * @see #lookupObjectsServiceTypeCodeName(int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass, int, int)
	 */
	public static ServiceTypeCodeP lookupServiceTypeCodeName(MtDatabase db, int clinicId, String searchName) {
		// Key values go in index attribute order: the boxed clinicId, then searchName. Returns
		// null when the pair has no entry.
		return (ServiceTypeCodeP) getServiceTypeCodeNameIndex(db).lookup(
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
	 * @see #lookupServiceTypeCodeName(int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass, int, int)
	 */
	public static ServiceTypeCodeP[] lookupObjectsServiceTypeCodeName(MtDatabase db, int clinicId, String searchName) {
		// Returns all matches for the pair, where lookupServiceTypeCodeName returns one object.
		return (ServiceTypeCodeP[]) getServiceTypeCodeNameIndex(db).lookupObjects(
			new Object[] { new Integer(clinicId), searchName },
			getClass(db),
			ServiceTypeCodeP.class);
	}

	/**
	 * Iterates all values of the index serviceTypeCodeName starting from the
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
	 * @see #lookupObjectsServiceTypeCodeName(int, java.lang.String)
	 * @see #lookupServiceTypeCodeName(int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String, com.matisse.reflect.MtClass,
	 * int, int)
	 */
	public static <E extends MtObject> MtObjectIterator<E> serviceTypeCodeNameIterator(
		MtDatabase db,
		int fromClinicId,
		String fromSearchName,
		int toClinicId,
		String toSearchName) {
		// Filters on this class with direction fixed at 1 and buffer size at 0; the longer
		// overload takes all three from the caller.
		return getServiceTypeCodeNameIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), fromSearchName },
			new Object[] { new Integer(toClinicId), toSearchName },
			getClass(db),
			1,
			0,
			ServiceTypeCodeP.class);
	}

	/**
	 * Iterates all values of the index serviceTypeCodeName starting from the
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
	 * @see #lookupObjectsServiceTypeCodeName(int, java.lang.String)
	 * @see #lookupServiceTypeCodeName(int, java.lang.String)
	 * @see #serviceTypeCodeNameIterator(int, java.lang.String, int, java.lang.String)
	 * @see com.matisse.MtObjectTraversalConstants
	 */
	public static <E extends MtObject> MtObjectIterator<E> serviceTypeCodeNameIterator(
		MtDatabase db,
		int fromClinicId,
		String fromSearchName,
		int toClinicId,
		String toSearchName,
		MtClass filterClass,
		int direction,
		int numObjPerBuffer) {
		return getServiceTypeCodeNameIndex(db).iterator(
			new Object[] { new Integer(fromClinicId), fromSearchName },
			new Object[] { new Integer(toClinicId), toSearchName },
			filterClass,
			direction,
			numObjPerBuffer,
			ServiceTypeCodeP.class);
	}
	/**
	 * Look up for service type code persistent object, based on the clinic and id.
	 */
	public static ServiceTypeCodeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
		throws PersistenceException {
		// lookupCodeId returns a CodeTypeP, which may be a different subclass for the same clinic
		// and id. instanceof is false both for that and for null, so a missing id and an id of
		// another code type raise the same PersistenceException(0).
		CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
		if (result instanceof ServiceTypeCodeP) {
			return (ServiceTypeCodeP) result;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	public static ServiceTypeCodeP lookupName(MtDatabase db, ClinicDBKey clinicKey, String name)
		throws PersistenceException {
		ServiceTypeCodeP result =
			ServiceTypeCodeP.lookupServiceTypeCodeName(
				db,
				clinicKey.getID(),
				name);

		// A name with no index entry for this clinic raises PersistenceException(0) instead of
		// returning null, the same way lookupId reports a missing id.
		if (result != null) {
			return result;
		} else {
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
		}
	}

	/**
	 * Returns all of the service type code records for a given clinic.
	 *
	 * @param db
	 * @param clinicKey
	 */
	public static MtObjectIterator<ServiceTypeCodeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
		Integer clinicId = new Integer(clinicKey.getID());
		return ServiceTypeCodeP.getServiceTypeCodeNameIndex(db).iterator(
			new Object[] { clinicId, "" },
			new Object[] { clinicId, "\uffff" },
			ServiceTypeCodeP.getClass(db),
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
	public ServiceTypeCodeP(
		MtDatabase db,
		ClinicDBKey clinicKey,
		int id,
		ArchiveStatus archiveStatus,
		String name,
		String description) {
		// Gets the class handle from getClass(db), so db must already have this class loaded. All
		// field values are passed on to CodeTypeP.
		super(ServiceTypeCodeP.getClass(db), clinicKey, id, archiveStatus, name, description);
	}
	
	public ServiceTypeCode getTransient() {
		// Copies the stored fields into a remote ServiceTypeCode; the clinic key is not included.
		return new ServiceTypeCode(getId(), getTransientArchiveStatus(), getName(), getDescription(), getCreationTimeDate(),getLastChangeTimeDate());
	}

	@Override
	public PersistentObject getTransientObject() {
		return getTransient();
	}
	
	public ServiceTypeCodeDBKey getDBKey() {
		// The key holds only id and name, not the clinic.
		return new ServiceTypeCodeDBKey(getId(), getName());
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
	 * Refuses the delete while any procedure is still a successor in the procedures relationship.
	 * The check comes before super.delete, so an in-use code is left untouched; checking
	 * afterwards would leave procedures referring to a deleted code.
	 */
	@Override
	public void delete(DBManager manager) throws PersistenceException {
		//
		// Only delete if not in use by any procedure
		//
		if (this.getProceduresSize() > 0)
		{
			// Index 0 exists because the size was checked above. Only the first procedure's key is
			// reported, however many procedures refer to this code.
			DBKey key =this.getProcedures()[0].getDBKey();		
			throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}	
		super.delete(manager);
	}	
}
