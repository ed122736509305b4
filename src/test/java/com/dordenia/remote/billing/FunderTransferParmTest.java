package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.DayDate;

/**
 * The Create Invoice dialog's Estimate column (FunderTransferParmInvoiceTableView): the typed
 * amount is stored negated and its tax is worked out from the charge.
 */
class FunderTransferParmTest {

	@Test
	void estimateOfTheWholeChargeTakesAllItsTaxNegated() {
		// 80.00 with 10.40 HST, nothing transferred yet
		Chargeable charge = new Chargeable("Assessment", null, 8000, 1040, 8000, 1040, new DayDate(2026, 11, 1), null,
				null);
		assertEquals(-520, FunderTransferParm.calculateTaxTransferAmount(-4000, charge));
		assertEquals(-1040, FunderTransferParm.calculateTaxTransferAmount(-8000, charge));
	}
}
