/*
 * Persists a funder's treatment limit, adding a funder link to the shared treatment-limit record.
 * The constructor passes the coverage type and transient limit to the parent, and update passes a
 * changed transient limit through to the parent unchanged.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FunderTreatmentLimitP extends CoverageTreatmentLimitP
{
    public static MtClass getClass(MtDatabase mtDB)
    {
        return (MtClass) mtDB.getCachedObject(CID);
    }

    /**
     * Declared ahead of funderCID, whose loader reads it while static fields initialize in order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderTreatmentLimitP"));

    public FunderTreatmentLimitP(MtDatabase mtDB, int oid)
    {
        super(mtDB, oid);
    }

    protected FunderTreatmentLimitP(MtClass cls)
    {
        super(cls);
    }

    /**
     * Iterators and counts all go through the class descriptor from getClass; the prefetch
     * overloads pass their bound through unchanged.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).instanceIterator(FunderTreatmentLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).instanceIterator(maxObjectsToPreFetch,
            FunderTreatmentLimitP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).ownInstanceIterator(FunderTreatmentLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).ownInstanceIterator(maxObjectsToPreFetch,
            FunderTreatmentLimitP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    /**
     * Descriptor id for the funder link read and written by getFunder, setFunder and clearFunder.
     */
    private static int funderCID = MtDatabase
        .allocCID(new MtRelationship.Loader("funder", FunderTreatmentLimitP.CID));

    public static MtRelationship getFunderRelationship(MtDatabase mtDB)
    {
        return (MtRelationship) mtDB.getCachedObject(funderCID);
    }

    /**
     * Returns the funder at the end of the funder relationship; callers set it separately, since
     * the constructor does not.
     */
    public final FunderP getFunder()
    {
        return (FunderP) this.getSuccessor(getFunderRelationship(getMtDatabase()));
    }

    public final void setFunder(FunderP succ)
    {
        this.setSuccessor(getFunderRelationship(getMtDatabase()), succ);
    }

    public final void clearFunder()
    {
        this.clearSuccessors(getFunderRelationship(getMtDatabase()));
    }

    /*
     * Creates the persistent limit from its transient form.
     */
    public FunderTreatmentLimitP(ClinicDBKey clinicKey, NamedObjectP coverageType,
        CoverageTreatmentLimit limit)
    {
        // The coverage type must be non-null since its database supplies the class descriptor.
        super(getClass(coverageType.getMtDatabase()), clinicKey, coverageType, limit);
    }

    @Override
    public void update(CoverageTreatmentLimit limit)
    {
        // Only delegates to the parent; it adds no handling of the funder link, which keeps
        // whatever setFunder last stored.
        super.update(limit);
    }
}
