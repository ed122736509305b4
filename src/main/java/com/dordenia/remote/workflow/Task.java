package com.dordenia.remote.workflow;

import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Task represents an item in the worklist.
 */
public class Task extends PersistentObject implements IProcedureOwner {

    /**
     * Fixed serialization version; changing it stops instances serialized earlier from being read.
     */
    static final long serialVersionUID = 0L;

    private TaskTypeDBKey mTypeKey;
    private String mDetails = null;
    /**
     * A null date means not set, and each date getter then returns null.
     */
    private DayDate mDateRequested = null;
    private DayDateTime mDateDue = null;
    private DayDate mDateStarted = null;
    private DayDate mDateCompleted = null;
    private DayDate mDateScheduled = null;
    private DayDate mDatePrerequisite = null;
    private int mDurationInMinutes = 0;
    private String mNotes = null;
    private boolean mHighPriority = false;
    private boolean mBillable = false;
    private int mUnitPrice = 0;
    private boolean mHasDefaultPrice;
    /**
     * May be fractional; it is multiplied by the integer unit price in cents to get a charge.
     */
    private double mBillableQuantity = 0f;
    private TaskStatusTypeDBKey mStatusKey;
    private WorkOrderDBKey mWorkOrderKey;
    private TreatmentPlanDBKey mTreatmentPlanKey;
    /**
     * Both arrays start empty, but their setters store whatever is passed, including null.
     */
    private LoadedResourceDBKey[] mResourceKeys = new LoadedResourceDBKey[0];
    private TaskDBKey[] mPrerequisiteTaskKeys = new TaskDBKey[0];
    private AppointmentDBKey mAppointmentKey;
    private ResourceDBKey mTechnicianKey;
    private String mInventoryNumber;
    private String mSerialNumber;
    private ResourceDBKey mSponsorKey;
    private boolean mFirstInTreatmentPlan;
    private boolean mCharged;
    private ExternalDocumentExtendedDBKey[] mExternalDocumentKeys;
    private String mDefaultChargeDescription;
    private Tax[] mDefaultTaxes;
    private boolean mHasRelatedProcedures;
    private AnatomicalPosition mPlacementPosition;


