/*
 * Serves a clinic database kept in a Matisse object store. Client request objects become commands
 * that a DBManager runs as read-only, add, update, delete or other transactions, and callers get
 * back transient copies or keys of the stored objects. Static helpers resolve keys to persistent
 * objects by calling each persistent class's static lookupId, nameIteratorForClinic or lookupName
 * through reflection; they also build phone numbers and email addresses and work out date bounds
 * for queries. Instance methods share one DBManager and a cache of reflected iterator methods, and
 * most write paths publish DBEvents through the manager's publisher after changing data.
 * Authorization uses ItemPermission through AccessController, checked either before a transaction
 * starts or inside it once the target object is loaded; list reads narrow results item by item
 * when only item-level permission is granted.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.BlobP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.clinic.CodeTypeP;
import com.dordenia.persist.clinic.EmailAddressP;
import com.dordenia.persist.clinic.EmailAddressTypeP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.ExternalDocumentP;
import com.dordenia.persist.clinic.IDocumentOwnerP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PersonalNameTitleTypeP;
import com.dordenia.persist.clinic.PhoneNumberP;
import com.dordenia.persist.clinic.PhoneNumberTypeP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureCodeTranslationP;
import com.dordenia.persist.clinic.ReleaseVersionP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.customer.UserP;
import com.dordenia.persist.customer.UserTypeP;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.AppointmentTimeComparator;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.BlobPortion;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.PersonalNameTitleType;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.ResourcePrincipal;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBDeleteCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Holds the DBManager that every instance method's transaction runs through. The static helpers
 * ending in TIP take the MtDatabase of a transaction the caller is already running, so they start
 * no transaction of their own.
 */
public class UtilityManagerLocal {
  /**
   * Equals 86,400,000 ms. The product 24*60*60*1000 is computed in int arithmetic and stays below
   * Integer.MAX_VALUE (2,147,483,647), so it widens to long without overflow.
   */
  public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
  
  /**
   * Open lower bound for date queries: getQueryStartDateLong returns it for a null start, so no
   * stored time falls below it.
   */
  private static final long ANY_START_DATE_LONG = Long.MIN_VALUE;
  /**
   * Open upper bound: both getQueryEndDateLong overloads return it for a null argument, so no
   * stored time lies above it.
   */
  private static final long ANY_END_DATE_LONG = Long.MAX_VALUE;
  
  /**
   * These are the three processType values deleteDeletableBlobs recognizes. They are compared with
   * equals, so case and spacing must match exactly; runStartupProcess passes its parameter through
   * unchanged.
   */
  public static final String BLOBP_DELETE_NONE = "OFF";
  public static final String BLOBP_DELETE_ALL = "ALL";
  public static final String BLOBP_DELETE_UNCHANGED_FOR_OVER_ONE_DAY = "DAY OLD ONLY";

  /**
   * Orders objects by ascending creation time. The long difference is reduced to its sign rather
   * than cast to int, so gaps wider than the int range still sort correctly. Example: times 5000
   * and 2000 give a diff of 3000, and compare returns 1.
   */
  public static final Comparator<ObjectP> CREATION_DATE_COMPARATOR = new Comparator<ObjectP>() {

    public int compare(ObjectP first, ObjectP second) {
      long dateA = first.getCreationTime();
      long dateB = second.getCreationTime();
      long diff = dateA - dateB;
      if (diff > 0) { return 1; }
      if (diff < 0) { return -1; }
      return 0;
    }
    
  };
  
  /**
   * Set once by the constructor; every transaction started by this class goes through it.
   */
  private DBManager mDBManager;
  
