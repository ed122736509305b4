/*
 * Holds the two identifiers produced when a customer account registration is created, as a
 * Serializable value object. The no-argument constructor leaves both fields null until the setters
 * run, while the two-argument constructor sets both at once.
 */
package com.dordenia.server.request;

import java.io.Serializable;

public class CreateCustomerAccountRegistrationSRResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Integer, so null means no id has been set. CreateCustomerAccountSRResponse keeps the
	 * same kind of id as a String instead.
	 */
	private Integer customerAccountId;
	private String customerAccountUuid;
	
	public CreateCustomerAccountRegistrationSRResponse() {
		super();
	}

	public CreateCustomerAccountRegistrationSRResponse(Integer customerAccountId, String customerAccountUuid) {
		super();
		this.customerAccountId = customerAccountId;
		this.customerAccountUuid = customerAccountUuid;
	}

	/**
	 * @return the customerAccountId
	 */
	public Integer getCustomerAccountId() {
		return customerAccountId;
	}

	/**
	 * @param customerAccountId the customerAccountId to set
	 */
	public void setCustomerAccountId(Integer customerAccountId) {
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
