package com.dordenia.server.gateway.hl7;

/*CSP Invoice Types (Custom value set) */

public enum InvoiceType {
	/**
	 * CSPINV is matched by HL7Constants.INVOICE_CODE1, so the spellings must stay equal.
	 */
	CPINV, CSINV, CSPINV
}
