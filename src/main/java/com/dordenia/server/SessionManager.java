/*
 * Runs the server process: main merges a properties file into the system properties and derives
 * its settings from them. It then installs the permission policy and socket factory, creates the
 * single SessionManager, opens the directory and clinic databases, and binds the manager in RMI
 * registries. A remote logon resolves the user's databases through the DirectoryManager, then
 * either forwards the request to another server's manager or checks version and credentials and
 * stores a new ClientSession in mClientSessions under a numeric ID and a random UID that reconnect
 * looks up. Administrative calls, guarded by ItemPermission checks, open, close, add and remove
 * the DatabaseServerLocal entries in mServerTable, drop sessions, report status and shut down. A
 * shared Timer and a polling thread run the daily reminder, adjudication retrieval and schedule
 * sharing work over a snapshot of the registered database servers.
 */
package com.dordenia.server;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.IClientSessionLocal;
import com.dordenia.remote.ISessionManager;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.User;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DBEventStatusEntry;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.ReconnectCR;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SecureRMISocketFactory;
import com.dordenia.remote.util.ServerDatabaseStatus;
import com.dordenia.remote.util.ServerStatus;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.server.gateway.healthaware.GatewayHealthAware;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsServiceFactory;
import com.dordenia.server.gateway.telus.wsib.TelusWsibServiceFactory;
import com.dordenia.server.manager.AppointmentManagerLocal;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.EdiManagerLocal;
import com.dordenia.server.manager.ScheduleSharingManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.ExceptionResponseCalculator;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessController;
import java.security.Policy;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.mail.internet.InternetAddress;
import javax.security.auth.Subject;

/**
 * The role of the Session Manager is to allow for authentication on the server side of the RMI pipe
 * and allow for all requests subsequent to the logon to be associated with the
 * particular Client Session that has authenticated itself.
 */
public class SessionManager extends UnicastRemoteObject implements ISessionManager {

    private static final long serialVersionUID = 1L;

    /**
     * System property names that main reads only after the properties file has been merged into
     * the system properties, so a key in the file and a -D option share one namespace.
     */
    public static final String SERVER_NAME_KEY                   = "java.rmi.server.serverName";
    public static final String SERVER_PORT_KEY                   = "java.rmi.server.port";
    public static final String REGISTRY_PORT_KEY                 = "registry.port";
    public static final String LOGGING_LEVEL_KEY                 = "logging.level";
    public static final String SSL_KEY                           = "ssl";
    public static final String BLOB_CLEANUP_KEY                  = "blob.cleanup";
    public static final String FORCED_LOG_ENTRY_MS_KEY           = "forced.log.entry.milliseconds";
    public static final String QUEUE_TIMEOUT_MILLISECONDS_KEY    = "queue.timeout.milliseconds";
    public static final String RMI_DGC_LEASE_KEY                 = "java.rmi.dgc.leaseValue";
    public static final String REJECT_INCOMPATIBLE_OBJECT_VERSION= "reject.incompatible.object.version";
    public static final String PROPERTIES_FILE_KEY               = "com.clinicserver.propFile";
    public static final String DATABASE_SESSIONS_KEY             = "database.sessions";
    public static final String SMTP_HOST_KEY                     = "mail.smtp.host";
    public static final String SMTP_HOST_PORT                    = "mail.smtp.port";
    public static final String SMTP_HOST_AUTH                    = "mail.smtp.auth";
    public static final String SMTP_HOST_USER                    = "mail.smtp.user";
    public static final String SMTP_HOST_PASS                    = "mail.smtp.pass";
    public static final String EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY = "eagent.adjudication.retrieval.hhmm";
    public static final String WSIB_EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY = "wsib.eagent.adjudication.retrieval.hhmm";
    public static final String WEB_REQUESTS_DIR_KEY              = "web.requests.dir";
    public static final String SYSTEM_REQUEST_HOST_KEY           = "system.request.authorized.host";
    public static final String GATEWAY_URL_KEY_PREFIX            = "gateway.url";
    public static final String DB_USER_ID_KEY                    = "database.userid";
    public static final String DB_PASSWORD_KEY                   = "database.password";
    public static final String DB_TRANSACTION_TIMEOUT_KEY        = "database.transaction.timeout";
    public static final String DB_DEADLOCK_ABORT_RETRY_COUNT     = "database.deadlock.retry.count";
    public static final String DIRECTORY_DB_URL_KEY              = "directory.database.url";

    /**
     * Property values compared with equalsIgnoreCase, so "on", "On" and "ON" are treated the same
     * way.
     */
    public static final String ON_PARM                           =   "ON";
    public static final String OFF_PARM                          =   "OFF";
    public static final String BASIC_PARM                        =   "BASIC";
    public static final String UPDATES_PARM                      =   "UPDATES";
    public static final String QUERIES_PARM                      =   "QUERIES";
    final static String ALL_PARM                                 =   "ALL";
    /**
     * Stands in for the logging level text in the startup log when the configured level matches
     * none of the known values; the numeric level then keeps its initial value of 2.
     */
    final static String INVALID_PARM                             =   "invalid. Using default level: " + BASIC_PARM;

    /**
     * 9 * 60 * 1000 = 540,000 ms, nine minutes; passed through the constructor to every
     * ClientSession as its queue timeout when queue.timeout.milliseconds is unset.
     */
    private static final int DEFAULT_QUEUE_TIMEOUT               = 9 * 60 * 1000;
    /**
     * Initial session count handed to the DirectoryManager and to every DatabaseServerLocal when
     * database.sessions is not set.
     */
    private static final int DEFAULT_DB_SESSION_POOL_SIZE        = 2;
    private static final int DEFAULT_DB_TIME_OUT                 = 1000;
    /**
     * 10 * 60 * 1000 = 600,000 ms; main writes the chosen lease back into java.rmi.dgc.leaseValue
     * before any remote object is exported.
     */
    private static final int DEFAULT_RMI_DGC_LEASE_MS            = 10 * 60 * 1000;
    /**
     * The system request manager accepts requests from this loopback address unless
     * system.request.authorized.host names another host.
     */
    private static final String DEFAULT_SYSTEM_REQUEST_HOST      = "127.0.0.1";

    /**
     * Assigned once by main after construction; getManager returns null until that point and for
     * any process that did not start through main.
     */
    private static SessionManager sManager = null;
    /**
     * Created only when the secondary binding on the default registry runs; otherwise it stays
     * null.
     */
    private static SystemRequestManager sSystemRequestManager = null;

    /**
     * Upper bound on mDBEventStatusEntryList; addDBEventStatusEntry drops the oldest entry once
     * this many are held.
     */
    private final static int MAX_DB_EVENT_STATUS_ENTRY_LIST_SIZE = 2000;

    /**
     * Returns the instance built by main, or null before main has constructed it.
     */
    public static SessionManager getManager() {
        return sManager;
    }

