/*
 * Lists the transaction codes, each pairing a display name with a two-digit code string.
 */
package com.dordenia.client.edi.ohip;

public enum TransactionCode {
	ADVANCE("Advance", "10"),
	REDUCTION("Reduction", "20"),
	ADVANCE_REPAYMENT("Advance Repayment", "40"),
	ACCOUNTING_ADJUSTMENT("Accounting Adjustment", "50"),
	ATTACHMENTS("Attachments", "70");

	private final String mName;
	private final String mCode;

	private TransactionCode(String name, String code) {
		mName = name;
		mCode = code;
	}

	// XXX: Use Map instead?
	public static TransactionCode getByCode(String code) {
		for (TransactionCode v : values()) {
			if (v.getCode().equalsIgnoreCase(code)) {
				return v;
			}
		}

		return null;
	}
	
	public String getName() {
		return mName;
	}

	public String getCode() {
		return mCode;
	}
}
