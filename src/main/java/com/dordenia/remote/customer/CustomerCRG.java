/*
 * Holds the client request types for customer data: each one carries its parameters, runs
 * `process` against a `DatabaseServerLocal` by calling that server's customer manager, and wraps
 * the result in a `RequestResponse`. Each type also reports through `getLoggingLevel` whether it
 * is a read-only, query or update request. Most types simply hand a field, or the request itself,
 * to one customer manager method, which then reads the request's getters. Reading billing info
 * does more: it asks every clinic database of the customer for active practitioners and locations
 * since the last invoice, and writes the derived counts back onto the billing info before
 * returning it. The no-argument constructors plus setters let a request be filled in field by
 * field instead of through the argument constructors.
 */
package com.dordenia.remote.customer;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.SessionManager;
import com.dordenia.server.manager.ClinicManagerLocal;
import com.dordenia.server.request.GetUnpaidCustomerInvoiceSRResponse;

import java.util.Date;

/**
 * Client Request Group for Service's Customer database
 */
public class CustomerCRG
{
	/**
	 * Reads a customer account's billing info by UUID and, when the info asks for it, recomputes
	 * the practitioner and location counts from the customer's clinic databases.
	 */
	public static class ReadCustomerBillingInfoCR extends ClientRequest {
		// Fields
		static final long serialVersionUID = 0;
		private String mUuid;

		// Access
		public ReadCustomerBillingInfoCR() {
		}

		public ReadCustomerBillingInfoCR(String customerAccountUUID) {
			// A null UUID is stored as an empty string, so a request built through this
			// constructor never passes null to the lookup; the setter, by contrast, stores
			// whatever it is given.
			mUuid = (customerAccountUUID == null) ? "" : customerAccountUUID;
		}

		public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException {
			SessionManager sessionMgr = SessionManager.getManager();
			
			int practitionerCount = 0;
			int locationCount = 0;
			CustomerBillingInfo customerBillingInfo = dbServer.getCustomerManager().getCustomerBillingInfo(mUuid);
			// When the flag is off, the billing info is returned exactly as the customer manager
			// produced it, with no counting.
			if (customerBillingInfo.isCalculatePractitionerCount()) {
				// Clinic database names and clinic IDs are read as parallel arrays indexed by the
				// same `i`, so the ID array must be at least as long as the name array.
				for (int i = 0; i < customerBillingInfo.getClinicDbNames().length; i++) {
					ClinicDBKey clinicKey = new ClinicDBKey(customerBillingInfo.getClinicIds()[i]);
					// Each clinic can live in its own database, so the session manager resolves a
					// separate database server per clinic by name.
					DatabaseServerLocal dbServerLocal = sessionMgr.getDatabaseServer(customerBillingInfo.getClinicDbNames()[i]);
					if (dbServerLocal == null) {
						// One unknown database name ends the whole request with this error code;
						// counts gathered from earlier clinics are dropped and no billing info is
						// returned.
						return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
	                }
                    ClinicManagerLocal clinicManager = dbServerLocal.getClinicManager();
                    // Looks at activity between the last invoice time and now; row 0 holds
                    // practitioner names and row 1 location names, and only their lengths are
                    // summed across clinics, so a name returned by two clinics is counted twice.
                    String[][] pracAndLocNames = clinicManager.calculateActivePractitionerAndLocationNames(clinicKey, customerBillingInfo.getLastInvoiceDateTime(), new Date());
                    practitionerCount += pracAndLocNames[0].length;
                    locationCount += pracAndLocNames[1].length;
				}
				
				// Counts are floored at 1: if no clinic reports any activity, the billing model
				// still receives 1 practitioner and 1 location rather than 0.
				practitionerCount = (practitionerCount == 0) ? 1 : practitionerCount;
				locationCount = (locationCount == 0) ? 1 : locationCount;
				
				customerBillingInfo.setPractitionerCount(practitionerCount);
				CustomerBillingModel customerBillingModel = customerBillingInfo.getCustomerBillingModel();

				// Both the full-rate count and the block count come from the same floored pair,
				// e.g. 0 active practitioners and 3 locations are passed to the model as 1 and 3.
				customerBillingInfo.setFullRatePractitionerCount(customerBillingModel.calculateFullRatePractitionerCount(practitionerCount, locationCount));
				customerBillingInfo.setPractitionerBlockCount(customerBillingModel.calculatePractitionerBlockCount(practitionerCount, locationCount));
				customerBillingInfo.setLocationCount(locationCount);
			}
			
			// The billing info object from the manager is updated in place and returned whether or
			// not the counts were recalculated.
			return new RequestResponse(customerBillingInfo);
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public String getUuid() {
			return mUuid;
		}

		public void setUuid(String uuid) {
			mUuid = uuid;
		}

	}

