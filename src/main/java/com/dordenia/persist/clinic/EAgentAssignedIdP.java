/*
 * Abstract base for a reference id that an e-agent assigned to something in a clinic. It keeps the
 * id string as an attribute and the e-agent as a single-valued relationship, on top of the clinic
 * binding in BaseP. Subclasses add the link to the assigned thing and build the transient forms.
 * The constructor sets the clinic, then the e-agent, then the reference id through update, and
 * schema handles come from the database cache by ids allocated at class load.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.edi.EAgentAssignedID;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistable for a reference ID assigned by an e-agent.
 *
 **/
public abstract class EAgentAssignedIdP extends BaseP
{
	
	/**
	 * Must stay declared before referenceIDCID and eAgentCID, because their loaders read it during
	 * static initialisation.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.EAgentAssignedIdP"));

	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public EAgentAssignedIdP(MtDatabase db_, int mtoid_) {
		super(db_, mtoid_);
	}

	protected EAgentAssignedIdP(MtClass mtcls_) {
		super (mtcls_);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(EAgentAssignedIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).instanceIterator(nBuf, EAgentAssignedIdP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(EAgentAssignedIdP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int nBuf)
	{
		return getClass(db).ownInstanceIterator(nBuf, EAgentAssignedIdP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/* The reference ID assigned by the e-agent */
	private static int referenceIDCID = MtDatabase.allocCID(
	new MtAttribute.Loader("referenceID", CID));

	public static MtAttribute getReferenceIDAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(referenceIDCID);
	}

	public final String getReferenceID() {
		return (String)getString(getReferenceIDAttribute(getMtDatabase()));
	}

	public final void setReferenceID(String val) {
		setString(getReferenceIDAttribute(getMtDatabase()), val);
	}

	public final void removeReferenceID() {
		removeValue(getReferenceIDAttribute(getMtDatabase()));
	}

	public final boolean isReferenceIDDefaultValue() {
		return isDefaultValue(getReferenceIDAttribute(getMtDatabase()));
	}

	/* The e-agent that assigned the ID */
	
	private static int eAgentCID = MtDatabase.allocCID(
	new MtRelationship.Loader("eAgent", CID));

	public static MtRelationship getEAgentRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(eAgentCID);
	}

	public final EAgentP getEAgent() {
		return (EAgentP)getSuccessor(getEAgentRelationship(getMtDatabase()));
	}

	public final void setEAgent(EAgentP succ) {
		setSuccessor(getEAgentRelationship(getMtDatabase()), succ);
	}

	public final void clearEAgent() {
		clearSuccessors(getEAgentRelationship(getMtDatabase()));
	}

	/**
	 * Subclasses call this with their own schema class, so each stored object is created as the
	 * concrete subtype rather than as this abstract class.
	 */
	public EAgentAssignedIdP(
			MtClass mtClass,
			ClinicDBKey clinicKey,
			EAgentP eAgent,
			String referenceID)
	{
		super(mtClass, clinicKey);
		setEAgent(eAgent);
		update(referenceID);
	}
	
	/**
	 * Package-private hook for changing the reference id. The constructor here goes through it,
	 * and so do the subclass constructors after they link their target.
	 */
	void update(String referenceID)
	{
		setReferenceID(referenceID);
	}
	
	public abstract void delete();
	
	/**
	 * Subclasses build one transient form for each side of the link: this one for the holder of
	 * the id, and the next one for the e-agent.
	 */
	public abstract EAgentAssignedID getTransientForAssignee();
	
	public abstract EAgentAssignedID getTransientForEAgent();
}
