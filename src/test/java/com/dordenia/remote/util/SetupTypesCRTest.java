package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.server.TestServer;

class SetupTypesCRTest {

	/** A phone number type keeps its fax flag. */
	@Test
	void phoneNumberTypeIsCreated() throws Exception {
		TestServer server = TestServer.provisioned();
		PhoneNumberType fax = server.detail(new UtilCRG.CreatePhoneNumberTypeCR("Office Fax", true));
		assertEquals("Office Fax", fax.getName());
		assertEquals(true, fax.isFax());
	}

	/** Discharge reasons created from the coded-list panel are found by the code query. */
	@Test
	void codedListEntriesAreQueried() throws Exception {
		TestServer server = TestServer.provisioned();
		server.detail(new UtilCRG.CreateCodeTypeCR(new DischargeReasonCodeDBKey(), ArchiveStatus.ACTIVE, "GOALS",
				"Treatment goals met", false, false, null, null));
		server.detail(new UtilCRG.CreateCodeTypeCR(new DischargeReasonCodeDBKey(), ArchiveStatus.ACTIVE, "MOVED",
				"Client moved away", false, false, null, null));
		CodeType[] codes = server.detail(new UtilCRG.QueryCodeTypesCR(new DischargeReasonCodeDBKey(), "MOVED"));
		assertEquals(1, codes.length);
		assertEquals("Client moved away", codes[0].getDescription());
	}
}
