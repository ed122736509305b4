/*
 * Persists a funder-assigned identifier that links a funder's reference ID to one resource, adding
 * only a resource relationship to the shared funder-ID record. Construction stores the funder and
 * reference ID through the base, then links the resource. The two transient conversions build a
 * FunderAssignedResourceID keyed either by the funder or by the resource, reading the stored
 * reference ID in both.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedID;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FunderAssignedResourceIdP extends FunderAssignedIdP
{
    public static MtClass getClass(MtDatabase mtDB)
    {
        return (MtClass) mtDB.getCachedObject(CID);
    }

    /**
     * Must remain above resourceCID, whose loader reads it while static fields initialize in
     * order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderAssignedResourceIdP"));

    public FunderAssignedResourceIdP(MtDatabase mtDB, int oid)
    {
        super(mtDB, oid);
    }

    protected FunderAssignedResourceIdP(MtClass cls)
    {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).instanceIterator(FunderAssignedResourceIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).instanceIterator(maxObjectsToPreFetch,
            FunderAssignedResourceIdP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).ownInstanceIterator(FunderAssignedResourceIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).ownInstanceIterator(maxObjectsToPreFetch,
            FunderAssignedResourceIdP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    /**
     * Descriptor id for the link to the resource this ID was assigned to, used by the get, set and
     * clear methods below.
     */
    private static int resourceCID = MtDatabase
        .allocCID(new MtRelationship.Loader("resource", FunderAssignedResourceIdP.CID));

    public static MtRelationship getResourceRelationship(MtDatabase mtDB)
    {
        return (MtRelationship) mtDB.getCachedObject(resourceCID);
    }

    public final ResourceP getResource()
    {
        return (ResourceP) this.getSuccessor(getResourceRelationship(getMtDatabase()));
    }

    public final void setResource(ResourceP succ)
    {
        this.setSuccessor(getResourceRelationship(getMtDatabase()), succ);
    }

    public final void clearResource()
    {
        this.clearSuccessors(getResourceRelationship(getMtDatabase()));
    }

    public FunderAssignedResourceIdP(ClinicDBKey clinicKey, FunderP funder, String refID,
        ResourceP resource)
    {
        // The funder must be non-null since its database provides the class descriptor; the base
        // constructor sets the funder and the reference ID.
        super(getClass(funder.getMtDatabase()), clinicKey, funder, refID);
        this.setResource(resource);
        // Writes the same reference ID the base constructor already stored, after the resource
        // link is in place.
        this.update(refID);
    }

    @Override
    public FunderAssignedID getTransientForAssignee()
    {
        // Keyed by the funder, so the funder link must be set.
        FunderDBKey funderKey = this.getFunder().getDBKey();
        return new FunderAssignedResourceID(funderKey, this.getReferenceID());
    }

    @Override
    public FunderAssignedID getTransientForFunder()
    {
        // Keyed by the resource instead, so this needs the resource link.
        ResourceDBKey resKey = this.getResource().getDBKey();
        return new FunderAssignedResourceID(this.getReferenceID(), resKey);
    }

    @Override
    public void delete()
    {
        // Delegates to the inherited remove().
        this.remove();
    }
}
