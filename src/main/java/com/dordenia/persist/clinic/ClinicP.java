/*
 * Maps one clinic stored in a Matisse object database to and from the transient Clinic value
 * object. Each attribute, relationship and index gets a static ID when the class loads; every
 * accessor resolves that ID against the object's own database and reads or writes through the
 * storage methods inherited from EntityP. The create constructor and update first set the EntityP
 * base fields, then both call internalUpdate for the settings they share, and update also writes
 * the logo, booking and sharing fields. getTransient reads everything back, including the logo in
 * chunks, to build a Clinic. delete runs a permission check, unlinks and deletes the owned
 * objects, then removes this object.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.io.ByteArrayOutputStream;
import java.security.AccessController;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * ClinicP is the persistent representation of a Clinic.
 */
public class ClinicP extends EntityP
{
  private static final long       serialVersionUID = 1L;

  public static final String      PERSISTENT_TYPE = "ClinicP";

  // CLASS ATTRIBUTES
  private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ClinicP"));

  /**
   * Resolves the schema class from the ID allocated at class load. It takes a database argument,
   * so it overloads rather than hides Object.getClass(); the no-argument getClass() calls further
   * down still return the Java class.
   */
  public static MtClass getClass(MtDatabase db)
  {
    return (MtClass) db.getCachedObject(CID);
  }

  // CONSTRUCTORS
  public ClinicP(MtDatabase db, int mtOid)
  {
    // Wraps the already stored object with the given object id in db; no new data is written.
    super(db, mtOid);
  }

  protected ClinicP(MtClass mtCls)
  {
    // Creates a new stored instance of the given schema class; the public ClinicP(MtDatabase)
    // constructor below goes straight to EntityP instead of through this one.
    super(mtCls);
  }

