/*
 * Abstract base for account holders that adds login and account data to the id, name and dates
 * kept by NamedType. This data covers a Password holding the digest, the expiry, last access,
 * logon and logoff dates, names and email, and a feature level. It also covers customer account
 * and partner references, password-reset and active flags, a failed-login counter and the device
 * last used to log on. Subclasses call one of the constructors and then fill these fields through
 * the setters, which store whatever they are given without checks. getDBKey is the one derived
 * member, building a key from the id and name.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

public abstract class User extends NamedType {

    private Password mPassword;
    private Date mExpirationDate;
    private Date mLastAccessDate;
    private Date mLastLogonDate;
    private Date mLastLogoffDate;
    private String mFirstName;
    private String mLastName;
    private String mEmailAddress;
    private int mFeatureActivationLevel;
    private CustomerAccountDBKey mCustomerAccountKey;
    private String mCustomerAccountUUID;
    private String mCustomerName;
    private String mPartnerId;
    /**
     * The explicit null matches the default value; the field stays null until
     * setResetPasswordByDate is called.
     */
    private Date mResetPasswordByDate = null;
    private boolean mIsActive;
    private boolean mPasswordChangeRequired;
    /**
     * Only stored and returned here; nothing in this class increments or resets it, so an updated
     * count has to be written back through setFailedLoginAttempts.
     */
    private int failedLoginAttempts;

    private String mLogonDeviceManufacturerName;
    private String mLogonDeviceName;
    private String mLogonDevicePlatformVersion;
    private String mLogonDeviceSoftwareVersion;

    /**
     * Carries an archive status through to NamedType; the four-argument constructor leaves that to
     * NamedType's own matching constructor.
     */
    public User(int id, ArchiveStatus archiveStatus, String name, Date creationDate, Date changedDate) {
        super(id, archiveStatus, name, creationDate, changedDate);
    }

    public User(int id, String name, Date creationDate, Date changedDate) {
        super(id, name, creationDate, changedDate);
    }

    /**
     * Leaves all fields at defaults: null objects, zero counts and false flags.
     */
    public User() {
    }

    /**
     * The Password holds only a digest, so the plain text cannot be read back from a user.
     */
    public Password getPassword() {
        return mPassword;
    }

    /**
     * Replaces the whole Password object; the argument is kept by reference and may be null.
     */
    public void setPassword(Password mPassword) {
        this.mPassword = mPassword;
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(Date mExpirationDate) {
        this.mExpirationDate = mExpirationDate;
    }

    public Date getLastAccessDate() {
        return mLastAccessDate;
    }

    public void setLastAccessDate(Date mLastAccessDate) {
        this.mLastAccessDate = mLastAccessDate;
    }

    public Date getLastLogonDate() {
        return mLastLogonDate;
    }

    public void setLastLogonDate(Date mLastLogonDate) {
        this.mLastLogonDate = mLastLogonDate;
    }

    public Date getLastLogoffDate() {
        return mLastLogoffDate;
    }

    public void setLastLogoffDate(Date mLastLogoffDate) {
        this.mLastLogoffDate = mLastLogoffDate;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * Stored as given; the lowercasing happens in the subclass constructors, so a value set later
     * through this setter keeps its case.
     */
    public void setEmailAddress(String mEmailAddress) {
        this.mEmailAddress = mEmailAddress;
    }

    public int getFeatureActivationLevel() {
        return mFeatureActivationLevel;
    }

    public void setFeatureActivationLevel(int mFeatureActivationLevel) {
        this.mFeatureActivationLevel = mFeatureActivationLevel;
    }

    public CustomerAccountDBKey getCustomerAccountKey() {
        return mCustomerAccountKey;
    }

    public void setCustomerAccountKey(CustomerAccountDBKey mCustomerAccountKey) {
        this.mCustomerAccountKey = mCustomerAccountKey;
    }

    public String getCustomerAccountUUID() {
        return mCustomerAccountUUID;
    }

    public void setCustomerAccountUUID(String mCustomerAccountUUID) {
        this.mCustomerAccountUUID = mCustomerAccountUUID;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(String mPartnerId) {
        this.mPartnerId = mPartnerId;
    }

    public Date getResetPasswordByDate() {
        return mResetPasswordByDate;
    }

    public void setResetPasswordByDate(Date mResetPasswordByDate) {
        this.mResetPasswordByDate = mResetPasswordByDate;
    }

    public boolean isIsActive() {
        return mIsActive;
    }

    public void setIsActive(boolean mIsActive) {
        this.mIsActive = mIsActive;
    }

    public boolean isPasswordChangeRequired() {
        return mPasswordChangeRequired;
    }

    public void setPasswordChangeRequired(boolean mPasswordChangeRequired) {
        this.mPasswordChangeRequired = mPasswordChangeRequired;
    }

    public int getFailedLoginAttempts() {
        return failedLoginAttempts;
    }

    public void setFailedLoginAttempts(int failedLoginAttempts) {
        this.failedLoginAttempts = failedLoginAttempts;
    }

    public String getLogonDeviceManufacturerName() {
        return mLogonDeviceManufacturerName;
    }

    public void setLogonDeviceManufacturerName(String logonDeviceManufacturerName) {
        this.mLogonDeviceManufacturerName = logonDeviceManufacturerName;
    }

    public String getLogonDeviceName() {
        return mLogonDeviceName;
    }

    public void setLogonDeviceName(String logonDeviceName) {
        this.mLogonDeviceName = logonDeviceName;
    }

    public String getLogonDevicePlatformVersion() {
        return mLogonDevicePlatformVersion;
    }

    public void setLogonDevicePlatformVersion(String logonDevicePlatformVersion) {
        this.mLogonDevicePlatformVersion = logonDevicePlatformVersion;
    }

    public String getLogonDeviceSoftwareVersion() {
        return mLogonDeviceSoftwareVersion;
    }

    public void setLogonDeviceSoftwareVersion(String logonDeviceSoftwareVersion) {
        this.mLogonDeviceSoftwareVersion = logonDeviceSoftwareVersion;
    }

    /**
     * Builds a fresh UserDBKey on every call from the current ID and name, so renaming the user
     * changes the key returned afterwards.
     */
    public UserDBKey getDBKey() {
        return new UserDBKey(this.getID(), this.getName());
    }

}
