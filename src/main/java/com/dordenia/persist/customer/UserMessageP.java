/*
 * Maps a user message onto a persistent class of a Matisse object database, with its id, name,
 * contents and priority, plus creation, last-change and expiration times stored as longs. Each
 * attribute is reached through an MtAttribute descriptor fetched from the database's object cache
 * by an id allocated once when the class loads. Instances are found by class iterators or by the
 * userMessageId index on the integer id, and lookupId wraps that index lookup so that a miss
 * becomes a PersistenceException. Subclasses create objects through the protected constructor,
 * which stamps both timestamps with the current time, then change them through update, which
 * refreshes only the last-change time, and remove them through delete after a permission check.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;

import java.security.AccessController;
import java.util.Date;

public abstract class UserMessageP extends MtObject {
  /**
   * Key of this class's MtClass descriptor in a database's object cache. Every attribute loader
   * below is built with this value, so it must be initialised first, which the textual order of
   * static initialisers guarantees.
   */
  private static int CID = MtDatabase.allocCID(
      new MtClass.Loader("com.dordenia.persist.customer.UserMessageP"));

  /**
   * The same CID is resolved against whichever database is passed, so one allocation serves every
   * open database.
   */
  public static MtClass getClass(MtDatabase db) {
    return (MtClass)db.getCachedObject (CID);
  }

  public UserMessageP (MtDatabase db, int oid) {
    super(db, oid);
  }

  protected UserMessageP (MtClass mtCls) {
    super(mtCls);
  }

  /**
   * Both iterator forms hand UserMessageP.class to the library so the elements come back typed,
   * and the buffer_cc overloads only add a caller-chosen buffer size.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator (MtDatabase db) {
    MtClass mtcls = getClass(db);
    return mtcls.instanceIterator (UserMessageP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator (MtDatabase db,
      int buffer_cc) {
    MtClass mtcls = getClass(db);
    return mtcls.instanceIterator (buffer_cc, UserMessageP.class);
  }

  /**
   * Count comes from the class descriptor, not from walking an iterator.
   */
  public static long getInstanceNumber(MtDatabase db) {
    MtClass mtcls = getClass(db);
    return mtcls.getInstanceNumber ();
  }
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    MtClass mtcls = getClass(db);
    return mtcls.ownInstanceIterator(UserMessageP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
      int buffer_cc) {
    MtClass mtcls = getClass(db);
    return mtcls.ownInstanceIterator(buffer_cc, UserMessageP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db) {
    MtClass mtcls = getClass(db);
    return mtcls.getOwnInstanceNumber();
  }

  /**
   * Attribute ids follow one pattern: the attribute name paired with the owning class's CID,
   * resolved later through the same cache as the class.
   */
  private static int idCID = MtDatabase.allocCID(
      new MtAttribute.Loader("id", CID));

  public static MtAttribute getIdAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (idCID);
  }

  /**
   * Each accessor resolves the attribute through this object's own database, so it works for
   * whichever database the object is bound to.
   */
  public final int getId () {
    return getInteger (getIdAttribute (getMtDatabase()));
  }

  public final void setId (int val) {
    setInteger (getIdAttribute (getMtDatabase()), val);
  }

  /**
   * Clears the stored value. isIdDefaultValue then reports whether the attribute holds its default
   * rather than an explicit value.
   */
  public final void removeId() {
    removeValue(getIdAttribute (getMtDatabase()));
  }

  public final boolean isIdDefaultValue() {
    return isDefaultValue(getIdAttribute (getMtDatabase()));
  }
  private static int nameCID = MtDatabase.allocCID(
      new MtAttribute.Loader("name", CID));

  public static MtAttribute getNameAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (nameCID);
  }

  public final String getName () {
    return getString (getNameAttribute (getMtDatabase()));
  }

  public final void setName (String val) {
    setString (getNameAttribute (getMtDatabase()), val);
  }

  public final void removeName() {
    removeValue(getNameAttribute (getMtDatabase()));
  }

  public final boolean isNameDefaultValue() {
    return isDefaultValue(getNameAttribute (getMtDatabase()));
  }
  private static int contentsCID = MtDatabase.allocCID(
      new MtAttribute.Loader("contents", CID));

  public static MtAttribute getContentsAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (contentsCID);
  }

  public final String getContents () {
    return getString (getContentsAttribute (getMtDatabase()));
  }

  public final void setContents (String val) {
    setString (getContentsAttribute (getMtDatabase()), val);
  }

  public final void removeContents() {
    removeValue(getContentsAttribute (getMtDatabase()));
  }

  public final boolean isContentsDefaultValue() {
    return isDefaultValue(getContentsAttribute (getMtDatabase()));
  }
  private static int creationDateTimeCID = MtDatabase.allocCID(
      new MtAttribute.Loader("creationDateTime", CID));

  public static MtAttribute getCreationDateTimeAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (creationDateTimeCID);
  }

  /**
   * Times are held as longs. The constructor produces them with ConvertPersistent.toLong and
   * update uses DayDateTime.toLong for the expiration.
   */
  public final long getCreationDateTime () {
    return getLong (getCreationDateTimeAttribute (getMtDatabase()));
  }

  public final void setCreationDateTime (long val) {
    setLong (getCreationDateTimeAttribute (getMtDatabase()), val);
  }

  public final void removeCreationDateTime() {
    removeValue(getCreationDateTimeAttribute (getMtDatabase()));
  }

  public final boolean isCreationDateTimeDefaultValue() {
    return isDefaultValue(getCreationDateTimeAttribute (getMtDatabase()));
  }
  private static int lastChangeDateTimeCID = MtDatabase.allocCID(
      new MtAttribute.Loader("lastChangeDateTime", CID));

  public static MtAttribute getLastChangeDateTimeAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (lastChangeDateTimeCID);
  }

  public final long getLastChangeDateTime () {
    return getLong (getLastChangeDateTimeAttribute (getMtDatabase()));
  }

  public final void setLastChangeDateTime (long val) {
    setLong (getLastChangeDateTimeAttribute (getMtDatabase()), val);
  }

  public final void removeLastChangeDateTime() {
    removeValue(getLastChangeDateTimeAttribute (getMtDatabase()));
  }

  public final boolean isLastChangeDateTimeDefaultValue() {
    return isDefaultValue(getLastChangeDateTimeAttribute (getMtDatabase()));
  }
  private static int expirationDateTimeCID = MtDatabase.allocCID(
      new MtAttribute.Loader("expirationDateTime", CID));

  public static MtAttribute getExpirationDateTimeAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (expirationDateTimeCID);
  }

  public final long getExpirationDateTime () {
    return getLong (getExpirationDateTimeAttribute (getMtDatabase()));
  }

  public final void setExpirationDateTime (long val) {
    setLong (getExpirationDateTimeAttribute (getMtDatabase()), val);
  }

  public final void removeExpirationDateTime() {
    removeValue(getExpirationDateTimeAttribute (getMtDatabase()));
  }

  public final boolean isExpirationDateTimeDefaultValue() {
    return isDefaultValue(getExpirationDateTimeAttribute (getMtDatabase()));
  }
  private static int priorityCID = MtDatabase.allocCID(
      new MtAttribute.Loader("priority", CID));

  public static MtAttribute getPriorityAttribute (MtDatabase db) {
    return (MtAttribute)db.getCachedObject (priorityCID);
  }

  /**
   * The stored string is always one of the three PRIORITY_ constants when written through the
   * constructor or update, because both pass it through getPersistencePriority.
   */
  public final String getPriority () {
    return getString (getPriorityAttribute (getMtDatabase()));
  }

  public final void setPriority (String val) {
    setString (getPriorityAttribute (getMtDatabase()), val);
  }

  public final void removePriority() {
    removeValue(getPriorityAttribute (getMtDatabase()));
  }

  public final boolean isPriorityDefaultValue() {
    return isDefaultValue(getPriorityAttribute (getMtDatabase()));
  }


  /**
   * The index is loaded by its schema name rather than by CID, so it is not tied to this class's
   * registration order.
   */
  private static int userMessageIdIndexCID = MtDatabase.allocCID(
      new MtIndex.Loader("com.dordenia.persist.customer.userMessageId"));

  public static MtIndex getUserMessageIdIndex (MtDatabase db) {
    return (MtIndex)db.getCachedObject (userMessageIdIndexCID);
  }

  public static UserMessageP lookupUserMessageId (MtDatabase db, int id) {
    MtIndex index = getUserMessageIdIndex (db);
    // The index takes a key as an object array, so the single int id is boxed into a one-element
    // array. lookupId treats a null result as no match.
    return (UserMessageP)index.lookup(new Object[] {new Integer(id)}, getClass(db));
  }

  public static UserMessageP[] lookupObjectsUserMessageId (MtDatabase db,
      int id) {

    MtIndex index = getUserMessageIdIndex (db);
    // Returns every object stored under the id as an array, unlike lookupUserMessageId, which
    // yields a single object.
    return (UserMessageP[])index.lookupObjects(new Object[] {new Integer(id)}, getClass(db),
        UserMessageP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> userMessageIdIterator (MtDatabase db,
      int from_id, int to_id) {

    // Walks ids from from_id to to_id, restricted to this class.
    MtIndex index = getUserMessageIdIndex (db);
    // direction 1, default buffer size
    return (MtObjectIterator<E>)index.iterator(new Object[] {new Integer(from_id)},
        new Object[] {new Integer(to_id)}, getClass(db), 1,
        0, UserMessageP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> userMessageIdIterator (MtDatabase db,
      int from_id, int to_id, MtClass mt_cls, int direction, int buffer_cc) {

    // The caller chooses the class filter, direction and buffer size here.
    MtIndex index = getUserMessageIdIndex (db);
    return (MtObjectIterator<E>)index.iterator(new Object[] {new Integer(from_id)},
        new Object[] {new Integer(to_id)}, mt_cls, direction, buffer_cc, UserMessageP.class);
  }

  /**
   * The persistent and transient forms of a priority use the same three strings, so the two
   * converters below pass a valid value through unchanged.
   */
  public static final String PRIORITY_URGENT        = "Urgent";
  public static final String PRIORITY_OPERATIONAL  = "OpInfo";
  public static final String PRIORITY_MARKETING     = "MarketInfo";

  public static String getPersistencePriority(String transientPriority) {
    // Example: "OpInfo" returns PRIORITY_OPERATIONAL, while "opinfo" or null throws, because
    // String.equals is case-sensitive and a constant's equals(null) is false.
    if (PRIORITY_URGENT.equals(transientPriority)) {
        return UserMessageP.PRIORITY_URGENT;
    } else if (PRIORITY_OPERATIONAL.equals(transientPriority)) {
        return PRIORITY_OPERATIONAL;
    } else if (PRIORITY_MARKETING.equals(transientPriority)) {
        return PRIORITY_MARKETING;
    } else {
        throw new IllegalArgumentException("invalid user message transient priority value: " +
                transientPriority);
    }
  }

  public static String getTransientPriority(String persistentPriority) {
    // Same check in the other direction: a stored value outside the three constants throws
    // IllegalArgumentException rather than being returned.
    if (PRIORITY_URGENT.equals(persistentPriority)) {
        return UserMessageP.PRIORITY_URGENT;
    } else if (PRIORITY_OPERATIONAL.equals(persistentPriority)) {
        return PRIORITY_OPERATIONAL;
    } else if (PRIORITY_MARKETING.equals(persistentPriority)) {
        return PRIORITY_MARKETING;
    } else {
        throw new IllegalArgumentException("invalid user message transient priority value: " +
                persistentPriority);
    }
  }

  public static UserMessageP lookupId(MtDatabase db, UserMessageDBKey userMessageDBKey)
      throws PersistenceException {

    // Only the numeric id of the key is used for the lookup.
    UserMessageP p = lookupUserMessageId(db, userMessageDBKey.getID());
    if (p == null) {
        // Turning a miss into an exception lets callers use the result without a null check.
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
    return p;
  }

  /**
   * Each concrete subclass builds its own transient UserMessage from the stored fields.
   */
  public abstract UserMessage getTransient();

  protected UserMessageP(MtClass mtCls,
                      int id,
                      String name,
                      String contents,
                      String priority,
                      Date expirationDateTime) {
    // The object is created as the concrete subclass's class, which the subclass passes in.
    super(mtCls);

    // Setters run in order, so if the priority is invalid, getPersistencePriority throws after id,
    // name and contents have already been set on the new object.
    setId(id);
    setName(name);
    setContents(contents);
    setPriority(getPersistencePriority(priority));
    // A Date expiration is converted here, while update takes a DayDateTime instead.
    setExpirationDateTime(ConvertPersistent.toLong(expirationDateTime));
    // A single timestamp is used for both fields, so creation and last-change times are equal on a
    // newly created message.
    long now = ConvertPersistent.toLong(new Date());
    setCreationDateTime(now);
    setLastChangeDateTime(now);
  }

  protected void update(String name,
                      String contents,
                      String priority,
                      DayDateTime expirationDateTime) {
    // The last-change time is stamped before the other fields, so it is already updated if the
    // priority check below throws.
    long now = ConvertPersistent.toLong(new Date());
    setLastChangeDateTime(now);

    setName(name);
    setContents(contents);
    setPriority(getPersistencePriority(priority));
    setExpirationDateTime(DayDateTime.toLong(expirationDateTime));
  }

  protected void delete() {
    // The permission is named after the runtime class, so it names the concrete subclass, with
    // action "delete". checkPermission throws when access is denied, so remove is reached only
    // once the check passes.
    ItemPermission p = new ItemPermission(getClass().getName(), "delete");
    AccessController.checkPermission(p);
    remove();
  }

}
