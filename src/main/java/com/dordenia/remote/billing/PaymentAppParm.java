/*
 * Carries a payment application as a payable item's key, the payment amount, and an optional
 * adjustment to the payable. The public constructors take these from a PaymentApp, whose payable
 * item must be non-null. A negative adjustment amount means no adjustment.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

public class PaymentAppParm implements Serializable
{

	static final long serialVersionUID = 0;	
	private AccountEntryDBKey mPayableItemKey;
	private int mPaymentAmount;
	private int mPayableAdjustmentAmount;
	
	/**
	 * Private so that callers outside the class build an instance from a PaymentApp; the
	 * no-argument constructor leaves everything at zero or null.
	 */
	private PaymentAppParm(AccountEntryDBKey payableItemKey, int amount, int payableAdjustmentAmount)
	{
		mPayableItemKey = payableItemKey;
		mPaymentAmount = amount;
		mPayableAdjustmentAmount = payableAdjustmentAmount;
	}
	
	public PaymentAppParm(PaymentApp ap, int payableAdjustmentAmount)
	{
		this(ap.getPayableItem().getDBKey(), ap.getAmount(), payableAdjustmentAmount);
	}
	
	// -1 means the payable is not adjusted
	public PaymentAppParm(PaymentApp ap)
	{
		// Passes -1 as the adjustment amount so that isAdjustPayable returns false.
		this(ap.getPayableItem().getDBKey(), ap.getAmount(), -1);
	}
		
	public PaymentAppParm()
	{
	}

	public boolean isAdjustPayable()
	{
		// Zero counts as an adjustment. An amount of 0 returns true and -1 returns false. The
		// no-argument constructor leaves the amount at 0, so it also returns true.
		if(mPayableAdjustmentAmount >= 0)
		{
			return true;
		}
		return false;
	}
	
	public int getPaymentAmount()
	{
		return mPaymentAmount;
	}

	public void setPaymentAmount(int amount)
	{
		mPaymentAmount = amount;
	}

	public AccountEntryDBKey getPayableItemKey()
	{
		return mPayableItemKey;
	}

	public void setPayableItemKey(AccountEntryDBKey payableItemKey)
	{
		mPayableItemKey = payableItemKey;
	}

	/**
	 * Getter for mPayableAdjustmentAmount 
	 * @return the mPayableAdjustmentAmount 
	 */
	public int getPayableAdjustmentAmount()
	{
		return mPayableAdjustmentAmount;
	}

	/**
	 * Setter for mPayableAdjustmentAmount
	 * @param mPayableAdjustmentAmount the mPayableAdjustmentAmount to set 
	 */
	public void setPayableAdjustmentAmount(int mPayableAdjustmentAmount)
	{
		// Any int is stored; setting a negative value turns isAdjustPayable off.
		this.mPayableAdjustmentAmount = mPayableAdjustmentAmount;
	}
}