  /**
   * Reads the single ReleaseVersionP in a read-only transaction. It returns null when none is
   * stored and an empty array when more than one exists. Otherwise it returns a pair: the version
   * stored in the instance, then the value ReleaseVersionP.releaseVersion(db) reports. Before a
   * SQLException from either call is rethrown as INCOMPATABLE_VERSION, the iterator is closed.
   */
  public String[] getReleaseVersionOdlSql() throws PersistenceException {
    return (String[]) getDBManager().executeReadOnlyTransaction(
      new IDBReadOnlyCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          String[] odlVsqlV = null;
          MtDatabase db = (MtDatabase) manager.getCurrentDB();

          MtObjectIterator<ReleaseVersionP> releaseVersionIt = ReleaseVersionP.instanceIterator(db);
          if (releaseVersionIt.hasNext()) {
            ReleaseVersionP releaseVersionP = releaseVersionIt.next();
            try {
              // The second hasNext chooses between the empty array and the pair, so a second
              // stored instance suppresses both values.
              odlVsqlV = releaseVersionIt.hasNext() ? new String[] {} : new String[] {releaseVersionP.getReleaseVersion(), ReleaseVersionP.releaseVersion(db)};
            } catch (SQLException e) {
              releaseVersionIt.close();
              throw new PersistenceException(e, PersistenceException.INCOMPATABLE_VERSION);
            }
          }
          releaseVersionIt.close();
          
          return odlVsqlV;
        }
      });
  }
  
  /**
   * Converts each persistent object with getTransientObject into a new list presized to the input
   * length.
   */
  public static ArrayList<PersistentObject> getTransientObjectsTIP(List<? extends ObjectP> persistentObjectsP) {
    
    if (persistentObjectsP == null) { return new ArrayList<PersistentObject>(); }
    
    ArrayList<PersistentObject> transients = new ArrayList<PersistentObject>(persistentObjectsP.size());
    // The result keeps the input order. Example: [a, b, c] gives the transients of a, b, c.
    // Null input gives an empty list.
    for (int i = 0; i < persistentObjectsP.size(); i++) {
      transients.add(persistentObjectsP.get(i).getTransientObject());

    }
    
    return transients;
  }

  /**
   * Resolves a key through readObjectTIP, using the key's own persistent class. A null key yields
   * null without touching the database. Any PersistenceException goes to checkInvalidReferenceTIP,
   * which throws on every path, so the trailing return null exists only to satisfy the compiler.
   */
  public static <T extends ObjectP> T getObjectTIP(MtDatabase db, ClinicDBKey clinicKey, IDBKey key) throws PersistenceException {
    
    if (key == null) { return null; }
    
    try {
      return readObjectTIP(db, clinicKey, key.getID(), (Class<T>) key.getPersistentClass());
    } catch (PersistenceException e) {
      checkInvalidReferenceTIP(e, key);
    }
    
    
    return null;
  }
  
  /**
   * Does the same lookup as getObjectTIP, but without the null-key shortcut or the error
   * translation, so a PersistenceException from lookupId reaches the caller exactly as thrown.
   */
  public static <T extends ObjectP> T readObjectTIP(MtDatabase db, ClinicDBKey clinicKey, IDBKey key) throws PersistenceException {
    
    return readObjectTIP(db, clinicKey, key.getID(), (Class<T>) key.getPersistentClass());
  }

  /**
   * Calls persistentType's public static lookupId(MtDatabase, ClinicDBKey, int) by reflection, so
   * every type read this way must declare that method. Failures are logged to the logger
   * registered under the database name, or to the default logger when none is registered.
   */
  static <T extends ObjectP> T readObjectTIP(MtDatabase db, ClinicDBKey clinicKey, int keyID, Class<T> persistentType) throws PersistenceException {

    String dbName = db.getName();
    Logger logger = Logger.getLogger(dbName) == null ? Logger.getDefaultLogger() : Logger.getLogger(dbName);

    try {
      Method m = persistentType.getMethod("lookupId", new Class[] { MtDatabase.class, ClinicDBKey.class, int.class });
      // The ID is boxed because Method.invoke takes an Object array; reflection unboxes it again
      // for the int parameter.
      T object = (T) m.invoke(null, new Object[] { db, clinicKey, new Integer(keyID)});
      return object;
    } catch (ClassCastException e) {
      String msg = "reflection failed to find: " + (persistentType == null ? "null key" : persistentType.getName() + " ID: " + keyID);
      logger.println(msg, false, true);
      throw new RuntimeException(e);
    } catch (NoSuchMethodException e) {
      String msg = "reflection failed to find: " + (persistentType == null ? "null key" : persistentType.getName() + " ID: " + keyID);
      logger.println(msg, false, true);
      throw new RuntimeException(e);
    } catch (IllegalArgumentException e) {
      String msg = "reflection failed to find: " + (persistentType == null ? "null key" : persistentType.getName() + " ID: " + keyID);
      logger.println(msg, false, true);
      throw e;
    } catch (IllegalAccessException e) {
      String msg = "reflection failed to find: " + (persistentType == null ? "null key" : persistentType.getName() + " ID: " + keyID);
      logger.println(msg, false, true);
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof PersistenceException) {
        throw (PersistenceException) e.getCause();
      } else if (e.getCause() instanceof RuntimeException) { 
        throw (RuntimeException) e.getCause();
      } else {
        String msg = "reflection failed to find: " + (persistentType == null ? "null key" : persistentType.getName() + " ID: " + keyID);
        logger.println(msg, false, true);
        throw new RuntimeException(e.getCause());
      }
    }

  }

  /**
   * Reads every key through readObjectsTIP. On a PersistenceException the whole keys array becomes
   * the target handed to checkInvalidReferenceTIP, which always throws, so the trailing return
   * null is never reached.
   */
  public static <T extends ObjectP> T[] getObjectsTIP(MtDatabase db, ClinicDBKey clinicKey, IDBKey[] keys, Class<T> persistentClass) throws PersistenceException {

    try {
      return readObjectsTIP(db, clinicKey, keys, persistentClass);
    } catch (PersistenceException e) {
      checkInvalidReferenceTIP(e, keys);
    }
    
    
    return null;
  }

  /**
   * Null or empty keys give an empty array whose component type is persistentClass. Otherwise the
   * array gets that component type, and each element is read with its own key's persistent class,
   * in key order; the first failing lookup aborts the whole read. Example: three keys fill a
   * length-3 array at indexes 0, 1 and 2.
   */
  static <T extends ObjectP> T[] readObjectsTIP(MtDatabase db, ClinicDBKey clinicKey, IDBKey[] keys, Class<T> persistentClass) throws PersistenceException {
    if (keys == null || keys.length == 0) { return (T[]) Array.newInstance(persistentClass, 0); }
    ObjectP[] objects = (ObjectP[]) Array.newInstance(persistentClass, keys.length);
    
    for (int i = 0; i < keys.length; i++) {
      IDBKey key = keys[i];
      objects[i] = readObjectTIP(db, clinicKey, key.getID(), key.getPersistentClass());
    }
    
    return (T[]) objects;
  }

  /**
   * Casts whatever getObjectTIP returns; a null key gives null.
   */
  public static EntityP getEntityTIP(MtDatabase db, ClinicDBKey clinicKey, EntityDBKey key) throws PersistenceException {
    
    return (EntityP) getObjectTIP(db, clinicKey, key);
    
  }

  /**
   * Resolves the owner of external documents. A null owner key gives null, and
   * createExternalDocument and copyExternalDocument treat that as no owner to attach the document
   * to.
   */
  public static IDocumentOwnerP getDocumentOwnerTIP(final MtDatabase db, final ClinicDBKey clinicKey, final IExternalDocumentOwnerDBKey key) throws PersistenceException {
    
    return (IDocumentOwnerP) getObjectTIP(db, clinicKey, key);

  }
  
  /**
   * Reads by the key's ID but uses codeClass as the type instead of the key's persistent class. It
   * skips the invalid-reference translation that getObjectTIP applies.
   */
  public static <T extends ObjectP> T getCodeTypeTIP(final MtDatabase db, ClinicDBKey clinicKey, ICodeTypeDBKey key, Class<T> codeClass) throws PersistenceException {
  
    return readObjectTIP(db, clinicKey, key.getID(), codeClass);    
  }
  
  /**
   * Collects each code's ICodeTypeDBKey in array order and reads them all through getObjectsTIP,
   * so the result lines up with codes by index. A null array gives an empty array typed by
   * codeClass.
   */
  public static <T extends CodeTypeP> T[] getCodeTypesTIP(final MtDatabase db, final ClinicDBKey clinicKey, 
      CodeType[] codes, Class<T> codeClass) throws PersistenceException {
  
    if (codes == null) {
      CodeTypeP[] codesP = (CodeTypeP[]) Array.newInstance(codeClass, 0);
      return (T[]) codesP;
    }
    
    ICodeTypeDBKey[] keys = new ICodeTypeDBKey[codes.length];
    for (int i = 0; i < codes.length; i++) {
      keys[i] = codes[i].getCodeTypeDBKey();
    }

    return getObjectsTIP(db, clinicKey, keys, codeClass);
    
  }

  /**
   * Converts the collection to an array in its iteration order and delegates. A null collection
   * returns null, not an empty array.
   */
  public static PhoneNumberP[] createPhoneNumbersTIP(MtDatabase db, ClinicDBKey clinicKey, Collection<PhoneNumber> phoneNumbers) throws PersistenceException {
    
    if (phoneNumbers == null) {
      return null;
    }
    
    return createPhoneNumbersTIP(db, clinicKey, phoneNumbers.toArray(new PhoneNumber[phoneNumbers.size()]));
    
  }

  /**
   * Builds one PhoneNumberP at the same index as each input, looking up its type by DBKey; a null
   * type key resolves to a null type. The loop fills from the end, but index i always pairs with
   * phoneNumbers[i], so the order is unchanged. A null input returns null.
   */
  public static PhoneNumberP[] createPhoneNumbersTIP(MtDatabase db, ClinicDBKey clinicKey, PhoneNumber[] phoneNumbers) throws PersistenceException {
    
    if (phoneNumbers == null) {
      return null;
    }

    PhoneNumberP[] phoneNumbersP = new PhoneNumberP[phoneNumbers.length];
        
    for (int i = phoneNumbers.length - 1; i >= 0; i--) {
      PhoneNumberTypeP typeP = getObjectTIP(db, clinicKey, phoneNumbers[i].getType().getDBKey());
      phoneNumbersP[i] = new PhoneNumberP(clinicKey, typeP, phoneNumbers[i]);
      
    }

    return phoneNumbersP;

  }
  
  /**
   * Scans from the last element, so when several numbers are flagged default the highest index
   * wins. Example: defaults at 0 and 2 return 2. A null input or no default gives -1.
   */
  public static int getDefaultPhoneNumberIndex(PhoneNumber[] phoneNumbers) {
    if (phoneNumbers == null) {
      return -1;
    }
    for (int i = phoneNumbers.length - 1; i >= 0; i--) {
      if (phoneNumbers[i].isDefault()) { return i; }
    }
    return -1;
  }

  /**
   * Converts the collection in iteration order and delegates; a null collection returns null.
   */
  public static EmailAddressP[] createEmailAddressesTIP(MtDatabase db, ClinicDBKey clinicKey, Collection<EmailAddress> emailAddresses) throws PersistenceException {
    
    if (emailAddresses == null) {
      return null;
    }
    return createEmailAddressesTIP(db, clinicKey, emailAddresses.toArray(new EmailAddress[emailAddresses.size()]));
    
  }

  /**
   * Pairs each EmailAddressP with its input index as createPhoneNumbersTIP does, except that this
   * constructor also receives the database.
   */
  public static EmailAddressP[] createEmailAddressesTIP(MtDatabase db, ClinicDBKey clinicKey, EmailAddress[] emailAddresses) throws PersistenceException {
    
    if (emailAddresses == null) {
      return null;
    }

    EmailAddressP[] emailAddressP = new EmailAddressP[emailAddresses.length];
        
    for (int i = emailAddresses.length - 1; i >= 0; i--) {
      EmailAddressTypeP typeP = getObjectTIP(db, clinicKey, emailAddresses[i].getType().getDBKey());
      emailAddressP[i] = new EmailAddressP(db, clinicKey, emailAddresses[i], typeP);
      
    }

    return emailAddressP;

  }
  
  /**
   * Uses the same scan as getDefaultPhoneNumberIndex: the last default wins, and a null input or
   * no default gives -1.
   */
  public static int getDefaultEmailAddressIndex(EmailAddress[] emailAddresses) {
    if (emailAddresses == null) {
      return -1;
    }
    for (int i = emailAddresses.length - 1; i >= 0; i--) {
      if (emailAddresses[i].isDefault()) { return i; }
    }
    return -1;
  }
  
  /**
   * Turns a nullable start date into epoch milliseconds; null becomes Long.MIN_VALUE so the bound
   * excludes nothing.
   */
  public static long getQueryStartDateLong(Date start) {
    if (start == null) {
      return UtilityManagerLocal.ANY_START_DATE_LONG;
    }
    
    return start.getTime();
  }

  /**
   * Goes through DayDateTime.toDate and then the Date overload, so a start that converts to null
   * also becomes Long.MIN_VALUE.
   */
  public static long getQueryStartDateLong(DayDateTime start) {
    
    return getQueryStartDateLong(DayDateTime.toDate(start));
    
  }
  
  /**
   * Returns the last millisecond of the given day as an inclusive end bound. It adds one calendar
   * day to day.toDate() in the default time zone, then takes off one millisecond. Example: if
   * toDate gives the midnight that starts a day, the result is 23:59:59.999 of that same day.
   * Adding DAY_OF_YEAR instead of ONE_DAY_MS keeps this correct on 23- or 25-hour days. Null gives
   * Long.MAX_VALUE.
   */
  public static long getQueryEndDateLong(DayDate day) {
    
    if (day == null) {
      return UtilityManagerLocal.ANY_END_DATE_LONG;
    }
    
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(day.toDate());
    cal.add(Calendar.DAY_OF_YEAR, 1);
    cal.add(Calendar.MILLISECOND, -1);
    

    return cal.getTime().getTime();
  }

  /**
   * Unlike the DayDate overload, this uses the Date as it is, with no extension to the end of its
   * day; null gives Long.MAX_VALUE.
   */
  public static long getQueryEndDateLong(Date endDate) {

    if (endDate == null) {
      return UtilityManagerLocal.ANY_END_DATE_LONG;
    }
    
    return endDate.getTime();
  }

  /**
   * Drains the iterator into a new list, then intersects that list with matched.
   */
  public static <E extends ObjectP> List<E> match(Iterator<E> iterator, List<E> matched) {
    ArrayList<E> matchItems = new ArrayList<E>();
    while (iterator.hasNext()) {
      matchItems.add(iterator.next());
    }
    return match(matchItems, matched);
  }
  
  /**
   * Copies the array into an ArrayList, so when matched is null the returned list can still be
   * modified, which a bare Arrays.asList result could not.
   */
  public static <E extends ObjectP> List<E> match(E[] queryItems, List<E> matched) {
    ArrayList<E> matchItems = new ArrayList<E>();
    matchItems.addAll(Arrays.asList(queryItems));
    return match(matchItems, matched);
  }
  
  /**
   * Narrows an accumulated result. A null matched means no earlier criterion, so queryItems itself
   * is returned. Otherwise matched is modified in place by retainAll, keeps its own order,
   * compares by equals, and is returned. Example: matched [a, b, c] with query [b, c, d] leaves
   * matched as [b, c].
   */
  public static <E extends ObjectP> List<E> match(List<E> queryItems, List<E> matched) {

    List<E> result;
    
    if (matched == null) {
      result = queryItems;
    } else {
      result = matched;
      result.retainAll(queryItems);
    }
    
    return result;
  }
  
  /**
   * Always throws. An exception of type 0 is replaced by INVALID_REFERENCE naming target, and any
   * other type is rethrown unchanged; callers therefore still need a return statement after
   * calling it.
   */
  public static void checkInvalidReferenceTIP(PersistenceException e, Object target) throws PersistenceException { 
    if (e.getType() == 0) {
      throw new PersistenceException(target, PersistenceException.INVALID_REFERENCE);
    } else {
      throw e;
    }
  }
  
  /**
   * Caches the reflected static nameIteratorForClinic method for each key's runtime class, not its
   * persistent class, and is filled lazily by getReadClinicMethod. Hashtable synchronizes each get
   * and put; two threads missing at the same time both reflect and store an equal method.
   */
  private Hashtable<Class<?>, Method> mKeyToIterateClinicMethodTable = new Hashtable<Class<?>, Method>(199);
  
  public UtilityManagerLocal(DBManager dbManager) {
    super();
    
    mDBManager = dbManager;
  }

  private DBManager getDBManager() { return mDBManager; }

  /**
   * Runs deleteDeletableBlobs on a new thread so the caller does not wait, and logs the deleted
   * blob count and byte total. Every Throwable is caught and logged, so a failure never reaches
   * the caller.
   */
  public void runStartupProcess(final String deletionParm) {
    final Logger logger = getDBManager().getLogger();
    Runnable runner = new Runnable() {

      public void run() {
        
        logger.println("UtilityManagerLocal: Running Startup Process.  Parm: " + deletionParm);
        try {
          
          // counts[0] is the number of blobs deleted and counts[1] the sum of their contents
          // sizes.
          long[] counts =  deleteDeletableBlobs(deletionParm);
          
          logger.println("UtilityManagerLocal: Startup Process Deleted " + counts[0] + " blobs containing " 
              + " " + counts[1] + " bytes");

          logger.println("UtilityManagerLocal: Startup Process Complete");
        } catch (Throwable e) {
          logger.println("UtilityManagerLocal: Startup Process Failed. " + "Exception: " + e);
          logger.println(e);

        }
      }
    };
    
    
    (new Thread(runner)).start();
  }

  /**
   * Delete BlobPs whose reference count is zero.
   * 
   * @param processType - use values as follows:<br>
   * "OFF" - no action.<br>
   * "ALL"   - delete all deletable blobs <br>
   * "DAY OLD ONLY"  - delete all deletable blobs that have not been updated for the past day.
   */
  public long[] deleteDeletableBlobs(final String processType) throws PersistenceException {
    // OFF returns {0, 0} without starting a transaction. Any unrecognized value still walks every
    // blob but deletes none, and also returns zeros.
    if (UtilityManagerLocal.BLOBP_DELETE_NONE.equals(processType)) return new long[2];
    
    IDBOtherCommand command =
      new IDBOtherCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          MtObjectIterator<ClinicP> clinicIt = ClinicP.nameIterator(db); 
          
          // The cutoff is taken once, one calendar day before the command starts, so every blob is
          // measured against the same instant.
          GregorianCalendar cal = new GregorianCalendar();
          cal.add(Calendar.DAY_OF_YEAR, -1);
          long oneDayAgo = cal.getTimeInMillis();
          
          long blobCount = 0;
          long blobContentsSum = 0;
          // Walks clinics in name order and each clinic's blobs by ID, closing each blob iterator
          // before moving to the next clinic.
          while(clinicIt.hasNext()) {
            ClinicP clinic = (ClinicP) clinicIt.next();
            
            MtObjectIterator<BlobP> blobIt= BlobP.blobIdIterator(db, clinic.getClinicKey());
            while (blobIt.hasNext()) {
              BlobP next = (BlobP) blobIt.next();
           
              // A blob qualifies only when its reference count is zero and either the mode is ALL,
              // or the mode is DAY OLD ONLY and its last change is strictly before the cutoff.
              // Example: with count 0, a blob changed 25 hours ago is deleted and one changed 23
              // hours ago is kept.
              if (next.getReferenceCount() == 0  
                  && (UtilityManagerLocal.BLOBP_DELETE_ALL.equals(processType)
                      || (UtilityManagerLocal.BLOBP_DELETE_UNCHANGED_FOR_OVER_ONE_DAY.equals(processType)
                          && next.getLastChangeTime() < oneDayAgo))
                  ) {
                blobCount++;
                // The size is added before delete, so the returned total covers the contents that
                // were removed.
                blobContentsSum += next.getContentsSize();
                // The transient reference count is zeroed just before delete. createBlob and
                // grabBlob raise this count, and releaseBlob lowers it.
                next.setTransientReferenceCount(0);
                next.delete(manager);
              }

            }
            blobIt.close();
          }
          clinicIt.close();
          
          return new long[] {blobCount, blobContentsSum};
        }
    };

    
    // The command returns the two-element array {blobCount, byteTotal}.
    return ((long[]) getDBManager().executeOtherTransaction(command));
  }


  
  /**
   * Creates a phone number type in an add transaction. The command reports its clinic and an ID
   * key naming PhoneNumberTypeP, and uses the nextID that executeAddTransaction hands to execute
   * as the new object's ID. The transient copy is published as a CREATE event and returned.
   */
  public PhoneNumberType createPhoneNumberType(final UtilCRG.CreatePhoneNumberTypeCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    
    IDBAddCommand command = new IDBAddCommand() {
      
      public Object execute(DBManager manager, int nextID) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        
        String name = cr.getTypeName();
        boolean isFax = cr.isFax();
        
        PhoneNumberTypeP typeP = new PhoneNumberTypeP(db, clinicKey, nextID, name, isFax);
        
        PhoneNumberType type = typeP.getTransient();
        // The event carries the same transient object that is returned, so listeners and the
        // caller see identical data.
        DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
        
        manager.getPublisher().saveEventByThread(event);
        
        return type;
      }

      public String getIDKey() {
        
        return PhoneNumberTypeP.class.getSimpleName();
      }
      
      public ClinicDBKey getClinicKey() {
        
        return clinicKey;
      }
    };
   

    PhoneNumberType type = (PhoneNumberType) getDBManager().executeAddTransaction(command);
    
    return type;
  }
  
  /**
   * Changes the name and fax flag of a stored type in an update transaction. The command exposes
   * the stored object's last change time and the change time carried by the client's copy, both
   * read through getCurrent. clearLocalMembers drops the cached object so the next getCurrent
   * looks it up again.
   */
  public PhoneNumberType updatePhoneNumberType(final UtilCRG.UpdatePhoneNumberTypeCR cr) throws PersistenceException {

    final ClinicDBKey clinicKey = cr.getClinicKey();
    final PhoneNumberType typeToUpdate = cr.getType();

    IDBUpdateCommand command = new IDBUpdateCommand() {
      // Caches the looked-up object so execute and getCurrentChangeTime share a single lookup.
      PhoneNumberTypeP mCurrentP = null;
      
      public Object execute(DBManager manager) throws PersistenceException {

        MtDatabase db = (MtDatabase) manager.getCurrentDB();

        // Both getCurrent calls return the same cached object, so the transient copy built
        // afterwards already reflects this update.
        getCurrent(db).update(typeToUpdate.getName(), typeToUpdate.isFax());

        
        PhoneNumberType type = getCurrent(db).getTransient();
        DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
        
        manager.getPublisher().saveEventByThread(event);

        return type;
      }

      private PhoneNumberTypeP getCurrent(MtDatabase db) throws PersistenceException {
        if (mCurrentP == null) {
          mCurrentP = PhoneNumberTypeP.lookupId(db, clinicKey, typeToUpdate.getID());
        }
        
        return mCurrentP;
      }
      
      public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
        
        return getCurrent(db).getLastChangeTime();
      }

      public long getPreviousChangeTime() {
        
        return typeToUpdate.getChangeTimeStamp().getTime();
      }

      public void clearLocalMembers() {
        
        mCurrentP = null;
      }
    };
    
    PhoneNumberType type = (PhoneNumberType) getDBManager().executeUpdateTransaction(command);
    
    return type;
  }

