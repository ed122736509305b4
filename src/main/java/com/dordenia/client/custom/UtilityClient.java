/*
 * Static client-side helpers that serve lookup lists from the shared ClientCache and forward
 * create, read, update, delete and authorization requests to the server through
 * SchedulingClient.issueRequest as UtilCRG request objects. Each list (phone number types,
 * personal name title types, email address types, schedule annotations and generic code types)
 * lives under one cache key: a getter asks the cache whether the server must be consulted, reloads
 * if so, and otherwise reads the cached item. The write methods only send requests and return the
 * raw RequestResponse; they never change sCache themselves. Authorization checks keep their own
 * static Hashtables of server answers, so repeated checks for the same keys skip the server. A
 * failed server response yields all-false answers that are not stored, so the next call asks the
 * server again.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ClientCache;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EmailAddressTypeDBKey;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.PersonalNameTitleType;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.PhoneNumberTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This is a client side proxy class for dealing with "Utilities"
 * Gateway.
 */
public class UtilityClient
{
  /**
   * Single shared cache used by every list lookup in this class.
   */
  private static ClientCache sCache = ClientCache.getCache();

//////////////////////////////////////////////////////////////////////////////////////////
//
// Phone Number Types
//

  private static DBKey sPhoneNumberTypeCacheKey = null;
  /**
   * Builds the key lazily on first use and returns the same instance afterwards; it names the
   * cache slot that holds the whole phone number type list.
   */
  private static DBKey getPhoneNumberTypeCacheKey()
  {
    if (sPhoneNumberTypeCacheKey == null) {
      sPhoneNumberTypeCacheKey = new PhoneNumberTypeDBKey(-1);
    }
    return sPhoneNumberTypeCacheKey;
  }

  public static Collection getPhoneNumberTypes()
  {
    // The cache decides whether its copy is stale; only then is the server hit through
    // reloadPhoneNumberTypes.
    if (sCache.needToAccessServer(getPhoneNumberTypeCacheKey())) {
      return reloadPhoneNumberTypes();
    }
    return (Collection) sCache.getItem(getPhoneNumberTypeCacheKey(), false);
  }

  private static Collection reloadPhoneNumberTypes()
  {
    // The result is cast to Collection, so whatever the cache stores under this key must be a
    // Collection.
    return (Collection) sCache.reloadCacheItem(getPhoneNumberTypeCacheKey(), false, new ArrayList());
  }

  public static RequestResponse deletePhoneNumberType(PhoneNumberType type)
  {
    // Only the server is told to delete; the cached list may still hold this type until the cache
    // reports it stale.
    return SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR(type.getDBKey()));
  }


