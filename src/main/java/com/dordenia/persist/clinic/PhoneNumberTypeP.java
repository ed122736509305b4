/*
 * Maps a stored phone number type: a named, per-clinic record with a fax flag and an ordered list
 * of the phone number records that use it. Records are found through two composite indexes, keyed
 * by clinic id plus either name or numeric id, with lookup, multi-lookup and range-iterator
 * helpers for each. Creation, update and deletion each check an ItemPermission named after the
 * runtime class with the matching action. Deletion is refused while any phone number still links
 * to the type. getTransient and getTransientKey both produce the PhoneNumberType transport value.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

public class PhoneNumberTypeP extends NamedObjectP
{

    /**
     * Every attribute, relationship and index id below uses this id as owner or sits beside it.
     * Static initialisers run in textual order, so this one is set first.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(
                "com.dordenia.persist.clinic.PhoneNumberTypeP"));

    public static MtClass getClass(MtDatabase db)
    {
        return (MtClass)db.getCachedObject(CID);
    }

    public PhoneNumberTypeP(MtDatabase db, int oid)
    {
        super(db, oid);
    }

    protected PhoneNumberTypeP(MtClass cls)
    {
        super(cls);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
    {
        return getClass(db).instanceIterator(PhoneNumberTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
            int recordsPerBuffer)
    {
        return getClass(db).instanceIterator(recordsPerBuffer, PhoneNumberTypeP.class);
    }

    public static long getInstanceNumber(MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
    {
        return getClass(db).ownInstanceIterator(PhoneNumberTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
            int recordsPerBuffer)
    {
        return getClass(db).ownInstanceIterator(recordsPerBuffer,
                                                PhoneNumberTypeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    private static int faxCID = MtDatabase.allocCID(
            new MtAttribute.Loader("fax", CID));

    public static MtAttribute getFaxAttribute(MtDatabase db)
    {
        return (MtAttribute)db.getCachedObject(faxCID);
    }

    /**
     * PhoneNumberP.findFax reads this through each phone's type.
     */
    public final boolean getFax()
    {
        return getBoolean(getFaxAttribute(getMtDatabase()));
    }

    public final void setFax(boolean obj)
    {
        setBoolean(getFaxAttribute(getMtDatabase()), obj);
    }

    public final void removeFax()
    {
        removeValue(getFaxAttribute(getMtDatabase()));
    }

    public final boolean isFaxDefaultValue()
    {
        return isDefaultValue(getFaxAttribute(getMtDatabase()));
    }

    private static int phoneNumbersCID = MtDatabase.allocCID(
            new MtRelationship.Loader("phoneNumbers", CID));

    public static MtRelationship getPhoneNumbersRelationship(MtDatabase db)
    {
        return (MtRelationship)db.getCachedObject(phoneNumbersCID);
    }

    /**
     * Returns the successors as a PhoneNumberP array. delete reads the first element of this array
     * when getPhoneNumbersSize is positive.
     */
    public final PhoneNumberP[] getPhoneNumbers()
    {
        return (PhoneNumberP[])getSuccessors(getPhoneNumbersRelationship(
                                                  getMtDatabase()),
                                              PhoneNumberP.class);
    }

    public final int getPhoneNumbersSize()
    {
        return getSuccessorSize(getPhoneNumbersRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> phoneNumbersIterator()
    {
        return successorIterator(getPhoneNumbersRelationship(getMtDatabase()), PhoneNumberP.class);
    }

    public final void setPhoneNumbers(PhoneNumberP[] obj)
    {
        setSuccessors(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public final void prependPhoneNumbers(PhoneNumberP obj)
    {
        prependSuccessor(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public final void appendPhoneNumbers(PhoneNumberP obj)
    {
        appendSuccessor(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public final void appendPhoneNumbers(PhoneNumberP[] obj)
    {
        addSuccessors(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public void removePhoneNumbers(PhoneNumberP[] obj)
    {
        removeSuccessors(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public void removePhoneNumbers(PhoneNumberP obj)
    {
        removeSuccessor(getPhoneNumbersRelationship(getMtDatabase()), obj);
    }

    public final void clearPhoneNumbers()
    {
        clearSuccessors(getPhoneNumbersRelationship(getMtDatabase()));
    }

    /**
     * The name index key is a pair: clinic id first, then name. Names are therefore looked up
     * within one clinic.
     */
    private static int phoneNumberTypeNameIndexCID = MtDatabase.allocCID(
            new MtIndex.Loader("com.dordenia.persist.clinic.phoneNumberTypeName"));

    public static MtIndex getPhoneNumberTypeNameIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(phoneNumberTypeNameIndexCID);
    }

    /**
     * Boxes clinicId into an Integer to build the two-part key. The key order must match the
     * index: clinic id, then name.
     */
    public static PhoneNumberTypeP lookupPhoneNumberTypeName(MtDatabase db, int clinicId,
            String name)
    {
        return (PhoneNumberTypeP)getPhoneNumberTypeNameIndex(db).
                lookup(new Object[]{new Integer(clinicId), name}, getClass(db));
    }

    public static PhoneNumberTypeP[] lookupObjectsPhoneNumberTypeName(MtDatabase db, int clinicId,
            String name)
    {
        return (PhoneNumberTypeP[])getPhoneNumberTypeNameIndex(db).
                lookupObjects(new Object[]{new Integer(clinicId), name}, getClass(db),
                PhoneNumberTypeP.class);
    }

    /**
     * Ranges from key (fromClinic, fromName) to (toClinic, toName) with fixed arguments 1 and 0.
     * The longer overload lets the caller choose the class, direction and buffer size.
     */
    public static <E extends MtObject> MtObjectIterator<E> phoneNumberTypeNameIterator(MtDatabase db,
            int fromClinic, String fromName, int toClinic, String toName)
    {
        return getPhoneNumberTypeNameIndex(db).iterator(new Object[]
                                                        {new Integer(fromClinic), fromName},
                new Object[]{new Integer(toClinic), toName}, getClass(db),
                                                         1, 0, PhoneNumberTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> phoneNumberTypeNameIterator(MtDatabase db,
            int fromClinic, String fromName, int toClinic, String toName, MtClass cl,
            int direction, int bufferSize)
    {
        return getPhoneNumberTypeNameIndex(db).iterator(new Object[]
                                                        {new Integer(fromClinic), fromName},
                new Object[]{new Integer(toClinic), toName}, cl,
                                                         direction, bufferSize,
                                                         PhoneNumberTypeP.class);
    }

    private static int phoneNumberTypeIdIndexCID = MtDatabase.allocCID(
            new MtIndex.Loader("com.dordenia.persist.clinic.PhoneNumberTypeId"));

    /**
     * Public string naming this persistent type.
     */
    public static final String PERSISTENT_TYPE = "PhoneNumberTypeP";

    public static MtIndex getPhoneNumberTypeIdIndex(MtDatabase db)
    {
        return (MtIndex)db.getCachedObject(phoneNumberTypeIdIndexCID);
    }

    /**
     * Follows the same pattern as the name lookup, but the second key part is the numeric id, also
     * boxed.
     */
    public static PhoneNumberTypeP lookupPhoneNumberTypeId(MtDatabase db, int clinicId, int id)
    {
        return (PhoneNumberTypeP)getPhoneNumberTypeIdIndex(db).
                lookup(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(db));
    }

    public static PhoneNumberTypeP[] lookupObjectsPhoneNumberTypeId(MtDatabase db, int clinicId,
            int id)
    {
        return (PhoneNumberTypeP[])getPhoneNumberTypeIdIndex(db).
                lookupObjects(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(
                        db),
                PhoneNumberTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> phoneNumberTypeIdIterator(MtDatabase db,
            int fromClinic, int fromId, int toClinic, int toId)
    {
        return getPhoneNumberTypeIdIndex(db).iterator(new Object[]
                                                      {new Integer(fromClinic), new Integer(fromId)},
                new Object[]{new Integer(toClinic), new Integer(toId)}, getClass(db),
                                                       1, 0, PhoneNumberTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> phoneNumberTypeIdIterator(MtDatabase db,
            int fromClinic, int fromId, int toClinic, int toId, MtClass cl, int direction,
            int bufferSize)
    {
        return getPhoneNumberTypeIdIndex(db).iterator(new Object[]
                                                      {new Integer(fromClinic), new Integer(fromId)},
                new Object[]{new Integer(toClinic), new Integer(toId)}, cl,
                                                       direction, bufferSize,
                                                       PhoneNumberTypeP.class);
    }

    /**
     * Turns a miss in the id index into a PersistenceException with OBJECT_NOT_FOUND, so callers
     * never receive null. clinicId must be non-null because its getID() supplies the first key
     * part. For example, a clinic key with id 3 and typeId 7 searches key (3, 7).
     */
    public static PhoneNumberTypeP lookupId(MtDatabase db, ClinicDBKey clinicId, int typeId)
        throws PersistenceException
    {
        final PhoneNumberTypeP result = lookupPhoneNumberTypeId(db, clinicId.getID(), typeId);
        if (result != null)
            return result;
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    public static MtObjectIterator<PhoneNumberTypeP> nameIteratorForClinic(MtDatabase db,
            ClinicDBKey clinicId)
    {
        return getPhoneNumberTypeNameIndex(db).iterator(new Object[]
                                                        {new Integer(clinicId.getID()), ""},
                new Object[]{new Integer(clinicId.getID()), "\uffff"}, getClass(db),
                                                         1, 0);
    }

    /**
     * Passes the name and its lower-cased form to the superclass, so name must be non-null; Java
     * requires that call to come first. The no-argument getClass() is Object.getClass, not the
     * static getClass(MtDatabase), so the permission names the runtime class, e.g.
     * com.dordenia.persist.clinic.PhoneNumberTypeP. AccessController.checkPermission throws
     * AccessControlException when the permission is not granted, which ends the constructor before
     * setFax.
     */
    public PhoneNumberTypeP(MtDatabase db, ClinicDBKey clinicId, int id, String name, boolean fax)
    {
        super(getClass(db), clinicId, id, name, name.toLowerCase());
        ItemPermission p = new ItemPermission(getClass().getName(),
                                              "create");
        AccessController.checkPermission(p);
        setFax(fax);
    }

    /**
     * Checks the update permission before changing anything, then replaces both name forms and the
     * fax flag.
     */
    public void update(String name, boolean fax)
    {
        ItemPermission p = new ItemPermission(getClass().getName(),
                                              "update");
        AccessController.checkPermission(p);
        super.update(name, name.toLowerCase());
        setFax(fax);
    }

    @Override
    public void delete(DBManager con) throws PersistenceException
    {
        ItemPermission ip = new ItemPermission(getClass().getName(),
                                               "delete");
        AccessController.checkPermission(ip);
        // A type still referenced by any phone number cannot be deleted. The exception carries the
        // transport value of the first referencing phone, and remove() is then never reached.
        if (getPhoneNumbersSize() > 0)
        {
            PhoneNumber e = getPhoneNumbers()[0].getTransient();
            throw new PersistenceException(e, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        remove();
    }

    /**
     * The stored creation and change times are wrapped in Date, which treats them as milliseconds
     * since the epoch.
     */
    public PhoneNumberType getTransient()
    {
        return new PhoneNumberType(getId(), getName(), getFax(), new Date(getCreationTime()), new
                                    Date(getLastChangeTime()));
    }

    /* Override the superclass methods */
    @Override
    public PersistentObject getTransientObject()
    {
        // Exposes getTransient through the superclass's generic return type.
        return getTransient();
    }

    /**
     * Builds the same value as getTransient. PhoneNumberP.getTransient uses this form for a
     * phone's type.
     */
    public PhoneNumberType getTransientKey()
    {
        return new PhoneNumberType(getId(), getName(), getFax(), new Date(getCreationTime()), new
                                    Date(getLastChangeTime()));
    }

    /**
     * Both key accessors return null for this type.
     */
    @Override
    public IDBKey getKey()
    {
        return null;
    }

    @Override
    public IDBKey getExtendedKey()
    {
        return null;
    }
}
