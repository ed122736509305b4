/*
 * Stores a reference id that an e-agent assigned to a resource, adding a single-valued resource
 * link to the reference id and e-agent kept by EAgentAssignedIdP. The constructor sets the base
 * fields and then the resource. The two transient builders pair the reference id with the
 * e-agent's key for the resource side, and with the resource's key for the e-agent side. delete
 * removes the object itself.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.edi.EAgentAssignedID;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EAgentAssignedResourceIdP extends EAgentAssignedIdP
{

	/**
	 * Allocated before resourceCID, whose loader takes this value, so the declaration order
	 * matters.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.EAgentAssignedResourceIdP"));

	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public EAgentAssignedResourceIdP(MtDatabase db_, int mtoid_) {
		super(db_, mtoid_);
	}

	protected EAgentAssignedResourceIdP(MtClass mtcls_) {
		super (mtcls_);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(EAgentAssignedResourceIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).instanceIterator(nBuf, EAgentAssignedResourceIdP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(EAgentAssignedResourceIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).ownInstanceIterator(nBuf, EAgentAssignedResourceIdP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	private static int resourceCID = MtDatabase.allocCID(
	new MtRelationship.Loader("resource", CID));

	public static MtRelationship getResourceRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(resourceCID);
	}

	public final ResourceP getResource() {
		return (ResourceP)getSuccessor(getResourceRelationship(getMtDatabase()));
	}

	public final void setResource(ResourceP succ) {
		setSuccessor(getResourceRelationship(getMtDatabase()), succ);
	}

	public final void clearResource() {
		clearSuccessors(getResourceRelationship(getMtDatabase()));
	}


	
	/*---------------------------------*
	 *   CONSTRUCTORS AND COPY/NEW     *
	 *---------------------------------*/
	
	/**
	 * Constructor
	 **/
	public EAgentAssignedResourceIdP(
			ClinicDBKey clinicKey,
			EAgentP eAgent,
			String refID,
			ResourceP resource)
	{
		// eAgent supplies the database for the schema lookup, so it cannot be null. The base sets
		// the e-agent and the reference id before the resource link exists.
		super(getClass(eAgent.getMtDatabase()), clinicKey, eAgent, refID);
		setResource(resource);

		update(refID);
	}


	@Override
	public EAgentAssignedID getTransientForAssignee() {
		// Reads the linked e-agent's key directly, so an e-agent must be linked.
		EAgentDBKey eAgentKey = getEAgent().getDBKey();
		return new EAgentAssignedResourceID(eAgentKey, getReferenceID());
	}


	@Override
	public EAgentAssignedID getTransientForEAgent() {
		// Reads the linked resource's key directly, so a resource must be linked. The reference id
		// and key are passed in the reverse order to getTransientForAssignee.
		ResourceDBKey resourceKey = getResource().getDBKey();
		return new EAgentAssignedResourceID(getReferenceID(), resourceKey);
	}


	@Override
	public void delete()
	{
		// Removes this record through the inherited remove call.
		remove();
	}



}
