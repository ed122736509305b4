package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

/**
 * A compensation rate that belongs to one task type through the single-valued taskType
 * relationship. Clinic and rate data are handled by CompensationRateP.
 */
public class TaskTypeCompensationRateP extends CompensationRateP 
{
	// -----------------------------------------------------
	// Start of generated code
	// =======================

	/**
	 * Retrieves the MetaTool class object that represents
	 * the PSOM class TaskTypeCompensationRateP.
	 *
	 * @return  the class object
	 **/
	public static MtClass getClass(MtDatabase mtDb) {
		return(MtClass)mtDb.getCachedObject(CID);
	}
	/**
	 * Must stay above CID_taskType, whose loader reads this field during static initialization,
	 * which runs in textual order.
	 */
	private static int CID = MtDatabase.allocCID(
		new MtClass.Loader("com.dordenia.persist.clinic.TaskTypeCompensationRateP")
	);

	/**
	 * Creates a new client side object in the current transaction
	 * that represents the given object identifier.
	 * 
	 * @param   mtDb <tt>MtDatabase</tt>
	 * @param   mtOid <tt>MtOid</tt>
	 **/
	public TaskTypeCompensationRateP(MtDatabase mtDb, int mtOid) {
		super(mtDb, mtOid);
	}

	/**
	 * Creates new client side object.
	 * 
	 * @param   mtCls <tt>MtClass</tt>
	 * @see					com.matisse.MtDatabase
	 * @see					com.matisse.reflect.MtClass
	 **/
	protected TaskTypeCompensationRateP(MtClass mtCls) {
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
		return (MtObjectIterator<E>)getClass(mtDb).instanceIterator(
			TaskTypeCompensationRateP.class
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
			TaskTypeCompensationRateP.class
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
			TaskTypeCompensationRateP.class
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
			TaskTypeCompensationRateP.class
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
	 * Retrieves the relationship object of the
	 * persistent relationship taskType.
	 *
	 * @return  the relationship object
	 **/
	public static MtRelationship getTaskTypeRelationship(MtDatabase mtDb) {
		return (MtRelationship)mtDb.getCachedObject(CID_taskType);
	}
	/**
	 * Relies on CID having already been initialized above.
	 */
	private static int CID_taskType = MtDatabase.allocCID(
		new MtRelationship.Loader("taskType", TaskTypeCompensationRateP.CID)
	);

	/**
	 * Retrieves the unique successor of the single-valued persistent relationship
	 * <tt>taskType</tt> in the database.
	 *
	 * @return  the unique successor
	 **/
	public final TaskTypeP getTaskType() {
		return (TaskTypeP)getSuccessor(
			getTaskTypeRelationship(getMtDatabase())
		);
	}

	/**
	 * Sets the unique successor of the single-valued persistent relationship
	 * <tt>taskType</tt> in the database.
	 *
	 * @param   succ the successor to set
	 **/
	public final void setTaskType(TaskTypeP succ) {
		setSuccessor(
			getTaskTypeRelationship(getMtDatabase()),
			succ
		);
	}

	/**
	 * Clears the unique successor of the single-valued persistent relationship
	 * <tt>taskType</tt> in the database.
	 * This is equivalent to setTaskType(null).
	 **/
	public final void clearTaskType() {
		clearSuccessors(
			getTaskTypeRelationship(getMtDatabase())
		);
	}

	// =====================
	// End of generated code

	public TaskTypeCompensationRateP(MtDatabase db, ClinicDBKey ck, CompensationRateScheduleRate rate, TaskTypeP taskType) 
	{
		// Java requires the base constructor first. The task type is linked only after it. A null
		// taskType leaves the relationship empty.
		super(getClass(db), ck, rate);
		setTaskType(taskType);
	}

	/* (non-javadoc)
	 * @see com.dordenia.persist.clinic.CompensationRateP#getChargeableTypeKey()
	 */
	@Override
	public IChargeableTypeKey getChargeableTypeKey() {
		// Dereferences getTaskType() directly, so this throws NullPointerException when no task
		// type is linked.
		return getTaskType().getDBKey();
	}

	/* (non-javadoc)
	 * @see com.dordenia.persist.clinic.CompensationRateP#isRateFor(IChargeableTypeP)
	 */
	@Override
	public boolean isRateFor(IChargeableTypeP charge) {
		// True only when the charge equals this rate's linked TaskTypeP under its equals. This
		// also throws NullPointerException when no task type is linked.
		return getTaskType().equals(charge);
	}

}