  // ITERATORS
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db)
  {
    // Iterates every instance of the ClinicP schema class, subclasses included; the own-instance
    // variants below restrict the walk to objects whose class is exactly ClinicP.
    return getClass(db).instanceIterator(ClinicP.class);
  }

  /**
   * numObjPerBuffer sets how many objects the iterator fetches from the database per batch.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).instanceIterator(numObjPerBuffer, ClinicP.class);
  }

  /**
   * Counts instances of the class and its subclasses; getOwnInstanceNumber counts only direct
   * instances.
   */
  public static long getInstanceNumber(MtDatabase db)
  {
    return getClass(db).getInstanceNumber();
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db)
  {
    return getClass(db).ownInstanceIterator(ClinicP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer)
  {
    return getClass(db).ownInstanceIterator(numObjPerBuffer, ClinicP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db)
  {
    return getClass(db).getOwnInstanceNumber();
  }

  // ATTRIBUTE patientActiveDays
  private static int patientActiveDaysCID = MtDatabase.allocCID(new MtAttribute.Loader("patientActiveDays", CID));

  /**
   * Each attribute group below works the same way: a static resolver turns the allocated ID into
   * the attribute of the given database, and the instance accessors pass it with getMtDatabase()
   * to the inherited typed get, set, remove and test calls. remove clears the stored value so
   * isDefaultValue reports true again.
   */
  public static MtAttribute getPatientActiveDaysAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(patientActiveDaysCID);
  }

  public final int getPatientActiveDays()
  {
    return getInteger(getPatientActiveDaysAttribute(getMtDatabase()));
  }

  public final void setPatientActiveDays(int val)
  {
    setInteger(getPatientActiveDaysAttribute(getMtDatabase()), val);
  }

  public final void removePatientActiveDays()
  {
    removeValue(getPatientActiveDaysAttribute(getMtDatabase()));
  }

  public final boolean isPatientActiveDaysDefaultValue()
  {
    return isDefaultValue(getPatientActiveDaysAttribute(getMtDatabase()));
  }

  // ATTRIBUTE logoImage
  private static int logoImageCID = MtDatabase.allocCID(new MtAttribute.Loader("logoImage", CID));

  public static MtAttribute getLogoImageAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(logoImageCID);
  }

  public final byte[] getLogoImage()
  {
    // Returns the whole logo in one array; getTransient reads it through getLogoImageElements in
    // chunks instead.
    return getBytes(getLogoImageAttribute(getMtDatabase()));
  }

  public final void setLogoImage(byte[] val)
  {
    setBytes(getLogoImageAttribute(getMtDatabase()), val);
  }

  public final void removeLogoImage()
  {
    removeValue(getLogoImageAttribute(getMtDatabase()));
  }

  public final boolean isLogoImageNull()
  {
    return isNull(getLogoImageAttribute(getMtDatabase()));
  }

  public final boolean isLogoImageDefaultValue()
  {
    return isDefaultValue(getLogoImageAttribute(getMtDatabase()));
  }

  /**
   * Number of bytes stored in the logo; getTransient uses it as the bound of its read loop.
   */
  public final long getLogoImageSize()
  {
    return getListSize(getLogoImageAttribute(getMtDatabase()));
  }

  /**
   * Copies up to len bytes of the stored logo, starting at offset, into value and returns how many
   * were copied. The library call takes length before offset, which is why the arguments are
   * passed in a different order than they are declared.
   */
  public final int getLogoImageElements(byte[] value, long offset, int len)
  {
    return getBytesElements(getLogoImageAttribute(getMtDatabase()), value, len, offset);
  }

  /**
   * Writes len bytes from value into the stored logo at offset. When discardAfter is true, stored
   * bytes beyond offset + len are dropped, so the stored value ends exactly where this write ends.
   */
  public final void setLogoImageElements(byte[] value, long offset, int len, boolean discardAfter)
  {
    setBytesElements(getLogoImageAttribute(getMtDatabase()), value, len, offset, discardAfter);
  }

  // ATTRIBUTE siteUrl
  private static int siteUrlCID = MtDatabase.allocCID(new MtAttribute.Loader("siteUrl", CID));

  public static MtAttribute getSiteUrlAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(siteUrlCID);
  }

  public final String getSiteUrl()
  {
    return getString(getSiteUrlAttribute(getMtDatabase()));
  }

  public final void setSiteUrl(String val)
  {
    setString(getSiteUrlAttribute(getMtDatabase()), val);
  }

  public final void removeSiteUrl()
  {
    removeValue(getSiteUrlAttribute(getMtDatabase()));
  }

  public final boolean isSiteUrlNull()
  {
    return isNull(getSiteUrlAttribute(getMtDatabase()));
  }

  public final boolean isSiteUrlDefaultValue()
  {
    return isDefaultValue(getSiteUrlAttribute(getMtDatabase()));
  }

  // ATTRIBUTE accountEntryDefaultOwnerLocationOption
  private static int accountEntryDefaultOwnerLocationOptionCID = MtDatabase.allocCID(new MtAttribute.Loader("accountEntryDefaultOwnerLocationOption", CID));

  public static MtAttribute getAccountEntryDefaultOwnerLocationOptionAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(accountEntryDefaultOwnerLocationOptionCID);
  }

  /**
   * internalUpdate stores this option from a byte, and getTransient casts it back to byte, so the
   * values that reach storage through this class stay in the byte range.
   */
  public final int getAccountEntryDefaultOwnerLocationOption()
  {
    return getInteger(getAccountEntryDefaultOwnerLocationOptionAttribute(getMtDatabase()));
  }

  public final void setAccountEntryDefaultOwnerLocationOption(int val)
  {
    setInteger(getAccountEntryDefaultOwnerLocationOptionAttribute(getMtDatabase()), val);
  }

  public final void removeAccountEntryDefaultOwnerLocationOption()
  {
    removeValue(getAccountEntryDefaultOwnerLocationOptionAttribute(getMtDatabase()));
  }

  public final boolean isAccountEntryDefaultOwnerLocationOptionDefaultValue()
  {
    return isDefaultValue(getAccountEntryDefaultOwnerLocationOptionAttribute(getMtDatabase()));
  }

  // ATTRIBUTE automaticTransferCreationOption
  // 0 - create all
  // 1 - create primary pay plan only
  private static int automaticTransferCreationOptionCID = MtDatabase.allocCID(new MtAttribute.Loader("automaticTransferCreationOption", CID));

  /**
   * Holds one of the two values named by the AUTO_TRANSFERS constants; internalUpdate derives it
   * from a boolean, and getTransient turns it back into one.
   */
  public static MtAttribute getAutomaticTransferCreationOptionAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(automaticTransferCreationOptionCID);
  }

  public final int getAutomaticTransferCreationOption()
  {
    return getInteger(getAutomaticTransferCreationOptionAttribute(getMtDatabase()));
  }

  public final void setAutomaticTransferCreationOption(int val)
  {
    setInteger(getAutomaticTransferCreationOptionAttribute(getMtDatabase()), val);
  }

  public final void removeAutomaticTransferCreationOption()
  {
    removeValue(getAutomaticTransferCreationOptionAttribute(getMtDatabase()));
  }

  public final boolean isAutomaticTransferCreationOptionDefaultValue()
  {
    return isDefaultValue(getAutomaticTransferCreationOptionAttribute(getMtDatabase()));
  }

  // ATTRIBUTE activePatientListOption
  // 0 - by location
  // 1 - by clinic
  private static int activePatientListOptionCID = MtDatabase.allocCID(new MtAttribute.Loader("activePatientListOption", CID));

  /**
   * Holds one of the ACTIVE_PATIENT_LIST values. internalUpdate writes 0 for by-location and 1 for
   * by-clinic, matching the list above.
   */
  public static MtAttribute getActivePatientListOptionAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(activePatientListOptionCID);
  }

  public final int getActivePatientListOption()
  {
    return getInteger(getActivePatientListOptionAttribute(getMtDatabase()));
  }

  public final void setActivePatientListOption(int val)
  {
    setInteger(getActivePatientListOptionAttribute(getMtDatabase()), val);
  }

  public final void removeActivePatientListOption()
  {
    removeValue(getActivePatientListOptionAttribute(getMtDatabase()));
  }

  public final boolean isActivePatientListOptionDefaultValue()
  {
    return isDefaultValue(getActivePatientListOptionAttribute(getMtDatabase()));
  }

  // ATTRIBUTE selfBook
  private static int selfBookCID = MtDatabase.allocCID(new MtAttribute.Loader("selfBook", CID));

  public static MtAttribute getSelfBookAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(selfBookCID);
  }

  /**
   * update also writes selfBookEnabledDateTime each time it stores this flag as true.
   */
  public final boolean getSelfBook()
  {
    return getBoolean(getSelfBookAttribute(getMtDatabase()));
  }

  public final void setSelfBook(boolean val)
  {
    setBoolean(getSelfBookAttribute(getMtDatabase()), val);
  }

  public final void removeSelfBook()
  {
    removeValue(getSelfBookAttribute(getMtDatabase()));
  }

  public final boolean isSelfBookDefaultValue()
  {
    return isDefaultValue(getSelfBookAttribute(getMtDatabase()));
  }

  // ATTRIBUTE displayInjuryCauseIconInAppointmentBook
  private static int displayInjuryCauseIconInAppointmentBookCID = MtDatabase.allocCID(new MtAttribute.Loader("displayInjuryCauseIconInAppointmentBook", CID));

  public static MtAttribute getDisplayInjuryCauseIconInAppointmentBookAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(displayInjuryCauseIconInAppointmentBookCID);
  }

  public final boolean getDisplayInjuryCauseIconInAppointmentBook()
  {
    return getBoolean(getDisplayInjuryCauseIconInAppointmentBookAttribute(getMtDatabase()));
  }

  public final void setDisplayInjuryCauseIconInAppointmentBook(boolean val)
  {
    setBoolean(getDisplayInjuryCauseIconInAppointmentBookAttribute(getMtDatabase()), val);
  }

  public final void removeDisplayInjuryCauseIconInAppointmentBook()
  {
    removeValue(getDisplayInjuryCauseIconInAppointmentBookAttribute(getMtDatabase()));
  }

  public final boolean isDisplayInjuryCauseIconInAppointmentBookDefaultValue()
  {
    return isDefaultValue(getDisplayInjuryCauseIconInAppointmentBookAttribute(getMtDatabase()));
  }

  // ATTRIBUTE displayInjuryCauseOtherOption
  private static int displayInjuryCauseOtherOptionCID = MtDatabase.allocCID(new MtAttribute.Loader("displayInjuryCauseOtherOption", CID));

  public static MtAttribute getDisplayInjuryCauseOtherOptionAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(displayInjuryCauseOtherOptionCID);
  }

  public final boolean getDisplayInjuryCauseOtherOption()
  {
    return getBoolean(getDisplayInjuryCauseOtherOptionAttribute(getMtDatabase()));
  }

  public final void setDisplayInjuryCauseOtherOption(boolean val)
  {
    setBoolean(getDisplayInjuryCauseOtherOptionAttribute(getMtDatabase()), val);
  }

  public final void removeDisplayInjuryCauseOtherOption()
  {
    removeValue(getDisplayInjuryCauseOtherOptionAttribute(getMtDatabase()));
  }

  public final boolean isDisplayInjuryCauseOtherOptionDefaultValue()
  {
    return isDefaultValue(getDisplayInjuryCauseOtherOptionAttribute(getMtDatabase()));
  }

  // ATTRIBUTE viewAppointmentMemoChangeHistory
  private static int viewAppointmentMemoChangeHistoryCID = MtDatabase.allocCID(new MtAttribute.Loader("viewAppointmentMemoChangeHistory", CID));

  public static MtAttribute getViewAppointmentMemoChangeHistoryAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(viewAppointmentMemoChangeHistoryCID);
  }

  public final boolean getViewAppointmentMemoChangeHistory()
  {
    return getBoolean(getViewAppointmentMemoChangeHistoryAttribute(getMtDatabase()));
  }

  public final void setViewAppointmentMemoChangeHistory(boolean val)
  {
    setBoolean(getViewAppointmentMemoChangeHistoryAttribute(getMtDatabase()), val);
  }

  public final void removeViewAppointmentMemoChangeHistory()
  {
    removeValue(getViewAppointmentMemoChangeHistoryAttribute(getMtDatabase()));
  }

  public final boolean isViewAppointmentMemoChangeHistoryDefaultValue()
  {
    return isDefaultValue(getViewAppointmentMemoChangeHistoryAttribute(getMtDatabase()));
  }

  // ATTRIBUTE selfBookEnabledDateTime
  private static int selfBookEnabledDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("selfBookEnabledDateTime", CID));

  public static MtAttribute getSelfBookEnabledDateTimeAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(selfBookEnabledDateTimeCID);
  }

  /**
   * Milliseconds since the epoch. update sets it to the current time on every call in which self
   * booking is on, not only when the flag changes; getTransient converts it with
   * DayDateTime.toDayDateTime.
   */
  public final long getSelfBookEnabledDateTime()
  {
    return getLong(getSelfBookEnabledDateTimeAttribute(getMtDatabase()));
  }

  public final void setSelfBookEnabledDateTime(long val)
  {
    setLong(getSelfBookEnabledDateTimeAttribute(getMtDatabase()), val);
  }

  public final void removeSelfBookEnabledDateTime()
  {
    removeValue(getSelfBookEnabledDateTimeAttribute(getMtDatabase()));
  }

  public final boolean isSelfBookEnabledDateTimeDefaultValue()
  {
    return isDefaultValue(getSelfBookEnabledDateTimeAttribute(getMtDatabase()));
  }

  // ATTRIBUTE recentResourceListLimit
  private static int recentResourceListLimitCID = MtDatabase.allocCID(new MtAttribute.Loader("recentResourceListLimit", CID));

  public static MtAttribute getRecentResourceListLimitAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(recentResourceListLimitCID);
  }

  public final int getRecentResourceListLimit()
  {
    return getInteger(getRecentResourceListLimitAttribute(getMtDatabase()));
  }

  public final void setRecentResourceListLimit(int val)
  {
    setInteger(getRecentResourceListLimitAttribute(getMtDatabase()), val);
  }

  public final void removeRecentResourceListLimit()
  {
    removeValue(getRecentResourceListLimitAttribute(getMtDatabase()));
  }

  public final boolean isRecentResourceListLimitDefaultValue()
  {
    return isDefaultValue(getRecentResourceListLimitAttribute(getMtDatabase()));
  }

  // ATTRIBUTE recentFundersListLimit
  private static int recentFundersListLimitCID = MtDatabase.allocCID(new MtAttribute.Loader("recentFundersListLimit", CID));

  public static MtAttribute getRecentFundersListLimitAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(recentFundersListLimitCID);
  }

  public final int getRecentFundersListLimit()
  {
    return getInteger(getRecentFundersListLimitAttribute(getMtDatabase()));
  }

  public final void setRecentFundersListLimit(int val)
  {
    setInteger(getRecentFundersListLimitAttribute(getMtDatabase()), val);
  }

  public final void removeRecentFundersListLimit()
  {
    removeValue(getRecentFundersListLimitAttribute(getMtDatabase()));
  }

  public final boolean isRecentFundersListLimitDefaultValue()
  {
    return isDefaultValue(getRecentFundersListLimitAttribute(getMtDatabase()));
  }

  // ATTRIBUTE backDateDayLimit
  private static int backDateDayLimitCID = MtDatabase.allocCID(new MtAttribute.Loader("backDateDayLimit", CID));

  public static MtAttribute getBackDateDayLimitAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(backDateDayLimitCID);
  }

  public final int getBackDateDayLimit()
  {
    return getInteger(getBackDateDayLimitAttribute(getMtDatabase()));
  }

  public final void setBackDateDayLimit(int val)
  {
    setInteger(getBackDateDayLimitAttribute(getMtDatabase()), val);
  }

  public final void removeBackDateDayLimit()
  {
    removeValue(getBackDateDayLimitAttribute(getMtDatabase()));
  }

  public final boolean isBackDateDayLimitDefaultValue()
  {
    return isDefaultValue(getBackDateDayLimitAttribute(getMtDatabase()));
  }

  // ATTRIBUTE allowPostCreditForRefund
  private static int allowPostCreditForRefundCID = MtDatabase.allocCID(new MtAttribute.Loader("allowPostCreditForRefund", CID));

  public static MtAttribute getAllowPostCreditForRefundAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(allowPostCreditForRefundCID);
  }

  public final boolean getAllowPostCreditForRefund()
  {
    return getBoolean(getAllowPostCreditForRefundAttribute(getMtDatabase()));
  }

  public final void setAllowPostCreditForRefund(boolean val)
  {
    setBoolean(getAllowPostCreditForRefundAttribute(getMtDatabase()), val);
  }

  public final void removeAllowPostCreditForRefund()
  {
    removeValue(getAllowPostCreditForRefundAttribute(getMtDatabase()));
  }

  public final boolean isAllowPostCreditForRefundDefaultValue()
  {
    return isDefaultValue(getAllowPostCreditForRefundAttribute(getMtDatabase()));
  }

  // ATTRIBUTE allowAdjustments
  private static int allowAdjustmentsCID = MtDatabase.allocCID(new MtAttribute.Loader("allowAdjustments", CID));

  public static MtAttribute getAllowAdjustmentsAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(allowAdjustmentsCID);
  }

  public final boolean getAllowAdjustments()
  {
    return getBoolean(getAllowAdjustmentsAttribute(getMtDatabase()));
  }

  public final void setAllowAdjustments(boolean val)
  {
    setBoolean(getAllowAdjustmentsAttribute(getMtDatabase()), val);
  }

  public final void removeAllowAdjustments()
  {
    removeValue(getAllowAdjustmentsAttribute(getMtDatabase()));
  }

  public final boolean isAllowAdjustmentsDefaultValue()
  {
    return isDefaultValue(getAllowAdjustmentsAttribute(getMtDatabase()));
  }

  // ATTRIBUTE nationalReferenceID
  private static int nationalReferenceIDCID = MtDatabase.allocCID(new MtAttribute.Loader("nationalReferenceID", CID));

  public static MtAttribute getNationalReferenceIDAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(nationalReferenceIDCID);
  }

  public final String getNationalReferenceID()
  {
    return getString(getNationalReferenceIDAttribute(getMtDatabase()));
  }

  public final void setNationalReferenceID(String val)
  {
    setString(getNationalReferenceIDAttribute(getMtDatabase()), val);
  }

  public final void removeNationalReferenceID()
  {
    removeValue(getNationalReferenceIDAttribute(getMtDatabase()));
  }

  public final boolean isNationalReferenceIDNull()
  {
    return isNull(getNationalReferenceIDAttribute(getMtDatabase()));
  }

  public final boolean isNationalReferenceIDDefaultValue()
  {
    return isDefaultValue(getNationalReferenceIDAttribute(getMtDatabase()));
  }

  // ATTRIBUTE UPIN
  private static int uPINCID = MtDatabase.allocCID(new MtAttribute.Loader("UPIN", CID));

  public static MtAttribute getUPINAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(uPINCID);
  }

  public final String getUPIN()
  {
    return getString(getUPINAttribute(getMtDatabase()));
  }

  public final void setUPIN(String val)
  {
    setString(getUPINAttribute(getMtDatabase()), val);
  }

  public final void removeUPIN()
  {
    removeValue(getUPINAttribute(getMtDatabase()));
  }

  public final boolean isUPINNull()
  {
    return isNull(getUPINAttribute(getMtDatabase()));
  }

  public final boolean isUPINDefaultValue()
  {
    return isDefaultValue(getUPINAttribute(getMtDatabase()));
  }

  // ATTRIBUTE dateFormat
  private static int dateFormatCID = MtDatabase.allocCID(new MtAttribute.Loader("dateFormat", CID));

  public static MtAttribute getDateFormatAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(dateFormatCID);
  }

  public final String getDateFormat()
  {
    return getString(getDateFormatAttribute(getMtDatabase()));
  }

  public final void setDateFormat(String val)
  {
    setString(getDateFormatAttribute(getMtDatabase()), val);
  }

  public final void removeDateFormat()
  {
    removeValue(getDateFormatAttribute(getMtDatabase()));
  }

  public final boolean isDateFormatNull()
  {
    return isNull(getDateFormatAttribute(getMtDatabase()));
  }

  public final boolean isDateFormatDefaultValue()
  {
    return isDefaultValue(getDateFormatAttribute(getMtDatabase()));
  }

  // ATTRIBUTE scheduleSharingEnabled
  private static int scheduleSharingEnabledCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingEnabled", CID));

  public static MtAttribute getScheduleSharingEnabledAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(scheduleSharingEnabledCID);
  }

  /**
   * update writes this flag only when the new value differs from the stored one, and stamps
   * scheduleSharingEnabledLastChangeDateTime at the same moment.
   */
  public final boolean getScheduleSharingEnabled()
  {
    return getBoolean(getScheduleSharingEnabledAttribute(getMtDatabase()));
  }

  public final void setScheduleSharingEnabled(boolean val)
  {
    setBoolean(getScheduleSharingEnabledAttribute(getMtDatabase()), val);
  }

  public final void removeScheduleSharingEnabled()
  {
    removeValue(getScheduleSharingEnabledAttribute(getMtDatabase()));
  }

  public final boolean isScheduleSharingEnabledDefaultValue()
  {
    return isDefaultValue(getScheduleSharingEnabledAttribute(getMtDatabase()));
  }

  // ATTRIBUTE scheduleSharingEnabledLastChangeDateTime
  private static int scheduleSharingEnabledLastChangeDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("scheduleSharingEnabledLastChangeDateTime", CID));

  public static MtAttribute getScheduleSharingEnabledLastChangeDateTimeAttribute(MtDatabase db)
  {
    return (MtAttribute) db.getCachedObject(scheduleSharingEnabledLastChangeDateTimeCID);
  }

  /**
   * Set by update only when scheduleSharingEnabled actually changes, using this object's
   * last-change time, so it records the most recent toggle.
   */
  public final GregorianCalendar getScheduleSharingEnabledLastChangeDateTime()
  {
    return getTimestamp(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
  }

  public final void setScheduleSharingEnabledLastChangeDateTime(GregorianCalendar val)
  {
    setTimestamp(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()), val);
  }

  public final void removeScheduleSharingEnabledLastChangeDateTime()
  {
    removeValue(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
  }

  public final boolean isScheduleSharingEnabledLastChangeDateTimeNull()
  {
    return isNull(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
  }

  public final boolean isScheduleSharingEnabledLastChangeDateTimeDefaultValue()
  {
    return isDefaultValue(getScheduleSharingEnabledLastChangeDateTimeAttribute(getMtDatabase()));
  }

  // RELATIONSHIP defaultLocation
  private static int defaultLocationCID = MtDatabase.allocCID(new MtRelationship.Loader("defaultLocation", CID));

  public static MtRelationship getDefaultLocationRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(defaultLocationCID);
  }

  public final ClinicLocationP getDefaultLocation()
  {
    // Returns null when no location is linked; delete checks for that, while update and
    // getTransient call methods on the result directly and need a location to be linked.
    return (ClinicLocationP) getSuccessor(getDefaultLocationRelationship(getMtDatabase()));
  }

  public final void setDefaultLocation(ClinicLocationP succ)
  {
    setSuccessor(getDefaultLocationRelationship(getMtDatabase()), succ);
  }

  public final void clearDefaultLocation()
  {
    // Removes only the link; the ClinicLocationP object stays in the database, which is why delete
    // deletes it explicitly after clearing.
    clearSuccessors(getDefaultLocationRelationship(getMtDatabase()));
  }

  // RELATIONSHIP customerProperties
  private static int customerPropertiesCID = MtDatabase.allocCID(new MtRelationship.Loader("customerProperties", CID));

  public static MtRelationship getCustomerPropertiesRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(customerPropertiesCID);
  }

  public final PropertyP[] getCustomerProperties()
  {
    // Returns the linked properties in relationship order as a typed array; getProperties converts
    // the same list to name/value pairs.
    return (PropertyP[]) getSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), PropertyP.class);
  }

  public final int getCustomerPropertiesSize()
  {
    return getSuccessorSize(getCustomerPropertiesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> customerPropertiesIterator()
  {
    return successorIterator(getCustomerPropertiesRelationship(getMtDatabase()), PropertyP.class);
  }

  public final void setCustomerProperties(PropertyP[] succs)
  {
    // Replaces the whole list with the given array, in its order; the prepend, append and add
    // methods below change the list in place.
    setSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), succs);
  }

  public final void prependCustomerProperties(PropertyP succ)
  {
    prependSuccessor(getCustomerPropertiesRelationship(getMtDatabase()), succ);
  }

  public final void appendCustomerProperties(PropertyP succ)
  {
    appendSuccessor(getCustomerPropertiesRelationship(getMtDatabase()), succ);
  }

  public final void appendCustomerProperties(PropertyP[] succs)
  {
    addSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), succs);
  }

  public void removeCustomerProperties(PropertyP[] succs)
  {
    removeSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), succs);
  }

  public void removeCustomerProperties(PropertyP succ)
  {
    // Unlinks one property from this clinic's list.
    removeSuccessor(getCustomerPropertiesRelationship(getMtDatabase()), succ);
  }

  public final void clearCustomerProperties()
  {
    clearSuccessors(getCustomerPropertiesRelationship(getMtDatabase()));
  }

  // RELATIONSHIP funderAssignedIDs
  private static int funderAssignedIDsCID = MtDatabase.allocCID(new MtRelationship.Loader("funderAssignedIDs", CID));

  public static MtRelationship getFunderAssignedIDsRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(funderAssignedIDsCID);
  }

  public final FunderAssignedClinicIdP[] getFunderAssignedIDs()
  {
    // The array elements are FunderAssignedClinicIdP, which deleteFunderAssignedIDs stores into a
    // FunderAssignedIdP[]; Java array covariance allows this only because FunderAssignedClinicIdP
    // is a subtype of FunderAssignedIdP.
    return (FunderAssignedClinicIdP[]) getSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), FunderAssignedClinicIdP.class);
  }

  public final int getFunderAssignedIDsSize()
  {
    return getSuccessorSize(getFunderAssignedIDsRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> funderAssignedIDsIterator()
  {
    return successorIterator(getFunderAssignedIDsRelationship(getMtDatabase()), FunderAssignedClinicIdP.class);
  }

  public final void setFunderAssignedIDs(FunderAssignedClinicIdP[] succs)
  {
    setSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public final void prependFunderAssignedIDs(FunderAssignedClinicIdP succ)
  {
    prependSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void appendFunderAssignedIDs(FunderAssignedClinicIdP succ)
  {
    appendSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void appendFunderAssignedIDs(FunderAssignedClinicIdP[] succs)
  {
    addSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public void removeFunderAssignedIDs(FunderAssignedClinicIdP[] succs)
  {
    removeSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }

  public void removeFunderAssignedIDs(FunderAssignedClinicIdP succ)
  {
    removeSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }

  public final void clearFunderAssignedIDs()
  {
    clearSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()));
  }

  // RELATIONSHIP taxID
  private static int taxIDCID = MtDatabase.allocCID(new MtRelationship.Loader("taxID", CID));

  public static MtRelationship getTaxIDRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(taxIDCID);
  }

  public final TaxIdP getTaxID()
  {
    // Null when no tax ID is linked; the private setTaxID and getTransientTaxID both branch on
    // that.
    return (TaxIdP) getSuccessor(getTaxIDRelationship(getMtDatabase()));
  }

  public final void setTaxID(TaxIdP succ)
  {
    setSuccessor(getTaxIDRelationship(getMtDatabase()), succ);
  }

  public final void clearTaxID()
  {
    clearSuccessors(getTaxIDRelationship(getMtDatabase()));
  }

  // RELATIONSHIP compensationPayTypes
  private static int compensationPayTypesCID = MtDatabase.allocCID(new MtRelationship.Loader("compensationPayTypes", CID));

  public static MtRelationship getCompensationPayTypesRelationship(MtDatabase db)
  {
    return (MtRelationship) db.getCachedObject(compensationPayTypesCID);
  }

  public final PayTypeP[] getCompensationPayTypes()
  {
    // Linked pay types in stored order; internalUpdate fills this list, and
    // isRequireCompensationForPayType searches it.
    return (PayTypeP[]) getSuccessors(getCompensationPayTypesRelationship(getMtDatabase()), PayTypeP.class);
  }

  public final int getCompensationPayTypesSize()
  {
    return getSuccessorSize(getCompensationPayTypesRelationship(getMtDatabase()));
  }

  public final <E extends MtObject> MtObjectIterator<E> compensationPayTypesIterator()
  {
    return successorIterator(getCompensationPayTypesRelationship(getMtDatabase()), PayTypeP.class);
  }

  public final void setCompensationPayTypes(PayTypeP[] succs)
  {
    setSuccessors(getCompensationPayTypesRelationship(getMtDatabase()), succs);
  }

  public final void prependCompensationPayTypes(PayTypeP succ)
  {
    prependSuccessor(getCompensationPayTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendCompensationPayTypes(PayTypeP succ)
  {
    appendSuccessor(getCompensationPayTypesRelationship(getMtDatabase()), succ);
  }

  public final void appendCompensationPayTypes(PayTypeP[] succs)
  {
    addSuccessors(getCompensationPayTypesRelationship(getMtDatabase()), succs);
  }

  public void removeCompensationPayTypes(PayTypeP[] succs)
  {
    removeSuccessors(getCompensationPayTypesRelationship(getMtDatabase()), succs);
  }

  public void removeCompensationPayTypes(PayTypeP succ)
  {
    removeSuccessor(getCompensationPayTypesRelationship(getMtDatabase()), succ);
  }

  public final void clearCompensationPayTypes()
  {
    clearSuccessors(getCompensationPayTypesRelationship(getMtDatabase()));
  }

  // INDEX clinicName
  private static int clinicNameIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.clinicName"));

  public static MtIndex getClinicNameIndex(MtDatabase db)
  {
    return (MtIndex) db.getCachedObject(clinicNameIndexCID);
  }

  public static ClinicP lookupClinicName(MtDatabase db, String searchName)
  {
    // Returns the clinic whose indexed name equals searchName, or null when none does;
    // lookupObjectsClinicName returns every match as an array.
    return (ClinicP) getClinicNameIndex(db).lookup(new Object[] { searchName }, getClass(db));
  }

  public static ClinicP[] lookupObjectsClinicName(MtDatabase db, String searchName)
  {
    return (ClinicP[]) getClinicNameIndex(db).lookupObjects(new Object[] { searchName }, getClass(db), ClinicP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> clinicNameIterator(MtDatabase db, String fromSearchName, String toSearchName)
  {
    // Walks clinics whose indexed name lies between the two bounds, using direction 1 and buffer
    // size 0 as fixed defaults; the overload below lets the caller choose the class filter,
    // direction and buffer size.
    return getClinicNameIndex(db).iterator(new Object[] { fromSearchName }, new Object[] { toSearchName }, getClass(db),
        1, 0, ClinicP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> clinicNameIterator(MtDatabase db, String fromSearchName, String toSearchName,
      MtClass filterClass, int direction, int numObjPerBuffer)
  {
    return getClinicNameIndex(db).iterator(new Object[] { fromSearchName }, new Object[] { toSearchName }, filterClass, direction, numObjPerBuffer,
        ClinicP.class);
  }

  // INDEX clinicId
  private static int clinicIdIndexCID = MtDatabase.allocCID(new MtIndex.Loader("com.dordenia.persist.clinic.clinicId"));

  public static MtIndex getClinicIdIndex(MtDatabase db)
  {
    return (MtIndex) db.getCachedObject(clinicIdIndexCID);
  }

  public static ClinicP lookupClinicId(MtDatabase db, int clinicId)
  {
    // The int key is boxed because index keys are passed as an Object array. lookupId relies on
    // this returning null for an unknown ID.
    return (ClinicP) getClinicIdIndex(db).lookup(new Object[] { new Integer(clinicId) }, getClass(db));
  }

  public static ClinicP[] lookupObjectsClinicId(MtDatabase db, int clinicId)
  {
    return (ClinicP[]) getClinicIdIndex(db).lookupObjects(new Object[] { new Integer(clinicId) }, getClass(db), ClinicP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> clinicIdIterator(MtDatabase db, int fromClinicId, int toClinicId)
  {
    return getClinicIdIndex(db).iterator(new Object[] { new Integer(fromClinicId) }, new Object[] { new Integer(toClinicId) }, getClass(db),
        1, 0, ClinicP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> clinicIdIterator(MtDatabase db, int fromClinicId, int toClinicId, MtClass filterClass,
      int direction, int numObjPerBuffer)
  {
    return getClinicIdIndex(db).iterator(new Object[] { new Integer(fromClinicId) }, new Object[] { new Integer(toClinicId) }, filterClass, direction,
        numObjPerBuffer, ClinicP.class);
  }

  // other generated Methods:

  public static MtObjectIterator<ClinicP> nameIterator(MtDatabase db)
  {
    return getClinicNameIndex(db).iterator(new Object[] { "" }, new Object[] { "\uffff" }, getClass(db), 1, 0);
  }

  // IMPLEMENTATION

  private static final int     AUTO_TRANSFERS_CREATE_ALL = 0;
  /**
   * Stored values of automaticTransferCreationOption. Any other stored number makes both
   * isAutomaticTransferCreateOnlyPrimary and isAutomaticTransferCreateAll return false.
   */
  private static final int    AUTO_TRANSFERS_CREATE_ONLY_PRIMARY = 1;

  /**
   * Stored values of activePatientListOption. isActivePatientListByLocation and getTransient test
   * only for 0, so any other stored number, not just 1, is read as by clinic.
   */
  private static final int    ACTIVE_PATIENT_LIST_BY_CLINIC = 1;
  private static final int    ACTIVE_PATIENT_LIST_BY_LOCATION = 0;

  /**
   * The clinic is found by key.getID() through the clinicId index. A RuntimeException is thrown
   * when no clinic has that ID.
   */
  public static ClinicP lookupId(MtDatabase db, ClinicDBKey key)
  {
    ClinicP result = lookupClinicId(db, key.getID()); // id is primary key
    if (result == null)
    {
      throw new RuntimeException("clinic with ID " + key.getID() + " not found");
    }
    return result;
  }

  /**
   * The id argument is ignored; the result depends only on key.getID(), with the same exception
   * when no clinic has that ID.
   */
  public static ClinicP lookupId(MtDatabase db, ClinicDBKey key, int id)
  {
    return lookupId(db, key); // id is primary key
  }

  /**
   * Creates a new, empty stored clinic; none of the EntityP fields or clinic settings are filled
   * in.
   */
  public ClinicP(MtDatabase db)
  {
    super(getClass(db));
  }

  /**
   * Creates a stored clinic with the given ID. EntityP gets the key, the name and its lower-case
   * form, and a primary-contact marker, with the remaining base fields empty, null or -1. The
   * settings come from clinicCR through internalUpdate. A null clinic name fails at toLowerCase.
   */
  public ClinicP(MtDatabase db, int id, ClinicCRG.CreateClinicCR clinicCR,
      ClinicLocationP defaultLocation, DBManager manager) throws PersistenceException
  {
    super(getClass(db), new ClinicDBKey(id), id, clinicCR.getClinicName(), clinicCR
        .getClinicName().toLowerCase(), "", null, null, null, -1, "", null, null, null, null,
        EntityP.PRIMARY_CONTACT, manager);

    // Runs after super because Java requires the superclass constructor to run first. getClass()
    // here is Object.getClass(), so the permission names the runtime Java class. checkPermission
    // throws an AccessControlException when the caller lacks the "create" permission.
    ItemPermission p = new ItemPermission(getClass().getName(), "create", -1, null);
    AccessController.checkPermission(p);

    // A null defaultLocation leaves the default-location link unset; every other setting in the
    // request is written.
    internalUpdate(defaultLocation, clinicCR.getPatientActiveDays(), clinicCR
        .getAccountEntryDefaultOwnerLocationOption(), clinicCR.getTaxID(), clinicCR
        .getNationalReferenceID(), clinicCR.getUPIN(), clinicCR
        .isTransferAutoCreationOnlyPrimaryPayPlan(), clinicCR.isActivePatientListByLocation(),
        clinicCR.getDateFormat(), clinicCR.getBackDateDayLimit(), clinicCR.isAllowAdjustments(),
        clinicCR.isAllowPostCreditForRefund(), clinicCR.getCompensationPayTypes());
  }

  public void update(Clinic clinic, ClinicLocationP defaultLocation, DBManager manager)
      throws PersistenceException
  {
    // The permission check comes before any write, so a refused caller leaves the stored clinic
    // untouched.
    ItemPermission p = new ItemPermission(getClass().getName(), "update", -1, null);
    AccessController.checkPermission(p);

    super.update(clinic.getName(), clinic.getName().toLowerCase(), "", null, null, null, -1, "",
        null, null, null, null, EntityP.PRIMARY_CONTACT, manager);

    // Runs on the location linked before this update, before internalUpdate may link a new one. It
    // needs a linked default location; with none, it throws NullPointerException.
    getDefaultLocation().clearDefaultLocationOf(); 
    setLogoImageBytes(clinic.getLogoImageBytes());
    setSiteUrl(clinic.getSiteUrl());
    setSelfBook(clinic.isSelfBook());
    setDisplayInjuryCauseIconInAppointmentBook(clinic.isDisplayInjuryCauseIconInAppointmentBook());
    setDisplayInjuryCauseOtherOption(clinic.isDisplayInjuryCauseOtherOption());
    setViewAppointmentMemoChangeHistory(clinic.isViewAppointmentMemoChangeHistory());
    // The enable time is refreshed on every update that keeps self booking on; when the flag is
    // off, the old time stays.
    if (clinic.isSelfBook())
    {
      setSelfBookEnabledDateTime(System.currentTimeMillis());
    }

    // Compares with the stored value so that the change time moves only on a real toggle. For
    // example, true stored and true sent leaves both fields untouched, while false sent writes
    // false and stamps the last-change time.
    boolean newScheduleSharing = clinic.isScheduleSharingEnabled();
    if (newScheduleSharing != this.getScheduleSharingEnabled())
    {
      setScheduleSharingEnabled(newScheduleSharing);
      setScheduleSharingEnabledLastChangeDateTime(ConvertPersistent.toGregorianCalendar(getLastChangeTime()));
    }

    // Writes the settings this method shares with the create constructor; see internalUpdate for
    // how nulls are treated.
    internalUpdate(defaultLocation, clinic.getPatientActiveDays(), clinic
        .getAccountEntryDefaultOwnerLocationOption(), clinic.getTaxID(), clinic
        .getNationalReferenceID(), clinic.getUPIN(), clinic.isTransferAutoCreationOnlyPrimaryPayPlan(),
        clinic.isActivePatientListByLocation(), clinic.getDateFormat(), clinic.getBackDateDayLimit(),
        clinic.isAllowAdjustments(), clinic.isAllowPostCreditForRefund(), clinic
            .getCompensationPayTypes());
  }

  /**
   * Writes the settings common to creation and update. Nulls are handled per field: a null
   * location or pay-type array leaves the existing link, a null TaxID removes the link, and null
   * strings are stored as given. The booleans are turned into the option codes defined above.
   */
  private void internalUpdate(ClinicLocationP defaultLocation, int patActiveDays,
      byte defaultOwnerLocOption, TaxID taxID, String natRefID, String upin, boolean isTranferAutoCreationOnlyPrimary, boolean activePatientListByLocation,
      String dateFormat, int backDateDayLimit, boolean allowAdjustments, boolean allowPostCreditForRefund, PayType[] compensationPayTypes)
      throws PersistenceException
  {
    if (defaultLocation != null)
    {
      setDefaultLocation(defaultLocation);
    }
    setPatientActiveDays(patActiveDays);
    // The byte is widened to int for storage; getTransient narrows it back.
    setAccountEntryDefaultOwnerLocationOption(defaultOwnerLocOption);
    setTaxID(getClinicKey(), taxID);
    setNationalReferenceID(natRefID);
    setUPIN(upin);

    // For example, true stores 1, the create-primary-only code, and false stores 0, create all.
    setAutomaticTransferCreationOption(isTranferAutoCreationOnlyPrimary ? AUTO_TRANSFERS_CREATE_ONLY_PRIMARY : AUTO_TRANSFERS_CREATE_ALL);
    // The mapping is inverted relative to the parameter: true, by location, stores 0, and false
    // stores 1.
    setActivePatientListOption(activePatientListByLocation ? ACTIVE_PATIENT_LIST_BY_LOCATION : ACTIVE_PATIENT_LIST_BY_CLINIC);
    setDateFormat(dateFormat);
    setBackDateDayLimit(backDateDayLimit);
    setAllowAdjustments(allowAdjustments);
    setAllowPostCreditForRefund(allowPostCreditForRefund);
    // A null array keeps the current list, while an empty array replaces it with an empty list.
    if (compensationPayTypes != null)
    {
      PayTypeP[] compensationPayTypeList = new PayTypeP[compensationPayTypes.length];
      for (int i = 0; i < compensationPayTypes.length; i++)
      {
        PayType payType = compensationPayTypes[i];
        // Each transient pay type is matched by its ID, within this clinic's key, to a stored
        // PayTypeP, and the array keeps the caller's order.
        compensationPayTypeList[i] = PayTypeP.lookupId(getMtDatabase(), getClinicKey(), payType.getID());
      }
      setCompensationPayTypes(compensationPayTypeList);
    }                                                
  }

  /**
   * Keeps the tax-ID link in step with the transient value. Null with a linked TaxIdP clears the
   * link, null with none does nothing, and non-null creates a TaxIdP on first use, then copies the
   * fields into it through update.
   */
  private void setTaxID(ClinicDBKey clinicKey, TaxID taxID)
  {
    if (taxID == null)
    {
      if (getTaxID() != null)
      {
        clearTaxID();
      }
    } 
    else
    {
      if (getTaxID() == null)
      {
        // Creates the TaxIdP under this clinic's key and links it, so the getTaxID() on the next
        // line is no longer null.
        setTaxID(new TaxIdP(getMtDatabase(), clinicKey));
      }
      getTaxID().update(taxID);
    }
  }

  /**
   * Writes the logo in chunks of at most BUF_SIZE bytes, each chunk placed at its running offset.
   * A null array stores null. An empty array skips the loop, so nothing is written and the stored
   * bytes stay as they were.
   */
  private void setLogoImageBytes(byte[] logoImageBytes)
  {
    if (logoImageBytes == null)
    {
      setLogoImage(null);
    }
    else
    {
      // write the image in chunks of BUF_SIZE bytes
      final int BUF_SIZE = 100000;
      // One buffer is reused for every chunk; only its first length bytes are passed on each
      // write.
      byte buf[] = new byte[BUF_SIZE];
      long offset = 0;
      for (int i = 0; i < logoImageBytes.length; i += BUF_SIZE)
      {
        // For a 250000-byte image this gives 100000 at offset 0, 100000 at 100000, and 50000 at
        // 200000.
        int length = logoImageBytes.length - i > BUF_SIZE ? BUF_SIZE : logoImageBytes.length
            - i;
        System.arraycopy(logoImageBytes, i, buf, 0, length);

        // discardAfter is true only on the last chunk, since only there does offset + length equal
        // the array length. In the 250000-byte example that is the third write, at 200000 + 50000,
        // which drops any bytes left from a longer earlier image.
        setLogoImageElements(buf, offset, length, offset + length == logoImageBytes.length);
        offset += length;
      }
    }
  }

  @Override
  public void delete(DBManager manager) throws PersistenceException
  {
    // The permission is checked before anything is deleted, and getClass().getName() again names
    // the runtime Java class.
    ItemPermission p = new ItemPermission(getClass().getName(), "delete", -1, null);
    AccessController.checkPermission(p);
    // Deletes the EntityP part first; the clinic's own links are still read afterwards, so they
    // must still be readable at this point.
    super.delete(manager);
    
    if (getDefaultLocation() != null) 
    {
      // The location is captured before the link is cleared, because getDefaultLocation() returns
      // null once clearDefaultLocation has run.
      ClinicLocationP location = getDefaultLocation();
      clearDefaultLocation();
      location.delete(manager);
    }
    if (getTaxID() != null) 
    {
      // Deletes the TaxIdP object itself; unlike the default location, the link is not cleared
      // first.
      getTaxID().delete();
    }
    deleteFunderAssignedIDs();
    // Removes this object from the database last, after everything it owned has been deleted.
    remove();
  }

  /**
   * Deletes every funder-assigned ID linked to this clinic. The size check skips fetching the
   * array when the list is empty.
   */
  public void deleteFunderAssignedIDs()
  {
    if (getFunderAssignedIDsSize() > 0)
    {
      FunderAssignedIdP[] ids = getFunderAssignedIDs();
      // The array is a copy taken before the loop, so deleting elements does not shift the indexes
      // being visited.
      for (int i = ids.length - 1; i >= 0; i--) // reverse order
      {
        FunderAssignedIdP assignedID = ids[i];
        assignedID.delete();
      }
    }
  }

  public Clinic getTransient()
  {
    // The stream starts with room for 500000 bytes and grows when the logo is larger; reads come
    // 10000 bytes at a time.
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500000);
    byte[] buffer = new byte[10000];
    long logoSize = getLogoImageSize();
    // totalCount advances by the number of bytes each read returns. For example, a 25000-byte logo
    // takes reads of 10000, 10000 and 5000. With no logo the size is 0, and logoImage becomes an
    // empty array rather than null.
    for (long totalCount = 0; totalCount < logoSize;)
    {
      int count = getLogoImageElements(buffer, totalCount, buffer.length);
      byteStream.write(buffer, 0, count);
      totalCount += count;
    }
    byte[] logoImage = byteStream.toByteArray();
    int patientActiveDays = getPatientActiveDays();
    FunderAssignedClinicID[] refIDs = getTransientFunderAssignedIDs();
    TaxID taxID = getTransientTaxID();
    // Any stored code other than 1 is reported as create all.
    boolean isCreateOnlyPrimaryTransfers = (getAutomaticTransferCreationOption() == AUTO_TRANSFERS_CREATE_ONLY_PRIMARY);
    boolean activePatientListByLocation = getActivePatientListOption() == ACTIVE_PATIENT_LIST_BY_LOCATION;
    // Needs a linked default location; with none, getDefaultLocation().getTransient() throws
    // NullPointerException. The timestamps come from three sources: the stored long for self
    // booking, the stored calendar for schedule sharing, and the EntityP creation and change times
    // for the Date fields.
    return new Clinic(getId(), getName(), getDefaultLocation().getTransient(), patientActiveDays,
        logoImage, getSiteUrl(), (byte) getAccountEntryDefaultOwnerLocationOption(), refIDs, taxID,
        getNationalReferenceID(), getUPIN(), isCreateOnlyPrimaryTransfers, activePatientListByLocation,
        getDateFormat(), getSelfBook(), DayDateTime.toDayDateTime(getSelfBookEnabledDateTime()),
        getScheduleSharingEnabled(), DayDateTime.toDayDateTime(getScheduleSharingEnabledLastChangeDateTime()),
            new Date(getCreationTime()), new Date(getLastChangeTime()),
        getDisplayInjuryCauseIconInAppointmentBook(), getDisplayInjuryCauseOtherOption(),
        getViewAppointmentMemoChangeHistory(), getBackDateDayLimit(), getAllowPostCreditForRefund(), getAllowAdjustments(),
            getTransientCompensationPayTypes());
  }

  @Override
  public PersistentObject getTransientObject()
  {
    return getTransient();
  }

  public ClinicDBKey getDBKey()
  {
    // Builds a new key from the current ID and name on every call, so a key taken before a rename
    // still carries the old name.
    return new ClinicDBKey(getId(), getName());
  }

  @Override
  public IDBKey getKey()
  {
    // getKey, getExtendedKey and getEntityDBKey all return the same ClinicDBKey form.
    return getDBKey();
  }

  @Override
  public IDBKey getExtendedKey()
  {
    return getDBKey();
  }

  @Override
  public EntityDBKey getEntityDBKey()
  {
    return getDBKey();
  }

  @Override
  public ClinicLocationP getClinicLocation()
  {
    // A clinic reports no owning location through this EntityP method; its default location is
    // reached through getDefaultLocation instead.
    return null;
  }

  private TaxID getTransientTaxID()
  {
    TaxIdP taxIdP = getTaxID();
    // Returns null when no TaxIdP is linked, which is the same null that setTaxID treats as
    // removing the tax ID.
    return  (taxIdP == null ? null : taxIdP.getTransient());
  }

  private FunderAssignedClinicID[] getTransientFunderAssignedIDs()
  {
    FunderAssignedClinicIdP[] refIDsP = getFunderAssignedIDs();
    FunderAssignedClinicID[] refIDs = new FunderAssignedClinicID[refIDsP.length];
    for (int i = 0; i < refIDsP.length; i++)
    {
      // Each stored ID is turned into its assignee-side transient form and cast to the clinic
      // type, keeping relationship order; an empty relationship gives an empty array.
      refIDs[i] = (FunderAssignedClinicID) refIDsP[i].getTransientForAssignee();
    }
    return refIDs;
  }

  /**
   * Searches from the end of the list, so when several entries name the same funder, the one
   * nearest the end is returned. The test uses equals on each entry's funder, and the method
   * returns null when no entry matches.
   */
  public FunderAssignedIdP getFunderAssignedID(FunderP funder)
  {
    FunderAssignedClinicIdP[] refIDsP = getFunderAssignedIDs();
    for (int i = refIDsP.length - 1; i >= 0; i--)
    {
      FunderAssignedClinicIdP next = refIDsP[i];
      if (next.getFunder().equals(funder))
      {
        return next;
      }
    }
    return null;
  }

  public boolean isAutomaticTransferCreateOnlyPrimary()
  {
    // True only for the exact code 1; see the constants for how other codes read.
    if (getAutomaticTransferCreationOption() ==  AUTO_TRANSFERS_CREATE_ONLY_PRIMARY)
    {
      return true;
    }
    return false;
  }

  public boolean isAutomaticTransferCreateAll()
  {
    if (getAutomaticTransferCreationOption() ==  AUTO_TRANSFERS_CREATE_ALL)
    {
      return true;
    }
    return false;
  }

  /**
   * Only the stored code 0 counts as by location.
   */
  public boolean isActivePatientListByLocation()
  {
    if (getActivePatientListOption() ==  ACTIVE_PATIENT_LIST_BY_LOCATION)
    {
      return true;
    }
    return false;
  }

  /**
   * Matches by getId() rather than by object identity, so a different PayTypeP instance with the
   * same ID is found. An empty list gives false, and a null payType throws NullPointerException.
   */
  public boolean isRequireCompensationForPayType(PayTypeP payType)
  {
    PayTypeP[] payTypes = getCompensationPayTypes();
    for (PayTypeP type : payTypes)
    {
      if (type.getId() == payType.getId())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Converts each linked PropertyP, in list order, into the String array that
   * PropertyP.getTransient returns.
   */
  public final String[][] getProperties()
  {
    PropertyP[] succs = (PropertyP[]) getSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), PropertyP.class);
    String[][] props = new String[succs.length][];
    int ip = 0;
    for (PropertyP succ : succs)
    {
      props[ip++] = succ.getTransient();
    }
    return props;
  }

  /**
   * Builds one new PropertyP under clinicKey for each pair and replaces the whole list with them.
   * Each inner array must hold the name at index 0 and the value at index 1; a shorter array
   * throws ArrayIndexOutOfBoundsException.
   */
  public void setProperties(ClinicDBKey clinicKey, String[][] properties)
  {
    PropertyP[] succs = new PropertyP[properties.length];
    int ip = 0;
    for (String[] prop : properties)
    {
      PropertyP succ = succs[ip++] = new PropertyP(getMtDatabase(), clinicKey);
      succ.setName(prop[0]);
      succ.setValue(prop[1]);
    }
    setSuccessors(getCustomerPropertiesRelationship(getMtDatabase()), succs);
  }

  /**
   * These three EntityP callbacks, for account entries and payment applications, leave a clinic
   * unchanged.
   */
  @Override
  public void updateDatedBalances(AccountEntryTranP entry)
  {
    // nothing to do here for clinic  
  }

  @Override
  public void updateDatedBalancesAddPaymentApp(PaymentAppP app)
  {
    // nothing to do here for clinic  
  }

  @Override
  public void updateDatedBalancesRemovePaymentApp(PaymentAppP app)
  {
    // nothing to do here for clinic  
  }

  /**
   * Converts the linked pay types in stored order; getTransient passes this array to the Clinic it
   * builds.
   */
  public PayType[] getTransientCompensationPayTypes()
  {
    PayTypeP[] payTypesP = getCompensationPayTypes();   
    PayType[] payTypes = new PayType[payTypesP.length];
    for (int i = 0; i < payTypesP.length; i++)
    {
      payTypes[i] = payTypesP[i].getTransient();
    }
    return payTypes;
  }
}
