/*
 * Persists one clinic workflow task in the object database. Scalar fields and relationships are
 * reached through schema descriptors that static ids resolve against a given database, and
 * composite indexes keyed by clinic id plus the task id or one of five date fields serve exact
 * lookups and range iteration. The public constructors check a create permission, attach the work
 * order, then pass every field to update. update checks an update permission, refuses price or
 * quantity changes once the task is charged, and recomputes hold or default status down the
 * dependent-task chain. It also derives the due date, the scheduled date and the procedures'
 * rendering days from the appointment. Charged state, schedule-based pricing and tax feed the
 * transient copies and extended keys that represent the task outside this layer, and eventHappened
 * reprices the task and publishes an update event.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.Subject;

/**
 * Acts as the owner of documents, form entries, procedures and charges, so the interface methods
 * near the end of the class map those roles onto the relationships declared here. Outside the
 * generated accessors, the only instance state is the transient deletion flag.
 */
public class TaskP extends ObjectP implements IDocumentOwnerP,IFormEntryOwnerP,IProcedureOwnerP,IChargeOwnerP {

	private static final long serialVersionUID = 1L;
	/**
	 * Id allocated once when the class loads. Every attribute, relationship and index loader below
	 * is registered against it or alongside it, and each descriptor is later resolved per database
	 * through getCachedObject, so one id works for any open database.
	 */
	private static int CID = MtDatabase.allocCID(new MtClass.Loader(
			"com.dordenia.persist.clinic.TaskP"));
	/**getClass -- Get the MtClass object that represents this class*/
	public static MtClass getClass(MtDatabase db) {
		// Resolves the class descriptor for the given database on every call. The iterators,
		// counts and index lookups all pass this descriptor so that results are limited to this
		// class.
		return (MtClass)db.getCachedObject(CID);
	}
	/**Tasks that need to be completed by clinic staff.*/
	public TaskP(MtDatabase db, int mtOid) {
		super(db,mtOid);
	}

	/**Tasks that need to be completed by clinic staff.*/
	protected TaskP(MtClass mtCls) {
		super(mtCls);
	}