/**
 * Creates a personal name title type using the same add-command pattern as createPhoneNumberType,
 * with only a name.
 */
public PersonalNameTitleType createPersonalNameTitleType(final UtilCRG.CreatePersonalNameTitleTypeCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  
  IDBAddCommand command = new IDBAddCommand() {
    
    public Object execute(DBManager manager, int nextID) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      String name = cr.getTypeName();
      
      PersonalNameTitleTypeP typeP = new PersonalNameTitleTypeP(db, clinicKey, nextID, name);
      
      PersonalNameTitleType type = typeP.getTransient();
      DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);
      
      return type;
    }
  
    public String getIDKey() {
      
      return PersonalNameTitleTypeP.class.getSimpleName();
    }
    
    public ClinicDBKey getClinicKey() {
      
      return clinicKey;
    }
  };
 
  PersonalNameTitleType type = (PersonalNameTitleType) getDBManager().executeAddTransaction(command);
  
  return type;
}

/**
 * Uses the same update-command pattern as updatePhoneNumberType, but only the name changes.
 */
public PersonalNameTitleType updatePersonalNameTitleType(final UtilCRG.UpdatePersonalNameTitleTypeCR cr) throws PersistenceException {

  final ClinicDBKey clinicKey = cr.getClinicKey();
  final PersonalNameTitleType typeToUpdate = cr.getType();

  IDBUpdateCommand command = new IDBUpdateCommand() {
    PersonalNameTitleTypeP mCurrentP = null;
    
    public Object execute(DBManager manager) throws PersistenceException {

      MtDatabase db = (MtDatabase) manager.getCurrentDB();

      getCurrent(db).update(typeToUpdate.getName());

      
      PersonalNameTitleType type = getCurrent(db).getTransient();
      DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);

      return type;
    }

    private PersonalNameTitleTypeP getCurrent(MtDatabase db) throws PersistenceException {
      if (mCurrentP == null) {
        mCurrentP = PersonalNameTitleTypeP.lookupId(db, clinicKey, typeToUpdate.getID());
      }
      
      return mCurrentP;
    }
    
    public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
      
      return getCurrent(db).getLastChangeTime();
    }

    public long getPreviousChangeTime() {
      
      return typeToUpdate.getChangeTimeStamp().getTime();
    }

    public void clearLocalMembers() {
      
      mCurrentP = null;
    }
  };
  
  PersonalNameTitleType type = (PersonalNameTitleType) getDBManager().executeUpdateTransaction(command);
  
  return type;
}

/**
 * Creates an external document that points at an already uploaded blob and attaches it to the
 * owner when there is one. The owner and blob are both looked up before the document is
 * constructed, so a failed lookup throws before anything is created; a null blob key passes a null
 * blob to the constructor.
 */
public ExternalDocumentExtendedDBKey createExternalDocument(final UtilCRG.CreateExternalDocumentCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  
  IDBAddCommand command = new IDBAddCommand() {
    
    public Object execute(DBManager manager, int nextID) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      IExternalDocumentOwnerDBKey ownerKey = cr.getDocumentOwnerKey();
      String title = cr.getTitle();
      BlobDBKey blobKey = cr.getBlobKey();
      String externalFileName = cr.getExternalFileName();
      IDocumentOwnerP owner = getDocumentOwnerTIP(db, clinicKey, ownerKey);
      BlobP blob = getObjectTIP(db, clinicKey, blobKey);
      String[] tags = cr.getTags();
      
      ExternalDocumentP docP = new ExternalDocumentP(db, clinicKey, nextID, title, blob, tags, externalFileName, manager);
      if (owner != null) {
        owner.addExternalDocument(docP);
      }
      
      // Returns the document key rather than a transient copy, and, unlike the type creators,
      // publishes no DBEvent.
      return docP.getDBKey();
    }
  
    public String getIDKey() {
      
      return ExternalDocumentP.class.getSimpleName();
    }
    
    public ClinicDBKey getClinicKey() {
      
      return clinicKey;
    }
  };
 
  return (ExternalDocumentExtendedDBKey) getDBManager().executeAddTransaction(command);
 
}

/**
 * Copies the title, blob, tags and external file name of an existing document into a new one with
 * a fresh ID. The new document receives the same BlobP reference, so both documents point at one
 * stored blob, and the source document is left unchanged.
 */
public ExternalDocumentExtendedDBKey copyExternalDocument(final UtilCRG.CopyExternalDocumentCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  
  IDBAddCommand command = new IDBAddCommand() {
    
    public Object execute(DBManager manager, int nextID) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ExternalDocumentDBKey key = cr.getDocKey();
      IExternalDocumentOwnerDBKey ownerKey = cr.getDocumentOwnerKey();
      IDocumentOwnerP owner = getDocumentOwnerTIP(db, clinicKey, ownerKey);

      
      ExternalDocumentP oldDoc = getObjectTIP(db, clinicKey, key);
      ExternalDocumentP newDoc = new ExternalDocumentP(db, clinicKey, nextID, oldDoc.getTitle(), oldDoc.getBlob(), oldDoc.getTags(), oldDoc.getExternalFileName(), manager);

      if (owner != null) {
        owner.addExternalDocument(newDoc);
      }
      
      return newDoc.getDBKey();
    }
  
    public String getIDKey() {
      
      return ExternalDocumentP.class.getSimpleName();
    }
    
    public ClinicDBKey getClinicKey() {
      
      return clinicKey;
    }
  };
 
  return (ExternalDocumentExtendedDBKey) getDBManager().executeAddTransaction(command);
}

/**
 * Lists the keys of an owner's documents in a read-only transaction. The readByPatient permission
 * is checked against the loaded owner, so the decision is made per owner rather than per class.
 * Documents are filtered by tags and the keys sorted by BY_CREATION_DATE_TIME; the backward fill
 * does not matter because of the sort.
 */
