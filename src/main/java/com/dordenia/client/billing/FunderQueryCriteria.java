/*
 * Holds the filters for a funder query, each stored in a final field by the constructor and
 * returned unchanged by its getter. The no-argument constructor leaves every filter null. The type
 * and status collections are kept as the same objects the caller passed in, so later changes the
 * caller makes to them show through getTypes and getStatuses.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.util.Collection;

public class FunderQueryCriteria {
    private final FunderDBKey mFunderDBKey;
    private final ClinicLocationDBKey mClinicLocDbKey;
    private final DateRangeControl.DATE_RANGE mDatesRange;
    private final PayHandlerType mPayHandlerType;
    private final Collection<Byte> mTypes;
    private final Collection<Byte> mStatuses;

    public FunderQueryCriteria(FunderDBKey funderDBKey, ClinicLocationDBKey clinicLocDbKey, DateRangeControl.DATE_RANGE datesRange, PayHandlerType payHandlerType, Collection<Byte> types, Collection<Byte> statuses) {
        this.mFunderDBKey = funderDBKey;
        this.mClinicLocDbKey = clinicLocDbKey;
        this.mDatesRange = datesRange;
        this.mPayHandlerType = payHandlerType;
        this.mTypes = types;
        this.mStatuses = statuses;
    }

    /**
     * Delegates with all six criteria null.
     */
    public FunderQueryCriteria() {
        this(null, null, null, null, null, null);
    }

    public FunderDBKey getFunderDBKey() {
        return mFunderDBKey;
    }

    public ClinicLocationDBKey getClinicLocDbKey() {
        return mClinicLocDbKey;
    }

    public DateRangeControl.DATE_RANGE getDatesRange() {
        return mDatesRange;
    }

    public PayHandlerType getPayHandlerType() {
        return mPayHandlerType;
    }

    public Collection<Byte> getTypes() {
        return mTypes;
    }

    public Collection<Byte> getStatuses() {
        return mStatuses;
    }
}
