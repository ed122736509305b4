package com.dordenia.client;

import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.PhoneNumberType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Caches server objects on the client, one array per key class, so every key of the same class
 * shares one entry. The arrays are kept current from database events.
 */
public class ClientCache
	implements IDBEventListener
	{

	/**
	 * Created by the first call to getCache() and then reused.
	 */
	private static ClientCache sCache = null;

	public static ClientCache getCache()
		{
		if (sCache == null)
			{
			sCache = new ClientCache();
			}
		return sCache;
		}

	// key class -> array of items
	private Hashtable<Class<? extends IDBKey>, PersistentObject[]> mObjects =
		new Hashtable<Class<? extends IDBKey>, PersistentObject[]>(89);
	private ArrayList<ICacheListener> mListeners = new ArrayList<ICacheListener>();

	private ClientCache()
		{
		// Registering here lets database events reach handle() for as long as the cache exists.
		DBEventPoller.addEventListener(this);
		}

	public void clear()
		{
		mObjects.clear();
		}

	public void reload()
		{
		mObjects.clear();
		// Event type 1 with no key and no items tells listeners that everything was dropped and
		// must be fetched again.
		notifyListeners(new CacheEvent(1, null, null));
		}

	/**
	 * Only cacheable events are applied. A type with nothing cached is skipped, because it will be
	 * read in full from the server when first asked for.
	 */
	public void handle(DBEvent pEvent)
		{
		if (!(pEvent != null && pEvent.isCacheable()))
			{
			return;
			}
		PersistentObject[] cachedItems =
			(PersistentObject[]) getItem(pEvent.getTypeKey(), true);
		if (cachedItems == null)
			{
			return;
			}
		// update() may return a new, longer or shorter array, so the result is stored again.
		// putItem() also re-sorts the array and notifies listeners.
		cachedItems = update(pEvent, cachedItems);
		if (cachedItems != null)
			{
			getCache().putItem(pEvent.getTypeKey(), cachedItems);
			}
		}

	/**
	 * Types 1 and 2 add or replace objects, type 3 removes them, and any other type throws.
	 * Replacements go into the passed array in place. Adds and removes return a new array.
	 */
	private PersistentObject[] update(
		DBEvent pEvent,
		PersistentObject[] pCachedItems)
		{
		IDBKey[] eventKeys = pEvent.getTargetObjectKeys();
		PersistentObject[] eventObjects = pEvent.getTargetObjects();

		PersistentObject[] cachedItems = pCachedItems;
		// nothing to update with
		if (eventKeys == null || eventKeys.length == 0)
			{
			return cachedItems;
			}
		switch (pEvent.getEventType())
			{
			case 1 :
				// fall through
			case 2 :
				{
				// event objects are added or replace older cached copies
				Class<?> itemType = eventObjects[0].getClass();
				// An empty array typed by the first event object's runtime class keeps later
				// copies of the same component type.
				if (cachedItems == null)
					{
					cachedItems =
						(PersistentObject[]) Array.newInstance(itemType, 0);
					}
				for (int i = 0; i < eventObjects.length; i++)
					{
					PersistentObject nextEventObject = eventObjects[i];
					int cacheIndex =
						PersistentObject.indexOf(
							cachedItems,
							nextEventObject);
					if (cacheIndex >= 0)
						{
						// update in place
						PersistentObject cachedItem = cachedItems[cacheIndex];
						// Only a strictly newer last change replaces the cached copy. On equal
						// values the cached object is kept.
						if (nextEventObject.getLastChange()
							> cachedItem.getLastChange())
							{
							cachedItems[cacheIndex] = nextEventObject;
							}
						}
					else
						{
						// add
						PersistentObject[] temp =
							(PersistentObject[]) Array.newInstance(
								itemType,
								cachedItems.length + 1);
						// Appends one item. For example, 3 cached items give a new array of length
						// 4 with the event object at index 3.
						System.arraycopy(
							cachedItems,
							0,
							temp,
							0,
							cachedItems.length);
						temp[cachedItems.length] = nextEventObject;
						cachedItems = temp;
						}
					}
				break;
				}
			case 3 :
				// cached objects matching the event keys are removed
				if (cachedItems == null)
					{
					return cachedItems;
					}
				// Each event key removes at most one cached entry, the one indexOf finds first.
				for (int i = 0; i < eventKeys.length; i++)
					{
					DBKey nextEventKey = (DBKey)eventKeys[i];
					int cachedIndex =
						PersistentObject.indexOf(cachedItems, nextEventKey);
					if (cachedIndex >= 0)
						{
						// The new array keeps the component type of the old one rather than
						// falling back to PersistentObject[].
						Class<?> itemType =
							cachedItems.getClass().getComponentType();
						PersistentObject[] temp =
							(PersistentObject[]) Array.newInstance(
								itemType,
								cachedItems.length - 1);
						// Example: length 5, remove index 2. Indices 0 and 1 are copied, then 3
						// and 4 move to 2 and 3, giving length 4.
						System.arraycopy(
							cachedItems,
							0,
							temp,
							0,
							cachedIndex);
						System.arraycopy(
							cachedItems,
							cachedIndex + 1,
							temp,
							cachedIndex,
							cachedItems.length - cachedIndex - 1);
						cachedItems = temp;
						}
					}
				break;
			default :
				{
				String msg =
					new StringBuilder("ClientCache received invalid event type ")
						.append(pEvent.getEventType())
						.append(" with key ")
						.append(pEvent.getTypeKey()).toString();
				throw new RuntimeException(msg);
				}
			}
		return cachedItems;
		}

	/**
	 * Returns null when nothing is cached for the key's class. Otherwise it returns the cached
	 * array itself, or an Arrays.asList view backed by that same array, so writes through either
	 * reach the cache.
	 */
	public Object getItem(IDBKey pCacheKey, boolean pAsArray)
		{
		PersistentObject[] cachedArray = mObjects.get(pCacheKey.getClass());
		if (cachedArray == null)
			{
			return null;
			}
		else if (pAsArray)
			{
			return cachedArray;
			}
		else
			{
			return Arrays.asList(cachedArray);
			}
		}

	/**
	 * Sorts INamed items by name in the passed array itself, then stores the array and notifies
	 * listeners with type 0. Phone number types sort descending, all others ascending. Arrays of 0
	 * or 1 items are stored unsorted.
	 */
	public void putItem(IDBKey pCacheKey, PersistentObject[] pCachedItems)
		{
		if (pCachedItems.length > 1
			&& pCachedItems[0] instanceof INamed)
			{
			// The sort runs on an INamed[] copy because the cached array is typed as a
			// PersistentObject subclass. The result is copied back into the caller's array.
			INamed[] namedItems = new INamed[pCachedItems.length];
			System.arraycopy(
				pCachedItems,
				0,
				namedItems,
				0,
				pCachedItems.length);
			if (pCachedItems[0] instanceof PhoneNumberType)
				{
				Arrays.sort(namedItems, INamed.BY_NAME_DECENDING);
				}
			else
				{
				Arrays.sort(namedItems, INamed.BY_NAME_ASCENDING);
				}
			System.arraycopy(
				namedItems,
				0,
				pCachedItems,
				0,
				pCachedItems.length);
			}
		mObjects.put(pCacheKey.getClass(), pCachedItems);
		notifyListeners(
			new CacheEvent(0, pCacheKey, pCachedItems));
		}

	/**
	 * Drops the entry without notifying listeners.
	 */
	public void deleteItem(DBKey pCacheKey)
		{
		Class<? extends IDBKey> keyClass = pCacheKey.getClass();
		mObjects.remove(keyClass);
		}

	/**
	 * Register to receive cache changed events
	 * @param pListener
	 */
	public void addCacheListener(ICacheListener pListener)
		{
		mListeners.add(pListener);
		}

	/**
	 * Stop receiving cache changed events
	 * @param pListener
	 */
	public void removeCacheListener(ICacheListener pListener)
		{
		mListeners.remove(pListener);
		}

	/**
	 * Listeners run later on the Swing event thread, from last to first, so a listener can remove
	 * itself without skipping the others. The live list is read, so the set notified is whatever
	 * it holds when the task runs.
	 */
	private void notifyListeners(final CacheEvent pEvent)
		{
		final ArrayList<ICacheListener> listeners = mListeners;
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
					{
					for (int i = listeners.size() - 1; i >= 0; i--)
						{
						ICacheListener next =
							listeners.get(i);
						next.cacheChanged(pEvent);
						}
					}
			});
		}

	/**
	 * Test for need to access the server. For example, caller can
	 * use this method and loadCacheItem to determine if they
	 * need to change the wait cursor.
	 * @param cacheKey
	 * @return
	 */
	public boolean needToAccessServer(IDBKey cacheKey)
		{

		Class<? extends IDBKey> keyClass = cacheKey.getClass();
		Object item = mObjects.get(keyClass);
		// An empty cached array counts as loaded, so only a missing entry causes a server call.
		return (item == null);

		}

	/**
	 * Reload an item. Returns the cached item or a default object
	 * if the return from the server is null.
	 * Remember that the cached result is a PersistentObject[]
	 *
	 * @param cacheKey
	 * @return
	 */
	public Object reloadCacheItem(
		IDBKey cacheKey,
		boolean asArray,
		Object defaultObject)
		{

		// Always asks the server, even when the class is already cached.
		UtilCRG.ReadObjectsCR readObjects = new UtilCRG.ReadObjectsCR(cacheKey, true);
		RequestResponse response = SchedulingClient.issueRequest(readObjects);

		PersistentObject[] cachedArray = reloadCacheItem(response, cacheKey);
		if (cachedArray == null)
			{
			return defaultObject;
			}
		else if (asArray)
			{
			return cachedArray;
			}
		else
			{
			return Arrays.asList(cachedArray);
			}

		}

	/**
	 * Reload recently selected items from cache.
	 * @param cacheKey the key identifying items to load
	 * @param locationKey the clinic location key
	 * @param asArray - true or false
	 * @return Object containing a list of recently selected items for a
	 * clinic location.
	 */
	public Object reloadCacheRecentlySelectedItems(IDBKey cacheKey, ClinicLocationDBKey locationKey, boolean asArray )
		{
		// asArray is also passed into the request.
		UtilCRG.ReadObjectsCR readObjects = new UtilCRG.ReadObjectsCR(cacheKey,asArray,locationKey);
		RequestResponse response = SchedulingClient.issueRequest(readObjects);
		PersistentObject[] cachedArray = reloadCacheItem(response, cacheKey);
		if (asArray)
			{
			return cachedArray;
			}
		else
			{
			return Arrays.asList(cachedArray);
			}
		}

	/**
	 * Confirm that the cache item is loaded. Use the request response
	 * to determine if there is a problem
	 *
	 * @param cacheKey
	 * @return
	 */
	public RequestResponse loadCacheItem(
		IDBKey cacheKey,
		boolean asArray,
		Object defaultObject)
		{

		UtilCRG.ReadObjectsCR readObjects = new UtilCRG.ReadObjectsCR(cacheKey, true);
		RequestResponse response = SchedulingClient.issueRequest(readObjects);
		PersistentObject[] cachedArray = reloadCacheItem(response, cacheKey);
		// Detail is filled in only when the server left it null. A non-null detail is returned
		// exactly as the server sent it.
		if (response.getDetail() == null)
			{
			if (cachedArray == null)
				{
				response.setDetail(defaultObject);
				}
			else
				{
				Object returnItem =
					(asArray) ? cachedArray : Arrays.asList(cachedArray);
				response.setDetail(returnItem);
				}
			}
		return response;

		}

	/**
	 * Force a reload of the cache item, it is not necessary
	 * to call putItem to update the cache
	 *
	 * @param cacheKey
	 * @return The newly loaded cached items
	 */
	public Object reloadCacheItem(IDBKey cacheKey)
		{
		// Returns a List view, or null when neither the server nor the cache has items.
		return reloadCacheItem(cacheKey, false, null);
		}

	/**
	 * On success a non-null result replaces the cache entry (sorted, listeners told) and is
	 * returned. On failure the existing cached array is returned, possibly null. Failures with
	 * result code 9 are not logged.
	 */
	private PersistentObject[] reloadCacheItem(
		RequestResponse response,
		IDBKey cacheKey)
		{
		// get the returned array, save in cache and return to the caller
		if (response.isOkay())
			{
			PersistentObject[] item = (PersistentObject[]) response.getDetail();
			// put the result in the cache. this will replace any existing
			// item for the
			// key type and tell listeners
			if (item != null)
				{
				sCache.putItem(cacheKey, item);
				}
			return item;
			}
		// if error is permission to read, will occur the first time
		// request for a code authorized for an unauthenticated request
		// - it is treated as no codes for internal authorization
		if (response.getResultCode() != RequestResponse.NOT_AUTHORIZED)
			{
			// The message may be a String, a String[] joined one line each, or any other object
			// printed with String.valueOf.
			Object errObj =
				ExceptionHandler.getErrorMessageString(response);
			String msg;
			if (errObj instanceof String)
				{
				msg = (String)errObj;
				}
			else if (errObj instanceof String[])
				{
				StringBuffer buf = new StringBuffer();
				for (String line : (String[]) errObj)
					{
					buf.append(line);
					buf.append(StringUtilities.LINE_SEPARATOR);
					}
				msg = buf.toString();
				}
			else
				{
				msg = String.valueOf(errObj);
				}
			SchedulingClient.printMessage(
				new StringBuilder("ClientCache error: ")
					.append(cacheKey.getClass().getName())
					.append(" ")
					.append(msg)
					.toString());
			}
		// else could not complete the request, return existing cache
		// if cache exists, return it
		return (PersistentObject[]) sCache.getItem(cacheKey, true);

		}

	}
