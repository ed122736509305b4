/*
 * Holds a persistent type name paired with an int next value, both set once by the constructor and
 * only read back through getters.
 */
package com.dordenia.server.database;

import java.io.Serializable;

public class SequenceNumber implements Serializable
{
    /**
     * Declared explicitly so deserialization checks this fixed value rather than one the JVM would
     * compute from the class.
     */
    static final long serialVersionUID = 0L;
    private String mPersistentType;
    private int mNext;
 
    public SequenceNumber(String persistentType, int next)
    {
        mPersistentType = persistentType;
        mNext = next;
    }
    
    public String getPersistenType()
    {
    	return mPersistentType;
    }
    
    public int getNext()
    {
    	return mNext;
    }
}
