/*
 * Carries a customer account UUID and the IP address recorded for terms acceptance to the customer
 * manager. The manager applies the update by reading both values back from this request.
 */
package com.dordenia.server.request;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;

public class UpdateCustomerAccountSR extends BaseSR {
    static final long serialVersionUID = 0;

    private String mCustomerAccountUUID;
    private String mTermsAcceptedIpAddress;

    public UpdateCustomerAccountSR() {
    }

    /**
     * Only the server name is set here; the UUID and IP address have to be filled through setters
     * before process.
     */
    public UpdateCustomerAccountSR(String serverName) {
        super(serverName, false);
    }

    @Override
    public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
        final SystemRequestManager rml = (SystemRequestManager) srml;

        CustomerManagerLocal customerMgr = rml.getCustomerManager();
        // A missing customer manager is reported as INVALID_DATABASE_NAME instead of failing with
        // a NullPointerException.
        if (customerMgr == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);

        customerMgr.updateCustomerAccount(this);
        // Success is a default-constructed RequestResponse, and no detail is passed.
        return new RequestResponse();
    }

    public String getTermsAcceptedIpAddress() {
        return mTermsAcceptedIpAddress;
    }

    public void setTermsAcceptedIpAddress(String termsAcceptedIpAddress) {
        mTermsAcceptedIpAddress = termsAcceptedIpAddress;
    }

    public String getCustomerAccountUUID() {
        return mCustomerAccountUUID;
    }

    public void setCustomerAccountUUID(String customerAccountUUID) {
        mCustomerAccountUUID = customerAccountUUID;
    }
}
