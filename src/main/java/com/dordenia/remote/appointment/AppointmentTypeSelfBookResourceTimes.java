package com.dordenia.remote.appointment;

import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One resource with the appointment times it offers for self-booking. The start times and
 * durations are parallel arrays: entry i of each describes the same available slot. Equality and
 * hash use all three fields, so AppointmentTypeSelfBookLocationResources can compare its arrays
 * element by element.
 */
public class AppointmentTypeSelfBookResourceTimes implements Serializable {

	private static final long serialVersionUID = 1L;
	private Resource resource;
	private DayDateTime[] startTimes;
	/** Durations in minutes. */
	private int[] durations;

	/**
	 * The arrays are stored by reference, without a copy.
	 */
	public AppointmentTypeSelfBookResourceTimes(Resource resource, DayDateTime[] startTimes, int[] durations) {
		this.resource = resource;
		this.startTimes = startTimes;
		this.durations = durations;
	}

	/**
	 * @return the resource
	 */
	public Resource getResource() {
		return resource;
	}

	/**
	 * @return the start times of the available slots
	 */
	public DayDateTime[] getStartTimes() {
		return startTimes;
	}

	/**
	 * @return the durations in minutes, parallel to getStartTimes
	 */
	public int[] getDurations() {
		return durations;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((resource == null) ? 0 : resource.hashCode());
		result = prime * result + Arrays.hashCode(startTimes);
		result = prime * result + Arrays.hashCode(durations);
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		AppointmentTypeSelfBookResourceTimes other = (AppointmentTypeSelfBookResourceTimes) obj;
		if (resource == null) {
			if (other.resource != null) { return false; }
		} else if (!resource.equals(other.resource)) { return false; }
		if (!Arrays.equals(startTimes, other.startTimes)) { return false; }
		if (!Arrays.equals(durations, other.durations)) { return false; }
		return true;
	}
}
