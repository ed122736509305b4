/*
 * Maps the two payee kinds to their one-letter codes.
 */
package com.dordenia.client.edi.ohip;

public enum Payee {
	PATIENT("S"),
	PROVIDER("P");

	private final String code;
	private Payee(String code) {
		this.code = code;
	}

	// XXX: Use Map instead?
	public static Payee getByCode(String code) {
		for (Payee v : values()) {
			if (v.getCode().equalsIgnoreCase(code)) {
				return v;
			}
		}

		return null;
	}

	public String getCode() {
		return code;
	}
}
