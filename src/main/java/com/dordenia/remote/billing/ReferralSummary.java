/*
 * Aggregates referral figures for one referring resource. It stores the resource's key, address
 * and default physician phone, plus counts and revenue for appointment and CPT items and for task
 * and product items, and a treatment plan count. The entity name and address required by
 * IEntityNameAndAddress are read from the referring resource key and the stored address, so a
 * summary with a null key reports a null name. BY_REFERRING_RESOURCE_NAME sorts summaries by that
 * name. All figures are plain fields set by the constructor or setters.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.IEntityNameAndAddress;
import com.dordenia.remote.util.PhoneNumber;

import java.io.Serializable;
import java.util.Comparator;

public class ReferralSummary implements IEntityNameAndAddress, Serializable {
    /**
     * Explicit serialization version, so field changes do not alter the stream identifier on their
     * own.
     */
    static final long serialVersionUID = 0l;

    private ResourceDBKey mReferringResourceKey;
    private Address mReferringResourceAddress;
    private PhoneNumber mDefaultPhysicianPhone;
    /**
     * Each count and its revenue are stored independently; nothing here keeps them consistent.
     */
    private int mAppointmentAndCptCount;
    private int mAppointmentAndCptRevenue;
    private int mTreatmentPlanCount;
    private int mTaskAndProductCount;
    private int mTaskAndProductRevenue;

    /**
     * Argument order differs from the field layout: planCount comes before apptAndCptCount. All
     * counts and revenues are ints, so swapped arguments still compile.
     */
    public ReferralSummary(ResourceDBKey referringResourceKey, Address referringResourceAddress,
                           PhoneNumber defaultPhysicianPhone, int planCount, int apptAndCptCount,
                           int apptAndCptRevenue, int taskAndProductCount, int taskAndProductRevenue) {
        mTreatmentPlanCount = planCount;
        mReferringResourceKey = referringResourceKey;
        mReferringResourceAddress = referringResourceAddress;
        mDefaultPhysicianPhone = defaultPhysicianPhone;
        mAppointmentAndCptCount = apptAndCptCount;
        mAppointmentAndCptRevenue = apptAndCptRevenue;
        mTaskAndProductCount = taskAndProductCount;
        mTaskAndProductRevenue = taskAndProductRevenue;
    }

    public ReferralSummary() {
    }

    /**
     * sorts based on the referring resource name
     */
    public static final Comparator<ReferralSummary> BY_REFERRING_RESOURCE_NAME = new Comparator<ReferralSummary>() {
        // Null summaries sort first, then summaries with a null resource key. Otherwise the order
        // is EntityName's own compareTo on the two keys' names, and the first of those names must
        // be non-null.
        public int compare(ReferralSummary sumA, ReferralSummary sumB) {
            if (sumA == null) {
                return -1;
            }
            if (sumB == null) {
                return 1;
            }
            final ResourceDBKey pA = sumA.getReferringResourceKey();
            final ResourceDBKey pB = sumB.getReferringResourceKey();
            if (pA == null) {
                if (pB == null) {
                    return 0;
                }
                return -1;
            }
            if (pB == null) {
                return 1;
            }
            final EntityName nameA = pA.getEntityName();
            final EntityName nameB = pB.getEntityName();
            return nameA.compareTo(nameB);
        }
    };

    @Override
    public EntityName getEntityName() {
        // Derived rather than stored: null when there is no referring resource key, otherwise the
        // key's entity name.
        return (mReferringResourceKey == null) ? null : mReferringResourceKey.getEntityName();
    }

    @Override
    public Address getEntityAddress() {
        // Same value as getReferringResourceAddress; both read one field.
        return mReferringResourceAddress;
    }

    public int getAppointmentAndCptCount() {
        return mAppointmentAndCptCount;
    }

    public void setAppointmentAndCptCount(final int appointmentCount) {
        mAppointmentAndCptCount = appointmentCount;
    }

    public int getTaskAndProductCount() {
        return mTaskAndProductCount;
    }

    public void setTaskAndProductCount(final int taskCount) {
        mTaskAndProductCount = taskCount;
    }

    public int getAppointmentAndCptRevenue() {
        return mAppointmentAndCptRevenue;
    }

    public void setAppointmentAndCptRevenue(final int appointmentRevenue) {
        mAppointmentAndCptRevenue = appointmentRevenue;
    }

    public int getTaskAndProductRevenue() {
        return mTaskAndProductRevenue;
    }

    public void setTaskAndProductRevenue(final int taskRevenue) {
        mTaskAndProductRevenue = taskRevenue;
    }

    public int getTreatmentPlanCount() {
        return mTreatmentPlanCount;
    }

    public void setTreatmentPlanCount(int treatmentPlanCount) {
        mTreatmentPlanCount = treatmentPlanCount;
    }

    public PhoneNumber getDefaultPhysicianPhone() {
        return mDefaultPhysicianPhone;
    }

    public void setDefaultPhysicianPhone(PhoneNumber defaultPhysicianPhone) {
        mDefaultPhysicianPhone = defaultPhysicianPhone;
    }

    public Address getReferringResourceAddress() {
        return mReferringResourceAddress;
    }

    public void setReferringResourceAddress(Address referringResourceAddress) {
        mReferringResourceAddress = referringResourceAddress;
    }

    public ResourceDBKey getReferringResourceKey() {
        return mReferringResourceKey;
    }

    public void setReferringResourceKey(ResourceDBKey referringResourceKey) {
        mReferringResourceKey = referringResourceKey;
    }
}
