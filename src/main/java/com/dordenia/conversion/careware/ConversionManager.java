/*
 * Runs a one-shot batch conversion that loads legacy practice-management exports into a clinic
 * database, with every setting read from JVM system properties. main checks those properties,
 * exiting with status 1 when a required one is missing or malformed. It then installs a JAAS
 * policy and, inside a privileged action, builds the directory and database server objects. A
 * ConversionManager is created whose constructor opens each input file named by a non-blank
 * property. Its convert method then runs the resulting conversions in a fixed order over one
 * shared UtilityConversion.
 */
package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.IParsedRecordSource;
import com.dordenia.conversion.util.RecordSource;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.Subject;

public class ConversionManager 
{
    /**
     * Keys of the JVM system properties, normally given as -D options on the command line, that
     * main reads its configuration from.
     */
    public static final String DB_NAME_KEY = "database.name";
    public static final String DB_HOST_KEY = "database.host";
    public static final String DB_USER_ID_KEY = "database.userid";
    public static final String DB_PASSWORD_KEY = "database.password";
    public static final String PATIENT_FILE_KEY = "patientFile";
    public static final String PHYSICIAN_FILE_KEY = "physicianFile";
    public static final String PROVIDER_FILE_KEY = "providerFile";
    public static final String ADJUSTER_FILE_KEY = "adjusterFile";
    public static final String ACCOUNTS_RECEIVABLE_FILE_KEY = "accountsReceivableFile";
    public static final String DEFAULT_PHONE_AREA_CODE_KEY = "defaultPhoneAreaCode";
    public static final String DATE_FORMAT_KEY = "dateFormat";
    public static final String PROVIDER_TYPE_NAME_KEY = "providerTypeName";
    public static final String ADJUSTER_TYPE_NAME_KEY = "adjusterTypeName";
    public static final String SKIP_DUPLICATE_PATIENTS_KEY = "skipDuplicatePatients";
    public static final String UPDATE_DB = "updateDB";
    public static final String CLINIC_ID_KEY = "clinicID";
    public static final String LOCATION_ID_KEY = "locationID";
    public static final String PRICE_SCHEDULE_ID_KEY = "priceScheduleID";
    public static final String FUNDER_ID_KEY = "funderID";
    public static final String SYSTEM_NAME_KEY = "systemName";
    /**
     * Values for the yes/no properties; callers compare against them with equalsIgnoreCase, so
     * "YES" or "Yes" are accepted too.
     */
    public static final String YES = "yes";
    public static final String NO = "no";

    private static final String   YY_AMERICAN_FORMAT         = "MM/dd/yy";
    private static final String   YYYY_AMERICAN_FORMAT       = "MM/dd/yyyy";
    private static final String   YY_CANADIAN_FORMAT         = "dd/MM/yy";
    private static final String   YYYY_CANADIAN_FORMAT       = "dd/MM/yyyy";
    private static final String   YY_INTERNATIONAL_FORMAT    = "yy/MM/dd";
    private static final String   YYYY_INTERNATIONAL_FORMAT  = "yyyy/MM/dd";
    private static final String LONG_FORMAT = "MMM dd, yyyy";

    /**
     * Whitelist for the dateFormat property; main only accepts a value that matches one of these
     * patterns exactly, character for character.
     */
    private static final String[] DATE_FORMATS =
        {
            YY_AMERICAN_FORMAT,
            YYYY_AMERICAN_FORMAT,
            YY_CANADIAN_FORMAT,
            YYYY_CANADIAN_FORMAT,
            YY_INTERNATIONAL_FORMAT,
            YYYY_INTERNATIONAL_FORMAT,
            LONG_FORMAT,
        };
    /**
     * Used only to stamp the log file name with the start time, to the minute.
     */
    private static final DateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd.HHmm");

    /**
     * Logger instance used for program logging
     */
    static Logger sLogger;

