package com.dordenia.server.gateway.hl7;

/***
 * PersonalRelationshipRoleType (HL7 Vocabulary)
 */
public enum PersonalRelationshipRoleType {
	/**
	 * The constant names are the codes, so valueOf accepts only these exact uppercase spellings.
	 */
	CHILD, SPS, FAMMEMB
}
