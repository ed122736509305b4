/*
 * Maps one stored customer profile record in a Matisse database and gives typed access to it,
 * covering seven attributes, the users and customerAccount relationships, and three indexes keyed
 * by customer ID, account UUID and clinic ID. Every accessor works the same way: a static integer
 * allocated when the class loads is resolved against the given or owning database's object cache,
 * and the resulting schema descriptor goes to an inherited MtObject method. The account
 * constructor fills the attributes from a CustomerAccountP and links it. getTransient copies the
 * stored values into a CustomerProfile value object.
 */
package com.dordenia.persist.customer;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.customer.CustomerProfile;
import com.dordenia.remote.database.PersistenceException;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

/**
 * Clinic ID access (setClinicId and getClinicId) and the value methods getString, setInteger,
 * removeValue and the successor methods are all inherited, since none of them is declared in this
 * class.
 */
public class CustomerProfileP extends CustomerBaseP {
   private static final long serialVersionUID = 1L;

   /**
    * Hands a class descriptor to the superclass, so a subclass can construct instances of its own
    * schema class through this chain.
    */
   protected CustomerProfileP(com.matisse.reflect.MtClass mtCls) {
      super(mtCls);
   }

   /**
    * Wraps the object that already exists under mtOid in db rather than creating a new one.
    */
   public CustomerProfileP(MtDatabase db, int mtOid) {
      super(db, mtOid);
   }

   /**
    * Static fields initialize in textual order, so CID must stay above every attribute,
    * relationship and index loader that passes it; moved below them, those loaders would receive
    * 0. The value is only a cache handle and is resolved per database by getClass.
    */
   private static int CID = MtDatabase.allocCID(new com.matisse.reflect.MtClass.Loader("com.dordenia.persist.customer.CustomerProfileP"));

   // ******************** Class characteristics ********************

   public static com.matisse.reflect.MtClass getClass(com.matisse.MtDatabase db) {
      // Looks up the cached class descriptor for this database, so one CID serves every open
      // MtDatabase; the cast holds because CID was allocated with an MtClass.Loader.
      return (com.matisse.reflect.MtClass) db.getCachedObject(CID);
   }

   /**
    * Iterates stored instances of this schema class, typed to CustomerProfileP, using the
    * library's default buffering.
    */
   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> instanceIterator(com.matisse.MtDatabase db) {
      return getClass(db).instanceIterator(CustomerProfileP.class);
   }

   /**
    * Same as the one-argument form, but numObjPerBuffer sets how many objects are fetched per
    * buffer.
    */
   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> instanceIterator(com.matisse.MtDatabase db, int numObjPerBuffer) {
      return getClass(db).instanceIterator(numObjPerBuffer, CustomerProfileP.class);
   }

   /**
    * Count comes from the class descriptor, so no iteration is needed.
    */
   public static long getInstanceNumber(com.matisse.MtDatabase db) {
      return getClass(db).getInstanceNumber();
   }

   /**
    * The "own" counterpart of instanceIterator, served by the descriptor's ownInstanceIterator
    * instead of instanceIterator.
    */
   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> ownInstanceIterator(com.matisse.MtDatabase db) {
      return getClass(db).ownInstanceIterator(CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> ownInstanceIterator(com.matisse.MtDatabase db, int numObjPerBuffer) {
      return getClass(db).ownInstanceIterator(numObjPerBuffer, CustomerProfileP.class);
   }

   public static long getOwnInstanceNumber(com.matisse.MtDatabase db) {
      return getClass(db).getOwnInstanceNumber();
   }

   // ******************** Attribute access ********************

   private static int customerIDCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("customerID", CID));

   /**
    * Every attribute below follows this shape: a static getter resolves the descriptor from its
    * allocated handle, and the instance methods pass it, with getMtDatabase(), to the matching
    * inherited get, set, remove or isDefaultValue call.
    */
   public static com.matisse.reflect.MtAttribute getCustomerIDAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(customerIDCID);
   }

   public final String getCustomerID() {
      // Holds the value written by the account constructor from formatCustomerId, and is the key
      // of the customerProfileCustomerId index.
      return getString(getCustomerIDAttribute(getMtDatabase()));
   }

   public final void setCustomerID(String val) {
      setString(getCustomerIDAttribute(getMtDatabase()), val);
   }

