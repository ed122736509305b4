package com.dordenia.client.appointment;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCacheID;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * All the appointments for a single day and resource. A set of these are
 * stored in the {@link DailyAppointmentCache}.
 * 
 */
public class DailyAppointment {

	/*
	 * When building long values out of a a time and a appointmentID, we scale
	 * appt ID values to allow there to be up to 10,000,000 appointments in a
	 * day and still maintain resolution. We will only scale up by this value
	 * and not by the max vlue of a long as we will still have to compare this
	 * number to other long numbers made from the times from the appointments
	 * and if these numbers become really big it would be hard to subtract them
	 * to compare with eachother.
	 */
	final static long TIME_ADJUST_FOR_COMPARATOR = 10000000;

	/**
	 * A temp collection to used in
	 * {@link #getOverlapAppointments(GregorianCalendar)}
	 */
	private Collection mOverlapBefore = new ArrayList();

	/**
	 * A temp collection to used in
	 * {@link #getOverlapAppointments(GregorianCalendar)}
	 */
	private Collection mOverlapAfter = new ArrayList();

	private AppointmentCacheID mID;

	/**
	 * Ordered by start time, then ID, through AppointmentComparator. Two appointments with the
	 * same start and ID count as one element, so a second add of such a pair is dropped.
	 */
	private TreeSet mAppointments;

	/**
	 * The appointments ordered by their end times.
	 */
	private TreeSet mAppointmentEndTimes;

	/**
	 * A table by appointment key of these appointments.
	 */
	private Hashtable mAppointmentsByKey;

	/**
	 * A table by patiwnt key of these appointments.
	 */
	private Hashtable mAppointmentsByPatientKey;

	/**
	 * Reused by getAppointments as the upper bound of the subSet; only touched while this object's
	 * lock is held.
	 */
	private final GregorianCalendar mEndCalendar;

	private final Date mEndDate;

	/**
	 * Keyed by createCellDataCacheKey and cleared by resetCellDataCache whenever an appointment is
	 * added, removed or replaced.
	 */
	private Hashtable mCellDataCache = new Hashtable(89);

	/**
	 * Null means the active count has not been taken since the last change.
	 */
	private Integer mActiveCount = null;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the ids used to populate the subset of the dates in the month
	 *            that have been retrieved
	 * @param appts
	 *            the appointments for this day
	 */
	public DailyAppointment(AppointmentCacheID id, Appointment[] appts) {

		mAppointments = new TreeSet(new AppointmentComparator());
		mAppointmentEndTimes = new TreeSet(new AppointmentEndComparator());
		mAppointmentsByKey = new Hashtable(89);
		mAppointmentsByPatientKey = new Hashtable(89);
		mEndCalendar = new GregorianCalendar();
		mEndDate = new Date();

		// A null id throws here, before any appointment is indexed.
		setID(id);

		if (appts != null) {
			// For duplicates by start time and ID, the sets keep the first, while the key table
			// keeps the last.
			mAppointments.addAll(Arrays.asList(appts));
			mAppointmentEndTimes.addAll(Arrays.asList(appts));

			// create the byKey table
			for (int i = 0; i < appts.length; i++) {
				Appointment next = appts[i];
				mAppointmentsByKey.put(next.getDBKey(), next);
				updateAppointmentsByPatientKeyTable(next);
			}
		}
	}

	/**
	 * Adds an appointment.
	 * 
	 * @param appt
	 *            the new appointment
	 */
	public synchronized void addAppointment(Appointment appt) {
		// An appointment already cached under this key is kept as is, even if the given one is
		// newer; replacement goes through updateAppointment.
		Appointment cachedAppt = find(appt.getDBKey());
		if (cachedAppt != null) {
			return;
		}

		mAppointments.add(appt);
		mAppointmentEndTimes.add(appt);
		mAppointmentsByKey.put(appt.getDBKey(), appt);
		updateAppointmentsByPatientKeyTable(appt);

		resetCellDataCache();
	}

	/**
	 * Each patient maps to one Appointment, or to an ArrayList once a second distinct appointment
	 * arrives. An appointment equal to one already held replaces it instead of being stored twice.
	 */
	private void updateAppointmentsByPatientKeyTable(Appointment appt) {
		PatientDBKey patientKey = appt.getPatientKey();
		Object entry = mAppointmentsByPatientKey.get(patientKey);
		if (entry == null) {
			mAppointmentsByPatientKey.put(patientKey, appt);
		} else if (entry instanceof Appointment) {
			Appointment existingAppt = (Appointment) entry;

			if (appt.equals(existingAppt)) {
				mAppointmentsByPatientKey.put(patientKey, appt);
			} else {
				ArrayList list = new ArrayList(3);
				list.add(existingAppt);
				list.add(appt);
				mAppointmentsByPatientKey.put(patientKey, list);
			}
		} else {
			ArrayList list = (ArrayList) entry;

			for (int i = list.size() - 1; i >= 0; i--) {
				Appointment nextAppt = (Appointment) list.get(i);
				if (appt.equals(nextAppt)) {
					list.remove(i);
					break;
				}
			}

			list.add(appt);
		}
	}