//////////////////////////////////////////////////////////////////////////////////////////
//
// Personal Name Titles
//
  private static DBKey sPersonalNameTypeCacheKey = null;
  private static DBKey getPersonalNameTypeCacheKey()
  {
    if (sPersonalNameTypeCacheKey == null) {
      sPersonalNameTypeCacheKey = new PersonalNameTitleTypeDBKey(-1);
    }

    return sPersonalNameTypeCacheKey;
  }

  public static PersonalNameTitleTypeDBKey[] getPersonalNameTitleTypeKeys()
  {
    if (sCache.needToAccessServer(getPersonalNameTypeCacheKey())) {
      // On the reload path the keys come from the freshly loaded collection rather than a second
      // cache read.
      return getPersonalNameTitleTypeKeys(reloadPersonalNameTitleTypes());
    }
    return getPersonalNameTitleTypeKeys((Collection)sCache.getItem(getPersonalNameTypeCacheKey(), false));
  }

  /**
   * Keeps the collection's iteration order; an empty collection gives an empty array. Every
   * element must be a PersonalNameTitleType, or the cast throws ClassCastException.
   */
  public static PersonalNameTitleTypeDBKey[] getPersonalNameTitleTypeKeys(Collection titleTypes)
  {
    ArrayList<PersonalNameTitleTypeDBKey> list = new ArrayList<PersonalNameTitleTypeDBKey>(titleTypes.size());

    for (Iterator it = titleTypes.iterator(); it.hasNext(); ) {
      list.add(((PersonalNameTitleType)it.next()).getDBKey());
    }

    return list.toArray(new PersonalNameTitleTypeDBKey[list.size()]);
  }

  public static Collection getPersonalNameTitleTypes()
  {
    if (sCache.needToAccessServer(getPersonalNameTypeCacheKey())) {
      return reloadPersonalNameTitleTypes();
    }
    return (Collection)sCache.getItem(getPersonalNameTypeCacheKey(), false);
  }

  private static Collection reloadPersonalNameTitleTypes()
  {
    // Unlike the phone and email lists, this reload uses the one-argument form of reloadCacheItem.
    return (Collection)(sCache.reloadCacheItem(getPersonalNameTypeCacheKey()));
  }



  /**
   * Sends the new title name to the server; the caller must inspect the returned response for
   * success.
   */
  public static RequestResponse createPersonalNameTitleType(String name) {
    return SchedulingClient.issueRequest(new UtilCRG.CreatePersonalNameTitleTypeCR(name));
    }

    /**
     * The whole object is sent, and the server applies the update.
     */
    public static RequestResponse updatePersonalNameTitleType(PersonalNameTitleType updateType)
    {
      return SchedulingClient.issueRequest(new UtilCRG.UpdatePersonalNameTitleTypeCR(updateType));
    }

    /**
     * Deletes by the object's DBKey; the cached title list is not touched here.
     */
    public static RequestResponse deletePersonalNameTitleType(PersonalNameTitleType deleteType)
    {
      return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(deleteType.getDBKey()));
    }

	/**
	 * Reads one title type straight from the server by id, bypassing the cached list.
	 */
	public static RequestResponse getPersonalNameTitleType(int id) {
		return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(new PersonalNameTitleTypeDBKey(id)));
	}

//////////////////////////////////////////////////////////////////////////////////////////
//
// Email Address Types
//

  private static DBKey sEmailAddressTypeCacheKey = null;
  private static DBKey getEmailAddressTypeCacheKey()
  {
    if (sEmailAddressTypeCacheKey == null) {
      sEmailAddressTypeCacheKey = new EmailAddressTypeDBKey(-1);
    }
    return sEmailAddressTypeCacheKey;
  }

  public static Collection getEmailAddressTypes()
  {
    if (sCache.needToAccessServer(getEmailAddressTypeCacheKey())) {
      return reloadEmailAddressTypes();
    }
    return (Collection) sCache.getItem(getEmailAddressTypeCacheKey(), false);
  }

  private static Collection reloadEmailAddressTypes()
  {
    return (Collection) sCache.reloadCacheItem(getEmailAddressTypeCacheKey(), false, new ArrayList());
  }

  public static RequestResponse deleteEmailAddressType(EmailAddressType type)
  {
    return SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR(type.getDBKey()));
  }

//////////////////////////////////////////////////////////////////////////////////////////
//
// Schedule Annotations
//

  private static DBKey sAvailabilityReasonsCacheKey = null;
  /**
   * Lazily builds the cache key for the schedule annotation list, stored in
   * sAvailabilityReasonsCacheKey.
   */
  private static DBKey getScheduleAnnotationsCacheKey()
  {
    if (sAvailabilityReasonsCacheKey == null) {
      sAvailabilityReasonsCacheKey = new ScheduleAnnotationDBKey(-1);
    }
    return sAvailabilityReasonsCacheKey;
  }

  /**
   * This method uses IDBKey.equals() on the pk value to find the annotation.
   *
   * @param dbKey   a pk/version (RW version doesn't need to be updated)
   * @return        the ScheduleAnnotation matching the pk (might not have latest version number)
   */
  public static ScheduleAnnotation findScheduleAnnotation(ScheduleAnnotationDBKey dbKey) {
    // Stays null when no annotation matches, so callers must handle a null return.
    ScheduleAnnotation cachedItem = null;
    // Inactive annotations are included so that a key for a deactivated annotation still resolves;
    // the scan is linear and stops at the first match.
    ScheduleAnnotation[] annotations = getScheduleAnnotations(true);
    for ( int i = 0; i < annotations.length; ++i) {
      if (annotations[i].getDBKey().equals(dbKey)) {
        cachedItem = annotations[i];
        break;
      }
    }
    return cachedItem;
  }

