/*
 * Manages customer accounts, clinic and membership profiles, users, invoices, billing emails and
 * user messages in a directory database. Nearly every public method wraps its work in a command
 * object and hands it to the DirectoryManager to run as a read-only, update, delete or other
 * transaction. Persistent objects are looked up and changed inside the command, and only transient
 * copies are returned. Registration runs in order: createCustomerAccountRegistration creates the
 * account with billable status 1, then createFirstClinicUserForClinic or createClinicUserDBSeed
 * add the clinic profile and first clinic user. For billing, listBillableCustomers picks the
 * accounts due on a processing day, and invoices are then built, saved and settled by
 * getCustomerInvoice, createCustomerInvoice and updateCustomerInvoice. Receipt emails use five
 * templates that the constructor loads once.
 */
package com.dordenia.server.manager;

import com.dordenia.persist.customer.AccountUserMessageP;
import com.dordenia.persist.customer.ClinicUserP;
import com.dordenia.persist.customer.CountryUserMessageP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.persist.customer.CustomerBillingModelP;
import com.dordenia.persist.customer.CustomerClinicInvoiceP;
import com.dordenia.persist.customer.CustomerCountryP;
import com.dordenia.persist.customer.CustomerProfileP;
import com.dordenia.persist.customer.CustomerReferralSourceTypeP;
import com.dordenia.persist.customer.GlobalUserMessageP;
import com.dordenia.persist.customer.MembershipUserP;
import com.dordenia.persist.customer.UserMessageP;
import com.dordenia.persist.customer.UserP;
import com.dordenia.persist.customer.UserTypeP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerBillingModel;
import com.dordenia.remote.customer.CustomerBillingRegion;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.customer.CustomerSearchResult;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicPatientReference;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserSearchResult;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ReferralDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.EmailPublisher;
import com.dordenia.server.SessionManager;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.database.IDBDeleteCommand;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.database.IDBSafeCommand;
import com.dordenia.server.database.IDBUpdateCommand;
import com.dordenia.server.request.CreateClinicDBSeedSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSRResponse;
import com.dordenia.server.request.CreateCustomerClinicAndUserSR;
import com.dordenia.server.request.CreateCustomerInvoiceSR;
import com.dordenia.server.request.CreateCustomerInvoiceSRResponse;
import com.dordenia.server.request.CreateCustomerMembershipAndUserSR;
import com.dordenia.server.request.DeleteCustomerClinicSR;
import com.dordenia.server.request.GetAccountResponse;
import com.dordenia.server.request.GetAccountSR;
import com.dordenia.server.request.GetCustomerInvoiceSR;
import com.dordenia.server.request.GetUnpaidCustomerInvoiceSRResponse;
import com.dordenia.server.request.RecoverLoginInformationSR;
import com.dordenia.server.request.ReferralSRG;
import com.dordenia.server.request.RegistrationMessage;
import com.dordenia.server.request.UpdateCustomerAccountSR;
import com.dordenia.server.request.UpdateCustomerInvoiceSR;
import com.dordenia.server.util.IOUtils;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.PlainTextEmailTemplate;
import com.dordenia.server.util.SqlQueryBuilder;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtRelationship;
import com.matisse.sql.MtResultSet;

import java.io.IOException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Policy;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Provides methods for creating, reading, updating and deleting customer accounts/profiles/users.
 *  
 * @see CustomerAccount
 * @see CustomerAccountDBKey
 * @see CustomerBillingModel
 * @see CustomerCountry
 * @see CustomerCountryP
 * @see CustomerInvoice
 * @see CustomerProfile
 * @see CustomerProfileDBKey
 * @see CustomerReferralSourceType
 * @see CustomerReferralSourceTypeDBKey
 * @see ReferralDBKey
 * @see UserMessage
 * @see UserMessageDBKey
 * @see CustomerCRG
 * @see ReferralSRG
 */
public class CustomerManagerLocal {
  /**
   * Every transaction and global id in this class goes through this manager, which is fixed at
   * construction.
   */
  private final DirectoryManager directoryManager;
  /**
   * Each template field is filled once in the constructor and stays null if its template file
   * could not be read.
   */
  private final MessageFormat subscriptionReceiptTemplate;
  private final MessageFormat renewalReceiptTemplate;
  private final MessageFormat prebillNotificationTemplate;
  private final MessageFormat paymentReceiptTemplate;
  private final MessageFormat paymentFailedTemplate;  
  
  /**
   * System property holding the number of payment grace days; getUnpaidCustomerInvoice reads it on
   * every call and treats a missing or unparsable value as 0 days.
   */
  private static final String ACCOUNT_PAYMENT_GRACE_IN_DAYS = "account.payment.grace.days";
  /**
   * Pattern for the run-date prefix that logBillingEvent puts on every billing log line:
   * four-digit year, month and day, separated by slashes.
   */
  private static final String BILLING_RUN_DATE_FORMAT = "yyyy/MM/dd";
  /**
   * Pattern used only inside listBillableCustomers to print subscription dates and rolled billing
   * dates in its log lines.
   */
  private static final String BILLING_SUB_DATE_FORMAT = "yyyy/MM/dd hh:mm";
  
  /**
   * The constructor registers a logger under this name, and both email paths write the full text
   * of each customer billing email to it before sending.
   */
  private static final String CUSTOMER_EMAIL_LOG_NAME = "CustomerEmail"; 

  /**
   * Keys passed to IOUtils.readTemplate in the constructor, one for each MessageFormat template
   * field below.
   */
  private static final String TEMPLATE_KEY_SUBSCRIPTION_RECEIPT = "subscription.receipt.template";
  private static final String TEMPLATE_KEY_RENEWAL_RECEIPT = "renewal.receipt.template";
  private static final String TEMPLATE_KEY_PREBILL_NOTIFICATION = "prebill.notification.template";
  private static final String TEMPLATE_KEY_PAYMENT_RECEIPT = "payment.receipt.template";
  private static final String TEMPLATE_KEY_PAYMENT_FAILED = "payment.failed.template";
  
  // source of randomness for generated passwords
  private static final SecureRandom RANDOM = new SecureRandom();
  
  /**
   * Creates a new {@code CustomerManagerLocal} for the given {@code DirectoryManager}.
   * 
   * @param directoryMgr The associated {@code DirectoryManager}.
   */
  public CustomerManagerLocal(DirectoryManager directoryMgr) {
    // Registers the customer-email logger before any billing email can be logged; the flag and
    // number arguments are passed to Logger exactly as written.
    this.directoryManager = directoryMgr;

    // create logger for customer emails
    Logger.addLogger(CUSTOMER_EMAIL_LOG_NAME, new Logger(CUSTOMER_EMAIL_LOG_NAME,
                                                          false, 
                                                          true, 
                                                          4,
                                                          false));

    // initialize templates
    MessageFormat template;
    // Each template is read in its own try block, so one missing file logs a line and nulls only
    // that template while the others still load.
    try {
      template = IOUtils.readTemplate(TEMPLATE_KEY_SUBSCRIPTION_RECEIPT);
    } catch (IOException err) {
      directoryMgr.getLogger().println("Unable to read template file for " + TEMPLATE_KEY_SUBSCRIPTION_RECEIPT);
      template = null;
    }
    // The final field can be assigned only once, so the shared local variable carries each read
    // result or null into its field.
    this.subscriptionReceiptTemplate = template;
    
    try {
      template = IOUtils.readTemplate(TEMPLATE_KEY_RENEWAL_RECEIPT);
    } catch (IOException err) {
      directoryMgr.getLogger().println("Unable to read template file for " + TEMPLATE_KEY_RENEWAL_RECEIPT);
      template = null;
    }
    this.renewalReceiptTemplate = template;

    try {
      template = IOUtils.readTemplate(TEMPLATE_KEY_PREBILL_NOTIFICATION);
    } catch (IOException err) {
      directoryMgr.getLogger().println("Unable to read template file for " + TEMPLATE_KEY_PREBILL_NOTIFICATION);
      template = null;
    }
    this.prebillNotificationTemplate = template;

    try {
      template = IOUtils.readTemplate(TEMPLATE_KEY_PAYMENT_RECEIPT);
    } catch (IOException err) {
      directoryMgr.getLogger().println("Unable to read template file for " + TEMPLATE_KEY_PAYMENT_RECEIPT);
      template = null;
    }
    this.paymentReceiptTemplate = template;

    try {
      template = IOUtils.readTemplate(TEMPLATE_KEY_PAYMENT_FAILED);
    } catch (IOException err) {
      directoryMgr.getLogger().println("Unable to read template file for " + TEMPLATE_KEY_PAYMENT_FAILED);
      template = null;
    }
    this.paymentFailedTemplate = template;
  }
  
  /**
   * Every transaction and global id request in this class goes through this accessor.
   */
  private DirectoryManager getDirectoryManager() {
    return this.directoryManager;
  }

  /**
   * Returns null when the subscription receipt template failed to load; updateCustomerInvoice
   * checks for null before using it.
   */
  public MessageFormat getSubscriptionReceiptTemplate() {
    return this.subscriptionReceiptTemplate;
  }

  public MessageFormat getRenewalReceiptTemplate() {
    return this.renewalReceiptTemplate;
  }

  public MessageFormat getPrebillNotificationTemplate() {
    return this.prebillNotificationTemplate;
  }

  public MessageFormat getPaymentReceiptTemplate() {
    return this.paymentReceiptTemplate;
  }

  /**
   * Returns null when the payment-failed template failed to load at construction.
   */
  public MessageFormat getPaymentFailedTemplate() {
    return this.paymentFailedTemplate;
  }
  
