/*
 * Maps an email address type, a clinic-scoped named record, onto a Matisse persistent class,
 * together with its link to the email addresses of that type. Schema handles (the class, the
 * relationship and two composite indexes) are allocated once as static CIDs and resolved per
 * database through getCachedObject, so each accessor first fetches its handle from the object's or
 * the caller's database. Lookups go through the (clinic id, search name) and (clinic id, id)
 * indexes; lookupId and lookupName turn a miss into a PersistenceException, while
 * lookupOrCreateName creates the type with an id from the clinic's sequence counter. Creation,
 * update and delete each pass an ItemPermission check, and delete refuses while addresses still
 * point at the type.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class EmailAddressTypeP extends NamedObjectP
{
/**
 * Allocated once when the class loads, with a loader that names the schema class; getClass(db)
 * turns this id into that database's MtClass. The relationship and index ids below are tied to the
 * same class.
 */
private static int CID = MtDatabase.allocCID(
    new MtClass.Loader("com.dordenia.persist.clinic.EmailAddressTypeP"));

/**
 * Static overload taking a database, distinct from Object.getClass(); the constructors and index
 * lookups use it to name this schema class.
 */
public static MtClass getClass(MtDatabase db)
{
    return (MtClass)db.getCachedObject(CID);
}

public EmailAddressTypeP(MtDatabase db, int mtOid)
{ super(db, mtOid); }

