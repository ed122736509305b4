/*
 * Asks the user a question and reports acceptance or rejection.
 */
package com.dordenia.client.custom.grid.model;

public interface VetoableChangeHandler {

	public static enum VetoedChangeResponse {
		ACCEPTED,
		REJECTED
	}

	VetoedChangeResponse confirm( String question );

}
