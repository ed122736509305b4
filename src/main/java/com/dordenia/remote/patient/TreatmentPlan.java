/*
 * Holds one patient's treatment plan as a persistent object: title, clinical text, injury and
 * work-absence days, ICD codes, up to three pay plans with authorization numbers, referring and
 * managing resources, work orders and related keys. Both full constructors pass values through the
 * setters, so the blank-title check and the empty-to-null text handling also apply at
 * construction. getDBKey and getExtendedDBKey turn the current field values into new key objects,
 * and the IProcedureOwner methods answer from those keys and from the managing professional. The
 * static isClosed overloads share one day-range test, so plans and their keys decide closure the
 * same way.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.workflow.WorkOrder;

import java.util.Date;

public class TreatmentPlan extends PersistentObject implements IProcedureOwner 
{
    static final long serialVersionUID = 0L;
	/** For local clients: Is the "this" treatment plan closed?
	 * @param today Required key fields are openedDay, closedDay
	 */
	public static boolean isClosed(final TreatmentPlanDBKey key, final DayDate today) 
	{
		
		// Lets a caller that holds only a key, such as TreatmentPlanDBKey.isClosed, test closure
		// without loading the plan; only the key's opened and closed days are read.
		return isClosed(key.getOpenedDay(), key.getClosedDay(), today);
	}
	/** For local clients: Is the "this" treatment plan closed?
	 * @param today Required key fields are openedDay, closedDay
	 */
	public static boolean isClosed(final TreatmentPlan plan, final DayDate today) 
	{
		// Applies the same test to a loaded plan's fields; the instance isClosed method delegates
		// here.
		return isClosed(plan.getOpenedDay(), plan.getClosedDay(), today);
	}
	
	/**
	 * A plan is closed when it opens on a day after today or closed on a day before today. A null
	 * day leaves that bound open, so when both days are null the result is false.
	 */
	private static boolean isClosed(final DayDate opened, final DayDate closed, final DayDate today)
	{
        boolean isClosed = (opened!=null && opened.after(today)) 
        	|| (closed!=null && closed.before(today));
        return isClosed;
	}

	/**
	 * These three text fields hold null instead of an empty string: their setters map empty to
	 * null and their getters map null back to empty, so "" and null read back the same.
	 */
	private String mEvaluation = null;
	private String mDiagnoses = null;
	private String mNotes = null;
	/**
	 * Stored as given and possibly null; getExtendedDBKey counts a null array as zero work orders.
	 */
	private WorkOrder[] mWorkOrders = null;

	private String mTitle;
	/**
	 * Assigned directly, not through a setter, so any value, including null, is accepted.
	 */
	private PatientDBKey mPatientKey;
	private ResourceDBKey mReferringProviderKey;
	private ResourceDBKey mManagingProfessionalKey;
	private DayDate mInjuredDay;
	private DayDate mOpenedDay;
	private DayDate mClosedDay;
	private IcdCode[] mIcdCodes;
	private DayDate mSimilarIllnessDay;
	private DayDate mUnableToWorkFromDay;
	private DayDate mUnableToWorkToDay;
	/**
	 * Free-form code that the setter does not check. The cause predicates below compare it exactly
	 * with the INJURY_CAUSE constants, so any other value, a different letter case or null matches
	 * none of them.
	 */
	private String mInjuryCause;
	private String mAutoAccidentLocation;
	private String mPatientHeight;
	private String mPatientWeight;
 	private String mAuthorizationNumberPrimary;
	private String mAuthorizationNumberSecondary;
	private String mAuthorizationNumberTertiary;
	private PayPlanDBKey mPrimaryPayPlanKey;
	private PayPlanDBKey mSecondaryPayPlanKey;
	private PayPlanDBKey mTertiaryPayPlanKey;
	private ResourceDBKey mOrderingPhysicianKey;
	private ExternalDocumentExtendedDBKey[] mExternalDocumentKeys;
	private String mManagingProfessionalDesignations;
  	private PriceScheduleDBKey mPriceScheduleKey;
  	private Injury[] mInjuries;
	private DischargeReasonCodeDBKey mDischargeReasonCodeKey;
	private ResourceDBKey mReferringMarketingResourceKey;			// marketing resource who referred the patient
	private ResourceDBKey mReferringHospitalResourceKey;				// referring hospital resource
	private ScheduleAnnotation mAnnotation;

	// Flag indicating whether mandatory field entry validation is required on the treatment plan.
	private boolean mValidMandatoryFields = true;

	/**
	 * Codes the injury-cause predicates compare against; each predicate tests for exactly one of
	 * these.
	 */
	public static final String INJURY_CAUSE_OTHER = "OTH";
	public static final String INJURY_CAUSE_MVA = "MVA";
	public static final String INJURY_CAUSE_WORK = "WRI";
	public static final String INJURY_CAUSE_GOVERNMENT = "GOV";
	public static final String INJURY_CAUSE_THIRDPARTY = "TPP";
	public static final String INJURY_CAUSE_PRIVATE = "PRI";
	
	public TreatmentPlan(final int id, final PatientDBKey patientKey, final String title
						, final String evaluation, final String diagnoses, final String notes
						, final WorkOrder[] workOrders,final ResourceDBKey referringPhysicianKey
						, final ResourceDBKey managingProfessionalKey,  final DayDate injuredDay
						, final DayDate openedDay, final DayDate closedDay, final IcdCode[] icdCodes
						, final DayDate similarIllnessDay, final DayDate unableToWorkFromDay
						, final DayDate unableToWorkToDay, final String injuryCause, final String autoAccidentLocation, final String patientHeight, final String patientWeight
						, final String authorizationNumberPrimary, final String authorizationNumberSecondary, final String authorizationNumberTertiary
						, final PayPlanDBKey primaryPayPlanKey, final PayPlanDBKey secondaryPayPlanKey, final PayPlanDBKey tertiaryPayPlanKey
						, final ResourceDBKey orderingPhysicianKey, final ExternalDocumentExtendedDBKey[] externalDocumentKeys
						, final String managingProfessionalDesignations, final PriceScheduleDBKey priceScheduleKey
						, final Injury[] injuries, final DischargeReasonCodeDBKey dischargeReasonCodeKey
						, final ResourceDBKey referringMarketingResourceKey, final ResourceDBKey referringHospitalResourceKey
						, final ScheduleAnnotation annotation
						, final Date  creationTime, final Date lastChangedTime)
    {
        // After PersistentObject records the id and timestamps, each value goes through its
        // setter. A null or blank title therefore throws IllegalArgumentException here, and empty
        // evaluation, diagnoses or notes become null. Arrays are kept by reference and not copied.
        // mValidMandatoryFields is not a parameter and stays true.
        super(id, creationTime, lastChangedTime);
		mPatientKey = patientKey;
		setTitle(title);
		setEvaluation(evaluation);
		setDiagnoses(diagnoses);
		setNotes(notes);
		setWorkOrders(workOrders);
		setReferringProviderKey(referringPhysicianKey);
		setManagingProfessionalKey(managingProfessionalKey);
		setInjuredDay(injuredDay);
		setOpenedDay(openedDay);
		setClosedDay(closedDay);
		setIcdCodes(icdCodes);
		setSimilarIllnessDay(similarIllnessDay);
		setUnableToWorkFromDay(unableToWorkFromDay);
		setUnableToWorkToDay(unableToWorkToDay);
		setInjuryCause(injuryCause);
		setAutoAccidentLocation(autoAccidentLocation);
		setPatientHeight(patientHeight);
		setPatientWeight(patientWeight);
		setAuthorizationNumberPrimary(authorizationNumberPrimary);
		setAuthorizationNumberSecondary(authorizationNumberSecondary);
		setAuthorizationNumberTertiary(authorizationNumberTertiary);
		setPrimaryPayPlanKey(primaryPayPlanKey);
		setSecondaryPayPlanKey(secondaryPayPlanKey);
		setTertiaryPayPlanKey(tertiaryPayPlanKey);
		setOrderingPhysicianKey(orderingPhysicianKey);
		setExternalDocumentKeys(externalDocumentKeys);
	 	setManagingProfessionalDesignations(managingProfessionalDesignations);
	 	setPriceScheduleKey(priceScheduleKey);
		setInjuries(injuries);
		setDischargeReasonCodeKey(dischargeReasonCodeKey);
		setReferringMarketingResourceKey(referringMarketingResourceKey);
		setReferringHospitalResourceKey(referringHospitalResourceKey);
		setAnnotation(annotation);
    }

	public TreatmentPlan(final int id, final PatientDBKey patientKey, final String title, final Date  creationTime, final Date lastChangedTime)
	{
	    // Minimal form with only the patient and title: every other field stays null and the
	    // validation flag stays true, while the title is still checked by setTitle.
	    super(id, creationTime, lastChangedTime);
	    mPatientKey = patientKey;
	    setTitle(title);
	}
	
	/**
	 * Calls no setter, so every field keeps its default and the title stays null without passing
	 * the blank-title check.
	 */
	public TreatmentPlan() {}

	/** is the "this" treatment plan closed?
	 * @param today Required key fields are openedDay, closedDay
	 */
	public boolean isClosed(final DayDate today) 
	{
		// Goes through the static overload, so plans and keys share one day-range rule.
		return isClosed(this, today);
	}	

	@Override
	public PatientDBKey getPatientKey()
    {
        return mPatientKey;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle()
    {
        // Wrapped by nullToEmpty because the no-argument constructor can leave mTitle null.
        return ConvertPersistent.nullToEmpty(mTitle);
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(final String title)
    {
    	// Rejects null, empty and whitespace-only titles such as "   ". An accepted title is
    	// stored untrimmed, so " Knee " keeps its spaces.
    	if (title == null || title.trim().length() == 0){
    		throw new IllegalArgumentException();
    	}
        mTitle = title;
    }

    public String getEvaluation()
    {
        return mEvaluation == null ? "" : mEvaluation;
    }
    public void setEvaluation(final String evaluation)
    {
        // Empty input is stored as null so that getEvaluation treats both cases alike.
        // Whitespace-only text is kept, because only the length is checked.
        mEvaluation = evaluation == null || evaluation.length() == 0 ? null : evaluation;
    }

    public String getDiagnoses()
    {
        return mDiagnoses == null ? "" : mDiagnoses;
    }
    public void setDiagnoses(final String diagnoses)
    {
        // Same empty-to-null rule as setEvaluation.
        mDiagnoses = diagnoses == null || diagnoses.length() == 0 ? null : diagnoses;
    }

    public String getNotes()
    {
		return mNotes == null ? "" : mNotes;
    }
    public void setNotes(final String notes)
    {
		// Same empty-to-null rule as setEvaluation.
		mNotes = notes == null || notes.length() == 0 ? null : notes;
    }

    public void setReferringProviderKey(final ResourceDBKey physicianKey)
    {
        mReferringProviderKey = physicianKey;
    }
    public ResourceDBKey getReferringProviderKey()
    {
        return mReferringProviderKey;
    }

	public void setManagingProfessionalKey(final ResourceDBKey professionalKey)
	{
		mManagingProfessionalKey = professionalKey;
	}

    public ResourceDBKey getManagingProfessionalKey()
	{
		return mManagingProfessionalKey;
	}
    
	
    public void setWorkOrders(final WorkOrder[] workOrders)
    {
    	// Keeps the caller's array itself, so later changes to its elements show through this
    	// plan.
    	mWorkOrders = workOrders;
    }

	public WorkOrder[] getWorkOrders()
    {
        return mWorkOrders;
    }

    @Override
    public String toString()
    {
        return "TreatmentPlan: Title " +this.getTitle() + "ID " + this.getID() + "Creation: " + this.getCreationTimeStamp();
    }

	public TreatmentPlanDBKey getDBKey()
	{
		// Builds a new key from the current values on each call, so later setter calls on the plan
		// do not reach keys built earlier. The key stores the managing professional's type key
		// rather than the professional key, and null when no managing professional is set.
		final ResourceDBKey managingProKey = getManagingProfessionalKey();
		final ResourceTypeDBKey managingProTypeKey = managingProKey == null ? null : managingProKey.getTypeKey();
		return new TreatmentPlanDBKey(getID(), getTitle(), getPatientKey()
				, getOpenedDay(), getClosedDay(), managingProTypeKey);
	}

	public TreatmentPlanExtendedDBKey getExtendedDBKey()
	{
	    // A null work-order array counts as zero; only the count goes into the extended key, not
	    // the orders.
	    final int workOrdersCount = mWorkOrders == null ? 0 : mWorkOrders.length;
		// The text fields come from the getters, so the key holds empty strings rather than null
		// for notes, diagnoses and evaluation. The 14-argument constructor is used so the
		// mandatory-field flag is carried over instead of being reset to true.
		return new TreatmentPlanExtendedDBKey(getID(), getTitle(), getPatientKey()
				, getOpenedDay(), getClosedDay(), getManagingProfessionalKey(), getReferringProviderKey()
				, getInjuredDay(), getInjuryCause(), getNotes(), getDiagnoses(), getEvaluation(), workOrdersCount, this.isValidMandatoryFields());
	}

	public void setPatientKey(final PatientDBKey patientKey)
	{
		mPatientKey = patientKey;
	}

	public DayDate getClosedDay()
	{
		return mClosedDay;
	}

	public DayDate getInjuredDay()
	{
		return mInjuredDay;
	}

	public DayDate getOpenedDay()
	{
		return mOpenedDay;
	}

    public void setClosedDay(final DayDate date)
	{
		mClosedDay = date;
	}

	public void setInjuredDay(final DayDate date)
	{
		mInjuredDay = date;
	}

	public void setOpenedDay(final DayDate date)
	{
		mOpenedDay = date;
	}

	public String getAuthorizationNumberPrimary()
	{
		return mAuthorizationNumberPrimary;
	}

	public void setAuthorizationNumberPrimary(final String authorizationNumber)
	{
		mAuthorizationNumberPrimary = authorizationNumber;
	}

	public boolean isAutoAccident()
	{
		// Calling equals on the constant first makes a null cause return false rather than throw;
		// the other cause predicates below work the same way.
		if(TreatmentPlan.INJURY_CAUSE_MVA.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public String getAutoAccidentLocation()
	{
		return mAutoAccidentLocation;
	}

	public void setAutoAccidentLocation(final String autoAccidentLocation)
	{
		mAutoAccidentLocation = autoAccidentLocation;
	}

	public boolean isEmploymentRelatedInjury()
	{
		if(TreatmentPlan.INJURY_CAUSE_WORK.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public IcdCode[] getIcdCodes()
	{
		// Returns the stored array as it is, which may be null.
		return mIcdCodes;
	}

	public void setIcdCodes(final IcdCode[] icdCodes)
	{
		mIcdCodes = icdCodes;
	}

	public ResourceDBKey getOrderingPhysicianKey()
	{
		return mOrderingPhysicianKey;
	}

	public void setOrderingPhysicianKey(final ResourceDBKey orderingPhysicianKey)
	{
		mOrderingPhysicianKey = orderingPhysicianKey;
	}

	public boolean isOtherCauseInjury()
	{
		if(TreatmentPlan.INJURY_CAUSE_OTHER.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public boolean isGovernmentCause()
	{
		if(TreatmentPlan.INJURY_CAUSE_GOVERNMENT.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public boolean isPrivateCause()
	{
		if(TreatmentPlan.INJURY_CAUSE_PRIVATE.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public boolean isThirdPartyCause()
	{
		if(TreatmentPlan.INJURY_CAUSE_THIRDPARTY.equals(mInjuryCause)){
			return true;
		}
		return false;
	}

	public String getPatientHeight()
    {
        return mPatientHeight;
    }

    public void setPatientHeight(final String patientHeight)
    {
    	mPatientHeight = patientHeight;
    }

    public String getPatientWeight()
    {
        return mPatientWeight;
    }

    public void setPatientWeight(final String patientWeight)
    {
    	mPatientWeight = patientWeight;
    }

	public DayDate getSimilarIllnessDay()
	{
		return mSimilarIllnessDay;
	}

	public void setSimilarIllnessDay(final DayDate similarIllnessDate)
	{
		mSimilarIllnessDay = similarIllnessDate;
	}

	public DayDate getUnableToWorkFromDay()
	{
		return mUnableToWorkFromDay;
	}

	public void setUnableToWorkFromDay(final DayDate unableToWorkFromDate)
	{
		mUnableToWorkFromDay =unableToWorkFromDate;
	}

	public DayDate getUnableToWorkToDay()
	{
		return mUnableToWorkToDay;
	}

	public void setUnableToWorkToDay(final DayDate unableToWorkToDate)
	{
		mUnableToWorkToDay =unableToWorkToDate;
	}

	public PayPlanDBKey getPrimaryPayPlanKey()
	{
		return mPrimaryPayPlanKey;
	}

	public void setPrimaryPayPlanKey(final PayPlanDBKey primaryPayPlanKey)
	{
		mPrimaryPayPlanKey = primaryPayPlanKey;
	}

	public PayPlanDBKey getSecondaryPayPlanKey()
	{
		return mSecondaryPayPlanKey;
	}

	public void setSecondaryPayPlanKey(final PayPlanDBKey secondaryPayPlanKey)
	{
		mSecondaryPayPlanKey = secondaryPayPlanKey;
	}

	public PayPlanDBKey getTertiaryPayPlanKey()
	{
		return mTertiaryPayPlanKey;
	}

	public void setTertiaryPayPlanKey(final PayPlanDBKey tertiaryPayPlanKey)
	{
		mTertiaryPayPlanKey = tertiaryPayPlanKey;
	}

	public String getAuthorizationNumberSecondary()
	{
		return mAuthorizationNumberSecondary;
	}

	public void setAuthorizationNumberSecondary(final String authorizationNumberSecondary)
	{
		mAuthorizationNumberSecondary = authorizationNumberSecondary;
	}
	
	public String getAuthorizationNumberTertiary()
	{
		return mAuthorizationNumberTertiary;
	}

	public void setAuthorizationNumberTertiary(final String authorizationNumberTertiary)
	{
		mAuthorizationNumberTertiary = authorizationNumberTertiary;
	}

	public ExternalDocumentExtendedDBKey[] getExternalDocumentKeys()
	{
		return mExternalDocumentKeys;
	}

	public void setExternalDocumentKeys(final ExternalDocumentExtendedDBKey[] externalDocumentKeys)
	{
		mExternalDocumentKeys = externalDocumentKeys;
	}

	public String getManagingProfessionalDesignations()
	{
		return mManagingProfessionalDesignations;
	}

	public void setManagingProfessionalDesignations(final String managingProfessionalDesignations)
	{
		mManagingProfessionalDesignations = managingProfessionalDesignations;
	}

	public PriceScheduleDBKey getPriceScheduleKey()
	{
		return mPriceScheduleKey;
	}

	public void setPriceScheduleKey(final PriceScheduleDBKey priceScheduleKey)
	{
		mPriceScheduleKey = priceScheduleKey;
	}

	public Injury[] getInjuries()
	{
		return mInjuries;
	}

	public void setInjuries(final Injury[] injuries)
	{
		mInjuries = injuries;
	}

	public DischargeReasonCodeDBKey getDischargeReasonCodeKey()
	{
		return mDischargeReasonCodeKey;
	}

	public void setDischargeReasonCodeKey(final DischargeReasonCodeDBKey dischargeReasonCodeKey)
	{
		mDischargeReasonCodeKey = dischargeReasonCodeKey;
	}

	public ResourceDBKey getReferringMarketingResourceKey()
	{
		return mReferringMarketingResourceKey;
	}

	public void setReferringMarketingResourceKey(final ResourceDBKey referringMarketingResourceKey)
	{
		mReferringMarketingResourceKey = referringMarketingResourceKey;
	}

	public ResourceDBKey getReferringHospitalResourceKey()
	{
		return mReferringHospitalResourceKey;
	}

	public void setReferringHospitalResourceKey(final ResourceDBKey referringHospitalResourceKey)
	{
		mReferringHospitalResourceKey = referringHospitalResourceKey;
	}

	public String getInjuryCause()
	{
		return mInjuryCause;
	}

	public void setInjuryCause(final String injuryCause)
	{
		mInjuryCause = injuryCause;
	}

	public ScheduleAnnotation getAnnotation()
	{
		return mAnnotation;
	}

	public void setAnnotation(final ScheduleAnnotation annotation)
	{
		mAnnotation = annotation;
	}
	
	@Override
	public ClinicLocationDBKey getDefaultRenderingLocationKey()
	{
		// A plan reports no default rendering location, so IProcedureOwner callers receive null
		// here.
		return null;
	}

	/*
	 * @see com.dordenia.remote.patient.IProcedureOwner#getProcedureOwnerKey()
	 */
	@Override
	public IProcedureOwnerDBKey getProcedureOwnerKey()
	{
		// A plan is its own procedure owner, so both this method and getTreatmentPlanKey build a
		// new key through getDBKey.
		return getDBKey();
	}

	/*
	 * @see com.dordenia.remote.patient.IProcedureOwner#getRenderingProviderKey()
	 */
	@Override
	public ResourceDBKey getRenderingProviderKey()
	{
		// The managing professional serves as the rendering provider; the result is null when none
		// is set.
		return getManagingProfessionalKey();
	}

	/*
	 * @see com.dordenia.remote.patient.IProcedureOwner#getServiceDay()
	 */
	@Override
	public DayDate getServiceDay()
	{
		// Returns null: the plan carries an opened-to-closed range rather than a single service
		// day.
		return null;
	}

	/*
	 * @see com.dordenia.remote.patient.IProcedureOwner#getTreatmentPlanKey()
	 */
	@Override
	public TreatmentPlanDBKey getTreatmentPlanKey()
	{
		return getDBKey();
	}

	public boolean isValidMandatoryFields()
	{
		// Copied into the extended key by getExtendedDBKey; within this class, only
		// setValidMandatoryFields can change it from its initial true.
		return mValidMandatoryFields;
	}

	public void setValidMandatoryFields(boolean pValidMandatoryFields)
	{
		this.mValidMandatoryFields = pValidMandatoryFields;
	}

}
