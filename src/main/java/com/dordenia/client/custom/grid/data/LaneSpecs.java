package com.dordenia.client.custom.grid.data;

/**
 * Read-only description of a lane: unit size, span in units, id and name.
 */
public interface LaneSpecs {
	
	/**
	 * Returns lane unit size. 
	 * @return Lane unit size.
	 */
	int getUnit ();

	/**
	 * Returns a specification for the units span.
	 * @return The number of units allocated to the enclosing object.
	 */
	int getSpan ();
	
	/** 
	 * Returns the identifier of the lane.
	 * @return Lane ID.
	 */
	String getId ();
	
	/**
	 * Returns lane name.
	 * @return Lane name.
	 */
	String getName ();
}
