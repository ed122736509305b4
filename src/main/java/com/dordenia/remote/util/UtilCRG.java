/*
 * Defines the request objects a client sends to the server, each a static nested subclass of
 * ClientRequest that carries its parameters as fields. On the server, process either hands the
 * request or its fields to the utility manager obtained from DatabaseServerLocal, or calls the
 * SessionManager singleton. The result is wrapped in a RequestResponse. Each class also reports a
 * logging level that DoMultipleCR combines across a batch. The requests share no state, except
 * that DoMultipleCR pushes its own clinic key into every request it runs.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.server.ClientSession;
import com.dordenia.server.SessionManager;

/**
 * Serves only as a namespace for the nested request classes; it has no fields or methods of its
 * own, so each request is used as UtilCRG.Name and carries its own serialVersionUID.
 */
public class UtilCRG {
	/**
	 * Reads a single object by its key
	 */
	public static class ReadObjectCR extends ClientRequest {
		/**
		 * Java serialization compares this value on both ends, so changing it makes instances
		 * written with the old value fail to deserialize; most siblings pin it at 0 as well.
		 */
		static final long serialVersionUID = 0;
		
		/**
		 * Key of the object to load; the no-argument constructor leaves it null, so setKey must be
		 * called before process runs.
		 */
		IDBKey		mKey;
		
		public ReadObjectCR() { // default constructor
		}

		public ReadObjectCR(IDBKey pKey) {
			mKey = pKey;
		}
		
		/**
		 * Sets the clinic scope through the inherited setter after storing the key, so the manager
		 * sees both; the other constructors leave the clinic key as ClientRequest initialises it.
		 */
		public ReadObjectCR(ClinicDBKey pClinucKey, IDBKey pKey) {
			this(pKey);
			setClinicKey(pClinucKey);
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The whole request is passed to readObject, so the manager reads both the key and the
			// inherited clinic key from it; its return value becomes the response payload
			// unchanged.
			return new RequestResponse(pServerLocal.getUtilityManager().readObject(this));
		}
	
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			// DoMultipleCR reads this value when it derives the logging level of a batch.
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey
		 */
		public IDBKey getKey() {
			return mKey;
		}
		/**
		 * @param pKey IDBKey
		 */
		public void setKey(IDBKey pKey) {
			mKey = pKey;
		}
	}

	/**
	 * Reads the objects of a set of keys
	 */
	public static class ReadObjectsOfKeysCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * Keys to read in one call, held by reference without a copy; the no-argument constructor
		 * leaves it null until setKeys is called.
		 */
		IDBKey []	mKeys;
		
		public ReadObjectsOfKeysCR() { // default constructor
		}

