package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

/**
 * Base wrapping class for any client request which needs to go through the
 * local-to-the-server side.
 */
public class ClientRequestWrapperSR extends BaseAccountSR {

	private ClientRequest mClientRequest;

	/**
	 * process dereferences clientRequest, so it must not be null.
	 */
	public ClientRequestWrapperSR() {
	}

	public ClientRequestWrapperSR(CustomerAccountDBKey customerAccountKey, ClientRequest clientRequest) {
		super(customerAccountKey);
		mClientRequest = clientRequest;
	}

	@Override
	public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException {
		// before the wrapped client call is invoked, ensure that the clinic key
		// is set on the request
		mClientRequest.setClinicKey(getClinicKey());
		// The clinic key copied above is the one BaseAccountSR.process set from the customer
		// profile. If this method is called without that step, the key passed on is whatever was
		// set before, or null.
		return mClientRequest.process(dbServer);
	}
}
