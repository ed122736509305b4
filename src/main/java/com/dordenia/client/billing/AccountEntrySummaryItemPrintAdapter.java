/*
 * Holds one line of the financial summary as a bean for JasperReports, where Integer.MIN_VALUE in
 * count or amount means no value and the getters return null.
 */
package com.dordenia.client.billing;

public class AccountEntrySummaryItemPrintAdapter {
	String mType;
	String mDescription;
	int mCount;
	int mAmount;

	public AccountEntrySummaryItemPrintAdapter(String type, String description, int count, int amount) {
		mType = type;
		mDescription = description;
		mCount = count;
		mAmount = amount;
	}

	public String getType() {
		return mType;
	}

	public String getDescription() {
		return mDescription;
	}

	public Integer getCount() {
		if (mCount == Integer.MIN_VALUE) {
			return null;
		} else
			return new Integer(mCount);
	}

	public Double getAmount() {
		if (mAmount == Integer.MIN_VALUE) {
			return null;
		} else {
			// The amount is stored in hundredths, so 1234 becomes 12.34.
			double db = (double) mAmount;
			double ndb = db / 100;
			return new Double(ndb);
		}
	}

}
