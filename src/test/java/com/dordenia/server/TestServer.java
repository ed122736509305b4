package com.dordenia.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.internet.InternetAddress;
import javax.security.auth.Subject;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.User;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsServiceFactory;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.request.CreateClinicDBSeedSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSR;
import com.dordenia.server.request.CreateCustomerAccountRegistrationSRResponse;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.GsonConfig;
import com.dordenia.server.util.ISystemRequest;
import com.dordenia.server.util.Logger;
import com.dordenia.stubs.telus.TelusEclaimsSwitchStub;
import com.dordenia.stubs.telus.WsibNecstGatewayStub;

/**
 * A server for one test: a SessionManager (not bound in any registry) holding fresh directory and
 * clinic databases in a temporary folder, opened as SessionManager opens them but logging into that
 * folder; provisioned with the system requests of sample-data/provision-*.requests (customer
 * account, then clinic and its first user) run as SystemRequestManager runs them; and the client
 * session of that user's New User log-on (e-mail and new password) through SessionManager.logon.
 * Client requests go through ClientSession.processRequest, as the server runs them for a client.
 */
public final class TestServer {
	private static final AtomicInteger sCount = new AtomicInteger();

	private final File mDir;
	private final SessionManager mSessionManager;
	private final SystemRequestManager mSystemRequestManager;
	private final DatabaseServerLocal mServer;
	private Clinic mClinic;
	private ClinicDBKey mClinicKey;
	private ClientSession mSession;
	private int mNextSystemRequestID = 1;
	private String mAdminAccountUuid;

	@SuppressWarnings("unchecked")
	private TestServer() throws Exception {
		mDir = Files.createTempDirectory("mtdb").toFile();
		System.setProperty("com.matisse.data.dir", mDir.getPath());
		// The server's settings (sample-data/server.properties) that these paths read, relative to
		// the project folder where the tests run.
		System.setProperty("com.clinicserver.security.auth.policy", "sample-data/cspolicy.xml");
		System.setProperty("client.config.properties", "sample-data/client.config.properties");
		System.setProperty("ServerName", "cslocalserver");
		System.setProperty("ServerPort", "1199");
		System.setProperty("HostURL", "localhost");
		System.setProperty("AdminUser", "false");
		System.setProperty("mail.smtp.port", "3025");
		System.setProperty("mail.smtp.auth", "false");
		String suffix = sCount.incrementAndGet() + "_" + System.nanoTime();
		Logger.setDefaultLogger(logger("cslocalserver"));

		// SessionManager.main: the policy, then the manager on its port (0: any free port) and its settings.
		Policy.setPolicy(new XMLPolicyFile());
		mSessionManager = new SessionManager(0, 9 * 60 * 1000, "localhost",
				new InternetAddress("e-Confirmations@sender.example", "e-Confirmations"));
		set("sManager", null, mSessionManager);
		set("mWebRequestsDir", mSessionManager, mDir);
		set("mReminderConfirmationURLString", mSessionManager, "http://localhost:8080/confirm");
		mSessionManager.setOrderTrackingServletURLString("http://localhost:8080/ordertracking");
		mSessionManager.setDatabaseSessionInitialSize(2);

		// openDirectoryDatabase and openDatabase, with the logs in the temporary folder.
		String directoryName = "csdirectory" + suffix;
		DirectoryManager directoryMgr = new DirectoryManager(directoryName, 2, 0, false, logger(directoryName),
				new DBEventPublisher(), null, null, false, 1);
		directoryMgr.open();
		set("mDirectoryMgr", mSessionManager, directoryMgr);
		set("mCustomerManagerLocal", mSessionManager, new CustomerManagerLocal(directoryMgr));
		set("mUserManagerLocal", mSessionManager, new UserManagerLocal(directoryMgr));
		String dbName = "csclinic" + suffix;
		mServer = new DatabaseServerLocal(directoryMgr, dbName, null, null, 2, 0, false, logger(dbName),
				new DBEventPublisher(), "", mSessionManager.getCustomerManagerLocal(),
				mSessionManager.getUserManagerLocal(), false, 1);
		((Map<String, DatabaseServerLocal>) get("mServerTable", mSessionManager)).put(dbName, mServer);
		mServer.getUtilityManager().runStartupProcess("OFF");

		mSystemRequestManager = new SystemRequestManager(0, mSessionManager, mDir, "127.0.0.1");
	}

	/** A log in the temporary folder, echoed to the console so a request's exception shows in the test output. */
	private Logger logger(String name) {
		return new Logger(new File(mDir, name + ".log").getPath(), true, false, 1, false);
	}

	private static Object get(String field, Object target) throws ReflectiveOperationException {
		Field f = SessionManager.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(target);
	}

