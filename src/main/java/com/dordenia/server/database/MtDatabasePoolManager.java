package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.util.Logger;
import com.matisse.MtException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of the IDBConnectionPool interface intended for Matisse.
 * 
 * 	This class searches for the following properties (with default values):
 *  <table border = "1">
 *  	<tr>
 *  		<th>Name</th><th>Description</th><th>Default</th>
 *  	</tr>
 *  	<tr>
 *  		<td>database.connection.pool.size</td><td>the maximum number of concurrent read transactions</td><td>64</td>
 *  	</tr>
 *  	<tr>
 *  		<td>max.concurrent.update.transactions</td><td>the maximum number of concurrent update transactions</td><td>12</td>
 *  	</tr>
 *  </table>
 * <p>
 * The maximum number of connections is the sum of both values.
 * </p>
 */
public class MtDatabasePoolManager implements IDBConnectionPool {
	private String mDatabaseNameAndHost; // host and name of the database to connect to
	private String mDBUserID; 
	private String mDBPassword;

  	/**
  	 * Final once assigned by the constructor.
  	 */
  	private int mMaxConnections; 
	private int mTimeout;
	private Semaphore mReadCxnAvailable;
	private Semaphore mUpdateCxnAvailable;
	/**
	 * These are idle connections, open but not checked out.
	 */
	private Stack<IDBConnection> mRecycledConnections;
	private int mActiveReadConnectionsCount; // can be checked against existence of thread-specific connection objects
	private int mActiveUpdateConnectionsCount; // can be checked against existence of thread-specific connection object
	/**
	 * Concurrent maps because getConnection and getCurrentDBConnection read them without the
	 * monitor.
	 */
	private final ConcurrentHashMap<Thread, IDBConnection> mActiveUpdates;
	private final ConcurrentHashMap<Thread, IDBConnection> mActiveReads;
	/**
	 * Milliseconds close() waits for active connections before closing them by force.
	 */
	private static final long MAX_CLOSE_WAIT_FOR_TRANSACTION = 20000;
	private boolean isDisposed; // true if dispose() has been called
	private Logger mLogger;
	private boolean  mAggressiveLocking;
	private int mDroppedConnectionsCount;
	private String mStatus;

	/**
	 * Create a new database connection pool manager.
	 * @param databaseNameAndHost the host where the database is located (Matisse syntax, typically the IP address and database name separated by a slash character)
	 * @param dbUserID the database user ID
	 * @param dbPassword The password for the user
	 * @param dbTimeoutMS timeout time in milliseconds
	 * @param logger the logger to use
	 * @param isAggressizeLockingPolicyEnabled whether connections use the aggressive locking policy
	 */
	public MtDatabasePoolManager(String databaseNameAndHost, String dbUserID, String dbPassword, int dbTimeoutMS, Logger logger, boolean isAggressizeLockingPolicyEnabled) {
		
		mDatabaseNameAndHost = databaseNameAndHost;
		mLogger = logger;	
		
		mDBUserID = dbUserID;
		mDBPassword = dbPassword;
		
		// Total capacity is the sum of both properties, e.g. defaults 64 reads plus 12 updates
		// give 76. A property that is unset or not a number falls back to its default.
		mMaxConnections = Integer.getInteger("database.connection.pool.size", 64) + Integer.getInteger("max.concurrent.update.transactions", 12);
		mTimeout = dbTimeoutMS;
		mAggressiveLocking = isAggressizeLockingPolicyEnabled;
		
		// Only the sum is checked, so both properties set to 0 fails here. Each value on its own
		// is not checked.
		if (mMaxConnections < 1) {
			throw new IllegalArgumentException("Invalid maxConnections value.");
		}
		// Fair semaphores hand out permits in arrival order. Their permit counts equal the two
		// summands of mMaxConnections, which assertInnerState relies on.
		mReadCxnAvailable = new Semaphore(Integer.getInteger("database.connection.pool.size", 64), true);
		mUpdateCxnAvailable = new Semaphore(Integer.getInteger("max.concurrent.update.transactions", 12), true);
		mRecycledConnections = new Stack<IDBConnection>();
		mActiveReads = new ConcurrentHashMap<Thread,IDBConnection>(89);
		mActiveUpdates = new ConcurrentHashMap<Thread,IDBConnection>(89);
		mDroppedConnectionsCount = 0;
	}

