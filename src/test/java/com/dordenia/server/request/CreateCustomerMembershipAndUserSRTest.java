/*
 * Checks the member-portal sign-up system request and the member's later use of the portal. A
 * client is created through a client request, and its id is substituted into the sample sign-up
 * requests. The test then runs the sign-up twice, logs on with member access, reads the membership
 * and changes the password. Finally it confirms that the old password no longer logs on. Each
 * member request is given the clinic key because a member's session does not set one by itself.
 */
package com.dordenia.server.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.user.MembershipUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.LogonResponse;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.ClientSession;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

class CreateCustomerMembershipAndUserSRTest {

	/**
	 * The member-portal sign-up of sample-data/system-requests/member-signup.requests (read from its
	 * JSON form) for a client of the clinic; the same e-mail again is refused (27). The member logs on
	 * to the portal with its password (member access), reads its membership and changes the password.
	 */
	@Test
	void signsUpClientForPortalOnceAndLogsOn() throws Exception {
		TestServer server = TestServer.provisioned();
		// Creates the client the sign-up refers to, at the clinic's default location and with no
		// phone numbers or e-mail addresses.
		PatientExtendedDBKey client = server.detail(new PatientCRG.CreatePatientCR(new PersonalName(null, "Lena", "", "Berg"),
				server.clinic().getDefaultLocation().getDBKey(), new Address("12 King St", "", "Toronto", "ON", "CA", "M5V 2T6"),
				GenderCode.FEMALE_BYTE, new DayDate(1984, 2, 9), new PhoneNumber[0], new EmailAddress[0], null, null, null, null,
				null, null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Initial", "", null, null, null));
		// PATIENT_1 in the requests file is replaced with the new client's id.
		List<Object> signUps = TestServer.requests("sample-data/system-requests/member-signup.requests", "PATIENT_1",
				String.valueOf(client.getID()));

		// The first sign-up succeeds. The second uses the same e-mail and is refused with
		// OTHER_ERROR.
		assertEquals(RequestResponse.OKAY, server.processSystem((ISystemRequest) signUps.get(0)).getResultCode());
		assertEquals(RequestResponse.OTHER_ERROR, server.processSystem((ISystemRequest) signUps.get(1)).getResultCode());

		// The member's log-on name is the signed-up e-mail address, and "portal1" is the password
		// from the sign-up.
		RequestResponse logon = memberLogon(server, "portal1");
		assertEquals(RequestResponse.OKAY, logon.getResultCode());
		ClientSession member = (ClientSession) ((LogonResponse) logon.getDetail()).getClientSession();
		// A member's request names a clinic of its clients.
		UserCRG.ReadMembershipUserCR read = new UserCRG.ReadMembershipUserCR(member.getUser().getDBKey());
		// Without a clinic key, the member's request would name no clinic of its clients.
		read.setClinicKey(server.clinicKey());
		// The membership user's name is the e-mail address it signed up with.
		assertEquals("lena.berg@example.com", ((MembershipUser) member.processRequest(read).getDetail()).getName());
		UserCRG.ChangeUserPasswordCR change = new UserCRG.ChangeUserPasswordCR();
		change.setClinicKey(server.clinicKey());
		change.setOldPassword(new Password("portal1"));
		change.setNewPassword(new Password("portal2"));
		assertEquals(RequestResponse.OKAY, member.processRequest(change).getResultCode());
		// After the change, "portal1" fails with USER_ID_OR_PASSWORD_INVALID.
		assertEquals(RequestResponse.USER_ID_OR_PASSWORD_INVALID, memberLogon(server, "portal1").getResultCode());
	}

	/**
	 * Logs on through the session manager with the member-access flag set, sending the running
	 * software version and the fixed e-mail with the given password.
	 */
	private static RequestResponse memberLogon(TestServer server, String password) {
		LogonCR logon = new LogonCR(null, "lena.berg@example.com", new Password(password), null,
				SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null);
		logon.setMemberAccess(true);
		return server.sessionManager().logon(logon);
	}
}
