/*
 * Asks the customer manager to create a billing domain, given as a CustomerCountry. The value must
 * be stored through setCustomerBillingDomain before process runs, because process hands the stored
 * object to createCustomerBillingDomain unchanged and wraps the result.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;

public class CreateCustomerBillingDomainSR extends BaseSR {

	private static final long serialVersionUID = 1L;

	private CustomerCountry customerBillingDomain;

	public CreateCustomerBillingDomainSR(){
		super();
	}

	public CreateCustomerBillingDomainSR(String p_serverName, String requestName) {
		super(p_serverName, false);
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException
	{
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerCountry respCustomerBillingDomain = rml.getCustomerManager().createCustomerBillingDomain(customerBillingDomain);
		// A null result from the manager becomes a NOT_FOUND response. Otherwise the caller
		// receives the CustomerCountry the manager returned, not the one submitted.
		if(respCustomerBillingDomain==null)
			return new RequestResponse(RequestResponse.NOT_FOUND);
		else
			return new RequestResponse(respCustomerBillingDomain);
	}
	

	public void setCustomerBillingDomain(CustomerCountry customerBillingDomain) {
		this.customerBillingDomain = customerBillingDomain;
	}

	public CustomerCountry getCustomerBillingDomain() {
		return customerBillingDomain;
	}
}
