/*
 * Carries a treatment plan key together with the names of that plan's invalid mandatory fields, as
 * a serializable value; hasMandatoryInfo reports whether any such name is present.
 */
package com.dordenia.remote.patient;

import java.io.Serializable;

/**
 * Mandatory fields info needed by treatment plan.
 */
public class TreatmentPlanMandatoryFieldsInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    private TreatmentPlanDBKey mTreatmentPlanDBKey;
    /**
     * The array is stored and handed back by reference with no copy, so a caller that changes its
     * own array changes what this object reports.
     */
    private String[] mInvalidFields;

    public TreatmentPlanMandatoryFieldsInfo()
    {
    }

    public TreatmentPlanMandatoryFieldsInfo(TreatmentPlanDBKey treatmentPlanDBKey,
                String[] invalidFields)
    {
        mTreatmentPlanDBKey = treatmentPlanDBKey;
        mInvalidFields = invalidFields;
    }

    public TreatmentPlanDBKey getTreatmentPlanDBKey()
    {
        return mTreatmentPlanDBKey;
    }

    public void setTreatmentPlanDBKey(TreatmentPlanDBKey treatmentPlanDBKey)
    {
        mTreatmentPlanDBKey = treatmentPlanDBKey;
    }

    public String[] getInvalidFields()
    {
        return mInvalidFields;
    }

    public void setInvalidFields(String[] invalidFields)
    {
        mInvalidFields = invalidFields;
    }

    public boolean hasMandatoryInfo()
    {
        // A null array and a zero-length array both give false. An array with at least one entry
        // gives true, whatever those entries hold.
        if (mInvalidFields == null || mInvalidFields.length <= 0)
        {
            return false;
        }
        return true;
    }

}
