package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.database.PersistenceException;

/**
 * Request for the next database event; processing is not implemented.
 */
public class GetNextDBEventCR extends ClientRequest {

    private static final long serialVersionUID = 0L;

    /**
     * Every call fails with an unchecked exception, so nothing is read from the server.
     */
    @Override
    public RequestResponse process(DatabaseServerLocal server) throws PersistenceException {
        throw new RuntimeException("not yet implemented");
    }

    /* (non-Javadoc)
     * @see com.dordenia.remote.util.ClientRequest#getLoggingLevel()
     */
    @Override
    public int getLoggingLevel() {
        // Logged at the read-only level.
        return LL_READ_ONLY;
    } 
    
}
