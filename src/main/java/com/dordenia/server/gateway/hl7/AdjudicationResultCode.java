package com.dordenia.server.gateway.hl7;

/***
 * AdjudicationResult (CSP implementation value set)
 */
public enum AdjudicationResultCode {
	/**
	 * HL7Constants also holds AS, AA and AR as strings, plus AL, which has no constant here.
	 */
	AS, AA, ANF, AR
}
