/*
 * Carries the goals part of an estimate document: six yes/no goal flags, two free-text answers on
 * progress and previous plan impact, and six ConditionalText answers. Those answers cover other
 * goals, functional goals, barriers to recovery and its recommendations, concurrent treatment and
 * consistency. Values are stored and returned with no checks. The full constructor sets
 * everything, a one-argument constructor fills only the barriers-to-recovery answer, and the
 * no-argument constructor leaves every flag false and every reference null for the setters to
 * fill.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.ConditionalText;

import java.io.Serializable;

/**
 * Treatment goals and related answers of an estimate document.
 */
public class EstimateDocGoals implements Serializable {

  /**
   * The six goal flags are independent: any number of them can be true at once, and none is
   * derived from another.
   */
  private boolean mPainReduction;
  private boolean mIncreaseInStrength;
  private boolean mIncreaseRangeOfMotion;
  private boolean mReturnToNormalLiving;
  private boolean mReturnToModifiedWork;
  private boolean mReturnToPreInjuryWork;
  /**
   * Plain strings, unlike the ConditionalText answers below; null when not supplied.
   */
  private String mProgressEvaluation;
  private String mPreviousPlanImpact;

  /**
   * Each ConditionalText answer keeps the reference passed in, not a copy.
   */
  private ConditionalText mOtherGoals;
  private ConditionalText mOtherFunctionalGoals;
  private ConditionalText mBarriersToRecoveryResponse;
  private ConditionalText mBarriersToRecoveryRecommendationsResponse;
  private ConditionalText mConcurrentTreatmentResponse;
  private ConditionalText mConsistencyResponse;

  /**
   * Arguments are positional and several share a type, namely the six booleans and the six
   * ConditionalText values. A swapped pair therefore still compiles; the parameter order matches
   * the field order.
   */
  public EstimateDocGoals(boolean painReduction, boolean increaseInStrength, boolean increaseRangeOfMotion, boolean returnToNormalLiving,
      boolean returnToModifiedWork, boolean returnToPreInjuryWork, String progressEvaluation, String previousPlanImpact,
      ConditionalText otherGoals, ConditionalText otherFunctionalGoals, ConditionalText barriersToRecoveryResponse,
      ConditionalText barriersToRecoveryRecommendationsResponse, ConditionalText concurrentTreatmentResponse, ConditionalText consistencyResponse) {
    this.mPainReduction = painReduction;
    this.mIncreaseInStrength = increaseInStrength;
    this.mIncreaseRangeOfMotion = increaseRangeOfMotion;
    this.mReturnToNormalLiving = returnToNormalLiving;
    this.mReturnToModifiedWork = returnToModifiedWork;
    this.mReturnToPreInjuryWork = returnToPreInjuryWork;
    this.mProgressEvaluation = progressEvaluation;
    this.mPreviousPlanImpact = previousPlanImpact;

    this.mOtherGoals = otherGoals;
    this.mOtherFunctionalGoals = otherFunctionalGoals;
    this.mBarriersToRecoveryResponse = barriersToRecoveryResponse;
    this.mBarriersToRecoveryRecommendationsResponse = barriersToRecoveryRecommendationsResponse;
    this.mConcurrentTreatmentResponse = concurrentTreatmentResponse;
    this.mConsistencyResponse = consistencyResponse;
  }

  public EstimateDocGoals(ConditionalText barriersToRecoveryResponse) {
      // Delegates to the full constructor with every flag false, both strings null and every other
      // ConditionalText null. Only the eleventh argument, the barriers-to-recovery answer, is set.
      this(false, false, false, false, false, false, null, null, null, null, barriersToRecoveryResponse, null, null, null);
  }

  /**
   * Leaves all fields at their Java defaults, false for flags and null for references, until the
   * setters fill them.
   */
  public EstimateDocGoals() {
  }

  public boolean isPainReduction() {
    return mPainReduction;
  }

  public void setPainReduction(boolean painReduction) {
    mPainReduction = painReduction;
  }

  public boolean isIncreaseInStrength() {
    return mIncreaseInStrength;
  }

  public void setIncreaseInStrength(boolean increaseInStrength) {
    mIncreaseInStrength = increaseInStrength;
  }

  public boolean isIncreaseRangeOfMotion() {
    return mIncreaseRangeOfMotion;
  }

  public void setIncreaseRangeOfMotion(boolean increaseRangeOfMotion) {
    mIncreaseRangeOfMotion = increaseRangeOfMotion;
  }

  public boolean isReturnToNormalLiving() {
    return mReturnToNormalLiving;
  }

  public void setReturnToNormalLiving(boolean returnToNormalLiving) {
    mReturnToNormalLiving = returnToNormalLiving;
  }

  public boolean isReturnToModifiedWork() {
    return mReturnToModifiedWork;
  }

  public void setReturnToModifiedWork(boolean returnToModifiedWork) {
    mReturnToModifiedWork = returnToModifiedWork;
  }

  public boolean isReturnToPreInjuryWork() {
    return mReturnToPreInjuryWork;
  }

  public void setReturnToPreInjuryWork(boolean returnToPreInjuryWork) {
    mReturnToPreInjuryWork = returnToPreInjuryWork;
  }

  public String getProgressEvaluation() {
    return mProgressEvaluation;
  }

  public void setProgressEvaluation(String progressEvaluation) {
    mProgressEvaluation = progressEvaluation;
  }

  public String getPreviousPlanImpact() {
    return mPreviousPlanImpact;
  }

  public void setPreviousPlanImpact(String previousPlanImpact) {
    mPreviousPlanImpact = previousPlanImpact;
  }

  public ConditionalText getOtherGoals() {
    return mOtherGoals;
  }

  public void setOtherGoals(ConditionalText otherGoals) {
    this.mOtherGoals = otherGoals;
  }

  public ConditionalText getOtherFunctionalGoals() {
    return mOtherFunctionalGoals;
  }

  public void setOtherFunctionalGoals(ConditionalText otherFunctionalGoals) {
    this.mOtherFunctionalGoals = otherFunctionalGoals;
  }

  public ConditionalText getBarriersToRecoveryResponse() {
    return mBarriersToRecoveryResponse;
  }

  public void setBarriersToRecoveryResponse(ConditionalText barriersToRecoveryResponse) {
    this.mBarriersToRecoveryResponse = barriersToRecoveryResponse;
  }

  /**
   * This is separate from getBarriersToRecoveryResponse, so setting one leaves the other
   * unchanged.
   */
  public ConditionalText getBarriersToRecoveryRecommendationsResponse() {
    return mBarriersToRecoveryRecommendationsResponse;
  }

  public void setBarriersToRecoveryRecommendationsResponse(ConditionalText barriersToRecoveryRecommendationsResponse) {
    this.mBarriersToRecoveryRecommendationsResponse = barriersToRecoveryRecommendationsResponse;
  }

  public ConditionalText getConcurrentTreatmentResponse() {
    return mConcurrentTreatmentResponse;
  }

  public void setConcurrentTreatmentResponse(ConditionalText concurrentTreatmentResponse) {
    mConcurrentTreatmentResponse = concurrentTreatmentResponse;
  }

  public ConditionalText getConsistencyResponse() {
    return mConsistencyResponse;
  }

  public void setConsistencyResponse(ConditionalText consistencyResponse) {
    mConsistencyResponse = consistencyResponse;
  }
}
