/*
 * Wraps one POSITION value and converts it to and from two stored forms: a one-letter string code,
 * with null for NONE, and an int code from 0 to 4. The to-persistent methods read the wrapped
 * value through getPosition. The to-transient methods build a new instance on every call. toInt
 * and toString give the same codes for a bare enum value or for an instance.
 */
package com.dordenia.remote.patient;

import java.io.Serializable;

/**
 * Anatomical positions.
 */
public class AnatomicalPosition implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	//Database translation codes
	public static final String PERSISTENT_CODE_NONE = null;
	public static final String PERSISTENT_CODE_NEUTRAL = "N";
	public static final String PERSISTENT_CODE_BOTH = "B";
	public static final  String PERSISTENT_CODE_RIGHT = "R";
	public static final String PERSISTENT_CODE_LEFT = "L";

	/**
	 * These codes equal the POSITION ordinals and the literals in toInt, so keep all three in
	 * step.
	 */
	public static final int PERSISTENT_INT_NONE = 0;
	public static final int PERSISTENT_INT_NEUTRAL = 1;
	public static final int PERSISTENT_INT_BOTH = 2;
	public static final int PERSISTENT_INT_RIGHT = 3;
	public static final int PERSISTENT_INT_LEFT = 4;
	

	/**
	 * A null argument and a NONE position both give null. An instance from the empty constructor
	 * has a null position, and switching on it throws NullPointerException.
	 */
	static public String toPersistentPlacementPosition(AnatomicalPosition oAnat) {
		String sRVal;
		POSITION e;

		if (oAnat == null) {
			sRVal = PERSISTENT_CODE_NONE;
		} else {
			e = oAnat.getPosition();
			switch (e) {
			case NONE:
				sRVal = PERSISTENT_CODE_NONE;
				break;
			case NEUTRAL:
				sRVal = PERSISTENT_CODE_NEUTRAL;
				break;
			case BOTH:
				sRVal = PERSISTENT_CODE_BOTH;
				break;
			case RIGHT:
				sRVal = PERSISTENT_CODE_RIGHT;
				break;
			case LEFT:
				sRVal = PERSISTENT_CODE_LEFT;
				break;
			default:
				throw new RuntimeException("invalid transient anatomical position: " + oAnat);
			}
		}
		return sRVal;
	}
	
	static public AnatomicalPosition toTransientPlacementPosition(String sCode){
		AnatomicalPosition oRVal=null;
		// The reference test for null must come before the equals calls, which would throw
		// NullPointerException on a null code. Matching is case-sensitive, so "r" reaches the
		// exception. A null object persisted and read back returns as a NONE instance, not null.
		if(sCode == PERSISTENT_CODE_NONE){
			oRVal = new AnatomicalPosition(POSITION.NONE);
		} else if (sCode.equals(PERSISTENT_CODE_NEUTRAL)){
			oRVal = new AnatomicalPosition(POSITION.NEUTRAL);
		} else if (sCode.equals(PERSISTENT_CODE_BOTH)){
			oRVal = new AnatomicalPosition(POSITION.BOTH);
		} else if (sCode.equals(PERSISTENT_CODE_RIGHT)){
			oRVal = new AnatomicalPosition(POSITION.RIGHT);
		} else if (sCode.equals(PERSISTENT_CODE_LEFT)){
			oRVal = new AnatomicalPosition(POSITION.LEFT);
		} else
			throw new RuntimeException("invalid persistent anatomical position: "
					+ sCode);
		
		return oRVal;
	}
	
	/**
	 * Int counterpart of toPersistentPlacementPosition: null and NONE both give 0, and a RIGHT
	 * instance gives 3.
	 */
	static public int toPersistentAnatomicalPosition(AnatomicalPosition oAnat) {
		int iRVal;
		POSITION e;

		if (oAnat == null) {
			iRVal = PERSISTENT_INT_NONE;
		} else {
			e = oAnat.getPosition();
			switch (e) {
			case NONE:
				iRVal = PERSISTENT_INT_NONE;
				break;
			case NEUTRAL:
				iRVal = PERSISTENT_INT_NEUTRAL;
				break;
			case BOTH:
				iRVal = PERSISTENT_INT_BOTH;
				break;
			case RIGHT:
				iRVal = PERSISTENT_INT_RIGHT;
				break;
			case LEFT:
				iRVal = PERSISTENT_INT_LEFT;
				break;
			default:
				throw new RuntimeException("invalid transient anatomical position: " + oAnat);
			}
		}
		return iRVal;
	}
	
	static public AnatomicalPosition toTransientAnatomicalPosition(int iCode){
		AnatomicalPosition oRVal=null;
		// The constants are compile-time int constants, which lets them serve as case labels; any
		// other value, such as 5 or -1, throws.
		switch(iCode){
		case PERSISTENT_INT_NONE:
			oRVal = new AnatomicalPosition(POSITION.NONE);
			break;
		case PERSISTENT_INT_NEUTRAL:
			oRVal = new AnatomicalPosition(POSITION.NEUTRAL);
			break;
		case PERSISTENT_INT_BOTH:
			oRVal = new AnatomicalPosition(POSITION.BOTH);
			break;
		case PERSISTENT_INT_RIGHT:
			oRVal = new AnatomicalPosition(POSITION.RIGHT);
			break;
		case PERSISTENT_INT_LEFT:
			oRVal = new AnatomicalPosition(POSITION.LEFT);
			break;
		default:
			throw new RuntimeException("invalid persistent anatomical position: "
					+ iCode);
		}
		return oRVal;
	}

	/**
	 * Each constant's ordinal equals its PERSISTENT_INT code, as the trailing numbers note, so
	 * declaration order matters.
	 */
	public enum POSITION {
		/**
		 * first position value
		 */
		NONE,
		/**
		 * second position value
		 */
		NEUTRAL, // 1
		/**
		 * third position value
		 */
		BOTH, // 2
		/**
		 * fourth position value
		 */
		RIGHT, // 3
		/**
		 * fifth position value
		 */

		LEFT; // 4
	};

	static public int toInt(POSITION e) {
		int iRVal;

		// The literals repeat the PERSISTENT_INT values, so BOTH gives 2; a null argument throws
		// NullPointerException at the switch.
		switch (e) {
		case NONE:
			iRVal = 0;
			break;
		case NEUTRAL:
			iRVal = 1;
			break;
		case BOTH:
			iRVal = 2;
			break;
		case RIGHT:
			iRVal = 3;
			break;
		case LEFT:
			iRVal = 4;
			break;
		default:
			throw new RuntimeException("Invalid Anatomical Position: " + e);
		}
		return iRVal;
	}

	static public String toString(POSITION e) {
		String sRVal;

		switch (e) {
		case NONE:
			sRVal = PERSISTENT_CODE_NONE;
			break;
		case NEUTRAL:
			sRVal = PERSISTENT_CODE_NEUTRAL;
			break;
		case BOTH:
			sRVal = PERSISTENT_CODE_BOTH;
			break;
		case RIGHT:
			sRVal = PERSISTENT_CODE_RIGHT;
			break;
		case LEFT:
			sRVal = PERSISTENT_CODE_LEFT;
			break;
		default:
			throw new RuntimeException("Invalid Anatomical Position: " + e);
		}
		return sRVal;
	}

	/**
	 * A null object gives an empty string here, while a NONE position still gives null, so the two
	 * cases stay distinct.
	 */
	static public String toString(AnatomicalPosition oAnat) {
		String sRVal;
		POSITION e;

		if (oAnat == null) {
			sRVal = "";
		} else {
			e = oAnat.getPosition();
			switch (e) {
			case NONE:
				sRVal = PERSISTENT_CODE_NONE;
				break;
			case NEUTRAL:
				sRVal = PERSISTENT_CODE_NEUTRAL;
				break;
			case BOTH:
				sRVal = PERSISTENT_CODE_BOTH;
				break;
			case RIGHT:
				sRVal = PERSISTENT_CODE_RIGHT;
				break;
			case LEFT:
				sRVal = PERSISTENT_CODE_LEFT;
				break;
			default:
				throw new RuntimeException("Invalid Anatomical Position: " + oAnat);
			}
		}
		return sRVal;
	}

	/**
	 * Stays null after the empty constructor until setPosition runs; toInt and toString then throw
	 * NullPointerException.
	 */
	private POSITION mPosition; // this is set in the constructor

	public AnatomicalPosition(POSITION ePos) {
		mPosition = ePos;
	}

	/**
	 * empty constructor.
	 */
	public AnatomicalPosition() {
		super();
	}

	public int toInt() {
		return toInt(mPosition);
	}

	@Override
	public String toString() {
		// Returns null for NONE, so concatenating a NONE instance into a string prints "null".
		return toString(mPosition);
	}

	public POSITION getPosition() {
		return mPosition;
	}

	public void setPosition(POSITION ePosIn){
		mPosition = ePosIn;
	}

}
