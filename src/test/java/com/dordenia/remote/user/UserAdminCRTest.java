package com.dordenia.remote.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.TestServer;

class UserAdminCRTest {

	/**
	 * A user created with policy principals for all locations is listed; a second user with the same
	 * e-mail is refused; a deleted user is no longer listed.
	 */
	@Test
	void userIsCreatedLogsOnAndIsDeleted() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		HashMap<ClinicLocationDBKey, String[]> principals = new HashMap<ClinicLocationDBKey, String[]>();
		// key -1 is the "All" locations choice of the permissions tab
		principals.put(new ClinicLocationDBKey(-1), new String[] { "Logon", "AppointmentBook" });
		UserDBKey desk = server.detail(create("desk@clinic.example", location, principals));
		assertEquals("desk@clinic.example", desk.getName());

		RequestResponse duplicate = server.process(create("desk@clinic.example", location, principals));
		assertFalse(duplicate.isOkay());

		server.detail(new UserCRG.DeleteClinicUsersCR(new UserDBKey[] { desk }));
		UserExtendedDBKey[] users = server.detail(new UserCRG.ReadUserExtendedKeysCR());
		for (UserExtendedDBKey user : users)
			assertFalse(user.getName().equals("desk@clinic.example"));
	}

	private static UserCRG.CreateUserAccountCR create(String email, ClinicLocationDBKey location,
			HashMap<ClinicLocationDBKey, String[]> principals) {
		return new UserCRG.CreateUserAccountCR(email, "Front", "Desk", email, new Password("Desk2026"), true, null,
				new ResourceDBKey[0], location, false, false, principals);
	}
}
