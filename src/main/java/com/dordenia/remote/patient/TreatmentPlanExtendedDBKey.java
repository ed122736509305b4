/*
 * Extends the plan key with summary data: managing and referring provider keys, injury day and
 * cause, notes, diagnoses, evaluation, a work-order count and a mandatory-information flag.
 * TreatmentPlan.getExtendedDBKey fills it from a plan's current values and passes the work orders
 * only as a count. The setters change only this key, never the plan it came from.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;

public class TreatmentPlanExtendedDBKey extends TreatmentPlanDBKey
{
	static final long serialVersionUID = 0L;

	private ResourceDBKey mManagingProviderKey;
	private ResourceDBKey mReferringProviderKey;
	private DayDate mInjuredDay;
	private String mInjuryCause;
	private String mNotes;
	private String mDiagnoses;
	private String mEvaluation;
    private int mWorkOrdersCount;
    /**
     * Starts true, so the no-argument constructor and the 13-argument constructor both give true
     * unless the value is set later.
     */
    private boolean mValidMandatoryInformation = true;
    	
	public TreatmentPlanExtendedDBKey(final int id, final String name, final PatientDBKey patientKey
			, final DayDate openedDay, final DayDate closedDay, final ResourceDBKey managingProKey
			, final ResourceDBKey referringProKey, final DayDate injuredDay
			, final String injuryCause, final String notes, final String diagnoses, final String evaluation
			, final int workOrdersCount)
	{
		// The base type key is derived from the managing key, and is null when that key is null,
		// exactly as in TreatmentPlan.getDBKey, so both kinds of key agree on it.
		super(id, name, patientKey, openedDay, closedDay,(managingProKey==null)?null:managingProKey.getTypeKey());
		mManagingProviderKey = managingProKey;
		mReferringProviderKey = referringProKey;
		mInjuryCause = injuryCause;
		mInjuredDay = injuredDay;
		mNotes = notes;
		mDiagnoses = diagnoses;
		mEvaluation = evaluation;
		mWorkOrdersCount = workOrdersCount;
		// This form has no flag parameter and always marks the information as valid.
		mValidMandatoryInformation = true;
	}
	
	public TreatmentPlanExtendedDBKey(final int id, final String name, final PatientDBKey patientKey
			, final DayDate openedDay, final DayDate closedDay, final ResourceDBKey managingProKey
			, final ResourceDBKey referringProKey, final DayDate injuredDay
			, final String injuryCause, final String notes, final String diagnoses, final String evaluation
			, final int workOrdersCount, boolean validMandatoryInformation)
	{
		super(id, name, patientKey, openedDay, closedDay,(managingProKey==null)?null:managingProKey.getTypeKey());
		mManagingProviderKey = managingProKey;
		mReferringProviderKey = referringProKey;
		mInjuryCause = injuryCause;
		mInjuredDay = injuredDay;
		mNotes = notes;
		mDiagnoses = diagnoses;
		mEvaluation = evaluation;
		mWorkOrdersCount = workOrdersCount;
		// TreatmentPlan.getExtendedDBKey uses this form, so the plan's own flag is carried over
		// whether it is true or false.
		mValidMandatoryInformation = validMandatoryInformation;
	}

	public TreatmentPlanExtendedDBKey()
	{}

	public ResourceDBKey getManagingProviderKey()
	{
		return mManagingProviderKey;
	}

	public void setManagingProviderKey(final ResourceDBKey managingProviderKey)
	{
		// Replaces only this field; the base class's managing professional type key keeps the
		// value derived at construction.
		mManagingProviderKey = managingProviderKey;
	}

	public ResourceDBKey getReferringProviderKey()
	{
		return mReferringProviderKey;
	}

	public void setReferringProviderKey(final ResourceDBKey referringProviderKey)
	{
		mReferringProviderKey = referringProviderKey;
	}
	
	public DayDate getInjuredDay()
	{
		return mInjuredDay;
	}

	public void setInjuredDay(final DayDate injuredDay)
	{
		mInjuredDay = injuredDay;
	}

	public String getInjuryCause()
	{
		return mInjuryCause;
	}

	public void setInjuryCause(final String inInjuryCause)
	{ 
		this.mInjuryCause = inInjuryCause;
	}
	
	
	public boolean isValidMandatoryInformation() 
	{
		return mValidMandatoryInformation;
	}

	public void setValidMandatoryInformation(final boolean pValidMandatoryInformation)
	{
		mValidMandatoryInformation = pValidMandatoryInformation;
	}
	
	public String getNotes()
	{
		return mNotes;
	}

	public void setNotes(final String inNotes)
	{ 
		this.mNotes = inNotes;
	}

	public String getDiagnoses()
	{
		return mDiagnoses;
	}

	public void setDiagnoses(final String inDiagnoses)
	{ 
		this.mDiagnoses = inDiagnoses;
	}

	public String getEvaluation()
	{
		return mEvaluation;
	}

	public void setEvaluation(final String inEvaluation)
	{ 
		this.mEvaluation = inEvaluation;
	}

	public int getWorkOrdersCount()
	{
		return mWorkOrdersCount;
	}

	public void setWorkOrdersCount(final int workOrdersCount)
	{
		// Accepts any int; nothing here ties the count to an actual work-order array.
		this.mWorkOrdersCount = workOrdersCount;
	}
}
