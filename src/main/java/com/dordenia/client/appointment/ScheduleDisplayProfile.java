/*
 * Holds the display settings for a schedule view: which resources are chosen at each clinic
 * location, the visible time window and how it splits into booking intervals, and a few view
 * flags. Resource choices are kept as key arrays per location in a map. The resolved Resource list
 * mirrors only the current location's keys and is rebuilt from the ResourceClient cache by
 * refreshResourceValuesFromCache. That list stays null until refreshResourceValuesFromCache or
 * setResourceKeys runs, so call one of them before getResources or addResourceKey. The time window
 * lazily defaults to 0:00–24:00, and the interval size comes from the current location.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.Time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class contains the display settings and filters for the ScheduleTable drawing routines.
 */
public class ScheduleDisplayProfile implements Serializable {
   static final long serialVersionUID = 0;
   ArrayList<Resource> mResourceList;
   Time mStartTime = null;
   Time mEndTime = null;
   ClinicLocation mCurrentLocation;
   int mCapacityViewColumnCount = 5;
   boolean mAutoScrollCapacityView = false;
   boolean mSelectResourcesAtLocation = false;
   String hiddenWeekViewDays = "";
   boolean decorationsRenderingEnabled = true;

   /**
    * Key arrays per location; getters return the stored arrays themselves, so a caller's changes
    * to them change this profile.
    */
   private Map<ClinicLocationDBKey, ResourceDBKey[]> mLocationResourcesMap = new HashMap<ClinicLocationDBKey, ResourceDBKey[]>();

   
   /**
    * Creates a new ScheduleDisplayProfile instance for the given location.
    *
    * @param location the active location, must not be null
    */
   public ScheduleDisplayProfile(ClinicLocation location) {
      // Goes through the setter so a null location is rejected here too.
      setCurrentLocation(location);
   }
   
   
   /**
    * Returns a list of resources to be displayed.
    * @return a List of Resource objects.
    */
   public List<Resource> getResources() {
      return mResourceList;
   }
   
   /**
    * Get the array of resource dbkeys for the current location.
    * @return ResourceDBKey array, possibly empty.
    */
   public ResourceDBKey[] getResourceKeys() {
      // A missing entry yields a fresh empty array that is not stored in the map.
      ResourceDBKey[] mResourceKeys = mLocationResourcesMap
         .get(mCurrentLocation.getDBKey());
      if (mResourceKeys == null) {
         mResourceKeys = new ResourceDBKey[0];
      }
      return mResourceKeys;
   }
   
   /**
    * Get the array of resource dbkeys for a location.
    * @return ResourceDBKey array.
    */
   public ResourceDBKey[] getResourceKeys(ClinicLocation location) {
      ResourceDBKey[] mResourceKeys = mLocationResourcesMap
         .get(location.getDBKey());
      if (mResourceKeys == null) {
         mResourceKeys = new ResourceDBKey[0];
      }
      return mResourceKeys;
   }
   
   public Map<ClinicLocationDBKey, ResourceDBKey[]> getLocationResourcesMap() {
      return mLocationResourcesMap;
   }

   /**
    * Each array from the argument map is rewritten in place and then stored as is, so it is shared
    * with the caller. Keys with no cached resource are kept unchanged. mResourceList is not
    * rebuilt here.
    */
   public void setLocationResourcesMap(Map<ClinicLocationDBKey, ResourceDBKey[]> locationResourcesMap) {
      mLocationResourcesMap = new HashMap<ClinicLocationDBKey, ResourceDBKey[]>();

      Iterator<ClinicLocationDBKey>locations=locationResourcesMap.keySet().iterator();
      while(locations.hasNext()){
         ClinicLocationDBKey location = locations.next();

         ResourceDBKey[] resources = locationResourcesMap.get(location);

         //swap each key for the key of the cached resource, if there is one
         for (int i = 0; i < resources.length; i++) {
            Resource resource=ResourceClient.getResource(resources[i]);
            if (resource != null) {
               resources[i] = resource.getDBKey();
            }
         }

         mLocationResourcesMap.put(location,resources);
      }
   }
   
   /**
    * The range is inclusive at the top, so an interval equal to the count, which is the end time
    * itself, is accepted.
    */
   private boolean isValidInterval(int interval) {
      int maxInterval=getNumberOfIntervals();
      
      if(interval>=0 && interval<=maxInterval)
         return true;
      
      return false;
   }
   
   public int getNumberOfIntervals() {
      int maxInterval=0;
      
  		try {
            // Leftover minutes are truncated, e.g. 8:00–17:30 with 15-minute intervals gives
            // (9*60+30)/15 = 38. A zero interval size throws ArithmeticException, which is turned
            // into a count of 1.
            maxInterval=(((getEndTime().getHour()-getStartTime().getHour())*60+getEndTime().getMinute()-getStartTime().getMinute()) /getIntervalSize());
         } catch (ArithmeticException e) {
         	maxInterval=1;
         }
         
         return maxInterval;
   }

   public void setResourceKeys(ResourceDBKey[] resourceKeys) {
      // The refresh afterwards may shrink the array just stored, dropping keys with no cached
      // resource and duplicates.
      mLocationResourcesMap.put(mCurrentLocation.getDBKey(), resourceKeys);
      refreshResourceValuesFromCache();
   }

