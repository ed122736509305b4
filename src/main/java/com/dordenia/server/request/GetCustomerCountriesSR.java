package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ISystemRequest;

/**
 * sr requesting a list of countries in which we conduct customer billing operations
 *
 */
public class GetCustomerCountriesSR extends BaseSR implements ISystemRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The flag passed to BaseSR is false here, the same as in the other read requests.
	 */
	public GetCustomerCountriesSR(String dbName){
		super(dbName,false);
	}
	
	public GetCustomerCountriesSR(){
		
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.server.util.ISystemRequest#process(com.dordenia.server.ISystemRequestManagerLocal)
	 */
	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		// The cast assumes srml is a SystemRequestManager; any other implementation throws
		// ClassCastException.
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		
		// The array is returned exactly as the manager supplies it, with no filtering or copying.
		CustomerCountry[] countries = customerMgr.getCustomerCountries();
		return new RequestResponse(countries);
	}

}// end public class GetCustomerCountriesSR extends BaseSR implements ISystemRequest
