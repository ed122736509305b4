package com.dordenia.remote.clinic;

import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

/**
 * Clinic settings record. The superclass holds the ID, name, creation date and change date; every
 * other setting lives in the fields below.
 */
public class Clinic extends NamedType
{
	/**
	 * Fixed at 0. Serialized instances only deserialize while this value matches theirs.
	 */
	static final long serialVersionUID=0;
	
    /** clinic logo image will not be allowed to be loaded once it is greater than this size */
	public static final int MAX_LOGO_IMAGE_SIZE = 1000000;							// 1 MB

    /** if postings are located at the patient's location */
	public static final byte ACCOUNT_ENTRY_USE_PATIENT_LOCATION = 0x0;

    /** if postings are located at the default location */
	public static final byte ACCOUNT_ENTRY_USE_DEFAULT_LOCATION   = 0x1;

	private ClinicLocation mDefaultLocation;
	private int mPatientActiveDays;
	private byte[] mLogoImageBytes;
	private String mSiteUrl;
	private byte mAccountEntryDefaultOwnerLocationOption;
	private FunderAssignedClinicID[] mReferenceIDs;
	private TaxID mTaxID;
	private String mNationalReferenceID;
	private String mUPIN;
	private boolean mTransferAutoCreationOnlyPrimaryPayPlan;
	private boolean mActivePatientListByLocation;
	private boolean mDisplayInjuryCauseIconInAppointmentBook;
	private boolean mDisplayInjuryCauseOtherOption;
	private boolean mViewAppointmentMemoChangeHistory;
	private String  mDateFormat;
	private boolean mSelfBook;
    private DayDateTime mSelfBookEnabledDateTime;
    private boolean mScheduleSharingEnabled;
    private DayDateTime mScheduleSharingEnabledLastChangeDateTime;
    private int mBackDateDayLimit;
    private boolean mAllowPostCreditForRefund;
    private boolean mAllowAdjustments;
    private PayType[] mCompensationPayTypes;    

    /**
     * Transient, so it is not serialized: after deserialization it is null and getDBKey rebuilds
     * it. It is built once from the ID and name, so a later name change does not reach a key that
     * was already handed out.
     */
    private transient ClinicDBKey mKey = null;
    
	public Clinic (int id, String name, ClinicLocation defaultLocation, int patientActiveDays, byte[] logoImageBytes,
			String siteUrl, byte accountEntryDefaultOwnerLocationOption, FunderAssignedClinicID[] sourceIDs, TaxID taxID,
			String nationalReferenceID, String UPIN, boolean transferAutoCreationOnlyPrimaryPayPlan, boolean activePatientListByLocation,
			String dateFormat, boolean selfBook, DayDateTime selfBookEnabledDateTime, boolean schedulingSharingEnabled,
			DayDateTime schedulingSharingEnabledLastChangeDateTime, Date creationDate, Date changedDate,
			boolean displayInjuryCauseIconInAppointmentBook, boolean displayInjuryCauseOtherOption, boolean viewAppointmentMemoChangeHistory,
			int backDateDayLimit, boolean allowPostCreditForRefund, boolean allowAdjustments, PayType[] compensationPayTypes)
	{
		// The name goes to the superclass here and is then set again through setName.
		super(id, name, creationDate, changedDate);

		setName(name);
		// All of the setters below store the reference they are given; arrays and objects are not
		// copied. Null is accepted for every object argument.
		setDefaultLocation(defaultLocation);
		setPatientActiveDays(patientActiveDays);
		setLogoImage(logoImageBytes);
		setSiteUrl(siteUrl);
		setAccountEntryDefaultOwnerLocationOption(accountEntryDefaultOwnerLocationOption);
		setReferenceIDs(sourceIDs);
		setTaxID(taxID);
		setNationalReferenceID(nationalReferenceID);
		setUPIN(UPIN);
		setTransferAutoCreationOnlyPrimaryPayPlan(transferAutoCreationOnlyPrimaryPayPlan);
		setActivePatientListByLocation(activePatientListByLocation);
		setDateFormat(dateFormat);
		setSelfBook(selfBook);
		setSelfBookEnabledDateTime(selfBookEnabledDateTime);
		setScheduleSharingEnabled(schedulingSharingEnabled);
		setScheduleSharingEnabledLastChangeDateTime(schedulingSharingEnabledLastChangeDateTime);
		setDisplayInjuryCauseIconInAppointmentBook(displayInjuryCauseIconInAppointmentBook);
		setDisplayInjuryCauseOtherOption(displayInjuryCauseOtherOption);
		setViewAppointmentMemoChangeHistory(viewAppointmentMemoChangeHistory);
		setBackDateDayLimit(backDateDayLimit);
		setAllowPostCreditForRefund(allowPostCreditForRefund);
		setAllowAdjustments(allowAdjustments);
		setCompensationPayTypes( compensationPayTypes);
		
	}
	