/**
 * Return the collection of ScheduleAnnotations which "appliesAppointment"
 */
  public static ScheduleAnnotation[] getAppointmentScheduleAnnotations(boolean includeInactive)
  {
    // Filters the (optionally active-only) list down to annotations flagged for appointments,
    // keeping their original order; no match gives an empty array.
    ScheduleAnnotation[] annotations = getScheduleAnnotations(includeInactive);
    List<ScheduleAnnotation> apptAnnotations = new ArrayList<ScheduleAnnotation>();
    for (int i = 0; i < annotations.length; i++) {
      if (annotations[i].isAppliesAppointment()) {
        apptAnnotations.add(annotations[i]);
      }
    }
    return apptAnnotations.toArray(new ScheduleAnnotation[apptAnnotations.size()]);
  }

/**
 * Return the collection of ScheduleAnnotations which "appliesTreatmentPlan"
 */
  public static ScheduleAnnotation[] getTreatmentPlanScheduleAnnotations(boolean includeInactive)
  {
    // Same filter as the appointment variant, but on the treatment plan flag.
    ScheduleAnnotation[] annotations = getScheduleAnnotations(includeInactive);
    List<ScheduleAnnotation> tPlanAnnotations = new ArrayList<ScheduleAnnotation>();
    for (int i = 0; i < annotations.length; i++) {
      if (annotations[i].isAppliesTreatmentPlan()) {
        tPlanAnnotations.add(annotations[i]);
      }      
    }
    return tPlanAnnotations.toArray(new ScheduleAnnotation[tPlanAnnotations.size()]);
  }

/**
 * Retrieve the list of ScheduleAnnotations
 * with an option to show/hide inactive items
 */
  public static ScheduleAnnotation[] getScheduleAnnotations(boolean includeInactive) {
    // When inactive items are wanted, the array is returned as obtained, without filtering or
    // copying here.
    ScheduleAnnotation[] reasons = getScheduleAnnotations();
    if (includeInactive) {
      return reasons;
    }
    ArrayList<ScheduleAnnotation> reasonList = new ArrayList<ScheduleAnnotation>();
    // Example: five annotations with two inactive give a new three-element array in the original
    // order.
    for (ScheduleAnnotation reason : reasons) {
      if (reason.isActive()) {
        reasonList.add(reason);
      }
    }
    return reasonList.toArray(new ScheduleAnnotation[reasonList.size()]);
  }

  private static final Object SCHEDULE_ANNOTATIONS_LOCK = new Object();
  private static ScheduleAnnotation[] getScheduleAnnotations()
  {
    // Default empty array, replaced by whichever cache path runs below.
    ScheduleAnnotation[] reasons = new ScheduleAnnotation[0];

    // Holding the lock makes the staleness check and the reload one step for callers of this
    // method, so two threads do not both reload the annotations.
    synchronized(SCHEDULE_ANNOTATIONS_LOCK) {
      if (sCache.needToAccessServer(getScheduleAnnotationsCacheKey())) {
        reasons = (ScheduleAnnotation[])sCache.reloadCacheItem(getScheduleAnnotationsCacheKey(), true, new ScheduleAnnotation[0]);
      } else {
        reasons = (ScheduleAnnotation[])sCache.getItem(getScheduleAnnotationsCacheKey(), true);
      }
      SCHEDULE_ANNOTATIONS_LOCK.notifyAll();
    }

    return reasons;
  }

  public static RequestResponse deleteScheduleAnnotation(ScheduleAnnotation reason)
  {
    return SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR(reason.getDBKey()));
  }