	/**
	 * Iterates the stored instances of this class's descriptor, typed as TaskP. The own-instance
	 * variants further down call the library's own-instance counterparts.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
		return getClass(db).instanceIterator(TaskP.class);
	}

	/**
	 * numObjPerBuffer sets how many objects the iterator fetches per batch.
	 */
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).instanceIterator(numObjPerBuffer, TaskP.class);
	}

	public static long getInstanceNumber(MtDatabase db) {
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
		return getClass(db).ownInstanceIterator(TaskP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
		return getClass(db).ownInstanceIterator(numObjPerBuffer, TaskP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db) {
		return getClass(db).getOwnInstanceNumber();
	}
	//detailed information about the task
	private static int detailsCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"details", CID));
	/**
	 * Each attribute block follows one pattern: a descriptor id allocated against CID, a static
	 * getter that resolves it for a database, and final instance accessors that resolve it again
	 * through getMtDatabase() on every call.
	 */
	public static MtAttribute getDetailsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(detailsCID);
	}
	/**
	 * Nullable string, which is why this block also has isDetailsNull. The long, int, boolean and
	 * double blocks offer only the default-value test.
	 */
	public final String getDetails() {
		return getString(getDetailsAttribute(getMtDatabase()));
	}
	public final void setDetails(String val) {
		setString(getDetailsAttribute(getMtDatabase()), val);
	}
	public final void removeDetails() {
		removeValue(getDetailsAttribute(getMtDatabase()));
	}
	/**
	 * isNull reports a stored null. isDefaultValue asks the library whether the attribute still
	 * holds its schema default.
	 */
	public final boolean isDetailsNull() {
		return isNull(getDetailsAttribute(getMtDatabase()));
	}
	public final boolean isDetailsDefaultValue() {
		return isDefaultValue(getDetailsAttribute(getMtDatabase()));
	}
	//the date and time this task was requested
	private static int dateRequestedCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"dateRequested", CID));
	public static MtAttribute getDateRequestedAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateRequestedCID);
	}
	/**
	 * Dates are stored as long values. update writes them through ConvertPersistent.toLong, and
	 * the getXxxDate helpers read them back through ConvertPersistent.toDate, so a null Date
	 * round-trips through whatever long that converter chooses for it.
	 */
	public final long getDateRequested() {
		return getLong(getDateRequestedAttribute(getMtDatabase()));
	}
	public final void setDateRequested(long val) {
		setLong(getDateRequestedAttribute(getMtDatabase()), val);
	}
	public final void removeDateRequested() {
		removeValue(getDateRequestedAttribute(getMtDatabase()));
	}
	public final boolean isDateRequestedDefaultValue() {
		return isDefaultValue(getDateRequestedAttribute(getMtDatabase()));
	}
	//the date after which a kept appointment will mean that the task is no longer needed
	private static int dateDueCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"dateDue", CID));
	public static MtAttribute getDateDueAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateDueCID);
	}
	/**
	 * update never sets the due date directly. updateAppointment copies it from the appointment's
	 * start time, or writes the converted null date when the appointment is removed.
	 */
	public final long getDateDue() {
		return getLong(getDateDueAttribute(getMtDatabase()));
	}
	public final void setDateDue(long val) {
		setLong(getDateDueAttribute(getMtDatabase()), val);
	}
	public final void removeDateDue() {
		removeValue(getDateDueAttribute(getMtDatabase()));
	}
	public final boolean isDateDueDefaultValue() {
		return isDefaultValue(getDateDueAttribute(getMtDatabase()));
	}
	//the date and time that the first procedure relating to this task was started
	private static int dateStartedCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"dateStarted", CID));
	public static MtAttribute getDateStartedAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateStartedCID);
	}
	/**
	 * Written only by update from the caller's Date. This class never derives it from procedures.
	 */
	public final long getDateStarted() {
		return getLong(getDateStartedAttribute(getMtDatabase()));
	}
	public final void setDateStarted(long val) {
		setLong(getDateStartedAttribute(getMtDatabase()), val);
	}
	public final void removeDateStarted() {
		removeValue(getDateStartedAttribute(getMtDatabase()));
	}
	public final boolean isDateStartedDefaultValue() {
		return isDefaultValue(getDateStartedAttribute(getMtDatabase()));
	}
	//the date and time that procedures relating to this task were completed
	private static int dateCompletedCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"dateCompleted", CID));
	public static MtAttribute getDateCompletedAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateCompletedCID);
	}
	/**
	 * isFirstTreatmentTaskOfTreatmentPlan and isLastTreatmentTaskOfTreatmentPlan compare this raw
	 * long with the requested time of other tasks.
	 */
	public final long getDateCompleted() {
		return getLong(getDateCompletedAttribute(getMtDatabase()));
	}
	public final void setDateCompleted(long val) {
		setLong(getDateCompletedAttribute(getMtDatabase()), val);
	}
	public final void removeDateCompleted() {
		removeValue(getDateCompletedAttribute(getMtDatabase()));
	}
	public final boolean isDateCompletedDefaultValue() {
		return isDefaultValue(getDateCompletedAttribute(getMtDatabase()));
	}
	//the date that the work was scheduled to begin
	private static int dateScheduledCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"dateScheduled", CID));
	public static MtAttribute getDateScheduledAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(dateScheduledCID);
	}
	/**
	 * updateAppointment fills this with the appointment's day only when it is still empty, so a
	 * scheduled date already set is kept.
	 */
	public final long getDateScheduled() {
		return getLong(getDateScheduledAttribute(getMtDatabase()));
	}
	public final void setDateScheduled(long val) {
		setLong(getDateScheduledAttribute(getMtDatabase()), val);
	}
	public final void removeDateScheduled() {
		removeValue(getDateScheduledAttribute(getMtDatabase()));
	}
	public final boolean isDateScheduledDefaultValue() {
		return isDefaultValue(getDateScheduledAttribute(getMtDatabase()));
	}
	//the date that a task must be completed before another my be begun
	private static int datePrerequisiteCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"datePrerequisite", CID));
	public static MtAttribute getDatePrerequisiteAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(datePrerequisiteCID);
	}
	/**
	 * allDependenciesMet treats a prerequisite date later than the current time as an unmet
	 * dependency, even when the stored status is default.
	 */
	public final long getDatePrerequisite() {
		return getLong(getDatePrerequisiteAttribute(getMtDatabase()));
	}
	public final void setDatePrerequisite(long val) {
		setLong(getDatePrerequisiteAttribute(getMtDatabase()), val);
	}
	public final void removeDatePrerequisite() {
		removeValue(getDatePrerequisiteAttribute(getMtDatabase()));
	}
	public final boolean isDatePrerequisiteDefaultValue() {
		return isDefaultValue(getDatePrerequisiteAttribute(getMtDatabase()));
	}
	//the duration of the work in minutes
	private static int durationInMinutesCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"durationInMinutes", CID));
	public static MtAttribute getDurationInMinutesAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(durationInMinutesCID);
	}
	/**
	 * Minutes as a plain int. Nothing in this class checks the range.
	 */
	public final int getDurationInMinutes() {
		return getInteger(getDurationInMinutesAttribute(getMtDatabase()));
	}
	public final void setDurationInMinutes(int val) {
		setInteger(getDurationInMinutesAttribute(getMtDatabase()), val);
	}
	public final void removeDurationInMinutes() {
		removeValue(getDurationInMinutesAttribute(getMtDatabase()));
	}
	public final boolean isDurationInMinutesDefaultValue() {
		return isDefaultValue(getDurationInMinutesAttribute(getMtDatabase()));
	}
	//miscellaneous notes about the task
	private static int notesCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"notes", CID));
	public static MtAttribute getNotesAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(notesCID);
	}
	public final String getNotes() {
		return getString(getNotesAttribute(getMtDatabase()));
	}
	public final void setNotes(String val) {
		setString(getNotesAttribute(getMtDatabase()), val);
	}
	public final void removeNotes() {
		removeValue(getNotesAttribute(getMtDatabase()));
	}
	public final boolean isNotesNull() {
		return isNull(getNotesAttribute(getMtDatabase()));
	}
	public final boolean isNotesDefaultValue() {
		return isDefaultValue(getNotesAttribute(getMtDatabase()));
	}
	//is this task priority?
	private static int isPriorityCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"isPriority", CID));
	public static MtAttribute getIsPriorityAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(isPriorityCID);
	}
	public final boolean getIsPriority() {
		return getBoolean(getIsPriorityAttribute(getMtDatabase()));
	}
	public final void setIsPriority(boolean val) {
		setBoolean(getIsPriorityAttribute(getMtDatabase()), val);
	}
	public final void removeIsPriority() {
		removeValue(getIsPriorityAttribute(getMtDatabase()));
	}
	public final boolean isIsPriorityDefaultValue() {
		return isDefaultValue(getIsPriorityAttribute(getMtDatabase()));
	}
	//does the patient need to pay for this task
	private static int isBillableCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"isBillable", CID));
	public static MtAttribute getIsBillableAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(isBillableCID);
	}
	/**
	 * Only billable tasks take part in the first and last treatment task comparisons, and a
	 * non-billable task always answers false to both.
	 */
	public final boolean getIsBillable() {
		return getBoolean(getIsBillableAttribute(getMtDatabase()));
	}
	public final void setIsBillable(boolean val) {
		setBoolean(getIsBillableAttribute(getMtDatabase()), val);
	}
	public final void removeIsBillable() {
		removeValue(getIsBillableAttribute(getMtDatabase()));
	}
	public final boolean isIsBillableDefaultValue() {
		return isDefaultValue(getIsBillableAttribute(getMtDatabase()));
	}
	//amount the patient will be charged per unit
	private static int unitPriceInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"unitPriceInCents", CID));
	public static MtAttribute getUnitPriceInCentsAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(unitPriceInCentsCID);
	}
	/**
	 * Combined with billableQuantity through Task.calculateAmountInCents to give the amount for
	 * the extended key and the tax base. Once isCharged is true, update rejects any change to
	 * either value. When default pricing is on, updatePriceFromSchedule overwrites this value.
	 */
	public final int getUnitPriceInCents() {
		return getInteger(getUnitPriceInCentsAttribute(getMtDatabase()));
	}
	public final void setUnitPriceInCents(int val) {
		setInteger(getUnitPriceInCentsAttribute(getMtDatabase()), val);
	}
	public final void removeUnitPriceInCents() {
		removeValue(getUnitPriceInCentsAttribute(getMtDatabase()));
	}
	public final boolean isUnitPriceInCentsDefaultValue() {
		return isDefaultValue(getUnitPriceInCentsAttribute(getMtDatabase()));
	}
	//number of billable units
	private static int billableQuantityCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"billableQuantity", CID));
	public static MtAttribute getBillableQuantityAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(billableQuantityCID);
	}
	/**
	 * Stored as a double and compared with != in update. A charged task therefore rejects even a
	 * tiny difference, such as 1.0 against 1.0000001.
	 */
	public final double getBillableQuantity() {
		return getDouble(getBillableQuantityAttribute(getMtDatabase()));
	}
	public final void setBillableQuantity(double val) {
		setDouble(getBillableQuantityAttribute(getMtDatabase()), val);
	}
	public final void removeBillableQuantity() {
		removeValue(getBillableQuantityAttribute(getMtDatabase()));
	}
	public final boolean isBillableQuantityDefaultValue() {
		return isDefaultValue(getBillableQuantityAttribute(getMtDatabase()));
	}
	//inventory management number
	private static int inventoryNumberCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"inventoryNumber", CID));
	public static MtAttribute getInventoryNumberAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(inventoryNumberCID);
	}
	public final String getInventoryNumber() {
		return getString(getInventoryNumberAttribute(getMtDatabase()));
	}
	public final void setInventoryNumber(String val) {
		setString(getInventoryNumberAttribute(getMtDatabase()), val);
	}
	public final void removeInventoryNumber() {
		removeValue(getInventoryNumberAttribute(getMtDatabase()));
	}
	public final boolean isInventoryNumberNull() {
		return isNull(getInventoryNumberAttribute(getMtDatabase()));
	}
	public final boolean isInventoryNumberDefaultValue() {
		return isDefaultValue(getInventoryNumberAttribute(getMtDatabase()));
	}
	//is the default price for this task being used
	private static int hasDefaultPriceCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"hasDefaultPrice", CID));
	public static MtAttribute getHasDefaultPriceAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(hasDefaultPriceCID);
	}
	/**
	 * When false, updatePriceFromSchedule returns at once and the price set by the caller stays.
	 * When true, every event that reprices the task replaces it.
	 */
	public final boolean getHasDefaultPrice() {
		return getBoolean(getHasDefaultPriceAttribute(getMtDatabase()));
	}
	public final void setHasDefaultPrice(boolean val) {
		setBoolean(getHasDefaultPriceAttribute(getMtDatabase()), val);
	}
	public final void removeHasDefaultPrice() {
		removeValue(getHasDefaultPriceAttribute(getMtDatabase()));
	}
	public final boolean isHasDefaultPriceDefaultValue() {
		return isDefaultValue(getHasDefaultPriceAttribute(getMtDatabase()));
	}
	//relative location on the body of the order of the work to be done
	private static int placementPositionCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"placementPosition", CID));
	public static MtAttribute getPlacementPositionAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(placementPositionCID);
	}
	/**
	 * Stored as a string. update converts from AnatomicalPosition with
	 * toPersistentPlacementPosition, and getTransient and the cloning constructor convert back
	 * with toTransientPlacementPosition.
	 */
	public final String getPlacementPosition() {
		return getString(getPlacementPositionAttribute(getMtDatabase()));
	}
	public final void setPlacementPosition(String val) {
		setString(getPlacementPositionAttribute(getMtDatabase()), val);
	}
	public final void removePlacementPosition() {
		removeValue(getPlacementPositionAttribute(getMtDatabase()));
	}
	public final boolean isPlacementPositionNull() {
		return isNull(getPlacementPositionAttribute(getMtDatabase()));
	}
	public final boolean isPlacementPositionDefaultValue() {
		return isDefaultValue(getPlacementPositionAttribute(getMtDatabase()));
	}
	//Manufacturer's serial number for this item (if this task is placing supplies)
	private static int serialNumberCID = MtDatabase.allocCID(new MtAttribute.Loader(
			"serialNumber", CID));
	public static MtAttribute getSerialNumberAttribute(MtDatabase db) {
		return (MtAttribute)db.getCachedObject(serialNumberCID);
	}
	public final String getSerialNumber() {
		return getString(getSerialNumberAttribute(getMtDatabase()));
	}
	public final void setSerialNumber(String val) {
		setString(getSerialNumberAttribute(getMtDatabase()), val);
	}
	public final void removeSerialNumber() {
		removeValue(getSerialNumberAttribute(getMtDatabase()));
	}
	public final boolean isSerialNumberNull() {
		return isNull(getSerialNumberAttribute(getMtDatabase()));
	}
	public final boolean isSerialNumberDefaultValue() {
		return isDefaultValue(getSerialNumberAttribute(getMtDatabase()));
	}
	//The type of task to be done
	private static int typeCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"type", CID));
	public static MtRelationship getTypeRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(typeCID);
	}
	/**
	 * The constructor takes its database from the type, and getDBKey, getTransient,
	 * getProcedureOwnerKey and the pricing code dereference the type directly, so a task is
	 * expected to always have one.
	 */
	public final TaskTypeP getType() {
		return (TaskTypeP)getSuccessor(getTypeRelationship(getMtDatabase()));
	}
	public final void setType(TaskTypeP succ) {
		setSuccessor(getTypeRelationship(getMtDatabase()),succ);
	}
	public final void clearType() {
		clearSuccessors(getTypeRelationship(getMtDatabase()));
	}
	//current status of the task
	private static int statusCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"status", CID));
	public static MtRelationship getStatusRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(statusCID);
	}
	/**
	 * calculateStatus, allDependenciesMet, getTransientStatusKey and getDBKey call methods on the
	 * status without a null check. update stores the caller's status before calling
	 * calculateStatus.
	 */
	public final TaskStatusTypeP getStatus() {
		return (TaskStatusTypeP)getSuccessor(getStatusRelationship(getMtDatabase()));
	}
	public final void setStatus(TaskStatusTypeP succ) {
		setSuccessor(getStatusRelationship(getMtDatabase()),succ);
	}
	public final void clearStatus() {
		clearSuccessors(getStatusRelationship(getMtDatabase()));
	}
	//The work order that includes this task
	private static int workOrderCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"workOrder", CID));
	public static MtRelationship getWorkOrderRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(workOrderCID);
	}
	/**
	 * Set only in the creating constructor, since update takes no work order. Most helpers treat
	 * null as having no patient context and return null or false. getDBKey reads its id and so
	 * needs one.
	 */
	public final WorkOrderP getWorkOrder() {
		return (WorkOrderP)getSuccessor(getWorkOrderRelationship(getMtDatabase()));
	}
	public final void setWorkOrder(WorkOrderP succ) {
		setSuccessor(getWorkOrderRelationship(getMtDatabase()),succ);
	}
	public final void clearWorkOrder() {
		clearSuccessors(getWorkOrderRelationship(getMtDatabase()));
	}
	//List of tasks that must be completed before this task may be done
	private static int prerequisiteTasksCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"prerequisiteTasks", CID));
	public static MtRelationship getPrerequisiteTasksRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(prerequisiteTasksCID);
	}
	/**
	 * calculateStatus reads this list to choose between hold and default status. The dependent
	 * list below is a separate relationship that calculateStatus walks onward.
	 */
	public final TaskP[] getPrerequisiteTasks() {
		return (TaskP[])getSuccessors(getPrerequisiteTasksRelationship(getMtDatabase()), TaskP.class);
	}
	public final int getPrerequisiteTasksSize() {
		return getSuccessorSize(getPrerequisiteTasksRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> prerequisiteTasksIterator() {
		return successorIterator(getPrerequisiteTasksRelationship(getMtDatabase()), TaskP.class);
	}
	/**
	 * Replaces the whole list. update calls it with any non-null array and calls clear instead
	 * when given null.
	 */
	public final void setPrerequisiteTasks(TaskP[] succs) {
		setSuccessors(getPrerequisiteTasksRelationship(getMtDatabase()), succs);
	}
	public final void prependPrerequisiteTasks(TaskP succ) {
		prependSuccessor(getPrerequisiteTasksRelationship(getMtDatabase()), succ);
	}
	public final void appendPrerequisiteTasks(TaskP succ) {
		appendSuccessor(getPrerequisiteTasksRelationship(getMtDatabase()), succ);
	}
	public final void appendPrerequisiteTasks(TaskP[] succs) {
		addSuccessors(getPrerequisiteTasksRelationship(getMtDatabase()), succs);
	}
	public void removePrerequisiteTasks(TaskP[] succs) {
		removeSuccessors(getPrerequisiteTasksRelationship(getMtDatabase()), succs);
	}
	public void removePrerequisiteTasks(TaskP succ) {
		removeSuccessor(getPrerequisiteTasksRelationship(getMtDatabase()), succ);
	}
	public final void clearPrerequisiteTasks() {
		clearSuccessors(getPrerequisiteTasksRelationship(getMtDatabase()));
	}
	//List of tasks that cannot be started until this task is completed
	private static int dependentTasksCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"dependentTasks", CID));
	public static MtRelationship getDependentTasksRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(dependentTasksCID);
	}
	/**
	 * After settling its own status, calculateStatus recurses into each task in this list.
	 */
	public final TaskP[] getDependentTasks() {
		return (TaskP[])getSuccessors(getDependentTasksRelationship(getMtDatabase()), TaskP.class);
	}
	public final int getDependentTasksSize() {
		return getSuccessorSize(getDependentTasksRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> dependentTasksIterator() {
		return successorIterator(getDependentTasksRelationship(getMtDatabase()), TaskP.class);
	}
	public final void setDependentTasks(TaskP[] succs) {
		setSuccessors(getDependentTasksRelationship(getMtDatabase()), succs);
	}
	public final void prependDependentTasks(TaskP succ) {
		prependSuccessor(getDependentTasksRelationship(getMtDatabase()), succ);
	}
	public final void appendDependentTasks(TaskP succ) {
		appendSuccessor(getDependentTasksRelationship(getMtDatabase()), succ);
	}
	public final void appendDependentTasks(TaskP[] succs) {
		addSuccessors(getDependentTasksRelationship(getMtDatabase()), succs);
	}
	public void removeDependentTasks(TaskP[] succs) {
		removeSuccessors(getDependentTasksRelationship(getMtDatabase()), succs);
	}
	public void removeDependentTasks(TaskP succ) {
		removeSuccessor(getDependentTasksRelationship(getMtDatabase()), succ);
	}
	public final void clearDependentTasks() {
		clearSuccessors(getDependentTasksRelationship(getMtDatabase()));
	}
	//The appointment (if any) at which this task is scheduled to be completed
	private static int appointmentCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"appointment", CID));
	public static MtRelationship getAppointmentRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(appointmentCID);
	}
	/**
	 * update changes it only through updateAppointment, which also sets the due date, the
	 * scheduled date and the procedure rendering days. update and delete notify the appointment
	 * through eventHappened.
	 */
	public final AppointmentP getAppointment() {
		return (AppointmentP)getSuccessor(getAppointmentRelationship(getMtDatabase()));
	}
	public final void setAppointment(AppointmentP succ) {
		setSuccessor(getAppointmentRelationship(getMtDatabase()),succ);
	}
	public final void clearAppointment() {
		clearSuccessors(getAppointmentRelationship(getMtDatabase()));
	}
	//The responsible party that pays for this task if the patient cannot or will not
	private static int sponsorCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"sponsor", CID));
	public static MtRelationship getSponsorRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(sponsorCID);
	}
	/**
	 * getRenderingProvider returns this same value, so the sponsor also steers price and tax
	 * lookup. getTransient calls getDBKey on it without a null check.
	 */
	public final ResourceP getSponsor() {
		return (ResourceP)getSuccessor(getSponsorRelationship(getMtDatabase()));
	}
	public final void setSponsor(ResourceP succ) {
		setSuccessor(getSponsorRelationship(getMtDatabase()),succ);
	}
	public final void clearSponsor() {
		clearSuccessors(getSponsorRelationship(getMtDatabase()));
	}
	//The transaction in which this task was billed to patient
	private static int chargeTranCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"chargeTran", CID));
	public static MtRelationship getChargeTranRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(chargeTranCID);
	}
	/**
	 * A task may hold several charge transactions. getActiveTaskChargeTran treats the first
	 * non-cancelled one as the active charge, and delete refuses while any of them is not
	 * cancelled.
	 */
	public final TaskChargeTranP[] getChargeTran() {
		return (TaskChargeTranP[])getSuccessors(getChargeTranRelationship(getMtDatabase()), TaskChargeTranP.class);
	}
	public final int getChargeTranSize() {
		return getSuccessorSize(getChargeTranRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> chargeTranIterator() {
		return successorIterator(getChargeTranRelationship(getMtDatabase()), TaskChargeTranP.class);
	}
	public final void setChargeTran(TaskChargeTranP[] succs) {
		setSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
	}
	public final void prependChargeTran(TaskChargeTranP succ) {
		prependSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
	}
	public final void appendChargeTran(TaskChargeTranP succ) {
		appendSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
	}
	public final void appendChargeTran(TaskChargeTranP[] succs) {
		addSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
	}
	public void removeChargeTran(TaskChargeTranP[] succs) {
		removeSuccessors(getChargeTranRelationship(getMtDatabase()), succs);
	}
	public void removeChargeTran(TaskChargeTranP succ) {
		removeSuccessor(getChargeTranRelationship(getMtDatabase()), succ);
	}
	public final void clearChargeTran() {
		clearSuccessors(getChargeTranRelationship(getMtDatabase()));
	}
	//If this task is a cpt item this is a list of related procedure task items
	private static int taskProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"taskProcedures", CID));
	public static MtRelationship getTaskProceduresRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(taskProceduresCID);
	}
	/**
	 * getProcedures returns exactly this list, so charged state, price totals, rendering days,
	 * repricing and deletion all act on these procedures.
	 */
	public final TaskProcedureP[] getTaskProcedures() {
		return (TaskProcedureP[])getSuccessors(getTaskProceduresRelationship(getMtDatabase()), TaskProcedureP.class);
	}
	public final int getTaskProceduresSize() {
		return getSuccessorSize(getTaskProceduresRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> taskProceduresIterator() {
		return successorIterator(getTaskProceduresRelationship(getMtDatabase()), TaskProcedureP.class);
	}
	public final void setTaskProcedures(TaskProcedureP[] succs) {
		setSuccessors(getTaskProceduresRelationship(getMtDatabase()), succs);
	}
	public final void prependTaskProcedures(TaskProcedureP succ) {
		prependSuccessor(getTaskProceduresRelationship(getMtDatabase()), succ);
	}
	public final void appendTaskProcedures(TaskProcedureP succ) {
		appendSuccessor(getTaskProceduresRelationship(getMtDatabase()), succ);
	}
	public final void appendTaskProcedures(TaskProcedureP[] succs) {
		addSuccessors(getTaskProceduresRelationship(getMtDatabase()), succs);
	}
	public void removeTaskProcedures(TaskProcedureP[] succs) {
		removeSuccessors(getTaskProceduresRelationship(getMtDatabase()), succs);
	}
	public void removeTaskProcedures(TaskProcedureP succ) {
		removeSuccessor(getTaskProceduresRelationship(getMtDatabase()), succ);
	}
	public final void clearTaskProcedures() {
		clearSuccessors(getTaskProceduresRelationship(getMtDatabase()));
	}
	//The provider who rendered the procedures related to this task
	private static int technicianResourceCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"technicianResource", CID));
	public static MtRelationship getTechnicianResourceRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(technicianResourceCID);
	}
	/**
	 * update sets this through updateTechnician, which clears it only when the caller passes null
	 * and a technician is present.
	 */
	public final ResourceP getTechnicianResource() {
		return (ResourceP)getSuccessor(getTechnicianResourceRelationship(getMtDatabase()));
	}
	public final void setTechnicianResource(ResourceP succ) {
		setSuccessor(getTechnicianResourceRelationship(getMtDatabase()),succ);
	}
	public final void clearTechnicianResource() {
		clearSuccessors(getTechnicianResourceRelationship(getMtDatabase()));
	}
	//a document owned by this task
	private static int externalDocumentsCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"externalDocuments", CID));
	public static MtRelationship getExternalDocumentsRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(externalDocumentsCID);
	}
	/**
	 * delete removes these in reverse order. getExternalDocumentKeys returns their keys sorted by
	 * creation time.
	 */
	public final ExternalDocumentP[] getExternalDocuments() {
		return (ExternalDocumentP[])getSuccessors(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
	}
	public final int getExternalDocumentsSize() {
		return getSuccessorSize(getExternalDocumentsRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> externalDocumentsIterator() {
		return successorIterator(getExternalDocumentsRelationship(getMtDatabase()), ExternalDocumentP.class);
	}
	public final void setExternalDocuments(ExternalDocumentP[] succs) {
		setSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
	}
	public final void prependExternalDocuments(ExternalDocumentP succ) {
		prependSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
	}
	public final void appendExternalDocuments(ExternalDocumentP succ) {
		appendSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
	}
	public final void appendExternalDocuments(ExternalDocumentP[] succs) {
		addSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
	}
	public void removeExternalDocuments(ExternalDocumentP[] succs) {
		removeSuccessors(getExternalDocumentsRelationship(getMtDatabase()), succs);
	}
	public void removeExternalDocuments(ExternalDocumentP succ) {
		removeSuccessor(getExternalDocumentsRelationship(getMtDatabase()), succ);
	}
	public final void clearExternalDocuments() {
		clearSuccessors(getExternalDocumentsRelationship(getMtDatabase()));
	}
	//Data entered in form fields as part of documenting the task
	private static int formEntriesCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"formEntries", CID));
	public static MtRelationship getFormEntriesRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(formEntriesCID);
	}
	/**
	 * getContainedFormEntryKeys sorts these by effective date and then name. When there is no work
	 * order, getFlowSheetFormEntries filters this list by form type.
	 */
	public final FormEntryTaskP[] getFormEntries() {
		return (FormEntryTaskP[])getSuccessors(getFormEntriesRelationship(getMtDatabase()), FormEntryTaskP.class);
	}
	public final int getFormEntriesSize() {
		return getSuccessorSize(getFormEntriesRelationship(getMtDatabase()));
	}
	public final <E extends MtObject> MtObjectIterator<E> formEntriesIterator() {
		return successorIterator(getFormEntriesRelationship(getMtDatabase()), FormEntryTaskP.class);
	}
	public final void setFormEntries(FormEntryTaskP[] succs) {
		setSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
	}
	public final void prependFormEntries(FormEntryTaskP succ) {
		prependSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
	}
	public final void appendFormEntries(FormEntryTaskP succ) {
		appendSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
	}
	public final void appendFormEntries(FormEntryTaskP[] succs) {
		addSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
	}
	public void removeFormEntries(FormEntryTaskP[] succs) {
		removeSuccessors(getFormEntriesRelationship(getMtDatabase()), succs);
	}
	public void removeFormEntries(FormEntryTaskP succ) {
		removeSuccessor(getFormEntriesRelationship(getMtDatabase()), succ);
	}
	public final void clearFormEntries() {
		clearSuccessors(getFormEntriesRelationship(getMtDatabase()));
	}
	//The transaction in which clawbacks or write-off transactions are created.
	private static int compensationTranCID = MtDatabase.allocCID(new MtRelationship.Loader(
			"compensationTran", CID));
	public static MtRelationship getCompensationTranRelationship(MtDatabase db) {
		return (MtRelationship)db.getCachedObject(compensationTranCID);
	}
	/**
	 * isCompensated needs a non-null, non-cancelled transaction here. reverseCompensation cancels
	 * it and clears this link.
	 */
	public final TaskCompensationTranP getCompensationTran() {
		return (TaskCompensationTranP)getSuccessor(getCompensationTranRelationship(getMtDatabase()));
	}
	public final void setCompensationTran(TaskCompensationTranP succ) {
		setSuccessor(getCompensationTranRelationship(getMtDatabase()),succ);
	}
	public final void clearCompensationTran() {
		clearSuccessors(getCompensationTranRelationship(getMtDatabase()));
	}
	/**
	 * Composite index on (clinic id, task id). The lookup and iterator keys below are boxed
	 * Integers in that order.
	 */
	private static int taskIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.taskId"));
	public static MtIndex getTaskIdIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(taskIdIndexCID);
	}

	/**
	 * Exact match on both key parts. The result is null when no task matches, which lookupId turns
	 * into an exception.
	 */
	public static TaskP lookupTaskId(MtDatabase db,
			int clinicId,
			int id) {
		return (TaskP)getTaskIdIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Integer(id)
				},
				getClass(db));
	}
	/**
	 * Returns every object stored under the key pair as an array, rather than just one.
	 */
	public static TaskP[] lookupObjectsTaskId(MtDatabase db,
			int clinicId,
			int id) {
		return (TaskP[])getTaskIdIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Integer(id)
				},
				getClass(db), TaskP.class);
	}
	/**
	 * Composite keys order by clinic id first and then by task id. A range from (1, 50) to (2, 10)
	 * therefore spans clinic 1's ids from 50 upward and clinic 2's ids up to 10. The fixed 1 and 0
	 * fill the direction and numObjPerBuffer slots that the next overload exposes.
	 */
	public static <E extends MtObject> MtObjectIterator<E> taskIdIterator(MtDatabase db,
			int fromClinicId,
			int fromId,
			int toClinicId,
			int toId) {
		return getTaskIdIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Integer(fromId)
				},
				new Object[] {
						new Integer(toClinicId),
						new Integer(toId)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	/**
	 * Same range, but the caller chooses the filtering class, the direction and the buffer size
	 * instead of this class and the fixed 1 and 0.
	 */
	public static <E extends MtObject> MtObjectIterator<E> taskIdIterator(MtDatabase db,
			int fromClinicId,
			int fromId,
			int toClinicId,
			int toId,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getTaskIdIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Integer(fromId)
				},
				new Object[] {
						new Integer(toClinicId),
						new Integer(toId)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Index on (clinic id, dateRequested), with the date boxed as a Long. An exact lookup matches
	 * only a task whose stored long equals the argument to the millisecond.
	 */
	private static int dateRequestedIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.dateRequested"));
	public static MtIndex getDateRequestedIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateRequestedIndexCID);
	}

	public static TaskP lookupDateRequested(MtDatabase db,
			int clinicId,
			long dateRequested) {
		return (TaskP)getDateRequestedIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Long(dateRequested)
				},
				getClass(db));
	}
	public static TaskP[] lookupObjectsDateRequested(MtDatabase db,
			int clinicId,
			long dateRequested) {
		return (TaskP[])getDateRequestedIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Long(dateRequested)
				},
				getClass(db), TaskP.class);
	}
	/**
	 * Range over (clinic id, date) pairs. Pinning both clinic ids to the same value confines the
	 * range to one clinic, as the ClinicDBKey overload below does.
	 */
	public static <E extends MtObject> MtObjectIterator<E> dateRequestedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateRequested,
			int toClinicId,
			long toDateRequested) {
		return getDateRequestedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateRequested)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateRequested)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateRequestedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateRequested,
			int toClinicId,
			long toDateRequested,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getDateRequestedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateRequested)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateRequested)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Index on (clinic id, dateDue). Because updateAppointment writes the due date, ranges here
	 * follow appointment start times.
	 */
	private static int dateDueIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.dateDue"));
	public static MtIndex getDateDueIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateDueIndexCID);
	}

	public static TaskP lookupDateDue(MtDatabase db,
			int clinicId,
			long dateDue) {
		return (TaskP)getDateDueIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Long(dateDue)
				},
				getClass(db));
	}
	public static TaskP[] lookupObjectsDateDue(MtDatabase db,
			int clinicId,
			long dateDue) {
		return (TaskP[])getDateDueIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Long(dateDue)
				},
				getClass(db), TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateDueIterator(MtDatabase db,
			int fromClinicId,
			long fromDateDue,
			int toClinicId,
			long toDateDue) {
		return getDateDueIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateDue)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateDue)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateDueIterator(MtDatabase db,
			int fromClinicId,
			long fromDateDue,
			int toClinicId,
			long toDateDue,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getDateDueIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateDue)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateDue)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Index on (clinic id, dateStarted), with the same lookup and range forms as the other date
	 * indexes.
	 */
	private static int dateStartedIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.dateStarted"));
	public static MtIndex getDateStartedIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateStartedIndexCID);
	}

	public static TaskP lookupDateStarted(MtDatabase db,
			int clinicId,
			long dateStarted) {
		return (TaskP)getDateStartedIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Long(dateStarted)
				},
				getClass(db));
	}
	public static TaskP[] lookupObjectsDateStarted(MtDatabase db,
			int clinicId,
			long dateStarted) {
		return (TaskP[])getDateStartedIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Long(dateStarted)
				},
				getClass(db), TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateStartedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateStarted,
			int toClinicId,
			long toDateStarted) {
		return getDateStartedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateStarted)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateStarted)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateStartedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateStarted,
			int toClinicId,
			long toDateStarted,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getDateStartedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateStarted)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateStarted)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Index on (clinic id, dateCompleted), with the same lookup and range forms.
	 */
	private static int dateCompletedIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.dateCompleted"));
	public static MtIndex getDateCompletedIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateCompletedIndexCID);
	}

	public static TaskP lookupDateCompleted(MtDatabase db,
			int clinicId,
			long dateCompleted) {
		return (TaskP)getDateCompletedIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Long(dateCompleted)
				},
				getClass(db));
	}
	public static TaskP[] lookupObjectsDateCompleted(MtDatabase db,
			int clinicId,
			long dateCompleted) {
		return (TaskP[])getDateCompletedIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Long(dateCompleted)
				},
				getClass(db), TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateCompletedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateCompleted,
			int toClinicId,
			long toDateCompleted) {
		return getDateCompletedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateCompleted)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateCompleted)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateCompletedIterator(MtDatabase db,
			int fromClinicId,
			long fromDateCompleted,
			int toClinicId,
			long toDateCompleted,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getDateCompletedIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateCompleted)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateCompleted)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Index on (clinic id, dateScheduled), with the same lookup and range forms.
	 */
	private static int dateScheduledIndexCID = MtDatabase.allocCID(new MtIndex.Loader(
			"com.dordenia.persist.clinic.dateScheduled"));
	public static MtIndex getDateScheduledIndex(MtDatabase db) {
		return (MtIndex)db.getCachedObject(dateScheduledIndexCID);
	}

	public static TaskP lookupDateScheduled(MtDatabase db,
			int clinicId,
			long dateScheduled) {
		return (TaskP)getDateScheduledIndex(db).lookup(
				new Object[] {
						new Integer(clinicId),
						new Long(dateScheduled)
				},
				getClass(db));
	}
	public static TaskP[] lookupObjectsDateScheduled(MtDatabase db,
			int clinicId,
			long dateScheduled) {
		return (TaskP[])getDateScheduledIndex(db).lookupObjects(
				new Object[] {
						new Integer(clinicId),
						new Long(dateScheduled)
				},
				getClass(db), TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateScheduledIterator(MtDatabase db,
			int fromClinicId,
			long fromDateScheduled,
			int toClinicId,
			long toDateScheduled) {
		return getDateScheduledIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateScheduled)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateScheduled)
				},
				getClass(db),
				1, 0, TaskP.class);
	}
	public static <E extends MtObject> MtObjectIterator<E> dateScheduledIterator(MtDatabase db,
			int fromClinicId,
			long fromDateScheduled,
			int toClinicId,
			long toDateScheduled,
			MtClass filterClass,
			int direction,
			int numObjPerBuffer) {
		return getDateScheduledIndex(db).iterator(
				new Object[] {
						new Integer(fromClinicId),
						new Long(fromDateScheduled)
				},
				new Object[] {
						new Integer(toClinicId),
						new Long(toDateScheduled)
				},
				filterClass, direction, numObjPerBuffer, TaskP.class);
	}
	/**
	 * Type name string, equal to the simple class name.
	 */
	public static final String PERSISTENT_TYPE = "TaskP";
	/**
	 * Transient, so it is not stored and lives only on this in-memory object. delete sets it
	 * before deleting the owned documents, procedures and form entries, and nothing in this class
	 * resets it.
	 */
	private transient boolean mBeingDeleted = false;

	/**
	 * Covers every task of one clinic by spanning Integer.MIN_VALUE to Integer.MAX_VALUE within
	 * that clinic's key. A null clinic key returns null instead of an iterator, so callers must
	 * check for it.
	 */
	public static MtObjectIterator<TaskP> taskIdIterator(MtDatabase db, ClinicDBKey clinicKey)
	{
		if (clinicKey == null)
			return null;

		int clinicId = clinicKey.getID();

		return getTaskIdIndex(db).iterator(
				new Object[] {
						new Integer(clinicId),
						new Integer(Integer.MIN_VALUE)
				},
				new Object[] {
						new Integer(clinicId),
						new Integer(Integer.MAX_VALUE)
				},
				getClass(db),
				1, 0, TaskP.class);
	}

	/**
	 * Both bounds carry the same boxed clinic id, so results stay inside one clinic, with the
	 * dates forming an inclusive range between the two bounds. The clinic key is dereferenced at
	 * once here, with no null guard.
	 */
	public static MtObjectIterator<TaskP> dateRequestedIterator(MtDatabase db,
			ClinicDBKey clinicKey,
			long fromDateRequested,
			long toDateRequested)
	{
		Integer clinicId = new Integer(clinicKey.getID());

		return getDateRequestedIndex(db).iterator(
				new Object[] {
						clinicId,
						new Long(fromDateRequested)
				},
				new Object[] {
						clinicId,
						new Long(toDateRequested)
				},
				getClass(db),
				1, 0);
	}

	/**
	 * Same clinic-scoped pattern over the due-date index.
	 */
	public static MtObjectIterator<TaskP> dateDueIterator(MtDatabase db,
			ClinicDBKey clinicKey,
			long fromDateDue,
			long toDateDue)
	{
		Integer clinicId = new Integer(clinicKey.getID());

		return getDateDueIndex(db).iterator(
				new Object[] {
						clinicId,
						new Long(fromDateDue)
				},
				new Object[] {
						clinicId,
						new Long(toDateDue)
				},
				getClass(db),
				1, 0);
	}

	/**
	 * Same clinic-scoped pattern over the started-date index.
	 */
	public static MtObjectIterator<TaskP> dateStartedIterator(MtDatabase db,
			ClinicDBKey clinicKey,
			long fromDateStarted,
			long toDateStarted)
	{
		Integer clinicId = new Integer(clinicKey.getID());

		return getDateStartedIndex(db).iterator(
				new Object[] {
						clinicId,
						new Long(fromDateStarted)
				},
				new Object[] {
						clinicId,
						new Long(toDateStarted)
				},
				getClass(db),
				1, 0);
	}

	/**
	 * Same clinic-scoped pattern over the completed-date index.
	 */
	public static MtObjectIterator<TaskP> dateCompletedIterator(MtDatabase db,
			ClinicDBKey clinicKey,
			long fromDateCompleted,
			long toDateCompleted)
	{
		Integer clinicId = new Integer(clinicKey.getID());

		return getDateCompletedIndex(db).iterator(
				new Object[] {
						clinicId,
						new Long(fromDateCompleted)
				},
				new Object[] {
						clinicId,
						new Long(toDateCompleted)
				},
				getClass(db),
				1, 0);
	}

	/**
	 * Same clinic-scoped pattern over the scheduled-date index.
	 */
	public static MtObjectIterator<TaskP> dateScheduledIterator(MtDatabase db, ClinicDBKey clinicKey,
			long fromDateScheduled, long toDateScheduled)
	{
		Integer clinicId = new Integer(clinicKey.getID());

		return getDateScheduledIndex(db).iterator(new Object[] { clinicId, new Long(fromDateScheduled) },
				new Object[] { clinicId, new Long(toDateScheduled) }, getClass(db), 1, 0);
	}

	/**
	 * Simple accessor to get a reference to a task by ID.
	 */
	public static TaskP lookupId(MtDatabase db, ClinicDBKey clinicKey, int id) throws PersistenceException
	{
		// Turns a missing task into a PersistenceException with OBJECT_NOT_FOUND, so callers of
		// this method never receive null.
		TaskP result = TaskP.lookupTaskId(db, clinicKey.getID(), id);
		if (result != null)
		{
			return result;
		}
		throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
	}

	/**
	 * Creates and fills a new task. The database comes from type, so type must be non-null.
	 * unusedGLAccountNumber is not read here.
	 */
	public TaskP(ClinicDBKey clinicKey,
			int id,
			TaskTypeP type,
			String details,
			Date dateRequested,
			Date dateStarted,
			Date dateCompleted,
			Date dateScheduled,
			int durationInMinutes,
			String notes,
			boolean isPriority,
			boolean isBillable,
			int unitPriceInCents,
			boolean hasDefaultPrice,
			double billableQuantity,
			TaskStatusTypeP status,
			WorkOrderP workOrder,
			TaskP[] prerequisiteTasks,
			Date prerequisiteDate,
			GLAccountNumber unusedGLAccountNumber,
			AppointmentP appointment,
			ResourceP technicianResource,
			String inventoryNumber,
			String serialNumber,
			ResourceP sponsor,
			AnatomicalPosition placementPosition,
			DBManager manager) throws PersistenceException
	{
		super(getClass(type.getMtDatabase()), clinicKey, id);

		// The permission carries the patient's clinic location, reached through work order,
		// treatment plan and patient. Without a work order the check is made with a null location.
		ClinicLocationDBKey locKey = (workOrder == null) ? null : workOrder.getTreatmentPlan()
				.getPatient().getClinicLocation().getDBKey();
		ItemPermission permission = new ItemPermission(this.getClass().getName(), "create", locKey);
		// checkPermission throws when the current access context lacks the create permission, so a
		// refused create stops before any field is set.
		AccessController.checkPermission(permission);

		// The work order is set here and nowhere else, because update has no work order parameter.
		if (workOrder != null)
			setWorkOrder(workOrder);

		// update makes its own update permission check against this object, so creating a task
		// needs both the create and the update permission.
		update(type, details, dateRequested, dateStarted, dateCompleted, dateScheduled,
				durationInMinutes, notes, isPriority, isBillable, unitPriceInCents, hasDefaultPrice,
				billableQuantity, status, prerequisiteTasks, prerequisiteDate, appointment,
				technicianResource, inventoryNumber, serialNumber, sponsor, placementPosition, manager);
	}

	/**
	 * Builds a new task under the given work order from the fields of toClone. Dates pass through
	 * the Date converters so that update can convert them back. Prerequisites, appointment,
	 * technician and sponsor are the same stored objects, and the copied status may be replaced
	 * when update recalculates it.
	 */
	public TaskP(ClinicDBKey clinicKey, int id, WorkOrderP workOrder, TaskP toClone, DBManager manager)
			throws PersistenceException
	{
		this(clinicKey, id, toClone.getType(), toClone.getDetails(), toClone.getDateRequestedDate(), toClone
				.getDateStartedDate(), toClone.getDateCompletedDate(),
				toClone.getDateScheduledDate(), toClone.getDurationInMinutes(), toClone.getNotes(), toClone
						.getIsPriority(), toClone.getIsBillable(), toClone.getUnitPriceInCents(), toClone
						.getHasDefaultPrice(), toClone.getBillableQuantity(), toClone.getStatus(),
				workOrder, toClone.getPrerequisiteTasks(), toClone.getDatePrerequisiteDate(), null, toClone
						.getAppointment(), toClone.getTechnicianResource(),
				toClone.getInventoryNumber(), toClone.getSerialNumber(), toClone.getSponsor(),
				AnatomicalPosition.toTransientPlacementPosition(toClone.getPlacementPosition()), manager);
	}

	/**
	 * Overwrites every field except the work order, in an order that later steps rely on. Status
	 * and prerequisites are stored before calculateStatus, and the appointment is stored before
	 * the appointment is notified.
	 */
	public void update(TaskTypeP type,
			String details,
			Date dateRequested,
			Date dateStarted,
			Date dateCompleted,
			Date dateScheduled,
			int durationInMinutes,
			String notes,
			boolean isPriority,
			boolean isBillable,
			int unitPriceInCents,
			boolean hasDefaultPrice,
			double billableQuantity,
			TaskStatusTypeP status,
			TaskP[] prerequisiteTasks,
			Date prerequisiteDate,
			AppointmentP appointment,
			ResourceP technicianResource,
			String inventoryNumber,
			String serialNumber,
			ResourceP sponsor,
			AnatomicalPosition placementPosition,
			DBManager manager) throws PersistenceException
	{
		// Check permissions
		ItemPermission permission = new ItemPermission(this.getClass().getName(), "update", this);
		// Throws before any write when the caller lacks the update permission for this object.
		AccessController.checkPermission(permission);

		super.update();

		setType(type);
		setDetails(details);
		setDateRequested(ConvertPersistent.toLong(dateRequested));
		setDateStarted(ConvertPersistent.toLong(dateStarted));
		setDateCompleted(ConvertPersistent.toLong(dateCompleted));
		setDateScheduled(ConvertPersistent.toLong(dateScheduled));
		setDurationInMinutes(durationInMinutes);
		setNotes(notes);
		setIsPriority(isPriority);
		setIsBillable(isBillable);
		// These checks run after type, details, dates, duration, notes and flags have already been
		// set on the object. A rejected price therefore does not undo those setters in this
		// method.
		if (isCharged())
		{
			int currentPrice = getUnitPriceInCents();
			if (currentPrice != unitPriceInCents)
			{
				// Example: with a stored price of 1500 and a requested price of 1600 on a charged
				// task, this throws INVALID_STATUS carrying 1600.
				throw new PersistenceException(new Integer(unitPriceInCents), PersistenceException.INVALID_STATUS);
			}
			double currentQuantity = getBillableQuantity();
			if (currentQuantity != billableQuantity)
			{
				throw new PersistenceException(new Double(billableQuantity), PersistenceException.INVALID_STATUS);
			}
		}
		setUnitPriceInCents(unitPriceInCents);
		setHasDefaultPrice(hasDefaultPrice);
		setBillableQuantity(billableQuantity);
		setStatus(status);
		// A null array means no prerequisites, and the list is cleared only when it holds
		// something. A non-null array replaces the list as a whole.
		if (prerequisiteTasks == null)
		{
			if (getPrerequisiteTasksSize() > 0)
			{
				clearPrerequisiteTasks();
			}
		}
		else
		{
			setPrerequisiteTasks(prerequisiteTasks);
		}
		setDatePrerequisite(ConvertPersistent.toLong(prerequisiteDate));
		// Runs after the new status and prerequisites are stored. A passed-in status that is
		// neither complete nor override can therefore be replaced with hold or default here.
		calculateStatus(this.getMtDatabase());
		updateAppointment(appointment);
		// The notification is stamped with the last change time and reaches whichever appointment
		// is linked after updateAppointment has run.
		if (getAppointment() != null)
			getAppointment().eventHappened(new OwnedObjectEvent(this, getLastChangeTimeDate()), manager);
		updateTechnician(technicianResource);
		setInventoryNumber(inventoryNumber);
		setSerialNumber(serialNumber);
		setSponsor(sponsor);
		setPlacementPosition(AnatomicalPosition.toPersistentPlacementPosition(placementPosition));
	}

	/**
	 * Charged when an active task-level charge exists or when hasAllProceduresCharged holds.
	 * Example: no task charge, and procedures priced 0 (uncharged) and 2500 (charged), gives true.
	 */
	public boolean isCharged()
	{
		if (getActiveTaskChargeTran() == null && !hasAllProceduresCharged())
		{
			return false;
		}
		return true;
	}

	/**
	 * A compensation counts only while it is linked and not cancelled. reverseCompensation relies
	 * on this test to do nothing otherwise.
	 */
	public boolean isCompensated()
	{
		TaskCompensationTranP tran = getCompensationTran();
		if (tran == null || tran.isCancelled())
			return false;
		return true;
	}

	/**
	 * Returns the first non-cancelled charge in relationship order, or null when none exists or
	 * all of them are cancelled.
	 */
	private ChargeTranP getActiveTaskChargeTran()
	{
		TaskChargeTranP[] trans = getChargeTran();
		for (TaskChargeTranP tran : trans)
		{
			if (!tran.isCancelled())
				return tran;
		}
		return null;
	}

	/**
	 * Checks that at least one procedure is charged and all others have a
	 * price of zero.
	 * 
	 * @return true if all procedures are charged, false if not.
	 */
	private boolean hasAllProceduresCharged()
	{
		ProcedureP[] procs = getProcedures();
		// With no procedures there is nothing charged, so a task without procedures counts as
		// charged only through its own charge.
		if (procs.length == 0)
			return false;
		boolean foundOneCharged = false;
		boolean allNonzeroCharged = true;
		// Example: prices 0 and 3000 with only the second one charged end with both flags true, so
		// the result is true. Prices 0 and 0 with neither charged end with foundOneCharged false,
		// so the result is false.
		for (int i = 0; i < procs.length; i++)
		{
			ProcedureP nextProc = procs[i];
			boolean isCharged = nextProc.isCharged();
			foundOneCharged |= isCharged;
			allNonzeroCharged = allNonzeroCharged && (isCharged || nextProc.getPrice() == 0);
		}
		if (foundOneCharged && allNonzeroCharged)
			return true;
		return false;
	}

	/**
	 * Collects the charge transaction of each procedure that reports isCharged. The array is as
	 * long as the number of charged procedures and may be empty.
	 */
	private ProcedureChargeTranP[] getActiveProcedureChargeTrans()
	{
		ProcedureP[] procs = getProcedures();
		ArrayList<ProcedureChargeTranP> list = new ArrayList<ProcedureChargeTranP>(procs.length);
		for (int i = 0; i < procs.length; i++)
		{
			if (procs[i].isCharged())
				list.add(procs[i].getChargeTran());
		}

		return list.toArray(new ProcedureChargeTranP[list.size()]);
	}

	/**
	 * Sums the unit prices only, without the quantity that updatePriceFromSchedule multiplies in,
	 * using int arithmetic.
	 */
	public int getTotalProcedurePrice()
	{
		ProcedureP[] procs = getProcedures();
		int total = 0;
		for (int i = 0; i < procs.length; i++)
		{
			total += procs[i].getPrice();
		}

		return total;
	}

	/**
	 * Gets an array of the active (not cancelled) charges corresponding to this
	 * object.
	 * 
	 * @return the array of active charges. It will never be null, but may be
	 *         empty.
	 */
	public ChargeTranP[] getActiveChargeTrans()
	{
		// Procedure charges come first and the task charge is appended last. For example, two
		// charged procedures and an active task charge give three entries with the task charge at
		// index 2.
		ChargeTranP taskCharge = getActiveTaskChargeTran();
		ProcedureChargeTranP[] cptCharges = getActiveProcedureChargeTrans();
		if (taskCharge == null)
			return cptCharges;

		ChargeTranP[] charges = new ChargeTranP[cptCharges.length + 1];
		System.arraycopy(cptCharges, 0, charges, 0, cptCharges.length);
		charges[cptCharges.length] = taskCharge;
		return charges;
	}

	/**
	 * Package-private, and called from update with the caller's appointment.
	 */
	void updateAppointment(AppointmentP appointment)
	{
		if (appointment == null)
		{
			if (getAppointment() != null)
			{
				clearAppointment();
			}
			// Removing the appointment resets only the due date. dateScheduled and the procedures'
			// rendering dates keep the values the appointment gave them.
			setDateDue(ConvertPersistent.toLong((Date) null));
		}
		else
		{
			setAppointment(appointment);
			DayDate apptDay = DayDate.toDayDate(appointment.getStartTimeDate());
			// The due date takes the full start time, while the scheduled date and rendering days
			// below use only the day.
			setDateDue(appointment.getStartTime());
			updateProcedureRenderingDay(apptDay);
			// Fills the scheduled date only when it converts to null, so a date chosen earlier is
			// kept when an appointment is attached.
			if (ConvertPersistent.toDate(getDateScheduled()) == null)
			{
				setDateScheduled(DayDate.toLong(apptDay));
			}
		}
	}

	private void updateProcedureRenderingDay(DayDate renderingDay)
	{
		// Every procedure receives the same day, converted to a Calendar separately for each
		// procedure.
		for (ProcedureP proc : getProcedures())
		{
			proc.setRenderingDate(DayDate.toCalendarNeverNull(renderingDay));
		}
	}

	private void updateTechnician(ResourceP technician)
	{
		// A null technician clears the link only when one is set. Any other value replaces it.
		if (technician == null)
		{
			if (getTechnicianResource() != null)
			{
				clearTechnicianResource();
			}
		}
		else
		{
			setTechnicianResource(technician);
		}
	}

	/**
	 * This method is only concerned with setting the status to default or hold.
	 * The other states will be set outside of this process (either directly by
	 * a user or as a side-effect of another update).
	 * 
	 * @param db
	 */
	private void calculateStatus(MtDatabase db)
	{
		// Starts the walk with an empty list of visited ids.
		calculateStatus(db, new int[0]);
	}

	/**
	 * This method is only concerned with setting the status to default or hold.
	 * The other states will be set outside of this process (either directly by
	 * a user or as a side-effect of another update).
	 * 
	 * @param db
	 * @param previouslyCalculatedIds -- to stop infinite recursion, the list of
	 *            ID's in the list that has already been modified.
	 */
	private void calculateStatus(MtDatabase db, int[] previouslyCalculatedIds)
	{
		// Check if I have been done yet. If so, return
		for (int i = previouslyCalculatedIds.length - 1; i >= 0; i--)
		{
			if (previouslyCalculatedIds[i] == getId())
				return;
		}

		// If complete or override, no need to update.

		// Determine what I should be.
		TaskStatusTypeP status = getStatus();
		// Complete and override statuses are left as they are, but the dependents are still
		// recalculated below.
		if (!status.getIsComplete() && !status.getIsOverride())
		{
			TaskP[] prereqTasks = getPrerequisiteTasks();
			boolean allPrereqsSatisfied = true;
			// Scans from the end and stops at the first prerequisite that is not complete. With no
			// prerequisites the flag stays true, so the task gets default status.
			for (int i = prereqTasks.length - 1; i >= 0 && allPrereqsSatisfied; i--)
			{
				allPrereqsSatisfied = prereqTasks[i].getStatus().getIsComplete();
			}
			// Example: prerequisites that are complete and in progress give hold, while all
			// complete gives the clinic's default status. Both statuses are looked up per clinic.
			setStatus((allPrereqsSatisfied) ? TaskStatusTypeP.getDefaultStatus(db, getClinicKey())
					: TaskStatusTypeP.getHoldStatus(db, getClinicKey()));
		}

		// Update dependencies.
		TaskP[] dependTasks = getDependentTasks();
		if (dependTasks.length > 0)
		{
			// Each level copies the ancestor ids and appends its own into a new array, so each
			// branch carries only its own path. A dependent shared by two siblings can therefore
			// be recalculated twice.
			int[] calculatedIds = new int[previouslyCalculatedIds.length + 1];
			System.arraycopy(previouslyCalculatedIds, 0, calculatedIds, 0, previouslyCalculatedIds.length);
			calculatedIds[previouslyCalculatedIds.length] = getId();

			for (int i = dependTasks.length - 1; i >= 0; i--)
			{
				dependTasks[i].calculateStatus(db, calculatedIds);
			}
		}
	}

	/**
	 * @return whether all of this task's dependencies have been met (allowing a
	 *         change in status, if desired)
	 */
	public boolean allDependenciesMet()
	{
		// Only a task in default status can be ready. A null or past prerequisite date gives true,
		// and a date later than the current time gives false. Every other status gives false.
		if (getStatus().getIsDefault())
		{
			Date prerequisiteDate = ConvertPersistent.toDate(getDatePrerequisite());
			if (prerequisiteDate == null || !prerequisiteDate.after(new Date()))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-javadoc) a 'transient' version of the status. A default status is
	 * reported as hold while its dependencies are not yet met.
	 */
	public TaskStatusTypeDBKey getTransientStatusKey(MtDatabase db)
	{
		// Computed on each read and never stored. A default-status task with a future prerequisite
		// date is reported with the clinic's hold status key.
		TaskStatusTypeP status = getStatus();
		return (status.getIsDefault() && !allDependenciesMet()) ? TaskStatusTypeP.getHoldStatus(db,
				getClinicKey()).getDBKey() : status.getDBKey();
	}

	public boolean isBeingDeleted()
	{
		return mBeingDeleted;
	}

	/**
	 * Deletes the owned children and then the task itself, in this order: documents, procedures,
	 * form entries, appointment notification, removal.
	 */
	public void delete(DBManager manager) throws PersistenceException
	{
		// Check permissions
		ItemPermission permission = new ItemPermission(this.getClass().getName(), "delete", this);
		AccessController.checkPermission(permission);

		// Any charge that is not cancelled blocks deletion. The exception carries that charge's
		// key and is thrown before the flag is set or any child is touched.
		if (getChargeTranSize() > 0)
		{
			for (TaskChargeTranP tran : getChargeTran())
			{
				if (!tran.isCancelled())
				{
					AccountEntryDBKey key = tran.getDBKey();
					throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
				}
			}
		}

		mBeingDeleted = true;

		// Documents are deleted from last to first over a snapshot array taken before the loop
		// starts.
		ExternalDocumentP[] docs = getExternalDocuments();
		for (int i = docs.length - 1; i >= 0; i--)
		{
			docs[i].delete(manager);
		}
		for (ProcedureP proc : getProcedures())
		{
			proc.delete(manager);
		}
		for (FormEntryP entry : getFormEntries())
		{
			entry.delete(manager);
		}
		// The appointment is still linked at this point, so it is told about the deletion, stamped
		// with the current time, before remove runs.
		if (getAppointment() != null)
			getAppointment().eventHappened(new OwnedObjectEvent(this, new Date()), manager);

		remove();
	}

	/**
	 * Lighter summary than getTransient, carrying ids, dates, priority, transient status, work
	 * order key and charged state. It has no details, notes, prices, documents or taxes.
	 */
	public Task getTransientKey()
	{
		WorkOrderDBKey workOrderKey = (getWorkOrder() == null) ? null : getWorkOrder().getDBKey();

		return new Task(getId(), getType().getDBKey(), getDateRequestedDate(),
				getDateDueDate(), getDateStartedDate(), getDateCompletedDate(),
				getDateScheduledDate(), getIsPriority(), getTransientStatusKey(getMtDatabase()),
				workOrderKey, isCharged(), getCreationTimeDate(), getLastChangeTimeDate());
	}

	/**
	 * Builds the full transient copy. getSponsor() is dereferenced without a null check, so this
	 * and getTransientObject need a sponsor. A null technician, appointment or work order becomes
	 * a null key.
	 */
	public Task getTransient()
	{
		ResourceDBKey technicianKey = (getTechnicianResource() == null) ? null
				: getTechnicianResource().getDBKey();
		AppointmentDBKey appointmentKey = (getAppointment() == null) ? null : getAppointment().getDBKey();
		WorkOrderDBKey workOrderKey = (getWorkOrder() == null) ? null : getWorkOrder().getDBKey();
		TreatmentPlanDBKey treatmentPlanKey = (getWorkOrder() == null) ? null : getWorkOrder()
				.getTreatmentPlan().getDBKey();
		Tax[] taxes = calculateDefaultTax();

		boolean hasRelatedProcedures = getTaskProceduresSize() > 0;
		// The charge description starts with the type's default description, and each related
		// procedure's code description is appended after a comma and a newline. Example: "Exam"
		// with procedures "X-ray" and "Cleaning" becomes "Exam,\nX-ray,\nCleaning".
		StringBuilder chargeDescBldr = new StringBuilder(getType().getDefaultChargeDescription());
		if (hasRelatedProcedures)
		{
			for (TaskProcedureP proc : getTaskProcedures())
			{
				chargeDescBldr.append(",\n").append(proc.getProcedureCode().getDescription());
			}
		}
		return new Task(getId(), getType().getDBKey(), // Task Type
				getDetails(), getDateRequestedDate(), getDateDueDate(), getDateStartedDate(),
				getDateCompletedDate(), // end dates
				getDateScheduledDate(), getDurationInMinutes(), getNotes(), getIsPriority(),
				getIsBillable(), getUnitPriceInCents(), getHasDefaultPrice(), getBillableQuantity(),
				getTransientStatusKey(getMtDatabase()), workOrderKey, treatmentPlanKey,
				getTransientResourceKeys(), getTransientPrerequisiteTaskKeys(), getDatePrerequisiteDate(),
				appointmentKey, technicianKey, getInventoryNumber(), getSerialNumber(), getSponsor()
						.getDBKey(), isFirstInTreatmentPlan(), isCharged(), getExternalDocumentKeys(),
				chargeDescBldr.toString(), taxes, hasRelatedProcedures, AnatomicalPosition
						.toTransientPlacementPosition(getPlacementPosition()), getCreationTimeDate(),
				getLastChangeTimeDate());
	}

	// ///////////
	// Helper methods

	private Tax[] calculateDefaultTax()
	{
		// need to have values from work order for a price schedule to exist
		WorkOrderP wo = getWorkOrder();
		// Returns null rather than an empty array when there is no work order, price schedule or
		// matching price. Otherwise it returns one Tax per tax type of the matched price.
		if (wo == null)
			return null;

		TreatmentPlanP tplan = wo.getTreatmentPlan();
		// if there's no schedule, there will be no tax
		PriceScheduleP sched = tplan.getPriceSchedule();
		if (sched == null)
			return null;
		// location and resources needed to find price. Need valid price for tax
		// necessary...
		ClinicLocationP specLoc = tplan.getPatient().getClinicLocation();
		// resources
		ResourceP renderingPro = getRenderingProvider();
		ResourceTypeP specResourceType = (renderingPro == null) ? null : renderingPro.getType();

		// we can now find the Taxes
		TaxTranTypeP[] taxTypes = null;
		// Looks up the price by task type, the patient's clinic location, the rendering provider
		// and that provider's resource type. The modifier code and quantity measure are left null.
		PriceP price = sched.findPrice(getType(), specLoc, getRenderingProvider(), specResourceType, null,
				null);
		if (price == null)
			return null;

		taxTypes = price.getTaxTypes();
		// now turn into taxes...
		int amount = Task.calculateAmountInCents(getUnitPriceInCents(), getBillableQuantity());
		Tax[] taxes = new Tax[taxTypes.length];
		for (int i = 0; i < taxTypes.length; i++)
		{
			TaxTranTypeP type = taxTypes[i];
			double rate = type.getRateForCalculation();

			int taxAmount = TaxType.calculateTax(amount, rate);
			taxes[i] = new Tax(type.getDBKey(), type.getRateForCalculation(), taxAmount);
		}
		return taxes;
	}

	private ExternalDocumentExtendedDBKey[] getExternalDocumentKeys()
	{
		ExternalDocumentP[] docs = getExternalDocuments();
		// Sorts the snapshot array in place by creation time, so the keys come out in that order.
		// Filling the keys from the end keeps the same indexes.
		Arrays.sort(docs, ObjectP.BY_CREATION_DATE_TIME);
		ExternalDocumentExtendedDBKey[] keys = new ExternalDocumentExtendedDBKey[docs.length];
		for (int i = docs.length - 1; i >= 0; i--)
		{
			keys[i] = docs[i].getDBKey();
		}
		return keys;
	}

	private LoadedResourceDBKey[] getTransientResourceKeys()
	{
		// Resources come from the task's type, not from the task, so every task of a type reports
		// the same resource keys.
		LoadedResourceP[] resourcesP = getType().getResources();
		LoadedResourceDBKey[] resources = new LoadedResourceDBKey[resourcesP.length];
		for (int i = resourcesP.length - 1; i >= 0; i--)
		{
			resources[i] = resourcesP[i].getDBKey();
		}

		return resources;
	}

	private TaskDBKey[] getTransientPrerequisiteTaskKeys()
	{
		// Keys follow the order of the prerequisite relationship.
		TaskP[] tasksP = getPrerequisiteTasks();
		TaskDBKey[] tasks = new TaskDBKey[tasksP.length];
		for (int i = tasksP.length - 1; i >= 0; i--)
		{
			tasks[i] = tasksP[i].getDBKey();
		}
		return tasks;
	}

	public PersistentObject getTransientObject()
	{
		// Interface entry point, used by eventHappened when publishing. It builds the full
		// transient and carries getTransient's need for a sponsor.
		return getTransient();
	}

	public Date getDateStartedDate()
	{
		return ConvertPersistent.toDate(getDateStarted());
	}

	public Date getDateDueDate()
	{
		return ConvertPersistent.toDate(getDateDue());
	}

	public Date getDateRequestedDate()
	{
		return ConvertPersistent.toDate(getDateRequested());
	}

	public Date getDateCompletedDate()
	{
		return ConvertPersistent.toDate(getDateCompleted());
	}

	public Date getDateScheduledDate()
	{
		return ConvertPersistent.toDate(getDateScheduled());
	}

	public Date getDatePrerequisiteDate()
	{
		// Same conversion as the other date getters. The stored long goes to
		// ConvertPersistent.toDate, so a date that was never set comes back as whatever that
		// converter returns.
		long date = getDatePrerequisite();
		return ConvertPersistent.toDate(date);
	}

	public TaskExtendedDBKey getDBKey()
	{
		// The amount is unit price combined with quantity through the same helper used for the tax
		// base.
		int amountInCents = Task.calculateAmountInCents(getUnitPriceInCents(), getBillableQuantity());
		// Reads the work order's id without a null check, so a key can only be built for a task
		// that has a work order. getKey and getExtendedKey inherit this.
		return new TaskExtendedDBKey(getId(), getType().getName(), // Task Type
				getStatus().getDBKey(), getDateDueDate(), // Due Date
				getDateScheduledDate(), amountInCents, isFirstInTreatmentPlan(), getDetails(),
				getDateCompletedDate(), getWorkOrder().getId(), getIsPriority());
	}

	public IDBKey getKey()
	{
		return getDBKey();
	}

	/*
	 * @see com.dordenia.persist.clinic.IChargeOwnerP#getExtendedKey()
	 */
	public IDBKey getExtendedKey()
	{
		return getDBKey();
	}

	/*
	 * @see com.dordenia.persist.clinic.IProcedureOwnerP#getProcedureOwnerKey()
	 */
	public IProcedureOwnerDBKey getProcedureOwnerKey()
	{
		// Smaller key holding just the id and the type name, used where the task acts as a
		// procedure owner.
		return new TaskDBKey(getId(), getType().getName());
	}

	/**
	 * @return whether this task is the first thing scheduled for the patient's
	 *         treatment.
	 */
	public boolean isFirstInTreatmentPlan()
	{
		// Without an appointment the task is never first. The plan compared against is the
		// appointment's plan, not the work order's.
		AppointmentP appt = getAppointment();
		if (appt == null)
			return false;
		long startTime = appt.getStartTime();

		// go through task appointments in treatment plan and see if any
		// are earlier than this task's appointment.
		TreatmentPlanP plan = appt.getTreatmentPlan();
		AppointmentP[] appts = plan.getAppointments();
		// Returns false on the first plan appointment that starts strictly earlier. Equal start
		// times do not count, so two appointments at the same instant both report true.
		for (int i = appts.length - 1; i >= 0; i--)
		{
			AppointmentP next = appts[i];
			if (startTime > next.getStartTime())
			{
				return false;
			}
		}
		return true;
	}

	public ResourceP getRenderingProvider()
	{
		// The sponsor serves as the rendering provider, so price and tax lookups use the sponsor
		// relationship.
		return getSponsor();
	}

	/*
	 * @see com.dordenia.persist.clinic.IDocumentOwnerP#addExternalDocument(com.dordenia.persist.clinic.ExternalDocumentP)
	 */
	public void addExternalDocument(ExternalDocumentP document)
	{
		// Appends to the document relationship, so documents added here come after existing ones
		// in relationship order.
		appendExternalDocuments(document);
	}

	/*
	 * @see com.dordenia.persist.clinic.IDocumentOwnerP#removeExternalDocument(com.dordenia.persist.clinic.ExternalDocumentP)
	 */
	public void removeExternalDocument(ExternalDocumentP document)
	{
		removeExternalDocuments(document);
	}

	public boolean isRelated(Subject subject, String action)
	{
		// Always false, whatever the subject or action.
		return false;
	}

	/*
	 * @see com.dordenia.persist.clinic.IFormEntryOwnerP#createFormEntry(int, com.dordenia.remote.form.FormEntry, com.dordenia.persist.clinic.FormTypeP, com.dordenia.server.database.DBManager)
	 */
	public FormEntryP createFormEntry(int formEntryId,
			FormEntry data,
			FormTypeP type,
			DBManager manager) throws PersistenceException
	{
		// The new entry receives this task as its owner. Unlike createProcedure, no event is
		// raised and nothing is repriced.
		FormEntryTaskP formData = new FormEntryTaskP(formEntryId, data, type, this);

		return formData;
	}

	public IFormEntryOwnerDBKey getFormEntryOwnerDBKey()
	{
		// Always null for a task.
		return null;
	}

	public FormEntryDBKey[] getContainedFormEntryKeys()
	{
		FormEntryP[] entries = getFormEntries();
		FormEntryDBKey[] keys = new FormEntryDBKey[entries.length];

		// Keys are collected in relationship order and then sorted by effective date, then by
		// name.
		for (int i = 0; i < entries.length; i++)
		{
			keys[i] = entries[i].getDBKey();
		}

		Arrays.sort(keys, FormEntryDBKey.SORT_BY_EFFECTIVE_DATE_BY_NAME);
		return keys;
	}

	/*
	 * @see com.dordenia.persist.clinic.IFormEntryOwnerP#getFlowSheetFormEntries(com.dordenia.persist.clinic.FormTypeP)
	 */
	public FormEntryP[] getFlowSheetFormEntries(FormTypeP type)
	{
		// Without a work order, the task's own entries of the requested type form the flow sheet.
		// With one, the treatment plan supplies it, so the task's own entries are not filtered
		// here.
		if (getWorkOrder() == null)
		{
			ArrayList<FormEntryP> list = new ArrayList<FormEntryP>();
			FormEntryP[] entries = getFormEntries();
			for (int i = 0; i < entries.length; i++)
			{
				if (entries[i].getFormType().equals(type))
				{
					list.add(entries[i]);
				}
			}
			return list.toArray(new FormEntryP[list.size()]);
		}
		else
		{
			return getWorkOrder().getTreatmentPlan().getFlowSheetFormEntries(type);
		}
	}

	public void eventHappened(OwnedObjectEvent event, DBManager manager)
	{
		// Records the event time as the patient's last activity, but only when a work order links
		// the task to a patient.
		WorkOrderP wo = getWorkOrder();
		if (wo != null)
			wo.getTreatmentPlan().getPatient()
					.setDateOfLastActivity(ConvertPersistent.toLong(event.getOccurredDate()));

		// Repricing runs on every event, before publishing, so the published transient carries the
		// refreshed price.
		updatePriceFromSchedule();

		// A null manager skips publishing but still updates the activity date and the price. The
		// published event carries the extended key and the full transient copy.
		if (manager != null)
			manager.getPublisher().saveEventByThread(
					new DBEvent(DBEvent.UPDATE, getClinicKey(), getDBKey(),
							getTransientObject(), false));
	}

	/*
	 * @see com.dordenia.persist.clinic.IProcedureOwnerP#getPatientOfOwner()
	 */
	public PatientP getPatientOfOwner()
	{
		WorkOrderP wo = getWorkOrder();
		// Walks work order, treatment plan and patient, and returns null when there is no work
		// order. getPatient performs the same walk.
		return (wo == null) ? null : wo.getTreatmentPlan().getPatient();
	}

	/*
	 * @see com.dordenia.persist.clinic.IProcedureOwnerP#createProcedure
	 */
	public ProcedureP createProcedure(int procedureId,
			Procedure proc,
			ProcedureQuantityMeasureTypeP qualifierMeasure,
			ProcedureCodeP procedureCode,
			ProcedureModCodeP[] procModCodes,
			ResourceP renderingProvider,
			ResourceTypeP specificRenderingProvider,
			ClinicLocationP renderingLocation,
			IcdCodeP[] icdCodes,
			ServicePlaceCodeP servicePlace,
			ServiceTypeCodeP serviceType,
			ResourceP externalFacility,
			DBManager manager) throws PersistenceException
	{

		// The procedure is built with this task as its owner. eventHappened then refreshes the
		// patient's activity date, reprices the task and publishes the update.
		TaskProcedureP procData = new TaskProcedureP(getClinicKey(), procedureId, proc, qualifierMeasure,
				procedureCode, procModCodes, renderingProvider, specificRenderingProvider,
				renderingLocation, icdCodes, servicePlace, serviceType, externalFacility, this);
		eventHappened(new OwnedObjectEvent(this, getLastChangeTimeDate()), manager);

		return procData;
	}

	public ProcedureP[] getProcedures()
	{
		return getTaskProcedures();
	}

	public void updatePriceFromSchedule()
	{
		// If we're not using the schedule (non-default) this does nothing.
		if (!getHasDefaultPrice())
			return;

		ProcedureP[] procedures = getProcedures();
		// Without procedures the task is priced from the treatment plan's schedule. With
		// procedures, the task price is rebuilt from them.
		if (ArrayUtilities.isEmpty(procedures))
		{
			WorkOrderP wo = getWorkOrder();
			if (wo == null)
				return;

			PriceScheduleP schedule = wo.getTreatmentPlan().getPriceSchedule();
			if (schedule == null)
				return;

			IChargeableTypeP chargeableType = getType();
			ClinicLocationP specLoc = wo.getTreatmentPlan().getPatient().getClinicLocation();
			ResourceP specResource = getRenderingProvider();
			ResourceTypeP specResourceType = (specResource == null) ? null : specResource.getType();
			ProcedureModCodeP specModCode = null;
			ProcedureQuantityMeasureTypeP specQMType = null;

			PriceP price = schedule.findPrice(chargeableType, specLoc, specResource, specResourceType,
					specModCode, specQMType);
			// A missing schedule entry sets the price to 0, whereas a missing work order or
			// schedule leaves the price unchanged.
			if (price == null)
			{
				setUnitPriceInCents(0);
			}
			else
			{
				setUnitPriceInCents(price.getAmountInCents());
			}
		}
		else
		{
			int taskPrice = 0;

			for (ProcedureP proc : procedures)
			{
				proc.updatePriceFromSchedule();
				// Each procedure is repriced first, then price times quantity is rounded and
				// summed. Example: 1250 × 2 and 800 × 1 give 3300, which becomes the task's unit
				// price while billableQuantity stays unchanged.
				taskPrice += (int) (Math.round(proc.getPrice() * proc.getQuantity()));
			}

			setUnitPriceInCents(taskPrice);
		}
	}

	/*
	 * @see com.dordenia.persist.clinic.IProcedureOwnerP#isLocatedAt(com.dordenia.remote.clinic.ClinicLocationDBKey)
	 */
	public boolean isLocatedAt(ClinicLocationDBKey locKey)
	{
		// A null key, or a task with no work order, is never located anywhere. Otherwise the
		// patient's clinic location id must equal the key's id.
		if (locKey == null)
			return false;
		WorkOrderP wo = getWorkOrder();
		if (wo != null)
		{
			if (wo.getTreatmentPlan().getPatient().getClinicLocation().getId() == locKey.getID())
			{
				return true;
			}
			return false;
		}
		else
			return false;
	}

	/**
	 * @return true if this is the first 'treatment' task of the treatment plan.
	 */
	public boolean isFirstTreatmentTaskOfTreatmentPlan()
	{
		WorkOrderP wo = getWorkOrder();
		if (wo == null)
			return false;

		if (!getIsBillable())
			return false;

		TreatmentPlanP plan = wo.getTreatmentPlan();
		WorkOrderP[] wos = plan.getWorkOrders();
		long requestedTime = getDateRequested();
		long completedTime = getDateCompleted();
		// Uses the later of the task's requested and completed times. For example, requested 100
		// and completed 300 give 300.
		long treatmentTime = (requestedTime > completedTime) ? requestedTime : completedTime;
		for (int iWo = 0; iWo < wos.length; iWo++)
		{
			// Scans every task of every work order in the plan. Continuing the example, any
			// billable task with a completed or requested time below 300 makes this false.
			TaskP[] tasks = wos[iWo].getTasks();
			for (int iTask = 0; iTask < tasks.length; iTask++)
			{
				TaskP nextTask = tasks[iTask];
				if (nextTask.getIsBillable())
				{
					if (treatmentTime > nextTask.getDateCompleted())
						return false;
					if (treatmentTime > nextTask.getDateRequested())
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return true if this is the last 'treatment' task of the treatment plan.
	 */
	public boolean isLastTreatmentTaskOfTreatmentPlan()
	{
		WorkOrderP wo = getWorkOrder();
		if (wo == null)
			return false;

		if (!getIsBillable())
			return false;

		TreatmentPlanP plan = wo.getTreatmentPlan();
		WorkOrderP[] wos = plan.getWorkOrders();
		long requestedTime = getDateRequested();
		long completedTime = getDateCompleted();
		// Same later-of-two-times rule as the first-task check, with the comparisons reversed.
		long treatmentTime = (requestedTime > completedTime) ? requestedTime : completedTime;
		for (int iWo = 0; iWo < wos.length; iWo++)
		{
			TaskP[] tasks = wos[iWo].getTasks();
			for (int iTask = 0; iTask < tasks.length; iTask++)
			{
				TaskP nextTask = tasks[iTask];
				if (nextTask.getIsBillable())
				{
					// Any billable task in the plan with a completed or requested time after this
					// task's time makes this false. With a time of 300, a task requested at 400
					// gives false.
					if (treatmentTime < nextTask.getDateCompleted())
						return false;
					if (treatmentTime < nextTask.getDateRequested())
						return false;
				}
			}
		}
		return true;
	}

	/*
	 * @see com.dordenia.persist.clinic.IChargeOwnerP#reverseCompensation(com.dordenia.server.database.DBManager,
	 *      com.dordenia.remote.util.DayDate)
	 */
	public void reverseCompensation(DBManager mgr, DayDate effectiveDay) throws PersistenceException
	{
		// Does nothing unless a live compensation exists, so calling it twice is harmless.
		if (!isCompensated())
			return;

		TaskCompensationTranP origTranP = getCompensationTran();
		// The credit takes the next id from the clinic's AccountEntry sequence before it is
		// constructed.
		int nextID = mgr.getNextID(getClinicKey(), "AccountEntry");

		// The credit copies the original's owner, location and informational amount, uses the
		// given effective day and the current time, and negates the amount. An original of -4000
		// yields a credit of 4000 that refers back to the original.
		new CompensationCreditTranP(getClinicKey(), nextID, origTranP.getOwner(),
				origTranP.getEntryLocation(), effectiveDay, new Date(), origTranP.getInfoAmountInCents(),
				-origTranP.getAmountInCents(), null, "", origTranP);
		// The original is cancelled and unlinked only after the credit exists, so isCompensated is
		// false afterwards.
		origTranP.cancel(mgr);
		clearCompensationTran();
	}

	/*
	 * @see com.dordenia.persist.clinic.IFormEntryOwnerP#getDefaultFormTypeKeys()
	 */
	public FormTypeDBKey[] getDefaultFormTypeKeys()
	{
		// Always null for a task.
		return null;
	}

	public PatientP getPatient()
	{
		WorkOrderP wo = getWorkOrder();
		return (wo == null) ? null : wo.getTreatmentPlan().getPatient();
	}
}
