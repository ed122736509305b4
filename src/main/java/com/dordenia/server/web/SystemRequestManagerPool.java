package com.dordenia.server.web;

import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SecureRMISocketFactory;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.ISystemRequestManager;
import com.dordenia.server.util.ISystemRequest;
import com.dordenia.server.util.Logger;

import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;

/**
 * Forwards system requests to the application server's system request
 * manager, looked up through the RMI registry.
 */

public class SystemRequestManagerPool
{
    // inputs from main server class
    private String mDatabaseServerHostName   = null;
    private String mApplicationServerName    = null;

	private Logger mLogger                   = null;

    private Hashtable<String, ISystemRequestManager> mDBServerTable = new Hashtable<String, ISystemRequestManager>(89);
    private Hashtable<String, ISystemRequestManager> mServerTable   = new Hashtable<String, ISystemRequestManager>(89);


    public SystemRequestManagerPool(String databaseServerHostName, String applicationServerName, boolean enableSSL, Logger logger)
    {
        // A null host defaults to "localhost". The host is used both for the registry lookup and
        // in error messages.
        mDatabaseServerHostName = (databaseServerHostName == null) ? "localhost" : databaseServerHostName;
        mApplicationServerName  = applicationServerName;
        mLogger   = logger;

        if (enableSSL)
            enableSSL();
    }

    public RequestResponse processRequest(ISystemRequest systemRequest)
    {
		ISystemRequestManager srManager = null;
		RequestResponse       response  = null;

		// look up the app server's request manager
		response = lookupSystemRequestManagerByName(systemRequest, mApplicationServerName);
		// A failed lookup response is passed straight back to the caller. On success its detail
		// holds the manager.
		if (!response.isOkay())
			return response;
		else
			srManager = (ISystemRequestManager)response.getDetail();

		// try to process request, handle any exceptions
		try
		{
            RequestResponse resp = srManager.processRequest(systemRequest,
            	mLogger.getLoggerName());
            return resp;
		}
		catch (Exception ex)
		{
			// dump exception to log
			mLogger.println("Request " + systemRequest.getRequestID() + " " +
				systemRequest.getRequestName() + " failed with exception " + ex.getClass().getSimpleName());
			mLogger.println(ex);
			mServerTable.remove(mApplicationServerName + "SR", srManager);
		}

		// Reached only when the remote call threw. The manager is removed from mServerTable, so
		// the next request looks it up again.
		return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST,
			new StringBuilder("Unable to contact app server ")
				.append(mApplicationServerName).append(" at ").append(mDatabaseServerHostName)
				.toString());
    }

	private RequestResponse lookupSystemRequestManagerByName(ISystemRequest systemRequest, String serverName)
	{
		if (StringUtilities.isBlank(serverName))
		{
			return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST,
				"No database or server name specified for request " + systemRequest.getRequestID() + " " + systemRequest.getRequestName());
		}

		// get request manager from cache or look in registry
		String objectName = serverName + "SR";
        // The cache key is serverName plus "SR", so "App" is stored as "AppSR". Entries are
        // removed from this table when a remote call through them fails.
        ISystemRequestManager srManager = this.mServerTable.get(objectName);
		if (srManager == null)
		{
			try
			{
				// Port 1099 is the standard RMI registry port.
				Registry registry = LocateRegistry.getRegistry(mDatabaseServerHostName, 1099, RMISocketFactory.getDefaultSocketFactory());
				Remote remoteObj = registry.lookup(objectName);
				if (!(remoteObj instanceof ISystemRequestManager))
				{
					// Can't find object in registry, so return error
					mLogger.println("Unable to find system " + serverName + " in registry.", false);
					return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST,
						new StringBuilder("Unable to contact app server ").append(serverName).toString());
				}
				else
				{
					srManager = (ISystemRequestManager)remoteObj;
					// Two threads can look up the same name at once. Both then put a manager, and
					// the later put replaces the earlier one.
					mServerTable.put(objectName, srManager);
				}
			}
			catch (Exception ex)
			{
				// Dump exception to log and return error
				mLogger.println("Exception while trying to lookup system " + serverName + " " + ex.getMessage(), false);
				mLogger.println(ex, false);
				return new RequestResponse(RequestResponse.SERVER_CONNECTION_LOST,
					new StringBuilder("Unable to contact registry on ").append(mDatabaseServerHostName).toString());
			}
		}

		// return srManager object if we make it here
		return new RequestResponse(srManager);
	}

	private RequestResponse tryRequest(ISystemRequestManager srManager, ISystemRequest systemRequest) throws Exception
	{
		// process request and return response
        RequestResponse resp = srManager.processRequest(systemRequest, mLogger.getLoggerName());

		// check for error condition
		if (resp.getResultCode() == RequestResponse.INVALID_DATABASE_NAME)
			return null;
		else if (resp.getResultCode() == RequestResponse.DATABASE_CLOSED)
			return null;
		else
			return resp;
	}

	private void enableSSL()
    {
		// RMISocketFactory.setSocketFactory can be called only once per JVM and throws if a
		// factory is already set, so an existing one is kept.
		if (RMISocketFactory.getSocketFactory() != null)
		{
			mLogger.println("RMI Socket Factory. Already set");
			return;
		}

		try
		{
			mLogger.println("RMI Socket Factory. Setting factory");
			RMISocketFactory.setSocketFactory(new SecureRMISocketFactory());
			mLogger.println("RMI Socket Factory. Factory set. SSL initiated");
		}
		catch (Exception ex)
		{
			// A failure is only logged. RMI then goes on with its default socket factory.
			Debug.println(ex);
		}
    }

	public void shutdown()
	{
		mDBServerTable.clear();
		mServerTable.clear();
	}
}
