package com.dordenia.remote.patient;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;

import java.util.Date;

/**
 * <p>This class is used to represent a procedure (a.k.a. service) that
 * has been rendered to a patient.</p>
 */
public class Procedure extends PersistentObject implements Cloneable
{
    static final long serialVersionUID = 0L;
    
// ---------Fields
    
    /**
     * The office the procedure was rendered at, which can differ from
     * the offices owning the procedure.
     */
    private ClinicLocationDBKey mRenderingLocationKey;
    
    /** The date on which the service was rendered */
    private DayDate mRenderingDay;
    
    /** The procedure code key */
    private ProcedureCodeExtendedDBKey mProcedureCodeExtendedKey;
    
    /** The procedure modifier code keys */
    private ProcedureModCodeDBKey[] mProcedureModCodeKeys;
    
    /** The ICD code keys */
    private IcdCodeDBKey[] mIcdCodeKeys;
    
    /** The place of service */
    private ServicePlaceCodeDBKey mServicePlaceCodeKey;
    
    /** The type of service */
    private ServiceTypeCodeDBKey mServiceTypeCodeKey;
    
    /** Whether the procedure was an emergency or not */
    private boolean mEmergency;
    
    /** The owner key */
    private IProcedureOwnerDBKey mOwnerKey;

    /** The rendering provider meaning the resource which actually performed the procedure. */
    private ResourceDBKey mRenderingProviderKey;

    /** The external (outside) facility meaning the resource which actually performed the procedure,
     * or null if procedure was performed inside the practice */
    private ResourceDBKey mExternalFacilityKey;
    
    /** the default price per unit (could be 0) */
    private int mPrice;

    /** whether the procedure has a default price per unit (price) */
    private boolean mHasDefaultPrice;

    /** the total units (not values) of the procedure */
    private double mQuantity;
    
    /** the quantity measure type (e.g. Postoperative minutes) */
    private ProcedureQuantityMeasureTypeDBKey mMeasureKey;

    /** The type of the rendering provider (if set) */ 
    private ResourceTypeDBKey mRenderingProviderTypeKey;

    /** The type of the rendering provider at the time of rendering (if known) */ 
    private String mRenderingProviderTypeAbbr;
    
    /**
     * The date on which this procedure was charged (billed).
     * A non-null value indicates that it is a charged procedure.
     * A null value indicates that this is a planned procedure.
     */
    private DayDate mChargedDay;

    /**
     * An optional plain text description of the procedure.
     */
    private String mDescription;
    
    /**
     * The treatment plan this procedure belongs to (only set
     * if that is the case).
     */
    private TreatmentPlanDBKey mTreatmentPlanKey;
    
    /**
     * Helper method to clone an array of procedures
     * @param procs the procedures to clone, may be null
     * @return the cloned procedures, or null if procs is null
     */
    public static Procedure[] clone(Procedure[] procs)
    {
        // A null array gives null, not an empty one. Every element must be non-null, since each is
        // cloned directly.
        if( procs == null ) {
            return null;
        }
        Procedure[] copies = new Procedure[ procs.length ];
        for( int i=0; i<procs.length; i++ ) {
            // Each copy is shallow, so the new Procedure objects still share their key arrays and
            // cached keys with the originals.
            copies[ i ] = (Procedure)procs[ i ].clone();
        }
        return copies;
    }
    
// ---------Transient fields
    /**
     * The database key
     */
    private transient ProcedureDBKey mDBKey = null;
    
