/*
 * Runs the customer-seeding tool with a temporary properties file and checks the directory account
 * it registers. The file names both databases of the provisioned server and a new partner account
 * id, 3003. It also gives the connection, payment, currency and time-zone settings and a two-word
 * PersonalName. After main returns and the tool's log files are deleted, the account is looked up
 * by its partner ids and its user's first and last names are compared.
 */
package com.dordenia.admin.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

class DBSeedCustomerDatabaseTest {

	/**
	 * The tool, given a PersonalName of a first and a last name as in sample-data/admin-customer.properties,
	 * registers the account's user with that first and last name.
	 */
	@Test
	void seedsAccountWithFirstAndLastName() throws Exception {
		TestServer server = TestServer.provisioned();
		File props = File.createTempFile("seed-customer", ".properties");
		FileWriter out = new FileWriter(props);
		out.write("DirectoryDbName=" + server.directory().getDatabaseName() + "\n");
		out.write("DbName=" + server.server().getDBManager().getDatabaseName() + "\n");
		// PartnerCustomerAccountID 3003 is the key the lookup below uses to find the new account.
		out.write("HostURL=localhost\nServerPort=1199\nPartnerID=SamplePartner\nPartnerCustomerAccountID=3003\n");
		// PersonalName "Tess Third" is expected to come back as first name "Tess" and last name
		// "Third".
		out.write("CustomerName=Third Sample Clinic\nCustomerEmailAddress=third@clinic.example\nPersonalName=Tess Third\n");
		out.write("PaymentProcessorCode=NONE\nCurrencyCode=CAD\nTimeZone=-5.0\n");
		out.close();

		DBSeedCustomerDatabase.main(new String[] { props.getPath() });
		// the tool logs in the working folder
		for (File log : new File(".").listFiles((dir, name) -> name.startsWith("DBSeedCustomerDatabase.")))
			log.delete();

		// If the tool registered no account, the lookup yields null and the first assertion fails
		// with a NullPointerException rather than an assertion message.
		CustomerAccountP account = (CustomerAccountP) server.directory().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return CustomerAccountP.lookupPartnerCustomerId((MtDatabase) manager.getCurrentDB(), "SamplePartner", "3003");
			}
		});
		assertEquals("Tess", account.getUserFirstName());
		assertEquals("Third", account.getUserLastName());
	}
}
