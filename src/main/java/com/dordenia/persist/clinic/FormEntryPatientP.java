/*
 * Persists a form entry that belongs to a patient, adding a single-valued patient relationship and
 * class-level Matisse lookups to the FormEntryP base. Descriptors are registered once through
 * static CIDs and resolved per database from its cache. The constructor lets the base check create
 * permission at the patient's clinic location, link the form type and copy the entry's values. It
 * then links the patient, which getOwner returns for the base class's keys, permission checks and
 * owner events.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormEntry;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Concrete FormEntry for Patient
 */
public class FormEntryPatientP extends FormEntryP
{
    /********************************************************************
    Section:  CID class methods
     ********************************************************************/

    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormEntryPatientP"));

    static public MtClass getClass(MtDatabase mtdb)
    {
        // Per-database lookup of the class descriptor from the CID allocated at class load; every
        // iterator and count method below uses it.
        return (MtClass)mtdb.getCachedObject(CID);
    }

    public FormEntryPatientP(MtDatabase mtdb, int oid)
    {
        super(mtdb, oid);
    }
    
    protected FormEntryPatientP(MtClass mtclass)
    {
        super(mtclass);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb)
    {
        return getClass(mtdb).instanceIterator(FormEntryPatientP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtdb, int bufferSize)
    {
        return getClass(mtdb).instanceIterator(bufferSize, FormEntryPatientP.class);
    }

    static public long getInstanceNumber(MtDatabase mtdb)
    {
        return getClass(mtdb).getInstanceNumber();
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb)
    {
        return getClass(mtdb).ownInstanceIterator(FormEntryPatientP.class);
    }

    static public <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtdb, int bufferSize)
    {
        return getClass(mtdb).ownInstanceIterator(bufferSize, FormEntryPatientP.class);
    }

    static public long getOwnInstanceNumber(MtDatabase mtdb)
    {
        return getClass(mtdb).getOwnInstanceNumber();
    }


    /********************************************************************
    Section:  CID relationship patient
     ********************************************************************/

    private static int patientCID = MtDatabase.allocCID(new MtRelationship.Loader("patient", CID));

    static public MtRelationship getPatientRelationship(MtDatabase mtdb)
    {
        // Resolved from the relationship CID allocated against this class's CID.
        return (MtRelationship)mtdb.getCachedObject(patientCID);
    }

    public final PatientP getPatient()
    {
        // The base class reads this only through getOwner, to build owner keys and to delegate
        // isRelated and isLocatedAt.
        return (PatientP)getSuccessor(getPatientRelationship(getMtDatabase()));
    }

    public final void setPatient(PatientP succ)
    {
        setSuccessor(getPatientRelationship(getMtDatabase()), succ);
    }

    
    public final void clearPatient()
    {
        clearSuccessors(getPatientRelationship(getMtDatabase()));
    }


    /********************************************************************
     Section:  Constructor
      ********************************************************************/

     /**
      * Construct a new instance of this class, using the specified transient
      * object as an initial definition.
      *
      * @param entry The initial transient object definition
      * @throws PersistenceException
      */
     public FormEntryPatientP(int id, FormEntry entry, FormTypeP formTypeP,
                              PatientP owner)
         throws PersistenceException
     {
         // The location here is owner.getClinicLocation(); the base turns it into the location key
         // of the create permission check, and a null location gives a null key.
         super(getClass(owner.getMtDatabase()), owner.getClinicKey(), id, entry, formTypeP,
               owner.getClinicLocation());
         // Set after the base constructor because the base leaves owner links to subclasses. No
         // owner event is raised here and no DBManager is taken; the base update and delete do
         // notify the patient.
         setPatient(owner);
     }

    public IFormEntryOwnerP getOwner()
    {
        // Also drives delete: after removal the patient gets an event unless it is itself being
        // deleted.
        return getPatient();
    }
}