//////////////////////////////////////////////////////////////////////////////////////////
//
// Generic Code Types
//

  private static final Object CODE_TYPES_LOCK = new Object();

  public static  <T extends CodeType> T[] getCodeTypes(ICodeTypeDBKey key, boolean testActive, boolean isActive)
  {
    // Unchecked casts below turn the cached CodeType array into the caller's T; a wrong T fails
    // only when the caller uses an element.
    CodeType[] codes = null;
    synchronized(CODE_TYPES_LOCK) {
      // Staleness check and reload run under CODE_TYPES_LOCK so concurrent callers for code types
      // reload one at a time.
      if (sCache.needToAccessServer(key)) {
        sCache.reloadCacheItem(key, true, null);
        CODE_TYPES_LOCK.notifyAll();
      }

      // The array is always read back from the cache after any reload, so both paths return the
      // cached object.
      codes = (CodeType[])sCache.getItem(key, true);

      // Filtering happens only when testActive is set; otherwise isActive is ignored and the
      // cached array (possibly null or empty) is returned unchanged.
      if (codes != null && codes.length > 0 && testActive) {
        ArrayList<T> selected = new ArrayList<T>(codes.length);
        for (int i = 0; i < codes.length; i++) {
          T next = (T)codes[i];
          // Example: five cached codes, three active, with testActive=true and isActive=true give
          // a three-element array; with isActive=false they give the other two.
          if (next.isActive() == isActive) {
            selected.add(next);
          }
        }
        int size = selected.size();
        // keep the cached array's concrete component type for the filtered result
        CodeType[] filteredCodes = (CodeType[]) Array.newInstance(codes.getClass().getComponentType(), size);
        return (T[]) selected.toArray(filteredCodes);
      }

      return (T[])codes;
    }
  }


  public static ICodeTypeDBKey[] getCodeTypeKeys(ICodeTypeDBKey key, boolean testActive, boolean isActive)
  {
    // A null result from getCodeTypes passes straight through as null.
    CodeType[] codes = getCodeTypes(key, testActive, isActive);
    if (codes == null) {
      return null;
    }
    // The array's component type is the runtime class of the key argument, so every code's
    // getCodeTypeDBKey must be of that class or the store throws ArrayStoreException.
    ICodeTypeDBKey[] codeKeys = (ICodeTypeDBKey[]) Array.newInstance(key.getClass(), codes.length);
    for (int i = 0; i < codeKeys.length; i++) {
      codeKeys[i] = codes[i].getCodeTypeDBKey();
    }
    return codeKeys;
  }

  /**
   * The caller builds the create request itself; this method only sends it.
   */
  public static RequestResponse createCodeType(UtilCRG.CreateCodeTypeCR cr)
  {
    return SchedulingClient.issueRequest(cr);
  }

  /**
   * Sends the modified code type to the server; the cached code list is left as is until the cache
   * reports it stale.
   */
  public static RequestResponse updateCodeType(CodeType codeType)
  {
    return SchedulingClient.issueRequest( new UtilCRG.UpdateCodeTypeCR(codeType));
  }

  /**
   * Deletes by key only, without reading the object first.
   */
  public static RequestResponse deleteCodeType(ICodeTypeDBKey key)
  {
    return SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR(key));
  }


    /**
     * Reads one code type from the server, not from the cache.
     */
    public static RequestResponse getCodeType(ICodeTypeDBKey key)
    {
        return SchedulingClient.issueRequest( new UtilCRG.ReadObjectCR(key) );
    }


