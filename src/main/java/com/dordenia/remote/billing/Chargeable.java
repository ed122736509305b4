/*
 * Holds the figures for one chargeable item: its name, treatment type key, fundable and net
 * amounts split into nontax and tax parts, service day, charge transaction key and rendering
 * provider type key. It can be built from explicit amounts, from fundable amounts less funder
 * transfers, or as a copy of any IChargeable, and then serves those values back through the
 * IChargeable getters. Serializable, so instances can be passed or stored as a whole.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

public class Chargeable implements IChargeable, Serializable {
	private static final long serialVersionUID = 1L;

    private String mName;

    private IChargeableTypeKey mTreatmentTypeKey;

    /**
     * Fundable amounts are the totals before funder transfers; the net amounts below are what
     * remains, and the second constructor derives the nontax one from the fundable one.
     */
    private int mChargeableFundableNontaxAmount;

    private int mChargeableFundableTaxAmount;

    private int mChargeableNetNontaxAmount;
    
    private int mChargeableNetTaxAmount;

    private DayDate mServiceDay;

    private AccountEntryDBKey mChargeTranKey;

    private ResourceTypeDBKey mRenderingProviderTypeKey;

    /**
     * Rejects a null service day with IllegalArgumentException; the other arguments, keys
     * included, may be null.
     */
    public Chargeable(String name, IChargeableTypeKey treatmentTypeKey,
            int fundableNontaxedAmount,
            int chargeableFundableTaxAmount,
            int chargeableNetNontaxAmount, int chargeableNetTaxAmount,
            DayDate serviceDay, AccountEntryDBKey chargeTranKey,
            ResourceTypeDBKey renderingProviderTypeDBKey) {

        mName = name;
        mTreatmentTypeKey = treatmentTypeKey;
        mChargeableFundableNontaxAmount = fundableNontaxedAmount;
        mChargeableFundableTaxAmount = chargeableFundableTaxAmount;
        mChargeableNetNontaxAmount = chargeableNetNontaxAmount;
        mChargeableNetTaxAmount = chargeableNetTaxAmount;
    	// The check comes after the amount fields are set, but the exception means no object is
    	// returned, so that partial state is never seen.
    	if(serviceDay == null)
    	{
    		throw new IllegalArgumentException("service date must be provided");
    	}
        mServiceDay = serviceDay;
        mChargeTranKey = chargeTranKey;
        mRenderingProviderTypeKey = renderingProviderTypeDBKey;        
    }

    public Chargeable(String name, IChargeableTypeKey treatmentTypeKey,
    		int chargeableFundableNontaxAmount,
            int chargeableFundableTaxAmount,
            FunderTransferParm[] funderTransferParms, DayDate serviceDay,
            AccountEntryDBKey chargeTranKey,
            ResourceTypeDBKey renderingProviderTypeDBKey)
    {
    	// Delegates with both net amounts at 0 so the null service day check still runs, then
    	// overwrites only the net nontax amount.
    	this(name,treatmentTypeKey, chargeableFundableNontaxAmount,chargeableFundableTaxAmount,0,0,serviceDay,chargeTranKey,renderingProviderTypeDBKey );
        // Net nontax is fundable nontax minus the total
        // FunderTransferParm.calculateTotalNontaxTransferAmount returns, e.g. 10000 fundable and a
        // 2500 total give 7500; the net tax amount stays 0.
        mChargeableNetNontaxAmount = chargeableFundableNontaxAmount - FunderTransferParm.calculateTotalNontaxTransferAmount(funderTransferParms); 
    }
    
    /**
     * Copies each value from the given IChargeable with no null service day check, so a null day
     * in the source carries over.
     */
    public Chargeable(IChargeable chargeable) {
        mChargeableFundableNontaxAmount = chargeable.getChargeableFundableNontaxAmount();
        mChargeableFundableTaxAmount = chargeable.getChargeableFundableTaxAmount();
        mChargeableNetNontaxAmount = chargeable.getChargeableNetNontaxAmount();
        mChargeableNetTaxAmount = chargeable.getChargeableNetTaxAmount();
        mTreatmentTypeKey = chargeable.getChargeableTreatmentTypeDBKey();
        mName = chargeable.getChargeableName();
        mServiceDay = chargeable.getServiceDay();
        mChargeTranKey = chargeable.getChargeTranDBKey();
        mRenderingProviderTypeKey = chargeable.getRenderingProviderTypeDBKey();
    }

    /**
     * Leaves the service day null, so this path and setServiceDay both get past the check in the
     * main constructor.
     */
    public Chargeable() {
    }
    
    @Override
    public IChargeableTypeKey getChargeableTreatmentTypeDBKey() {
        return mTreatmentTypeKey;
    }

    @Override
    public String getChargeableName() {
        return mName;
    }

    /**
     * Returns the same field as getChargeableName; getTreatmentTypeKey likewise mirrors
     * getChargeableTreatmentTypeDBKey.
     */
    public String getName() {
        return mName;
    }

    public IChargeableTypeKey getTreatmentTypeKey() {
        return mTreatmentTypeKey;
    }

    public void setName(String string) {
        mName = string;
    }

    public void setTreatmentTypeKey(IChargeableTypeKey key) {
        mTreatmentTypeKey = key;
    }

    @Override
    public int getChargeableFundableNontaxAmount() {
        return mChargeableFundableNontaxAmount;
    }

    public void setChargeableFundableNontaxAmount(int chargeableFunderableUntaxedAmount) {
        mChargeableFundableNontaxAmount = chargeableFunderableUntaxedAmount;
    }

    @Override
    public int getChargeableFundableTaxAmount() {
        return mChargeableFundableTaxAmount;
    }

    public void setChargeableFundableTaxAmount(int chargeableFundableTaxAmount) {
        mChargeableFundableTaxAmount = chargeableFundableTaxAmount;
    }

    @Override
    public DayDate getServiceDay() {
        return mServiceDay;
    }    

    public void setServiceDay(DayDate serviceDay) {
        mServiceDay = serviceDay;
    }

    @Override
    public int getChargeableNetNontaxAmount() {
        return mChargeableNetNontaxAmount;
    }    

    public void setChargeableNetNontaxAmount(int chargeableNetNontaxAmount) {
        mChargeableNetNontaxAmount = chargeableNetNontaxAmount;
    }

    @Override
    public int getChargeableNetTaxAmount() {
        return mChargeableNetTaxAmount;
    }     

    public void setChargeableNetTaxAmount(int chargeableNettaxAmount) {
        mChargeableNetTaxAmount = chargeableNettaxAmount;
    }

    @Override
    public AccountEntryDBKey getChargeTranDBKey() {
        return mChargeTranKey;
    }    

    public void setChargeTranDBKey(AccountEntryDBKey chargeTranKey) {
        mChargeTranKey = chargeTranKey;
    }    

    @Override
    public ResourceTypeDBKey getRenderingProviderTypeDBKey() {
        return mRenderingProviderTypeKey;
    }    

    public void setRenderingProviderTypeDBKey(ResourceTypeDBKey renderingProviderTypeKey) {
        mRenderingProviderTypeKey = renderingProviderTypeKey;
    }
}
