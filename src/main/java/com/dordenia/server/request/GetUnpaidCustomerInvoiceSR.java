/*
 * Asks the customer manager for the unpaid invoice state of one customer account, named by its
 * UUID string, and returns the result as the detail of an OKAY response.
 */
package com.dordenia.server.request;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;

public class GetUnpaidCustomerInvoiceSR extends BaseSR {
    private static final long serialVersionUID = 1L;

    private String customerAccountUUID;

    public GetUnpaidCustomerInvoiceSR() {
        // The no-argument form leaves the account UUID null until setCustomerAccountUUID is
        // called, and process passes it on as stored.
        this.setCustomerAccountUUID(null);
    }

    public GetUnpaidCustomerInvoiceSR(String serverName, String customerAccountUID) {
        super(serverName, false);
        this.setCustomerAccountUUID(customerAccountUID);
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        SystemRequestManager rml = (SystemRequestManager) srml;

        GetUnpaidCustomerInvoiceSRResponse request = rml.getCustomerManager().getUnpaidCustomerInvoice(getCustomerAccountUUID());
        // The status is OKAY whenever the manager call returns normally, and its result is passed
        // through without inspection. A PersistenceException reaches the caller.
        return new RequestResponse(RequestResponse.OKAY, request);
    }

    public void setCustomerAccountUUID(String customerAccountUUID) {
        this.customerAccountUUID = customerAccountUUID;
    }

    public String getCustomerAccountUUID() {
        return customerAccountUUID;
    }
}