//////////////////////////////////////////////////////////////////////////////////////////
//
// Authorization checking methods.  These use internal data caching as well to reduce
// the number of server calls that need to happen.
//
  private static ClinicLocationDBKey CLINIC_LOCATION_ANY_KEY = new ClinicLocationDBKey(-2);

  /**
   * Maps an item key to the server's admin answer; entries are added but never removed in this
   * class, so answers persist for the life of the process.
   */
  private static Hashtable<IDBKey, Boolean> sAdminAuthCache = new Hashtable<IDBKey, Boolean>(89);
  /**
   * Three levels: item key, then clinic location key, then related resource key, then the Boolean
   * answer; the read and list caches share this shape.
   */
  private static Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>> sCreateAuthCache = new Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>>(89);
  private static Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>> sReadAuthCache = new Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>>(89);
  private static Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>> sListAuthCache = new Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>>(89);
  private static Hashtable<IDBKey, Boolean> sUpdateAuthCache = new Hashtable<IDBKey, Boolean>(89);
  private static Hashtable<IDBKey, Boolean> sReadByPatientAuthCache = new Hashtable<IDBKey, Boolean>(89);

  /**
   * Holds whole AuthCheckResult objects from query checks rather than Booleans.
   */
  private static Hashtable<IDBKey, AuthCheckResult> sQueryAuthCache = new Hashtable<IDBKey, AuthCheckResult>(89);

  /**
   * Pairs keys and results by index, so results must be at least as long as keys.
   */
  private static void updateAuthCheckCache(Hashtable<IDBKey, AuthCheckResult> cache, IDBKey[] keys, AuthCheckResult[] results)
  {
    for (int i = 0; i < keys.length; i++) {
      cache.put(keys[i],  results[i]);
    }
  }

  /**
   * All-or-nothing: one missing key returns null so the whole batch goes to the server. Example:
   * three keys with the second uncached give null.
   */
  private static AuthCheckResult[] checkAuthCheckCache(Hashtable<IDBKey, AuthCheckResult> cache, IDBKey[] keys)
  {
    AuthCheckResult[] results = new AuthCheckResult[keys.length];
    for (int i = 0; i < keys.length; i++) {
      AuthCheckResult result = cache.get(keys[i]);
      if (result == null) {
        return null;
      }
      results[i] = result;
    }
    return results;
  }

  /**
   * Boxes each answer so it can be stored in the Hashtable, pairing keys and results by index.
   */
  private static void updateCache(Hashtable<IDBKey, Boolean> cache, IDBKey[] keys, boolean[] results)
  {
    for (int i = 0; i < keys.length; i++) {
      cache.put(keys[i],  new Boolean(results[i]));
    }
  }

  /**
   * Same all-or-nothing lookup as checkAuthCheckCache, unboxing each cached Boolean.
   */
  private static boolean[] checkCache(Hashtable<IDBKey, Boolean> cache, IDBKey[] keys)
  {
    boolean[] results = new boolean[keys.length];
    for (int i = 0; i < keys.length; i++) {
      Boolean result = cache.get(keys[i]);
      if (result == null) {
        return null;
      }
      results[i] = result.booleanValue();
    }
    return results;
  }

  public static boolean[] checkAuthForAdmin(IDBKey[] keys)
  {
    boolean[] results = checkCache(sAdminAuthCache, keys);
    if (results != null) {
      return results;
    }
    // The full key array is sent even if some keys were already cached.
    RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForAdminCR(keys));
    if (!response.isOkay()) {
      // A failed request gives all false, the Java default for a new boolean array, and nothing is
      // cached, so the next call retries the server.
      return new boolean[keys.length];
    }
    results = (boolean[]) response.getDetail();
    updateCache(sAdminAuthCache, keys, results);
    return  results;
  }

  public static boolean checkAuthForAdmin(IDBKey key)
  {
    // Wraps one key in an array and returns the single answer, sharing the batch cache.
    return checkAuthForAdmin(new IDBKey[] {key})[0];
  }


  public static AuthCheckResult[] checkAuthForQuery(IDBKey[] keys)
  {
    AuthCheckResult[] results = checkAuthCheckCache(sQueryAuthCache, keys);
    if (results != null) {
      return results;
    }
    RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForQueryCR(keys));
    if (!response.isOkay()) {
      // On failure each key gets a new AuthCheckResult(false, false); these are not cached.
      results = new AuthCheckResult[keys.length];
      for (int i = 0; i < keys.length; i++) {
        results[i] = new AuthCheckResult(false, false);
      }
      return results;
    }
    // The server's array is stored per key and returned as is.
    results = (AuthCheckResult[]) response.getDetail();
    updateAuthCheckCache(sQueryAuthCache, keys, results);
    return  results;
  }
  
  public static boolean checkAuthForRead(IDBKey key)
  {
    return checkAuthForRead(new IDBKey[] {key})[0];
  }

  public static boolean[] checkAuthForRead(IDBKey[] keys)
  {
    // Read checks without a location or resource use the shared CLINIC_LOCATION_ANY_KEY and no
    // related resource.
    return checkAuthForRead(keys, CLINIC_LOCATION_ANY_KEY, null);
  }


  private static boolean[] checkCache(Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>> cacheTable, IDBKey[] keys,
                ClinicLocationDBKey locKey, ResourceDBKey relatedItemKey) {
    boolean[] results = new boolean[keys.length];

    // Null location and resource keys are replaced by keys built with id -1 so they can be
    // Hashtable keys; CLINIC_LOCATION_ANY_KEY is built with a different id, so its entries are
    // kept apart from the null-location ones.
    ClinicLocationDBKey locCacheKey = (locKey == null) ? new ClinicLocationDBKey(-1) : locKey;
    IDBKey relatedItemCacheKey = (relatedItemKey == null) ? new ResourceDBKey(-1) : relatedItemKey;

    for (int i = 0; i < results.length; i++) {
      // Any missing level for any key returns null, forcing a full server check.
      Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>> locTable = cacheTable.get(keys[i]);
      if (locTable == null) {
        return null;
      }
      Hashtable<IDBKey, Boolean> relatedResourceTable = locTable.get(locCacheKey);
      if (relatedResourceTable == null) {
        return null;
      }
      Boolean result = relatedResourceTable.get(relatedItemCacheKey);
      if (result == null) {
        return null;
      }
      results[i] = result.booleanValue();
    }
    return results;
  }


  private static void updateCache(Hashtable<IDBKey, Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>> cacheTable, IDBKey[] keys,
                ClinicLocationDBKey locKey, ResourceDBKey relatedResourceKey, boolean[] results) {
    // Uses the same null substitutions as the lookup, so stored entries are found again.
    ClinicLocationDBKey locCacheKey = (locKey == null) ? new ClinicLocationDBKey(-1) : locKey;
    IDBKey relatedItemCacheKey = (relatedResourceKey == null) ? new ResourceDBKey(-1) : relatedResourceKey;

    for (int i = 0; i < results.length; i++) {
      IDBKey typeKey = keys[i];
      Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>> locTable = cacheTable.get(typeKey);
      if (locTable == null) {
        // Intermediate tables are created on first use for each item key and location.
        locTable = new Hashtable<ClinicLocationDBKey, Hashtable<IDBKey, Boolean>>(13);
        cacheTable.put(typeKey, locTable);
      }
      Hashtable<IDBKey, Boolean> relatedResourceTable = locTable.get(locCacheKey);
      if (relatedResourceTable == null) {
        relatedResourceTable = new Hashtable<IDBKey, Boolean>(13);
        locTable.put(locCacheKey, relatedResourceTable);
      }
      relatedResourceTable.put(relatedItemCacheKey, new Boolean(results[i]));
    }
  }

  public static boolean checkAuthForCreate(IDBKey key)
  {
    return checkAuthForCreate(key, CLINIC_LOCATION_ANY_KEY, null);
  }

  public static boolean[] checkAuthForCreate(IDBKey[] keys)
  {
    return checkAuthForCreate(keys, CLINIC_LOCATION_ANY_KEY, null);
  }

  public static boolean checkAuthForCreate(IDBKey key,
	ClinicLocationDBKey locKey, ResourceDBKey relatedResourceKey)
  {
    return checkAuthForCreate(new IDBKey[] {key},  locKey, relatedResourceKey)[0];
  }

    public static boolean[] checkAuthForCreate(IDBKey[] keys,
	ClinicLocationDBKey locKey, ResourceDBKey relatedResourceKey)
  {
    // A full cache hit for this exact location and resource combination skips the server.
    boolean[] cachedResults = checkCache(sCreateAuthCache, keys, locKey, relatedResourceKey);
    if (cachedResults != null) {
      return cachedResults;
    }
    boolean[] results = new boolean[keys.length];
    for (int i = 0; i < results.length; i++) {
      IDBKey key = keys[i];
      // Unlike the other checks, create sends one request per key.
      RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForCreateCR(key, locKey, relatedResourceKey));
      if (!response.isOkay()) {
        // Any single failure discards the answers already received and returns all false, caching
        // none. Example: keys [A, B] with B failing give [false, false].
        return new boolean[keys.length];
      }
      results[i] = ((Boolean) response.getDetail()).booleanValue();
    }
    updateCache(sCreateAuthCache, keys, locKey, relatedResourceKey, results);
    return  results;
  }

  public static boolean checkAuthForUpdate(IDBKey[] keys)
  {
    // Returns true for any input, with no server call and no cache lookup.
    return true;
  }

  public static boolean checkAuthForUpdate(IDBKey key)
  {
    // Wraps the key in a one-element array for the batch overload.
    IDBKey[] arr = new IDBKey[1];
    arr[0] = key;
    return UtilityClient.checkAuthForUpdate(arr);
  }

  public static boolean[] checkAuthForReadByPatient(IDBKey[] keys)
  {
    // Same cache-then-server flow as the admin check, using the patient-read cache.
    boolean[] results = checkCache(sReadByPatientAuthCache, keys);
    if (results != null) {
      return results;
    }
    RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForReadByPatientCR(keys));
    if (!response.isOkay()) {
      return new boolean[keys.length];
    }
    results = (boolean[]) response.getDetail();
    updateCache(sReadByPatientAuthCache, keys, results);
    return  results;
  }

  public static boolean checkAuthForReadByPatient(IDBKey key)
  {
    return checkAuthForReadByPatient(new IDBKey[] {key})[0];

  }

  public static boolean checkAuthForRead(IDBKey key, ResourceDBKey relatedResourceKey)
  {
    // Read check scoped to one related resource, at any clinic location.
    return checkAuthForRead(new IDBKey[] {key}, CLINIC_LOCATION_ANY_KEY, relatedResourceKey)[0];
  }

  private static boolean[] checkAuthForRead(IDBKey[] keys,
	ClinicLocationDBKey locKey, ResourceDBKey relatedResourceKey)
  {
      // Shares the cache-then-server flow of create but sends every key in one request.
      boolean[] cachedResults = checkCache(sReadAuthCache, keys, locKey, relatedResourceKey);
      if (cachedResults != null) {
        return cachedResults;
      }

      RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForReadCR(keys, locKey, relatedResourceKey));
      if (!response.isOkay()) {
        return new boolean[keys.length];
      }
      // The server's array is cached under this location and resource combination and returned as
      // is.
      boolean[] serverResult = (boolean[]) response.getDetail();
      updateCache(sReadAuthCache, keys, locKey, relatedResourceKey, serverResult);
      return serverResult;
  }

  private static boolean[] checkAuthForList(IDBKey[] keys,
	ClinicLocationDBKey locKey, ResourceDBKey relatedResourceKey)
  {
      // Uses its own cache, so list answers are stored apart from read answers.
      boolean[] cachedResults = checkCache(sListAuthCache, keys, locKey, relatedResourceKey);
      if (cachedResults != null) {
        return cachedResults;
      }

      // Sends the same CheckAuthForReadCR request as the read check; only the cache it fills
      // differs.
      RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.CheckAuthForReadCR(keys, locKey, relatedResourceKey));
      if (!response.isOkay()) {
        return new boolean[keys.length];
      }
      boolean[] serverResult = (boolean[]) response.getDetail();
      updateCache(sListAuthCache, keys, locKey, relatedResourceKey, serverResult);
      return serverResult;
  }


  /**
   * Single-key list check at any clinic location, for an optional related resource.
   */
  public static boolean checkAuthForList(IDBKey key, ResourceDBKey relatedResourceKey) {
    return checkAuthForList(new IDBKey[] {key}, CLINIC_LOCATION_ANY_KEY, relatedResourceKey)[0];
  }

}
