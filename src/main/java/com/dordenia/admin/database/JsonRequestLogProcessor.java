/*
 * Reads a text file of requests, each written as a fully qualified class name line, then JSON
 * lines, then a line starting with "---". It creates each class by reflection, fills a new object
 * from the JSON with Gson, and sorts the results into a client-request list and a system-request
 * list. Two run paths use those lists: the static process method logs on through SchedulingClient,
 * issues the client requests, logs off and then sends the system requests through a
 * SystemRequestManagerPool; main instead runs processCR and processSR inside processAction. Both
 * paths add to the shared processedCount and failedCount tallies, and buildRequestFile writes the
 * same record format back out.
 */
package com.dordenia.admin.database;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.request.BaseSR;
import com.dordenia.server.util.GsonConfig;
import com.dordenia.server.util.Logger;
import com.dordenia.server.web.SystemRequestManagerPool;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivilegedExceptionAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * 
 * Process requests stored in JSon format.
 */

public class JsonRequestLogProcessor extends DBBaseCustomerAction {

	// Client requests built from JSON string.
	private ArrayList<ClientRequest> crList;

	// System Requests built from JSON string.
	private ArrayList<BaseSR> srList;

	// Gson instance used to read and print requests.
	private Gson gson;

	/**
	 * Shared by all instances and assigned by the first constructor call, so static code such as
	 * printWarning relies on an instance having been built first; main and the static process both
	 * construct one before logging.
	 */
	private static Logger sLog;

	/**
	 * Running totals kept across every process path; processCR and processSR print their sum plus
	 * one as the request number.
	 */
	int processedCount;

	int failedCount;

	/**
	 * Handed to processArgs in main; after it returns true, main reads RequestFile, ServerName and
	 * CustomerEmailAddress back through System.getProperty.
	 */
	private static String[] requiredProperties = {
		"CustomerEmailAddress",		// the user name.
		"HostURL",
		"ServerName", 				// the applications server name
		"ServerPort",				// the applications server port
		"RequestFile"				// the request file name
	};

	/**
	 * Passed as both option arrays to processArgs, so only the required properties are named.
	 */
	private static String[] noArguments = {};

	public JsonRequestLogProcessor() {
		super("JsonRequestLogProcessor"); 
		if (sLog == null) {
			sLog = Logger.getDefaultLogger();
		}
		crList = new ArrayList<ClientRequest>();
		srList = new ArrayList<BaseSR>();
		gson = GsonConfig.buildGsonInstance(true);
		processedCount = 0;
		failedCount = 0;

	}

	/**
	 * @return a list of all client requests(type ClientRequest) and system
	 * requests(Type BaseSR).
	 */
	public ArrayList<Object> getRequests() {
		// Client requests come first and system requests after, each group in load order.
		ArrayList<Object> reqs = new ArrayList<Object>();
		reqs.addAll(crList);
		reqs.addAll(srList);
		return reqs;
	}

