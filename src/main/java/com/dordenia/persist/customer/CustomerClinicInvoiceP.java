/*
 * Stores one customer invoice as an object in a Matisse database and gives each stored attribute
 * typed accessors to read, write, remove and check for its default. The class also holds a single
 * link to the owning customer account and a payment-date index over the invoices. Each schema
 * element is bound through a static id allocated when the class loads, and every accessor resolves
 * that id against the object's own database at call time. getTransient copies the stored values,
 * plus a few account fields, into a detached CustomerInvoice. update writes a subset of fields
 * back from one, and it stamps the status change time when the status differs.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.CustomerInvoice;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Customer invoice object information.
 */
public class CustomerClinicInvoiceP extends MtObject {
  
  /**
   * Allocated once, when the class is initialized, and shared by every database the class is used
   * with; the class lookup, the constructors and every attribute, relationship and iterator below
   * reach the stored class through this id. Static fields initialize in textual order, and each
   * attribute loader below is built with CID as its owning class, so this declaration must stay
   * above them all; placed lower, those loaders would see CID still holding 0.
   */
  private static int CID = MtDatabase.allocCID(
    new MtClass.Loader(CustomerClinicInvoiceP.class.getName()));
  /**
   * Resolves the stored class descriptor by asking the given database's object cache for the
   * static id. The iterators, the counts, the index lookups and the creating constructor all go
   * through here, so they work against whichever database is passed rather than a fixed one.
   */
  public static MtClass getClass(MtDatabase db) {
    return (MtClass) db.getCachedObject(CID);
  }
  /**
   * Wraps an object that already exists in the database, identified by its object id; this
   * constructor writes nothing.
   */
  public CustomerClinicInvoiceP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }
  /**
   * Lets a subclass create an instance under its own class descriptor instead of the one resolved
   * by getClass.
   */
  protected CustomerClinicInvoiceP(MtClass cls) {
    super(cls);
  }
  /**
   * The element type E is unchecked here: the iterator is built for this class, but the caller's
   * assignment decides E, so a mismatched type shows up only when elements are used.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(CustomerClinicInvoiceP.class);
  }
  /**
   * Same as the plain iterator, but the caller sets how many objects are fetched per buffer,
   * trading memory against round trips when scanning many invoices.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, CustomerClinicInvoiceP.class);
  }
  /**
   * Counts through the same class descriptor that instanceIterator walks, so the count and the
   * iteration agree on which objects are included.
   */
  public static long getInstanceNumber(MtDatabase db) {
    return getClass(db).getInstanceNumber();
  }
  /**
   * Counterpart of instanceIterator that asks the descriptor for its own instances instead; the
   * overload and the count that follow mirror instanceIterator and getInstanceNumber in the same
   * way.
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(CustomerClinicInvoiceP.class);
  }
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerClinicInvoiceP.class);
  }
  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }
  
  /**
   * Every attribute block repeats this pattern: a static id allocated from a loader that carries
   * the schema attribute name and CID, a static resolver, and instance accessors that resolve the
   * attribute through getMtDatabase on every call. The quoted name must match the stored schema
   * exactly; the Java method names do not need to match it.
   */
  private static int invoiceIDCID = MtDatabase.allocCID(
    new MtAttribute.Loader("invoiceID", CID));
  public static MtAttribute getInvoiceIDAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(invoiceIDCID);
  }
  /**
   * Integer, long and float attributes return primitives and have no isNull check, only a
   * default-value check; the string and string-array attributes add isNull.
   */
  public final int getInvoiceID() {
    return getInteger(getInvoiceIDAttribute(getMtDatabase()));
  }
  public final void setInvoiceID(int val) {
    setInteger(getInvoiceIDAttribute(getMtDatabase()), val);
  }
  /**
   * Each remove method calls removeValue for just this one attribute; the other attributes and the
   * account link are left as they are.
   */
  public final void removeInvoiceID() {
    removeValue(getInvoiceIDAttribute(getMtDatabase()));
  }
  public final boolean isInvoiceIDDefaultValue() {
    return isDefaultValue(getInvoiceIDAttribute(getMtDatabase()));
  }
  
  /**
   * Only copied out by getTransient; update never writes it, so it keeps whatever value was set
   * when the invoice was created.
   */
  private static int invoiceNumberCID = MtDatabase.allocCID(
    new MtAttribute.Loader("invoiceNumber", CID));
  public static MtAttribute getInvoiceNumberAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(invoiceNumberCID);
  }
  public final String getInvoiceNumber() {
    return getString(getInvoiceNumberAttribute(getMtDatabase()));
  }
  public final void setInvoiceNumber(String val) {
    setString(getInvoiceNumberAttribute(getMtDatabase()), val);
  }
  public final void removeInvoiceNumber() {
    removeValue(getInvoiceNumberAttribute(getMtDatabase()));
  }
  public final boolean isInvoiceNumberNull() {
    return isNull(getInvoiceNumberAttribute(getMtDatabase()));
  }
  public final boolean isInvoiceNumberDefaultValue() {
    return isDefaultValue(getInvoiceNumberAttribute(getMtDatabase()));
  }
  
  /**
   * update overwrites this from the incoming transient on every call, including when the incoming
   * value is null.
   */
  private static int transactionIDCID = MtDatabase.allocCID(
    new MtAttribute.Loader("transactionID", CID));
  public static MtAttribute getTransactionIDAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(transactionIDCID);
  }
  public final String getTransactionID() {
    return getString(getTransactionIDAttribute(getMtDatabase()));
  }
  public final void setTransactionID(String val) {
    setString(getTransactionIDAttribute(getMtDatabase()), val);
  }
  public final void removeTransactionID() {
    removeValue(getTransactionIDAttribute(getMtDatabase()));
  }
  public final boolean isTransactionIDNull() {
    return isNull(getTransactionIDAttribute(getMtDatabase()));
  }
  public final boolean isTransactionIDDefaultValue() {
    return isDefaultValue(getTransactionIDAttribute(getMtDatabase()));
  }
  
  /**
   * update writes this attribute from the transient twice in a row with the same value, so the
   * stored result matches the transient's code.
   */
  private static int paymentProcessingCodeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("paymentProcessingCode", CID));
  public static MtAttribute getPaymentProcessingCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(paymentProcessingCodeCID);
  }
  public final String getPaymentProcessingCode() {
    return getString(getPaymentProcessingCodeAttribute(getMtDatabase()));
  }
  public final void setPaymentProcessingCode(String val) {
    setString(getPaymentProcessingCodeAttribute(getMtDatabase()), val);
  }
  public final void removePaymentProcessingCode() {
    removeValue(getPaymentProcessingCodeAttribute(getMtDatabase()));
  }
  public final boolean isPaymentProcessingCodeNull() {
    return isNull(getPaymentProcessingCodeAttribute(getMtDatabase()));
  }
  public final boolean isPaymentProcessingCodeDefaultValue() {
    return isDefaultValue(getPaymentProcessingCodeAttribute(getMtDatabase()));
  }
  
  /**
   * Stored as a string array. getTransient passes it on without the empty-array substitution
   * applied to the billable name arrays, so a stored null reaches the CustomerInvoice as null.
   */
  private static int paymentProcessingDetailsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("paymentProcessingDetails", CID));
  public static MtAttribute getPaymentProcessingDetailsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(paymentProcessingDetailsCID);
  }
  public final String[] getPaymentProcessingDetails() {
    return getStrings(getPaymentProcessingDetailsAttribute(getMtDatabase()));
  }
  public final void setPaymentProcessingDetails(String[] val) {
    setStrings(getPaymentProcessingDetailsAttribute(getMtDatabase()), val);
  }
  public final void removePaymentProcessingDetails() {
    removeValue(getPaymentProcessingDetailsAttribute(getMtDatabase()));
  }
  public final boolean isPaymentProcessingDetailsNull() {
    return isNull(getPaymentProcessingDetailsAttribute(getMtDatabase()));
  }
  public final boolean isPaymentProcessingDetailsDefaultValue() {
    return isDefaultValue(getPaymentProcessingDetailsAttribute(getMtDatabase()));
  }
  
  /**
   * Only read by getTransient; neither update nor anything else here computes or changes it.
   */
  private static int invoiceCreatedDateTimeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("invoiceCreatedDateTime", CID));
  public static MtAttribute getInvoiceCreatedDateTimeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(invoiceCreatedDateTimeCID);
  }
  public final long getInvoiceCreatedDateTime() {
    return getLong(getInvoiceCreatedDateTimeAttribute(getMtDatabase()));
  }
  public final void setInvoiceCreatedDateTime(long val) {
    setLong(getInvoiceCreatedDateTimeAttribute(getMtDatabase()), val);
  }
  public final void removeInvoiceCreatedDateTime() {
    removeValue(getInvoiceCreatedDateTimeAttribute(getMtDatabase()));
  }
  public final boolean isInvoiceCreatedDateTimeDefaultValue() {
    return isDefaultValue(getInvoiceCreatedDateTimeAttribute(getMtDatabase()));
  }
  
  /**
   * update writes System.currentTimeMillis here whenever the status actually changes, so values
   * from that path are milliseconds since the epoch. update also copies this value onto the
   * account's last change date.
   */
  private static int statusChangeDateTimeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("statusChangeDateTime", CID));
  public static MtAttribute getStatusChangeDateTimeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(statusChangeDateTimeCID);
  }
  public final long getStatusChangeDateTime() {
    return getLong(getStatusChangeDateTimeAttribute(getMtDatabase()));
  }
  public final void setStatusChangeDateTime(long val) {
    setLong(getStatusChangeDateTimeAttribute(getMtDatabase()), val);
  }
  public final void removeStatusChangeDateTime() {
    removeValue(getStatusChangeDateTimeAttribute(getMtDatabase()));
  }
  public final boolean isStatusChangeDateTimeDefaultValue() {
    return isDefaultValue(getStatusChangeDateTimeAttribute(getMtDatabase()));
  }
  
  /**
   * Money is kept as int cents. The largest storable amount is therefore 2,147,483,647 cents, that
   * is 21,474,836.47 in currency units, and amounts are always whole cents.
   */
  private static int subscriptionChargeCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("subscriptionChargeCents", CID));
  public static MtAttribute getSubscriptionChargeCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(subscriptionChargeCentsCID);
  }
  public final int getSubscriptionChargeCents() {
    return getInteger(getSubscriptionChargeCentsAttribute(getMtDatabase()));
  }
  public final void setSubscriptionChargeCents(int val) {
    setInteger(getSubscriptionChargeCentsAttribute(getMtDatabase()), val);
  }
  public final void removeSubscriptionChargeCents() {
    removeValue(getSubscriptionChargeCentsAttribute(getMtDatabase()));
  }
  public final boolean isSubscriptionChargeCentsDefaultValue() {
    return isDefaultValue(getSubscriptionChargeCentsAttribute(getMtDatabase()));
  }
  
  /**
   * Only copied out by getTransient. update leaves this charge and the other charge and total
   * amounts untouched.
   */
  private static int practitionerChargeCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("practitionerChargeCents", CID));
  public static MtAttribute getPractitionerChargeCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(practitionerChargeCentsCID);
  }
  public final int getPractitionerChargeCents() {
    return getInteger(getPractitionerChargeCentsAttribute(getMtDatabase()));
  }
  public final void setPractitionerChargeCents(int val) {
    setInteger(getPractitionerChargeCentsAttribute(getMtDatabase()), val);
  }
  public final void removePractitionerChargeCents() {
    removeValue(getPractitionerChargeCentsAttribute(getMtDatabase()));
  }
  public final boolean isPractitionerChargeCentsDefaultValue() {
    return isDefaultValue(getPractitionerChargeCentsAttribute(getMtDatabase()));
  }

  /**
   * The stored name differs from the block-count attribute below only in spelling; each loader
   * string must stay exactly as written to match its schema attribute.
   */
  private static int practitionerBlockChargeCentsCID = MtDatabase.allocCID(
          new MtAttribute.Loader("practitionerBlockChargeCents", CID));
  public static MtAttribute getPractitionerBlockChargeCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(practitionerBlockChargeCentsCID);
  }
  public final int getPractitionerBlockChargeCents() {
    return getInteger(getPractitionerBlockChargeCentsAttribute(getMtDatabase()));
  }
  public final void setPractitionerBlockChargeCents(int val) {
    setInteger(getPractitionerBlockChargeCentsAttribute(getMtDatabase()), val);
  }
  public final void removePractitionerBlockChargeCents() {
    removeValue(getPractitionerBlockChargeCentsAttribute(getMtDatabase()));
  }
  public final boolean isPractitionerBlockChargeCentsDefaultValue() {
    return isDefaultValue(getPractitionerBlockChargeCentsAttribute(getMtDatabase()));
  }
  
  /**
   * The three totals, pretax, with tax and tax amount, are stored independently. No code here
   * derives one from the others or checks that with-tax equals pretax plus tax.
   */
  private static int pretaxTotalCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("pretaxTotalCents", CID));
  public static MtAttribute getPretaxTotalCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(pretaxTotalCentsCID);
  }
  public final int getPretaxTotalCents() {
    return getInteger(getPretaxTotalCentsAttribute(getMtDatabase()));
  }
  public final void setPretaxTotalCents(int val) {
    setInteger(getPretaxTotalCentsAttribute(getMtDatabase()), val);
  }
  public final void removePretaxTotalCents() {
    removeValue(getPretaxTotalCentsAttribute(getMtDatabase()));
  }
  public final boolean isPretaxTotalCentsDefaultValue() {
    return isDefaultValue(getPretaxTotalCentsAttribute(getMtDatabase()));
  }
  
  private static int withTaxTotalCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("withTaxTotalCents", CID));
  public static MtAttribute getWithTaxTotalCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(withTaxTotalCentsCID);
  }
  public final int getWithTaxTotalCents() {
    return getInteger(getWithTaxTotalCentsAttribute(getMtDatabase()));
  }
  public final void setWithTaxTotalCents(int val) {
    setInteger(getWithTaxTotalCentsAttribute(getMtDatabase()), val);
  }
  public final void removeWithTaxTotalCents() {
    removeValue(getWithTaxTotalCentsAttribute(getMtDatabase()));
  }
  public final boolean isWithTaxTotalCentsDefaultValue() {
    return isDefaultValue(getWithTaxTotalCentsAttribute(getMtDatabase()));
  }
  
  /**
   * Whole cents like the other amounts; it is kept apart from taxRate, so the rate is never
   * re-applied to recompute it.
   */
  private static int taxAmountCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("taxAmountCents", CID));
  public static MtAttribute getTaxAmountCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(taxAmountCentsCID);
  }
  public final int getTaxAmountCents() {
    return getInteger(getTaxAmountCentsAttribute(getMtDatabase()));
  }
  public final void setTaxAmountCents(int val) {
    setInteger(getTaxAmountCentsAttribute(getMtDatabase()), val);
  }
  public final void removeTaxAmountCents() {
    removeValue(getTaxAmountCentsAttribute(getMtDatabase()));
  }
  public final boolean isTaxAmountCentsDefaultValue() {
    return isDefaultValue(getTaxAmountCentsAttribute(getMtDatabase()));
  }
  
  /**
   * This is a string attribute, so it carries an isNull check, unlike the country, region,
   * currency, processor, payment type and status strings.
   */
  private static int taxNameCID = MtDatabase.allocCID(
    new MtAttribute.Loader("taxName", CID));
  public static MtAttribute getTaxNameAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(taxNameCID);
  }
  public final String getTaxName() {
    return getString(getTaxNameAttribute(getMtDatabase()));
  }
  public final void setTaxName(String val) {
    setString(getTaxNameAttribute(getMtDatabase()), val);
  }
  public final void removeTaxName() {
    removeValue(getTaxNameAttribute(getMtDatabase()));
  }
  public final boolean isTaxNameNull() {
    return isNull(getTaxNameAttribute(getMtDatabase()));
  }
  public final boolean isTaxNameDefaultValue() {
    return isDefaultValue(getTaxNameAttribute(getMtDatabase()));
  }
  
  /**
   * Held as a 32-bit float. getTransient copies it unchanged, without any rounding or conversion
   * to a percentage.
   */
  private static int taxRateCID = MtDatabase.allocCID(
    new MtAttribute.Loader("taxRate", CID));
  public static MtAttribute getTaxRateAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(taxRateCID);
  }
  public final float getTaxRate() {
    return getFloat(getTaxRateAttribute(getMtDatabase()));
  }
  public final void setTaxRate(float val) {
    setFloat(getTaxRateAttribute(getMtDatabase()), val);
  }
  public final void removeTaxRate() {
    removeValue(getTaxRateAttribute(getMtDatabase()));
  }
  public final boolean isTaxRateDefaultValue() {
    return isDefaultValue(getTaxRateAttribute(getMtDatabase()));
  }
  
  /**
   * Country, region and currency are held on the invoice itself, apart from the account. update
   * replaces the currency but never the country or region.
   */
  private static int customerCountryCodeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("customerCountryCode", CID));
  public static MtAttribute getCustomerCountryCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(customerCountryCodeCID);
  }
  public final String getCustomerCountryCode() {
    return getString(getCustomerCountryCodeAttribute(getMtDatabase()));
  }
  public final void setCustomerCountryCode(String val) {
    setString(getCustomerCountryCodeAttribute(getMtDatabase()), val);
  }
  public final void removeCustomerCountryCode() {
    removeValue(getCustomerCountryCodeAttribute(getMtDatabase()));
  }
  public final boolean isCustomerCountryCodeDefaultValue() {
    return isDefaultValue(getCustomerCountryCodeAttribute(getMtDatabase()));
  }
  
  private static int customerRegionCodeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("customerRegionCode", CID));
  public static MtAttribute getCustomerRegionCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(customerRegionCodeCID);
  }
  public final String getCustomerRegionCode() {
    return getString(getCustomerRegionCodeAttribute(getMtDatabase()));
  }
  public final void setCustomerRegionCode(String val) {
    setString(getCustomerRegionCodeAttribute(getMtDatabase()), val);
  }
  public final void removeCustomerRegionCode() {
    removeValue(getCustomerRegionCodeAttribute(getMtDatabase()));
  }
  public final boolean isCustomerRegionCodeDefaultValue() {
    return isDefaultValue(getCustomerRegionCodeAttribute(getMtDatabase()));
  }
  
  private static int customerCurrencyCodeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("customerCurrencyCode", CID));
  public static MtAttribute getCustomerCurrencyCodeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(customerCurrencyCodeCID);
  }
  public final String getCustomerCurrencyCode() {
    return getString(getCustomerCurrencyCodeAttribute(getMtDatabase()));
  }
  public final void setCustomerCurrencyCode(String val) {
    setString(getCustomerCurrencyCodeAttribute(getMtDatabase()), val);
  }
  public final void removeCustomerCurrencyCode() {
    removeValue(getCustomerCurrencyCodeAttribute(getMtDatabase()));
  }
  public final boolean isCustomerCurrencyCodeDefaultValue() {
    return isDefaultValue(getCustomerCurrencyCodeAttribute(getMtDatabase()));
  }
  
  /**
   * update replaces both the processor and the payment type from the transient on every call.
   */
  private static int customerPaymentProcessorCID = MtDatabase.allocCID(
    new MtAttribute.Loader("customerPaymentProcessor", CID));
  public static MtAttribute getCustomerPaymentProcessorAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(customerPaymentProcessorCID);
  }
  public final String getCustomerPaymentProcessor() {
    return getString(getCustomerPaymentProcessorAttribute(getMtDatabase()));
  }
  public final void setCustomerPaymentProcessor(String val) {
    setString(getCustomerPaymentProcessorAttribute(getMtDatabase()), val);
  }
  public final void removeCustomerPaymentProcessor() {
    removeValue(getCustomerPaymentProcessorAttribute(getMtDatabase()));
  }
  public final boolean isCustomerPaymentProcessorDefaultValue() {
    return isDefaultValue(getCustomerPaymentProcessorAttribute(getMtDatabase()));
  }
  
  private static int customerPaymentTypeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("customerPaymentType", CID));
  public static MtAttribute getCustomerPaymentTypeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(customerPaymentTypeCID);
  }
  public final String getCustomerPaymentType() {
    return getString(getCustomerPaymentTypeAttribute(getMtDatabase()));
  }
  public final void setCustomerPaymentType(String val) {
    setString(getCustomerPaymentTypeAttribute(getMtDatabase()), val);
  }
  public final void removeCustomerPaymentType() {
    removeValue(getCustomerPaymentTypeAttribute(getMtDatabase()));
  }
  public final boolean isCustomerPaymentTypeDefaultValue() {
    return isDefaultValue(getCustomerPaymentTypeAttribute(getMtDatabase()));
  }
  
  /**
   * This is the amount update takes from the transient. It is stored separately from the totals,
   * and nothing compares it with withTaxTotalCents.
   */
  private static int paymentAmountCentsCID = MtDatabase.allocCID(
    new MtAttribute.Loader("paymentAmountCents", CID));
  public static MtAttribute getPaymentAmountCentsAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(paymentAmountCentsCID);
  }
  public final int getPaymentAmountCents() {
    return getInteger(getPaymentAmountCentsAttribute(getMtDatabase()));
  }
  public final void setPaymentAmountCents(int val) {
    setInteger(getPaymentAmountCentsAttribute(getMtDatabase()), val);
  }
  public final void removePaymentAmountCents() {
    removeValue(getPaymentAmountCentsAttribute(getMtDatabase()));
  }
  public final boolean isPaymentAmountCentsDefaultValue() {
    return isDefaultValue(getPaymentAmountCentsAttribute(getMtDatabase()));
  }
  
  /**
   * Only copied out by getTransient; update never writes it.
   */
  private static int featureActivationLevelCID = MtDatabase.allocCID(
    new MtAttribute.Loader("featureActivationLevel", CID));
  public static MtAttribute getFeatureActivationLevelAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(featureActivationLevelCID);
  }
  public final int getFeatureActivationLevel() {
    return getInteger(getFeatureActivationLevelAttribute(getMtDatabase()));
  }
  public final void setFeatureActivationLevel(int val) {
    setInteger(getFeatureActivationLevelAttribute(getMtDatabase()), val);
  }
  public final void removeFeatureActivationLevel() {
    removeValue(getFeatureActivationLevelAttribute(getMtDatabase()));
  }
  public final boolean isFeatureActivationLevelDefaultValue() {
    return isDefaultValue(getFeatureActivationLevelAttribute(getMtDatabase()));
  }
  
  /**
   * This count and the block and location counts below are set when the invoice is created and are
   * never changed by update.
   */
  private static int fullRatePractitionerCountCID = MtDatabase.allocCID(
    new MtAttribute.Loader("fullRatePractitionerCount", CID));
  public static MtAttribute getFullRatePractitionerCountAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(fullRatePractitionerCountCID);
  }
  public final int getFullRatePractitionerCount() {
    return getInteger(getFullRatePractitionerCountAttribute(getMtDatabase()));
  }
  public final void setFullRatePractitionerCount(int val) {
    setInteger(getFullRatePractitionerCountAttribute(getMtDatabase()), val);
  }
  public final void removeFullRatePractitionerCount() {
    removeValue(getFullRatePractitionerCountAttribute(getMtDatabase()));
  }
  public final boolean isFullRatePractitionerCountDefaultValue() {
    return isDefaultValue(getFullRatePractitionerCountAttribute(getMtDatabase()));
  }
  
  /**
   * The schema attribute is spelled practionerBlockCount, while the transient setter is
   * setPractitionerBlockCount. getTransient bridges the two names, so changing the quoted string
   * would stop it matching the stored attribute.
   */
  private static int practionerBlockCountCID = MtDatabase.allocCID(
    new MtAttribute.Loader("practionerBlockCount", CID));
  public static MtAttribute getPractionerBlockCountAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(practionerBlockCountCID);
  }
  public final int getPractionerBlockCount() {
    return getInteger(getPractionerBlockCountAttribute(getMtDatabase()));
  }
  public final void setPractionerBlockCount(int val) {
    setInteger(getPractionerBlockCountAttribute(getMtDatabase()), val);
  }
  public final void removePractionerBlockCount() {
    removeValue(getPractionerBlockCountAttribute(getMtDatabase()));
  }
  public final boolean isPractionerBlockCountDefaultValue() {
    return isDefaultValue(getPractionerBlockCountAttribute(getMtDatabase()));
  }
  
  private static int activeLocationCountCID = MtDatabase.allocCID(
    new MtAttribute.Loader("activeLocationCount", CID));
  public static MtAttribute getActiveLocationCountAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(activeLocationCountCID);
  }
  public final int getActiveLocationCount() {
    return getInteger(getActiveLocationCountAttribute(getMtDatabase()));
  }
  public final void setActiveLocationCount(int val) {
    setInteger(getActiveLocationCountAttribute(getMtDatabase()), val);
  }
  public final void removeActiveLocationCount() {
    removeValue(getActiveLocationCountAttribute(getMtDatabase()));
  }
  public final boolean isActiveLocationCountDefaultValue() {
    return isDefaultValue(getActiveLocationCountAttribute(getMtDatabase()));
  }
  
  /**
   * update always writes the status lowercased. Statuses that come through update are therefore
   * stored in lowercase, which is what its change check compares against.
   */
  private static int invoiceStatusCID = MtDatabase.allocCID(
    new MtAttribute.Loader("invoiceStatus", CID));
  public static MtAttribute getInvoiceStatusAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(invoiceStatusCID);
  }
  public final String getInvoiceStatus() {
    return getString(getInvoiceStatusAttribute(getMtDatabase()));
  }
  public final void setInvoiceStatus(String val) {
    setString(getInvoiceStatusAttribute(getMtDatabase()), val);
  }
  public final void removeInvoiceStatus() {
    removeValue(getInvoiceStatusAttribute(getMtDatabase()));
  }
  public final boolean isInvoiceStatusDefaultValue() {
    return isDefaultValue(getInvoiceStatusAttribute(getMtDatabase()));
  }
  
  /**
   * This attribute is also the key of the payment-date index below, and update overwrites it from
   * the transient. Changing it moves the invoice within that index's key order.
   */
  private static int fullPaymentDateTimeCID = MtDatabase.allocCID(
    new MtAttribute.Loader("fullPaymentDateTime", CID));
  public static MtAttribute getFullPaymentDateTimeAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(fullPaymentDateTimeCID);
  }
  public final long getFullPaymentDateTime() {
    return getLong(getFullPaymentDateTimeAttribute(getMtDatabase()));
  }
  public final void setFullPaymentDateTime(long val) {
    setLong(getFullPaymentDateTimeAttribute(getMtDatabase()), val);
  }
  public final void removeFullPaymentDateTime() {
    removeValue(getFullPaymentDateTimeAttribute(getMtDatabase()));
  }
  public final boolean isFullPaymentDateTimeDefaultValue() {
    return isDefaultValue(getFullPaymentDateTimeAttribute(getMtDatabase()));
  }
  
  /**
   * Stored as a string rather than a boolean, and copied both ways unchanged, so whatever string
   * the transient holds is what gets stored.
   */
  private static int disputedCID = MtDatabase.allocCID(
    new MtAttribute.Loader("disputed", CID));
  public static MtAttribute getDisputedAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(disputedCID);
  }
  public final String getDisputed() {
    return getString(getDisputedAttribute(getMtDatabase()));
  }
  public final void setDisputed(String val) {
    setString(getDisputedAttribute(getMtDatabase()), val);
  }
  public final void removeDisputed() {
    removeValue(getDisputedAttribute(getMtDatabase()));
  }
  public final boolean isDisputedNull() {
    return isNull(getDisputedAttribute(getMtDatabase()));
  }
  public final boolean isDisputedDefaultValue() {
    return isDefaultValue(getDisputedAttribute(getMtDatabase()));
  }

  /**
   * getTransient replaces a stored null with an empty array for this attribute and for
   * billableLocationNames. update never writes either one.
   */
  private static int billablePractitionerNamesCID = MtDatabase.allocCID(
          new MtAttribute.Loader("billablePractitionerNames", CID));
  public static MtAttribute getBillablePractitionerNamesAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(billablePractitionerNamesCID);
  }

  public final String[] getBillablePractitionerNames() {
    return getStrings(getBillablePractitionerNamesAttribute(getMtDatabase()));
  }

  public final void setBillablePractitionerNames(String[] val) {
    setStrings(getBillablePractitionerNamesAttribute(getMtDatabase()), val);
  }

  public final void removeBillablePractitionerNames() {
    removeValue(getBillablePractitionerNamesAttribute(getMtDatabase()));
  }

  public final boolean isBillablePractitionerNamesNull() {
    return isNull(getBillablePractitionerNamesAttribute(getMtDatabase()));
  }

  public final boolean isBillablePractitionerNamesDefaultValue() {
    return isDefaultValue(getBillablePractitionerNamesAttribute(getMtDatabase()));
  }

  private static int billableLocationNamesCID = MtDatabase.allocCID(
          new MtAttribute.Loader("billableLocationNames", CID));
  public static MtAttribute getBillableLocationNamesAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(billableLocationNamesCID);
  }

  public final String[] getBillableLocationNames() {
    return getStrings(getBillableLocationNamesAttribute(getMtDatabase()));
  }

  public final void setBillableLocationNames(String[] val) {
    setStrings(getBillableLocationNamesAttribute(getMtDatabase()), val);
  }

  public final void removeBillableLocationNames() {
    removeValue(getBillableLocationNamesAttribute(getMtDatabase()));
  }

  public final boolean isBillableLocationNamesNull() {
    return isNull(getBillableLocationNamesAttribute(getMtDatabase()));
  }

  public final boolean isBillableLocationNamesDefaultValue() {
    return isDefaultValue(getBillableLocationNamesAttribute(getMtDatabase()));
  }

  /**
   * A relationship to the owning account, read back as a single successor. getTransient and update
   * both dereference it directly, so both need the link to be set.
   */
  private static int customerAccountCID = MtDatabase.allocCID(
    new MtRelationship.Loader("customerAccount", CID));
  public static MtRelationship getCustomerAccountRelationship(MtDatabase db) {
    return (MtRelationship) db.getCachedObject(customerAccountCID);
  }  
  /**
   * Casts the successor to CustomerAccountP, so the relationship is expected to hold an object of
   * that type.
   */
  public final CustomerAccountP getCustomerAccount() {
    return (CustomerAccountP) getSuccessor(
      getCustomerAccountRelationship(getMtDatabase()));
  }
  public final void setCustomerAccount(CustomerAccountP succ) {
    setSuccessor(getCustomerAccountRelationship(getMtDatabase()), succ);
  }
  /**
   * Clears every successor on the relationship, not just one account.
   */
  public final void clearCustomerAccount() {
    clearSuccessors(getCustomerAccountRelationship(getMtDatabase()));
  }
  
  /**
   * Unlike the attributes, the index loader is found by its fully qualified schema name and not
   * through CID. It is keyed by the invoice's fullPaymentDateTime as a single long.
   */
  private static int customerInvoicePaymentDateIndexCID = MtDatabase.allocCID(
    new MtIndex.Loader("com.dordenia.persist.customer.customerInvoicePaymentDate"));
  public static MtIndex getCustomerInvoicePaymentDateIndex(MtDatabase db) {
    return (MtIndex) db.getCachedObject(customerInvoicePaymentDateIndexCID);
  }
  /**
   * Wraps the long in a one-element key array and asks the index for the match, filtered to this
   * class. lookupObjects below returns every match as an array, which is the form to use when
   * several invoices may share a payment time.
   */
  public static CustomerClinicInvoiceP lookupCustomerInvoicePaymentDate(
    MtDatabase db,long fullPaymentDateTime) {
      return (CustomerClinicInvoiceP) getCustomerInvoicePaymentDateIndex(db)
        .lookup(new Object[]{new Long(fullPaymentDateTime)},
        getClass(db));
  }
  /**
   * Same key and class filter as the single lookup, but every match comes back as a typed array,
   * built because CustomerClinicInvoiceP.class is passed.
   */
  public static CustomerClinicInvoiceP[] lookupObjectsCustomerInvoicePaymentDate(
    MtDatabase db,long fullPaymentDateTime) {
      return (CustomerClinicInvoiceP[]) getCustomerInvoicePaymentDateIndex(db)
        .lookupObjects(new Object[]{new Long(fullPaymentDateTime)},
        getClass(db),CustomerClinicInvoiceP.class);
  }
  /**
   * Walks the index between the two payment times, filtered to this class, passing direction 1 and
   * a buffer size of 0. The overload below lets the caller choose all three. For example, a from
   * of 1000 and a to of 2000 visit invoices whose payment time falls in that key range.
   */
  public static <E extends MtObject> MtObjectIterator<E> customerInvoicePaymentDateIterator(
    MtDatabase db,long fromFullPaymentDateTime,long toFullPaymentDateTime) {
      return getCustomerInvoicePaymentDateIndex(db).iterator(
      new Object[]{new Long(fromFullPaymentDateTime)},
      new Object[]{new Long(toFullPaymentDateTime)},
      getClass(db),1,0,CustomerClinicInvoiceP.class);
  }
  /**
   * Gives the caller control over the class filter, the direction and the buffer size for the same
   * key range. The element type E is unchecked, as it is for instanceIterator.
   */
  public static <E extends MtObject> MtObjectIterator<E> customerInvoicePaymentDateIterator(
    MtDatabase db,long fromFullPaymentDateTime,long toFullPaymentDateTime,
    MtClass filterClass,int direction,int numObjPerBuffer) {
      return getCustomerInvoicePaymentDateIndex(db).iterator(
      new Object[]{new Long(fromFullPaymentDateTime)},
      new Object[]{new Long(toFullPaymentDateTime)},
      filterClass,direction,numObjPerBuffer,CustomerClinicInvoiceP.class);
  }

  /**
   * Creates a new object of this class in the given database, using the descriptor that getClass
   * resolves.
   */
  public CustomerClinicInvoiceP(MtDatabase db) {
    super(getClass(db));
  }

  /**
   * Builds a detached CustomerInvoice from this stored object. The account ID, the customer name
   * and the subscription date come from the linked account; every other field comes from this
   * invoice's attributes. There must be a linked account, because its getters are called without a
   * null check.
   */
  public CustomerInvoice getTransient()
  {
    CustomerInvoice customerInvoice = new CustomerInvoice();
    // The account is fetched once and reused for all three of its fields.
    CustomerAccountP customerAccount = getCustomerAccount();

    customerInvoice.setCustomerAccountID(customerAccount.getCustomerAccountID());
    customerInvoice.setCustomerName(customerAccount.getCustomerName());
    customerInvoice.setCustomerCountryCode(getCustomerCountryCode());
    customerInvoice.setCustomerRegionCode(getCustomerRegionCode());
    customerInvoice.setCustomerCurrencyCode(getCustomerCurrencyCode());
    customerInvoice.setCustomerPaymentProcessor(getCustomerPaymentProcessor());
    customerInvoice.setCustomerPaymentType(getCustomerPaymentType());
    customerInvoice.setInvoiceID(getInvoiceID());
    customerInvoice.setInvoiceNumber(getInvoiceNumber());
    customerInvoice.setTransactionID(getTransactionID());
    customerInvoice.setInvoiceStatus(getInvoiceStatus());
    customerInvoice.setPaymentProcessingCode(getPaymentProcessingCode());
    customerInvoice.setPaymentProcessingDetails(getPaymentProcessingDetails());
    customerInvoice.setFullRatePractitionerCount(getFullRatePractitionerCount());
    // This is where the schema spelling practionerBlockCount is mapped onto the transient's
    // practitioner-spelled setter.
    customerInvoice.setPractitionerBlockCount(getPractionerBlockCount());
    customerInvoice.setActiveLocationCount(getActiveLocationCount());
    customerInvoice.setFeatureActivationLevel(getFeatureActivationLevel());
    customerInvoice.setInvoiceCreatedDateTime(getInvoiceCreatedDateTime());
    // The subscription date is taken from the account, so two invoices of the same account report
    // the same value.
    customerInvoice.setCustomerSubscriptionDateTime(customerAccount.getSubscriptionDateTime());
    customerInvoice.setStatusChangeDateTime(getStatusChangeDateTime());
    customerInvoice.setFullPaymentDateTime(getFullPaymentDateTime());
    customerInvoice.setTaxRate(getTaxRate());
    customerInvoice.setTaxName(getTaxName());
    customerInvoice.setTaxAmountCents(getTaxAmountCents());
    customerInvoice.setPretaxTotalCents(getPretaxTotalCents());
    customerInvoice.setWithTaxTotalCents(getWithTaxTotalCents());
    customerInvoice.setPaymentAmountCents(getPaymentAmountCents());
    customerInvoice.setPractitionerBlockChargeCents(getPractitionerBlockChargeCents());
    customerInvoice.setPractitionerChargeCents(getPractitionerChargeCents());
    customerInvoice.setSubscriptionChargeCents(getSubscriptionChargeCents());
    customerInvoice.setDisputed(getDisputed());
    // A stored null becomes new String[0], an array of length 0, so readers of the transient can
    // loop over the billable practitioner and location names without a null check.
    String[] pracNames = getBillablePractitionerNames();
    pracNames = pracNames == null ? new String[0]: pracNames;
    customerInvoice.setBillablePractitionerNames(pracNames);
    String[] locNames = getBillableLocationNames();
    locNames = locNames == null ? new String[0]: locNames;
    customerInvoice.setBillableLocationNames(locNames);

    return customerInvoice;
  }

  /**
   * Copies back only the status, the transaction, the processing, currency, processor, payment
   * type, payment amount, full payment time and disputed fields. The ID, number, counts, charges,
   * totals, tax fields and creation time stay as stored. The incoming status must be non-null,
   * since it is lowercased, and the account link must be set.
   */
  public void update(CustomerInvoice customerInvoice)
  {
    // The stored status is compared before it is overwritten. If stored is "pending" and incoming
    // is "PAID", then "paid" differs and the time is stamped; if stored is "paid" and incoming is
    // "Paid", they are equal and the time stays. Running this check after the status is written
    // would always find them equal.
    if (!customerInvoice.getInvoiceStatus().toLowerCase().equals(getInvoiceStatus())) {
      setStatusChangeDateTime(System.currentTimeMillis());
    }

    // Lowercasing on write keeps the stored value in the same form as the comparison above, so a
    // case-only difference never counts as a change.
    setInvoiceStatus(customerInvoice.getInvoiceStatus().toLowerCase());
    setTransactionID(customerInvoice.getTransactionID());
    setPaymentProcessingCode(customerInvoice.getPaymentProcessingCode());
    setPaymentProcessingDetails(customerInvoice.getPaymentProcessingDetails());
    setCustomerCurrencyCode(customerInvoice.getCustomerCurrencyCode());
    setCustomerPaymentProcessor(customerInvoice.getCustomerPaymentProcessor());
    setCustomerPaymentType(customerInvoice.getCustomerPaymentType());
    setPaymentAmountCents(customerInvoice.getPaymentAmountCents());
    setPaymentProcessingCode(customerInvoice.getPaymentProcessingCode());
    setFullPaymentDateTime(customerInvoice.getFullPaymentDateTime());
    setDisputed(customerInvoice.getDisputed());

    // Copies statusChangeDateTime even when the status did not change. The account's last change
    // date is therefore the most recent status change, not the time of this call: if the status
    // last changed at T and update runs later without a change, the account still gets T.
    this.getCustomerAccount().setLastChangeDate(getStatusChangeDateTime());
  }
}