    /**
     * The extended database key
     */
    private transient ProcedureExtendedDBKey mExtendedDBKey = null;
    
// ---------Constructors
    /**
     * Full Constructor
     * @param id
     * @param creationTime
     * @param lastChangeTime
     * @param renderingLocationKey
     * @param serviceDay
     * @param procCodeKey
     * @param procModCodeKeys
     * @param icdCodeKeys
     * @param servicePlaceCodeKey
     * @param serviceTypeCodeKey
     * @param emergency
     * @param ownerKey
     * @param renderingProviderKey
     * @param price
     * @param hasDefaultPrice
     * @param quantity
     * @param externalFacilityKey
     * @param measureKey
     * @param renderingResourceTypeKey
     * @param renderingProviderTypeAbbr
     * @param chargedDay
     * @param description
     * @param treatmentPlanKey
     */
    public Procedure( 
                    int id,
                    Date creationTime,
                    Date lastChangeTime,
                    
                    ClinicLocationDBKey renderingLocationKey,
                    DayDate serviceDay,
                    ProcedureCodeExtendedDBKey procCodeKey,
                    ProcedureModCodeDBKey[] procModCodeKeys,
                    IcdCodeDBKey[] icdCodeKeys,
                    ServicePlaceCodeDBKey servicePlaceCodeKey,
                    ServiceTypeCodeDBKey serviceTypeCodeKey,
                    boolean emergency,
                    IProcedureOwnerDBKey ownerKey,
                    ResourceDBKey renderingProviderKey,
                    int price,
                    boolean hasDefaultPrice,
                    double quantity,
                    ResourceDBKey externalFacilityKey,
                    ProcedureQuantityMeasureTypeDBKey measureKey,
                    ResourceTypeDBKey renderingResourceTypeKey,
                    String renderingProviderTypeAbbr,
                    DayDate chargedDay,
                    String description,
                    TreatmentPlanDBKey treatmentPlanKey )
    {
        super( id, creationTime, lastChangeTime );
        
        mRenderingLocationKey = renderingLocationKey;
        mRenderingDay = serviceDay;
        mProcedureCodeExtendedKey = procCodeKey;
        // The arrays are stored by reference, not copied, so later changes to their elements by
        // the caller show through this procedure.
        mProcedureModCodeKeys = procModCodeKeys;
        mIcdCodeKeys = icdCodeKeys;
        mServicePlaceCodeKey = servicePlaceCodeKey;
        mServiceTypeCodeKey = serviceTypeCodeKey;
        mEmergency = emergency;
        mOwnerKey = ownerKey;
        mRenderingProviderKey = renderingProviderKey;
        mExternalFacilityKey = externalFacilityKey;
        mPrice = price;
        mHasDefaultPrice = hasDefaultPrice;
        mQuantity = quantity;
        mMeasureKey = measureKey;
        mRenderingProviderTypeKey = renderingResourceTypeKey;
        mRenderingProviderTypeAbbr = renderingProviderTypeAbbr;
        // A null chargedDay makes this a planned procedure; any non-null day makes it charged.
        mChargedDay = chargedDay;
        mDescription = description;
        mTreatmentPlanKey = treatmentPlanKey;
    }

    /**
     * Convenience constructor for a new, not yet stored and not charged procedure
     * @param locationKey
     * @param serviceDay
     * @param procCodeKey
     * @param procModCodeKeys
     * @param icdCodeKeys
     * @param servicePlaceCodeKey
     * @param serviceTypeCodeKey
     * @param emergency
     * @param ownerKey
     * @param renderingProviderKey
     * @param price
     * @param hasDefaultPrice
     * @param quantity
     * @param externalFacilityKey
     * @param measureKey
     * @param renderingResourceTypeKey
     */
    public Procedure( 
                    ClinicLocationDBKey locationKey,
                    DayDate serviceDay,
                    ProcedureCodeExtendedDBKey procCodeKey,
                    ProcedureModCodeDBKey[] procModCodeKeys,
                    IcdCodeDBKey[] icdCodeKeys,
                    ServicePlaceCodeDBKey servicePlaceCodeKey,
                    ServiceTypeCodeDBKey serviceTypeCodeKey,
                    boolean emergency,
                    IProcedureOwnerDBKey ownerKey,
                    ResourceDBKey renderingProviderKey,
                    int price,
                    boolean hasDefaultPrice,
                    double quantity,
                    ResourceDBKey externalFacilityKey,
                    ProcedureQuantityMeasureTypeDBKey measureKey,
                    ResourceTypeDBKey renderingResourceTypeKey )
    {
        // Passes -1 as id with null creation and change times for a procedure not yet stored. The
        // description becomes an empty string, and charged day and treatment plan stay null, so
        // the procedure starts out planned.
        this( -1, null, null,
              locationKey, serviceDay,
              procCodeKey, procModCodeKeys,
              icdCodeKeys, servicePlaceCodeKey,
              serviceTypeCodeKey, emergency,
              ownerKey, renderingProviderKey,
              price, hasDefaultPrice, quantity,
              externalFacilityKey,
              measureKey, renderingResourceTypeKey,
              null,
              null, "", null );
    }
    