	/**
	 * Takes in the file containing JSON Request strings and turns them into
	 * request objects. Adds them to the lists of requests.
	 * 
	 * @param filename
	 *            path of the file containing JSON requests
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void loadJSONRequestsfromfile(String filename)
		throws InstantiationException, IllegalAccessException {

		FileReader reader;
		String obj = null;
		String res = null;
		String comp = null;
		Object type;
		try {
			reader = new FileReader(filename);
			BufferedReader buff = new BufferedReader(reader);

			try {
				// Each pass reads one record: the class-name line, then body lines until one
				// starting with "---". The loop ends only by an exception: at end of file readLine
				// returns null, res.startsWith throws NullPointerException, and the catch below
				// treats that as the normal end. A trailing record with no "---" line is dropped.
				for (;;) {
					type = new Object();
					obj = buff.readLine();
					res = buff.readLine();
					comp = "";

					while (!res.startsWith("---")) {
						// Body lines are trimmed and joined with nothing between them, e.g. lines
						// {"a":1, and  "b":2} become {"a":1,"b":2}.
						comp += res.trim().replaceAll("\n", " ");
						res = buff.readLine();
					}

					try {
						// The class needs a no-argument constructor reachable by reflection; the
						// instance only carries its class into loadJSONRequest. A missing class
						// skips just that record, while InstantiationException and
						// IllegalAccessException leave the method and stop the load, with the
						// reader still closed by the finally block.
						type = Class.forName(obj).newInstance();
						if (comp != null && type != null) {
							loadJSONRequest(comp, type);
						}
					} catch (ClassNotFoundException e) {
						System.out.println("Could not find class:\n\t" + obj);
					}
				}
			} catch (NullPointerException e) {
				// end of input reached
			} catch (EOFException e) {
				// end of input reached
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					buff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the correct type of request object and adds it to the list.
	 * 
	 * @param jSONobject string containing the object coded in JSon format
	 * @param type object to build from the JSon string
	 */
	public void loadJSONRequest(String jSONobject, Object type) {
		try {
			// Gson builds a fresh object of the instance's class, so the fields of the passed
			// object are never used; a null result is skipped without a log entry.
			Object res = gson.fromJson(jSONobject, type.getClass());
			res = (type.getClass().cast(res));
			if (res != null) {
				if (res instanceof ClientRequest) {
					crList.add((ClientRequest) res);
				} else if (res instanceof BaseSR) {
					srList.add((BaseSR) res);
				} else {
					// Objects that are neither kind of request are logged and left out of both
					// lists.
					sLog.println("\nUnable to process request:");
					sLog.println(type.getClass().getSimpleName() + ": "
						+ jSONobject);
				}
			}
		} catch (JsonSyntaxException e) {
			// A syntax error skips only this record; loading continues with the next one.
			System.out.println("Json Syntax Error: "
				+ type.getClass().getSimpleName() + "\n\t" + jSONobject);
		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the file and then runs it; reflection failures during loading are printed and
	 * processing goes ahead with whatever loaded before the failure.
	 */
	public static void process(String requestFileName, int serverPort,
		String serverName, String serverHost, String dbName, String userName,
		String userPassword, String clinicName, boolean update) {
		JsonRequestLogProcessor rlp = new JsonRequestLogProcessor();
		try {
			rlp.loadJSONRequestsfromfile(requestFileName);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		rlp.process(serverPort, serverName, serverHost, dbName, userName,
			userPassword, clinicName, update);
	}

	private void process(int serverPort, String serverName, String serverHost,
		String databaseName, String userName, String userPassword,
		String clinicName, boolean update) {
		sLog.println(" ---- Start ---- ");
		printWarning();
		sLog.println("Server: " + serverHost + ":" + serverPort + "/"
			+ serverName);
		sLog.println("Database: " + databaseName);
		sLog.println("User name: " + userName);
		// Logs only whether a password was given, never its value.
		sLog.println("User password: " + (userPassword.length() > 0));
		sLog.println("Clinic Name: " + clinicName);
		sLog.println("Update: " + update);

		// Returns before any logon when nothing was loaded.
		if (crList.isEmpty() && srList.isEmpty()) {
			sLog.println("");
			sLog.println("Request list is empty, please populate before processing");
			sLog.println("");
			sLog.println("");
			sLog.println(" ---- End ---- ");
			sLog.println("");
			sLog.println("");

			return;
		}

		sLog.println("");
		sLog.println("Logging on to " + serverName);

		// Client requests are issued through SchedulingClient, so they run between logon and
		// logoff; system requests go through their own pool afterwards, outside that session.
		SchedulingClient.initialize(false);
		Password password = new Password(userPassword);
		RequestResponse response = SchedulingClient.logonRMI(serverHost, serverPort, serverName, userName, password,
				null, clinicName);
		// A failed logon throws, so no client or system request is sent.
		if (!response.isOkay()) {
			sLog.println("Logon failed.  Code " + response.getResultCode());
			throw new RuntimeException("logon failure");
		}
		sLog.println("Logged on");

		processClientRequests();
		SchedulingClient.logoff(false);
		sLog.println("Logged off");
		sLog.println("");
		sLog.println("");

		processSystemRequests(serverName, serverPort, serverHost, databaseName);

		sLog.println("");
		sLog.println("");
		sLog.println("Total failed: " + failedCount);
		sLog.println("");
		sLog.println("Total processed: " + processedCount);
		printWarning();
		sLog.println(" ---- End ---- ");
		sLog.println("");
		sLog.println("");

	}

	/**
	 * Read from the dataset and process the Client Requests.
	 */
	private void processClientRequests() {
		sLog.println("");
		sLog.println(" --- Client Requests --- ");

		ClientRequest nextRequest;
		RequestResponse response;
		int localFailed = 0;
		int localPassed = 0;
		String requestName;

		// Each response counts in the local totals for this section's summary and also in the
		// shared totals printed at the end of process.
		for (int i = 0; i < crList.size(); i++) {

			nextRequest = crList.get(i);
			requestName = nextRequest.getClass().getName();

			// issue the request
			response = SchedulingClient.issueRequest(nextRequest);

			// process response
			sLog.println("");
			sLog.println("Request " + (i + 1) + ". "
				+ nextRequest.getSessionID() + "-"
				+ nextRequest.getRequestID() + "  "
				+ requestName + "  Response "
				+ response.getResultCode());

			if (response.isOkay()) {
				localPassed++;
				processedCount++;
				sLog.println("\n\t"
					+ gson.toJson(response.getDetail()));
			} else {
				localFailed++;
				failedCount++;
				sLog.println("\tFailed to process request.");
			}
			sLog.println("");
		}

		sLog.println("Processed ClientRequests: " + localPassed);
		sLog.println("   Failed ClientRequests: " + localFailed);
		sLog.println("");
	}

	/**
	 * Runs the request directly on getServer() from the base class, not through SchedulingClient;
	 * any exception counts as a failure. With 3 processed and 1 failed, the next request is
	 * printed as number 5.
	 */
	public void processCR(ClientRequest cr) {
		sLog.println("");
		try {
			RequestResponse response = cr.process(getServer());
			sLog.println((processedCount + failedCount + 1) + ". "
				+ cr.getSessionID() + "-" + cr.getRequestID() + "  "
				+ cr.getClass().getSimpleName() + "  Response "
				+ response.getResultCode());

			if (response.isOkay()) {
				processedCount++;
				sLog.println("\n\t"
					+ gson.toJson(response.getDetail()));
			} else {
				failedCount++;
				sLog.println("\tFailed to process request.");
			}

		} catch (Exception e) {
			failedCount++;
			sLog.println((failedCount + processedCount) + ". Threw Exception: "
				+ e.getMessage());
		}
		sLog.println("");
	}

	/**
	 * The target comes from system properties: DbName when the request looks up by database name,
	 * otherwise ServerName, or "cslocalserver" when ServerName is unset.
	 */
	public void processSR(SystemRequestManagerPool srmp, BaseSR sr) {
		if (sr.isLookUpServerUsingDbName()) {
			sr.setServerOrDbName(System.getProperty("DbName"));
		} else {
			sr.setServerOrDbName("cslocalserver");
			if (System.getProperty("ServerName") != null) {
				sr.setServerOrDbName(System.getProperty("ServerName"));
			}
		}

		sLog.println("");
		RequestResponse resp = srmp.processRequest(sr);
		if (sr != null) {
			sLog.println((processedCount + failedCount + 1) + ". "
				+ sr.getSessionID() + "-" + sr.getRequestID() + "  "
				+ sr.getClass().getSimpleName() + "  Response "
				+ resp.getResultCode());
		}

		if (resp.isOkay()) {
			processedCount++;
			sLog.println("\n\t"
				+ gson.toJson(resp.getDetail()));
		} else {
			failedCount++;
			sLog.println("\tFailed to process request.");
		}

		sLog.println("");
	}

	/**
	 * Unlike processSR, the target comes from the arguments, dbName or rmiServer. The pool is
	 * created for this call and shut down after the loop; exceptions from creating it or shutting
	 * it down are printed, not thrown.
	 */
	private void processSystemRequests(String rmiServer, int port,
		String host, String dbName) {
		sLog.println(" --- SystemRequests --- ");
		RequestResponse resp = null;
		SystemRequestManagerPool srm;
		try {
			srm = new SystemRequestManagerPool(host, rmiServer, true, sLog);

			int localPassed = 0;
			int localFailed = 0;
			BaseSR sr;
			for (int i = 0; i < srList.size(); i++) {
				if (srList.get(i) instanceof BaseSR) {
					resp = null;
					sr = null;
					try {
						sr = srList.get(i);

						if (sr.isLookUpServerUsingDbName()) {
							sr.setServerOrDbName(dbName);
						} else {
							sr.setServerOrDbName(rmiServer);
						}

						resp = srm.processRequest(sr);

					} catch (Exception e) {
					}

					// process response
					sLog.println("");
					if (sr != null) {
						sLog.println("System Request " + (i + 1) + ". "
							+ sr.getSessionID() + "-"
							+ sr.getRequestID() + "  "
							+ sr.getClass().getSimpleName()
							+ "  Response " + resp.getResultCode());
					}

					if (resp.isOkay()) {
						localPassed++;
						processedCount++;
						sLog.println("\n\t"
							+ gson.toJson(resp
								.getDetail()));
					} else {
						localFailed++;
						failedCount++;
						sLog.println("\tFailed to process request.");
					}

					sLog.println("");
				}
			}

			sLog.println("Processed SystemRequests: " + localPassed);
			sLog.println("   Failed SystemRequests: " + localFailed);
			sLog.println("");
			srm.shutdown();
			sLog.println("SystemRequestManagerPool Shutdown");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the given Objects(Client or System Requests) to a new request
	 * file in JSON format. Other objects are skipped.
	 * 
	 * @param crs
	 * @return absolute path of new requestlog
	 * @throws IOException 
	 */
	public static String buildRequestFile(Object[] crs) throws IOException {

		// The name is JsonRequestFile.<yyyyMMdd>.log in the working directory, and FileWriter
		// truncates an existing file, so a second call on the same day overwrites the first.
		Gson gson = GsonConfig.buildGsonInstance();
		Date now = new Date();
		String fileName = "JsonRequestFile"
			+ new SimpleDateFormat(".yyyyMMdd").format(now) + ".log";
		File output = new File(fileName);
		FileWriter write = new FileWriter(output);

		try {
			for (int i = 0; i < crs.length; i++) {
				if (crs[i] instanceof ClientRequest || crs[i] instanceof BaseSR) {
					try {
						// Record layout matches what loadJSONRequestsfromfile reads: the class
						// name line, the JSON, then a "---" line.
						String clazz = crs[i].getClass().getName();
						write.write(clazz);
						write.write("\n");
						gson.toJson(crs[i], crs[i].getClass(), write);
						write.write("\n" + "---" + "\n");
					} catch (JsonIOException e) {
						// Gson I/O failures are rethrown as IOException, so callers handle a
						// single failure type.
						throw new IOException(e.getClass().getSimpleName() + ": " +
							e.getMessage());
					}
				}
			}
		} finally {
			// The writer is closed even when a write fails partway through.
			write.close();
		}
		return output.getAbsolutePath();
	}

	/**
	 * The property file is required and must contain values for the other
	 * required properties.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		JsonRequestLogProcessor jrlp = new JsonRequestLogProcessor();

		// Checked only after the constructor has run, because sLog is assigned there.
		if (args.length != 1) {
			sLog.println("Usage: args [path to log processor properties file]");
			return;
		}

		if (jrlp.processArgs(args, noArguments, noArguments, requiredProperties)) {
			jrlp.loadJSONRequestsfromfile(System.getProperty("RequestFile"));
			// SSL is enabled only when the property parses as true, case-insensitively; anything
			// else, or no value, leaves it off.
			String ssl = System.getProperty("SSL");
			boolean enableSSL = false;
			if (ssl != null && Boolean.parseBoolean(ssl)) {
				enableSSL = true;
			}

			String host = "localhost";
			if (System.getProperty("HostName") != null) {
				host = System.getProperty("HostName");
			}

			String applicationServerName = System.getProperty("ServerName");

			// The pool is built before the action runs and shut down in finally, even when
			// processAction throws.
			final SystemRequestManagerPool srmp = new SystemRequestManagerPool(host, applicationServerName, enableSSL, sLog);

			try {
				// Client requests run first, then system requests, both inside processAction from
				// the base class; unlike the static process path there is no SchedulingClient
				// logon here.
				jrlp.processAction(new PrivilegedExceptionAction<Object>() {
					public Object run() throws Exception {

						sLog.println("-------------------------------------------------------------------");
						sLog.println("Processing Requests from: " + System.getProperty("RequestFile"));
						sLog.println("User:   " + System.getProperty("CustomerEmailAddress"));
						sLog.println("-------------------------------------------------------------------");

						for (ClientRequest e : jrlp.crList) {
							jrlp.processCR(e);
						}

						for (BaseSR e : jrlp.srList) {
							jrlp.processSR(srmp, e);
						}

						sLog.println("-------------------------------------------------------------------");
						sLog.println("Processed Requests: " + jrlp.processedCount);
						sLog.println("Failed Requests:    " + jrlp.failedCount);
						sLog.println("-------------------------------------------------------------------");
						return null;
					}
				});
			} finally {
				srmp.shutdown();
			}
		}
	}

	/*
	 * Load properties file, identified by system property Return properties
	 */
	protected static Properties loadProperties() {

		// Values are loaded into the System properties object itself, so entries from the file
		// replace JVM properties of the same name and become visible through System.getProperty.
		// Any I/O failure is printed and rethrown as RuntimeException.
		String propFileName = System.getProperty("com.clinicserver.propFile");

		if (propFileName == null || propFileName.trim().length() == 0) {
			throw new RuntimeException(
				"null or blank com.clinicserver.propFile property");
		}

		try {
			File propFile = new File(propFileName);
			InputStream propStream = new FileInputStream(propFile);

			try {
				Properties props = System.getProperties();
				props.load(propStream);
				return props;
			} finally {
				propStream.close();
			}

		} catch (IOException e) {
			String msg = "unable to read properties file: " + propFileName;
			System.out.println(msg);
			e.printStackTrace();
			throw new RuntimeException(msg);
		}
	}

	// Reminds the operator to set the server date to the date of the log file.
	private static void printWarning() {
		sLog.println(" ");
		sLog.println(" ");
		sLog.println(" ");
		sLog.println("WARNING:  To have financial transactions posted with ");
		sLog.println("          the correct effective date the machine date ");
		sLog.println("          of the server must be changed to the date of ");
		sLog.println("          the log file.");
		sLog.println(" ");
		sLog.println(" ");
		sLog.println(" ");

	}
}
