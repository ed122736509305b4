/*
 * Persists a funder-assigned identifier that ties a funder's reference ID to one clinic location,
 * extending the shared funder-ID record with an integer type and a location link. Construction
 * sets the funder and reference ID through the base, then links the location and stores the type
 * after mapping it from the transient code. The two getTransient methods read the stored fields
 * back, map the type again, and build a transient ID keyed either by the funder or by the
 * location. Class, attribute and relationship descriptors are fetched from the database cache by
 * ids allocated when the class loads.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.FunderAssignedID;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FunderAssignedClinicLocationIdP extends FunderAssignedIdP
{
    public static MtClass getClass(MtDatabase mtDB)
    {
        return (MtClass) mtDB.getCachedObject(CID);
    }

    /**
     * Allocated at class load; the attribute and relationship loaders below pass this value, so it
     * must stay declared above them, since static fields initialize in textual order and a later
     * declaration would leave them reading zero.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FunderAssignedClinicLocationIdP"));

    public FunderAssignedClinicLocationIdP(MtDatabase mtDB, int oid)
    {
        super(mtDB, oid);
    }

    protected FunderAssignedClinicLocationIdP(MtClass cls)
    {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).instanceIterator(FunderAssignedClinicLocationIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).instanceIterator(maxObjectsToPreFetch,
            FunderAssignedClinicLocationIdP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB)
    {
        return getClass(mtDB).ownInstanceIterator(FunderAssignedClinicLocationIdP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB,
        int maxObjectsToPreFetch)
    {
        return getClass(mtDB).ownInstanceIterator(maxObjectsToPreFetch,
            FunderAssignedClinicLocationIdP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB)
    {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    /**
     * Descriptor id for the stored integer type, which holds TYPE_REGULAR or TYPE_FACILITY once
     * written through update.
     */
    private static int typeCID = MtDatabase
        .allocCID(new MtAttribute.Loader("type", FunderAssignedClinicLocationIdP.CID));

    public static MtAttribute getTypeAttribute(MtDatabase mtDB)
    {
        return (MtAttribute) mtDB.getCachedObject(typeCID);
    }

    public final int getType()
    {
        return this.getInteger(getTypeAttribute(getMtDatabase()));
    }

    public final void setType(int val)
    {
        this.setInteger(getTypeAttribute(getMtDatabase()), val);
    }

    public final void removeType()
    {
        this.removeValue(getTypeAttribute(getMtDatabase()));
    }

    public final boolean isTypeDefaultValue()
    {
        return this.isDefaultValue(getTypeAttribute(getMtDatabase()));
    }

    private static int clinicLocationCID = MtDatabase
        .allocCID(new MtRelationship.Loader("clinicLocation", FunderAssignedClinicLocationIdP.CID));

    public static MtRelationship getClinicLocationRelationship(MtDatabase mtDB)
    {
        return (MtRelationship) mtDB.getCachedObject(clinicLocationCID);
    }

    public final ClinicLocationP getClinicLocation()
    {
        return (ClinicLocationP) this.getSuccessor(getClinicLocationRelationship(getMtDatabase()));
    }

    public final void setClinicLocation(ClinicLocationP succ)
    {
        this.setSuccessor(getClinicLocationRelationship(getMtDatabase()), succ);
    }

    public final void clearClinicLocation()
    {
        this.clearSuccessors(getClinicLocationRelationship(getMtDatabase()));
    }

    /*
     * Persistent/Transient conversion utilities.
     */
    private static int toPersistentIdType(int transientIdType)
    {
        // Maps the transient code to the stored constant: 0 becomes TYPE_REGULAR and 1 becomes
        // TYPE_FACILITY; any other value, such as 2, throws a RuntimeException before anything is
        // written.
        switch (transientIdType)
        {
        case 1:
            return FunderAssignedClinicLocationIdP.TYPE_FACILITY;
        case 0:
            return FunderAssignedClinicLocationIdP.TYPE_REGULAR;
        default:
            throw new RuntimeException(
                "invalid transient funder assigned clinic location ID type: " + transientIdType);
        }
    }

    private static int toTransientIdType(int persistentIdType)
    {
        // Inverse of the mapping above, used when building transient IDs; a stored value outside
        // the two constants throws rather than producing a transient ID.
        switch (persistentIdType)
        {
        case FunderAssignedClinicLocationIdP.TYPE_FACILITY:
            return 1;
        case FunderAssignedClinicLocationIdP.TYPE_REGULAR:
            return 0;
        default:
            throw new RuntimeException(
                "invalid persistent funder assigned clinic location ID type: " + persistentIdType);
        }
    }

    /**
     * Constants describe the ways in which FunderAssignedClinicLocationID uses this object.
     */
    public static final int TYPE_REGULAR = 0;
    public static final int TYPE_FACILITY = 1;

    /**
     * Requires a non-null funder, whose database supplies the class descriptor. The base
     * constructor stores the funder and reference ID first; the location is then linked, and
     * update rewrites the reference ID alongside the converted type.
     */
    public FunderAssignedClinicLocationIdP(ClinicDBKey clinicKey, FunderP funder, String refID,
        ClinicLocationP location, int type)
    {
        super(getClass(funder.getMtDatabase()), clinicKey, funder, refID);
        setClinicLocation(location);
        update(refID, type);
    }

    /**
     * Overloads rather than overrides the base update(String), so the base constructor never
     * reaches this version; callers changing both fields go through here so the type passes the
     * check in toPersistentIdType.
     */
    public void update(String refID, int type)
    {
        update(refID);
        this.setType(toPersistentIdType(type));
    }

    @Override
    public FunderAssignedID getTransientForAssignee()
    {
        // The assignee's view identifies the funder, so the funder link must be set.
        FunderDBKey funderKey = this.getFunder().getDBKey();
        int type = toTransientIdType(this.getType());
        return new FunderAssignedClinicLocationID(funderKey, this.getReferenceID(), type);
    }

    @Override
    public FunderAssignedID getTransientForFunder()
    {
        // The funder's view identifies the location instead, so this needs the location link to be
        // set.
        ClinicLocationDBKey locationKey = this.getClinicLocation().getDBKey();
        int type = toTransientIdType(this.getType());
        return new FunderAssignedClinicLocationID(this.getReferenceID(), locationKey, type);
    }

    @Override
    public void delete()
    {
        this.remove();
    }
}
