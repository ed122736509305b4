package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A class that contains a cache of schedule time revisions for one resource.
 * The cache can be "loaded" for a given day range, and then provide fast access
 * to revisions for that range.
 * 
 */
class ScheduleRevisionCache {
   
   /**
    * What one day-range load brought in: the revision count and the newest change time stamp.
    */
   class LoadInfo {
      int mCount;
      Date mLastUpdateDate;

      LoadInfo(int count, Date lastUpdate) {
         mCount = count;
         mLastUpdateDate = lastUpdate;
      }
   }
   
   /**
    * Orders by end day, with the ID breaking ties so that distinct revisions on the same day are
    * all kept. Equal IDs compare equal. A null end day sorts after every set one, and null
    * revisions sort first.
    */
   private TreeSet mCacheByEndDay = new TreeSet(new Comparator() {
         public int compare(Object o1, Object o2) {
            ScheduleTimeRevision revA = (ScheduleTimeRevision) o1;
            ScheduleTimeRevision revB = (ScheduleTimeRevision) o2;
            
            if(revA==null) {
               if(revB==null)
                  return 0;
               return -1;
            }
            if(revB==null)
               return +1;
            
            if (revA.getID() == revB.getID())
               return 0;
            // compare on end day
            GregorianCalendar endA = revA.getEndDay();
            GregorianCalendar endB = revB.getEndDay();

            if (endA == null && endB == null) {
               return revA.getID() - revB.getID();
            }
            if (endA != null && endB != null) {
               int result = endA.getTime().compareTo(endB.getTime());
               if (result == 0) {
                  return revA.getID() - revB.getID();
               }
               return result;
            }
            if (endB == null) {
               return -1;
            }
            return +1;
         }
      });
   /**
    * Same ordering as the end-day set, on start day.
    */
   private TreeSet mCacheByStartDay = new TreeSet(new Comparator() {
         public int compare(Object o1, Object o2) {
            ScheduleTimeRevision revA = (ScheduleTimeRevision) o1;
            ScheduleTimeRevision revB = (ScheduleTimeRevision) o2;
            
            if(revA==null) {
               if(revB==null)
                  return 0;
               return -1;
            }
            if(revB==null)
               return +1;
            
            if (revA.getID() == revB.getID())
               return 0;

            // compare on start day
            GregorianCalendar startA = revA.getStartDay();
            GregorianCalendar startB = revB.getStartDay();
            if (startA == null && startB == null) {
               return revA.getID() - revB.getID();
            }
            if (startA != null && startB != null) {
               int result = startA.getTime().compareTo(startB.getTime());
               if (result == 0) {
                  return revA.getID() - revB.getID();
               }
               return result;
            }
            if (startB == null) {
               return -1;
            }
            return +1;
         }
      });
   /**
    * Same ordering as the end-day set, on end time.
    */
   private TreeSet mCacheByEndTime = new TreeSet(new Comparator() {
         public int compare(Object o1, Object o2) {
            ScheduleTimeRevision revA = (ScheduleTimeRevision) o1;
            ScheduleTimeRevision revB = (ScheduleTimeRevision) o2;
            
            if(revA==null) {
               if(revB==null)
                  return 0;
               return -1;
            }
            if(revB==null)
               return +1;
            
            if (revA.getID() == revB.getID())
               return 0;

            // compare on end time
            Time endA = revA.getEndTime();
            Time endB = revB.getEndTime();
            if (endA == null && endB == null) {
               return revA.getID() - revB.getID();
            }
            if (endA != null && endB != null) {
               int result = endA.compareTo(endB);
               if (result == 0) {
                  return revA.getID() - revB.getID();
               }
               return result;
            }
            if (endB == null) {
               return -1;
            }
            return +1;
         }
      });
   /**
    * Same ordering as the end-day set, on start time.
    */
   private TreeSet mCacheByStartTime = new TreeSet(new Comparator() {
         public int compare(Object o1, Object o2) {
            ScheduleTimeRevision revA = (ScheduleTimeRevision) o1;
            ScheduleTimeRevision revB = (ScheduleTimeRevision) o2;
            
            if(revA==null) {
               if(revB==null)
                  return 0;
               return -1;
            }
            if(revB==null)
               return +1;
            
            if (revA.getID() == revB.getID())
               return 0;

            // compare on start time
            Time startA = revA.getStartTime();
            Time startB = revB.getStartTime();
            if (startA == null && startB == null) {
               return revA.getID() - revB.getID();
            }
            if (startA != null && startB != null) {
               int result = startA.compareTo(startB);
               if (result == 0) {
                  return revA.getID() - revB.getID();
               }
               return result;
            }
            if (startB == null) {
               return -1;
            }
            return +1;
         }
      });
   /**
    * The ID map decides membership. The four sorted sets must always hold the same revisions as
    * this map.
    */
   private Hashtable mCacheByID = new Hashtable(503); // maps Integer objects to
                                                      // ScheduleTimeRevision
                                                      // objects.
   private Hashtable mLoadInfoByDayRange = new Hashtable(503); // maps
                                                               // day range
                                                               // hashing keys
                                                               // to LoadInfo
                                                               // objects.

