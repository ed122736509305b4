/*
 * Models a procedure owned by a task type rather than by a treatment plan or patient, stored as a
 * Matisse object with a "taskType" relationship. Metadata IDs are allocated at class load and
 * resolved per database. The creating constructor builds the ProcedureP base using the task type's
 * database, checks a "create" permission, then links the task type. The owner-related overrides
 * route through that link, and the treatment plan and patient lookups return null.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

public class TaskTypeProcedureP extends ProcedureP {
   private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskTypeProcedureP")); //$NON-NLS-1$
   
   public static MtClass getClass(MtDatabase db) {
      return (MtClass)db.getCachedObject(CID);
   }

   public TaskTypeProcedureP(MtDatabase db, int oid) {
      super(db, oid);
   }

   protected TaskTypeProcedureP (MtClass cls) {
      super(cls);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
      return getClass(db).instanceIterator(TaskTypeProcedureP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int bufIncr) {
      return getClass(db).instanceIterator(bufIncr, TaskTypeProcedureP.class);
   }

   public static long getInstanceNumber(MtDatabase db) {
      return getClass(db).getInstanceNumber();
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
      return getClass(db).ownInstanceIterator(TaskTypeProcedureP.class);
   }

   public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int bufIncr) {
      return getClass(db).ownInstanceIterator(bufIncr, TaskTypeProcedureP.class);
   }

   public static long getOwnInstanceNumber(MtDatabase db) {
      return getClass(db).getOwnInstanceNumber();
   }

   /**
    * Registered against CID, so it must follow CID in declaration order.
    */
   private static int taskTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("taskType", CID)); //$NON-NLS-1$
   public static MtRelationship getTaskTypeRelationship(MtDatabase db) {
      return (MtRelationship)db.getCachedObject(taskTypeCID);
   }
   public final TaskTypeP getTaskType() {
      return (TaskTypeP)getSuccessor(getTaskTypeRelationship(getMtDatabase()));
   }
   public final void setTaskType(TaskTypeP input) {
      setSuccessor(getTaskTypeRelationship(getMtDatabase()), input);
   }
   public final void clearTaskType() {
      clearSuccessors(getTaskTypeRelationship(getMtDatabase()));
   }
   
   public TaskTypeProcedureP(ClinicDBKey clinicDBKey, int displaySeqNum, Procedure procedure, ProcedureQuantityMeasureTypeP quantity, ProcedureCodeP procedureCode,
         ProcedureModCodeP modifierCodes[], ResourceP renderingProvider, ResourceTypeP renderingProviderRole, ClinicLocationP renderingLocation, IcdCodeP icdCodes[],
         ServicePlaceCodeP servicePlaceCode, ServiceTypeCodeP stCode, ResourceP externalFacility, TaskTypeP ttType)throws PersistenceException {
      // The database comes from ttType, so a null ttType fails here before anything else. Java
      // runs the base constructor first, so the permission check below comes after the base object
      // is built.
      super(getClass(ttType.getMtDatabase()), clinicDBKey, displaySeqNum, procedure, quantity, procedureCode, modifierCodes, renderingProvider,
            renderingProviderRole, renderingLocation, icdCodes, servicePlaceCode, stCode, externalFacility);
      // getClass() here is the no-argument Object method, so the permission name is the runtime
      // class name, which is a subclass name when one is constructed.
      ItemPermission p = new ItemPermission(getClass().getName(), "create"); //$NON-NLS-1$
      // Throws AccessControlException when the permission is not granted, and in that case
      // setTaskType is never reached.
      AccessController.checkPermission(p);
      setTaskType(ttType);
      }

   /**
    * @see com.dordenia.persist.clinic.ProcedureP#getTransientObject()
    */
   public PersistentObject getTransientObject() {
      // Delegates to the getTransient method inherited from the base class.
      return getTransient();
   }
   /**
    * @see com.dordenia.persist.clinic.ProcedureP#getTreatmentPlan()
    */
   public TreatmentPlanP getTreatmentPlan() {
      // Always null, since the owner of this procedure is a task type and not a treatment plan.
      return null;
   }
   /**
    * @see com.dordenia.persist.clinic.ProcedureP#getOwner()
    */
   public IProcedureOwnerP getOwner() {
      // The task type is the owner, so anything that walks from a procedure to its owner reaches
      // the TaskTypeP.
      return getTaskType();
   }
   /**
    * @see com.dordenia.persist.clinic.ProcedureP#getOwnerKey()
    */
   public IProcedureOwnerDBKey getOwnerKey() {
      // Needs the task type to be set, because its DB key is read directly.
      return getTaskType().getDBKey();
   }
   /**
    * @see com.dordenia.persist.clinic.ProcedureP#getPatientOfOwner()
    */
   public PatientP getPatientOfOwner() {
      // Always null, since no patient is reached through a task-type owner.
      return null;
   }
}
