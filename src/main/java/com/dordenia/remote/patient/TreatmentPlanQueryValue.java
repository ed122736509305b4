/*
 * Holds one flattened row of a treatment-plan query: the patient, clinic location, providers,
 * first and last treatment, counts, money totals, cause flags and up to three payment-plan
 * summaries, all filled in through plain setters with no validation. The static comparators define
 * the sort orders for lists of these rows. Every comparator puts null rows ahead of non-null ones,
 * and the location-based ones hand their ties to BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY. Through
 * IEntityNameAndAddress, code that only needs a name and an address can read a row's patient name
 * and address without knowing the rest of the type.
 */
package com.dordenia.remote.patient;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IEntityNameAndAddress;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.Comparator;

public class TreatmentPlanQueryValue implements IEntityNameAndAddress, Serializable
{

    static final long serialVersionUID = 0L;

    /**
     * Sorts by location name, then by in-house provider name, then by patient name and first
     * treatment day. For rows at the same location, a row with no in-house provider key comes
     * before one that has a key. When both have no key, the patient-name comparator decides.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_LOC_NAME_BY_PATIENT_PRO_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY = new Comparator<TreatmentPlanQueryValue>()
    {
        public int compare(final TreatmentPlanQueryValue va, final TreatmentPlanQueryValue vb)
        {
            // Nulls sort first: (null, null) gives 0 and (null, row) gives -1, so a null row comes
            // before any real row. The same pattern opens every comparator in this class.
            if (va == null)
            {
                return (vb == null ? 0 : -1);
            }
            if (vb == null)
            {
                return 1;
            }
            // Both rows need a non-null location key whose entity name supports compareTo, because
            // there is no null check at this step.
            final int locs =
                        va.getLocationKey().getEntityName().compareTo(
                                    vb.getLocationKey().getEntityName());
            if (locs != 0)
            {
                return locs;
            }
            final ResourceDBKey proKeyA = va.getInHouseProKey();
            final ResourceDBKey proKeyB = vb.getInHouseProKey();
            // Worked case at one location: A has no in-house pro and B has one, so -1 and A sorts
            // first. If both keys are null, neither branch returns and the comparison falls
            // through to the patient ordering. If both are present, provider names decide, and
            // only a tie goes on.
            if (proKeyA == null)
            {
                if (proKeyB != null)
                {
                    return -1;
                }
            }
            else
            {
                if (proKeyB == null)
                {
                    return 1;
                }
                final int pros = proKeyA.getEntityName().compareTo(proKeyB.getEntityName());
                if (pros != 0)
                {
                    return pros;
                }
            }
            // Reusing the shared comparator keeps the patient-name and first-day tie-break the
            // same across all location-based orderings.
            return BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY.compare(va, vb);
        }
    };

    /**
     * Groups rows by location name only, then orders each group by patient name and first
     * treatment day. Rows from one location stay together whatever their providers are.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_LOC_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY = new Comparator<TreatmentPlanQueryValue>()
    {
        public int compare(final TreatmentPlanQueryValue va, final TreatmentPlanQueryValue vb)
        {
            if (va == null)
            {
                return (vb == null ? 0 : -1);
            }
            if (vb == null)
            {
                return 1;
            }
            final int locs =
                        va.getLocationKey().getEntityName().compareTo(
                                    vb.getLocationKey().getEntityName());
            if (locs != 0)
            {
                return locs;
            }
            return BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY.compare(va, vb);
        }
    };

    /**
     * Follows the same shape as the in-house ordering, but uses the managing provider key as the
     * second level. Rows with no managing provider come first within a location, and two missing
     * keys fall through to the patient comparison.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_LOC_NAME_BY_MANAGING_PRO_NAME_BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY = new Comparator<TreatmentPlanQueryValue>()
    {
        public int compare(final TreatmentPlanQueryValue va, final TreatmentPlanQueryValue vb)
        {
            if (va == null)
            {
                return (vb == null ? 0 : -1);
            }
            if (vb == null)
            {
                return 1;
            }
            final int locs =
                        va.getLocationKey().getEntityName().compareTo(
                                    vb.getLocationKey().getEntityName());
            if (locs != 0)
            {
                return locs;
            }
            final ResourceDBKey proKeyA = va.getManagingProviderKey();
            final ResourceDBKey proKeyB = vb.getManagingProviderKey();
            if (proKeyA == null)
            {
                if (proKeyB != null)
                {
                    return -1;
                }
            }
            else
            {
                if (proKeyB == null)
                {
                    return 1;
                }
                final int pros = proKeyA.getEntityName().compareTo(proKeyB.getEntityName());
                if (pros != 0)
                {
                    return pros;
                }
            }
            return BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY.compare(va, vb);
        }
    };

    /**
     * Base ordering that the location comparators chain into: patient entity name first, then
     * first treatment day. The patient key must be non-null, because it is dereferenced without a
     * check after the null-row test.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY =
                new Comparator<TreatmentPlanQueryValue>()
                {
                    public int compare(final TreatmentPlanQueryValue va,
                                final TreatmentPlanQueryValue vb)
                    {
                        if (va == null)
                        {
                            return (vb == null ? 0 : -1);
                        }
                        if (vb == null)
                        {
                            return 1;
                        }
                        final int patients =
                                    va.getPatientKey().getEntityName().compareTo(
                                                vb.getPatientKey().getEntityName());
                        if (patients != 0)
                        {
                            return patients;
                        }
                        final DayDate dayA = va.getFirstTreatmentDay();
                        final DayDate dayB = vb.getFirstTreatmentDay();
                        // A plan with no first treatment day sorts before a dated plan of the
                        // same-named patient. Two undated plans compare equal, so a stable sort
                        // keeps their input order.
                        if (dayA == null)
                        {
                            return (dayB == null ? 0 : -1);
                        }
                        if (dayB == null)
                        {
                            return 1;
                        }
                        return dayA.compareTo(dayB);
                    }
                };

    /**
     * Matches the patient-name ordering, except that the first level is PatientDBKey's own
     * compareTo instead of the patient's display name. Rows therefore fall in whatever order that
     * key type defines, and first treatment day breaks ties.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_PATIENT_KEY_BY_FIRST_TREATMENT_DAY =
                new Comparator<TreatmentPlanQueryValue>()
                {
                    public int compare(final TreatmentPlanQueryValue va,
                                final TreatmentPlanQueryValue vb)
                    {
                        if (va == null)
                        {
                            return (vb == null ? 0 : -1);
                        }
                        if (vb == null)
                        {
                            return 1;
                        }
                        // The whole key is compared, not its entity name, so two patients who
                        // share a name are not treated as a tie at this step.
                        final int patients = va.getPatientKey().compareTo(vb.getPatientKey());
                        if (patients != 0)
                        {
                            return patients;
                        }
                        final DayDate dayA = va.getFirstTreatmentDay();
                        final DayDate dayB = vb.getFirstTreatmentDay();
                        if (dayA == null)
                        {
                            return (dayB == null ? 0 : -1);
                        }
                        if (dayB == null)
                        {
                            return 1;
                        }
                        // Day ordering is delegated to DayDate.compareTo once both days are known
                        // to be non-null.
                        return dayA.compareTo(dayB);
                    }
                };
    /**
     * Orders rows by treatment plan key alone, with no further tie-break. Two rows with equal plan
     * keys give 0.
     */
    public static final Comparator<TreatmentPlanQueryValue> BY_TREATMENT_PLAN_KEY =
                new Comparator<TreatmentPlanQueryValue>()
                {
                    public int compare(final TreatmentPlanQueryValue va,
                                final TreatmentPlanQueryValue vb)
                    {
                        if (va == null)
                        {
                            return (vb == null ? 0 : -1);
                        }
                        if (vb == null)
                        {
                            return 1;
                        }
                        // The treatment plan key of each non-null row must be set, because it is
                        // dereferenced directly.
                        return va.getTreatmentPlanKey().compareTo(vb.getTreatmentPlanKey());
                    }
                };

