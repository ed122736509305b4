package com.dordenia.remote.gateway;

import java.io.Serializable;

/**
 * An enum that represents the status of an adjudication response.
 */
public enum AdjudicationResponseStatus implements Serializable {

	/**
	 * Enums serialize by constant name, so renaming a constant breaks reading older streams.
	 */
	FULLY_APPROVED,
	PARTIALLY_APPROVED,
	REJECTED,
	PENDING_ADJUDICATION,
	IN_ERROR

}
