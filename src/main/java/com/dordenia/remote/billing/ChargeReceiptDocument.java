/*
 * Extends the receipt data with the charges the receipt covers, holding that array alongside the
 * header fields kept by ReceiptDocument.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;

public class ChargeReceiptDocument extends ReceiptDocument {
	/**
	 * Stored as passed, not copied, so later changes the caller makes to the array show up here;
	 * null when the no-argument constructor is used.
	 */
	private ReceiptChargeInfo[] mChargeInfos;
	
	public ChargeReceiptDocument(EntityName entityName, Address entityAddress, int unpaidTransferAmount, 
			String message, EntityName managingProName, String managingProDesignations, String managingProNationalID,
			CurrencyTran payment, int currentAccountBalance, ReceiptChargeInfo[] chargeInfos) {
		
		super(entityName, entityAddress, unpaidTransferAmount, message, 
				managingProName, managingProDesignations, managingProNationalID, payment, currentAccountBalance);
		
		mChargeInfos = chargeInfos;
	}
	
	public ChargeReceiptDocument() {
		super();
	}
	
	public ReceiptChargeInfo[] getChargeInfos() {
		return mChargeInfos;
	}
	
	public void setChargeInfos(ReceiptChargeInfo[] chargeInfos) {
		mChargeInfos = chargeInfos;
	}
}
