package com.dordenia.remote.database;

import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConvertPersistent;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for persistent objects.
 */
abstract public class PersistentObject implements PersistentInterface, Serializable {
	
	static final long serialVersionUID = 0L;
	
	/**
	 * A null instance sorts before a non-null one. Creation timestamps must be set: an unset one
	 * yields a null Date and compareTo throws.
	 */
	public static final Comparator<PersistentObject> BY_CREATION_DATE_TIME = new Comparator<PersistentObject>() {
		@Override
		public int compare(PersistentObject instanceA, PersistentObject instanceB) {
			if (instanceA == null) return instanceB == null ? 0 : -1;
			else if (instanceB == null) return +1;
			else {
				Date dateA = instanceA.getCreationTimeStamp();
				Date dateB = instanceB.getCreationTimeStamp();
				return dateA.compareTo(dateB);
			}
		}
	};
	
	//--- STATIC ---//
	
		public static boolean contains(Collection coll, PersistentObject item) {
			if (get(coll, item)!=null) return true;
			return false;
		}
		
		/**
		 * Passes the collection's own instance because remove() uses equals(Object). That method
		 * also compares archive status and timestamps, which item may not share.
		 */
		public static void removeElement(Collection coll, PersistentObject item) {
			PersistentInterface rem = get(coll, item);
			if (rem != null) coll.remove(rem);
		}
		
		/**
		 * Matches with equals(PersistentInterface): same exact class and same ID. An element that
		 * implements PersistentInterface but is not a PersistentObject throws ClassCastException.
		 */
		public static PersistentObject get(Collection coll, PersistentObject item) {
			Iterator it = coll.iterator();
			while (it.hasNext()) {
				Object counter = it.next();
				if (counter instanceof PersistentInterface) {
					PersistentObject countKey = (PersistentObject)counter;
					if (countKey.equals(item)) return countKey;
				}
			}
			return null;
		}
		
	    /**
	     * Searches the passed array of IPersistentObjects using equals() to locate a match.
	     * If a match is located, that IPersistentObject instance is returned (null otherwise).
	     * 
	     * @param objs The IPersistentObject[] to search
	     * @param obj The IPersistentObject to locate in objs[]
	     * @return The exact IPersistentObject instance located within objs[]; otherwise null.
	     */
	    public static PersistentObject get(PersistentObject[] objs, PersistentObject obj) {
	    	// Searches from the end, so with duplicates the last match is returned, whereas
	    	// indexOf returns the first. The array and its elements must be non-null.
	    	for (int i=objs.length-1; i>=0; i--) {
	            if (objs[i].equals(obj)) return objs[i];
	        }
	    	return null;
	    }
	    
	    /**
	     * @param objs The IPersistentObject[] to search
	     * @param obj The IPersistentObject to locate in objs[]
	     * @return the element index where IPersistentObject was found. 
	     *         Returns -1 if IPersistentObject not found.
	     */
	    public static int indexOf(PersistentObject[] objs, PersistentObject obj) {
	    	for (int i=0; i<objs.length; i++) {
	            if (objs[i].equals(obj)) return i;
	        }
	    	return -1;
	    }
	    
	    /**
	     * @param objs The IPersistentObject[] to search
	     * @param key The Key to locate in objs[]
	     * @return the element index where Key was found. 
	     *         Returns -1 if Key not found.
	     */
	    public static int indexOf(PersistentObject[] objs, DBKey key) {
	    	// Matches on ID alone, ignoring class, and returns the last matching index.
	    	int objID = key.getID();
	    	for (int i=objs.length-1; i>=0; i--) {
	            if (objs[i].getID() == objID) return i;
	        }
	    	return -1;
	    }
	    
	    /**
	     * @param objs The IPersistentObject List to search
	     * @param key The Key to locate in objs
	     * @return the element index where Key was found. 
	     *         Returns -1 if Key not found.
	     */
	    public static int indexOf(List<?> objs, DBKey key) {
	    	if (objs==null || key==null) return -1;
	    	// The list must hold only PersistentObject instances, or toArray throws
	    	// ArrayStoreException.
	    	PersistentObject[] objArray = new PersistentObject[objs.size()];
	    	objArray = objs.toArray(objArray);
	    	return indexOf(objArray, key);
	    }
		
		public static PersistentObject get(Collection coll, DBKey key) {
			Iterator it = coll.iterator();
			while (it.hasNext()) {
				Object counter = it.next();
				// Matches on ID alone, first in iteration order. The key must be non-null and
				// every element a PersistentObject, otherwise this throws.
				int countID = key.getID();
				PersistentObject pObject = (PersistentObject)counter;
				if (countID == pObject.getID()) return pObject;
			}
			return null;
		}
	    
