/*
 * Checks that CustomerClient reports a null country when reading the clinic's customer account
 * fails after logoff.
 */
package com.dordenia.client.customer;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.registry.LocateRegistry;

import org.junit.jupiter.api.Test;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.user.Password;
import com.dordenia.server.ClinicDay;
import com.dordenia.server.TestServer;

/**
 * The clinic's customer account when the server read fails, here because the client has logged off.
 */
class CustomerClientTest {

	@Test
	void countryIsNullWhenTheAccountCannotBeRead() throws Exception {
		ClinicDay day = new ClinicDay();
		int port = TestServer.freePort();
		LocateRegistry.createRegistry(port).bind("cs", day.server.sessionManager());
		assertTrue(SchedulingClient.logonRMI("localhost", port, "cs", "owner@clinic.example", new Password("secret1"),
				null, null).isOkay());
		// The logon succeeds first, so the null comes from the logoff and the cleared account
		// rather than from a failed start.
		SchedulingClient.logoff(false);
		CustomerClient.getCustomerClient().clearCustomerAccountOfClinic();
		assertNull(CustomerClient.getCustomerClient().getCountry());
	}
}
