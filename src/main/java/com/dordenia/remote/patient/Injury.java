package com.dordenia.remote.patient;

import java.io.Serializable;

/**
 * Class to represent one injury associated with a patient.
 */
public class Injury implements Serializable {
	static final long serialVersionUID = 0;

	/**
	 * Only keys to the body area and injury nature codes are held, not the code objects.
	 */
	private AnatomicalPosition mAnatomicalPosition;
	private BodyAreaCodeDBKey mBodyAreaCodeKey;
	private InjuryNatureCodeDBKey mInjuryNatureCodeKey;
	/**
	 * The values are stored as given, with no null checks. AnatomicalPosition's converters treat a
	 * null position like NONE.
	 */
	public Injury(AnatomicalPosition oAnatomicalPosition, BodyAreaCodeDBKey oBodyAreaCodeKey, InjuryNatureCodeDBKey oInjuryNatureCodeKey){
		mAnatomicalPosition = oAnatomicalPosition;
		mBodyAreaCodeKey = oBodyAreaCodeKey;
		mInjuryNatureCodeKey = oInjuryNatureCodeKey;
	}
	/**
	 * This leaves position and both keys null until the setters are called.
	 */
	public Injury(){
	}
	/**
	 * @return the mAnatomicalPosition
	 */
	public AnatomicalPosition getAnatomicalPosition() {
		return mAnatomicalPosition;
	}
	/**
	 * @param anatomicalPosition the mAnatomicalPosition to set
	 */
	public void setAnatomicalPosition(AnatomicalPosition anatomicalPosition) {
		mAnatomicalPosition = anatomicalPosition;
	}
	/**
	 * @return the mBodyAreaCodeKey
	 */
	public BodyAreaCodeDBKey getBodyAreaCodeKey() {
		return mBodyAreaCodeKey;
	}
	/**
	 * @param bodyAreaCodeKey the mBodyAreaCodeKey to set
	 */
	public void setBodyAreaCodeKey(BodyAreaCodeDBKey bodyAreaCodeKey) {
		mBodyAreaCodeKey = bodyAreaCodeKey;
	}
	/**
	 * @return the mInjuryNatureCodeKey
	 */
	public InjuryNatureCodeDBKey getInjuryNatureCodeKey() {
		return mInjuryNatureCodeKey;
	}
	/**
	 * @param injuryNatureCodeKey the mInjuryNatureCodeKey to set
	 */
	public void setInjuryNatureCodeKey(InjuryNatureCodeDBKey injuryNatureCodeKey) {
		mInjuryNatureCodeKey = injuryNatureCodeKey;
	}
	
}
