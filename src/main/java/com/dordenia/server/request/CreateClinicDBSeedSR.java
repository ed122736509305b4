/*
 * Seeds a new clinic in three steps across two sides. First, the customer manager creates a clinic
 * user from this request. Next, the clinic database named on that user gets an admin clinic. Last,
 * the customer manager links the user to the resource key that the clinic creation returned. The
 * request is routed by server name. Its UUID, host URL, port and admin flag reach the managers
 * only through the request object passed to them.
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

public class CreateClinicDBSeedSR extends BaseSR {

	static final long serialVersionUID = 0L;

	private String mCustomerAccountUuid;
	private String mHostURL;
	private int mServerPort;
	private boolean mAdminUser = false;

	public CreateClinicDBSeedSR() {
	}

	public CreateClinicDBSeedSR(String serverName) {
		// Passing false makes the name a server name, so getServerName returns it and getDbName
		// returns null.
		super(serverName, false);
	}

	@Override
	public RequestResponse process(ISystemRequestManagerLocal srml) throws PersistenceException {
		SystemRequestManager rml = (SystemRequestManager) srml;

		// create the user on the customer side
		CustomerManagerLocal customerMgr = rml.getCustomerManager();
		// Must run first, because the account key and clinic database used below come from the
		// user it returns.
		ClinicUser clinicUser = customerMgr.createClinicUserDBSeed(this);
		// now add and create the clinic in the database
		CustomerCRG.ReadCustomerAccountCR readAcctCr = new CustomerCRG.ReadCustomerAccountCR(
				clinicUser.getCustomerAccountKey());
		CustomerAccount customerAccount = customerMgr.getCustomerAccount(readAcctCr);
		DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(clinicUser.getClinicDatabase());
		// By this return, the customer-side user from createClinicUserDBSeed has already been
		// created, and nothing here removes it.
		if (dbServer == null) {
			// cannot get access to the database - is clinic db crashed or not
			// active?
			return new RequestResponse(RequestResponse.DATABASE_CLOSED, clinicUser.getClinicDatabase());
		}
		ClinicManagerLocal clinicManager = dbServer.getClinicManager();
		// The returned resource key is the only resource linked to the user below.
		ResourceDBKey userResource = clinicManager.createAdminClinic(clinicUser, customerAccount,
				this);
		// finally link this
		ResourceDBKey[] relatedResources = { userResource };
		// The link uses the UUID read back from the account, not mCustomerAccountUuid, and is
		// scoped to the user's clinic key.
		customerMgr.linkUserAndResource(customerAccount.getCustomerAccountUUID(),
				relatedResources, clinicUser.getClinicKey());

		return new RequestResponse();
	}

	public String getCustomerAccountUuid() {
		return mCustomerAccountUuid;
	}

	public void setCustomerAccountUuid(String customerAccountUuid) {
		mCustomerAccountUuid = customerAccountUuid;
	}

	public String getHostURL() {
		return mHostURL;
	}

	public void setHostURL(String hostURL) {
		mHostURL = hostURL;
	}

	public int getServerPort() {
		return mServerPort;
	}

	public void setServerPort(int serverPort) {
		mServerPort = serverPort;
	}

	public void setAdminUser(boolean adminUser) {
		mAdminUser = adminUser;
	}

	public boolean isAdminUser() {
		return mAdminUser;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The host URL is printed under the label mPersonalName. mServerName comes from
		// getServerName, so it is null if the lookup flag has been switched to database names.
		builder.append("CreateClinicSR [mCustomerAccountUuid=").append(mCustomerAccountUuid)
				.append(", mPersonalName=").append(mHostURL).append(", mServerName=")
				.append(this.getServerName()).append(", mServerPort=").append(mServerPort)
				.append(", getSessionID()=").append(this.getSessionID()).append(", getDbName()=")
				.append(this.getDbName()).append("]");
		return builder.toString();
	}

}
