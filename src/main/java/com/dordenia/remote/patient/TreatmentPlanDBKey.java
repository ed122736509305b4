/*
 * Lightweight reference to one treatment plan. The base DBKey holds the id and name, and this
 * class adds the patient key, the opened and closed days and the managing professional's type key,
 * which is enough to answer isClosed without loading the plan. TreatmentPlan.getDBKey builds it
 * from a loaded plan, and getPersistentClass ties it to TreatmentPlanP.
 */
package com.dordenia.remote.patient;

import com.dordenia.persist.clinic.TreatmentPlanP;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;

public class TreatmentPlanDBKey extends DBKey implements IFormEntryOwnerDBKey, IProcedureOwnerDBKey, IExternalDocumentOwnerDBKey
{
    static final long serialVersionUID = 0L;

    private PatientDBKey mPatientKey;
    private DayDate mClosedDay;
    private DayDate mOpenedDay;
	private ResourceTypeDBKey mManagingProTypeKey;

    public TreatmentPlanDBKey(final int id, final String name, final PatientDBKey patientKey, final DayDate openedDay, final DayDate closedDay, final ResourceTypeDBKey managingProTypeKey)
    {
        super(id, name);
        mPatientKey = patientKey;
        mOpenedDay = openedDay;
        mClosedDay = closedDay;
        mManagingProTypeKey = managingProTypeKey;
    }

	public TreatmentPlanDBKey(final int id)
    {
		// The id-only form uses the id's decimal text as the name, for example "42" for 42, and
		// leaves the rest null, so isClosed on such a key always returns false.
		this(id, String.valueOf(id), null, null, null, null);
    }

	public TreatmentPlanDBKey()
	{}

	public PatientDBKey getPatientKey()
	{
	    return mPatientKey;
	}
	@Override
    public Class getPersistentClass()
    {
        return TreatmentPlanP.class;
    }
	public void setPatientKey(final PatientDBKey patientKey)
	{
		mPatientKey = patientKey;
	}

    public DayDate getClosedDay()
	{
		return mClosedDay;
	}

    public void setClosedDay(final DayDate closedDay)
	{
		mClosedDay = closedDay;
	}
	
    /*
     * For local clients: Is the "this" treatment plan closed?
     * @param today Required key fields are openedDay, closedDay
     */
	public boolean isClosed(final DayDate today) 
	{
		// Resolves to the static overload that takes a key, so only the two day fields held here
		// decide the result.
		return TreatmentPlan.isClosed(this, today);
	}

	public DayDate getOpenedDay()
	{
		return mOpenedDay;
	}

	public void setOpenedDay(final DayDate openDay)
	{
		mOpenedDay = openDay;
	}

	public ResourceTypeDBKey getManagingProTypeKey()
	{
		return mManagingProTypeKey;
	}

	public void setManagingProTypeKey(final ResourceTypeDBKey managingProTypeKey)
	{
		mManagingProTypeKey = managingProTypeKey;
	}


}
