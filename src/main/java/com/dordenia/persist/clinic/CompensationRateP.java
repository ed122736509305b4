/*
 * Stores a compensation rate made of a fixed amount in cents and a percentage, and computes the
 * compensation due on a charge. Rates are created from a transient CompensationRateScheduleRate,
 * either under a class the caller supplies or under this class, or copied from another stored
 * rate. getTransient and getTransientSimpleRate convert it back for remote use. The
 * chargeable-type hooks here return null and false, so any type key must come from a subclass.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.resource.CompensationRate;
import com.dordenia.remote.resource.CompensationRateScheduleRate;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class CompensationRateP extends com.dordenia.persist.clinic.BaseP {

    /**
     * Allocated once at class load; each attribute id below is tied to it so that they resolve on
     * this class.
     */
    @SuppressWarnings("unused")
    private static int CID = MtDatabase.allocCID(new MtClass.Loader(CompensationRateP.class.getName()));
    public static MtClass getClass(MtDatabase aDatabase) {
        return ((MtClass) aDatabase.getCachedObject(CID));
    }

    public CompensationRateP(MtDatabase aDatabase, int anOID) {
        super(aDatabase, anOID);
    }

    protected CompensationRateP(MtClass aClass) {
        super(aClass);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase aDatabase) {
        return getClass(aDatabase).instanceIterator(CompensationRateP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase aDatabase, int aNumberObjectsPerBufferFetch) {
        return getClass(aDatabase).instanceIterator(aNumberObjectsPerBufferFetch,CompensationRateP.class);
    }        
    public static long getInstanceNumber(MtDatabase aDatabase) {
        return getClass(aDatabase).getInstanceNumber();        
    }
            
    /**
     * Own variants cover only objects of exactly this class, not of subclasses.
     */
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase aDatabase) {
        return getClass(aDatabase).ownInstanceIterator(CompensationRateP.class);
    }
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase aDatabase, int aNumberObjectsPerBufferFetch) {
        return getClass(aDatabase).ownInstanceIterator(aNumberObjectsPerBufferFetch,CompensationRateP.class);
    }        
    public static long getOwnInstanceNumber(MtDatabase aDatabase) {
        return getClass(aDatabase).getOwnInstanceNumber();        
    }

    /**
     * Amount in cents, used only when the percentage is zero.
     */
    @SuppressWarnings("unused")
    private static int fixedAmountInCentsCID = MtDatabase.allocCID(new MtAttribute.Loader("fixedAmountInCents", CompensationRateP.CID));
    public static MtAttribute getFixedAmountInCentsAttribute(MtDatabase aDatabase) {
        return (MtAttribute) aDatabase.getCachedObject(fixedAmountInCentsCID);
    }
    public final int getFixedAmountInCents() {
        return (int) getInteger(getFixedAmountInCentsAttribute(getMtDatabase()));
    }
    public final void setFixedAmountInCents(int val) {
        setInteger(getFixedAmountInCentsAttribute(getMtDatabase()),val);
    }
    public final void removeFixedAmountInCents() {
        removeValue(getFixedAmountInCentsAttribute(getMtDatabase()));
    }
    public final boolean isFixedAmountInCentsDefaultValue() {
        return isDefaultValue(getFixedAmountInCentsAttribute(getMtDatabase()));
    }

    /**
     * Stored as a percent, for example 10.0 for ten percent, not as a fraction.
     */
    @SuppressWarnings("unused")
    private static int percentageCID = MtDatabase.allocCID(new MtAttribute.Loader("percentage", CompensationRateP.CID));
    public static MtAttribute getPercentageAttribute(MtDatabase aDatabase) {
        return (MtAttribute) aDatabase.getCachedObject(percentageCID);
    }
    public final float getPercentage() {
        return (float) getFloat(getPercentageAttribute(getMtDatabase()));
    }
    public final void setPercentage(float val) {
        setFloat(getPercentageAttribute(getMtDatabase()),val);
    }
    public final void removePercentage() {
        removeValue(getPercentageAttribute(getMtDatabase()));
    }
    public final boolean isPercentageDefaultValue() {
        return isDefaultValue(getPercentageAttribute(getMtDatabase()));
    }


    /**
     * Takes the MtClass explicitly so that a subclass can create its object under its own class
     * descriptor.
     */
    public CompensationRateP(MtClass classForType,
                                ClinicDBKey clinicKey,
                                CompensationRateScheduleRate rate
                                )
    {
        super(classForType, clinicKey);

        setFixedAmountInCents(rate.getFixedAmountInCents());
        setPercentage(rate.getPercent());
    }

    /**
     * Same as the constructor above but always uses this class's descriptor from db.
     */
    public CompensationRateP(MtDatabase db,
                            ClinicDBKey clinicKey,
                            com.dordenia.remote.resource.CompensationRateScheduleRate rate)
    {
        super(getClass(db),clinicKey);
        setFixedAmountInCents(rate.getFixedAmountInCents());
        setPercentage(rate.getPercent());
    }

     // basic copy constructor
    public CompensationRateP(MtDatabase db, CompensationRateP rateP) {
    
        // Copies the clinic key and both rate values; nothing else is carried over.
        super(getClass(db),rateP.getClinicKey());
        
        setFixedAmountInCents(rateP.getFixedAmountInCents());
        setPercentage(rateP.getPercentage());
    }

        // These should be overridden by subclasses that have the type key.
    public IChargeableTypeKey getChargeableTypeKey() {
        // should never call this
        return null;
    }

    public boolean isRateFor(IChargeableTypeP typeP) {
        // should never call this
        return false;
    }

    /**
     * Uses getChargeableTypeKey, so on a plain CompensationRateP the key in the result is null.
     */
    public CompensationRateScheduleRate getTransient() {
        return(new CompensationRateScheduleRate( this.getFixedAmountInCents(),
                                                 this.getPercentage(),
                                                 this.getChargeableTypeKey()));
    }

    /**
     * Carries only the two values, without any chargeable type key.
     */
    public com.dordenia.remote.resource.CompensationRate getTransientSimpleRate() {
        return( new com.dordenia.remote.resource.CompensationRate(   this.getFixedAmountInCents(),
                                                                this.getPercentage()));
    }

    /**
     * True only when both parts are zero; a zero percentage with a nonzero fixed amount is not a
     * zero rate.
     */
    public boolean isZeroRate() {
        // no rate specified
        if ((getFixedAmountInCents() == 0) && (getPercentage() == (float)0.0))
            return(true);
        else
            return(false);
    }

    // calculate compensation given the following charge under rate
    // if a percentage is specified, it is used.  Otherwise the fixed
    // amount will be used
    public int calculateCompensation(int chargeAmount) {
        // Any nonzero percentage wins and the fixed amount is ignored. For example, a charge of
        // 12345 at 10.0 gives 123450 / 100 = 1234.5, which Math.round makes 1235; with percentage
        // 0 and a fixed 500, the result is 500 whatever the charge.
        if (getPercentage() == (float) 0.0)
            return(getFixedAmountInCents());
        else
            return(Math.round(chargeAmount * getPercentage() / (float) 100.0));
    }


}
