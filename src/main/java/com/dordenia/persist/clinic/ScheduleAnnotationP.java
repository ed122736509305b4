/*
 * Maps a schedule annotation onto a stored class in a Matisse database: four boolean flags say
 * what the annotation applies to, and ordered links point to schedule time revisions, treatment
 * plans and appointments. Each attribute, relationship and index is reached through a schema
 * descriptor. The descriptor is fetched from the database cache by an id allocated when the class
 * loads, and the accessors read or write through it on the object's own database. Annotations are
 * found per clinic through a composite (clinic id, annotation id) index. The creating constructor,
 * update and delete each check an item permission, and getTransient copies the stored state into a
 * ScheduleAnnotation value.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ShapeIconParm;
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

/**
 * Name, id, clinic key, archive status, icon and timestamps are inherited; this class adds the
 * applies flags, the three relationships and the id index.
 */
public class ScheduleAnnotationP extends NamedObjectP {
  /**
   * Allocated once during class initialisation. getClass(db) passes this id to the database cache,
   * and each attribute and relationship loader below passes it to name its owning class.
   */
  private static int CID
          = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ScheduleAnnotationP"));


  /**
   * Fetches the class descriptor cached under CID; the instance iterators, the index lookups and
   * the creating constructors all pass it on as the class to use.
   */
  public static MtClass getClass(MtDatabase db) {
    return (MtClass)db.getCachedObject(CID);
  }


  public ScheduleAnnotationP(final MtDatabase db, final int oid) {
    super(db, oid);
  }