	/**
	 * Leaves every field at its Java default: null references, 0 days and limits, false flags. The
	 * location option is 0, so isPostLocationUsePatientLocation returns true on a clinic built
	 * this way.
	 */
	public Clinic ()
	{
		// intentionally empty
	}

	/**
	 * Creates the key on first use and then always returns the same instance.
	 */
	public ClinicDBKey getDBKey()
	{
		if (mKey == null)
		{
			mKey = new ClinicDBKey(getID(), getName());
		}
		
		return mKey;
	}
	
	
	/**
	 * Sets Patient Active Days for this clinic
	 *
	 * @param patientActiveDays
	 *            Patient Active Days
	 */
	public void setPatientActiveDays ( final int patientActiveDays )
	{
		this.mPatientActiveDays = patientActiveDays;
	}

	/**
	 * Gets Patient Active Days for this clinic
	 *
	 * @return Patient Active Days
	 */
	public int getPatientActiveDays ( )
	{
		return this.mPatientActiveDays;
	}

    /**
     * Sets the default location for this clinic
     *
     * @param location 
     *            the default location
     */
    public void setDefaultLocation ( ClinicLocation location )
    {
        mDefaultLocation = location;
    }

    /**
     * Gets the default location for this clinic
     *
     * @return the default location
     */
    public ClinicLocation getDefaultLocation (  )
    {
        return mDefaultLocation;
    }

	@Override
	public String toString ( )
	{
		StringBuffer buffer = new StringBuffer();
		// The output holds only the class, name and ID, for example "Class:
		// com.dordenia.remote.clinic.Clinic  Name: North  ID: 5".
		buffer.append("Class: ").append(getClass().getName());
		buffer.append("  Name: ").append(getName());
		buffer.append("  ID: ").append(getID()) ;
		return buffer.toString();
	}
	
	/**
	 * Gets image bytes for this clinic
	 *
	 * @return logo image bytes
	 */
	public byte[]	 getLogoImageBytes ( )
	{
		// Returns the stored array itself. Writing into it changes this clinic's logo.
		return this.mLogoImageBytes;
	}

	/**
	 * Sets image bytes for this clinic
	 *
	 * @param logoImageBytes image bytes
	 */
	public void setLogoImage ( byte[] logoImageBytes )
	{
		this.mLogoImageBytes = logoImageBytes;
	}

	/**
	 * Gets site URL for this clinic
	 *
	 * @return site URL
	 */
	public String getSiteUrl ( )
	{
		return this.mSiteUrl;
	}

	/**
	 * Sets site URL for this clinic
	 *
	 * @param siteUrl site URL
	 */
	public void setSiteUrl ( String siteUrl )
	{
		this.mSiteUrl = siteUrl;
	}

	/**
	 * Checks if postings should be located at the patient's location
	 * 
	 * @return whether
	 */
	public boolean isPostLocationUsePatientLocation ( )
	{
        // Only the value 0 counts as the patient location. 1 and any unrecognised byte return
        // false, which means the default location is used.
        if (mAccountEntryDefaultOwnerLocationOption == ACCOUNT_ENTRY_USE_PATIENT_LOCATION)
        {
            return true;
        }

        return false;
    }

