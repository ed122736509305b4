/*
 * Holds an account's balance, entries, pay plans and unposted summary for one owner, and merges
 * later changes into them through updateExisting. That method applies an AccountInfoUpdate in a
 * fixed order: balance, then entry updates and additions, then plan deletions, updates and
 * additions, then the summary. Entries and plans are matched by persistent ID, and each change
 * replaces the held array or one of its slots.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;

import java.io.Serializable;

public class AccountInfo
    implements Serializable
{
  static final long serialVersionUID = 0L;
  private int mBalance;
  private AccountEntry[] mExistingEntries;
  private EntityDBKey mOwnerKey;
  private PayPlan[] mExistingPlans;
  private UnpostedSummary mUnpostedSummary;
  private DayDate mEntryStartEffectiveDay;
  /**
   * Set only by the seven-argument constructor or its setter; otherwise false.
   */
  private boolean mRetrieveByCharge;

  public AccountInfo(int balance,
                     AccountEntry[] existingEntries,
                     PayPlan[] existingPlans,
                     UnpostedSummary unpostedSummary,
                     EntityDBKey ownerKey,
                     DayDate entryStartEffectiveDay)
  {
    mBalance = balance;
    mExistingEntries = existingEntries;
    mExistingPlans = existingPlans;
    mUnpostedSummary = unpostedSummary;
    mOwnerKey = ownerKey;
    mEntryStartEffectiveDay = entryStartEffectiveDay;
  }
  
  public AccountInfo(int balance,
                     AccountEntry[] existingEntries,
                     PayPlan[] existingPlans,
                     UnpostedSummary unpostedSummary,
                     EntityDBKey ownerKey,
                     DayDate entryStartEffectiveDay,
                     boolean isRetrieveByCharge)
  {
    mBalance = balance;
    mExistingEntries = existingEntries;
    mExistingPlans = existingPlans;
    mUnpostedSummary = unpostedSummary;
    mOwnerKey = ownerKey;
    mEntryStartEffectiveDay = entryStartEffectiveDay;
    mRetrieveByCharge = isRetrieveByCharge;
  }

  public AccountInfo()
  {
    super();
  }

  //********************* Public */
  public void updateExisting(AccountInfoUpdate accountUpdate)
  {
    // A null balance in the update means no change, so a real zero can still be applied.
    Integer balance = accountUpdate.getBalance();
    if (balance != null)
    {
      mBalance = balance.intValue();
    }
    AccountEntry[] updatedEntries = accountUpdate.getUpdatedEntries();
    AccountEntry[] newEntries = accountUpdate.getNewEntries();
    // A null list becomes an empty array, so the ID scans and arraycopy calls below have an array
    // to work on.
    if (mExistingEntries == null)
    {
      mExistingEntries = new AccountEntry[0];
    }
    // Updates run before additions, so only entries already held are matched by ID; an updated
    // entry whose ID is not held is dropped, not added.
    update(updatedEntries);
    add(newEntries);
    PayPlanDBKey[] deletedPlanKeys = accountUpdate.getDeletedPlanKeys();
    PayPlan[] updatedPlans = accountUpdate.getUpdatedPlans();
    PayPlan[] newPlans = accountUpdate.getNewPlans();
    if (mExistingPlans == null)
    {
      mExistingPlans = new PayPlan[0];
    }
    // Deletion comes first, so a new plan that reuses a deleted ID is appended afterwards and not
    // removed.
    delete(deletedPlanKeys);
    update(updatedPlans);
    add(newPlans);
    UnpostedSummary summary = accountUpdate.getUnpostedSummary();
    // As with the balance, a null summary keeps the current one.
    if (summary != null)
    {
      mUnpostedSummary = summary;
    }
  }

  /**
   * For each key, removes the last plan with that ID by copying around it into an array one
   * shorter. For example, IDs [5,7,9] and key 7 give j=1; the parts [5] and [9] are copied,
   * leaving [5,9]. A key with no match changes nothing.
   */
  private void delete(PayPlanDBKey[] deletedPlanKeys)
  {
    if (deletedPlanKeys == null)
    {
      return;
    }
    for (int i = deletedPlanKeys.length - 1; i >= 0; i--)
    {
      PayPlanDBKey next = deletedPlanKeys[i];
      int nextID = next.getID();
      for (int j = mExistingPlans.length - 1; j >= 0; j--)
      {
        if (mExistingPlans[j].getID() != nextID)
        {
          continue;
        }
        // The plans before j are copied to the same positions, and the plans after j are shifted
        // left by one.
        PayPlan[] remaining = new PayPlan[mExistingPlans.length - 1];
        System.arraycopy(mExistingPlans, 0, remaining, 0, j);
        System.arraycopy(
            mExistingPlans, j + 1, remaining, j, remaining.length - j);
        mExistingPlans = remaining;
        break;
      }
    }
  }

  /**
   * Replaces the last held plan with a matching ID by the updated object; updates with no match
   * are ignored.
   */
  private void update(PayPlan[] updatedPlans)
  {
    if (updatedPlans == null)
    {
      return;
    }
    for (int i = updatedPlans.length - 1; i >= 0; i--)
    {
      PayPlan next = updatedPlans[i];
      int nextID = next.getID();
      for (int j = mExistingPlans.length - 1; j >= 0; j--)
      {
        if (mExistingPlans[j].getID() == nextID)
        {
          mExistingPlans[j] = next;
          break;
        }
      }
    }
  }

  /**
   * Appends the new plans after the existing ones: 2 held plus 3 new gives a length-5 array, with
   * the new plans at indices 2 to 4.
   */
  private void add(PayPlan[] newPlans)
  {
    if (newPlans == null)
    {
      return;
    }
    PayPlan[] plans = new PayPlan[newPlans.length + mExistingPlans.length];
    System.arraycopy(mExistingPlans, 0, plans, 0, mExistingPlans.length);
    System.arraycopy(
        newPlans, 0, plans, mExistingPlans.length, newPlans.length);
    mExistingPlans = plans;
  }

  /**
   * Same ID-matching replacement as for plans: the last match wins, and unmatched updates are
   * ignored.
   */
  private void update(AccountEntry[] updatedEntries)
  {
    if (updatedEntries == null)
    {
      return;
    }
    for (int i = updatedEntries.length - 1; i >= 0; i--)
    {
      AccountEntry next = updatedEntries[i];
      int nextID = next.getID();
      for (int j = mExistingEntries.length - 1; j >= 0; j--)
      {
        if (mExistingEntries[j].getID() == nextID)
        {
          mExistingEntries[j] = next;
          break;
        }
      }
    }
  }

  /**
   * Appends after the existing entries, keeping their order; duplicates by ID are not checked.
   */
  private void add(AccountEntry[] newEntries)
  {
    if (newEntries == null)
    {
      return;
    }
    AccountEntry[] entries =
        new AccountEntry[newEntries.length + mExistingEntries.length];
    System.arraycopy(mExistingEntries, 0, entries, 0, mExistingEntries.length);
    System.arraycopy(
        newEntries, 0, entries, mExistingEntries.length, newEntries.length);
    mExistingEntries = entries;
  }


  public int getBalance()
  {
    return mBalance;
  }

  public AccountEntry[] getExistingEntries()
  {
    return mExistingEntries;
  }

  public void setBalance(int balance)
  {
    mBalance = balance;
  }

  public void setExistingEntries(AccountEntry[] entries)
  {
    mExistingEntries = entries;
  }

  public EntityDBKey getOwnerKey()
  {
    return mOwnerKey;
  }

  public void setOwnerKey(EntityDBKey key)
  {
    mOwnerKey = key;
  }

  public PayPlan[] getExistingPlans()
  {
    return mExistingPlans;
  }

  public UnpostedSummary getUnpostedSummary()
  {
    return mUnpostedSummary;
  }

  public void setExistingPlans(PayPlan[] plans)
  {
    mExistingPlans = plans;
  }

  public void setUnpostedSummary(UnpostedSummary summary)
  {
    mUnpostedSummary = summary;
  }

  public DayDate getEntryStartEffectiveDay()
  {
    return mEntryStartEffectiveDay;
  }

  public void setEntryStartEffectiveDay(DayDate entryStartEffectiveDay)
  {
    mEntryStartEffectiveDay = entryStartEffectiveDay;
  }

  public boolean isRetrieveByCharge()
  {
    return mRetrieveByCharge;
  }

  public void setRetrieveByCharge(boolean retrieveByCharge)
  {
    mRetrieveByCharge = retrieveByCharge;
  }
}