    /**
     * Default constructor.
     */
    public Procedure()
    {
    }
    
    /**
     * Standard cloning support.
     * @return a shallow copy of this procedure
     */
    @Override
    public Object clone()
    {        
        try { 
            // Object.clone copies every field, including the transient cached keys, so a copy
            // keeps the original's keys. Arrays are shared, not duplicated.
            Procedure copy = (Procedure)super.clone();
            return copy;
        } 
        catch( CloneNotSupportedException e ) {
            throw new RuntimeException( "Unable to clone Procedure" );
        }
    }
    
// ---------Methods
    /**
     * Convenience method to determine whether or not this is preauth
     * framework code.
     * @return true if the procedure code is pre auth framework code
     */
    public boolean isPreAuthFramework()
    {
        // Requires a procedure code key and throws NullPointerException without one. The flag is
        // read from the key, not from a ProcedureCode.
        return mProcedureCodeExtendedKey.isPreAuthFramework();
    }
    
    /**
     * @return Returns the database key for this procedure.
     */
    public ProcedureDBKey getDBKey()
    {
        // Built on the first call and cached. Changing the code or modifier keys afterwards does
        // not update a key already built.
        if( mDBKey == null ) {
            // The key name is derived from the code and modifier keys, see ProcedureDBKey.
            mDBKey = new ProcedureDBKey( getID(),
                                         getProcedureCodeExtendedKey(),
                                         getProcedureModCodeKeys() );
        }
        return mDBKey;
    }
    
    /**
     * Returns the extended database key of this procedure.
     * The extended database contains all the remaining data
     * not present in the short procedure database key.
     * @return the extended database key
     */
    public ProcedureExtendedDBKey getExtendedDBKey()
    {
        // Cached like getDBKey. Setters called after the first call, setChargedDay included, leave
        // this key unchanged.
        if( mExtendedDBKey == null ) {
            IcdCodeDBKey icd1CodeKey = null;
            // Only the first ICD code goes into the extended key; a null or empty array gives a
            // null ICD key.
            if( mIcdCodeKeys != null && mIcdCodeKeys.length != 0 ) {
                icd1CodeKey = mIcdCodeKeys[0];
            }
            mExtendedDBKey = new ProcedureExtendedDBKey( getID(),
                                 mProcedureCodeExtendedKey,
                                 mProcedureModCodeKeys,
                                 isCharged(),
                                 mRenderingDay,
                                 mTreatmentPlanKey,
                                 mPrice,
                                 mQuantity,
                                 mMeasureKey,
                                 mHasDefaultPrice,
                                 icd1CodeKey,
                                 mRenderingProviderKey,
                                 mRenderingProviderTypeAbbr,
                                 mServicePlaceCodeKey );
        }
        return mExtendedDBKey;
    }

    /**
     * @return Returns the total default price in cents of this
     * rendered procedure (price per unit times quantity, rounded).
     * The value is independent of whether it was billed or not.
     */
    public int getTotalDefaultAmountInCents()
    {
        // Price is in cents per unit and quantity may be fractional. Math.round rounds half up,
        // e.g. 1250 * 2.5 = 3125 and 333 * 1.5 = 499.5 -> 500. The long result is narrowed to int.
        return (int)Math.round( mPrice * mQuantity );
    }

