/*
 * Maps a clinic-scoped form type stored in a Matisse database to and from the transient FormType
 * that callers use. Static CIDs are registered when the class loads, and each one resolves, per
 * database, to a schema object: the class, the nextPartId attribute, the parts, entries and
 * appointmentTypes relationships, or one of two composite indexes keyed by clinic id plus search
 * name or id. Creating or updating first checks an ItemPermission, then reconciles the stored
 * parts with the transient ones by part id. getTransient reverses this, returning parts sorted by
 * sequence. Deletion is refused while any entry remains linked.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormSpace;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public class FormTypeP extends NamedObjectP
{
/**
 * The id is allocated once when the class loads, and getClass turns it into the schema class
 * cached in the given database; every attribute, relationship and index id below is resolved the
 * same way through db.getCachedObject.
 */
static private int CID =
	MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormTypeP"));

public static MtClass getClass(MtDatabase db) {
return (MtClass)db.getCachedObject(CID);
}
public
FormTypeP(MtDatabase db, int mtOid) {
super(db, mtOid);
}
protected FormTypeP(MtClass mtCls)  {
super(mtCls);
}
public static <E extends MtObject> MtObjectIterator<E>
instanceIterator(MtDatabase db) {
return getClass(db).instanceIterator(FormTypeP.class);
}
public static <E extends MtObject> MtObjectIterator<E>
instanceIterator(MtDatabase db, int numObjPerBuffer) {
return getClass(db).instanceIterator(numObjPerBuffer, FormTypeP.class);
}
public static long getInstanceNumber(MtDatabase db) {
return getClass(db).getInstanceNumber();
}
public static <E extends MtObject> MtObjectIterator<E>
ownInstanceIterator(MtDatabase db) {
return getClass(db).ownInstanceIterator(FormTypeP.class);
}
public static <E extends MtObject> MtObjectIterator<E>
ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
return getClass(db).ownInstanceIterator(numObjPerBuffer, FormTypeP.class);
}
public static long getOwnInstanceNumber(MtDatabase db) {
return getClass(db).getOwnInstanceNumber();
}
/**
 * Stores the id to hand out for the next new part; updateInternal copies it from the transient
 * type rather than computing it here.
 */
static private int nextPartIdCID =
	MtDatabase.allocCID(new MtAttribute.Loader("nextPartId", CID));

public static MtAttribute getNextPartIdAttribute(MtDatabase db) {
return (MtAttribute)db.getCachedObject(nextPartIdCID);
}
public final int getNextPartId() {
return getInteger(getNextPartIdAttribute(getMtDatabase()));
}
public final void setNextPartId(int val) {
setInteger(getNextPartIdAttribute(getMtDatabase()), val);
}
public final void removeNextPartId() {
removeValue(getNextPartIdAttribute(getMtDatabase()));
}
public final boolean isNextPartIdDefaultValue() {
return isDefaultValue(getNextPartIdAttribute(getMtDatabase()));
}
/**
 * Holds this type's parts in relationship order, which for appended parts is insertion order;
 * getTransientParts sorts by each part's sequence rather than relying on this order.
 */
static private int partsCID =
	MtDatabase.allocCID(new MtRelationship.Loader("parts", CID));

public static MtRelationship getPartsRelationship(MtDatabase db) {
return (MtRelationship)db.getCachedObject(partsCID);
}
public final FormPartP[] getParts()
{
return (FormPartP[])getSuccessors(getPartsRelationship(getMtDatabase()), FormPartP.class);
}
public final int getPartsSize()
{
return getSuccessorSize(getPartsRelationship(getMtDatabase()));
}
public final <E extends MtObject> MtObjectIterator<E> partsIterator()
{
return successorIterator(getPartsRelationship(getMtDatabase()), FormPartP.class);
}
public final void setParts(FormPartP[] succs)
{
setSuccessors(getPartsRelationship(getMtDatabase()), succs);
}
public final void prependParts(FormPartP succ)
{
prependSuccessor(getPartsRelationship(getMtDatabase()), succ);
}
public final void appendParts(FormPartP succ)
{
appendSuccessor(getPartsRelationship(getMtDatabase()), succ);
}
public final void appendParts(FormPartP[] succs)
{
addSuccessors(getPartsRelationship(getMtDatabase()), succs);
}
public
void removeParts(FormPartP[] succs)
{
removeSuccessors(getPartsRelationship(getMtDatabase()), succs);
}
public
void removeParts(FormPartP succ)
{
removeSuccessor(getPartsRelationship(getMtDatabase()), succ);
}
public final void clearParts()
{
clearSuccessors(getPartsRelationship(getMtDatabase()));
}
/**
 * Entries recorded against this form type; while any exist, delete(DBManager) throws instead of
 * removing the type.
 */
