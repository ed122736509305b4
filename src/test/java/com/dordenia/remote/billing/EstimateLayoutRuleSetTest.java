/*
 * Checks the layout-and-agent pairings that EstimateLayoutRuleSet.isValid accepts. The "HCAI"
 * agent takes the OCF-18 layout but refuses the plain estimate layout, another agent takes the
 * estimate layout, and a null pair is invalid.
 */
package com.dordenia.remote.billing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The layout pairing an estimate is created with (the estimate job refuses an invalid pair).
 */
class EstimateLayoutRuleSetTest {

	@Test
	void hcaiTakesOnlyOcfLayoutsAndOtherAgentsAreRefused() {
		assertTrue(EstimateLayoutRuleSet.isValid(EstimateLayoutRuleSet.LAYOUT_NAME_OCF18, "HCAI"));
		assertFalse(EstimateLayoutRuleSet.isValid(EstimateLayoutRuleSet.LAYOUT_NAME_ESTIMATE, "HCAI"));
		assertTrue(EstimateLayoutRuleSet.isValid(EstimateLayoutRuleSet.LAYOUT_NAME_ESTIMATE, "Ontario ADP"));
		assertFalse(EstimateLayoutRuleSet.isValid(null, null));
		// An agent name that is not recognised makes the constructor throw instead of returning an
		// invalid pairing.
		assertThrows(IllegalArgumentException.class, () -> new EstimateLayoutRuleSet("Ontario OCF-18", "Unknown agent"));
	}
}
