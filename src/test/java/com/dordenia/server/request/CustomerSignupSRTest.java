package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

class CustomerSignupSRTest {

	/**
	 * The sign-up requests of sample-data/system-requests (for this server's clinic database): the
	 * account registration, a second one with the same partner account id refused (27), then the
	 * clinic with its first user and the terms acceptance; the account then has its profile.
	 */
	@Test
	void registersCustomerThenCreatesClinicAndUser() throws Exception {
		TestServer server = TestServer.provisioned();
		String dbName = server.server().getDBManager().getDatabaseName();
		List<Object> accounts = TestServer.requests("sample-data/system-requests/signup-1-account.requests", "DUMMY", "");
		CreateCustomerAccountRegistrationSR account = (CreateCustomerAccountRegistrationSR) accounts.get(0);
		account.setDatabase(dbName);
		RequestResponse registered = server.processSystem(account);
		assertEquals(RequestResponse.OKAY, registered.getResultCode());
		String uuid = ((CreateCustomerAccountRegistrationSRResponse) registered.getDetail()).getCustomerAccountUuid();
		((CreateCustomerAccountRegistrationSR) accounts.get(1)).setDatabase(dbName);
		assertEquals(RequestResponse.OTHER_ERROR, server.processSystem((ISystemRequest) accounts.get(1)).getResultCode());

		for (Object clinic : TestServer.requests("sample-data/system-requests/signup-2-clinic.requests", "CUSTOMER_ACCOUNT_UUID", uuid))
			assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) clinic).getResultCode());

		GetAccountSR get = new GetAccountSR("cslocalserver");
		get.setCustomerAccountUuid(uuid);
		GetAccountResponse found = (GetAccountResponse) server.processSystem(get).getDetail();
		assertEquals("Second Clinic", found.getBusinesssName());
		assertTrue(found.isProfileExists());
	}
}
