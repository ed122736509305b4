package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.security.auth.Subject;

/**
 * Persistent work order found by clinic and id through the workOrderId index. It links to one
 * treatment plan, one status, one requesting resource and an ordered list of tasks. The create,
 * update and delete permissions all name the runtime class.
 */
public class WorkOrderP
    extends ObjectP
    implements IPermissibleItem
{
	/**
	 * The loader names this class by a string, so that string does not follow a rename of the
	 * class.
	 */
	private static int CID =
	    MtDatabase.allocCID (
	        new MtClass.Loader ("com.dordenia.persist.clinic.WorkOrderP"));

	/**
	 * Returns the MtClass object for this class.
	 * 
	 * @param db MtDatabase object.
	 * @return MtClass object for this class.
	 */
	public static MtClass
	getClass (MtDatabase db)
	{
		return (MtClass) db.getCachedObject (CID);
	}

	/**
	 * Constructs a WorkOrderP object for the given database/OID.
	 * Should never be called directly - use database.getCachedObject to
	 * access persistent objects.
	 * 
	 * @param db MtDatabase object.
	 * @param mtOid MtObject identifier (OID).
	 */
	public
	WorkOrderP (MtDatabase db, int mtOid)
	{
		super (db, mtOid);
	}

	/**
	 * Constructs a WorkOrderP object for the given class.
	 * 
	 * @param mtCls MtClass object.
	 */
	protected
	WorkOrderP (MtClass mtCls)
	{
		super (mtCls);
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>WorkOrderP</code>
	 * and its subclasses.
	 * 
	 * @param db MtDatabase object.
	 * @return MtObjectIterator over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	instanceIterator
	    (MtDatabase db)
	{
		return getClass (db).instanceIterator (WorkOrderP.class);
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>WorkOrderP</code> and its subclasses.
	 * <code>numObjPerBuffer</code> controls the number of objects copied
	 * at one time from the server to the client.
	 * 
	 * @param db MtDatabase object.
	 * @param numObjPerBuffer
	 * @return MtObjectIterator over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	instanceIterator
	    (MtDatabase db, int numObjPerBuffer)
	{
		return getClass (db).instanceIterator (
		    numObjPerBuffer, WorkOrderP.class);
	}
	/**
	 * Returns the number of instances of class
	 * WorkOrderP and of its subclasses.
	 * 
	 * @param db MtDatabase object.
	 * @return The number of instances.
	 */
	public static long
	getInstanceNumber
	    (MtDatabase db)
	{
		return getClass (db).getInstanceNumber();
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>WorkOrderP</code> but not its subclasses.
	 * 
	 * @param db MtDatabase object.
	 * @return <code>MtObjectIterator</code> over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	ownInstanceIterator
	    (MtDatabase db)
	{
		return getClass (db).ownInstanceIterator (WorkOrderP.class);
	}
	/**
	 * Returns an <code>MtObjectIterator</code> over all instances of
	 * class <code>WorkOrderP</code> but not of its subclasses.
	 * <code>numObjPerBuffer</code> controls the number of objects copied
	 * at one time from the server to the client.
	 * 
	 * @param db MtDatabase object.
	 * @param numObjPerBuffer
	 * @return <code>MtObjectIterator</code> over all instances.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	ownInstanceIterator
	    (MtDatabase db, int numObjPerBuffer)
	{
		return getClass (db).ownInstanceIterator (
		    numObjPerBuffer, WorkOrderP.class);
	}

	/**
	 * Returns the number of instances of class
	 * <code>WorkOrderP</code> but not of its subclasses.
	 * 
	 * @param db MtDatabase object.
	 * @return The number of instances.
	 */
	public static long
	getOwnInstanceNumber
	    (MtDatabase db)
	{
		return getClass (db).getOwnInstanceNumber();
	}

	/**
	 * Attribute and relationship ids are allocated against CID. Static fields initialise in
	 * textual order, so they must stay below it.
	 */
	private static int descriptionCID =
	    MtDatabase.allocCID (
	        new MtAttribute.Loader (
	            "description",
	            CID));



	/**
	 * Returns the <code>MtAttribute</code> object representing
	 * the description attribute.
	 * 
	 * @param db MtDatabase object.
	 * @return MtAttribute object for the description attribute.
	 */
	public static MtAttribute
	getDescriptionAttribute (MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject (descriptionCID);
	}

	/**
	 * Returns a description of this work order.
	 */
	public final String
	getDescription()
	{
		return getString (getDescriptionAttribute (getMtDatabase()));
	}
	
	/**
	 * Sets a description of this work order.
	 * 
	 * @param val The description of this work order.
	 */
	public final void
	setDescription (String val)
	{
		setString (getDescriptionAttribute (getMtDatabase()), val);
	}
	
	/**
	 * Removes a description of this work order.
	 */
	public final void
	removeDescription()
	{
		removeValue (getDescriptionAttribute (getMtDatabase()));
	}
	
	/**
	 * Checks whether the value of the <code>description</code>
	 * attribute is null.
	 * 
	 * @return whether the value of the description is null.
	 */
	public final boolean
	isDescriptionNull()
	{
		return isNull (getDescriptionAttribute (getMtDatabase()));
	}
	
	/**
	 * Checks whether the value of the <code>description</code>
	 * attribute is its default value (<code>NULL</code> for String).
	 * 
	 * @return whether the value of the description is its default.
	 */
	public final boolean
	isDescriptionDefaultValue()
	{
		return isDefaultValue (getDescriptionAttribute (getMtDatabase()));
	}
	
	private static int sequenceNumberCID =
	    MtDatabase.allocCID (
	        new MtAttribute.Loader (
	            "sequenceNumber",
	            CID));
	
	/**
	 * Returns the <code>MtAttribute</code> object representing
	 * the sequenceNumber attribute.
	 * 
	 * @param db MtDatabase object.
	 * @return MtAttribute object for the sequenceNumber attribute.
	 */
	public static MtAttribute
	getSequenceNumberAttribute (MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject (sequenceNumberCID);
	}
	
	/**
	 * @return Numbering sequence of work order for the patient.
	 */
	public final int
	getSequenceNumber()
	{
		return getInteger (getSequenceNumberAttribute (getMtDatabase()));
	}
	
	/**
	 * @param val Numbering sequence of work order for the patient.
	 */
	public final void
	setSequenceNumber (int val)
	{
		setInteger (getSequenceNumberAttribute (getMtDatabase()), val);
	}
	
	/**
	 * Removes a Numbering sequence of work order for the patient.
	 */
	public final void
	removeSequenceNumber()
	{
		removeValue (getSequenceNumberAttribute (getMtDatabase()));
	}
	
	/**
	 * Checks whether the value of the <code>sequenceNumber</code>
	 * attribute is null.
	 *
	 * @return Whether the value of the sequenceNumber is null.
	 */
	public final boolean
	isSequenceNumberNull()
	{
		return isNull (getSequenceNumberAttribute (getMtDatabase()));
	}
	
	/**
	 * Checks whether the value of the <code>sequenceNumber</code>
	 * attribute is its default value (<code>0</code> for int).
	 * 
	 * @return whether the value of the sequenceNumber is its default.
	 */
	public final boolean
	isSequenceNumberDefaultValue()
	{
		return isDefaultValue (getSequenceNumberAttribute (getMtDatabase()));
	}
	
	private static int dateCID =
	    MtDatabase.allocCID (
	        new MtAttribute.Loader (
	            "date",
	            CID));

	/**
	 * Returns the <code>MtAttribute</code> object representing
	 * the date attribute.
	 * 
	 * @param db MtDatabase object.
	 * @return MtAttribute object for the date attribute.
	 */
	public static MtAttribute
	getDateAttribute (MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject (dateCID);
	}

	/**
	 * @return Date of work order
	 */
	public final long
	getDate()
	{
		return getLong (getDateAttribute (getMtDatabase()));
	}
	
	/**
	 * @param val Date of work order
	 */
	public final void
	setDate (long val)
	{
		setLong (getDateAttribute (getMtDatabase()), val);
	}
	
	/**
	 * Removes a Date of work order
	 */
	public final void
	removeDate()
	{
		removeValue (getDateAttribute (getMtDatabase()));
	}

	/**
	 * Checks whether the value of the <code>date</code>
	 * attribute is its default value (<code>0</code> for long).
	 * 
	 * @return whether the value of the date is its default.
	 */
	public final boolean
	isDateDefaultValue()
	{
		return isDefaultValue (getDateAttribute (getMtDatabase()));
	}

	private static int treatmentPlanCID =
	    MtDatabase.allocCID (
	        new MtRelationship.Loader (
	            "treatmentPlan",
	            CID));




	/**
	 * Returns the <code>MtRelationship</code> object representing
	 * the treatmentPlan relationship.
	 * 
	 * @param db MtDatabase object.
	 * @return MtRelationship object for the treatmentPlan
	 *         relationship.
	 */
	public static MtRelationship
	getTreatmentPlanRelationship (MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject (treatmentPlanCID);
	}


	/**
	 * Returns a reference to the successor via the
	 * <code>treatmentPlan</code> relationship.
	 * 
	 * @return Reference to the successor via the <code>treatmentPlan</code>
	 *         relationship.
	 */
	public final TreatmentPlanP
	getTreatmentPlan()
	{
		return (TreatmentPlanP) getSuccessor (getTreatmentPlanRelationship (getMtDatabase()));
	}

	/**
	 * Sets <code>succ</code> as successor via the <code>treatmentPlan</code>
	 * relationship.
	 * 
	 * @param succ <code>TreatmentPlanP</code> object to be added as successor.
	 */
	public final void
	setTreatmentPlan (TreatmentPlanP succ)
	{
		setSuccessor (getTreatmentPlanRelationship (getMtDatabase()), succ);
	}

	/**
	 * Clears the successor via the <code>treatmentPlan</code> relationship.
	 */
	public final void
	clearTreatmentPlan()
	{
		clearSuccessors (getTreatmentPlanRelationship (getMtDatabase()));
	}

	private static int tasksCID =
	    MtDatabase.allocCID (
	        new MtRelationship.Loader (
	            "tasks",
	            CID));



	/**
	 * Returns the <code>MtRelationship</code> object representing
	 * the tasks relationship.
	 * 
	 * @param db MtDatabase object.
	 * @return MtRelationship object for the tasks
	 *         relationship.
	 */
	public static MtRelationship
	getTasksRelationship (MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject (tasksCID);
	}

	/**
	 * Returns references to the successors via the
	 * <code>tasks</code> relationship.
	 * 
	 * @return Array of successor references via the
	 *         <code>tasks</code> relationship.
	 */
	public final TaskP[]
	getTasks()
	{
		return (TaskP[]) getSuccessors (getTasksRelationship (getMtDatabase()), TaskP.class);
	}

	/**
	 * Returns the number of successors via the
	 * <code>tasks</code> relationship.
	 * 
	 * @return The number of successors via the <code>tasks</code>
	 *         relationship.
	 */
	public final int
	getTasksSize()
	{
		return getSuccessorSize (getTasksRelationship (getMtDatabase()));
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over the successors via the
	 * <code>tasks</code> relationship.
	 * 
	 * @return MtObjectIterator over the successors via the
	 *         <code>tasks</code> relationship.
	 */
	public final <E extends MtObject>
	MtObjectIterator<E>
	tasksIterator()
	{
		return successorIterator (getTasksRelationship (getMtDatabase()), TaskP.class);
	}

	/**
	 * Sets the given array of <code>TaskP</code> objects as
	 * successors via the <code>tasks</code> relationship.
	 * Any existing successors are first cleared from the relationship.
	 * 
	 * @param succs Array of <code>TaskP</code> objects.
	 */
	public final void
	setTasks (TaskP[] succs)
	{
		setSuccessors (getTasksRelationship (getMtDatabase()), succs);
	}

	/**
	 * Adds <code>succ</code> as successor via the <code>tasks</code>
	 * relationship at the front of the list.
	 * 
	 * @param succ <code>TaskP</code> object to be added as successor.
	 */
	public final void
	prependTasks (TaskP succ)
	{
		prependSuccessor (getTasksRelationship (getMtDatabase()), succ);
	}

	/**
	 * Adds <code>succ</code> as successor via the <code>tasks</code>
	 * relationship at the end of the list.
	 * 
	 * @param succ <code>TaskP</code> object to be added as successor.
	 */
	public final void
	appendTasks (TaskP succ)
	{
		appendSuccessor (getTasksRelationship (getMtDatabase()), succ);
	}

	/**
	 * Adds the given array of <code>TaskP</code> objects as
	 * successors via the <code>tasks</code> relationship at the
	 * end of the existing successors.
	 * 
	 * @param succs Array of <code>TaskP</code> objects.
	 */
	public final void
	appendTasks (TaskP[] succs)
	{
		addSuccessors (getTasksRelationship (getMtDatabase()), succs);
	}

	/**
	 * Removes the given array of <code>TaskP</code> objects from
	 * the successors via the <code>tasks</code> relationship.
	 * If <code>succs[i]</code> is not a successor, it is ignored.
	 * 
	 * @param succs Array of <code>TaskP</code> objects.
	 */
	public void
	removeTasks (TaskP[] succs)
	{
		removeSuccessors (getTasksRelationship (getMtDatabase()), succs);
	}

	/**
	 * Removes <code>succ</code> from the successors via the
	 * <code>tasks</code> relationship.
	 * If it is not a successor, the call is ignored.
	 * 
	 * @param succ <code>TaskP</code> object to be removed
	 *              from the successors.
	 */
	public void
	removeTasks (TaskP succ)
	{
		removeSuccessor (getTasksRelationship (getMtDatabase()), succ);
	}

	/**
	 * Removes all successors from the <code>tasks</code>
	 * relationship.
	 */
	public final void
	clearTasks()
	{
		clearSuccessors (getTasksRelationship (getMtDatabase()));
	}

	private static int statusCID =
	    MtDatabase.allocCID (
	        new MtRelationship.Loader (
	            "status",
	            CID));




	/**
	 * Returns the <code>MtRelationship</code> object representing
	 * the status relationship.
	 * 
	 * @param db MtDatabase object.
	 * @return MtRelationship object for the status
	 *         relationship.
	 */
	public static MtRelationship
	getStatusRelationship (MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject (statusCID);
	}

	/**
	 * Returns a reference to the successor via the
	 * <code>status</code> relationship.
	 * 
	 * @return Reference to the successor via the <code>status</code>
	 *         relationship.
	 */
	public final WorkOrderStatusTypeP
	getStatus()
	{
		return (WorkOrderStatusTypeP) getSuccessor (getStatusRelationship (getMtDatabase()));
	}

	/**
	 * Sets <code>succ</code> as successor via the <code>status</code>
	 * relationship.
	 * 
	 * @param succ <code>WorkOrderStatusTypeP</code> object to be added as successor.
	 */
	public final void
	setStatus (WorkOrderStatusTypeP succ)
	{
		setSuccessor (getStatusRelationship (getMtDatabase()), succ);
	}

	/**
	 * Clears the successor via the <code>status</code> relationship.
	 */
	public final void
	clearStatus()
	{
		clearSuccessors (getStatusRelationship (getMtDatabase()));
	}

	private static int requestingResourceCID =
	    MtDatabase.allocCID (
	        new MtRelationship.Loader (
	            "requestingResource",
	            CID));



	/**
	 * Returns the <code>MtRelationship</code> object representing
	 * the requestingResource relationship.
	 * 
	 * @param db MtDatabase object.
	 * @return MtRelationship object for the requestingResource
	 *         relationship.
	 */
	public static MtRelationship
	getRequestingResourceRelationship (MtDatabase db)
	{
		return (MtRelationship) db.getCachedObject (requestingResourceCID);
	}

	/**
	 * Returns a reference to the successor via the
	 * <code>requestingResource</code> relationship.
	 * 
	 * @return Reference to the successor via the <code>requestingResource</code>
	 *         relationship.
	 */
	public final ResourceP
	getRequestingResource()
	{
		return (ResourceP) getSuccessor (getRequestingResourceRelationship (getMtDatabase()));
	}

	/**
	 * Sets <code>succ</code> as successor via the <code>requestingResource</code>
	 * relationship.
	 * 
	 * @param succ <code>ResourceP</code> object to be added as successor.
	 */
	public final void
	setRequestingResource (ResourceP succ)
	{
		setSuccessor (getRequestingResourceRelationship (getMtDatabase()), succ);
	}

	/**
	 * Clears the successor via the <code>requestingResource</code> relationship.
	 */
	public final void
	clearRequestingResource()
	{
		clearSuccessors (getRequestingResourceRelationship (getMtDatabase()));
	}

	/**
	 * Unlike the attribute loaders, this takes only the index name and not CID.
	 */
	private static int workOrderIdIndexCID =
	    MtDatabase.allocCID (
	        new MtIndex.Loader (
	            "com.dordenia.persist.clinic.workOrderId"));

	public final static String PERSISTENT_TYPE = "WorkOrderP";
	public final static String SEQUENCE_NUMBER_TYPE = "WorkOrderSeq";

	/**
	 * Returns the <code>MtIndex</code> object representing
	 * the workOrderId index.
	 * 
	 * @param db MtDatabase object.
	 * @return MtIndex object for the workOrderId index.
	 */
	public static MtIndex
	getWorkOrderIdIndex (MtDatabase db)
	{
		return (MtIndex) db.getCachedObject (workOrderIdIndexCID);
	}

	/**
	 * Index into the workOrderId index to lookup
	 * a single object based on the given clinic
	 * and id. Returns null if no such object
	 * exists in the index.
	 * 
	 * @param db MtDatabase object.
	 * @param clinicId 
	 * @param id 
	 * @return The object representing the given index keys,
	 *         null if no such object exists in the index.
	 */
	public static WorkOrderP
	lookupWorkOrderId (MtDatabase db, int clinicId, int id)
	{
		// Keys go in index order, clinic first and then id. For example, lookupWorkOrderId(db, 3,
		// 17) searches for the key {3, 17}. The result is null when nothing matches; lookupId
		// turns that into an exception.
		return (WorkOrderP) getWorkOrderIdIndex (db).lookup (
		    new Object[]
			    {
			        new Integer (clinicId),
			        new Integer (id),
			    },
		    getClass (db));
	}

	/**
	 * Index into the workOrderId index to lookup objects
	 * of class <code>WorkOrderP</code> and its subclasses.
	 * 
	 * @param db MtDatabase object.
	 * @param clinicId 
	 * @param id 
	 * @return Array of WorkOrderP objects whose index keys
	 *         match the given keys.
	 */
	public static WorkOrderP[]
	lookupObjectsWorkOrderId (MtDatabase db, int clinicId, int id)
	{
		return (WorkOrderP[]) getWorkOrderIdIndex (db).lookupObjects (
		    new Object[]
			    {
			        new Integer (clinicId),
			        new Integer (id),
			    },
		    getClass (db), WorkOrderP.class);
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over the
	 * indexed objects specified by the iterator range limits
	 * defined by
	 * <code>fromClinicId</code> and
	 * <code>fromId</code>
	 * (entries equal to the lower range limit are included)
	 * and
	 * <code>toClinicId</code> and
	 * <code>toId</code>
	 * (entries equal to the upper range limit are not included)
	 * defining the workOrderId index. The index is traversed
	 * in forward direction, and buffering of the objects is
	 * done for optimum performance if <code>filterClass</code>
	 * is <code>null</code>.
	 * 
	 * @param db MtDatabase object.
	 * @param fromClinicId
	 * @param fromId
	 * @param toClinicId
	 * @param toId
	 * @return MtObjectIterator over all index range.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	workOrderIdIterator
	    (MtDatabase db,
	     int fromClinicId,
	     int fromId,
	     int toClinicId,
	     int toId)
	{
		// The literals 1 and 0 fill the direction and numObjPerBuffer slots that the longer
		// overload takes as parameters. The filter is this class, not null.
		return getWorkOrderIdIndex (db).iterator (
		    new Object[]
			    {
			        new Integer (fromClinicId),
			        new Integer (fromId),
			    },
		    new Object[]
			    {
			        new Integer (toClinicId),
			        new Integer (toId),
			    },
		    getClass (db), 1, 0, WorkOrderP.class);
	}

	/**
	 * Returns an <code>MtObjectIterator</code> over the
	 * indexed objects specified by the iterator range limits
	 * defined by
	 * <code>fromClinicId</code> and
	 * <code>fromId</code>
	 * (entries equal to the lower range limit are included)
	 * and
	 * <code>toClinicId</code> and
	 * <code>toId</code>
	 * (entries equal to the upper range limit are not included)
	 * defining the workOrderId index. The index is traversed
	 * in forward or backward direction, and buffering of the
	 * objects is done for optimum performance depending on the
	 * parameters.
	 * Only objects of class <code>filterClass</code> that
	 * have an entry in the index are included in the iteration.
	 * 
	 * @param db MtDatabase object.
	 * @param fromClinicId
	 * @param fromId
	 * @param toClinicId
	 * @param toId
	 * @param filterClass MtClass object; <code>null</code> = all classes.
	 * @param direction Either MtDatabase.FORWARD or MtDatabase.BACKWARD.
	 * @param numObjPerBuffer # objects refreshed from server to client per call.
	 * @return MtObjectIterator over all index range.
	 */
	public static <E extends MtObject>
	MtObjectIterator<E>
	workOrderIdIterator
	    (MtDatabase db,
	     int fromClinicId,
	     int fromId,
	     int toClinicId,
	     int toId,
	     MtClass filterClass,
	     int direction,
	     int numObjPerBuffer)
	{
		return getWorkOrderIdIndex (db).iterator (
		    new Object[]
			    {
			        new Integer (fromClinicId),
			        new Integer (fromId),
			    },
		    new Object[]
			    {
			        new Integer (toClinicId),
			        new Integer (toId),
			    },
		    filterClass, direction, numObjPerBuffer, WorkOrderP.class);
	}


	/**
	 * Looks up a work order through its external identifier.
	 * 
	 * @param db MtDatabase object
	 * @param clinicKey ClinicDBKey
	 * @param id WorkOrder external identifier
	 * @return WorkOrderP
	 * @throws PersistenceException WorkOrder not found.
	 */
	public static WorkOrderP lookupId (MtDatabase db, ClinicDBKey clinicKey, int id)
	throws PersistenceException
	{
		WorkOrderP result = null;
		// clinicKey must be non-null, because its id supplies the first index key.
		result = WorkOrderP.lookupWorkOrderId (db, clinicKey.getID(), id);

		if (result != null)
		{
			return result;
		}
		else
		{
			// Not-found is reported by exception code 0, so callers of lookupId never receive
			// null.
			throw new PersistenceException (PersistenceException.OBJECT_NOT_FOUND);
		}
	}	
	
	/**
	 * Constructs a <code>WorkOrderP</code> for a given
	 * external identifier and initializes it.
	 * 
	 * @param id Uniquely identifies this work order.
	 * @param date Date of work order
	 * @param sequenceNumber Sequence number used to enumerate work orders for a patient.
	 * @param status What is the current status of this work order?
	 * @param description General description of the work to be performed.
	 * @param plan Work may have originated from a treatment plan or specialty order.
	 */
	public
	WorkOrderP (int id, Date date, int sequenceNumber, WorkOrderStatusTypeP status, String description,
			TreatmentPlanP plan)
	{
		// The database comes from status and the clinic key from plan, so both must be non-null. A
		// null in either throws NullPointerException before the permission check.
		super (WorkOrderP.getClass (status.getMtDatabase()), plan.getClinicKey(), id);
		
		// Don't allow the create unless the user/system is allowed to create at the patient's location.
		ItemPermission p = new ItemPermission (getClass().getName(), "create", plan.getPatient().getClinicLocation().getDBKey() );
		// Permission is tested against the patient's clinic location key, so the plan must already
		// have a patient with a location. A denial throws AccessControlException after the base
		// constructor has run.
		AccessController.checkPermission (p);

		// The sequence number is written only here. update cannot change it, and getDBKey pairs it
		// with the id.
		setSequenceNumber (sequenceNumber);
		// This calls internalUpdate directly rather than update, so creating needs only the create
		// permission and not update as well.
		internalUpdate (date, status, description, plan);
	}

	/**
	 * Updates this <code>WorkOrderP</code>.
	 *
	 * @param date Date of work order
	 * @param status What is the current status of this work order?
	 * @param description General description of the work to be performed.
	 * @param plan Work may have originated from a treatment plan or specialty order.
	 */
	public void
	update (Date date, WorkOrderStatusTypeP status, String description, TreatmentPlanP plan)
	{
		// Checked before any field is written, so a denial leaves the work order unchanged.
		ItemPermission p = new ItemPermission (this.getClass().getName(), "update", this );
		AccessController.checkPermission (p);

		internalUpdate (date, status, description, plan);
	}

	private void
	internalUpdate (Date date, WorkOrderStatusTypeP status, String description, TreatmentPlanP plan)
	{
		super.update();

		// Every call writes all four values. A caller that wants to keep one must pass its current
		// value.
		setTreatmentPlan (plan);
		setDescription (description);
		setStatus (status);
		// The date is stored as a long. getDate returns that long, and getTransient converts it
		// back with ConvertPersistent.
		setDate (ConvertPersistent.toLong (date));
	}

	/**
	 * Deletes the work order.
	 * 
	 * @param manager DBManager
	 */
	@Override
	public void
	delete (DBManager manager)
	throws PersistenceException
	{
		// Checked before any task is touched, so a denial leaves both the tasks and the work order
		// in place.
		ItemPermission p = new ItemPermission (this.getClass().getName(), "delete", this );
		AccessController.checkPermission (p);
		
		// Delete our tasks.
		TaskP[] tasks = getTasks();
		// The tasks array is read before the loop, so changes that task.delete makes to the
		// relationship do not alter what the loop visits. Tasks are deleted from last to first. If
		// one delete throws, the tasks already visited stay deleted and remove() is not reached.
		for (int i = tasks.length - 1; i >= 0; i--)
		{
			TaskP task = tasks[i];
			task.delete (manager);
		}
		
		// This object is removed only after every one of its tasks has been deleted.
		remove();
	}

	/**
	 * Returns the transient version of itself.
	 *
	 * @return Transient version of itself.
	 */
	public WorkOrder
	getTransient()
	{
		// This needs both a linked treatment plan and a status; if either is missing it throws
		// NullPointerException. Tasks are converted one by one through getTransientTasks.
		return new WorkOrder (
				getId(),
				ConvertPersistent.toDate (getDate()),
				getSequenceNumber(),
				getTreatmentPlan().getExtendedDBKey(),
				getDescription(),
				getTransientTasks(),
				getStatus().getTransientKey(),
				getCreationTimeDate(),
				getLastChangeTimeDate());
	}

	/**
	 * @return Transient tasks.
	 */
	private Collection<Task>
	getTransientTasks()
	{
		TaskP[] tasksP = getTasks();
		// Sized to the task count up front. The list is empty when there are no tasks, and never
		// null.
		ArrayList <Task> tasks =  new ArrayList <Task> (tasksP.length);
		for (TaskP taskP : tasksP)
		{
			tasks.add (taskP.getTransient());
		}
		return tasks;
	}

	/**
	 * Gets the transient version of this persistent object.
	 *
	 * @return Transient version of this object.
	 */
	@Override
	public PersistentObject
	getTransientObject()
	{
		return getTransient();
	}

	/**
	 * Convenience method that returns a key
	 * given a transient object.
	 * 
	 * @return Transient work order without description and tasks.
	 */
	public WorkOrder
	getTransientKey()
	{
		// Same fields as getTransient minus the description and tasks, so the task list is not
		// converted. It still needs a linked plan and status.
		return new WorkOrder (
				getId(),
				ConvertPersistent.toDate (getDate()),
				getSequenceNumber(),
				getTreatmentPlan().getExtendedDBKey(),
				getStatus().getTransientKey(),
				getCreationTimeDate(),
				getLastChangeTimeDate());
	}

	/**
	 * Creates a key for this object.
	 * 
	 * @return Key for this object.
	 */
	public WorkOrderDBKey
	getDBKey()
	{
		// The key holds the id and the sequence number but not the clinic, whereas the index
		// lookup uses clinic and id.
		return new WorkOrderDBKey (getId(), new Integer (getSequenceNumber()));
	}

	/**
	 * getKey and getExtendedKey return the same kind of key, built fresh on each call.
	 */
	@Override
	public IDBKey
	getKey()  { return getDBKey(); }

	@Override
	public IDBKey
	getExtendedKey()  { return getDBKey(); }


	@Override
	public boolean isRelated (Subject subject, String relationshipName)
	{
		// Always false: no subject counts as related to a work order, whatever the relationship
		// name.
		return false;
	}

	/**
	 * Returns <code>true</code> if the given location key equals the location of this work order's patient.
	 *
	 * @param locKey Location key.
	 * @return true if in the locKey provided.
	 */
	@Override
	public boolean isLocatedAt (ClinicLocationDBKey locKey)
	{
		// A null key never matches a location.
		if (locKey == null)
			return false;
		// The location is taken from the treatment plan's patient, so a missing plan or patient
		// throws NullPointerException. Only the location ids are compared.
		ClinicLocationP loc = getTreatmentPlan().getPatient().getClinicLocation();
		if (loc.getId() == locKey.getID())
			return true;
		else
			return false;
	}
}
