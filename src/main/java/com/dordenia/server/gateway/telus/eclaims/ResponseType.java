/*
 * Lists the named response types, each with a string value, and maps strings back to constants
 * through fromValue, which falls back to DEFAULT.
 */
package com.dordenia.server.gateway.telus.eclaims;

/**
 * This class contains the SOAP response types
 */

public enum ResponseType {
	DYNAMIC_ACCEPT("DYNAMIC_ACCEPT"), 
	DYNAMIC_REJECT("DYNAMIC_REJECT"), 
	DYNAMIC_DET_ISSUE("DYNAMIC_DET_ISSUE"),
	DYNAMIC_PENDED("DYNAMIC_PENDED"),
	DYNAMIC_CODESUBST("DYNAMIC_CODESUBST"),
	
	TIMEOUT("TIMEOUT"), 
	SOAP_FAULT_ONLY("SOAP_FAULT_ONLY"), 
	SOAP_FAULT_DETAILS("SOAP_FAULT_DETAILS"), 
	HTTP_ERROR("HTTP_ERROR"), 
	WSA_ERROR("WSA_ERROR"), 
	INVALID_SCHEMA("INVALID_SCHEMA"), 
	/**
	 * The value uses a dot, DELAY_45_1.0, so fromValue needs that text while valueOf needs the
	 * constant name DELAY_45_1_0.
	 */
	DELAY_45_1_0("DELAY_45_1.0"), 
	EOBFR_2B4_CHIRO("EOBFR_2B4_CHIRO"), 
	REJCLAIMFR_2B4_CHIRO("REJCLAIMFR_2B4_CHIRO"), 
	PREDFR_2B4_CHIRO("PREDFR_2B4_CHIRO"), 
	REJPREDFR_2B4_CHIRO("REJPREDFR_2B4_CHIRO"), 
	ACKFR_2B4_CHIRO("ACKFR_2B4_CHIRO"),
	QA_EOBFR_CLNCSERV("QA_EOBFR_CLNCSERV"), 
	QA_ACKFR_CLNCSERV("QA_ACKFR_CLNCSERV"),
	QA_RJCLMFR_CLNCSERV("QA_RJCLMFR_CLNCSERV"),
	
	QA_LP_PREDACKFR_CHIRO("QA_LP_PREDACKFR_CHIRO"),
	QA_LP_2B4_CP_GUAR("QA_LP_2B4_CP_GUAR"),
	QA_LP_2B4_CP_COVPTY("QA_LP_2B4_CP_COVPTY"),
	DEFAULT("Switch");

	private final String value;

	private ResponseType(String v) {
		this.value = v;
	}

	public String value() {
		return this.value;
	}

	/**
	 * Never returns null: null, 'Switch' and any unmatched string, e.g. 'delay', all give DEFAULT;
	 * matching is case-sensitive.
	 */
	public static ResponseType fromValue(String value) {
		if(DEFAULT.value.equals(value)){
			return DEFAULT;
		}
		
		if (value != null) {
			for (ResponseType rt : ResponseType.values()) {
				if (rt.value.equals(value)) {
					return rt;
				}
			}
		}
		return DEFAULT;
	}

}
