package com.dordenia.client.edi.ohip;

/**
 * The payment programs a claim can be billed under
 */
public enum PaymentProgram {
	/**
	 * Each name has three letters, the width of the paymentProgram field.
	 */
	HCP,
	WCB,
	RMB
}