    /**
     * Returns the procedure code key, i.e. just the key to the procedure code.
     * Used when only the use of the procedure code is meant and not the specific
     * procedure.
     * @return the procedure code key
     */
    public ProcedureCodeDBKey getProcedureCodeKey()
    {
        // Returns the extended key typed as its base class; it is the same object
        // getProcedureCodeExtendedKey returns.
        return mProcedureCodeExtendedKey;
    }

    /**
     * @return Returns the procedureCodeKey.
     */
    public ProcedureCodeExtendedDBKey getProcedureCodeExtendedKey()
    {
        return mProcedureCodeExtendedKey;
    }

    /**
     * @param procCodeKey The procedureCodeKey to set.
     */
    public void setProcedureCodeExtendedKey( ProcedureCodeExtendedDBKey procCodeKey )
    {
        mProcedureCodeExtendedKey = procCodeKey;
    }

    /**
    * @return Returns the procedureModCodeKeys.
    */
   public ProcedureModCodeDBKey[] getProcedureModCodeKeys()
   {
       return mProcedureModCodeKeys;
   }

   /**
    * @param procModCodeKeys The procedureModCodeKeys to set.
    */
   public void setProcedureModCodeKeys( ProcedureModCodeDBKey[] procModCodeKeys )
   {
       // Stored by reference. A DBKey already built keeps the old modifier names.
       mProcedureModCodeKeys = procModCodeKeys;
   }

   /**
    * @return Returns the emergency.
    */
   public boolean isEmergency()
   {
       return mEmergency;
   }

   /**
    * @param emergency The emergency to set.
    */
   public void setEmergency( boolean emergency )
   {
       mEmergency = emergency;
   }

   /**
    * @return the key of the rendering provider
    */
    public ResourceDBKey getRenderingProviderKey()
    {
        return mRenderingProviderKey;
    }

    /**
     * @param renderingProviderKey key of the rendering provider
     */
    public void setRenderingProviderKey( ResourceDBKey renderingProviderKey )
    {
        mRenderingProviderKey = renderingProviderKey;
    }
    
    /**
     * @return Returns the serviceDay.
     */
    public DayDate getRenderingDay()
    {
        return mRenderingDay;
    }

    /**
     * @param serviceDay The serviceDay to set.
     */
    public void setRenderingDay( DayDate serviceDay )
    {
        mRenderingDay = serviceDay;
    }

    /**
     * @return Returns the servicePlaceCodeKey.
     */
    public ServicePlaceCodeDBKey getServicePlaceCodeKey()
    {
        return mServicePlaceCodeKey;
    }

    /**
     * @param servicePlaceCodeKey The servicePlaceCodeKey to set.
     */
    public void setServicePlaceCodeKey( ServicePlaceCodeDBKey servicePlaceCodeKey )
    {
        mServicePlaceCodeKey = servicePlaceCodeKey;
    }

    /**
     * @return Returns the serviceTypeCodeKey.
     */
    public ServiceTypeCodeDBKey getServiceTypeCodeKey()
    {
        return mServiceTypeCodeKey;
    }

    /**
     * @param serviceTypeCodeKey The serviceTypeCodeKey to set.
     */
    public void setServiceTypeCodeKey( ServiceTypeCodeDBKey serviceTypeCodeKey )
    {
        mServiceTypeCodeKey = serviceTypeCodeKey;
    }

    /**
     * @return Returns the icdCodeKeys.
     */
    public IcdCodeDBKey[] getIcdCodeKeys()
    {
        return mIcdCodeKeys;
    }

    /**
     * @param icdCodeKeys The icdCodeKeys to set.
     */
    public void setIcdCodeKeys( IcdCodeDBKey[] icdCodeKeys )
    {
        // Only the first element is used by getExtendedDBKey.
        mIcdCodeKeys = icdCodeKeys;
    }

    /**
     * @return Returns the price.
     */
    public int getPrice()
    {
        return mPrice;
    }

