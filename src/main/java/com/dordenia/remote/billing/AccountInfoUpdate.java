/*
 * Carries one batch of changes for an account owner: an optional new balance, new and updated
 * entries, new, updated and deleted pay plans, and an optional unposted summary. Any field left
 * null means "no change" to AccountInfo.updateExisting, which reads these getters. The
 * constructors set different subsets and leave the rest null; two of them delegate to the full
 * eight-argument form, passing nulls for the parts they do not cover.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.EntityDBKey;

import java.io.Serializable;

public class AccountInfoUpdate
    implements Serializable
{
  static final long serialVersionUID = 0L;
  private EntityDBKey mOwnerKey = null;
  /**
   * An Integer rather than an int, so null can mean "leave the balance" while 0 remains a real
   * balance.
   */
  private Integer mBalance = null;
  private AccountEntry[] mNewEntries = null;
  private AccountEntry[] mUpdatedEntries = null;
  private PayPlan[] mUpdatedPlans = null;
  private PayPlan[] mNewPlans = null;
  private PayPlanDBKey[] mDeletedPlanKeys = null;
  private UnpostedSummary mUnpostedSummary = null;

  public AccountInfoUpdate(Integer balance,
                           AccountEntry[] newEntries,
                           AccountEntry[] updatedEntries,
                           PayPlan[] newPlans,
                           PayPlan[] updatedPlans,
                           PayPlanDBKey[] deletedPlanKeys,
                           UnpostedSummary unpostedSummary,
                           EntityDBKey ownerKey)
  {
    mBalance = balance;
    mNewEntries = newEntries;
    mUpdatedEntries = updatedEntries;
    mNewPlans = newPlans;
    mUpdatedPlans = updatedPlans;
    mDeletedPlanKeys = deletedPlanKeys;
    mUnpostedSummary = unpostedSummary;
    mOwnerKey = ownerKey;
  }

  /**
   * Leaves the balance, new plans, deleted plan keys and summary null, so applying it changes only
   * entries and plan contents.
   */
  public AccountInfoUpdate(AccountEntry[] newEntries,
                           AccountEntry[] updatedEntries,
                           PayPlan[] updatedPlans,
                           EntityDBKey ownerKey)
  {
    mNewEntries = newEntries;
    mUpdatedEntries = updatedEntries;
    mUpdatedPlans = updatedPlans;
    mOwnerKey = ownerKey;
  }

  /**
   * Sets only updated entries and plans; nothing is added, deleted or rebalanced when this is
   * applied.
   */
  public AccountInfoUpdate(AccountEntry[] updatedEntries,
                           PayPlan[] updatedPlans,
                           EntityDBKey ownerKey)


  {
    mUpdatedEntries = updatedEntries;
    mUpdatedPlans = updatedPlans;
    mOwnerKey = ownerKey;
  }

  /**
   * Entry-side changes only: plan lists stay null, so updateExisting leaves the plans untouched
   * apart from turning a null plan array into an empty one.
   */
  public AccountInfoUpdate(Integer balance,
                           AccountEntry[] newEntries,
                           AccountEntry[] updatedEntries,
                           UnpostedSummary unpostedSummary,
                           EntityDBKey ownerKey)
  {
        this(balance,
         newEntries,
         updatedEntries,
         null,
         null,
         null,
         unpostedSummary,
         ownerKey);
  }

  /**
   * Plan-side changes only: with the balance, entries and summary null, only the plan list is
   * altered.
   */
  public AccountInfoUpdate(PayPlan[] newPlans,
                           PayPlan[] updatedPlans,
                           PayPlanDBKey[] deletedPlanKeys,
                           EntityDBKey ownerKey)
  {
    this(null,
         null,
         null,
         newPlans,
         updatedPlans,
         deletedPlanKeys,
         null,
         ownerKey);
  }

  /**
   * Every field stays null, so applying this instance changes nothing apart from turning null
   * entry or plan arrays in the target into empty ones.
   */
  public AccountInfoUpdate()
  {
    super();
  }

  //********************* Public */
  public AccountEntry[] getNewEntries()
  {
    return mNewEntries;
  }

  public AccountEntry[] getUpdatedEntries()
  {
    return mUpdatedEntries;
  }

  public void setNewEntries(AccountEntry[] entries)
  {
    mNewEntries = entries;
  }

  public void setUpdatedEntries(AccountEntry[] entries)
  {
    mUpdatedEntries = entries;
  }

  public EntityDBKey getOwnerKey()
  {
    return mOwnerKey;
  }

  public void setOwnerKey(EntityDBKey key)
  {
    mOwnerKey = key;
  }

  public PayPlan[] getNewPlans()
  {
    return mNewPlans;
  }

  public UnpostedSummary getUnpostedSummary()
  {
    return mUnpostedSummary;
  }

  public PayPlan[] getUpdatedPlans()
  {
    return mUpdatedPlans;
  }

  public void setNewPlans(PayPlan[] plans)
  {
    mNewPlans = plans;
  }

  public void setUnpostedSummary(UnpostedSummary summary)
  {
    mUnpostedSummary = summary;
  }

  public void setUpdatedPlans(PayPlan[] plans)
  {
    mUpdatedPlans = plans;
  }

  public PayPlanDBKey[] getDeletedPlanKeys()
  {
    return mDeletedPlanKeys;
  }

  public void setDeletedPlanKeys(PayPlanDBKey[]
                                 keies)
  {
    mDeletedPlanKeys = keies;
  }

  public Integer getBalance()
  {
    return mBalance;
  }

  public void setBalance(Integer balance)
  {
    mBalance = balance;
  }
}