   public void refreshResourceValuesFromCache() {
      ResourceDBKey[] mResourceKeys = mLocationResourcesMap.get(mCurrentLocation.getDBKey());

      if (mResourceKeys == null) {
         mResourceKeys = new ResourceDBKey[0];
      }

      // Keys whose resource is not cached, and repeated resources (matched by equals), are
      // skipped. For keys A, B, A, X with X not cached, the list becomes [A, B].
      mResourceList = new ArrayList<Resource>(mResourceKeys.length);
      for (ResourceDBKey key : mResourceKeys) {
         Resource resource = ResourceClient.getResource(key);

         if (resource == null) {
            continue;
         }
         else if(mResourceList.contains(resource)) {
            //skip duplicates
            continue;
         }
         mResourceList.add(resource);
      }

      // The stored keys are then rebuilt from the list, so map and list hold the same resources in
      // the same order, e.g. [A, B] from the example above.
      mResourceKeys = new ResourceDBKey[mResourceList.size()];
      for (int i = 0; i < mResourceKeys.length; i++) {
         mResourceKeys[i] = mResourceList.get(i).getDBKey();
      }

      mLocationResourcesMap.put(mCurrentLocation.getDBKey(),mResourceKeys);
   }

   public boolean hasResourceKey(ResourceDBKey resourceKey) {
      // Checks the resolved list, not the key array, so a key whose resource is not cached reads
      // as absent.
      if (PersistentObject.get(getResources(), resourceKey) != null) {
         return true; //already there.
      } else {
         return false;
      }
   }

   /**
    * addResourceKey
    *
    * @param key
    *           The resource to be added
    */
   public void addResourceKey(ResourceDBKey key) {
      if (hasResourceKey(key)) {
         return;
      }

      ResourceDBKey[] mResourceKeys = mLocationResourcesMap.get(mCurrentLocation.getDBKey());

      if (mResourceKeys == null) {
         mResourceKeys = new ResourceDBKey[0];
      }

      // The new key is appended and the array is re-sorted by name. The list is sorted separately
      // below, so both stay in name order.
      ResourceDBKey[] newKeys = new ResourceDBKey[mResourceKeys.length + 1];
      System.arraycopy(mResourceKeys, 0, newKeys, 0, mResourceKeys.length);
      newKeys[mResourceKeys.length] = key;
      Arrays.sort(newKeys, EntityDBKey.BY_NAME);
      mResourceKeys = newKeys;
      mLocationResourcesMap.put(mCurrentLocation.getDBKey(), mResourceKeys);

      // If the resource is not cached, the key stays stored but the list is left without it.
      Resource resource = ResourceClient.getResource(key);
      if (resource == null) {
         return;
      }
      mResourceList.add(resource);

      Collections.sort(mResourceList, INamed.BY_NAME_ASCENDING);

   }

   public String toString() {
      return getResources().toString();
   }

   public Time getStartTime() {
      // Times are created lazily so a profile with no window set shows the whole day.
      if (mStartTime == null) {
         mStartTime=new Time(0,0);
      }

      return mStartTime;
   }
   
   public Time getTimeAtInterval(int interval) {
      // Out-of-range intervals fall back to the start time instead of throwing. With a start of
      // 8:00 and a 30-minute size, interval 3 gives 9:30.
      if(!isValidInterval(interval))
         return getStartTime();
      
      return Time.getAdvancedTime(getStartTime(),interval*getIntervalSize());
   }

   
   public void setTimes(Time startTime, Time endTime) {
   	// Equal start and end times are rejected as well, so the window is never empty.
   	if(endTime.compareTo(startTime)<=0)
   		throw new IllegalArgumentException(" end time not after start time ");
   	
      mStartTime = startTime;
      mEndTime = endTime;
   }

   public Time getEndTime() {
      if (mEndTime == null) {
         mEndTime=new Time(24,0);
      }

      return mEndTime;
   }

   public int getCapacityViewColumnCount() {
      return mCapacityViewColumnCount;
   }

   public void setCapacityViewColumnCount(int columns) {
      mCapacityViewColumnCount = columns;
   }

   public void setAutoScrollCapacityView(boolean autoScroll) {
      mAutoScrollCapacityView = autoScroll;
   }

   public boolean isAutoScrollCapacityView() {
      return mAutoScrollCapacityView;
   }

   public int getIntervalSize() {
      // Falls back to 30 minutes when no location is set; otherwise uses the location's booking
      // interval, which getNumberOfIntervals divides by.
      if(getCurrentLocation()==null) {
         return 30;
      }
      
      return getCurrentLocation().getBookingInterval();
   }
   
   public String getHiddenWeekViewDays() {
   	return hiddenWeekViewDays;
   }
   
   public void setHiddenWeekViewDays(String hiddenWeekViewDays) {
   	this.hiddenWeekViewDays=hiddenWeekViewDays;
   }
   
   public boolean isDecorationsRenderingEnabled() {
      return decorationsRenderingEnabled;
   }

   public void setDecorationsRenderingEnabled(boolean decorationsRenderingEnabled) {
      this.decorationsRenderingEnabled = decorationsRenderingEnabled;
   }

   /**
    * Get the active clinic location object for this ScheduleDisplayProfile.
    * @return an instance of ClinicLocation
    */
   public ClinicLocation getCurrentLocation() {
      return mCurrentLocation;
   }

   /**
    * Sets the current location that is active for this ScheduleDisplayProfile.
    * @param location the location, must not be null
    */
   public void setCurrentLocation(ClinicLocation location) {
      if (location == null) {
         throw new IllegalArgumentException(getClass() + " can not have a null location");
      }
      // Changing location does not rebuild mResourceList; call refreshResourceValuesFromCache
      // afterwards to show the new location's resources.
      mCurrentLocation = location;
   }

	public boolean isSelectResourcesAtLocation() {
		return mSelectResourcesAtLocation;
	}

	public void setSelectResourcesAtLocation(
			boolean selectResourcesAtLocation) {
		this.mSelectResourcesAtLocation = selectResourcesAtLocation;
	}
   
}
