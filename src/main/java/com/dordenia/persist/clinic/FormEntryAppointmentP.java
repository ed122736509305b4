/*
 * Persists a form entry that belongs to an appointment, adding a single-valued appointment
 * relationship and class-level Matisse lookups to the FormEntryP base. Class and relationship
 * descriptors are registered once through static CIDs and resolved per database from its cache.
 * The constructor lets the base check create permission, link the form type and copy the transient
 * entry's values. It then links the appointment and notifies it. getOwner exposes that
 * appointment, which the base class uses for keys, permission checks and owner events.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Concrete FormEntry for Appointment
 */
public class FormEntryAppointmentP extends FormEntryP
{
    /********************************************************************
    Section:  CID class methods
     ********************************************************************/

    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormEntryAppointmentP"));

    static public MtClass getClass(MtDatabase mtdb)
    {
        // Resolves the class descriptor per database from the CID allocated once when the class
        // loads; the iterator and count methods below all go through it.
        return (MtClass)mtdb.getCachedObject(CID);
    }

    public FormEntryAppointmentP(MtDatabase mtdb, int oid)
    {
        super(mtdb, oid);
    }
    
    protected FormEntryAppointmentP(MtClass mtclass)
    {
        super(mtclass);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb)
    {
        return getClass(mtdb).instanceIterator(FormEntryAppointmentP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int bufferSize)
    {
        return getClass(mtdb).instanceIterator(bufferSize, FormEntryAppointmentP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb)
    {
        return getClass(mtdb).getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb)
    {
        return getClass(mtdb).ownInstanceIterator(FormEntryAppointmentP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int bufferSize)
    {
        return getClass(mtdb).ownInstanceIterator(bufferSize, FormEntryAppointmentP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb)
    {
        return getClass(mtdb).getOwnInstanceNumber();
    }

    /********************************************************************
    Section:  CID relationship appointment
     ********************************************************************/

    private static int appointmentCID = MtDatabase.allocCID(new MtRelationship.Loader("appointment", CID));

    static public MtRelationship getAppointmentRelationship(MtDatabase mtdb)
    {
        // Same per-database cache lookup as getClass, using the relationship CID allocated against
        // this class's CID.
        return (MtRelationship)mtdb.getCachedObject(appointmentCID);
    }

    public final AppointmentP getAppointment()
    {
        // The base class reaches this successor only through getOwner.
        return (AppointmentP)getSuccessor(getAppointmentRelationship(getMtDatabase()));
    }

    public final void setAppointment(AppointmentP succ)
    {
        setSuccessor(getAppointmentRelationship(getMtDatabase()), succ);
    }

    public final void clearAppointment()
    {
        clearSuccessors(getAppointmentRelationship(getMtDatabase()));
    }


    /********************************************************************
    Section:  Constructor
     ********************************************************************/

    /**
     * Construct a new instance of this class, using the specified transient
     * object as an initial definition.
     *
     * @param entry The initial transient object definition
     * @param manager the manager
     * @throws PersistenceException
     */
    public FormEntryAppointmentP(int id, FormEntry entry, FormTypeP formTypeP,
                                 AppointmentP owner, DBManager manager)
        throws PersistenceException
    {
        // The base constructor turns owner.getLocation() into the location key for its create
        // permission check, which runs before any attribute or relationship is written.
        super(getClass(owner.getMtDatabase()), owner.getClinicKey(), id, entry, formTypeP,
              owner.getLocation());
        // The base constructor leaves owner relationships to subclasses, so the link is made here;
        // getOwner, and through it getDBKey, isRelated and isLocatedAt, depend on it.
        setAppointment(owner);
        // Tells the appointment about the new entry, stamped with this entry's creation time; the
        // base update sends the same kind of event, and delete sends one with a null object and
        // the current time.
        owner.eventHappened(new OwnedObjectEvent(this, getCreationTimeDate()), manager);
    }

    public IFormEntryOwnerP getOwner()
    {
        return getAppointment();
    }
}
