/*
 * Extends EInvoiceResponseDBKey, which receives the id, with summary data for one response:
 * creation date, posted day, a status byte, and counts and amounts split into approvals, rejects
 * and other results. All values come from the constructor or the setters and are never checked
 * against one another. isPosted depends only on the status byte. EInvoiceResponsePostingTrial asks
 * this key whether its response is posted.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.DayDate;

import java.util.Date;

public class EInvoiceResponseExtendedDBKey extends EInvoiceResponseDBKey {
    static final long serialVersionUID = 0;

    private Date mCreationDate;
    private DayDate mPostedDay;
    private byte mStatus;
    private int mApprovalsCount;
    /**
     * Approvals keep both an approved total and an invoiced total, rejects keep only an invoiced
     * total, and other results keep both.
     */
    private int mApprovalsApprovedAmount;
    private int mApprovalsInvoicedAmount;
    private int mRejectsCount;
    private int mRejectedInvoicedAmount;
    private int mOtherCount;
    private int mOtherApprovedAmount;
    private int mOtherInvoicedAmount;

    /**
     * Passes id to the superclass and stores the rest unchanged. Nothing checks that counts and
     * amounts agree, or that amounts are not negative.
     */
    public EInvoiceResponseExtendedDBKey(int id,
                                         Date creationDate,
                                         DayDate postedDay,
                                         byte status,
                                         int approvalsCount,
                                         int approvalsApprovedAmount,
                                         int approvalsInvoicedAmount,
                                         int rejectsCount,
                                         int rejectedInvoicedAmount,
                                         int otherCount,
                                         int otherApprovedAmount,
                                         int otherInvoicedAmount) {
        super(id);
        mCreationDate = creationDate;
        mPostedDay = postedDay;
        mStatus = status;
        mApprovalsCount = approvalsCount;
        mApprovalsApprovedAmount = approvalsApprovedAmount;
        mApprovalsInvoicedAmount = approvalsInvoicedAmount;
        mRejectsCount = rejectsCount;
        mRejectedInvoicedAmount = rejectedInvoicedAmount;
        mOtherCount = otherCount;
        mOtherApprovedAmount = otherApprovedAmount;
        mOtherInvoicedAmount = otherInvoicedAmount;
    }

    /**
     * Leaves status at 0, so isPosted returns false until setStatus stores 1.
     */
    public EInvoiceResponseExtendedDBKey() {
    }

    /**
     * Any status other than 1, including the default 0, reads as not posted.
     */
    public boolean isPosted() {
        // status 1 marks a posted response
        return ((1 == mStatus) ? true : false);
    }

    public Date getCreationDate() {
        return (mCreationDate);
    }

    public void setCreationDate(Date creationDate) {
        mCreationDate = creationDate;
    }

    public int getApprovalsCount() {
        return (mApprovalsCount);
    }

    public void setApprovalsCount(int itemCount) {
        mApprovalsCount = itemCount;
    }

    public int getApprovalsApprovedAmount() {
        return (mApprovalsApprovedAmount);
    }

    public void setApprovalsApprovedAmount(int totalAmount) {
        mApprovalsApprovedAmount = totalAmount;
    }

    public int getRejectedInvoicedAmount() {
        return (mRejectedInvoicedAmount);
    }

    public void setRejectedInvoicedAmount(int rejectedAmount) {
        mRejectedInvoicedAmount = rejectedAmount;
    }

    public int getRejectsCount() {
        return (mRejectsCount);
    }

    public void setRejectsCount(int rejectsCount) {
        mRejectsCount = rejectsCount;
    }

    /**
     * Returns the raw status byte. Within this class, only the value 1 has a meaning, through
     * isPosted.
     */
    public byte getStatus() {
        return (mStatus);
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public DayDate getPostedDay() {
        return (mPostedDay);
    }

    public void setPostedDay(DayDate postedDay) {
        mPostedDay = postedDay;
    }

    public int getOtherCount() {
        return (mOtherCount);
    }

    public void setOtherCount(int otherCount) {
        mOtherCount = otherCount;
    }

    public int getOtherApprovedAmount() {
        return (mOtherApprovedAmount);
    }

    public void setOtherApprovedAmount(int otherAmount) {
        mOtherApprovedAmount = otherAmount;
    }

    public int getApprovalsInvoicedAmount() {
        return (mApprovalsInvoicedAmount);
    }

    public void setApprovalsInvoicedAmount(int approvalsInvoicedAmount) {
        mApprovalsInvoicedAmount = approvalsInvoicedAmount;
    }

    public int getOtherInvoicedAmount() {
        return (mOtherInvoicedAmount);
    }

    public void setOtherInvoicedAmount(int otherInvoicedAmount) {
        mOtherInvoicedAmount = otherInvoicedAmount;
    }
}
