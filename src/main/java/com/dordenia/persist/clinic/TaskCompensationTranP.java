/*
 * Persists a compensation transaction tied to tasks and a task type, and turns it into a transient
 * TaskCompensationTran. Static CIDs registered with MtDatabase.allocCID are resolved per database
 * by the get...Attribute and get...Relationship helpers, and the typed accessors read and write
 * the attributes and relationships through them. The constructors hand the shared fields to
 * CompensationTranP, then store the service day, the task type and a copy of its name, and call
 * updateStatus last. Every transient view is built by getTransient, and cancel marks the record
 * cancelled and stamps its change time onto the linked tasks.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.CompensationTran;
import com.dordenia.remote.billing.TaskCompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class TaskCompensationTranP extends CompensationTranP{
  private static final long serialVersionUID = 1L;
  /**
   * Class id allocated once, when the class loads; getClass resolves it against whichever database
   * is passed in, and the attribute and relationship loaders below are keyed under it.
   */
  private static int CID=MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskCompensationTranP"));
  public static MtClass getClass(MtDatabase db){
     return (MtClass)db.getCachedObject(CID);
  }
  public TaskCompensationTranP(MtDatabase db, int mtOid)
  { super(db,mtOid); } 
  protected TaskCompensationTranP(MtClass mtCls)
  { super(mtCls); }
  public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db){
     return getClass(db).instanceIterator(TaskCompensationTranP.class);
  }
  public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db,int numObjPerBuffer)
  { return getClass(db).instanceIterator(numObjPerBuffer,TaskCompensationTranP.class);}
  public static long getInstanceNumber(MtDatabase db){
     return getClass(db).getInstanceNumber();
  }
  public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db){
     return getClass(db).ownInstanceIterator(TaskCompensationTranP.class);
  }
  public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db,int numObjPerBuffer)
  { return getClass(db).ownInstanceIterator(numObjPerBuffer,TaskCompensationTranP.class);}
  public static long getOwnInstanceNumber(MtDatabase db){
     return getClass(db).getOwnInstanceNumber();
  }

  /**
   * Holds a stored copy of the task type's name, written by the constructors and kept separate
   * from the taskType relationship.
   */
  private static int taskTypeNameCID=MtDatabase.allocCID(new MtAttribute.Loader("taskTypeName",CID));
  public static MtAttribute getTaskTypeNameAttribute(MtDatabase db)
  { return (MtAttribute)db.getCachedObject(taskTypeNameCID); }
  public final String getTaskTypeName()
  { return getString(TaskCompensationTranP.getTaskTypeNameAttribute(getMtDatabase())); }
  public final void setTaskTypeName(String val)
  { setString(TaskCompensationTranP.getTaskTypeNameAttribute(getMtDatabase()),val); }
  public final void removeTaskTypeName()
  { removeValue(TaskCompensationTranP.getTaskTypeNameAttribute(getMtDatabase())); }
  public final boolean isTaskTypeNameDefaultValue()
  { return isDefaultValue(TaskCompensationTranP.getTaskTypeNameAttribute(getMtDatabase())); }
  

  private static int quantityCID=MtDatabase.allocCID(new MtAttribute.Loader("quantity",CID));
  public static MtAttribute getQuantityAttribute(MtDatabase db)
  { return (MtAttribute)db.getCachedObject(quantityCID); }
  public final double getQuantity()
  { return getDouble(TaskCompensationTranP.getQuantityAttribute(getMtDatabase())); }

  public final void setQuantity(double val)
  { setDouble(TaskCompensationTranP.getQuantityAttribute(getMtDatabase()),val); }
  public final void removeQuantity()
  { removeValue(TaskCompensationTranP.getQuantityAttribute(getMtDatabase())); }
  public final boolean isQuantityDefaultValue()
  { return isDefaultValue(TaskCompensationTranP.getQuantityAttribute(getMtDatabase())); }
  
  /**
   * Many-valued link to TaskP, set only by the first constructor and walked by cancel.
   */
  private static int tasksCID=MtDatabase.allocCID(new MtRelationship.Loader("tasks",CID));
  public static MtRelationship getTasksRelationship(MtDatabase db)
  { return (MtRelationship)db.getCachedObject(tasksCID); }
  public final TaskP[] getTasks() 
  {return ((TaskP[])getSuccessors(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),TaskP.class)); }
  public final int getTasksSize()
  { return getSuccessorSize(TaskCompensationTranP.getTasksRelationship(getMtDatabase())); }
  public final <E extends MtObject>MtObjectIterator<E> tasksIterator() 
  { return successorIterator(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),TaskP.class); }
  public final void setTasks(TaskP[] succs)
  { setSuccessors(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succs); }
  public final void prependTasks(TaskP succ)
  { prependSuccessor(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succ); }
  public final void appendTasks(TaskP succ)
  { appendSuccessor(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succ); }
  public final void appendTasks(TaskP[] succs)
  { addSuccessors(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succs); }
  public void removeTasks(TaskP[] succs)
  { removeSuccessors(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succs); }
  public void removeTasks(TaskP succ)
  { removeSuccessor(TaskCompensationTranP.getTasksRelationship(getMtDatabase()),succ); }
  public final void clearTasks()
  { clearSuccessors(TaskCompensationTranP.getTasksRelationship(getMtDatabase())); }

  /**
   * Single-valued link to the charged TaskTypeP, kept beside the copied name in taskTypeName.
   */
  private static int taskTypeCID=MtDatabase.allocCID(new MtRelationship.Loader("taskType",CID));
  public static MtRelationship getTaskTypeRelationship(MtDatabase db)
  { return (MtRelationship)db.getCachedObject(taskTypeCID); }
  public final TaskTypeP getTaskType() 
  {return ((TaskTypeP)getSuccessor(TaskCompensationTranP.getTaskTypeRelationship(getMtDatabase())));  }
  public final void setTaskType(TaskTypeP succ)
  { setSuccessor(TaskCompensationTranP.getTaskTypeRelationship(getMtDatabase()),succ); }
  public final void clearTaskType()
  { clearSuccessors(TaskCompensationTranP.getTaskTypeRelationship(getMtDatabase())); }  
  
  public TaskCompensationTranP(ClinicDBKey clinicKey, int id,
        ResourceP owner, ClinicLocationP ownerLocation,
        ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount,
        int amount, DayDate serviceDay, TaskP[] tasks, EntityNameP patientName, TaskTypeP chargeTaskType) throws PersistenceException
     {
        // ownerLocation supplies the database whose class object is used, so it must be non-null
        // before anything else runs.
        super(getClass(ownerLocation.getMtDatabase()), clinicKey, id,
                 owner, ownerLocation, entryLocation, effectiveDay, postedDateTime, infoAmount,
                 amount, null, 
                 // The compensation keeps its own copy of the patient name
                 new EntityNameP(owner.getClinicKey(), patientName), 
                 serviceDay);
        setTasks(tasks);
        setDateServiced(DayDate.toLong(serviceDay));
        setTaskType(chargeTaskType);
        // The name is copied into a String attribute rather than read through the relationship
        // later; getTransient reports this stored copy. A null chargeTaskType fails here with a
        // NullPointerException, after setTaskType has already run.
        setTaskTypeName(chargeTaskType.getName());
        // Runs last so that it sees the tasks, service day and task type set above.
        updateStatus();
     }

  public TaskCompensationTranP(ClinicDBKey clinicKey, int id,
        ResourceP owner, ClinicLocationP ownerLocation,
        ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount,
        int amount, DayDate serviceDay, 
        EntityNameP patientName, 
        TaskTypeP chargeTaskType) throws PersistenceException
     {
        // Same steps as the first constructor except that no tasks are linked; here the
        // patient-name copy is keyed by the clinicKey argument rather than by the owner's clinic
        // key.
        super(getClass(ownerLocation.getMtDatabase()), clinicKey, id,
                 owner, ownerLocation, entryLocation, effectiveDay, postedDateTime,
                 infoAmount, amount, null, new EntityNameP(clinicKey, patientName), serviceDay);
        setDateServiced(DayDate.toLong(serviceDay));
        setTaskType(chargeTaskType);
        setTaskTypeName(chargeTaskType.getName());
        updateStatus();
     }
  
  public Date getTreatmentDate()
  {
     // Reads the same stored dateServiced value as getServiceDay, converted to a Date instead of a
     // DayDate.
     return ConvertPersistent.toDate(getDateServiced());
  }

  public TaskCompensationTran getTransient()
  {
    // Builds a detached snapshot; owner, entry location and owner location must all be set because
    // their keys are read directly, and the task type appears only as the stored name.
    return new TaskCompensationTran(
       getId(), 
       getCreationTimeDate(),
       getLastChangeTimeDate(),
       getCreatedByUserKey(),
       getInfoAmountInCents(),
       getAmountInCents(),
       getEffectiveDay(),
       getPostedDateTime(),
       getOwner().getEntityDBKey(),
       getEntryLocation().getDBKey(),
       getOwnerLocation().getDBKey(),
       getTransientStatus(),
       getDateGLPostedDate(), 
       getCancelled(), 
       getServiceDay(),
       getPatientName().getTransient(),
       getTaskTypeName(),
       getHeadOfficeBills()
       );
  }
  
  @Override
  public DayDate getServiceDay() {
    // Derived from dateServiced, which both constructors set from serviceDay through
    // DayDate.toLong, so the day passed in is the day that comes back.
    return DayDate.toDayDate(getDateServiced());
  }

  @Override
  public byte getTransientType()
  {
     return 16;
  }

  @Override
  public PersistentObject getTransientObject() 
  {
    // This and the two methods below all delegate to getTransient, so a caller asking for a
    // PersistentObject, an AccountEntry or a CompensationTran gets a newly built
    // TaskCompensationTran each time.
    return getTransient();
  }

  @Override
  public AccountEntry getTransientAccountEntry() 
  {
    return getTransient();
  }

  public CompensationTran getTransientCompensation() 
  {
    return getTransient();
  }

  public void cancel(DBManager manager)
  {
    // Runs before the cancelled flag is set and before the task loop, so the change time copied
    // onto the tasks is the value as it stands after this update.
    super.update();
    setCancelled(true);
    // Touch the linked tasks so their change time matches this cancellation
    TaskP tasks[] = getTasks();
    // Walks from the last task to the first; every task gets the same value, so the direction does
    // not change the result, and an empty array skips the loop.
    for (int i=tasks.length-1; i >= 0; i--){
       tasks[i].setLastChangeTime(this.getLastChangeTime());
    }
    // Runs after the cancelled flag is set, so it sees the cancellation.
    updateStatus();
  }
  
  
 }
