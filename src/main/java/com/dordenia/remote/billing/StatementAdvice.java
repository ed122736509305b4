/*
 * Account entry advice for statements: each constructor argument passes straight to
 * AccountEntryAdvice. This subclass only fixes its type and rendering type to
 * STATEMENT_ADVICE_TYPE. It reports no service date and an empty description.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public class StatementAdvice extends AccountEntryAdvice {
    static final long serialVersionUID = 0l;

    public StatementAdvice(final int id, final Date creationDate, final Date lastChangeDate,
                           final int infoAmount, final int amount, final DayDate effectiveDay,
                           final DayDateTime postedDateTime, final EntityDBKey ownerKey,
                           final ClinicLocationDBKey entryLocationKey, ClinicLocationDBKey ownerLocationKey,
                           final byte status, final int sequenceNumber, final boolean isPrinted,
                           final UserDBKey userDBKey) {
        super(id, creationDate, lastChangeDate, infoAmount, amount, effectiveDay, postedDateTime,
                ownerKey, entryLocationKey, ownerLocationKey, status, sequenceNumber, isPrinted, userDBKey);
    }

    public StatementAdvice() {
    }

    /**
     * Returns the inherited STATEMENT_ADVICE_TYPE constant regardless of any state.
     */
    public byte getType() {
        return STATEMENT_ADVICE_TYPE;
    }

    public byte getRenderingType() {
        return STATEMENT_ADVICE_TYPE;
    }

    /**
     * Always null, so code that orders or displays by service date has to handle its absence for
     * this entry type.
     */
    public Date getServiceDate() {
        return null;
    }

    public String getDescription() {
        return "";
    }
}
