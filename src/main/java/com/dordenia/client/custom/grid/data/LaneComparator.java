package com.dordenia.client.custom.grid.data;

import java.util.Comparator;

/**
 * Comparator used to compare lane objects by name.
 */
public class LaneComparator implements Comparator<Lane> {
	/**
	 * Compares two lane instances by name.
	 * @param first First lane to compare.
	 * @param second Second lane to compare.
	 */
	@Override
	public int compare(Lane first, Lane second) {
		// Case-sensitive String order over getName, including its fallback text for unnamed lanes.
		return first.getName().compareTo(second.getName());
	}
}
