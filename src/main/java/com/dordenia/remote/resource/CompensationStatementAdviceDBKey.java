package com.dordenia.remote.resource;

import com.dordenia.persist.clinic.CompensationStatementAdviceP;
import com.dordenia.remote.database.DBKey;

/**
 * Database key of a compensation statement advice.
 * <p>
**/
public class CompensationStatementAdviceDBKey extends DBKey {

	static final long serialVersionUID = 0L;

	/**
	 * CompensationStatementAdviceDBKey Constructor.
	 * This variant applies id.toString() as the default name
	 * to the new key.
	 *
	 * @param id - compensationStatementAdviceID
	 */
	public CompensationStatementAdviceDBKey(int id) {
		// The name is the id in decimal, so id 7 gets the name "7".
		super(id, String.valueOf(id));
	}

	public CompensationStatementAdviceDBKey() {
	}

	/**
	 * @return the persistent class behind this key
	**/
	@Override
	public Class getPersistentClass() {
		// Ties this key type to CompensationStatementAdviceP.
		return CompensationStatementAdviceP.class;
	}


}
