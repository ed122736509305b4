package com.dordenia.client.appointment;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCacheID;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * A cache for DailyAppointments, keyed by day, resource and clinic location.
 * It also keeps the top appointment for each resource, location and time.
 * Appointments are added, updated and removed here under this object's lock.
 * 
 */
public class DailyAppointmentCache {

	/**
	 * Shared by all instances; trimCache checks it on every addAppointments.
	 */
	private static int sMaxSize = 120;

	/**
	 * Must be called before any other calls to this class.
	 * 
	 * @param maximumCacheSize the maximum size of the cache
	 */
	public static void initialize(int maximumCacheSize) {
		sMaxSize = maximumCacheSize;
	}

	/**
	 * Returns the maximum number of dailyAppointment groups this cache can
	 * store before finding least recently used items to remove from the cache.
	 * 
	 * @return int the maximum number of days cache
	 */
	public static int getMaximumSize() {
		return sMaxSize;
	}

	/**
	 * The hashtable to store the top appointment for each Resource/Location
	 * combo.
	 */
	private Hashtable<Long, Map<Long, Map<Long, AppointmentDBKey>>> mTopAppointments = new Hashtable<Long, Map<Long, Map<Long, AppointmentDBKey>>>(503);

	/**
	 * The hashtable to store all the starting appointments for each day-of-month
	 * / Resource combo.
	 */
	private Hashtable<AppointmentCacheID, DailyAppointment> mCache = new Hashtable<AppointmentCacheID, DailyAppointment>(503);

	/**
	 * The hashtable to hold the last time a dailyAppointments for a DayDate was
	 * fetched. These Dates are changed when the DailyAppointments are retrieved
	 * by {@link #fetchAppointments(AppointmentCacheID)}.
	 */
	private Hashtable<AppointmentCacheID, Date> mLastAccessDates = new Hashtable<AppointmentCacheID, Date>(503);

	/**
	 * Removes all cached appointments.
	 */
	public synchronized void clear() {
		mTopAppointments.clear();
		mCache.clear();
		mLastAccessDates.clear();
	}

	/**
	 * Returns true if the cache has loaded the cache entry for the given date,
	 * resource, and clinic location
	 * 
	 * @param cacheID
	 *            the identifier for the cache entry
	 * @return boolean true if the cache has loaded the data for the cache entry
	 */
	boolean hasLoaded(AppointmentCacheID cacheID) {
		return mCache.containsKey(cacheID);
	}

	/**
	 * Adds an appointment to the cache.
	 * 
	 * @param appt
	 *            the appointment to add to the cache
	 */
	public synchronized void addAppointment(Appointment appt) {

		// Only days already loaded get the appointment; no entry is created here for an unloaded
		// day, resource and location.
		ResourceDBKey[] keys = appt.getResourceKeys();
		for (int i = 0; i < keys.length; i++) {
			ResourceDBKey next = keys[i];
			AppointmentCacheID id = new AppointmentCacheID(DayDate.toDayDate(appt.getStartTime()), next, appt.getClinicLocationKey());
			DailyAppointment dailyAppts = mCache.get(id);
			if (dailyAppts != null) {
				dailyAppts.addAppointment(appt);
			}

			// Runs even when the day is not loaded, and overwrites any earlier top key for the
			// same resource, location and start millisecond.
			setTopAppointmentKey(next, appt.getClinicLocationKey(), appt.getStartTime(), appt.getDBKey());
		}
	}

	/**
	 * Removes an appointment from the cache. Appointments are stored in
	 * collections. Therefore the appointment to be removed is found and removed
	 * from the collection.
	 * 
	 * @param apptKey
	 *            the key of the appointment to remove from the cache
	 */
	public synchronized void removeAppointment(AppointmentDBKey apptKey) {
		// The key alone does not tell which day or resource holds the appointment, so every cached
		// entry is scanned. Top appointment keys are left untouched.
		Collection<DailyAppointment> appointments = mCache.values();
		for (DailyAppointment dailyAppointment : appointments) {
			dailyAppointment.removeAppointment(apptKey);
		}

	}

	/**
	 * Replaces an appointment in the cache and updates the patient info of the
	 * patient's other cached appointments.
	 * 
	 * @param appt
	 *            the appointment to update
	 */
	public synchronized void updateAppointment(Appointment appt) {
		// Removing from every entry first drops copies left under an old day, resource or
		// location, and lets addAppointment below accept the key again. No last activity date is
		// compared here, unlike DailyAppointment.updateAppointment.
		Collection<DailyAppointment> appointments = mCache.values();

		for (DailyAppointment dailyAppointment : appointments) {
			dailyAppointment.removeAppointment(appt.getDBKey());
			dailyAppointment.updatePatientInfo(appt);
		}

		// must add into the resource -> time cached DailyAppointments for each
		// resource that has this appointment
		ResourceDBKey[] keys = appt.getResourceKeys();
		DayDate startDay = DayDate.toDayDate(appt.getStartTime());
		ClinicLocationDBKey locationKey = appt.getClinicLocationKey();

		for (int i = 0; i < keys.length; i++) {
			ResourceDBKey next = keys[i];
			AppointmentCacheID id = new AppointmentCacheID(startDay, next, locationKey);

			DailyAppointment dailyAppts = mCache.get(id);
			if (dailyAppts != null) {
				dailyAppts.addAppointment(appt);
			}
		}
	}

