/*
 * Pairs a response's extended key with the array of trial posting lines for that response.
 * isPosted forwards to the key's status, and both the key and the array are stored by reference.
 */
package com.dordenia.remote.edi;

import java.io.Serializable;

public class EInvoiceResponsePostingTrial implements Serializable {
    static final long serialVersionUID = 0;

    private EInvoiceResponseExtendedDBKey mEInvoiceResponseKey;
    private EInvoiceResponsePostingDetailTrial[] mPostingDetails;

    public EInvoiceResponsePostingTrial(EInvoiceResponseExtendedDBKey eInvoiceResponseKey,
                                        EInvoiceResponsePostingDetailTrial[] details) {
        mEInvoiceResponseKey = eInvoiceResponseKey;
        mPostingDetails = details;
    }

    public EInvoiceResponsePostingTrial() {
    }

    /**
     * Throws NullPointerException when no key has been set, as after the no-arg constructor.
     * Otherwise it is true only when the key's status is 1.
     */
    public boolean isPosted() {
        return (mEInvoiceResponseKey.isPosted());
    }

    public EInvoiceResponseExtendedDBKey getEInvoiceResponseKey() {
        return (mEInvoiceResponseKey);
    }

    public void setEInvoiceResponseKey(EInvoiceResponseExtendedDBKey invoiceResponseKey) {
        mEInvoiceResponseKey = invoiceResponseKey;
    }

    /**
     * Returns the stored array itself, so sorting it, for example with BY_INVOICE_EXTERNAL_ID,
     * reorders this trial's lines.
     */
    public EInvoiceResponsePostingDetailTrial[] getPostingDetails() {
        return (mPostingDetails);
    }

    public void setPostingDetails(EInvoiceResponsePostingDetailTrial[] details) {
        mPostingDetails = details;
    }
}
