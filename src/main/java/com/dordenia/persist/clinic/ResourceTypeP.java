/*
 * Stores a clinic-scoped resource type as a Matisse database object, reachable through two indexes
 * keyed by clinic id plus either a name string or an integer id. It also keeps five ordered
 * relationship lists to appointment types, resources, procedures, primary appointment types and
 * coverage limits. Creating, updating and deleting each demand an ItemPermission for the runtime
 * class name, and delete refuses while resources, appointment types or procedures are still
 * linked. The scheduling helpers ask each linked resource whether it is available, then reduce the
 * answers to one resource or to the earliest time found. The static ids must be allocated before
 * any accessor reads the database cache.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A type of resource (chair, provider, nurse, etc.)
 */
public class ResourceTypeP extends NamedObjectP {

  /**
   * Allocated once at class initialisation by registering a loader for this class. The
   * relationship fields below pass CID to their own loaders, and Java runs static initialisers in
   * textual order, so this field has to stay above them.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ResourceTypeP"));

  /**
   * Accessor to the MtClass instance for this class.
   */
  public static MtClass getClass(MtDatabase db) {
    // Fetches this class's descriptor from the cache of whichever database is passed in. Every
    // static count, iterator and index lookup below goes through it, so each works against the
    // database the caller supplies.
    return (MtClass)db.getCachedObject(CID);
  }

  /**
   * Reference constructor for this class.
   */
  public ResourceTypeP(MtDatabase db, int mtOid) {
    // Wraps an object that already exists in the database, identified by its oid, without creating
    // a new one.
    super(db, mtOid);
  }

  /**
   * Protected constructor used by subclass constructors to create a new instance.
   */
  protected ResourceTypeP(MtClass mtCls) {
    super(mtCls);
  }

  /**
   * Iterate over all instances of this class (including subclasses).
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(ResourceTypeP.class);
  }

  /**
   * Iterate over all instances of this class (including subclasses).
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
    // The buffer size is passed through unchanged; the one-argument overloads leave that choice to
    // the library.
    return getClass(db).instanceIterator(numObjPerBuffer, ResourceTypeP.class);
  }

  /**
   * Count all instances of this class (including subclasses).
   */
  public static long getInstanceNumber(MtDatabase db) {
    // Counts subclass instances too; getOwnInstanceNumber below excludes them.
    return getClass(db).getInstanceNumber();
  }

