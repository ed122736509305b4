/*
 * Persists a tax transaction type in a Matisse database: a clinic-scoped named record holding a
 * tax rate, two general-ledger account strings and a relationship to the tax transactions that use
 * it. Schema ids for the class, its attributes, relationship and indexes are allocated when the
 * class loads, and each accessor resolves its schema object per database through getCachedObject
 * before reading or writing. Two composite indexes, keyed by clinic id plus name and by clinic id
 * plus id, back the lookup and range-iteration methods. The constructor and update store the rate
 * as an int scaled by TAX_CONVERSION_FACTOR, and getRateForCalculation turns it back into a
 * fraction for getTransient, getDBKey and calculateTax. The creating constructor, update and
 * delete each check an ItemPermission named after the runtime class, with action create, update or
 * delete.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

public class TaxTranTypeP
    extends com.dordenia.persist.clinic.NamedObjectP
{
    /**
     * Schema id for this class, allocated once at class load from a loader that names the class;
     * the attribute and relationship loaders below pass it to bind themselves to this class.
     */
    private static int CID =
        com.matisse.MtDatabase.
        allocCID(new MtClass.Loader("com.dordenia.persist.clinic." +
                                    "TaxTranTypeP"));
    /**
     * Returns the MtClass cached in theDB under CID; the static iterators, counts and short index
     * lookups here all start from it.
     */
    public static MtClass getClass(
        com.matisse.MtDatabase theDB) {
        return (MtClass)theDB.getCachedObject(CID);
    }
    /**
     * Binds to an existing stored object in theDB identified by theMtOid.
     */
    public TaxTranTypeP(com.matisse.MtDatabase theDB, int theMtOid) {
        super(theDB, theMtOid);
    }
    /**
     * Hands the given schema class straight to the superclass, so a subclass can supply its own
     * MtClass.
     */
    protected TaxTranTypeP(MtClass mtCls) {
        super(mtCls);
    }
    /**
     * Iterates instances through the schema class, typed as TaxTranTypeP.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).instanceIterator(TaxTranTypeP.class);
    }
    /**
     * Same iteration, with noObjPerBuffer passed through to set how many objects each fetch
     * brings.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).instanceIterator(noObjPerBuffer,
                                                TaxTranTypeP.class);
    }
    public static long getInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getInstanceNumber();
    }
    /**
     * Goes through the class's ownInstanceIterator instead of instanceIterator;
     * getOwnInstanceNumber is the matching count.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).ownInstanceIterator(TaxTranTypeP.class);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).ownInstanceIterator(noObjPerBuffer,
                                                   TaxTranTypeP.class);
    }
    public static long getOwnInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getOwnInstanceNumber();
    }
    /**
     * Attribute 'GLAccountRevenueString'
     */
    private static int GLAccountRevenueStringCID =
        com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRevenueString",
                                                               TaxTranTypeP.CID));
    /**
     * Resolves the revenue account attribute in theDB through GLAccountRevenueStringCID, which was
     * allocated against this class's CID.
     */
    public static MtAttribute getGLAccountRevenueStringAttribute(com.matisse.MtDatabase theDB) {
        return (MtAttribute)theDB.getCachedObject(GLAccountRevenueStringCID);
    }
    /** Gets value of GLAccountRevenueString. */
    public final java.lang.String getGLAccountRevenueString() {
        // Raw text of the revenue account; getGLAccountRevenue parses it into a GLAccountNumber.
        return getString(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }
    /** Sets value of GLAccountRevenueString. */
    public final void setGLAccountRevenueString(java.lang.String value) {
        // The constructor and update write the GLAccountNumber.toString form here, which
        // getGLAccountRevenue reads back with toGLAccountNumber.
        setString(getGLAccountRevenueStringAttribute(getMtDatabase()), value);
    }
    /** Removes value of GLAccountRevenueString. */
    public final void removeGLAccountRevenueString() {
        removeValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }
    /** Returns whether GLAccountRevenueString is at default value. */
    public final boolean isGLAccountRevenueStringDefaultValue() {
        return isDefaultValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }
    /**
     * Attribute 'GLAccountRefundString'
     */
    private static int GLAccountRefundStringCID =
        com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRefundString",
                                                               TaxTranTypeP.CID));
    /**
     * Resolves the refund account attribute the same way as the revenue one.
     */
    public static MtAttribute getGLAccountRefundStringAttribute(com.matisse.MtDatabase theDB) {
        return (MtAttribute)theDB.getCachedObject(GLAccountRefundStringCID);
    }
    /** Gets value of GLAccountRefundString. */
    public final java.lang.String getGLAccountRefundString() {
        // Raw text of the refund account; getGLAccountRefund parses it.
        return getString(getGLAccountRefundStringAttribute(getMtDatabase()));
    }
    /** Sets value of GLAccountRefundString. */
    public final void setGLAccountRefundString(java.lang.String value) {
        // Filled by the constructor and update from GLAccountNumber.toString, in the same text
        // form as the revenue string.
        setString(getGLAccountRefundStringAttribute(getMtDatabase()), value);
    }
    /** Removes value of GLAccountRefundString. */
    public final void removeGLAccountRefundString() {
        removeValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }
    /** Returns whether GLAccountRefundString is at default value. */
    public final boolean isGLAccountRefundStringDefaultValue() {
        return isDefaultValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }
    /**
     * Attribute 'rate'
     */
    private static int rateCID =
        com.matisse.MtDatabase.allocCID(new MtAttribute.Loader("rate",
                                                               TaxTranTypeP.CID));
    /**
     * Resolves the scaled rate attribute in theDB through rateCID.
     */
    public static MtAttribute getRateAttribute(com.matisse.MtDatabase theDB) {
        return (MtAttribute)theDB.getCachedObject(rateCID);
    }
    /** Gets value of rate. */
    public final int getRate() {
        // Returns the stored scaled int, not the fraction; for example a stored 6000 means 0.06
        // once getRateForCalculation divides it.
        return getInteger(getRateAttribute(getMtDatabase()));
    }
    /** Sets value of rate. */
    public final void setRate(int value) {
        // Stores the value as given with no scaling, so a caller setting 6000 gets 0.06 back from
        // getRateForCalculation.
        setInteger(getRateAttribute(getMtDatabase()), value);
    }
    /** Removes value of rate. */
    public final void removeRate() {
        removeValue(getRateAttribute(getMtDatabase()));
    }
    /** Returns whether rate is at default value. */
    public final boolean isRateDefaultValue() {
        return isDefaultValue(getRateAttribute(getMtDatabase()));
    }
    /**
     * Relationship 'taxTrans'
     */
    private static int taxTransCID =
        com.matisse.MtDatabase.allocCID(new MtRelationship.Loader("taxTrans",
                                                                  TaxTranTypeP.CID));
    /**
     * Resolves the relationship from this type to its tax transactions through taxTransCID.
     */
    public static MtRelationship getTaxTransRelationship(com.matisse.MtDatabase theDB) {
        return (MtRelationship)theDB.getCachedObject(taxTransCID);
    }
    /** Gets value of taxTrans. */
    public final com.dordenia.persist.clinic.TaxTranP[] getTaxTrans() {
        // Returns the linked TaxTranP objects as an array; delete reads its first element when the
        // type is still in use.
        return (com.dordenia.persist.clinic.TaxTranP[])getSuccessors(getTaxTransRelationship(getMtDatabase()),
                                                                com.dordenia.persist.clinic.TaxTranP.class);
    }
    /** Returns size of taxTrans. */
    public final int getTaxTransSize() {
        // delete compares this count with zero to decide whether the type may be removed.
        return getSuccessorSize(getTaxTransRelationship(getMtDatabase()));
    }
    /** Returns an iterator over the taxTrans. */
    public final <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxTransIterator() {
        // Iterates the linked tax transactions without building the whole array as getTaxTrans
        // does.
        return successorIterator(getTaxTransRelationship(getMtDatabase()),
                                 com.dordenia.persist.clinic.TaxTranP.class);
    }
    /** Sets value of taxTrans. */
    public final void setTaxTrans(
                                  com.dordenia.persist.clinic.TaxTranP[] value) {
        // Replaces the entire list of linked tax transactions with value.
        setSuccessors(getTaxTransRelationship(getMtDatabase()), value);
    }
    /** Inserts at front of taxTrans. */
    public final void prependTaxTrans(
                                      com.dordenia.persist.clinic.TaxTranP value) {
        prependSuccessor(getTaxTransRelationship(getMtDatabase()), value);
    }
    /** Appends at end of taxTrans. */
    public final void appendTaxTrans(
                                     com.dordenia.persist.clinic.TaxTranP value) {
        appendSuccessor(getTaxTransRelationship(getMtDatabase()), value);
    }
    /** Appends multiple values at end of taxTrans. */
    public final void appendTaxTrans(
                                     com.dordenia.persist.clinic.TaxTranP[] values) {
        // Adds each element of values at the end of the list in one call.
        addSuccessors(getTaxTransRelationship(getMtDatabase()), values);
    }
    /** Removes an array of values of taxTrans. */
    public void removeTaxTrans(
                               com.dordenia.persist.clinic.TaxTranP[] value) {
        removeSuccessors(getTaxTransRelationship(getMtDatabase()), value);
    }
    /** Removes a value of taxTrans. */
    public void removeTaxTrans(
                               com.dordenia.persist.clinic.TaxTranP value) {
        removeSuccessor(getTaxTransRelationship(getMtDatabase()), value);
    }
    /** Removes all values of taxTrans. */
    public final void clearTaxTrans() {
        // Unlinks every tax transaction, after which getTaxTransSize returns 0 and delete no
        // longer refuses.
        clearSuccessors(getTaxTransRelationship(getMtDatabase()));
    }
    /**
     * Schema id of the composite index on clinic id and name; unlike the attribute ids, its loader
     * names the index without this class's CID.
     */
    private static int taxTranTypeNameIndexCID =
        com.matisse.MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.taxTranTypeName"));
    public static MtIndex getTaxTranTypeNameIndex(com.matisse.MtDatabase theDB) {
        return (MtIndex)theDB.getCachedObject(taxTranTypeNameIndexCID);
    }
    /**
     * Builds a two-part key of the boxed clinicId and the name, in the index's order, and returns
     * the single match cast to TaxTranTypeP.
     */
    public static com.dordenia.persist.clinic.TaxTranTypeP lookupTaxTranTypeName(com.matisse.MtDatabase theDB, int clinicId, java.lang.String name) {
        com.dordenia.persist.clinic.TaxTranTypeP result = null;
        result =
                (com.dordenia.persist.clinic.TaxTranTypeP)getTaxTranTypeNameIndex(theDB).lookup(new Object[] {
                                                                                             new java.lang.Integer(clinicId),
                                                                                             name
                },
                                                                                           getClass(theDB));
        return result;
    }
    /**
     * Same two-part key, returning every match as a TaxTranTypeP array instead of one object.
     */
    public static com.dordenia.persist.clinic.TaxTranTypeP[] lookupObjectsTaxTranTypeName(com.matisse.MtDatabase theDB, int clinicId, java.lang.String name) {
        com.dordenia.persist.clinic.TaxTranTypeP[] result = null;
        result =
                (com.dordenia.persist.clinic.TaxTranTypeP[])getTaxTranTypeNameIndex(theDB).lookupObjects(new Object[] {
                                                                                                       new java.lang.Integer(clinicId),
                                                                                                       name
                },
                                                                                                    getClass(theDB),
                                                                                                    com.dordenia.persist.clinic.TaxTranTypeP.class);
        return result;
    }
    /**
     * Walks the name index from (fromClinicId, fromName) to (toClinicId, toName) over this class,
     * passing startingPoint 1 and noObjPerBuffer 0 in the longer overload's parameter order.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxTranTypeNameIterator(com.matisse.MtDatabase theDB, int fromClinicId, java.lang.String fromName,
                                                                int toClinicId, java.lang.String toName) {
        return getTaxTranTypeNameIndex(theDB).iterator(new Object[] {
                                                           new java.lang.Integer(fromClinicId),
                                                           fromName
                                                       },
                                                       new Object[] {
                                                           new java.lang.Integer(toClinicId),
                                                           toName
                                                       },
                                                       getClass(theDB),
                                                       1,
                                                       0,
                                                       TaxTranTypeP.class);
    }
    /**
     * Same range walk, with the class filter, starting point and buffer size chosen by the caller.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxTranTypeNameIterator(com.matisse.MtDatabase theDB, int fromClinicId, java.lang.String fromName,
                                                                int toClinicId, java.lang.String toName,
                                                                MtClass forObjectClass,
                                                                int startingPoint,
                                                                int noObjPerBuffer) {
        return getTaxTranTypeNameIndex(theDB).iterator(new Object[] {
                                                           new java.lang.Integer(fromClinicId),
                                                           fromName
                                                       },
                                                       new Object[] {
                                                           new java.lang.Integer(toClinicId),
                                                           toName
                                                       },
                                                       forObjectClass,
                                                       startingPoint,
                                                       noObjPerBuffer,
                                                       TaxTranTypeP.class);
    }
    /**
     * Schema id of the composite index on clinic id and numeric id.
     */
    private static int taxTranTypeIdIndexCID =
        com.matisse.MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.TaxTranTypeId"));
    public static MtIndex getTaxTranTypeIdIndex(com.matisse.MtDatabase theDB) {
        return (MtIndex)theDB.getCachedObject(taxTranTypeIdIndexCID);
    }
    /**
     * Boxes both ints into a two-part key (clinicId, id) and returns the single match; lookupId
     * relies on this for its null check.
     */
    public static com.dordenia.persist.clinic.TaxTranTypeP lookupTaxTranTypeId(com.matisse.MtDatabase theDB, int clinicId, int id) {
        com.dordenia.persist.clinic.TaxTranTypeP result = null;
        result =
                (com.dordenia.persist.clinic.TaxTranTypeP)getTaxTranTypeIdIndex(theDB).lookup(new Object[] {
                                                                                             new java.lang.Integer(clinicId),
                                                                                             new java.lang.Integer(id)
                },
                                                                                           getClass(theDB));
        return result;
    }
    /**
     * Returns every match for the (clinicId, id) key as an array.
     */
    public static com.dordenia.persist.clinic.TaxTranTypeP[] lookupObjectsTaxTranTypeId(com.matisse.MtDatabase theDB, int clinicId, int id) {
        com.dordenia.persist.clinic.TaxTranTypeP[] result = null;
        result =
                (com.dordenia.persist.clinic.TaxTranTypeP[])getTaxTranTypeIdIndex(theDB).lookupObjects(new Object[] {
                                                                                                       new java.lang.Integer(clinicId),
                                                                                                       new java.lang.Integer(id)
                },
                                                                                                    getClass(theDB),
                                                                                                    com.dordenia.persist.clinic.TaxTranTypeP.class);
        return result;
    }
    /**
     * Walks the id index from (fromClinicId, fromId) to (toClinicId, toId), again with
     * startingPoint 1 and noObjPerBuffer 0.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxTranTypeIdIterator(com.matisse.MtDatabase theDB, int fromClinicId, int fromId, int toClinicId,
                                                              int toId) {
        return getTaxTranTypeIdIndex(theDB).iterator(new Object[] {
                                                         new java.lang.Integer(fromClinicId),
                                                         new java.lang.Integer(fromId)
                                                     },
                                                     new Object[] {
                                                         new java.lang.Integer(toClinicId),
                                                         new java.lang.Integer(toId)
                                                     },
                                                     getClass(theDB),
                                                     1,
                                                     0,
                                                     TaxTranTypeP.class);
    }
    /**
     * Same id range walk with caller-chosen class filter, starting point and buffer size.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxTranTypeIdIterator(com.matisse.MtDatabase theDB, int fromClinicId, int fromId, int toClinicId,
                                                              int toId,
                                                              MtClass forObjectClass,
                                                              int startingPoint,
                                                              int noObjPerBuffer) {
        return getTaxTranTypeIdIndex(theDB).iterator(new Object[] {
                                                         new java.lang.Integer(fromClinicId),
                                                         new java.lang.Integer(fromId)
                                                     },
                                                     new Object[] {
                                                         new java.lang.Integer(toClinicId),
                                                         new java.lang.Integer(toId)
                                                     },
                                                     forObjectClass,
                                                     startingPoint,
                                                     noObjPerBuffer,
                                                     TaxTranTypeP.class);
    }
    /**
     * Reduces the clinic key to its numeric id and searches the id index; a null result becomes
     * PersistenceException(0), so this never returns null.
     */
    public static TaxTranTypeP lookupId(com.matisse.MtDatabase theDB,
                                        com.dordenia.remote.clinic.ClinicDBKey clinicKey,
                                        int id)
        throws com.dordenia.remote.database.PersistenceException {
        TaxTranTypeP objectMatch =
            lookupTaxTranTypeId(theDB, clinicKey.getID(), id);
        if (objectMatch != null) {
            return objectMatch;
        } else {
            throw new com.dordenia.remote.database.PersistenceException(0);
        }
    }
    public static com.matisse.MtObjectIterator<TaxTranTypeP> nameIteratorForClinic(com.matisse.MtDatabase theDB,
                                                                                   com.dordenia.remote.clinic.ClinicDBKey clinicKey) {
        Integer clinicID = new Integer(clinicKey.getID());
        return getTaxTranTypeNameIndex(theDB).iterator(new Object[] {
                                                           clinicID,
                                                           ""
                                                       },
                                                       new Object[] {
                                                           clinicID,
                                                           "\uffff"
                                                       },
                                                       getClass(theDB),
                                                       1,
                                                       0);
    }
    /**
     * Type name string equal to this class's simple name.
     */
    public static final String PERSISTENT_TYPE = "TaxTranTypeP";
    /**
     * Scale used to store the tax rate as an int.
     */
    static final double TAX_CONVERSION_FACTOR = 100000.00;
    /**
     * Creates a new taxTranType instance.
     *
     * @param theDB
     *            database
     * @param clinicKey
     *            ClinicDBKey
     * @param id
     *            int
     * @param name
     *            String
     * @param rate
     *            double
     * @param glRevenueAccount
     *            GLAccountNumber
     * @param glRefundAccount
     *            GLAccountNumber
     */
    public TaxTranTypeP(com.matisse.MtDatabase theDB,
                        com.dordenia.remote.clinic.ClinicDBKey clinicKey, int id,
                        java.lang.String name, double rate,
                        GLAccountNumber glRevenueAccount,
                        GLAccountNumber glRefundAccount) {
        // The name and its lower-case form both go to NamedObjectP; a null name throws
        // NullPointerException here, before the permission check runs.
        super(com.dordenia.persist.clinic.TaxTranTypeP.getClass(theDB), clinicKey,
              id, name, name.toLowerCase());
        // The permission is named after the runtime class, so an instance of a subclass is checked
        // under that subclass's name.
        ItemPermission perm =
            new ItemPermission(this.getClass().getName(), "create");
        // AccessController.checkPermission throws AccessControlException when denied, which stops
        // construction before any attribute below is set.
        AccessController.checkPermission(perm);
        // Both accounts are stored as text via GLAccountNumber.toString; getGLAccountRevenue and
        // getGLAccountRefund convert them back.
        setGLAccountRevenueString(GLAccountNumber.toString(glRevenueAccount));
        setGLAccountRefundString(GLAccountNumber.toString(glRefundAccount));
        // The rate is stored as an int scaled by TAX_CONVERSION_FACTOR, for example 0.0725 *
        // 100000 = 7250. The product is rounded to the nearest whole number, so digits past the
        // fifth decimal are rounded away. Products beyond the int range saturate at
        // Integer.MAX_VALUE or MIN_VALUE.
        setRate((int)Math.rint(rate * TAX_CONVERSION_FACTOR));
    }
    /**
     * updates a taxTranType.
     *
     * @param name
     *            String
     * @param rate
     *            double
     * @param glRevenueAccount
     *            GLAccountNumber
     * @param glRefundAccount
     *            GLAccountNumber
     */
    public void update(java.lang.String name, double rate,
                       GLAccountNumber glRevenueAccount,
                       GLAccountNumber glRefundAccount) {
        // Checked under the runtime class name with action update, as the constructor does with
        // create.
        ItemPermission perm =
            new ItemPermission(this.getClass().getName(), "update");
        AccessController.checkPermission(perm);
        // Passes the name with its lower-case form, the same pairing the constructor uses; a null
        // name throws NullPointerException here, after the permission check.
        super.update(name, name.toLowerCase());
        // Overwrites both account strings in the same text form the constructor writes.
        setGLAccountRevenueString(GLAccountNumber.toString(glRevenueAccount));
        setGLAccountRefundString(GLAccountNumber.toString(glRefundAccount));
        // This uses the same scaling and rounding as the constructor, so values written by
        // either path decode identically in getRateForCalculation.
        setRate((int)Math.rint(rate * TAX_CONVERSION_FACTOR));
    }
    /**
     * deletes the given object
     *
     * @throws PersistenceException
     *             if the type is still used by a tax transaction
     */
    @Override
    public void delete(com.dordenia.server.database.DBManager manager) throws com.dordenia.remote.database.PersistenceException {
      // The delete permission is checked before the usage test, so a denied caller gets
      // AccessControlException even for an unused type.
      ItemPermission perm =
          new ItemPermission(this.getClass().getName(), "delete");
      AccessController.checkPermission(perm);
      // Deletion is refused while any tax transaction still links to this type; with none linked
      // it falls through to remove.
      if (this.getTaxTransSize() > 0) {
          // Only the first linked transaction is used; the transient copy of its charge
          // transaction is passed to the exception along with code 6.
          TaxTranP one = this.getTaxTrans()[0];
          PersistentObject used = one.getChargeTran().
                                  getTransientObject();
          throw new com.dordenia.remote.database.PersistenceException(used, 6);
      }
      // Reached only when no tax transaction is linked.
      this.remove();
  }
    /**
     * Creates a transient object of type <code>TaxType</code> that is a
     * copy of this persistent object.
     *
     * @return TaxType
     */
    public TaxType getTransient() {
        // The rate goes out as the decoded fraction from getRateForCalculation and the accounts as
        // parsed GLAccountNumber objects, not as the stored int and strings.
        TaxType transientObject =
            new TaxType(getId(), getName(), getRateForCalculation(),
                        getGLAccountRevenue(), getGLAccountRefund(),
                        getCreationTimeDate(), getLastChangeTimeDate());
        return transientObject;
    }
    /**
     * Gets the G/L account number in which revenue is recorded.
     *
     * @return G/L account number in which revenue is recorded
     */
    public GLAccountNumber getGLAccountRevenue() {
        // Parses the stored revenue text with GLAccountNumber.toGLAccountNumber.
        return GLAccountNumber.
            toGLAccountNumber(getGLAccountRevenueString());
    }
    /**
     * Gets the G/L account number in which refunds are recorded.
     *
     * @return G/L account number in which refunds are recorded
     */
    public GLAccountNumber getGLAccountRefund() {
        // Parses the stored refund text the same way.
        return GLAccountNumber.toGLAccountNumber(getGLAccountRefundString());
    }
    @Override
    public PersistentObject getTransientObject() {
    return getTransient();
  }
   public TaxTypeDBKey getDBKey() {
        // The key holds id, name and decoded rate, and getKey and getExtendedKey both return it,
        // so the two keys are always equal.
        return new TaxTypeDBKey(getId(), getName(), getRateForCalculation());
    }
    @Override
    public IDBKey getKey() {
        return getDBKey();
    }
    @Override
    public IDBKey getExtendedKey() {
        return getDBKey();
    }
    /**
     * Gets the tax rate
     *
     * @return tax rate
     */
    double getRateForCalculation() {
        // This reverses the scaling applied in the constructor and update, for example 7250 /
        // 100000.0 = 0.0725. Any precision rounded away on the way in is not recovered.
        return getRate() / TAX_CONVERSION_FACTOR;
    }
    /**
     * Delegates to TaxType.calculateTax with the decoded rate; for a stored 6000 it passes 0.06
     * along with taxedAmount.
     */
    public int calculateTax(int taxedAmount) {
        return TaxType.calculateTax(taxedAmount, getRateForCalculation());
    }

}