   public final void removeCustomerID() {
      // Drops the stored value, after which isCustomerIDDefaultValue is the way to test whether
      // one is set.
      removeValue(getCustomerIDAttribute(getMtDatabase()));
   }

   public final boolean isCustomerIDDefaultValue() {
      return isDefaultValue(getCustomerIDAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int customerAccountUUIDCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("customerAccountUUID", CID));

   public static com.matisse.reflect.MtAttribute getCustomerAccountUUIDAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(customerAccountUUIDCID);
   }

   public final String getCustomerAccountUUID() {
      // Copied from the linked account at construction; it is the key of the
      // customerProfileAccountUuid index.
      return getString(getCustomerAccountUUIDAttribute(getMtDatabase()));
   }

   public final void setCustomerAccountUUID(String val) {
      setString(getCustomerAccountUUIDAttribute(getMtDatabase()), val);
   }

   public final void removeCustomerAccountUUID() {
      removeValue(getCustomerAccountUUIDAttribute(getMtDatabase()));
   }

   public final boolean isCustomerAccountUUIDDefaultValue() {
      return isDefaultValue(getCustomerAccountUUIDAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int hostURLCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("hostURL", CID));

   public static com.matisse.reflect.MtAttribute getHostURLAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(hostURLCID);
   }

   /**
    * Set from the clinicDbHostURL constructor argument and passed through unchanged by
    * getTransient.
    */
   public final String getHostURL() {
      return getString(getHostURLAttribute(getMtDatabase()));
   }

   public final void setHostURL(String val) {
      setString(getHostURLAttribute(getMtDatabase()), val);
   }

   public final void removeHostURL() {
      removeValue(getHostURLAttribute(getMtDatabase()));
   }

   public final boolean isHostURLDefaultValue() {
      return isDefaultValue(getHostURLAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int serverNameCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("serverName", CID));

   public static com.matisse.reflect.MtAttribute getServerNameAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(serverNameCID);
   }

   /**
    * Set from the clinicDbServerName constructor argument.
    */
   public final String getServerName() {
      return getString(getServerNameAttribute(getMtDatabase()));
   }

   public final void setServerName(String val) {
      setString(getServerNameAttribute(getMtDatabase()), val);
   }

   public final void removeServerName() {
      removeValue(getServerNameAttribute(getMtDatabase()));
   }

   public final boolean isServerNameDefaultValue() {
      return isDefaultValue(getServerNameAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int serverPortCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("serverPort", CID));

   public static com.matisse.reflect.MtAttribute getServerPortAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(serverPortCID);
   }

   public final int getServerPort() {
      // Stored as an integer attribute, so the inherited getInteger and setInteger handle it
      // rather than the string methods.
      return getInteger(getServerPortAttribute(getMtDatabase()));
   }

   public final void setServerPort(int val) {
      setInteger(getServerPortAttribute(getMtDatabase()), val);
   }

   public final void removeServerPort() {
      removeValue(getServerPortAttribute(getMtDatabase()));
   }

   public final boolean isServerPortDefaultValue() {
      return isDefaultValue(getServerPortAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int dbNameCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("dbName", CID));

   public static com.matisse.reflect.MtAttribute getDbNameAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(dbNameCID);
   }

   public final String getDbName() {
      // The constructor never leaves this unset: a null clinic database on the account becomes the
      // empty string.
      return getString(getDbNameAttribute(getMtDatabase()));
   }

   public final void setDbName(String val) {
      setString(getDbNameAttribute(getMtDatabase()), val);
   }

   public final void removeDbName() {
      removeValue(getDbNameAttribute(getMtDatabase()));
   }

   public final boolean isDbNameDefaultValue() {
      return isDefaultValue(getDbNameAttribute(getMtDatabase()));
   }

   // ****************************************

   private static int reminderSentTimeCID = MtDatabase.allocCID(new com.matisse.reflect.MtAttribute.Loader("reminderSentTime", CID));

