/*
 * Maps a persistent Matisse object that ties a procedure code to an eInvoice layout name within a
 * clinic. Class, attribute, relationship and index descriptors are allocated as CIDs when the
 * class loads and are resolved per database through getCachedObject. Each accessor therefore first
 * looks up its descriptor in the object's own database and then reads or writes the value on this
 * object. Objects are found through the compound (clinicId, id) index and created through the
 * business constructor, which requires both names. They are turned into keys and transient copies
 * for callers outside the persistence layer.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.patient.ProcedureCodeTranslationDBKey;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ProcedureCodeTranslationP extends ObjectP
{

    /**
     * Allocated once when the class loads; the loader carries the schema class name so that
     * getClass can later fetch the matching descriptor from any database's cache.
     */
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader("com.dordenia.persist.clinic.ProcedureCodeTranslationP"));
    
    /*************************************************************************
     * Access the Matisse class
     *************************************************************************/ 
    public static MtClass getClass(MtDatabase db) 
    {
        // Returns the descriptor for the database passed in; every static helper below goes
        // through it, so they all work on whichever database the caller supplies.
        return (MtClass) db.getCachedObject(CID);
    }

    /*************************************************************************
     * New object Constructors
     *************************************************************************/ 
    public ProcedureCodeTranslationP( MtDatabase db, int mtOid)
    {
        // Only passes the object id on to the parent; no attribute is set or checked here.
        super( db, mtOid);
    }
    
    /**
     * Protected, so only subclasses and this package can build an object from a bare class
     * descriptor; no attributes are set.
     */
    protected ProcedureCodeTranslationP( MtClass mtCls)
    {
        super( mtCls);
    }
    
    /*************************************************************************
     * Methods for class based retrieval and iteration
     *************************************************************************/ 
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db)
    {
        return getClass(db).instanceIterator(ProcedureCodeTranslationP.class);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer)
    {
        // numObjPerBuffer sets how many objects the iterator fetches per batch; the one-argument
        // overload leaves batching to the library.
        return getClass(db).instanceIterator( numObjPerBuffer, ProcedureCodeTranslationP.class);
    }

    public static long getInstanceNumber( MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }
    
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db)
    {
        return getClass(db).ownInstanceIterator( ProcedureCodeTranslationP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator( numObjPerBuffer, ProcedureCodeTranslationP.class);
    }

    public static long getOwnInstanceNumber( MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    
    /*************************************************************************
     * Attrbutes
     *************************************************************************/ 
    private static int codeNameCID = MtDatabase.allocCID(
            new MtAttribute.Loader("codeName", ProcedureCodeTranslationP.CID));
    /**
     * The codeName descriptor's CID was allocated against this class's CID, so it resolves as a
     * member of this schema class in whatever database is passed.
     */
    public static MtAttribute getCodeNameAttribute(MtDatabase db)
    {
        return ((MtAttribute)db.getCachedObject(codeNameCID));
    }
    public final String getCodeName() 
    {
        return getString(getCodeNameAttribute(getMtDatabase()));
    }
    public final void setCodeName(String val)
    {
        setString(getCodeNameAttribute(getMtDatabase()), val);
    }
    public final void removeCodeName() 
    {
        removeValue(getCodeNameAttribute(getMtDatabase()));
    }
    public final boolean isCodeNameDefaultValue() 
    {
        return isDefaultValue(getCodeNameAttribute(getMtDatabase()));
    }
    
    private static int eInvoiceLayoutNameCID = MtDatabase.allocCID(
            new MtAttribute.Loader("eInvoiceLayoutName", ProcedureCodeTranslationP.CID));
    public static MtAttribute getEInvoiceLayoutNameAttribute(MtDatabase db)
    {
        return ((MtAttribute)db.getCachedObject(eInvoiceLayoutNameCID));
    }
    public final String getEInvoiceLayoutName() 
    {
        return getString(getEInvoiceLayoutNameAttribute(getMtDatabase()));
    }
    public final void setEInvoiceLayoutName(String val)
    {
        setString(getEInvoiceLayoutNameAttribute(getMtDatabase()), val);
    }
    public final void removeEInvoiceLayoutName() 
    {
        removeValue(getEInvoiceLayoutNameAttribute(getMtDatabase()));
    }
    public final boolean isEInvoiceLayoutNameDefaultValue() 
    {
        return isDefaultValue(getEInvoiceLayoutNameAttribute(getMtDatabase()));
    }
    
    
    /*************************************************************************
     * Relationships
     *************************************************************************/
    private static int procedureCodeCID = MtDatabase.allocCID(
            new MtRelationship.Loader("procedureCode", ProcedureCodeTranslationP.CID));
    public static MtRelationship getProcedureCodeRelationship(MtDatabase db)
    {
        return ((MtRelationship)db.getCachedObject(procedureCodeCID));
    }
    public final ProcedureCodeP getProcedureCode()
    {
        // Returns the single successor of the procedureCode relationship, cast to ProcedureCodeP;
        // neither constructor here sets it, so it stays unset until setProcedureCode is called.
        return (ProcedureCodeP)getSuccessor(getProcedureCodeRelationship(getMtDatabase()));
    }
    public final void setProcedureCode(ProcedureCodeP succ)
    {
        setSuccessor(getProcedureCodeRelationship(getMtDatabase()), succ);
    }
    public final void clearProcedureCode()
    {
        clearSuccessors(getProcedureCodeRelationship(getMtDatabase()));
    }

    
    /*************************************************************************
     * Indexes
     *************************************************************************/ 
    private static int procedureCodeTranslationIdIndexCID = MtDatabase.allocCID(
            new MtIndex.Loader("com.dordenia.persist.clinic.procedureCodeTranslationId"));
    /**
     * The index is registered under its own qualified name rather than this class's CID, and its
     * key has two parts, clinicId first and then id.
     */
    public static MtIndex getProcedureCodeTranslationIdIndex(MtDatabase db)
    {
        return ((MtIndex)db.getCachedObject(procedureCodeTranslationIdIndexCID));
    }
    public static ProcedureCodeTranslationP lookupProcedureCodeTranslationId(MtDatabase db, int clinicId, int id)
    {
        // Boxes both ints into the compound key in index order, and lookup returns one matching
        // object of this class; for example, clinicId 3 and id 42 give the key {3, 42}.
        return (ProcedureCodeTranslationP)getProcedureCodeTranslationIdIndex(db).
                lookup( new Object[]{new Integer(clinicId), new Integer(id)}, 
                        getClass(db));
    }
    public static ProcedureCodeTranslationP[] lookupObjectsProcedureCodeTranslationId(MtDatabase db, int clinicId, int id)
    {
        // Uses the same key but returns every object stored under it as a typed array instead of a
        // single object.
        return (ProcedureCodeTranslationP[])getProcedureCodeTranslationIdIndex(db).
                lookupObjects(  new Object[]{new Integer(clinicId), new Integer(id)}, 
                                getClass(db), 
                                ProcedureCodeTranslationP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> procedureCodeTranslationIdIterator(
        MtDatabase db,
        int fromClinicId, int fromId, 
        int toClinicId, int toId)
    {
        // Walks keys from {fromClinicId, fromId} to {toClinicId, toId}, comparing clinicId first;
        // for example, {3, 0} to {3, 100} stays inside clinic 3 for ids between 0 and 100. The
        // fixed 1 and 0 fill the direction and per-buffer count arguments.
        return getProcedureCodeTranslationIdIndex(db).
                iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, 
                         new Object[]{new Integer(toClinicId), new Integer(toId)},
                         getClass(db),
                         1, 
                         0, 
                         ProcedureCodeTranslationP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> procedureCodeTranslationIdIterator(
        MtDatabase db,
        int fromClinicId, int fromId, 
        int toClinicId, int toId,
        MtClass filterClass,
        int direction,
        int numObjPerBuffer)
    {
        // Performs the same range walk, but the caller chooses the class filter, the direction and
        // the buffer size that the other overload fixes.
        return getProcedureCodeTranslationIdIndex(db).
                iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, 
                         new Object[]{new Integer(toClinicId), new Integer(toId)},
                         filterClass,
                         direction,
                         numObjPerBuffer,
                         ProcedureCodeTranslationP.class);
    }

    
    /*************************************************************************
     * PersistentType interface
     *************************************************************************/
    public static final String PERSISTENT_TYPE = "ProcedureCodeTranslationP";

    /**
     * The key is built from the id and the code name only; two objects that differ only in layout
     * name carry the same key values.
     */
    public IDBKey getDBKey()
    {
        return new ProcedureCodeTranslationDBKey(getId(),
                                                 getCodeName());   
    }

    /**
     * The plain key and the extended key are the same id-and-code-name key; no extra fields are
     * added.
     */
    public IDBKey getKey()
    {
        return getDBKey();
    }

    public IDBKey getExtendedKey()
    {
        return getDBKey();
    }
    
    public void delete()
    {
        remove();
    }

    public void delete(DBManager manager)
            throws PersistenceException
    {
        remove();
    }

    /*************************************************************************
     * Business logic Constructor
     *************************************************************************/
    public ProcedureCodeTranslationP(
        MtDatabase db)
    {
        // Creates an object with no clinic, id or names set; each value stays unset until its
        // setter is called.
        super(getClass(db));
    }
    
    public ProcedureCodeTranslationP(
        MtDatabase db,
        ClinicDBKey clinicKey,
        int id,
        String codeName,
        String eInvoiceLayoutName) 
    throws PersistenceException
    {
        // Common initialization
        super(getClass(db), 
              clinicKey, 
              id);

        // Initialize the string components
        if (StringUtilities.isValid(codeName)) 
        {
            // StringUtilities.isValid decides which names are accepted; only a name that passes is
            // stored.
            setCodeName(codeName);
        }
        else
        {
            // Thrown after the common initialization has already run, with INVALID_PARAMETER as
            // the reason code. codeName is checked before eInvoiceLayoutName, so when both are
            // invalid, this is the error reported.
            throw new PersistenceException("Invalid code name value.", PersistenceException.INVALID_PARAMETER);
        }
        
        if (StringUtilities.isValid(eInvoiceLayoutName)) 
        {
            // The layout name is required just like the code name and is rejected the same way
            // when isValid fails.
            setEInvoiceLayoutName(eInvoiceLayoutName);
        }
        else
        {
            throw new PersistenceException("Invalid eInvoice layout name value.", PersistenceException.INVALID_PARAMETER);
        }
    }
    
    public ProcedureCodeTranslation getTransient()
    {
        // The transient copy carries only the id and the two names; the linked procedure code is
        // not included.
        return new ProcedureCodeTranslation(getId(), 
                                            getCodeName(), 
                                            getEInvoiceLayoutName());
    }

    public PersistentObject getTransientObject()
    {
        return getTransient();
    }

    public String toString()
    {
        // Appends the type tag to the inherited text, so the printed form names this concrete
        // type.
        return (super.toString() + "[ProcedureCodeTranslationP]");
    }
}