	/**
	 * Removes an appointment.
	 * 
	 * @param apptKey
	 *            the appointment of the appointment to remove
	 */
	public synchronized void removeAppointment(AppointmentDBKey apptKey) {
		if (apptKey == null) {
			return;
		}

		Appointment cachedAppt = find(apptKey);
		if (cachedAppt == null) {
			return;
		}

		// The cached instance must be passed, because the sets find elements by their stored
		// start, end and ID.
		mAppointments.remove(cachedAppt);
		mAppointmentEndTimes.remove(cachedAppt);
		mAppointmentsByKey.remove(apptKey);
		removeAppointmentFromByPatientKeyTable(apptKey, cachedAppt
				.getPatientKey());

		resetCellDataCache();
	}

	/**
	 * Matches by appointment key. A list emptied here drops the patient entry, but a list left
	 * with one appointment stays a list.
	 */
	private void removeAppointmentFromByPatientKeyTable(
			AppointmentDBKey apptKey, PatientDBKey patientKey) {
		Object entry = mAppointmentsByPatientKey.get(patientKey);

		if (entry == null) {
			return;
		}

		if (entry instanceof Appointment) {
			Appointment existingAppt = (Appointment) entry;

			if (apptKey.equals(existingAppt.getDBKey())) {
				mAppointmentsByPatientKey.remove(patientKey);
			}
		} else {
			ArrayList list = (ArrayList) entry;

			for (int i = list.size() - 1; i >= 0; i--) {
				Appointment nextAppt = (Appointment) list.get(i);
				if (apptKey.equals(nextAppt.getDBKey())) {
					list.remove(i);
					break;
				}
			}

			if (list.size() == 0) {
				mAppointmentsByPatientKey.remove(patientKey);
			}
		}
	}

	/**
	 * Replaces an appointment if it exists and the given appointment has a
	 * later last activity date.
	 * 
	 * @param appt
	 *            the appointment to update
	 */
	public synchronized void updateAppointment(Appointment appt) {
		if (appt == null) {
			return;
		}

		AppointmentDBKey apptKey = appt.getDBKey();
		Appointment cachedAppt = find(apptKey);
		if (cachedAppt == null) {
			return;
		}

		// Either date missing forces the replace; equal dates keep the cached copy.
		if (cachedAppt.getLastActivityDate() == null
				|| appt.getLastActivityDate() == null
				|| cachedAppt.getLastActivityDate().before(
						appt.getLastActivityDate())) {
			// The old entries are removed with the cached instance, since the sets find it by its
			// old start, end and ID. The key must go first because addAppointment ignores keys it
			// already holds.
			mAppointments.remove(cachedAppt);
			mAppointmentEndTimes.remove(cachedAppt);
			mAppointmentsByKey.remove(apptKey);
			removeAppointmentFromByPatientKeyTable(apptKey, cachedAppt
					.getPatientKey());
			addAppointment(appt);
			updateAppointmentsByPatientKeyTable(appt);

			resetCellDataCache();
		}
	}

	/**
	 * This method updates all the appointments of the patient with the values
	 * in the given appointment.
	 * 
	 * @param appt
	 *            the appointment object which contains the most up to date
	 *            values for all the appointment info cached somewhere in this
	 *            object
	 */
	public synchronized void updatePatientInfo(Appointment appt) {
		// Balance and phone go to every cached appointment of the patient, plan details only to
		// those on the same treatment plan. The given appointment must carry a treatment plan key
		// whenever the patient has appointments here, since equals is called on it. No start,
		// duration or ID changes, so the sets stay ordered.
		PatientDBKey patientKey = appt.getPatientKey();
		Object entry = mAppointmentsByPatientKey.get(patientKey);

		if (entry == null) {
			return;
		}

		TreatmentPlanDBKey planKey = appt.getTreatmentPlanKey();

		if (entry instanceof Appointment) {
			Appointment existingAppt = (Appointment) entry;
			existingAppt.setAccountBalanceInCents(appt
					.getAccountBalanceInCents());
			existingAppt.setPatientDefaultPhoneNumber(appt
					.getPatientDefaultPhoneNumber());

			if (planKey.equals(existingAppt.getTreatmentPlanKey())) {
				updateAppointmentTreatmentPlanInfo(existingAppt, appt);
			}
		}

		else {
			ArrayList list = (ArrayList) entry;

			for (int i = list.size() - 1; i >= 0; i--) {
				Appointment existingAppt = (Appointment) list.get(i);
				existingAppt.setAccountBalanceInCents(appt
						.getAccountBalanceInCents());
				existingAppt.setPatientDefaultPhoneNumber(appt
						.getPatientDefaultPhoneNumber());

				if (planKey.equals(existingAppt.getTreatmentPlanKey())) {
					updateAppointmentTreatmentPlanInfo(existingAppt, appt);
				}
			}
		}
	}

