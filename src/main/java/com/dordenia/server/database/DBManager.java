/*
 * Runs clinic database work inside transactions on pooled connections and hands out per-clinic
 * sequence numbers. Each execute method acquires a connection, starts a read-only or update
 * transaction, runs the command and commits, and the finally blocks call wrapupTransaction to
 * abort anything unfinished, release or drop the connection, and publish or delete the events the
 * thread saved. The update-style methods treat error code 140804226 as a deadlock and retry on the
 * same connection with a higher priority after a random pause. Most sequence numbers are counted
 * in an in-memory table shared by all threads, and each thread records which clinic and type it
 * advanced so persistSequenceTable can write those counters back before commit.
 */
package com.dordenia.server.database;

import com.dordenia.persist.clinic.SequenceNumberP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ServerDatabaseStatus;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

	/**
	 * Types in this list skip the in-memory counters: getNextID takes their numbers straight from
	 * the stored SequenceNumberP inside the current transaction.
	 */
	private final List<String> enforceOrderedSequences = Arrays.asList("InvoiceSequenceNumber", "ReceiptSequenceNumber ");
	/**
	 * Shared by all threads using this manager: clinic key to persistent type to the next number
	 * handed out. Entries are created lazily by getNextID from the stored value, and are replaced
	 * by syncSequenceTableFromDB.
	 */
	private ConcurrentHashMap<ClinicDBKey, ConcurrentHashMap<String, AtomicInteger>> sequenceTable = new ConcurrentHashMap<ClinicDBKey, ConcurrentHashMap<String, AtomicInteger>>();
	/**
	 * Per-thread record of the clinic and type pairs this thread advanced in sequenceTable.
	 * persistSequenceTable uses it to write those counters, and handleMtException uses it to pick
	 * which clinics to reload.
	 */
	private static ThreadLocal<HashMap<ClinicDBKey, ArrayList<String>>> needingIDIncrement = new ThreadLocal<HashMap<ClinicDBKey, ArrayList<String>>>() {
		protected HashMap<ClinicDBKey, ArrayList<String>> initialValue() {
			return new HashMap<ClinicDBKey, ArrayList<String>>();
		}
	};
	/**
	 * Transaction and connection ids of the thread's latest update transaction, kept only so the
	 * deadlock log in handleMtException can print them.
	 */
	private static ThreadLocal<Integer> threadTransactionId = new ThreadLocal<Integer>() {
		protected Integer initialValue() {
			return new Integer(0);
		}
	};
	private static ThreadLocal<Integer> threadConnectionId = new ThreadLocal<Integer>() {
		protected Integer initialValue() {
			return new Integer(0);
		}
	};

	/**
	 * Upper bound of the random part of the pause before a deadlock retry; 100 ms is added, so
	 * each pause is from 100 ms to just under 2100 ms.
	 */
	private static final int DEADLOCK_RETRY_MAX_WAIT = 2000;

	private IDBConnectionPool mDBConnectionPool;	

	private String mDatabaseAndHostName;
	private String mDatabaseName;
	private int mDBConnectionPoolSize;
	private int mDBTimeoutMS;
	private int mDeadlockRetryCount;
	private boolean mRejectIncompatibleVersionOnUpdate = true;

	private Logger mLogger;
	private DBEventPublisher mPublisher;

	/**
	 * Only stores settings and builds the pool; no connection is opened until open() is called.
	 */
	public DBManager(String databaseAndHostName,
			int connectionPoolSize,
			int timeoutMS, 
			boolean rejectIncompatibleVersionOnUpdate,
			Logger logger, 
			DBEventPublisher publisher, 
			String dbUserID,
			String dbPassword, 
			boolean isAggressizeLockingPolicyEnabled,
			int deadlockRetryCount) {

		mDatabaseAndHostName = databaseAndHostName;

		// The database name is whatever comes before the first '@', so "clinic@host" gives
		// "clinic", and a string without '@' is used whole.
		int ampPos = databaseAndHostName.indexOf('@');
		ampPos = (ampPos < 0) ? databaseAndHostName.length() : ampPos;
		mDatabaseName = databaseAndHostName.substring(0, ampPos);			

		mDBConnectionPoolSize = connectionPoolSize;
		mDBTimeoutMS = timeoutMS;
		mRejectIncompatibleVersionOnUpdate = rejectIncompatibleVersionOnUpdate;
		mLogger = logger;
		mPublisher = publisher;
		mDeadlockRetryCount = deadlockRetryCount;

                // Boolean.getBoolean reads a JVM system property, so the pool class is chosen at
                // startup by setting database.connection.pool.new to "true"; any other value or no
                // value selects DBConnectionPool.
                if (Boolean.getBoolean("database.connection.pool.new")) {                
                   mDBConnectionPool = new MtDatabasePoolManager(mDatabaseAndHostName, dbUserID, dbPassword, mDBTimeoutMS, mLogger, isAggressizeLockingPolicyEnabled);
                   mLogger.println("Using new MtDatabasePoolManager class");
                } else {
                   mDBConnectionPool = new DBConnectionPool(mDatabaseAndHostName, mDBConnectionPoolSize, dbUserID, dbPassword, mDBTimeoutMS, mLogger, isAggressizeLockingPolicyEnabled);
                }
	}
	
	public String getDatabaseName() {
		return mDatabaseName;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public DBEventPublisher getPublisher() {
		return mPublisher;
	}

	public synchronized void open() {
		mDBConnectionPool.open();
	}

	public synchronized void close() {
		mDBConnectionPool.close();
	}

	private IDBConnectionPool getDBConnectionPool() {
		if (mDBConnectionPool == null)
			throw new RuntimeException("DBManager not started");

		return mDBConnectionPool;
	}

	/**
	 * Returns the connection the pool associates with the calling thread, as decided by the pool.
	 */
	public IDBConnection getCurrentDBConnection() {
		if (mDBConnectionPool == null)
			throw new RuntimeException("DBManager not started");					

		return mDBConnectionPool.getCurrentDBConnection();
	}

	/**
	 * Returns null when the thread has no current connection; callers in this class cast the
	 * result to MtDatabase, so it must be called inside a transaction started by one of the
	 * execute methods.
	 */
	public Object getCurrentDB() {

		if (mDBConnectionPool == null)
			throw new RuntimeException("DBManager not started");					

		IDBConnection conn = mDBConnectionPool.getCurrentDBConnection();
		return (conn == null) ? null : conn.getDatabase(); 
	}

	public IDBConnection acquireDBConnection(boolean isForUpdate) throws PersistenceException {

		IDBConnection conn = this.getDBConnectionPool().acquireDBConnection(isForUpdate);

		// A null from the pool is reported as a lock timeout, so callers never receive a null
		// connection.
		if (conn == null)
			throw new PersistenceException(new RequestResponse(RequestResponse.LOCK_TIMEOUT));

		return conn;
	}

	/**
	 * Called from the finally blocks of the execute methods, after a commit as well as after a
	 * failure, and decides whether the thread's saved events are published or discarded.
	 */
	public void wrapupTransaction(IDBConnection connection) {

		try {

			// A closed connection cannot be reused, so it is dropped from the pool instead of
			// released, and its events are discarded.
			if (! connection.isOpen()) {

				mPublisher.deleteEventsSavedByThread();
				this.getDBConnectionPool().dropDBConnection(connection);
				return;
			}

			// A transaction still in progress here means the command threw or commit was never
			// reached, so its work is rolled back and its events discarded.
			if (connection.isTransactionInProgress()) {

				connection.abortTransaction();
				mPublisher.deleteEventsSavedByThread();
			}

		} catch (MtException mte) {

			// If the abort itself fails, the connection is dropped rather than returned to the
			// pool in an unknown state.
			mLogger.println(String.format("MATISSE exception. Error while wrapping up, dropping this connection: %1$s", mte.getMessage()), true);
			this.getDBConnectionPool().dropDBConnection(connection);
			mPublisher.deleteEventsSavedByThread();
			
			return;
		}

		// Normal path: the connection goes back to the pool and any events the thread still holds
		// are published; after an abort above, those events have just been deleted.
		this.getDBConnectionPool().releaseDBConnection(connection);
		mPublisher.publishEventsSavedByThread();
	}

	/**
	 * Must run inside an update transaction, since it may read or create a SequenceNumberP in the
	 * current database.
	 */
	public int getNextID(ClinicDBKey clinicKey, String persistentType) {
		
		// Ordered types take and persist their number through the store within this transaction,
		// so the number is tied to the transaction's own commit.
		if(enforceOrderedSequences.contains(persistentType)){
			MtDatabase db = (MtDatabase)getCurrentDB();
			SequenceNumberP store = SequenceNumberP.lookupPersistentType(db, clinicKey, persistentType);
			if (store == null)
				store = new SequenceNumberP(db, clinicKey, persistentType);

			int nextID = store.releaseNext();
			return nextID;
		}else{
			// Records the clinic and type for this thread, once per pair, so persistSequenceTable
			// writes the counter back later in the same transaction.
			if(!needingIDIncrement.get().containsKey(clinicKey)){
				ArrayList<String> tmp = new ArrayList<String>();
				tmp.add(persistentType);
				needingIDIncrement.get().put(clinicKey, tmp);
			}else{
				if(!needingIDIncrement.get().get(clinicKey).contains(persistentType)){
					needingIDIncrement.get().get(clinicKey).add(persistentType);
				}
			}
			// Fast path: if a counter is already cached, it is incremented atomically and the new
			// value returned without touching the database.
			ConcurrentHashMap<String, AtomicInteger> clinicSequences = sequenceTable.get(clinicKey);
			if(clinicSequences != null){
				AtomicInteger sequence = clinicSequences.get(persistentType);
				if(sequence != null){
					return sequence.incrementAndGet();
				}
			}
			// putIfAbsent keeps one inner map per clinic even when several threads reach this
			// point together.
			sequenceTable.putIfAbsent(clinicKey, new ConcurrentHashMap<String, AtomicInteger>());
			clinicSequences = sequenceTable.get(clinicKey);
			
			MtDatabase db = (MtDatabase)getCurrentDB();
			SequenceNumberP store = SequenceNumberP.lookupPersistentType(db, clinicKey, persistentType);
			if (store == null)
				store = new SequenceNumberP(db, clinicKey, persistentType);
			
			// First use of a type loads the stored value: if getNext returns 41, this thread's
			// candidate is 42.
			final int nextId = store.getNext() + 1;
			// If another thread cached a counter first, this thread increments that one instead; a
			// counter already holding 42 yields 43, so no two threads get the same number.
			AtomicInteger existing = clinicSequences.putIfAbsent(persistentType, new AtomicInteger(nextId));
			if (existing != null)
				return existing.incrementAndGet();
			
			return nextId;
		}		
	}
	
	/**
	 * Overwrites every cached counter of the clinic with the stored value plus one, dropping any
	 * numbers handed out in memory but not stored. It expects the clinic to have cached counters
	 * and each type to have a stored SequenceNumberP.
	 */
	public void syncSequenceTableFromDB(ClinicDBKey clinicKey){		
		MtDatabase db = (MtDatabase) getCurrentDB();
		ConcurrentHashMap<String, AtomicInteger> clinicSequences = sequenceTable.get(clinicKey);
		Set<String> types = clinicSequences.keySet();
		for(String type : types){
			SequenceNumberP store = SequenceNumberP.lookupPersistentType(db, clinicKey, type);
			final int nextId = store.getNext() + 1;
			clinicSequences.put(type, new AtomicInteger(nextId));
		}		
	}	

	/**
	 * Runs setSequenceNumberTIP in its own update transaction, with deadlock retries.
	 */
	protected void setSequenceNumber(final ClinicDBKey clinicKey,
									final String persistentType,
									final int value) throws PersistenceException {

		IDBUpdateCommand command = 

			new IDBUpdateCommand() {	

				// Both change times are 0, so the version check in executeUpdateTransaction never
				// rejects this command.
				public long getCurrentChangeTime (MtDatabase db) {
					return 0;
				}

				public long getPreviousChangeTime() {
					return 0;
				}

				public Object execute(DBManager manager) throws PersistenceException {					
					setSequenceNumberTIP(clinicKey, persistentType, value);
					return null; 
				}
				//This method does not set any local variable members of the servant class.
				public void clearLocalMembers() {
					//No local members to clear.
				}
			};

			executeUpdateTransaction(command);
	}	

	/**
	 * Writes the value inside the caller's current transaction, creating the store for the clinic
	 * and type if none exists yet.
	 */
	public void setSequenceNumberTIP(ClinicDBKey clinicKey,
			String persistentType,
			int value) throws PersistenceException {

		MtDatabase db = (MtDatabase)getCurrentDB();
		SequenceNumberP store = SequenceNumberP.lookupPersistentType(db, clinicKey, persistentType);
		if (store == null)
			store = new SequenceNumberP(db, clinicKey, persistentType);
		
		store.setNext(value);		
	}

	/**
	 * The command runs inside a read-only transaction and its result is returned after commit.
	 * Failures leave through the finally, where wrapupTransaction aborts and releases the
	 * connection.
	 */
	public Object executeReadOnlyTransaction(IDBReadOnlyCommand command) throws PersistenceException {

		IDBConnection connection = acquireDBConnection(false);

		try {
			connection.startReadOnlyTransaction();

			Object result = command.execute(this);

			connection.commitTransaction();

			return result;

		} catch (MtException e) {

			throw handleMtException(connection, e);

		} finally {
			wrapupTransaction(connection);
		}
	}

	/**
	 * Same flow as the read-only overload above, for the other command type.
	 */
	public Object executeReadOnlyTransaction(IDBSafeCommand command) throws PersistenceException {

		IDBConnection connection = acquireDBConnection(false);

		try {
			connection.startReadOnlyTransaction();

			Object result = command.execute(this);

			connection.commitTransaction();

			return result;

		} catch (MtException e) {

			throw handleMtException(connection, e);

		} finally {
			wrapupTransaction(connection);
		}
	}

	/**
	 * Gives the command a fresh id from getNextID, and writes the counters back before commit so
	 * the stored sequence moves with the new record.
	 */
	public Object executeAddTransaction(IDBAddCommand command) throws PersistenceException {

		int retry = 0;
		boolean toSleep = false;
		int priority = 0;

		IDBConnection connection = acquireDBConnection(true);

		// deadlocked transactions are retried on the same connection with a raised priority
		while (true) {
			try {
				connection.startUpdateTransaction(priority);

				MtDatabase db = (MtDatabase) getCurrentDB();

				// Saved only for the extended deadlock log written by handleMtException.
				threadTransactionId.set(new Integer(db.getTransactionId()));
				threadConnectionId.set(new Integer(db.getConnectionId()));

				int id = getNextID(command.getClinicKey(), command.getIDKey());

				Object result = command.execute(this, id);

				// Must come before commit: the counter updates then join the same transaction and
				// are rolled back with it if commit fails.
				persistSequenceTable();
				
				connection.commitTransaction();

				return result;

			} catch (MtException e) {

				// Treated as a deadlock, as the deadlock log in handleMtException shows. With a
				// retry count of 3, the first two deadlocks retry and the third is thrown; with 0
				// or 1, the first one is thrown.
				if (e.getErrorCode() == 140804226) {

					retry++;

					if (retry < mDeadlockRetryCount) {
						toSleep = true;
						// Priority rises by one per retry, from 1 after the first deadlock up to
						// at most 9.
						priority = (priority < 9) ? ++priority : priority;					
						mPublisher.deleteEventsSavedByThread();
						continue;
					}
				}

				throw handleMtException(connection, e);

			} finally {

				// When retrying, the finally pauses instead of wrapping up, so the same connection
				// is reused; on return or throw it wraps up as usual.
				if (toSleep) {
					toSleep = false;
					long sleepTime = (long)(Math.random() * DEADLOCK_RETRY_MAX_WAIT);
					try { Thread.sleep(100 + sleepTime); } catch(InterruptedException e) {}
				} else {
					wrapupTransaction(connection);
				}
			}
		}
	}

	/**
	 * Logs the failure and returns the same exception for the caller to throw. Any exception or
	 * error raised while logging or reloading is logged and swallowed, so the original exception
	 * is never replaced.
	 */
	private MtException handleMtException(IDBConnection connection, MtException e) {

		try {
			MtDatabase db = (MtDatabase) connection.getDatabase();

			mLogger.println(String.format("MATISSE exception. Invalid object oid = %1$d: %2$s", MtNative.getInvalidObject(db.getHandle()),  e.getMessage()), true);

			// For a deadlock, the saved transaction and connection ids and the invalid object are
			// logged, and the thread's events are discarded.
			if (e.getErrorCode() == 140804226) {

				// log extra deadlock information
				StringBuilder msg = new StringBuilder();
				msg.append(new StringBuilder("DEADLOCK Exception: ").append(e.getMessage()).toString());
				msg.append(new StringBuilder("\nExtended DEADLOCKABORT info: tid=").append(threadTransactionId.get()).append(" connid=").append(threadConnectionId.get()).append(" mtOid=").append(db.getInvalidMtOid()).toString());
				mLogger.println(msg.toString(), true);

				mPublisher.deleteEventsSavedByThread();

			} else if (e.getErrorCode() == 140804354) {
				
				// For error code 140804354, each clinic this thread recorded has its cached
				// counters reloaded from the database.
				Set<ClinicDBKey> clinicKeys = needingIDIncrement.get().keySet();
				for(ClinicDBKey clinicKey : clinicKeys){
					syncSequenceTableFromDB(clinicKey);
				}
				
			}

		} catch(Exception x) {
			mLogger.println(x, true);

		} catch (Error x) {
			mLogger.println(x, true);
		}

		return e;
	}
	
	/**
	 * Writes the current in-memory value of each counter this thread advanced, then clears the
	 * recorded types; the clinic keys stay in the thread's map with empty lists.
	 */
	public void persistSequenceTable() throws PersistenceException {		
		Set<ClinicDBKey> clinicKeys = needingIDIncrement.get().keySet();
		for(ClinicDBKey clinicKey : clinicKeys){
			ArrayList<String> persistentTypes = needingIDIncrement.get().get(clinicKey);
			for(String type : persistentTypes){
				if(sequenceTable.get(clinicKey) != null){
					AtomicInteger sequence = sequenceTable.get(clinicKey).get(type);
					setSequenceNumberTIP(clinicKey, type, sequence.get());
				}
			}
			persistentTypes.clear();
		}
	}

	/**
	 * Before running the command, compares the command's stored change time with the one it was
	 * read at; a mismatch is rejected with INCOMPATABLE_VERSION when
	 * mRejectIncompatibleVersionOnUpdate is set. That exception is not an MtException, so it skips
	 * the retry logic and the transaction is aborted in wrapup.
	 */
	public Object executeUpdateTransaction(IDBUpdateCommand command) throws PersistenceException {

		int retry = 0;
		boolean toSleep = false;
		int priority = 0;

		IDBConnection connection = acquireDBConnection(true);

		while (true) {
			try {
				connection.startUpdateTransaction(priority);

				MtDatabase db = (MtDatabase) getCurrentDB();

				threadTransactionId.set(new Integer(db.getTransactionId()));
				threadConnectionId.set(new Integer(db.getConnectionId()));

				long currentChangeTime = command.getCurrentChangeTime(db);
				long previousChangeTime = command.getPreviousChangeTime();

				if (currentChangeTime != previousChangeTime && mRejectIncompatibleVersionOnUpdate)
					throw new PersistenceException(PersistenceException.INCOMPATABLE_VERSION);

				Object result = command.execute(this);

				connection.commitTransaction();

				return result;

			} catch (MtException e) {

				if (e.getErrorCode() == 140804226) {

					retry++;

					if (retry < mDeadlockRetryCount) {
						toSleep = true;
						priority = (priority < 9) ? ++priority : priority;					
						mPublisher.deleteEventsSavedByThread();
						continue;
					}
				}

				throw handleMtException(connection, e);

			} finally {

				// Runs after every attempt, retried or not, so the command's local state is
				// cleared before it is run again.
				command.clearLocalMembers(); 

				if (toSleep) {
					toSleep = false;
					long sleepTime = (long)(Math.random() * DEADLOCK_RETRY_MAX_WAIT);
					try { Thread.sleep(100 + sleepTime); } catch(InterruptedException e) {}
				} else {
					wrapupTransaction(connection);
				}
			}
		}
	}

	/**
	 * Same deadlock retry scheme as the other update methods, but driven by the incomplete flag
	 * because the command returns no result.
	 */
	public void executeDeleteTransaction(IDBDeleteCommand command) throws PersistenceException {

		int retry = 0;
		boolean toSleep = false;
		int priority = 0;
		boolean incomplete = true;

		IDBConnection connection = acquireDBConnection(true);
		
		while (incomplete) {
			incomplete = false;
			try {
	
				connection.startUpdateTransaction(priority);
	
				MtDatabase db = (MtDatabase) getCurrentDB();
	
				threadTransactionId.set(new Integer(db.getTransactionId()));
				threadConnectionId.set(new Integer(db.getConnectionId()));
	
				command.execute(this);
	
				connection.commitTransaction();
	
				return;
	
			} catch (MtException e) {
	
				if (e.getErrorCode() == 140804226) {
	
					retry++;
	
					if (retry < mDeadlockRetryCount) {
	
						toSleep = true;
						priority = (priority < 9) ? ++priority : priority;					
						mPublisher.deleteEventsSavedByThread();

						incomplete = true;
						continue;
					}
				}
	
				throw handleMtException(connection, e);
	
			} finally {
	
				if (toSleep) {
					toSleep = false;
					long sleepTime = (long)(Math.random() * DEADLOCK_RETRY_MAX_WAIT);
					try { Thread.sleep(100 + sleepTime); } catch(InterruptedException e) {}
					incomplete = true;
					continue;
				} 

				wrapupTransaction(connection);
			}
		}
	}

	/**
	 * Like executeAddTransaction without the id: any counters the command advanced through
	 * getNextID are written back before commit.
	 */
	public Object executeOtherTransaction(IDBOtherCommand command) throws PersistenceException {

		int retry = 0;
		boolean toSleep = false;
		int priority = 0;

		IDBConnection connection = acquireDBConnection(true);

		while (true) {
			try {
				connection.startUpdateTransaction(priority);

				MtDatabase db = (MtDatabase) getCurrentDB();

				threadTransactionId.set(new Integer(db.getTransactionId()));
				threadConnectionId.set(new Integer(db.getConnectionId()));

				Object result = command.execute(this);
				
				persistSequenceTable();

				connection.commitTransaction();

				return result;

			} catch (MtException e) {

				if (e.getErrorCode() == 140804226) {

					retry++;

					if (retry < mDeadlockRetryCount) {
						toSleep = true;
						priority = (priority < 9) ? ++priority : priority;					
						mPublisher.deleteEventsSavedByThread();
						continue;
					}
				}

				throw handleMtException(connection, e);

			} finally {

				if (toSleep) {
					toSleep = false;
					long sleepTime = (long)(Math.random() * DEADLOCK_RETRY_MAX_WAIT);
					try { Thread.sleep(100 + sleepTime); } catch(InterruptedException e) {}
				} else {
					wrapupTransaction(connection);
				}
			}
		}
	}

	/**
	 * Reads all pool figures while holding the pool's monitor, then builds the status outside any
	 * other lock.
	 */
	public ServerDatabaseStatus getServerDatabaseStatus() {

		ServerDatabaseStatus status;

		synchronized (mDBConnectionPool) {

			status = new ServerDatabaseStatus(mDatabaseAndHostName,
											mDBTimeoutMS,
											mDBConnectionPool.getStatus(),
											mDBConnectionPool.getTotalActiveConnections(),
											mDBConnectionPool.getTotalConnections(),
											mDBConnectionPool.getTotalDroppedConnections(),
											mDBConnectionPool.isAggressizeLockingPolicyEnabled());
		}

		return status;
	}
	
	public boolean isClosed() {
		return mDBConnectionPool.isClosed();
	}

	public void setAggressizeLockingPolicyEnabled(boolean isAggressizeLockingPolicyEnabled) {
		mDBConnectionPool.setAggressizeLockingPolicyEnabled(isAggressizeLockingPolicyEnabled);
	}

	public boolean isAggressizeLockingPolicyEnabled() {
		return mDBConnectionPool.isAggressizeLockingPolicyEnabled();
	}
}
