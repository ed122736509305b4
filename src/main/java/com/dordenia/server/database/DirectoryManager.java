/*
 * Looks up users and customer profiles to decide which clinic database a user should use, returns
 * a clinic's customer account, and keeps named global sequence counters. Each lookup wraps its
 * work in an anonymous IDBReadOnlyCommand passed to DBManager.executeReadOnlyTransaction, which
 * runs it and hands back its result to cast. Inside, getCurrentDB is cast to MtDatabase, and the
 * persistent classes are queried from it. The sequence methods either run through
 * executeUpdateTransaction or act on getCurrentDB directly.
 */
package com.dordenia.server.database;

import com.dordenia.persist.customer.ClinicPatientReferenceP;
import com.dordenia.persist.customer.ClinicUserP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.persist.customer.CustomerProfileP;
import com.dordenia.persist.customer.GlobalSequenceP;
import com.dordenia.persist.customer.MembershipUserP;
import com.dordenia.persist.customer.UserP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.UserMessage;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;

import java.util.HashMap;

/**
 * This class handles the operations for the Directory.
 */

public class DirectoryManager extends DBManager {
	/**
	 * All settings go unchanged to DBManager, which owns the connection pool, timeouts, locking
	 * policy and deadlock retries.
	 */
	public DirectoryManager(String databaseAndHostName, int connectionPoolSize,int timeoutMS,
					        boolean rejectIncompatibleVersionOnUpdate, Logger logger, 
							DBEventPublisher eventPublisher, String dbUserID, String dbPassword,
							boolean isAggressizeLockingPolicyEnabled, int deadlockAbortRetries){
		        
		  super(databaseAndHostName, connectionPoolSize,timeoutMS, rejectIncompatibleVersionOnUpdate, logger,
			    eventPublisher, dbUserID, dbPassword, isAggressizeLockingPolicyEnabled,deadlockAbortRetries);
	}
	
