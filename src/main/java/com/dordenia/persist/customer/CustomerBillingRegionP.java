/*
 * Binds a Java class to a stored billing-region class in a Matisse database, with three attributes
 * and a single-valued link to a country. Static initializers register the class, attributes and
 * relationship once at class load, and each accessor resolves its key against the object's own
 * database. The public constructor creates the stored object and fills it from a
 * CustomerBillingRegion through update. getTransient builds a CustomerBillingRegion back from the
 * stored values.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.CustomerBillingRegion;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Each instance is a handle whose values live in the database; the class itself holds only static
 * schema keys.
 */
public class CustomerBillingRegionP extends MtObject {

	// *************************************************************
	// Class CustomerBillingRegion
	// *************************************************************
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.CustomerBillingRegionP"));
	/**
	 * Resolves the class key per database. The attribute and relationship keys below were
	 * allocated with CID, so CID must be declared first for those static initializers to compile.
	 */
	public static MtClass getClass(MtDatabase db) { return (MtClass) db.getCachedObject(CID); }

	// OID constructor
	public CustomerBillingRegionP(MtDatabase db, int mtOid) { super(db, mtOid); }

	// MtClass constructor
	protected CustomerBillingRegionP(MtClass mtCls) { super(mtCls); }

	/**
	 * The class argument makes Matisse hand back each stored instance as a CustomerBillingRegionP.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { return getClass(db).instanceIterator(CustomerBillingRegionP.class); }
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).instanceIterator(numObjPerBuffer, CustomerBillingRegionP.class); }
	public static long getInstanceNumber(MtDatabase db) { return getClass(db).getInstanceNumber(); }

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { return getClass(db).ownInstanceIterator(CustomerBillingRegionP.class); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerBillingRegionP.class); }
	public static long getOwnInstanceNumber(MtDatabase db) { return getClass(db).getOwnInstanceNumber(); }


	// *************************************************************
	// Attribute (regionCode, String)
	// *************************************************************
	private static int regionCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("regionCode", CID));

	public static MtAttribute getRegionCodeAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(regionCodeCID); }
	public final String getRegionCode() { return getString(getRegionCodeAttribute(getMtDatabase())); }
	public final void setRegionCode(String val) { setString(getRegionCodeAttribute(getMtDatabase()), val); }
	public final void removeRegionCode() { removeValue(getRegionCodeAttribute(getMtDatabase())); }
	public final boolean isRegionCodeDefaultValue() { return isDefaultValue(getRegionCodeAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (taxName, String)
	// *************************************************************
	private static int taxNameCID = MtDatabase.allocCID(new MtAttribute.Loader("taxName", CID));

	public static MtAttribute getTaxNameAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(taxNameCID); }
	public final String getTaxName() { return getString(getTaxNameAttribute(getMtDatabase())); }
	public final void setTaxName(String val) { setString(getTaxNameAttribute(getMtDatabase()), val); }
	public final void removeTaxName() { removeValue(getTaxNameAttribute(getMtDatabase())); }
	public final boolean isTaxNameDefaultValue() { return isDefaultValue(getTaxNameAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (taxRate, float)
	// *************************************************************
	private static int taxRateCID = MtDatabase.allocCID(new MtAttribute.Loader("taxRate", CID));

	public static MtAttribute getTaxRateAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(taxRateCID); }
	public final float getTaxRate() { return getFloat(getTaxRateAttribute(getMtDatabase())); }
	public final void setTaxRate(float val) { setFloat(getTaxRateAttribute(getMtDatabase()), val); }
	public final void removeTaxRate() { removeValue(getTaxRateAttribute(getMtDatabase())); }
	public final boolean isTaxRateDefaultValue() { return isDefaultValue(getTaxRateAttribute(getMtDatabase())); }


	// *************************************************************
	// Relationship (country)
	// *************************************************************
	private static int countryCID = MtDatabase.allocCID(new MtRelationship.Loader("country", CID));

	/**
	 * Country is single-valued here, unlike the countries relationship of CustomerBillingModelP,
	 * so these accessors deal in one successor rather than arrays.
	 */
	public static MtRelationship getCountryRelationship(MtDatabase db) { return (MtRelationship) db.getCachedObject(countryCID); }
	/**
	 * The cast relies on the relationship holding a CustomerCountryP; getSuccessor is called here
	 * without a class argument.
	 */
	public final CustomerCountryP getCountry() { return (CustomerCountryP) getSuccessor(getCountryRelationship(getMtDatabase())); }
	public final void setCountry(CustomerCountryP succ) { setSuccessor(getCountryRelationship(getMtDatabase()), succ); }
	/**
	 * Uses clearSuccessors, the same call the many-valued relationship uses, to unlink the
	 * country.
	 */
	public final void clearCountry() { clearSuccessors(getCountryRelationship(getMtDatabase())); }


	// *************************************************************
	// Constructors
	// *************************************************************
	public CustomerBillingRegionP(MtDatabase db, CustomerBillingRegion region) {
		// The stored object must exist before update can write to it, so the base constructor with
		// the class runs first, which Java also requires of a super call.
		super(getClass(db));
		// Copies region code, tax rate and tax type from the transient. The country link is not
		// set here, so callers that need one must call setCountry afterwards.
		update(region);
	}

	public CustomerBillingRegion getTransient() {
		// Passes region code, tax name and tax rate to the constructor in that order; the stored
		// tax name is what update took from the transient's tax type.
		CustomerBillingRegion customerBillingRegion = new CustomerBillingRegion(getRegionCode(), getTaxName(), getTaxRate());
		return customerBillingRegion;
	}

	/**
	 * Writes three attributes from the transient and leaves the country link as it is, so updating
	 * a region never changes which country it belongs to.
	 */
	public void update(CustomerBillingRegion customerBillingRegion) {
		setRegionCode(customerBillingRegion.getRegionCode());
		// The order of these writes does not matter, since each targets a separate attribute.
		setTaxRate(customerBillingRegion.getTaxRate());
		// the tax type is stored as the tax name
		setTaxName(customerBillingRegion.getTaxType());
	}

	// *************************************************************
	// END Customer Persistence Class
	// *************************************************************
}
