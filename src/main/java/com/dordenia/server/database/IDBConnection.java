/*
 * A single database connection that can be opened and closed and runs read-only or update
 * transactions. Update transactions can take an abort retry count. It exposes the underlying
 * database object and a JDBC Connection.
 */
package com.dordenia.server.database;

import java.sql.Connection;

public interface IDBConnection {
	  void startUpdateTransaction();

	  void startUpdateTransaction(int abortRetries);

	  void startReadOnlyTransaction();

	  void commitTransaction();

	  void abortTransaction();

	  void open();

	  void close();

	  boolean isTransactionInProgress();

	  boolean isUpdateTransactionInProgress();

	  Object getDatabase();

	  Connection getJDBCConnection();

	  boolean isOpen();

	  void setAggressiveLockingPolicyEnabled(boolean isEnabled);

	  boolean isAggressiveLockingPolicyEnabled();
}
