/*
 * Adds a printed flag and a sequence number to an account entry, on top of everything AccountEntry
 * holds. The full constructor passes the common values to AccountEntry and stores the two extra
 * values, while the no-arg constructor leaves the flag false and the number 0.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public abstract class AccountEntryAdvice extends AccountEntry
{
  static final long serialVersionUID = 0L;
  private boolean mPrinted;
  private int mSequenceNumber;

  public AccountEntryAdvice(int id, Date creationDate, Date lastChangeDate,
                            int infoAmount, int amount,
                            DayDate effectiveDay,
                            DayDateTime postedDateTime,
                            EntityDBKey ownerKey,
                            ClinicLocationDBKey entryLocationKey,
                            ClinicLocationDBKey ownerLocationKey,
                            byte status,
                            int sequenceNumber,
                            boolean isPrinted,
                            UserDBKey userDBKey)
  {
    // All shared values, including status and posted time, are handled by AccountEntry's
    // constructor.
    super(id, creationDate, lastChangeDate,
          infoAmount, amount,
          effectiveDay,
          postedDateTime,
          ownerKey,
          entryLocationKey,
          ownerLocationKey,
          status,
          userDBKey);
    // Stored as given; no range or uniqueness check is made here.
    mSequenceNumber = sequenceNumber;
    mPrinted = isPrinted;
  }

  public AccountEntryAdvice()
  {
    super();
  }

  public boolean isPrinted()
  {
    return mPrinted;
  }

  public void setPrinted(boolean printed)
  {
    mPrinted = printed;
  }

  public int getSequenceNumber()
  {
    return mSequenceNumber;
  }

  public void setSequenceNumber(int sequenceNumber)
  {
    mSequenceNumber = sequenceNumber;
  }
}
