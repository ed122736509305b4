/*
 * Contract for a database utility that a launcher starts with a server, verbosity and update
 * flags.
 */
package com.dordenia.admin.util;

import com.dordenia.remote.DatabaseServerLocal;

public interface IDatabaseApplication {

	void run(DatabaseServerLocal serverLocal, boolean isVerbose, boolean isUpdate) throws Exception;

	String getApplicationName();
}
