/*
 * Stores one tax line of an estimate document in a Matisse database and converts it to and from
 * the transient EstimateDocTax value. Static CIDs allocated at class load let every accessor fetch
 * its class, attribute or relationship descriptor from the database's object cache through
 * getMtDatabase() on each call. create copies a whole array of transient taxes into persistent
 * objects and getTransient turns them back. setProcedure links a tax to its EstimateDocProcedureP.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.EstimateDocTax;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EstimateDocTaxP extends BaseP {
    /**
     * Allocated once per class load; the attribute and relationship CIDs below pass CID to their
     * loaders, and static fields initialise in textual order, so this field must stay declared
     * above them.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
            "com.dordenia.persist.clinic.EstimateDocTaxP"));

    /**
     * Resolves the class descriptor from the given database's cache by CID, so the result belongs
     * to that database session.
     */
    public static MtClass getClass(MtDatabase db) {
        return ((MtClass) (db.getCachedObject(CID)));
    }

    public EstimateDocTaxP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected EstimateDocTaxP(MtClass mtCls) {
        super(mtCls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db) {
        return getClass(db).instanceIterator(EstimateDocTaxP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer,
                EstimateDocTaxP.class);
    }

    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db) {
        return getClass(db).ownInstanceIterator(EstimateDocTaxP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer,
                EstimateDocTaxP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * Each member CID pairs a Matisse attribute name with this class's CID, so the cached
     * descriptor is the "name" attribute of this class specifically.
     */
    private static int nameCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "name", CID));

    public static MtAttribute getNameAttribute(MtDatabase db) {
        return ((MtAttribute) (db.getCachedObject(nameCID)));
    }

    public final String getName() {
        return (getString(getNameAttribute(getMtDatabase())));
    }

    public final void setName(String val) {
        setString(getNameAttribute(getMtDatabase()), val);
    }

    public final void removeName() {
        removeValue(getNameAttribute(getMtDatabase()));
    }

    public final boolean isNameDefaultValue() {
        return (isDefaultValue(getNameAttribute(getMtDatabase())));
    }

    private static int rateCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "rate", CID));

    public static MtAttribute getRateAttribute(MtDatabase db) {
        return ((MtAttribute) (db.getCachedObject(rateCID)));
    }

    public final double getRate() {
        return (getDouble(getRateAttribute(getMtDatabase())));
    }

    public final void setRate(double val) {
        setDouble(getRateAttribute(getMtDatabase()), val);
    }

    public final void removeRate() {
        removeValue(getRateAttribute(getMtDatabase()));
    }

    public final boolean isRateDefaultValue() {
        return (isDefaultValue(getRateAttribute(getMtDatabase())));
    }

    /**
     * Amount is stored as an int while rate is a double, so amounts are kept in whole units rather
     * than derived from the rate here.
     */
    private static int amountCID = MtDatabase.allocCID(new MtAttribute.Loader(
            "amount", CID));

    public static MtAttribute getAmountAttribute(MtDatabase db) {
        return ((MtAttribute) (db.getCachedObject(amountCID)));
    }

    public final int getAmount() {
        return (getInteger(getAmountAttribute(getMtDatabase())));
    }

    public final void setAmount(int val) {
        setInteger(getAmountAttribute(getMtDatabase()), val);
    }

    public final void removeAmount() {
        removeValue(getAmountAttribute(getMtDatabase()));
    }

    public final boolean isAmountDefaultValue() {
        return (isDefaultValue(getAmountAttribute(getMtDatabase())));
    }

    private static int procedureCID = MtDatabase
            .allocCID(new MtRelationship.Loader("procedure", CID));

    public static MtRelationship getProcedureRelationship(MtDatabase db) {
        return ((MtRelationship) (db.getCachedObject(procedureCID)));
    }

    public final EstimateDocProcedureP getProcedure() {
        // The relationship is read through getSuccessor and cast, so the stored successor must be
        // an EstimateDocProcedureP or the cast fails.
        return (EstimateDocProcedureP) getSuccessor(getProcedureRelationship(getMtDatabase()));
    }

    public final void setProcedure(EstimateDocProcedureP succ) {
        setSuccessor(getProcedureRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedure() {
        clearSuccessors(getProcedureRelationship(getMtDatabase()));
    }

    public static EstimateDocTaxP[] create(MtDatabase db, ClinicDBKey clinicKey, EstimateDocTax[] taxes) {
        // A null or empty input yields null, not an empty array, so callers must null-check the
        // result; getTransient follows the same rule, so an empty array passed through both comes
        // back as null.
        if (taxes == null || taxes.length == 0) return null;
        EstimateDocTaxP[] taxesP = new EstimateDocTaxP[taxes.length];
        for (int i = 0; i < taxesP.length; i++) {
            // Each element gets its own persistent object under the same clinic key; a null
            // element fails in the constructor when it reads tax.getAmount().
            taxesP[i] = new EstimateDocTaxP(db, clinicKey, taxes[i]);
        }
        return taxesP;
    }

    public static EstimateDocTax[] getTransient(EstimateDocTaxP[] taxesP) {
        if (taxesP == null || taxesP.length == 0) return null;
        EstimateDocTax[] taxes = new EstimateDocTax[taxesP.length];
        for (int i = 0; i < taxes.length; i++) {
            taxes[i] = taxesP[i].getTransient();
        }
        return taxes;
    }

    public EstimateDocTaxP(MtDatabase db, ClinicDBKey clinicKey, EstimateDocTax tax) {
        // Only the three scalar values are copied; the procedure link is not set here and must be
        // made afterwards with setProcedure.
        super(getClass(db), clinicKey);
        setAmount(tax.getAmount());
        setRate(tax.getRate());
        setName(tax.getName());
    }
    
    public EstimateDocTax getTransient() {
        // The arguments are passed in the order name, rate, amount, so a reordering of the
        // EstimateDocTax constructor's parameters must be matched here.
        return new EstimateDocTax(getName(), getRate(), getAmount());
    }
    
    /**
     * Deletion delegates to the inherited remove(), and this method itself does not clear the
     * procedure relationship first.
     */
    public void delete() {
        remove();
    }
}
