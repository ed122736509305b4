package com.dordenia.remote.database;

import java.util.Date;

public interface PersistentInterface {
	static final int FULL_COPY = 0;
	static final int KEY_ONLY_COPY = 1;
	
	/**
	 * Sentinel for an unset millisecond timestamp. PersistentObject maps it to and from null.
	 */
	static final long DATE_UNSET = -999999999999999999L;
	/**
	 * ID a PersistentObject holds until one is assigned.
	 */
	static final int ID_UNSET = -1;
	
    public int getID();
    
    public Date getCreationTimeStamp();
    
    public Date getChangeTimeStamp();

    /**
     * Objects are only equal if they are the same class and have the same ID.
     * 
     * @param compareObject
     * @return true if the specified object is equal to this one
     */
    public boolean equals(PersistentInterface compareObject);
}
