/*
 * Serializable pair that carries a customer's billing information and its country data back as one
 * response payload. GetCustomerBillingInfoSR builds it with the two-argument constructor.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerCountry;

import java.io.Serializable;

public class GetCustomerBillingInfoSRResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private CustomerBillingInfo customerBillingInfo;
	private CustomerCountry customerCountry;

	public GetCustomerBillingInfoSRResponse(CustomerBillingInfo customerBillingInfo, CustomerCountry customerCountry ){
		this.customerBillingInfo = customerBillingInfo;
		this.customerCountry = customerCountry;
	}
	
	/**
	 * Leaves both fields null for filling through the setters.
	 */
	public GetCustomerBillingInfoSRResponse(){
	}
	
	public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo) {
		this.customerBillingInfo = customerBillingInfo;
	}
	public CustomerBillingInfo getCustomerBillingInfo() {
		return customerBillingInfo;
	}
	public CustomerCountry getCustomerCountry() {
		return customerCountry;
	}
	public void setCustomerCountry(CustomerCountry customerCountry) {
		this.customerCountry = customerCountry;
	}
	
}
