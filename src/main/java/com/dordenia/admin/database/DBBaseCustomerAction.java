package com.dordenia.admin.database;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import javax.security.auth.Subject;

/**
 * This class provides a base for customer database actions used in utility methods to 
 * perform particular functions (create a seed, delete a seed, etc.) 
 *
 */
public abstract class DBBaseCustomerAction {
	private HashMap<String, String> arguments = null;
	private DatabaseServerLocal server = null; 
	private DirectoryManager directoryMgr = null;
	private Subject subject = null;
	private Logger logger = null;
	/**
	 * Entries are indexed by numeric response code, so position is meaning. Inserting, removing or
	 * reordering an entry shifts the text reported for every later code.
	 */
	private static final String REQUEST_RESPONSE_CODES[] = {
		"OKAY",
		"WARNING",
		"NOT_FOUND",
		"DUPLICATE_KEY",
		"INVALID_REFERENCE",
		"INCOMPATIBLE_VERSION",
		"UNABLE_TO_DELETE",
		"OBJECT_NOT_VALIDATED",
		"SOFTWARE_VERSION_INVALID",
		"NOT_AUTHORIZED",
		"USER_ID_OR_PASSWORD_INVALID",
		"USER_ID_EXPIRED",
		"USER_ID_INACTIVE",
		"USER_ID_ALREADY_LOGGED_ON",
		"SYSTEM_ERROR",
		"NOT_LOGGED_ON",
		"DEADLOCK_ABORT",
		"SERVER_CONNECTION_LOST",
		"NOT_IMPLEMENTED",
		"INVALID_AMOUNT",
		"INVALID_STATUS",
		"DUPLICATE_IN_RELATIONSHIP",
		"LOCK_TIMEOUT",
		"SERVER_CONNECTION_TIMEOUT",
		"CANCELLED_BY_USER",
		"INVALID_PARAMETER",
		"INVALID_PARAMETER_DATE",
		"OTHER_ERROR",
		"CLIENT_SESSION_NOT_FOUND",
		"INVALID_DATABASE_NAME",
		"DATABASE_CLOSED"
	};

	/**
	 * Key that holds args[0]. It is also added to the allowed options, so it is never reported as
	 * unknown.
	 */
	private static final String PROPERTIES_FILE_ARGUMENT_KEY = "properties-path";
	
