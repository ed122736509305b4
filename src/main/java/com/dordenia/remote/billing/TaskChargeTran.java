/*
 * A charge transaction for tasks, adding task keys, a task type key and per-task amounts in cents
 * to ChargeTran. The constructor forwards all charge data to ChargeTran and then stores the three
 * task fields. getChargeable turns the charge into a Chargeable named after its task type. That
 * Chargeable carries the amounts, tax figures, service day, this charge's own key and the
 * rendering provider's resource type key. The payable-item description comes from the charge
 * description, and the charge reports no invoice sequence number and no transfer entity name.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.util.Date;

public class TaskChargeTran extends com.dordenia.remote.billing.ChargeTran {

    static final long serialVersionUID = 0l;

    /**
     * Keys of the tasks this charge covers, stored as the caller's array.
     */
    private TaskDBKey[] mTaskKeys;

    public TaskChargeTran(final int id, final Date creationDate, final Date lastChangeDate,
                          final int infoAmount, final int amount, final DayDate effectiveDay,
                          final DayDateTime postedDateTime, final EntityDBKey ownerKey,
                          final ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
                          final byte status, final Date glPostedDate, final String description,
                          final DayDate serviceDay, final int netNontaxAmount, final int netTaxAmount,
                          final int taxAmount, final boolean isCancelled, final int paidAmount,
                          final int nontaxCreditsNotReducingNetAmount, final ResourceDBKey renderingProviderKey,
                          final String renderingProviderDesignations, final String renderingProviderNationalID,
                          final boolean displayRenderingProvider,final double effectiveTaxRate,
                          final boolean includeInPayPlanCoverageTotals, final TaskDBKey[] taskKeys,
                          final TaskTypeDBKey taskTypeKey, final int[] taskAmountsInCents,
                          final UserDBKey userDBKey, final int totalPaymentAmount, final int totalTransferAmount,
                          final boolean headOfficeBills) {
        super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime,
                ownerKey, entryLocationKey,ownerLocationKey, status, glPostedDate, description, serviceDay, netNontaxAmount, netTaxAmount,
                taxAmount, isCancelled, paidAmount, nontaxCreditsNotReducingNetAmount, renderingProviderKey,
                renderingProviderDesignations, renderingProviderNationalID, displayRenderingProvider,
                effectiveTaxRate, includeInPayPlanCoverageTotals, userDBKey, totalPaymentAmount, totalTransferAmount,
                headOfficeBills);
        mTaskKeys = taskKeys;
        mTaskTypeKey = taskTypeKey;
        // The three task fields are assigned after super runs, so anything the ChargeTran
        // constructor calls sees them still unset.
        mTaskAmountsInCents = taskAmountsInCents;
    }

    public TaskChargeTran() {
    }

    /**
     * Requires a non-null task type key, whose name becomes the chargeable's name. The provider
     * type key is null when there is no rendering provider. The service date is converted to a
     * DayDate through DayDate.toDayDate.
     */
    public IChargeable getChargeable() {
        final ResourceDBKey proKey = getRenderingProviderKey();
        final ResourceTypeDBKey proTypeKey = proKey == null ? null : proKey.getTypeKey();
        return new Chargeable(mTaskTypeKey.getName(), mTaskTypeKey, getAmount(),
                getTaxAmount(), getNontaxNetOwingAmount(), getTaxNetOwingAmount(),
                DayDate.toDayDate(getServiceDate()), getDBKey(), proTypeKey);
    }

    /**
     * Null after the no-arg constructor until setTaskTypeKey is called; getChargeable needs it
     * set.
     */
    private TaskTypeDBKey mTaskTypeKey;
    private int[] mTaskAmountsInCents;

    public TaskDBKey[] getTaskKeys() {
        return mTaskKeys;
    }

    public TaskTypeDBKey getTaskTypeKey() {
        return mTaskTypeKey;
    }

    public void setTaskKeys(TaskDBKey[] taskKeys) {
        mTaskKeys = taskKeys;
    }

    public void setTaskTypeKey(TaskTypeDBKey taskTypeKey) {
        mTaskTypeKey = taskTypeKey;
    }

    public int[] getTaskAmountsInCents() {
        return mTaskAmountsInCents;
    }

    public void setTaskAmountsInCents(int[] taskAmountsInCents) {
        mTaskAmountsInCents = taskAmountsInCents;
    }

    public String getPayableItemDescription() {
        return getDescription();
    }

    /**
     * Task charges carry no invoice sequence number or transfer entity name, so both accessors
     * return null.
     */
    public Integer getInvoiceSequenceNumber() {
        return null;
    }

    public EntityName getTransferEntityName() {
        return null;
    }
}