  /**
   * Create a Customer Account Registration.
   * 
   * @param carSR The CreateCustomerAccountRegistrationSR request.
   * @return CreateCustomerAccountRegistrationSRResponse object
   * @throws PersistenceException if an error occurs.
   */
  public CreateCustomerAccountRegistrationSRResponse createCustomerAccountRegistration(
      final CreateCustomerAccountRegistrationSR carSR) throws PersistenceException {
    // The permission check runs before any database work, so a caller without "create" rights on
    // CustomerAccountP gets an AccessControlException and nothing is touched.
    AccessController.checkPermission(new ItemPermission(CustomerAccountP.class.getName(), "create"));

    // The command reads and writes through the current database given by the manager; every lookup
    // and creation below runs inside one executeOtherTransaction call.
    IDBOtherCommand command = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();
        // check if user already exists (not globally unique)
        UserP user = UserP.lookupName(db, carSR.getCustomerEmailAddress());
        // Use the partner customer account id if provided, otherwise use the global id.
        String partnerCustomerAccountID = carSR.getPartnerCustomerAccountID();
        // A global id is taken even when the partner supplies its own customer id; it always
        // becomes the account id. When the partner id is absent, it also becomes the partner
        // customer id, so nextID 1042 gives "1042".
        int nextID = getDirectoryManager().getNextGlobalID("CustomerAccountP");
        if (partnerCustomerAccountID == null) {
          partnerCustomerAccountID = Integer.toString(nextID);
        }

        // Duplicates are found by the pair of partner id and partner customer id; the user check
        // above finds duplicates by email name.
        CustomerAccountP customerAccountP = 
            CustomerAccountP.lookupPartnerCustomerId(db, 
                                                     carSR.getPartnerID(), 
                                                     partnerCustomerAccountID);
        // If user or customers account exist already then throw exception
        if (customerAccountP != null) {
          // Registration message codes by case: account exists and user does not gives 2, both
          // exist gives 3, and only the user exists gives 1. In each case the exception aborts the
          // command before anything is created.
          if (user == null) {
            throw new PersistenceException(
                new RequestResponse(new RegistrationMessage(2))); 
          }
          throw new PersistenceException(
              new RequestResponse(new RegistrationMessage(3)));
        } else if (user != null) {
          throw new PersistenceException(
              new RequestResponse(new RegistrationMessage(1)));
        }
        // Address and name are built from the flat request fields; the title key uses id -1 with
        // the request's title text, and the middle name is left empty.
        Address customerAddress = new Address(carSR.getAddress1(), 
                                              carSR.getAddress2(), carSR.getCity(), 
                                              carSR.getProvince(), carSR.getCountry(), 
                                              carSR.getPostalCode());
        PersonalName userPersonalName = 
            new PersonalName(new PersonalNameTitleTypeDBKey(-1, carSR.getTitle()),
                carSR.getFirstName(), "", carSR.getLastName());
        EntityName userName = new EntityName(userPersonalName);          
        Date now = new Date();
        // Blank email strings become null instead of an EmailAddress, so the account can be
        // created without a customer or business email.
        EmailAddress custEmail = StringUtilities.isBlank(carSR.getCustomerEmailAddress()) ? null : new EmailAddress(carSR.getCustomerEmailAddress());
        EmailAddress busEmail = StringUtilities.isBlank(carSR.getBusinessEmailAddress()) ? null : new EmailAddress(carSR.getBusinessEmailAddress());
        // A new directory's first account also makes the global user message (id 0) that IBL
        // Internal > User Messages edits: no text and already expired, so it shows nowhere yet.
        if (UserMessageP.lookupUserMessageId(db, 0) == null)
          new GlobalUserMessageP(db, 0, "", "", UserMessageP.PRIORITY_OPERATIONAL, now);
        // The same 'now' value is passed for both date arguments, and the account id is nextID.
        // Resource type, currency, processor and feature level come straight from the request.
        customerAccountP = new CustomerAccountP(db, nextID, 
                                                carSR.getCustomerName(), 
                                                custEmail, carSR.getPartnerID(), 
                                                partnerCustomerAccountID, customerAddress, 
                                                busEmail, carSR.getFax(), userName,
                                                carSR.getMobilePhone(), 
                                                carSR.getPhoneNumber(), 
                                                carSR.getRegistrationNumber(), 
                                                carSR.getTermAcceptedIpAddress(), 
                                                now, 
                                                carSR.getTimeZone(), 
                                                carSR.getDatabase(), 
                                                now,
                                                carSR.getPaymentProcessorCode(), 
                                                carSR.getCurrencyCode(),
                                                carSR.getFeatureActivationLevel(),
                                                false, carSR.getResourceTypeName());

        // A referral type is set only when the id is present and not -1; the type object is found
        // from the request's referral key.
        if ( (carSR.getReferralID() != null) && (!carSR.getReferralID().equals(-1)) ){
            customerAccountP.setReferralType(CustomerReferralSourceTypeP.getCustomerReferralSourceTypeP(db, 
                                                                                                        carSR.getReferralDBKey()));
        }

        // Referral details are stored only when non-null and non-empty, so an empty string leaves
        // the account value as constructed.
        if ((carSR.getReferralDetails() != null) && (!carSR.getReferralDetails().isEmpty())) {
            customerAccountP.setReferralDetails(carSR.getReferralDetails());
        }
        
        // Billable status 1 is the only status that listBillableCustomers considers, so this makes
        // the new account eligible for prebilling and invoicing once it has a subscription date.
        customerAccountP.setBillableStatus(1);
        
        // The UUID returned here is what createFirstClinicUserForClinic, getCustomerAccount and
        // the billing methods later use to find this account.
        return new CreateCustomerAccountRegistrationSRResponse(
            customerAccountP.getCustomerAccountID(), customerAccountP.getCustomerAccountUUID());
      }
    };    
    // A PersistenceException carrying a RegistrationMessage leaves this method unchanged, so the
    // caller sees the duplicate-case code.
    return (CreateCustomerAccountRegistrationSRResponse) getDirectoryManager().executeOtherTransaction(command);

  }
  
  /**
   * Recover the Customer Account User login information from Portal DB.
   * 
   * @param request The RecoverLoginInformationSR request.
   * @return RequestResponse object
   */
  public RequestResponse recoverMembershipLoginInformation(
      final RecoverLoginInformationSR request) {
    // The start line is always logged, but the finishing line at the end appears only when
    // validation passes and the transaction does not throw.
    Logger.getDefaultLogger().println("Server started RecoverLoginInformationSR request processing ...");
    
    RequestResponse response = null;   
    
    // Request values are copied into final locals so the anonymous command below can read them.
    final String username = request.getEmailAddress();
    final String firstName = request.getFirstName();
    final String lastName = request.getLastName();
    final DayDate dateOfBirth = request.getDateOfBirth();
    final String postalCode = request.getPostalCode();
    
    // recovery method 2: by user name
    if (StringUtilities.isBlank(username) && (request.getRecoveryMethod() == 2)) {
      // Recovery method 2 works from the user name alone, so a blank email is rejected with code
      // 25 before any password is generated.
      return new RequestResponse(25, "Invalid parameter values.");
    }
    
    // recovery method 1: by name, birth date and postal code
    if ((StringUtilities.isBlank(firstName) || StringUtilities.isBlank(lastName) ||
        StringUtilities.isBlank(postalCode) || (dateOfBirth == null)) &&
        (request.getRecoveryMethod() == 1)) {
      // Recovery method 1 needs first name, last name, postal code and birth date all present; any
      // one missing gives code 25.
      return new RequestResponse(25, "Invalid parameter values.");
    }

    // The password is generated before the transaction; only its digest is stored, while the plain
    // value goes into the email.
    final String newPasswordValue = generateTemporaryPassword();
    final Password newPassword = new Password(newPasswordValue);
    
    try {
      response = (RequestResponse) getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
        public Object execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase) manager.getCurrentDB();
          
          List<UserP> validUsers = new LinkedList<UserP>();
          
          // A recovery method other than 1 or 2 matches no case, leaves validUsers empty, and so
          // returns code 2.
          switch (request.getRecoveryMethod()) {
            case 1: 
              // The query matches on names, birth day and an active membership; the postal code is
              // then checked here against each user's customer account.
              List<UserP> matchingUsers = queryUsers(db, firstName, lastName, dateOfBirth);
              
              // keep the users whose customer account matches the postal code
              for (UserP userP : matchingUsers) {
                // The profile is keyed by the user's default clinic, or by the neutral clinic key
                // when there is no default clinic user. Users with no such profile are skipped,
                // and the postal code comparison ignores case.
                CustomerProfileP profile = userP.getCustomerProfile((userP.getDefaultClinicUser() == null) ? CustomerProfile.NEUTRAL_CLINIC_KEY : userP.getDefaultClinicUser().getClinicKey());
                if (profile != null) {
                  CustomerAccountP customerAccount = profile.getCustomerAccount();
                  
                  if (postalCode.equalsIgnoreCase(customerAccount.getCustomerPostalCode())) {
                    validUsers.add(userP);
                  }
                }                
              }

              break;
              
            case 2:              
              UserP userP = UserP.lookupName(db, username);
              
              if (userP != null) {
                validUsers.add(userP);
              }
              
              break;
          }

          // Exactly one matching user is required: none gives code 2 and more than one gives code
          // 43, and in both cases no password changes.
          if (validUsers.size() == 0) {
            return new RequestResponse(2, "User not found.");
          }
          else if (validUsers.size() > 1) {
            return new RequestResponse(43, "The number of users matching the search conditions exceeds expected results count: [1].");
          }
          
          UserP userP = validUsers.get(0);
          // We require the user to have MembershipUserP info
          MembershipUserP portalUser = userP.getMembershipUser();
          // Only users with membership data are reset; any other user gets code 9.
          if (portalUser != null) {
            // User email is to be not sent if account is not active 
            if (!portalUser.getActive()) {
              // An inactive membership returns code 12 before the password is set, so the stored
              // password stays as it was.
              return new RequestResponse(12);
            }
            // The digest is stored on the linked user record, which is the one lookupName and the
            // login paths read.
            portalUser.getUser().setPassword(newPassword.getPasswordDigestString());
            
              MembershipUser portalMember = portalUser.getTransient();              
              PersonalName targetName = new PersonalName(null, portalMember.getFirstName(), "", portalMember.getLastName()); 
              
              // The email expires one day from now; Calendar.add on DAY_OF_YEAR carries over a
              // year end.
              Calendar expirationDate = Calendar.getInstance();
              expirationDate.add(Calendar.DAY_OF_YEAR, 1);              
              
              Object[] emailParams = new Object[]{newPasswordValue};
              
              // Each email gets a fresh random UUID. The template's single content value is the
              // plain temporary password.
              PlainTextEmailTemplate emailTpl = new PlainTextEmailTemplate(UUID.randomUUID(), "portal.temp.password.template");
              emailTpl.setDbName(db.getName());
              emailTpl.setSubject("SampleApp password reset");
              emailTpl.setTargetName(targetName);
              emailTpl.setTargetEmailAddress(new EmailAddress(portalMember.getEmailAddress()));
              emailTpl.setOriginatingName("Sample Vendor Portal");
              emailTpl.setOriginatingEmailAddress(new EmailAddress("portal@vendor.example"));
              emailTpl.setExpirationDate(expirationDate.getTime());
              emailTpl.setTemplateContentValues(emailParams);
              
              // The email is queued and queue processing is started while the transaction is still
              // open.
              EmailPublisher emailPublisher = SessionManager.getManager().getEmailPublisher();
              emailPublisher.queueEmail(emailTpl);
              emailPublisher.startQueueProcessing();
              
              // On success the result code is 0 and the response carries the member's email
              // address so the client can say where the password went.
              return new RequestResponse(0, portalMember.getEmailAddress());
          }
          
          return new RequestResponse(9);
        }
        
        // Builds one SQL query on the UserP class. First and last name must be equal, the
        // membership birth date must fall between the start and end of the given day (so any time
        // on that day matches), and the membership active attribute must be true.
        private List<UserP> queryUsers(MtDatabase db, String firstName, String lastName, final DayDate dateOfBirth) throws PersistenceException {
          SqlQueryBuilder builder = new SqlQueryBuilder(UserP.getClass(db), null);
                    
          MtRelationship[] memberRelation = new MtRelationship[]{UserP.getMembershipUserRelationship(db)};
          
          builder.addComparisonClause(null, UserP.getFirstNameAttribute(db), SqlQueryBuilder.SqlComparison.EQ, firstName, true);
          builder.addComparisonClause(null, UserP.getLastNameAttribute(db), SqlQueryBuilder.SqlComparison.EQ, lastName, true);
          
          builder.addComparisonClause(memberRelation, MembershipUserP.getBirthDateAttribute(db), SqlQueryBuilder.SqlComparison.GE, SqlQueryBuilder.createStartDayQueryValue(dateOfBirth), false);         
          builder.addComparisonClause(memberRelation, MembershipUserP.getBirthDateAttribute(db), SqlQueryBuilder.SqlComparison.LE, SqlQueryBuilder.createEndDayQueryValue(dateOfBirth), false);         
          
          builder.addComparisonClause(memberRelation, MembershipUserP.getActiveAttribute(db), SqlQueryBuilder.SqlComparison.EQ, Boolean.TRUE.toString(), false);         
          
          List<UserP> users = new LinkedList<UserP>();
          
          Statement stmt = null;
          try {
            stmt = db.createStatement();
            String query = builder.getQueryString();
            // Each result row's first column is the matching UserP object, and all rows are
            // collected before returning.
            MtResultSet rs = (MtResultSet)stmt.executeQuery(query);
            rs.setFetchObjectNumber(0);
            
            while (rs.next()) {
              UserP user = (UserP)rs.getObject(1);
              
              users.add(user);
            }
            rs.close();
            
            return users;
            
          } catch (SQLException e) {
            // The failing query text is logged with the SQL error. getQueryString itself declares
            // SQLException, hence the inner try. The RuntimeException thrown here is not a
            // PersistenceException, so the code-10 handler below does not catch it.
            String dbName = db.getName();
            try {
              Logger.getLogger(dbName).println("SQL query failure.  Error: " + e.getErrorCode() + ' ' + e.getLocalizedMessage() + "  Stmt: " + builder.getQueryString());
            } catch (SQLException e2) {}
            Logger.getLogger(dbName).println(e);
            throw new RuntimeException("SQL query failure.");
          } finally {
            // The statement is closed whether the query succeeds or fails, and errors from close
            // are ignored.
            if (stmt != null) try { stmt.close(); } catch (SQLException e) {}
          }
        }        
      });

    } catch (PersistenceException e) {
      // Any PersistenceException from the transaction becomes result code 10, and the finishing
      // log line is skipped.
      return new RequestResponse(10);
    }   
    
    Logger.getDefaultLogger().println("Server finalized RecoverLoginInformationSR request processing.");
    
    return response;
  }
  
  
  /**
   * Builds a 20-character password, each character drawn with SecureRandom.nextInt(62) from the 62
   * letters and digits. That gives 62^20 possible values, about 119 bits.
   */
  private String generateTemporaryPassword() {
    final String characters = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    final int tmpPassLength = 20;
    
    String password = "";
    
    for (int i = 0; i < tmpPassLength; i++) {
      password = password + characters.charAt(RANDOM.nextInt(characters.length()));
    }
    
    return password;
  }

  /**
   * Create Customer Membership and User objects.
   * 
   * @param sr The request providing common elements to Clinic or Membership.
   * @return MembershipUser object
   * @throws PersistenceException if an error occurs.
   */
  public MembershipUser createCustomerMembershipAndUser(
      final CreateCustomerMembershipAndUserSR sr) throws PersistenceException {
    IDBOtherCommand command = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        // Uses the directory manager's current database, which is the one this directory command
        // runs against.
        DirectoryManager dirMgr = getDirectoryManager();
        final MtDatabase db = (MtDatabase) dirMgr.getCurrentDB();
        PatientDBKey patientKey = sr.getPatientKey();
        // The account name and the user's first and last names all come from the entity name
        // carried on the patient key.
        @SuppressWarnings("deprecation")
        EntityName userName = patientKey.getEntityName();
        
        // check if user already exists (not globally unique)
        UserP userP = UserP.lookupName(db, sr.getMembershipUserName());
        // An existing user is rejected with code 1 only if it already has membership data or a
        // neutral-clinic profile. Otherwise it is reused below and the new profile is appended to
        // it.
        if (userP != null) {
          if (userP.getMembershipUser() != null || 
              userP.getCustomerProfile(CustomerProfile.NEUTRAL_CLINIC_KEY) != null) {
            throw new PersistenceException(
                new RequestResponse(new RegistrationMessage(1)));
          }
        }
        
        // One global id serves as the account id and, turned into a string, as the partner
        // customer id.
        int customerAccountId = dirMgr.getNextGlobalID("CustomerAccountP");
        // Builds the account name as "Last, First Middle". The middle name is added only when a
        // first name is present, so a blank first name leaves just the last name.
        StringBuffer buf = new StringBuffer(userName.getLast());
        if (!StringUtilities.isBlank(userName.getFirst())) {
          buf.append(", ");
          buf.append(userName.getFirst());
          if (!StringUtilities.isBlank(userName.getMiddle())) {
            buf.append(' ');
            buf.append(userName.getMiddle());
          }
        }
        
        Date now = new Date();
        String partnerCustomerId = String.valueOf(customerAccountId);
        PhoneNumber memberPhone = sr.getMembershipPhone();
        // Formats the member phone as country-area-number with an optional " x" extension,
        // skipping blank parts. For example, country "1", area "604", number "5550100" and
        // extension "12" give "1-604-5550100 x12"; a null phone gives an empty string.
        StringBuffer phoneBuf = new StringBuffer();
        if (memberPhone != null) {
          if (memberPhone.getCountryCode().trim().length() > 0) {
            phoneBuf.append(memberPhone.getCountryCode());
            phoneBuf.append('-');
          }
          if (memberPhone.getAreaCode().trim().length() > 0) {
            phoneBuf.append(memberPhone.getAreaCode());
            phoneBuf.append('-');
          }
          phoneBuf.append(memberPhone.getSubscriberNumber());
          if (memberPhone.getExtension().trim().length() > 0) {
            phoneBuf.append(" x");
            phoneBuf.append(memberPhone.getExtension());
          }
        }
        
        // TODO - get yearOfBirth from iOS client
        // TODO - ? Validate private label/restrict partner Id
        EmailAddress custEmail = StringUtilities.isBlank(sr.getMembershipUserName()) ? null : new EmailAddress(sr.getMembershipUserName());
        
        // Unlike registration, business email, fax, database, processor, currency and feature
        // level are null, mobile and registration number are empty, the boolean is true, and the
        // resource type name is empty.
        CustomerAccountP accountP = new CustomerAccountP(db, 
                                                         customerAccountId, 
                                                         buf.toString(), 
                                                         custEmail, 
                                                         sr.getPartnerId(), 
                                                         partnerCustomerId,
                                                         sr.getMembershipAddress(), 
                                                         null, 
                                                         null, 
                                                         userName, 
                                                         "", 
                                                         phoneBuf.toString(), 
                                                         "", 
                                                         sr.getTermsAcceptedIpAddress(),  
                                                         now,
                                                         sr.getTimeZone(), 
                                                         null, 
                                                         now,
                                                         null, 
                                                         null,
                                                         null,
                                                         true,
                                                         "");
        
        // The neutral-clinic profile has empty host and server names and port -1. It is the
        // profile that the duplicate check above and the member filters in queryCustomerAccounts
        // look for.
        CustomerProfileP mbrCustProfileP = new CustomerProfileP(accountP, 
                                                                CustomerProfile.NEUTRAL_CLINIC_KEY,
                                                                "",
                                                                "",
                                                                -1);
        
        // A new user gets the next UserP id and uses the membership user name as both login name
        // and email, with the request's password.
        if (userP == null) {
          int userId = dirMgr.getNextGlobalID("UserP");
          UserCRG.CreateUserAccountCR cr = new UserCRG.CreateUserAccountCR(sr.getMembershipUserName(), 
                                                                           userName.getFirst(), 
                                                                           userName.getLast(), 
                                                                           sr.getMembershipUserName(), 
                                                                           sr.getPassword(), 
                                                                           true,
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           false,
                                                                           false,
                                                                           null);
          userP = new UserP(userId, cr, mbrCustProfileP);
        } else {
          userP.appendProfiles(mbrCustProfileP);
        }
        
        // The clinic's profile supplies the database name for the single clinic-patient reference
        // that ties this member to the patient in that clinic's database.
        CustomerProfileP custProfileP = CustomerProfileP.lookupCustomerProfileClinicId(db, sr.getClinicKey().getID());
        ClinicPatientReference[] refs = new ClinicPatientReference[1];
        refs[0] = new ClinicPatientReference(custProfileP.getDbName(), 
                                             sr.getClinicKey(), 
                                             sr.getPatientKey());
        // The installed security policy must be an XMLPolicyFile, since the cast fails otherwise;
        // it supplies the principal names every membership user receives.
        XMLPolicyFile policyFile = (XMLPolicyFile) Policy.getPolicy(); 
        String[] membershipPrincipalNames = policyFile.getPrincipalNamesForMembershipUser();
        // The membership user is created from the user, the principals and the reference, and only
        // its transient copy leaves the transaction.
        MembershipUserP membershipUserP = new MembershipUserP(userP, membershipPrincipalNames, null, refs);
        
        return membershipUserP.getTransient();
      }
    };
    MembershipUser user = (MembershipUser)getDirectoryManager().executeOtherTransaction(command);
    return user;
  }
  
  /**
   * Create the First Customer Account Clinic.
   * 
   * @param sr The CreateCustomerClinicAndUserSR request.
   * @return ClinicUser object
   * @throws PersistenceException if an error occurs.
   */
  public ClinicUser createFirstClinicUserForClinic(final CreateCustomerClinicAndUserSR sr) throws PersistenceException {
    // The three checks cover the account lookup, the profile creation and the possible user
    // creation that the helper performs.
    final String customerAccountUuid = sr.getCustomerAccountUuid();
    AccessController.checkPermission(new ItemPermission(CustomerAccountP.class.getName(), "list"));
    AccessController.checkPermission(new ItemPermission(CustomerProfileP.class.getName(), "create"));
    AccessController.checkPermission(new ItemPermission(UserP.class.getName(), "create"));
    
    // Passing false means the first clinic user gets only the price-package principals, with no
    // extra admin principals.
    Object[] userObjects = createFirstClinicUserAndProfile(customerAccountUuid,
                                                           sr.getHostURL(),
                                                           sr.getServerName(),
                                                           sr.getServerPort(),
                                                           false);

    // A one-element array holding a RequestResponse means the helper rejected the request (code 4
    // for an existing profile, 6 for no account); it is rethrown so the caller gets the code.
    if (userObjects[0] instanceof RequestResponse) {
      throw new PersistenceException((RequestResponse)userObjects[0]);
    }

    CustomerAccount customerAccount = (CustomerAccount)userObjects[0];
    CustomerProfile customerProfile = (CustomerProfile)userObjects[1];
    ClinicUser clinicUser = (ClinicUser)userObjects[2];

    // Code 2 carries the UUID for the case where the helper returned no account or profile
    // objects.
    if (customerAccount == null || customerProfile == null) {
      throw new PersistenceException(new RequestResponse(2, new String[] { customerAccountUuid }));
    }
    
    return clinicUser;
  }
  
  /**
   * Create the Initial Database Clinic Seed.
   * 
   * @param createClinicRegistrationSR The CreateClinicDBSeedSR request .
   * @return ClinicUser object
   * @throws PersistenceException if an error occurs.
   */
  public ClinicUser createClinicUserDBSeed(CreateClinicDBSeedSR createClinicRegistrationSR) throws PersistenceException {
    // Same flow as createFirstClinicUserForClinic, except that the request's admin flag is passed
    // on, which can add two principals and authorize the user for all clinics.
    final String customerAccountUuid = createClinicRegistrationSR.getCustomerAccountUuid();
    AccessController.checkPermission(new ItemPermission(CustomerAccountP.class.getName(), "list"));
    AccessController.checkPermission(new ItemPermission(CustomerProfileP.class.getName(), "create"));
    AccessController.checkPermission(new ItemPermission(UserP.class.getName(), "create"));
    
    Object[] userObjects = createFirstClinicUserAndProfile(customerAccountUuid,
                                                           createClinicRegistrationSR.getHostURL(),
                                                           createClinicRegistrationSR.getServerName(),
                                                           createClinicRegistrationSR.getServerPort(),
                                                           createClinicRegistrationSR.isAdminUser());

    // A rejection from the helper arrives as a RequestResponse in slot 0 and is rethrown with its
    // code.
    if (userObjects[0] instanceof RequestResponse) {
      throw new PersistenceException((RequestResponse)userObjects[0]);
    }
    CustomerAccount customerAccount = (CustomerAccount)userObjects[0];
    CustomerProfile customerProfile = (CustomerProfile)userObjects[1];
    ClinicUser clinicUser = (ClinicUser)userObjects[2];
    if (customerAccount == null || customerProfile == null) {
      throw new PersistenceException(new RequestResponse(2, new String[] { customerAccountUuid }));
    }
    
    return clinicUser;
  }

  /**
   * Returns either a one-element array with a rejecting RequestResponse, or three transients in
   * the order account, profile, clinic user. Other failures are thrown as PersistenceException
   * from inside the transaction.
   */
  private Object[] createFirstClinicUserAndProfile(final String customerAccountUuid, 
      final String hostUrl,
      final String serverName, 
      final int serverPort, 
      final boolean adminUser) throws PersistenceException {
    Object[] userObjects = (Object[])getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        // Any profile already linked to this account UUID means setup already ran, so code 4 is
        // returned without creating anything.
        CustomerProfileP customerProfile = CustomerProfileP.lookupCustomerProfileAccountUuid(db, customerAccountUuid);
        if (customerProfile != null) {
          // the customer has a profile set therefore account already exists, reject request
          Object[] pObjs = new Object[1];
          pObjs[0] = new RequestResponse(new RegistrationMessage(4));
          return pObjs;
        }
        
        // An unknown UUID returns code 6; the profile check above has already ruled out a second
        // setup.
        CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUuid);
        if (customerAccountP == null) {
            Object[] pObjs = new Object[1];
            pObjs[0] = new RequestResponse(new RegistrationMessage(6));
            return pObjs;
        }
        // The login name is the lower-cased account email, and lookupUserName finds any existing
        // user with it.
        String userName = customerAccountP.getCustomerEmailAddress().toLowerCase();
        UserP userP = UserP.lookupUserName(db, userName);
        // The clinic id comes from the global ClinicP sequence, and the new profile ties that
        // clinic to the account with the given host, server and port.
        int clinicId = getDirectoryManager().getNextGlobalID("ClinicP");
        ClinicDBKey clinicKey = new ClinicDBKey(clinicId);
        CustomerProfileP customerProfileP = new CustomerProfileP(customerAccountP, clinicKey, hostUrl, serverName, serverPort);
        
        // activate the customer account
        customerAccountP.activateAccount(new Date());

        // A missing user is created with a random password. An existing user is reused only if it
        // has no clinic users yet; otherwise code 1 is thrown.
        if (userP == null) {
          userP = createUser(customerAccountP, customerProfileP);
        } else if (userP.getClinicUsersSize() > 0) { // user with clinics detected
          throw new PersistenceException(new RequestResponse(new RegistrationMessage(1)));
        }

        // create the clinic, the customer acount and the clinic user in a single transaction
        Policy p = Policy.getPolicy();
        // Principals are resolved only under an XMLPolicyFile policy; any other policy falls
        // through to the code 7 "File" exception at the end.
        String[] allPrincipals = null;
        if (p instanceof XMLPolicyFile) {
          XMLPolicyFile xpf = (XMLPolicyFile)p;
          // The stored activation level is turned into its transient level code, then into a rule
          // set and its price-package level, and the policy maps that level to principal names.
          // Null names give code 7.
          int levelInt = CustomerAccountP.toTransientClinicFeatureActivationLevel(customerAccountP.getClinicFeatureActivationLevel()).getCode();
          
          PricePackageAuthRuleSet.PricePackageLevel packageLevel = PricePackageAuthRuleSet.getInstance(levelInt).getLevel();
          allPrincipals = xpf.getPrincipalNamesByPricePackageLevel(packageLevel);
          if (null == allPrincipals) {
            throw new PersistenceException(new RequestResponse(new RegistrationMessage(7)));
          }
          
          // The admin case copies the principals into an array two longer and fills the last two
          // slots. For example, 5 principals become 7, with indexes 5 and 6 holding the admin
          // names.
          if (adminUser) {
            String[] tempPrincipals = new String[allPrincipals.length + 2];
            System.arraycopy(allPrincipals, 0, tempPrincipals, 0, allPrincipals.length);
            allPrincipals = tempPrincipals;
            allPrincipals[allPrincipals.length - 2] = "IBLAdminFinance";
            allPrincipals[allPrincipals.length - 1] = "AdminSystem";
          }

          // Each new clinic gets its own user type, with an id from the UserTypeP sequence and the
          // account email as its name, holding the chosen principals.
          int id = getDirectoryManager().getNextGlobalID("UserTypeP");
          UserTypeP newUserType = new UserTypeP(db, clinicKey, id, customerAccountP.getCustomerEmailAddress(), allPrincipals);

          ClinicUserP clinicUserP = new ClinicUserP(clinicKey, userP, newUserType, null, null);
          
          // Set as default linked clinic if none assigned
          if (userP.getDefaultClinicUser() == null) {
            // An existing default clinic is kept, so a reused user's earlier default is not
            // replaced.
            userP.setDefaultClinicUser(clinicUserP);
          }
          clinicUserP.setActive(true);
          // Set the book times to 7 am to 7 pm
          clinicUserP.setLastAppointmentBookFromTime(420);
          // Both book times count minutes after midnight: 7 × 60 = 420 above and 19 × 60 = 1140
          // here.
          clinicUserP.setLastAppointmentBookToTime(1140);
          
          // Set new preferences 
          String[] propNames = clinicUserP.getProfilePropertyNames();
          // Names and values are parallel arrays, so both grow by two and the new entries go at
          // the same two indexes to stay aligned.
          String[] propValues = clinicUserP.getProfilePropertyValues();
          propNames = Arrays.copyOf(propNames, propNames.length + 2);
          propValues = Arrays.copyOf(propValues, propValues.length + 2);
          propNames[propNames.length - 2] = "AutoScrollCapacityView";
          propValues[propValues.length - 2] = "true";
          propNames[propNames.length - 1] = "SelectResourcesAtLocation";
          propValues[propValues.length - 1] = "false";
          clinicUserP.setProfilePropertyNames(propNames);
          clinicUserP.setProfilePropertyValues(propValues);
          
          // The slot order here is the order that both public callers cast.
          Object[] pObjs = new Object[3];
          pObjs[0] = customerAccountP.getTransient();
          pObjs[1] = customerProfileP.getTransient();
          pObjs[2] = clinicUserP.getTransient();
          
          return pObjs;
        }
        throw new PersistenceException(new RequestResponse(new RegistrationMessage(7, "File")));
      }
      
      // Uses the same 20-character, 62-symbol random scheme as generateTemporaryPassword. The
      // value is neither stored in plain form nor returned, and the account email serves as both
      // login name and email.
      private UserP createUser(CustomerAccountP customerAccountP, CustomerProfileP customerProfileP) throws PersistenceException {
        final String characters = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        final int tmpPassLength = 20;
        String password = "";
        for (int i=0; i < tmpPassLength; i++)
        {
            password = password + characters.charAt(RANDOM.nextInt(characters.length()));
        }
        UserCRG.CreateUserAccountCR userCR = new UserCRG.CreateUserAccountCR(customerAccountP.getCustomerEmailAddress(),
                                                                             customerAccountP.getUserFirstName(),
                                                                             customerAccountP.getUserLastName(),
                                                                             customerAccountP.getCustomerEmailAddress(),
                                                                             new Password(password),
                                                                             true,
                                                                             null,
                                                                             new ResourceDBKey[0],
                                                                             null,
                                                                             false,
                                                                             false,
                                                                             null);
        // The clinic key is set on the request so the user is created for the new clinic, and it
        // is also recorded as the user's last clinic.
        ClinicDBKey clinicKey = customerProfileP.getClinicKey();
        userCR.setClinicKey(clinicKey);
        int nextUserId = getDirectoryManager().getNextGlobalID("UserP");
        UserP userP = new UserP(nextUserId, userCR, customerProfileP);
        // Only the admin seed path passes true, which authorizes the user for every clinic.
        userP.setAuthorizedForAllClinics(adminUser);
        userP.setLastClinicId(clinicKey.getID());
        return userP;
      }
    });
    return userObjects;
  }
  
  /**
   * Sets the active related resource users for the given clinic user.
   * 
   * @param customerAccountUuid the customer account UUID whose user is updated
   * @param relatedResourceKeys the active related resource users for this clinic user
   * @param clinicKey the clinic key to search by
   * @throws PersistenceException if an error occurs
   */
  public void linkUserAndResource(final String customerAccountUuid, 
                                  final ResourceDBKey[] relatedResourceKeys, 
                                  final ClinicDBKey clinicKey) throws PersistenceException {
    // The user is found as the lower-cased email of the account with the given UUID, and only its
    // clinic user for the given clinic gets the resource keys.
    AccessController.checkPermission(new ItemPermission(UserP.class.getName(), "update"));
    getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccount = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUuid);
        UserP userP = UserP.lookupUserName(db, customerAccount.getCustomerEmailAddress().toLowerCase());
        ClinicUserP clinicUserP = userP.getClinicUser(clinicKey);
        clinicUserP.updateRelatedResources(relatedResourceKeys);
        return null;
      }
    });
  }
    
  /**
   * Get Customer Account.
   * 
   * @param getAccountSR The GetAccountSR request.
   * @return GetAccountResponse object
   * @throws PersistenceException if an error occurs.
   */
  public GetAccountResponse getCustomerAccount(final GetAccountSR getAccountSR) throws PersistenceException {
    // Read-only lookup of the account and of any profile by the same UUID; user details come from
    // the first user of that profile.
    GetAccountResponse result = (GetAccountResponse) getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        GetAccountResponse response;
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, getAccountSR.getCustomerAccountUuid());
        CustomerProfileP customerProfileP = CustomerProfileP.lookupCustomerProfileAccountUuid(db, getAccountSR.getCustomerAccountUuid());
        String userEmail = null; 
        String userFirstName = null;
        String userLastName = null;
        String userName = null;
        if (customerProfileP != null) {
          UserP[] users = customerProfileP.getUsers();
          // With no profile or no users, the four user fields stay null in the response.
          if (users != null && users.length > 0) {
            userEmail = users[0].getEmailAddress();
            userName = users[0].getName();
            userFirstName = users[0].getFirstName();
            userLastName = users[0].getLastName();
          }
        }
        // TODO - client should be match the account id/partner, otherwise invalid
        if (customerAccountP == null) {
          // A missing account is reported as a PersistenceException with code 0, even when a
          // profile was found.
          throw new PersistenceException(0);
        } else {
          // The account id is sent as a decimal string, and the last argument tells the client
          // whether a profile exists yet.
          response = new GetAccountResponse(Integer.valueOf(customerAccountP.getCustomerAccountID()).toString(),
                                            customerAccountP.getCustomerName(),
                                            customerAccountP.getCustomerEmailAddress(),
                                            userFirstName,
                                            userLastName,
                                            userEmail, 
                                            userName,
                                            customerProfileP != null);
        }
        return response;
      }
    });
    return result;
  }

  /**
   * Get Customer Account.
   * 
   * @param queryAccountCR The QueryCustomerAccountCR request.
   * @return List<CustomerAccount> Retrieve/Query Customer Account
   * @throws PersistenceException if an error occurs.
   */
  @SuppressWarnings("deprecation")
  public CustomerSearchResult[] queryCustomerAccounts(final CustomerCRG.QueryCustomerAccountCR queryAccountCR) throws PersistenceException {
    // Both checks run before either search path, since the results expose account and user data.
    AccessController.checkPermission(new ItemPermission(CustomerAccountP.class.getName(), "query"));
    AccessController.checkPermission(new ItemPermission(UserP.class.getName(), "query"));
    
    // The flag selects clinic accounts or membership accounts in both search paths.
    final boolean isClinicCustomerType = queryAccountCR.isClinicCustomerType();
    // If there is an emailAddress associated then find the account pertaining
    // favour searching user email
    if (queryAccountCR.getUserEmail() != null) {
      IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
        public List<CustomerSearchResult> execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase)manager.getCurrentDB();
          SqlQueryBuilder bldr = new SqlQueryBuilder(UserP.getClass(db), null);
          // The user search compares lower-cased text against user names, which are stored as
          // lower-cased emails.
          String email = queryAccountCR.getUserEmail().getAddress().toLowerCase();
          
          // A one-character search is a prefix match ("a%"), and a longer one matches anywhere
          // ("%ab%").
          if (email.length() == 1) {
            bldr.addComparisonClause(null, UserP.getNameAttribute(db), SqlQueryBuilder.SqlComparison.LIKE, email + "%", true);
          } else {
            bldr.addComparisonClause(null, UserP.getNameAttribute(db), SqlQueryBuilder.SqlComparison.LIKE, "%" + email + "%", true);
          }
          
          // Keyed by account id, so several matching users of one account collapse into one
          // result.
          Map<Integer, CustomerSearchResult> results = new HashMap<Integer, CustomerSearchResult>();
          
          Statement stmt = null;
          try {
            stmt = db.createStatement();
            MtResultSet rs = (MtResultSet)stmt.executeQuery(bldr.getQueryString());
            rs.setFetchObjectNumber(0);
            
            while (rs.next()) {
              UserP userP = (UserP)rs.getObject(1);
              
              ClinicUserP clinicUser = userP.getDefaultClinicUser();
              
              CustomerProfileP profile = null;
              
              // Clinic searches use the profile of the user's default clinic; member searches use
              // the neutral profile and only for users with membership data. Users that yield no
              // profile are skipped.
              if (isClinicCustomerType) {
                if (clinicUser != null) {
                  profile = userP.getCustomerProfile(clinicUser.getClinicKey());                     
                }
              }
              else {
                if (userP.getMembershipUser() != null) {
                  profile = userP.getCustomerProfile(CustomerProfile.NEUTRAL_CLINIC_KEY);
                }
              }
              
              if (profile == null) {
                continue;
              }
              
              CustomerAccountP customerP = profile.getCustomerAccount();
              
              if (customerP == null) {
                continue;
              }
              
              Integer customerID = customerP.getCustomerAccountID();
              
              // A later matching user of an already listed account only raises its matching count;
              // the listed user stays the first one found.
              if (results.containsKey(customerID)) {
                // customer already listed, only the matching users count is updated
                CustomerSearchResult result = results.get(customerID);
                result.setMatchingUsersCount(result.getMatchingUsersCount() + 1);
                
                continue;
              }
              
              CustomerAccount customer = customerP.getTransient();
              List<UserSearchResult> users = new LinkedList<UserSearchResult>();

              UserSearchResult user = new UserSearchResult(userP.getDBKey(), userP.getEmailAddress());                            
              users.add(user);

              // The total walks every profile of the account. A user counts when its default
              // clinic is that profile's clinic, or when the profile is neutral and the user has
              // membership data, so a user qualifying under two profiles is counted twice.
              int totalUsersCount = 0;
              // count all users for this customer for a given clinic from the search keyword
              for (CustomerProfileP profileP : customerP.getCustomerProfiles()) {
                for (UserP profileUserP : profileP.getUsers()) {
                  // find users that may be related to profile (clinic user or membership)
                  ClinicUserP userDefaultClinic = profileUserP.getDefaultClinicUser();
                  ClinicDBKey profileClinicKey = profileP.getClinicKey();
                  
                  // add user profile information IFF both clinic and membership profiles are consistent to customer
                  if ((userDefaultClinic != null) && (profileClinicKey.equals(userDefaultClinic.getClinicKey())) ||
                      ((CustomerProfile.NEUTRAL_CLINIC_KEY.equals(profileClinicKey)) && (profileUserP.getMembershipUser() != null))) {
                    totalUsersCount++;
                  }
                }
              }
              
              // Matching count starts at 1 for the user that found the account; the total is the
              // count computed above.
              CustomerSearchResult result = new CustomerSearchResult(customer, users, 1, totalUsersCount);
              
              results.put(customerID, result);                            
            }
            rs.close();
          } catch (SQLException err) {
            String dbName = db.getName();
            try {
              Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + ' ' + err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
            } catch (SQLException e) {}
            Logger.getLogger(dbName).println(err);
            throw new RuntimeException("SQL query failure.");
          } finally {
            if (stmt != null) try { stmt.close(); } catch (SQLException e) {}
          }
          
          List<CustomerSearchResult> resultList = new ArrayList<CustomerSearchResult>(results.values());
          
          // HashMap order is arbitrary, so results are sorted by account id before returning.
          Collections.sort(resultList, CustomerSearchResult.BY_CUSTOMER_ACCOUNT_ID);
          
          return resultList;
        }
      };

      @SuppressWarnings({ "unchecked" })
      List<CustomerSearchResult> customers = (List<CustomerSearchResult>)getDirectoryManager().executeReadOnlyTransaction(command);
      return customers.toArray(new CustomerSearchResult[0]);          
    } else {
      IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
        public List<CustomerSearchResult> execute(DBManager manager) throws PersistenceException {
          MtDatabase db = (MtDatabase)manager.getCurrentDB();
          SqlQueryBuilder bldr = new SqlQueryBuilder(CustomerAccountP.getClass(db), null);
          // Searches the lower-cased name inside % wildcards, so a null name gives "%%" and
          // matches every account.
          String searchName = "%" + (queryAccountCR.getCustomerName() == null ? "" : queryAccountCR.getCustomerName().toLowerCase()) + "%";
          String clause = SqlQueryBuilder.createClauseComparison(CustomerAccountP.getCustomerNameSearchkeyAttribute(db),
                                                                 SqlQueryBuilder.SqlComparison.LIKE,
                                                                 searchName,
                                                                 true);
          bldr.addComparisonClause(clause);
          // Ordering by account id in the query keeps results in id order, as the email path does
          // by sorting.
          bldr.setOrderBy(CustomerAccountP.getCustomerAccountIDAttribute(db));
          
          List<CustomerSearchResult> results = new ArrayList<CustomerSearchResult>();
          Statement stmt = null;
          try {
            stmt = db.createStatement();
            MtResultSet rs = (MtResultSet)stmt.executeQuery(bldr.getQueryString());
            rs.setFetchObjectNumber(0);
            while (rs.next()) {
              CustomerAccountP customerP = (CustomerAccountP)rs.getObject(1);
              
              // Accounts are kept by profile type: clinic searches need a non-neutral profile and
              // member searches a neutral one.
              if (isClinicCustomerType) {
                if (!calculateClinicCustomer(customerP)) {
                  continue;
                }
              }
              else {
                if (!calculateMemberCustomer(customerP)) {
                  continue;
                }
              }
              
              CustomerAccount customer = customerP.getTransient();
              
              int usersCount = 0;
              List<UserSearchResult> matchingUsers = new LinkedList<UserSearchResult>();
              
              // count all users for this customer account for a given clinic from the search keyword
              for (CustomerProfileP profileP : customerP.getCustomerProfiles()) {
                for (UserP user : profileP.getUsers()) {
                  // find users that may be related to profile (clinic user or membership)
                  ClinicUserP defaultClinic = user.getDefaultClinicUser(); 
                  ClinicDBKey profileClinicKey = profileP.getClinicKey();
                  
                  // add user profile information IFF both clinic and membership profiles are consistent to customer
                  if ((defaultClinic != null) && (profileClinicKey.equals(defaultClinic.getClinicKey())) ||
                      ((CustomerProfile.NEUTRAL_CLINIC_KEY.equals(profileClinicKey)) && (user.getMembershipUser() != null))) {
                    usersCount++;
                    // Only the first counted user is listed, and the matching count is 0 because
                    // no user matched a search term here.
                    if (matchingUsers.size() == 0) {
                      matchingUsers.add(new UserSearchResult(user.getDBKey(), user.getEmailAddress()));
                      }
                    }
                  }
              }
              CustomerSearchResult result = new CustomerSearchResult(customer, matchingUsers, 0, usersCount);
              
              results.add(result);
            }
            
            rs.close();

            return results;
          } catch (SQLException err) {
            String dbName = db.getName();
            try {
              Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + ' ' + err.getLocalizedMessage() + "  Stmt: " + bldr.getQueryString());
            } catch (SQLException e) {}
            Logger.getLogger(dbName).println(err);
            throw new RuntimeException("SQL query failure.");
          } finally {
            if (stmt != null) try { stmt.close(); } catch (SQLException e) {}
          }
        }

        // True when any profile has a clinic id other than the neutral one, so an account with
        // both kinds of profile passes both filters.
        private boolean calculateClinicCustomer(CustomerAccountP acct) {
          for (CustomerProfileP profile : acct.getCustomerProfiles()) {
              if (profile.getClinicId() != CustomerProfile.NEUTRAL_CLINIC_KEY.getID()) {
                return true;
              }
          }
          return false;
        }
        
        // True when any profile uses the neutral clinic id, which membership sign-up creates.
        private boolean calculateMemberCustomer(CustomerAccountP acct) {
            for (CustomerProfileP profile : acct.getCustomerProfiles()) {
                if (profile.getClinicId() == CustomerProfile.NEUTRAL_CLINIC_KEY.getID()) {
                  return true;
                }
            }
            return false;
          }      
      };
      
      @SuppressWarnings({ "unchecked" })
      List<CustomerSearchResult> customers = (List<CustomerSearchResult>)getDirectoryManager().executeReadOnlyTransaction(command);
      return customers.toArray(new CustomerSearchResult[0]);
    }
  }

  /**
   * Deletes a {@code CustomerAccount}.
   * 
   * @param deleteCustomerClinicSR the request
   * @return the response from the deletion
   * @throws PersistenceException if an error occurs
   */
  public RequestResponse deleteCustomer(final DeleteCustomerClinicSR deleteCustomerClinicSR) throws PersistenceException  {
    // Final holders are filled inside the command and read after it: the key's id and the
    // response's code and detail.
    final DeleteCustomerClinicSR sr = deleteCustomerClinicSR;
    final GetAccountResponse result = new GetAccountResponse();
    final RequestResponse response = new RequestResponse();
    final ClinicDBKey clinicKey = new ClinicDBKey();
    
    IDBDeleteCommand deleteCustomerBase = new IDBDeleteCommand() {
      public void execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccountP = CustomerAccountP.lookupPartnerCustomerId(db, deleteCustomerClinicSR.getPartnerId(), deleteCustomerClinicSR.getPartnerCustomerId());
        
        // The permission check carries the looked-up account, so the rule can decide per account.
        ItemPermission p = new ItemPermission(CustomerAccountP.class.getName(), "delete", customerAccountP);
        AccessController.checkPermission(p);
        
        // A missing account or profile sets code 2 and returns without deleting anything.
        if (customerAccountP == null) {
          response.setResultCode(2);
          return;
        }

        CustomerProfileP customerProfileP = 
            CustomerProfileP.lookupCustomerProfileAccountUuid(db, customerAccountP.getCustomerAccountUUID());

        if (customerProfileP == null) {
          response.setResultCode(2);
          return;
        }

        // The profile's clinic id selects the rows both delete statements remove.
        clinicKey.setID(customerProfileP.getClinicId());

        // Plain JDBC on the database's connection. The first statement removes clinic users whose
        // user belongs to this clinic but which point to another clinic; the second removes
        // CustomerBaseP rows for this clinic.
        Connection connection  = db.getJDBCConnection();
        PreparedStatement deleteSysAdminClinicUsers = null;
        try {
          deleteSysAdminClinicUsers = 
              connection.prepareStatement("delete from clinicuserp where user.clinicid = ? and clinicid <> user.clinicid");
          deleteSysAdminClinicUsers.setInt(1, clinicKey.getID());
          deleteSysAdminClinicUsers.execute();
        } catch (SQLException e) {
          // Any SQL failure in either delete becomes a PersistenceException with code 6.
          throw new PersistenceException(e, 6);
        } finally {
          if (deleteSysAdminClinicUsers != null) try { deleteSysAdminClinicUsers.close(); } catch (SQLException e) {}
        }
        PreparedStatement deleteCustomerBase = null;
        try {
          deleteCustomerBase = connection.prepareStatement("delete from CustomerBaseP where clinicId = ?");
          deleteCustomerBase.setInt(1, clinicKey.getID());
          deleteCustomerBase.execute();          
        } catch (SQLException e) {
          throw new PersistenceException(e, 6);
        } finally {
          if (deleteCustomerBase != null) try { deleteCustomerBase.close(); } catch (SQLException e) {}
        }
        // The detail records the account id, email and name so the caller can report which
        // customer was deleted.
        result.setAccountId(Integer.valueOf(customerAccountP.getCustomerAccountID()).toString());
        result.setBusinessEmail(customerAccountP.getCustomerEmailAddress());
        result.setBusinesssName(customerAccountP.getCustomerName());
        response.setDetail(result);
        // The account object itself is removed only on request; otherwise it stays after its
        // clinic data is gone.
        if (sr.isDeleteCustomerAccount()) {
          customerAccountP.remove();
        }
      }
    };
    getDirectoryManager().executeDeleteTransaction(deleteCustomerBase);
    // The response is filled inside the command; on success its code is whatever a new
    // RequestResponse starts with.
    return response;
  }
  
  /**
   * Get CustomerAccount.
   * 
   * @param cr The ReadCustomerAccountCR command.
   * @return CustomerAccount object
   * @throws PersistenceException if an error occurs.
   */
  public CustomerAccount getCustomerAccount(final CustomerCRG.ReadCustomerAccountCR cr) throws PersistenceException {
    // An account key is used when present; otherwise the account is reached through the profile of
    // the given clinic.
    IDBReadOnlyCommand command = new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccount = null;
        CustomerAccountDBKey acctKey = cr.getCustomerAccountKey();
        if (acctKey != null) {
          customerAccount = CustomerAccountP.lookupCustomerAccountId(db, acctKey.getID());
        } else {
          ClinicDBKey clinicKey = cr.getClinicKey();
          CustomerProfileP profile = CustomerProfileP.lookupCustomerProfileClinicId(db, clinicKey.getID()); 
          customerAccount = profile.getCustomerAccount();
        }
        // The read permission is checked against the found account inside the transaction, after
        // the lookup.
        ItemPermission p = new ItemPermission(CustomerAccountP.class.getName(), "read", customerAccount);
        AccessController.checkPermission(p);
        return customerAccount.getTransient();
      }
    };
    return (CustomerAccount)getDirectoryManager().executeReadOnlyTransaction(command);
  }
  
  /**
   * Update Customer Account.
   * 
   * @param cr The UpdateCustomerAccountCR command.
   * @return CustomerAccount object
   * @throws PersistenceException if an error occurs.
   */
  public CustomerAccount updateCustomerAccount(final CustomerCRG.UpdateCustomerAccountCR cr) throws PersistenceException {
    // The client's copy supplies both the new values and the last-change time it was read at.
    final CustomerAccount customerAccount = cr.getCustomerAccount();

    IDBUpdateCommand command = new IDBUpdateCommand() {
      // Caches the looked-up account for the run; clearLocalMembers resets it so the next execute
      // looks it up again.
      CustomerAccountP mCurrentP = null;
      
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        
        CustomerAccountP customerAccountP = getCurrent(db);
        ItemPermission p = new ItemPermission(CustomerAccountP.class.getName(), "update", customerAccountP);
        AccessController.checkPermission(p);
          // Every editable field, including closed date, billable status and feature level, is
          // taken from the client copy.
          customerAccountP.update(
                                  customerAccount.getCustomerName(),
                                  customerAccount.getCustomerEmailAddress(),
                                  customerAccount.getAddress1(),
                                  customerAccount.getAddress2(),
                                  customerAccount.getCity(),
                                  customerAccount.getProvince(),
                                  customerAccount.getCountry(),
                                  customerAccount.getPostalCode(),
                                  customerAccount.getPhoneNumber(),
                                  customerAccount.getMobilePhone(),
                                  customerAccount.getFax(),
                                  customerAccount.getClosedDateTime(),
                                  customerAccount.getClosedReason(),
                                  customerAccount.getBillableStatus(),
                                  customerAccount.getClinicFeatureActivationLevelInteger(),
                                  customerAccount.getFirstName(),
                                  customerAccount.getLastName(),
                                  customerAccount.getRegistrationNumber(),
                                  customerAccount.isSelfBook(),
                                  customerAccount.isScheduleSharing());
        // Publishes an event of type 2 tagged with the first profile's clinic key, so the account
        // needs at least one profile.
        DBEvent event = new DBEvent(2, 
                                    customerAccountP.getCustomerProfiles()[0].getClinicKey(), 
                                    customerAccountP.getDBKey(), 
                                    null, 
                                    false);
        manager.getPublisher().saveEventByThread(event);
        // Returns the transient of the same cached account, which now holds the updated values.
        return getCurrent(db).getTransient();
      }
      
      private CustomerAccountP getCurrent(MtDatabase db) throws PersistenceException {
        if (mCurrentP == null)
            mCurrentP = CustomerAccountP.lookupCustomerAccountId(db, customerAccount.getCustomerAccountKey().getID());
        return mCurrentP;
      }
      
      // Gives the stored account's last-change time, which the update transaction sets against the
      // time from getPreviousChangeTime.
      public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
          return getCurrent(db).getLastChangeDate();
      }

      public long getPreviousChangeTime() {
          return customerAccount.getLastChangeDate();
      }

      // Drops the cached account so a later execute on this command does not reuse a stale object.
      @Override
      public void clearLocalMembers() {
          mCurrentP = null;
      }
    };
    return (CustomerAccount)getDirectoryManager().executeUpdateTransaction(command);
  }
  
  /**
   * Updates the feature level of a {@code CustomerAccount}.
   * 
   * @param cr the command
   * @return the {@code CustomerAccountDBKey} of the updated {@code CustomerAccountP}
   * @throws PersistenceException if an error occurs
   */
  public CustomerAccountDBKey updateCustomerAccountFeatureLevel(final CustomerCRG.UpdateCustomerAccountFeatureLevelCR cr) throws PersistenceException {
    IDBOtherCommand command = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        // TODO - make clear this is a clinic id key
        ClinicDBKey targetClinicKey = cr.getClinicKey();
        // The clinic key picks the profile, and through it the account whose level changes.
        CustomerProfileP customerProfileP = CustomerProfileP.lookupCustomerProfileClinicId(db, targetClinicKey);
        
        CustomerAccountP customerAccountP = customerProfileP.getCustomerAccount();
        
        ItemPermission p = new ItemPermission(CustomerAccountP.class.getName(), "update", customerAccountP);
        AccessController.checkPermission(p);
        
        // Levels are compared as price-package levels; the stored level and the requested code are
        // both turned into one.
        PricePackageAuthRuleSet.PricePackageLevel currentFeatureLevel = CustomerAccountP.toTransientClinicFeatureActivationLevel(customerAccountP.getClinicFeatureActivationLevel());
        PricePackageAuthRuleSet.PricePackageLevel targetFeatureLevel = PricePackageAuthRuleSet.PricePackageLevel.getLevel(cr.getFeatureLevel());
        
        // Only a downgrade to a level with fewer permissions needs the user types to be reduced
        if (!currentFeatureLevel.equals(targetFeatureLevel) && currentFeatureLevel.isHasMorePermissionsThan(targetFeatureLevel)) {
          // Features in the current package but not the target are collected, so current {A, B, C}
          // with target {A} gives {B, C}.
          Set<String> excludedFeatures = computeDowngradeDifferences(currentFeatureLevel, targetFeatureLevel);
          
          // For each UserP downgrade the UserType of its clinic user in the target clinic
          UserP[] users = customerProfileP.getUsers();
          // Every user of the profile is checked, but only its clinic users in the target clinic
          // lose the excluded principals.
          for (int i = 0; i < users.length; i++) {
            UserP user = users[i];
            for (ClinicUserP clinicUser : user.getClinicUsers()) {              
              if (clinicUser.getClinicKey().equals(targetClinicKey)) {
                downgradeUserType(clinicUser.getUserType(), excludedFeatures);
              }
            }
          }
        }
        
        // The account's level and the user-entered practitioner and location counts are written
        // after the user types are reduced.
        customerAccountP.update(targetFeatureLevel, 
                                cr.getUserEnteredBillablePractitionerCount(), 
                                cr.getUserEnteredBillableLocationCount());
        // Publishes the same type-2 account event as updateCustomerAccount, tagged with the first
        // profile's clinic key.
        DBEvent event = new DBEvent(2, 
                                    customerAccountP.getCustomerProfiles()[0].getClinicKey(), 
                                    customerAccountP.getDBKey(), 
                                    null, 
                                    false);
        manager.getPublisher().saveEventByThread(event);
        return customerAccountP.getDBKey();
      }
      
      // Returns the features present in the current package set and missing from the target set.
      private Set<String> computeDowngradeDifferences(PricePackageAuthRuleSet.PricePackageLevel currentFeatureLevel, PricePackageAuthRuleSet.PricePackageLevel targetFeatureLevel) {
        Set<String> currentLevelFeatures = PricePackageAuthRuleSet.getInstance(currentFeatureLevel).getPackageFeaturesSet();
        Set<String> targetLevelFeatures = PricePackageAuthRuleSet.getInstance(targetFeatureLevel).getPackageFeaturesSet();
        Set<String> excludedFeatures = new HashSet<String>();
        
        // Compute the set difference of features between the current and target packages
        for (String feature : currentLevelFeatures) {
          if (targetLevelFeatures.contains(feature)) {
            continue;
          }
          
          excludedFeatures.add(feature);
        }
        
        return excludedFeatures;
      }
      
      // Keeps the remaining principal names in their original order, so [A, B, C] with B excluded
      // becomes [A, C].
      private void downgradeUserType(UserTypeP userType, Set<String> excludedFeatures) {
        List<String> remainingFeatures = new LinkedList<String>();
        
        // Filter out the excluded features
        for (String feature : userType.getPrincipalNames()) {
          if (!excludedFeatures.contains(feature)) {
            remainingFeatures.add(feature);
          }
        }
        
        // Update the feature set
        userType.setPrincipalNames(remainingFeatures.toArray(new String[0]));
      }
    };
    return (CustomerAccountDBKey)getDirectoryManager().executeOtherTransaction(command);
  }
  
  /**
   * Read-only lookup by UUID that returns the account's own billing info object.
   */
  public CustomerBillingInfo getCustomerBillingInfo(final String customerAccountUUID) throws PersistenceException {
    return (CustomerBillingInfo)getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      public CustomerBillingInfo execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUUID);
        CustomerBillingInfo customerBillingInfo = customerAccountP.getCustomerBillingInfo();
        return customerBillingInfo;
      }
    });
  }

  //TODO: complete this method to avoid waste of memory
  public CustomerCountry createCustomerBillingDomain(final CustomerCountry customerBillingDomain) throws PersistenceException {
    
    // Creates and fills a new country billing domain, then returns the caller's object rather than
    // a copy read back from storage.
    return (CustomerCountry)getDirectoryManager().executeUpdateTransaction(new IDBUpdateCommand() {
      public CustomerCountry execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerCountryP customerBillingDomainP = new CustomerCountryP(db);
        // update keeps the stored name and tax, so a new domain takes them here
        customerBillingDomainP.setCountryName(customerBillingDomain.getCountryName());
        customerBillingDomainP.setTaxName(customerBillingDomain.getTaxName());
        customerBillingDomainP.setTaxRate(customerBillingDomain.getTaxRate());
        customerBillingDomainP.update(customerBillingDomain);
        return customerBillingDomain;
      }
      // Both change times are 0, so they always agree for this new object.
      public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
        return 0;
      }

      public long getPreviousChangeTime() {
        return 0;
      }
      public void clearLocalMembers() {}
    });
  }

  /**
   * Returns null for an unknown country code instead of throwing.
   */
  public CustomerCountry getCustomerBillingDomain(final String customerCountryCode) throws PersistenceException {
    return (CustomerCountry)getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      public CustomerCountry execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerCountryP customerBillingDomainP = CustomerCountryP.lookupCustomerCountryCode(db, customerCountryCode);
        if (customerBillingDomainP != null) {
          CustomerCountry customerBillingDomain = customerBillingDomainP.getTransient();
          return customerBillingDomain;
        }
        return null;
      }
    });
  }
  
  /**
   * Builds an invoice from the request's billing info and the country's pricing without saving it;
   * createCustomerInvoice stores it later.
   */
  public CustomerInvoice getCustomerInvoice(final GetCustomerInvoiceSR getCustomerInvoiceSR) throws PersistenceException {
    final String customerAccountUUID = getCustomerInvoiceSR.getCustomerAccountUUID();
    IDBOtherCommand cmd = new IDBOtherCommand() {
      public CustomerInvoice execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUUID);
        // A missing account or an unknown billing country both give code 0.
        if (customerAccountP == null) {
          throw new PersistenceException(0);
        }
        String countryCode = getCustomerInvoiceSR.getCustomerCountryCode();
        CustomerCountryP billingCountry = CustomerCountryP.lookupCustomerCountryCode(db, countryCode);
        if (billingCountry == null) {
          throw new PersistenceException(0);
        }
        Date invoiceDate = new Date();
        CustomerBillingInfo customerBillingInfo = getCustomerInvoiceSR.getCustomerBillingInfo();
        CustomerInvoice customerInvoice = new CustomerInvoice();
        customerInvoice.setInvoiceCreatedDateTime(invoiceDate.getTime());
        // The invoice level comes from the request's billing info, while the pricing below uses
        // the stored account's level.
        customerInvoice.setFeatureActivationLevel(customerBillingInfo.getClinicFeatureActivationLevel());
        // Practitioner and location counts come from the request's billing info;
        // listBillableCustomers fills these on the invoice candidates it returns.
        int billablePractitionersCount = customerBillingInfo.getPractitionerCount();
        int activeLocationCount = customerBillingInfo.getLocationCount();
        PricePackageAuthRuleSet.PricePackageLevel level = PricePackageAuthRuleSet.PricePackageLevel.getLevel(customerAccountP.getClinicFeatureActivationLevel());
        String regionCode = getCustomerInvoiceSR.getCustomerRegionCode();
        // Each charge is computed by the billing country from level and counts, and tax amounts,
        // rate and name also depend on the region code.
        customerInvoice.setFullRatePractitionerCount(billingCountry.calculateFullRatePractitionerCount(level, billablePractitionersCount, activeLocationCount));
        customerInvoice.setActiveLocationCount(activeLocationCount);
        customerInvoice.setBillableLocationNames(customerBillingInfo.getLocationNames());
        customerInvoice.setBillablePractitionerNames(customerBillingInfo.getPractitionerNames());
        customerInvoice.setPractitionerBlockCount(billingCountry.calculatePractitionerBlockCount(level, billablePractitionersCount, activeLocationCount));
        customerInvoice.setSubscriptionChargeCents(billingCountry.calculateSubscriptionCharge(level));
        customerInvoice.setPractitionerChargeCents(
            billingCountry.calculateFullRatePractitionerCharge(level, billablePractitionersCount, activeLocationCount));
        customerInvoice.setPractitionerBlockChargeCents (billingCountry.calculatePractitionerBlockCharge(level, billablePractitionersCount,
            activeLocationCount));
        customerInvoice.setPretaxTotalCents(billingCountry.calculatePretaxTotal(level, billablePractitionersCount, activeLocationCount));
        customerInvoice.setTaxAmountCents(billingCountry.calculateTaxAmount(level, billablePractitionersCount, activeLocationCount, regionCode));
        customerInvoice.setWithTaxTotalCents(billingCountry.calculateWithTaxTotal(level, billablePractitionersCount, activeLocationCount, regionCode));
        customerInvoice.setCustomerCountryCode(getCustomerInvoiceSR.getCustomerCountryCode());
        customerInvoice.setCustomerRegionCode(regionCode);
        customerInvoice.setTaxRate(billingCountry.calculateTaxRate(regionCode));
        customerInvoice.setTaxName(billingCountry.calculateTaxTypeName(regionCode));
        // "owing" is the starting status; updateCustomerInvoice sends a failure email for any
        // status other than "paid".
        customerInvoice.setInvoiceStatus("owing");
        // Billing log lines are written only when the request carries a processing date, that is,
        // during a billing run.
        if (getCustomerInvoiceSR.getProcessingDate() != null) {
          logBillingEvent(getCustomerInvoiceSR.getProcessingDate(), "Creating unsaved invoice for " + customerAccountP.getCustomerAccountUUID());
        }
        return customerInvoice;
      }
    };
    return (CustomerInvoice) getDirectoryManager().executeOtherTransaction(cmd);
  }
  
  public CreateCustomerInvoiceSRResponse createCustomerInvoice(
      final CreateCustomerInvoiceSR createCustomerInvoiceSR) throws PersistenceException {
    // Saves the request's invoice under the next invoice id and stamps the account's invoice and
    // change times.
    final String customerAccountUUID = createCustomerInvoiceSR.getCustomerAccountUUID();

    return (CreateCustomerInvoiceSRResponse)getDirectoryManager().executeUpdateTransaction(new IDBUpdateCommand() {
      public CreateCustomerInvoiceSRResponse execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        
        CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUUID);
        if (customerAccountP == null) {
          throw new PersistenceException(0);
        }
        
        Date invoiceDate = new Date();
        // Stamping the last invoice time stops listBillableCustomers from picking this account
        // again on the same day.
        customerAccountP.setLastInvoiceDateTime(invoiceDate.getTime());
        customerAccountP.setLastChangeDate(invoiceDate.getTime());

        // If the account does not have a subscription date then initialize it to the current time
        if (customerAccountP.getSubscriptionDateTime() <= 0) {
          customerAccountP.setSubscriptionDateTime(System.currentTimeMillis());
        }
        
        CustomerInvoice invoice = createCustomerInvoiceSR.getCustomerInvoice();
        CustomerClinicInvoiceP[] customerInvoices = customerAccountP.getCustomerClinicInvoices();
        // The next id is the last stored invoice's id plus one, or 1 when none exist, so a last id
        // of 7 gives 8. The number becomes "accountId-invoiceId", for example "1042-8".
        int nextInvoiceID = customerInvoices.length > 0 ? customerInvoices[customerInvoices.length - 1].getInvoiceID() + 1 : 1;
        CustomerClinicInvoiceP customerInvoiceP = new CustomerClinicInvoiceP(db);
        customerInvoiceP.setInvoiceID(nextInvoiceID);
        customerInvoiceP.setInvoiceNumber(String.format("%d-%d", customerAccountP.getCustomerAccountID(), customerInvoiceP.getInvoiceID()));
        // Status, level, counts, charges, tax and names are copied from the request invoice, and
        // the status change time starts equal to the creation time.
        customerInvoiceP.setInvoiceStatus(invoice.getInvoiceStatus());
        customerInvoiceP.setCustomerAccount(customerAccountP);
        customerInvoiceP.setInvoiceCreatedDateTime(invoiceDate.getTime());
        customerInvoiceP.setStatusChangeDateTime(customerInvoiceP.getInvoiceCreatedDateTime());
        customerInvoiceP.setFeatureActivationLevel(invoice.getFeatureActivationLevel());
        customerInvoiceP.setFullRatePractitionerCount(invoice.getFullRatePractitionerCount());
        customerInvoiceP.setPractionerBlockCount(invoice.getPractitionerBlockCount());
        customerInvoiceP.setActiveLocationCount(invoice.getActiveLocationCount());
        customerInvoiceP.setSubscriptionChargeCents(invoice.getSubscriptionChargeCents());
        customerInvoiceP.setPractitionerChargeCents(invoice.getPractitionerChargeCents());
        customerInvoiceP.setPractitionerBlockChargeCents(invoice.getPractitionerBlockChargeCents());
        customerInvoiceP.setPretaxTotalCents(invoice.getPretaxTotalCents());
        customerInvoiceP.setTaxAmountCents(invoice.getTaxAmountCents());
        customerInvoiceP.setWithTaxTotalCents(invoice.getWithTaxTotalCents());
        customerInvoiceP.setCustomerCountryCode(invoice.getCustomerCountryCode());
        customerInvoiceP.setCustomerRegionCode(invoice.getCustomerRegionCode());
        customerInvoiceP.setTaxRate(invoice.getTaxRate());
        customerInvoiceP.setTaxName(invoice.getTaxName());
        customerInvoiceP.setBillableLocationNames(invoice.getBillableLocationNames());
        customerInvoiceP.setBillablePractitionerNames(invoice.getBillablePractitionerNames());
        CreateCustomerInvoiceSRResponse response = new CreateCustomerInvoiceSRResponse();
        // The response carries the saved invoice's transient, including its new id and number.
        response.setCustomerInvoice(customerInvoiceP.getTransient());
        
        if (createCustomerInvoiceSR.getProcessingDate() != null) {
          logBillingEvent(createCustomerInvoiceSR.getProcessingDate(), 
              String.format("Creating invoice %1$s for %2$s", customerInvoiceP.getInvoiceNumber(), customerAccountP.getCustomerAccountUUID()));
        }
        return response;
      }
      public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
        return 0;
      }

      public long getPreviousChangeTime() {
        return 0;
      }
      public void clearLocalMembers() {}
    });
  }
  
  public boolean updateCustomerInvoice(final UpdateCustomerInvoiceSR updateCustomerInvoiceSR) throws PersistenceException {
    // Request values are read before the transaction so the email step afterwards can use them.
    final String customerAccountUUID = updateCustomerInvoiceSR.getCustomerAccountUUID();
    final CustomerBillingInfo info = updateCustomerInvoiceSR.getCustomerBillingInfo();
    final CustomerInvoice invoice = updateCustomerInvoiceSR.getCustomerInvoice();
    // The billing model level comes from the invoice's own feature activation level.
    final PricePackageAuthRuleSet.PricePackageLevel level = PricePackageAuthRuleSet.PricePackageLevel.getLevel(invoice.getFeatureActivationLevel());
    // The event label picks monthly first, then renewal, and otherwise subscription.
    final String billingEvent = updateCustomerInvoiceSR.isMonthlyPayment() ? "monthly" :
                                updateCustomerInvoiceSR.isRenewalPayment() ? "renewal" :
                                "subscription";
    
    IDBOtherCommand cmd = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        // Invoices are searched from the newest end. The first id match is updated, the account's
        // billing info is replaced, and the country and model are fetched for the email.
        if (updateCustomerInvoiceSR.getCustomerInvoice() != null) {
            MtDatabase db = (MtDatabase)manager.getCurrentDB();
            CustomerAccountP customerAccountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUUID);
            CustomerClinicInvoiceP[] customerInvoices = customerAccountP.getCustomerClinicInvoices();
            for (int i=customerInvoices.length - 1; i >= 0; i--) {
                if (customerInvoices[i].getInvoiceID() == updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceID()) {
                    customerInvoices[i].update(updateCustomerInvoiceSR.getCustomerInvoice());
                    // Update customer billing info
                    CustomerBillingInfo customerBillingInfo = updateCustomerInvoiceSR.getCustomerBillingInfo();
                    customerAccountP.update(customerBillingInfo);

                    if (updateCustomerInvoiceSR.getProcessingDate() != null) {
                      logBillingEvent(updateCustomerInvoiceSR.getProcessingDate(), 
                          String.format("Updating %1$s invoice %2$s for %3$s; status = %4$s", billingEvent, customerInvoices[i].getInvoiceNumber(), 
                              customerAccountP.getCustomerAccountUUID(), updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceStatus()));
                      }

                    CustomerCountryP country = CustomerCountryP.lookupCustomerCountryCode(db, info.getCustomerCountryCode());
                    if (country == null) {
                      getDirectoryManager().getLogger().println("No country found for country code " + info.getCustomerCountryCode(), true);
                      // A missing country or billing model gives code 9, after the invoice update
                      // above in the same transaction.
                      throw new PersistenceException("invalid country code ", 9);
                    }
                    CustomerBillingModelP model = country.getCustomerBillingModel(level);
                    if (model == null) {
                      getDirectoryManager().getLogger().println("No model found for country " + info.getCustomerCountryCode() + " and level " + level.getName(), true);
                      throw new PersistenceException("no model for country and level", 9);
                    }
                    // Partner id, country and model leave the transaction as transients for the
                    // email step outside it.
                    return new Object[] { customerAccountP.getPartnerId(), country.getTransient(), model.getTransient() };
                }
            }
        }
        // With no matching invoice an error is logged and null returned, which makes the method
        // return false without sending an email.
        Logger.getDefaultLogger().println(String.format("[error] No invoice found to update in CustomerManagerLocal.updateCustomerInvoice() for invoice number %1$s",
            updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceNumber()));
        return null;
      }
    };

    Object result = getDirectoryManager().executeOtherTransaction(cmd);

    if (result == null) {
      // error was logged
      return false;
    }
    
    Object[] results = (Object[]) result;
    final String partnerCode = (String) results[0];
    final CustomerCountry country = (CustomerCountry) results[1];
    final CustomerBillingModel model = (CustomerBillingModel) results[2];

    // Two regions are looked up: the account's province for subscription and monthly receipts, and
    // the invoice's region code for renewal and failure emails.
    final CustomerBillingRegion region = country.getCustomerBillingRegion(info.getCustomerProvince());
    final CustomerBillingRegion invoiceRegion = country.getCustomerBillingRegion(invoice.getCustomerRegionCode());
 
    Object[] arguments = null;
    String messageBody = null;
    String messageSubject = null;
    String billingResult = billingEvent;
    // Send email receipt for both successful subscription and payments.  For failure cases send failed receipt
    try {
      // Only status "paid" counts as success. Subscription means neither monthly nor renewal, and
      // each receipt is built only when its template loaded; otherwise nothing is built and the
      // method returns true without an email.
      if (updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceStatus().equals("paid")) {
        if (!updateCustomerInvoiceSR.isMonthlyPayment() && !updateCustomerInvoiceSR.isRenewalPayment() && getSubscriptionReceiptTemplate() != null) {
          arguments = prepareSubscriptionReceiptArgs(info, invoice, model, region, country);
          messageBody = getSubscriptionReceiptTemplate().format(arguments, new StringBuffer(), null).toString();
          messageSubject = System.getProperty("billing.subscription.subject", "Sample Vendor FLEX");
        } else if (updateCustomerInvoiceSR.isMonthlyPayment() && getPaymentReceiptTemplate() != null) {
          arguments = preparePaymentReceiptArgs(info, invoice, model, region, country);
          messageBody = getPaymentReceiptTemplate().format(arguments, new StringBuffer(), null).toString();
          messageSubject = System.getProperty("billing.payment.subject", "Sample Vendor FLEX");
        } else if (updateCustomerInvoiceSR.isRenewalPayment() && getRenewalReceiptTemplate() != null) {
          arguments = preparePaymentReceiptArgs(info, invoice, model, invoiceRegion, country);
          messageBody = getRenewalReceiptTemplate().format(arguments, new StringBuffer(), null).toString();
          messageSubject = System.getProperty("billing.renewal.subject", "Sample Vendor FLEX");
        }
      } else {
        // Any status other than "paid" builds the failure email and changes the logged result to
        // "failed".
        billingResult = "failed";
        arguments = preparePaymentFailedArgs(info, invoice, model, invoiceRegion, country, partnerCode, invoice.getPaymentProcessingDetails());
        messageBody = getPaymentFailedTemplate().format(arguments, new StringBuffer(), null).toString();
        messageSubject = System.getProperty("billing.failed.subject", "Sample Vendor FLEX");
      }
    } catch (Exception e) {
      if (info != null && updateCustomerInvoiceSR.getProcessingDate() != null) {
        logBillingEvent(updateCustomerInvoiceSR.getProcessingDate(), 
            String.format("Caught %1$s preparing invoice email for %2$s", e.getClass().getName(), info.getCustomerAccountUUID()));
      }
      getDirectoryManager().getLogger().println(e, true);
      return false;
    }

    // An email is sent only when arguments, body and subject were all built.
    if (arguments != null && messageBody != null && messageSubject != null) {
      String recepientAddress = info.getCustomerEmailAddress();
      // BCC is optional, and the reply-to address has a default; the reply-to address also becomes
      // the From address.
      String bccAddress = System.getProperty("billing.bcc.address");
      String replyToAddress = System.getProperty("billing.replyto.address", "do-not-reply@vendor.example");
      
      // log email
      Logger.getLogger(CUSTOMER_EMAIL_LOG_NAME).println(
          "Customer billing email.  TO: " + recepientAddress + "  BCC: " + bccAddress + "  FROM: " + replyToAddress + "  SUBJECT: " + messageSubject + "  BODY: " + messageBody);
      // send email
      try {
        // JavaMail uses the default session built from system properties, so the mail host
        // settings come from there.
        Session session = Session.getDefaultInstance(System.getProperties());
        session.setDebug(false);
        
        Message msg = new MimeMessage(session);
        msg.setRecipient(Message.RecipientType.TO, new InternetAddress(recepientAddress));
        // An invalid BCC address is logged and left out, and the message still goes to the main
        // recipient.
        if (!StringUtilities.isEmpty(bccAddress)) {
          try {
            msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(bccAddress));
          } catch (AddressException err) {
            Logger.getDefaultLogger().println("Ignoring invalid billing BCC address: " + bccAddress);
          }
        }
        msg.setFrom(new InternetAddress(replyToAddress));
        msg.setSubject(messageSubject);
        msg.setContent(messageBody, "text/plain");
        Transport.send(msg);
        
        // The sent line is logged only during a billing run, when a processing date is present.
        if (updateCustomerInvoiceSR.getProcessingDate() != null) {
          logBillingEvent(updateCustomerInvoiceSR.getProcessingDate(), 
              String.format("Sent %1$s invoice %2$s to %3$s; status = %4$s", billingResult, 
                  updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceNumber(), info.getCustomerAccountUUID(), 
                  updateCustomerInvoiceSR.getCustomerInvoice().getInvoiceStatus()));
        }
      } catch (Exception e) {
        if (info != null && updateCustomerInvoiceSR.getProcessingDate() != null) {
          logBillingEvent(updateCustomerInvoiceSR.getProcessingDate(), 
              String.format("Caught %1$s sending invoice email for %2$s", e.getClass().getName(), info.getCustomerAccountUUID()));
        }
        getDirectoryManager().getLogger().println(e, true);
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the MessageFormat arguments for the subscription receipt; the template's placeholders
   * {0} to {20} depend on this exact order.
   */
  private Object[] prepareSubscriptionReceiptArgs(CustomerBillingInfo info, CustomerInvoice invoice, CustomerBillingModel model, CustomerBillingRegion region, CustomerCountry country) {
    // Tax name comes from the region's tax type, else the country's tax name, else "Tax"; the rate
    // comes from the region when there is one, else the country.
    String taxTypeName = region == null ? country.getTaxName() == null ? "Tax" : country.getTaxName() : region.getTaxType();
    float taxRate = region == null ? country.getTaxRate() : region.getTaxRate();

    // Cents become currency units in the default locale and are sized to 12 characters for column
    // layout, so 4950 cents gives 49.5, formatted "$49.50" in a dollar locale.
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    String subPriceString = currencyFormat.format(model.getSubscriptionRate());
    subPriceString = StringUtilities.bringToSize(subPriceString, 12, false);
    float pracAmount = invoice.getPractitionerChargeCents() / 100.0f;
    String pracAmountString = currencyFormat.format(pracAmount);
    pracAmountString = StringUtilities.bringToSize(pracAmountString, 12, false);
    
    pracAmount = invoice.getPractitionerBlockChargeCents() / 100.0f;
    String pracBlockAmountString = currencyFormat.format(pracAmount);
    pracBlockAmountString = StringUtilities.bringToSize(pracBlockAmountString, 12, false);

    float amount = invoice.getPretaxTotalCents() / 100.0f;
    String preTaxTotalString = currencyFormat.format(amount);
    preTaxTotalString = StringUtilities.bringToSize(preTaxTotalString, 12, false);
    amount = invoice.getTaxAmountCents() / 100.0f;
    String taxAmountString = currencyFormat.format(amount);
    taxAmountString = StringUtilities.bringToSize(taxAmountString, 12, false);
    amount = invoice.getWithTaxTotalCents() / 100.0f;
    String totalAmountString = currencyFormat.format(amount);
    totalAmountString = StringUtilities.bringToSize(totalAmountString, 12, false);
    String lineSep = StringUtilities.LINE_SEPARATOR;

    StringBuilder pracBlockLineBuilder = new StringBuilder();
    // The block line is added only when there are practitioner blocks, with a line separator on
    // each side; with none, the argument is an empty string.
    if (invoice.getPractitionerBlockCount() > 0) {
      pracBlockLineBuilder.append(lineSep);
      pracBlockLineBuilder.append(pracBlockAmountString);
      pracBlockLineBuilder.append("  ");
      pracBlockLineBuilder.append(model.getName());
      pracBlockLineBuilder.append(" ");
      pracBlockLineBuilder.append(invoice.getPractitionerBlockCount());
      pracBlockLineBuilder.append(" Practitioner Block(s) at ");
      pracBlockLineBuilder.append(currencyFormat.format(model.getPractitionerBlockRate()));
      pracBlockLineBuilder.append(" each");
      pracBlockLineBuilder.append(lineSep);
    }
    
    // Slot 14 is the tax percentage: a rate of 0.13 times 100 rounds to 13.
    return new Object[] { info.getCustomerFirstName(), 
   		                  info.getCustomerLastName(), 
   		                  String.valueOf(invoice.getCustomerAccountID()),
                          invoice.getInvoiceNumber(),
                          DayDateTime.toDate(invoice.getFullPaymentDateTime()),
                          DayDateTime.toDate(info.getSubscriptionDateTime()), 
                          subPriceString,
                          pracAmountString,
                          invoice.getFullRatePractitionerCount(),
                          model.getName(),
                          model.getFullRatePractitionerRate(),
                          preTaxTotalString,
                          taxAmountString, 
                          taxTypeName,
                          Math.round(taxRate * 100), 
                          totalAmountString,
                          pracBlockAmountString,
                          invoice.getPractitionerBlockCount(),
                          model.getPractitionerBlockRate(),
                          pracBlockLineBuilder.toString(),
                          info.getCustomerBusinessName() };
  }

  /**
   * Same money arguments as the subscription receipt, plus sorted practitioner and location name
   * lists with one name per line. The placeholders {0} to {22} follow this order.
   */
  private Object[] preparePaymentReceiptArgs(CustomerBillingInfo info, CustomerInvoice invoice, CustomerBillingModel model, CustomerBillingRegion region, CustomerCountry country) {
    String taxTypeName = region == null ? country.getTaxName() == null ? "Tax" : country.getTaxName() : region.getTaxType();
    float taxRate = region == null ? country.getTaxRate() : region.getTaxRate();

    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    String subPriceString = currencyFormat.format(model.getSubscriptionRate());
    subPriceString = StringUtilities.bringToSize(subPriceString, 12, false);
    float pracAmount = invoice.getPractitionerChargeCents() / 100.0f;
    String pracAmountString = currencyFormat.format(pracAmount);
    pracAmountString = StringUtilities.bringToSize(pracAmountString, 12, false);
    
    pracAmount = invoice.getPractitionerBlockChargeCents() / 100.0f;
    String pracBlockAmountString = currencyFormat.format(pracAmount);
    pracBlockAmountString = StringUtilities.bringToSize(pracBlockAmountString, 12, false);

    float amount = invoice.getPretaxTotalCents() / 100.0f;
    String preTaxTotalString = currencyFormat.format(amount);
    preTaxTotalString = StringUtilities.bringToSize(preTaxTotalString, 12, false);
    amount = invoice.getTaxAmountCents() / 100.0f;
    String taxAmountString = currencyFormat.format(amount);
    taxAmountString = StringUtilities.bringToSize(taxAmountString, 12, false);
    amount = invoice.getWithTaxTotalCents() / 100.0f;
    String totalAmountString = currencyFormat.format(amount);
    totalAmountString = StringUtilities.bringToSize(totalAmountString, 12, false);
    
    StringBuilder pracNamebldr = new StringBuilder();
    String[] pracNames = invoice.getBillablePractitionerNames();

    String lineSep = StringUtilities.LINE_SEPARATOR;
    
    // An empty or missing practitioner list prints "1" followed by a line separator, matching the
    // floor of one practitioner used for billing counts.
    if (pracNames == null || pracNames.length == 0) {
      pracNamebldr.append("1");
      pracNamebldr.append(lineSep);
    } else {
      Arrays.sort(pracNames);
      for (String name : pracNames) {
        pracNamebldr.append(name);
        pracNamebldr.append(lineSep);
      }
    } 
    
    StringBuilder locNamebldr = new StringBuilder();
    String[] locNames = invoice.getBillableLocationNames();
    // An empty location list prints "1" with no separator after it.
    if (locNames == null || locNames.length == 0) {
      locNamebldr.append("1");
    } else {
      Arrays.sort(locNames);
      for (String name : locNames) {
        locNamebldr.append(name);
        locNamebldr.append(lineSep);
      }
    }    

    StringBuilder pracBlockLineBuilder = new StringBuilder();
    if (invoice.getPractitionerBlockCount() > 0) {
      pracBlockLineBuilder.append(lineSep);
      pracBlockLineBuilder.append(pracBlockAmountString);
      pracBlockLineBuilder.append("  ");
      pracBlockLineBuilder.append(model.getName());
      pracBlockLineBuilder.append(" ");
      pracBlockLineBuilder.append(invoice.getPractitionerBlockCount());
      pracBlockLineBuilder.append(" Practitioner Block(s) at ");
      pracBlockLineBuilder.append(currencyFormat.format(model.getPractitionerBlockRate()));
      pracBlockLineBuilder.append(" each");
      pracBlockLineBuilder.append(lineSep);
    }

    return new Object[] { info.getCustomerFirstName(), 
   		                  info.getCustomerLastName(), 
   		                  String.valueOf(info.getCustomerAccountID()),
                          invoice.getInvoiceNumber(), 
                          DayDateTime.toDate(invoice.getFullPaymentDateTime()), 
                          new Date(info.getSubscriptionDateTime()), 
                          subPriceString,
                          pracAmountString,
                          invoice.getFullRatePractitionerCount(), 
                          model.getName(),
                          model.getFullRatePractitionerRate(),
                          preTaxTotalString,
                          taxAmountString, 
                          taxTypeName,
                          Math.round(taxRate * 100), 
                          totalAmountString,
                          pracBlockAmountString,
                          invoice.getPractitionerBlockCount(),
                          model.getPractitionerBlockRate(),
                          pracNamebldr.toString(),
                          locNamebldr.toString(),
                          pracBlockLineBuilder.toString(),
                          info.getCustomerBusinessName() 
                    };
  }

  /**
   * Builds the arguments for the payment-failed email. It adds a renewal link and the processor
   * error details, and uses the invoice's status change time as its date.
   */
  private Object[] preparePaymentFailedArgs(CustomerBillingInfo info, CustomerInvoice invoice, CustomerBillingModel model, CustomerBillingRegion region, 
      CustomerCountry country, String partnerCode, String[] errorDetails) {
    String taxTypeName = region == null ? country.getTaxName() == null ? "Tax" : country.getTaxName() : region.getTaxType();
    float taxRate = region == null ? country.getTaxRate() : region.getTaxRate();

    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    String subPriceString = currencyFormat.format(model.getSubscriptionRate());
    subPriceString = StringUtilities.bringToSize(subPriceString, 12, false);
    float pracAmount = invoice.getPractitionerChargeCents() / 100.0f;
    String pracAmountString = currencyFormat.format(pracAmount);
    pracAmountString = StringUtilities.bringToSize(pracAmountString, 12, false);
    
    pracAmount = invoice.getPractitionerBlockChargeCents() / 100.0f;
    String pracBlockAmountString = currencyFormat.format(pracAmount);
    pracBlockAmountString = StringUtilities.bringToSize(pracBlockAmountString, 12, false);
    
    float amount = invoice.getPretaxTotalCents() / 100.0f;
    String preTaxTotalString = currencyFormat.format(amount);
    preTaxTotalString = StringUtilities.bringToSize(preTaxTotalString, 12, false);
    amount = invoice.getTaxAmountCents() / 100.0f;
    String taxAmountString = currencyFormat.format(amount);
    taxAmountString = StringUtilities.bringToSize(taxAmountString, 12, false);
    amount = invoice.getWithTaxTotalCents() / 100.0f;
    String totalAmountString = currencyFormat.format(amount);
    totalAmountString = StringUtilities.bringToSize(totalAmountString, 12, false);
    String urlKey = "subscription.app";
    String renewKey = "subscription.renew";
    // The link joins the two property values and then the account UUID.
    final String url = System.getProperty(urlKey) + System.getProperty(renewKey) + info.getCustomerAccountUUID();
    StringBuffer details = new StringBuffer();
    // Non-blank details are joined with newline characters, so ["declined", "", "retry"] becomes
    // "declined\nretry".
    if (errorDetails != null) {
      for (String error : errorDetails) {
        if (!StringUtilities.isBlank(error)) {
          if (details.length() > 0) details.append('\n');
          details.append(error);
        }
      }
    }
    
    StringBuilder pracNamebldr = new StringBuilder();
    String[] pracNames = invoice.getBillablePractitionerNames();
    String lineSep = StringUtilities.LINE_SEPARATOR;
    
    if (pracNames == null || pracNames.length == 0) {
      pracNamebldr.append("1");
      pracNamebldr.append(lineSep);
    } else {
      Arrays.sort(pracNames);
      for (String name : pracNames) {
        pracNamebldr.append(name);
        pracNamebldr.append(lineSep);
      }
    } 
    
    StringBuilder locNamebldr = new StringBuilder();
    String[] locNames = invoice.getBillableLocationNames();
    if (locNames == null || locNames.length == 0) {
      locNamebldr.append("1");
    } else {
      Arrays.sort(locNames);
      for (String name : locNames) {
        locNamebldr.append(name);
        locNamebldr.append(lineSep);
      }
    }    

    StringBuilder pracBlockLineBuilder = new StringBuilder();
    if (invoice.getPractitionerBlockCount() > 0) {
      pracBlockLineBuilder.append(lineSep);
      pracBlockLineBuilder.append(pracBlockAmountString);
      pracBlockLineBuilder.append("  ");
      pracBlockLineBuilder.append(model.getName());
      pracBlockLineBuilder.append(" ");
      pracBlockLineBuilder.append(invoice.getPractitionerBlockCount());
      pracBlockLineBuilder.append(" Practitioner Block(s) at ");
      pracBlockLineBuilder.append(currencyFormat.format(model.getPractitionerBlockRate()));
      pracBlockLineBuilder.append(" each");
      pracBlockLineBuilder.append(lineSep);
    }

    return new Object[] { info.getCustomerFirstName(),
    		              info.getCustomerLastName(), 
    		              String.valueOf(invoice.getCustomerAccountID()), 
                          invoice.getInvoiceNumber(),
                          DayDateTime.toDate(invoice.getStatusChangeDateTime()), 
                          new Date(info.getSubscriptionDateTime()), 
                          subPriceString,
                          pracAmountString,
                          invoice.getFullRatePractitionerCount(),
                          model.getName(),
                          model.getFullRatePractitionerRate(),
                          preTaxTotalString,
                          taxAmountString, 
                          taxTypeName,
                          Math.round(taxRate * 100), 
                          totalAmountString,
                          url,
                          details,
                          pracBlockAmountString,
                          invoice.getPractitionerBlockCount(),
                          model.getPractitionerBlockRate(),
                          pracNamebldr.toString(),
                          locNamebldr.toString(),
                          pracBlockLineBuilder.toString() 
                               };
  }
  
  /**
   * Computes the prebill amounts itself from the model rates and the counts in the billing info,
   * because no invoice exists yet at prebill time.
   */
  private Object[] preparePrebillNotificationArgs(CustomerBillingInfo prebillCustomerInfo, CustomerBillingModel model, CustomerBillingRegion region, CustomerCountry country, Date billingDate) {
    String taxTypeName = region == null ? country.getTaxName() == null ? "Tax" : country.getTaxName() : region.getTaxType();
    float taxRate = region == null ? country.getTaxRate() : region.getTaxRate();

    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    // The subscription rate is cut down to whole units, so 49.99 becomes 49.0.
    float subscriptionRate = (int)(model.getSubscriptionRate());
    String subPriceString = currencyFormat.format(subscriptionRate);
    subPriceString = StringUtilities.bringToSize(subPriceString, 12, false);
    float practitionerRate = model.getFullRatePractitionerRate();
    // The per-practitioner rate is truncated to whole cents and then multiplied by the count: a
    // rate of 12.345 gives 1234 cents, and 3 practitioners give 3702, shown as 37.02.
    float pracAmount = Math.round(prebillCustomerInfo.getFullRatePractitionerCount() * (int)(100 * practitionerRate)) / 100.0f;  
    String pracAmountString = currencyFormat.format(pracAmount);
    pracAmountString = StringUtilities.bringToSize(pracAmountString, 12, false);
    
    float practitionerBlockRate = model.getPractitionerBlockRate();
    float pracBlockAmount = Math.round(prebillCustomerInfo.getPractitionerBlockCount() * (int)(100 * practitionerBlockRate)) / 100.0f;  
    String pracBlockAmountString = currencyFormat.format(pracBlockAmount);
    pracBlockAmountString = StringUtilities.bringToSize(pracBlockAmountString, 12, false);

    float preTaxAmount = pracAmount + pracBlockAmount + subscriptionRate;  
    String preTaxAmountString = currencyFormat.format(preTaxAmount);
    preTaxAmountString = StringUtilities.bringToSize(preTaxAmountString, 12, false);
    // Tax is rounded to the cent: a rate of 0.05 on 86.02 gives 430.1, which rounds to 430 and is
    // shown as 4.30, for a total of 90.32.
    float taxAmount = Math.round(taxRate * 100.0 * preTaxAmount) / 100.0f;  
    String taxAmountString = currencyFormat.format(taxAmount);
    taxAmountString = StringUtilities.bringToSize(taxAmountString, 12, false);
    float totalAmount = preTaxAmount + taxAmount;  
    String totalAmountString = currencyFormat.format(totalAmount);
    totalAmountString = StringUtilities.bringToSize(totalAmountString, 12, false);
    StringBuilder pracNamebldr = new StringBuilder();
    String[] pracNames = prebillCustomerInfo.getPractitionerNames();

    String lineSep = StringUtilities.LINE_SEPARATOR;
    if (pracNames == null || pracNames.length == 0) {
      pracNamebldr.append("1");
      pracNamebldr.append(lineSep);
    } else {
      Arrays.sort(pracNames);
      for (String name : pracNames) {
        pracNamebldr.append(name);
        pracNamebldr.append(lineSep);
      }
    } 
    
    StringBuilder locNamebldr = new StringBuilder();
    String[] locNames = prebillCustomerInfo.getLocationNames();
    if (locNames == null || locNames.length == 0) {
      locNamebldr.append("1");
    } else {
      Arrays.sort(locNames);
      for (String name : locNames) {
        locNamebldr.append(name);
        locNamebldr.append(lineSep);
      }
    }    

    StringBuilder pracBlockLineBuilder = new StringBuilder();
    if (prebillCustomerInfo.getPractitionerBlockCount() > 0) {
      pracBlockLineBuilder.append(lineSep);
      pracBlockLineBuilder.append(pracBlockAmountString);
      pracBlockLineBuilder.append("  ");
      pracBlockLineBuilder.append(model.getName());
      pracBlockLineBuilder.append(" ");
      pracBlockLineBuilder.append(prebillCustomerInfo.getPractitionerBlockCount());
      pracBlockLineBuilder.append(" Practitioner Block(s) at ");
      pracBlockLineBuilder.append(currencyFormat.format(model.getPractitionerBlockRate()));
      pracBlockLineBuilder.append(" each");
      pracBlockLineBuilder.append(lineSep);
    }

    
    // This order differs from the receipts: the billing date is at {2}, the account id at {3}, and
    // the subscription description at {15}.
    return new Object[] { prebillCustomerInfo.getCustomerFirstName(),
    		                         prebillCustomerInfo.getCustomerLastName(), 
                                     billingDate, 
                                     String.valueOf(prebillCustomerInfo.getCustomerAccountID()),
                                     new Date(prebillCustomerInfo.getSubscriptionDateTime()),
                                     subPriceString,
                                     pracAmountString,
                                     prebillCustomerInfo.getFullRatePractitionerCount(),
                                     model.getName(),
                                     model.getFullRatePractitionerRate(),
                                     preTaxAmountString,
                                     taxAmountString, 
                                     taxTypeName,
                                     Math.round(taxRate * 100), 
                                     totalAmountString,
                                     model.getSubscriptionDescription(),
                                     pracBlockAmountString,
                                     prebillCustomerInfo.getPractitionerBlockCount(),
                                     model.getPractitionerBlockRate(),
                                     pracNamebldr.toString(),
                                     locNamebldr.toString(),
                                     pracBlockLineBuilder.toString(),
                                     prebillCustomerInfo.getCustomerBusinessName() };
  }
    
  public ReferralDBKey[] getCustomerReferralSourceTypeKeys(final ReferralSRG.GetCustomerReferralSourceTypeKeysSR sr) throws PersistenceException {
    // Walks referral types in referral-id index order and keeps those whose partner code is "ALL"
    // or equals the request's code, ignoring case. The active-only mode also requires the active
    // flag.
    IDBSafeCommand command = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ArrayList<IDBKey> typesList = new ArrayList<IDBKey>();
        MtObjectIterator<CustomerReferralSourceTypeP> referralTypeItr = CustomerReferralSourceTypeP.referralIDIterator(db);        
        while (referralTypeItr.hasNext()) {
            CustomerReferralSourceTypeP next = referralTypeItr.next();
            if (sr.isActiveOnly()) {
                if (next.getActive() && (next.getPartnerCode().equalsIgnoreCase("ALL") || next.getPartnerCode().equalsIgnoreCase(sr.getPartnerCode()))) {
                    typesList.add(next.getDBKey());
                }
            } else {
                if ((next.getPartnerCode().equalsIgnoreCase("ALL")) || next.getPartnerCode().equalsIgnoreCase(sr.getPartnerCode())) {
                    typesList.add(next.getDBKey());
                }
            }
        }
        // The iterator is closed before the sort, once every referral type has been read.
        referralTypeItr.close();
        int size = typesList.size();
        ReferralDBKey[] types = new ReferralDBKey[size];
        types = typesList.toArray(types);
        // The kept keys are sorted by ascending id before they are returned.
        Arrays.sort(types, new Comparator<ReferralDBKey>() {
          public int compare(ReferralDBKey o1, ReferralDBKey o2) {
            if (o1.getID() < o2.getID()) {
              return -1;
            } else if (o1.getID() > o2.getID()) {
              return 1;
            } else {
              return 0;
            }
          }
        });
        return types;
      }
    };    
    return (ReferralDBKey[]) getDirectoryManager().executeReadOnlyTransaction(command);
  }
  
  /**
   * Picks the accounts to invoice and to prebill on the processing day. It sends prebill emails
   * itself and returns only the accounts to invoice.
   */
  public CustomerBillingInfo[] listBillableCustomers(Date processingDate) throws PersistenceException {
    // The prebill lead time in days comes from a system property, with a default of 5.
    final int prebillNotificationDays = Integer.parseInt(System.getProperty("prebill.notification.days", "5"));
    final GregorianCalendar processingCal = DayDate.toCalendar(DayDate.toDayDate(processingDate));
    final SimpleDateFormat BILLING_SUB_DATE_FORMATER = new SimpleDateFormat(BILLING_SUB_DATE_FORMAT);
    
    IDBSafeCommand command = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        ArrayList<CustomerBillingInfo> prebillBillingInfoList = new ArrayList<CustomerBillingInfo>();
        ArrayList<CustomerBillingInfo> invoiceBillingInfoList = new ArrayList<CustomerBillingInfo>();
        
        // Every account is checked; only those with a subscription date and billable status 1 go
        // further.
        MtObjectIterator<CustomerAccountP> accountIterator = CustomerAccountP.ownInstanceIterator(db);
        while (accountIterator.hasNext()) {
    		CustomerAccountP account = accountIterator.next();
    		if (DayDate.toDayDate(account.getSubscriptionDateTime()) != null &&
    		    1 == account.getBillableStatus()) {
    		  // A close day on or before the processing day skips the account, because the
    		  // agreement runs through the close day.
    		  DayDate closeDay = DayDate.toDayDate(account.getClosedDateTime());
    		  // closed days assume that the agreement is active until midnight of the closed date
    		  if (closeDay != null && !DayDate.toCalendar(closeDay).after(processingCal)) {
    		    continue;
    		  }

    		  // skip prebilling from running on the same day as invoicing
    		  GregorianCalendar lastInvoiceCal = DayDate.toCalendar(DayDate.toDayDate(account.getLastInvoiceDateTime()));
    		  // The processing day must come after the day of the last invoice, so the account is
    		  // not picked again on a day it was invoiced.
    		  if (!processingCal.after(lastInvoiceCal)) {
    		    continue;
    		  }

    		  // skip prebilling from running before the subscription date
    		  GregorianCalendar subscriptionCal = DayDate.toCalendar(DayDate.toDayDate(account.getSubscriptionDateTime()));
    		  // The cursor starts as a copy of the subscription day, and the processing day must
    		  // be after it.
    		  GregorianCalendar cursorCal = (GregorianCalendar)subscriptionCal.clone();
    		  if (!processingCal.after(cursorCal)) {
    		    continue;
    		  }
    		  
    		  // roll subscription date past processing date
              while (cursorCal.before(processingCal)) {
                // Adds months until the cursor reaches the processing day, restoring the
                // subscription day-of-month where the month allows. Subscribed on the 31st,
                // January rolls to 28 February, because Calendar.add clamps; March then goes from
                // the 28th back to the 31st.
                cursorCal.add(Calendar.MONTH, 1);
                if (subscriptionCal.get(Calendar.DAY_OF_MONTH) != cursorCal.get(Calendar.DAY_OF_MONTH)) {
                  if (subscriptionCal.get(Calendar.DAY_OF_MONTH) <= (cursorCal.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                    cursorCal.set(Calendar.DAY_OF_MONTH, subscriptionCal.get(Calendar.DAY_OF_MONTH));
                  } else {
                    cursorCal.set(Calendar.DAY_OF_MONTH, Math.min(subscriptionCal.get(Calendar.DAY_OF_MONTH), cursorCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                  }
                  // force recompute now
                  cursorCal.getTime();
                }                
              }
   		      // The rolled cursor is cut to a day so it can be compared with the day-only
   		      // processing calendar.
   		      cursorCal = DayDate.toCalendar(DayDate.toDayDate(cursorCal));
   		      logBillingEvent(processingCal.getTime(), String.format("Checking %1$d subscribed %2$s rolled to %3$s; notification days %4$d",
  		          account.getCustomerAccountID(), BILLING_SUB_DATE_FORMATER.format(new Date(account.getSubscriptionDateTime())), BILLING_SUB_DATE_FORMATER.format(cursorCal.getTime()), prebillNotificationDays));

   		      // TODO: process expired status
			  if (cursorCal.equals(processingCal)) {
				// Only send invoice if no other invoice exists for current billing date
				boolean skip = false;
				// This branch is for a rolled date equal to the processing day. An account with no
				// country code is skipped with a warning, because invoicing needs a billing
				// country.
				if (StringUtilities.isBlank(account.getCustomerCountry())) {
		            logBillingEvent(processingCal.getTime(), String.format("Warning: No country code for %1$d, skipping", account.getCustomerAccountID()));
					skip = true;
				}
				// An invoice already created on this billing day also skips the account; days are
				// compared after both are cut to a day.
				for (CustomerClinicInvoiceP invoiceP : account.getCustomerClinicInvoices()) {
				  GregorianCalendar invoiceCal = DayDate.toCalendar(DayDate.toDayDate(invoiceP.getInvoiceCreatedDateTime()));
				  if (invoiceCal.getTime().equals(cursorCal.getTime())) {
				    // Already invoiced
				    skip = true;
				    break;
				  }
				}
				if (!skip) {
  				    // Invoice candidates get the account's billing info, which the loop after the
  				    // transaction fills with counts.
  				    invoiceBillingInfoList.add(account.getCustomerBillingInfo());
                    logBillingEvent(processingCal.getTime(), String.format("Invoicing %1$d subscribed %2$s",
                        account.getCustomerAccountID(), BILLING_SUB_DATE_FORMATER.format(DayDateTime.toDate(account.getSubscriptionDateTime()))));
				}
			  }
			  else if (closeDay == null || closeDay.after(DayDate.toDayDate(cursorCal))) {			    
			    // Otherwise, unless the account closes first, the billing day is moved back by the
			    // lead days. For example, billing on the 10th with 5 days gives the 5th, so the
			    // account is prebilled when processing on the 5th.
			    cursorCal.add(Calendar.DATE, -prebillNotificationDays);
			    if (cursorCal.equals(processingCal)) {
	                prebillBillingInfoList.add(account.getCustomerBillingInfo());
		            logBillingEvent(processingCal.getTime(), String.format("Prebilling %1$d subscribed %2$s",
		                account.getCustomerAccountID(), BILLING_SUB_DATE_FORMATER.format(new Date(account.getSubscriptionDateTime()))));
                }
			  }
            }
        }
        accountIterator.close();
        // Slot 0 holds the prebill candidates and slot 1 the invoice candidates, and the loops
        // below rely on that order.
        logBillingEvent(processingCal.getTime(), String.format("Found %1$d customers for billing and %2$d for prebilling", invoiceBillingInfoList.size(), prebillBillingInfoList.size()));
        CustomerBillingInfo[][] billingInfo = new CustomerBillingInfo[2][]; 
        billingInfo[0] = prebillBillingInfoList.toArray(new CustomerBillingInfo[prebillBillingInfoList.size()]);
        billingInfo[1] = invoiceBillingInfoList.toArray(new CustomerBillingInfo[invoiceBillingInfoList.size()]);
        // All countries are copied into a map by code inside the transaction, because emails are
        // built after it ends.
        HashMap<String, CustomerCountry> countryMap = new HashMap<String, CustomerCountry>(187);
        for (MtObjectIterator<CustomerCountryP> iterator = CustomerCountryP.instanceIterator(db); iterator.hasNext(); ) {
            CustomerCountryP country = iterator.next();
            countryMap.put(country.getCountryCode(), country.getTransient());
        }
        return new Object[] { billingInfo, countryMap };
      }
    };    
    Object[] results = (Object[])getDirectoryManager().executeReadOnlyTransaction(command);
    CustomerBillingInfo[][] prebillAndInvoiceArray = (CustomerBillingInfo[][])results[0];
    @SuppressWarnings("unchecked")
    HashMap<String, CustomerCountry> countryMap = (HashMap<String, CustomerCountry>)results[1];

    // Compute additional information across all databases
    for (CustomerBillingInfo[] infoArray : prebillAndInvoiceArray) {
      // Each clinic is asked, through its own database's clinic manager, for the active
      // practitioner and location names since the last invoice; the id and database name arrays
      // are parallel.
      for (CustomerBillingInfo customerBillingInfo : infoArray) {
        ArrayList<String> pracNames = new ArrayList<String>();
        ArrayList<String> locNames = new ArrayList<String>();
        for (int i = 0; i < customerBillingInfo.getClinicDbNames().length; i++) {
          ClinicDBKey clinicKey = new ClinicDBKey(customerBillingInfo.getClinicIds()[i]);
          ClinicManagerLocal clinicMgr = SessionManager.getManager().getDatabaseServer(customerBillingInfo.getClinicDbNames()[i]).getClinicManager();
          String[][] pracAndLocNames  = clinicMgr.calculateActivePractitionerAndLocationNames(clinicKey, customerBillingInfo.getLastInvoiceDateTime(), processingDate);
          pracNames.addAll(Arrays.asList(pracAndLocNames[0]));
          locNames.addAll(Arrays.asList(pracAndLocNames[1]));
        }
        int pracCount = pracNames.size();
        pracCount = pracCount == 0 ? 1 : pracCount;   // must have at least one practitioner
        int locCount = locNames.size();
        locCount = locCount == 0 ? 1 : locCount;   // must have at least one location

        // The floored count is stored, but the name arrays may be empty; the email builders then
        // print "1".
        customerBillingInfo.setPractitionerCount(pracCount);
        CustomerBillingModel model = customerBillingInfo.getCustomerBillingModel();
        // A customer without a billing model stops the whole run with a RuntimeException, so
        // customers later in the list get no counts.
        if (model == null) {
          String msg = String.format("Error: Customer account %1$d has no billing model.  Throwing exception.", customerBillingInfo.getCustomerAccountID());
          logBillingEvent(processingCal.getTime(), msg);
          throw new RuntimeException(msg);
        }
        
        // The model splits the practitioner count into full-rate practitioners and practitioner
        // blocks using the floored counts.
        customerBillingInfo.setFullRatePractitionerCount(model.calculateFullRatePractitionerCount(pracCount, locCount));
        customerBillingInfo.setPractitionerBlockCount(model.calculatePractitionerBlockCount(pracCount, locCount));
        customerBillingInfo.setPractitionerNames(pracNames.toArray(new String[pracNames.size()]));
        customerBillingInfo.setLocationNames(locNames.toArray(new String[locNames.size()]));
        customerBillingInfo.setLocationCount(locCount);
      }
    }
    
    CustomerBillingInfo[] prebillInfo = prebillAndInvoiceArray[0];
    CustomerBillingInfo[] invoiceInfo = prebillAndInvoiceArray[1];

    // Build and send prebill notification now that counts are calculated
    for (CustomerBillingInfo prebillCustomerInfo : prebillInfo) {
      // A missing country or model logs an error and skips that customer's notice; an unknown
      // region only warns, and the country's tax is used instead.
      CustomerCountry country = countryMap.get(prebillCustomerInfo.getCustomerCountryCode());
      if (country == null) {
          logBillingEvent(processingCal.getTime(), String.format("Error: Customer account %1$d has invalid country code %2$s.  Skipping notification.", 
            prebillCustomerInfo.getCustomerAccountID(), prebillCustomerInfo.getCustomerCountryCode()));
      }
      else {
          PricePackageAuthRuleSet.PricePackageLevel level = PricePackageAuthRuleSet.PricePackageLevel.getLevel(prebillCustomerInfo.getClinicFeatureActivationLevel());
          CustomerBillingModel model = country.getCustomerBillingModel(level);
          if (model == null) {
              logBillingEvent(processingCal.getTime(), String.format("Error: Customer account %1$d has no billing model for level %2$s.  Skipping notification.", 
                prebillCustomerInfo.getCustomerAccountID(), level.getShortName()));
          }
          else {
              CustomerBillingRegion region = country.getCustomerBillingRegion(prebillCustomerInfo.getCustomerProvince());
              if (region == null && !StringUtilities.isBlank(prebillCustomerInfo.getCustomerProvince())) {
                  logBillingEvent(processingCal.getTime(), String.format("Warning: Customer account %1$d has invalid region code %2$s", 
                      prebillCustomerInfo.getCustomerAccountID(), prebillCustomerInfo.getCustomerProvince()));
              }

          // send email notification
          String subjectLine = System.getProperty("billing.prebill.subject", "Sample Vendor FLEX");
          String recepientAddress = prebillCustomerInfo.getCustomerEmailAddress();
          String bccAddress = System.getProperty("billing.bcc.address");
          String replyToAddress = System.getProperty("billing.replyto.address", "do-not-reply@vendor.example");

          // The billing date shown in the email is the processing day plus the lead days, the same
          // day that was matched above.
          GregorianCalendar billingDayCal = DayDate.toCalendar(DayDate.toDayDate(processingDate));
          billingDayCal.add(Calendar.DATE, prebillNotificationDays);
          final Date billingDate = billingDayCal.getTime();
          Object[] arguments = preparePrebillNotificationArgs(prebillCustomerInfo, model, region, country, billingDate);
          // The notice is built from the prebill template with the arguments from
          // preparePrebillNotificationArgs.
          String messageBody = getPrebillNotificationTemplate().format(arguments, new StringBuffer(), null).toString();

          // log email
          Logger.getLogger(CUSTOMER_EMAIL_LOG_NAME).println(
              "Customer billing email.  TO: " + recepientAddress + "  BCC: " + bccAddress + "  FROM: " + replyToAddress + "  SUBJECT: " + subjectLine + "  BODY: " + messageBody);
          // send email now
          try {
            // Sends through the default JavaMail session, as updateCustomerInvoice does, including
            // the same BCC handling.
            Session session = Session.getDefaultInstance(System.getProperties());
            session.setDebug(false);

            Message msg = new MimeMessage(session);
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(recepientAddress));
            if (!StringUtilities.isEmpty(bccAddress)) {
              try {
                msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(bccAddress));
              } catch (AddressException err) {
                Logger.getDefaultLogger().println("Ignoring invalid billing BCC address: " + bccAddress);
              }
            }
            msg.setFrom(new InternetAddress(replyToAddress));
            msg.setSubject(subjectLine);
            msg.setContent(messageBody, "text/plain");
            Transport.send(msg);
            String logMsg = String.format("Sent prebill notification to %1$d", prebillCustomerInfo.getCustomerAccountID());
            logBillingEvent(processingDate, logMsg);
          } catch (MessagingException e) {
            if (prebillCustomerInfo != null) {
              logBillingEvent(processingDate, String.format("Error: Customer account %1$d had exception sending prebill notification: %2$s", 
                  prebillCustomerInfo.getCustomerAccountID(), e.getClass().getName()));
            }
            getDirectoryManager().getLogger().println(e, true);
          }

         }
      }
    }
    
    // Return the list of invoices
    return invoiceInfo;
  }

  /**
   * Formats the run date fresh on each call and writes "Billing[date]: message" to the default
   * logger.
   */
  private static void logBillingEvent(Date runDate, String message) {
    String run = new SimpleDateFormat(BILLING_RUN_DATE_FORMAT).format(runDate);
    Logger.getDefaultLogger().println(String.format("Billing[%1$s]: %2$s", run, message));
  }

  /**
   * Sets the disputed flag on each matching stored invoice. Accounts that are not found are
   * skipped, and a found account's change time is stamped even when no invoice id matched.
   */
  public void updateDisputedCustomerInvoices(final CustomerCRG.UpdateDisputedCustomerInvoicesCR request) throws PersistenceException {
    getDirectoryManager().executeOtherTransaction(new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerInvoice[] invoices = request.getInvoices();
        if (invoices != null && invoices.length > 0) {
          for (CustomerInvoice invoice : invoices) {
            CustomerAccountP accountP = CustomerAccountP.lookupCustomerAccountId(db, invoice.getCustomerAccountID());
            if (accountP != null) {
              for (CustomerClinicInvoiceP persistentInvoice : accountP.getCustomerClinicInvoices()) {
                if (persistentInvoice.getInvoiceID() == invoice.getInvoiceID()) {
                  persistentInvoice.setDisputed(invoice.getDisputed());
                }
              }
              accountP.setLastChangeDate(System.currentTimeMillis());
            }
          }
        }
        return null;
      }
    });
  }
  
  @SuppressWarnings({ "unchecked", "deprecation" })
  public CustomerCountry getCustomerCountry(final CountryCode countryCode) throws PersistenceException {
    // The country code's name is the code used for the lookup, and the country's transient is
    // returned.
    IDBSafeCommand cmd = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         CustomerCountryP country = CustomerCountryP.lookupCustomerCountryCode(db, countryCode.getName());
         return (country.getTransient());
      }
    };
    return (CustomerCountry)getDirectoryManager().executeReadOnlyTransaction(cmd);   
  }

  /**
   * Retrieves the list of {@code CustomerInvoice}s that optionally match a given payment date range, account ID, payment processor, and country code.
   * 
   * @param request the command
   * @return the array of {@code CustomerInvoice}s that match the command parameters
   * @throws PersistenceException if an error occurs
   * @see com.dordenia.remote.customer.CustomerCRG.ListCustomerInvoicesCR
   */
  public CustomerInvoice[] listCustomerInvoices(final CustomerCRG.ListCustomerInvoicesCR request) throws PersistenceException {
    // A from or to value of zero or less means no bound on that side: the from bound becomes
    // -Long.MAX_VALUE and the to bound Long.MAX_VALUE.
    return (CustomerInvoice[])getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      public CustomerInvoice[] execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        List<CustomerInvoice> invoices = new ArrayList<CustomerInvoice>();
        boolean includeFromDate = true;
        Long fromDate = request.getFromStartOfDayDateTime();
        if (fromDate <= 0) {
          fromDate = -Long.MAX_VALUE;
          includeFromDate = false;
        }
        boolean includeToDate = true;
        Long toDate = request.getToEndOfDayDateTime();
        if (toDate <= 0) {
          toDate = Long.MAX_VALUE;
          includeToDate = false;
        }
        // A non-negative account id scans only that account's invoices with every filter,
        // including the payment dates; a negative id searches all accounts through the
        // payment-date index.
        if (request.getCustomerAccountID() >= 0) {
          CustomerAccountP accountP = CustomerAccountP.lookupCustomerAccountId(db, request.getCustomerAccountID());
          if (accountP == null) {
            throw new PersistenceException(String.format("CustomerAccountP.customerAccountID %1$d not found", request.getCustomerAccountID()), 0);
          }
          for (CustomerClinicInvoiceP invoice : accountP.getCustomerClinicInvoices()) {
            // A blank or invalid status, country or processor filter matches every invoice, and
            // the other comparisons ignore case.
            if (
                (!StringUtilities.isValid(request.getInvoiceStatus()) ||
                 request.getInvoiceStatus().equalsIgnoreCase(invoice.getInvoiceStatus())) &&
                (!StringUtilities.isValid(request.getCountryCode()) ||
                 request.getCountryCode().equalsIgnoreCase(invoice.getCustomerCountryCode())) &&
                (!StringUtilities.isValid(request.getPaymentProcessorCode()) ||
                 request.getPaymentProcessorCode().equalsIgnoreCase(invoice.getCustomerPaymentProcessor())) &&
                (!includeFromDate ||
                 fromDate <= invoice.getFullPaymentDateTime()) &&
                (!includeToDate ||
                 toDate >= invoice.getFullPaymentDateTime())
            ) {
              // Each returned invoice also carries its account's subscription date.
              CustomerInvoice invoiceDTO = invoice.getTransient();
              invoiceDTO.setCustomerSubscriptionDateTime(accountP.getSubscriptionDateTime());
              invoices.add(invoiceDTO);
            }
          }
        }
        else {
          // The index range already bounds the payment dates, so only status, country and
          // processor are tested here.
          MtIndex dateIndex = CustomerClinicInvoiceP.getCustomerInvoicePaymentDateIndex(db);
          for (MtObjectIterator<CustomerClinicInvoiceP> dateIterator = dateIndex.iterator(fromDate, toDate); dateIterator.hasNext(); ) {
            CustomerClinicInvoiceP invoice = dateIterator.next();
            if ((StringUtilities.isValid(request.getInvoiceStatus()) &&
                !request.getInvoiceStatus().equalsIgnoreCase(invoice.getInvoiceStatus())) ||
                (StringUtilities.isValid(request.getCountryCode()) &&
                !request.getCountryCode().equalsIgnoreCase(invoice.getCustomerCountryCode())) ||
                (StringUtilities.isValid(request.getPaymentProcessorCode()) &&
                    !request.getPaymentProcessorCode().equalsIgnoreCase(invoice.getCustomerPaymentProcessor()))
            ) {
              continue;
            }
            CustomerInvoice invoiceDTO = invoice.getTransient();
            invoiceDTO.setCustomerSubscriptionDateTime(invoice.getCustomerAccount().getSubscriptionDateTime());
            invoices.add(invoiceDTO);
          }
        }
        return invoices.toArray(new CustomerInvoice[invoices.size()]);
      }
    });
  }

  /**
   * Gets the most recent {@code CustomerInvoice} that has not been paid for a customer account.
   * 
   * @param customerAccountUUID the customer account UUID
   * @return a {@code GetUnpaidCustomerInvoiceSRResponse} which contains the last unpaid customer invoice for the account or null if no such invoice exists.
   * @throws PersistenceException if an error occurs
   */
  public GetUnpaidCustomerInvoiceSRResponse getUnpaidCustomerInvoice(final String customerAccountUUID) throws PersistenceException {
    // Reports the account's last invoice and payment dates, the grace period and whether the
    // account is in it, and its most recent unpaid invoice.
    return (GetUnpaidCustomerInvoiceSRResponse)getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      @Override
      public GetUnpaidCustomerInvoiceSRResponse execute(final DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase) manager.getCurrentDB();        
        CustomerAccountP accountP = CustomerAccountP.lookupCustomerAccountUuid(db, customerAccountUUID);
        GetUnpaidCustomerInvoiceSRResponse response = new GetUnpaidCustomerInvoiceSRResponse();
        if (accountP != null) {
          response.setLastInvoiceDate(accountP.getLastInvoiceDateTime());
          response.setLastPaymentDate(accountP.getLastPaymentDateTime());
          String graceInDaysStr = System.getProperty(ACCOUNT_PAYMENT_GRACE_IN_DAYS, "0");
          int accountPaymentGraceInDays = 0;
          try {
            accountPaymentGraceInDays = Integer.parseInt(graceInDaysStr);
          } catch (NumberFormatException err) {
            // do nothing
          }
          // Grace days become milliseconds, with 86,400,000 per day, so 3 days gives 259,200,000.
          response.setGracePeriodInMS(accountPaymentGraceInDays * 86400000L);
          response.setInGracePeriod(accountP.isInGracePeriod(accountPaymentGraceInDays));
          CustomerClinicInvoiceP lastUnpaidInvoiceP = null;
          for (CustomerClinicInvoiceP invoiceP : accountP.getCustomerClinicInvoices()) {
            // Any status other than "paid" counts as unpaid, including "owing" and failed results.
            if (invoiceP.getInvoiceStatus().equals("paid")) {
              continue;
            }
            if (lastUnpaidInvoiceP == null || lastUnpaidInvoiceP.getInvoiceCreatedDateTime() <= invoiceP.getInvoiceCreatedDateTime()) {
              // '=' since later in array is more recent
              lastUnpaidInvoiceP = invoiceP;
            }
          }
          
          // With every invoice paid, the response invoice is set to null.
          if (lastUnpaidInvoiceP != null) {
            response.setCustomerInvoice(lastUnpaidInvoiceP.getTransient());
          } else {
            response.setCustomerInvoice(null);
          }
          
          return response;
        } else {
          // An unknown UUID gives code 0.
          throw new PersistenceException(String.format("CustomerAccountP.customerAccountID %s not found", customerAccountUUID), 0);
        } 
      }      
    });    
  }  
  
  /**
   * Update Customer Account.
   * 
   * @param ucaSR The UpdateCustomerAccountSR request.
   * @throws PersistenceException if an error occurs.
   */
  public void updateCustomerAccount(final UpdateCustomerAccountSR ucaSR) throws PersistenceException {
    // Stamps activation only the first time: once the activation time is positive, later calls
    // change nothing.
    IDBUpdateCommand command = new IDBUpdateCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        
        CustomerAccountP customerAccountP = 
            CustomerAccountP.lookupCustomerAccountUuid(db, ucaSR.getCustomerAccountUUID());
        // An unknown UUID gives code 2 carrying that UUID.
        if (customerAccountP == null) {
            throw new PersistenceException(
                new RequestResponse(2, ucaSR.getCustomerAccountUUID()));
        }
        if (customerAccountP.getActivationDateTime() <= 0) {
          // Activation, terms-accepted time and terms IP address share one timestamp.
          long time = System.currentTimeMillis();
          customerAccountP.setActivationDateTime(time);
          customerAccountP.setTermsAcceptedIpAddress(ucaSR.getTermsAcceptedIpAddress());
          customerAccountP.setTermsAcceptedDate(time);
        }
        return null;
      }
      public long getCurrentChangeTime(MtDatabase db) throws PersistenceException {
        return 0;
      }

      public long getPreviousChangeTime() {
        return 0;
      }
      public void clearLocalMembers() {}
    };
    // The update permission is checked just before the transaction runs.
    AccessController.checkPermission(new ItemPermission(CustomerAccountP.class.getName(), "update"));
    getDirectoryManager().executeUpdateTransaction(command);
  }

  /**
   * Read Customer Profile.
   * 
   * @param customerAccountKey The CustomerAccountDBKey.
   * @return CustomerProfile object
   * @throws PersistenceException if an error occurs.
   */
  public CustomerProfile readCustomerProfile(final CustomerAccountDBKey customerAccountKey) throws PersistenceException {
    // Returns null when the account is missing or has no profiles, and otherwise the first
    // profile.
    return (CustomerProfile)getDirectoryManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
        MtDatabase db = (MtDatabase)manager.getCurrentDB();
        CustomerAccountP customerAccountP = 
            CustomerAccountP.lookupCustomerAccountId(db, customerAccountKey.getID());
        if (customerAccountP == null) {
          return null;
        }
        CustomerProfileP[] profiles = customerAccountP.getCustomerProfiles();
        return (ArrayUtilities.isEmpty(profiles) ? null :
          profiles[0].getTransient());
      }
    });
  }

  @SuppressWarnings({ "unchecked", "deprecation" })
  public CustomerCountry[] getCustomerCountries() throws PersistenceException {
    // The array is sized by the stored country count and filled in country-name index order.
    IDBSafeCommand cmd = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         CustomerCountry[] countries = new CustomerCountry[(int)CustomerCountryP.getInstanceNumber(db)];
         int i = 0;
         for (MtObjectIterator iterator = CustomerCountryP.customerCountryNameAllInterator(db); 
         iterator.hasNext(); ) {
           countries[i++] = ((CustomerCountryP)iterator.next()).getTransient();
         }
         return (countries);
      }
    };
    return (CustomerCountry[])getDirectoryManager().executeReadOnlyTransaction(cmd);   
  }
  
  /**
   * Get User Message Data List.
   * @throws PersistenceException exception.
   */
  public UserMessage[] getUserMessages() throws PersistenceException {
    // Reading messages requires "read" permission on UserMessageP, checked before the transaction.
    Permission permission = new ItemPermission(UserMessageP.class.getName(), "read");
    AccessController.checkPermission(permission);
    
    IDBSafeCommand cmd = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         List<UserMessage> msgList = new ArrayList<UserMessage>((int)UserMessageP.getInstanceNumber(db));
         for (MtObjectIterator iterator = UserMessageP.instanceIterator(db);
           iterator.hasNext(); ) {
           UserMessageP msg = (UserMessageP)iterator.next();
           msgList.add(msg.getTransient());
         }
         UserMessage[] msgs = msgList.toArray(new UserMessage[msgList.size()]);
         return (msgs);
      }
    };
    return (UserMessage[])getDirectoryManager().executeReadOnlyTransaction(cmd);   
  }

  /**
   * Get User Message Data List.
   * 
   * @param userMessageKey User Message Key.
   * @return UserMessage object
   * @throws PersistenceException if an error occurs.
   */
  public UserMessage getUserMessage(final UserMessageDBKey userMessageKey) throws PersistenceException {
    Permission permission = new ItemPermission(UserMessageP.class.getName(), "read");
    AccessController.checkPermission(permission);

    // The message is looked up by its key, and its transient is returned.
    IDBReadOnlyCommand cmd = new IDBReadOnlyCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         UserMessageP msg = UserMessageP.lookupId(db, userMessageKey);
         return (msg.getTransient());
      }
    };
    return (UserMessage)getDirectoryManager().executeReadOnlyTransaction(cmd);   
  }
  
  /**
   * Get Active User Message Data List (non-empty and not expired).
   * @throws PersistenceException exception.
   */
  public UserMessage[] getActiveUserMessages() throws PersistenceException {
    // A message is active when it has no expiration or expires after now, and its contents are not
    // blank. This keeps out the empty placeholder global message created at registration.
    IDBSafeCommand cmd = new IDBSafeCommand() {
      public Object execute(DBManager manager) {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         List<UserMessage> msgList = new ArrayList<UserMessage>((int)UserMessageP.getInstanceNumber(db));
         DayDateTime msgExp;
         DayDateTime now = new DayDateTime(new Date());
         for (MtObjectIterator iterator = UserMessageP.instanceIterator(db);
           iterator.hasNext(); ) {
           UserMessageP msg = (UserMessageP)iterator.next();
           msgExp = DayDateTime.toDayDateTime(msg.getExpirationDateTime());
           
           if ((msgExp == null || msgExp.after(now))
               && !StringUtilities.isBlank(msg.getContents())) {
             msgList.add(msg.getTransient());
           }
            
         }
         UserMessage[] msgs = msgList.toArray(new UserMessage[msgList.size()]);
         return (msgs);
      }
    };
    return (UserMessage[])getDirectoryManager().executeReadOnlyTransaction(cmd);   
  }

  /**
   * Update User Message.
   * 
   * @param request The UpdateUserMessageCR request.
   * @return the updated UserMessage
   * @throws PersistenceException if an error occurs.
   */
  public UserMessage updateUserMessage(final CustomerCRG.UpdateUserMessageCR request) throws PersistenceException {
    // Updates the message according to its stored subtype; the country and account variants
    // receive null as their last argument, and any other subtype throws.
    IDBOtherCommand cmd = new IDBOtherCommand() {
      public Object execute(DBManager manager) throws PersistenceException {
         MtDatabase db = (MtDatabase)manager.getCurrentDB();
         UserMessage msg = request.getUserMessage();
         UserMessageP msgP = UserMessageP.lookupId(db, msg.getDBKey());
         if (msgP instanceof GlobalUserMessageP) {
           GlobalUserMessageP gmsgP = (GlobalUserMessageP)msgP;
           gmsgP.update(msg.getName(), 
                        msg.getContents(), 
                        msg.getPriority(), 
                        msg.getExpirationDayDateTime());
         } else if (msgP instanceof CountryUserMessageP) {  
           CountryUserMessageP cmsgP = (CountryUserMessageP)msgP;
           cmsgP.update(msg.getName(), 
                        msg.getContents(), 
                        msg.getPriority(), 
                        msg.getExpirationDayDateTime(),
                        null);
         } else if (msgP instanceof AccountUserMessageP) {  
           AccountUserMessageP amsgP = (AccountUserMessageP)msgP;
           amsgP.update(msg.getName(), 
                        msg.getContents(), 
                        msg.getPriority(), 
                        msg.getExpirationDayDateTime(),
                        null);
         } else {
           throw new RuntimeException("unknown user message type: " + msgP.getClass().getName());
         }

         UserMessage updatedMsg = msgP.getTransient();
         // Publishes an event of type 2 with a new empty message key and the updated message, so
         // listeners receive the change.
         DBEvent event = new DBEvent(2, null, new UserMessageDBKey(), updatedMsg, false);
         manager.getPublisher().saveEventByThread(event);
         return (updatedMsg);
      }
    };
    return (UserMessage)getDirectoryManager().executeOtherTransaction(cmd);
  }
  
}
