/*
 * Serializable holder for a single CustomerInvoice, which is null until setCustomerInvoice is
 * called, since the only constructor leaves it unset.
 */
package com.dordenia.server.request;

import com.dordenia.remote.customer.CustomerInvoice;

import java.io.Serializable;

public class CreateCustomerInvoiceSRResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private CustomerInvoice customerInvoice;

	public CreateCustomerInvoiceSRResponse() {
		super();
	}

	public void setCustomerInvoice(CustomerInvoice customerInvoice) {
		this.customerInvoice = customerInvoice;
	}
	
	public CustomerInvoice getCustomerInvoice() {
		return customerInvoice;
	}
}