    /**
     * A plain int that defaults to 0 until setClinicId is called. Nothing here checks it against
     * the location key.
     */
    private int mClinicId;
    private ClinicLocationDBKey mLocationKey;
    private PatientDBKey mPatientKey;
    private Address mAddress;
    private PhoneNumber mDefaultPhoneNumber;
    private ResourceDBKey mInHouseProKey;
    private ResourceDBKey mManagingProviderKey;
    private IDBKey mLastTreatmentKey;
    private DayDate mLastTreatmentDay;
    private DayDate mDischargeDay;
    private TreatmentPlanDBKey mTreatmentPlanKey;
    private EmailAddress mEmailAddress;
    private IDBKey mFirstTreatmentKey;
    private DayDate mFirstTreatmentDay;
    /**
     * The money and count ints in this class are stored exactly as set, with no sign or range
     * checks. A row that was never filled reads 0.
     */
    private int mAccountBalance;
    private int mTreatmentsBookedCount;
    private int mTreatmentsProvidedCount;
    private DayDate mBirthDay;
    private IcdCodeDBKey mPrimaryIcdCodeKey;
    /**
     * Stored as a raw byte, and this class gives it no meaning. It defaults to 0 when unset.
     */
    private byte mGenderCode;
    /**
     * Three fixed payment-plan slots rather than a list. Any slot may stay null when the plan has
     * fewer funders, so callers must check each one.
     */
    private PaymentPlanQueryValue mPayPlan1Value;
    private PaymentPlanQueryValue mPayPlan2Value;
    private PaymentPlanQueryValue mPayPlan3Value;
    /**
     * The six cause flags are independent booleans, so any combination can be true at once,
     * including none. Each one defaults to false.
     */
    private boolean mCauseAutoAccident;
    private boolean mCauseEmployment;
    private boolean mCauseOther;
    private boolean mCauseGovernment;
    private boolean mCausePrivate;
    private boolean mCauseThirdParty;
    private int mTotalChargedAmount;
    private int mLengthOfStayDays;
    private Injury mInjury;
    private java.util.Date mPatientFileCreationDate;
    private ResourceDBKey mReferringMarketingResourceKey;
    private ResourceDBKey mReferringProviderKey;
    private String mPatientLastBoxNumber;
    private String mPatientCastBoxNumber;
    /**
     * Unlike the String array in TreatmentPlanMandatoryFieldsInfo, this holds a single String. Its
     * format is whatever the code that calls the setter builds.
     */
    private String mInvalidMandatoryFieldsInfo;