	/**
	 * Mark the pool as disposed and close all inactive (recycled) connections.
	 * The first exception raised while closing is rethrown after all connections were tried.
	 */
	private synchronized void dispose() throws PersistenceException {
		// A second call returns at once, so close can be called more than once.
		if (isDisposed)
			return;
		isDisposed = true;
		
		// The first close failure is kept while the rest of the idle connections are still closed.
		MtException e = null;

		while (!mRecycledConnections.isEmpty()) {
			IDBConnection dbconn = mRecycledConnections.pop();
			try {
				dbconn.close();
			} 
			catch (MtException e2) {
				if (e == null) e = e2;
			}
		}
		if (e != null)
			throw e;

	}
	
	/**
	 * Get a connection from the pool or create one if it does not exist and return it. Update connections
	 * and read connections are limited by separate semaphores.
	 * @param isForUpdate
	 * @return an IDBConnection
	 * @throws PersistenceException
	 */
	private IDBConnection getConnection(boolean isForUpdate) throws PersistenceException {
		
		// isDisposed is read and written only under the monitor, so this check takes the lock too.
		synchronized (this) {
			if (isDisposed) {

				throw new PersistenceException(new RequestResponse(RequestResponse.DATABASE_CLOSED));
			}
		}		
		
		
		Thread thread = Thread.currentThread(); 	
		// Each thread may hold at most one connection, because both maps are keyed by thread.
		// Acquiring again before releasing throws.
		if (mActiveUpdates.get(thread) != null || mActiveReads.get(thread) != null) {
			// this is bad policy because it means the code is leaking database connections and no endTransaction is called!
			throw new RuntimeException("trying to acquire more than one database connection in the same thread: " + thread); // YIKES!!!
		}
		
		// if an update then use the necessary semaphore
		if (isForUpdate || mMaxConnections <= 1) {
			try {
				// The permit is acquired outside the monitor, so a thread waiting up to mTimeout
				// ms does not block returns or other checkouts.
				if (!mUpdateCxnAvailable.tryAcquire(mTimeout, TimeUnit.MILLISECONDS)) {
					throw new PersistenceException(new RequestResponse(RequestResponse.LOCK_TIMEOUT));
				}
			} catch (InterruptedException e) {
				throw new RuntimeException("Interrupted while waiting for a database connection.", e);
			}
			// If opening or configuring the connection throws, the permit is given back so a
			// failed checkout does not shrink capacity.
			boolean ok = false;
			try {
				IDBConnection conn = getPooledConnection(isForUpdate);
				conn.setAggressiveLockingPolicyEnabled(mAggressiveLocking);

				ok = true;
				return conn; // SUCCESS!
			} finally {
				if (!ok) { // clean up if something bad has happened
					mUpdateCxnAvailable.release();
				}
			}
		}
		// if not an update then use the read semaphore
		else {
			try {
				if (!mReadCxnAvailable.tryAcquire(mTimeout, TimeUnit.MILLISECONDS)) {
					throw new PersistenceException(new RequestResponse(RequestResponse.LOCK_TIMEOUT));
				}
			} catch (InterruptedException e) {
				throw new RuntimeException("Interrupted while waiting for a database connection.", e);
			}
			boolean ok = false;
			try {
				IDBConnection conn = getPooledConnection(isForUpdate);
				conn.setAggressiveLockingPolicyEnabled(mAggressiveLocking);
				ok = true;
				return conn; // SUCCESS!
			} finally {
				if (!ok) { // clean up if something bad has happened
					mReadCxnAvailable.release();
				}
			}
		}
	}

