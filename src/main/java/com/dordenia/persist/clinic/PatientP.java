/*
 * Maps a clinic patient onto a Matisse database object and keeps the stored form consistent with
 * the transient Patient the client sees. Each attribute, relationship and index is reached through
 * a descriptor whose id is allocated once per class and resolved per database with
 * getCachedObject, so the accessors work against whichever database holds the object. The
 * constructor and the public update write the same fields through the private update, which keeps
 * the split birth month and day in step with the birth date for the birthday index; getTransient
 * reads them back. delete checks permission and blocking plans, lets EntityP make its own checks,
 * then removes each owned object before the patient itself. Account entries and payment
 * applications are posted to dated balances found or inserted by calculateDatedAccountBalance.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.contact.ExternalContact;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.EmploymentStatus;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientAppointmentParametersValue;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.patient.PatientReport;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.UserPrincipal;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Persistent client (patient) of a clinic, built on EntityP. It holds the patient's personal data,
 * the links to the home location, the in-house professional, physician and specialist, and owns
 * the treatment plans, pay plans, reports, form entries, documents, emergency and guardian
 * contacts, membership status and dated account balances. Patients are found through the
 * clinic-scoped id, name, birthday and last-activity indexes.
 */
public class PatientP extends EntityP
   implements IPermissibleItem, IFormEntryOwnerP, IDocumentOwnerP {

   /**
    * The class descriptor id is allocated once, when the class loads, and is only a handle;
    * getClass turns it into the MtClass of a particular database. Every static iterator, count and
    * index lookup below goes through it, and the attribute and relationship loaders name it as
    * their owner.
    */
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.PatientP"));
   /**
    * Returns the schema class from the database's object cache; the cast relies on the loader
    * registered under CID building an MtClass.
    */
   public static MtClass getClass(MtDatabase db) {
      return (MtClass)db.getCachedObject(CID);
   }

   /**
    * Wraps an object already stored in db under the given oid; no field is written and no
    * permission is checked, unlike the public constructor that creates a patient.
    */
   public PatientP(MtDatabase db, int oid) { super(db, oid); }
   /**
    * Passes a class descriptor straight to EntityP without writing any patient field or checking
    * any permission.
    */
   protected PatientP(MtClass cls) { super(cls); }

   /**
    * Iterates every instance the schema class reports, typed as PatientP, with the default
    * buffering; the overload below sets how many objects are fetched per buffer.
    */
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
      return getClass(db).instanceIterator(PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).instanceIterator(numObjPerBuffer, PatientP.class);
   }
   /**
    * Asks the schema class of db for its instance count; nothing is cached in this class, so each
    * call asks the database again.
    */
   public static long getInstanceNumber(MtDatabase db) {
      return getClass(db).getInstanceNumber();
   }
   /**
    * The own-instance variants call the ownInstance methods of MtClass instead of the instance
    * ones; otherwise they take the same arguments and typing as instanceIterator.
    */
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
      return getClass(db).ownInstanceIterator(PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, PatientP.class);
   }
   public static long getOwnInstanceNumber(MtDatabase db) {
      return getClass(db).getOwnInstanceNumber();
   }

   //Attribute
   private static int genderCodeCID = MtDatabase.allocCID(new MtAttribute.Loader("genderCode", CID));
   /**
    * Each attribute descriptor is looked up in the database cache on every access, keyed by the id
    * allocated on the line above, so getters and setters use the descriptor of the object's own
    * database through getMtDatabase.
    */
   public static MtAttribute getGenderCodeAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(genderCodeCID);
   }
   /**
    * Transient gender code as the client sends it: 0 unknown, 1 male, 2 female.
    */
   public final byte getGenderCode() {
      // Stored as the private update receives it; no range check is made here, so the value is
      // whatever the constructor or client passed.
      return getByte(getGenderCodeAttribute(getMtDatabase()));
   }
   public final void setGenderCode(byte val) {
      setByte(getGenderCodeAttribute(getMtDatabase()), val);
   }
   public final void removeGenderCode() {
      removeValue(getGenderCodeAttribute(getMtDatabase()));
   }
   public final boolean isGenderCodeDefaultValue() {
      return super.isDefaultValue(getGenderCodeAttribute(getMtDatabase()));
   }

   //Attribute
   private static int dateOfBirthCID = MtDatabase.allocCID(new MtAttribute.Loader("dateOfBirth", CID));
   public static MtAttribute getDateOfBirthAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateOfBirthCID);
   }
   /**
    * Birth day in milliseconds as written by DayDate.toLong; Long.MIN_VALUE when the birth day is
    * unknown.
    */
   public final long getDateOfBirth() {
      // Written with DayDate.toLong by the private update and read back with DayDate.toDayDate in
      // getTransientBirthDay and ConvertPersistent.toDate in getDateOfBirthDate, so a null birth
      // day and the unknown marker travel together.
      return getLong(getDateOfBirthAttribute(getMtDatabase()));
   }
   public final void setDateOfBirth(long val) {
      setLong(getDateOfBirthAttribute(getMtDatabase()), val);
   }
   public final void removeDateOfBirth() {
      removeValue(getDateOfBirthAttribute(getMtDatabase()));
   }
   public final boolean isDateOfBirthDefaultValue() {
      return super.isDefaultValue(getDateOfBirthAttribute(getMtDatabase()));
   }

   //Attribute
   private static int dateOfBirthMMCID = MtDatabase.allocCID(new MtAttribute.Loader("dateOfBirthMM", CID));
   public static MtAttribute getDateOfBirthMMAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateOfBirthMMCID);
   }
   /**
    * Birth month, 0 to 11 like Calendar.MONTH, or -1 without a birth day. First key part after the
    * clinic of the patientDateOfBirthMMDD index.
    */
   public final byte getDateOfBirthMM() {
      // Written together with dateOfBirthDD and dateOfBirth in the private update; setting one of
      // the three alone would let the birthday index disagree with the stored birth day. For
      // example a birth day of 14 March is stored with month 2 and day 14.
      return getByte(getDateOfBirthMMAttribute(getMtDatabase()));
   }
   public final void setDateOfBirthMM(byte val) {
      setByte(getDateOfBirthMMAttribute(getMtDatabase()), val);
   }
   public final void removeDateOfBirthMM() {
      removeValue(getDateOfBirthMMAttribute(getMtDatabase()));
   }
   public final boolean isDateOfBirthMMDefaultValue() {
      return super.isDefaultValue(getDateOfBirthMMAttribute(getMtDatabase()));
   }

   //Attribute
   private static int dateOfBirthDDCID = MtDatabase.allocCID(new MtAttribute.Loader("dateOfBirthDD", CID));
   public static MtAttribute getDateOfBirthDDAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateOfBirthDDCID);
   }
   /**
    * Day of the birth month, 1 to 31, or -1 without a birth day.
    */
   public final byte getDateOfBirthDD() {
      // Second key part of the birthday index after the month; patients without a birth day all
      // share the key parts -1 and -1 within their clinic.
      return getByte(getDateOfBirthDDAttribute(getMtDatabase()));
   }
   public final void setDateOfBirthDD(byte val) {
      setByte(getDateOfBirthDDAttribute(getMtDatabase()), val);
   }
   public final void removeDateOfBirthDD() {
      removeValue(getDateOfBirthDDAttribute(getMtDatabase()));
   }
   public final boolean isDateOfBirthDDDefaultValue() {
      return super.isDefaultValue(getDateOfBirthDDAttribute(getMtDatabase()));
   }

   //Attribute
   private static int dateOfLastActivityCID = MtDatabase.allocCID(new MtAttribute.Loader("dateOfLastActivity", CID));
   public static MtAttribute getDateOfLastActivityAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(dateOfLastActivityCID);
   }
   /**
    * Time in milliseconds of the most recent activity recorded for this patient. Key of the
    * patientLastActivityDate index.
    */
   public final long getDateOfLastActivity() {
      // In this class it is written only by the constructor and by updateLastActivityDate, which
      // only moves it forward; as an index key, each change moves the patient within
      // patientLastActivityDate.
      return getLong(getDateOfLastActivityAttribute(getMtDatabase()));
   }
   public final void setDateOfLastActivity(long val) {
      setLong(getDateOfLastActivityAttribute(getMtDatabase()), val);
   }
   public final void removeDateOfLastActivity() {
      removeValue(getDateOfLastActivityAttribute(getMtDatabase()));
   }
   public final boolean isDateOfLastActivityDefaultValue() {
      return super.isDefaultValue(getDateOfLastActivityAttribute(getMtDatabase()));
   }

   //Attribute
   private static int castBoxNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("castBoxNumber", CID));
   public static MtAttribute getCastBoxNumberAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(castBoxNumberCID);
   }
   /**
    * First custom field (custom1); empty strings are stored as null.
    */
   public final String getCastBoxNumber() {
      return getString(getCastBoxNumberAttribute(getMtDatabase()));
   }
   public final void setCastBoxNumber(String val) {
      setString(getCastBoxNumberAttribute(getMtDatabase()), val);
   }
   public final void removeCastBoxNumber() {
      removeValue(getCastBoxNumberAttribute(getMtDatabase()));
   }
   /**
    * True for a stored null, which the private update writes for an empty custom field; the
    * default-value check below is a separate test on the attribute's default.
    */
   public final boolean isCastBoxNumberNull() {
      return super.isNull(getCastBoxNumberAttribute(getMtDatabase()));
   }
   public final boolean isCastBoxNumberDefaultValue() {
      return super.isDefaultValue(getCastBoxNumberAttribute(getMtDatabase()));
   }

   //Attribute
   private static int lastBoxNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("lastBoxNumber", CID));
   public static MtAttribute getLastBoxNumberAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(lastBoxNumberCID);
   }
   /**
    * Second custom field (custom2); empty strings are stored as null.
    */
   public final String getLastBoxNumber() {
      return getString(getLastBoxNumberAttribute(getMtDatabase()));
   }
   public final void setLastBoxNumber(String val) {
      setString(getLastBoxNumberAttribute(getMtDatabase()), val);
   }
   public final void removeLastBoxNumber() {
      removeValue(getLastBoxNumberAttribute(getMtDatabase()));
   }
   public final boolean isLastBoxNumberNull() {
      return super.isNull(getLastBoxNumberAttribute(getMtDatabase()));
   }
   public final boolean isLastBoxNumberDefaultValue() {
      return super.isDefaultValue(getLastBoxNumberAttribute(getMtDatabase()));
   }

   //Attribute
   private static int publicHealthIDCID = MtDatabase.allocCID(new MtAttribute.Loader("publicHealthID", CID));
   public static MtAttribute getPublicHealthIDAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(publicHealthIDCID);
   }
   /**
    * Public health care identifier; may be null.
    */
   public final String getPublicHealthID() {
      // Written as given by the private update, without the empty-to-null step the two custom
      // fields get, so an empty string and null stay distinct here.
      return getString(getPublicHealthIDAttribute(getMtDatabase()));
   }
   public final void setPublicHealthID(String val) {
      setString(getPublicHealthIDAttribute(getMtDatabase()), val);
   }
   public final void removePublicHealthID() {
      removeValue(getPublicHealthIDAttribute(getMtDatabase()));
   }
   public final boolean isPublicHealthIDNull() {
      return super.isNull(getPublicHealthIDAttribute(getMtDatabase()));
   }
   public final boolean isPublicHealthIDDefaultValue() {
      return super.isDefaultValue(getPublicHealthIDAttribute(getMtDatabase()));
   }

   //Attribute
   private static int maritalStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("maritalStatus", CID));
   public static MtAttribute getMaritalStatusAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(maritalStatusCID);
   }
   /**
    * Marital status, stored with the codes of Patient.MARITAL_STATUS_*; -1 is unknown.
    */
   public final int getMaritalStatus() {
      // Stored as an int although the private update takes a byte; toTransientMaritalStatus
      // narrows it back, so values written through update come back unchanged, e.g. -1 stays -1.
      return getInteger(getMaritalStatusAttribute(getMtDatabase()));
   }
   public final void setMaritalStatus(int val) {
      setInteger(getMaritalStatusAttribute(getMtDatabase()), val);
   }
   public final void removeMaritalStatus() {
      removeValue(getMaritalStatusAttribute(getMtDatabase()));
   }
   public final boolean isMaritalStatusDefaultValue() {
      return super.isDefaultValue(getMaritalStatusAttribute(getMtDatabase()));
   }

   //Attribute
   private static int employmentStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("employmentStatus", CID));
   public static MtAttribute getEmploymentStatusAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(employmentStatusCID);
   }
   /**
    * Employment status, stored with the codes of EmploymentStatus; -1 is unknown.
    */
   public final int getEmploymentStatus() {
      // Holds the byte from EmploymentStatus.getStatus, or EmploymentStatus.UNKNOWN when the
      // client sends no status; toTransientEmploymentStatus wraps it in a new EmploymentStatus on
      // the way out.
      return getInteger(getEmploymentStatusAttribute(getMtDatabase()));
   }
   public final void setEmploymentStatus(int val) {
      setInteger(getEmploymentStatusAttribute(getMtDatabase()), val);
   }
   public final void removeEmploymentStatus() {
      removeValue(getEmploymentStatusAttribute(getMtDatabase()));
   }
   public final boolean isEmploymentStatusDefaultValue() {
      return super.isDefaultValue(getEmploymentStatusAttribute(getMtDatabase()));
   }

   //Attribute
   private static int allergiesStatusCID = MtDatabase.allocCID(new MtAttribute.Loader("allergiesStatus", CID));
   public static MtAttribute getAllergiesStatusAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(allergiesStatusCID);
   }
   /**
    * Allergies status, stored with the codes of Patient.ALLERGIES_STATUS_*; -1 is unknown.
    */
   public final int getAllergiesStatus() {
      // Round-trips like the marital status, through a byte on the way in and
      // toTransientAllergiesStatus on the way out.
      return getInteger(getAllergiesStatusAttribute(getMtDatabase()));
   }
   public final void setAllergiesStatus(int val) {
      setInteger(getAllergiesStatusAttribute(getMtDatabase()), val);
   }
   public final void removeAllergiesStatus() {
      removeValue(getAllergiesStatusAttribute(getMtDatabase()));
   }
   public final boolean isAllergiesStatusDefaultValue() {
      return super.isDefaultValue(getAllergiesStatusAttribute(getMtDatabase()));
   }

   //Attribute
   private static int deathDateCID = MtDatabase.allocCID(new MtAttribute.Loader("deathDate", CID));
   public static MtAttribute getDeathDateAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(deathDateCID);
   }
   /**
    * Day of death in milliseconds as written by DayDate.toLong; Long.MIN_VALUE when not set.
    */
   public final long getDeathDate() {
      // Written with DayDate.toLong in the private update and read with DayDate.toDayDate in
      // getTransient, the same pair of conversions used for the birth day.
      return getLong(getDeathDateAttribute(getMtDatabase()));
   }
   public final void setDeathDate(long val) {
      setLong(getDeathDateAttribute(getMtDatabase()), val);
   }
   public final void removeDeathDate() {
      removeValue(getDeathDateAttribute(getMtDatabase()));
   }
   public final boolean isDeathDateDefaultValue() {
      return super.isDefaultValue(getDeathDateAttribute(getMtDatabase()));
   }

   //Attribute
   private static int accountIDCID = MtDatabase.allocCID(new MtAttribute.Loader("accountID", CID));
   public static MtAttribute getAccountIDAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(accountIDCID);
   }
   /**
    * Account identifier shown on documents.
    */
   public final String getAccountID() {
      // Copied as given by the private update and returned unchanged by getTransient; no format is
      // checked here.
      return getString(getAccountIDAttribute(getMtDatabase()));
   }
   public final void setAccountID(String val) {
      setString(getAccountIDAttribute(getMtDatabase()), val);
   }
   public final void removeAccountID() {
      removeValue(getAccountIDAttribute(getMtDatabase()));
   }
   public final boolean isAccountIDNull() {
      return super.isNull(getAccountIDAttribute(getMtDatabase()));
   }
   public final boolean isAccountIDDefaultValue() {
      return super.isDefaultValue(getAccountIDAttribute(getMtDatabase()));
   }

   //Attribute
   private static int planHolderSignatureOnFileCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderSignatureOnFile", CID));
   public static MtAttribute getPlanHolderSignatureOnFileAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(planHolderSignatureOnFileCID);
   }
   /**
    * This indicates whether the patient's signature as plan holder is on file.
    */
   public final boolean getPlanHolderSignatureOnFile() {
      // Set to false by the constructor and copied from Patient.isPlanholderSignatureOnFile by
      // update; the flag and planHolderSignatureDate are each copied on their own.
      return getBoolean(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));
   }
   public final void setPlanHolderSignatureOnFile(boolean val) {
      setBoolean(getPlanHolderSignatureOnFileAttribute(getMtDatabase()), val);
   }
   public final void removePlanHolderSignatureOnFile() {
      removeValue(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));
   }
   public final boolean isPlanHolderSignatureOnFileDefaultValue() {
      return super.isDefaultValue(getPlanHolderSignatureOnFileAttribute(getMtDatabase()));
   }

   //Attribute
   private static int planHolderSignatureDateCID = MtDatabase.allocCID(new MtAttribute.Loader("planHolderSignatureDate", CID));
   public static MtAttribute getPlanHolderSignatureDateAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(planHolderSignatureDateCID);
   }
   /**
    * Day the plan holder signature was put on file, in milliseconds as written by DayDate.toLong.
    */
   public final long getPlanHolderSignatureDate() {
      // The constructor writes DayDate.toLong(null), the same value a null day gets elsewhere;
      // update writes the client's day.
      return getLong(getPlanHolderSignatureDateAttribute(getMtDatabase()));
   }
   public final void setPlanHolderSignatureDate(long val) {
      setLong(getPlanHolderSignatureDateAttribute(getMtDatabase()), val);
   }
   public final void removePlanHolderSignatureDate() {
      removeValue(getPlanHolderSignatureDateAttribute(getMtDatabase()));
   }
   public final boolean isPlanHolderSignatureDateDefaultValue() {
      return super.isDefaultValue(getPlanHolderSignatureDateAttribute(getMtDatabase()));
   }

   //Attribute
   private static int appointmentRemindersEnabledCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentRemindersEnabled", CID));
   public static MtAttribute getAppointmentRemindersEnabledAttribute(MtDatabase db) {
      return (MtAttribute)db.getCachedObject(appointmentRemindersEnabledCID);
   }
   /**
    * This indicates whether appointment reminders are sent to this patient.
    */
   public final boolean getAppointmentRemindersEnabled() {
      // Only the public update writes it; the constructor leaves it at the attribute's default.
      return getBoolean(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
   }
   public final void setAppointmentRemindersEnabled(boolean val) {
      setBoolean(getAppointmentRemindersEnabledAttribute(getMtDatabase()), val);
   }
   public final void removeAppointmentRemindersEnabled() {
      removeValue(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
   }
   public final boolean isAppointmentRemindersEnabledDefaultValue() {
      return super.isDefaultValue(getAppointmentRemindersEnabledAttribute(getMtDatabase()));
   }

   //Relationship
   private static int entityNameCID = MtDatabase.allocCID(new MtRelationship.Loader("entityName", CID));
   public static MtRelationship getEntityNameRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(entityNameCID);
   }
   /**
    * The personal name of the patient. It is owned by the patient and deleted with it.
    */
   public final EntityNameP getEntityName() {
      // A single successor; the cast assumes the relationship holds an EntityNameP. getDBKey,
      // getExtendedDBKey and getTransient dereference it, so they need a name to be linked.
      return (EntityNameP)super.getSuccessor(getEntityNameRelationship(getMtDatabase()));
   }
   public final void setEntityName(EntityNameP succ) {
      super.setSuccessor(getEntityNameRelationship(getMtDatabase()), succ);
   }
   public final void clearEntityName() {
      super.clearSuccessors(getEntityNameRelationship(getMtDatabase()));
   }

   //Relationship
   private static int clinicLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("clinicLocation", CID));
   public static MtRelationship getClinicLocationRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(clinicLocationCID);
   }
   /**
    * The patient's home location. Inverse of ClinicLocationP.patients.
    */
   public final ClinicLocationP getClinicLocation() {
      // Null when no home location is linked; update clears the link for a null location, and
      // getTransient then sends a null location key.
      return (ClinicLocationP)super.getSuccessor(getClinicLocationRelationship(getMtDatabase()));
   }
   public final void setClinicLocation(ClinicLocationP succ) {
      super.setSuccessor(getClinicLocationRelationship(getMtDatabase()), succ);
   }
   public final void clearClinicLocation() {
      super.clearSuccessors(getClinicLocationRelationship(getMtDatabase()));
   }

   //Relationship
   private static int inHouseProfessionalCID = MtDatabase.allocCID(new MtRelationship.Loader("inHouseProfessional", CID));
   public static MtRelationship getInHouseProfessionalRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(inHouseProfessionalCID);
   }
   /**
    * The patient's in-house professional. Inverse of ResourceP.professionalFor.
    */
   public final ResourceP getInHouseProfessional() {
      // Each of the three resource links is set or cleared by the private update, so a null
      // argument there removes the old resource rather than keeping it.
      return (ResourceP)super.getSuccessor(getInHouseProfessionalRelationship(getMtDatabase()));
   }
   public final void setInHouseProfessional(ResourceP succ) {
      super.setSuccessor(getInHouseProfessionalRelationship(getMtDatabase()), succ);
   }
   public final void clearInHouseProfessional() {
      super.clearSuccessors(getInHouseProfessionalRelationship(getMtDatabase()));
   }

   //Relationship
   private static int physicianResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("physicianResource", CID));
   public static MtRelationship getPhysicianResourceRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(physicianResourceCID);
   }
   /**
    * The patient's physician. Inverse of ResourceP.physicianResourceFor.
    */
   public final ResourceP getPhysicianResource() {
      return (ResourceP)super.getSuccessor(getPhysicianResourceRelationship(getMtDatabase()));
   }
   public final void setPhysicianResource(ResourceP succ) {
      super.setSuccessor(getPhysicianResourceRelationship(getMtDatabase()), succ);
   }
   public final void clearPhysicianResource() {
      super.clearSuccessors(getPhysicianResourceRelationship(getMtDatabase()));
   }

   //Relationship
   private static int specialistResourceCID = MtDatabase.allocCID(new MtRelationship.Loader("specialistResource", CID));
   public static MtRelationship getSpecialistResourceRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(specialistResourceCID);
   }
   /**
    * The patient's specialist. Inverse of ResourceP.specialistResourceFor.
    */
   public final ResourceP getSpecialistResource() {
      return (ResourceP)super.getSuccessor(getSpecialistResourceRelationship(getMtDatabase()));
   }
   public final void setSpecialistResource(ResourceP succ) {
      super.setSuccessor(getSpecialistResourceRelationship(getMtDatabase()), succ);
   }
   public final void clearSpecialistResource() {
      super.clearSuccessors(getSpecialistResourceRelationship(getMtDatabase()));
   }

   //Relationship
   private static int membershipStatusCID = MtDatabase.allocCID(new MtRelationship.Loader("membershipStatus", CID));
   public static MtRelationship getMembershipStatusRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(membershipStatusCID);
   }
   /**
    * Membership (online access) status of the patient. Inverse of MembershipStatusP.patient.
    */
   public final MembershipStatusP getMembershipStatus() {
      // Null until the first invitation or registration creates a MembershipStatusP; isRelated and
      // getTransient treat null as no member.
      return (MembershipStatusP)super.getSuccessor(getMembershipStatusRelationship(getMtDatabase()));
   }
   public final void setMembershipStatus(MembershipStatusP succ) {
      super.setSuccessor(getMembershipStatusRelationship(getMtDatabase()), succ);
   }
   public final void clearMembershipStatus() {
      super.clearSuccessors(getMembershipStatusRelationship(getMtDatabase()));
   }

   //Relationship
   private static int treatmentPlansCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlans", CID));
   public static MtRelationship getTreatmentPlansRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(treatmentPlansCID);
   }
   /**
    * Inverse of TreatmentPlanP.patient.
    */
   public final TreatmentPlanP[] getTreatmentPlans() {
      // Returns the successors as an array read at call time; delete looks only at its size and
      // first element, and getTransientAppointmentParameters walks it in relationship order.
      return (TreatmentPlanP[])super.getSuccessors(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
   }
   public final int getTreatmentPlansSize() {
      // delete refuses the patient while this count is above zero.
      return super.getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
      return super.successorIterator(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
   }
   public final void setTreatmentPlans(TreatmentPlanP[] succs) {
      super.setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
   }
   public final void prependTreatmentPlans(TreatmentPlanP succ) {
      super.prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendTreatmentPlans(TreatmentPlanP succ) {
      super.appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendTreatmentPlans(TreatmentPlanP[] succs) {
      super.addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
   }
   public void removeTreatmentPlans(TreatmentPlanP[] succs) {
      super.removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
   }
   public void removeTreatmentPlans(TreatmentPlanP succ) {
      super.removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
   }
   public final void clearTreatmentPlans() {
      super.clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
   }

   //Relationship
   private static int payPlansCID = MtDatabase.allocCID(new MtRelationship.Loader("payPlans", CID));
   public static MtRelationship getPayPlansRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(payPlansCID);
   }
   /**
    * Pay plans covering this patient. Inverse of PayPlanP.patient.
    */
   public final PayPlanP[] getPayPlans() {
      // Deleted one by one when the patient is deleted; plans listed here are allowed even when
      // this patient is also their holder.
      return (PayPlanP[])super.getSuccessors(getPayPlansRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final int getPayPlansSize() {
      return super.getSuccessorSize(getPayPlansRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> payPlansIterator() {
      return super.successorIterator(getPayPlansRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final void setPayPlans(PayPlanP[] succs) {
      super.setSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public final void prependPayPlans(PayPlanP succ) {
      super.prependSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendPayPlans(PayPlanP succ) {
      super.appendSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void appendPayPlans(PayPlanP[] succs) {
      super.addSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public void removePayPlans(PayPlanP[] succs) {
      super.removeSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
   }
   public void removePayPlans(PayPlanP succ) {
      super.removeSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
   }
   public final void clearPayPlans() {
      super.clearSuccessors(getPayPlansRelationship(getMtDatabase()));
   }

   //Relationship
   private static int planHolderForCID = MtDatabase.allocCID(new MtRelationship.Loader("planHolderFor", CID));
   public static MtRelationship getPlanHolderForRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(planHolderForCID);
   }
   /**
    * Pay plans that name this patient as plan holder. Inverse of PayPlanP.planHolder.
    */
   public final PayPlanP[] getPlanHolderFor() {
      // delete checks each of these: a plan whose patient is this patient is allowed, any other
      // blocks the delete. For example a patient holding its own pay plan can be deleted, but one
      // holding another patient's plan cannot.
      return (PayPlanP[])super.getSuccessors(getPlanHolderForRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final int getPlanHolderForSize() {
      return super.getSuccessorSize(getPlanHolderForRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> planHolderForIterator() {
      return super.successorIterator(getPlanHolderForRelationship(getMtDatabase()), PayPlanP.class);
   }
   public final void setPlanHolderFor(PayPlanP[] succs) {
      super.setSuccessors(getPlanHolderForRelationship(getMtDatabase()), succs);
   }
   public final void prependPlanHolderFor(PayPlanP succ) {
      super.prependSuccessor(getPlanHolderForRelationship(getMtDatabase()), succ);
   }
   public final void appendPlanHolderFor(PayPlanP succ) {
      super.appendSuccessor(getPlanHolderForRelationship(getMtDatabase()), succ);
   }
   public final void appendPlanHolderFor(PayPlanP[] succs) {
      super.addSuccessors(getPlanHolderForRelationship(getMtDatabase()), succs);
   }
   public void removePlanHolderFor(PayPlanP[] succs) {
      super.removeSuccessors(getPlanHolderForRelationship(getMtDatabase()), succs);
   }
   public void removePlanHolderFor(PayPlanP succ) {
      super.removeSuccessor(getPlanHolderForRelationship(getMtDatabase()), succ);
   }
   public final void clearPlanHolderFor() {
      super.clearSuccessors(getPlanHolderForRelationship(getMtDatabase()));
   }

   //Relationship
   private static int datedAccountBalancesCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalances", CID));
   public static MtRelationship getDatedAccountBalancesRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(datedAccountBalancesCID);
   }
   /**
    * Inverse of DatedPatientAccountBalanceP.patient.
    */
   public final DatedPatientAccountBalanceP[] getDatedAccountBalances() {
      // All dated balances; delete removes them from the last to the first, and
      // updateDatedBalances uses only the size, as a switch for whether anything is posted at all.
      return (DatedPatientAccountBalanceP[])super.getSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), DatedPatientAccountBalanceP.class);
   }
   public final int getDatedAccountBalancesSize() {
      return super.getSuccessorSize(getDatedAccountBalancesRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesIterator() {
      return super.successorIterator(getDatedAccountBalancesRelationship(getMtDatabase()), DatedPatientAccountBalanceP.class);
   }
   public final void setDatedAccountBalances(DatedPatientAccountBalanceP[] succs) {
      super.setSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public final void prependDatedAccountBalances(DatedPatientAccountBalanceP succ) {
      super.prependSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalances(DatedPatientAccountBalanceP succ) {
      super.appendSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalances(DatedPatientAccountBalanceP[] succs) {
      super.addSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalances(DatedPatientAccountBalanceP[] succs) {
      super.removeSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalances(DatedPatientAccountBalanceP succ) {
      super.removeSuccessor(getDatedAccountBalancesRelationship(getMtDatabase()), succ);
   }
   public final void clearDatedAccountBalances() {
      super.clearSuccessors(getDatedAccountBalancesRelationship(getMtDatabase()));
   }

   //Relationship
   private static int datedAccountBalancesMostRecentCID = MtDatabase.allocCID(new MtRelationship.Loader("datedAccountBalancesMostRecent", CID));
   public static MtRelationship getDatedAccountBalancesMostRecentRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(datedAccountBalancesMostRecentCID);
   }
   /**
    * The most recent dated balance of each location. Inverse of
    * DatedPatientAccountBalanceP.patientOfMostRecent.
    */
   public final DatedPatientAccountBalanceP[] getDatedAccountBalancesMostRecent() {
      // Searched by calculateDatedAccountBalance for the balance to post to;
      // clearDatedAccountBalanceMostRecentForLocation drops at most one entry per call from it.
      return (DatedPatientAccountBalanceP[])super.getSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedPatientAccountBalanceP.class);
   }
   public final int getDatedAccountBalancesMostRecentSize() {
      return super.getSuccessorSize(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> datedAccountBalancesMostRecentIterator() {
      return super.successorIterator(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), DatedPatientAccountBalanceP.class);
   }
   public final void setDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP[] succs) {
      super.setSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public final void prependDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP succ) {
      super.prependSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP succ) {
      super.appendSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void appendDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP[] succs) {
      super.addSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP[] succs) {
      super.removeSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succs);
   }
   public void removeDatedAccountBalancesMostRecent(DatedPatientAccountBalanceP succ) {
      super.removeSuccessor(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()), succ);
   }
   public final void clearDatedAccountBalancesMostRecent() {
      super.clearSuccessors(getDatedAccountBalancesMostRecentRelationship(getMtDatabase()));
   }

   //Relationship
   private static int reportsCID = MtDatabase.allocCID(new MtRelationship.Loader("reports", CID));
   public static MtRelationship getReportsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(reportsCID);
   }
   /**
    * Inverse of PatientReportP.patient.
    */
   public final PatientReportP[] getReports() {
      // Replaced as a whole by the private update after deleteReports, and mapped one by one by
      // getTransientReports.
      return (PatientReportP[])super.getSuccessors(getReportsRelationship(getMtDatabase()), PatientReportP.class);
   }
   public final int getReportsSize() {
      return super.getSuccessorSize(getReportsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> reportsIterator() {
      return super.successorIterator(getReportsRelationship(getMtDatabase()), PatientReportP.class);
   }
   public final void setReports(PatientReportP[] succs) {
      super.setSuccessors(getReportsRelationship(getMtDatabase()), succs);
   }
   public final void prependReports(PatientReportP succ) {
      super.prependSuccessor(getReportsRelationship(getMtDatabase()), succ);
   }
   public final void appendReports(PatientReportP succ) {
      super.appendSuccessor(getReportsRelationship(getMtDatabase()), succ);
   }
   public final void appendReports(PatientReportP[] succs) {
      super.addSuccessors(getReportsRelationship(getMtDatabase()), succs);
   }
   public void removeReports(PatientReportP[] succs) {
      super.removeSuccessors(getReportsRelationship(getMtDatabase()), succs);
   }
   public void removeReports(PatientReportP succ) {
      super.removeSuccessor(getReportsRelationship(getMtDatabase()), succ);
   }
   public final void clearReports() {
      super.clearSuccessors(getReportsRelationship(getMtDatabase()));
   }

   //Relationship
   private static int formEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader("formEntries", CID));
   public static MtRelationship getFormEntriesRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(formEntriesCID);
   }
   /**
    * Form entries owned by the patient itself. Inverse of FormEntryPatientP.patient.
    */
   public final FormEntryPatientP[] getFormEntries() {
      // Only entries owned by the patient itself; getContainedFormEntries and
      // getFlowSheetFormEntries add those of the treatment plans.
      return (FormEntryPatientP[])super.getSuccessors(getFormEntriesRelationship(getMtDatabase()), FormEntryPatientP.class);
   }
   public final int getFormEntriesSize() {
      return super.getSuccessorSize(getFormEntriesRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> formEntriesIterator() {
      return super.successorIterator(getFormEntriesRelationship(getMtDatabase()), FormEntryPatientP.class);
   }
   public final void setFormEntries(FormEntryPatientP[] succs) {
      super.setSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
   }
   public final void prependFormEntries(FormEntryPatientP succ) {
      super.prependSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
   }
   public final void appendFormEntries(FormEntryPatientP succ) {
      super.appendSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
   }
   public final void appendFormEntries(FormEntryPatientP[] succs) {
      super.addSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
   }
   public void removeFormEntries(FormEntryPatientP[] succs) {
      super.removeSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
   }
   public void removeFormEntries(FormEntryPatientP succ) {
      super.removeSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
   }
   public final void clearFormEntries() {
      super.clearSuccessors(getFormEntriesRelationship(getMtDatabase()));
   }

   //Relationship
   private static int externalContactLinksCID = MtDatabase.allocCID(new MtRelationship.Loader("externalContactLinks", CID));
   public static MtRelationship getExternalContactLinksRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(externalContactLinksCID);
   }
   /**
    * Links to the emergency and guardian contacts. Inverse of ExternalContactLinkPatientP.patient.
    */
   public final ExternalContactLinkPatientP[] getExternalContactLinks() {
      // Only one link per role is used: getExternalContactLink returns the first with a matching
      // role, and updateExternalContact creates a link only when none with the role is found.
      return (ExternalContactLinkPatientP[])super.getSuccessors(getExternalContactLinksRelationship(getMtDatabase()), ExternalContactLinkPatientP.class);
   }
   public final int getExternalContactLinksSize() {
      return super.getSuccessorSize(getExternalContactLinksRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> externalContactLinksIterator() {
      return super.successorIterator(getExternalContactLinksRelationship(getMtDatabase()), ExternalContactLinkPatientP.class);
   }
   public final void setExternalContactLinks(ExternalContactLinkPatientP[] succs) {
      super.setSuccessors(getExternalContactLinksRelationship(getMtDatabase()), succs);
   }
   public final void prependExternalContactLinks(ExternalContactLinkPatientP succ) {
      super.prependSuccessor(getExternalContactLinksRelationship(getMtDatabase()), succ);
   }
   public final void appendExternalContactLinks(ExternalContactLinkPatientP succ) {
      super.appendSuccessor(getExternalContactLinksRelationship(getMtDatabase()), succ);
   }
   public final void appendExternalContactLinks(ExternalContactLinkPatientP[] succs) {
      super.addSuccessors(getExternalContactLinksRelationship(getMtDatabase()), succs);
   }
   public void removeExternalContactLinks(ExternalContactLinkPatientP[] succs) {
      super.removeSuccessors(getExternalContactLinksRelationship(getMtDatabase()), succs);
   }
   public void removeExternalContactLinks(ExternalContactLinkPatientP succ) {
      super.removeSuccessor(getExternalContactLinksRelationship(getMtDatabase()), succ);
   }
   public final void clearExternalContactLinks() {
      super.clearSuccessors(getExternalContactLinksRelationship(getMtDatabase()));
   }

   //Relationship
   private static int externalDocumentsCID = MtDatabase.allocCID(new MtRelationship.Loader("externalDocuments", CID));
   public static MtRelationship getExternalDocumentsRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(externalDocumentsCID);
   }
   /**
    * External documents attached to the patient.
    */
   public final ExternalDocumentP[] getExternalDocuments() {
      // Changed through addExternalDocument and removeExternalDocument below, and deleted one by
      // one when the patient is deleted.
      return (ExternalDocumentP[])super.getSuccessors(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
   }
   public final int getExternalDocumentsSize() {
      return super.getSuccessorSize(getExternalDocumentsRelationship(getMtDatabase()));
   }
   public final <E extends MtObject> MtObjectIterator<E> externalDocumentsIterator() {
      return super.successorIterator(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
   }
   public final void setExternalDocuments(ExternalDocumentP[] succs) {
      super.setSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
   }
   public final void prependExternalDocuments(ExternalDocumentP succ) {
      super.prependSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
   }
   public final void appendExternalDocuments(ExternalDocumentP succ) {
      super.appendSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
   }
   public final void appendExternalDocuments(ExternalDocumentP[] succs) {
      super.addSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
   }
   public void removeExternalDocuments(ExternalDocumentP[] succs) {
      super.removeSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
   }
   public void removeExternalDocuments(ExternalDocumentP succ) {
      super.removeSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
   }
   public final void clearExternalDocuments() {
      super.clearSuccessors(getExternalDocumentsRelationship(getMtDatabase()));
   }

   //Index
   private static int patientNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.patientName"));
   public static MtIndex getPatientNameIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(patientNameIndexCID);
   }
   /**
    * The name index is keyed on (clinic id, search name). The search name is the lower-cased key
    * EntityNameP.createNameIndexKey builds from the personal name, last name first.
    */
   public static PatientP lookupPatientName(MtDatabase db, int clinicId, String searchName) {
      // Returns one patient stored under the exact pair; lookupObjectsPatientName returns all
      // patients stored under that key as an array.
      return (PatientP)getPatientNameIndex(db).lookup(new Object [] {new Integer(clinicId), searchName}, getClass(db));
   }
   public static PatientP[] lookupObjectsPatientName(MtDatabase db, int clinicId, String searchName) {
      return (PatientP[])getPatientNameIndex(db).lookupObjects(new Object [] {new Integer(clinicId), searchName}, getClass(db), PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName) {
      // Walks keys from the first pair to the second in ascending direction with the default
      // buffer; the range can cross clinic ids, so a caller wanting one clinic passes the same id
      // at both ends, as nameIterator does.
      return getPatientNameIndex(db).iterator(new Object [] {new Integer(fromClinicId), fromSearchName}, new Object [] {new Integer(toClinicId), toSearchName}, getClass(db), 1, 0, PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientNameIterator(MtDatabase db, int fromClinicId, String fromSearchName, int toClinicId, String toSearchName, MtClass cls, int direction, int numObjPerBuffer) {
      // Same walk, but the caller chooses the class filter, the direction and the buffer size.
      return getPatientNameIndex(db).iterator(new Object [] {new Integer(fromClinicId), fromSearchName}, new Object [] {new Integer(toClinicId), toSearchName}, cls, direction, numObjPerBuffer, PatientP.class);
   }

   //Index
   private static int patientIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.patientId"));
   public static MtIndex getPatientIdIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(patientIdIndexCID);
   }
   /**
    * Id lookups use the two-part key (clinic id, patient id).
    */
   public static PatientP lookupPatientId(MtDatabase db, int clinicId, int id) {
      // Key parts are boxed in the order the index declares them, clinic id first; swapping the
      // two would look up a different key.
      return (PatientP)getPatientIdIndex(db).lookup(new Object [] {new Integer(clinicId), new Integer(id)}, getClass(db));
   }
   public static PatientP[] lookupObjectsPatientId(MtDatabase db, int clinicId, int id) {
      return (PatientP[])getPatientIdIndex(db).lookupObjects(new Object [] {new Integer(clinicId), new Integer(id)}, getClass(db), PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId) {
      return getPatientIdIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Integer(fromId)}, new Object [] {new Integer(toClinicId), new Integer(toId)}, getClass(db), 1, 0, PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientIdIterator(MtDatabase db, int fromClinicId, int fromId, int toClinicId, int toId, MtClass cls, int direction, int numObjPerBuffer) {
      return getPatientIdIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Integer(fromId)}, new Object [] {new Integer(toClinicId), new Integer(toId)}, cls, direction, numObjPerBuffer, PatientP.class);
   }

   //Index
   private static int patientDateOfBirthMMDDIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.patientDateOfBirthMMDD"));
   public static MtIndex getPatientDateOfBirthMMDDIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(patientDateOfBirthMMDDIndexCID);
   }
   /**
    * Keyed on (clinic id, birth month, birth day of month), so patients can be found by birthday
    * regardless of the year.
    */
   public static PatientP lookupPatientDateOfBirthMMDD(MtDatabase db, int clinicId, byte dateOfBirthMM, byte dateOfBirthDD) {
      // Three-part key; for example clinic 7 with month 2 and day 14 finds patients born on 14
      // March of any year.
      return (PatientP)getPatientDateOfBirthMMDDIndex(db).lookup(new Object [] {new Integer(clinicId), new Byte(dateOfBirthMM), new Byte(dateOfBirthDD)}, getClass(db));
   }
   public static PatientP[] lookupObjectsPatientDateOfBirthMMDD(MtDatabase db, int clinicId, byte dateOfBirthMM, byte dateOfBirthDD) {
      return (PatientP[])getPatientDateOfBirthMMDDIndex(db).lookupObjects(new Object [] {new Integer(clinicId), new Byte(dateOfBirthMM), new Byte(dateOfBirthDD)}, getClass(db), PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientDateOfBirthMMDDIterator(MtDatabase db, int fromClinicId, byte fromDateOfBirthMM, byte fromDateOfBirthDD, int toClinicId, byte toDateOfBirthMM, byte toDateOfBirthDD) {
      return getPatientDateOfBirthMMDDIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Byte(fromDateOfBirthMM), new Byte(fromDateOfBirthDD)}, new Object [] {new Integer(toClinicId), new Byte(toDateOfBirthMM), new Byte(toDateOfBirthDD)}, getClass(db), 1, 0, PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientDateOfBirthMMDDIterator(MtDatabase db, int fromClinicId, byte fromDateOfBirthMM, byte fromDateOfBirthDD, int toClinicId, byte toDateOfBirthMM, byte toDateOfBirthDD, MtClass cls, int direction, int numObjPerBuffer) {
      return getPatientDateOfBirthMMDDIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Byte(fromDateOfBirthMM), new Byte(fromDateOfBirthDD)}, new Object [] {new Integer(toClinicId), new Byte(toDateOfBirthMM), new Byte(toDateOfBirthDD)}, cls, direction, numObjPerBuffer, PatientP.class);
   }

   //Index
   private static int patientLastActivityDateIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.patientLastActivityDate"));
   public static MtIndex getPatientLastActivityDateIndex(MtDatabase db) {
      return (MtIndex)db.getCachedObject(patientLastActivityDateIndexCID);
   }
   /**
    * Keyed on (clinic id, time of last activity in milliseconds).
    */
   public static PatientP lookupPatientLastActivityDate(MtDatabase db, int clinicId, long dateOfLastActivity) {
      // Matches the exact millisecond only; lastActivityDateIterator gives ranges within one
      // clinic.
      return (PatientP)getPatientLastActivityDateIndex(db).lookup(new Object [] {new Integer(clinicId), new Long(dateOfLastActivity)}, getClass(db));
   }
   public static PatientP[] lookupObjectsPatientLastActivityDate(MtDatabase db, int clinicId, long dateOfLastActivity) {
      return (PatientP[])getPatientLastActivityDateIndex(db).lookupObjects(new Object [] {new Integer(clinicId), new Long(dateOfLastActivity)}, getClass(db), PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientLastActivityDateIterator(MtDatabase db, int fromClinicId, long fromDateOfLastActivity, int toClinicId, long toDateOfLastActivity) {
      // Unlike lastActivityDateIterator, both ends here take raw clinic ids and times, so open
      // ends must be given as extreme values by the caller.
      return getPatientLastActivityDateIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Long(fromDateOfLastActivity)}, new Object [] {new Integer(toClinicId), new Long(toDateOfLastActivity)}, getClass(db), 1, 0, PatientP.class);
   }
   public static <E extends MtObject> MtObjectIterator<E> patientLastActivityDateIterator(MtDatabase db, int fromClinicId, long fromDateOfLastActivity, int toClinicId, long toDateOfLastActivity, MtClass cls, int direction, int numObjPerBuffer) {
      return getPatientLastActivityDateIndex(db).iterator(new Object [] {new Integer(fromClinicId), new Long(fromDateOfLastActivity)}, new Object [] {new Integer(toClinicId), new Long(toDateOfLastActivity)}, cls, direction, numObjPerBuffer, PatientP.class);
   }

   /**
    * Unlike lookupPatientId, this never returns null. A missing patient raises
    * PersistenceException with code 0.
    */
   public static PatientP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException {
      // The clinic id comes from the key; the patient id is used as given.
      PatientP result = lookupPatientId(db, clinicKey.getID(), id);
      if (result != null) {
         return result;
      }
      // The exception carries only the not-found code, not the clinic or id that was looked up.
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
   }

   /**
    * Iterates over every patient of the clinic in id order.
    */
   public static MtObjectIterator<PatientP> patientIdIterator(MtDatabase db, ClinicDBKey clinicKey) {
      // Fixing the clinic id at both ends and spanning the whole int range for the id keeps the
      // walk inside one clinic; for clinic 7 it runs from (7, Integer.MIN_VALUE) to (7,
      // Integer.MAX_VALUE).
      Integer clinicId = new Integer(clinicKey.getID());
      return getPatientIdIndex(db).iterator(new Object [] {clinicId, new Integer(Integer.MIN_VALUE)},
            new Object [] {clinicId, new Integer(Integer.MAX_VALUE)}, getClass(db), 1, 0, PatientP.class);
   }

   /**
    * Iterates over the patients of the clinic whose search name lies between the two keys, both
    * ends included. Passing a prefix and the prefix followed by the character '\uFFFF' gives
    * every patient whose search name starts with the prefix.
    */
   public static MtObjectIterator<PatientP> nameIterator(MtDatabase db, ClinicDBKey clinicKey, String fromSearchName, String toSearchName) {
      // Both bounds use the caller's strings as they are, so they must already be search names in
      // the lower-cased form the index holds.
      Integer clinicId = new Integer(clinicKey.getID());
      return getPatientNameIndex(db).iterator(new Object [] {clinicId, fromSearchName},
            new Object [] {clinicId, toSearchName}, getClass(db), 1, 0, PatientP.class);
   }

   /**
    * Iterates over the patients of the clinic whose birthday (month, day of month) lies in the
    * given range, whatever the birth year. Months run from 0 to 11, as in Calendar.
    */
   public static MtObjectIterator<PatientP> patientDateOfBirthMMDDIterator(MtDatabase db, ClinicDBKey clinicKey, byte fromMM, byte fromDD, byte toMM, byte toDD) {
      // Both bounds are compared as (month, day) pairs after the clinic id, so from (2, 1) to (2,
      // 31) covers every March birthday of the clinic.
      Integer clinicId = new Integer(clinicKey.getID());
      return getPatientDateOfBirthMMDDIndex(db).iterator(new Object [] {clinicId, new Byte(fromMM), new Byte(fromDD)},
            new Object [] {clinicId, new Byte(toMM), new Byte(toDD)}, getClass(db), 1, 0, PatientP.class);
   }

   /**
    * Iterates over the patients of the clinic whose last activity lies between the two dates, both
    * ends included. A null date leaves that end of the range open.
    */
   public static MtObjectIterator<PatientP> lastActivityDateIterator(MtDatabase db, ClinicDBKey clinicKey, Date fromDate, Date toDate) {
      Integer clinicId = new Integer(clinicKey.getID());
      // A null end becomes the extreme long value, so a null fromDate with a toDate gives every
      // patient of the clinic active up to and including toDate.
      long from = (fromDate == null) ? Long.MIN_VALUE : fromDate.getTime();
      long to = (toDate == null) ? Long.MAX_VALUE : toDate.getTime();
      return getPatientLastActivityDateIndex(db).iterator(new Object [] {clinicId, new Long(from)},
            new Object [] {clinicId, new Long(to)}, getClass(db), 1, 0, PatientP.class);
   }

   /**
    * Set only by delete, so that owned objects can tell that their owner is going away.
    */
   private boolean mBeingDeleted = false;

   /**
    * Creates a new patient. The name must be non-null and already in a database, because it selects
    * the database. preferredContact is the transient code of Entity; a null one is stored as the
    * primary contact. The employment status starts unknown and no signature is on file.
    */
   public PatientP(ClinicDBKey clinicKey, int id, ArchiveStatus status, EntityNameP name,
         ClinicLocationP location, Address address, byte genderCode, DayDate dateOfBirth,
         PhoneNumberP[] phoneNumbers, int defaultPhoneIndex, EmailAddress[] emailAddresses,
         ResourceP inHouseProfessional, ResourceP physician, ResourceP specialist,
         String castBoxNumber, String lastBoxNumber, PatientReportP[] reports, String memo,
         String publicHealthID, byte maritalStatus, byte allergiesStatus, Address alternateAddress,
         EmailAddress[] alternateEmailAddresses, PhoneNumberP[] alternatePhoneNumbers,
         String alternateMemo, Integer preferredContact, DayDate deathDate, String accountID,
         DBManager manager) throws PersistenceException {
      // The base constructor must run first, so the class descriptor comes from the database of
      // the name; the name index key is built from the name before it is linked, and the preferred
      // contact is converted to the code EntityP stores.
      super(getClass(name.getMtDatabase()), clinicKey, id, status, null,
            EntityNameP.createNameIndexKey(name), "", address, emailAddresses, phoneNumbers,
            defaultPhoneIndex, memo, alternateAddress, alternateEmailAddresses, alternatePhoneNumbers,
            alternateMemo, toPersistentPreferredContactOrNull(preferredContact), manager);

      // The create permission is checked against the location the patient is created at, or null
      // when no location is given.
      ClinicLocationDBKey locKey = (location == null) ? null : location.getDBKey();
      // The permission names this class, the create action and the location key, so the check can
      // differ by location.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "create", locKey);
      // Runs after the base constructor has already created the stored object; a denied permission
      // throws from here.
      AccessController.checkPermission(p);

      // The name and location are linked here because the private update does not touch them.
      setEntityName(name);
      setClinicLocation(location);
      // The constructor takes no employment status, so UNKNOWN is passed; a non-null reports array
      // is linked after deleteReports finds nothing to delete on the new patient.
      update(genderCode, dateOfBirth, inHouseProfessional, physician, specialist, castBoxNumber,
            lastBoxNumber, reports, publicHealthID, maritalStatus, EmploymentStatus.UNKNOWN,
            allergiesStatus, deathDate, accountID);
      setPlanHolderSignatureOnFile(false);
      // DayDate.toLong(null) stores the same unset value a null day gets elsewhere.
      setPlanHolderSignatureDate(DayDate.toLong(null));
      // A new patient counts as active from the moment it is created.
      setDateOfLastActivity(getCreationTime());
   }

   /**
    * Replaces the patient's data with the values of the transient patient. The name, location,
    * resources, phone numbers and reports are passed as persistent objects. A null emergency or
    * guardian contact deletes the existing one; otherwise it is updated, or created when the
    * patient
    * has none yet.
    */
   public void update(Patient patient, EntityNameP name, ClinicLocationP location,
         PhoneNumberP[] phoneNumbers, int defaultPhoneIndex, ResourceP inHouseProfessional,
         ResourceP physician, ResourceP specialist, PatientReportP[] reports,
         PhoneNumberP[] alternatePhoneNumbers, ExternalContact emergencyContact,
         EntityNameP emergencyName, PhoneNumberP[] emergencyPhoneNumbers,
         int emergencyDefaultPhoneIndex, PhoneNumberP[] emergencyAlternatePhoneNumbers,
         ExternalContact guardianContact, EntityNameP guardianName,
         PhoneNumberP[] guardianPhoneNumbers, int guardianDefaultPhoneIndex,
         PhoneNumberP[] guardianAlternatePhoneNumbers, DBManager manager)
         throws PersistenceException {

      // The check names this object itself, unlike the create check, which names a location key.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
      AccessController.checkPermission(p);

      // A client patient without an archive status is stored as active.
      ArchiveStatus status = (patient.getArchiveStatus() == null) ? ArchiveStatus.ACTIVE : patient.getArchiveStatus();
      // The name index key is recomputed from the new name, so name lookups follow a rename.
      super.update(status, null, EntityNameP.createNameIndexKey(name), "", patient.getAddress(),
            patient.getEmailAddresses(), phoneNumbers, defaultPhoneIndex, patient.getMemo(),
            patient.getAlternateAddress(), patient.getAlternateEmailAddresses(), alternatePhoneNumbers,
            patient.getAlternateMemo(), toPersistentPreferredContactOrNull(patient.getPreferredContact()),
            manager);

      // The linked name is deleted before the new one is linked, so name must be a new object.
      if (getEntityName() != null) {
         getEntityName().delete();
      }
      setEntityName(name);
      // A null location removes the home location link instead of keeping the old one.
      if (location == null) {
         clearClinicLocation();
      } else {
         setClinicLocation(location);
      }

      // The employment status is an object on the client side but a byte code in storage; a null
      // one becomes UNKNOWN.
      EmploymentStatus employmentStatus = patient.getEmploymentStatus();
      update(patient.getGenderCode(), patient.getBirthDay(), inHouseProfessional, physician,
            specialist, patient.getCastBoxNumber(), patient.getLastBoxNumber(), reports,
            patient.getPublicHealthID(), patient.getMaritalStatus(),
            (employmentStatus == null) ? EmploymentStatus.UNKNOWN : employmentStatus.getStatus(),
            patient.getAllergiesStatus(), patient.getDeathDate(), patient.getAccountID());
      // The signature flag, its day and the reminders flag are written only here, after the shared
      // update.
      setPlanHolderSignatureOnFile(patient.isPlanholderSignatureOnFile());
      setPlanHolderSignatureDate(DayDate.toLong(patient.getPlanHolderSignatureDay()));
      setAppointmentRemindersEnabled(patient.isAppointmentRemindersEnabled());

      // Each call finds the link with its own role, so a change to one contact leaves the other
      // role's link alone.
      updateExternalContact(ExternalContact.ROLE_CODE.EMERGENCY, manager, emergencyContact,
            emergencyName, emergencyPhoneNumbers, emergencyDefaultPhoneIndex,
            emergencyAlternatePhoneNumbers);
      updateExternalContact(ExternalContact.ROLE_CODE.GUARDIAN, manager, guardianContact,
            guardianName, guardianPhoneNumbers, guardianDefaultPhoneIndex,
            guardianAlternatePhoneNumbers);
   }

   /* Internal update shared by the constructor and the public update. */
   private void update(byte genderCode, DayDate dateOfBirth, ResourceP inHouseProfessional,
         ResourceP physician, ResourceP specialist, String castBoxNumber, String lastBoxNumber,
         PatientReportP[] reports, String publicHealthID, byte maritalStatus, byte employmentStatus,
         byte allergiesStatus, DayDate deathDate, String accountID) {
      // Every field below is written on each call, so a null or -1 passed in overwrites what was
      // stored.
      setGenderCode(genderCode);
      // DayDate.toLong(null) gives the value read back as an unknown birth day.
      setDateOfBirth(DayDate.toLong(dateOfBirth));
      // The month and day are kept apart for the birthday index; -1 marks an unknown birth day.
      if (dateOfBirth == null) {
         setDateOfBirthMM((byte)-1);
         setDateOfBirthDD((byte)-1);
      } else {
         // A byte is enough, since months run 0 to 11 and days 1 to 31; e.g. 31 December is stored
         // as 11 and 31.
         setDateOfBirthMM((byte)dateOfBirth.getMonth());
         setDateOfBirthDD((byte)dateOfBirth.getDay());
      }
      // A null resource clears the link.
      if (inHouseProfessional == null) {
         clearInHouseProfessional();
      } else {
         setInHouseProfessional(inHouseProfessional);
      }
      if (physician == null) {
         clearPhysicianResource();
      } else {
         setPhysicianResource(physician);
      }
      if (specialist == null) {
         clearSpecialistResource();
      } else {
         setSpecialistResource(specialist);
      }
      // Empty strings are stored as null; getTransient turns them back into empty strings.
      setCastBoxNumber(ConvertPersistent.emptyToNull(castBoxNumber));
      setLastBoxNumber(ConvertPersistent.emptyToNull(lastBoxNumber));
      // The reports are rebuilt by the caller on every update, so the old ones are deleted before
      // the new ones are linked. A null array keeps the current reports.
      if (reports != null) {
         deleteReports();
         setReports(reports);
      }
      setPublicHealthID(publicHealthID);
      setMaritalStatus(maritalStatus);
      // The byte codes are widened to int when stored.
      setEmploymentStatus(employmentStatus);
      setAllergiesStatus(allergiesStatus);
      setDeathDate(DayDate.toLong(deathDate));
      setAccountID(accountID);
   }

   /**
    * Creates, updates or deletes the patient's emergency contact, in the same way update treats
    * it.
    */
   public void updateEmergencyContact(DBManager manager, ExternalContact contact, EntityNameP name,
         PhoneNumberP[] phoneNumbers, int defaultPhoneIndex, PhoneNumberP[] alternatePhoneNumbers)
         throws PersistenceException {
      // The emergency contact can be changed on its own through this method; the guardian contact
      // is changed only through update.
      updateExternalContact(ExternalContact.ROLE_CODE.EMERGENCY, manager, contact, name,
            phoneNumbers, defaultPhoneIndex, alternatePhoneNumbers);
   }

   /**
    * A null contact deletes the link with the given role together with its contact. A new contact
    * draws its id from the 'ExternalContactP' counter.
    */
   private void updateExternalContact(ExternalContact.ROLE_CODE role, DBManager manager,
         ExternalContact contact, EntityNameP name, PhoneNumberP[] phoneNumbers,
         int defaultPhoneIndex, PhoneNumberP[] alternatePhoneNumbers) throws PersistenceException {
      // Only the first link with the role is looked at.
      ExternalContactLinkPatientP link = getExternalContactLink(role);
      if (contact == null) {
         if (link != null) {
            // With neither a link nor a contact, nothing changes.
            link.delete(manager);
         }
      } else if (link == null) {
         // The id is drawn from the manager for the patient's clinic under the counter name
         // 'ExternalContactP'.
         int id = manager.getNextID(getClinicKey(), "ExternalContactP");
         // The contact is created as active in the patient's clinic, taking its plain fields from
         // the transient contact and its name and phone numbers from the persistent objects passed
         // in.
         ExternalContactP contactP = new ExternalContactP(getClinicKey(), id, ArchiveStatus.ACTIVE,
               name, contact.getAddress(), contact.getGenderCode(), phoneNumbers, defaultPhoneIndex,
               contact.getEmailAddresses(), contact.getMemo(), contact.getAlternateAddress(),
               contact.getAlternateEmailAddresses(), alternatePhoneNumbers, contact.getAlternateMemo(),
               toPersistentPreferredContactOrNull(contact.getPreferredContact()), manager);
         // The link joins the new contact to this patient under the role, with the relationship
         // type from the transient contact; the reference is not kept here.
         new ExternalContactLinkPatientP(contactP, this, contact.getRelationshipTypeCode(), role);
      } else {
         // An existing link is updated in place rather than replaced, so no new id is drawn.
         link.update(contact, name, phoneNumbers, defaultPhoneIndex, alternatePhoneNumbers, manager);
      }
   }

   /**
    * Returns the first link with the given role, or null.
    */
   private ExternalContactLinkPatientP getExternalContactLink(ExternalContact.ROLE_CODE role) {
      // Reads the links once and scans them in relationship order; with two links of the same
      // role, the earlier one wins.
      ExternalContactLinkPatientP[] links = getExternalContactLinks();
      for (int i = 0; i < links.length; i++) {
         if (links[i].getTransientRoleCode() == role) {
            return links[i];
         }
      }
      return null;
   }

   private ExternalContact getTransientExternalContact(ExternalContact.ROLE_CODE role) {
      ExternalContactLinkPatientP link = getExternalContactLink(role);
      // Null when the patient has no link with the role, which getTransient passes on as no
      // emergency or guardian contact.
      return (link == null) ? null : link.getTransientExternalContact();
   }

   /**
    * EntityP stores the persistent preferred-contact code. A null code stays null, which EntityP
    * stores as the primary contact.
    */
   private static Integer toPersistentPreferredContactOrNull(Integer transientCode) {
      // Only non-null codes go through toPersistentPreferredContact.
      return (transientCode == null) ? null : toPersistentPreferredContact(transientCode);
   }

   // UPDATE
   // ------

   /**
    * Records an activity of the patient. The last activity date only moves forward, so an older
    * date leaves it unchanged.
    */
   public void updateLastActivityDate(Date activityDate) {
      // ConvertPersistent.toLong turns the date into the stored millisecond form before the
      // comparison.
      long activityTime = ConvertPersistent.toLong(activityDate);
      // Strictly greater: with a stored time of 1000, an activity at 900 or 1000 changes nothing,
      // one at 1200 stores 1200.
      if (activityTime > getDateOfLastActivity()) {
         setDateOfLastActivity(activityTime);
      }
   }

   /**
    * Records that a membership invitation was sent. The membership status is created on the first
    * invitation.
    */
   public void updateMemberInvited(EmailAddress emailAddress, Date invitationSendDateTime) {
      MembershipStatusP status = getMembershipStatus();
      // The status is created lazily, with this patient as its owner, and then updated like an
      // existing one.
      if (status == null) {
         status = new MembershipStatusP(getMtDatabase(), this);
      }
      status.updateMemberInvited(emailAddress, invitationSendDateTime);
   }

   /**
    * Records that the patient joined as the given member. The membership status is created when the
    * patient has none yet.
    */
   public void updateMemberRegistered(Date registeredDateTime, UserDBKey memberKey) {
      MembershipStatusP status = getMembershipStatus();
      if (status == null) {
         status = new MembershipStatusP(getMtDatabase(), this);
      }
      status.updateMemberRegistered(registeredDateTime, memberKey);
   }

   /**
    * Clears the member details after the member has gone: the status reads as not registered and
    * without a member user again. The invitation details are kept.
    */
   public void updateMemberRemoved() {
      MembershipStatusP status = getMembershipStatus();
      // A patient that was never invited or registered has no status, and none is created for it.
      if (status != null) {
         // Reuses the registration update with null time and null member key rather than a
         // separate clearing call.
         status.updateMemberRegistered(null, null);
      }
   }

   // DELETE
   // ------

   /**
    * A patient with treatment plans, or named as plan holder on another patient's pay plan, cannot
    * be deleted. The account entry check is made by EntityP. Everything the patient owns is deleted
    * with it.
    */
   public void delete(DBManager manager) throws PersistenceException {

      // The permission is checked before the blocking checks, so a caller without delete rights
      // gets a security exception even for a patient that could not be deleted anyway.
      ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
      AccessController.checkPermission(p);

      // Only the first plan is reported in the exception, however many exist.
      if (getTreatmentPlansSize() > 0) {
         TreatmentPlanP plan = getTreatmentPlans()[0];
         throw new PersistenceException(plan.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
      }
      PayPlanP[] heldPlans = getPlanHolderFor();
      for (int i = 0; i < heldPlans.length; i++) {
         // Comparing with the plan's patient lets through pay plans the patient holds for itself,
         // since those are deleted below with getPayPlans.
         if (!this.equals(heldPlans[i].getPatient())) {
            throw new PersistenceException(heldPlans[i].getTransient(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
         }
      }

      // EntityP's delete runs before anything owned is removed, so a refusal there, such as over
      // account entries, throws before any owned object below is touched.
      super.delete(manager);

      // Set only once the base delete has returned.
      mBeingDeleted = true;
      // Pay plans go first, each deleted through the manager.
      PayPlanP[] plans = getPayPlans();
      for (int i = 0; i < plans.length; i++) {
         plans[i].delete(manager);
      }
      ExternalDocumentP[] docs = getExternalDocuments();
      for (int i = 0; i < docs.length; i++) {
         docs[i].delete(manager);
      }
      FormEntryPatientP[] entries = getFormEntries();
      for (int i = 0; i < entries.length; i++) {
         entries[i].delete(manager);
      }
      deleteReports();
      ExternalContactLinkPatientP[] links = getExternalContactLinks();
      for (int i = 0; i < links.length; i++) {
         links[i].delete(manager);
      }
      // getMembershipStatus is read twice; both reads return the linked status.
      if (getMembershipStatus() != null) {
         getMembershipStatus().delete();
      }
      DatedPatientAccountBalanceP[] datedAccountBalances = getDatedAccountBalances();
      // Walks from the last balance to the first and calls remove rather than delete, without the
      // manager.
      for (int i = datedAccountBalances.length - 1; i >= 0; i--) {
         datedAccountBalances[i].remove();
      }
      // The name is deleted late, after every other owned object.
      if (getEntityName() != null) {
         getEntityName().delete();
      }

      // The object itself goes last, after everything it owns.
      remove();
   }

   /**
    * The array is read once, so deleting each report cannot change what is iterated.
    */
   private void deleteReports() {
      PatientReportP[] reports = getReports();
      // Last to first; with three reports, indexes 2, 1 and 0 are deleted in that order.
      for (int i = reports.length - 1; i >= 0; i--) {
         reports[i].delete();
      }
   }

   public boolean isBeingDeleted() {
      return mBeingDeleted;
   }

   // ACCESSORS
   // ---------

   /**
    * Requires the entity name to be linked.
    */
   public PatientDBKey getDBKey() {
      // The key carries the patient id and personal name only; the clinic is not part of it.
      return new PatientDBKey(getId(), getEntityName().getTransientPersonalName());
   }

   public IDBKey getKey() {
      return getDBKey();
   }

   public EntityDBKey getEntityDBKey() {
      return getDBKey();
   }

   /**
    * Adds the phone numbers, birth day, appointment parameters, default email, in-house
    * professional name and home location name to the key.
    */
   public PatientExtendedDBKey getExtendedDBKey() {
      // Either link may be null; the professional's name or the location's name is then sent as
      // null.
      ResourceP pro = getInHouseProfessional();
      ClinicLocationP location = getClinicLocation();
      return new PatientExtendedDBKey(getId(), getEntityName().getTransientPersonalName(),
            PhoneNumberP.getTransient(getPhoneNumbers()), getTransientBirthDay(),
            getTransientAppointmentParameters(), getTransientDefaultEmailAddress(),
            (pro == null) ? null : pro.getEntityName().getTransient(),
            (location == null) ? null : new EntityName(location.getName()));
   }

   public IDBKey getExtendedKey() {
      return getExtendedDBKey();
   }

   /**
    * The keys of every treatment plan, the most recent active plan, the type of the latest
    * appointment and the tasks that are neither appointed nor complete.
    */
   private PatientAppointmentParametersValue getTransientAppointmentParameters() {
      // Collects in one pass over the plans their keys, the latest appointment over all plans, and
      // the open tasks of all their work orders.
      TreatmentPlanP[] plans = getTreatmentPlans();
      TreatmentPlanDBKey[] planKeys = new TreatmentPlanDBKey[plans.length];
      AppointmentP mostRecentAppt = null;
      ArrayList<TaskExtendedDBKey> taskKeys = new ArrayList<TaskExtendedDBKey>();
      for (int iPlan = 0; iPlan < plans.length; iPlan++) {
         planKeys[iPlan] = plans[iPlan].getDBKey();
         AppointmentP[] appts = plans[iPlan].getAppointments();
         for (int iAppt = 0; iAppt < appts.length; iAppt++) {
            // The strict comparison keeps the first appointment seen among equal start times; e.g.
            // starts 10, 30, 30 keep the first 30.
            if (mostRecentAppt == null || appts[iAppt].getStartTime() > mostRecentAppt.getStartTime()) {
               mostRecentAppt = appts[iAppt];
            }
         }
         WorkOrderP[] wos = plans[iPlan].getWorkOrders();
         for (int iWO = 0; iWO < wos.length; iWO++) {
            TaskP[] tasks = wos[iWO].getTasks();
            for (int iTask = 0; iTask < tasks.length; iTask++) {
               TaskP task = tasks[iTask];
               // A task counts when it has no appointment and its status is not complete.
               if (task.getAppointment() == null && !task.getStatus().getIsComplete()) {
                  taskKeys.add(task.getDBKey());
               }
            }
         }
      }
      // The active plans are computed again from the relationship rather than reusing the plans
      // array above.
      TreatmentPlanP mostRecentPlan = calculateMostRecentActiveTreatmentPlan(calculateActiveTreatmentPlans());
      // Null when there is no appointment at all, or when the latest one has no type.
      AppointmentTypeP apptType = (mostRecentAppt == null) ? null : mostRecentAppt.getType();
      return new PatientAppointmentParametersValue(planKeys,
            (mostRecentPlan == null) ? null : mostRecentPlan.getDBKey(),
            (apptType == null) ? null : apptType.getDBKey(),
            taskKeys.toArray(new TaskExtendedDBKey[taskKeys.size()]));
   }

   /**
    * Requires the entity name to be linked. Null custom fields come back as empty strings.
    */
   public Patient getTransient() {
      // Each optional link is mapped to null when missing; the entity name, by contrast, must be
      // linked.
      ClinicLocationP location = getClinicLocation();
      ResourceP pro = getInHouseProfessional();
      ResourceP physician = getPhysicianResource();
      ResourceP specialist = getSpecialistResource();
      MembershipStatusP membershipStatus = getMembershipStatus();
      Patient patient = new Patient(getId(), getEntityName().getTransientPersonalName(),
            (location == null) ? null : location.getDBKey(), getTransientAddress(),
            getGenderCode(), getTransientBirthDay(), PhoneNumberP.getTransient(getPhoneNumbers()),
            getTransientEmailAddresses(),
            (pro == null) ? null : pro.getDBKey(),
            (physician == null) ? null : physician.getDBKey(),
            (specialist == null) ? null : specialist.getDBKey(),
            ConvertPersistent.nullToEmpty(getCastBoxNumber()),
            ConvertPersistent.nullToEmpty(getLastBoxNumber()),
            getTransientReports(), getMemo(), getPublicHealthID(), getAccountBalance(),
            toTransientMaritalStatus(getMaritalStatus()),
            toTransientEmploymentStatus(getEmploymentStatus()),
            toTransientAllergiesStatus(getAllergiesStatus()),
            getTransientAlternateAddress(), getTransientAlternateEmailAddresses(),
            getTransientAlternatePhoneNumbers(), getAlternateMemo(),
            toTransientPreferredContact(getPreferredContact()),
            DayDate.toDayDate(getDeathDate()), getAccountID(),
            getPlanHolderSignatureOnFile(), DayDate.toDayDate(getPlanHolderSignatureDate()),
            getAppointmentRemindersEnabled(),
            (membershipStatus == null) ? null : membershipStatus.getTransient(),
            getTransientExternalContact(ExternalContact.ROLE_CODE.EMERGENCY),
            getTransientExternalContact(ExternalContact.ROLE_CODE.GUARDIAN),
            getCreationTimeDate(), getLastChangeTimeDate());
      // The transient constructor always starts as active; the stored status is copied over.
      patient.setArchiveStatus(getTransientArchiveStatus());
      return patient;
   }

   public PersistentObject getTransientObject() {
      return getTransient();
   }

   /**
    * Empty, never null, when the patient has no reports.
    */
   public PatientReport[] getTransientReports() {
      PatientReportP[] reportsP = getReports();
      PatientReport[] reports = new PatientReport[reportsP.length];
      for (int i = 0; i < reportsP.length; i++) {
         reports[i] = reportsP[i].getTransient();
      }
      return reports;
   }

   public TreatmentPlanExtendedDBKey[] getTreatmentPlanExtendedKeys() {
      // Extended keys in relationship order, one per plan.
      TreatmentPlanP[] plans = getTreatmentPlans();
      TreatmentPlanExtendedDBKey[] keys = new TreatmentPlanExtendedDBKey[plans.length];
      for (int i = 0; i < plans.length; i++) {
         keys[i] = plans[i].getExtendedDBKey();
      }
      return keys;
   }

   /**
    * Returns null when the birth day is unknown.
    */
   public DayDate getTransientBirthDay() {
      return DayDate.toDayDate(getDateOfBirth());
   }

   /**
    * Returns null when the birth day is unknown.
    */
   public Date getDateOfBirthDate() {
      return ConvertPersistent.toDate(getDateOfBirth());
   }

   /**
    * The stored codes are the transient ones, so the conversions only narrow them to a byte.
    */
   public static byte toTransientMaritalStatus(int persistentCode) {
      return (byte)persistentCode;
   }

   public static byte toTransientAllergiesStatus(int persistentCode) {
      return (byte)persistentCode;
   }

   public static EmploymentStatus toTransientEmploymentStatus(int persistentCode) {
      // Builds a new EmploymentStatus from the narrowed code on each call.
      return new EmploymentStatus((byte)persistentCode);
   }

   /**
    * The patient's plans that have no closing day, in relationship order.
    */
   public TreatmentPlanP[] calculateActiveTreatmentPlans() {
      TreatmentPlanP[] plans = getTreatmentPlans();
      // The list's capacity is the full plan count, the most it can hold.
      ArrayList<TreatmentPlanP> activePlans = new ArrayList<TreatmentPlanP>(plans.length);
      for (int i = 0; i < plans.length; i++) {
         if (plans[i].getClosedDay() == null) {
            activePlans.add(plans[i]);
         }
      }
      return activePlans.toArray(new TreatmentPlanP[activePlans.size()]);
   }

   /**
    * Picks the plan with the latest opening date, or null for an empty array. When two dates are
    * equal, the one earlier in the array wins because the comparison is strict.
    */
   public TreatmentPlanP calculateMostRecentActiveTreatmentPlan(TreatmentPlanP[] activePlans) {
      TreatmentPlanP mostRecentPlan = null;
      for (int i = 0; i < activePlans.length; i++) {
         TreatmentPlanP nextPlan = activePlans[i];
         // For example opening dates 5, 9 and 9 pick the first plan dated 9.
         if (mostRecentPlan == null || nextPlan.getDateOpened() > mostRecentPlan.getDateOpened()) {
            mostRecentPlan = nextPlan;
         }
      }
      return mostRecentPlan;
   }

   // PERMISSIONS
   // -----------

   /**
    * "represents" holds when the subject is the member user the patient is registered to. Any other
    * relationship name gives false.
    */
   public boolean isRelated(Subject subject, String relationship) {
      // The relationship name is compared case-sensitively.
      if ("represents".equals(relationship)) {
         MembershipStatusP status = getMembershipStatus();
         // Without a membership status or a member user, the loop is skipped and false is
         // returned.
         UserDBKey memberKey = (status == null) ? null : status.getMemberUserKey();
         if (memberKey != null) {
            // Only UserPrincipal instances of the subject are compared; any one whose user key
            // equals the member key is enough.
            for (Iterator iterator = subject.getPrincipals(UserPrincipal.class).iterator(); iterator.hasNext(); ) {
               UserPrincipal principal = (UserPrincipal)iterator.next();
               if (memberKey.equals(principal.getUserKey())) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * A null key never matches. Locations match by id against the patient's home location.
    */
   public boolean isLocatedAt(ClinicLocationDBKey locationKey) {
      if (locationKey == null) {
         return false;
      }
      ClinicLocationP location = getClinicLocation();
      // Compares ids only; e.g. a key with id 4 matches a home location whose id is 4, and a
      // patient without a home location never matches.
      return location != null && location.getId() == locationKey.getID();
   }

   // FORM ENTRIES AND DOCUMENTS
   // --------------------------

   public PatientP getPatient() {
      return this;
   }

   public FormEntryP createFormEntry(int id, FormEntry entry, FormTypeP type, DBManager manager)
         throws PersistenceException {
      // The manager is not used; the new entry is tied to this patient with the given id and type.
      return new FormEntryPatientP(id, entry, type, this);
   }

   public IFormEntryOwnerDBKey getFormEntryOwnerDBKey() {
      return getDBKey();
   }

   /**
    * The keys of the patient's own entries and of every entry of its treatment plans, sorted by
    * effective date, then name.
    */
   public FormEntryDBKey[] getContainedFormEntryKeys() {
      // getContainedFormEntries gathers the entries unsorted; only the keys are sorted here.
      FormEntryP[] entries = getContainedFormEntries();
      FormEntryDBKey[] keys = new FormEntryDBKey[entries.length];
      for (int i = 0; i < entries.length; ++i) {
         keys[i] = entries[i].getDBKey();
      }
      Arrays.sort(keys, FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME);
      return keys;
   }

   /**
    * Gathering order is the patient's own entries, then each treatment plan's contained entries.
    */
   public FormEntryP[] getContainedFormEntries() {
      ArrayList<FormEntryP> list = new ArrayList<FormEntryP>();
      list.addAll(Arrays.asList(getFormEntries()));
      TreatmentPlanP[] plans = getTreatmentPlans();
      for (int i = 0; i < plans.length; ++i) {
         list.addAll(Arrays.asList(plans[i].getContainedFormEntries()));
      }
      return list.toArray(new FormEntryP[list.size()]);
   }

   public FormEntryP[] getFlowSheetFormEntries(FormTypeP type) {
      ArrayList<FormEntryP> list = new ArrayList<FormEntryP>();
      FormEntryP[] entries = getFormEntries();
      for (int i = 0; i < entries.length; ++i) {
         // Own entries are kept only when their form type equals the requested type; each plan
         // filters its own entries.
         if (entries[i].getFormType().equals(type)) {
            list.add(entries[i]);
         }
      }
      TreatmentPlanP[] plans = getTreatmentPlans();
      for (int i = 0; i < plans.length; ++i) {
         list.addAll(Arrays.asList(plans[i].getFlowSheetFormEntries(type)));
      }
      return list.toArray(new FormEntryP[list.size()]);
   }

   public FormTypeDBKey[] getDefaultFormTypeKeys() {
      // Returns null rather than an empty array.
      return null;
   }

   // receives events from the objects owned by this patient; nothing is done with them
   public void eventHappened(OwnedObjectEvent event, DBManager manager) {
   }

   public void addExternalDocument(ExternalDocumentP document) {
      // Adds the document at the end of the documents relationship.
      appendExternalDocuments(document);
   }

   public void removeExternalDocument(ExternalDocumentP document) {
      removeExternalDocuments(document);
   }

   // DATED BALANCES
   // --------------

   /**
    * Posts an account entry to the dated balance for its effective day. It does nothing while the
    * patient has no dated balances.
    */
   public void updateDatedBalances(AccountEntryTranP entry) {
      // Without any dated balance nothing is posted, so a patient's first dated balance is never
      // created here.
      if (getDatedAccountBalancesSize() > 0) {
         // The entry's effective calendar and owner location choose the balance.
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(entry.getEffectiveCal(), entry.getOwnerLocation());
         targetDatedBal.add(entry);
      }
   }

   public void updateDatedBalancesAddPaymentApp(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         // For a payment application, the day and location come from its payment, not from the
         // application.
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(app.getPayment().getEffectiveCal(), app.getPayment().getOwnerLocation());
         targetDatedBal.add(app);
      }
   }

   /**
    * Mirror of the add method. It must see the same payment effective date and owner location as
    * when the application was added, so that the same balance is found.
    */
   public void updateDatedBalancesRemovePaymentApp(PaymentAppP app) {
      if (getDatedAccountBalancesSize() > 0) {
         DatedAccountBalanceP targetDatedBal = calculateDatedAccountBalance(app.getPayment().getEffectiveCal(), app.getPayment().getOwnerLocation());
         targetDatedBal.remove(app);
      }
   }

   /**
    * Finds or creates the dated balance that an amount is posted to. If no close balance is found
    * in the most-recent list, a new one is made for the location. If the found balance's effective
    * day is not equal to effCal, a new balance dated effCal is inserted after it, starting from its
    * balance.
    */
   private DatedAccountBalanceP calculateDatedAccountBalance(GregorianCalendar effCal, ClinicLocationP location) {
      // Searches only the most recent balance list, passing the location and the day the amount is
      // posted for.
      DatedAccountBalanceP targetDatedBal = DatedAccountBalanceP.findClosestDatedAccountBalance(this.getDatedAccountBalancesMostRecent(), effCal, location, false);
      if (targetDatedBal == null) {
         // With no close balance, one is created for the location; its effective day then decides
         // whether a second one is inserted below.
         targetDatedBal = new DatedPatientAccountBalanceP(this, location);
      }
      if (!targetDatedBal.getEffectiveDay().equals(effCal)) {
         DatedAccountBalanceP prevDatedBal = targetDatedBal;
         // For example, a found balance dated 1 March holding 5000 cents and an entry for 5 March
         // give a new balance dated 5 March opening at 5000 cents, placed between the found
         // balance and its next one, and the entry is posted there.
         targetDatedBal = new DatedPatientAccountBalanceP(DayDate.toDayDate(effCal), prevDatedBal.getBalanceInCents(), prevDatedBal, prevDatedBal.getNextDatedAccountBalance(), this, location);
      }
      return targetDatedBal;
   }

   void clearDatedAccountBalanceMostRecentForLocation(ClinicLocationP location) {
      // Iterates an array read once, so removing an element inside the loop is allowed; the break
      // limits the removal to the first match.
      for (DatedPatientAccountBalanceP bal : getDatedAccountBalancesMostRecent()) {
         if (location == null) {
            // A null location matches only balances without a location; a non-null one is compared
            // with equals.
            if (bal.getClinicLocation() == null) {
               this.removeDatedAccountBalancesMostRecent(bal);
               break;
            }
         } else {
            if (location.equals(bal.getClinicLocation())) {
               this.removeDatedAccountBalancesMostRecent(bal);
               break;
            }
         }
      }
   }
}
