/*
 * Lists the funders visible to one customer account at a clinic location, filtered by active
 * status and a name prefix. process reads the customer profile to learn the account's database and
 * clinic. It then reads every Funder there through a ReadObjectsCR and trims the array with
 * filterFunders. The whole sequence runs inside a Callable given to
 * ExecutionUtils.repeatOnException with a count of 5 and MtException, so any repeat starts again
 * from the profile read.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.Funder;
import com.dordenia.remote.billing.FunderDBKey;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ListPayersSR extends BaseSR implements ISystemRequest {
    private CustomerAccountDBKey mCustomerAccountKey;
    private ClinicLocationDBKey mLocationKey;
    private boolean mActiveOnly;
    private String mNamesFilter;
    
    public ListPayersSR() {
    }

    /**
     * No database name is given to the base request; it comes from the customer profile when
     * process runs.
     */
    public ListPayersSR(CustomerAccountDBKey customerAccountKey, ClinicLocationDBKey locationKey, String namesFilter, boolean activeOnly) {
        mLocationKey = locationKey;
        mCustomerAccountKey = customerAccountKey;
        mActiveOnly = activeOnly;
        mNamesFilter = namesFilter;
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

    public boolean isActiveOnly() {
        return mActiveOnly;
    }

    public void setActiveOnly(boolean activeOnly) {
        this.mActiveOnly = activeOnly;
    }

    public String getNamesFilter() {
        return mNamesFilter;
    }

    public void setNamesFilter(String namesFilter) {
        mNamesFilter = namesFilter;
    }

    @Override
    public RequestResponse process(final ISystemRequestManagerLocal srml) throws PersistenceException {
        // A null account key is rejected before any database work, and the detail is that null
        // key.
        if (mCustomerAccountKey == null)
            return new RequestResponse(RequestResponse.INVALID_REFERENCE, mCustomerAccountKey);
        
        final SystemRequestManager rml = (SystemRequestManager) srml;
        Callable<RequestResponse> callable = new Callable<RequestResponse>() {
            public RequestResponse call() throws PersistenceException {
                CustomerManagerLocal cml = rml.getCustomerManager();
                // The profile supplies both the database name and the clinic key, so without it
                // the result is NOT_FOUND carrying the account key.
                CustomerProfile custProfile = cml.readCustomerProfile(mCustomerAccountKey);
                if (custProfile == null) {
                    return new RequestResponse(RequestResponse.NOT_FOUND, mCustomerAccountKey);
                }

                DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(custProfile.getDbName());
                if (dbServer == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);

                UtilCRG.ReadObjectsCR cr = new UtilCRG.ReadObjectsCR(new FunderDBKey(-1), true, mLocationKey);
                cr.setClinicKey(custProfile.getClinicKey());
                RequestResponse response = cr.process(dbServer);
                // Only a successful read is filtered; any other response is returned with its
                // detail untouched.
                if (response.isOkay()) {
                    Funder[] funders = filterFunders((Funder[]) response.getDetail());
                    response.setDetail(funders);
                }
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
    
    /**
     * A funder is kept when it passes both tests: it is active (checked only if mActiveOnly is
     * set), and its lower-cased name starts with the lower-cased filter. With filter "AL" and
     * mActiveOnly true, an active "Alder" is kept, an inactive "Alpha" is dropped and an active
     * "Beta" is dropped. A null filter skips the name test, a null array returns null, and the
     * input order is kept.
     */
    private Funder[] filterFunders(Funder[] funders) {
        if (funders == null) return null;
        String namesPtrn = mNamesFilter != null ? mNamesFilter.toLowerCase() : null;
        List<Funder> list = new ArrayList<Funder>(funders.length);
        for (Funder next: funders) {
            boolean include = !mActiveOnly || next.isActive();
            include &= (namesPtrn == null || next.getName().toLowerCase().startsWith(namesPtrn));
            if (include)
                list.add(next);
        }
        return list.toArray(new Funder[list.size()]);
    }
}
