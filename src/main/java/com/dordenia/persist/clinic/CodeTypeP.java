/*
 * Serves as the abstract persistent base for coded values that are kept per clinic, adding a
 * description attribute to the fields inherited from NamedObjectP. A stored index keyed on the
 * pair of clinic id and code id backs the static lookup and range-iteration helpers. The
 * constructor, update and delete each check an ItemPermission named after the runtime subclass
 * together with the action, so each concrete code type is authorised separately. The static name
 * and description helpers turn null inputs into empty results for callers.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.CodeType;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

import java.security.AccessController;

/**
 * This class is used as the supertype for all non compound
 * coded type objects.
 */
public abstract class CodeTypeP extends NamedObjectP
{
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.CodeTypeP"));
    
    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }

    public CodeTypeP(MtDatabase db, int mtOid)
    {
        super(db, mtOid);
    }

    protected CodeTypeP(MtClass mtCls)
    {
        super(mtCls);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(CodeTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).instanceIterator(numObjPerBuffer, CodeTypeP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }
    
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(CodeTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator(numObjPerBuffer, CodeTypeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }
    
    /**
     * Attribute descriptor for the free-text description. Every concrete code type shares it,
     * since it is declared on this base class.
     */
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description",CID));
    
    public static MtAttribute getDescriptionAttribute(MtDatabase db)
    {
    	return (MtAttribute)db.getCachedObject(descriptionCID);
    }
    
    public final String getDescription()
    {
    	return getString(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final void setDescription(String val)
    {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }
    
    public final void removeDescription()
    {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }
    
    public final boolean isDescriptionDefaultValue()
    {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }
    
    /**
     * Index on two keys, clinic id first and code id second. Every lookup below builds its key
     * array in that same order.
     */
    private static int codeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.codeId"));

    public static MtIndex getCodeIdIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(codeIdIndexCID);
    }

    /**
     * Finds the single code with this clinic id and code id. The overload that takes a ClinicDBKey
     * treats a null result from this lookup as not found.
     */
    public static CodeTypeP lookupCodeId(MtDatabase db, int clinicId, int id)
    {
        return (CodeTypeP)getCodeIdIndex(db).lookup(
            new Object[]{new Integer(clinicId),new Integer(id)}, getClass(db));
    }

    public static CodeTypeP[] lookupObjectsCodeId(MtDatabase db, 
        int clinicId, int id)
    {
        return (CodeTypeP[])getCodeIdIndex(db).lookupObjects(
            new Object[]{new Integer(clinicId),new Integer(id)}, getClass(db), 
                CodeTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> codeIdIterator(MtDatabase db, 
        int fromClinicId, int fromId, int toClinicId, int toId)
    {
        // Both bounds are (clinic id, code id) pairs and results are limited to this class. The
        // longer overload lets the caller choose the filter class, direction and buffer size.
        return getCodeIdIndex(db).iterator(
            new Object[]{new Integer(fromClinicId),new Integer(fromId)},
            new Object[]{new Integer(toClinicId),new Integer(toId)}, 
                getClass(db), 1, 0, CodeTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> codeIdIterator(MtDatabase db, 
        int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, 
        int direction, int numObjPerBuffer)
    {
        return getCodeIdIndex(db).iterator(
            new Object[]{new Integer(fromClinicId),new Integer(fromId)},
            new Object[]{new Integer(toClinicId),new Integer(toId)}, 
                filterClass, direction, numObjPerBuffer, 
                CodeTypeP.class);
    }

    public static final String PERSISTENT_TYPE = "CodeTypeP";

    /**
     * This method will throw PersistenceException
     * when the CodeTypeP cannot be found.
     * @param db      MDSim database
     * @param clinicKey key to the clinic
     * @param id
     * @return the CodeTypeP with the specified ID
     * @throws PersistenceException when no CodeTypeP is found
     */
    public static CodeTypeP lookupCodeId(
        MtDatabase db,
        ClinicDBKey clinicKey,
        int id)
        throws PersistenceException
    {
        // Turns the clinic key into its numeric id, then uses the index lookup above.
        CodeTypeP result = 
            CodeTypeP.lookupCodeId(db, clinicKey.getID(), id);
        if (result != null)
        {
            return result;
        }
        // A missing code becomes an OBJECT_NOT_FOUND exception, so callers of this overload never
        // receive null.
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
    
    public static String getCodeName(CodeTypeP code)
    {
        // A null code yields an empty string, which suits display fields that must not hold null.
        return code == null ? "" : code.getName();
    }
    
    public static String[] getCodeNames(CodeTypeP[] codes)
    {
        // A null array gives an empty array. Elements must not be null, because each one's getName
        // is called.
        if(codes == null)
            return new String[0];
        
        String[] names = new String[codes.length];
        for(int i=0; i < codes.length; i++)
        {
            names[i] = codes[i].getName();
        }
        return names;
    }
    
    public static String[] getCodeDescriptions(CodeTypeP[] codes)
    {
        if(codes == null)
            return new String[0];
        
        // Works like getCodeNames but collects descriptions, and each result index matches its
        // input index.
        String[] names = new String[codes.length];
        for(int i=0; i < codes.length; i++)
        {
            names[i] = codes[i].getDescription();
        }
        return names;
    }

    /**
     * This constructor is used to create a new
     * instance given a set of user editable properties.
     * @param clinicKey key to the clinic
     * @param id unique identifier
     * @param archiveStatus archive status of the object
     * @param name returned to user interface as the name of the object.
     * @param description comment describing the purpose of the object.
     */
    public CodeTypeP(MtClass mtCls, ClinicDBKey clinicKey,
        int id, ArchiveStatus archiveStatus,
        String name, String description)
    {
        // The lowercased name is passed as the last argument, so name must not be null or
        // toLowerCase throws.
        super(mtCls, 
            clinicKey, 
            id, 
            archiveStatus,
            name, 
            name.toLowerCase());
        
        // Builds a permission from the concrete class name and "create". AccessController throws
        // if the current access context lacks that permission.
        ItemPermission p = new ItemPermission(
        	this.getClass().getName(), "create");
		AccessController.checkPermission(p);
        
        setDescription(description);
    }

    public void update(CodeType codeType)
    {
        // The "update" permission is checked before any field changes, so a denied caller leaves
        // the stored object as it was.
        ItemPermission p = new ItemPermission(
        	this.getClass().getName(), "update");
		AccessController.checkPermission(p);
        // Only the archive status and the description are copied from the transient value. The
        // name is not changed by this method.
        super.update(codeType.getArchiveStatus());
        setDescription(codeType.getDescription());
    }
    
    @Override
    public void delete(DBManager manager) throws PersistenceException
    {
        // Checks the "delete" permission first, then lets the superclass do its own deletion with
        // the manager, and only then removes the stored object.
        ItemPermission p = new ItemPermission(
        	this.getClass().getName(), "delete");
		AccessController.checkPermission(p);
    	super.delete(manager);
    	remove();
    }
}
