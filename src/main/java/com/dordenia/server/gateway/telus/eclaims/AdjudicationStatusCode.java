/*
 * Maps lowercase status strings to constants; fromValue compares case-sensitively, so 'Completed',
 * null or any unknown string returns null rather than a constant.
 */
package com.dordenia.server.gateway.telus.eclaims;

public enum AdjudicationStatusCode{
	COMPLETED("completed"),
	ACTIVE("active"),
	SUSPENDED("suspended"),
	
	;

	private String value;

	private AdjudicationStatusCode(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
	
	public static AdjudicationStatusCode fromValue(String v){
		
		for(AdjudicationStatusCode c: AdjudicationStatusCode.values()){
			if(c.value.equals(v)){
				return c;
			}
		}
		return null;
	}
	
}
