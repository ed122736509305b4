/*
 * Declares an RMI remote interface with one call taking a request and URL prefix, returning a
 * response.
 */
package com.dordenia.server;

import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.util.ISystemRequest;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ISystemRequestManager extends Remote {
	public RequestResponse processRequest(ISystemRequest request, String serverUrlPrefix) throws RemoteException;
}
