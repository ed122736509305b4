package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

class CreateCustomerMembershipAndUserSRTest {

	/**
	 * The member-portal sign-up of sample-data/system-requests/member-signup.requests (read from its
	 * JSON form) for a client of the clinic; the same e-mail again is refused (27).
	 */
	@Test
	void signsUpClientForPortalOnce() throws Exception {
		TestServer server = TestServer.provisioned();
		PatientExtendedDBKey client = server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Lena", "", "Berg"),
				server.clinic().getDefaultLocation().getDBKey(), new Address("12 King St", "", "Toronto", "ON", "CA", "M5V 2T6"),
				GenderCode.FEMALE_BYTE, new DayDate(1984, 2, 9), new PhoneNumber[0], new EmailAddress[0], null, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Initial", "", null, null, null));
		List<Object> signUps = TestServer.requests("sample-data/system-requests/member-signup.requests", "PATIENT_1",
				String.valueOf(client.getID()));

		assertEquals(0, server.processSystem((ISystemRequest) signUps.get(0)).getResultCode());
		assertEquals(27, server.processSystem((ISystemRequest) signUps.get(1)).getResultCode());
	}
}
