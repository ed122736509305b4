package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.dordenia.server.ClientSession;
import com.dordenia.server.TestServer;

/** The server administration requests of the IBL Internal tab, sent by an internal administrator. */
class ServerAdministrationCRTest {

	/** The server monitor reads the databases and the logged-on sessions; a clinic owner is not let in. */
	@Test
	void serverStatusListsDatabasesAndSessions() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		assertEquals(Boolean.FALSE, server.detail(new UtilCRG.CheckAuthForServerManagementCR()));
		assertEquals(Boolean.TRUE, admin.processRequest(new UtilCRG.CheckAuthForServerManagementCR()).getDetail());

		ServerStatus status = (ServerStatus) admin.processRequest(new UtilCRG.QueryServerStatusCR(10)).getDetail();
		assertEquals(1, status.getServerDatabaseStates().length);
		assertEquals(2, status.getClientSessionProperties().length);
	}

	/** Drop All User Sessions logs off every other logged-on session and keeps the caller's. */
	@Test
	void dropAllLogsOffEveryOtherSession() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		ClientSession secondAdmin = server.logonInternalAdmin();

		assertEquals(true, admin.processRequest(new UtilCRG.DropAllClientSessionsCR()).isOkay());
		assertEquals(false, server.session().isLoggedOn());
		assertEquals(false, secondAdmin.isLoggedOn());
		assertEquals(true, admin.isLoggedOn());
	}

	/**
	 * A database's locking policy is changed and it is closed; removing it while it is open is
	 * refused (20).
	 */
	@Test
	void databaseIsUpdatedAndClosed() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		String db = server.server().getDBManager().getDatabaseName();

		ServerStatus status = (ServerStatus) admin.processRequest(new UtilCRG.UpdateDatabaseCR(db, true)).getDetail();
		assertEquals(true, status.getServerDatabaseStates()[0].isAggressiveLockingPolicyEnabled());
		assertEquals(RequestResponse.INVALID_STATUS, admin.processRequest(new UtilCRG.RemoveDatabaseCR(db)).getResultCode());
		status = (ServerStatus) admin.processRequest(new UtilCRG.CloseDatabaseCR(db)).getDetail();
		assertEquals("Closed", status.getServerDatabaseStates()[0].getState());
	}

	/** Adding a database that is already open is refused (27) and the open one stays registered. */
	@Test
	void addingAnOpenDatabaseAgainIsRefused() throws Exception {
		TestServer server = TestServer.provisioned();
		ClientSession admin = server.logonInternalAdmin();
		String db = server.server().getDBManager().getDatabaseName();

		assertEquals(RequestResponse.OTHER_ERROR, admin.processRequest(new UtilCRG.AddDatabaseCR(db, false)).getResultCode());
		assertSame(server.server(), server.sessionManager().getDatabaseServer(db));
	}
}