    /**
     * Gets the option telling where postings are located by default
     * 
     * @return the option
     */
    public byte getAccountEntryDefaultOwnerLocationOption (  )
    {
        return mAccountEntryDefaultOwnerLocationOption;
    }

	/**
	 * Sets the option telling where postings are located by default
	 * 
	 * @param accountEntryDefaultOwnerLocationOption
	 *            the option
	 */
	public void setAccountEntryDefaultOwnerLocationOption ( byte accountEntryDefaultOwnerLocationOption )
	{
		// Stored unchecked. Values other than the two constants above are kept as given and behave
		// like the default location.
		this.mAccountEntryDefaultOwnerLocationOption = accountEntryDefaultOwnerLocationOption;
	}

	/**
	 * Gets the national reference ID for this clinic
	 * 
	 * @return ID
	 */
	public String getNationalReferenceID ( )
	{
		return this.mNationalReferenceID;
	}

	/**
	 * Sets the national reference ID for this clinic
	 *
	 * @param nationalReferenceID the ID
	 */
	public void setNationalReferenceID ( String nationalReferenceID )
	{
		this.mNationalReferenceID = nationalReferenceID;
	}

    /**
     * Gets the set of funder-specific reference IDs
     *
     * @return the IDs
     */
    public FunderAssignedClinicID[] getReferenceIDs (  )
    {
        return mReferenceIDs;
    }

	/**
	 * Sets the set of funder-specific reference IDs
	 *
	 * @param referenceIDs the IDs
	 */
	public void setReferenceIDs ( FunderAssignedClinicID[] referenceIDs )
	{
		// The array is kept by reference, so later changes by the caller show up here.
		this.mReferenceIDs = referenceIDs;
	}

	/**
	 * Gets the tax id for this clinic
	 * 
	 * @return the ID
	 */
	public TaxID getTaxID ( )
	{
		return this.mTaxID;
	}

	/**
	 * Sets the tax id for this clinic
	 * 
	 * @param taxID
	 *            the ID
	 */
	public void setTaxID ( TaxID taxID )
	{
		this.mTaxID = taxID;
	}

	/**
	 * Gets the UPIN for this clinic
	 * 
	 * @return the UPIN
	 */
	public String getUPIN ( )
	{
		return this.mUPIN;
	}

	/**
	 * Sets the UPIN for this clinic
	 * 
	 * @param UPIN
	 *            the UPIN
	 */
	public void setUPIN ( String UPIN )
	{
		this.mUPIN = UPIN;
	}

    /**
     * Gets a flag indicating if only primary-insurance pay plans are automatically created when an existing patient
     * is transferred in from another clinic
     *
     * @return whether 
     */
    public boolean isTransferAutoCreationOnlyPrimaryPayPlan (  )
    {
        return mTransferAutoCreationOnlyPrimaryPayPlan;
    }

	/**
	 * Sets a flag indicating if only primary-insurance pay plans are automatically created when an existing patient
	 * is transferred in from another clinic
	 *
	 * @param transferAutoCreationOnlyPrimaryPayPlan whether 
	 */
	public void setTransferAutoCreationOnlyPrimaryPayPlan ( boolean transferAutoCreationOnlyPrimaryPayPlan )
	{
		this.mTransferAutoCreationOnlyPrimaryPayPlan = transferAutoCreationOnlyPrimaryPayPlan;
	}

    /**
     * Gets a flag indicating if the active patient list should be sorted by location (if the clinic is a chain)
     *
     * @return whether 
     */
    public boolean isActivePatientListByLocation (  )
    {
        return mActivePatientListByLocation;
    }

    /**
     * Sets a flag indicating if the active patient list should be sorted by location (if the clinic is a chain)
     *
     * @param centralized whether 
     */
    public void setActivePatientListByLocation ( boolean centralized )
    {
        // The parameter name differs from the field, but the value is stored as the by-location
        // flag.
        this.mActivePatientListByLocation = centralized;
    }