   public static com.matisse.reflect.MtAttribute getReminderSentTimeAttribute(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtAttribute) db.getCachedObject(reminderSentTimeCID);
   }

   public final long getReminderSentTime() {
      // A long attribute that nothing in this class writes; the constructor leaves it unset and
      // getTransient does not copy it.
      return getLong(getReminderSentTimeAttribute(getMtDatabase()));
   }

   public final void setReminderSentTime(long val) {
      setLong(getReminderSentTimeAttribute(getMtDatabase()), val);
   }

   public final void removeReminderSentTime() {
      removeValue(getReminderSentTimeAttribute(getMtDatabase()));
   }

   public final boolean isReminderSentTimeDefaultValue() {
      return isDefaultValue(getReminderSentTimeAttribute(getMtDatabase()));
   }

   // ****************************************
   // ******************** Relationships Access ********************

   private static int usersCID = MtDatabase.allocCID(new com.matisse.reflect.MtRelationship.Loader("users", CID));

   /**
    * Relationship descriptors are cached the same way as attributes, but are typed as
    * MtRelationship.
    */
   public static com.matisse.reflect.MtRelationship getUsersRelationship(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtRelationship) db.getCachedObject(usersCID);
   }

   public final UserP[] getUsers() {
      // Passing UserP.class lets the library build a UserP array, which makes the cast valid.
      return (UserP[])getSuccessors(getUsersRelationship(getMtDatabase()), UserP.class);
   }

   public final int getUsersSize() {
      // Gives the successor count without building the array that getUsers returns.
      return getSuccessorSize(getUsersRelationship(getMtDatabase()));
   }

   public final <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> usersIterator() {
      // An iterator over the users, typed to UserP, as an alternative to loading them all at once
      // through getUsers.
      return successorIterator(getUsersRelationship(getMtDatabase()), UserP.class);
   }

   public final void setUsers(UserP[] succs) {
      // Hands the whole array to setSuccessors as the users list.
      setSuccessors(getUsersRelationship(getMtDatabase()), succs);
   }

   public final void prependUsers(UserP succ) {
      // prependUsers and appendUsers differ only in which end of the ordered successor list
      // receives the user.
      prependSuccessor(getUsersRelationship(getMtDatabase()), succ);
   }

   public final void appendUsers(UserP succ) {
      appendSuccessor(getUsersRelationship(getMtDatabase()), succ);
   }

   public final void appendUsers(UserP[] succs) {
      // The array overload delegates to addSuccessors, not to appendSuccessor.
      addSuccessors(getUsersRelationship(getMtDatabase()), succs);
   }

   public void removeUsers(UserP[] succs) {
      // Passes the array to removeSuccessors.
      removeSuccessors(getUsersRelationship(getMtDatabase()), succs);
   }

   public void removeUsers(UserP succ) {
      removeSuccessor(getUsersRelationship(getMtDatabase()), succ);
   }

   public final void clearUsers() {
      // Removes every user link in one call.
      clearSuccessors(getUsersRelationship(getMtDatabase()));
   }

   // ****************************************

   private static int customerAccountCID = MtDatabase.allocCID(new com.matisse.reflect.MtRelationship.Loader("customerAccount", CID));

   public static com.matisse.reflect.MtRelationship getCustomerAccountRelationship(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtRelationship) db.getCachedObject(customerAccountCID);
   }

   public final CustomerAccountP getCustomerAccount() {
      // Single-valued relationship read through getSuccessor and cast to the account type.
      return (CustomerAccountP) getSuccessor(getCustomerAccountRelationship(getMtDatabase()));
   }

   public final void setCustomerAccount(CustomerAccountP succ) {
      // The account constructor calls this last, after all attributes are set.
      setSuccessor(getCustomerAccountRelationship(getMtDatabase()), succ);
   }

   public final void clearCustomerAccount() {
      // Clears this relationship through the same clearSuccessors call that clearUsers uses.
      clearSuccessors(getCustomerAccountRelationship(getMtDatabase()));
   }

   // ******************** Index Access ********************

   private static int customerProfileCustomerIdIndexCID = MtDatabase.allocCID(new com.matisse.reflect.MtIndex.Loader("com.dordenia.persist.customer.customerProfileCustomerId"));

   public static com.matisse.reflect.MtIndex getCustomerProfileCustomerIdIndex(com.matisse.MtDatabase db) {
      // Index descriptors are loaded by fully qualified index name and not tied to CID, but are
      // resolved through the cache like the others.
      return (com.matisse.reflect.MtIndex) db.getCachedObject(customerProfileCustomerIdIndexCID);
   }

   public static CustomerProfileP lookupCustomerProfileCustomerId(com.matisse.MtDatabase db, String customerID) {
       // Index keys are passed as Object arrays with one element, since each index has one key
       // column; getClass(db) restricts matches to this class.
       return (CustomerProfileP) getCustomerProfileCustomerIdIndex(db).lookup(new Object[]{customerID}, getClass(db));
    }

   public static CustomerProfileP[] lookupObjectsCustomerProfileCustomerId(com.matisse.MtDatabase db, String customerID) {
      // Returns every profile with the given customer ID as a typed array, for the case where the
      // key is not unique.
      return (CustomerProfileP[]) getCustomerProfileCustomerIdIndex(db).lookupObjects(new Object[]{customerID}, getClass(db), CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileCustomerIdIterator(com.matisse.MtDatabase db, String fromCustomerID, String toCustomerID) {
      // Walks keys from fromCustomerID to toCustomerID, passing 1 as the direction and 0 as the
      // buffer size to the index iterator.
      return getCustomerProfileCustomerIdIndex(db).iterator(new Object[]{fromCustomerID}, new Object[]{toCustomerID}, getClass(db), 1, 0, CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileCustomerIdIterator(com.matisse.MtDatabase db, String fromCustomerID, String toCustomerID, com.matisse.reflect.MtClass filterClass, int direction, int numObjPerBuffer) {
      // The full form lets the caller pick the filter class, direction and buffer size that the
      // short overload fixes.
      return getCustomerProfileCustomerIdIndex(db).iterator(new Object[]{fromCustomerID}, new Object[]{toCustomerID}, filterClass, direction, numObjPerBuffer, CustomerProfileP.class);
   }

   // ****************************************

   private static int customerProfileAccountUuidIndexCID = MtDatabase.allocCID(new com.matisse.reflect.MtIndex.Loader("com.dordenia.persist.customer.customerProfileAccountUuid"));

   public static com.matisse.reflect.MtIndex getCustomerProfileAccountUuidIndex(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtIndex) db.getCachedObject(customerProfileAccountUuidIndexCID);
   }

   public static CustomerProfileP lookupCustomerProfileAccountUuid(com.matisse.MtDatabase db, String customerAccountUUID) {
       // Lookup by the account UUID copied from the owning account at construction.
       return (CustomerProfileP) getCustomerProfileAccountUuidIndex(db).lookup(new Object[]{customerAccountUUID}, getClass(db));
    }

   public static CustomerProfileP[] lookupObjectsCustomerProfileAccountUuid(com.matisse.MtDatabase db, String customerAccountUUID) {
      // Returns all matching profiles as a typed array for this account UUID.
      return (CustomerProfileP[]) getCustomerProfileAccountUuidIndex(db).lookupObjects(new Object[]{customerAccountUUID}, getClass(db), CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileAccountUuidIterator(com.matisse.MtDatabase db, String fromCustomerAccountUUID, String toCustomerAccountUUID) {
      // Range scan over account UUIDs, passing 1 as the direction and 0 as the buffer size.
      return getCustomerProfileAccountUuidIndex(db).iterator(new Object[]{fromCustomerAccountUUID}, new Object[]{toCustomerAccountUUID}, getClass(db), 1, 0, CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileAccountUuidIterator(com.matisse.MtDatabase db, String fromCustomerAccountUUID, String toCustomerAccountUUID, com.matisse.reflect.MtClass filterClass, int direction, int numObjPerBuffer) {
      return getCustomerProfileAccountUuidIndex(db).iterator(new Object[]{fromCustomerAccountUUID}, new Object[]{toCustomerAccountUUID}, filterClass, direction, numObjPerBuffer, CustomerProfileP.class);
   }

   // ****************************************

   private static int customerProfileClinicIdIndexCID = MtDatabase.allocCID(new com.matisse.reflect.MtIndex.Loader("com.dordenia.persist.customer.customerProfileClinicId"));

   public static com.matisse.reflect.MtIndex getCustomerProfileClinicIdIndex(com.matisse.MtDatabase db) {
      return (com.matisse.reflect.MtIndex) db.getCachedObject(customerProfileClinicIdIndexCID);
   }

   public static CustomerProfileP lookupCustomerProfileClinicId(com.matisse.MtDatabase db, int clinicId) {
       // The int clinicId is autoboxed into an Integer inside the key array.
       return (CustomerProfileP) getCustomerProfileClinicIdIndex(db).lookup(new Object[]{clinicId}, getClass(db));
   }

   public static CustomerProfileP[] lookupObjectsCustomerProfileClinicId(com.matisse.MtDatabase db, int clinicId) {
      // Returns every profile stored under this clinic ID as a typed array.
      return (CustomerProfileP[]) getCustomerProfileClinicIdIndex(db).lookupObjects(new Object[]{clinicId}, getClass(db), CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileClinicIdIterator(com.matisse.MtDatabase db, int fromClinicId, int toClinicId) {
      // With equal from and to values this scan yields only profiles for that one clinic ID, which
      // the ClinicDBKey overload relies on.
      return getCustomerProfileClinicIdIndex(db).iterator(new Object[]{fromClinicId}, new Object[]{toClinicId}, getClass(db), 1, 0, CustomerProfileP.class);
   }

   public static <E extends com.matisse.reflect.MtObject> com.matisse.MtObjectIterator<E> customerProfileClinicIdIterator(com.matisse.MtDatabase db, int fromClinicId, int toClinicId, com.matisse.reflect.MtClass filterClass, int direction, int numObjPerBuffer) {
      // Fully configurable clinic ID range scan with caller-chosen filter class, direction and
      // buffer size.
      return getCustomerProfileClinicIdIndex(db).iterator(new Object[]{fromClinicId}, new Object[]{toClinicId}, filterClass, direction, numObjPerBuffer, CustomerProfileP.class);
   }

   // ******************** Static methods ********************

   public static CustomerProfileP lookupCustomerProfileClinicId(com.matisse.MtDatabase db, ClinicDBKey clinicKey) throws PersistenceException {
       
       // A null key yields null, not an exception, so callers must check the result.
       if (clinicKey==null)
         return null;
      int clinicID = clinicKey.getID();

      // Scans the single-key range clinicID..clinicID, so for a key whose ID is 42 only index
      // entries equal to 42 are visited.
      MtObjectIterator <CustomerProfileP> profileIt = customerProfileClinicIdIterator(db, clinicID, clinicID);

      if (!profileIt.hasNext()) {
         // Zero matches raise a checked PersistenceException with OBJECT_NOT_FOUND.
         throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
      }

      CustomerProfileP profile = profileIt.next();
      // A second match raises an unchecked RuntimeException naming the clinic ID, so duplicates
      // surface instead of returning whichever came first.
      if (profileIt.hasNext()) {
         throw new RuntimeException("looking for one CustomerProfileP with Clinic ID "+clinicID+" but found more than one");
      }
      return profile;
   }

   // ******************** Constructors ********************

   public CustomerProfileP(CustomerAccountP account, ClinicDBKey clinicKey, String clinicDbHostURL, String clinicDbServerName, int clinicDbServerPort) {
      // Creates the new object in the same database as the account; account and clinicKey must be
      // non-null, because both are dereferenced before anything is stored.
      super(CustomerProfileP.getClass(account.getMtDatabase()));

      setClinicId(clinicKey.getID());

      // The customer ID is composed from the account's partner ID and partner account ID by
      // CustomerProfile.formatCustomerId and becomes the customerProfileCustomerId index key.
      String customerId = CustomerProfile.formatCustomerId(account.getPartnerId(), account.getPartnerCustomerAccountID());
      setCustomerID(customerId);

      setCustomerAccountUUID(account.getCustomerAccountUUID());

      // A null clinic database on the account is stored as the empty string.
      setDbName(account.getClinicDatabase()==null ? "" : account.getClinicDatabase());
      setHostURL(clinicDbHostURL);
      setServerName(clinicDbServerName);
      setServerPort(clinicDbServerPort);
        
      // Links the account only after all attributes are filled.
      setCustomerAccount(account);
   }

   public CustomerProfile getTransient() {
       // Builds a value copy of the stored attributes. Relationships and reminderSentTime are not
       // copied, and the result has no link to the database.
       CustomerProfile customerProfile = new CustomerProfile();

       // The stored int clinic ID is wrapped in a new ClinicDBKey, mirroring the clinicKey.getID()
       // call used when the profile was built.
       customerProfile.setClinicKey(new ClinicDBKey(getClinicId()));
       customerProfile.setCustomerID(getCustomerID());
       customerProfile.setCustomerAccountUUID(getCustomerAccountUUID());
       customerProfile.setDbName(getDbName());
       customerProfile.setHostURL(getHostURL());
       customerProfile.setServerName(getServerName());
       customerProfile.setServerPort(getServerPort());

       return customerProfile;
   }
}
