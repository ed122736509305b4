/*
 * A price in cents, with the tax types that apply to it and a flag for whether it counts toward
 * pay plan coverage totals.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

public class Price implements Serializable
{
	private int mAmountInCents;
	/**
	 * The array is stored and returned as the same reference, so changes made through it show in
	 * this Price.
	 */
	private TaxType[] mTaxTypes;
	/**
	 * Records whether the price is counted in pay plan coverage totals; the no-argument
	 * constructor leaves it false.
	 */
	private boolean mIncludeInPayPlanCoverageTotals;
	
	public Price(int amountInCents, TaxType[] taxTypes, boolean includeInPayPlanCoverageTotals)
	{
		this.mAmountInCents = amountInCents;
		this.mTaxTypes = taxTypes;
		this.mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
	}

	public Price()
	{
	}

	public int getAmountInCents()
	{
		return mAmountInCents;
	}

	public void setAmountInCents(int amountInCents)
	{
		this.mAmountInCents = amountInCents;
	}

	public TaxType[] getTaxTypes()
	{
		return mTaxTypes;
	}

	public void setTaxTypes(TaxType[] taxTypes)
	{
		this.mTaxTypes = taxTypes;
	}

	public boolean isIncludeInPayPlanCoverageTotals()
	{
		return mIncludeInPayPlanCoverageTotals;
	}

	public void setIncludeInPayPlanCoverageTotals(
			boolean includeInPayPlanCoverageTotals)
	{
		this.mIncludeInPayPlanCoverageTotals = includeInPayPlanCoverageTotals;
	}
}