    /**
     * Per-funder summary for one payment-plan slot: the funder name plus a charge total and a
     * treatment count. The fields are package-private, so code in this package can set them
     * directly as well as through the setters.
     */
    public static class PaymentPlanQueryValue implements Serializable
    {
        String mFunderName;
        int mTotalChargeAmount;
        int mTotalTreatmentCount;

        public String getFunderName()
        {
            return mFunderName;
        }

        public void setFunderName(String funderName)
        {
            mFunderName = funderName;
        }

        public int getTotalChargeAmount()
        {
            return mTotalChargeAmount;
        }

        public void setTotalChargeAmount(int totalChargeAmount)
        {
            mTotalChargeAmount = totalChargeAmount;
        }

        public int getTotalTreatmentCount()
        {
            return mTotalTreatmentCount;
        }

        public void setTotalTreatmentCount(int totalTreatmentCount)
        {
            mTotalTreatmentCount = totalTreatmentCount;
        }
    }

    /**
     * Meets IEntityNameAndAddress by using the patient's name from the patient key. It returns
     * null, rather than throwing, when no patient key has been set.
     */
    public EntityName getEntityName()
    {
        return (mPatientKey == null ? null : mPatientKey.getEntityName());
    }

    /**
     * Returns the same field as getAddress, so the interface view and the bean view always agree
     * on the address.
     */
    public Address getEntityAddress()
    {
        return mAddress;
    }

    /**
     * The location comparators read this key's entity name, so a sorted row needs it set before
     * sorting.
     */
    public ClinicLocationDBKey getLocationKey()
    {
        return mLocationKey;
    }

    public void setLocationKey(ClinicLocationDBKey locationKey)
    {
        mLocationKey = locationKey;
    }

    public PatientDBKey getPatientKey()
    {
        return mPatientKey;
    }

    public void setPatientKey(PatientDBKey patientKey)
    {
        mPatientKey = patientKey;
    }

    public Address getAddress()
    {
        return mAddress;
    }

    public void setAddress(Address address)
    {
        mAddress = address;
    }

    public PhoneNumber getDefaultPhoneNumber()
    {
        return mDefaultPhoneNumber;
    }

    public void setDefaultPhoneNumber(PhoneNumber defaultPhoneNumber)
    {
        mDefaultPhoneNumber = defaultPhoneNumber;
    }

