package com.dordenia.remote.gateway;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

/**
 * Class represents a ClinicLocationInfoResponse between the system and the
 * external application.
 * 
 */
public class ClinicLocationInfoResponse implements Serializable {

	/**
	 * The fixed ID keeps the serialized form stable when fields change compatibly. A new value
	 * rejects previously serialized instances.
	 */
	static final long serialVersionUID = 0L;

	/**
	 * Default constructor for ClinicLocationInfoResponse
	 */
	public ClinicLocationInfoResponse() {
	}

	/**
	 * Class represents a Facility's license for the purposes of
	 * ClinicLocationInfoResponse between the system and the external
	 * application.
	 * 
	 */
	public static class FacilityLicense implements Serializable {
		/**
		 * This nested class is static and serializes on its own, so its ID is independent of the
		 * outer class's ID.
		 */
		static final long serialVersionUID = 0L;

		private String mNumber;

		private String mStatus;

		/**
		 * Serializing a license also writes both DayDate fields. A non-null value whose class is
		 * not Serializable raises NotSerializableException.
		 */
		private DayDate mLicenseEndDay;

		private DayDate mLicenseLastModifiedDay;

		/**
		 * References are stored as passed. Nulls are accepted and nothing is checked.
		 */
		public FacilityLicense(String number, String status, DayDate licenseEndDay, DayDate licenseLastModifiedDay) {
			this.mNumber = number;
			this.mStatus = status;
			this.mLicenseEndDay = licenseEndDay;
			this.mLicenseLastModifiedDay = licenseLastModifiedDay;
		}

		/**
		 * Default constructor for FacilityLicense.
		 */
		public FacilityLicense() {
		}

		/**
		 * @return the number
		 */
		public String getNumber() {
			return mNumber;
		}

		/**
		 * @param number
		 *            the number to set
		 */
		public void setNumber(String number) {
			this.mNumber = number;
		}

		/**
		 * @return the status
		 */
		public String getStatus() {
			return mStatus;
		}

		/**
		 * @param status
		 *            the status to set
		 */
		public void setStatus(String status) {
			this.mStatus = status;
		}

		/**
		 * @return the licenseEndDay
		 */
		public DayDate getLicenseEndDay() {
			return mLicenseEndDay;
		}

		/**
		 * @param licenseEndDay
		 *            the licenseEndDay to set
		 */
		public void setLicenseEndDay(DayDate licenseEndDay) {
			this.mLicenseEndDay = licenseEndDay;
		}

		/**
		 * @return the licenseLastModifiedDay
		 */
		public DayDate getLicenseLastModifiedDay() {
			return mLicenseLastModifiedDay;
		}

		/**
		 * @param licenseLastModifiedDay
		 *            the licenseLastModifiedDay to set
		 */
		public void setLicenseLastModifiedDay(DayDate licenseLastModifiedDay) {
			this.mLicenseLastModifiedDay = licenseLastModifiedDay;
		}
	}

	/**
	 * Class represents a Provider for the purposes of
	 * ClinicLocationInfoResponse between the system and the external
	 * application.
	 */
	public static class Provider implements Serializable {
		static final long serialVersionUID = 0L;

		private String mFirstName;

		private String mLastName;

		private String mRegistryID;

		/**
		 * The start and end dates are plain strings, not DayDate like the license days. No format
		 * is parsed or checked.
		 */
		private String mStartDate;

		private String mEndDate;

		public Provider(String firstName, String lastName, String registryID, String startDate, String endDate) {
			this.mFirstName = firstName;
			this.mLastName = lastName;
			this.mRegistryID = registryID;
			this.mStartDate = startDate;
			this.mEndDate = endDate;
		}

		/**
		 * Default constructor for Provider.
		 */
		public Provider() {
		}

		/**
		 * @return the firstName
		 */
		public String getFirstName() {
			return mFirstName;
		}

		/**
		 * @param firstName
		 *            the firstName to set
		 */
		public void setFirstName(String firstName) {
			this.mFirstName = firstName;
		}

		/**
		 * @return the lastName
		 */
		public String getLastName() {
			return mLastName;
		}

		/**
		 * @param lastName
		 *            the lastName to set
		 */
		public void setLastName(String lastName) {
			this.mLastName = lastName;
		}

		/**
		 * @return the registryID
		 */
		public String getRegistryID() {
			return mRegistryID;
		}

		/**
		 * @param registryID
		 *            the registryID to set
		 */
		public void setRegistryID(String registryID) {
			this.mRegistryID = registryID;
		}

		/**
		 * @return the startDate
		 */
		public String getStartDate() {
			return mStartDate;
		}

		/**
		 * @param startDate
		 *            the startDate to set
		 */
		public void setStartDate(String startDate) {
			this.mStartDate = startDate;
		}

		/**
		 * @return the endDate
		 */
		public String getEndDate() {
			return mEndDate;
		}

		/**
		 * @param endDate
		 *            the endDate to set
		 */
		public void setEndDate(String endDate) {
			this.mEndDate = endDate;
		}

	}

	private String mFacilitySubmitterID;

	/**
	 * The arrays stay null until set and are never copied. Callers must handle null rather than an
	 * empty array.
	 */
	private Provider[] mProviders;

	private FacilityLicense[] mFacilityLicenses;

	/**
	 * @return the facilitySubmitterID
	 */
	public String getFacilitySubmitterID() {
		return mFacilitySubmitterID;
	}

	/**
	 * @param facilitySubmitterID
	 *            the facilitySubmitterID to set
	 */
	public void setFacilitySubmitterID(String facilitySubmitterID) {
		this.mFacilitySubmitterID = facilitySubmitterID;
	}

	/**
	 * @return the providers
	 */
	public Provider[] getProviders() {
		// This returns the stored array itself, so changing an element also changes this response.
		return mProviders;
	}

	/**
	 * @param providers
	 *            the providers to set
	 */
	public void setProviders(Provider[] providers) {
		this.mProviders = providers;
	}

	/**
	 * @return the facilityLicenses
	 */
	public FacilityLicense[] getFacilityLicenses() {
		return mFacilityLicenses;
	}

	/**
	 * @param facilityLicenses
	 *            the facilityLicenses to set
	 */
	public void setFacilityLicenses(FacilityLicense[] facilityLicenses) {
		this.mFacilityLicenses = facilityLicenses;
	}

}
