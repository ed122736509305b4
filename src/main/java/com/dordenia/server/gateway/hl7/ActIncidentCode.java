/*
 * Lists incident kinds, each constant overriding getCode to return its code string; only OTH
 * differs, returning "OTHER" instead of its name.
 */
package com.dordenia.server.gateway.hl7;

/***
 * ActIncidentCode (HL7 Vocabulary)
 */
public enum ActIncidentCode
{
	MVA {
		public String getCode() {return "MVA";}
	},
	SCHOOL {
		public String getCode() {return "SCHOOL";}
	},
	SPT {
		public String getCode() {return "SPT";}
	},
	WPA {
		public String getCode() {return "WPA";}
	},
	OTH {
		public String getCode() {return "OTHER";}
	};	

	public abstract String getCode();
}
