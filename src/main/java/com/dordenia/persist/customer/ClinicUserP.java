package com.dordenia.persist.customer;

import com.dordenia.persist.clinic.PatientP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicLocationUserType;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.User;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.user.UserType;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.util.Logger;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Generated persistence class for persistent class ClinicUser in package com.dordenia.persist.customer
 *
 * <p>Title: ClinicUserP</p>
 * <p>Description: Represents a relationship between a user, and a Clinic. </p>
 */

public class ClinicUserP extends CustomerBaseP implements IPermissibleItem {

    private static final long serialVersionUID = 1L;

    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.customer.ClinicUserP"));

    public static MtClass getClass(MtDatabase mtDb) {
        return (MtClass) mtDb.getCachedObject(CID);
    }

    public ClinicUserP(MtDatabase mtDb, int mtOid) {
        super(mtDb, mtOid);
    }

    protected ClinicUserP(MtClass mtCls) {
        super(mtCls);
    }

    /**
     * Implementation of the instance iterator factory method.
     *
     * @param mtDb database
     * @return new instance iterator
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.instanceIterator(ClinicUserP.class);
    }

    /**
     * Implementation of the instance iterator factory method.
     *
     * @param mtDb             database
     * @param numObjPerBuffer number of objects in a read buffer
     * @return new instance iterator
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.instanceIterator(numObjPerBuffer, ClinicUserP.class);
    }

    /**
     * Implementation of the instance number method.
     *
     * @param mtDb database
     * @return instance number of the class
     */
    public static long getInstanceNumber(MtDatabase mtDb) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.getInstanceNumber();
    }

    /**
     * Implementation of the own instance iterator factory method.
     *
     * @param mtDb database
     * @return new instance iterator
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.ownInstanceIterator(ClinicUserP.class);
    }

    /**
     * Implementation of the own instance iterator factory method.
     *
     * @param mtDb             database
     * @param numObjPerBuffer number of objects in a read buffer
     * @return new instance iterator
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase mtDb, int numObjPerBuffer) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.ownInstanceIterator(numObjPerBuffer, ClinicUserP.class);
    }

    /**
     * Implementation of the own instance number method.
     *
     * @param mtDb database
     * @return own instance number of the class
     */
    public static long getOwnInstanceNumber(MtDatabase mtDb) {
        MtClass mtCls = ClinicUserP.getClass(mtDb);
        return mtCls.getOwnInstanceNumber();
    }

    /**
     * Static fields initialise in textual order. CID must stay declared above every loader that
     * passes it, or those loaders would receive zero.
     */
    private static int lastLogonDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastLogonDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastLogonDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastLogonDate".
     */
    public static MtAttribute getLastLogonDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastLogonDateCID);
    }

    public final long getLastLogonDate() {
        return getLong(getLastLogonDateAttribute(getMtDatabase()));
    }

    public final void setLastLogonDate(long val) {
        setLong(getLastLogonDateAttribute(getMtDatabase()), val);
    }

    public final void removeLastLogonDate() {
        removeValue(getLastLogonDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastLogonDateDefaultValue() {
        return isDefaultValue(getLastLogonDateAttribute(getMtDatabase()));
    }

    private static int lastLogoffDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastLogoffDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastLogoffDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastLogoffDate".
     */
    public static MtAttribute getLastLogoffDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastLogoffDateCID);
    }

    public final long getLastLogoffDate() {
        return getLong(getLastLogoffDateAttribute(getMtDatabase()));
    }

    public final void setLastLogoffDate(long val) {
        setLong(getLastLogoffDateAttribute(getMtDatabase()), val);
    }

    public final void removeLastLogoffDate() {
        removeValue(getLastLogoffDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastLogoffDateDefaultValue() {
        return isDefaultValue(getLastLogoffDateAttribute(getMtDatabase()));
    }

    private static int lastAccessDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAccessDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAccessDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAccessDate".
     */
    public static MtAttribute getLastAccessDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAccessDateCID);
    }

    public final long getLastAccessDate() {
        return getLong(getLastAccessDateAttribute(getMtDatabase()));
    }

    public final void setLastAccessDate(long val) {
        setLong(getLastAccessDateAttribute(getMtDatabase()), val);
    }

    public final void removeLastAccessDate() {
        removeValue(getLastAccessDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAccessDateDefaultValue() {
        return isDefaultValue(getLastAccessDateAttribute(getMtDatabase()));
    }

    private static int lastAppointmentBookResourceKeysCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAppointmentBookResourceKeys", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAppointmentBookResourceKeys attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAppointmentBookResourceKeys".
     */
    public static MtAttribute getLastAppointmentBookResourceKeysAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAppointmentBookResourceKeysCID);
    }

    public final int[] getLastAppointmentBookResourceKeys() {
        return getIntegers(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()));
    }

    public final void setLastAppointmentBookResourceKeys(int[] val) {
        setIntegers(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()), val);
    }

    public final void removeLastAppointmentBookResourceKeys() {
        removeValue(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAppointmentBookResourceKeysDefaultValue() {
        return isDefaultValue(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()));
    }

    public final long getLastAppointmentBookResourceKeysSize() {
        return getListSize(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()));
    }

    public final int getLastAppointmentBookResourceKeysElements(int[] value, long offset, int len) {
        // The base call takes the length before the offset, the reverse of this method's own
        // parameter order.
        return getIntegersElements(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()), value, len, offset);
    }

    public final void setLastAppointmentBookResourceKeysElements(int[] value, long offset, int len, boolean discardAfter) {
        setIntegersElements(getLastAppointmentBookResourceKeysAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    private static int lastAppointmentBookClinicLocationKeyCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAppointmentBookClinicLocationKey", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAppointmentBookClinicLocationKey attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAppointmentBookClinicLocationKey".
     */
    public static MtAttribute getLastAppointmentBookClinicLocationKeyAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAppointmentBookClinicLocationKeyCID);
    }

    public final int getLastAppointmentBookClinicLocationKey() {
        return getInteger(getLastAppointmentBookClinicLocationKeyAttribute(getMtDatabase()));
    }

    public final void setLastAppointmentBookClinicLocationKey(int val) {
        setInteger(getLastAppointmentBookClinicLocationKeyAttribute(getMtDatabase()), val);
    }

    public final void removeLastAppointmentBookClinicLocationKey() {
        removeValue(getLastAppointmentBookClinicLocationKeyAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAppointmentBookClinicLocationKeyDefaultValue() {
        return isDefaultValue(getLastAppointmentBookClinicLocationKeyAttribute(getMtDatabase()));
    }

    private static int lastAppointmentBookFromTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAppointmentBookFromTime", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAppointmentBookFromTime attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAppointmentBookFromTime".
     */
    public static MtAttribute getLastAppointmentBookFromTimeAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAppointmentBookFromTimeCID);
    }

    public final int getLastAppointmentBookFromTime() {
        return getInteger(getLastAppointmentBookFromTimeAttribute(getMtDatabase()));
    }

    public final void setLastAppointmentBookFromTime(int val) {
        setInteger(getLastAppointmentBookFromTimeAttribute(getMtDatabase()), val);
    }

    public final void removeLastAppointmentBookFromTime() {
        removeValue(getLastAppointmentBookFromTimeAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAppointmentBookFromTimeDefaultValue() {
        return isDefaultValue(getLastAppointmentBookFromTimeAttribute(getMtDatabase()));
    }

    private static int lastAppointmentBookToTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAppointmentBookToTime", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAppointmentBookToTime attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAppointmentBookToTime".
     */
    public static MtAttribute getLastAppointmentBookToTimeAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAppointmentBookToTimeCID);
    }

    public final int getLastAppointmentBookToTime() {
        return getInteger(getLastAppointmentBookToTimeAttribute(getMtDatabase()));
    }

    public final void setLastAppointmentBookToTime(int val) {
        setInteger(getLastAppointmentBookToTimeAttribute(getMtDatabase()), val);
    }

    public final void removeLastAppointmentBookToTime() {
        removeValue(getLastAppointmentBookToTimeAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAppointmentBookToTimeDefaultValue() {
        return isDefaultValue(getLastAppointmentBookToTimeAttribute(getMtDatabase()));
    }

    private static int lastAppointmentBookViewCID = MtDatabase.allocCID(new MtAttribute.Loader("lastAppointmentBookView", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastAppointmentBookView attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastAppointmentBookView".
     */
    public static MtAttribute getLastAppointmentBookViewAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastAppointmentBookViewCID);
    }

    public final int getLastAppointmentBookView() {
        return getInteger(getLastAppointmentBookViewAttribute(getMtDatabase()));
    }

    public final void setLastAppointmentBookView(int val) {
        setInteger(getLastAppointmentBookViewAttribute(getMtDatabase()), val);
    }

    public final void removeLastAppointmentBookView() {
        removeValue(getLastAppointmentBookViewAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastAppointmentBookViewDefaultValue() {
        return isDefaultValue(getLastAppointmentBookViewAttribute(getMtDatabase()));
    }

    private static int relatedResourceIDsCID = MtDatabase.allocCID(new MtAttribute.Loader("relatedResourceIDs", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the relatedResourceIDs attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "relatedResourceIDs".
     */
    public static MtAttribute getRelatedResourceIDsAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(relatedResourceIDsCID);
    }

    public final int[] getRelatedResourceIDs() {
        return getIntegers(getRelatedResourceIDsAttribute(getMtDatabase()));
    }

    public final void setRelatedResourceIDs(int[] val) {
        setIntegers(getRelatedResourceIDsAttribute(getMtDatabase()), val);
    }

    public final void removeRelatedResourceIDs() {
        removeValue(getRelatedResourceIDsAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isRelatedResourceIDsDefaultValue() {
        return isDefaultValue(getRelatedResourceIDsAttribute(getMtDatabase()));
    }

    public final long getRelatedResourceIDsSize() {
        return getListSize(getRelatedResourceIDsAttribute(getMtDatabase()));
    }

    public final int getRelatedResourceIDsElements(int[] value, long offset, int len) {
        // The base call takes the length before the offset, the reverse of this method's own
        // parameter order.
        return getIntegersElements(getRelatedResourceIDsAttribute(getMtDatabase()), value, len, offset);
    }

    public final void setRelatedResourceIDsElements(int[] value, long offset, int len, boolean discardAfter) {
        setIntegersElements(getRelatedResourceIDsAttribute(getMtDatabase()), value, len, offset, discardAfter);
    }

    private static int profilePropertyNamesCID = MtDatabase.allocCID(new MtAttribute.Loader("profilePropertyNames", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the profilePropertyNames attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "profilePropertyNames".
     */
    public static MtAttribute getProfilePropertyNamesAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(profilePropertyNamesCID);
    }

    public final String[] getProfilePropertyNames() {
        return getStrings(getProfilePropertyNamesAttribute(getMtDatabase()));
    }

    public final void setProfilePropertyNames(String[] val) {
        setStrings(getProfilePropertyNamesAttribute(getMtDatabase()), val);
    }

    public final void removeProfilePropertyNames() {
        removeValue(getProfilePropertyNamesAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isProfilePropertyNamesDefaultValue() {
        return isDefaultValue(getProfilePropertyNamesAttribute(getMtDatabase()));
    }

    private static int profilePropertyValuesCID = MtDatabase.allocCID(new MtAttribute.Loader("profilePropertyValues", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the profilePropertyValues attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "profilePropertyValues".
     */
    public static MtAttribute getProfilePropertyValuesAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(profilePropertyValuesCID);
    }

    public final String[] getProfilePropertyValues() {
        return getStrings(getProfilePropertyValuesAttribute(getMtDatabase()));
    }

    public final void setProfilePropertyValues(String[] val) {
        setStrings(getProfilePropertyValuesAttribute(getMtDatabase()), val);
    }

    public final void removeProfilePropertyValues() {
        removeValue(getProfilePropertyValuesAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isProfilePropertyValuesDefaultValue() {
        return isDefaultValue(getProfilePropertyValuesAttribute(getMtDatabase()));
    }

    private static int appointmentBookLayoutPreferenceCID = MtDatabase.allocCID(new MtAttribute.Loader("appointmentBookLayoutPreference", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the appointmentBookLayoutPreference attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "appointmentBookLayoutPreference".
     */
    public static MtAttribute getAppointmentBookLayoutPreferenceAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(appointmentBookLayoutPreferenceCID);
    }

    public final String getAppointmentBookLayoutPreference() {
        return getString(getAppointmentBookLayoutPreferenceAttribute(getMtDatabase()));
    }

    public final void setAppointmentBookLayoutPreference(String val) {
        setString(getAppointmentBookLayoutPreferenceAttribute(getMtDatabase()), val);
    }

    public final void removeAppointmentBookLayoutPreference() {
        removeValue(getAppointmentBookLayoutPreferenceAttribute(getMtDatabase()));
    }

    public final boolean isAppointmentBookLayoutPreferenceNull() {
        return isNull(getAppointmentBookLayoutPreferenceAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isAppointmentBookLayoutPreferenceDefaultValue() {
        return isDefaultValue(getAppointmentBookLayoutPreferenceAttribute(getMtDatabase()));
    }

    private static int chargeHistoryViewCID = MtDatabase.allocCID(new MtAttribute.Loader("chargeHistoryView", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the chargeHistoryView attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "chargeHistoryView".
     */
    public static MtAttribute getChargeHistoryViewAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(chargeHistoryViewCID);
    }

    public final boolean getChargeHistoryView() {
        return getBoolean(getChargeHistoryViewAttribute(getMtDatabase()));
    }

    public final void setChargeHistoryView(boolean val) {
        setBoolean(getChargeHistoryViewAttribute(getMtDatabase()), val);
    }

    public final void removeChargeHistoryView() {
        removeValue(getChargeHistoryViewAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isChargeHistoryViewDefaultValue() {
        return isDefaultValue(getChargeHistoryViewAttribute(getMtDatabase()));
    }

    private static int activeCID = MtDatabase.allocCID(new MtAttribute.Loader("active", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the active attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "active".
     */
    public static MtAttribute getActiveAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(activeCID);
    }

    public final boolean getActive() {
        return getBoolean(getActiveAttribute(getMtDatabase()));
    }

    public final void setActive(boolean val) {
        setBoolean(getActiveAttribute(getMtDatabase()), val);
    }

    public final void removeActive() {
        removeValue(getActiveAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isActiveDefaultValue() {
        return isDefaultValue(getActiveAttribute(getMtDatabase()));
    }

    private static int creationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("creationDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the creationDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "creationDate".
     */
    public static MtAttribute getCreationDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(creationDateCID);
    }

    public final long getCreationDate() {
        return getLong(getCreationDateAttribute(getMtDatabase()));
    }

    public final void setCreationDate(long val) {
        setLong(getCreationDateAttribute(getMtDatabase()), val);
    }

    public final void removeCreationDate() {
        removeValue(getCreationDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isCreationDateDefaultValue() {
        return isDefaultValue(getCreationDateAttribute(getMtDatabase()));
    }

    private static int activationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("activationDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the activationDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "activationDate".
     */
    public static MtAttribute getActivationDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(activationDateCID);
    }

    public final long getActivationDate() {
        return getLong(getActivationDateAttribute(getMtDatabase()));
    }

    public final void setActivationDate(long val) {
        setLong(getActivationDateAttribute(getMtDatabase()), val);
    }

    public final void removeActivationDate() {
        removeValue(getActivationDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isActivationDateDefaultValue() {
        return isDefaultValue(getActivationDateAttribute(getMtDatabase()));
    }

    private static int expirationDateCID = MtDatabase.allocCID(new MtAttribute.Loader("expirationDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the expirationDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "expirationDate".
     */
    public static MtAttribute getExpirationDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(expirationDateCID);
    }

    public final long getExpirationDate() {
        return getLong(getExpirationDateAttribute(getMtDatabase()));
    }

    public final void setExpirationDate(long val) {
        setLong(getExpirationDateAttribute(getMtDatabase()), val);
    }

    public final void removeExpirationDate() {
        removeValue(getExpirationDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isExpirationDateDefaultValue() {
        return isDefaultValue(getExpirationDateAttribute(getMtDatabase()));
    }

    private static int lastChangeDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastChangeDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastChangeDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastChangeDate".
     */
    public static MtAttribute getLastChangeDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastChangeDateCID);
    }

    public final long getLastChangeDate() {
        return getLong(getLastChangeDateAttribute(getMtDatabase()));
    }

    public final void setLastChangeDate(long val) {
        setLong(getLastChangeDateAttribute(getMtDatabase()), val);
    }

    public final void removeLastChangeDate() {
        removeValue(getLastChangeDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastChangeDateDefaultValue() {
        return isDefaultValue(getLastChangeDateAttribute(getMtDatabase()));
    }

    private static int lastDashboardOpenDateCID = MtDatabase.allocCID(new MtAttribute.Loader("lastDashboardOpenDate", CID));

    /**
     * Implementation of the attribute database instance query method.
     * This method returns the lastDashboardOpenDate attribute object of this class.
     *
     * @param mtDb database
     * @return attribute "lastDashboardOpenDate".
     */
    public static MtAttribute getLastDashboardOpenDateAttribute(MtDatabase mtDb) {
        return (MtAttribute) mtDb.getCachedObject(lastDashboardOpenDateCID);
    }

    public final long getLastDashboardOpenDate() {
        return getLong(getLastDashboardOpenDateAttribute(getMtDatabase()));
    }

    public final void setLastDashboardOpenDate(long val) {
        setLong(getLastDashboardOpenDateAttribute(getMtDatabase()), val);
    }

    public final void removeLastDashboardOpenDate() {
        removeValue(getLastDashboardOpenDateAttribute(getMtDatabase()));
    }

    /**
     * Implementation of the attribute default value test method.
     *
     * @return <code>true</code> if default value,
     *         <code>false</code> otherwise.
     */
    public final boolean isLastDashboardOpenDateDefaultValue() {
        return isDefaultValue(getLastDashboardOpenDateAttribute(getMtDatabase()));
    }

    private static int userCID = MtDatabase.allocCID(new MtRelationship.Loader("user", CID));

    /**
     * Implementation of the relationship database instance query method.
     * This method returns the user relationship object of this class.
     *
     * @param mtDb database
     * @return relationship "user".
     */
    public static MtRelationship getUserRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(userCID);
    }

    public final UserP getUser() {
        return (UserP) getSuccessor(getUserRelationship(getMtDatabase()));
    }

    public final void setUser(UserP succ) {
        setSuccessor(getUserRelationship(getMtDatabase()), succ);
    }

    public final void clearUser() {
        clearSuccessors(getUserRelationship(getMtDatabase()));
    }

    private static int clinicLocationUserTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("clinicLocationUserTypes", CID));

    /**
     * Implementation of the relationship database instance query method.
     * This method returns the clinicLocationUserTypes relationship object of this class.
     *
     * @param mtDb database
     * @return relationship "clinicLocationUserTypes".
     */
    public static MtRelationship getClinicLocationUserTypesRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(clinicLocationUserTypesCID);
    }

    public final ClinicLocationUserTypeP[] getClinicLocationUserTypes() {
        return (ClinicLocationUserTypeP[]) getSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), ClinicLocationUserTypeP.class);
    }

    public final int getClinicLocationUserTypesSize() {
        return getSuccessorSize(getClinicLocationUserTypesRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> clinicLocationUserTypesIterator() {
        return successorIterator(getClinicLocationUserTypesRelationship(getMtDatabase()), ClinicLocationUserTypeP.class);
    }

    public final void setClinicLocationUserTypes(ClinicLocationUserTypeP[] succs) {
        setSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), succs);
    }

    public final void prependClinicLocationUserTypes(ClinicLocationUserTypeP succ) {
        prependSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), succ);
    }

    public final void appendClinicLocationUserTypes(ClinicLocationUserTypeP succ) {
        appendSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), succ);
    }

    public final void appendClinicLocationUserTypes(ClinicLocationUserTypeP[] succs) {
        addSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), succs);
    }

    public void removeClinicLocationUserTypes(ClinicLocationUserTypeP[] succs) {
        removeSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()), succs);
    }

    public void removeClinicLocationUserTypes(ClinicLocationUserTypeP succ) {
        removeSuccessor(getClinicLocationUserTypesRelationship(getMtDatabase()), succ);
    }

    public final void clearClinicLocationUserTypes() {
        clearSuccessors(getClinicLocationUserTypesRelationship(getMtDatabase()));
    }

    private static int userTypeCID = MtDatabase.allocCID(new MtRelationship.Loader("userType", CID));

    /**
     * Implementation of the relationship database instance query method.
     * This method returns the userType relationship object of this class.
     *
     * @param mtDb database
     * @return relationship "userType".
     */
    public static MtRelationship getUserTypeRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(userTypeCID);
    }

    public final UserTypeP getUserType() {
        return (UserTypeP) getSuccessor(getUserTypeRelationship(getMtDatabase()));
    }

    public final void setUserType(UserTypeP succ) {
        setSuccessor(getUserTypeRelationship(getMtDatabase()), succ);
    }

    public final void clearUserType() {
        clearSuccessors(getUserTypeRelationship(getMtDatabase()));
    }

    private static int userOfDefaultClinicUserCID = MtDatabase.allocCID(new MtRelationship.Loader("userOfDefaultClinicUser", CID));

    /**
     * Implementation of the relationship database instance query method.
     * This method returns the userOfDefaultClinicUser relationship object of this class.
     *
     * @param mtDb database
     * @return relationship "userOfDefaultClinicUser".
     */
    public static MtRelationship getUserOfDefaultClinicUserRelationship(MtDatabase mtDb) {
        return (MtRelationship) mtDb.getCachedObject(userOfDefaultClinicUserCID);
    }

    public final UserP getUserOfDefaultClinicUser() {
        return (UserP) getSuccessor(getUserOfDefaultClinicUserRelationship(getMtDatabase()));
    }

    public final void setUserOfDefaultClinicUser(UserP succ) {
        setSuccessor(getUserOfDefaultClinicUserRelationship(getMtDatabase()), succ);
    }

    public final void clearUserOfDefaultClinicUser() {
        clearSuccessors(getUserOfDefaultClinicUserRelationship(getMtDatabase()));
    }

    private static int clinicIdxIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.customer.clinicIdx"));

    /**
     * Implementation of the database <code>Index</code> query method.
     *
     * @param mtDb database that contains the index.
     * @return the <code>Index</code> object corresponding to index "clinicIdx".
     */
    public static MtIndex getClinicIdxIndex(MtDatabase mtDb) {
        return (MtIndex) mtDb.getCachedObject(clinicIdxIndexCID);
    }

    /**
     * Implementation of the unique index query method.
     *
     * @param mtDb database that contains the index.
     * @param clinicId  The value for the index component clinicId.
     * @return the object for the unique index "clinicIdx". Null if there is no object for these key values.
     */
    public static ClinicUserP lookupClinicIdx(MtDatabase mtDb, int clinicId) {
        MtIndex mtInx = getClinicIdxIndex(mtDb);
        return (ClinicUserP) mtInx.lookup(new Object[]{new Integer(clinicId)}, getClass(mtDb));
    }

    /**
     * Implementation of the "is a" index query method.
     *
     * @param mtDb database that contains the index.
     * @param clinicId  The value for the index component clinicId.
     * @return all objects with the key "clinicIdx" that start with the given values of key components clinicId.
     */
    public static ClinicUserP[] lookupObjectsClinicIdx(MtDatabase mtDb, int clinicId) {
        MtIndex mtInx = getClinicIdxIndex(mtDb);
        return (ClinicUserP[]) mtInx.lookupObjects(new Object[]{new Integer(clinicId)}, getClass(mtDb), ClinicUserP.class);
    }

    /**
     * Index iterator for index "clinicIdx".
     *
     * @param mtDb database that contains the index.
     * @param fromIdxClinicId lower bound clinicId.
     * @param toIdxClinicId upper bound clinicId.
     * @return an iterator over the objects with index "clinicIdx" with index key values in the given value range.
     */
    public static <E extends MtObject> MtObjectIterator<E> clinicIdxIterator(MtDatabase mtDb, int fromIdxClinicId, int toIdxClinicId) {
        return getClinicIdxIndex(mtDb).iterator(new Object[]{new Integer(fromIdxClinicId)},
                                                        new Object[]{new Integer(toIdxClinicId)},
                                                        getClass(mtDb),
                                                        1,
                                                        0,
                                                        ClinicUserP.class);
    }

    /**
     * Index iterator for index "clinicIdx", with additional options.
     *
     * @param mtDb               database that contains the index.
     * @param fromIdxClinicId   lower bound clinicId.
     * @param toIdxClinicId     upper bound clinicId.
     * @param filterClass        filter objects by class.
     * @param direction          iteration direction.
     * @param numObjPerBuffer   number of objects in per read buffer, i.e. buffer size.
     * @return a new iterator over the objects with index "clinicIdx" with index key values in the given value range.
     */
    public static <E extends MtObject> MtObjectIterator<E> clinicIdxIterator(MtDatabase mtDb, int fromIdxClinicId, int toIdxClinicId, MtClass filterClass, int direction, int numObjPerBuffer) {
        return getClinicIdxIndex(mtDb).iterator(new Object[]{new Integer(fromIdxClinicId)},
                                                        new Object[]{new Integer(toIdxClinicId)},
                                                        filterClass,
                                                        direction,
                                                        numObjPerBuffer,
                                                        ClinicUserP.class);
    }

    /**
     * Get an iterator over the objects of index <code>clinicIdx</code>
     * belonging to the given clinic.
     *
     * @param mtDb database that contains the index.
     * @param clinicKey the clinic whose id is used as index key value.
     * @return an iterator over the clinic users of the given clinic.
     */
    public static MtObjectIterator<ClinicUserP> idIteratorForClinic(MtDatabase mtDb, ClinicDBKey clinicKey) {
        Integer idxClinicId = new Integer(clinicKey.getID());

        // The lower and upper bounds are the same id, so the iterator yields only clinic users of
        // this one clinic.
        MtObjectIterator<ClinicUserP> it = getClinicIdxIndex(mtDb).iterator(new Object[]{idxClinicId},
                                                                                   new Object[]{idxClinicId},
                                                                                   getClass(mtDb),
                                                                                   1,
                                                                                   0);

        return it;
    }

    /**
     * Lookup the ClinicUser object within a certain clinic based on the user
     * id
     * @param mtDb an MtDatabase containing the objects
     * @param clinicKey the clinic of the clinic user
     * @param id an int containing the user id
     * @return the found ClinicUser
     * @throws PersistenceException if the user or its clinic user does not exist
     */
    public static ClinicUserP lookupId(MtDatabase mtDb,
                                       ClinicDBKey clinicKey,
                                       int id)
            throws PersistenceException {

        // A missing user and a missing clinic user for this clinic both raise the same exception
        // code, so callers cannot tell the two cases apart by code.
        UserP user = (UserP) UserP.getUserIdIndex(mtDb).lookup(new Object[]{ new Integer(id) });
        if (user == null) {
            throw  new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }

        ClinicUserP clinicUser = user.getClinicUser(clinicKey);
        if (clinicUser == null) {
            throw  new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
        }

        return clinicUser;
    }

    public static final String AUTH_ATTR_NAME_DEFAULT_ENTRY_LOCATION = "_DefaultEntryLocation";
    public static final String PROPERTY_NAME_ENTRY_LOCATION_ID = "EntryLocationID";
    public static final String PROPERTY_NAME_SHOW_TOOLBAR_TEXT = "ShowToolbarText";
    public static final String PROPERTY_NAME_AUTO_SCROLL_CAPACITY_VIEW = "AutoScrollCapacityView";
    public static final String PROPERTY_NAME_SELECT_RESOURCES_AT_LOCATION = "SelectResourcesAtLocation";
    public static final String PROPERTY_NAME_LAST_OPENED_PATIENT = "LastOpenedPatient";
    public static final String PROPERTY_NAME_GRID_HIDDEN_WEEK_VIEW_DAYS = "GridHiddenWeekViewDays";
    public static final String PROPERTY_NAME_GRID_CAPACITY_COLUMNS_COUNT = "GridCapacityColumnsCount";
    public static final String PROPERTY_NAME_GRID_DECORATIONS_RENDERING_ENABLED = "GridDecorationsRenderingEnabled";
    public static final String PROPERTY_NAME_CLINIC_LOCATION_RESOURCE_MAPPINGS = "ClinicLocationResourceMappings";
    private static final char PROPERTY_SEPARATOR_CHAR = 0;
    private static final String RESOURCE_SEPARATOR = ",";
    private static final String MAPPINGS_SEPARATOR = "::";
    private static final String CLINIC_LOCATION_RESOURCES_SEPARATOR = ":";

    public ClinicUserP(ClinicDBKey clinicKey,
                       UserP user,
                       UserTypeP userType,
                       ClinicLocationUserTypeP[] locsUserTypes,
                       ClinicLocationDBKey defaultLocKey)
            throws PersistenceException {
        super(getClass(user.getMtDatabase()), clinicKey);

        setClinicId(clinicKey.getID());
        setUser(user);
        setUserType(userType);
        // The link is set on both sides, so the user type points back to this clinic user.
        userType.setClinicUser(this);

        // The long that ConvertPersistent produces for a null Date marks the dates that have not
        // happened yet. The expiry date uses it for "no expiry".
        long never = ConvertPersistent.toLong((Date) null);
        long now = new Date().getTime();
        setExpirationDate(never);
        setCreationDate(now);
        setActivationDate(now);
        setLastChangeDate(now);
        setLastAccessDate(never);
        setLastLogonDate(never);
        setLastLogoffDate(never);
        setLastAccessDate(never);

        // Set default values, an empty array of resources, and no location.
        Time lastFromTime = new Time(7, 0);
        Time lastToTime = new Time(21, 0);
        ResourceDBKey[] resourceKeys = {};
        // The location and layout preference are passed as null here. The location attribute keeps
        // its schema default, and the layout preference is stored as null.
        updateProfile(resourceKeys, null, lastFromTime, lastToTime, null);
        updateRelatedResources(resourceKeys);
        updateDefaultEntryLocation(defaultLocKey);

        // A null array leaves the relationship empty. Otherwise each association gets its
        // back-reference to this clinic user before the array is attached.
        if (null != locsUserTypes) {
            // set the clinic user in the association object.
            for (ClinicLocationUserTypeP locationUserType : locsUserTypes) {
                locationUserType.setClinicUser(this);
            }
            setClinicLocationUserTypes(locsUserTypes);
        }
    }

    /**
     * Logoff the clinic user.
     *
     * @param usr           the transient clinic user holding the settings to store
     * @param updateProfile true if the profile properties should be updated
     */
    public void logoff(ClinicUser usr, boolean updateProfile) throws PersistenceException {

        // The logoff is recorded on the user for this clinic first. The logoff date, charge
        // history view and dashboard date are stored whether or not the profile is updated.
        getUser().logoff(getClinicKey());
        setLastLogoffDate(ConvertPersistent.toLong(new Date()));

        // store the chargeHistoryView setting
        setChargeHistoryView(usr.isChargeHistoryView());

        // store the lastDashboardOpenDate
        setLastDashboardOpenDate(DayDateTime.toLong(usr.getLastDashboardOpenDate()));

        // The profile properties are rebuilt from scratch from the transient user. Any stored
        // property not re-added below is dropped.
        if (updateProfile) {
            // Check permission to update the profile
            ItemPermission p =
                new ItemPermission(this.getClass().getName() + AUTH_ATTR_NAME_DEFAULT_ENTRY_LOCATION,
                                   "update",
                                   this);
            AccessController.checkPermission(p);

            ResourceDBKey[] lastResourceKeys = usr.getLastResourceKeys();
            ClinicLocationDBKey lastLocationKey = usr.getLastLocationKey();
            Time lastFromTime = usr.getLastAppointmentBookFromTime();
            Time lastToTime = usr.getLastAppointmentBookToTime();
            String appointmentBookLayoutPreference = usr.getAppointmentBookLayoutPreference();
            updateProfile(lastResourceKeys, lastLocationKey, lastFromTime, lastToTime, appointmentBookLayoutPreference);
            int appointmentbookView = usr.getLastAppointmentbookView();
            PatientP[] lastOpenedPatients = new PatientP[0];

            // set the last appointment book view to the persistent object
            setLastAppointmentBookView(appointmentbookView);

            ArrayList<String> propNames = new ArrayList<String>();
            ArrayList<String> propValues = new ArrayList<String>();

            // set the last opened patients to the profile properties
            if (null != lastOpenedPatients) {
                for (int i = 0; i < lastOpenedPatients.length; i++) {
                    int patientID = lastOpenedPatients[i].getId();
                    PersonalName name = lastOpenedPatients[i].getEntityName().getTransientPersonalName();
                    StringBuffer buf = new StringBuffer(50);
                    buf.append(String.valueOf(patientID));
                    buf.append(PROPERTY_SEPARATOR_CHAR);
                    buf.append(name.getFirst()).append(' ');
                    buf.append(name.getMiddle()).append(' ');
                    buf.append(name.getLast());
                    propNames.add(PROPERTY_NAME_LAST_OPENED_PATIENT);
                    propValues.add(buf.toString());
                }
            }

            // The stored value is read before the property list is rebuilt, because the rebuilt
            // lists replace every stored property at the end of this block.
            String originalDefaultEntryLocKeyID = getPropertyString(PROPERTY_NAME_ENTRY_LOCATION_ID);

            try {
                // set the default entry location to the profile properties
                propValues.add(String.valueOf(usr.getDefaultEntryLocationKey().getID()));
                propNames.add(PROPERTY_NAME_ENTRY_LOCATION_ID);
            }
            catch (AccessControlException ex) {  // user does not have the privilege of changing default entry location
                // If the user may not read the new default entry location, the previously stored
                // one is carried over so it is not lost. If none was stored, the entry location
                // property is left out entirely.
                if (null != originalDefaultEntryLocKeyID) {
                    propNames.add(PROPERTY_NAME_ENTRY_LOCATION_ID);
                    propValues.add(originalDefaultEntryLocKeyID);
                }
            }

            // set the auto scroll capacity view flag to the profile properties
            propNames.add(PROPERTY_NAME_AUTO_SCROLL_CAPACITY_VIEW);
            propValues.add(Boolean.toString(usr.isAutoScrollCapacityView()));

            // set the resources at location flag to the profile properties
            propNames.add(PROPERTY_NAME_SELECT_RESOURCES_AT_LOCATION);
            propValues.add(Boolean.toString(usr.isSelectResourcesAtLocation()));

            // set the show toolbar text flag to the profile properties
            propNames.add(PROPERTY_NAME_SHOW_TOOLBAR_TEXT);
            propValues.add(Boolean.toString(usr.isShowToolbarText()));

            // set the decorations rendering enabled to the profile properties
            propNames.add(PROPERTY_NAME_GRID_DECORATIONS_RENDERING_ENABLED);
            propValues.add(Boolean.toString(usr.isDecorationsRenderingEnabled()));

            // set the hidden day columns for week view grid to the profile properties
            String hiddenDays = usr.getHiddenWeekViewDays();
            // Hidden days are stored only when valid. Otherwise the property is dropped, and
            // getHiddenWeekViewDays returns null afterwards.
            if (StringUtilities.isValid(hiddenDays)) {
                propNames.add(PROPERTY_NAME_GRID_HIDDEN_WEEK_VIEW_DAYS);
                propValues.add(hiddenDays);
            }

            // set the capacity columns count for the grid to the profile properties
            propNames.add(PROPERTY_NAME_GRID_CAPACITY_COLUMNS_COUNT);
            propValues.add(String.valueOf(usr.getCapacityColumnsCount()));

            // set the resource grid mappings to the profile properties.
            String serializedLocationResourcesMappings = serializeLocationResourceMappings(usr.getLocationResourcesMapping());
            propNames.add(PROPERTY_NAME_CLINIC_LOCATION_RESOURCE_MAPPINGS);
            propValues.add(serializedLocationResourcesMappings);

            // Profile properties are two parallel arrays: the value at index i belongs to the name
            // at index i. Every name added above must be paired with exactly one value, or later
            // lookups read the wrong value.
            String[] propNamesP = propNames.toArray(new String[propNames.size()]);
            String[] propValuesP = propValues.toArray(new String[propValues.size()]);

            setProfilePropertyNames(propNamesP);
            setProfilePropertyValues(propValuesP);
        }
    }

    /**
     * Serializes the map containing for each clinic location the selected resources.
     * <p/>
     * The structure of the returned value is:
     * <p/>
     * clinicLocationID_1:resourceID_1,resourceID_2,...,resourceId_N::clinicLocationId_2...
     * <p/>
     * Resource keys are separated by a comma as the only information stored
     * is the resource id.
     *
     * @param mappings locations and resources mapping
     *
     * @return a String containing the serialized resource per location grid preferences.
     */
    private String serializeLocationResourceMappings(Map<ClinicLocationDBKey, ResourceDBKey[]> mappings) {
        // Output format: location id, ":", then comma-separated resource ids, with "::" between
        // locations. For example, {3 -> [10, 11], 7 -> [12]} gives "3:10,11::7:12". Locations
        // appear in the map's iteration order, and no separator follows the last one.
        StringBuilder builder = new StringBuilder();

        Set<ClinicLocationDBKey> clinicLocations = mappings.keySet();
        Iterator<ClinicLocationDBKey> iterator = clinicLocations.iterator();
        while (iterator.hasNext()) {
            ClinicLocationDBKey clinicLocation = iterator.next();
            builder.append(clinicLocation.getID()).append(CLINIC_LOCATION_RESOURCES_SEPARATOR);

            ResourceDBKey[] resources = mappings.get(clinicLocation);
            // A location with an empty resource array is written as just "id:".
            for (int i = 0; i < resources.length; i++) {
                builder.append(resources[i].getID());
                if (i < resources.length - 1) {
                    builder.append(RESOURCE_SEPARATOR);
                }
            }

            if (iterator.hasNext()) {
                builder.append(MAPPINGS_SEPARATOR);
            }
        }

        return builder.toString();
    }

    /**
     * Deserialize a string containing the per location
     * grid mappings generating a map containing for
     * each location the ResourceDBKeys corresponding
     * to the user's selected resources.
     *
     * @param serializedMappings A string containing the serialized per location grid mappings.
     *
     * @return a map containing the mappings between clinic locations
     *         and grid resources.
     */
    private Map<ClinicLocationDBKey, ResourceDBKey[]> deserializeLocationResourceMappings(String serializedMappings) {
        Map<ClinicLocationDBKey, ResourceDBKey[]> locationResourceMappings =
                new HashMap<ClinicLocationDBKey, ResourceDBKey[]>();

        // Entries are split on "::" before each entry is split on ":". This order keeps the single
        // colon inside an entry from being mistaken for an entry separator. For example,
        // "3:10,11::7:12" gives location 3 with resources 10 and 11, and location 7 with resource
        // 12.
        String[] locationsMappings = StringUtilities.split(serializedMappings, MAPPINGS_SEPARATOR);

        for (int i = 0; i < locationsMappings.length; i++) {
            String token = locationsMappings[i];

            String[] locationMappings = StringUtilities.split(token, CLINIC_LOCATION_RESOURCES_SEPARATOR);

            // parse the clinic location id and build the corresponding key
            Integer clinicLocationId = Integer.parseInt(locationMappings[0]);
            ClinicLocationDBKey locationKey = new ClinicLocationDBKey(clinicLocationId);

            // parse the resources keys
            String[] resourceIds = StringUtilities.split(locationMappings[1], RESOURCE_SEPARATOR);
            ResourceDBKey[] resourceKeys = new ResourceDBKey[resourceIds.length];

            for (int j = 0; j < resourceIds.length; j++) {
                int resourceId = Integer.parseInt(resourceIds[j]);
                // Only the resource id is stored, so rebuilt keys carry an empty name and a null
                // third argument.
                resourceKeys[j] = new ResourceDBKey(resourceId, "", null);
            }

            locationResourceMappings.put(locationKey, resourceKeys);
        }

        return locationResourceMappings;
    }

    /**
     * Set the given ClinicLocationDBKey as an property of this clinic user.
     * @param key the default location for the clinic user
     */
    public void updateDefaultEntryLocation(ClinicLocationDBKey key) {

        // A null key leaves the profile untouched, so the constructor with no default location
        // stores no entry location property.
        if (key == null) {
            return;
        }

        // Check permission to update the default entry location
        Subject s = Subject.getSubject(AccessController.getContext());
        if (s != null) {
            ItemPermission p =
                    new ItemPermission(this.getClass().getName() + AUTH_ATTR_NAME_DEFAULT_ENTRY_LOCATION,
                            "update",
                            key);
            AccessController.checkPermission(p);
        }

        String[] propNames = getProfilePropertyNames();
        String[] propValues = getProfilePropertyValues();

        // With no stored properties, the lists are seeded with the entry location name and a
        // single null value, so the loop below finds it at index 0 and fills it in. The stored
        // result is then one name and one value.
        if ((propNames == null) || (propNames.length == 0)) {
                propNames = new String[] { PROPERTY_NAME_ENTRY_LOCATION_ID };
                propValues = new String[1];
        }

        boolean locUpdated = false;
        // Only the first entry with this name is overwritten.
        for (int i = 0; i < propNames.length; i++) {
            if (propNames[i].equals(PROPERTY_NAME_ENTRY_LOCATION_ID)) {
                propValues[i] = String.valueOf(key.getID());
                locUpdated = true;
                break;
            }
        }

        if (locUpdated) {
            setProfilePropertyNames(propNames);
            setProfilePropertyValues(propValues);
        }
        else {
            // If the name is not present, both arrays grow by one and the new pair is appended at
            // the end. This keeps names and values aligned.
            String[] tempNames = new String[propNames.length + 1];
            String[] tempValues = new String[propValues.length + 1];
            System.arraycopy(propNames, 0, tempNames, 0, propNames.length);
            System.arraycopy(propValues, 0, tempValues, 0, propValues.length);
            tempNames[propNames.length] = PROPERTY_NAME_ENTRY_LOCATION_ID;
            tempValues[propValues.length] = String.valueOf(key.getID());

            setProfilePropertyNames(tempNames);
            setProfilePropertyValues(tempValues);
        }
    }

    public ClinicLocationDBKey getDefaultEntryLocationKey() {
        ClinicLocationDBKey key = null;

        try {
            // A missing property makes parseInt receive null and throw. That exception, or any
            // non-numeric value, is swallowed, and the method returns null.
            int entryLocationID = Integer.parseInt(getPropertyString(PROPERTY_NAME_ENTRY_LOCATION_ID));
            key = new ClinicLocationDBKey(entryLocationID);
        } catch (Exception ignored) {
        }
        return key;
    }

    /**
     * Gets the named property string out of the profile.
     * @param propertyName the name of the property
     * @return the last stored value of the property, or null if it is not present
     */
    private String getPropertyString(String propertyName) {
        String[] propNamesP = getProfilePropertyNames();
        String[] propValuesP = getProfilePropertyValues();

        if (propNamesP == null) {
            return null;
        }
        // The search runs from the end, so when a name occurs more than once the value stored last
        // wins.
        for (int i = propNamesP.length - 1; i >= 0; i--) {
            if (propNamesP[i].equals(propertyName)) {
                return propValuesP[i];
            }
        }
        return null;
    }

    /**
     *
     * @return a true if the users wants to see the text labels for tool bar buttons in the GUI,
     *         false otherwise
     */
    boolean isShowToolbarText() {
        boolean value = false;

        try {
            String valueString = getPropertyString(PROPERTY_NAME_SHOW_TOOLBAR_TEXT);
            // When the property is missing, or reading it fails, this returns true. Any stored
            // text other than "true" (ignoring case) gives false.
            value = (valueString == null) ? true : Boolean.valueOf(valueString).booleanValue();
        }
        catch (Exception ignored) {
            value = true;
        }

        return value;
    }

    /**
     * @return the last selected resources by the user, null if none have been selected
     */
    ResourceDBKey[] getLastResourceKeys() {
        // Only ids are stored, so the returned keys carry an empty name. A null stored list gives
        // null rather than an empty array.
        int[] keys = getLastAppointmentBookResourceKeys();

        if (keys == null) {
            return null;
        }

        ResourceDBKey[] dbKeys = new ResourceDBKey[keys.length];
        for (int i = 0; i < keys.length; i++) {
            dbKeys[i] = new ResourceDBKey(keys[i], "", null);
        }

        return dbKeys;
    }

    /**
     *
     * @return  a true if the user requested view should be shown with automatic column scrolling,
     *          false otherwise
     */
    boolean isAutoScrollCapacityView() {
        boolean value = false;
        try {
            String valueString = getPropertyString(PROPERTY_NAME_AUTO_SCROLL_CAPACITY_VIEW);
            // When the property is missing this returns true, but an exception while reading gives
            // false.
            value = (valueString == null) ? true : Boolean.valueOf(valueString).booleanValue();
        }
        catch (Exception ignored) {
            value = false;
        }

        return value;
    }

    /**
     * @return true if the resources should be selected at the location selected by the user, false otherwise
     */
    boolean isSelectResourcesAtLocation() {
        boolean value = false;

        try {
            String valueString = getPropertyString(PROPERTY_NAME_SELECT_RESOURCES_AT_LOCATION);
            // This defaults to false both when the property is missing and when reading fails.
            value = (valueString == null) ? false : Boolean.valueOf(valueString).booleanValue();
        }
        catch (Exception ignored) {
            value = false;
        }

        return value;
    }

    /**
     * @return false if for this clinic user the element rendering for capacity grid is disabled, true otherwise.
     */
    boolean isDecorationsRenderingEnabled() {
        boolean value = false;

        try {
            String valueString = getPropertyString(PROPERTY_NAME_GRID_DECORATIONS_RENDERING_ENABLED);
            // This defaults to true both when the property is missing and when reading fails.
            value = (valueString == null) ? true : Boolean.valueOf(valueString).booleanValue();
        }
        catch (Exception ignored) {
            value = true;
        }

        return value;
    }

    /**
     * @return a string containing the ordinal numbers of hidden days, comma separated,
     *         for the week view of non capacity appointmentbooks for the clinic user.
     */
    String getHiddenWeekViewDays() {
        // Returns null when the property was never stored. Logoff omits it when the transient
        // value is not valid.
        return getPropertyString(PROPERTY_NAME_GRID_HIDDEN_WEEK_VIEW_DAYS);
    }

    /**
     * Get the resource columns count for the capacity grid.
     * The capacity grid width depends largely on this, so
     * the default value should result in a width not too large.
     *
     * @return the resource columns cont for the capacity grid
     */
    int getCapacityColumnsCount() {
        // The default is five columns. A missing property also lands in the catch, because
        // parseInt(null) throws, so the log line then shows [null].
        int columnsCount = 5;
        String propertyValue = "";

        try {
            propertyValue = getPropertyString(PROPERTY_NAME_GRID_CAPACITY_COLUMNS_COUNT);
            columnsCount = Integer.parseInt(propertyValue);
        }
        catch (Exception e) {
            Logger.getDefaultLogger().println("Invalid stored user properties value for capacity columns count: [" +
                                                      propertyValue + "], using default: [" + columnsCount + "]");
        }

        return columnsCount;
    }

    /**
     * @return the location - resources mappings for the grid, empty map if there was an error parsing
     *         thhe appropriate user property
     */
    Map<ClinicLocationDBKey, ResourceDBKey[]> getClinicLocationResourceMappings() {
        Map<ClinicLocationDBKey, ResourceDBKey[]> clinicLocationResourceMappings =
                new HashMap<ClinicLocationDBKey, ResourceDBKey[]>();

        try {
            String serializedMappings = getPropertyString(PROPERTY_NAME_CLINIC_LOCATION_RESOURCE_MAPPINGS);
            // A missing property or any parse failure leaves the empty HashMap created above, and
            // a message is logged. Callers never receive null from this method.
            clinicLocationResourceMappings = deserializeLocationResourceMappings(serializedMappings);
        }
        catch (Exception e) {
            Logger.getDefaultLogger().println("Invalid stored user properties value for clinic location resources mappings.");
        }

        return clinicLocationResourceMappings;
    }

    /**
     * Set the given details as frequently used preference setting of the clinic user.
     * @param lastResourceKeys      the last selected resources
     * @param lastLocationKey       the last selected clinic location
     * @param lastFromTime          the last selected from time
     * @param lastToTime            the last selected to time
     * @param appointmentBookLayoutPreference the layout preference
     */
    private void updateProfile(ResourceDBKey[] lastResourceKeys, ClinicLocationDBKey lastLocationKey, Time lastFromTime, Time lastToTime
                             , String appointmentBookLayoutPreference) throws PersistenceException {

        // set the resources to the persistent object
        if (lastResourceKeys != null) {
            // Each key is reduced to its id. A null array leaves the stored resource list
            // unchanged.
            int[] lastResourceIDs = new int[lastResourceKeys.length];
            for (int i = 0; i < lastResourceKeys.length; i++) {
                lastResourceIDs[i] = lastResourceKeys[i].getID();
            }
            setLastAppointmentBookResourceKeys(lastResourceIDs);
        }

        // set the last location to the persistent object
        if (lastLocationKey != null) {
            setLastAppointmentBookClinicLocationKey(lastLocationKey.getID());
        }

        // set the from time to the persistent object
        if (lastFromTime != null) {
            // Times are stored as minutes since midnight. For example, 7:00 is stored as 420 and
            // 21:00 as 1260. A null time leaves the stored value unchanged.
            setLastAppointmentBookFromTime(lastFromTime.getHour() * 60 + lastFromTime.getMinute());
        }

        // set the to time to the persistent object
        if (lastToTime != null) {
            setLastAppointmentBookToTime(lastToTime.getHour() * 60 + lastToTime.getMinute());
        }

        // set the layout preference
        setAppointmentBookLayoutPreference(appointmentBookLayoutPreference);
    }

    /**
     * Update clinic user information with data from the specified user and user type.
     *
     * @param user the user object from which to obtain the information.
     * @param clinicPrincipalNames the principal names passed on to the user type update
     */
    public void update(ClinicUser user, String[] clinicPrincipalNames) throws PersistenceException {

        // update bean with data from the transient
        setActive(user.isIsActive());
        // The user is updated before the user type, so the user type update below sees the new
        // user name.
        setExpirationDate(ConvertPersistent.toLong(user.getExpirationDate()));
        getUser().update(user);
        updateRelatedResources(user.getRelatedResourceKeys());
        // This may throw AccessControlException after the active flag, expiry, user and related
        // resources have already been written.
        updateDefaultEntryLocation(user.getDefaultEntryLocationKey());

        // Now update the user type.
        getUserType().update(getUser().getName(), clinicPrincipalNames);
    }

    public void updateRelatedResources(ResourceDBKey[] relatedResourceKeys) throws PersistenceException {
        // A null array stores an empty list rather than removing the attribute, so
        // getRelatedResourceIDs returns an empty array afterwards.
        if (relatedResourceKeys != null) {
            int[] ids = new int[relatedResourceKeys.length];
            for (int i=0; i<ids.length; i++) { ids[i] = relatedResourceKeys[i].getID(); }
            setRelatedResourceIDs(ids);
        } else {
            setRelatedResourceIDs(new int[0]);
        }
    }

    @Override
    public boolean isRelated(Subject user, String item) {
        // Relatedness is decided entirely by the linked user. With no user, nothing is related.
        UserP userP = getUser();
        if (null == userP) {
            return false;
        } else {
            return userP.isRelated(user, item);
        }
    }

    /**
     *
     * @param locKey the clinic location to check
     * @return true if the given location is the default entry location of this clinic user
     */
    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // "Located at" means only that the given location equals the stored default entry
        // location. A missing or unparsable default gives false.
        if (locKey == null) {
            return false;
        }
        ClinicLocationDBKey defaultKey = getDefaultEntryLocationKey();
        return defaultKey != null && defaultKey.equals(locKey);
    }

    public void delete() throws PersistenceException {

        // check for permission to delete the persistent object.
        ItemPermission p = new ItemPermission(this.getClass().getName(), "delete");
        // The permission is checked before anything is removed, so a refusal leaves the user type,
        // the location associations and this object intact.
        AccessController.checkPermission(p);

        // The dependent user type and the location user types are deleted before this object is
        // removed.
        getUserType().delete();
        for (ClinicLocationUserTypeP locType : getClinicLocationUserTypes())
            locType.delete();
        remove();
    }

    /**
     * When accessed, this method creates and returns a user object from the persistent object.
     * This user object can be transmitted across the network or serialized.
     *
     * @return a User object corresponding to the persistent ClinicUser.
     */
    public User getTransient() throws PersistenceException {
        // get the profile for this clinic
        UserP userP = getUser();
        CustomerProfileP customerProfile = userP.getCustomerProfile(getClinicKey());
        // Every clinic user must have a customer profile for its clinic, or building the transient
        // fails outright.
        if (null == customerProfile) {
            throw new RuntimeException("ClinicUserP.getTransient() must have a non-null CustomerProfileP: " + getUser().getName());
        }

        Time lastBookFromTime = null;
        int fromTimeMinutes = getLastAppointmentBookFromTime();
        // A negative stored minute count means no time was saved, and it is passed on as null.
        if (fromTimeMinutes >= 0) {
            lastBookFromTime = new Time(fromTimeMinutes);
        }

        Time lastBookToTime = null;
        int toTimeMinutes = getLastAppointmentBookToTime();
        if (toTimeMinutes >= 0) {
            lastBookToTime = new Time(toTimeMinutes);
        }
        int lastApptBookView = getLastAppointmentBookView();

        ClinicLocationDBKey defaultEntryLocationKey = getDefaultEntryLocationKey();
        boolean autoScroll = isAutoScrollCapacityView();
        boolean selectResourcesAtLocation = isSelectResourcesAtLocation();
        UserType typeKey = (getUserType() == null) ? null : getUserType().getTransient();

        ResourceDBKey[] resourceKeys = null;
        int[] resourceIDs = getRelatedResourceIDs();
        if (null != resourceIDs) {
            resourceKeys = new ResourceDBKey[resourceIDs.length];
            for (int i=0; i<resourceIDs.length; i++) {
                resourceKeys[i] = new ResourceDBKey(resourceIDs[i]);
            }
        }

        // The transient array is sized from the relationship size and filled from the fetched
        // successors, so both are expected to hold the same count.
        ClinicLocationUserType[] locUserTypes = new ClinicLocationUserType[getClinicLocationUserTypesSize()];
        ClinicLocationUserTypeP[] locUserTypesP = getClinicLocationUserTypes();
        for (int i=0; i<locUserTypes.length; i++) {
            locUserTypes[i] = locUserTypesP[i].getTransient();
        }

        boolean showToolbarText = isShowToolbarText();

        ClinicDBKey clinicKey = new ClinicDBKey(getClinicId());
        // The home clinic is the clinic of the user's default clinic user, which may differ from
        // this clinic.
        ClinicDBKey homeClinicKey = new ClinicDBKey((userP.getDefaultClinicUser().getClinicId()));
        CustomerAccountP acct = customerProfile.getCustomerAccount();
        // create and return the user object
        Date resetPasswordTimeDate = DayDateTime.toDate(getUser().getResetPasswordBy());

        // A stored location key of -1 means no location was saved.
        ClinicLocationDBKey lastApptBookLocKey =
                (getLastAppointmentBookClinicLocationKey() == -1) ? null
                        : new ClinicLocationDBKey(getLastAppointmentBookClinicLocationKey());
        String appointmentBookLayoutPreference = getAppointmentBookLayoutPreference();
        Date lastDashboardOpenDate = DayDateTime.toDate(getLastDashboardOpenDate());

        ClinicUser user = new ClinicUser(clinicKey,
                                   homeClinicKey,
                                   getUser().getId(),
                                   getUser().getName(),
                                   getUser().getFirstName(),
                                   getUser().getLastName(),
                                   getUser().getEmailAddress(),
                                   null,                                // null temporary password
                                   getActive(),
                                   ConvertPersistent.toDate(getCreationDate()),
                                   ConvertPersistent.toDate(getExpirationDate()),
                                   ConvertPersistent.toDate(getLastChangeDate()),
                                   ConvertPersistent.toDate(getLastAccessDate()),
                                   ConvertPersistent.toDate(getLastLogonDate()),
                                   ConvertPersistent.toDate(getLastLogoffDate()),
                                   lastApptBookLocKey,
                                   getLastResourceKeys(),
                                   lastBookFromTime,
                                   lastBookToTime,
                                   defaultEntryLocationKey,
                                   autoScroll,
                                   selectResourcesAtLocation,
                                   typeKey,
                                   resourceKeys,
                                   locUserTypes,
                                   showToolbarText,
                                   acct.getClinicFeatureActivationLevel(),
                                   acct.getPartnerId(),
                                   acct.getDBKey(),
                                   resetPasswordTimeDate,
                                   lastApptBookView,
                                   getUser().getAuthorizedForAllClinics(),
                                   customerProfile.getDbName(),
                                   appointmentBookLayoutPreference,
                                   lastDashboardOpenDate,
                                   userP.getLastClinicLogonDeviceManufacturerName(),
                                   userP.getLastClinicLogonDeviceName(),
                                   userP.getLastClinicLogonDevicePlatformVersion(),
                                   userP.getLastClinicLogonDeviceSoftwareVersion(),
                                   getChargeHistoryView());

        // These settings are not constructor parameters, so they are applied to the transient
        // after it is built.
        user.setDecorationsRenderingEnabled(isDecorationsRenderingEnabled());
        user.setHiddenWeekViewDays(getHiddenWeekViewDays());
        user.setCapacityColumnsCount(getCapacityColumnsCount());
        user.setLocationResourcesMapping(getClinicLocationResourceMappings());

        return user;
    }

    /**
     * When accessed, this method creates and returns a UserExtendedDBKey from persistent object.
     * This key can be transmitted acrossed the network or serialized.
     *
     * @return a UserExtendedDBKey object corresponding to the persistent ClinicUser.
     */
    public IDBKey getExtendedKey() throws PersistenceException {

        ResourceDBKey resourceKey = null;
        // Only the first related resource goes into the extended key. With none, the key carries a
        // null resource.
        if (getRelatedResourceIDsSize() > 0) {
            resourceKey = new ResourceDBKey(getRelatedResourceIDs()[0]);
        }

        UserP userP = getUser();

        return new UserExtendedDBKey(userP.getId(),
                                     userP.getName(),
                                     userP.getFirstName(),
                                     userP.getLastName(),
                                     getActive(),
                                     ConvertPersistent.toDate(getExpirationDate()),
                                     getUserType().getDBKey(),
                                     resourceKey,
                                     getDefaultEntryLocationKey(),
                                     ConvertPersistent.toDate(getLastLogonDate()),
                                     ConvertPersistent.toDate(getLastLogoffDate()),
                                     userP.getInternalUser());
    }

    public RequestResponse changePassword(Password firstPassword, Password secondPassword) throws PersistenceException {

        RequestResponse response = null;
        Date now = new Date();

        // check clinic user expiry date
        Date clinicUserExpiry = ConvertPersistent.toDate(getExpirationDate());
        // Expiry is checked before the active flag, so an expired and inactive clinic user gets 11
        // (expired) rather than 12 (not active).
        if (null != clinicUserExpiry && clinicUserExpiry.before(now)) {
            response = new RequestResponse(11);
        }

        // check if clinic user is active in their home profile.
        else if (!getActive()) {
            response = new RequestResponse(12);
        }

        // The user's password change runs only when both checks pass. A failed user response is
        // returned unchanged, and success replaces it with a fresh transient user.
        if (null == response) {
            // at this point the clinic user status should be ok.
            response = getUser().changePassword(firstPassword, secondPassword, now);
            if (response.isOkay()) {
                // The same "now" passed to the user is used as the last change date, so the two
                // timestamps match.
                setLastChangeDate(ConvertPersistent.toLong(now));
                User userDTO = getTransient();
                response = new RequestResponse(userDTO);
            }
        }

        return response;
    }

    public RequestResponse resetPassword(Password password, java.util.Date resetByDate) throws PersistenceException {

        RequestResponse response = null;
        Date now = new Date();

        // check clinic user expiry date
        Date expiry = ConvertPersistent.toDate(getExpirationDate());
        // Expiry is checked before the active flag, so an expired and inactive clinic user gets 11
        // (expired) rather than 12 (not active).
        if (null != expiry && expiry.before(now)) {
            response = new RequestResponse(11);
        }

        // check if clinic user is active in their home profile.
        else if (!getActive()) {
            response = new RequestResponse(12);
        }

        if (null == response) {
            // at this point the clinic user status should be ok.
            response = getUser().resetPassword(password, resetByDate, now);
            // On success the last change date uses the same "now" as the reset, and the response
            // is replaced by a fresh transient user.
            if (response.isOkay()) {
                setLastChangeDate(ConvertPersistent.toLong(now));
                User userDTO = getTransient();
                response = new RequestResponse(userDTO);
            }
        }

        return response;
    }

    /**
     * Logon the clinic user.
     *
     * @param manager               The DBManager from which the UserLogonBean was obtained.
     * @param password              the user's password.
     * @param newPassword           this may contain the users new password if they are logging on with
     *                              a temporary password.
     * @param usersInHomeProfile    the number of users logged on from the home profile.
     * @param hasLoggedIn           whether the user has already logged in
     * @param passwordChangeRequired true if a password change is required
     * @param sessionType           the type of the session being used
     * @param logonDeviceManufacturerName   the device manufacturer for the logging on clinic user
     * @param logonDeviceName       the device name for the logging on clinic user
     * @param logonDevicePlatformVersion    the device platform version for the logging on clinic user
     * @param logonDeviceSoftwareVersion    the device software version for the logging on clinic user
     * @return a RequestResponse containing a value indicating the success or failure
     *         of the logon attempt.
     */
    public RequestResponse logon(DBManager manager, Password password, Password newPassword, int usersInHomeProfile, boolean hasLoggedIn, boolean passwordChangeRequired, UserP.SESSION_TYPE sessionType, String logonDeviceManufacturerName, String logonDeviceName, String logonDevicePlatformVersion, String logonDeviceSoftwareVersion) throws PersistenceException {
        RequestResponse response = null;
        Date now = new Date();

        // check clinic user expiry date
        Date expiry = ConvertPersistent.toDate(getExpirationDate());
        UserP userP = getUser();

        // Expiry is checked before the active flag, and either failure returns before the user's
        // own logon runs. Nothing is recorded for a refused clinic user.
        if (null != expiry && expiry.before(now)) {
            // the clinic user has expired.
            response = new RequestResponse(11);
        }

        else if (!getActive()) {
            // the clinic user is not active in their home profile.
            response = new RequestResponse(12);
        }

        if (null != response) {
            return response;
        }

        response = userP.logon(manager, password, newPassword, usersInHomeProfile, hasLoggedIn, passwordChangeRequired, now, sessionType, logonDeviceManufacturerName, logonDeviceName, logonDevicePlatformVersion, logonDeviceSoftwareVersion);
        if (!response.isOkay()) {
            return response;
        }

        // The last change date moves only when a new password digest was actually supplied with
        // this logon.
        if (null != newPassword && newPassword.getPasswordDigestString() != null) {
            setLastChangeDate(ConvertPersistent.toLong(now));
        }
        // The access and logon dates share one timestamp. They are set before the transient is
        // built, so the returned user carries them.
        setLastAccessDate(ConvertPersistent.toLong(now));
        setLastLogonDate(ConvertPersistent.toLong(now));

        // If we logged on, then lastClinicId should be set to our clinic Id:
        userP.setLastClinicId(getClinicId());

        // Construct a user to be returned:
        User user = getTransient();

        // Set the password change flag:
        user.setPasswordChangeRequired(passwordChangeRequired || (userP.getTemporaryPassword() != null));

        return new RequestResponse(user);
    }
}