protected EmailAddressTypeP(MtClass mtCls)
{ super(mtCls); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
{ return getClass(db).instanceIterator(EmailAddressTypeP.class); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
{ return getClass(db).instanceIterator(numObjPerBuffer, EmailAddressTypeP.class); }

public static long getInstanceNumber(MtDatabase db)
{ return getClass(db).getInstanceNumber(); }

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
{ return getClass(db).ownInstanceIterator(EmailAddressTypeP.class); }

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
{ return getClass(db).ownInstanceIterator(numObjPerBuffer, EmailAddressTypeP.class); }

public static long getOwnInstanceNumber(MtDatabase db)
{ return getClass(db).getOwnInstanceNumber(); }

/**
 * Handle for the link from a type to its EmailAddressP objects; each emailAddresses accessor below
 * resolves it against this object's own database first.
 */
private static int emailAddressesCID = MtDatabase.allocCID(
    new MtRelationship.Loader("emailAddresses", CID));

public static MtRelationship getEmailAddressesRelationship(MtDatabase db)
{
    return (MtRelationship)db.getCachedObject(emailAddressesCID);
}

/**
 * Reads the linked addresses as a typed EmailAddressP array; delete uses its first element when it
 * refuses removal.
 */
public final EmailAddressP[] getEmailAddresses()
{
    return (EmailAddressP[])getSuccessors(getEmailAddressesRelationship(getMtDatabase()), EmailAddressP.class);
}

/**
 * Counts the links without building the array; delete uses the count to decide whether removal is
 * allowed.
 */
public final int getEmailAddressesSize()
{
    return getSuccessorSize(getEmailAddressesRelationship(getMtDatabase()));
}

public final <E extends MtObject> MtObjectIterator<E> emailAddressesIterator()
{
    return successorIterator(getEmailAddressesRelationship(getMtDatabase()), EmailAddressP.class);
}

public final void setEmailAddresses(EmailAddressP[] succs)
{
    setSuccessors(getEmailAddressesRelationship(getMtDatabase()), succs);
}

public final void prependEmailAddresses(EmailAddressP succ)
{
    prependSuccessor(getEmailAddressesRelationship(getMtDatabase()), succ);
}

public final void appendEmailAddresses(EmailAddressP succ)
{
    appendSuccessor(getEmailAddressesRelationship(getMtDatabase()), succ);
}

public final void appendEmailAddresses(EmailAddressP[] succs)
{
    addSuccessors(getEmailAddressesRelationship(getMtDatabase()), succs);
}

public void removeEmailAddresses(EmailAddressP[] succs)
{
    removeSuccessors(getEmailAddressesRelationship(getMtDatabase()), succs);
}

public void removeEmailAddresses(EmailAddressP succ)
{
    removeSuccessor(getEmailAddressesRelationship(getMtDatabase()), succ);
}

public final void clearEmailAddresses()
{
    clearSuccessors(getEmailAddressesRelationship(getMtDatabase()));
}

/**
 * Composite index keyed by clinic id and then search name, so entries for different clinics fall
 * in separate key ranges.
 */
private static int emailAddressTypeNameIndexCID = MtDatabase.allocCID(
    new MtIndex.Loader("com.dordenia.persist.clinic.EmailAddressTypeName"));

public static MtIndex getEmailAddressTypeNameIndex(MtDatabase db)
{
    return (MtIndex)db.getCachedObject(emailAddressTypeNameIndexCID);
}

public static EmailAddressTypeP lookupEmailAddressTypeName(
    MtDatabase db,
    int searchClinicId,
    String searchSearchName
)
{
    // Returns null when no entry matches; lookupName and lookupOrCreateName test for that null.
    return (EmailAddressTypeP)getEmailAddressTypeNameIndex(db).lookup(
        new Object[] { new Integer(searchClinicId), searchSearchName }, getClass(db));
}

public static EmailAddressTypeP[] lookupObjectsEmailAddressTypeName(
    MtDatabase db,
    int searchClinicId,
    String searchSearchName
)
{
    // Returns every match for the key as an array, instead of the single object the lookup above
    // gives.
    return (EmailAddressTypeP[])getEmailAddressTypeNameIndex(db).lookupObjects(
        new Object[] { new Integer(searchClinicId), searchSearchName }, getClass(db), EmailAddressTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> emailAddressTypeNameIterator(
    MtDatabase db,
    int fromClinicId,
    String fromSearchName,
    int toClinicId,
    String toSearchName
)
{
    // Short form of the overload below: it filters on this schema class and passes direction 1 and
    // numObjPerBuffer 0.
    return (MtObjectIterator<E>)getEmailAddressTypeNameIndex(db).iterator(
        new Object[] { new Integer(fromClinicId), fromSearchName },
        new Object[] { new Integer(toClinicId), toSearchName }, getClass(db), 1, 0, EmailAddressTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> emailAddressTypeNameIterator(
    MtDatabase db,
    int fromClinicId,
    String fromSearchName,
    int toClinicId,
    String toSearchName,
    MtClass filterClass,
    int direction,
    int numObjPerBuffer
)
{
    return (MtObjectIterator<E>)getEmailAddressTypeNameIndex(db).iterator(
        new Object[] { new Integer(fromClinicId), fromSearchName },
        new Object[] { new Integer(toClinicId), toSearchName }, filterClass, direction, numObjPerBuffer, EmailAddressTypeP.class);
}

/**
 * Composite index keyed by clinic id and then numeric id, read by lookupId.
 */
private static int emailAddressTypeIdIndexCID = MtDatabase.allocCID(
    new MtIndex.Loader("com.dordenia.persist.clinic.EmailAddressTypeId"));

public static MtIndex getEmailAddressTypeIdIndex(MtDatabase db)
{
    return (MtIndex)db.getCachedObject(emailAddressTypeIdIndexCID);
}

public static EmailAddressTypeP lookupEmailAddressTypeId(
    MtDatabase db,
    int searchClinicId,
    int searchId
)
{
    return (EmailAddressTypeP)getEmailAddressTypeIdIndex(db).lookup(
        new Object[] { new Integer(searchClinicId), new Integer(searchId) }, getClass(db));
}

public static EmailAddressTypeP[] lookupObjectsEmailAddressTypeId(
    MtDatabase db,
    int searchClinicId,
    int searchId
)
{
    return (EmailAddressTypeP[])getEmailAddressTypeIdIndex(db).lookupObjects(
        new Object[] { new Integer(searchClinicId), new Integer(searchId) }, getClass(db), EmailAddressTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> emailAddressTypeIdIterator(
    MtDatabase db,
    int fromClinicId,
    int fromId,
    int toClinicId,
    int toId
)
{
    return (MtObjectIterator<E>)getEmailAddressTypeIdIndex(db).iterator(
        new Object[] { new Integer(fromClinicId), new Integer(fromId) },
        new Object[] { new Integer(toClinicId), new Integer(toId) }, getClass(db), 1, 0, EmailAddressTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> emailAddressTypeIdIterator(
    MtDatabase db,
    int fromClinicId,
    int fromId,
    int toClinicId,
    int toId,
    MtClass filterClass,
    int direction,
    int numObjPerBuffer
)
{
    return (MtObjectIterator<E>)getEmailAddressTypeIdIndex(db).iterator(
        new Object[] { new Integer(fromClinicId), new Integer(fromId) },
        new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction, numObjPerBuffer, EmailAddressTypeP.class);
}

/**
 * Names this type's counter in SequenceNumberP, so lookupOrCreateName finds the same per-clinic
 * counter on every call.
 */
public static final String PERSISTENT_TYPE = "EmailAddressTypeP";

public EmailAddressTypeP(MtDatabase db)
{
    // Builds a bare instance of the schema class only; no clinic, id, name or permission check is
    // applied here, unlike the four-argument constructor.
    super(getClass(db));
}

/**
 * @return String this objects string representation.
 **/

@Override
public String toString()
{ return super.toString() + "[EmailAddressTypeP]"; }

//
// Find an EmailAddressType with particular id
//

/**
 * Find an EmailAddressType with particular id
 * @exception com.dordenia.remote.database.PersistenceException may be thrown.
 **/

public static EmailAddressTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException
{
    EmailAddressTypeP result;

    // Unlike the raw index lookup, this method never returns null: a miss becomes a
    // PersistenceException with OBJECT_NOT_FOUND.
    result = lookupEmailAddressTypeId(db, clinicKey.getID(), id);

    if (result != null) {
	return result;
    }

    throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
}

//
// Find an EmailAddressType with particular email address type name
//

/**
 * Find an EmailAddressType with particular email address type name
 * @exception com.dordenia.remote.database.PersistenceException may be thrown.
 **/

public static EmailAddressTypeP lookupName(MtDatabase db, ClinicDBKey clinicKey, String name) throws PersistenceException
{
    EmailAddressTypeP result;

    // The name goes to the index as given, without the toLowerCase that lookupOrCreateName applies
    // before its lookup.
    result = lookupEmailAddressTypeName(db, clinicKey.getID(), name);

    if (result != null) {
	return result;
    }

    throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
}

//
// Find an EmailAddressType with particular email address type name or create one if
// it doesn't exist.
//

/**
 * Find an EmailAddressType with particular email address type name or create one if
 * it doesn't exist.
 * @exception com.dordenia.remote.database.PersistenceException may be thrown.
 **/

public static EmailAddressTypeP lookupOrCreateName(MtDatabase db, ClinicDBKey clinicKey, String name) throws PersistenceException
{
    // Searches by the lowercased name, the same form the keyed constructor passes to the
    // superclass beside the display name; "Work" and "WORK" both look up "work".
    EmailAddressTypeP result = lookupEmailAddressTypeName(db, clinicKey.getID(), name.toLowerCase());
    if (result == null) {

	// the name was not found in the index
	// so create a new one.

	SequenceNumberP store = SequenceNumberP.lookupPersistentType(db, clinicKey, PERSISTENT_TYPE);

	// The first type created for a clinic finds no counter, so one is created under
	// PERSISTENT_TYPE and found by the lookup above on later calls.
	if (store == null) {
	    store = new SequenceNumberP(db, clinicKey, PERSISTENT_TYPE);
	}

	// releaseNext supplies the new id; the keyed constructor then runs its create permission
	// check, so a denied caller gets an AccessControlException here instead of a result.
	result = new EmailAddressTypeP(db, clinicKey, store.releaseNext(), name);
    }

    return result;
}

/**
 * Iterate the clinic-specific types in name order
 **/

public static MtObjectIterator<EmailAddressTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey)
{
    // The bounds run from the empty string to "\uffff", both under the same clinic id. The iterator
    // therefore returns only that clinic's types, in search-name order.
    return getEmailAddressTypeNameIndex(db).iterator(
	new Object[] { new Integer(clinicKey.getID()), "" },
	new Object[] { new Integer(clinicKey.getID()), "\uffff" },
	getClass(db),
	1,
	0);
}

//
// Constructor given key
//

public EmailAddressTypeP(MtDatabase db, ClinicDBKey clinicKey, int id, String name)
{
    // Hands the superclass both the display name and its lowercase form, e.g. "Home Email" and
    // "home email"; the lowercase form matches what lookupOrCreateName searches for.
    super(getClass(db), clinicKey, id,
	    name,
	    name.toLowerCase());

    // getClass() here is Object.getClass(), so the permission names the runtime class. The check
    // runs after the superclass constructor, and a denial throws AccessControlException out of the
    // constructor.
    ItemPermission p = new ItemPermission(getClass().getName(), "create");
    java.security.AccessController.checkPermission(p);
}

/**
 * Change the name of this type. This operation performs the
 * appropriate security checking.
 **/

public void update(String name) {
    // specialized change security check.

    ItemPermission p = new ItemPermission(getClass().getName(), "update");
    // The check comes before super.update, so a denied caller leaves both the name and the search
    // name unchanged.
    java.security.AccessController.checkPermission(p);

    super.update(
	    name,
	    name.toLowerCase());

}

@Override
public void delete(DBManager manager) throws PersistenceException
{
    // specialized deletion security check.

    ItemPermission ip = new ItemPermission(getClass().getName(), "delete");
    // Checked before the linked-address test, so a caller without delete permission gets
    // AccessControlException even for an unused type.
    java.security.AccessController.checkPermission(ip);

    // Cannot delete this type if there are email addresses associated
    // with this email address type.

    if (getEmailAddressesSize() > 0) {
	// The first linked address, in transient form, travels with the exception so the caller can
	// see what still uses the type.
	EmailAddress p = getEmailAddresses()[0].getTransient();
	throw new PersistenceException(p, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    // Reached only when the permission check passed and no address is linked.
    remove();
}

/**
 * Create the transient data type that is the equivalent to this object.
 **/

public EmailAddressType getTransient()
{
    // Copies the id and display name and wraps the creation and last-change times in Date objects,
    // giving a detached EmailAddressType value.
    return new EmailAddressType(getId(), getName(),
	    new java.util.Date(getCreationTime()),
	    new java.util.Date(getLastChangeTime()));
}

/**
 * Create the transient data type that is the equivalent to this object.
 **/

@Override
public PersistentObject getTransientObject()
{
    // Generic entry point for callers holding a PersistentObject; it returns the same value as
    // getTransient.
    return getTransient();
}

/**
 * Create the transient data type that is the equivalent to this object.
 **/

public EmailAddressType getTransientKey()
{
    // Builds the same EmailAddressType as getTransient, with the id, the name and both times.
    return new EmailAddressType(getId(), getName(),
	    new java.util.Date(getCreationTime()),
	    new java.util.Date(getLastChangeTime()));
}

@Override
public IDBKey getKey()
{
    // Returns null, as getExtendedKey below does; callers get no key object from this type.
    return null;
}

@Override
public IDBKey getExtendedKey()
{
    return null;
}

}
