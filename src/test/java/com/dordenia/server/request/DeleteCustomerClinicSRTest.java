/*
 * Runs a DeleteCustomerClinicSR, read from a sample request file, against a freshly provisioned
 * test server, then checks that no clinic objects remain in the clinic database and that the
 * partner customer id no longer resolves in the directory database.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.clinic.ClinicP;
import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.matisse.MtDatabase;

class DeleteCustomerClinicSRTest {

	/**
	 * DeleteCustomerClinicSR of sample-data/system-requests/delete-customer.requests, aimed at the
	 * provisioned customer and its clinic, deletes the clinic's objects and the account.
	 */
	@Test
	void deletesClinicAndAccount() throws Exception {
		TestServer server = TestServer.provisioned();
		// The arguments after the path come in name and value pairs: CLINIC_ID gets the
		// provisioned clinic's id and CUSTOMER_ACCOUNT_UUID is left empty. Only the request at
		// index 1 of the file is used; the one at index 0 is never processed here.
		DeleteCustomerClinicSR delete = (DeleteCustomerClinicSR) TestServer.requests(
				"sample-data/system-requests/delete-customer.requests", "CLINIC_ID", String.valueOf(server.clinicKey().getID()),
				"CUSTOMER_ACCOUNT_UUID", "").get(1);
		// "1001" must match the partner customer id that the directory lookup at the end expects
		// to be gone under partner "SamplePartner".
		delete.setPartnerCustomerId("1001");
		delete.setServerOrDbName(server.server().getDBManager().getDatabaseName());

		assertEquals(RequestResponse.OKAY, server.processSystem(delete).getResultCode());
		// The expected value 0L is boxed to a Long and compared with the Object returned by
		// execute. The assertion therefore holds only if getInstanceNumber yields a long zero; an
		// Integer 0 would not be equal.
		assertEquals(0L, server.server().getDBManager().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return ClinicP.getInstanceNumber((MtDatabase) manager.getCurrentDB());
			}
		}));
		// This lookup runs on the directory database through server.directory(), not on the clinic
		// database used above. A null result means no account with that partner code and id
		// remains.
		assertNull(server.directory().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return CustomerAccountP.lookupPartnerCustomerId((MtDatabase) manager.getCurrentDB(), "SamplePartner", "1001");
			}
		}));
	}
}
