package com.dordenia.remote.resource;

import java.io.Serializable;

/**
 * This object represents compensation on a given charge. It may taken the
 * form of a fixed amount per charge and is stored in cents, or it could
 * be a percentage of the total charge amount.
**/
public class CompensationRate implements Serializable{

    private static final long serialVersionUID = 0L;
    private int mFixedAmountInCents;
    private float mPercentage;

    public CompensationRate(int fixedAmountInCents, float percentage) {
        mFixedAmountInCents = fixedAmountInCents;
        mPercentage = percentage;
    }

    public CompensationRate() {
    }

    public int getFixedAmountInCents() {
        return mFixedAmountInCents;
    }

    public void setFixedAmountInCents(int amountInCents) {
        mFixedAmountInCents = amountInCents;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public void setPercentage(float percentage) {
        mPercentage = percentage;
    }

    /**
     * Based on this rate record, the given charge amount and whether it is percentage
     * or fixed, it will return the correct compensation amount in cents.
     * <p>
     * @param chargeAmount the amount that the compensation is based on in cents
     * @return the amount of compensation in cents
    */
    public int calculateCompensation(int chargeAmount) {
        // A percentage of exactly zero marks a fixed rate. Any other value, even a negative one,
        // ignores the fixed amount.
        if (mPercentage == 0) {
            return mFixedAmountInCents;
        }
        // The percentage is used as a plain multiplier, so 0.8 on a 10000 cent charge gives 8000.
        // Math.round caps results beyond int range at Integer.MAX_VALUE or MIN_VALUE.
        return Math.round(chargeAmount*mPercentage);
    }

}