  /**
   * Main routine for the conversion program.
   * Properties:
   *    database.name
   *    database.host        Optional: Only needed if database is not on localhost
   *    database.userid      Optional
   *    database.password    Optional
   *    patientFile          A blank value or missing propery means no patient conversion will take place
   *    physicianFile        A blank value or missing propery means no physician conversion will take place
   *    providerFile         A blank value or missing propery means no provider conversion will take place
   *    adjusterFile         A blank value or missing propery means no adjuster conversion will take place
   *    accountsReceivableFile  A blank value or missing propery means no Accounts Receivable conversion will take place
   *    defaultPhoneAreaCode Required: Area code used if original phone number does not contain one
   *    dateFormat           Required: one of the supported date format strings (MM/dd/yy, dd/MM/yy, etc)
   *    providerTypeName     Required if providerFile prop specified: Name of provider type
   *    adjusterTypeName     Required if adjusterFile prop specified: Name of adjuster type
   *    skipDuplicatePatients  Optional: "yes" or "no".  Defaults to "no"
   *    systemName           Required: The name of the legacy PMS that is being converted.
   *    clinicID             Required: ClinicDBKey id for the clinic into which these patients are being added.
   *    updateDB             Optional: "yes" or "no" - Update DB or not.  Defaults to "yes"
   *    locationID           Required: ClinicLocationDBKey id to assign to added patients
   *    priceScheduleID      Optional: PriceScheduleDBKey id to assign to added patients
   *    funderID             Optional: FunderDBKey id
   *
   * @param ignored           Not used
   *
   * @throws                java.lang.Throwable Any exception thrown during processing
   *
   */
  public static final void main(String[] ignored)
   throws java.lang.Throwable
  {
        // Read directly rather than through getAndLogProperty, because the logger that method
        // writes to does not exist yet.
        final String dbName                   = System.getProperty(DB_NAME_KEY);
        // Builds ".conversion.<yyyyMMdd.HHmm>.log", so each run writes a fresh log file unless two
        // runs start in the same minute.
        final String logFileSuffix = new StringBuilder(".conversion.").append(LOG_DATE_FORMAT.format(new Date())).append(".log").toString();

        // String.valueOf turns a missing database.name into the text "null", so the log file is
        // still created and the failure can be logged.
        sLogger = new Logger(new StringBuilder(String.valueOf(dbName)).append(logFileSuffix).toString(),
                             false, false, 4,
                             false);
        // Installs this logger as Logger's default as well as keeping it in sLogger.
        Logger.setDefaultLogger(sLogger);
        sLogger.println("database.name = " + dbName);

        final String patientFileName                   = getAndLogProperty(PATIENT_FILE_KEY, null);
        final String physicianFileName                 = getAndLogProperty(PHYSICIAN_FILE_KEY, null);
        final String providerFileName                  = getAndLogProperty(PROVIDER_FILE_KEY, null);
        final String adjusterFileName                  = getAndLogProperty(ADJUSTER_FILE_KEY, null);
        final String accountsReceivableFileName        = getAndLogProperty(ACCOUNTS_RECEIVABLE_FILE_KEY, null);
        final String defaultPhoneAreaCode              = getAndLogProperty(DEFAULT_PHONE_AREA_CODE_KEY, null);
        final String dateFormatString                  = getAndLogProperty(DATE_FORMAT_KEY, null);
        // Defaults to YES, so updateDBString is never null and the equalsIgnoreCase call on it
        // below cannot throw.
        final String updateDBString                    = getAndLogProperty(UPDATE_DB, YES);
        final String clinicIDString                    = getAndLogProperty(CLINIC_ID_KEY, null);
        final String locationIDString                  = getAndLogProperty(LOCATION_ID_KEY, null);
        final String priceScheduleIDString             = getAndLogProperty(PRICE_SCHEDULE_ID_KEY, null);
        final String funderIDString                    = getAndLogProperty(FUNDER_ID_KEY, null);
        final String resourceTypeName                  = getAndLogProperty(PROVIDER_TYPE_NAME_KEY, null);
        final String adjusterTypeName                  = getAndLogProperty(ADJUSTER_TYPE_NAME_KEY, null);
        // Defaults to NO, so duplicate patients are not skipped unless asked for.
        final String skipDuplicatePatients             = getAndLogProperty(SKIP_DUPLICATE_PATIENTS_KEY, NO);
        final String systemName                        = getAndLogProperty(SYSTEM_NAME_KEY, null);

        final String  dbHost                   = getAndLogProperty(DB_HOST_KEY, null);
        final String  dbUserId                 = getAndLogProperty(DB_USER_ID_KEY, null);
        // The password is read without being written to the log
        final String  dbPassword               = System.getProperty(DB_PASSWORD_KEY, null);

        boolean updateDB = updateDBString.equalsIgnoreCase(YES);
        // Calling equalsIgnoreCase on the YES constant keeps the test null-safe; any value other
        // than a case variant of "yes" means false.
        final boolean isSkipDuplicatePatients = (YES.equalsIgnoreCase(skipDuplicatePatients));

        // Blank or whitespace-only values count as missing; the run stops with status 1 before any
        // database work starts.
        if ((defaultPhoneAreaCode == null) || (defaultPhoneAreaCode.trim().length() == 0))
        {
            sLogger.println("Need property: " + DEFAULT_PHONE_AREA_CODE_KEY, true);
            System.exit(1);
        }

        if ((dateFormatString == null) || (dateFormatString.trim().length() == 0))
        {
            sLogger.println("Need property: " + DATE_FORMAT_KEY, true);
            System.exit(1);
        }

        boolean verifiedFormat = false;

        // Stops at the first exact match; the match is case-sensitive, so "mm/dd/yy" fails and the
        // run exits with status 1.
        for (int i = 0; (i < DATE_FORMATS.length) && (! verifiedFormat); i++)
        {
            if (dateFormatString.equals(DATE_FORMATS[i]))
            {
                verifiedFormat = true;
            }
        }

        if (! verifiedFormat)
        {
            sLogger.println("Invalid " + DATE_FORMAT_KEY + " value: " + dateFormatString, true);
            System.exit(1);
        }

        final DateFormat dateFormat = new SimpleDateFormat(dateFormatString);

        ClinicDBKey tempClinicKey;

        try
        {
            // A missing property reaches parseInt as null and throws NumberFormatException, which
            // lands in the same catch as non-numeric text.
            tempClinicKey = new ClinicDBKey(Integer.parseInt(clinicIDString));
        }
        catch (Exception ee)
        {
            sLogger.println("Invalid value for property: " + CLINIC_ID_KEY, true);
            System.exit(1);
            // Never reached at run time because System.exit does not return, but Java's
            // definite-assignment rule needs tempClinicKey assigned on every path before it is
            // copied into the final clinicKey.
            tempClinicKey = null;
        }

        final ClinicDBKey clinicKey = tempClinicKey;

        ClinicLocationDBKey tempLocationKey;

        try
        {
            // Required like clinicID: a missing or non-numeric value ends the run with status 1.
            tempLocationKey = new ClinicLocationDBKey(Integer.parseInt(locationIDString));
        }
        catch (Exception ee)
        {
            sLogger.println("Invalid value for property: " + LOCATION_ID_KEY, true);
            System.exit(1);
            tempLocationKey = null;
        }

        final ClinicLocationDBKey locationKey = tempLocationKey;

        PriceScheduleDBKey tempPriceScheduleKey;

        try
        {
            // Optional: unlike the clinic and location keys, a missing or bad value only logs two
            // lines and leaves the key null, and processing continues.
            tempPriceScheduleKey = new PriceScheduleDBKey(Integer.parseInt(priceScheduleIDString));
        }
        catch (Exception ee)
        {
            sLogger.println("Invalid value for property: " + PRICE_SCHEDULE_ID_KEY, true);
            sLogger.println("Price schedule will NOT be assigned to patients", true);
            tempPriceScheduleKey = null;
        }

        final PriceScheduleDBKey priceScheduleKey = tempPriceScheduleKey;

        // A blank or missing funderID gives a null key; any other value must parse as an int, and
        // this parse sits outside any try.
        final FunderDBKey funderKey =
            ((funderIDString == null) || (funderIDString.trim().length() == 0)) ? null : new FunderDBKey(Integer.parseInt(funderIDString));

        //
        //  Set up JAAS security so we can manipulate the database
        //
        final XMLPolicyFile policy = new XMLPolicyFile();
        // Installs the policy for the whole JVM, so every later permission check consults it.
        Policy.setPolicy(policy);

        // The Subject that the privileged action below runs as.
        final Subject subject = policy.createAllPrincipalSubject();
        try
        {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>()
            {
                @Override
                public Object run()
                throws java.lang.Exception
                {
                    //  Running in privileged mode now
                  if ((!StringUtilities.isBlank(providerFileName)) && (StringUtilities.isBlank(resourceTypeName)))
                  {
                    sLogger.println("Provider conversion must have value for property: " + PROVIDER_TYPE_NAME_KEY, true);
                    System.exit(1);
                  }

                  // Same rule as for providers: an adjuster file needs an adjuster type name.
                  if ((!StringUtilities.isBlank(adjusterFileName)) && (StringUtilities.isBlank(adjusterTypeName)))
                  {
                    sLogger.println("Adjuster conversion must have value for property: " + ADJUSTER_TYPE_NAME_KEY, true);
                    System.exit(1);
                  }

                  // This property has no key constant and no log line; split("@")[0] keeps the
                  // part before the first "@", so "dir@host" names the directory logger "dir".
                  final String directoryDbUrl = System.getProperty("directory.database.url");
                  final String directoryName = directoryDbUrl.split("@")[0];
                  final Logger directoryLogger = new Logger(directoryName, false, true, 2, true);
                  Logger.addLogger(directoryName, directoryLogger);
                  DirectoryManager directoryMgr = new DirectoryManager(directoryDbUrl, 1, -1, true, directoryLogger, new DBEventPublisher(), dbUserId, dbPassword, false, 1);
                  CustomerManagerLocal custMgr = new CustomerManagerLocal(directoryMgr);
                  UserManagerLocal userMgr = new UserManagerLocal(directoryMgr);
                  // Appends the host only when one is given; for example, dbName "clinic" with
                  // dbHost "db1" gives "clinic@db1", and with no host it gives just "clinic".
                  final String dbURL = (dbHost == null) ? dbName : dbName + "@" + dbHost;
                  // Connects with the same user id and password as the directory manager; either
                  // may be null when the properties are absent.
                  final DatabaseServerLocal server = new DatabaseServerLocal(directoryMgr, dbURL, dbUserId, dbPassword,
                          1, -1, true, new Logger(dbName, false, true, 2, true), new DBEventPublisher(), "", custMgr, userMgr, false, 1);

                  // Create a manager and run the conversions

                  if (!updateDB)
                  {
                      sLogger.println("Database will not be updated", true, true);
                  }
                  // The constructor opens every named input file before any conversion starts, so
                  // a missing file fails with an IOException before the database is touched.
                  final ConversionManager mgr = new ConversionManager(server, clinicKey, funderKey, locationKey, priceScheduleKey, dateFormat, resourceTypeName, adjusterTypeName, patientFileName, physicianFileName, providerFileName, adjusterFileName, accountsReceivableFileName, systemName);
                  // clinicKey is passed again here for UtilityConversion.initialize, in addition
                  // to the copy the constructor already holds.
                  mgr.convert(defaultPhoneAreaCode, clinicKey, updateDB, isSkipDuplicatePatients);
                  // Reached only when convert returns normally.
                  server.close();

                  sLogger.println("Processing complete", true);
                  return null;
                }
            };
             // Runs the action as the given subject; with a null access-control context, the
             // permissions come from the subject and the installed policy rather than from the
             // caller's stack.
             Subject.doAsPrivileged(subject, action, null);
         }
         catch (final PrivilegedActionException e)
         {
             // Checked exceptions thrown by run arrive wrapped in PrivilegedActionException; the
             // cause is unwrapped, logged and rethrown from main, so the exit(0) below is skipped.
             Throwable t = e.getCause();
             sLogger.println("<<<<< Conversion Failed >>>>>", true);
                      sLogger.println(t, true);
             throw t;
         }
         catch (Throwable e)
         {
            sLogger.println("<<<<< Conversion Failed >>>>>", true);
                      sLogger.println(e, true);
            System.exit(1);
         }

         // Reached only after the privileged action completes without throwing.
         System.exit(0);
    }

