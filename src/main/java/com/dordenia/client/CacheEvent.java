/*
 * Carries one cache change: an event type, UPDATE or RESET, a type key and an item, all set by the
 * constructor, with accessors that view the item as a PersistentObject array or list.
 */
package com.dordenia.client;

import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;

import java.util.Arrays;
import java.util.Collection;

public class CacheEvent 
{
	public static final int UPDATE = 0;
	public static final int RESET = 1;
	
	private int mEventType;
	private IDBKey mTypeKey;
	private Object mItem;
	
	public CacheEvent(int eventType, IDBKey typeKey, Object item)
	{
		mEventType = eventType;
		mTypeKey = typeKey;
		mItem = item;
	}
	
	public int getEventType()
	{
		return mEventType;
	}
	
	public IDBKey getTypeKey()
	{
		return mTypeKey;
	}
	
	public Object getItem()
	{
		return mItem;
	}
	
	public PersistentObject[] getItemAsArray()
	{
		// Null unless the item is a PersistentObject array, which includes a null item.
		return mItem instanceof PersistentObject[] ? (PersistentObject[]) mItem : null;
	}
	
	public Collection<?> getItemAsCollection()
	{
		// The list is a fixed-size view backed by the item array, so writes through it change the
		// item.
		return mItem instanceof PersistentObject[] ? Arrays.asList((PersistentObject[]) mItem) : null;
	}

}
