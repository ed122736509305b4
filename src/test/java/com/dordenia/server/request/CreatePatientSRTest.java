/*
 * Checks that client-creation system requests from a sample requests file create clients at the
 * clinic's default location. The third request, which has no practitioner, is refused. The located
 * helper is also used by other request tests to prepare the same requests.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;

class CreatePatientSRTest {

	/**
	 * The clients of sample-data/system-requests/clinic-data.requests are created at the clinic's
	 * location, their in-house practitioner found by name; the one without a practitioner is
	 * refused (4).
	 */
	@Test
	void createsClientsRefusingOneWithoutPractitioner() throws Exception {
		TestServer server = TestServer.provisioned();
		List<Object> requests = TestServer.requests("sample-data/system-requests/clinic-data.requests", "DUMMY", "");
		// Requests 0 and 1 succeed. The detail of request 0 is the new client's key, with last
		// name "Berg".
		RequestResponse lena = server.processSystem(located(server, requests.get(0)));
		assertEquals(RequestResponse.OKAY, lena.getResultCode());
		assertEquals("Berg", ((PatientDBKey) lena.getDetail()).getPersonalName().getLast());
		assertEquals(RequestResponse.OKAY, server.processSystem(located(server, requests.get(1))).getResultCode());
		// Request 2 is refused with INVALID_REFERENCE.
		assertEquals(RequestResponse.INVALID_REFERENCE, server.processSystem(located(server, requests.get(2))).getResultCode());
	}

	/**
	 * Casts the parsed request and points it at the provisioned clinic's default location. It
	 * changes the request passed in and returns that same object.
	 */
	static CreatePatientSR located(TestServer server, Object request) {
		CreatePatientSR sr = (CreatePatientSR) request;
		sr.setLocationKey(server.clinic().getDefaultLocation().getDBKey());
		return sr;
	}
}
