package com.dordenia.client.appointment;

import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds appointment data about a particular cell in the schedule grid.
 *
 */
public class CellAppointmentData {
	/**
	 * Orders oldest creation first. A null creation timestamp on either side throws a
	 * NullPointerException, so every appointment passed in needs one.
	 */
	private static final Comparator<Appointment> APPOINTMENT_COMPARATOR = new Comparator<Appointment>() {
		public int compare(Appointment appt1, Appointment appt2) {
			Date date1 = appt1.getCreationTimeStamp();
			Date date2 = appt2.getCreationTimeStamp();

			return date1.compareTo(date2);
		}
	};

	private ResourceDBKey mResourceKey;
	private ArrayList<Appointment> mAppointments;
	private ArrayList<Appointment> mOverlapAppointments;
	private Appointment[] mAppointmentsArray;
	private Appointment[] mOriginalOrderAppointmentsArray;
	private Appointment[] mOverlapAppointmentsArray;
	private Appointment[] mActiveStarts;
	private Appointment[] mActiveOverlaps;
	private int mTotalAppointmentsAndOverlaps;

	/**
	 *
	 * @param resourceKey The key of the resource that this cell data represents.
	 * @param appointments The actual appointments that start in this cell.
	 * @param overlapAppointments Appointments that overlap this cell.
	 * @param activeStarts Active appointments that start this cell.
	 * @param activeOverlaps Active appointments that overlap this cell.
	 * @param totalAppointmentsAndOverlaps The total number of appointments and overlaps for this cell.
	 */
	public CellAppointmentData(ResourceDBKey resourceKey, Collection<Appointment> appointments,
			Collection<Appointment> overlapAppointments, Appointment[] activeStarts, Appointment[] activeOverlaps,
			int totalAppointmentsAndOverlaps) {
		mResourceKey = resourceKey;
		mAppointments = new ArrayList<Appointment>(appointments);
		Collections.sort(mAppointments, APPOINTMENT_COMPARATOR);
		mAppointmentsArray = mAppointments.toArray(new Appointment[appointments.size()]);
		// Snapshot of the creation-time order, taken before any setTopAppointment call reorders
		// the list. It is a shallow copy, so both arrays share the same Appointment objects.
		mOriginalOrderAppointmentsArray = new Appointment[mAppointmentsArray.length];
		System.arraycopy(mAppointmentsArray, 0, mOriginalOrderAppointmentsArray, 0, mAppointmentsArray.length);

		mOverlapAppointments = new ArrayList<Appointment>(overlapAppointments);
		Collections.sort(mOverlapAppointments, APPOINTMENT_COMPARATOR);
		mOverlapAppointmentsArray = mOverlapAppointments.toArray(new Appointment[overlapAppointments.size()]);

		mActiveStarts = activeStarts;
		mActiveOverlaps = activeOverlaps;
		mTotalAppointmentsAndOverlaps = totalAppointmentsAndOverlaps;
	}

	public CellAppointmentData(ResourceDBKey resourceKey, Collection<Appointment> appointments,
			Collection<Appointment> overlapAppointments, Appointment[] activeAppointmentsAndOverlaps,
			Appointment[] activeAppointments) {
		// The total is just the two collection sizes added, e.g. 3 starting plus 2 overlapping
		// gives 5.
		this(resourceKey, appointments, overlapAppointments,
				activeAppointmentsAndOverlaps, activeAppointments, appointments.size() + overlapAppointments.size());
	}

	/**
	 *
	 * @return The highest duration value of all appointments contained
	 * in this cell data object.
	 */
	public int getHighestDuration() {
		// Starting at 0 makes an empty cell report 0 and keeps negative durations from being
		// returned.
		int highestDuration = 0;

		for (Appointment appointment : mAppointmentsArray) {
			if (highestDuration < appointment.getDuration()) {
				highestDuration = appointment.getDuration();
			}
		}

		return highestDuration;
	}

	/**
	 *
	 * @return An array of the appointments that start in this cell.
	 */
	public Appointment[] getAppointmentsArray() {
		// This is the internal array. setTopAppointment replaces it with a new one, so a caller
		// holding an old reference keeps seeing the previous order.
		return mAppointmentsArray;
	}

	public Appointment[] getOverlapAppointmentsArray() {
		return mOverlapAppointmentsArray;
	}

	/**
	 *
	 * @return The key for the Resource that this cell data object represents.
	 */
	public ResourceDBKey getResourceKey() {
		return mResourceKey;
	}

	/**
	 * Returns the internal list itself; changes made through it do not show in
	 * getOverlapAppointmentsArray.
	 */
	public Collection<Appointment > getOverlapAppointments() {
		return mOverlapAppointments;
	}

	/**
	 *
	 * @return The total number of appointments and overlaps contained in this cell.
	 */
	public int getTotalAppointmentsAndOverlaps() {
		return mTotalAppointmentsAndOverlaps;
	}

	public Appointment[] getActiveStartsArray() {
		return mActiveStarts;
	}

	public Appointment[] getActiveOverlapsArray() {
		return mActiveOverlaps;
	}