   private ScheduleTimeRevision mFetchingKey = new ScheduleTimeRevision(-1,
         null, null, null, null, null, null, null, null, null, null, null, null,
         false, true, false, false, false, false, false, null);

   /**
    * Fetch buffers are reused by every lookup along with mFetchingKey, so lookups on one cache
    * must not overlap.
    */
   private GregorianCalendar mFetchingStartCal = new GregorianCalendar();
   private GregorianCalendar mFetchingEndCal = new GregorianCalendar();
   private Time mFetchingStartTime = new Time();
   private Time mFetchingEndTime = new Time();
   private ResourceDBKey mResourceKey;

   /**
    * Create a new revision cache with no revisions and not loaded.
    * 
    * @param resourceKey
    *           the resource whose revisions are cached
    */
   ScheduleRevisionCache(ResourceDBKey resourceKey) {
      mResourceKey = resourceKey;
   }

   /**
    * Add a new revision to the cache (no-op if already cached).
    */
   void addRevision(ScheduleTimeRevision revision) {
      // An already cached ID is ignored even if its fields differ. Use updateRevision to replace
      // it.
      Integer revKey = new Integer(revision.getID());
      if (mCacheByID.get(revKey) == null) {
         mCacheByStartDay.add(revision);
         mCacheByEndDay.add(revision);
         mCacheByStartTime.add(revision);
         mCacheByEndTime.add(revision);
         mCacheByID.put(revKey, revision);
      }
   }

   /**
    * Remove a revision from the cache (no-op if already removed).
    */
   void removeRevision(ScheduleTimeRevisionDBKey revisionKey) {
      removeRevision(new Integer(revisionKey.getID()));
   }

   private void removeRevision(Integer key) {
      ScheduleTimeRevision existing = (ScheduleTimeRevision) mCacheByID.get(key);
      if (existing == null) {
         return;
      }

      mCacheByID.remove(key);
      // The sorted sets find entries through their sort fields. A miss is only logged, and the ID
      // entry is already gone.
      boolean found = mCacheByStartDay.remove(existing);
      if (!found) {
         SchedulingClient.printMessage("Deleted Availability " + key
               + " not in start day cache");
      }
      found = mCacheByEndDay.remove(existing);
      if (!found) {
         SchedulingClient.printMessage("Deleted Availability " + key
               + " not in end day cache");
      }
      found = mCacheByStartTime.remove(existing);
      if (!found) {
         SchedulingClient.printMessage("Deleted Availability " + key
               + " not in start time cache");
      }
      found = mCacheByEndTime.remove(existing);
      if (!found) {
         SchedulingClient.printMessage("Deleted Availability " + key
               + " not in end time cache");
      }
   }
   
   /**
    * Change a revision in the cache (no-op if not cached). 
    * The cache will be changed iff the change date of the
    * given revision is after the cached version of the same
    * revision.
    */
   void updateRevision(ScheduleTimeRevision revision) {
      Integer revKey = new Integer(revision.getID());
      ScheduleTimeRevision existing = (ScheduleTimeRevision) mCacheByID.get(revKey);
      if (existing == null) {
         return;
      }
      // Only a strictly newer change replaces the cached copy. It must be removed first, because
      // adding a cached ID does nothing.
      if ( existing.getLastChange() < revision.getLastChange() ) {
         removeRevision(revKey);
         addRevision(revision);
      }
   }

