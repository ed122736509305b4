/*
 * Pairs one clinic location with the self-book resource time entries offered there, and
 * AppointmentTypeSelfBookLocations holds an array of these. Equality and hash code both come from
 * the two fields together, compared by value.
 */
package com.dordenia.remote.appointment;

import com.dordenia.remote.clinic.ClinicLocation;

import java.io.Serializable;
import java.util.Arrays;

public class AppointmentTypeSelfBookLocationResources implements Serializable {

	private static final long serialVersionUID = 1L;
	private ClinicLocation clinicLocation;
	private AppointmentTypeSelfBookResourceTimes[] resourceTimes;

	/**
	 * @return the clinicLocation
	 */
	public ClinicLocation getClinicLocation() {
		return clinicLocation;
	}

	/**
	 * @param clinicLocation the clinicLocation to set
	 */
	public void setClinicLocation(ClinicLocation clinicLocation) {
		this.clinicLocation = clinicLocation;
	}

	/**
	 * @param resourceTimes the resourceTimes to set
	 */
	public void setResourceTimes(AppointmentTypeSelfBookResourceTimes[] resourceTimes) {
		this.resourceTimes = resourceTimes;
	}

	/**
	 * @return the resourceTimes
	 */
	public AppointmentTypeSelfBookResourceTimes[] getResourceTimes() {
		return resourceTimes;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual multiply-by-31 scheme, where a null location adds 0; Arrays.hashCode
		// hashes the array by its elements, so equal objects always hash alike.
		result =
			prime * result
				+ ((clinicLocation == null) ? 0 : clinicLocation.hashCode());
		result = prime * result + Arrays.hashCode(resourceTimes);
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
		// Requires the exact same class, so a subclass instance never equals this one.
		if (getClass() != obj.getClass()) { return false; }
		AppointmentTypeSelfBookLocationResources other = (AppointmentTypeSelfBookLocationResources) obj;
		// A null location equals only another null location.
		if (clinicLocation == null) {
			if (other.clinicLocation != null) { return false; }
		} else if (!clinicLocation.equals(other.clinicLocation)) { return false; }
		// Arrays.equals compares element by element and treats two null arrays as equal, so two
		// distinct arrays with equal contents still match.
		if (!Arrays.equals(resourceTimes, other.resourceTimes)) { return false; }
		return true;
	}
}
