/*
 * Persistent adjudication explanation codes held in a Matisse database on top of CodeTypeP. Static
 * helpers resolve this class's descriptor and a composite index of clinic ID and name from handles
 * allocated at class initialization, then run single lookups, array lookups and range scans on
 * that index. lookupId goes through CodeTypeP's lookupCodeId and checks the type instead.
 * Instances convert to a transient AdjudicationExplanationCode and to a key of id and name, and
 * both lookupId and lookupName report a miss as PersistenceException.OBJECT_NOT_FOUND.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.AdjudicationExplanationCode;
import com.dordenia.remote.edi.AdjudicationExplanationCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

public class AdjudicationExplanationCodeP extends CodeTypeP {
    /**
     * Handle returned by MtDatabase.allocCID for this class's loader; getClass resolves it per
     * database through getCachedObject, so the descriptor is fetched from each MtDatabase rather
     * than kept in a field.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.AdjudicationExplanationCodeP"));
    
    public static MtClass getClass(MtDatabase db) {
        return (MtClass)db.getCachedObject(CID);
    }
    public AdjudicationExplanationCodeP(MtDatabase db, int oid) {
        super(db, oid);
    }

    protected AdjudicationExplanationCodeP(MtClass cls) {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).instanceIterator(AdjudicationExplanationCodeP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).instanceIterator(recsAtATime, AdjudicationExplanationCodeP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB) {
        return getClass(mtDB).ownInstanceIterator(AdjudicationExplanationCodeP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDB, int recsAtATime) {
        return getClass(mtDB).ownInstanceIterator(recsAtATime, AdjudicationExplanationCodeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDB) {
        return getClass(mtDB).getOwnInstanceNumber();
    }

    // Index adjudicationExplanationCodeNameIndex
    private static final int adjudicationExplanationCodeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.adjudicationExplanationCodeName"));    

    public static MtIndex getAdjudicationExplanationCodeNameIndex(MtDatabase db) {
        return (MtIndex)db.getCachedObject(adjudicationExplanationCodeNameIndexCID);
    }
    
    /**
     * The key is the clinic ID boxed as an Integer followed by the name, so equal names under
     * different clinics are separate keys; the name is matched as given, and lookupName is the
     * caller that lowercases it.
     */
    public static AdjudicationExplanationCodeP lookupAdjudicationExplanationCodeName(MtDatabase db, int clinicID, String searchName) {
        return (AdjudicationExplanationCodeP)getAdjudicationExplanationCodeNameIndex(db).lookup(new Object[] { new Integer(clinicID), searchName }, getClass(db));
    }
    
    /**
     * Uses the same key as the single lookup but returns every match as an array instead of one
     * object.
     */
    public static AdjudicationExplanationCodeP[] lookupObjectsAdjudicationExplanationCodeName(MtDatabase db, int clinicID, String searchName) {
        return (AdjudicationExplanationCodeP[])getAdjudicationExplanationCodeNameIndex(db).lookupObjects(new Object[] { new Integer(clinicID), searchName }, getClass(db), AdjudicationExplanationCodeP.class);
    }
    
    /**
     * Scans keys from the first clinic/name pair to the second, limited to this class, with
     * variety fixed at 1 and recsAtATime at 0; the eight-argument overload lets the caller choose
     * those three.
     */
    public static <E extends MtObject> MtObjectIterator<E> adjudicationExplanationCodeNameIterator(MtDatabase db, int clinicID1, String searchName1, int clinicID2, String searchName2) {
        return getAdjudicationExplanationCodeNameIndex(db).iterator(new Object[] { new Integer(clinicID1), searchName1 }, new Object[] { new Integer(clinicID2), searchName2 }, getClass(db), 1, 0, AdjudicationExplanationCodeP.class);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> adjudicationExplanationCodeNameIterator(MtDatabase db, int clinicID1, String searchName1, int clinicID2, String searchName2, MtClass cls, int variety, int recsAtATime) {
        return getAdjudicationExplanationCodeNameIndex(db).iterator(new Object[] { new Integer(clinicID1), searchName1 }, new Object[] { new Integer(clinicID2), searchName2 }, cls, variety, recsAtATime, AdjudicationExplanationCodeP.class);
    }

    // Find an AdjudicationExplanationCodeP by ID
    public static AdjudicationExplanationCodeP lookupId(MtDatabase mtDB, ClinicDBKey clinicKey, int id)
    throws PersistenceException {
        // A null result also fails the instanceof test, so both a missing id and an id held by
        // another CodeTypeP subclass end in OBJECT_NOT_FOUND.
        CodeTypeP e = lookupCodeId(mtDB, clinicKey.getID(), id);
        if (e instanceof AdjudicationExplanationCodeP) {
            return (AdjudicationExplanationCodeP)e;
        } else {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
    }

    // Find the AdjudicationExplanationCodeP by name
    public static AdjudicationExplanationCodeP lookupName(MtDatabase mtDB, ClinicDBKey clinicKey, String aName)
    throws PersistenceException {
        // Lowercasing makes "Denied" and "DENIED" search the same key; a null name is passed on to
        // the index unchanged.
        String searchName = (aName == null) ? null : aName.toLowerCase();
        AdjudicationExplanationCodeP result = lookupAdjudicationExplanationCodeName(mtDB, clinicKey.getID(), searchName);
        if (result != null) {
            return result;
        } else {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }
    }
    
    public static MtObjectIterator<MtObject> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
        Integer id = new Integer(clinicKey.getID());
        return getAdjudicationExplanationCodeNameIndex(db).iterator(new Object[] { id, "" }, new Object[] { id, "\uFFFF" }, getClass(db), 1, 0);
    }

    public AdjudicationExplanationCodeP(MtDatabase mtDB, ClinicDBKey clinicKey, int id,
                                      ArchiveStatus arch, String name, String desc) {
        // getClass(mtDB) makes CodeTypeP create the object as this class; the name and description
        // are passed on as given, with no lowercasing here.
        super(getClass(mtDB), clinicKey, id, arch, name, desc);
    }

    /**
     * Builds the transient copy from the stored id, archive status, name and description and from
     * the creation and last-change times.
     */
    public AdjudicationExplanationCode getTransient() {
        return new AdjudicationExplanationCode(getId(), getTransientArchiveStatus(), getName(),
                                             getDescription(), getCreationTimeDate(), getLastChangeTimeDate());
    }

    public PersistentObject getTransientObject() {
        return getTransient();
    }

    public AdjudicationExplanationCodeDBKey getDBKey() {
        // The key holds only id and name, not the clinic; getKey and getExtendedKey both return
        // this same key.
        return new AdjudicationExplanationCodeDBKey(getId(), getName());
    }

    public IDBKey getKey() {
        return getDBKey();
    }

    public IDBKey getExtendedKey() {
        return getDBKey();
    }

    /**
     * Deletion is left entirely to CodeTypeP.
     */
    public void delete(DBManager dbMgr) throws PersistenceException {
        super.delete(dbMgr);
    }
}
