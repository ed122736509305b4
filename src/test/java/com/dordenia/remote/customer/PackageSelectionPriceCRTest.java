package com.dordenia.remote.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.server.TestServer;
import com.dordenia.server.util.ISystemRequest;

/**
 * The package selection prices a level with the billing model of that level's code in the
 * account's country, read by ReadCustomerCountryCR (the billing domain of CreateCustomerBillingDomainSR).
 */
class PackageSelectionPriceCRTest {
	@Test
	void levelIsPricedFromItsBillingModel() throws Exception {
		TestServer server = TestServer.provisioned();
		server.processSystem((ISystemRequest) TestServer.requests("sample-data/provision-3-billing-domain.requests").get(0));

		CustomerCountry country = server.detail(new CustomerCRG.ReadCustomerCountryCR(CountryCode.get("CA")));
		// Grow: 99.00 + two full-rate practitioners at 25.00 + one block of 40.00
		assertEquals(18900, country.getCustomerBillingModel(PricePackageLevel.GOLD).calculateTotalPretaxCharge(3, 1));
		assertNull(country.getCustomerBillingModel(PricePackageLevel.THRIVE));
	}
}
