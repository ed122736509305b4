package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

/**
 * the common interface for Transfer Trans
 */
public interface IBasicTransferTran
{
    AccountEntryDBKey getDBKey();

    EntityDBKey getOwnerKey();

    /**
     * FunderTransferParm.create turns only type 0 entries into parms and casts those to
     * TransferTran.
     */
    byte getType();

	int getAmount();

	int getInfoAmount();

	DayDate getEffectiveDay();

	Date getPostedDateTime();

	Date getServiceDate();

	byte getStatus();

	String getDescription();

	String getChargeDescription();

	EntityDBKey getTransferEntityKey();  //  its Charge's Service Resource or provide/encounter procedure Resource (for late disbursement credits/debits)

	boolean isNeverInvoice();

	AccountEntryDBKey getInvoiceKey();
	
	Integer getInvoiceSequenceNumber();

	DayDateTime getInvoicePostedDateTime();

	/** null if not explicitly assigned and resolvable from Funder or Clinic */
	String getFunderAssignedProviderRefID();

	/**
	 * Also exposed by TransferTran and copied into FunderTransferParm.
	 */
	public AccountEntryDBKey getChargeKey();

	String getFeeCode();

	String getRenderingProviderTypeAbbr();

	AccountEntryDBKey getTransferTranKey();
}
