package com.dordenia.client.custom;

/**
 * The direction of a linear gradient, from the light colour to the dark colour.
 */
public enum LinearGradientType {
	LEFT_TO_RIGHT(false),
	RIGHT_TO_LEFT(false),
	TOP_TO_BOTTOM(false),
	BOTTOM_TO_TOP(false),
	/** top-left to bottom-right */
	FIRST_DIAGONAL(false),
	/** bottom-left to top-right */
	SECOND_DIAGONAL(false);

	private final boolean mCyclic;

	private LinearGradientType(boolean cyclic) {
		mCyclic = cyclic;
	}

	/**
	 * @return whether the gradient repeats beyond its end points, as in GradientPaint
	 */
	public boolean isCyclic() {
		return mCyclic;
	}
}