public ExternalDocumentExtendedDBKey[] getExternalDocumentKeys(final UtilCRG.ReadExternalDocumentKeysForOwnerCR cr) throws PersistenceException {
  IDBReadOnlyCommand command = new IDBReadOnlyCommand() {

    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      IExternalDocumentOwnerDBKey ownerKey = cr.getOwnerKey();
      IDocumentOwnerP owner = getDocumentOwnerTIP(db, clinicKey, ownerKey);

      ItemPermission p = new ItemPermission(ExternalDocumentP.class.getName(), "readByPatient", owner);
      AccessController.checkPermission(p);
      
      ExternalDocumentP[] docsP = owner.getExternalDocuments();
      docsP = filterByTags(docsP, cr.getTags());
      ExternalDocumentExtendedDBKey[] keys = new ExternalDocumentExtendedDBKey[docsP.length];
      for (int i = keys.length - 1; i >= 0; i--) {
        keys[i] = docsP[i].getDBKey();
      }

      Arrays.sort(keys, ExternalDocumentExtendedDBKey.BY_CREATION_DATE_TIME);
      
      return keys;
    }

    
  };

  return (ExternalDocumentExtendedDBKey[]) getDBManager().executeReadOnlyTransaction(command);
}

  /**
   * Keeps only the documents whose hasAllTags returns true, in input order. Null tags, a null
   * array or an empty array return the input array itself, unfiltered.
   */
  private ExternalDocumentP[] filterByTags(ExternalDocumentP[] externalDocuments, String[] tags) {
    if (tags == null || externalDocuments == null || externalDocuments.length == 0) { return externalDocuments; }
    
    List<ExternalDocumentP> filteredDocs = new ArrayList<ExternalDocumentP>(externalDocuments.length);
    for (ExternalDocumentP doc : externalDocuments) {
      if (doc.hasAllTags(tags)) {
        filteredDocs.add(doc);
      }
    }
    
    return filteredDocs.toArray(new ExternalDocumentP[filteredDocs.size()]);
  }

/**
 * Looks up and deletes each key in order within one delete transaction, so a failure on any key
 * throws out of the whole command. No DBEvent is published here.
 */
public void deleteExternalDocuments(final UtilCRG.DeleteExternalDocumentsCR cr) throws PersistenceException {
  IDBDeleteCommand command = new IDBDeleteCommand() {

    public void execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      ExternalDocumentDBKey[] keys = cr.getKeys();
      for (int i = 0; i < keys.length; i++) {
        ExternalDocumentP docP = ExternalDocumentP.lookupId(db, clinicKey, keys[i].getID());

        docP.delete(manager);
      }

    }
  };
  
  getDBManager().executeDeleteTransaction(command);
}

/**
 * Changes the title and external file name from the client's extended key; the current blob is
 * written back unchanged, and tags are not touched. The conflict times exposed are the stored
 * change time and the key's getLastChangedDateTime.
 */
public ExternalDocumentExtendedDBKey updateExternalDocument(final UtilCRG.UpdateExternalDocumentCR cr) throws PersistenceException {
  
  final ClinicDBKey clinicKey = cr.getClinicKey();
  final ExternalDocumentExtendedDBKey key = cr.getDoc();

  
  IDBUpdateCommand command = new IDBUpdateCommand() {
    ExternalDocumentP mCurrentP = null;
    
    public Object execute(DBManager manager) throws PersistenceException {

      MtDatabase db = (MtDatabase) manager.getCurrentDB();

      // The current blob is read before update runs, so the same blob object is passed back in.
      getCurrent(db).update(key.getName(), getCurrent(db).getBlob(), key.getExternalFileName(), manager);

      return getCurrent(db).getDBKey();
    }

    private ExternalDocumentP getCurrent(MtDatabase db) throws PersistenceException {
      if (mCurrentP == null) {
        mCurrentP = ExternalDocumentP.lookupId(db, clinicKey, key.getID());
      }
      
      return mCurrentP;
    }
    
    public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
      
      return getCurrent(db).getLastChangeTime();
    }

    public long getPreviousChangeTime() {
      
      return key.getLastChangedDateTime().getTime();
    }

    public void clearLocalMembers() {
      
      mCurrentP = null;
    }
  };
  
  return (ExternalDocumentExtendedDBKey) getDBManager().executeUpdateTransaction(command);
}

/**
 * Replaces a document's blob with the one named by blobKey. The blob is resolved inside the
 * transaction through getObjectTIP, so a null blob key passes a null blob to update.
 */
public ExternalDocumentExtendedDBKey updateExternalDocumentBlob(final UtilCRG.UpdateExternalDocumentBlobCR cr) throws PersistenceException {
  
  final ClinicDBKey clinicKey = cr.getClinicKey();
  final ExternalDocumentExtendedDBKey docKey = cr.getDocKey();
  final BlobDBKey blobKey = cr.getBlobKey();

  
  IDBUpdateCommand command = new IDBUpdateCommand() {
    ExternalDocumentP mCurrentP = null;
    
    public Object execute(DBManager manager) throws PersistenceException {

      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      BlobP blob = getObjectTIP(db, clinicKey, blobKey);

      getCurrent(db).update(blob, manager);

      return getCurrent(db).getDBKey();
    }

    private ExternalDocumentP getCurrent(MtDatabase db) throws PersistenceException {
      if (mCurrentP == null) {
        mCurrentP = ExternalDocumentP.lookupId(db, clinicKey, docKey.getID());
      }
      
      return mCurrentP;
    }
    
    public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
      
      return getCurrent(db).getLastChangeTime();
    }

    public long getPreviousChangeTime() {
      
      return docKey.getLastChangedDateTime().getTime();
    }

    public void clearLocalMembers() {
      
      mCurrentP = null;
    }
  };
  
  return (ExternalDocumentExtendedDBKey) getDBManager().executeUpdateTransaction(command);
}

/**
 * Creates a blob holding the first portion of its contents, with later portions arriving through
 * appendContentToBlob. The transient reference count is raised once here, and releaseBlob is the
 * call that lowers it.
 */
public BlobDBKey createBlob(final UtilCRG.CreateBlobCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  
  IDBAddCommand command = new IDBAddCommand() {
    
    public Object execute(DBManager manager, int nextID) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      byte[] portion = cr.getPortion();
      BlobP blob = new BlobP(db, clinicKey, nextID, portion);
      blob.incrementTransientReferenceCount();
      
      return blob.getDBKey();
    }
  
    public String getIDKey() {
      
      return BlobP.class.getSimpleName();
    }
    
    public ClinicDBKey getClinicKey() {
      
      return clinicKey;
    }
  };
 
  return (BlobDBKey) getDBManager().executeAddTransaction(command);
}

/**
 * Each call hands one portion to appendContents on the blob found by key, inside an other-type
 * transaction, and returns nothing.
 */
public void appendContentToBlob(final UtilCRG.AppendBlobPortionCR cr) throws PersistenceException {
  IDBOtherCommand command = new IDBOtherCommand() {
    
    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      BlobDBKey key = cr.getKey();
      byte[] portion = cr.getPortion();
      BlobP blob = getObjectTIP(db, clinicKey, key);
      
      blob.appendContents(portion);
      
      return null;
    }
  };
  
  getDBManager().executeOtherTransaction(command);
}

/**
 * Lowers the blob's transient reference count. lookupId is called directly rather than through
 * getObjectTIP, so its exception for a missing blob is not turned into INVALID_REFERENCE.
 */
public void releaseBlob(final UtilCRG.ReleaseBlobCR cr) throws PersistenceException {
  IDBOtherCommand command = new IDBOtherCommand() {
    
    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      BlobDBKey key = cr.getKey();
      
      BlobP.lookupId(db, clinicKey, key.getID()).decrementTransientReferenceCount(manager);
      
      return null;
    }
  };
  
  getDBManager().executeOtherTransaction(command);
}

/**
 * Returns the blob's total contents size and raises its transient reference count in the same
 * transaction, giving the caller the length to read through getBlobPortion.
 */
public Long grabBlob(final UtilCRG.GrabBlobCR cr) throws PersistenceException {
  IDBOtherCommand command = new IDBOtherCommand() {
    
    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      BlobDBKey key = cr.getKey();
      
      BlobP blob = BlobP.lookupId(db, clinicKey, key.getID());
      long length = blob.getContentsSize();
      blob.incrementTransientReferenceCount();
      
      return new Long(length);
    }
  };
  
  return (Long) getDBManager().executeOtherTransaction(command);

}

/**
 * Reads length bytes starting at startPos from the blob in a read-only transaction; range limits
 * are left to BlobP.getPortion.
 */
public BlobPortion getBlobPortion(final UtilCRG.ReadBlobPortionCR cr) throws PersistenceException {
  IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
    
    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ClinicDBKey clinicKey = cr.getClinicKey();
      BlobDBKey key = cr.getKey();
      long startPos = cr.getStartPostion();
      int length = cr.getLength();
      
      BlobPortion portion = BlobP.lookupId(db, clinicKey, key.getID()).getPortion(startPos, length);
      
      return portion;
    }
  };
  
  return (BlobPortion) getDBManager().executeReadOnlyTransaction(command);

}

/**
 * Deletes objects of any type by key in one delete transaction and publishes one delete event
 * covering all keys. Deleting an appointment first moves the last-treatment-plan-appointment flag
 * within its plan, then records the plan's other appointments. After all deletions, each recorded
 * appointment is published once as an UPDATE, in time order.
 */
