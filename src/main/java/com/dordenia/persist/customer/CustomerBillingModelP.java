/*
 * Binds a Java class to a stored class in a Matisse database and exposes its nine attributes and
 * one relationship as typed accessors. When the class loads, static initializers register the
 * class, each attribute and the relationship with MtDatabase.allocCID. Each accessor later turns
 * that int key back into schema metadata through getCachedObject on the database the object
 * belongs to. Reads and writes go through the inherited MtObject methods, and the shown class
 * declares no instance fields of its own. getTransient and update copy values in opposite
 * directions between a stored object and a CustomerBillingModel from the remote package.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.CustomerBillingModel;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Instances are handles on stored objects: the constructor taking an oid wraps an existing one,
 * while the one taking only a database creates a new object of the class that getClass returns.
 */
public class CustomerBillingModelP extends MtObject {

	// *************************************************************
	// Class CustomerBillingModel
	// *************************************************************
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.CustomerBillingModelP"));
	/**
	 * Resolves the class key against the given database, so one key allocated at class load serves
	 * any open database; the cast holds because the key was allocated from an MtClass loader.
	 */
	public static MtClass getClass(MtDatabase db) { return (MtClass) db.getCachedObject(CID); }

	// OID constructor
	public CustomerBillingModelP(MtDatabase db, int mtOid) { super(db, mtOid); }

	// MtClass constructor
	protected CustomerBillingModelP(MtClass mtCls) { super(mtCls); }

	/**
	 * The class argument tells Matisse which Java type to build for each stored instance the
	 * iterator returns.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) { return getClass(db).instanceIterator(CustomerBillingModelP.class); }
	/**
	 * Same iteration, with numObjPerBuffer passed on unchanged to the class metadata as the buffer
	 * size.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).instanceIterator(numObjPerBuffer, CustomerBillingModelP.class); }
	/**
	 * Returns the count as a long straight from the class metadata, without walking an iterator.
	 */
	public static long getInstanceNumber(MtDatabase db) { return getClass(db).getInstanceNumber(); }

	/**
	 * Goes to the class's own-instance iterator rather than the instance iterator above; MtClass
	 * decides which instances count as its own.
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) { return getClass(db).ownInstanceIterator(CustomerBillingModelP.class); }
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) { return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerBillingModelP.class); }
	/**
	 * Own-instance counterpart of getInstanceNumber, also answered by the class metadata.
	 */
	public static long getOwnInstanceNumber(MtDatabase db) { return getClass(db).getOwnInstanceNumber(); }


	// *************************************************************
	// Attribute (id, int)
	// *************************************************************
	private static int idCID = MtDatabase.allocCID(new MtAttribute.Loader("id", CID));

