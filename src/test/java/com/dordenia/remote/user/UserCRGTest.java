package com.dordenia.remote.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.patient.MembershipStatus;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.GenderCode;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.LogonCR;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;
import com.dordenia.server.TestServer;

class UserCRGTest {

	/**
	 * A member-portal invitation is refused while the clinic does not offer self booking; once
	 * it does, the invitation is recorded on the client with the address it went to.
	 */
	@Test
	void portalInviteNeedsASelfBookingClinic() throws Exception {
		TestServer server = TestServer.provisioned();
		PatientExtendedDBKey thomas = server.detail(new PatientCRG.CreatePatientCR(
				new PersonalName(null, "Thomas", "", "Brown"), server.clinic().getDefaultLocation().getDBKey(),
				new Address("88 King St W", "", "Ottawa", "ON", "", "K1P 5N2"), GenderCode.MALE_BYTE,
				new DayDate(1975, 7, 2), new PhoneNumber[0], new EmailAddress[0],
				null, null, null, null, null, null, null, null, Entity.PRIMARY_CONTACT, new DayDate(new Date()), "Plan 1",
				"", null, null, null));
		UserCRG.IssueMSBMembershipInviteCR invite = new UserCRG.IssueMSBMembershipInviteCR();
		invite.setPatientKey(thomas);
		invite.setEmailAddress(new EmailAddress("tbrown@example.org"));
		assertFalse(server.process(invite).isOkay());

		server.detail(new ClinicCRG.SetSelfBookForClinicAndLocationsCR(true));
		MembershipStatus status = server.detail(invite);
		assertEquals("tbrown@example.org", status.getInvitationEmailAddress());
		assertNotNull(status.getInvitationSentDateTime());
	}

	/**
	 * The change of a logged-on user's password from the log-on's Change Password: refused with 10
	 * when the new password and its confirmation differ, leaving the password; when they agree, only
	 * the new password logs on afterwards.
	 */
	@Test
	void passwordChangeNeedsTheConfirmation() throws Exception {
		TestServer server = TestServer.provisioned();
		UserCRG.CompleteUserPasswordResetCR change = new UserCRG.CompleteUserPasswordResetCR();
		change.setFirstPassword(new Password("secret9"));
		change.setSecondPassword(new Password("secret8"));
		assertEquals(RequestResponse.USER_ID_OR_PASSWORD_INVALID, server.process(change).getResultCode());

		// The password is unchanged: its log-on's session sends the change again, the two agreeing.
		change.setSecondPassword(new Password("secret9"));
		assertEquals(RequestResponse.OKAY, server.logon("owner@clinic.example", new Password("secret1"), null).processRequest(change).getResultCode());
		assertEquals(RequestResponse.USER_ID_OR_PASSWORD_INVALID, server.sessionManager().logon(new LogonCR(null, "owner@clinic.example", new Password("secret1"), null,
				SoftwareProperties.getCurrent().getSoftwareVersion(), false, false, null, null, null, null)).getResultCode());
		assertNotNull(server.logon("owner@clinic.example", new Password("secret9"), null));
	}

	/** A portal member built with a password change required reports it, so the change is asked for. */
	@Test
	void membershipUserKeepsThePasswordChangeRequired() {
		MembershipUser member = new MembershipUser(1, "lena.berg@example.com", "Lena", "Berg", "lena.berg@example.com", null,
				true, new Date(), null, new Date(), null, null, null, 0, "CS-CA", null, null, true, null,
				new ClinicPatientReference[0], "1", "csclinic1", null, null, null, null);
		assertTrue(member.isPasswordChangeRequired());
	}
}
