package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionCacheQueryParm;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * ScheduleRevisionManager manages a cache of shedule revisions as a client side component of the
 * entire repository for schedule revisions.  Entries in the cache may be partial (meaning there
 * entries whose start date is after the current date).
 *
 * This component is a singleton.
 */

public class ScheduleRevisionManager {

    /**
     * Created lazily by getManager; the private constructor keeps this the only instance.
     */
    private static ScheduleRevisionManager mManager = null;

    /**
     * Retrieves the single instance of schedule revision manager.
     */
    public static ScheduleRevisionManager getManager() {
        if (mManager == null) {
            mManager = new ScheduleRevisionManager();
        }
        return mManager;
    }

    //  maps from Resource to ScheduleRevisionCache.
    private Hashtable mCacheTable = new Hashtable(103);

    private ScheduleRevisionManager() {}

    /**
     * Clears the cache.
     */
    public void clearCache() {
        synchronized(mCacheTable) {
            mCacheTable.clear();
        }
    }


    // an inappropriate revision is one where the resource keys set is empty or
    // null, or where it only holds a ClinicKey or ClinicLocationKey.
    void addRevision(ScheduleTimeRevision revision) {

        // Revisions with no keys, or whose first key is a clinic or clinic location, are treated
        // as affecting every resource already cached.
        EntityDBKey[] entityKeys = revision.getAffectedEntityKeys();

        // attempt to filter out revisions we don't care about.
        if (entityKeys == null ||
            entityKeys.length == 0 ||
            entityKeys[0] instanceof ClinicLocationDBKey ||
            entityKeys[0] instanceof ClinicDBKey) {

            synchronized(mCacheTable) {

                Enumeration en = mCacheTable.elements();
                while (en.hasMoreElements()) {
                    ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)en.nextElement();
                    // Only resources already in the table receive the revision; no entry is
                    // created on this path.
                    resourceRevisionCache.addRevision(revision);
                }
            }
            return;
        }