	    /**
	     * Searches the passed array of IPersistentObjects using DBKey#getID() 
	     * match.  If a match is located, that IPersistentObject instance is returned 
	     * (null otherwise).
	     * 
	     * @param objs The IPersistentObject[] to search
	     * @param key The Key to locate in objs[]
	     * @return The exact IPersistentObject instance located within objs[]; otherwise null.
	     */
	    public static PersistentObject get(PersistentObject[] objs, DBKey key) {
	    	// ID alone, searching from the end, so the last match wins.
	    	int objID = key.getID();
	    	for (int i=objs.length-1; i>=0; i--) {
	            if (objs[i].getID() == objID) return objs[i];
	        }
	    	return null;
	    }
	
	//--- Instance ---//
	
	protected int mID = ID_UNSET;
	
	/**
	 * Milliseconds since the epoch, or DATE_UNSET.
	 */
	private long mCreation = DATE_UNSET;
	
	private long mLastChange = DATE_UNSET;
	
	private long mLastUserChange = DATE_UNSET;
	
	private ArchiveStatus mArchiveStatus;
	
	private UserDBKey mCreatedByUserDBKey;
	
	private UserDBKey mModifiedByUserDBKey;
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.
	 * @param idA ID of this instance
	 * @param archiveStatusA the archive status
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 */
	public PersistentObject(final int idA, 
			final ArchiveStatus archiveStatusA,
			final Date creationA, 
			final Date changeA) {
		
		// ID and status are stored as given. Dates go through setters so that null becomes
		// DATE_UNSET.
		mID = idA;
		mArchiveStatus = archiveStatusA;
		setCreationTimeStamp(creationA);
		setChangeTimeStamp(changeA);
	}
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.
	 * @param idA ID of this instance
	 * @param archiveStatusA the archive status
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 * @param userCreateDBKeyA reference to user that created instance
	 */
	public PersistentObject(final int idA, 
			final ArchiveStatus archiveStatusA,
			final Date creationA, 
			final Date changeA,
			final UserDBKey userCreateDBKeyA ) {
		
		mID = idA;
		mArchiveStatus = archiveStatusA;
		setCreationTimeStamp(creationA);
		setChangeTimeStamp(changeA);
		setCreatedByUserDBKey(userCreateDBKeyA);
	}
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.
	 * @param idA ID of this instance
	 * @param archiveStatusA the archive status
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 * @param userChangeA date the user last modified this instance
	 * @param userCreateDBKeyA reference to user that create this instance
	 * @param userModDBKeyA reference to user that last modified the instance
	 */
	public PersistentObject(final int idA, 
			final ArchiveStatus archiveStatusA,
			final Date creationA, 
			final Date changeA, 
			final Date userChangeA, 
			final UserDBKey userCreateDBKeyA,
			final UserDBKey userModDBKeyA) {
		
		mID = idA;
		mArchiveStatus = archiveStatusA;
		setCreationTimeStamp(creationA);
		setChangeTimeStamp(changeA);
		setUserChangeTimeStamp(userChangeA);
		setCreatedByUserDBKey(userCreateDBKeyA);
		setModifiedByUserDBKey(userModDBKeyA);
	}
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.  Archive
	 * status is presumed to be ACTIVE.
	 * @param idA ID of this instance
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 */
	public PersistentObject(final int idA, 
			final Date creationA, 
			final Date changeA) {
		this(idA, ArchiveStatus.ACTIVE, creationA, changeA);
	}
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.  Archive
	 * status is presumed to be ACTIVE.
	 * @param idA ID of this instance
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 * @param userCreateDBKeyA reference to user that created this instance
	 */
	public PersistentObject(final int idA, 
			final Date creationA, 
			final Date changeA,
			final UserDBKey userCreateDBKeyA) {
		this(idA, ArchiveStatus.ACTIVE, creationA, changeA, userCreateDBKeyA);
	}
	
	/**
	 * Constructor for use by constructors of subclasses or group usage by 
	 * subclasses that do not desire to directly manage their fields.  Archive
	 * status is presumed to be ACTIVE.
	 * @param idA ID of this instance
	 * @param creationA date this instance was created
	 * @param changeA date this instance was last modified
	 * @param userChangeA date the user last changed this instance
	 * @param userCreateDBKeyA reference to user that created this instance
	 * @param userModDBKeyA reference to user that last modified this instance
	 */
	public PersistentObject(final int idA, 
			final Date creationA, 
			final Date changeA, 
			final Date userChangeA,
			final UserDBKey userCreateDBKeyA,
			final UserDBKey userModDBKeyA
			) {
		this(idA, ArchiveStatus.ACTIVE, creationA, changeA, userChangeA, userCreateDBKeyA, userModDBKeyA);
	}
	
	/**
	 * Simple constructor.
	 */
	public PersistentObject() {
		// subclass MUST set mID; it should further set archive status, creation, and 
		// last change dates
	}
		
	/**
	 * @return true if this instance is active (archive status)
	 */
	public boolean isActive() {
		// Archive status must be set. The no-arg constructor leaves it null, and this call then
		// throws.
		return mArchiveStatus.isActive();
	}

