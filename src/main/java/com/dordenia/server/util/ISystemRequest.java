package com.dordenia.server.util;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.IClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.ISystemRequestManagerLocal;

/**
 * A client request carried out on the server side through the system request manager. It is routed
 * either by server name or by database name.
 */
public interface ISystemRequest extends IClientRequest {

    /**
     * Runs the request and returns its response. Persistence failures propagate to the caller.
     */
    public RequestResponse process(ISystemRequestManagerLocal manager)
            throws PersistenceException;

    /**
     * Returns the name of the server on which this system request
     * should be executed.
     *
     * @return  the name of the server on which this system request
     *          should be executed.
     */
    public String getServerName();

    /**
     * Returns the name of the database on which this system request
     * should be executed.
     *
     * @return  the name of the database on which this system request
     *          should be executed
     */
    public String getDbName();

    /**
     * Returns true if the server is to be looked up using the
     * database name of this request.
     *
     * @return  true if the server is to be looked up using the
     *          database name of this request
     */
    public boolean isLookUpServerUsingDbName();
}
