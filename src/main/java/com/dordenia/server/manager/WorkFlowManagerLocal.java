/*
 * Carries out server-side work-flow operations for task types, work orders, loaded resources,
 * tasks, status types and external orders. Most public methods unpack a client request object, ask
 * the shared static command factory for an add, update, read-only or other command, and hand it to
 * the DBManager given at construction to run as a transaction, casting the returned object to the
 * expected type. The two query methods first check an ItemPermission through the security
 * AccessController, which throws before any database work if the calling context lacks it.
 * Registering an external order works differently: no transaction is run; instead a JSON file
 * describing the database, clinic, task and expiry is written into the web requests directory
 * under a random key, and a URL ending in that key is returned.
 */
package com.dordenia.server.manager;

import com.google.gson.Gson;
import com.dordenia.persist.clinic.LoadedResourceP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.ResourceDayLoad;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusType;
import com.dordenia.server.SessionManager;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.GetPreviousExternalOrderFileSR;
import com.dordenia.server.request.StoreExternalOrderFileSR;
import com.dordenia.server.request.UpdateExternalOrderStatusSR;
import com.dordenia.server.util.Logger;
import com.dordenia.server.web.ExternalOrderTrackingServlet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * One instance is bound to one DBManager, and every method runs its work through that manager's
 * transaction methods.
 */
public class WorkFlowManagerLocal
{
  /**
   * Static, so all instances share one factory; it only builds commands, and running them is left
   * to the DBManager.
   */
  private static final WorkFlowCommandFactory COMMAND_FACTORY = new WorkFlowCommandFactory();
  // 30 days in milliseconds
  private static final long EXTERNAL_ORDER_VALIDITY_LENGTH = 1000L*60*60*24*30;
  
  /**
   * Assigned only in the constructor and read through getDBManager, except in
   * registerExternalOrder, which reads the field directly.
   */
  private DBManager mDBManager;
  /**
   * Reused for every order file that registerExternalOrder serializes.
   */
  private final Gson mGson = new Gson();

  /**
   * The manager is stored as given, and every operation later depends on it.
   */
  public
  WorkFlowManagerLocal(DBManager manager)
  {
    this.mDBManager = manager;
  }

  private DBManager
  getDBManager()
  {
    return this.mDBManager;
  }

  /**
   * Reads each field off the request and passes them in a fixed order to the factory. The add
   * transaction's result is cast to TaskType, and a PersistenceException from the transaction
   * propagates unchanged.
   */
  public TaskType
  createTaskType(WorkFlowCRG.CreateTaskTypeCR cr) 
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    String name = cr.getTypeName();
    String description = cr.getDescription();
    Collection<LoadedResource> resources = cr.getResources();
    int duration = cr.getDuration();
    boolean billable = cr.isBillable();
    boolean tracksExternalOrder = cr.isTracksExternalOrder();
    int unitPriceInCents = cr.getUnitPriceInCents();
    String defaultChargeDescription = cr.getDefaultChargeDescription();
    GLAccountNumber glRevenue = cr.getGLRevenue();
    GLAccountNumber glRefund = cr.getGLRefund();
    Procedure[] procedureParms = cr.getDefaultProcedureParms();

    // Arguments are positional, and several neighbours share a type (three Strings, two GL
    // accounts, two booleans), so a swap here would still compile.
    IDBAddCommand command = 
      COMMAND_FACTORY.getTaskTypeAdd(
         clinicKey, name, description, resources, duration, 
         billable, tracksExternalOrder, unitPriceInCents, defaultChargeDescription,
         glRevenue, glRefund, procedureParms); 

    TaskType type = (TaskType)
      this.getDBManager().executeAddTransaction(command);

