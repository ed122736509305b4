/*
 * A serializable snapshot of server health: memory figures, active thread and email queue counts,
 * plus arrays of database states, per-session property maps and database event entries. The full
 * constructor fills every field. Only allocated memory and thread count have setters.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Hashtable;

public class ServerStatus implements Serializable {
	static final long serialVersionUID = 0L;

	private long mAllocatedMemory;
	private long mFreeMemory;
	private long mMaxAllocatedMemory;
	private long mMaxLimitMemory;
	private int mActiveThreadCount;
	private int mEmailQueueSize;
	private ServerDatabaseStatus[] mServerDatabaseStates;
	/**
	 * Each element is a property map keyed by text; values may be any object.
	 */
	private Hashtable<String, Object>[] mClientSessionProperties;
	private DBEventStatusEntry[] mDBEventStatusEntries;

	public ServerStatus(long allocatedMemory, long freeMemory, long maxAllocatedMemory, long maxLimitMemory, int activeThreadCount, int emailQueueSize,
			ServerDatabaseStatus[] serverDatabaseStates, Hashtable<String, Object>[] clientSessionProperties,
			DBEventStatusEntry[] eventStatusEntries) {
		mAllocatedMemory = allocatedMemory;
		mFreeMemory = freeMemory;
		mMaxAllocatedMemory = maxAllocatedMemory;
		mMaxLimitMemory = maxLimitMemory;
		mActiveThreadCount = activeThreadCount;
		mEmailQueueSize = emailQueueSize;
		// The arrays are stored as given and returned as the same references, so a caller's later
		// change to an array shows through this snapshot.
		mServerDatabaseStates = serverDatabaseStates;
		mClientSessionProperties = clientSessionProperties;
		mDBEventStatusEntries = eventStatusEntries;
	}

	/**
	 * Leaves all numbers at zero and all arrays null; only allocated memory and thread count can
	 * be set afterwards.
	 */
	public ServerStatus() {
	}

	public long getAllocatedMemory() {
		return mAllocatedMemory;
	}

	public void setAllocatedMemory(long allocatedMemory) {
		mAllocatedMemory = allocatedMemory;
	}

	public int getActiveThreadCount() {
		return mActiveThreadCount;
	}

	public void setActiveThreadCount(int activeThreadCount) {
		mActiveThreadCount = activeThreadCount;
	}

	public ServerDatabaseStatus[] getServerDatabaseStates() {
		return mServerDatabaseStates;
	}

	public Hashtable<String, Object>[] getClientSessionProperties() {
		return mClientSessionProperties;
	}

	public long getFreeMemory() {
		return mFreeMemory;
	}

	public long getMaxAllocatedMemory() {
		return mMaxAllocatedMemory;
	}

	public long getMaxLimitMemory() {
		return mMaxLimitMemory;
	}

	public int getEmailQueueSize() {
		return mEmailQueueSize;
	}

	public DBEventStatusEntry[] getDBEventStatusEntries() {
		return mDBEventStatusEntries;
	}
}
