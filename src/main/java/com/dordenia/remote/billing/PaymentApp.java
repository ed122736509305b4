/*
 * Applies an amount to one payable item. At construction it records the item's already-paid
 * amount, and it keeps an approved amount that is not serialized. BY_SERVICE_DATE orders
 * applications by their payable item's service date, with nulls first.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class PaymentApp implements Serializable
{

	static final long serialVersionUID = 0;	
	
	public static final Comparator<PaymentApp> BY_SERVICE_DATE = new Comparator<PaymentApp>()
	{
		// Nulls come first at both levels: a null application sorts before a non-null one, and
		// then a null service date before a non-null one. The payable item itself must be
		// non-null.
		public int compare(PaymentApp tranA, PaymentApp tranB)
		{
			if( tranA == null)
			{
				return tranB == null ? 0 : -1;
			}
			else if( tranB == null)
			{
				return 1;
			}
			
			final Date effA = tranA.getPayableItem().getServiceDate(), effB = tranB.getPayableItem().getServiceDate();
			if( effA == null)
			{
				return effB == null ? 0 : -1;
			}
			else if( effB == null)
			{
				return 1;
			}
			
			return effA.compareTo(effB);
		}
	};
	
	private IPayableItem  mPayableItem;
	private int mAmount;
	private int mTotalPreviousPaidAmount = 0;
	//Transient amount is not serialized
	private transient int mApprovedAmount;
	
	public PaymentApp(IPayableItem payableItem, int amount)
	{
		mPayableItem = payableItem;
		mAmount = amount;
		
		// A snapshot of the item's paid amount at construction time, so the item must be non-null.
		// Later payments on the item do not update it unless setTotalPreviousPaidAmount is called.
		mTotalPreviousPaidAmount = payableItem.getPaidAmount();
	}
	
	public PaymentApp()
	{
	}
	
	public int getAmount()
	{
		return mAmount;
	}

	public void setAmount(int amount)
	{
		mAmount = amount;
	}

	public IPayableItem getPayableItem()
	{
		return mPayableItem;
	}

	public void setPayableItem(IPayableItem payableItem)
	{
		mPayableItem = payableItem;
	}



	/**
	 * @return the mTotalPreviousPaidAmount
	 */
	public int getTotalPreviousPaidAmount()
	{
		return mTotalPreviousPaidAmount;
	}



	/**
	 * @param totalPreviousPaidAmount the mTotalPreviousPaidAmount to set
	 */
	public void setTotalPreviousPaidAmount(int totalPreviousPaidAmount)
	{
		mTotalPreviousPaidAmount = totalPreviousPaidAmount;
	}


	public void setApprovedAmount(int amount)
	{
		mApprovedAmount = amount;		
	}

	public int getApprovedAmount()
	{
		return mApprovedAmount;
	}
}
