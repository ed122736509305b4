/*
 * Stores one coverage limit for a resource type: integer amounts and a treatment count, a float
 * percentage, and a link to a ResourceTypeP. The class is abstract, so its value-copying
 * constructor takes the concrete class descriptor from a subclass. It passes that descriptor and
 * the clinic key to BaseP, then copies values out of a CoverageResourceTypeLimit. Each accessor
 * looks up its attribute or relationship descriptor from the object's database by a static id and
 * hands the read or write to BaseP, so this class keeps no value in a field of its own.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class CoverageResourceTypeLimitP extends BaseP {
    /**
     * Declared before the attribute and relationship ids because their loaders read it during
     * static initialisation, which runs in textual order; moving it below them would hand those
     * loaders 0.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CoverageResourceTypeLimitP"));

    public static MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(CoverageResourceTypeLimitP.CID);
    }

    /**
     * Binds to an object already stored under the given oid without writing any attribute.
     */
    public CoverageResourceTypeLimitP(MtDatabase mtDb, int oid) {
        super(mtDb, oid);
    }

    protected CoverageResourceTypeLimitP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Counts and iterators come from this abstract class's descriptor; the element type E is
     * chosen by the caller and is not checked here.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        return CoverageResourceTypeLimitP.getClass(mtDb)
            .instanceIterator(CoverageResourceTypeLimitP.class);
    }

    /**
     * numObjPerBuffer is passed through unchanged to the iterator.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb,
        int numObjPerBuffer) {
        return CoverageResourceTypeLimitP.getClass(mtDb)
            .instanceIterator(numObjPerBuffer, CoverageResourceTypeLimitP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDb) {
        return CoverageResourceTypeLimitP.getClass(mtDb).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        return CoverageResourceTypeLimitP.getClass(mtDb)
            .ownInstanceIterator(CoverageResourceTypeLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb,
        int numObjPerBuffer) {
        return CoverageResourceTypeLimitP.getClass(mtDb)
            .ownInstanceIterator(numObjPerBuffer, CoverageResourceTypeLimitP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDb) {
        return CoverageResourceTypeLimitP.getClass(mtDb).getOwnInstanceNumber();
    }

    private static int maxPeriodTreatmentsCID = MtDatabase.allocCID(
            new MtAttribute.Loader("maxPeriodTreatments", CoverageResourceTypeLimitP.CID));

    public static MtAttribute getMaxPeriodTreatmentsAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageResourceTypeLimitP.maxPeriodTreatmentsCID);
    }

    /**
     * The stored value is narrowed with an int cast; values written through setMaxPeriodTreatments
     * come from an int, so they fit.
     */
    public final int getMaxPeriodTreatments() {
        MtDatabase mtDb = getMtDatabase();
        return (int) getInteger(getMaxPeriodTreatmentsAttribute(mtDb));
    }

    public final void setMaxPeriodTreatments(final int _value) {
        MtDatabase mtDb = getMtDatabase();
        setInteger(getMaxPeriodTreatmentsAttribute(mtDb), _value);
    }

    public final void removeMaxPeriodTreatments() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getMaxPeriodTreatmentsAttribute(mtDb));
    }

    public final boolean isMaxPeriodTreatmentsDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getMaxPeriodTreatmentsAttribute(mtDb));
    }

    private static int percentageCoveredCID = MtDatabase.allocCID(
            new MtAttribute.Loader("percentageCovered", CoverageResourceTypeLimitP.CID));

    public static MtAttribute getPercentageCoveredAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageResourceTypeLimitP.percentageCoveredCID);
    }

    /**
     * Same pattern as the integer attributes, with getFloat's result cast to float.
     */
    public final float getPercentageCovered() {
        MtDatabase mtDb = getMtDatabase();
        return (float) getFloat(getPercentageCoveredAttribute(mtDb));
    }

    /**
     * No range check is made here, so any float, negative or above 100, is stored as given.
     */
    public final void setPercentageCovered(final float _value) {
        MtDatabase mtDb = getMtDatabase();
        setFloat(getPercentageCoveredAttribute(mtDb), _value);
    }

    public final void removePercentageCovered() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getPercentageCoveredAttribute(mtDb));
    }

    public final boolean isPercentageCoveredDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getPercentageCoveredAttribute(mtDb));
    }

    private static int maxPeriodEligibleAmountCID = MtDatabase.allocCID(
            new MtAttribute.Loader("maxPeriodEligibleAmount", CoverageResourceTypeLimitP.CID));

    public static MtAttribute getMaxPeriodEligibleAmountAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageResourceTypeLimitP.maxPeriodEligibleAmountCID);
    }

    public final int getMaxPeriodEligibleAmount() {
        MtDatabase mtDb = getMtDatabase();
        return (int) getInteger(getMaxPeriodEligibleAmountAttribute(mtDb));
    }

    /**
     * Accepts any int, including negatives; no limit is enforced at this layer.
     */
    public final void setMaxPeriodEligibleAmount(final int _value) {
        MtDatabase mtDb = getMtDatabase();
        setInteger(getMaxPeriodEligibleAmountAttribute(mtDb), _value);
    }

    public final void removeMaxPeriodEligibleAmount() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getMaxPeriodEligibleAmountAttribute(mtDb));
    }

    public final boolean isMaxPeriodEligibleAmountDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getMaxPeriodEligibleAmountAttribute(mtDb));
    }

    private static int maxPeriodPayAmountCID = MtDatabase.allocCID(
            new MtAttribute.Loader("maxPeriodPayAmount", CoverageResourceTypeLimitP.CID));

    public static MtAttribute getMaxPeriodPayAmountAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageResourceTypeLimitP.maxPeriodPayAmountCID);
    }

    public final int getMaxPeriodPayAmount() {
        MtDatabase mtDb = getMtDatabase();
        return (int) getInteger(getMaxPeriodPayAmountAttribute(mtDb));
    }

    public final void setMaxPeriodPayAmount(final int _value) {
        MtDatabase mtDb = getMtDatabase();
        setInteger(getMaxPeriodPayAmountAttribute(mtDb), _value);
    }

    public final void removeMaxPeriodPayAmount() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getMaxPeriodPayAmountAttribute(mtDb));
    }

    public final boolean isMaxPeriodPayAmountDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getMaxPeriodPayAmountAttribute(mtDb));
    }

    private static int deductibleAmountInCentsCID = MtDatabase.allocCID(
            new MtAttribute.Loader("deductibleAmountInCents", CoverageResourceTypeLimitP.CID));

    public static MtAttribute getDeductibleAmountInCentsAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb
            .getCachedObject(CoverageResourceTypeLimitP.deductibleAmountInCentsCID);
    }

    /**
     * The value is a plain int with no unit conversion here: passing 1250 stores 1250, and reading
     * returns 1250.
     */
    public final int getDeductibleAmountInCents() {
        MtDatabase mtDb = getMtDatabase();
        return (int) getInteger(getDeductibleAmountInCentsAttribute(mtDb));
    }

    public final void setDeductibleAmountInCents(final int _value) {
        MtDatabase mtDb = getMtDatabase();
        setInteger(getDeductibleAmountInCentsAttribute(mtDb), _value);
    }

    public final void removeDeductibleAmountInCents() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getDeductibleAmountInCentsAttribute(mtDb));
    }

    public final boolean isDeductibleAmountInCentsDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getDeductibleAmountInCentsAttribute(mtDb));
    }

    private static int resourceTypeCID = MtDatabase.allocCID(
            new MtRelationship.Loader("resourceType", CoverageResourceTypeLimitP.CID));

    public static MtRelationship getResourceTypeRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(CoverageResourceTypeLimitP.resourceTypeCID);
    }

    /**
     * getSuccessor's result is cast to ResourceTypeP, so a link to an object of another class
     * would throw ClassCastException here.
     */
    public final ResourceTypeP getResourceType() {
        MtDatabase mtDb = getMtDatabase();
        return (ResourceTypeP) getSuccessor(getResourceTypeRelationship(mtDb));
    }

    public final void setResourceType(final ResourceTypeP _value) {
        MtDatabase mtDb = getMtDatabase();
        setSuccessor(getResourceTypeRelationship(mtDb), _value);
    }

    /**
     * Clears the relationship link; this is the relationship counterpart of the remove methods
     * used for attributes.
     */
    public final void clearResourceType() {
        MtDatabase mtDb = getMtDatabase();
        clearSuccessors(getResourceTypeRelationship(mtDb));
    }

    /**
     * Needs a non-null limit, since its getters are called directly. The resource type is linked
     * before the scalar values are copied.
     */
    public CoverageResourceTypeLimitP(MtClass classP, ClinicDBKey clinicKey, ResourceTypeP rtP,
        CoverageResourceTypeLimit limit) {
        // Java requires the super call first. Because this class is abstract, classP has to be the
        // descriptor of a concrete subclass.
        super(classP, clinicKey);
        setResourceType(rtP);
        setMaxPeriodEligibleAmount(limit.getMaxPeriodEligibleAmount());
        setMaxPeriodTreatments(limit.getMaxPeriodTreatments());
        setDeductibleAmountInCents(limit.getDeductibleAmountInCents());
        setPercentageCovered(limit.getPercentageCovered());
    }
}
