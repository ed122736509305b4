/*
 * Builds the command objects that the workflow manager hands to DBManager: adds, updates and
 * deletes for loaded resources, task status types, task types, tasks, work order status types and
 * work orders, two read-only queries, and commands that attach and look up external order files on
 * a task. Add commands get their new object id as the nextID argument of execute and report a
 * sequence name through getIDKey. Update commands extend UpdateObjectCommand, which looks up the
 * stored object by the id of the changed transient copy, caches it, and exposes both change times.
 * Most mutating commands resolve transient keys to persistent objects, apply the change, rebuild a
 * transient copy from the stored object and, in many cases, save a DBEvent with the thread's
 * publisher.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.clinic.AppointmentP;
import com.dordenia.persist.clinic.BlobP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.ExternalDocumentP;
import com.dordenia.persist.clinic.IcdCodeP;
import com.dordenia.persist.clinic.LoadedResourceP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.PatientP;
import com.dordenia.persist.clinic.ProcedureCodeP;
import com.dordenia.persist.clinic.ProcedureModCodeP;
import com.dordenia.persist.clinic.ProcedureP;
import com.dordenia.persist.clinic.ProcedureQuantityMeasureTypeP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.ResourceTypeP;
import com.dordenia.persist.clinic.ServicePlaceCodeP;
import com.dordenia.persist.clinic.ServiceTypeCodeP;
import com.dordenia.persist.clinic.TaskP;
import com.dordenia.persist.clinic.TaskStatusTypeP;
import com.dordenia.persist.clinic.TaskTypeP;
import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.persist.clinic.WorkOrderP;
import com.dordenia.persist.clinic.WorkOrderStatusTypeP;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentInterface;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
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
import com.dordenia.server.ClientSession;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBAddCommand;
import com.dordenia.server.database.IDBDeleteCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.UpdateExternalOrderStatusSR;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.dordenia.server.util.SqlQueryBuilder.SqlComparison;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/*
 * Workflow manager command object package private factory.
 * 
 * A set of methods which create command objects to be run by the DBManager.
 *
 */

class  WorkFlowCommandFactory {


    /**
     * Base class for commands that update an existing persistent object.
     */
    private abstract static class UpdateObjectCommand implements IDBUpdateCommand {

	/**
	 * Cache for the stored object. It stays null until a subclass getCurrent fills it, so
	 * getCurrentChangeTime and execute share a single lookup per command, and clearLocalMembers
	 * resets it.
	 */
	protected ObjectP mCurrentP = null;
	/**
	 * The changed transient copy sent in by the caller. Its id selects the stored object to
	 * update, and its timestamp is the previous change time.
	 */
	private PersistentInterface mNewObject;
	private ClinicDBKey mClinicKey;


	//constructor
	protected UpdateObjectCommand(ClinicDBKey clinicKey, PersistentInterface newObject) {
	    // Both values are kept as given; nothing is looked up until getCurrent runs against a
	    // database.
	    mNewObject = newObject;
	    mClinicKey = clinicKey;
	}

        @Override
	public long getCurrentChangeTime(MtDatabase database) throws PersistenceException {

	    // Goes through the subclass getCurrent, so the first call here also fills mCurrentP for
	    // the later execute.
	    return getCurrent(database).getLastChangeTime();
	}

        @Override
	public long getPreviousChangeTime() {

	    // Reads the timestamp carried by the client copy and converts it to milliseconds, the same
	    // unit as the stored object's last change time returned above.
	    return mNewObject.getChangeTimeStamp().getTime();
	}

	protected PersistentInterface getNew() {

	    return mNewObject;
	}

	protected ClinicDBKey getClinicKey() {

	    return mClinicKey;
	}

        @Override
	public void clearLocalMembers() {

	    // All three references are dropped, so after this call getNew and getClinicKey return null
	    // and the command cannot be run again.
	    mCurrentP = null;
	    mNewObject = null;
	    mClinicKey = null;
	}

	/**
	 * Each subclass looks up its own persistent class by getNew().getID() within getClinicKey()
	 * and stores the result in mCurrentP.
	 */
	protected abstract ObjectP getCurrent(MtDatabase database) throws PersistenceException;
    } // end of UpdateObjectCommand class

    
    /**
     * Command object to update a loaded resource.
     */
    IDBUpdateCommand getResourceUpdate(ClinicDBKey clinicKey, LoadedResource changedItem) {

        // The changed item is the client copy of the loaded resource; the anonymous subclass
        // supplies both execute and the typed getCurrent.
        return new UpdateObjectCommand(clinicKey, changedItem) {

            @Override
            public Object execute(DBManager dbManager) throws PersistenceException {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
		LoadedResource serverCopy = (LoadedResource) getNew();

		// Uses the cached lookup, so if getCurrentChangeTime already ran, this is the same object
		// with no second lookup.
		LoadedResourceP resourceP =
                getCurrent(database);
		// Only name, description and load capacity are copied from the client copy; the id and
		// clinic of the stored object stay as they are.
		resourceP.update(serverCopy.getName(), serverCopy.getDescription(), serverCopy.getLoadCapacity());

		// The transient copy is built after update, so the published event and the return value
		// both carry the new values.
		LoadedResource resource = getCurrent(database).getTransient();
		// An UPDATE event keyed by clinic and resource key, holding the fresh transient copy, is
		// saved for the current thread's publisher.
		DBEvent event = new DBEvent(DBEvent.UPDATE, getClinicKey(), resource.getDBKey(), resource, true);
		dbManager.getPublisher().saveEventByThread(event);
		return (Object) resource;
	    }

            @Override
	    protected LoadedResourceP getCurrent(MtDatabase database) throws PersistenceException {

		if (mCurrentP == null) {
		    // Looked up once by clinic and by the id of the changed copy; later calls return the
		    // cached object.
		    mCurrentP = LoadedResourceP.lookupId(database, getClinicKey(), getNew().getID());
		}
		return (LoadedResourceP) mCurrentP;
	    }
	};
    }


    /**
     * Command object to add a loaded resource.
     */
    IDBAddCommand getResourceAdd(final ClinicDBKey clinicKey, final String name, final String description, final LoadCapacity loadCapacity) {

        // The new id arrives as nextID when DBManager runs the command; the captured parameters
        // are final so the anonymous class can read them.
        return new IDBAddCommand() {

        public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    // The constructor receives the database, so the new persistent object is created in the
	    // current database before its transient copy is taken.
	    LoadedResourceP resourceP = new LoadedResourceP(database, clinicKey, nextID, name, description, loadCapacity);
	    LoadedResource resource = resourceP.getTransient();

	    // A CREATE event carries the new resource so listeners learn of it; the same transient
	    // copy is returned to the caller.
	    DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, resource.getDBKey(), resource, true);
	    dbManager.getPublisher().saveEventByThread(event);
	    return resource;
	}

	public String getIDKey() {

	    // Names the id sequence for this object kind; the other add commands return their own
	    // persistent class name in the same way.
	    return "LoadedResourceP";
	}

