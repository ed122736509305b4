/*
 * Persists a form entry owned by a task, adding one "task" relationship to the shared form entry
 * fields of FormEntryP. The static ids are allocated when the class loads. Each accessor looks up
 * the schema object for its id in the given MtDatabase's cache before reading or writing. The
 * creating constructor passes the task's database, clinic key and clinic location up to
 * FormEntryP, then links the task, and getOwner reads that link back.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormEntry;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FormEntryTaskP extends com.dordenia.persist.clinic.FormEntryP {
	/**
	 * Allocated once at class load and used as the owner of the relationship id below, so it must
	 * stay the first static field.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormEntryTaskP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public FormEntryTaskP(MtDatabase mtDatabase, int mtOID) {
		super(mtDatabase, mtOID);
	}

	protected FormEntryTaskP(MtClass mtClass) {
		super(mtClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(FormEntryTaskP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).instanceIterator(batchSize, FormEntryTaskP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(FormEntryTaskP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).ownInstanceIterator(batchSize, FormEntryTaskP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	/**
	 * Relies on CID already being set: static fields initialize in textual order, so moving this
	 * above CID would pass 0 as the owning class id.
	 */
	private static int taskCID = MtDatabase.allocCID(new MtRelationship.Loader("task", CID));

	public static MtRelationship getTaskRelationship(MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase.getCachedObject(taskCID);
	}

	public final TaskP getTask() {
		return (TaskP) getSuccessor(getTaskRelationship(getMtDatabase()));
	}

	public final void setTask(TaskP val) {
		setSuccessor(getTaskRelationship(getMtDatabase()), val);
	}

	public final void clearTask() {
		clearSuccessors(getTaskRelationship(getMtDatabase()));

	}

	/**
	 * The clinic location is read through task, work order, treatment plan and patient, and is
	 * null when the task has no work order. The task must be non-null, because its database and
	 * key are read before the link is set.
	 */
	public FormEntryTaskP(int formId, FormEntry formEntry, FormTypeP formType, TaskP task) throws PersistenceException {
		super(getClass(task.getMtDatabase()), task.getClinicKey(), formId, formEntry, formType, task.getWorkOrder() == null ? null : task.getWorkOrder().getTreatmentPlan().getPatient().getClinicLocation());
		setTask(task);
	}

	@Override
	public IFormEntryOwnerP getOwner() {
		return getTask();
	}
}
