/*
 * Stores clinic pay types in the Matisse object database: each is a named object of one clinic,
 * with a GL account kept as a string and four relationships to currency transactions, clinic
 * locations and clinics. Schema objects for the class, attribute, relationships and two indexes
 * are resolved through cache ids allocated when the class loads. Lookups go through indexes keyed
 * by clinic id plus either search name or pay type id. Constructing, updating and deleting each
 * check an ItemPermission through AccessController before doing their work, and delete refuses
 * while currency transactions still point at the pay type. getTransient and getDBKey convert the
 * stored object to remote-side values.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * Persistent Base class for PayType.
 *
 */
public class PayTypeP extends NamedObjectP  
{
public static MtClass getClass(MtDatabase db)
{
  return (MtClass)db.getCachedObject(CID);
}

  /**
   * Static fields initialise in textual order, and every attribute, relationship and index loader
   * below is built from CID, so this declaration must stay above them.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PayTypeP"));

public PayTypeP(MtDatabase db, int mtOid) { super(db, mtOid); }

protected PayTypeP(MtClass mtCls) { super(mtCls); }

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
{
  return getClass(db).<E>instanceIterator(PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
{
  return getClass(db).<E>instanceIterator(numObjPerBuffer, PayTypeP.class);
}

public static long getInstanceNumber(MtDatabase db)
{
  return getClass(db).getInstanceNumber();
}

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
{
  return getClass(db).<E>ownInstanceIterator(PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
{
  return getClass(db).<E>ownInstanceIterator(numObjPerBuffer, PayTypeP.class);
}

public static long getOwnInstanceNumber(MtDatabase db)
{
  return getClass(db).getOwnInstanceNumber();
}

/**
 * GLAccountString keeps the account as text; the private update writes it with
 * GLAccountNumber.toString and getTransient reads it back with toGLAccountNumber.
 */
private static int gLAccountStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountString", CID));
public static MtAttribute getGLAccountStringAttribute(MtDatabase db)
{
  return (MtAttribute)db.getCachedObject(gLAccountStringCID);
}

public final String getGLAccountString()
{
  return getString(getGLAccountStringAttribute(getMtDatabase()));
}

public final void setGLAccountString(String val)
{
  setString(getGLAccountStringAttribute(getMtDatabase()), val);
}

public final void removeGLAccountString()
{
  removeValue(getGLAccountStringAttribute(getMtDatabase()));
}

public final boolean isGLAccountStringDefaultValue()
{
  return isDefaultValue(getGLAccountStringAttribute(getMtDatabase()));
}

/**
 * Links this pay type to its currency transactions, and delete checks this list before removing
 * the object.
 */
private static int currencyTransCID = MtDatabase.allocCID(new MtRelationship.Loader("currencyTrans", CID));
public static MtRelationship getCurrencyTransRelationship(MtDatabase db)
{
  return (MtRelationship)db.getCachedObject(currencyTransCID);
}

/**
 * Loads every successor into a CurrencyTranP array, so for a mere count getCurrencyTransSize
 * avoids building the array.
 */
public final CurrencyTranP[] getCurrencyTrans()
{
  return (CurrencyTranP[])getSuccessors(getCurrencyTransRelationship(getMtDatabase()), CurrencyTranP.class);
}

public final int getCurrencyTransSize()
{
  return getSuccessorSize(getCurrencyTransRelationship(getMtDatabase()));
}

public final <E extends MtObject> MtObjectIterator<E> currencyTransIterator()
{
  return successorIterator(getCurrencyTransRelationship(getMtDatabase()), CurrencyTranP.class);
}

/**
 * Replaces the whole successor list with succs, while the append and prepend methods add to the
 * existing list.
 */
public final void setCurrencyTrans(CurrencyTranP[] succs)
{
  setSuccessors(getCurrencyTransRelationship(getMtDatabase()), succs);
}

public final void prependCurrencyTrans(CurrencyTranP succ)
{
  prependSuccessor(getCurrencyTransRelationship(getMtDatabase()), succ);
}

public final void appendCurrencyTrans(CurrencyTranP succ)
{
  appendSuccessor(getCurrencyTransRelationship(getMtDatabase()), succ);
}

public final void appendCurrencyTrans(CurrencyTranP[] succs)
{
  addSuccessors(getCurrencyTransRelationship(getMtDatabase()), succs);
}

/**
 * Unlike the other relationship accessors, the remove methods in each group are not final, so
 * subclasses may override them.
 */
public void removeCurrencyTrans(CurrencyTranP[] succs)
{
  removeSuccessors(getCurrencyTransRelationship(getMtDatabase()), succs);
}

public void removeCurrencyTrans(CurrencyTranP succ)
{
  removeSuccessor(getCurrencyTransRelationship(getMtDatabase()), succ);
}

public final void clearCurrencyTrans()
{
  clearSuccessors(getCurrencyTransRelationship(getMtDatabase()));
}

/**
 * Relationship to clinic locations, with the same accessor set as currencyTrans but typed to
 * ClinicLocationP.
 */
private static int defaultFunderPayTypeLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultFunderPayTypeLocation", CID));
public static MtRelationship getDefaultFunderPayTypeLocationRelationship(MtDatabase db)
{
  return (MtRelationship)db.getCachedObject(defaultFunderPayTypeLocationCID);
}

public final ClinicLocationP[] getDefaultFunderPayTypeLocation()
{
  return (ClinicLocationP[])getSuccessors(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), ClinicLocationP.class);
}