        synchronized(mCacheTable) {

            for (int i = 0; i < entityKeys.length; i++) {

                EntityDBKey nextKey = entityKeys[i];

                // Only the first key is type-checked above, so every key here must be a
                // ResourceDBKey or the cast throws ClassCastException.
                ResourceDBKey resourceKey = (ResourceDBKey)nextKey;
                ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)mCacheTable.get(resourceKey);
                if (resourceRevisionCache != null) {
                    resourceRevisionCache.addRevision(revision);
                } else {
                    // Entry is not in the cache.  Create a new entry for the resource.
                    resourceRevisionCache = new ScheduleRevisionCache(resourceKey);
                    // Unlike updateRevision, adding creates an entry for a resource not yet
                    // cached, holding just this revision.
                    mCacheTable.put(resourceKey, resourceRevisionCache);
                    resourceRevisionCache.addRevision(revision);
                }
            }
        }
    }

    /**
     * Removal is by revision key alone, so every resource cache is visited.
     */
    synchronized void removeRevision(ScheduleTimeRevisionDBKey revKey) {

        synchronized(mCacheTable) {
            Enumeration en = mCacheTable.elements();
            while (en.hasMoreElements()) {
                ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)en.nextElement();
                resourceRevisionCache.removeRevision(revKey);
            }
        }
    }

    void updateRevision(ScheduleTimeRevision rev) {

        EntityDBKey[] entityKeys = rev.getAffectedEntityKeys();

        // attempt to filter out revisions we don't care about.
        if (entityKeys == null ||
            entityKeys.length == 0 ||
            entityKeys[0] instanceof ClinicLocationDBKey ||
            entityKeys[0] instanceof ClinicDBKey) {

            synchronized(mCacheTable) {
                Enumeration en = mCacheTable.elements();
                while (en.hasMoreElements()) {
                    ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)en.nextElement();
                    resourceRevisionCache.updateRevision(rev);
                }
            }
            return;
        }

        synchronized(mCacheTable) {

            for (int i = 0; i < entityKeys.length; i++) {

                EntityDBKey nextKey = entityKeys[i];

                ResourceDBKey resourceKey = (ResourceDBKey)nextKey;
                // Resources with no entry are skipped; an update never creates one.
                ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)mCacheTable.get(resourceKey);
                if (resourceRevisionCache != null) {
                    resourceRevisionCache.updateRevision(rev);
                }
            }
        }
    }

    /**
     * Retrieve all revisions from the start date time forward. The revisions of interest
     * are defined by location and resource.
     *
     * @param startDateTime Find revisions beginning at this time and date.
     * @param locationKey Find revisions that occur in this location.
     * @param resourceKey Find revisions that apply to this resource.
     * @return The array of revisions, or null if the resource is not in the cache.
     */
    public ScheduleTimeRevision[] fetchRevisions(GregorianCalendar   startDateTime,
                                                 ClinicLocationDBKey locationKey,
                                                 ResourceDBKey       resourceKey) {

        synchronized(mCacheTable) {
            ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)mCacheTable.get(resourceKey);
            // Null means the resource has no entry at all; loadRevisions is what creates entries
            // for requested resources.
            if (resourceRevisionCache == null) {
                // entry is not in the cache.
                return null;
            }

            ScheduleTimeRevision[] revisions = resourceRevisionCache.fetchRevisions(startDateTime, locationKey);
            return revisions;
        }
    }

    /**
     * Loads revisions from the central store for the supplied resources over the range specified in
     * the TimeSlot.  Resources whose revisions have already been loaded for the whole range are not
     * reloaded by the method.
     * @param resourceKeys  Load revisions for this list of resources.
     * @param dayRange       Load revisions for this range of day values.
     */
    void loadRevisions(TimeSlot dayRange, ResourceDBKey[] resourceKeys) {

        ArrayList parmList = new ArrayList();

        // Only the key selection runs under the lock. The remote request below runs without it, so
        // other threads can use the cache meanwhile and may request the same resources at the same
        // time.
        synchronized(mCacheTable) {

            for (int i = 0; i < resourceKeys.length; i++) {

                ResourceDBKey resourceKey = resourceKeys[i];

                ScheduleRevisionCache cache = (ScheduleRevisionCache)mCacheTable.get(resourceKey);
                if (cache == null) {
                    // not in the cache
                    parmList.add(new ScheduleTimeRevisionCacheQueryParm(resourceKey));
                    continue;
                }

                // A partially loaded resource is requested again for the whole range, not just its
                // missing days.
                if (cache.hasLoaded(dayRange) == false) {
                    // is in the cache but not entirely loaded.
                    parmList.add(new ScheduleTimeRevisionCacheQueryParm(resourceKey));
                }
            }
        }

        if (parmList.isEmpty()) {
            // all entries are in the cache.
            return;
        }

        ScheduleTimeRevisionCacheQueryParm[] parms =
                (ScheduleTimeRevisionCacheQueryParm[])parmList.toArray(new ScheduleTimeRevisionCacheQueryParm[parmList.size()]);

        RequestResponse response = SchedulingClient.issueRequest(
                new ResourceCRG.QueryScheduleRevisionsLimitedCR(dayRange, parms));

        // On a failed response nothing is cached, so the same resources are requested again on the
        // next call.
        if (response.isOkay()) {

            // The detail is parallel to parms: revisions[i] belongs to parms[i].getResourceKey(),
            // so parms order must match the request.
            ScheduleTimeRevision[][] revisions = (ScheduleTimeRevision[][])response.getDetail();

            synchronized(mCacheTable) {
                for (int i = 0; i < revisions.length; i++) {

                    ResourceDBKey resourceKey = parms[i].getResourceKey();

                    ScheduleRevisionCache resourceRevisionCache = (ScheduleRevisionCache)mCacheTable.get(resourceKey);
                    // The entry can be missing here if it was never cached or clearCache ran
                    // during the request.
                    if (resourceRevisionCache == null) {
                        // Entry is not in the cache.  Create a new entry for it.
                        resourceRevisionCache = new ScheduleRevisionCache(resourceKey);
                        mCacheTable.put(resourceKey, resourceRevisionCache);
                    }

                    resourceRevisionCache.addRevisions(dayRange, revisions[i]);
                }
            }
        }
    }
}