    /**
     * Looks up the country settings for one country code through the customer manager.
     */
    public static class ReadCustomerCountryCR extends ClientRequest
    {
        // Fields
        static final long serialVersionUID = 0;
        private CountryCode mCountryCode;
        
        // Access
        public ReadCustomerCountryCR() { }
        public ReadCustomerCountryCR( CountryCode countryCode ) { mCountryCode = countryCode; }
        public RequestResponse process( DatabaseServerLocal dbServer ) throws PersistenceException { return new RequestResponse( dbServer.getCustomerManager().getCustomerCountry(mCountryCode)); }
        public int getLoggingLevel() { return LL_READ_ONLY; }
        public CountryCode getCountryCode() { return mCountryCode; }
        public void setCountryCode( CountryCode countryCode ) { mCountryCode = countryCode; }
    }

     /**
      * Saves a customer account; the request itself goes to the manager, which reads the account
      * through `getCustomerAccount`.
      */
     public static class UpdateCustomerAccountCR extends ClientRequest
     {
         // Fields
         static final long serialVersionUID = 0;
         CustomerAccount mCustomerAccount;
        
         // Access
         public UpdateCustomerAccountCR() { }
         public UpdateCustomerAccountCR( CustomerAccount customerAccount ) { mCustomerAccount = customerAccount; }
         public RequestResponse process( DatabaseServerLocal dbServer ) throws PersistenceException { return new RequestResponse( dbServer.getCustomerManager().updateCustomerAccount(this)); }
         public int getLoggingLevel() { return LL_UPDATE; }
         public CustomerAccount getCustomerAccount() { return mCustomerAccount; }
         public void setCustomerAccount( CustomerAccount customerAccount ) { mCustomerAccount = customerAccount; }
     }

     /**
      * Changes an account's feature level, held as an int code rather than the price package level
      * enum.
      */
     public static class UpdateCustomerAccountFeatureLevelCR extends ClientRequest
     {
         // Fields
         static final long serialVersionUID = 0;
         private int mFeatureLevel;
         /**
          * Boxed types let these counts hold null; the constructor stores them unchanged.
          */
         private Integer mUserEnteredBillablePractitionerCount;
         private Integer mUserEnteredBillableLocationCount;

         // Access
         public UpdateCustomerAccountFeatureLevelCR() { }
         public UpdateCustomerAccountFeatureLevelCR( PricePackageAuthRuleSet.PricePackageLevel featureActivationLevel, Integer userEnteredBillablePractitionerCount, Integer userEnteredBillableLocationCount ) {
             // Converts the enum level to its int code through
             // `PricePackageAuthRuleSet.toLevelCode`.
             setFeatureActivationLevel( featureActivationLevel );
             mUserEnteredBillablePractitionerCount = userEnteredBillablePractitionerCount;
             mUserEnteredBillableLocationCount = userEnteredBillableLocationCount;
         }
         public RequestResponse process( DatabaseServerLocal dbServer ) throws PersistenceException { return new RequestResponse( dbServer.getCustomerManager().updateCustomerAccountFeatureLevel(this)); }
         public int getLoggingLevel() { return LL_UPDATE; }
         public void setFeatureActivationLevel( PricePackageAuthRuleSet.PricePackageLevel level ) { setFeatureLevel( PricePackageAuthRuleSet.toLevelCode( level )); }
         public int getFeatureLevel() { return mFeatureLevel; }
         public void setFeatureLevel( int featureLevel ) { mFeatureLevel = featureLevel; }
         public Integer getUserEnteredBillablePractitionerCount() { return mUserEnteredBillablePractitionerCount;  }
         public void setUserEnteredBillablePractitionerCount( Integer userEnteredBillablePractitionerCount ) { mUserEnteredBillablePractitionerCount = userEnteredBillablePractitionerCount; }
         public Integer getUserEnteredBillableLocationCount() { return mUserEnteredBillableLocationCount; }
         public void setUserEnteredBillableLocationCount( Integer userEnteredBillableLocationCount ) { mUserEnteredBillableLocationCount = userEnteredBillableLocationCount; }
     }

     /**
      * Reads one customer account either by account key or by clinic key; the manager receives the
      * whole request and chooses which key to use.
      */
     public static class ReadCustomerAccountCR extends ClientRequest
     {
         // Fields
         static final long serialVersionUID = 0;
         private ClinicDBKey mClinicKey;
         private CustomerAccountDBKey mCustomerAccountKey;
        
