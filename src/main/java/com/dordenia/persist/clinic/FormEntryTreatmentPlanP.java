/*
 * Persists a form entry owned by a treatment plan, with one "treatmentPlan" relationship on top of
 * the shared fields of FormEntryP. Accessors resolve that relationship on every call, looking up
 * its class-load-time id in the MtDatabase cache. Construction hands the plan's database, its
 * clinic key and its patient's clinic location to FormEntryP before storing the link. getOwner
 * then returns the linked plan, so callers can reach the owner without knowing which entry
 * subclass they hold.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.form.FormEntry;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class FormEntryTreatmentPlanP extends com.dordenia.persist.clinic.FormEntryP {
	private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.FormEntryTreatmentPlanP"));

	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public FormEntryTreatmentPlanP(MtDatabase mtDatabase, int mtOID) {
		super(mtDatabase, mtOID);
	}

	protected FormEntryTreatmentPlanP(MtClass mtClass) {
		super(mtClass);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(FormEntryTreatmentPlanP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).instanceIterator(batchSize, FormEntryTreatmentPlanP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(FormEntryTreatmentPlanP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDatabase, int batchSize) {
		return getClass(mtDatabase).ownInstanceIterator(batchSize, FormEntryTreatmentPlanP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	/**
	 * Built from CID, which is initialized earlier in textual order; placing this above CID would
	 * register the relationship against id 0 instead of this class.
	 */
	private static int treatmentPlanCID = MtDatabase.allocCID(new MtRelationship.Loader("treatmentPlan", CID));

	public static MtRelationship getTreatmentPlanRelationship(MtDatabase mtDatabase) {
		return (MtRelationship) mtDatabase.getCachedObject(treatmentPlanCID);
	}

	public final TreatmentPlanP getTreatmentPlan() {
		return (TreatmentPlanP) getSuccessor(getTreatmentPlanRelationship(getMtDatabase()));
	}

	public final void setTreatmentPlan(TreatmentPlanP val) {
		setSuccessor(getTreatmentPlanRelationship(getMtDatabase()), val);
	}

	public final void clearTreatmentPlan() {
		clearSuccessors(getTreatmentPlanRelationship(getMtDatabase()));

	}

	/**
	 * There is no null branch here: the clinic location is always read through the plan's patient,
	 * so both the plan and its patient must be present. The link to the plan is stored only after
	 * the superclass has created the object, because setTreatmentPlan needs a live database
	 * object.
	 */
	public FormEntryTreatmentPlanP(int formId, FormEntry formEntry, FormTypeP formType, TreatmentPlanP treatmentPlan) throws PersistenceException {
		super(getClass(treatmentPlan.getMtDatabase()), treatmentPlan.getClinicKey(), formId, formEntry, formType, treatmentPlan.getPatient().getClinicLocation());
		setTreatmentPlan(treatmentPlan);
	}

	@Override
	public IFormEntryOwnerP getOwner() {
		return getTreatmentPlan();
	}
}
