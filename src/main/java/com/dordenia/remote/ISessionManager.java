package com.dordenia.remote;

import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.ReconnectCR;
import com.dordenia.remote.util.RequestResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote entry point over RMI for starting sessions: logon, reconnect and password reset. Each
 * takes a request object and returns a RequestResponse.
 */
public interface ISessionManager extends Remote {

    RequestResponse logon(LogonCR request) throws RemoteException;
    RequestResponse reconnect(ReconnectCR request) throws RemoteException;
    RequestResponse resetUserPassword(UserCRG.ResetUserPasswordCR request) throws RemoteException;
    
}
