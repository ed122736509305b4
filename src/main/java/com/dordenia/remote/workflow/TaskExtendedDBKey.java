/*
 * Carries a task's summary fields alongside its key, giving lists the status, dates, amount,
 * details and work order in one object. Dates arrive as Date, are stored as DayDate and are
 * returned through toDate, with null kept as null. The getDetail methods present the same fields
 * in a generic detail form, where the short description joins the work order ID and the key's
 * name.
 */
package com.dordenia.remote.workflow;

import com.dordenia.remote.util.DayDate;

import java.util.Date;

/**
 * Use the key-like object as the extended detail record for a <code>Task</code>.
 *
 */
public class TaskExtendedDBKey extends TaskDBKey {
    
    static final long serialVersionUID = 0L;
    
    private TaskStatusTypeDBKey mStatusTypeKey;
    private DayDate mDueDate;
    private DayDate mScheduledDate;
    /**
     * Amount in cents as passed in; Task.getExtendedDBKey supplies the unit price here, not the
     * price times the quantity.
     */
    private int mAmountInCents;
    private boolean mFirstInTreatmentPlan;
    private String mDetails;
    private DayDate mCompletionDate;
    /**
     * A plain ID rather than a key; it is the prefix of the short description.
     */
    private int mWorkOrderID;
    private boolean mHighPriority;

    public TaskExtendedDBKey(int id, String typeName,
        TaskStatusTypeDBKey statusTypeKey, Date dueDate,
        Date scheduledDate, int amountInCents,
        boolean firstInTreatmentPlan, String details,
        Date completionDate, int workOrderId, boolean highPriority) {
        
        // The type name becomes the key's name, which getDetailShortDescription later shows.
        super(id, typeName);
        
        mStatusTypeKey = statusTypeKey;
        
        // The setters wrap only non-null dates, so a null due, scheduled or completion date stays
        // null.
        setDueDate(dueDate);
        setScheduledDate(scheduledDate);
        mAmountInCents = amountInCents;
        mFirstInTreatmentPlan = firstInTreatmentPlan;
        mDetails = details;
        setCompletionDate(completionDate);
        mWorkOrderID = workOrderId;
        mHighPriority = highPriority;
    }

    public TaskExtendedDBKey() {
    }

    public boolean isHighPriority() {
        return mHighPriority;
    }

    public Date getDueDate() {
        return mDueDate == null ? null : mDueDate.toDate();
    }

    public Date getScheduledDate() {
        return mScheduledDate == null ? null : mScheduledDate.toDate();
    }

    /**
     * Joins the work order ID and the name, so work order 12 with the name "Fitting" gives "12:
     * Fitting".
     */
    public String getDetailShortDescription() {
        return new StringBuilder(String.valueOf(mWorkOrderID))
            .append(": ")
            .append(getName())
            .toString();
    }

    /**
     * Returns the details exactly as stored; neither the constructor nor setDetails converts them.
     */
    public String getDetailLongDescription() {
        return mDetails;
    }

    public int getDetailAmount() {
        return mAmountInCents;
    }

    /**
     * Fixed label that marks this detail as a task.
     */
    public String getDetailType() {
        return "Task";
    }

    public Date getDetailCompletionDate() {
        return getCompletionDate();
    }

    public boolean isFirstInTreatmentPlan() {
        return mFirstInTreatmentPlan;
    }

    public int getWorkOrderID() {
        return mWorkOrderID;
    }

    public int getAmountInCents() {
        return mAmountInCents;
    }

    public Date getCompletionDate() {
        return mCompletionDate == null ? null : mCompletionDate.toDate();
    }

    public String getDetails() {
        return mDetails;
    }

    /**
     * @return <code>TaskStatusTypeDBKey</code> for status of the <code>Task</code>.
     */
    public TaskStatusTypeDBKey getStatusTypeKey() {
        return mStatusTypeKey;
    }

    public void setAmountInCents(int amountInCents) {
        mAmountInCents = amountInCents;
    }

    public void setCompletionDate(Date completionDate) {
        mCompletionDate = completionDate == null ? null : new DayDate(completionDate);
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    /**
     * The due date is held as a DayDate here, while Task holds its due date as a DayDateTime.
     */
    public void setDueDate(Date dueDate) {
        mDueDate = dueDate == null ? null : new DayDate(dueDate);
    }

    public void setFirstInTreatmentPlan(boolean firstInTreatmentPlan) {
        mFirstInTreatmentPlan = firstInTreatmentPlan;
    }

    public void setHighPriority(boolean highPriority) {
        mHighPriority = highPriority;
    }

    public void setScheduledDate(Date scheduledDate) {
        mScheduledDate = scheduledDate == null ? null : new DayDate(scheduledDate);
    }

    public void setStatusTypeKey(TaskStatusTypeDBKey statusTypeKey) {
        mStatusTypeKey = statusTypeKey;
    }

    public void setWorkOrderID(int workOrderId) {
        mWorkOrderID = workOrderId;
    }
}