		public ReadObjectsOfKeysCR(IDBKey []pKeys) {
			mKeys = pKeys;
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Java picks the readObjects overload from the static type of this, so this call and
			// the one in ReadObjectsCR reach different manager methods despite sharing a name.
			return new RequestResponse(pServerLocal.getUtilityManager().readObjects(this));
		}
	
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}
		/**
		 * @param pKeys IDBKey[]
		 */
		public void setKeys(IDBKey[] pKeys) {
			mKeys = pKeys;
		}
	}

	/**
	 * Delete an object
	 */
	public static class DeleteObjectCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * Single key to delete; process wraps it in a one-element array rather than deleting it
		 * directly.
		 */
		IDBKey		mKey;
		
		public DeleteObjectCR() { // default constructor
		}

		public DeleteObjectCR(IDBKey pKey) {
			mKey = pKey;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Single deletes go down the batch path: the key becomes a one-element
			// DeleteObjectsCR, so one manager method serves both cases. A null mKey still yields
			// an array of length one that holds null.
			DeleteObjectsCR deleteObjectsCR = new DeleteObjectsCR(new IDBKey[]{mKey});
			// The temporary request starts with no clinic key of its own. Copying it here keeps
			// the delete in this request's clinic scope; without this line the manager would see a
			// request that has none.
			deleteObjectsCR.setClinicKey(getClinicKey());
			// The manager is called directly rather than through deleteObjectsCR.process, and
			// nothing it returns is inspected, so failures can only reach the caller as an
			// exception.
			pServerLocal.getUtilityManager().deleteObjects(deleteObjectsCR);
			// An empty RequestResponse is the success signal; the client receives no payload from
			// a delete.
			return new RequestResponse();
		}

		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			// Deletes report LL_UPDATE, which DoMultipleCR compares against the levels of the
			// other requests in a batch.
			return LL_UPDATE;
		}

		/**
		 * @return IDBKey
		 */
		public IDBKey getKey() {
			return mKey;
		}
		/**
		 * @param pKey IDBKey
		 */
		public void setKey(IDBKey pKey) {
			mKey = pKey;
		}
	}

	/**
	 * Delete a set of objects
	 */
	public static class DeleteObjectsCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * Keys to delete together; this is the same array shape that DeleteObjectCR builds around
		 * its single key.
		 */
		IDBKey []	mKeys;
		
		public DeleteObjectsCR() { // default constructor
		}

		public DeleteObjectsCR(IDBKey[] pKeys) {
			mKeys = pKeys;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Passes itself so the manager also sees the inherited clinic key; the response
			// carries no payload.
			pServerLocal.getUtilityManager().deleteObjects(this);
			return new RequestResponse();
		}

		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}
		/**
		 * @param pKeys IDBKey[]
		 */
		public void setKeys(IDBKey[] pKeys) {
			mKeys = pKeys;
		}
	}

	/**
	 * Sends a set of keys to checkAuthForAdmin and returns the manager's answer as the payload.
	 */
	public static class CheckAuthForAdminCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * Held by reference and handed straight to the manager, with no copy and no null check at
		 * this level.
		 */
		private IDBKey []mKeys;

		public CheckAuthForAdminCR() {
			super();
		}

		public CheckAuthForAdminCR(IDBKey []pKeys) {
			super();
			mKeys = pKeys;
		}


		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) {
			// Only the key array is passed, not the request, so the clinic key on this request is
			// not part of this call; this process also declares no PersistenceException.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuthForAdmin(mKeys));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}
	}

	/**
	 * Same shape as CheckAuthForAdminCR, but routed to checkAuthForQuery.
	 */
	public static class CheckAuthForQueryCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey []mKeys;

		public CheckAuthForQueryCR() {
			super();
		}

		public CheckAuthForQueryCR(IDBKey []pKeys) {
			super();
			mKeys = pKeys;
		}


		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) {
			// The raw key array is the only argument; whatever checkAuthForQuery returns becomes
			// the payload.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuthForQuery(mKeys));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}
	}

	/**
	 * Same shape again, routed to checkAuthForUpdate; it reports LL_READ_ONLY because the request
	 * itself only asks for a check.
	 */
	public static class CheckAuthForUpdateCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey []mKeys;

		public CheckAuthForUpdateCR() {
			super();
		}

		public CheckAuthForUpdateCR(IDBKey []pKeys) {
			super();
			mKeys = pKeys;
		}


		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) {
			// The manager's result is wrapped as is; no exception is declared on this path.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuthForUpdate(mKeys));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}
	}

	/**
	 * Read check that also carries a clinic location and a related resource key, which is why
	 * process hands over the whole request instead of just the keys.
	 */
	public static class CheckAuthForReadCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey []mKeys;
		/**
		 * Set only by the three-argument constructor or the setters; the no-argument constructor
		 * leaves both this and the resource key null.
		 */
		private ClinicLocationDBKey mClinicLocationKey;
		private ResourceDBKey mRelatedResourceKey;
		

		public CheckAuthForReadCR() {
			super();
		}

		public CheckAuthForReadCR(IDBKey []pKeys, ClinicLocationDBKey pLocKey, ResourceDBKey pRelatedResourceKey) {
			super();
			mKeys = pKeys;
			mRelatedResourceKey = pRelatedResourceKey;
			mClinicLocationKey = pLocKey;
		}
 
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Unlike the key-only checks, this passes this, so the manager can read the keys, the
			// location, the related resource and the inherited clinic key; it may throw
			// PersistenceException.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuthForRead(this));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}
		/**
		 * @return ClinicLocationDBKey
		 */
		public ClinicLocationDBKey getClinicLocationKey() {
			return mClinicLocationKey;
		}
		/**
		 * @param clinicLocationKey ClinicLocationDBKey
		 */
		public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
			mClinicLocationKey = clinicLocationKey;
		}

		/**
		 * @return ResourceDBKey
		 */
		public ResourceDBKey getRelatedResourceKey() {
			return mRelatedResourceKey;
		}
		/**
		 * @param relatedResourceKey ResourceDBKey
		 */
		public void setRelatedResourceKey(ResourceDBKey relatedResourceKey) {
			mRelatedResourceKey = relatedResourceKey;
		}
	}

	/**
	 * Generic check that sends a caller-supplied action string alongside the keys; this class
	 * gives the string no meaning and does not validate it.
	 */
	public static class CheckAuthCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey []mKeys;
		private String mAction;
		

		public CheckAuthCR() {
			super();
		}

		public CheckAuthCR(IDBKey []pKeys, String pAction) {
			super();
			mKeys = pKeys;
			mAction = pAction;
		}
 
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) {
			// Both fields go to checkAuth as separate arguments; a null action is passed through
			// unchanged.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuth(mKeys, mAction));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}

		/**
		 * @return String
		 */
		public String getAction() {
			return mAction;
		}

		/**
		 * @param action
		 *            String
		 */
		public void setAction(String action) {
			mAction = action;
		}
	}

	/**
	 * Create check for a single key, with location and related-resource context; the answer is
	 * returned as a Boolean payload.
	 */
	public static class CheckAuthForCreateCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey mKey;
		private ClinicLocationDBKey mClinicLocationKey;
		private ResourceDBKey mRelatedResourceKey;
		

		public CheckAuthForCreateCR() {
			super();
		}

		public CheckAuthForCreateCR(IDBKey pKey, ClinicLocationDBKey pLocKey, ResourceDBKey pRelatedResourceKey) {
			super();
			mKey = pKey;
			mClinicLocationKey = pLocKey;
			mRelatedResourceKey = pRelatedResourceKey;
		}

		public CheckAuthForCreateCR(IDBKey pKey, ClinicLocationDBKey pLocKey) {
			// Delegates with a null related resource, for callers that have no resource to pass.
			this(pKey, pLocKey, null);
		}
 
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// checkAuthForCreate receives the whole request; Boolean.valueOf turns its result into
			// a Boolean object that the response can carry.
			return new RequestResponse(Boolean.valueOf(pServerLocal.getUtilityManager().checkAuthForCreate(this)));
		}
	
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	

		/**
		 * @return IDBKey
		 */
		public IDBKey getKey() {
			return mKey;
		}
		/**
		 * @param key IDBKey
		 */
		public void setKey(IDBKey key) {
			mKey = key;
		}
		/**
		 * @return ResourceDBKey
		 */
		public ResourceDBKey getRelatedResourceKey() {
			return mRelatedResourceKey;
		}
		/**
		 * @param relatedResourceKey ResourceDBKey
		 */
		public void setRelatedResourceKey(ResourceDBKey relatedResourceKey) {
			mRelatedResourceKey = relatedResourceKey;
		}
		/**
		 * @return ClinicLocationDBKey
		 */
		public ClinicLocationDBKey getClinicLocationKey() {
			return mClinicLocationKey;
		}
		/**
		 * @param clinicLocationKey ClinicLocationDBKey
		 */
		public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
			mClinicLocationKey = clinicLocationKey;
		}
	}

	
	/**
	 * Key-only check routed to checkAuthForReadByPatient, built the same way as the admin, query
	 * and update checks.
	 */
	public static class CheckAuthForReadByPatientCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey []mKeys;

		public CheckAuthForReadByPatientCR() {
			super();
		}

		public CheckAuthForReadByPatientCR(IDBKey []pKeys) {
			super();
			mKeys = pKeys;
		}


		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) {
			// Only the keys reach the manager, so the clinic key on this request is not part of
			// the call.
			return new RequestResponse(pServerLocal.getUtilityManager().checkAuthForReadByPatient(mKeys));
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return IDBKey[]
		 */
		public IDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            IDBKey[]
		 */
		public void setKeys(IDBKey[] keys) {
			mKeys = keys;
		}
	}

	/**
	 * Returns an object or an array of objects
	 */
	public static class ReadObjectsCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * The key, the array flag and the location key travel together to readObjects; the manager
		 * decides how to read each of them.
		 */
		private IDBKey				mKey;
		private boolean				mAsArray;
		private ClinicLocationDBKey	mClinicLocationKey;
		

		
		public ReadObjectsCR() {
			super();
		}

		/**
		 * Omits the explicit super() call, but Java inserts the implicit one, so construction
		 * behaves the same as in the siblings.
		 */
		public ReadObjectsCR(IDBKey pKey, boolean pAsArray, ClinicLocationDBKey pClinicLocationKey) {
			mKey = pKey;
			mAsArray = pAsArray;
			mClinicLocationKey = pClinicLocationKey;
		}
		
		public ReadObjectsCR(IDBKey pKey, boolean pAsArray) {
			// The shorter constructors chain down to this one: ReadObjectsCR(k) becomes (k, false)
			// and then (k, false, null), so the defaults are asArray false and no location key.
			this(pKey, pAsArray, null);
		}

		public ReadObjectsCR(IDBKey pKey) {
			this(pKey, false);
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Overload resolution picks the readObjects variant that takes a ReadObjectsCR, which
			// is not the one ReadObjectsOfKeysCR reaches.
			return new RequestResponse(pServerLocal.getUtilityManager().readObjects(this));
		}

		/*
		 * Logging level set to 3
		 */
		@Override
		public int getLoggingLevel()
		{
			// Reports LL_QUERY rather than LL_READ_ONLY, so in a DoMultipleCR batch it lowers the
			// combined level whenever LL_QUERY is numerically below LL_READ_ONLY.
			return LL_QUERY;
		}

	
		/**
		 * @return IDBKey
		 */
		public IDBKey getKey() {
			return mKey;
		}
		/**
		 * @param key IDBKey
		 */
		public void setKey(IDBKey key) {
			mKey = key;
		}

		/**
		 * @return boolean
		 */
		public boolean isAsArray() {
			return mAsArray;
		}

		/**
		 * @param b
		 *            boolean
		 */
		public void setAsArray(boolean b) {
			mAsArray = b;
		}

		/**
		 * @return ClinicLocationDBKey
		 */
		public ClinicLocationDBKey getClinicLocationKey() {
			return mClinicLocationKey;
		}

		/**
		 * @param clinicLocationKey
		 *            ClinicLocationDBKey
		 */
		public void setClinicLocationKey(ClinicLocationDBKey clinicLocationKey) {
			mClinicLocationKey = clinicLocationKey;
		}

	}
	
	/**
	 * Returns only the keys for an object or an array of objects
	 */
	public static class ReadObjectKeysCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IDBKey				mKey;
		/**
		 * Starts false under the no-argument constructor, so callers that rely on the flag must
		 * set it through the two-argument constructor or setActiveOnly.
		 */
		private boolean				mActiveOnly;
		
		public ReadObjectKeysCR() {
			super();
		}

		public ReadObjectKeysCR(IDBKey pKey, boolean pActiveOnly) {
			mKey = pKey;
			mActiveOnly = pActiveOnly;
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The whole request goes to readObjectKeys, and its result is returned as the payload.
			return new RequestResponse(pServerLocal.getUtilityManager().readObjectKeys(this));
		}
	
		/*
		 * Logging level set to 3
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_QUERY;
		}

		/**
		 * @return IDBKey
		 */
		public IDBKey getKey() {
			return mKey;
		}

		/**
		 * @param pKey
		 *            IDBKey
		 */
		public void setKey(IDBKey pKey) {
			mKey = pKey;
		}

		/**
		 * @return boolean
		 */
		public boolean isActiveOnly() {
			return mActiveOnly;
		}

		/**
		 * @param pActiveOnly
		 *            boolean
		 */
		public void setActiveOnly(boolean pActiveOnly) {
			mActiveOnly = pActiveOnly;
		}
	}
	
	/**
	 * Carries a type name and a fax flag to createPhoneNumberType; the manager's return value is
	 * the payload.
	 */
	public static class CreatePhoneNumberTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private String mTypeName;
		/**
		 * False by default, including after the no-argument constructor.
		 */
		private boolean mFax;
	
		public CreatePhoneNumberTypeCR() {
			super();
		}
		/**
		 * @param pTypeName
		 *            String
		 * @param pFax
		 *            boolean
		 */
		public CreatePhoneNumberTypeCR(String pTypeName, boolean pFax) {
			super();
			mTypeName = pTypeName;
			mFax = pFax;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Passes itself, so the manager reads the name and flag through getTypeName and isFax.
			return new RequestResponse(pServerLocal.getUtilityManager().createPhoneNumberType(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	
		public String getTypeName() {
			return mTypeName;
		}
		public void setTypeName(String pTypeName) {
			mTypeName = pTypeName;
		}
		public boolean isFax() {
			return mFax;
		}
		public void setFax(boolean pFax) {
			mFax = pFax;
		}
	
	}

	/**
	 * Carries a complete PhoneNumberType object to updatePhoneNumberType.
	 */
	public static class UpdatePhoneNumberTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		PhoneNumberType mType;
	
		public UpdatePhoneNumberTypeCR() {
			super();
		}
		/**
		 * Omits the explicit super() call; the implicit call Java adds makes this equivalent to
		 * the other constructors.
		 */
		public UpdatePhoneNumberTypeCR(PhoneNumberType pType) {
			mType = pType;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The client receives what the manager returns for the update, not the object that was
			// sent.
			return new RequestResponse(pServerLocal.getUtilityManager().updatePhoneNumberType(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	
		/**
		 * @return PhoneNumberType
		 */
		public PhoneNumberType getType() {
			return mType;
		}
		/**
		 * @param type PhoneNumberType
		 */
		public void setType(PhoneNumberType type) {
			mType = type;
		}
	}

	/**
	 * Name-only counterpart of CreatePhoneNumberTypeCR, routed to createPersonalNameTitleType.
	 */
	public static class CreatePersonalNameTitleTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		String mTypeName;
	
		public CreatePersonalNameTitleTypeCR() {
			super();
		}
		public CreatePersonalNameTitleTypeCR(String pTypeName) {
			super();
			mTypeName = pTypeName;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Passes itself; the manager reads the name through getTypeName, and its result
			// becomes the payload.
			return new RequestResponse(pServerLocal.getUtilityManager().createPersonalNameTitleType(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	
		public String getTypeName() {
			return mTypeName;
		}
		public void setTypeName(String pTypeName) {
			mTypeName = pTypeName;
		}
	
	}

	/**
	 * Update counterpart that carries a complete PersonalNameTitleType.
	 */
	public static class UpdatePersonalNameTitleTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		PersonalNameTitleType mType;
	
		public UpdatePersonalNameTitleTypeCR() {
			super();
		}
		public UpdatePersonalNameTitleTypeCR(PersonalNameTitleType pType) {
			super();
			mType = pType;
		}
		
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The manager's return value for the update becomes the payload.
			return new RequestResponse(pServerLocal.getUtilityManager().updatePersonalNameTitleType(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	
		/**
		 * @return PersonalNameTitleType
		 */
		public PersonalNameTitleType getType() {
			return mType;
		}

		/**
		 * @param type
		 *            PersonalNameTitleType
		 */
		public void setType(PersonalNameTitleType type) {
			mType = type;
		}
	}

	/**
	 * Deletes several external documents in one request; unlike DeleteObjectsCR, its keys are
	 * typed ExternalDocumentDBKey.
	 */
	public static class DeleteExternalDocumentsCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		ExternalDocumentDBKey[] mKeys;
	
		
		public DeleteExternalDocumentsCR() {
			super();
		}

		public DeleteExternalDocumentsCR(ExternalDocumentDBKey[] pKeys) {
			mKeys=pKeys;
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Any value the manager returns is not used; success is an empty response, and failure
			// reaches the caller as PersistenceException.
			pServerLocal.getUtilityManager().deleteExternalDocuments(this);
			return new RequestResponse();
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
		/**
		 * @return ExternalDocumentDBKey[]
		 */
		public ExternalDocumentDBKey[] getKeys() {
			return mKeys;
		}

		/**
		 * @param keys
		 *            ExternalDocumentDBKey[]
		 */
		public void setKeys(ExternalDocumentDBKey[] keys) {
			mKeys = keys;
		}

	}

	/**
	 * Creates an external document for an owner, pointing at stored content by a BlobDBKey (such
	 * as one CreateBlobCR returns) and labelled with a title, a file name and tags.
	 */
	public static class CreateExternalDocumentCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private IExternalDocumentOwnerDBKey mDocumentOwnerKey;
		
		private String mTitle;
		private BlobDBKey mBlobKey;
		private String mExternalFileName;
		/**
		 * Stored by reference; the no-argument constructor leaves this and every other field null
		 * until the setters fill them.
		 */
		private String[] mTags;
		
		
		public CreateExternalDocumentCR() {
			super();
		}

		/**
		 * 
		 * @param pOwnerKey
		 *            IExternalDocumentOwnerDBKey
		 * @param pTitle
		 *            String
		 * @param pBlobKey
		 *            BlobDBKey
		 * @param pTags
		 *            String[]
		 * @param pExternalFileName
		 *            String
		 */
		public CreateExternalDocumentCR(IExternalDocumentOwnerDBKey pOwnerKey, String pTitle, BlobDBKey pBlobKey, String[] pTags, String pExternalFileName) {
			// Title and file name are both Strings, in the second and fifth parameter positions,
			// so the compiler cannot catch them being swapped at a call site.
			mDocumentOwnerKey=pOwnerKey;
			mTitle=pTitle;
			mBlobKey=pBlobKey;
			mExternalFileName=pExternalFileName;
			mTags=pTags;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The manager answers with an extended key for the stored document, which is sent back
			// as the payload.
			ExternalDocumentExtendedDBKey key = pServerLocal.getUtilityManager().createExternalDocument(this);
			return new RequestResponse(key);
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
		/**
		 * @return String
		 */
		public String getExternalFileName() {
			return mExternalFileName;
		}
		public void setExternalFileName(String pExternalFileName) {
			mExternalFileName = pExternalFileName;
		}
		public String getTitle() {
			return mTitle;
		}
		public void setTitle(String pTitle) {
			mTitle = pTitle;
		}
		public IExternalDocumentOwnerDBKey getDocumentOwnerKey() {
			return mDocumentOwnerKey;
		}
		public void setDocumentOwnerKey(
				IExternalDocumentOwnerDBKey pDocumentOwnerKey) {
			mDocumentOwnerKey = pDocumentOwnerKey;
		}
		public BlobDBKey getBlobKey() {
			return mBlobKey;
		}
		public void setBlobKey(BlobDBKey pBlobKey) {
			mBlobKey = pBlobKey;
		}

		/**
		 * @return String[]
		 */
		public String[] getTags() {
			return mTags;
		}

		/**
		 * @param tags
		 *            String[]
		 */
		public void setTags(String[] tags) {
			mTags = tags;
		}

	}
	
	/**
	 * Pairs an existing document key with a target owner key for copyExternalDocument; the
	 * manager's extended key is the payload.
	 */
	public static class CopyExternalDocumentCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private ExternalDocumentDBKey mDocKey;
		private IExternalDocumentOwnerDBKey mDocumentOwnerKey;
		
		
		public CopyExternalDocumentCR() {
			super();
		}

		/**
		 * @param pDocKey
		 *            ExternalDocumentDBKey
		 * @param pDocumentOwnerKey
		 *            IExternalDocumentOwnerDBKey
		 */
		public CopyExternalDocumentCR(ExternalDocumentDBKey pDocKey, IExternalDocumentOwnerDBKey pDocumentOwnerKey) {
			super();
			mDocKey = pDocKey;
			mDocumentOwnerKey = pDocumentOwnerKey;
		}

		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			ExternalDocumentExtendedDBKey key = pServerLocal.getUtilityManager().copyExternalDocument(this);
			return new RequestResponse(key);
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return IExternalDocumentOwnerDBKey
		 */
		public IExternalDocumentOwnerDBKey getDocumentOwnerKey() {
			return mDocumentOwnerKey;
		}

		/**
		 * @param pDocumentOwnerKey
		 *            IExternalDocumentOwnerDBKey
		 */
		public void setDocumentOwnerKey(
				IExternalDocumentOwnerDBKey pDocumentOwnerKey) {
			mDocumentOwnerKey = pDocumentOwnerKey;
		}

		/**
		 * @return ExternalDocumentDBKey
		 */
		public ExternalDocumentDBKey getDocKey() {
			return mDocKey;
		}

		/**
		 * @param pDocKey
		 *            ExternalDocumentDBKey
		 */
		public void setDocKey(ExternalDocumentDBKey pDocKey) {
			mDocKey = pDocKey;
		}

	}

	public static class ReadExternalDocumentKeysForOwnerCR extends
			ClientRequest {
		static final long serialVersionUID = 0;
		
		private IExternalDocumentOwnerDBKey mOwnerKey;
		private String[] mTags;
		
		public ReadExternalDocumentKeysForOwnerCR() {
			super();
		}
		
		/**
		 * @param pOwnerKey IExternalDocumentOwnerDBKey
		 */
		public ReadExternalDocumentKeysForOwnerCR(IExternalDocumentOwnerDBKey pOwnerKey) {
			// Leaves mTags null; what a null tag array means is decided by
			// getExternalDocumentKeys, not here.
			mOwnerKey = pOwnerKey; 
		}
		
		/**
		 * @param pOwnerKey IExternalDocumentOwnerDBKey
		 * @param pTags String[]
		 */
		public ReadExternalDocumentKeysForOwnerCR(IExternalDocumentOwnerDBKey pOwnerKey, String[] pTags) {
			mOwnerKey = pOwnerKey;
			mTags = pTags;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The whole request goes to the manager, so both the owner key and the tags are read
			// from it; the returned array of extended keys is the payload.
			ExternalDocumentExtendedDBKey[] keys = pServerLocal.getUtilityManager().getExternalDocumentKeys(this);
			return new RequestResponse(keys);
		}
	
		
		/**
		 * @return IExternalDocumentOwnerDBKey
		 */
		public IExternalDocumentOwnerDBKey getOwnerKey() {
			return mOwnerKey;
		}

		/**
		 * @param pOwnerKey IExternalDocumentOwnerDBKey
		 */
		public void setOwnerKey(IExternalDocumentOwnerDBKey pOwnerKey) {
			mOwnerKey = pOwnerKey;
		}

		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}

		/**
		 * @return String[]
		 */
		public String[] getTags() {
			return mTags;
		}

		/**
		 * @param tags
		 *            String[]
		 */
		public void setTags(String[] tags) {
			mTags = tags;
		}

	}
	
	/**
	 * Sends an ExternalDocumentExtendedDBKey for updating; the accessors are named getDoc and
	 * setDoc even though the field is mDocKey.
	 */
	public static class UpdateExternalDocumentCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		ExternalDocumentExtendedDBKey mDocKey;
		
		public UpdateExternalDocumentCR() {
			super();
		}
		/**
		 * @param pKey
		 *            ExternalDocumentExtendedDBKey
		 */
		public UpdateExternalDocumentCR(ExternalDocumentExtendedDBKey pKey) {
			super();
			mDocKey = pKey;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The manager's return value, not the sent key, is what the client receives.
			return new RequestResponse(pServerLocal.getUtilityManager().updateExternalDocument(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}


		/**
		 * @return ExternalDocumentExtendedDBKey
		 */
		public ExternalDocumentExtendedDBKey getDoc() {
			return mDocKey;
		}

		/**
		 * @param pKey
		 *            ExternalDocumentExtendedDBKey
		 */
		public void setDoc(ExternalDocumentExtendedDBKey pKey) {
			mDocKey = pKey;
		}
	}

	/**
	 * Pairs a document key with a blob key for updateExternalDocumentBlob; both are read from the
	 * request by the manager.
	 */
	public static class UpdateExternalDocumentBlobCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		ExternalDocumentExtendedDBKey mDocKey;
		BlobDBKey mBlobKey;
		
		public UpdateExternalDocumentBlobCR() {
			super();
		}
		/**
		 * @param pDocKey
		 *            ExternalDocumentExtendedDBKey
		 * @param pBlobKey
		 *            BlobDBKey
		 */
		public UpdateExternalDocumentBlobCR(ExternalDocumentExtendedDBKey pDocKey, BlobDBKey pBlobKey) {
			super();
			mDocKey = pDocKey;
			mBlobKey = pBlobKey;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The result of updateExternalDocumentBlob is returned as the payload.
			return new RequestResponse(pServerLocal.getUtilityManager().updateExternalDocumentBlob(this));
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}


		/**
		 * @return BlobDBKey
		 */
		public BlobDBKey getBlobKey() {
			return mBlobKey;
		}

		/**
		 * @param pBlobKey
		 *            BlobDBKey
		 */
		public void setBlobKey(BlobDBKey pBlobKey) {
			mBlobKey = pBlobKey;
		}

		/**
		 * @return ExternalDocumentExtendedDBKey
		 */
		public ExternalDocumentExtendedDBKey getDocKey() {
			return mDocKey;
		}

		/**
		 * @param pDocKey
		 *            ExternalDocumentExtendedDBKey
		 */
		public void setDocKey(ExternalDocumentExtendedDBKey pDocKey) {
			mDocKey = pDocKey;
		}
	}
	
	/**
	 * Sends a blob key to grabBlob; the Long that the manager returns is the payload.
	 */
	public static class GrabBlobCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		BlobDBKey mKey;
	
		public GrabBlobCR() {
			super();
		}
		
		/**
		 * @param pKey
		 *            BlobDBKey
		 */
		public GrabBlobCR(BlobDBKey pKey) {
			super();
			mKey = pKey;
		}
	
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The result is held as a boxed Long and passed straight to RequestResponse.
			Long length = pServerLocal.getUtilityManager().grabBlob(this);
			return new RequestResponse(length);
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	
		/**
		 * @return BlobDBKey
		 */
		public BlobDBKey getKey() {
			return mKey;
		}
		/**
		 * @param key BlobDBKey
		 */
		public void setKey(BlobDBKey key) {
			mKey = key;
		}
	}
	
	/**
	 * Sends a blob key to releaseBlob; it returns no payload and reports LL_READ_ONLY.
	 */
	public static class ReleaseBlobCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		BlobDBKey mKey;
		
		public ReleaseBlobCR() {
			super();
		}
		/**
		 * @param pKey
		 *            BlobDBKey
		 */
		public ReleaseBlobCR(BlobDBKey pKey) {
			super();
			mKey = pKey;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			pServerLocal.getUtilityManager().releaseBlob(this);
			return new RequestResponse();
		}
		
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	
		/**
		 * @return BlobDBKey
		 */
		public BlobDBKey getKey() {
			return mKey;
		}

		/**
		 * @param key
		 *            BlobDBKey
		 */
		public void setKey(BlobDBKey key) {
			mKey = key;
		}

	}
	
	/**
	 * Starts a blob from a first byte portion. The manager returns a BlobDBKey, the same key type
	 * that the append, grab, read and release requests take.
	 */
	public static class CreateBlobCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		/**
		 * Set only by the constructor and never by a setter, so a request built with the
		 * no-argument constructor carries a null portion.
		 */
		byte[] mPortion;
	
		
		public CreateBlobCR() {
			super();
		}
		
		/**
		 * @param pPortion
		 *            byte[]
		 */
		public CreateBlobCR(byte[] pPortion) {
			super();
			// No copy is taken; the array passed in is the one the request holds.
			mPortion=pPortion;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// createBlob reads the portion through getPortion, and the key it returns becomes the
			// payload.
			BlobDBKey key = pServerLocal.getUtilityManager().createBlob(this);
			return new RequestResponse(key);
		}
		
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
		public byte[] getPortion() {
			return mPortion;
		}
	}
	
	public static class AppendBlobPortionCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		BlobDBKey mKey;
		/**
		 * The bytes to add to the blob named by mKey; like CreateBlobCR's portion, this field has
		 * a getter but no setter.
		 */
		byte[] mPortion;
	
		public AppendBlobPortionCR() {
			super();
		}
		/**
		 * @param pKey
		 *            BlobDBKey
		 * @param pPortion
		 *            byte[]
		 */
		public AppendBlobPortionCR(BlobDBKey pKey, byte[] pPortion) {
			super();
			mKey = pKey;
			mPortion=pPortion;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// appendContentToBlob reads both fields from the request; the response has no payload.
			pServerLocal.getUtilityManager().appendContentToBlob(this);
			return new RequestResponse();
		}
		
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
		/**
		 * @return BlobDBKey
		 */
		public BlobDBKey getKey() {
			return mKey;
		}
		
		/**
		 * @param key BlobDBKey
		 */
		public void setKey(BlobDBKey key) {
			mKey = key;
		}
	
		/**
		 * @return byte[]
		 */
		public byte[] getPortion() {
			return mPortion;
		}
	
	}
	
	public static class ReadBlobPortionCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		BlobDBKey mKey;
		/**
		 * The offset is a long and the length an int, so offsets can exceed Integer.MAX_VALUE,
		 * while a single request asks for at most Integer.MAX_VALUE. Nothing here rejects negative
		 * values.
		 */
		long mStartPostion;
		int mLength;
	
		public ReadBlobPortionCR() {
			super();
		}
		/**
		 * @param pKey
		 *            BlobDBKey
		 * @param pStartPostion
		 *            long
		 * @param pLength
		 *            int
		 */
		public ReadBlobPortionCR(BlobDBKey pKey, long pStartPostion, int pLength) {
			super();
			mKey = pKey;
			mStartPostion=pStartPostion;
			mLength=pLength;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// getBlobPortion reads the key, start and length from the request; the BlobPortion it
			// returns is the payload.
			BlobPortion portion = pServerLocal.getUtilityManager().getBlobPortion(this);
			return new RequestResponse(portion);
		}
	
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	
	
		/**
		 * @return BlobDBKey
		 */
		public BlobDBKey getKey() {
			return mKey;
		}

		/**
		 * @param key
		 *            BlobDBKey
		 */
		public void setKey(BlobDBKey key) {
			mKey = key;
		}
		/**
		 * @return int
		 */
		public int getLength() {
			return mLength;
		}
		/**
		 * @param length int
		 */
		public void setLength(int length) {
			mLength = length;
		}
		/**
		 * @return long
		 */
		public long getStartPostion() {
			return mStartPostion;
		}
		/**
		 * @param startPostion
		 *            long
		 */
		public void setStartPostion(long startPostion) {
			mStartPostion = startPostion;
		}
	}

	/**
	 * Carries every value needed to create a code type, including an array of procedure code
	 * translations, and returns the created CodeType.
	 */
	public static class CreateCodeTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		private ICodeTypeDBKey mCodeKey;
		private ArchiveStatus mCodeStatus;
		private String mCodeName;
		private String mCodeDescription;
		private boolean mPreAuthFramework;
		private boolean mProduct;
		private String mFeeCode;
		/**
		 * Held by reference. The no-argument constructor leaves this and the other reference
		 * fields null, while the two booleans start false.
		 */
		private ProcedureCodeTranslation[] mCodeTranslations;
		
		public CreateCodeTypeCR() {
		}
		/**
		 * @param pCodeKey
		 *            ICodeTypeDBKey
		 * @param pCodeStatus
		 *            ArchiveStatus
		 * @param pCodeName
		 *         			String
		 * @param pCodeDescription
		 *         			String
		 * @param pPreAuthFramework
		 *         			boolean
		 * @param pProduct
		 * 		 			boolean
		 * @param pFeeCode
		 * 					String	
		 * @param pCodeTranslations 
		 * 					ProcedureCodeTranslation[]	
		 */
		public CreateCodeTypeCR(ICodeTypeDBKey pCodeKey, ArchiveStatus pCodeStatus, String pCodeName,  
				String pCodeDescription, boolean pPreAuthFramework, boolean pProduct, String pFeeCode,
				ProcedureCodeTranslation[] pCodeTranslations) {
			mCodeKey = pCodeKey;
			mCodeStatus = pCodeStatus;
			mCodeName = pCodeName;
			mCodeDescription = pCodeDescription;
			mPreAuthFramework = pPreAuthFramework;
			mProduct = pProduct;
			mFeeCode = pFeeCode;
			mCodeTranslations = pCodeTranslations;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// createCodeType reads every field through the getters and returns a CodeType, which
			// is sent back as the payload.
			CodeType contr = pServerLocal.getUtilityManager().createCodeType(this);
			return new RequestResponse(contr);
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return String
		 */
		public String getCodeDescription() {
			return mCodeDescription;
		}
		/**
		 * @param pCodeDescription String
		 */
		public void setCodeDescription(String pCodeDescription) {
			mCodeDescription = pCodeDescription;
		}
		/**
		 * @return ICodeTypeDBKey
		 */
		public ICodeTypeDBKey getCodeKey() {
			return mCodeKey;
		}
		/**
		 * @param pCodeKey ICodeTypeDBKey
		 */
		public void setCodeKey(ICodeTypeDBKey pCodeKey) {
			mCodeKey = pCodeKey;
		}
		/**
		 * @return String
		 */
		public String getCodeName() {
			return mCodeName;
		}
		/**
		 * @param pCodeName
		 *         	String
		 */
		public void setCodeName(String pCodeName) {
			mCodeName = pCodeName;
		}
		/**
		 * @return ArchiveStatus
		 */
		public ArchiveStatus getCodeStatus() {
			return mCodeStatus;
		}
		/**
		 * @param pCodeStatus
		 *            ArchiveStatus
		 */
		public void setCodeStatus(ArchiveStatus pCodeStatus) {
			mCodeStatus = pCodeStatus;
		}
		/**
		 * @return boolean
		 */
		public boolean isPreAuthFramework() {
			return mPreAuthFramework;
		}
		/**
		 * @param pPreAuthFramework
		 *         			boolean
		 */
		public void setPreAuthFramework(boolean pPreAuthFramework) {
			mPreAuthFramework = pPreAuthFramework;
		}	
		/**
		 * @return String
		 */
		public String getFeeCode() {
			return mFeeCode;
		}
		/**
		 * @param pFeeCode String
		 */
		public void setFeeCode(String pFeeCode) {
			mFeeCode = pFeeCode;
		}		
		/**
		 * @return boolean
		 */
		public boolean isProduct() {
			return mProduct;
		}
		/**
		 * @param pProduct
		 *         			boolean
		 */
		public void setProduct(boolean pProduct) {
			mProduct = pProduct;
		}	
		public ProcedureCodeTranslation[] getCodeTranslations() {
			return mCodeTranslations;
		}
		public void setCodeTranslations(ProcedureCodeTranslation[] pCodeTranslations) {
			mCodeTranslations = pCodeTranslations;
		}
	}
	
	/**
	 * Bulk import of parsed code values for one code type; mUpdateType is expected to hold one of
	 * the three constants declared below.
	 */
	public static class ImportCodeTypesCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		
		/**
		 * Allowed values for mUpdateType. The field is a plain byte, so nothing here stops other
		 * values, and the no-argument constructor leaves it at 0, which equals UPDATE_ALL.
		 */
		public static final byte UPDATE_ALL = 0;
		public static final byte IGNORE = 1;
		public static final byte REJECT = 2;

		
		private ICodeTypeDBKey mCodeKey;
		private ArchiveStatus mCodeStatus;
		private byte mUpdateType;
		/**
		 * Rows of strings passed through to importCodeTypes unchanged; their layout is whatever
		 * the manager expects.
		 */
		private String[][] mParsedCodeValues;
		
		public ImportCodeTypesCR() {
		}
		/**
		 * @param pCodeKey
		 *            ICodeTypeDBKey
		 * @param pCodeStatus
		 *            ArchiveStatus
		 * @param pUpdateType
		 *         			byte
		 * @param pParsedCodeValues
		 *         			String[][]
		 */
		public ImportCodeTypesCR(ICodeTypeDBKey pCodeKey, ArchiveStatus pCodeStatus, byte pUpdateType,  
				String[][] pParsedCodeValues) {
			mCodeKey = pCodeKey;
			mCodeStatus = pCodeStatus;
			mUpdateType = pUpdateType;
			mParsedCodeValues = pParsedCodeValues;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Any value that importCodeTypes returns is discarded; the client gets an empty
			// response on success.
			pServerLocal.getUtilityManager().importCodeTypes(this);
			return new RequestResponse();
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}

		/**
		 * @return ICodeTypeDBKey
		 */
		public ICodeTypeDBKey getCodeKey() {
			return mCodeKey;
		}
		/**
		 * @param pCodeKey ICodeTypeDBKey
		 */
		public void setCodeKey(ICodeTypeDBKey pCodeKey) {
			mCodeKey = pCodeKey;
		}
		/**
		 * @return ArchiveStatus
		 */
		public ArchiveStatus getCodeStatus() {
			return mCodeStatus;
		}
		/**
		 * @param pCodeStatus
		 *         	ArchiveStatus
		 */
		public void setCodeStatus(ArchiveStatus pCodeStatus) {
			mCodeStatus = pCodeStatus;
		}
		/**
		 * @return String[][]
		 */
		public String[][] getParsedCodeValues() {
			return mParsedCodeValues;
		}
		/**
		 * @param namesAndDescriptions
		 *            String[][]
		 */
		public void setParsedCodeValues(String[][] namesAndDescriptions) {
			mParsedCodeValues = namesAndDescriptions;
		}
		/**
		 * @return byte
		 */
		public byte getUpdateType() {
			return mUpdateType;
		}
		/**
		 * @param pUpdateType
		 *         			byte
		 */
		public void setUpdateType(byte pUpdateType) {
			mUpdateType = pUpdateType;
		}
	}
	
	/**
	 * Sends a complete CodeType to updateCodeType; the CodeType that the manager returns is the
	 * payload.
	 */
	public static class UpdateCodeTypeCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		CodeType mCodeType;
	
		public UpdateCodeTypeCR() {
			super();
		}
		/**
		 * @param pCodeType
		 *         	CodeType
		 */
		public UpdateCodeTypeCR(CodeType pCodeType) {
			super();
			mCodeType = pCodeType;
		}
		
		/**
		 * @param pServerLocal
		 *         	DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			CodeType type = pServerLocal.getUtilityManager().updateCodeType(this);
			return new RequestResponse(type);
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	
		/**
		 * @return CodeType
		 */
		public CodeType getCodeType() {
			return mCodeType;
		}
		/**
		 * @param codeType
		 *            CodeType
		 */
		public void setCodeType(CodeType codeType) {
			mCodeType = codeType;
		}
	}

	/**
	 * Combines a code type key with a criteria string for queryCodeTypes, which answers with an
	 * array of CodeType.
	 */
	public static class QueryCodeTypesCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		ICodeTypeDBKey mKey;
		String mQueryCriteria;
	
		public QueryCodeTypesCR() {
			super();
		}
		
		/**
		 * @param pKey
		 *            ICodeTypeDBKey
		 * @param pQueryCriteria
		 *            String
		 */
		public QueryCodeTypesCR(ICodeTypeDBKey pKey, String pQueryCriteria) {
			super();
			mKey = pKey;
			mQueryCriteria = pQueryCriteria;
		}
		
		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The whole request goes to the manager, so the key and criteria are read through the
			// getters.
			CodeType[] codes = pServerLocal.getUtilityManager().queryCodeTypes(this);
			return new RequestResponse(codes);
		}
	
		/*
		 * Logging level set to 2
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
		/**
		 * @return ICodeTypeDBKey
		 */
		public ICodeTypeDBKey getKey() {
			return mKey;
		}
		/**
		 * @param pKey
		 *         	ICodeTypeDBKey
		 */
		public void setKey(ICodeTypeDBKey pKey) {
			mKey = pKey;
		}
		/**
		 * @return String
		 */
		public String getQueryCriteria() {
			return mQueryCriteria;
		}
		/**
		 * @param pQueryCriteria
		 *            String
		 */
		public void setQueryCriteria(String pQueryCriteria) {
			mQueryCriteria = pQueryCriteria;
		}		
	}
	
	/**
	 * Sends a code type key to readActiveCodeTypes and returns the resulting CodeType array.
	 */
	public static class RetrieveActiveCodeTypesCR extends ClientRequest {
		static final long serialVersionUID = 0;
		
		ICodeTypeDBKey mKey;
	
		public RetrieveActiveCodeTypesCR() {
			super();
		}
		/**
		 * @param pKey
		 *         	ICodeTypeDBKey
		 */
		public RetrieveActiveCodeTypesCR(ICodeTypeDBKey pKey) {
			super();
			mKey = pKey;
		}
		
		/**
		 * @param pServerLocal
		 *         	DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			CodeType[] codes = pServerLocal.getUtilityManager().readActiveCodeTypes(this);
			return new RequestResponse(codes);
		}
	
		/*
		 * Logging level set to 4
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
	
		/**
		 * @return ICodeTypeDBKey
		 */
		public ICodeTypeDBKey getKey() {
			return mKey;
		}
		/**
		 * @param pKey
		 *            ICodeTypeDBKey
		 */
		public void setKey(ICodeTypeDBKey pKey) {
			mKey = pKey;
		}		
	}
	
	/**
	 * Runs several requests in one round trip, in array order, and returns an array of their
	 * responses.
	 */
	public static class DoMultipleCR extends ClientRequest {
		static final long serialVersionUID = 0;

		/**
		 * Must be non-null before process or getLoggingLevel runs, because both read its length;
		 * the no-argument constructor leaves it null.
		 */
		private ClientRequest[] mRequests;
		
		public DoMultipleCR() { // default constructor
		}

		public DoMultipleCR(ClientRequest[] pRequests) {
			mRequests = pRequests;
		}

		/**
		 * @param pServerLocal
		 *            DatabaseServerLocal
		 * @throws PersistenceException
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// The result array matches the batch: three requests give an array of length three,
			// with slot i holding the response to request i.
			RequestResponse [] responses = new RequestResponse[mRequests.length];
			for (int i=0 ; i<responses.length ; i++) {
				ClientRequest request = mRequests[i];
				// Each sub-request is forced into this request's clinic scope, overwriting any
				// clinic key it was built with, so one batch cannot mix clinics.
				request.setClinicKey(getClinicKey());
				// The one-argument process is called, so a request whose work lives in another
				// overload, such as DropAllClientSessionsCR, throws here and ends the batch.
				RequestResponse response = request.process(pServerLocal);
				// The first failed response is returned alone, so the caller sees none of the
				// earlier successes and later requests never run; nothing in this loop undoes work
				// that earlier requests already did.
				if (!response.isOkay())
					return response;
				responses[i] = response;
			}
			// Reached only when every entry succeeded, with the nested response array as the
			// payload. An empty batch ends here with an empty array.
			return new RequestResponse(responses);
		}
		/**
		 * @return int
		 */
		@Override
		public int getLoggingLevel()
		{
			// Starts from LL_READ_ONLY and keeps the smallest level seen. With the values stated
			// in the comments above, a read (4) plus a delete (2) gives 2, and an empty batch
			// gives LL_READ_ONLY.
			int logLevel=LL_READ_ONLY;
			for (int i=0 ; i<mRequests.length ; i++) {
				int nextLogLevel = mRequests[i].getLoggingLevel();
				// Returning at once makes LL_LOGON_LOGOFF take priority whatever its numeric value
				// is compared with the others.
				if (nextLogLevel == LL_LOGON_LOGOFF)
					return LL_LOGON_LOGOFF;
				if (nextLogLevel < logLevel)
					logLevel = nextLogLevel;
			}
			return logLevel;
		}
		/**
		 * @return ClientRequest[]
		 */
		public ClientRequest[] getRequests() {
			return mRequests;
		}
		/**
		 * @param pRequests ClientRequest[]
		 */
		public void setRequests(ClientRequest[] pRequests) {
			mRequests = pRequests;
		}
	}

	/**
	 * Ends one client session, chosen by its numeric id, through the SessionManager singleton; the
	 * DatabaseServerLocal argument is not used.
	 */
	public static class DropClientSessionCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		private int mDropSessionID;
		
		public DropClientSessionCR(int pDropSessionID)
		{
			mDropSessionID = pDropSessionID;
		}
		
		public DropClientSessionCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// SessionManager builds the response itself, so its status reaches the client
			// unchanged.
			return SessionManager.getManager().dropClientSession(mDropSessionID);
		}

		/**
		 * @return int
		 */
		public int getDropSessionID() {
			return mDropSessionID;
		}

		/**
		 * @param dropSessionID int
		 */
		public void setDropSessionID(int dropSessionID) {
			mDropSessionID = dropSessionID;
		}
	}
	
	/**
	 * Asks SessionManager whether server management is permitted; the answer is the payload, and
	 * the server argument is not used.
	 */
	public static class CheckAuthForServerManagementCR extends ClientRequest
	{
		/**
		 * This class uses a private 1L where its siblings use a package-level 0; each class's
		 * value is independent of the others.
		 */
		private static final long serialVersionUID = 1L;

		public CheckAuthForServerManagementCR()
		{
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			return new RequestResponse(SessionManager.getManager().hasServerManagementPermissions());
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}
	}
	
	/**
	 * Queries server status
	 */
	public static class QueryServerStatusCR extends ClientRequest {

		static final long serialVersionUID = 0;
		/**
		 * Cap passed to getServerStatus; the no-argument constructor leaves it at 0.
		 */
		private int mMaxEventStatusEntries;

		public QueryServerStatusCR(int pMaxEventStatusEntries)
		{
			mMaxEventStatusEntries = pMaxEventStatusEntries;
		}
		
		public QueryServerStatusCR()
		{
		}

		/**
		 * @return int
		 */
		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		/**
		 * The server argument is ignored.
		 * 
		 * @param pSchedulingServer
		 *            DatabaseServerLocal
		 * @return RequestResponse
		 */
		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// Reads the status through the SessionManager singleton, using the caller's cap, and
			// returns it as the payload.
			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(mMaxEventStatusEntries);
			return new RequestResponse(serverStatus);
		}

		/**
		 * @return int
		 */
		public int getMaxEventStatusEntries() {
			return mMaxEventStatusEntries;
		}

		/**
		 * @param maxEventStatusEntries
		 *            int
		 */
		public void setMaxEventStatusEntries(int maxEventStatusEntries) {
			mMaxEventStatusEntries = maxEventStatusEntries;
		}
	}
	
	public static class OpenDatabaseCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		/**
		 * One string carries both the database name and the host; it is passed to SessionManager
		 * unparsed.
		 */
		private String mDbNameAndHost;
		
		public OpenDatabaseCR(String pDbNameAndHost)
		{
			mDbNameAndHost = pDbNameAndHost;
		}
		
		public OpenDatabaseCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// The manager's response is checked first; on failure it is returned untouched and no
			// status is read.
			RequestResponse response = SessionManager.getManager().openDatabaseServer(mDbNameAndHost);
			if (! response.isOkay())
				return response;

			
			// On success the open response is replaced by a status snapshot capped at 10 entries.
			// All five database-changing requests here use this fixed cap, whereas
			// QueryServerStatusCR lets the caller choose it.
			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(10);
			response = new RequestResponse(serverStatus);
			return response;
		}
	}
	
	public static class UpdateDatabaseCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private String mDbNameAndHost;
		/**
		 * The locking-policy flag sent with the name to updateDatabaseServer; it defaults to false
		 * under the no-argument constructor.
		 */
		private boolean mAggressiveLockingPolicyEnable;
		
		public UpdateDatabaseCR(String pDbNameAndHost, boolean pIsAggressiveLockingPolicyEnable)
		{
			mAggressiveLockingPolicyEnable = pIsAggressiveLockingPolicyEnable;
			mDbNameAndHost = pDbNameAndHost;
		}
		
		public UpdateDatabaseCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// Follows the same pattern as OpenDatabaseCR: a failed response is passed back, and
			// success is answered with the capped status.
			RequestResponse response = SessionManager.getManager().updateDatabaseServer(mDbNameAndHost, mAggressiveLockingPolicyEnable);
			if (! response.isOkay())
				return response;

			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(10);
			response = new RequestResponse(serverStatus);
			return response;
		}

		/**
		 * @return boolean
		 */
		public boolean isAggressiveLockingPolicyEnable() {
			return mAggressiveLockingPolicyEnable;
		}

		/**
		 * @param aggressiveLockingPolicyEnable
		 *            boolean
		 */
		public void setAggressiveLockingPolicyEnable(
				boolean aggressiveLockingPolicyEnable) {
			mAggressiveLockingPolicyEnable = aggressiveLockingPolicyEnable;
		}
	}
	
	/**
	 * Close counterpart, following the same check-then-status pattern.
	 */
	public static class CloseDatabaseCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private String mDbNameAndHost;
		
		public CloseDatabaseCR(String pDbNameAndHost)
		{
			mDbNameAndHost = pDbNameAndHost;
		}
		
		public CloseDatabaseCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// closeDatabaseServer gets only the name-and-host string; there is no getter for it,
			// so only the constructor sets it.
			RequestResponse response = SessionManager.getManager().closeDatabaseServer(mDbNameAndHost);
			if (! response.isOkay())
				return response;

			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(10);
			response = new RequestResponse(serverStatus);
			return response;
		}
	}
	
	/**
	 * Adds a database server together with its locking-policy flag, then answers with the capped
	 * status.
	 */
	public static class AddDatabaseCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private String mDbNameAndHost;
		private boolean mAggressiveLockingPolicyEnable;
		
		public AddDatabaseCR(String pDbNameAndHost, boolean pIsAggressiveLockingPolicyEnable)
		{
			mDbNameAndHost = pDbNameAndHost;
			mAggressiveLockingPolicyEnable = pIsAggressiveLockingPolicyEnable;
		}
		
		public AddDatabaseCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// Both fields reach addDatabaseServer; a failed response returns before any status is
			// read.
			RequestResponse response = SessionManager.getManager().addDatabaseServer(mDbNameAndHost, mAggressiveLockingPolicyEnable);
			if (! response.isOkay())
				return response;

			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(10);
			response = new RequestResponse(serverStatus);
			return response;
		}

		public String getDbNameAndHost() {
			return mDbNameAndHost;
		}

		public void setDbNameAndHost(String pDbNameAndHost) {
			this.mDbNameAndHost = pDbNameAndHost;
		}

		/**
		 * @return boolean
		 */
		public boolean isAggressiveLockingPolicyEnable() {
			return mAggressiveLockingPolicyEnable;
		}

		/**
		 * @param pAggressiveLockingPolicyEnable
		 *            boolean
		 */
		public void setAggressiveLockingPolicyEnable(
				boolean pAggressiveLockingPolicyEnable) {
			this.mAggressiveLockingPolicyEnable = pAggressiveLockingPolicyEnable;
		}
	}
	
	/**
	 * Remove counterpart, using the same check-then-status pattern.
	 */
	public static class RemoveDatabaseCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		private String mDbNameAndHost;
		
		public RemoveDatabaseCR(String pDbNameAndHost)
		{
			mDbNameAndHost = pDbNameAndHost;
		}
		
		public RemoveDatabaseCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// removeDatabaseServer receives the name-and-host string; on success the client gets
			// the capped status instead of this response.
			RequestResponse response = SessionManager.getManager().removeDatabaseServer(mDbNameAndHost);
			if (! response.isOkay())
				return response;

			ServerStatus serverStatus = SessionManager.getManager().getServerStatus(10);
			response = new RequestResponse(serverStatus);
			return response;
		}
	}

	/**
	 * Calls shutdownServer on the singleton and, if that call returns, answers with an empty
	 * response.
	 */
	public static class ShutdownServerCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		public ShutdownServerCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			SessionManager.getManager().shutdownServer();
			return new RequestResponse();
		}
	}

	/**
	 * Drop all client sessions. Only the variant of process() taking a
	 * ClientSession is implemented.
	 */
	public static class DropAllClientSessionsCR extends ClientRequest
	{
		static final long serialVersionUID = 0;
		
		public DropAllClientSessionsCR()
		{
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_LOGON_LOGOFF;
		}

		/**
		 * An overload, not an override: the caller's ClientSession is handed to
		 * dropAllClientSessions, so whatever dispatches requests must call this two-argument form.
		 */
		public RequestResponse process(DatabaseServerLocal pSchedulingServer, ClientSession session) throws PersistenceException
		{
			SessionManager.getManager().dropAllClientSessions(session);
			return new RequestResponse();
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pSchedulingServer) throws PersistenceException
		{
			// The inherited one-argument form always throws, so the request fails if it is reached
			// through that path, including from inside a DoMultipleCR batch.
			throw new RuntimeException("Not Implemented");
		}

	}
	
	/**
	 * Creates an email address type from a name, routed to createEmailAddressType; it is built
	 * like the other type-creation requests.
	 */
	public static class CreateEmailAddressTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		private String mTypeName;
	
		public CreateEmailAddressTypeCR() {
			super();
		}
		/**
		 * @param pTypeName
		 *            String
		 */
		public CreateEmailAddressTypeCR(String pTypeName) {
			super();
			this.mTypeName = pTypeName;
		}
		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Passes itself, so the manager reads the name through getTypeName; its result is the
			// payload.
			return new RequestResponse(pServerLocal.getUtilityManager().createEmailAddressType(this));
		}
	
	
		public String getTypeName() {
			return mTypeName;
		}
	
		public void setTypeName(String pTypeName) {
			mTypeName = pTypeName;
		}
	
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	
	}

	public static class UpdateEmailAddressTypeCR extends ClientRequest {

		static final long serialVersionUID = 0;
		/**
		 * Package-private, like the phone and title update fields, so code in the same package can
		 * set it without the setter.
		 */
		EmailAddressType mType;
	
		public UpdateEmailAddressTypeCR() {
			super();
		}

		public UpdateEmailAddressTypeCR(EmailAddressType pType) {
			super();
			this.mType = pType;
		}

		public EmailAddressType getType() {
			return mType;
		}

		public void setType(EmailAddressType pType) {
			mType = pType;
		}

		@Override
		public RequestResponse process(DatabaseServerLocal pServerLocal) throws PersistenceException {
			// Passes itself to updateEmailAddressType; the manager's return value, not the sent
			// type, is what the client receives.
			return new RequestResponse(pServerLocal.getUtilityManager().updateEmailAddressType(this));
		}
	
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}
	}
}
