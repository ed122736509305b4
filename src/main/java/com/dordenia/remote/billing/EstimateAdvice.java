/*
 * Represents an estimate sent to a funder. The common advice fields (amounts, dates, owner and
 * location keys, status, sequence number, printed flag) go to AccountEntryAdvice. This class adds
 * the patient, treatment plan, plan policy and claim IDs, submission and adjudication state, and
 * funder-side text. The adjusted amount is the money figure: it serves as the payable and net
 * owing amount and becomes the approved amount only after adjudication. The sequence number serves
 * as external ID, description and estimate number, and the owner key is read back as a funder key.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.Date;

public class EstimateAdvice extends AccountEntryAdvice implements IFunderAccountAdvice {
    /**
     * Holds whatever the caller passes. isAdjusted compares it with the superclass info amount to
     * tell whether the estimate was changed.
     */
    private int mAdjustedAmount;
    private EntityName mPatientName;
    private int mPatientId;
    private int mTreatmentPlanKeyID;
    private String mPaymentPlanPolicyID;
    private String mPaymentPlanClaimID;
    private boolean mFunderUsesEAgent;
    private String mOnlineEAgentEstimateLayout;
    private boolean mSubmitted;
    private boolean mAdjudicated;
    private boolean mWorkOrderEstimate;
    private boolean mPreAuthFramework;
    private String mAdjudicationMessage;
    private String mFunderAssignedDocumentNumber;
    private String mAdjudicationFormLayoutCode;

    public EstimateAdvice(int id, Date creationDate, Date lastChangeDate, int infoAmount,
            int amount, DayDate effectiveDay, DayDateTime postedDateTime, EntityDBKey ownerKey,
            ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
            int sequenceNumber, boolean isPrinted, byte status, int adjustedAmount, int patientId,
            EntityName patientName, int tPlanKeyID, String paymentPlanPolicyID,
            String paymentPlanClaimID, boolean funderUsesEAgent,
            String onlineEAgentEstimateLayout, boolean submitted, boolean isAdjudicated,
            boolean isPreAuthFramework, String adjudicationMessage,
            String funderAssignedDocumentNumber, boolean isWorkOrderEstimate, UserDBKey userDBKey,
            String adjudicationFormLayoutCode) {
        // The superclass takes status before sequence number and printed flag, while this
        // constructor lists them the other way round, so edits must keep the arguments matched by
        // position.
        super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime,
                ownerKey, entryLocationKey, ownerLocationKey, status, sequenceNumber, isPrinted, userDBKey);
        mAdjustedAmount = adjustedAmount;
        mPatientId = patientId;
        mPatientName = patientName;
        mTreatmentPlanKeyID = tPlanKeyID;
        mPaymentPlanPolicyID = paymentPlanPolicyID;
        mPaymentPlanClaimID = paymentPlanClaimID;
        mFunderUsesEAgent = funderUsesEAgent;
        mOnlineEAgentEstimateLayout = onlineEAgentEstimateLayout;
        mSubmitted = submitted;
        mAdjudicated = isAdjudicated;
        mPreAuthFramework = isPreAuthFramework;
        mAdjudicationMessage = adjudicationMessage;
        mFunderAssignedDocumentNumber = funderAssignedDocumentNumber;
        mWorkOrderEstimate = isWorkOrderEstimate;
        mAdjudicationFormLayoutCode = adjudicationFormLayoutCode;
    }

    public EstimateAdvice() {
    }

    public boolean isPendingNonEdi() {
        byte status = getStatus();
        // Only status values 0 and 1 count as pending here, and only 3 and 4 count as sent in
        // isSentNonEdi. Any other value, 2 included, answers false to both.
        if (status == 0
                || status == 1) { return true; }
        return false;
    }

    public boolean isSentNonEdi() {
        byte status = getStatus();
        if (status == 3
                || status == 4) { return true; }
        return false;
    }

    @Override
    public byte getType() {
        return ESTIMATE_ADVICE_TYPE;
    }

    @Override
    public byte getRenderingType() {
        return ESTIMATE_ADVICE_TYPE;
    }

    @Override
    public String getDescription() {
        // The description of an estimate is its adjudication message, so it stays null until a
        // message is given.
        return mAdjudicationMessage;
    }

    @Override
    public Date getServiceDate() {
        // The posted date-time stands in as the service date.
        return getPostedDateTime();
    }

    public int getPayableAmount() {
        return mAdjustedAmount;
    }

    public int getAdjustedAmount() {
        return mAdjustedAmount;
    }

    public void setAdjustedAmount(int i) {
        mAdjustedAmount = i;
    }

    public boolean isAdjusted() {
        // True whenever the adjusted amount differs from the info amount, in either direction. For
        // example, info 12000 with adjusted 9000 gives true, and both at 12000 gives false.
        if (getAdjustedAmount() != getInfoAmount()) { return true; }
        return false;
    }

    public int getNetOwingAmount() {
        return getAdjustedAmount();
    }

    public String getPayableItemDescription() {
        // Renders the sequence number in decimal, so 42 becomes "42".
        return String.valueOf(getSequenceNumber());
    }

    public Integer getEstimateSequenceNumber() {
        return new Integer(getSequenceNumber());
    }

    public EntityName getTransferEntityName() {
        return mPatientName;
    }

    public int getExternalID() {
        return getSequenceNumber();
    }

    public FunderDBKey getFunderKey() {
        // Casts the owner key, so this throws ClassCastException when the owner key is not a
        // FunderDBKey; a null owner key comes back as null.
        return (FunderDBKey) getOwnerKey();
    }

    @Override
    public int getApprovedAmount() {
        // Approval depends on adjudication: an adjusted amount of 5000 reports 5000 once
        // adjudicated and 0 before.
        return isAdjudicated() ? getAdjustedAmount() : 0;
    }

    public boolean isFunderUsesEAgent() {
        return mFunderUsesEAgent;
    }

    public void setFunderUsesEAgent(boolean b) {
        mFunderUsesEAgent = b;
    }

    public boolean isSubmitted() {
        return mSubmitted;
    }

    public void setSubmitted(boolean b) {
        mSubmitted = b;
    }

    public boolean isAdjudicated() {
        return mAdjudicated;
    }

    public void setAdjudicated(boolean b) {
        mAdjudicated = b;
    }

    @Override
    public String getPaymentPlanPolicyID() {
        return mPaymentPlanPolicyID;
    }

    public void setPaymentPlanPolicyID(String nameOrID) {
        mPaymentPlanPolicyID = nameOrID;
    }

    @Override
    public String getPaymentPlanClaimID() {
        return mPaymentPlanClaimID;
    }

    public void setPaymentPlanClaimID(String claimID) {
        mPaymentPlanClaimID = claimID;
    }

    @Override
    public AccountEntryAdvice getAccountEntryAdvice() {
        // Returns itself, since this object is both the funder advice and the account entry
        // advice.
        return this;
    }

    @Override
    public boolean isPreAuthFramework() {
        return mPreAuthFramework;
    }

    public void setPreAuthFramework(boolean preAuthFramework) {
        this.mPreAuthFramework = preAuthFramework;
    }

    public int getPatientId() {
        return mPatientId;
    }

    public void setPatientId(int patientId) {
        this.mPatientId = patientId;
    }

    @Override
    public EntityName getPatientName() {
        return this.mPatientName;
    }

    public void setPatientName(EntityName patientName) {
        this.mPatientName = patientName;
    }

    @Override
    public int getTreatmentPlanKeyID() {
        return mTreatmentPlanKeyID;
    }

    public void setTreatmentPlanKeyID(int treatmentPlanKeyID) {
        this.mTreatmentPlanKeyID = treatmentPlanKeyID;
    }

    public String getOnlineEAgentEstimateLayout() {
        return mOnlineEAgentEstimateLayout;
    }

    public void setOnlineEAgentEstimateLayout(String layout) {
        mOnlineEAgentEstimateLayout = layout;
    }

    @Override
    public String getAdjudicationMessage() {
        return mAdjudicationMessage;
    }

    public void setAdjudicationMessage(String s) {
        mAdjudicationMessage = s;
    }

    @Override
    public String getFunderAssignedDocumentNumber() {
        return mFunderAssignedDocumentNumber;
    }

    public void setFunderAssignedDocumentNumber(String s) {
        mFunderAssignedDocumentNumber = s;
    }

    @Override
    public boolean equals(IFunderAccountAdvice advice) {
        // Only another EstimateAdvice can match. For one, the comparison is handed to the equals
        // overload that takes that advice's AccountEntryAdvice; anything else gives false.
        if (advice instanceof EstimateAdvice) return equals(advice
                .getAccountEntryAdvice());
        return false;
    }

    public boolean isWorkOrderEstimate() {
        return mWorkOrderEstimate;
    }

    public void setWorkOrderEstimate(boolean b) {
        mWorkOrderEstimate = b;
    }

    public String getAdjudicationFormLayoutCode() {
        return mAdjudicationFormLayoutCode;
    }

    public void setAdjudicationFormLayoutCode(String layoutCode) {
        this.mAdjudicationFormLayoutCode = layoutCode;
    }

}