	/**
	 * Get the database connection. Note: the returned database connection cannot be used by other threads unless checked out using
	 * a semaphore that guarantees only it can access it
	 * @param isForUpdate whether the connection is tracked as an update connection
	 */
	private synchronized IDBConnection getPooledConnection(boolean isForUpdate) throws PersistenceException	{
		if (isDisposed) 
			throw new PersistenceException(new RequestResponse(RequestResponse.DATABASE_CLOSED));
		
		IDBConnection conn;
		// Connections are reused last-in first-out. A new one is opened only when no idle
		// connection is left. The permits cap the total.
		if (!mRecycledConnections.empty()) {
			conn = mRecycledConnections.pop();
		} else {
			try {
				conn = new DBConnectionMatisse(mDatabaseNameAndHost, mDBUserID, mDBPassword, mTimeout, mAggressiveLocking);
				conn.open();
			} catch (com.matisse.MtException mte) {
				// The log line only distinguishes a missing user ID, a missing password, or other
				// failures. The original exception is always rethrown.
				if (mLogger != null) {
					if (mDBUserID == null)
						mLogger.println("DBUser is null and should have been set.");
					else if (mDBPassword == null)
						mLogger.println("DBPassword is null and should have been set.");
					else
						mLogger.println(mDatabaseNameAndHost + ": failed to open Matisse connection with: " + mDBUserID);
				}
				throw mte;
			}
		}
		
		// add to list of active connections
		if (isForUpdate || mMaxConnections <= 1) {
			mActiveUpdateConnectionsCount++;
			mActiveUpdates.put(Thread.currentThread(), conn);
		}
		else {
			mActiveReadConnectionsCount++;
			mActiveReads.put(Thread.currentThread(), conn);
		}
		assertInnerState();
		return conn;
	}
	

	/** When the connection is done with return it to the pool. */
	private synchronized void recycleConnection(IDBConnection conn) {
		// After dispose, returned connections are closed instead of pooled. disposeConnection
		// still releases the permit and counts a drop.
		if (isDisposed) {
			disposeConnection(conn); // just toss it
			return;
		}
		if (mActiveReadConnectionsCount + mActiveUpdateConnectionsCount <= 0) throw new AssertionError(); // YIKES!

		// The entry is found by the current thread, not by the argument, so the release must
		// happen on the acquiring thread.
		IDBConnection connRefUpdate = mActiveUpdates.remove(Thread.currentThread());
		IDBConnection connRefRead = mActiveReads.remove(Thread.currentThread());
		
		if (connRefUpdate == null && connRefRead == null)
			throw new RuntimeException("trying to remove an untracked db conn in thread: " + Thread.currentThread() + "\t" + conn.toString());
		if (connRefUpdate != null && connRefRead != null)
			throw new RuntimeException("thread somehow ended up in both read and update connection list: " + Thread.currentThread() + "\t" + conn.toString());
		
		// let semaphore know there is another connection to give out
		if (connRefUpdate != null) {
			mActiveUpdateConnectionsCount--;
			mUpdateCxnAvailable.release();
		}
		else if (connRefRead != null) {
			mActiveReadConnectionsCount--;
			mReadCxnAvailable.release();
		}
		// The connection goes back on the stack for reuse. assertInnerState then checks that idle
		// plus active stays within mMaxConnections.
		mRecycledConnections.push(conn);
		assertInnerState();
	}