	/**
	 * Every attribute getter below has this shape. Each looks up its metadata by key on the given
	 * database and casts it. Each key field must be initialized after CID, because its loader
	 * takes CID and Java rejects forward references in static initializers.
	 */
	public static MtAttribute getIdAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(idCID); }
	/**
	 * Resolves the attribute again on each call through the database this object is bound to, then
	 * reads it as an int.
	 */
	public final int getId() { return getInteger(getIdAttribute(getMtDatabase())); }
	public final void setId(int val) { setInteger(getIdAttribute(getMtDatabase()), val); }
	public final void removeId() { removeValue(getIdAttribute(getMtDatabase())); }
	public final boolean isIdDefaultValue() { return isDefaultValue(getIdAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (currencyCode, String)
	// *************************************************************
	private static int currencyCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("currencyCode", CID));

	public static MtAttribute getCurrencyCodeAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(currencyCodeCID); }
	/**
	 * Currency code is a stored attribute that getTransient and update below neither read nor
	 * write, so in the shown code it is reached only through these accessors.
	 */
	public final String getCurrencyCode() { return getString(getCurrencyCodeAttribute(getMtDatabase())); }
	public final void setCurrencyCode(String val) { setString(getCurrencyCodeAttribute(getMtDatabase()), val); }
	public final void removeCurrencyCode() { removeValue(getCurrencyCodeAttribute(getMtDatabase())); }
	public final boolean isCurrencyCodeDefaultValue() { return isDefaultValue(getCurrencyCodeAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (name, String)
	// *************************************************************
	private static int nameCID = MtDatabase.allocCID(new MtAttribute.Loader("name", CID));

	public static MtAttribute getNameAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(nameCID); }
	public final String getName() { return getString(getNameAttribute(getMtDatabase())); }
	public final void setName(String val) { setString(getNameAttribute(getMtDatabase()), val); }
	public final void removeName() { removeValue(getNameAttribute(getMtDatabase())); }
	public final boolean isNameDefaultValue() { return isDefaultValue(getNameAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (subscriptionDescription, String)
	// *************************************************************
	private static int subscriptionDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("subscriptionDescription", CID));

	public static MtAttribute getSubscriptionDescriptionAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(subscriptionDescriptionCID); }
	public final String getSubscriptionDescription() { return getString(getSubscriptionDescriptionAttribute(getMtDatabase())); }
	public final void setSubscriptionDescription(String val) { setString(getSubscriptionDescriptionAttribute(getMtDatabase()), val); }
	public final void removeSubscriptionDescription() { removeValue(getSubscriptionDescriptionAttribute(getMtDatabase())); }
	public final boolean isSubscriptionDescriptionDefaultValue() { return isDefaultValue(getSubscriptionDescriptionAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (subscriptionRate, float)
	// *************************************************************
	private static int subscriptionRateCID = MtDatabase.allocCID(new MtAttribute.Loader("subscriptionRate", CID));

	public static MtAttribute getSubscriptionRateAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(subscriptionRateCID); }
	/**
	 * Stored as a float, so rates keep float precision both in the database and in the transient
	 * model.
	 */
	public final float getSubscriptionRate() { return getFloat(getSubscriptionRateAttribute(getMtDatabase())); }
	public final void setSubscriptionRate(float val) { setFloat(getSubscriptionRateAttribute(getMtDatabase()), val); }
	public final void removeSubscriptionRate() { removeValue(getSubscriptionRateAttribute(getMtDatabase())); }
	public final boolean isSubscriptionRateDefaultValue() { return isDefaultValue(getSubscriptionRateAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (practitionerDescription, String)
	// *************************************************************
	private static int practitionerDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("practitionerDescription", CID));

	public static MtAttribute getPractitionerDescriptionAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(practitionerDescriptionCID); }
	public final String getPractitionerDescription() { return getString(getPractitionerDescriptionAttribute(getMtDatabase())); }
	public final void setPractitionerDescription(String val) { setString(getPractitionerDescriptionAttribute(getMtDatabase()), val); }
	public final void removePractitionerDescription() { removeValue(getPractitionerDescriptionAttribute(getMtDatabase())); }
	public final boolean isPractitionerDescriptionDefaultValue() { return isDefaultValue(getPractitionerDescriptionAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (practitionerRate, float)
	// *************************************************************
	private static int practitionerRateCID = MtDatabase.allocCID(new MtAttribute.Loader("practitionerRate", CID));

	public static MtAttribute getPractitionerRateAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(practitionerRateCID); }
	/**
	 * getTransient exposes this value as the transient model's full-rate practitioner rate, so the
	 * stored name and the transient name differ for the same value.
	 */
	public final float getPractitionerRate() { return getFloat(getPractitionerRateAttribute(getMtDatabase())); }
	public final void setPractitionerRate(float val) { setFloat(getPractitionerRateAttribute(getMtDatabase()), val); }
	public final void removePractitionerRate() { removeValue(getPractitionerRateAttribute(getMtDatabase())); }
	public final boolean isPractitionerRateDefaultValue() { return isDefaultValue(getPractitionerRateAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (practitionerBlockRate, float)
	// *************************************************************
	private static int practitionerBlockRateCID = MtDatabase.allocCID(new MtAttribute.Loader("practitionerBlockRate", CID));

	public static MtAttribute getPractitionerBlockRateAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(practitionerBlockRateCID); }
	public final float getPractitionerBlockRate() { return getFloat(getPractitionerBlockRateAttribute(getMtDatabase())); }
	public final void setPractitionerBlockRate(float val) { setFloat(getPractitionerBlockRateAttribute(getMtDatabase()), val); }
	public final void removePractitionerBlockRate() { removeValue(getPractitionerBlockRateAttribute(getMtDatabase())); }
	public final boolean isPractitionerBlockRateDefaultValue() { return isDefaultValue(getPractitionerBlockRateAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (fullRatePractitionersPerLocationMax, int)
	// *************************************************************
	private static int fullRatePractitionersPerLocationMaxCID = MtDatabase.allocCID(new MtAttribute.Loader("fullRatePractitionersPerLocationMax", CID));

	public static MtAttribute getFullRatePractitionersPerLocationMaxAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(fullRatePractitionersPerLocationMaxCID); }
	public final int getFullRatePractitionersPerLocationMax() { return getInteger(getFullRatePractitionersPerLocationMaxAttribute(getMtDatabase())); }
	public final void setFullRatePractitionersPerLocationMax(int val) { setInteger(getFullRatePractitionersPerLocationMaxAttribute(getMtDatabase()), val); }
	public final void removeFullRatePractitionersPerLocationMax() { removeValue(getFullRatePractitionersPerLocationMaxAttribute(getMtDatabase())); }
	public final boolean isFullRatePractitionersPerLocationMaxDefaultValue() { return isDefaultValue(getFullRatePractitionersPerLocationMaxAttribute(getMtDatabase())); }


	// *************************************************************
	// Attribute (practitionerBlockSize, int)
	// *************************************************************
	private static int practitionerBlockSizeCID = MtDatabase.allocCID(new MtAttribute.Loader("practitionerBlockSize", CID));

	public static MtAttribute getPractitionerBlockSizeAttribute(MtDatabase db) { return (MtAttribute) db.getCachedObject(practitionerBlockSizeCID); }
	public final int getPractitionerBlockSize() { return getInteger(getPractitionerBlockSizeAttribute(getMtDatabase())); }
	public final void setPractitionerBlockSize(int val) { setInteger(getPractitionerBlockSizeAttribute(getMtDatabase()), val); }
	public final void removePractitionerBlockSize() { removeValue(getPractitionerBlockSizeAttribute(getMtDatabase())); }
	public final boolean isPractitionerBlockSizeDefaultValue() { return isDefaultValue(getPractitionerBlockSizeAttribute(getMtDatabase())); }


	// *************************************************************
	// Relationship (countries)
	// *************************************************************
	private static int countriesCID = MtDatabase.allocCID(new MtRelationship.Loader("countries", CID));

	/**
	 * Resolves the countries relationship key; unlike the attributes, it links to CustomerCountryP
	 * objects instead of holding a value.
	 */
	public static MtRelationship getCountriesRelationship(MtDatabase db) { return (MtRelationship) db.getCachedObject(countriesCID); }
	/**
	 * Returns the successors as a CustomerCountryP array; the class argument makes the base class
	 * build an array of that type, which is what lets the cast succeed.
	 */
	public final CustomerCountryP[] getCountries() { return (CustomerCountryP[]) getSuccessors(getCountriesRelationship(getMtDatabase()), CustomerCountryP.class); }
	/**
	 * Gives the number of linked countries without this code building the array that getCountries
	 * returns.
	 */
	public final int getCountriesSize() { return getSuccessorSize(getCountriesRelationship(getMtDatabase())); }
	public final <E extends MtObject> MtObjectIterator<E> countriesIterator() { return successorIterator(getCountriesRelationship(getMtDatabase()), CustomerCountryP.class); }
	/**
	 * Replaces the whole successor list with the given array, whereas the append and prepend
	 * methods add to the links already present.
	 */
	public final void setCountries(CustomerCountryP[] succs) { setSuccessors(getCountriesRelationship(getMtDatabase()), succs); }
	/**
	 * Places one country at the front of the successor list, where appendCountries places it at
	 * the end.
	 */
	public final void prependCountries(CustomerCountryP succ) { prependSuccessor(getCountriesRelationship(getMtDatabase()), succ); }
	public final void appendCountries(CustomerCountryP succ) { appendSuccessor(getCountriesRelationship(getMtDatabase()), succ); }
	public final void appendCountries(CustomerCountryP[] succs) { addSuccessors(getCountriesRelationship(getMtDatabase()), succs); }
	/**
	 * Unlike the other relationship methods, both removal methods are not final, so a subclass may
	 * override them.
	 */
	public void removeCountries(CustomerCountryP[] succs) { removeSuccessors(getCountriesRelationship(getMtDatabase()), succs); }
	public void removeCountries(CustomerCountryP succ) { removeSuccessor(getCountriesRelationship(getMtDatabase()), succ); }
	/**
	 * Unlinks every country from this model in a single clearSuccessors call.
	 */
	public final void clearCountries() { clearSuccessors(getCountriesRelationship(getMtDatabase())); }


	// *************************************************************
	// Constructors
	// *************************************************************
	public CustomerBillingModelP(MtDatabase db) { super(getClass(db)); }

	/**
	 * Builds a fresh CustomerBillingModel by reading each attribute through its getter. Each
	 * getter resolves its metadata again, so one transient costs one lookup per copied field.
	 */
	public CustomerBillingModel getTransient() {
		CustomerBillingModel customerBillingModel = new CustomerBillingModel();
		customerBillingModel.setId(getId());
		customerBillingModel.setName(getName());
		customerBillingModel.setSubscriptionDescription(getSubscriptionDescription());
		customerBillingModel.setSubscriptionRate(getSubscriptionRate());
		customerBillingModel.setPractitionerDescription(getPractitionerDescription());
		// The stored practitioner rate fills the transient's full-rate practitioner rate, a
		// pairing that update reverses.
		customerBillingModel.setFullRatePractitionerRate(getPractitionerRate());
		customerBillingModel.setPractitionerBlockRate(getPractitionerBlockRate());
		customerBillingModel.setPractitionerBlockSize(getPractitionerBlockSize());
		customerBillingModel.setFullRatePractitionersPerLocationMax(getFullRatePractitionersPerLocationMax());
		return customerBillingModel;
	}

	/**
	 * Overwrites the stored attributes with the transient's values. getTransient reads id, but
	 * this method never writes it, so an update keeps the stored id whatever the transient
	 * carries.
	 */
	public void update(CustomerBillingModel customerBillingModel) {
		setName(customerBillingModel.getName());
		setSubscriptionDescription(customerBillingModel.getSubscriptionDescription());
		setSubscriptionRate(customerBillingModel.getSubscriptionRate());
		setPractitionerDescription(customerBillingModel.getPractitionerDescription());
		// Reverse of the pairing in getTransient: the transient's full-rate practitioner rate is
		// stored as practitionerRate.
		setPractitionerRate(customerBillingModel.getFullRatePractitionerRate());
		setPractitionerBlockRate(customerBillingModel.getPractitionerBlockRate());
		setPractitionerBlockSize(customerBillingModel.getPractitionerBlockSize());
		setFullRatePractitionersPerLocationMax(customerBillingModel.getFullRatePractitionersPerLocationMax());
	}

	// *************************************************************
	// END Customer Persistence Class
	// *************************************************************
}
