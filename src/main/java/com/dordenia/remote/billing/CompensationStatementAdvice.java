/*
 * An account-entry advice for compensation statements that adds nothing to AccountEntryAdvice
 * beyond fixed answers: its own type code for both type and rendering type, no service date and an
 * empty description.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class CompensationStatementAdvice extends AccountEntryAdvice {
    static final long serialVersionUID = 0;

    public CompensationStatementAdvice(int DBKey,
									   Date creationDateTime,
									   Date lastChangeDateTime,
									   int amountRemaining,
									   int amount,
									   DayDate effectiveDate,
									   DayDateTime postedDateTime,
									   EntityDBKey ownerKey,
									   ClinicLocationDBKey entryLocationKey,
									   ClinicLocationDBKey ownerLocationKey,
									   byte status,
									   int sequence,
									   boolean isPrinted,
									   UserDBKey userDBKey
									   ) {

		// Every argument, including sequence and the printed flag, goes to AccountEntryAdvice
		// unchanged.
		super(DBKey,creationDateTime,lastChangeDateTime,amountRemaining,amount,effectiveDate,postedDateTime,
			  ownerKey,entryLocationKey,ownerLocationKey,status,sequence, isPrinted, userDBKey);
	}

	public CompensationStatementAdvice() {
	}

    @Override
    public byte getType() {
		return COMPENSATION_STATEMENT_ADVICE_TYPE;
	}

	@Override
	public byte getRenderingType() {
		return COMPENSATION_STATEMENT_ADVICE_TYPE;
	}

	@Override
	public Date getServiceDate() {
		// Always null, so code reading service dates across entries must allow for it.
		return null;
	}

	@Override
	public String getDescription() {

		// An empty string rather than null, so callers can use it without a null check.
		return "";
	}

}
