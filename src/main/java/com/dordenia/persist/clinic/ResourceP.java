/*
 * Stores and manages one clinic resource as an object in an MtDatabase. Each attribute,
 * relationship and index is reached through a descriptor id that is allocated once per class and
 * looked up in the database cache on every call. The constructor and the public update first check
 * an ItemPermission and then pass every field through one private update, so both paths store data
 * the same way. Delete refuses while any of the checked relationships still has entries, and
 * getTransient copies the stored state into a Resource value object. The booking methods combine
 * schedule revisions with counts of overlapping appointments to answer availability queries, step
 * through a time grid to find the next or previous free start, and split a range recursively to
 * build compressed self-booking slots; those searches share three instance counters.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.appointment.ResourceTimeSlot;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.DayID;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.resource.ResourceMessage;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.Time;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.auth.UserPrincipal;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtIndex;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.math.BigInteger;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

/**
 * A persistent resource whose shared contact data (archive status, address, phones, emails) comes
 * from EntityP. It adds capacities, role flags, billing identifiers and many relationship lists,
 * and it implements IPermissibleItem through isRelated and the ItemPermission checks in the
 * constructor, update and delete.
 */
public class ResourceP extends EntityP implements IPermissibleItem {

  private static final long serialVersionUID = 1;

  /**
   * Class descriptor id, allocated once when the class loads. getClass turns it into the MtClass
   * of a given database, and the index lookups and instance iterators below all rely on that.
   */
  private static int CID = MtDatabase.allocCID(
        new MtClass.Loader("com.dordenia.persist.clinic.ResourceP"));

  /**
   * Every static helper in this class goes through this to reach the class descriptor. The
   * database must already have loaded the schema for ResourceP, or the cached object will not be
   * an MtClass.
   */
  public static MtClass getClass(MtDatabase db) {
    return (MtClass) db.getCachedObject(CID);
  }

  // Constructors
  // ------------

  public ResourceP(MtDatabase db, int localObj)
  {
    // Wraps an object that is already stored, given its local object number. This is the path used
    // when objects are read back from the database.
    super(db, localObj);
  }

  protected ResourceP(MtClass cl)
  {
    // Builds a new instance for an explicitly given class descriptor. The public constructor below
    // goes through EntityP instead, with getClass of the name's database.
    super(cl);
  }

