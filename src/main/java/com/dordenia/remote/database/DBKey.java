package com.dordenia.remote.database;

import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.remote.util.INamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Key identified by an int ID plus a display name. Subclasses supply the persistent class.
 */
abstract public class DBKey implements Serializable, INamed, IDBKey {
	static final long serialVersionUID = 0L;
	
	//--- STATIC ---//
	
	public static boolean contains(Collection coll, DBKey item) {
		if (get(coll, item)!=null) return true;
		return false;
	}
	
	/**
	 * Removes the instance found in the collection, so remove() sees an element equal to itself.
	 * Only the first match is removed.
	 */
	public static void removeElement(Collection coll, DBKey item) {
		DBKey removeObj = get(coll, item);
		if (removeObj != null) coll.remove(removeObj);
	}
	
	/**
	 * Scans with equals(DBKey), so a match needs the same ID and a class on either side of a
	 * subclass relationship. Elements that are not DBKey are skipped. The collection's own
	 * instance is returned, not the argument.
	 */
	public static DBKey get(Collection coll, DBKey item) {
		Iterator it = coll.iterator();
		while (it.hasNext()) {
			Object counter = it.next();
			if (counter instanceof DBKey) {
				DBKey countKey = (DBKey)counter;
				if (countKey.equals(item)) return countKey;
			}
		}
		return null;
	}
	
	/**
     * Searches the passed array of IDBKeys using equals() to locate a match.
     * If a match is located, that IDBKey instance is returned (null otherwise).
     * 
     * @param dbkeys The IDBKey[] to search
     * @param key The IDBKey to locate in dbkeys[]
     * @return The exact IDBKey instance located within dbkeys[]; otherwise null.
     */
    public static DBKey get(DBKey[] dbkeys, DBKey key) {
    	if (dbkeys==null || dbkeys.length==0 || key==null) return null;
    	for (int i = 0; i < dbkeys.length; i++) {
            // Calling equals on the key lets null array elements simply not match.
            if (key.equals(dbkeys[i])) return dbkeys[i];
        }
    	return null;
    }
    
    /**
     * @param dbkeys The IDBKey[] to search
     * @param key The IDBKey to locate in dbkeys[]
     * @return the element index where IDBKey was found. 
     *         Returns -1 if IDBKey not found.
     */
    public static int indexOf(DBKey[] dbkeys, DBKey key) {
    	if (dbkeys==null || dbkeys.length==0 || key==null) return -1;
    	for (int i = 0; i < dbkeys.length; i++) {
            // Unlike get(), equals is called on each element here, so every element must be
            // non-null.
            if (dbkeys[i].equals(key)) return i;
        }
    	return -1;
    }
    
    /**
     * @param dbkeys The IDBKey List to search
     * @param key The IDBKey to locate in dbkeys
     * @return the element index where IDBKey was found. 
     *         Returns -1 if IDBKey not found.
     */
    public static int indexOf(List<?> dbkeys, DBKey key) {
    	if (dbkeys==null || dbkeys.size()==0 || key==null) return -1;
    	// toArray into a DBKey[] throws ArrayStoreException if the list holds anything that is not
    	// a DBKey.
    	DBKey[] dbkeyArray = new DBKey[dbkeys.size()];
    	dbkeyArray = dbkeys.toArray(dbkeyArray);
    	return indexOf(dbkeyArray, key);
    }

    /**
     * See if keyA is equals to keyB, taking null values into account. 
     * 
     * @param keyA IDBKey used to call equals(), or null
     * @param keyB IDBKey used as equals() argument, or null
     * 
     * @return True if keyA.equals(keyB); else false
     */
    public static boolean equals(IDBKey keyA, IDBKey keyB) {
    	// Two nulls are equal. Otherwise keyA's equals(IDBKey) decides, including its subclass
    	// rule.
    	if (keyA == null) return keyB == null;
    	else return keyA.equals(keyB);
    }

    /**
     * Compare IDBKeys by getName()
     * 
     * @param keyA IDBKey with valid getName()
     * @param keyB IDBKey with valid getName()
     * 
     * @return -1 if keyA < keyB; +1 if keyA > keyB; or zero if getName() matches
     */
    public static int compareNames(IDBKey keyA, IDBKey keyB) {
    	// A null sorts before any key and two nulls compare as 0. For two keys the result is
    	// String.compareTo's value, whose sign carries the order, so both names must be non-null.
    	if (keyA == null) {
    		return keyB == null ? 0 : -1;
    	} else if (keyB == null) {
    		return 1;
    	} else {
    		return keyA.getName().compareTo(keyB.getName());
    	}
    }