public void deleteObjects(final UtilCRG.DeleteObjectsCR cr) throws PersistenceException {
  IDBDeleteCommand command =
    new IDBDeleteCommand() {
      public void execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
  
        ClinicDBKey clinicKey = cr.getClinicKey();
        IDBKey[] keys = cr.getKeys();

        // Keyed by appointment key, so an appointment reached through several deleted appointments
        // of one plan is published only once; the latest snapshot stored for a key wins.
        Map<AppointmentDBKey, Appointment> updatableAppointmentsCache = new HashMap<AppointmentDBKey, Appointment>();

        for (int i = 0; i < keys.length; i++) {
          IDBKey key = keys[i];

          ObjectP objectP = readObjectTIP(db, clinicKey, key.getID(), key.getPersistentClass());
          if (objectP instanceof AppointmentP) {
            AppointmentP apptP = (AppointmentP) objectP;
            // Runs before the snapshots below are taken, so the published updates already carry
            // the moved flag.
            updateAppointmentLastTPlanAppointmentFlag(manager, clinicKey, apptP);

            Appointment[] appts =
              (Appointment[]) ObjectP.getTransientObjects(apptP.getTreatmentPlan().getAppointments(), Appointment.class);
            for (int j = 0; j < appts.length; j++) {
              // The appointment being deleted is removed from the cache instead of added, so no
              // update goes out for it even if an earlier iteration cached it.
              if (appts[j].getDBKey().equals(key)) {
                updatableAppointmentsCache.remove(key);
              } else {
                updatableAppointmentsCache.put(appts[j].getDBKey(), appts[j]);
              }
            }
          }

          objectP.delete(manager);

        }
        
        // A single event lists every deleted key, and it is saved before any appointment updates.
        manager.getPublisher().saveEventByThread(new DBEvent(clinicKey, keys, true));

        // publish updates for the remaining appointments of the affected treatment plans
        List<Appointment> updatableAppointments = new ArrayList<Appointment>();
        updatableAppointments.addAll(updatableAppointmentsCache.values());

        // Sorting by AppointmentTimeComparator publishes the updates in appointment time order
        // rather than hash order.
        Collections.sort(updatableAppointments, new AppointmentTimeComparator());

        for (int i = 0; i < updatableAppointments.size(); i++) {
          Appointment appointment = updatableAppointments.get(i);
          DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, appointment.getDBKey(), appointment, false);
          
          manager.getPublisher().saveEventByThread(event);
        }

        
      }
    };

  getDBManager().executeDeleteTransaction(command);

}

  /**
   * Recomputes which appointment of the plan carries the last-appointment flag when the given
   * appointment is going away. Appointments are sorted by start time and the flag is cleared on
   * all of them, with an UPDATE published for each one that had it. The flag then goes to the
   * latest appointment that is neither never-happened nor the one passed in. Example: with start
   * times t1 < t2 < t3, deleting t3 while t2 is never-happened moves the flag to t1.
   */
  private static void updateAppointmentLastTPlanAppointmentFlag(DBManager manager, ClinicDBKey clinicKey, 
      AppointmentP appointment) {
    if (appointment == null) return;

    TreatmentPlanP treatmentPlan = appointment.getTreatmentPlan();
    AppointmentP[] appointments = treatmentPlan.getAppointments();
    if (ArrayUtilities.isEmpty(appointments)) return;
    
    // Sorts the array from getAppointments by start time; equal times compare as 0.
    Arrays.sort(appointments, new Comparator<AppointmentP>() {

      public int compare(AppointmentP first, AppointmentP second) {
        DayDateTime dayDateTime01 = new DayDateTime(first.getStartTimeDate());
        DayDateTime dayDateTime02 = new DayDateTime(second.getStartTimeDate());
        int out = 0;
        if (dayDateTime01.before(dayDateTime02))
          out = -1;
        else if (dayDateTime01.after(dayDateTime02)) out = 1;
        return out;
      }

    });

    // If an appointment that had the flag is chosen again below, it gets two UPDATE events, the
    // second with the flag set.
    for (int i = 0; i < appointments.length; i++) {
      boolean wasLastTPlanAppointment = appointments[i].getLastTPlanAppointment();
      appointments[i].setLastTPlanAppointment(false);
      if (wasLastTPlanAppointment) {
        manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.UPDATE, clinicKey,
            appointments[i].getDBKey(), appointments[i].getTransient(), false));
      }
    }

    // Scanning from the end finds the latest qualifying appointment, and the return after the
    // first match leaves exactly one holder. If none qualifies, no appointment keeps the flag.
    for (int i = appointments.length - 1; i >= 0; i--) {

      if (!appointments[i].isNeverHappenedStatus() && !appointments[i].equals(appointment)) {
        appointments[i].setLastTPlanAppointment(true);

        manager.getPublisher().saveEventByThread(new DBEvent(DBEvent.UPDATE, clinicKey,
            appointments[i].getDBKey(), appointments[i].getTransient(), false));

        return;
      }
    }
  }

  /**
   * Reads one object by key and returns its transient copy; a null key returns null without a
   * transaction. An object implementing IPermissibleItem gets an item-level read check against the
   * loaded object. For any other object the cast fails and a class-level read check is made
   * instead, and a refusal throws AccessControlException.
   */
  public Object readObject(final UtilCRG.ReadObjectCR cr) throws PersistenceException {
    final IDBKey key = cr.getKey();
    
    if (key == null) { return null; }
    
    IDBReadOnlyCommand command =
      new IDBReadOnlyCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          ClinicDBKey clinicKey = cr.getClinicKey();
          ObjectP objectP = (ObjectP) readObjectTIP(db, clinicKey, key.getID(), key.getPersistentClass());
          try {
            IPermissibleItem pItem = (IPermissibleItem) objectP;
            ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "read", pItem);
            AccessController.checkPermission(p);
          } catch (ClassCastException err) {
            ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "read");
            AccessController.checkPermission(p);
          }
          return objectP.getTransientObject();
        }
      };

    return getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Reads several objects in one read-only transaction, with null or empty keys giving an empty
   * array. The working array uses the first key's persistent class as its component type. Each
   * object then gets the same item-level or class-level read check as readObject before the
   * transient copies are returned as PersistentObject[].
   */
  public PersistentObject[] readObjects(final UtilCRG.ReadObjectsOfKeysCR cr) throws PersistenceException {
    final IDBKey[] keys = cr.getKeys();
    
    if (keys == null || keys.length == 0) { return new PersistentObject[0]; }
    
    IDBReadOnlyCommand command =
      new IDBReadOnlyCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          ClinicDBKey clinicKey = cr.getClinicKey();
          ObjectP[] objects = readObjectsTIP(db, clinicKey, keys, keys[0].getPersistentClass());
          
          for (int i = 0; i < keys.length; i++) {
            try {
              IPermissibleItem pItem = (IPermissibleItem) objects[i];
              ItemPermission p = new ItemPermission(keys[i].getPersistentClass().getName(), "read", pItem);
              AccessController.checkPermission(p);
            } catch (ClassCastException err) {
              ItemPermission p = new ItemPermission(keys[i].getPersistentClass().getName(), "read");
              AccessController.checkPermission(p);
            }
          }
          return ObjectP.getTransientObjects(objects, PersistentObject.class);
        }
      };

    return (PersistentObject[]) getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Returns the extended keys of a class's objects in a clinic, or null when nothing is listed or
   * listing is refused. Permission is decided up front: a list check with -1 and null grants
   * everything. Failing that, classes implementing IPermissibleItem are filtered item by item
   * during iteration, and any other class needs class-level list permission or the method returns
   * null.
   */
  public Object readObjectKeys(final UtilCRG.ReadObjectKeysCR cr) throws PersistenceException {
    ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBKey key = cr.getKey();
    final boolean activeOnly = cr.isActiveOnly();
    Class<? extends ObjectP> targetClass = key.getPersistentClass();
    boolean isAllPermitted = false;
    try {
      ItemPermission p = new ItemPermission(targetClass.getName(), "list", -1, null);
      AccessController.checkPermission(p);
      isAllPermitted = true;
    } catch (AccessControlException err) {
      if (IPermissibleItem.class.isAssignableFrom(targetClass)) {
        isAllPermitted = false;
      } else {
        try {
          ItemPermission p = new ItemPermission(targetClass.getName(), "list");
          AccessController.checkPermission(p);
          isAllPermitted = true;
        } catch (AccessControlException err2) {
          return null;
        }
      }
    }
    
    // Copied into a final local so the anonymous command can capture it.
    final boolean notAllPermitted = !isAllPermitted;
    IDBSafeCommand command =
      new IDBSafeCommand() {
        public Object execute(DBManager manager) {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          ArrayList<Object> objects = new ArrayList<Object>();
          // Iterates using the class's static nameIteratorForClinic, reached through
          // getObjectIteratorTIP.
          MtObjectIterator<MtObject> it = getObjectIteratorTIP(db, clinicKey, key);
          while (it.hasNext()) {
            Object next = it.next();
            // An item that fails its item-level list check is skipped without failing the whole
            // read.
            if (notAllPermitted) {
              try {
                IPermissibleItem pItem = (IPermissibleItem) next;
                ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "list", pItem);
                AccessController.checkPermission(p);
              } catch (AccessControlException err) {
                continue;
              }
            }
            // This local shadows the captured request key until the end of the loop body; the
            // permission check above runs before the declaration and still uses the request key.
            Object key;
            try {
              ObjectP objectP = (ObjectP) next;
              // With activeOnly set, objects whose archive status is not active are skipped;
              // without it every object is kept.
              if (!ArchiveStatus.isActive(objectP.getArchiveStatus()) && activeOnly) { continue; }
              key = objectP.getExtendedKey();
              objects.add(key);
            } catch (ClassCastException e) {
              // The iterator can also yield UserP and UserTypeP objects, which are not ObjectP. A
              // user is reported through its clinic user's extended key and honours activeOnly
              // through getActive; user types are always kept.
              if (next instanceof UserP) {
                UserP user = (UserP) next;
                if (user.getActive() || !activeOnly) {
                  try {
                    key = user.getClinicUser(clinicKey).getExtendedKey();
                    objects.add(key);
                  } catch (PersistenceException e1) {
                    // users without a clinic user are skipped
                  }
                }
              } else if (next instanceof UserTypeP) {
                UserTypeP type = (UserTypeP) next;
                key = type.getExtendedKey();
                objects.add(key);
              } else {
                // Closes the iterator before throwing so it is not left open.
                it.close();
                throw new RuntimeException("unknown persistent class: " + next.getClass().getName());
              }
            }
            
          }
          it.close();
          
          // An empty result gives null, not an empty array. Otherwise the array's component type
          // is the runtime class of the first key collected. Example: three keys of one class give
          // an array of that class with length 3.
          if (objects.isEmpty()) { return null; }

          Object any = objects.iterator().next();
          Class<?> objectClass = any.getClass();
          Object[] array = (Object[]) Array.newInstance(objectClass, objects.size());
          objects.toArray(array);
          return array;
        }
      };
      
    return getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Returns transient objects of a class under the same permission model as readObjectKeys,
   * returning null when class-level listing is refused. A resource request with a clinic location
   * goes to readResources, which lists only that location's recent resources; every other request
   * goes to the clinic-wide read.
   */
  public Object readObjects(final UtilCRG.ReadObjectsCR cr) throws PersistenceException {
    final ClinicDBKey clinicKey = cr.getClinicKey();
    final IDBKey key = cr.getKey();
    final boolean asArray = cr.isAsArray();
    final ClinicLocationDBKey locKey = cr.getClinicLocationKey();
    
    Class<? extends ObjectP> targetClass = key.getPersistentClass();
    boolean isAllPermitted = false;
    try {
      ItemPermission p = new ItemPermission(targetClass.getName(), "list", -1, null);
      AccessController.checkPermission(p);
      isAllPermitted = true;
    } catch (AccessControlException err) {
      if (IPermissibleItem.class.isAssignableFrom(targetClass)) {
        isAllPermitted = false;
      } else {
        try {
          ItemPermission p = new ItemPermission(targetClass.getName(), "list");
          AccessController.checkPermission(p);
          isAllPermitted = true;
        } catch (AccessControlException err2) {
          return null;
        }
      }
    }
    
    // targetClass is compared by identity, so only keys whose persistent class is exactly
    // ResourceP take the location path.
    if (locKey != null && targetClass == ResourceP.class) {
      return readResources(clinicKey, locKey, asArray, !isAllPermitted);
    } else {
      return readObjects(clinicKey, key, asArray, !isAllPermitted);
    }
  }

  /**
   * Lists a location's recent resources as transient copies, dropping those that fail an
   * item-level list check when notAllPermitted is set. With asArray the result is a Resource[], or
   * null when empty; otherwise it is the ArrayList, which may be empty.
   */
  private Object readResources(final ClinicDBKey clinicKey, final ClinicLocationDBKey locKey, final boolean asArray, final boolean notAllPermitted) throws PersistenceException {
    IDBReadOnlyCommand command =
      new IDBReadOnlyCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          ArrayList<Object> objects = new ArrayList<Object>();
          // The location is read through readObjectTIP, so a PersistenceException for a missing
          // location reaches the caller unchanged.
          ClinicLocationP location = (ClinicLocationP) readObjectTIP(db, clinicKey, locKey);
          ResourceP[] recentResources = location.getRecentResources();
          String resourceClassName = ResourceP.class.getName();
          for (ResourceP resource : recentResources) {
            if (notAllPermitted) {
              try {
                ItemPermission p = new ItemPermission(resourceClassName, "list", resource);
                  AccessController.checkPermission(p);
              } catch (AccessControlException err) {
                continue;
              }
            }
            objects.add(resource.getTransientObject());
            
          }
          
          if (asArray) {
            if (objects.isEmpty()) { return null; }
            
            Object[] array = (Object[]) Array.newInstance(Resource.class, objects.size());
            
            objects.toArray(array);
            return array;
          } else {
            return objects;
            
          }
        }
        
      };
      
    return getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Clinic-wide read behind readObjects(ReadObjectsCR). It applies the same per-item filtering and
   * UserP and UserTypeP handling as readObjectKeys, but collects transient copies instead of keys
   * and has no active-only filter. asArray chooses between an array typed by the first element's
   * class (null when empty) and the list itself.
   */
  private Object readObjects(final ClinicDBKey clinicKey, final IDBKey key, final boolean asArray, final boolean notAllPermitted) throws PersistenceException {
    IDBSafeCommand command =
      new IDBSafeCommand() {
        public Object execute(DBManager manager) {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          ArrayList<Object> objects = new ArrayList<Object>();
          MtObjectIterator<MtObject> it = getObjectIteratorTIP(db, clinicKey, key);
          while (it.hasNext()) {
            Object next = it.next();
            if (notAllPermitted) {
              try {
                IPermissibleItem pItem = (IPermissibleItem) next;
                ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "list", pItem);
                AccessController.checkPermission(p);
              } catch (AccessControlException err) {
                continue;
              }
            }
            try {
              ObjectP nextObjectP = (ObjectP) next;
              objects.add(nextObjectP.getTransientObject());
            } catch (ClassCastException e) {
              if (next instanceof UserP) {
                // A user with no clinic user for this clinic makes getClinicUser throw and is left
                // out.
                try {
                  objects.add(((UserP)next).getClinicUser(clinicKey).getTransient());
                } catch (PersistenceException e1) {
                  // users without a clinic user are skipped
                }
              } else if (next instanceof UserTypeP) {
                objects.add(((UserTypeP)next).getTransient());
              } else {
                it.close();
                throw new RuntimeException("unknown persistent class: " + next.getClass().getName());
              }
            }
          }
          it.close();
          
          if (asArray) {
            if (objects.isEmpty()) { return null; }
            
            Object any = objects.iterator().next();
            Class<?> objectClass = any.getClass();
            Object[] array = (Object[]) Array.newInstance(objectClass, objects.size());
            objects.toArray(array);
            return array;
          } else {
            return objects;
            
          }
        }
      };
    
    return getDBManager().executeReadOnlyTransaction(command);
  }

  /**
   * Invokes the persistent class's static nameIteratorForClinic(db, clinicKey) and returns its
   * open iterator; each caller here closes it when done. Reflection failures are logged and
   * rethrown as a RuntimeException holding only the message. For an InvocationTargetException the
   * underlying exception is logged separately, because it is not chained into the thrown one.
   */
  MtObjectIterator<MtObject> getObjectIteratorTIP(MtDatabase db, ClinicDBKey clinicKey, IDBKey key) {
    
    Method method = getReadClinicMethod(key);
    Logger logger = getDBManager().getLogger();

    try {
      @SuppressWarnings("unchecked")
      MtObjectIterator<MtObject> it = (MtObjectIterator<MtObject>) method.invoke(null, new Object[] { db, clinicKey });
      return it;
    } catch (InvocationTargetException e) {
      Throwable targetThrowable = e.getTargetException();
      String msg = "Problem reading collection for clinic " + clinicKey.getID() + " with key <" + key + ">: " + e;
      logger.println(msg);
      logger.println(targetThrowable);
      throw new RuntimeException(msg);
    } catch (IllegalAccessException e) {
      String msg = "Problem reading collection for clinic " + clinicKey.getID() + " with key <" + key + ">: " + e;
      logger.println(msg);
      throw new RuntimeException(msg);
    } catch (IllegalArgumentException e) {
      String msg = "Problem reading collection for clinic " + clinicKey.getID() + " with key <" + key + ">: " + e;
      logger.println(msg);
      throw new RuntimeException(msg);
    }
    
  }

  /**
   * Reflects the method once per key class and caches it. If the persistent class lacks
   * nameIteratorForClinic(MtDatabase, ClinicDBKey), the failure is logged and a RuntimeException
   * is thrown.
   */
  private Method getReadClinicMethod(final IDBKey key) {
    Method readMethod = mKeyToIterateClinicMethodTable.get(key.getClass());
    
    if (readMethod == null) {
      Class<? extends ObjectP> persistentClass = key.getPersistentClass();
      
      try {
        readMethod = persistentClass.getMethod("nameIteratorForClinic", new Class[] {MtDatabase.class, ClinicDBKey.class});
        mKeyToIterateClinicMethodTable.put(key.getClass(), readMethod);
      } catch (NoSuchMethodException e) {
        String msg ="Unable to find read method for <" + key.getClass().getName() + "> <" + key.getID() +">: " + e;
        getDBManager().getLogger().println(msg);
        throw new RuntimeException(msg);
      }
    }
    
    return readMethod;
  }

  /**
   * For each key, the result is true when the caller holds list, read, update and create together
   * on its persistent class. ClinicP keys are checked with -1 and every other class with -2, and
   * the results line up with keys by index.
   */
  public boolean[] checkAuthForAdmin(IDBKey[] keys) {
    boolean[] results = new boolean[keys.length];
    
    StringBuffer buf = new StringBuffer(60);
    // The combined action string "list,read,update,create" is built once for all keys.
    buf.append("list"); buf.append(','); buf.append("read"); buf.append(','); buf.append("update"); 
    buf.append(','); buf.append("create"); 
    String actions = buf.toString();
    for (int i = 0; i < results.length; i++) {
      try {
        IDBKey nextKey = keys[i];
        Class<? extends ObjectP> persistentClass = nextKey.getPersistentClass();
        if (ClinicP.class.equals(persistentClass)) {
          ItemPermission p = new ItemPermission(persistentClass.getName(), actions, -1, null);
          AccessController.checkPermission(p);
        } else {
          ItemPermission p = new ItemPermission(persistentClass.getName(), actions, -2, null);
          AccessController.checkPermission(p);
        }
        results[i] = true;
      } catch (AccessControlException e) {
        results[i] = false;
      }
    }

    
    return results;
  }

  /**
   * Returns one AuthCheckResult per key: (true, true) when the query check with -1 passes, (true,
   * false) when only the class-level query check passes, and (false, false) when both fail.
   */
  public AuthCheckResult[] checkAuthForQuery(IDBKey[] keys) {
    AuthCheckResult[] results = new AuthCheckResult[keys.length];
    
    for (int i = 0; i < results.length; i++) {
      IDBKey nextKey = keys[i];
      String persistentClassName = nextKey.getPersistentClass().getName();
      try {
        ItemPermission p = new ItemPermission(persistentClassName, "query", -1, null);
        AccessController.checkPermission(p);
        results[i] = new AuthCheckResult(true, true);
      } catch (AccessControlException e) {
        try {
          ItemPermission p = new ItemPermission(persistentClassName, "query");
          AccessController.checkPermission(p);
          results[i] = new AuthCheckResult(true, false);
        } catch (AccessControlException err) {
          results[i] = new AuthCheckResult(false, false);
        }
      }
    }
    return results;
  }

  /**
   * Makes a class-level check of one action for each key. Null keys or a null action give null,
   * and an empty keys array gives an empty result.
   */
  public boolean[] checkAuth(IDBKey[] keys, String action) {
    if (keys == null || action == null) { return null; }
    boolean[] results = new boolean[keys.length];
    for (int i = 0; i < results.length; i++) {
      try {
        ItemPermission p = new ItemPermission(keys[i].getPersistentClass().getName(), action);
        AccessController.checkPermission(p);
        results[i] = true;
      } catch (AccessControlException e) {
        results[i] = false;
      }
    }
    return results;
  }

  /**
   * Checks read permission per key, scoped to the requested clinic location. When that fails, the
   * request's related resource can still let the user through if it is one of the resources
   * attached to the current Subject. The user must also hold a provider or soleProvider read
   * permission for the location, or for location key -2 when none was given.
   */
  public boolean[] checkAuthForRead(UtilCRG.CheckAuthForReadCR cr) throws PersistenceException {
    IDBKey[] keys = cr.getKeys();
    ClinicLocationDBKey locKey = cr.getClinicLocationKey();
    ResourceDBKey relatedResourceKey = cr.getRelatedResourceKey();
    // The Subject's resource keys are gathered once, before any key is checked.
    ResourceDBKey[] userRelatedResourceKeys = lookupRelatedResourceKeysFromAccessContext();
    
    if (keys == null) { return null; }
    boolean[] results = new boolean[keys.length];
    for (int i = 0; i < results.length; i++) {
      String className = keys[i].getPersistentClass().getName();
      try {
        ItemPermission p = new ItemPermission(className, "read", locKey);
        AccessController.checkPermission(p);
        results[i] = true;
      } catch (AccessControlException e) {
        if (relatedResourceKey == null || userRelatedResourceKeys.length == 0) {
          results[i] = false;
        } else {
          //by here the user has access to at least one resource, but maybe not this one
          boolean hasMatch = DBKey.get(userRelatedResourceKeys, relatedResourceKey) != null;
          
          if (hasMatch) {
            ClinicLocationDBKey locCheckKey = locKey == null? new ClinicLocationDBKey(-2) : locKey;
            results[i] = hasRelationshipPermission(className, "read", locCheckKey);
          } else {
            //don't have any relation to the specified related resource
            results[i] = false;
          }
          
        }
      }
    }
    return results;
  }

  /**
   * Checks update only through the provider or soleProvider relationship permissions, always with
   * location key -2; no plain class-level update check is made here.
   */
  public boolean[] checkAuthForUpdate(IDBKey[] keys) {
    if (keys == null) { return null; }

    boolean[] results = new boolean[keys.length];
    ClinicLocationDBKey locCheckKey = new ClinicLocationDBKey(-2);
    for (int i = 0; i < results.length; i++) {
      results[i] = hasRelationshipPermission(keys[i].getPersistentClass().getName(), "update", locCheckKey);
    }
    
    return results;
  }

  /**
   * Collects the resource key of every ResourcePrincipal in the Subject bound to the current
   * access control context; with no such principals the array is empty.
   */
  private ResourceDBKey[] lookupRelatedResourceKeysFromAccessContext() {
    AccessControlContext context = AccessController.getContext();
    Subject subject = Subject.getSubject(context);
    Set<ResourcePrincipal> principals = subject.getPrincipals(ResourcePrincipal.class);
    ArrayList<ResourceDBKey> list = new ArrayList<ResourceDBKey>();
    for (ResourcePrincipal next : principals) {
      list.add(next.getResourceKey());
    }
    return list.toArray(new ResourceDBKey[list.size()]);
  }

  /**
   * Tries the provider qualifier first and falls back to soleProvider, returning true if either
   * check passes.
   */
  private boolean hasRelationshipPermission(String className, String permissionType, ClinicLocationDBKey locKey) {
    try {
      ItemPermission specificPerm = new ItemPermission(className, permissionType, locKey, "provider");
      AccessController.checkPermission(specificPerm);
      return true;
    } catch (AccessControlException e) {
      try {
        ItemPermission specificPerm = new ItemPermission(className, permissionType, locKey, "soleProvider");
        AccessController.checkPermission(specificPerm);
        return true;
      } catch (AccessControlException err) {
        return false;
      }
    }
  }

  /**
   * Decides create permission for one key: a location-scoped create check comes first, then the
   * same related-resource fallback as checkAuthForRead. Membership here is tested with
   * List.contains, which relies on ResourceDBKey.equals, where checkAuthForRead uses DBKey.get.
   */
  public boolean checkAuthForCreate(UtilCRG.CheckAuthForCreateCR cr) throws PersistenceException {
    IDBKey itemKey = cr.getKey();
    String className = itemKey.getPersistentClass().getName();
    ClinicLocationDBKey locKey = cr.getClinicLocationKey();
    ItemPermission generalPerm = new ItemPermission(className, "create", locKey);
    
    try {
      AccessController.checkPermission(generalPerm);
      return true;
    } catch (AccessControlException e) {
      // see if the related resource is associated to user
      ResourceDBKey relatedResourceKey = cr.getRelatedResourceKey();
      if (relatedResourceKey == null) {
        return false;
      } else {
        ResourceDBKey[] userRelatedResourceKeys = lookupRelatedResourceKeysFromAccessContext();
        if (userRelatedResourceKeys.length == 0) {
          return false;
        } else {
          // user is associated to at least one resource, see if this one is one of them
          boolean hasMatch = Arrays.asList(userRelatedResourceKeys).contains(relatedResourceKey);
          if (!hasMatch) {
            return false;
          } else {
            //see if the user has create permission matching the cr info
            ClinicLocationDBKey locCheckKey = locKey == null? new ClinicLocationDBKey(-2) : locKey;
            return hasRelationshipPermission(className, "create", locCheckKey);
          }
        }
      }
    }
  }

  public boolean[] checkAuthForReadByPatient(IDBKey[] keys) {
    boolean[] results = new boolean[keys.length];
    for (int i = 0; i < results.length; i++) {
      try {
        ItemPermission p = new ItemPermission(keys[i].getPersistentClass().getName(), "readByPatient");
        AccessController.checkPermission(p);
        results[i] = true;
      } catch (AccessControlException e) {
        results[i] = false;
      }
    }
    return results;
  }

