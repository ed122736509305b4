/*
 * Holds the state of a clinic staff account on top of the shared User fields. This covers the
 * clinic it belongs to and its home clinic, the last location, resources and time range shown in
 * the appointment book, view toggles and access flags. The long constructor hands the identity and
 * account fields to User through its setters, lowercasing the email address, and stores the
 * clinic-specific values directly. The no-argument constructor leaves everything at field
 * defaults. Callers then read and write through plain accessors that store and return references
 * as given; isUsingNewFeb2012AppointmentBookLayout is the only derived value.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Time;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClinicUser extends User {
    static final long serialVersionUID = 0L;

    /**
     * These four layout identifiers are the values mAppointmentBookLayoutPreference is compared
     * against. Only the two NEW_ values make isUsingNewFeb2012AppointmentBookLayout return true,
     * with or without the _confirmed suffix.
     */
    public static final String ORIGINAL_APPOINTMENT_BOOK_LAYOUT = "original";
    public static final String NEW_APPOINTMENT_BOOK_LAYOUT = "2012/02/05";
    public static final String ORIGINAL_APPOINTMENT_BOOK_LAYOUT_CONFIRMED = "original_confirmed";
    public static final String NEW_APPOINTMENT_BOOK_LAYOUT_CONFIRMED = "2012/02/05_confirmed";
    
    private ClinicDBKey mHomeClinicKey;
    private ClinicDBKey mClinicKey;
    private ClinicLocationDBKey mLastLocationKey;
    private ClinicLocationDBKey mDefaultEntryLocationKey;
    private ResourceDBKey[] mLastResourceKeys;
    /**
     * Starts as an empty HashMap, so even a user built with the no-argument constructor has a
     * non-null mapping until setLocationResourcesMapping replaces it. Keys are locations and
     * values are the resource keys remembered for each. The getter hands out this same map, so
     * edits through it change the user.
     */
    private Map<ClinicLocationDBKey, ResourceDBKey[]> mLocationResourcesMapping = new HashMap<ClinicLocationDBKey, ResourceDBKey[]>();
    private Time mLastAppointmentBookFromTime;
    private Time mLastAppointmentBookToTime;
    /**
     * Both getLastAppointmentbookView/getLastAppointmentBookView pairs read and write this field,
     * and they differ only in capitalization. Writing through either pair changes what both
     * return.
     */
    private int mLastAppointmentBookView;
    private boolean mAutoScrollCapacityView;
    private boolean mSelectResourcesAtLocation;
    private UserType mTypeKey;
    private ResourceDBKey[] mRelatedResourceKeys;
    private ClinicLocationUserType[] mClinicLocationUserTypes;
    private boolean mChargeHistoryView;
    
    private boolean mShowToolbarText;
    /**
     * The long constructor never sets mCustomerId, mDecorationsRenderingEnabled,
     * mHiddenWeekViewDays or mCapacityColumnsCount. They hold their field defaults until their
     * setters are called.
     */
    private String mCustomerId;
    private String mClinicDatabase;
    private boolean mDecorationsRenderingEnabled;
    private boolean mAuthorizedForAllClinics;
    private String mAppointmentBookLayoutPreference;
    private String mHiddenWeekViewDays;
    
    /**
     * Defaults to 5 under both constructors, because the field initializer runs before either
     * constructor body.
     */
    private int mCapacityColumnsCount = 5;
    private Date mLastDashboardOpenDate;

    /**
     * Calls the User constructor first with id, name and the creation and change dates. It then
     * copies the remaining account fields through the inherited setters and writes the clinic
     * fields straight into this class's fields. Unlike MembershipUser, it never sets
     * passwordChangeRequired, so that flag stays false.
     */
    public ClinicUser(ClinicDBKey clinicKey, ClinicDBKey homeClinicKey,
        int id, String name, String firstName, String lastName, String emailAddress,
        Password password, boolean isActive,
        Date creationDate, Date expirationDate, Date lastChangeDate, Date lastAccessDate,
        Date lastLogonDate, Date lastLogoffDate,
        ClinicLocationDBKey lastLocationKey, ResourceDBKey[] lastResourceKeys,
        Time lastAppointmentBookFromTime, Time lastAppointmentBookToTime,
        ClinicLocationDBKey defaultEntryLocationKey,
        boolean autoScrollCapacityView,
        boolean selectResourcesAtLocation,
        UserType typeKey,
        ResourceDBKey[] relatedResourceKeys,
        ClinicLocationUserType[] clinicLocationUserTypes,
        boolean showToolbarText,
        int featureActivationLevel,
        String partnerId,
        CustomerAccountDBKey customerAccountDBKey,
        Date resetPasswordBy, 
        int lastAppointmentbookView,
        boolean isAuthorizedForAllClinics,
        String clinicDatabase,
	    String appointmentBookLayoutPreference,
            Date lastDashboardOpenDate,
            String logonDeviceManufacturerName,
            String logonDeviceName,
            String logonDevicePlatformVersion,
            String logonDeviceSoftwareVersion,
            boolean isChargeHistoryView) {
        super(id, name, creationDate, lastChangeDate);
        super.setFirstName(firstName);
        super.setLastName(lastName);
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
        super.setLogonDeviceManufacturerName(logonDeviceManufacturerName);
        super.setLogonDeviceName(logonDeviceName);
        super.setLogonDevicePlatformVersion(logonDevicePlatformVersion);
        super.setLogonDeviceSoftwareVersion(logonDeviceSoftwareVersion);
        // Goes through the setter rather than the field, so an override of setChargeHistoryView in
        // a subclass would run here during construction.
        this.setChargeHistoryView(isChargeHistoryView);
        mClinicKey = clinicKey;
        mHomeClinicKey = homeClinicKey;
        mLastLocationKey = lastLocationKey;
        mLastResourceKeys = lastResourceKeys;
        mLastAppointmentBookFromTime = lastAppointmentBookFromTime;
        mLastAppointmentBookToTime = lastAppointmentBookToTime;
        mDefaultEntryLocationKey = defaultEntryLocationKey;
        mAutoScrollCapacityView = autoScrollCapacityView;
        mTypeKey = typeKey;
        mRelatedResourceKeys = relatedResourceKeys;
        mSelectResourcesAtLocation = selectResourcesAtLocation;
        mClinicLocationUserTypes = clinicLocationUserTypes;
        mShowToolbarText = showToolbarText;
        mLastAppointmentBookView = lastAppointmentbookView;
        mAuthorizedForAllClinics = isAuthorizedForAllClinics;
        mClinicDatabase = clinicDatabase;
        this.mAppointmentBookLayoutPreference = appointmentBookLayoutPreference;
        this.mLastDashboardOpenDate = lastDashboardOpenDate;
    }

    /**
     * Leaves keys, arrays and strings null, flags false and the view 0, while the mapping stays
     * empty and the column count stays 5.
     */
    public ClinicUser() { 
    }

    public ClinicLocationDBKey getLastLocationKey() {
        return mLastLocationKey;
    }

    public void setLastLocationKey(ClinicLocationDBKey key) {
        this.mLastLocationKey = key;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by this user.
     */
    public ResourceDBKey[] getLastResourceKeys() {
        return mLastResourceKeys;
    }

    public void setLastResourceKeys(ResourceDBKey[] keys) {
        this.mLastResourceKeys = keys;
    }

    public Map<ClinicLocationDBKey, ResourceDBKey[]> getLocationResourcesMapping() {
        return mLocationResourcesMapping;
    }

    public void setLocationResourcesMapping(Map<ClinicLocationDBKey, ResourceDBKey[]> mLocationResourcesMapping) {
        this.mLocationResourcesMapping = mLocationResourcesMapping;
    }

    public Time getLastAppointmentBookFromTime() {
        return mLastAppointmentBookFromTime;
    }

    public void setLastAppointmentBookFromTime(Time time) {
        this.mLastAppointmentBookFromTime = time;
    }

    public Time getLastAppointmentBookToTime() {
        return mLastAppointmentBookToTime;
    }

    public void setLastAppointmentBookToTime(Time time) {
        this.mLastAppointmentBookToTime = time;
    }

    public ClinicLocationDBKey getDefaultEntryLocationKey() {
        return mDefaultEntryLocationKey;
    }

    public void setDefaultEntryLocationKey(ClinicLocationDBKey key) {
        this.mDefaultEntryLocationKey = key;
    }

    public boolean isAutoScrollCapacityView() {
        return mAutoScrollCapacityView;
    }

    public void setAutoScrollCapacityView(boolean autoScrollCapacityView) {
        this.mAutoScrollCapacityView = autoScrollCapacityView;
    }

    public ResourceDBKey[] getRelatedResourceKeys() {
        return this.mRelatedResourceKeys;
    }

    public void setRelatedResourceKeys(ResourceDBKey[] relatedResourceKeys) {
        this.mRelatedResourceKeys = relatedResourceKeys;
    }

    public UserType getTypeKey() {
        return mTypeKey;
    }

    public void setTypeKey(UserType typeKey) {
        this.mTypeKey = typeKey;
    }

    public boolean isSelectResourcesAtLocation() {
        return mSelectResourcesAtLocation;
    }

    public void setSelectResourcesAtLocation(boolean selectResourcesAtLocation) {
        mSelectResourcesAtLocation = selectResourcesAtLocation;
    }

    public ClinicLocationUserType[] getClinicLocationUserTypes() {
        return mClinicLocationUserTypes;
    }

    public void setClinicLocationUserTypes(ClinicLocationUserType[] clinicLocationUserTypes) {
        this.mClinicLocationUserTypes = clinicLocationUserTypes;
    }

    public boolean isShowToolbarText() {
        return mShowToolbarText;
    }

    public void setShowToolbarText(boolean showToolbarText) {
        this.mShowToolbarText = showToolbarText;
    }

    public ClinicDBKey getHomeClinicKey() {
        return mHomeClinicKey;
    }

    public void setHomeClinicKey(ClinicDBKey homeClinicKey) {
        this.mHomeClinicKey = homeClinicKey;
    }
    
    public String getCustomerId() {
        return this.mCustomerId;
    }
    
    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }
    
    public String getClinicDatabase() {
        return this.mClinicDatabase;
    }
    
    public void setClinicDatabase(String clinicDatabase) {
        this.mClinicDatabase = clinicDatabase;
    }

    public int getLastAppointmentbookView() {
        return mLastAppointmentBookView;
    }

    public void setLastAppointmentbookView(int lastAppointmentbookView) {
        this.mLastAppointmentBookView = lastAppointmentbookView;
    }

    public boolean isDecorationsRenderingEnabled() {
        return mDecorationsRenderingEnabled;
    }

    public void setDecorationsRenderingEnabled(boolean decorationsRenderingEnabled) {
        this.mDecorationsRenderingEnabled = decorationsRenderingEnabled;
    }

    /**
     * Reads the same field as getLastAppointmentbookView above.
     */
    public int getLastAppointmentBookView() {
        return mLastAppointmentBookView;
    }

    public void setLastAppointmentBookView(int lastAppointmentBookView) {
        this.mLastAppointmentBookView = lastAppointmentBookView;
    }
    
    public boolean isAuthorizedForAllClinics() {
        return mAuthorizedForAllClinics;
    }

    public void setAuthorizedForAllClinics(boolean authorizedForAllClinics) {
        this.mAuthorizedForAllClinics = authorizedForAllClinics;
    }
    
    public String getHiddenWeekViewDays() {
        return this.mHiddenWeekViewDays;
    }
    
    public void setHiddenWeekViewDays(String hiddenDays) {
        this.mHiddenWeekViewDays = hiddenDays;
    }
    
    public int getCapacityColumnsCount() {
        return this.mCapacityColumnsCount;
    }
    
    /**
     * Any int is accepted, including zero or negative values; no bounds are enforced here.
     */
    public void setCapacityColumnsCount(int capacityColumnsCount) {
        this.mCapacityColumnsCount = capacityColumnsCount;
    }

    public ClinicDBKey getClinicKey() {
        return mClinicKey;
    }

    public void setClinicKey(ClinicDBKey clinicKey) {
        this.mClinicKey = clinicKey;
    }
    
    public String getAppointmentBookLayoutPreference() {
        return mAppointmentBookLayoutPreference;
    }
    
    public void setAppointmentBookLayoutPreference(String appointmentBookLayoutPreference) {
        this.mAppointmentBookLayoutPreference = appointmentBookLayoutPreference;
    }
    
    /**
     * The constants sit on the left of equals, so a null preference simply yields false.
     * "original", "original_confirmed" or any other string also yields false.
     */
    public boolean isUsingNewFeb2012AppointmentBookLayout() {
    	return (NEW_APPOINTMENT_BOOK_LAYOUT.equals(mAppointmentBookLayoutPreference) ||
    			NEW_APPOINTMENT_BOOK_LAYOUT_CONFIRMED.equals(mAppointmentBookLayoutPreference));  
    }
    
    public Date getLastDashboardOpenDate() {
        return mLastDashboardOpenDate;
    }
    
    public void setLastDashboardOpenDate(Date lastDashboardOpenDate) {
        this.mLastDashboardOpenDate = lastDashboardOpenDate;
    }


    /**
     * Return true if a user has been given chargeHistory view permissions.
     */
    public boolean isChargeHistoryView() {
        return mChargeHistoryView;
    }

    /**
     * Set the chargeHistory view permissions
     */
    public void setChargeHistoryView(boolean isChargeHistoryView) {
        this.mChargeHistoryView = isChargeHistoryView;
    }
}
