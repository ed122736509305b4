package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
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

/**
 * The persistent TaskStatusType object. 
 */
public class TaskStatusTypeP extends NamedObjectP
{
	// -----------------------------------------------------
	// Start of generated code
	// =======================

	/**
	 * Retrieves the MetaTool class object that represents
	 * the PSOM class TaskStatusTypeP.
	 *
	 * @return  the class object
	 **/
	public static MtClass getClass(MtDatabase mtDb) {
		// The CID is allocated once per class load, and each MtDatabase resolves it to its own
		// cached class object. The same static CID therefore serves every database.
		return(MtClass)mtDb.getCachedObject(CID);
	}
	/**
	 * Allocated once when the class loads. The attribute, relationship and index CIDs below pass
	 * TaskStatusTypeP.CID to their loaders, and Java runs static initializers in textual order.
	 * This field must therefore stay above them, or they would read it while it is still 0.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.TaskStatusTypeP")
	);

	/**
	 * Creates a new client side object in the current transaction
	 * that represents the given object identifier.
	 * 
	 * @param   mtDb <tt>MtDatabase</tt>
	 * @param   mtOid <tt>MtOid</tt>
	 **/
	public TaskStatusTypeP(MtDatabase mtDb, int mtOid) {
		super(mtDb, mtOid);
	}

