/*
 * Stores one counter per clinic and persistent-type string in the Matisse database and hands out
 * its values one at a time. The counter holds the next value to issue; releaseNext returns that
 * value and writes back one more. Counters are found through a composite (clinic id, persistent
 * type) index, and getTransient copies the type and the next value into a SequenceNumber.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.server.database.SequenceNumber;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

public class SequenceNumberP extends BaseP {
  private static int CID
          = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.SequenceNumberP"));


  public static MtClass getClass(MtDatabase db) {
    return (MtClass)db.getCachedObject(CID);
  }


  public SequenceNumberP(final MtDatabase db, final int oid) {
    super(db, oid);
  }


  protected SequenceNumberP(final MtClass mtCls) {
    super(mtCls);
  }


  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db) {
    return ((MtClass)getClass(db)).instanceIterator(SequenceNumberP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
                                                                      final int numObjPerBuffer) {
    return ((MtClass)getClass(db)).instanceIterator(numObjPerBuffer, SequenceNumberP.class);
  }


  public static long getInstanceNumber(final MtDatabase db) {
    return ((MtClass)getClass(db)).getInstanceNumber();
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db) {
    return ((MtClass)getClass(db)).ownInstanceIterator(SequenceNumberP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
      final MtDatabase db, final int numObjPerBuffer) {
    return ((MtClass)getClass(db)).ownInstanceIterator(
           numObjPerBuffer, SequenceNumberP.class);
  }


  public static long getOwnInstanceNumber(final MtDatabase db) {
    return ((MtClass)getClass(db)).getOwnInstanceNumber();
  }


  /**
   * The type string is the second half of the index key, so it selects which sequence this counter
   * serves within its clinic.
   */
  private static int persistentTypeCID
          = MtDatabase.allocCID(new MtAttribute.Loader("persistentType",
                                                     SequenceNumberP.CID));


  public static MtAttribute getPersistentTypeAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(persistentTypeCID);
  }


  public final String getPersistentType() {
    return getString(getPersistentTypeAttribute(getMtDatabase()));
  }


  public final void setPersistentType(final String val) {
    setString(getPersistentTypeAttribute(getMtDatabase()), val);
  }


  public final void removePersistentType() {
    removeValue(getPersistentTypeAttribute(getMtDatabase()));
  }


  public final boolean isPersistentTypeDefaultValue() {
    return isDefaultValue(getPersistentTypeAttribute(getMtDatabase()));
  }


  /**
   * Holds the value the next releaseNext call will return, not the last value issued.
   */
  private static int nextCID
          = MtDatabase.allocCID(new MtAttribute.Loader("next",
                                                     SequenceNumberP.CID));


  public static MtAttribute getNextAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(nextCID);
  }


  public final int getNext() {
    return getInteger(getNextAttribute(getMtDatabase()));
  }


  public final void setNext(final int val) {
    setInteger(getNextAttribute(getMtDatabase()), val);
  }


  public final void removeNext() {
    removeValue(getNextAttribute(getMtDatabase()));
  }


  public final boolean isNextDefaultValue() {
    return isDefaultValue(getNextAttribute(getMtDatabase()));
  }




  /********************************************************
   * index
   */


  private static int persistentTypeIndexCID
          = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.persistentType"));


  public static MtIndex getPersistentTypeIndex(final MtDatabase db) {
    return (MtIndex)db.getCachedObject(persistentTypeIndexCID);
  }


  public static SequenceNumberP lookupPersistentType(final MtDatabase db, final int clinicId,
					         final String persistentType) {
    // Same pattern as the annotation index: the key array is (clinic id, type) in that order, and
    // the result is the single match or null.
    return (SequenceNumberP)getPersistentTypeIndex(db).lookup(new Object[] { new Integer(clinicId), persistentType }
                                                           ,
							   getClass(db));
  }


  public static SequenceNumberP[] lookupObjectsPersistentType(final MtDatabase db, final int clinicId,
						          final String persistentType) {
    return (SequenceNumberP[])getPersistentTypeIndex(db).lookupObjects(new Object[] { new Integer(clinicId), persistentType }
                                                              ,
								getClass(db),
								SequenceNumberP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> persistentTypeIterator(final MtDatabase db,
										final int fromClinicId,
										final String fromPersistentType,
										final int toClinicId,
										final String toPersistentType) {
    // Walks counters between the two (clinic id, type) keys, filtered to this class, passing
    // direction 1 and buffer size 0.
    return ((MtIndex)getPersistentTypeIndex(db)).iterator(new Object[] { new Integer(fromClinicId),
								           fromPersistentType }
							      ,
							      new Object[] { new Integer(toClinicId),
                                                                             toPersistentType }
                                                              ,
							      getClass(db),
							      1,
							      0,
							      SequenceNumberP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> persistentTypeIterator(final MtDatabase db,
										final int fromClinicId,
										final String fromPersistentType,
										final int toClinicId,
										final String toPersistentType,
										final MtClass filterClass,
										final int direction,
										final int numObjPerBuffer) {
    return ((MtIndex)getPersistentTypeIndex(db)).iterator(new Object[] { new Integer(fromClinicId),
								           fromPersistentType }
							      ,
							      new Object[] { new Integer(toClinicId),
                                                                             toPersistentType }
                                                              ,
							      filterClass,
							      direction,
							      numObjPerBuffer,
							      SequenceNumberP.class);
  }


  public static SequenceNumberP lookupPersistentType(final MtDatabase db, final ClinicDBKey clinicKey,
					             final String persistentType) {
    // Lets callers pass the clinic's key; only its numeric id is used for the lookup.
    return lookupPersistentType(db, clinicKey.getID(), persistentType);
  }




  /********************************************************
   * instance
   */


  public SequenceNumberP(final MtDatabase db, final ClinicDBKey clinicKey, final String persistentType,
		                   final int id) {
    // The superclass records the clinic key; this constructor then sets the type and the starting
    // value that the first releaseNext will hand out.
    super(getClass(db), clinicKey);

    setPersistentType(persistentType);
    setNext(id);
  }


  public SequenceNumberP(final MtDatabase db, final ClinicDBKey clinicKey, final String persistentType) {
    // Starts a new sequence at 1, so the first releaseNext returns 1 and leaves 2 stored.
    this(db, clinicKey, persistentType, 1);
  }


  public int releaseNext() {
    // Reads the current value, stores one more and returns the value read: with next at 5 the call
    // returns 5 and leaves 6. At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE under
    // Java int arithmetic. The read and the write are two separate attribute accesses on this
    // object.
    final int id = getNext();

    setNext(id+1);

    return id;
  }


  public void delete() {
    // Removes the counter without any permission check, unlike the annotation's delete.
    remove();
  }


  public SequenceNumber getTransient() {
    // Snapshot of the type and of the value the next releaseNext would return.
    return new SequenceNumber(getPersistentType(), getNext());
  }
}
