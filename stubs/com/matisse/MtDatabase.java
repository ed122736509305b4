// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse;

import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtRelationship;
import com.matisse.reflect.MtSql;
import com.matisse.reflect.MtStore;

/**
 * A connection to a database named {@code name} or {@code name@host}; the host must be this
 * machine. The data lives under the folder named by the system property
 * {@code com.matisse.data.dir} (default {@code matisse-data}).
 */
public class MtDatabase {
   private final MtStore.Session session;

   /** Does not open the connection. */
   public MtDatabase(String url, MtPackageObjectFactory factory) {
      session = MtStore.newSession(this, url, factory);
   }

   public static int allocCID(MtClass.Loader l) {
      return MtStore.alloc(l);
   }

   public static int allocCID(MtAttribute.Loader l) {
      return MtStore.alloc(l);
   }

   public static int allocCID(MtRelationship.Loader l) {
      return MtStore.alloc(l);
   }

   public static int allocCID(MtIndex.Loader l) {
      return MtStore.alloc(l);
   }

   /** The schema object (class, attribute, relationship or index) of an allocated id. */
   public <T> T getCachedObject(int cid) {
      return session.schemaObject(cid);
   }

   public void open() {
      session.open();
   }

   public void open(String user, String password) {
      session.open();
   }

   public void close() {
      session.close();
   }

   public boolean isConnectionOpen() {
      return session.isOpen();
   }

   /** Starts an update transaction; one writer at a time per database. */
   public void startTransaction(int priority) {
      session.startTransaction(priority);
   }

   public void commit() {
      session.commit();
   }

   public void rollback() {
      session.rollback();
   }

   /** Starts read-only access to the last committed state. */
   public void startVersionAccess() {
      session.startVersionAccess();
   }

   public void endVersionAccess() {
      session.endVersionAccess();
   }

   public boolean isTransactionInProgress() {
      return session.inTransaction();
   }

   public boolean isVersionAccessInProgress() {
      return session.inVersionAccess();
   }

   /** Options: 1 lock wait timeout in ms (0 or less: wait), 3 lock policy, 5 jdbc pool. */
   public int getOption(int option) {
      return session.getOption(option);
   }

   public void setOption(int option, int value) {
      session.setOption(option, value);
   }

   /** The database name, without the host. */
   public String getName() {
      return session.getName();
   }

   /** A statement whose queries return {@link com.matisse.sql.MtResultSet}s; see {@link MtSql}. */
   public java.sql.Statement createStatement() throws java.sql.SQLException {
      return MtSql.createStatement(this);
   }

   /** A JDBC view of this connection: createStatement and prepareStatement. */
   public java.sql.Connection getJDBCConnection() {
      return MtSql.connection(this);
   }

   public int getTransactionId() {
      return session.getTransactionId();
   }

   public int getConnectionId() {
      return session.getConnectionId();
   }

   public long getHandle() {
      return session.getConnectionId();
   }

   public int getInvalidMtOid() {
      return 0;
   }

   public String toString() {
      return "MtDatabase[" + getName() + "#" + getConnectionId() + "]";
   }
}
