/*
 * Stores a limitation or risk statement as a persistent Matisse object. It holds two optional
 * flags, one for employment and one for normal life, a free-text impact string and one link to a
 * ConditionalTextP. Static initializers register the class, attribute and relationship descriptors
 * with MtDatabase.allocCID, and every accessor looks its descriptor up again through
 * db.getCachedObject. The constructor that takes an EstimateDocLimitations writes a transient
 * value into the database, getTransient rebuilds that value, and delete removes the linked
 * ConditionalTextP before removing this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocLimitations;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/***************************************
 * Limitations or statement of risk, these can be set for either Employement or Normal Life
 * along with the impact on Abilities
 ***************************************/
public class EstimateDocLimitationsP 
	extends BaseP
	{
	/**
	 * Resolves the schema class registered under CID from the database's object cache; each static
	 * iterator and instance count below goes through it.
	 */
	public static MtClass getClass( MtDatabase db )
		{
		
		MtClass retval;
		
		retval = (MtClass) db.getCachedObject( CID );
		return retval;
		}
	
			// Constructor ====================================================
	public EstimateDocLimitationsP(MtDatabase db, int oid )
		{
		super(db, oid);
		}

	protected EstimateDocLimitationsP(MtClass mtCls)
		{
		super(mtCls);
		}
	
	// Coherent ==================================================
	
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
		{
		return getClass(db).instanceIterator(EstimateDocLimitationsP.class); 
		}
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
		{
		return getClass(db).instanceIterator(numObjPerBuffer, EstimateDocLimitationsP.class);
		}
	public static long getInstanceNumber(MtDatabase db)
		{
		return getClass(db).getInstanceNumber();
		}
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
		{
		return getClass(db).ownInstanceIterator(EstimateDocLimitationsP.class); 
		}
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
		{
		return getClass(db).ownInstanceIterator(numObjPerBuffer, EstimateDocLimitationsP.class);
		}
	public static long getOwnInstanceNumber(MtDatabase db)
		{
		return getClass(db).getOwnInstanceNumber();
		}

	/**
	 * CID is assigned in the first static block. Java runs static initializers in source order, so
	 * the later blocks that pass CID as the owner of each attribute and relationship see it
	 * already allocated; moving this block below them would hand them an unset CID.
	 */
	private static int CID;
	static
		{
		CID = MtDatabase.allocCID(new MtClass.Loader (
			"com.dordenia.persist.clinic.EstimateDocLimitationsP"));
		}
	// attributes ---------------------------------
	
	private static int toEmploymentCID; 
	static
	    {
	    toEmploymentCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
		    "toEmployment", CID  ));
	    }
	public static MtAttribute getToEmploymentAttribute(MtDatabase db)
		{
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(toEmploymentCID);
		return retval;
		}

	/**
	 * Returns a primitive, so a stored null cannot be told apart here; check isToEmploymentNull
	 * first, as getTransient does.
	 */
	public final boolean getToEmployment()
		{
		return getBoolean(EstimateDocLimitationsP.getToEmploymentAttribute(getMtDatabase()));
		}
	
	
	public final void setToEmployment(boolean val)
		{

		setBoolean(getToEmploymentAttribute(getMtDatabase()), val);
		}
	
	
	public final void removeToEmployment()
		{
			removeValue(EstimateDocLimitationsP.getToEmploymentAttribute(getMtDatabase()));
		}
	
	public final boolean isToEmploymentNull()
		{
		return isNull(getToEmploymentAttribute(getMtDatabase()));
		}
	
	public final boolean isToEmploymentDefaultValue()
		{
		return isDefaultValue(getToEmploymentAttribute(getMtDatabase()));
		}

	private static int toNormalLifeCID; 
	static
	    {
	    toNormalLifeCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
		    "toNormalLife", CID  ));
	    }
	public static MtAttribute getToNormalLifeAttribute(MtDatabase db)
		{
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(toNormalLifeCID);
		return retval;
		}

	public final boolean getToNormalLife()
		{
		return getBoolean(EstimateDocLimitationsP.getToNormalLifeAttribute(getMtDatabase()));
		}
	
	
	public final void setToNormalLife(boolean val)
		{

		setBoolean(getToNormalLifeAttribute(getMtDatabase()), val);
		}
	
	
	public final void removeToNormalLife()
		{
			removeValue(EstimateDocLimitationsP.getToNormalLifeAttribute(getMtDatabase()));
		}
	
	public final boolean isToNormalLifeNull()
		{
		return isNull(getToNormalLifeAttribute(getMtDatabase()));
		}
	
	public final boolean isToNormalLifeDefaultValue()
		{
		return isDefaultValue(getToNormalLifeAttribute(getMtDatabase()));
		}
	
	private static int impactOnAbiliiesCID; 
	static
	    {
	    impactOnAbiliiesCID =
		MtDatabase.allocCID(new MtAttribute.Loader(
		    "impactOnAbiliies", CID  ));
	    }
	public static MtAttribute getImpactOnAbiliiesAttribute(MtDatabase db)
		{
		MtAttribute retval;
		
		retval = (MtAttribute) db.getCachedObject(impactOnAbiliiesCID);
		return retval;
		}

	public final String getImpactOnAbiliies()
		{
		return getString(EstimateDocLimitationsP.getImpactOnAbiliiesAttribute(getMtDatabase()));
		}
	
	
	public final void setImpactOnAbiliies(String val)
		{

		setString(getImpactOnAbiliiesAttribute(getMtDatabase()), val);
		}
	
	
	public final void removeImpactOnAbiliies()
		{
			removeValue(EstimateDocLimitationsP.getImpactOnAbiliiesAttribute(getMtDatabase()));
		}
	
	public final boolean isImpactOnAbiliiesNull()
		{
		return isNull(getImpactOnAbiliiesAttribute(getMtDatabase()));
		}
	
	public final boolean isImpactOnAbiliiesDefaultValue()
		{
		return isDefaultValue(getImpactOnAbiliiesAttribute(getMtDatabase()));
		}
	
	// Relationship ---------------------------------
	private static int modifiedEmploymentCID;
	static
	    {
		modifiedEmploymentCID =
		MtDatabase.allocCID(new MtRelationship.Loader (
				"modifiedEmployment", CID));
	    }
	public static MtRelationship getModifiedEmploymentRelationship(MtDatabase db)
		{
		MtRelationship retval;
		
		retval = (MtRelationship) db.getCachedObject(modifiedEmploymentCID);
		return retval;
		}
	public final ConditionalTextP getModifiedEmployment()
		{
		return (ConditionalTextP) getSuccessor(getModifiedEmploymentRelationship(getMtDatabase()));
		}
	public final void setModifiedEmployment(ConditionalTextP succ)
		{
		setSuccessor(getModifiedEmploymentRelationship(getMtDatabase()), succ);
		}
	public final void clearModifiedEmployment()
		{
		clearSuccessors(getModifiedEmploymentRelationship(getMtDatabase()));
		}

	/**
	 * A null persistent object yields a new default EstimateDocLimitations instead of null, so
	 * callers can convert an absent link without checking for null.
	 */
	public static EstimateDocLimitations getTransient (EstimateDocLimitationsP limitsP)
		{
		return (limitsP == null) ? new EstimateDocLimitations(): limitsP.getTransient();
		}

	/**
	 * Builds a new persistent object from a transient one. limitations must not be null because it
	 * is dereferenced immediately. The modified-employment link is set only when
	 * createConditionalText returns a non-null object.
	 */
	public EstimateDocLimitationsP (MtDatabase db, ClinicDBKey clinicKey, EstimateDocLimitations limitations)
		{
		super (getClass (db), clinicKey);
		// A null Boolean is stored with setNull rather than passed to setToEmployment, whose
		// boolean parameter would unbox it and throw NullPointerException. For example, a null
		// getIsToEmployment is stored as null, isToEmploymentNull then reports true, and
		// getTransient passes null back.
		if( limitations.getIsToEmployment()==null) setNull (getToEmploymentAttribute (db));
		else setToEmployment (limitations.getIsToEmployment());
		if( limitations.getIsToNormalLife()==null) setNull (getToNormalLifeAttribute (db));
		else setToNormalLife (limitations.getIsToNormalLife());
		setImpactOnAbiliies (limitations.getImpactOnAbilities());
		ConditionalTextP modEmply = ConditionalTextP.createConditionalText (db, clinicKey, limitations.getModifiedEmployment());
		if (modEmply != null)
			setModifiedEmployment (modEmply);
		}

	/**
	 * Restores null for each flag whose stored value is null, so a round trip keeps the difference
	 * between "unset" and false. ConditionalTextP.getTransient receives the successor, which may
	 * be null.
	 */
	public EstimateDocLimitations getTransient ()
		{
		return new EstimateDocLimitations (
				isToEmploymentNull()? null: new Boolean(getToEmployment()),
				isToNormalLifeNull()? null: new Boolean(getToNormalLife()),
				getImpactOnAbiliies(),
				ConditionalTextP.getTransient (getModifiedEmployment()));
		}
	/**
	 * Reads the successor before remove() so that the owned ConditionalTextP is deleted together
	 * with this object rather than left behind.
	 */
	public void delete()
		{
		if (getModifiedEmployment() != null)
			getModifiedEmployment().delete();
		remove();
		}
	
}
