/*
 * Maps discharge reason codes onto objects in the Matisse object database. It adds two things to
 * the shared code-type base: a to-many link to treatment plans, and a composite index keyed by
 * clinic id and name. Schema handles use ids allocated when the class loads, and each call fetches
 * them from the given database's object cache. Lookups by id or name return a typed object or
 * throw OBJECT_NOT_FOUND. Deletion is refused while any treatment plan still links to the code,
 * and getTransient copies the stored fields into a DischargeReasonCode.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.DischargeReasonCode;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class DischargeReasonCodeP extends CodeTypeP
{
	/**
	 * Id for this class's schema object. It must stay declared above the relationship and index
	 * ids, because their loaders take CID and static fields initialise in textual order.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.DischargeReasonCodeP"));

	/**
	 * Returns the schema class held in db's object cache under CID. The instance iterators and the
	 * index lookups below pass it so that only this class is queried.
	 */
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public DischargeReasonCodeP(MtDatabase db_, int mtoid_) {
		super(db_, mtoid_);
	}

	protected DischargeReasonCodeP(MtClass mtcls_) {
		super (mtcls_);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(DischargeReasonCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).instanceIterator(nBuf, DischargeReasonCodeP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(DischargeReasonCodeP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).ownInstanceIterator(nBuf, DischargeReasonCodeP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	private static int treatmentPlansCID = MtDatabase.allocCID(
	new MtRelationship.Loader("treatmentPlans", CID));

	public static MtRelationship getTreatmentPlansRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(treatmentPlansCID);
	}

	/**
	 * Each relationship accessor resolves the relationship again through the database this object
	 * belongs to, then reads or changes the successors on that link.
	 */
	public final TreatmentPlanP[] getTreatmentPlans() {
		return (TreatmentPlanP[])getSuccessors(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
	}

	public final int getTreatmentPlansSize() {
		return getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase()));
	}

	public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
		return successorIterator(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
	}

	public final void setTreatmentPlans(TreatmentPlanP[] succs) {
		setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	}

	public final void prependTreatmentPlans(TreatmentPlanP succ) {
		prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	}

	public final void appendTreatmentPlans(TreatmentPlanP succ) {
		appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	}

	public final void appendTreatmentPlans(TreatmentPlanP[] succs) {
		addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	}

	public void removeTreatmentPlans(TreatmentPlanP[] succs) {
		removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
	}

	public void removeTreatmentPlans(TreatmentPlanP succ) {
		removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
	}

	public final void clearTreatmentPlans() {
		clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
	}

	private static int dischargeReasonCodeNameIndexCID = MtDatabase.allocCID(
		new MtIndex.Loader("com.dordenia.persist.clinic.dischargeReasonCodeName"));
	
	public static MtIndex getDischargeReasonCodeNameIndex(MtDatabase db_)
	{
		return (MtIndex)db_.getCachedObject(dischargeReasonCodeNameIndexCID);
	}

	/**
	 * The key follows the composite index order, clinic id first and then name, so the same name
	 * in two clinics resolves to separate codes.
	 */
	public static DischargeReasonCodeP lookupDischargeReasonCodeName(MtDatabase db_, int clinicId_, String name)
	{
		MtIndex index_ = getDischargeReasonCodeNameIndex(db_);
		return (DischargeReasonCodeP) index_.lookup(new Object[] { new Integer(clinicId_), name }, getClass(db_));
	}
	
	public static DischargeReasonCodeP[] lookupObjectsDischargeReasonCodeName(MtDatabase db_, int clinicId_, String name)
	{
		MtIndex index_ = getDischargeReasonCodeNameIndex(db_);
		return (DischargeReasonCodeP[]) index_.lookupObjects(new Object[] { new Integer(clinicId_), name }, getClass(db_), DischargeReasonCodeP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> dischargeReasonCodeNameIterator(MtDatabase db_, int fromClinicId_, String fromName, int toClinicId_, String toName)
	{
		MtIndex index_ = getDischargeReasonCodeNameIndex(db_);
		// Passes direction 1 and buffer size 0, which are the two values the longer overload lets
		// callers choose.
		return (MtObjectIterator<E>) index_.iterator( new Object[] { new Integer(fromClinicId_), fromName }, new Object[] { new Integer(toClinicId_), toName }, getClass(db_), 1, 0, DischargeReasonCodeP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> dischargeReasonCodeNameIterator(MtDatabase db_, int fromClinicId_, String fromName, int toClinicId_, String toName, MtClass cls_, int dir_, int nBuf_)
	{
		MtIndex index_ = getDischargeReasonCodeNameIndex(db_);
		return (MtObjectIterator<E>) index_.iterator( new Object[] { new Integer(fromClinicId_), fromName }, new Object[] { new Integer(toClinicId_), toName }, cls_, dir_, nBuf_, DischargeReasonCodeP.class);
	}
	
	public static DischargeReasonCodeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
	throws PersistenceException
	{
		// The shared code-id lookup of the base can return a code of another subtype. The
		// instanceof check turns both that case and null into OBJECT_NOT_FOUND, so callers never
		// receive a null or a foreign subtype.
		CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
		if (result instanceof DischargeReasonCodeP)
			return (DischargeReasonCodeP)result;

		/* Result is not of correct type, or is null */
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}


	public static DischargeReasonCodeP lookupName(MtDatabase db, ClinicDBKey clinicKey, String name)
	throws PersistenceException
	{
		// Unlike lookupId, this needs no type check, because the name index is queried with this
		// class.
		DischargeReasonCodeP result = lookupDischargeReasonCodeName(db, clinicKey.getID(), name);

		if (result != null)
			return result;
		
		/* Result is null */
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}


	public static MtObjectIterator<DischargeReasonCodeP> nameIteratorForClinic(
			MtDatabase db, ClinicDBKey clinicKey)
	{
		// Both bounds carry the same clinic id, and the empty string sorts before any name, so the
		// range starts at the clinic's first code. The trailing 1 and 0 are the direction and
		// buffer-size arguments, as in dischargeReasonCodeNameIterator.
		Integer clinicId = new Integer(clinicKey.getID());

		// For this index, we use an artificial upper bound character so the iterator
		// will only iterate over those codes in the specified clinic.
		return getDischargeReasonCodeNameIndex(db).iterator(
				new Object[] { clinicId, "" },
				new Object[] { clinicId, "\uffff" },
				getClass(db),
				1, 0);
	}
	
	/*------------------*
	 *   CONSTRUCTOR    *
	 *------------------*/
	
	public DischargeReasonCodeP(
			MtDatabase db,
			ClinicDBKey clinicKey,
			int id,
			ArchiveStatus archiveStatus,
			String name, 
			String description)
	{
		// Creates the stored object under this class's schema entry and lets the base fill in
		// clinic, id, archive status, name and description.
		super(getClass(db), clinicKey, id, archiveStatus, name, description);
	}

	/*-----------------*
	 *   TRANSIENT     *
	 *-----------------*/
	
	public DischargeReasonCode getTransient()
	{
		// Builds a new DischargeReasonCode from the current stored values on every call, including
		// creation and last-change times as dates.
		return new DischargeReasonCode(
				getId(),
				getTransientArchiveStatus(),
				getName(),
				getDescription(),
				getCreationTimeDate(),
				getLastChangeTimeDate());
	}
	
	@Override
	public PersistentObject getTransientObject()
	{
		return getTransient();
	}

	/*---------------*
	 *   DELETION    *
	 *---------------*/

	/**
	 * Checks whether the discharge reason is already applied to at least one TreatmentPlan.
	 * If it is, the delete is not permitted.
	 *
	 * @throws PersistenceException if discharge reason is applied to at least one Treatment Plan
	 */
	@Override
	public void delete(DBManager dm)
	throws PersistenceException
	{
		// The first linked plan's extended key goes into the exception so that the caller can name
		// one plan that blocks the delete. The base delete runs only when no plan links here.
		if (getTreatmentPlansSize() > 0)
		{
			TreatmentPlanP firstT = getTreatmentPlans()[0];
			Object patExtKey = firstT.getExtendedDBKey();
			throw new PersistenceException(patExtKey, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
		}
		
		super.delete(dm);
	}

	/*--------------*
	 *   KEYING     *
	 *--------------*/
	
	public DischargeReasonCodeDBKey getDBKey()
	{
		// The key holds only id and name, and a new key object is built on every call.
		return new DischargeReasonCodeDBKey(getId(), getName());
	}
	
	@Override
	public IDBKey getKey()
	{
		// For this type, the plain key and the extended key are the same id-and-name key.
		return (IDBKey)getDBKey();
	}
	
	@Override
	public IDBKey getExtendedKey()
	{
		return (IDBKey)getDBKey();
	}


}
