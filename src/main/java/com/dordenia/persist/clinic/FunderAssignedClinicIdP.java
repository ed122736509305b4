/*
 * Persists a reference ID that a funder has assigned to one clinic, linking it to a ClinicP
 * through the clinic relationship alongside what FunderAssignedIdP keeps. The constructor passes
 * the funder and reference up, attaches the clinic, then calls the inherited update with the
 * reference. The two getTransient methods each give one party a FunderAssignedClinicID that names
 * the other party's key.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.FunderAssignedID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

@SuppressWarnings("serial")
public class FunderAssignedClinicIdP extends FunderAssignedIdP
{
static private int CID =
	MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderAssignedClinicIdP"));

public static MtClass getClass(MtDatabase db) {
return (MtClass)db.getCachedObject(CID);
}
public
FunderAssignedClinicIdP(MtDatabase db, int mtOid) {
super(db, mtOid);
}
protected FunderAssignedClinicIdP(MtClass mtCls)  {
super(mtCls);
}
public static <E extends MtObject> MtObjectIterator<E>
instanceIterator(MtDatabase db) {
return getClass(db).instanceIterator(FunderAssignedClinicIdP.class);
}
public static <E extends MtObject> MtObjectIterator<E>
instanceIterator(MtDatabase db, int numObjPerBuffer) {
return getClass(db).instanceIterator(numObjPerBuffer, FunderAssignedClinicIdP.class);
}
public static long getInstanceNumber(MtDatabase db) {
return getClass(db).getInstanceNumber();
}
public static <E extends MtObject> MtObjectIterator<E>
ownInstanceIterator(MtDatabase db) {
return getClass(db).ownInstanceIterator(FunderAssignedClinicIdP.class);
}
public static <E extends MtObject> MtObjectIterator<E>
ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
return getClass(db).ownInstanceIterator(numObjPerBuffer, FunderAssignedClinicIdP.class);
}
public static long getOwnInstanceNumber(MtDatabase db) {
return getClass(db).getOwnInstanceNumber();
}
/**
 * Single-valued link: getClinic returns one successor, setClinic replaces it and clearClinic
 * empties it.
 */
static private int clinicCID =
	MtDatabase.allocCID(new MtRelationship.Loader("clinic", CID));

public static MtRelationship getClinicRelationship(MtDatabase db) {
return (MtRelationship)db.getCachedObject(clinicCID);
}
public final ClinicP getClinic()
{
return (ClinicP)getSuccessor(getClinicRelationship(getMtDatabase()));
}
public final void setClinic(ClinicP succ)
{
setSuccessor(getClinicRelationship(getMtDatabase()), succ);
}
public final void clearClinic()
{
clearSuccessors(getClinicRelationship(getMtDatabase()));
}
public FunderAssignedClinicIdP(ClinicDBKey clinicKey, FunderP funder, String refID, ClinicP clinic)
{
	// The schema class comes from the funder's database, so the new object is created in the same
	// database as its funder.
	super(getClass(funder.getMtDatabase()), clinicKey, funder, refID);
	setClinic(clinic);
	// The inherited update runs after setClinic, so the clinic is already attached when it is
	// called.
	update(refID);
}
public FunderAssignedID getTransientForAssignee()
{
	// Assignee is clinic, give them a FunderAssignedClinicID representing the
	// assignment to this clinic.
	FunderDBKey funderKey = getFunder().getDBKey();
	return new FunderAssignedClinicID(funderKey, getReferenceID());
}
public FunderAssignedID getTransientForFunder()
{
	// For the funder, give them a FunderAssignedClinicID naming the clinic
	// this ID was assigned to.
	ClinicDBKey clinicKey = getClinic().getDBKey();
	// Argument order differs from the assignee view: the reference comes first, followed by the
	// clinic key instead of the funder key.
	return new FunderAssignedClinicID(getReferenceID(), clinicKey);
}
public void delete()
{
	remove();
}
}