	/**
	 * Creates new client side object.
	 * 
	 * @param   mtCls <tt>MtClass</tt>
	 * @see					com.matisse.MtDatabase
	 * @see					com.matisse.reflect.MtClass
	 **/
	protected TaskStatusTypeP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Retrieves an iterator for this class, its subclasses
	 * and all mixin classes.
	 * 
	 * @return      iterator through objects of the current transaction
	 * @see					com.matisse.MtDatabase
	 **/
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
		// The cast to E is unchecked. A caller who picks the wrong E gets a ClassCastException
		// only when an element is used, not here.
		return (MtObjectIterator<E>)getClass(mtDb).instanceIterator(
			TaskStatusTypeP.class
		);
	}

	/**
	 * Retrieves an iterator for this class, its subclasses
	 * and all mixin classes.
	 * 
	 * @param     numObjPerBuffer the number of objects per buffer
	 * @return      iterator through objects of the current transaction
	 * @see					com.matisse.MtDatabase
	 **/
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
		MtDatabase mtDb, int numObjPerBuffer
	) {
		return (MtObjectIterator<E>)getClass(mtDb).instanceIterator(
			numObjPerBuffer,
			TaskStatusTypeP.class
		);
	}

	/**
	 * Retrieves the number of instances of this class,
	 * its subclasses and all mixin classes.
	 * 
	 * @return      Number of instances of this class
	 * @see					com.matisse.MtDatabase
	 **/
	public static long getInstanceNumber(MtDatabase mtDb) {
		return getClass(mtDb).getInstanceNumber();
	}

	/**
	 * Retrieves an iterator only for this class.
	 * 
	 * @return      iterator through objects of the current transaction
	 * @see					com.matisse.MtDatabase
	 **/
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
		return (MtObjectIterator<E>)getClass(mtDb).ownInstanceIterator(
			TaskStatusTypeP.class
		);
	}

	/**
	 * Retrieves an iterator only for this class.
	 * 
	 * @param     numObjPerBuffer the number of objects per buffer
	 * @return      iterator through objects of the current transaction
	 * @see					com.matisse.MtDatabase
	 **/
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
		MtDatabase mtDb, int numObjPerBuffer
	) {
		return (MtObjectIterator<E>)getClass(mtDb).ownInstanceIterator(
			numObjPerBuffer,
			TaskStatusTypeP.class
		);
	}

	/**
	 * Retrieves the number of instances of this class only.
	 * 
	 * @return      Number of own instances of this class
	 * @see					com.matisse.MtDatabase
	 **/
	public static long getOwnInstanceNumber(MtDatabase mtDb) {
		return getClass(mtDb).getOwnInstanceNumber();
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute isUserAccessible.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getIsUserAccessibleAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_isUserAccessible);
	}
	/**
	 * Relies on CID above having already been initialized; see the note on CID.
	 */
	private static int CID_isUserAccessible = MtDatabase.allocCID(
		new MtAttribute.Loader("isUserAccessible", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>isUserAccessible</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final boolean getIsUserAccessible() {
		return getBoolean(getIsUserAccessibleAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>isUserAccessible</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setIsUserAccessible(boolean val) {
		setBoolean(getIsUserAccessibleAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>isUserAccessible</tt> in the database.
	 **/
	public final void removeIsUserAccessible() {
		removeValue(getIsUserAccessibleAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>isUserAccessible</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isIsUserAccessibleDefaultValue() {
		return isDefaultValue(getIsUserAccessibleAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute isOverride.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getIsOverrideAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_isOverride);
	}
	private static int CID_isOverride = MtDatabase.allocCID(
		new MtAttribute.Loader("isOverride", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>isOverride</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final boolean getIsOverride() {
		return getBoolean(getIsOverrideAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>isOverride</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setIsOverride(boolean val) {
		setBoolean(getIsOverrideAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>isOverride</tt> in the database.
	 **/
	public final void removeIsOverride() {
		removeValue(getIsOverrideAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>isOverride</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isIsOverrideDefaultValue() {
		return isDefaultValue(getIsOverrideAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute isDefault.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getIsDefaultAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_isDefault);
	}
	private static int CID_isDefault = MtDatabase.allocCID(
		new MtAttribute.Loader("isDefault", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>isDefault</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final boolean getIsDefault() {
		return getBoolean(getIsDefaultAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>isDefault</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setIsDefault(boolean val) {
		setBoolean(getIsDefaultAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>isDefault</tt> in the database.
	 **/
	public final void removeIsDefault() {
		removeValue(getIsDefaultAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>isDefault</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isIsDefaultDefaultValue() {
		return isDefaultValue(getIsDefaultAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute isComplete.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getIsCompleteAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_isComplete);
	}
	private static int CID_isComplete = MtDatabase.allocCID(
		new MtAttribute.Loader("isComplete", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>isComplete</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final boolean getIsComplete() {
		return getBoolean(getIsCompleteAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>isComplete</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setIsComplete(boolean val) {
		setBoolean(getIsCompleteAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>isComplete</tt> in the database.
	 **/
	public final void removeIsComplete() {
		removeValue(getIsCompleteAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>isComplete</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isIsCompleteDefaultValue() {
		return isDefaultValue(getIsCompleteAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute isHold.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getIsHoldAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_isHold);
	}
	private static int CID_isHold = MtDatabase.allocCID(
		new MtAttribute.Loader("isHold", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>isHold</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final boolean getIsHold() {
		return getBoolean(getIsHoldAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>isHold</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setIsHold(boolean val) {
		setBoolean(getIsHoldAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>isHold</tt> in the database.
	 **/
	public final void removeIsHold() {
		removeValue(getIsHoldAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>isHold</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isIsHoldDefaultValue() {
		return isDefaultValue(getIsHoldAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the attribute object of the
	 * persistent attribute color.
	 *
	 * @return  the attribute object
	 **/
	public static MtAttribute getColorAttribute(MtDatabase mtDb) {
		return (MtAttribute)mtDb.getCachedObject(CID_color);
	}
	private static int CID_color = MtDatabase.allocCID(
		new MtAttribute.Loader("color", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the value of the persistent attribute
	 * <tt>color</tt> from the database.
	 *
	 * @return  the value
	 **/
	public final int getColor() {
		return getInteger(getColorAttribute(getMtDatabase()));
	}

	/**
	 * Sets the value of the persistent attribute
	 * <tt>color</tt> in the database.
	 *
	 * @param   val the new value
	 **/
	public final void setColor(int val) {
		setInteger(getColorAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the value of the persistent attribute
	 * <tt>color</tt> in the database.
	 **/
	public final void removeColor() {
		removeValue(getColorAttribute(getMtDatabase()));
	}

	/**
	 * Tests if the value of the persistent attribute
	 * <tt>color</tt> is a default value.
	 *
	 * @return  true, if it's a default value
	 **/
	public final boolean isColorDefaultValue() {
		return isDefaultValue(getColorAttribute(getMtDatabase()));
	}

	/**
	 * Retrieves the relationship object of the
	 * persistent relationship tasks.
	 *
	 * @return  the relationship object
	 **/
	public static MtRelationship getTasksRelationship(MtDatabase mtDb) {
		return (MtRelationship)mtDb.getCachedObject(CID_tasks);
	}
	private static int CID_tasks = MtDatabase.allocCID(
		new MtRelationship.Loader("tasks", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves all successors of the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @return  array of successors
	 **/
	public final TaskP[] getTasks() {
		return (TaskP[])getSuccessors(
			getTasksRelationship(getMtDatabase()),
			TaskP.class
		);
	}

	/**
	 * Retrieves the number of successors of the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @return  number of successors
	 **/
	public final int getTasksSize() {
		return getSuccessorSize(getTasksRelationship(getMtDatabase()));
	}

	/**
	 * Retrieves an iterator for the successors of the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @return  iterator through successors
	 **/
	public final <E extends MtObject> MtObjectIterator<E> tasksIterator() {
		return (MtObjectIterator<E>)successorIterator(
			getTasksRelationship(getMtDatabase()),
			TaskP.class
		);
	}

	/**
	 * Sets successors of the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succs array of successors to set
	 **/
	public final void setTasks(TaskP[] succs) {
		setSuccessors(
			getTasksRelationship(getMtDatabase()),
			succs
		);
	}

	/**
	 * Inserts a successor at the first position of the
	 * multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succ the successor to insert
	 **/
	public final void prependTasks(TaskP succ) {
		prependSuccessor(
			getTasksRelationship(getMtDatabase()),
			succ
		);
	}

	/**
	 * Appends a successor to the
	 * multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succ the successor to append
	 **/
	public final void appendTasks(TaskP succ) {
		appendSuccessor(
			getTasksRelationship(getMtDatabase()),
			succ
		);
	}

	/**
	 * Appends successors to the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succs array of successors to append
	 **/
	public final void appendTasks(TaskP[] succs) {
		addSuccessors(
			getTasksRelationship(getMtDatabase()),
			succs
		);
	}

	/**
	 * Removes successors from the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succs array of successors to remove
	 **/
	public void removeTasks(TaskP[] succs) {
		removeSuccessors(
			getTasksRelationship(getMtDatabase()),
			succs
		);
	}

	/**
	 * Removes a successor from the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 *
	 * @param   succ the successor to remove
	 **/
	public void removeTasks(TaskP succ) {
		removeSuccessor(
			getTasksRelationship(getMtDatabase()),
			succ
		);
	}

	/**
	 * Removes all successors from the multi-valued persistent relationship
	 * <tt>tasks</tt> in the database.
	 **/
	public final void clearTasks() {
		clearSuccessors(
			getTasksRelationship(getMtDatabase())
		);
	}

	/**
	 * Retrieves the relationship object of the
	 * persistent relationship onlyForType.
	 *
	 * @return  the relationship object
	 **/
	public static MtRelationship getOnlyForTypeRelationship(MtDatabase mtDb) {
		return (MtRelationship)mtDb.getCachedObject(CID_onlyForType);
	}
	private static int CID_onlyForType = MtDatabase.allocCID(
		new MtRelationship.Loader("onlyForType", TaskStatusTypeP.CID)
	);

	/**
	 * Retrieves the unique successor of the single-valued persistent relationship
	 * <tt>onlyForType</tt> in the database.
	 *
	 * @return  the unique successor
	 **/
	public final TaskTypeP getOnlyForType() {
		return (TaskTypeP)getSuccessor(
			getOnlyForTypeRelationship(getMtDatabase())
		);
	}

	/**
	 * Sets the unique successor of the single-valued persistent relationship
	 * <tt>onlyForType</tt> in the database.
	 *
	 * @param   succ the successor to set
	 **/
	public final void setOnlyForType(TaskTypeP succ) {
		setSuccessor(
			getOnlyForTypeRelationship(getMtDatabase()),
			succ
		);
	}

	/**
	 * Clears the unique successor of the single-valued persistent relationship
	 * <tt>onlyForType</tt> in the database.
	 * This is equivalent to setOnlyForType(null).
	 **/
	public final void clearOnlyForType() {
		clearSuccessors(
			getOnlyForTypeRelationship(getMtDatabase())
		);
	}

	/**
	 * Retrieves the index object of the class index
	 * taskStatusTypeName.
	 *
	 * @return  the index object
	 **/
	public static MtIndex getTaskStatusTypeNameIndex(MtDatabase mtDb)
	{
		return (MtIndex)mtDb.getCachedObject(CID_taskStatusTypeName);
	}
	/**
	 * Index CIDs are keyed by the fully qualified index name, not by this class's CID, so their
	 * position among the fields does not matter.
	 */
	private static int CID_taskStatusTypeName = MtDatabase.allocCID(new MtIndex.Loader(
		"com.dordenia.persist.clinic.taskStatusTypeName"));

	/**
	 * Calls the MetaTool index foundation class method
	 * to search for a member of the class index
	 * taskStatusTypeName.
	 *
	 * @param   clinicID 
	 * @param   searchName 
	 * @return  first found member
	 **/
	public static TaskStatusTypeP lookupTaskStatusTypeName(
		MtDatabase mtDb, int clinicID, 
		String searchName
	) {
		// The key array must follow the index key order: clinic id first, then the name. This can
		// return null when nothing matches, which lookupId relies on.
		return (TaskStatusTypeP)getTaskStatusTypeNameIndex(
			mtDb
		).lookup(
			new Object[] { new Integer(clinicID), 
			searchName },
			getClass(mtDb)
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to search for a member of the class index
	 * taskStatusTypeName.
	 *
	 * @param   clinicID 
	 * @param   searchName 
	 * @return  array of found members
	 **/
	public static TaskStatusTypeP[] lookupObjectsTaskStatusTypeName(
		MtDatabase mtDb, int clinicID, 
		String searchName
	) {
		return (TaskStatusTypeP[])getTaskStatusTypeNameIndex(
			mtDb
		).lookupObjects(
			new Object[] { new Integer(clinicID), 
			searchName },
			getClass(mtDb),
			TaskStatusTypeP.class
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to iterate members of the class index
	 * taskStatusTypeName.
	 *
	 * @return  iterator through member objects
	 **/
	public static <E extends MtObject> MtObjectIterator<E> taskStatusTypeNameIterator(
		MtDatabase mtDb, int fromClinicID, String fromSearchName, int toClinicID, String toSearchName
	) {
		// Passes 1 and 0 as the direction and numObjPerBuffer arguments that the longer overload
		// exposes. Both bounds are (clinic id, name) pairs, so a range that spans clinics also
		// walks every name in the clinics between.
		return (MtObjectIterator<E>)getTaskStatusTypeNameIndex(
			mtDb
		).iterator(
			new Object[] { new Integer(fromClinicID), fromSearchName },
			new Object[] { new Integer(toClinicID), toSearchName },
			getClass(mtDb),
			1,
			0,
			TaskStatusTypeP.class
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to iterate members of the class index
	 * taskStatusTypeName.
	 *
	 * @param   filterClass
	 * @param   direction
	 * @param   numObjPerBuffer
	 * @return  iterator through member objects
	 **/
	public static <E extends MtObject> MtObjectIterator<E> taskStatusTypeNameIterator(
		MtDatabase mtDb, int fromClinicID, String fromSearchName, int toClinicID, String toSearchName, MtClass filterClass, int direction, int numObjPerBuffer
	) {
		return (MtObjectIterator<E>)getTaskStatusTypeNameIndex(
			mtDb
		).iterator(
			new Object[] { new Integer(fromClinicID), fromSearchName },
			new Object[] { new Integer(toClinicID), toSearchName },
			filterClass,
			direction,
			numObjPerBuffer,
			TaskStatusTypeP.class
		);
	}

	/**
	 * Retrieves the index object of the class index
	 * taskStatusTypeId.
	 *
	 * @return  the index object
	 **/
	public static MtIndex getTaskStatusTypeIdIndex(MtDatabase mtDb)
	{
		return (MtIndex)mtDb.getCachedObject(CID_taskStatusTypeId);
	}
	private static int CID_taskStatusTypeId = MtDatabase.allocCID(new MtIndex.Loader(
		"com.dordenia.persist.clinic.taskStatusTypeId"));

	/**
	 * Calls the MetaTool index foundation class method
	 * to search for a member of the class index
	 * taskStatusTypeId.
	 *
	 * @param   clinicID 
	 * @param   taskId 
	 * @return  first found member
	 **/
	public static TaskStatusTypeP lookupTaskStatusTypeId(
		MtDatabase mtDb, int clinicID, 
		int taskId
	) {
		// Same key order rule: clinic id, then the status id. It returns null on a miss.
		return (TaskStatusTypeP)getTaskStatusTypeIdIndex(
			mtDb
		).lookup(
			new Object[] { new Integer(clinicID), 
			new Integer(taskId) },
			getClass(mtDb)
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to search for a member of the class index
	 * taskStatusTypeId.
	 *
	 * @param   clinicID 
	 * @param   taskId 
	 * @return  array of found members
	 **/
	public static TaskStatusTypeP[] lookupObjectsTaskStatusTypeId(
		MtDatabase mtDb, int clinicID, 
		int taskId
	) {
		return (TaskStatusTypeP[])getTaskStatusTypeIdIndex(
			mtDb
		).lookupObjects(
			new Object[] { new Integer(clinicID), 
			new Integer(taskId) },
			getClass(mtDb),
			TaskStatusTypeP.class
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to iterate members of the class index
	 * taskStatusTypeId.
	 *
	 * @return  iterator through member objects
	 **/
	public static <E extends MtObject> MtObjectIterator<E> taskStatusTypeIdIterator(
		MtDatabase mtDb, int fromClinicID, int fromTaskId, int toClinicID, int toTaskId
	) {
		return (MtObjectIterator<E>)getTaskStatusTypeIdIndex(
			mtDb
		).iterator(
			new Object[] { new Integer(fromClinicID), new Integer(fromTaskId) },
			new Object[] { new Integer(toClinicID), new Integer(toTaskId) },
			getClass(mtDb),
			1,
			0,
			TaskStatusTypeP.class
		);
	}

	/**
	 * Calls the MetaTool index foundation class method
	 * to iterate members of the class index
	 * taskStatusTypeId.
	 *
	 * @param   filterClass
	 * @param   direction
	 * @param   numObjPerBuffer
	 * @return  iterator through member objects
	 **/
	public static <E extends MtObject> MtObjectIterator<E> taskStatusTypeIdIterator(
		MtDatabase mtDb, int fromClinicID, int fromTaskId, int toClinicID, int toTaskId, MtClass filterClass, int direction, int numObjPerBuffer
	) {
		return (MtObjectIterator<E>)getTaskStatusTypeIdIndex(
			mtDb
		).iterator(
			new Object[] { new Integer(fromClinicID), new Integer(fromTaskId) },
			new Object[] { new Integer(toClinicID), new Integer(toTaskId) },
			filterClass,
			direction,
			numObjPerBuffer,
			TaskStatusTypeP.class
		);
	}

	// =====================
	// End of generated code

	/** 
	 * Returns a TaskStatusTypeP instance if a matching instance is found in the database.
	 * 
	 * @param id
	 * @param clinic
	 * @return the found TaskStatusTypeP instance
	 * @throws PersistenceException if no matching instance is found
	 **/
	public static TaskStatusTypeP lookupId(
		MtDatabase mtDb, ClinicDBKey clinic, int id)
		throws PersistenceException
	{
		// A null clinic throws NullPointerException here. A miss never returns null; it always
		// ends in PersistenceException(0).
		TaskStatusTypeP result = lookupTaskStatusTypeId(mtDb, clinic.getID(), id);
		if (result != null) return result;
		else
			throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	/** 
	 * Returns an iterator containing all the TaskStatusType in the Persistent store
	 * for the specified Clinic
	 * 
	 * @param clinicKey
	 * @return iterator of all TaskStatusTypePs of the clinic, or null if no clinic is given
	 **/
	public static MtObjectIterator<TaskStatusTypeP> taskIdIterator(MtDatabase mtDb, ClinicDBKey clinicKey)
	{
		// The only method here that returns null instead of throwing for a missing clinic, so
		// callers must check the result.
		if (clinicKey == null)
			return null;
			
		int clinicId = (clinicKey).getID();

		// MIN_VALUE to MAX_VALUE on the id component, with the clinic fixed at both ends, covers
		// every status id of that one clinic.
		return getTaskStatusTypeIdIndex(mtDb).iterator(
			new Object[] {
				new Integer(clinicId),
				new Integer(Integer.MIN_VALUE)
			},
			new Object[] {
				new Integer(clinicId),
				new Integer(Integer.MAX_VALUE)
			},
			getClass(mtDb),
			1,
			0,
			TaskStatusTypeP.class);
	}

	/** Returns the default Task Status from a Clinic
	 *
	 * @param clinicKey  The Clinic.
	 * @return  The default Status from the Clinic
	 */
	public static TaskStatusTypeP getDefaultStatus(MtDatabase mtDb, ClinicDBKey clinicKey) 
	{
		TaskStatusTypeP status;
		// Walks the clinic's statuses in name-index order. If several are flagged default, the
		// first by name wins.
		MtObjectIterator<TaskStatusTypeP> statusIter = nameIteratorForClinic(mtDb, clinicKey);
		while( statusIter.hasNext()) {
			status = statusIter.next();
			if( status.getIsDefault() == true) {
				// The iterator is closed before returning early, because the caller never sees it.
				statusIter.close();
				return status;
			}
		}
		
		// Unchecked, so callers need no throws clause. Every clinic is expected to carry a status
		// flagged default.
		statusIter.close();
		throw new RuntimeException( "no default task status for clinic " + clinicKey.getID());
	}

	/**
		 * Returns the Hold Task Status from a Clinic
		 *
		 * @param clinicKey  The Clinic.
		 * @return  The hold status from the Clinic
		 */
	public static TaskStatusTypeP getHoldStatus(MtDatabase mtDb, ClinicDBKey clinicKey) 
	{
		TaskStatusTypeP status;
		// Same walk as getDefaultStatus: the first status flagged hold in name order is returned.
		MtObjectIterator<TaskStatusTypeP> statusIter = nameIteratorForClinic(mtDb, clinicKey);
		while( statusIter.hasNext())
		{
			status = statusIter.next();
			if( status.getIsHold() == true) {
				statusIter.close();
				return status;
			}
		}
	
		// Unchecked, like the default-status case. Reaching here means no status of the clinic is
		// flagged hold.
		statusIter.close();
		throw new RuntimeException( "no hold task status for clinic " + clinicKey.getID());
	}
	
	/** 
	 * Returns an iterator containing all the TaskStatusType in the Persistent store
	 * for the specified Clinic, ordered by name
	 * 
	 * @param clinicKey
	 * @return iterator of all TaskStatusTypePs of the clinic
	 **/
	public static MtObjectIterator<TaskStatusTypeP> nameIteratorForClinic(MtDatabase mtDb, ClinicDBKey clinicKey)
	{
		// A null clinicKey throws NullPointerException here. getDefaultStatus and getHoldStatus
		// inherit that behaviour.
		Integer clinicId = new Integer(clinicKey.getID());
		
		return (MtObjectIterator<TaskStatusTypeP>) getTaskStatusTypeNameIndex(mtDb).iterator(
			new Object[] { clinicId, "" },
			new Object[] { clinicId, "\uFFFF" },
			getClass(mtDb),
			1,
			0);
	}
	
	/**
	 * TaskStatusTypeP constructor.
	 **/
	public TaskStatusTypeP(
		MtDatabase mtDb,
		ClinicDBKey clinicKey, 
		int id, 
		String name, 
		boolean isOverride,
		boolean isDefault, 
		boolean isComplete, 
		boolean isHold,
		TaskTypeP onlyForType,
		int color,
		boolean isUserAccessible)
	{
		// Java requires super(...) first, so the base object exists before the permission check
		// below. name must be non-null. The second argument is name.toLowerCase(), which uses the
		// default locale.
		super(
			getClass(mtDb), 
			clinicKey, 
			id, 
			name, 
			name.toLowerCase());
			
		ItemPermission p = new ItemPermission(this.getClass().getName(), "create");
		// Throws AccessControlException out of the constructor when the caller lacks "create". The
		// flag and relationship writes below are then skipped.
		AccessController.checkPermission(p);

		// Uses the private overload, so a new object needs only "create", not "update".
		update(isOverride,isDefault,isComplete,isHold,onlyForType,color,isUserAccessible);
	}
	
	/**
	 * Update method.
	 **/
	public void update(
		String name, 
		boolean isOverride,
		boolean isDefault, 
		boolean isComplete, 
		boolean isHold,
		TaskTypeP onlyForType,
		int color,
		boolean isUserAccessible)
	{
		ItemPermission p = new ItemPermission(this.getClass().getName(), "update");
		// Checked before any write, so a denied update leaves name, flags and relationships
		// unchanged.
		AccessController.checkPermission(p);

		// Name and its lower-cased form are written together, keeping them in step just as the
		// constructor does. A null name throws NullPointerException after the permission check but
		// before any flag is written.
		super.update(
			name,
			name.toLowerCase());	
		update(isOverride,isDefault,isComplete,isHold,onlyForType,color,isUserAccessible);	
	}

	/**
	 * Private update method.
	 **/
	private void update(boolean isOverride, boolean isDefault, boolean isComplete, boolean isHold, TaskTypeP onlyForType, int color, boolean isUserAccessible) 
	{
		// Writes every field unconditionally. Callers must pass the full desired state, not only
		// the changed values.
		setIsOverride(isOverride);
		setIsDefault(isDefault);
		setIsComplete(isComplete);
		setIsHold(isHold);
		// Null means "no task type restriction". The relationship is cleared only when one is set,
		// so an already empty relationship is not rewritten. A non-null value replaces any
		// previous one.
		if (onlyForType == null)
		{
			if (getOnlyForType() != null)
				clearOnlyForType();
		}
		else
			setOnlyForType(onlyForType);		
		setColor(color);
		setIsUserAccessible(isUserAccessible);
	}

    /**
	 * Delete this TaskStatusType.
     */
    @Override
    public void delete(DBManager man) throws PersistenceException {
        
        // The permission check comes first, so a caller without "delete" learns nothing about
        // whether the status is in use.
        ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
        AccessController.checkPermission(p);

        // A status still referenced by tasks cannot be removed. The first task's transient key
        // goes into the exception with code 6, letting the caller show what blocks the deletion.
        // Indexing [0] is safe because the size was checked first.
        if (getTasksSize() > 0) {
            Object t = getTasks()[0].getTransientKey();
            throw new PersistenceException(t, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Default and hold statuses are kept. Without them getDefaultStatus and getHoldStatus
        // throw RuntimeException for the clinic.
        if (this.getIsDefault()) {
            throw new PersistenceException("can not delete default status", PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        else if (this.getIsHold()) {
            throw new PersistenceException("can not delete hold status", PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }

        // Reached only after every check passed, so a refused delete removes nothing.
        remove();
    }

	public TaskStatusType getTransient() {
		// The relationship is read twice, once to test for null and once to take the key. With no
		// restriction the transient carries null.
		TaskType onlyForType =
			(getOnlyForType() == null)
				? null
				: getOnlyForType().getTransientKey();

		// The argument order here differs from this class's constructor: isUserAccessible comes
		// before onlyForType, and the timestamps come last. Keep it aligned with TaskStatusType's
		// constructor.
		return new TaskStatusType(
			getId(),
			getName(),
			getIsOverride(),
			getIsDefault(),
			getIsComplete(),
			getIsHold(),
			getIsUserAccessible(),
			onlyForType,
			getColor(),
			getCreationTimeDate(),
			getLastChangeTimeDate());
	}

	/** 
	 * Returns a TaskStatusType instance that represents this data.
	 * 
	 * @return the PersistentObject as a Transient Object
	 **/
	@Override
	public PersistentObject getTransientObject()
	{
		return getTransient();
	}
	
	/** 
	 * Get a transient representation of this object rendered as the specific transient type.
	 * 
	 * @return This object as a performant transient.
	 **/
	public TaskStatusType getTransientKey()
	{
		// Builds a new TaskStatusType on every call from the current stored values. It is a
		// snapshot and does not follow later changes.
		return getTransient();
	}
	
	/** 
	 * Get a database key object that represents the receiver object.
	 * 
	 * @return the DB Key representation
	 **/
	public TaskStatusTypeDBKey getDBKey()
	{
		// The key carries color between isOverride and isDefault. It leaves out isUserAccessible,
		// onlyForType and the timestamps, which only the full transient has.
		return new TaskStatusTypeDBKey(
			getId(),
			getName(),
			getIsOverride(),
			getColor(),
			getIsDefault(),
			getIsComplete(),
			getIsHold());
	}
	
	/** 
	 * Get a database key object that represents the receiver object.
	 * 
	 * @return the DB Key representation
	 **/
	@Override
	public IDBKey getKey()
	{
		return getDBKey();
	}
	
	/** 
	 * Get a Database Key that represents the recievers object.
	 * 
	 * @return the DB Key representation
	 **/
	@Override
	public IDBKey getExtendedKey()
	{
		// The extended key is the same as the plain key for this type.
		return getDBKey();
	}
	
	/**
	 * Matches the simple class name.
	 */
	public static final String PERSISTENT_TYPE = "TaskStatusTypeP";
}
