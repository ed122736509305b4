/*
 * Describes one payment, a CurrencyTran, together with the part of it applied to a payable item.
 * Through IPayableItemDetail it exposes the payment's amount, type name, description, posting
 * time, locations, rendering type and status. BY_EFFECTIVE_DATE orders these entries by the
 * payment's posted date-time.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class PayableItemPaymentApp implements Serializable, IPayableItemDetail
{

	static final long serialVersionUID = 0;	
	public static final Comparator BY_EFFECTIVE_DATE = new Comparator()
	{
		// A null entry sorts before any non-null one, and two nulls are equal. Both non-null
		// entries must have a payment and a posted date-time, because those are dereferenced
		// without a check.
		public int compare(Object objA, Object objB)
		{
			if( objA == null)
			{
				return objB == null ? 0 : -1;
			}
			else if( objB == null)
			{
				return 1;
			}
			
			PayableItemPaymentApp
				tranA = (PayableItemPaymentApp)objA,
				tranB = (PayableItemPaymentApp)objB;			
			final Date effA = tranA.getPayment().getPostedDateTime(), effB = tranB.getPayment().getPostedDateTime();
			return effA.compareTo(effB);
		}
	};
	
	/**
	 * The payment this entry reads most of its values from; every delegating getter below needs it
	 * to be non-null.
	 */
	CurrencyTran mPayment;
	/**
	 * The part of the payment applied to the payable item, held apart from the payment's own total
	 * amount.
	 */
	int mAppliedAmount;

	public PayableItemPaymentApp(CurrencyTran payment, int appliedAmount)
	{
		super();
		this.mPayment = payment;
		this.mAppliedAmount = appliedAmount;
	}

	public PayableItemPaymentApp()
	{
		super();
	}

	public int getAppliedAmount()
	{
		return mAppliedAmount;
	}

	/**
	 * @param appliedAmount the mAppliedAmount to set
	 */
	public void setAppliedAmount(int appliedAmount)
	{
		mAppliedAmount = appliedAmount;
	}

	/**
	 * @return the mPayment
	 */
	public CurrencyTran getPayment()
	{
		return mPayment;
	}

	/**
	 * @param payment the mPayment to set
	 */
	public void setPayment(CurrencyTran payment)
	{
		mPayment = payment;
	}

	public int getAmount()
	{
		// Returns the whole payment's amount, not mAppliedAmount. For a payment of 100 with 40
		// applied, this gives 100 and getAppliedAmount gives 40.
		return mPayment.getAmount();
	}

	public String getPaymentTypeName()
	{
		return mPayment.getPaymentTypeName();
	}

	public String getDescription()
	{
		return mPayment.getDescription();
	}

	/**
	 * The effective date here is the payment's posted date-time, the same value BY_EFFECTIVE_DATE
	 * sorts on.
	 */
	public Date getEffectiveDate()
	{
		return mPayment.getPostedDateTime();
	}

	public String getTaxTypeName()
	{
		// A payment entry has no tax type or funder name, so both of these getters return null.
		return null;
	}

	public String getFunderName()
	{
		return null;
	}

	public ClinicLocationDBKey getEntryLocationKey()
	{
		return mPayment.getEntryLocationKey();
	}
	
	public ClinicLocationDBKey getOwnerLocationKey()
	{
		return mPayment.getOwnerLocationKey();
	}
	
	public byte getRenderingType()
	{
		return mPayment.getRenderingType();
	}
	
	public byte getStatus()
	{
		return mPayment.getStatus();
	}

}
