package com.dordenia.client.billing;

/**
 * Bean the account entry errors report reads through its getter: one rendered error message.
 */
public class AccountEntryErrorPrintAdapter {
	private String mMessage;

	public AccountEntryErrorPrintAdapter(String pMessage) {
		mMessage = pMessage;
	}

	public String getMessage() {
		return mMessage;
	}
}
