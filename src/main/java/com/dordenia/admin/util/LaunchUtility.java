/*
 * Shared command-line entry point for database utilities. It reads the arguments, installs a
 * default log named after the database, the application, the release and the launch time, and
 * installs an XML policy whose principal names are all added to a Subject. It then builds a
 * directory manager and a DatabaseServerLocal on it, and runs the application as that Subject.
 * Failures are logged and rethrown; only a successful run reaches System.exit.
 */
package com.dordenia.admin.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.util.ClientConfiguration;
import com.dordenia.server.auth.BasicPrincipal;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;

import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.Subject;

public class LaunchUtility {

	private static final DateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm");

	/**
	 * Computed once when the class loads, so every log name in one launch shares the same minute
	 * stamp, written as year_month_day_hour_minute.
	 */
	private static String sLogDateSuffix = LOG_DATE_FORMAT.format(new Date());

	private final static String PARM_VERBOSE = "verbose";
	private final static String PARM_UPDATE = "update";
    
	public final static void launch(final String[] args, final IDatabaseApplication application)
			throws Throwable
	{
		System.out.print("Parameter values: ");
		for (int i = 0; i < args.length; i++) {
			System.out.print(" " + args[i]);
		}
		System.out.println("");
		// Database name and release are required; the later flags are optional but positional, so
		// update can only be given after a verbosity word.
		if (args.length < 2) {
			throw new RuntimeException("Parameters: <databaseName> <releaseID> [verbose|notVerbose [update|noUpdate]]");
		}
		
		//---------------------------------------------------------------------
		//
		// Collect and display the input parameters
		//
		String databaseName = args[0];
		
		String releaseID = args[1];
		
        // A missing third argument means verbose; any other word, such as "notVerbose", turns it
        // off.
        final boolean isVerbose = args.length > 2 ? args[2].equalsIgnoreCase(PARM_VERBOSE) : true;

		// Update is off unless a fourth argument equals "update" in any case.
		boolean isUpdate = false;
		if (args.length > 3) {
			isUpdate = args[3].equalsIgnoreCase(PARM_UPDATE);
		}

		//---------------------------------------------------------------
		// create a logger for appending log messages about this app.
		Logger log = new Logger(databaseName + "."
				+ application.getApplicationName() + ".r"
				+ releaseID + "." + sLogDateSuffix
				+ ".log", isVerbose, false, 4, false);
		Logger.setDefaultLogger(log);
		Logger.getDefaultLogger().println(
				"Database " + databaseName + "  Release: " + releaseID, isVerbose);
		Logger.getDefaultLogger().println(
				"Mode: " + (isVerbose?"":"non-") + PARM_VERBOSE+" "+(isUpdate?"":"no ")+PARM_UPDATE, isVerbose);

		/**
		 * Initialization, including database initialization
		 */
        ClientConfiguration.setConfiguration();
		Subject subject = new Subject();
		XMLPolicyFile policy = new XMLPolicyFile();
		// The policy is installed for the whole JVM before its principal names are read.
		Policy.setPolicy(policy);
        String[] principalNames = policy.getPrincipalNames();
        for (int i = 0; i < principalNames.length; i++) {
			BasicPrincipal principal = new BasicPrincipal(principalNames[i]);
			subject.getPrincipals().add(principal);
        }

		try {

			String directoryDbUrl = System.getProperty("directory.database.url");
			// The part before the first "@" names and registers the directory log; a URL without
			// "@" is used whole.
			String directoryJdbcString = directoryDbUrl.split("@")[0];
			final Logger directoryLog = new Logger(directoryJdbcString, false, true, 2, true);
			Logger.addLogger(directoryJdbcString, directoryLog);
			final DBEventPublisher directoryEventPublisher = new DBEventPublisher();
			final DirectoryManager directoryDbm = new DirectoryManager(directoryDbUrl, 1, -1, true, directoryLog, directoryEventPublisher, null, null, false, 1);
			CustomerManagerLocal customerManager = new CustomerManagerLocal(directoryDbm);
			UserManagerLocal userManager = new UserManagerLocal(directoryDbm);

			Logger.getDefaultLogger().println("Initializing database server");
			Logger log2 = new Logger(databaseName, false, true, 2, true);
			DBEventPublisher eventPublisher = new DBEventPublisher();
			final DatabaseServerLocal serverLocal = new DatabaseServerLocal(directoryDbm, databaseName, null, null, 2, 0, true, log2, eventPublisher, "", customerManager, userManager, false, 1);

			// isUpdate is assigned twice and so cannot be captured by the anonymous class; this
			// final copy is captured instead.
			final boolean isdoUpdate = isUpdate;
            PrivilegedExceptionAction action = new PrivilegedExceptionAction() 
            {
                public Object run() throws Exception 
                {
                	application.run(serverLocal, isVerbose, isdoUpdate);
        			return null;
                }
            };
            
            // The application's run method is called as the Subject that holds every principal
            // named in the policy.
            Subject.doAsPrivileged(subject,action,null);
            Logger.getDefaultLogger().println("<<<<< Completed >>>>>", true);
        }
        catch (PrivilegedActionException e) 
        {
            // An exception thrown by application.run arrives wrapped, so its cause is logged and
            // rethrown so callers see the original error.
            Throwable t = e.getCause();
            Logger.getDefaultLogger().println("<<<<< Completed with Exception >>>>>", true);
			Logger.getDefaultLogger().println(t, true);
            throw t;
        }
        catch (Throwable t) 
        {
            Logger.getDefaultLogger().println("<<<<< Completed with Throwable >>>>>", true);
			Logger.getDefaultLogger().println(t, true);
            throw t;
        }
        // Exiting here ends any threads still running, such as those the managers may have
        // started.
        System.exit(0);
	}

}