	/**
	 * Reports failures as response codes rather than exceptions, and on success gives code 0 with
	 * the database name of the chosen profile.
	 */
	public RequestResponse lookupClinicDatabase(final String username, final String customerID) throws PersistenceException {
		return (RequestResponse) super.executeReadOnlyTransaction(new IDBReadOnlyCommand(){
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				UserP userP = UserP.lookupName(db, username);
				if (userP == null)
				  return new RequestResponse(10);
				
				CustomerProfileP targetCustomerProfileP = null;
				// A target is looked up only when customerID passes isValid. An unknown target and
				// a target the user is not authorized for both give code 9.
				if (StringUtilities.isValid(customerID)) {
				  targetCustomerProfileP = CustomerProfileP.lookupCustomerProfileCustomerId(db, customerID);
				  if ((targetCustomerProfileP == null) || (!userP.isAuthorizedForClinic(new ClinicDBKey(targetCustomerProfileP.getClinicId()))))
				    return new RequestResponse(9);
				}
				
				// The home profile comes from the default clinic user's clinic, or from the
				// neutral clinic key when there is none. It is required even when a valid target
				// was found, so a user without a home profile gets code 9 for any target.
				CustomerProfileP homeCustomerProfileP = 
					userP.getCustomerProfile((userP.getDefaultClinicUser() == null) ? CustomerProfile.NEUTRAL_CLINIC_KEY : userP.getDefaultClinicUser().getClinicKey());
				if (homeCustomerProfileP == null)
				  return new RequestResponse(9);
				if (targetCustomerProfileP == null)
				  targetCustomerProfileP = homeCustomerProfileP;
				return new RequestResponse(0, targetCustomerProfileP.getDbName());
			}
		});
   	}			   	

	/**
	 * Unlike lookupClinicDatabase, a missing profile and a profile without an account both throw
	 * PersistenceException(0) instead of returning a code.
	 */
	public RequestResponse lookupCustomerAccount(final ClinicDBKey clinicKey) throws PersistenceException {
		return (RequestResponse) super.executeReadOnlyTransaction(new IDBReadOnlyCommand(){
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();				
				CustomerProfileP profileP = CustomerProfileP.lookupCustomerProfileClinicId(db, clinicKey);
				CustomerAccountP acctP = (profileP == null) ? null : profileP.getCustomerAccount();
				if (acctP == null)
					throw new PersistenceException(0);
				else {
					// The caller receives the transient form from getTransient, not the persistent
					// object.
					CustomerAccount acct = (CustomerAccount) acctP.getTransient();
					return new RequestResponse(0, acct);
				}
			}
		});
   	}			   	

	/**
	 * Returns a four-element array: a map from clinic key to database name, the server port as
	 * Integer, the server name and the host URL. Every failure is thrown as a PersistenceException
	 * wrapping a RequestResponse.
	 */
	public Object [] lookupCustomerProfileInfo(final LogonCR logonCR) throws PersistenceException {
		return (Object[]) super.executeReadOnlyTransaction(new IDBReadOnlyCommand(){
			// Needed because the map is built with a raw HashMap constructor.
			@SuppressWarnings("unchecked")
			public Object execute(DBManager manager) throws PersistenceException {
				MtDatabase db = (MtDatabase) manager.getCurrentDB();
				UserP userP = UserP.lookupName(db, logonCR.getRequestUserName());
				if (userP == null)
				  throw new PersistenceException(new RequestResponse(10));
				
				CustomerProfileP targetCustomerProfileP = null;
				// The check uses isBlank here, whereas lookupClinicDatabase uses isValid.
				if (! StringUtilities.isBlank(logonCR.getTargetClinicCustomerId())) {
				  targetCustomerProfileP = CustomerProfileP.lookupCustomerProfileCustomerId(db, logonCR.getTargetClinicCustomerId());
				  if ((targetCustomerProfileP == null) || (! userP.isAuthorizedForClinic(new ClinicDBKey(targetCustomerProfileP.getClinicId()))))
				    throw new PersistenceException(new RequestResponse(9));
				}
				
				HashMap<ClinicDBKey, String> clinicDbMap = new HashMap(13);
				// Member access takes its connection details from the neutral-clinic profile. The
				// target checked above can still fail the call, but its profile is not used on
				// this path.
				if (logonCR.isMemberAccess()) {
				  CustomerProfileP homeCustomerProfileP = 
					userP.getCustomerProfile(CustomerProfile.NEUTRAL_CLINIC_KEY);
				  if (homeCustomerProfileP == null)
				    throw new PersistenceException(new RequestResponse(
						44, new UserMessage(10)));
				  MembershipUserP membershipUserP = userP.getMembershipUser();
				  if (membershipUserP == null)
				    throw new PersistenceException(new RequestResponse(10));
				  // A patient reference whose clinic has no profile is skipped. Several references
				  // to the same clinic collapse into one map entry.
				  for (ClinicPatientReferenceP patRef : membershipUserP.getAuthorizedClinicPatients()) {
					CustomerProfileP profile = CustomerProfileP.lookupCustomerProfileClinicId(db, patRef.getClinicId());
					if (profile != null)
					  clinicDbMap.put(new ClinicDBKey(patRef.getClinicId()), profile.getDbName());  
				  }
				  Object[] clinicDbMapPortServerNameAndHost = { clinicDbMap, new Integer(homeCustomerProfileP.getServerPort()), 
					    									   homeCustomerProfileP.getServerName(), homeCustomerProfileP.getHostURL() };
				  return clinicDbMapPortServerNameAndHost;				  
				}
				
				
				// Outside member access the user must have a default clinic user. Otherwise the
				// call fails with code 9 even if a valid target was given.
				ClinicUserP defaultClinicUser = userP.getDefaultClinicUser();
				if (defaultClinicUser == null)
				  throw new PersistenceException(new RequestResponse(9));
				CustomerProfileP homeCustomerProfileP = 
					userP.getCustomerProfile(defaultClinicUser.getClinicKey());
				if (homeCustomerProfileP == null)
				  throw new PersistenceException(new RequestResponse(9));
				if (targetCustomerProfileP == null)
				  targetCustomerProfileP = homeCustomerProfileP;
				// The chosen profile, whether target or home, must not be the neutral clinic. For
				// example, a user whose default clinic is neutral and who names no target fails
				// here.
				if (CustomerProfile.NEUTRAL_CLINIC_KEY.equals(targetCustomerProfileP.getClinicKey()))
				    throw new PersistenceException(new RequestResponse(
				        new UserMessage(11)));	
				// On this path the map always holds exactly one entry.
				clinicDbMap.put(targetCustomerProfileP.getClinicKey(), targetCustomerProfileP.getDbName());
				Object[] clinicDbMapPortServerNameAndHost = { clinicDbMap, new Integer(targetCustomerProfileP.getServerPort()), 
						                                     targetCustomerProfileP.getServerName(), targetCustomerProfileP.getHostURL() };
				return clinicDbMapPortServerNameAndHost;				  
			}
		});
   	}			   	
	
	/**
	 * Creates the sequence on first use of an unknown type. It starts no transaction of its own
	 * and works on whatever getCurrentDB returns.
	 */
	public int getNextGlobalID(String globalType){
		MtDatabase db = (MtDatabase) getCurrentDB();
		GlobalSequenceP seq = GlobalSequenceP.lookupGlobalType(db, globalType);
		if (seq == null)
		  seq = new GlobalSequenceP(db, globalType);
		return seq.releaseNext();
	}
		
	/**
	 * Runs the same create-or-set step as setSequenceNumberTIP, but inside
	 * executeUpdateTransaction.
	 */
	public void setSequenceNumber(ClinicDBKey clinicKey, final String globalType, final int value) throws PersistenceException {
		IDBUpdateCommand command = new IDBUpdateCommand(){
			public Object execute(DBManager manager){
				MtDatabase db = (MtDatabase) getCurrentDB();
				GlobalSequenceP seq = GlobalSequenceP.lookupGlobalType(db, globalType);
				if (seq == null)
				  seq = new GlobalSequenceP(db, globalType);
				seq.setNext(value);
				return null;
			}
		
			// Both change times are reported as 0, and clearLocalMembers has nothing to reset
			// because the command holds only the captured final parameters.
			public long getCurrentChangeTime(MtDatabase db){return 0;}

			public long getPreviousChangeTime(){return 0;}
			 
			public void clearLocalMembers(){
		    }							
		};
		 
		executeUpdateTransaction(command);
	}
	
	/**
	 * Makes the same change as setSequenceNumber without wrapping it in executeUpdateTransaction,
	 * acting directly on getCurrentDB.
	 */
	public void setSequenceNumberTIP(ClinicDBKey clinicKey, final String globalType, final int value) throws PersistenceException {
		MtDatabase db = (MtDatabase) getCurrentDB();
		GlobalSequenceP seq = GlobalSequenceP.lookupGlobalType(db, globalType);
		if (seq == null)
		  seq = new GlobalSequenceP(db, globalType);
		seq.setNext(value);
	}		
	
}
