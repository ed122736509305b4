package com.dordenia.persist.clinic;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.database.DBManager;

/**
 * Owner of charge transactions. It also receives owned-object events through IObjectOwnerP.
 */
public interface IChargeOwnerP extends IObjectOwnerP
{
    /*
     * The active transactions associated with this owner object.
     */
    public ChargeTranP[] getActiveChargeTrans();

    /*
     * True if the owner itself has been successfully charged.
     */
    public boolean isCharged();

    /*
     * The patient that owns this charge owner.
     */
    public PatientP getPatientOfOwner();

    /**
     * Update the chargeable's price from the applicable fee schedule.
     */
    public void updatePriceFromSchedule() throws PersistenceException;

    /**
     * Pairs with reverseCompensation, which books the reversal against the given accounting day.
     */
    public boolean isCompensated();

    public void reverseCompensation(DBManager dbMgr, DayDate accountingDay)
        throws PersistenceException;
}
