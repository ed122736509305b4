/*
 * Pairs a name with an order number. Comparison, equality and hashing all use only mOrder, so two
 * entries with the same order but different names count as equal. A null order throws on use.
 */
package com.dordenia.client.form;

public class FlowSheetNameCrossTab implements Comparable {
	private Integer		mOrder;
	private String		mName;

	public FlowSheetNameCrossTab(Integer pOrder, String pName) {
		mOrder = pOrder;
		mName = pName;
	}
	
	public int compareTo(Object o) {
		return mOrder.compareTo(((FlowSheetNameCrossTab)o).mOrder);
	}

	public boolean equals(Object o) {
		if ((o != null) && (o instanceof FlowSheetNameCrossTab))
			if (((FlowSheetNameCrossTab)o).mOrder.equals(mOrder))
				return true;
		return false;
	}

	public int hashCode() {
		return mOrder.hashCode();
	}

	public String getName() {
		return mName;
	}
}
