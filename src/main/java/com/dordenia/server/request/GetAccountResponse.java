/*
 * Serializable holder for account details sent back to a client: the account id, business name and
 * email, user name fields and a flag for whether a profile exists. One constructor fills only the
 * business fields and another fills the user fields too; setters exist for every field.
 */
package com.dordenia.server.request;

import java.io.Serializable;

public class GetAccountResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The getter and setter use this same spelling, getBusinesssName and setBusinesssName, while
	 * both constructors take a parameter named businessName.
	 */
	private String businesssName;
	private String businessEmail;
	private String userEmail;
	private String userFirstName;
	private String userLastName;
	private String userName;
	private String accountId;
	private boolean profileExists;

	// for business profile
	public GetAccountResponse(String accountId, String businessName, String businessEmail, boolean profileExists) {
		this.businesssName = businessName;
		this.businessEmail = businessEmail;
		this.accountId = accountId;
		// The flag goes through its setter while the other fields are assigned directly; the
		// effect is the same plain assignment.
		this.setProfileExists(profileExists);
	}
	
	/**
	 * The arguments run account, business name and email, then user first name, last name, email
	 * and user name, an order unlike the field order, so swapping two strings compiles silently.
	 */
	public GetAccountResponse(String accountId, String businessName, String businessEmail, String userFirstName, String userLastName, String userEmail,
			String userName, boolean profileExists) {
		this.businesssName = businessName;
		this.businessEmail = businessEmail;
		this.userEmail = userEmail;
		this.userFirstName = userFirstName;
		this.userLastName = userLastName;
		this.userName = userName;
		this.accountId = accountId;
		this.setProfileExists(profileExists);
	}

	/**
	 * Leaves every string null and profileExists false.
	 */
	public GetAccountResponse() {
	}

	public void setBusinesssName(String businesssName) {
		this.businesssName = businesssName;
	}

	public void setBusinessEmail(String businessEmail) {
		this.businessEmail = businessEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBusinesssName() {
		return businesssName;
	}

	public String getBusinessEmail() {
		return businessEmail;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setProfileExists(boolean profileExists) {
		this.profileExists = profileExists;
	}

	public boolean isProfileExists() {
		return profileExists;
	}
}
