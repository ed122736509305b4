/*
 * Defines the shared base for billing account entries: two amounts, an effective day, a posted
 * time, owner and location keys and a status code, while subclasses supply the type, rendering
 * type, description and service date. Byte constants give the type and status codes, and TYPES and
 * STATES box lists of them for callers to iterate. Two comparators order entries by effective day
 * or by service date, and both break ties on the posted time. The database key is built on demand
 * from the persistent ID and then reused.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityDBKey;

import java.util.Comparator;
import java.util.Date;

public abstract class AccountEntry extends PersistentObject
{
  static final long serialVersionUID = 0L;

  //********************* Types */
  public static final byte TRANSFER_TRAN_TYPE = 0;
  public static final byte TRANSFER_TAX_TRAN_TYPE = 1;
  public static final byte CHARGE_TRAN_TYPE = 2;
  public static final byte ADJUSTMENT_TRAN_TYPE = 3;
  public static final byte PAYMENT_TRAN_TYPE = 4;
  public static final byte REFUND_TRAN_TYPE = 5;
  public static final byte CREDIT_TRAN_TYPE = 6;
  public static final byte TAX_TRAN_TYPE = 7;
  public static final byte INVOICE_ADVICE_TYPE = 8;
  public static final byte STATEMENT_ADVICE_TYPE = 9;
  public static final byte RECEIPT_ADVICE_TYPE = 10;
  public static final byte ESTIMATE_ADVICE_TYPE = 11;
  public static final byte BALANCE_TYPE = 12;
  public static final byte BALANCE_FORWARD_TYPE = 13;
  public static final byte CHARGE_TAXED_TRAN_TYPE = 14;
  public static final byte CHARGE_UNTAXED_TRAN_TYPE = 15;
  /**
   * The type codes run from 0 to 19 but are not declared in numeric order: TOTALS_TYPE is 19,
   * while the three compensation codes below take 16 to 18.
   */
  public static final byte TOTALS_TYPE = 19;
  public static final byte COMPENSATION_TRAN_TYPE = 16;
  public static final byte COMPENSATION_CREDT_TRAN_TYPE = 17;
  public static final byte COMPENSATION_STATEMENT_ADVICE_TYPE = 18;
  

  /**
   * Null entries sort before non-null ones. Entries with equal effective days are then ordered by
   * posted time, so two entries on the same day posted at 09:00 and 14:00 keep that order.
   */
  public static final Comparator<AccountEntry> ACCOUNT_ENTRY_BY_EFFECTIVE_DATE = new Comparator<AccountEntry>()
  {
    @Override
    public int compare(AccountEntry tranA, AccountEntry tranB)
    {
      if (tranA == null)
      {
        // Two nulls compare equal; a single null sorts first.
        return tranB == null ? 0 : -1;
      }
      if (tranB == null)
      {
        return 1;
      }
      DayDate effA = tranA.getEffectiveDay();
      DayDate effB = tranB.getEffectiveDay();
      int comp = effA.compareTo(effB);
      if (comp != 0)
      {
        return comp;
      }
      // Tie-break on the posted time, converted from the stored DayDateTime by getPostedDateTime.
      Date postedA = tranA.getPostedDateTime();
      Date postedB = tranB.getPostedDateTime();
      return postedA.compareTo(postedB);
    }
  };
  /**
   * Orders entries like the effective-day comparator, but uses the subclass-supplied service date
   * as the primary key and the posted time only for ties.
   */
  public static final Comparator<AccountEntry> ACCOUNT_ENTRY_BY_SERVICE_DATE = new Comparator<AccountEntry>()
  {

    @Override
    public int compare(AccountEntry tranA, AccountEntry tranB)
    {
      if (tranA == null)
      {
        return tranB == null ? 0 : -1;
      }
      if (tranB == null)
      {
        return 1;
      }
      Date serviceA = tranA.getServiceDate();
      Date serviceB = tranB.getServiceDate();
      // An entry with no service date sorts ahead of one that has a date.
      if (serviceA == null)
      {
        return -1;
      }
      if (serviceB == null)
      {
        return 1;
      }
      int comp = serviceA.compareTo(serviceB);
      if (comp != 0)
      {
        return comp;
      }
      Date postedA = tranA.getPostedDateTime();
      Date postedB = tranB.getPostedDateTime();
      return postedA.compareTo(postedB);
    }
  };
  /**
   * Boxes only the type codes 0 through 11; the balance, totals, taxed/untaxed charge and
   * compensation codes (12 to 19) are not in this list.
   */
  public static final Byte[] TYPES=
  {
    new Byte(TRANSFER_TRAN_TYPE),
    new Byte(TRANSFER_TAX_TRAN_TYPE),
    new Byte(CHARGE_TRAN_TYPE),
    new Byte(ADJUSTMENT_TRAN_TYPE),
    new Byte(PAYMENT_TRAN_TYPE),
    new Byte(REFUND_TRAN_TYPE),
    new Byte(CREDIT_TRAN_TYPE),
    new Byte(TAX_TRAN_TYPE),
    new Byte(INVOICE_ADVICE_TYPE),
    new Byte(STATEMENT_ADVICE_TYPE),
    new Byte(RECEIPT_ADVICE_TYPE),
    new Byte(ESTIMATE_ADVICE_TYPE)
  };
  //********************* Statuses */
  public static final byte PENDING_STATUS = 0;
  public static final byte PENDING_PRINTED_STATUS = 1;
  public static final byte PENDING_EDI_STATUS = 2;
  public static final byte SENT_STATUS = 3;
  public static final byte SENT_PRINTED_STATUS = 4;
  public static final byte SUBMITTED_EDI_STATUS = 5;
  public static final byte APPROVED_PENDING_STATUS = 6;
  public static final byte PARTIALLY_APPROVED_PENDING_STATUS = 7;
  public static final byte PARTIALLY_APPROVED_STATUS = 8;
  public static final byte DENIED_STATUS = 9;
  public static final byte CANCELLED_STATUS = 10;
  public static final byte COMPLETE_STATUS = 11;
  public static final byte PARTIALLY_PAID_STATUS = 12;
  public static final byte NOT_INVOICED_STATUS = 13;
  public static final byte OVER_PAID_STATUS = 14;
  /**
   * Boxes every status code, 0 through 14, in numeric order.
   */
  public static final Byte[] STATES =
  {
    new Byte(PENDING_STATUS),
    new Byte(PENDING_PRINTED_STATUS),
    new Byte(PENDING_EDI_STATUS),
    new Byte(SENT_STATUS),
    new Byte(SENT_PRINTED_STATUS),
    new Byte(SUBMITTED_EDI_STATUS),
    new Byte(APPROVED_PENDING_STATUS),
    new Byte(PARTIALLY_APPROVED_PENDING_STATUS),
    new Byte(PARTIALLY_APPROVED_STATUS),
    new Byte(DENIED_STATUS),
    new Byte(CANCELLED_STATUS),
    new Byte(COMPLETE_STATUS),
    new Byte(PARTIALLY_PAID_STATUS),
    new Byte(NOT_INVOICED_STATUS),
    new Byte(OVER_PAID_STATUS)
  };
  private int mInfoAmount;
  private int mAmount;
  private int mPayerTotalAmount;
  private int mClientTotalAmout;
  private int mDueTotalAmount;
  /**
   * The posted time is held as a DayDateTime; getPostedDateTime converts it to a Date for the
   * comparators.
   */
  private DayDateTime mPostedDayDateTime;
  private DayDate mEffectiveDay;
  private EntityDBKey mOwnerKey;
  private ClinicLocationDBKey mEntryLocationKey;
  private ClinicLocationDBKey mOwnerLocationKey;
  private byte mStatus;
  /**
   * Transient, so it is not serialized; after deserialization it is null and getDBKey rebuilds it
   * from the ID.
   */
  private transient AccountEntryDBKey mDBKey;

  //********************* Public */
  public AccountEntry(int id, Date creationDate, Date lastChangeDate,
                      int infoAmount, int amount,
                      DayDate effectiveDay,
                      DayDateTime postedDateTime,
                      EntityDBKey ownerKey,
                      ClinicLocationDBKey entryLocationKey,
                      ClinicLocationDBKey ownerLocationKey,
                      byte status,
                      UserDBKey userDBKey)
  {
    super(id, creationDate, lastChangeDate, userDBKey);
    mInfoAmount = infoAmount;
    mAmount = amount;
    mEffectiveDay = effectiveDay;
    // Goes through the setter rather than assigning the field, unlike the other values.
    setPostedDayDateTime(postedDateTime);
    mOwnerKey = ownerKey;
    mEntryLocationKey = entryLocationKey;
    mOwnerLocationKey = ownerLocationKey;
    mStatus = status;
  }

  /**
   * Leaves every field at its default, so the status is 0, which is PENDING_STATUS, and both
   * amounts are 0.
   */
  public AccountEntry()
  {
    super();
  }

  public AccountEntryDBKey getDBKey()
  {
    // The key is created on the first call from the current ID and the same instance is returned
    // afterwards.
    if (mDBKey == null)
    {
      mDBKey = new AccountEntryDBKey(getID());
    }
    return mDBKey;
  }

  public boolean isCancelled()
  {
    byte status = getStatus();
    if(status==CANCELLED_STATUS)
      return true;
    else
      return false;
  }

  public boolean isComplete()
  {
    if(getStatus()==COMPLETE_STATUS)
      return true;
    else
      return false;
  }

  /**
   * Uses the same test as isComplete: only COMPLETE_STATUS counts as paid, so
   * PARTIALLY_PAID_STATUS and OVER_PAID_STATUS return false here and have their own checks.
   */
  public boolean isPaid()
  {
    if(getStatus()==COMPLETE_STATUS)
      return true;
    else
      return false;
  }

  public boolean isPartialPaid(){
    if(getStatus()==PARTIALLY_PAID_STATUS)
      return true;
    else
      return false;
  }

  public boolean isOverPaid(){
    if(getStatus()==OVER_PAID_STATUS)
      return true;
    else
      return false;
  }

  public abstract byte getType();

  public abstract byte getRenderingType();

  public abstract String getDescription();

  /**
   * ACCOUNT_ENTRY_BY_SERVICE_DATE sorts on this value, so an implementation that returns null
   * places its entry first.
   */
  public abstract Date getServiceDate();
  //********************* Public */

  public void setStatus(byte status)
  {
    // Any byte is accepted; the value is not checked against STATES.
    mStatus = status;
  }

  public byte getStatus()
  {
    return mStatus;
  }

  public int getInfoAmount()
  {
    return mInfoAmount;
  }

  public int getAmount()
  {
    return mAmount;
  }

  public Date getPostedDateTime()
  {
    return DayDateTime.toDate(mPostedDayDateTime);
  }

  public DayDateTime getPostedDayDateTime()
  {
    return mPostedDayDateTime;
  }

  public EntityDBKey getOwnerKey()
  {
    return mOwnerKey;
  }

  public ClinicLocationDBKey getEntryLocationKey()
  {
    return mEntryLocationKey;
  }

  public ClinicLocationDBKey getOwnerLocationKey()
  {
    return mOwnerLocationKey;
  }

  public void setInfoAmount(int infoAmount)
  {
    mInfoAmount = infoAmount;
  }

  public void setAmount(int amount)
  {
    mAmount = amount;
  }

  public void setPostedDayDateTime(DayDateTime posted)
  {
    mPostedDayDateTime = posted;
  }

  public void setEntryLocationKey(ClinicLocationDBKey entryLocationKey)
  {
    mEntryLocationKey = entryLocationKey;
  }

  public void setOwnerKey(EntityDBKey ownerKey)
  {
    mOwnerKey = ownerKey;
  }

  public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey)
  {
    mOwnerLocationKey = ownerLocationKey;
  }

  public DayDate getEffectiveDay()
  {
    return mEffectiveDay;
  }

  public void setEffectiveDay(DayDate effectiveDay)
  {
    mEffectiveDay = effectiveDay;
  }


}
