/*
 * Describes one line of a trial posting of a response. It is built from a TransferTran together
 * with values from the response, and it copies the transfer's key, entity name, charge
 * description, info amount and effective tax rate into its own fields instead of holding the
 * transfer. The invoice external ID is an Integer that may be null, and BY_INVOICE_EXTERNAL_ID
 * sorts lines by it with nulls first. isAdjudicated classifies the result code using the RESULT_
 * constants of EInvoiceResponseDetail. EInvoiceResponsePostingTrial groups an array of these lines
 * under one response key.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.TransferTran;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;
import java.util.Comparator;

public class EInvoiceResponsePostingDetailTrial implements Serializable {
    static final long serialVersionUID = 0;

    private AccountEntryDBKey mTransferKey;
    private int mResponseDetailID;
    private DayDate mRenderedDay;
    /**
     * An Integer rather than an int, so a line can lack an invoice ID. The comparator orders such
     * lines ahead of all others.
     */
    private Integer mInvoiceExternalID;
    private EntityName mPatientName;
    private String mChargeDescription;
    /**
     * Taken from the transfer's info amount, separate from mTransferTotalAmount, which the caller
     * passes in directly.
     */
    private int mChargeAmount;
    private int mTransferTotalAmount;
    private int mApprovedAmount;
    private byte mAdjudicationResult;
    private String[] mResponseExplanations;
    /**
     * Copied from the transfer, or 0.0 when no transfer was given.
     */
    private double mTransferEffectiveTaxRate;
    private byte mErrorCode;
    private String mServiceCode;

    /**
     * A raw Comparator that casts both arguments, so any other type throws ClassCastException.
     * Null lines sort first, then lines with null IDs, then IDs in ascending order through
     * Integer.compareTo. For example, IDs null, 5 and 3 sort as null, 3, 5.
     */
    public final static Comparator BY_INVOICE_EXTERNAL_ID = new Comparator() {
        public int compare(Object objA, Object objB) {
            if (objA == null) {
                return (objB == null) ? 0 : -1;
            } else if (objB == null) {
                return (1);
            }
            EInvoiceResponsePostingDetailTrial tranA = (EInvoiceResponsePostingDetailTrial) objA;
            EInvoiceResponsePostingDetailTrial tranB = (EInvoiceResponsePostingDetailTrial) objB;

            Integer idA = tranA.getInvoiceExternalID();
            Integer idB = tranB.getInvoiceExternalID();
            if (idA == null) {
                return (idB == null) ? 0 : -1;
            } else if (idB == null) {
                return (1);
            } else {
                return (idA.compareTo(idB));
            }
        }
    };

    /**
     * With a null transfer, the key, patient name and charge description stay null, the charge
     * amount is 0 and the tax rate is 0.0. The remaining arguments are stored as given, and
     * invoiceSequenceNumber becomes the invoice external ID.
     */
    public EInvoiceResponsePostingDetailTrial(TransferTran transfer,
                                              int detailID,
                                              DayDate renderedDay,
                                              Integer invoiceSequenceNumber,
                                              int transferTotalAmount,
                                              int approvedAmount,
                                              byte adjudicationResult,
                                              String[] responseExplanations,
                                              byte errorCode,
                                              String serviceCode) {
        mTransferKey = ((transfer == null) ? null : transfer.getDBKey());
        mResponseDetailID = detailID;
        mRenderedDay = renderedDay;
        mInvoiceExternalID = invoiceSequenceNumber;
        mPatientName = ((transfer == null) ? null : transfer.getTransferEntityName());
        mChargeDescription = ((transfer == null) ? null : transfer.getChargeDescription());
        mChargeAmount = ((transfer == null) ? 0 : transfer.getInfoAmount());
        mTransferTotalAmount = transferTotalAmount;
        mApprovedAmount = approvedAmount;
        mAdjudicationResult = adjudicationResult;
        mErrorCode = errorCode;
        mResponseExplanations = responseExplanations;
        mTransferEffectiveTaxRate = ((transfer == null) ? 0.0D : transfer.getEffectiveTaxRate());
        mServiceCode = serviceCode;
    }

    /**
     * Leaves the result code at 0, which equals RESULT_APPROVED, so isAdjudicated returns true for
     * a bare instance.
     */
    public EInvoiceResponsePostingDetailTrial() {
    }

    /**
     * True for RESULT_APPROVED (0), RESULT_APPROVED_ADJUSTED (1) and
     * RESULT_REJECTED_BY_ADJUDICATION (3), so a rejection can still count as adjudicated. Any
     * other code gives false, for example 7, RESULT_REJECTED_BY_VALIDATION.
     */
    public boolean isAdjudicated() {
        if ((mAdjudicationResult == EInvoiceResponseDetail.RESULT_APPROVED) ||
            (mAdjudicationResult == EInvoiceResponseDetail.RESULT_APPROVED_ADJUSTED) ||
            (mAdjudicationResult == EInvoiceResponseDetail.RESULT_REJECTED_BY_ADJUDICATION)) {
            return (true);
        } else {
            return (false);
        }
    }

    public int getApprovedAmount() {
        return (mApprovedAmount);
    }

    public void setApprovedAmount(int amount) {
        mApprovedAmount = amount;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getResponseExplanations() {
        return (mResponseExplanations);
    }

    public void setResponseExplanations(String[] responseExplanations) {
        mResponseExplanations = responseExplanations;
    }

    public byte getAdjudicationResult() {
        return (mAdjudicationResult);
    }

    public void setAdjudicationResult(byte adjudicationResult) {
        mAdjudicationResult = adjudicationResult;
    }

    /**
     * Null when the line was built without a transfer.
     */
    public AccountEntryDBKey getTransferKey() {
        return (mTransferKey);
    }

    public void setTransferKey(AccountEntryDBKey transferKey) {
        mTransferKey = transferKey;
    }

    public DayDate getRenderedDay() {
        return (mRenderedDay);
    }

    public void setRenderedDay(DayDate renderedDay) {
        mRenderedDay = renderedDay;
    }

    public Integer getInvoiceExternalID() {
        return (mInvoiceExternalID);
    }

    public void setInvoiceExternalID(Integer invoiceSequenceNumber) {
        mInvoiceExternalID = invoiceSequenceNumber;
    }

    public EntityName getPatientName() {
        return (mPatientName);
    }

    public void setPatientName(EntityName patientName) {
        mPatientName = patientName;
    }

    public String getChargeDescription() {
        return (mChargeDescription);
    }

    public void setChargeDescription(String transferDescription) {
        mChargeDescription = transferDescription;
    }

    public int getChargeAmount() {
        return (mChargeAmount);
    }

    public void setChargeAmount(int chargeAmount) {
        mChargeAmount = chargeAmount;
    }

    public int getTransferTotalAmount() {
        return (mTransferTotalAmount);
    }

    public void setTransferTotalAmount(int transferNetOwingAmount) {
        mTransferTotalAmount = transferNetOwingAmount;
    }

    public double getTransferEffectiveTaxRate() {
        return (mTransferEffectiveTaxRate);
    }

    public void setTransferEffectiveTaxRate(double transferEffectiveTaxRate) {
        mTransferEffectiveTaxRate = transferEffectiveTaxRate;
    }

    public byte getErrorCode() {
        return (mErrorCode);
    }

    public void setErrorCode(byte errorCode) {
        mErrorCode = errorCode;
    }

    public int getResponseDetailID() {
        return (mResponseDetailID);
    }

    public void setResponseDetailID(int responseDetailID) {
        mResponseDetailID = responseDetailID;
    }

    public String getServiceCode() {
        return mServiceCode;
    }

    public void setServiceCode(String mServiceCode) {
        this.mServiceCode = mServiceCode;
    }
}