static private int entriesCID =
	MtDatabase.allocCID(new MtRelationship.Loader("entries", CID));

public static MtRelationship getEntriesRelationship(MtDatabase db) {
return (MtRelationship)db.getCachedObject(entriesCID);
}
public final FormEntryP[] getEntries()
{
return (FormEntryP[])getSuccessors(getEntriesRelationship(getMtDatabase()), FormEntryP.class);
}
public final int getEntriesSize()
{
return getSuccessorSize(getEntriesRelationship(getMtDatabase()));
}
public final <E extends MtObject> MtObjectIterator<E> entriesIterator()
{
return successorIterator(getEntriesRelationship(getMtDatabase()), FormEntryP.class);
}
public final void setEntries(FormEntryP[] succs)
{
setSuccessors(getEntriesRelationship(getMtDatabase()), succs);
}
public final void prependEntries(FormEntryP succ)
{
prependSuccessor(getEntriesRelationship(getMtDatabase()), succ);
}
public final void appendEntries(FormEntryP succ)
{
appendSuccessor(getEntriesRelationship(getMtDatabase()), succ);
}
public final void appendEntries(FormEntryP[] succs)
{
addSuccessors(getEntriesRelationship(getMtDatabase()), succs);
}
public
void removeEntries(FormEntryP[] succs)
{
removeSuccessors(getEntriesRelationship(getMtDatabase()), succs);
}
public
void removeEntries(FormEntryP succ)
{
removeSuccessor(getEntriesRelationship(getMtDatabase()), succ);
}
public final void clearEntries()
{
clearSuccessors(getEntriesRelationship(getMtDatabase()));
}
static private int appointmentTypesCID =
	MtDatabase.allocCID(new MtRelationship.Loader("appointmentTypes", CID));

public static MtRelationship getAppointmentTypesRelationship(MtDatabase db) {
return (MtRelationship)db.getCachedObject(appointmentTypesCID);
}
public final AppointmentTypeP[] getAppointmentTypes()
{
return (AppointmentTypeP[])getSuccessors(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
}
public final int getAppointmentTypesSize()
{
return getSuccessorSize(getAppointmentTypesRelationship(getMtDatabase()));
}
public final <E extends MtObject> MtObjectIterator<E> appointmentTypesIterator()
{
return successorIterator(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
}
public final void setAppointmentTypes(AppointmentTypeP[] succs)
{
setSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
}
public final void prependAppointmentTypes(AppointmentTypeP succ)
{
prependSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
}
public final void appendAppointmentTypes(AppointmentTypeP succ)
{
appendSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
}
public final void appendAppointmentTypes(AppointmentTypeP[] succs)
{
addSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
}
public
void removeAppointmentTypes(AppointmentTypeP[] succs)
{
removeSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
}
public
void removeAppointmentTypes(AppointmentTypeP succ)
{
removeSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
}
public final void clearAppointmentTypes()
{
clearSuccessors(getAppointmentTypesRelationship(getMtDatabase()));
}
/**
 * Composite index on (clinic id, search name); every lookup and iterator below builds its key as
 * an Object array in that order, with the clinic id boxed as an Integer.
 */
static private int formTypeNameIndexCID =
	MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.formTypeName"));

public static MtIndex getFormTypeNameIndex(MtDatabase db) {
return (MtIndex)db.getCachedObject(formTypeNameIndexCID);
}
public static FormTypeP lookupFormTypeName(MtDatabase db, int clinicId, String searchName) {
return (FormTypeP)getFormTypeNameIndex(db).lookup(new Object[]{new Integer(clinicId), searchName}, getClass(db));
}
/**
 * lookupObjects returns every object under the key as an array, for the case where one key matches
 * more than one form type.
 */
public static FormTypeP[] lookupObjectsFormTypeName(MtDatabase db, int clinicId, String searchName) {
return (FormTypeP[])getFormTypeNameIndex(db).lookupObjects(new Object[]{new Integer(clinicId), searchName}, getClass(db), FormTypeP.class);
}
/**
 * This overload filters on this class itself and passes direction 1 and buffer size 0; the
 * overload below lets the caller choose all three.
 */
public static <E extends MtObject> MtObjectIterator<E> formTypeNameIterator(
MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
return getFormTypeNameIndex(db).iterator(new Object[]{new Integer(fromClinicId), fromSearchName}, new Object[]{new Integer(toClinicId), toSearchName}, getClass(db), 1, 0, FormTypeP.class);
}
public static <E extends MtObject> MtObjectIterator<E> formTypeNameIterator(
MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName,
MtClass filterClass, int direction, int numObjPerBuffer) {
return getFormTypeNameIndex(db).iterator(new Object[]{new Integer(fromClinicId), fromSearchName}, new Object[]{new Integer(toClinicId), toSearchName}, filterClass, direction, numObjPerBuffer, FormTypeP.class);
}
/**
 * Second composite index, on (clinic id, form type id), which lookupId relies on.
 */
static private int formTypeIdIndexCID =
	MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.formTypeId"));

public static MtIndex getFormTypeIdIndex(MtDatabase db) {
return (MtIndex)db.getCachedObject(formTypeIdIndexCID);
}
public static FormTypeP lookupFormTypeId(MtDatabase db, int clinicId, int id) {
return (FormTypeP)getFormTypeIdIndex(db).lookup(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(db));
}
public static FormTypeP[] lookupObjectsFormTypeId(MtDatabase db, int clinicId, int id) {
return (FormTypeP[])getFormTypeIdIndex(db).lookupObjects(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(db), FormTypeP.class);
}
public static <E extends MtObject> MtObjectIterator<E> formTypeIdIterator(
MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
return getFormTypeIdIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, new Object[]{new Integer(toClinicId), new Integer(toId)}, getClass(db), 1, 0, FormTypeP.class);
}
public static <E extends MtObject> MtObjectIterator<E> formTypeIdIterator(
MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId,
MtClass filterClass, int direction, int numObjPerBuffer) {
return getFormTypeIdIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, new Object[]{new Integer(toClinicId), new Integer(toId)}, filterClass, direction, numObjPerBuffer, FormTypeP.class);
}
public static final String PERSISTENT_TYPE = "FormTypeP";
/**
 * @throws PersistenceException if no type found with given
 * clinic key and id number
 */
