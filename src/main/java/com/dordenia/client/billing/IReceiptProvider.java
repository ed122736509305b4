/*
 * Declares what a receipt source supplies: print, print-preview and email flags, the receipt
 * advices, the owner and owner location keys, and the address to email receipts to.
 */
package com.dordenia.client.billing;

import com.dordenia.remote.billing.ReceiptAdvice;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityDBKey;

public interface IReceiptProvider {
	public boolean isPrintReceipt();
	
	public boolean isPrintPreviewReceipt();
	
	public boolean isEmailReceipt();
	
	public ReceiptAdvice[] getReceiptAdvices();
	
	public ClinicLocationDBKey getOwnerLocationKey();
	
	public EntityDBKey getOwnerKey();
	
	public EmailAddress getReceiptSendToEmailAddress();
}
