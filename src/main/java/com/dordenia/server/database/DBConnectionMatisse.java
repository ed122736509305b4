package com.dordenia.server.database;

import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtPackageObjectFactory;

import java.sql.Connection;
import java.util.HashMap;

/** 
 * Matisse implentation of IDBConnection.
 * This class links a IBL Server IDBConnection with a
 * Matisse database connection.
 */

public class DBConnectionMatisse implements IDBConnection
{
    /**
     * Kept so that a failed connection can be rebuilt with the same settings.
     */
    private String mDatabaseURL;
    private String mDBUserID;
    private String mDBPassword;
    private int mTimeoutMS;

    /** Boolean flag to use an aggressive locking policy when possible. */
    private boolean mAggressiveLockingPolicyEnabled = false;
    
    /**
     * The same map, each package mapped to an empty string, is passed to every object factory made
     * here.
     */
    private static final HashMap<String, String> PERSIST_PACKAGES_MAP = new HashMap<String, String>();
    
    static {
    	PERSIST_PACKAGES_MAP.put("com.dordenia.persist.clinic", "");
    	PERSIST_PACKAGES_MAP.put("com.dordenia.persist.customer", "");
    }
    
    private MtDatabase mConnection;
    
    /** Create an connection to a Matisse database.
    * @param databaseURL, The URL of the database.
    * @param dbUserID, The user id to connect as.
    * @param dbPassword, The password of the user id.
    * @param timeoutMS, The transaction timeout in milliseconds. 
    * @param isAggressiveLockingPolicyEnabled, A flag to turn on an aggressive locking policy.
    */
    
    DBConnectionMatisse(String databaseURL, String dbUserID, String dbPassword, int timeoutMS,
            boolean isAggressiveLockingPolicyEnabled)
    {
        mDatabaseURL = databaseURL;
        mDBUserID = dbUserID;
        mDBPassword = dbPassword;
        mTimeoutMS = timeoutMS;
        
        // Not opened here; open() must be called before any transaction.
        mConnection = new MtDatabase(databaseURL, 
        		new MtPackageObjectFactory(PERSIST_PACKAGES_MAP));

        mAggressiveLockingPolicyEnabled = isAggressiveLockingPolicyEnabled;
        
        // When the flag is off, option 3 keeps the database default.
        if (isAggressiveLockingPolicyEnabled)
        {
            // if the policy is turned on try to lock
            // as much as need to accomplish the transaction
            // (option 3 is the lock policy, 1 the aggressive one).
            mConnection.setOption(3, 1);
        }
        
        // set the timeout for the db connection
        mConnection.setOption(1, mTimeoutMS);
        
        // enable the jdbc pool
        mConnection.setOption(5, 256);
    }

    /** Access the Matisse connection this class is wrapping.
     * @return The wrapped Matisse connection.
     */
    public MtDatabase getMtDatabase()
    {
        return mConnection;
    }


    /** {@inheritDoc} */
    @Override
    public Object getDatabase()
    {
        return mConnection;
    }

    /** {@inheritDoc} */
    @Override
    public void startUpdateTransaction()
    {
      // Runs at priority 0.
      startUpdateTransaction(0);
    }
    
