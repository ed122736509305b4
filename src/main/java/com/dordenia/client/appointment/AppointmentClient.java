/*
 * Client-side static access to appointment types. The full list is cached in ClientCache under a
 * single key, and a second array indexed by type ID gives fast lookups. initialize registers a
 * cache listener that rebuilds that array whenever an appointment-type entry changes, then loads
 * the list. The create, update, delete and read methods send their requests straight to the server
 * through SchedulingClient.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

public class AppointmentClient{
	private static ClientCache sCache;
	
	/**
	 * Slot n holds the type whose getID() is n. It starts with 50 slots and only grows; a rebuild
	 * overwrites slots but never clears them.
	 */
	private static AppointmentType[] sAppointmentTypeArray = new AppointmentType[50];
	static{
		sCache=ClientCache.getCache();
	}

	public static void initialize(){
		ICacheListener listener=new ICacheListener(){
			public void cacheChanged(CacheEvent event){
				if(event.getTypeKey() instanceof AppointmentTypeDBKey){
					rebuildFastAccessArray(getAppointmentTypes());
				}
			}
		};
		ClientCache.getCache().addCacheListener(listener);
		reloadAppointmentTypes();
	}

	/**
	 * A single key with ID -1 stands for the whole list of types in the cache.
	 */
	private static DBKey sAppointmentTypeCacheKey = null;

	private static DBKey getAppointmentTypeCacheKey(){
		if(sAppointmentTypeCacheKey == null)
			sAppointmentTypeCacheKey = new AppointmentTypeDBKey(-1);
		return sAppointmentTypeCacheKey;
	}

	public static AppointmentType[] getAppointmentTypes(){
		// The server is contacted only when the cache reports it must be; otherwise the cached
		// array is returned.
		if(sCache.needToAccessServer(getAppointmentTypeCacheKey())){
			return reloadAppointmentTypes();
		}else{
			return (AppointmentType[])sCache.getItem(getAppointmentTypeCacheKey(),true);
		}
	}
	
	public static AppointmentTypeDBKey[] getAppointmentTypeKeys(){
		AppointmentType[] types = getAppointmentTypes();
		// The keys come back in the same order as the types.
		AppointmentTypeDBKey[] keys = new AppointmentTypeDBKey[types.length];
		for (int i = 0; i < types.length; i ++) {
			keys[i] = types[i].getDBKey();
		}
		
		return keys;
	}

	public static AppointmentType[] reloadAppointmentTypes(){
		AppointmentType [] cachedArray = (AppointmentType [])sCache.reloadCacheItem(getAppointmentTypeCacheKey(),true,new AppointmentType[0]);
		// Rebuilding after every reload keeps ID lookups in line with the freshly cached list.
		rebuildFastAccessArray(cachedArray);
		return cachedArray;
	}

	static void rebuildFastAccessArray(AppointmentType[] types){
		if(types != null){
			for(int i = 0; i < types.length; i++){
				AppointmentType next = types[i];
				int nextID = next.getID();
				// An ID past the end grows the array to ID + 100 and copies the old entries over;
				// for example, ID 50 on 50 slots gives 150 slots.
				if(nextID >= sAppointmentTypeArray.length){
					AppointmentType[] newArray = new AppointmentType[nextID + 100];
					System.arraycopy(sAppointmentTypeArray, 0, newArray, 0, sAppointmentTypeArray.length);
					sAppointmentTypeArray = newArray;
				}
				sAppointmentTypeArray[nextID] = next;
			}
		}
	}

	public static RequestResponse createAppointmentType(AppointmentCRG.CreateAppointmentTypeCR request){
		RequestResponse response = SchedulingClient.issueRequest(request);
		return response;
	}

	public static RequestResponse updateAppointmentType(AppointmentCRG.UpdateAppointmentTypeCR request){
		RequestResponse response = SchedulingClient.issueRequest(request);
		return response;
	}

	public static RequestResponse deleteAppointmentType(AppointmentTypeDBKey key){
		RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
		return response;
	}

	public static RequestResponse getAppointmentType(int id){
		return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(new AppointmentTypeDBKey(id)));
	}

	/**
	 * A null slot, or an ID outside the array, triggers one reload before trying again. If the
	 * slot is still null or out of range, null is returned; negative IDs end that way too.
	 */
	public static AppointmentType getLocalAppointmentType(int id){
		AppointmentType type = null;
		try{
			type = sAppointmentTypeArray[id];
			if(type == null){
				reloadAppointmentTypes();
				type = sAppointmentTypeArray[id];
			}
		}catch(ArrayIndexOutOfBoundsException e){
			reloadAppointmentTypes();
			try{
				type = sAppointmentTypeArray[id];
			}catch(ArrayIndexOutOfBoundsException err){
				type = null;
			}
		}
		return type;
	}
}
