package com.dordenia.client.custom.grid.data;

import java.util.Comparator;

/**
 * Provides comparators for lane data objects.
 */
public class LaneDataComparator  {
	/**
	 * Comparators supported by this implementation.
	 */
	public enum Type {
		/**
		 * Both types currently order items the same way.
		 */
		UNIT, LAYER_UNIT
	};
	private static  Comparator<LaneData> unitComparator = null;
	private static  Comparator<LaneData> layerUnitComparator = null;
	
	/**
	 * Returns Singleton instance for the specified comparator type.
	 * @param type Type of Comparator instance to be instantiated.
	 * @return Singleton instance.
	 */
	public synchronized static Comparator<LaneData> instance (Type type) {
		// Each comparator is created once, under the class lock, and shared afterwards. A null
		// type throws from the switch; the default branch returns null.
		Comparator<LaneData> instance = null;
		switch (type) {
			case UNIT: {
				if (unitComparator == null) {
					unitComparator = new UnitComparator ();
				}
				instance = unitComparator;
				break;
			}
			case LAYER_UNIT: {
				if (layerUnitComparator == null) {
					layerUnitComparator = new LayerUnitComparator ();
				}
				instance = layerUnitComparator;
				break;
			}
			default: {
				break;
			}
		}
		return instance;
	}

	/**
	 * Compares the unit index values of two lane data objects.
	 */
	static class UnitComparator implements Comparator<LaneData> {

		/**
		 * Compares two lane data objects by their unit positions.
		 * @param o1 First lane data to compare.
		 * @param o2 Second lane data to compare.
		 */
		@Override
		public int compare(LaneData o1, LaneData o2) {
			// Ascending by unit index. Integer.compareTo avoids the overflow a subtraction could
			// cause, and equal indexes compare as 0, so a stable sort keeps their insertion order.
			Integer u1 = o1.getUnitIndex();
			Integer u2 = o2.getUnitIndex();
			return u1.compareTo(u2);
		}
	}
	
	/**
	 * Compares the unit index values of two lane data objects.
	 */
	static class LayerUnitComparator implements Comparator<LaneData> {
		
		/**
		 * Compares two lane data objects by their unit positions.
		 * @param o1 First lane data to compare.
		 * @param o2 Second lane data to compare.
		 */
		@Override
		public int compare(LaneData o1, LaneData o2) {
			// Same ascending unit index order as UnitComparator.
			Integer u1 = o1.getUnitIndex();
			Integer u2 = o2.getUnitIndex();
			return u1.compareTo(u2);
		}
	}
}
