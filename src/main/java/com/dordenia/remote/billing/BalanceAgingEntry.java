/*
 * One row of an outstanding-balance aging list. It holds an account key, which may be a funder or
 * a patient key, along with patient, phone, adjustor, clinic location, funding stream and pay plan
 * data, plus an int array of aging amounts. The account balance is read from index 5 of that
 * array. A static comparator sorts rows by clinic location, account name, patient name, phone and
 * adjustor name, then by balance, placing nulls first at each level. contentsEquals checks a
 * narrower set of fields than the comparator uses. Rows are Serializable, so every field type must
 * be serializable too.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Entry of an outstanding balance list by ageing.
 *
 */
public class BalanceAgingEntry implements Serializable
{
    /**
     * Kept at 0. Changing it stops instances serialized under the old value from being
     * deserialized.
     */
    static final long serialVersionUID =
        0;

    /**
     * The clinic location is the first key compared. At each level, a null value sorts before a
     * non-null one, and two nulls pass on to the next level. When every text key ties, the balance
     * decides, so both rows need an aging array of at least six entries.
     */
    public static final Comparator<BalanceAgingEntry> BY_ACCOUNT_NAME_BY_PATIENT_NAME_BY_PHONE_BY_ADJUSTER_BY_BALANCE =
            new Comparator<BalanceAgingEntry>() {
                @Override
				public int compare(BalanceAgingEntry entryA, BalanceAgingEntry entryB) {
                    // A null entry sorts before any non-null entry, and two null entries are
                    // equal.
                    if (entryA == null)
                        return entryB == null ? 0 : -1;
                    if (entryB == null)
                        return 1;
                    ClinicLocationDBKey locA = entryA.getClinicLocation();
                    ClinicLocationDBKey locB = entryB.getClinicLocation();
                    // When both values at a level are null, the comparison goes on to the next
                    // key. The same holds for account name,
                    // patient, phone and adjustor.
                    if (locA == null && locB != null)
                        return -1;
                    if (locB == null && locA != null)
                        return 1;
                    // When locA is null here, locB must also be null, because the two checks above
                    // returned otherwise, so the levels tie.
                    int locComp = locA == null ? 0 : locA.compareTo(locB);
                    if (locComp != 0)
                        return locComp;
                    EntityName accountNameA = entryA.getAccountName();
                    EntityName accountNameB = entryB.getAccountName();
                    if (accountNameA == null && accountNameB != null)
                        return -1;
                    if (accountNameB == null && accountNameA != null)
                        return 1;
                    int comp = accountNameA == null ? 0 : accountNameA.compareTo (accountNameB);
                    if (comp != 0)
                        return comp;
                    PatientDBKey patientA = entryA.getPatientKey();
                    PatientDBKey patientB = entryB.getPatientKey();
                    if (patientA == null && patientB != null)
                        return -1;
                    if (patientB == null && patientA != null)
                        return 1;
                    // Compares personal names, not keys, so two different patients both named "Ann
                    // Lee" tie here and the phone decides.
                    int nameComp = patientA == null ? 0 : patientA.getPersonalName().compareTo (patientB.getPersonalName());
                    if (nameComp != 0)
                        return nameComp;
                    PhoneNumber phoneA = entryA.getPhone();
                    PhoneNumber phoneB = entryB.getPhone();
                    if (phoneA == null && phoneB != null)
                        return -1;
                    if (phoneB == null && phoneA != null)
                        return 1;
                    int phoneComp = phoneA == null ? 0 : phoneA.compareTo (phoneB);
                    if (phoneComp != 0)
                        return phoneComp;
                    String adjA = entryA.getAdjustorName();
                    String adjB = entryB.getAdjustorName();
                    if (adjA == null && adjB != null)
                        return -1;
                    if (adjB == null && adjA != null)
                        return 1;
                    int adjComp = adjA == null ? 0 : adjA.compareTo (adjB);
                    if (adjComp != 0)
                        return adjComp;
                    // A negative difference puts the smaller balance first: 1500 against 2000
                    // gives -500, so the 1500 row sorts ahead.
                    return entryA.getAccountBalance() - entryB.getAccountBalance();
                }
            };

