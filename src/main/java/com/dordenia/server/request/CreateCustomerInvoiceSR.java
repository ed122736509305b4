/*
 * Has the customer manager create an invoice for a customer account. The request passes itself to
 * createCustomerInvoice, carrying the account UUID, the processing date and any CustomerInvoice
 * set on it. It is built with either constructor, filled through its setters, and process wraps
 * whatever the manager returns in a RequestResponse.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ISystemRequest;

import java.util.Date;

public class CreateCustomerInvoiceSR extends BaseSR implements ISystemRequest{

	private static final long serialVersionUID = 1L;

	private String customerAccountUUID;
	/**
	 * java.util.Date is mutable, and both the setter and the getter pass the same instance
	 * through. A caller that changes the Date after setting it changes what this request holds.
	 */
	private Date processingDate;
	private CustomerInvoice customerInvoice;

	public CreateCustomerInvoiceSR(){
		super();
	}

	public CreateCustomerInvoiceSR(String p_serverName) {
		super(p_serverName, false);
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException
	{
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		// The manager's return value is wrapped as is, with no null check here.
		// CreateCustomerBillingDomainSR, by contrast, maps a null result to NOT_FOUND.
		return new RequestResponse(customerMgr.createCustomerInvoice(this));
	}

	public String getCustomerAccountUUID() {
		return customerAccountUUID;
	}

	public void setCustomerAccountUUID(String customerAccountUUID) {
		this.customerAccountUUID = customerAccountUUID;
	}

	public void setProcessingDate(Date processingDate) {
		this.processingDate = processingDate;
	}

	public Date getProcessingDate() {
		return processingDate;
	}
	
	public CustomerInvoice getCustomerInvoice() {
		return customerInvoice;
	}
	
	public void setCustomerInvoice(CustomerInvoice customerInvoice) {
		this.customerInvoice = customerInvoice;
	}
}
