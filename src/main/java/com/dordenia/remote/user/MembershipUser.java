/*
 * Adds member-side data to User: a birthday, references linking the member to clinic patients, a
 * customer id and a clinic database name. The long constructor first hands id, name and the
 * creation and change dates to User. It then sets the account, password and logon-device fields
 * through inherited setters, and finally stores its own four fields through its own setters. The
 * no-argument constructor leaves all fields at their defaults.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.util.DayDate;

import java.util.Date;

public class MembershipUser extends User {
    static final long serialVersionUID = 0L;

    private DayDate mBirthDay;
    private ClinicPatientReference[] mClinicPatientReferences;
    private String mCustomerId;
    private String mClinicDbName;

    public MembershipUser(int id, String name, String firstName, String lastName, String emailAddress,
            Password password, boolean isActive, Date creationDate, Date expirationDate, Date lastChangeDate,
            Date lastAccessDate, Date lastLogonDate, Date lastLogoffDate, int featureActivationLevel, String partnerId,
            CustomerAccountDBKey customerAccountDBKey, Date resetPasswordBy, boolean passwordChangeRequired,
            DayDate birthDay, ClinicPatientReference[] clinicPatientReferences, String customerId, String clinicDbName,
            String logonDeviceManufacturerName,
            String logonDeviceName,
            String logonDevicePlatformVersion,
            String logonDeviceSoftwareVersion) {

        super(id, name, creationDate, lastChangeDate);

        super.setFirstName(firstName);
        super.setLastName(lastName);
        // A null emailAddress throws NullPointerException here; any other value is stored
        // lowercased.
        super.setEmailAddress(emailAddress.toLowerCase());
        super.setPassword(password);
        super.setIsActive(isActive);
        super.setExpirationDate(expirationDate);
        super.setLastAccessDate(lastAccessDate);
        super.setLastLogonDate(lastLogonDate);
        super.setLastLogoffDate(lastLogoffDate);

        super.setFeatureActivationLevel(featureActivationLevel);
        super.setPartnerId(partnerId);
        super.setCustomerAccountKey(customerAccountDBKey);
        super.setResetPasswordByDate(resetPasswordBy);
        // Sets the password-change flag, which the ClinicUser constructor leaves at false.
        super.setPasswordChangeRequired(passwordChangeRequired);
        super.setLogonDeviceManufacturerName(logonDeviceManufacturerName);
        super.setLogonDeviceName(logonDeviceName);
        super.setLogonDevicePlatformVersion(logonDevicePlatformVersion);
        super.setLogonDeviceSoftwareVersion(logonDeviceSoftwareVersion);

        // Routing through the setters means an override of any of them in a subclass runs during
        // construction.
        setBirthDay(birthDay);
        setClinicPatientReferences(clinicPatientReferences);
        setCustomerId(customerId);
        setClinicDbName(clinicDbName);
    }

    public MembershipUser() {
    }

    /**
     * Returns the stored array reference, not a copy.
     */
    public ClinicPatientReference[] getClinicPatientReferences() {
        return mClinicPatientReferences;
    }

    public void setClinicPatientReferences(ClinicPatientReference[] clinicPatientReferences) {
        this.mClinicPatientReferences = clinicPatientReferences;
    }

    public DayDate getBirthDay() {
        return mBirthDay;
    }

    public void setBirthDay(DayDate memberBirthDay) {
        this.mBirthDay = memberBirthDay;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getClinicDbName() {
        return mClinicDbName;
    }

    public void setClinicDbName(String clinicDbName) {
        mClinicDbName = clinicDbName;
    }
}