	/**
	 * Adds the given daily appointment objects to the cache.
	 * 
	 * @param daily
	 *            the DailyAppointment objects for a particular DayDate and
	 *            location to add to the cache
	 */
	public synchronized void addAppointments(DailyAppointment daily) {
		AppointmentCacheID id = daily.getID();
		// Replaces any entry with the same id and stamps it as just accessed, so trimCache treats
		// it as the newest.
		mCache.put(id, daily);
		mLastAccessDates.put(id, new Date());

		trimCache();
	}

	/**
	 * Removes the least recently accessed AppointmentCacheID, DailyAppointments
	 * pair from the cache if the cache is too big.
	 */
	private void trimCache() {
		// Removes at most one entry per call. The oldest is found by a linear scan of access
		// dates; on equal dates the first one enumerated is removed.
		if (mCache.size() <= sMaxSize) {
			return;
		}
		Enumeration<AppointmentCacheID> en = mLastAccessDates.keys();
		AppointmentCacheID nextID = en.nextElement();
		Date nextDate = mLastAccessDates.get(nextID);

		Date oldestAccessDate = nextDate;
		AppointmentCacheID oldestID = nextID;

		while (en.hasMoreElements()) {
			nextID = en.nextElement();
			nextDate = mLastAccessDates.get(nextID);
			if (nextDate.before(oldestAccessDate)) {
				oldestAccessDate = nextDate;
				oldestID = nextID;
			}
		}

		mLastAccessDates.remove(oldestID);
		mCache.remove(oldestID);
	}

	/**
	 * Fetches the appointments for one day for one Resource at one clinic
	 * location.
	 * 
	 * @param id
	 *            the DayDate, Resource, and ClinicLocation ids for the
	 *            appointments to fetch
	 * @return DailyAppointment the appointments for this day and Resource
	 */
	public synchronized DailyAppointment fetchAppointments(AppointmentCacheID id) {
		// The access time is recorded only when something is cached for id, so mLastAccessDates
		// holds only ids present in mCache.
		DailyAppointment appointments = mCache.get(id);
		if (appointments != null) {
			mLastAccessDates.put(id, new Date());
		}
		return appointments;
	}

	/**
	 * Returns the key of the top appointment that is used for displaying in the
	 * cell.
	 * 
	 * @param resourceKey
	 *            the resource of the appointment being edited
	 * @param locationDBKey
	 *            the location of the appointment being edited
	 * @param time
	 *            the start time of the appointment being edited
	 * @return the top appointment key for the time and resource or null if
	 *         {@link #setTopAppointmentKey(ResourceDBKey, ClinicLocationDBKey, Calendar, AppointmentDBKey)}
	 *         has not been called for them.
	 */
	final AppointmentDBKey getTopAppointmentKey(ResourceDBKey resourceKey, ClinicLocationDBKey locationDBKey, Calendar time) {

		// Matches only the exact start millisecond given to setTopAppointmentKey; getTimeInMillis
		// and getTime().getTime() give the same value.
		Long resourceID = new Long(resourceKey.getID());
		Long locationID = new Long(locationDBKey.getID());
		Long timeKey = new Long(time.getTimeInMillis());

		if (mTopAppointments.containsKey(resourceID)) {
			Map<Long, Map<Long, AppointmentDBKey>> resourceLocationMap = mTopAppointments.get(resourceID);
			if (resourceLocationMap.containsKey(locationID)) {
				Map<Long, AppointmentDBKey> locationTimeMap = resourceLocationMap.get(locationID);
				if (locationTimeMap.containsKey(timeKey)) {
					return locationTimeMap.get(timeKey);
				}
			}
		}

		return null;
	}

	/**
	 * Sets the top appointment for the resource and time.
	 * 
	 * @param resourceKey
	 *            the resource for the top appointment
	 * @param locationDBKey
	 *            the location for the top appointment is being set for
	 * @param time
	 *            the time of the top appointment
	 * @param appointmentKey
	 *            the top appointment
	 */
	final void setTopAppointmentKey(ResourceDBKey resourceKey, ClinicLocationDBKey locationDBKey, Calendar time, AppointmentDBKey appointmentKey) {

		Long resourceID = new Long(resourceKey.getID());
		Long locationID = new Long(locationDBKey.getID());
		Long timeKey = new Long(time.getTime().getTime());

		// Nested maps, from resource ID to location ID to start millis, are created on first use;
		// an existing key for the same time is replaced.
		if (mTopAppointments.containsKey(resourceID)) {
			Map<Long, Map<Long, AppointmentDBKey>> locationMap = mTopAppointments.get(resourceID);
			if (locationMap.containsKey(locationID)) {
				Map<Long, AppointmentDBKey> timeMap = locationMap.get(locationID);
				timeMap.put(timeKey, appointmentKey);
			} else {
				Map<Long, AppointmentDBKey> timeMap = new HashMap<Long, AppointmentDBKey>();
				timeMap.put(timeKey, appointmentKey);
				locationMap.put(locationID, timeMap);
			}
		} else {
			Map<Long, Map<Long, AppointmentDBKey>> locationMap = new HashMap<Long, Map<Long, AppointmentDBKey>>();
			Map<Long, AppointmentDBKey> timeMap = new HashMap<Long, AppointmentDBKey>();
			timeMap.put(timeKey, appointmentKey);
			locationMap.put(locationID, timeMap);
			mTopAppointments.put(resourceID, locationMap);
		}
	}
}
