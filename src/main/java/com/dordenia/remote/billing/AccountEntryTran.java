/*
 * Adds a general-ledger posted day and a head-office-bills flag to an account entry, and
 * implements IHeadOfficeBillable through that flag. The GL date is taken and returned as a Date
 * but stored as a DayDate, and the constructor sets both extra values through their setters.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Date;

public abstract class AccountEntryTran extends AccountEntry
    implements IHeadOfficeBillable
{
  static final long serialVersionUID = 0L;
  /**
   * Held as a DayDate and turned back into a Date on read; null means no GL posting date and stays
   * null in both directions.
   */
  private DayDate mDateGLPosted;
  private boolean mHeadOfficeBills;

  public AccountEntryTran(int id, Date creationDate, Date lastChangeDate,
                          int infoAmount, int amount,
                          DayDate effectiveDay,
                          DayDateTime postedDateTime,
                          EntityDBKey ownerKey,
                          ClinicLocationDBKey entryLocationKey,
                          ClinicLocationDBKey ownerLocationKey,
                          byte status,
                          Date glPostedDate,
                          boolean headOfficeBills,
                          UserDBKey userDBKey)
  {
    super(id, creationDate, lastChangeDate,
          infoAmount, amount,
          effectiveDay,
          postedDateTime,
          ownerKey,
          entryLocationKey,
          ownerLocationKey,
          status,
          userDBKey);
    // Uses the setters so that the same Date-to-DayDate conversion applies at construction.
    setDateGLPosted(glPostedDate);
    setHeadOfficeBills(headOfficeBills);
  }

  public AccountEntryTran()
  {
    super();
  }

  public Date getDateGLPosted()
  {
    return mDateGLPosted == null ? null : mDateGLPosted.toDate();
  }

  public void setDateGLPosted(Date dateGLPosted)
  {
    // Wraps the Date in a DayDate, so what getDateGLPosted returns is DayDate's toDate of that
    // value, not the Date object passed in.
    mDateGLPosted = dateGLPosted == null ? null : new DayDate(dateGLPosted);
  }

  @Override
  public boolean isHeadOfficeBills()
  {
    return mHeadOfficeBills;
  }

  public void setHeadOfficeBills(boolean headOfficeBills)
  {
    mHeadOfficeBills = headOfficeBills;
  }


}
