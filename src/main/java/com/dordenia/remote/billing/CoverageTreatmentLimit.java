package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * Caps the eligible amount per treatment for one chargeable type. CoverageLimit matches entries by
 * calling equals on the type key.
 */
public class CoverageTreatmentLimit implements Serializable
{

   private IChargeableTypeKey mTypeKey;
   private int mMaxEligiblePerTreatmentAmount;
   private String mFeeCode;

   public CoverageTreatmentLimit(IChargeableTypeKey typeKey, int maxTreatmentAmount, String feeCode)
   {
      mTypeKey = typeKey;
      mMaxEligiblePerTreatmentAmount = maxTreatmentAmount;
      mFeeCode = feeCode;
   }

   /**
    * Leaves the type key null, and CoverageLimit.getMaxEligibleTreatmentAmount throws on an entry
    * with a null key.
    */
   public CoverageTreatmentLimit()
   {
   }

   /**
    * @return the mTypeKey
    */
   public IChargeableTypeKey getTypeKey()
   {
      return mTypeKey;
   }

   /**
    * @param key
    *           the mTypeKey to set
    */
   public void setTypeKey(IChargeableTypeKey key)
   {
      mTypeKey = key;
   }

   /**
    * @return the mMaxEligiblePerTreatmentAmount
    */
   public int getMaxEligiblePerTreatmentAmount()
   {
      return mMaxEligiblePerTreatmentAmount;
   }

   /**
    * @param amount
    *           the mMaxEligiblePerTreatmentAmount to set
    */
   public void setMaxEligiblePerTreatmentAmount(int amount)
   {
      mMaxEligiblePerTreatmentAmount = amount;
   }

   /**
    * @return the mFeeCode
    */
   public String getFeeCode()
   {
      return mFeeCode;
   }

   /**
    * @param feeCode
    *           the mFeeCode to set
    */
   public void setFeeCode(String feeCode)
   {
      mFeeCode = feeCode;
   }

}