    /**
     * Each argument is a clinic database given as name or name@host; the part before '@' becomes
     * the key under which openDatabase registers the server.
     */
    public static void main(final String[] dbURLStrings) {
        // A numeric remote.debug.timeout pauses startup for that many milliseconds before anything
        // else runs; a non-numeric value only prints the stack trace and startup continues.
        final String debugTimeoutMS = System.getProperty("remote.debug.timeout");
        if (debugTimeoutMS != null) {
            try {
                Thread.sleep(Integer.valueOf(debugTimeoutMS));
            }
            catch (final NumberFormatException e) {
                e.printStackTrace();
            }
            catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Startup cannot proceed without a properties file, so a missing or blank path fails with
        // a RuntimeException before any logger exists.
        final String propFileName = System.getProperty(PROPERTIES_FILE_KEY);
        if (propFileName == null || propFileName.trim().length() == 0) {
            throw new RuntimeException("null or blank " + PROPERTIES_FILE_KEY + " property");
        }
        InputStream propStream = null;
        try {
            final File propFile = new File(propFileName);
            propStream = new FileInputStream(propFile);
            // Loading straight into the live system properties overrides same-named -D options and
            // makes the file values visible to the Integer.getInteger and System.getProperty reads
            // below, so this load must come first.
            final Properties props = System.getProperties();
            // A read failure is reported on standard output and rethrown as a RuntimeException,
            // ending startup; the finally block still closes the stream.
            props.load(propStream);
        }
        catch (final IOException e) {
            final String msg = "unable to read properties file: " + propFileName;
            System.out.println(msg);
            e.printStackTrace();
            throw new RuntimeException(msg);
        }
        finally {
            if (propStream != null) {
                try {
                    propStream.close();
                }
                catch (final Exception e) {
                    final String msg = "unable to properly close the properties file: " + propFileName;
                    System.out.println(msg);
                }
            }
        }
        final String serverName = System.getProperty(SERVER_NAME_KEY);
        // Integer.getInteger returns the default when the property is absent or not a decimal
        // integer, so "abc" for the transaction timeout falls back to 1000.
        final Integer dbTimeoutMSInteger = Integer.getInteger(DB_TRANSACTION_TIMEOUT_KEY, new Integer(DEFAULT_DB_TIME_OUT));
        final Integer dbDeadlockRetryCount = Integer.getInteger(DB_DEADLOCK_ABORT_RETRY_COUNT, new Integer(1));
        String loggingLevelString = System.getProperty(LOGGING_LEVEL_KEY, BASIC_PARM);
        final Integer forcedLogMSInteger = Integer.getInteger(FORCED_LOG_ENTRY_MS_KEY, new Integer(
            Integer.MAX_VALUE));
        final String rejectIncompatibleVersionOnUpdateString = System.getProperty(
                REJECT_INCOMPATIBLE_OBJECT_VERSION, ON_PARM);
        final Integer leaseTimeout = Integer.getInteger(RMI_DGC_LEASE_KEY, DEFAULT_RMI_DGC_LEASE_MS);
        // Defaults to 0 so that an unset port reaches the explicit rejection further down, after
        // the configuration has been logged.
        final int rmiPort = Integer.getInteger(SERVER_PORT_KEY, new Integer(0));
        final String useSSLProperty = System.getProperty(SSL_KEY, ON_PARM);
        final int queueTimeoutMS = Integer.getInteger(QUEUE_TIMEOUT_MILLISECONDS_KEY, new Integer(
            DEFAULT_QUEUE_TIMEOUT));
        // The registry port follows the RMI port unless set, so with java.rmi.server.port=2001 and
        // no registry.port the registry is also created on 2001.
        final int registryPort = Integer.getInteger(REGISTRY_PORT_KEY, new Integer(rmiPort));
        final String dbUserID = System.getProperty(DB_USER_ID_KEY);
        final String dbPassword = System.getProperty(DB_PASSWORD_KEY);
        final String blobCleanup = System.getProperty(BLOB_CLEANUP_KEY, OFF_PARM);
        final int databaseSessions = Integer.getInteger(DATABASE_SESSIONS_KEY, new Integer(
            DEFAULT_DB_SESSION_POOL_SIZE));
        final String directoryDbUrl = System.getProperty(DIRECTORY_DB_URL_KEY);
        final String smtpHost = System.getProperty(SMTP_HOST_KEY);
        final String smtpPort = System.getProperty(SMTP_HOST_PORT);
        final String smtpAuth = System.getProperty(SMTP_HOST_AUTH);
        final String smtpUser = System.getProperty(SMTP_HOST_USER);
        // The schedule times are read as raw text here and turned into Time values further down;
        // the initialize methods skip scheduling when the resulting Time is null.
        final String reminderHHMM = System.getProperty("email.reminder.generation.hhmm");
        final String eAgentAdjudicationHHMM = System.getProperty(EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY);
        final String wsibEAgentAdjudicationHHMM = System.getProperty(WSIB_EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY);
        final String emailReminderTrailerMsg = System.getProperty("email.reminder.trailer.msg", "");
        final String confirmationURLString = System.getProperty("email.reminder.confirmation.url");
        final String emailReminderSenderAddress = System.getProperty("email.reminder.sender.address");
        final String emailReminderSenderNameSuffix = System.getProperty("email.reminder.sender.name.suffix");
        final String orderTrackingServletURLString = System.getProperty("order.tracking.servlet.url");
        final String webRequestsDirString = System.getProperty(WEB_REQUESTS_DIR_KEY, "");
        final String sysReqAuthHost = System.getProperty(SYSTEM_REQUEST_HOST_KEY, DEFAULT_SYSTEM_REQUEST_HOST);
        // No default is given, so an unset property yields null and
        // initializeScheduleSharingCommandRetrieval then does not start polling.
        final Integer scheduleSharingIntervalMinutes = Integer.getInteger("schedule.sharing.polling.interval.minutes");
        final String scheduleSharingIntegratorAuthCode = System.getProperty("schedule.sharing.healthaware.integrator.code");
        final String logStyle = System.getProperty("log.style", "notThreaded");
        final String aggressiveDirectoryDBLockingPolicyProperty = System.getProperty("directory.db.aggressive.locking.policy", ON_PARM);
        final String aggressiveClinicDBLockingPolicyProperty = System.getProperty("clinic.db.aggressive.locking.policy", ON_PARM);

        final int dbTimeoutMS = dbTimeoutMSInteger;
        final int dbDeadlockRetries = dbDeadlockRetryCount;
        // Maps the level name to a number, ignoring case: BASIC or empty gives 1, UPDATES 2,
        // QUERIES 3, ALL 4; for example "queries" gives 3 and the log text is normalised to
        // QUERIES.
        int loggingLevel = 2;
        if ((loggingLevelString.equalsIgnoreCase(BASIC_PARM)) || (loggingLevelString.equalsIgnoreCase(""))) {
            loggingLevel = 1;
            loggingLevelString = BASIC_PARM;
        }
        else if (loggingLevelString.equalsIgnoreCase(ALL_PARM)) {
            loggingLevel = 4;
            loggingLevelString = ALL_PARM;
        }
        else if (loggingLevelString.equalsIgnoreCase(UPDATES_PARM)) {
            loggingLevel = 2;
            loggingLevelString = UPDATES_PARM;
        }
        else if (loggingLevelString.equalsIgnoreCase(QUERIES_PARM)) {
            loggingLevel = 3;
            loggingLevelString = QUERIES_PARM;
        }
        else {
            // An unknown name keeps loggingLevel at 2 and replaces the log text with the fallback
            // message.
            loggingLevelString = INVALID_PARM;
        }

        // Only the exact word "threaded", in any case, selects the threaded log style; every other
        // value, including the default, leaves it off.
        final boolean useThreadedLogStyle = logStyle.equalsIgnoreCase("threaded");
        final boolean isAggressiveDirectoryDBLockingPolicyEnabled = ON_PARM.equalsIgnoreCase(aggressiveDirectoryDBLockingPolicyProperty);
        final boolean isAggressiveClinicDBLockingPolicyEnabled = ON_PARM.equalsIgnoreCase(aggressiveClinicDBLockingPolicyProperty);

        final int forcedLogMS = forcedLogMSInteger;
        // Only an explicit OFF disables the rejection, so a value such as "no" still turns it on.
        final boolean rejectIncompatibleVersionOnUpdate = !OFF_PARM.equalsIgnoreCase(rejectIncompatibleVersionOnUpdateString);
        final Time reminderTime = Time.valueOf(reminderHHMM);
        final Time eAgentAdjudicationTime = Time.valueOf(eAgentAdjudicationHHMM);
        final Time wsibEAgentAdjudicationTime = Time.valueOf(wsibEAgentAdjudicationHHMM);
        final File webRequestsDir = new File(webRequestsDirString);

        // Blob cleanup collapses to two settings: OFF stays OFF and any other value, including ON,
        // becomes ALL, which is passed to each database's startup process.
        String blobDeletionParm = OFF_PARM.equalsIgnoreCase(blobCleanup) ? OFF_PARM : ALL_PARM;

        // Written back as a string so the RMI runtime sees the chosen lease, including the default
        // when none was configured, before this process exports any remote object.
        System.setProperty(RMI_DGC_LEASE_KEY, String.valueOf(leaseTimeout));

        // The default logger has to exist before any println below; database loggers created later
        // copy the same level and style from the manager's fields.
        Logger serverLogger = new Logger(serverName, false, true, loggingLevel, false, useThreadedLogStyle);
        Logger.setDefaultLogger(serverLogger);
        Logger.getDefaultLogger().setForcedEntryMS(forcedLogMS);
        // Each line is printed in order to the server log; the "(Default)" markers compare the
        // effective value with the matching default constant.
        final String[] initialLogMessages = { "", "",
                "Starting " + serverName + " using Release " + SoftwareProperties.getCurrent().getSoftwareVersion(),
                DB_TRANSACTION_TIMEOUT_KEY + ": " + dbTimeoutMS + (dbTimeoutMS == DEFAULT_DB_TIME_OUT ? " (Default)" : ""),
                DB_DEADLOCK_ABORT_RETRY_COUNT + ": " + dbDeadlockRetries + (dbDeadlockRetries == 1 ? " (Default)" : ""),
                LOGGING_LEVEL_KEY + ": " + loggingLevelString + (loggingLevel == 2 ? " (Default)" : ""),
                FORCED_LOG_ENTRY_MS_KEY + ": " + forcedLogMS + (forcedLogMS == Integer.MAX_VALUE ? " (Default)" : ""),
                REJECT_INCOMPATIBLE_OBJECT_VERSION + ": " + rejectIncompatibleVersionOnUpdateString + (rejectIncompatibleVersionOnUpdate ? " (Default)" : ""),
                BLOB_CLEANUP_KEY + ": " + blobCleanup + (blobDeletionParm.equals(ALL_PARM) ? " (Default)" : ""),
                RMI_DGC_LEASE_KEY + ": " + leaseTimeout + (DEFAULT_RMI_DGC_LEASE_MS == leaseTimeout ? " (Default)" : ""),
                SERVER_PORT_KEY + ": " + rmiPort,
                SSL_KEY + ": " + useSSLProperty + (!OFF_PARM.equalsIgnoreCase(useSSLProperty) ? " (Default)" : ""),
                QUEUE_TIMEOUT_MILLISECONDS_KEY + ": " + queueTimeoutMS + (DEFAULT_QUEUE_TIMEOUT == queueTimeoutMS ? " (Default)" : ""),
                DATABASE_SESSIONS_KEY + ": " + databaseSessions + (DEFAULT_DB_SESSION_POOL_SIZE == databaseSessions ? " (Default)" : ""),
                SMTP_HOST_KEY + ": " + smtpHost,
                SMTP_HOST_PORT + ": " + smtpPort,
                SMTP_HOST_AUTH + ": " + smtpAuth,
                SMTP_HOST_USER + ": " + smtpUser,
                "email.reminder.generation.hhmm: " + reminderHHMM,
                "email.reminder.confirmation.url: " + confirmationURLString,
                "email.reminder.trailer.msg: " + emailReminderTrailerMsg,
                "email.reminder.sender.address: " + emailReminderSenderAddress,
                "email.reminder.sender.name.suffix: " + emailReminderSenderNameSuffix,
                "order.tracking.servlet.url: " + orderTrackingServletURLString,
                EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY + ": " + eAgentAdjudicationHHMM,
                WSIB_EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY + ": " + wsibEAgentAdjudicationHHMM,
                WEB_REQUESTS_DIR_KEY + ": " + webRequestsDirString,
                SYSTEM_REQUEST_HOST_KEY + ": " + sysReqAuthHost + (DEFAULT_SYSTEM_REQUEST_HOST.equals(sysReqAuthHost) ? " (Default)" : ""),
                DIRECTORY_DB_URL_KEY + ": " + directoryDbUrl,
                "schedule.sharing.healthaware.integrator.code: " + (StringUtilities.isBlank(scheduleSharingIntegratorAuthCode) ? " Not set" : "Is set"),
                "directory.db.aggressive.locking.policy: " + (isAggressiveDirectoryDBLockingPolicyEnabled ? " ON " : " OFF "),
                "clinic.db.aggressive.locking.policy: " + (isAggressiveClinicDBLockingPolicyEnabled ? " ON " : " OFF ")
        };
        for (int i = 0; i < initialLogMessages.length; ++i) {
            Logger.getDefaultLogger().println(initialLogMessages[i]);
        }
        // Dumps every system property to the log after removing the database and SMTP passwords
        // from a copy; Properties.list shortens values longer than 40 characters.
        StringWriter propsWriter = new StringWriter();
        final Properties loggedProps = new Properties();
        loggedProps.putAll(System.getProperties());
        loggedProps.remove(DB_PASSWORD_KEY);
        loggedProps.remove(SMTP_HOST_PASS);
        loggedProps.list(new PrintWriter(propsWriter));
        try {
            propsWriter.flush();
            propsWriter.close();
        }
        catch (final Exception e) {
            // ok we will live with it
        }
        Logger.getDefaultLogger().println(propsWriter.toString());

        // Checked after the configuration has been logged, so a missing port still leaves the full
        // settings in the log; the RuntimeException escapes main rather than calling System.exit.
        if (rmiPort == 0) {
            throw new RuntimeException("RMI port must not be zero");
        }
        // Uses the configured sender address with the configured name suffix; if it is absent or
        // cannot be encoded, the built-in default is tried, and if that also fails a null sender
        // is passed to the EmailPublisher.
        InternetAddress senderAddress = null;
        String defaultSenderAddress = "e-Confirmations@sender.example";
        String defaultSenderNameSuffix = "e-Confirmations";
        if (emailReminderSenderAddress != null && emailReminderSenderAddress.length() > 0) {
            try {
                senderAddress = new InternetAddress(emailReminderSenderAddress, emailReminderSenderNameSuffix);
            }
            catch (final UnsupportedEncodingException e) {
                Logger.getDefaultLogger().println(
                    "Unable to encode address from parameter email.reminder.sender.address.", true, true);
            }
        }
        if (senderAddress == null) {
            try {
                senderAddress = new InternetAddress(defaultSenderAddress, defaultSenderNameSuffix);
                Logger.getDefaultLogger().println(
                    "Using default " + defaultSenderNameSuffix + " sender name suffix and address: " + defaultSenderNameSuffix + ", "
                            + defaultSenderAddress);
            }
            catch (final UnsupportedEncodingException e) {
                Logger.getDefaultLogger().println(
                    "Unable to encode default email.reminder.sender.address", true, true);
                senderAddress = null;
            }
        }
        // Gateway setup runs on its own thread concurrently with policy installation and database
        // opening, so an exception there ends only that thread and does not stop startup.
        final Runnable gatewayInitializer = new Runnable() {
            @Override
            public void run() {
                GatewayHcai.initialize(GATEWAY_URL_KEY_PREFIX, serverName);
                GatewayHealthAware.initialize(serverName, scheduleSharingIntegratorAuthCode);
                TelusEclaimsServiceFactory.initalize();
                TelusWsibServiceFactory.initalize();
            }
        };
        new Thread(gatewayInitializer).start();
        try {
            // The policy has to be in place before remote calls arrive, because every
            // AccessController.checkPermission with an ItemPermission in this class is judged
            // against it.
            final Policy policy = new XMLPolicyFile();
            Policy.setPolicy(policy);
            // Set before the manager is constructed so that its export, and the registry created
            // below, use the SSL factory; any value other than OFF enables it.
            if (!useSSLProperty.equalsIgnoreCase(OFF_PARM)) {
                RMISocketFactory.setSocketFactory(new SecureRMISocketFactory());
            }
            // Constructing the UnicastRemoteObject exports it on rmiPort at once, so remote calls
            // could in principle reach it before the remaining setup below has finished.
            sManager = new SessionManager(rmiPort, queueTimeoutMS, smtpHost, senderAddress);
            // These setters must run before openDirectoryDatabase and openDatabases, which read
            // the logging, timeout, credential, pool size and trailer fields when they create
            // loggers and database servers.
            sManager.setBlobDeletionParm(blobDeletionParm);
            sManager.setDbTimeoutMS(dbTimeoutMS);
            sManager.setDbDeadlockRetries(dbDeadlockRetries);
            sManager.setForcedLogMS(forcedLogMS);
            sManager.setLoggingLevel(loggingLevel);
            sManager.setUseThreadedLogStyle(useThreadedLogStyle);
            sManager.setRejectIncompatibleVersionOnUpdate(rejectIncompatibleVersionOnUpdate);
            sManager.setDbUserID(dbUserID);
            sManager.setDbPassword(dbPassword);
            // The timers are scheduled before any clinic database is opened; each task calls
            // getDbServers when it fires, so it sees whatever servers are registered at that time.
            sManager.initializeAppointmentReminderGeneration(reminderTime);
            sManager.initializeEAgentAdjudicationRetrieval(eAgentAdjudicationTime);
            sManager.initializeWSIBAdjudicationRetrieval(wsibEAgentAdjudicationTime);
            sManager.initializeScheduleSharingCommandRetrieval(scheduleSharingIntervalMinutes);
            sManager.setReminderConfirmationURLString(confirmationURLString);
            sManager.setOrderTrackingServletURLString(orderTrackingServletURLString);
            sManager.setWebRequestsDir(webRequestsDir);
            sManager.setDatabaseSessionInitialSize(databaseSessions);
            sManager.setEmailReminderTrailerMsg(emailReminderTrailerMsg);
            // The directory database must open first because openDatabase passes mDirectoryMgr and
            // the customer and user managers that this call creates into every
            // DatabaseServerLocal.
            sManager.openDirectoryDatabase(directoryDbUrl, isAggressiveDirectoryDBLockingPolicyEnabled);
            sManager.openDatabases(dbURLStrings, isAggressiveClinicDBLockingPolicyEnabled);

            final String bindName = serverName;
            Logger.getDefaultLogger().println("Creating registry on port " + registryPort);
            // The manager is bound under the server name in a registry created by this process;
            // rebind replaces any earlier binding of the same name.
            final Registry registry = LocateRegistry.createRegistry(registryPort);
            Logger.getDefaultLogger().println("Binding: " + bindName + " in registry on port " + registryPort);
            registry.rebind(bindName, sManager);

            // Secondary binding is on by default; when the property is set, Boolean.valueOf treats
            // only "true" in any case as true, so "yes" turns it off.
            boolean enableSecondaryBinding = true;
            final String enableSecondaryBindingProperty = System.getProperty("enableSecondaryBinding");
            if  (StringUtilities.isValid(enableSecondaryBindingProperty)) {
                enableSecondaryBinding = Boolean.valueOf(enableSecondaryBindingProperty);
            }
            if (enableSecondaryBinding) {
                try {
                    Logger.getDefaultLogger().println("Locating default registry");
                    // getRegistry does not contact the registry, so a missing registry on port
                    // 1099 only shows up as an exception from rebind; this binding always uses the
                    // plain default socket factory, whatever the SSL setting.
                    final Registry defaultRegistry = LocateRegistry.getRegistry(null, 1099,
                        RMISocketFactory.getDefaultSocketFactory());
                    Logger.getDefaultLogger().println(
                        "Binding " + bindName + " in default registry with non-SSL socket factory");
                    defaultRegistry.rebind(bindName, sManager);

                    sSystemRequestManager = new SystemRequestManager(rmiPort, sManager, webRequestsDir, sysReqAuthHost);
                    // The system request manager is bound under the server name with "SR"
                    // appended, next to the manager itself in the default registry.
                    final String srBindName = bindName + "SR";
                    Logger.getDefaultLogger().println(
                        "Binding " + srBindName + " in default registry with non-SSL socket factory");
                    defaultRegistry.rebind(srBindName, sSystemRequestManager);

                    Logger.getDefaultLogger().println("Binding complete");
                }
                catch (final Exception e) {
                    Logger.getDefaultLogger().println("Secondary binding incomplete");
                    // Rethrowing sends the failure to the outer catch, which logs it and exits
                    // with status 1.
                    throw e;
                }
            }

        }
        catch (final Exception e) {
            // Any failure during policy, socket factory, construction, database opening or binding
            // is logged and ends the process with exit code 1.
            Logger.getDefaultLogger().println(e.getClass().getName() + ": " + e.getMessage(), true, true);
            Logger.getDefaultLogger().println(e);
            System.exit(1);
        }
    }

    /**
     * Live sessions keyed by session ID; every read and write synchronizes on this map, and logoff
     * removes entries inside the same lock.
     */
    private HashMap<Integer, ClientSession> mClientSessions = new HashMap<Integer, ClientSession>(719);
    /**
     * Next session ID to hand out, starting at 1; incremented only inside createSession while
     * holding the mClientSessions lock, so two logons never get the same ID.
     */
    private int mNextSessionID = 1;
    private int mPort;
    private int mQueueTimeoutMS;
    /**
     * These initial values apply only until main calls the matching setters with values derived
     * from the properties.
     */
    private int mLoggingLevel = 2;
    private int mForcedLogMS = 10000;
    private int mDbTimeoutMS = DEFAULT_DB_TIME_OUT;
    private int mDbDeadlockRetries = 1;
    private boolean mRejectIncompatibleVersionOnUpdate = true;
    private String mBlobDeletionParm = "DAY OLD ONLY";
    private String mDbUserID = null;
    private String mDbPassword = null;
    /**
     * Registered database servers keyed by the name before '@'; compound operations synchronize on
     * the table even though Hashtable locks each single call.
     */
    private Hashtable<String, DatabaseServerLocal> mServerTable = new Hashtable<String, DatabaseServerLocal>(47);
    /**
     * Newest entry first, because addDBEventStatusEntry inserts at index 0 and trims from the end.
     */
    private ArrayList<DBEventStatusEntry> mDBEventStatusEntryList = new ArrayList<DBEventStatusEntry>(189);
    /**
     * High-water mark of the JVM's allocated heap, updated only when getServerStatus runs.
     */
    private long mMaxAllocatedMemory = 0;
    /**
     * One daemon timer thread is shared by every scheduled task; the tasks hand their work to new
     * threads so a long run does not delay the next task.
     */
    private Timer mEventTimer = new Timer("EventTimer", true);
    private EmailPublisher mEmailPublisher;
    private String mReminderConfirmationURLString;
    private String mOrderTrackingServletURLString;
    private File mWebRequestsDir = new File("");
    private int mDatabaseSessionInitialSize;
    private String mEmailReminderTrailerMsg = "";
    /**
     * These three are null until openDirectoryDatabase runs; logon, logoff and openDatabase rely
     * on them being set.
     */
    private DirectoryManager mDirectoryMgr;
    private CustomerManagerLocal mCustomerManagerLocal;
    private UserManagerLocal mUserManagerLocal;
    private boolean mUseThreadedLogStyle = false;

    /**
     * Calling super(port) exports the object on that port using whatever RMISocketFactory is
     * installed at the time; the EmailPublisher is created here so its queue size is available to
     * getServerStatus.
     */
    public SessionManager(final int port, final int queueTimeoutMS, final String smtpHost, final InternetAddress senderAddress)
            throws RemoteException {
        super(port);
        mPort = port;
        mQueueTimeoutMS = queueTimeoutMS;
        mEmailPublisher = new EmailPublisher(smtpHost, senderAddress);
    }

    private void setLoggingLevel(final int loggingLevel) {
        mLoggingLevel = loggingLevel;
    }

    private void setUseThreadedLogStyle(boolean useThreadedLogStyle) {
        mUseThreadedLogStyle = useThreadedLogStyle;
    }

    private void setForcedLogMS(final int forcedLogMS) {
        mForcedLogMS = forcedLogMS;
    }

    private void setDbTimeoutMS(final int dbTimeoutMS) {
        mDbTimeoutMS = dbTimeoutMS;
    }

    private void setDbDeadlockRetries(int retries) {
        mDbDeadlockRetries = retries;
    }

    private void setRejectIncompatibleVersionOnUpdate(final boolean rejectIncompatibleVersionOnUpdate) {
        mRejectIncompatibleVersionOnUpdate = rejectIncompatibleVersionOnUpdate;
    }

    private void setBlobDeletionParm(final String blobDeletionParm) {
        mBlobDeletionParm = blobDeletionParm;
    }

    private void setDbUserID(final String dbUserID) {
        // A null or whitespace-only user ID is stored as null, so "  " and null are treated the
        // same by the database managers.
        mDbUserID = dbUserID == null || dbUserID != null && dbUserID.trim().length() == 0 ? null : dbUserID;
    }

    private void setDbPassword(final String dbPassword) {
        // An empty password, as judged by StringUtilities.isEmpty, is stored as null.
        mDbPassword = StringUtilities.isEmpty(dbPassword) ? null : dbPassword;
    }

    /**
     * Builds today's date at the event's hour and minute with seconds set to 0, moved forward by
     * the given increment if that time is already past; for example at 14:30 an event at 09:00
     * gives tomorrow 09:00:00, while an event at 16:00 gives today 16:00:00.
     */
    private Calendar calculateNextEventTime(final Time eventTime, final int calendarField, final int calendarFieldIncrement) {
        final GregorianCalendar cal = new GregorianCalendar();
        final int currentHH = cal.get(GregorianCalendar.HOUR_OF_DAY);
        final int currentMM = cal.get(GregorianCalendar.MINUTE);
        final Time currentTime = new Time(currentHH, currentMM);
        if (eventTime.before(currentTime)) {
            cal.add(calendarField, calendarFieldIncrement);
        }
        cal.set(GregorianCalendar.HOUR_OF_DAY, eventTime.getHour());
        cal.set(GregorianCalendar.MINUTE, eventTime.getMinute());
        cal.set(GregorianCalendar.SECOND, 0);
        return cal;
    }

    /**
     * Copies the servers into an array while holding the table lock, so callers can loop over it
     * without blocking openDatabase or removeDatabaseServer.
     */
    DatabaseServerLocal[] getDbServers() {
        synchronized (mServerTable) {
            final DatabaseServerLocal[] dbServers = new DatabaseServerLocal[mServerTable.size()];
            int i = 0;
            for (final DatabaseServerLocal dbServer : mServerTable.values()) {
                dbServers[i++] = dbServer;
            }
            return dbServers;
        }
    }

    /**
     * Schedules automatic reminder emails for every registered database once a day at the
     * configured time; a null time only logs that the feature is off.
     */
    private void initializeAppointmentReminderGeneration(final Time eventTime) {
        if (eventTime == null) {
            Logger.getDefaultLogger().println(
                "Email reminder generation not activated due to null email.reminder.generation.hhmm");
            return;
        }
        final Calendar timerEventCal = calculateNextEventTime(eventTime, Calendar.DAY_OF_YEAR, 1);
        final Runnable runner = new Runnable() {
            @Override
            public void run() {
                final DirectoryManager dirMgr = getDirectoryManager();
                for (final DatabaseServerLocal dbServer : getDbServers()) {
                    AppointmentManagerLocal.issueAutomaticReminderEmails(dbServer, dirMgr);
                }
            }
        };
        // The timer thread only starts a worker thread, so reminder generation can run long
        // without blocking the other tasks on mEventTimer.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                new Thread(runner).start();
            }
        };
        final String schedDateTime = DateFormat.getDateTimeInstance().format(timerEventCal.getTime());
        Logger.getDefaultLogger().println("Scheduling next email reminder generation for " + schedDateTime);
        // Timer.schedule with a period uses fixed-delay repetition every 86,400,000 ms; a first
        // run time already in the past fires immediately.
        mEventTimer.schedule(task, timerEventCal.getTime(), 24 * 3600 * 1000);
    }

    /**
     * Names the directory logger by the part of the URL before '@', registers it, then opens the
     * DirectoryManager and builds the customer and user managers on top of it; it must run before
     * any clinic database is opened.
     */
    private void openDirectoryDatabase(String directoryDbUrl, boolean isAggressiveLockingPolicy) {
        String directoryName = calculateDatabaseName(directoryDbUrl);
        Logger dbLogger = new Logger(directoryName, false, true, mLoggingLevel, true, mUseThreadedLogStyle);
        dbLogger.setForcedEntryMS(mForcedLogMS);
        Logger.addLogger(directoryName, dbLogger);
        final DBEventPublisher publisher = new DBEventPublisher();
        mDirectoryMgr = new DirectoryManager(directoryDbUrl, mDatabaseSessionInitialSize, mDbTimeoutMS, mRejectIncompatibleVersionOnUpdate,
                dbLogger, publisher, mDbUserID, mDbPassword, isAggressiveLockingPolicy, mDbDeadlockRetries);
        mDirectoryMgr.open();
        mCustomerManagerLocal = new CustomerManagerLocal(mDirectoryMgr);
        mUserManagerLocal = new UserManagerLocal(mDirectoryMgr);
    }

    /**
     * Same daily pattern as reminder generation: each firing asks EdiManagerLocal to request
     * e-claim agent responses for every registered database server.
     */
    private void initializeEAgentAdjudicationRetrieval(final Time eventTime) {
        if (eventTime == null) {
            Logger.getDefaultLogger().println(
                "e-Claim agent adjudication response retrieval not activated due to null "
                        + EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY);
            return;
        }
        final Calendar timerEventCal = calculateNextEventTime(eventTime, Calendar.DAY_OF_YEAR, 1);
        final Runnable runner = new Runnable() {
            @Override
            public void run() {
                for (final DatabaseServerLocal dbServer : getDbServers()) {
                    EdiManagerLocal.requestEAgentResponses(dbServer);
                }
            }
        };
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.getDefaultLogger().println("e-Claim agent adjudication response retrieval starting");
                new Thread(runner).start();
            }
        };
        final String schedDateTime = DateFormat.getDateTimeInstance().format(timerEventCal.getTime());
        Logger.getDefaultLogger().println(
            "Scheduling next e-Claim agent adjudication retrieval for " + schedDateTime);
        mEventTimer.schedule(task, timerEventCal.getTime(), 24 * 3600 * 1000);
    }

    /**
     * Same daily pattern again, requesting WSIB e-claim agent responses for every registered
     * database server at the configured time.
     */
    private void initializeWSIBAdjudicationRetrieval(final Time eventTime) {
        if (eventTime == null) {
            Logger.getDefaultLogger().println(
                "WSIB e-Claim agent adjudication response retrieval not activated due to null "
                        + WSIB_EAGENT_ADJUDICATION_RETRIEVAL_HHMM_KEY);
            return;
        }
        final Calendar timerEventCalendar = calculateNextEventTime(eventTime, Calendar.DAY_OF_YEAR, 1);
        final Runnable runner = new Runnable() {
            @Override
            public void run() {
                for (final DatabaseServerLocal dbServer : getDbServers()) {
                    EdiManagerLocal.requestWSIBEAgentResponses(dbServer);
                }
            }
        };
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.getDefaultLogger().println("WSIB e-Claim agent adjudication response retrieval starting");
                new Thread(runner).start();
            }
        };
        final String scheduledDateTime = DateFormat.getDateTimeInstance().format(timerEventCalendar.getTime());
        Logger.getDefaultLogger().println(
            "Scheduling next WSIB e-Claim agent adjudication retrieval for " + scheduledDateTime);
        mEventTimer.schedule(task, timerEventCalendar.getTime(), 24 * 3600 * 1000);
    }

    /**
     * Starts a thread that processes schedule sharing commands for every registered database right
     * away and then once per interval; a null interval disables it.
     */
    private void initializeScheduleSharingCommandRetrieval(final Integer scheduleSharingIntervalMinutes) {
        if (scheduleSharingIntervalMinutes == null) {
            Logger.getDefaultLogger().println(
                "Schedule sharing command retrieval not activated due to null schedule.sharing.polling.interval.minutes");
            return;
        }
        // run is synchronized so that the wait below holds the runnable's monitor; mFirstTime
        // skips the wait on the first pass only.
        final Runnable runner = new Runnable() {
            private boolean mFirstTime = true;
            @Override
            public synchronized void run() {
                while (true) {
                    try {
                        if (mFirstTime) {
                            mFirstTime = false;
                        }
                        else {
                            // With an interval of 15 minutes this waits 15 * 60 * 1000 = 900,000
                            // ms between passes.
                            wait(scheduleSharingIntervalMinutes * 60 * 1000);
                        }
                        for (final DatabaseServerLocal dbServer : getDbServers()) {
                            final DBManager dbManager = dbServer.getDBManager();
                            ScheduleSharingManagerLocal.receiveCommands(dbManager);
                        }
                    }
                    catch (final InterruptedException e) {
                        // will do cycle again
                    }
                    catch (final Exception e) {
                        // Any other failure is logged and the loop keeps going, so the polling
                        // thread runs for the life of the process.
                        Logger.getDefaultLogger().println("Schedule sharing command retrieval/processing failed with " + e + " " + e.getMessage());
                        Logger.getDefaultLogger().println(e);
                        Logger.getDefaultLogger().println("Schedule sharing command retrieval cycle reset");
                    }
                }
            }
        };
        new Thread(runner, "ScheduleSharingCommandPolling").start();
    }

    private void setWebRequestsDir(final File dir) {
        mWebRequestsDir = dir;
    }

    private void setReminderConfirmationURLString(final String urlString) {
        mReminderConfirmationURLString = urlString;
    }

    public void setOrderTrackingServletURLString(final String url) {
        mOrderTrackingServletURLString = url;
    }

    public File getWebRequestsDir() {
        return mWebRequestsDir;
    }

    public EmailPublisher getEmailPublisher() {
        return mEmailPublisher;
    }

    public String getReminderConfirmationURLString() {
        return mReminderConfirmationURLString;
    }

    public String getOrderTrackingServletURLString() {
        return mOrderTrackingServletURLString;
    }

    /**
     * Opens the databases in argument order; a failing database only produces an error response
     * from openDatabase, so the remaining ones are still opened.
     */
    private void openDatabases(final String[] dbURLStrings, boolean isAggressiveLockingPolicy) {
        for (int iDB = 0; iDB < dbURLStrings.length; iDB++) {
            openDatabase(dbURLStrings[iDB], isAggressiveLockingPolicy);
        }
    }

    private String calculateDatabaseName(final String dbNameAndHost) {
        int ampPos = dbNameAndHost.indexOf('@');
        ampPos = ampPos < 0 ? dbNameAndHost.length() : ampPos;
        final String dbName = dbNameAndHost.substring(0, ampPos);
        return dbName;
    }

    /**
     * Registers and opens a clinic database server and returns an OK response; a duplicate name or
     * an opening failure yields OTHER_ERROR with a message instead of throwing.
     */
    RequestResponse openDatabase(final String dbNameAndHost, boolean isAggressiveLockingPolicy) {
        final String dbName = calculateDatabaseName(dbNameAndHost);
        // The duplicate check uses only the name before '@', so "clinic1@hostA" is refused if
        // "clinic1@hostB" is already registered.
        if (mServerTable.containsKey(dbName)) {
            Logger.getDefaultLogger().println("Database already registered: " + dbNameAndHost);
            return new RequestResponse(RequestResponse.OTHER_ERROR, dbName + " is already registered");
        }
        // The database's logger is registered before the server is built so the server can log
        // while opening; it is removed again if opening fails.
        Logger dbLogger = new Logger(dbName, false, true, mLoggingLevel, true, mUseThreadedLogStyle);
        dbLogger.setForcedEntryMS(mForcedLogMS);
        Logger.addLogger(dbName, dbLogger);
        Logger.getDefaultLogger().println("Opening " + dbNameAndHost);
        DatabaseServerLocal server = null;
        synchronized (mServerTable) {
            try {
                final DBEventPublisher publisher = new DBEventPublisher();
                server = new DatabaseServerLocal(mDirectoryMgr, dbNameAndHost, mDbUserID, mDbPassword, mDatabaseSessionInitialSize,
                        mDbTimeoutMS, mRejectIncompatibleVersionOnUpdate, dbLogger, publisher, mEmailReminderTrailerMsg, getCustomerManagerLocal(),
                        getUserManagerLocal(), isAggressiveLockingPolicy, mDbDeadlockRetries);
                // The server is put in the table before its startup process runs, so the entry
                // exists even if that process fails.
                mServerTable.put(dbName, server);
                Logger.getDefaultLogger().println("Opened " + dbNameAndHost);
                try {
                    // A failure in the startup process, including blob cleanup, is only logged;
                    // the database stays registered and the call still returns OK.
                    server.getUtilityManager().runStartupProcess(mBlobDeletionParm);
                }
                catch (final Exception err) {
                    Logger.getDefaultLogger().println("Exception running startup process for " + dbNameAndHost);
                    Logger.getDefaultLogger().println(err);
                }
                return new RequestResponse();
            }
            catch (final Exception err) {
                final String msg = err.getClass().getName() + ": " + err.getMessage();
                Logger.getDefaultLogger().println("Exception opening " + dbNameAndHost + ": " + msg);
                // On failure a partly built server is closed and both the table entry and the
                // logger are removed, leaving no trace of the attempt.
                if (server != null) {
                    server.close();
                }
                mServerTable.remove(dbName);
                Logger.removeLogger(dbName);
                return new RequestResponse(RequestResponse.OTHER_ERROR, msg);
            }
        }
    }

    /**
     * Logs the session off, records the logoff through the user manager and removes the session
     * from the table; the session must be a ClientSession because of the cast.
     */
    public RequestResponse logoff(final IClientSessionLocal session, final LogoffCR logoffCR) throws PersistenceException {
        final boolean updateUserProfile = logoffCR.getUpdateProfile();
        // When the profile is to be updated, the user object carried in the request is used
        // instead of the one held by the session.
        final User user = updateUserProfile ? logoffCR.getUser() : session.getUser();
        session.logoff(logoffCR);
        // The user-manager logoff and the removal run under the sessions lock, so a concurrent
        // logon scan in createSession does not see a half-removed session.
        synchronized (mClientSessions) {
            final ClientSession clientSession = (ClientSession) session;
            getUserManagerLocal().logoff(user, logoffCR.getClinicKey(), updateUserProfile);
            mClientSessions.remove(clientSession.getID());
        }
        return new RequestResponse();
    }

    /**
     * Requires update permission on ClientSession; a found session that is logged on is logged off
     * with a LogoffCR built for its own user and clinic.
     */
    public RequestResponse dropClientSession(final int sessionID) throws PersistenceException {
        final ItemPermission p = new ItemPermission(ClientSession.class.getName(), "update");
        AccessController.checkPermission(p);
        synchronized (mClientSessions) {
            final ClientSession session = mClientSessions.get(sessionID);
            if (session != null) {
                if (session.isLoggedOn()) {
                    final ClinicDBKey clinicKey = session.getTargetClinicKey();
                    final LogoffCR logoffCR = new LogoffCR(session.getUser(), false, 2);
                    logoffCR.setClinicKey(clinicKey);
                    return logoff(session, logoffCR);
                }
            }
        }
        // Also returned when the session exists but is no longer logged on.
        return new RequestResponse(RequestResponse.NOT_FOUND);
    }

    /**
     * Logs off every logged-on session except the caller's; without server update permission
     * nothing is touched and NOT_AUTHORIZED is returned.
     */
    public RequestResponse dropAllClientSessions(final ClientSession currentSession) {
        if (!hasServerUpdatePermission()) {
            return new RequestResponse(RequestResponse.NOT_AUTHORIZED);
        }
        synchronized (mClientSessions)
        {
            // Iterates over a copy because logoff removes entries from mClientSessions, which
            // would otherwise break the iteration.
            for (ClientSession session : new ArrayList<ClientSession>(mClientSessions.values()))
            {
                try {
                    if (!currentSession.equals(session)) {
                        if (!session.isLoggedOn())
                        {
                            continue;
                        }
                        final ClinicDBKey clinicKey = session.getTargetClinicKey();
                        final LogoffCR logoffCR = new LogoffCR(session.getUser(), false, 2);
                        logoffCR.setClinicKey(clinicKey);
                        logoff(session, logoffCR);
                    }
                }
                catch (final PersistenceException e) {
                    continue;
                }
            }
        }
        return new RequestResponse();
    }

    /**
     * Removes each permission that checkPermission rejects, so the result is TRUE when either read
     * or update on ServerStatus is granted.
     */
    public Boolean hasServerManagementPermissions() {
        final List<ItemPermission> permissions = new LinkedList<ItemPermission>();
        permissions.add(new ItemPermission(ServerStatus.class.getName(), "read"));
        permissions.add(new ItemPermission(ServerStatus.class.getName(), "update"));
        for (final Iterator<ItemPermission> it = permissions.iterator(); it.hasNext();) {
            final ItemPermission itemPermission = it.next();
            try {
                AccessController.checkPermission(itemPermission);
            }
            catch (final Exception e) {
                it.remove();
            }
        }
        return permissions.size() > 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Turns the access check into a boolean: any exception from checkPermission counts as no
     * permission.
     */
    private boolean hasServerUpdatePermission() {
        try {
            AccessController.checkPermission(new ItemPermission(ServerStatus.class.getName(), "update"));
            return true;
        }
        catch (final Exception e) {
            return false;
        }
    }

    /**
     * Requires read permission; gathers database states, session properties sorted by session ID,
     * the newest event entries and JVM memory and thread counts into one ServerStatus.
     */
    public ServerStatus getServerStatus(final int maxEventStatusEntries) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "read");
        AccessController.checkPermission(p);
        ServerDatabaseStatus[] dbStates = null;
        synchronized (mServerTable) {
            dbStates = new ServerDatabaseStatus[mServerTable.size()];
            final Enumeration<DatabaseServerLocal> dbEnum = mServerTable.elements();
            int i = 0;
            while (dbEnum.hasMoreElements()) {
                final DatabaseServerLocal next = dbEnum.nextElement();
                dbStates[i++] = next.getServerDatabaseStatus();
            }
        }
        // Session IDs are sorted so the property tables appear in ascending session ID order.
        Hashtable[] sessionTables = null;
        synchronized (mClientSessions) {
            final ArrayList<Integer> clientSessionIds = new ArrayList<Integer>(mClientSessions.keySet());
            sessionTables = new Hashtable[clientSessionIds.size()];
            Collections.sort(clientSessionIds);
            for (int i = 0; i < sessionTables.length; ++i) {
                sessionTables[i] = mClientSessions.get(clientSessionIds.get(i)).getProperties();
            }
        }
        DBEventStatusEntry[] eventStatusEntries = null;
        synchronized (mDBEventStatusEntryList) {
            // a negative or too large limit returns all entries
            if (maxEventStatusEntries < 0 || maxEventStatusEntries > mDBEventStatusEntryList.size()) {
                eventStatusEntries = mDBEventStatusEntryList.toArray(new DBEventStatusEntry[mDBEventStatusEntryList.size()]);
            }
            else {
                // With 2,000 entries held and a limit of 5, only the five newest entries are
                // returned because the list is ordered newest first.
                eventStatusEntries = new DBEventStatusEntry[maxEventStatusEntries];
                for (int i = 0; i < maxEventStatusEntries; ++i) {
                    eventStatusEntries[i] = mDBEventStatusEntryList.get(i);
                }
            }
        }
        final Runtime rt = Runtime.getRuntime();
        final long allocMem = rt.totalMemory();
        final long freeMem = rt.freeMemory();
        final long maxLimitMem = Runtime.getRuntime().maxMemory();
        // Keeps the largest total memory seen across status calls, for example 256 MB after
        // readings of 128 MB, then 256 MB, then 192 MB.
        mMaxAllocatedMemory = mMaxAllocatedMemory < allocMem ? allocMem : mMaxAllocatedMemory;
        final int activeThreads = Thread.activeCount();
        final int queueSize = mEmailPublisher.getQueueSize();
        return new ServerStatus(allocMem, freeMem, mMaxAllocatedMemory, maxLimitMem, activeThreads, queueSize, dbStates,
                sessionTables, eventStatusEntries);
    }

    /**
     * Inserts the entry at the front and, once MAX_DB_EVENT_STATUS_ENTRY_LIST_SIZE entries are
     * held, first removes the last one, so the list keeps at most 2,000 entries and drops the
     * oldest.
     */
    public void addDBEventStatusEntry(final DBEventStatusEntry entry) {
        synchronized (mDBEventStatusEntryList) {
            final int size = mDBEventStatusEntryList.size();
            if (size >= MAX_DB_EVENT_STATUS_ENTRY_LIST_SIZE) {
                mDBEventStatusEntryList.remove(size - 1);
            }
            mDBEventStatusEntryList.add(0, entry);
        }
    }

    /**
     * Requires server update permission; reopens a server already in the table and returns
     * INVALID_DATABASE_NAME if the name before '@' is not registered.
     */
    public RequestResponse openDatabaseServer(final String dbNameAndHost) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "update");
        AccessController.checkPermission(p);
        final String dbName = calculateDatabaseName(dbNameAndHost);
        final DatabaseServerLocal server = mServerTable.get(dbName);
        if (server == null) {
            return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
        }
        server.open();
        return new RequestResponse();
    }

    /**
     * Requires server update permission; changes the locking policy of a registered server without
     * reopening it.
     */
    public RequestResponse updateDatabaseServer(final String dbNameAndHost, boolean isAggressiveLockingPolicyEnable) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "update");
        AccessController.checkPermission(p);
        final String dbName = calculateDatabaseName(dbNameAndHost);
        final DatabaseServerLocal server = mServerTable.get(dbName);
        if (server == null) {
            return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
        }
        server.setAggressizeLockingPolicyEnabled(isAggressiveLockingPolicyEnable);
        return new RequestResponse();

    }

    /**
     * Requires server update permission; closes the server but leaves it in the table, which is
     * the state removeDatabaseServer requires.
     */
    public RequestResponse closeDatabaseServer(final String dbNameAndHost) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "update");
        AccessController.checkPermission(p);
        final String dbName = calculateDatabaseName(dbNameAndHost);
        final DatabaseServerLocal server = mServerTable.get(dbName);
        if (server == null) {
            return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
        }
        server.close();
        return new RequestResponse();
    }

    /**
     * Requires server update permission and then follows the same path as startup opening,
     * including the duplicate-name refusal.
     */
    public RequestResponse addDatabaseServer(final String dbNameAndHost, boolean isAggressiveLockingPolicy) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "update");
        AccessController.checkPermission(p);
        return openDatabase(dbNameAndHost, isAggressiveLockingPolicy);
    }

    /**
     * Requires server update permission; only a closed server may be removed, otherwise
     * INVALID_STATUS is returned and the entry stays.
     */
    public RequestResponse removeDatabaseServer(final String dbNameAndHost) {
        final ItemPermission p = new ItemPermission(ServerStatus.class.getName(), "update");
        AccessController.checkPermission(p);
        final String dbName = calculateDatabaseName(dbNameAndHost);
        synchronized (mServerTable) {
            final DatabaseServerLocal server = mServerTable.get(dbName);
            if (server == null) {
                return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
            }
            if (!server.isClosed()) {
                return new RequestResponse(RequestResponse.INVALID_STATUS);
            }
            mServerTable.remove(dbName);
            Logger.removeLogger(dbName);
            return new RequestResponse();
        }
    }

    /**
     * With server update permission, publishes an event on the directory publisher, closes the
     * directory and exits the JVM after half a second; without it, returns NOT_AUTHORIZED and
     * changes nothing.
     */
    public RequestResponse shutdownServer() {
        if (hasServerUpdatePermission()) {
            final DBEvent dbEvent = new DBEvent(new ClinicDBKey(-1), (IDBKey) null, false);
            mDirectoryMgr.getPublisher().saveEventByThread(dbEvent);
            mDirectoryMgr.getPublisher().publishEventsSavedByThread();
            mDirectoryMgr.close();
            try {
                // Waits 500 ms after publishing and closing before the loggers are removed and
                // System.exit runs.
                Thread.sleep(500);
            }
            catch (final InterruptedException e) {
                // do nothing
            }
            Logger.removeAllLoggers();
            System.exit(0);
        }
        return new RequestResponse(RequestResponse.NOT_AUTHORIZED);
    }

    /**
     * Looks up by the bare database name, the part before '@', with no permission check.
     */
    public DatabaseServerLocal getDatabaseServer(final String dbName) {
        return mServerTable.get(dbName);
    }

    /**
     * Resolves the user's databases through the directory, forwards to another server when the
     * directory says so, and otherwise runs doLogon; each outcome except forwarding is logged with
     * its processing time.
     */
    @Override
    public RequestResponse logon(final LogonCR logonCR) {
        System.out.println("logon(final LogonCR logonCR)");
        final Date requestReceivedDate = new Date();
        RequestResponse response;
        String clientAddress = null;
        try {
            // Outside an RMI call getClientHost throws ServerNotActiveException, so local callers
            // are recorded as "unknown host".
            clientAddress = RemoteServer.getClientHost();
            System.out.println("logon clientAddress" + clientAddress);
        }
        catch (final ServerNotActiveException e) {
            clientAddress = "unknown host";
        }
        if (logonCR == null) {
            System.out.println("Received null logon request from <" + clientAddress + ">");
            response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
            return response;
        }
        logonCR.setClientAddress(clientAddress);

        // Logging starts on the directory logger and switches to the first clinic database's
        // logger for non-member logons.
        Logger dbLogger = mDirectoryMgr.getLogger();
        try {
            // The lookup returns four values: the clinic-to-database-name map, the server port,
            // the server name and the server host.
            final Object[] dbNamePortServerNameAndHost = mDirectoryMgr.lookupCustomerProfileInfo(logonCR);
            final int desiredServerPort = (Integer) dbNamePortServerNameAndHost[1];
            final String desiredServerHost = (String) dbNamePortServerNameAndHost[3];
            // The request is forwarded when the directory names a port other than -1 and this
            // server's port, or a non-blank host other than "localhost"; port -1 with a blank host
            // stays local.
            if ((desiredServerPort != -1 && desiredServerPort != mPort)
                    || (!StringUtilities.isBlank(desiredServerHost) && !desiredServerHost.equalsIgnoreCase("localhost"))) {
                final String desiredServerName = (String) dbNamePortServerNameAndHost[2];
                final Registry registry = LocateRegistry.getRegistry(desiredServerHost, desiredServerPort);
                final ISessionManager sessionManager = (ISessionManager) registry.lookup(desiredServerName);
                // The other server's response is returned directly, so this server neither logs it
                // nor creates a session.
                return sessionManager.logon(logonCR);
            }
            else {
                // Clinics whose database is not registered on this server are left out of
                // clinicDbServerMap.
                final Map<ClinicDBKey, String> clinicDbMap = (Map<ClinicDBKey, String>) dbNamePortServerNameAndHost[0];
                final Map<ClinicDBKey, DatabaseServerLocal> clinicDbServerMap = new HashMap<ClinicDBKey, DatabaseServerLocal>(13);
                for (final ClinicDBKey clinicKey : clinicDbMap.keySet()) {
                    final String dbName = clinicDbMap.get(clinicKey);
                    final DatabaseServerLocal dbServer = getDatabaseServer(dbName);
                    if (dbServer != null) {
                        clinicDbServerMap.put(clinicKey, dbServer);
                    }
                }
                DatabaseServerLocal dbServer;
                if (logonCR.isMemberAccess()) { // members keep the directory logger
                }
                else {
                    // The first key yielded by the directory's map becomes the target clinic and
                    // is stored on the request for later logging and session creation.
                    final ClinicDBKey targetClinicKey = clinicDbMap.keySet().iterator().next();
                    logonCR.setClinicKey(targetClinicKey);
                    // When none of the user's databases is registered here, the response carries
                    // the first database name from the directory map.
                    if (clinicDbServerMap.size() == 0) {
                        response = new RequestResponse(RequestResponse.INVALID_DATABASE_NAME, clinicDbMap.values().iterator().next());
                        response.setRequestID(logonCR.getRequestID());
                        response.setSessionID(logonCR.getSessionID());
                        final String msg = String
                            .format(
                                "Invalid Logon. User: %1$s IP: %2$s Session: %3$s Version: %4$s Response Code: %5$s",
                                logonCR.getRequestUserName(), logonCR.getClientAddress(), logonCR.getSessionID(),
                                logonCR.getSoftwareVersion(), response.getResultCode());
                        Logger.getDefaultLogger().println(msg);
                        return response;
                    }
                    dbServer = clinicDbServerMap.values().iterator().next();
                    dbLogger = dbServer.getDBManager().getLogger();
                }
                // The request is logged only once the right logger is known, just before the
                // actual logon.
                dbLogger.log(logonCR);
                response = doLogon(logonCR, clinicDbServerMap);
            }
        }
        catch (final PersistenceException e) {
            // A PersistenceException carrying a RequestResponse supplies the response directly
            // without being logged here; any other one is logged and converted.
            final Object detail = e.getDetail();
            if (detail instanceof RequestResponse) {
                response = (RequestResponse) detail;
            }
            else {
                dbLogger.log(logonCR, e);
                response = ExceptionResponseCalculator.calculateExceptionResponse(e);
            }
        }
        catch (final Exception e) {
            dbLogger.log(logonCR, e);
            response = ExceptionResponseCalculator.calculateExceptionResponse(e);
            final String msg = String.format(
                "Invalid Logon. User: %1$s IP: %2$s Session: %3$s Version: %4$s Exception: %5$s Exception Message: %6$s"
                        + " Response Code: %7$s", logonCR.getRequestUserName(), logonCR.getClientAddress(),
                logonCR.getSessionID(), logonCR.getSoftwareVersion(), e.getClass().getSimpleName(), e.getMessage(),
                response.getResultCode());
            Logger.getDefaultLogger().println(msg);
        }
        // On success a fresh response with only the request and session IDs is logged, so the
        // LogonResponse detail is not written to the log; on failure the failing response is
        // logged.
        if (response.isOkay()) {
            final RequestResponse logResponse = new RequestResponse();
            logResponse.setRequestID(logonCR.getRequestID());
            logResponse.setSessionID(logonCR.getSessionID());
            final Date responseReadyDate = new Date();
            // Processing time is the gap between receipt and this point, for example 35 ms when
            // the response is ready 35 ms after the request arrived.
            final long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();
            dbLogger.log(logResponse, logonCR, processingTimeMS);
        }
        else {
            response.setRequestID(logonCR.getRequestID());
            response.setSessionID(logonCR.getSessionID());
            final Date responseReadyDate = new Date();
            final long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();
            dbLogger.log(response, logonCR, processingTimeMS);
        }
        return response;
    }

    /**
     * Checks the software version, the user name and that every database is open, then
     * authenticates through the user manager and builds the session from the result.
     */
    private RequestResponse doLogon(final LogonCR logonCR, final Map<ClinicDBKey, DatabaseServerLocal> clinicDbServerMap) throws Exception {
        final String userName = logonCR.getRequestUserName();

        final String fullServerVersion = SoftwareProperties.getCurrent().getSoftwareVersion();
        final String fullClientVersion = logonCR.getSoftwareVersion();
        final String versionMsg = fullClientVersion + " - " + fullServerVersion;

        if (fullServerVersion != null && fullClientVersion != null) {
            if (!fullServerVersion.equals(fullClientVersion)) {
                final String[] serverVersionParts = fullServerVersion.split("\\.");
                final String[] clientVersionParts = fullClientVersion.split("\\.");
                if (serverVersionParts.length != clientVersionParts.length) {
                    return new RequestResponse(RequestResponse.SOFTWARE_VERSION_INVALID, versionMsg);
                }
                if (serverVersionParts.length < 3) {
                    return new RequestResponse(RequestResponse.SOFTWARE_VERSION_INVALID, versionMsg);
                }
                for (int i = 0; i < 3; ++i) {
                    if (!serverVersionParts[i].equals(clientVersionParts[i])) {
                        return new RequestResponse(RequestResponse.SOFTWARE_VERSION_INVALID, versionMsg);
                    }
                }
            }
        }
        else {
            // A missing server or client version is rejected with an empty message.
            return new RequestResponse(RequestResponse.SOFTWARE_VERSION_INVALID, "");
        }
        if (userName == null) {
            return new RequestResponse(RequestResponse.USER_ID_OR_PASSWORD_INVALID);
        }
        // refuse the logon when any of the user's databases is closed
        for (final DatabaseServerLocal dbServer : clinicDbServerMap.values()) {
            if (dbServer.isClosed()) {
                return new RequestResponse(RequestResponse.DATABASE_CLOSED);
            }
        }

        // Members authenticate without a clinic database manager, as does a logon with no
        // registered databases; otherwise the first server's manager is used.
        final DBManager clinicDbManager = logonCR.isMemberAccess() ? null
                : clinicDbServerMap.size() == 0 ? null : clinicDbServerMap.values().iterator().next().getDBManager();
        RequestResponse response = getUserManagerLocal().logon(logonCR, clinicDbManager);
        if (response.isOkay()) {
            // On success the detail is an array of user, Subject, property pairs, clinic and
            // customer account, in that order.
            final Object[] objs = (Object[]) response.getDetail();
            User user = (User) objs[0];
            Subject subject = (Subject) objs[1];
            String[][] properties = (String[][]) objs[2];
            Clinic clinic = (Clinic) objs[3];
            CustomerAccount custAcc = (CustomerAccount) objs[4];
            response = createSession(user, subject, properties, clinic, custAcc, logonCR, clinicDbServerMap);
        }
        return response;
    }

    @Override
    public RequestResponse resetUserPassword(final UserCRG.ResetUserPasswordCR resetPwdRequest) {
        RequestResponse response = null;
        Logger dbLogger = Logger.getDefaultLogger();
        try {
            final RequestResponse dbResponse = mDirectoryMgr.lookupClinicDatabase(resetPwdRequest.getRequestUserName(),
                    resetPwdRequest.getCustomerID());
            if (dbResponse.isOkay()) {
                final String dbName = (String) dbResponse.getDetail();
                final DatabaseServerLocal server = dbName == null ? null : mServerTable.get(dbName);
                if (server == null) {
                    return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
                }
                dbLogger = server.getDBManager().getLogger();
                dbLogger.log(resetPwdRequest);
                response = server.getUserManager().resetUserPassword(resetPwdRequest);
            }
            else if (dbResponse.getResultCode() == RequestResponse.USER_ID_OR_PASSWORD_INVALID) {
                response = new RequestResponse(RequestResponse.USER_ID_NOT_FOUND);
            }
            else {
                response = dbResponse;
            }
        }
        catch (final Exception e) {
            dbLogger.log(resetPwdRequest, e);
            response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
        }
        return response;
    }

    /**
     * Replaces at most one existing session of the same user for the same clinic, then registers a
     * new ClientSession and returns it in a LogonResponse.
     */
    private RequestResponse createSession(User user, Subject subject, String[][] properties, Clinic targetClinic,
            CustomerAccount targetCustomerAccount, LogonCR logonCR, Map<ClinicDBKey, DatabaseServerLocal> clinicDbServerMap)
            throws RemoteException {
        final Logger dbLogger = Logger.getDefaultLogger();
        // A new password replaces the current one on the request before the scan, so a repeat
        // logon below authenticates with the new password.
        if (logonCR.getNewPassword() != null) {
            logonCR.setPasswordObj(logonCR.getNewPassword());
            logonCR.setNewPasswordObj(null);
        }
        final ClinicDBKey targetClinicKey = targetClinic == null ? null : targetClinic.getDBKey();
        synchronized (mClientSessions) {
            for (final Integer sessionId : mClientSessions.keySet()) {
                final ClientSession session = mClientSessions.get(sessionId);
                final User sessionUser = session.getUser();
                final ClinicDBKey sessionTargetClinicKey = session.getTargetClinicKey();
                if (sessionUser.equals(user)) {
                    if (session.isLoggedOn()) {
                        // A session for another clinic is left alone: existing key 7 with target 7
                        // is replaced, 7 with target 8 is skipped, and an existing null key with
                        // target 7 is skipped.
                        if ((sessionTargetClinicKey != null || targetClinicKey != null)
                                && (sessionTargetClinicKey == null || !sessionTargetClinicKey.equals(targetClinicKey))) {
                            continue;
                        }
                        // Users authorized for all clinics keep their existing sessions.
                        if (user instanceof ClinicUser && ((ClinicUser) user).isAuthorizedForAllClinics()) {
                            continue;
                        }
                        // this triggers a one to one client session replacement while
                        // allowing unrelated sessions to continue to exist
                        final LogoffCR logoffCR = new LogoffCR(sessionUser, false, 1);
                        // With no clinic on either side the old session is logged off directly;
                        // otherwise the logoff is sent through the old session's own request
                        // processing.
                        if (sessionTargetClinicKey == null && targetClinicKey == null) {
                            try {
                                logoff(session, logoffCR);
                            }
                            catch (final Exception e) {
                                dbLogger.println(e, true);
                                return new RequestResponse(RequestResponse.SYSTEM_ERROR);
                            }
                        }
                        else {
                            session.processRequest(logoffCR);
                        }
                        // The logon is repeated after the old session is ended, and its fresh
                        // user, Subject, properties, clinic and account replace the values passed
                        // in.
                        final DBManager clinicDbManager = logonCR.isMemberAccess() ? null
                                : clinicDbServerMap.size() == 0 ? null : clinicDbServerMap.values().iterator().next().getDBManager();
                        final RequestResponse response = getUserManagerLocal().logon(logonCR, clinicDbManager);
                        if (!response.isOkay()) {
                            return response;
                        }
                        final Object[] objs = (Object[]) response.getDetail();
                        user = (User) objs[0];
                        subject = (Subject) objs[1];
                        properties = (String[][]) objs[2];
                        targetClinic = (Clinic) objs[3];
                        targetCustomerAccount = (CustomerAccount) objs[4];
                        // Stopping after the first replacement also avoids iterating further over
                        // a map that logoff has just changed.
                        break;
                    }
                }
            }
            // The numeric ID comes from the counter under the sessions lock, and the random UID is
            // what reconnect later matches against.
            final Integer sessionID = mNextSessionID++;
            final String sessionUID = UUID.randomUUID().toString();
            final ClientSession session = new ClientSession(mPort, user, subject, sessionID, sessionUID, targetClinicKey,
                    clinicDbServerMap, mQueueTimeoutMS, logonCR.isMobileAccess(), logonCR.isDbEventSubscriptionEnabled(),
                    logonCR.getSessionTimeOutInMinutes(), getDirectoryManager().getPublisher());
            mClientSessions.put(sessionID, session);
            // Storing the ID on the request lets logon include the new session ID when it logs the
            // response.
            logonCR.setSessionID(sessionID);
            return new RequestResponse(new LogonResponse(session, properties, user, targetClinic, targetCustomerAccount));
        }
    }

    @Override
    public RequestResponse reconnect(final ReconnectCR reconnectCR) {
        String clientAddress;
        try {
            clientAddress = RemoteServer.getClientHost();
        }
        catch (final ServerNotActiveException e) {
            clientAddress = "unknown host";
        }
        if (reconnectCR == null) {
            Logger.getDefaultLogger().println("ReconnectCR: null request from <" + clientAddress + ">", false, true);
            return new RequestResponse(RequestResponse.SYSTEM_ERROR);
        }
        reconnectCR.setClientAddress(clientAddress);

        final String crLogEntryHeader = "ReconnectCR: " + reconnectCR.getClientAddress() + " " + reconnectCR.getSessionUID();
        final String crLogResponseHeader = crLogEntryHeader + " Response: ";
        Logger.getDefaultLogger().println(crLogEntryHeader);

        final RequestResponse response = new RequestResponse();
        response.setRequestID(reconnectCR.getRequestID());
        response.setSessionID(reconnectCR.getSessionID());

        final ClientSession session = doReconnect(reconnectCR);
        if (session == null) {
            response.setResultCode(28);
            Logger.getDefaultLogger().println(
                crLogResponseHeader + "" + 28 + " (UUID Not Found)");
            return response;
        }

        final User user = session.getUser();
        // The request is completed from the session's clinic key and user name before the outcome
        // is logged.
        reconnectCR.setClinicKey(session.getTargetClinicKey());
        reconnectCR.setRequestUserName(user.getName());

        // Non-member sessions are logged with their clinic ID and name, member sessions with the
        // user type only.
        Logger.getDefaultLogger().println(
            crLogResponseHeader + "" + 0 + " User: " + user.getName() + " User Type: "
                    + (session.isMembershipAccess() ? "Member" : "Clinical")
                    + (session.isMembershipAccess() ? "" : " Clinic ID: " + session.getTargetClinicKey().getID() + " Clinic: "
                            + session.getTargetClinicKey().getName()));
        response.setDetail(session);
        return response;
    }

    /**
     * Scans all sessions under the lock for a logged-on one whose UID matches; a null UID returns
     * null without scanning.
     */
    private ClientSession doReconnect(final ReconnectCR reconnectCR) {
        final String sessionUID = reconnectCR.getSessionUID();
        if (sessionUID == null) {
            return null;
        }

        ClientSession session;
        synchronized (mClientSessions) {
            for (final Integer sessionId : mClientSessions.keySet()) {
                session = mClientSessions.get(sessionId);
                if (session != null && session.getSessionUID().equals(sessionUID) && session.isLoggedOn()) {
                    // On a match the request gets the session's numeric ID, and the session
                    // refreshes its client address and requeues its next database event before
                    // being returned.
                    reconnectCR.setSessionID(session.getID());
                    session.refreshClientAddress();
                    session.requeueNextDBEvent();
                    return session;
                }
            }
        }
        return null;
    }

    public int getDatabaseSessionInitialSize() {
        return mDatabaseSessionInitialSize;
    }

    /**
     * Read when databases are opened, so a change affects only databases opened afterwards.
     */
    public void setDatabaseSessionInitialSize(final int databaseSessionInitialSize) {
        mDatabaseSessionInitialSize = databaseSessionInitialSize;
    }

    /**
     * Passed into each DatabaseServerLocal at opening, so only databases opened after a change see
     * the new trailer.
     */
    public void setEmailReminderTrailerMsg(final String emailReminderTrailerMsg) {
        mEmailReminderTrailerMsg = emailReminderTrailerMsg;
    }

    /**
     * Null until openDirectoryDatabase has run.
     */
    public CustomerManagerLocal getCustomerManagerLocal() {
        return mCustomerManagerLocal;
    }

    public UserManagerLocal getUserManagerLocal() {
        return mUserManagerLocal;
    }

    /**
     * Gives the timer tasks and createSession access to the directory manager opened at startup.
     */
    DirectoryManager getDirectoryManager() {
        return mDirectoryMgr;
    }

    public int getPort() {
        return mPort;
    }

}
