/*
 * Maps a task type record in the Matisse object database, keeping its attributes, its links to
 * resources, procedures, tasks, prices and compensation records, and two composite indexes keyed
 * by clinic id. Each attribute, relationship and index gets a descriptor id when the class loads,
 * and every accessor resolves that id against the object's own database on each call. The
 * constructor, update and delete check an ItemPermission first and then write the fields through
 * one shared private update. Delete refuses while tasks or charge transactions still point here,
 * and sets an in-memory flag before removing owned procedures. getTransient and getTransientKey
 * turn the stored object into TaskType value objects, and the chargeable and procedure-owner
 * methods near the end supply prices, procedures and rate lookup for billing code.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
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
import java.util.Collection;
import java.util.Date;

import javax.security.auth.Subject;

public class TaskTypeP extends NamedObjectP implements IChargeableTypeP, IProcedureOwnerP {

    /**
     * In-memory only: it is not a stored attribute, and the transient modifier keeps it out of
     * Java serialization. Only delete sets it, and nothing in this class clears it, so after a
     * delete attempt that got past the reference checks, isBeingDeleted stays true for this
     * instance.
     */
    private transient boolean mBeingDeleted = false;

    public static final String PERSISTENT_TYPE = "TaskTypeP";

    /**
     * Registers a loader for the class descriptor when the class initializes and keeps the
     * returned id. Every attribute, relationship and index id below passes TaskTypeP.CID to its
     * loader. Static fields initialize in textual order, so this declaration must stay above them.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.TaskTypeP"));

    /**
     * Every static iterator, count and index lookup goes through this descriptor, so the given
     * database must be able to resolve CID from its cache.
     */
    public static MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(CID);
    }

    /**
     * Binds to an object already stored under this oid. It does no permission check and writes no
     * fields, unlike the full constructor further down.
     */
    public TaskTypeP(MtDatabase db, int oid) {
        super(db, oid);
    }

    /**
     * Creates a stored object from whatever class descriptor it is given. No permission check or
     * field setup happens here; the full constructor adds both.
     */
    protected TaskTypeP(MtClass mtClass) {
        super(mtClass);
    }

    /**
     * These iterators and counts delegate to the class descriptor. The numObjPerBuffer overloads
     * only pass the buffer size through, and the own-variants call the descriptor's own-instance
     * methods instead.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        return getClass(mtDb).instanceIterator(TaskTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return getClass(mtDb).instanceIterator(numObjPerBuffer, TaskTypeP.class);
    }

    public static long getInstanceNumber(MtDatabase mtDb) {
        return getClass(mtDb).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        return getClass(mtDb).ownInstanceIterator(TaskTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        return getClass(mtDb).ownInstanceIterator(numObjPerBuffer, TaskTypeP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase mtDb) {
        return getClass(mtDb).getOwnInstanceNumber();
    }

    /**
     * Description of the TaskType
     */
    private static int descriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("description", TaskTypeP.CID));

    /**
     * Every attribute follows this pattern: an id allocated at class load from the attribute name
     * and the owner CID, then resolved per database. Each getter and setter below calls
     * getMtDatabase and looks the descriptor up again on every access.
     */
    public static MtAttribute getDescriptionAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(descriptionCID);
    }

    public final String getDescription() {
        return getString(getDescriptionAttribute(getMtDatabase()));
    }

    public final void setDescription(String val) {
        setString(getDescriptionAttribute(getMtDatabase()), val);
    }

    public final void removeDescription() {
        removeValue(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Description is the only attribute here with a null test; the other string attributes offer
     * only the default-value test.
     */
    public final boolean isDescriptionNull() {
        return isNull(getDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDescriptionDefaultValue() {
        return isDefaultValue(getDescriptionAttribute(getMtDatabase()));
    }

    /**
     * The default duration of this TaskType, in minutes
     */
    private static int durationInMinutesCID = MtDatabase.allocCID(new MtAttribute.Loader("durationInMinutes",
            TaskTypeP.CID));

    public static MtAttribute getDurationInMinutesAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(durationInMinutesCID);
    }

    public final int getDurationInMinutes() {
        return getInteger(getDurationInMinutesAttribute(getMtDatabase()));
    }

    /**
     * Stores any int unchecked, so zero or negative durations are written as given.
     */
    public final void setDurationInMinutes(int val) {
        setInteger(getDurationInMinutesAttribute(getMtDatabase()), val);
    }

    public final void removeDurationInMinutes() {
        removeValue(getDurationInMinutesAttribute(getMtDatabase()));
    }

    public final boolean isDurationInMinutesDefaultValue() {
        return isDefaultValue(getDurationInMinutesAttribute(getMtDatabase()));
    }

    /**
     * Whether tasks of this type are billable
     */
    private static int billableCID = MtDatabase.allocCID(new MtAttribute.Loader("billable", TaskTypeP.CID));

    public static MtAttribute getBillableAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(billableCID);
    }

    public final boolean getBillable() {
        return getBoolean(getBillableAttribute(getMtDatabase()));
    }

    /**
     * The billable flag is written through update along with every other field; nothing in this
     * class reads it except getTransient.
     */
    public final void setBillable(boolean val) {
        setBoolean(getBillableAttribute(getMtDatabase()), val);
    }

    public final void removeBillable() {
        removeValue(getBillableAttribute(getMtDatabase()));
    }

    public final boolean isBillableDefaultValue() {
        return isDefaultValue(getBillableAttribute(getMtDatabase()));
    }

    /**
     * The default price for this task type, in cents.
     */
    private static int unitPriceInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("unitPriceInCents",
            TaskTypeP.CID));

    public static MtAttribute getUnitPriceInCentsAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(unitPriceInCentsCID);
    }

    /**
     * Price is an int count of cents, so the largest storable value is 2,147,483,647 cents, which
     * is 21,474,836.47 in whole units.
     */
    public final int getUnitPriceInCents() {
        return getInteger(getUnitPriceInCentsAttribute(getMtDatabase()));
    }

    /**
     * No range check is made, so negative prices are stored as given.
     */
    public final void setUnitPriceInCents(int val) {
        setInteger(getUnitPriceInCentsAttribute(getMtDatabase()), val);
    }

    public final void removeUnitPriceInCents() {
        removeValue(getUnitPriceInCentsAttribute(getMtDatabase()));
    }

    public final boolean isUnitPriceInCentsDefaultValue() {
        return isDefaultValue(getUnitPriceInCentsAttribute(getMtDatabase()));
    }

    /**
     * If true instances of this task type track an external order
     */
    private static int tracksExternalOrderCID = MtDatabase.allocCID(new MtAttribute.Loader("tracksExternalOrder",
            TaskTypeP.CID));

    public static MtAttribute getTracksExternalOrderAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(tracksExternalOrderCID);
    }

    public final boolean getTracksExternalOrder() {
        return getBoolean(getTracksExternalOrderAttribute(getMtDatabase()));
    }

    public final void setTracksExternalOrder(boolean val) {
        setBoolean(getTracksExternalOrderAttribute(getMtDatabase()), val);
    }

    public final void removeTracksExternalOrder() {
        removeValue(getTracksExternalOrderAttribute(getMtDatabase()));
    }

    public final boolean isTracksExternalOrderDefaultValue() {
        return isDefaultValue(getTracksExternalOrderAttribute(getMtDatabase()));
    }

    /**
     * The revenue GL account number of this TaskType, as a string
     */
    private static int gLAccountRevenueStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRevenueString",
            TaskTypeP.CID));

    public static MtAttribute getGLAccountRevenueStringAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(gLAccountRevenueStringCID);
    }

    /**
     * Holds the text form of the revenue account. update writes it through
     * GLAccountNumber.toString and getGLRevenueAccount parses it back, so calling this setter
     * directly skips that conversion.
     */
    public final String getGLAccountRevenueString() {
        return getString(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    public final void setGLAccountRevenueString(String val) {
        setString(getGLAccountRevenueStringAttribute(getMtDatabase()), val);
    }

    public final void removeGLAccountRevenueString() {
        removeValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    public final boolean isGLAccountRevenueStringDefaultValue() {
        return isDefaultValue(getGLAccountRevenueStringAttribute(getMtDatabase()));
    }

    /**
     * The refund GL account number of this TaskType, as a string
     */
    private static int gLAccountRefundStringCID = MtDatabase.allocCID(new MtAttribute.Loader("GLAccountRefundString",
            TaskTypeP.CID));

    public static MtAttribute getGLAccountRefundStringAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(gLAccountRefundStringCID);
    }

    /**
     * Refund counterpart of the revenue string; getGLRefundAccount parses it and update writes it
     * the same way.
     */
    public final String getGLAccountRefundString() {
        return getString(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    public final void setGLAccountRefundString(String val) {
        setString(getGLAccountRefundStringAttribute(getMtDatabase()), val);
    }

    public final void removeGLAccountRefundString() {
        removeValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    public final boolean isGLAccountRefundStringDefaultValue() {
        return isDefaultValue(getGLAccountRefundStringAttribute(getMtDatabase()));
    }

    /**
     * The default charge description for this tasktype
     */
    private static int defaultChargeDescriptionCID = MtDatabase.allocCID(new MtAttribute.Loader("defaultChargeDescription",
            TaskTypeP.CID));

    public static MtAttribute getDefaultChargeDescriptionAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(defaultChargeDescriptionCID);
    }

    public final String getDefaultChargeDescription() {
        return getString(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    public final void setDefaultChargeDescription(String val) {
        setString(getDefaultChargeDescriptionAttribute(getMtDatabase()), val);
    }

    public final void removeDefaultChargeDescription() {
        removeValue(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    public final boolean isDefaultChargeDescriptionDefaultValue() {
        return isDefaultValue(getDefaultChargeDescriptionAttribute(getMtDatabase()));
    }

    /**
     * Resources of this TaskType
     */
    private static int resourcesCID = MtDatabase.allocCID(new MtRelationship.Loader("resources", TaskTypeP.CID));

    /**
     * Relationships follow the attribute pattern, with a descriptor per database. The getter casts
     * the successor array to the element type; set replaces the whole list, prepend and append add
     * one element at either end, and the array form of append goes through addSuccessors.
     */
    public static MtRelationship getResourcesRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(resourcesCID);
    }

    public final LoadedResourceP[] getResources() {
        return (LoadedResourceP[]) getSuccessors(getResourcesRelationship(getMtDatabase()),
                LoadedResourceP.class);
    }

    public final int getResourcesSize() {
        return getSuccessorSize(getResourcesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> resourcesIterator() {
        return successorIterator(getResourcesRelationship(getMtDatabase()), LoadedResourceP.class);
    }

    /**
     * update calls this on every write, so each update replaces the full resource list with the
     * array passed in.
     */
    public final void setResources(LoadedResourceP[] succs) {
        setSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    public final void prependResources(LoadedResourceP succ) {
        prependSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendResources(LoadedResourceP succ) {
        appendSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    public final void appendResources(LoadedResourceP[] succs) {
        addSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    /**
     * Unlike most relationship accessors, the remove methods are not final, so subclasses can
     * override them.
     */
    public void removeResources(LoadedResourceP[] succs) {
        removeSuccessors(getResourcesRelationship(getMtDatabase()), succs);
    }

    public void removeResources(LoadedResourceP succ) {
        removeSuccessor(getResourcesRelationship(getMtDatabase()), succ);
    }

    public final void clearResources() {
        clearSuccessors(getResourcesRelationship(getMtDatabase()));
    }

    /**
     * Exclusive status types for this TaskType
     */
    private static int exclusiveStatusTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("exclusiveStatusTypes",
            TaskTypeP.CID));

    public static MtRelationship getExclusiveStatusTypesRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(exclusiveStatusTypesCID);
    }

    /**
     * Status types are kept only through these accessors; no other method in this class reads
     * them.
     */
    public final TaskStatusTypeP[] getExclusiveStatusTypes() {
        return (TaskStatusTypeP[]) getSuccessors(getExclusiveStatusTypesRelationship(getMtDatabase()),
                TaskStatusTypeP.class);
    }

    public final int getExclusiveStatusTypesSize() {
        return getSuccessorSize(getExclusiveStatusTypesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> exclusiveStatusTypesIterator() {
        return successorIterator(getExclusiveStatusTypesRelationship(getMtDatabase()),
                TaskStatusTypeP.class);
    }

    public final void setExclusiveStatusTypes(TaskStatusTypeP[] succs) {
        setSuccessors(getExclusiveStatusTypesRelationship(getMtDatabase()), succs);
    }

    public final void prependExclusiveStatusTypes(TaskStatusTypeP succ) {
        prependSuccessor(getExclusiveStatusTypesRelationship(getMtDatabase()), succ);
    }

    public final void appendExclusiveStatusTypes(TaskStatusTypeP succ) {
        appendSuccessor(getExclusiveStatusTypesRelationship(getMtDatabase()), succ);
    }

    public final void appendExclusiveStatusTypes(TaskStatusTypeP[] succs) {
        addSuccessors(getExclusiveStatusTypesRelationship(getMtDatabase()), succs);
    }

    public void removeExclusiveStatusTypes(TaskStatusTypeP[] succs) {
        removeSuccessors(getExclusiveStatusTypesRelationship(getMtDatabase()), succs);
    }

    public void removeExclusiveStatusTypes(TaskStatusTypeP succ) {
        removeSuccessor(getExclusiveStatusTypesRelationship(getMtDatabase()), succ);
    }

    public final void clearExclusiveStatusTypes() {
        clearSuccessors(getExclusiveStatusTypesRelationship(getMtDatabase()));
    }

    /**
     * Procedure specifications for this TaskType
     */
    private static int defaultProceduresCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultProcedures",
            TaskTypeP.CID));

    public static MtRelationship getDefaultProceduresRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(defaultProceduresCID);
    }

    /**
     * getProcedures exposes this list through the procedure-owner interface, and delete removes
     * each entry before the type itself is removed.
     */
    public final TaskTypeProcedureP[] getDefaultProcedures() {
        return (TaskTypeProcedureP[]) getSuccessors(getDefaultProceduresRelationship(getMtDatabase()),
                TaskTypeProcedureP.class);
    }

    public final int getDefaultProceduresSize() {
        return getSuccessorSize(getDefaultProceduresRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> defaultProceduresIterator() {
        return successorIterator(getDefaultProceduresRelationship(getMtDatabase()),
                TaskTypeProcedureP.class);
    }

    public final void setDefaultProcedures(TaskTypeProcedureP[] succs) {
        setSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
    }

    public final void prependDefaultProcedures(TaskTypeProcedureP succ) {
        prependSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendDefaultProcedures(TaskTypeProcedureP succ) {
        appendSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendDefaultProcedures(TaskTypeProcedureP[] succs) {
        addSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultProcedures(TaskTypeProcedureP[] succs) {
        removeSuccessors(getDefaultProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeDefaultProcedures(TaskTypeProcedureP succ) {
        removeSuccessor(getDefaultProceduresRelationship(getMtDatabase()), succ);
    }

    public final void clearDefaultProcedures() {
        clearSuccessors(getDefaultProceduresRelationship(getMtDatabase()));
    }

    /**
     * Tasks of this TaskType
     */
    private static int tasksCID = MtDatabase.allocCID(new MtRelationship.Loader("tasks", TaskTypeP.CID));

    public static MtRelationship getTasksRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(tasksCID);
    }

    /**
     * delete refuses to proceed while this list is non-empty and reports its first entry.
     */
    public final TaskP[] getTasks() {
        return (TaskP[]) getSuccessors(getTasksRelationship(getMtDatabase()),
                TaskP.class);
    }

    public final int getTasksSize() {
        return getSuccessorSize(getTasksRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> tasksIterator() {
        return successorIterator(getTasksRelationship(getMtDatabase()),
                TaskP.class);
    }

    public final void setTasks(TaskP[] succs) {
        setSuccessors(getTasksRelationship(getMtDatabase()), succs);
    }

    public final void prependTasks(TaskP succ) {
        prependSuccessor(getTasksRelationship(getMtDatabase()), succ);
    }

    public final void appendTasks(TaskP succ) {
        appendSuccessor(getTasksRelationship(getMtDatabase()), succ);
    }

    public final void appendTasks(TaskP[] succs) {
        addSuccessors(getTasksRelationship(getMtDatabase()), succs);
    }

    public void removeTasks(TaskP[] succs) {
        removeSuccessors(getTasksRelationship(getMtDatabase()), succs);
    }

    public void removeTasks(TaskP succ) {
        removeSuccessor(getTasksRelationship(getMtDatabase()), succ);
    }

    public final void clearTasks() {
        clearSuccessors(getTasksRelationship(getMtDatabase()));
    }

    /**
     * Task charge transactions using this TaskType
     */
    private static int taskChargeTransCID = MtDatabase.allocCID(new MtRelationship.Loader("taskChargeTrans",
            TaskTypeP.CID));

    public static MtRelationship getTaskChargeTransRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(taskChargeTransCID);
    }

    /**
     * delete also refuses while any charge transaction points here, reporting the first one.
     */
    public final TaskChargeTranP[] getTaskChargeTrans() {
        return (TaskChargeTranP[]) getSuccessors(getTaskChargeTransRelationship(getMtDatabase()),
                TaskChargeTranP.class);
    }

    public final int getTaskChargeTransSize() {
        return getSuccessorSize(getTaskChargeTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> taskChargeTransIterator() {
        return successorIterator(getTaskChargeTransRelationship(getMtDatabase()),
                TaskChargeTranP.class);
    }

    public final void setTaskChargeTrans(TaskChargeTranP[] succs) {
        setSuccessors(getTaskChargeTransRelationship(getMtDatabase()), succs);
    }

    public final void prependTaskChargeTrans(TaskChargeTranP succ) {
        prependSuccessor(getTaskChargeTransRelationship(getMtDatabase()), succ);
    }

    public final void appendTaskChargeTrans(TaskChargeTranP succ) {
        appendSuccessor(getTaskChargeTransRelationship(getMtDatabase()), succ);
    }

    public final void appendTaskChargeTrans(TaskChargeTranP[] succs) {
        addSuccessors(getTaskChargeTransRelationship(getMtDatabase()), succs);
    }

    public void removeTaskChargeTrans(TaskChargeTranP[] succs) {
        removeSuccessors(getTaskChargeTransRelationship(getMtDatabase()), succs);
    }

    public void removeTaskChargeTrans(TaskChargeTranP succ) {
        removeSuccessor(getTaskChargeTransRelationship(getMtDatabase()), succ);
    }

    public final void clearTaskChargeTrans() {
        clearSuccessors(getTaskChargeTransRelationship(getMtDatabase()));
    }

    /**
     * The prices for this TaskType
     */
    private static int taskTypePricesCID = MtDatabase.allocCID(new MtRelationship.Loader("taskTypePrices",
            TaskTypeP.CID));

    public static MtRelationship getTaskTypePricesRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(taskTypePricesCID);
    }

    /**
     * getPrices returns this list for the chargeable-type interface; createPrice builds entries of
     * this element type with this object as owner.
     */
    public final TaskTypePriceP[] getTaskTypePrices() {
        return (TaskTypePriceP[]) getSuccessors(getTaskTypePricesRelationship(getMtDatabase()),
                TaskTypePriceP.class);
    }

    public final int getTaskTypePricesSize() {
        return getSuccessorSize(getTaskTypePricesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> taskTypePricesIterator() {
        return successorIterator(getTaskTypePricesRelationship(getMtDatabase()),
                TaskTypePriceP.class);
    }

    public final void setTaskTypePrices(TaskTypePriceP[] succs) {
        setSuccessors(getTaskTypePricesRelationship(getMtDatabase()), succs);
    }

    public final void prependTaskTypePrices(TaskTypePriceP succ) {
        prependSuccessor(getTaskTypePricesRelationship(getMtDatabase()), succ);
    }

    public final void appendTaskTypePrices(TaskTypePriceP succ) {
        appendSuccessor(getTaskTypePricesRelationship(getMtDatabase()), succ);
    }

    public final void appendTaskTypePrices(TaskTypePriceP[] succs) {
        addSuccessors(getTaskTypePricesRelationship(getMtDatabase()), succs);
    }

    public void removeTaskTypePrices(TaskTypePriceP[] succs) {
        removeSuccessors(getTaskTypePricesRelationship(getMtDatabase()), succs);
    }

    public void removeTaskTypePrices(TaskTypePriceP succ) {
        removeSuccessor(getTaskTypePricesRelationship(getMtDatabase()), succ);
    }

    public final void clearTaskTypePrices() {
        clearSuccessors(getTaskTypePricesRelationship(getMtDatabase()));
    }

    /**
     * The compensation rates for this TaskType
     */
    private static int compRatesCID = MtDatabase.allocCID(new MtRelationship.Loader("compRates", TaskTypeP.CID));

    public static MtRelationship getCompRatesRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(compRatesCID);
    }

    /**
     * findRate does not read this list; it scans the rates of the schedule it is given.
     */
    public final TaskTypeCompensationRateP[] getCompRates() {
        return (TaskTypeCompensationRateP[]) getSuccessors(getCompRatesRelationship(getMtDatabase()),
                TaskTypeCompensationRateP.class);
    }

    public final int getCompRatesSize() {
        return getSuccessorSize(getCompRatesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compRatesIterator() {
        return successorIterator(getCompRatesRelationship(getMtDatabase()),
                TaskTypeCompensationRateP.class);
    }

    public final void setCompRates(TaskTypeCompensationRateP[] succs) {
        setSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public final void prependCompRates(TaskTypeCompensationRateP succ) {
        prependSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
    }

    public final void appendCompRates(TaskTypeCompensationRateP succ) {
        appendSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
    }

    public final void appendCompRates(TaskTypeCompensationRateP[] succs) {
        addSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(TaskTypeCompensationRateP[] succs) {
        removeSuccessors(getCompRatesRelationship(getMtDatabase()), succs);
    }

    public void removeCompRates(TaskTypeCompensationRateP succ) {
        removeSuccessor(getCompRatesRelationship(getMtDatabase()), succ);
    }

    public final void clearCompRates() {
        clearSuccessors(getCompRatesRelationship(getMtDatabase()));
    }

    /**
     * TaskCompensations using this TaskType
     */
    private static int compensationTransCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationTrans",
            TaskTypeP.CID));

    public static MtRelationship getCompensationTransRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(compensationTransCID);
    }

    /**
     * Compensation transactions are kept only through these accessors; delete does not check them
     * before removing the type.
     */
    public final TaskCompensationTranP[] getCompensationTrans() {
        return (TaskCompensationTranP[]) getSuccessors(getCompensationTransRelationship(getMtDatabase()),
                TaskCompensationTranP.class);
    }

    public final int getCompensationTransSize() {
        return getSuccessorSize(getCompensationTransRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> compensationTransIterator() {
        return successorIterator(getCompensationTransRelationship(getMtDatabase()),
                TaskCompensationTranP.class);
    }

    public final void setCompensationTrans(TaskCompensationTranP[] succs) {
        setSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public final void prependCompensationTrans(TaskCompensationTranP succ) {
        prependSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCompensationTrans(TaskCompensationTranP succ) {
        appendSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void appendCompensationTrans(TaskCompensationTranP[] succs) {
        addSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(TaskCompensationTranP[] succs) {
        removeSuccessors(getCompensationTransRelationship(getMtDatabase()), succs);
    }

    public void removeCompensationTrans(TaskCompensationTranP succ) {
        removeSuccessor(getCompensationTransRelationship(getMtDatabase()), succ);
    }

    public final void clearCompensationTrans() {
        clearSuccessors(getCompensationTransRelationship(getMtDatabase()));
    }

    /* Index on clinic id and name */
    private static int taskTypeNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.taskTypeName"));

    /**
     * Composite index whose key is the clinic id followed by the name. Key arrays passed to it
     * must keep that order and use boxed Integer ids.
     */
    public static MtIndex getTaskTypeNameIndex(MtDatabase mtDb) {
        return (MtIndex) mtDb.getCachedObject(taskTypeNameIndexCID);
    }

    /**
     * Returns the single match for the pair; lookupId shows the id index returning null when
     * nothing matches. The lookupObjects form below returns every object sharing the pair.
     */
    public static TaskTypeP lookupTaskTypeName(
            MtDatabase mtDb, int clinicId, String name) {
        return (TaskTypeP) getTaskTypeNameIndex(mtDb).lookup(new Object[]{
                new Integer(clinicId),
                name
        }, getClass(mtDb));
    }

    public static TaskTypeP[] lookupObjectsTaskTypeName(
            MtDatabase mtDb, int clinicId, String name) {
        return (TaskTypeP[]) getTaskTypeNameIndex(mtDb).lookupObjects(new Object[]{
                new Integer(clinicId),
                name
        }, getClass(mtDb), TaskTypeP.class);
    }

    /**
     * Range scan over the composite key, compared clinic id first and then name. For example, from
     * (5, "A") to (5, "M") walks clinic 5 names sorting between those bounds. This overload fixes
     * the direction at 1 and the buffer size at 0, in the positions the longer overload names
     * direction and numObjPerBuffer.
     */
    public static <E extends MtObject> MtObjectIterator<E> taskTypeNameIterator(
            MtDatabase mtDb, int fromClinicId, String fromName, int toClinicId, String toName) {
        return getTaskTypeNameIndex(mtDb).iterator(new Object[]{
                new Integer(fromClinicId),
                fromName
        }, new Object[]{
                new Integer(toClinicId),
                toName
        }, getClass(mtDb), 1,
                0, TaskTypeP.class);
    }

    /**
     * Same scan, but the caller chooses the filter class, direction and buffer size.
     */
    public static <E extends MtObject> MtObjectIterator<E> taskTypeNameIterator(
            MtDatabase mtDb, int fromClinicId, String fromName, int toClinicId, String toName, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getTaskTypeNameIndex(mtDb).iterator(new Object[]{
                new Integer(fromClinicId),
                fromName
        }, new Object[]{
                new Integer(toClinicId),
                toName
        }, filterClass, direction,
                numObjPerBuffer, TaskTypeP.class);
    }

    /* Index on clinic id and id */
    private static int taskTypeIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.taskTypeId"));

    public static MtIndex getTaskTypeIdIndex(MtDatabase mtDb) {
        return (MtIndex) mtDb.getCachedObject(taskTypeIdIndexCID);
    }

    /**
     * An id is resolved only within a clinic, because the key pairs it with the clinic id; the
     * same id under another clinic id is a different key.
     */
    public static TaskTypeP lookupTaskTypeId(
            MtDatabase mtDb, int clinicId, int id) {
        return (TaskTypeP) getTaskTypeIdIndex(mtDb).lookup(new Object[]{
                new Integer(clinicId),
                new Integer(id)
        }, getClass(mtDb));
    }

    public static TaskTypeP[] lookupObjectsTaskTypeId(
            MtDatabase mtDb, int clinicId, int id) {
        return (TaskTypeP[]) getTaskTypeIdIndex(mtDb).lookupObjects(new Object[]{
                new Integer(clinicId),
                new Integer(id)
        }, getClass(mtDb), TaskTypeP.class);
    }

    /**
     * Id range scan with the same fixed direction 1 and buffer size 0 as the name iterator.
     */
    public static <E extends MtObject> MtObjectIterator<E> taskTypeIdIterator(
            MtDatabase mtDb, int fromClinicId, int fromId, int toClinicId, int toId) {
        return getTaskTypeIdIndex(mtDb).iterator(new Object[]{
                new Integer(fromClinicId),
                new Integer(fromId)
        }, new Object[]{
                new Integer(toClinicId),
                new Integer(toId)
        }, getClass(mtDb), 1,
                0, TaskTypeP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> taskTypeIdIterator(
            MtDatabase mtDb, int fromClinicId, int fromId, int toClinicId, int toId, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getTaskTypeIdIndex(mtDb).iterator(new Object[]{
                new Integer(fromClinicId),
                new Integer(fromId)
        }, new Object[]{
                new Integer(toClinicId),
                new Integer(toId)
        }, filterClass, direction,
                numObjPerBuffer, TaskTypeP.class);
    }

    /**
     * Turns the clinic key into its int id and wraps the index lookup, so callers never receive
     * null: a missing pair becomes a PersistenceException with OBJECT_NOT_FOUND. A null clinicKey
     * fails on getID before any lookup.
     */
    public static TaskTypeP lookupId(MtDatabase mtDb, ClinicDBKey clinicKey, int id) throws PersistenceException {
        TaskTypeP result = lookupTaskTypeId(mtDb, clinicKey.getID(), id);
        if (result != null) {
            return result;
        }
        throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }

    /**
     * Iterates all task types of the clinic in name order.
     */
    public static MtObjectIterator<TaskTypeP> nameIteratorForClinic(MtDatabase mtDb, ClinicDBKey clinicKey) {
        Integer clinicId = new Integer(clinicKey.getID());
        return getTaskTypeNameIndex(mtDb).iterator(new Object[]{
                clinicId,
                ""
        }, new Object[]{
                clinicId,
                "\uffff"
        }, getClass(mtDb), 1, 0);
    }

    /**
     * Creates a new stored task type. The superclass receives the name and a lowercase copy, so a
     * null name throws NullPointerException at toLowerCase before anything else runs. The create
     * permission is checked next, and only then are the remaining fields written.
     */
    public TaskTypeP(MtDatabase mtDb, ClinicDBKey clinicKey, int id, String name,
                     String description, LoadedResourceP[] resources, int durationInMinutes, boolean billable,
                     boolean tracksExternalOrder, int unitPriceInCents, String defaultChargeDescription,
                     GLAccountNumber glAccountRevenue, GLAccountNumber glAccountRefund) {
        super(getClass(mtDb), clinicKey, id, name, name.toLowerCase());
        // This is the no-argument Object.getClass, not the static getClass(MtDatabase), so the
        // permission is named after the runtime class and a subclass is checked under its own
        // name. The same holds in update and delete.
        ItemPermission p = new ItemPermission(getClass().getName(), "create");
        // AccessController throws AccessControlException when the current access control context
        // lacks the permission. The exception propagates, so the field writes in update never run.
        AccessController.checkPermission(p);
        update(description, resources, durationInMinutes, billable, tracksExternalOrder,
                unitPriceInCents, defaultChargeDescription, glAccountRevenue,
                glAccountRefund);
    }

    /**
     * Checks the update permission before any write, renames through the superclass with a
     * lowercase copy, then rewrites every other field. Callers must pass the complete state: the
     * resources array replaces the stored list, and the id and clinic are left unchanged.
     */
    public void update(String name, String description, LoadedResourceP[] resources, int durationInMinutes, boolean billable, boolean tracksExternalOrder, int unitPriceInCents, String defaultChargeDescription, GLAccountNumber glAccountRevenue, GLAccountNumber glAccountRefund) {
        ItemPermission p = new ItemPermission(getClass().getName(), "update");
        AccessController.checkPermission(p);
        super.update(name, name.toLowerCase());
        update(description, resources, durationInMinutes, billable, tracksExternalOrder,
                unitPriceInCents, defaultChargeDescription, glAccountRevenue,
                glAccountRefund);
    }

    /**
     * Shared by the constructor and the public update and does no permission check of its own, so
     * every caller must check first. The two GLAccountNumber values are stored as strings via
     * GLAccountNumber.toString, the inverse of the parse in getGLRevenueAccount and
     * getGLRefundAccount.
     */
    private void update(String description, LoadedResourceP[] resources, int durationInMinutes, boolean billable, boolean tracksExternalOrder, int unitPriceInCents, String defaultChargeDescription, GLAccountNumber glAccountRevenue, GLAccountNumber glAccountRefund) {
        setDescription(description);
        setResources(resources);
        setDurationInMinutes(durationInMinutes);
        setBillable(billable);
        setTracksExternalOrder(tracksExternalOrder);
        setUnitPriceInCents(unitPriceInCents);
        setDefaultChargeDescription(defaultChargeDescription);
        setGLAccountRevenueString(GLAccountNumber.toString(glAccountRevenue));
        setGLAccountRefundString(GLAccountNumber.toString(glAccountRefund));
    }

    @Override
    public void delete(DBManager manager) throws PersistenceException {
        // Order matters: permission, then the reference checks, then the flag, owned procedures,
        // superclass deletion and finally remove. Nothing is changed if either reference check
        // throws.
        ItemPermission p = new ItemPermission(getClass().getName(), "delete");
        AccessController.checkPermission(p);
        // constrain delete
        if (getTasksSize() > 0) {
            Object t = getTasks()[0].getTransientKey();
            throw new PersistenceException(t, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        if (getTaskChargeTransSize() > 0) {
            Object t = getTaskChargeTrans()[0].getTransient();
            throw new PersistenceException(t, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
        }
        // Set before the procedures are deleted, so isBeingDeleted already returns true while each
        // procedure's delete runs.
        mBeingDeleted = true;
        deleteDefaultProcedures(manager);
        // The superclass deletion runs while this object still exists, and remove() then removes
        // the stored object itself.
        super.delete(manager);
        remove();
    }

    /**
     * Full snapshot. Procedures are converted to a Procedure array by ObjectP.getTransientObjects,
     * resources become their keys, the GL strings are parsed back to account numbers, and the
     * dates come from the Date accessors.
     */
    public TaskType getTransient() {
        Procedure[] defaultProcs = (Procedure[]) ObjectP.getTransientObjects(getDefaultProcedures(),
                Procedure.class);
        return new TaskType(getId(), getName(), getDescription(), getTransientResources(),
                getDurationInMinutes(), getBillable(), getTracksExternalOrder(), getUnitPriceInCents(),
                getDefaultChargeDescription(), getGLRevenueAccount(), getGLRefundAccount(),
                defaultProcs, getCreationTimeDate(), getLastChangeTimeDate());
    }

    /**
     * Walks the stored list from the end, so the result is in reverse order: stored resources [A,
     * B, C] come back as [C, B, A]. Each element is the resource's own lightweight transient key.
     */
    private Collection<LoadedResource> getTransientResources() {
        LoadedResourceP[] resourcesP = getResources();
        ArrayList<LoadedResource> resources = new ArrayList<LoadedResource>();
        for (int i = resourcesP.length - 1; i >= 0; i--) {
            resources.add(resourcesP[i].getTransientKey());
        }
        return resources;
    }

    @Override
    public PersistentObject getTransientObject() {
        return getTransient();
    }

    /**
     * Lightweight form carrying only id, name and the two times, with the long values wrapped in
     * new Date objects. It avoids loading resources and procedures.
     */
    public TaskType getTransientKey() {
        return new TaskType(getId(), getName(), new Date(getCreationTime()), new Date(getLastChangeTime()));
    }

    /**
     * The key holds only id and name, not the clinic. getKey, getExtendedKey and
     * getProcedureOwnerKey all return it, so the three carry identical data.
     */
    public TaskTypeDBKey getDBKey() {
        return new TaskTypeDBKey(getId(), getName());
    }

    @Override
    public IDBKey getKey() {
        return getDBKey();
    }

    @Override
    public IDBKey getExtendedKey() {
        return getDBKey();
    }

    public GLAccountNumber getGLRevenueAccount() {
        return GLAccountNumber.toGLAccountNumber(getGLAccountRevenueString());
    }

    public GLAccountNumber getGLRefundAccount() {
        return GLAccountNumber.toGLAccountNumber(getGLAccountRefundString());
    }

    @Override
    public PriceP createPrice(ClinicLocationP specLocation, ResourceP specResource, ResourceTypeP specResourceType, ProcedureModCodeP specProcModCode, ProcedureQuantityMeasureTypeP specQMType, int amountInCents, TaxTranTypeP[] taxTypes, boolean includeInPayPlanCoverageTotals) {
        // The price belongs to the location's clinic when a location is given, and to this type's
        // clinic otherwise. This object is passed as the owning type.
        return new TaskTypePriceP(getMtDatabase(), specLocation != null ?
                specLocation.getClinicKey() : getClinicKey(),
                specLocation, specResource, specResourceType, amountInCents, taxTypes, this,
                includeInPayPlanCoverageTotals);
    }

    @Override
    public PriceP[] getPrices() {
        return getTaskTypePrices();
    }

    @Override
    public ProcedureP createProcedure(int id, Procedure procParm, ProcedureQuantityMeasureTypeP measure, ProcedureCodeP procedureCode, ProcedureModCodeP[] procedureModCodes, ResourceP renderingProvider, ResourceTypeP renderingProviderType, ClinicLocationP renderingLocation, IcdCodeP[] icdCodes, ServicePlaceCodeP servicePlaceCode, ServiceTypeCodeP serviceTypeCode, ResourceP externalFacility, DBManager manager) throws PersistenceException {
        // Builds a procedure owned by this type under the type's clinic, then reports it through
        // eventHappened with the procedure's last-change time. The manager is used only for that
        // notification.
        TaskTypeProcedureP proc = new TaskTypeProcedureP(getClinicKey(), id, procParm,
                measure, procedureCode, procedureModCodes, renderingProvider,
                renderingProviderType, renderingLocation, icdCodes,
                servicePlaceCode, serviceTypeCode, externalFacility, this);
        eventHappened(new OwnedObjectEvent(proc, proc.getLastChangeTimeDate()), manager);
        return proc;
    }

    @Override
    public void eventHappened(OwnedObjectEvent event, DBManager manager) {
    }

    @Override
    public PatientP getPatientOfOwner() {
        // A task type is not tied to a patient, so callers of getPatientOfOwner must handle null.
        return null;
    }

    @Override
    public ProcedureP[] getProcedures() {
        return getDefaultProcedures();
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // Returns true for any location key, null included, so task types are never restricted by
        // location.
        return true;
    }

    @Override
    public boolean isRelated(Subject subject, String relationshipName) {
        // Returns false for every subject and relationship name, so no subject counts as related
        // to a task type.
        return false;
    }

    @Override
    public boolean isBeingDeleted() {
        // Reports the flag set by delete; it stays false until delete gets past its reference
        // checks.
        return mBeingDeleted;
    }

    @Override
    public IProcedureOwnerDBKey getProcedureOwnerKey() {
        return getDBKey();
    }

    @Override
    public boolean isCharged() {
        // Always false for task types, whatever prices or charge transactions exist.
        return false;
    }

    /**
     * Works on an array fetched once, so the loop never reads the relationship while deletions
     * run. Each delete gets the same manager. A PersistenceException stops the loop and leaves the
     * remaining procedures in place; when called from delete, the type itself is then not removed
     * and its flag stays true.
     */
    public void deleteDefaultProcedures(DBManager manager) throws PersistenceException {
        TaskTypeProcedureP[] procs = getDefaultProcedures();
        for (int i = 0; i < procs.length; i++) {
            procs[i].delete(manager);
        }
    }

    @Override
    public CompensationRateP findRate(CompensationRateScheduleP schedule) {
        // Returns the first rate, in the schedule's own order, whose isRateFor accepts this type.
        // With rates [R1, R2] where only R2 matches, R2 is returned. When none matches, the
        // schedule's default rate for this type is used.
        for (CompensationRateP rate : schedule.getRates()) {
            if (rate.isRateFor(this)) {
                return rate;
            }
        }
        return schedule.findDefaultRate(this);
    }
}
