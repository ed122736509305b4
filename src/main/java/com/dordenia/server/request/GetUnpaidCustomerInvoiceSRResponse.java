/*
 * Serializable holder returned by the unpaid-invoice lookup: the invoice, the grace-period length,
 * and the last invoice and payment times, all in milliseconds, plus a grace-period flag. It only
 * stores values. Nothing here derives inGracePeriod from the times, so the flag and the times are
 * set independently by whoever fills the object.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerInvoice;

import java.io.Serializable;

public class GetUnpaidCustomerInvoiceSRResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields left unset keep the Java defaults: null for the invoice, 0 for the times and false
     * for the flag.
     */
    private CustomerInvoice customerInvoice;
    private long gracePeriodInMS;   // Grace Period in Milliseconds
    private long lastInvoiceDate;   // Last Invoice Date in Milliseconds
    private long lastPaymentDate;   // Last Payment Date in Milliseconds
    private boolean inGracePeriod;

    public CustomerInvoice getCustomerInvoice() {
        return customerInvoice;
    }

    public void setCustomerInvoice(CustomerInvoice customerInvoice) {
        this.customerInvoice = customerInvoice;
    }

    public long getGracePeriodInMS() {
        return gracePeriodInMS;
    }

    public void setGracePeriodInMS(long gracePeriodInMS) {
        this.gracePeriodInMS = gracePeriodInMS;
    }

    public long getLastInvoiceDate() {
        return lastInvoiceDate;
    }

    public void setLastInvoiceDate(long lastInvoiceDate) {
        this.lastInvoiceDate = lastInvoiceDate;
    }

    public long getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(long lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public boolean isInGracePeriod() {
        return inGracePeriod;
    }

    public void setInGracePeriod(boolean inGracePeriod) {
        this.inGracePeriod = inGracePeriod;
    }
}
