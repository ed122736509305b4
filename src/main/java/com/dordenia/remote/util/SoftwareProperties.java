/*
 * Describes a piece of software (version, name, company and support phone) as a serializable bean,
 * and offers one lazily created shared instance through getCurrent(). That instance is built on
 * the first call, with the version taken from the release.version system property and fixed values
 * for the rest; later calls return the same object.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

public class SoftwareProperties implements Serializable {
	static final long serialVersionUID = 0L;
	
	private String mSoftwareVersion;	// Property: The current version of the software.
	private String mSoftwareName;		// Property: The name of the software.
	private String mCompanyName;		// Property: The name of the company.
	private PhoneNumber mSupportPhone;	// Property: The phone number of the support with area code.
	/**
	 * Static, so it is not part of the serialized form; it stays null until getCurrent() first
	 * runs.
	 */
	private static SoftwareProperties sCurrent = null; // Properties for the current software

	public static SoftwareProperties getCurrent() {
		if (sCurrent == null) {
			PhoneNumberType pnt = new PhoneNumberType(-1, "Main", false, null, null);
			PhoneNumber pn = new PhoneNumber(pnt, "1", "555", "555-0100", "");
			// The system property is read only here, so changing it after the first call has no
			// effect; when it is unset the version is 12.00.0.
			sCurrent = new SoftwareProperties(System.getProperty("release.version", "12.00.0")
												, "Acme Suite", "Acme", pn);
		}
		// Returns a shared mutable object, so setters called on it change what every later caller
		// of getCurrent() sees.
		return sCurrent;
	}
	
	public SoftwareProperties(String softwareVersion, String softwareName,
			String companyName, PhoneNumber supportPhone) {
		super();
		mSoftwareVersion = softwareVersion;
		mSoftwareName = softwareName;
		mCompanyName = companyName;
		mSupportPhone = supportPhone;
	}

	public SoftwareProperties() {
		super();
	}

	public String getSoftwareVersion() {
		return mSoftwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		mSoftwareVersion = softwareVersion;
	}

	public String getSoftwareName() {
		return mSoftwareName;
	}

	public void setSoftwareName(String softwareName) {
		mSoftwareName = softwareName;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public PhoneNumber getSupportPhone() {
		return mSupportPhone;
	}

	public void setSupportPhone(PhoneNumber supportPhone) {
		mSupportPhone = supportPhone;
	}
}
