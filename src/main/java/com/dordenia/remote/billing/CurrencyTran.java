/*
 * Holds a money movement on an account, either a payment or a refund, chosen by one flag that
 * drives both getType and getRenderingType. The shared ledger fields go to AccountEntryTran. This
 * class adds a payment type name, a description, an applied amount and a receipt sequence whose
 * presence marks that a receipt was made. It reports no service date.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class CurrencyTran extends AccountEntryTran {
    static final long serialVersionUID = 0L;

    private String mPaymentTypeName;
    private String mDescription;
    /**
     * Boxed so that null can mean no receipt has been created yet.
     */
    private Integer mCurrentReceiptSequence;
    private boolean mPayment;
    /**
     * Kept apart from the entry amount: it is set only at construction or through setAppliedAmount
     * and is not derived from getAmount.
     */
    private int mAppliedAmount;

    public CurrencyTran(int id, Date creationDate, Date lastChangeDate,
            int infoAmount, int amount, DayDate effectiveDay, DayDateTime postedDateTime,
            EntityDBKey ownerKey, ClinicLocationDBKey entryLocationKey,
            ClinicLocationDBKey ownerLocationKey, byte status, Date glPostedDate,
            String paymentTypeName, Integer currentReceiptSequenceNumber, String description,
            boolean isPayment, int appliedAmount, boolean headOfficeBills, UserDBKey userDBKey) {
        super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime,
                ownerKey, entryLocationKey, ownerLocationKey, status, glPostedDate, headOfficeBills, userDBKey);
        mPaymentTypeName = paymentTypeName;
        mCurrentReceiptSequence = currentReceiptSequenceNumber;
        mDescription = description;
        mPayment = isPayment;
        mAppliedAmount = appliedAmount;
    }

    public CurrencyTran() {
    }

    @Override
    public byte getType() {
        // A true payment flag yields PAYMENT_TRAN_TYPE and false yields REFUND_TRAN_TYPE, so
        // calling setPayment changes the type reported from then on.
        return mPayment ? PAYMENT_TRAN_TYPE : REFUND_TRAN_TYPE;
    }

    @Override
    public byte getRenderingType() {
        // Delegates to getType, so rendering follows the payment flag too.
        return getType();
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public Date getServiceDate() {
        return null;
    }

    public String getPaymentTypeName() {
        return mPaymentTypeName;
    }

    public void setPaymentTypeName(String string) {
        mPaymentTypeName = string;
    }

    public void setDescription(String string) {
        mDescription = string;
    }

    public boolean isPayment() {
        return mPayment;
    }

    public void setPayment(boolean b) {
        mPayment = b;
    }

    public Integer getCurrentReceiptSequence() {
        return mCurrentReceiptSequence;
    }

    public void setCurrentReceiptSequence(Integer i) {
        mCurrentReceiptSequence = i;
    }

    public boolean isReceiptCreated() {
        // Any non-null sequence counts, including 0; only null reports false.
        if (mCurrentReceiptSequence != null) { return true; }
        return false;
    }

    public int getAppliedAmount() {
        return mAppliedAmount;
    }

    public void setAppliedAmount(int appliedAmount) {
        this.mAppliedAmount = appliedAmount;
    }

}