	/**
	 * Close a connection and let the Garbage Collector throw it out. This is useful if something has gone wrong with the connection.
	 * @param conn
	 */
	private synchronized void disposeConnection(IDBConnection conn) {
		if (mActiveReadConnectionsCount + mActiveUpdateConnectionsCount <= 0) throw new AssertionError(); // YIKES!

		IDBConnection connRefUpdate = mActiveUpdates.remove(Thread.currentThread());
		IDBConnection connRefRead = mActiveReads.remove(Thread.currentThread());
		
		if (connRefUpdate == null && connRefRead == null)
			throw new RuntimeException("trying to remove an untracked db conn in thread: " + Thread.currentThread() + "\t" + conn.toString());
		if (connRefUpdate != null && connRefRead != null)
			throw new RuntimeException("thread somehow ended up in both read and update connection list: " + Thread.currentThread() + "\t" + conn.toString());
		
		// let semaphore know there is another connection to give out
		if (connRefUpdate != null) {
			mActiveUpdateConnectionsCount--;
			mUpdateCxnAvailable.release();
		}
		else if (connRefRead != null) {
			mActiveReadConnectionsCount--;
			mReadCxnAvailable.release();
		}
	
		// A dropped connection is not pushed back, so a later checkout opens a fresh one. Close
		// errors are ignored.
		mDroppedConnectionsCount++;
		closeConnectionNoEx(conn);
		assertInnerState();
		
	}

	/**
	 * Close the connection, ignoring any exception raised while closing.
	 * @param conn the connection to be closed
	 */
	private void closeConnectionNoEx(IDBConnection conn) {
		try {
			conn.close();
		} catch (MtException e) {
			// ignore
		}
	}

	/**
	 * Invariants: both counts are non-negative, active plus idle is at most mMaxConnections, and
	 * active plus free permits is at most mMaxConnections.
	 */
	private void assertInnerState() {
		if (mActiveReadConnectionsCount < 0) throw new AssertionError();
		if (mActiveUpdateConnectionsCount < 0) throw new AssertionError();
		if (mActiveReadConnectionsCount + mActiveUpdateConnectionsCount + mRecycledConnections.size() > mMaxConnections) throw new AssertionError();
		// With defaults, 3 active reads leave 61 read permits. 3 + 61 + 12 = 76 meets the bound
		// exactly.
		if (mActiveReadConnectionsCount + mActiveUpdateConnectionsCount + mReadCxnAvailable.availablePermits() + mUpdateCxnAvailable.availablePermits() > mMaxConnections) throw new AssertionError();
	}
	
	/**
	 * Return the number of active connections
	 * @return the number of active read and update connections
	 */
	public synchronized int getActiveConnections() {
		return getTotalActiveConnections();
	}
	
	@Override
	public String toString() {
		return "MtDatabasePoolManager:hostname=" + mDatabaseNameAndHost + "; "
				+ (mDBUserID != null? ";username=" + mDBUserID : "")
				+ (mDBPassword != null? ";password=" + mDBPassword : "")
				+ ";maxConnections=" + mMaxConnections
				+ ";timeout=" + mTimeout
				;
	}
	
	@Override
	public synchronized void open() {
		mStatus = "Open";
		// Clearing isDisposed lets getConnection succeed again. dispose left the idle stack empty,
		// so new connections get opened.
		isDisposed = false; // allows connections to be gotten
	}
	
	@Override
	public synchronized void close() {

		// Order matters: dispose first so no new checkouts succeed, then wait up to
		// MAX_CLOSE_WAIT_FOR_TRANSACTION ms for active ones.
		mLogger.println(mDatabaseNameAndHost + " connection pool closing", false, true);
		mStatus = "Closing";		
		try {
			dispose();
		} catch (PersistenceException ex) {

			mLogger.println(mDatabaseNameAndHost + " connection pool unable to close inactive connections due to exception: " + ex, false, true);
		}
		
		Date currentTime = new Date();
		Date shutdownEndTime = new Date(currentTime.getTime() + MAX_CLOSE_WAIT_FOR_TRANSACTION);
		int activeConnectionCount = getActiveConnections();

		while (activeConnectionCount > 0 && (currentTime.before(shutdownEndTime))) {
			try {
				mLogger.println(mDatabaseNameAndHost + " connection pool close pausing while " + activeConnectionCount + " active connections finish", false, true);
				// wait releases the monitor so threads returning connections can enter. Each pass
				// lasts up to 5 s, then the deadline and count are rechecked.
				this.wait(5000);
			} catch (InterruptedException ex) {
				// ignore
			}
			currentTime = new Date();
			activeConnectionCount = getActiveConnections();
		}

		if (activeConnectionCount > 0) {
			mLogger.println(mDatabaseNameAndHost + " connection pool forcing " + activeConnectionCount + " active connections closed", false, true);
			// close connections that would not commit in time
			Enumeration<IDBConnection> en = mActiveReads.elements();
			while (en.hasMoreElements()) {
				IDBConnection next = en.nextElement();
				try {
					next.close();
				} catch (Exception ex) {

					mLogger.println(mDatabaseNameAndHost + " connection pool unable to close active connection: " + next + " due to exception: " + ex, false, true);
				}
			}
			
			en = mActiveUpdates.elements();
			while (en.hasMoreElements()) {
				IDBConnection next = en.nextElement();
				try {
					next.close();
				} catch (Exception ex) {

					mLogger.println(mDatabaseNameAndHost + " connection pool unable to close active connection: " + next + " due to exception: " + ex, false, true);
				}
			}
		}
			
		mLogger.println(mDatabaseNameAndHost + " connection pool closed", false, true);
		mStatus = "Closed";
	}
	
