package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Which e-claim agents deliver their claims as a submission file (off-line agents, the e-Claims
 * submissions screen) and which submit them online through a gateway.
 */
class InvoiceLayoutRuleSetTest {

	@Test
	void cms1500AndOhipAgentsWriteSubmissionFilesWhileGatewayAgentsDoNot() {
		assertTrue(new InvoiceLayoutRuleSet(InvoiceLayoutRuleSet.LAYOUT_NAME_CMS1500, "CMS 1500").hasSubmissionFileRequirement());
		assertTrue(new InvoiceLayoutRuleSet(null, "OHIP").hasSubmissionFileRequirement());
		assertFalse(new InvoiceLayoutRuleSet(null, "HCAI").hasSubmissionFileRequirement());
		assertFalse(new InvoiceLayoutRuleSet(null, "TELUS Health").hasSubmissionFileRequirement());
	}
}