	/**
	 * Payment plan statuses are copied only when a provider key is missing or both providers share
	 * a type key; injury cause and plan key are copied in every case.
	 */
	private void updateAppointmentTreatmentPlanInfo(Appointment existingAppt,
			Appointment appt) {
		ResourceDBKey existProKey = existingAppt.getRenderingProviderKey();
		ResourceDBKey apptProKey = appt.getRenderingProviderKey();

		if (existProKey == null || apptProKey == null
				|| existProKey.getTypeKey().equals(apptProKey.getTypeKey())) {
			existingAppt.setPrimaryPaymentPlanSummaryStatus(appt
					.getPrimaryPaymentPlanSummaryStatus());
			existingAppt.setSecondaryPaymentPlanSummaryStatus(appt
					.getSecondaryPaymentPlanSummaryStatus());
			existingAppt.setTertiaryPaymentPlanSummaryStatus(appt
					.getTertiaryPaymentPlanSummaryStatus());
		}
		existingAppt.setInjuryCause(appt.getInjuryCause());

		existingAppt.setTreatmentPlanKey(appt.getTreatmentPlanKey());
	}

	private Appointment find(AppointmentDBKey key) {
		return (Appointment) mAppointmentsByKey.get(key);
	}

	/**
	 * Returns the earliest appointment in this cache object.
	 * 
	 * @return Appointment the appointment that occurs first in this objects time
	 *         frame
	 */
	public synchronized Appointment getEarliestAppointment() {
		if (mAppointments.isEmpty()) {
			return null;
		}

		// First in start order; ties on start go to the lower ID.
		return ((Appointment) mAppointments.iterator().next());
	}

	private void resetCellDataCache() {
		mCellDataCache.clear();
		mActiveCount = null;
	}

	/**
	 * Returns the number of appointments in this object.
	 * 
	 * @return int the number of appointments
	 */
	public int getCount() {
		return mAppointments.size();
	}

	/**
	 * Returns the number of "active" appointments in this object. Active
	 * appointments are appointments that consume resources.
	 * 
	 * @return int the number of appointments in this object that are active
	 */
	public synchronized int getActiveCount() {
		// Kept until the next add, remove or replace resets it.
		if (mActiveCount != null) {
			return mActiveCount.intValue();
		}

		int count = 0;
		Iterator it = mAppointments.iterator();
		while (it.hasNext()) {
			Appointment next = (Appointment) it.next();
			if (next.isConsumesResources()) {
				count++;
			}
		}

		mActiveCount = new Integer(count);
		return count;
	}

	/**
	 * The key is start millis, a dash and the resource ID, e.g. "1000-7".
	 */
	private String createCellDataCacheKey(GregorianCalendar startTime,
			ResourceDBKey resourceKey) {
		StringBuffer buf = new StringBuffer(50);
		buf.append(String.valueOf(startTime.getTime().getTime()));
		buf.append('-');
		buf.append(String.valueOf(resourceKey.getID()));
		return buf.toString();
	}

	/**
	 * Return the appointments that start at the given time and are used by
	 * the given resource.
	 * 
	 * @param startTime
	 *            the time to get appointments at
	 * @param resourceKey
	 *            the resource used in these appointments
	 * @return CellAppointmentData the appointments at that time
	 */
	public synchronized CellAppointmentData getAppointments(
			GregorianCalendar startTime, ResourceDBKey resourceKey) {
		String cellDataCacheKey = createCellDataCacheKey(startTime, resourceKey);
		CellAppointmentData cellData = (CellAppointmentData) mCellDataCache
				.get(cellDataCacheKey);
		if (cellData != null) {
			return cellData;
		}

		// Create a comparable start time that is one second later
		mEndDate.setTime(startTime.getTime().getTime() + 1000);
		mEndCalendar.setTime(mEndDate);

		// Half-open range: starts from startTime up to, not including, one second later. A
		// calendar bound maps to millis times TIME_ADJUST_FOR_COMPARATOR with no ID, so an
		// appointment starting exactly at startTime with a positive ID falls inside.
		Collection temp = mAppointments.subSet(startTime, mEndCalendar);
		// Copied because temp is a view of the set, and the overlap collection is reused on the
		// next call.
		ArrayList startAppointments = new ArrayList(temp);
		temp = getOverlapAppointments(startTime);
		ArrayList overlapAppointments = new ArrayList(temp);
		Appointment[] activeAppointments = calculateActiveAppointments(startAppointments);
		Appointment[] activeOverlaps = calculateActiveAppointments(overlapAppointments);

		cellData = new CellAppointmentData(resourceKey, startAppointments,
				overlapAppointments, activeAppointments, activeOverlaps);
		mCellDataCache.put(cellDataCacheKey, cellData);
		return cellData;
	}

