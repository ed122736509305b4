package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

class BillingSetupCRTest {

	/** A tax type keeps its rate as a fraction of the percentage entered (15 % as 0.15). */
	@Test
	void taxTypeIsCreated() throws Exception {
		TestServer server = TestServer.provisioned();
		TaxType hst = server.detail(new BillingCRG.CreateTaxTypeCR("HST", 0.15, null, null));
		assertEquals("HST", hst.getName());
		assertEquals(0.15, hst.getRate(), 1e-9);
	}

	/** Duplicating the seeded price schedule adds a second schedule named after the first. */
	@Test
	void priceScheduleIsDuplicated() throws Exception {
		TestServer server = TestServer.provisioned();
		Object[] before = server.detail(new UtilCRG.ReadObjectKeysCR(new PriceScheduleDBKey(-1), true));
		PriceScheduleDBKey regular = (PriceScheduleDBKey) before[0];
		DBKey copy = server.detail(new BillingCRG.DuplicatePriceScheduleCR(regular));
		assertEquals(regular.getName() + " *", copy.getName());
		Object[] after = server.detail(new UtilCRG.ReadObjectKeysCR(new PriceScheduleDBKey(-1), true));
		assertEquals(before.length + 1, after.length);
	}
}
