/*
 * Abstract serializable base holding the payment applications for one receipt item, set through
 * the constructor or setter and returned as the same array reference.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

public abstract class ReceiptPayableItemInfo implements Serializable {
    private PayableItemPaymentApp[] mPaymentApps;

    public ReceiptPayableItemInfo(PayableItemPaymentApp[] paymentApps) {
        mPaymentApps = paymentApps;
    }

    public ReceiptPayableItemInfo() {
    }

    public PayableItemPaymentApp[] getPaymentApps() {
        return mPaymentApps;
    }

    public void setPaymentApps(PayableItemPaymentApp[] paymentApps) {
        mPaymentApps = paymentApps;
    }

}
