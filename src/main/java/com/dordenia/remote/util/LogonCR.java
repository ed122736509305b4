/*
 * Logon request that carries a target clinic customer id, the current password, an optional new
 * password, the client software version, access and event-subscription flags, device details and
 * an optional session timeout. The user name goes to the base request through setRequestUserName,
 * and the other values are kept in this class. process is not meant to be called and always
 * throws. The request logs at LL_LOGON_LOGOFF. The member-access and password-change-required
 * flags are not set by any constructor, so they stay false until their setters are called.
 */
package com.dordenia.remote.util;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.user.Password;

import java.io.Serializable;

/**
 * logon user.
 */
public class LogonCR extends ClientRequest implements Serializable {

    static final long serialVersionUID = 0;
    
    public LogonCR(String targetCustomerId,
            String userName, 
            Password password, 
            Password newPassword,
            String softwareVersion,
            boolean isMobileAccess,
            boolean dbEventSubscriptionEnabled,
            String deviceName,
            String deviceManufacturerName,
            String devicePlatformVersion,
            String deviceSoftwareVersion,
            Integer sessionTimeOutInMinutes) {
        // Writes a line to standard output when construction starts, and another when it ends.
        System.out.println("LogonCR");
        // The user name is stored by the base request, not by a field of this class.
        setRequestUserName(userName);
        setTargetClinicCustomerId(targetCustomerId);
        mPassword = password;
        mNewPassword = newPassword;
        mSoftwareVersion = softwareVersion;
        mMobileAccess = isMobileAccess;
        mDbEventSubscriptionEnabled = dbEventSubscriptionEnabled;
        mDeviceName = deviceName;
        mDeviceManufacturerName = deviceManufacturerName;
        mDevicePlatformVersion = devicePlatformVersion;
        mDeviceSoftwareVersion = deviceSoftwareVersion;
        // May be null; the eleven-argument constructor always passes null here.
        mSessionTimeOutInMinutes = sessionTimeOutInMinutes;
        System.out.println("created LogonCR");
    }

    /**
     * Same as the full constructor, but with the session timeout left null.
     */
    public LogonCR(String targetClinicCustomerId,
            String userName, 
            Password password, 
            Password newPassword,
            String softwareVersion,
            boolean isMobileAccess,
            boolean dbEventSubscriptionEnabled,
            String deviceName,
            String deviceManufacturerName,
            String devicePlatformVersion,
            String deviceSoftwareVersion) {
        this(targetClinicCustomerId,
                userName,
                password,
                newPassword,
                softwareVersion,
                isMobileAccess,
                dbEventSubscriptionEnabled,
                deviceName,
                deviceManufacturerName,
                devicePlatformVersion,
                deviceSoftwareVersion,
                null
                );
    }

    /**
     * Leaves every reference null and every flag false.
     */
    public LogonCR() {
        super();
    }

    /*
     * Throws an exception if called.
     */
    @Override
    public RequestResponse process(DatabaseServerLocal server) {
        // Always throws RuntimeException, so this request must not be dispatched through process.
        throw new RuntimeException(
                "this method not intended to be used");
    }

    /*
     * See LL_ definitions in IClientRequest.
     */
    @Override
    public int getLoggingLevel() {
        return LL_LOGON_LOGOFF;
    }

    /**
     * The target customer id is null unless a constructor or setTargetClinicCustomerId supplies
     * one.
     */
    public String getTargetClinicCustomerId() {
        return mTargetClinicCustomerId;
    }

    public void setTargetClinicCustomerId(String targetCustomerId) {
        mTargetClinicCustomerId = targetCustomerId;
    }

    public Password getPassword() {
        return mPassword;
    }

    public Password getNewPassword() {
        return mNewPassword;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * Replaces the requested new password; passing null clears it.
     */
    public void setNewPasswordObj(Password newPassword) {
        this.mNewPassword = newPassword;
    }

    /**
     * Replaces the current password sent with the logon.
     */
    public void setPasswordObj(Password password) {
        this.mPassword = password;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.mSoftwareVersion = softwareVersion;
    }
    
    public boolean isMobileAccess() {
        return mMobileAccess;
    }

    public void setMobileAccess(boolean mobileAccess) {
        this.mMobileAccess = mobileAccess;
    }

    /**
     * The member-access flag is not among the constructor arguments and can only be set here.
     */
    public void setMemberAccess(boolean mMemberAccess) {
        this.mMemberAccess = mMemberAccess;
    }

    public boolean isMemberAccess() {
        return mMemberAccess;
    }

    public boolean isDbEventSubscriptionEnabled() {
        return mDbEventSubscriptionEnabled;
    }
    
    public void setDbEventSubscriptionEnabled(boolean dbEventSubscriptionEnabled) {
        this.mDbEventSubscriptionEnabled = dbEventSubscriptionEnabled;
    }
    
    /**
     * @return the device name.
     */
    public String getDeviceName() {
        return mDeviceName;
    }
    
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * @return the device manufacturer name.
     */
    public String getDeviceManufacturerName() {
        return mDeviceManufacturerName;
    }

    public void setDeviceManufacturerName(String deviceManufacturerName) {
        this.mDeviceManufacturerName = deviceManufacturerName;
    }

    /**
     * @return the device platform version.
     */
    public String getDevicePlatformVersion() {
        return mDevicePlatformVersion;
    }
    
    public void setDevicePlatformVersion(String devicePlatformVersion) {
        this.mDevicePlatformVersion = devicePlatformVersion;
    }
    
    /**
     * @return the device software version.
     */
    public String getDeviceSoftwareVersion() {
        return mDeviceSoftwareVersion;
    }
    
    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.mDeviceSoftwareVersion = deviceSoftwareVersion;
    }
    
    

    /**
     * The password-change-required flag is not set by any constructor; it is false until this is
     * called.
     */
    public void setPasswordChangeRequired(boolean mPasswordChangeRequired) {
        this.mPasswordChangeRequired = mPasswordChangeRequired;
    }

    public boolean isPasswordChangeRequired() {
        return mPasswordChangeRequired;
    }

    /**
     * Returns null when no timeout was supplied.
     */
    public Integer getSessionTimeOutInMinutes() {
        return this.mSessionTimeOutInMinutes;
    }

    public void setSessionTimeOutInMinutes(Integer sessionTimeoutMinutes) {
        this.mSessionTimeOutInMinutes = sessionTimeoutMinutes;
    }
    
    /**
     * The field starts null and stays null if the no-argument constructor is used.
     */
    private String mTargetClinicCustomerId = null;
    private Password mPassword;
    private Password mNewPassword;
    private String mSoftwareVersion;
    private boolean mMobileAccess;
    private boolean mMemberAccess;
    private boolean mDbEventSubscriptionEnabled;
    private boolean mPasswordChangeRequired;
    private String mDeviceName;
    private String mDeviceManufacturerName;
    private String mDevicePlatformVersion;
    private String mDeviceSoftwareVersion;
    /**
     * A boxed Integer is used so that null can stand for no requested timeout.
     */
    private Integer mSessionTimeOutInMinutes;
}
