/*
 * Sends the invoice, billing info, account UUID, payment-kind flags and a processing date to the
 * customer manager's updateCustomerInvoice, which reads them from this request. The boolean the
 * manager returns is boxed and sent back as the response detail. Every field is filled through
 * setters after construction, because the server-name constructor sets nothing else.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ISystemRequest;

import java.util.Date;

public class UpdateCustomerInvoiceSR extends BaseSR implements ISystemRequest {
    private static final long serialVersionUID = 1L;

    private String customerAccountUUID;
    private CustomerInvoice customerInvoice;
    private CustomerBillingInfo customerBillingInfo;
    /**
     * Both payment flags start false, so an update counts as neither monthly nor renewal unless
     * the caller sets them.
     */
    private boolean isMonthlyPayment = false;
    private boolean isRenewalPayment = false;
    /**
     * Stays null unless setProcessingDate is called.
     */
    private Date processingDate;

    public UpdateCustomerInvoiceSR() {
    }

    public UpdateCustomerInvoiceSR(String serverName) {
        super(serverName, false);
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        final SystemRequestManager rml = (SystemRequestManager) srml;
        CustomerManagerLocal customerMgr = rml.getCustomerManager();
        // Boolean.valueOf gives the shared TRUE or FALSE instance as the detail. The one-argument
        // constructor is used, so no status is chosen here.
        return new RequestResponse(Boolean.valueOf(customerMgr.updateCustomerInvoice(this)));
    }

    public void setCustomerAccountUUID(String customerAccountUUID) {
        this.customerAccountUUID = customerAccountUUID;
    }

    public String getCustomerAccountUUID() {
        return customerAccountUUID;
    }

    public void setCustomerInvoice(CustomerInvoice customerInvoice) {
        this.customerInvoice = customerInvoice;
    }

    public CustomerInvoice getCustomerInvoice() {
        return customerInvoice;
    }

    public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo) {
        this.customerBillingInfo = customerBillingInfo;
    }

    public CustomerBillingInfo getCustomerBillingInfo() {
        return customerBillingInfo;
    }

    public boolean isMonthlyPayment() {
        return isMonthlyPayment;
    }

    public void setMonthlyPayment(boolean isMonthlyPayment) {
        this.isMonthlyPayment = isMonthlyPayment;
    }

    public boolean isRenewalPayment() {
        return isRenewalPayment;
    }

    public void setRenewalPayment(boolean isRenewalPayment) {
        this.isRenewalPayment = isRenewalPayment;
    }

    public void setProcessingDate(Date processingDate) {
        this.processingDate = processingDate;
    }

    public Date getProcessingDate() {
        return processingDate;
    }
}
