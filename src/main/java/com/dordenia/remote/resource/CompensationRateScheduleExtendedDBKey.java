package com.dordenia.remote.resource;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.ArchiveStatus;

/**
 * Compensation rate schedule key that also carries the location and archive status
 * of the schedule.
 * <p>
**/
public class CompensationRateScheduleExtendedDBKey extends CompensationRateScheduleDBKey {

	static final long serialVersionUID = 0L;
	private ClinicLocationDBKey mLocationKey;
    private ArchiveStatus mStatus;

    /**
     * Constructor.
     *
     * @param id - scheduleID
     * @param status - archive status of the entity
     */
    public CompensationRateScheduleExtendedDBKey(int id, ClinicLocationDBKey locationKey, ArchiveStatus status) {
        // The location key must not be null. Its name becomes this key's name, so schedules at one
        // location share a name.
        super(id, locationKey.getName());
        mLocationKey = locationKey;
        mStatus = status;
    }

    public CompensationRateScheduleExtendedDBKey() {
    }

    public ClinicLocationDBKey getLocationKey() {
		return mLocationKey;
	}

	public void setLocationKey(ClinicLocationDBKey locationKey) {
		mLocationKey = locationKey;
	}

	public ArchiveStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ArchiveStatus status) {
        mStatus = status;
    }


    /**
     * This method is used to determine if the schedule is in ACTIVE status.<p>
     * @return TRUE if this Schedule is marked ACTIVE or has no status
    **/
    public boolean isActive() {
        // A key with no status counts as active, so keys built with the no-argument constructor
        // pass active filters.
        return mStatus==null?true:mStatus.isActive();
    }

}
