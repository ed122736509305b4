/*
 * Groups the self-bookable locations, each with its resource times, under one appointment type
 * key. Identity rests on the key alone, so two instances with different location arrays still
 * compare equal and hash alike.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.database.DBKey;

import java.io.Serializable;

public class AppointmentTypeSelfBookLocations implements Serializable {

	private static final long serialVersionUID = 1L;
	private AppointmentTypeDBKey appointmentTypeDBKey;
	private AppointmentTypeSelfBookLocationResources[] availableLocationResources;

	/**
	 * @param appointmentTypeDBKey the appointmentTypeDBKey to set
	 */
	public void setAppointmentTypeDBKey(AppointmentTypeDBKey appointmentTypeDBKey) {
		this.appointmentTypeDBKey = appointmentTypeDBKey;
	}

	/**
	 * @return the appointmentTypeDBKey
	 */
	public AppointmentTypeDBKey getAppointmentTypeDBKey() {
		return appointmentTypeDBKey;
	}

	/**
	 * @param availableLocationResources the availableLocationResources to set
	 */
	public void setAvailableLocationResources(AppointmentTypeSelfBookLocationResources[] availableLocationResources) {
		this.availableLocationResources = availableLocationResources;
	}

	/**
	 * @return the availableLocationResources
	 */
	public AppointmentTypeSelfBookLocationResources[] getAvailableLocationResources() {
		return availableLocationResources;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
	 	// Calls the key directly, so the key must be set before the object is hashed, for example
	 	// before it is added to a HashSet.
	 	return appointmentTypeDBKey.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Accepts subclass instances too, since it tests with instanceof rather than comparing
		// exact classes.
		if((o != null) && (o instanceof AppointmentTypeSelfBookLocations)) {
			AppointmentTypeSelfBookLocations locations = (AppointmentTypeSelfBookLocations)o;
			// The cast means the overload that takes an AppointmentTypeDBKey cannot be chosen, so
			// the call goes to an equals declared for DBKey or Object.
			return appointmentTypeDBKey.equals((DBKey) locations.getAppointmentTypeDBKey());
		} else {
			return false;
		}
	}
}