    /**
     * Calculate billable charge amount given the unit price and ordered quantity.
     *
     * @param priceInCents   - the unit price in cents
     * @param quantityOrdered the quantity
     * @return int the charge amount in cents
     */
    public static int calculateAmountInCents(int priceInCents, double quantityOrdered) {
        // truncates amount to whole cents, so use carefully
        if (Double.isNaN(quantityOrdered) || Double.isInfinite(quantityOrdered)) {
            return (int) (priceInCents * quantityOrdered);
        }
        return (int) BigDecimal.valueOf(quantityOrdered).multiply(BigDecimal.valueOf(priceInCents))
            .setScale(0, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Creates a new <tt>Task</tt>.
     *
     * @param id                     the unique ID
     * @param typeKey                the type of item
     * @param details                descriptive details about the task
     * @param dateRequested          the date the task was requested
     * @param dateDue                the date time the task is due
     * @param dateStarted            the date the task was started
     * @param dateCompleted          the date the task was completed
     * @param dateScheduled          the date the task is scheduled to occur
     * @param duration               the estimated duration for performing the task
     * @param notes                  notes about the task
     * @param isPriority             true if this task should be given special attention
     * @param isBillable             true if this task is to be billed
     * @param unitPriceInCents       the unit price in cents
     * @param billableUnits          the quantity of units of the item that should be added to the Invoice
     * @param hasDefaultPrice        true if a default price is available for this task
     * @param statusKey              the status type
     * @param treatmentPlanKey       the treatment plan this task follows
     * @param prerequisiteTasks      any prerequisite tasks that need completing
     * @param datePrerequisiteCompleted the date prerequisite was completed
     * @param resourceKeys           any resources that are required for the task to be performed
     * @param appointmentKey         the appointment for which this task was scheduled
     * @param technicianKey          the technician for the task
     * @param inventoryNumber        if related to a device, the inventory number
     * @param serialNumber           if related to a device, the serial number
     * @param sponsorKey             the resource that is responsible for this task
     * @param firstInTreatmentPlan   whether this task is first in the treatment plan
     * @param defaultChargeDescription the default description of the related charge
     * @param defaultTax             the default tax of the related charge
     * @param hasRelatedProcedures   true if this task has related procedures
     * @param placementPosition      the anatomical placement position
     * @param externalDocumentKeys   the external documents associated with this Task
     * @param workOrderKey             the work order to which this task belongs
     * @param creationDate           the date this item was created
     * @param changedDate            the date this item was last changed
     * @param isCharged              whether this task has been charged
     */
    public Task(int id, TaskTypeDBKey typeKey, String details, Date dateRequested, Date dateDue, Date dateStarted,
                Date dateCompleted, Date dateScheduled, int duration, String notes, boolean isPriority,
                boolean isBillable, int unitPriceInCents, boolean hasDefaultPrice, double billableUnits,
                TaskStatusTypeDBKey statusKey,
                WorkOrderDBKey workOrderKey, TreatmentPlanDBKey treatmentPlanKey,
                LoadedResourceDBKey[] resourceKeys, TaskDBKey[] prerequisiteTasks,
                Date datePrerequisiteCompleted,
                AppointmentDBKey appointmentKey,
                ResourceDBKey technicianKey,
                String inventoryNumber, String serialNumber, ResourceDBKey sponsorKey,
                boolean firstInTreatmentPlan, boolean isCharged,
                ExternalDocumentExtendedDBKey[] externalDocumentKeys,
                String defaultChargeDescription, Tax[] defaultTax, boolean hasRelatedProcedures,
                AnatomicalPosition placementPosition, Date creationDate, Date changedDate) {
        // The setters run in this order, but none reads another field, so the order does not
        // matter.
        super(id, creationDate, changedDate);

        setTypeKey(typeKey);
        setDetails(details);
        setDateRequested(dateRequested);
        setDateDue(dateDue);
        setDateStarted(dateStarted);
        setDateCompleted(dateCompleted);
        setDateScheduled(dateScheduled);
        setDatePrerequisite(datePrerequisiteCompleted);
        setDuration(duration);
        setNotes(notes);
        setHighPriority(isPriority);
        setBillable(isBillable);
        setUnitPrice(unitPriceInCents);
        setBillableQuantity(billableUnits);
        setStatusKey(statusKey);
        setWorkOrderKey(workOrderKey);
        // The arrays are stored as passed, and a null here replaces the empty-array defaults.
        setResourceKeys(resourceKeys);
        setPrerequisiteTaskKeys(prerequisiteTasks);
        setAppointmentKey(appointmentKey);
        setTechnicianKey(technicianKey);
        setInventoryNumber(inventoryNumber);
        setSerialNumber(serialNumber);
        setSponsorKey(sponsorKey);
        setFirstInTreatmentPlan(firstInTreatmentPlan);
        setCharged(isCharged);
        setTreatmentPlanKey(treatmentPlanKey);
        setExternalDocumentKeys(externalDocumentKeys);
        setDefaultChargeDescription(defaultChargeDescription);
        setDefaultTaxes(defaultTax);
        setHasDefaultPrice(hasDefaultPrice);
        setHasRelatedProcedures(hasRelatedProcedures);
        setPlacementPosition(placementPosition);
    }

    /**
     * creates a new Task
     *
     * @param id           the unique ID
     * @param type         the type of item
     * @param dateRequested        the date the task was requested
     * @param dateDue              the date time the task is due
     * @param dateStarted          the date the task was started
     * @param dateCompleted        the date the task was completed
     * @param dateScheduled        the date the task is scheduled to occur
     * @param isPriority           true if this task should be given special attention
     * @param statusKey            the status type
     * @param workOrderKey           the work order to which this task belongs
     * @param isCharged            whether this task has been charged
     * @param creationDate         the date this item was created
     * @param changedDate          the date this item was last changed
     */
    public Task(int id, TaskTypeDBKey type, Date dateRequested, Date dateDue, Date dateStarted,
                Date dateCompleted, Date dateScheduled, boolean isPriority, TaskStatusTypeDBKey statusKey,
                WorkOrderDBKey workOrderKey, boolean isCharged, Date creationDate, Date changedDate) {

        // Fields not set here keep their defaults: no details or notes; zero duration, price and
        // quantity; not billable; empty resource and prerequisite key arrays; and null sponsor,
        // technician, treatment plan, taxes and external documents.
        super(id, creationDate, changedDate);

        setTypeKey(type);
        setDateRequested(dateRequested);
        setDateDue(dateDue);
        setDateStarted(dateStarted);
        setDateCompleted(dateCompleted);
        setDateScheduled(dateScheduled);
        setHighPriority(isPriority);
        setStatusKey(statusKey);
        setWorkOrderKey(workOrderKey);
        setCharged(isCharged);
    }

    public Task() {
    }

    public PatientDBKey getPatientKey() {
        // With no treatment plan there is no patient key.
        return mTreatmentPlanKey == null ? null : mTreatmentPlanKey.getPatientKey();
    }

    public ClinicLocationDBKey getDefaultRenderingLocationKey() {
        // Always null: a Task supplies no default rendering location.
        return null;
    }

    public IProcedureOwnerDBKey getProcedureOwnerKey() {
        // The owner key is a TaskDBKey named "Task <id>", not the task type name.
        return getDBKey();
    }

    public ResourceDBKey getRenderingProviderKey() {
        // The sponsor serves as the rendering provider.
        return getSponsorKey();
    }

    public DayDate getServiceDay() {
        // The service day falls back from scheduled to completed to requested, and is null when
        // none is set.
        return (mDateScheduled != null ? mDateScheduled :
                (mDateCompleted != null ? mDateCompleted : mDateRequested));
    }

    public ResourceDBKey getSponsorKey() {
        return mSponsorKey;
    }

    public void setSponsorKey(ResourceDBKey sponsorKey) {
        mSponsorKey = sponsorKey;
    }

    public AppointmentDBKey getAppointmentKey() {
        return mAppointmentKey;
    }

    public void setAppointmentKey(AppointmentDBKey apptKey) {
        mAppointmentKey = apptKey;
    }

    public ResourceDBKey getTechnicianKey() {
        return mTechnicianKey;
    }

    public void setTechnicianKey(ResourceDBKey techKey) {
        mTechnicianKey = techKey;
    }

    public Date getDateScheduled() {
        return mDateScheduled == null ? null : mDateScheduled.toDate();
    }

    public void setDateScheduled(Date dateScheduled) {
        // Stored as a DayDate; the Date passed in is not kept.
        mDateScheduled = dateScheduled == null ? null : new DayDate(dateScheduled);
    }

    public String getInventoryNumber() {
        return mInventoryNumber;
    }

    public void setInventoryNumber(String number) {
        mInventoryNumber = number;
    }

    public TaskTypeDBKey getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(TaskTypeDBKey type) {
        mTypeKey = type;
    }

    public void setDetails(String details) {
        // Details are stored through emptyToNull and read through nullToEmpty, and notes use the
        // same pair.
        mDetails = ConvertPersistent.emptyToNull(details);
    }

    public String getDetails() {
        return ConvertPersistent.nullToEmpty(mDetails);
    }

    public void setDateRequested(Date dateRequested) {
        mDateRequested = dateRequested == null ? null : new DayDate(dateRequested);
    }

    public Date getDateRequested() {
        return mDateRequested == null ? null : mDateRequested.toDate();
    }

    public long getDateRequestedQueryValue() {
        // Long form of the requested date for queries; how null is encoded is left to
        // ConvertPersistent.toLong.
        return ConvertPersistent.toLong(getDateRequested());
    }

    public void setDateCompleted(Date dateCompleted) {
        mDateCompleted = dateCompleted == null ? null : new DayDate(dateCompleted);
    }

    public Date getDateCompleted() {
        return mDateCompleted == null ? null : mDateCompleted.toDate();
    }

    public long getDateCompletedQueryValue() {
        return ConvertPersistent.toLong(getDateCompleted());
    }

    /**
     * getDuration and getDurationInMinutes share one field, as do setDuration and
     * setDurationInMinutes.
     */
    public int getDuration() {
        return mDurationInMinutes;
    }

    public void setDuration(int durationInMinutes) {
        mDurationInMinutes = durationInMinutes;
    }

    public void setDateStarted(Date dateStarted) {
        mDateStarted = dateStarted == null ? null : new DayDate(dateStarted);
    }

    public Date getDateStarted() {
        return mDateStarted == null ? null : mDateStarted.toDate();
    }

    public long getDateStartedQueryValue() {
        return ConvertPersistent.toLong(getDateStarted());
    }

    public void setDateDue(Date dateDue) {
        // Unlike the other dates, this one is kept as a DayDateTime; getExtendedDBKey passes it on
        // to a key that stores it as a DayDate.
        mDateDue = dateDue == null ? null : new DayDateTime(dateDue);
    }

    public Date getDateDue() {
        return mDateDue == null ? null : mDateDue.toDate();
    }

    public void setStatusKey(TaskStatusTypeDBKey statusKey) {
        mStatusKey = statusKey;
    }

    public TaskStatusTypeDBKey getStatusKey() {
        return mStatusKey;
    }

    public WorkOrderDBKey getWorkOrderKey() {
        return mWorkOrderKey;
    }

    public void setWorkOrderKey(WorkOrderDBKey workOrder) {
        mWorkOrderKey = workOrder;
    }

    public void setNotes(String notes) {
        mNotes = ConvertPersistent.emptyToNull(notes);
    }

    public String getNotes() {
        return ConvertPersistent.nullToEmpty(mNotes);
    }

    public void setHighPriority(boolean highPriority) {
        mHighPriority = highPriority;
    }

    public boolean isHighPriority() {
        return mHighPriority;
    }

    /**
     * Return quantity of units that should be added to an Invoice.
     *
     * @return double the number of units of the item that should be added to the Invoice
     */
    public double getBillableQuantity() {
        return mBillableQuantity;
    }

    /**
     * Specify the quantity of units that should be added to an Invoice.
     *
     * @param quantity - the number of units of the item that should be added to the Invoice
     */
    public void setBillableQuantity(double quantity) {
        mBillableQuantity = quantity;
    }

    /**
     * Gets the unit price in cents.
     *
     * @return int the unit price in cents
     */
    public int getUnitPrice() {
        return mUnitPrice;
    }

    /**
     * Sets the unit price in cents.
     *
     * @param unitPriceInCents int the unit price in cents
     */
    public void setUnitPrice(int unitPriceInCents) {
        mUnitPrice = unitPriceInCents;
    }

    /**
     * Specifies whether or not to bill the patient for this task.
     *
     * @param billable - <tt>true</tt> if it should be one of the items to the Invoice
     */
    public void setBillable(boolean billable) {
        // Whether to bill is kept apart from the price, and calculateBillableNontaxAmountInCents
        // ignores this flag.
        mBillable = billable;
    }

    public boolean isBillable() {
        return mBillable;
    }

    public LoadedResourceDBKey[] getResourceKeys() {
        // Returns the stored array itself, so changes to its elements show through to this Task.
        return mResourceKeys;
    }

    public Date getDatePrerequisite() {
        return mDatePrerequisite == null ? null : mDatePrerequisite.toDate();
    }

    public void setDatePrerequisite(Date date) {
        mDatePrerequisite = date == null ? null : new DayDate(date);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(300);

        buffer.append("Task: ");
        buffer.append(getTypeKey() == null ? null : getTypeKey().getName());
        buffer.append("  ID: ");
        buffer.append(getID());

        return buffer.toString();
    }

    public TaskDBKey getDBKey() {
        // Built fresh on each call from the ID alone.
        return new TaskDBKey(getID());
    }

    /**
     * Gets the concise representation of this domain object suitable in lists.
     *
     * @return TaskExtendedDBKey the detail
     */
    public TaskExtendedDBKey getExtendedDBKey() {
        Date dueDate = getDateDue();
        Date completionDate = getDateCompleted();

        // Expects the type key and work order key to be set. The unit price, not the calculated
        // charge, is passed as the amount, and the type name becomes the key name.
        return new TaskExtendedDBKey(getID(), getTypeKey().getName(), getStatusKey(),
            dueDate, getDateScheduled(), getUnitPrice(), mFirstInTreatmentPlan, getDetails(),
            completionDate, getWorkOrderKey().getID(), isHighPriority());
    }

    public int getDurationInMinutes() {
        return mDurationInMinutes;
    }

    public boolean isFirstInTreatmentPlan() {
        return mFirstInTreatmentPlan;
    }

    public TaskDBKey[] getPrerequisiteTaskKeys() {
        // Returns the stored array itself, not a copy.
        return mPrerequisiteTaskKeys;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        mDurationInMinutes = durationInMinutes;
    }

    public void setFirstInTreatmentPlan(boolean firstInTreatmentPlan) {
        mFirstInTreatmentPlan = firstInTreatmentPlan;
    }

    public void setPrerequisiteTaskKeys(TaskDBKey[] prerequisiteTasks) {
        mPrerequisiteTaskKeys = prerequisiteTasks;
    }

    public void setResourceKeys(LoadedResourceDBKey[] resources) {
        mResourceKeys = resources;
    }

    /**
     * Get non-taxable charge amount in cents.
     *
     * @return the amount in cents
     */
    public int calculateBillableNontaxAmountInCents() {
        // Truncates toward zero: 199 cents × 1.5 = 298.5 gives 298, and -298.5 gives -298. Results
        // beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return calculateAmountInCents(getUnitPrice(), getBillableQuantity());
    }

    public int calculateTotalDefaultTaxAmountInCents() {
        // Null or empty taxes give 0; otherwise the result is the plain int sum, e.g. 50 + 125 =
        // 175 cents.
        Tax[] taxes = mDefaultTaxes;
        int total = 0;
        if (taxes != null && taxes.length != 0) {
            for (int i = 0; i < taxes.length; i++) {
                total += taxes[i].getAmountInCents();
            }
        }
        return total;
    }

    public boolean isCharged() {
        return mCharged;
    }

    public void setCharged(boolean isCharged) {
        mCharged = isCharged;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey() {
        return mTreatmentPlanKey;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanDBKey) {
        mTreatmentPlanKey = treatmentPlanDBKey;
    }

    public ExternalDocumentExtendedDBKey[] getExternalDocumentKeys() {
        // Unlike the resource and prerequisite keys, this has no empty default and stays null
        // until set.
        return mExternalDocumentKeys;
    }

    public void setExternalDocumentKeys(ExternalDocumentExtendedDBKey[] externalDocumentKeys) {
        mExternalDocumentKeys = externalDocumentKeys;
    }

    public String getDefaultChargeDescription() {
        return mDefaultChargeDescription;
    }

    public void setDefaultChargeDescription(String defaultChargeDescription) {
        mDefaultChargeDescription = defaultChargeDescription;
    }

    public Tax[] getDefaultTaxes() {
        // Null unless set; calculateTotalDefaultTaxAmountInCents treats null as no tax.
        return mDefaultTaxes;
    }

    public void setDefaultTaxes(Tax[] defaultTax) {
        mDefaultTaxes = defaultTax;
    }

    public boolean isHasDefaultPrice() {
        // Only a flag; it does not change the stored unit price.
        return mHasDefaultPrice;
    }

    public void setHasDefaultPrice(boolean hasDefaultPrice) {
        mHasDefaultPrice = hasDefaultPrice;
    }

    public AnatomicalPosition getPlacementPosition() {
        return mPlacementPosition;
    }

    public void setPlacementPosition(AnatomicalPosition placementPosition) {
        mPlacementPosition = placementPosition;
    }

    public boolean isHasRelatedProcedures() {
        return mHasRelatedProcedures;
    }

    public void setHasRelatedProcedures(boolean hasRelatedProcedures) {
        mHasRelatedProcedures = hasRelatedProcedures;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }
}
