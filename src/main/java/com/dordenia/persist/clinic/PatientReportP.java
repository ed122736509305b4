/*
 * Maps a stored patient report onto a Matisse persistent object: a title and content string, an
 * optional link to its report type and a link to its patient. The static block registers schema
 * ids for the class and each member once. Every accessor then resolves its id against the object's
 * own database, so each getter and setter reads or writes the stored object directly. The
 * clinic-scoped constructor creates the object and then fills it through update. getTransient
 * copies it into the remote PatientReport value, and delete removes it.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.patient.PatientReport;
import com.dordenia.remote.patient.PatientReportType;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class PatientReportP extends BaseP {
  //--------------------
  // SETUP BEGIN
  //--------------------

  private static int CID;

  /**
   * Looked up in the database's object cache on each call instead of being held in a field, so the
   * descriptor always belongs to whichever database is passed in.
   */
  public static MtClass getClass(MtDatabase db) {
    return (MtClass) db.getCachedObject(CID);
  }

  public PatientReportP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  protected PatientReportP(MtClass mtCls) {
    super(mtCls);
  }

  /**
   * Iterates stored instances as PatientReportP objects. The own variants below restrict the scan
   * to objects of exactly this class, while these include subclasses.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return getClass(db).instanceIterator(PatientReportP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
      MtDatabase db, int numObjPerBuffer) {
    return getClass(db).instanceIterator(numObjPerBuffer, PatientReportP.class);
  }

  public static long getInstanceNumber(MtDatabase db) {
    return getClass(db).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    return getClass(db).ownInstanceIterator(PatientReportP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
      MtDatabase db, int numObjPerBuffer) {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, PatientReportP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db) {
    return getClass(db).getOwnInstanceNumber();
  }

  private static int titleCID;

  public static MtAttribute getTitleAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(titleCID);
  }

  /**
   * Title and content are plain string attributes. The null, default-value and remove methods next
   * to each getter act on the same attribute handle.
   */
  public final java.lang.String getTitle() {
    return (java.lang.String) getString(getTitleAttribute(getMtDatabase()));
  }

  public final void setTitle(java.lang.String val) {
    setString(getTitleAttribute(getMtDatabase()), val);
  }

  public final void removeTitle() {
    removeValue(getTitleAttribute(getMtDatabase()));
  }

  public final boolean isTitleNull() {
    return (boolean) isNull(getTitleAttribute(getMtDatabase()));
  }

  public final boolean isTitleDefaultValue() {
    return (boolean) isDefaultValue(getTitleAttribute(getMtDatabase()));
  }

  private static int contentCID;

  public static MtAttribute getContentAttribute(MtDatabase db) {
    return (MtAttribute) db.getCachedObject(contentCID);
  }

  public final java.lang.String getContent() {
    return (java.lang.String) getString(getContentAttribute(getMtDatabase()));
  }

  public final void setContent(java.lang.String val) {
    setString(getContentAttribute(getMtDatabase()), val);
  }

  public final void removeContent() {
    removeValue(getContentAttribute(getMtDatabase()));
  }

  public final boolean isContentNull() {
    return (boolean) isNull(getContentAttribute(getMtDatabase()));
  }

  public final boolean isContentDefaultValue() {
    return (boolean) isDefaultValue(getContentAttribute(getMtDatabase()));
  }

  private static int typeCID;

  public static MtRelationship getTypeRelationship(MtDatabase db) {
    return (MtRelationship) db.getCachedObject(typeCID);
  }

  /**
   * Returns the single successor on the type relationship. It is null when update was given no
   * type.
   */
  public final PatientReportTypeP getType() {
    return (PatientReportTypeP) getSuccessor(getTypeRelationship(getMtDatabase()));
  }

  public final void setType(PatientReportTypeP succ) {
    setSuccessor(getTypeRelationship(getMtDatabase()), succ);
  }

  public final void clearType() {
    clearSuccessors(getTypeRelationship(getMtDatabase()));
  }

  private static int patientCID;

  public static MtRelationship getPatientRelationship(MtDatabase db) {
    return (MtRelationship) db.getCachedObject(patientCID);
  }

  public final PatientP getPatient() {
    return (PatientP) getSuccessor(getPatientRelationship(getMtDatabase()));
  }

  public final void setPatient(PatientP succ) {
    setSuccessor(getPatientRelationship(getMtDatabase()), succ);
  }

  public final void clearPatient() {
    clearSuccessors(getPatientRelationship(getMtDatabase()));
  }

  static {
    CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PatientReportP"));
    titleCID = MtDatabase.allocCID(new MtAttribute.Loader("title", CID));
    contentCID = MtDatabase.allocCID(new MtAttribute.Loader("content", CID));
    typeCID = MtDatabase.allocCID(new MtRelationship.Loader("type", CID));
    patientCID = MtDatabase.allocCID(new MtRelationship.Loader("patient", CID));
  }

  // --------------------
  // SETUP END
  // --------------------

  public PatientReportP(MtDatabase db, ClinicDBKey clinicKey, PatientReportTypeP type,
      String title, String content) {
    // The superclass creates the stored object under the clinic key first. Only then can update
    // write members, since every setter acts on that stored object.
    super(getClass(db), clinicKey);
    update(type, title, content);
  }

  /**
   * Overwrites title and content unconditionally. A null type clears any stored type rather than
   * setting one, and the clear is skipped when no type is stored.
   */
  public void update(PatientReportTypeP type, String title, String content) {
    setTitle(title);
    setContent(content);
    if (type == null) {
      if (getType() != null) {
        clearType();
      }
    } else setType(type);
  }

  public PatientReport getTransient() {
    // A report with no type yields a PatientReport whose type is null. Otherwise the type is
    // converted through getTransientKey, so the remote value carries the type's id, name, program
    // and times.
    PatientReportType type = (getType() == null ? null : getType().getTransientKey());
    return new PatientReport(type, getTitle(), getContent());
  }

  /**
   * Deletes this stored report through the inherited remove call.
   */
  public void delete() {
    remove();
  }
}
