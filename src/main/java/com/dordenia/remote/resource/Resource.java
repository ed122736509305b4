/*
 * Holds one bookable or billable resource, person or organisation, as a serializable entity: its
 * name, type, capacities, locations, reference IDs and role flags. The long constructor fills
 * every field through the setters, and the no-argument constructor leaves them at defaults for
 * later setter calls. getName and getDBKey build values from the entity name on first use and
 * cache them in transient fields, which setEntityName clears. equals and hashCode compare the
 * identity, name, location, reference and most role fields, but not the booking, self-book,
 * hospital, compensation or related-user settings.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;

import java.util.Arrays;
import java.util.Date;

import javax.security.auth.Subject;

public class Resource extends Entity
implements INamed, IPermissibleItem
{
  static final long serialVersionUID = 0;

  private int mVolumeCapacity;
  private int mLoadCapacity;
  private ResourceTypeDBKey mTypeKey;
  /**
   * The location and licensing arrays are kept as the caller passed them, not copied, so later
   * changes to those arrays show up here and in equals and hashCode.
   */
  private ClinicLocationDBKey mDefaultLocationKey, mOtherLocationKeys[];
  private LicensingBodyDBKey mLicensingBodies[];
  private ShapeIconParm mIconParam;
  private String mAbbreviation;

  private FunderAssignedResourceID mFunderReferenceIDs[];
  private EAgentAssignedResourceID mEAgentReferenceIDs[];
  private TaxID mTaxID;
  private String mNationalReferenceID, mUPIN, mCLIA;
  /**
   * Role flags; isLocatedAt reads mExternal and mProvider, and equals and hashCode compare all of
   * these.
   */
  private boolean mExternal, mPerson, mBookable, mProvider, mOrders, mSupervises,
  mRefers, mTaskPerformer, mAdjustsClaims;
  private boolean selfBook;
  private boolean mHospital;
  private boolean mBilling;
  // stores the global booking interval for this resource, in minutes
  private int bookingInterval = 0;
  // whether bookingInterval has been set for this resource
  private boolean bookingIntervalSet;
  /**
   * getName, getPersonalName and isLocatedAt's callers through getName need this non-null;
   * toString is the only reader shown that tolerates null.
   */
  private EntityName mEntityName;
  private String mDesignations;
  private CompensationRateScheduleExtendedDBKey mCompensationRateScheduleKeys[];
  private UserDBKey mRelatedUser;
  /**
   * Transient, so after deserialization both caches are null and are rebuilt by getDBKey and
   * getName on first use.
   */
  private transient ResourceDBKey mDBKey = null;
  private transient String mName = null;


  /**
   * Assigns every field through its setter, so setEntityName also clears the cached name and key.
   * The icon parameter is not a constructor argument and stays null until setIconParam is called.
   */
  public Resource(int id, ArchiveStatus archiveStatus, PhoneNumber phoneNumbers[],
      Address address, EmailAddress emailAddresses[],
      ResourceTypeDBKey typeKey,
      EntityName eName,
      int volumeCapacity, int loadCapacity,
      String designations,
      ClinicLocationDBKey defaultLocationKey,
      ClinicLocationDBKey[] otherLocationKeys,
      LicensingBodyDBKey[] licensingBodies,
      FunderAssignedResourceID[] funderReferenceIDs,
      EAgentAssignedResourceID[] eAgentReferenceIDs,
      TaxID taxID,
      String nationalReferenceID, String UPIN, String CLIA,
      boolean external, boolean person, boolean bookable,
      boolean provider, boolean ordering, boolean supervising, boolean refers,
      boolean taskPerformer, boolean adjustsClaims,
      boolean selfBook, boolean hospital,
      boolean billing,
      int bookingInterval, boolean bookingIntervalSet,
      CompensationRateScheduleExtendedDBKey[] compRateSchedule,
      Date created, Date changed,
      UserDBKey ru)
  {
    // The contact details, archive status and timestamps are held by Entity and take part in its
    // equals and hashCode.
    super(id, archiveStatus, phoneNumbers, address, emailAddresses,
        created, changed);
    setEntityName(eName);
    setTypeKey(typeKey);
    setVolumeCapacity(volumeCapacity);
    setLoadCapacity(loadCapacity);
    setDesignations(designations);
    setDefaultLocationKey(defaultLocationKey);
    setOtherLocationKeys(otherLocationKeys);
    setLicensingBodies(licensingBodies);
    setFunderReferenceIDs(funderReferenceIDs);
    setEAgentReferenceIDs(eAgentReferenceIDs);
    setTaxID(taxID);
    setNationalReferenceID(nationalReferenceID);
    setUPIN(UPIN);
    setCLIA(CLIA);
    setExternal(external);
    setPerson(person);
    setBookable(bookable);
    setProvider(provider);
    setOrders(ordering);
    setSupervises(supervising);
    setRefers(refers);
    setTaskPerformer(taskPerformer);
    setAdjustsClaims(adjustsClaims);
    setSelfBook(selfBook);
    setHospital(hospital);
    setBookingInterval(bookingInterval);
    setBookingIntervalSet(bookingIntervalSet);
    setCompensationRateScheduleKeys(compRateSchedule);
    setRelatedUser(ru);
    setBilling(billing);
  }

  /**
   * Leaves mEntityName null, so getName and getPersonalName throw NullPointerException until
   * setEntityName is called.
   */
  public Resource()
  {
  }

   /**
    * If EntityName is personal, full name as:
    *  last_name, first_name(if it is available)[ middle_name] otherwise simple name is returned.
    */
   @Override
   public String getName()
   {
     // The name is built from mEntityName on first use after it is set and reused afterwards, so mEntityName must be
     // non-null on the first call. For example, last "Smith", first "Ann", middle "B" gives
     // "Smith, Ann B". With no first name the middle name is dropped as well, giving "Smith".
     if (mName == null)
     {
       // A personal name gives the "last, first middle" form; any other name uses its simple form
       // unchanged.
       if (mEntityName.isPersonal())
       {
         StringBuffer buf = new StringBuffer();
         buf.append(mEntityName.getLast());
         if (!StringUtilities.isEmpty(mEntityName.getFirst()))
         {
           buf.append(", ");
           buf.append(mEntityName.getFirst());
           if (!StringUtilities.isEmpty(mEntityName.getMiddle()))
           {
             buf.append(' ');
             buf.append(mEntityName.getMiddle());
           }
         }
         mName = buf.toString();
       }
       else
         mName = mEntityName.getSimple();
     }
     return mName;
   }

   @Override
   public int compareTo(INamed arg0)
   {
      // Orders by the built display name, so the argument must be a Resource; any other INamed
      // throws ClassCastException.
      return getName().compareTo( ( (Resource) arg0).getName());
   }

   @Override
   public EntityName getEntityName()
   {
     return mEntityName;
   }

   public void setEntityName(EntityName name)
   {
     mEntityName = name;
     // Both cached values derive from the entity name, so they are dropped here and rebuilt on the
     // next getName or getDBKey call.
     mName = null;
     mDBKey = null;
   }

   public PersonalName getPersonalName()
   {
     // Returns null for a non-personal name instead of converting it.
     return mEntityName.isPersonal() ? EntityName.toPersonalName(mEntityName) : null;
   }

   public void setDefaultLocationKey(ClinicLocationDBKey defaultLocationKey)
   {
      mDefaultLocationKey = defaultLocationKey;
   }

   public ClinicLocationDBKey getDefaultLocationKey()
   {
      return mDefaultLocationKey;
   }

   public ClinicLocationDBKey[] getOtherLocationKeys()
   {
     return mOtherLocationKeys;
   }

   public void setOtherLocationKeys(ClinicLocationDBKey[] mOtherLocationKeys)
   {
     this.mOtherLocationKeys = mOtherLocationKeys;
   }

   public LicensingBodyDBKey[] getLicensingBodies()
   {
     return mLicensingBodies;
   }

   public void setLicensingBodies(LicensingBodyDBKey[] mLicensingBodies)
   {
     this.mLicensingBodies = mLicensingBodies;
   }

   @Override
   public String toString()
   {
      // A null entity name prints as the text "null", for example "null id: 12 type: …"; the type
      // key is printed with its own toString.
      return (mEntityName == null ? null : mEntityName.getSimple()) + " id: " + getID() +
          " type: " + getTypeKey();
   }

   public ShapeIconParm getIconParam()
   {
     return mIconParam;
   }

   public void setIconParam(ShapeIconParm param)
   {
     mIconParam = param;
   }

  public int getVolumeCapacity()
  {
    return mVolumeCapacity;
  }


  public void setVolumeCapacity(int volumeCapacity)
  {
    mVolumeCapacity = volumeCapacity;
  }


  public int getLoadCapacity()
  {
    return mLoadCapacity;
  }


  public void setLoadCapacity(int loadCapacity)
  {
    mLoadCapacity = loadCapacity;
  }


  public ResourceTypeDBKey getTypeKey()
  {
    return mTypeKey;
  }


  /**
   * This does not clear the key cached by getDBKey, so a key already built keeps the type it was
   * built with until setEntityName is called.
   */
  public void setTypeKey(ResourceTypeDBKey typeKey)
  {
    mTypeKey = typeKey;
  }

  public ResourceDBKey getDBKey()
  {
    // Built from the id, entity name and type key as they are at the first call after the entity
    // name is set, then returned on every later call.
    if (mDBKey == null)
      mDBKey = new ResourceDBKey(getID(),getEntityName(),getTypeKey());
    return mDBKey;
  }

  @Override
  public EntityDBKey getEntityDBKey()
  {
    return getDBKey();
  }

  public ResourceExtendedDBKey getExtendedDBKey()
  {
    // getAddress must return non-null here, otherwise this throws NullPointerException.
    String prov = getAddress().getProvince();
    PhoneNumber pn = getDefaultPhoneNumber();
    // With no default phone the first listed number is used; with neither, the key gets a null
    // phone.
    if (pn == null)
    {
      PhoneNumber pns[] = getPhoneNumbers();
      if (!ArrayUtilities.isEmpty(pns))
        pn = pns[0];
    }
    // Built fresh on every call, not cached like getDBKey.
    return new ResourceExtendedDBKey(getID(),getEntityName(),getTypeKey(),prov,pn);
  }

  public TaxID getTaxID()
  {
    return mTaxID;
  }


  public void setTaxID(TaxID taxID)
  {
    mTaxID = taxID;
  }


  public String getNationalReferenceID()
  {
    return mNationalReferenceID;
  }


  public void setNationalReferenceID(String nationalReferenceID)
  {
    mNationalReferenceID = nationalReferenceID;
  }


  public String getUPIN()
  {
    return mUPIN;
  }


  public void setUPIN(String UPIN)
  {
    mUPIN = UPIN;
  }


  public boolean isBookable()
  {
    return mBookable;
  }


  public void setBookable(boolean bookable)
  {
    mBookable = bookable;
  }


  public boolean isOrders()
  {
    return mOrders;
  }


  public void setOrders(boolean ordering)
  {
    mOrders = ordering;
  }


  public boolean isPerson()
  {
    return mPerson;
  }


  public void setPerson(boolean person)
  {
    mPerson = person;
  }


  public boolean isProvider()
  {
    return mProvider;
  }


  public void setProvider(boolean provider)
  {
    mProvider = provider;
  }


  public boolean isRefers()
  {
    return mRefers;
  }


  public void setRefers(boolean refers)
  {
    mRefers = refers;
  }


  public boolean isSupervises()
  {
    return mSupervises;
  }


  public void setSupervises(boolean supervises)
  {
    mSupervises = supervises;
  }


  public boolean isExternal()
  {
    return mExternal;
  }


  public void setExternal(boolean external)
  {
    mExternal = external;
  }


  public String getDesignations()
  {
    return mDesignations;
  }


  public void setDesignations(String designations)
  {
    mDesignations = designations;
  }


  public String getCLIA()
  {
    return mCLIA;
  }


  public void setCLIA(String CLIA)
  {
    mCLIA = CLIA;
  }


  public boolean isTaskPerformer()
  {
    return mTaskPerformer;
  }


  public void setTaskPerformer(boolean taskPerformer)
  {
    mTaskPerformer = taskPerformer;
  }

  public boolean isBilling()
  {
    return mBilling;
  }

  public void setBilling(boolean billing)
  {
    mBilling = billing;
  }

  @Override
  public boolean isRelated(Subject subject, String relationshipName)
  {
    // No subject is ever treated as related to a resource, whatever the relationship name.
    return false;
  }

  @Override
  public boolean isLocatedAt(ClinicLocationDBKey locKey)
  {
    // A null location never matches, even for an external provider.
    if (locKey == null)
      return false;
    ClinicLocationDBKey locationKey = this.getDefaultLocationKey();
    // An external provider counts as located at any non-null location; everyone else matches only
    // the default location, and the other location keys are not consulted. For example, with
    // default location 3, an internal resource asked about location 5 gives false.
    if (isExternal() && isProvider())
      return true;
      else
        return locKey.equals(locationKey);
  }

  public boolean isAdjustsClaims()
  {
    return mAdjustsClaims;
  }

  public void setAdjustsClaims(boolean adjustsClaims)
  {
    mAdjustsClaims = adjustsClaims;
  }

  public boolean isSelfBook()
  {
    return selfBook;
  }

  public void setSelfBook(boolean selfBook)
  {
    this.selfBook = selfBook;
  }

  public boolean isHospital()
  {
    return mHospital;
  }

  public void setHospital(boolean hospital)
  {
    this.mHospital = hospital;
  }

  public int getBookingInterval()
  {
    return bookingInterval;
  }

  public void setBookingInterval(int bookingInterval)
  {
    this.bookingInterval = bookingInterval;
  }

  public boolean isBookingIntervalSet()
  {
    return bookingIntervalSet;
  }

  public void setBookingIntervalSet(boolean bookingIntervalSet)
  {
    this.bookingIntervalSet = bookingIntervalSet;
  }

  public FunderAssignedResourceID[] getFunderReferenceIDs()
  {
    return mFunderReferenceIDs;
  }

  public void setFunderReferenceIDs(FunderAssignedResourceID[] funderReferenceIDs)
  {
    this.mFunderReferenceIDs = funderReferenceIDs;
  }

  public EAgentAssignedResourceID[] getEAgentReferenceIDs()
  {
    return mEAgentReferenceIDs;
  }

  public void setEAgentReferenceIDs(EAgentAssignedResourceID[] eAgentReferenceIDs)
  {
    this.mEAgentReferenceIDs = eAgentReferenceIDs;
  }

  @Override
  public int hashCode()
  {
      // Uses the same fields as equals apart from mBilling, so two equal resources always get the
      // same hash.
      final int prime = 31;
      int result = super.hashCode();
      // Booleans add 1231 for true and 1237 for false; for example, with a super hash of 10 and
      // mAdjustsClaims true this step gives 31*10+1231 = 1541.
      result = prime * result + (mAdjustsClaims ? 1231 : 1237);
      result = prime * result + (mBookable ? 1231 : 1237);
      result = prime * result + ((mCLIA == null) ? 0 : mCLIA.hashCode());
      result = prime * result + ((mDefaultLocationKey == null) ? 0 : mDefaultLocationKey.hashCode());
      // Hashes the array contents, not its identity; a null array contributes 0.
      result = prime * result + Arrays.hashCode(mOtherLocationKeys);
      result = prime * result + ((mDesignations == null) ? 0 : mDesignations.hashCode());
      result = prime * result + Arrays.hashCode(mEAgentReferenceIDs);
      result = prime * result + ((mEntityName == null) ? 0 : mEntityName.hashCode());
      result = prime * result + (mExternal ? 1231 : 1237);
      result = prime * result + Arrays.hashCode(mFunderReferenceIDs);
      result = prime * result + mLoadCapacity;
      result = prime * result + ((mNationalReferenceID == null) ? 0 : mNationalReferenceID.hashCode());
      result = prime * result + (mOrders ? 1231 : 1237);
      result = prime * result + (mPerson ? 1231 : 1237);
      result = prime * result + (mProvider ? 1231 : 1237);
      result = prime * result + (mRefers ? 1231 : 1237);
      result = prime * result + (mSupervises ? 1231 : 1237);
      result = prime * result + (mTaskPerformer ? 1231 : 1237);
      result = prime * result + ((mTaxID == null) ? 0 : mTaxID.hashCode());
      result = prime * result + ((mTypeKey == null) ? 0 : mTypeKey.hashCode());
      result = prime * result + ((mUPIN == null) ? 0 : mUPIN.hashCode());
      result = prime * result + mVolumeCapacity;
      return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    // Entity's own fields are checked first, so the comparisons below only run when they match.
    if (!super.equals(obj))
      return false;
    // Exact class match, so a Resource never equals an instance of a subclass, or the reverse.
    if (getClass() != obj.getClass())
      return false;
    Resource other = (Resource) obj;
    if (mAdjustsClaims != other.mAdjustsClaims)
      return false;
    if (mBookable != other.mBookable)
      return false;
    if (mCLIA == null)
    {
      if (other.mCLIA != null)
        return false;
    }
    else if (!mCLIA.equals(other.mCLIA))
      return false;
    if (mDefaultLocationKey == null)
    {
      if (other.mDefaultLocationKey != null)
        return false;
    }
    else if (!mDefaultLocationKey.equals(other.mDefaultLocationKey))
      return false;
    // Compares element by element in order, so the same keys in a different order are not equal;
    // two null arrays are equal.
    if (!Arrays.equals(mOtherLocationKeys, other.mOtherLocationKeys))
      return false;
    if (mDesignations == null)
    {
      if (other.mDesignations != null)
        return false;
    }
    else if (!mDesignations.equals(other.mDesignations))
      return false;
    if (!Arrays.equals(mEAgentReferenceIDs, other.mEAgentReferenceIDs))
      return false;
    if (mEntityName == null)
    {
      if (other.mEntityName != null)
        return false;
    }
    else if (!mEntityName.equals(other.mEntityName))
      return false;
    if (mExternal != other.mExternal)
      return false;
    if (!Arrays.equals(mFunderReferenceIDs, other.mFunderReferenceIDs))
      return false;
    if (mLoadCapacity != other.mLoadCapacity)
      return false;
    if (mNationalReferenceID == null)
    {
      if (other.mNationalReferenceID != null)
        return false;
    }
    else if (!mNationalReferenceID.equals(other.mNationalReferenceID))
      return false;
    if (mOrders != other.mOrders)
      return false;
    if (mPerson != other.mPerson)
      return false;
    if (mProvider != other.mProvider)
      return false;
    if (mRefers != other.mRefers)
      return false;
    if (mSupervises != other.mSupervises)
      return false;
    if (mTaskPerformer != other.mTaskPerformer)
      return false;
    // mBilling is compared here although hashCode leaves it out.
    if (mBilling != other.mBilling)
      return false;
    if (mTaxID == null)
    {
      if (other.mTaxID != null)
        return false;
    }
    else if (!mTaxID.equals(other.mTaxID))
      return false;
    if (mTypeKey == null)
    {
      if (other.mTypeKey != null)
        return false;
    }
    else if (!mTypeKey.equals(other.mTypeKey))
      return false;
    if (mUPIN == null)
    {
      if (other.mUPIN != null)
        return false;
    }
    else if (!mUPIN.equals(other.mUPIN))
      return false;
    if (mVolumeCapacity != other.mVolumeCapacity)
      return false;
    // Self-book, hospital, booking interval, compensation schedules, related user and icon never
    // affect equality.
    return true;
  }

  public CompensationRateScheduleExtendedDBKey[] getCompensationRateScheduleKeys()
  {
    return mCompensationRateScheduleKeys;
  }

  public void setCompensationRateScheduleKeys(CompensationRateScheduleExtendedDBKey[] compRateSchedule)
  {
    this.mCompensationRateScheduleKeys = compRateSchedule;
  }

  public UserDBKey getRelatedUser()
  {
    return mRelatedUser;
  }

  public void setRelatedUser(UserDBKey ru)
  {
    this.mRelatedUser = ru;
  }
}
