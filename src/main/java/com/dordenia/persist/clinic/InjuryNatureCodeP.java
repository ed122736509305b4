/*
 * Maps injury nature codes kept in the object database and links them to the injuries that use
 * them. Static accessors fetch the class, the "injuries" relationship and the (clinic ID, name)
 * index through descriptor IDs that are allocated once when the class loads. The instance methods
 * read and change the injuries held in that relationship. Lookups by id or name throw
 * OBJECT_NOT_FOUND instead of returning nothing. Deletion is refused while any injury remains
 * linked, and getTransient and getDBKey turn a stored code into remote-side values.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.InjuryNatureCode;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistence class representing an injury nature code.
 */
public class InjuryNatureCodeP extends CodeTypeP {

	public static MtClass
	getClass(MtDatabase mtDB) {
		return (MtClass) mtDB.getCachedObject( CID);
	}
	/**
	 * Declared before injuriesCID and injuryNatureCodeNameIndexCID, so static initialization
	 * assigns it first. The relationship loader reads InjuryNatureCodeP.CID, and it would get 0 if
	 * this field came after it.
	 */
	private static int CID = 
		MtDatabase.allocCID( new MtClass.Loader("com.dordenia.persist.clinic.InjuryNatureCodeP"));

	public InjuryNatureCodeP( MtDatabase mtDB, int mtOID) {
		super( mtDB, mtOID);
	}

