/*
 * Extends the price schedule key with a clinic location, an archive status and a treatment plan
 * count. These are plain fields set by the five-argument constructor or by the setters, and
 * nothing here checks them against anything.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.ArchiveStatus;

/**
 * Represents a unique identifier for a {@link PriceSchedule}.
 * This extended version of the DBKey has additional information about
 * how the PriceSchedule is used by the clinic.
 */
public class PriceScheduleExtendedDBKey extends PriceScheduleDBKey {
    static final long serialVersionUID = 0L;

    private ClinicLocationDBKey mLocationKey;
    private ArchiveStatus mStatus;
    private int mTreatmentPlanCount;

    public PriceScheduleExtendedDBKey(int   pId,
                                      String pName,
                                      ClinicLocationDBKey pLocationKey,
                                      int pTreatmentPlanCount,
                                      ArchiveStatus pStatus) {
        super(pId, pName);
        mLocationKey = pLocationKey;
        mStatus = pStatus;
        mTreatmentPlanCount = pTreatmentPlanCount;
    }

    /**
     * Leaves location and status null and the count 0, so isActive reports true until a status is
     * set.
     */
    public PriceScheduleExtendedDBKey() {
        super();
    }

    public ClinicLocationDBKey getLocationKey() {
        return mLocationKey;
    }

    public void setLocationKey(ClinicLocationDBKey pLocationKey) {
        mLocationKey = pLocationKey;
    }

    public ArchiveStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ArchiveStatus pStatus) {
        mStatus = pStatus;
    }

    /**
     * A missing status counts as active; otherwise the answer comes from the ArchiveStatus itself.
     */
    public boolean isActive() {
        return (mStatus == null ? true : mStatus.isActive());
    }

    public int getTreatmentPlanCount() {
        return mTreatmentPlanCount;
    }

    public void setTreatmentPlanCount(int pTPlanCount) {
        mTreatmentPlanCount = pTPlanCount;
    }
}
