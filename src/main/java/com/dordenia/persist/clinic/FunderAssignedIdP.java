/*
 * Abstract persistent base for identifiers a funder assigns, storing the reference ID string and a
 * link to the funder. Its constructor sets the funder and then routes the reference ID through
 * update. Subclasses add the assignee link and implement the two transient conversions and delete.
 * Descriptors for the class, attribute and relationship come from the database cache under ids
 * allocated at class load.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class FunderAssignedIdP extends BaseP
{
    public static MtClass getClass(MtDatabase mtDB)
    {
        return (MtClass) mtDB.getCachedObject(CID);
    }

    /**
     * Declared before referenceIDCID and funderCID because their loaders read it during static
     * initialization.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderAssignedIdP"));

    public FunderAssignedIdP(MtDatabase mtDB, int oid)
    {
        super(mtDB, oid);
    }

    protected FunderAssignedIdP(MtClass cls)
    {
        super(cls);
    }

    /**
     * Iterates through the class descriptor; the overload below passes the prefetch bound through
     * unchanged.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).instanceIterator(FunderAssignedIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).instanceIterator(maxObjectsToPreFetch, FunderAssignedIdP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).ownInstanceIterator(FunderAssignedIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).ownInstanceIterator(maxObjectsToPreFetch, FunderAssignedIdP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    /**
     * Id of the descriptor for the stored reference string, which getReferenceID and
     * setReferenceID resolve through the database cache on every call.
     */
    private static int referenceIDCID = MtDatabase.allocCID(new MtAttribute.Loader("referenceID",
        FunderAssignedIdP.CID));

    public static MtAttribute getReferenceIDAttribute(MtDatabase mtDB)
    {
        return (MtAttribute) mtDB.getCachedObject(referenceIDCID);
    }

    public final String getReferenceID()
    {
        return this.getString(getReferenceIDAttribute(getMtDatabase()));
    }

    public final void setReferenceID(String val)
    {
        this.setString(getReferenceIDAttribute(getMtDatabase()), val);
    }

    public final void removeReferenceID()
    {
        this.removeValue(getReferenceIDAttribute(getMtDatabase()));
    }

    public final boolean isReferenceIDDefaultValue()
    {
        return this.isDefaultValue(getReferenceIDAttribute(getMtDatabase()));
    }

    private static int funderCID = MtDatabase.allocCID(new MtRelationship.Loader("funder",
        FunderAssignedIdP.CID));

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
     * Constructors.
     */
    public FunderAssignedIdP(MtClass idClass, ClinicDBKey clinicKey, FunderP funder,
        String referenceID)
    {
        // idClass selects the concrete stored class, which is how each subclass passes its own
        // descriptor while sharing these fields.
        super(idClass, clinicKey);
        setFunder(funder);
        // Resolves to this class's update(String); the subclass overload update(String, int) is
        // not an override and is not reached from here.
        update(referenceID);
    }

    /*
     * Executes the structural updates on the object.
     */
    void update(String referenceID)
    {
        // Package-private, so callers outside this package cannot change the reference ID through
        // it, though the public setter stays available.
        this.setReferenceID(referenceID);
    }

    /**
     * Translation to transient.
     */
    public abstract FunderAssignedID getTransientForAssignee();

    /**
     * Counterpart of getTransientForAssignee: subclasses key this view by the assignee instead of
     * the funder.
     */
    public abstract FunderAssignedID getTransientForFunder();

    /*
     * The object is no longer valid.
     */
    public abstract void delete();
}