	/**
	 * Sets the java.text.SimpleDateFormat date format
	 *
	 * @param dateFormat the date format
	 */
	public void setDateFormat ( String dateFormat )
	{
		// The pattern is not validated here. A malformed pattern fails only where a
		// SimpleDateFormat is built from it.
		this.mDateFormat = dateFormat;
	}

	/**
	 * Gets the java.text.SimpleDateFormat date format
	 *
	 * @return the date format
	 */
	public String getDateFormat ( )
	{
		return this.mDateFormat;
	}

	public void setSelfBook(boolean selfBook)
	{
		this.mSelfBook = selfBook;
	}
	
	public boolean isSelfBook()
	{
		return this.mSelfBook;
	}
	
    public void setSelfBookEnabledDateTime(DayDateTime selfBookEnabledDateTime)
    {
        this.mSelfBookEnabledDateTime = selfBookEnabledDateTime;
    }
    
    public DayDateTime getSelfBookEnabledDateTime()
    {
        return this.mSelfBookEnabledDateTime;
    }

    public boolean isScheduleSharingEnabled()
    {
        return this.mScheduleSharingEnabled;
    }

    public void setScheduleSharingEnabled(boolean schedulingSharingEnabled)
    {
            this.mScheduleSharingEnabled = schedulingSharingEnabled;
    }

    public DayDateTime getScheduleSharingEnabledLastChangeDateTime()
    {
        return this.mScheduleSharingEnabledLastChangeDateTime;
    }

    public void setScheduleSharingEnabledLastChangeDateTime(
                DayDateTime schedulingSharingEnabledLastChangeDateTime)
    {
        this.mScheduleSharingEnabledLastChangeDateTime = schedulingSharingEnabledLastChangeDateTime;
    }

    public boolean isDisplayInjuryCauseIconInAppointmentBook()
    {
        return this.mDisplayInjuryCauseIconInAppointmentBook;
    }

    public void setDisplayInjuryCauseIconInAppointmentBook(boolean displayInjuryCauseIconInAppointmentBook)
    {
        this.mDisplayInjuryCauseIconInAppointmentBook = displayInjuryCauseIconInAppointmentBook;
    }

	public boolean isDisplayInjuryCauseOtherOption()
	{
		return this.mDisplayInjuryCauseOtherOption;
	}

	public void setDisplayInjuryCauseOtherOption(boolean displayInjuryCauseOtherOption)
	{
		this.mDisplayInjuryCauseOtherOption = displayInjuryCauseOtherOption;
	}

	public int getBackDateDayLimit()
	{
		return this.mBackDateDayLimit;
	}

	public void setBackDateDayLimit(int backDateDayLimit)
	{
		// Stored as given. No range is enforced, so zero or negative values reach callers
		// unchanged.
		this.mBackDateDayLimit = backDateDayLimit;
	}

    public boolean isViewAppointmentMemoChangeHistory() {
        return mViewAppointmentMemoChangeHistory;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed to assign the field.
     */
    public void setViewAppointmentMemoChangeHistory(boolean mViewAppointmentMemoChangeHistory) {
        this.mViewAppointmentMemoChangeHistory = mViewAppointmentMemoChangeHistory;
    }

	public boolean isAllowAdjustments()
	{
		return this.mAllowAdjustments;
	}

	public void setAllowAdjustments(boolean value)
	{
		this.mAllowAdjustments = value;
	}

	public boolean isAllowPostCreditForRefund()
	{
		return this.mAllowPostCreditForRefund;
	}

	public void setAllowPostCreditForRefund(boolean value)
	{
		this.mAllowPostCreditForRefund = value;
	}

	public PayType[] getCompensationPayTypes()
	{
		return this.mCompensationPayTypes;
	}

	public void setCompensationPayTypes(PayType[] compensationPayTypes)
	{
		this.mCompensationPayTypes = compensationPayTypes;
	}

}
