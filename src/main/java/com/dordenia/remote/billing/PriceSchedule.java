package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IPermissibleItem;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

import javax.security.auth.Subject;

/**
 * Contains pricing configurations for a clinic location
 * - allows different prices for different products and procedure codes, based on the following variables:
 *   - location where work qualifying for charge is performed
 *   - resource or resource type performing work qualifying for charge
 *   - procedure code modifier (for procedure code charges only)
 *   - procedure measure type (for procedure code charges only)
 */
public class PriceSchedule extends NamedType implements IPermissibleItem {

    /**
     * Null until set, and then isLocatedAt matches no location.
     */
    private ClinicLocationDBKey mLocationKey;
    /**
     * Holds the caller's array itself, so later changes to that array show through getPrices.
     */
    private PriceSchedulePrice[] mPrices;

    public PriceSchedule(int   pKeyId,
                         ArchiveStatus pStatus,
                         String  pName,
                         ClinicLocationDBKey pLocationKey,
                         PriceSchedulePrice[] pPrices,
                         Date pCreateTs,
                         Date pLasUpdateTs) {
        super(pKeyId, pStatus, pName, pCreateTs, pLasUpdateTs);
        mLocationKey = pLocationKey;
        mPrices = pPrices;
    }

    public PriceSchedule(ArchiveStatus pStatus,
                         String  pName,
                         ClinicLocationDBKey pLocationKey,
                         PriceSchedulePrice[] pPrices) {
        // This form passes key id -1 and no create or update timestamps to the superclass.
        super(-1, pStatus, pName, null, null);
        mLocationKey = pLocationKey;
        mPrices = pPrices;
    }

    /**
     * Default constructor for bean classes.
     */
    public PriceSchedule() {
    }

    public boolean isRelated( Subject pSubject , String pRelStr ) {
        return false;
    }

    /**
     * True only when both keys are non-null and equal by ClinicLocationDBKey.equals. A schedule
     * with no location matches nothing, not even a null argument.
     */
    public boolean isLocatedAt(ClinicLocationDBKey pLocKey) {
        if (pLocKey == null) {
            return false;
        }
        ClinicLocationDBKey schedLocationKey = getLocationKey();
        if (schedLocationKey == null) {
            return false;
        }
        return schedLocationKey.equals(pLocKey);
    }

    /**
     * Returns the Location this Price Schedule is for
     *
     * @return the Location this Price Schedule is for
     */
    public ClinicLocationDBKey getLocationKey() {
        return mLocationKey;
    }

    public void setLocationKey(ClinicLocationDBKey pLocationKey) {
        mLocationKey = pLocationKey;
    }

    public PriceSchedulePrice[] getPrices() {
        return mPrices;
    }

    public void setPrices(PriceSchedulePrice[] pPrices) {
        mPrices = pPrices;
    }
}