public static FormTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
throws PersistenceException
{
	// A null result from the id index becomes an OBJECT_NOT_FOUND exception, so this method never
	// returns null.
	FormTypeP result = lookupFormTypeId(db, clinicKey.getID(), id);
	if(result != null)
		return result;
	else throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
}
public static MtObjectIterator<FormTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey)
{
	Integer clinicId = new Integer(clinicKey.getID());
	return getFormTypeNameIndex(db).iterator(new Object[]{clinicId, ""}, new Object[]{clinicId, "\uffff"}, getClass(db), 1, 0);
}
public FormTypeP(MtDatabase db, ClinicDBKey clinicKey, int id, FormType prenatalType,
	Hashtable<Integer, FormElementTypeP> elementTypes)
throws PersistenceException
{
	// Java requires the superclass call first, so the name and its lowercased form are stored
	// before the permission check; for example "Prenatal Visit" is passed together with "prenatal
	// visit".
	super
		(getClass(db), clinicKey, id, prenatalType.getArchiveStatus(),
			prenatalType.getName(), prenatalType.getName().toLowerCase());
	ItemPermission p = new ItemPermission(getClass().getName(), "create");
	// checkPermission throws AccessControlException when the calling context lacks the create
	// permission for this class, so updateInternal runs only for permitted callers.
	AccessController.checkPermission(p);
	updateInternal(prenatalType, elementTypes);
}
public void update(FormType updatedType,
	Hashtable<Integer, FormElementTypeP> elementTypes)
throws PersistenceException
{
	ItemPermission p = new ItemPermission(getClass().getName(), "update");
	AccessController.checkPermission(p);
	String name = updatedType.getName();
	ArchiveStatus status = updatedType.getArchiveStatus();
	// Name, lowercased name and archive status go to the superclass before the parts are
	// reconciled.
	super.update(status, name, name.toLowerCase());
	updateInternal(updatedType, elementTypes);
}
/**
 * Reconciles stored parts with transient ones by part id in three passes: matching stored parts
 * are updated in place, unmatched transient parts are created and appended, and unmatched stored
 * parts are deleted last. For example, stored ids {1,2,3} against transient ids {2,3,4} updates 2
 * and 3, appends a new part 4 and deletes 1. Setting sequence from array position makes the
 * transient order the display order. Matching is a nested scan costing stored count times
 * transient count comparisons.
 */
