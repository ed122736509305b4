/*
 * Creates one payer on a freshly provisioned server and reads back every payer, expecting that
 * payer alone, with its key and name.
 */
package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.TestServer;

/** A payer created through CreateFunderCR is listed by the read the client's payer list makes. */
class FunderAdminTest {
	@Test
	void createdPayerIsListed() throws Exception {
		TestServer server = TestServer.provisioned();
		// The coverage limit uses CoverageLimit.UNLIMITED_COVERAGE_AMOUNT and empty resource-type
		// and treatment limit arrays.
		Funder funder = server.detail(new BillingCRG.CreateFunderCR(ArchiveStatus.ACTIVE, false, "Maple Insurance", "MAPLE",
				null, null, null, null, new CoverageLimit(0, 12, 100f, CoverageLimit.UNLIMITED_COVERAGE_AMOUNT, 0, 0, 0,
				new CoverageResourceTypeLimit[0], new CoverageTreatmentLimit[0], null, 0), "", "", null, "Claim"));
		Object[] funders = server.detail(new UtilCRG.ReadObjectsCR(new FunderDBKey(-1), true));
		// The count of one holds only because TestServer.provisioned() leaves no other payer in
		// the list this read returns.
		assertEquals(1, funders.length);
		assertEquals(funder.getDBKey(), ((Funder) funders[0]).getDBKey());
		assertEquals("Maple Insurance", ((Funder) funders[0]).getDBKey().getName());
	}
}