  protected ScheduleAnnotationP(final MtClass mtCls) {
    super(mtCls);
  }


  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db) {
    return ((MtClass)getClass(db)).instanceIterator(ScheduleAnnotationP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(final MtDatabase db,
                                                                      final int numObjPerBuffer) {
    return ((MtClass)getClass(db)).instanceIterator(numObjPerBuffer, ScheduleAnnotationP.class);
  }


  public static long getInstanceNumber(final MtDatabase db) {
    return ((MtClass)getClass(db)).getInstanceNumber();
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(final MtDatabase db) {
    return ((MtClass)getClass(db)).ownInstanceIterator(ScheduleAnnotationP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
      final MtDatabase db, final int numObjPerBuffer) {
    return ((MtClass)getClass(db)).ownInstanceIterator(
           numObjPerBuffer, ScheduleAnnotationP.class);
  }


  public static long getOwnInstanceNumber(final MtDatabase db) {
    return ((MtClass)getClass(db)).getOwnInstanceNumber();
  }


  /**
   * This loader is built from ScheduleAnnotationP.CID, so CID must already be set; Java runs
   * static initialisers in textual order, and CID is declared first.
   */
  private static int appliesClinicOrLocationCID
          = MtDatabase.allocCID(new MtAttribute.Loader("appliesClinicOrLocation",
                                                     ScheduleAnnotationP.CID));


  public static MtAttribute getAppliesClinicOrLocationAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(appliesClinicOrLocationCID);
  }


  /**
   * Goes through the descriptor for this object's own database, so the accessor follows whichever
   * database the object belongs to.
   */
  public final boolean getAppliesClinicOrLocation() {
    return getBoolean(getAppliesClinicOrLocationAttribute(getMtDatabase()));
  }


  public final void setAppliesClinicOrLocation(final boolean val) {
    setBoolean(getAppliesClinicOrLocationAttribute(getMtDatabase()), val);
  }


  public final void removeAppliesClinicOrLocation() {
    removeValue(getAppliesClinicOrLocationAttribute(getMtDatabase()));
  }


  public final boolean isAppliesClinicOrLocationDefaultValue() {
    return isDefaultValue(getAppliesClinicOrLocationAttribute(getMtDatabase()));
  }


  private static int appliesResourceCID
          = MtDatabase.allocCID(new MtAttribute.Loader("appliesResource",
                                                     ScheduleAnnotationP.CID));


  public static MtAttribute getAppliesResourceAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(appliesResourceCID);
  }


  public final boolean getAppliesResource() {
    return getBoolean(getAppliesResourceAttribute(getMtDatabase()));
  }


  public final void setAppliesResource(final boolean val) {
    setBoolean(getAppliesResourceAttribute(getMtDatabase()), val);
  }


  public final void removeAppliesResource() {
    removeValue(getAppliesResourceAttribute(getMtDatabase()));
  }


  public final boolean isAppliesResourceDefaultValue() {
    return isDefaultValue(getAppliesResourceAttribute(getMtDatabase()));
  }


  private static int appliesTreatmentPlanCID
          = MtDatabase.allocCID(new MtAttribute.Loader("appliesTreatmentPlan",
                                                     ScheduleAnnotationP.CID));


  public static MtAttribute getAppliesTreatmentPlanAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(appliesTreatmentPlanCID);
  }


  /**
   * Only update writes this flag and the appointment flag; the creating constructor leaves both
   * untouched.
   */
  public final boolean getAppliesTreatmentPlan() {
    return getBoolean(getAppliesTreatmentPlanAttribute(getMtDatabase()));
  }


  public final void setAppliesTreatmentPlan(final boolean val) {
    setBoolean(getAppliesTreatmentPlanAttribute(getMtDatabase()), val);
  }


  public final void removeAppliesTreatmentPlan() {
    removeValue(getAppliesTreatmentPlanAttribute(getMtDatabase()));
  }


  public final boolean isAppliesTreatmentPlanDefaultValue() {
    return isDefaultValue(getAppliesTreatmentPlanAttribute(getMtDatabase()));
  }


  private static int appliesAppointmentCID
          = MtDatabase.allocCID(new MtAttribute.Loader("appliesAppointment",
                                                     ScheduleAnnotationP.CID));


  public static MtAttribute getAppliesAppointmentAttribute(final MtDatabase db) {
    return (MtAttribute)db.getCachedObject(appliesAppointmentCID);
  }


  public final boolean getAppliesAppointment() {
    return getBoolean(getAppliesAppointmentAttribute(getMtDatabase()));
  }


  public final void setAppliesAppointment(final boolean val) {
    setBoolean(getAppliesAppointmentAttribute(getMtDatabase()), val);
  }


  public final void removeAppliesAppointment() {
    removeValue(getAppliesAppointmentAttribute(getMtDatabase()));
  }


  public final boolean isAppliesAppointmentDefaultValue() {
    return isDefaultValue(getAppliesAppointmentAttribute(getMtDatabase()));
  }


  /**
   * Revisions are the links that block delete: while any exist, delete refuses to remove this
   * annotation.
   */
  private static int revisionsCID
          = MtDatabase.allocCID(new MtRelationship.Loader("revisions",
                                                        ScheduleAnnotationP.CID));


  public static MtRelationship getRevisionsRelationship(final MtDatabase db) {
    return (MtRelationship)db.getCachedObject(revisionsCID);
  }


  /**
   * delete checks getRevisionsSize first and only fetches this array when the count is above zero.
   */
  public final ScheduleTimeRevisionP[] getRevisions() {
    return (ScheduleTimeRevisionP[])getSuccessors(getRevisionsRelationship(getMtDatabase()),
                                               ScheduleTimeRevisionP.class);
  }


  public final int getRevisionsSize() {
    return getSuccessorSize(getRevisionsRelationship(getMtDatabase()));
  }


  public final <E extends MtObject> MtObjectIterator<E> revisionsIterator() {
    return successorIterator(getRevisionsRelationship(getMtDatabase()),
                             ScheduleTimeRevisionP.class);
  }


  public final void setRevisions(final ScheduleTimeRevisionP[] succs) {
    setSuccessors(getRevisionsRelationship(getMtDatabase()), succs);
  }


  /**
   * Inserts at the front of the ordered relationship, whereas appendRevisions adds at the end.
   */
  public final void prependRevisions(final ScheduleTimeRevisionP succ) {
    prependSuccessor(getRevisionsRelationship(getMtDatabase()), succ);
  }


  public final void appendRevisions(final ScheduleTimeRevisionP succ) {
    appendSuccessor(getRevisionsRelationship(getMtDatabase()), succ);
  }


  public final void appendRevisions(final ScheduleTimeRevisionP[] succs) {
    addSuccessors(getRevisionsRelationship(getMtDatabase()), succs);
  }


  /**
   * Unlike most of the revision mutators, this one is not final, so a subclass may override it.
   */
  public void removeRevisions(final ScheduleTimeRevisionP[] succs) {
    removeSuccessors(getRevisionsRelationship(getMtDatabase()), succs);
  }


  public void removeRevisions(final ScheduleTimeRevisionP succ) {
    removeSuccessor(getRevisionsRelationship(getMtDatabase()), succ);
  }


  public final void clearRevisions() {
    clearSuccessors(getRevisionsRelationship(getMtDatabase()));
  }


  private static int treatmentPlansCID
          = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlans",
                                                        ScheduleAnnotationP.CID));


  public static MtRelationship getTreatmentPlansRelationship(final MtDatabase db) {
    return (MtRelationship)db.getCachedObject(treatmentPlansCID);
  }


  /**
   * These linked plans are separate from the appliesTreatmentPlan flag; neither is derived from
   * the other here.
   */
  public final TreatmentPlanP[] getTreatmentPlans() {
    return (TreatmentPlanP[])getSuccessors(getTreatmentPlansRelationship(getMtDatabase()),
                                        TreatmentPlanP.class);
  }


  public final int getTreatmentPlansSize() {
    return getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase()));
  }


  public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
    return successorIterator(getTreatmentPlansRelationship(getMtDatabase()),
                             TreatmentPlanP.class);
  }


  public final void setTreatmentPlans(final TreatmentPlanP[] succs) {
    setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }


  public final void prependTreatmentPlans(final TreatmentPlanP succ) {
    prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }


  public final void appendTreatmentPlans(final TreatmentPlanP succ) {
    appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }


  public final void appendTreatmentPlans(final TreatmentPlanP[] succs) {
    addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }


  public void removeTreatmentPlans(final TreatmentPlanP[] succs) {
    removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }


  public void removeTreatmentPlans(final TreatmentPlanP succ) {
    removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }


  public final void clearTreatmentPlans() {
    clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
  }


  private static int appointmentsCID
          = MtDatabase.allocCID(new MtRelationship.Loader("appointments",
                                                        ScheduleAnnotationP.CID));


  public static MtRelationship getAppointmentsRelationship(final MtDatabase db) {
    return (MtRelationship)db.getCachedObject(appointmentsCID);
  }


  public final AppointmentP[] getAppointments() {
    return (AppointmentP[])getSuccessors(getAppointmentsRelationship(getMtDatabase()),
                                   AppointmentP.class);
  }


  public final int getAppointmentsSize() {
    return getSuccessorSize(getAppointmentsRelationship(getMtDatabase()));
  }


  public final <E extends MtObject> MtObjectIterator<E> appointmentsIterator() {
    return successorIterator(getAppointmentsRelationship(getMtDatabase()),
                             AppointmentP.class);
  }


  public final void setAppointments(final AppointmentP[] succs) {
    setSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }


  public final void prependAppointments(final AppointmentP succ) {
    prependSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }


  public final void appendAppointments(final AppointmentP succ) {
    appendSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }


  public final void appendAppointments(final AppointmentP[] succs) {
    addSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }


  public void removeAppointments(final AppointmentP[] succs) {
    removeSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }


  public void removeAppointments(final AppointmentP succ) {
    removeSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }


  public final void clearAppointments() {
    clearSuccessors(getAppointmentsRelationship(getMtDatabase()));
  }




  /********************************************************
   * index
   */


  private static int revisionReasonIdIndexCID
          = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.revisionReasonId"));


  /**
   * The index key is the pair (clinic id, annotation id) in that order, and every lookup and
   * iterator below builds its key arrays in that same order.
   */
  public static MtIndex getRevisionReasonIdIndex(final MtDatabase db) {
    return (MtIndex)db.getCachedObject(revisionReasonIdIndexCID);
  }


  public static ScheduleAnnotationP lookupRevisionReasonId(final MtDatabase db, final int clinicId,
					       final int id) {
    // Returns the matching object or null when there is none; lookupId turns that null into a
    // PersistenceException.
    return (ScheduleAnnotationP)getRevisionReasonIdIndex(db).lookup(new Object[] { new Integer(clinicId), new Integer(id) }
                                                         ,
							 getClass(db));
  }


  public static ScheduleAnnotationP[] lookupObjectsRevisionReasonId(final MtDatabase db, final int clinicId,
						                   final int id) {
    // Returns all matches for the key as an array instead of a single object.
    return (ScheduleAnnotationP[])getRevisionReasonIdIndex(db).lookupObjects(new Object[] { new Integer(clinicId), new Integer(id) }
											   ,
								      getClass(db),
								      ScheduleAnnotationP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> revisionReasonIdIterator(final MtDatabase db,
										final int fromClinicId,
										final int fromId,
										final int toClinicId,
										final int toId) {
    // Walks the index from (fromClinicId, fromId) to (toClinicId, toId), filtered to this class,
    // passing direction 1 and buffer size 0; nameIteratorForClinic passes the same two values.
    return ((MtIndex)getRevisionReasonIdIndex(db)).iterator(new Object[] { new Integer(fromClinicId),
								           new Integer(fromId) }
							    ,
							    new Object[] { new Integer(toClinicId),
                                                                           new Integer(toId) }
                                                            ,
							    getClass(db),
							    1,
							    0,
							    ScheduleAnnotationP.class);
  }


  public static <E extends MtObject> MtObjectIterator<E> revisionReasonIdIterator(final MtDatabase db,
										final int fromClinicId,
										final int fromId,
										final int toClinicId,
										final int toId,
										final MtClass filterClass,
										final int direction,
										final int numObjPerBuffer) {
    // Same range walk, but the caller chooses the class filter, direction and buffer size.
    return ((MtIndex)getRevisionReasonIdIndex(db)).iterator(new Object[] { new Integer(fromClinicId),
								           new Integer(fromId) }
							    ,
							    new Object[] { new Integer(toClinicId),
                                                                           new Integer(toId) }
                                                            ,
							    filterClass,
							    direction,
							    numObjPerBuffer,
							    ScheduleAnnotationP.class);
  }


  /********************************************************
   * instance stuff
   */


  public static final String PERSISTENT_TYPE = "ScheduleRevisionReasonP";




  /********************************************************
   * instance
   */


  public ScheduleAnnotationP(final MtDatabase db) {
    // Creates a new instance of this stored class without the create permission check that the
    // full constructor makes.
    super(getClass(db));
  }


  @Override
  public String toString() {
    // Appends the same text held in PERSISTENT_TYPE, in brackets.
    return super.toString() + "[ScheduleRevisionReasonP]";
  }




  /**
   *
   * @param clinicKey - The clinic's locator
   * @param id The annotation's id
   * @throws PersistenceException if no annotation has this id
   */
  public static ScheduleAnnotationP lookupId(final MtDatabase db, final ClinicDBKey clinicKey,
		                               final int id)
         throws PersistenceException {
    // clinicKey must be non-null, since its id becomes the first half of the index key; for clinic
    // 7 and id 3 the lookup key is (7, 3).
    final ScheduleAnnotationP result = ScheduleAnnotationP.lookupRevisionReasonId(db,
                                                                   clinicKey.getID(), id);

    if (result != null) {
      return result;
    } else {
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
  }


  /**
   * Returns an iterator over the clinic's annotations in id order.
   * @param clinicKey
   */
  public static MtObjectIterator<ScheduleAnnotationP> nameIteratorForClinic(final MtDatabase db,
		                                                                       final ClinicDBKey clinicKey) {
    // The bounds Integer.MIN_VALUE and Integer.MAX_VALUE cover every possible id, so the range
    // holds only this clinic's entries: for clinic 7 it runs from (7, MIN_VALUE) to (7,
    // MAX_VALUE). The ints are autoboxed to Integer, which matches the key arrays built by the
    // generated lookups.
    return ScheduleAnnotationP.getRevisionReasonIdIndex(db)
           .iterator(new Object[] {clinicKey.getID(), Integer.MIN_VALUE},
                     new Object[] {clinicKey.getID(), Integer.MAX_VALUE},
                     ScheduleAnnotationP.getClass(db),
                     1,
                     0);
  }


  /**
   * Creates a new annotation.
   * @param name the name
   */
  public ScheduleAnnotationP(final MtDatabase db, final ClinicDBKey key, final int id, final String name,
                       final boolean appliesClinicOrLocation,
                       final boolean appliesResource, final ArchiveStatus status) {
    // The name is passed twice, as given and lower-cased, so a null name throws
    // NullPointerException here. Java requires this super call first, so it runs before the create
    // permission check below.
    super(getClass(db), key, id, status, name, name.toLowerCase());

    // The permission is named after the runtime class, so a subclass instance is checked under its
    // own class name. AccessController throws a SecurityException subtype when the current context
    // lacks the create action.
    final ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
    AccessController.checkPermission(p);


    // Only two of the four flags are set at creation; update is the place that writes all four.
    setAppliesClinicOrLocation(appliesClinicOrLocation);
    setAppliesResource(appliesResource);
  }


  /**
   * Replaces every editable field: name and status, all four applies flags and the icon. A null
   * iconParm removes the existing icon rather than keeping it.
   */
  public void update(final String name, final boolean appliesClinicOrLocation,
		                final boolean appliesResource, final boolean appliesTPlan,
                   final boolean appliesAppointment, final ShapeIconParm iconParm,
		               final ArchiveStatus status)
  {
    final ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
    AccessController.checkPermission(p);

    // The name and status are written after the permission check above, so a denied check
    // throws before anything on this object has changed.
    super.update(status, name, name.toLowerCase());


    setAppliesClinicOrLocation(appliesClinicOrLocation);
    setAppliesResource(appliesResource);
    setAppliesTreatmentPlan(appliesTPlan);
    setAppliesAppointment(appliesAppointment);

    // The old icon object is deleted before any new one is built, so after update the annotation
    // holds at most the one icon created here. The replacement is a fresh ShapeIconParmP even when
    // the parameters have not changed.
    deleteIconParm();

    if (iconParm != null) {
      // The new icon is created in the same database and clinic as this annotation, from the
      // transient parameters.
      setIconParm(new ShapeIconParmP(getMtDatabase(), getClinicKey(), iconParm));
    }
  }


  /**
   * Does nothing when no icon is attached.
   */
  private void deleteIconParm() {
    final IconParmP iconParmP = getIconParm();

    if (iconParmP != null) {
      iconParmP.delete();
    }
  }


  @Override
  public void delete(final DBManager manager)
         throws PersistenceException
  {
    // Checked before the revision test, so a caller without delete permission gets the security
    // exception even for an annotation that could not be deleted anyway.
    final ItemPermission ip = new ItemPermission(this.getClass().getName(), "delete");
    AccessController.checkPermission(ip);

    // Only the revisions relationship is checked here. The first linked revision is converted to
    // its transient form and carried in the exception together with the not-deletable code.
    if (getRevisionsSize() > 0) {
      final ScheduleTimeRevision p = (getRevisions()[0]).getTransient();
      throw new PersistenceException(p, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    remove();
  }


  /**
   * Builds a detached copy: id, name, the four flags, the icon converted to its own transient form
   * (or null when absent), both timestamps and the archive status.
   */
  public ScheduleAnnotation getTransient() {
    final IconParmP iconParmP = getIconParm();
    ShapeIconParm iconParm = null;

    if (iconParmP != null) {
      iconParm = iconParmP.getTransient();
    }

    return new ScheduleAnnotation(getId(), getName(),
                           getAppliesClinicOrLocation(),
                           getAppliesResource(), getAppliesTreatmentPlan(),
                           getAppliesAppointment(), iconParm, getCreationTimeDate(),
                           getLastChangeTimeDate(), getTransientArchiveStatus());
  }


  @Override
  public PersistentObject getTransientObject() {
    return getTransient();
  }


  /**
   * Builds exactly the same value as getTransient.
   */
  public ScheduleAnnotation getTransientKey() {
    final IconParmP iconParmP = getIconParm();
    ShapeIconParm iconParm = null;

    if (iconParmP != null) {
      iconParm = iconParmP.getTransient();
    }

    return new ScheduleAnnotation(getId(), getName(),
                           getAppliesClinicOrLocation(),
                           getAppliesResource(), getAppliesTreatmentPlan(),
                           getAppliesAppointment(),  iconParm, getCreationTimeDate(),
                           getLastChangeTimeDate(), getTransientArchiveStatus());
  }


  /**
   * Returns null, as getExtendedKey does; this class supplies no key object through either method.
   */
  @Override
  public IDBKey getKey() {
    return null;
  }


  @Override
  public IDBKey getExtendedKey() {
    return null;
  }
}
