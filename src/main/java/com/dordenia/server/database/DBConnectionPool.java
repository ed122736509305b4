package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.util.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/** 
 * Implementation of IDBConnectionPool to manage
 * connections to the database.
 */
public class DBConnectionPool implements IDBConnectionPool
{

    /**
     * Upper bound in milliseconds (20 s) that close waits for active connections before forcing
     * them closed.
     */
    private static final long MAX_CLOSE_WAIT_FOR_TRANSACTION = 20000;
    
    /** The LIFO stack of the available connections for the pool to acquire. */
    private final LinkedBlockingDeque<IDBConnection> mAvailableConnectionsStack =
            new LinkedBlockingDeque<IDBConnection>();

    // These hashtables need to be synchronized.  
    // Using ConcurrentHashMap ensures that the data members 
    // are thread safe.
    
    /** A hash table of active connections. */
    private final ConcurrentHashMap<Thread, IDBConnection> mActiveConnections = 
            new ConcurrentHashMap<Thread, IDBConnection>(89);
    
    /** A hash table of active update connections. */
    private final ConcurrentHashMap<Thread, IDBConnection> mActiveUpdateConnections = 
            new ConcurrentHashMap<Thread, IDBConnection>(89);
    
    /** The initial size of this connection pool. */
    private int mSize;
    
    /** The total number of dropped connections. */
    private int mDroppedConnectionsCount = 0;
    
    /** A descriptive name for this connection pool. */
    private String mDatabaseNameAndHost;

    /**
     * Kept to build new connections whenever the pool grows past its initial size.
     */
    private String mDBUserID;
    private String mDBPassword;
    private int mDBTimeoutMS;

    /** The log to write messages of this connection pool to. */
    private Logger mLogger;

    /** Indicate the status of this database connection pool. */
    private String mStatus;
    
    /** Maximum number of connection to pool. **/
    private final long mMaxConnectionPoolSize = Integer.getInteger(
    		"database.connection.pool.size",64);
    
    /** Maximum number of concurrent update transactions. **/
    private final long mMaxConcurrentUpdateTransactions = Integer.getInteger(
    		"max.concurrent.update.transactions",12);
    
    /** A flag to turn on an aggressive locking policy. */
    private boolean mAggressizeLockingPolicyEnabled;

    /** Create a connection pool object for a distinct database.  
     * @param databaseNameAndHost The URL of the database, also used as a
     * descriptive name for this pool.
     * @param size The size of the connection pool.  Actually, this is only
     * the initial size of the pool.  When a connection request cannot be
     * fulfilled from the available connections in the pool, it is expanded and
     * the new connection is then handed to the requester.
     * @param dbUserID The database user id to login as.
     * @param dbPassword the database password to login as.
     * @param dbTimeoutMS The transaction timeout of each connection in milliseconds.
     * @param logger The logger to use to print messages of this connection pool.  
     * @param isAggressizeLockingPolicyEnabled A flag to turn on an
     * aggressive locking policy.
     */
    public DBConnectionPool(String databaseNameAndHost, int size,
    		String dbUserID, String dbPassword, int dbTimeoutMS, 
    		Logger logger, boolean isAggressizeLockingPolicyEnabled)
    {
        mDatabaseNameAndHost = databaseNameAndHost;
        mDBUserID = dbUserID;
        mDBPassword = dbPassword;
        mDBTimeoutMS = dbTimeoutMS;
        mLogger = logger; 
        mSize = size;
        // Starts Closed, so acquireDBConnection fails with code 30 until open() is called. Status
        // is compared by identity, so only these literals may be assigned.
        mStatus = "Closed";
        mAggressizeLockingPolicyEnabled = isAggressizeLockingPolicyEnabled;
    }

    /** {@inheritDoc} */
    @Override
    public IDBConnection getCurrentDBConnection()
    {
        // Returns null if the calling thread holds no connection.
        return getCurrentDBConnectionByThread(Thread.currentThread());
    }