	/**
	 * Objects are only equal if they are the same class and have the same ID.
	 * 
	 * @param compareObject
	 * @return true if the specified object is equal to this one
	 */
	public boolean equals(PersistentInterface compareObject) {
		if (compareObject == null) {
			return false;	// short circuit a null value -> no comparison action
		} else {
			Class<?> thisClass = getClass();
			// The class must match exactly, so a subclass instance with the same ID is not equal.
			if (compareObject.getClass() == thisClass
					&& compareObject.getID() == getID())
				return true;
			else
				return false;
		}
	}
	
	/**
	 * @return the Date of the last modification to this instance; null if not set
	 */
	public Date getChangeTimeStamp() {
		// A new Date is returned each call, so changing it does not alter the stored time.
		return mLastChange == DATE_UNSET ? null : new Date(mLastChange);
	}
	
	/**
	 * Set the last change timestamp. Set to DATE_UNSET if a null is supplied.
	 * 
	 * @param newTime time to set as last change.  May be null as alternative
	 * to DATE_UNSET.  Recommend CONVERT toLong() and use setLastChange()
	 */
	protected void setChangeTimeStamp(Date newTime) {
		if (newTime ==  null) {
			mLastChange = DATE_UNSET;
		} else {
			mLastChange = newTime.getTime();
		}
	}
	
	/**
	 * Get the user-based timestamp of the date the user last changed this PersistentObject
	 * 
	 * @return Date of last change according to the User on client; null if undefined.	
	 * @see ConvertPersistent#toDate(long)
	 */
	public Date getUserChangeTimeStamp() {
		// Unlike the other timestamps, this field is converted through ConvertPersistent in both
		// directions.
		return ConvertPersistent.toDate(mLastUserChange);
	}
	
	/**
	 * Set the user-based timestamp of the date the user last changed this PersistentObject
	 * 
	 * @param newTime time to set as last user change.  May be null as alternative
	 * to DATE_UNSET.
	 */
	public void setUserChangeTimeStamp(Date newTime) {
		mLastUserChange = ConvertPersistent.toLong(newTime);
	}
	
	/**
	 * @return the Date of this instance's creation; null if not set
	 */
	public Date getCreationTimeStamp() {
		return mCreation == DATE_UNSET ? null : new Date(mCreation);
	}
	
	/**
	 * Set the creation timestamp. Set to DATE_UNSET if a null is supplied.
	 * 
	 * @param newTime time to set as creation.  May be null as alternative
	 * to DATE_UNSET.  Recommend CONVERT toLong() and use setCreation()
	 */
	private void setCreationTimeStamp(Date newTime) {
		if (newTime ==  null) {
			mCreation = DATE_UNSET;
		} else {
			mCreation = newTime.getTime();
		}
	}

	/**
	 * @return the ID value
	 */
	public int getID() {
		return mID;
	}
	
	/**
	 * Raw value; DATE_UNSET is returned as is, not as null.
	 */
	public long getCreation() {
		return mCreation;
	}
	
	public long getLastChange() {
		return mLastChange;
	}

	/**
	 * Pass DATE_UNSET to mean unset. A value of 0 reads back as the epoch, not as null.
	 */
	public void setCreation(long creation) {
		mCreation = creation;
	}

	public void setID(int iD) {
		mID = iD;
	}

	public void setLastChange(long lastChange) {
		mLastChange = lastChange;
	}

	public ArchiveStatus getArchiveStatus() {
		return mArchiveStatus;
	}

	public void setArchiveStatus(ArchiveStatus archiveStatus) {
		mArchiveStatus = archiveStatus;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals(Object): archive status, creation, ID and last change.
		// The user-change time and user keys are in neither.
		result = prime * result
				+ ((mArchiveStatus == null) ? 0 : mArchiveStatus.hashCode());
		// Folds the long's high 32 bits into the low 32 so both halves affect the hash.
		result = prime * result + (int) (mCreation ^ (mCreation >>> 32));
		result = prime * result + mID;
		result = prime * result + (int) (mLastChange ^ (mLastChange >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Stricter than equals(PersistentInterface): same class and ID but a different status or
		// timestamp is unequal here. Hash-based collections and remove() use this version.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PersistentObject other = (PersistentObject) obj;
		if (mArchiveStatus == null) {
			if (other.mArchiveStatus != null)
				return false;
		} else if (!mArchiveStatus.equals(other.mArchiveStatus))
			return false;
		if (mCreation != other.mCreation)
			return false;
		if (mID != other.mID)
			return false;
		if (mLastChange != other.mLastChange)
			return false;
		return true;
	}
	
	public UserDBKey getCreatedByUserDBKey() {
		return mCreatedByUserDBKey;
	}

	/**
	 * Private: only the constructors set the creating and modifying user keys.
	 */
	private void setCreatedByUserDBKey(UserDBKey userDBKey) {
		mCreatedByUserDBKey = userDBKey;
	}

	public UserDBKey getModifiedByUserDBKey() {
		return mModifiedByUserDBKey;
	}

	private void setModifiedByUserDBKey(UserDBKey userDBKey) {
		mModifiedByUserDBKey = userDBKey;
	}
}
