/*
 * Gives each adjudication reason a dotted code string, read through value(); no lookup from code
 * back to constant is defined here.
 */
package com.dordenia.server.gateway.telus.eclaims;

public enum ActAdjudicationReason {
ELIGIBLE("7.2.1"),
COINSURANCE("3.2.2"),
DEDUCTIBLE("3.2.3"),
SAME_AS_SUBMITTED("7.1.1"),
SUBSTITUTION_NEW_ITEM("3.3.1"),
SUBSTITUTED_BY_NEW_ITEM("3.3.2"),
PREVIOUSLY_ASSESSED("2.1.1"),
PLAN_PRESCRIPTION_REQUIREMENT_NOT_MET("5.1.9");


	private final String value;

	private ActAdjudicationReason(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
	
}