    /**
     * Reads a system property, falling back to defaultValue, and logs the key with the resulting
     * value; an absent property without a default logs as "null". Needs sLogger to be set first.
     */
    private static String getAndLogProperty(String propKey, String defaultValue)
    {
        String value = System.getProperty(propKey, defaultValue);
        sLogger.println(propKey + " = " + value);
        return value;
    }

  /**
   * Each conversion field stays null when its file property is blank, and convert skips any null
   * one.
   */
  private PatientConversion mPatientConversion = null;
  /**
   * Created unconditionally and handed to every conversion built below, so all of them share one
   * instance.
   */
  private UtilityConversion mUtilityConversion;
  private PhysicianConversion mPhysicianConversion = null;
  private ProviderConversion mProviderConversion = null;
  private AdjusterConversion mAdjusterConversion = null;
  private AccountsReceivableConversion mAccountsReceivableConversion = null;

  private ConversionManager(DatabaseServerLocal server,
          ClinicDBKey clinicKey, FunderDBKey funderKey,
          ClinicLocationDBKey locationKey, PriceScheduleDBKey priceScheduleKey,
          DateFormat dateFormat,
          String resourceTypeName, String adjusterTypeName,
          String patientFileName, String physicianFileName, String providerFileName,
          String adjusterFileName, String accountsReceivableFileName, String systemName)
  throws IOException
  {
      mUtilityConversion = new UtilityConversion(server);
      // Builds "<database name>.<clinic name>.conversion.patient.id.lookup.dat". The same name
      // goes to both the patient and the accounts-receivable conversions, and convert runs
      // patients before accounts receivable.
      final String patientIdLookupFileName = server.getDBManager().getDatabaseName() + "." + clinicKey.getName() + ".conversion.patient.id.lookup.dat";

    if (!StringUtilities.isBlank(patientFileName))
    {
        // The patient file is decoded as Windows-1252 (CP1252) and split on tab characters.
        final Reader fileReader = new InputStreamReader(new FileInputStream(patientFileName), "CP1252");
        BufferedReader reader = new BufferedReader(fileReader);
        // Wraps the plain tab-split source in the system-specific class; for example, systemName
        // "X" loads XPatientRecordSource.
        IParsedRecordSource recordSource = createRecordSource("PatientRecordSource", systemName, new RecordSource(reader, '\t'));
        mPatientConversion = new PatientConversion(server, recordSource, false, mUtilityConversion, dateFormat, funderKey, clinicKey, locationKey, patientIdLookupFileName, priceScheduleKey);
    }

    if (!StringUtilities.isBlank(physicianFileName))
    {
      // Physicians, providers and adjusters are handed a File rather than an opened reader.
      File inputFile = new File(physicianFileName);
      mPhysicianConversion = new PhysicianConversion(server, inputFile, mUtilityConversion, 
                clinicKey, locationKey);
    }

    if (!StringUtilities.isBlank(providerFileName))
    {
      File inputFile = new File(providerFileName);
        mProviderConversion = new ProviderConversion(server, inputFile,
                                                     mUtilityConversion, clinicKey,
                                                     locationKey,
                                                     resourceTypeName);
    }

    if (!StringUtilities.isBlank(adjusterFileName))
    {
      File inputFile = new File(adjusterFileName);
        mAdjusterConversion = new AdjusterConversion(server, inputFile,
                                                     mUtilityConversion, clinicKey,
                                                     locationKey,
                                                     adjusterTypeName);
    }

    if (!StringUtilities.isBlank(accountsReceivableFileName))
    {
        File inputFile = new File(accountsReceivableFileName);
        // FileReader decodes with the platform default charset, unlike the explicit CP1252 used
        // for the patient file, and the RecordSource is built without a delimiter argument.
        FileReader fileReader = new FileReader(inputFile);
        RecordSource plainRecordSource = new RecordSource(new BufferedReader(fileReader));
        // Loads "<systemName>FinancialRecordSource" through the same reflection lookup used for
        // patients.
        IParsedRecordSource recordSource = createRecordSource("FinancialRecordSource", systemName, plainRecordSource);
        mAccountsReceivableConversion = new AccountsReceivableConversion(server, recordSource, dateFormat, clinicKey, patientIdLookupFileName);
    }
  }

