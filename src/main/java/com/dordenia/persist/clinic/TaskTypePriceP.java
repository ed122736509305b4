/*
 * Stores a price that belongs to a task type as a Matisse database object. The class metadata and
 * the "taskType" relationship are registered by ID when the class loads, and each database
 * resolves them from its cache on every access. The main constructor lets the PriceP base record
 * the clinic, location, resource, amount and taxes, then links the task type. The task type's key
 * later drives the transient PriceSchedulePrice, and schedule matching ignores modifier code and
 * quantity measure.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.PriceSchedulePrice;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class TaskTypePriceP extends PriceP {
	/**
	 * Allocated once when the class loads; getClass(MtDatabase) turns it into that database's
	 * cached MtClass, and every static helper below goes through it.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskTypePriceP")); //$NON-NLS-1$
	
	public static MtClass getClass(MtDatabase db) {
		return (MtClass)db.getCachedObject(CID);
	}

	public TaskTypePriceP(MtDatabase db, int oid) {
		super(db, oid);
	}

	protected TaskTypePriceP (MtClass cls) {
		super(cls);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(TaskTypePriceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int bufIncr) {
		return getClass(db).instanceIterator(bufIncr, TaskTypePriceP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	/**
	 * The own variants call the class's own-instance methods, while the plain variants use the
	 * general instance calls.
	 */
	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(TaskTypePriceP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int bufIncr) {
		return getClass(db).ownInstanceIterator(bufIncr, TaskTypePriceP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * The relationship loader is keyed to CID, so this field must stay declared after CID for
	 * static initialization to see an allocated class ID.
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
	/**
	 * The base constructor creates the object with this class's metadata, and only then is the
	 * task type attached through the relationship.
	 */
	public TaskTypePriceP(MtDatabase db, ClinicDBKey clinicDBKey, ClinicLocationP location, ResourceP resource, ResourceTypeP resourceType, int amount, TaxTranTypeP taxTypes[], TaskTypeP taskTypeP, boolean includeInPayPlanCoverageTotals){
		super(TaskTypePriceP.getClass(db), clinicDBKey, location, resource, resourceType, amount, taxTypes, includeInPayPlanCoverageTotals);
		setTaskType(taskTypeP);
	}
	public void delete() throws PersistenceException {
		remove();
	}
	public PriceSchedulePrice getTransient() {
		// Dereferences getTaskType(), so a task type must already be set, as the main constructor
		// does.
		IChargeableTypeKey taskTypeKey = getTaskType().getDBKey();
		return getTransient(taskTypeKey);
	}

	/**
	 * @see com.dordenia.persist.clinic.PriceP#getProcedureQuantityMeasureTypeKey()
	 */
	protected ProcedureQuantityMeasureTypeDBKey getProcedureQuantityMeasureTypeKey() {
		// Prices of this kind carry no quantity measure, so the base class always receives null
		// here.
		return null;
	}
	/**
	 * @see com.dordenia.persist.clinic.PriceP#getProcedureModCodeKey()
	 */
	protected ProcedureModCodeDBKey getProcedureModCodeKey() {
		// Likewise no modifier code applies, so null is returned.
		return null;
	}
	
	/**
	 * @see com.dordenia.persist.clinic.PriceP#calculateMatchLevel(com.dordenia.persist.clinic.PriceScheduleP, com.dordenia.persist.clinic.ClinicLocationP, com.dordenia.persist.clinic.ResourceP, com.dordenia.persist.clinic.ResourceTypeP)
	 */
	public int calculateMatchLevel(PriceScheduleP priceSchedule, ClinicLocationP location, ResourceP resource, ResourceTypeP resourceType, ProcedureModCodeP modCode, ProcedureQuantityMeasureTypeP measure){
		// Only schedule, location, resource and resource type feed the four-argument base
		// calculation. Two prices that differ only in modCode or measure therefore get the same
		// level.
		return super.calculateMatchLevel(priceSchedule, location, resource, resourceType);
	}
}