  /**
   * Yields every stored instance of this class through the class descriptor. Each element is cast
   * to the caller's type E, so callers must ask only for ResourceP or a supertype.
   */
  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db) {
    return (MtObjectIterator<E>)getClass(db).instanceIterator(ResourceP.class);
  }

  /**
   * Total instance count as reported by the class descriptor. It gives no order and no filtering
   * by clinic.
   */
  public static long getInstanceNumber(MtDatabase db) {
	return getClass(db).getInstanceNumber();
  }

  // Instance Iterators
  // ------------------

  public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db, 
        int numObjPerBuffer) {
    // Same iteration as the overload above, but the caller chooses how many objects are fetched
    // into each buffer.
    return (MtObjectIterator<E>)getClass(db).instanceIterator(
        numObjPerBuffer, ResourceP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
    // The "own" variants ask the descriptor for instances of exactly this class. They are paired
    // with the plain instanceIterator, which the descriptor may widen to subclasses.
    return (MtObjectIterator<E>)getClass(db).ownInstanceIterator(ResourceP.class);
  }

  public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db, 
        int numObjPerBuffer) {
    // Buffered form of ownInstanceIterator. The buffer size is passed straight through to the
    // descriptor.
    return (MtObjectIterator<E>)getClass(db).ownInstanceIterator(
        numObjPerBuffer, ResourceP.class);
  }

  public static long getOwnInstanceNumber(MtDatabase db) {
    // Counts instances of exactly this class, to go with ownInstanceIterator.
    return getClass(db).getOwnInstanceNumber();
  }
  
  // Class - capacity Attribute
  // ------------------------
  private static int capacityCID = MtDatabase.allocCID(
        new MtAttribute.Loader("capacity",
			ResourceP.CID));
  /**
   * Volume capacity. In hasAvailableAppointmentCapacity each booking interval stays open only
   * while the number of overlapping appointments for this resource is below this value. With a
   * capacity of 2, one existing appointment still leaves room, and two existing appointments close
   * the interval.
   */
  public static MtAttribute getCapacityAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(capacityCID);
  }
  /**
   * Read by getTransient and hasAvailableAppointmentCapacity, and written by the private update
   * from the volume argument.
   */
  public final int getCapacity() {
	  return getInteger(getCapacityAttribute(getMtDatabase()));
  }
  public final void setCapacity(int val) {
	  setInteger(getCapacityAttribute(getMtDatabase()), val);
  }
  /**
   * The remove and isDefaultValue pairs let callers drop a stored value and test whether the
   * default is in effect. The update path in this class only ever uses the setters.
   */
  public final void removeCapacity() {
	  removeValue(getCapacityAttribute(getMtDatabase()));
  }
  public final boolean isCapacityDefaultValue() {
	  return isDefaultValue(getCapacityAttribute(getMtDatabase()));
  }
  
  // Class - loadCapacity Attribute
  // ------------------------
  private static int loadCapacityCID = MtDatabase.allocCID(
        new MtAttribute.Loader("loadCapacity",
			ResourceP.CID));
  /**
   * Load capacity. hasAvailableAppointmentCapacity subtracts the requested load from it and then
   * requires the summed loading of the overlapping appointments in each interval to stay at or
   * below the remainder.
   */
  public static MtAttribute getLoadCapacityAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(loadCapacityCID);
  }
  public final int getLoadCapacity() {
	  return getInteger(getLoadCapacityAttribute(getMtDatabase()));
  }
  public final void setLoadCapacity(int val) {
	  setInteger(getLoadCapacityAttribute(getMtDatabase()), val);
  }
  public final void removeLoadCapacity() {
	  removeValue(getLoadCapacityAttribute(getMtDatabase()));
  }
  public final boolean isLoadCapacityDefaultValue() {
	  return isDefaultValue(getLoadCapacityAttribute(getMtDatabase()));
  }
  
  // Class - dailyLoadCapacity Attribute
  // ------------------------
  private static int dailyLoadCapacityCID = MtDatabase.allocCID(
        new MtAttribute.Loader("dailyLoadCapacity",
			ResourceP.CID));
  /**
   * An integer attribute kept next to the two other capacities. The constructor and update path
   * shown here never write it.
   */
  public static MtAttribute getDailyLoadCapacityAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(dailyLoadCapacityCID);
  }
  public final int getDailyLoadCapacity() {
	  return getInteger(getDailyLoadCapacityAttribute(getMtDatabase()));
  }
  public final void setDailyLoadCapacity(int val) {
	  setInteger(getDailyLoadCapacityAttribute(getMtDatabase()), val);
  }
  public final void removeDailyLoadCapacity() {
	  removeValue(getDailyLoadCapacityAttribute(getMtDatabase()));
  }
  public final boolean isDailyLoadCapacityDefaultValue() {
	  return isDefaultValue(getDailyLoadCapacityAttribute(getMtDatabase()));
  }
  
  // Class - inhouseProfessional Attribute
  // ------------------------
  private static int inhouseProfessionalCID = MtDatabase.allocCID(
        new MtAttribute.Loader("inhouseProfessional",
			ResourceP.CID));
  /**
   * Whatever callers set, the private update resets this flag to false on every create and every
   * update.
   */
  public static MtAttribute getInhouseProfessionalAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(inhouseProfessionalCID);
  }
  public final boolean getInhouseProfessional() {
	  return getBoolean(getInhouseProfessionalAttribute(getMtDatabase()));
  }
  public final void setInhouseProfessional(boolean val) {
	  setBoolean(getInhouseProfessionalAttribute(getMtDatabase()), val);
  }
  public final void removeInhouseProfessional() {
	  removeValue(getInhouseProfessionalAttribute(getMtDatabase()));
  }
  public final boolean isInhouseProfessionalDefaultValue() {
	  return isDefaultValue(getInhouseProfessionalAttribute(getMtDatabase()));
  }
  
  // Class - nationalReferenceID Attribute
  // ------------------------
  private static int nationalReferenceIDCID = MtDatabase.allocCID(
        new MtAttribute.Loader("nationalReferenceID",
			ResourceP.CID));
  /**
   * Stored as null when the caller passes an empty string, because the private update applies
   * emptyToNull. getTransient hands it back as an empty string. getBillingBestReferenceID falls
   * back to it when no e-agent or funder identifier matches.
   */
  public static MtAttribute getNationalReferenceIDAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(nationalReferenceIDCID);
  }
  public final String getNationalReferenceID() {
	  return getString(getNationalReferenceIDAttribute(getMtDatabase()));
  }
  public final void setNationalReferenceID(String val) {
	  setString(getNationalReferenceIDAttribute(getMtDatabase()), val);
  }
  public final void removeNationalReferenceID() {
	  removeValue(getNationalReferenceIDAttribute(getMtDatabase()));
  }
  /**
   * True when the stored reference is null. After an update that is also the case for an empty
   * input, because of the emptyToNull conversion.
   */
  public final boolean isNationalReferenceIDNull() {
	  return isNull(getNationalReferenceIDAttribute(getMtDatabase()));
  }
  public final boolean isNationalReferenceIDDefaultValue() {
	  return isDefaultValue(getNationalReferenceIDAttribute(getMtDatabase()));
  }
  
  // Class - UPIN Attribute
  // ------------------------
  private static int uPINCID = MtDatabase.allocCID(
        new MtAttribute.Loader("UPIN",
			ResourceP.CID));
  /**
   * Same empty-to-null rule as the national reference: the private update stores null for "", and
   * getTransient returns "" for null.
   */
  public static MtAttribute getUPINAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(uPINCID);
  }
  public final String getUPIN() {
	  return getString(getUPINAttribute(getMtDatabase()));
  }
  public final void setUPIN(String val) {
	  setString(getUPINAttribute(getMtDatabase()), val);
  }
  public final void removeUPIN() {
	  removeValue(getUPINAttribute(getMtDatabase()));
  }
  public final boolean isUPINNull() {
	  return isNull(getUPINAttribute(getMtDatabase()));
  }
  public final boolean isUPINDefaultValue() {
	  return isDefaultValue(getUPINAttribute(getMtDatabase()));
  }
  
  // Class - designations Attribute
  // ------------------------
  private static int designationsCID = MtDatabase.allocCID(
        new MtAttribute.Loader("designations",
			ResourceP.CID));
  /**
   * Free-text designations, stored with the same empty-to-null rule and read back with
   * nullToEmpty.
   */
  public static MtAttribute getDesignationsAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(designationsCID);
  }
  public final String getDesignations() {
	  return getString(getDesignationsAttribute(getMtDatabase()));
  }
  public final void setDesignations(String val) {
	  setString(getDesignationsAttribute(getMtDatabase()), val);
  }
  public final void removeDesignations() {
	  removeValue(getDesignationsAttribute(getMtDatabase()));
  }
  public final boolean isDesignationsNull() {
	  return isNull(getDesignationsAttribute(getMtDatabase()));
  }
  public final boolean isDesignationsDefaultValue() {
	  return isDefaultValue(getDesignationsAttribute(getMtDatabase()));
  }
  
  // Class - CLIA Attribute
  // ------------------------
  private static int cLIACID = MtDatabase.allocCID(
        new MtAttribute.Loader("CLIA",
			ResourceP.CID));
  /**
   * Follows the same convention as UPIN and designations, so null and "" are interchangeable as
   * far as callers of getTransient can tell.
   */
  public static MtAttribute getCLIAAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(cLIACID);
  }
  public final String getCLIA() {
	  return getString(getCLIAAttribute(getMtDatabase()));
  }
  public final void setCLIA(String val) {
	  setString(getCLIAAttribute(getMtDatabase()), val);
  }
  public final void removeCLIA() {
	  removeValue(getCLIAAttribute(getMtDatabase()));
  }
  public final boolean isCLIANull() {
	  return isNull(getCLIAAttribute(getMtDatabase()));
  }
  public final boolean isCLIADefaultValue() {
	  return isDefaultValue(getCLIAAttribute(getMtDatabase()));
  }
  
  // Class - person Attribute
  // ------------------------
  private static int personCID = MtDatabase.allocCID(
        new MtAttribute.Loader("person",
			ResourceP.CID));
  /**
   * Role flag copied as given by the private update and returned as given by getTransient. The
   * booking and location checks in this class do not read it.
   */
  public static MtAttribute getPersonAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(personCID);
  }
  public final boolean getPerson() {
	  return getBoolean(getPersonAttribute(getMtDatabase()));
  }
  public final void setPerson(boolean val) {
	  setBoolean(getPersonAttribute(getMtDatabase()), val);
  }
  public final void removePerson() {
	  removeValue(getPersonAttribute(getMtDatabase()));
  }
  public final boolean isPersonDefaultValue() {
	  return isDefaultValue(getPersonAttribute(getMtDatabase()));
  }
  
  // Class - external Attribute
  // ------------------------
  private static int externalCID = MtDatabase.allocCID(
        new MtAttribute.Loader("external",
			ResourceP.CID));
  /**
   * Together with the provider flag, this makes isLocatedAt return true for every clinic location
   * without looking at the location lists.
   */
  public static MtAttribute getExternalAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(externalCID);
  }
  public final boolean getExternal() {
	  return getBoolean(getExternalAttribute(getMtDatabase()));
  }
  public final void setExternal(boolean val) {
	  setBoolean(getExternalAttribute(getMtDatabase()), val);
  }
  public final void removeExternal() {
	  removeValue(getExternalAttribute(getMtDatabase()));
  }
  public final boolean isExternalDefaultValue() {
	  return isDefaultValue(getExternalAttribute(getMtDatabase()));
  }
  
  // Class - bookable Attribute
  // ------------------------
  private static int bookableCID = MtDatabase.allocCID(
        new MtAttribute.Loader("bookable",
			ResourceP.CID));
  /**
   * Bookable flag, stored and read back unchanged. The availability checks in this class do not
   * test it.
   */
  public static MtAttribute getBookableAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(bookableCID);
  }
  public final boolean getBookable() {
	  return getBoolean(getBookableAttribute(getMtDatabase()));
  }
  public final void setBookable(boolean val) {
	  setBoolean(getBookableAttribute(getMtDatabase()), val);
  }
  public final void removeBookable() {
	  removeValue(getBookableAttribute(getMtDatabase()));
  }
  public final boolean isBookableDefaultValue() {
	  return isDefaultValue(getBookableAttribute(getMtDatabase()));
  }
  
  // Class - provider Attribute
  // ------------------------
  private static int providerCID = MtDatabase.allocCID(
        new MtAttribute.Loader("provider",
			ResourceP.CID));
  /**
   * Read by isLocatedAt together with the external flag. Apart from that it is only carried
   * through update and getTransient.
   */
  public static MtAttribute getProviderAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(providerCID);
  }
  public final boolean getProvider() {
	  return getBoolean(getProviderAttribute(getMtDatabase()));
  }
  public final void setProvider(boolean val) {
	  setBoolean(getProviderAttribute(getMtDatabase()), val);
  }
  public final void removeProvider() {
	  removeValue(getProviderAttribute(getMtDatabase()));
  }
  public final boolean isProviderDefaultValue() {
	  return isDefaultValue(getProviderAttribute(getMtDatabase()));
  }
  
  // Class - orderer Attribute
  // ------------------------
  private static int ordererCID = MtDatabase.allocCID(
        new MtAttribute.Loader("orderer",
			ResourceP.CID));
  /**
   * Stored from the orderer argument. The public update calls that argument orderingPro, and
   * getTransient returns it under the same name.
   */
  public static MtAttribute getOrdererAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(ordererCID);
  }
  public final boolean getOrderer() {
	  return getBoolean(getOrdererAttribute(getMtDatabase()));
  }
  public final void setOrderer(boolean val) {
	  setBoolean(getOrdererAttribute(getMtDatabase()), val);
  }
  public final void removeOrderer() {
	  removeValue(getOrdererAttribute(getMtDatabase()));
  }
  public final boolean isOrdererDefaultValue() {
	  return isDefaultValue(getOrdererAttribute(getMtDatabase()));
  }
  
  // Class - referrer Attribute
  // ------------------------
  private static int referrerCID = MtDatabase.allocCID(
        new MtAttribute.Loader("referrer",
			ResourceP.CID));
  /**
   * Stored from the referrer argument, which the public update calls referringPro.
   */
  public static MtAttribute getReferrerAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(referrerCID);
  }
  public final boolean getReferrer() {
	  return getBoolean(getReferrerAttribute(getMtDatabase()));
  }
  public final void setReferrer(boolean val) {
	  setBoolean(getReferrerAttribute(getMtDatabase()), val);
  }
  public final void removeReferrer() {
	  removeValue(getReferrerAttribute(getMtDatabase()));
  }
  public final boolean isReferrerDefaultValue() {
	  return isDefaultValue(getReferrerAttribute(getMtDatabase()));
  }
  
  // Class - superviser Attribute
  // ------------------------
  private static int superviserCID = MtDatabase.allocCID(
        new MtAttribute.Loader("superviser",
			ResourceP.CID));
  /**
   * Stored from the superviser argument, which the public update calls supervisingPro.
   */
  public static MtAttribute getSuperviserAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(superviserCID);
  }
  public final boolean getSuperviser() {
	  return getBoolean(getSuperviserAttribute(getMtDatabase()));
  }
  public final void setSuperviser(boolean val) {
	  setBoolean(getSuperviserAttribute(getMtDatabase()), val);
  }
  public final void removeSuperviser() {
	  removeValue(getSuperviserAttribute(getMtDatabase()));
  }
  public final boolean isSuperviserDefaultValue() {
	  return isDefaultValue(getSuperviserAttribute(getMtDatabase()));
  }
  
  // Class - taskPerformer Attribute
  // ------------------------
  private static int taskPerformerCID = MtDatabase.allocCID(
        new MtAttribute.Loader("taskPerformer",
			ResourceP.CID));
  /**
   * Task performer flag, passed through unchanged in both directions.
   */
  public static MtAttribute getTaskPerformerAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(taskPerformerCID);
  }
  public final boolean getTaskPerformer() {
	  return getBoolean(getTaskPerformerAttribute(getMtDatabase()));
  }
  public final void setTaskPerformer(boolean val) {
	  setBoolean(getTaskPerformerAttribute(getMtDatabase()), val);
  }
  public final void removeTaskPerformer() {
	  removeValue(getTaskPerformerAttribute(getMtDatabase()));
  }
  public final boolean isTaskPerformerDefaultValue() {
	  return isDefaultValue(getTaskPerformerAttribute(getMtDatabase()));
  }
  
  // Class - billsIndependently Attribute
  // ------------------------
  private static int billsIndependentlyCID = MtDatabase.allocCID(
        new MtAttribute.Loader("billsIndependently",
			ResourceP.CID));
  /**
   * Has getters and setters here but is not part of the create or update argument lists.
   */
  public static MtAttribute getBillsIndependentlyAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(billsIndependentlyCID);
  }
  public final boolean getBillsIndependently() {
	  return getBoolean(getBillsIndependentlyAttribute(getMtDatabase()));
  }
  public final void setBillsIndependently(boolean val) {
	  setBoolean(getBillsIndependentlyAttribute(getMtDatabase()), val);
  }
  public final void removeBillsIndependently() {
	  removeValue(getBillsIndependentlyAttribute(getMtDatabase()));
  }
  public final boolean isBillsIndependentlyDefaultValue() {
	  return isDefaultValue(getBillsIndependentlyAttribute(getMtDatabase()));
  }
  
  // Class - adjustsClaims Attribute
  // ------------------------
  private static int adjustsClaimsCID = MtDatabase.allocCID(
        new MtAttribute.Loader("adjustsClaims",
			ResourceP.CID));
  /**
   * isLocatedAt treats a resource with this flag as present at every location.
   */
  public static MtAttribute getAdjustsClaimsAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(adjustsClaimsCID);
  }
  public final boolean getAdjustsClaims() {
	  return getBoolean(getAdjustsClaimsAttribute(getMtDatabase()));
  }
  public final void setAdjustsClaims(boolean val) {
	  setBoolean(getAdjustsClaimsAttribute(getMtDatabase()), val);
  }
  public final void removeAdjustsClaims() {
	  removeValue(getAdjustsClaimsAttribute(getMtDatabase()));
  }
  public final boolean isAdjustsClaimsDefaultValue() {
	  return isDefaultValue(getAdjustsClaimsAttribute(getMtDatabase()));
  }
  
  // Class - selfBook Attribute
  // ------------------------
  private static int selfBookCID = MtDatabase.allocCID(
        new MtAttribute.Loader("selfBook",
			ResourceP.CID));
  /**
   * Gatekeeper for self-booking. isAvailableInSchedule and both nextAvailableTime overloads reject
   * a self-booking request at once when this is false, before any schedule or appointment is read.
   */
  public static MtAttribute getSelfBookAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(selfBookCID);
  }
  public final boolean getSelfBook() {
	  return getBoolean(getSelfBookAttribute(getMtDatabase()));
  }
  public final void setSelfBook(boolean val) {
	  setBoolean(getSelfBookAttribute(getMtDatabase()), val);
  }
  public final void removeSelfBook() {
	  removeValue(getSelfBookAttribute(getMtDatabase()));
  }
  public final boolean isSelfBookDefaultValue() {
	  return isDefaultValue(getSelfBookAttribute(getMtDatabase()));
  }
  
  // Class - hospital Attribute
  // ------------------------
  private static int hospitalCID = MtDatabase.allocCID(
        new MtAttribute.Loader("hospital",
			ResourceP.CID));
  /**
   * A resource flagged as a hospital is located at every clinic location as far as isLocatedAt is
   * concerned.
   */
  public static MtAttribute getHospitalAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(hospitalCID);
  }
  public final boolean getHospital() {
	  return getBoolean(getHospitalAttribute(getMtDatabase()));
  }
  public final void setHospital(boolean val) {
	  setBoolean(getHospitalAttribute(getMtDatabase()), val);
  }
  public final void removeHospital() {
	  removeValue(getHospitalAttribute(getMtDatabase()));
  }
  public final boolean isHospitalDefaultValue() {
	  return isDefaultValue(getHospitalAttribute(getMtDatabase()));
  }
  
  // Class - billing Attribute
  // ------------------------
  private static int billingCID = MtDatabase.allocCID(
        new MtAttribute.Loader("billing",
			ResourceP.CID));
  /**
   * Billing flag, set from the isBilling argument of update and returned by getTransient.
   */
  public static MtAttribute getBillingAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(billingCID);
  }
  public final boolean getBilling() {
	  return getBoolean(getBillingAttribute(getMtDatabase()));
  }
  public final void setBilling(boolean val) {
	  setBoolean(getBillingAttribute(getMtDatabase()), val);
  }
  public final void removeBilling() {
	  removeValue(getBillingAttribute(getMtDatabase()));
  }
  public final boolean isBillingDefaultValue() {
	  return isDefaultValue(getBillingAttribute(getMtDatabase()));
  }
  
  // Class - relatedUserID Attribute
  // ------------------------
  private static int relatedUserIDCID = MtDatabase.allocCID(
        new MtAttribute.Loader("relatedUserID",
			ResourceP.CID));
  /**
   * Holds the id of the linked user, with -1 meaning none. updateRelatedUser writes -1 for a null
   * key, and getRelatedUserKey maps any negative value back to null. delete refuses while a user
   * is linked, and isRelated compares principals against this key.
   */
  public static MtAttribute getRelatedUserIDAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(relatedUserIDCID);
  }
  public final int getRelatedUserID() {
	  return getInteger(getRelatedUserIDAttribute(getMtDatabase()));
  }
  public final void setRelatedUserID(int val) {
	  setInteger(getRelatedUserIDAttribute(getMtDatabase()), val);
  }
  public final void removeRelatedUserID() {
	  removeValue(getRelatedUserIDAttribute(getMtDatabase()));
  }
  public final boolean isRelatedUserIDDefaultValue() {
	  return isDefaultValue(getRelatedUserIDAttribute(getMtDatabase()));
  }
  
  // Class - bookingIntervalInMinutes Attribute
  // ------------------------
  private static int bookingIntervalInMinutesCID = MtDatabase.allocCID(
        new MtAttribute.Loader("bookingIntervalInMinutes",
			ResourceP.CID));
  /**
   * A value above zero overrides the location's booking interval everywhere in the booking code,
   * through isBookingIntervalSet. Zero or a negative value means the location's own interval is
   * used.
   */
  public static MtAttribute getBookingIntervalInMinutesAttribute(MtDatabase db) {
	  return (MtAttribute)db.getCachedObject(bookingIntervalInMinutesCID);
  }
  public final int getBookingIntervalInMinutes() {
	  return getInteger(getBookingIntervalInMinutesAttribute(getMtDatabase()));
  }
  public final void setBookingIntervalInMinutes(int val) {
	  setInteger(getBookingIntervalInMinutesAttribute(getMtDatabase()), val);
  }
  public final void removeBookingIntervalInMinutes() {
	  removeValue(getBookingIntervalInMinutesAttribute(getMtDatabase()));
  }
  public final boolean isBookingIntervalInMinutesDefaultValue() {
	  return isDefaultValue(getBookingIntervalInMinutesAttribute(getMtDatabase()));
  }

  // Class - type Relationship
  // ------------------------
  private static int typeCID = MtDatabase.allocCID(
        new MtRelationship.Loader("type",
			ResourceP.CID));
  /**
   * Single-valued link to the resource type. getTransient, getDBKey and getExtendedKey all call
   * getType().getDBKey() without a null check, so a stored resource needs a type. The constructor
   * sets it, and update never changes it.
   */
  public static MtRelationship getTypeRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(typeCID);
  }
  public final ResourceTypeP getType() {
	  // Returns the single successor cast to ResourceTypeP.
	  return (ResourceTypeP)getSuccessor(getTypeRelationship(getMtDatabase()));
  }
  public final void setType(ResourceTypeP succ) {
	  setSuccessor(getTypeRelationship(getMtDatabase()), succ);
  }
  /**
   * Clears the link. The ResourceTypeP object itself is left in place.
   */
  public final void clearType() {
	  clearSuccessors(getTypeRelationship(getMtDatabase()));
  }
  
  // Class - appointments Relationship
  // ------------------------
  private static int appointmentsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("appointments",
			ResourceP.CID));
  /**
   * Appointments linked directly to this resource. delete refuses while this list is non-empty.
   * Capacity checks do not use this list: they scan the clinic's appointments by start time and
   * test each appointment's resource list.
   */
  public static MtRelationship getAppointmentsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(appointmentsCID);
  }
  public final AppointmentP[] getAppointments() {
    // Builds a full array of all linked appointments. delete calls it only to get the first
    // element for the error report.
    return (AppointmentP[])getSuccessors(getAppointmentsRelationship(getMtDatabase()),AppointmentP.class);
  }
  /**
   * Gets the count without building the array, which is why delete tests the size before fetching
   * an element.
   */
  public final int getAppointmentsSize() {
    return getSuccessorSize(getAppointmentsRelationship(getMtDatabase()));
  }
  /**
   * Walks the successors lazily instead of building an array.
   */
  public final <E extends MtObject> MtObjectIterator<E> appointmentsIterator() {
    return (MtObjectIterator<E>)successorIterator(getAppointmentsRelationship(getMtDatabase()), AppointmentP.class);
  }
  /**
   * Replaces the whole successor list with the given array.
   */
  public final void setAppointments(AppointmentP[] succs) {
	setSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }
  /**
   * Prepend inserts at the front and append adds at the end. That order is what the array getters
   * return and what delete reports as element zero.
   */
  public final void prependAppointments(AppointmentP succ) {
	prependSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }
  public final void appendAppointments(AppointmentP succ) {
	appendSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }
  /**
   * The array overload of append goes through addSuccessors rather than appendSuccessor.
   */
  public final void appendAppointments(AppointmentP[] succs) {
	addSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }
  public void removeAppointments(AppointmentP[] succs) {
    removeSuccessors(getAppointmentsRelationship(getMtDatabase()), succs);
  }
  public void removeAppointments(AppointmentP succ) {
    removeSuccessor(getAppointmentsRelationship(getMtDatabase()), succ);
  }
  public final void clearAppointments() {
	clearSuccessors(getAppointmentsRelationship(getMtDatabase()));
  }
  
  // Class - appointmentTypes Relationship
  // ------------------------
  private static int appointmentTypesCID = MtDatabase.allocCID(
        new MtRelationship.Loader("appointmentTypes",
			ResourceP.CID));
  /**
   * Appointment types linked to this resource. A non-empty list blocks delete, which then reports
   * the first type's key.
   */
  public static MtRelationship getAppointmentTypesRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(appointmentTypesCID);
  }
  public final AppointmentTypeP[] getAppointmentTypes() {
    return (AppointmentTypeP[])getSuccessors(getAppointmentTypesRelationship(getMtDatabase()),AppointmentTypeP.class);
  }
  public final int getAppointmentTypesSize() {
    return getSuccessorSize(getAppointmentTypesRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> appointmentTypesIterator() {
    return (MtObjectIterator<E>)successorIterator(getAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }
  public final void setAppointmentTypes(AppointmentTypeP[] succs) {
	setSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public final void prependAppointmentTypes(AppointmentTypeP succ) {
	prependSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void appendAppointmentTypes(AppointmentTypeP succ) {
	appendSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void appendAppointmentTypes(AppointmentTypeP[] succs) {
	addSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public void removeAppointmentTypes(AppointmentTypeP[] succs) {
    removeSuccessors(getAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public void removeAppointmentTypes(AppointmentTypeP succ) {
    removeSuccessor(getAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void clearAppointmentTypes() {
	clearSuccessors(getAppointmentTypesRelationship(getMtDatabase()));
  }
  
  // Class - professionalFor Relationship
  // ------------------------
  private static int professionalForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("professionalFor",
			ResourceP.CID));
  /**
   * Patients for whom this resource is the professional. Any entry blocks delete.
   */
  public static MtRelationship getProfessionalForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(professionalForCID);
  }
  public final PatientP[] getProfessionalFor() {
    return (PatientP[])getSuccessors(getProfessionalForRelationship(getMtDatabase()),PatientP.class);
  }
  public final int getProfessionalForSize() {
    return getSuccessorSize(getProfessionalForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> professionalForIterator() {
    return (MtObjectIterator<E>)successorIterator(getProfessionalForRelationship(getMtDatabase()), PatientP.class);
  }
  public final void setProfessionalFor(PatientP[] succs) {
	setSuccessors(getProfessionalForRelationship(getMtDatabase()), succs);
  }
  public final void prependProfessionalFor(PatientP succ) {
	prependSuccessor(getProfessionalForRelationship(getMtDatabase()), succ);
  }
  public final void appendProfessionalFor(PatientP succ) {
	appendSuccessor(getProfessionalForRelationship(getMtDatabase()), succ);
  }
  public final void appendProfessionalFor(PatientP[] succs) {
	addSuccessors(getProfessionalForRelationship(getMtDatabase()), succs);
  }
  public void removeProfessionalFor(PatientP[] succs) {
    removeSuccessors(getProfessionalForRelationship(getMtDatabase()), succs);
  }
  public void removeProfessionalFor(PatientP succ) {
    removeSuccessor(getProfessionalForRelationship(getMtDatabase()), succ);
  }
  public final void clearProfessionalFor() {
	clearSuccessors(getProfessionalForRelationship(getMtDatabase()));
  }
  
  // Class - alternateDurations Relationship
  // ------------------------
  private static int alternateDurationsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("alternateDurations",
			ResourceP.CID));
  /**
   * Alternate durations for this resource. delete reports the first one by the name of its
   * appointment type, not by a key.
   */
  public static MtRelationship getAlternateDurationsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(alternateDurationsCID);
  }
  public final AlternateDurationP[] getAlternateDurations() {
    return (AlternateDurationP[])getSuccessors(getAlternateDurationsRelationship(getMtDatabase()),AlternateDurationP.class);
  }
  public final int getAlternateDurationsSize() {
    return getSuccessorSize(getAlternateDurationsRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> alternateDurationsIterator() {
    return (MtObjectIterator<E>)successorIterator(getAlternateDurationsRelationship(getMtDatabase()), AlternateDurationP.class);
  }
  public final void setAlternateDurations(AlternateDurationP[] succs) {
	setSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
  }
  public final void prependAlternateDurations(AlternateDurationP succ) {
	prependSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
  }
  public final void appendAlternateDurations(AlternateDurationP succ) {
	appendSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
  }
  public final void appendAlternateDurations(AlternateDurationP[] succs) {
	addSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
  }
  public void removeAlternateDurations(AlternateDurationP[] succs) {
    removeSuccessors(getAlternateDurationsRelationship(getMtDatabase()), succs);
  }
  public void removeAlternateDurations(AlternateDurationP succ) {
    removeSuccessor(getAlternateDurationsRelationship(getMtDatabase()), succ);
  }
  public final void clearAlternateDurations() {
	clearSuccessors(getAlternateDurationsRelationship(getMtDatabase()));
  }
  
  // Class - requestedWorkOrders Relationship
  // ------------------------
  private static int requestedWorkOrdersCID = MtDatabase.allocCID(
        new MtRelationship.Loader("requestedWorkOrders",
			ResourceP.CID));
  /**
   * Work orders requested by this resource. A non-empty list blocks delete, which reports the
   * first order's transient key.
   */
  public static MtRelationship getRequestedWorkOrdersRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(requestedWorkOrdersCID);
  }
  public final WorkOrderP[] getRequestedWorkOrders() {
    return (WorkOrderP[])getSuccessors(getRequestedWorkOrdersRelationship(getMtDatabase()),WorkOrderP.class);
  }
  public final int getRequestedWorkOrdersSize() {
    return getSuccessorSize(getRequestedWorkOrdersRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> requestedWorkOrdersIterator() {
    return (MtObjectIterator<E>)successorIterator(getRequestedWorkOrdersRelationship(getMtDatabase()), WorkOrderP.class);
  }
  public final void setRequestedWorkOrders(WorkOrderP[] succs) {
	setSuccessors(getRequestedWorkOrdersRelationship(getMtDatabase()), succs);
  }
  public final void prependRequestedWorkOrders(WorkOrderP succ) {
	prependSuccessor(getRequestedWorkOrdersRelationship(getMtDatabase()), succ);
  }
  public final void appendRequestedWorkOrders(WorkOrderP succ) {
	appendSuccessor(getRequestedWorkOrdersRelationship(getMtDatabase()), succ);
  }
  public final void appendRequestedWorkOrders(WorkOrderP[] succs) {
	addSuccessors(getRequestedWorkOrdersRelationship(getMtDatabase()), succs);
  }
  public void removeRequestedWorkOrders(WorkOrderP[] succs) {
    removeSuccessors(getRequestedWorkOrdersRelationship(getMtDatabase()), succs);
  }
  public void removeRequestedWorkOrders(WorkOrderP succ) {
    removeSuccessor(getRequestedWorkOrdersRelationship(getMtDatabase()), succ);
  }
  public final void clearRequestedWorkOrders() {
	clearSuccessors(getRequestedWorkOrdersRelationship(getMtDatabase()));
  }
  
  // Class - sponsoredTasks Relationship
  // ------------------------
  private static int sponsoredTasksCID = MtDatabase.allocCID(
        new MtRelationship.Loader("sponsoredTasks",
			ResourceP.CID));
  /**
   * Tasks sponsored by this resource. A non-empty list blocks delete.
   */
  public static MtRelationship getSponsoredTasksRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(sponsoredTasksCID);
  }
  public final TaskP[] getSponsoredTasks() {
    return (TaskP[])getSuccessors(getSponsoredTasksRelationship(getMtDatabase()),TaskP.class);
  }
  public final int getSponsoredTasksSize() {
    return getSuccessorSize(getSponsoredTasksRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> sponsoredTasksIterator() {
    return (MtObjectIterator<E>)successorIterator(getSponsoredTasksRelationship(getMtDatabase()), TaskP.class);
  }
  public final void setSponsoredTasks(TaskP[] succs) {
	setSuccessors(getSponsoredTasksRelationship(getMtDatabase()), succs);
  }
  public final void prependSponsoredTasks(TaskP succ) {
	prependSuccessor(getSponsoredTasksRelationship(getMtDatabase()), succ);
  }
  public final void appendSponsoredTasks(TaskP succ) {
	appendSuccessor(getSponsoredTasksRelationship(getMtDatabase()), succ);
  }
  public final void appendSponsoredTasks(TaskP[] succs) {
	addSuccessors(getSponsoredTasksRelationship(getMtDatabase()), succs);
  }
  public void removeSponsoredTasks(TaskP[] succs) {
    removeSuccessors(getSponsoredTasksRelationship(getMtDatabase()), succs);
  }
  public void removeSponsoredTasks(TaskP succ) {
    removeSuccessor(getSponsoredTasksRelationship(getMtDatabase()), succ);
  }
  public final void clearSponsoredTasks() {
	clearSuccessors(getSponsoredTasksRelationship(getMtDatabase()));
  }
  
  // Class - treatmentPlans Relationship
  // ------------------------
  private static int treatmentPlansCID = MtDatabase.allocCID(
        new MtRelationship.Loader("treatmentPlans",
			ResourceP.CID));
  /**
   * Treatment plans linked to this resource. delete checks this list near the end of its checks.
   */
  public static MtRelationship getTreatmentPlansRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(treatmentPlansCID);
  }
  public final TreatmentPlanP[] getTreatmentPlans() {
    return (TreatmentPlanP[])getSuccessors(getTreatmentPlansRelationship(getMtDatabase()),TreatmentPlanP.class);
  }
  public final int getTreatmentPlansSize() {
    return getSuccessorSize(getTreatmentPlansRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> treatmentPlansIterator() {
    return (MtObjectIterator<E>)successorIterator(getTreatmentPlansRelationship(getMtDatabase()), TreatmentPlanP.class);
  }
  public final void setTreatmentPlans(TreatmentPlanP[] succs) {
	setSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }
  public final void prependTreatmentPlans(TreatmentPlanP succ) {
	prependSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }
  public final void appendTreatmentPlans(TreatmentPlanP succ) {
	appendSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }
  public final void appendTreatmentPlans(TreatmentPlanP[] succs) {
	addSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }
  public void removeTreatmentPlans(TreatmentPlanP[] succs) {
    removeSuccessors(getTreatmentPlansRelationship(getMtDatabase()), succs);
  }
  public void removeTreatmentPlans(TreatmentPlanP succ) {
    removeSuccessor(getTreatmentPlansRelationship(getMtDatabase()), succ);
  }
  public final void clearTreatmentPlans() {
	clearSuccessors(getTreatmentPlansRelationship(getMtDatabase()));
  }
  
  // Class - defaultLocation Relationship
  // ------------------------
  private static int defaultLocationCID = MtDatabase.allocCID(
        new MtRelationship.Loader("defaultLocation",
			ResourceP.CID));
  /**
   * Optional single default location. The private update clears it for a null argument.
   * isAvailableTimeSlot compares it with the requested location when the winning revision names no
   * temporary location, and isLocatedAt accepts its id.
   */
  public static MtRelationship getDefaultLocationRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(defaultLocationCID);
  }
  public final ClinicLocationP getDefaultLocation() {
	  return (ClinicLocationP)getSuccessor(getDefaultLocationRelationship(getMtDatabase()));
  }
  public final void setDefaultLocation(ClinicLocationP succ) {
	  setSuccessor(getDefaultLocationRelationship(getMtDatabase()), succ);
  }
  public final void clearDefaultLocation() {
	  clearSuccessors(getDefaultLocationRelationship(getMtDatabase()));
  }
  
  // Class - otherClinicLocations Relationship
  // ------------------------
  private static int otherClinicLocationsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("otherClinicLocations",
			ResourceP.CID));
  /**
   * Additional locations that isLocatedAt matches by id. In the private update a null array leaves
   * the current list as it is, while a non-null array, even an empty one, replaces it.
   */
  public static MtRelationship getOtherClinicLocationsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(otherClinicLocationsCID);
  }
  public final ClinicLocationP[] getOtherClinicLocations() {
    return (ClinicLocationP[])getSuccessors(getOtherClinicLocationsRelationship(getMtDatabase()),ClinicLocationP.class);
  }
  public final int getOtherClinicLocationsSize() {
    return getSuccessorSize(getOtherClinicLocationsRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> otherClinicLocationsIterator() {
    return (MtObjectIterator<E>)successorIterator(getOtherClinicLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
  }
  public final void setOtherClinicLocations(ClinicLocationP[] succs) {
	setSuccessors(getOtherClinicLocationsRelationship(getMtDatabase()), succs);
  }
  public final void prependOtherClinicLocations(ClinicLocationP succ) {
	prependSuccessor(getOtherClinicLocationsRelationship(getMtDatabase()), succ);
  }
  public final void appendOtherClinicLocations(ClinicLocationP succ) {
	appendSuccessor(getOtherClinicLocationsRelationship(getMtDatabase()), succ);
  }
  public final void appendOtherClinicLocations(ClinicLocationP[] succs) {
	addSuccessors(getOtherClinicLocationsRelationship(getMtDatabase()), succs);
  }
  public void removeOtherClinicLocations(ClinicLocationP[] succs) {
    removeSuccessors(getOtherClinicLocationsRelationship(getMtDatabase()), succs);
  }
  public void removeOtherClinicLocations(ClinicLocationP succ) {
    removeSuccessor(getOtherClinicLocationsRelationship(getMtDatabase()), succ);
  }
  public final void clearOtherClinicLocations() {
	clearSuccessors(getOtherClinicLocationsRelationship(getMtDatabase()));
  }
  
  // Class - licensingBodies Relationship
  // ------------------------
  private static int licensingBodiesCID = MtDatabase.allocCID(
        new MtRelationship.Loader("licensingBodies",
			ResourceP.CID));
  /**
   * Licensing bodies, with the same rule as the other locations: a null argument to update keeps
   * the stored list. getTransient turns each entry into its DBKey.
   */
  public static MtRelationship getLicensingBodiesRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(licensingBodiesCID);
  }
  public final LicensingBodyP[] getLicensingBodies() {
    return (LicensingBodyP[])getSuccessors(getLicensingBodiesRelationship(getMtDatabase()),LicensingBodyP.class);
  }
  public final int getLicensingBodiesSize() {
    return getSuccessorSize(getLicensingBodiesRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> licensingBodiesIterator() {
    return (MtObjectIterator<E>)successorIterator(getLicensingBodiesRelationship(getMtDatabase()), LicensingBodyP.class);
  }
  public final void setLicensingBodies(LicensingBodyP[] succs) {
	setSuccessors(getLicensingBodiesRelationship(getMtDatabase()), succs);
  }
  public final void prependLicensingBodies(LicensingBodyP succ) {
	prependSuccessor(getLicensingBodiesRelationship(getMtDatabase()), succ);
  }
  public final void appendLicensingBodies(LicensingBodyP succ) {
	appendSuccessor(getLicensingBodiesRelationship(getMtDatabase()), succ);
  }
  public final void appendLicensingBodies(LicensingBodyP[] succs) {
	addSuccessors(getLicensingBodiesRelationship(getMtDatabase()), succs);
  }
  public void removeLicensingBodies(LicensingBodyP[] succs) {
    removeSuccessors(getLicensingBodiesRelationship(getMtDatabase()), succs);
  }
  public void removeLicensingBodies(LicensingBodyP succ) {
    removeSuccessor(getLicensingBodiesRelationship(getMtDatabase()), succ);
  }
  public final void clearLicensingBodies() {
	clearSuccessors(getLicensingBodiesRelationship(getMtDatabase()));
  }
  
  // Class - funderAssignedIDs Relationship
  // ------------------------
  private static int funderAssignedIDsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("funderAssignedIDs",
			ResourceP.CID));
  /**
   * Identifiers that funders assigned to this resource, owned by the resource. delete removes them
   * all through deleteFunderAssignedIDs, and getFunderAssignedID picks one for billing.
   */
  public static MtRelationship getFunderAssignedIDsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(funderAssignedIDsCID);
  }
  public final FunderAssignedResourceIdP[] getFunderAssignedIDs() {
    return (FunderAssignedResourceIdP[])getSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()),FunderAssignedResourceIdP.class);
  }
  public final int getFunderAssignedIDsSize() {
    return getSuccessorSize(getFunderAssignedIDsRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> funderAssignedIDsIterator() {
    return (MtObjectIterator<E>)successorIterator(getFunderAssignedIDsRelationship(getMtDatabase()), FunderAssignedResourceIdP.class);
  }
  public final void setFunderAssignedIDs(FunderAssignedResourceIdP[] succs) {
	setSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public final void prependFunderAssignedIDs(FunderAssignedResourceIdP succ) {
	prependSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void appendFunderAssignedIDs(FunderAssignedResourceIdP succ) {
	appendSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void appendFunderAssignedIDs(FunderAssignedResourceIdP[] succs) {
	addSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public void removeFunderAssignedIDs(FunderAssignedResourceIdP[] succs) {
    removeSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public void removeFunderAssignedIDs(FunderAssignedResourceIdP succ) {
    removeSuccessor(getFunderAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void clearFunderAssignedIDs() {
	clearSuccessors(getFunderAssignedIDsRelationship(getMtDatabase()));
  }
  
  // Class - eAgentAssignedIDs Relationship
  // ------------------------
  private static int eAgentAssignedIDsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("eAgentAssignedIDs",
			ResourceP.CID));
  /**
   * Identifiers assigned by e-agents. They are owned and deleted the same way as the funder
   * identifiers, and getBillingBestReferenceID tries them first.
   */
  public static MtRelationship getEAgentAssignedIDsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(eAgentAssignedIDsCID);
  }
  public final EAgentAssignedResourceIdP[] getEAgentAssignedIDs() {
    return (EAgentAssignedResourceIdP[])getSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()),EAgentAssignedResourceIdP.class);
  }
  public final int getEAgentAssignedIDsSize() {
    return getSuccessorSize(getEAgentAssignedIDsRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> eAgentAssignedIDsIterator() {
    return (MtObjectIterator<E>)successorIterator(getEAgentAssignedIDsRelationship(getMtDatabase()), EAgentAssignedResourceIdP.class);
  }
  public final void setEAgentAssignedIDs(EAgentAssignedResourceIdP[] succs) {
	setSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public final void prependEAgentAssignedIDs(EAgentAssignedResourceIdP succ) {
	prependSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void appendEAgentAssignedIDs(EAgentAssignedResourceIdP succ) {
	appendSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void appendEAgentAssignedIDs(EAgentAssignedResourceIdP[] succs) {
	addSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public void removeEAgentAssignedIDs(EAgentAssignedResourceIdP[] succs) {
    removeSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()), succs);
  }
  public void removeEAgentAssignedIDs(EAgentAssignedResourceIdP succ) {
    removeSuccessor(getEAgentAssignedIDsRelationship(getMtDatabase()), succ);
  }
  public final void clearEAgentAssignedIDs() {
	clearSuccessors(getEAgentAssignedIDsRelationship(getMtDatabase()));
  }
  
  // Class - taxID Relationship
  // ------------------------
  private static int taxIDCID = MtDatabase.allocCID(
        new MtRelationship.Loader("taxID",
			ResourceP.CID));
  /**
   * Single tax id object created on demand by the private update. It is refreshed in place when
   * present, and it is deleted by delete.
   */
  public static MtRelationship getTaxIDRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(taxIDCID);
  }
  public final TaxIdP getTaxID() {
	  return (TaxIdP)getSuccessor(getTaxIDRelationship(getMtDatabase()));
  }
  public final void setTaxID(TaxIdP succ) {
	  setSuccessor(getTaxIDRelationship(getMtDatabase()), succ);
  }
  public final void clearTaxID() {
	  clearSuccessors(getTaxIDRelationship(getMtDatabase()));
  }
  
  // Class - proceduresOfExternalFacility Relationship
  // ------------------------
  private static int proceduresOfExternalFacilityCID = MtDatabase.allocCID(
        new MtRelationship.Loader("proceduresOfExternalFacility",
			ResourceP.CID));
  /**
   * Procedures linked to this resource as an external facility. They are kept only as a
   * relationship here.
   */
  public static MtRelationship getProceduresOfExternalFacilityRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(proceduresOfExternalFacilityCID);
  }
  public final ProcedureP[] getProceduresOfExternalFacility() {
    return (ProcedureP[])getSuccessors(getProceduresOfExternalFacilityRelationship(getMtDatabase()),ProcedureP.class);
  }
  public final int getProceduresOfExternalFacilitySize() {
    return getSuccessorSize(getProceduresOfExternalFacilityRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> proceduresOfExternalFacilityIterator() {
    return (MtObjectIterator<E>)successorIterator(getProceduresOfExternalFacilityRelationship(getMtDatabase()), ProcedureP.class);
  }
  public final void setProceduresOfExternalFacility(ProcedureP[] succs) {
	setSuccessors(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succs);
  }
  public final void prependProceduresOfExternalFacility(ProcedureP succ) {
	prependSuccessor(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succ);
  }
  public final void appendProceduresOfExternalFacility(ProcedureP succ) {
	appendSuccessor(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succ);
  }
  public final void appendProceduresOfExternalFacility(ProcedureP[] succs) {
	addSuccessors(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succs);
  }
  public void removeProceduresOfExternalFacility(ProcedureP[] succs) {
    removeSuccessors(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succs);
  }
  public void removeProceduresOfExternalFacility(ProcedureP succ) {
    removeSuccessor(getProceduresOfExternalFacilityRelationship(getMtDatabase()), succ);
  }
  public final void clearProceduresOfExternalFacility() {
	clearSuccessors(getProceduresOfExternalFacilityRelationship(getMtDatabase()));
  }
  
  // Class - proceduresOfRenderingProvider Relationship
  // ------------------------
  private static int proceduresOfRenderingProviderCID = MtDatabase.allocCID(
        new MtRelationship.Loader("proceduresOfRenderingProvider",
			ResourceP.CID));
  /**
   * Procedures for which this resource is the rendering provider.
   */
  public static MtRelationship getProceduresOfRenderingProviderRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(proceduresOfRenderingProviderCID);
  }
  public final ProcedureP[] getProceduresOfRenderingProvider() {
    return (ProcedureP[])getSuccessors(getProceduresOfRenderingProviderRelationship(getMtDatabase()),ProcedureP.class);
  }
  public final int getProceduresOfRenderingProviderSize() {
    return getSuccessorSize(getProceduresOfRenderingProviderRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> proceduresOfRenderingProviderIterator() {
    return (MtObjectIterator<E>)successorIterator(getProceduresOfRenderingProviderRelationship(getMtDatabase()), ProcedureP.class);
  }
  public final void setProceduresOfRenderingProvider(ProcedureP[] succs) {
	setSuccessors(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succs);
  }
  public final void prependProceduresOfRenderingProvider(ProcedureP succ) {
	prependSuccessor(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succ);
  }
  public final void appendProceduresOfRenderingProvider(ProcedureP succ) {
	appendSuccessor(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succ);
  }
  public final void appendProceduresOfRenderingProvider(ProcedureP[] succs) {
	addSuccessors(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succs);
  }
  public void removeProceduresOfRenderingProvider(ProcedureP[] succs) {
    removeSuccessors(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succs);
  }
  public void removeProceduresOfRenderingProvider(ProcedureP succ) {
    removeSuccessor(getProceduresOfRenderingProviderRelationship(getMtDatabase()), succ);
  }
  public final void clearProceduresOfRenderingProvider() {
	clearSuccessors(getProceduresOfRenderingProviderRelationship(getMtDatabase()));
  }
  
  // Class - entityName Relationship
  // ------------------------
  private static int entityNameCID = MtDatabase.allocCID(
        new MtRelationship.Loader("entityName",
			ResourceP.CID));
  /**
   * Name object of the resource. The private update deletes the old one before linking the new
   * one, delete removes it, and getTransient and both key builders dereference it without a null
   * check.
   */
  public static MtRelationship getEntityNameRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(entityNameCID);
  }
  public final EntityNameP getEntityName() {
	  return (EntityNameP)getSuccessor(getEntityNameRelationship(getMtDatabase()));
  }
  public final void setEntityName(EntityNameP succ) {
	  setSuccessor(getEntityNameRelationship(getMtDatabase()), succ);
  }
  public final void clearEntityName() {
	  clearSuccessors(getEntityNameRelationship(getMtDatabase()));
  }
  
  // Class - physicianResourceFor Relationship
  // ------------------------
  private static int physicianResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("physicianResourceFor",
			ResourceP.CID));
  /**
   * Patients that name this resource as physician. A non-empty list blocks delete.
   */
  public static MtRelationship getPhysicianResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(physicianResourceForCID);
  }
  public final PatientP[] getPhysicianResourceFor() {
    return (PatientP[])getSuccessors(getPhysicianResourceForRelationship(getMtDatabase()),PatientP.class);
  }
  public final int getPhysicianResourceForSize() {
    return getSuccessorSize(getPhysicianResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> physicianResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getPhysicianResourceForRelationship(getMtDatabase()), PatientP.class);
  }
  public final void setPhysicianResourceFor(PatientP[] succs) {
	setSuccessors(getPhysicianResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependPhysicianResourceFor(PatientP succ) {
	prependSuccessor(getPhysicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendPhysicianResourceFor(PatientP succ) {
	appendSuccessor(getPhysicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendPhysicianResourceFor(PatientP[] succs) {
	addSuccessors(getPhysicianResourceForRelationship(getMtDatabase()), succs);
  }
  public void removePhysicianResourceFor(PatientP[] succs) {
    removeSuccessors(getPhysicianResourceForRelationship(getMtDatabase()), succs);
  }
  public void removePhysicianResourceFor(PatientP succ) {
    removeSuccessor(getPhysicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearPhysicianResourceFor() {
	clearSuccessors(getPhysicianResourceForRelationship(getMtDatabase()));
  }
  
  // Class - specialistResourceFor Relationship
  // ------------------------
  private static int specialistResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("specialistResourceFor",
			ResourceP.CID));
  /**
   * Patients that name this resource as specialist. A non-empty list blocks delete.
   */
  public static MtRelationship getSpecialistResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(specialistResourceForCID);
  }
  public final PatientP[] getSpecialistResourceFor() {
    return (PatientP[])getSuccessors(getSpecialistResourceForRelationship(getMtDatabase()),PatientP.class);
  }
  public final int getSpecialistResourceForSize() {
    return getSuccessorSize(getSpecialistResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> specialistResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getSpecialistResourceForRelationship(getMtDatabase()), PatientP.class);
  }
  public final void setSpecialistResourceFor(PatientP[] succs) {
	setSuccessors(getSpecialistResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependSpecialistResourceFor(PatientP succ) {
	prependSuccessor(getSpecialistResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendSpecialistResourceFor(PatientP succ) {
	appendSuccessor(getSpecialistResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendSpecialistResourceFor(PatientP[] succs) {
	addSuccessors(getSpecialistResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeSpecialistResourceFor(PatientP[] succs) {
    removeSuccessors(getSpecialistResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeSpecialistResourceFor(PatientP succ) {
    removeSuccessor(getSpecialistResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearSpecialistResourceFor() {
	clearSuccessors(getSpecialistResourceForRelationship(getMtDatabase()));
  }
  
  // Class - technicianResourceFor Relationship
  // ------------------------
  private static int technicianResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("technicianResourceFor",
			ResourceP.CID));
  /**
   * Tasks that name this resource as technician. This is the last dependent list delete checks
   * before it starts removing owned objects.
   */
  public static MtRelationship getTechnicianResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(technicianResourceForCID);
  }
  public final TaskP[] getTechnicianResourceFor() {
    return (TaskP[])getSuccessors(getTechnicianResourceForRelationship(getMtDatabase()),TaskP.class);
  }
  public final int getTechnicianResourceForSize() {
    return getSuccessorSize(getTechnicianResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> technicianResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getTechnicianResourceForRelationship(getMtDatabase()), TaskP.class);
  }
  public final void setTechnicianResourceFor(TaskP[] succs) {
	setSuccessors(getTechnicianResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependTechnicianResourceFor(TaskP succ) {
	prependSuccessor(getTechnicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendTechnicianResourceFor(TaskP succ) {
	appendSuccessor(getTechnicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendTechnicianResourceFor(TaskP[] succs) {
	addSuccessors(getTechnicianResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeTechnicianResourceFor(TaskP[] succs) {
    removeSuccessors(getTechnicianResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeTechnicianResourceFor(TaskP succ) {
    removeSuccessor(getTechnicianResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearTechnicianResourceFor() {
	clearSuccessors(getTechnicianResourceForRelationship(getMtDatabase()));
  }
  
  // Class - referringResourceFor Relationship
  // ------------------------
  private static int referringResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("referringResourceFor",
			ResourceP.CID));
  /**
   * Treatment plans with this resource as the referring resource. A non-empty list blocks delete.
   */
  public static MtRelationship getReferringResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(referringResourceForCID);
  }
  public final TreatmentPlanP[] getReferringResourceFor() {
    return (TreatmentPlanP[])getSuccessors(getReferringResourceForRelationship(getMtDatabase()),TreatmentPlanP.class);
  }
  public final int getReferringResourceForSize() {
    return getSuccessorSize(getReferringResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> referringResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getReferringResourceForRelationship(getMtDatabase()), TreatmentPlanP.class);
  }
  public final void setReferringResourceFor(TreatmentPlanP[] succs) {
	setSuccessors(getReferringResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependReferringResourceFor(TreatmentPlanP succ) {
	prependSuccessor(getReferringResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringResourceFor(TreatmentPlanP succ) {
	appendSuccessor(getReferringResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringResourceFor(TreatmentPlanP[] succs) {
	addSuccessors(getReferringResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringResourceFor(TreatmentPlanP[] succs) {
    removeSuccessors(getReferringResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringResourceFor(TreatmentPlanP succ) {
    removeSuccessor(getReferringResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearReferringResourceFor() {
	clearSuccessors(getReferringResourceForRelationship(getMtDatabase()));
  }
  
  // Class - referringMarketingResourceFor Relationship
  // ------------------------
  private static int referringMarketingResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("referringMarketingResourceFor",
			ResourceP.CID));
  /**
   * Treatment plans that point to this resource as their marketing referral. They are kept only as
   * a relationship here.
   */
  public static MtRelationship getReferringMarketingResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(referringMarketingResourceForCID);
  }
  public final TreatmentPlanP[] getReferringMarketingResourceFor() {
    return (TreatmentPlanP[])getSuccessors(getReferringMarketingResourceForRelationship(getMtDatabase()),TreatmentPlanP.class);
  }
  public final int getReferringMarketingResourceForSize() {
    return getSuccessorSize(getReferringMarketingResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> referringMarketingResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getReferringMarketingResourceForRelationship(getMtDatabase()), TreatmentPlanP.class);
  }
  public final void setReferringMarketingResourceFor(TreatmentPlanP[] succs) {
	setSuccessors(getReferringMarketingResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependReferringMarketingResourceFor(TreatmentPlanP succ) {
	prependSuccessor(getReferringMarketingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringMarketingResourceFor(TreatmentPlanP succ) {
	appendSuccessor(getReferringMarketingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringMarketingResourceFor(TreatmentPlanP[] succs) {
	addSuccessors(getReferringMarketingResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringMarketingResourceFor(TreatmentPlanP[] succs) {
    removeSuccessors(getReferringMarketingResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringMarketingResourceFor(TreatmentPlanP succ) {
    removeSuccessor(getReferringMarketingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearReferringMarketingResourceFor() {
	clearSuccessors(getReferringMarketingResourceForRelationship(getMtDatabase()));
  }
  
  // Class - referringHospitalResourceFor Relationship
  // ------------------------
  private static int referringHospitalResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("referringHospitalResourceFor",
			ResourceP.CID));
  /**
   * Treatment plans that point to this resource as the referring hospital. They are kept only as a
   * relationship here.
   */
  public static MtRelationship getReferringHospitalResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(referringHospitalResourceForCID);
  }
  public final TreatmentPlanP[] getReferringHospitalResourceFor() {
    return (TreatmentPlanP[])getSuccessors(getReferringHospitalResourceForRelationship(getMtDatabase()),TreatmentPlanP.class);
  }
  public final int getReferringHospitalResourceForSize() {
    return getSuccessorSize(getReferringHospitalResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> referringHospitalResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getReferringHospitalResourceForRelationship(getMtDatabase()), TreatmentPlanP.class);
  }
  public final void setReferringHospitalResourceFor(TreatmentPlanP[] succs) {
	setSuccessors(getReferringHospitalResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependReferringHospitalResourceFor(TreatmentPlanP succ) {
	prependSuccessor(getReferringHospitalResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringHospitalResourceFor(TreatmentPlanP succ) {
	appendSuccessor(getReferringHospitalResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendReferringHospitalResourceFor(TreatmentPlanP[] succs) {
	addSuccessors(getReferringHospitalResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringHospitalResourceFor(TreatmentPlanP[] succs) {
    removeSuccessors(getReferringHospitalResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeReferringHospitalResourceFor(TreatmentPlanP succ) {
    removeSuccessor(getReferringHospitalResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearReferringHospitalResourceFor() {
	clearSuccessors(getReferringHospitalResourceForRelationship(getMtDatabase()));
  }
  
  // Class - orderingResourceFor Relationship
  // ------------------------
  private static int orderingResourceForCID = MtDatabase.allocCID(
        new MtRelationship.Loader("orderingResourceFor",
			ResourceP.CID));
  /**
   * Treatment plans with this resource as the ordering resource. A non-empty list blocks delete.
   */
  public static MtRelationship getOrderingResourceForRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(orderingResourceForCID);
  }
  public final TreatmentPlanP[] getOrderingResourceFor() {
    return (TreatmentPlanP[])getSuccessors(getOrderingResourceForRelationship(getMtDatabase()),TreatmentPlanP.class);
  }
  public final int getOrderingResourceForSize() {
    return getSuccessorSize(getOrderingResourceForRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> orderingResourceForIterator() {
    return (MtObjectIterator<E>)successorIterator(getOrderingResourceForRelationship(getMtDatabase()), TreatmentPlanP.class);
  }
  public final void setOrderingResourceFor(TreatmentPlanP[] succs) {
	setSuccessors(getOrderingResourceForRelationship(getMtDatabase()), succs);
  }
  public final void prependOrderingResourceFor(TreatmentPlanP succ) {
	prependSuccessor(getOrderingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendOrderingResourceFor(TreatmentPlanP succ) {
	appendSuccessor(getOrderingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void appendOrderingResourceFor(TreatmentPlanP[] succs) {
	addSuccessors(getOrderingResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeOrderingResourceFor(TreatmentPlanP[] succs) {
    removeSuccessors(getOrderingResourceForRelationship(getMtDatabase()), succs);
  }
  public void removeOrderingResourceFor(TreatmentPlanP succ) {
    removeSuccessor(getOrderingResourceForRelationship(getMtDatabase()), succ);
  }
  public final void clearOrderingResourceFor() {
	clearSuccessors(getOrderingResourceForRelationship(getMtDatabase()));
  }
  
  // Class - chargeTrans Relationship
  // ------------------------
  private static int chargeTransCID = MtDatabase.allocCID(
        new MtRelationship.Loader("chargeTrans",
			ResourceP.CID));
  /**
   * Charge transactions linked to this resource. delete refuses while any exist and reports the
   * first one's key.
   */
  public static MtRelationship getChargeTransRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(chargeTransCID);
  }
  public final ChargeTranP[] getChargeTrans() {
    return (ChargeTranP[])getSuccessors(getChargeTransRelationship(getMtDatabase()),ChargeTranP.class);
  }
  public final int getChargeTransSize() {
    return getSuccessorSize(getChargeTransRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> chargeTransIterator() {
    return (MtObjectIterator<E>)successorIterator(getChargeTransRelationship(getMtDatabase()), ChargeTranP.class);
  }
  public final void setChargeTrans(ChargeTranP[] succs) {
	setSuccessors(getChargeTransRelationship(getMtDatabase()), succs);
  }
  public final void prependChargeTrans(ChargeTranP succ) {
	prependSuccessor(getChargeTransRelationship(getMtDatabase()), succ);
  }
  public final void appendChargeTrans(ChargeTranP succ) {
	appendSuccessor(getChargeTransRelationship(getMtDatabase()), succ);
  }
  public final void appendChargeTrans(ChargeTranP[] succs) {
	addSuccessors(getChargeTransRelationship(getMtDatabase()), succs);
  }
  public void removeChargeTrans(ChargeTranP[] succs) {
    removeSuccessors(getChargeTransRelationship(getMtDatabase()), succs);
  }
  public void removeChargeTrans(ChargeTranP succ) {
    removeSuccessor(getChargeTransRelationship(getMtDatabase()), succ);
  }
  public final void clearChargeTrans() {
	clearSuccessors(getChargeTransRelationship(getMtDatabase()));
  }
  
  // Class - payPlans Relationship
  // ------------------------
  private static int payPlansCID = MtDatabase.allocCID(
        new MtRelationship.Loader("payPlans",
			ResourceP.CID));
  /**
   * Pay plans linked to this resource.
   */
  public static MtRelationship getPayPlansRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(payPlansCID);
  }
  public final PayPlanP[] getPayPlans() {
    return (PayPlanP[])getSuccessors(getPayPlansRelationship(getMtDatabase()),PayPlanP.class);
  }
  public final int getPayPlansSize() {
    return getSuccessorSize(getPayPlansRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> payPlansIterator() {
    return (MtObjectIterator<E>)successorIterator(getPayPlansRelationship(getMtDatabase()), PayPlanP.class);
  }
  public final void setPayPlans(PayPlanP[] succs) {
	setSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
  }
  public final void prependPayPlans(PayPlanP succ) {
	prependSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
  }
  public final void appendPayPlans(PayPlanP succ) {
	appendSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
  }
  public final void appendPayPlans(PayPlanP[] succs) {
	addSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
  }
  public void removePayPlans(PayPlanP[] succs) {
    removeSuccessors(getPayPlansRelationship(getMtDatabase()), succs);
  }
  public void removePayPlans(PayPlanP succ) {
    removeSuccessor(getPayPlansRelationship(getMtDatabase()), succ);
  }
  public final void clearPayPlans() {
	clearSuccessors(getPayPlansRelationship(getMtDatabase()));
  }
  
  // Class - primaryResourceAppointmentTypes Relationship
  // ------------------------
  private static int primaryResourceAppointmentTypesCID = MtDatabase.allocCID(
        new MtRelationship.Loader("primaryResourceAppointmentTypes",
			ResourceP.CID));
  /**
   * Appointment types for which this resource is the primary resource, kept apart from the general
   * appointmentTypes list.
   */
  public static MtRelationship getPrimaryResourceAppointmentTypesRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(primaryResourceAppointmentTypesCID);
  }
  public final AppointmentTypeP[] getPrimaryResourceAppointmentTypes() {
    return (AppointmentTypeP[])getSuccessors(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()),AppointmentTypeP.class);
  }
  public final int getPrimaryResourceAppointmentTypesSize() {
    return getSuccessorSize(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> primaryResourceAppointmentTypesIterator() {
    return (MtObjectIterator<E>)successorIterator(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), AppointmentTypeP.class);
  }
  public final void setPrimaryResourceAppointmentTypes(AppointmentTypeP[] succs) {
	setSuccessors(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public final void prependPrimaryResourceAppointmentTypes(AppointmentTypeP succ) {
	prependSuccessor(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void appendPrimaryResourceAppointmentTypes(AppointmentTypeP succ) {
	appendSuccessor(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void appendPrimaryResourceAppointmentTypes(AppointmentTypeP[] succs) {
	addSuccessors(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public void removePrimaryResourceAppointmentTypes(AppointmentTypeP[] succs) {
    removeSuccessors(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succs);
  }
  public void removePrimaryResourceAppointmentTypes(AppointmentTypeP succ) {
    removeSuccessor(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()), succ);
  }
  public final void clearPrimaryResourceAppointmentTypes() {
	clearSuccessors(getPrimaryResourceAppointmentTypesRelationship(getMtDatabase()));
  }
  
  // Class - compensationRateSchedules Relationship
  // ------------------------
  private static int compensationRateSchedulesCID = MtDatabase.allocCID(
        new MtRelationship.Loader("compensationRateSchedules",
			ResourceP.CID));
  /**
   * Rate schedules of this resource. findRate uses the first schedule whose location equals the
   * requested one, and getTransient exports their extended keys.
   */
  public static MtRelationship getCompensationRateSchedulesRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(compensationRateSchedulesCID);
  }
  public final CompensationRateScheduleP[] getCompensationRateSchedules() {
    return (CompensationRateScheduleP[])getSuccessors(getCompensationRateSchedulesRelationship(getMtDatabase()),CompensationRateScheduleP.class);
  }
  public final int getCompensationRateSchedulesSize() {
    return getSuccessorSize(getCompensationRateSchedulesRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> compensationRateSchedulesIterator() {
    return (MtObjectIterator<E>)successorIterator(getCompensationRateSchedulesRelationship(getMtDatabase()), CompensationRateScheduleP.class);
  }
  public final void setCompensationRateSchedules(CompensationRateScheduleP[] succs) {
	setSuccessors(getCompensationRateSchedulesRelationship(getMtDatabase()), succs);
  }
  public final void prependCompensationRateSchedules(CompensationRateScheduleP succ) {
	prependSuccessor(getCompensationRateSchedulesRelationship(getMtDatabase()), succ);
  }
  public final void appendCompensationRateSchedules(CompensationRateScheduleP succ) {
	appendSuccessor(getCompensationRateSchedulesRelationship(getMtDatabase()), succ);
  }
  public final void appendCompensationRateSchedules(CompensationRateScheduleP[] succs) {
	addSuccessors(getCompensationRateSchedulesRelationship(getMtDatabase()), succs);
  }
  public void removeCompensationRateSchedules(CompensationRateScheduleP[] succs) {
    removeSuccessors(getCompensationRateSchedulesRelationship(getMtDatabase()), succs);
  }
  public void removeCompensationRateSchedules(CompensationRateScheduleP succ) {
    removeSuccessor(getCompensationRateSchedulesRelationship(getMtDatabase()), succ);
  }
  public final void clearCompensationRateSchedules() {
	clearSuccessors(getCompensationRateSchedulesRelationship(getMtDatabase()));
  }
  
  // Class - recentLocations Relationship
  // ------------------------
  private static int recentLocationsCID = MtDatabase.allocCID(
        new MtRelationship.Loader("recentLocations",
			ResourceP.CID));
  /**
   * Locations listed as recent. They are kept only as a relationship here.
   */
  public static MtRelationship getRecentLocationsRelationship(MtDatabase db) {
	  return (MtRelationship)db.getCachedObject(recentLocationsCID);
  }
  public final ClinicLocationP[] getRecentLocations() {
    return (ClinicLocationP[])getSuccessors(getRecentLocationsRelationship(getMtDatabase()),ClinicLocationP.class);
  }
  public final int getRecentLocationsSize() {
    return getSuccessorSize(getRecentLocationsRelationship(getMtDatabase()));
  }
  public final <E extends MtObject> MtObjectIterator<E> recentLocationsIterator() {
    return (MtObjectIterator<E>)successorIterator(getRecentLocationsRelationship(getMtDatabase()), ClinicLocationP.class);
  }
  public final void setRecentLocations(ClinicLocationP[] succs) {
	setSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
  }
  public final void prependRecentLocations(ClinicLocationP succ) {
	prependSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
  }
  public final void appendRecentLocations(ClinicLocationP succ) {
	appendSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
  }
  public final void appendRecentLocations(ClinicLocationP[] succs) {
	addSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
  }
  public void removeRecentLocations(ClinicLocationP[] succs) {
    removeSuccessors(getRecentLocationsRelationship(getMtDatabase()), succs);
  }
  public void removeRecentLocations(ClinicLocationP succ) {
    removeSuccessor(getRecentLocationsRelationship(getMtDatabase()), succ);
  }
  public final void clearRecentLocations() {
	clearSuccessors(getRecentLocationsRelationship(getMtDatabase()));
  }
  
  // Key - resourceName Index
  // ---------------------
  private static int resourceNameIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.resourceName"));
  /**
   * Index keyed by clinic id and then resource name. nameIteratorForClinic uses it to list one
   * clinic's resources in name order.
   */
  public static MtIndex getResourceNameIndex(MtDatabase db) {
    return (MtIndex)db.getCachedObject(resourceNameIndexCID);
  }
  /**
   * Exact lookup on the pair (clinic id, name). The clinic id is boxed into an Integer so that it
   * matches the index's first key part.
   */
  public static ResourceP lookupResourceName(MtDatabase db, int theClinic_1, String theName_2) {
    return (ResourceP)getResourceNameIndex(db).lookup(new Object[]{new Integer(theClinic_1),theName_2}, getClass(db));
  }
  /**
   * Returns every object stored under the pair, instead of a single one.
   */
  public static ResourceP[] lookupObjectsResourceName(MtDatabase db, int theClinic_1, String theName_2) {
    return (ResourceP[])getResourceNameIndex(db).lookupObjects(new Object[]{new Integer(theClinic_1),theName_2}, getClass(db), ResourceP.class);
  }
  /**
   * Range scan between two (clinic, name) keys. It passes the class descriptor, direction 1 and
   * buffer argument 0, the same values that nameIteratorForClinic uses.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceNameIterator(MtDatabase db, int fromTheClinic_1, String fromTheName_2, int toTheClinic_1, String toTheName_2) {
    return (MtObjectIterator<E>)getResourceNameIndex(db).iterator(new Object[]{new Integer(fromTheClinic_1), fromTheName_2},new Object[]{new Integer(toTheClinic_1), toTheName_2}, getClass(db), 1, 0, ResourceP.class);
  }
  /**
   * Full form of the range scan: the caller picks the class filter, the direction and the buffer
   * size.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceNameIterator(MtDatabase db, int fromTheClinic_1, String fromTheName_2, int toTheClinic_1, String toTheName_2, MtClass type, int direction, int numObjPerBuffer) {
    return (MtObjectIterator<E>)getResourceNameIndex(db).iterator(new Object[]{new Integer(fromTheClinic_1), fromTheName_2},new Object[]{new Integer(toTheClinic_1), toTheName_2}, type, direction, numObjPerBuffer, ResourceP.class);
  }
  
  
  // Key - resourceId Index
  // ---------------------
  private static int resourceIdIndexCID = MtDatabase.allocCID(
        new MtIndex.Loader("com.dordenia.persist.clinic.resourceId"));
  /**
   * Type name string for this persistent class, exposed as a public constant.
   */
  public static final String PERSISTENT_TYPE = "ResourceP";
  /**
   * Index keyed by clinic id and then numeric resource id. lookupId uses it.
   */
  public static MtIndex getResourceIdIndex(MtDatabase db) {
    return (MtIndex)db.getCachedObject(resourceIdIndexCID);
  }
  /**
   * Finds at most one resource by (clinic id, resource id). lookupId wraps it and turns a miss
   * into an exception.
   */
  public static ResourceP lookupResourceId(MtDatabase db, int theClinic_1, int theId_2) {
    return (ResourceP)getResourceIdIndex(db).lookup(new Object[]{new Integer(theClinic_1),new Integer(theId_2)}, getClass(db));
  }
  /**
   * Lookup that returns every object stored under the (clinic id, resource id) pair.
   */
  public static ResourceP[] lookupObjectsResourceId(MtDatabase db, int theClinic_1, int theId_2) {
    return (ResourceP[])getResourceIdIndex(db).lookupObjects(new Object[]{new Integer(theClinic_1),new Integer(theId_2)}, getClass(db), ResourceP.class);
  }
  /**
   * Range scan over (clinic, id) pairs with the same fixed direction and buffer values as the name
   * scan.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceIdIterator(MtDatabase db, int fromTheClinic_1, int fromTheId_2, int toTheClinic_1, int toTheId_2) {
    return (MtObjectIterator<E>)getResourceIdIndex(db).iterator(new Object[]{new Integer(fromTheClinic_1), new Integer(fromTheId_2)},new Object[]{new Integer(toTheClinic_1), new Integer(toTheId_2)}, getClass(db), 1, 0, ResourceP.class);
  }
  /**
   * Id range scan with the class filter, direction and buffer size chosen by the caller.
   */
  public static <E extends MtObject> MtObjectIterator<E> resourceIdIterator(MtDatabase db, int fromTheClinic_1, int fromTheId_2, int toTheClinic_1, int toTheId_2, MtClass type, int direction, int numObjPerBuffer) {
    return (MtObjectIterator<E>)getResourceIdIndex(db).iterator(new Object[]{new Integer(fromTheClinic_1), new Integer(fromTheId_2)},new Object[]{new Integer(toTheClinic_1), new Integer(toTheId_2)}, type, direction, numObjPerBuffer, ResourceP.class);
  }
  

  // ACCESSORS
  // ---------

  /** @return The resource whose id matches the given id within the 
    *    given clinic.  (a lookup based on the primary id)
    */
  static public ResourceP lookupId(MtDatabase db, ClinicDBKey fromTheClinic_1, int id) 
    throws PersistenceException {
    // The clinic key is reduced to its integer id before the index lookup.
    ResourceP result = lookupResourceId(db,fromTheClinic_1.getID(),id);
    if (result != null) {
      return result;
    } else {
      // A miss becomes an OBJECT_NOT_FOUND exception, so callers never get null from this method.
      throw new PersistenceException(PersistenceException.OBJECT_NOT_FOUND);
    }
  }

  /** 
   * @return an iterator for forward iteration through all resources for the 
   * given clinic.
   */
  static public MtObjectIterator<ResourceP> nameIteratorForClinic(MtDatabase db, 
        ClinicDBKey clinic) {
    Integer clinicId = new Integer(clinic.getID());
    return (MtObjectIterator<ResourceP>)getResourceNameIndex(db).iterator(
          new Object[]{ clinicId, "" }, 
          new Object[]{ clinicId, "\uffff" }, getClass(db), 1, 0);
  }

  // CONSTRUCTOR
  // -----------

  public ResourceP(ClinicDBKey clinicKey, int id, ArchiveStatus status, EntityNameP name, 
        PhoneNumberP[] phoneNumbers, int defaultPhone, Address address, 
        EmailAddress[] emails, ResourceTypeP type, int volume, int defaultLoad, 
        String designations,  ClinicLocationP defaultLocation, 
        ClinicLocationP[] otherLocations, LicensingBodyP[] licensingBodies,
        TaxID taxID, String nationalReferenceID, String upin, String clia, boolean external, 
        boolean person, boolean bookable, boolean provider, boolean orderer, boolean superviser, 
        boolean referrer, boolean taskPerformer, boolean adjustsClaims, boolean selfBook, 
        boolean hospital, boolean billing, int bookingIntervalInMinutes, 
        ShapeIconParm iconParam, UserDBKey relatedUser, 
        DBManager manager) throws PersistenceException {

    // The class descriptor comes from the database of the name object, so name must not be null.
    // The name's index key is derived from it, and PRIMARY_CONTACT with the empty and null
    // arguments fills the contact fields that EntityP expects.
    super(getClass(name.getMtDatabase()), clinicKey, id, status, null, 
		EntityNameP.createNameIndexKey(name), "", address, emails, phoneNumbers, 
		defaultPhone, "", null, null, null, null, EntityP.PRIMARY_CONTACT, manager);

	// The create permission is scoped to the default location's key, or to null when no default
	// location is given.
	ClinicLocationDBKey locKey =
		(defaultLocation == null) ? null : defaultLocation.getDBKey();
	// Throws if the current access control context lacks "create" for this class at that location,
	// which stops the constructor before any resource fields are written.
	ItemPermission p = new ItemPermission(this.getClass().getName(), "create", locKey);
	AccessController.checkPermission(p);


  	// The type is set here and not in the private update, so only construction assigns it. It must
  	// come before any call to getDBKey or getTransient, which dereference it.
  	setType(type);
    // Passes the constructor's arguments to the shared private update. The status, phone, address,
    // email, icon and related-user arguments stop at the call above and never reach it.
    update(clinicKey, volume, defaultLoad, defaultLocation, otherLocations, licensingBodies,
      	taxID, nationalReferenceID, upin, clia, name, 
		designations, external, person,  bookable, 
		provider, orderer, superviser, referrer, taskPerformer, 
		adjustsClaims, selfBook, hospital, billing, bookingIntervalInMinutes, iconParam);
  }


  // REPLACEMENT CONSTRUCTOR
  // -----------------------

  public void update(ArchiveStatus status, EntityNameP name, 
        PhoneNumberP[] phoneNumbers, int defaultPhone, Address address, 
        EmailAddress[] emails, int volumeCapacity, int loadCapacity, 
        String designations, ClinicLocationP defaultLocation, 
        ClinicLocationP[] otherLocations, LicensingBodyP[] licensingBodies, TaxID taxID, 
		String nationalReferenceID, String upin, String CLIA, 
		boolean external, boolean person, boolean bookable, boolean provider, 
        boolean orderingPro, boolean supervisingPro, boolean referringPro, boolean taskPerformer, 
        boolean adjustsClaims, boolean isSelfBook, boolean isHospital, 
        boolean isBilling, 
        int bookingIntervalInMinutes, ShapeIconParm iconParam, DBManager manager)
      throws PersistenceException {

	// The update permission is checked against this object itself, so the permission logic can ask
	// isRelated about the caller's principals.
	ItemPermission p = new ItemPermission(this.getClass().getName(), "update", this);
	AccessController.checkPermission(p);

    // Refreshes the common entity fields first, with the same fixed contact arguments that the
    // constructor passes.
    super.update(status, null, EntityNameP.createNameIndexKey(name), "", address, emails, 
		phoneNumbers, defaultPhone, "", null, null, null, null, 
        EntityP.PRIMARY_CONTACT, manager);
    // The clinic key comes from the stored object, so an update cannot move a resource to another
    // clinic, and the type is not an argument.
    update(getClinicKey(), volumeCapacity, loadCapacity, defaultLocation, otherLocations, 
      licensingBodies, taxID, nationalReferenceID, upin, CLIA,
      name, designations, external, person, bookable, provider, orderingPro, 
      supervisingPro,referringPro, taskPerformer, adjustsClaims, 
      isSelfBook, isHospital, isBilling, 
      bookingIntervalInMinutes, iconParam);
  }

  /* Internal update */
  private void update(ClinicDBKey clinicKey, int volumeCapacity, int loadCapacity, 
        ClinicLocationP location, ClinicLocationP[] otherLocations, 
        LicensingBodyP[] licensingBodies, TaxID taxID, String nationalReferenceID, 
        String upin, String clia, EntityNameP name, 
        String designations, boolean external, boolean person, 
        boolean bookable, boolean provider, boolean orderer, boolean superviser, 
        boolean referrer, boolean taskPerformer, boolean adjustsClaims, 
        boolean isSelfBook, boolean isHospital, boolean isBilling,   
        int bookingIntervalInMinutes, ShapeIconParm iconParm) {
    // Volume and load capacity are overwritten on every call. The daily load capacity is left
    // alone.
    setCapacity(volumeCapacity);
    setLoadCapacity(loadCapacity);
    // A null location clears the default location, while null arrays for other locations and
    // licensing bodies below keep the stored lists. Passing null therefore means "none" in one
    // case and "unchanged" in the other.
    if (location == null) {
      clearDefaultLocation();
    } else {
      setDefaultLocation(location);
    }
    if (otherLocations != null) {
      setOtherClinicLocations(otherLocations);
    }
    if (licensingBodies != null) {
      setLicensingBodies(licensingBodies);
    }

    // With a null tax id, an existing TaxIdP link is cleared. With a value, the existing TaxIdP is
    // reused or a new one is created in this clinic, and then update copies the values into it.
    if (taxID == null) {
      if (getTaxID() != null) {
        clearTaxID();
      }
    } else {
      if (getTaxID() == null) {
        setTaxID(new TaxIdP(getMtDatabase(), clinicKey));
      }
      getTaxID().update(taxID);
    }

    // The identifier strings are normalised so that an empty input is stored as null. getTransient
    // reverses this with nullToEmpty.
    setNationalReferenceID(ConvertPersistent.emptyToNull(nationalReferenceID));
    setUPIN(ConvertPersistent.emptyToNull(upin));
    setCLIA(ConvertPersistent.emptyToNull(clia));
	// The previous name object is deleted before the new one is linked, so each update leaves only
	// the newly passed EntityNameP attached.
	if (getEntityName()!=null) {
      getEntityName().delete();
	}
    setEntityName(name);
    setDesignations(ConvertPersistent.emptyToNull(designations));
    setExternal(external);
    setPerson(person);
    setBookable(bookable);
    setProvider(provider);
    setOrderer(orderer);
    setSuperviser(superviser);
    setReferrer(referrer);
    setTaskPerformer(taskPerformer);
    setAdjustsClaims(adjustsClaims);
    setSelfBook(isSelfBook);
    setHospital(isHospital);
    setBilling(isBilling);
    setBookingIntervalInMinutes(bookingIntervalInMinutes);
    // Reset unconditionally. No argument of create or update can turn this flag on.
    setInhouseProfessional(false); 
    // The icon is replaced by a new ShapeIconParmP on every update with a non-null parameter. A
    // null parameter clears it.
    if (iconParm == null) {
      clearIconParm();
    } else {
      setIconParm(new ShapeIconParmP(getMtDatabase(), getClinicKey(), iconParm));
    }
  }


  // UPDATE
  // ------
  public void updateRelatedUser(UserDBKey relatedUserKey) {
    // A null key is stored as -1, the value that getRelatedUserKey reads as no user.
    if (relatedUserKey == null) {
      setRelatedUserID(-1);
    } else {
      setRelatedUserID(relatedUserKey.getID());
    }
  }


  // DELETE
  // ------
  public void delete(DBManager manager) throws PersistenceException {

	// Checks the permission first, then refuses for each blocking relationship, and only when all
	// checks pass deletes the owned objects and the resource itself. Any refusal therefore leaves
	// the resource and its dependents unchanged.
	ItemPermission p = new ItemPermission(this.getClass().getName(), "delete", this);
	AccessController.checkPermission(p);

    UserDBKey userKey = getRelatedUserKey();
    // A linked user blocks deletion. The refusal carries a ResourceMessage with that user's key
    // inside a RequestResponse.
    if (userKey != null) {
      IResponseMessage msgDetail = new ResourceMessage(1, userKey);
      RequestResponse response = new RequestResponse(msgDetail);
      throw new PersistenceException(response);
    }
    
    // Each blocker reports only the first related object found, so a caller fixing dependents one
    // by one may get a new error per attempt. Appointments are reported by their transient form,
    // and most other dependents by their DBKey.
    if (getAppointmentsSize() > 0) {
      AppointmentP appointment = getAppointments()[0];
      throw new PersistenceException(appointment.getTransient(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getAppointmentTypesSize() > 0) {
      AppointmentTypeP type = getAppointmentTypes()[0];
      throw new PersistenceException(type.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getProfessionalForSize() > 0) {
      PatientP patient = getProfessionalFor()[0];
      throw new PersistenceException(patient.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getPhysicianResourceForSize() > 0) {
      PatientP patient = getPhysicianResourceFor()[0];
      throw new PersistenceException(patient.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getSpecialistResourceForSize() > 0) {
      PatientP patient = getSpecialistResourceFor()[0];
      throw new PersistenceException(patient.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getReferringResourceForSize() > 0) {
      TreatmentPlanP plan = getReferringResourceFor()[0];
      throw new PersistenceException(plan.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    if (getOrderingResourceForSize() > 0) {
      TreatmentPlanP plan = getOrderingResourceFor()[0];
      throw new PersistenceException(plan.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    // Alternate durations are reported with a text message naming the appointment type, not with a
    // key.
    if(getAlternateDurationsSize() > 0){
    	AlternateDurationP ad = getAlternateDurations()[0];
    	throw new PersistenceException(
    			"Alternate duration for service type: "+ad.getAppointmentType().getName(), 
    	        PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    
    if(getRequestedWorkOrdersSize() > 0){
    	WorkOrderP wo = getRequestedWorkOrders()[0];
    	throw new PersistenceException(wo.getTransientKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    
    if(getSponsoredTasksSize() > 0){
    	TaskP task = getSponsoredTasks()[0];
    	throw new PersistenceException(task.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }
    
	if ( getTreatmentPlansSize() > 0) {
		TreatmentPlanP plan = getTreatmentPlans()[0];
    	throw new PersistenceException(plan.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
	}
	
	if ( getChargeTransSize() > 0) {
		DBKey key = getChargeTrans()[0].getDBKey();
		throw new PersistenceException(key, PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
	}
	
    if (getTechnicianResourceForSize() > 0) {
      TaskP task = getTechnicianResourceFor()[0];
      throw new PersistenceException(task.getDBKey(), PersistenceException.OBJECT_CAN_NOT_BE_DELETED);
    }

    // From here on, the objects owned by the resource (tax id, name, funder and e-agent
    // identifiers) are deleted before the entity part and the object itself.
    if (getTaxID() != null) {
      getTaxID().delete();
    }
	if ( getEntityName()!=null) {
      getEntityName().delete();
	}
    deleteFunderAssignedIDs();
    deleteEAgentAssignedIDs();
    // Entity-level cleanup runs next, and remove then deletes this object from the database.
    super.delete(manager);


    remove();
  }


  // DELETE
  // ------
  public void deleteFunderAssignedIDs() {
    // Takes a snapshot array and deletes its entries starting from the last one.
    if (getFunderAssignedIDsSize() > 0) {
      FunderAssignedResourceIdP[] ids = getFunderAssignedIDs();
      for (int i = ids.length - 1; i >= 0; i--) {
        ids[i].delete();
      }
    }
  }


  // DELETE
  // ------
  public void deleteEAgentAssignedIDs() {
    // Same pattern as deleteFunderAssignedIDs: a snapshot array is walked from the end and each
    // entry is deleted.
    if (getEAgentAssignedIDsSize() > 0) {
      EAgentAssignedResourceIdP[] ids = getEAgentAssignedIDs();
      for (int i = ids.length - 1; i >= 0; i--) {
        ids[i].delete();
      }
    }
  }


  // ACCESSORS
  // ---------

  public Resource getTransientKey() {
	  // Returns the full Resource value object, the same object that getTransient builds.
	  return getTransient();
  }

  public Resource getTransient() {
    // Builds a Resource from stored data. The type and the entity name must be present, because
    // both are dereferenced without a null check. The default location, tax id and icon may be
    // absent and then become null.
    ResourceTypeDBKey typeKey = getType().getDBKey();
	ClinicLocationP defaultLoc = getDefaultLocation();
    ClinicLocationDBKey locationKey = 
		defaultLoc == null ? null : defaultLoc.getClinicLocationDBKey();
    ClinicLocationDBKey[] otherClinicLocationKey = getTransientOtherLocationIDs();
    LicensingBodyDBKey[] licensingBodies = getTransientLicensingBodies();
    int volumeCapacity = getCapacity();
    int loadCapacity = getLoadCapacity();
    FunderAssignedResourceID[] funderRefIDs = getTransientFunderReferenceIDs();
    EAgentAssignedResourceID[] eAgentRefIDs = getTransientEAgentReferenceIDs();
    TaxID taxID = getTransientTaxID();
    ArchiveStatus status = getTransientArchiveStatus();
    // Phone numbers are converted in bulk by the PhoneNumberP helper, while address and emails
    // come from EntityP.
    PhoneNumber[] phoneNumbers = PhoneNumberP.getTransient(getPhoneNumbers());
    Address address = getTransientAddress();
    EmailAddress[] emails = getTransientEmailAddresses();
    boolean external = getExternal();
    boolean person = getPerson();
    boolean bookable = getBookable();
    boolean provider = getProvider();
    boolean orderingPro = getOrderer();
    boolean supervisingPro = getSuperviser();
    boolean referringPro = getReferrer();
    boolean taskPerformer = getTaskPerformer();
    boolean adjustsClaims = getAdjustsClaims();
    boolean selfBook = getSelfBook();
    boolean hospital = getHospital();
    boolean billing = getBilling();
    int bookingInterval = getBookingIntervalInMinutes();
    EntityName name = getEntityName().getTransient();
    IconParmP iconParmP = getIconParm();

	// The icon is optional: a missing IconParmP gives a null ShapeIconParm.
	ShapeIconParm iconParm = iconParmP == null ? null : iconParmP.getTransient();

    // Each rate schedule is exported through its extended key, cast to
    // CompensationRateScheduleExtendedDBKey. The output array has the same length and order as the
    // relationship.
    CompensationRateScheduleP[] rateSchedules = getCompensationRateSchedules();
    CompensationRateScheduleExtendedDBKey[] rateScheduleKeys = 
          new CompensationRateScheduleExtendedDBKey[rateSchedules.length];
    for (int i=0; i<rateScheduleKeys.length; i++) {
      rateScheduleKeys[i] = 
          (CompensationRateScheduleExtendedDBKey)rateSchedules[i].getExtendedKey();
    }
    
    // Nullable string attributes go out as empty strings. isBookingIntervalSet is passed next to
    // the raw interval so that receivers can tell a resource-level interval from the location
    // fallback.
    Resource transientObject = new Resource(getId(), status, phoneNumbers, address,
        emails, typeKey, name, volumeCapacity, loadCapacity,
        ConvertPersistent.nullToEmpty(getDesignations()), 
        locationKey, otherClinicLocationKey, licensingBodies, funderRefIDs, 
        eAgentRefIDs, taxID, ConvertPersistent.nullToEmpty(getNationalReferenceID()),
		ConvertPersistent.nullToEmpty(getUPIN()), 
		ConvertPersistent.nullToEmpty(getCLIA()),
		external, person, bookable, provider, orderingPro, supervisingPro, 
		referringPro, taskPerformer, adjustsClaims, 
		selfBook, hospital, billing, bookingInterval, isBookingIntervalSet(),
		rateScheduleKeys, getCreationTimeDate(), getLastChangeTimeDate(),
		getRelatedUserKey());

    // Set after construction because the Resource constructor takes no icon argument.
    transientObject.setIconParam(iconParm); 
    return transientObject;
  }

  public PersistentObject getTransientObject() {
    return getTransient();
  }

  /**
   * The key combines the id, the transient name and the type key, so both the name and the type
   * must be set.
   */
  public ResourceDBKey getDBKey() {
    return new ResourceDBKey(getId(), getEntityName().getTransient(), getType().getDBKey());
  }
  
  public IDBKey getKey() {
	  return getDBKey();
  }

  /**
   * Extends the basic key with the address province and one phone number: the default phone if
   * there is one, otherwise the first stored phone, otherwise null.
   */
  public IDBKey getExtendedKey() {
    String prov = getTransientAddress().getProvince();
    PhoneNumberP phoneP = getDefaultPhone();
    PhoneNumber phone = null;
    if (phoneP == null) {
      if (getPhoneNumbersSize() > 0) {
        phoneP = getPhoneNumbers()[0];
        phone = phoneP.getTransient();
      }
    } else {
      phone = phoneP.getTransient();
    }
    return new ResourceExtendedDBKey(
		getId(), getEntityName().getTransient(), getType().getDBKey(), prov, 
        phone);
  }

  /**
   * The entity key of a resource is its ResourceDBKey.
   */
  public EntityDBKey getEntityDBKey() {
    return getDBKey();
  }

  /**
   * The location of a resource is taken to be its default location, which may be null.
   */
  public ClinicLocationP getClinicLocation() {
    return getDefaultLocation();
  }

  /**
   * Converts other locations to their keys, keeping the relationship order. An empty list gives an
   * empty array.
   */
  private ClinicLocationDBKey[] getTransientOtherLocationIDs() {
    ClinicLocationP[] clinicLocationP = getOtherClinicLocations();
    ClinicLocationDBKey[] clinicLocationDB =
            new ClinicLocationDBKey[clinicLocationP.length];
    for (int i = 0; i < clinicLocationP.length; i++) {
      clinicLocationDB[i] = clinicLocationP[i].getClinicLocationDBKey();
    }
    return clinicLocationDB;
  }

  /**
   * Converts licensing bodies to their DBKeys in relationship order.
   */
  private LicensingBodyDBKey[] getTransientLicensingBodies() {
    LicensingBodyP[] licensingBodiesP = getLicensingBodies();
    LicensingBodyDBKey[] keys = new LicensingBodyDBKey[licensingBodiesP.length];
    for (int i = 0; i < licensingBodiesP.length; i++) {
      keys[i] = licensingBodiesP[i].getDBKey();
    }
    return keys;
  }


  /**
   * Each funder identifier is exported in its assignee-side transient form and cast to
   * FunderAssignedResourceID.
   */
  private FunderAssignedResourceID[] getTransientFunderReferenceIDs() {
    FunderAssignedResourceIdP[] refIDsP = getFunderAssignedIDs();
    FunderAssignedResourceID[] refIDs =
            new FunderAssignedResourceID[refIDsP.length];
    for (int i = 0; i < refIDsP.length; i++) {
      refIDs[i] = (FunderAssignedResourceID)refIDsP[i].
        getTransientForAssignee();
    }
    return refIDs;
  }


  /**
   * Returns the entry whose funder equals the given funder. Failing that, it returns the
   * default-valued entry that comes first in the list, because the backward loop overwrites
   * defaultID on each match. For [A(default), B(funder Y), C(default)] and a funder W, the loop
   * visits C, then B, then A, and returns A. A null funder gives null at once.
   */
  private FunderAssignedResourceIdP getFunderAssignedID(FunderP funder) {
    if (funder == null) {
      return null;
    }
    FunderAssignedResourceIdP[] refIDsP = getFunderAssignedIDs();
    FunderAssignedResourceIdP defaultID = null;
    for (int i = refIDsP.length - 1; i >= 0; i--) {
      FunderAssignedResourceIdP next = refIDsP[i];
      if (next.getFunder().equals(funder)) {
        return next;
      }
      if ( next.isReferenceIDDefaultValue() ) {
        defaultID = next;
      }
    }
    return defaultID;
  }


  /**
   * Same selection rule as getFunderAssignedID, applied to e-agent identifiers: an exact e-agent
   * match wins, otherwise the earliest default-valued entry, otherwise null.
   */
  private EAgentAssignedResourceIdP getEAgentAssignedID(EAgentP eAgent) {
    if (eAgent == null) {
      return null;
    }
    EAgentAssignedResourceIdP[] refIDsP = getEAgentAssignedIDs();
    EAgentAssignedResourceIdP defaultID = null;
    for (int i = refIDsP.length - 1; i >= 0; i--) {
      EAgentAssignedResourceIdP next = refIDsP[i];
      if (next.getEAgent().equals(eAgent)) {
        return next;
      }
      if ( next.isReferenceIDDefaultValue() ) {
        defaultID = next;
      }
    }
    return defaultID;
  }


  /**
   * Exports e-agent identifiers in assignee form, keeping the relationship order.
   */
  private EAgentAssignedResourceID[] getTransientEAgentReferenceIDs() {
    EAgentAssignedResourceIdP[] refIDsP = getEAgentAssignedIDs();
    EAgentAssignedResourceID[] refIDs =
            new EAgentAssignedResourceID[refIDsP.length];
    for (int i = 0; i < refIDsP.length; i++) {
      refIDs[i] = (EAgentAssignedResourceID)refIDsP[i].
        getTransientForAssignee();
    }
    return refIDs;
  }


  /**
   * A missing TaxIdP becomes a null TaxID.
   */
  private TaxID getTransientTaxID() {
    TaxIdP taxIdP = getTaxID();
	return taxIdP==null ? null : taxIdP.getTransient();
  }


  // BILLING UTILITY ROUTINES
  // ------------------------

  public String getBillingBestReferenceID(FunderP funder, EAgentP eAgent) {

    // Precedence is: an e-agent identifier (exact match or default), then a funder identifier,
    // then the national reference id, then "". A null eAgent skips straight to the funder lookup,
    // and with both arguments null the result is the national id or "".
    EAgentAssignedResourceIdP eAgentAssignedID = getEAgentAssignedID(eAgent);
    if (eAgentAssignedID == null) {
      FunderAssignedResourceIdP funderAssignedID = getFunderAssignedID(funder);
      return (funderAssignedID == null) ?
          ((getNationalReferenceID() == null) ? "" : getNationalReferenceID()) :
          funderAssignedID.getReferenceID();
    } else {
      return eAgentAssignedID.getReferenceID();
    }
  }


  // BOOKING UTILITY ROUTINES
  // ------------------------

  public boolean isAvailable(GregorianCalendar requiredStart, 
      int durationInMinutes, int load, boolean forSelfBooking, ClinicLocationP location,
	  ClinicP clinic, 
	  AppointmentTypeP apptType) {
    // The schedule check runs first, and the appointment scan runs only when it passes. Both must
    // pass.
    if (!isAvailableInSchedule(
          requiredStart, durationInMinutes, forSelfBooking, location, clinic, apptType)) {
      return false;
    }
    return hasAvailableAppointmentCapacity(requiredStart, durationInMinutes, load, location);
  }

  /*
   * Checks if resource is available based on the schedules in
   * ScheduleTimeRevision
   */
  private boolean isAvailableInSchedule(GregorianCalendar requiredStart, 
      int durationInMinutes, boolean forSelfBooking, ClinicLocationP location,
	  ClinicP clinic, 
	  AppointmentTypeP apptType) {

    // Gives the same early rejection as nextAvailableTime when self-booking is requested but the
    // resource does not allow it.
    if (forSelfBooking && (!getSelfBook())) {
      return false;
    }
    // Ensure that resource is available in base time
    int startMinute =
        requiredStart.get(GregorianCalendar.MINUTE) +
        requiredStart.get(GregorianCalendar.HOUR_OF_DAY) * 60;

	// The start must fall on the grid anchored at the location's base booking time. For example,
	// with a base of 480 (08:00) and an interval of 15, a start at 09:30 gives 570 - 480 = 90, a
	// multiple of 15, so it passes. A start at 09:37 gives 97, and 97/15*15 = 90 differs from 97,
	// so it fails. A start before the base time fails outright.
	int baseBookingTime = location.getBaseBookingTimeInMinutes();
	int bookingInterval = isBookingIntervalSet() ? 
		getBookingIntervalInMinutes() : location.getBookingIntervalInMinutes();

	int baseStartTime = (startMinute - baseBookingTime);
    if (startMinute < baseBookingTime) {
      return false;
    }

	if (baseStartTime/bookingInterval*bookingInterval!=baseStartTime) {
	  return false;
    }


    // take that list of ScheduleTimeRevisionP which impact our start time and duration
    // highest sched.prior wins
    ArrayList<ScheduleTimeRevisionP> affectingRevisions = 
        new ArrayList<ScheduleTimeRevisionP>(10);
    // Collects the revisions that touch any part of the requested window once. The per-slice loop
    // below then only needs to filter this shorter list.
    for (ScheduleTimeRevisionP next : getScheduleTimeRevisionsList()) {
      if (next.affects(requiredStart, durationInMinutes, location, this)) {
        affectingRevisions.add(next);
      }
    }

    // When the duration equals one interval, the window is a single slot and the collected
    // revisions decide it directly.
    if (bookingInterval == durationInMinutes) {
      return isAvailableTimeSlot(
          affectingRevisions, location, forSelfBooking, apptType);
    }
    // Perf: Lots of cloning here.
    GregorianCalendar tempCal = (GregorianCalendar) requiredStart.clone();
    // tempCal is moved forward one interval per slice while requiredStart stays untouched. For 45
    // minutes at 15-minute steps, the slices start at +0, +15 and +30, and every slice must be
    // available. A 40-minute request also gives three slices, the last one reaching +45.
    tempCal.setTime(requiredStart.getTime());
    ArrayList<ScheduleTimeRevisionP> tempList = new ArrayList<ScheduleTimeRevisionP>();
    for (int time = 0; time < durationInMinutes; time += bookingInterval) {
      tempList.clear();
      for (ScheduleTimeRevisionP next : affectingRevisions) {
        if (next.affects(tempCal, bookingInterval, location, this)) {
          tempList.add(next);
        }
      }
      if (!isAvailableTimeSlot(tempList, location, forSelfBooking, apptType)) {
        return false;
      }
      tempCal.add(Calendar.MINUTE, bookingInterval);
    }
    return true;
  }


  /*
   * Examine a list of ScheduleTimeRevisions that affect an interval of time,
   * solve conflicts (highest priority wins) and determine if available.
   */
  private boolean isAvailableTimeSlot(ArrayList<ScheduleTimeRevisionP> revisions, 
        ClinicLocationP location, boolean isForSelfBooking, 
		AppointmentTypeP apptType) {

	// No revision means no schedule covers the slot, so the slot counts as unavailable.
	// Availability must be granted explicitly by a revision.
	if (revisions.size() == 0) {
	  return false;
	}

    // Only the single winning revision is examined. Lower-priority revisions cannot add or remove
    // availability.
    ScheduleTimeRevisionP revision = ScheduleTimeRevisionP.getHighestPriorityRevision(revisions);

	if (isForSelfBooking && !revision.getSelfBookAvailable()) {
	  return false;
	}

	if(apptType==null) {
	// Without an appt type, the revision must carry no appt type restriction
		if (!revision.isAvailableFor(null)) {
			return false;
		}
	}
	else if(!revision.isAvailableFor(apptType))  {
      return false;
	}

    // A winning revision that grants availability binds the resource to one place: its temporary
    // location when set, otherwise the resource's default location. A resource with neither cannot
    // be available.
    if (revision.getSetsAvailable()) {
      if (revision.getTempLocation() == null) {
		if (getDefaultLocation()==null) {
		  return false;
		}
		return getDefaultLocation().equals(location);
      }
      return revision.getTempLocation().equals(location);
    }
    // When the winning revision does not grant availability, the else branch below returns false.
    if (revision.getSetsAvailable()) {
      if (!revision.getTempLocation().equals(location)) {
        return false;
      }
    } else {
      return false;
    }
	return true;
  }


    /*
     * Checks against other appointments and their counts within the constraints
     * of resource capacity and load.
     */
  private boolean hasAvailableAppointmentCapacity(GregorianCalendar requiredStart, 
      int durationInMinutes, int load, ClinicLocationP location) {

    // The appointment scan is limited to appointments of the clinic that start between the start
    // of the requested day and the start of the next day.
    DayID id = new DayID(requiredStart);
    long dayStartTime = id.toLong();
    long dayEndTime = Time.advanceOneDay(dayStartTime);

    boolean stillAvailable = true;
    int volumeCapacity = getCapacity();
    // Sets the load left for existing appointments. With a load capacity of 100 and a requested
    // load of 30, existing loadings may total at most 70 in any interval.
    int loadCapacity = getLoadCapacity() - load;

	int bookingInterval = isBookingIntervalSet() ? 
		getBookingIntervalInMinutes() : location.getBookingIntervalInMinutes();
    // Start times are in milliseconds and durations in minutes, so the interval is converted for
    // the per-slot offsets. numberOfBookingIntervalsNeeded rounds up: 40 minutes at 15 gives 3
    // slots.
    int bookingIntervalMS = bookingInterval * 60000; 
	int numberOfBookingIntervalsNeeded = (int) Math.ceil((float) durationInMinutes / bookingInterval);
	int[] apptCountForIntervals = new int[numberOfBookingIntervalsNeeded];
	int[] apptLoadForIntervals = new int[numberOfBookingIntervalsNeeded];
	for (int i = 0 ; i < numberOfBookingIntervalsNeeded; i++) {
	  apptCountForIntervals[i] = 0;
	}

    MtObjectIterator<AppointmentP> appointments = AppointmentP.startTimeIterator(
        		getMtDatabase(), getClinicKey(), dayStartTime, dayEndTime);

	// The loop stops at the first slot found to be full, and the iterator is closed after the
	// loop.
	long requiredStartTime = requiredStart.getTime().getTime();
	while (appointments.hasNext() && stillAvailable) {
	  AppointmentP next = appointments.next();
	  // Appointments with a never-happened status do not count against capacity.
	  if (next.isNeverHappenedStatus()) {
		continue;
	  }

      long startTime = next.getStartTime(); 
      int duration = next.getDuration();
      // if the appointment overlaps the requested interval and uses this resource,
      // count it against capacity and load for each booking interval it overlaps
      if (Time.overlaps(startTime, duration, requiredStartTime, durationInMinutes)) {
        // Counts an appointment only if this resource is among its resources. resourceFound stops
        // the scan after the first match, so an appointment listing the resource twice is counted
        // once.
        ResourceP[] resources = next.getResources();
        boolean resourceFound = false;
        for (int i = resources.length - 1; i >= 0 && !resourceFound; i--) {
          if (resources[i].equals(this)) {
        // Each slot j starts at requiredStartTime plus j intervals. For a 10:00 request with three
        // 15-minute slots, an appointment from 10:15 to 10:45 overlaps slots 1 and 2 and raises
        // their count and load.
        for (int j = numberOfBookingIntervalsNeeded - 1; j >= 0 && stillAvailable; j--) {
              
          // If there is overlap in this slot, increment appointment count
          if ( Time.overlaps(requiredStartTime + j * bookingIntervalMS, 
                             bookingInterval, startTime, duration) ) {
                apptCountForIntervals[j]++;
                // The count must stay below the volume capacity and the load at or below the
                // remaining load capacity. Failing either makes the whole request unavailable.
                stillAvailable = apptCountForIntervals[j] < volumeCapacity;
                apptLoadForIntervals[j] += next.getType().getLoading();
            stillAvailable = 	stillAvailable && apptLoadForIntervals[j] <= loadCapacity;		
              }
            }
            resourceFound = true;
          }
        }
      }
    }
    appointments.close();
    return stillAvailable;
  }

  public GregorianCalendar nextAvailableTime(
        GregorianCalendar startTime, 
        int durationInMinutes, 
        boolean forSelfBook,
        int load, 
        ClinicLocationP location,
		ClinicP clinicP,
		AppointmentTypeP apptType) {

    // Returns null at once when self-booking is requested but the resource does not allow it.
    if (forSelfBook && (!getSelfBook())) return null;
    // Search a year ahead (a week for self booking) before giving up.
    GregorianCalendar endTime = (GregorianCalendar)startTime.clone();
    if (!forSelfBook) {
      endTime.add(GregorianCalendar.YEAR,1);
    }
    else {
      endTime.add(GregorianCalendar.DATE,7);
    }

    // Delegates with the computed end time. The search stops before that bound.
    return nextAvailableTime(startTime, endTime, durationInMinutes, forSelfBook, load, location,
	  clinicP, apptType);
  }

  public GregorianCalendar nextAvailableTime(GregorianCalendar startTime, 
        GregorianCalendar endTime, 
        int durationInMinutes, 
        boolean forSelfBook,
        int load, 
        ClinicLocationP location,
		ClinicP clinicP,
		AppointmentTypeP apptType) {
    
    // Repeats the self-booking guard, because this overload can be called directly.
    if (forSelfBook && (!getSelfBook())) return null;
    Date endDate = endTime.getTime();
    boolean found = false;
    GregorianCalendar nextTime = new GregorianCalendar();
    nextTime.setTime(startTime.getTime());

	// Candidates step from startTime by the largest interval dividing both the location's and the
	// resource's booking intervals, so no start on the resource's grid is skipped. startTime should
	// already lie on one of the two grids, or every probe fails the grid check.
	int bookingInterval = location.getBookingIntervalInMinutes();
	if (isBookingIntervalSet()) {
	  // Example: a location interval of 15 and a resource interval of 20 give a gcd of 5, so every
	  // 5-minute start is probed and isAvailableInSchedule discards the ones off the resource
	  // grid.
	  bookingInterval = BigInteger.valueOf(bookingInterval).gcd(
		  BigInteger.valueOf(getBookingIntervalInMinutes())).intValue();
	}

	GregorianCalendar testTime = new GregorianCalendar();
    while (nextTime.getTime().before(endDate) && !found) {
      // testTime receives a copy of the candidate before nextTime advances. When the loop ends on
      // a hit, testTime therefore holds the time found, and the caller gets a calendar separate
      // from startTime.
      testTime.setTime(nextTime.getTime());
      found = isAvailable(testTime, durationInMinutes, load, forSelfBook, location, clinicP,
	  	apptType);
	  nextTime.add(GregorianCalendar.MINUTE, bookingInterval);
    }
    if (found) {
      return testTime;
    } else {
      return null;
    }
  }
	
  /**
   * Both known roles are satisfied when any UserPrincipal in the Subject has a user key equal to
   * this resource's related user. Any other role name gives false, and so does a resource with no
   * related user, because a principal's key is then compared with null.
   */
  public boolean isRelated(Subject principals, String roleName) {
	if ("represents".equals(roleName)) {
    	for (Iterator iterator = principals.getPrincipals(UserPrincipal.class).iterator() ; iterator.hasNext(); ) {
		    UserPrincipal p = (UserPrincipal)iterator.next();
		    if (p.getUserKey().equals(getRelatedUserKey())) {
				return true;
    		}
    	}
    }
    if ("soleProvider".equals(roleName)) { 
    	for (Iterator iterator = principals.getPrincipals(UserPrincipal.class).iterator() ; iterator.hasNext(); ) {
		    UserPrincipal p = (UserPrincipal)iterator.next();
		    if (p.getUserKey().equals(getRelatedUserKey())) {
				return true;
    		}
    	}
	}
    return false;
  }

  public boolean isLocatedAt(ClinicLocationDBKey clKey) {

	// A null location key is never matched.
	if (clKey==null) {
	  return false;
	}

	// External providers, claim adjusters and hospitals count as present at every location, before
	// any location list is looked at.
	if (getExternal() && getProvider()) {
	  return true;
	}

	if (getAdjustsClaims()) {
	  return true;
	}

	if (getHospital()) {
	  return true;
	}
	

	// Next, the default location and then each other location is compared with the requested key
	// by numeric id.
	ClinicLocationP location = getDefaultLocation();
	if (location!=null && location.getId()==clKey.getID()) {
		return true;
	}

	ClinicLocationP[]otherLocations = getOtherClinicLocations();
	if (otherLocations != null) {
	  for (int i = 0 ; i < otherLocations.length; i++) {
		if (otherLocations[i].getId()==clKey.getID()) {
			return true;
		}
	  }
	}


	// A resource with no default location and no other locations is treated as located everywhere.
	// Only a resource that lists locations, none of them the requested one, gives false.
	if (location==null
		&& (otherLocations==null || otherLocations.length==0)) {
		return true;
	}


	return false;
  }

  public GregorianCalendar prevAvailableTime(GregorianCalendar startTime, 
        int durationInMinutes, 
        int load, 
        ClinicLocationP location,
		ClinicP clinicP,
		AppointmentTypeP apptType) {

    // The lower bound is the current time, so the backward search never proposes a start in the
    // past.
    GregorianCalendar endTime = (GregorianCalendar) GregorianCalendar.getInstance();
    // The self-booking flag is always false on this path.
    return prevAvailableTime(startTime, endTime, durationInMinutes, load, location, clinicP,
	  apptType);
  }

  public UserDBKey getRelatedUserKey() {
    // Any negative stored id, including the -1 that updateRelatedUser writes, means no user.
    int userId = getRelatedUserID();
    if (userId < 0) {
      return null;
    } else {
      return new UserDBKey(userId);
    }
  }

  private GregorianCalendar prevAvailableTime(GregorianCalendar startTime, 
        GregorianCalendar endTime, 
        int durationInMinutes, 
        int load, 
        ClinicLocationP location,
		ClinicP clinicP,
		AppointmentTypeP apptType) {

    // Mirror of the forward search: it probes startTime, then earlier times, and continues while
    // the candidate is strictly after endDate, using the same gcd step.
    Date endDate = endTime.getTime();
    boolean found = false;
    GregorianCalendar nextTime = new GregorianCalendar();
    nextTime.setTime(startTime.getTime());
	// Same step as in nextAvailableTime, so no start on the resource's own grid is skipped.
	int bookingInterval = location.getBookingIntervalInMinutes();
	if (isBookingIntervalSet()) {
	  bookingInterval = BigInteger.valueOf(bookingInterval).gcd(
		  BigInteger.valueOf(getBookingIntervalInMinutes())).intValue();
	}
	GregorianCalendar testTime = new GregorianCalendar();
    while (nextTime.getTime().after(endDate) && !found) {
      testTime.setTime(nextTime.getTime());
      found = isAvailable(testTime, durationInMinutes, load, false, location, clinicP,
	  	apptType);
      // Steps backwards by the same gcd step. As in the forward search, testTime keeps the last
      // probed time, so on success it holds the available start.
      nextTime.add(GregorianCalendar.MINUTE, bookingInterval*(-1));
    }
    if (found) {
      return testTime;
    } else {
      return null;
    }
  }

  public boolean isBookingIntervalSet() {
	// Only a strictly positive resource interval overrides the location's interval.
	if (getBookingIntervalInMinutes() > 0 ) {
	  return true;
	}else {
	  return false;
	}	
  }


   /**
    * Finds the times this resource is available for self booking in the
    * given range, compressed into continuous time slots.
    *
    * @param clinicP
    * @param startDayDateTime
    * @param endDayDateTime
    * @param locationP
    * @return the resource key with one or more no gap intervals
    * @throws PersistenceException
    */
  public ResourceTimeSlot getScheduleSharingAvailableTimes(ClinicP clinicP, 
		DayDateTime startDayDateTime, DayDateTime endDayDateTime, 
		ClinicLocationP locationP) throws PersistenceException {

	// The resource interval wins when set, otherwise the location's interval is used, as in the
	// other booking paths.
	int bookingIntervalInMinutes = isBookingIntervalSet() ? 
		getBookingIntervalInMinutes() : 
		locationP.getBookingIntervalInMinutes();

    // A requested start in the past is moved to the current time.
    GregorianCalendar now = DayDateTime.toCalendar(new DayDateTime(new Date()));
	GregorianCalendar startCal = DayDateTime.toCalendar(startDayDateTime);
    startCal = startCal.before(now) ? now : startCal;
	Time startTime = DayDateTime.toDayDateTime(startCal).getTime();

    // Only hour and minute are taken from the aligned time, so the date of startCal is kept while
    // its time of day moves onto the location's grid.
    Time adjustedStartTime = locationP.
          adjustTimetoBookingInterval(startTime,bookingIntervalInMinutes);
    startCal.set(Calendar.HOUR_OF_DAY,adjustedStartTime.getHour());    
    startCal.set(Calendar.MINUTE, adjustedStartTime.getMinute());

	GregorianCalendar endCal = DayDateTime.toCalendar(endDayDateTime);
	DayDateTime endDayTime = DayDateTime.toDayDateTime(endCal);
	// The end is aligned to the same grid, then turned back into a calendar.
	Time adjustedEndTime = locationP.
		adjustTimetoBookingInterval(endDayTime.getTime(),
			bookingIntervalInMinutes);

    endDayTime.setTime(adjustedEndTime);
	endCal = DayDateTime.toCalendar(endDayTime);
    
	System.currentTimeMillis();

    List<TimeSlot> results = new ArrayList<TimeSlot>(); 

    // The search counters are reset for this call. findAvailableTimes increments mDepthCount on
    // every entry and never decrements it, so mDepthCount is a call count per segment and
    // mMaxDepthCount keeps the largest one.
    mIsAvailCallCount = 0;
    mMaxDepthCount = 0;

    // A range crossing midnight is cut into day segments. For Monday 14:00 to Wednesday 10:00, the
    // segments are Monday 14:00 to Tuesday 00:00, then Tuesday 00:00 to Wednesday 00:00, then the
    // remainder from Wednesday 00:00 to 10:00.
    if (!DayDate.toDayDate(startCal).equals(DayDate.toDayDate(endCal))) {
      // we span more than one day
      GregorianCalendar endDayOneCal = (GregorianCalendar)startCal.clone();
      endDayOneCal.set(Calendar.HOUR_OF_DAY, 0);
      endDayOneCal.set(Calendar.MINUTE, 0);
      endDayOneCal.add(Calendar.DAY_OF_YEAR, 1);
      mDepthCount = 0;
      results.addAll(findAvailableTimes(startCal, endDayOneCal, 
          bookingIntervalInMinutes, locationP, clinicP));
      mMaxDepthCount = mDepthCount;
      GregorianCalendar nextStartCal = (GregorianCalendar) endDayOneCal.clone();
      GregorianCalendar nextEndCal = (GregorianCalendar) nextStartCal.clone();
      nextEndCal.add(Calendar.DAY_OF_YEAR, 1);
      // Loops over whole days while a full next day still ends at or before the end. A remainder
      // segment follows only when the last planned day end differs from the end calendar. An empty
      // remainder returns no slots.
      while (!nextEndCal.after(endCal)) {
        mDepthCount = 0;
        results.addAll(findAvailableTimes(nextStartCal, nextEndCal, 
            bookingIntervalInMinutes, locationP, clinicP));
        if (mMaxDepthCount < mDepthCount) {
          mMaxDepthCount = mDepthCount;
        }
        nextStartCal.add(Calendar.DAY_OF_YEAR, 1);
        nextEndCal.add(Calendar.DAY_OF_YEAR, 1);
      }
      if (!nextEndCal.equals(endCal)) {
        mDepthCount = 0;
        results.addAll(findAvailableTimes(nextStartCal, endCal, 
            bookingIntervalInMinutes, locationP, clinicP));
        if (mMaxDepthCount < mDepthCount) {
          mMaxDepthCount = mDepthCount;
        }
      }
    } else {
      // A same-day range needs no cutting and goes to the recursive search as a whole.
      mDepthCount = 0;
      results = findAvailableTimes(startCal, endCal, bookingIntervalInMinutes, 
          locationP, clinicP);
      mMaxDepthCount = mDepthCount;
    }

    // Slots from separate day segments are listed one after another without being merged across
    // segments.
    return new ResourceTimeSlot(
        getDBKey(), results.toArray(new TimeSlot[results.size()]));

  }

  /**
   * Probes every interval from startCal with a self-booking request of one interval, a fixed load
   * of 100 and no appointment type. Each hit becomes a one-interval slot, and compressSlots merges
   * neighbouring slots at the end.
   */
  private List<TimeSlot> findAvailableTimesSequentialSearch(
      GregorianCalendar startCal, GregorianCalendar endCal, 
      ClinicLocationP locationP, ClinicP clinicP, int bookingIntervalInMinutes) {

    List<TimeSlot> results = new ArrayList<TimeSlot>();
    GregorianCalendar nextStartCal = (GregorianCalendar)startCal.clone();

    while (nextStartCal.before(endCal)) {

      mIsAvailCallCount++;

      if (isAvailable(nextStartCal,bookingIntervalInMinutes, 100, true, locationP, clinicP,
	  	null)) {
        TimeSlot timeSlot = new TimeSlot(DayDateTime.toDayDateTime(nextStartCal),
            bookingIntervalInMinutes);
        results.add(timeSlot);
      }

      nextStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
      int timeInMinutes =
            nextStartCal.get(GregorianCalendar.HOUR_OF_DAY)*60 +
            nextStartCal.get(GregorianCalendar.MINUTE);
      // After a step lands before the location's base booking time, the minute field is set to the
      // base minutes and HOUR to 0. With lenient calendar fields, a base of 480 on hour 0 resolves
      // to 08:00 of that day.
      if (timeInMinutes < locationP.getBaseBookingTimeInMinutes()) {
        nextStartCal.set(GregorianCalendar.MINUTE,
              locationP.getBaseBookingTimeInMinutes());
        nextStartCal.set(GregorianCalendar.HOUR,0);
      }
    }

    List<TimeSlot> adjustedResultsOldMethod = 
      compressSlots(results, bookingIntervalInMinutes);

    return adjustedResultsOldMethod;

  }

  /**
   * Probe and recursion counters shared by the search methods of this instance.
   * getScheduleSharingAvailableTimes resets them, and they are written only by the methods around
   * them.
   */
  int mIsAvailCallCount = 0;
  int mDepthCount = 0;
  int mMaxDepthCount = 0;

  /**
   * Method to find available times by splitting the search range.
   * @param startCal start of search range
   * @param endCal  end of search range
   * @param bookingIntervalInMinutes the booking interval to step by
   * @param locationP
   * @return list of slots in range available to schedule
   */
  private List<TimeSlot> findAvailableTimes(GregorianCalendar startCal, GregorianCalendar endCal, 
          int bookingIntervalInMinutes, ClinicLocationP locationP, ClinicP clinicP) {

    // Divide-and-conquer search for self-booking slots. A range whose first and last slots are
    // available and which is free as a whole becomes one slot. Otherwise the range is trimmed at
    // unavailable ends or split and searched again. Small same-day ranges fall back to the
    // sequential probe.
    List<TimeSlot> slotList = new ArrayList<TimeSlot>();
    mDepthCount++;

    GregorianCalendar adjustedEndCal;
    GregorianCalendar adjustedStartCal;

    // An empty or reversed range ends the recursion.
    if (!endCal.after(startCal)) {
      // we have no time range
      return slotList;
    }

    mIsAvailCallCount++;
    if (isAvailable(startCal,bookingIntervalInMinutes, 100, true, locationP, clinicP,
		null)) {
      // we have a time available.

      adjustedEndCal = (GregorianCalendar)endCal.clone();
      // Probes the last slot of the range, which starts one interval before the end.
      adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
      mIsAvailCallCount++;
      if (isAvailable(adjustedEndCal, bookingIntervalInMinutes, 100, true, locationP, clinicP,
	  	null)) {

        // Same-day case: the whole period is tested as one booking, and success yields a single
        // slot covering it.
        if (DayDate.toDayDate(startCal).equals(DayDate.toDayDate(endCal))) {
          Time startTime = Time.getTimeOfDay(startCal);
          Time endTime = Time.getTimeOfDay(endCal);
          int periodDuration = Time.calculateDifferenceInMinutes(
                startTime, endTime, true );


          mIsAvailCallCount++;
          if (isAvailable(startCal,periodDuration, 100, true, locationP, clinicP,
		  	null)) {
            slotList.add(new TimeSlot((GregorianCalendar)startCal.clone(),
			  	periodDuration));
          } else {
            // Ranges longer than 8 intervals are split at the midpoint, aligned to the location
            // grid, and each half is searched again. Shorter ones are probed slot by slot. For
            // example, 08:00 to 12:00 at 15 minutes is 16 intervals and splits at 10:00, and 08:00
            // to 10:00 is 8 intervals and is searched sequentially.
            if ((periodDuration / bookingIntervalInMinutes) > 8) {
              Time midTime = Time.calculateMidpoint(startTime, endTime);
              midTime = locationP.adjustTimetoBookingInterval(midTime,
                  bookingIntervalInMinutes);
              GregorianCalendar midCal = DayDateTime.toCalendar(
                  new DayDateTime(DayDate.toDayDate(startCal), midTime));

              List<TimeSlot> resultList = findAvailableTimes(startCal, midCal, 
                  bookingIntervalInMinutes, locationP, clinicP);
              slotList.addAll(resultList);
              resultList = findAvailableTimes(midCal, endCal, 
                    bookingIntervalInMinutes, locationP, clinicP);

              slotList.addAll(resultList);
            } else {
              List<TimeSlot> searchResults = findAvailableTimesSequentialSearch(
                  startCal, endCal, locationP, clinicP, bookingIntervalInMinutes);
              slotList.addAll(searchResults);
            }
          }
        } else {
          // Range spans more than one day.  Split it at a day midpoint.
          int diffDays = 
            DayDate.calculateDifferenceInDays(
                DayDate.toDayDate(startCal), DayDate.toDayDate(endCal));
          GregorianCalendar midCal = (GregorianCalendar)startCal.clone();
          // use midpoint of days...or just move one if there are less than two
          int midPoint = diffDays > 2 ? diffDays / 2 : 1;
          midCal.add(Calendar.DAY_OF_YEAR, midPoint);
          midCal.set(Calendar.HOUR_OF_DAY, 0);
          midCal.set(Calendar.MINUTE, 0);
          List<TimeSlot> resultList = findAvailableTimes(
              startCal, midCal, bookingIntervalInMinutes, locationP, clinicP);
          slotList.addAll(resultList);
          // start mid day at the booking start time
          midCal.set(Calendar.MINUTE, locationP.getBaseBookingTimeInMinutes());
          resultList = findAvailableTimes(
                 midCal, endCal, bookingIntervalInMinutes, locationP, clinicP);

          slotList.addAll(resultList);
        }

      } else {
        // The last slot is unavailable, so the end walks back one interval at a time until a slot
        // is available or the start is reached. It is then moved forward one interval, so the
        // range ends just after the last available slot, and the trimmed range is searched again.
        adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
        mIsAvailCallCount++;
        while (!isAvailable(adjustedEndCal,bookingIntervalInMinutes, 
              100, true, locationP, clinicP,
      null) && adjustedEndCal.after(startCal)) {
          adjustedEndCal.add(GregorianCalendar.MINUTE, -bookingIntervalInMinutes);
        }
        adjustedEndCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
        List<TimeSlot> list = findAvailableTimes(startCal, adjustedEndCal, 
              bookingIntervalInMinutes, locationP, clinicP);
        slotList.addAll(list);
      }

    } else {
      // The first slot is unavailable, so the start walks forward one interval at a time until a
      // slot is available or the end is reached. The shortened range is then searched again, and
      // it is empty when no slot was found.
      adjustedStartCal = (GregorianCalendar)startCal.clone();
      adjustedStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
      mIsAvailCallCount++;
      while (!isAvailable(adjustedStartCal,bookingIntervalInMinutes, 100, true, locationP, clinicP,
		null)
          && adjustedStartCal.before(endCal)) {
         adjustedStartCal.add(GregorianCalendar.MINUTE, bookingIntervalInMinutes);
      }
      List<TimeSlot> list = findAvailableTimes(adjustedStartCal, endCal, 
            bookingIntervalInMinutes, locationP, clinicP);
      slotList.addAll(list);
    }

    return slotList;
  
  }

  /**
   * Sorts the given list in place by start time, compresses it, and compares it with the second
   * list, first by size and then slot by slot. It reports the first mismatch through Debug and
   * returns nothing.
   */
  private void compareResults(List<TimeSlot> resultsNewMethod, 
      List<TimeSlot> resultsOldMethod, int bookingIntervalInMinutes) {

    Comparator<TimeSlot> comp = new Comparator<TimeSlot>() {
      public int compare(TimeSlot o1, TimeSlot o2) {
        return o1.getStartDayDateTime().compareTo(o2.getStartDayDateTime());
      }        
    };

    Collections.sort(resultsNewMethod, comp);
    List<TimeSlot> adjustedResultsNewMethod = compressSlots(resultsNewMethod, bookingIntervalInMinutes);

    if (adjustedResultsNewMethod.size() != resultsOldMethod.size()) {
      Debug.println("****************Size mismatch.  Old: "+resultsOldMethod.size()+
              "  New: "+adjustedResultsNewMethod.size()+"****************");
      return;
    }

    Collections.sort(resultsNewMethod, comp);
    Collections.sort(adjustedResultsNewMethod, comp);

    int size = resultsNewMethod.size();
    for (int i=0; i<size; i++) {
      if (!resultsOldMethod.get(i).equals(adjustedResultsNewMethod.get(i))) {
        Debug.println("****************Time Slot mismatch.  Old: "+
	  		resultsOldMethod.get(i)+"  New: "+adjustedResultsNewMethod.get(i)+
			"****************");
        return;
      }
    }
  }

  /**
   * Merges runs of back-to-back slots in one pass. Two slots join when the running slot's end time
   * matches the next slot's start time (compared with ==) and both fall on the same day. The input
   * must already be in start order. For example, 09:00–09:15, 09:15–09:30 and 10:00–10:15 become
   * 09:00–09:30 and 10:00–10:15. A list with fewer than two slots is copied as it is.
   */
  private List<TimeSlot> compressSlots(List<TimeSlot> list,  
      int bookingIntervalInMinutes) {
    // prepare new list
    int listSize = list.size();
    ArrayList<TimeSlot> newList = new ArrayList<TimeSlot>(listSize);
    if (listSize < 2) {
      newList.addAll(list);
      return newList;
    }

    TimeSlot compressingSlot = list.get(0);
    TimeSlot nextSlot;
    for (int iSlot = 1; iSlot < listSize; iSlot++) {
      nextSlot = list.get(iSlot);
      if (compressingSlot.getEndTime() == nextSlot.getStartTime() &&
          (compressingSlot.getStartDayDateTime().getDayDate().equals(
              nextSlot.getEndDayDateTime().getDayDate()))) {
        compressingSlot = new TimeSlot(compressingSlot.getStartDayDateTime(), 
            nextSlot.getEndDayDateTime());
      } else {
        newList.add(compressingSlot);
        compressingSlot = nextSlot;
      }
    }
    newList.add(compressingSlot);
    return newList;
  }

  public CompensationRateP findRate(ClinicLocationP locationP, 
        IChargeableTypeP chargeableTypeP) {
    // Uses the first schedule whose location equals locationP and returns that schedule's result
    // even when it is null, without trying later schedules. locationP must not be null, because
    // equals is called on it. With no schedule for the location, the result is null.
    for (CompensationRateScheduleP compRateScheduleP : getCompensationRateSchedules()) {
      if( locationP.equals(compRateScheduleP.getLocation())) {
        return compRateScheduleP.findRate(chargeableTypeP); 
      }
    }
    return null;
  }

  /**
   * These dated-balance hooks have empty bodies, so calling them on a resource changes nothing.
   */
  public void updateDatedBalances(AccountEntryTranP entry) {
  }

  public void updateDatedBalancesAddPaymentApp(PaymentAppP app) {
  }

  public void updateDatedBalancesRemovePaymentApp(PaymentAppP app) {
  }
}
