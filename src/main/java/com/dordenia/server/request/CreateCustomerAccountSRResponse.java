/*
 * Holds a customer account id and UUID, both as strings, in a Serializable value object. Both stay
 * null under the no-argument constructor until set; the two-argument constructor fills both.
 */
package com.dordenia.server.request;

import java.io.Serializable;

public class CreateCustomerAccountSRResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * This is a String, unlike the Integer in CreateCustomerAccountRegistrationSRResponse, so code
	 * moving an id between the two types must parse or format it.
	 */
	private String customerAccountId;
	private String customerAccountUuid;
	
	public CreateCustomerAccountSRResponse() {
		super();
	}

	public CreateCustomerAccountSRResponse(String customerAccountId, String customerAccountUuid) {
		super();
		this.customerAccountId = customerAccountId;
		this.customerAccountUuid = customerAccountUuid;
	}

	/**
	 * @return the customerAccountId
	 */
	public String getCustomerAccountId() {
		return customerAccountId;
	}

	/**
	 * @param customerAccountId the customerAccountId to set
	 */
	public void setCustomerAccountId(String customerAccountId) {
		this.customerAccountId = customerAccountId;
	}

	/**
	 * @return the customerAccountUuid
	 */
	public String getCustomerAccountUuid() {
		return customerAccountUuid;
	}

	/**
	 * @param customerAccountUuid the customerAccountUuid to set
	 */
	public void setCustomerAccountUuid(String customerAccountUuid) {
		this.customerAccountUuid = customerAccountUuid;
	}
	
}
