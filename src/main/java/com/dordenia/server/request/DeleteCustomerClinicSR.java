/*
 * Deletes a customer's clinic from the database named in this request, then deletes the customer.
 * process finds that database server, has its clinic manager delete the clinic, then has the
 * request manager's customer manager delete the customer. Both managers receive this request, so
 * the partner ids and the account flag reach them through it.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.ClinicManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;

/**
 * server request for deleting a customer's clinic and the customer.
 * 
 */
public class DeleteCustomerClinicSR extends BaseSR {
	
	static final long serialVersionUID = 0;	
	private String partnerId;
	private String partnerCustomerId;
	private boolean deleteCustomerAccount;

	public DeleteCustomerClinicSR() {
	}
		
	public DeleteCustomerClinicSR(String dbName) {
		super(dbName,true);
	}

	
	/**
	 * service request processor
	 */
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException{
		SystemRequestManager rml = (SystemRequestManager) srml;
		//retrieve the db sr manager locator
		DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(getDbName());
		if (dbServer==null) {
			// A missing server is reported as DATABASE_CLOSED before anything is deleted.
			return new RequestResponse(RequestResponse.DATABASE_CLOSED);
		}
		
		//first, delete the clinic
		ClinicManagerLocal clinicMgr = dbServer.getClinicManager();
		// The clinic goes first; if deleteClinic throws, the customer deletion is never reached.
		clinicMgr.deleteClinic(this);
		
		
		
		//then, delete the customer
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		customerMgr.deleteCustomer(this);
		
		// A response built with no arguments is returned only after both deletions have returned.
		return new RequestResponse();
	}
	
	


	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerCustomerId() {
		return partnerCustomerId;
	}

	public void setPartnerCustomerId(String partnerCustomerId) {
		this.partnerCustomerId = partnerCustomerId;
	}

	public void setDeleteCustomerAccount(boolean deleteCustomerAccount) {
		this.deleteCustomerAccount = deleteCustomerAccount;
	}

	public boolean isDeleteCustomerAccount() {
		return deleteCustomerAccount;
	}
}
