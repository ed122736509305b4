/*
 * Supplies the common persistent base for clinic objects: a schema-mapped integer id, creation,
 * last-change and last-user-change times in milliseconds, creator and modifier user ids, and a
 * byte archive status, each reached through a descriptor slot resolved from the object's database.
 * The protected constructors stamp these fields on creation, using the user that ClientSession
 * binds to the current thread. The update methods refresh the modifier and change times on each
 * later write. Static helpers convert arrays of these objects to transient objects or keys, delete
 * them in order, or search them, while subclasses supply delete, getTransientObject, getKey and
 * getExtendedKey.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.ClientSession;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Base class of clinic database objects that carry an id, change times,
 * user ids and an archive status.
 *
 */
public abstract class ObjectP extends BaseP {

    /**
     * Allocated before the attribute slots below, since each attribute loader takes this id and
     * static fields initialize in textual order.
     */
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader("com.dordenia.persist.clinic.ObjectP"));

    /**
      * Get the class representing ObjectP.
      */

    static public MtClass getClass(MtDatabase db){
        return (MtClass)db.getCachedObject(CID);
    }

    /**
      * This constructor is used to load objects saved in the database.
      */

    public ObjectP(MtDatabase db, int mtOid){
        super(db, mtOid);
    }

    /**
      * This constructor is used by generated subclasses to construct an
      * object of that subclass, which is persistent, but not created
      * in the database yet.
      */

    protected ObjectP(MtClass mtCls){
        super(mtCls);
    }

    /**
     * Iterates the instances reported by the schema class, typed through ObjectP; the
     * numObjPerBuffer overload passes the buffer size through unchanged.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db){
            return getClass(db).instanceIterator(ObjectP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
                                               int numObjPerBuffer){
            return getClass(db).instanceIterator(numObjPerBuffer, ObjectP.class);
    }

    public static long getInstanceNumber(MtDatabase db){
            return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db){
            return getClass(db).ownInstanceIterator(ObjectP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
                                                  int numObjPerBuffer){
            return getClass(db).ownInstanceIterator(numObjPerBuffer, ObjectP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db){
            return getClass(db).getOwnInstanceNumber();
    }

        /**
         * Integer id attribute; the constructor writes it once from its id argument, and getId
         * returns it as a primitive int.
         */
        private static int idCID = MtDatabase.allocCID(
            new MtAttribute.Loader("id", CID));

    static public MtAttribute getIdAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(idCID);
    }

    public final int getId(){
            return getInteger(getIdAttribute(getMtDatabase()));
    }

    public final void setId(int val){
        setInteger(getIdAttribute(getMtDatabase()), val);
    }

    public final void removeId() {
        removeValue(getIdAttribute(getMtDatabase()));
    }

    public final boolean isIdDefaultValue(){
        return isDefaultValue(getIdAttribute(getMtDatabase()));
    }

        /**
         * Creation time is a long of epoch milliseconds, written from Date.getTime() in the
         * constructor; getCreationTimeDate wraps it back into a Date.
         */
        private static int creationTimeCID = MtDatabase.allocCID(
            new MtAttribute.Loader("creationTime", CID));

    static public MtAttribute getCreationTimeAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(creationTimeCID);
    }

    public final long getCreationTime(){
            return getLong(getCreationTimeAttribute(getMtDatabase()));
    }

    public final void setCreationTime(long val){
        setLong(getCreationTimeAttribute(getMtDatabase()), val);
    }

    public final void removeCreationTime() {
        removeValue(getCreationTimeAttribute(getMtDatabase()));
    }

    public final boolean isCreationTimeDefaultValue(){
        return isDefaultValue(getCreationTimeAttribute(getMtDatabase()));
    }

        /**
         * Last change time is rewritten on every update() call, whether or not a session user is
         * known.
         */
        private static int lastChangeTimeCID = MtDatabase.allocCID(
            new MtAttribute.Loader("lastChangeTime", CID));

    static public MtAttribute getLastChangeTimeAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(lastChangeTimeCID);
    }

    public final long getLastChangeTime(){
            return getLong(getLastChangeTimeAttribute(getMtDatabase()));
    }

    public final void setLastChangeTime(long val){
        setLong(getLastChangeTimeAttribute(getMtDatabase()), val);
    }

    public final void removeLastChangeTime() {
        removeValue(getLastChangeTimeAttribute(getMtDatabase()));
    }

    public final boolean isLastChangeTimeDefaultValue(){
        return isDefaultValue(getLastChangeTimeAttribute(getMtDatabase()));
    }

        /**
         * Written only when ClientSession reports a user for the thread, so it can stay at its
         * default while lastChangeTime moves on.
         */
        private static int lastUserChangeTimeCID = MtDatabase.allocCID(
            new MtAttribute.Loader("lastUserChangeTime", CID));

    static public MtAttribute getLastUserChangeTimeAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(lastUserChangeTimeCID);
    }

    public final long getLastUserChangeTime(){
            return getLong(getLastUserChangeTimeAttribute(getMtDatabase()));
    }

    public final void setLastUserChangeTime(long val){
        setLong(getLastUserChangeTimeAttribute(getMtDatabase()), val);
    }

    public final void removeLastUserChangeTime() {
        removeValue(getLastUserChangeTimeAttribute(getMtDatabase()));
    }

    public final boolean isLastUserChangeTimeDefaultValue(){
        return isDefaultValue(getLastUserChangeTimeAttribute(getMtDatabase()));
    }

        /**
         * Archive status is kept as a single byte holding an ArchiveStatus level;
         * isActiveArchiveStatus and getTransientArchiveStatus interpret it through ArchiveStatus.
         */
        private static int archiveStatusCID = MtDatabase.allocCID(
            new MtAttribute.Loader("archiveStatus", CID));

    static public MtAttribute getArchiveStatusAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(archiveStatusCID);
    }

    public final byte getArchiveStatus(){
            return getByte(getArchiveStatusAttribute(getMtDatabase()));
    }

    public final void setArchiveStatus(byte val){
        setByte(getArchiveStatusAttribute(getMtDatabase()), val);
    }

    public final void removeArchiveStatus() {
        removeValue(getArchiveStatusAttribute(getMtDatabase()));
    }

    public final boolean isArchiveStatusDefaultValue(){
        return isDefaultValue(getArchiveStatusAttribute(getMtDatabase()));
    }

        /**
         * Creator id is written only at construction, and only when a session user exists;
         * getCreatedByUserKey treats a negative value as no user.
         */
        private static int createdByUserIDCID = MtDatabase.allocCID(
            new MtAttribute.Loader("createdByUserID", CID));

    static public MtAttribute getCreatedByUserIDAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(createdByUserIDCID);
    }

    public final int getCreatedByUserID(){
            return getInteger(getCreatedByUserIDAttribute(getMtDatabase()));
    }

    public final void setCreatedByUserID(int val){
        setInteger(getCreatedByUserIDAttribute(getMtDatabase()), val);
    }

    public final void removeCreatedByUserID() {
        removeValue(getCreatedByUserIDAttribute(getMtDatabase()));
    }

    public final boolean isCreatedByUserIDDefaultValue(){
        return isDefaultValue(getCreatedByUserIDAttribute(getMtDatabase()));
    }

        /**
         * Modifier id starts equal to the creator id and is replaced by the session user's id on
         * each update().
         */
        private static int modifiedByUserIDCID = MtDatabase.allocCID(
            new MtAttribute.Loader("modifiedByUserID", CID));

    static public MtAttribute getModifiedByUserIDAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(modifiedByUserIDCID);
    }


    public final int getModifiedByUserID(){
            return getInteger(getModifiedByUserIDAttribute(getMtDatabase()));
    }

    public final void setModifiedByUserID(int val){
        setInteger(getModifiedByUserIDAttribute(getMtDatabase()), val);
    }

    public final void removeModifiedByUserID() {
        removeValue(getModifiedByUserIDAttribute(getMtDatabase()));
    }

    public final boolean isModifiedByUserIDDefaultValue(){
        return isDefaultValue(getModifiedByUserIDAttribute(getMtDatabase()));
    }

    public static final long DATE_UNSET = -999999999999999999l;

    /**
     * Orders by creation time, oldest first, with null objects placed first. A null a against a
     * non-null b gives -1, and two nulls give 0. For creation times 1000 and 2500 the difference
     * is -1500, so the result is -1; only the sign of the difference is returned, as -1, 0 or 1.
     */
    public static final Comparator<ObjectP> BY_CREATION_DATE_TIME =
        new Comparator<ObjectP>() {
        @Override
        public int compare(ObjectP a, ObjectP b) {
            if (a == null) {
                return b == null ? 0 : -1;
            }

            if (b == null) {
                return 1;
            }
            long aTime = a.getCreationTime();
            long bTime = b.getCreationTime();
            long diff = (aTime - bTime);
            return diff < 0 ? -1 : (diff == 0 ? 0 : 1);
        }
    };

    /**
     * Returns null for a null object; otherwise the cast to T is unchecked, so a wrong T only
     * fails where the caller uses the result.
     */
    public static <T> T getTransientObject(ObjectP objectP, Class<?> T){
      if (objectP == null) {
        return null;
      }
      return (T)objectP.getTransientObject();
    }

    /**
     * Builds an array whose runtime component type is the class passed in, so the T[] cast matches
     * it. A null input array gives a zero-length array, while a null element throws
     * NullPointerException when its getTransientObject is called.
     */
    public static <T> T[] getTransientObjects(ObjectP[] objectsP, Class<?> T){
        int size = objectsP == null ? 0 : objectsP.length;
        Object[] objects = (Object[])Array.newInstance(T, size);
        for(int i = 0; i < size; i++){
            objects[i] = objectsP[i].getTransientObject();
        }
        return (T[])objects;
    }

    /**
    * Returns the keys of the array of objectsP
    * @param objectsP - array of ObjectP
    * @param keyClass  - class of transient keys for ObjectP
    * @param extended - If true, returns keys of the extended type for each object,
    *                   otherwise keys of the general type.
    * @return keys for array of ObjectP
    */
    public static <T extends IDBKey> T[] getTransientKeys(ObjectP[] objectsP,
                                                          Class<T> keyClass,
                                                          boolean extended) {
        
        // Includes every object, because testActive is passed as false.
        return getTransientKeys(objectsP, keyClass, extended, false, false);
    }

    /**
    * Returns the keys of the array of objectsP
    * @param objectsP - array of ObjectP
    * @param keyClass  - class of transient keys for ObjectP
    * @param extended - If true, returns keys of the extended type for each object,
    *                   otherwise keys of the general type.
    * @param testActive - if true, only objects whose active state equals 'active' are included
    * @param active - the active state required when testActive is true
    * @return keys for array of ObjectP
    */
   public static <T extends IDBKey> T[] getTransientKeys(ObjectP[] objectsP,
                                                          Class<T> keyClass,
                                                          boolean extended,
                                                          boolean testActive,
                                                          boolean active) {

      // An object is admitted when testActive is false or when its active state equals active;
      // with testActive true and active false, for example, only objects not counted as active are
      // kept. The input array must not be null, since the for-each loop dereferences it.
      List<T> objectsPList = new ArrayList<T>();
      for (ObjectP next : objectsP) {

          if ((active == next.isActiveArchiveStatus()) || (!testActive)) {

            if (extended) {
              objectsPList.add((T)next.getExtendedKey());
            } else {
              objectsPList.add((T)next.getKey());
            }
        }
      }

      //noinspection unchecked
      IDBKey[] keys = (IDBKey[])Array.newInstance(keyClass, objectsPList.size());
      // Array.newInstance gives an array of exactly keyClass with the filtered size, so toArray
      // fills it in place and the T[] cast matches its runtime type.
      objectsPList.toArray(keys);
      return (T[])keys;
   }

    /**
     * Calls each object's own delete in array order; an exception from one stops the loop, leaving
     * later objects untouched while earlier deletions stand.
     */
    public static void delete(ObjectP[] objects, DBManager manager)
                throws PersistenceException {
        for (int i = 0; i < objects.length; ++i) {
            objects[i].delete(manager);
        }
    }

    /**
      * Returns the index of the target.
      */

    public static int indexOf (ObjectP target, ObjectP[] array){
        // A null target yields -1 before the array is touched; otherwise the first element for
        // which target.equals holds wins, and null elements are simply passed to equals.
        if(target == null){
            return -1;
        }
        for(int i = 0; i < array.length; i++){
            if(target.equals(array[i])){
                return i;
            }
        }
        return -1;
    }

    private transient ClinicDBKey mClinicKey = null;

   //
   //   Constructors
   //
    protected ObjectP(MtClass classP, ClinicDBKey clinicKey, int id, ArchiveStatus status){
      super(classP, clinicKey);
      setId(id);
      // A single timestamp is taken, so creation and last-change times start identical.
      long now = (new Date()).getTime();
      setCreationTime(now);
      setLastChangeTime(now);
      // The creating user comes from the session bound to the current thread; with none, the user
      // ids and last-user-change time are not written and keep their defaults.
      UserDBKey userDBKey = ClientSession.getUserDBKeyByThread();
      if (userDBKey != null) {
          setCreatedByUserID(userDBKey.getID());
          setModifiedByUserID(userDBKey.getID());
          setLastUserChangeTime(now);
      }
      
      // A null status leaves the archive status attribute at its default.
      if(status != null){
         setArchiveStatus(status.getLevel());
      }
   }

   protected ObjectP(MtClass classP, ClinicDBKey clinicKey, int id){
       // Defaults new objects to ArchiveStatus.ACTIVE.
       this(classP, clinicKey, id, ArchiveStatus.ACTIVE);
   }
   
   protected void update(ArchiveStatus status){
      // The status is applied first, and a null status keeps the current one; update() then stamps
      // the modifier and the times.
      if(status != null){
         setArchiveStatus(status.getLevel());
      }
      update();
   }

   protected void update(){
      // lastUserChangeTime and lastChangeTime come from separate Date instances, so when both are
      // written they can differ by a few milliseconds.
      UserDBKey userDBKey = ClientSession.getUserDBKeyByThread();
      if (userDBKey != null) {
          setModifiedByUserID(userDBKey.getID());
          setLastUserChangeTime(new Date().getTime());
      }
      setLastChangeTime((new Date()).getTime());
   }

   //
   //  Public and Protected Member Functions
   //
   public abstract void delete(DBManager manager) throws PersistenceException;

   public abstract PersistentObject getTransientObject();

   public abstract IDBKey getKey();

   public abstract IDBKey getExtendedKey();

   /**
   * The time when the object was last changed.
   */
   public Date getLastChangeTimeDate(){
      return new Date(getLastChangeTime());
   }

   public Date getLastUserChangeTimeDate() {
       return new Date(getLastUserChangeTime());
   }
   
   /**
   * The time when the object was created.
   */
   public Date getCreationTimeDate(){
      return new Date(getCreationTime());
   }

   /**
   * @return True if the archive status of the ObjectP counts as active
   */
   public boolean isActiveArchiveStatus(){
      return ArchiveStatus.isActive(getArchiveStatus());
   }
   
   /**
    * Converts the stored byte back through ArchiveStatus.getStatus, the counterpart of the
    * getLevel value that the constructor and update write.
    */
   public ArchiveStatus getTransientArchiveStatus(){
      return ArchiveStatus.getStatus(getArchiveStatus());
   }
   
   /**
   * @return the key of the user who created the object, or null if the stored id is negative
   */
   public UserDBKey getCreatedByUserKey(){
       int userId = getCreatedByUserID();
       if (userId < 0)
           return null;
       return new UserDBKey(userId);
   }

   public UserDBKey getModifiedByUserKey(){
       // As in getCreatedByUserKey, a negative stored id yields null instead of a key.
       int userId = getModifiedByUserID();
       if (userId < 0)
           return null;
       return new UserDBKey(userId);
   } 



}
