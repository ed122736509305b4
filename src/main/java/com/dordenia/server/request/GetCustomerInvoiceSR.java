package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ISystemRequest;

import java.util.Date;

/**
 * sr for returning an invoice for a customer
 *
 */
public class GetCustomerInvoiceSR extends BaseSR implements ISystemRequest {

	private static final long serialVersionUID = 1L;
	private String customerAccountUUID;
	private String customerCountryCode;
	private String customerRegionCode;
	/**
	 * Held by reference, so later changes by the caller are visible to the manager.
	 */
	private CustomerBillingInfo customerBillingInfo;
	/**
	 * Null unless set. Date is mutable and is stored and returned without a copy.
	 */
	private Date processingDate;
	
	public GetCustomerInvoiceSR(){
		
	}
	
	public GetCustomerInvoiceSR(String dbName){
		super(dbName,false);
	}
	
	/* (non-Javadoc)
	 * @see com.dordenia.server.util.ISystemRequest#process(com.dordenia.server.ISystemRequestManagerLocal)
	 */
	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
        SystemRequestManager rml = (SystemRequestManager) srml;
        CustomerManagerLocal customerMgr = rml.getCustomerManager();
        // The manager's result is wrapped unchanged. Unlike GetAccountSR, a null manager is not
        // turned into an error code.
        return new RequestResponse(customerMgr.getCustomerInvoice(this));
	}

	/**
	 * @return the customerAccountUUID
	 */
	public String getCustomerAccountUUID() {
		return customerAccountUUID;
	}

	/**
	 * @param customerAccountUUID the customerAccountUUID to set
	 */
	public void setCustomerAccountUUID(String customerAccountUUID) {
		this.customerAccountUUID = customerAccountUUID;
	}

	/**
	 * @return the customerCountryCode
	 */
	public String getCustomerCountryCode() {
		return customerCountryCode;
	}

	/**
	 * @param customerCountryCode the customerCountryCode to set
	 */
	public void setCustomerCountryCode(String customerCountryCode) {
		this.customerCountryCode = customerCountryCode;
	}

	/**
	 * @return the customerRegionCode
	 */
	public String getCustomerRegionCode() {
		return customerRegionCode;
	}

	/**
	 * @param customerRegionCode the customerRegionCode to set
	 */
	public void setCustomerRegionCode(String customerRegionCode) {
		this.customerRegionCode = customerRegionCode;
	}

	/**
	 * @return the customerBillingInfo
	 */
	public CustomerBillingInfo getCustomerBillingInfo() {
		return customerBillingInfo;
	}

	/**
	 * @param customerBillingInfo the customerBillingInfo to set
	 */
	public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo) {
		this.customerBillingInfo = customerBillingInfo;
	}

	/**
	 * @param processingDate the processingDate to set
	 */
	public void setProcessingDate(Date processingDate) {
		this.processingDate = processingDate;
	}

	/**
	 * @return the processingDate
	 */
	public Date getProcessingDate() {
		return processingDate;
	}

	
}// end public class GetCustomerInvoiceSR extends BaseSR implements ISystemRequest