private void
updateInternal(FormType updatedType, Hashtable<Integer, FormElementTypeP> elementTypes)
throws PersistenceException
{
	// If newest form type has fewer elements than the oldest, some must be
	// deleted. Some may also be added or updated
	FormPart[] updatedParts = updatedType.getParts();
	// Set correct sequence number
	for(int i = 0; i < updatedParts.length; i++)
		updatedParts[i].setSequence(i);
	// Now update/delete old parts as necessary
	FormPartP[] parts = getParts();
	// Array containing parts that were not updated:
	ArrayList<FormPartP> toDelete = new ArrayList<FormPartP>();
	// First pass: each stored part either absorbs the transient part with its id or is queued for
	// deletion.
	for(int partI = 0; partI < parts.length; partI++)
	{
		FormPartP next = parts[partI];
		int id = next.getId();
		// Iterate through updated parts
		boolean foundPart = false;
		for(int upI = 0; upI < updatedParts.length && !foundPart; upI++)
		{
			if(id == updatedParts[upI].getId())
			{
				// Hashtable.get returns null when no element type is registered under this part
				// id, and that null is passed to update unchanged.
				FormElementTypeP type =
					elementTypes.get(new Integer(next.getId()));
				next.update(updatedParts[upI], type);
				foundPart = true;
			}
		}
		// Queued rather than deleted at once, because the second pass still reads the id of every
		// stored part in the array.
		if(!foundPart) toDelete.add(next);
	}
	// Add new parts as necessary
	for(int upI = 0; upI < updatedParts.length; upI++)
	{
		FormPart next = updatedParts[upI];
		int id = next.getId();
		boolean foundPart = false;
		// Compares against the snapshot taken before any append, so a transient part is created
		// only when no previously stored part had its id.
		for(int partI = 0; partI < parts.length && !foundPart; partI++)
		{
			if(id == parts[partI].getId())
				foundPart = true;
		}
		// The transient part's concrete class chooses the persistent class to create; a part that
		// is none of FormSpace, FormHeading or FormElement is not added.
		if(!foundPart)
		{
			MtDatabase db = getMtDatabase();
			// Add another part
			if(next instanceof FormSpace)
				appendParts(new FormSpaceP(db, getClinicKey(), (FormSpace)next));
			else if(next instanceof FormHeading)
				appendParts(new FormHeadingP(db, getClinicKey(), (FormHeading)next));
			else if(next instanceof FormElement)
			{
				// Element parts also receive their FormElementTypeP, again keyed by part id and
				// null when absent.
				FormElementTypeP type =
					elementTypes.get(new Integer(next.getId()));
				appendParts(new FormElementP(db, getClinicKey(), (FormElement)next, type));
			}
		}
	}
	// Now delete the old parts
	Iterator<FormPartP> it = toDelete.iterator();
	// Runs only after both comparison passes have finished, so every stored part whose id is
	// absent from the transient type is removed here.
	while(it.hasNext())
	{
		FormPartP next = it.next();
		next.delete();
	}
	// Copied last, so the stored counter matches the transient type even when no part changed.
	setNextPartId(updatedType.getNextPartId());
}
/**
 * Each call builds a fresh FormType, with the part list produced by getTransientParts.
 */
public FormType getTransient()
{
	int id = getId();
	ArchiveStatus status = getTransientArchiveStatus();
	String name = getName();
	FormPart[] parts = getTransientParts();
	int nextPartID = getNextPartId();
	Date crDate = getCreationTimeDate();
	Date lcDate = getLastChangeTimeDate();
	return new FormType(id, status, name, parts, nextPartID, crDate, lcDate);
}
/**
 * Converts each stored part and sorts by sequence, because appended parts sit at the end of the
 * relationship whatever their sequence. For example, after an update with transient ids [4,2], the
 * stored order is [2,4], but sequences 0 and 1 put part 4 first again.
 */
private
FormPart[] getTransientParts()
{
	FormPartP[] partsP = getParts();
	FormPart[] parts = new FormPart[partsP.length];
	for(int i = 0; i < partsP.length; i++)
		parts[i] = partsP[i].getTransientPart();
	Arrays.sort(parts, FormPart.BY_SEQUENCE);
	return parts;
}
public PersistentObject getTransientObject()
{
	return getTransient();
}
/**
 * Linear scan that stops at the first part with this id; it returns null both when no part matches
 * and when the matching part is not a FormElementP.
 */
public FormElementP getElement(int elementId)
{
	FormPartP[] parts = getParts();
	for(int i = 0; i < parts.length; i++)
	{
		if(parts[i].getId() == elementId)
		{
			FormPartP part = parts[i];
			if(part instanceof FormElementP)
				return (FormElementP)part;
			else
				return null;
		}
	}
	return null;
}
public void delete(DBManager manager) throws PersistenceException
{
	ItemPermission p = new ItemPermission(getClass().getName(), "delete");
	AccessController.checkPermission(p);
	// The first entry's key travels in the exception, so the caller can report which entry blocks
	// the deletion.
	if(getEntriesSize() > 0)
	{
		Object one = getEntries()[0].getDBKey();
		throw new PersistenceException(one, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
	}
	// Parts are deleted one by one before remove() takes away the type, so none is left behind for
	// a type that no longer exists.
	FormPartP[] parts = getParts();
	for(int i = 0; i < parts.length; i++)
		parts[i].delete();
	remove();
}
/**
 * Builds a new key from id and name on each call; getKey and getExtendedKey both return this same
 * key.
 */
public FormTypeDBKey getDBKey()
{
	return new FormTypeDBKey(getId(), getName());
}
public IDBKey getKey()
{
	return getDBKey();
}
public IDBKey getExtendedKey()
{
	return getDBKey();
}
}
