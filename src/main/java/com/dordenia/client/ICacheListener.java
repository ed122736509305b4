package com.dordenia.client;

/**
 * Notifies implementors when changes to a client-side cache occur.
 */
public interface ICacheListener {
	/**
	 * Receives the CacheEvent describing a change to the client-side cache.
	 */
	public void cacheChanged(CacheEvent event);
}
