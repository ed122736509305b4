/*
 * Holds the coverage rules for one period: default limits and running totals, per-resource-type
 * overrides in CoverageResourceTypeLimit, and per-chargeable-type caps in CoverageTreatmentLimit.
 * Each per-type getter finds the matching resource type entry through
 * getCoverageResourceTypeLimit. It falls back to the matching default field when the key is null
 * or has no entry. The two isTransferExhaustingLimits overloads work out the remaining payable
 * amount, which is the eligible maximum times the percentage covered minus what is already payable
 * this period, and compare a transfer against it. Both limit arrays must be set before any lookup,
 * because the lookups iterate them without null checks.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

public class CoverageLimit implements Serializable {

  static final long serialVersionUID = 0;

  /**
   * Sentinel for no cap on the default maximum eligible amount. Both isTransferExhaustingLimits
   * overloads skip the check entirely when the default maximum equals it, and
   * getMaxEligibleTreatmentAmount returns the same value when no treatment limit matches.
   */
  public static final int UNLIMITED_COVERAGE_AMOUNT = Integer.MAX_VALUE;

  private int mDefaultMaximumTreatmentsPerPeriod;
  private int mMonthsPerPeriod;
  /**
   * Used as a multiplier on cents, so a payable amount is the eligible amount times this value.
   * getCurrentPeriodCoveredAmount divides by it to turn a payable amount back into a covered one.
   */
  private float mDefaultPercentageCovered;
  private int mDefaultMaximumTotalEligibleCents;
  private CoverageTreatmentLimit[] mTreatmentLimits;
  private CoverageResourceTypeLimit[] mResourceTypeLimits;
  private DayDate mPeriodStartDay;
  private int mDefaultDeductibleAmount;
  private int mDefaultCurrentPeriodTreatments;
  private int mDefaultCurrentPeriodPayableAmount;
  private int mDefaultCurrentPeriodChargeAmount;

  public CoverageLimit(int defaultMaxTreatments, int monthsPerPeriod,
      float defaultPercentageCovered, int defaultMaxTotalEligibleAmount,
      int defaultCurrentPeriodTreatments, int defaultCurrentPeriodPayableAmount, int defaultCurrentPeriodChargeAmount,
      CoverageResourceTypeLimit[] resourceTypeLimits, CoverageTreatmentLimit[] treatmentLimits,
      DayDate periodStartDay, int defaultDeductibleAmount) {
    setDefaultMaximumTreatmentsPerPeriod(defaultMaxTreatments);
    setMonthsPerPeriod(monthsPerPeriod);
    setDefaultPercentageCovered(defaultPercentageCovered);
    setDefaultMaximumTotalEligibleCents(defaultMaxTotalEligibleAmount);
    setDefaultCurrentPeriodTreatments(defaultCurrentPeriodTreatments);
    setDefaultCurrentPeriodPayableAmount(defaultCurrentPeriodPayableAmount);
    setDefaultCurrentPeriodChargeAmount(defaultCurrentPeriodChargeAmount);
    setResourceTypeLimits(resourceTypeLimits);
    setTreatmentLimits(treatmentLimits);
    setPeriodStartDay(periodStartDay);
    setDefaultDeductibleAmount(defaultDeductibleAmount);
  }

  public CoverageLimit() {
  }

  /**
   * 
   * @param typeKey
   * @return the maximum eligible treatment amount (in cents) for this type
   */
  public int getMaxEligibleTreatmentAmount(IChargeableTypeKey typeKey) {
    // Scans from the last entry, so when two treatment limits share a type key the later one wins.
    // Each entry's type key must be non-null.
    for (int i = mTreatmentLimits.length - 1; i >= 0; --i) {
      if (mTreatmentLimits[i].getTypeKey().equals(typeKey)) {
        return mTreatmentLimits[i].getMaxEligiblePerTreatmentAmount();
      }
    }
    // No matching treatment limit means no per-treatment cap.
    return Integer.MAX_VALUE;
  }

  public CoverageResourceTypeLimit getDefaultLimitsAsCoverageResourceTypeLimit() {
    // Packs the defaults into a limit with a null resource type key. The arguments follow that
    // constructor's order: current treatments, payable and charge, then maximum treatments,
    // percentage, maximum eligible and deductible.
    return new CoverageResourceTypeLimit(null, getDefaultCurrentPeriodTreatments(),
        getDefaultCurrentPeriodPayableAmount(), getDefaultCurrentPeriodChargeAmount(),
        getDefaultMaximumTreatmentsPerPeriod(), getDefaultPercentageCovered(),
        getDefaultMaximumTotalEligibleCents(), getDefaultDeductibleAmount());
  }

  public int getCurrentPeriodCoveredAmount(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return (int)((double)mDefaultCurrentPeriodPayableAmount / mDefaultPercentageCovered + .5D);
    return limit.getCurrentPeriodCoveredAmount();
  }
  
  /**
   * Like the other per-type getters below, this uses the override for a known type key and the
   * default otherwise.
   */
  public int getMaximumTreatmentsPerPeriod(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultMaximumTreatmentsPerPeriod;
    else
      return limit.getMaxPeriodTreatments();
  }

  public int getMaximumTotalEligibleCents(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultMaximumTotalEligibleCents;
    else
      return limit.getMaxPeriodEligibleAmount();
  }

  public int getDeductibleAmount(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultDeductibleAmount;
    else
      return limit.getDeductibleAmountInCents();
  }

  public float getPercentageCovered(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultPercentageCovered;
    else
      return limit.getPercentageCovered();
  }
 
  public int getCurrentPeriodTreatments(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultCurrentPeriodTreatments;
    else
      return limit.getCurrentPeriodTreatments();
  }

  public int getCurrentPeriodChargeAmount(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultCurrentPeriodChargeAmount;
    else
      return limit.getCurrentPeriodChargeAmount();
  }
  
  public int getCurrentPeriodPayableAmount(ResourceTypeDBKey typeKey) {
    CoverageResourceTypeLimit limit = getCoverageResourceTypeLimit(typeKey);
    if (limit == null)
      return mDefaultCurrentPeriodPayableAmount;
    else
      return limit.getCurrentPeriodPayableAmount();
  }

  private CoverageResourceTypeLimit getCoverageResourceTypeLimit(ResourceTypeDBKey typeKey) {
    // A null key always selects the defaults. Otherwise the first entry whose key equals typeKey
    // wins, unlike the backward scan over treatment limits.
    if (typeKey == null) return null;
    for (CoverageResourceTypeLimit limit : mResourceTypeLimits) {
      if (limit.getResourceTypeKey().equals(typeKey))
        return limit;
    }
    return null;
  }

  public int getDefaultMaximumTreatmentsPerPeriod() {
    return mDefaultMaximumTreatmentsPerPeriod;
  }

  public void setDefaultMaximumTreatmentsPerPeriod(int maximum) {
    mDefaultMaximumTreatmentsPerPeriod = maximum;
  }

  public int getMonthsPerPeriod() {
    return mMonthsPerPeriod;
  }

  public void setMonthsPerPeriod(int months) {
    mMonthsPerPeriod = months;
  }
  
  public float getDefaultPercentageCovered() {
    return mDefaultPercentageCovered;
  }

  public void setDefaultPercentageCovered(float percentageCovered) {
    mDefaultPercentageCovered = percentageCovered;
  } 

  public int getDefaultMaximumTotalEligibleCents() {
    return mDefaultMaximumTotalEligibleCents;
  }

  public void setDefaultMaximumTotalEligibleCents(int maxTotalCoveredCents) {
    mDefaultMaximumTotalEligibleCents = maxTotalCoveredCents;
  }

  public CoverageTreatmentLimit[] getTreatmentLimits() {
    return mTreatmentLimits;
  }

  public void setTreatmentLimits(CoverageTreatmentLimit[] limits) {
    mTreatmentLimits = limits;
  }   
  
  public DayDate getPeriodStartDay() {
    return mPeriodStartDay;
  }

  public void setPeriodStartDay(DayDate periodStartDay) {
    mPeriodStartDay = periodStartDay;
  }  
  
  public int getDefaultDeductibleAmount() {
    return mDefaultDeductibleAmount;
  }

  public void setDefaultDeductibleAmount(int deductubleAmount) {
    mDefaultDeductibleAmount = deductubleAmount;
  }

  public CoverageResourceTypeLimit[] getResourceTypeLimits() {
    return mResourceTypeLimits;
  }

  public void setResourceTypeLimits(CoverageResourceTypeLimit[] resourceTypeLimits) {
    mResourceTypeLimits = resourceTypeLimits;
  }

  public int getDefaultCurrentPeriodTreatments() {
    return mDefaultCurrentPeriodTreatments;
  }

  public void setDefaultCurrentPeriodTreatments(int totalPeriodTreatments) {
    mDefaultCurrentPeriodTreatments = totalPeriodTreatments;
  }

  public int getDefaultCurrentPeriodPayableAmount() {
    return mDefaultCurrentPeriodPayableAmount;
  }

  public void setDefaultCurrentPeriodPayableAmount(int totalPeriodPayableAmount) {
    mDefaultCurrentPeriodPayableAmount = totalPeriodPayableAmount;
  }

  public int getDefaultCurrentPeriodChargeAmount() {
    return mDefaultCurrentPeriodChargeAmount;
  }

  public void setDefaultCurrentPeriodChargeAmount(int totalPeriodChargeAmount) {
    mDefaultCurrentPeriodChargeAmount = totalPeriodChargeAmount;
  }

  public boolean isTransferExhaustingLimits(int funderTransferAmount, boolean useResourceTypeLimits) {
    boolean exhausted = false;
    // Only the default maximum decides whether any check runs. An unlimited default means the
    // transfer is never exhausting, whatever the resource type limits hold.
    int maxCovered = getDefaultMaximumTotalEligibleCents();
    if (maxCovered != CoverageLimit.UNLIMITED_COVERAGE_AMOUNT) {
      // The float product is truncated toward zero: 99999 at 0.8 gives 79999.
      int maxTotalPayable = (int)(maxCovered * getDefaultPercentageCovered());
      int totalRemainingPayable = maxTotalPayable - getDefaultCurrentPeriodPayableAmount();
      // With resource type limits on, each entry's remaining payable is added to the default
      // remaining amount. For example, a default of 100000 at 0.8 with 50000 payable leaves 30000.
      // One type at 20000 and 0.5 with 4000 payable adds 6000, so a transfer of -40000 exceeds
      // 36000 and counts as exhausting.
      if (useResourceTypeLimits && !ArrayUtilities.isEmpty(mResourceTypeLimits)) {
        for (CoverageResourceTypeLimit resourceTypeLimit : mResourceTypeLimits) {
          maxCovered = resourceTypeLimit.getMaxPeriodEligibleAmount();
          maxTotalPayable = (int)(maxCovered * resourceTypeLimit.getPercentageCovered());
          totalRemainingPayable += maxTotalPayable - resourceTypeLimit.getCurrentPeriodPayableAmount();
        }
      }
      // The transfer's sign is ignored, so a negative transfer is judged by its size.
      if (Math.abs(funderTransferAmount) > totalRemainingPayable) {
        exhausted = true;
      }
    }
    return exhausted;
  }
  
  public boolean isTransferExhaustingLimits(int funderTransferAmount, ResourceTypeDBKey resourceTypeKey) {
    boolean exhausted = false;
    int maxCovered = getDefaultMaximumTotalEligibleCents();
    if (maxCovered != CoverageLimit.UNLIMITED_COVERAGE_AMOUNT) {
      int maxTotalPayable = (int)(maxCovered * getDefaultPercentageCovered());
      int totalRemainingPayable = maxTotalPayable;

      // With no key, or with no resource type limits, the default remaining amount applies.
      if (resourceTypeKey == null || ArrayUtilities.isEmpty(mResourceTypeLimits)) {
        totalRemainingPayable -= getDefaultCurrentPeriodPayableAmount();
      } else {
        CoverageResourceTypeLimit resourceTypeLimit = getCoverageResourceTypeLimit(resourceTypeKey);
        if (resourceTypeLimit != null) {
          // For a matching type, the remaining amount is the default payable cap plus the type's
          // own remaining amount; the default period payable is not subtracted in this branch. For
          // example, a default cap of 80000 plus a type at 20000 and 0.5 with 4000 payable gives
          // 86000.
          maxCovered = resourceTypeLimit.getMaxPeriodEligibleAmount();
          maxTotalPayable = (int)(maxCovered * resourceTypeLimit.getPercentageCovered());
          totalRemainingPayable += maxTotalPayable - resourceTypeLimit.getCurrentPeriodPayableAmount();
        } else {
          // An unknown key falls back to the default remaining amount, as in the first branch.
          totalRemainingPayable -= getDefaultCurrentPeriodPayableAmount();
        }
      }

      if (Math.abs(funderTransferAmount) > totalRemainingPayable) {
        exhausted = true;
      }
    }
    return exhausted;
  }

}
