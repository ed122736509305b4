package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureType;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

/** Persists a type of measure used for the quantities of medical procedures.

	@see com.dordenia.remote.patient.ProcedureQuantityMeasureType
 */
public class ProcedureQuantityMeasureTypeP extends NamedObjectP {
    /**
     * The class id is allocated once, when this class loads. getClass resolves it per database
     * through the object cache.
     */
    private static int CID = MtDatabase.allocCID(
        new MtClass.Loader("com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP"));

    /** The Matisse class for the class of this object */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }

    /** Returns a reference to this object within the given database. */
    public ProcedureQuantityMeasureTypeP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    protected ProcedureQuantityMeasureTypeP(MtClass mtCls) {
        super(mtCls);
    }

    /** Iterates over all instances of the class. */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(ProcedureQuantityMeasureTypeP.class);
    }

    /** Iterates over all instances of the class specifying how many
        objects should be buffered from disk at one time.  For large
        classes, it is better to buffer a larger number than the default.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ProcedureQuantityMeasureTypeP.class);
    }

    /** Returns the number of persistent instances of this type. */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /** Iterates over the own instances of the class. */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(ProcedureQuantityMeasureTypeP.class);
    }

    /** Iterates over the own instances of the class specifying how many
        objects should be buffered from disk at one time.  For large
        classes, it is better to buffer a larger number than the default.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ProcedureQuantityMeasureTypeP.class);
    }

    /** Returns the number of own persistent instances of this type. */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * This must stay below CID, because static fields initialize in order and this loader reads
     * CID.
     */
    private static int proceduresCID = MtDatabase.allocCID(
        new MtRelationship.Loader("procedures", CID));

    /** Returns the Matisse relationship to the procedures using this type. */
    public static MtRelationship getProceduresRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(proceduresCID);
    }

    public final ProcedureP[] getProcedures() {
        return (ProcedureP[])getSuccessors(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }

    public final int getProceduresSize() {
        return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> proceduresIterator() {
        return successorIterator(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }

    public final void setProcedures(ProcedureP[] succs) {
        setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public final void prependProcedures(ProcedureP succ) {
        prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP succ) {
        appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP[] succs) {
        addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP[] succs) {
        removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP succ) {
        removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void clearProcedures() {
        clearSuccessors(getProceduresRelationship(getMtDatabase()));
    }

    /** Index on clinic and name. */
    private static int procQMTypeNameIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.procQMTypeName"));

    public static MtIndex getProcQMTypeNameIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(procQMTypeNameIndexCID);
    }

    public static ProcedureQuantityMeasureTypeP lookupProcQMTypeName(
        MtDatabase db, int clinicId, String searchName)
    {
        return (ProcedureQuantityMeasureTypeP)
            getProcQMTypeNameIndex(db).lookup(new Object[] {
                new Integer(clinicId), searchName
            }, getClass(db));
    }

    public static ProcedureQuantityMeasureTypeP[] lookupObjectsProcQMTypeName(
        MtDatabase db, int clinicId, String searchName)
    {
        return (ProcedureQuantityMeasureTypeP[])
            getProcQMTypeNameIndex(db).lookupObjects(new Object[] {
                new Integer(clinicId), searchName
            }, getClass(db), ProcedureQuantityMeasureTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> procQMTypeNameIterator(
        MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
    {
        // Uses direction 1 and a buffer count of 0, the values the longer overload takes as
        // parameters.
        return getProcQMTypeNameIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), fromSearchName
        }, new Object[] {
            new Integer(toClinicId), toSearchName
        }, getClass(db), 1, 0,
            ProcedureQuantityMeasureTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> procQMTypeNameIterator(
        MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName,
        MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getProcQMTypeNameIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), fromSearchName
        }, new Object[] {
            new Integer(toClinicId), toSearchName
        }, filterClass, direction, numObjPerBuffer, ProcedureQuantityMeasureTypeP.class);
    }

    /** Index on Clinic and ID. */
    private static int procQMTypeIdIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.procQMTypeId"));

    public static MtIndex getProcQMTypeIdIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(procQMTypeIdIndexCID);
    }

    public static ProcedureQuantityMeasureTypeP lookupProcQMTypeId(
        MtDatabase db, int clinicId, int id)
    {
        // Returns null when no measure type of this class has this id in the clinic. lookupId
        // turns that into PersistenceException(0). This class resolves ids through its own
        // Clinic-and-ID index, so no type test is needed as in ProcedureModCodeP.lookupId.
        return (ProcedureQuantityMeasureTypeP)
            getProcQMTypeIdIndex(db).lookup(new Object[] {
                new Integer(clinicId), new Integer(id)
            }, getClass(db));
    }

    public static ProcedureQuantityMeasureTypeP[] lookupObjectsProcQMTypeId(
        MtDatabase db, int clinicId, int id)
    {
        return (ProcedureQuantityMeasureTypeP[])
            getProcQMTypeIdIndex(db).lookupObjects(new Object[] {
                new Integer(clinicId), new Integer(id)
            }, getClass(db), ProcedureQuantityMeasureTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> procQMTypeIdIterator(
        MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
    {
        // Uses direction 1 and a buffer count of 0, as in the name iterator above.
        return getProcQMTypeIdIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), new Integer(fromId)
        }, new Object[] {
            new Integer(toClinicId), new Integer(toId)
        }, getClass(db), 1, 0,
            ProcedureQuantityMeasureTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> procQMTypeIdIterator(
        MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId,
        MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getProcQMTypeIdIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), new Integer(fromId)
        }, new Object[] {
            new Integer(toClinicId), new Integer(toId)
        }, filterClass, direction, numObjPerBuffer, ProcedureQuantityMeasureTypeP.class);
    }

    /** Lookup an object by its ID within its clinic.  Throws a
        <code>PersistenceException</code> if no object was found.
     */
    public static ProcedureQuantityMeasureTypeP lookupId(
        MtDatabase db, ClinicDBKey clinicKey, int id)
        throws PersistenceException
    {
        ProcedureQuantityMeasureTypeP result =
            lookupProcQMTypeId(db, clinicKey.getID(), id);
        if (result != null) return result;
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    /** Iterates over the objects of a clinic ordered by name. */
    public static MtObjectIterator<ProcedureQuantityMeasureTypeP> nameIteratorForClinic(
        MtDatabase db, ClinicDBKey clinicKey)
    {
        Integer clinicId = new Integer(clinicKey.getID());
        return getProcQMTypeNameIndex(db).iterator(new Object[] {
            clinicId, ""
        }, new Object[] {
            clinicId, "\uFFFF"
        }, getClass(db), 1, 0);
    }

    /** Constructor for creating new procedure quantity measure types.  This
        constructor ensures that only the designated permission is allowed to
        create procedure quantity measure types.

        @throws AccessControlException when the item permission demanded by
            the <code>checkPermission</code> method is not granted.

        @see java.security.AccessController#checkPermission
     */
    public ProcedureQuantityMeasureTypeP(MtDatabase db, ClinicDBKey clinicKey,
        int id, ArchiveStatus archiveStatus, String name, String abbrev)
    {
        // Java requires super(...) first, so the superclass constructor has already run when the
        // permission check below throws AccessControlException. The name is passed both as given
        // and lowercased. A null name throws NullPointerException before any check.
        super(getClass(db), clinicKey, id, archiveStatus, name, name.toLowerCase(), abbrev);

        // This is Object.getClass(), not the static getClass(MtDatabase). The permission name
        // follows the runtime class, so a subclass would be checked under its own name.
        ItemPermission p = new ItemPermission(getClass().getName(), "create");
        AccessController.checkPermission(p);
    }

    /** Updates the archive status, name and abbreviation.  This method
        ensures that only the designated permission is allowed to update them.

        @throws AccessControlException when the item permission demanded by
            the <code>checkPermission</code> method is not granted.

        @see java.security.AccessController#checkPermission
     */
    public void update(ProcedureQuantityMeasureType measure) {
        // The permission is checked before anything is read or written, so a refused caller
        // changes nothing.
        ItemPermission p = new ItemPermission(getClass().getName(), "update");
        AccessController.checkPermission(p);

        // The lowercased form is recomputed from the new name, following the same rule as the
        // constructor. toLowerCase uses the default locale in both places, so results can differ
        // between locales. A null name throws here, after the permission check.
        String name = measure.getName();
        super.update(measure.getArchiveStatus(), name,
            name.toLowerCase(), measure.getAbbr());
    }

    @Override
    public void delete(DBManager manager) throws PersistenceException {
        // The permission check comes first, then the reference check. The object is removed only
        // when both pass.
        ItemPermission p = new ItemPermission(getClass().getName(), "delete");
        AccessController.checkPermission(p);

        if (getProceduresSize() > 0) {
            // The exception carries the extended key of the first referencing procedure, with code
            // 6. Other referencing procedures are not reported.
            ProcedureDBKey procKey = getProcedures()[0].getExtendedDBKey();
            throw new PersistenceException(procKey, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Removes the object directly instead of going through a superclass delete.
        remove();
    }

    /** Returns a <code>ProcedureQuantityMeasureType</code>. */
    public ProcedureQuantityMeasureType getTransient() {
        return (new ProcedureQuantityMeasureType(getId(), getTransientArchiveStatus(),
            getName(), getAbbreviation(),
            getCreationTimeDate(), getLastChangeTimeDate()));
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /** Returns the key that identifies this object. */
    public ProcedureQuantityMeasureTypeDBKey getDBKey() {
        // The abbreviation is part of the key, so a key taken before update carries the old name
        // and abbreviation.
        return new ProcedureQuantityMeasureTypeDBKey(getId(), getName(), getAbbreviation());
    }

    @Override
    public IDBKey getKey() { return getDBKey(); }
    @Override
    public IDBKey getExtendedKey() { return getDBKey(); }

    /** String representing the type of persistent object. */
    public static final String PERSISTENT_TYPE = "ProcedureQuantityMeasureTypeP";
}
