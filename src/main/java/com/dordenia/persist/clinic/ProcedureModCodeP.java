/*
 * Stores a clinic's procedure modifier code as a persistent Matisse object and links it to the
 * procedures that use it. Schema handles for the class, the procedures relationship and the
 * clinic-and-name index are resolved through the database's object cache using identifiers
 * allocated once when the class loads. Static lookups either return null or throw
 * PersistenceException.OBJECT_NOT_FOUND when nothing matches. Instances convert to a transient
 * ProcedureModCode and to a ProcedureModCodeDBKey. Deletion first checks the procedures
 * relationship and proceeds only when no procedure is linked.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/** <code>ProcedureModCodeP</code> persists information about a health-care
	procedure modifier code as defined in the <code>ProcedureModCode</code>
	remote component.

	@see com.dordenia.remote.patient.ProcedureModCode
 */
public class ProcedureModCodeP extends CodeTypeP {
    /**
     * Allocated once when the class is loaded and shared by every database. getClass turns it into
     * the schema class through each database's cache rather than keeping a database-specific
     * object here.
     */
    private static int CID = MtDatabase.allocCID(
        new MtClass.Loader("com.dordenia.persist.clinic.ProcedureModCodeP"));

    /** The Matisse class for the class of this object */
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }

    /** Returns a reference to this object within the given database. */
    public ProcedureModCodeP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }

    /**
     * Takes the schema class directly, so the creating constructor below and any subclass can pass
     * the class they are instantiating.
     */
    protected ProcedureModCodeP(MtClass mtCls) {
        super(mtCls);
    }

    /** Iterates over all instances of the class. */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return getClass(db).instanceIterator(ProcedureModCodeP.class);
    }

    /** Iterates over all instances of the class specifying how many
        objects should be buffered from disk at one time.  For large
        classes, it is better to buffer a larger number than the default.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).instanceIterator(numObjPerBuffer, ProcedureModCodeP.class);
    }

    /** Returns the number of persistent instances of this type. */
    public static long getInstanceNumber(MtDatabase db) {
        return getClass(db).getInstanceNumber();
    }

    /** Iterates over the own instances of the class. */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return getClass(db).ownInstanceIterator(ProcedureModCodeP.class);
    }

    /** Iterates over the own instances of the class specifying how many
        objects should be buffered from disk at one time.  For large
        classes, it is better to buffer a larger number than the default.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, ProcedureModCodeP.class);
    }

    /** Returns the number of own persistent instances of this type. */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return getClass(db).getOwnInstanceNumber();
    }

    /**
     * The relationship loader is given CID, so this field must stay declared after CID. Java
     * initializes static fields in text order, and a moved declaration would pass a CID that is
     * still zero.
     */
    private static int proceduresCID = MtDatabase.allocCID(
        new MtRelationship.Loader("procedures", CID));

    /** Returns the Matisse relationship to the procedures using this code. */
    public static MtRelationship getProceduresRelationship(MtDatabase db) {
        return (MtRelationship)db.getCachedObject(proceduresCID);
    }

    public final ProcedureP[] getProcedures() {
        // Each procedures accessor looks up the relationship again through this object's own
        // database, then hands it to the inherited successor operation.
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
    private static int procedureModCodeNameIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.procedureModCodeName"));

    public static MtIndex getProcedureModCodeNameIndex(MtDatabase db) {
        return (MtIndex) db.getCachedObject(procedureModCodeNameIndexCID);
    }

    /**
     * The composite key is the clinic id followed by the name, with the int boxed because the
     * index takes an Object array. lookupName below treats a null result as no match.
     */
    public static ProcedureModCodeP lookupProcedureModCodeName(
        MtDatabase db, int clinicId, String searchName)
    {
        return (ProcedureModCodeP)
            getProcedureModCodeNameIndex(db).lookup(new Object[] {
                new Integer(clinicId), searchName
            }, getClass(db));
    }

    /**
     * Returns every object matching the clinic and name pair as an array rather than a single
     * object, restricted to this class.
     */
    public static ProcedureModCodeP[] lookupObjectsProcedureModCodeName(
        MtDatabase db, int clinicId, String searchName)
    {
        return (ProcedureModCodeP[])
            getProcedureModCodeNameIndex(db).lookupObjects(new Object[] {
                new Integer(clinicId), searchName
            }, getClass(db), ProcedureModCodeP.class);
    }

    /**
     * Passes this class as the filter, direction 1 and buffer count 0 to the same index iterator
     * that the longer overload exposes in full.
     */
    public static <E extends MtObject> MtObjectIterator<E> procedureModCodeNameIterator(
        MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
    {
        return getProcedureModCodeNameIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), fromSearchName
        }, new Object[] {
            new Integer(toClinicId), toSearchName
        }, getClass(db), 1, 0,
            ProcedureModCodeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> procedureModCodeNameIterator(
        MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName,
        MtClass filterClass, int direction, int numObjPerBuffer)
    {
        return getProcedureModCodeNameIndex(db).iterator(new Object[] {
            new Integer(fromClinicId), fromSearchName
        }, new Object[] {
            new Integer(toClinicId), toSearchName
        }, filterClass, direction, numObjPerBuffer, ProcedureModCodeP.class);
    }

    public static ProcedureModCodeP lookupId(
        MtDatabase db, ClinicDBKey clinicKey, int id)
        throws PersistenceException
    {
        // The shared id lookup in the superclass can return a code of any subtype. The instanceof
        // test rejects both null and a code of another subtype with the same clinic and id. For
        // example, asking for id 7 when id 7 belongs to a different code type raises
        // OBJECT_NOT_FOUND instead of a ClassCastException.
        CodeTypeP result = lookupCodeId(db, clinicKey.getID(), id);
        if (result instanceof ProcedureModCodeP) return (ProcedureModCodeP)result;
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    public static ProcedureModCodeP lookupName(
        MtDatabase db, ClinicDBKey clinicKey, String name)
        throws PersistenceException
    {
        ProcedureModCodeP result =
            lookupProcedureModCodeName(db, clinicKey.getID(), name);
        if (result != null) return result;
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    public static MtObjectIterator<ProcedureModCodeP> nameIteratorForClinic(
        MtDatabase db, ClinicDBKey clinicKey)
    {
        Integer clinicId = new Integer(clinicKey.getID());
        return getProcedureModCodeNameIndex(db).iterator(new Object[] {
            clinicId, ""
        }, new Object[] {
            clinicId, "\uFFFF"
        }, getClass(db), 1, 0);
    }

    /**
     * A null array yields an empty key array rather than null, so callers can loop without a
     * check. The keys keep the same order as the codes.
     */
    public static ProcedureModCodeDBKey[] createKeys(ProcedureModCodeP[] codes) {
        if (codes == null) return new ProcedureModCodeDBKey[0];
        ProcedureModCodeDBKey[] keys = new ProcedureModCodeDBKey[codes.length];
        for (int i = 0; i < keys.length; ++i) {
            keys[i] = codes[i].getDBKey();
        }
        return keys;
    }

    public ProcedureModCodeP(MtDatabase db, ClinicDBKey clinicKey, int id,
        ArchiveStatus archiveStatus, String name, String description)
    {
        // getClass(db) binds the new object to this schema class in the given database. The
        // clinic, id, archive status, name and description are all handed to the superclass.
        super(getClass(db), clinicKey, id, archiveStatus, name, description);
    }

    /** Returns a <code>ProcedureModCode</code>. */
    public ProcedureModCode getTransient() {
        // The transient copy carries the id, archive status, name, description and both
        // timestamps, but neither the clinic nor the linked procedures.
        return (new ProcedureModCode(getId(), getTransientArchiveStatus(),
            getName(), getDescription(),
            getCreationTimeDate(), getLastChangeTimeDate()));
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /** Returns the key that uniquely identifies this object. */
    public ProcedureModCodeDBKey getDBKey() {
        return new ProcedureModCodeDBKey(getId(), getName());
    }

    /**
     * The plain key and the extended key are the same id-and-name key; this class has no longer
     * extended form.
     */
    @Override
    public IDBKey getKey() { return getDBKey(); }
    @Override
    public IDBKey getExtendedKey() { return getDBKey(); }

    @Override
    public void delete(DBManager manager) throws PersistenceException {
        // Deletion is refused while any procedure still links to this code. The exception carries
        // the key of the first linked procedure, so the caller can report which one blocks it.
        // Only an unlinked code reaches super.delete.
        if (getProceduresSize() > 0) {
            Object procKey = getProcedures()[0].getDBKey();
            throw new PersistenceException(procKey, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        super.delete(manager);
    }
}
