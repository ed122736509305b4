package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

class ClientRequestWrapperSRTest {

	/**
	 * The client request wrapped in ClientRequestWrapperSR (a client name search, from its JSON form
	 * in sample-data/system-requests/clinic-data.requests) runs in the account's clinic.
	 */
	@Test
	void runsWrappedClientRequestInAccountClinic() throws Exception {
		TestServer server = TestServer.provisioned();
		List<Object> requests = TestServer.requests("sample-data/system-requests/clinic-data.requests", "DUMMY", "");
		server.processSystem(CreatePatientSRTest.located(server, requests.get(0)));
		server.processSystem(CreatePatientSRTest.located(server, requests.get(1)));

		PatientExtendedDBKey[] found = (PatientExtendedDBKey[]) server.processSystem((ISystemRequest) requests.get(3)).getDetail();
		assertEquals(1, found.length);
		assertEquals("Berg", found[0].getPersonalName().getLast());
	}
}
