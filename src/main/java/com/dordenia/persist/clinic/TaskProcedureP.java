/*
 * Persists a procedure owned by a task. The constructor builds the ProcedureP part, checks that
 * the caller may create procedures at the rendering location, rejects a missing rendering
 * provider, and only then links the task. That task link, registered under this class's CID, is
 * the single path for owner queries: every owner-related override starts from getTask.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;

public class TaskProcedureP extends ProcedureP{
  /**
   * Class id allocated once, when the class loads, and resolved per database by
   * getClass(MtDatabase).
   */
  private static int CID=MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskProcedureP"));
  public static MtClass getClass(MtDatabase db){
     return (MtClass)db.getCachedObject(CID);
  }
  public TaskProcedureP(MtDatabase db, int mtOid)
  { super(db,mtOid); } 
  protected TaskProcedureP(MtClass mtCls)
  { super(mtCls); }
  public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db){
     return getClass(db).instanceIterator(TaskProcedureP.class);
  }
  public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db,int numObjPerBuffer)
  { return getClass(db).instanceIterator(numObjPerBuffer,TaskProcedureP.class);}
  public static long getInstanceNumber(MtDatabase db){
     return getClass(db).getInstanceNumber();
  }
  public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db){
     return getClass(db).ownInstanceIterator(TaskProcedureP.class);
  }
  public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db,int numObjPerBuffer)
  { return getClass(db).ownInstanceIterator(numObjPerBuffer,TaskProcedureP.class);}
  public static long getOwnInstanceNumber(MtDatabase db){
     return getClass(db).getOwnInstanceNumber();
  }

  /**
   * Single-valued link to the owning task; every owner-related override reads it, so each of them
   * needs it to be set.
   */
  private static int taskCID=MtDatabase.allocCID(new MtRelationship.Loader("task",CID));
  public static MtRelationship getTaskRelationship(MtDatabase db)
  { return (MtRelationship)db.getCachedObject(taskCID); }
  public final TaskP getTask() 
  {return ((TaskP)getSuccessor(TaskProcedureP.getTaskRelationship(getMtDatabase())));  }
  public final void setTask(TaskP succ)
  { setSuccessor(TaskProcedureP.getTaskRelationship(getMtDatabase()),succ); }
  public final void clearTask()
  { clearSuccessors(TaskProcedureP.getTaskRelationship(getMtDatabase())); }

  public TaskProcedureP(ClinicDBKey clinicKey, int id,
                        Procedure procedure,
                        ProcedureQuantityMeasureTypeP procedureQuantityMeasureType,
                        ProcedureCodeP procedureCode,
                        ProcedureModCodeP[] procedureModCodes,
                        ResourceP renderingProvider,
                        ResourceTypeP renderingProviderType,
                        ClinicLocationP renderingProviderLocation,
                        IcdCodeP[] icdCodes,
                      	ServicePlaceCodeP servicePlaceCode,
                        ServiceTypeCodeP serviceTypeCode,
                      	ResourceP externalFacility,
                        TaskP task)
      throws PersistenceException {
    // The database comes from the task, so task must be non-null; the ProcedureP fields are stored
    // before either check below runs.
    super(
       getClass(task.getMtDatabase()),
       clinicKey,
       id,
       procedure,
       procedureQuantityMeasureType,
       procedureCode,
       procedureModCodes,
       renderingProvider,
       renderingProviderType,
       renderingProviderLocation,
       icdCodes,
  		servicePlaceCode,
  		serviceTypeCode,
  		externalFacility);

   // Caller must be allowed to create procedures at the rendering location
   ItemPermission p = new ItemPermission(getClass().getName(), "create", renderingProviderLocation);
   // getClass() here is the no-argument Object method, so the permission names the runtime class.
   // A denied check throws an AccessControlException, and the provider check is never reached.
   AccessController.checkPermission(p);
     
   // A missing rendering provider is turned into a PersistenceException carrying the
   // PROCEDURE_MUST_HAVE_RENDERING_PROVIDER patient message, so setTask is never reached.
   if (renderingProvider == null) {
   	IResponseMessage msg = new PatientMessage(PatientMessage.PROCEDURE_MUST_HAVE_RENDERING_PROVIDER);
       RequestResponse rsp = new RequestResponse(msg);
       throw new PersistenceException(rsp);
   }
    
    setTask(task);

  }

   @Override
   public PersistentObject getTransientObject() {
      // Delegates to getTransient, so the generic transient view is the same as the procedure's
      // own.
      return getTransient();    
   }

   @Override
   public TreatmentPlanP getTreatmentPlan()
   {
      // If there is no work order associated then, plan will be null.
      WorkOrderP wo = getTask().getWorkOrder();
      // A task without a work order gives null rather than an exception; getTask itself must still
      // be set.
      if (wo == null) return null;  
      return wo.getTreatmentPlan();
   }

   @Override
   public IProcedureOwnerP getOwner()
   {
      // The task itself acts as the procedure owner, so getOwnerKey and getPatientOfOwner answer
      // from the same object.
      return getTask();
   }

   @Override
   public IProcedureOwnerDBKey getOwnerKey()
   {
      return getTask().getDBKey();
   }
   
   @Override
   public PatientP getPatientOfOwner()
   {
      return getTask().getPatientOfOwner();
   }

}
