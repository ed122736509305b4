package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.server.TestServer;

class PostingLocationTest {

	/**
	 * The provisioned user has no posting (default entry) location; setting it to the clinic's
	 * location through UpdateUserDefaultEntryLocationCR gives back the user with that location.
	 */
	@Test
	void postingLocationIsSet() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicUser user = (ClinicUser) server.user();
		assertNull(user.getDefaultEntryLocationKey());
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();

		ClinicUser updated = server.detail(new UserCRG.UpdateUserDefaultEntryLocationCR(user.getDBKey(), location));
		assertEquals(location, updated.getDefaultEntryLocationKey());
	}
}
