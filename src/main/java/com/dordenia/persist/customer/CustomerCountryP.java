/*
 * Wraps one stored customer-country object of a Matisse database with typed accessors and adds
 * billing and tax arithmetic on top of it. Each accessor resolves an attribute, relationship or
 * index descriptor from the database's object cache, using an ID allocated when the class loads,
 * and then reads or writes through the inherited MtObject calls. The billing methods find the
 * billing model whose id equals the purchased package's code and pass the work to that model's
 * transient form. Tax comes from a matching billing region if there is one, else from the
 * country's own tax fields. getTransient and update convert to and from the remote
 * CustomerCountry, matching child records by position.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.CustomerBillingModel;
import com.dordenia.remote.customer.CustomerBillingRegion;
import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.CountryCode;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Concrete implementation for the class CustomerCountry
 * 
 */
public class CustomerCountryP
    extends MtObject
{
    /**
     * Allocated when the class loads, from a loader that names this class; every later attribute,
     * relationship and index loader passes this value as its owner. Java runs static initializers
     * in text order, so this field must stay above them or they would receive 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.CustomerCountryP"));

    public static MtClass
    getClass(MtDatabase db)
    {
        // Resolves the class descriptor for the given database from that database's cache, keyed
        // by the class-wide ID, so one static ID works across several open databases.
        return (MtClass)db.getCachedObject(CID);
    }

    /**
     * Binds a Java object to an existing stored object identified by its oid; nothing is created.
     */
    public
    CustomerCountryP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    /**
     * Builds from an explicit class descriptor; the public database constructor below passes this
     * class's own descriptor through the same super call.
     */
    protected
    CustomerCountryP(MtClass mtCls)
    {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(CustomerCountryP.class);
    }

    /**
     * numObjPerBuffer is handed straight to the class descriptor to control how many objects each
     * fetch buffers.
     */
    public static <E extends MtObject> MtObjectIterator<E>
    instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, CustomerCountryP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E>
    ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(CustomerCountryP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerCountryP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Attribute IDs are allocated with the owning CID, so the descriptor is found by the name
     * "countryCode" within this class in whichever database asks.
     */
    private static int countryCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("countryCode", CID));

    public static MtAttribute
    getCountryCodeAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(countryCodeCID);
    }

    /**
     * Each read resolves the descriptor again through getMtDatabase, so the accessor holds no
     * state of its own between calls.
     */
    public final String getCountryCode()
    {
        return getString(getCountryCodeAttribute(getMtDatabase()));
    }

    public final void setCountryCode(String val)
    {
        setString(getCountryCodeAttribute(getMtDatabase()), val);
    }

    public final void removeCountryCode()
    {
        removeValue(getCountryCodeAttribute(getMtDatabase()));
    }

    public final boolean isCountryCodeDefaultValue()
    {
        return isDefaultValue(getCountryCodeAttribute(getMtDatabase()));
    }

    private static int countryNameCID = MtDatabase.allocCID(new MtAttribute.Loader("countryName", CID));

    public static MtAttribute
    getCountryNameAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(countryNameCID);
    }

    public final String getCountryName()
    {
        return getString(getCountryNameAttribute(getMtDatabase()));
    }

    public final void setCountryName(String val)
    {
        setString(getCountryNameAttribute(getMtDatabase()), val);
    }

    public final void removeCountryName()
    {
        removeValue(getCountryNameAttribute(getMtDatabase()));
    }

    public final boolean isCountryNameDefaultValue()
    {
        return isDefaultValue(getCountryNameAttribute(getMtDatabase()));
    }

    private static int currencyCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("currencyCode", CID));

    public static MtAttribute
    getCurrencyCodeAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(currencyCodeCID);
    }

    public final String getCurrencyCode()
    {
        return getString(getCurrencyCodeAttribute(getMtDatabase()));
    }

    public final void setCurrencyCode(String val)
    {
        setString(getCurrencyCodeAttribute(getMtDatabase()), val);
    }

    public final void removeCurrencyCode()
    {
        removeValue(getCurrencyCodeAttribute(getMtDatabase()));
    }

    public final boolean isCurrencyCodeDefaultValue()
    {
        return isDefaultValue(getCurrencyCodeAttribute(getMtDatabase()));
    }

    private static int taxNameCID = MtDatabase.allocCID(new MtAttribute.Loader("taxName", CID));

    public static MtAttribute
    getTaxNameAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(taxNameCID);
    }

    public final String getTaxName()
    {
        return getString(getTaxNameAttribute(getMtDatabase()));
    }

    public final void setTaxName(String val)
    {
        setString(getTaxNameAttribute(getMtDatabase()), val);
    }

    public final void removeTaxName()
    {
        removeValue(getTaxNameAttribute(getMtDatabase()));
    }

    /**
     * Only taxName and countryPhoneCode expose a null test; calculateTaxAmount treats a null tax
     * name as meaning the country charges no tax of its own.
     */
    public final boolean isTaxNameNull()
    {
        return isNull(getTaxNameAttribute(getMtDatabase()));
    }

    public final boolean isTaxNameDefaultValue()
    {
        return isDefaultValue(getTaxNameAttribute(getMtDatabase()));
    }

    private static int taxRateCID = MtDatabase.allocCID(new MtAttribute.Loader("taxRate", CID));

    public static MtAttribute
    getTaxRateAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(taxRateCID);
    }

    /**
     * Used as a plain multiplier on the pre-tax total, so a stored 0.05 means 5 percent: 0.05 ×
     * 10000 rounds to 500.
     */
    public final float getTaxRate()
    {
        return getFloat(getTaxRateAttribute(getMtDatabase()));
    }

    public final void setTaxRate(float val)
    {
        setFloat(getTaxRateAttribute(getMtDatabase()), val);
    }

    public final void removeTaxRate()
    {
        removeValue(getTaxRateAttribute(getMtDatabase()));
    }

    public final boolean isTaxRateDefaultValue()
    {
        return isDefaultValue(getTaxRateAttribute(getMtDatabase()));
    }

    private static int countryPhoneCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("countryPhoneCode", CID));

    public static MtAttribute
    getCountryPhoneCodeAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(countryPhoneCodeCID);
    }

    public final String getCountryPhoneCode()
    {
        return getString(getCountryPhoneCodeAttribute(getMtDatabase()));
    }

    public final void setCountryPhoneCode(String val)
    {
        setString(getCountryPhoneCodeAttribute(getMtDatabase()), val);
    }

    public final void removeCountryPhoneCode()
    {
        removeValue(getCountryPhoneCodeAttribute(getMtDatabase()));
    }

    public final boolean isCountryPhoneCodeNull()
    {
        return isNull(getCountryPhoneCodeAttribute(getMtDatabase()));
    }

    public final boolean isCountryPhoneCodeDefaultValue()
    {
        return isDefaultValue(getCountryPhoneCodeAttribute(getMtDatabase()));
    }

    /**
     * Successor list of billing models; its order matters because update pairs stored models with
     * incoming ones by position.
     */
    private static int billingModelsCID = MtDatabase.allocCID(new MtRelationship.Loader("billingModels", CID));

    public static MtRelationship
    getBillingModelsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingModelsCID);
    }

    public final CustomerBillingModelP[]
    getBillingModels()
    {
        // The typed array comes back from getSuccessors for the given element class and only needs
        // this cast.
        return (CustomerBillingModelP[])
            getSuccessors(getBillingModelsRelationship(getMtDatabase()), CustomerBillingModelP.class);
    }

    public final int
    getBillingModelsSize()
    {
        return getSuccessorSize(getBillingModelsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E>
    billingModelsIterator()
    {
        return successorIterator(getBillingModelsRelationship(getMtDatabase()), CustomerBillingModelP.class);
    }

    /**
     * Replaces the entire successor list with the given array; update relies on this to drop
     * surplus entries and add new ones in a single call.
     */
    public final void
    setBillingModels(CustomerBillingModelP[] succs)
    {
        setSuccessors(getBillingModelsRelationship(getMtDatabase()), succs);
    }

    public final void
    prependBillingModels(CustomerBillingModelP succ)
    {
        prependSuccessor(getBillingModelsRelationship(getMtDatabase()), succ);
    }

    public final void
    appendBillingModels(CustomerBillingModelP succ)
    {
        appendSuccessor(getBillingModelsRelationship(getMtDatabase()), succ);
    }

    public final void
    appendBillingModels(CustomerBillingModelP[] succs)
    {
        addSuccessors(getBillingModelsRelationship(getMtDatabase()), succs);
    }

    public void
    removeBillingModels(CustomerBillingModelP[] succs)
    {
        removeSuccessors(getBillingModelsRelationship(getMtDatabase()), succs);
    }

    public void
    removeBillingModels(CustomerBillingModelP succ)
    {
        removeSuccessor(getBillingModelsRelationship(getMtDatabase()), succ);
    }

    public final void
    clearBillingModels()
    {
        clearSuccessors(getBillingModelsRelationship(getMtDatabase()));
    }

    private static int billingRegionsCID = MtDatabase.allocCID(new MtRelationship.Loader("billingRegions", CID));

    public static MtRelationship
    getBillingRegionsRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(billingRegionsCID);
    }

    public final CustomerBillingRegionP[]
    getBillingRegions()
    {
        return (CustomerBillingRegionP[])
            getSuccessors(getBillingRegionsRelationship(getMtDatabase()), CustomerBillingRegionP.class);
    }

    public final int
    getBillingRegionsSize()
    {
        return getSuccessorSize(getBillingRegionsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E>
    billingRegionsIterator()
    {
        return successorIterator(getBillingRegionsRelationship(getMtDatabase()), CustomerBillingRegionP.class);
    }

    public final void
    setBillingRegions(CustomerBillingRegionP[] succs)
    {
        setSuccessors(getBillingRegionsRelationship(getMtDatabase()), succs);
    }

    public final void
    prependBillingRegions(CustomerBillingRegionP succ)
    {
        prependSuccessor(getBillingRegionsRelationship(getMtDatabase()), succ);
    }

    public final void
    appendBillingRegions(CustomerBillingRegionP succ)
    {
        appendSuccessor(getBillingRegionsRelationship(getMtDatabase()), succ);
    }

    public final void
    appendBillingRegions(CustomerBillingRegionP[] succs)
    {
        addSuccessors(getBillingRegionsRelationship(getMtDatabase()), succs);
    }

    public void
    removeBillingRegions(CustomerBillingRegionP[] succs)
    {
        removeSuccessors(getBillingRegionsRelationship(getMtDatabase()), succs);
    }

    public void
    removeBillingRegions(CustomerBillingRegionP succ)
    {
        removeSuccessor(getBillingRegionsRelationship(getMtDatabase()), succ);
    }

    public final void
    clearBillingRegions()
    {
        clearSuccessors(getBillingRegionsRelationship(getMtDatabase()));
    }

    private static int userMessagesCID = MtDatabase.allocCID(new MtRelationship.Loader("userMessages", CID));

    public static MtRelationship
    getUserMessagesRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(userMessagesCID);
    }

    public final CountryUserMessageP[]
    getUserMessages()
    {
        return (CountryUserMessageP[])
            getSuccessors(getUserMessagesRelationship(getMtDatabase()), CountryUserMessageP.class);
    }

    public final int
    getUserMessagesSize()
    {
        return getSuccessorSize(getUserMessagesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E>
    userMessagesIterator()
    {
        return successorIterator(getUserMessagesRelationship(getMtDatabase()), CountryUserMessageP.class);
    }

    public final void
    setUserMessages(CountryUserMessageP[] succs)
    {
        setSuccessors(getUserMessagesRelationship(getMtDatabase()), succs);
    }

    public final void
    prependUserMessages(CountryUserMessageP succ)
    {
        prependSuccessor(getUserMessagesRelationship(getMtDatabase()), succ);
    }

    public final void
    appendUserMessages(CountryUserMessageP succ)
    {
        appendSuccessor(getUserMessagesRelationship(getMtDatabase()), succ);
    }

    public final void
    appendUserMessages(CountryUserMessageP[] succs)
    {
        addSuccessors(getUserMessagesRelationship(getMtDatabase()), succs);
    }

    public void
    removeUserMessages(CountryUserMessageP[] succs)
    {
        removeSuccessors(getUserMessagesRelationship(getMtDatabase()), succs);
    }

    public void
    removeUserMessages(CountryUserMessageP succ)
    {
        removeSuccessor(getUserMessagesRelationship(getMtDatabase()), succ);
    }

    public final void
    clearUserMessages()
    {
        clearSuccessors(getUserMessagesRelationship(getMtDatabase()));
    }

    /**
     * Index descriptors are loaded by their full schema name rather than through this class's CID.
     */
    private static int customerCountryCodeIndexCID =
        MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.customerCountryCode"));

    public static MtIndex
    getCustomerCountryCodeIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(customerCountryCodeIndexCID);
    }

    public static CustomerCountryP
    lookupCustomerCountryCode(MtDatabase db, String countryCode)
    {
        // The key is a one-element array because the index has one key column; the result is null
        // when no object has that code, as lookupCustomerCountry shows by testing for null.
        return (CustomerCountryP)
            getCustomerCountryCodeIndex(db).lookup(new Object[] {
            countryCode }, getClass(db));
    }

    /**
     * Returns every match as an array, for callers that cannot assume the code is unique.
     */
    public static CustomerCountryP[]
    lookupObjectsCustomerCountryCode(MtDatabase db, String countryCode)
    {
        return (CustomerCountryP[])
            getCustomerCountryCodeIndex(db).lookupObjects(new Object[] {
            countryCode }, getClass(db), CustomerCountryP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    customerCountryCodeIterator(MtDatabase db, String fromCountryCode, String toCountryCode)
    {
        // Uses this class as the filter and passes fixed direction and buffer arguments; the
        // overload below lets callers choose them.
        return getCustomerCountryCodeIndex(db).iterator(
            new Object[] { fromCountryCode },
            new Object[] { toCountryCode },
            getClass(db), 1, 0,
            CustomerCountryP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    customerCountryCodeIterator(
        MtDatabase db,
        String fromCountryCode, String toCountryCode,
        MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getCustomerCountryCodeIndex(db).iterator(
            new Object[] { fromCountryCode },
            new Object[] { toCountryCode },
            filterClass, direction, numObjPerBuffer,
            CustomerCountryP.class);
    }

    private static int customerCountryNameIndexCID =
        MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.customerCountryName"));

    public static MtIndex
    getCustomerCountryNameIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(customerCountryNameIndexCID);
    }

    public static CustomerCountryP
    lookupCustomerCountryName(MtDatabase db, String countryName)
    {
        return (CustomerCountryP)
            getCustomerCountryNameIndex(db).lookup(new Object[] {
            countryName }, getClass(db));
    }

    public static CustomerCountryP[]
    lookupObjectsCustomerCountryName(MtDatabase db, String countryName)
    {
        return (CustomerCountryP[])
            getCustomerCountryNameIndex(db).lookupObjects(new Object[] {
            countryName }, getClass(db), CustomerCountryP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    customerCountryNameIterator(MtDatabase db, String fromCountryName, String toCountryName)
    {
        return getCustomerCountryNameIndex(db).iterator(
            new Object[] { fromCountryName },
            new Object[] { toCountryName },
            getClass(db), 1, 0,
            CustomerCountryP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E>
    customerCountryNameIterator(
        MtDatabase db,
        String fromCountryName, String toCountryName,
        MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getCustomerCountryNameIndex(db).iterator(
            new Object[] { fromCountryName },
            new Object[] { toCountryName },
            filterClass, direction, numObjPerBuffer,
            CustomerCountryP.class);
    }

    /**
     * Walks the name index from the empty string up to a single CJK character as the upper key, so
     * names sorting above that character fall outside the range.
     */
    public static MtObjectIterator<CustomerCountryP> customerCountryNameAllInterator(MtDatabase database)
    {
        return customerCountryNameIterator(database, "", "香");
    }

    /**
     * Unlike lookupCustomerCountryCode, a missing country is an error here: a null code returns
     * null, but an unknown one throws PersistenceException with OBJECT_NOT_FOUND. The key is the
     * CountryCode's getName() value.
     */
    public static CustomerCountryP lookupCustomerCountry(MtDatabase db, CountryCode byCode)
      throws PersistenceException
    {
      if (byCode == null)
        return null;
      CustomerCountryP country = (CustomerCountryP)CustomerCountryP.getCustomerCountryCodeIndex(db).lookup(new Object[] { byCode.getName() }, CustomerCountryP.getClass(db));
      if (country == null) {
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
      }
      return country;
    }

    /**
     * Creates a new stored object of this class in the given database, using the class descriptor
     * from its cache.
     */
    public
    CustomerCountryP(MtDatabase db)
    {
        super(getClass(db));
        //initialize any new properties here or setup using MtSuite designer
    }

    /**
     * Each calculate method looks the billing model up again and returns 0 when the package has no
     * model for this country, so a missing model counts as free rather than as an error.
     */
    public int calculateSubscriptionCharge(PricePackageLevel purchasedPackage) {
        CustomerBillingModelP model = getCustomerBillingModel(purchasedPackage);
        if (model == null) {
            return 0;
        }
        return model.getTransient().calculateSubscriptionCharge();
    }

    /**
     * The practitioner and location counts are passed unchanged to the model's transient form,
     * which decides how they turn into a charge.
     */
    public int calculateFullRatePractitionerCharge(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations) {
        CustomerBillingModelP model = getCustomerBillingModel(purchasedPackage);
        if (model == null) {
            return 0;
        }
        return model.getTransient().calculateFullRatePractitionerCharge(numberOfBillablePractitioners, numberOfBillableLocations);
    }
    
    /**
     * Returns a count, not an amount, from the same model; callers can show it beside
     * calculateFullRatePractitionerCharge.
     */
    public int calculateFullRatePractitionerCount(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations) {
        CustomerBillingModelP model = getCustomerBillingModel(purchasedPackage);
        if (model == null) {
            return 0;
        }
        return model.getTransient().calculateFullRatePractitionerCount(numberOfBillablePractitioners, numberOfBillableLocations);
    }

    /**
     * Same lookup and zero fallback as the full-rate charge, but for charges billed in blocks.
     */
    public int calculatePractitionerBlockCharge(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations) {
        CustomerBillingModelP model = getCustomerBillingModel(purchasedPackage);
        if (model == null) {
            return 0;
        }
        return model.getTransient().calculatePractitionerBlockCharge(numberOfBillablePractitioners, numberOfBillableLocations);
    }

    /**
     * Number of blocks for the same inputs; pairs with calculatePractitionerBlockCharge for
     * display.
     */
    public int calculatePractitionerBlockCount(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations) {
        CustomerBillingModelP model = getCustomerBillingModel(purchasedPackage);
        if (model == null) {
            return 0;
        }
        return model.getTransient().calculatePractitionerBlockCount(numberOfBillablePractitioners, numberOfBillableLocations);
    }

    /**
     * Sum of three charges, each finding the model on its own, so the model list is scanned three
     * times. Example: subscription 1000 plus full rate 2000 plus blocks 500 gives 3500, or 0 if
     * the package has no model.
     */
    public int calculatePretaxTotal(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations) {
        return calculateSubscriptionCharge(purchasedPackage) + calculateFullRatePractitionerCharge(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations)
                + calculatePractitionerBlockCharge(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations);
    }

    /**
     * A matching region always supplies the rate, whatever its tax name. With no region, a null
     * country tax name means 0 tax; otherwise the country rate applies. Example: rate 0.13 on a
     * pre-tax total of 3500 gives Math.round(455.0) = 455.
     */
    public int calculateTaxAmount(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations, String regionCode) {
        CustomerBillingRegionP region = getCustomerBillingRegion(regionCode);
        if (region == null) {
            if (getTaxName() == null) {
                return 0;
            }
            return Math.round(getTaxRate() * calculatePretaxTotal(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations));
        }
        else {
            return Math.round(region.getTaxRate() * calculatePretaxTotal(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations));
        }
    }
    
    /**
     * Computes the pre-tax total twice, once here and once inside calculateTaxAmount; the
     * billing-model lookups repeat each time.
     */
    public int calculateWithTaxTotal(PricePackageLevel purchasedPackage, int numberOfBillablePractitioners, int numberOfBillableLocations, String regionCode) {
        return calculatePretaxTotal(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations)
                + calculateTaxAmount(purchasedPackage, numberOfBillablePractitioners, numberOfBillableLocations, regionCode);
    }
    
    /**
     * Builds the remote CustomerCountry from stored data. Array lengths come from the
     * successor-size calls, while the elements come from the successor arrays, so the two must
     * agree. countryPhoneCode is not carried across.
     */
    public CustomerCountry getTransient()
    {
    	CustomerBillingModelP[] customerBillingModelP = getBillingModels();
    	// Each stored model is converted with its own getTransient, so the remote array keeps the
    	// stored order.
    	CustomerBillingModel[] customerBillingModels = new CustomerBillingModel[getBillingModelsSize()]; 
    	for (int i = 0; i< customerBillingModels.length; i++) {
    		customerBillingModels[i] = customerBillingModelP[i].getTransient();
    		}
    	CustomerBillingRegionP[] customerBillingRegionP = getBillingRegions(); 
        CustomerBillingRegion[] customerBillingRegions = new CustomerBillingRegion[getBillingRegionsSize()]; 
    	for (int i = 0; i< customerBillingRegions.length; i++) {
    		customerBillingRegions[i] = customerBillingRegionP[i].getTransient();
    		}

    	// taxName may be null here and is passed on as is.
    	CustomerCountry country = new CustomerCountry(getCountryCode(), getCountryName(), getCurrencyCode(), customerBillingModels, customerBillingRegions, getTaxName(), getTaxRate());   	
    	return country;
    }
    
    /**
     * Copies only the country code and currency code from the scalar fields; name, tax name and
     * tax rate keep their stored values. Child records are matched by index, not by id or region
     * code.
     */
    public void update(CustomerCountry customerBillingDomain) {
        setCountryCode(customerBillingDomain.getCountryCode());
        setCurrencyCode(customerBillingDomain.getCurrencyCode());

        CustomerBillingRegion[] billingRegions = customerBillingDomain.getCustomerBillingRegions();
        CustomerBillingRegionP[] billingRegionP = getBillingRegions();
        CustomerBillingRegionP[] billingRegionQ = new CustomerBillingRegionP[billingRegions.length];
        // Pairs stored and incoming regions by position and updates the stored one in place.
        // Example: three stored and two incoming means the first two are updated and the third is
        // left out of the new list.
        for (int i=0; i < Math.min(billingRegions.length, billingRegionP.length); ++i) {
            billingRegionQ[i] = billingRegionP[i];
            billingRegionQ[i].update(billingRegions[i]);
        }
        // Starts after the last stored region, so it runs only when more come in than are stored.
        // Example: one stored and three incoming creates two new regions at indexes 1 and 2.
        for (int i=billingRegionP.length; i < billingRegions.length; ++i) {
            billingRegionQ[i] = new CustomerBillingRegionP(getMtDatabase(), billingRegions[i]);
        }
        // Setting the rebuilt array makes the relationship hold exactly the incoming count, in
        // incoming order.
        setBillingRegions(billingRegionQ);

        CustomerBillingModel[] billingModel = customerBillingDomain.getCustomerBillingModels();
        CustomerBillingModelP[] billingModelP = getBillingModels();
        CustomerBillingModelP[] billingModelQ = new CustomerBillingModelP[billingModel.length];
        // Same positional scheme as for regions; a stored model at index i takes the values of
        // incoming model i even if their ids differ.
        for (int i=0; i < Math.min(billingModel.length, billingModelP.length); ++i) {
            billingModelQ[i] = billingModelP[i];
            billingModelQ[i].update(billingModel[i]);
        }
        for (int i=billingModelP.length; i < billingModel.length; ++i) {
            // New models get their id set before update; that id is what getCustomerBillingModel
            // compares with the package code.
            billingModelQ[i] = new CustomerBillingModelP(getMtDatabase());
            billingModelQ[i].setId(billingModel[i].getId());
            billingModelQ[i].update(billingModel[i]);
        }
        setBillingModels(billingModelQ);
    }

    /**
     * Compares region codes ignoring case and returns the first match. A null argument matches
     * nothing, because equalsIgnoreCase(null) is false, so the callers fall back to country tax.
     */
    public CustomerBillingRegionP getCustomerBillingRegion(String customerRegionCode) {
        for (CustomerBillingRegionP region : getBillingRegions()) {
            if (region.getRegionCode().equalsIgnoreCase(customerRegionCode)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Matches the package's numeric code against each model id and returns the first match, or
     * null if none, which the calculate methods turn into 0.
     */
    public CustomerBillingModelP getCustomerBillingModel(PricePackageLevel purchasedPackage) {
        int modelId = purchasedPackage.getCode();
        for (CustomerBillingModelP model : getBillingModels()) {
            if (model.getId() == modelId) {
                return model;
            }
        }
        return null;
    }

    /**
     * Same region-first fallback as calculateTaxAmount; with no region this returns the country
     * tax name, which may be null.
     */
    public String calculateTaxTypeName(String regionCode) {
        CustomerBillingRegionP region = getCustomerBillingRegion(regionCode);
        return region == null ? getTaxName() : region.getTaxName();
    }

    /**
     * Unlike calculateTaxAmount, this returns the country rate even when the country tax name is
     * null, so the reported rate can be non-zero while the computed tax is 0.
     */
    public float calculateTaxRate(String regionCode) {
        CustomerBillingRegionP region = getCustomerBillingRegion(regionCode);
        return region == null ? getTaxRate() : region.getTaxRate();
    }

}
