/*
 * Creates a new customer account and seeds its clinic and users on a server, all from system
 * properties loaded by processArgs. The privileged action first registers the customer account. It
 * then passes the account UUID from that response to the clinic seed request, reads the account
 * back and wraps it in a RequestResponse. main logs the account ID, business name and email, with
 * an admin label when the AdminUser property is true, or otherwise the translated result code.
 */
package com.dordenia.admin.database;

import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.request.CreateClinicDBSeedSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSRResponse;
import com.dordenia.server.request.GetAccountResponse;
import com.dordenia.server.request.GetAccountSR;
import com.dordenia.server.util.Logger;

import java.security.PrivilegedExceptionAction;

/**
 * This class creates a seed structure for a new server deployment. 
 */
public class DBSeedCustomerDatabase extends DBBaseCustomerAction {
	private static String requiredProperties[] = { 
		"CustomerName",
		"CustomerEmailAddress",
		"PartnerID",
		"PartnerCustomerAccountID",
		"HostURL",
		"PersonalName",
		"ServerName",
		"ServerPort",
		"PaymentProcessorCode",
		"CurrencyCode",
		"TimeZone",
	};
	/**
	 * Used for both required and optional arguments, so a properties path is the only argument
	 * accepted.
	 */
	private static String noArguments[] = {	};
	
	/**
	 * DBSeedCustomerDatabase constructor
	 */
	protected DBSeedCustomerDatabase() {
		super(DBSeedCustomerDatabase.class.getSimpleName());
	}

	/**
	 * Generates a seed database for a server
	 * @param args [0] - property file name
	 */
	public static void main(String[] args) {
		final DBSeedCustomerDatabase command = new DBSeedCustomerDatabase();
		if (command.processArgs(args, noArguments, noArguments, requiredProperties)) {
			try {
				// AdminUser is not among the required properties; if it is absent, parseBoolean
				// gets null and returns false.
				final boolean adminUser = Boolean.parseBoolean(System.getProperty("AdminUser"));
				RequestResponse gaR = (RequestResponse)command.processAction(new PrivilegedExceptionAction<Object>() {
					@Override
					public Object run() throws Exception {
						// The padding ensures at least three tokens. "Ann Lee" splits to Ann, Lee,
						// -, -, so the last name is Lee. "Ann Marie Lee" gives Lee. A single word
						// "Ann" gives "-" as the last name.
						String[] personalName = (System.getProperty("PersonalName") + " - - ").split(" ");
						// Create the request to create a new customer
						String partnerId = System.getProperty("PartnerID", "SamplePartner");
						CreateCustomerAccountRegistrationSR ccaSR = new CreateCustomerAccountRegistrationSR(System.getProperty("ServerName"));
						if (adminUser) {
							// The admin path ignores CustomerName, although processArgs still
							// requires it.
							ccaSR.setCustomerName("IBL Administration");
						} else {
							ccaSR.setCustomerName(System.getProperty("CustomerName"));
						}
						ccaSR.setCustomerEmailAddress(System.getProperty("CustomerEmailAddress"));
						ccaSR.setPartnerID(partnerId);
						ccaSR.setPartnerCustomerAccountID(System.getProperty("PartnerCustomerAccountID"));
						ccaSR.setDatabase(System.getProperty("DbName"));
						ccaSR.setFirstName(personalName[0]);
						ccaSR.setLastName(personalName[2].equals("-") ? personalName[1] : personalName[2]);
						// A TimeZone that is not numeric throws NumberFormatException before any
						// request is sent; it is caught and logged in main.
						ccaSR.setTimeZone(Float.parseFloat(System.getProperty("TimeZone", "-4.0")));
						ccaSR.setTermAcceptedIpAddress("0.0.0.0");
						ccaSR.setPaymentProcessorCode(System.getProperty("PaymentProcessorCode"));
						ccaSR.setCurrencyCode(System.getProperty("CurrencyCode"));
						ccaSR.setFeatureActivationLevel(PricePackageAuthRuleSet.PricePackageLevel.GOLD);					
						// The returned account UUID links the clinic seed and the account lookup
						// below to this registration.
						CreateCustomerAccountRegistrationSRResponse ccaResponse
							= command.getServer().getCustomerManager().createCustomerAccountRegistration(ccaSR);
						// Create the clinic
						CreateClinicDBSeedSR ccrSR = new CreateClinicDBSeedSR(System.getProperty("ServerName"));
						// A ServerPort that is not an integer throws here, after the account
						// registration has already been sent.
						ccrSR.setServerPort(Integer.parseInt(System.getProperty("ServerPort")));
						ccrSR.setHostURL(System.getProperty("HostURL"));
						ccrSR.setCustomerAccountUuid(ccaResponse.getCustomerAccountUuid());
						ccrSR.setAdminUser(Boolean.parseBoolean(System.getProperty("AdminUser")));
						command.getServer().getCustomerManager().createClinicUserDBSeed(ccrSR);
						// Get the customer information
						GetAccountSR gaSR = new GetAccountSR(System.getProperty("ServerName"));
						// GetAccountSR takes the UUID as a string, so it is converted with
						// toString.
						gaSR.setCustomerAccountUuid(ccaResponse.getCustomerAccountUuid().toString());	
						return new RequestResponse(command.getServer().getCustomerManager().getCustomerAccount(gaSR));
					}
				});
				if ((gaR != null) && gaR.isOkay()) {
					GetAccountResponse ar = (GetAccountResponse)gaR.getDetail();
					if (adminUser) {
						// The fourth argument is printed first, giving "[IBL
						// Admin]:id:name:email".
						Logger.getDefaultLogger().println(String.format("%4$s:%1$s:%2$s:%3$s", ar.getAccountId(), ar.getBusinesssName(), ar.getBusinessEmail(), "[IBL Admin]"));
					} else {
						Logger.getDefaultLogger().println(String.format("%1$s:%2$s:%3$s", ar.getAccountId(), ar.getBusinesssName(), ar.getBusinessEmail()));
					}
				} else if (gaR != null){
					// Only result codes 0 to 30 have names; any other code prints as "unknown".
					Logger.getDefaultLogger().println(String.format("getCustomerAccount response code: %1$d (%2$s)", gaR.getResultCode(), command.translateResponseCode(gaR.getResultCode())));
				}
			} catch (Exception e) {
				Logger.getDefaultLogger().println(e, true);
			} finally {
				Logger.getDefaultLogger().println("Processing complete");
			}
		}
	}
}