    /**
     * Loads "<package of IParsedRecordSource>.<systemName><sourceType>" by reflection. For
     * example, systemName "X" gives "com.dordenia.conversion.util.XPatientRecordSource". The class
     * needs a public constructor that takes one IParsedRecordSource. Every failure is logged and
     * rethrown as a RuntimeException that carries only the message, so the original cause is
     * dropped.
     */
    private IParsedRecordSource createRecordSource(String sourceType, String systemName, IParsedRecordSource plainRecordSource)
    {
        // Uses the package of IParsedRecordSource, so the system-specific class must live in that
        // package.
        final String packageName       = IParsedRecordSource.class.getPackage().getName();
        final String sourceClassName   = (packageName + '.' + systemName + sourceType);
        try
        {
            // Class.forName uses the caller's class loader, so the class must be on the conversion
            // program's class path.
            Class<?> recordSourceClass = Class.forName(sourceClassName);
            Constructor<?> constructor = recordSourceClass.getConstructor(IParsedRecordSource.class);
            return (IParsedRecordSource)(constructor.newInstance(plainRecordSource));
        }
        catch (NoSuchMethodException except)
        {
            String msg = "No appropriate contructor in " + sourceType + " class " + sourceClassName;
            sLogger.println(msg, true);
            throw new RuntimeException(msg);                
        }
        catch (ClassNotFoundException except)
        {
            String msg = sourceType + " class not found: " + sourceClassName;
            sLogger.println(msg, true);
            throw new RuntimeException(msg);
        }
        catch (InvocationTargetException except)
        {
            String msg = "Unable to create patient record source instance from class " + sourceClassName;
            sLogger.println(msg, true);
            throw new RuntimeException(msg);
        }
        catch (InstantiationException except)
        {
            String msg = "Unable to create patient record source instance from class " + sourceClassName;
            sLogger.println(msg, true);
            throw new RuntimeException(msg);
        }
        catch (IllegalAccessException except)
        {
            String msg = "Unable to create patient record source instance from class " + sourceClassName;
            sLogger.println(msg, true);
            throw new RuntimeException(msg);
        }
    }

  /**
   * Runs each configured conversion once, in the order providers, adjusters, patients, physicians,
   * then accounts receivable, passing updateDB to every one; isSkipDuplicatePatients only affects
   * the patient step. Any exception stops the remaining steps.
   */
  public void convert(String defaultPhoneAreaCode,
                      ClinicDBKey clinicKey,
                      boolean updateDB,
                      boolean isSkipDuplicatePatients)
    throws Exception
  {
    Debug.println("call initialize");
    // Runs before any conversion because every conversion was built around this shared
    // UtilityConversion.
    mUtilityConversion.initialize(defaultPhoneAreaCode, clinicKey);
    
    if (mProviderConversion != null)
    {
      mProviderConversion.convert(updateDB);
    }

    if (mAdjusterConversion != null)
    {
      mAdjusterConversion.convert(updateDB);
    }

    if (mPatientConversion != null)
    {
      mPatientConversion.convert(updateDB, isSkipDuplicatePatients);
    }

    if (mPhysicianConversion != null)
    {
      mPhysicianConversion.convert(updateDB);
    }

    if (mAccountsReceivableConversion != null)
    {
      mAccountsReceivableConversion.convert(updateDB);
    }

    Debug.println("End conversion");
  }
}
