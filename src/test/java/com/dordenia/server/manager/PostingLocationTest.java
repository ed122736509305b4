package com.dordenia.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.server.TestServer;

class PostingLocationTest {

	/**
	 * The provisioned user has no stored posting (default entry) location, so its session posts at
	 * the clinic's default location; setting that location through UpdateUserDefaultEntryLocationCR
	 * gives back the stored user with that location.
	 */
	@Test
	void postingLocationIsSet() throws Exception {
		TestServer server = TestServer.provisioned();
		ClinicUser user = (ClinicUser) server.user();
		ClinicLocationDBKey location = server.clinic().getDefaultLocation().getDBKey();
		assertEquals(location, user.getDefaultEntryLocationKey());

		ClinicUser updated = server.detail(new UserCRG.UpdateUserDefaultEntryLocationCR(user.getDBKey(), location));
		assertEquals(location, updated.getDefaultEntryLocationKey());
	}
}
