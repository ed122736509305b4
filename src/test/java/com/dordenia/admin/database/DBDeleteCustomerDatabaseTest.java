/*
 * Runs the customer-deletion tool from end to end against a provisioned test server. It writes a
 * temporary properties file that names the directory database, the clinic database and the
 * customer's partner ids. It calls main with that file and the --delete-customer-account flag,
 * then removes the log files the tool leaves in the working folder. Two read-only transactions
 * then check that no clinic instance is left and that the partner lookup in the directory finds no
 * account.
 */
package com.dordenia.admin.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

class DBDeleteCustomerDatabaseTest {

	/**
	 * The tool, given the provisioned customer's partner ids and --delete-customer-account, deletes
	 * the customer's clinic from its clinic database and the account from the directory.
	 */
	@Test
	void deletesClinicAndCustomerAccount() throws Exception {
		TestServer server = TestServer.provisioned();
		File props = File.createTempFile("delete-customer", ".properties");
		// The writer is closed before main runs, so the tool reads a complete file.
		FileWriter out = new FileWriter(props);
		out.write("DirectoryDbName=" + server.directory().getDatabaseName() + "\n");
		out.write("DbName=" + server.server().getDBManager().getDatabaseName() + "\n");
		// These partner ids must match the customer that TestServer.provisioned() created, or the
		// tool has nothing to delete.
		out.write("PartnerID=SamplePartner\nPartnerCustomerAccountID=1001\n");
		out.close();

		DBDeleteCustomerDatabase.main(new String[] { props.getPath(), "--delete-customer-account" });
		// the tool logs in the working folder
		for (File log : new File(".").listFiles((dir, name) -> name.startsWith("DBDeleteCustomerDatabase.")))
			log.delete();

		// The expected value is 0L and not 0, because the transaction result is compared as an
		// Object and must equal a Long.
		assertEquals(0L, server.server().getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return ClinicP.getInstanceNumber((MtDatabase) manager.getCurrentDB());
			}
		}));
		assertNull(server.directory().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return CustomerAccountP.lookupPartnerCustomerId((MtDatabase) manager.getCurrentDB(), "SamplePartner", "1001");
			}
		}));
	}
}