    /**
     * Read by the first comparator as its second sort level. A null value here is allowed and
     * sorts first within a location.
     */
    public ResourceDBKey getInHouseProKey()
    {
        return mInHouseProKey;
    }

    public void setInHouseProKey(ResourceDBKey inHouseProKey)
    {
        mInHouseProKey = inHouseProKey;
    }

    public IDBKey getLastTreatmentKey()
    {
        return mLastTreatmentKey;
    }

    public void setLastTreatmentKey(IDBKey lastTreatmentKey)
    {
        mLastTreatmentKey = lastTreatmentKey;
    }

    public DayDate getLastTreatmentDay()
    {
        return mLastTreatmentDay;
    }

    public void setLastTreatmentDay(DayDate lastTreatmentDay)
    {
        mLastTreatmentDay = lastTreatmentDay;
    }

    public DayDate getDischargeDay()
    {
        return mDischargeDay;
    }

    public void setDischargeDay(DayDate dischargeDay)
    {
        mDischargeDay = dischargeDay;
    }

    public TreatmentPlanDBKey getTreatmentPlanKey()
    {
        return mTreatmentPlanKey;
    }

    public void setTreatmentPlanKey(TreatmentPlanDBKey treatmentPlanKey)
    {
        mTreatmentPlanKey = treatmentPlanKey;
    }

    public EmailAddress getEmailAddress()
    {
        return mEmailAddress;
    }

    public void setEmailAddress(EmailAddress emailAddress)
    {
        mEmailAddress = emailAddress;
    }

    public IDBKey getFirstTreatmentKey()
    {
        return mFirstTreatmentKey;
    }

    public void setFirstTreatmentKey(IDBKey firstTreatmentKey)
    {
        mFirstTreatmentKey = firstTreatmentKey;
    }

    /**
     * Used as the final tie-break by both patient comparators. It may be null, and null sorts
     * before any date.
     */
    public DayDate getFirstTreatmentDay()
    {
        return mFirstTreatmentDay;
    }

    public void setFirstTreatmentDay(DayDate firstTreatmentDay)
    {
        mFirstTreatmentDay = firstTreatmentDay;
    }

    public int getAccountBalance()
    {
        return mAccountBalance;
    }

    public void setAccountBalance(int accountBalance)
    {
        mAccountBalance = accountBalance;
    }

    public int getTreatmentsBookedCount()
    {
        return mTreatmentsBookedCount;
    }

    public void setTreatmentsBookedCount(int treatmentsBookedCount)
    {
        mTreatmentsBookedCount = treatmentsBookedCount;
    }

    public int getTreatmentsProvidedCount()
    {
        return mTreatmentsProvidedCount;
    }

    public void setTreatmentsProvidedCount(int treatmentsProvidedCount)
    {
        mTreatmentsProvidedCount = treatmentsProvidedCount;
    }

    /**
     * Read by the managing-provider comparator as its second sort level. A null value is allowed
     * and sorts first within a location.
     */
    public ResourceDBKey getManagingProviderKey()
    {
        return mManagingProviderKey;
    }

    public void setManagingProviderKey(ResourceDBKey managingProviderKey)
    {
        mManagingProviderKey = managingProviderKey;
    }

    public DayDate getBirthDay()
    {
        return mBirthDay;
    }

    public void setBirthDay(DayDate birthDay)
    {
        mBirthDay = birthDay;
    }

    public IcdCodeDBKey getPrimaryIcdCodeKey()
    {
        return mPrimaryIcdCodeKey;
    }

    public void setPrimaryIcdCodeKey(IcdCodeDBKey primaryIcdCodeKey)
    {
        mPrimaryIcdCodeKey = primaryIcdCodeKey;
    }

    public byte getGenderCode()
    {
        return mGenderCode;
    }

    public void setGenderCode(byte genderCode)
    {
        mGenderCode = genderCode;
    }

    public boolean isCauseAutoAccident()
    {
        return mCauseAutoAccident;
    }

    public void setCauseAutoAccident(boolean causeAutoAccident)
    {
        mCauseAutoAccident = causeAutoAccident;
    }

    public boolean isCauseEmployment()
    {
        return mCauseEmployment;
    }

    public void setCauseEmployment(boolean causeEmployment)
    {
        mCauseEmployment = causeEmployment;
    }

