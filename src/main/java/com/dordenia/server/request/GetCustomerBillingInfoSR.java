/*
 * Gathers a customer's billing information and, for subscribed customers, counts the practitioners
 * and locations active across the customer's clinics since the last invoice. Each clinic lives in
 * its own database, found by pairing getClinicIds()[i] with getClinicDbNames()[i]. The counts are
 * fed to the customer's billing model, and the result goes back together with the country data for
 * the customer's country code.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerBillingModel;
import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.ClinicManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;

import java.util.Date;

public class GetCustomerBillingInfoSR extends BaseSR {

	private static final long serialVersionUID = 1L;
	private String customerAccountUUID;

	public GetCustomerBillingInfoSR(){
		
	}
	
	public GetCustomerBillingInfoSR(String dbName){
		super(dbName, false);
	}
	
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		// Summed over all clinics, so a practitioner active in two clinics counts twice.
		int practitionerCount = 0;
		int locationCount = 0;
		
		// Read by the uuid set on this request.
		CustomerBillingInfo customerBillingInfo = customerMgr.getCustomerBillingInfo(getCustomerAccountUUID());
		
		// only subscribed customers get practitioner and location counts
		if(customerBillingInfo.isSubscribed()){
			// get total number of practitioners and locations from all the clinics of this customer
			for(int i = 0; i < customerBillingInfo.getClinicDbNames().length ; i++){
				ClinicDBKey clinicKey = new ClinicDBKey(customerBillingInfo.getClinicIds()[i]);
				
				// get the manager
				DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(customerBillingInfo.getClinicDbNames()[i]);	
				if(dbServer == null) {
					// One unknown database ends the whole request with INVALID_DATABASE_NAME, and
					// the counts gathered so far are dropped.
					return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
				}	
				ClinicManagerLocal clinicMgr = dbServer.getClinicManager();
				
				// Row 0 holds practitioner names and row 1 location names active from the last
				// invoice time until now; only their lengths are used.
				String pracAndLocNames[][] = clinicMgr.calculateActivePractitionerAndLocationNames(clinicKey, customerBillingInfo.getLastInvoiceDateTime(), new Date());
				practitionerCount += pracAndLocNames[0].length;
				locationCount += pracAndLocNames[1].length;
			}
			
			// set the counts into the customer billing info, at least one of each
			practitionerCount = ( practitionerCount == 0 ? 1 : practitionerCount );
			locationCount = (locationCount == 0 ? 1 : locationCount);
			customerBillingInfo.setPractitionerCount(practitionerCount);
			CustomerBillingModel model = customerBillingInfo.getCustomerBillingModel();
			// Both derived counts are computed by the customer's billing model from the same
			// practitioner and location totals.
			customerBillingInfo.setFullRatePractitionerCount(model.calculateFullRatePractitionerCount(practitionerCount, locationCount));
			customerBillingInfo.setPractitionerBlockCount(model.calculatePractitionerBlockCount(practitionerCount, locationCount));
			customerBillingInfo.setLocationCount(locationCount);
		}

		// Country data is fetched whether or not the customer is subscribed.
		CustomerCountry customerCountry = customerMgr.getCustomerBillingDomain(customerBillingInfo.getCustomerCountryCode());
		
		// create the response object
		GetCustomerBillingInfoSRResponse response = new GetCustomerBillingInfoSRResponse(customerBillingInfo, customerCountry);
		
		return new RequestResponse(response);
	}

	/**
	 * @param customerAccountUUID the customerAccountUUID to set
	 */
	public void setCustomerAccountUUID(String customerAccountUUID) {
		this.customerAccountUUID = customerAccountUUID;
	}

	/**
	 * @return the customerAccountUUID
	 */
	public String getCustomerAccountUUID() {
		return customerAccountUUID;
	}
	
}//end public class GetCustomerBillingInfoSR extends BaseSR
