/*
 * Replays the account look-up and reference-data system requests from a sample requests file
 * against a provisioned server. The account UUID is read from the directory database and
 * substituted into the file. The account id returned by the first request is then set on the
 * payers and tax-types requests. A tax type is created between the two list requests, so the list
 * shows it.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.persist.customer.CustomerAccountP;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.util.ISystemRequest;
import com.matisse.MtDatabase;

class AccountReferenceSRTest {

	/**
	 * The account look-up and reference data requests of
	 * sample-data/system-requests/account-reference.requests for the provisioned account: its name,
	 * its clinic's payers and tax types (one created first); payers asked without an account are
	 * refused (4).
	 */
	@Test
	void readsAccountTaxTypesAndPayers() throws Exception {
		final TestServer server = TestServer.provisioned();
		// Finds the provisioned account by its partner name and partner customer id. Its UUID
		// replaces the CUSTOMER_ACCOUNT_UUID placeholder in the requests file.
		String uuid = (String) server.directory().executeReadOnlyTransaction(new IDBReadOnlyCommand() {
			public Object execute(DBManager manager) {
				return CustomerAccountP.lookupPartnerCustomerId((MtDatabase) manager.getCurrentDB(), "SamplePartner", "1001")
						.getCustomerAccountUUID();
			}
		});
		List<Object> requests = TestServer.requests("sample-data/system-requests/account-reference.requests",
				"CUSTOMER_ACCOUNT_UUID", uuid);

		// Request 0 returns the account. Its id comes back as text and is parsed into the key used
		// by requests 4 and 5.
		GetAccountResponse account = (GetAccountResponse) server.processSystem((ISystemRequest) requests.get(0)).getDetail();
		assertEquals("Sample Clinic", account.getBusinesssName());
		CustomerAccountDBKey accountKey = new CustomerAccountDBKey(Integer.parseInt(account.getAccountId()));
		((ListPayersSR) requests.get(4)).setCustomerAccountKey(accountKey);
		((ListTaxTypesSR) requests.get(5)).setCustomerAccountKey(accountKey);
		// Request 4 lists payers for that account key.
		assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) requests.get(4)).getResultCode());
		// The clinic starts with no tax type to check, so HST at 0.13 is created before request 5
		// lists the tax types.
		server.detail(new BillingCRG.CreateTaxTypeCR("HST", 0.13, null, null));
		Object[] taxTypes = (Object[]) server.processSystem((ISystemRequest) requests.get(5)).getDetail();
		assertEquals("HST", ((TaxType) taxTypes[0]).getName());
		// Request 6 asks for payers without an account key and is refused with INVALID_REFERENCE.
		assertEquals(RequestResponse.INVALID_REFERENCE, server.processSystem((ISystemRequest) requests.get(6)).getResultCode());
	}
}