/**
 * Creates one code type in an other-type transaction through createCodeTypeTIP, including
 * translations when given, and publishes it as a CREATE event.
 */
public CodeType createCodeType(final UtilCRG.CreateCodeTypeCR cr) throws PersistenceException {
  IDBOtherCommand command = new IDBOtherCommand() {
    public Object execute(DBManager manager) throws PersistenceException {
      ClinicDBKey clinicKey = cr.getClinicKey();
      ICodeTypeDBKey codeKey = cr.getCodeKey();
      ArchiveStatus status = cr.getCodeStatus();
      String name = cr.getCodeName();
      String description = cr.getCodeDescription();
      boolean isPreAuthFramework = cr.isPreAuthFramework();
      boolean isProduct = cr.isProduct();
      String feeCode = cr.getFeeCode();
      ProcedureCodeTranslation[] codeTranslations = cr.getCodeTranslations();
      
      CodeTypeP typeP = createCodeTypeTIP(manager, clinicKey, codeKey, status, name, description, isPreAuthFramework, isProduct, feeCode, codeTranslations);
      CodeType type = (CodeType) typeP.getTransientObject();
      DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getCodeTypeDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);
      
      return type;
    }
  };
  
  CodeType type = (CodeType) getDBManager().executeOtherTransaction(command);
  
  return type;
}