         // Access
         public ReadCustomerAccountCR() { }
         /**
          * Each keyed constructor nulls the other key, so a request built this way carries exactly
          * one key.
          */
         public ReadCustomerAccountCR( CustomerAccountDBKey customerAccountKey ) { mCustomerAccountKey = customerAccountKey; mClinicKey = null; }
         public ReadCustomerAccountCR( ClinicDBKey clinicKey ) { mCustomerAccountKey = null; mClinicKey = clinicKey; }
         public RequestResponse process( DatabaseServerLocal dbServer ) throws PersistenceException { return new RequestResponse( dbServer.getCustomerManager().getCustomerAccount( this )); }
         public int getLoggingLevel() { return LL_READ_ONLY; }
         public ClinicDBKey getClinicKey() { return mClinicKey; }
         public void setClinicKey( ClinicDBKey clinicKey ) { mClinicKey = clinicKey; }
         public CustomerAccountDBKey getCustomerAccountKey() { return mCustomerAccountKey; }
         public void setCustomerAccountKey( CustomerAccountDBKey customerAccountKey ) { mCustomerAccountKey = customerAccountKey; }
     }

    /**
     * Searches customer accounts by customer type, optionally narrowed by customer name or user
     * email, and is logged as a query.
     */
    public static class QueryCustomerAccountCR extends ClientRequest
    {
        // Fields
        static final long serialVersionUID = 0;
        private String mCustomerName;
        private EmailAddress mUserEmail;
        private boolean mClinicCustomerType;
        
        // Access
        public QueryCustomerAccountCR() { mCustomerName = null; mUserEmail = null; }
        public QueryCustomerAccountCR( boolean clinicCustomerType ) { mCustomerName = null; mUserEmail = null; mClinicCustomerType = clinicCustomerType; }
        public QueryCustomerAccountCR( boolean clinicCustomerType, String customerName ) { mClinicCustomerType = clinicCustomerType; mCustomerName = customerName; mUserEmail = null; }
        /**
         * The customer name is left at its default of null here.
         */
        public QueryCustomerAccountCR( boolean clinicCustomerType, EmailAddress userEmail ) { mClinicCustomerType = clinicCustomerType; mUserEmail = userEmail; }
        public RequestResponse process( DatabaseServerLocal dbServer ) throws PersistenceException { return new RequestResponse( dbServer.getCustomerManager().queryCustomerAccounts(this)); }
        public int getLoggingLevel() { return LL_QUERY; }
        public String getCustomerName() { return mCustomerName; }
        public void setCustomerName( String customerName ) { mCustomerName = customerName; }
        public EmailAddress getUserEmail() { return mUserEmail; }
        public void setUserEmail( EmailAddress userEmail ) { mUserEmail = userEmail; }
        public boolean isClinicCustomerType() { return mClinicCustomerType; }
        public void setClinicCustomerType( boolean clinicCustomerType ) { mClinicCustomerType = clinicCustomerType; }
    }
    
    /**
     * Returns only the user messages the manager treats as active, as an array.
     */
    public static class ReadActiveUserMessagesCR extends ClientRequest
    {
        static final long serialVersionUID = 0;
        
        // Access
		public ReadActiveUserMessagesCR() {}
		
        public int getLoggingLevel() { return LL_READ_ONLY; }
        public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException
        {
            UserMessage[] msgs = dbServer.getCustomerManager().getActiveUserMessages();
            return new RequestResponse( msgs );
        }
    }
    
    /**
     * Returns the manager's full list of user messages, not just the active ones.
     */
    public static class ReadUserMessagesCR extends ClientRequest
    {
        static final long serialVersionUID = 0;
        
        // Access
		public ReadUserMessagesCR() {}
		
        public int getLoggingLevel() { return LL_READ_ONLY; }
        public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException
        {
            UserMessage[] msgs = dbServer.getCustomerManager().getUserMessages();
            return new RequestResponse( msgs );
        }
    }
    
    /**
     * Reads a single user message by key; the no-argument constructor leaves the key null until it
     * is set.
     */
    public static class ReadUserMessageCR extends ClientRequest
    {
        static final long serialVersionUID = 0;
        private UserMessageDBKey mUserMessageKey;
        
        // Access
		public ReadUserMessageCR( UserMessageDBKey userMessageKey ) { super(); mUserMessageKey = userMessageKey; }
		public ReadUserMessageCR() { }
		
        public int getLoggingLevel() { return LL_READ_ONLY; }
        public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException
        {
            UserMessage msg = dbServer.getCustomerManager().getUserMessage( mUserMessageKey );
            return new RequestResponse( msg );
        }
    }
    
