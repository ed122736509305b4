/*
 * Serializable holder for one offered appointment opening: a start time, a clinic location and a
 * practitioner resource. It is filled either by the three-argument constructor or by the
 * no-argument constructor plus setters, and no value is checked, so any field may be null.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDateTime;

public class AvailableAppointmentInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private DayDateTime mStartTime;
	private ClinicLocationDBKey mLocation;
	private ResourceDBKey mPratitioner;

	public AvailableAppointmentInfo() {
		super();
	}

	public AvailableAppointmentInfo(DayDateTime startTime, ClinicLocationDBKey location, ResourceDBKey pratitioner) {
		// The references are stored as given, without copies.
		mStartTime = startTime;
		mLocation = location;
		mPratitioner = pratitioner;
	}

	public DayDateTime getStartTime() {
		return mStartTime;
	}

	public void setStartTime(DayDateTime startTime) {
		mStartTime = startTime;
	}

	public ClinicLocationDBKey getLocation() {
		return mLocation;
	}

	public void setLocation(ClinicLocationDBKey location) {
		mLocation = location;
	}

	public ResourceDBKey getPratitioner() {
		return mPratitioner;
	}

	public void setPratitioner(ResourceDBKey pratitioner) {
		mPratitioner = pratitioner;
	}
}
