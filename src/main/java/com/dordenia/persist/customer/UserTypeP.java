/*
 * Maps one persisted user-type record in a Matisse database to Java accessors. Each attribute (id,
 * name, principal names, creation and change timestamps) and each relationship (clinic user,
 * clinic location user types) is reached through a metadata object cached under a CID allocated at
 * class load, then read or written through inherited typed accessors. Two composite indexes, keyed
 * on clinic id plus id or on clinic id plus name, serve exact lookups and range iterators. The
 * creating constructors set clinic id and id, pass name and principals through update(), then
 * stamp both timestamps. getTransient, getDBKey and getExtendedKey turn the stored state into
 * remote-side value objects.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.UserType;
import com.dordenia.remote.user.UserTypeDBKey;
import com.dordenia.remote.user.UserTypeExtendedDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Date;

public class UserTypeP extends CustomerBaseP {

    /**
     * Allocated during class initialization. Every attribute and relationship loader below passes
     * this value as its owning class, so it must stay declared before them, because static
     * initializers run in textual order.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.UserTypeP"));

    /**
     * Fetches the class descriptor from the database's cache under CID. The cast assumes the
     * object cached under that CID is an MtClass.
     */
    public static MtClass getClass(MtDatabase mtDatabase) {
        return (MtClass) mtDatabase.getCachedObject(CID);
    }

    /**
     * Binds a Java object to an existing stored object identified by its oid in the given
     * database.
     */
    public UserTypeP(MtDatabase mtDatabase, int mtOid) {
        super(mtDatabase, mtOid);
    }

    /**
     * Hands a class descriptor to the base class. This is the form the creating constructors below
     * reach by calling getClass(MtDatabase).
     */
    protected UserTypeP(MtClass mtClass) {
        super(mtClass);
    }

    /**
     * In Matisse, the plain iterators and counts include instances of subclasses, while the own
     * variants further down cover only direct instances of this class.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
        return getClass(mtDatabase).<E>instanceIterator(UserTypeP.class);
    }

    /**
     * numObjPerBuffer sets how many objects the iterator fetches per buffer load, trading memory
     * for fewer round trips.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int numObjPerBuffer) {
        return getClass(mtDatabase).<E>instanceIterator(numObjPerBuffer, UserTypeP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDatabase) {
        return getClass(mtDatabase).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
        return getClass(mtDatabase).<E>ownInstanceIterator(UserTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int numObjPerBuffer) {
        return getClass(mtDatabase).<E>ownInstanceIterator(numObjPerBuffer, UserTypeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
        return getClass(mtDatabase).getOwnInstanceNumber();
    }

    /**
     * The id attribute is not a key by itself. The userTypeId index pairs it with the clinic id,
     * so the same id can recur in different clinics.
     */
    private static int idCID = MtDatabase.allocCID(new MtAttribute.Loader("id", CID));

    public static MtAttribute getIdAttribute(MtDatabase mtDatabase) {
        return (MtAttribute) mtDatabase.getCachedObject(idCID);
    }

    public final int getId() {
        return getInteger(getIdAttribute(getMtDatabase()));
    }

    public final void setId(int value) {
        setInteger(getIdAttribute(getMtDatabase()), value);
    }

    public final void removeId() {
        removeValue(getIdAttribute(getMtDatabase()));
    }

    public final boolean isIdDefaultValue() {
        return isDefaultValue(getIdAttribute(getMtDatabase()));
    }

    private static int nameCID = MtDatabase.allocCID(new MtAttribute.Loader("name", CID));

    public static MtAttribute getNameAttribute(MtDatabase mtDatabase) {
        return (MtAttribute) mtDatabase.getCachedObject(nameCID);
    }

    public final String getName() {
        return getString(getNameAttribute(getMtDatabase()));
    }

    public final void setName(String value) {
        setString(getNameAttribute(getMtDatabase()), value);
    }

    public final void removeName() {
        removeValue(getNameAttribute(getMtDatabase()));
    }

    public final boolean isNameDefaultValue() {
        return isDefaultValue(getNameAttribute(getMtDatabase()));
    }

    /**
     * Holds the principal names as a string array. update() never stores a null here and replaces
     * null with an empty array.
     */
    private static int principalNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("principalNames", CID));

    public static MtAttribute getPrincipalNamesAttribute(MtDatabase mtDatabase) {
        return (MtAttribute) mtDatabase.getCachedObject(principalNamesCID);
    }

    public final String[] getPrincipalNames() {
        return getStrings(getPrincipalNamesAttribute(getMtDatabase()));
    }

    public final void setPrincipalNames(String[] value) {
        setStrings(getPrincipalNamesAttribute(getMtDatabase()), value);
    }

    public final void removePrincipalNames() {
        removeValue(getPrincipalNamesAttribute(getMtDatabase()));
    }

    public final boolean isPrincipalNamesDefaultValue() {
        return isDefaultValue(getPrincipalNamesAttribute(getMtDatabase()));
    }

    /**
     * Holds milliseconds produced by ConvertPersistent.toLong. getTransient and getExtendedKey
     * convert the value back with ConvertPersistent.toDate.
     */
    private static int creationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("creationDate", CID));

    public static MtAttribute getCreationDateAttribute(MtDatabase mtDatabase) {
        return (MtAttribute) mtDatabase.getCachedObject(creationDateCID);
    }

    public final long getCreationDate() {
        return getLong(getCreationDateAttribute(getMtDatabase()));
    }

    public final void setCreationDate(long value) {
        setLong(getCreationDateAttribute(getMtDatabase()), value);
    }

    public final void removeCreationDate() {
        removeValue(getCreationDateAttribute(getMtDatabase()));
    }

    public final boolean isCreationDateDefaultValue() {
        return isDefaultValue(getCreationDateAttribute(getMtDatabase()));
    }

    private static int lastChangeDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastChangeDate", CID));

    public static MtAttribute getLastChangeDateAttribute(MtDatabase mtDatabase) {
        return (MtAttribute) mtDatabase.getCachedObject(lastChangeDateCID);
    }

    public final long getLastChangeDate() {
        return getLong(getLastChangeDateAttribute(getMtDatabase()));
    }

    public final void setLastChangeDate(long value) {
        setLong(getLastChangeDateAttribute(getMtDatabase()), value);
    }

    public final void removeLastChangeDate() {
        removeValue(getLastChangeDateAttribute(getMtDatabase()));
    }

    public final boolean isLastChangeDateDefaultValue() {
        return isDefaultValue(getLastChangeDateAttribute(getMtDatabase()));
    }

    /**
     * A single-valued link. setClinicUser replaces the current successor, and clearClinicUser
     * removes it.
     */
    private static int clinicUserCID =
        MtDatabase.allocCID(new MtRelationship.Loader("clinicUser", CID));

    public static MtRelationship getClinicUserRelationship(MtDatabase mtDatabase) {
        return (MtRelationship) mtDatabase.getCachedObject(clinicUserCID);
    }

    public final ClinicUserP getClinicUser() {
        return (ClinicUserP) getSuccessor(getClinicUserRelationship(getMtDatabase()));
    }

    public final void setClinicUser(ClinicUserP key) {
        setSuccessor(getClinicUserRelationship(getMtDatabase()), key);
    }

    public final void clearClinicUser() {
        clearSuccessors(getClinicUserRelationship(getMtDatabase()));
    }

    /**
     * A many-valued, ordered link. The prepend and append methods decide where a new entry lands
     * in the successor list, and setClinicLocationUserTypes replaces the whole list.
     */
    private static int clinicLocationUserTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("clinicLocationUserTypes", CID));

    public static MtRelationship getClinicLocationUserTypesRelationship(MtDatabase mtDatabase) {
        return (MtRelationship) mtDatabase.getCachedObject(clinicLocationUserTypesCID);
    }

    public final ClinicLocationUserTypeP[] getClinicLocationUserTypes() {
        return (ClinicLocationUserTypeP[]) getSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), ClinicLocationUserTypeP.class);
    }

    public final int getClinicLocationUserTypesSize() {
        return getSuccessorSize(getClinicLocationUserTypesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> clinicLocationUserTypesIterator() {
        return successorIterator(getClinicLocationUserTypesRelationship(getMtDatabase()), ClinicLocationUserTypeP.class);
    }

    public final void setClinicLocationUserTypes(ClinicLocationUserTypeP[] keys) {
        setSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), keys);
    }

    public final void prependClinicLocationUserTypes(ClinicLocationUserTypeP key) {
        prependSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), key);
    }

    public final void appendClinicLocationUserTypes(ClinicLocationUserTypeP key) {
        appendSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), key);
    }

    public final void appendClinicLocationUserTypes(ClinicLocationUserTypeP[] keys) {
        addSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), keys);
    }

    public void removeClinicLocationUserTypes(ClinicLocationUserTypeP[] keys) {
        removeSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), keys);
    }

    public void removeClinicLocationUserTypes(ClinicLocationUserTypeP key) {
        removeSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), key);
    }

    public final void clearClinicLocationUserTypes() {
        clearSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()));
    }

    /**
     * The composite key is ordered clinic id first, then user type id. Every key array built for
     * this index must keep that order.
     */
    private static int userTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.userTypeId"));

    public static MtIndex getUserTypeIdIndex(MtDatabase mtDatabase) {
        return (MtIndex) mtDatabase.getCachedObject(userTypeIdIndexCID);
    }

    public static UserTypeP lookupUserTypeId(MtDatabase mtDatabase, int _clinicId, int _id) {
        // Returns the single match for the given clinic and id. lookupId below treats a null
        // result as no match and turns it into an exception.
        return (UserTypeP) getUserTypeIdIndex(mtDatabase).lookup(new Object[] { new Integer(_clinicId), new Integer(_id) }, getClass(mtDatabase));
    }

    /**
     * Returns every object stored under the key as an array, rather than the single object that
     * lookupUserTypeId returns.
     */
    public static UserTypeP[] lookupObjectsUserTypeId(MtDatabase mtDatabase, int _clinicId, int _id) {
        return (UserTypeP[]) getUserTypeIdIndex(mtDatabase).lookupObjects(new Object[] { new Integer(_clinicId), new Integer(_id) }, getClass(mtDatabase), UserTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> userTypeIdIterator(MtDatabase mtDatabase, int fromClinicId, int fromId, int toClinicId, int toId) {
        // The short form filters on this class and passes fixed direction and buffer arguments;
        // the long form below lets the caller choose the filter class, direction and buffer size.
        // Both bounds are clinic-then-id pairs.
        return getUserTypeIdIndex(mtDatabase).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, getClass(mtDatabase), 1, 0, UserTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> userTypeIdIterator(MtDatabase mtDatabase, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getUserTypeIdIndex(mtDatabase).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction, numObjPerBuffer, UserTypeP.class);
    }

    private static int userTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.userTypeName"));

    public static MtIndex getUserTypeNameIndex(MtDatabase mtDatabase) {
        return (MtIndex) mtDatabase.getCachedObject(userTypeNameIndexCID);
    }

    /**
     * Looks up by clinic id and name, in that key order, so the same name may exist once per
     * clinic.
     */
    public static UserTypeP lookupUserTypeName(MtDatabase mtDatabase, int _clinicId, String _name) {
        return (UserTypeP) getUserTypeNameIndex(mtDatabase).lookup(new Object[] {
            new Integer(_clinicId), _name
        }, getClass(mtDatabase));
    }

    public static UserTypeP[] lookupObjectsUserTypeName(MtDatabase mtDatabase, int _clinicId, String _name) {
        return (UserTypeP[]) getUserTypeNameIndex(mtDatabase).lookupObjects(new Object[] {
            new Integer(_clinicId), _name
        }, getClass(mtDatabase), UserTypeP.class);
    }

    /**
     * Walks the name index between two clinic-then-name pairs. Because clinic id is the leading
     * key, a range whose bounds differ in clinic id spans every name of the clinics in between.
     */
    public static <E extends MtObject> MtObjectIterator<E> userTypeNameIterator(MtDatabase mtDatabase, int fromClinicId, String fromName, int toClinicId, String toName) {
        return getUserTypeNameIndex(mtDatabase).iterator(
                new Object[] {
                    new Integer(fromClinicId), fromName
                },
                new Object[] {
                    new Integer(toClinicId), toName
                }, getClass(mtDatabase), 1, 0, UserTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> userTypeNameIterator(MtDatabase mtDatabase, int fromClinicId, String fromName, int toClinicId, String toName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getUserTypeNameIndex(mtDatabase).iterator(
                new Object[] {
                    new Integer(fromClinicId), fromName
                },
                new Object[] {
                    new Integer(toClinicId), toName
                }, filterClass, direction, numObjPerBuffer, UserTypeP.class);
    }

    public static final String NAME_SEARCH_MAX_VALUE = "\u00FF";
    public static final String NAME_SEARCH_MIN_VALUE = "";
    public static final String PERSISTENT_TYPE = "UserTypeP";

    /**
     * Unlike lookupUserTypeId, this never returns null. For example, clinic key ID 3 and
     * userTypeId 12 probe the key {3, 12}, and a miss throws PersistenceException with
     * OBJECT_NOT_FOUND.
     */
    public static UserTypeP lookupId(MtDatabase mtDatabase, ClinicDBKey clinicKey,
        int userTypeId) throws PersistenceException {
        Integer clinId = new Integer(clinicKey.getID());
        UserTypeP userTypeP = (UserTypeP) getUserTypeIdIndex(mtDatabase).lookup(new Object[] { clinId,
                    new Integer(userTypeId) }, getClass(mtDatabase));

        if (userTypeP == null) {
            throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }

        return userTypeP;
    }

    //constructor *******************
    public UserTypeP(MtDatabase mtDatabase, ClinicDBKey clinicKey, int id,
        String typeName, String[] principalNames) {
        // The base constructor runs before the permission check, so the stored object already
        // exists by the time the check runs.
        super(getClass(mtDatabase), clinicKey);
        // The no-argument getClass() here is java.lang.Object.getClass, not the static
        // getClass(MtDatabase). The permission therefore names the runtime class, which for a
        // subclass is the subclass's name.
        ItemPermission p = new ItemPermission(getClass().getName(), "create");
        // Throws an AccessControlException when the current access context lacks the create
        // permission, which aborts the constructor.
        AccessController.checkPermission(p);
        // fill up attributes
        setClinicId(clinicKey.getID());
        // Clinic id and id are both set before update() so that the object's key attributes are in
        // place before the name is written.
        setId(id);
        // update() also stamps lastChangeDate, but the lines below overwrite it with the same
        // value used for the creation date.
        update(typeName, principalNames);

        // set creation date and change date
        // get system milliseconds time and convert it to long value
        long milliSec = ConvertPersistent.toLong(new Date());
        // Creation and change dates share one value, so a new record starts with equal timestamps.
        setCreationDate(milliSec);
        setLastChangeDate(milliSec);
    }

    // copies name and principal names of the given user type
    // into a new user type for the clinic with the given clinic key
    public UserTypeP(ClinicDBKey clinicKey, int _id, UserTypeP sysUserType) {
        // Uses the database of the source user type, so the copy is created in the same database
        // as that source.
        super(getClass(sysUserType.getMtDatabase()), clinicKey);
        setClinicId(clinicKey.getID());
        setId(_id);
        // Reuses update(), so a source with null principal names yields an empty array here as
        // well.
        update(sysUserType.getName(), sysUserType.getPrincipalNames());

        long milliSec = ConvertPersistent.toLong(new Date());
        setCreationDate(milliSec);
        setLastChangeDate(milliSec);
    }
    // implementation **************************************

    public void update(String name, String[] principalNames) {
        // Skips the write when the stored name already equals the argument, as judged by
        // StringUtilities.equals.
        if (!StringUtilities.equals(getName(), name)) {
            setName(name);
        }

        // now update principal names
        if (principalNames == null) {
            // A null argument is stored as an empty array. getExtendedKey can then count entries
            // for records written through this path.
            setPrincipalNames(new String[0]);
            // do not throw null pointer.
            // object may not have principal names.
        }
        else {
            setPrincipalNames(principalNames);
        }

        // update lastChangeDate attribute
        long milliSec = ConvertPersistent.toLong(new Date());
        // Refreshed on every call, even when neither the name nor the principals changed.
        setLastChangeDate(milliSec);
    }

    /**
     * Builds a detached value object from the stored fields, converting both long timestamps back
     * to Date.
     */
    public UserType getTransient() {
        return new UserType(
            getId(),
            getName(),
            getPrincipalNames(),
            ConvertPersistent.toDate(getCreationDate()),
            ConvertPersistent.toDate(getLastChangeDate()));
    }

    // return IDBKey
    public UserTypeDBKey getDBKey() {
        // The key carries only the id and name. The clinic id, which the indexes need, is not part
        // of it.
        return new UserTypeDBKey(getId(), getName());
    }

    //Implements getKey() from the superclass
    public IDBKey getKey() {
        return getDBKey();
    }

    //Implements getExtendedKey() from the superclass
    public IDBKey getExtendedKey() {
        // Both timestamps are converted from stored milliseconds to Date for the extended key.
        Date creationDate = ConvertPersistent.toDate(getCreationDate());
        Date changedDate = ConvertPersistent.toDate(getLastChangeDate());

        //Count a principal entries
        String[] principals = getPrincipalNames();
        // The count is the array length, so a user type with three principal names reports 3.
        int numLabels = principals.length;

        return new UserTypeExtendedDBKey(getId(), getName(), numLabels,
            creationDate, changedDate);
    }

    // delete method
    public void delete() throws PersistenceException {
        // Delegates to the inherited remove(). Any PersistenceException it raises propagates to
        // the caller.
        remove();
    }
}
