package com.dordenia.remote.appointment;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

/**
 * This is not a persistent class. It holds the resource and day used to
 * query cached appointments.
 */
public class AppointmentCacheQueryParm implements Serializable {

	private int mResourceID;
	private DayDate mDay;

	public AppointmentCacheQueryParm(ResourceDBKey resourceKey, DayDate day) {
		// Keeps only the resource's numeric ID, not its name. The resource key must be non-null.
		mResourceID = resourceKey.getID();
		mDay = day;
	}


	public AppointmentCacheQueryParm() {
	}

	public int getResourceID() {
		return mResourceID;
	}

	public void setResourceID(int resourceID) {
		this.mResourceID = resourceID;
	}

	public DayDate getDay() {
		return mDay;
	}

	public void setDay(DayDate day) {
		this.mDay = day;
	}

}