    private EntityDBKey mAccountKey;
    private String mAdjustorName;
    private PhoneNumber mPhone;
    private PatientDBKey mPatientKey;
    private Address mPatientAddress;
    /**
     * getAccountBalance reads index 5, so the array needs at least six entries before the balance
     * or the comparator's final step is used.
     */
    private int[] mAgingSummary;
    private String mPatientCustom1;
    private String mPatientCustom2;
    private String mPatientAlternateMemo;
    private String mFundingStream;
    private ClinicLocationDBKey mClinicLocation;
    private PayPlanDBKey mPayPlanKey;

    /**
     * Stores the array reference without copying it, so later changes by the caller show up in
     * this row and in its sort order.
     */
    public BalanceAgingEntry(EntityDBKey accountKey, String adjustorName, PhoneNumber phone, PatientDBKey patientKey,
            Address patientAddress, int[] agingSummary, String patientCustom1, String patientCustom2,
            String patientAlternateMemo, String fundingStream, ClinicLocationDBKey clinicLocation, PayPlanDBKey payPlanKey) {
        mAccountKey = accountKey;
        mAdjustorName = adjustorName;
        mPhone = phone;
        mPatientKey = patientKey;
        mPatientAddress = patientAddress;
        mAgingSummary = agingSummary;
        mPatientCustom1 = patientCustom1;
        mPatientCustom2 = patientCustom2;
        mPatientAlternateMemo = patientAlternateMemo;
        mFundingStream = fundingStream;
        mClinicLocation = clinicLocation;
        mPayPlanKey = payPlanKey;
    }

    /**
     * Leaves both custom fields and the alternate memo null.
     */
    public BalanceAgingEntry(EntityDBKey accountKey, String adjustorName, PhoneNumber phone, PatientDBKey patientKey,
            Address patientAddress, int[] agingSummary, String fundingStream, ClinicLocationDBKey clinicLocation,
            PayPlanDBKey payPlanKey) {
        this(accountKey, adjustorName, phone, patientKey, patientAddress, agingSummary, null, null, null, fundingStream, clinicLocation, payPlanKey);

    }

    /**
     * Like the overload above, but also leaves the pay plan key null.
     */
    public BalanceAgingEntry(EntityDBKey accountKey, String adjustorName, PhoneNumber phone, PatientDBKey patientKey,
            Address patientAddress, int[] agingSummary, String fundingStream, ClinicLocationDBKey clinicLocation) {
        this(accountKey, adjustorName, phone, patientKey, patientAddress, agingSummary, null, null, null, fundingStream, clinicLocation, null);

    }

    /**
     * Every field starts null; getAccountBalance throws until an aging array of at least six
     * entries is set.
     */
    public BalanceAgingEntry() {
    }

    /**
     * Compares adjustor, patient name, phone and aging summary of two entries.
     */

    public boolean contentsEquals (BalanceAgingEntry other) {
        // other must not be null, since its fields are read directly. The account key, clinic
        // location, funding stream, pay plan and custom fields are also left out of the
        // comparison.
        if (!isEqual (mAdjustorName, other.mAdjustorName))
            return(false);
        // Patients are compared by their name text, so two distinct patients with the same name
        // count as equal.
        String patName = mPatientKey == null ? null : mPatientKey.getPersonalName().toString();
        String othPatName = other.mPatientKey == null ? null : other.mPatientKey.getPersonalName().toString();
        if (!isEqual (patName, othPatName))
            return(false);
        // Two null phones match and a single null fails. Two present phones must compare as 0 and
        // also have equal types, where two null types count as equal.
        if (mPhone == null || other.mPhone == null) {
            if (mPhone != null || other.mPhone != null)
                return (false);
        } else {
            if (mPhone.compareTo (other.mPhone) != 0)
                return(false);
            if (mPhone.getType() == null || other.mPhone.getType() == null) {
                if (mPhone.getType() != null || other.mPhone.getType() != null)
                    return (false);
            } else if (!mPhone.getType().equals (other.mPhone.getType()))
                return(false);
        }
        // Arrays of different lengths never match. For example, {0, 0, 0, 0, 0, 100} equals
        // another {0, 0, 0, 0, 0, 100}, while changing any one element makes them differ.
        if (mAgingSummary == null || other.mAgingSummary == null) {
            if (mAgingSummary != null || other.mAgingSummary != null)
                return (false);
        } else {
            if (mAgingSummary.length != other.mAgingSummary.length)
                return(false);
            for (int ai = mAgingSummary.length - 1; ai >= 0; ai--)
                if (mAgingSummary[ai] != other.mAgingSummary[ai])
                    return(false);
        }
        // patient memos and address are not compared
        return (true);
    }

