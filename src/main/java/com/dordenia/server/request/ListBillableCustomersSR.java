/*
 * Asks the customer manager for the customers billable on a given processing date and returns them
 * as an array inside an OKAY response.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;

import java.util.Date;

public class ListBillableCustomersSR extends BaseSR {
    static final long serialVersionUID = 0;
    
    /**
     * Passed to the manager as is. It is null if the no-argument constructor was used and
     * setProcessingDate was never called.
     */
    private Date mProcessingDate;
    
    public ListBillableCustomersSR() {
    }

    public ListBillableCustomersSR(String serverName, Date processingDate) {
        super(serverName, false);
        mProcessingDate = processingDate;
    }
    
    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        SystemRequestManager rml = (SystemRequestManager) srml;
        
        CustomerBillingInfo[] billableCustomers = rml.getCustomerManager().listBillableCustomers(mProcessingDate);
        
        // The manager's array becomes the response detail unchanged, whatever its length.
        return new RequestResponse(RequestResponse.OKAY, billableCustomers);
    } // end process()

    public Date getProcessingDate() {
        return mProcessingDate;
    }

    public void setProcessingDate(Date processingDate) {
        mProcessingDate = processingDate;
    }
}
