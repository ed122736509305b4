/*
 * Sets up the first clinic for a customer account and links it to that account's first clinic
 * user. process runs a fixed sequence: the customer manager creates the user from this request,
 * the account is read back by the user's account key, and the server for the user's clinic
 * database supplies a clinic manager that creates the clinic. Finally the customer manager links
 * the user and the clinic. The account UUID, host URL and server port are plain fields carried on
 * the object that is handed to the manager.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.manager.ClinicManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;

public class CreateCustomerClinicAndUserSR extends BaseSR {

	static final long serialVersionUID = 0L;

	private String mCustomerAccountUuid;
	private String mHostURL;
	/**
	 * Primitive int, so it is 0 when the no-argument constructor is used and no setter runs.
	 */
	private int mServerPort;

	public CreateCustomerClinicAndUserSR() {
		super();
	}
	
	public CreateCustomerClinicAndUserSR(String p_serverName,
			String p_customerAccountUuid, int p_port, String p_hostURL) {
		super(p_serverName, false);
		mCustomerAccountUuid = p_customerAccountUuid;
		this.mServerPort = p_port;
		this.mHostURL = p_hostURL;
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException
	{
		SystemRequestManager rml = (SystemRequestManager) srml;
		CustomerManagerLocal customerMgr = rml.getCustomerManager();

		// The user must exist first, because its account key selects the account to read and its
		// clinic database selects the server where the clinic is created.
		ClinicUser user = customerMgr.createFirstClinicUserForClinic(this);
		
		CustomerCRG.ReadCustomerAccountCR cr = new CustomerCRG.ReadCustomerAccountCR(user.getCustomerAccountKey());
		CustomerAccount customerAccount = customerMgr.getCustomerAccount(cr);
		
		//then input clinic, assign user and resource
		DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(user.getClinicDatabase());

		// When there is no local server for the user's clinic database, the request ends with
		// DATABASE_CLOSED and this request's database name. The user created above stays as it is,
		// and no clinic or link is made.
		if (dbServer == null){
			return new RequestResponse(RequestResponse.DATABASE_CLOSED, getDbName());
		}
		
		ClinicManagerLocal clinicMgr = dbServer.getClinicManager();
		
		// createClinic needs both the new user and the account read back above, so this step
		// cannot move ahead of those two calls.
		ResourceDBKey clinicKey = clinicMgr.createClinic(user, customerAccount);
		
		//now that everything is in order, assign customer user and resource
		ResourceDBKey[] clinicIDs = {clinicKey};

		// Linking comes last, so it runs only once the clinic key exists. The single key is
		// wrapped in an array because linkUserAndResource takes an array of resource keys.
		customerMgr.linkUserAndResource(customerAccount.getCustomerAccountUUID(), clinicIDs, user.getClinicKey());

		// Success is an empty response; the new clinic key is not returned to the caller.
		return new RequestResponse();
	}

	/**
	 * @return the customerAccountUuid
	 */
	public String getCustomerAccountUuid() {
		return mCustomerAccountUuid;
	}
	
	/**
	 * @param customerAccountUuid the customerAccountUuid to set
	 */
	public void setCustomerAccountUuid(String customerAccountUuid) {
		this.mCustomerAccountUuid = customerAccountUuid;
	}
	
	/**
	 * @return the hostURL
	 */
	public String getHostURL() {
		return mHostURL;
	}

	/**
	 * @param hostURL the hostURL to set
	 */
	public void setHostURL(String hostURL) {
		this.mHostURL = hostURL;
	}

	/**
	 * @return the serverPort
	 */
	public int getServerPort() {
		return mServerPort;
	}

	/**
	 * @param serverPort the serverPort to set
	 */
	public void setServerPort(int serverPort) {
		this.mServerPort = serverPort;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CreateClinicSR [mCustomerAccountUuid=")
				.append(mCustomerAccountUuid).append(", mPersonalName=")
				.append(mHostURL).append(", mServerName=")
				.append(super.getServerName()).append(", mServerPort=")
				.append(mServerPort).append(", getSessionID()=")
				.append(getSessionID()).append(", getDbName()=")
				.append(getDbName()).append("]");
		return builder.toString();
	}
}
