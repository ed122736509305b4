/*
 * Stores the user type assigned at one clinic location: the clinic id inherited from
 * CustomerBaseP, an integer location id, and relationships to a clinic user and to a UserTypeP.
 * The public constructor takes the database from the given user type, so both objects live in the
 * same store. delete removes the linked user type first and then this object. getTransient turns
 * the pair into a ClinicLocationUserType made of a location key and the user type's own transient
 * form.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.ClinicLocationUserType;
import com.dordenia.remote.user.UserType;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * User type with a reference to the owning clinic as well as the clinic location id 
 */

public class ClinicLocationUserTypeP extends CustomerBaseP
{
	public static final String PERSISTENT_TYPE = "ClinicLocationUserTypeP";
	
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.ClinicLocationUserTypeP"));
	
	
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}
	
	public ClinicLocationUserTypeP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	
	protected ClinicLocationUserTypeP(MtClass mtCls)
	{
		super(mtCls);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
	{
		return getClass(db).instanceIterator(ClinicLocationUserTypeP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer, ClinicLocationUserTypeP.class);
	}
	
	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}
	
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(ClinicLocationUserTypeP.class);
	}
	
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, ClinicLocationUserTypeP.class);
	}
	
	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}
	
	
	
	/**
	 * Attribute descriptor for the integer location id, resolved per database like the class CID.
	 */
	private static int clinicLocationIdCID = MtDatabase.allocCID(new MtAttribute.Loader("clinicLocationId", CID));
	
	public static MtAttribute getClinicLocationIdAttribute(MtDatabase db)
	{
		return (MtAttribute)db.getCachedObject(clinicLocationIdCID);
	}
	
	
	
	public final int getClinicLocationId()
	{
		return getInteger(getClinicLocationIdAttribute(getMtDatabase()));
	}
	
	public final void setClinicLocationId(int val)
	{
		setInteger(getClinicLocationIdAttribute(getMtDatabase()), val);
	}
	
	public final void removeClinicLocationId()
	{
		removeValue(getClinicLocationIdAttribute(getMtDatabase()));
	}
	
	public final boolean isClinicLocationIdDefaultValue()
	{
		return isDefaultValue(getClinicLocationIdAttribute(getMtDatabase()));
	}
	
	
	
	/**
	 * Link to the ClinicUserP that owns this entry; the constructor shown does not set it.
	 */
	private static int clinicUserCID = MtDatabase.allocCID(new MtRelationship.Loader("clinicUser", CID));
	
	public static MtRelationship getClinicUserRelationship(MtDatabase db)
	{
		return (MtRelationship)db.getCachedObject(clinicUserCID);
	}
	
	
	
	public final ClinicUserP getClinicUser()
	{
		return (ClinicUserP)getSuccessor(getClinicUserRelationship(getMtDatabase()));
	}
	
	public final void setClinicUser(ClinicUserP succ)
	{
		setSuccessor(getClinicUserRelationship(getMtDatabase()), succ);
	}
	
	public final void clearClinicUser()
	{
		clearSuccessors(getClinicUserRelationship(getMtDatabase()));
	}
	
	
	
	/**
	 * Link to the UserTypeP described by this entry; delete and getUserType both follow it.
	 */
	private static int typeCID = MtDatabase.allocCID(new MtRelationship.Loader("type", CID));
	
	public static MtRelationship getTypeRelationship(MtDatabase db)
	{
		return (MtRelationship)db.getCachedObject(typeCID);
	}
	
	
	
	public final UserTypeP getType()
	{
		return (UserTypeP)getSuccessor(getTypeRelationship(getMtDatabase()));
	}
	
	public final void setType(UserTypeP succ)
	{
		setSuccessor(getTypeRelationship(getMtDatabase()), succ);
	}
	
	public final void clearType()
	{
		clearSuccessors(getTypeRelationship(getMtDatabase()));
	}
	
	
	
	/**
	 * type must be non-null because its database is read before anything else; a null clinicKey is
	 * rejected by the CustomerBaseP constructor.
	 */
	public ClinicLocationUserTypeP(ClinicDBKey clinicKey, int locationId, UserTypeP type)
	{
		super(getClass(type.getMtDatabase()), clinicKey);
		// With clinicKey id 7 and locationId 3 the object stores clinicId 7 and clinicLocationId
		// 3.
		setClinicLocationId(locationId);
		setType(type);
	}
	
	/**
	 * Delete the persistent object, and its related user type
	 */
	public void delete() throws PersistenceException
	{
		// also delete the attached user type
		getType().delete();
		
		// The user type is deleted first, while this object still holds the link that getType()
		// follows; remove() then deletes this object itself.
		remove();
	}
	
	public ClinicLocationUserType getTransient()
	{
		return new ClinicLocationUserType(getClinicLocationDBKey(), getUserType());
	}
	
	public ClinicLocationDBKey getClinicLocationDBKey()
	{
		// Only the location id goes into the key; the clinic id stays available through
		// getClinicKey.
		return new ClinicLocationDBKey(getClinicLocationId());
	}
	
	public UserType getUserType()
	{
		// Delegates to the linked UserTypeP, so the result is whatever that type's getTransient
		// builds.
		return getType().getTransient();
	}
}