public final int getDefaultFunderPayTypeLocationSize()
{
  return getSuccessorSize(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()));
}

public final <E extends MtObject> MtObjectIterator<E> defaultFunderPayTypeLocationIterator()
{
  return successorIterator(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), ClinicLocationP.class);
}

public final void setDefaultFunderPayTypeLocation(ClinicLocationP[] succs)
{
  setSuccessors(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succs);
}

public final void prependDefaultFunderPayTypeLocation(ClinicLocationP succ)
{
  prependSuccessor(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void appendDefaultFunderPayTypeLocation(ClinicLocationP succ)
{
  appendSuccessor(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void appendDefaultFunderPayTypeLocation(ClinicLocationP[] succs)
{
  addSuccessors(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succs);
}

public void removeDefaultFunderPayTypeLocation(ClinicLocationP[] succs)
{
  removeSuccessors(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succs);
}

public void removeDefaultFunderPayTypeLocation(ClinicLocationP succ)
{
  removeSuccessor(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void clearDefaultFunderPayTypeLocation()
{
  clearSuccessors(getDefaultFunderPayTypeLocationRelationship(getMtDatabase()));
}

/**
 * A separate relationship to clinic locations; it has the same accessors as the funder one but is
 * a different list.
 */
private static int defaultPatientPayTypeLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultPatientPayTypeLocation", CID));
public static MtRelationship getDefaultPatientPayTypeLocationRelationship(MtDatabase db)
{
  return (MtRelationship)db.getCachedObject(defaultPatientPayTypeLocationCID);
}

public final ClinicLocationP[] getDefaultPatientPayTypeLocation()
{
  return (ClinicLocationP[])getSuccessors(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), ClinicLocationP.class);
}

public final int getDefaultPatientPayTypeLocationSize()
{
  return getSuccessorSize(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()));
}

public final <E extends MtObject> MtObjectIterator<E> defaultPatientPayTypeLocationIterator()
{
  return successorIterator(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), ClinicLocationP.class);
}

public final void setDefaultPatientPayTypeLocation(ClinicLocationP[] succs)
{
  setSuccessors(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succs);
}

public final void prependDefaultPatientPayTypeLocation(ClinicLocationP succ)
{
  prependSuccessor(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void appendDefaultPatientPayTypeLocation(ClinicLocationP succ)
{
  appendSuccessor(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void appendDefaultPatientPayTypeLocation(ClinicLocationP[] succs)
{
  addSuccessors(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succs);
}

public void removeDefaultPatientPayTypeLocation(ClinicLocationP[] succs)
{
  removeSuccessors(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succs);
}

public void removeDefaultPatientPayTypeLocation(ClinicLocationP succ)
{
  removeSuccessor(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()), succ);
}

public final void clearDefaultPatientPayTypeLocation()
{
  clearSuccessors(getDefaultPatientPayTypeLocationRelationship(getMtDatabase()));
}

/**
 * Relationship to ClinicP objects, following the same pattern of get, size, iterate, set, add and
 * remove.
 */
private static int compensationPayTypeClinicsCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationPayTypeClinics", CID));
public static MtRelationship getCompensationPayTypeClinicsRelationship(MtDatabase db)
{
  return (MtRelationship)db.getCachedObject(compensationPayTypeClinicsCID);
}

public final ClinicP[] getCompensationPayTypeClinics()
{
  return (ClinicP[])getSuccessors(getCompensationPayTypeClinicsRelationship(getMtDatabase()), ClinicP.class);
}

public final int getCompensationPayTypeClinicsSize()
{
  return getSuccessorSize(getCompensationPayTypeClinicsRelationship(getMtDatabase()));
}

public final <E extends MtObject> MtObjectIterator<E> compensationPayTypeClinicsIterator()
{
  return successorIterator(getCompensationPayTypeClinicsRelationship(getMtDatabase()), ClinicP.class);
}

public final void setCompensationPayTypeClinics(ClinicP[] succs)
{
  setSuccessors(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succs);
}

public final void prependCompensationPayTypeClinics(ClinicP succ)
{
  prependSuccessor(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succ);
}

public final void appendCompensationPayTypeClinics(ClinicP succ)
{
  appendSuccessor(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succ);
}

public final void appendCompensationPayTypeClinics(ClinicP[] succs)
{
  addSuccessors(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succs);
}

public void removeCompensationPayTypeClinics(ClinicP[] succs)
{
  removeSuccessors(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succs);
}

public void removeCompensationPayTypeClinics(ClinicP succ)
{
  removeSuccessor(getCompensationPayTypeClinicsRelationship(getMtDatabase()), succ);
}

public final void clearCompensationPayTypeClinics()
{
  clearSuccessors(getCompensationPayTypeClinicsRelationship(getMtDatabase()));
}

/**
 * Composite index keyed first by clinic id and then by search name, so entries of one clinic sit
 * together in name order, which nameIteratorForClinic relies on.
 */
private static int payTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.payTypeName"));
public static MtIndex getPayTypeNameIndex(MtDatabase db)
{
  return (MtIndex)db.getCachedObject(payTypeNameIndexCID);
}

public static PayTypeP lookupPayTypeName(MtDatabase db, int clinicId, String searchName)
{
  // Boxes the clinic id with searchName as the two-part key and returns the single match, or null
  // when none exists.
  return (PayTypeP)getPayTypeNameIndex(db).lookup(new Object[] {new Integer(clinicId), searchName}, getClass(db));
}

public static PayTypeP[] lookupObjectsPayTypeName(MtDatabase db, int clinicId, String searchName)
{
  // Same key as lookupPayTypeName but returns every match as an array rather than one object.
  return (PayTypeP[])getPayTypeNameIndex(db).lookupObjects(new Object[] {new Integer(clinicId), searchName}, getClass(db), PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> payTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
{
  // Walks the index between the two composite keys, restricted to this schema class, using fixed
  // direction and buffer arguments; the longer overload lets the caller choose them.
  return getPayTypeNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName}, new Object[] {new Integer(toClinicId), toSearchName}, getClass(db), 1, 0, PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> payTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer)
{
  return getPayTypeNameIndex(db).iterator(new Object[] {new Integer(fromClinicId), fromSearchName}, new Object[] {new Integer(toClinicId), toSearchName}, filterClass, direction, numObjPerBuffer, PayTypeP.class);
}

/**
 * Composite index keyed by clinic id and pay type id; lookupId uses it to find one pay type within
 * a clinic.
 */
private static int payTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.PayTypeId"));
public static MtIndex getPayTypeIdIndex(MtDatabase db)
{
  return (MtIndex)db.getCachedObject(payTypeIdIndexCID);
}

public static PayTypeP lookupPayTypeId(MtDatabase db, int clinicId, int id)
{
  return (PayTypeP)getPayTypeIdIndex(db).lookup(new Object[] {new Integer(clinicId), new Integer(id)}, getClass(db));
}

public static PayTypeP[] lookupObjectsPayTypeId(MtDatabase db, int clinicId, int id)
{
  return (PayTypeP[])getPayTypeIdIndex(db).lookupObjects(new Object[] {new Integer(clinicId), new Integer(id)}, getClass(db), PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> payTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
{
  return getPayTypeIdIndex(db).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromId)}, new Object[] {new Integer(toClinicId), new Integer(toId)}, getClass(db), 1, 0, PayTypeP.class);
}

public static <E extends MtObject> MtObjectIterator<E> payTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
{
  return getPayTypeIdIndex(db).iterator(new Object[] {new Integer(fromClinicId), new Integer(fromId)}, new Object[] {new Integer(toClinicId), new Integer(toId)}, filterClass, direction, numObjPerBuffer, PayTypeP.class);
}

/**
 * returns a persistent PayType instance.
 * @param ClinicDBKey clinicKey
 * @param int id
 * @return PayTypeP
 * @throws PersistenceException if no PayType with this id exists for the clinic
 */
public static PayTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
	// clinicKey must not be null, since its id forms the first part of the index key.
	PayTypeP result = PayTypeP.lookupPayTypeId(db, clinicKey.getID(), id);
	if (null != result) return result;
	else { throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}
}

/**
 * Returns iterator over PayType for the specified clinic
 * @param ClinicDBKey clinicKey
 * @return MtObjectIterator<PayTypeP> all PayTypes for the clinic
 */
public static MtObjectIterator<PayTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
	Integer clinicId = Integer.valueOf(clinicKey.getID());
	return getPayTypeNameIndex(db).iterator(new Object[] {clinicId, ""}, new Object[] {clinicId, "\uffff"}, getClass(db), 1, 0);
}

public PayTypeP(MtDatabase db, ClinicDBKey clinicKey, int id, String name, GLAccountNumber glAccount) {
    // Passes the lower-cased name as the second string alongside the name; a null name throws
    // NullPointerException here before the superclass constructor runs.
    super(PayTypeP.getClass(db), clinicKey, id, name, name.toLowerCase());
    // The permission is named after the runtime class, so a subclass is checked under its own
    // name; checkPermission throws AccessControlException when the caller lacks "create", and only
    // after it passes is the GL account stored.
    ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
    java.security.AccessController.checkPermission(p);
    update(glAccount);
}
public void update(String name, GLAccountNumber glAccount) {
    // Checking "update" before any setter means a denied caller changes neither the name nor the
    // GL account.
    ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
    java.security.AccessController.checkPermission(p);
    super.update(name, name.toLowerCase());
	update(glAccount);
}
private void update(GLAccountNumber glAccount) {
	// Stores the account in its text form, the only representation the schema attribute holds.
	setGLAccountString(GLAccountNumber.toString(glAccount));
}
/**
 * Removes this PayType, unless currency transactions still refer to it.
 */
public void delete(DBManager manager) throws PersistenceException {
    ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
    java.security.AccessController.checkPermission(p);
	// Pay types still referenced by currency transactions cannot be removed; for example, with two
	// linked transactions the object stays and the exception reports the first one's owner.
	if (this.getCurrencyTransSize() > 0) {
		// Only the first transaction's owner key is passed, giving the caller one concrete record
		// that blocks deletion.
		Object one = this.getCurrencyTrans()[0].getOwner().getEntityDBKey();
		throw new PersistenceException(one, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
	}
	// Reached only after the permission check passes and no currency transactions remain.
	remove();
}

/**
 * Returns a transient PayType instance.
 * @return PayType created
 */
public PayType getTransient() {
	// Turns the stored account text back into a GLAccountNumber, the reverse of the private
	// update.
	GLAccountNumber glAccount = GLAccountNumber.toGLAccountNumber(getGLAccountString());
	return new PayType(getId(), getName(), glAccount, getCreationTimeDate(), getLastChangeTimeDate());
}
public PersistentObject getTransientObject() {
    return getTransient();
}
/**
 * Returns the DBKey of this PayType.
 * @return PayTypeDBKey
 */
public PayTypeDBKey getDBKey() {
	// The key carries only id and name; the clinic is not part of it.
	return new PayTypeDBKey(getId(), getName());
}

/**
 * getKey and getExtendedKey both return the same PayTypeDBKey, so the two keys never differ for a
 * pay type.
 */
public IDBKey getKey() {
    return getDBKey();
}

public IDBKey getExtendedKey() {
    return getDBKey();
}

public static final String PERSISTENT_TYPE = "PayTypeP";
}
