/*
 * Persists a taxonomy code as a kind of CodeTypeP in a Matisse database, declaring no attributes
 * of its own. Its schema class and a two-part index on clinic id and name are resolved per
 * database from ids allocated when the class loads, and the static lookups and iterators query
 * that index. lookupId searches by id through the superclass's lookupCodeId and accepts only
 * results of this class, while lookupName wraps the name index, and both turn a miss into
 * PersistenceException(0). getTransient, getDBKey and the overridden key methods expose the stored
 * id, archive status, name and description as transient objects and keys.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.TaxonomyCode;
import com.dordenia.remote.billing.TaxonomyCodeDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

/**
 * Taxonomy code codeType class.
 * This class is derived from classes representing code type
 */
public class TaxonomyCodeP
    extends com.dordenia.persist.clinic.CodeTypeP
{
    /**
     * Schema id for this class, allocated at class load and resolved per database by getClass.
     */
    private static int CID =
        com.matisse.MtDatabase.
        allocCID(new MtClass.Loader("com.dordenia.persist.clinic." +
                                    "TaxonomyCodeP"));
    /**
     * Returns the MtClass cached in theDB under CID; the iterators, counts and short index lookups
     * start from it.
     */
    public static MtClass getClass(
        com.matisse.MtDatabase theDB) {
        return (MtClass)theDB.getCachedObject(CID);
    }
    /**
     * Binds to an existing stored object in theDB identified by theMtOid.
     */
    public TaxonomyCodeP(com.matisse.MtDatabase theDB, int theMtOid) {
        super(theDB, theMtOid);
    }
    protected TaxonomyCodeP(MtClass mtCls) {
        super(mtCls);
    }
    /**
     * Iterates instances through the schema class, typed as TaxonomyCodeP; the overload below also
     * sets the buffer size.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).instanceIterator(TaxonomyCodeP.class);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> instanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).instanceIterator(noObjPerBuffer,
                                                TaxonomyCodeP.class);
    }
    public static long getInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getInstanceNumber();
    }
    /**
     * Uses the class's ownInstanceIterator instead of instanceIterator; getOwnInstanceNumber is
     * the matching count.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB) {
        return getClass(theDB).ownInstanceIterator(TaxonomyCodeP.class);
    }
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> ownInstanceIterator(
        com.matisse.MtDatabase theDB, int noObjPerBuffer) {
        return getClass(theDB).ownInstanceIterator(noObjPerBuffer,
                                                   TaxonomyCodeP.class);
    }
    public static long getOwnInstanceNumber(com.matisse.MtDatabase theDB) {
        return getClass(theDB).getOwnInstanceNumber();
    }
    /**
     * Schema id of the composite index on clinic id and name; the loader names the index without
     * this class's CID.
     */
    private static int taxonomyCodeNameIndexCID =
        com.matisse.MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.taxonomyCodeName"));
    public static MtIndex getTaxonomyCodeNameIndex(com.matisse.MtDatabase theDB) {
        return (MtIndex)theDB.getCachedObject(taxonomyCodeNameIndexCID);
    }
    /**
     * Builds the key as the boxed clinicId followed by name and returns the single match;
     * lookupName turns a null result into an exception.
     */
    public static com.dordenia.persist.clinic.TaxonomyCodeP lookupTaxonomyCodeName(com.matisse.MtDatabase theDB, int clinicId, java.lang.String name) {
        com.dordenia.persist.clinic.TaxonomyCodeP result = null;
        result =
                (com.dordenia.persist.clinic.TaxonomyCodeP)getTaxonomyCodeNameIndex(theDB).lookup(new Object[] {
                                                                                                 new java.lang.Integer(clinicId),
                                                                                                 name
                },
                                                                                               getClass(theDB));
        return result;
    }
    /**
     * Same two-part key, returning all matches as a TaxonomyCodeP array.
     */
    public static com.dordenia.persist.clinic.TaxonomyCodeP[] lookupObjectsTaxonomyCodeName(com.matisse.MtDatabase theDB, int clinicId, java.lang.String name) {
        com.dordenia.persist.clinic.TaxonomyCodeP[] result = null;
        result =
                (com.dordenia.persist.clinic.TaxonomyCodeP[])getTaxonomyCodeNameIndex(theDB).lookupObjects(new Object[] {
                                                                                                           new java.lang.Integer(clinicId),
                                                                                                           name
                },
                                                                                                        getClass(theDB),
                                                                                                        com.dordenia.persist.clinic.TaxonomyCodeP.class);
        return result;
    }
    /**
     * Walks the name index from (fromClinicId, fromName) to (toClinicId, toName) over this class,
     * passing startingPoint 1 and noObjPerBuffer 0 in the longer overload's parameter order.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxonomyCodeNameIterator(com.matisse.MtDatabase theDB, int fromClinicId, java.lang.String fromName,
                                                                 int toClinicId, java.lang.String toName) {
        return getTaxonomyCodeNameIndex(theDB).iterator(new Object[] {
                                                            new java.lang.Integer(fromClinicId),
                                                            fromName
                                                        },
                                                        new Object[] {
                                                            new java.lang.Integer(toClinicId),
                                                            toName
                                                        },
                                                        getClass(theDB),
                                                        1,
                                                        0,
                                                        TaxonomyCodeP.class);
    }
    /**
     * Same range walk with caller-chosen class filter, starting point and buffer size.
     */
    public static <E extends MtObject>
        com.matisse.MtObjectIterator<E> taxonomyCodeNameIterator(com.matisse.MtDatabase theDB, int fromClinicId, java.lang.String fromName,
                                                                 int toClinicId, java.lang.String toName,
                                                                 MtClass forObjectClass,
                                                                 int startingPoint,
                                                                 int noObjPerBuffer) {
        return getTaxonomyCodeNameIndex(theDB).iterator(new Object[] {
                                                            new java.lang.Integer(fromClinicId),
                                                            fromName
                                                        },
                                                        new Object[] {
                                                            new java.lang.Integer(toClinicId),
                                                            toName
                                                        },
                                                        forObjectClass,
                                                        startingPoint,
                                                        noObjPerBuffer,
                                                        TaxonomyCodeP.class);
    }
    /**
     * Looks up by id through the superclass index rather than any index declared here.
     */
    public static TaxonomyCodeP lookupId(com.matisse.MtDatabase theDB,
                                         com.dordenia.remote.clinic.ClinicDBKey clinicKey,
                                         int id) throws
    com.dordenia.remote.database.PersistenceException {
        // The result is typed as CodeTypeP because lookupCodeId is shared with the other code
        // types.
        CodeTypeP objectMatch =
            lookupCodeId(theDB, clinicKey.getID(), id);
        // A null result fails instanceof as well, so both a miss and a match of another code type
        // lead to PersistenceException(0).
        if (objectMatch instanceof TaxonomyCodeP) {
            return (TaxonomyCodeP)objectMatch;
        } else {
            throw new com.dordenia.remote.database.PersistenceException(0);
        }
    }
    /**
     * Searches this class's name index with the clinic key's numeric id; a null result becomes
     * PersistenceException(0), so this never returns null.
     */
    public static TaxonomyCodeP lookupName(com.matisse.MtDatabase theDB,
                                           com.dordenia.remote.clinic.ClinicDBKey clinicKey,
                                           String name) throws
    com.dordenia.remote.database.PersistenceException {
        TaxonomyCodeP objectMatch =
            lookupTaxonomyCodeName(theDB, clinicKey.getID(), name);
        if (objectMatch != null) {
            return objectMatch;
        } else {
            throw new com.dordenia.remote.database.PersistenceException(0);
        }
    }
    public static com.matisse.MtObjectIterator<TaxonomyCodeP> nameIteratorForAll(com.matisse.MtDatabase theDB,
                                                                                 com.dordenia.remote.clinic.ClinicDBKey clinicKey) {
        Integer clinicID = new Integer(clinicKey.getID());
        return getTaxonomyCodeNameIndex(theDB).iterator(new Object[] {
                                                            clinicID,
                                                            ""
                                                        },
                                                        new Object[] {
                                                            clinicID,
                                                            "\uffff"
                                                        },
                                                        getClass(theDB),
                                                        1,
                                                        0);
    }
    /**
     * Creates a new TaxonomyCode instance.
     */
    public TaxonomyCodeP(com.matisse.MtDatabase theDB,
                         com.dordenia.remote.clinic.ClinicDBKey clinicKey, int id,
                         ArchiveStatus status, String name,
                         String description) {
        // Passes the schema class for this type to CodeTypeP along with the clinic key, id,
        // status, name and description; no permission check is done here.
        super(com.dordenia.persist.clinic.TaxonomyCodeP.getClass(theDB), clinicKey,
              id, status, name, description);
    }
    /**
     * Creates a transient object of type <code>TaxonomyCode</code> that
     * is a copy of this persistent object.
     *
     * @return a transient object of type <code>TaxonomyCode</code>
     */
    public TaxonomyCode getTransient() {
        // Copies the id, archive status in its transient form, name, description and timestamps
        // into a new TaxonomyCode.
        TaxonomyCode transientObject =
            new TaxonomyCode(getId(), getTransientArchiveStatus(),
                             getName(), getDescription(),
                             getCreationTimeDate(), getLastChangeTimeDate());
        return transientObject;
    }
  @Override
  public PersistentObject getTransientObject() {
    return getTransient();
  }
   public TaxonomyCodeDBKey getDBKey() {
        // The key holds only id and name, and getKey and getExtendedKey both return it.
        return new TaxonomyCodeDBKey(getId(), getName());
    }
    @Override
    public IDBKey getKey() {
        return getDBKey();
    }
    @Override
    public IDBKey getExtendedKey() {
        return getDBKey();
    }
}