    public boolean isCauseOther()
    {
        return mCauseOther;
    }

    public void setCauseOther(boolean causeOther)
    {
        mCauseOther = causeOther;
    }

    public boolean isCauseGovernment()
    {
        return mCauseGovernment;
    }

    public void setCauseGovernment(boolean causeGovernment)
    {
        mCauseGovernment = causeGovernment;
    }

    public boolean isCausePrivate()
    {
        return mCausePrivate;
    }

    public void setCausePrivate(boolean causePrivate)
    {
        mCausePrivate = causePrivate;
    }

    public boolean isCauseThirdParty()
    {
        return mCauseThirdParty;
    }

    public void setCauseThirdParty(boolean causeThirdParty)
    {
        mCauseThirdParty = causeThirdParty;
    }

    /**
     * May return null when no first funder was set, as with the other two slots.
     */
    public PaymentPlanQueryValue getPayPlan1Value()
    {
        return mPayPlan1Value;
    }

    public void setPayPlan1Value(PaymentPlanQueryValue payPlan1Value)
    {
        mPayPlan1Value = payPlan1Value;
    }

    public PaymentPlanQueryValue getPayPlan2Value()
    {
        return mPayPlan2Value;
    }

    public void setPayPlan2Value(PaymentPlanQueryValue payPlan2Value)
    {
        mPayPlan2Value = payPlan2Value;
    }

    public PaymentPlanQueryValue getPayPlan3Value()
    {
        return mPayPlan3Value;
    }

    public void setPayPlan3Value(PaymentPlanQueryValue payPlan3Value)
    {
        mPayPlan3Value = payPlan3Value;
    }

    public int getTotalChargedAmount()
    {
        return mTotalChargedAmount;
    }

    public void setTotalChargedAmount(int totalChargedAmount)
    {
        mTotalChargedAmount = totalChargedAmount;
    }

    public int getLengthOfStayDays()
    {
        return mLengthOfStayDays;
    }

    public void setLengthOfStayDays(int lengthOfStayDays)
    {
        mLengthOfStayDays = lengthOfStayDays;
    }

    public Injury getInjury()
    {
        return mInjury;
    }

    public void setInjury(Injury injury)
    {
        mInjury = injury;
    }

    /**
     * The java.util.Date itself is returned, not a copy, so changes made through the returned
     * reference change this row.
     */
    public java.util.Date getPatientFileCreationDate()
    {
        return mPatientFileCreationDate;
    }

    public void setPatientFileCreationDate(java.util.Date patientFileCreationDate)
    {
        mPatientFileCreationDate = patientFileCreationDate;
    }

    public ResourceDBKey getReferringMarketingResourceKey()
    {
        return mReferringMarketingResourceKey;
    }

    public void setReferringMarketingResourceKey(ResourceDBKey referringMarketingResourceKey)
    {
        mReferringMarketingResourceKey = referringMarketingResourceKey;
    }

    public ResourceDBKey getReferringProviderKey()
    {
        return mReferringProviderKey;
    }

    public void setReferringProviderKey(ResourceDBKey referringProviderKey)
    {
        mReferringProviderKey = referringProviderKey;
    }

    public String getPatientLastBoxNumber()
    {
        return mPatientLastBoxNumber;
    }

    /**
     * The parameter name is shorter than the field it sets, but it is stored unchanged.
     */
    public void setPatientLastBoxNumber(String patientLast)
    {
        mPatientLastBoxNumber = patientLast;
    }

    public String getPatientCastBoxNumber()
    {
        return mPatientCastBoxNumber;
    }

    public void setPatientCastBoxNumber(String patientCast)
    {
        mPatientCastBoxNumber = patientCast;
    }

    public int getClinicId()
    {
        return mClinicId;
    }

    public void setClinicId(int clinicId)
    {
        mClinicId = clinicId;
    }

    public String getInvalidMandatoryFieldsInfo()
    {
        return mInvalidMandatoryFieldsInfo;
    }

    /**
     * The parameter has the same name as the field, so the explicit this is what makes the
     * assignment reach the field. Without it, the parameter would just be assigned to itself.
     */
    public void setInvalidMandatoryFieldsInfo(String mInvalidMandatoryFieldsInfo)
    {
        this.mInvalidMandatoryFieldsInfo = mInvalidMandatoryFieldsInfo;
    }
}
