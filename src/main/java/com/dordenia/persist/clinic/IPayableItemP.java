package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IPayableItem;
import com.dordenia.remote.util.DayDate;

/**
 * Interface for persistent items that can be sent to funders for authorization.
 */
public interface IPayableItemP
{
    /**
     * Posting time is a long, while the service and effective days are DayDate values.
     * getAmountInCents is an integer amount in cents.
     */
    public long getDateTimePosted();
    public DayDate getServiceDay();
    public PatientP getTransferPatient();
    public String getChargeDescription();
    public int getAmountInCents();
    public ResourceP getRenderingProviderResource();
    public IPayableItem getTransientPayableItem();
    public byte getTransientChargeType();
    public DayDate getEffectiveDay();
}
