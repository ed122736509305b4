/*
 * Deletes a customer's clinic and directory records, and optionally the customer account, from the
 * partner ID and partner customer account ID system properties. main validates the arguments
 * through processArgs and then runs one privileged action. Inside the action a read-only directory
 * transaction resolves the clinic key from account to profile to clinic. The clinic is deleted
 * only if a key was found, and the customer delete always runs. Its response is logged either as
 * account details or as a translated result code.
 */
package com.dordenia.admin.database;

import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.persist.customer.CustomerProfileP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.request.DeleteCustomerClinicSR;
import com.dordenia.server.request.GetAccountResponse;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;

import java.security.PrivilegedExceptionAction;

/**
 * This class deletes the customer's database from the server 
 *
 */
public class DBDeleteCustomerDatabase extends DBBaseCustomerAction {
	/**
	 * Checked against system properties after the properties file is loaded, so each can come from
	 * the file or from the command line.
	 */
	private static String requiredProperties[] = { 
		"PartnerID",
		"PartnerCustomerAccountID",
	};
	/**
	 * With no required arguments, only the properties path is accepted as a positional argument;
	 * an extra plain argument is stored under key "0" and fails as unknown.
	 */
	private static String requiredArguments[] = {
	};
	private static String optionalArguments[] = {
		"--delete-customer-account",
	};
	
	/**
	 * DBDeleteCustomerDatabase constructor
	 */
	public DBDeleteCustomerDatabase() {
		super(DBDeleteCustomerDatabase.class.getSimpleName());
	}
	/**
	 * Returns whether or not to delete the customer's account
	 * @return Whether or not to delete the customer's account
	 */
	public boolean isDeleteCustomerAccount() {
		// The key keeps its leading dashes and any value after "=" is ignored, so
		// "--delete-customer-account=false" still returns true. getArguments is null if
		// processArgs failed, so call this only after it succeeded.
		return super.getArguments().containsKey(optionalArguments[0]);
	}
	
	/**
	 * Static method to delete a customer database from the server
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		final DBDeleteCustomerDatabase command = new DBDeleteCustomerDatabase();
		if (command.processArgs(args, requiredArguments, optionalArguments, requiredProperties)) {
			try {
				// Delete the customer clinic
				RequestResponse gaR = (RequestResponse)command.processAction(new PrivilegedExceptionAction<Object>() {
					@Override
					public Object run() throws PersistenceException {
						DeleteCustomerClinicSR deleteSR = new DeleteCustomerClinicSR(System.getProperty("DbName"));
						deleteSR.setPartnerId(System.getProperty("PartnerID"));
						deleteSR.setPartnerCustomerId(System.getProperty("PartnerCustomerAccountID"));
						deleteSR.setDeleteCustomerAccount(command.isDeleteCustomerAccount());
						deleteSR.setClientAddress("0.0.0.0");
						// The clinic deleted from the database is the one of the customer's profile
						deleteSR.setClinicKey((ClinicDBKey) command.getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
							public Object execute(DBManager manager) throws PersistenceException {
								MtDatabase db = (MtDatabase) manager.getCurrentDB();
								CustomerAccountP accountP = CustomerAccountP.lookupPartnerCustomerId(db, System.getProperty("PartnerID"), System.getProperty("PartnerCustomerAccountID"));
								// A missing account or profile gives a null key, and the clinic
								// delete is skipped.
								CustomerProfileP profileP = (accountP == null) ? null : CustomerProfileP.lookupCustomerProfileAccountUuid(db, accountP.getCustomerAccountUUID());
								return (profileP == null) ? null : profileP.getClinicKey();
							}
						}));
						if (deleteSR.getClinicKey() != null) {
							command.getServer().getClinicManager().deleteClinic(deleteSR);
						}
						// then the customer's directory records (and the account with --delete-customer-account)
						return command.getServer().getCustomerManager().deleteCustomer(deleteSR);
					}
				});
				// The detail is cast to GetAccountResponse, so the delete response must carry that
				// detail type when it succeeds.
				if ((gaR != null) && gaR.isOkay()) {
					GetAccountResponse ar = (GetAccountResponse)gaR.getDetail();
					Logger.getDefaultLogger().println(String.format("%1$s:%2$s:%3$s [%4$s]", ar.getAccountId(), ar.getBusinesssName(), ar.getBusinessEmail(), (ar.isProfileExists() ? "existing profile" : "new profile")));
				} else if (gaR != null){
					Logger.getDefaultLogger().println(String.format("getCustomerAccount response code: %1$d (%2$s)", gaR.getResultCode(), command.translateResponseCode(gaR.getResultCode())));
				}
			} catch (Exception e) {
				// Lookup, delete and cast failures all end here, and the completion line is still
				// logged.
				Logger.getDefaultLogger().println(e, true);
			} finally {
				Logger.getDefaultLogger().println("Processing complete");
			}
		}
	}
}
