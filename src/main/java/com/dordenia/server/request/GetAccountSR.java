/*
 * Asks the customer manager for the account matching this request and returns the result as the
 * payload of a RequestResponse. The request itself is passed to getCustomerAccount, so
 * customerAccountUuid reaches the manager inside it.
 */
package com.dordenia.server.request;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;

public class GetAccountSR extends BaseSR {
	
	static final long serialVersionUID = 0;
	private String customerAccountUuid;
	 
	public GetAccountSR() {
		super();
	}
	
	public GetAccountSR(String dbName) {		
		super(dbName,false);
	}

	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {

		SystemRequestManager rml = (SystemRequestManager)srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		// if there is no manager available
		if ( customerMgr == null ) {
			return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
		}
		// Whatever getCustomerAccount returns becomes the response payload.
		return new RequestResponse(customerMgr.getCustomerAccount(this));
	}

	public String getCustomerAccountUuid() {
		return customerAccountUuid;
	}

	public void setCustomerAccountUuid(String customerAccountUuid) {
		this.customerAccountUuid = customerAccountUuid;
	}
	
	/**
	 * toString method: creates a string representation of the object
	 * @return the string representation
	 */
	public String toString() {
		// Only the uuid appears in the text; the fields inherited from BaseSR are left out.
		StringBuilder builder = new StringBuilder();
		builder.append("GetAccountSR [customerAccountUuid=");
		builder.append(customerAccountUuid);
		builder.append("]");
		return builder.toString();
	}
}