	private Appointment[] calculateActiveAppointments(
			ArrayList<Appointment> appts) {
		ArrayList<Appointment> active = new ArrayList<Appointment>();
		Iterator<Appointment> it = appts.iterator();
		while (it.hasNext()) {
			Appointment next = it.next();
			if (next.isConsumesResources()) {
				active.add(next);
			}
		}

		return active.toArray(new Appointment[active.size()]);
	}

	/**
	 * Gets the id to be used for this cache
	 * 
	 * @return AppointmentCacheID the id to be used to cache this object
	 */
	public AppointmentCacheID getID() {
		return mID;
	}

	private void setID(AppointmentCacheID id) {
		if (id == null) {
			throw new IllegalArgumentException(
					"DailyAppointment id must not be set to null");
		}

		mID = id;
	}

	/**
	 * Returns a temporary Collection that contains all the appointments which
	 * span the start time specified in the passed in GregorianCalendar
	 * 
	 * @param start
	 *            The start time to check for the inclusion of appointments
	 * @return Collection the appointments
	 */
	private Collection getOverlapAppointments(GregorianCalendar start) {
		// Appointments starting strictly before start; one in the same millisecond with a positive
		// ID sorts after the probe and is left out.
		Collection before = mOverlapBefore;
		before.clear();
		before.addAll(mAppointments.headSet(start));

		Collection after = mOverlapAfter;
		after.clear();
		// Appointments ending at least 100 ms after start. One at 8:30 for 30 minutes, checked
		// against 9:00, ends exactly at start and is left out; 8:30 for 45 minutes stays.
		GregorianCalendar startPlusOne = new GregorianCalendar();
		startPlusOne.setTime(new Date(start.getTime().getTime() + 100));
		after.addAll(mAppointmentEndTimes.tailSet(startPlusOne));

		// The intersection is what began before start and runs past it. The result is
		// mOverlapAfter itself, so it is overwritten on the next call and must be copied first.
		after.retainAll(before);
		return after;
	}

	/**
	 * A comparator to store a set of appointments by start times. Appointments
	 * with the same start time are ordered by their ids.
	 * 
	 */
	static class AppointmentComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Long o1start = getLong(o1);
			Long o2start = getLong(o2);
			int result = o1start.compareTo(o2start);
			return result;
		}

		Long getLong(Object o) {
			if (o instanceof Appointment) {
				Appointment appt = (Appointment) o;
				// The key is start millis times TIME_ADJUST_FOR_COMPARATOR plus ID, so equal
				// starts order by ID; start 1000 ms and ID 42 give 10,000,000,042. Keys stay
				// distinct only for IDs below 10,000,000.
				long uniqueTimeKey = (appt.getStartTime().getTime().getTime() * TIME_ADJUST_FOR_COMPARATOR)
						+ appt.getID();
				return new Long(uniqueTimeKey);
			} else if (o instanceof GregorianCalendar) {
				GregorianCalendar cal = (GregorianCalendar) o;
				// A calendar probe carries no ID, so it sorts just before appointments starting in
				// the same millisecond.
				return new Long(cal.getTime().getTime()
						* TIME_ADJUST_FOR_COMPARATOR);
			}

			throw new IllegalArgumentException(" Can not convert " + o
					+ " to a Long ");
		}
	}

	/**
	 * A comparator to store a set of appointments by end times. Appointments
	 * with the same end time are ordered by their ids.
	 * 
	 */
	static class AppointmentEndComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Long o1start = getLong(o1);
			Long o2start = getLong(o2);
			return o1start.compareTo(o2start);
		}

		Long getLong(Object o) {
			if (o instanceof Appointment) {
				Appointment appt = (Appointment) o;
				long startMS = appt.getStartTime().getTime().getTime();
				// Duration is in minutes; 30 minutes adds 1,800,000 ms to the start.
				long durationMS = (appt.getDuration() * 60 * 1000);
				long uniqueTimeKey = ((startMS + durationMS) * TIME_ADJUST_FOR_COMPARATOR)
						+ appt.getID();
				return new Long(uniqueTimeKey);
			} else if (o instanceof GregorianCalendar) {
				GregorianCalendar cal = (GregorianCalendar) o;
				return new Long(cal.getTime().getTime()
						* TIME_ADJUST_FOR_COMPARATOR);
			}

			throw new IllegalArgumentException(" Can not convert " + o
					+ " to a Long ");
		}
	}
}