    /**
     * Null-safe string equality: two nulls are equal, and a null never equals a non-null string.
     */
    private boolean isEqual (String aObj, String bObj) {
    	if (aObj == null) {
    		if (bObj == null)
    			return(true);
    		return(false);
    	}
    	return (aObj.equals (bObj));
    }

	public EntityDBKey getAccountKey() {
		return mAccountKey;
	}

	public String getAdjustorName() {
		return mAdjustorName;
	}

	/**
	 * Returns the internal array itself, so changes made through it alter this row's balance and
	 * its sort order.
	 */
	public int[] getAgingSummary() {
		return mAgingSummary;
	}

    public PatientDBKey getPatientKey() {
		return mPatientKey;
	}

	public Address getPatientAddress() {
		return mPatientAddress;
	}

	public void setPatientAddress(Address mPatientAddress) {
		this.mPatientAddress = mPatientAddress;
	}

	public PhoneNumber getPhone() {
		return mPhone;
	}

    public void setAccountKey(EntityDBKey key) {
        mAccountKey = key;
    }

    public void setAdjustorName (String name) {
        mAdjustorName = name;
    }

    public void setAgingSummary(int[] summary) {
        mAgingSummary = summary;
    }

    public void setPatientKey(PatientDBKey key) {
        mPatientKey = key;
    }

    public void setPhone (PhoneNumber phone) {
        mPhone = phone;
    }

    /**
     * Throws if the aging array is null or has fewer than six entries.
     */
    public int getAccountBalance() {
        return(mAgingSummary[5]);
    }

    public String getPatientCustom1() {
        return mPatientCustom1;
    }

    public void setPatientCustom1(String patientCustom1) {
        mPatientCustom1 = patientCustom1;
    }

    public String getPatientCustom2() {
        return mPatientCustom2;
    }

    public void setPatientCustom2(String patientCustom2) {
        mPatientCustom2 = patientCustom2;
    }

    public String getPatientAlternateMemo() {
        return mPatientAlternateMemo;
    }

    public void setPatientAlternateMemo(String patientFinancialMemo) {
        mPatientAlternateMemo = patientFinancialMemo;
    }

    public String getFundingStream() {
        return(mFundingStream);
    }

    public void setFundingStream(String fundingStream) {
        mFundingStream = fundingStream;
    }

    public ClinicLocationDBKey getClinicLocation() {
        return(mClinicLocation);
    }

    public void setClinicLocation(ClinicLocationDBKey clinicLocation) {
        mClinicLocation = clinicLocation;
    }
    
    /**
     * Null when there is no account key; the comparator then sorts this row before rows that have
     * an account name.
     */
    public EntityName getAccountName() {
        return(mAccountKey != null ? mAccountKey.getEntityName() : null);
    }

    public PersonalName getPatientName() {
        return(mPatientKey != null ? mPatientKey.getPersonalName() : null);
    }

	public PayPlanDBKey getPayPlanKey() {
		return (mPayPlanKey);
	}

	public void setPayPlanKey(PayPlanDBKey payPlanKey) {
		this.mPayPlanKey = payPlanKey;
	}

    public FunderDBKey getFunderKey() {
    	// The account key is returned only when it is a FunderDBKey; patient keys and a null key
    	// give null.
    	return(mAccountKey instanceof FunderDBKey ? (FunderDBKey) mAccountKey : null);
    }

    public EntityName getFunderName() {
    	// Returns null when the account is not a funder.
    	return(getFunderKey() != null ? getFunderKey().getEntityName() : null);
    }

	/**
	 * True only when the account key is a PatientDBKey; a funder key or a null key gives false.
	 */
	public boolean isPrivateBalance () {
		return(mAccountKey instanceof PatientDBKey);
	}

}