    /**
     * Auto-select a halfway reasonable default DBKey match by comparing parameter
     * name with all the names in the DBKeys array. 
     * 
     * @param keys the DBKeys to search
     * @param name the name to match
     * @return the first key whose name matches; otherwise null
     */
    public static <T extends DBKey> T getSelectionByName(T[] keys, String name) {
    	if (name == null || keys == null) {
    		return null;
    	} else {
    		for (T key : keys) {
    			// Calling equals on name tolerates keys with a null name. The first key whose name
    			// matches wins.
    			if (name.equals(key.getName())) return key;
    		}
    	}
    	return null;
    }
    
    /**
     * Auto-select a halfway reasonable default DBKey match by comparing parameter
     * names with all the names in the DBKeys array. 
     * 
     * @param keys the DBKeys to search
     * @param names the names to match, one per result slot
     * @return an array the size of names holding the match for each name
     */
    public static <T extends DBKey> T[] getSelectionByName(T[] keys, String[] names) {
    	if (names == null || keys == null) return null;
    	// The array takes keys' runtime component type so the T[] cast holds at runtime. Its
    	// length is names.length, one slot per name. Slots with no match stay null.
    	T[] selections = (T[]) Array.newInstance(keys.getClass().getComponentType(), names.length);
    	for (int i=0; i<selections.length; i++) {
    		selections[i] = getSelectionByName(keys, names[i]);
    	}
    	return selections;
    }
    
	//--- Instance ---//
	
	private int mID;

	private String mName;
	
	public DBKey(final int idA, final String nameA) {
		mID = idA;
		mName = nameA;
	}
	
	/**
	 * ID stays 0 and name stays null until setID and setName are called.
	 */
	public DBKey() {
		// subclass MUST call setID and setName
	}
	
	@Override
	public int getID() {
		return mID;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public void setID(final int idA) {
		mID = idA;
	}
	
	@Override
	public void setName(final String nameA) {
		mName = nameA;
	}
	
	/**
	 * @param key
	 * @return true if key has the same:
	 *     1. class (or subclass relationship) 
	 *     2. and ID
	 */
 	@Override
 	public boolean equals(IDBKey key) {
 		if (key == null) {
 			return false;	// short circuit a null value -> no comparison action
 		} else {
 			// Equal when the IDs match and either class is assignable from the other. So a
 			// parent-class key and a subclass key with ID 5 are equal here, while equals(Object)
 			// requires the identical class.
 			Class<?> thisClass = getClass();
 			Class<?> keyClass = key.getClass();
 			if (key.getID() == mID && (
 					thisClass.isAssignableFrom(keyClass) ||
 					keyClass.isAssignableFrom(thisClass))) 
 				return true;
 			else
 				return false;
 		}
 	}
 	
 	@Override
 	public boolean equals(DBKey dbKey) {
 		return equals((IDBKey)dbKey);
 	}
	
 	@Override
 	public boolean equals(Object compareObj) {
 		if (compareObj == null) {
 			return false;	// short circuit a null value -> no comparison action
 		} else {
 			Class<?> thisClass = getClass();
 			// The cast cannot fail here, because the class was just checked to be this one.
 			if (compareObj.getClass() == thisClass
 					&& ((DBKey)compareObj).getID() == getID())
 				return true;
 			else
 				return false;
 		}
 	}

	@Override
 	public int hashCode() {
 		// Hashes the ID and the exact class name, the same inputs equals(Object) uses. For
 		// example, ID 42 hashes the string "42" followed by the class name.
 		String toMe = String.valueOf(getID()) + getClass().getName();
 		return toMe.hashCode();
 	}
 	
	@Override    
	abstract public Class<? extends ObjectP> getPersistentClass();

	@Override
	public int compareTo(INamed compareTo) {
		DBKey me = this;
		// The argument must be a DBKey or this throws ClassCastException. Names must be non-null.
		DBKey other = (DBKey)compareTo;
		if (me.equals(other)) {
			return 0;
		} else {
			int nameDiff = me.getName().compareTo(other.getName());
			if (nameDiff == 0) {
				// Keys with the same name order by ID. For example, IDs 7 and 3 give 4.
				return me.getID() - other.getID();
			} else {
				return nameDiff;
			}
		}
	}

	@Override
	public String toString() {
		// A null name prints as "null", as in DBKey[null; 5].
		return String.format("DBKey[%1$s; %2$d]", 
				mName != null ? mName : "null", mID);
	}

}
