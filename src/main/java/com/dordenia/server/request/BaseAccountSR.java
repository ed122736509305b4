package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;

/**
 * Request that finds its target database through a customer account. The account's profile
 * supplies the database name and clinic key before the subclass's process(DatabaseServerLocal)
 * runs.
 */
public class BaseAccountSR extends BaseSR {
	private CustomerAccountDBKey mCustomerAccountKey;

	public BaseAccountSR() {
	}

	public BaseAccountSR(CustomerAccountDBKey customerAccountKey) {
		super();
		mCustomerAccountKey = customerAccountKey;
	}

	public CustomerAccountDBKey getCustomerAccountKey() {
		return mCustomerAccountKey;
	}

	public void setCustomerAccountKey(CustomerAccountDBKey customerAccountKey) {
		mCustomerAccountKey = customerAccountKey;
	}

	/**
	 * process
	 * 
	 * @param srml
	 *            ISystemRequestManagerLocal
	 * @return RequestResponse
	 * @throws PersistenceException
	 */
	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		// This check comes before the cast and the lookups, so a request without an account key
		// ends with code 4 naming the missing field.
		if (mCustomerAccountKey == null) {
			return new RequestResponse(RequestResponse.INVALID_REFERENCE, "customerAccountKey");
		}
		SystemRequestManager rml = (SystemRequestManager) srml;
		// get the account and properties
		CustomerManagerLocal cml = rml.getCustomerManager();
		CustomerProfile custProfile = cml.readCustomerProfile(mCustomerAccountKey);
		if (custProfile == null) {
			// customer account could not be found
			return new RequestResponse(RequestResponse.NOT_FOUND, mCustomerAccountKey);
		}
		// finally - process the request!
		DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(custProfile.getDbName());
		if (dbServer == null) {
			// cannot get access to the clinic - ie app server down?
			return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
		}
		// set the clinic key on the base before you process
		setClinicKey(custProfile.getClinicKey());
		return process(dbServer);
	}

}
