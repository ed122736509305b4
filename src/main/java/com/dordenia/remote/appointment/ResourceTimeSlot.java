/*
 * Pairs one resource key with an array of TimeSlot periods. No equals or hashCode is declared, so
 * two instances are equal only if they are the same object.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.resource.ResourceDBKey;

public class ResourceTimeSlot implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private ResourceDBKey mResourceKey;

	private TimeSlot[] mTimeSlots;

	public ResourceTimeSlot(ResourceDBKey resourceKey, TimeSlot[] timeSlots) {

		mResourceKey = resourceKey;
		// The array is kept by reference, so changes the caller makes to it afterwards show
		// through getTimeSlots.
		mTimeSlots = timeSlots;
	}

	public ResourceTimeSlot() {
		super();
	}

	public ResourceDBKey getResourceKey() {
		return mResourceKey;
	}

	public void setResourceKey(ResourceDBKey resourceKey) {
		mResourceKey = resourceKey;
	}

	public TimeSlot[] getTimeSlots() {
		return mTimeSlots;
	}

	public void setTimeSlots(TimeSlot[] timeSlots) {
		mTimeSlots = timeSlots;
	}
}
