/*
 * Holds dotted identifier strings used in e-claims messages; most are formed by appending a suffix
 * to ORGANIZATIONAL_ROOT, so changing the root changes all of them except
 * PUBLIC_ORGANIZATIONAL_ROOT, which is spelled out in full.
 */
package com.dordenia.server.gateway.telus.eclaims;

public class OIDConstants {
	//TELUS HEALTH MESSAGE IDENTIFIERS
	public static final String ORGANIZATIONAL_ROOT = "2.16.840.1.113883.3"; 
	/**
	 * Its text equals that of the carrier identifier below, root plus .368.10.1.6, but it will not
	 * follow a change to the root.
	 */
	public static final String PUBLIC_ORGANIZATIONAL_ROOT = "2.16.840.1.113883.3.368.10.1.6"; 
	public static final String TELUS_SENDING_APPLICATION_IDENTIFIER = ORGANIZATIONAL_ROOT+".368.10.1.1"; 
	public static final String TELUS_HEALTHCARE_WORKER_IDENTIFIER = ORGANIZATIONAL_ROOT+".368.10.1.3"; 
	public static final String TELUS_SERVICE_LOCATION_IDENTIFIER = ORGANIZATIONAL_ROOT+".368.10.1.4"; 
	public static final String TELUS_DATA_ENTERER_IDENTIFIER = ORGANIZATIONAL_ROOT+".368.10.1.5"; 
	public static final String TELUS_CARRIER_ID = ORGANIZATIONAL_ROOT+".368.10.1.6"; 
	public static final String TELUS_CONFORMANCE_PROFILE_IDENTIFIERS = ORGANIZATIONAL_ROOT+".368.10.1.7"; 	
	public static final String TELUS_RECEIVING_APPLICATION_IDENTIFIER = ORGANIZATIONAL_ROOT+".368.10.1.8";
	public static final String TELUS_ADJUDICATOR_ID = ORGANIZATIONAL_ROOT+".368.10.1.9";
	
	public static final String TELUS_SENDING_SOFTWARE_VERSION_NUMBER_DEFAULT = ORGANIZATIONAL_ROOT+".368.10.2.6";
	
}
