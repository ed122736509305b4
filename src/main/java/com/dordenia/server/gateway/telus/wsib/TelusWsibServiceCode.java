/*
 * WSIB service codes, each with a wire code, a description, and flags marking it as a chiropractic
 * service, a physiotherapy service, or both. fromCode maps a code string to its constant and
 * returns UNKNOWN when nothing matches, so callers never receive null.
 */
package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.remote.util.StringUtilities;

public enum TelusWsibServiceCode{
	
	V103(true,false,"V103","Initial visit"),
	V101(true,false,"V101","Continuing Treatment (per visit)"),
	V102(true,false,"V102","Home Visit"),
	/**
	 * The constant is X5130 because a Java identifier cannot start with a digit; lookup uses the
	 * code "5130", not the constant name.
	 */
	X5130(true,true,"5130","Acupuncture (per visit)"),
	P900(false,true,"P900","Initial visit/Continuing treatment (per visit)"),
	/**
	 * UNKNOWN has both flags false and the code "unknown", so fromCode("unknown") also returns it.
	 */
	UNKNOWN(false,false,"unknown","Unknown");
	
	private final String code;
	private final String description;
	private final boolean chiropracticService;
	private final boolean physiotherapyService;
	
	/**
	 * The first flag is chiropractic and the second is physiotherapy; X5130 sets both to true.
	 */
	private TelusWsibServiceCode(boolean isChiro,boolean isPhysio, String code, String description) {
		this.chiropracticService=isChiro;
		this.physiotherapyService=isPhysio;
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
	
	public boolean isChiropracticService() {
		return chiropracticService;
	}

	public boolean isPhysiotherapyService() {
		return physiotherapyService;
	}

	public static TelusWsibServiceCode fromCode(String code) {
        TelusWsibServiceCode match = UNKNOWN;
        // Input rejected by StringUtilities.isValid skips the search and yields UNKNOWN.
        if (StringUtilities.isValid(code)) {
            for (TelusWsibServiceCode value : values()) {
                // The match is exact and case-sensitive: "V101" gives V101, while "v101" or "
                // V101" gives UNKNOWN.
                if (value.code.equals(code)) {
                    match = value;
                    break;
                }
            }
        }
        return match;
    }
		
}