/**
 * Imports parsed rows of codes for one code class after checking class-level update permission,
 * before the transaction starts. Each row is created through createCodeTypeTIP; when that fails
 * with type 1, updateType decides what happens. 0 updates the stored code, 1 skips the row, 2
 * aborts with OBJECT_ALREADY_EXISTS naming the code, and any other value throws
 * IllegalArgumentException. Created and updated codes are each published as one bulk event after
 * all rows.
 */
public void importCodeTypes(final UtilCRG.ImportCodeTypesCR cr) throws PersistenceException {
  final byte updateType = cr.getUpdateType();
  final ClinicDBKey clinicKey = cr.getClinicKey();
  final ICodeTypeDBKey codeKey =  cr.getCodeKey();
  final ArchiveStatus status =  cr.getCodeStatus();
  final String[][] parsedCodeValues = cr.getParsedCodeValues();

  ItemPermission p = new ItemPermission(codeKey.getPersistentClass().getName(), "update");
  AccessController.checkPermission(p);

  IDBOtherCommand command = new IDBOtherCommand() {
    public Object execute(DBManager manager) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      ArrayList<CodeTypeP> createdCodesList = new ArrayList<CodeTypeP>();
      ArrayList<CodeTypeP> updatedCodesList = new ArrayList<CodeTypeP>();
      
      for (int i = 0; i < parsedCodeValues.length; i++) {
        String[] parsedCodeValuesForCode = parsedCodeValues[i];
        // Each row holds a name and description, then an optional fee code, pre-auth flag and
        // product flag. Example: {"A1", "Exam"} gives a null fee code and both flags false.
        // Boolean.parseBoolean treats only "true", in any case, as true.
        String name = parsedCodeValuesForCode[0];
        String description = parsedCodeValuesForCode[1];
        String feeCode = 
          parsedCodeValuesForCode.length > 2 ?
              parsedCodeValuesForCode[2] : null;
        boolean isPreAuthFramework = 
          parsedCodeValuesForCode.length > 3 ?
              Boolean.parseBoolean(parsedCodeValuesForCode[3]) : false;
        boolean isProduct = parsedCodeValuesForCode.length > 4 ?
            Boolean.parseBoolean(parsedCodeValuesForCode[4]) : false;
        try {
          createdCodesList.add(createCodeTypeTIP(manager, clinicKey, codeKey, status, name, description, isPreAuthFramework, isProduct, feeCode, null));
        } catch (PersistenceException e) {
          if (e.getType() == 1) {
            if (updateType == 0) {
              Class<? extends ObjectP> codeClass = codeKey.getPersistentClass();
              // The stored code is found by the lower-cased name, the same key that
              // createCodeTypeTIP looks up.
              String nameKey = name.toLowerCase();
              try {
                Method lookUpMethod = 
                  codeClass.getMethod("lookupName", new Class[] {MtDatabase.class, ClinicDBKey.class, String.class});
                CodeTypeP codeTypeP = 
                  (CodeTypeP) lookUpMethod.invoke(null, new Object[] {db, clinicKey, nameKey});
                // Only the row's description is copied onto the stored code's transient copy
                // before update, so the other stored fields keep their values.
                CodeType codeType = (CodeType) codeTypeP.getTransientObject();
                codeType.setDescription(description);
                codeTypeP.update(codeType);
                updatedCodesList.add(codeTypeP);
                // The fee code and pre-auth flag are set by reflection. A class without setFeeCode
                // skips both, and the product flag is not set on this path.
                try {
                  ProcedureCodeP.reminderForReflectedMethods(db, false);
                  Method feeCodeMethod =
                    codeClass.getMethod("setFeeCode", new Class[] {String.class});
                  feeCodeMethod.invoke(codeTypeP, new Object[] {feeCode});
                  Method preAuthMethod = 
                      codeClass.getMethod("setIsPreAuthFramework", new Class[] {boolean.class});
                  preAuthMethod.invoke(codeTypeP, new Object[] {Boolean.valueOf(isPreAuthFramework)});
                } catch (NoSuchMethodException err) {
                  // not procedure code
                }
              } catch (InvocationTargetException err) {
                Throwable cause = err.getCause();
                throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, cause));
              } catch (NoSuchMethodException err) {
                throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err));
              } catch (IllegalAccessException err) {
                throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err));
              } 
            } else if (updateType == 1) {
              //ignore it
            } else if  (updateType == 2) {
              throw new PersistenceException(name, PersistenceException.OBJECT_ALREADY_EXISTS);
            } else {
              throw new IllegalArgumentException("invalid update type for code import: " + updateType);
            }
          } else {
            throw e;
          }
        }
        
      }
      
      // Keys are taken from the transient copies, so the CREATE event pairs keys and objects in
      // row order.
      if (createdCodesList.size() > 0) {
        CodeTypeP[] objects = createdCodesList.toArray(new CodeTypeP[createdCodesList.size()]);
        CodeType[] types = (CodeType[]) ObjectP.getTransientObjects(objects, CodeType.class);
        ICodeTypeDBKey[] keys = new ICodeTypeDBKey[types.length];
        for (int i = 0; i < keys.length; i++) {
          keys[i] = types[i].getCodeTypeDBKey();
        }
        DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, keys, types, true);
        
        manager.getPublisher().saveEventByThread(event);

      }
      
      if (updatedCodesList.size() > 0) {
        CodeTypeP[] objects = updatedCodesList.toArray(new CodeTypeP[updatedCodesList.size()]);
        CodeType[] types = (CodeType[]) ObjectP.getTransientObjects(objects, CodeType.class);
        ICodeTypeDBKey[] keys = new ICodeTypeDBKey[types.length];
        for (int i = 0; i < keys.length; i++) {
          keys[i] = types[i].getCodeTypeDBKey();
        }
        DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, keys, types, true);
        
        manager.getPublisher().saveEventByThread(event);
        
      }

      return null;
    }
  };

  getDBManager().executeOtherTransaction(command);

}

  /**
   * Creates a code of codeKey's persistent class unless one with the same lower-cased name already
   * exists. If the class's static lookupName returns normally, that counts as a match and ends in
   * OBJECT_ALREADY_EXISTS. A PersistenceException of type 0 from lookupName leads to construction;
   * other failures are rethrown or wrapped as SYSTEM_ERROR. Example: the name "Exam" is looked up
   * as "exam" but stored as "Exam".
   */
  static CodeTypeP createCodeTypeTIP(DBManager manager, ClinicDBKey clinicKey, ICodeTypeDBKey codeKey,
                                     ArchiveStatus status, String name, String description, boolean isPreAuthFramework, 
                                     boolean isProduct, String feeCode, ProcedureCodeTranslation[] codeTranslations)
      throws PersistenceException {
    MtDatabase db = (MtDatabase) manager.getCurrentDB();
    String nameKey = name.toLowerCase();
    // The ID is requested from the CodeTypeP sequence before the lookup, so it is requested even
    // when the name already exists.
    int id = manager.getNextID(clinicKey, CodeTypeP.class.getSimpleName());

    Class<? extends ObjectP> codeClass = codeKey.getPersistentClass();
    try {
      Method lookUpMethod = 
        codeClass.getMethod("lookupName", new Class[] {MtDatabase.class, ClinicDBKey.class, String.class});
      lookUpMethod.invoke(null, new Object[] {db, clinicKey, nameKey});
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof PersistenceException) {
        PersistenceException perr = (PersistenceException) cause;
        if (perr.getType() == 0) {
          try {
            // Every code class built here must offer a public constructor taking (MtDatabase,
            // ClinicDBKey, int, ArchiveStatus, String, String); if it is missing, the failure is
            // wrapped as SYSTEM_ERROR.
            Constructor<? extends ObjectP> constructor = 
              codeClass.getConstructor(new Class[] {MtDatabase.class, ClinicDBKey.class, 
                  Integer.TYPE, ArchiveStatus.class, String.class, String.class});
            CodeTypeP newCode = (CodeTypeP) constructor.newInstance(new Object[] {db, clinicKey, new Integer(id), status, name, description});
            // The setters are optional. The first missing one throws NoSuchMethodException, which
            // ends this block, so any later setters and all translations are skipped for that
            // class. Each translation takes its own ID from the ProcedureCodeTranslationP sequence
            // and is appended to the new code cast to ProcedureCodeP.
            try {
              ProcedureCodeP.reminderForReflectedMethods(db, false);
              Method feeCodeMethod =
                codeClass.getMethod("setFeeCode", new Class[] {String.class});
              feeCodeMethod.invoke(newCode, new Object[] {feeCode});
              Method preAuthMethod =
                  codeClass.getMethod("setIsPreAuthFramework", new Class[] {boolean.class});
              preAuthMethod.invoke(newCode, new Object[] {Boolean.valueOf(isPreAuthFramework)});
              Method productMethod =
                codeClass.getMethod("setIsProduct", new Class[] {boolean.class});
              productMethod.invoke(newCode, new Object[] {Boolean.valueOf(isProduct)});
              if (ArrayUtilities.isValid(codeTranslations)) {
                for (ProcedureCodeTranslation translation : codeTranslations) {
                  int translationId = manager.getNextID(clinicKey, ProcedureCodeTranslationP.class.getSimpleName());
                  ProcedureCodeTranslationP translationP = new ProcedureCodeTranslationP(
                      db, clinicKey, translationId, translation.getCodeName(), translation.getEInvoiceLayoutName());
                  ((ProcedureCodeP)newCode).appendProcedureCodeTranslations(translationP);
                }
              }
            } catch (NoSuchMethodException err) {
              // not procedure code
            }
            return newCode;
          } catch (IllegalAccessException err) {
            throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err));
          } catch (InvocationTargetException err) {
            Throwable invCause = err.getCause();
            // An AccessControlException from the constructor or setters is rethrown as it is, so a
            // permission refusal is not reported as a system error.
            if (invCause instanceof AccessControlException) {
              throw (AccessControlException) invCause;
            } else {
              throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err.getCause()));
            }
          } catch (NoSuchMethodException err) {
            throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err));
          } catch (InstantiationException err) {
            throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, err));
          }
        } else {
          throw perr;
        }
      } else {
        throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, e.getCause()));
      }
    } catch (NoSuchMethodException e) {
      throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, e));
    } catch (IllegalAccessException e) {
      throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR, e));
    }
    // Reached only when lookupName returned normally, meaning the name is already taken.
    throw new PersistenceException(PersistenceException.OBJECT_ALREADY_EXISTS);
  }

