/*
 * Numbers the two transaction types 1 and 2.
 */
package com.dordenia.client.edi.ohip;

public enum TransactionType {
	ORIGINAL_CLAIM(1),
	ADJUSTMENT(2);

	private final int mCode;

	private TransactionType(int code) {
		mCode = code;
	}

	// XXX: Use Map instead?
	public static TransactionType getByCode(int code) {
		for (TransactionType v : values()) {
			if (v.getCode() == code) {
				return v;
			}
		}

		return null;
	}

	public int getCode() {
		return mCode;
	}
}
