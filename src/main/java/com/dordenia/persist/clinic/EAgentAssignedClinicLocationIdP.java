/*
 * Stores a reference id that an e-agent assigned to a clinic location, adding a single-valued
 * location link to the reference id and e-agent kept by EAgentAssignedIdP. The constructor sets
 * the base fields first and the location after them. The two transient builders present the same
 * record from opposite sides: toward the location's side with the e-agent's key, and toward the
 * e-agent with the location's key.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.edi.EAgentAssignedID;
import com.dordenia.remote.edi.EAgentDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EAgentAssignedClinicLocationIdP extends EAgentAssignedIdP
{
	/**
	 * Id allocated at class load for this schema class. clinicLocationCID below passes it to its
	 * loader, so this field must stay declared first.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.EAgentAssignedClinicLocationIdP"));

	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public EAgentAssignedClinicLocationIdP(MtDatabase db_, int mtoid_) {
		super(db_, mtoid_);
	}

	protected EAgentAssignedClinicLocationIdP(MtClass mtcls_) {
		super (mtcls_);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(EAgentAssignedClinicLocationIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).instanceIterator(nBuf, EAgentAssignedClinicLocationIdP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(EAgentAssignedClinicLocationIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).ownInstanceIterator(nBuf, EAgentAssignedClinicLocationIdP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	private static int clinicLocationCID = MtDatabase.allocCID(
	new MtRelationship.Loader("clinicLocation", CID));

	public static MtRelationship getClinicLocationRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(clinicLocationCID);
	}

	public final ClinicLocationP getClinicLocation() {
		return (ClinicLocationP)getSuccessor(getClinicLocationRelationship(getMtDatabase()));
	}

	public final void setClinicLocation(ClinicLocationP succ) {
		setSuccessor(getClinicLocationRelationship(getMtDatabase()), succ);
	}

	public final void clearClinicLocation() {
		clearSuccessors(getClinicLocationRelationship(getMtDatabase()));
	}


	/*---------------------------------*
	 *   CONSTRUCTORS AND COPY/NEW     *
	 *---------------------------------*/
	
	/**
	 * Constructor
	 **/
	public EAgentAssignedClinicLocationIdP(
			ClinicDBKey clinicKey,
			EAgentP eAgent,
			String refID,
			ClinicLocationP location)
	{
		// The schema class is resolved from the e-agent's database, so eAgent must not be null.
		// The base constructor also sets the e-agent and the reference id before the location is
		// linked.
		super(getClass(eAgent.getMtDatabase()), clinicKey, eAgent, refID);
		setClinicLocation(location);

		update(refID);
	}

	
	/*------------------------*
	 *   TRANSIENT METHODS    *
	 *------------------------*/
	
	@Override
	public EAgentAssignedID getTransientForAssignee() {
		// Reads the linked e-agent's key directly, so an e-agent must be linked. The result pairs
		// that key with the reference id.
		EAgentDBKey eAgentKey = getEAgent().getDBKey();
		return new EAgentAssignedClinicLocationID(eAgentKey, getReferenceID());
	}

	@Override
	public EAgentAssignedID getTransientForEAgent() {
		// Reads the linked location's key directly, so a location must be linked. The reference id
		// and key are passed in the reverse argument order to getTransientForAssignee.
		ClinicLocationDBKey locationKey = getClinicLocation().getDBKey();
		return new EAgentAssignedClinicLocationID(getReferenceID(), locationKey);
	}

	/*--------------*
	 *   REMOVER    *
	 *--------------*/
	
	@Override
	public void delete() {
		// Deleting this record means removing the object itself through the inherited remove call.
		remove();
	}

}
