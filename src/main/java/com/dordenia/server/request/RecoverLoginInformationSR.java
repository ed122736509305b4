/*
 * Carries the criteria for a login recovery request and hands itself to the customer manager for
 * the lookup. A caller fills the fields through the setters before process runs. process gets the
 * customer manager from the system request manager and returns that manager's response unchanged,
 * or an invalid database name response when there is no customer manager. toString lists every
 * field plus the inherited server or database name.
 */
package com.dordenia.server.request;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.CustomerManagerLocal;

/**
 * Asks the customer manager to recover a portal member's login information. Recovery method 1
 * finds the member by first name, last name, date of birth and postal code; recovery method 2 by
 * the email address the member logs in with.
 */
public class RecoverLoginInformationSR extends BaseSR {

	private static final long serialVersionUID = 1L;

	/**
	 * Selects which of the other fields the customer manager reads; it stays 0 until set.
	 */
	private int mRecoveryMethod;
	private String mEmailAddress;
	private String mFirstName;
	private String mLastName;
	private DayDate mDateOfBirth;
	private String mPostalCode;

	public RecoverLoginInformationSR() {
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		// The cast throws ClassCastException for any other implementation of the interface,
		// because getCustomerManager is called on the concrete class.
		final SystemRequestManager rml = (SystemRequestManager) srml;

		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		// A null customer manager ends the request here, before any lookup.
		if (customerMgr == null) return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);

		// The whole request is passed, so the manager can read whichever fields the recovery
		// method needs.
		return customerMgr.recoverMembershipLoginInformation(this);
	}

	public int getRecoveryMethod() {
		return mRecoveryMethod;
	}

	public void setRecoveryMethod(int recoveryMethod) {
		mRecoveryMethod = recoveryMethod;
	}

	public String getEmailAddress() {
		return mEmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		mEmailAddress = emailAddress;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public DayDate getDateOfBirth() {
		return mDateOfBirth;
	}

	public void setDateOfBirth(DayDate dateOfBirth) {
		mDateOfBirth = dateOfBirth;
	}

	public String getPostalCode() {
		return mPostalCode;
	}

	public void setPostalCode(String postalCode) {
		mPostalCode = postalCode;
	}

	/**
	 * toString method: creates a string representation of the object
	 * @return the string representation
	 */
	public String toString() {
		// Unset fields print as "null"; for example, method 2 with only an email set gives
		// "firstName=null, lastName=null".
		StringBuilder builder = new StringBuilder();
		builder.append("RecoverLoginInformationSR [recoveryMethod=");
		builder.append(mRecoveryMethod);
		builder.append(", emailAddress=");
		builder.append(mEmailAddress);
		builder.append(", firstName=");
		builder.append(mFirstName);
		builder.append(", lastName=");
		builder.append(mLastName);
		builder.append(", dateOfBirth=");
		builder.append(mDateOfBirth);
		builder.append(", postalCode=");
		builder.append(mPostalCode);
		builder.append(", serverOrDbName=");
		builder.append(getServerOrDbName());
		builder.append("]");
		return builder.toString();
	}
}