	/**
	 * DBBaseCustomerAction constructor 
	 * @param logName The name of the log for the current action
	 */
	protected DBBaseCustomerAction(String logName) {
		// This replaces the process-wide default logger. Every later Logger.getDefaultLogger()
		// call, including those in subclasses, writes to this action's log.
		Logger.setDefaultLogger(new Logger(logName, true, true, 4, false));
		this.logger = Logger.getDefaultLogger();
	}
	/**
	 * Get the log for the current action 
	 * @return The log for the current action
	 */
	public Logger getLogger() {
		return this.logger;
	}
	/**
	 * Translate the response code given into a string representation
	 * @param responseCode The response code
	 * @return The string representation of the response code
	 */
	public String translateResponseCode(int responseCode) {
		// Negative or out-of-range codes map to "unknown" instead of throwing.
		return ((responseCode >= 0) && (responseCode < REQUEST_RESPONSE_CODES.length)) ? REQUEST_RESPONSE_CODES[responseCode] : "unknown"; 
	}
	/**
	 * Process the command line arguments of the action 
	 * @param args command line arguments
	 * @param requiredArgs list of arguments that are required in the call
	 * @param optionalArgs list of arguments that are optional in the call
	 * @param requiredProperties list of properties that must be available in the Java environment
	 * @return <code>true</code> if the arguments and properties are valid, otherwise <code>false</code>
	 */
	protected boolean processArgs(String[] args, String[] requiredArgs, String[] optionalArgs, String[] requiredProperties) {
		// Check for request for help or missing arguments 
		if ((args.length == 0)
				|| ((args.length == 1) && (args[0].equalsIgnoreCase("--help") || args[0].equalsIgnoreCase("-h")))) {
			// Help is shown only for no arguments or a lone -h/--help. With more arguments, "-h"
			// in first position is taken as the properties path.
			System.out.println(String.format("Usage: java -cp <\"jar;jar\"(win)|jar:jar(nix)> %1$s -h | --help | <properties-path> ...", this.getClass().getName()));
			System.out.println("\tRequired properties:");
			for (String name : requiredProperties) {
				System.out.println(String.format("\t\t%1$s", name));
			}
			System.out.println("\tRequired arguments:");
			for (String name : requiredArgs) {
				System.out.println(String.format("\t\t%1$s", name));
			}
			System.out.println("\tOptional arguments:");
			for (String name : optionalArgs) {
				System.out.println(String.format("\t\t%1$s", name));
			}
			return false;
		}
		// Read customer properties file if it exists 
		Properties customerProperties = new Properties();
		this.arguments = new HashMap<String, String>(args.length);
		// args[0] is always the properties path and takes no flag.
		this.arguments.put(PROPERTIES_FILE_ARGUMENT_KEY, args[0]);
		int index = 0;
		// "--name=value" is stored under "--name". A bare "--name" gets an empty value. Splitting
		// is on every "=", so "--a=b=c" keeps only "b". Other arguments are keyed "0", "1", ... in
		// order, and count as unknown unless those keys are listed.
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("--")) {
				String property[] =  args[i].split("=");
				this.arguments.put(property[0], (property.length > 1) ? property[1] : new String());
			} else {
				this.arguments.put(Integer.valueOf(index++).toString(), args[i]);		
			}
		}
		FileInputStream propertiesStream = null;
		try {
			// File entries overwrite any same-named -D system properties. This must run before the
			// property checks below, which read only system properties. If the file is missing or
			// unreadable, the error is logged, the path key is dropped, and validation continues.
			propertiesStream = new FileInputStream(new File(this.arguments.get(PROPERTIES_FILE_ARGUMENT_KEY)));
			customerProperties.load(propertiesStream);
			// Load the properties into JVM
			for(Object keyObject : customerProperties.keySet()) {
				String key = (String)keyObject;
				System.setProperty(key, customerProperties.getProperty(key));
			}
		} catch (FileNotFoundException e) {
			Logger.getDefaultLogger().println(e, true);
			this.arguments.remove(PROPERTIES_FILE_ARGUMENT_KEY);
		} catch (IOException e) {
			Logger.getDefaultLogger().println(e, true);
			this.arguments.remove(PROPERTIES_FILE_ARGUMENT_KEY);
		} finally {
			if (propertiesStream != null) {
				try {
					propertiesStream.close();
				} catch (IOException e) {
					Logger.getDefaultLogger().println(e, true);
				}
			}
		}
		// Check for missing arguments
		ArrayList<String> missingArguments = new ArrayList<String>();
		for (String argName : requiredArgs) {
			if (!this.arguments.containsKey(argName)) {
				missingArguments.add(argName);
			}
		}
		// Check for unknown arguments
		ArrayList<String> unknownArguments = new ArrayList<String>();
		HashSet<String> options = new HashSet<String>(requiredArgs.length + optionalArgs.length);
		for (String option : requiredArgs) {
			options.add(option);
		}
		for (String option : optionalArgs) {
			options.add(option);
		}
		options.add(PROPERTIES_FILE_ARGUMENT_KEY);
		for (String option : this.arguments.keySet()) {
			if (!options.contains(option)) {
				unknownArguments.add(option);
			}
		}
		// Check for missing properties
		ArrayList<String> missingProperties = new ArrayList<String>();
		// These five are checked for every action, on top of requiredProperties. A name listed in
		// both is reported twice when missing.
		if (System.getProperty("com.clinicserver.security.auth.policy") == null) {
			missingProperties.add("com.clinicserver.security.auth.policy");
		}
		if (System.getProperty("client.config.properties") == null) {
			missingProperties.add("client.config.properties");
		}
		if (System.getProperty("ServerName") == null) {
			missingProperties.add("ServerName");
		}
		if (System.getProperty("DirectoryDbName") == null) {
			missingProperties.add("DirectoryDbName");
		}
		if (System.getProperty("DbName") == null) {
			missingProperties.add("DbName");
		}
		for(String propertyName : requiredProperties) {
			if (System.getProperty(propertyName) == null) {
				missingProperties.add(propertyName);
			}			
		}
		// All three lists are logged before deciding, so one run reports every problem at once.
		if (!missingArguments.isEmpty()) {
			Logger.getDefaultLogger().println("Missing arguments");
			for(String arg : missingArguments) {
				Logger.getDefaultLogger().println("\t" + arg);
			}
		}
		if (!unknownArguments.isEmpty()) {
			Logger.getDefaultLogger().println("Unknown arguments");
			for(String arg : unknownArguments) {
				Logger.getDefaultLogger().println("\t" + arg);
			}
		}
		if (!missingProperties.isEmpty()) {
			Logger.getDefaultLogger().println("Missing properties");
			for(String property : missingProperties) {
				Logger.getDefaultLogger().println("\t" + property);
			}
		}
		if (!missingArguments.isEmpty()
				|| !unknownArguments.isEmpty()
				|| !missingProperties.isEmpty()) {
			System.out.println(String.format("Usage: java -cp <\"jar;jar\"(win)|jar:jar(nix)> %1$s -h | --help | <properties-path> ...", this.getClass().getName()));
			System.out.println("Fail: Invalid arguments or undefined properties (see log for details)");
			// A null argument map marks failure. getArguments() returns null from here on.
			this.arguments = null;
		}
		if (this.arguments != null) {
			return true;
		}
		return false;
	}
	/**
	 * Connect to the database according to the system properties
	 */
	private void connectToServer() {
		String directoryName = System.getProperty("DirectoryDbName");
		// The log is named after DirectoryDbName, but registered under the part before any "@"
		// ("dir@host" gives "dir").
		Logger dbLogger = new Logger(directoryName, false, true, 4, true); 
		dbLogger.setForcedEntryMS(1000L);
		Logger.addLogger(directoryName.split("@")[0], dbLogger);
		DBEventPublisher publisher = new DBEventPublisher();
		directoryMgr = new DirectoryManager(
				directoryName, 
				1, 
				-1, 
				true, 
				dbLogger, 
				publisher,
				null,
				null,
				false,
				1);
		// The directory must be open before the customer and user managers are built on it.
		directoryMgr.open();
		CustomerManagerLocal custMgr = new CustomerManagerLocal(directoryMgr);
		UserManagerLocal userMgr = new UserManagerLocal(directoryMgr);
		this.server =
				new DatabaseServerLocal(
						directoryMgr, 
						System.getProperty("DbName"), 
						null, 
						null, 
						1, 
						-1, 
						true, 
						null,
						new DBEventPublisher(),
						"",
						custMgr,
						userMgr,
						false,
						1);
		XMLPolicyFile policy = new XMLPolicyFile();
		// Installs the policy for the whole JVM. The all-principal subject it yields is what
		// processAction runs under.
		Policy.setPolicy(policy);
		this.subject = policy.createAllPrincipalSubject();					
	}	
	/**
	 * Retrieve arguments passed in to the call
	 * @return hashMap of arguments
	 */
	protected HashMap<String, String> getArguments() {
		return this.arguments;
	}
	/**
	 * Retrieve the directory database manager (set once the server is connected)
	 * @return directory database manager
	 */
	protected DirectoryManager getDirectoryManager() {
		return this.directoryMgr;
	}
	/**
	 * Retrieve database server
	 * @return database server
	 */
	protected DatabaseServerLocal getServer() {
		// Connects lazily on first use, whether that comes from here or from processAction.
		if (this.server == null) {
			this.connectToServer();
		}
		return this.server;
	}
	/**
	 * Process action according to privileged exception action specified in call
	 * @param action <code>PrivilegedExceptionAction</code> the action to execute
	 * @return an object 
	 * @throws PrivilegedActionException 
	 */
	public Object processAction(PrivilegedExceptionAction<Object> action) throws PrivilegedActionException {
		if (this.server == null) {
			this.connectToServer();
		}
		// With a null context, the action runs with the subject's principals and not the caller's
		// context. Checked exceptions from the action arrive wrapped in PrivilegedActionException.
		return Subject.doAsPrivileged(this.subject, action, null);
	}
}
