/*
 * Carries one resource type's coverage for the current period. It holds running totals of
 * treatments, payable and charge amounts, plus limits on treatments, percentage covered, eligible
 * amount and deductible in cents. CoverageLimit keeps an array of these, finds one by equals on
 * its resource type key, and uses its values in place of the defaults.
 * getDefaultLimitsAsCoverageResourceTypeLimit also builds one with a null key to carry the
 * defaults. The only derived value is the covered amount, computed from payable and percentage.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceTypeDBKey;

import java.io.Serializable;

public class CoverageResourceTypeLimit implements Serializable
{
   private static final long serialVersionUID = 1L;
   
   private int mCurrentPeriodTreatments;
   private int mCurrentPeriodPayableAmount;
   private int mCurrentPeriodChargeAmount;
   /**
    * Entries placed in CoverageLimit's array need a non-null key, because its lookup calls equals
    * on this key.
    */
   private ResourceTypeDBKey mResourceTypeKey;
   private int mMaxPeriodTreatments;
   /**
    * CoverageLimit uses this as a multiplier on cents, and getCurrentPeriodCoveredAmount uses it
    * as the divisor.
    */
   private float mPercentageCovered;
   private int mMaxPeriodEligibleAmount;
   private int mDeductibleAmountInCents;

   /**
    * The resource type key comes first, then the three current-period totals, then the four
    * limits. The int arguments are easy to misplace because the compiler cannot tell them apart.
    */
   public CoverageResourceTypeLimit(ResourceTypeDBKey resourceTypeKey, int currentPeriodTreatments, int currentPeriodPayableAmount, int currentPeriodChargeAmount,
         int maxPeriodTreatments, float percentageCovered, int maxPeriodEligibleAmount, int deductibleAmountInCents)
   {
      mCurrentPeriodTreatments = currentPeriodTreatments;
      mCurrentPeriodPayableAmount = currentPeriodPayableAmount;
      mCurrentPeriodChargeAmount = currentPeriodChargeAmount;
      mResourceTypeKey = resourceTypeKey;
      mMaxPeriodTreatments = maxPeriodTreatments;
      mPercentageCovered = percentageCovered;
      mMaxPeriodEligibleAmount = maxPeriodEligibleAmount;
      mDeductibleAmountInCents = deductibleAmountInCents;
   }

   /**
    * Leaves all numbers 0 and the key null. getCurrentPeriodCoveredAmount then computes 0 divided
    * by 0.0, a NaN that casts to 0.
    */
   public CoverageResourceTypeLimit()
   {
   }

   public int getCurrentPeriodCoveredAmount()
   {
      // Divides payable by the percentage and rounds half up. For example, 7500 payable at 0.75
      // gives 10000, and 7501 gives 10001.83, which truncates to 10001. With a zero percentage and
      // a positive payable, the cast yields Integer.MAX_VALUE.
      return (int)((double)mCurrentPeriodPayableAmount / mPercentageCovered + .5D);
   }
   
   /**
    * @return the resourceTypeKey
    */
   public ResourceTypeDBKey getResourceTypeKey()
   {
      return mResourceTypeKey;
   }

   /**
    * @param resourceTypeKey
    *            the resourceTypeKey to set
    */
   public void setResourceTypeKey(ResourceTypeDBKey resourceTypeKey)
   {
      mResourceTypeKey = resourceTypeKey;
   }

   /**
    * @return the maxPeriodTreatments
    */
   public int getMaxPeriodTreatments()
   {
      return mMaxPeriodTreatments;
   }

   /**
    * @param maxPeriodTreatments
    *            the maxPeriodTreatments to set
    */
   public void setMaxPeriodTreatments(int maxPeriodTreatments)
   {
      mMaxPeriodTreatments = maxPeriodTreatments;
   }

   /**
    * @return the percentageCovered
    */
   public float getPercentageCovered()
   {
      return mPercentageCovered;
   }

   /**
    * @param percentageCovered
    *            the percentageCovered to set
    */
   public void setPercentageCovered(float percentageCovered)
   {
      mPercentageCovered = percentageCovered;
   }

   /**
    * @return the maxPeriodEligibleAmount
    */
   public int getMaxPeriodEligibleAmount()
   {
      return mMaxPeriodEligibleAmount;
   }

   /**
    * @param maxPeriodEligibleAmount
    *            the maxPeriodEligibleAmount to set
    */
   public void setMaxPeriodEligibleAmount(int maxPeriodEligibleAmount)
   {
      mMaxPeriodEligibleAmount = maxPeriodEligibleAmount;
   }

   /**
    * @return the deductibleAmountInCents
    */
   public int getDeductibleAmountInCents()
   {
      return mDeductibleAmountInCents;
   }

   /**
    * @param deductibleAmountInCents
    *            the deductibleAmountInCents to set
    */
   public void setDeductibleAmountInCents(int deductibleAmountInCents)
   {
      mDeductibleAmountInCents = deductibleAmountInCents;
   }

   /**
    * @return the currentPeriodTreatments
    */
   public int getCurrentPeriodTreatments()
   {
      return mCurrentPeriodTreatments;
   }

   /**
    * @param currentPeriodTreatments
    *            the currentPeriodTreatments to set
    */
   public void setCurrentPeriodTreatments(int currentPeriodTreatments)
   {
      mCurrentPeriodTreatments = currentPeriodTreatments;
   }

   /**
    * @return the currentPeriodPayableAmount
    */
   public int getCurrentPeriodPayableAmount()
   {
      return mCurrentPeriodPayableAmount;
   }

   /**
    * @param currentPeriodPayAmount
    *            the currentPeriodPayableAmount to set
    */
   public void setCurrentPeriodPayableAmount(int currentPeriodPayAmount)
   {
      mCurrentPeriodPayableAmount = currentPeriodPayAmount;
   }

   /**
    * @return the currentPeriodChargeAmount
    */
   public int getCurrentPeriodChargeAmount()
   {
      return mCurrentPeriodChargeAmount;
   }

   /**
    * @param currentPeriodChargeAmount the currentPeriodChargeAmount to set
    */
   public void setCurrentPeriodChargeAmount(int currentPeriodChargeAmount)
   {
      mCurrentPeriodChargeAmount = currentPeriodChargeAmount;
   }
}
