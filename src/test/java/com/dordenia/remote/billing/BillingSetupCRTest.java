package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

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

	/** 7.25 % is kept as 0.0725, not one unit of the stored scale lower (0.07249). */
	@Test
	void taxTypeKeepsAnOrdinaryRate() throws Exception {
		TestServer server = TestServer.provisioned();
		TaxType sales = server.detail(new BillingCRG.CreateTaxTypeCR("Sales", 0.0725, null, null));
		assertEquals(0.0725, sales.getRate(), 1e-9);
	}

	/** A pay type whose name starts beyond Latin-1 is in the clinic's list of pay types. */
	@Test
	void payTypeWithANonLatinNameIsListed() throws Exception {
		TestServer server = TestServer.provisioned();
		PayType created = server.detail(new BillingCRG.CreatePaymentTypeCR("\u0160ek", null));
		PayType[] types = server.detail(new UtilCRG.ReadObjectsCR(new PayTypeDBKey(), true));
		assertTrue(Arrays.stream(types).anyMatch(t -> t.getDBKey().equals(created.getDBKey())));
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