  /**
   * Iterate over all own instances of this class.
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(ResourceTypeP.class);
  }

  /**
   * Iterate over all own instances of this class.
   */
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, ResourceTypeP.class);
  }

  /**
   * Count own instances of this class.
   */
  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  /**
   * Relationship loaders are keyed by the relationship name and the owning class id. The
   * relationship object itself is read from the database cache each time an accessor runs.
   */
  private static int appointmentTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("appointmentTypes", CID));

  public static MtRelationship getAppointmentTypesRelationship(MtDatabase db) {
    return (MtRelationship)db.getCachedObject(appointmentTypesCID);
  }

  /**
   * Each accessor in this group looks the relationship up again through getMtDatabase() instead of
   * holding it in a field, so the same code serves whatever database this object was loaded from.
   */
  public final AppointmentTypeP[] getAppointmentTypes() {
    return (AppointmentTypeP[])getSuccessors(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }

  /**
   * Gives the count without building the array; delete() uses these size methods to test for
   * emptiness cheaply.
   */
  public final int getAppointmentTypesSize() {
    return getSuccessorSize(getAppointmentTypesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> appointmentTypesIterator() {
    return successorIterator(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }

  /**
   * Replaces the whole ordered list. The prepend and append methods add one successor at the front
   * or the end, and the array form of append goes through addSuccessors.
   */
  public final void setAppointmentTypes(AppointmentTypeP[] succs) {
    setSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  public final void prependAppointmentTypes(AppointmentTypeP succ) {
    prependSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendAppointmentTypes(AppointmentTypeP succ) {
    appendSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendAppointmentTypes(AppointmentTypeP[] succs) {
    addSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  /**
   * Unlike most accessors here, the remove methods are not final, so a subclass can override them.
   */
  public void removeAppointmentTypes(AppointmentTypeP[] succs) {
    removeSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  public void removeAppointmentTypes(AppointmentTypeP succ) {
    removeSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  /**
   * Empties this relationship list in one call instead of removing successors one by one.
   */
  public final void clearAppointmentTypes() {
    clearSuccessors(getAppointmentTypesRelationship(getMtDatabase()));
  }

  /**
   * delete() and every scheduling method below read this list. Its order decides which resource
   * getAvailableResource returns and which resource wins a tie in the earliest-time searches.
   */
  private static int resourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("resources", CID));

  public static MtRelationship getResourcesRelationship(MtDatabase db) {
    return (MtRelationship)db.getCachedObject(resourcesCID);
  }

  public final ResourceP[] getResources() {
    return (ResourceP[])getSuccessors(getResourcesRelationship(getMtDatabase()), ResourceP.class);
  }

  public final int getResourcesSize() {
    return getSuccessorSize(getResourcesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> resourcesIterator() {
    return successorIterator(getResourcesRelationship(getMtDatabase()), ResourceP.class);
  }

  public final void setResources(ResourceP[] succs) {
    setSuccessors(getResourcesRelationship(getMtDatabase()), succs);
  }

  public final void prependResources(ResourceP succ) {
    prependSuccessor(getResourcesRelationship(getMtDatabase()), succ);
  }

  public final void appendResources(ResourceP succ) {
    appendSuccessor(getResourcesRelationship(getMtDatabase()), succ);
  }

  public final void appendResources(ResourceP[] succs) {
    addSuccessors(getResourcesRelationship(getMtDatabase()), succs);
  }

  public void removeResources(ResourceP[] succs) {
    removeSuccessors(getResourcesRelationship(getMtDatabase()), succs);
  }

  public void removeResources(ResourceP succ) {
    removeSuccessor(getResourcesRelationship(getMtDatabase()), succ);
  }

  public final void clearResources() {
    clearSuccessors(getResourcesRelationship(getMtDatabase()));
  }

  /**
   * delete() checks this list too; a non-empty list blocks deletion of the type.
   */
  private static int proceduresOfRenderingProviderTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("proceduresOfRenderingProviderType", CID));

  public static MtRelationship getProceduresOfRenderingProviderTypeRelationship(MtDatabase db) {
    return (MtRelationship)db.getCachedObject(proceduresOfRenderingProviderTypeCID);
  }

  public final ProcedureP[] getProceduresOfRenderingProviderType() {
    return (ProcedureP[])getSuccessors(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), ProcedureP.class);
  }

  public final int getProceduresOfRenderingProviderTypeSize() {
    return getSuccessorSize(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> proceduresOfRenderingProviderTypeIterator() {
    return successorIterator(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), ProcedureP.class);
  }

  public final void setProceduresOfRenderingProviderType(ProcedureP[] succs) {
    setSuccessors(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succs);
  }

  public final void prependProceduresOfRenderingProviderType(ProcedureP succ) {
    prependSuccessor(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succ);
  }

  public final void appendProceduresOfRenderingProviderType(ProcedureP succ) {
    appendSuccessor(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succ);
  }

  public final void appendProceduresOfRenderingProviderType(ProcedureP[] succs) {
    addSuccessors(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succs);
  }

  public void removeProceduresOfRenderingProviderType(ProcedureP[] succs) {
    removeSuccessors(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succs);
  }

  public void removeProceduresOfRenderingProviderType(ProcedureP succ) {
    removeSuccessor(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()), succ);
  }

  public final void clearProceduresOfRenderingProviderType() {
    clearSuccessors(getProceduresOfRenderingProviderTypeRelationship(getMtDatabase()));
  }

  /**
   * This list is separate from appointmentTypes above. delete() does not look at it.
   */
  private static int primaryResourceTypeAppointmentTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("primaryResourceTypeAppointmentTypes", CID));

  public static MtRelationship getPrimaryResourceTypeAppointmentTypesRelationship(MtDatabase db) {
    return (MtRelationship)db.getCachedObject(primaryResourceTypeAppointmentTypesCID);
  }

  public final AppointmentTypeP[] getPrimaryResourceTypeAppointmentTypes() {
    return (AppointmentTypeP[])getSuccessors(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }

  public final int getPrimaryResourceTypeAppointmentTypesSize() {
    return getSuccessorSize(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> primaryResourceTypeAppointmentTypesIterator() {
    return successorIterator(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }

  public final void setPrimaryResourceTypeAppointmentTypes(AppointmentTypeP[] succs) {
    setSuccessors(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  public final void prependPrimaryResourceTypeAppointmentTypes(AppointmentTypeP succ) {
    prependSuccessor(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendPrimaryResourceTypeAppointmentTypes(AppointmentTypeP succ) {
    appendSuccessor(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendPrimaryResourceTypeAppointmentTypes(AppointmentTypeP[] succs) {
    addSuccessors(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  public void removePrimaryResourceTypeAppointmentTypes(AppointmentTypeP[] succs) {
    removeSuccessors(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succs);
  }

  public void removePrimaryResourceTypeAppointmentTypes(AppointmentTypeP succ) {
    removeSuccessor(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()), succ);
  }

  public final void clearPrimaryResourceTypeAppointmentTypes() {
    clearSuccessors(getPrimaryResourceTypeAppointmentTypesRelationship(getMtDatabase()));
  }

  /**
   * Kept like the other lists. None of the methods below read it.
   */
  private static int coverageResourceTypeLimitsCID = MtDatabase.allocCID(new MtRelationship.Loader("coverageResourceTypeLimits", CID));

  public static MtRelationship getCoverageResourceTypeLimitsRelationship(MtDatabase db) {
    return (MtRelationship)db.getCachedObject(coverageResourceTypeLimitsCID);
  }

  public final CoverageResourceTypeLimitP[] getCoverageResourceTypeLimits() {
    return (CoverageResourceTypeLimitP[])getSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), CoverageResourceTypeLimitP.class);
  }

  public final int getCoverageResourceTypeLimitsSize() {
    return getSuccessorSize(getCoverageResourceTypeLimitsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> coverageResourceTypeLimitsIterator() {
    return successorIterator(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), CoverageResourceTypeLimitP.class);
  }

  public final void setCoverageResourceTypeLimits(CoverageResourceTypeLimitP[] succs) {
    setSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
  }

  public final void prependCoverageResourceTypeLimits(CoverageResourceTypeLimitP succ) {
    prependSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
  }

  public final void appendCoverageResourceTypeLimits(CoverageResourceTypeLimitP succ) {
    appendSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
  }

  public final void appendCoverageResourceTypeLimits(CoverageResourceTypeLimitP[] succs) {
    addSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
  }

  public void removeCoverageResourceTypeLimits(CoverageResourceTypeLimitP[] succs) {
    removeSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succs);
  }

  public void removeCoverageResourceTypeLimits(CoverageResourceTypeLimitP succ) {
    removeSuccessor(getCoverageResourceTypeLimitsRelationship(getMtDatabase()), succ);
  }

  public final void clearCoverageResourceTypeLimits() {
    clearSuccessors(getCoverageResourceTypeLimitsRelationship(getMtDatabase()));
  }

  /**
   * The index is loaded by its full name. Every lookup below builds a two-part key of Integer
   * clinic id followed by a name string, so the same name can appear under different clinics.
   */
  private static int resourceTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.resourceTypeName"));

  public static MtIndex getResourceTypeNameIndex(MtDatabase db) {
    return (MtIndex)db.getCachedObject(resourceTypeNameIndexCID);
  }

  /**
   * Returns one matching object, or null when none matches, which lookupId below depends on.
   * lookupObjectsResourceTypeName returns every match as an array.
   */
  public static ResourceTypeP lookupResourceTypeName(MtDatabase db, int clinicId, String searchName) {
    return (ResourceTypeP)getResourceTypeNameIndex(db).lookup(new Object[] { new Integer(clinicId), searchName }, getClass(db));
  }

  public static ResourceTypeP[] lookupObjectsResourceTypeName(MtDatabase db, int clinicId, String searchName) {
    return (ResourceTypeP[])getResourceTypeNameIndex(db).lookupObjects(new Object[] { new Integer(clinicId), searchName }, getClass(db), ResourceTypeP.class);
  }

  /**
   * The short form fixes the filter class to this class, the direction to 1 and the buffer size to
   * 0. The long form below lets the caller choose all three.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
    return getResourceTypeNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName }, getClass(db), 1, 0, ResourceTypeP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> resourceTypeNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer) {
    return getResourceTypeNameIndex(db).iterator(new Object[] { new Integer(fromClinicId), fromSearchName }, new Object[] { new Integer(toClinicId), toSearchName }, filterClass, direction, numObjPerBuffer, ResourceTypeP.class);
  }

  /**
   * Same composite-key pattern as the name index, but the second part is the integer id.
   */
  private static int resourceTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.resourceTypeId"));
  /**
   * Holds the simple class name as a plain string.
   */
  public static final String PERSISTENT_TYPE = "ResourceTypeP";

  public static MtIndex getResourceTypeIdIndex(MtDatabase db) {
    return (MtIndex)db.getCachedObject(resourceTypeIdIndexCID);
  }

  /**
   * Returns null when no type has this clinic id and id pair.
   */
  public static ResourceTypeP lookupResourceTypeId(MtDatabase db, int clinicId, int id) {
    return (ResourceTypeP)getResourceTypeIdIndex(db).lookup(new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db));
  }

  public static ResourceTypeP[] lookupObjectsResourceTypeId(MtDatabase db, int clinicId, int id) {
    return (ResourceTypeP[])getResourceTypeIdIndex(db).lookupObjects(new Object[] { new Integer(clinicId), new Integer(id) }, getClass(db), ResourceTypeP.class);
  }

  /**
   * Both range bounds are clinic id and id pairs, so one range may span several clinics if the two
   * clinic ids differ.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
    return getResourceTypeIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, getClass(db), 1, 0, ResourceTypeP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> resourceTypeIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
    return getResourceTypeIdIndex(db).iterator(new Object[] { new Integer(fromClinicId), new Integer(fromId) }, new Object[] { new Integer(toClinicId), new Integer(toId) }, filterClass, direction, numObjPerBuffer, ResourceTypeP.class);
  }

  //end MtDatabase generated methods.

  public static ResourceTypeP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
    // Turns a missing object into a PersistenceException with OBJECT_NOT_FOUND, so callers never
    // get null. clinicKey must be non-null because getID() is called on it.
    ResourceTypeP result = lookupResourceTypeId(db, clinicKey.getID(), id);
    if (result != null) {
      return result;
    } else {
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
  }

  public static MtObjectIterator<ResourceTypeP> nameIteratorForClinic(MtDatabase db, ClinicDBKey clinicKey) {
    // The same boxed clinic id is used for both ends of the range, which keeps the iteration
    // inside one clinic.
    Integer clinicId = new Integer(clinicKey.getID());
    return getResourceTypeNameIndex(db).iterator (
      new Object[] { clinicId, "" }, new Object[] { clinicId, "\uFFFF" }, getClass(db), 1, 0);
  }

  public ResourceTypeP(MtDatabase db, 
                       ClinicDBKey clinicKey,
                       int id, 
                       ResourceCRG.CreateResourceTypeCR cr)
  {
    // The superclass receives the name as given plus a lowercased copy. The copy is made with
    // toLowerCase() in the default locale, and a null type name throws before anything is stored.
    super(getClass(db), 
      clinicKey, 
      id, 
      cr.getTypeName(), 
      cr.getTypeName().toLowerCase(), 
      cr.getTypeAbbreviation() );

    // Check permissions.
    ItemPermission p = new ItemPermission(getClass().getName(), "create");
    // Here getClass() with no argument is Object.getClass(), not the static getClass(MtDatabase),
    // so the permission is named after the runtime class. The check runs after the superclass
    // constructor, and AccessController throws AccessControlException when it is denied.
    AccessController.checkPermission(p);
  }

  // Updates name, search name and abbreviation through the super class's update()
  // using the values from UpdateResourceTypeCR
  //
  public void update(ResourceCRG.UpdateResourceTypeCR cr) 
  {
    // Check permissions.
    ItemPermission p = new ItemPermission(getClass().getName(), "update");
    // The update permission is checked before any field is read or written, so a denied caller
    // leaves the object unchanged.
    AccessController.checkPermission(p);

    String name =  cr.getType().getName();
    String abbrev = cr.getType().getAbbreviation();

    // The search name is recomputed from the new name so the two stay in step. For example,
    // "Dental Chair" is stored with the search name "dental chair".
    super.update(name, name.toLowerCase(), abbrev);
  }

  public void delete(DBManager manager) throws PersistenceException {

    // Check permissions.
    ItemPermission p = new ItemPermission(getClass().getName(), "delete");
    // The delete permission is checked before any relationship is examined.
    AccessController.checkPermission(p);

    // Make sure that the following relationships 
    // have been emptied:
    //
    //	Resources (ResourceP, 0..n)
    //	AppointmentTypes (AppointmentTypeP, 0..n)
    //	Procedures (ProcedureP, 0..n)
    //

    // 
    // Check for resource references
    if (getResourcesSize() > 0) {
      // Index 0 is safe because the size was just found to be above zero. Only the first linked
      // resource's key is reported.
      ResourceDBKey key = getResources()[0].getDBKey();
      throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    // 
    // Check for appointment type references
    if (getAppointmentTypesSize() > 0) {
      // The checks run in this order: resources, then appointment types, then procedures. The
      // first non-empty list throws, so a type linked to both resources and appointment types
      // reports a resource key.
      Object key = getAppointmentTypes()[0].getDBKey();
      throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    // 
    // Check for procedures of rendering provider type
    if (getProceduresOfRenderingProviderTypeSize() > 0) {
      // Passing this last check is what allows remove() to run.
      Object key = getProceduresOfRenderingProviderType()[0].getDBKey();
      throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }


    //
    // If we passed all of the above checks without exception,
    // we assume its OK to remove it.
    //
    remove();
    

  }

  /**
   * Builds a detached ResourceType from the id, name, abbreviation, creation time and last-change
   * time; the search name is not included.
   */
  public ResourceType getTransient() {
    String name = getName();
    String abbrev = getAbbreviation();
    ResourceType type =
     new ResourceType(getId(),
                      name,
                      abbrev,
                      getCreationTimeDate(),
                      getLastChangeTimeDate());
    return type;
  }

  /**
   * Returns the same snapshot as getTransient, typed as PersistentObject.
   */
  public PersistentObject getTransientObject() {
    return getTransient();
  }

  public ResourceTypeDBKey getDBKey() {
    // A new key is built on every call from the current id and name, so renaming the type changes
    // the keys it produces afterwards.
    return new ResourceTypeDBKey(getId(), getName());
  }

  public IDBKey getKey() {
    // getKey and getExtendedKey return the same key, so for this class the two are
    // interchangeable.
    return (IDBKey) getDBKey();
  }

  public IDBKey getExtendedKey() {
    return (IDBKey) getDBKey();
  }

  /**
   * Returns an active resource of this type that is available
   * at the given time, checking the resources from last to first.
   * If there are no such resources, returns null.
   */
  public ResourceP getAvailableResource(GregorianCalendar startTime,
    int durationInMinutes, 
    int load,
    ClinicLocationP location,
    ClinicP clinic,
    AppointmentTypeP apptTypeP) {

    // get the resources of this type
    // and find a resource that can be scheduled during the time.
    //
    ResourceP[] resources = getResources();

    // Walks the resources from last to first and returns the first match. For example, in the list
    // [A, B, C] where A and C are both free, C is returned.
    for (int i = resources.length-1; i >= 0;  i--) {
      // Each resource gets its own copy of the start time, so any change made to the calendar
      // passed to isAvailable cannot reach the caller's startTime or the next resource's check.
      GregorianCalendar startTimeClone = new  GregorianCalendar();
      startTimeClone.setTime(startTime.getTime());

      ResourceP resource = resources[i];
      // An inactive resource is skipped by the && before isAvailable is called. The fourth
      // argument is always false here.
      if (resource.isActiveArchiveStatus() &&
        resource.isAvailable(
          startTimeClone, 
          durationInMinutes, 
          load,
          false,
          location, 
          clinic,
          apptTypeP)) {
          return resource;
      }
    }
    
    // Null means no active resource reported itself available, including when the type has no
    // resources at all.
    return null;
  }


//--------------------------------------------------------------
  /** 
    * Searches each of the resources of this ResourceTypeP to find
    * the earliest time any of them will be available, starting from 
    * the given startTime and searching up to one year later.
    * Self-booking is not required.
    *
    * @returns time of the earliest next time any resource of this type will be available;
    *          null if no resources available.
    */
  public GregorianCalendar getFirstAvailableResourceTime (
    GregorianCalendar startTime, 
    int               durationInMinutes,
    int               load,
    ClinicLocationP   location,
    ClinicP           clinic,
    AppointmentTypeP  apptTypeP)
  {
    // The search window ends one year after the start, at the same month, day, hour and minute,
    // with seconds and milliseconds zeroed. For example, a start at 10:37:45 gives an end one year
    // later at 10:37:00. The new calendar uses the default time zone.
    GregorianCalendar endTime = new GregorianCalendar(
      startTime.get(Calendar.YEAR) + 1, //add one year
      startTime.get(Calendar.MONTH), 
      startTime.get(Calendar.DATE), 
      startTime.get(Calendar.HOUR_OF_DAY), 
      startTime.get(Calendar.MINUTE), 
      0); // seconds set to zero
    // Delegates with selfBook set to false, so no resource is filtered out for lacking
    // self-booking.
    return getFirstAvailableResourceTime (
      startTime,
      durationInMinutes,
      load,
      false,
      endTime,
      location,
      clinic,
      apptTypeP);
  }

//--------------------------------------------------------------
  /**
   * Returns the earliest time for all resources that
   * the given resource type can be scheduled.
   */
  public GregorianCalendar getFirstAvailableResourceTime(GregorianCalendar startTime,
    int durationInMinutes,
    int load,
    boolean selfBook,
    GregorianCalendar endTime,
    ClinicLocationP location, 
    ClinicP clinic,
    AppointmentTypeP apptTypeP) {

    ResourceP[] resources = getResources();
    // A sentinel set to the first day of month 0 of year 3000. Only times before it are accepted,
    // and timeFound separates a real result from the untouched sentinel.
    GregorianCalendar earliestTime = new GregorianCalendar (3000, 0, 1); // some really high time
    boolean timeFound = false;
    GregorianCalendar naStartTime = new GregorianCalendar ();
    // The caller's startTime object is copied so it is never handed to a resource. The one copy is
    // then shared by every iteration.
    naStartTime.setTime(startTime.getTime());

    // for each resource of this type...
    for (int i = 0; i < resources.length; i++) {
      ResourceP nextResource = resources[i];
      // Applies only when self-booking is requested; a resource without the self-book flag is then
      // skipped and never asked for a time.
      if (selfBook && !nextResource.getSelfBook()) {
        // user requested self book but this resource is not marked self-bookable
        continue;
      }

      // The same end bound and self-book flag are passed to every resource.
      GregorianCalendar nextTime = nextResource.nextAvailableTime(
        naStartTime, 
        endTime, 
        durationInMinutes,
        selfBook, 
        load,
        location, 
        clinic, 
        apptTypeP);
      // see if this is the earliest found so far
      if (nextTime != null && nextTime.before(earliestTime)) {
        // setTime copies the value, so earliestTime never becomes the calendar object the resource
        // returned. The strict before() keeps the earlier resource when two times are equal.
        earliestTime.setTime(nextTime.getTime());
        timeFound = true;
      }
    }

    // For example, results of 9:30, null and 9:00 give 9:00. If every resource returns null, or no
    // resource is eligible, the result is null.
    return timeFound ? earliestTime : null;
  }



//--------------------------------------------------------------
  /** 
    * Asks each of the resources of this ResourceTypeP for its previous
    * available time before the given startTime and returns the earliest of them.
    *
    * @returns the earliest of the previous available times of the resources of this type;
    *          null if no resources available.
    */
  public GregorianCalendar getPreviousAvailableResourceTime (
    GregorianCalendar           startTime, 
    int                         durationInMinutes,
    int                         load,
    ClinicLocationP         location, 
    ClinicP                 clinic,
    AppointmentTypeP        apptTypeP)
  {

    // The end time is the current moment, but the private overload never reads it.
    GregorianCalendar endTime = (GregorianCalendar) Calendar.getInstance();
    return this.getPreviousAvailableResourceTime(
      startTime,
      durationInMinutes,
      load,
      endTime,
      location,
      clinic,
      apptTypeP);
  }


//--------------------------------------------------------------
  /** 
    * Asks each of the resources of this ResourceTypeP for its previous
    * available time before the given startTime and returns the earliest of them.
    * The endTime is not used.
    *
    * @return the earliest of the previous available times of the resources of this type;
    *         null if no resources available.
    */
  private GregorianCalendar getPreviousAvailableResourceTime (
    GregorianCalendar startTime, 
    int               durationInMinutes,
    int               load,
    Calendar          endTime,
    ClinicLocationP   location,
    ClinicP           clinic,
    AppointmentTypeP  apptTypeP)
  {

    ResourceP[] resArray = this.getResources();
    // some really high time
    GregorianCalendar earliestTime = new GregorianCalendar(3000,0,01);
    // As in the forward search, the year-3000 sentinel and this flag together tell a real result
    // apart from nothing found.
    boolean timeFound = false;

    // Loop through each resource and get the previous avail time for it
    GregorianCalendar naStartTime = new GregorianCalendar();
    // One copy of startTime is shared by all resources, as in the forward search.
    naStartTime.setTime(startTime.getTime());

    for (int currRes = 0; currRes < resArray.length; currRes++)  
    {
      ResourceP resource = resArray[currRes];
      // No end bound is passed; each resource decides how far back it searches.
      GregorianCalendar resTime = resource.prevAvailableTime(naStartTime, durationInMinutes,
        load, location, clinic, apptTypeP);
      // Keeps the minimum, not the maximum, of the previous times. For example, results of 8:30
      // and 8:00 give 8:00.
      if ( (resTime != null) && (resTime.before(earliestTime)) ) {
        earliestTime.setTime(resTime.getTime());
        timeFound = true;
      }

    }

    // Null when no resource returned a previous time, including when the type has no resources.
    return timeFound ? earliestTime : null;

  }

}
