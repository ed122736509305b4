/*
 * Maps one patient's treatment plan onto an object-database class. Static CID fields register the
 * class and its attributes, relationships and indices when the class loads, and every accessor
 * looks them up in the MtDatabase cache before reading or writing the stored value. The two public
 * constructors and update first check an ItemPermission, then fill attributes and links;
 * updateInternal copies a transient TreatmentPlan field by field. getTransient, getDBKey and
 * createQueryValue go the other way, turning stored longs into DayDate values and related objects
 * into keys. Reporting helpers walk appointments, work orders with their tasks, and directly owned
 * procedures to count treatments, find first and last ones, sum charges and collect form entries.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.patient.TreatmentPlanQueryValue.PaymentPlanQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Persistent treatment plan, named and scoped to a clinic through NamedObjectP. Through the
 * implemented interfaces it owns documents, form entries and procedures; the hooks for these are
 * addExternalDocument, createFormEntry and createProcedure further down.
 */
public class TreatmentPlanP
  extends NamedObjectP
  implements IDocumentOwnerP, IPermissibleItem,
  IFormEntryOwnerP, IProcedureOwnerP
{
  /**
   * Class identifier handed out by MtDatabase.allocCID. Every attribute, relationship and index
   * loader below receives this value as its owner. Java runs static initialisers in textual order,
   * so this field is assigned before any of those loaders is built.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TreatmentPlanP"));


  /**
   * Resolves the cached class descriptor for one database. Every static iterator, instance count
   * and index lookup in this class passes through it, so all of them depend on the CID registered
   * above.
   */
  public static MtClass getClass(MtDatabase db)
  {
    return (MtClass)db.getCachedObject(CID);
  }

  /**
   * Wraps an object that is already stored, identified by its object id. No permission check or
   * attribute setup happens on this path, unlike the public creating constructors further down.
   */
  public TreatmentPlanP(MtDatabase db, int mtOid) {
    super(db, mtOid);
  }

  /**
   * Lets subclasses create a new stored object under their own class descriptor instead of this
   * one.
   */
  protected TreatmentPlanP(MtClass mtCls) {
    super(mtCls);
  }

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
  {
    return getClass(db).instanceIterator(TreatmentPlanP.class);
  }

  /**
   * The buffer size goes straight to MtClass.instanceIterator. The one-argument form above leaves
   * it to the library. The ownInstance variants below mirror this pair.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).instanceIterator(numObjPerBuffer, TreatmentPlanP.class);
  }

  public static long getInstanceNumber(MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }


  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
  {
    return getClass(db).ownInstanceIterator(TreatmentPlanP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, TreatmentPlanP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }

  // ***** begin attributes *****


  private static int dateClosedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateClosed", CID));


  /**
   * Each attribute follows the same pattern: a static CID built from an MtAttribute.Loader with
   * the schema attribute name, a static getter that fetches the cached MtAttribute for a database,
   * and instance accessors that hand it to the inherited getLong, getString, setLong, setString or
   * removeValue. The loader string, not the Java method name, decides which stored attribute is
   * read.
   */
  public static MtAttribute getDateClosedAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateClosedCID);
  }

  /**
   * Stored as the long from DayDate.toLong in updateInternal. getClosedDay and getDBKey read zero
   * as "not closed". The dateClosed index holds this value, so treatmentPlanDateClosedIterator
   * selects plans by it.
   */
  public final long getDateClosed()
  {
    return getLong(getDateClosedAttribute(getMtDatabase()));
  }

  public final void setDateClosed(long val)
  {
    setLong(getDateClosedAttribute(getMtDatabase()), val);
  }

  public final void removeDateClosed()
  {
    removeValue(getDateClosedAttribute(getMtDatabase()));
  }

  public final boolean isDateClosedDefaultValue()
  {
    return isDefaultValue(getDateClosedAttribute(getMtDatabase()));
  }


  /**
   * The string attributes below also expose isXNull. getTransient passes evaluation, diagnoses and
   * notes through unchanged, while the later free-text fields go through
   * ConvertPersistent.nullToEmpty.
   */
  private static int evaluationCID = MtDatabase.allocCID(new MtAttribute.Loader("evaluation", CID));


  public static MtAttribute getEvaluationAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(evaluationCID);
  }

  /**
   * The name-based constructor sets this to an empty string. updateInternal then overwrites it
   * with the transient plan's value on every create or update through the full path.
   */
  public final String getEvaluation()
  {
    return getString(getEvaluationAttribute(getMtDatabase()));
  }

  public final void setEvaluation(String val)
  {
    setString(getEvaluationAttribute(getMtDatabase()), val);
  }

  public final void removeEvaluation()
  {
    removeValue(getEvaluationAttribute(getMtDatabase()));
  }

  public final boolean isEvaluationNull()
  {
    return isNull(getEvaluationAttribute(getMtDatabase()));
  }

  public final boolean isEvaluationDefaultValue()
  {
    return isDefaultValue(getEvaluationAttribute(getMtDatabase()));
  }


  private static int diagnosesCID = MtDatabase.allocCID(new MtAttribute.Loader("diagnoses", CID));


  public static MtAttribute getDiagnosesAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(diagnosesCID);
  }

  public final String getDiagnoses()
  {
    return getString(getDiagnosesAttribute(getMtDatabase()));
  }

  public final void setDiagnoses(String val)
  {
    setString(getDiagnosesAttribute(getMtDatabase()), val);
  }

  public final void removeDiagnoses()
  {
    removeValue(getDiagnosesAttribute(getMtDatabase()));
  }

  public final boolean isDiagnosesNull()
  {
    return isNull(getDiagnosesAttribute(getMtDatabase()));
  }

  public final boolean isDiagnosesDefaultValue()
  {
    return isDefaultValue(getDiagnosesAttribute(getMtDatabase()));
  }


  private static int notesCID = MtDatabase.allocCID(new MtAttribute.Loader("notes", CID));


  public static MtAttribute getNotesAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(notesCID);
  }

  public final String getNotes()
  {
    return getString(getNotesAttribute(getMtDatabase()));
  }

  public final void setNotes(String val)
  {
    setString(getNotesAttribute(getMtDatabase()), val);
  }

  public final void removeNotes()
  {
    removeValue(getNotesAttribute(getMtDatabase()));
  }

  public final boolean isNotesNull()
  {
    return isNull(getNotesAttribute(getMtDatabase()));
  }

  public final boolean isNotesDefaultValue()
  {
    return isDefaultValue(getNotesAttribute(getMtDatabase()));
  }


  /**
   * Opening date in the same long encoding. The name-based constructor fills it from its openedDay
   * argument, updateInternal overwrites it on every call, and getOpenedDay maps a stored zero to
   * null.
   */
  private static int dateOpenedCID = MtDatabase.allocCID(new MtAttribute.Loader("dateOpened", CID));


  public static MtAttribute getDateOpenedAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateOpenedCID);
  }

  public final long getDateOpened()
  {
    return getLong(getDateOpenedAttribute(getMtDatabase()));
  }

  public final void setDateOpened(long val)
  {
    setLong(getDateOpenedAttribute(getMtDatabase()), val);
  }

  public final void removeDateOpened()
  {
    removeValue(getDateOpenedAttribute(getMtDatabase()));
  }

  public final boolean isDateOpenedDefaultValue()
  {
    return isDefaultValue(getDateOpenedAttribute(getMtDatabase()));
  }


  /**
   * Injury date. Unlike the opened and closed dates, getInjuredDay passes this stored long
   * straight to DayDate.toDayDate without a zero check.
   */
  private static int dateInjuredCID = MtDatabase.allocCID(new MtAttribute.Loader("dateInjured", CID));


  public static MtAttribute getDateInjuredAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateInjuredCID);
  }

  public final long getDateInjured()
  {
    return getLong(getDateInjuredAttribute(getMtDatabase()));
  }

  public final void setDateInjured(long val)
  {
    setLong(getDateInjuredAttribute(getMtDatabase()), val);
  }

  public final void removeDateInjured()
  {
    removeValue(getDateInjuredAttribute(getMtDatabase()));
  }

  public final boolean isDateInjuredDefaultValue()
  {
    return isDefaultValue(getDateInjuredAttribute(getMtDatabase()));
  }


  /**
   * This date and the two unable-to-work dates are written only by updateInternal from the
   * transient plan. They are read back through the private day helpers next to getTransient.
   */
  private static int dateSimilarIllnessCID = MtDatabase.allocCID(new MtAttribute.Loader("dateSimilarIllness", CID));


  public static MtAttribute getDateSimilarIllnessAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateSimilarIllnessCID);
  }

  public final long getDateSimilarIllness()
  {
    return getLong(getDateSimilarIllnessAttribute(getMtDatabase()));
  }

  public final void setDateSimilarIllness(long val)
  {
    setLong(getDateSimilarIllnessAttribute(getMtDatabase()), val);
  }

  public final void removeDateSimilarIllness()
  {
    removeValue(getDateSimilarIllnessAttribute(getMtDatabase()));
  }

  public final boolean isDateSimilarIllnessDefaultValue()
  {
    return isDefaultValue(getDateSimilarIllnessAttribute(getMtDatabase()));
  }


  private static int dateUnableToWorkFromCID = MtDatabase.allocCID(new MtAttribute.Loader("dateUnableToWorkFrom", CID));


  public static MtAttribute getDateUnableToWorkFromAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateUnableToWorkFromCID);
  }

  public final long getDateUnableToWorkFrom()
  {
    return getLong(getDateUnableToWorkFromAttribute(getMtDatabase()));
  }

  public final void setDateUnableToWorkFrom(long val)
  {
    setLong(getDateUnableToWorkFromAttribute(getMtDatabase()), val);
  }

  public final void removeDateUnableToWorkFrom()
  {
    removeValue(getDateUnableToWorkFromAttribute(getMtDatabase()));
  }

  public final boolean isDateUnableToWorkFromDefaultValue()
  {
    return isDefaultValue(getDateUnableToWorkFromAttribute(getMtDatabase()));
  }


  private static int dateUnableToWorkToCID = MtDatabase.allocCID(new MtAttribute.Loader("dateUnableToWorkTo", CID));


  public static MtAttribute getDateUnableToWorkToAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(dateUnableToWorkToCID);
  }

  public final long getDateUnableToWorkTo()
  {
    return getLong(getDateUnableToWorkToAttribute(getMtDatabase()));
  }

  public final void setDateUnableToWorkTo(long val)
  {
    setLong(getDateUnableToWorkToAttribute(getMtDatabase()), val);
  }

  public final void removeDateUnableToWorkTo()
  {
    removeValue(getDateUnableToWorkToAttribute(getMtDatabase()));
  }

  public final boolean isDateUnableToWorkToDefaultValue()
  {
    return isDefaultValue(getDateUnableToWorkToAttribute(getMtDatabase()));
  }


  /**
   * Free text. getTransient turns null into an empty string through ConvertPersistent.nullToEmpty,
   * as it does for height, weight and the three authorization numbers.
   */
  private static int autoAccidentLocationCID = MtDatabase.allocCID(new MtAttribute.Loader("autoAccidentLocation", CID));


  public static MtAttribute getAutoAccidentLocationAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(autoAccidentLocationCID);
  }

  public final String getAutoAccidentLocation()
  {
    return getString(getAutoAccidentLocationAttribute(getMtDatabase()));
  }

  public final void setAutoAccidentLocation(String val)
  {
    setString(getAutoAccidentLocationAttribute(getMtDatabase()), val);
  }

  public final void removeAutoAccidentLocation()
  {
    removeValue(getAutoAccidentLocationAttribute(getMtDatabase()));
  }

  public final boolean isAutoAccidentLocationNull()
  {
    return isNull(getAutoAccidentLocationAttribute(getMtDatabase()));
  }

  public final boolean isAutoAccidentLocationDefaultValue()
  {
    return isDefaultValue(getAutoAccidentLocationAttribute(getMtDatabase()));
  }


  /**
   * Holds one of the INJURY_CAUSE_* codes when written through setTransientInjuryCause, which
   * rejects anything else. The name-based constructor instead calls setInjuryCause and stores its
   * argument as given. The isCause* checks, updateHeadOfficeBillsStatus and createQueryValue all
   * read this value.
   */
  private static int injuryCauseCID = MtDatabase.allocCID(new MtAttribute.Loader("injuryCause", CID));


  public static MtAttribute getInjuryCauseAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(injuryCauseCID);
  }

  public final String getInjuryCause()
  {
    return getString(getInjuryCauseAttribute(getMtDatabase()));
  }

  public final void setInjuryCause(String val)
  {
    setString(getInjuryCauseAttribute(getMtDatabase()), val);
  }

  public final void removeInjuryCause()
  {
    removeValue(getInjuryCauseAttribute(getMtDatabase()));
  }

  public final boolean isInjuryCauseNull()
  {
    return isNull(getInjuryCauseAttribute(getMtDatabase()));
  }

  public final boolean isInjuryCauseDefaultValue()
  {
    return isDefaultValue(getInjuryCauseAttribute(getMtDatabase()));
  }


  /**
   * Height and weight are kept as strings, so no unit or numeric check applies here. They are
   * copied from and back to the transient plan as text.
   */
  private static int patientHeightCID = MtDatabase.allocCID(new MtAttribute.Loader("patientHeight", CID));


  public static MtAttribute getPatientHeightAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(patientHeightCID);
  }

  public final String getPatientHeight()
  {
    return getString(getPatientHeightAttribute(getMtDatabase()));
  }

  public final void setPatientHeight(String val)
  {
    setString(getPatientHeightAttribute(getMtDatabase()), val);
  }

  public final void removePatientHeight()
  {
    removeValue(getPatientHeightAttribute(getMtDatabase()));
  }

  public final boolean isPatientHeightNull()
  {
    return isNull(getPatientHeightAttribute(getMtDatabase()));
  }

  public final boolean isPatientHeightDefaultValue()
  {
    return isDefaultValue(getPatientHeightAttribute(getMtDatabase()));
  }


  private static int patientWeightCID = MtDatabase.allocCID(new MtAttribute.Loader("patientWeight", CID));


  public static MtAttribute getPatientWeightAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(patientWeightCID);
  }

  public final String getPatientWeight()
  {
    return getString(getPatientWeightAttribute(getMtDatabase()));
  }

  public final void setPatientWeight(String val)
  {
    setString(getPatientWeightAttribute(getMtDatabase()), val);
  }

  public final void removePatientWeight()
  {
    removeValue(getPatientWeightAttribute(getMtDatabase()));
  }

  public final boolean isPatientWeightNull()
  {
    return isNull(getPatientWeightAttribute(getMtDatabase()));
  }

  public final boolean isPatientWeightDefaultValue()
  {
    return isDefaultValue(getPatientWeightAttribute(getMtDatabase()));
  }


  /**
   * Each of the three authorization numbers is copied on its own from the transient plan in
   * updateInternal. Each is returned through nullToEmpty in getTransient.
   */
  private static int primaryAuthorizationNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("primaryAuthorizationNumber", CID));


  public static MtAttribute getPrimaryAuthorizationNumberAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(primaryAuthorizationNumberCID);
  }

  public final String getPrimaryAuthorizationNumber()
  {
    return getString(getPrimaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final void setPrimaryAuthorizationNumber(String val)
  {
    setString(getPrimaryAuthorizationNumberAttribute(getMtDatabase()), val);
  }

  public final void removePrimaryAuthorizationNumber()
  {
    removeValue(getPrimaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isPrimaryAuthorizationNumberNull()
  {
    return isNull(getPrimaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isPrimaryAuthorizationNumberDefaultValue()
  {
    return isDefaultValue(getPrimaryAuthorizationNumberAttribute(getMtDatabase()));
  }


  private static int secondaryAuthorizationNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("secondaryAuthorizationNumber", CID));


  public static MtAttribute getSecondaryAuthorizationNumberAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(secondaryAuthorizationNumberCID);
  }

  public final String getSecondaryAuthorizationNumber()
  {
    return getString(getSecondaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final void setSecondaryAuthorizationNumber(String val)
  {
    setString(getSecondaryAuthorizationNumberAttribute(getMtDatabase()), val);
  }

  public final void removeSecondaryAuthorizationNumber()
  {
    removeValue(getSecondaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isSecondaryAuthorizationNumberNull()
  {
    return isNull(getSecondaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isSecondaryAuthorizationNumberDefaultValue()
  {
    return isDefaultValue(getSecondaryAuthorizationNumberAttribute(getMtDatabase()));
  }


  /**
   * The attribute is loaded by the schema name "TertiaryAuthorizationNumber", with a leading
   * capital unlike its neighbours. Renaming the Java accessors does not change which stored
   * attribute this lookup finds.
   */
  private static int tertiaryAuthorizationNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("TertiaryAuthorizationNumber", CID));


  public static MtAttribute getTertiaryAuthorizationNumberAttribute(MtDatabase db)
  {
    return (MtAttribute)db.getCachedObject(tertiaryAuthorizationNumberCID);
  }

  public final String getTertiaryAuthorizationNumber()
  {
    return getString(getTertiaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final void setTertiaryAuthorizationNumber(String val)
  {
    setString(getTertiaryAuthorizationNumberAttribute(getMtDatabase()), val);
  }

  public final void removeTertiaryAuthorizationNumber()
  {
    removeValue(getTertiaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isTertiaryAuthorizationNumberNull()
  {
    return isNull(getTertiaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  public final boolean isTertiaryAuthorizationNumberDefaultValue()
  {
    return isDefaultValue(getTertiaryAuthorizationNumberAttribute(getMtDatabase()));
  }

  // ***** begin relationships *****


  private static int patientCID = MtDatabase.allocCID(new MtRelationship.Loader("patient", CID));


  /**
   * Relationships follow a parallel pattern. Single-valued ones use getSuccessor, setSuccessor and
   * clearSuccessors: patient, the professionals and other resources, pay plans, price schedule,
   * discharge code, annotation. Multi-valued ones add array, size, iterator, prepend, append and
   * remove forms over the same MtRelationship.
   */
  public static MtRelationship getPatientRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(patientCID);
  }

  /**
   * Overrides an interface method. Both creating constructors set the patient right after the
   * permission check. Many computed methods here dereference it without a null test:
   * resetPayPlansToDefault, getDBKey, createQueryValue, calculateTotalChargeAmount, isLocatedAt.
   */
  @Override
  public final PatientP getPatient()
  {
    return (PatientP)getSuccessor(getPatientRelationship(getMtDatabase()));
  }

  public final void setPatient(PatientP succ)
  {
    setSuccessor(getPatientRelationship(getMtDatabase()), succ);
  }

  public final void clearPatient()
  {
    clearSuccessors(getPatientRelationship(getMtDatabase()));
  }


  private static int appointmentsCID = MtDatabase.allocCID(new MtRelationship.Loader("appointments", CID));


  public static MtRelationship getAppointmentsRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(appointmentsCID);
  }

  /**
   * Builds a typed array through getSuccessors. The counts, first and last searches, form entry
   * gathering and charge owner lookup each call this afresh, so each sees the current
   * relationship.
   */
  public final AppointmentP[] getAppointments()
  {
    return (AppointmentP[])getSuccessors(getAppointmentsRelationship(getMtDatabase()), AppointmentP.class);
  }

  /**
   * delete uses this size as an emptiness check and only reads the array when the size is
   * positive.
   */
  public final int getAppointmentsSize()
  {
    return getSuccessorSize(getAppointmentsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> appointmentsIterator()
  {
    return successorIterator(getAppointmentsRelationship(getMtDatabase()), AppointmentP.class);
  }

  public final void setAppointments(AppointmentP[] succs)
  {
    setSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }

  public final void prependAppointments(AppointmentP succ)
  {
    prependSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }

  public final void appendAppointments(AppointmentP succ)
  {
    appendSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }

  public final void appendAppointments(AppointmentP[] succs)
  {
    addSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }

  public void removeAppointments(AppointmentP[] succs)
  {
    removeSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }

  public void removeAppointments(AppointmentP succ)
  {
    removeSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }

  public final void clearAppointments()
  {
    clearSuccessors(getAppointmentsRelationship(getMtDatabase()));
  }


  /**
   * Work orders are the only path to tasks here. getTaskCount, the billable task searches,
   * calculateTreatmentCount, getChargeOwners and the form entry gatherers reach tasks through this
   * relationship.
   */
  private static int workOrdersCID = MtDatabase.allocCID(new MtRelationship.Loader("workOrders", CID));


  public static MtRelationship getWorkOrdersRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(workOrdersCID);
  }

  public final WorkOrderP[] getWorkOrders()
  {
    return (WorkOrderP[])getSuccessors(getWorkOrdersRelationship(getMtDatabase()), WorkOrderP.class);
  }

  public final int getWorkOrdersSize()
  {
    return getSuccessorSize(getWorkOrdersRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> workOrdersIterator()
  {
    return successorIterator(getWorkOrdersRelationship(getMtDatabase()), WorkOrderP.class);
  }

  public final void setWorkOrders(WorkOrderP[] succs)
  {
    setSuccessors(getWorkOrdersRelationship(getMtDatabase()), succs);
  }

  public final void prependWorkOrders(WorkOrderP succ)
  {
    prependSuccessor(getWorkOrdersRelationship(getMtDatabase()), succ);
  }

  public final void appendWorkOrders(WorkOrderP succ)
  {
    appendSuccessor(getWorkOrdersRelationship(getMtDatabase()), succ);
  }

  public final void appendWorkOrders(WorkOrderP[] succs)
  {
    addSuccessors(getWorkOrdersRelationship(getMtDatabase()), succs);
  }

  public void removeWorkOrders(WorkOrderP[] succs)
  {
    removeSuccessors(getWorkOrdersRelationship(getMtDatabase()), succs);
  }

  public void removeWorkOrders(WorkOrderP succ)
  {
    removeSuccessor(getWorkOrdersRelationship(getMtDatabase()), succ);
  }

  public final void clearWorkOrders()
  {
    clearSuccessors(getWorkOrdersRelationship(getMtDatabase()));
  }


  private static int managingProfessionalCID = MtDatabase.allocCID(new MtRelationship.Loader("managingProfessional", CID));


  public static MtRelationship getManagingProfessionalRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(managingProfessionalCID);
  }

  /**
   * Optional link. getDBKey exposes only this resource's type key, while getExtendedDBKey,
   * getTransient and createQueryValue expose the resource's own key.
   */
  public final ResourceP getManagingProfessional()
  {
    return (ResourceP)getSuccessor(getManagingProfessionalRelationship(getMtDatabase()));
  }

  public final void setManagingProfessional(ResourceP succ)
  {
    setSuccessor(getManagingProfessionalRelationship(getMtDatabase()), succ);
  }

  public final void clearManagingProfessional()
  {
    clearSuccessors(getManagingProfessionalRelationship(getMtDatabase()));
  }


  /**
   * Order matters to createQueryValue, which reports the first entry as the primary ICD code.
   * updateInternal replaces the whole list when given an array.
   */
  private static int icdCodesCID = MtDatabase.allocCID(new MtRelationship.Loader("icdCodes", CID));


  public static MtRelationship getIcdCodesRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(icdCodesCID);
  }

  public final IcdCodeP[] getIcdCodes()
  {
    return (IcdCodeP[])getSuccessors(getIcdCodesRelationship(getMtDatabase()), IcdCodeP.class);
  }

  public final int getIcdCodesSize()
  {
    return getSuccessorSize(getIcdCodesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> icdCodesIterator()
  {
    return successorIterator(getIcdCodesRelationship(getMtDatabase()), IcdCodeP.class);
  }

  public final void setIcdCodes(IcdCodeP[] succs)
  {
    setSuccessors(getIcdCodesRelationship(getMtDatabase()), succs);
  }

  public final void prependIcdCodes(IcdCodeP succ)
  {
    prependSuccessor(getIcdCodesRelationship(getMtDatabase()), succ);
  }

  public final void appendIcdCodes(IcdCodeP succ)
  {
    appendSuccessor(getIcdCodesRelationship(getMtDatabase()), succ);
  }

  public final void appendIcdCodes(IcdCodeP[] succs)
  {
    addSuccessors(getIcdCodesRelationship(getMtDatabase()), succs);
  }

  public void removeIcdCodes(IcdCodeP[] succs)
  {
    removeSuccessors(getIcdCodesRelationship(getMtDatabase()), succs);
  }

  public void removeIcdCodes(IcdCodeP succ)
  {
    removeSuccessor(getIcdCodesRelationship(getMtDatabase()), succ);
  }

  public final void clearIcdCodes()
  {
    clearSuccessors(getIcdCodesRelationship(getMtDatabase()));
  }


  /**
   * The three pay plan slots are filled in order by resetPayPlansToDefault and addPayPlan.
   * updateInternal replaces or clears each one on its own. getPayPlans and
   * calculatePayPlanPosition read them back in slot order.
   */
  private static int primaryPayPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("primaryPayPlan", CID));


  public static MtRelationship getPrimaryPayPlanRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(primaryPayPlanCID);
  }

  public final PayPlanP getPrimaryPayPlan()
  {
    return (PayPlanP)getSuccessor(getPrimaryPayPlanRelationship(getMtDatabase()));
  }

  public final void setPrimaryPayPlan(PayPlanP succ)
  {
    setSuccessor(getPrimaryPayPlanRelationship(getMtDatabase()), succ);
  }

  public final void clearPrimaryPayPlan()
  {
    clearSuccessors(getPrimaryPayPlanRelationship(getMtDatabase()));
  }


  private static int secondaryPayPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("secondaryPayPlan", CID));


  public static MtRelationship getSecondaryPayPlanRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(secondaryPayPlanCID);
  }

  public final PayPlanP getSecondaryPayPlan()
  {
    return (PayPlanP)getSuccessor(getSecondaryPayPlanRelationship(getMtDatabase()));
  }

  public final void setSecondaryPayPlan(PayPlanP succ)
  {
    setSuccessor(getSecondaryPayPlanRelationship(getMtDatabase()), succ);
  }

  public final void clearSecondaryPayPlan()
  {
    clearSuccessors(getSecondaryPayPlanRelationship(getMtDatabase()));
  }


  private static int tertiaryPayPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("tertiaryPayPlan", CID));


  public static MtRelationship getTertiaryPayPlanRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(tertiaryPayPlanCID);
  }

  public final PayPlanP getTertiaryPayPlan()
  {
    return (PayPlanP)getSuccessor(getTertiaryPayPlanRelationship(getMtDatabase()));
  }

  public final void setTertiaryPayPlan(PayPlanP succ)
  {
    setSuccessor(getTertiaryPayPlanRelationship(getMtDatabase()), succ);
  }

  public final void clearTertiaryPayPlan()
  {
    clearSuccessors(getTertiaryPayPlanRelationship(getMtDatabase()));
  }


  /**
   * Procedures owned directly by the plan, as opposed to those owned by appointments and tasks.
   * getProcedures and getChargeOwners list them last. Any of them blocks delete.
   */
  private static int treatmentPlanProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlanProcedures", CID));


  public static MtRelationship getTreatmentPlanProceduresRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(treatmentPlanProceduresCID);
  }

  public final TreatmentPlanProcedureP[] getTreatmentPlanProcedures()
  {
    return (TreatmentPlanProcedureP[])getSuccessors(getTreatmentPlanProceduresRelationship(getMtDatabase()), TreatmentPlanProcedureP.class);
  }

  public final int getTreatmentPlanProceduresSize()
  {
    return getSuccessorSize(getTreatmentPlanProceduresRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> treatmentPlanProceduresIterator()
  {
    return successorIterator(getTreatmentPlanProceduresRelationship(getMtDatabase()), TreatmentPlanProcedureP.class);
  }

  public final void setTreatmentPlanProcedures(TreatmentPlanProcedureP[] succs)
  {
    setSuccessors(getTreatmentPlanProceduresRelationship(getMtDatabase()), succs);
  }

  public final void prependTreatmentPlanProcedures(TreatmentPlanProcedureP succ)
  {
    prependSuccessor(getTreatmentPlanProceduresRelationship(getMtDatabase()), succ);
  }

  public final void appendTreatmentPlanProcedures(TreatmentPlanProcedureP succ)
  {
    appendSuccessor(getTreatmentPlanProceduresRelationship(getMtDatabase()), succ);
  }

  public final void appendTreatmentPlanProcedures(TreatmentPlanProcedureP[] succs)
  {
    addSuccessors(getTreatmentPlanProceduresRelationship(getMtDatabase()), succs);
  }

  public void removeTreatmentPlanProcedures(TreatmentPlanProcedureP[] succs)
  {
    removeSuccessors(getTreatmentPlanProceduresRelationship(getMtDatabase()), succs);
  }

  public void removeTreatmentPlanProcedures(TreatmentPlanProcedureP succ)
  {
    removeSuccessor(getTreatmentPlanProceduresRelationship(getMtDatabase()), succ);
  }

  public final void clearTreatmentPlanProcedures()
  {
    clearSuccessors(getTreatmentPlanProceduresRelationship(getMtDatabase()));
  }


  private static int referringResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("referringResource", CID));


  public static MtRelationship getReferringResourceRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(referringResourceCID);
  }

  public final ResourceP getReferringResource()
  {
    return (ResourceP)getSuccessor(getReferringResourceRelationship(getMtDatabase()));
  }

  public final void setReferringResource(ResourceP succ)
  {
    setSuccessor(getReferringResourceRelationship(getMtDatabase()), succ);
  }

  public final void clearReferringResource()
  {
    clearSuccessors(getReferringResourceRelationship(getMtDatabase()));
  }


  /**
   * Stored under the relationship name orderingResource. Callers see it as the ordering physician
   * through getOrderingPhysicianKey and the orderingPhysician parameter.
   */
  private static int orderingResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("orderingResource", CID));


  public static MtRelationship getOrderingResourceRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(orderingResourceCID);
  }

  public final ResourceP getOrderingResource()
  {
    return (ResourceP)getSuccessor(getOrderingResourceRelationship(getMtDatabase()));
  }

  public final void setOrderingResource(ResourceP succ)
  {
    setSuccessor(getOrderingResourceRelationship(getMtDatabase()), succ);
  }

  public final void clearOrderingResource()
  {
    clearSuccessors(getOrderingResourceRelationship(getMtDatabase()));
  }


  private static int referringMarketingResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("referringMarketingResource", CID));


  public static MtRelationship getReferringMarketingResourceRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(referringMarketingResourceCID);
  }

  public final ResourceP getReferringMarketingResource()
  {
    return (ResourceP)getSuccessor(getReferringMarketingResourceRelationship(getMtDatabase()));
  }

  public final void setReferringMarketingResource(ResourceP succ)
  {
    setSuccessor(getReferringMarketingResourceRelationship(getMtDatabase()), succ);
  }

  public final void clearReferringMarketingResource()
  {
    clearSuccessors(getReferringMarketingResourceRelationship(getMtDatabase()));
  }


  private static int referringHospitalResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("referringHospitalResource", CID));


  public static MtRelationship getReferringHospitalResourceRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(referringHospitalResourceCID);
  }

  public final ResourceP getReferringHospitalResource()
  {
    return (ResourceP)getSuccessor(getReferringHospitalResourceRelationship(getMtDatabase()));
  }

  public final void setReferringHospitalResource(ResourceP succ)
  {
    setSuccessor(getReferringHospitalResourceRelationship(getMtDatabase()), succ);
  }

  public final void clearReferringHospitalResource()
  {
    clearSuccessors(getReferringHospitalResourceRelationship(getMtDatabase()));
  }


  /**
   * Documents are attached through addExternalDocument. getTransient returns them sorted by
   * creation time. delete deletes each one before removing the plan.
   */
  private static int externalDocumentsCID = MtDatabase.allocCID(new MtRelationship.Loader("externalDocuments", CID));


  public static MtRelationship getExternalDocumentsRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(externalDocumentsCID);
  }

  @Override
  public final ExternalDocumentP[] getExternalDocuments()
  {
    return (ExternalDocumentP[])getSuccessors(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
  }

  public final int getExternalDocumentsSize()
  {
    return getSuccessorSize(getExternalDocumentsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> externalDocumentsIterator()
  {
    return successorIterator(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
  }

  public final void setExternalDocuments(ExternalDocumentP[] succs)
  {
    setSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
  }

  public final void prependExternalDocuments(ExternalDocumentP succ)
  {
    prependSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
  }

  public final void appendExternalDocuments(ExternalDocumentP succ)
  {
    appendSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
  }

  public final void appendExternalDocuments(ExternalDocumentP[] succs)
  {
    addSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
  }

  public void removeExternalDocuments(ExternalDocumentP[] succs)
  {
    removeSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
  }

  public void removeExternalDocuments(ExternalDocumentP succ)
  {
    removeSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
  }

  public final void clearExternalDocuments()
  {
    clearSuccessors(getExternalDocumentsRelationship(getMtDatabase()));
  }


  /**
   * In this class only delete consults it: any linked product charge stops the plan from being
   * removed.
   */
  private static int productChargeTransCID = MtDatabase.allocCID(new MtRelationship.Loader("productChargeTrans", CID));


  public static MtRelationship getProductChargeTransRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(productChargeTransCID);
  }

  public final ProductChargeTranP[] getProductChargeTrans()
  {
    return (ProductChargeTranP[])getSuccessors(getProductChargeTransRelationship(getMtDatabase()), ProductChargeTranP.class);
  }

  public final int getProductChargeTransSize()
  {
    return getSuccessorSize(getProductChargeTransRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> productChargeTransIterator()
  {
    return successorIterator(getProductChargeTransRelationship(getMtDatabase()), ProductChargeTranP.class);
  }

  public final void setProductChargeTrans(ProductChargeTranP[] succs)
  {
    setSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
  }

  public final void prependProductChargeTrans(ProductChargeTranP succ)
  {
    prependSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
  }

  public final void appendProductChargeTrans(ProductChargeTranP succ)
  {
    appendSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
  }

  public final void appendProductChargeTrans(ProductChargeTranP[] succs)
  {
    addSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
  }

  public void removeProductChargeTrans(ProductChargeTranP[] succs)
  {
    removeSuccessors(getProductChargeTransRelationship(getMtDatabase()), succs);
  }

  public void removeProductChargeTrans(ProductChargeTranP succ)
  {
    removeSuccessor(getProductChargeTransRelationship(getMtDatabase()), succ);
  }

  public final void clearProductChargeTrans()
  {
    clearSuccessors(getProductChargeTransRelationship(getMtDatabase()));
  }


  /**
   * Entries owned directly by the plan. getContainedFormEntries and getFlowSheetFormEntries add
   * the entries held by appointments and by work order tasks.
   */
  private static int formEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("formEntries", CID));


  public static MtRelationship getFormEntriesRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(formEntriesCID);
  }

  public final FormEntryTreatmentPlanP[] getFormEntries()
  {
    return (FormEntryTreatmentPlanP[])getSuccessors(getFormEntriesRelationship(getMtDatabase()), FormEntryTreatmentPlanP.class);
  }

  public final int getFormEntriesSize()
  {
    return getSuccessorSize(getFormEntriesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> formEntriesIterator()
  {
    return successorIterator(getFormEntriesRelationship(getMtDatabase()), FormEntryTreatmentPlanP.class);
  }

  public final void setFormEntries(FormEntryTreatmentPlanP[] succs)
  {
    setSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
  }

  public final void prependFormEntries(FormEntryTreatmentPlanP succ)
  {
    prependSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
  }

  public final void appendFormEntries(FormEntryTreatmentPlanP succ)
  {
    appendSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
  }

  public final void appendFormEntries(FormEntryTreatmentPlanP[] succs)
  {
    addSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
  }

  public void removeFormEntries(FormEntryTreatmentPlanP[] succs)
  {
    removeSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
  }

  public void removeFormEntries(FormEntryTreatmentPlanP succ)
  {
    removeSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
  }

  public final void clearFormEntries()
  {
    clearSuccessors(getFormEntriesRelationship(getMtDatabase()));
  }


  /**
   * When updateInternal links a different schedule, it reprices the uncharged charge owners that
   * still use the default price.
   */
  private static int priceScheduleCID = MtDatabase.allocCID(new MtRelationship.Loader("priceSchedule", CID));


  public static MtRelationship getPriceScheduleRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(priceScheduleCID);
  }

  public final PriceScheduleP getPriceSchedule()
  {
    return (PriceScheduleP)getSuccessor(getPriceScheduleRelationship(getMtDatabase()));
  }

  public final void setPriceSchedule(PriceScheduleP succ)
  {
    setSuccessor(getPriceScheduleRelationship(getMtDatabase()), succ);
  }

  public final void clearPriceSchedule()
  {
    clearSuccessors(getPriceScheduleRelationship(getMtDatabase()));
  }


  /**
   * Injury objects belong to the plan. updateInternal deletes the current ones before linking new
   * ones, and delete removes them with the plan.
   */
  private static int injuriesCID = MtDatabase.allocCID(new MtRelationship.Loader("injuries", CID));


  public static MtRelationship getInjuriesRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(injuriesCID);
  }

  public final InjuryP[] getInjuries()
  {
    return (InjuryP[])getSuccessors(getInjuriesRelationship(getMtDatabase()), InjuryP.class);
  }

  public final int getInjuriesSize()
  {
    return getSuccessorSize(getInjuriesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> injuriesIterator()
  {
    return successorIterator(getInjuriesRelationship(getMtDatabase()), InjuryP.class);
  }

  public final void setInjuries(InjuryP[] succs)
  {
    setSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
  }

  public final void prependInjuries(InjuryP succ)
  {
    prependSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
  }

  public final void appendInjuries(InjuryP succ)
  {
    appendSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
  }

  public final void appendInjuries(InjuryP[] succs)
  {
    addSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
  }

  public void removeInjuries(InjuryP[] succs)
  {
    removeSuccessors(getInjuriesRelationship(getMtDatabase()), succs);
  }

  public void removeInjuries(InjuryP succ)
  {
    removeSuccessor(getInjuriesRelationship(getMtDatabase()), succ);
  }

  public final void clearInjuries()
  {
    clearSuccessors(getInjuriesRelationship(getMtDatabase()));
  }


  private static int dischargeReasonCodeCID = MtDatabase.allocCID(new MtRelationship.Loader("dischargeReasonCode", CID));


  public static MtRelationship getDischargeReasonCodeRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(dischargeReasonCodeCID);
  }

  public final DischargeReasonCodeP getDischargeReasonCode()
  {
    return (DischargeReasonCodeP)getSuccessor(getDischargeReasonCodeRelationship(getMtDatabase()));
  }

  public final void setDischargeReasonCode(DischargeReasonCodeP succ)
  {
    setSuccessor(getDischargeReasonCodeRelationship(getMtDatabase()), succ);
  }

  public final void clearDischargeReasonCode()
  {
    clearSuccessors(getDischargeReasonCodeRelationship(getMtDatabase()));
  }


  private static int estimatesCID = MtDatabase.allocCID(new MtRelationship.Loader("estimates", CID));


  public static MtRelationship getEstimatesRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(estimatesCID);
  }

  public final EstimateAdviceP[] getEstimates()
  {
    return (EstimateAdviceP[])getSuccessors(getEstimatesRelationship(getMtDatabase()), EstimateAdviceP.class);
  }

  public final int getEstimatesSize()
  {
    return getSuccessorSize(getEstimatesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> estimatesIterator()
  {
    return successorIterator(getEstimatesRelationship(getMtDatabase()), EstimateAdviceP.class);
  }

  public final void setEstimates(EstimateAdviceP[] succs)
  {
    setSuccessors(getEstimatesRelationship(getMtDatabase()), succs);
  }

  public final void prependEstimates(EstimateAdviceP succ)
  {
    prependSuccessor(getEstimatesRelationship(getMtDatabase()), succ);
  }

  public final void appendEstimates(EstimateAdviceP succ)
  {
    appendSuccessor(getEstimatesRelationship(getMtDatabase()), succ);
  }

  public final void appendEstimates(EstimateAdviceP[] succs)
  {
    addSuccessors(getEstimatesRelationship(getMtDatabase()), succs);
  }

  public void removeEstimates(EstimateAdviceP[] succs)
  {
    removeSuccessors(getEstimatesRelationship(getMtDatabase()), succs);
  }

  public void removeEstimates(EstimateAdviceP succ)
  {
    removeSuccessor(getEstimatesRelationship(getMtDatabase()), succ);
  }

  public final void clearEstimates()
  {
    clearSuccessors(getEstimatesRelationship(getMtDatabase()));
  }


  /**
   * Single schedule annotation. getTransient converts it to its transient form, or passes null
   * when none is linked.
   */
  private static int annotationCID = MtDatabase.allocCID(new MtRelationship.Loader("annotation", CID));


  public static MtRelationship getAnnotationRelationship(MtDatabase db)
  {
    return (MtRelationship)db.getCachedObject(annotationCID);
  }

  public final ScheduleAnnotationP getAnnotation()
  {
    return (ScheduleAnnotationP)getSuccessor(getAnnotationRelationship(getMtDatabase()));
  }

  public final void setAnnotation(ScheduleAnnotationP succ)
  {
    setSuccessor(getAnnotationRelationship(getMtDatabase()), succ);
  }

  public final void clearAnnotation()
  {
    clearSuccessors(getAnnotationRelationship(getMtDatabase()));
  }

  // ***** begin indices *****

  // ***** begin given indices *****

  // ***** begin keys *****


  private static int treatmentPlanNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.treatmentPlanName"));


  /**
   * Composite key of clinic id and a name string. The lookups box the int into an Integer because
   * the index takes an Object array of key parts in declared order.
   */
  public static MtIndex getTreatmentPlanNameIndex(MtDatabase db)
  {
    return (MtIndex)db.getCachedObject(treatmentPlanNameIndexCID);
  }


  /**
   * lookupId further down treats a null result from this kind of single lookup as "not found".
   */
  public static TreatmentPlanP lookupTreatmentPlanName(MtDatabase db, int clinicId, String searchName)
  {
    return (TreatmentPlanP)getTreatmentPlanNameIndex(db).lookup(new Object[]{new Integer(clinicId), searchName}, getClass(db));
  }

  /**
   * Returns all objects stored under the exact (clinicId, searchName) key as a typed array rather
   * than a single object.
   */
  public static TreatmentPlanP[] lookupObjectsTreatmentPlanName(MtDatabase db, int clinicId, String searchName)
  {
    return (TreatmentPlanP[])getTreatmentPlanNameIndex(db).lookupObjects(new Object[]{new Integer(clinicId), searchName}, getClass(db), TreatmentPlanP.class);
  }

  /**
   * Range scan between two composite keys. This form passes the class descriptor as the filter and
   * fixed values for the direction and per-buffer parameters that the longer overload lets callers
   * choose.
   */
  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName)
  {
    return getTreatmentPlanNameIndex(db).iterator(new Object[]{new Integer(fromClinicId), fromSearchName}, new Object[]{new Integer(toClinicId), toSearchName}, getClass(db), 1, 0, TreatmentPlanP.class);
  }

  /**
   * Exposes the filter class, direction and buffer size that the shorter overload fixes. Both
   * bounds are still (clinic id, name) pairs.
   */
  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer)
  {
    return getTreatmentPlanNameIndex(db).iterator(new Object[]{new Integer(fromClinicId), fromSearchName}, new Object[]{new Integer(toClinicId), toSearchName}, filterClass, direction, numObjPerBuffer, TreatmentPlanP.class);
  }


  /**
   * Key of clinic id and numeric plan id. lookupId and the clinic-wide id iterator further down
   * build on it.
   */
  private static int treatmentPlanIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.treatmentPlanId"));


  public static MtIndex getTreatmentPlanIdIndex(MtDatabase db)
  {
    return (MtIndex)db.getCachedObject(treatmentPlanIdIndexCID);
  }


  /**
   * Exact match on both parts: the same id in another clinic is a different key and is not found.
   */
  public static TreatmentPlanP lookupTreatmentPlanId(MtDatabase db, int clinicId, int id)
  {
    return (TreatmentPlanP)getTreatmentPlanIdIndex(db).lookup(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(db));
  }

  public static TreatmentPlanP[] lookupObjectsTreatmentPlanId(MtDatabase db, int clinicId, int id)
  {
    return (TreatmentPlanP[])getTreatmentPlanIdIndex(db).lookupObjects(new Object[]{new Integer(clinicId), new Integer(id)}, getClass(db), TreatmentPlanP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId)
  {
    return getTreatmentPlanIdIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, new Object[]{new Integer(toClinicId), new Integer(toId)}, getClass(db), 1, 0, TreatmentPlanP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer)
  {
    return getTreatmentPlanIdIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Integer(fromId)}, new Object[]{new Integer(toClinicId), new Integer(toId)}, filterClass, direction, numObjPerBuffer, TreatmentPlanP.class);
  }


  /**
   * Key of clinic id and closing date as a stored long. A range scan with the clinic fixed yields
   * plans whose stored closing value lies between the two bounds.
   */
  private static int treatmentPlanDateClosedIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.treatmentPlanDateClosed"));


  public static MtIndex getTreatmentPlanDateClosedIndex(MtDatabase db)
  {
    return (MtIndex)db.getCachedObject(treatmentPlanDateClosedIndexCID);
  }


  /**
   * Matches the closing long exactly, so callers must pass the same value DayDate.toLong stored,
   * not an arbitrary time within that day.
   */
  public static TreatmentPlanP lookupTreatmentPlanDateClosed(MtDatabase db, int clinicId, long dateClosed)
  {
    return (TreatmentPlanP)getTreatmentPlanDateClosedIndex(db).lookup(new Object[]{new Integer(clinicId), new Long(dateClosed)}, getClass(db));
  }

  public static TreatmentPlanP[] lookupObjectsTreatmentPlanDateClosed(MtDatabase db, int clinicId, long dateClosed)
  {
    return (TreatmentPlanP[])getTreatmentPlanDateClosedIndex(db).lookupObjects(new Object[]{new Integer(clinicId), new Long(dateClosed)}, getClass(db), TreatmentPlanP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanDateClosedIterator(MtDatabase db, int fromClinicId, long fromDateClosed, int toClinicId, long toDateClosed)
  {
    return getTreatmentPlanDateClosedIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Long(fromDateClosed)}, new Object[]{new Integer(toClinicId), new Long(toDateClosed)}, getClass(db), 1, 0, TreatmentPlanP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> treatmentPlanDateClosedIterator(MtDatabase db, int fromClinicId, long fromDateClosed, int toClinicId, long toDateClosed, MtClass filterClass, int direction, int numObjPerBuffer)
  {
    return getTreatmentPlanDateClosedIndex(db).iterator(new Object[]{new Integer(fromClinicId), new Long(fromDateClosed)}, new Object[]{new Integer(toClinicId), new Long(toDateClosed)}, filterClass, direction, numObjPerBuffer, TreatmentPlanP.class);
  }

  // ***** begin lookup *****

  public static TreatmentPlanP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id)
    throws PersistenceException
  {
    // Turns the nullable index lookup into an exception. Callers get
    // PersistenceException.OBJECT_NOT_FOUND instead of null when the clinic has no plan with this
    // id.
    TreatmentPlanP result = lookupTreatmentPlanId(db, clinicKey.getID(), id);
    if (result != null) {
      return result;
    }
    else {
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
  }

  // ***** begin iterate *****

  public static MtObjectIterator<TreatmentPlanP> treatmentPlanIdIterator(MtDatabase db, ClinicDBKey clinicKey)
    throws PersistenceException
  {
    // Fixes the clinic part in both bounds and spans the whole int range for the id, so every plan
    // of that clinic lies in range. For clinic 7 the scan runs from (7, Integer.MIN_VALUE) to (7,
    // Integer.MAX_VALUE).
    int clinicId = clinicKey.getID();
    return treatmentPlanIdIterator(db,
      clinicId, Integer.MIN_VALUE,
      clinicId, Integer.MAX_VALUE);
  }

  public static MtObjectIterator<TreatmentPlanP> treatmentPlanDateClosedIterator(MtDatabase db, ClinicDBKey clinicKey, long fromDateClosed, long toDateClosed)
  {
    // One boxed clinic id is shared by both key arrays. Unlike the generated overloads above, this
    // overload calls the iterator form without a result class.
    Integer clinicId = new Integer(clinicKey.getID());
    return getTreatmentPlanDateClosedIndex(db).iterator(
      new Object[]{clinicId, new Long(fromDateClosed)},
      new Object[]{clinicId, new Long(toDateClosed)},
      getClass(db),
      1,
      0);
  }

    // ***** end keys *****

  // ***** end given indices *****

  // ***** end indices *****

  // ***** begin methods *****

  public static final String PERSISTENT_TYPE = "TreatmentPlanP";
  /**
   * Codes accepted by the injury cause conversions. The persistent and transient forms use the
   * same strings, so the conversions only validate.
   */
  public static final String INJURY_CAUSE_OTHER = "OTH";
  public static final String INJURY_CAUSE_MVA = "MVA";
  public static final String INJURY_CAUSE_WORK = "WRI";
  public static final String INJURY_CAUSE_GOVERNMENT = "GOV";
  public static final String INJURY_CAUSE_THIRDPARTY = "TPP";
  public static final String INJURY_CAUSE_PRIVATE = "PRI";

  /**
   * In-memory flag, not a schema attribute. delete raises it before removing dependents and
   * isBeingDeleted reads it. It lives only on this Java object, not in the database.
   */
  private boolean mBeingDeleted = false;


  /**
   * Creates a plan from a full transient TreatmentPlan. The superclass receives the patient's
   * clinic key, the id, the plan title and its lower-cased form. patient and plan must be
   * non-null, since both are dereferenced in the super call before any check.
   */
  public TreatmentPlanP(
    int id,
    TreatmentPlan plan,
    PatientP patient,
    ResourceP referringProvider,
    ResourceP managingPro,
    IcdCodeP[] icdCodes,
    PayPlanP primaryPayPlan,
    PayPlanP secondaryPayPlan,
    PayPlanP tertiaryPayPlan,
    ResourceP orderingPhysician,
    PriceScheduleP priceSchedule,
    InjuryP[] injuries,
    DischargeReasonCodeP dischargeReasonCode,
    ResourceP referringMarketingResource,
    ResourceP referringHospitalResource,
    ScheduleAnnotationP annotation )
    throws PersistenceException
  {
    super(getClass(patient.getMtDatabase()),
      patient.getClinicKey(),
      id,
      plan.getTitle(),
      plan.getTitle().toLowerCase());
    // check permissions
    ItemPermission p = new ItemPermission(
    getClass().getName(),
    "create",
    patient.getClinicLocationDBKey());
    // AccessController.checkPermission throws when create rights for the patient's clinic location
    // are missing. In that case the patient link and the field copy below never run.
    AccessController.checkPermission(p);

    setPatient(patient);
    // Uses the same field copy as update, so the full creation path and a later update apply the
    // transient plan's values the same way.
    updateInternal(
      plan,
      referringProvider,
      managingPro,
      icdCodes,
      primaryPayPlan,
      secondaryPayPlan,
      tertiaryPayPlan,
      orderingPhysician,
      priceSchedule,
      injuries,
      dischargeReasonCode,
      referringMarketingResource,
      referringHospitalResource,
      annotation );
  }


  /**
   * Lighter creation path from a name and a few links. Text fields start empty, optional links are
   * set only when non-null, and pay plans are picked from the patient's plans effective today
   * instead of being passed in. It declares no PersistenceException, unlike the full constructor.
   */
  public TreatmentPlanP(int id,
    PatientP patient,
    String name,
    String injuryCause,
    ResourceP referringProvider,
    ResourceP managingPro,
    DayDate openedDay,
    PriceScheduleP priceSchedule,
    ResourceP referringMarketingResource )
  {
    super(getClass(patient.getMtDatabase()),
      patient.getClinicKey(),
      id,
      name,
      name.toLowerCase());
    // check permissions
    ItemPermission p = new ItemPermission(
      getClass().getName(),
      "create",
      patient.getClinicLocationDBKey());
    AccessController.checkPermission(p);

    setPatient( patient );
    // Evaluation, diagnoses and notes start as empty strings here. The transient-based path copies
    // them from the plan instead.
    setEvaluation( "" );
    setDiagnoses( "" );
    setNotes( "" );
    // Stored as given, without the code check that setTransientInjuryCause applies.
    setInjuryCause( injuryCause );
    if (referringProvider != null) {
      setReferringResource( referringProvider );
    }
    if (managingPro  != null) {
      setManagingProfessional( managingPro );
    }
    // openedDay is converted with DayDate.toLong. getOpenedDay later reports null when the stored
    // long is zero.
    setDateOpened( DayDate.toLong( openedDay ) );
    // Must follow setPatient, because resetPayPlansToDefault reads the pay plans of the linked
    // patient.
    resetPayPlansToDefault();
    if (priceSchedule != null) {
      setPriceSchedule( priceSchedule );
    }
    if (referringMarketingResource != null) {
      setReferringMarketingResource( referringMarketingResource );
    }
  }

  /**
   * Fills empty pay plan slots from the patient's plans that are effective today, in the order of
   * ObjectP.BY_CREATION_DATE_TIME. Slots already holding a plan are kept, and the loop stops once
   * all three are full. Example: four effective plans A, B, C, D with no slots set give primary A,
   * secondary B, tertiary C; the loop breaks on D.
   */
  public void resetPayPlansToDefault()
  {
    PayPlanP[] plans = getPatient().getPayPlans();
    // The array returned by getPayPlans is sorted in place before the slots are filled.
    Arrays.sort( plans, ObjectP.BY_CREATION_DATE_TIME );
    // Today comes from the system clock once, so every plan is judged against the same day.
    DayDate today = new DayDate( new Date() );
    for (int i = 0; i < plans.length; i++) {
      PayPlanP next = plans[i];
      // Plans not effective today are skipped without consuming a slot, so the next effective plan
      // takes that slot.
      if (next.isEffectiveOn( today )) {
        if (getPrimaryPayPlan() == null) {
          setPrimaryPayPlan( next );
        }
        else if( getSecondaryPayPlan() == null) {
          setSecondaryPayPlan( next );
        }
        else if( getTertiaryPayPlan() == null) {
          setTertiaryPayPlan( next );
        }
        else {
          break;
        }
      }
    }
  }

  /**
   * Public edit path. It checks update permission against this plan itself, rewrites the name
   * through the superclass, then applies the same field copy as the full constructor.
   */
  public void update(TreatmentPlan plan,
    ResourceP referringPhysician,
    ResourceP managingPro,
    IcdCodeP[] icdCodes,
    PayPlanP primaryPayPlan,
    PayPlanP secondaryPayPlan,
    PayPlanP tertiaryPayPlan,
    ResourceP orderingPhysician,
    PriceScheduleP priceSchedule,
    InjuryP[] injuries,
    DischargeReasonCodeP dischargeReasonCode,
    ResourceP referringMarketingResource,
    ResourceP referringHospitalResource,
    ScheduleAnnotationP annotation )
    throws PersistenceException
  {
    // check permissions
    ItemPermission p = new ItemPermission(
    getClass().getName(),
    "update",
    this);
    AccessController.checkPermission(p);

    // Passes the title and its lower-cased form, the same two name arguments given to the
    // superclass constructors.
    super.update(
      plan.getTitle(),
      plan.getTitle().toLowerCase());

    updateInternal(
      plan,
      referringPhysician,
      managingPro,
      icdCodes,
      primaryPayPlan,
      secondaryPayPlan,
      tertiaryPayPlan,
      orderingPhysician,
      priceSchedule,
      injuries,
      dischargeReasonCode,
      referringMarketingResource,
      referringHospitalResource,
      annotation );
  }

  /**
   * Copies every field of the transient plan and every supplied link onto this object. For
   * optional single links, null clears the current link and non-null replaces it; ICD codes and
   * injuries replace the whole set. Steps run in sequence, so an exception partway, such as an
   * unknown injury cause, propagates after the earlier setters have already written their values.
   */
  private void updateInternal(TreatmentPlan plan,
    ResourceP referringProvider,
    ResourceP managingPro,
    IcdCodeP[] icdCodes,
    PayPlanP primaryPayPlan,
    PayPlanP secondaryPayPlan,
    PayPlanP tertiaryPayPlan,
    ResourceP orderingPhysician,
    PriceScheduleP priceSchedule,
    InjuryP[] injuries,
    DischargeReasonCodeP dischargeReasonCode,
    ResourceP referringMarketingResource,
    ResourceP referringHospitalResource,
    ScheduleAnnotationP annotation  )
    throws PersistenceException
  {
    setEvaluation( plan.getEvaluation() );
    setDiagnoses( plan.getDiagnoses() );
    setNotes( plan.getNotes() );

    // Clears only when a link exists, so a null argument on a plan without that link writes
    // nothing. The same guard repeats for each optional link below.
    if ( referringProvider == null ) {
      if (getReferringResource() != null) {
        clearReferringResource();
      }
    }
    else {
      setReferringResource( referringProvider );
    }
    if (managingPro == null) {
      if (getManagingProfessional() != null) {
        clearManagingProfessional();
      }
    }
    else {
      setManagingProfessional( managingPro );
    }

    // All three day fields are overwritten on every call from the transient plan's days, whether
    // or not they changed.
    setDateInjured( DayDate.toLong( plan.getInjuredDay() ) );
    setDateOpened( DayDate.toLong( plan.getOpenedDay() ) );
    setDateClosed( DayDate.toLong( plan.getClosedDay() ) );

    // A null array clears all ICD codes. A non-null array, even an empty one, replaces the list
    // through setIcdCodes.
    if (icdCodes == null) {
      if (getIcdCodesSize() > 0) {
        clearIcdCodes();
      }
    }
    else {
      setIcdCodes( icdCodes );
    }
    // replace treatment plan's injuries with the new injuries
    InjuryP.delete( getInjuries() );
    // Runs after the old injuries were deleted, so a null argument leaves the plan with no
    // injuries at all.
    if (injuries != null ) {
      setInjuries( injuries );
    }

    if (dischargeReasonCode == null) {
      if (getDischargeReasonCode() != null) {
        clearDischargeReasonCode();
      }
    }
    else {
      setDischargeReasonCode( dischargeReasonCode );
    }

    setDateSimilarIllness( DayDate.toLong( plan.getSimilarIllnessDay() ) );
    setDateUnableToWorkFrom( DayDate.toLong( plan.getUnableToWorkFromDay() ) );
    setDateUnableToWorkTo( DayDate.toLong( plan.getUnableToWorkToDay() ) );
    setAutoAccidentLocation( plan.getAutoAccidentLocation() );
    // Throws a RuntimeException for any cause outside the INJURY_CAUSE_* codes. Null passes
    // through and is stored as null.
    setTransientInjuryCause( plan.getInjuryCause() );
    setPatientHeight( plan.getPatientHeight() );
    setPatientWeight( plan.getPatientWeight() );
    setPrimaryAuthorizationNumber( plan.getAuthorizationNumberPrimary() );
    setSecondaryAuthorizationNumber( plan.getAuthorizationNumberSecondary() );
    setTertiaryAuthorizationNumber( plan.getAuthorizationNumberTertiary() );

    // Each pay plan slot is set on its own, so a caller can fill secondary while leaving primary
    // empty. getPayPlans then compacts the slots, and createQueryValue reports that plan as its
    // first pay plan.
    if (primaryPayPlan == null) {
      if (getPrimaryPayPlan() != null) {
        clearPrimaryPayPlan();
      }
    }
    else {
      setPrimaryPayPlan( primaryPayPlan );
    }
    if (secondaryPayPlan == null) {
      if (getSecondaryPayPlan() != null) {
        clearSecondaryPayPlan();
      }
    }
    else {
      setSecondaryPayPlan( secondaryPayPlan );
    }
    if (tertiaryPayPlan == null) {
      if (getTertiaryPayPlan() != null) {
        clearTertiaryPayPlan();
      }
    }
    else {
      setTertiaryPayPlan( tertiaryPayPlan );
    }

    if (orderingPhysician == null) {
      if (getOrderingResource() != null) {
        clearOrderingResource();
      }
    }
    else {
      setOrderingResource( orderingPhysician );
    }

    if (priceSchedule == null) {
      if (getPriceSchedule() != null) {
        clearPriceSchedule();
      }
    }
    else {
      // Compared before setPriceSchedule runs, since afterwards the two would be equal. When no
      // schedule was linked, equals(null) is false and the new schedule counts as a change.
      boolean scheduleChanged = !priceSchedule.equals( getPriceSchedule() );
      setPriceSchedule( priceSchedule );

      // if the price schedule has changed then reset prices of uncharged charge owners that use the default price
      if (scheduleChanged) {
        // Only charge owners that are not yet charged and still use the default price are
        // repriced. An uncharged appointment whose price is no longer the default, for example,
        // keeps its price.
        IChargeOwnerP[] chargeOwners = getChargeOwners( true, true );
        for (int i = 0; i < chargeOwners.length; ++i) {
          chargeOwners[i].updatePriceFromSchedule();
        }
      }
    }

    if (referringMarketingResource == null) {
      if (getReferringMarketingResource() != null) {
        clearReferringMarketingResource();
      }
    }
    else {
      setReferringMarketingResource( referringMarketingResource );
    }

    if (referringHospitalResource == null) {
      if (getReferringHospitalResource() != null) {
        clearReferringHospitalResource();
      }
    }
    else {
      setReferringHospitalResource( referringHospitalResource );
    }

    if (annotation == null) {
      if (getAnnotation() != null) {
        clearAnnotation();
      }
    }
    else {
      setAnnotation( annotation  );
    }

  }

  /**
   * Null when the plan has no referring resource. The three key getters below use the same
   * null-safe pattern, and getTransient and createQueryValue pass the results on unchanged.
   */
  public ResourceDBKey getReferringResourceKey()
  {
    return getReferringResource() == null ? null : getReferringResource().getDBKey();
  }
  public ResourceDBKey getOrderingPhysicianKey()
  {
    return getOrderingResource() == null ? null : getOrderingResource().getDBKey();
  }
    public ResourceDBKey getReferringMarketingResourceKey()
  {
    return getReferringMarketingResource() == null ? null : getReferringMarketingResource().getDBKey();
  }

  public ResourceDBKey getReferringHospitalResourceKey()
  {
    return getReferringHospitalResource() == null ? null : getReferringHospitalResource().getDBKey();
  }

  /**
   * Builds the compact key used across the remote interface: id, name, the patient's key, opened
   * and closed days (null when stored as zero) and the managing professional's type key rather
   * than the professional's own key. getKey, getProcedureOwnerKey and getFormEntryOwnerDBKey all
   * return this same key.
   */
  public TreatmentPlanDBKey getDBKey()
  {
    DayDate openedDay = getOpenedDay();
    DayDate closedDay = getClosedDay();
    ResourceP managingPro = getManagingProfessional();
    // The resource type is looked up only when a managing professional exists, so a plan without
    // one yields a null type key.
    ResourceTypeDBKey managingProType = managingPro == null ? null : managingPro.getType().getDBKey();
    return new TreatmentPlanDBKey( getId(), getName(), getPatient().getDBKey(), openedDay, closedDay, managingProType);
  }


  public IProcedureOwnerDBKey getProcedureOwnerKey()
  {
    return getDBKey();
  }

  /**
   * Richer key that adds the managing and referring professionals' keys, injury date, cause,
   * notes, diagnoses, evaluation and the work order count. Unlike getDBKey, the opened and closed
   * days go straight through DayDate.toDayDate, without the zero-to-null step of getOpenedDay and
   * getClosedDay.
   */
  public TreatmentPlanExtendedDBKey getExtendedDBKey()
  {
    DayDate openedDay = DayDate.toDayDate( getDateOpened() );
    DayDate closedDay = DayDate.toDayDate( getDateClosed() );
    ResourceP mpro = getManagingProfessional();
    ResourceDBKey managingProKey = mpro == null ? null : mpro.getDBKey();
    ResourceDBKey referringProKey = getReferringResourceKey();

    DayDate injuredDay = DayDate.toDayDate( getDateInjured() );
    String injuryCause = getInjuryCause();
    String notes = getNotes();
    String diagnoses = getDiagnoses();
    String evaluation = getEvaluation();
    // Only the number of work orders goes into the key, not the orders themselves.
    int workOrdersCount = getWorkOrdersSize();
    return new TreatmentPlanExtendedDBKey(
      getId(),
      getName(),
      getPatient().getDBKey(), openedDay,
      closedDay,
      managingProKey,
      referringProKey,
      injuredDay,
      injuryCause,
      notes,
      diagnoses,
      evaluation,
      workOrdersCount );
  }

  public IDBKey getKey()
  {
    return getDBKey();
  }

  public IDBKey getExtendedKey()
  {
    return getExtendedDBKey();
  }

  /**
   * Lists the filled slots in primary, secondary, tertiary order and skips empty ones, so the
   * array holds zero to three plans and an index need not equal the slot. With only primary and
   * tertiary set, index 1 holds the tertiary plan.
   */
  public PayPlanP[] getPayPlans()
  {
    ArrayList<PayPlanP> list = new ArrayList<PayPlanP>();
    if (getPrimaryPayPlan() != null) {
      list.add( getPrimaryPayPlan() );
    }
    if (getSecondaryPayPlan() != null) {
      list.add( getSecondaryPayPlan() );
    }
    if (getTertiaryPayPlan() != null) {
      list.add( getTertiaryPayPlan() );
    }
    PayPlanP[] plans = list.toArray( new PayPlanP[list.size()] );
    return plans;
  }

  /**
   * adds pay plan to treatment plan making it primary, then secondary, then tertiary.
   * Fails when all three positions are taken.
   */
  public void addPayPlan(PayPlanP plan)
    throws PersistenceException
  {
    // Calls the superclass update before touching the slots, so that call has already run when a
    // full plan makes the method throw.
    super.update(  );
    if (getPrimaryPayPlan() == null) {
      setPrimaryPayPlan( plan );
    }
    else if (getSecondaryPayPlan() == null) {
      setSecondaryPayPlan( plan );
    }
    else if (getTertiaryPayPlan() == null){
      setTertiaryPayPlan( plan );
    }
    else {
      // All three slots are taken; the exception carries this plan's key as its detail and no slot
      // is changed.
      throw new PersistenceException( this.getDBKey(), PersistenceException.OBJECT_NOT_VALIDATED );
    }
  }

  /**
   * Builds the remote TreatmentPlan from stored attributes and related objects. Each related
   * object becomes its key or transient form, and each stored long date goes through the day
   * helpers. With no managing professional, its key is null and its designations are an empty
   * string. The arguments must follow the TreatmentPlan constructor's order exactly, since many
   * neighbouring parameters share a type.
   */
  public TreatmentPlan getTransient()
  {
    // getTransientObjects converts the ICD code list and returns it as an IcdCode array in
    // relationship order.
    IcdCode[] icdCodes =
      (IcdCode[])ObjectP.getTransientObjects( getIcdCodes(), IcdCode.class );
    PayPlanDBKey primaryPayPlanKey = (getPrimaryPayPlan() == null ?
      null : getPrimaryPayPlan().getDBKey());
    PayPlanDBKey secondaryPayPlanKey = (getSecondaryPayPlan() == null ?
      null : getSecondaryPayPlan().getDBKey());
    PayPlanDBKey tertiaryPayPlanKey = (getTertiaryPayPlan() == null ?
      null : getTertiaryPayPlan().getDBKey());
    ResourceP mgrPro = getManagingProfessional();
    ResourceDBKey mgrProKey = mgrPro == null ? null : mgrPro.getDBKey();
    String mgrProDesignations = mgrPro == null ? "" : mgrPro.getDesignations();
    PriceScheduleP schedule = getPriceSchedule();
    PriceScheduleDBKey scheduleKey = schedule == null ? null : schedule.getDBKey();
    Injury[] injuries = InjuryP.getTransient( getInjuries() );
    DischargeReasonCodeP dischargeCode = getDischargeReasonCode();
    DischargeReasonCodeDBKey dischargeReasonCodeKey = dischargeCode == null ? null : dischargeCode.getDBKey();
    ResourceDBKey referringMarketingResourceKey = getReferringMarketingResourceKey();
    ResourceDBKey referringHospitalResourceKey = getReferringHospitalResourceKey();
    ScheduleAnnotationP annotationP = getAnnotation();
    ScheduleAnnotation annotation  = null;
    if (annotationP != null) {
      // Only a linked annotation is converted; otherwise the TreatmentPlan receives null.
      annotation = annotationP.getTransient();
    }
    return new TreatmentPlan(
      getId(),
      getPatient().getDBKey(),
      getName(),
      getEvaluation(),
      getDiagnoses(),
      getNotes(),
      getTransientWorkOrders(),
      getReferringResourceKey(),
      mgrProKey,
      getInjuredDay(),
      getOpenedDay(),
      getClosedDay(),
      icdCodes,
      getSimilarIllnessDay(),
      getUnableToWorkFromDay(),
      getUnableToWorkToDay(),
      getTransientInjuryCause(),
      ConvertPersistent.nullToEmpty( getAutoAccidentLocation() ),
      ConvertPersistent.nullToEmpty( getPatientHeight() ),
      ConvertPersistent.nullToEmpty( getPatientWeight() ),
      ConvertPersistent.nullToEmpty( getPrimaryAuthorizationNumber() ),
      ConvertPersistent.nullToEmpty( getSecondaryAuthorizationNumber() ),
      ConvertPersistent.nullToEmpty( getTertiaryAuthorizationNumber() ),
      primaryPayPlanKey,
      secondaryPayPlanKey,
      tertiaryPayPlanKey,
      getOrderingPhysicianKey(),
      getExternalDocumentKeys(),
      mgrProDesignations,
      scheduleKey,
      injuries,
      dischargeReasonCodeKey,
      referringMarketingResourceKey,
      referringHospitalResourceKey,
      annotation,
      getCreationTimeDate(),
      getLastChangeTimeDate() );
  }

  // Sort external documents by the document creation date.
  private ExternalDocumentExtendedDBKey[] getExternalDocumentKeys()
  {
    // Sorted with ObjectP.BY_CREATION_DATE_TIME. The backward loop writes each key at its
    // document's index, so the keys keep the sorted order.
    ExternalDocumentP[] docs = getExternalDocuments();
    Arrays.sort( docs, ObjectP.BY_CREATION_DATE_TIME );
    ExternalDocumentExtendedDBKey[] keys = new ExternalDocumentExtendedDBKey[docs.length];
    for (int i = docs.length - 1; i >= 0; --i) {
      keys[i] = docs[i].getDBKey();
    }
    return keys;
  }

  public PersistentObject getTransientObject()
  {
    return getTransient();
  }

  /**
   * No zero check, unlike getOpenedDay and getClosedDay below.
   */
  private DayDate getInjuredDay()
  {
    return DayDate.toDayDate( getDateInjured() );
  }

  /**
   * A stored zero means no opened day and yields null; any other value goes through
   * DayDate.toDayDate. getDBKey and getTransient rely on this mapping.
   */
  public DayDate getOpenedDay()
  {
    long dateMS = getDateOpened();
    if (dateMS == 0) {
      return null;
    }
    else {
      return DayDate.toDayDate( dateMS );
    }
  }

  /**
   * Same rule as getOpenedDay. calculateLengthOfStayDays uses the null result to measure up to the
   * last appointment instead of the closing day.
   */
  public DayDate getClosedDay()
  {
    long dateMS = getDateClosed();
    if (dateMS == 0) {
      return null;
    }
    else {
      return DayDate.toDayDate( dateMS );
    }
  }

  //converter method for work orders to be used in getTransient()
  private WorkOrder[] getTransientWorkOrders()
  {
    // Converts index for index. The reverse loop still places each transient at its source index,
    // so relationship order is kept.
    WorkOrderP[] workOrdersP = getWorkOrders();
    WorkOrder[] workOrders = new WorkOrder[ workOrdersP.length ];
    for (int i = workOrdersP.length - 1; i >= 0; --i) {
      workOrders[i] = workOrdersP[i].getTransient();
    }
    return workOrders;
  }

  /**
   * These day helpers feed getTransient and, like getInjuredDay, convert without a zero test.
   */
  private DayDate getSimilarIllnessDay()
  {
    return DayDate.toDayDate( getDateSimilarIllness() );
  }
  private DayDate getUnableToWorkFromDay()
  {
    return DayDate.toDayDate( getDateUnableToWorkFrom() );
  }
  private DayDate getUnableToWorkToDay()
  {
    return DayDate.toDayDate( getDateUnableToWorkTo() );
  }

  /**
   * Reports the flag that delete raises before its dependents are removed.
   */
  public boolean isBeingDeleted()
  {
    return mBeingDeleted;
  }

  /**
   * Removes the plan after a delete permission check and four blocking conditions. If any
   * appointment, work order, plan procedure or product charge remains, the first of them in that
   * order of checks becomes the exception detail and nothing is deleted. Otherwise documents, form
   * entries, procedures and injuries are deleted, and then the plan itself.
   */
  public void delete(DBManager manager)
    throws PersistenceException
  {
    //check permissions
    ItemPermission p = new ItemPermission(
    getClass().getName(),
    "delete",
    this);
    AccessController.checkPermission(p);

    //Preconditions to delete
    if (getAppointmentsSize() > 0) {
      Object detail = getAppointments()[0].getTransient();
      throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    if (getWorkOrdersSize() > 0) {
      Object detail = getWorkOrders()[0].getTransient();
      throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getTreatmentPlanProceduresSize() > 0) {
      Object detail = getTreatmentPlanProcedures()[0].getTransient();
      throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getProductChargeTransSize() > 0) {
      Object detail = getProductChargeTrans()[0].getTransient();
      throw new PersistenceException(detail, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    // delete dependents
    mBeingDeleted = true;
    // The flag is raised just before this point, so it is already set while each dependent's
    // delete runs.
    ExternalDocumentP[] docs = getExternalDocuments();
    for (int i = 0; i < docs.length; ++i) {
      docs[i].delete( manager );
    }

    FormEntryTreatmentPlanP[] entries = getFormEntries();
    for (int i = 0; i < entries.length; ++i) {
      entries[i].delete( manager );
    }

    // getProcedures gathers procedures from appointments, work order tasks and the plan itself.
    ProcedureP[] procs = getProcedures();
    for (ProcedureP proc : procs) {
      proc.delete(manager);
    }

    InjuryP.delete( getInjuries() );

    // The plan object is removed last, after every dependent deleted above.
    remove();
  }


  /**
   * Implements the document owner interface by appending to externalDocuments;
   * removeExternalDocument below is its counterpart.
   */
  public void addExternalDocument(ExternalDocumentP document)
  {
    appendExternalDocuments( document );
  }


  public void removeExternalDocument(ExternalDocumentP document)
  {
    removeExternalDocuments( document );
  }

  /**
   * Permission hook. For the owner relationship the plan defers to whether the subject represents
   * the plan's patient; any other relationship name yields false.
   */
  public boolean isRelated( Subject subject, String relationship)
  {
    if ("owner".equals( relationship )) {
      return getPatient().isRelated( subject, "represents" );
    }
    return false;
  }


  // 1 for primary, 2 for secondary, 3 for tertiary, -1 if the plan is not attached
  int calculatePayPlanPosition(PayPlanP plan)
  {
    // Slots are checked in order, so a plan held in two slots returns the lower number. A plan
    // held only as tertiary returns 3; a null plan or one in no slot returns -1.
    if ( plan == null ) {
      return -1;
    }
    else if( plan.equals( getPrimaryPayPlan() ) ) {
      return 1;
    }
    else if( plan.equals( getSecondaryPayPlan() ) ) {
      return 2;
    }
    else if( plan.equals( getTertiaryPayPlan() ) ) {
      return 3;
    }
    else {
      return -1;
    }

  }

  /**
   * Reads the location's default flag and funding stream list and turns the list into a set. A
   * null list becomes a null set, which the overload below treats as covering every injury cause.
   */
  public void updateHeadOfficeBillsStatus( ClinicLocationP locP )
  {
    final boolean defaultHeadOfficeBills = locP.getDefaultHeadOfficeBillsOnPaymentPlans();
    final String[] headOfficeBillsInjuriesArray = locP.getDefaultHeadOfficeBillsForFundingStreams();
    final Set<String> headOfficeBillsInjuries = headOfficeBillsInjuriesArray != null ? new HashSet<String>( Arrays.asList( headOfficeBillsInjuriesArray ) ) : null;
    updateHeadOfficeBillsStatus( defaultHeadOfficeBills, headOfficeBillsInjuries );
  }


  /**
   * Sets head office billing on all payment plans of this treatment plan.
   * The head office bills when defaultHeadOfficeBills is true and either
   * headOfficeBillsInjuries is null or contains this plan's injury cause;
   * otherwise head office billing is turned off.
   */
  public void updateHeadOfficeBillsStatus(boolean defaultHeadOfficeBills, Set<String> headOfficeBillsInjuries)
  {
    // Example: default true with set {MVA} and cause WRI gives false; default true with a null set
    // gives true for any cause; default false always gives false. A null cause with a non-null set
    // gives false unless the set holds null.
    final boolean headOfficeBills = defaultHeadOfficeBills && (headOfficeBillsInjuries == null || headOfficeBillsInjuries.contains(getInjuryCause()));

    PayPlanP[] payPlansArray = getPayPlans();
    for (PayPlanP payPlan : payPlansArray) {
      payPlan.setHeadOfficeBills(headOfficeBills);
    }
  }


  /**
   * Creates the entry through FormEntryTreatmentPlanP's constructor with this plan as owner.
   */
  public FormEntryP createFormEntry(
    int id,
    FormEntry prenatalEntry,
    FormTypeP type,
    DBManager manager )
    throws PersistenceException
  {
    return new FormEntryTreatmentPlanP( id, prenatalEntry, type, this );
  }

  public IFormEntryOwnerDBKey getFormEntryOwnerDBKey()
  {
    return getDBKey();
  }

  /**
   * Collects keys from getContainedFormEntries and sorts them with
   * FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME, so the result order does not depend on where
   * each entry was found.
   */
  public FormEntryDBKey[] getContainedFormEntryKeys()
  {
    FormEntryP[] entries = getContainedFormEntries();
    FormEntryDBKey[] keys = new FormEntryDBKey[entries.length];
    for (int i = 0; i < entries.length; ++i) {
      keys[i] = entries[i].getDBKey();
    }
    Arrays.sort( keys, FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME );
    return keys;
  }

  /**
   * Gathers entries owned by the plan, then those of each appointment, then those of each task of
   * each work order, in that order. Duplicates are not removed.
   */
  public FormEntryP[] getContainedFormEntries()
  {
    ArrayList<FormEntryP> list = new ArrayList<FormEntryP>();
    FormEntryP[] entries = getFormEntries();
    list.addAll( Arrays.asList( entries ) );
    // get appointment form entries
    AppointmentP[] appts = getAppointments();
    for (int i = 0; i < appts.length; ++i) {
      entries = appts[i].getFormEntries();
      list.addAll( Arrays.asList( entries ) );
    }
    /// get work order task form entries
    WorkOrderP[] wos = getWorkOrders();
    for (int i = 0; i < wos.length; ++i) {
      TaskP[] tasks = wos[i].getTasks();
      for (int j = 0; j < tasks.length; ++j) {
        entries = tasks[j].getFormEntries();
        list.addAll( Arrays.asList( entries ) );
      }
    }

    // Copies the list into an array in iteration order, which gives the same result as
    // list.toArray.
    FormEntryP[] allEntries = new FormEntryP[list.size()];
    int i = 0;
    for (FormEntryP e : list) {
      allEntries[i++] = e;
    }
    return allEntries;
  }

  /**
   * Same traversal as getContainedFormEntries, keeping only entries whose form type equals the
   * given type. A null type matches nothing, since equals(null) returns false.
   */
  public FormEntryP[] getFlowSheetFormEntries( FormTypeP type )
  {
    ArrayList<FormEntryP> list = new ArrayList<FormEntryP>();
    FormEntryP[] entries = getFormEntries();
    addFormEntriesOfType( list, type, entries );

    AppointmentP[] appts = getAppointments();
    for (int i = 0; i < appts.length; ++i) {
      entries = appts[i].getFormEntries();
      addFormEntriesOfType( list, type, entries );
    }
    WorkOrderP[] wos = getWorkOrders();
    for (int i = 0; i < wos.length; ++i) {
      TaskP[] tasks = wos[i].getTasks();
      for (int j = 0; j < tasks.length; ++j) {
        entries = tasks[j].getFormEntries();
        addFormEntriesOfType( list, type, entries );
      }
    }

    return list.toArray( new FormEntryP[list.size()] );
  }

  private void addFormEntriesOfType(ArrayList<FormEntryP> list, FormTypeP type, FormEntryP[] entries)
  {
    for (int i = 0; i < entries.length; ++i) {
      if (entries[i].getFormType().equals(type)) {
        list.add(entries[i]);
      }
    }
  }

  /**
   * Earliest-starting appointment whose status code is 6. The strict comparison keeps the first
   * one in relationship order when two start at the same time. Returns null when no appointment
   * has that status.
   */
  public AppointmentP getAppointmentOfFirstIntervention()
  {
    AppointmentP[] appts = getAppointments();
    AppointmentP earliest = null;
    long earliestLong = Long.MAX_VALUE;
    for (int i = 0; i < appts.length; ++i) {
      if ((appts[i].getStartTime() < earliestLong) && (appts[i].getStatus() == 6)) {
        earliest = appts[i];
        earliestLong = earliest.getStartTime();
      }
    }
    return earliest;
  }

  /**
   * Counts appointments with status code 6, the same test used by
   * getAppointmentOfFirstIntervention and calculateTreatmentCount. Walking backward does not
   * change the total.
   */
  public int calculateTotalCompletedAppointments()
  {
    AppointmentP[] appts = getAppointments();
    int total = 0;
    for (int iAppt = appts.length - 1; iAppt >= 0; --iAppt) {
      if (appts[iAppt].getStatus() == 6) {
        ++total;
      }
    }
    return total;
  }

  // receives events from the procedures and chargeables of this treatment plan; nothing is done with them
  public void eventHappened( OwnedObjectEvent event, DBManager manager )
  {
  }

  public PatientP getPatientOfOwner()
  {
    return getPatient();
  }

  /**
   * Builds a procedure owned directly by this plan in the plan's clinic, then reports it through
   * eventHappened, which does nothing in this class. This method does not append the procedure to
   * treatmentPlanProcedures itself.
   */
  public ProcedureP createProcedure( int id,
                                     Procedure procParm,
                                     ProcedureQuantityMeasureTypeP measure,
                                     ProcedureCodeP procedureCode,
                                     ProcedureModCodeP[] procedureModCodes,
                                     ResourceP renderingProvider,
                                     ResourceTypeP renderingProviderType,
                                     ClinicLocationP renderingLocation,
                                     IcdCodeP[] icdCodes,
                                     ServicePlaceCodeP servicePlaceCode,
                                     ServiceTypeCodeP serviceTypeCode,
                                     ResourceP externalFacility,
                                     DBManager manager )
    throws PersistenceException
  {
    TreatmentPlanProcedureP proc = new TreatmentPlanProcedureP( getClinicKey(), id, procParm, measure, procedureCode, procedureModCodes, renderingProvider, renderingProviderType, renderingLocation, icdCodes, servicePlaceCode, serviceTypeCode, externalFacility, this );
    eventHappened( new OwnedObjectEvent( proc,
      proc.getCreationTimeDate() ),
      manager );
    return proc;
  }

  /**
   * Order is appointment procedures, then task procedures grouped by work order, then the plan's
   * own procedures.
   */
  public ProcedureP[] getProcedures()
  {
    AppointmentP[] appts = getAppointments();
    ArrayList<ProcedureP> procList = new ArrayList<ProcedureP>();
    for (AppointmentP appt : appts) {
      procList.addAll(Arrays.asList(appt.getProcedures()));
    }
    WorkOrderP[] wos  = getWorkOrders();
    for (WorkOrderP wo : wos) {
      for (TaskP task : wo.getTasks()) {
        procList.addAll(Arrays.asList(task.getProcedures()));
      }
    }
    procList.addAll(Arrays.asList(getTreatmentPlanProcedures()));
    ProcedureP[] procs = procList.toArray(new ProcedureP[procList.size()]);
    return procs;
  }

  /**
   * Retrieves the charge owners of this treatment plan: appointments and their procedures,
   * work order tasks and the treatment plan procedures.
   * @param unchargedOnly if false charged owners are returned too
   * @param hasDefaultPriceOnly if false all owners are returned (regardless of price)
   * @return the matching charge owners
   */
  public IChargeOwnerP[] getChargeOwners( boolean unchargedOnly, boolean hasDefaultPriceOnly )
  {
    // A candidate passes when it is uncharged or unchargedOnly is false, and when it uses the
    // default price or hasDefaultPriceOnly is false. Example: with (true, true), as used after a
    // price schedule change, a charged appointment is skipped, but its uncharged default-priced
    // procedures are still added.
    ArrayList<IChargeOwnerP> list = new ArrayList<IChargeOwnerP>();
    AppointmentP[] appts = getAppointments();
    for (int iAppt = 0; iAppt < appts.length; ++iAppt) {
      AppointmentP nextAppt = appts[iAppt];
      if ((!unchargedOnly || (!nextAppt.isCharged()))
          && (!hasDefaultPriceOnly || nextAppt.getHasDefaultPrice())) {
        list.add( nextAppt );
      }

      // Procedures are examined whether or not their appointment was added.
      ProcedureP[] procs = nextAppt.getProcedures();
      for (int iProc = 0; iProc < procs.length; ++iProc) {
        ProcedureP nextProc = procs[iProc];
        if ((!unchargedOnly || (!nextProc.isCharged()))
            && (!hasDefaultPriceOnly || nextProc.getHasDefaultPrice())) {
          list.add( nextProc );
        }
      }

    }
    WorkOrderP[] wos  = getWorkOrders();
    for (int iWo = 0; iWo < wos.length; ++iWo) {
      WorkOrderP nextWo = wos[iWo];
      // Work orders are not charge owners here; only their tasks are tested.
      TaskP[] tasks = nextWo.getTasks();
      for (int iTask = 0; iTask < tasks.length; ++iTask) {
        TaskP nextTask = tasks[iTask];
        if ((!unchargedOnly || (!nextTask.isCharged()))
            && (!hasDefaultPriceOnly || nextTask.getHasDefaultPrice())) {
          list.add( nextTask );
        }
      }
    }

    // The plan's own procedures come last, after appointments, their procedures and tasks.
    ProcedureP[] procs = getTreatmentPlanProcedures();
    for (int iProc = 0; iProc < procs.length; ++iProc) {
      ProcedureP nextProc = procs[iProc];
      if ((!unchargedOnly || (!nextProc.isCharged()))
          && (!hasDefaultPriceOnly || nextProc.getHasDefaultPrice())) {
        list.add( nextProc );
      }
    }
    return list.toArray( new IChargeOwnerP[list.size()] );
  }

  /**
   * Sums cents over all of the patient's account entries, keeping uncancelled charges whose
   * chargeable belongs to this plan. Example: charges of 2500 and 1500 cents on this plan plus one
   * cancelled charge give 4000. The total is an int.
   */
  public int calculateTotalChargeAmount() {
    int totalAmount = 0;
    AccountEntryP[] entries = getPatient().getAccountEntries();
    for (AccountEntryP entry : entries) {
      // type 2 entries are charges
      if (entry.getTransientType() == 2) {
        // The cast relies on every entry of that type being a ChargeTranP.
        ChargeTranP charge = (ChargeTranP) entry;
        if ((!charge.isCancelled())
            && (equals(charge.getTreatmentPlanOfChargeable()))) {
          totalAmount += charge.getAmountInCents();
        }
      }
    }
    return totalAmount;
  }

  /**
   * The location comes from the patient, not the plan. The result is true only when the patient's
   * clinic location id equals the key's id; a null key gives false.
   */
  public boolean isLocatedAt( ClinicLocationDBKey locKey )
  {
    if (locKey == null) {
      return false;
    }
    if (getPatient().getClinicLocation().getId() == locKey.getID()) {
        return true;
    }
    return false;
  }

  /**
   * Adds up getTasksSize over all work orders instead of loading each task array.
   */
  public int getTaskCount()
  {
    WorkOrderP[] wos = getWorkOrders();
    int count = 0;
    for (int i = 0; i < wos.length; ++i) {
      count += wos[i].getTasksSize();
    }
    return count;
  }

  /**
   * Finds the billable task with the earliest requested date in the treatment plan.
   * @return the task or null if none
   */
  public TaskP getFirstTreatmentTask()
  {
    // The strict less-than keeps the first task found among equal requested dates, walking work
    // orders and their tasks in relationship order.
    WorkOrderP[] wos = getWorkOrders();
    long bestTime = Long.MAX_VALUE;
    TaskP best = null;
    for (int iWo = 0; iWo < wos.length; ++iWo) {
      TaskP[] tasks = wos[iWo].getTasks();
      for (int iTask = 0; iTask < tasks.length; ++iTask) {
        TaskP nextTask = tasks[iTask];
        if (nextTask.getIsBillable()
          && (nextTask.getDateRequested() < bestTime)) {
          best = nextTask;
          bestTime = nextTask.getDateRequested();
        }
      }
    }
    return best;
  }

  /**
   * Finds first appointment in the treatment plan that did not end in a never-happened status.
   * @return the appointment or null if none
   */
  public AppointmentP getFirstAppointment()
  {
    // The strict less-than keeps the first appointment in relationship order among equal start
    // times. Appointments in a never-happened status are ignored even if they start earlier.
    AppointmentP[] appts = getAppointments();
    long bestTime = Long.MAX_VALUE;
    AppointmentP best = null;
    for (int i = 0; i < appts.length; ++i) {
      AppointmentP next = appts[i];
      if ((next.getStartTime() < bestTime)
          && (!next.isNeverHappenedStatus())) {
        best = next;
        bestTime = next.getStartTime();
      }
    }
    return best;
 }

  /**
   * Finds last task in the treatment plan and returns it or null if none.
   * Task completion date is used if provided. Only billable tasks are found.
   * @return the task or null if none
   */
  public TaskP getLastTreatmentTask()
  {
    // For each billable task the completed date is tried first, and the requested date only when
    // the completed date does not beat the best so far. Trace: task A, completed 100 and requested
    // 50, becomes best at 100. Task B, completed 80 and requested 120, fails the first test,
    // passes the second, and becomes best at 120.
    WorkOrderP[] wos = getWorkOrders();
    long bestTime = Long.MIN_VALUE;
    TaskP best = null;
    for (int iWo = 0; iWo < wos.length; ++iWo) {
      TaskP[] tasks = wos[iWo].getTasks();
      for (int iTask = 0; iTask < tasks.length; ++iTask) {
        TaskP nextTask = tasks[iTask];
        if (nextTask.getIsBillable()) {
          if (nextTask.getDateCompleted() > bestTime) {
            best = nextTask;
            bestTime = nextTask.getDateCompleted();
          }
          else if (nextTask.getDateRequested() > bestTime) {
            best = nextTask;
            bestTime = nextTask.getDateRequested();
          }
        }
      }
    }
    return best;
  }

  /**
   * Finds last appointment in the treatment plan that did not end in a never-happened status.
   * @return the appointment or null if none
   */
  public AppointmentP getLastAppointment()
  {
    // Same search as getFirstAppointment with the comparison reversed, so among equal start times
    // the first in relationship order is kept.
    AppointmentP[] appts = getAppointments();
    long bestTime = Long.MIN_VALUE;
    AppointmentP best = null;
    for (int i = 0; i < appts.length; ++i) {
      AppointmentP next = appts[i];
      if ((next.getStartTime() > bestTime)
          && (!next.isNeverHappenedStatus())) {
        best = next;
        bestTime = next.getStartTime();
      }
    }
    return best;
  }

  /**
   * Whether the first appointment (see getFirstAppointment) starts within the range, both ends
   * included.
   * @return false if there is no such appointment
   */
  public boolean hasFirstAppointmentWithinRange(long start, long end)
  {
    AppointmentP appt = getFirstAppointment();
    return appt != null && appt.getStartTime() >= start && appt.getStartTime() <= end;
  }

  /**
   * Whether the last appointment (see getLastAppointment) starts within the range, both ends
   * included.
   * @return false if there is no such appointment
   */
  public boolean hasLastAppointmentWithinRange(long start, long end)
  {
    AppointmentP appt = getLastAppointment();
    return appt != null && appt.getStartTime() >= start && appt.getStartTime() <= end;
  }

  /**
   * Whether the first billable task (see getFirstTreatmentTask) was requested within the range,
   * both ends included.
   * @return false if there is no such task
   */
  public boolean hasFirstBillableTaskWithinRange(long start, long end)
  {
    TaskP task = getFirstTreatmentTask();
    return task != null && task.getDateRequested() >= start && task.getDateRequested() <= end;
  }

  /**
   * Whether the last billable task (see getLastTreatmentTask) was requested within the range,
   * both ends included; the requested date is the one createQueryValue reports.
   * @return false if there is no such task
   */
  public boolean hasLastBillableTaskWithinRange(long start, long end)
  {
    TaskP task = getLastTreatmentTask();
    return task != null && task.getDateRequested() >= start && task.getDateRequested() <= end;
  }

  /**
   * Counts the days from the first appointment to the closing day, or to the last
   * appointment if the plan is not closed, both days included.
   * @return zero if there is no first appointment or the end is not after it
   */
  public int calculateLengthOfStayDays()
  {
    // Trace: a first appointment on day 1 with closing day 3 starts days at 1; the loop adds one
    // per step, giving 2 at day 2 and 3 at day 3, so 3 is returned. A closing day equal to the
    // first appointment day returns 0, not 1.
    AppointmentP firstAppt = getFirstAppointment();
    if (firstAppt == null) {
      return 0;
    }
    GregorianCalendar firstCal = DayDate.toCalendar(firstAppt.getStartDay());
    DayDate closedDay = getClosedDay();
    GregorianCalendar lastCal;
    if (closedDay == null) {
      // Reached only for an open plan. getLastAppointment uses the same never-happened filter as
      // getFirstAppointment, which has already found an appointment.
      AppointmentP lastAppt = getLastAppointment();
      lastCal = DayDate.toCalendar(lastAppt.getStartDay());
    }
    else {
      lastCal = DayDate.toCalendar(closedDay);
    }
    if (!firstCal.before(lastCal)) {
      return 0;
    }
    int days = 1;
    // Steps one calendar day at a time, so the cost grows with the span and the counting follows
    // calendar days, not fixed 24-hour periods.
    while(firstCal.before(lastCal)) {
      ++days;
      firstCal.add(Calendar.DAY_OF_YEAR, 1);
    }
    return days;
  }

  /**
   * Calculates all values of a <code>TreatmentPlanQueryValue</code> for this treatment plan.
   * @param useApptTreatments if true appointments are used to calculate
   * appointment level properties, otherwise tasks that are billable are used.
   * @return the filled query value
   */
  public TreatmentPlanQueryValue createQueryValue( boolean useApptTreatments )
  {
    // Collects patient-level values first, then treatment values chosen by useApptTreatments, then
    // pay plan and cause values. At the end everything is copied into a new
    // TreatmentPlanQueryValue.
    PatientP patient = getPatient();
    ClinicLocationDBKey locationKey = patient.getClinicLocationDBKey();
    PatientDBKey patientKey = patient.getDBKey();
    DayDate birthDay = patient.getTransientBirthDay();
    Address address = patient.getTransientAddress();
    PhoneNumber defaultPhoneNumber = patient.getTransientDefaultPhoneNumber();
    // The patient's in-house professional is dereferenced without a null test, unlike the managing
    // and referring resources below.
    ResourceDBKey inHouseProKey = patient.getInHouseProfessional().getDBKey();
    IDBKey lastTreatmentKey = null;
    DayDate lastTreatmentDay = null;
    // Appointment mode uses getLastAppointment and its start day. Task mode uses
    // getLastTreatmentTask but reports the task's requested date as the last treatment day, even
    // when the task was chosen by its completion date.
    if (useApptTreatments) {
      AppointmentP appt = getLastAppointment();
      if (appt != null) {
        lastTreatmentKey = appt.getDBKey();
        lastTreatmentDay = appt.getStartDay();
      }
    }
    else {
      TaskP task = getLastTreatmentTask();
      if (task != null) {
        lastTreatmentKey = task.getDBKey();
        lastTreatmentDay = DayDate.toDayDate(task.getDateRequested());
      }
    }

    // The discharge day comes from the stored closing long through DayDate.toDayDate, not through
    // getClosedDay.
    DayDate dischargeDay = DayDate.toDayDate(getDateClosed());
    TreatmentPlanDBKey treatmentPlanKey = getDBKey();
    EmailAddress emailAddress =  patient.getTransientDefaultEmailAddress();

    IDBKey firstTreatmentKey = null;
    DayDate firstTreatmentDay = null;
    // The first treatment follows the same mode choice as the last one, using getFirstAppointment
    // or getFirstTreatmentTask and the task's requested date.
    if (useApptTreatments) {
      AppointmentP appt = getFirstAppointment();
      if (appt != null) {
        firstTreatmentKey = appt.getDBKey();
        firstTreatmentDay = appt.getStartDay();
      }
    }
    else {
      TaskP task = getFirstTreatmentTask();
      if (task != null) {
        firstTreatmentKey = task.getDBKey();
        firstTreatmentDay = DayDate.toDayDate(task.getDateRequested());
      }
    }
    int accountBalance = patient.getAccountBalance();
    // Index 0 is the booked count and index 1 the provided count, as calculateTreatmentCount
    // returns them.
    int[] treatmentsCount = calculateTreatmentCount(useApptTreatments);
    int treatmentsBookedCount = treatmentsCount[0];
    int treatmentsProvidedCount = treatmentsCount[1];
    ResourceDBKey managingProviderKey =
      getManagingProfessional() == null ? null : getManagingProfessional().getDBKey();
    IcdCodeP[] icdCodes = getIcdCodes();
    // The first ICD code in relationship order is reported as primary; with no codes the key is
    // null.
    IcdCodeDBKey primaryIcdCodeKey =
      icdCodes.length == 0 ? null : icdCodes[0].getDBKey();
    byte genderCode = patient.getGenderCode();

    // getPayPlans compacts empty slots, so payPlan1Value describes the first filled slot, which
    // need not be the primary one. The nested checks fill values 1 to 3 as far as the array
    // reaches.
    PayPlanP[] payPlans = getPayPlans();
    PaymentPlanQueryValue payPlan1Value = null;
    PaymentPlanQueryValue payPlan2Value = null;
    PaymentPlanQueryValue payPlan3Value = null;
    if ((payPlans.length >= 1) ) {
      payPlan1Value = calculatePaymentPlanQueryValue(payPlans[0], useApptTreatments);
      if ((payPlans.length >= 2)) {
        payPlan2Value = calculatePaymentPlanQueryValue(payPlans[1], useApptTreatments);
        if ((payPlans.length >= 3)) {
          payPlan3Value = calculatePaymentPlanQueryValue(payPlans[2], useApptTreatments);
        }
      }
    }

    int totalChargedAmount = calculateTotalChargeAmount();
    int losDays = calculateLengthOfStayDays();
    InjuryP[] injuriesP = getInjuries();
    // Only the first injury in relationship order is reported; with none, the injury is null.
    Injury injury = injuriesP.length == 0 ? null : injuriesP[0].getTransient();
    Date patientFileCreationDate = getPatient().getCreationTimeDate();
    ResourceP marketingReferral = getReferringMarketingResource();
    ResourceDBKey referringMarketingKey = marketingReferral == null ? null : marketingReferral.getDBKey();
    ResourceP referringPro = getReferringResource();
    ResourceDBKey referringProKey = referringPro == null ? null : referringPro.getDBKey();

    TreatmentPlanQueryValue qValue = new TreatmentPlanQueryValue();
    qValue.setClinicId(patient.getClinicId());
    qValue.setLocationKey(locationKey);
    qValue.setPatientKey(patientKey);
    qValue.setAddress(address);
    qValue.setDefaultPhoneNumber(defaultPhoneNumber);
    qValue.setInHouseProKey(inHouseProKey);
    qValue.setLastTreatmentKey(lastTreatmentKey);
    qValue.setLastTreatmentDay(lastTreatmentDay);
    qValue.setDischargeDay(dischargeDay);
    qValue.setTreatmentPlanKey(treatmentPlanKey);
    qValue.setEmailAddress(emailAddress);
    qValue.setFirstTreatmentKey(firstTreatmentKey);
    qValue.setFirstTreatmentDay(firstTreatmentDay);
    qValue.setAccountBalance(accountBalance);
    qValue.setTreatmentsBookedCount(treatmentsBookedCount);
    qValue.setTreatmentsProvidedCount(treatmentsProvidedCount);
    qValue.setManagingProviderKey(managingProviderKey);
    qValue.setBirthDay(birthDay);
    qValue.setPrimaryIcdCodeKey(primaryIcdCodeKey);
    qValue.setGenderCode(genderCode);
    qValue.setPayPlan1Value(payPlan1Value);
    qValue.setPayPlan2Value(payPlan2Value);
    qValue.setPayPlan3Value(payPlan3Value);
    // The six cause flags come from separate string comparisons on the stored cause, so at most
    // one of them is true.
    qValue.setCauseAutoAccident(isCauseAutoAccident());
    qValue.setCauseEmployment(isCauseEmployment());
    qValue.setCauseOther(isCauseOtherInjury());
    qValue.setCauseGovernment(isCauseGovernment());
    qValue.setCausePrivate(isCausePrivate());
    qValue.setCauseThirdParty(isCauseThirdParty());
    qValue.setTotalChargedAmount(totalChargedAmount);
    qValue.setLengthOfStayDays(losDays);
    qValue.setInjury(injury);
    qValue.setPatientFileCreationDate(patientFileCreationDate);
    qValue.setReferringMarketingResourceKey(referringMarketingKey);
    qValue.setReferringProviderKey(referringProKey);
    qValue.setPatientCastBoxNumber(patient.getCastBoxNumber());
    qValue.setPatientLastBoxNumber(patient.getLastBoxNumber());
    return qValue;
  }

  /**
   * @return int[]: int[0] = total Treatments Booked; int[1] = treatments provided (completed or charged)
   */
  public int[] calculateTreatmentCount(boolean useApptTreatments)
  {
    // Appointment mode: booked counts appointments not in a never-happened status; provided counts
    // those with status code 6 or charged, independently of booked. Task mode: only billable tasks
    // count; each is booked, and it is provided when charged or when its completed date converts
    // to a non-null day. Example: three billable tasks, one charged and one completed, give {3,
    // 2}.
    int treatmentsBookedCount = 0;
    int treatmentsProvidedCount = 0;
    if (useApptTreatments) {
      AppointmentP[] appts = getAppointments();
      for (AppointmentP appt : appts) {
        if (!appt.isNeverHappenedStatus()) {
          ++treatmentsBookedCount;
        }
        if ((appt.getStatus() == 6)
          || (appt.isCharged())) {
          ++treatmentsProvidedCount;
        }
      }
    }
    else {
      WorkOrderP[] wos = getWorkOrders();
      for (WorkOrderP nextWO : wos) {
        TaskP[] tasks = nextWO.getTasks();
        for (TaskP nextTask : tasks) {
          if (nextTask.getIsBillable()) {
            ++treatmentsBookedCount;
            if ((nextTask.isCharged())
                || (DayDate.toDayDate(nextTask.getDateCompleted()) != null)) {
              ++treatmentsProvidedCount;
            }
          }
        }
      }
    }
    return new int[] { treatmentsBookedCount, treatmentsProvidedCount };
  }

  /**
   * Reports the funder name, the sum of original funder transaction amounts over uncancelled
   * transfers whose charge belongs to this plan, and the number of distinct treatments those
   * charges cover. Distinctness comes from the set, so two transfers on the same appointment count
   * once.
   */
  private PaymentPlanQueryValue calculatePaymentPlanQueryValue(
    PayPlanP payPlan,
    boolean useApptTreatments )
  {
    PaymentPlanQueryValue payPlanValue = new PaymentPlanQueryValue();
    payPlanValue.setFunderName(payPlan.getFunder().getName());
    int totalTransferAmount = 0;
    FunderTransferP[] transfers = payPlan.getFunderTransfers();
    // Holds appointments, tasks or arrays. Arrays use identity equality, so each multi-task charge
    // or ownerless procedure list counts as one treatment, even if its contents appear again
    // elsewhere.
    HashSet<Object> treatmentSet = new HashSet<Object>( 89 );
    for (FunderTransferP nextTransfer : transfers) {
      if (!nextTransfer.isCancelled()) {
        ChargeTranP charge = nextTransfer.getChargeTran();
        // Transfers whose charge belongs to a different treatment plan are skipped and add neither
        // amount nor treatment.
        if (equals( charge.getTreatmentPlanOfChargeable() )) {
          // the full amount of the original funder transaction is counted
          totalTransferAmount += nextTransfer
            .getOriginalFunderTran().getAmountInCents();
          // Appointment charges count only in appointment mode and task charges only in task mode.
          // Their amounts are summed in both modes.
          if (charge instanceof AppointmentChargeTranP) {
            if (useApptTreatments) {
              treatmentSet
                .add(((AppointmentChargeTranP) charge).getAppointment());
            }
          }
          else if (charge instanceof TaskChargeTranP) {
            if (!useApptTreatments) {
              TaskP[] tasks = ((TaskChargeTranP) charge).getTasks();
              // A single task is added as itself, so it merges with other charges on that task.
              // Several tasks are added as their array.
              if (tasks.length == 1) {
                treatmentSet.add(tasks[0]);
              }
              else {
                treatmentSet.add(tasks);
              }
            }
          }
          else if (charge instanceof ProcedureChargeTranP) { // only the owner of the first procedure is considered
            ProcedureChargeTranP procCharge = (ProcedureChargeTranP) charge;
            ProcedureP[] procs = procCharge.getProcedures();
            if (procs.length > 0) {
              // The first procedure's owner stands for the whole charge. An owner that is neither
              // an appointment nor a task adds the procedure array whatever the mode.
              IProcedureOwnerP procOwner = procs[0].getOwner();
              if (procOwner instanceof AppointmentP) {
                if (useApptTreatments) {
                  treatmentSet.add( procOwner );
                }
              }
              else if (procOwner instanceof TaskP) {
                if (!useApptTreatments) {
                  treatmentSet.add( procOwner );
                }
              }
              else {
                treatmentSet.add(procs);
              }
            }
          }
        }
      }
    }
    payPlanValue.setTotalChargeAmount(totalTransferAmount);
    payPlanValue.setTotalTreatmentCount(treatmentSet.size());
    return payPlanValue;
  }

  /**
   * Converts the transient version of the injury cause (OTH for other, etc...)
   * to the persistent version of the injury cause (which happens to be the same in this case)
   * @param transientStream
   * @return the persistent injury cause, or null for null
   */
  public static String toPersistentInjuryCause(String transientStream)
  {
    // Each accepted code maps to the same string, so the method acts as a validator. Null stays
    // null; anything else throws a RuntimeException, including an empty string or a lower-case
    // code such as mva.
    if (transientStream == null) {
      return null;
    }
    else if (INJURY_CAUSE_MVA.equals(transientStream)) {
      return INJURY_CAUSE_MVA;
    }
    else if (INJURY_CAUSE_GOVERNMENT.equals(transientStream)) {
      return INJURY_CAUSE_GOVERNMENT;
    }
    else if (INJURY_CAUSE_OTHER.equals(transientStream)) {
      return INJURY_CAUSE_OTHER;
    }
    else if (INJURY_CAUSE_PRIVATE.equals(transientStream)) {
      return INJURY_CAUSE_PRIVATE;
    }
    else if (INJURY_CAUSE_THIRDPARTY.equals(transientStream)) {
      return INJURY_CAUSE_THIRDPARTY;
    }
    else if (INJURY_CAUSE_WORK.equals(transientStream)) {
      return INJURY_CAUSE_WORK;
    }
    else {
      throw new RuntimeException( "invalid transient InjuryCause: " + transientStream );
    }
  }

  /**
   * Converts the persistent version of the injury cause (OTH for other, etc...)
   * to the transient version of the injury cause (which happens to be the same in this case)
   * @param persistentStream
   * @return the transient injury cause, or null for null
   */
  public static String toTransientInjuryCause(String persistentStream)
  {
    // Same mapping in the other direction. getTransient reads the cause through
    // getTransientInjuryCause, so a stored cause outside the known codes makes getTransient throw.
    if (persistentStream == null) {
      return null;
    }
    else if (INJURY_CAUSE_MVA.equals(persistentStream)) {
      return INJURY_CAUSE_MVA;
    }
    else if (INJURY_CAUSE_GOVERNMENT.equals(persistentStream)) {
      return INJURY_CAUSE_GOVERNMENT;
    }
    else if (INJURY_CAUSE_OTHER.equals(persistentStream)) {
      return INJURY_CAUSE_OTHER;
    }
    else if (INJURY_CAUSE_PRIVATE.equals(persistentStream)) {
      return INJURY_CAUSE_PRIVATE;
    }
    else if (INJURY_CAUSE_THIRDPARTY.equals(persistentStream)) {
      return INJURY_CAUSE_THIRDPARTY;
    }
    else if (INJURY_CAUSE_WORK.equals(persistentStream)) {
      return INJURY_CAUSE_WORK;
    }
    else {
      throw new RuntimeException( "invalid persistent InjuryCause: " + persistentStream );
    }
  }

  /**
   * Validates the stored cause on every read, so the name-based constructor's unchecked value
   * surfaces here.
   */
  public String getTransientInjuryCause()
  {
    String status = getInjuryCause();
    return toTransientInjuryCause( status );
  }

  public void setTransientInjuryCause(String status)
  {
    setInjuryCause( toPersistentInjuryCause( status ) );
  }

  /**
   * Comparing from the constant side means a null stored cause yields false rather than an
   * exception. The other isCause checks follow the same rule.
   */
  public boolean isCauseAutoAccident()
  {
    if (INJURY_CAUSE_MVA.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isCauseEmployment()
  {
    if (INJURY_CAUSE_WORK.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isCauseGovernment()
  {
    if (INJURY_CAUSE_GOVERNMENT.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isCauseOtherInjury()
  {
    if (INJURY_CAUSE_OTHER.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isCausePrivate()
  {
    if (INJURY_CAUSE_PRIVATE.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isCauseThirdParty()
  {
    if (INJURY_CAUSE_THIRDPARTY.equals( getInjuryCause() )) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * The plan itself never counts as charged; its charge owners are its appointments, procedures
   * and tasks, as listed by getChargeOwners.
   */
  public boolean isCharged()
  {
    return false;
  }

  /**
   * Supplies no default form types; callers receive null, not an empty array.
   */
  public FormTypeDBKey[] getDefaultFormTypeKeys() {
    return null;
  }
}