   /**
    * Load up the specified range of days. The load info will be added to the
    * cache, and all cached revisions for the specified range will be
    * replaced by the given revisions.
    */
   void addRevisions(TimeSlot dayRange, ScheduleTimeRevision[] revisions) {
      // first clear out any prior revisions that are in the given day range
      Collection oldRevisions = getRevisionsForDayRange(dayRange);
      // Removing everything cached for the range drops revisions absent from the new load. A
      // removed revision that also spans days outside the range is gone there too, unless the new
      // array brings it back.
      for (Iterator it = oldRevisions.iterator(); it.hasNext();) {
         ScheduleTimeRevision next = (ScheduleTimeRevision) it.next();
         removeRevision(next.getDBKey());
      }

      // track the latest change time stamp of the loaded revisions
      Date latestUpdateDate = new Date(Long.MIN_VALUE);
      
      // An empty or null load still marks the range as loaded, with a count of 0.
      if (revisions == null || revisions.length == 0) {
         LoadInfo info = new LoadInfo(0, latestUpdateDate);
         mLoadInfoByDayRange.put(dayRange.createHashingKey(), info);
         return;
      }
      // for each revision, add to cache
      for (int i = revisions.length - 1; i >= 0; i--) {
         ScheduleTimeRevision next = revisions[i];
         Date nextDate = revisions[i].getChangeTimeStamp();
         if ( nextDate.after(latestUpdateDate)) {
            latestUpdateDate = nextDate;
         }
         Integer revKey = new Integer(next.getID());
         ScheduleTimeRevision oldRev = (ScheduleTimeRevision) mCacheByID.get(revKey);
         // For duplicate IDs in the array, the backward walk leaves the one with the lowest index
         // cached.
         if (oldRev != null) {
            removeRevision(revKey);
         }
         addRevision(next);
      }
      // loading is tracked only by day ranges, not individual revisions.
      LoadInfo info = new LoadInfo(revisions.length, latestUpdateDate);
      // Loads are recorded under the exact range key, so an overlapping but different range does
      // not count as loaded.
      mLoadInfoByDayRange.put(dayRange.createHashingKey(), info);
   }

   /**
    * Gets all revisions for the given day range.
    * 
    * @return A collection of revisions for the given day range, possibly
    *         empty.
    */
   private Collection getRevisionsForDayRange(TimeSlot dayRange) {
      DayDate startDay = dayRange.getStartDayDateTime().getDayDate();
      GregorianCalendar cal = startDay.toCalendar();
      DayDate endDay = dayRange.getEndDayDateTime().getDayDate();
      GregorianCalendar endCal = endDay.toCalendar();
      HashSet revisions = new HashSet(503);
      // The end day is included. The set merges revisions that span several of the days.
      while (!cal.after(endCal)) {
         ArrayList dayRevisions = getRevisionsForDay(cal);
         revisions.addAll(dayRevisions);
         cal.add(Calendar.DAY_OF_YEAR, 1);
      }
      return revisions;
   }
   
