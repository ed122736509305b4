package com.dordenia.remote.resource;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArchiveStatus;

import java.util.Date;

import javax.security.auth.Subject;

/**
 * This entity defines a common container for compensation rate information. There will be 
 * one compensation rate schedule definition per location.
 * <p>
 * The compensation rate is used to determine how much compensation a resource will get for
 * a given transaction that places a charge on a patient's account. An example of this would
 * be a Dentist who is paid by their employer PRC compensation of 80% of all charges. 
 * It should be of course understood that an employee who is assigned under an employee
 * contract ALWAYS gets paid based on the same set of rules. The exception is the case of 
 * commission who may receive a specific compensation RATE override on one of the two 'Default' 
 * compensation rates or one of the specific procedure/appointment type or the product type
 * specific rates. If a specific Patient compensation rate or a specific Item rate exists, 
 * that overrides all other rules and is applied with first order of precedence.
**/
public class CompensationRateSchedule extends PersistentObject implements IPermissibleItem{

    static final long serialVersionUID = 0L;
    private ClinicLocationDBKey mLocationKey;
    private CompensationRateScheduleRate mAppointmentTypeDefaultRate;
    private CompensationRateScheduleRate mTaskTypeDefaultRate;
    private CompensationRateScheduleRate mProductChargeTypeDefaultRate;
    private CompensationRateScheduleRate mProcedureCodeDefaultRate;
    /**
     * Specific rates, each tied to its own chargeable type key. They are held apart from the four
     * default rates above.
     */
    private CompensationRateScheduleRate[] mRates;

    /**
     * Constructor for a stored schedule. The procedure code default comes before the product
     * charge default here, unlike the field order, so callers must pass them in this order.
     */
    public CompensationRateSchedule(int id, ArchiveStatus status, ClinicLocationDBKey key, 
            CompensationRateScheduleRate appointmentTypeDefaultRate,
            CompensationRateScheduleRate taskTypeDefaultRate,
            CompensationRateScheduleRate procedureCodeDefaultRate,
            CompensationRateScheduleRate productChargeTypeDefaultRate,
            CompensationRateScheduleRate[] rates, Date creationDate, Date changedDate) {
        super(id, status, creationDate, changedDate);
        mLocationKey = key;
        mAppointmentTypeDefaultRate = appointmentTypeDefaultRate;
        mTaskTypeDefaultRate = taskTypeDefaultRate;
        mProcedureCodeDefaultRate = procedureCodeDefaultRate;
        mProductChargeTypeDefaultRate = productChargeTypeDefaultRate;
        mRates = rates;
    }

    public CompensationRateSchedule(ArchiveStatus status, ClinicLocationDBKey key,
            CompensationRateScheduleRate appointmentTypeDefaultRate,
            CompensationRateScheduleRate taskTypeDefaultRate,
            CompensationRateScheduleRate procedureCodeDefaultRate,
            CompensationRateScheduleRate productChargeTypeDefaultRate,
            CompensationRateScheduleRate[] rates) {
        // Builds a schedule with no stored identity: the id is -1 and both timestamps are null.
        super(-1, status, null, null);
        mLocationKey = key;
        mAppointmentTypeDefaultRate = appointmentTypeDefaultRate;
        mTaskTypeDefaultRate = taskTypeDefaultRate;
        mProcedureCodeDefaultRate = procedureCodeDefaultRate;
        mProductChargeTypeDefaultRate = productChargeTypeDefaultRate;
        mRates = rates;
    }

    public CompensationRateSchedule() {
    }
    
    @Override
    public boolean isRelated(Subject subject, String relationshipName) {
        // No subject is ever related to a schedule, so checks based on a relationship always fail
        // here.
        return false;
    }

    @Override
    public boolean isLocatedAt(ClinicLocationDBKey locKey) {
        // A null key on either side never matches, so a schedule with no location is located
        // nowhere.
        if (locKey == null) {
            return false;
        }
        ClinicLocationDBKey schedLocationKey = getLocationKey();
        if (schedLocationKey == null) {
            return false;
        }
        return schedLocationKey.equals(locKey);
    }

    public ClinicLocationDBKey getLocationKey() {
        return mLocationKey;
    }

    public void setLocationKey(ClinicLocationDBKey locationKey) {
        mLocationKey = locationKey;
    }

    public CompensationRateScheduleRate[] getRates() {
        // Returns the held array itself, so a caller that changes its elements changes this
        // schedule.
        return mRates;
    }

    public void setRates(CompensationRateScheduleRate[] itemRates) {
        // The array is kept as given, not copied, so later changes by the caller show through.
        mRates = itemRates;
    }

	public CompensationRateScheduleRate getAppointmentTypeDefaultRate() {
		return mAppointmentTypeDefaultRate;
	}

	public void setAppointmentTypeDefaultRate(CompensationRateScheduleRate appointmentTypeRate) {
		mAppointmentTypeDefaultRate = appointmentTypeRate;
	}

	public CompensationRateScheduleRate getTaskTypeDefaultRate() {
		return mTaskTypeDefaultRate;
	}

	public void setTaskTypeDefaultRate(CompensationRateScheduleRate taskTypeRate) {
		mTaskTypeDefaultRate = taskTypeRate;
	}

	public CompensationRateScheduleRate getProductChargeTypeDefaultRate() {
		return mProductChargeTypeDefaultRate;
	}

	public void setProductChargeTypeDefaultRate(CompensationRateScheduleRate productChargeTypeRate) {
		mProductChargeTypeDefaultRate = productChargeTypeRate;
	}

	public CompensationRateScheduleRate getProcedureCodeDefaultRate() {
		return mProcedureCodeDefaultRate;
	}

	public void setProcedureCodeDefaultRate(CompensationRateScheduleRate procedureCodeRate) {
		mProcedureCodeDefaultRate = procedureCodeRate;
	}

}
