/*
 * A pool of IDBConnection objects that can be opened and closed as a whole. Callers acquire a
 * connection and either release it back or drop it, and the pool reports total, active and dropped
 * counts plus a status string.
 */
package com.dordenia.server.database;

import com.dordenia.remote.database.PersistenceException;

public abstract interface IDBConnectionPool
{
  public abstract void open();
 
  public abstract void close();
 
  public abstract IDBConnection getCurrentDBConnection();
  
  /**
   * The flag tells the pool whether the connection is wanted for updates. The call may throw
   * PersistenceException.
   */
  public abstract IDBConnection acquireDBConnection(boolean forUpdate) throws PersistenceException;
  
  public abstract void dropDBConnection(IDBConnection dbCon);
  
  public abstract void releaseDBConnection(IDBConnection dbCon);
  
  public abstract void setAggressizeLockingPolicyEnabled(boolean isEnabled);
  
  public abstract boolean isAggressizeLockingPolicyEnabled();
  
  public abstract int getTotalDroppedConnections();
  
  public abstract int getTotalConnections();
  
  public abstract int getTotalActiveConnections();
  
  public abstract String getStatus();
  
  public abstract boolean isClosed();
}