   /**
    * Gets all revisions for the given day.
    * 
    * @return A List of revisions for the given day, possibly
    *         empty.
    */
   private ArrayList getRevisionsForDay(GregorianCalendar dayTime) {
      ScheduleTimeRevision key = mFetchingKey;
      // reuse the fetching calendars, starting at midnight of the given day.
      GregorianCalendar startCal = mFetchingStartCal;
      startCal.setTime(dayTime.getTime()); // set to today.
      startCal.set(java.util.Calendar.HOUR_OF_DAY, 00);
      startCal.set(java.util.Calendar.MINUTE, 00);
      startCal.set(java.util.Calendar.SECOND,00);
      startCal.set(java.util.Calendar.MILLISECOND,00);

      // set the end day before moving the start calendar forward by one day.
      GregorianCalendar endCal = mFetchingEndCal;
      // clear() zeroes the time fields, so the end probe is midnight of the given day.
      endCal.clear();
      endCal.set(java.util.Calendar.YEAR, startCal.get(java.util.Calendar.YEAR));
      endCal.set(java.util.Calendar.MONTH, startCal
         .get(java.util.Calendar.MONTH));
      endCal.set(java.util.Calendar.DATE, startCal
         .get(java.util.Calendar.DATE));
      
      //move to the start of the next day
      startCal.add(java.util.Calendar.DATE,1);
      key.setStartDay(startCal);
      key.setEndDay(endCal);

      // revisions starting before the next day and ending on or after this day
      SortedSet startDateOnOrBefore = mCacheByStartDay.headSet(key); 
      SortedSet endDateOnOrAfter = mCacheByEndDay.tailSet(key); 
      ArrayList intersection = new ArrayList();
      for (Iterator it = startDateOnOrBefore.iterator(); it.hasNext();) {
         Object next = it.next();
         intersection.add(next);
      }
      intersection.retainAll(endDateOnOrAfter);
      return intersection;
   }
   
   /**
    * Gets all revisions whose time range covers the time of day of the given calendar.
    */
   private ArrayList getRevisionsForTime(GregorianCalendar dayTime) {
      // Seconds are ignored.
      int hour=dayTime.get(Calendar.HOUR_OF_DAY);
      int minute = dayTime.get(Calendar.MINUTE);
      Time startTime=mFetchingStartTime;
      
      startTime.setHour(hour);
      startTime.setMinute(minute);
      // For example, 9:30 gives a start probe of 9:31 and an end probe of 9:30. The head set holds
      // revisions starting at or before 9:30, and the tail set holds those ending at or after it.
      // When times are equal, the order against the probe falls to the ID.
      Time.advanceTime(startTime,1);
      Time endTime=mFetchingEndTime;
      endTime.setHour(hour);
      endTime.setMinute(minute);
      
      ScheduleTimeRevision key = mFetchingKey;
      key.setStartTime(startTime);
      key.setEndTime(endTime);
      
      SortedSet startTimeOnOrBefore=mCacheByStartTime.headSet(key); 
      SortedSet endTimeOnOrAfter=mCacheByEndTime.tailSet(key); 
      
      ArrayList intersection = new ArrayList();
      for (Iterator it = startTimeOnOrBefore.iterator(); it.hasNext();) {
         Object next = it.next();
         intersection.add(next);
      }
      
      intersection.retainAll(endTimeOnOrAfter);
      
      return intersection;
   }


   /**
    * Gets all revisions for the given day position.
    * 
    * @param startDateTime
    *           the start location of the day
    * @param locationKey
    *           the clinic location
    * @return array of valid revisions, or null if there are none.
    */
   ScheduleTimeRevision[] fetchRevisions(GregorianCalendar startDateTime,
         ClinicLocationDBKey locationKey) {

      // Only time of day is matched here. The day, location and resource are left to affects.
      ArrayList intersection = getRevisionsForTime(startDateTime);
      ArrayList overlaps = new ArrayList(intersection.size());
      
      //keep only the revisions that affect this time, location and resource
      for(Iterator it = intersection.iterator(); it.hasNext(); ) {
         ScheduleTimeRevision next = (ScheduleTimeRevision) it.next();
         if(next.affects(startDateTime,0,locationKey,mResourceKey)) {
            overlaps.add(next);
         }
      }
      
      // Callers get null rather than an empty array.
      if (overlaps.size()== 0) {
         return null;
      }
      
      ScheduleTimeRevision[] revisions = (ScheduleTimeRevision[]) overlaps
         .toArray(new ScheduleTimeRevision[overlaps.size()]);
      
      return revisions;
   }

   /**
    * Figure out if the cache has already been loaded with data for the
    * specified day range.
    * 
    * @return True iff it is loaded.
    */
   boolean hasLoaded(TimeSlot dayRange) {
      // Exact range-key lookup only.
      if (mLoadInfoByDayRange.get(dayRange.createHashingKey()) != null) {
         return true;
      } else {
         return false;
      }
   }
}