    /** {@inheritDoc} */
    @Override
    public synchronized IDBConnection acquireDBConnection(boolean isForUpdate)
        throws PersistenceException
    {
        if (isClosing() || isClosed())
        {
            // response code 30: the pool is shutting down
            throw new PersistenceException(new RequestResponse(RequestResponse.DATABASE_CLOSED));
        }
        else
        {
            IDBConnection nextConnection;
            Thread currentThread = Thread.currentThread();
            // Connections are keyed by thread, so a thread holds at most one; a second acquire
            // before release throws instead of waiting.
            if (mActiveConnections.get(currentThread) != null)
            {
                // if the thread already has an acquired connection, return
                // an error.  We'll fail fast here if we have a nested acquire
                // within a thread rather than deadlock by pushback.
                throw new RuntimeException(
                        "trying to acquire more than one database " +
                        "connection in the same thread: " + currentThread);
            }
            else
            {
                // if update request, check if we have reached the 
                // concurrent transaction limit, if so, reject the request.
                if (isForUpdate && (mActiveUpdateConnections.size() >=
                	mMaxConcurrentUpdateTransactions))
                {            	                    	
                	// Over the update limit (default 12, property
                	// max.concurrent.update.transactions) this returns null rather than waiting;
                	// callers must check for null.
                	String tName = currentThread.getName();                    	
                    mLogger.println(tName + " tried to exceed max concurrent "
                    		+ "update connections: "+mMaxConcurrentUpdateTransactions, 
                    	false /* addDate */, true /* addTab */);
                    
                	return null;
                }
                else
                {
	                // The pool grows by one connection only when no idle one is left.
	                if (mAvailableConnectionsStack.isEmpty())
	                {
	                    // stack is empty, so we'll expand it before we return
	                    // the next pool object.
	                    final String tName = currentThread.getName();
	                    
	                    // With the stack empty, active count equals total. At the cap (default 64,
	                    // property database.connection.pool.size) this returns null without
	                    // waiting.
	                    if (mActiveConnections.size() >= mMaxConnectionPoolSize)
	                    {            	
	                    	mLogger.println(tName + " tried to exceed max pool size of: "+mMaxConnectionPoolSize
	                    			+ ". The stack has: "+mAvailableConnectionsStack.size()
	                    			+ ". There are: "+mActiveConnections.size() + " active connections."
	                    			+ " The total is: "+this.getTotalConnections(), 
	                    			false /* addDate */, true /* addTab */);
	                    	return null;
	                    }
	                    
	                    // Logs the current total plus one, e.g. "size: 10+1" when 10 connections
	                    // are active.
	                    mLogger.println(tName + " expanding database connection pool to size: "
	                    		+ this.getTotalConnections()+ "+1. The stack has: "+mAvailableConnectionsStack.size()
	                    		+ ". There are: "+mActiveConnections.size() + " active connections."
	                    		+ " The total is: "+this.getTotalConnections(), 
	                    		false /* addDate */, true /* addTab */);
	                    nextConnection = new DBConnectionMatisse (
	                    		mDatabaseNameAndHost, mDBUserID, mDBPassword, mDBTimeoutMS,
	                            mAggressizeLockingPolicyEnabled);
	                    // Opened before being pushed, so if open throws nothing is pushed or
	                    // recorded for this thread.
	                    nextConnection.open();
	                    // Pushed then popped at once, so the new connection goes straight to this
	                    // thread.
	                    mAvailableConnectionsStack.push(nextConnection);
	                }
	                // get the next available connection stack object
	                nextConnection = mAvailableConnectionsStack.pop();
	                
	                // insert the connection into the active list of
	                // connections that are owned by the current thread.
	                mActiveConnections.put(currentThread, nextConnection);
	                
	                // insert the connection into the active list of
	                // update connections that are owned by the current thread.
	                if (isForUpdate) {
	                	// Also tracked here so the update limit check counts it.
	                	mActiveUpdateConnections.put(currentThread, nextConnection);  
	                }
	                
	                return nextConnection;
                } 
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public synchronized void releaseDBConnection (IDBConnection connectionToRelease)
    {
        // Must run on the acquiring thread, since the maps are cleared by the current thread; the
        // given connection is pushed back either way.
        mActiveConnections.remove(Thread.currentThread());
        mActiveUpdateConnections.remove(Thread.currentThread());
        // LIFO: the most recently released connection is handed out next.
        mAvailableConnectionsStack.push(connectionToRelease);
        // Wakes close(), which waits on this monitor for active connections to finish.
        notifyAll();
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void dropDBConnection(IDBConnection connectionToDrop)
    {
        // eliminate the invalid connection from the available connection pool
        mAvailableConnectionsStack.remove(connectionToDrop);

        // remove the active connections of the current thread, if any.
        // this covers the case when the invalid connection was in the middle
        // of an active transaction.
        mActiveConnections.remove(Thread.currentThread());
        // The dropped connection is not pushed back, so the total shrinks by one; a later acquire
        // on an empty stack creates a replacement.
        mActiveUpdateConnections.remove(Thread.currentThread());        

        // increment the dropped connections count
        mDroppedConnectionsCount++;

        // now notify anyone who may be waiting for this connection
        notifyAll();
    }

    /** Get the connection that is currently in use by a specific thread.
     * @param thread The thread that has an acquired connection
     * from the pool
     * @return The connection currently owned by the thread.  null is returned
     * if the thread does not currently own a underlying database
     * connection.
     */
    public synchronized IDBConnection getCurrentDBConnectionByThread(Thread thread)
    {
        return mActiveConnections.get(thread);
    }
    
    /** {@inheritDoc} */
    @Override
    public synchronized void open()
    {
        IDBConnection nextConnection;
        // If any open throws, status stays unchanged and the connections already pushed remain in
        // the stack.
        for (int nextSlot = 0; nextSlot < mSize; nextSlot++)
        {
            nextConnection = new DBConnectionMatisse(mDatabaseNameAndHost,
            		mDBUserID, mDBPassword, mDBTimeoutMS, 
                    mAggressizeLockingPolicyEnabled);
            nextConnection.open();
            mAvailableConnectionsStack.push(nextConnection);
        }
        mStatus = "Open";
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void close()
    {
        mLogger.println(mDatabaseNameAndHost + " connection pool closing",
        		false /* addDate */, true /* addTab */);
        
        // Set before waiting: wait releases the monitor, so acquires arriving meanwhile see
        // Closing and fail with code 30.
        mStatus = "Closing";
        
        // Deadline 20 s from now; with 5 s waits that is about four rounds, fewer if connections
        // finish, since each release wakes this loop early.
        Date currentTime = new Date();
        Date shutdownEndTime = new Date(
        		currentTime.getTime()+MAX_CLOSE_WAIT_FOR_TRANSACTION);
        
        int activeConnectionCount = mActiveConnections.size();

        while (activeConnectionCount > 0 &&
            currentTime.before(shutdownEndTime))
        {
            try
            {
                mLogger.println(mDatabaseNameAndHost + " connection pool close pausing while " 
                		+activeConnectionCount + " active connections finish",
                		false /* addDate */, true /* addTab */);
                
                // give other dbconnection, servers and client
                // time to finish what they were doing.
                wait(5000);
            }
            catch (InterruptedException ie)
            {
                // chances are we may be woken up several times before the
                // timeout happens, so we'll just ignore this
                // exception - particularly since this "wait"
                // is really just for a bit of politeness, rather
                // than for functionality itself.
            }
            
            currentTime = new Date();
            activeConnectionCount = mActiveConnections.size();
        }
        
        // After the deadline, remaining active connections are closed from this thread; a failure
        // is logged and the rest are still closed.
        if (activeConnectionCount > 0)
        {
            mLogger.println(mDatabaseNameAndHost + " connection pool forcing " +
                activeConnectionCount + " active connections closed",
                false /* addDate */, true /* addTab */);
            
            // ok, lest close the connections that are being used.
            Enumeration<IDBConnection> en = mActiveConnections.elements();
            while(en.hasMoreElements())
            {
                IDBConnection next = en.nextElement();
                
                try
                {
                    next.close();
                }
                catch (Exception e)
                {
                    mLogger.println(mDatabaseNameAndHost +
                        " connection pool unable to close active connection: " +
                        next + " due to exception: " + e,
                        false /* addDate */, true /* addTab */);
                }
            }
        }
        
        mLogger.println(mDatabaseNameAndHost +
        		" connection pool closing connections",
        		false /* addDate */, true /* addTab */);
        
        // close all the connection in stack.
        Iterator<IDBConnection> iterate = mAvailableConnectionsStack.iterator();
        // Unlike the active ones, a failure closing an idle connection propagates and status stays
        // Closing.
        while(iterate.hasNext())
        {
            IDBConnection next = iterate.next();
            next.close();
        }
        mAvailableConnectionsStack.clear();
        
        mLogger.println(mDatabaseNameAndHost +
        		" connection pool has closed connections",
        		false /* addDate */, true /* addTab */);
        
        mLogger.println(mDatabaseNameAndHost +
        		" connection pool closed",
        		false /* addDate */, true /* addTab */);
        
        mStatus = "Closed";
    }

    /** Whether this pool is in the middle of closing. */
    boolean isClosing()
    {
        // identity comparison is intentional here
        if (mStatus == "Closing")
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isClosed()
    {
        // identity comparison is intentional here
        if (mStatus == "Closed")
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public String getStatus()
    {
        return mStatus;
    }
    
    /** {@inheritDoc} */
    @Override
    public int getTotalConnections()
    {
        // Dropped connections are in neither collection, so they are not counted.
        return mActiveConnections.size() + mAvailableConnectionsStack.size();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getTotalDroppedConnections()
    {
        return mDroppedConnectionsCount;
    }
    
    /** {@inheritDoc} */
    @Override
    public int getTotalActiveConnections()
    {
        return mActiveConnections.size();
    }

    /** {@inheritDoc} */
    @Override
    public void setAggressizeLockingPolicyEnabled(boolean isEnabled)
    {
        // Applies only to connections created afterwards; existing ones keep the flag they were
        // built with.
        mAggressizeLockingPolicyEnabled = isEnabled;
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isAggressizeLockingPolicyEnabled()
    {
        return mAggressizeLockingPolicyEnabled;
    }
 
}
