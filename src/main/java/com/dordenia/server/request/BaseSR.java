/*
 * Carries the routing and bookkeeping data shared by server-side requests: a single
 * server-or-database name with a flag saying which it is, caller details, a session and request
 * id, and a clinic key. Subclasses implement process(ISystemRequestManagerLocal) to find their
 * target. The fallback process(DatabaseServerLocal) throws, so a subclass that hands itself to a
 * database server must override it.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.util.ISystemRequest;

/**
 * Base request from which new requests should be extended.
 */
public abstract class BaseSR implements ISystemRequest {

	private static final long serialVersionUID = 1L;

	private ClinicDBKey mClinicKey = null;

	private String mClientAddress;
	private int mRequestID;
	private String mRequestUserName;

	private String mRequestName;
	private int mSessionID;

	/**
	 * The name of the server or db which should be used.
	 */
	private String mServerOrDbName;
	/**
	 * if true mServerOrDbName refers to a database name; if false it refers to
	 * a db server name
	 */
	private boolean mLookUpServerUsingDbName;

	protected BaseSR() {
	}

	/**
	 * The request name is taken from the runtime subclass, so a ConfirmAppointmentSR gets
	 * "ConfirmAppointmentSR". The no-argument constructor leaves the name and routing name null
	 * and the flag false.
	 */
	protected BaseSR(String serverOrDbName, boolean isDBName) {
		mServerOrDbName = serverOrDbName;
		mLookUpServerUsingDbName = isDBName;
		mRequestName = this.getClass().getSimpleName();
	}
	
	/**
	 *  process
	 * @param srml ISystemRequestManagerLocal
	 * @return RequestResponse
	 * @throws PersistenceException
	 */
	@Override
	abstract public RequestResponse process(ISystemRequestManagerLocal srml)
			throws PersistenceException;

	/**
	 * Throws PersistenceException with INVALID_PARAMETER for any request that does not override
	 * this method.
	 */
	@Override
	public RequestResponse process(DatabaseServerLocal schedulingServer)
			throws PersistenceException {
		throw new PersistenceException(PersistenceException.INVALID_PARAMETER);
	}

	/**
	 * Returns LL_UPDATE for every request unless a subclass overrides it.
	 */
	public int getLoggingLevel() {
		return LL_UPDATE;
	}

	public String getServerName() {
		// Only one of getServerName and getDbName can be non-null. Built with ("clinicA", true),
		// getDbName returns "clinicA" and getServerName returns null; with false the two results
		// swap.
		return (mLookUpServerUsingDbName) ? null : mServerOrDbName;
	}

	public String getDbName() {
		return (mLookUpServerUsingDbName) ? mServerOrDbName : null;
	}

	public String getClientAddress() {
		return mClientAddress;
	}

	public void setClientAddress(String clientAddress) {
		mClientAddress = clientAddress;
	}

	public int getRequestID() {
		return mRequestID;
	}

	public void setRequestID(int requestID) {
		mRequestID = requestID;
	}

	public String getRequestUserName() {
		return mRequestUserName;
	}

	public void setRequestUserName(String requestUserName) {
		mRequestUserName = requestUserName;
	}

	public String getRequestName() {
		return mRequestName;
	}

	public int getSessionID() {
		return mSessionID;
	}

	public void setSessionID(int sessionID) {
		mSessionID = sessionID;
	}

	public boolean isLookUpServerUsingDbName() {
		return mLookUpServerUsingDbName;
	}

	/**
	 * Changing the flag later moves the same stored name from getDbName to getServerName, or back,
	 * without altering the name.
	 */
	public void setLookUpServerUsingDbName(boolean lookUpServerUsingDbName) {
		mLookUpServerUsingDbName = lookUpServerUsingDbName;
	}

	public String getServerOrDbName() {
		return mServerOrDbName;
	}

	public void setServerOrDbName(String serverOrDbName) {
		mServerOrDbName = serverOrDbName;
	}

	public ClinicDBKey getClinicKey() {
		return mClinicKey;
	}

	public void setClinicKey(ClinicDBKey clinicKey) {
		mClinicKey = clinicKey;
	}

}
