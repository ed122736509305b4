package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentCacheID;
import com.dordenia.remote.appointment.AppointmentCacheQueryParm;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Represents the cache of appointments, indexed by day,
 * a set of resource keys, and a clinic location.
 *
 */
public class DailyAppointmentManager
{
	private static DailyAppointmentManager mManager = null;

	/**
	 * Lazily created on first call; every caller shares this one instance and its cache.
	 */
	public static DailyAppointmentManager getManager()
	{
		if (mManager == null)
			mManager = new DailyAppointmentManager();
		return mManager;
	}

	private DailyAppointmentCache mCache = new DailyAppointmentCache();

	/**Creates a new instance of DailyAppointmentManager */
	private DailyAppointmentManager()
	{
	}

	public void clearCache()
	{
		mCache.clear();
	}

	void addAppointment(Appointment appt)
	{
		mCache.addAppointment(appt);
	}

	void removeAppointment(AppointmentDBKey apptKey)
	{
		mCache.removeAppointment(apptKey);
	}

	void updateAppointment(Appointment appt)
	{
		mCache.updateAppointment(appt);
	}

	/**
	 * Never returns null: a day that is not cached is answered from an empty placeholder, and no
	 * server request is made.
	 */
	public CellAppointmentData fetchAppointmentsForTime(GregorianCalendar startTime, ClinicLocationDBKey locationKey,
		ResourceDBKey resourceKey)
	{
		DailyAppointment appointments = getDailyAppointmentFromCache(startTime, resourceKey, locationKey);
		return appointments.getAppointments(startTime, resourceKey);
	}

	/**
	 * @param day is a day of the month. Could be any time on the day
	 */
	public int getAppointmentCountForDay(GregorianCalendar day, ResourceDBKey resourceKey,
		ClinicLocationDBKey locationKey)
	{
		DailyAppointment appointments = getDailyAppointmentFromCache(day, resourceKey, locationKey);
		return appointments.getActiveCount();
	}

	/**
	 * Unlike the other lookups, this returns null when the day is not cached or holds no earliest
	 * appointment.
	 */
	GregorianCalendar getEarliestStartTimeFromDailyAppointments(GregorianCalendar day, ResourceDBKey resourceKey,
		ClinicLocationDBKey locationKey)
	{
		AppointmentCacheID id = new AppointmentCacheID(DayDate.toDayDate(day), resourceKey, locationKey);
		DailyAppointment appointments = mCache.fetchAppointments(id);

		if (appointments == null)
			return null;
		else
		{
			Appointment firstAppointment = appointments.getEarliestAppointment();
			if (firstAppointment == null)
				return null;
			else
				return firstAppointment.getStartTime();
		}
	}

	/**
	 * From the object cache, return these appointments.  If not in cache, create empty object.  Note this does not hit
	 * the database.
	 */
	private DailyAppointment getDailyAppointmentFromCache(GregorianCalendar date, ResourceDBKey resourceKey,
		ClinicLocationDBKey locationKey)
	{
		AppointmentCacheID id = new AppointmentCacheID(DayDate.toDayDate(date), resourceKey, locationKey);
		DailyAppointment appointments = mCache.fetchAppointments(id);

		// The empty placeholder is not put into mCache.
		return appointments == null ? new DailyAppointment(id, new Appointment[0]) : appointments;
	}

	public final AppointmentDBKey getTopAppointmentKey(ResourceDBKey resourceKey, ClinicLocationDBKey locationDBKey,
		Calendar time)
	{
		return mCache.getTopAppointmentKey(resourceKey, locationDBKey, time);
	}

	/**
	 * Retrieves appointment information for the formally defined parameters from the server. Once returned the
	 * information is placed inside the cache and is available for external display.
	 *
	 * @param dates identifies the days defined by the cached object
	 * @param resourceKeys identifies the resources for which we desire cache information
	 * @param locationKey identifies the clinic location defined by the cache
	 */
	void loadAppointments(Collection<Calendar> dates, ResourceDBKey[] resourceKeys, ClinicLocationDBKey locationKey)
	{
		ArrayList<AppointmentCacheQueryParm> parmList = new ArrayList<>();
		ArrayList<AppointmentCacheID> cacheIDList = new ArrayList<>();
		// One slot per date. The cast below needs every element to be a GregorianCalendar, or a
		// ClassCastException is thrown.
		DayDate[] days = new DayDate[dates.size()];
		int dayCount = 0;
		Iterator<Calendar> dateIt = dates.iterator();

		while (dateIt.hasNext())
		{
			GregorianCalendar nextDate = (GregorianCalendar) dateIt.next();
			days[dayCount++] = DayDate.toDayDate(nextDate);
		}

		// Builds one query for each resource/day pair not yet loaded. For example, 2 resources × 3
		// days with one pair already loaded gives 5 queries.
		for (int iResource = 0; iResource < resourceKeys.length; iResource++)
		{
			ResourceDBKey nextResourceKey = resourceKeys[iResource];
			for (int iDay = 0; iDay < days.length; iDay++)
			{
				DayDate day = days[iDay];
				AppointmentCacheID id = new AppointmentCacheID(day, nextResourceKey, locationKey);
				// Only query the days not already in the cache.
				if (!mCache.hasLoaded(id))
				{
					AppointmentCacheQueryParm parm = new AppointmentCacheQueryParm(nextResourceKey, day);
					cacheIDList.add(id);
					parmList.add(parm);
				}
			}
		}

		// Everything is already loaded, so no request is sent.
		if (parmList.isEmpty())
			return;

		// parms and cacheIDs were filled together, so index i of each, and of the returned arrays,
		// refers to the same resource and day.
		AppointmentCacheQueryParm[] parms = parmList.toArray(new AppointmentCacheQueryParm[parmList.size()]);
		AppointmentCacheID[] cacheIDs = cacheIDList.toArray(new AppointmentCacheID[cacheIDList.size()]);

		RequestResponse response = SchedulingClient.issueRequest(new AppointmentCRG.QueryAppointmentsLimitedCR(parms, locationKey));

		// On a failed response the cache is left as it was.
		if (response.isOkay())
		{
			// Expects one appointment array per query, in query order.
			Appointment[][] apptArrays = (Appointment[][]) response.getDetail();
			for (int i = 0; i < parms.length; i++)
				updateCache(cacheIDs[i], apptArrays[i]);
		}
	}

	public void setTopAppointmentKey(ResourceDBKey resourceKey, ClinicLocationDBKey locationDBKey, Calendar time,
		AppointmentDBKey appointmentKey)
	{
		mCache.setTopAppointmentKey(resourceKey, locationDBKey, time, appointmentKey);
	}

	private void updateCache(AppointmentCacheID id, Appointment[] appts)
	{
		mCache.addAppointments(new DailyAppointment(id, appts));
	}
}
