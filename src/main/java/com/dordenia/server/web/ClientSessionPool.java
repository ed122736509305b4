package com.dordenia.server.web;

import com.dordenia.remote.IClientSession;
import com.dordenia.remote.ISessionManager;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SecureRMISocketFactory;
import com.dordenia.server.util.Logger;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;

/**
 * This class manages client sessions with the RMI server.
 *  
 *
 */
public class ClientSessionPool
{
	public static final String LOGON_STATUS = "Y";
	public static final String LOGOFF_STATUS = "N";
	public static final String DISCONNECTED_STATUS = "D";
	
	// Hostname/address where RMI server resides
	private String mRmiHostName;
	
	// Name of server bound within RMI server
	private String mServerName;
	
	private ISessionManager mSessionManager;
	
	// Map of sessions
	//    K: session UID
	//    V: IClientSession
	private Hashtable<String, IClientSession> mSessionTable;


	/**
	 *  Constructs a new instance of this class setting up the information 
	 *  required to connect to the RMI server.
	 *  
	 *  @param rmiHostName  Hostname/address where RMI server resides
	 *  @param serverName  Name of server bound within RMI server
	 *  @param enableSSL  whether to install the secure RMI socket factory
	 */
	public ClientSessionPool (String rmiHostName, String serverName, boolean enableSSL)
	{
		mSessionManager = null;
		mSessionTable = new Hashtable<String, IClientSession>(89);
		mRmiHostName = rmiHostName;
		mServerName = serverName;
		
		// The secure factory is JVM-wide, so every RMI socket in the process is affected, not just
		// this pool's.
		if (enableSSL)
			enableSSL();
	}


	/**
	 *  Attempts to create a session with the information given.
	 *  
	 *  @param logonRequest  contains the information required to attempt a logon
	 *  @return the RequestResponse returned by attempting the logon; <code>null</code> 
	 *     if the server DB name is either invalid or the DB is not open 
	 *     for online requests
	 */
	public synchronized RequestResponse createSession (LogonCR logonRequest)
	{
		// Make up to two attempts; after a RemoteException the session 
		//      manager is reloaded and the logon is tried once more.
		for (int i = 0; i < 2; i++) {
			try {
				// Null means the manager was never looked up, or was dropped after a
				// RemoteException.
				if (mSessionManager == null) {
					loadSessionManager (mRmiHostName, mServerName);
					if (mSessionManager == null) {
						// The lookup logs its own failures and throws nothing, so this ends the
						// attempt without a retry.
						RequestResponse response = new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST, "Could not load session manager");
						return response;
					}
				}
				RequestResponse response = tryLogon (mSessionManager, logonRequest);
				return response;
			}
			catch (RemoteException ex) {
				Logger.getDefaultLogger().println(ex);
				// Clearing it forces a new registry lookup on the second pass. Two failures in a
				// row return code 17.
				mSessionManager = null;
			}
		}
		return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST, "RemoteException");
	}

	
	/**
	 * Looks up the session manager in the RMI registry on the given host.
	 */
	private void loadSessionManager (String rmiHostName, String serverName)
	{
		Registry registry = null;
		try {
			// The registry is reached on the standard RMI registry port 1099. It uses the JDK
			// default socket factory, not the one installed by enableSSL.
			registry = LocateRegistry.getRegistry(rmiHostName, 1099, RMISocketFactory.getDefaultSocketFactory());
		}
		catch (RemoteException ex) {
			Logger.getDefaultLogger().println(ex, false);
			Logger.getDefaultLogger().println("Unable to access default RMI registry on " + rmiHostName, false);
			return;
		}
		
		try {
			// On any failure mSessionManager stays null, and createSession reports that as code
			// 17.
			mSessionManager = (ISessionManager)(registry.lookup(serverName));
		}
		catch (AccessException ex) {
			Logger.getDefaultLogger().println("error loading session manager");
			Logger.getDefaultLogger().println(ex);
		}
		catch (RemoteException ex) {
			Logger.getDefaultLogger().println("error loading session manager");
			Logger.getDefaultLogger().println(ex);
		}
		catch (NotBoundException ex) {
			Logger.getDefaultLogger().println("error loading session manager");
			Logger.getDefaultLogger().println(ex);
		}
	}
	
	
	private RequestResponse tryLogon (final ISessionManager mgr, final LogonCR logonRequest) 
		throws RemoteException
	{
		RequestResponse response = mgr.logon(logonRequest);
		if (response.isOkay()) {
			LogonResponse logonResponse = (LogonResponse)response.getDetail();
			IClientSession session = logonResponse.getClientSession();
			cacheSession(session);
			Logger.getDefaultLogger().println("Logon " + logonRequest.getRequestUserName());
			return response;
		}
		else if (response.getResultCode() == RequestResponse.INVALID_DATABASE_NAME) {  // invalid DB name
			Logger.getDefaultLogger().println(logonRequest.getRequestUserName() + "  Logon result: invalid db");
			return null;
		}
		else if (response.getResultCode() == RequestResponse.DATABASE_CLOSED) {  // DB closed
			Logger.getDefaultLogger().println(logonRequest.getRequestUserName() + "  Logon result: closed db");
			return null;
		}
		else
			return response;
	}
	
	
	private void cacheSession (final IClientSession session) throws RemoteException
	{
		// Table access locks only the table, not this pool. getSession and removeSession therefore
		// never wait on a logon in progress in createSession.
		synchronized (mSessionTable) {
			mSessionTable.put(session.getSessionUID(), session);
		}
	}
	

	private void enableSSL () {
		// RMISocketFactory.setSocketFactory can succeed only once per JVM. A factory that is
		// already set is kept. If setting fails, the error is logged and the pool goes on with the
		// current sockets.
		if (RMISocketFactory.getSocketFactory() == null) { 
			try { 
				Logger.getDefaultLogger().println("RMI Socket Factory. Setting factory");
				RMISocketFactory.setSocketFactory(new SecureRMISocketFactory());
				Logger.getDefaultLogger().println("RMI Socket Factory. Factory set. SSL initiated");
			} catch (Exception e) {
				Logger.getDefaultLogger().println("RMI Socket Factory. Unable to set socket factory: " 
						+ e.getClass().getName() + "  " + e.getMessage());
				Debug.println(e);
			}
		} else {
			Logger.getDefaultLogger().println("RMI Socket Factory. Already set");
		}
	}
	
	
	public IClientSession getSession (String sessionUID) {
		synchronized (mSessionTable) {
			// Returns null for a UID that was never cached or has been removed.
			return mSessionTable.get(sessionUID);
		}
	}
	
	
	public void removeSession (String sessionUID) {
		synchronized (mSessionTable) {
			// Removing an unknown UID does nothing.
			mSessionTable.remove(sessionUID);
		}
	}

}
