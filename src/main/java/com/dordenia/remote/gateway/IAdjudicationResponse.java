/*
 * Lets callers read a funder document number from any adjudication response; also defines
 * substitution states.
 */
package com.dordenia.remote.gateway;

public interface IAdjudicationResponse {

	public enum SubstitutionStatus {
		SUBSTITUTED_BY_NEW_ITEM,
		SUBSTITUTION_NEW_ITEM,
		NOT_INVOLVED_WITH_SUBSTITUTION,
		SUBSTITUTION_NEW_ITEM_UNEXPECTED
	}

	public abstract String getFunderDocumentNumber();

}
