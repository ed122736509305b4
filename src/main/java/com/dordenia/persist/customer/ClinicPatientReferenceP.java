/*
 * Persists a membership user's reference to one patient at one clinic, stored as two integer ids
 * plus a "membershipUser" relationship. It extends MtObject directly, so its clinicId attribute is
 * its own and is not shared with CustomerBaseP. Creation and deletion check an ItemPermission with
 * the runtime class name. getTransient rebuilds the clinic and patient keys and looks up the
 * clinic's CustomerProfileP to add the clinic's database name. The static getTransient converts a
 * whole array the same way.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.user.ClinicPatientReference;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

public class ClinicPatientReferenceP extends MtObject
{
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.ClinicPatientReferenceP"));
	
	
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}
	
	public ClinicPatientReferenceP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	
	protected ClinicPatientReferenceP(MtClass mtCls)
	{
		super(mtCls);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(ClinicPatientReferenceP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, ClinicPatientReferenceP.class);
	}
	
	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}
	
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(ClinicPatientReferenceP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, ClinicPatientReferenceP.class);
	}
	
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}
	
	
	/**
	 * Declared on this class's CID, so it is a separate schema attribute from the clinicId in
	 * CustomerBaseP.
	 */
	private static int clinicIdCID = MtDatabase.allocCID(new MtAttribute.Loader("clinicId", CID));
	
	public static MtAttribute getClinicIdAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(clinicIdCID);
	}
	
	
	public final int getClinicId()
	{
		return getInteger(getClinicIdAttribute(getMtDatabase()));
	}
	
	public final void setClinicId(int val)
	{
		setInteger(getClinicIdAttribute(getMtDatabase()), val);
	}
	
	public final void removeClinicId()
	{
		removeValue(getClinicIdAttribute(getMtDatabase()));
	}
	
	public final boolean isClinicIdDefaultValue()
	{
		return isDefaultValue(getClinicIdAttribute(getMtDatabase()));
	}
	
	
	
	/**
	 * Only the numeric patient id is stored; the clinic's database name is not kept here and is
	 * looked up again on each conversion.
	 */
	private static int patientIdCID = MtDatabase.allocCID(new MtAttribute.Loader("patientId", CID));
	
	public static MtAttribute getPatientIdAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(patientIdCID);
	}
	
	
	
	public final int getPatientId()
	{
		return getInteger(getPatientIdAttribute(getMtDatabase()));
	}
	
	public final void setPatientId(int val)
	{
		setInteger(getPatientIdAttribute(getMtDatabase()), val);
	}
	
	public final void removePatientId()
	{
		removeValue(getPatientIdAttribute(getMtDatabase()));
	}
	
	public final boolean isPatientIdDefaultValue()
	{
		return isDefaultValue(getPatientIdAttribute(getMtDatabase()));
	}
	
	
	
	/**
	 * Back link to the MembershipUserP that owns this reference; the constructor sets it from its
	 * first argument.
	 */
	private static int membershipUserCID = MtDatabase.allocCID(new MtRelationship.Loader("membershipUser", CID));
	
	public static MtRelationship getMembershipUserRelationship(MtDatabase db)
	{
		return (MtRelationship)db.getCachedObject(membershipUserCID);
	}
	
	
	
	public final MembershipUserP getMembershipUser()
	{
		return (MembershipUserP)getSuccessor(getMembershipUserRelationship(getMtDatabase()));
	}
	
	public final void setMembershipUser(MembershipUserP succ)
	{
		setSuccessor(getMembershipUserRelationship(getMtDatabase()), succ);
	}
	
	public final void clearMembershipUser()
	{
		clearSuccessors(getMembershipUserRelationship(getMtDatabase()));
	}
	
	public static ClinicPatientReference[] getTransient(ClinicPatientReferenceP[] refsP)
	{
		// A null array yields null rather than an empty array; an empty array yields an empty
		// array.
		if (refsP == null)
			return null;
		
		ClinicPatientReference[] refs = new ClinicPatientReference[refsP.length];
		
		// Elements are converted one by one, each doing its own profile lookup; a null element
		// throws NullPointerException when getTransient is called on it.
		for (int i = 0; i < refs.length; i++)
			refs[i] = refsP[i].getTransient();
		
		return refs;
	}
	
	
	public ClinicPatientReferenceP(MembershipUserP memUserP,ClinicPatientReference ref)
	{
		// The new object is created in the same database as the membership user it belongs to.
		super(getClass(memUserP.getMtDatabase()));
		
		// The permission is checked after the superclass constructor has created the object, since
		// Java requires the super call first.
		ItemPermission p = new ItemPermission(getClass().getName(), "create");
		
		AccessController.checkPermission(p);
		
		setMembershipUser(memUserP);
		// ref and both of its keys must be non-null; with clinic key id 12 and patient key id 40
		// the object stores clinicId 12 and patientId 40.
		setClinicId(ref.getClinicKey().getID());
		setPatientId(ref.getPatientDBKey().getID());
	}
	
	public ClinicPatientReference getTransient()
	{
		ClinicDBKey clinicKey = new ClinicDBKey(getClinicId());
		PatientDBKey patientKey = new PatientDBKey(getPatientId());
		// The profile is found by clinic id in this object's database; its getDbName supplies the
		// one value not stored on this object.
		CustomerProfileP profile =
			CustomerProfileP.lookupCustomerProfileClinicId(
					getMtDatabase(),clinicKey.getID());
			
		String clinicDbName = profile.getDbName();
		return new ClinicPatientReference(clinicDbName,clinicKey,patientKey);
	}
	
	public void delete()
	{
		ItemPermission p = new ItemPermission(getClass().getName(), "delete");
		
		AccessController.checkPermission(p);
		// remove() runs only after the permission check passes; a denied caller gets an exception
		// and the object stays.
		remove();
	}
}
