package com.dordenia.persist.clinic;

/**
 * An IChargeableTypeP must be able to find or create a price.
 */
public interface IChargeableTypeP
{
    /*
     * Creates a price for this object.
     */
    public PriceP createPrice(ClinicLocationP clinicLoc, ResourceP resource,
        ResourceTypeP resType, ProcedureModCodeP procModCode, ProcedureQuantityMeasureTypeP quantType,
        int amountInCents, TaxTranTypeP[] taxTypes, boolean chargeIfNotTransferable);

    /*
     * The prices of this object.
     */
    public PriceP[] getPrices();

    /**
     * Looks up this object's rate in the given compensation schedule. It complements the
     * per-location prices above.
     */
    public CompensationRateP findRate(CompensationRateScheduleP schedule);
}
