/*
 * Lists the tax types for one customer account at a clinic location. process reads the customer
 * profile to find the account's database and clinic, then runs a ReadObjectsCR for TaxTypeDBKey
 * objects on that database and returns its response unchanged. The sequence sits in a Callable
 * passed to ExecutionUtils.repeatOnException with a count of 5 and MtException, so a repeat redoes
 * the profile read, the database lookup and the object read together.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ExecutionUtils;
import com.dordenia.server.util.ISystemRequest;
import com.matisse.MtException;

import java.util.concurrent.Callable;

public class ListTaxTypesSR extends BaseSR implements ISystemRequest {
    private CustomerAccountDBKey mCustomerAccountKey;
    private ClinicLocationDBKey mLocationKey;
    
    public ListTaxTypesSR() {
    }

    /**
     * No database name is given to the base request; it is taken from the customer profile when
     * process runs.
     */
    public ListTaxTypesSR(CustomerAccountDBKey customerAccountKey, ClinicLocationDBKey locationKey) {
        mLocationKey = locationKey;
        mCustomerAccountKey = customerAccountKey;
    }

    public ClinicLocationDBKey getLocationKey() {
        return mLocationKey;
    }

    public void setLocationKey(ClinicLocationDBKey locationKey) {
        mLocationKey = locationKey;
    }

    public CustomerAccountDBKey getCustomerAccountKey() {
        return mCustomerAccountKey;
    }

    public void setCustomerAccountKey(CustomerAccountDBKey customerAccountKey) {
        mCustomerAccountKey = customerAccountKey;
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        // A null account key returns INVALID_REFERENCE at once, with that null key as the detail.
        if (mCustomerAccountKey == null)
            return new RequestResponse(RequestResponse.INVALID_REFERENCE, mCustomerAccountKey);
        
        final SystemRequestManager rml = (SystemRequestManager) srml;
        Callable<RequestResponse> callable = new Callable<RequestResponse>() {
            public RequestResponse call() throws PersistenceException {
                CustomerManagerLocal cml = rml.getCustomerManager();
                CustomerProfile custProfile = cml.readCustomerProfile(mCustomerAccountKey);
                // Without a profile there is no database name or clinic key to read with, so the
                // result is NOT_FOUND carrying the account key.
                if (custProfile == null) {
                    return new RequestResponse(RequestResponse.NOT_FOUND, mCustomerAccountKey);
                }

                DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(custProfile.getDbName());
                if (dbServer == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);

                UtilCRG.ReadObjectsCR cr = new UtilCRG.ReadObjectsCR(new TaxTypeDBKey(-1), true, mLocationKey);
                cr.setClinicKey(custProfile.getClinicKey());
                RequestResponse response = cr.process(dbServer);
                // Unlike the payer listing, no filtering is applied, and non-okay responses are
                // returned as well.
                return response;
            }
        };

        try {
            return ExecutionUtils.repeatOnException(callable, 5, MtException.class);
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
