package com.dordenia.server.gateway.hl7;

/*
 * Refer to HL7 ActCoverageRoleCode
 */
public enum CoverageRoleType
{
	/**
	 * valueOf ties each constant to its exact spelling, so renaming one changes the code it
	 * matches.
	 */
	FAMDEP, FSTUD, HANDIC, INJ, PSTUD, SELF, SPON, STUD
}