    /**
     * Saves a user message; the manager reads the message from this request and the response
     * carries the message the manager returns.
     */
    public static class UpdateUserMessageCR extends ClientRequest
    {
        static final long serialVersionUID = 0;
        private UserMessage mUserMessage;
        
        // Access
		public UpdateUserMessageCR() {}
		public UpdateUserMessageCR( UserMessage userMessage ) { super(); mUserMessage = userMessage; }
		
        public int getLoggingLevel() { return LL_UPDATE; }
        public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException
        {
            UserMessage msg = dbServer.getCustomerManager().updateUserMessage(this);
            return new RequestResponse( msg );
        }
        
        public UserMessage getUserMessage() { return mUserMessage; }
        public void setUserMessage( UserMessage userMessage ) { mUserMessage = userMessage; }
    }
    
	/**
	 * Lists customer invoices; the manager reads every filter below through the getters, and the
	 * result is wrapped with an explicit OKAY status.
	 */
	public static class ListCustomerInvoicesCR extends ClientRequest {
		static final long serialVersionUID = 0;

		// Fields
		private int customerAccountID;
		/**
		 * The date range bounds are kept as long values rather than date objects.
		 */
		private long fromStartOfDayDateTime;
		private long toEndOfDayDateTime;
		private String paymentProcessorCode;
		private String countryCode;
		private String invoiceStatus;

		public ListCustomerInvoicesCR(DayDate processingDate) {
		}

		public ListCustomerInvoicesCR() {
		}

		@Override
		public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException {
			CustomerInvoice[] invoices = dbServer.getCustomerManager().listCustomerInvoices(this);
			return new RequestResponse(RequestResponse.OKAY, invoices);
		}

		public int getCustomerAccountID() {
			return customerAccountID;
		}

		public void setCustomerAccountID(int customerAccountID) {
			this.customerAccountID = customerAccountID;
		}

		public long getFromStartOfDayDateTime() {
			return fromStartOfDayDateTime;
		}

		public void setFromStartOfDayDateTime(long fromStartOfDayDateTime) {
			this.fromStartOfDayDateTime = fromStartOfDayDateTime;
		}

		public long getToEndOfDayDateTime() {
			return toEndOfDayDateTime;
		}

		public void setToEndOfDayDateTime(long toEndOfDayDateTime) {
			this.toEndOfDayDateTime = toEndOfDayDateTime;
		}

		public String getPaymentProcessorCode() {
			return paymentProcessorCode;
		}

		public void setPaymentProcessorCode(String paymentProcessorCode) {
			this.paymentProcessorCode = paymentProcessorCode;
		}

		public String getCountryCode() {
			return countryCode;
		}

		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public String getInvoiceStatus() {
			return invoiceStatus;
		}

		public void setInvoiceStatus(String invoiceStatus) {
			this.invoiceStatus = invoiceStatus;
		}

	}

	public static class UpdateDisputedCustomerInvoicesCR extends ClientRequest {
		static final long serialVersionUID = 0;

		// Fields
		private CustomerInvoice[] invoices = {};

		@Override
		public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException {
			dbServer.getCustomerManager().updateDisputedCustomerInvoices(this);

			// Replies with an empty response; nothing from the update is sent back to the client.
			return new RequestResponse();
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

		public CustomerInvoice[] getInvoices() {
			return invoices;
		}

		public void setInvoices(CustomerInvoice[] invoices) {
			this.invoices = invoices;
		}

	}

	/**
	 * Fetches the unpaid invoice for one customer account by UUID.
	 */
	public static class GetUnpaidCustomerInvoiceCR extends ClientRequest {
		static final long serialVersionUID = 0;

		// Fields
		private String customerAccountUUID;

		public GetUnpaidCustomerInvoiceCR(String customerAccountUUID) {
			this.customerAccountUUID = customerAccountUUID;
		}

		public GetUnpaidCustomerInvoiceCR() {
		}

		@Override
		public RequestResponse process(DatabaseServerLocal dbServer) throws PersistenceException {
			GetUnpaidCustomerInvoiceSRResponse request = dbServer.getCustomerManager().getUnpaidCustomerInvoice(getCustomerAccountUUID());
			// Only the invoice is taken from the manager's server-side response and sent back with
			// OKAY status.
			return new RequestResponse(RequestResponse.OKAY, request.getCustomerInvoice());
		}

		public String getCustomerAccountUUID() {
			return customerAccountUUID;
		}

		public void setCustomerAccountUUID(String customerAccountUUID) {
			this.customerAccountUUID = customerAccountUUID;
		}

		public int getLoggingLevel() {
			return LL_READ_ONLY;
		}

	}
}