    /**
     * @param price The price to set.
     */
    public void setPrice( int price )
    {
        // Per-unit price in cents; it may be 0 even when a default price exists, see
        // setHasDefaultPrice.
        mPrice = price;
    }

    /**
     * @return the total number of units
     */
    public double getQuantity()
    {
        return mQuantity;
    }

    /**
     * @param units the units to set
     */
    public void setQuantity( double units )
    {
        // Read on every call of getTotalDefaultAmountInCents, unlike the cached extended key.
        mQuantity = units;
    }

    /**
     * @return Returns the externalFacilityKey.
     */
    public ResourceDBKey getExternalFacilityKey()
    {
        return mExternalFacilityKey;
    }

    /**
     * @param externalFacilityKey The externalFacilityKey to set.
     */
    public void setExternalFacilityKey( ResourceDBKey externalFacilityKey )
    {
        mExternalFacilityKey = externalFacilityKey;
    }

    public ProcedureQuantityMeasureTypeDBKey getMeasureKey() {
        return mMeasureKey;
    }

    public void setMeasureKey(ProcedureQuantityMeasureTypeDBKey measureKey) {
        mMeasureKey = measureKey;
    }

    /**
     * @return Returns the renderingProviderTypeKey.
     */
    public ResourceTypeDBKey getRenderingProviderTypeKey()
    {
        return mRenderingProviderTypeKey;
    }
    /**
     * @param renderingResourceTypeKey The renderingProviderTypeKey to set.
     */
    public void setRenderingProviderTypeKey( ResourceTypeDBKey renderingResourceTypeKey )
    {
        mRenderingProviderTypeKey = renderingResourceTypeKey;
    }
    /**
     * @return Returns the renderingLocationKey.
     */
    public ClinicLocationDBKey getRenderingLocationKey()
    {
        return mRenderingLocationKey;
    }
    /**
     * @param locationKey The renderingLocationKey to set.
     */
    public void setRenderingLocationKey( ClinicLocationDBKey locationKey )
    {
        mRenderingLocationKey = locationKey;
    }
    /**
     * @return Returns the ownerKey.
     */
    public IProcedureOwnerDBKey getOwnerKey()
    {
        return mOwnerKey;
    }
    /**
     * @param ownerKey The ownerKey to set.
     */
    public void setOwnerKey( IProcedureOwnerDBKey ownerKey )
    {
        mOwnerKey = ownerKey;
    }
    
    /**
     * Procedures can be either charged (billed), or planned.
     * @return True if this is a charged procedure, i.e. one that
     * has been billed. If false then its a planned service to be
     * to be billed in the future.
     */
    public boolean isCharged()
    {
        // Charged exactly when a charged day is set; the day value itself is not checked.
        if( mChargedDay != null ) {
            return true;
        }
        
        return false;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    /**
     * @return Returns the treatmentPlanKey.
     */
    public TreatmentPlanDBKey getTreatmentPlanKey()
    {
        return mTreatmentPlanKey;
    }
    
    /**
     * @param treatmentPlanKey The treatmentPlanKey to set.
     */
    public void setTreatmentPlanKey(
        TreatmentPlanDBKey treatmentPlanKey)
    {
        mTreatmentPlanKey = treatmentPlanKey;
    }

    /**
     * @return the mHasDefaultPrice
     */
    public boolean isHasDefaultPrice() {
        return mHasDefaultPrice;
    }

    /**
     * @param hasDefaultPrice the mHasDefaultPrice to set
     */
    public void setHasDefaultPrice(boolean hasDefaultPrice) {
        mHasDefaultPrice = hasDefaultPrice;
    }

    /**
     * @return Returns the chargedDay.
     */
    public DayDate getChargedDay()
    {
        return mChargedDay;
    }
    /**
     * @param chargedDay The chargedDay to set.
     */
    public void setChargedDay( DayDate chargedDay )
    {
        // Setting null turns the procedure back into a planned one. An extended key already cached
        // keeps its old charged flag.
        mChargedDay = chargedDay;
    }
}
