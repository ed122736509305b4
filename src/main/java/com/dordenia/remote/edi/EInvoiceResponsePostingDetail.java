/*
 * Records the outcome of posting one response detail: patient and rendering provider names, charge
 * description, procedure code name, and an error code from the POSTING_ERROR_ constants.
 * isPostedOkay is true only for POSTING_ERROR_OKAY. EInvoiceResponseDetail holds one of these and
 * forwards its getters here.
 */
package com.dordenia.remote.edi;

import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public class EInvoiceResponsePostingDetail implements Serializable {
    static final long serialVersionUID = 0;

    private EntityName mPatientName;
    private EntityName mRenderingProviderName;
    private String mChargeDescription;
    private String mChargeProcedureCodeName;
    private byte mPostingErrorCode;

    /**
     * Error codes stored in mPostingErrorCode. POSTING_ERROR_NOT_POSTED is also what
     * EInvoiceResponseDetail reports when it has no posting detail attached.
     */
    public final static byte POSTING_ERROR_OKAY = 0;
    public final static byte POSTING_ERROR_INVOICE_VOID = 1;
    public final static byte POSTING_ERROR_INVOICE_NOT_FOUND = 2;
    public final static byte POSTING_ERROR_INVOICE_EMPTY = 3;
    public final static byte POSTING_ERROR_INVOICE_VOID_AND_EMPTY = 4;
    public final static byte POSTING_ERROR_INVOICE_NOT_VOID = 5;
    public final static byte POSTING_ERROR_TRANSFER_STATUS_INVALID = 6;
    public final static byte POSTING_ERROR_TRANSFER_AMOUNT_INVALID = 7;
    public final static byte POSTING_ERROR_NOT_POSTED = 8;
    public final static byte POSTING_ERROR_CHARGE_NOT_FOUND = 9;
    public final static byte POSTING_ERROR_TRANSFER_NOT_FOUND = 10;

    public EInvoiceResponsePostingDetail(EntityName patientName,
                                         EntityName renderingProviderName,
                                         String chargeDescription,
                                         String chargeProcedureCodeName,
                                         byte postingErrorCode) {
        mPatientName = patientName;
        mRenderingProviderName = renderingProviderName;
        mChargeDescription = chargeDescription;
        mChargeProcedureCodeName = chargeProcedureCodeName;
        mPostingErrorCode = postingErrorCode;
    }

    /**
     * Leaves the error code at 0, which equals POSTING_ERROR_OKAY, so a bare instance reports
     * isPostedOkay as true.
     */
    public EInvoiceResponsePostingDetail() {
    }

    /**
     * Only code 0 counts as success. Every other code, for example 8 (POSTING_ERROR_NOT_POSTED),
     * gives false.
     */
    public boolean isPostedOkay() {
        if (mPostingErrorCode == POSTING_ERROR_OKAY) {
            return (true);
        } else {
            return (false);
        }
    }

    public EntityName getPatientName() {
        return (mPatientName);
    }

    public void setPatientName(EntityName patientName) {
        mPatientName = patientName;
    }

    public EntityName getRenderingProviderName() {
        return (mRenderingProviderName);
    }

    public void setRenderingProviderName(EntityName renderingProviderName) {
        mRenderingProviderName = renderingProviderName;
    }

    public String getChargeDescription() {
        return (mChargeDescription);
    }

    public void setChargeDescription(String chargeDescription) {
        mChargeDescription = chargeDescription;
    }

    public byte getPostingErrorCode() {
        return (mPostingErrorCode);
    }

    public void setPostingErrorCode(byte postingErrorCode) {
        mPostingErrorCode = postingErrorCode;
    }

    public String getChargeProcedureCodeName() {
        return (mChargeProcedureCodeName);
    }

    public void setChargeProcedureCodeName(String chargeProcedureCodeName) {
        mChargeProcedureCodeName = chargeProcedureCodeName;
    }
}
