/*
 * Stores a per-treatment coverage limit made of a maximum eligible amount, an optional fee code,
 * and a link to the charge type it applies to. That type must be an appointment type, task type,
 * product charge type or procedure code. The constructor checks the link, stores it, and then
 * delegates to update for the scalar values, so update is also the path for changing an existing
 * limit. getTransient and getTransientLimits convert stored limits back to CoverageTreatmentLimit
 * values, resolving the linked type to its key through getTreatmentTypeDBKey. Accessors fetch
 * descriptors by static id and read or write through BaseP.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class CoverageTreatmentLimitP extends BaseP {
    /**
     * Must stay above the attribute and relationship ids, whose loaders read it during static
     * initialisation in textual order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CoverageTreatmentLimitP"));

    public static MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(CoverageTreatmentLimitP.CID);
    }

    public CoverageTreatmentLimitP(MtDatabase mtDb, int oid) {
        super(mtDb, oid);
    }

    protected CoverageTreatmentLimitP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * The element type E is chosen by the caller and is not checked here.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        return CoverageTreatmentLimitP.getClass(mtDb).instanceIterator(CoverageTreatmentLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return CoverageTreatmentLimitP.getClass(mtDb).instanceIterator(numObjPerBuffer,
            CoverageTreatmentLimitP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDb) {
        return CoverageTreatmentLimitP.getClass(mtDb).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        return CoverageTreatmentLimitP.getClass(mtDb).ownInstanceIterator(CoverageTreatmentLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return CoverageTreatmentLimitP.getClass(mtDb).ownInstanceIterator(numObjPerBuffer,
            CoverageTreatmentLimitP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDb) {
        return CoverageTreatmentLimitP.getClass(mtDb).getOwnInstanceNumber();
    }

    private static int maxEligiblePerTreatmentAmountCID = MtDatabase.allocCID(
            new MtAttribute.Loader("maxEligiblePerTreatmentAmount", CoverageTreatmentLimitP.CID));

    public static MtAttribute getMaxEligiblePerTreatmentAmountAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageTreatmentLimitP.maxEligiblePerTreatmentAmountCID);
    }

    public final int getMaxEligiblePerTreatmentAmount() {
        MtDatabase mtDb = getMtDatabase();
        return (int) getInteger(getMaxEligiblePerTreatmentAmountAttribute(mtDb));
    }

    public final void setMaxEligiblePerTreatmentAmount(final int _value) {
        MtDatabase mtDb = getMtDatabase();
        setInteger(getMaxEligiblePerTreatmentAmountAttribute(mtDb), _value);
    }

    public final void removeMaxEligiblePerTreatmentAmount() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getMaxEligiblePerTreatmentAmountAttribute(mtDb));
    }

    public final boolean isMaxEligiblePerTreatmentAmountDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getMaxEligiblePerTreatmentAmountAttribute(mtDb));
    }

    private static int feeCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("feeCode", CoverageTreatmentLimitP.CID));

    public static MtAttribute getFeeCodeAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(CoverageTreatmentLimitP.feeCodeCID);
    }

    /**
     * May return null; getTransient passes this through ConvertPersistent.nullToEmpty before
     * handing it out.
     */
    public final String getFeeCode() {
        MtDatabase mtDb = getMtDatabase();
        return (String) getString(getFeeCodeAttribute(mtDb));
    }

    public final void setFeeCode(final String _value) {
        MtDatabase mtDb = getMtDatabase();
        setString(getFeeCodeAttribute(mtDb), _value);
    }

    public final void removeFeeCode() {
        MtDatabase mtDb = getMtDatabase();
        removeValue(getFeeCodeAttribute(mtDb));
    }

    public final boolean isFeeCodeNull() {
        MtDatabase mtDb = getMtDatabase();
        return isNull(getFeeCodeAttribute(mtDb));
    }

    public final boolean isFeeCodeDefaultValue() {
        MtDatabase mtDb = getMtDatabase();
        return isDefaultValue(getFeeCodeAttribute(mtDb));
    }

    private static int treatmentTypeCID = MtDatabase.allocCID(
            new MtRelationship.Loader("treatmentType", CoverageTreatmentLimitP.CID));

    public static MtRelationship getTreatmentTypeRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(CoverageTreatmentLimitP.treatmentTypeCID);
    }

    /**
     * Declared as NamedObjectP, but getTreatmentTypeDBKey accepts only four of its subtypes.
     */
    public final NamedObjectP getTreatmentType() {
        MtDatabase mtDb = getMtDatabase();
        return (NamedObjectP) getSuccessor(getTreatmentTypeRelationship(mtDb));
    }

    /**
     * Unlike the constructor, this setter does no type check, so a caller can link a NamedObjectP
     * that getTreatmentTypeDBKey, and therefore getTransient, will later reject with
     * IllegalArgumentException.
     */
    public final void setTreatmentType(final NamedObjectP _value) {
        MtDatabase mtDb = getMtDatabase();
        setSuccessor(getTreatmentTypeRelationship(mtDb), _value);
    }

    public final void clearTreatmentType() {
        MtDatabase mtDb = getMtDatabase();
        clearSuccessors(getTreatmentTypeRelationship(mtDb));
    }

    /**
     * Returns an array of the same length, converting element by element at matching indexes. An
     * empty input gives an empty array, while a null array or a null element throws
     * NullPointerException.
     */
    public static CoverageTreatmentLimit[] getTransientLimits(CoverageTreatmentLimitP[] limitsP) {
        CoverageTreatmentLimit[] limits = new CoverageTreatmentLimit[limitsP.length];
        for (int i = 0; i < limitsP.length; i++) {
            limits[i] = limitsP[i].getTransient();
        }
        return limits;
    }

    /**
     * limit must be non-null, since update calls its getters directly.
     */
    public CoverageTreatmentLimitP(MtClass classP, ClinicDBKey clinicKey, NamedObjectP treatmentTypeP,
        CoverageTreatmentLimit limit) {
        super(classP, clinicKey);
        // A null treatmentTypeP fails every instanceof test, so it also lands in the exception,
        // with the message ending in "null". The check follows super only because Java requires
        // the super call first.
        if (!(treatmentTypeP instanceof AppointmentTypeP) && !(treatmentTypeP instanceof TaskTypeP)
            && !(treatmentTypeP instanceof ProductChargeTypeP) && !(treatmentTypeP instanceof ProcedureCodeP)) {
            throw new IllegalArgumentException("invalid charge type:" + treatmentTypeP);
        }
        setTreatmentType(treatmentTypeP);
        update(limit);
    }

    /**
     * Overwrites both scalar values from limit and leaves the treatment type link unchanged. The
     * fee code goes through ConvertPersistent.emptyToNull before storing, paired with nullToEmpty
     * in getTransient.
     */
    public void update(CoverageTreatmentLimit limit) {
        setMaxEligiblePerTreatmentAmount(limit.getMaxEligiblePerTreatmentAmount());
        setFeeCode(ConvertPersistent.emptyToNull(limit.getFeeCode()));
    }

    /**
     * Arguments are evaluated left to right, so the key is resolved first, and a limit linked to
     * an unsupported type throws before any other value is read.
     */
    public CoverageTreatmentLimit getTransient() {
        return new CoverageTreatmentLimit(getTreatmentTypeDBKey(), getMaxEligiblePerTreatmentAmount(),
            ConvertPersistent.nullToEmpty(getFeeCode()));
    }

    /**
     * treatmentTypeP is declared as Object, so each branch must cast to reach that subtype's
     * getDBKey. The tests run in the same order as the constructor's check, and null or any other
     * type falls through to the exception.
     */
    public IChargeableTypeKey getTreatmentTypeDBKey() {
        Object treatmentTypeP = getTreatmentType();
        if (treatmentTypeP instanceof AppointmentTypeP) {
            return ((AppointmentTypeP) treatmentTypeP).getDBKey();
        }
        if (treatmentTypeP instanceof TaskTypeP) {
            return ((TaskTypeP) treatmentTypeP).getDBKey();
        }
        if (treatmentTypeP instanceof ProductChargeTypeP) {
            return ((ProductChargeTypeP) treatmentTypeP).getDBKey();
        }
        if (treatmentTypeP instanceof ProcedureCodeP) {
            return ((ProcedureCodeP) treatmentTypeP).getDBKey();
        }
        throw new IllegalArgumentException("invalid charge type:" + treatmentTypeP);

    }

}