	/**
	 * Puts the appointment with the given key at the top of the list of appointments
	 * that start in this cell.
	 *
	 * <p>If the appointment is not found in this cell, the appointment that was last
	 * edited, regardless of appointment status, will be placed on top.</p>
	 *
	 * @param apptKey The key of the appointment to put on top.
	 */
	public void setTopAppointment(AppointmentDBKey apptKey) {
		// A null key skips the lookup and goes straight to the last-changed fallback.
		Appointment cachedAppt = apptKey == null ? null :
				(Appointment) PersistentObject.get(mAppointments, apptKey);

		if (cachedAppt == null) {
			// If the appointment was not found, move the last edited appointment (regardless of status) to
			// the top.
			putLastChangedFirst(mAppointments);
		} else {
			// First remove it from the list and then put it back to the top.
			mAppointments.remove(cachedAppt);
			// Remove then insert keeps the size unchanged and leaves the other entries in their
			// relative order.
			mAppointments.add(0, cachedAppt);
		}

		// Rebuilt so getAppointmentsArray reflects the new top entry; getOriginalOrderAppointments
		// is left untouched.
		mAppointmentsArray = mAppointments.toArray(new Appointment[mAppointments.size()]);

	}

	/**
	 * Sets the top appointment of an appointment cell.
	 *
	 * <p>If the filterCanceledAppointment is true then the top appointment will be
	 * set based on the appointment's last changed date where cancelled appointments are
	 * deliberately excluded.</p>
	 *
     * @param apptKey            The key of the appointment to put on top.
     * @param filterCanceledAppointment Flag indicating if cancelled appointments should be excluded.
     */
	public void setTopAppointment(AppointmentDBKey apptKey, boolean filterCanceledAppointment) {
		if (filterCanceledAppointment) {
			Appointment cachedAppt = apptKey == null ? null : (Appointment) PersistentObject.get(mAppointments, apptKey);
			// A found appointment with status 2 is treated like a missing one and falls back.
			if (cachedAppt == null || cachedAppt.getStatus() == Appointment.STATUS_CANCELLED) {
				// If the appointment was not found or is cancelled, move the last edited
				// non-cancelled appointment to the top.
				putLastChangedFirst(mAppointments, filterCanceledAppointment);
			} else {
				// First remove it from the list and then put it back to the top.
				mAppointments.remove(cachedAppt);
				mAppointments.add(0, cachedAppt);
			}
			mAppointmentsArray = mAppointments.toArray(new Appointment[mAppointments.size()]);
		} else {
			// Without the flag, status is ignored entirely.
			setTopAppointment(apptKey);
		}
	}

	/**
	 *
	 * @param appts The array from which the most recently edited appointment is
	 * to be shifted to the top.
	 */
	private void putLastChangedFirst(ArrayList<Appointment> appts) {
		// With fewer than two entries there is nothing to reorder.
		if (appts.size() <= 1) {
			return;
		}

		Appointment lastChanged = appts.get(0);

		// Only a strictly later change timestamp replaces the candidate, so ties keep the one
		// already held. For change times [t1, t3, t3], scanning from the end picks index 2, and
		// index 1 is never taken. A null change timestamp throws.
		for (int i = appts.size() - 1; i >= 0; i--) {
			Appointment current = appts.get(i);
			if (current.getChangeTimeStamp().after(lastChanged.getChangeTimeStamp())) {
                lastChanged = current;
			}
		}

		appts.remove(lastChanged);
		appts.add(0, lastChanged);
	}


    /**
     * Same as {@link #putLastChangedFirst(ArrayList)} but has an additional field to filter the cancelled appointment.
     *
     * @param appts                     The array from which the most recently edited appointment is
     *                                  to be shifted to the top.
     * @param filterCanceledAppointment Flag indicating if cancelled appointments should be excluded.
     */
    private void putLastChangedFirst(ArrayList<Appointment> appts, boolean filterCanceledAppointment) {
        if (filterCanceledAppointment) {
            if (appts.size() <= 1) {
                return;
            }

            Appointment lastChanged = appts.get(0);
            if (lastChanged.getStatus() == Appointment.STATUS_CANCELLED) {

                for (int i = appts.size() - 1; i >= 0; i--) {
                    Appointment current = appts.get(i);
                    if (current.getStatus() != Appointment.STATUS_CANCELLED && (lastChanged.getStatus() == Appointment.STATUS_CANCELLED
                            || current.getChangeTimeStamp().after(lastChanged.getChangeTimeStamp()))) {
                        lastChanged = current;
                    }
                }
            } else {
                // The candidate at index 0 is not status 2 here, and only later non-status-2
                // entries replace it, so the appointment moved to the top is never status 2.
                for (int i = appts.size() - 1; i >= 0; i--) {
                    Appointment current = appts.get(i);
                    if (current.getChangeTimeStamp().after(lastChanged.getChangeTimeStamp())
                            && current.getStatus() != Appointment.STATUS_CANCELLED) {
                        lastChanged = current;
                    }
                }
            }
            // Removes by object identity or equality, then reinserts at index 0, as in the
            // single-argument version.
            appts.remove(lastChanged);
            appts.add(0, lastChanged);
        } else {
            putLastChangedFirst(appts);
        }
    }

	public Appointment[] getOriginalOrderAppointments() {
		return mOriginalOrderAppointmentsArray;
	}
}