	public ClinicDBKey getClinicKey() {

	    return clinicKey;
	}
	};
    }


    /**
     * Command object to delete a Loaded Resource.
     */
    IDBDeleteCommand getResourceDelete(final ClinicDBKey clinicKey, final int id) {

        // No event is built in this method; everything after the lookup is left to the persistent
        // object's delete, which is given the DBManager.
        return new IDBDeleteCommand() {

            public void execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
		// Looks the resource up by clinic and plain id; the caller supplies the id rather than a
		// full object.
		LoadedResourceP resourceP = LoadedResourceP.lookupId(database, clinicKey, id);

		resourceP.delete(dbManager);
	    }
	};
    }


    /**
     * Utility class used in getTaskStatusTypeAdd().
     */
    private static class TaskStatusUtility {


	/**
	 * Ensure that any isDefault or isHold values are unique.
	 */
	void prepareForNewSingletons(MtDatabase database, ClinicDBKey clinicKey, boolean isDefault, boolean isOnHold) {

	    // Clearing the default flag on every status of the clinic before the new or changed record
	    // sets its own flag keeps at most one default. Example: if A is the default and B arrives
	    // with isDefault true, A becomes false here and B is then stored as true. With isDefault
	    // false nothing is touched.
	    if (isDefault) {
		// The iterator walks all task status types of the clinic, including the one about to be
		// updated, whose flag is restored afterwards by its update.
		MtObjectIterator<TaskStatusTypeP> itIsDefault =
		    TaskStatusTypeP.taskIdIterator(database, clinicKey);
		while (itIsDefault.hasNext()) {
		    TaskStatusTypeP taskStatusTypeP = itIsDefault.next();
		    taskStatusTypeP.setIsDefault(false);
		}
		// The iterator is closed once the walk ends; the hold pass below opens a fresh one.
		itIsDefault.close();
	    } // end of if-block

	    // Same pass for the hold flag, run on its own iterator so the default and hold flags are
	    // cleared independently of each other.
	    if (isOnHold) {
		MtObjectIterator<TaskStatusTypeP> itIsHold =
		    TaskStatusTypeP.taskIdIterator(database, clinicKey);
		while (itIsHold.hasNext()) {
		    TaskStatusTypeP taskStatusTypeP = itIsHold.next();
		    taskStatusTypeP.setIsHold(false);
		}
		itIsHold.close();
	    }
	}
    } // end of TaskStatusUtility class


    /**
     * Command object to add a Task Status Type.
     */
    IDBAddCommand getTaskStatusTypeAdd(final ClinicDBKey clinicKey,
				       final String name,
				       final boolean isOverride,
				       final boolean isDefault,
				       final boolean isComplete,
				       final boolean isHold,
				       final TaskType onlyForType,
				       final int colorRGB) throws PersistenceException {

        // Creates a task status type; the clearing pass must run before the constructor so the new
        // record's own flags are not cleared again.
        return new IDBAddCommand() {

            @Override
            public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
		TaskStatusUtility taskStatusUtility =
		    new TaskStatusUtility();

		// The optional task type the status is restricted to; a null key is passed when no type is
		// given.
		TaskTypeP onlyForTypeP = (TaskTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), onlyForType == null ? null : onlyForType.getDBKey());
		
		// clear previous default or hold values before adding new record.
		taskStatusUtility.prepareForNewSingletons(database, clinicKey, isDefault, isHold);
		// Created after the clearing pass, so a new default or hold status becomes the only one of
		// its kind in the clinic.
		TaskStatusTypeP taskStatusTypeP = new TaskStatusTypeP(database, clinicKey, nextID, name, isOverride, isDefault, isComplete, isHold, onlyForTypeP, colorRGB, true);

		TaskStatusType taskStatus = taskStatusTypeP.getTransient();
		// A CREATE event with the new status is saved for the publisher, and the same transient
		// copy is returned.
		DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, taskStatus.getDBKey(), taskStatus, true);
		dbManager.getPublisher().saveEventByThread(event);
		return taskStatus;
	    }

            @Override
	    public String getIDKey() {

		return "TaskStatusTypeP";
	    }

	    public ClinicDBKey getClinicKey() {

		return clinicKey;
	    }
	};
    }


    /**
     * Command object to update Task Status Type.
     */
    IDBUpdateCommand getTaskStatusUpdate(ClinicDBKey clinicKey, TaskStatusType changedItem) {

	// Uses the named subclass below, because this update needs extra validation before anything is
	// written.
	return new UpdateTaskStatusCommand(clinicKey, changedItem);
    }


    /**
     * Update class for task status type.
     */
    private static class UpdateTaskStatusCommand extends UpdateObjectCommand {


	//constructor
	UpdateTaskStatusCommand(ClinicDBKey clinicKey, PersistentInterface object) {
	    super(clinicKey, object);
	}

	
        @Override
        public Object execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    TaskStatusTypeP taskStatusTypeP = getCurrent(database);

	    TaskStatusType changedTaskStatusType = (TaskStatusType) getNew();
	    // Checked before any write, so a rejected request leaves every status unchanged; see
	    // validateSingletons for the rule.
	    validateSingletons(taskStatusTypeP, changedTaskStatusType);

	    // statuses that are not user accessible cannot be updated here
	    if (!taskStatusTypeP.getIsUserAccessible()) {
		// The check runs on the stored object, so a client copy cannot switch this off; the error
		// code marks the request as failing validation.
		throw new PersistenceException("cannot update non-user-accessible status", PersistenceException.OBJECT_NOT_VALIDATED);
	    }

	    TaskStatusUtility taskStatusUtility =
		new TaskStatusUtility();

	    // look up persisent descendant objects
	    TaskType changedOnlyForType = changedTaskStatusType.getOnlyForType();
	    // The restriction type is resolved from the changed copy; a null key is passed when the
	    // copy has none, which removes the restriction.
	    TaskTypeP onlyForTypeP = (TaskTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedOnlyForType == null ? null : changedOnlyForType.getDBKey());

	    // perform updates
	    taskStatusUtility.prepareForNewSingletons(database, 
						      getClinicKey(), 
						      changedTaskStatusType.isDefault(), 
						      changedTaskStatusType.isHold());
	    // The last argument is always true here, the same value the add command passes.
	    taskStatusTypeP.update(changedTaskStatusType.getName(), 
						changedTaskStatusType.isOverride(), 
						changedTaskStatusType.isDefault(), 
						changedTaskStatusType.isComplete(), 
						changedTaskStatusType.isHold(), 
						onlyForTypeP,
						changedTaskStatusType.getColorRGB(),
						true);
	    // Taken after the update so the event and the return value reflect the new state.
	    TaskStatusType taskStatus = taskStatusTypeP.getTransient();

	    DBEvent event = new DBEvent(DBEvent.UPDATE, getClinicKey(), taskStatus.getDBKey(), taskStatus, true);
	    dbManager.getPublisher().saveEventByThread(event);

	    return taskStatus;
	}

        @Override
	protected TaskStatusTypeP getCurrent(MtDatabase database) throws PersistenceException {

	    if (mCurrentP == null) {
		// Cached after the first call, so validateSingletons and the update work on the same
		// object.
		mCurrentP = TaskStatusTypeP.lookupId(database, getClinicKey(), getNew().getID());
	    }
	    return (TaskStatusTypeP) mCurrentP;
	}


	/**
	 * A default or hold flag can only be moved by setting it on another status, never by clearing
	 * it on the current holder. Example: stored isDefault true and changed isDefault false throws
	 * "must have one default status"; stored false lets any changed value through.
	 */
	private void validateSingletons(TaskStatusTypeP taskStatusTypeP, TaskStatusType taskStatusType) throws PersistenceException {

	    if (taskStatusTypeP.getIsDefault() && !taskStatusType.isDefault()) {
		throw new PersistenceException("must have one default status", PersistenceException.OBJECT_NOT_VALIDATED);
	    }
	    if (taskStatusTypeP.getIsHold() && !taskStatusType.isHold()) {
		throw new PersistenceException("must have one hold status", PersistenceException.OBJECT_NOT_VALIDATED);
	    }
	}
    } // end of UpdateTaskStatusCommand class


    /**
     * Utility class used in getTaskTypeAdd()
     */
    private static class TaskTypeUtility {


	/**
	 * Convert the transient Resources to persistent Resources.
	 */
	LoadedResourceP[] getPersistentResources(MtDatabase database, ClinicDBKey clinicKey, Collection<LoadedResource> transientResources) throws PersistenceException {

	    // One key slot per transient resource, filled in iteration order; an empty collection
	    // gives an empty key array.
	    LoadedResourceDBKey[] resourceKeys = new LoadedResourceDBKey[transientResources.size()];
	    int index = 0;
	    Iterator<LoadedResource> it = transientResources.iterator();
	    while (it.hasNext()) {
		LoadedResource loadedResource = it.next();
		resourceKeys[index++] = loadedResource.getDBKey();
	    }
	    // All keys are resolved in a single call, giving the persistent resources in the same
	    // order as the keys.
	    return UtilityManagerLocal.getObjectsTIP(database, clinicKey, resourceKeys, LoadedResourceP.class);
	}
    } // end of TaskTypeUtility class


    /**
     * Command object to add a Task Type.
     */
    IDBAddCommand getTaskTypeAdd(final ClinicDBKey clinicKey,
				 final String name,
				 final String description,
				 final Collection<LoadedResource> resources,
				 final int duration,
				 final boolean billable,
				 final boolean tracksExternalOrder,
				 final int unitPrice,
				 final String defaultChargeDescription,
				 final GLAccountNumber glAccountRevenue,
				 final GLAccountNumber glAccountRefund,
				 final Procedure[] procedureParms) throws PersistenceException {
    
        // Creates a task type together with its default procedures.
        return new IDBAddCommand() {

            @Override
            public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
		TaskTypeUtility taskTypeUtility =
		    new TaskTypeUtility();
		// Turns the transient loaded resources into persistent ones before the type is built,
		// since the constructor takes persistent resources.
		LoadedResourceP[] resourcesP = taskTypeUtility.getPersistentResources(database, clinicKey, resources);

		TaskTypeP taskTypeP = new TaskTypeP(database, clinicKey, 
						    nextID, name, description,
						    resourcesP, duration, 
						    billable, tracksExternalOrder,
						    unitPrice, defaultChargeDescription, glAccountRevenue, glAccountRefund);
		// The default procedures are attached to the new type and need the persistent type, so
		// this must follow the constructor.
		PatientManagerLocal.createProcedures(clinicKey, procedureParms, taskTypeP, dbManager);
		TaskType taskType = taskTypeP.getTransient();
		// A CREATE event is saved after the procedures are attached, so the transient copy in it
		// already includes them.
		DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, taskType.getDBKey(), taskType, true);
		dbManager.getPublisher().saveEventByThread(event);
		return taskType;
	    }

            @Override
	    public String getIDKey() {

		return "TaskTypeP";
	    }

	    public ClinicDBKey getClinicKey() {

		return clinicKey;
	    }
	};
    }


    /**
     * Task type updates use the named subclass below.
     */
    IDBUpdateCommand getTaskTypeUpdate(ClinicDBKey clinicKey, TaskType taskType) {

	return new UpdateTaskTypeCommand(clinicKey, taskType);
    }


    /**
     * Update class for task type.
     */
    private static class UpdateTaskTypeCommand extends UpdateObjectCommand {        


	//constructor
	UpdateTaskTypeCommand(ClinicDBKey clinicKey, PersistentInterface object) {

	    super(clinicKey, object);
	}


        @Override
        public Object execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    TaskTypeP taskTypeP = getCurrent(database);

	    //look up persisent descendant objects
	    TaskTypeUtility taskTypeUtility =
		new TaskTypeUtility();
	    TaskType changedTaskType = (TaskType) getNew();
	    // The resource list is replaced as a whole by the changed copy's resources, not merged
	    // with the stored list.
	    LoadedResourceP[] resourcesP = taskTypeUtility.getPersistentResources(database, getClinicKey(), changedTaskType.getResources());

	    //Perform updates
	    taskTypeP.update(changedTaskType.getName(), changedTaskType.getDescription(), 
				      resourcesP, changedTaskType.getDuration(), 
				      changedTaskType.isBillable(), changedTaskType.isTracksExternalOrder(),
				      changedTaskType.getUnitPrice(), changedTaskType.getDefaultChargeDescription(), 
				      changedTaskType.getGLAccountRevenue(), changedTaskType.getGLAccountRefund());
			     
	    // Every existing default procedure is deleted and the full set is then recreated from the
	    // changed copy, so procedure records are not kept across an update; the delete must come
	    // first or the old and new sets would both remain.
	    getCurrent(database).deleteDefaultProcedures(dbManager);
            PatientManagerLocal.createProcedures(getClinicKey(), changedTaskType.getDefaultProcedures(),
                                                 getCurrent(database), dbManager);
	    // Built after the procedures are recreated, so the event reflects the complete new state.
	    TaskType taskType = taskTypeP.getTransient();
	    DBEvent event = new DBEvent(DBEvent.UPDATE, getClinicKey(), taskType.getDBKey(), taskType, true);
	    dbManager.getPublisher().saveEventByThread(event);
	    return taskType;
	}

        @Override
	protected TaskTypeP getCurrent(MtDatabase database) throws PersistenceException {

	    if (mCurrentP == null) {
		mCurrentP = TaskTypeP.lookupId(database, getClinicKey(), getNew().getID());
	    }
	    return (TaskTypeP) mCurrentP;
	}
    } // end of UpdateTaskTypeCommand class


    /**
     * Command object to add a Task.
     */
    IDBAddCommand getTaskAdd(final ClinicDBKey clinicKey,
			     final TaskTypeDBKey typeKey,
			     final String details,
			     final Date dateRequested,
			     final Date dateStarted,
			     final Date dateCompleted,
			     final Date dateScheduled,
			     final int duration,
			     final String notes,
			     final boolean highPriority,
			     final boolean billable, 
			     final int unitPrice,
			     final boolean hasDefaultPrice,
			     final double billableQuantity,
			     final TaskStatusTypeDBKey statusKey,
			     final WorkOrderDBKey workOrderKey,
			     final TaskDBKey[] prerequisiteTaskKeys,
                             final Date prerequisiteDate,
			     final GLAccountNumber glAccount,
			     final AppointmentDBKey apptKey,
                             final ResourceDBKey technicianKey,
                             final String inventoryNumber,
                             final String serialNumber,
                             final ResourceDBKey sponsorKey,
                             final AnatomicalPosition placement,
			     final Procedure[] procedures) {

        // Creates a task. The task id is nextID; each attached procedure draws its own id from the
        // ProcedureP sequence.
        return new IDBAddCommand() {

            @Override
            public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

		// Each key, including the prerequisite task keys, is resolved to its persistent object
		// before the task is built.
		TaskTypeP taskTypeP = (TaskTypeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, typeKey);
		TaskStatusTypeP statusP = (TaskStatusTypeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, statusKey);
		WorkOrderP workOrderP = (WorkOrderP) UtilityManagerLocal.getObjectTIP(database, clinicKey, workOrderKey);
		TaskP[] prerequisiteTasksP = UtilityManagerLocal.getObjectsTIP(database, clinicKey, prerequisiteTaskKeys, TaskP.class);
		AppointmentP appointmentP = (AppointmentP) UtilityManagerLocal.getObjectTIP(database, clinicKey, apptKey);
                ResourceP technicianP = (ResourceP) UtilityManagerLocal.getObjectTIP(database, clinicKey, technicianKey);
                ResourceP sponsorP = (ResourceP) UtilityManagerLocal.getObjectTIP(database, clinicKey, sponsorKey);
                
                // create the new task
                TaskP task = new TaskP(clinicKey, nextID, 
				       taskTypeP, details, dateRequested, dateStarted, dateCompleted, dateScheduled, 
				       duration, notes, highPriority, billable, unitPrice, hasDefaultPrice, billableQuantity, 
				       statusP, workOrderP, prerequisiteTasksP, prerequisiteDate, glAccount,
				       appointmentP, technicianP, inventoryNumber, serialNumber, 
                                       sponsorP, placement, dbManager);

                // save the time changed for the patient or clinic
                WorkOrderP wo = task.getWorkOrder();
                // Only tasks that belong to a work order touch the patient's last activity date;
                // the patient is reached through the work order's treatment plan.
                if (wo != null) {
                    PatientP patientP = workOrderP.getTreatmentPlan().getPatient();
                    // The patient's last activity is set to the new task's creation time.
                    patientP.updateLastActivityDate(task.getCreationTimeDate());
                }

		// Technician and sponsor go onto the user's recent list; a null technician or sponsor is
		// skipped inside the helper.
		updateRecentlyUsedResources(database, dbManager, getClinicKey(), technicianP, sponsorP);

		// Procedures are optional; a null array attaches none.
		if (procedures != null) {
		    for (Procedure curProcedure : procedures) {
			// Each procedure draws its own id from the ProcedureP sequence, separate from nextID,
			// which belongs to the task.
			int procedureID = dbManager.getNextID(clinicKey, "ProcedureP");
			// Every code key on the procedure is resolved to its persistent object in the same
			// clinic.
			ProcedureQuantityMeasureTypeP quantityMeasureTypeP = (ProcedureQuantityMeasureTypeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, curProcedure.getMeasureKey());
			ProcedureCodeP procedureCodeP = (ProcedureCodeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, curProcedure.getProcedureCodeKey());
			ProcedureModCodeP[] modCodeArray = UtilityManagerLocal.getObjectsTIP(database, clinicKey, curProcedure.getProcedureModCodeKeys(), ProcedureModCodeP.class);
			IcdCodeP[] icdArray = UtilityManagerLocal.getObjectsTIP(database, clinicKey, curProcedure.getIcdCodeKeys(), IcdCodeP.class);
			ServicePlaceCodeP servicePlaceCode = (ServicePlaceCodeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, curProcedure.getServicePlaceCodeKey());
                        ServiceTypeCodeP serviceTypeCode = (ServiceTypeCodeP) UtilityManagerLocal.getObjectTIP(database, clinicKey, curProcedure.getServiceTypeCodeKey());
			ResourceP externalFacility = (ResourceP) UtilityManagerLocal.getObjectTIP(database, clinicKey, curProcedure.getExternalFacilityKey());
			// set the rendering day for this procedure to the task's completed, scheduled, started or requested day
			DayDate renderingDay = (task.getDateCompletedDate() != null) ? DayDate.toDayDate(task.getDateCompleted()) : 
			    ((task.getDateScheduledDate() != null) ? DayDate.toDayDate(task.getDateScheduled()) :
			     (task.getDateStartedDate() != null) ? DayDate.toDayDate(task.getDateStarted()) :
			     DayDate.toDayDate(task.getDateRequested()));
			// The caller's Procedure objects are changed in place: the rendering day is set and
			// emergency is forced to false before the persistent procedure is created.
			curProcedure.setRenderingDay(renderingDay);
			curProcedure.setEmergency(false);
                        // The rendering provider comes from the task; its type is null when there
                        // is no provider.
                        ResourceP renderingPro = task.getRenderingProvider();
                        ResourceTypeP renderingProType = ((renderingPro == null) ? null : renderingPro.getType());
                        // The rendering location is the patient's clinic location, found through
                        // the work order's treatment plan; tasks without a work order get null.
                        ClinicLocationP renderingLoc = (wo == null) ? null : wo.getTreatmentPlan().getPatient().getClinicLocation();
                        task.createProcedure(procedureID, curProcedure, quantityMeasureTypeP, procedureCodeP, modCodeArray, renderingPro, renderingProType, renderingLoc, icdArray, servicePlaceCode, serviceTypeCode, externalFacility, null);
		    } // end of for()
		} // end of if (procedures...)
		// No DBEvent is saved in this method; only the transient task is returned.
		Task transientTask = task.getTransient();
		return transientTask;
	    }
            @Override
	    public String getIDKey() {

		return "TaskP";
	    }

	    public ClinicDBKey getClinicKey() {

		return clinicKey;
	    }
	};
    }


    /**
     * Command object to update a Task.
     */
    IDBUpdateCommand getTaskUpdate(ClinicDBKey clinicKey, Task updatedTask) {

	// Task updates use the named subclass below.
	return new UpdateTaskCommand(clinicKey, updatedTask);
    }


    private static class UpdateTaskCommand extends UpdateObjectCommand {


	//constructor
	UpdateTaskCommand(ClinicDBKey clinicKey, Task updatedTask) {
	    super(clinicKey, updatedTask);
	}


    @Override
        public Object execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    Task changedTask = (Task) getNew();

	    // get persisent descendant objects
	    TaskStatusTypeP statusP = (TaskStatusTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedTask.getStatusKey());
	    // The prerequisite keys from the changed copy are resolved all together, and the result
	    // replaces the stored prerequisite list in the update below.
	    TaskP[] prerequisiteTasksP = UtilityManagerLocal.getObjectsTIP(database, getClinicKey(), changedTask.getPrerequisiteTaskKeys(), TaskP.class);
	    AppointmentP appointmentP = (AppointmentP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedTask.getAppointmentKey());
            ResourceP technicianP = (ResourceP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedTask.getTechnicianKey());
            ResourceP sponsorP = (ResourceP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedTask.getSponsorKey());

	    // look up persistent child objects
	    TaskTypeP typeP =
		(TaskTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedTask.getTypeKey());

	    //Perform updates
	    TaskP taskP = (TaskP) getCurrent(database);
	    // The work order and GL account are not among the values passed here, so this update does
	    // not move a task to another work order.
	    taskP.update(typeP, changedTask.getDetails(), changedTask.getDateRequested(), changedTask.getDateStarted(), changedTask.getDateCompleted(), changedTask.getDateScheduled(),
		    changedTask.getDuration(), changedTask.getNotes(), changedTask.isHighPriority(),
		    changedTask.isBillable(), changedTask.getUnitPrice(), changedTask.isHasDefaultPrice(), changedTask.getBillableQuantity(), statusP, prerequisiteTasksP,
                    changedTask.getDatePrerequisite(), appointmentP, technicianP, 
                    changedTask.getInventoryNumber(), changedTask.getSerialNumber(), sponsorP,
                    changedTask.getPlacementPosition(), dbManager);

            // save the time changed for the patient or clinic
            WorkOrderP wo = taskP.getWorkOrder();
            // As with adding, only tasks in a work order update the patient's last activity, here
            // using the task's new last change time.
            if (wo != null) {
                PatientP patientP = wo.getTreatmentPlan().getPatient();
                patientP.updateLastActivityDate(taskP.getLastChangeTimeDate());
            }

	    // The technician and sponsor chosen in the update are put on the recent list; null values
	    // are skipped.
	    updateRecentlyUsedResources(database, dbManager, getClinicKey(), technicianP, sponsorP);
	
	    // Rebuilt from the cached stored object after the update, so the caller gets the saved
	    // state.
	    return getCurrent(database).getTransientObject();
	}

    @Override
	protected ObjectP getCurrent(MtDatabase database)
	        throws PersistenceException {

	    // The lookup result is kept as the general ObjectP type; execute casts it to TaskP.
	    if (mCurrentP == null) {
		mCurrentP =
		    (ObjectP) TaskP.lookupId(database, getClinicKey(), getNew().getID());
	    }
	    return mCurrentP;
	}
    } // end of UpdateTaskCommand class
      

    /**
     * Add the given resources to the user's recently used list and publish a change event for them.
     * @param database            - {@link MtDatabase}
     * @param dbManager           - {@link DBManager}
     * @param clinicKey           - {@link ClinicDBKey}
     * @param resourcesP          - {@link ResourceP} Supports multiple values
     * @throws PersistenceException
     */
    private static void updateRecentlyUsedResources(MtDatabase database, DBManager dbManager, ClinicDBKey clinicKey, ResourceP ... resourcesP) throws PersistenceException{
	// The recent list is kept per location: the default entry location of the user on the current
	// thread.
	ClinicLocationDBKey userLocationKey = ClientSession.getUserDefaultEntryLocationDBKeyByThread();
	// Two parallel lists: the key and the transient copy of each resource sit at the same index,
	// so the event arrays line up.
	List<IDBKey> transientResourceKeys = new ArrayList<IDBKey>(5);
	List<Resource> transientResources = new ArrayList<Resource>(5);
	// Varargs, so callers pass any mix of resources and nulls; only non-null ones are recorded.
	for(ResourceP res : resourcesP){
	    if(res != null){
		ClinicLocationP.addToRecentList(database, userLocationKey, res);
		transientResources.add(res.getTransient());
		transientResourceKeys.add(res.getDBKey());
	    }
	}
        // An event is saved only when at least one resource was recorded; one UPDATE event carries
        // all of them.
        if(!transientResourceKeys.isEmpty()) {
            DBEvent event = new DBEvent(DBEvent.UPDATE, clinicKey, 
        	transientResourceKeys.toArray(new IDBKey[transientResourceKeys.size()]), 
        	transientResources.toArray(new Resource[transientResources.size()]), true);
            dbManager.getPublisher().saveEventByThread(event);
        }
    }


    private static class WorkOrderStatusUtility {


	/**
	 * Ensure that there is one and only one Work Order Status with the isDefault indicator set to true.
	 */
	void prepareForNewSingleton(MtDatabase database, ClinicDBKey clinicKey, boolean isDefault) {

	    // Same clearing pattern as for task statuses, for the single default flag only: every work
	    // order status of the clinic loses the default flag before the new or changed one sets it.
	    if (isDefault) {
		MtObjectIterator<WorkOrderStatusTypeP> itIsDefault =
		    WorkOrderStatusTypeP.workOrderStatusTypeIdIterator(database, clinicKey);
		while (itIsDefault.hasNext()) {
		    WorkOrderStatusTypeP workOrderStatusTypeP = itIsDefault.next();
		    workOrderStatusTypeP.setIsDefault(false);
		}
		itIsDefault.close();
	    } // end of if-block
	}
    } // end of WorkOrderStatusUtility class


    /**
     * Command object to add a WorkOrderStatusType.
     */
    IDBAddCommand getWorkOrderStatusTypeAdd(final ClinicDBKey clinicKey, final String name, final boolean isDefault, final boolean isComplete) {

        // Creates a work order status type after clearing any previous default when the new one is
        // the default.
        return new IDBAddCommand() {

            public Object execute(DBManager dbManager, int nextID) {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
		WorkOrderStatusUtility workOrderStatusUtility =
		    new WorkOrderStatusUtility();

		// Runs before the constructor so the new record's own default flag is not cleared.
		workOrderStatusUtility.prepareForNewSingleton(database, clinicKey, isDefault);
		WorkOrderStatusTypeP workOrderStatusTypeP = new WorkOrderStatusTypeP(database, clinicKey, nextID, name, isDefault, isComplete);
		WorkOrderStatusType workOrderStatusType = workOrderStatusTypeP.getTransient();
		DBEvent event = new DBEvent(DBEvent.CREATE, clinicKey, workOrderStatusType.getDBKey(), workOrderStatusType, true);
		dbManager.getPublisher().saveEventByThread(event);
		return workOrderStatusType;
	    }

	    public String getIDKey() {

		return "WorkOrderStatusTypeP";
	    }

	    public ClinicDBKey getClinicKey() {

		return clinicKey;
	    }
	};
    }


    /**
     * Command object to update a WorkOrderStatusType.
     */
    IDBUpdateCommand getWorkOrderStatusTypeUpdate(ClinicDBKey clinicKey, WorkOrderStatusType updatedType) {

	// Work order status updates use the named subclass below.
	return new UpdateWorkOrderStatusCommand(clinicKey, updatedType);
    }


    private static class UpdateWorkOrderStatusCommand extends UpdateObjectCommand {


	//constructor
	UpdateWorkOrderStatusCommand(ClinicDBKey clinicKey, WorkOrderStatusType updatedType) {
	    super(clinicKey, updatedType);
	}

	
        @Override
        public Object execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    WorkOrderStatusType changedWorkOrderStatusType = (WorkOrderStatusType) getNew();
	    WorkOrderStatusUtility workOrderStatusUtility =
		new WorkOrderStatusUtility();

	    // Clears the default flag on all statuses, including this one, when the changed copy is
	    // default; the update on the next line then sets it again.
	    workOrderStatusUtility.prepareForNewSingleton(database, getClinicKey(), changedWorkOrderStatusType.isDefault());
	    getCurrent(database).update(changedWorkOrderStatusType.getName(), changedWorkOrderStatusType.isDefault(), changedWorkOrderStatusType.isComplete());
	    // getCurrent returns the cached object, so the transient copy reflects the values just
	    // written.
	    WorkOrderStatusType workOrderStatusType = getCurrent(database).getTransient();
	    DBEvent event = new DBEvent(DBEvent.UPDATE, getClinicKey(), workOrderStatusType.getDBKey(), workOrderStatusType, true);
	    dbManager.getPublisher().saveEventByThread(event);
	    return workOrderStatusType;
	}

        @Override
	protected WorkOrderStatusTypeP getCurrent(MtDatabase database) throws PersistenceException {

	    if (mCurrentP == null) {
		mCurrentP = WorkOrderStatusTypeP.lookupId(database, getClinicKey(), getNew().getID());
	    }
	    return (WorkOrderStatusTypeP) mCurrentP;
	}
	

    } // end of UpdateWorkOrderStatusCommand class


    /**
     * Command object to add a work order.
     */
    IDBAddCommand getWorkOrderAdd(WorkFlowCRG.CreateWorkOrderCR dynamicParms) {

	// The request is copied into final locals so the anonymous command can read it when executed
	// later.
	final WorkFlowCRG.CreateWorkOrderCR updateParms = dynamicParms; 
	final ClinicDBKey clinicKey = updateParms.getClinicKey(); 

        return new IDBAddCommand() {

            public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

	    	MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

		// The work order is attached to the treatment plan named in the request.
		TreatmentPlanP treatmentPlanP = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(database, clinicKey, updateParms.getTreatmentPlanKey());

		// verify that the closed day is not before the work order day (when both exist)
		DayDate closedDay = treatmentPlanP.getClosedDay();
		DayDate woDay = updateParms.getDay();
		// Checked only when both days exist. Example: a plan closed on the 10th and a work order
		// dated the 12th throws TREATMENT_PLAN_CLOSED; with no closed day any date passes.
		if( (woDay != null) && (closedDay != null) ) {
		    if(closedDay.before(woDay)) {
                       throw new PersistenceException(new RequestResponse(RequestResponse.TREATMENT_PLAN_CLOSED));
		    }
		}
                
		WorkOrderStatusType statusType = updateParms.getStatus();
		// The status is optional; a null key is passed when the request has none.
		WorkOrderStatusTypeP statusP = (WorkOrderStatusTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), statusType == null ? null : statusType.getDBKey());

		// A second number from the WorkOrderSeq sequence, distinct from nextID, which is the
		// object id drawn for WorkOrderP.
		int id = dbManager.getNextID(clinicKey, "WorkOrderSeq");
		String description = updateParms.getDescription();
		// Built from the request's day, the sequence number, status, description and plan; no
		// tasks are created here.
		WorkOrderP workOrderP = new WorkOrderP(nextID, DayDate.toDate(woDay), id, statusP, description, treatmentPlanP);

                // save the time changed for the patient or clinic
                treatmentPlanP.getPatient().updateLastActivityDate(workOrderP.getCreationTimeDate());

		// No DBEvent is saved in this method; the patient's activity date is updated and the
		// transient work order returned.
		return workOrderP.getTransient();
	    }

	    public String getIDKey() {

		return "WorkOrderP";
	    }

	    public ClinicDBKey getClinicKey() {

		return clinicKey;
	    }
	};
    }


    /**
     * Method to paste a work order into a treatment plan.
     * @param clinicKey          Clinic key
     * @param planKey            Tx plan key to paste the work order into.
     * @param toCopyWoKey        Work order key.
     * @return  an IDBAddCommand.
     */
    IDBAddCommand getWorkOrderPaste(ClinicDBKey clinicKey, TreatmentPlanDBKey planKey, WorkOrderDBKey toCopyWoKey) {

	// The clinic key is copied to a final local for the anonymous class; the key parameters are
	// read the same way inside execute.
	final ClinicDBKey theClinicKey = clinicKey; 

        return new IDBAddCommand() {

            @Override
            public Object execute(DBManager dbManager, int nextID) throws PersistenceException {

                MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

		// Both the target plan and the source work order are resolved in the same clinic.
		TreatmentPlanP treatmentPlanP = (TreatmentPlanP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, planKey);
		WorkOrderP toCopyWO = (WorkOrderP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, toCopyWoKey);

		// verify that the closed day is not before today (when it exists)
		DayDate closedDay = treatmentPlanP.getClosedDay();
		// A pasted work order is dated by its source, but the closed check uses today. Example: a
		// plan closed yesterday rejects any paste.
		DayDate woDay = new DayDate(new Date());
		if (closedDay != null) {
		    if(closedDay.before(woDay)) {
                       throw new PersistenceException(new RequestResponse(RequestResponse.TREATMENT_PLAN_CLOSED));
		    }
		}
		// The copy always starts in the clinic's default work order status rather than the status
		// of the source.
		WorkOrderStatusTypeP statusP = WorkOrderStatusTypeP.getDefaultType(database, theClinicKey);
		int id = dbManager.getNextID(theClinicKey, "WorkOrderSeq");
		// The copy keeps the source work order's date, converted from its stored form.
		Date woCreationDate = ConvertPersistent.toDate(toCopyWO.getDate());
		WorkOrderP workOrderP = new WorkOrderP(nextID, woCreationDate, id, statusP, toCopyWO.getDescription(), treatmentPlanP);

		// deep copy the tasks from the old work order.
		TaskP[] oldTasks = toCopyWO.getTasks();
		// Sorting by creation date and time means the copies are made, and receive ids, in the
		// same order as the originals.
		Arrays.sort(oldTasks, ObjectP.BY_CREATION_DATE_TIME);									// old tasks are copied in creation time order
		TaskP[] newTasks = new TaskP[oldTasks.length];

		// Copies get creation times now, now+1, now+2 in milliseconds, so their creation order
		// matches the sorted originals even within one millisecond.
		final long paddingDeltaTime = 1;								// give each copied task a distinct creation time.
		long newTaskTime = new Date().getTime();

		// acquire rendering provider (may differ from task technician)
		ResourceP renderingProvider = (treatmentPlanP.getManagingProfessional() == null ? treatmentPlanP.getPatient().getInHouseProfessional() : treatmentPlanP.getManagingProfessional());

		// Both statuses are fetched once, before the loop, and reused for every copied task.
		TaskStatusTypeP defaultTaskStatus = TaskStatusTypeP.getDefaultStatus(database, theClinicKey);
		TaskStatusTypeP holdTaskStatus = TaskStatusTypeP.getHoldStatus(database, theClinicKey);
		for (int iTask = 0; iTask < oldTasks.length; iTask++) {

		    TaskP oldTask = oldTasks[iTask];
		    // Each copied task draws its own id from the TaskP sequence, separate from nextID,
		    // which is the work order's.
		    int newTaskKey = dbManager.getNextID(theClinicKey, "TaskP");
		    // The new task copies its fields from the old task and belongs to the new work order.
		    TaskP newTask = new TaskP(theClinicKey, newTaskKey, workOrderP, oldTask, dbManager);
		    newTask.setCreationTime(newTaskTime);
		    newTaskTime += paddingDeltaTime;

                    // override the default status if the task has prerequisites
		    if (oldTask.getPrerequisiteTasksSize() > 0)
			newTask.setStatus(holdTaskStatus);
		    else
			newTask.setStatus(defaultTaskStatus);

	            // set the rendering day for these procedures to the task's completed, scheduled, started or requested day
		    DayDate renderingDay = (newTask.getDateCompletedDate() != null) ? DayDate.toDayDate(newTask.getDateCompleted()) : 
		        ((newTask.getDateScheduledDate() != null) ? DayDate.toDayDate(newTask.getDateScheduled()) :
		        (newTask.getDateStartedDate() != null) ? DayDate.toDayDate(newTask.getDateStarted()) :
		         DayDate.toDayDate(newTask.getDateRequested()));

                    // copy the procedures
		    for (ProcedureP procedureP : oldTask.getProcedures()) {
                        // A fresh ProcedureP id for each copied procedure, so the old and new
                        // procedures stay distinct records.
                        int procedureKey = dbManager.getNextID(theClinicKey, "ProcedureP");
                        Procedure curProcedureT = procedureP.getTransient();      // make a new procedure so that we dont modify the old one.
                        // Only the transient copy is changed, so the old procedure keeps its own
                        // rendering day and emergency flag.
                        curProcedureT.setRenderingDay(renderingDay);
                        curProcedureT.setEmergency(false);
		        // When neither the plan's managing professional nor the patient's in-house
		        // professional is set, the procedure refuses the missing rendering provider and
		        // the paste fails with that message. ICD codes come from the treatment plan, not
		        // from the old procedure.
		        newTask.createProcedure(procedureKey, curProcedureT, procedureP.getQuantityMeasureType(), procedureP.getProcedureCode(), procedureP.getProcedureModCodes(), renderingProvider, (renderingProvider == null ? null : renderingProvider.getType()), treatmentPlanP.getPatient().getClinicLocation(), treatmentPlanP.getIcdCodes(), procedureP.getServicePlaceCode(), procedureP.getServiceTypeCode(), procedureP.getExternalFacility(), null);                
                    }

		    // copy the external documents
                    ExternalDocumentP[] oldDocuments = oldTask.getExternalDocuments();
                    // Each external document is copied as a new record with its own id, given the
                    // old document's title, blob, tags and file name, and attached to the new
                    // task.
                    for (ExternalDocumentP oldDocument: oldDocuments) {
                        ExternalDocumentP newDocument = new ExternalDocumentP(database, theClinicKey, 
                            dbManager.getNextID(theClinicKey, "ExternalDocumentP"),
                            oldDocument.getTitle(), oldDocument.getBlob(), oldDocument.getTags(), 
                            oldDocument.getExternalFileName(), dbManager);
                        newTask.addExternalDocument(newDocument);
                    } // end of for()

		    // Stored at the same index as its original, which lets the second pass map old tasks
		    // to new ones by position.
		    newTasks[iTask] = newTask;

		} // end of for loop copying tasks

		// copy the prerequisite task dependencies (must be done after all the tasks are copied first)
		
		for (int iTask = 0; iTask < oldTasks.length; iTask++) {

		    // get the old and new tasks
		    TaskP oldTask = oldTasks[iTask];
		    // newTasks[i] is the copy of oldTasks[i], set up in the first loop.
		    TaskP newTask = newTasks[iTask];

                    // make sure the new task does not have an appointment
                    if (newTask.getAppointment() != null) {
                        // A pasted task starts with no appointment.
                        newTask.clearAppointment();
                    }
                    // also make sure the date prerequisite is null.
                    newTask.setDatePrerequisite(ConvertPersistent.toLong((Date) null));

		    // copy prerequisite tasks
		    if (oldTask.getPrerequisiteTasksSize() > 0) {
			
			// The old task's prerequisites are mapped to their copies among the new tasks.
			TaskP[] oldPreTasks = oldTask.getPrerequisiteTasks();
			ArrayList<TaskP> newPreTasks = new ArrayList<>();
			
			// map previous tasks to corresponding new ones for new prerequisite list
			for (int iPreTask = 0; iPreTask < oldPreTasks.length; iPreTask++) {
			    
			    TaskP oldPreTask = oldPreTasks[iPreTask];

			    // Linear search by id through the sorted originals. A prerequisite outside the
			    // source work order has no match and is dropped. Example: if C needs A and X,
			    // where X is elsewhere, the copy of C needs only the copy of A.
			    for (int iSearch = 0; iSearch < oldTasks.length; iSearch++) {
				
				if (oldTasks[iSearch].getId() == oldPreTask.getId()) {
				    newPreTasks.add(newTasks[iSearch]);
				    break;
				}
			    }
			}
			// set prerequisites for new tasks
			newTask.setPrerequisiteTasks(newPreTasks.toArray(new TaskP[newPreTasks.size()]));
		    }
		} // end of for loop copying predecessor task dependencies
                
                
                // save the time changed for the patient or clinic
                treatmentPlanP.getPatient().updateLastActivityDate(workOrderP.getCreationTimeDate());

		// No DBEvent is saved in this method; the new work order's transient copy is returned
		// after the patient's activity date is updated.
		return workOrderP.getTransient();
	    }

	    public String getIDKey() {

		return "WorkOrderP";
	    }

	    public ClinicDBKey getClinicKey() {

		return theClinicKey;
	    }
	};
    }

  
    /**
     * Update class for work order.
     */
    private static class UpdateWorkOrderCommand extends UpdateObjectCommand {


	//constructor
	UpdateWorkOrderCommand(ClinicDBKey clinicKey, WorkOrder updatedWorkOrder) {
	    super(clinicKey, updatedWorkOrder);
	}


        @Override
        public Object execute(DBManager dbManager) throws PersistenceException {

	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();
	    WorkOrder changedWorkOrder = (WorkOrder) getNew();

	    // look up persistent child objects
	    TreatmentPlanDBKey treatmentPlanKey = changedWorkOrder.getTreatmentPlanExtendedDBKey();
	    // The plan comes from the changed copy, so an update can move the work order to another
	    // treatment plan.
	    TreatmentPlanP treatmentPlanP =
		(TreatmentPlanP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), treatmentPlanKey);
            WorkOrderStatusType changedStatus = changedWorkOrder.getStatus();

	    // The status is optional; a null key is passed when the changed copy has none.
	    WorkOrderStatusTypeP statusP = (WorkOrderStatusTypeP) UtilityManagerLocal.getObjectTIP(database, getClinicKey(), changedStatus == null ? null : changedStatus.getDBKey());

	    //Perform updates
	    WorkOrderP workOrderP = (WorkOrderP) getCurrent(database);
	    // Date, status, description and plan are written; the tasks are not touched by this
	    // update.
	    workOrderP.update(changedWorkOrder.getDate(), statusP, changedWorkOrder.getDescription(), treatmentPlanP);

	    // save the time changed for the patient or clinic
	    treatmentPlanP.getPatient().updateLastActivityDate(workOrderP.getLastChangeTimeDate());

	    // Rebuilt from the stored object after the update, so the caller sees the saved values.
	    return getCurrent(database).getTransientObject();
	}

        @Override
	protected ObjectP getCurrent(MtDatabase database) throws PersistenceException {

	    if (mCurrentP == null) {
		mCurrentP =
		((ObjectP) WorkOrderP.lookupId(database, getClinicKey(), getNew().getID()));
	    }
	    return mCurrentP;
	}
    } // end of UpdateWorkOrderCommand class


    /**
     * Command object to update a work order.
     */
    IDBUpdateCommand getWorkOrderUpdate(ClinicDBKey clinicKey, WorkOrder workOrder) {

	return new UpdateWorkOrderCommand(clinicKey, workOrder);
    }


    /**
     * Compute the task practitioner time load for a range of days.
     */
    IDBReadOnlyCommand getResourceDayLoadQuery(final ClinicDBKey theClinicKey, final Date theStartDate, final Date theEndDate, final LoadedResource theLoadedResource, final Logger theLogger) {

        // Returns one ResourceDayLoad per calendar day from start to end, each holding the summed
        // minutes of tasks scheduled that day whose type uses the given loaded resource.
        return new IDBReadOnlyCommand() {

            @Override
            public Object execute(DBManager dbManager) throws PersistenceException {

                    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

                    // check if capacity is applicable
                    if (theLoadedResource == null) {
                        // With no loaded resource there is nothing to measure, so an empty list is
                        // returned without touching the database.
                        return new ArrayList<ResourceDayLoad>(0);
                    }

                    // get the beginning long dates
                    long startDateLong = UtilityManagerLocal.getQueryStartDateLong(theStartDate);
                    long endDateLong = UtilityManagerLocal.getQueryEndDateLong(DayDate.toDayDate(theEndDate));

                    // get number of days input
                    GregorianCalendar startGC = new GregorianCalendar();
                    // Normalised to midnight; startGC stays fixed as the day-zero reference for
                    // every index computed below.
                    startGC.setTime(theStartDate);
                    startGC.set(Calendar.HOUR_OF_DAY, 0);
                    startGC.set(Calendar.MINUTE, 0);
                    startGC.set(Calendar.SECOND, 0);
                    startGC.set(Calendar.MILLISECOND, 0);

                    GregorianCalendar testGC = new GregorianCalendar();
                    testGC.setTime(theEndDate);
                    testGC.set(Calendar.HOUR_OF_DAY, 0);
                    testGC.set(Calendar.MINUTE, 0);
                    testGC.set(Calendar.SECOND, 0);
                    testGC.set(Calendar.MILLISECOND, 0);

                    int numberDays = 0; 
                    // Counts days by stepping the end midnight back until it is no longer after
                    // the start midnight. Example: start Monday 15:00 and end Wednesday 09:00 give
                    // midnights two days apart, so numberDays is 2 and rangeDays 3. An end before
                    // the start gives rangeDays 1.
                    while(startGC.before(testGC)) {
                        testGC.add(Calendar.DAY_OF_YEAR, -1);
                        numberDays++;
                    }
                    int rangeDays = numberDays+1;
        
                    // get persistent object
                    LoadedResourceP loadedResourceP = 
                        (LoadedResourceP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, theLoadedResource.getDBKey());
                    // The transient resource is built once and shared by every day entry.
                    LoadedResource loadedResourceT = loadedResourceP.getTransient();

                    // set up the treatment time structures
                    ResourceDayLoad[] dayLoads = new ResourceDayLoad[rangeDays];
                    // testGC is reused as a day cursor from the start midnight; each entry starts
                    // with a load of zero.
                    testGC.setTime(theStartDate);
                    testGC.set(Calendar.HOUR_OF_DAY, 0);
                    testGC.set(Calendar.MINUTE, 0);
                    testGC.set(Calendar.SECOND, 0);
                    testGC.set(Calendar.MILLISECOND, 0);
                    for (int iDay = 0; iDay < rangeDays; iDay++) {
                        Date dayDate = new Date(testGC.getTime().getTime());
                        dayLoads[iDay] = new ResourceDayLoad(iDay, loadedResourceT, dayDate, 0, null, null);
                        testGC.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    // call the iterator to get a datescheduled ordered list
                    MtObjectIterator<TaskP> taskIt = TaskP.dateScheduledIterator(database, theClinicKey, startDateLong, endDateLong);
                    try {
                        while (taskIt.hasNext()) {

                            // get the task and check the capacity unit types
                            TaskP taskP = taskIt.next();
                            LoadedResourceP[] capacityArray = taskP.getType().getResources();
                            // Scans the resources of the task's type from the last to the first;
                            // the break after a hit means a task adds its minutes at most once.
                            for (int iCap = capacityArray.length-1; iCap >= 0; iCap--) {

                                // if there is a match for this capacity unit
                                if(capacityArray[iCap].equals(loadedResourceP) == true) {

                                    // compute the index for this day and add to the load image
                                    testGC.setTime(taskP.getDateScheduledDate());
                                    testGC.set(Calendar.HOUR_OF_DAY, 0);
                                    testGC.set(Calendar.MINUTE, 0);
                                    testGC.set(Calendar.SECOND, 0);
                                    testGC.set(Calendar.MILLISECOND, 0);
                                    int numberDaysBefore = 0; 
                                    // Counts days back to the start midnight to get the day index.
                                    // Example: a task on Tuesday with start Monday gives index 1.
                                    while(startGC.before(testGC)) {
                                        testGC.add(Calendar.DAY_OF_YEAR, -1);
                                        numberDaysBefore++;
                                    }
                                    try {
                                        // An index beyond the array is caught below; that task
                                        // adds nothing and the scan goes on.
                                        ResourceDayLoad dayLoadP = dayLoads[numberDaysBefore];
                                        // Adds the task's duration in minutes to that day's load.
                                        dayLoadP.setLoad(dayLoadP.getLoad() + taskP.getDurationInMinutes());
                                        break;

                                    } catch(ArrayIndexOutOfBoundsException e) {
                                        // the day index may fall outside the range. Report the exception in the log
                                        String startDesc = DateFormat.getDateInstance().format(new Date(startDateLong));
                                        String endDesc = DateFormat.getDateInstance().format(new Date(endDateLong));
                                        String oneScheduledDesc = DateFormat.getDateInstance().format(taskP.getDateScheduledDate());
                                        String oneLastChangedDesc = DateFormat.getDateInstance().format(taskP.getLastChangeTimeDate());
                                        // Logs the exception and a line with the task, the query
                                        // range and the calendar fields of the computed day to
                                        // help trace the out-of-range index.
                                        theLogger.println(e);
                                        theLogger.println("WorkFlowCommandFactory Load Query Error: Task id "+taskP.getId()+"  Task type "+taskP.getType().getName()+"  Task scheduled "+oneScheduledDesc+"  Task last changed "+oneLastChangedDesc+"  Query start "+startDesc+"  Query end "+endDesc+"  testCal "+testGC.get(Calendar.DAY_OF_MONTH)+" "+testGC.get(Calendar.MONTH)+" "+testGC.get(Calendar.YEAR)+" "+testGC.get(Calendar.HOUR_OF_DAY)+" "+testGC.get(Calendar.MINUTE)+" "+testGC.get(Calendar.SECOND)+" "+testGC.get(Calendar.MILLISECOND), true);
                                        break;
                                    }
                                }
                            }
                        }

                        // copy the array into a list
                        ArrayList<ResourceDayLoad> loadDataList = new ArrayList<ResourceDayLoad>(dayLoads.length);
                        for (int iDay = 0; iDay < dayLoads.length; iDay++) {
                            ResourceDayLoad dayLoad = dayLoads[iDay];
                            loadDataList.add(dayLoad);
                        }
                        return loadDataList;

                    } finally {
                        // The iterator is closed in finally, so it is released both on return and
                        // on an exception.
                        taskIt.close();
                    }
            }
        };
    }


    /**
     * Get all tasks matching the supplied criteria.
     */
    IDBReadOnlyCommand getTaskQuery(final ClinicDBKey theClinicKey,
						 final TaskType theTaskType,
						 final TaskStatusType theTaskStatus,
						 final LoadedResource theLoadedResource, 
						 final Date theStartDeltaRequestedTime, final Date theEndDeltaRequestedTime, 
						 final Date theStartDueTime, final Date theEndDueTime,
						 final Date theStartDeltaScheduledTime, final Date theEndDeltaScheduledTime, 
						 final Byte theChargedOption,
						 final Byte theBillableOption,
						 final ClinicLocationDBKey queryLocationKey) {

	// Builds one query over TaskP from the filters given; every null filter adds no clause.
	return new IDBReadOnlyCommand() {

	    @Override
	    public Object execute(DBManager dbManager) throws PersistenceException {

		MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

    		// start the creation of query
		SqlQueryBuilder bldr = new SqlQueryBuilder(theClinicKey, TaskP.getClass(database));

		// add the date clauses
		if (theStartDeltaRequestedTime != null) {
		    // Start bounds use the exact time given and a strict greater-than.
		    bldr.addComparisonClause(TaskP.getDateRequestedAttribute(database), SqlComparison.GT, theStartDeltaRequestedTime.getTime());
		}
		if (theEndDeltaRequestedTime != null) {
		    // End bounds go through getQueryEndDateLong on the day of the given date, with a
		    // strict less-than.
		    long endTime = UtilityManagerLocal.getQueryEndDateLong(DayDate.toDayDate(theEndDeltaRequestedTime));
		    bldr.addComparisonClause(TaskP.getDateRequestedAttribute(database), SqlComparison.LT, endTime);
		}
		if (theStartDueTime != null) {
		    bldr.addComparisonClause(TaskP.getDateDueAttribute(database), SqlComparison.GT, theStartDueTime.getTime());
		}
		if (theEndDueTime != null) {
		    long endTime = UtilityManagerLocal.getQueryEndDateLong(DayDate.toDayDate(theEndDueTime));
		    bldr.addComparisonClause(TaskP.getDateDueAttribute(database), SqlComparison.LT, endTime);
		}
		if (theStartDeltaScheduledTime != null) {
                    DayDate.toDayDate(theStartDeltaScheduledTime);
		    bldr.addComparisonClause(TaskP.getDateScheduledAttribute(database), SqlComparison.GT, theStartDeltaScheduledTime.getTime());
		}
		if (theEndDeltaScheduledTime != null) {
		    long endTime = UtilityManagerLocal.getQueryEndDateLong(DayDate.toDayDate(theEndDeltaScheduledTime));
		    bldr.addComparisonClause(TaskP.getDateScheduledAttribute(database), SqlComparison.LT, endTime);
		}

		// add clause for Task Type
		if (theTaskType != null) {
		    // The task type is matched by id through the task's type relationship.
		    bldr.addComparisonClause(TaskP.getTypeRelationship(database), TaskTypeP.getIdAttribute(database), SqlComparison.EQ, theTaskType.getDBKey().getID());
		}

		// add clause for resource if supplied
		LoadedResourceP loadedResourceP =
		(LoadedResourceP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, theLoadedResource == null ? null : theLoadedResource.getDBKey());

		// check if capacity is applicable
		if (loadedResourceP != null) {
                    List <String> sqlClauseList = new ArrayList<>();
                    TaskTypeP[] typeArray = loadedResourceP.getTaskTypes();
                    for (TaskTypeP curType : typeArray) {
                        String capClause = SqlQueryBuilder.createClauseComparison(TaskP.getTypeRelationship(database), 
                                        TaskTypeP.getIdAttribute(database), SqlComparison.EQ, String.valueOf(curType.getId()), false);
                        sqlClauseList.add(capClause);
                    }
                    bldr.addComparisonClauseWithOptionalElements(sqlClauseList.toArray(new String[sqlClauseList.size()]));
		}

                // return task that is either related to this location OR not related to any work order.
                ClinicLocationP queryLocationP = (ClinicLocationP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, queryLocationKey);
                // Keeps tasks whose work order's plan's patient is at this location, and tasks
                // with no work order at all.
                if (queryLocationP != null) {

                    // relationship is by way of work order and treatment plan
                    MtRelationship[] locationRelationship = new MtRelationship[4];
                    // The four relationships form the path task, work order, treatment plan,
                    // patient, clinic location, ending at the location id.
                    locationRelationship[0] = TaskP.getWorkOrderRelationship(database);
                    locationRelationship[1] = WorkOrderP.getTreatmentPlanRelationship(database);
                    locationRelationship[2] = TreatmentPlanP.getPatientRelationship(database);
                    locationRelationship[3] = PatientP.getClinicLocationRelationship(database);
                    String queryLocationRelationship = SqlQueryBuilder.createClauseComparison(locationRelationship, ClinicLocationP.getIdAttribute(database), 
                        SqlComparison.EQ, String.valueOf(queryLocationP.getId()), false);

                    // task not work order related
                    String notWODefined = SqlQueryBuilder.createClauseComparison(TaskP.getWorkOrderRelationship(database),  
                        WorkOrderP.getIdAttribute(database), SqlComparison.NULL, null, false);

                    // add them as an optional comparison
                    bldr.addComparisonClauseWithOptionalElements(queryLocationRelationship, notWODefined);  
                }


		// add clause for Task Status
		TaskStatusTypeP statusP =
		(TaskStatusTypeP) UtilityManagerLocal.getObjectTIP(database, theClinicKey, theTaskStatus == null ? null : theTaskStatus.getDBKey());
                
		if (statusP != null) {
                    // For the default status a task must also be ready: its prerequisite date is
                    // at or before now, or not set.
                    if (statusP.getIsDefault()) {
			// add queries for the default status and where the prerequisite date is older than now
			bldr.addComparisonClause(TaskP.getStatusRelationship(database), TaskStatusTypeP.getIdAttribute(database), SqlComparison.EQ, statusP.getId());

			// this query is for statuses that are set as ready.
			String prerequisiteBeforeNow = SqlQueryBuilder.createClauseComparison(TaskP.getDatePrerequisiteAttribute(database), 
                                                                                              SqlComparison.LE, String.valueOf(System.currentTimeMillis()), false);

			// this query is for statuses that have not set a ready date.
			String printPrereqNotSet = SqlQueryBuilder.createClauseComparison(TaskP.getDatePrerequisiteAttribute(database), 
                                                                                              SqlComparison.NULL, null, false);

			// the default task may or may not have a ready date - so add it as an optional list.
			bldr.addComparisonClauseWithOptionalElements(new String[]{prerequisiteBeforeNow, printPrereqNotSet});

                    } else if (statusP.getIsHold()) {
			// add queries for the hold status OR ((the default status) and where the prerequisite date is younger than now)
			// query the hold status
			String queryHold = SqlQueryBuilder.createClauseComparison(TaskP.getStatusRelationship(database),  
                                                                                  TaskStatusTypeP.getIdAttribute(database), SqlComparison.EQ, String.valueOf(statusP.getId()), false);

			// For the hold status, default-status tasks whose prerequisite date is still in the
			// future count as held too. Example: a default task ready in one hour is listed under
			// hold, not default.
			long nowTime = System.currentTimeMillis();

			// query the default + prerequisite not ready condition
			TaskStatusTypeP defaultStatus = TaskStatusTypeP.getDefaultStatus(database, theClinicKey);
			// The clinic's default status is looked up here because the held list also includes
			// some default-status tasks.
			String queryDefaultStatus = SqlQueryBuilder.createClauseComparison(TaskP.getStatusRelationship(database), TaskStatusTypeP.getIdAttribute(database), SqlComparison.EQ, String.valueOf(defaultStatus.getId()), false);
			String queryPrereqNotSet = SqlQueryBuilder.createClauseComparison(TaskP.getDatePrerequisiteAttribute(database), 
                                                                                          SqlComparison.GT, String.valueOf(nowTime), false);
			// The default status and the future ready date must both hold for this element; it is
			// then an alternative to the plain hold status.
			String queryDefaultAndPrereq = SqlQueryBuilder.createConjunction(queryDefaultStatus, queryPrereqNotSet);

			// add a list as a single conjunction element
			bldr.addComparisonClauseWithOptionalElements(new String[]{queryHold, queryDefaultAndPrereq});

                    } else { 
			// use standard case. non default status that is not hold
			bldr.addComparisonClause(TaskP.getStatusRelationship(database), TaskStatusTypeP.getIdAttribute(database), SqlComparison.EQ, statusP.getId());
                    }
		}

		// add a clause of "is billable"
		if (theBillableOption != null) {
                    // The billable option is compared with YES_PARM, so any other value selects
                    // tasks that are not billable.
                    bldr.addComparisonClause(TaskP.getIsBillableAttribute(database), SqlComparison.EQ, WorkFlowCRG.YES_PARM.equals(theBillableOption));
		}

		List<TaskP> queryResults = new ArrayList<>();

		// execute the query and return the results
		try {

		    // The statement is closed in the inner finally whether or not reading the results
		    // succeeds.
		    Statement stmt = database.createStatement();
		    try {
			String clause = bldr.getQueryString();
			MtResultSet rs = (MtResultSet) stmt.executeQuery(clause);
			rs.setFetchObjectNumber(0);
			while (rs.next()) {
			    // The first column holds the task object itself.
			    TaskP task = (TaskP) rs.getObject(1);
			    queryResults.add(task);
			}
		    } finally {

		        stmt.close();
                    }
		} catch (SQLException e) {
		    // An SQL failure is rethrown as an unchecked exception, not as a PersistenceException.
		    throw new RuntimeException("SQL query failure9", e);
		}

                // the "is charged" filter is applied to the query results
                if (theChargedOption != null) {
                    ArrayList<TaskP> resultsNew = new ArrayList<>();
                    Iterator<TaskP> it = queryResults.iterator();
                    while (it.hasNext()) {
                        TaskP taskP = it.next();
                        if (taskP.isCharged() == (WorkFlowCRG.YES_PARM.equals(theChargedOption))) {
                            resultsNew.add(taskP);
                        }
                    }
                    queryResults = resultsNew;
                }

                // The persistent tasks are converted to transient copies before they leave the
                // command.
                return UtilityManagerLocal.getTransientObjectsTIP(queryResults);
            }
	};
    }


    /**
     * Method to store an external order file for a task
     * @param clinicKey {@link ClinicDBKey}
     * @param taskKey   {@link TaskDBKey}
     * @param blobKey   {@link BlobDBKey}
     * @return  an IDBOtherCommand
     */
    IDBOtherCommand storeExternalOrderFile(final ClinicDBKey clinicKey, final TaskDBKey taskKey, final BlobDBKey blobKey){
	// Replaces a task's order file with the given blob and, when the clinic has a matching status,
	// marks the task as submitted.
	return new IDBOtherCommand() {
	    @Override
	    public Object execute (DBManager dbManager) throws PersistenceException {
		MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

		// get the task
		TaskP task = TaskP.lookupId(database, clinicKey, taskKey.getID());

		// lookup blob
		BlobP blob = BlobP.lookupId(database, clinicKey, blobKey.getID());

		// remove old order file if exists
		MtObjectIterator<ExternalDocumentP> docIt 
			= task.externalDocumentsIterator();
		while (docIt.hasNext()) {
		    ExternalDocumentP extDoc = docIt.next();
		    // Deletes every existing document whose file name equals the fixed order file name
		    // exactly, so at most the new one remains under that name.
		    if ("order.vzip".equals(extDoc.getExternalFileName())) {
			extDoc.delete(dbManager);
		    }
		}
		docIt.close();
		
		// The new document gets a fresh ExternalDocumentP id, a fixed title, no tags, the fixed
		// order file name and the given blob.
		ExternalDocumentP extDoc = new ExternalDocumentP(database, clinicKey, 
			dbManager.getNextID(clinicKey, "ExternalDocumentP"),
			"Variform3D Order File", blob, null, "order.vzip", dbManager);
                task.addExternalDocument(extDoc);
		
		// Searches this clinic's task statuses and takes the first one
		// matching ORDER_SUBMITTED.
		MtObjectIterator<TaskStatusTypeP> it 
			= TaskStatusTypeP.taskIdIterator(database, clinicKey);
		TaskStatusTypeP newStatusP = null;
		while (it.hasNext()) {
		    TaskStatusTypeP statusP = it.next();
		    TaskStatusType status = statusP.getTransient();
		    if (UpdateExternalOrderStatusSR.Status.ORDER_SUBMITTED.matches(status)) {
			newStatusP = statusP;
			break;
		    }
		}
		it.close();
		
		// When no status matches, the task's status is left unchanged.
		if (newStatusP != null) {
		    task.setStatus(newStatusP);
		}

		// Returns null; the effect lies only in the stored changes.
		return null;
	    }
	};
    }

    IDBOtherCommand updateExternalOrderStatus(ClinicDBKey clinicKey, 
		    TaskDBKey taskKey,
		    UpdateExternalOrderStatusSR.Status newStatus) {
        // The named class below holds the same three values as final fields.
        return new UpdateExternalOrderStatusCommand(clinicKey, taskKey, newStatus);
    }

    /**
     * Class to update external order status
     */
    private static class UpdateExternalOrderStatusCommand
        implements IDBOtherCommand {

	/**
	 * All three are set once in the constructor and read when the command runs.
	 */
	private final ClinicDBKey clinicKey;
	private final TaskDBKey taskKey;
	private final UpdateExternalOrderStatusSR.Status newStatus;

	public UpdateExternalOrderStatusCommand (ClinicDBKey clinicKey, 
		    TaskDBKey taskKey,
		    UpdateExternalOrderStatusSR.Status newStatus) {

	    this.clinicKey = clinicKey;
	    this.taskKey = taskKey;
	    this.newStatus = newStatus;
	}

	@Override
	public Object execute (DBManager dbManager) throws PersistenceException {
	    MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

	    // get the task
	    TaskP task = TaskP.lookupId(database, clinicKey, taskKey.getID());

	    // get status object
	    MtObjectIterator<TaskStatusTypeP> it 
		    = TaskStatusTypeP.taskIdIterator(database, clinicKey);
	    // The first of this clinic's statuses that matches newStatus wins. When none matches, the
	    // task's status is left as it is.
	    TaskStatusTypeP newStatusP = null;
	    while (it.hasNext()) {
		TaskStatusTypeP statusP = it.next();
		TaskStatusType status = statusP.getTransient();
		if (newStatus.matches(status)) {
		    newStatusP = statusP;
		    break;
		}
	    }
	    // Closed after the search, whether or not a match stopped the loop early.
	    it.close();

	    if (newStatusP != null) {
		task.setStatus(newStatusP);
	    }

	    // Returns null; the only effect is the possible status change.
	    return null;
	}

    }

    /**
     * Method to query for the latest external order file of a task
     * @param clinicKey {@link ClinicDBKey}
     * @param taskKey   {@link TaskDBKey}
     * @return  an IDBOtherCommand
     */
    IDBOtherCommand getPreviousExternalOrderFile(final ClinicDBKey clinicKey, final TaskDBKey taskKey) {

        // Finds the task's most recently changed order file and returns its blob key, or null when
        // the task has none.
        return new IDBOtherCommand() {
	    @Override
	    public Object execute(DBManager dbManager) throws PersistenceException {

		MtDatabase database = (MtDatabase) dbManager.getCurrentDB();

		// get the task
		TaskP task = TaskP.lookupId(database, clinicKey, taskKey.getID());

		// get external documents
		ExternalDocumentP[] docs = task.getExternalDocuments();
		ExternalDocumentP returnDoc = null;

		// Picks the latest order file by last change time; with a strict less-than, a tie keeps
		// the earlier one. Example: files changed at 100 and 200 return the blob key of the
		// second.
		for (ExternalDocumentP doc : docs) {
		    // The file name is compared ignoring case here.
		    if (doc.getExternalFileName().equalsIgnoreCase("order.vzip")) {
			if ((returnDoc == null) || (returnDoc.getLastChangeTime() < doc.getLastChangeTime())) {
			    returnDoc = doc;
			}
		    }
		}

		// A task with no order file yields null rather than an exception.
		if (returnDoc == null) {
		    return null;
		} else {
		    return returnDoc.getBlob().getDBKey();
		}
	    }
	};
    }

}
