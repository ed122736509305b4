/*
 * Carries the condition answers of an estimate document: whether the person was employed at the
 * time of injury, and four ConditionalText answers. These cover prior conditions, prior
 * investigation or treatment, concurrent conditions and the pre-authorized framework. It is a
 * Serializable holder that only stores and returns these values, with no checks.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.ConditionalText;

import java.io.Serializable;

/**
 * Condition answers of an estimate document.
 */
public class EstimateDocConditions implements Serializable {

	private boolean mEmployedAtTimeOfInjury;
	/**
	 * The four answers keep the reference passed in, not a copy.
	 */
	private ConditionalText mPriorConditions;
	private ConditionalText mPriorConditionsInvOrTreat;
	private ConditionalText mConcurrentConditions;
	private ConditionalText mPreAuthorizedFramework;

	public EstimateDocConditions(boolean employedAtTimeOfInjury, ConditionalText priorConditions, ConditionalText priorConditionsInvOrTreat,
			ConditionalText concurrentConditions, ConditionalText preAuthorizedFramework) {
		this.mEmployedAtTimeOfInjury = employedAtTimeOfInjury;
		this.mPriorConditions = priorConditions;
		this.mPriorConditionsInvOrTreat = priorConditionsInvOrTreat;
		this.mConcurrentConditions = concurrentConditions;
		this.mPreAuthorizedFramework = preAuthorizedFramework;
	}

	/**
	 * Leaves the flag false and all four text answers null until setters run, so readers must
	 * allow for null.
	 */
	public EstimateDocConditions() {
	}

	public boolean isEmployedAtTimeOfInjury() {
		return mEmployedAtTimeOfInjury;
	}

	public void setEmployedAtTimeOfInjury(boolean employedAtTimeOfInjury) {
		mEmployedAtTimeOfInjury = employedAtTimeOfInjury;
	}

	public ConditionalText getPriorConditions() {
		return mPriorConditions;
	}

	public void setPriorConditions(ConditionalText priorConditions) {
		mPriorConditions = priorConditions;
	}

	public ConditionalText getPriorConditionsInvOrTreat() {
		return mPriorConditionsInvOrTreat;
	}

	public void setPriorConditionsInvOrTreat(ConditionalText priorConditionsInvOrTreat) {
		mPriorConditionsInvOrTreat = priorConditionsInvOrTreat;
	}

	public ConditionalText getConcurrentConditions() {
		return mConcurrentConditions;
	}

	public void setConcurrentConditions(ConditionalText concurrentConditions) {
		this.mConcurrentConditions = concurrentConditions;
	}

	public ConditionalText getPreAuthorizedFramework() {
		return mPreAuthorizedFramework;
	}

	public void setPreAuthorizedFramework(ConditionalText preAuthorizedFramework) {
		mPreAuthorizedFramework = preAuthorizedFramework;
	}
}
