/*
 * Stores a billing charge in a Matisse database that is tied to one or more tasks and a single
 * task type. Class, attribute, relationship and index descriptors are allocated as CIDs when the
 * class loads, then resolved per database through getCachedObject; every instance accessor reads
 * or writes through those descriptors. The constructor fills the quantity, the type name, the
 * placement position and the serial number from the tasks and the type, and the code shown never
 * recomputes them later. getTransient builds a TaskChargeTran from the stored attributes, the
 * tasks relationship (keys and per-task amounts) and the charge task type. The GL account and
 * chargeable-type methods all go through getChargeTaskType without a null check, so they expect
 * that relationship to be set.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.ChargeTran;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.TaskChargeTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

public class TaskChargeTranP
  extends ChargeTranP
{
  private static final long serialVersionUID = 1L;
  /**
   * Allocated during static initialization from the class name. Every attribute, relationship and
   * index Loader below passes this CID, and static fields initialize in textual order, so this
   * field must stay declared above them.
   */
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskChargeTranP"));
  
  /**
   * Resolves this class's descriptor in the given database from the CID allocated at load time;
   * every static helper below goes through it.
   */
  public static MtClass getClass(MtDatabase mtDb)
  {
    return (MtClass)mtDb.getCachedObject(CID);
  }
  
  /**
   * Binds a Java object to an already stored instance identified by its oid, without creating
   * anything.
   */
  public TaskChargeTranP(MtDatabase mtDb, int mtOid)
  {
    super(mtDb, mtOid);
  }
  
  /**
   * Lets subclasses create a new stored instance of their own class descriptor.
   */
  protected TaskChargeTranP(MtClass mtCls)
  {
    super(mtCls);
  }
  
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb)
  {
    return getClass(mtDb).instanceIterator(TaskChargeTranP.class);
  }
  
  /**
   * numObjPerBuffer sets how many objects the iterator fetches per buffer; the one-argument form
   * leaves that to the library.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer)
  {
    return getClass(mtDb).instanceIterator(numObjPerBuffer, TaskChargeTranP.class);
  }
  
  public static long getInstanceNumber(MtDatabase mtDb)
  {
    return getClass(mtDb).getInstanceNumber();
  }
  
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb)
  {
    return getClass(mtDb).ownInstanceIterator(TaskChargeTranP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer)
  {
    return getClass(mtDb).ownInstanceIterator(numObjPerBuffer, TaskChargeTranP.class);
  }
  
  public static long getOwnInstanceNumber(MtDatabase mtDb)
  {
    return getClass(mtDb).getOwnInstanceNumber();
  }
  
  /**
   * Descriptor for the task type name, which the constructor copies from the charge task type when
   * the charge is created.
   */
  private static int taskTypeNameCID = MtDatabase.allocCID(new MtAttribute.Loader("taskTypeName", CID));
  
  public static MtAttribute getTaskTypeNameAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(taskTypeNameCID);
  }
  
  public final String getTaskTypeName()
  {
    return getString(getTaskTypeNameAttribute(getMtDatabase()));
  }
  
  public final void setTaskTypeName(String val)
  {
    setString(getTaskTypeNameAttribute(getMtDatabase()), val);
  }
  
  public final void removeTaskTypeName()
  {
    removeValue(getTaskTypeNameAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskTypeNameNull()
  {
    return isNull(getTaskTypeNameAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskTypeNameDefaultValue()
  {
    return isDefaultValue(getTaskTypeNameAttribute(getMtDatabase()));
  }
  
  /**
   * Holds the first task's placement position, copied once in the constructor.
   */
  private static int taskPlacementPositionCID = MtDatabase.allocCID(new MtAttribute.Loader("taskPlacementPosition", CID));
  
  public static MtAttribute getTaskPlacementPositionAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(taskPlacementPositionCID);
  }
  
  public final String getTaskPlacementPosition()
  {
    return getString(getTaskPlacementPositionAttribute(getMtDatabase()));
  }
  
  public final void setTaskPlacementPosition(String val)
  {
    setString(getTaskPlacementPositionAttribute(getMtDatabase()), val);
  }
  
  public final void removeTaskPlacementPosition()
  {
    removeValue(getTaskPlacementPositionAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskPlacementPositionNull()
  {
    return isNull(getTaskPlacementPositionAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskPlacementPositionDefaultValue()
  {
    return isDefaultValue(getTaskPlacementPositionAttribute(getMtDatabase()));
  }
  
  /**
   * Holds the first task's serial number, copied once in the constructor.
   */
  private static int taskSerialNumberCID = MtDatabase.allocCID(new MtAttribute.Loader("taskSerialNumber", CID));
  
  public static MtAttribute getTaskSerialNumberAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(taskSerialNumberCID);
  }
  
  public final String getTaskSerialNumber()
  {
    return getString(getTaskSerialNumberAttribute(getMtDatabase()));
  }
  
  public final void setTaskSerialNumber(String val)
  {
    setString(getTaskSerialNumberAttribute(getMtDatabase()), val);
  }
  
  public final void removeTaskSerialNumber()
  {
    removeValue(getTaskSerialNumberAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskSerialNumberNull()
  {
    return isNull(getTaskSerialNumberAttribute(getMtDatabase()));
  }
  
  public final boolean isTaskSerialNumberDefaultValue()
  {
    return isDefaultValue(getTaskSerialNumberAttribute(getMtDatabase()));
  }
  
  private static int quantityCID = MtDatabase.allocCID(new MtAttribute.Loader("quantity", CID));
  
  public static MtAttribute getQuantityAttribute(MtDatabase mtDb)
  {
    return (MtAttribute)mtDb.getCachedObject(quantityCID);
  }
  
  /**
   * Returns the stored total billable quantity of all tasks, not a value recomputed from the
   * current tasks.
   */
  @Override
  public final double getQuantity()
  {
    return getDouble(getQuantityAttribute(getMtDatabase()));
  }
  
  public final void setQuantity(double val)
  {
    setDouble(getQuantityAttribute(getMtDatabase()), val);
  }
  
  public final void removeQuantity()
  {
    removeValue(getQuantityAttribute(getMtDatabase()));
  }
  
  public final boolean isQuantityDefaultValue()
  {
    return isDefaultValue(getQuantityAttribute(getMtDatabase()));
  }
  
  /**
   * Many-valued link to the tasks this charge bills; the order of successors decides which task
   * counts as "first" for the placement, serial number and treatment plan.
   */
  private static int tasksCID = MtDatabase.allocCID(new MtRelationship.Loader("tasks", CID));
  
  public static MtRelationship getTasksRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(tasksCID);
  }
  
  public final TaskP[] getTasks()
  {
    return (TaskP[])getSuccessors(getTasksRelationship(getMtDatabase()), TaskP.class);
  }
  
  public final int getTasksSize()
  {
    return getSuccessorSize(getTasksRelationship(getMtDatabase()));
  }
  
  public final <E extends MtObject> MtObjectIterator<E> tasksIterator()
  {
    return successorIterator(getTasksRelationship(getMtDatabase()), TaskP.class);
  }
  
  public final void setTasks(TaskP[] succs)
  {
    setSuccessors(getTasksRelationship(getMtDatabase()), succs);
  }
  
  public final void prependTasks(TaskP succ)
  {
    prependSuccessor(getTasksRelationship(getMtDatabase()), succ);
  }
  
  public final void appendTasks(TaskP succ)
  {
    appendSuccessor(getTasksRelationship(getMtDatabase()), succ);
  }
  
  public final void appendTasks(TaskP[] succs)
  {
    addSuccessors(getTasksRelationship(getMtDatabase()), succs);
  }
  
  public void removeTasks(TaskP[] succs)
  {
    removeSuccessors(getTasksRelationship(getMtDatabase()), succs);
  }
  
  public void removeTasks(TaskP succ)
  {
    removeSuccessor(getTasksRelationship(getMtDatabase()), succ);
  }
  
  public final void clearTasks()
  {
    clearSuccessors(getTasksRelationship(getMtDatabase()));
  }
  
  /**
   * Single-valued link to the task type; the GL accounts and the chargeable type key are read
   * through it.
   */
  private static int chargeTaskTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("chargeTaskType", CID));
  
  public static MtRelationship getChargeTaskTypeRelationship(MtDatabase mtDb)
  {
    return (MtRelationship)mtDb.getCachedObject(chargeTaskTypeCID);
  }
  
  public final TaskTypeP getChargeTaskType()
  {
    return (TaskTypeP)getSuccessor(getChargeTaskTypeRelationship(getMtDatabase()));
  }
  
  public final void setChargeTaskType(TaskTypeP succ)
  {
    setSuccessor(getChargeTaskTypeRelationship(getMtDatabase()), succ);
  }
  

  /**
   * Clears the single link through the collection-style clearSuccessors. The methods below that
   * call getChargeTaskType() expect the link to stay set.
   */
  public final void clearChargeTaskType()
  {
    clearSuccessors(getChargeTaskTypeRelationship(getMtDatabase()));
  }
  
  private static int taskChargeTranClinicIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.taskChargeTranClinicId"));
  
  public static MtIndex getTaskChargeTranClinicIdIndex(MtDatabase mtDb)
  {
    return (MtIndex)mtDb.getCachedObject(taskChargeTranClinicIdIndexCID);
  }
  
  /**
   * Returns a single match for the clinic id; lookupObjectsTaskChargeTranClinicId returns every
   * match.
   */
  public static TaskChargeTranP lookupTaskChargeTranClinicId(MtDatabase mtDb, int clinicId)
  {
    return (TaskChargeTranP)getTaskChargeTranClinicIdIndex(mtDb).lookup(new Object[] { new Integer(clinicId) }, getClass(mtDb));
  }
  
  public static TaskChargeTranP[] lookupObjectsTaskChargeTranClinicId(MtDatabase mtDb, int clinicId)
  {
    return (TaskChargeTranP[])getTaskChargeTranClinicIdIndex(mtDb).lookupObjects(new Object[] { new Integer(clinicId) }, getClass(mtDb), TaskChargeTranP.class);
  }
  
  /**
   * Uses direction 1 and buffer size 0, the same defaults the six-argument form takes explicitly.
   */
  public static <E extends MtObject> MtObjectIterator<E> taskChargeTranClinicIdIterator(MtDatabase mtDb, int fromClinicId, int toClinicId)
  {
    return getTaskChargeTranClinicIdIndex(mtDb).iterator(new Object[] { new Integer(fromClinicId) }, new Object[] { new Integer(toClinicId) }, getClass(mtDb), 1, 0, TaskChargeTranP.class);
  }
  
  public static <E extends MtObject> MtObjectIterator<E> taskChargeTranClinicIdIterator(MtDatabase mtDb, int fromClinicId, int toClinicId, MtClass filterClass, int direction, int numObjPerBuffer)
  {
    return getTaskChargeTranClinicIdIndex(mtDb).iterator(new Object[] { new Integer(fromClinicId) }, new Object[] { new Integer(toClinicId) }, filterClass, direction, numObjPerBuffer, TaskChargeTranP.class);
  }
  
  /**
   * A null key yields null, not an empty iterator, so callers must check. Both bounds have two
   * components: the clinic id stays fixed and the second spans Integer.MIN_VALUE to
   * Integer.MAX_VALUE, so every entry whose first component equals the clinic id is returned.
   */
  public static MtObjectIterator<TaskChargeTranP> taskChargeTranClinicIdIterator(MtDatabase mtDb, ClinicDBKey clinicKey)
  {
    if (clinicKey == null) {
      return null;
    }
    int clinicId = clinicKey.getID();
    return getTaskChargeTranClinicIdIndex(mtDb).iterator(new Object[] { new Integer(clinicId), new Integer(Integer.MIN_VALUE) }, new Object[] { new Integer(clinicId), new Integer(Integer.MAX_VALUE) }, getClass(mtDb), 1, 0, TaskP.class);
  }
  



  /**
   * Preconditions: tasks must hold at least one element, because tasks[0] is read; chargeTaskType
   * and ownerLocation must be non-null, and the database is taken from ownerLocation. The clinic
   * key passed up comes from the owner.
   */
  public TaskChargeTranP(int id, PatientP owner, ClinicLocationP ownerLocation, ClinicLocationP entryLocation, DayDate effectiveDay, Date postedDateTime, int infoAmount, int amount, Date glPostedDate, String description, boolean displayRenderingPro, ResourceP renderingProvider, boolean includeInPayPlanCoverageTotals, Date serviceDate, TaskP[] tasks, TaskTypeP chargeTaskType, boolean headOfficeBills)
    throws PersistenceException
  {
    super(getClass(ownerLocation.getMtDatabase()), owner.getClinicKey(), id, owner, ownerLocation, entryLocation, effectiveDay, postedDateTime, infoAmount, amount, glPostedDate, description, displayRenderingPro, renderingProvider, includeInPayPlanCoverageTotals, false, headOfficeBills);
    

    // The tasks are linked before the derived values are computed, so the charge and its stored
    // quantity refer to the same tasks.
    setTasks(tasks);
    // For example, tasks with billable quantities 1.0 and 2.5 store 3.5.
    setQuantity(calculateTotalTaskQuantity(tasks));
    setDateServiced(ConvertPersistent.toLong(serviceDate));
    setChargeTaskType(chargeTaskType);
    setTaskTypeName(chargeTaskType.getName());
    // Only the first task supplies the placement position and the serial number; the remaining
    // tasks are not consulted.
    setTaskPlacementPosition(tasks[0].getPlacementPosition());
    setTaskSerialNumber(tasks[0].getSerialNumber());
    // Runs last, after every attribute and relationship above is set.
    updateStatus();
  }
  
  /**
   * Sums the billable quantities in array order; an empty array gives 0.0.
   */
  private double calculateTotalTaskQuantity(TaskP[] tasks)
  {
    double total = 0.0D;
    for (TaskP task : tasks) {
      total += task.getBillableQuantity();
    }
    return total;
  }
  
  /**
   * Converts the stored serviced time, kept as a long, back into a Date.
   */
  public Date getTreatmentDate()
  {
    return ConvertPersistent.toDate(getDateServiced());
  }
  
  @Override
  public GLAccountNumber getGLAccountRevenue()
  {
    return getChargeTaskType().getGLRevenueAccount();
  }
  
  @Override
  public GLAccountNumber getGLAccountRefund()
  {
    return getChargeTaskType().getGLRefundAccount();
  }
  
  /**
   * Gathers the stored amounts, status, keys and task data into a new TaskChargeTran value object
   * each time it is called.
   */
  public TaskChargeTran getTransient()
  {
    int nontaxCreditsNotReducingNetAmount = getAmountCreditsNontaxNotReducingNetCharge();
    
    ResourceP renderingPro = getRenderingProviderResource();
    // With no rendering provider the key stays null and no name lookup is done.
    ResourceDBKey renderingProviderKey = renderingPro == null ? null : renderingPro.getDBKey();
    
    if (renderingProviderKey != null)
    {
      // The provider's name is attached to the key only when both the key and a stored name exist.
      EntityNameP proName = getRenderingProviderName();
      if (proName != null) {
        renderingProviderKey.setEntityName(proName.getTransient());
      }
    }
    String renderingProviderDesignations = getRenderingProviderDesignations();
    boolean displayRenderingProvider = isDisplayRenderingProviderInDescription();
    return new TaskChargeTran(getId(), getCreationTimeDate(), getLastChangeTimeDate(), getInfoAmountInCents(), getAmountInCents(), getEffectiveDay(), getPostedDateTime(), getOwner().getEntityDBKey(), getEntryLocation().getDBKey(), getOwnerLocation().getDBKey(), getTransientStatus(), getDateGLPostedDate(), getDescription(), getServiceDay(), getAmountNontaxNetOwing(), getAmountTaxNetOwing(), getAmountTax(), getCancelled(), getAmountPaid(), nontaxCreditsNotReducingNetAmount, renderingProviderKey, renderingProviderDesignations, getRenderingProviderNationalID(), displayRenderingProvider, calculateEffectiveTaxRate(), getIncludeInPayPlanCoverageTotals(), getTaskDBKeys(), getChargeTaskType().getDBKey(), getTaskAmounts(), getCreatedByUserKey(), getAmountPaid(), getAmountTotalTransfers(), getHeadOfficeBills());
  }
  




  /**
   * Keeps the order of the tasks relationship; with no linked tasks it returns an empty array.
   */
  public TaskDBKey[] getTaskDBKeys()
  {
    TaskP[] tasks = getTasks();
    TaskDBKey[] keys = new TaskDBKey[tasks.length];
    for (int i = 0; i < tasks.length; i++) {
      keys[i] = tasks[i].getDBKey();
    }
    return keys;
  }
  
  /**
   * Built from getTasks() in the same order as getTaskDBKeys(), so amounts[i] belongs to the task
   * at keys[i] when both are passed to TaskChargeTran.
   */
  public int[] getTaskAmounts()
  {
    TaskP[] tasks = getTasks();
    int[] amounts = new int[tasks.length];
    for (int i = 0; i < tasks.length; i++) {
      // The amount is truncated toward zero, so 1.5 × 333 = 499.5 becomes 499. The per-task amounts
      // therefore need not add up to the charge amount. Products beyond the int range saturate at
      // Integer.MIN_VALUE or Integer.MAX_VALUE.
      amounts[i] = Task.calculateAmountInCents(tasks[i].getUnitPriceInCents(), tasks[i].getBillableQuantity());
    }
    return amounts;
  }
  
  @Override
  public DayDate getServiceDay()
  {
    // Derives the day from the same stored serviced time that getTreatmentDate converts to a Date.
    return DayDate.toDayDate(getDateServiced());
  }
  
  @Override
  public byte getTransientType()
  {
    // Fixed code 2, the same value getTransientChargeType returns.
    return 2;
  }
  
  /**
   * This method and the next two all return a newly built getTransient() result, so every call
   * rebuilds the value object.
   */
  @Override
  public PersistentObject getTransientObject()
  {
    return getTransient();
  }
  
  @Override
  public AccountEntry getTransientAccountEntry()
  {
    return getTransient();
  }
  
  @Override
  public ChargeTran getTransientCharge()
  {
    return getTransient();
  }
  
  /**
   * Follows the first task to its work order and then to its plan. With no tasks, or a null
   * anywhere along that chain, the caught exception leads to null rather than an error.
   */
  @Override
  public TreatmentPlanP getTreatmentPlanOfChargeable()
  {
    try
    {
      TreatmentPlanP plan = getTasks()[0].getWorkOrder().getTreatmentPlan();
      return plan;
    } catch (ArrayIndexOutOfBoundsException e) {}catch (NullPointerException e) {}
    return null;
  }
  
  @Override
  public IChargeableTypeKey getChargeableTypeKey()
  {
    return getChargeTaskType().getDBKey();
  }
  
  @Override
  public NamedObjectP getChargeableType()
  {
    return getChargeTaskType();
  }
  
  /**
   * Returns the clinic location of the patient on the first task's treatment plan, or null when
   * getTreatmentPlanOfChargeable finds no plan.
   */
  @Override
  public ClinicLocationP getRenderingLocation()
  {
    TreatmentPlanP plan = getTreatmentPlanOfChargeable();
    if (plan == null) {
      return null;
    }
    return plan.getPatient().getClinicLocation();
  }
  
  @Override
  public void cancel(DBManager db)
  {
    // super.update() is called before any attribute of the charge is changed.
    super.update();
    setCancelled(true);
    TaskP[] tasks = getTasks();
    // Gives each linked task the charge's last change time, so the tasks and the charge carry the
    // same change moment.
    for (int i = tasks.length - 1; i >= 0; i--) {
      tasks[i].setLastChangeTime(getLastChangeTime());
    }
    // Recomputes the status after the cancelled flag is set, so the status reflects the
    // cancellation.
    updateStatus();
  }
  
  @Override
  public byte getTransientChargeType()
  {
    return 2;
  }
  
  /**
   * The linked tasks serve directly as the charge owners; the array returned by getTasks() is
   * passed through unchanged.
   */
  @Override
  public IChargeOwnerP[] getChargeOwners()
  {
    return getTasks();
  }
}