	@Override
	public IDBConnection getCurrentDBConnection() {
		return getCurrentDBConnectionByThread(Thread.currentThread());
	}

	public IDBConnection getCurrentDBConnectionByThread(Thread thread) {
		IDBConnection connRefUpdate = mActiveUpdates.get(Thread.currentThread());
		IDBConnection connRefRead = mActiveReads.get(Thread.currentThread());
		// If a thread is somehow in both maps, the update connection wins.
		if (connRefUpdate != null)
			return connRefUpdate;
		else
			return connRefRead;
	}
	
	@Override
	public IDBConnection acquireDBConnection(boolean isForUpdate) throws PersistenceException {
		return getConnection(isForUpdate);
	}
	
	@Override
	public void dropDBConnection(IDBConnection connectionToDrop) {
		disposeConnection(connectionToDrop);
	}
	
	@Override
	public synchronized void releaseDBConnection(IDBConnection connectionToRelease) {
		recycleConnection(connectionToRelease);
	}

	@Override
	public void setAggressizeLockingPolicyEnabled(boolean isAggressizeLockingPolicyEnabled) {
		this.mAggressiveLocking = isAggressizeLockingPolicyEnabled;
	}


	/** 
	 * Return if the aggressive locking policy is enabled
	 * @return boolean
	 */
	@Override
	public boolean isAggressizeLockingPolicyEnabled() {
		return this.mAggressiveLocking;
	}
	
	/**
	 * Determines if the object status is set to "closing".
	 * @return boolean
	 */	
	boolean isClosing() {
		if (mStatus == "Closing") {

			return true;
		}

		return false;
	}
	
	/**
	 * Determines if the object status is set to "closed".
	 */	
	@Override
	public boolean isClosed() {
		if (mStatus == "Closed") {

			return true;
		}
		
		return false;
	}
	
	/**
	 * Get connection pool status as user-readable string.
	 * @return String
	 */
	@Override
	public String getStatus() {
		return this.mStatus;	
	}
	
	/**
	 * Return open read connections
	 */
	public int getActiveReadConnections() {
		return mActiveReadConnectionsCount;
	}
	
	/**
	 * Return open update connections
	 */
	public int getActiveUpdateConnections() {
		return mActiveUpdateConnectionsCount;
	}
	
	/**
	 * Return total open connections
	 */
	@Override
	public int getTotalActiveConnections() {
		return mActiveReadConnectionsCount + mActiveUpdateConnectionsCount;
	}
	
	/**
	 * Return total number of connections in the pool, including active ones.
	 */
	@Override
	public int getTotalConnections() {
		return getTotalActiveConnections() + mRecycledConnections.size();
	}
	
	/**
	 * Return total number of dropped connections.
	 */
	@Override
	public int getTotalDroppedConnections() {
		return mDroppedConnectionsCount;
	}
}
