/*
 * Represents a receipt advice. It is an account entry advice whose fields are all held by
 * AccountEntryAdvice, and it reports RECEIPT_ADVICE_TYPE as both its type and its rendering type.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class ReceiptAdvice
	extends AccountEntryAdvice
{
    static final long serialVersionUID = 0; 

	public ReceiptAdvice
		(int id,
		 Date creationDate,
		 Date lastChangeDate,
		 int infoAmount,
		 int amount,
		 DayDate effectiveDay,
		 DayDateTime postedDateTime,
		 EntityDBKey ownerKey,
		 ClinicLocationDBKey entryLocationKey,
		 ClinicLocationDBKey payerLocationKey,
		 byte status,
		 int sequenceNumber,
		 boolean isPrinted,
		 UserDBKey userDBKey )
	{
		super
			(id, creationDate, lastChangeDate, infoAmount, amount,
			 effectiveDay, postedDateTime, ownerKey,
			 entryLocationKey, payerLocationKey,
			 status, sequenceNumber, isPrinted, userDBKey);
	}

	public ReceiptAdvice () {}

	@Override
	public byte getType ()
	{
		return RECEIPT_ADVICE_TYPE;
	}

	@Override
	public byte getRenderingType ()
	{
		return RECEIPT_ADVICE_TYPE;
	}
	
	/**
	 * A receipt advice carries no service date, so this returns null.
	 */
	@Override
	public Date getServiceDate ()
	{
		return null;
	}
	
	/**
	 * Returns an empty string rather than null for the description.
	 */
	@Override
	public String getDescription ()
	{
		return "";
	}
}