    @Override
    public void startUpdateTransaction(int priority)
    {
        // Option 3 can differ from the flag because setAggressiveLockingPolicyEnabled changes only
        // the field, so it is synced before every update transaction.
        try
        {
            // lock policy option 3 set to the aggressive value 1
            boolean isAggressiveLocking =
                mConnection.getOption(3) == 1;
            
            if (mAggressiveLockingPolicyEnabled && !isAggressiveLocking)
            {
                // if the policy is turned on  but not set try to lock
                // as much as need to accomplish the transaction.
                mConnection.setOption(3, 1);
            }
            else if (!mAggressiveLockingPolicyEnabled && isAggressiveLocking)
            {
                // if the policy is not turned on  but is set then turn off
                // policy or Matisse will lock too much.
                mConnection.setOption(3, 0);
            }
            
            mConnection.startTransaction(priority);
        }
        catch (MtException mte)
        {
        	// On failure, a new connection is built with the same URL, credentials and options,
        	// reopened, and the transaction retried once; an exception from the retry goes to the
        	// caller.
        	Logger.getDefaultLogger().
        		println("Database connection error starting update transaction: " + mte, false, true);
        	Logger.getDefaultLogger().
        		println(mte);
         	
        	try {
        		mConnection.close();
        	} catch (Exception e) {}
        	
        	mConnection = new MtDatabase(mDatabaseURL, new MtPackageObjectFactory(PERSIST_PACKAGES_MAP));
        	// set the timeout for the db connection
	        mConnection.setOption(1, mTimeoutMS);
	        
	        // enable the jdbc pool
	        mConnection.setOption(5, 256);
	        
        	if (mAggressiveLockingPolicyEnabled)
        	{
        		mConnection.setOption(3, 1);
        	}
        	
        	mConnection.open(mDBUserID, mDBPassword);
        	mConnection.startTransaction(priority);
        	Logger.getDefaultLogger().println("Database connection successfully recreated", 
        			false, true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void startReadOnlyTransaction()
    {
        try
        {
            // Read-only work uses version access, not a transaction; commitTransaction and
            // abortTransaction end it with endVersionAccess.
            mConnection.startVersionAccess();
        }
        catch (MtException mte)
        {
        	// Name lookup and close are best effort; any failure is ignored so the rebuild still
        	// happens.
        	String dbName = null;
        	try {
        		dbName = mConnection.getName();
				mConnection.close();
			} catch (Exception e) {}
			
        	// Uses the logger named after the database if one exists, otherwise the default
        	// logger.
        	Logger log = dbName == null ? Logger.getDefaultLogger() : Logger.getLogger(dbName);
        	if (log == null)
        	{
        		log = Logger.getDefaultLogger();
        	}
        	
        	log.println("Database connection error starting read only transaction: " + mte, 
        			false, true);
        	log.println(mte);
    
        	mConnection = new MtDatabase(mDatabaseURL, new MtPackageObjectFactory(PERSIST_PACKAGES_MAP));
        	if (mAggressiveLockingPolicyEnabled)
        	{
        		mConnection.setOption(3, 1);
        	}
        	
        	// set the timeout for the db connection
	        mConnection.setOption(1, 
	                	mTimeoutMS);
	        
	        // enable the jdbc pool
	        mConnection.setOption(5, 256);
	        
        	mConnection.open(mDBUserID, mDBPassword);
        	mConnection.startVersionAccess();
        	Logger.getDefaultLogger().println("Database connection successfully recreated", 
        			false, true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void commitTransaction()
    {
        // Commits an update, ends a read-only access, and only logs when neither is running, so a
        // second commit does not throw.
        if (mConnection.isTransactionInProgress())
        {
            mConnection.commit();
        }
        else if (mConnection.isVersionAccessInProgress())
        {
            mConnection.endVersionAccess();
        }
        else
        {
        	Logger.getDefaultLogger().println(Thread.currentThread().getName() +
        			" Warning: DBConnectionMatisse can not commit connection: "
        			+ mConnection, false, true);
        }
    }


    /** {@inheritDoc} */
    @Override
    public void abortTransaction()
    {
        // Does nothing when no transaction or version access is in progress.
        if (mConnection.isTransactionInProgress())
        {
            mConnection.rollback();
        }
        else if (mConnection.isVersionAccessInProgress())
        {
            mConnection.endVersionAccess();
        }
    }

   /** {@inheritDoc} */
    @Override
    public void open()
    {
        // Safe to call repeatedly; an open connection is left as it is.
        if (!mConnection.isConnectionOpen())
        {
        	mConnection.open(mDBUserID, mDBPassword);
        }
    }
    
   /** {@inheritDoc} */
    @Override
    public boolean isOpen()
    {
        return mConnection.isConnectionOpen();
    }

    /** {@inheritDoc} */
    @Override
    public void close()
    {
        // Pending work is rolled back before closing; a closed connection is left untouched.
        if (mConnection.isConnectionOpen())
        {
            abortTransaction();
            mConnection.close();
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isTransactionInProgress()
    {
       return mConnection.isTransactionInProgress() 
           || mConnection.isVersionAccessInProgress();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isUpdateTransactionInProgress()
    {
       return mConnection.isTransactionInProgress();
    }

    /** {@inheritDoc} */
    @Override
    public Connection getJDBCConnection()
    {
        return mConnection.getJDBCConnection();
    }

    /** {@inheritDoc} */
    @Override
    public void setAggressiveLockingPolicyEnabled(boolean isEnabled)
    {
        // Takes effect at the next startUpdateTransaction, not on a transaction already running.
        mAggressiveLockingPolicyEnabled = isEnabled;
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isAggressiveLockingPolicyEnabled()
    {
        return mAggressiveLockingPolicyEnabled;
    }
    
}