/**
 * Updates a code from the client's copy in an update transaction. For procedure codes every
 * translation is removed and rebuilt from the client's list, each with a new ID, so any
 * translation not sent is dropped. The updated transient copy is published as an UPDATE and
 * returned.
 */
public CodeType updateCodeType(final UtilCRG.UpdateCodeTypeCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  final CodeType codeType = cr.getCodeType();

  
  IDBUpdateCommand command = new IDBUpdateCommand() {
    CodeTypeP mCurrentP = null;
    
    public Object execute(DBManager manager) throws PersistenceException {

      MtDatabase db = (MtDatabase) manager.getCurrentDB();

      getCurrent(db).update(codeType);
      if (getCurrent(db) instanceof ProcedureCodeP) {
        ((ProcedureCodeP) getCurrent(db)).removeProcedureCodeTranslations();
        // Whenever the stored object is a ProcedureCodeP, the client's copy is cast to
        // ProcedureCode to read its translations.
        ProcedureCodeTranslation[] codeTranslations = ((ProcedureCode)codeType).getTranslations();
        if (ArrayUtilities.isValid(codeTranslations)) {
          for (ProcedureCodeTranslation translation : codeTranslations) {
            int translationId = manager.getNextID(clinicKey, ProcedureCodeTranslationP.class.getSimpleName());
            ProcedureCodeTranslationP translationP = new ProcedureCodeTranslationP(
                db, clinicKey, translationId, translation.getCodeName(), translation.getEInvoiceLayoutName());
            ((ProcedureCodeP)getCurrent(db)).appendProcedureCodeTranslations(translationP);
          }
        }
      }

      CodeType type = (CodeType) getCurrent(db).getTransientObject();
      DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getCodeTypeDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);

      return type;
    }

    private CodeTypeP getCurrent(MtDatabase db) throws PersistenceException {
      if (mCurrentP == null) {
        // Resolved through getObjectTIP, so a lookup failure passes through
        // checkInvalidReferenceTIP before reaching the caller.
        mCurrentP = getObjectTIP(db, clinicKey, codeType.getCodeTypeDBKey());
      }
      
      return mCurrentP;
    }
    
    public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
      
      return getCurrent(db).getLastChangeTime();
    }

    public long getPreviousChangeTime() {
      
      return codeType.getChangeTimeStamp().getTime();
    }

    public void clearLocalMembers() {
      
      mCurrentP = null;
    }
  };
  
  CodeType type = (CodeType) getDBManager().executeUpdateTransaction(command);
  
  return type;
}

/**
 * Lists the active codes of one class. The list check with -2 runs before the transaction, and a
 * refusal throws instead of returning null as readObjects does.
 */
public CodeType[] readActiveCodeTypes(final UtilCRG.RetrieveActiveCodeTypesCR cr) throws PersistenceException {
  ClinicDBKey clinicKey = cr.getClinicKey();
  final ICodeTypeDBKey key = cr.getKey();
  
  ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "list", -2, null);
  AccessController.checkPermission(p);

  IDBReadOnlyCommand command =
    new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();

        MtObjectIterator<MtObject> it = getObjectIteratorTIP(db, clinicKey, key);
        ArrayList<CodeType> list = new ArrayList<CodeType>();
        while (it.hasNext()) {
          // Every object from the code class's iterator is cast to CodeTypeP.
          CodeTypeP next = (CodeTypeP) it.next();
          if (ArchiveStatus.isActive(next.getArchiveStatus())) {
            list.add((CodeType) next.getTransientObject());
          }
        }
        it.close();
        CodeType[] array = list.toArray(new CodeType[list.size()]);

        return array;
      }
    };

  return (CodeType[]) getDBManager().executeReadOnlyTransaction(command);
}

/**
 * Runs a case-insensitive substring search over the description, then the name. A code matching
 * both is added only once, because the name is tested only when the description misses. Example:
 * the criteria "EX" matches the description "Oral exam". An empty criteria string matches every
 * code, since indexOf("") is 0.
 */
public CodeType[] queryCodeTypes(final UtilCRG.QueryCodeTypesCR cr) throws PersistenceException {
  ClinicDBKey clinicKey = cr.getClinicKey();
  final ICodeTypeDBKey key = cr.getKey();
  final String queryCriteria = cr.getQueryCriteria();
  
  ItemPermission p = new ItemPermission(key.getPersistentClass().getName(), "list", -2, null);
  AccessController.checkPermission(p);

  IDBReadOnlyCommand command =
    new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();

        MtObjectIterator<MtObject> it = getObjectIteratorTIP(db, clinicKey, key);
        ArrayList<CodeType> list = new ArrayList<CodeType>();
        while (it.hasNext()) {
          CodeTypeP next = (CodeTypeP) it.next();
          String criteria = queryCriteria.toLowerCase();
          String desc = next.getDescription().toLowerCase();
          if (desc.indexOf(criteria) > -1) {
            list.add((CodeType) next.getTransientObject());
          } else {
            String name = next.getName().toLowerCase();
            if (name.indexOf(criteria) > -1) {
              list.add((CodeType) next.getTransientObject());
            }
          }
        }
        it.close();
        CodeType[] array = list.toArray(new CodeType[list.size()]);

        return array;
      }
    };

  return (CodeType[]) getDBManager().executeReadOnlyTransaction(command);
  
}

/**
 * Uses the same add-command pattern as createPhoneNumberType, with only a name.
 */
public EmailAddressType createEmailAddressType(final UtilCRG.CreateEmailAddressTypeCR cr) throws PersistenceException {
  final ClinicDBKey clinicKey = cr.getClinicKey();
  
  IDBAddCommand command = new IDBAddCommand() {
    
    public Object execute(DBManager manager, int nextID) throws PersistenceException {
      MtDatabase db = (MtDatabase) manager.getCurrentDB();
      
      String name = cr.getTypeName();
      
      EmailAddressTypeP typeP = new EmailAddressTypeP(db, clinicKey, nextID, name);
      
      EmailAddressType type = typeP.getTransient();
      DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, type.getDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);
      
      return type;
    }
  
    public String getIDKey() {
      
      return EmailAddressTypeP.class.getSimpleName();
    }
    
    public ClinicDBKey getClinicKey() {
      
      return clinicKey;
    }
  };
 
  EmailAddressType type = (EmailAddressType) getDBManager().executeAddTransaction(command);
  
  return type;
}

/**
 * Uses the same update-command pattern as updatePersonalNameTitleType to rename an email address
 * type.
 */
public EmailAddressType updateEmailAddressType(final UtilCRG.UpdateEmailAddressTypeCR cr) throws PersistenceException {

  final ClinicDBKey clinicKey = cr.getClinicKey();
  final EmailAddressType typeToUpdate = cr.getType();

  IDBUpdateCommand command = new IDBUpdateCommand() {
    EmailAddressTypeP mCurrentP = null;
    
    public Object execute(DBManager manager) throws PersistenceException {

      MtDatabase db = (MtDatabase) manager.getCurrentDB();

      getCurrent(db).update(typeToUpdate.getName());

      
      EmailAddressType type = getCurrent(db).getTransient();
      DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, type.getDBKey(), type, true);
      
      manager.getPublisher().saveEventByThread(event);

      return type;
    }

    private EmailAddressTypeP getCurrent(MtDatabase db) throws PersistenceException {
      if (mCurrentP == null) {
        mCurrentP = EmailAddressTypeP.lookupId(db, clinicKey, typeToUpdate.getID());
      }
      
      return mCurrentP;
    }
    
    public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
      
      return getCurrent(db).getLastChangeTime();
    }

    public long getPreviousChangeTime() {
      
      return typeToUpdate.getChangeTimeStamp().getTime();
    }

    public void clearLocalMembers() {
      
      mCurrentP = null;
    }
  };
  
  EmailAddressType type = (EmailAddressType) getDBManager().executeUpdateTransaction(command);
  
  return type;
}


}
