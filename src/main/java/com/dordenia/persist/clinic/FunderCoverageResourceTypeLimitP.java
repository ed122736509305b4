/*
 * Persists a funder's per-resource-type coverage limit, adding a funder link to the shared limit
 * record. The constructor hands the resource type and transient limit to the parent, and
 * getTransient rebuilds a transient limit from the getters it inherits. getTransientLimits applies
 * that conversion across an array.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FunderCoverageResourceTypeLimitP extends CoverageResourceTypeLimitP
{
    public static MtClass getClass(MtDatabase mtDB)
    {
        return (MtClass) mtDB.getCachedObject(CID);
    }

    /**
     * Declared ahead of funderCID, whose loader reads it during static initialization.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderCoverageResourceTypeLimitP"));

    public FunderCoverageResourceTypeLimitP(MtDatabase mtDB, int oid)
    {
        super(mtDB, oid);
    }

    protected FunderCoverageResourceTypeLimitP(MtClass cls)
    {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).instanceIterator(FunderCoverageResourceTypeLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).instanceIterator(maxObjectsToPreFetch,
            FunderCoverageResourceTypeLimitP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).ownInstanceIterator(FunderCoverageResourceTypeLimitP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).ownInstanceIterator(maxObjectsToPreFetch,
            FunderCoverageResourceTypeLimitP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    /**
     * Descriptor id for the funder link read and written by getFunder, setFunder and clearFunder.
     */
    private static int funderCID = MtDatabase
        .allocCID(new MtRelationship.Loader("funder", FunderCoverageResourceTypeLimitP.CID));

    public static MtRelationship getFunderRelationship(MtDatabase mtDB)
    {
        return (MtRelationship) mtDB.getCachedObject(funderCID);
    }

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
     * Bridge conversion to the transient representation.
     */
    public static CoverageResourceTypeLimit[] getTransientLimits(
        FunderCoverageResourceTypeLimitP[] lims)
    {
        // The result has the same length and order as the input, so an empty array yields an empty
        // array; each element's getTransient is called in turn, so every element must be non-null
        // and have a resource type.
        CoverageResourceTypeLimit[] result = new CoverageResourceTypeLimit[lims.length];
        for (int i = 0; i < lims.length; i++)
        {
            result[i] = lims[i].getTransient();
        }
        return result;
    }

    public FunderCoverageResourceTypeLimitP(MtDatabase mtDB, ClinicDBKey clinicKey,
        ResourceTypeP type, CoverageResourceTypeLimit resTypeLimit)
    {
        // Unlike the sibling classes, the database is passed in directly rather than taken from a
        // related object.
        super(getClass(mtDB), clinicKey, type, resTypeLimit);
    }

    public CoverageResourceTypeLimit getTransient()
    {
        // Requires a resource type to be set, since its key is read first; the second through
        // fourth arguments are fixed at zero here, while the remaining four come from the stored
        // limit fields.
        return new CoverageResourceTypeLimit(
            getResourceType().getDBKey(),
            0,
            0,
            0,
            getMaxPeriodTreatments(),
            getPercentageCovered(),
            getMaxPeriodEligibleAmount(),
            getDeductibleAmountInCents());
    }
}