	protected InjuryNatureCodeP( MtClass mtDB) {
		super( mtDB);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).instanceIterator(InjuryNatureCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	instanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).instanceIterator( numObjPerBuffer, InjuryNatureCodeP.class);
	}

	public static long
	getInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB) {
		return getClass( mtDB).ownInstanceIterator(InjuryNatureCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	ownInstanceIterator( MtDatabase mtDB, int numObjPerBuffer) {
		return getClass( mtDB).ownInstanceIterator( numObjPerBuffer, InjuryNatureCodeP.class);
	}

	public static long
	getOwnInstanceNumber( MtDatabase mtDB) {
		return getClass( mtDB).getOwnInstanceNumber();
	}
	
	public static MtRelationship
	getInjuriesRelationship( MtDatabase mtdb) {
		return (MtRelationship) mtdb.getCachedObject( injuriesCID);
	}
	private static int injuriesCID = 
		MtDatabase.allocCID(
				new MtRelationship.Loader( "injuries", InjuryNatureCodeP.CID));

	public final InjuryP[]
	getInjuries() {
		// The class argument sets the element type of the returned array, which makes the
		// InjuryP[] cast hold.
		return (InjuryP[]) getSuccessors( getInjuriesRelationship( getMtDatabase()), InjuryP.class);
	}

	public final int
	getInjuriesSize() {
		return getSuccessorSize( getInjuriesRelationship( getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E>
	injuriesIterator() {
		return successorIterator( getInjuriesRelationship( getMtDatabase()), InjuryP.class);
	}

	public final void
	setInjuries( InjuryP[] succObjs) {
		setSuccessors( getInjuriesRelationship( getMtDatabase()), succObjs);
	}

	public final void
	prependInjuries( InjuryP succObj) {
		prependSuccessor( getInjuriesRelationship( getMtDatabase()), succObj);
	}

	public final void
	appendInjuries( InjuryP succObj) {
		appendSuccessor( getInjuriesRelationship( getMtDatabase()), succObj);
	}

	public final void
	appendInjuries( InjuryP[] succObjs) {
		addSuccessors( getInjuriesRelationship( getMtDatabase()), succObjs);
	}

	public void
	removeInjuries( InjuryP[] succObjs) {
		removeSuccessors( getInjuriesRelationship( getMtDatabase()), succObjs);
	}

	public void
	removeInjuries( InjuryP succObj) {
		removeSuccessor( getInjuriesRelationship( getMtDatabase()), succObj);
	}

	public final void
	clearInjuries() {
		clearSuccessors( getInjuriesRelationship( getMtDatabase()));
	}
	
	public static MtIndex
	getInjuryNatureCodeNameIndex( MtDatabase mtdb) {
		return (MtIndex) mtdb.getCachedObject( injuryNatureCodeNameIndexCID);
	}
	private static int injuryNatureCodeNameIndexCID = 
		MtDatabase.allocCID(
				new MtIndex.Loader(
						"com.dordenia.persist.clinic.injuryNatureCodeName"));

	public static InjuryNatureCodeP
	lookupInjuryNatureCodeName( MtDatabase mtDB, int clinicID, String searchName) {
		// Returns the single object stored under the (clinic ID, name) key; lookupName treats a
		// null result here as not found.
		return (InjuryNatureCodeP)
		getInjuryNatureCodeNameIndex( mtDB).lookup( 
				new Object[] { new Integer(clinicID), searchName }, getClass( mtDB));
	}

	public static InjuryNatureCodeP[]
	lookupObjectsInjuryNatureCodeName( MtDatabase mtDB, int clinicID, String searchName) {
		return (InjuryNatureCodeP[])
		getInjuryNatureCodeNameIndex( mtDB).lookupObjects( 
				new Object[] { new Integer(clinicID), searchName }, getClass( mtDB),
						InjuryNatureCodeP.class);
	}

	/**
	 * Uses direction 1 and buffer size 0, the same values the next overload takes as its direction
	 * and numObjPerBuffer parameters.
	 */
	public static <E extends MtObject> MtObjectIterator<E>
	injuryNatureCodeNameIterator( MtDatabase mtDB,
			int fromClinicID, String fromSearchName,
			int toClinicID, String toSearchName) {
		return getInjuryNatureCodeNameIndex( mtDB)
					.iterator( new Object[] { new Integer(fromClinicID), fromSearchName },
							new Object[] { new Integer(toClinicID), toSearchName },
								getClass( mtDB), 1, 0, InjuryNatureCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E>
	injuryNatureCodeNameIterator( MtDatabase mtDB,
			int fromClinicID, String fromSearchName,
			int toClinicID, String toSearchName,
			MtClass filterClass,
			int direction, int numObjPerBuffer) {
		return getInjuryNatureCodeNameIndex( mtDB)
					.iterator( new Object[] { new Integer(fromClinicID), fromSearchName },
							new Object[] { new Integer(toClinicID), toSearchName },
								filterClass, direction, numObjPerBuffer, InjuryNatureCodeP.class);
	}

	public static InjuryNatureCodeP
	lookupId(MtDatabase mtDB, ClinicDBKey clinicKey, int id) throws PersistenceException {
		// The base lookup can yield a code of any CodeTypeP kind. The instanceof test also fails
		// for null, so a null result or a code of another kind under the same id both end as
		// OBJECT_NOT_FOUND.
		CodeTypeP result = lookupCodeId(mtDB, clinicKey.getID(), id);

		if (result instanceof InjuryNatureCodeP)
			return (InjuryNatureCodeP)result;

		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
	
	public static InjuryNatureCodeP 
	lookupName(MtDatabase mtDB, ClinicDBKey clinicKey, String name) throws PersistenceException
	{
		
		InjuryNatureCodeP result = lookupInjuryNatureCodeName(mtDB, clinicKey.getID(), name);

		if (result != null) {
			return result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	public static MtObjectIterator<CodeTypeP> 
	nameIteratorForClinic(MtDatabase mtDB, ClinicDBKey clinicKey)
	{
		Integer cID = new Integer(clinicKey.getID());

		return getInjuryNatureCodeNameIndex(mtDB).iterator(
				new Object []{cID, ""}, 
				new Object []{cID, "\uffff"},
				getClass(mtDB),
				1,0);

	}

	
	public static InjuryNatureCodeDBKey[] 
	createInjuryNatureCodeKeys(InjuryNatureCodeP[] codes)
	{
		// A null input gives an empty array, not null. Each element of a non-null array must
		// itself be non-null, because getDBKey is called on it.
		if (codes == null){
			return new InjuryNatureCodeDBKey[0];
		}
		InjuryNatureCodeDBKey[] codeKeys = new InjuryNatureCodeDBKey[codes.length];
		for (int i = 0; i < codes.length; i++) {
			codeKeys[i] = codes[i].getDBKey();
		}
		return codeKeys;
	}
	
	
	
	public InjuryNatureCodeP(MtDatabase mtDB,
			ClinicDBKey clinicKey,
			int id, 
			ArchiveStatus archiveStatus,
			String name,
			String description)
	{
		// Unlike the (mtDB, mtOID) constructor, which wraps an object that already exists, this
		// one passes the class descriptor so that a new code of this class is created.
		super(getClass(mtDB), clinicKey, id, archiveStatus, name, description);
	}
	
	/**
	 * @return An InjuryNatureCode object (the transient equivalent of this code)
	 */
	public InjuryNatureCode
	getTransient()
	{
		// Copies only the code's own fields and times; the clinic key and the linked injuries are
		// not carried over.
		return new InjuryNatureCode(getId(), 
							getTransientArchiveStatus(), 
							getName(), 
							getDescription(),
							getCreationTimeDate(),
							getLastChangeTimeDate());
	}

	@Override
	public PersistentObject
	getTransientObject()
	{
		return getTransient();
	}
	
	@Override
	public void 
	delete(DBManager dataBase) throws PersistenceException
	{
		// While any injury still uses this code, deletion stops before the base delete runs. The
		// exception carries the extended key of the first injury's treatment plan, so the caller
		// can point to one case that blocks it.
		if (getInjuriesSize() > 0) {
		    Object one = getInjuries()[0].getTreatmentPlan().getExtendedDBKey();
		    throw new PersistenceException(one, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}
		
		super.delete(dataBase);
	}
	
	public InjuryNatureCodeDBKey 
	getDBKey(){
		// The key is built from both id and name, so renaming the code gives a different key
		// value.
		return new InjuryNatureCodeDBKey(getId(), getName());
	}

	@Override
	public IDBKey 
	getKey(){
		return getDBKey();
	}

	/**
	 * getKey and getExtendedKey both return the same InjuryNatureCodeDBKey.
	 */
	@Override
	public IDBKey
	getExtendedKey(){
		return getDBKey();
	}
}
