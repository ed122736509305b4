/*
 * Abstract base for a reference ID that a funder assigns to some entity, with each subclass naming
 * that entity through getAssigneeKey. Identity is the pair of funder key and reference ID, each
 * compared null-safely. Because equals checks the exact runtime class, instances of two different
 * subclasses are never equal even when both fields match.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.EntityDBKey;

import java.io.Serializable;

public abstract class FunderAssignedID implements Serializable {

	private FunderDBKey mFunderKey;
	private String mReferenceID;
	
	public FunderAssignedID(FunderDBKey funderKey, String referenceID) {
		mFunderKey = funderKey;
		mReferenceID = referenceID;
	}
	
	public abstract EntityDBKey getAssigneeKey();

	public FunderAssignedID() {
	}
		
	public FunderDBKey getFunderKey() {
		return mFunderKey;
	}
	
	public void setFunderKey(FunderDBKey funderKey) {
		mFunderKey = funderKey;
	}
	
	public String getReferenceID() {
		return mReferenceID;
	}
	
	public void setReferenceID(String referenceID) {
		mReferenceID = referenceID;
	}
	
	
	/**
	 * Standard 31-multiplier hash over the two fields used by equals, with null counted as 0; with
	 * both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mFunderKey == null) ? 0 : mFunderKey.hashCode());
		result = prime * result
				+ ((mReferenceID == null) ? 0 : mReferenceID.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match rather than instanceof, so a subclass instance never equals
		// its parent type.
		if (getClass() != obj.getClass())
			return false;
		FunderAssignedID other = (FunderAssignedID) obj;
		if (mFunderKey == null) {
			if (other.mFunderKey != null)
				return false;
		} else if (!mFunderKey.equals(other.mFunderKey))
			return false;
		if (mReferenceID == null) {
			if (other.mReferenceID != null)
				return false;
		} else if (!mReferenceID.equals(other.mReferenceID))
			return false;
		return true;
	}

	
}