	private static void set(String field, Object target, Object value) throws ReflectiveOperationException {
		Field f = SessionManager.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * The stand-in of the TELUS eClaims switch (TelusEclaimsSwitchStub) on a free port, started once
	 * per test run, and the settings pointing the TELUS gateway at it (read once, at its first use).
	 */
	public static synchronized void telusSwitchStandIn() throws Exception {
		if (System.getProperty(TelusEclaimsServiceFactory.INVOICE_ENDPOINT_ADDRESS_PROPERTY) == null) {
			int port = freePort();
			TelusEclaimsSwitchStub.main(new String[] { String.valueOf(port) });
			System.setProperty(TelusEclaimsServiceFactory.INVOICE_ENDPOINT_ADDRESS_PROPERTY,
					"http://localhost:" + port + "/eclaims/invoice");
			System.setProperty(TelusEclaimsServiceFactory.PREDAUTH_ENDPOINT_ADDRESS_PROPERTY,
					"http://localhost:" + port + "/eclaims/predauth");
		}
	}

	/**
	 * The stand-in of the WSIB (Emergis NeCST) gateway (WsibNecstGatewayStub) on a free port, started
	 * once per test run, and the WSIB settings of sample-data/server.properties (SOAP actions) with
	 * the url pointing the WSIB gateway at it (read at each call).
	 */
	public static synchronized void wsibGatewayStandIn() throws Exception {
		String url = "com.dordenia.server.gateway.telus.wsib.url";
		if (System.getProperty(url) == null) {
			int port = freePort();
			WsibNecstGatewayStub.main(new String[] { String.valueOf(port) });
			Properties settings = new Properties();
			try (FileReader in = new FileReader("sample-data/server.properties")) {
				settings.load(in);
			}
			for (String name : settings.stringPropertyNames())
				if (name.startsWith("com.dordenia.server.gateway.telus.wsib."))
					System.setProperty(name, settings.getProperty(name));
			System.setProperty(url, "http://localhost:" + port + "/wsib");
		}
	}

	/** A port no one listens on, for a stand-in of an outside service. */
	public static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A new server with a provisioned customer account, clinic and user, logged on. */
	public static TestServer provisioned() throws Exception {
		TestServer s = new TestServer();
		s.provision();
		s.logon();
		return s;
	}

	public ClinicDBKey clinicKey() {
		return mClinicKey;
	}

	/** The clinic as the log-on read it (its default location, properties). */
	public Clinic clinic() {
		return mClinic;
	}

	public DatabaseServerLocal server() {
		return mServer;
	}

	/** The directory database's manager (customers, users, referral source types). */
	public DirectoryManager directory() {
		return mSessionManager.getDirectoryManager();
	}

	/** The server's SessionManager, also SessionManager.getManager() while this is the latest TestServer. */
	public SessionManager sessionManager() {
		return mSessionManager;
	}

	/** The logged-on user of the client session. */
	public User user() {
		return mSession.getUser();
	}

	/** The client session of the logged-on user. */
	public ClientSession session() {
		return mSession;
	}

	/** The client request processed by the session of the provisioned user, as the server does for a client. */
	public RequestResponse process(ClientRequest cr) {
		return mSession.processRequest(cr);
	}

	/** The detail of the response, after checking the response is okay. */
	@SuppressWarnings("unchecked")
	public <T> T detail(ClientRequest cr) {
		RequestResponse response = process(cr);
		if (!response.isOkay())
			throw new AssertionError(cr.getClass().getSimpleName() + " answered " + response.getResultCode() + ": "
					+ response.getDetail());
		return (T) response.getDetail();
	}

	/**
	 * The system request processed as SystemRequestManager.processRequest does once it has accepted
	 * the caller's address: as a subject holding every principal of the policy, a
	 * PersistenceException answered with its response code.
	 */
	public RequestResponse processSystem(final ISystemRequest sr) throws Exception {
		sr.setClientAddress("127.0.0.1");
		sr.setRequestID(mNextSystemRequestID++);
		sr.setSessionID(-1);
		sr.setRequestUserName("System");
		try {
			return Subject.doAsPrivileged(((XMLPolicyFile) Policy.getPolicy()).createAllPrincipalSubject(),
					new PrivilegedExceptionAction<RequestResponse>() {
						public RequestResponse run() throws Exception {
							try {
								return sr.process(mSystemRequestManager);
							} catch (PersistenceException pe) {
								// answered as SystemRequestManager.processRequest answers it
								if (pe.getDetail() instanceof RequestResponse)
									return (RequestResponse) pe.getDetail();
								return new RequestResponse(pe.getType() == PersistenceException.OBJECT_NOT_FOUND ? RequestResponse.NOT_FOUND : pe.getType() == PersistenceException.INVALID_STATUS ? RequestResponse.INVALID_STATUS : RequestResponse.OTHER_ERROR);
							}
						}
					}, null);
		} catch (PrivilegedActionException e) {
			throw e.getException();
		}
	}

	/** The requests of sample-data/provision-*.requests, the account's UUID filled in, for this server's clinic database. */
	private void provision() throws Exception {
		CreateCustomerAccountRegistrationSR account = (CreateCustomerAccountRegistrationSR) requests(
				"sample-data/provision-1-account.requests").get(0);
		account.setDatabase(mServer.getDBManager().getDatabaseName());
		RequestResponse response = processSystem(account);
		check(response);
		String uuid = ((CreateCustomerAccountRegistrationSRResponse) response.getDetail()).getCustomerAccountUuid();
		CreateClinicDBSeedSR clinic = (CreateClinicDBSeedSR) requests("sample-data/provision-2-clinic.requests").get(0);
		clinic.setCustomerAccountUuid(uuid);
		// The port this SessionManager listens on, so its log-on is not passed to another server.
		clinic.setServerPort(mSessionManager.getPort());
		check(processSystem(clinic));
	}

	/**
	 * Provisions on this server a second account whose first user is an internal administrator (the
	 * admin-clinic path of CreateClinicDBSeedSR with adminUser: principals AdminSystem and
	 * IBLAdminFinance, authorized for all clinics) and returns a client session of that user's log-on
	 * (New User the first time, then the password; an administrator's sessions are not replaced).
	 */
	public ClientSession logonInternalAdmin() throws Exception {
		if (mAdminAccountUuid == null) {
			CreateCustomerAccountRegistrationSR account = (CreateCustomerAccountRegistrationSR) requests(
					"sample-data/system-requests/internal-admin-1-account.requests").get(0);
			account.setDatabase(mServer.getDBManager().getDatabaseName());
			RequestResponse response = processSystem(account);
			check(response);
			mAdminAccountUuid = ((CreateCustomerAccountRegistrationSRResponse) response.getDetail()).getCustomerAccountUuid();
			CreateClinicDBSeedSR clinic = (CreateClinicDBSeedSR) requests(
					"sample-data/system-requests/internal-admin-2-clinic.requests", "CUSTOMER_ACCOUNT_UUID", mAdminAccountUuid).get(0);
			clinic.setServerPort(mSessionManager.getPort());
			check(processSystem(clinic));
			return logon("admin@ibl.example", null, new Password("secret2"));
		}
		return logon("admin@ibl.example", new Password("secret2"), null);
	}

	/** A log-on as the client sends it (targetCustomerId null: the user's own clinic); its client session. */
	public ClientSession logon(String userName, Password password, Password newPassword) {
		LogonCR logonCR = new LogonCR(null, userName, password, newPassword,
				SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null);
		RequestResponse response = mSessionManager.logon(logonCR);
		check(response);
		return (ClientSession) ((LogonResponse) response.getDetail()).getClientSession();
	}

	/**
	 * The requests of a sample request file (sample-data/system-requests), each "@NAME@" placeholder
	 * replaced: requests(file, "NAME", value, ...).
	 */
	public static List<Object> requests(String fileName, String... placeholderValues) throws Exception {
		String text = new String(Files.readAllBytes(new File(fileName).toPath()), "UTF-8");
		for (int i = 0; i < placeholderValues.length; i += 2)
			text = text.replace("@" + placeholderValues[i] + "@", placeholderValues[i + 1]);
		File file = File.createTempFile("sample", ".requests");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return requests(file.getPath());
	}

	/** Reads a request file in the layout JsonRequestLogProcessor reads: class name, JSON lines, "---". */
	private static List<Object> requests(String fileName) throws Exception {
		List<Object> requests = new ArrayList<Object>();
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try {
			String className;
			while ((className = in.readLine()) != null) {
				StringBuilder json = new StringBuilder();
				for (String line = in.readLine(); line != null && !line.startsWith("---"); line = in.readLine())
					json.append(line.trim());
				requests.add(GsonConfig.buildGsonInstance().fromJson(json.toString(), Class.forName(className)));
			}
		} finally {
			in.close();
		}
		return requests;
	}

	/** The New User log-on of the provisioned user (e-mail and a new password), as the client sends it. */
	private void logon() {
		LogonCR logonCR = new LogonCR(null, "owner@clinic.example", null, new Password("secret1"),
				SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null);
		RequestResponse response = mSessionManager.logon(logonCR);
		check(response);
		LogonResponse logon = (LogonResponse) response.getDetail();
		mSession = (ClientSession) logon.getClientSession();
		mClinic = logon.getClinic();
		mClinicKey = mSession.getTargetClinicKey();
	}

	private static void check(RequestResponse response) {
		if (!response.isOkay())
			throw new IllegalStateException("answered " + response.getResultCode() + ": " + response.getDetail());
	}
}