    return type;

  } // createTaskType

  /**
   * The whole TaskType is sent with its clinic key, and the method returns whatever the update
   * transaction yields, cast to TaskType.
   */
  public TaskType
  updateTaskType(WorkFlowCRG.UpdateTaskTypeCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    TaskType taskType = cr.getTaskType();

    IDBUpdateCommand command = 
      COMMAND_FACTORY.getTaskTypeUpdate(clinicKey, taskType); 

    TaskType type = (TaskType)
      this.getDBManager().executeUpdateTransaction(command); 

    return type;

  } // updateTaskType

  /**
   * Unlike its siblings, this hands the entire request object to the factory rather than unpacking
   * its fields here.
   */
  public WorkOrder
  createWorkOrder(WorkFlowCRG.CreateWorkOrderCR cr)
      throws PersistenceException
  {
    IDBAddCommand command =
      COMMAND_FACTORY.getWorkOrderAdd(cr);

    return (WorkOrder) this.getDBManager().executeAddTransaction(command);

  } // createWorkOrder

  /**
   * Builds an add command that copies the work order named by the key into the given treatment
   * plan of the clinic; the result is the work order the transaction creates.
   */
  public WorkOrder
  pasteWorkOrder(WorkFlowCRG.PasteWorkOrderCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    TreatmentPlanDBKey planKey = cr.getTreatmentPlanKey();
    WorkOrderDBKey toCopyWoKey = cr.getWorkOrderToCopyKey();
    IDBAddCommand command = 
      COMMAND_FACTORY.getWorkOrderPaste(clinicKey, planKey, toCopyWoKey);

    return (WorkOrder) this.getDBManager().executeAddTransaction(command);

  } // pasteWorkOrder


  /**
   * Sends the client's WorkOrder with its clinic key and returns the updated object from the
   * transaction.
   */
  public WorkOrder
  updateWorkOrder(WorkFlowCRG.UpdateWorkOrderCR cr)
         throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    WorkOrder workOrder = cr.getWorkOrder();
    IDBUpdateCommand command =
      COMMAND_FACTORY.getWorkOrderUpdate(clinicKey, workOrder);
    return (WorkOrder) this.getDBManager().executeUpdateTransaction(command);
    
  } // updateWorkOrder

  /**
   * Creates a resource from a name, description and load capacity, returning the stored
   * LoadedResource.
   */
  public LoadedResource
  createLoadedResource(WorkFlowCRG.CreateLoadedResourceCR cr) 
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    String name = cr.getResourceName();
    String description = cr.getDescription();
    LoadCapacity loadCapacity = cr.getLoadCapacity();
    
    IDBAddCommand command = 
      COMMAND_FACTORY.getResourceAdd(
         clinicKey, name, description, loadCapacity);

    LoadedResource resource = (LoadedResource)
      this.getDBManager().executeAddTransaction(command);

    return resource;

  } // createLoadedResource

  /**
   * Updates the given resource under the clinic key and returns the transaction's result.
   */
  public LoadedResource
  updateLoadedResource(WorkFlowCRG.UpdateLoadedResourceCR cr)
      throws PersistenceException
  {
    LoadedResource loadedResource = cr.getLoadedResource();
    ClinicDBKey clinicKey = cr.getClinicKey();
    IDBUpdateCommand command =
      COMMAND_FACTORY.getResourceUpdate(clinicKey, loadedResource);
    LoadedResource resource = (LoadedResource)
      this.getDBManager().executeUpdateTransaction(command);
    return resource;

  } // updateLoadedResource

  /**
   * The permission check runs before any command is built. The start and end calendars are turned
   * into Dates with getTime, so a null calendar fails with a NullPointerException before the query
   * runs.
   */
  public Collection<ResourceDayLoad>
  getResourceDayLoads(WorkFlowCRG.QueryDayLoadCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    GregorianCalendar startDate = cr.getStartCal();
    GregorianCalendar endDate = cr.getEndCal();
    LoadedResource loadedResource = cr.getLoadedResource();
    // The permission is keyed on the persistent class name with action "query" and carries no
    // location, unlike the task query below.
    ItemPermission p = new ItemPermission(LoadedResourceP.class.getName(),
                                         "query");
    java.security.AccessController.checkPermission(p);

    // The manager's logger is passed into the command, so the query can log through the same
    // logger as the manager.
    IDBReadOnlyCommand command = 
      COMMAND_FACTORY.getResourceDayLoadQuery(
          clinicKey, startDate.getTime(), endDate.getTime(), loadedResource,
          this.getDBManager().getLogger());
      
    // The cast is unchecked; the element type depends entirely on what the read-only command
    // returns.
    return (Collection<ResourceDayLoad>)
      this.getDBManager().executeReadOnlyTransaction(command);

  } // getResourceDayLoads

  /**
   * Collects every filter value from the request (type, status, resource, three date ranges, two
   * boxed flags and a location) and passes them unchanged to the factory.
   */
  public Collection<Task>
  queryTasks(WorkFlowCRG.QueryTaskCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    TaskType type = cr.getType();
    TaskStatusType status = cr.getStatus();
    LoadedResource resource = cr.getResource();
    Date startRequested = cr.getStartRequestedDate();
    Date endRequested = cr.getEndRequestedDate();
    Date startDue = cr.getStartDueDate();
    Date endDue = cr.getEndDueDate();
    Date startScheduled = cr.getStartScheduledDate();
    Date endScheduled = cr.getEndScheduledDate();
    Byte charged = cr.getCharged();
    Byte billable = cr.getBillable();
    ClinicLocationDBKey taskLocationKey = cr.getQueryLocationKey();
    
    // Including the location key lets a permission grant be limited to tasks at one clinic
    // location.
    ItemPermission p = new ItemPermission(TaskP.class.getName(),
                                          "query",
                                          taskLocationKey);
    java.security.AccessController.checkPermission(p);

    IDBReadOnlyCommand command = 
      COMMAND_FACTORY.getTaskQuery(
          clinicKey, type, status, resource, 
          startRequested, endRequested, startDue, endDue, startScheduled, endScheduled,
          charged, billable, taskLocationKey);
      
    return (Collection<Task>)
      this.getDBManager().executeReadOnlyTransaction(command);

  } // queryTasks
  
  /**
   * Copies all twenty-six request values and forwards them in one positional call to the factory;
   * the add transaction's result is returned as a Task.
   */
  public Task
  createTask(WorkFlowCRG.CreateTaskCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    TaskTypeDBKey typeKey = cr.getTypeKey();
    String details = cr.getDetails();
    Date dateRequested = cr.getRequestedDate();
    Date dateStarted = cr.getStartedDate();
    Date DateCompleted = cr.getCompletedDate();
    Date dateScheduled = cr.getScheduledDate();
    int duration = cr.getDuration();
    String notes = cr.getNotes();
    boolean isPriority = cr.isIsPriority();
    boolean isBillable = cr.isIsBillable();
    int unitPrice = cr.getUnitPrice();
    boolean hasDefaultPrice = cr.isHasDefaultPrice();
    double quantity = cr.getQuantity();
    TaskStatusTypeDBKey statusKey = cr.getStatusKey();
    WorkOrderDBKey workOrderKey = cr.getWorkOrderKey();
    TaskDBKey[] prerequisiteTaskKeys = cr.getPrerequisiteTaskKeys();
    Date prerequisiteDate = cr.getPrerequisiteDate();
    GLAccountNumber glAccount = cr.getGLAccount();
    AppointmentDBKey appointmentKey = cr.getAppointmentKey();
    ResourceDBKey technicianKey = cr.getTechnicianKey();
    String inventoryNumber = cr.getInventoryNumber();
    String serialNumber = cr.getSerialNumber();
    ResourceDBKey sponsorKey = cr.getSponsorKey();
    AnatomicalPosition placementPosition = cr.getPlacementPosition();
    Procedure[] procedures = cr.getProcedures();

    // The four Dates (requested, started, completed, scheduled) are adjacent and the same type, so
    // their order must match the factory's parameters exactly.
    IDBAddCommand command =
      COMMAND_FACTORY.getTaskAdd(clinicKey, typeKey, details, dateRequested, dateStarted,
          DateCompleted, dateScheduled, duration, notes, isPriority, isBillable, unitPrice, 
          hasDefaultPrice, quantity, statusKey, workOrderKey, prerequisiteTaskKeys, prerequisiteDate,
          glAccount, appointmentKey, technicianKey, inventoryNumber, serialNumber, sponsorKey,
          placementPosition, procedures);

    return (Task) this.getDBManager().executeAddTransaction(command);

  } // createTask

  /**
   * Sends the client's updated Task with its clinic key and returns the transaction's result.
   */
  public Task
  updateTask(WorkFlowCRG.UpdateTaskCR cr)
         throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    Task updatedTask = cr.getTask();

    IDBUpdateCommand command =
      COMMAND_FACTORY.getTaskUpdate(clinicKey, updatedTask);

    return (Task) this.getDBManager().executeUpdateTransaction(command);

  } // updateTask


  /**
   * The default and complete flags are passed straight to the factory.
   */
  public WorkOrderStatusType
  createWorkOrderStatusType(WorkFlowCRG.CreateWorkOrderStatusTypeCR cr) 
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    String name = cr.getTypeName();
    boolean isDefault = cr.isDefault();
    boolean isComplete = cr.isComplete();
    
    IDBAddCommand command = 
      COMMAND_FACTORY.getWorkOrderStatusTypeAdd(
         clinicKey, name, isDefault, isComplete);

    WorkOrderStatusType type = (WorkOrderStatusType)
      this.getDBManager().executeAddTransaction(command); 

    return type;

  } // createWorkOrderStatusType

  /**
   * Replaces the stored work order status type with the given one under the clinic key.
   */
  public WorkOrderStatusType
  updateWorkOrderStatusType(WorkFlowCRG.UpdateWorkOrderStatusTypeCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    WorkOrderStatusType updatedType = cr.getWorkOrderStatusType();

    IDBUpdateCommand command =
      COMMAND_FACTORY.getWorkOrderStatusTypeUpdate(clinicKey, updatedType);

    WorkOrderStatusType type = (WorkOrderStatusType)
      this.getDBManager().executeUpdateTransaction(command);

    return type;

  } // updateWorkOrderStatusType

  /**
   * Besides the flags, a status can be tied to a single task type and carries a packed RGB colour
   * int.
   */
  public TaskStatusType
  createTaskStatusType(WorkFlowCRG.CreateTaskStatusTypeCR cr)
         throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    String name = cr.getTypeName();
    boolean isOverride = cr.isIsOverride();
    boolean isDefault = cr.isDefault();
    boolean isComplete = cr.isIsComplete();
    boolean isHold = cr.isIsHold();
    TaskType onlyForType = cr.getOnlyForType();
    int colorRGB = cr.getColorRGB();

    IDBAddCommand command =
      COMMAND_FACTORY.getTaskStatusTypeAdd(
         clinicKey, name, isOverride, isDefault, isComplete, isHold, onlyForType, colorRGB);

    TaskStatusType type = (TaskStatusType)
      this.getDBManager().executeAddTransaction(command);

    return type;

  } // createTaskStatusType

  /**
   * Uses the factory's getTaskStatusUpdate command and returns its result as a TaskStatusType.
   */
  public TaskStatusType
  updateTaskStatusType(WorkFlowCRG.UpdateTaskStatusTypeCR cr)
      throws PersistenceException
  {
    ClinicDBKey clinicKey = cr.getClinicKey();
    TaskStatusType updatedType = cr.getTaskStatusType();
    
    IDBUpdateCommand command =
      COMMAND_FACTORY.getTaskStatusUpdate(clinicKey, updatedType);
    
    TaskStatusType type = (TaskStatusType)
      this.getDBManager().executeUpdateTransaction(command);
    
    return type;
    
  } // updateTaskStatusType

  /**
   * No database transaction runs here; the only persistent effect is the file written below, and a
   * PersistenceException can arise only from the write failing.
   */
  public String
  registerExternalOrder(WorkFlowCRG.RegisterExternalOrderCR cr)
      throws PersistenceException
  {
    // The expiry is the current time plus the validity length; for example, at 1,000 ms it is
    // 2,592,001,000 ms. The constant is a long product, because 2,592,000,000 exceeds the int
    // range. A null clinic or task key throws a NullPointerException here.
    ExternalOrderTrackingServlet.OrderTaskFile orderTaskFile =
      new ExternalOrderTrackingServlet.OrderTaskFile(mDBManager.getDatabaseName(), 
                                                    cr.getClinicKey().getID(), 
                                                    cr.getTaskKey().getID(),
                                                    System.currentTimeMillis() + 
                                                      EXTERNAL_ORDER_VALIDITY_LENGTH);
    // A fresh random UUID per call gives each registration its own file name and URL suffix.
    String orderKey = UUID.randomUUID().toString();
    // The file lives in the session manager's web requests directory, named with the fixed prefix
    // plus the key.
    File dest = new File(SessionManager.getManager().getWebRequestsDir(), 
                         "externalOrderTask_" + orderKey);
    try
    {
      // The finally block closes the writer even when toJson throws, so the file handle is
      // released on both paths.
      FileWriter out = new FileWriter(dest);
      try
      {
        mGson.toJson(orderTaskFile, out);
      }
      finally
      {
        out.close();
      }
    }

    // Convert the IOException into a persistence exception
    catch (IOException ex)
    {
      // The IOException is logged and replaced by a PersistenceException carrying SYSTEM_ERROR, so
      // callers handle only the one declared exception type.
      Logger.getDefaultLogger().println(ex);
      throw new PersistenceException(new RequestResponse(RequestResponse.SYSTEM_ERROR));
    }

    // The URL is the tracking servlet's base string, then "/orders/", then the key; a base that
    // already ends in a slash yields a double slash.
    StringBuilder urlBuf = new StringBuilder();
    urlBuf.append(SessionManager.getManager().getOrderTrackingServletURLString());
    urlBuf.append("/orders/");
    urlBuf.append(orderKey);

    return urlBuf.toString(); 
  }

  /**
   * Records the blob key of an order file against the clinic and task. Any value the transaction
   * returns is discarded.
   */
  public void
  storeExternalOrderFile(StoreExternalOrderFileSR sr)
      throws PersistenceException
  {
    IDBOtherCommand command = 
        COMMAND_FACTORY.storeExternalOrderFile(sr.getClinicKey(), sr.getTaskKey(), sr.getOrderFileBlobKey());

    getDBManager().executeOtherTransaction(command);
  }

  /**
   * Applies the request's new status to the external order of the given clinic and task.
   */
  public void
  updateExternalOrderStatus(UpdateExternalOrderStatusSR sr)
      throws PersistenceException
  {
    IDBOtherCommand command = 
        COMMAND_FACTORY.updateExternalOrderStatus(sr.getClinicKey(), sr.getTaskKey(), sr.getNewStatus());

    getDBManager().executeOtherTransaction(command);
  }

  /**
   * Asks the database for the order file previously stored for the clinic and task, and casts the
   * transaction's result to a BlobDBKey.
   */
  public BlobDBKey
  getPreviousExternalOrderFile(GetPreviousExternalOrderFileSR sr)
      throws PersistenceException
  {
    IDBOtherCommand command = 
        COMMAND_FACTORY.getPreviousExternalOrderFile(sr.getClinicKey(), sr.getTaskKey());

    return (BlobDBKey) getDBManager().executeOtherTransaction(command);
  }
}
