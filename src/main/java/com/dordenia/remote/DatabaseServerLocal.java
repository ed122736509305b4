/*
 * Builds a DBManager from the connection settings, opens it right away, and then creates ten local
 * managers that each receive that same DBManager. The user and customer managers are not built
 * here; they come from the caller and are stored as given. The getters return the fields set in
 * the constructor. The lifecycle and locking methods delegate straight to the one DBManager, so
 * closing, reopening or changing the locking policy here acts on the instance that every built
 * manager was given.
 */
package com.dordenia.remote;

import com.dordenia.remote.util.ServerDatabaseStatus;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.manager.AppointmentManagerLocal;
import com.dordenia.server.manager.BillingManagerLocal;
import com.dordenia.server.manager.ClinicManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.EdiManagerLocal;
import com.dordenia.server.manager.FormManagerLocal;
import com.dordenia.server.manager.PatientManagerLocal;
import com.dordenia.server.manager.ResourceManagerLocal;
import com.dordenia.server.manager.ScheduleSharingManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.manager.UtilityManagerLocal;
import com.dordenia.server.manager.WorkFlowManagerLocal;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;

/**
 * Opens a DBManager and holds the local managers built on top of it.
 */
public class DatabaseServerLocal {
    private ResourceManagerLocal mResourceManager;

    private AppointmentManagerLocal mAppointmentManager;

    private PatientManagerLocal mPatientManager;

    private WorkFlowManagerLocal mWorkFlowManager;
    
    private ClinicManagerLocal mClinicManager;
    
    private BillingManagerLocal mBillingManager;
    
    private UserManagerLocal mUserManager;
    
    private UtilityManagerLocal mUtilityManager;
    
    private FormManagerLocal mFormManager;
    
    private EdiManagerLocal mEdiManager;
    
    private CustomerManagerLocal mCustomerManager;
    
    private ScheduleSharingManagerLocal mScheduleSharingManager;
    
    private DBManager mDBManager;
    
    /**
     * Most parameters are forwarded to DBManager, but not in the order they arrive: the user ID
     * and password go after the publisher, so check the order when adding or moving a parameter.
     */
    public DatabaseServerLocal(DirectoryManager directoryMgr, String databaseAndHostName, String dbUserID,
            String dbPassword, int dbConnections, int dbTimeoutMS, boolean rejectIncompatibleVersionOnUpdate,
            Logger dbLogger, DBEventPublisher publisher, String emailReminderTrailerMsg,
            CustomerManagerLocal customerMgr, UserManagerLocal userMgr,
            boolean isAggressizeLockingPolicyEnabled, int deadlockAbortRetries){
        
        DBManager dbMgr = new DBManager(databaseAndHostName, dbConnections, dbTimeoutMS,
                rejectIncompatibleVersionOnUpdate, dbLogger, publisher, dbUserID, dbPassword,
                isAggressizeLockingPolicyEnabled, deadlockAbortRetries);
        // If open() throws, construction fails before any manager is built. On success the
        // DBManager is already open when the first manager receives it.
        dbMgr.open();
        
        mDBManager = dbMgr;

        mResourceManager = new ResourceManagerLocal(dbMgr);

        // Only the appointment manager gets the directory manager and the email reminder trailer
        // message; the other built managers receive just dbMgr.
        mAppointmentManager = new AppointmentManagerLocal(dbMgr, directoryMgr, emailReminderTrailerMsg);

        mPatientManager = new PatientManagerLocal(dbMgr);

        mWorkFlowManager = new WorkFlowManagerLocal(dbMgr);
        
        mClinicManager = new ClinicManagerLocal(dbMgr);
        
        mBillingManager = new BillingManagerLocal(dbMgr);

        mUtilityManager = new UtilityManagerLocal(dbMgr);

        mFormManager = new FormManagerLocal(dbMgr);

        mEdiManager = new EdiManagerLocal(dbMgr);
        
        mScheduleSharingManager = new ScheduleSharingManagerLocal(dbMgr);
        
        // Stored as supplied rather than built from dbMgr, so close() and open() here do not reach
        // these two managers through this class.
        mUserManager = userMgr;
        
        mCustomerManager = customerMgr;
    }


    public ResourceManagerLocal getResourceManager() {
        return mResourceManager;
    }


    public AppointmentManagerLocal getAppointmentManager() {
        return mAppointmentManager;
    }


    public PatientManagerLocal getPatientManager() {
        return mPatientManager;
    }


    public WorkFlowManagerLocal getWorkFlowManager() {
        return mWorkFlowManager;
    }
	
	
    public ClinicManagerLocal getClinicManager() {
        return mClinicManager;
    }
    
    public BillingManagerLocal getBillingManager() {
        return mBillingManager;
    }
    
    public UserManagerLocal getUserManager() {
        return mUserManager;
    }
    
    public UtilityManagerLocal getUtilityManager() {
        return mUtilityManager;
    }
    
    public FormManagerLocal getFormManager() {
        return mFormManager;
    }
    
    public EdiManagerLocal getEdiManager() {
        return mEdiManager;
    }
    
    public ScheduleSharingManagerLocal getScheduleSharingManager() {
		return mScheduleSharingManager;
	}
    
    public CustomerManagerLocal getCustomerManager() {
        return mCustomerManager;
    }
    
	public DBManager getDBManager() {
		return mDBManager;
	}  
    
    /**
     * close() and open() act on the same DBManager, so open() after close() reuses it rather than
     * building a new one, and every manager keeps its original reference.
     */
    public void close() {
        mDBManager.close();
    }
    
    public void open() {
        mDBManager.open();
    }
    
    /**
     * Reports the DBManager's state, which open() and close() on this class both change.
     */
    public boolean isClosed() {
        return mDBManager.isClosed();
    }
    
    public ServerDatabaseStatus getServerDatabaseStatus() {
        return mDBManager.getServerDatabaseStatus();
    }
    
    /**
     * Overrides the flag first given to the DBManager constructor, on the one instance that all
     * the built managers share.
     */
    public void setAggressizeLockingPolicyEnabled(boolean isAggressizeLockingPolicyEnabled) {
    	mDBManager.setAggressizeLockingPolicyEnabled(isAggressizeLockingPolicyEnabled);
    }
    
    public boolean isAggressizeLockingPolicyEnabled() {
    	return mDBManager.isAggressizeLockingPolicyEnabled();
    }
}
